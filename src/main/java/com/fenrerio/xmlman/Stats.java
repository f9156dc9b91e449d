package com.fenrerio.xmlman;

import java.util.Date;

/**
 * Counts and times of the last load or save on this thread:
 * the records handled, the bad records among them, and when it started and ended.
 */
public class Stats {

  /** @return number of records handled */
  public long getRecordCount() { return recordCount; }

  /** @return number of bad records among them */
  public long getBadRecordCount() { return badRecordCount; }

  /** @return start time, or null if nothing ran yet */
  public Date getStartTime() { return startTime; }

  /** @return end time, or null if nothing ran yet */
  public Date getEndTime() { return endTime; }

  /** @return milliseconds from start to end */
  public long getElapsedTime() {
    // Gives 0 while either time is unset; a start at 1000 ms and an end at 1250 ms gives 250.
    return ( null == startTime || null == endTime ) ? 0 : endTime.getTime() - startTime.getTime();
  }

  public String toString() {
    // Written as count,bad,elapsed, e.g. "10,2,250".
    return recordCount + "," + badRecordCount + "," + getElapsedTime();
  }

  protected void clear() {
    recordCount = 0;
    badRecordCount = 0;
    startTime = null;
    endTime = null;
  }


  protected Date startTime;
  protected Date endTime;
  protected long recordCount;
  protected long badRecordCount;

  public Stats() {
    // Starts with zero counts and no times.
    clear();
  }

}
