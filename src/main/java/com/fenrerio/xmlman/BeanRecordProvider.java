package com.fenrerio.xmlman;

import com.fenrerio.data.BeanSpec;

import java.util.Iterator;
import java.util.List;

import static org.jostraca.util.Internal.null_arg;
import static org.jostraca.util.Internal.null_list;

/**
 * Provides a <code>List</code> of Java Beans as records: each field is the
 * bean property of the field's name, read as a string through the
 * <code>BeanSpec</code>.
 */
public class BeanRecordProvider extends RecordProviderSupport {

  public void setBeans( List arg_beans ) {
    beans = null_list( arg_beans );
  }

  public void setBeanSpec( BeanSpec arg_beanspec ) {
    beanspec = (BeanSpec)null_arg( arg_beanspec );
  }

  public void startProcess() {
    // setBeans and setBeanSpec must come first. Each process iterates the list again from its
    // start.
    iter = beans.iterator();
  }

  public void endProcess() {
    // After this, hasNextRecord cannot be used until the next startProcess.
    iter = null;
  }

  public boolean hasNextRecord() {
    return iter.hasNext();
  }

  public String[] nextRecord() {
    Object bean = iter.next();
    // One value per field name, in name order, so the RecordSpec must name its fields.
    String[] record = new String[ fieldnames.length ];
    for ( int i = 0; i < record.length; i++ ) {
      record[i] = beanspec.getStringValue( bean, fieldnames[i], false );
    }
    return record;
  }

  private List beans;
  private BeanSpec beanspec;
  private Iterator iter;

  public BeanRecordProvider() {
    beans = null;
    beanspec = null;
    iter = null;
  }

}
