/*
 * Tests XmlManager's loading. A RecordSpec gives a record path and field paths, each an XPath;
 * each field is read from a record, and records come back as String arrays, lists, a TableModel, a
 * ResultSet or beans. The tests cover each input source, field and record paths of many kinds, and
 * namespaces, variables and functions from an XmlSpec. They also cover record listeners and bad
 * records, background loads and stats, and the XmlManagerException codes for malformed XML and bad
 * paths.
 */
package com.fenrerio.xmlman;

import static org.junit.Assert.*;

import com.fenrerio.data.BeanSpec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

public class XmlManagerLoadTest {

  /**
   * Two item records; the second has an escaped ampersand, which loads as a plain '&', and a
   * nested sub element that SPEC does not read.
   */
  static final String XML =
    "<root v='9'><item id='1' type='a'><name>Ann</name><age>30</age></item>"
    + "<item id='2' type='b'><name>Bob &amp; Co</name><age>4</age><sub><x>deep</x></sub></item></root>";

  /**
   * Each /root/item is a record, with the name element's text and the id attribute as fields,
   * named name and id.
   */
  static final RecordSpec SPEC = new RecordSpec( "/root/item", new String[] { "name", "@id" }, new String[] { "name", "id" } );

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Joins each record's values with '|' and ends each record with ';', so records Ann,1 and Bob,2
   * become Ann|1;Bob|2;.
   */
  static String rows( List records ) {
    StringBuffer sb = new StringBuffer();
    for( int i = 0; i < records.size(); i++ ) {
      sb.append( String.join( "|", (String[])records.get( i ) ) ).append( ';' );
    }
    return sb.toString();
  }

  @Test public void loadsStringArraysFromEverySource() throws Exception {
    File file = tmp.newFile( "items.xml" );
    Files.write( file.toPath(), XML.getBytes( StandardCharsets.UTF_8 ) );
    String expected = "Ann|1;Bob & Co|2;";
    XmlManager xm = new XmlManager();
    assertEquals( expected, rows( xm.load( file, SPEC ) ) );
    assertEquals( expected, rows( xm.load( file.getPath(), SPEC ) ) );
    assertEquals( expected, rows( xm.load( new ByteArrayInputStream( XML.getBytes( StandardCharsets.UTF_8 ) ), SPEC ) ) );
    assertEquals( expected, rows( xm.load( new InputSource( new StringReader( XML ) ), SPEC ) ) );
    // loadFromURI takes the file's URI string, while load with a String takes a file path and
    // loadFromString takes the XML text itself.
    assertEquals( expected, rows( xm.loadFromURI( file.toURI().toString(), SPEC ) ) );
    assertEquals( expected, rows( xm.loadFromString( XML, SPEC ) ) );
    // the RecordSpec set on the XmlManager
    assertEquals( expected, rows( new XmlManager( SPEC ).load( file ) ) );
    XmlManager set = new XmlManager();
    set.setRecordSpec( SPEC );
    assertEquals( expected, rows( set.loadFromString( XML ) ) );
    // a new RecordSpec is used by the next load
    set.setRecordSpec( new RecordSpec( "/root/item", new String[] { "@id" } ) );
    assertEquals( "1;2;", rows( set.loadFromString( XML ) ) );
  }

  @Test public void loadWithoutRecordSpecThrows() {
    try {
      new XmlManager().loadFromString( XML );
      fail();
    } catch( XmlManagerException e ) {
      assertSame( XmlManagerException.CODE_no_recordspec, e.getCode() );
    }
  }

  @Test public void callersListenerGetsEveryRecord() {
    final List seen = new ArrayList();
    RecordListener lis = new RecordListener() {
      public void setXmlSpec( XmlSpec s ) {}
      public void setFieldNames( String[] n ) { seen.add( String.join( ",", n ) ); }
      public void startProcess() {}
      // Returning null accepts the record. The field names arrive through setFieldNames before the
      // first record, and recno counts from 1.
      public BadRecord handleRecord( String[] values, long recno ) { seen.add( recno + ":" + String.join( ",", values ) ); return null; }
      public void endProcess() {}
    };
    new XmlManager().loadFromString( XML, SPEC, lis );
    assertEquals( "[name,id, 1:Ann,1, 2:Bob & Co,2]", seen.toString() );
  }

