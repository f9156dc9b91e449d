/*
 * Implements a JDBC Connection over a Catalog of tables held in memory for this connection. The
 * constructor gets the store schema and the metadata through subclass hooks. getTable loads a
 * table through createTable the first time a name is asked for. commit writes each table that
 * updatedTables lists through writeTable, and rollback drops those tables from the catalog.
 * Several calls first run checkConnection, which throws once close has set the closed flag. Many
 * optional JDBC features throw SQLFeatureNotSupportedException.
 */
package velvinex.jdbc.common;

import com.syroZo.Catalog;
import com.syroZo.SQLTable;

import java.sql.*;
import java.util.Properties;
import java.util.Vector;

import velvinex.database.StoreSchemaIF;
import velvinex.database.StoreTableIF;

public abstract class CommonConnection
  implements Connection
{
  /**
   * Builds the SQLException thrown for a closed connection, a failed commit or a wrong unwrap
   * type.
   */
  protected CommonDriver driver = null;
  /**
   * getMetaData returns this field as it stands; only createMetaData, called from the constructor,
   * has the chance to set it.
   */
  protected DatabaseMetaData metaData = null;
  protected CommonStatement currentStatement = null;
  /**
   * Set once by createSchema; commit finds each store table to write through it.
   */
  private StoreSchemaIF storeSchema = null;
  /** one catalog per connection: tables are loaded when a statement first names them */
  Catalog catalog = new Catalog();
  /**
   * Tables with uncommitted changes: commit writes them, rollback drops them, and both then clear
   * the list. close clears the list without writing anything.
   */
  UpdatedTables updatedTables = new UpdatedTables();
  /**
   * False means a transaction is open (isTransactSubMode); switching it back to true commits
   * first.
   */
  private boolean autoCommit = true;
  private boolean closed = false;

  /**
   * createSchema runs before createMetaData, so getStoreSchema already returns the schema while
   * the metadata is built.
   */
  public CommonConnection(CommonDriver driver, Properties info)
    throws SQLException
  {
    this.driver = driver;
    this.storeSchema = createSchema(info);
    createMetaData();
  }

  public abstract StoreSchemaIF createSchema(Properties info) throws SQLException;

  public abstract String getFullTableName(String tableName);

  protected abstract void createMetaData();

  protected abstract SQLTable createTable(String tableName) throws SQLException;

  protected abstract void writeTable(SQLTable table, StoreTableIF store) throws Exception;

  public StoreSchemaIF getStoreSchema() {
    return storeSchema;
  }

  public CommonDriver getDriver() {
    return driver;
  }

  public void checkConnection() throws SQLException {
    if (closed)
      throw driver.createException("");
  }

  public boolean isTransactSubMode() {
    return !autoCommit;
  }

  /**
   * A name missing from the catalog is built by createTable and registered under the name exactly
   * as given. Later calls then get the same SQLTable, with its uncommitted changes.
   */
  SQLTable getTable(String tableName) throws SQLException {
    SQLTable table = catalog.getTable(tableName);
    if (table == null) {
      table = createTable(tableName);
      catalog.registerTable(table, tableName);
    }
    return table;
  }

  /**
   * An exception from the catalog drop is ignored, and the name is still removed from
   * updatedTables.
   */
  void dropTable(String tableName) {
    try {
      catalog.dropTable(tableName);
    }
    catch (Exception e) {
    }
    updatedTables.removeChangedTable(tableName);
  }

  /**
   * Only a switch from off to on commits pending changes first. Setting the same value, or turning
   * autocommit off, just stores the flag.
   */
  public void setAutoCommit(boolean autoCommit) throws SQLException {
    checkConnection();
    if (autoCommit && !this.autoCommit)
      commit();
    this.autoCommit = autoCommit;
  }

  public boolean getAutoCommit() throws SQLException {
    checkConnection();
    return autoCommit;
  }

  /**
   * Each listed table is written to the store table found under its full name. The first failure
   * stops the loop and is rethrown with its message. The list is then not cleared, so every listed
   * table, including any already written, stays pending.
   */
  public void commit() throws SQLException {
    checkConnection();
    Vector tableNames = updatedTables.getAllTables();
    try {
      for (int i = 0; i < tableNames.size(); i++) {
        String tableName = (String)tableNames.get(i);
        writeTable(catalog.getTable(tableName),
          getStoreSchema().getStoreTable(getFullTableName(tableName)));
      }
    }
    catch (Exception e) {
      throw driver.createException(e.getMessage());
    }
    updatedTables.clearChanges();
  }

  /**
   * Changed rows are not undone in place. The in-memory tables are dropped, so the next getTable
   * for each one finds no entry and calls createTable again.
   */
  public void rollback() throws SQLException {
    checkConnection();
    Vector tableNames = updatedTables.getAllTables();
    for (int i = 0; i < tableNames.size(); i++)
      dropTable((String)tableNames.get(i));
    updatedTables.clearChanges();
  }

  /**
   * Runs only once: pending changes are discarded, not committed, and the catalog is emptied. A
   * second close does nothing.
   */
  public void close() throws SQLException {
    if (!closed) {
      updatedTables.clearChanges();
      catalog.clear();
      closed = true;
    }
  }

  public boolean isClosed() throws SQLException {
    return closed;
  }

  /**
   * The timeout is ignored; a connection counts as valid only while it is not closed.
   */
  public boolean isValid(int timeout) throws SQLException {
    return !closed;
  }

  public DatabaseMetaData getMetaData() throws SQLException {
    checkConnection();
    return metaData;
  }

  public String nativeSQL(String sql) throws SQLException {
    return sql;
  }

  /**
   * Result set type and concurrency are ignored; the call goes to the no-argument createStatement,
   * and prepareStatement below does the same.
   */
  public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
    return createStatement();
  }

  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
    return prepareStatement(sql);
  }

  /**
   * Accepted with no effect; isReadOnly always reports false.
   */
  public void setReadOnly(boolean readOnly) throws SQLException {
  }

  public boolean isReadOnly() throws SQLException {
    return false;
  }

  /**
   * The argument shadows the catalog field and is ignored, so the connection's Catalog never
   * changes here.
   */
  public void setCatalog(String catalog) throws SQLException {
  }

  public String getSchema() throws SQLException {
    return null;
  }

  public void setSchema(String schema) throws SQLException {
  }

  /** changes not yet committed stay in this connection's tables, unseen by others */
  public int getTransactionIsolation() throws SQLException {
    return TRANSACTION_READ_COMMITTED;
  }

  /**
   * Any level is accepted and ignored, so getTransactionIsolation keeps reporting read committed.
   */
  public void setTransactionIsolation(int level) throws SQLException {
  }

  public SQLWarning getWarnings() throws SQLException {
    return null;
  }

  public void clearWarnings() throws SQLException {
  }

  public int getHoldability() throws SQLException {
    return ResultSet.CLOSE_CURSORS_AT_COMMIT;
  }

  public void setHoldability(int holdability) throws SQLException {
  }

  public Properties getClientInfo() throws SQLException {
    return new Properties();
  }

  public String getClientInfo(String name) throws SQLException {
    return null;
  }

  /**
   * Wrapping covers only this object: unwrap returns this when it is an instance of iface, and
   * otherwise throws through the driver.
   */
  public boolean isWrapperFor(Class iface) throws SQLException {
    return iface.isInstance(this);
  }

  public Object unwrap(Class iface) throws SQLException {
    if (!iface.isInstance(this))
      throw driver.createException("");
    return this;
  }

  /**
   * Savepoints, callable statements, LOB and array factories, network timeouts and type maps all
   * throw SQLFeatureNotSupportedException.
   */
  public void abort(java.util.concurrent.Executor executor) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Array createArrayOf(String typeName, Object[] elements) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Blob createBlob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Clob createClob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public NClob createNClob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public SQLXML createSQLXML() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Struct createStruct(String typeName, Object[] attributes) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getNetworkTimeout() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public java.util.Map getTypeMap() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public CallableStatement prepareCall(String sql) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void releaseSavepoint(Savepoint savepoint) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void rollback(Savepoint savepoint) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  /**
   * Client info is accepted and dropped without an exception; getClientInfo gives an empty
   * Properties or null.
   */
  public void setClientInfo(String name, String value) { }
  public void setClientInfo(java.util.Properties properties) { }
  public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Savepoint setSavepoint() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Savepoint setSavepoint(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setTypeMap(java.util.Map map) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
