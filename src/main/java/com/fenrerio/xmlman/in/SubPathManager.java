/*
 * Holds the sub target paths under one parent and passes each document event on to them. Every
 * added path gets the current doc context prefix, and changing the prefix later rewrites it on all
 * held paths, so they share the manager's prefix. On a start point each path is activated at the
 * current tree depth and asked for text appenders, which are gathered into one list. End points go
 * only to paths without parts that have text info, and deactivation only to paths with parts.
 */
package com.fenrerio.xmlman.in;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jostraca.util.Internal;

/**
 * Manage SubPaths.
 */

public class SubPathManager
{

    private ArrayList paths;

    private String docContextPrefix;

    public void addPath( TargetPath v )
    {
        v = (TargetPath)Internal.null_arg( v );

        // The prefix is applied before storing, so a path added after setDocContextPrefix still
        // gets the latest prefix.
        v.setDocContextPrefix( docContextPrefix );
        paths.add( v );
    }

    public void setDocContextPrefix( String docContextPrefix )
    {
        this.docContextPrefix = docContextPrefix;

        if( paths.size() == 0 )
        {
            return;
        }

        TargetPath path;

        for( Iterator i = paths.iterator();i.hasNext(); )
        {
            path = (TargetPath)i.next();
            path.setDocContextPrefix( this.docContextPrefix );
        }
    }

    /**
     * Lists the held paths' instance numbers, each followed by a comma, after a fixed label.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer( strings[ 1 ] );
        for( Iterator i = paths.iterator();i.hasNext(); )
        {
            sb.append( ( (TargetPath)i.next() ).getInstanceNum() + "," );
        }
        sb.append( "" );
        return sb.toString();
    }


    /**
     * The depth is read once and shared by all paths for this event. Null results add nothing, so
     * the list is never null; for example paths returning [a] and null give [a].
     */
    public List activate( StartPoint point, DocContext docContext )
    {
        List all = new ArrayList();

        if( paths.size() > 0 )
        {
            int depth = docContext.getTreeContext().getDepth();
            TargetPath path;

            for( Iterator i = paths.iterator();i.hasNext(); )
            {
                path = (TargetPath)i.next();

                path.activate( depth, docContext );
                List single = path.handleStartPoint( point, docContext );
                if( single != null )
                {
                    all.addAll( single );
                }
            }
        }

        return all;
    }

    public void complete( EndPoint point, DocContext docContext )
    {
        if( paths.size() == 0 )
        {
            return;
        }

        docContext.getTreeContext().getDepth();
        TargetPath path;


        for( Iterator i = paths.iterator();i.hasNext(); )
        {
            path = (TargetPath)i.next();
            // Only paths with zero parts and text info get the end point.
            if( path.getNumParts() == 0 && path.hasTextInfo() )
            {
                path.handleEndPoint( point, docContext );
            }
        }
    }


    public void deactivate( DocContext docContext )
    {
        if( paths.size() == 0 )
        {
            return;
        }

        TargetPath path;
        for( Iterator i = paths.iterator(); i.hasNext(); )
        {
            path = (TargetPath)i.next();
            // Paths with no parts are skipped.
            if( path.getNumParts() > 0 )
            {
                path.deactivate( docContext );
            }
        }
    }


    public void setRequiresDeactivation( DocContext docContext,
                                  boolean value )
    {
        if( paths.size() == 0 )
        {
            return;
        }

        // The flag goes to every held path without filtering.
        for( Iterator i = paths.iterator(); i.hasNext(); )
        {
            ( (TargetPath)i.next() ).setRequiresDeactivation( docContext, value );
        }
    }


    public void setRequiresClear( DocContext docContext,
                                  boolean value,
                                  TargetPath parentPath, String name )
    {
        if( paths.size() == 0 )
        {
            return;
        }

        TargetPath path;
        for( Iterator i = paths.iterator(); i.hasNext(); )
        {
            path = (TargetPath)i.next();
            // Only relative paths whose parent is not absolute are changed, each with the same
            // fixed name; absolute paths are left as they are.
            if( !path.isAbsolute() && !path.hasAbsoluteParent() )
            {
                path.setFullRequiresClear( docContext, value, strings[ 0 ] );
            }
        }
    }


    /**
     * Sets an empty path list and prefix before the constructor applies the real prefix.
     */
    private final void initialize()
    {
        paths = new ArrayList();
        docContextPrefix = "";
    }


    public SubPathManager( String docContextPrefix )
    {
        initialize();
        this.docContextPrefix = Internal.null_arg( docContextPrefix );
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
                    key = 80;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[ i ] = (char)( chars[ i ] ^ key );
        }
        return new String( chars ).intern();
    }

}
