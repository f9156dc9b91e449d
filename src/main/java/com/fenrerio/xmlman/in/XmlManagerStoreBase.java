/*
 * Supplies the record listeners and providers through one method per type. Each call returns a new
 * instance, and nothing is cached or shared between calls. Because the class and its methods are
 * not final, a subclass can override a method to return a subtype of its own.
 */
package com.fenrerio.xmlman.in;

import com.fenrerio.xmlman.BeanRecordListener;
import com.fenrerio.xmlman.BeanRecordProvider;
import com.fenrerio.xmlman.ResultSetRecordListener;
import com.fenrerio.xmlman.ResultSetRecordProvider;
import com.fenrerio.xmlman.StringArrayRecordListener;
import com.fenrerio.xmlman.StringArrayRecordProvider;
import com.fenrerio.xmlman.StringListRecordListener;
import com.fenrerio.xmlman.StringListRecordProvider;
import com.fenrerio.xmlman.TableModelRecordListener;
import com.fenrerio.xmlman.TableModelRecordProvider;

/**
 * Makes the record listeners and providers an XmlManager uses.
 *
 * @package com.fenrerio.xmlman.in
 */
public class XmlManagerStoreBase {

  /**
   * Listeners receive loaded records, one for each supported result form.
   */
  public StringArrayRecordListener newStringArrayRecordListener() { return new StringArrayRecordListener(); }
  public StringListRecordListener newStringListRecordListener()   { return new StringListRecordListener(); }
  public TableModelRecordListener newTableModelRecordListener()   { return new TableModelRecordListener(); }
  public ResultSetRecordListener newResultSetRecordListener()     { return new ResultSetRecordListener(); }
  public BeanRecordListener newBeanRecordListener()               { return new BeanRecordListener(); }

  /**
   * Providers are the matching sources of records, one for each of the same forms.
   */
  public StringArrayRecordProvider newStringArrayRecordProvider() { return new StringArrayRecordProvider(); }
  public StringListRecordProvider newStringListRecordProvider()   { return new StringListRecordProvider(); }
  public TableModelRecordProvider newTableModelRecordProvider()   { return new TableModelRecordProvider(); }
  public ResultSetRecordProvider newResultSetRecordProvider()     { return new ResultSetRecordProvider(); }
  public BeanRecordProvider newBeanRecordProvider()               { return new BeanRecordProvider(); }

  public XmlManagerStoreBase() {}

}
