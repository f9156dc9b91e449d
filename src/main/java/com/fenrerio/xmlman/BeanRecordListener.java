package com.fenrerio.xmlman;

import com.fenrerio.data.BeanSpec;

import java.util.ArrayList;
import java.util.List;

import static org.jostraca.util.Internal.null_arg;

/**
 * Collects the records of a load into a <code>List</code> of Java Beans: each field sets
 * the bean property of the field's name, from its string through the <code>BeanSpec</code>.
 */
public class BeanRecordListener extends RecordListenerSupport {

  public void setBeanSpec( BeanSpec arg_beanspec ) {
    beanspec = (BeanSpec)null_arg( arg_beanspec );
  }

  public BadRecord handleRecord( String[] arg_values, long arg_recordnumber ) {
    Object bean = null;
    try {
      // The BeanSpec must be set first. A bean class without an accessible no-argument constructor
      // fails here as an internal exception.
      bean = beanspec.getBeanClass().newInstance();
    } catch ( Exception ex ) {
      throw new XmlManagerException( XmlManagerException.CODE_internal_exception, ex );
    }
    // Properties are set by field name, so the RecordSpec must name its fields. Values beyond the
    // shorter array are left unset.
    for ( int i = 0; i < fieldnames.length && i < arg_values.length; i++ ) {
      beanspec.setStringValue( bean, fieldnames[i], arg_values[i], true );
    }
    // This listener never reports a bad record; every record gives a bean.
    beans.add( bean );
    return null;
  }

  /// @return the beans loaded
  public List getBeans() {
    return beans;
  }

  private List beans;
  private BeanSpec beanspec;

  public BeanRecordListener() {
    beans = new ArrayList();
    beanspec = null;
  }

}
