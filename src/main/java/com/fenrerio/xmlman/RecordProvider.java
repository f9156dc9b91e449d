package com.fenrerio.xmlman;

/**
 * Supplies the records an <code>XmlManager</code> save writes, one
 * <code>String</code>[] per record, its values in the order of the
 * <code>RecordSpec</code>'s field paths.
 *
 * @see XmlManager
 */
public interface RecordProvider {

  /**
   * Sets the <code>XmlSpec</code> of the save.
   */
  public void setXmlSpec( XmlSpec arg_xmlspec );

  /**
   * Sets the field names of the <code>RecordSpec</code>, when it has them.
   */
  public void setFieldNames( String[] arg_fieldnames );

  /**
   * Called before the first record is asked for.
   */
  public void startProcess();

  /**
   * Called after the last record.
   */
  public void endProcess();

  /// @return true while records remain
  public boolean hasNextRecord();

  /// @return the next record's field values
  public String[] nextRecord();

}
