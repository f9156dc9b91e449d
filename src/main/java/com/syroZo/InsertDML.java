/*
 * Inserts one row into a catalog table. Each value node is evaluated against the table with a null
 * record, and the objects are passed to the table with the target columns; one row is reported
 * processed.
 */
package com.syroZo;

import java.util.Vector;

/**
 * INSERT INTO t [(columns)] VALUES (expressions)
 */
public class InsertDML extends DML {
	private Columns columns;					// null for all the columns
	private Vector values;						// Nodes

	InsertDML(String _tableName, Columns _columns, Vector _values) {
		tableName = _tableName;
		columns = _columns;
		values = _values;
	}

	void execute(Catalog catalog) throws Exception {
		SQLTable table = getTable(catalog);
		// With no column list the values fill the table's columns in table order.
		Columns cols = (columns == null) ? table.getColumns() : columns;
		// The counts must match: three columns with two values throw with the table name.
		if (cols.size() != values.size()) throw new SQLEngineException(tableName);
		Object[] objects = new Object[values.size()];
		for (int i = 0; i < objects.length; i++) objects[i] = ((Node) values.get(i)).exec(table, null).getObject();
		table.insert(cols, objects);
		catalog.setRowProcessedCount(1);
	}
}