  @Test public void fieldPathsOfEveryKind() {
    String xml = "<root v='9'><item type='a'><name>Ann</name><pos>first</pos></item>"
      + "<item type='b'><name>Bob</name><sub><x>deep</x></sub>tail</item></root>";
    RecordSpec spec = new RecordSpec( "/root/item", new String[] {
      "name", "@type", "text()", "sub/x", "/root/@v", "concat(name, '-', @type)", "name = 'Bob'" } );
    // Ann has no direct text and no sub/x, so those fields are empty. /root/@v reaches outside the
    // record, concat joins name and @type, and a boolean expression gives false or true.
    assertEquals( "Ann|a|||9|Ann-a|false;Bob|b|tail|deep|9|Bob-b|true;", rows( new XmlManager().loadFromString( xml, spec ) ) );
    // predicates on the record path: by attribute value and by position
    assertEquals( "Bob;", rows( new XmlManager().loadFromString( xml, new RecordSpec( "//item[@type='b']", new String[] { "name" } ) ) ) );
    assertEquals( "Ann;", rows( new XmlManager().loadFromString( xml, new RecordSpec( "/root/item[1]", new String[] { "name" } ) ) ) );
    // any name
    assertEquals( "a;b;", rows( new XmlManager().loadFromString( xml, new RecordSpec( "/*/item", new String[] { "@*" } ) ) ) );
    // any child node, then an attribute
    assertEquals( "b;", rows( new XmlManager().loadFromString( xml, new RecordSpec( "/root", new String[] { "node()/@type" } ) ) ) );
    // records, and a field's descendant step, at another depth each time
    String deep = "<root><g><item><name>A</name></item></g><item><name>B</name></item><g><item><name>C</name></item></g></root>";
    // //item finds items at different depths in document order: A under a g, B directly under
    // root, C under another g.
    assertEquals( "A;B;C;", rows( new XmlManager().loadFromString( deep, new RecordSpec( "//item", new String[] { "name" } ) ) ) );
    deep = "<root><item><b><r><q><y>Y1</y></q></r></b></item><item><b><q><y>Y2</y></q></b></item><item><b><r><q><y>Y3</y></q></r></b></item></root>";
    // The descendant step b//q finds q whether or not r sits between b and q.
    assertEquals( "Y1;Y2;Y3;", rows( new XmlManager().loadFromString( deep, new RecordSpec( "/root/item", new String[] { "b//q/y" } ) ) ) );
  }

  @Test public void namespacesVariablesAndFunctionsFromXmlSpec() {
    // The spec's prefixes differ from the document's: p is bound to urn:r, and elements in the
    // default namespace urn:d are reached through the d prefix.
    String xml = "<r:root xmlns:r='urn:r' xmlns='urn:d'><r:item r:n='1'><name>Ann</name></r:item><r:item r:n='2'><name>Bob</name></r:item></r:root>";
    XmlSpec spec = new XmlSpec();
    Map ns = new HashMap();
    ns.put( "p", "urn:r" );
    ns.put( "d", "urn:d" );
    spec.setNamespaceMap( ns );
    // $who in a field path reads this variable, so the comparison is true only for Bob.
    spec.setVariable( "who", "Bob" );
    RecordSpec rs = new RecordSpec( "/p:root/p:item", new String[] { "d:name", "@p:n", "d:name = $who" } );
    assertEquals( "Ann|1|false;Bob|2|true;", rows( new XmlManager( spec ).loadFromString( xml, rs ) ) );
    // a caller's function under a prefix of the namespace map
    Map fns = new HashMap();
    fns.put( "twice", new org.jaxen.Function() {
      public Object call( org.jaxen.Context c, List args ) { return "" + args.get( 0 ) + args.get( 0 ); }
    } );
    Map byPrefix = new HashMap();
    byPrefix.put( "p", fns );
    // The function map is keyed first by prefix, then by local name. p:twice gets the value of
    // d:name and returns it twice.
    spec.setFunctionMap( byPrefix );
    assertEquals( "AnnAnn;BobBob;", rows( new XmlManager( spec ).loadFromString( xml, new RecordSpec( "/p:root/p:item", new String[] { "p:twice(d:name)" } ) ) ) );
    // not namespace aware: names are matched as written
    XmlSpec plain = new XmlSpec();
    // With namespace awareness off, r:root and @r:n match as written, and name matches without a
    // prefix.
    plain.setNamespaceAware( false );
    RecordSpec qnames = new RecordSpec( "/r:root/r:item", new String[] { "name", "@r:n" } );
    assertEquals( "Ann|1;Bob|2;", rows( new XmlManager( plain ).loadFromString( xml, qnames ) ) );
  }

