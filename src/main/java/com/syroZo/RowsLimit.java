package com.syroZo;

/**
 * The TOP n [PERCENT] limit of a query; rows -1 means no limit.
 */
public class RowsLimit {
	/**
	 * Counts rows by default; percent applies only when the type says so.
	 */
	public int type = SQL.MAX_ROWS_BY_NUMBER;
	public int rows = -1;
}
