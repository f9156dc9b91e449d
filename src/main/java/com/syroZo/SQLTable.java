package com.syroZo;

import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

/**
 * A table: columns and rows of records. Queries give their results as SQLTables.
 * Listeners get a RecordEvent on every insert, update and delete.
 */
public class SQLTable implements Cloneable {
	private Columns columns = null;
	private DataIF data = new MemoryData();
	private String name = null;
	private Catalog tableSpace = null;
	private Vector listeners = new Vector();
	private Vector filter = null;
	private int maxRowsType = SQL.MAX_ROWS_BY_NUMBER;

	public SQLTable(Columns _columns) {
		columns = _columns;
	}

	public Columns getColumns() { return columns; }
	public DataIF getData() { return data; }
	public DataIF getBuffer() { return data; }
	public int getRowCount() { return data.size(); }
	public Record getRecord(int index) { return data.get(index); }

	public String getTableName() { return name; }
	public Catalog getTableSpace() { return tableSpace; }
	public void setTableSpace(Catalog _catalog) { tableSpace = _catalog; }

	/**
	 * Names the table; its columns belong to it.
	 */
	public void setName(String _name) {
		name = _name;
		for (int i = 0; i < columns.size(); i++) columns.get(i).setTableName(_name);
	}

	/**
	 * Sets an alias; its columns are then referred to through the alias.
	 */
	public void setAlias(String _alias) {
		for (int i = 0; i < columns.size(); i++) columns.get(i).setTableName(_alias);
	}

	public ResultSetMetaData getMetaData() {
		return new SQLTableMetaData(this);
	}

	public void addSQLTableListener(SQLTableListener _listener) { listeners.add(_listener); }
	public void removeSQLTableListener(SQLTableListener _listener) { listeners.remove(_listener); }

	void fireEvent(RecordEvent _event) throws Exception {
		for (int i = 0; i < listeners.size(); i++) ((SQLTableListener) listeners.get(i)).recordChanged(_event);
	}

	/**
	 * Inserts a record, each value converted to its column's type.
	 * @exception SQLEngineException if the count of values is wrong or a value does not convert
	 */
	public void insert(Object[] _values) throws Exception {
		// The message carries only the number of values given.
		if (_values.length != columns.size()) throw new SQLEngineException("" + _values.length);
		insert(columns, _values);
	}

	/**
	 * Inserts a record with values for the given columns, the others null.
	 */
	public void insert(Columns _cols, Object[] _values) throws Exception {
		Record rec = new Record(columns);
		for (int i = 0; i < _values.length; i++) {
			// A column not in this table throws before addRecord, so no partial record is ever
			// inserted.
			if (columns.getColumnPos(_cols.get(i)) < 0) throw new SQLEngineException(_cols.get(i).getFullName());
			// Null and NullValue both leave the slot as the new Record made it.
			if (_values[i] != null && !(_values[i] instanceof NullValue)) rec.setValue(_cols.get(i), new Value(_values[i]));
		}
		addRecord(rec);
	}

	/**
	 * Inserts a record as it is given.
	 */
	public void insertWithoutChecks(Object[] _values) throws Exception {
		// No count or conversion check: the values go into the record as given.
		addRecord(new Record(columns, _values));
	}

	void addRecord(Record _rec) throws Exception {
		data.add(_rec);
		// The record id is its index, the last place after the add.
		fireEvent(new RecordEvent(data.size() - 1, _rec, RecordEvent.INSERTED));
	}

	void updateRecord(int _id, Record _rec) throws Exception {
		// The old record is read before set so the event can carry both.
		Record old = data.get(_id);
		data.set(_id, _rec);
		fireEvent(new RecordEvent(_id, old, _rec, RecordEvent.UPDATED));
	}

	void deleteRecord(int _id) throws Exception {
		// Read before removal; in MemoryData every later row then moves down one place, so ids
		// sent earlier for those rows no longer match.
		Record old = data.get(_id);
		data.remove(_id);
		fireEvent(new RecordEvent(_id, old, RecordEvent.DELETED));
	}

