/*
 * Drops a table after getTable confirms that it exists, and reports zero rows processed.
 */
package com.syroZo;

/**
 * DROP TABLE t
 */
public class DropTableDML extends DML {
	DropTableDML(String _tableName) {
		tableName = _tableName;
	}

	void execute(Catalog catalog) throws Exception {
		getTable(catalog);
		catalog.dropTable(tableName);
		catalog.setRowProcessedCount(0);
	}
}
