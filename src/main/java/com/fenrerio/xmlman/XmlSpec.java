package com.fenrerio.xmlman;

import com.fenrerio.xmlman.in.CoreDef;
import com.fenrerio.xmlman.in.NameInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import static org.jostraca.util.Internal.null_arg;

/**
 * Options of loads and saves: encoding, header and footer, indent, namespaces,
 * XPath variables and functions, flushing and closing of streams, streamed and
 * background operation, and whether bad records end a load or save.
 */
public class XmlSpec {

  /** @return a copy of this <code>XmlSpec</code>, its maps copied too */
  public XmlSpec copy() {
    // Every setting is copied field by field; a new field must be added here too, or copies
    // silently get its default.
    XmlSpec spec = new XmlSpec();
    spec.encoding = encoding;
    spec.header = header;
    spec.footer = footer;
    spec.indent = indent;
    spec.flush = flush;
    spec.closeStream = closeStream;
    spec.streamOutput = streamOutput;
    spec.background = background;
    spec.ignoreBadRecords = ignoreBadRecords;
    spec.namespaceAware = namespaceAware;
    // New maps, so adding or removing entries in the copy leaves this spec unchanged. Keys and
    // values are shared, not copied.
    spec.namespaceMap = new HashMap( namespaceMap );
    spec.variableMap = new HashMap( variableMap );
    spec.functionMap = new HashMap();
    // Function maps are two levels deep, so each prefix's inner map is copied as well.
    for( Iterator it = functionMap.keySet().iterator(); it.hasNext(); ) {
      Object prefix = it.next();
      spec.functionMap.put( prefix, new HashMap( (Map)functionMap.get( prefix ) ) );
    }
    return spec;
  }

  /** Encoding of saved documents; default UTF-8. */
  public String getEncoding() { return encoding; }
  /**
   * Also changes the default header, which is built from the encoding.
   */
  public void setEncoding( String encoding ) { this.encoding = null_arg( encoding ); }

  /** Text written before the records; by default an XML declaration naming the encoding. */
  public String getHeader() {
    // Built on each call, so it names the current encoding: with the default, <?xml version="1.0"
    // encoding="UTF-8"?>. setHeader replaces it entirely.
    return null == header ? "<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>" : header;
  }
  public void setHeader( String header ) { this.header = null_arg( header ); }

  /** Text written after the records; default none. */
  public String getFooter() { return footer; }
  public void setFooter( String footer ) { this.footer = null_arg( footer ); }

  /** Spaces per level of indenting; default 0, no indenting. */
  public int getIndent() { return indent; }
  /**
   * Not range-checked; 0 turns indenting off.
   */
  public void setIndent( int indent ) { this.indent = indent; }

  /** Whether a save flushes its output when done; default true. */
  public boolean getFlush() { return flush; }
  public void setFlush( boolean flush ) { this.flush = flush; }

  /** Whether a save closes the stream it writes to; default false. */
  public boolean getCloseStream() { return closeStream; }
  public void setCloseStream( boolean closeStream ) { this.closeStream = closeStream; }

  /** Whether saves to one stream go on in one document until <code>XmlManager.finishSave()</code>; default false. */
  public boolean getStreamOutput() { return streamOutput; }
  public void setStreamOutput( boolean streamOutput ) { this.streamOutput = streamOutput; }

  /** Whether loads and saves run in a background thread; default false. */
  public boolean getBackground() { return background; }
  public void setBackground( boolean background ) { this.background = background; }

  /** Whether a load or save goes on past a bad record (after the <code>BadRecordListener</code> has it) rather than ending; a load skips the record, a save writes it as an empty record; default false. */
  public boolean getIgnoreBadRecords() { return ignoreBadRecords; }
  public void setIgnoreBadRecords( boolean ignoreBadRecords ) { this.ignoreBadRecords = ignoreBadRecords; }

  /** Whether element and attribute names are read with their namespaces; default true. */
  public boolean getNamespaceAware() { return namespaceAware; }
  public void setNamespaceAware( boolean namespaceAware ) { this.namespaceAware = namespaceAware; }

  /** Namespace prefix to URI, for the paths and for the root element of saves. */
  public Map getNamespaceMap() { return namespaceMap; }
  /**
   * The given map is copied, so later changes to it do not reach the spec. The getter returns the
   * spec's own map, where changes do apply.
   */
  public void setNamespaceMap( Map namespaceMap ) { this.namespaceMap = new HashMap( (Map)null_arg( namespaceMap ) ); }

  /** Values of the XPath variables, keyed by <code>in.NameInfo</code>. */
  public Map getVariableMap() { return variableMap; }

  /** Sets the value of the XPath variable <code>$name</code>. */
  public void setVariable( String name, Object value ) {
    // Stored under a NameInfo key rather than the plain name; a null value is stored as well.
    variableMap.put( new NameInfo( name, name, "", true ), value );
  }

  /** Namespace prefix to a <code>Map</code> of function name to <code>org.jaxen.Function</code>; each prefix must be in the namespace map. */
  public Map getFunctionMap() { return functionMap; }
  /**
   * Only the outer map is copied here; the inner function maps stay shared with the caller, unlike
   * in copy().
   */
  public void setFunctionMap( Map functionMap ) { this.functionMap = new HashMap( (Map)null_arg( functionMap ) ); }

  /** Prefix of the library's own namespace. */
  public String getFenrerioPrefix() { return CoreDef.FENRERIO_NAMESPACE_PREFIX; }


  private String encoding = "UTF-8";
  /**
   * Null selects the XML declaration that getHeader builds from the encoding.
   */
  private String header = null;
  private String footer = "";
  private int indent = 0;
  private boolean flush = true;
  private boolean closeStream = false;
  private boolean streamOutput = false;
  private boolean background = false;
  private boolean ignoreBadRecords = false;
  private boolean namespaceAware = true;
  private Map namespaceMap = new HashMap();
  private Map variableMap = new HashMap();
  private Map functionMap = new HashMap();

  public XmlSpec() {}

}
