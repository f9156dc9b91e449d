package velvinex.database;

import com.syroZo.Columns;
import com.syroZo.Record;

import java.util.Vector;

/**
 *  Keeps the records changed in a table, each with its record id and
 *  change type, until they are flushed into the store.
 */
public class StoreRecords {
	private Columns columns = null;
	private Vector records = new Vector();
	private Vector buffer = new Vector();
	private int position = 0;

	public StoreRecords(Columns columns) {
		this.columns = columns;
	}

	public void addRecord(Record record) {
		// A plain add marks both the id and the change type as -1.
		addRecord(record, -1, -1);
	}

	public void addRecord(Record record, int id, int changeType) {
		// Added records wait in the buffer; hasNext and nextRecord see them only after flush.
		buffer.add(new Object[] { record, new Integer(id), new Integer(changeType) });
	}

	public void beforeFirst() {
		position = 0;
	}

	public boolean hasNext() {
		return position < records.size();
	}

	public Record nextRecord() {
		return (Record) ((Object[]) records.get(position++))[0];
	}

	public int getSize() {
		return records.size();
	}

	public void flush() {
		// Appends in add order; the position is kept, so iteration resumes at the new records.
		records.addAll(buffer);
		buffer.clear();
	}

	public void clear() {
		records.clear();
		buffer.clear();
		// Clears both lists, so records not yet flushed are dropped too.
		position = 0;
	}
}
