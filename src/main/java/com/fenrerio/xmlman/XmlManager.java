package com.fenrerio.xmlman;

import com.fenrerio.data.BeanSpec;
import com.fenrerio.xmlman.in.MutableStats;
import com.fenrerio.xmlman.in.XmlInputHandler;
import com.fenrerio.xmlman.in.XmlManagerStore;
import com.fenrerio.xmlman.in.XmlOutputHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

import org.xml.sax.InputSource;

import static org.jostraca.util.Internal.null_arg;
import static org.jostraca.util.Internal.null_list;

/**
 * A facade that handles the transformations between
 * Java data structures and the XML data format.
 *
 * <p>
 * Data can be loaded into and saved from a <code>List</code> of <code>String[]</code> arrays,
 * a <code>List</code> of <code>List</code> of <code>String</code>, a <code>javax.swing.table.TableModel</code>,
 * a <code>java.sql.ResultSet</code>, a <code>List</code> of Java Beans, or custom
 * <code>RecordListener</code>/<code>RecordProvider</code> implementations.<br>
 * Methods without a <code>RecordSpec</code> argument use the <code>RecordSpec</code> set with the
 * constructor or with <code>setRecordSpec()</code>.
 *
 * @see ResultSetRecordProvider
 * @see TableModelRecordProvider
 * @see StringArrayRecordProvider
 * @see StringListRecordProvider
 * @see BeanRecordProvider
 * @see ResultSetRecordListener
 * @see TableModelRecordListener
 * @see StringArrayRecordListener
 * @see StringListRecordListener
 * @see BeanRecordListener
 * @see RecordProvider
 * @see RecordListener
 */
public class XmlManager {

  /**
   * Sets the <code>RecordSpec</code> used by methods that are not given one.
   *
   **/
  public void setRecordSpec( RecordSpec arg_record_spec ) {
    record_spec =  nullcheck( arg_record_spec );
    dropCachedHandlers();
  }

  // The handler prototypes are built from the specs set now; a new spec drops them.
  private final void dropCachedHandlers() {
    synchronized ( inputHandlerLock ) { cachedInputHandler = null; }
    synchronized ( outputHandlerLock ) { cachedOutputHandler = null; }
  }

