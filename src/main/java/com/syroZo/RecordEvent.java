package com.syroZo;

public class RecordEvent {
	
    private static int defaultChangeType = -1;
    
    public static final int INSERTED = 0;
    public static final int UPDATED = 1;
    public static final int DELETED = 2;

    private int recordId = -1;
    private Record record = null;
    private Record oldRecord = null;
    private int changeType = defaultChangeType;


    /**
     *  Constructor for the RecordEvent object
     *
     *@param  recordId    the record id
     *@param  record      the affected record
     *@param  changeType  the change type
     */
    public RecordEvent(int recordId, Record record, int changeType) {
        this.recordId = recordId;
        this.record = record;
        this.changeType = changeType;
    }


    /**
     *  Constructor for the RecordEvent object
     *
     *@param  recordId    the record id
     *@param  oldRecord   the record before the change
     *@param  record      the record after the change
     *@param  changeType  the change type
     */
    public RecordEvent(int recordId, Record oldRecord, Record record, int changeType) {
        this.recordId = recordId;
        this.record = record;
        this.oldRecord = oldRecord;
        this.changeType = changeType;
    }


    /**
     *  Gets the iD attribute of the RecordEvent object
     *
     *@return    The iD value
     */
    public int getID() {
        return recordId;
    }


    /**
     *  Gets the changeType attribute of the RecordEvent object
     *
     *@return    The changeType value
     */
    public int getChangeType() {
        return this.changeType;
    }


    /**
     *  Gets the rec attribute of the RecordEvent object
     *
     *@return    The rec value
     */
    public Record getRec() {
        return this.record;
    }


    /**
     *  Gets the updated attribute of the RecordEvent object
     *
     *@return    The updated value
     */
    public boolean isUpdated() {
        return (this.changeType == UPDATED);
    }


    /**
     *  Gets the deleted attribute of the RecordEvent object
     *
     *@return    The deleted value
     */
    public boolean isDeleted() {
        return (this.changeType == DELETED);
    }


    /**
     *  Gets the inserted attribute of the RecordEvent object
     *
     *@return    The inserted value
     */
    public boolean isInserted() {
        return (this.changeType == INSERTED);
    }


    /**
     *  Gets the oldRec attribute of the RecordEvent object
     *
     *@return    The oldRec value
     */
    public Record getOldRec() {
        return this.oldRecord;
    }
}
