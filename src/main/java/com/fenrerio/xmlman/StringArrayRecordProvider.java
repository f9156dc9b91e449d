/*
 * Hands out the arrays of a List as records, in list order, through an iterator that startProcess
 * makes. setData must come first. Any element that is not a String[] makes nextRecord throw
 * ClassCastException.
 */
package com.fenrerio.xmlman;

import java.util.Iterator;
import java.util.List;

import static org.jostraca.util.Internal.null_list;

/**
 * Provides the records of a <code>List</code> of <code>String</code>[] arrays.
 */
public class StringArrayRecordProvider extends RecordProviderSupport {

  public void setData( List arg_data ) {
    data = null_list( arg_data );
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
  protected Iterator iter;

  public StringArrayRecordProvider() {
    data = null;
    iter = null;
  }

}
