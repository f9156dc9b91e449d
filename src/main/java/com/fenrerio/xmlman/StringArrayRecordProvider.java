package com.fenrerio.xmlman;

import java.util.Iterator;
import java.util.List;

import static org.jostraca.util.Internal.null_list;

/**
 * Provides the records of a <code>List</code> of <code>String</code>[] arrays.
 */
public class StringArrayRecordProvider implements RecordProvider {

  public void setData( List arg_data ) {
    data = null_list( arg_data );
  }

  public void setXmlSpec( XmlSpec arg_xmlspec ) {
    xmlspec = arg_xmlspec;
  }

  public void setFieldNames( String[] arg_fieldnames ) {
    fieldnames = arg_fieldnames;
  }

  public void startProcess() {
    iter = data.iterator();
  }

  public void endProcess() {
    iter = null;
  }

  public boolean hasNextRecord() {
    return iter.hasNext();
  }

  public String[] nextRecord() {
    return (String[])iter.next();
  }

  private List data;
  private XmlSpec xmlspec;
  private String[] fieldnames;
  private Iterator iter;

  public StringArrayRecordProvider() {
    data = null;
    xmlspec = null;
    fieldnames = null;
    iter = null;
  }

}
