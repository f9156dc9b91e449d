package com.fenrerio.xmlman;

/**
 * Basis of the library's record providers: keeps the field names; the
 * providers take nothing from the <code>XmlSpec</code>.
 */
public abstract class RecordProviderSupport implements RecordProvider {

  public void setXmlSpec( XmlSpec arg_xmlspec ) {
  }

  public void setFieldNames( String[] arg_fieldnames ) {
    fieldnames = arg_fieldnames;
  }

  /**
   * Null when the RecordSpec names no fields; subclasses then take columns in order.
   */
  protected String[] fieldnames = null;

}
