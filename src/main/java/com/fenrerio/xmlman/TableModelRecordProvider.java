/*
 * Reads the rows of a TableModel as String[] records. startProcess sets the row back to 0 and maps
 * each field to a column index counted from 0. Each nextRecord reads that row's cells and then
 * moves to the next row. A cell's value is its toString, and a null cell stays null.
 */
package com.fenrerio.xmlman;

import javax.swing.table.TableModel;

import static org.jostraca.util.Internal.null_arg;

/**
 * Provides the rows of a <code>javax.swing.table.TableModel</code> as records.
 * With field names, each field takes the column of the same name; without,
 * the columns in order.
 */
public class TableModelRecordProvider extends RecordProviderSupport {

  public void setTableModel( TableModel arg_tm ) {
    tm = (TableModel)null_arg( arg_tm );
  }

  public void startProcess() {
    row = 0;
    // With no names, every column is taken in model order, counted from 0, unlike JDBC.
    if ( fieldnames == null || fieldnames.length == 0 ) {
      columns = new int[ tm.getColumnCount() ];
      for ( int i = 0; i < columns.length; i++ ) {
        columns[i] = i;
      }
    } else {
      columns = new int[ fieldnames.length ];
      for ( int i = 0; i < columns.length; i++ ) {
        columns[i] = findColumn( fieldnames[i] );
      }
    }
  }

  public void endProcess() {
  }

  public boolean hasNextRecord() {
    return row < tm.getRowCount();
  }

  public String[] nextRecord() {
    String[] record = new String[ columns.length ];
    try {
      for ( int i = 0; i < record.length; i++ ) {
        Object value = tm.getValueAt( row, columns[i] );
        record[i] = ( null == value ) ? null : value.toString();
      }
    } finally {
      row++;
    }
    return record;
  }

  /**
   * Searches the columns in order for an exact name match, so among duplicate names the first
   * wins. No match throws an unknown-column error that names it.
   */
  private final int findColumn( String arg_name ) {
    for ( int col = 0; col < tm.getColumnCount(); col++ ) {
      if ( arg_name.equals( tm.getColumnName( col ) ) ) {
        return col;
      }
    }
    throw new XmlManagerException( XmlManagerException.CODE_unknown_column, new String[] { arg_name } );
  }

  private TableModel tm;
  private int[] columns;
  private int row;

  public TableModelRecordProvider() {
    tm = null;
    columns = null;
    row = 0;
  }

}