  /**
   * Loads the contents of a file into a <code>List</code> of <code>String</code>[] arrays.
   *
   * @param arg_file file to be loaded
   * @return data loaded: A <code>List</code> of <code>String</code>[] arrays
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List load( File arg_file ) {
    return readList( arg_file, null );
  }

  /*
   * Loads the contents of an XML document file into a <code>List</code> of <code>String</code>[] arrays.
   *
   * @param arg_filename filename of the file to be loaded
   * @return data loaded: A <code>List</code> of <code>String</code>[] arrays
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List load( String arg_filename ) {
    return readList( new File( null_arg( arg_filename ) ), null );
  }

  /**
   * Loads the XML document stored in an input stream into a <code>List</code> of <code>String</code>[] arrays.
   *
   * @param arg_in <code>InputStream</code> the file to be loaded is available from
   * @return data loaded: A <code>List</code> of <code>String</code>[] arrays
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List load( InputStream arg_in ) {
    return readList( arg_in, null );
  }

  /**
   * Loads the XML document coming as an <code>InputSource</code> into a <code>List</code> of <code>String</code>[] arrays.
   *
   * @param arg_inputsource the <code>InputSource</code> to be parsed
   * @return data loaded: A <code>List</code> of <code>String</code>[] arrays
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List load( InputSource arg_inputsource ) {
    return readList( arg_inputsource, null );
  }

  /**
   * Loads the XML document from a URI into a <code>List</code> of <code>String</code>[] arrays.
   *
   * @param arg_uri the URI of the resource to be read
   * @return data loaded: A <code>List</code> of <code>String</code>[] arrays
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List loadFromURI( String arg_uri ) {
    return readListFromUri( arg_uri, null );
  }

  /**
   * Loads a XML document stored in a String into a <code>List</code> of <code>String</code>[] arrays.
   *
   * @param arg_xml String containing a XML document
   * @return data loaded: A <code>List</code> of <code>String</code>[] arrays
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List loadFromString( String arg_xml ) {
    return readListFromString( arg_xml, null );
  }

  /**
   * Loads a <code>List</code> of <code>String</code>[] arrays from an XML document.
   *
   * @param arg_file file to be loaded
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @return data loaded: A <code>List</code> of <code>String</code>[] arrays
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List load( File arg_file, RecordSpec arg_record_spec ) {
    return readList( arg_file, nullcheck( arg_record_spec ) );
  }

  /**
   * Loads a <code>List</code> of <code>String</code>[] arrays from an XML document file.
   *
   * @param arg_filename filename of the file to be loaded
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @return data loaded: A <code>List</code> of <code>String</code>[] arrays
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List load( String arg_filename, RecordSpec arg_record_spec ) {
    return readList( new File( null_arg( arg_filename ) ), nullcheck( arg_record_spec ) );
  }

  /**
   * Loads a <code>List</code> of <code>String</code>[] arrays from an XML document available from
   * an input stream.
   *
   * @param arg_in <code>InputStream</code> the document to be parsed is available from
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @return data loaded: A <code>List</code> of <code>String</code>[] arrays
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List load( InputStream arg_in, RecordSpec arg_record_spec ) {
    return readList( arg_in, nullcheck( arg_record_spec ) );
  }

  /**
   * Loads a <code>List</code> of <code>String</code>[] arrays from an XML document coming as an
   * <code>InputSource</code>.
   *
   * @param arg_inputsource the <code>InputSource</code> to be parsed
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @return data loaded: A <code>List</code> of <code>String</code>[] arrays
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List load( InputSource arg_inputsource, RecordSpec arg_record_spec ) {
    return readList( arg_inputsource, nullcheck( arg_record_spec ) );
  }

  /**
   * Loads a <code>List</code> of <code>String</code>[] arrays from an XML document from a URI.
   *
   * @param arg_uri the URI of the resource to be read
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @return data loaded: A <code>List</code> of <code>String</code>[] arrays
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List loadFromURI( String arg_uri, RecordSpec arg_record_spec ) {
    return readListFromUri( arg_uri, nullcheck( arg_record_spec ) );
  }

  /**
   * Loads a <code>List</code> of <code>String</code>[] arrays from an XML document stored in a
   * String containing an XML document.
   *
   * @param arg_xml String containing a XML document
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @return data loaded: A <code>List</code> of <code>String</code>[] arrays
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List loadFromString( String arg_xml, RecordSpec arg_record_spec ) {
    return readListFromString( arg_xml, nullcheck( arg_record_spec ) );
  }

  private final List readList( File arg_file, RecordSpec arg_record_spec ) {
    File file = (File)null_arg(arg_file);
    XmlInputHandler xmlinput = stringArrayHandler( arg_record_spec );
    xmlinput.loadSaxFile( file );
    return extractStringArrays( xmlinput );
  }

  private final List readList( InputStream arg_in, RecordSpec arg_record_spec ) {
    InputStream in = (InputStream)null_arg( arg_in );
    XmlInputHandler xmlinput = stringArrayHandler( arg_record_spec );
    xmlinput.loadSaxInputStream( in );
    return extractStringArrays( xmlinput );
  }

  private final List readList( InputSource arg_inputsource, RecordSpec arg_record_spec ) {
    InputSource inputsource = (InputSource)null_arg( arg_inputsource );
    XmlInputHandler xmlinput = stringArrayHandler( arg_record_spec );
    xmlinput.loadSaxInputSource( inputsource );
    return extractStringArrays( xmlinput );
  }

  private final List readListFromUri( String arg_uri, RecordSpec arg_record_spec ) {
    String uri = null_arg( arg_uri );
    XmlInputHandler xmlinput = stringArrayHandler( arg_record_spec );
    xmlinput.loadSaxURI( uri );
    return extractStringArrays( xmlinput );
  }

  private final List readListFromString( String arg_xml, RecordSpec arg_record_spec ) {
    String xml = null_arg( arg_xml );
    XmlInputHandler xmlinput = stringArrayHandler( arg_record_spec );
    xmlinput.loadSaxFromString( xml );
    return extractStringArrays( xmlinput );
  }

  /**
   * Loads the contents of a file into a <code>List</code> of <code>List</code> of <code>String</code> instances.
   *
   * @param arg_file file to be loaded
   * @return data loaded: A <code>List</code> of <code>List</code> of <code>String</code> instances
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List loadAsLists( File arg_file ) {
    return readLists( arg_file, null );
  }

  /*
   * Loads the contents of an XML document file into a <code>List</code> of <code>List</code> of <code>String</code> instances.
   *
   * @param arg_filename filename of the file to be loaded
   * @return data loaded: A <code>List</code> of <code>List</code> of <code>String</code> instances
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List loadAsLists( String arg_filename ) {
    return readLists( new File( null_arg( arg_filename ) ), null );
  }

  /**
   * Loads the XML document stored in an input stream into a <code>List</code> of
   * <code>List</code> of <code>String</code> instances.
   *
   * @param arg_in <code>InputStream</code> the file to be loaded is available from
   * @return data loaded: A <code>List</code> of <code>List</code> of <code>String</code> instances
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List loadAsLists( InputStream arg_in ) {
    return readLists( arg_in, null );
  }

  /**
   * Loads the XML document coming as an <code>InputSource</code> into a <code>List</code> of <code>List</code> of <code>String</code> instances.
   *
   * @param arg_inputsource the <code>InputSource</code> to be parsed
   * @return data loaded: A <code>List</code> of <code>List</code> of <code>String</code> instances
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List loadAsLists( InputSource arg_inputsource ) {
    return readLists( arg_inputsource, null );
  }

  /**
   * Loads the XML document from a URI into a <code>List</code> of
   * <code>List</code> of <code>String</code> instances.
   *
   * @param arg_uri the URI of the resource to be read
   * @return data loaded: A <code>List</code> of <code>List</code> of <code>String</code> instances
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List loadAsListsFromURI( String arg_uri ) {
    return readListsFromUri( arg_uri, null );
  }

  /**
   * Loads a XML document stored in a String into a <code>List</code> of <code>List</code> of <code>String</code> instances.
   *
   * @param arg_xml String containing a XML document
   * @return data loaded: A <code>List</code> of <code>List</code> of <code>String</code> instances
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List loadAsListsFromString( String arg_xml ) {
    return readListsFromString( arg_xml, null );
  }

  /**
   * Loads a <code>List</code> of <code>List</code> of <code>String</code> instances from an XML document.
   *
   * @param arg_file file to be loaded
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @return data loaded: A <code>List</code> of <code>List</code> of <code>String</code> instances
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List loadAsLists( File arg_file, RecordSpec arg_record_spec ) {
    return readLists( arg_file, nullcheck( arg_record_spec ) );
  }

  /**
   * Loads a <code>List</code> of <code>List</code> of <code>String</code> instances from an XML document file.
   *
   * @param arg_filename filename of the file to be loaded
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @return data loaded: A <code>List</code> of <code>List</code> of <code>String</code> instances
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List loadAsLists( String arg_filename, RecordSpec arg_record_spec ) {
    return readLists( new File( null_arg( arg_filename ) ), nullcheck( arg_record_spec ) );
  }

  /**
   * Loads a <code>List</code> of <code>List</code> of <code>String</code> instances from an XML document available from
   * an input stream.
   *
   * @param arg_in <code>InputStream</code> the document to be parsed is available from
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @return data loaded: A <code>List</code> of <code>List</code> of <code>String</code> instances
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List loadAsLists( InputStream arg_in, RecordSpec arg_record_spec ) {
    return readLists( arg_in, nullcheck( arg_record_spec ) );
  }

  /**
   * Loads a <code>List</code> of <code>List</code> of <code>String</code> instances from an XML document coming as an
   * <code>InputSource</code>.
   *
   * @param arg_inputsource the <code>InputSource</code> to be parsed
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @return data loaded: A <code>List</code> of <code>List</code> of <code>String</code> instances
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List loadAsLists( InputSource arg_inputsource, RecordSpec arg_record_spec ) {
    return readLists( arg_inputsource, nullcheck( arg_record_spec ) );
  }

  /**
   * Loads a <code>List</code> of <code>List</code> of <code>String</code> instances from an XML document from a URI.
   *
   * @param arg_uri the URI of the resource to be read
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @return data loaded: A <code>List</code> of <code>List</code> of <code>String</code> instances
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List loadAsListsFromURI( String arg_uri, RecordSpec arg_record_spec ) {
    return readListsFromUri( arg_uri, nullcheck( arg_record_spec ) );
  }

  /**
   * Loads a <code>List</code> of <code>List</code> of <code>String</code> instances from an XML document stored in a
   * String containing an XML document.
   *
   * @param arg_xml String containing a XML document
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @return data loaded: A <code>List</code> of <code>List</code> of <code>String</code> instances
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List loadAsListsFromString( String arg_xml, RecordSpec arg_record_spec ) {
    return readListsFromString( arg_xml, nullcheck( arg_record_spec ) );
  }

  private final List readLists( File arg_file, RecordSpec arg_record_spec ) {
    File file = (File)null_arg(arg_file);
    XmlInputHandler xmlinput = stringListHandler( arg_record_spec );
    xmlinput.loadSaxFile( file );
    return extractStringLists( xmlinput );
  }

  private final List readLists( InputStream arg_in, RecordSpec arg_record_spec ) {
    InputStream in = (InputStream)null_arg( arg_in );
    XmlInputHandler xmlinput = stringListHandler( arg_record_spec );
    xmlinput.loadSaxInputStream( in );
    return extractStringLists( xmlinput );
  }

  private final List readLists( InputSource arg_inputsource, RecordSpec arg_record_spec ) {
    InputSource inputsource = (InputSource)null_arg( arg_inputsource );
    XmlInputHandler xmlinput = stringListHandler( arg_record_spec );
    xmlinput.loadSaxInputSource( inputsource );
    return extractStringLists( xmlinput );
  }

  private final List readListsFromUri( String arg_uri, RecordSpec arg_record_spec ) {
    String uri = null_arg( arg_uri );
    XmlInputHandler xmlinput = stringListHandler( arg_record_spec );
    xmlinput.loadSaxURI( uri );
    return extractStringLists( xmlinput );
  }

  private final List readListsFromString( String arg_xml, RecordSpec arg_record_spec ) {
    String xml = null_arg( arg_xml );
    XmlInputHandler xmlinput = stringListHandler( arg_record_spec );
    xmlinput.loadSaxFromString( xml );
    return extractStringLists( xmlinput );
  }

  /**
   * Generates a <code>javax.swing.table.TableModel</code> from a XML Document.
   *
   * @param arg_file file to be loaded
   * @return data loaded: A <code>TableModel</code> containing the data
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public TableModel loadTableModel( File arg_file ) {
    return readTableModel( arg_file, null );
  }

  /*
   * Generates a <code>javax.swing.table.TableModel</code> from a XML Document.
   *
   * @param arg_filename filename of the file to be loaded
   * @return data loaded: A <code>TableModel</code> containing the data
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public TableModel loadTableModel( String arg_filename ) {
    return readTableModel( new File( null_arg( arg_filename ) ), null );
  }

  /**
   * Generates a <code>javax.swing.table.TableModel</code> from a XML Document stored in an input stream.
   *
   * @param arg_in <code>InputStream</code> the file to be loaded is available from
   * @return data loaded: A <code>TableModel</code> containing the data
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public TableModel loadTableModel( InputStream arg_in ) {
    return readTableModel( arg_in, null );
  }

  /**
   * Generates a <code>javax.swing.table.TableModel</code> from a XML Document coming as an <code>InputSource</code>.
   *
   * @param arg_inputsource the <code>InputSource</code> to be loaded
   * @return data loaded: A <code>TableModel</code> containing the data
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public TableModel loadTableModel( InputSource arg_inputsource ) {
    return readTableModel( arg_inputsource, null );
  }

  /**
   * Generates a <code>javax.swing.table.TableModel</code> from a XML Document
   * from a URI.
   *
   * @param arg_uri the URI of the resource to be read
   * @return data loaded: A <code>TableModel</code> containing the data
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public TableModel loadTableModelFromURI( String arg_uri ) {
    return readTableModelFromUri( arg_uri, null );
  }

  /**
   * Generates a <code>javax.swing.table.TableModel</code> from a XML Document stored in a String.
   *
   * @param arg_xml String containing a XML document
   * @return data loaded: A <code>TableModel</code> containing the data
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public TableModel loadTableModelFromString( String arg_xml ) {
    return readTableModelFromString( arg_xml, null );
  }

  /**
   * Generates a <code>javax.swing.table.TableModel</code> from a XML Document.
   *
   * @param arg_file file to be loaded
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @return data loaded: A <code>TableModel</code> containing the data
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public TableModel loadTableModel( File arg_file, RecordSpec arg_record_spec ) {
    return readTableModel( arg_file, nullcheck( arg_record_spec ) );
  }

  /**
   * Generates a <code>javax.swing.table.TableModel</code> from a XML Document.
   *
   * @param arg_filename filename of the file to be loaded
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @return data loaded: A <code>TableModel</code> containing the data
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public TableModel loadTableModel( String arg_filename, RecordSpec arg_record_spec ) {
    return readTableModel( new File( null_arg( arg_filename ) ), arg_record_spec );
  }

  /**
   * Generates a <code>javax.swing.table.TableModel</code> from a XML Document stored in an input stream.
   *
   * @param arg_in <code>InputStream</code> the document to be parsed is available from
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @return data loaded: A <code>TableModel</code> containing the data
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public TableModel loadTableModel( InputStream arg_in, RecordSpec arg_record_spec ) {
    return readTableModel( arg_in, nullcheck( arg_record_spec ) );
  }

  /**
   * Generates a <code>javax.swing.table.TableModel</code> from a XML Document coming as an <code>InputSource</code>.
   *
   * @param arg_inputsource the <code>InputSource</code> to be parsed
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @return data loaded: A <code>TableModel</code> containing the data
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public TableModel loadTableModel( InputSource arg_inputsource, RecordSpec arg_record_spec ) {
    return readTableModel( arg_inputsource, nullcheck( arg_record_spec ) );
  }

  /**
   * Generates a <code>javax.swing.table.TableModel</code> from a XML Document
   * from a URI.
   *
   * @param arg_uri the URI of the resource to be read
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @return data loaded: A <code>TableModel</code> containing the data
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public TableModel loadTableModelFromURI( String arg_uri, RecordSpec arg_record_spec ) {
    return readTableModelFromUri( arg_uri, nullcheck( arg_record_spec ) );
  }

  /**
   * Generates a <code>javax.swing.table.TableModel</code> from a XML Document stored in a String.
   *
   * @param arg_xml String containing a XML document
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @return data loaded: A <code>TableModel</code> containing the data
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public TableModel loadTableModelFromString( String arg_xml, RecordSpec arg_record_spec ) {
    return readTableModelFromString( arg_xml, nullcheck( arg_record_spec ) );
  }

  private final TableModel readTableModel( File arg_file, RecordSpec arg_record_spec ) {
    File file = (File)null_arg(arg_file);
    XmlInputHandler xmlinput = tableModelHandler( arg_record_spec );
    xmlinput.loadSaxFile( file );
    return extractTableModel( xmlinput );
  }

  private final TableModel readTableModel( InputStream arg_in, RecordSpec arg_record_spec ) {
    InputStream in = (InputStream)null_arg( arg_in );
    XmlInputHandler xmlinput = tableModelHandler( arg_record_spec );
    xmlinput.loadSaxInputStream( in );
    return extractTableModel( xmlinput );
  }

  private final TableModel readTableModel( InputSource arg_inputsource, RecordSpec arg_record_spec ) {
    InputSource inputsource = (InputSource)null_arg( arg_inputsource );
    XmlInputHandler xmlinput = tableModelHandler( arg_record_spec );
    xmlinput.loadSaxInputSource( inputsource );
    return extractTableModel( xmlinput );
  }

  private final TableModel readTableModelFromUri( String arg_uri, RecordSpec arg_record_spec ) {
    String uri = null_arg( arg_uri );
    XmlInputHandler xmlinput = tableModelHandler( arg_record_spec );
    xmlinput.loadSaxURI( uri );
    return extractTableModel( xmlinput );
  }

  private final TableModel readTableModelFromString( String arg_xml, RecordSpec arg_record_spec ) {
    String xml = null_arg( arg_xml );
    XmlInputHandler xmlinput = tableModelHandler( arg_record_spec );
    xmlinput.loadSaxFromString( xml );
    return extractTableModel( xmlinput );
  }

  /**
   * Generates a <code>ResultSet</code> from an XML document.
   *
   * @param arg_file file to be loaded
   * @return data loaded: A <code>ResultSet</code> containing the data
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public ResultSet loadResultSet( File arg_file ) {
    return readResultSet( arg_file, null );
  }

  /*
   * Generates a <code>ResultSet</code> from an XML document.
   *
   * @param arg_filename filename of the file to be loaded
   * @return data loaded: A <code>ResultSet</code> containing the data
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public ResultSet loadResultSet( String arg_filename ) {
    return readResultSet( new File( null_arg( arg_filename ) ), null );
  }

  /**
   * Generates a <code>ResultSet</code> from an XML document available from
   * an input stream.
   *
   * @param arg_in <code>InputStream</code> the file to be loaded is available from
   * @return data loaded: A <code>ResultSet</code> containing the data
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public ResultSet loadResultSet( InputStream arg_in ) {
    return readResultSet( arg_in, null );
  }

  /**
   * Generates a <code>ResultSet</code> from an XML document available from
   * an <code>InputSource</code>.
   *
   * @param arg_inputsource the <code>InputSource</code> to be loaded
   * @return data loaded: A <code>ResultSet</code> containing the data
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public ResultSet loadResultSet( InputSource arg_inputsource ) {
    return readResultSet( arg_inputsource, null );
  }

  /**
   * Generates a <code>ResultSet</code> from an XML document from a URI.
   *
   * @param arg_uri the URI of the resource to be read
   * @return data loaded: A <code>ResultSet</code> containing the data
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public ResultSet loadResultSetFromURI( String arg_uri ) {
    return readResultSetFromUri( arg_uri, null );
  }

  /**
   * Generates a <code>ResultSet</code> from an XML document stored in a String.
   *
   * @param arg_xml String containing a XML document
   * @return data loaded: A <code>ResultSet</code> containing the data
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public ResultSet loadResultSetFromString( String arg_xml ) {
    return readResultSetFromString( arg_xml, null );
  }

  /**
   * Generates a <code>ResultSet</code> from an XML document.
   *
   * @param arg_file file to be loaded
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @return data loaded: A <code>ResultSet</code> containing the data
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public ResultSet loadResultSet( File arg_file, RecordSpec arg_record_spec ) {
    return readResultSet( arg_file, nullcheck( arg_record_spec ) );
  }

  /**
   * Generates a <code>ResultSet</code> from an XML document.
   *
   * @param arg_filename filename of the file to be loaded
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @return data loaded: A <code>ResultSet</code> containing the data
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public ResultSet loadResultSet( String arg_filename, RecordSpec arg_record_spec ) {
    return readResultSet( new File( null_arg( arg_filename ) ), arg_record_spec );
  }

  /**
   * Generates a <code>ResultSet</code> from an XML document available from
   * an input stream.
   *
   * @param arg_in <code>InputStream</code> the document to be parsed is available from
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @return data loaded: A <code>ResultSet</code> containing the data
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public ResultSet loadResultSet( InputStream arg_in, RecordSpec arg_record_spec ) {
    return readResultSet( arg_in, nullcheck( arg_record_spec ) );
  }

  /**
   * Generates a <code>ResultSet</code> from an XML document available from
   * an <code>InputSource</code>.
   *
   * @param arg_inputsource the <code>InputSource</code> to be loaded
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @return data loaded: A <code>ResultSet</code> containing the data
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public ResultSet loadResultSet( InputSource arg_inputsource, RecordSpec arg_record_spec ) {
    return readResultSet( arg_inputsource, nullcheck( arg_record_spec ) );
  }

  /**
   * Generates a <code>ResultSet</code> from an XML document from a URI.
   *
   * @param arg_uri the URI of the resource to be read
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @return data loaded: A <code>ResultSet</code> containing the data
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public ResultSet loadResultSetFromURI( String arg_uri, RecordSpec arg_record_spec ) {
    return readResultSetFromUri( arg_uri, nullcheck( arg_record_spec ) );
  }

  /**
   * Generates a <code>ResultSet</code> from an XML document stored in a String.
   *
   * @param arg_xml String containing a XML document
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @return data loaded: A <code>ResultSet</code> containing the data
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public ResultSet loadResultSetFromString( String arg_xml, RecordSpec arg_record_spec ) {
    return readResultSetFromString( arg_xml, nullcheck( arg_record_spec ) );
  }

  private final ResultSet readResultSet( File arg_file, RecordSpec arg_record_spec ) {
    File file = (File)null_arg(arg_file);
    XmlInputHandler xmlinput = resultSetHandler( arg_record_spec );
    xmlinput.loadSaxFile( file );
    return extractResultSet( xmlinput );
  }

  private final ResultSet readResultSet( InputStream arg_in, RecordSpec arg_record_spec ) {
    InputStream in = (InputStream)null_arg( arg_in );
    XmlInputHandler xmlinput = resultSetHandler( arg_record_spec );
    xmlinput.loadSaxInputStream( in );
    return extractResultSet( xmlinput );
  }

  private final ResultSet readResultSet( InputSource arg_inputsource, RecordSpec arg_record_spec ) {
    InputSource inputsource = (InputSource)null_arg( arg_inputsource );
    XmlInputHandler xmlinput = resultSetHandler( arg_record_spec );
    xmlinput.loadSaxInputSource( inputsource );
    return extractResultSet( xmlinput );
  }

  private final ResultSet readResultSetFromUri( String arg_uri, RecordSpec arg_record_spec ) {
    String uri = null_arg( arg_uri );
    XmlInputHandler xmlinput = resultSetHandler( arg_record_spec );
    xmlinput.loadSaxURI( uri );
    return extractResultSet( xmlinput );
  }

  private final ResultSet readResultSetFromString( String arg_xml, RecordSpec arg_record_spec ) {
    String xml = null_arg( arg_xml );
    XmlInputHandler xmlinput = resultSetHandler( arg_record_spec );
    xmlinput.loadSaxFromString( xml );
    return extractResultSet( xmlinput );
  }

  /**
   * Generates a <code>List</code> of Java Beans from an XML document.
   *
   * @param arg_file file to be loaded
   * @param arg_beanspec <code>BeanSpec</code> associated with the Bean class
   * @return data loaded: A <code>List</code> of Java Bean instances of the type specified with the <code>BeanSpec</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List loadBeans( File arg_file, BeanSpec arg_beanspec ) {
    return readBeans( arg_file, null, (BeanSpec)null_arg( arg_beanspec ) );
  }

  /*
   * Generates a <code>List</code> of Java Beans from an XML document.
   *
   * @param arg_filename filename of the file to be loaded
   * @param arg_beanspec <code>BeanSpec</code> associated with the Bean class
   * @return data loaded: A <code>List</code> of Java Bean instances of the type specified with the <code>BeanSpec</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List loadBeans( String arg_filename, BeanSpec arg_beanspec ) {
    return readBeans( new File( null_arg( arg_filename ) ), null, (BeanSpec)null_arg( arg_beanspec ) );
  }

  /**
   * Generates a <code>List</code> of Java Beans from an XML document available
   * from an input stream.
   *
   * @param arg_in <code>InputStream</code> the file to be loaded is available from
   * @param arg_beanspec <code>BeanSpec</code> associated with the Bean class
   * @return data loaded: A <code>List</code> of Java Bean instances of the type specified with the <code>BeanSpec</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List loadBeans( InputStream arg_in, BeanSpec arg_beanspec ) {
    return readBeans( arg_in, null, (BeanSpec)null_arg( arg_beanspec ) );
  }

  /**
   * Generates a <code>List</code> of Java Beans from an XML document coming as an
   * <code>InputSource</code>.
   *
   * @param arg_inputsource the <code>InputSource</code> to be loaded
   * @param arg_beanspec <code>BeanSpec</code> associated with the Bean class
   * @return data loaded: A <code>List</code> of Java Bean instances of the type specified with the <code>BeanSpec</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List loadBeans( InputSource arg_inputsource, BeanSpec arg_beanspec ) {
    return readBeans( arg_inputsource, null, (BeanSpec)null_arg( arg_beanspec ) );
  }

  /**
   * Generates a <code>List</code> of Java Beans from an XML document from a URI.
   *
   * @param arg_uri the URI of the resource to be read
   * @param arg_beanspec <code>BeanSpec</code> associated with the Bean class
   * @return data loaded: A <code>List</code> of Java Bean instances of the type specified with the <code>BeanSpec</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List loadBeansFromURI( String arg_uri, BeanSpec arg_beanspec ) {
    return readBeansFromUri( arg_uri, null, (BeanSpec)null_arg( arg_beanspec ) );
  }

  /**
   * Generates a <code>List</code> of Java Beans from an XML document stored
   * in a String.
   *
   * @param arg_xml String containing a XML document
   * @param arg_beanspec <code>BeanSpec</code> associated with the Bean class
   * @return data loaded: A <code>List</code> of Java Bean instances of the type specified with the <code>BeanSpec</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List loadBeansFromString( String arg_xml, BeanSpec arg_beanspec ) {
    return readBeansFromString( arg_xml, null, (BeanSpec)null_arg( arg_beanspec ) );
  }

  /**
   * Generates a <code>List</code> of Java Beans from an XML document.
   *
   * @param arg_file file to be loaded
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @param arg_beanspec <code>BeanSpec</code> associated with the Bean class
   * @return data loaded: A <code>List</code> of Java Bean instances of the type specified with the <code>BeanSpec</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List loadBeans( File arg_file, RecordSpec arg_record_spec, BeanSpec arg_beanspec ) {
    return readBeans( arg_file, (RecordSpec)null_arg( arg_record_spec ), (BeanSpec)null_arg( arg_beanspec ) );
  }

  /**
   * Generates a <code>List</code> of Java Beans from an XML document.
   *
   * @param arg_filename filename of the file to be loaded
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @param arg_beanspec <code>BeanSpec</code> associated with the Bean class
   * @return data loaded: A <code>List</code> of Java Bean instances of the type specified with the <code>BeanSpec</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List loadBeans( String arg_filename, RecordSpec arg_record_spec, BeanSpec arg_beanspec ) {
    return readBeans( new File( null_arg( arg_filename ) ), (RecordSpec)null_arg( arg_record_spec ), (BeanSpec)null_arg( arg_beanspec ) );
  }

  /**
   * Generates a <code>List</code> of Java Beans from an XML document available
   * from an input stream.
   *
   * @param arg_in <code>InputStream</code> the document to be parsed is available from
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @param arg_beanspec <code>BeanSpec</code> associated with the Bean class
   * @return data loaded: A <code>List</code> of Java Bean instances of the type specified with the <code>BeanSpec</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List loadBeans( InputStream arg_in, RecordSpec arg_record_spec, BeanSpec arg_beanspec ) {
    return readBeans( arg_in, (RecordSpec)null_arg( arg_record_spec ), (BeanSpec)null_arg( arg_beanspec ) );
  }

  /**
   * Generates a <code>List</code> of Java Beans from an XML document coming as an
   * <code>InputSource</code>.
   *
   * @param arg_inputsource the <code>InputSource</code> to be loaded
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @param arg_beanspec <code>BeanSpec</code> associated with the Bean class
   * @return data loaded: A <code>List</code> of Java Bean instances of the type specified with the <code>BeanSpec</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List loadBeans( InputSource arg_inputsource, RecordSpec arg_record_spec, BeanSpec arg_beanspec ) {
    return readBeans( arg_inputsource, (RecordSpec)null_arg( arg_record_spec ), (BeanSpec)null_arg( arg_beanspec ) );
  }

  /**
   * Generates a <code>List</code> of Java Beans from an XML document from a URI.
   *
   * @param arg_uri the URI of the resource to be read
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @param arg_beanspec <code>BeanSpec</code> associated with the Bean class
   * @return data loaded: A <code>List</code> of Java Bean instances of the type specified with the <code>BeanSpec</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List loadBeansFromURI( String arg_uri, RecordSpec arg_record_spec, BeanSpec arg_beanspec ) {
    return readBeansFromUri( arg_uri, (RecordSpec)null_arg( arg_record_spec ), (BeanSpec)null_arg( arg_beanspec ) );
  }

  /**
   * Generates a <code>List</code> of Java Beans from an XML document stored
   * in a String.
   *
   * @param arg_xml String containing a XML document
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @param arg_beanspec <code>BeanSpec</code> associated with the Bean class
   * @return data loaded: A <code>List</code> of Java Bean instances of the type specified with the <code>BeanSpec</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public List loadBeansFromString( String arg_xml, RecordSpec arg_record_spec, BeanSpec arg_beanspec ) {
    return readBeansFromString( arg_xml, (RecordSpec)null_arg( arg_record_spec ), (BeanSpec)null_arg( arg_beanspec ) );
  }

  private final List readBeans( File arg_file, RecordSpec arg_record_spec, BeanSpec arg_beanspec ) {
    File file = (File)null_arg(arg_file);
    XmlInputHandler xmlinput = beanHandler( arg_record_spec, arg_beanspec );
    xmlinput.loadSaxFile( file );
    return extractBeans( xmlinput );
  }

  private final List readBeans( InputStream arg_in, RecordSpec arg_record_spec, BeanSpec arg_beanspec ) {
    InputStream in = (InputStream)null_arg( arg_in );
    XmlInputHandler xmlinput = beanHandler( arg_record_spec, arg_beanspec );
    xmlinput.loadSaxInputStream( in );
    return extractBeans( xmlinput );
  }

  private final List readBeans( InputSource arg_inputsource, RecordSpec arg_record_spec, BeanSpec arg_beanspec ) {
    InputSource inputsource = (InputSource)null_arg( arg_inputsource );
    XmlInputHandler xmlinput = beanHandler( arg_record_spec, arg_beanspec );
    xmlinput.loadSaxInputSource( inputsource );
    return extractBeans( xmlinput );
  }

  private final List readBeansFromUri( String arg_uri, RecordSpec arg_record_spec, BeanSpec arg_beanspec ) {
    String uri = null_arg( arg_uri );
    XmlInputHandler xmlinput = beanHandler( arg_record_spec, arg_beanspec );
    xmlinput.loadSaxURI( uri );
    return extractBeans( xmlinput );
  }

  private final List readBeansFromString( String arg_xml, RecordSpec arg_record_spec, BeanSpec arg_beanspec ) {
    String xml = null_arg( arg_xml );
    XmlInputHandler xmlinput = beanHandler( arg_record_spec, arg_beanspec );
    xmlinput.loadSaxFromString( xml );
    return extractBeans( xmlinput );
  }

  /**
   * Reads data from a file into a custom data structure.
   *
   * @param arg_file file to be loaded
   * @param arg_recordlistener totally custom <code>RecordListener</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void load( File arg_file, RecordListener arg_recordlistener ) {
    loadRecords( arg_file, null, arg_recordlistener );
  }

  /*
   * Reads data from a file into a custom data structure.
   *
   * @param arg_filename file to be loaded
   * @param arg_recordlistener totally custom <code>RecordListener</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void load( String arg_filename, RecordListener arg_recordlistener ) {
    loadRecords( new File( null_arg( arg_filename ) ), null, arg_recordlistener );
  }

  /**
   * Reads data from an input stream into a custom data structure provided by a
   * <code>RecordListener</code>.
   *
   * @param arg_in <code>InputStream</code> from which the XML data is read
   * @param arg_recordlistener totally custom <code>RecordListener</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void load( InputStream arg_in, RecordListener arg_recordlistener ) {
    loadRecords( arg_in, null, arg_recordlistener );
  }

  /**
   * Reads data from an <code>InputSource</code> into a custom data structure provided by a
   * <code>RecordListener</code>.
   *
   * @param arg_inputsource the <code>InputSource</code> to be loaded
   * @param arg_recordlistener totally custom <code>RecordListener</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void load( InputSource arg_inputsource, RecordListener arg_recordlistener ) {
    loadRecords( arg_inputsource, null, arg_recordlistener );
  }

  /**
   * Reads data from a URI into a custom data structure provided by a
   * <code>RecordListener</code>.
   *
   * @param arg_uri the URI of the resource to be read
   * @param arg_recordlistener totally custom <code>RecordListener</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void loadFromURI( String arg_uri, RecordListener arg_recordlistener ) {
    loadRecordsFromUri( arg_uri, null, arg_recordlistener );
  }

  /**
   * Reads data from a String into a custom data structure provided by a
   * <code>RecordListener</code>.
   *
   * @param arg_xml String containing a XML document
   * @param arg_recordlistener totally custom <code>RecordListener</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void loadFromString( String arg_xml, RecordListener arg_recordlistener ) {
    loadRecordsFromString( arg_xml, null, arg_recordlistener );
  }

  /**
   * Reads data from a file into a custom data structure provided by a
   * <code>RecordListener</code>.
   *
   * @param arg_file file to be loaded
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @param arg_recordlistener totally custom <code>RecordListener</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void load( File arg_file, RecordSpec arg_record_spec, RecordListener arg_recordlistener ) {
    loadRecords( arg_file, nullcheck( arg_record_spec ), arg_recordlistener );
  }

  /**
   * Reads data from a file into a custom data structure provided by a
   * <code>RecordListener</code>.
   *
   * @param arg_filename file to be loaded
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @param arg_recordlistener totally custom <code>RecordListener</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void load( String arg_filename, RecordSpec arg_record_spec, RecordListener arg_recordlistener ) {
    loadRecords( new File( null_arg( arg_filename ) ), nullcheck( arg_record_spec ), arg_recordlistener );
  }

  /**
   * Reads data from an input stream into a custom data structure provided by a
   * <code>RecordListener</code>.
   *
   * @param arg_in <code>InputStream</code> from which the XML data is read
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @param arg_recordlistener totally custom <code>RecordListener</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void load( InputStream arg_in, RecordSpec arg_record_spec, RecordListener arg_recordlistener ) {
    loadRecords( arg_in, nullcheck( arg_record_spec ), arg_recordlistener );
  }

  /**
   * Reads data from an <code>InputSource</code> into a custom data structure provided by a
   * <code>RecordListener</code>.
   *
   * @param arg_inputsource the <code>InputSource</code> to be loaded
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @param arg_recordlistener totally custom <code>RecordListener</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void load( InputSource arg_inputsource, RecordSpec arg_record_spec, RecordListener arg_recordlistener ) {
    loadRecords( arg_inputsource, nullcheck( arg_record_spec ), arg_recordlistener );
  }

  /**
   * Reads data from a URI into a custom data structure provided by a
   * <code>RecordListener</code>.
   *
   * @param arg_uri The URI of the resource to be read
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @param arg_recordlistener totally custom <code>RecordListener</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void loadFromURI( String arg_uri, RecordSpec arg_record_spec, RecordListener arg_recordlistener ) {
    loadRecordsFromUri( arg_uri, nullcheck( arg_record_spec ), arg_recordlistener );
  }

  /**
   * Reads data from a String into a custom data structure provided by a
   * <code>RecordListener</code>.
   *
   * @param arg_xml String containing a XML document
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be loaded
   * @param arg_recordlistener totally custom <code>RecordListener</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void loadFromString( String arg_xml, RecordSpec arg_record_spec, RecordListener arg_recordlistener ) {
    loadRecordsFromString( arg_xml, nullcheck( arg_record_spec ), arg_recordlistener );
  }

  private final void loadRecords( File arg_file, RecordSpec arg_record_spec, RecordListener arg_recordlistener ) {
    File file = (File)null_arg(arg_file);
    listenerHandler( arg_record_spec, arg_recordlistener ).loadSaxFile( file );
  }

  private final void loadRecords( InputStream arg_in, RecordSpec arg_record_spec, RecordListener arg_recordlistener ) {
    InputStream in = (InputStream)null_arg( arg_in );
    listenerHandler( arg_record_spec, arg_recordlistener ).loadSaxInputStream( in );
  }

  private final void loadRecords( InputSource arg_inputsource, RecordSpec arg_record_spec, RecordListener arg_recordlistener ) {
    InputSource inputsource = (InputSource)null_arg( arg_inputsource );
    listenerHandler( arg_record_spec, arg_recordlistener ).loadSaxInputSource( inputsource );
  }

  private final void loadRecordsFromUri( String arg_uri, RecordSpec arg_record_spec, RecordListener arg_recordlistener ) {
    String uri = null_arg( arg_uri );
    listenerHandler( arg_record_spec, arg_recordlistener ).loadSaxURI( uri );
  }

  private final void loadRecordsFromString( String arg_xml, RecordSpec arg_record_spec, RecordListener arg_recordlistener ) {
    String xml = null_arg( arg_xml );
    listenerHandler( arg_record_spec, arg_recordlistener ).loadSaxFromString( xml );
  }

  /**
   * Saves a <code>List</code> of <code>String</code>[] arrays to an XML file.
   *
   * @param arg_file file to be saved
   * @param arg_data the <code>String</code>[] data to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void save( File arg_file, List arg_data ) {
    writeList( arg_file, null, arg_data );
  }

  /*
   * Saves a <code>List</code> of <code>String</code>[] arrays to an XML file.
   *
   * @param arg_filename filename of the file to be saved
   * @param arg_data the <code>String</code>[] data to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void save( String arg_filename, List arg_data ) {
    writeList( new File( null_arg( arg_filename ) ), null, arg_data );
  }

  /**
   * Saves a <code>List</code> of <code>String</code>[] arrays to an XML document written
   * to an output stream.
   *
   * @param arg_out an <code>OutputStream</code>
   * @param arg_data the <code>String</code>[] data to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void save( OutputStream arg_out, List arg_data ) {
    writeList( arg_out, null, arg_data );
  }

  /**
   * Saves a <code>List</code> of <code>String</code>[] arrays to a String.
   *
   * @param arg_data the <code>String</code>[] data to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public String saveToString( List arg_data ) {
    return writeListToString( null, arg_data );
  }

  /**
   * Saves a <code>List</code> of <code>String</code>[] arrays to an XML file.
   *
   * @param arg_file file to be saved
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be saved
   * @param arg_data the <code>String</code>[] data to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void save( File arg_file, RecordSpec arg_record_spec, List arg_data ) {
    writeList( arg_file, nullcheck( arg_record_spec ), arg_data );
  }

  /**
   * Saves a <code>List</code> of <code>String</code>[] arrays to an XML document file.
   *
   * @param arg_filename filename of the file to be saved
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be saved
   * @param arg_data the <code>String</code>[] data to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void save( String arg_filename, RecordSpec arg_record_spec, List arg_data ) {
    writeList( new File( null_arg( arg_filename ) ), nullcheck( arg_record_spec ), arg_data );
  }

  /**
   * Saves a <code>List</code> of <code>String</code>[] arrays to a XML document written
   * to an output stream.
   *
   * @param arg_out an <code>OutputStream</code>
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be saved
   * @param arg_data the <code>String</code>[] data to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void save( OutputStream arg_out, RecordSpec arg_record_spec, List arg_data ) {
    writeList( arg_out, nullcheck( arg_record_spec ), arg_data );
  }

  /**
   * Saves a <code>List</code> of <code>String</code>[] arrays to a String
   * containing a XML document.
   *
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be saved
   * @param arg_data the <code>String</code>[] data to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public String saveToString( RecordSpec arg_record_spec, List arg_data ) {
    return writeListToString( nullcheck( arg_record_spec ), arg_data );
  }

  private final void writeList( File arg_file, RecordSpec arg_record_spec, List arg_data ) {
    File file = (File)null_arg(arg_file);
    listOutputHandler( arg_record_spec, arg_data ).saveFile( file );
  }

  private final void writeList( OutputStream arg_out, RecordSpec arg_record_spec, List arg_data ) {
    OutputStream out = (OutputStream)null_arg( arg_out );
    listOutputHandler( arg_record_spec, arg_data ).saveOutputStream( out );
  }

  private final String writeListToString( RecordSpec arg_record_spec, List arg_data ) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream( arg_data.size()*ESTIMATED_BYTES_PER_RECORD );
    listOutputHandler( arg_record_spec, arg_data ).saveOutputStream( baos );
    String str = toEncodedString( baos );
    closeStream( baos, stringArrayRecordProviderType );
    return str;
  }

  /**
   * Saves a <code>List</code> of <code>List</code> of <code>String</code> instances to an XML file.
   *
   * @param arg_file file to be saved
   * @param arg_data the <code>List</code> of <code>List</code> of <code>String</code> instances to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void saveAsLists( File arg_file, List arg_data ) {
    writeLists( arg_file, null, arg_data );
  }

  /*
   * Saves a <code>List</code> of <code>List</code> of <code>String</code> instances to an XML file.
   *
   * @param arg_filename filename of the file to be saved
   * @param arg_data the <code>List</code> of <code>List</code> of <code>String</code> instances to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void saveAsLists( String arg_filename, List arg_data ) {
    writeLists( new File( null_arg( arg_filename ) ), null, arg_data );
  }

  /**
   * Saves a <code>List</code> of <code>List</code> of <code>String</code> instances to an XML document written
   * to an output stream.
   *
   * @param arg_out an <code>OutputStream</code>
   * @param arg_data the <code>List</code> of <code>List</code> of <code>String</code> instances to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void saveAsLists( OutputStream arg_out, List arg_data ) {
    writeLists( arg_out, null, arg_data );
  }

  /**
   * Saves a <code>List</code> of <code>List</code> of <code>String</code> instances to a String.
   *
   * @param arg_data the <code>List</code> of <code>List</code> of <code>String</code> instances to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public String saveAsListsToString( List arg_data ) {
    return writeListsToString( null, arg_data );
  }

  /**
   * Saves a <code>List</code> of <code>List</code> of <code>String</code> instances to an XML file.
   *
   * @param arg_file file to be saved
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be saved
   * @param arg_data the <code>List</code> of <code>List</code> of <code>String</code> instances to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void saveAsLists( File arg_file, RecordSpec arg_record_spec, List arg_data ) {
    writeLists( (File)null_arg(arg_file), nullcheck( arg_record_spec ), arg_data );
  }

  /**
   * Saves a <code>List</code> of <code>List</code> of <code>String</code> instances to an XML document file.
   *
   * @param arg_filename filename of the file to be saved
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be saved
   * @param arg_data the <code>List</code> of <code>List</code> of <code>String</code> instances to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void saveAsLists( String arg_filename, RecordSpec arg_record_spec, List arg_data ) {
    writeLists( new File( null_arg( arg_filename ) ), nullcheck( arg_record_spec ), arg_data );
  }

  /**
   * Saves a <code>List</code> of <code>List</code> of <code>String</code> instances to a XML document written
   * to an output stream.
   *
   * @param arg_out an <code>OutputStream</code>
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be saved
   * @param arg_data the <code>List</code> of <code>List</code> of <code>String</code> instances to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void saveAsLists( OutputStream arg_out, RecordSpec arg_record_spec, List arg_data ) {
    writeLists( arg_out, nullcheck( arg_record_spec ), arg_data );
  }

  /**
   * Saves a <code>List</code> of <code>List</code> of <code>String</code> instances to a String
   * containing a XML document.
   *
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be saved
   * @param arg_data the <code>List</code> of <code>List</code> of <code>String</code> instances to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public String saveAsListsToString( RecordSpec arg_record_spec, List arg_data ) {
    return writeListsToString( nullcheck( arg_record_spec ), arg_data );
  }

  private final void writeLists( File arg_file, RecordSpec arg_record_spec, List arg_data ) {
    File file = (File)null_arg(arg_file);
    listsOutputHandler( arg_record_spec, arg_data ).saveFile( file );
  }

  private final void writeLists( OutputStream arg_out, RecordSpec arg_record_spec, List arg_data ) {
    OutputStream out = (OutputStream)null_arg( arg_out );
    listsOutputHandler( arg_record_spec, arg_data ).saveOutputStream( out );
  }

  private final String writeListsToString( RecordSpec arg_record_spec, List arg_data ) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream( arg_data.size()*ESTIMATED_BYTES_PER_RECORD );
    listsOutputHandler( arg_record_spec, arg_data ).saveOutputStream( baos );
    String str = toEncodedString( baos );
    closeStream( baos, stringListRecordProviderType );
    return str;
  }

  /**
   * Saves a <code>javax.swing.table.TableModel</code> to an XML file.
   *
   * @param arg_file file to be saved
   * @param arg_tm the <code>TableModel</code> data to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void saveTableModel( File arg_file, TableModel arg_tm ) {
    writeTableModel( arg_file, null, arg_tm );
  }

  /*
   * Saves a <code>javax.swing.table.TableModel</code> to an XML file.
   *
   * @param arg_filename filename of the file to be saved
   * @param arg_tm the <code>TableModel</code> data to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void saveTableModel( String arg_filename, TableModel arg_tm ) {
    writeTableModel( new File( null_arg( arg_filename ) ), null, arg_tm );
  }

  /**
   * Saves a <code>javax.swing.table.TableModel</code> to an XML document
   * written to an output stream.
   *
   * @param arg_out an <code>OutputStream</code>
   * @param arg_tm the <code>TableModel</code> data to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void saveTableModel( OutputStream arg_out, TableModel arg_tm ) {
    writeTableModel( arg_out, null, arg_tm );
  }

  /**
   * Saves a <code>javax.swing.table.TableModel</code> to a String.
   *
   * @param arg_tm the <code>TableModel</code> to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public String saveTableModelToString( TableModel arg_tm ) {
    return writeTableModelToString( null, arg_tm );
  }

  /**
   * Saves a <code>javax.swing.table.TableModel</code> to an XML file.
   *
   * @param arg_file file to be saved
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be saved
   * @param arg_tm the <code>TableModel</code> data to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void saveTableModel( File arg_file, RecordSpec arg_record_spec, TableModel arg_tm ) {
    writeTableModel( arg_file, nullcheck( arg_record_spec ), arg_tm );
  }

  /**
   * Saves a <code>javax.swing.table.TableModel</code> to an XML document file.
   *
   * @param arg_filename filename of the file to be saved
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be saved
   * @param arg_tm the <code>TableModel</code> data to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void saveTableModel( String arg_filename, RecordSpec arg_record_spec, TableModel arg_tm ) {
    writeTableModel( new File( null_arg( arg_filename ) ), nullcheck( arg_record_spec ), arg_tm );
  }

  /**
   * Saves a <code>javax.swing.table.TableModel</code> to a XML document
   * written to an output stream.
   *
   * @param arg_out an <code>OutputStream</code>
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be saved
   * @param arg_tm the <code>TableModel</code> data to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void saveTableModel( OutputStream arg_out, RecordSpec arg_record_spec, TableModel arg_tm ) {
    writeTableModel( arg_out, nullcheck( arg_record_spec ), arg_tm );
  }

  /**
   * Saves a <code>javax.swing.table.TableModel</code> to a String containing a
   * XML document.
   *
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be saved
   * @param arg_tm the <code>TableModel</code> data to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public String saveTableModelToString( RecordSpec arg_record_spec, TableModel arg_tm ) {
    return writeTableModelToString( nullcheck( arg_record_spec ), arg_tm );
  }

  private final void writeTableModel( File arg_file, RecordSpec arg_record_spec, TableModel arg_tm ) {
    File file = (File)null_arg(arg_file);
    tableModelOutputHandler( arg_record_spec, arg_tm ).saveFile( file );
  }

  private final void writeTableModel( OutputStream arg_out, RecordSpec arg_record_spec, TableModel arg_tm ) {
    OutputStream out = (OutputStream)null_arg( arg_out );
    tableModelOutputHandler( arg_record_spec, arg_tm ).saveOutputStream( out );
  }

  private final String writeTableModelToString( RecordSpec arg_record_spec, TableModel arg_tm ) {
    TableModel tm = (TableModel)null_arg(arg_tm);
    ByteArrayOutputStream baos = new ByteArrayOutputStream( tm.getRowCount()*ESTIMATED_BYTES_PER_RECORD );
    tableModelOutputHandler( arg_record_spec, tm ).saveOutputStream( baos );
    String str = toEncodedString( baos );
    closeStream( baos, tableModelRecordProviderType );
    return str;
  }

  /**
   * Saves a <code>java.sql.ResultSet</code> to an XML file.
   *
   * @param arg_file file to be saved
   * @param arg_rs the <code>ResultSet</code> data to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void saveResultSet( File arg_file, ResultSet arg_rs ) {
    writeResultSet( arg_file, null, arg_rs );
  }

  /*
   * Saves a <code>java.sql.ResultSet</code> to an XML file.
   *
   * @param arg_filename filename of the file to be saved
   * @param arg_rs the <code>ResultSet</code> data to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void saveResultSet( String arg_filename, ResultSet arg_rs ) {
    writeResultSet( new File( null_arg( arg_filename ) ), null, arg_rs );
  }

  /**
   * Saves a <code>java.sql.ResultSet</code> to an XML document written
   * to an output stream.
   *
   * @param arg_out an <code>OutputStream</code>
   * @param arg_rs the <code>ResultSet</code> data to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void saveResultSet( OutputStream arg_out, ResultSet arg_rs ) {
    writeResultSet( arg_out, null, arg_rs );
  }

  /**
   * Saves a <code>java.sql.ResultSet</code> to a String.
   *
   * @param arg_rs the <code>ResultSet</code> to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public String saveResultSetToString( ResultSet arg_rs ) {
    return writeResultSetToString( null, arg_rs );
  }

  /**
   * Saves a <code>java.sql.ResultSet</code> to an XML file.
   *
   * @param arg_file file to be saved
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be saved
   * @param arg_rs the <code>ResultSet</code> data to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void saveResultSet( File arg_file, RecordSpec arg_record_spec, ResultSet arg_rs ) {
    writeResultSet( arg_file, nullcheck( arg_record_spec ), arg_rs );
  }

  /**
   * Saves a <code>java.sql.ResultSet</code> to an XML document file.
   *
   * @param arg_filename filename of the file to be saved
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be saved
   * @param arg_rs the <code>ResultSet</code> data to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void saveResultSet( String arg_filename, RecordSpec arg_record_spec, ResultSet arg_rs ) {
    writeResultSet( new File( null_arg( arg_filename ) ) , nullcheck( arg_record_spec ), arg_rs );
  }

  /**
   * Saves a <code>java.sql.ResultSet</code> to a XML document written
   * to an output stream.
   *
   * @param arg_out an <code>OutputStream</code>
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be saved
   * @param arg_rs the <code>ResultSet</code> data to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void saveResultSet( OutputStream arg_out, RecordSpec arg_record_spec, ResultSet arg_rs ) {
    writeResultSet( arg_out, nullcheck( arg_record_spec ), arg_rs );
  }

  /**
   * Saves a <code>java.sql.ResultSet</code> to a String containing a
   * XML document.
   *
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be saved
   * @param arg_rs the <code>ResultSet</code> data to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public String saveResultSetToString( RecordSpec arg_record_spec, ResultSet arg_rs ) {
    return writeResultSetToString( nullcheck( arg_record_spec ), arg_rs );
  }

  private final void writeResultSet( File arg_file, RecordSpec arg_record_spec, ResultSet arg_rs ) {
    File file = (File)null_arg(arg_file);
    resultSetOutputHandler( arg_record_spec, arg_rs ).saveFile( file );
  }

  private final void writeResultSet( OutputStream arg_out, RecordSpec arg_record_spec, ResultSet arg_rs ) {
    OutputStream out = (OutputStream)null_arg( arg_out );
    resultSetOutputHandler( arg_record_spec, arg_rs ).saveOutputStream( out );
  }

  private final String writeResultSetToString( RecordSpec arg_record_spec, ResultSet arg_rs ) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream(ESTIMATED_RECORD_COUNT*ESTIMATED_BYTES_PER_RECORD);
    resultSetOutputHandler( arg_record_spec, arg_rs ).saveOutputStream( baos );
    String str = toEncodedString( baos );
    closeStream( baos, resultSetRecordProviderType );
    return str;
  }

  /**
   * Saves a <code>List</code> of Java Beans to an XML file.
   *
   * @param arg_file file to be saved
   * @param arg_beanspec <code>BeanSpec</code> associated with the Bean class
   * @param arg_beans the <code>List</code> of Java Bean instances to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void saveBeans( File arg_file, BeanSpec arg_beanspec, List arg_beans ) {
    writeBeans( arg_file, null, arg_beanspec, arg_beans );
  }

  /*
   * Saves a <code>List</code> of Java Beans to an XML file.
   *
   * @param arg_filename filename of the file to be saved
   * @param arg_beanspec <code>BeanSpec</code> associated with the Bean class
   * @param arg_beans the <code>List</code> of Java Bean instances to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void saveBeans( String arg_filename, BeanSpec arg_beanspec, List arg_beans ) {
    writeBeans( new File( null_arg( arg_filename ) ), null, arg_beanspec, arg_beans );
  }

  /**
   * Saves a <code>List</code> of Java Beans to an XML document written
   * to an output stream.
   *
   * @param arg_out an <code>OutputStream</code>
   * @param arg_beanspec <code>BeanSpec</code> associated with the Bean class
   * @param arg_beans the <code>List</code> of Java Bean instances to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void saveBeans( OutputStream arg_out, BeanSpec arg_beanspec, List arg_beans ) {
    writeBeans( arg_out, null, arg_beanspec, arg_beans );
  }

  /**
   * Saves a <code>List</code> of Java Beans to a String.
   *
   * @param arg_beanspec <code>BeanSpec</code> associated with the Bean class
   * @param arg_beans the <code>List</code> of Java Bean instances to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public String saveBeansToString( BeanSpec arg_beanspec, List arg_beans ) {
    return writeBeansToString( null, arg_beanspec, arg_beans );
  }

  /**
   * Saves a <code>List</code> of Java Beans to an XML file.
   *
   * @param arg_file file to be saved
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be saved
   * @param arg_beanspec <code>BeanSpec</code> associated with the Bean class
   * @param arg_beans the <code>List</code> of Java Bean instances to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void saveBeans( File arg_file, RecordSpec arg_record_spec, BeanSpec arg_beanspec, List arg_beans ) {
    writeBeans( arg_file, nullcheck( arg_record_spec ), arg_beanspec, arg_beans );
  }

  /**
   * Saves a <code>List</code> of Java Beans to an XML document file.
   *
   * @param arg_filename filename of the file to be saved
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be saved
   * @param arg_beanspec <code>BeanSpec</code> associated with the Bean class
   * @param arg_beans the <code>List</code> of Java Bean instances to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void saveBeans( String arg_filename, RecordSpec arg_record_spec, BeanSpec arg_beanspec, List arg_beans ) {
    writeBeans( new File( null_arg( arg_filename ) ), nullcheck( arg_record_spec ), arg_beanspec, arg_beans );
  }

  /**
   * Saves a <code>List</code> of Java Beans to a XML document written
   * to an output stream.
   *
   * @param arg_out an <code>OutputStream</code>
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be saved
   * @param arg_beanspec <code>BeanSpec</code> associated with the Bean class
   * @param arg_beans the <code>List</code> of Java Bean instances to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void saveBeans( OutputStream arg_out, RecordSpec arg_record_spec, BeanSpec arg_beanspec, List arg_beans ) {
    writeBeans( arg_out, nullcheck( arg_record_spec ), arg_beanspec, arg_beans );
  }

  /**
   * Saves a <code>List</code> of Java Beans to a String containing a
   * XML document.
   *
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be saved
   * @param arg_beanspec <code>BeanSpec</code> associated with the Bean class
   * @param arg_beans the <code>List</code> of Java Bean instances to be saved
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public String saveBeansToString( RecordSpec arg_record_spec, BeanSpec arg_beanspec, List arg_beans ) {
    return writeBeansToString( nullcheck( arg_record_spec ), arg_beanspec, arg_beans );
  }

  private final void writeBeans( File arg_file, RecordSpec arg_record_spec, BeanSpec arg_beanspec, List arg_beans ) {
    File file = (File)null_arg(arg_file );
    beansOutputHandler( arg_record_spec, arg_beanspec, arg_beans ).saveFile( file );
  }

  private final void writeBeans( OutputStream arg_out, RecordSpec arg_record_spec, BeanSpec arg_beanspec, List arg_beans ) {
    OutputStream out = (OutputStream)null_arg( arg_out );
    beansOutputHandler( arg_record_spec, arg_beanspec, arg_beans ).saveOutputStream( out );
  }

  private final String writeBeansToString( RecordSpec arg_record_spec, BeanSpec arg_beanspec, List arg_beans ) {
    List beans = (List)null_arg( arg_beans );
    XmlOutputHandler oh =  beansOutputHandler( arg_record_spec, arg_beanspec, beans );
    ByteArrayOutputStream baos = new ByteArrayOutputStream( beans.size()*ESTIMATED_BYTES_PER_RECORD );
    oh.saveOutputStream( baos );
    String str = toEncodedString( baos );
    closeStream( baos, messages[0] );
    return str;
  }

  /**
   * Saves records to a file using a record provider.
   *
   * @param arg_file file to be saved
   * @param arg_rp totally custom <code>RecordProvider</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void save( File arg_file, RecordProvider arg_rp ) {
    writeRecords( arg_file, null, arg_rp );
  }

  /*
   * Saves records to a file using a record provider.
   *
   * @param arg_filename file to be saved
   * @param arg_rp totally custom <code>RecordProvider</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void save( String arg_filename, RecordProvider arg_rp ) {
    writeRecords( new File( null_arg( arg_filename ) ), null, arg_rp );
  }

  /**
   * Saves records to an output stream using a record provider.
   *
   * @param arg_out an <code>OutputStream</code>
   * @param arg_rp totally custom <code>RecordProvider</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void save( OutputStream arg_out, RecordProvider arg_rp ) {
    writeRecords( arg_out, null, arg_rp );
  }

  /**
   * Saves records to a String using a record provider.
   *
   * @param arg_rp totally custom <code>RecordProvider</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public String saveToString( RecordProvider arg_rp ) {
    return writeRecordsToString( null, arg_rp );
  }

  /*
   * Saves records to a file using a record provider.
   *
   * @param arg_file file to be saved
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be saved
   * @param arg_rp totally custom <code>RecordProvider</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void save( File arg_file, RecordSpec arg_record_spec, RecordProvider arg_rp ) {
    writeRecords( arg_file, nullcheck( arg_record_spec ) , arg_rp );
  }

  /*
   * Saves records to a file using a record provider.
   *
   * @param arg_filename file to be saved
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be saved
   * @param arg_rp totally custom <code>RecordProvider</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void save( String arg_filename, RecordSpec arg_record_spec, RecordProvider arg_rp ) {
    save( new File( null_arg( arg_filename ) ), nullcheck( arg_record_spec ) , arg_rp );
  }

  /**
   * Saves records to an output stream using a record provider.
   *
   * @param arg_out an <code>OutputStream</code>
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be saved
   * @param arg_rp totally custom <code>RecordProvider</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public void save( OutputStream arg_out, RecordSpec arg_record_spec, RecordProvider arg_rp ) {
    writeRecords( arg_out, nullcheck( arg_record_spec ), arg_rp );
  }

  /*
   * Saves records to a String using a record provider.
   *
   * @param arg_record_spec <code>RecordSpec</code> associated with the data to be saved
   * @param arg_rp totally custom <code>RecordProvider</code>
   * @exception XmlManagerException if an I/O or parse error occurred
   */
  public String saveToString( RecordSpec arg_record_spec, RecordProvider arg_rp ) {
    return writeRecordsToString( nullcheck( arg_record_spec ), arg_rp );
  }