	/**
	 * No events are fired for the rows removed here.
	 */
	public void clear() {
		data.clear();
	}

	public boolean isTableInMemoryOnly() {
		return data instanceof MemoryData;
	}

	/**
	 * A table with the same columns and the same records in a list of its own.
	 */
	public Object clone() {
		// Records are shared, not copied: adding or removing rows in the clone leaves this list
		// alone, but a record changed in place shows in both.
		SQLTable re = copy(columns);
		for (int i = 0; i < data.size(); i++) re.data.add(data.get(i));
		return re;
	}

	private SQLTable copy(Columns _cols) {
		SQLTable re = new SQLTable(_cols);
		// Only name and table space carry over; listeners, filter and max rows type start at their
		// defaults.
		re.name = name;
		re.tableSpace = tableSpace;
		return re;
	}

	/**
	 * A table with copies of the columns and records over them that share the values.
	 */
	public SQLTable cloneTableByColumns() {
		SQLTable re = copy((Columns) columns.clone());
		// Each record is rebuilt over the cloned columns, so it refers to the new Columns, not
		// this table's.
		for (int i = 0; i < data.size(); i++) re.data.add(new Record(re.columns, data.get(i).getArrayListRow()));
		return re;
	}

	/**
	 * A table to run one query on, with the records of this one.
	 */
	SQLTable partialClone(Vector _selectFields) {
		return (SQLTable) clone();
	}

	void setFilter(Vector _filter) {
		filter = _filter;
	}

	public void setMaxRowsType(int _type) {
		maxRowsType = _type;
	}

	/**
	 * Keeps the first rows only (a count, or a percentage if the type says so); -1 keeps all.
	 */
	public void setMaxRows(int _rows) {
		// A negative count, as RowsLimit's -1, leaves every row.
		if (_rows < 0) return;
		// Percent rounds up: 25 percent of 10 rows is ceil(2.5), 3 rows kept; 100 or more keeps
		// all.
		int keep = (maxRowsType == SQL.MAX_ROWS_BY_PERCENT) ? (int) Math.ceil(data.size() * _rows / 100.0) : _rows;
		while (data.size() > keep) data.remove(data.size() - 1);
	}

	static Object[] toKeyValues(Vector _indexKey) throws Exception {
		Object[] re = new Object[_indexKey.size()];
		// Each key node runs with no table and no record; only its value object is kept.
		for (int i = 0; i < re.length; i++) re[i] = ((Node) _indexKey.get(i)).exec(null, null).getObject();
		return re;
	}

	/**
	 * Checks that each column a node refers to is in this table once.
	 */
	void checkNames(Vector _nodes) throws SQLEngineException {
		Vector all = new Vector();
		for (int i = 0; i < _nodes.size(); i++)
			if (((Node) _nodes.get(i)).insideFunc != null || !(_nodes.get(i) instanceof FunctionItem)) ((Node) _nodes.get(i)).collectAll(all);
		for (int i = 0; i < all.size(); i++) {
			if (!(all.get(i) instanceof ColumnReference)) continue;
			Column col = ((ColumnReference) all.get(i)).column;
			// No match means an unknown column and two or more an ambiguous one; both throw with
			// the full name.
			if (columns.countMatches(col) != 1) throw new SQLEngineException(col.getFullName());
		}
	}

	/**
	 * Keeps the records for which every condition is true.
	 * @return TRUE
	 */
	Boolean checkConditions(Vector _conditions) throws Exception {
		// Names are checked before any record is tested, so a bad name fails with the data
		// untouched.
		checkNames(_conditions);
		DataIF kept = new MemoryData();
		for (int i = 0; i < data.size(); i++)
			if (isTrue(_conditions, data.get(i))) kept.add(data.get(i));
		// The rows move to a new MemoryData, so the table is in memory only from here on and the
		// old DataIF is not changed.
		data = kept;
		return Boolean.TRUE;
	}

