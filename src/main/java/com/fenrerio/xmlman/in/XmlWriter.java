/*
 * Writes XML text to an output stream through a buffered writer. Each start tag is left open until
 * the next call decides whether it ends with ">" or "/>". A stack of open names and a stack of
 * text flags let endElement close tags under their original names and skip indentation inside
 * elements that hold text. setOutput must be called first, since nothing can be written before it.
 */
package com.fenrerio.xmlman.in;

import com.fenrerio.xmlman.XmlManagerException;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Writes an XML document to an output stream: start and end tags with
 * attributes and namespace declarations, escaped text, and the header and
 * footer given to startDocument and endDocument.
 */
public class XmlWriter
{

    private Writer out;
    private OutputStream stream;
    /**
     * Decides which characters escape must write as numeric character references.
     */
    private CharsetEncoder encoder;
    /**
     * Spaces per nesting level; 0 turns off all newlines between tags.
     */
    private int indent;
    private boolean flush;
    private boolean close;
    /**
     * Always equal to the size of both names and textFlags.
     */
    private int depth;
    /**
     * True while the last start tag has been written without its closing ">".
     */
    private boolean startOpen;
    /**
     * Stays false until the first element, so that element is not preceded by a newline.
     */
    private boolean started;
    /**
     * One Boolean per open element, set to true once text is written directly inside it.
     */
    private ArrayList textFlags;
    private ArrayList names;


    public void setIndent( int indent )
    {
        // A negative indent becomes 0; for example, -2 gives no indentation.
        this.indent = indent < 0 ? 0 : indent;
    }

    public void setFlush( boolean flush )
    {
        this.flush = flush;
    }

    public void setClose( boolean close )
    {
        this.close = close;
    }

    /**
     * Directs the output to a stream in the given encoding (UTF-8 when blank).
     * Given the stream it already writes to, it goes on where it was.
     */
    public void setOutput( OutputStream output, String encoding )
    {
        // The same stream passed again keeps the depth and open tags, so a document can be written
        // over several calls.
        if( output == stream )
        {
            return;     // a streamed save goes on in the open document
        }
        stream = output;
        try
        {
            // An unknown or malformed encoding name makes Charset.forName throw, which is reported
            // as bad_encoding with the name given.
            Charset charset = Charset.forName( ( encoding == null || encoding.length() == 0 ) ? "UTF-8" : encoding );
            this.encoder = charset.newEncoder();
            this.out = new BufferedWriter( new OutputStreamWriter( output, charset ) );
        }
        catch( Exception ex )
        {
            throw new XmlManagerException( XmlManagerException.CODE_bad_encoding, new String[] { "", encoding }, ex );
        }
        // Element state is reset only when the stream changes.
        depth = 0;
        startOpen = false;
        started = false;
        textFlags = new ArrayList();
        names = new ArrayList();
    }

    /**
     * Writes the header as given (nothing when blank).
     */
    public void startDocument( String header )
    {
        if( header != null && header.length() > 0 )
        {
            // The header is written as given, without escaping, and followed by a newline.
            write( header );
            write( "\n" );
        }
    }

    /**
     * Ends the elements still open, writes the footer as given, then flushes
     * the output, or closes it when asked to.
     */
    public void endDocument( String footer )
    {
        // endElement ignores its argument and uses the stored name, so null is enough to close
        // every open element.
        while( depth > 0 )
        {
            endElement( null );
        }
        if( footer != null && footer.length() > 0 )
        {
            // The footer goes on its own line only when indenting.
            write( indent > 0 ? "\n" : "" );
            write( footer );
        }
        try
        {
            if( close )
            {
                out.close();
            }
            else
            {
                out.flush();
            }
        }
        catch( Exception ex )
        {
            throw new XmlManagerException( XmlManagerException.CODE_close_exception, ex );
        }
    }

    /**
     * @param attributes name, value, name, value ... (names as String or NameInfo)
     * @param namespaces prefix to URI; a blank prefix is the default namespace
     */
    public void startElement( String name, List attributes, Map namespaces )
    {
        // Finishes the parent's start tag with ">" before the child begins.
        closeStart();
        newLine();
        write( "<" );
        write( name );
        if( namespaces != null )
        {
            // Namespace declarations are written before ordinary attributes. A key of "" gives
            // xmlns, and a key of "p" gives xmlns:p.
            for( Iterator I = namespaces.entrySet().iterator(); I.hasNext(); )
            {
                Map.Entry entry = (Map.Entry)I.next();
                String prefix = String.valueOf( entry.getKey() );
                writeAttribute( prefix.length() == 0 ? "xmlns" : "xmlns:" + prefix, entry.getValue() );
            }
        }
        if( attributes != null )
        {
            // Names and values are read in pairs, and a trailing unpaired name is dropped; a list
            // of size 3 writes one attribute.
            for( int i = 0; i + 1 < attributes.size(); i += 2 )
            {
                writeAttribute( String.valueOf( attributes.get( i ) ), attributes.get( i + 1 ) );
            }
        }
        // Left open so that an element with no content can still become "<name/>".
        startOpen = true;
        started = true;
        depth++;
        textFlags.add( Boolean.FALSE );
        names.add( name );
    }