  private final void writeRecords( File arg_file, RecordSpec arg_record_spec, RecordProvider arg_rp ) {
    File file = (File)null_arg(arg_file);
    recordProviderOutputHandler( arg_record_spec, arg_rp ).saveFile( file );
  }

  private final void writeRecords( OutputStream arg_out, RecordSpec arg_record_spec, RecordProvider arg_rp ) {
    OutputStream out = (OutputStream)null_arg(arg_out);
    recordProviderOutputHandler( arg_record_spec, arg_rp ).saveOutputStream( out );
  }

  private final String writeRecordsToString( RecordSpec arg_record_spec, RecordProvider arg_rp ) {
    XmlOutputHandler oh = recordProviderOutputHandler( arg_record_spec, arg_rp );
    ByteArrayOutputStream baos = new ByteArrayOutputStream(ESTIMATED_RECORD_COUNT*ESTIMATED_BYTES_PER_RECORD);
    oh.saveOutputStream( baos );
    String str = toEncodedString( baos );
    closeStream( baos, messages[11] );
    return str;
  }

  /**
   * Tests whether the last load started on this thread has finished.
   *
   */
  public boolean isLoadFinished() {
    XmlInputHandler xmlinput = (XmlInputHandler)this.inputHandlerHolder.get();
    boolean finished = true;
    if ( xmlinput != null ) {
      finished = xmlinput.isFinished();
    }
    return finished;
  }