  public static class Person {
    private String name;
    private int age;
    public void setName( String n ) { name = n; }
    public String getName() { return name; }
    public void setAge( int a ) { age = a; }
    public int getAge() { return age; }
  }

  static final String PEOPLE = "<root><p><name>Ann</name><age>30</age></p><p><name>Bob</name><age>4</age></p></root>";
  /**
   * The field names Name and Age match the Person setters for beans and give the TableModel and
   * ResultSet column names.
   */
  static final RecordSpec PEOPLE_SPEC = new RecordSpec( "/root/p", new String[] { "name", "age" }, new String[] { "Name", "Age" } );

  @Test public void loadsListsTableModelResultSetAndBeans() throws Exception {
    XmlManager xm = new XmlManager( PEOPLE_SPEC );
    assertEquals( "[[Ann, 30], [Bob, 4]]", xm.loadAsListsFromString( PEOPLE ).toString() );

    TableModel tm = xm.loadTableModelFromString( PEOPLE );
    assertEquals( "Age", tm.getColumnName( 1 ) );
    assertEquals( 2, tm.getRowCount() );
    assertEquals( "Bob", tm.getValueAt( 1, 0 ) );

    ResultSet rs = xm.loadResultSetFromString( PEOPLE );
    assertEquals( 2, rs.getMetaData().getColumnCount() );
    assertEquals( "Name", rs.getMetaData().getColumnName( 1 ) );
    assertEquals( "VARCHAR", rs.getMetaData().getColumnTypeName( 1 ) );
    assertTrue( rs.next() );
    assertEquals( "Ann", rs.getString( 1 ) );
    assertEquals( 30, rs.getInt( "Age" ) );
    // The column is VARCHAR, yet getInt and getByte convert the text 30.
    assertEquals( 30, rs.getByte( "Age" ) );
    ResultSet times = xm.loadResultSetFromString( "<root><p><name>10:20:30</name></p></root>" );
    assertTrue( times.next() );
    // getTime reads the name text 10:20:30 as a java.sql.Time.
    assertEquals( java.sql.Time.valueOf( "10:20:30" ), times.getTime( 1 ) );

    List beans = xm.loadBeansFromString( PEOPLE, new BeanSpec( Person.class ) );
    assertEquals( 2, beans.size() );
    assertEquals( "Bob", ((Person)beans.get( 1 )).getName() );
    assertEquals( 4, ((Person)beans.get( 1 )).getAge() );
  }

  @Test public void beansNeedFieldNames() {
    try {
      // A bean load with a RecordSpec that has no field names throws CODE_no_fieldnames.
      new XmlManager().loadBeansFromString( PEOPLE, new RecordSpec( "/root/p", new String[] { "name" } ), new BeanSpec( Person.class ) );
      fail();
    } catch( XmlManagerException e ) {
      assertSame( XmlManagerException.CODE_no_fieldnames, e.getCode() );
    }
  }

  // refuses records whose name is Bob
  static class RefusingListener extends StringArrayRecordListener {
    public BadRecord handleRecord( String[] values, long recno ) {
      if( "Bob".equals( values[0] ) ) {
        // The BadRecord holds the record path, number, values and message. Other records go to the
        // parent listener, which keeps them for getRecords.
        return new BadRecord( "p", recno, values, "no Bob", null, 1 );
      }
      return super.handleRecord( values, recno );
    }
  }

