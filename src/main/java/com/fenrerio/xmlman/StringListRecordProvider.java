package com.fenrerio.xmlman;

import java.util.List;

/**
 * Provides the records of a <code>List</code> of <code>List</code>s of <code>String</code>s.
 */
public class StringListRecordProvider extends StringArrayRecordProvider {

  public String[] nextRecord() {
    List values = (List)iter.next();
    // Record length follows each inner list, not the field count. Values are given by toString,
    // and null stays null.
    String[] record = new String[ values.size() ];
    for ( int i = 0; i < record.length; i++ ) {
      Object value = values.get( i );
      record[i] = ( null == value ) ? null : value.toString();
    }
    return record;
  }

}