  /**
   * Tests whether the last save started on this thread has finished.
   *
   */
  public boolean isSaveFinished() {
    XmlOutputHandler oh = (XmlOutputHandler)this.outputHandlerHolder.get();
    boolean finished = true;
    if ( oh != null ) {
      finished = oh.isFinished();
    }
    return finished;
  }

  /**
   * Sets the <code>XmlSpec</code> used by the current thread.
   *
   * @param arg_xmlspec <code>XmlSpec</code> to be used for processing the next XML document
   **/
  public void setXmlSpec( XmlSpec arg_xmlspec ) {
    XmlSpec xmlspec = (XmlSpec)null_arg( arg_xmlspec );
    xmlSpecHolder.set( xmlspec );
    dropCachedHandlers();
  }

  /**
   * Retrieves the instance of the <code>XmlSpec</code> to be used for XML processing.
   *
   * @return XmlSpec instance that will be used for processing the next XML document
   **/
  public XmlSpec getXmlSpec() {
    XmlSpec xmlspec = (XmlSpec)xmlSpecHolder.get();
    if ( xmlspec == null ) {
      if ( default_xmlspec == null ) {
        default_xmlspec = new XmlSpec();
      }
      xmlspec = default_xmlspec;
      xmlSpecHolder.set( xmlspec );
    }
    return xmlspec;
  }

