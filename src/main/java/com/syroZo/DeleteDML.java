/*
 * Deletes the rows of a catalog table that meet the WHERE conditions, or every row when there are
 * none, and records the number removed as the rows processed.
 */
package com.syroZo;

import java.util.Vector;

/**
 * DELETE FROM t [WHERE condition]
 */
public class DeleteDML extends DML {
	private Vector conditions;					// WhereConditions, or null

	DeleteDML(String _tableName, Vector _conditions) {
		tableName = _tableName;
		conditions = _conditions;
	}

	void execute(Catalog catalog) throws Exception {
		SQLTable table = getTable(catalog);
		if (conditions != null) table.checkNames(conditions);
		int count = 0;
		// Rows are visited from the last down, so removing row r can only move rows that were
		// already tested.
		for (int r = table.getRowCount() - 1; r >= 0; r--) {
			if (conditions != null && !table.isTrue(conditions, table.getRecord(r))) continue;
			table.deleteRecord(r);
			count++;
		}
		catalog.setRowProcessedCount(count);
	}
}
