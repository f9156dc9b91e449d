/*
 * Runs SQL text against the connection's catalog for JDBC callers. Each entry point first passes
 * checkStatement, then parses the text with Catalog into a query or a DML change. Queries become a
 * CommonResultSet capped at maxRows. Changes go through executeDML, which logs the touched table
 * with the connection and commits at once under auto-commit. A successful query sets resultSet and
 * resets updateCount to -1, and a successful update does the reverse; batches replay queued text
 * as updates.
 */
package velvinex.jdbc.common;

import com.syroZo.Catalog;
import com.syroZo.DML;
import com.syroZo.SQL;
import com.syroZo.SQLTable;

import java.sql.*;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class CommonStatement
  implements Statement
{
  /**
   * Protected so subclasses can reach the driver, catalog and change log through it.
   */
  protected CommonConnection connection = null;
  private ResultSet resultSet = null;
  /**
   * -1 is the JDBC value for no update count; it stays so until an update succeeds.
   */
  private int updateCount = -1;
  private int rowProcessedCount = -1;
  /**
   * Row cap handed to each CommonResultSet that executeQuery builds; setMaxRows stores any value
   * unchecked.
   */
  private int maxRows = 0;
  private Vector batch = new Vector();
  /**
   * Set only by close and tested by checkStatement; nothing here resets it, so a closed statement
   * stays closed.
   */
  private boolean closed = false;

  public CommonStatement(CommonConnection connection)
  {
    this.connection = connection;
  }

  /**
   * Fails once the statement is closed, then defers to the connection's own check. Only after both
   * pass does it mark this statement as the connection's current one, so a rejected call leaves
   * that marker as it was.
   */
  protected void checkStatement() throws SQLException {
    if (closed)
      throw connection.driver.createException("");
    connection.checkConnection();
    connection.currentStatement = this;
  }

  /**
   * Other failures become a driver exception whose text is the message, or toString when the
   * message is null, with the original kept as cause.
   */
  protected SQLException createException(Exception e) {
    if (e instanceof SQLException)
      return (SQLException)e;
    SQLException ex = connection.driver.createException(e.getMessage() == null ? e.toString() : e.getMessage());
    ex.initCause(e);
    return ex;
  }

  /** loads every table the statement names that the connection's catalog lacks */
  protected void loadTables(java.util.Set tableNames) throws SQLException {
    if (tableNames == null)
      return;
    for (Iterator it = tableNames.iterator(); it.hasNext(); )
      connection.getTable((String)it.next());
  }

  protected SQLTable getTable(String tableName) throws SQLException {
    return connection.getTable(tableName);
  }

  /**
   * Asks the connection for every table the query uses before running it; any catalog failure is
   * rethrown through createException.
   */
  protected SQLTable runQuery(SQL query) throws SQLException {
    loadTables(query.getUsedTableNames());
    try {
      return connection.catalog.executeQuery(query);
    }
    catch (Exception e) {
      throw createException(e);
    }
  }

  public ResultSet executeQuery(String sql) throws SQLException {
    return executeQuery(sql, (Hashtable)null);
  }

  public ResultSet executeQuery(String sql, Hashtable params) throws SQLException {
    checkStatement();
    SQL query = null;
    try {
      query = Catalog.prepareQuery(sql, params);
    }
    catch (Exception e) {
      throw createException(e);
    }
    return executeQuery(query);
  }

  /**
   * Lets execute reuse a query it has already parsed. Fields change only after runQuery returns,
   * so a failed query leaves the previous results in place.
   */
  ResultSet executeQuery(SQL query) throws SQLException {
    SQLTable table = runQuery(query);
    updateCount = -1;
    resultSet = new CommonResultSet(this, table, maxRows);
    return resultSet;
  }

  public int executeUpdate(String sql) throws SQLException {
    return executeUpdate(sql, (Hashtable)null);
  }

  public int executeUpdate(String sql, Hashtable params) throws SQLException {
    checkStatement();
    DML dml = null;
    try {
      dml = Catalog.prepareUpdate(sql, params);
    }
    catch (Exception e) {
      throw createException(e);
    }
    resultSet = null;
    updateCount = executeDML(dml);
    return updateCount;
  }

  /**
   * Runs a change on the table the statement names: its changes are kept
   * in the connection's UpdatedTables and written at once with auto-commit.
   */
  protected int executeDML(DML dml) throws SQLException {
    // This upper-cased name is the one used for the listener, dropTable and the change log below.
    String tableName = dml.getTableName().toUpperCase();
    SQLTable table = connection.getTable(tableName);
    UpdatedTables.TableChanges changes =
      new UpdatedTables.TableChanges(connection.updatedTables, table);
    // the records before the change, put back if it fails within a transaction
    SQLTable before = connection.getAutoCommit() ? null : (SQLTable)table.clone();
    int count = 0;
    try {
      // Added just around the update and removed in finally, so changes sees only this DML's
      // events and is detached even when the update throws.
      connection.catalog.addSQLTableListener(tableName, changes);
      try {
        count = connection.catalog.executeUpdate(dml);
      }
      finally {
        connection.catalog.removeSQLTableListener(tableName, changes);
      }
    }
    catch (Exception e) {
      // Under auto-commit no snapshot was taken, so dropTable is called instead; otherwise the
      // table's rows are replaced by the snapshot's, record by record.
      if (before == null)
        connection.dropTable(tableName);
      else {
        table.clear();
        for (int i = 0; i < before.getRowCount(); i++)
          table.getData().add(before.getRecord(i));
      }
      throw createException(e);
    }
    changes.flush();
    // The table enters the change log only when at least one record changed; commit still runs
    // under auto-commit even when none did.
    if (changes.getRecordsChangedSize() > 0)
      connection.updatedTables.addChangedTable(tableName, changes);
    if (connection.getAutoCommit())
      connection.commit();
    return count;
  }

  public boolean execute(String sql) throws SQLException {
    return execute(sql, (Hashtable)null);
  }

  /** runs the SQL as a query when it parses as one; else as an update, which reports its faults */
  boolean execute(String sql, Hashtable params) throws SQLException {
    // Any parse failure hands the text to executeUpdate, whose own errors reach the caller; true
    // means a result set is waiting, false an update count.
    checkStatement();
    SQL query = null;
    try {
      query = Catalog.prepareQuery(sql, params);
    }
    catch (Exception e) {
      executeUpdate(sql, params);
      return false;
    }
    executeQuery(query);
    return true;
  }

  public ResultSet getResultSet() throws SQLException {
    return resultSet;
  }

  public int getUpdateCount() throws SQLException {
    return updateCount;
  }

  /**
   * Each run yields one result, so moving on clears both and reports no further result set.
   */
  public boolean getMoreResults() throws SQLException {
    resultSet = null;
    updateCount = -1;
    return false;
  }

  public void setRowProcessedCount(int count) {
    rowProcessedCount = count;
  }

  public void addBatch(String sql) throws SQLException {
    addBatch(sql, (Hashtable)null);
  }

  /**
   * The text is parsed only later, when executeBatch runs it.
   */
  public void addBatch(String sql, Hashtable params) throws SQLException {
    checkStatement();
    batch.add(new Query(sql, params));
  }

  public void clearBatch() throws SQLException {
    batch.clear();
  }

  /**
   * Entries run in order through executeUpdate, so each commits at once under auto-commit; the
   * queue is emptied in finally whether the batch ends or fails.
   */
  public int[] executeBatch() throws SQLException {
    checkStatement();
    int[] counts = new int[batch.size()];
    int i = 0;
    try {
      for (; i < counts.length; i++) {
        Query query = (Query)batch.get(i);
        counts[i] = executeUpdate(query.getQueryString(), query.getParams());
      }
    }
    catch (SQLException e) {
      // Keeps the counts of entries that finished: with three entries and the second failing, i is
      // 1 and done holds counts[0] alone.
      int[] done = new int[i];
      System.arraycopy(counts, 0, done, 0, i);
      throw new BatchUpdateException(e.getMessage(), done, e);
    }
    finally {
      batch.clear();
    }
    return counts;
  }

  public void setMaxRows(int max) throws SQLException {
    maxRows = max;
  }

  public int getMaxRows() throws SQLException {
    return maxRows;
  }

  public Connection getConnection() throws SQLException {
    return connection;
  }

  /**
   * Drops the result and queue; the connection is not touched.
   */
  public void close() throws SQLException {
    closed = true;
    resultSet = null;
    batch.clear();
  }

  public boolean isClosed() throws SQLException {
    return closed;
  }

  public SQLWarning getWarnings() throws SQLException {
    return null;
  }

  public void clearWarnings() throws SQLException {
  }

  /**
   * Timeout, fetch and escape settings are accepted and discarded; their getters report fixed
   * values.
   */
  public void setQueryTimeout(int seconds) throws SQLException {
  }

  public int getQueryTimeout() throws SQLException {
    return 0;
  }

  public void setFetchSize(int rows) throws SQLException {
  }

  public int getFetchSize() throws SQLException {
    return 0;
  }

  public void setFetchDirection(int direction) throws SQLException {
  }

  public int getFetchDirection() throws SQLException {
    return ResultSet.FETCH_FORWARD;
  }

  public void setEscapeProcessing(boolean enable) throws SQLException {
  }

  public int getResultSetType() throws SQLException {
    return ResultSet.TYPE_FORWARD_ONLY;
  }

  public int getResultSetConcurrency() throws SQLException {
    return ResultSet.CONCUR_READ_ONLY;
  }

  public int getResultSetHoldability() throws SQLException {
    return ResultSet.CLOSE_CURSORS_AT_COMMIT;
  }

  public boolean isPoolable() throws SQLException {
    return false;
  }

  public void setPoolable(boolean poolable) throws SQLException {
  }

  public boolean isWrapperFor(Class iface) throws SQLException {
    return iface.isInstance(this);
  }

  /**
   * Returns this statement when it is an instance of iface; otherwise fails with a driver
   * exception.
   */
  public Object unwrap(Class iface) throws SQLException {
    if (!iface.isInstance(this))
      throw connection.driver.createException("");
    return this;
  }

  public void cancel() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void closeOnCompletion() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean execute(String sql, int[] columnIndexes) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean execute(String sql, String[] columnNames) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean execute(String sql, int autoGeneratedKeys) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int executeUpdate(String sql, int[] columnIndexes) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int executeUpdate(String sql, String[] columnNames) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getGeneratedKeys() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxFieldSize() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean getMoreResults(int current) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean isCloseOnCompletion() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setCursorName(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setMaxFieldSize(int max) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