	boolean isTrue(Vector _conditions, Record _rec) throws Exception {
		for (int j = 0; j < _conditions.size(); j++)
			if (!Boolean.TRUE.equals(((WhereCondition) _conditions.get(j)).test(this, _rec))) return false;
		return true;
	}

	/**
	 * The columns of the table that the select items take as they are.
	 */
	static Columns getSelectedColumns(Columns _cols, Vector _items) {
		Columns re = new Columns();
		for (int i = 0; i < _items.size(); i++) {
			FunctionItem item = (FunctionItem) _items.get(i);
			// A star anywhere returns every column of _cols, whatever the other items are.
			if (item.isAllColumns()) return _cols;
			// Only a bare column counts, not an expression over it; a column not in _cols is
			// skipped.
			if (item.insideFunc instanceof ColumnReference && item.insideFunc.next == null) {
				int pos = _cols.getColumnPos(((ColumnReference) item.insideFunc).column);
				if (pos >= 0) re.add(_cols.get(pos));
			}
		}
		return re;
	}

	public SQLTable select(Vector _items) throws Exception {
		Vector items = expandItems(_items);
		for (int i = 0; i < items.size(); i++) {
			// One aggregate makes the whole table a single group for every item, so an empty table
			// still gives one row.
			if (((Node) items.get(i)).collectNodes(10).size() > 0) {
				Vector all = new Vector();
				for (int r = 0; r < data.size(); r++) all.add(data.get(r));
				Vector groups = new Vector();
				groups.add(all);
				return selectGroups(items, groups);
			}
		}
		// Items are reset once, before the first row.
		for (int i = 0; i < items.size(); i++) ((Node) items.get(i)).reset();
		Vector rows = new Vector();
		for (int r = 0; r < data.size(); r++) {
			Value[] row = new Value[items.size()];
			for (int i = 0; i < row.length; i++) row[i] = ((Node) items.get(i)).exec(this, data.get(r));
			rows.add(row);
		}
		return buildResult(items, rows);
	}

	/**
	 * The select items with <code>*</code> replaced by all the columns.
	 */
	Vector expandItems(Vector _items) throws Exception {
		Vector items = new Vector();
		for (int i = 0; i < _items.size(); i++) {
			FunctionItem item = (FunctionItem) _items.get(i);
			if (!item.isAllColumns()) items.add(item);
			else for (int c = 0; c < columns.size(); c++) items.add(new FunctionItem(new ColumnReference(columns.get(c))));
		}
		// The expanded list is checked, so the star's columns are checked too.
		checkNames(items);
		return items;
	}

	/**
	 * One row for each group of records: an aggregate gives its value over the
	 * group, any other item its value on the first record.
	 */
	SQLTable selectGroups(Vector _items, Vector _groups) throws Exception {
		Vector rows = new Vector();
		for (int g = 0; g < _groups.size(); g++) {
			Vector recs = (Vector) _groups.get(g);
			Value[] row = new Value[_items.size()];
			for (int i = 0; i < row.length; i++) {
				Node item = (Node) _items.get(i);
				// An aggregate keeps the value after the last record; any other item keeps the
				// first record's value.
				boolean agg = item.collectNodes(10).size() > 0;
				// Reset before each group so aggregates start over.
				item.reset();
				for (int r = 0; r < recs.size(); r++) {
					Value v = item.exec(this, (Record) recs.get(r));
					if (r == 0 || agg) row[i] = v;
				}
				if (recs.size() == 0)
					row[i] = (item.insideFunc instanceof CountFunction) ? ((CountFunction) item.insideFunc).execInitial(this, null) : new Value((Object) null);
			}
			rows.add(row);
		}
		return buildResult(_items, rows);
	}

