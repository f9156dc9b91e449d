package com.fenrerio.xmlman;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Collects the records of a load into a <code>TableModel</code>, one row per record;
 * the columns are named by the field names, when the <code>RecordSpec</code> has them.
 */
public class TableModelRecordListener implements RecordListener {

  public void setXmlSpec( XmlSpec arg_xmlspec ) {
    xmlspec = arg_xmlspec;
  }

  public void setFieldNames( String[] arg_fieldnames ) {
    fieldnames = arg_fieldnames;
    model.setColumnIdentifiers( arg_fieldnames );
  }

  public void startProcess() {
  }

  public BadRecord handleRecord( String[] arg_values, long arg_recordnumber ) {
    if ( model.getColumnCount() < arg_values.length ) {
      model.setColumnCount( arg_values.length );
    }
    model.addRow( arg_values );
    return null;
  }

  public void endProcess() {
  }

  /// @return the records loaded, as a <code>TableModel</code>
  public TableModel getTableModel() {
    return model;
  }

  private DefaultTableModel model;
  private XmlSpec xmlspec;
  private String[] fieldnames;

  public TableModelRecordListener() {
    model = new DefaultTableModel();
    xmlspec = null;
    fieldnames = null;
  }

}
