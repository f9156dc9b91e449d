/*
 * Answers JDBC metadata requests for a connection over stored tables. The table, column and
 * table-type queries build rows as Object arrays, load them into a fresh SQLTable through
 * createResultSet and return it as a CommonResultSet on a new statement. Table and column names
 * are filtered by matches, which reads SQL LIKE-style patterns. Driver, product and version
 * details come from the connection's driver and schema properties, with the product values
 * mirroring the driver's. The long tail of members return fixed answers or throw
 * SQLFeatureNotSupportedException.
 */
package velvinex.jdbc.xml;

import com.syroZo.Column;
import com.syroZo.Columns;
import com.syroZo.SQLTable;

import java.sql.*;
import java.util.Vector;

import velvinex.database.StoreTableIF;
import velvinex.jdbc.common.CommonDriver;
import velvinex.jdbc.common.CommonResultSet;
import velvinex.jdbc.common.CommonStatement;

/**
 *  The driver's name and versions, and the schema's tables and columns;
 *  the rest are plain constants.
 */
public class XMLMetaData
  implements DatabaseMetaData
{
  /**
   * Headings of each getTables row; the five positions must line up with the Object array built in
   * getTables.
   */
  private static final String[] tableColumns = { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE", "REMARKS" };
  /**
   * The eighteen getColumns headings; getColumns fills its rows position by position to match, so
   * a heading added here needs a value added there and, if that value is an Integer, its index
   * added to intColumns.
   */
  private static final String[] columnColumns = { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME",
    "DATA_TYPE", "TYPE_NAME", "COLUMN_SIZE", "BUFFER_LENGTH", "DECIMAL_DIGITS", "NUM_PREC_RADIX", "NULLABLE",
    "REMARKS", "COLUMN_DEF", "SQL_DATA_TYPE", "SQL_DATETIME_SUB", "CHAR_OCTET_LENGTH", "ORDINAL_POSITION",
    "IS_NULLABLE" };
  /**
   * The only table type reported: getTables rows, the types filter and getTableTypes all use it.
   */
  private static final String tableType = "TABLE";

  /**
   * Source of the store schema, driver and statements behind every answer.
   */
  private XMLConnection connection = null;

  public XMLMetaData(XMLConnection connection) {
    this.connection = connection;
  }

  /**
   * Both sides are upper-cased, so matching ignores case; % becomes .* and _ becomes a
   * single-character dot, and the whole name must match. For example, pattern ord% gives ORD.*,
   * which matches ORDERS but not CUSTOMERS. A null pattern matches every name.
   */
  private static boolean matches(String pattern, String name) {
    if (pattern == null)
      return true;
    String regex = pattern.toUpperCase().replace("%", ".*").replace('_', '.');
    return name.toUpperCase().matches(regex);
  }

  /** a result set over a table of the given columns (int where kinds say 2) and rows */
  private ResultSet createResultSet(String[] names, int[] kinds, Vector rows) throws SQLException {
    try {
      Columns columns = new Columns();
      // Each column takes kind 0 when kinds is null, otherwise the kind at its own index, so a
      // non-null kinds must be at least as long as names.
      for (int i = 0; i < names.length; i++)
        columns.add(new Column(names[i], kinds == null ? 0 : kinds[i]));
      SQLTable table = new SQLTable(columns);
      // Rows go in in the caller's order, which is the order the result set returns them.
      for (int i = 0; i < rows.size(); i++)
        table.insert((Object[])rows.get(i));
      // Each call opens a new statement on the connection to own the result set, with a row cap of
      // 0.
      return new CommonResultSet((CommonStatement)connection.createStatement(), table, 0);
    }
    catch (Exception e) {
      // Any failure while building the table becomes a driver exception carrying only the message
      // text.
      throw connection.getDriver().createException(e.getMessage());
    }
  }

  /**
   * catalog and schemaPattern are not consulted. Each stored table whose name matches
   * tableNamePattern is listed when types is null or contains exactly TABLE, with case counting.
   * With types {VIEW} no rows come back; with {view, TABLE} every matching table does.
   */
  public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
    Vector rows = new Vector();
    Vector names = connection.getStoreSchema().getTableNames();
    for (int i = 0; i < names.size(); i++) {
      String name = (String)names.get(i);
      if (matches(tableNamePattern, name) && (types == null || java.util.Arrays.asList(types).contains(tableType)))
        rows.add(new Object[] { null, null, name, tableType, null });
    }
    return createResultSet(tableColumns, null, rows);
  }

  /**
   * Lists one row per column matching columnNamePattern, for each stored table matching
   * tableNamePattern, in the schema's table order and then the store's column order; catalog and
   * schemaPattern play no part.
   */
  public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
    Vector rows = new Vector();
    Vector names = connection.getStoreSchema().getTableNames();
    try {
      for (int i = 0; i < names.size(); i++) {
        String name = (String)names.get(i);
        if (!matches(tableNamePattern, name))
          continue;
        // Store tables are fetched inside the try, so one failing lookup ends the whole call with
        // a driver exception and no partial rows.
        StoreTableIF table = connection.getStoreSchema().getStoreTable(name);
        Columns columns = table.getColumns();
        for (int j = 0; j < columns.size(); j++) {
          Column col = columns.get(j);
          if (matches(columnNamePattern, col.getName()))
            rows.add(new Object[] { null, null, name, col.getName(), new Integer(col.getSQLType()),
              col.getSQLTypeName(), new Integer(col.getLength()), null, new Integer(col.getDecimalCount()),
              new Integer(10), new Integer(columnNullable), null, null, null, null, null, new Integer(j + 1),
              "YES" });
        }
      }
    }
    catch (Exception e) {
      throw connection.getDriver().createException(e.getMessage());
    }
    // Every position starts at kind 0. The six listed ones get kind 2, and they are exactly the
    // positions filled with Integer values above: DATA_TYPE 4, COLUMN_SIZE 6, DECIMAL_DIGITS 8,
    // NUM_PREC_RADIX 9, NULLABLE 10 and ORDINAL_POSITION 16.
    int[] kinds = new int[columnColumns.length];
    int[] intColumns = { 4, 6, 8, 9, 10, 16 };
    for (int i = 0; i < intColumns.length; i++)
      kinds[intColumns[i]] = 2;
    return createResultSet(columnColumns, kinds, rows);
  }

  /**
   * A single row holding TABLE, the one type getTables can report.
   */
  public ResultSet getTableTypes() throws SQLException {
    Vector rows = new Vector();
    rows.add(new Object[] { tableType });
    return createResultSet(new String[] { "TABLE_TYPE" }, null, rows);
  }

  /**
   * The XMLConnection this metadata was built for, not a new one.
   */
  public Connection getConnection() throws SQLException {
    return connection;
  }

  /**
   * Read from the schema's properties under the driver's URL key, so it reflects what the schema
   * holds rather than the text a caller passed in.
   */
  public String getURL() throws SQLException {
    return connection.getStoreSchema().getSchemaProperties().getProperty(CommonDriver.URL_PROPERTY);
  }

  public String getDriverName() throws SQLException {
    return connection.getDriver().getDriverName();
  }

  /**
   * Joined from the two numbers, so major 2 and minor 1 read as 2.1.
   */
  public String getDriverVersion() throws SQLException {
    return getDriverMajorVersion() + "." + getDriverMinorVersion();
  }

  public int getDriverMajorVersion() {
    return connection.getDriver().getMajorVersion();
  }

  public int getDriverMinorVersion() {
    return connection.getDriver().getMinorVersion();
  }

  /**
   * The product is reported as the driver itself: the name and all version answers below come from
   * the driver.
   */
  public String getDatabaseProductName() throws SQLException {
    return getDriverName();
  }

  public String getDatabaseProductVersion() throws SQLException {
    return getDriverVersion();
  }

  public int getDatabaseMajorVersion() throws SQLException {
    return getDriverMajorVersion();
  }

  public int getDatabaseMinorVersion() throws SQLException {
    return getDriverMinorVersion();
  }

  /**
   * Reports JDBC 4.2 as the interface level.
   */
  public int getJDBCMajorVersion() throws SQLException {
    return 4;
  }

  public int getJDBCMinorVersion() throws SQLException {
    return 2;
  }

  /**
   * Matches the commit and the snapshot rollback in CommonStatement.executeDML.
   */
  public boolean supportsTransactions() throws SQLException {
    return true;
  }

  /**
   * Matches CommonStatement.executeBatch, which runs queued entries one by one as updates.
   */
  public boolean supportsBatchUpdates() throws SQLException {
    return true;
  }

  /**
   * SQLTableLoader reads each table from its store's own file path, which is why both file answers
   * are true.
   */
  public boolean usesLocalFiles() throws SQLException {
    return true;
  }

  public boolean usesLocalFilePerTable() throws SQLException {
    return true;
  }

  public boolean isWrapperFor(Class iface) throws SQLException {
    return iface.isInstance(this);
  }

  /**
   * Returns this object only when it already is an instance of iface; otherwise it fails with a
   * plain SQLException.
   */
  public Object unwrap(Class iface) throws SQLException {
    if (!iface.isInstance(this))
      throw new SQLException("");
    return this;
  }

  /**
   * Fixed capability answers from here on: each method returns a constant or throws, and none
   * consults the connection, the schema or the driver.
   */
  public boolean allProceduresAreCallable() throws SQLException { return false; }
  public boolean allTablesAreSelectable() throws SQLException { return false; }
  public boolean autoCommitFailureClosesAllResultSets() throws SQLException { return false; }
  public boolean dataDefinitionCausesTransactionCommit() throws SQLException { return false; }
  public boolean dataDefinitionIgnoredInTransactions() throws SQLException { return false; }
  public boolean deletesAreDetected(int type) throws SQLException { return false; }
  public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { return false; }
  public boolean generatedKeyAlwaysReturned() throws SQLException { return false; }
  /**
   * Metadata queries beyond tables, columns and table types throw SQLFeatureNotSupportedException
   * instead of returning empty result sets.
   */
  public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getCatalogSeparator() throws SQLException { return ""; }
  public String getCatalogTerm() throws SQLException { return ""; }
  public ResultSet getCatalogs() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getClientInfoProperties() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * READ_COMMITTED, the one level supportsTransactionIsolationLevel accepts.
   */
  public int getDefaultTransactionIsolation() throws SQLException { return Connection.TRANSACTION_READ_COMMITTED; }
  public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getExtraNameCharacters() throws SQLException { return ""; }
  public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getIdentifierQuoteString() throws SQLException { return ""; }
  public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * For these limits JDBC reads 0 as no limit or a limit not known.
   */
  public int getMaxBinaryLiteralLength() throws SQLException { return 0; }
  public int getMaxCatalogNameLength() throws SQLException { return 0; }
  public int getMaxCharLiteralLength() throws SQLException { return 0; }
  public int getMaxColumnNameLength() throws SQLException { return 0; }
  public int getMaxColumnsInGroupBy() throws SQLException { return 0; }
  public int getMaxColumnsInIndex() throws SQLException { return 0; }
  public int getMaxColumnsInOrderBy() throws SQLException { return 0; }
  public int getMaxColumnsInSelect() throws SQLException { return 0; }
  public int getMaxColumnsInTable() throws SQLException { return 0; }
  public int getMaxConnections() throws SQLException { return 0; }
  public int getMaxCursorNameLength() throws SQLException { return 0; }
  public int getMaxIndexLength() throws SQLException { return 0; }
  public int getMaxProcedureNameLength() throws SQLException { return 0; }
  public int getMaxRowSize() throws SQLException { return 0; }
  public int getMaxSchemaNameLength() throws SQLException { return 0; }
  public int getMaxStatementLength() throws SQLException { return 0; }
  public int getMaxStatements() throws SQLException { return 0; }
  public int getMaxTableNameLength() throws SQLException { return 0; }
  public int getMaxTablesInSelect() throws SQLException { return 0; }
  public int getMaxUserNameLength() throws SQLException { return 0; }
  public String getNumericFunctions() throws SQLException { return ""; }
  public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getProcedureTerm() throws SQLException { return ""; }
  public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getResultSetHoldability() throws SQLException { return 0; }
  public RowIdLifetime getRowIdLifetime() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getSQLKeywords() throws SQLException { return ""; }
  public int getSQLStateType() throws SQLException { return 0; }
  public String getSchemaTerm() throws SQLException { return ""; }
  public ResultSet getSchemas() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getSearchStringEscape() throws SQLException { return ""; }
  public String getStringFunctions() throws SQLException { return ""; }
  public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getSystemFunctions() throws SQLException { return ""; }
  public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getTimeDateFunctions() throws SQLException { return ""; }
  public ResultSet getTypeInfo() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getUserName() throws SQLException { return ""; }
  public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean insertsAreDetected(int type) throws SQLException { return false; }
  public boolean isCatalogAtStart() throws SQLException { return false; }
  /**
   * False here, and CommonStatement.executeUpdate does change tables.
   */
  public boolean isReadOnly() throws SQLException { return false; }
  public boolean locatorsUpdateCopy() throws SQLException { return false; }
  public boolean nullPlusNonNullIsNull() throws SQLException { return false; }
  public boolean nullsAreSortedAtEnd() throws SQLException { return false; }
  public boolean nullsAreSortedAtStart() throws SQLException { return false; }
  public boolean nullsAreSortedHigh() throws SQLException { return false; }
  public boolean nullsAreSortedLow() throws SQLException { return false; }
  public boolean othersDeletesAreVisible(int type) throws SQLException { return false; }
  public boolean othersInsertsAreVisible(int type) throws SQLException { return false; }
  public boolean othersUpdatesAreVisible(int type) throws SQLException { return false; }
  public boolean ownDeletesAreVisible(int type) throws SQLException { return false; }
  public boolean ownInsertsAreVisible(int type) throws SQLException { return false; }
  public boolean ownUpdatesAreVisible(int type) throws SQLException { return false; }
  public boolean storesLowerCaseIdentifiers() throws SQLException { return false; }
  public boolean storesLowerCaseQuotedIdentifiers() throws SQLException { return false; }
  public boolean storesMixedCaseIdentifiers() throws SQLException { return false; }
  public boolean storesMixedCaseQuotedIdentifiers() throws SQLException { return false; }
  public boolean storesUpperCaseIdentifiers() throws SQLException { return false; }
  public boolean storesUpperCaseQuotedIdentifiers() throws SQLException { return false; }
  /**
   * None of the ANSI-92 levels is claimed; the core, extended and minimum grammar answers below
   * are false as well.
   */
  public boolean supportsANSI92EntryLevelSQL() throws SQLException { return false; }
  public boolean supportsANSI92FullSQL() throws SQLException { return false; }
  public boolean supportsANSI92IntermediateSQL() throws SQLException { return false; }
  public boolean supportsAlterTableWithAddColumn() throws SQLException { return false; }
  public boolean supportsAlterTableWithDropColumn() throws SQLException { return false; }
  public boolean supportsCatalogsInDataManipulation() throws SQLException { return false; }
  public boolean supportsCatalogsInIndexDefinitions() throws SQLException { return false; }
  public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException { return false; }
  public boolean supportsCatalogsInProcedureCalls() throws SQLException { return false; }
  public boolean supportsCatalogsInTableDefinitions() throws SQLException { return false; }
  /**
   * Column aliasing, GROUP BY, outer joins including limited ones, and table correlation names are
   * the only SQL features this block reports true; the isolation check at its end is the one
   * conditional answer.
   */
  public boolean supportsColumnAliasing() throws SQLException { return true; }
  public boolean supportsConvert() throws SQLException { return false; }
  public boolean supportsConvert(int fromType, int toType) throws SQLException { return false; }
  public boolean supportsCoreSQLGrammar() throws SQLException { return false; }
  public boolean supportsCorrelatedSubqueries() throws SQLException { return false; }
  public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { return false; }
  public boolean supportsDataManipulationTransactionsOnly() throws SQLException { return false; }
  public boolean supportsDifferentTableCorrelationNames() throws SQLException { return false; }
  public boolean supportsExpressionsInOrderBy() throws SQLException { return false; }
  public boolean supportsExtendedSQLGrammar() throws SQLException { return false; }
  public boolean supportsFullOuterJoins() throws SQLException { return false; }
  public boolean supportsGetGeneratedKeys() throws SQLException { return false; }
  public boolean supportsGroupBy() throws SQLException { return true; }
  public boolean supportsGroupByBeyondSelect() throws SQLException { return false; }
  public boolean supportsGroupByUnrelated() throws SQLException { return false; }
  public boolean supportsIntegrityEnhancementFacility() throws SQLException { return false; }
  public boolean supportsLikeEscapeClause() throws SQLException { return false; }
  public boolean supportsLimitedOuterJoins() throws SQLException { return true; }
  public boolean supportsMinimumSQLGrammar() throws SQLException { return false; }
  public boolean supportsMixedCaseIdentifiers() throws SQLException { return false; }
  public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException { return false; }
  /**
   * One result per execution, as CommonStatement.getMoreResults reports no further result after
   * the first.
   */
  public boolean supportsMultipleOpenResults() throws SQLException { return false; }
  public boolean supportsMultipleResultSets() throws SQLException { return false; }
  public boolean supportsMultipleTransactions() throws SQLException { return false; }
  public boolean supportsNamedParameters() throws SQLException { return false; }
  public boolean supportsNonNullableColumns() throws SQLException { return false; }
  /**
   * Cursors and statements are not promised to stay open across commit or rollback.
   */
  public boolean supportsOpenCursorsAcrossCommit() throws SQLException { return false; }
  public boolean supportsOpenCursorsAcrossRollback() throws SQLException { return false; }
  public boolean supportsOpenStatementsAcrossCommit() throws SQLException { return false; }
  public boolean supportsOpenStatementsAcrossRollback() throws SQLException { return false; }
  public boolean supportsOrderByUnrelated() throws SQLException { return false; }
  public boolean supportsOuterJoins() throws SQLException { return true; }
  public boolean supportsPositionedDelete() throws SQLException { return false; }
  public boolean supportsPositionedUpdate() throws SQLException { return false; }
  public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException { return false; }
  public boolean supportsResultSetHoldability(int holdability) throws SQLException { return false; }
  public boolean supportsResultSetType(int type) throws SQLException { return false; }
  public boolean supportsSavepoints() throws SQLException { return false; }
  public boolean supportsSchemasInDataManipulation() throws SQLException { return false; }
  public boolean supportsSchemasInIndexDefinitions() throws SQLException { return false; }
  public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException { return false; }
  public boolean supportsSchemasInProcedureCalls() throws SQLException { return false; }
  public boolean supportsSchemasInTableDefinitions() throws SQLException { return false; }
  public boolean supportsSelectForUpdate() throws SQLException { return false; }
  public boolean supportsStatementPooling() throws SQLException { return false; }
  public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { return false; }
  public boolean supportsStoredProcedures() throws SQLException { return false; }
  public boolean supportsSubqueriesInComparisons() throws SQLException { return false; }
  public boolean supportsSubqueriesInExists() throws SQLException { return false; }
  public boolean supportsSubqueriesInIns() throws SQLException { return false; }
  public boolean supportsSubqueriesInQuantifieds() throws SQLException { return false; }
  public boolean supportsTableCorrelationNames() throws SQLException { return true; }
  /**
   * True only for READ_COMMITTED; TRANSACTION_SERIALIZABLE, for example, gives false.
   */
  public boolean supportsTransactionIsolationLevel(int level) throws SQLException { return level == Connection.TRANSACTION_READ_COMMITTED; }
  public boolean supportsUnion() throws SQLException { return false; }
  public boolean supportsUnionAll() throws SQLException { return false; }
  public boolean updatesAreDetected(int type) throws SQLException { return false; }
}
