import com.fenrerio.xmlman.RecordSpec;
import com.fenrerio.xmlman.XmlManager;
import com.fenrerio.xmlman.XmlSpec;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * Loads the books of an XML file as records, prints them, and saves them
 * again, under another layout, to a string that it prints.
 *
 * Run from the project's root after the build:
 *   java -cp target/classes:$HOME/.m2/repository/jaxen/jaxen/1.2.0/jaxen-1.2.0.jar \
 *     example/XmlManagerExample.java example/records.xml
 */
public class XmlManagerExample {

  public static void main( String[] args ) {
    File file = new File( args.length > 0 ? args[0] : "example/records.xml" );

    XmlManager xm = new XmlManager();

    // a record is each book; its fields are the id attribute and two child elements
    RecordSpec in = new RecordSpec( "/library/book", new String[] { "@id", "title", "author" } );
    // Each record is a String[] in field-path order: [0] the id attribute, [1] title, [2] author.
    List books = xm.load( file, in );
    for ( Iterator it = books.iterator(); it.hasNext(); ) {
      String[] book = (String[])it.next();
      System.out.println( book[0] + ": " + book[1] + " by " + book[2] );
    }

    // save the same records as <catalog><entry ref=".."><name>..</name><by>..</by></entry></catalog>
    XmlSpec spec = new XmlSpec();
    // Two spaces per nesting level; the default 0 writes no indenting.
    spec.setIndent( 2 );
    // The spec must be set before the save for the indent to take effect.
    xm.setXmlSpec( spec );
    // Same field order as the input spec, so id becomes ref, title becomes name and author becomes
    // by.
    RecordSpec out = new RecordSpec( "/catalog/entry", new String[] { "@ref", "name", "by" } );
    System.out.println( xm.saveToString( out, books ) );
  }

}
