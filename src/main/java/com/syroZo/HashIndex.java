package com.syroZo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * The rows of one table by the values of some of its columns.
 */
public class HashIndex {
	private SQLTable table;
	private Columns keyColumns = new Columns();
	private Hashtable rows = new Hashtable();

	/**
	 * Indexes the rows the table has now by the named columns.
	 * @exception SQLEngineException if a column is unknown
	 */
	public HashIndex(SQLTable _table, String[] _columnNames) throws Exception {
		table = _table;
		int[] pos = new int[_columnNames.length];
		for (int i = 0; i < pos.length; i++) {
			// An unknown column fails before any row is indexed.
			pos[i] = _table.getColumns().getColumnPos(_columnNames[i]);
			if (pos[i] < 0) throw new SQLEngineException(_columnNames[i]);
			keyColumns.add(_table.getColumns().get(pos[i]));
		}
		// Only the rows present now are indexed. Later changes to the table are not reflected.
		for (int r = 0; r < _table.getRowCount(); r++) {
			ArrayList key = new ArrayList();
			// The key is a list of the stored objects. ArrayList equality goes element by element,
			// so the same values in the same order find the same rows.
			for (int i = 0; i < pos.length; i++) key.add(_table.getRecord(r).getArrayListRow().get(pos[i]));
			Vector recs = (Vector) rows.get(key);
			if (recs == null) rows.put(key, recs = new Vector());
			recs.add(_table.getRecord(r));
		}
	}

	public String getTableName() {
		return table.getTableName();
	}

	/**
	 * The rows whose key columns hold the given values (converted to the columns' types).
	 */
	public SQLTable lookup(List _key) throws Exception {
		ArrayList key = new ArrayList();
		for (int i = 0; i < _key.size(); i++) {
			Value v = new Value(_key.get(i));
			// A lookup value must equal the stored object, so it is converted to the column's type
			// first. An Integer 5 never equals a Long 5.
			if (!v.isNull()) v.convertType(keyColumns.get(i));
			key.add(v.getObject());
		}
		SQLTable re = new SQLTable(table.getColumns());
		re.setTableSpace(table.getTableSpace());
		Vector recs = (Vector) rows.get(key);
		// A key with no rows gives an empty table with the same columns.
		for (int r = 0; recs != null && r < recs.size(); r++) re.getData().add((Record) recs.get(r));
		re.setName(table.getTableName());
		return re;
	}

	public void clear() {
		rows.clear();
	}
}
