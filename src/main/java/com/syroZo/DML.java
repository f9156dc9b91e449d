package com.syroZo;

/**
 * An update statement: CREATE TABLE, INSERT, UPDATE, DELETE, DROP TABLE or a save statement.
 */
public abstract class DML {
	String tableName = null;

	/**
	 * The name of the table the statement changes (creates, inserts into, updates, deletes from
	 * or drops), as the statement gives it; null for the save statements, which change none.
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * The catalog table the statement changes.
	 * @exception SQLEngineException if the catalog has no such table
	 */
	SQLTable getTable(Catalog catalog) throws SQLEngineException {
		// This is the shared existence check for statements that change a table already in the
		// catalog.
		SQLTable table = catalog.getTable(tableName);
		if (table == null) throw new SQLEngineException(tableName);
		return table;
	}

	/**
	 * Each statement shown here sets the catalog's processed row count when it succeeds.
	 */
	abstract void execute(Catalog catalog) throws Exception;
}
