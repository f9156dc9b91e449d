package com.fenrerio.xmlman;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects the records of a load into a <code>List</code> of <code>List</code>s of <code>String</code>s.
 */
public class StringListRecordListener implements RecordListener {

  public void setXmlSpec( XmlSpec arg_xmlspec ) {
    xmlspec = arg_xmlspec;
  }

  public void setFieldNames( String[] arg_fieldnames ) {
    fieldnames = arg_fieldnames;
  }

  public void startProcess() {
  }

  public BadRecord handleRecord( String[] arg_values, long arg_recordnumber ) {
    records.add( new ArrayList( Arrays.asList( arg_values ) ) );
    return null;
  }

  public void endProcess() {
  }

  /// @return the records loaded: a <code>List</code> of <code>List</code>s of <code>String</code>s
  public List getRecords() {
    return records;
  }

  private List records;
  private XmlSpec xmlspec;
  private String[] fieldnames;

  public StringListRecordListener() {
    records = new ArrayList();
    xmlspec = null;
    fieldnames = null;
  }

}
