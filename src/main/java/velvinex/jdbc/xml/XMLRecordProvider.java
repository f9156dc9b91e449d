package velvinex.jdbc.xml;

import com.fenrerio.xmlman.RecordProvider;
import com.fenrerio.xmlman.XmlManager;
import com.fenrerio.xmlman.XmlSpec;
import com.syroZo.Column;
import com.syroZo.Columns;
import com.syroZo.Record;
import com.syroZo.SQLTable;

import java.io.OutputStream;
import java.util.Date;

import velvinex.jdbc.xml.store.XMLTable;
import velvinex.utils.DateFormatter;

/**
 *  Gives XmlManager the records of an SQLTable in the layout of a schema
 *  table: a field per column of the layout, taken from the table's column
 *  of that name (by position when the table has none of the layout's names,
 *  or when byPosition is set);
 *  each value is written as text, dates through DateFormatter, nulls empty.
 */
public class XMLRecordProvider
  implements RecordProvider
{
  private XMLTable store = null;
  private SQLTable table = null;
  private int[] positions = null;
  private int row = 0;
  private int rowProcessedCount = 0;
  private DateFormatter formatter = new DateFormatter();

  /**
   * positions[i] is the table column for layout column i, or -1 when none; byPosition leaves every
   * entry -1 so that the next loop fills them by position.
   */
  public XMLRecordProvider(XMLTable store, SQLTable table, boolean byPosition) {
    this.store = store;
    this.table = table;
    Columns layout = store.getColumns();
    positions = new int[layout.size()];
    boolean named = false;
    for (int i = 0; i < positions.length; i++) {
      positions[i] = byPosition ? -1 : table.getColumns().getColumnPos(layout.get(i).getName());
      named |= positions[i] >= 0;
    }
    // Runs only when no layout name matched. Layout column i takes table column i, and -1 past the
    // table's width, so a layout of 4 over a table of 3 gives {0, 1, 2, -1}.
    for (int i = 0; i < positions.length && !named; i++)
      positions[i] = i < table.getColumns().size() ? i : -1;
  }

  public void saveTable(OutputStream out) throws Exception {
    try {
      new XmlManager().save(out, store.getRecordSpec(), this);
    }
    finally {
      // The stream is closed even when saving fails.
      out.close();
    }
  }

  public int getRowProcessedCount() {
    return rowProcessedCount;
  }

  public void setXmlSpec(XmlSpec xmlSpec) {
  }

  public void setFieldNames(String[] fieldNames) {
  }

  public void startProcess() {
    row = 0;
    rowProcessedCount = 0;
  }

  public void endProcess() {
  }

  public boolean hasNextRecord() {
    return row < table.getRowCount();
  }

  public String[] nextRecord() {
    String[] values = new String[positions.length];
    try {
      Record record = table.getRecord(row++);
      for (int i = 0; i < values.length; i++) {
        // A layout column with no matching table column is written as empty text.
        Object value = positions[i] < 0 ? null : record.getObject(positions[i]);
        if (value == null)
          values[i] = "";
        else if (value instanceof Date)
          values[i] = formatter.format((Date)value, store.getColumns().get(i).getSQLType());
        else
          values[i] = value.toString();
      }
    }
    catch (Exception e) {
      // nextRecord declares no checked exception, so any failure goes out unchecked, with its
      // cause kept.
      throw new RuntimeException(e.getMessage(), e);
    }
    // Counted only after every value is made, so a failing row is not counted.
    rowProcessedCount++;
    return values;
  }
}
