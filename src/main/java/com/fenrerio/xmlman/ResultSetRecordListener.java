package com.fenrerio.xmlman;

import com.fenrerio.xmlman.in.XmlResultSet;

import java.sql.ResultSet;

/**
 * Collects the records of a load into a read-only <code>ResultSet</code>, one row per record;
 * the columns are named by the field names, when the <code>RecordSpec</code> has them.
 */
public class ResultSetRecordListener extends RecordListenerSupport {

  public BadRecord handleRecord( String[] arg_values, long arg_recordnumber ) {
    // Created on the first record so that, without field names, the column count comes from that
    // record.
    if ( rs == null ) {
      rs = new XmlResultSet();
      // Without names the columns are "1", "2", ...; later records go under the first record's
      // headers.
      rs.setHeaders( fieldnames != null ? fieldnames : columnNames( arg_values.length ) );
    }
    rs.addRecord( arg_values );
    return null;
  }

  /// @return the records loaded, as a <code>ResultSet</code>
  public ResultSet getResultSet() {
    if ( rs == null ) {
      rs = new XmlResultSet();
      // With no records and no field names, the result set has no columns.
      rs.setHeaders( fieldnames != null ? fieldnames : new String[0] );
    }
    return rs;
  }

  // columns without field names are named by their number, from 1
  private final String[] columnNames( int arg_count ) {
    String[] names = new String[arg_count];
    for ( int i = 0; i < arg_count; i++ ) {
      names[i] = String.valueOf( i + 1 );
    }
    return names;
  }

  private XmlResultSet rs;

  public ResultSetRecordListener() {
    rs = null;
  }

}