	private SQLTable buildResult(Vector _items, Vector _rows) throws Exception {
		Columns cols = new Columns();
		for (int i = 0; i < _items.size(); i++) {
			Node item = (Node) _items.get(i);
			Column col = null;
			// A bare column keeps a clone of its table column, type included, renamed to the
			// item's alias.
			if (item.insideFunc instanceof ColumnReference && item.insideFunc.next == null) {
				col = (Column) columns.get(columns.getColumnPos(((ColumnReference) item.insideFunc).column)).clone();
				col.setName(item.getAlias());
			} else {
				Value first = null;
				// The type comes from the first non-null value; if all are null, from the last
				// row's value; with no rows, kind 0.
				for (int r = 0; r < _rows.size() && (first == null || first.isNull()); r++) first = ((Value[]) _rows.get(r))[i];
				col = new Column("", first == null ? 0 : first.getType());
				col.setName(item.getAlias());
				// For kind 11 the column also takes the class of that first non-null value.
				if (first != null && first.getType() == 11 && !first.isNull()) col.setColumnClass(first.getValueClass());
			}
			cols.add(col);
		}
		SQLTable re = new SQLTable(cols);
		for (int r = 0; r < _rows.size(); r++) {
			Value[] row = (Value[]) _rows.get(r);
			Object[] values = new Object[row.length];
			for (int i = 0; i < row.length; i++) {
				// A value of another kind is converted in place to the column's kind; nulls and
				// kind 11 columns stay as they are.
				if (!row[i].isNull() && row[i].getType() != cols.get(i).getKind() && cols.get(i).getKind() != 11)
					row[i].convertType(cols.get(i).getKind());
				values[i] = row[i].getObject();
			}
			re.data.add(new Record(cols, values));
		}
		// The result has no name, only this table's table space.
		re.tableSpace = tableSpace;
		return re;
	}

	/**
	 * Sorts the records by the sort items (stable; nulls first).
	 */
	public void sort(SortItems _items) throws Exception {
		// Positions are resolved before sorting, so an unknown column throws before any record
		// moves.
		final int[] pos = new int[_items.itemCount()];
		final boolean[] asc = new boolean[pos.length];
		for (int i = 0; i < pos.length; i++) {
			pos[i] = columns.getColumnPos(_items.getItem(i).column);
			asc[i] = _items.getItem(i).ascending;
			if (pos[i] < 0) throw new SQLEngineException(_items.getItem(i).column.getFullName());
		}
		List list = new ArrayList();
		for (int i = 0; i < data.size(); i++) list.add(data.get(i));
		try {
			// Collections.sort is stable, so rows equal on every key keep their order.
			Collections.sort(list, new Comparator() {
				public int compare(Object _a, Object _b) {
					try {
						for (int i = 0; i < pos.length; i++) {
							Value a = ((Record) _a).getValueAt(pos[i]);
							Value b = ((Record) _b).getValueAt(pos[i]);
							// Null sorts before any value and two nulls are equal; descending
							// flips this too, so nulls come last there.
							int c = a.isNull() ? (b.isNull() ? 0 : -1) : (b.isNull() ? 1 : a.compareValue(b));
							if (c != 0) return asc[i] ? c : -c;
						}
						return 0;
					} catch (Exception e) { throw new RuntimeException(e); }
				}
			});
		} catch (RuntimeException e) {
			// The first cause is rethrown; data is untouched, as the sort ran on a separate list.
			if (e.getCause() instanceof Exception) throw (Exception) e.getCause();
			throw e;
		}
		// Written back with set, so no update events are fired.
		for (int i = 0; i < list.size(); i++) data.set(i, (Record) list.get(i));
	}