  @Test public void badRecordsAreReportedSkippedOrCollected() {
    // the standard listener reports it, and the load ends
    PrintStream err = System.err;
    ByteArrayOutputStream report = new ByteArrayOutputStream();
    // System.err is swapped for a buffer to capture the report, and the finally block restores it
    // so later output reaches the console.
    System.setErr( new PrintStream( report, true ) );
    try {
      // Without ignoreBadRecords, the first bad record ends the load with CODE_bad_record.
      new XmlManager().loadFromString( PEOPLE, PEOPLE_SPEC, new RefusingListener() );
      fail();
    } catch( XmlManagerException e ) {
      assertSame( XmlManagerException.CODE_bad_record, e.getCode() );
    } finally {
      System.setErr( err );
    }
    assertTrue( report.toString().contains( "no Bob" ) );

    // ignored, and collected
    XmlSpec spec = new XmlSpec();
    spec.setIgnoreBadRecords( true );
    XmlManager xm = new XmlManager( spec );
    xm.setBadRecordListener( new CollectingBadRecordListener() );
    RefusingListener lis = new RefusingListener();
    xm.loadFromString( PEOPLE, PEOPLE_SPEC, lis );
    assertEquals( "Ann|30;", rows( lis.getRecords() ) );
    List bad = xm.getBadRecords();
    assertEquals( 1, bad.size() );
    assertEquals( 2, ((BadRecord)bad.get( 0 )).getRecordNumber() );
    assertEquals( "Bob", ((BadRecord)bad.get( 0 )).getValues()[0] );
    // The record count includes the bad one: two records read, one of them bad.
    assertEquals( 2, xm.getStats().getRecordCount() );
    assertEquals( 1, xm.getStats().getBadRecordCount() );
  }

  @Test public void listenerThatThrowsMakesABadRecordWithItsMessage() {
    XmlSpec spec = new XmlSpec();
    spec.setIgnoreBadRecords( true );
    XmlManager xm = new XmlManager( spec );
    xm.setBadRecordListener( new CollectingBadRecordListener() );
    xm.loadFromString( PEOPLE, PEOPLE_SPEC, new StringArrayRecordListener() {
      // Each record's exception becomes a bad record carrying the thrown message and exception, so
      // both records are bad here.
      public BadRecord handleRecord( String[] values, long recno ) { throw new IllegalStateException( "broken " + recno ); }
    } );
    List bad = xm.getBadRecords();
    assertEquals( 2, bad.size() );
    assertEquals( "broken 2", ((BadRecord)bad.get( 1 )).getMessage() );
    assertTrue( ((BadRecord)bad.get( 1 )).getException() instanceof IllegalStateException );
  }

  @Test public void statsAndBackgroundLoad() throws Exception {
    XmlSpec spec = new XmlSpec();
    spec.setBackground( true );
    XmlManager xm = new XmlManager( spec, PEOPLE_SPEC );
    List records = xm.loadFromString( PEOPLE );
    // The list comes back before the background load may have finished, so this polls
    // isLoadFinished for up to 500 waits of 10 ms before checking the records.
    for( int i = 0; i < 500 && !xm.isLoadFinished(); i++ ) {
      Thread.sleep( 10 );
    }
    assertTrue( xm.isLoadFinished() );
    assertEquals( "Ann|30;Bob|4;", rows( records ) );
    // stats are kept per thread: a foreground load counts and times on this one
    XmlManager fg = new XmlManager( PEOPLE_SPEC );
    fg.loadFromString( PEOPLE );
    assertEquals( 2, fg.getStats().getRecordCount() );
    assertEquals( 0, fg.getStats().getBadRecordCount() );
    assertNotNull( fg.getStats().getEndTime() );
    assertTrue( fg.getStats().getElapsedTime() >= 0 );
  }

  @Test public void malformedXmlThrowsReadably() {
    try {
      new XmlManager( PEOPLE_SPEC ).loadFromString( "<root><p><name>Ann</name></p>" );
      fail();
    } catch( XmlManagerException e ) {
      assertTrue( e.getUserMessage(), e.getUserMessage().contains( "lineNumber: 1" ) );
    }
  }

  @Test public void badXPathIsRefused() {
    try {
      // nosuch is an unknown function, (name)[1] puts a predicate on a filter expression, and
      // /root/p[ is not closed. Each case gives its own code.
      new XmlManager().loadFromString( PEOPLE, new RecordSpec( "/root/p", new String[] { "nosuch(name)" } ) );
      fail();
    } catch( XmlManagerException e ) {
      assertSame( XmlManagerException.CODE_unknown_func, e.getCode() );
    }
    try {
      new XmlManager().loadFromString( PEOPLE, new RecordSpec( "/root/p", new String[] { "(name)[1]" } ) );
      fail();
    } catch( XmlManagerException e ) {
      assertSame( XmlManagerException.CODE_filter_expr, e.getCode() );
    }
    try {
      new XmlManager().loadFromString( PEOPLE, new RecordSpec( "/root/p[", new String[] { "name" } ) );
      fail();
    } catch( XmlManagerException e ) {
      assertSame( XmlManagerException.CODE_xpath_err, e.getCode() );
    }
  }

}
