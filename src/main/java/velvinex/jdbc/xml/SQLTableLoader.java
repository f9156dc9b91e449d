package velvinex.jdbc.xml;

import com.fenrerio.xmlman.RecordListener;
import com.fenrerio.xmlman.XmlManager;
import com.fenrerio.xmlman.XmlSpec;
import com.fenrerio.xmlman.BadRecord;
import com.syroZo.Columns;
import com.syroZo.SQLTable;
import com.syroZo.Value;

import java.io.InputStream;

import velvinex.jdbc.xml.store.XMLTable;
import velvinex.utils.DateFormatter;

/**
 *  Loads a table's XML file into a new SQLTable: XmlManager hands each
 *  record to this listener, whose values are converted to their columns'
 *  types; an empty field is a null.
 */
public class SQLTableLoader
  implements RecordListener
{
  private XMLTable store = null;
  private int mode = 0;
  private Columns columns = null;
  private SQLTable table = null;
  private DateFormatter formatter = new DateFormatter();

  public SQLTableLoader(XMLTable store, int mode) {
    this.store = store;
    this.mode = mode;
    this.columns = store.getColumns();
  }

  public SQLTable loadTable() throws Exception {
    table = new SQLTable(columns);
    InputStream in = store.getFilePath().getInputStream();
    try {
      new XmlManager().load(in, store.getRecordSpec(), this);
    }
    finally {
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

  public BadRecord handleRecord(String[] values, int recordNumber) throws Exception {
    Object[] row = new Object[columns.size()];
    for (int i = 0; i < row.length && i < values.length; i++) {
      if (values[i] == null || values[i].length() == 0)
        continue;
      Value value = new Value(values[i]);
      value.convertType(columns.get(i), formatter);
      row[i] = value.getObject();
    }
    table.insert(row);
    return null;
  }
}
