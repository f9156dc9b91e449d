/*
 * Runs an UPDATE against a catalog table. It first checks that each target column matches exactly
 * one table column and that the value and condition nodes name known columns. Each record that
 * meets every condition is copied, given its new values, and swapped in through updateRecord,
 * which fires an UPDATED event. The number of changed rows is then stored in the catalog.
 */
package com.syroZo;

import java.util.Vector;

/**
 * UPDATE t SET column = expression {, ...} [WHERE condition]
 */
public class UpdateDML extends DML {
	private Columns columns;
	private Vector values;						// Nodes
	private Vector conditions;					// WhereConditions, or null

	UpdateDML(String _tableName, Columns _columns, Vector _values, Vector _conditions) {
		tableName = _tableName;
		columns = _columns;
		values = _values;
		conditions = _conditions;
	}

	void execute(Catalog catalog) throws Exception {
		SQLTable table = getTable(catalog);
		for (int i = 0; i < columns.size(); i++)
			if (table.getColumns().countMatches(columns.get(i)) != 1) throw new SQLEngineException(columns.get(i).getFullName());
		table.checkNames(values);
		if (conditions != null) table.checkNames(conditions);
		int count = 0;
		for (int r = 0; r < table.getRowCount(); r++) {
			Record rec = table.getRecord(r);
			if (conditions != null && !table.isTrue(conditions, rec)) continue;
			// Every value is computed from the old record, not from the copy, so SET a = b, b = a
			// swaps the two columns and does not copy one into both.
			Record newRec = rec.cloneByValues();
			for (int i = 0; i < columns.size(); i++) {
				Value v = ((Node) values.get(i)).exec(table, rec);
				int pos = table.getColumns().getColumnPos(columns.get(i));
				if (v.isNull()) newRec.getArrayListRow().set(pos, NullValue.getNullValue());
				else newRec.setValue(table.getColumns().get(pos), v);
			}
			table.updateRecord(r, newRec);
			count++;
		}
		catalog.setRowProcessedCount(count);
	}
}
