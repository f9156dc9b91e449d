/*
 * Describes an element start event: its name and its attributes, held both in a map keyed by
 * NameInfo for lookup and in a list in document order for scans. Exact-name lookups go to the map,
 * while findAttribute falls back to matching the namespace URI when the requested local name is
 * empty. The lang value is read through one of two fixed NameInfo keys, chosen by the
 * namespace-aware flag at construction.
 */
package com.fenrerio.xmlman.in;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StartPoint
    extends Point
{

    private HashMap attributeMap;
    private List attributeList;
    private NameInfo langInfo;

    public NameInfo getNameInfo()
    {
        return name;
    }

    /**
     * Returns the requested name itself when it is a key. When it is absent and its local name is
     * empty, the list is scanned by namespace URI and the last match wins. Otherwise the result is
     * null.
     */
    public NameInfo findAttribute( NameInfo v )
    {
        NameInfo f = null;

        if( attributeMap.containsKey( v ) )
        {
             f = v;
        }
        else if( "".equals( v.getLocalName() ) )
        {
            // If no matching prefix, see if uri matches
            for( Iterator I = attributeList.iterator();I.hasNext(); )
            {
                NameInfo ai = (NameInfo)I.next();
                if( ai.getNamespaceURI().equals( v.getNamespaceURI() ) )
                {
                    f = ai;
                }
            }
        }

        return f;
    }


    public boolean hasAttribute( NameInfo nameInfo )
    {
        return attributeMap.containsKey( nameInfo );
    }

    /**
     * A missing attribute yields an empty string, not null, so telling absent from empty needs
     * hasAttribute.
     */
    public String getAttributeValue( NameInfo nameInfo )
    {
        String value = "";

        if( attributeMap.containsKey( nameInfo ) )
        {
            value = (String)attributeMap.get( nameInfo );
        }
        return value;
    }

    public Map getAttributeMap()
    {
        return attributeMap;
    }

    /**
     * Looks up through the key fixed at construction and gives an empty string when the element
     * has no such attribute.
     */
    public String getLang()
    {
        return getAttributeValue( langInfo );
    }

    public String toString()
    {
        return new StringBuffer().append( name.debugString() )
                                 .append( ':' )
                                 .append( attributeMap )
                                 .toString();
    }


    public StartPoint( NameInfo nameInfo )
    {
        // An element with no attributes, treated as namespace aware.
        this( nameInfo, new HashMap(), new ArrayList(), true );
    }


    public StartPoint( NameInfo nameInfo,
                       HashMap attributeMap,
                       List attributeList,
                       boolean namespaceAware )
    {
        super( nameInfo );
        // The map and list are kept by reference; SaxHandler builds fresh ones for each element.
        this.attributeMap = attributeMap;
        this.attributeList = attributeList;
        langInfo = namespaceAware ? namespacedInfo : unqualifiedInfo;
    }



    private static String[] strings;

    /**
     * Static initialisers run in text order, so this block fills the strings before the two
     * NameInfo fields below read them.
     */
    static
    {
        strings = new String[3];

        strings[ 0 ] = decode( "".toCharArray() );
        strings[ 1 ] = decode( "".toCharArray() );
        strings[ 2 ] = decode( "".toCharArray() );
    }

    private static NameInfo namespacedInfo = new NameInfo( strings[ 2 ], strings[ 0 ], strings[ 1 ], true );
    private static NameInfo unqualifiedInfo = new NameInfo(  strings[ 0 ], strings[ 0 ],"",false );


    // Decodes the XOR-masked string constants
    private static String decode( char[] chars )
    {
        for( int i = 0; i < chars.length; i++ )
        {
            int key;
            switch( i % 5 )
            {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 30;
                    break;
            }
            chars[ i ] = (char)( chars[ i ] ^ key );
        }
        return new String( chars ).intern();
    }

}
