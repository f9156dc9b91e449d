/*
 * Holds the changing per-document state of one target path: whether it is active, whether it still
 * needs deactivation or clearing, its current path context, and its lists of parts and triggers.
 * The fields are protected, so classes in the same package read and change them directly. A new
 * state starts inactive with no context and empty lists.
 */
package com.fenrerio.xmlman.in;

import java.util.ArrayList;

/**
 * State of a Target Path
 */

public class TargetPathState
{

    protected boolean active;
    protected boolean deactivationRequired;
    protected boolean clearRequired;
    protected PathContext pathContext;
    protected ArrayList parts;
    protected ArrayList triggers;

    /**
     * Shows the path context and parts between fixed labels; flags and triggers are left out.
     */
    public String toString()
    {
        return new StringBuffer( strings[ 0 ] ).append( pathContext )
                       .append( strings[ 1 ] )
                       .append( parts )
                       .toString();

    }

    /**
     * Fresh lists on each call, so separate states never share part or trigger lists.
     */
    private final void reset()
    {
        active = false;
        deactivationRequired = false;
        clearRequired = false;
        pathContext = null;
        parts = new ArrayList();
        triggers = new ArrayList();
    }


    public TargetPathState()
    {
        reset();
    }



    private static String[] strings;

    static
    {
        strings = new String[ 2 ];

        strings[ 0 ] = decode( "".toCharArray() );
        strings[ 1 ] = decode( "".toCharArray() );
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
                    key = 70;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[ i ] = (char)( chars[ i ] ^ key );
        }
        return new String( chars ).intern();
    }
}
