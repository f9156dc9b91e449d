/*
 * Stats subclass whose protected methods set start and end times and increment the record and
 * bad-record counters.
 */
package com.fenrerio.xmlman.in;

import com.fenrerio.xmlman.Stats;

import java.util.Date;

public class MutableStats
     extends Stats {
  public void clear() {
    super.clear();
  }

  protected void startTiming() {
    this.startTime = new Date();
    // The end time equals the start time until recordTime runs, so the span reads as zero.
    this.endTime = startTime;
  }

  protected void recordTime() {
    this.endTime = new Date();
  }

  protected void incrementRecordCount() {
    this.recordCount++;
  }

  protected void incrementBadRecordCount() {
    this.badRecordCount++;
  }
}
