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
  protected CommonDriver driver = null;
  protected DatabaseMetaData metaData = null;
  protected CommonStatement currentStatement = null;
  private StoreSchemaIF storeSchema = null;
  /** one catalog per connection: tables are loaded when a statement first names them */
  Catalog catalog = new Catalog();
  UpdatedTables updatedTables = new UpdatedTables();
  private boolean autoCommit = true;
  private boolean closed = false;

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

  SQLTable getTable(String tableName) throws SQLException {
    SQLTable table = catalog.getTable(tableName);
    if (table == null) {
      table = createTable(tableName);
      catalog.registerTable(table, tableName);
    }
    return table;
  }

  void dropTable(String tableName) {
    try {
      catalog.dropTable(tableName);
    }
    catch (Exception e) {
    }
    updatedTables.removeChangedTable(tableName);
  }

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

  public void rollback() throws SQLException {
    checkConnection();
    Vector tableNames = updatedTables.getAllTables();
    for (int i = 0; i < tableNames.size(); i++)
      dropTable((String)tableNames.get(i));
    updatedTables.clearChanges();
  }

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

  public boolean isValid(int arg0) throws SQLException {
    return !closed;
  }

  public DatabaseMetaData getMetaData() throws SQLException {
    checkConnection();
    return metaData;
  }

  public String nativeSQL(String arg0) throws SQLException {
    return arg0;
  }

  public Statement createStatement(int arg0, int arg1) throws SQLException {
    return createStatement();
  }

  public PreparedStatement prepareStatement(String arg0, int arg1, int arg2) throws SQLException {
    return prepareStatement(arg0);
  }

  public void setReadOnly(boolean arg0) throws SQLException {
  }

  public boolean isReadOnly() throws SQLException {
    return false;
  }

  public void setCatalog(String arg0) throws SQLException {
  }

  public String getSchema() throws SQLException {
    return null;
  }

  public void setSchema(String arg0) throws SQLException {
  }

  /** changes not yet committed stay in this connection's tables, unseen by others */
  public int getTransactionIsolation() throws SQLException {
    return TRANSACTION_READ_COMMITTED;
  }

  public void setTransactionIsolation(int arg0) throws SQLException {
  }

  public SQLWarning getWarnings() throws SQLException {
    return null;
  }

  public void clearWarnings() throws SQLException {
  }

  public int getHoldability() throws SQLException {
    return ResultSet.CLOSE_CURSORS_AT_COMMIT;
  }

  public void setHoldability(int arg0) throws SQLException {
  }

  public Properties getClientInfo() throws SQLException {
    return new Properties();
  }

  public String getClientInfo(String arg0) throws SQLException {
    return null;
  }

  public boolean isWrapperFor(Class arg0) throws SQLException {
    return arg0.isInstance(this);
  }

  public Object unwrap(Class arg0) throws SQLException {
    if (!arg0.isInstance(this))
      throw driver.createException("");
    return this;
  }

  public void abort(java.util.concurrent.Executor arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Array createArrayOf(String arg0, Object[] arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Blob createBlob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Clob createClob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public NClob createNClob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public SQLXML createSQLXML() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Statement createStatement(int arg0, int arg1, int arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Struct createStruct(String arg0, Object[] arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getNetworkTimeout() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public java.util.Map getTypeMap() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public CallableStatement prepareCall(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public CallableStatement prepareCall(String arg0, int arg1, int arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public CallableStatement prepareCall(String arg0, int arg1, int arg2, int arg3) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public PreparedStatement prepareStatement(String arg0, int[] arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public PreparedStatement prepareStatement(String arg0, String[] arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public PreparedStatement prepareStatement(String arg0, int arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public PreparedStatement prepareStatement(String arg0, int arg1, int arg2, int arg3) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void releaseSavepoint(Savepoint arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void rollback(Savepoint arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setClientInfo(String arg0, String arg1) { }
  public void setClientInfo(java.util.Properties arg0) { }
  public void setNetworkTimeout(java.util.concurrent.Executor arg0, int arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Savepoint setSavepoint() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Savepoint setSavepoint(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setTypeMap(java.util.Map arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
