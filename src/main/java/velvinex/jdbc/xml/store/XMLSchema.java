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
  /** the schema's column elements, with their table's attributes */
  static final String recordPath = "/schema/table/column";
  static final String[] fieldPaths = { "../@name", "../@file", "../@record", "@name", "@path", "@type" };

  private Properties properties = null;
  private Hashtable tables = new Hashtable();
  private Vector tableNames = new Vector();

  public XMLSchema(Properties info) throws Exception {
    this.properties = info;
    File schemaFile = new File(info.getProperty(CommonDriver.URL_PROPERTY));
    File folder = schemaFile.getAbsoluteFile().getParentFile();
    List records = new XmlManager().load(schemaFile, new RecordSpec(recordPath, fieldPaths));
    Hashtable columnsByTable = new Hashtable();
    Hashtable pathsByTable = new Hashtable();
    Hashtable specByTable = new Hashtable();
    for (int i = 0; i < records.size(); i++) {
      String[] rec = (String[])records.get(i);
      String key = rec[0].toUpperCase();
      if (!columnsByTable.containsKey(key)) {
        tableNames.add(rec[0]);
        columnsByTable.put(key, new Columns());
        pathsByTable.put(key, new Vector());
        File dataFile = new File(rec[1]);
        if (!dataFile.isAbsolute())
          dataFile = new File(folder, rec[1]);
        specByTable.put(key, new String[] { rec[0], dataFile.getPath(), rec[2] });
      }
      ((Columns)columnsByTable.get(key)).add(new Column(rec[3], rec[5]));
      ((Vector)pathsByTable.get(key)).add(rec[4]);
    }
    for (int i = 0; i < tableNames.size(); i++) {
      String key = ((String)tableNames.get(i)).toUpperCase();
      String[] spec = (String[])specByTable.get(key);
      Vector paths = (Vector)pathsByTable.get(key);
      tables.put(key, new XMLTable(spec[0], new FilePath(new File(spec[1])),
        new RecordSpec(spec[2], (String[])paths.toArray(new String[paths.size()])),
        (Columns)columnsByTable.get(key)));
    }
  }

  public Properties getSchemaProperties() {
    return properties;
  }

  public StoreTableIF getStoreTable(String tableName) throws Exception {
    XMLTable table = (XMLTable)tables.get(tableName.toUpperCase());
    if (table == null)
      throw new Exception(tableName);
    return table;
  }

  public Vector getTableNames() {
    return tableNames;
  }
}
