/*
 * Turns the end of an active target path into one record. Each configured expression name is
 * resolved against the document context, and the values go to the record listener together with a
 * running record number. The outcome is counted in the shared statistics. A record is bad when the
 * listener returns a BadRecord or throws. Bad records are passed to the optional bad record
 * listener and, unless bad records are ignored, stop processing with an XmlManagerException. Start
 * events do no work, and stats must be set before the first active end event.
 */
package com.fenrerio.xmlman.in;

import com.fenrerio.xmlman.BadRecord;
import com.fenrerio.xmlman.BadRecordListener;
import com.fenrerio.xmlman.RecordListener;
import com.fenrerio.xmlman.XmlManagerException;

import org.jostraca.util.Internal;
import org.jostraca.util.PropertySet;

/**
 * Resolves the record expressions when a path ends and hands the values
 * to the record listener. Updates the statistics and informs the bad record
 * listener of records that fail.
 */
public class RecordTrigger
    extends TriggerSupport
{

    /**
     * Shared counters, incremented once for every record and again for each bad one.
     */
    private MutableStats stats;

    private BadRecordListener badRecordListener;

    private RecordListener recordListener;

    private boolean ignoreBadRecords;

    /**
     * Expression names whose resolved values make up a record; the value array handed to the
     * listener has the same length and order.
     */
    private String[] exprNames;


    /**
     * Number given to the next record. It starts at 1 and rises by one on each active end event,
     * good or bad, so a failing third record still carries 3.
     */
    private long recordNumber = 1;


    /**
     * Builds a new trigger that shares the target path and holds its own copy of the expression
     * names. Stats, listeners, the ignore flag and the record number are not carried over, so the
     * copy numbers from 1 and needs its collaborators set again.
     */
    public RecordTrigger copy()
    {
        RecordTrigger copy = new RecordTrigger();
        copy.targetPath = targetPath;
        copy.exprNames = new String[ exprNames.length ];
        System.arraycopy( exprNames, 0, copy.exprNames, 0, exprNames.length );

        return copy;
    }


    public void setStats( MutableStats v )
    {
        stats = (MutableStats)Internal.null_arg( v );
    }

    public void setExprNames( String[] v )
    {
        exprNames = Internal.null_array( v );
    }

    public void setBadRecordListener( BadRecordListener v )
    {
        badRecordListener = (BadRecordListener)Internal.null_arg( v );
    }

    public void setIgnoreBadRecords( boolean v )
    {
        ignoreBadRecords = v;
    }

    public void setRecordListener( RecordListener v )
    {
        recordListener = v;
    }


    /**
     * Records are built only at path end, so start events need no work here.
     */
    protected void processStart( TargetPath path,
                                 StartPoint point,
                                 DocContext docContext,
                                 boolean active )
    {
    }

    protected void processEnd( TargetPath path,
                               EndPoint point,
                               DocContext docContext,
                               boolean active )
    {
        // Inactive ends build no record and leave the record number and stats untouched.
        if( active )
        {
            BadRecord badRecord = null;

            int len = exprNames.length;

            String[] values = new String[ len ];

            for( int i = 0; i < len; i++ )
            {
                // Each name is resolved in the context the path gives for this document, so the
                // values reflect the element that just ended.
                values[ i ] = docContext.resolve( exprNames[ i ],
                                                  path.getContext( docContext ) );
            }

            try
            {
                // A non-null result marks the record bad without any exception.
                badRecord = recordListener.handleRecord( values, recordNumber );
            }
            catch( Exception ex )
            {
                String message;

                // The user-facing message of the library's own exception is preferred over the raw
                // exception message.
                if( ex instanceof XmlManagerException )
                {
                    message = ( (XmlManagerException)ex ).getUserMessage();
                }
                else
                {
                    message = ex.getMessage();
                }

                // The failure message is paired with the first fixed string as properties, and the
                // second fixed string is formatted with them, so the bad record carries the
                // formatted text.
                PropertySet props = new PropertySet( new String[] { messages[ 0 ], message } );

                message = ( new XmlManagerException() ).getUserMessageFormatter().format( messages[ 1 ], props );

                badRecord = new BadRecord(
                    path.getName(),
                    recordNumber,
                    values,
                    message,
                    ex,
                    2 );
            }

            // Advanced before bad-record handling, so numbering moves on even when the exception
            // below ends processing.
            recordNumber++;

            stats.incrementRecordCount();
            if( badRecord != null )
            {
                stats.incrementBadRecordCount();

                if( badRecordListener != null )
                {
                    badRecordListener.handleBadRecord( badRecord );
                }

                // With ignoreBadRecords false the first bad record stops parsing; with it true
                // processing continues after counting and reporting.
                if( !ignoreBadRecords )
                {
                    throw new XmlManagerException( XmlManagerException.CODE_bad_record, badRecord );
                }
            }

        }
    }


    public RecordTrigger()
    {
        // An empty default lets processEnd run with no expressions, producing an empty value
        // array.
        exprNames = new String[ 0 ];
    }


    private static String[] messages;

    /**
     * Fills the shared message strings once when the class loads, before any record can fail.
     */
    static
    {
        messages = new String[ 2 ];

        messages[ 0 ] = decode( "".toCharArray() );
        messages[ 1 ] = decode( "".toCharArray() );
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
                    key = 97;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[ i ] = (char)( chars[ i ] ^ key );
        }
        return new String( chars ).intern();
    }

}
