/*
 * Collects changes per table name, each held by a TableChanges listener that stores every changed
 * row, with its ID and change type, in a StoreRecords and keeps inserted, updated and deleted
 * flags plus an insert count. Adding changes for a name already present merges them into the
 * existing entry, and clearChanges empties every entry's records before dropping the map.
 */
package velvinex.jdbc.common;

import com.syroZo.Columns;
import com.syroZo.Record;
import com.syroZo.RecordEvent;
import com.syroZo.SQLTable;
import com.syroZo.SQLTableListener;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import velvinex.database.StoreRecords;

public class UpdatedTables {
	private Hashtable changesByTable = new Hashtable();

	public void addChangedTable(String tableName, TableChanges tableChanges) {
		// For a repeated name the first TableChanges stays registered and the new one's flags,
		// count and records are folded into it.
		if (changesByTable.containsKey(tableName)) {
			TableChanges changes = (TableChanges) changesByTable.get(tableName);
			changes.merge(tableChanges);
		} else {
			changesByTable.put(tableName, tableChanges);
		}

	}

	public void removeChangedTable(String tableName) {
		changesByTable.remove(tableName);
	}

	public TableChanges getTableChanges(String tableName) {
		return (TableChanges) changesByTable.get(tableName);
	}

	/**
	 * Builds a new Vector of the current names, so callers get a list apart from the map itself.
	 */
	public Vector getAllTables() {
		Vector res = new Vector();
		for (Enumeration enumer = changesByTable.keys(); enumer
				.hasMoreElements();) {
			res.add(enumer.nextElement());
		}
		return res;
	}

	public void clearChanges() {
		Vector allTables = getAllTables();
		for (int i = 0; i < allTables.size(); i++) {
			TableChanges changes = getTableChanges((String) allTables.get(i));
			changes.clear();
		}
		changesByTable.clear();
	}

	public static class TableChanges implements SQLTableListener {
		public boolean updated;
		public boolean inserted;
		public boolean deleted;
		public int rowInsertedCount;
		private StoreRecords recordsChanged = null;
		private Columns columns = null;

		public TableChanges(UpdatedTables _owner, SQLTable table) {
			this.owner = _owner;
			inserted = false;
			updated = false;
			deleted = false;
			rowInsertedCount = 0;
			columns = table.getColumns();
			this.recordsChanged = new StoreRecords(columns);
		}

		/**
		 * Flags are ORed and insert counts summed, for example 2 plus 3 gives 5; the other
		 * object's records are then appended and flushed, and the other object is only read, apart
		 * from its cursor moving.
		 */
		void merge(TableChanges changes) {
			inserted |= changes.inserted;
			updated |= changes.updated;
			deleted |= changes.deleted;
			rowInsertedCount += changes.rowInsertedCount;
			// Rewinds the source cursor so every stored record is copied, not only those after an
			// earlier read.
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
				recordsChanged.addRecord(new Record(columns), recordEvent.getID(), recordEvent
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

		/**
		 * The owning UpdatedTables, set once in the constructor.
		 */
		private final UpdatedTables owner;
	}
}
