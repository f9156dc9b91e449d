package velvinex.jdbc.common;

import com.syroZo.Columns;
import com.syroZo.Record;
import com.syroZo.RecordEvent;
import com.syroZo.SQLTable;
import com.syroZo.SQLTableListener;

import velvinex.database.StoreRecords;

public class UpdatedTables$TableChanges implements SQLTableListener {
	public boolean updated;
	public boolean inserted;
	public boolean deleted;
	public int rowInsertedCount;
	private StoreRecords recordsChanged = null;
	private Columns columns = null;

	public UpdatedTables$TableChanges(UpdatedTables _owner, SQLTable table) {
		this.owner = _owner;
		inserted = false;
		updated = false;
		deleted = false;
		rowInsertedCount = 0;
		columns = table.getColumns();
		this.recordsChanged = new StoreRecords(columns);
	}

	void merge(UpdatedTables$TableChanges changes) {
		inserted |= changes.inserted;
		updated |= changes.updated;
		deleted |= changes.deleted;
		rowInsertedCount += changes.rowInsertedCount;
		changes.recordsChanged.beforeFirst();
		while (changes.recordsChanged.hasNext()) {
			recordsChanged.addRecord(changes.recordsChanged.nextRecord());
		}
		flush();
	}

	public StoreRecords getRecordsChanged() {
		return recordsChanged;
	}

	public int getRecordsChangedSize() {
		return recordsChanged.getSize();
	}

	public void recordChanged(RecordEvent recordEvent) throws Exception {
		if (recordEvent.isDeleted()) {
			// a deleted row is stored as an empty record
			Record res = new Record(columns);
			recordsChanged.addRecord(res, recordEvent.getID(), recordEvent
					.getChangeType());
		} else {
			recordsChanged.addRecord(recordEvent.getRec(), recordEvent.getID(),
					recordEvent.getChangeType());
		}
	}

	public void flush() {
		recordsChanged.flush();
	}

	public void clear() {
		recordsChanged.clear();
	}

	private final UpdatedTables owner;
}
