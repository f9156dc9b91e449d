package com.fenrerio.xmlman;

import java.util.ArrayList;
import java.util.List;

/**
 * BadRecordListener that keeps the bad records of the last load or save.
 */
public class CollectingBadRecordListener implements BadRecordListener {

  public void startProcess() {
    // Each process starts a new list; a list fetched earlier keeps the earlier run's records.
    badRecords = new ArrayList();
  }

  public void handleBadRecord( BadRecord badRecord ) {
    badRecords.add( badRecord );
  }

  public void endProcess() {}

  /** @return the <code>BadRecord</code>s collected */
  public List getBadRecords() {
    return badRecords;
  }


  /**
   * Initialised so getBadRecords gives an empty list before any process.
   */
  private List badRecords = new ArrayList();

}
