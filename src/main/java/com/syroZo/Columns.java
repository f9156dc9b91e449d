package com.syroZo;

import java.util.Vector;

/**
 * The ordered columns of a table or a record.
 */
public class Columns implements Cloneable {
	private Vector columns = new Vector();

	public Columns() {
	}

	public void add(Column column) { columns.add(column); }

	public Column get(int index) { return (Column) columns.get(index); }

	public int size() { return columns.size(); }

	/**
	 * The position of the column named (optionally table.column), or -1.
	 */
	public int getColumnPos(String name) {
		// A name of the form table.column is split as the Column constructor does it.
		return getColumnPos(new Column(name));
	}

	/**
	 * The position of the first column that the given column names, or -1.
	 */
	public int getColumnPos(Column column) {
		// With an ambiguous name the first match wins. countMatches is how callers detect the
		// ambiguity.
		for (int i = 0; i < columns.size(); i++)
			if (get(i).matches(column)) return i;
		return -1;
	}

	/**
	 * The number of columns that the given column names (more than one when it is ambiguous).
	 */
	int countMatches(Column column) {
		int n = 0;
		for (int i = 0; i < columns.size(); i++)
			if (get(i).matches(column)) n++;
		return n;
	}

	/**
	 * The columns of this set that the sort items name.
	 */
	public Columns intersect(SortItems items) {
		Columns re = new Columns();
		// The result follows the order of the sort items. Items naming no column are skipped, and
		// an item named twice gives the column twice.
		for (int i = 0; i < items.itemCount(); i++) {
			int pos = getColumnPos(items.getItem(i).column);
			if (pos >= 0) re.add(get(pos));
		}
		return re;
	}

	/**
	 * A copy whose columns are copies.
	 */
	public Object clone() {
		Columns re = new Columns();
		// Each column is cloned, so renaming a column in the copy leaves this set unchanged.
		for (int i = 0; i < columns.size(); i++) re.add((Column) get(i).clone());
		return re;
	}

	public String toString() {
		return columns.toString();
	}
}
