package com.fenrerio.xmlman;

/**
 * The default BadRecordListener: reports each bad record on the error stream.
 */
public class StandardBadRecordListener implements BadRecordListener {

  public void startProcess() {}

  public void handleBadRecord( BadRecord badRecord ) {
    // Prints BadRecord.toString(), which leaves out the exception's stack trace.
    System.err.println( badRecord );
  }

  public void endProcess() {}

}
