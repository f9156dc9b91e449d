package com.fenrerio.xmlman;

import static org.jostraca.util.Internal.null_arg;
import static org.jostraca.util.Internal.null_array;

/**
 * Says which elements of an XML document are records (the record path) and which
 * values are their fields (one field path each, relative to the record or absolute),
 * optionally with a name for each field.  Paths are XPath expressions.
 */
public class RecordSpec {

  public String getRecordPath() { return recordPath; }

  public String[] getFieldPaths() { return fieldPaths; }

  /** @return the field names, or null if none were given */
  public String[] getFieldNames() { return fieldNames; }

  public String toString() {
    // Written as recordPath:path1,path2, e.g. "/library/book:@id,title,author". Field names are
    // left out; with no fields only the record path is written.
    StringBuffer sb = new StringBuffer( recordPath );
    for( int i = 0; i < fieldPaths.length; i++ ) {
      sb.append( i == 0 ? ':' : ',' ).append( fieldPaths[i] );
    }
    return sb.toString();
  }


  private String recordPath;
  private String[] fieldPaths;
  private String[] fieldNames;

  /**
   * @param recordPath path of the record elements
   * @param fieldPaths path of each field
   */
  public RecordSpec( String recordPath, String[] fieldPaths ) {
    this.recordPath = null_arg( recordPath );
    // Cloned, so later changes to the caller's array do not reach the spec.
    this.fieldPaths = null_array( fieldPaths ).clone();
    // Null marks a spec without names; listeners then receive no setFieldNames call.
    this.fieldNames = null;
  }

  /**
   * @param recordPath path of the record elements
   * @param fieldPaths path of each field
   * @param fieldNames name of each field
   */
  public RecordSpec( String recordPath, String[] fieldPaths, String[] fieldNames ) {
    this( recordPath, fieldPaths );
    // Names pair with field paths by position; the name array is cloned like the paths.
    this.fieldNames = null_array( fieldNames ).clone();
  }

}
