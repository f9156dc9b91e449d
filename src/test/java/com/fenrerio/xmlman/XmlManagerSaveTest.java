/*
 * Tests of XmlManager's save side. Records come from String arrays, lists, a TableModel, a
 * ResultSet, beans or a caller's RecordProvider, and are written as XML shaped by a RecordSpec.
 * Most tests read the output back with the matching load method and compare it with the input.
 * XmlSpec settings are set before the manager is built or given later through setXmlSpec, and the
 * flush and close test changes the same XmlSpec between its two saves. The shared SPEC and the
 * records() helper give the common record shape and data.
 */
package com.fenrerio.xmlman;

import com.fenrerio.data.BeanSpec;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class XmlManagerSaveTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static final RecordSpec SPEC =
    new RecordSpec( "/people/person", new String[] { "@id", "name", "address/city" }, new String[] { "id", "name", "city" } );

  /**
   * Builds a new list on each call, so a test may add to it without touching other tests. The
   * first name holds <, &, > and double quotes, which exercises escaping.
   */
  private static List records() {
    List data = new ArrayList();
    data.add( new String[] { "1", "Ann <&> \"Q\"", "Oslo" } );
    data.add( new String[] { "2", "Bo", "Rome" } );
    return data;
  }

  /**
   * Arrays are compared element by element, because List equality would compare the String[]
   * references.
   */
  private static void assertRecords( List expected, List actual ) {
    assertEquals( expected.size(), actual.size() );
    for ( int i = 0; i < expected.size(); i++ ) {
      assertArrayEquals( (String[])expected.get( i ), (String[])actual.get( i ) );
    }
  }

  /**
   * Bean read in savesBeans, whose field names "Age" and "Name" line up with these getters.
   */
  public static class Person {
    private String name;
    private int age;
    public String getName() { return name; }
    public void setName( String name ) { this.name = name; }
    public int getAge() { return age; }
    public void setAge( int age ) { this.age = age; }
  }

  // job 1: String[] records to a File, a file name, an OutputStream and a String
  @Test
  public void savesStringArrays() throws Exception {
    XmlManager xm = new XmlManager();
    String xml = xm.saveToString( SPEC, records() );
    // With no XmlSpec given, the output starts with a UTF-8 declaration.
    assertTrue( xml, xml.startsWith( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" ) );
    // In element text, <, & and > are escaped but double quotes are left as they are. The
    // attribute is written on the start tag and "address/city" nests two elements.
    assertTrue( xml, xml.contains( "<person id=\"1\"><name>Ann &lt;&amp;&gt; \"Q\"</name><address><city>Oslo</city></address></person>" ) );
    // Without an indent, nothing follows the root's closing tag.
    assertTrue( xml, xml.endsWith( "</person></people>" ) );

    File file = tmp.newFile( "a.xml" );
    xm.save( file, SPEC, records() );
    assertRecords( records(), xm.load( file, SPEC ) );
    File named = new File( tmp.getRoot(), "b.xml" );
    xm.save( named.getPath(), SPEC, records() );
    // Saving by path name gives exactly the text that saveToString returns, as UTF-8 bytes.
    assertEquals( xml, new String( Files.readAllBytes( named.toPath() ), "UTF-8" ) );
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    xm.save( out, SPEC, records() );
    assertEquals( xml, out.toString( "UTF-8" ) );
  }

  // job 2: lists
  @Test
  public void savesLists() {
    List data = new ArrayList();
    data.add( Arrays.asList( new String[] { "7", "Cy", "Nice" } ) );
    // The RecordSpec passed here is the one the overloads without a spec use.
    XmlManager xm = new XmlManager( SPEC );
    String xml = xm.saveAsListsToString( data );
    assertEquals( Arrays.asList( new String[] { "7", "Cy", "Nice" } ), xm.loadAsListsFromString( xml ).get( 0 ) );
  }

  // job 2: a TableModel, columns taken by the field names
  @Test
  public void savesTableModel() {
    // The columns are in a different order from the spec and are matched by field name. The
    // Integer 4 is read back as the String "4".
    DefaultTableModel tm = new DefaultTableModel( new Object[][] { { "Lima", "Di", new Integer( 4 ) } }, new Object[] { "city", "name", "id" } );
    XmlManager xm = new XmlManager();
    String xml = xm.saveTableModelToString( SPEC, tm );
    // The loaded model's columns follow the spec's order (id, name, city), not the saved model's.
    TableModel back = xm.loadTableModelFromString( xml, SPEC );
    assertEquals( "4", back.getValueAt( 0, 0 ) );
    assertEquals( "Di", back.getValueAt( 0, 1 ) );
    assertEquals( "Lima", back.getValueAt( 0, 2 ) );
  }

  // job 2: a ResultSet, from a load
  @Test
  public void savesResultSet() throws Exception {
    XmlManager xm = new XmlManager( SPEC );
    // A ResultSet made by a load is fed straight into a save, and the result must load back to the
    // same two records.
    ResultSet rs = xm.loadResultSetFromString( xm.saveToString( records() ) );
    String xml = xm.saveResultSetToString( rs );
    assertRecords( records(), xm.loadFromString( xml ) );
  }

  // job 2: beans through BeanSpec's getters
  @Test
  public void savesBeans() {
    Person p = new Person();
    p.setName( "Ed" );
    p.setAge( 42 );
    // "@age" takes its value from the getter for "Age", so the int 42 becomes the attribute text
    // "42".
    RecordSpec spec = new RecordSpec( "/people/person", new String[] { "@age", "name" }, new String[] { "Age", "Name" } );
    String xml = new XmlManager().saveBeansToString( spec, new BeanSpec( Person.class ), Arrays.asList( new Object[] { p } ) );
    assertTrue( xml, xml.contains( "<person age=\"42\"><name>Ed</name></person>" ) );
  }

  // job 2: a caller's RecordProvider
  @Test
  public void savesFromCallersProvider() {
    RecordProvider rp = new RecordProvider() {
      int n = 0;
      public void setXmlSpec( XmlSpec spec ) {}
      public void setFieldNames( String[] names ) {}
      // startProcess resets the counter, so the provider starts again at 1 whenever a save begins.
      public void startProcess() { n = 0; }
      public void endProcess() {}
      public boolean hasNextRecord() { return n < 3; }
      // The counter is raised before the record is built, so three calls give records 1, 2 and 3,
      // and the third is {"3", "n3", "c3"}.
      public String[] nextRecord() { n++; return new String[] { "" + n, "n" + n, "c" + n }; }
    };
    XmlManager xm = new XmlManager( SPEC );
    List back = xm.loadFromString( xm.saveToString( rp ) );
    assertEquals( 3, back.size() );
    assertArrayEquals( new String[] { "3", "n3", "c3" }, (String[])back.get( 2 ) );
  }

  // job 3: a round trip in a non-default encoding, with characters outside ASCII and outside the encoding
  @Test
  public void roundTripInLatin1() throws Exception {
    XmlSpec spec = new XmlSpec();
    spec.setEncoding( "ISO-8859-1" );
    XmlManager xm = new XmlManager( spec, SPEC );
    List data = new ArrayList();
    // "é" and the second value fit in ISO-8859-1, but "Ł", "ź" and "€" do not. They must still
    // load back unchanged.
    data.add( new String[] { "é", "Größe & café", "Łódź €" } );
    File file = tmp.newFile( "latin.xml" );
    xm.save( file, data );
    byte[] bytes = Files.readAllBytes( file.toPath() );
    // Decoding the raw bytes as Latin-1 shows "ö" and "é" stored as plain characters, with the
    // ampersand escaped.
    assertTrue( new String( bytes, "ISO-8859-1" ).contains( "Größe &amp; café" ) );
    FileInputStream in = new FileInputStream( file );
    try {
      assertRecords( data, xm.load( in ) );
    } finally {
      in.close();
    }
  }

  // job 4: header, footer and indent
  @Test
  public void writesHeaderFooterAndIndent() {
    XmlSpec spec = new XmlSpec();
    spec.setHeader( "<?xml version=\"1.0\"?>\n<!-- h -->" );
    spec.setFooter( "<!-- f -->" );
    spec.setIndent( 2 );
    List data = new ArrayList();
    data.add( new String[] { "1", "A", "B" } );
    String xml = new XmlManager( spec ).saveToString( SPEC, data );
    // The header is written as given, followed by a newline. Each level adds two spaces, each
    // element sits on its own line, and the footer follows the root's end tag with nothing after
    // it.
    assertEquals( "<?xml version=\"1.0\"?>\n<!-- h -->\n<people>\n  <person id=\"1\">\n    <name>A</name>\n"
      + "    <address>\n      <city>B</city>\n    </address>\n  </person>\n</people>\n<!-- f -->", xml );
  }

  // job 4: flush and close of the stream written to
  @Test
  public void flushesOrClosesAsAsked() {
    // Slot 0 counts flush calls and slot 1 counts close calls. An array is used so the anonymous
    // streams can change it.
    final int[] calls = new int[2];
    XmlSpec spec = new XmlSpec();
    spec.setFlush( false );
    spec.setCloseStream( true );
    new XmlManager( spec, SPEC ).save( new ByteArrayOutputStream() {
      public void flush() { calls[0]++; }
      public void close() { calls[1]++; }
    }, records() );
    // With closeStream on, the stream is closed at least once. The flush count is not checked in
    // this case.
    assertTrue( calls[1] > 0 );
    spec.setFlush( true );
    spec.setCloseStream( false );
    calls[0] = calls[1] = 0;
    new XmlManager( spec, SPEC ).save( new ByteArrayOutputStream() {
      public void flush() { calls[0]++; }
      public void close() { calls[1]++; }
    }, records() );
    // With flush on, flush is called more than once, so it happens during writing and not only at
    // the end. With closeStream off, close is never called.
    assertTrue( calls[0] > 1 );
    assertEquals( 0, calls[1] );
  }

  // job 4: two saves to one stream in one document, ended by finishSave()
  @Test
  public void streamsSavesUntilFinishSave() throws Exception {
    XmlSpec spec = new XmlSpec();
    // With streamOutput on, the document stays open across save calls until finishSave writes its
    // end.
    spec.setStreamOutput( true );
    XmlManager xm = new XmlManager( spec, SPEC );
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    xm.save( out, SPEC, records() );
    List more = new ArrayList();
    more.add( new String[] { "3", "Cy", "Nice" } );
    // This second save uses the manager's own spec and appends to the same document.
    xm.save( out, more );
    xm.finishSave();
    List all = records();
    all.addAll( more );
    assertRecords( all, xm.loadFromString( out.toString( "UTF-8" ) ) );
    // The record count covers both saves of one streamed document: 2 + 1 = 3.
    assertEquals( 3, xm.getStats().getRecordCount() );
    // the next streamed document counts its own records
    ByteArrayOutputStream next = new ByteArrayOutputStream();
    xm.save( next, more );
    xm.finishSave();
    assertEquals( 1, xm.getStats().getRecordCount() );
    assertRecords( more, xm.loadFromString( next.toString( "UTF-8" ) ) );
  }

  // job 4: a background save, isSaveFinished() and getStats()
  @Test
  public void savesInBackground() throws Exception {
    XmlSpec spec = new XmlSpec();
    spec.setBackground( true );
    XmlManager xm = new XmlManager( spec, SPEC );
    File file = tmp.newFile( "bg.xml" );
    // The save returns before the file may be written. The loop polls at most 500 times, 10 ms
    // apart.
    xm.save( file, records() );
    for ( int i = 0; i < 500 && !xm.isSaveFinished(); i++ ) {
      Thread.sleep( 10 );
    }
    assertTrue( xm.isSaveFinished() );
    assertEquals( 2, xm.getStats().getRecordCount() );
    // The default XmlSpec replaces the background one before the file is read back.
    xm.setXmlSpec( new XmlSpec() );
    assertRecords( records(), xm.load( file ) );
  }

  // job 5: no RecordSpec
  @Test
  public void saveWithoutRecordSpecThrows() {
    try {
      new XmlManager().saveToString( records() );
      fail();
    } catch ( XmlManagerException ex ) {
      // assertSame means the error codes are compared by reference.
      assertSame( XmlManagerException.CODE_no_recordspec, ex.getCode() );
    }
  }

  // a provider that throws: the listener gets a BadRecord, and the save ends unless bad records are ignored
  @Test
  public void throwingProviderMakesBadRecord() {
    List data = records();
    // A String placed at index 1 makes the cast to String[] fail with a ClassCastException.
    data.add( 1, "not an array" );
    XmlManager xm = new XmlManager( SPEC );
    CollectingBadRecordListener brl = new CollectingBadRecordListener();
    xm.setBadRecordListener( brl );
    try {
      xm.saveToString( data );
      fail();
    } catch ( XmlManagerException ex ) {
      assertSame( XmlManagerException.CODE_bad_record, ex.getCode() );
    }
    // The failed record is still recorded as one BadRecord, even though the save threw.
    assertEquals( 1, xm.getBadRecords().size() );
    assertTrue( ( (BadRecord)xm.getBadRecords().get( 0 ) ).getException() instanceof ClassCastException );

    XmlSpec spec = new XmlSpec();
    spec.setIgnoreBadRecords( true );
    xm.setXmlSpec( spec );
    String xml = xm.saveToString( data );
    // The second save hits the same one bad record and the count is still 1, so the list reflects
    // this save only. The record after it ("Bo") is still written.
    assertEquals( 1, xm.getBadRecords().size() );
    assertEquals( 1, xm.getStats().getBadRecordCount() );
    assertTrue( xml, xml.contains( "<name>Bo</name>" ) );
  }

  // the default namespace of the XmlSpec is declared on the root
  @Test
  public void declaresDefaultNamespace() {
    XmlSpec spec = new XmlSpec();
    java.util.Map ns = new java.util.HashMap();
    // An empty prefix declares the default namespace.
    ns.put( "", "urn:people" );
    spec.setNamespaceMap( ns );
    RecordSpec rs = new RecordSpec( "/people/person", new String[] { "@id", "name" } );
    String xml = new XmlManager( spec ).saveToString( rs, records() );
    // The namespace is declared once, on the root element, and the id attribute stays unqualified.
    assertTrue( xml, xml.contains( "<people xmlns=\"urn:people\"><person id=\"1\">" ) );
    // read back: the default namespace is the elements', not the attributes'
    assertEquals( "2|Bo", String.join( "|", (String[])new XmlManager( spec ).loadFromString( xml, rs ).get( 1 ) ) );
  }

  // no records: the bare tree down to the record's parent (a spec set on the XmlManager, without field names)
  @Test
  public void savesEmptyDocument() {
    // This RecordSpec has no field names. With no records, only the record's parent, here the
    // root, is written, as an empty element.
    String xml = new XmlManager( new RecordSpec( "/people/person", new String[] { "name" } ) ).saveToString( new ArrayList() );
    assertTrue( xml, xml.endsWith( "<people/>" ) );
  }

  // a file in a folder that is not there
  @Test
  public void saveIntoMissingFolderThrows() {
    try {
      // The missing folder is not created, and the save fails with CODE_folder_denied.
      new XmlManager( SPEC ).save( new File( tmp.getRoot(), "none/x.xml" ), records() );
      fail();
    } catch ( XmlManagerException ex ) {
      assertSame( XmlManagerException.CODE_folder_denied, ex.getCode() );
    }
  }

  // a named column the TableModel lacks
  @Test
  public void tableModelWithoutNamedColumnThrows() {
    // The model has only an "other" column, while SPEC needs id, name and city.
    DefaultTableModel tm = new DefaultTableModel( new Object[][] { { "x" } }, new Object[] { "other" } );
    try {
      new XmlManager( SPEC ).saveTableModelToString( tm );
      fail();
    } catch ( XmlManagerException ex ) {
      assertSame( XmlManagerException.CODE_recordprovider_exception, ex.getCode() );
      // The unknown-column error comes as the cause, wrapped in a record-provider error.
      assertSame( XmlManagerException.CODE_unknown_column, ( (XmlManagerException)ex.getCause() ).getCode() );
    }
  }

  // records that share a parent element are grouped under it until a value there changes
  @Test
  public void groupsRecordsUnderChangedParents() {
    // "/shop/dept/@name" is an absolute path to an attribute of the parent element, and "." is the
    // text of the item element itself.
    RecordSpec spec = new RecordSpec( "/shop/dept/item", new String[] { "/shop/dept/@name", "." } );
    List data = new ArrayList();
    data.add( new String[] { "a", "1" } );
    data.add( new String[] { "a", "2" } );
    data.add( new String[] { "b", "3" } );
    String xml = new XmlManager().saveToString( spec, data );
    // Records 1 and 2 share "a" and so sit under one dept. The change to "b" closes that dept and
    // opens a new one.
    assertTrue( xml, xml.endsWith( "<shop><dept name=\"a\"><item>1</item><item>2</item></dept><dept name=\"b\"><item>3</item></dept></shop>" ) );
  }

}
