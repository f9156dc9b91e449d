/*
 * Gathers text for one path part in a way chosen by the TextInfo type. Child-predicate appenders
 * keep only the latest chunk that meets the condition. As-XML appenders write the subtree again
 * through an XmlWriter into a byte buffer. The remaining types append every chunk to a string
 * buffer. SaxHandler drives it: append on each text flush, appendStart and appendEnd for tags
 * while it is active, then finish at the element end, after which getText gives the result.
 */
package com.fenrerio.xmlman.in;

import com.fenrerio.xmlman.XmlManagerException;
import com.fenrerio.xmlman.tp.Context;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TextAppender
{

    private TextInfo textInfo;
    private StringBuffer buffer;
    private String encoding;
    private ByteArrayOutputStream output;
    private XmlWriter writer;
    private PartContext partContext;
    private int instanceNum;

    /**
     * These two types take the whole subtree, so SaxHandler keeps them in its active list; the
     * others take only text directly inside their element.
     */
    public boolean appendsAll()
    {
        int type = textInfo.getType();
        return ( ( TextInfo.CONCAT_DESCEND == type ) ||
                 ( TextInfo.AS_XML == type ) );
    }


    /**
     * Null text is ignored but still advances the part position by one.
     */
    public void append( String text, DocContext docContext )
    {
        if( text != null )
        {
            int type = textInfo.getType();
            if( TextInfo.CHILD_PRED == type )
            {
                Condition condition = textInfo.getCondition();
                // A match replaces the buffer, so if chunks "a" then "b" both match, only "b"
                // remains.
                if( condition.isMatch( partContext, docContext ) )
                {
                    buffer = new StringBuffer( text );
                }
            }
            else if( TextInfo.AS_XML == type )
            {
                writer.text( text );
            }
            else
            {
                buffer.append( text );
            }
        }
        // The position counts append calls, so a condition can test which chunk it is looking at.
        if( partContext != null )
        {
            partContext.setPosition( partContext.getPosition() + 1 );
        }
    }

    public void appendStart( NameInfo nameInfo, Map attributes )
    {
        if( TextInfo.AS_XML == textInfo.getType() )
        {
            // Attributes reach the writer as alternating name and value entries.
            writer.startElement( nameInfo.getQName(), toAttributeList( attributes ), null );
        }
    }

    public void appendEnd( NameInfo nameInfo )
    {
        if( TextInfo.AS_XML == textInfo.getType() )
        {
            writer.endElement( nameInfo.getQName() );
        }
    }

    /**
     * Ends the XML document and closes its stream; buffer-based appenders have neither, so nothing
     * happens for them.
     */
    public void finish()
    {
        try
        {
            if( writer != null )
            {
                writer.endDocument( "" );
            }
            if( output != null )
            {
                output.close();
            }
        }
        catch( XmlManagerException tracxe )
        {
            throw tracxe;
        }
        catch( Exception ex )
        {
            throw new XmlManagerException( XmlManagerException.CODE_internal_exception, ex );
        }
    }


    /**
     * Buffer text is used if there is a buffer; for as-XML the written bytes are turned into a
     * string with the chosen encoding.
     */
    public String getText()
    {
        String text = "";
        if( buffer != null )
        {
            text = buffer.toString();
        }
        else if( writer != null )
        {
            try
            {
                text = output.toString( encoding );
            }
            catch( XmlManagerException tracxe )
            {
                throw tracxe;
            }
            catch( Exception ex )
            {
                throw new XmlManagerException( XmlManagerException.CODE_internal_exception, ex );
            }
        }
        return text;
    }


    /**
     * Newlines become '~' so the text stays on one debug line.
     */
    public String toString()
    {
        return new StringBuffer( label ).append( instanceNum )
                       .append( ':' ).append( textInfo )
                       .append( ':' )
                       .append( getText().replace( '\n', '~' ) ).toString();
    }

    public int getInstanceNum()
    {
        return instanceNum;
    }

    /**
     * Gives a flat list of name then value for each entry, in HashMap iteration order, which need
     * not follow document order.
     */
    private final List toAttributeList( Map attributes )
    {
        ArrayList list = new ArrayList();

        for( Iterator I = attributes.keySet().iterator();I.hasNext(); )
        {
            Object nameInfo = I.next();
            list.add( nameInfo );
            list.add( attributes.get( nameInfo ) );
        }

        return list;
    }

    private static String label;
    /**
     * Class-wide counter; each constructor takes the next number, starting from 0.
     */
    private static int instanceCounter;

    private final void initialize()
    {
        // The class constant is used as the encoding when it is non-empty, otherwise the default
        // from XmlInputHandler.
        this.encoding = ( 0 < tag.length() ? tag : XmlInputHandler.makeEncoding( null ) );
        this.instanceNum = instanceCounter++;
    }


    public TextAppender( TextInfo textInfo,
                         PartContext partContext,
                         Context rootContext )
    {
        initialize();
        this.textInfo = textInfo;
        if( partContext != null )
        {
            // Without a part context, the branch below builds one numbered -1 around the root
            // context's duplicate, starting at position 1.
            this.partContext = partContext.duplicate();
        }
        else
        {
            this.partContext = new PartContext( -1 );
            this.partContext.setContext( rootContext.duplicate() );
            this.partContext.setPosition( 1 );
        }
        // Only as-XML appenders get a writer and stream; every other type gets a string buffer.
        if( TextInfo.AS_XML == textInfo.getType() )
        {
            output = new ByteArrayOutputStream();
            writer = new XmlWriter();
            writer.setOutput( output, encoding );
            writer.startDocument( "" );
        }
        else
        {
            buffer = new StringBuffer();
        }
    }


    private static String tag;

    /**
     * initialize reads tag, so this block must have run before any instance is built.
     */
    static
    {
        label = decode( toChars( "" ) );
        tag = decode( toChars( "" ) );
        instanceCounter = 0;
    }


    private static char[] toChars( String s )
    {
        char[] chars = s.toCharArray();
        // single characters carry an extra mask
        if( chars.length == 1 )
        {
            chars[ 0 ] ^= 0x6c;
        }
        return chars;
    }


    // Decodes the XOR-masked string constants
    private static String decode( char[] chars )
    {
        for( int i = 0; i < chars.length; i++ )
        {
            int key;
            switch( i % 5 )
            {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 108;
                    break;
            }
            chars[ i ] = (char)( chars[ i ] ^ key );
        }
        return new String( chars ).intern();
    }

}
