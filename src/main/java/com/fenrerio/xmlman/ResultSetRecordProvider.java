/*
 * Reads the rows of a ResultSet as String[] records. startProcess maps each field to a JDBC column
 * index counted from 1. hasNextRecord and nextRecord then move the cursor with one row of
 * lookahead. setResultSet and any setFieldNames must come before startProcess. JDBC failures are
 * wrapped in XmlManagerException.
 */
package com.fenrerio.xmlman;

import java.sql.ResultSet;

import static org.jostraca.util.Internal.null_arg;

/**
 * Provides the rows of a <code>java.sql.ResultSet</code>, from its current
 * position on, as records.  With field names, each field takes the column of
 * the same name; without, the columns in order.
 */
public class ResultSetRecordProvider extends RecordProviderSupport {

  public void setResultSet( ResultSet arg_rs ) {
    rs = (ResultSet)null_arg( arg_rs );
  }

  public void startProcess() {
    ahead = false;
    try {
      // With no names, the columns are 1 through getColumnCount, because JDBC counts columns from
      // 1.
      if ( fieldnames == null || fieldnames.length == 0 ) {
        columns = new int[ rs.getMetaData().getColumnCount() ];
        for ( int i = 0; i < columns.length; i++ ) {
          columns[i] = i + 1;
        }
      } else {
        columns = new int[ fieldnames.length ];
        for ( int i = 0; i < columns.length; i++ ) {
          try {
            columns[i] = rs.findColumn( fieldnames[i] );
          } catch ( Exception ex ) {
            throw new XmlManagerException( XmlManagerException.CODE_unknown_column, new String[] { fieldnames[i] }, ex );
          }
        }
      }
    } catch ( XmlManagerException xe ) {
      throw xe;
    } catch ( Exception ex ) {
      throw new XmlManagerException( XmlManagerException.CODE_internal_exception, ex );
    }
  }

  public void endProcess() {
  }

  public boolean hasNextRecord() {
    // ahead means rs.next() has already moved to the row that was reported. Without it, each
    // repeated call would advance the cursor and drop a row.
    if ( !ahead ) {
      try {
        more = rs.next();
      } catch ( Exception ex ) {
        throw new XmlManagerException( XmlManagerException.CODE_internal_exception, ex );
      }
      ahead = true;
    }
    return more;
  }

  public String[] nextRecord() {
    // Puts the cursor on the row to read even when the caller skipped hasNextRecord. Clearing
    // ahead afterwards lets the next hasNextRecord advance.
    hasNextRecord();
    ahead = false;
    String[] record = new String[ columns.length ];
    try {
      for ( int i = 0; i < record.length; i++ ) {
        record[i] = rs.getString( columns[i] );
      }
    } catch ( Exception ex ) {
      throw new XmlManagerException( XmlManagerException.CODE_internal_exception, ex );
    }
    return record;
  }

  private ResultSet rs;
  private int[] columns;
  private boolean ahead;
  private boolean more;

  public ResultSetRecordProvider() {
    rs = null;
    columns = null;
    ahead = false;
    more = false;
  }

}
