package velvinex.jdbc.common;

import com.syroZo.NullValue;

import java.math.BigDecimal;
import java.sql.*;
import java.util.Hashtable;

public abstract class CommonPreparedStatement
  implements PreparedStatement
{
  protected Statement statement = null;
  protected String driverName = null;
  private String sql = null;
  private static final Object NULL_PARAM = NullValue.getNullValue();
  private int paramCount = 0;
  private Hashtable params = new Hashtable();

  public CommonPreparedStatement(Statement statement, String driverName, String sql)
    throws SQLException
  {
    this.statement = statement;
    this.driverName = driverName;
    this.sql = sql;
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
    if (statement.isClosed())
      throw new SQLException("");
    for (int i = 1; i <= paramCount; i++) {
      if (!params.containsKey(new Integer(i)))
        throw new SQLException("" + i);
    }
  }

  protected String buildSql() {
    return sql;
  }

  protected Hashtable getParams() {
    return params;
  }

  private void setParam(int index, Object value) throws SQLException {
    if (index < 1 || index > paramCount)
      throw new SQLException("" + index);
    params.put(new Integer(index), value);
  }

  public void clearParameters() throws SQLException {
    params.clear();
  }

  public void setNull(int arg0, int arg1) throws SQLException {
    setParam(arg0, NULL_PARAM);
  }

  public void setObject(int arg0, Object arg1) throws SQLException {
    setParam(arg0, arg1 == null ? NULL_PARAM : arg1);
  }

  public void setObject(int arg0, Object arg1, int arg2) throws SQLException {
    setObject(arg0, arg1);
  }

  public void setString(int arg0, String arg1) throws SQLException {
    setObject(arg0, arg1);
  }

  public void setInt(int arg0, int arg1) throws SQLException {
    setParam(arg0, new Integer(arg1));
  }

  public void setShort(int arg0, short arg1) throws SQLException {
    setParam(arg0, new Integer(arg1));
  }

  public void setByte(int arg0, byte arg1) throws SQLException {
    setParam(arg0, new Integer(arg1));
  }

  public void setLong(int arg0, long arg1) throws SQLException {
    setParam(arg0, new Long(arg1));
  }

  public void setFloat(int arg0, float arg1) throws SQLException {
    setParam(arg0, new Float(arg1));
  }

  public void setDouble(int arg0, double arg1) throws SQLException {
    setParam(arg0, new Double(arg1));
  }

  public void setBigDecimal(int arg0, BigDecimal arg1) throws SQLException {
    setObject(arg0, arg1);
  }

  public void setBoolean(int arg0, boolean arg1) throws SQLException {
    setParam(arg0, Boolean.valueOf(arg1));
  }

  public void setDate(int arg0, Date arg1) throws SQLException {
    setObject(arg0, arg1);
  }

  public void setTime(int arg0, Time arg1) throws SQLException {
    setObject(arg0, arg1);
  }

  public void setTimestamp(int arg0, Timestamp arg1) throws SQLException {
    setObject(arg0, arg1);
  }

  public int[] executeBatch() throws SQLException {
    return statement.executeBatch();
  }

  public void clearBatch() throws SQLException {
    statement.clearBatch();
  }

  public boolean execute() throws SQLException {
    prepareExecution();
    return ((CommonStatement)statement).execute(buildSql(), getParams());
  }

  public ResultSet getResultSet() throws SQLException {
    return statement.getResultSet();
  }

  public int getUpdateCount() throws SQLException {
    return statement.getUpdateCount();
  }

  public boolean getMoreResults() throws SQLException {
    return statement.getMoreResults();
  }

  public void setMaxRows(int arg0) throws SQLException {
    statement.setMaxRows(arg0);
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
    return null;
  }

  public void clearWarnings() throws SQLException {
  }

  public void setQueryTimeout(int arg0) throws SQLException {
  }

  public int getQueryTimeout() throws SQLException {
    return 0;
  }

  public void setFetchSize(int arg0) throws SQLException {
  }

  public int getFetchSize() throws SQLException {
    return 0;
  }

  public void setFetchDirection(int arg0) throws SQLException {
  }

  public int getFetchDirection() throws SQLException {
    return ResultSet.FETCH_FORWARD;
  }

  public void setEscapeProcessing(boolean arg0) throws SQLException {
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

  public void setPoolable(boolean arg0) throws SQLException {
  }

  public boolean isWrapperFor(Class arg0) throws SQLException {
    return arg0.isInstance(this);
  }

  public Object unwrap(Class arg0) throws SQLException {
    if (!arg0.isInstance(this))
      throw new SQLException("");
    return this;
  }

  public void addBatch(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void cancel() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void closeOnCompletion() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean execute(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean execute(String arg0, int[] arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean execute(String arg0, String[] arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean execute(String arg0, int arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet executeQuery(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int executeUpdate(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int executeUpdate(String arg0, int[] arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int executeUpdate(String arg0, String[] arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int executeUpdate(String arg0, int arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSet getGeneratedKeys() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public int getMaxFieldSize() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ResultSetMetaData getMetaData() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean getMoreResults(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public ParameterMetaData getParameterMetaData() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean isCloseOnCompletion() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setArray(int arg0, Array arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setAsciiStream(int arg0, java.io.InputStream arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setAsciiStream(int arg0, java.io.InputStream arg1, int arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setAsciiStream(int arg0, java.io.InputStream arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBinaryStream(int arg0, java.io.InputStream arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBinaryStream(int arg0, java.io.InputStream arg1, int arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBinaryStream(int arg0, java.io.InputStream arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBlob(int arg0, java.io.InputStream arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBlob(int arg0, java.io.InputStream arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBlob(int arg0, Blob arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setBytes(int arg0, byte[] arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setCharacterStream(int arg0, java.io.Reader arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setCharacterStream(int arg0, java.io.Reader arg1, int arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setCharacterStream(int arg0, java.io.Reader arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setClob(int arg0, java.io.Reader arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setClob(int arg0, java.io.Reader arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setClob(int arg0, Clob arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setCursorName(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setDate(int arg0, Date arg1, java.util.Calendar arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setMaxFieldSize(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNCharacterStream(int arg0, java.io.Reader arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNCharacterStream(int arg0, java.io.Reader arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNClob(int arg0, java.io.Reader arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNClob(int arg0, java.io.Reader arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNClob(int arg0, NClob arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNString(int arg0, String arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setNull(int arg0, int arg1, String arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setObject(int arg0, Object arg1, int arg2, int arg3) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setRef(int arg0, Ref arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setRowId(int arg0, RowId arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setSQLXML(int arg0, SQLXML arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setTime(int arg0, Time arg1, java.util.Calendar arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setTimestamp(int arg0, Timestamp arg1, java.util.Calendar arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setURL(int arg0, java.net.URL arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void setUnicodeStream(int arg0, java.io.InputStream arg1, int arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
