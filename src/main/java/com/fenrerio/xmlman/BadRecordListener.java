package com.fenrerio.xmlman;

/**
 * Receives the records a load or save could not handle.
 */
public interface BadRecordListener {

  /**
   * Called around each load or save, so a listener can reset what it keeps.
   */
  public void startProcess();

  public void handleBadRecord( BadRecord badRecord );

  public void endProcess();

}
