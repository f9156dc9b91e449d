package velvinex.jdbc.xml.store;

import com.fenrerio.xmlman.RecordSpec;
import com.fenrerio.xmlman.XmlManager;
import com.syroZo.Column;
import com.syroZo.Columns;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import velvinex.database.StoreSchemaIF;
import velvinex.database.StoreTableIF;
import velvinex.jdbc.common.CommonDriver;

/**
 *  The schema file that the connection URL names: each table element gives
 *  the table's name, its data file (relative to the schema's folder) and
 *  its record path; each column element in it gives the column's name, its
 *  field path and its SQL type name.
 */
public class XMLSchema
  implements StoreSchemaIF
{
  /**
   * The schema's elements: XmlManager gives a record at each element's
   * end, so the column records of a table come before the table's record.
   */
  static final String recordPath = "/schema//*";
  /**
   * The order gives rec[0..4]: name, file, record path, field path, type.
   */
  static final String[] fieldPaths = { "@name", "@file", "@record", "@path", "@type" };

  private Properties properties = null;
  private Hashtable tables = new Hashtable();
  private Vector tableNames = new Vector();

  public XMLSchema(Properties info) throws Exception {
    this.properties = info;
    // The URL property holds the schema file's path.
    File schemaFile = new File(info.getProperty(CommonDriver.URL_PROPERTY));
    File folder = schemaFile.getAbsoluteFile().getParentFile();
    List records = new XmlManager().load(schemaFile, new RecordSpec(recordPath, fieldPaths));
    Columns columns = new Columns();
    Vector paths = new Vector();
    for (int i = 0; i < records.size(); i++) {
      String[] rec = (String[])records.get(i);
      // An element without a record path is a column. It joins the columns of the next table
      // element, which ends after its columns.
      if (rec[2].length() == 0) {
        columns.add(new Column(rec[0], rec[4]));
        paths.add(rec[3]);
        continue;
      }
      File dataFile = new File(rec[1]);
      // A relative data file is resolved against the schema's folder, not the working directory.
      if (!dataFile.isAbsolute())
        dataFile = new File(folder, rec[1]);
      tableNames.add(rec[0]);
      // The key is upper-cased so that getStoreTable ignores case; tableNames keeps the name as
      // written. A repeated name replaces the earlier table but is listed twice.
      tables.put(rec[0].toUpperCase(), new XMLTable(new FilePath(dataFile),
        new RecordSpec(rec[2], (String[])paths.toArray(new String[paths.size()])), columns));
      // Fresh lists, so each table keeps only its own columns.
      columns = new Columns();
      paths = new Vector();
    }
  }

  public Properties getSchemaProperties() {
    return properties;
  }

  public StoreTableIF getStoreTable(String tableName) throws Exception {
    XMLTable table = (XMLTable)tables.get(tableName.toUpperCase());
    // An unknown name throws, with the name as the message.
    if (table == null)
      throw new Exception(tableName);
    return table;
  }

  public Vector getTableNames() {
    return tableNames;
  }
}