    /**
     * Ends the innermost open element, under the name it started with.
     */
    public void endElement( String name )
    {
        // Extra end calls with no open element are ignored.
        if( depth == 0 )
        {
            return;
        }
        // The depth drops before anything is written, so a closing tag's indentation matches its
        // start tag.
        depth--;
        boolean hadText = ( (Boolean)textFlags.remove( depth ) ).booleanValue();
        String openName = (String)names.remove( depth );
        // Nothing was written since the start tag, so it is self-closed: "<a" becomes "<a/>".
        if( startOpen )
        {
            write( "/>" );
            startOpen = false;
        }
        else
        {
            // With only child elements inside, the closing tag goes on its own indented line.
            // After text, it follows the text directly.
            if( !hadText )
            {
                newLine();
            }
            write( "</" );
            write( openName );
            write( ">" );
        }
        if( flush )
        {
            try
            {
                out.flush();
            }
            catch( Exception ex )
            {
                throw new XmlManagerException( XmlManagerException.CODE_internal_exception, ex );
            }
        }
    }

    public void text( String text )
    {
        // Empty text is ignored, so it does not close a pending start tag, and the element can
        // still self-close.
        if( text == null || text.length() == 0 )
        {
            return;
        }
        closeStart();
        if( depth > 0 )
        {
            // Marks the enclosing element, so no newlines are inserted among its later children or
            // before its closing tag. Text outside any element marks nothing.
            textFlags.set( depth - 1, Boolean.TRUE );
        }
        write( escape( text, false ) );
    }

    private final void writeAttribute( String name, Object value )
    {
        write( " " );
        write( name );
        write( "=\"" );
        write( escape( null == value ? "" : value.toString(), true ) );
        write( "\"" );
    }

    private final void closeStart()
    {
        if( startOpen )
        {
            write( ">" );
            startOpen = false;
        }
    }

    // a new line and the indent before a tag, unless the enclosing element holds text
    private final void newLine()
    {
        // For example, with indent 2 at depth 3, this writes a newline and 6 spaces.
        if( indent > 0 && started
            && !( depth > 0 && ( (Boolean)textFlags.get( depth - 1 ) ).booleanValue() ) )
        {
            StringBuffer sb = new StringBuffer( "\n" );
            for( int i = 0; i < depth * indent; i++ )
            {
                sb.append( ' ' );
            }
            write( sb.toString() );
        }
    }

    private final String escape( String text, boolean attribute )
    {
        // The characters &, < and > are always escaped; a double quote is escaped only in
        // attributes. A carriage return always becomes &#13;, while newline and tab become &#10;
        // and &#9; only in attributes, so they survive attribute normalisation.
        StringBuffer sb = new StringBuffer( text.length() + 16 );
        for( int i = 0; i < text.length(); i++ )
        {
            char c = text.charAt( i );
            if( c == '&' )
            {
                sb.append( "&amp;" );
            }
            else if( c == '<' )
            {
                sb.append( "&lt;" );
            }
            else if( c == '>' )
            {
                sb.append( "&gt;" );
            }
            else if( attribute && c == '"' )
            {
                sb.append( "&quot;" );
            }
            else if( c == '\r' || ( attribute && ( c == '\n' || c == '\t' ) ) )
            {
                sb.append( "&#" ).append( (int)c ).append( ';' );
            }
            else if( Character.isHighSurrogate( c ) && i + 1 < text.length() )
            {
                String pair = text.substring( i, i + 2 );
                if( encoder.canEncode( pair ) )
                {
                    sb.append( pair );
                }
                else
                {
                    sb.append( "&#" ).append( pair.codePointAt( 0 ) ).append( ';' );
                }
                i++;
            }
            else if( c > 127 && !encoder.canEncode( c ) )
            {
                sb.append( "&#" ).append( (int)c ).append( ';' );
            }
            else
            {
                sb.append( c );
            }
        }
        return sb.toString();
    }

    private final void write( String text )
    {
        try
        {
            // I/O failures from the buffered writer are reported as internal_exception.
            out.write( text );
        }
        catch( Exception ex )
        {
            throw new XmlManagerException( XmlManagerException.CODE_internal_exception, ex );
        }
    }


    /**
     * out stays null until setOutput, so every write before then fails.
     */
    public XmlWriter()
    {
        indent = 0;
        flush = false;
        close = false;
        depth = 0;
        startOpen = false;
        started = false;
        textFlags = new ArrayList();
        names = new ArrayList();
    }

}
