package com.fenrerio.xmlman;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Collects the records of a load into a <code>TableModel</code>, one row per record;
 * the columns are named by the field names, when the <code>RecordSpec</code> has them.
 */
public class TableModelRecordListener extends RecordListenerSupport {

  public void setFieldNames( String[] arg_fieldnames ) {
    super.setFieldNames( arg_fieldnames );
    // Sets both the column names and the column count from the field names.
    model.setColumnIdentifiers( arg_fieldnames );
  }

  public BadRecord handleRecord( String[] arg_values, long arg_recordnumber ) {
    // Widens the model first, because addRow trims a row to the column count. The model is never
    // narrowed.
    if ( model.getColumnCount() < arg_values.length ) {
      model.setColumnCount( arg_values.length );
    }
    model.addRow( arg_values );
    return null;
  }

  /// @return the records loaded, as a <code>TableModel</code>
  public TableModel getTableModel() {
    return model;
  }

  private DefaultTableModel model;

  public TableModelRecordListener() {
    model = new DefaultTableModel();
  }

}