  /**
   * Gets statistics information.
   *
   * @return <code>Stats</code> object
   */
  public Stats getStats() {
    return threadStats();
  }

  /**
   * Sets the <code>BadRecordListener</code> to be used for handling exceptions from handling data fields.
   *
   * @param arg_badrecordlistener <code>BadRecordListener</code> object
   */
  public void setBadRecordListener( BadRecordListener arg_badrecordlistener ) {
    BadRecordListener brlis = (BadRecordListener)null_arg( arg_badrecordlistener );
    badRecordListenerHolder.set( brlis );
  }

  /// @return the bad records collected by a <code>CollectingBadRecordListener</code>, or an empty list
  public List getBadRecords() {
    List bad_records = null;
    BadRecordListener brlis = getBadRecordListener();
    if ( brlis == null || !(brlis instanceof CollectingBadRecordListener) ) {
      // fail silently - return a list of size 0
      bad_records = new ArrayList();
    } else {
      try {
        CollectingBadRecordListener cbrl = (CollectingBadRecordListener)brlis;
        bad_records = cbrl.getBadRecords();
      } catch ( Exception ex ) {
        throw new XmlManagerException( XmlManagerException.CODE_badrecordlistener_exception,
          new String[] { messages[3], getClass().getName(), messages[2], messages[1] }, ex );
      }
    }
    return bad_records;
  }

