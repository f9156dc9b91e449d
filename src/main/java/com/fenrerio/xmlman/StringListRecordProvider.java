package com.fenrerio.xmlman;

import java.util.Iterator;
import java.util.List;

import static org.jostraca.util.Internal.null_list;

/**
 * Provides the records of a <code>List</code> of <code>List</code>s of <code>String</code>s.
 */
public class StringListRecordProvider implements RecordProvider {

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
    List values = (List)iter.next();
    String[] record = new String[ values.size() ];
    for ( int i = 0; i < record.length; i++ ) {
      Object value = values.get( i );
      record[i] = ( null == value ) ? null : value.toString();
    }
    return record;
  }

  private List data;
  private XmlSpec xmlspec;
  private String[] fieldnames;
  private Iterator iter;

  public StringListRecordProvider() {
    data = null;
    xmlspec = null;
    fieldnames = null;
    iter = null;
  }

}
