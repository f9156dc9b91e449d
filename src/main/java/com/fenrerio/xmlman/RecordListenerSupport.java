package com.fenrerio.xmlman;

/**
 * Basis of the library's record listeners: keeps the field names; the
 * listeners take nothing from the <code>XmlSpec</code> and need no set up
 * or clean up around a load.
 */
public abstract class RecordListenerSupport implements RecordListener {

  public void setXmlSpec( XmlSpec arg_xmlspec ) {
  }

  public void setFieldNames( String[] arg_fieldnames ) {
    fieldnames = arg_fieldnames;
  }

  public void startProcess() {
  }

  public void endProcess() {
  }

  /**
   * Stays null unless setFieldNames is called, which happens only when the RecordSpec names its
   * fields.
   */
  protected String[] fieldnames = null;

}