  /**
   * Gets the store this <code>XmlManager</code> uses for obtaining <code>RecordProvider</code>/<code>RecordListener</code> instances.
   *
   * @return <code>XmlManagerStore</code> this <code>XmlManager</code> retrieves <code>RecordProvider</code>/<code>RecordListener</code> instances from
   */
  public XmlManagerStore getXmlManagerStore() {
    return store;
  }

  /**
   * Finishes an open streamed save operation on this thread.
   */
  public void finishSave() {
    if ( getXmlSpec().getStreamOutput() ) {
      XmlOutputHandler oh = (XmlOutputHandler)this.outputHandlerHolder.get();
      if ( oh != null ) {
        oh.endWrite( true );
      }
    }
  }

  /* Labels passed to XmlManagerException to name the failing operation. */
  private static final String stringArrayRecordType = unscramble( "" );

  private static final String stringListRecordType = unscramble( "" );

  private static final String tableModelRecordType = unscramble( "" );

  private static final String resultSetRecordType = unscramble( "" );

  private static final String beanRecordType = unscramble( "" );

  private static final String recordListenerType = unscramble( "" );

  private static final String stringArrayRecordProviderType = unscramble( "" );

  private static final String stringListRecordProviderType = unscramble( "" );

  private static final String tableModelRecordProviderType = unscramble( "" );

