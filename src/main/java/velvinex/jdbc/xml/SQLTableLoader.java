/*
 * Builds an SQLTable from a table store's file by streaming it through XmlManager with this object
 * as the record listener. loadTable must run first, since handleRecord inserts into the table it
 * creates; clear drops the table and store references afterwards.
 */
package velvinex.jdbc.xml;

import com.fenrerio.xmlman.RecordListener;
import com.fenrerio.xmlman.XmlManager;
import com.fenrerio.xmlman.XmlSpec;
import com.fenrerio.xmlman.BadRecord;
import com.syroZo.Columns;
import com.syroZo.SQLTable;

import java.io.InputStream;

import velvinex.jdbc.xml.store.XMLTable;

/**
 *  Loads a table's XML file into a new SQLTable: XmlManager hands each
 *  record to this listener, and the table converts its values to their
 *  columns' types; an empty field is a null.
 */
public class SQLTableLoader
  implements RecordListener
{
  private XMLTable store = null;
  private int mode = 0;
  private Columns columns = null;
  private SQLTable table = null;

  public SQLTableLoader(XMLTable store, int mode) {
    this.store = store;
    this.mode = mode;
    this.columns = (Columns)store.getColumns().clone();
  }

  public SQLTable loadTable() throws Exception {
    table = new SQLTable(columns);
    InputStream in = store.getFilePath().getInputStream();
    try {
      new XmlManager().load(in, store.getRecordSpec(), this);
    }
    finally {
      // Closed in finally so the stream is released even when parsing fails.
      in.close();
    }
    return table;
  }

  public void clear() {
    table = null;
    store = null;
  }

  public void setXmlSpec(XmlSpec xmlSpec) {
  }

  public void setFieldNames(String[] fieldNames) {
  }

  public void startProcess() {
  }

  public void endProcess() {
  }

  public BadRecord handleRecord(String[] values, long recordNumber) {
    Object[] row = new Object[columns.size()];
    // Stops at the shorter length: missing fields stay null and extra fields are ignored.
    for (int i = 0; i < row.length && i < values.length; i++) {
      if (values[i] != null && values[i].length() > 0)
        row[i] = values[i];
    }
    try {
      table.insert(row);
    }
    catch (Exception e) {
      // handleRecord declares no checked exceptions, so a failed insert is wrapped unchecked with
      // its message and cause.
      throw new RuntimeException(e.getMessage(), e);
    }
    return null;
  }
}
