/*
 * Holds one record that a load or save could not handle. Its fields are set only by the
 * constructor and read through the getters. toString joins the path, the record number and the
 * kind with colons, then the values with commas, then the message when there is one.
 */
package com.fenrerio.xmlman;

/**
 * A record that could not be handled: where it is, its number, its values,
 * a message, the exception (if any) and its kind.
 */
public class BadRecord {

  public String getPath() { return path; }
  public long getRecordNumber() { return recordNumber; }
  public String[] getValues() { return values; }
  public String getMessage() { return message; }
  public Exception getException() { return exception; }
  public int getKind() { return kind; }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    // For example, path "/library/book", number 3, kind 1, values {"7","x"} and message "bad" give
    // "/library/book:3:1:7,x:bad". The colon after the kind stays even when values is null.
    sb.append( path ).append( ':' ).append( recordNumber ).append( ':' ).append( kind ).append( ':' );
    for( int i = 0; null != values && i < values.length; i++ ) {
      sb.append( 0 < i ? "," : "" ).append( values[i] );
    }
    if( null != message ) {
      sb.append( ':' ).append( message );
    }
    return sb.toString();
  }


  private String path;
  private long recordNumber;
  private String[] values;
  private String message;
  private Exception exception;
  private int kind;

  public BadRecord( String path, long recordNumber, String[] values, String message, Exception exception, int kind ) {
    this.path = path;
    this.recordNumber = recordNumber;
    this.values = values;
    this.message = message;
    this.exception = exception;
    this.kind = kind;
  }

}
