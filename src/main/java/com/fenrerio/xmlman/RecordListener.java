package com.fenrerio.xmlman;

/**
 * Receives the records of a load, one <code>String[]</code> of field values each.
 */
public interface RecordListener {

  /**
   * The library's own listeners ignore the spec; see RecordListenerSupport.
   */
  public void setXmlSpec( XmlSpec xmlSpec );

  /** Called before the first record when the <code>RecordSpec</code> names its fields. */
  public void setFieldNames( String[] fieldNames );

  /**
   * Paired with endProcess around each load.
   */
  public void startProcess();

  /**
   * @param values the field values of the record
   * @param recordNumber number of the record, from 1
   * @return null, or a <code>BadRecord</code> if the record is bad
   */
  public BadRecord handleRecord( String[] values, long recordNumber );

  public void endProcess();

}
