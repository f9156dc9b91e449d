/*
 * Callback that receives a RecordEvent when a record changes; implementations may throw any
 * Exception.
 */
package com.syroZo;

public interface SQLTableListener {

  public abstract void recordChanged(RecordEvent recordEvent) throws Exception;

}
