/*
 * Creates a table. It fails with the table name if the catalog already has a table by that name;
 * otherwise it registers a new SQLTable built from the parsed columns and reports zero rows
 * processed.
 */
package com.syroZo;

/**
 * CREATE TABLE t (column type {, column type})
 */
public class CreateTableDML extends DML {
	private Columns columns;

	CreateTableDML(String _tableName, Columns _columns) {
		tableName = _tableName;
		columns = _columns;
	}

	void execute(Catalog catalog) throws Exception {
		if (catalog.getTable(tableName) != null) throw new SQLEngineException(tableName);
		catalog.registerTable(new SQLTable(columns), tableName);
		catalog.setRowProcessedCount(0);
	}
}
