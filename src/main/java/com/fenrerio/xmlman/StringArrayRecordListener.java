package com.fenrerio.xmlman;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the records of a load into a <code>List</code> of <code>String</code>[] arrays.
 */
public class StringArrayRecordListener extends RecordListenerSupport {

  public BadRecord handleRecord( String[] arg_values, long arg_recordnumber ) {
    // The array is kept as passed, not copied, so a later change to it shows in the list.
    records.add( arg_values );
    return null;
  }

  /// @return the records loaded: a <code>List</code> of <code>String</code>[] arrays
  public List getRecords() {
    return records;
  }

  private List records;

  public StringArrayRecordListener() {
    records = new ArrayList();
  }

}
