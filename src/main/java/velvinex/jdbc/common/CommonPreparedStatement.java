/*
 * Implements PreparedStatement on top of a wrapped Statement. The constructor counts the
 * placeholders in the SQL, and the setters store values in a table keyed by one-based index.
 * execute checks that every placeholder has a value and then hands the SQL text and that table to
 * the wrapped statement, which must be a CommonStatement. Result, update-count, batch, row-limit
 * and close calls go straight to the wrapped statement, so results are read from it. Stream, LOB,
 * calendar and SQL-text variants throw SQLFeatureNotSupportedException.
 */
package velvinex.jdbc.common;

import com.syroZo.NullValue;

import java.math.BigDecimal;
import java.sql.*;
import java.util.Hashtable;

public abstract class CommonPreparedStatement
  implements PreparedStatement
{
  /**
   * The wrapped statement is shared by every delegating method, and its closed state is what
   * isClosed and prepareExecution test.
   */
  protected Statement statement = null;
  protected String driverName = null;
  private String sql = null;
  /**
   * Hashtable cannot hold null values, so SQL NULL parameters are stored as this one shared marker
   * object instead.
   */
  private static final Object NULL_PARAM = NullValue.getNullValue();
  /**
   * Holds the number of '?' placeholders outside single-quoted literals, fixed at construction;
   * valid parameter indexes run from 1 to this value.
   */
  private int paramCount = 0;
  /**
   * Maps each Integer parameter index to its value or to NULL_PARAM; values stay set across
   * executions until they are overwritten or cleared.
   */
  private Hashtable params = new Hashtable();

  public CommonPreparedStatement(Statement statement, String driverName, String sql)
    throws SQLException
  {
    this.statement = statement;
    this.driverName = driverName;
    this.sql = sql;
    // Only single quotes switch the literal state, so a doubled quote inside a literal switches it
    // twice and leaves it as it was. Example: "a = ? AND b = 'it''s ?'" counts 1, because the
    // second '?' is seen while quoted.
    boolean quoted = false;
    for (int i = 0; i < sql.length(); i++) {
      char c = sql.charAt(i);
      if (c == '\'')
        quoted = !quoted;
      else if (c == '?' && !quoted)
        paramCount++;
    }
  }

  /** checks that the statement is open and that every parameter is set */
  protected void prepareExecution() throws SQLException {
    // A closed statement fails here, before any parameter is checked.
    if (statement.isClosed())
      throw new SQLException("");
    // Indexes are checked in ascending order, so the message names the lowest unset index; with no
    // placeholders the loop does nothing.
    for (int i = 1; i <= paramCount; i++) {
      if (!params.containsKey(new Integer(i)))
        throw new SQLException("" + i);
    }
  }

  /**
   * Returns the SQL unchanged, leaving the placeholders for the wrapped statement to bind from
   * getParams; subclasses can override it to rewrite the text.
   */
  protected String buildSql() {
    return sql;
  }

  /**
   * Returns the live table rather than a copy, so changes made by the caller alter the stored
   * parameters.
   */
  protected Hashtable getParams() {
    return params;
  }

  private void setParam(int index, Object value) throws SQLException {
    // Rejects any index outside 1..paramCount, for example index 3 when the SQL has two
    // placeholders; setting an index again replaces the earlier value.
    if (index < 1 || index > paramCount)
      throw new SQLException("" + index);
    params.put(new Integer(index), value);
  }

  public void clearParameters() throws SQLException {
    // After clearing, execute fails until every placeholder has been set again.
    params.clear();
  }

  public void setNull(int parameterIndex, int sqlType) throws SQLException {
    // The SQL type is ignored, and every null is stored as the same marker.
    setParam(parameterIndex, NULL_PARAM);
  }

  public void setObject(int parameterIndex, Object x) throws SQLException {
    // A null object becomes NULL_PARAM because Hashtable rejects null values; setString,
    // setBigDecimal, setDate, setTime and setTimestamp pass through here, so their nulls are
    // handled the same way.
    setParam(parameterIndex, x == null ? NULL_PARAM : x);
  }

  public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
    // targetSqlType is not used, and the value is stored as given.
    setObject(parameterIndex, x);
  }

  public void setString(int parameterIndex, String x) throws SQLException {
    setObject(parameterIndex, x);
  }

  public void setInt(int parameterIndex, int x) throws SQLException {
    setParam(parameterIndex, new Integer(x));
  }

  public void setShort(int parameterIndex, short x) throws SQLException {
    // short and byte values are widened and stored as Integer, the same type that setInt stores.
    setParam(parameterIndex, new Integer(x));
  }

  public void setByte(int parameterIndex, byte x) throws SQLException {
    setParam(parameterIndex, new Integer(x));
  }

  public void setLong(int parameterIndex, long x) throws SQLException {
    setParam(parameterIndex, new Long(x));
  }

  public void setFloat(int parameterIndex, float x) throws SQLException {
    setParam(parameterIndex, new Float(x));
  }

  public void setDouble(int parameterIndex, double x) throws SQLException {
    setParam(parameterIndex, new Double(x));
  }

  public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
    setObject(parameterIndex, x);
  }

  public void setBoolean(int parameterIndex, boolean x) throws SQLException {
    setParam(parameterIndex, Boolean.valueOf(x));
  }

  public void setDate(int parameterIndex, Date x) throws SQLException {
    setObject(parameterIndex, x);
  }

  public void setTime(int parameterIndex, Time x) throws SQLException {
    setObject(parameterIndex, x);
  }

  public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
    setObject(parameterIndex, x);
  }

  /**
   * Batch calls act on the wrapped statement's own batch, not on the parameter table.
   */
  public int[] executeBatch() throws SQLException {
    return statement.executeBatch();
  }

  public void clearBatch() throws SQLException {
    statement.clearBatch();
  }

  public boolean execute() throws SQLException {
    // The check must run first so that a closed statement or an unset placeholder fails before
    // anything reaches the wrapped statement.
    prepareExecution();
    // The cast requires the wrapped statement to be a CommonStatement. The parameter table is
    // passed by reference and is not cleared afterwards, so a second execute reuses the same
    // values.
    return ((CommonStatement)statement).execute(buildSql(), getParams());
  }

  public ResultSet getResultSet() throws SQLException {
    // The wrapped statement holds the results of execute, so they are fetched from it.
    return statement.getResultSet();
  }

  public int getUpdateCount() throws SQLException {
    return statement.getUpdateCount();
  }

  public boolean getMoreResults() throws SQLException {
    return statement.getMoreResults();
  }

  public void setMaxRows(int max) throws SQLException {
    statement.setMaxRows(max);
  }

  public int getMaxRows() throws SQLException {
    return statement.getMaxRows();
  }

  public Connection getConnection() throws SQLException {
    return statement.getConnection();
  }

  public void close() throws SQLException {
    statement.close();
  }

  public boolean isClosed() throws SQLException {
    return statement.isClosed();
  }

  public SQLWarning getWarnings() throws SQLException {
    // Warnings are not collected, so this returns null and clearWarnings does nothing.
    return null;
  }

  public void clearWarnings() throws SQLException {
  }

  /**
   * Timeout, fetch size, fetch direction, escape processing and poolable settings are accepted and
   * ignored, and their getters return fixed values.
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

  /**
   * These fixed values describe a forward-only, read-only cursor and are not taken from the
   * wrapped statement.
   */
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
    // Only this object itself can be unwrapped; no inner object is exposed.
    return iface.isInstance(this);
  }

  public Object unwrap(Class iface) throws SQLException {
    // Asking for a type this class does not implement fails with an exception instead of returning
    // null.
    if (!iface.isInstance(this))
      throw new SQLException("");
    return this;
  }

  /**
   * Running SQL text, generated keys, metadata, and the stream, LOB, calendar and other setters
   * below all throw SQLFeatureNotSupportedException, so this statement can run only its own SQL
   * through execute.
   */
  public void addBatch(String sql) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void cancel() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void closeOnCompletion() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean execute(String sql) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean execute(String sql, int[] columnIndexes) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean execute(String sql, String[] columnNames) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean execute(String sql, int autoGeneratedKeys) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet executeQuery(String sql) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int executeUpdate(String sql) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int executeUpdate(String sql, int[] columnIndexes) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int executeUpdate(String sql, String[] columnNames) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getGeneratedKeys() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxFieldSize() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSetMetaData getMetaData() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean getMoreResults(int current) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ParameterMetaData getParameterMetaData() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean isCloseOnCompletion() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setArray(int parameterIndex, Array x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setAsciiStream(int parameterIndex, java.io.InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setAsciiStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setAsciiStream(int parameterIndex, java.io.InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBinaryStream(int parameterIndex, java.io.InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBinaryStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBinaryStream(int parameterIndex, java.io.InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBlob(int parameterIndex, java.io.InputStream inputStream) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBlob(int parameterIndex, java.io.InputStream inputStream, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBlob(int parameterIndex, Blob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBytes(int parameterIndex, byte[] x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setCharacterStream(int parameterIndex, java.io.Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setCharacterStream(int parameterIndex, java.io.Reader reader, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setCharacterStream(int parameterIndex, java.io.Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setClob(int parameterIndex, java.io.Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setClob(int parameterIndex, java.io.Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setClob(int parameterIndex, Clob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setCursorName(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setDate(int parameterIndex, Date x, java.util.Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setMaxFieldSize(int max) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNCharacterStream(int parameterIndex, java.io.Reader value) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNCharacterStream(int parameterIndex, java.io.Reader value, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNClob(int parameterIndex, java.io.Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNClob(int parameterIndex, java.io.Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNClob(int parameterIndex, NClob value) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNString(int parameterIndex, String value) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setRef(int parameterIndex, Ref x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setRowId(int parameterIndex, RowId x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setTime(int parameterIndex, Time x, java.util.Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setTimestamp(int parameterIndex, Timestamp x, java.util.Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setURL(int parameterIndex, java.net.URL x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setUnicodeStream(int parameterIndex, java.io.InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