	/**
	 * Groups the records by the values of the given columns, in the order the groups are first met.
	 */
	GroupTable groupBy(Columns _groupBys) throws Exception {
		int[] pos = new int[_groupBys.size()];
		for (int i = 0; i < pos.length; i++) {
			// Each group column must match exactly one table column.
			if (columns.countMatches(_groupBys.get(i)) != 1) throw new SQLEngineException(_groupBys.get(i).getFullName());
			pos[i] = columns.getColumnPos(_groupBys.get(i));
		}
		java.util.Hashtable index = new java.util.Hashtable();
		Vector groups = new Vector();
		for (int r = 0; r < data.size(); r++) {
			ArrayList key = new ArrayList();
			// The key is a list of the raw cell values, compared element by element, so rows with
			// equal values share a group; NullValue being one instance, nulls group together.
			for (int i = 0; i < pos.length; i++) key.add(data.get(r).getArrayListRow().get(pos[i]));
			Vector group = (Vector) index.get(key);
			if (group == null) {
				group = new Vector();
				index.put(key, group);
				// The Hashtable only finds groups; this Vector keeps them in the order first met.
				groups.add(group);
			}
			group.add(data.get(r));
		}
		return new GroupTable(this, groups);
	}

	/**
	 * A table with each distinct row once, in the order of the rows.
	 */
	public SQLTable getDistinctTable() {
		SQLTable re = copy(columns);
		HashSet seen = new HashSet();
		for (int i = 0; i < data.size(); i++)
			if (seen.add(data.get(i).getArrayListRow())) re.data.add(data.get(i));
		return re;
	}

	/**
	 * Joins this table with another where the left columns equal the right ones.
	 * Unmatched rows of the left (type 1) or right (type 2) side are kept with nulls.
	 * Adds to preservedNames the exception met in keeping the select fields, or null.
	 */
	SQLTable join(SQLTable _right, Columns _leftCols, Columns _rightCols, int _joinType, Vector _selectFields, Vector _preservedNames) throws Exception {
		// Result columns are this table's followed by the right table's, all cloned.
		Columns cols = (Columns) columns.clone();
		for (int i = 0; i < _right.columns.size(); i++) cols.add((Column) _right.columns.get(i).clone());
		int[] lpos = new int[_leftCols.size()];
		int[] rpos = new int[lpos.length];
		for (int i = 0; i < lpos.length; i++) {
			lpos[i] = columns.getColumnPos(_leftCols.get(i));
			// Left and right key columns pair up by position.
			rpos[i] = _right.columns.getColumnPos(_rightCols.get(i));
		}
		SQLTable re = new SQLTable(cols);
		re.tableSpace = tableSpace;
		boolean[] rightMatched = new boolean[_right.data.size()];
		for (int l = 0; l < data.size(); l++) {
			boolean matched = false;
			for (int r = 0; r < _right.data.size(); r++) {
				boolean eq = true;
				for (int i = 0; i < lpos.length && eq; i++)
					eq = Boolean.TRUE.equals(Value.compareSupportNull(data.get(l).getValueAt(lpos[i]), _right.data.get(r).getValueAt(rpos[i]), 0));
				if (eq) {
					// Every matching pair gives a row: a left row matching three right rows yields
					// three rows.
					matched = rightMatched[r] = true;
					re.data.add(joinRecord(cols, data.get(l), _right.data.get(r), _right));
				}
			}
			if (!matched && _joinType == JoinCondition.LEFT) re.data.add(joinRecord(cols, data.get(l), null, _right));
		}
		// Unmatched right rows come after all the left rows.
		if (_joinType == JoinCondition.RIGHT)
			for (int r = 0; r < rightMatched.length; r++)
				if (!rightMatched[r]) re.data.add(joinRecord(cols, null, _right.data.get(r), _right));
		// Always null: nothing is met here in keeping the select fields.
		_preservedNames.add(null);
		return re;
	}

	private Record joinRecord(Columns _cols, Record _left, Record _right, SQLTable _rightTable) {
		ArrayList values = new ArrayList();
		// A missing side is filled with NullValue for each of its columns, so every joined record
		// has both sides' column count.
		for (int i = 0; i < columns.size(); i++) values.add(_left == null ? NullValue.getNullValue() : _left.getArrayListRow().get(i));
		for (int i = 0; i < _rightTable.columns.size(); i++) values.add(_right == null ? NullValue.getNullValue() : _right.getArrayListRow().get(i));
		return new Record(_cols, values);
	}
}