  private static final String resultSetRecordProviderType = unscramble( "" );

  private static final String beanRecordProviderType = unscramble( "" );

  private static final String recordProviderType = unscramble( "" );

  /* Estimated bytes per record.  Used for estimating size of ByteArrayOutputStream. */
  private static final int ESTIMATED_BYTES_PER_RECORD = 99;

  /* Estimated number of records in list, array, etc. */
  private static final int ESTIMATED_RECORD_COUNT = 222;

  private XmlManagerStore store;
  private XmlInputHandler cachedInputHandler;
  private Object inputHandlerLock;
  private XmlOutputHandler cachedOutputHandler;
  private Object outputHandlerLock;
  private XmlSpec default_xmlspec;
  private RecordSpec record_spec;
  private ThreadLocal stats;
  private ThreadLocal xmlSpecHolder;
  private ThreadLocal badRecordListenerHolder;
  private ThreadLocal inputHandlerHolder;
  private ThreadLocal outputHandlerHolder;

  /// Constructor.
  /// <p> The default <code>XmlSpec</code> is created when first needed.
  public XmlManager() {
    initialize();
    default_xmlspec = null; // lazy construction
  }

  /// Constructor.
  /// @param arg_xmlspec
  /// The <code>XmlSpec</code> used when none is set for the current thread.
  public XmlManager( XmlSpec arg_xmlspec ) {
    initialize();
    default_xmlspec = (XmlSpec)null_arg( arg_xmlspec );
  }

  /// Constructor.
  /// <p> The default <code>XmlSpec</code> is created when first needed.
  /// @param arg_record_spec
  /// The <code>RecordSpec</code> used by methods that are not given one.
  public XmlManager( RecordSpec arg_record_spec ) {
    initialize();
    default_xmlspec = null; // lazy construction
    setRecordSpec( arg_record_spec );
  }

  /// Constructor.
  /// @param arg_xmlspec
  /// The <code>XmlSpec</code> used when none is set for the current thread.
  /// @param arg_record_spec
  /// The <code>RecordSpec</code> used by methods that are not given one.
  public XmlManager( XmlSpec arg_xmlspec, RecordSpec arg_record_spec ) {
    this( arg_xmlspec );
    setRecordSpec( arg_record_spec );
  }

  /// @return the given <code>RecordSpec</code>; throws if it is null.
  public RecordSpec nullcheck( RecordSpec arg ) {
    if ( arg == null ) {
      throw new XmlManagerException( XmlManagerException.CODE_rs_null );
    } else {
      return arg;
    }
  }

  // Creates this thread's input handler, copying the prototype built from the default RecordSpec if requested.
  private final XmlInputHandler createInputHandler( boolean use_cached_prototype ) {
    XmlInputHandler handler = null;

    if ( use_cached_prototype ) {

      synchronized ( inputHandlerLock ) {
        if ( cachedInputHandler == null ) {
          if ( record_spec == null ) {
            throw new XmlManagerException( XmlManagerException.CODE_no_recordspec );
          }
          cachedInputHandler = newInputHandler( record_spec );
        }
      }

      handler = cachedInputHandler.copy( getXmlSpec() );

    } else {
      handler = new XmlInputHandler();
      handler.setXmlSpec( getXmlSpec() );
    }

    MutableStats mstats = threadStats();
    mstats.clear();
    handler.setStats( mstats );

    handler.setBadRecordListener( getBadRecordListener() );

    handler.setSAXParserFactory( store.getSAXParserFactory() );

    inputHandlerHolder.set( handler );

    return handler;
  }

  // Input handler that collects a List of String[] arrays.
  private final XmlInputHandler stringArrayHandler( RecordSpec arg_record_spec  ) {
    boolean use_cached_prototype = false;
    RecordSpec record_spec = arg_record_spec;
    if ( record_spec == null ) {
      use_cached_prototype = true;
    }

    XmlInputHandler handler = createInputHandler( use_cached_prototype );
    // no need for TL here, since we instantiate it at each method call
    StringArrayRecordListener listener = store.newStringArrayRecordListener();
    listener.setXmlSpec( this.getXmlSpec() );
    attachListener( handler, record_spec, listener );
    applyInputFieldNames( listener, handler, false, stringArrayRecordType );
    return handler;
  }

  // Input handler that collects a List of Lists of Strings.
  private final XmlInputHandler stringListHandler( RecordSpec arg_record_spec  ) {
    boolean use_cached_prototype = false;
    RecordSpec record_spec = arg_record_spec;
    if ( record_spec == null ) {
      use_cached_prototype = true;
    }

    XmlInputHandler handler = createInputHandler( use_cached_prototype );
    // no need for TL here, since we instantiate it with load/store
    StringListRecordListener listener = store.newStringListRecordListener();
    listener.setXmlSpec( this.getXmlSpec() );
    attachListener( handler, record_spec, listener );
    applyInputFieldNames( listener, handler, false, stringListRecordType );
    return handler;
  }

  private final XmlInputHandler tableModelHandler( RecordSpec arg_record_spec  ) {
    boolean use_cached_prototype = false;
    RecordSpec record_spec = arg_record_spec;
    if ( record_spec == null ) {
      use_cached_prototype = true;
    }

    XmlInputHandler handler = createInputHandler( use_cached_prototype );
    // no need for TL here, since we instantiate it with load/store
    TableModelRecordListener listener = store.newTableModelRecordListener();
    listener.setXmlSpec( this.getXmlSpec() );
    attachListener( handler, record_spec, listener );
    applyInputFieldNames( listener, handler, false, tableModelRecordType );
    return handler;
  }

  private final XmlInputHandler resultSetHandler( RecordSpec arg_record_spec  ) {
    boolean use_cached_prototype = false;
    RecordSpec record_spec = arg_record_spec;
    if ( record_spec == null ) {
      use_cached_prototype = true;
    }

    XmlInputHandler handler = createInputHandler( use_cached_prototype );
    // no need for TL here, since we instantiate it with load/store
    ResultSetRecordListener listener = store.newResultSetRecordListener();
    listener.setXmlSpec( this.getXmlSpec() );
    attachListener( handler, record_spec, listener );
    applyInputFieldNames( listener, handler, false, resultSetRecordType );
    return handler;
  }

  private final XmlInputHandler beanHandler( RecordSpec arg_record_spec, BeanSpec arg_beanspec  ) {
    boolean use_cached_prototype = false;
    RecordSpec record_spec = arg_record_spec;
    if ( record_spec == null ) {
      use_cached_prototype = true;
    }

    XmlInputHandler handler = createInputHandler( use_cached_prototype );
    // no need for TL here, since we instantiate it with load/store
    BeanRecordListener listener = store.newBeanRecordListener();
    listener.setXmlSpec( this.getXmlSpec() );
    attachListener( handler, record_spec, listener );
    applyInputFieldNames( listener, handler, true, beanRecordType );   // beans require fieldnames
    listener.setBeanSpec( arg_beanspec );
    return handler;
  }

  private final XmlInputHandler listenerHandler( RecordSpec arg_record_spec, RecordListener arg_reclis  ) {
    boolean use_cached_prototype = false;
    RecordSpec record_spec = arg_record_spec;
    RecordListener reclis = (RecordListener)null_arg( arg_reclis );
    if ( record_spec == null ) {
      use_cached_prototype = true;
    }

    XmlInputHandler handler = createInputHandler( use_cached_prototype );

    reclis.setXmlSpec( this.getXmlSpec() );
    attachListener( handler, record_spec, reclis );
    applyInputFieldNames( reclis, handler, false, recordListenerType );
    return handler;
  }

  private final void applyInputFieldNames( RecordListener arg_reclis, XmlInputHandler arg_xmlinput, boolean arg_required, String arg_className ) {
    String fieldnames[] = arg_xmlinput.getFieldNames();
    boolean has_fieldnames = fieldnames != null && fieldnames.length > 0;
    if ( arg_required && !has_fieldnames ) {
      throw new XmlManagerException( XmlManagerException.CODE_no_fieldnames, new String[] { messages[4], arg_className } );
    }
    if ( has_fieldnames ) {
      arg_reclis.setFieldNames( fieldnames );
    }
  }

  private final void attachListener( XmlInputHandler arg_xmlinput, RecordSpec arg_record_spec, RecordListener arg_reclis ) {
    if ( arg_record_spec != null ) {
      arg_xmlinput.prepare( arg_record_spec );
    }
    arg_xmlinput.setRecordListener( arg_reclis );
  }

  private final List extractStringArrays( XmlInputHandler arg_xmlinput ) {
    RecordListener reclis = arg_xmlinput.getRecordListener();
    if ( reclis == null ) {
      throw new XmlManagerException( XmlManagerException.CODE_no_reclis, new String[] { messages[4], stringArrayRecordType } );
    }
    StringArrayRecordListener saReclis = null;
    try {
      saReclis = (StringArrayRecordListener)reclis;
    } catch ( ClassCastException ex ) {
      throw new XmlManagerException( XmlManagerException.CODE_cce_getdata, new String[]
        { messages[4], stringArrayRecordType, messages[6], reclis.getClass().getName(), messages[7], messages[12] } );
    }
    return saReclis.getRecords();
  }

  private final List extractStringLists( XmlInputHandler arg_xmlinput ) {
    RecordListener reclis = arg_xmlinput.getRecordListener();
    if ( reclis == null ) {
      throw new XmlManagerException( XmlManagerException.CODE_no_reclis, new String[] { messages[4], stringListRecordType } );
    }
    StringListRecordListener slReclis = null;
    try {
      slReclis = (StringListRecordListener)reclis;
    } catch ( ClassCastException ex ) {
      throw new XmlManagerException( XmlManagerException.CODE_cce_getdata, new String[]
        { messages[4], stringListRecordType, messages[6], reclis.getClass().getName(), messages[7], messages[8] } );
    }
    return slReclis.getRecords();
  }

  private final TableModel extractTableModel( XmlInputHandler arg_xmlinput ) {
    RecordListener reclis = arg_xmlinput.getRecordListener();
    if ( reclis == null ) {
      throw new XmlManagerException( XmlManagerException.CODE_no_reclis, new String[] { messages[4], tableModelRecordType } );
    }
    TableModelRecordListener tmReclis = null;
    try {
      tmReclis = (TableModelRecordListener)reclis;
    } catch ( ClassCastException ex ) {
      throw new XmlManagerException( XmlManagerException.CODE_cce_getdata, new String[]
        { messages[4], tableModelRecordType, messages[6], reclis.getClass().getName(), messages[7], messages[13] } );
    }
    return tmReclis.getTableModel();
  }

  private final ResultSet extractResultSet( XmlInputHandler arg_xmlinput ) {
    RecordListener reclis = arg_xmlinput.getRecordListener();
    if ( reclis == null ) {
      throw new XmlManagerException( XmlManagerException.CODE_no_reclis, new String[] { messages[4], resultSetRecordType } );
    }
    ResultSetRecordListener rsReclis = null;
    try {
      rsReclis = (ResultSetRecordListener)reclis;
    } catch ( ClassCastException ex ) {
      throw new XmlManagerException( XmlManagerException.CODE_cce_getdata, new String[]
        { messages[4], resultSetRecordType, messages[6], reclis.getClass().getName(), messages[7], messages[10] } );
    }
    return rsReclis.getResultSet();
  }

