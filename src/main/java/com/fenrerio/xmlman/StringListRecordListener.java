package com.fenrerio.xmlman;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects the records of a load into a <code>List</code> of <code>List</code>s of <code>String</code>s.
 */
public class StringListRecordListener extends RecordListenerSupport {

  public BadRecord handleRecord( String[] arg_values, long arg_recordnumber ) {
    // Copied into an ArrayList, so each record is a modifiable list of its own rather than a
    // fixed-size view of the array.
    records.add( new ArrayList( Arrays.asList( arg_values ) ) );
    return null;
  }

  /// @return the records loaded: a <code>List</code> of <code>List</code>s of <code>String</code>s
  public List getRecords() {
    return records;
  }

  private List records;

  public StringListRecordListener() {
    records = new ArrayList();
  }

}
