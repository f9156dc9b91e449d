package com.syroZo;

/**
 * One key of an ORDER BY clause.
 */
class SortItem {
	Column column;
	/**
	 * When false, SQLTable.sort negates the comparison for this key.
	 */
	boolean ascending = true;

	SortItem(Column _column, boolean _ascending) {
		column = _column;
		ascending = _ascending;
	}
}
