package com.fenrerio.xmlman;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

public class XmlManagerLoadTest {

  static final String XML =
    "<root v='9'><item id='1' type='a'><name>Ann</name><age>30</age></item>"
    + "<item id='2' type='b'><name>Bob &amp; Co</name><age>4</age><sub><x>deep</x></sub></item></root>";

  static final RecordSpec SPEC = new RecordSpec( "/root/item", new String[] { "name", "@id" }, new String[] { "name", "id" } );

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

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
    assertEquals( expected, rows( xm.loadFromURI( file.toURI().toString(), SPEC ) ) );
    assertEquals( expected, rows( xm.loadFromString( XML, SPEC ) ) );
    // the RecordSpec set on the XmlManager
    assertEquals( expected, rows( new XmlManager( SPEC ).load( file ) ) );
    XmlManager set = new XmlManager();
    set.setRecordSpec( SPEC );
    assertEquals( expected, rows( set.loadFromString( XML ) ) );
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
      public BadRecord handleRecord( String[] values, long recno ) { seen.add( recno + ":" + String.join( ",", values ) ); return null; }
      public void endProcess() {}
    };
    new XmlManager().loadFromString( XML, SPEC, lis );
    assertEquals( "[name,id, 1:Ann,1, 2:Bob & Co,2]", seen.toString() );
  }

}