  private final List extractBeans( XmlInputHandler arg_xmlinput ) {
    RecordListener reclis = arg_xmlinput.getRecordListener();
    if ( reclis == null ) {
      throw new XmlManagerException( XmlManagerException.CODE_no_reclis, new String[] { messages[4], beanRecordType } );
    }
    BeanRecordListener beanReclis = null;
    try {
      beanReclis = (BeanRecordListener)reclis;
    } catch ( ClassCastException ex ) {
      throw new XmlManagerException( XmlManagerException.CODE_cce_getdata, new String[]
        { messages[4], beanRecordType, messages[6], reclis.getClass().getName(), messages[7], messages[5] } );
    }
    return beanReclis.getBeans();
  }



  // Identifies which <code>XmlOutputHandler</code> to use.
  private final XmlOutputHandler createOutputHandler( boolean use_cached_prototype ) {
    XmlOutputHandler handler = null;
    // Reuse this thread's XmlOutputHandler when streamOutput is enabled.
    XmlSpec xmlspec = getXmlSpec();
    if ( xmlspec.getStreamOutput() ) {
      handler = (XmlOutputHandler)outputHandlerHolder.get();
      if ( handler != null ) {
        // Reset XmlSpec in case it has changed.
        handler.setXmlSpec( xmlspec );
      }
    }
    if ( handler == null ) {

      if ( use_cached_prototype ) {

        synchronized ( outputHandlerLock ) {
          if ( cachedOutputHandler == null ) {
            if ( record_spec == null ) {
              throw new XmlManagerException( XmlManagerException.CODE_no_recordspec );
            }
            cachedOutputHandler = newOutputHandler( record_spec );
          }
        }

        handler = cachedOutputHandler.copy( getXmlSpec() );

      } else {
        handler = new XmlOutputHandler();
        handler.setXmlSpec( xmlspec );
      }

      MutableStats mstats = threadStats();
      mstats.clear();
      handler.setStats( mstats );

      handler.setBadRecordListener( getBadRecordListener() );

      outputHandlerHolder.set( handler );
    }

    return handler;
  }

  // Output handler that writes a List of String[] arrays.
  private final XmlOutputHandler listOutputHandler( RecordSpec arg_record_spec, List arg_data ) {
    List data = null_list( arg_data );

    boolean use_cached_prototype = false;
    RecordSpec record_spec = arg_record_spec;
    if ( record_spec == null ) {
      use_cached_prototype = true;
    }

    XmlOutputHandler handler = createOutputHandler( use_cached_prototype );

    // no need for TL here, since we instantiate it with createOutputHandler
    StringArrayRecordProvider provider = store.newStringArrayRecordProvider();
    provider.setXmlSpec( this.getXmlSpec() );
    provider.setData( data );
    handler.setRecordProvider( provider );
    prepareOutput( record_spec, handler );
    applyOutputFieldNames( provider, handler, false, stringArrayRecordProviderType );
    return handler;
  }

  // Output handler that writes a List of Lists of Strings.
  private final XmlOutputHandler listsOutputHandler( RecordSpec arg_record_spec, List arg_data ) {
    List data = null_list( arg_data );

    boolean use_cached_prototype = false;
    RecordSpec record_spec = arg_record_spec;
    if ( record_spec == null ) {
      use_cached_prototype = true;
    }

    XmlOutputHandler handler = createOutputHandler( use_cached_prototype );

    // no need for TL here, since we instantiate it with createOutputHandler
    StringListRecordProvider provider = store.newStringListRecordProvider();
    provider.setXmlSpec( this.getXmlSpec() );
    provider.setData( data );
    handler.setRecordProvider( provider );
    prepareOutput( record_spec, handler );
    applyOutputFieldNames( provider, handler, false, stringListRecordProviderType );
    return handler;
  }

  private final XmlOutputHandler tableModelOutputHandler( RecordSpec arg_record_spec, TableModel arg_tm ) {
    TableModel tm = (TableModel)null_arg( arg_tm );

    boolean use_cached_prototype = false;
    RecordSpec record_spec = arg_record_spec;
    if ( record_spec == null ) {
      use_cached_prototype = true;
    }

    XmlOutputHandler handler = createOutputHandler( use_cached_prototype );

    // no need for TL here, since we instantiate it with createOutputHandler
    TableModelRecordProvider provider = store.newTableModelRecordProvider();
    provider.setXmlSpec( this.getXmlSpec() );
    provider.setTableModel( tm );
    handler.setRecordProvider( provider );
    prepareOutput( record_spec, handler );
    applyOutputFieldNames( provider, handler, false, tableModelRecordProviderType );
    return handler;
  }

  private final XmlOutputHandler resultSetOutputHandler( RecordSpec arg_record_spec, ResultSet arg_rs ) {
    ResultSet rs = (ResultSet)null_arg( arg_rs );

    boolean use_cached_prototype = false;
    RecordSpec record_spec = arg_record_spec;
    if ( record_spec == null ) {
      use_cached_prototype = true;
    }

    XmlOutputHandler handler = createOutputHandler( use_cached_prototype );

    // no need for TL here, since we instantiate it with createOutputHandler
    ResultSetRecordProvider provider = store.newResultSetRecordProvider();
    provider.setXmlSpec( this.getXmlSpec() );
    provider.setResultSet( rs );
    handler.setRecordProvider( provider );
    prepareOutput( record_spec, handler );
    applyOutputFieldNames( provider, handler, false, resultSetRecordProviderType );
    return handler;
  }

  private final XmlOutputHandler beansOutputHandler( RecordSpec arg_record_spec, BeanSpec arg_beanspec, List arg_beans ) {
    BeanSpec beanspec = (BeanSpec)null_arg( arg_beanspec );
    null_list( arg_beans );
    List beans = arg_beans;

    boolean use_cached_prototype = false;
    RecordSpec record_spec = arg_record_spec;
    if ( record_spec == null ) {
      use_cached_prototype = true;
    }

    XmlOutputHandler handler = createOutputHandler( use_cached_prototype );

    // no need for TL here, since we instantiate it with createOutputHandler
    BeanRecordProvider provider = store.newBeanRecordProvider();
    provider.setXmlSpec( this.getXmlSpec() );
    provider.setBeans( beans );
    handler.setRecordProvider( provider );
    prepareOutput( record_spec, handler );
    provider.setBeanSpec( arg_beanspec );
    applyOutputFieldNames( provider, handler, true, beanRecordProviderType );
    return handler;
  }

  private final XmlOutputHandler recordProviderOutputHandler( RecordSpec arg_record_spec, RecordProvider arg_rp ) {
    RecordProvider rp = (RecordProvider)null_arg( arg_rp );

    boolean use_cached_prototype = false;
    RecordSpec record_spec = arg_record_spec;
    if ( record_spec == null ) {
      use_cached_prototype = true;
    }

    XmlOutputHandler handler = createOutputHandler( use_cached_prototype );

    rp.setXmlSpec( this.getXmlSpec() );

    handler.setRecordProvider( rp );
    prepareOutput( arg_record_spec, handler );
    applyOutputFieldNames( rp, handler, false, recordProviderType );
    return handler;
  }

  private final void applyOutputFieldNames( RecordProvider arg_rp, XmlOutputHandler arg_xmloutput, boolean arg_required, String arg_className ) {
    String fieldnames[] = arg_xmloutput.getFieldNames();
    boolean has_fieldnames = fieldnames != null && fieldnames.length > 0;
    if ( arg_required && !has_fieldnames ) {
      throw new XmlManagerException( XmlManagerException.CODE_no_fieldnames, new String[] { messages[4], arg_className } );
    }
    if ( has_fieldnames ) {
      arg_rp.setFieldNames( fieldnames );
    }
  }

  private final void prepareOutput( RecordSpec arg_record_spec, XmlOutputHandler arg_xmlout ) {
    arg_xmlout.setXmlWriter( store.newXmlWriter() );
    if ( arg_record_spec != null ) {
      arg_xmlout.prepare( arg_record_spec );
    }
  }

  /// @return encoded string
  /// @see XmlInputHandler#makeEncoding
  private final String toEncodedString( ByteArrayOutputStream arg_baos ) {
    String encoding = XmlInputHandler.makeEncoding( getXmlSpec() );
    try {
      return arg_baos.toString( encoding );
    } catch ( UnsupportedEncodingException uex ) {
      throw new XmlManagerException( XmlManagerException.CODE_bad_encoding, new String[] { messages[9], encoding }, uex );
    }
  }

  private final void closeStream( ByteArrayOutputStream arg_baos, String arg_name ) {
    try {
      if ( arg_baos != null ) {
        arg_baos.close();
      }
    } catch ( Exception ex ) {
      throw new XmlManagerException( XmlManagerException.CODE_baos_close, new String[] { messages[14], arg_name }, ex );
    }
  }

  private final XmlInputHandler newInputHandler( RecordSpec arg_record_spec ) {
    XmlInputHandler xmlinput = new XmlInputHandler();
    XmlSpec xmlspec = getXmlSpec();
    if ( xmlspec != null ) {
      xmlinput.setXmlSpec( xmlspec );
    }
    xmlinput.prepare( arg_record_spec );
    return xmlinput;
  }

  private final XmlOutputHandler newOutputHandler( RecordSpec arg_record_spec ) {
    XmlOutputHandler xmlout = new XmlOutputHandler();
    XmlSpec xmlspec = getXmlSpec();
    if ( xmlspec != null ) {
      xmlout.setXmlSpec( xmlspec );
    }
    xmlout.prepare( arg_record_spec );
    return xmlout;
  }

  private final MutableStats threadStats() {
    MutableStats mstats = (MutableStats)stats.get();
    if ( mstats == null ) {
      mstats = new MutableStats();
      // cached per thread; cleared before each load or save
      stats.set( mstats );
    }
    return mstats;
  }

  private final BadRecordListener getBadRecordListener() {
    BadRecordListener lis = (BadRecordListener)badRecordListenerHolder.get();
    if ( lis == null ) {
      lis = new StandardBadRecordListener();
      badRecordListenerHolder.set( lis );
    }
    return lis;
  }

  private final void initialize() {
    store = new XmlManagerStore();
    cachedInputHandler = null;
    inputHandlerLock = new Object();
    cachedOutputHandler = null;
    outputHandlerLock = new Object();
    default_xmlspec = null;
    record_spec = null;
    stats = new ThreadLocal();
    xmlSpecHolder = new ThreadLocal();
    badRecordListenerHolder = new ThreadLocal();
    inputHandlerHolder = new ThreadLocal();
    outputHandlerHolder = new ThreadLocal();
  }

  /* Reverses the XOR scrambling applied to the string constants of this class. */
  private static String unscramble( String arg_scrambled ) {
    char[] chars = arg_scrambled.toCharArray();
    for ( int index = 0; index < chars.length; index++ ) {
      int key;
      switch ( index % 5 ) {
        case 0:
          key = 114;
          break;
        case 1:
          key = 66;
          break;
        case 2:
          key = 19;
          break;
        case 3:
          key = 55;
          break;
        default:
          key = 67;
          break;
      }
      chars[index] = (char)( chars[index] ^ key );
    }
    return new String( chars ).intern();
  }

  private static String[] messages;

  static {
    String[] strings = new String[15];
    strings[0] = unscramble( "" );
    strings[1] = unscramble( "" );
    strings[2] = unscramble( "" );
    strings[3] = unscramble( "" );
    strings[4] = unscramble( "" );
    strings[5] = unscramble( "" );
    strings[6] = unscramble( "" );
    strings[7] = unscramble( "" );
    strings[8] = unscramble( "" );
    strings[9] = unscramble( "" );
    strings[10] = unscramble( "" );
    strings[11] = unscramble( "" );
    strings[12] = unscramble( "" );
    strings[13] = unscramble( "" );
    strings[14] = unscramble( "" );
    messages = strings;
  }

}
