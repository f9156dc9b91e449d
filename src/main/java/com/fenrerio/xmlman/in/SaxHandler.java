/*
 * Adapts SAX parse events into start and end points for a PointHandler while routing element text
 * to text appenders. Character data is buffered until the next element boundary, then flushed both
 * into the current element's text and to the appenders. Each start tag pushes the enclosing
 * element's text buffer and appender list onto stacks, and the matching end tag pops them, so
 * nesting is tracked only by push and pop order. Appenders that take whole subtrees also sit in an
 * active list until their own element ends. The point handler and document context must be set
 * before parsing.
 */
package com.fenrerio.xmlman.in;

import com.fenrerio.xmlman.XmlManagerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jostraca.util.Internal;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxHandler
    extends DefaultHandler
{

    /**
     * Receives every start and end point; only the start call's returned appenders are used.
     */
    private PointHandler pointHandler;

    private DocContext docContext;

    /**
     * Text gathered for the innermost open element; the buffers of enclosing elements wait in
     * savedTexts.
     */
    private StringBuffer text;


    private ArrayList savedTexts;

    /**
     * True once characters have arrived since the last flush, so consecutive characters() chunks
     * join into one string.
     */
    private boolean inText;

    private StringBuffer pendingText;

    /**
     * Appenders created by the innermost open element's start point; those of enclosing elements
     * are stacked in appenderStack.
     */
    private List appenders;

    private ArrayList appenderStack;

    /**
     * Subtree appenders, which receive text and tags of every descendant until their owning
     * element ends.
     */
    private ArrayList activeAppenders;

    private boolean namespaceAware;


    public void setPointHandler( PointHandler v )
    {
        pointHandler = (PointHandler)Internal.null_arg( v );
    }

    public void setDocContext( DocContext v )
    {
        docContext = (DocContext)Internal.null_arg( v );
    }


    public void startElement(
        String uri,
        String localName,
        String qName,
        Attributes attributes )
        throws SAXException
    {
        // Text before this tag belongs to the parent element, so it is flushed before the parent's
        // buffer is saved and replaced.
        flushText();
        try
        {
            NameInfo nameinfo = new NameInfo( localName,
                                              qName,
                                              uri,
                                              namespaceAware );

            ArrayList attrinfos = new ArrayList();
            // The map gives lookup by name, and the list keeps document order, which the map does
            // not.
            HashMap attrs = new HashMap();

            int attlen = attributes.getLength();

            for( int i = 0; i < attlen; i++ )
            {
                NameInfo attrinfo = new NameInfo( attributes.getLocalName( i ),
                                                  attributes.getQName( i ),
                                                  attributes.getURI( i ),
                                                  namespaceAware );
                attrs.put( attrinfo, attributes.getValue( i ) );
                attrinfos.add( attrinfo );
            }

            // The first element has no parent buffer, so nothing is saved for it.
            if( text != null )
            {
                savedTexts.add( text );
            }
            text = new StringBuffer();

            StartPoint point = new StartPoint( nameinfo, attrs, attrinfos, namespaceAware );

            List textAppenders = pointHandler.handlePoint( point );

            ArrayList myAppenders = new ArrayList();

            if( textAppenders != null )
            {
                int len = textAppenders.size();

                for( int i = 0; i < len; i++ )
                {
                    TextAppender ta = (TextAppender)textAppenders.get( i );
                    // Subtree appenders join the active list before the loop below, so they also
                    // receive this element's own start tag.
                    if( ta.appendsAll() )
                    {
                        activeAppenders.add( ta );
                    }

                    myAppenders.add( ta );
                }
            }

            int len = activeAppenders.size();
            for( int i = 0; i < len; i++ )
            {
                ( (TextAppender)activeAppenders.get( i ) ).appendStart( nameinfo, attrs );
            }

            // The parent's list is pushed only when one exists, so for the root element the stack
            // stays empty.
            if( appenders != null )
            {
                appenderStack.add( appenders );
            }
            appenders = myAppenders;
        }
        catch( XmlManagerException tracxe )
        {
            // Library exceptions pass through unchanged; any other failure is wrapped as an
            // internal exception.
            throw tracxe;
        }
        catch( Exception ex )
        {
            throw new XmlManagerException(
                XmlManagerException.CODE_internal_exception,
                ex );
        }
    }


    public void endElement( String uri,
                            String localName,
                            String qName ) throws SAXException
    {
        // The element's trailing text must reach its buffer and appenders before that text is read
        // below.
        flushText();
        try
        {

            NameInfo nameInfo = new NameInfo( localName, qName, uri, namespaceAware );
            // This local shadows the field, which is reached through this.text from here on.
            String text = this.text.toString();

            EndPoint point = new EndPoint( nameInfo, text );

            // Restores the parent's buffer; at the root end the stack is empty and the root buffer
            // stays in place.
            if( savedTexts.size() > 0 )
            {
                this.text = (StringBuffer)savedTexts.remove( savedTexts.size() - 1 );
            }

            int len = activeAppenders.size();

            // Every active appender sees this end tag, including those owned by this element,
            // which are removed just after.
            for( int i = 0; i < len; i++ )
            {
                ( (TextAppender)activeAppenders.get( i ) ).appendEnd( nameInfo );
            }

            if( appenders != null )
            {
                len = appenders.size();

                for( int i = 0; i < len; i++ )
                {
                    TextAppender ta = (TextAppender)appenders.get( i );
                    if( ta.appendsAll() )
                    {
                        // Only appenders owned by this element leave the active list, so an
                        // ancestor's subtree appender keeps receiving events.
                        activeAppenders.remove( ta );
                    }
                }
            }
            // Finishing comes after removal, so a finished appender gets no further events.
            if( appenders != null )
            {
                len = appenders.size();

                for( int i = 0; i < len; i++ )
                {
                    ( (TextAppender)appenders.get( i ) ).finish();
                }
            }

            if( appenderStack.size() > 0 )
            {
                appenders = (List)appenderStack.remove( appenderStack.size() - 1 );
            }
            else
            {
                appenders = null;
            }

            // The end point is handled only after this element's appenders are finished and the
            // parent's list is restored.
            pointHandler.handlePoint( point );
        }
        catch( XmlManagerException tracxe )
        {
            throw tracxe;
        }
        catch( Exception ex )
        {
            throw new XmlManagerException(
                XmlManagerException.CODE_internal_exception,
                ex );
        }
    }


    public void characters( char[] ch, int start, int len ) throws SAXException
    {
        try
        {
            // Zero-length chunks are dropped and never start a pending run.
            if( len > 0 )
            {
                String s = new String( ch, start, len );

                // A new run gets a fresh buffer; later chunks before the next tag append to it.
                if( !inText )
                {
                    pendingText = new StringBuffer();
                }
                inText = true;
                pendingText.append( s );
            }
        }
        catch( XmlManagerException tracxe )
        {
            throw tracxe;
        }
        catch( Exception ex )
        {
            throw new XmlManagerException(
                XmlManagerException.CODE_internal_exception,
                ex );
        }
    }


    private final void flushText()
    {
        try
        {
            if( inText )
            {
                String value = pendingText.toString();
                text.append( value );

                if( appenders != null )
                {
                    int len = appenders.size();

                    for( int i = 0; i < len; i++ )
                    {
                        TextAppender ta = (TextAppender)appenders.get( i );
                        // Subtree appenders of this element are also in the active list, so
                        // skipping them here means each appender gets the text once.
                        if( !ta.appendsAll() )
                        {
                            ta.append( value, docContext );
                        }
                    }
                }

                int len = activeAppenders.size();

                for( int i = 0; i < len; i++ )
                {
                    ( (TextAppender)activeAppenders.get( i ) ).append( value, docContext );
                }
            }

            // Cleared even when nothing was pending, so the next characters() call starts a fresh
            // buffer.
            inText = false;
        }
        catch( XmlManagerException tracxe )
        {
            throw tracxe;
        }
        catch( Exception ex )
        {
            throw new XmlManagerException(
                XmlManagerException.CODE_internal_exception,
                ex );
        }
    }


    /**
     * Puts every field back to its starting state; the point handler and context are cleared and
     * must be set again.
     */
    private final void reset()
    {
        pointHandler = null;
        docContext = null;
        text = null;
        savedTexts = new ArrayList();
        inText = false;
        pendingText = null;
        appenders = null;
        appenderStack = new ArrayList();
        activeAppenders = new ArrayList();
        namespaceAware = true;
    }


    /**
     * The flag shapes every NameInfo built for elements and attributes and chooses which lang key
     * StartPoint uses.
     */
    public SaxHandler( boolean namespaceAware )
    {
        reset();
        // Assigned after reset because reset forces the flag to true.
        this.namespaceAware = namespaceAware;
    }

}
