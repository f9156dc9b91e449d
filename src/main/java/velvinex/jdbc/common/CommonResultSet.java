/*
 * The constructor fixes how many rows are visible, and next advances a row counter and loads the
 * Record at that position. Every index-based getter goes through index, which checks the cursor
 * state and the column number, records nullness for wasNull and converts the one-based column to
 * the zero-based position used by Record and the column list. Label getters resolve the label with
 * findColumn and then reuse the index getters. Exceptions from Record and SQLTable are turned into
 * SQLException by the owning CommonStatement, and date and time values travel as milliseconds.
 */
package velvinex.jdbc.common;

import com.syroZo.Record;
import com.syroZo.SQLTable;

import java.math.BigDecimal;
import java.sql.*;

/**
 *  A forward cursor over the result SQLTable of a query; the values are
 *  read through the getters of the current Record.
 */
public class CommonResultSet
  implements ResultSet
{
  /**
   * The owning statement is returned by getStatement and is used to turn library exceptions into
   * SQLException.
   */
  private CommonStatement statement = null;
  /**
   * The table supplies the rows, the column definitions and the metadata, and it stays readable
   * after close.
   */
  private SQLTable table = null;
  /**
   * Holds the number of rows the cursor may visit, at most the table's row count, and is set once
   * in the constructor.
   */
  private int rowCount = 0;
  /**
   * Zero-based position: -1 before the first call to next, and rowCount once the rows are used up,
   * never beyond that.
   */
  private int row = -1;
  /**
   * Holds the record at row, or null before the first row, after the last row and after close;
   * every index-based getter needs it to be non-null.
   */
  private Record record = null;
  /**
   * index sets this on every column read, so wasNull reports the column read last, including reads
   * made inside getObject or getString.
   */
  private boolean lastNull = false;
  /**
   * Only close sets this, and nothing resets it.
   */
  private boolean closed = false;

  public CommonResultSet(CommonStatement statement, SQLTable table, int maxRows)
  {
    this.statement = statement;
    this.table = table;
    this.rowCount = table.getRowCount();
    // A maxRows of zero or less, or one not below the table size, leaves every row visible.
    // Example: a table of 10 rows with maxRows 3 gives rowCount 3, so next returns false on its
    // fourth call.
    if (maxRows > 0 && maxRows < rowCount)
      rowCount = maxRows;
  }

  private SQLException createException(Exception e) {
    // Delegates so that the statement decides how a library exception becomes an SQLException.
    return statement.createException(e);
  }

  private int index(int columnIndex) throws SQLException {
    // The checks run in order: a closed set fails before the missing-row check, and the range is
    // tested against the current record's value count, so a current row is needed. Example: for a
    // record with 4 values, column 4 yields 3 and column 5 throws.
    if (closed)
      throw new SQLException("");
    if (record == null)
      throw new SQLException("");
    if (columnIndex < 1 || columnIndex > record.getValueCount())
      throw new SQLException("" + columnIndex);
    try {
      // lastNull is set here, before any value is read, so each getter can test it and skip the
      // record. The subtraction maps JDBC's first column 1 to record position 0.
      lastNull = record.isNull(columnIndex - 1);
    }
    catch (Exception e) {
      throw createException(e);
    }
    return columnIndex - 1;
  }

  public boolean next() throws SQLException {
    if (closed)
      throw new SQLException("");
    // The counter stops at rowCount, so calls after the end keep returning false instead of moving
    // further. Example: with rowCount 2, four calls return true, true, false, false, and row ends
    // at 2.
    if (row < rowCount)
      row++;
    try {
      // Past the end the record becomes null, so column getters throw until a new result set is
      // used.
      record = (row < rowCount) ? table.getRecord(row) : null;
    }
    catch (Exception e) {
      throw createException(e);
    }
    return record != null;
  }

  public int findColumn(String label) throws SQLException {
    // The label is looked up in the table's columns, so this works without a current row and even
    // after close; the zero-based position is returned plus one.
    int pos = table.getColumns().getColumnPos(label);
    if (pos < 0)
      throw new SQLException(label);
    return pos + 1;
  }

  public boolean wasNull() throws SQLException {
    // Reports only the last column read through index, and it is false before any read.
    return lastNull;
  }

  /** a DATE, TIME or TIMESTAMP column gives its java.sql type, however the value came in */
  public Object getObject(int columnIndex) throws SQLException {
    int i = index(columnIndex);
    // The switch uses the table's column definition rather than the record. The delegated getters
    // call index again, which repeats the checks and sets lastNull to the same value.
    switch (table.getColumns().get(i).getSQLType()) {
      case Types.DATE: return getDate(columnIndex);
      case Types.TIME: return getTime(columnIndex);
      case Types.TIMESTAMP: return getTimestamp(columnIndex);
    }
    try {
      // Any other column type returns the record's own object without conversion.
      return record.getObject(i);
    }
    catch (Exception e) {
      throw createException(e);
    }
  }

  public String getString(int columnIndex) throws SQLException {
    int i = index(columnIndex);
    // For columns the definition marks as date-time, the text is the toString of whatever
    // getObject returns, and null stays null.
    if (table.getColumns().get(i).isDateTimeType()) {
      Object date = getObject(columnIndex);
      return date == null ? null : date.toString();
    }
    try {
      // Other columns use the record's own string form, with no null test here.
      return record.getString(i);
    }
    catch (Exception e) {
      throw createException(e);
    }
  }

  public int getInt(int columnIndex) throws SQLException {
    int i = index(columnIndex);
    try {
      // For a null column the numeric getters return 0 without asking the record, and wasNull
      // tells the caller that the value was null.
      return lastNull ? 0 : record.getInt(i);
    }
    catch (Exception e) {
      throw createException(e);
    }
  }

  public long getLong(int columnIndex) throws SQLException {
    int i = index(columnIndex);
    try {
      // Same pattern as getInt: a null column gives 0 and the record is not read.
      return lastNull ? 0 : record.getLong(i);
    }
    catch (Exception e) {
      throw createException(e);
    }
  }

  public float getFloat(int columnIndex) throws SQLException {
    int i = index(columnIndex);
    try {
      // A null column gives 0.0f, and the record is not read.
      return lastNull ? 0 : record.getFloat(i);
    }
    catch (Exception e) {
      throw createException(e);
    }
  }

  public double getDouble(int columnIndex) throws SQLException {
    int i = index(columnIndex);
    try {
      // A null column gives 0.0, and the record is not read.
      return lastNull ? 0 : record.getDouble(i);
    }
    catch (Exception e) {
      throw createException(e);
    }
  }

  public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
    int i = index(columnIndex);
    try {
      // The object getters return null for a null column instead of a zero value.
      return lastNull ? null : record.getBigDecimal(i);
    }
    catch (Exception e) {
      throw createException(e);
    }
  }

  public boolean getBoolean(int columnIndex) throws SQLException {
    int i = index(columnIndex);
    try {
      // A null column gives false; otherwise the record's Boolean is unwrapped.
      return lastNull ? false : record.getBoolean(i).booleanValue();
    }
    catch (Exception e) {
      throw createException(e);
    }
  }

  public short getShort(int columnIndex) throws SQLException {
    // Narrowed by a plain cast, so out-of-range values wrap: an int of 70000 read as short gives
    // 4464.
    return (short)getInt(columnIndex);
  }

  public byte getByte(int columnIndex) throws SQLException {
    // Also a plain cast: an int of 300 read as byte gives 44.
    return (byte)getInt(columnIndex);
  }

  public Date getDate(int columnIndex) throws SQLException {
    int i = index(columnIndex);
    try {
      // Builds a java.sql.Date from the record's millisecond value, and any exception from the
      // record is converted through the statement.
      return lastNull ? null : new Date(record.getDate(i).getTime());
    }
    catch (Exception e) {
      throw createException(e);
    }
  }

  public Time getTime(int columnIndex) throws SQLException {
    // Time and Timestamp reuse getDate, so they share its checks and null handling and keep the
    // same millisecond value.
    Date date = getDate(columnIndex);
    return date == null ? null : new Time(date.getTime());
  }

  public Timestamp getTimestamp(int columnIndex) throws SQLException {
    Date date = getDate(columnIndex);
    // The Timestamp is built from the same milliseconds, so its precision is no finer than what
    // getDate supplies.
    return date == null ? null : new Timestamp(date.getTime());
  }

  public Object getObject(String label) throws SQLException {
    // Each label variant resolves the column once with findColumn and then behaves exactly like
    // the index getter; an unknown label throws before any cursor-state check.
    return getObject(findColumn(label));
  }

  public String getString(String label) throws SQLException {
    return getString(findColumn(label));
  }

  public int getInt(String label) throws SQLException {
    return getInt(findColumn(label));
  }

  public long getLong(String label) throws SQLException {
    return getLong(findColumn(label));
  }

  public float getFloat(String label) throws SQLException {
    return getFloat(findColumn(label));
  }

  public double getDouble(String label) throws SQLException {
    return getDouble(findColumn(label));
  }

  public BigDecimal getBigDecimal(String label) throws SQLException {
    return getBigDecimal(findColumn(label));
  }

  public boolean getBoolean(String label) throws SQLException {
    return getBoolean(findColumn(label));
  }

  public short getShort(String label) throws SQLException {
    return getShort(findColumn(label));
  }

  public byte getByte(String label) throws SQLException {
    return getByte(findColumn(label));
  }

  public Date getDate(String label) throws SQLException {
    return getDate(findColumn(label));
  }

  public Time getTime(String label) throws SQLException {
    return getTime(findColumn(label));
  }

  public Timestamp getTimestamp(String label) throws SQLException {
    return getTimestamp(findColumn(label));
  }

  public ResultSetMetaData getMetaData() throws SQLException {
    // Metadata comes from the table itself, so it is available without a current row and after
    // close.
    return table.getMetaData();
  }

  public Statement getStatement() throws SQLException {
    return statement;
  }

  public int getRow() throws SQLException {
    // Reports the one-based row only while a record is loaded, and returns 0 before the first row,
    // after the end and after close.
    return (record == null) ? 0 : row + 1;
  }

  public boolean isBeforeFirst() throws SQLException {
    // An empty result is never before-first or after-last, because both checks require rowCount to
    // be above zero.
    return row < 0 && rowCount > 0;
  }

  public boolean isAfterLast() throws SQLException {
    // True once next has returned false on a non-empty result, because row then equals rowCount.
    return row >= rowCount && rowCount > 0;
  }

  public boolean isFirst() throws SQLException {
    // True only while row 0 is current, which needs at least one visible row.
    return row == 0 && rowCount > 0;
  }

  public boolean isLast() throws SQLException {
    // Compares against the visible count, so with maxRows 3 on a 10-row table isLast is true on
    // the third row.
    return row == rowCount - 1 && rowCount > 0;
  }

  public void close() throws SQLException {
    // Closing drops the current record but leaves row, the table and the statement unchanged.
    // Later calls to next and the column getters throw, while findColumn, getMetaData and the
    // position tests still answer.
    closed = true;
    record = null;
  }

  public boolean isClosed() throws SQLException {
    return closed;
  }

  public int getType() throws SQLException {
    // The fixed capabilities match the cursor, which is forward-only and read-only, and the fetch
    // settings below are ignored.
    return TYPE_FORWARD_ONLY;
  }

  public int getConcurrency() throws SQLException {
    return CONCUR_READ_ONLY;
  }

  public int getHoldability() throws SQLException {
    return CLOSE_CURSORS_AT_COMMIT;
  }

  public int getFetchDirection() throws SQLException {
    return FETCH_FORWARD;
  }

  public void setFetchDirection(int direction) throws SQLException {
  }

  public int getFetchSize() throws SQLException {
    return 0;
  }

  public void setFetchSize(int rows) throws SQLException {
  }

  public SQLWarning getWarnings() throws SQLException {
    // No warnings are collected, so this returns null and clearWarnings does nothing.
    return null;
  }

  public void clearWarnings() throws SQLException {
  }

  public boolean isWrapperFor(Class iface) throws SQLException {
    // Only this object itself can be unwrapped; no inner object is exposed.
    return iface.isInstance(this);
  }

  public Object unwrap(Class iface) throws SQLException {
    // Asking for a type this class does not implement throws an exception instead of returning
    // null.
    if (!iface.isInstance(this))
      throw new SQLException("");
    return this;
  }

  /**
   * Scrolling, row updates, stream, LOB, calendar and typed getObject variants all throw
   * SQLFeatureNotSupportedException, so next is the only way to move the cursor and the rows
   * cannot be changed through it.
   */
  public boolean absolute(int row) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void afterLast() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void beforeFirst() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void cancelRowUpdates() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void deleteRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean first() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Array getArray(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Array getArray(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public java.io.InputStream getAsciiStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public java.io.InputStream getAsciiStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public java.math.BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public java.math.BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public java.io.InputStream getBinaryStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public java.io.InputStream getBinaryStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Blob getBlob(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Blob getBlob(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public byte[] getBytes(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public byte[] getBytes(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public java.io.Reader getCharacterStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public java.io.Reader getCharacterStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Clob getClob(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Clob getClob(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getCursorName() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Date getDate(int columnIndex, java.util.Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Date getDate(String columnLabel, java.util.Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public java.io.Reader getNCharacterStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public java.io.Reader getNCharacterStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public NClob getNClob(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public NClob getNClob(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getNString(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getNString(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Object getObject(int columnIndex, Class type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Object getObject(int columnIndex, java.util.Map map) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Object getObject(String columnLabel, Class type) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Object getObject(String columnLabel, java.util.Map map) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Ref getRef(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Ref getRef(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public RowId getRowId(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public RowId getRowId(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public SQLXML getSQLXML(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public SQLXML getSQLXML(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Time getTime(int columnIndex, java.util.Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Time getTime(String columnLabel, java.util.Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Timestamp getTimestamp(int columnIndex, java.util.Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Timestamp getTimestamp(String columnLabel, java.util.Calendar cal) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public java.net.URL getURL(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public java.net.URL getURL(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public java.io.InputStream getUnicodeStream(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public java.io.InputStream getUnicodeStream(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void insertRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean last() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void moveToCurrentRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void moveToInsertRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean previous() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void refreshRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean relative(int rows) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean rowDeleted() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean rowInserted() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean rowUpdated() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateArray(int columnIndex, Array x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateArray(String columnLabel, Array x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateAsciiStream(int columnIndex, java.io.InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateAsciiStream(int columnIndex, java.io.InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateAsciiStream(int columnIndex, java.io.InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateAsciiStream(String columnLabel, java.io.InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateAsciiStream(String columnLabel, java.io.InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateAsciiStream(String columnLabel, java.io.InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBigDecimal(int columnIndex, java.math.BigDecimal x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBigDecimal(String columnLabel, java.math.BigDecimal x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBinaryStream(int columnIndex, java.io.InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBinaryStream(int columnIndex, java.io.InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBinaryStream(int columnIndex, java.io.InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBinaryStream(String columnLabel, java.io.InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBinaryStream(String columnLabel, java.io.InputStream x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBinaryStream(String columnLabel, java.io.InputStream x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBlob(int columnIndex, java.io.InputStream inputStream) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBlob(int columnIndex, java.io.InputStream inputStream, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBlob(int columnIndex, Blob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBlob(String columnLabel, java.io.InputStream inputStream) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBlob(String columnLabel, java.io.InputStream inputStream, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBlob(String columnLabel, Blob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBoolean(int columnIndex, boolean x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBoolean(String columnLabel, boolean x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateByte(int columnIndex, byte x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateByte(String columnLabel, byte x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBytes(int columnIndex, byte[] x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBytes(String columnLabel, byte[] x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateCharacterStream(int columnIndex, java.io.Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateCharacterStream(int columnIndex, java.io.Reader x, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateCharacterStream(int columnIndex, java.io.Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateCharacterStream(String columnLabel, java.io.Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateCharacterStream(String columnLabel, java.io.Reader reader, int length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateCharacterStream(String columnLabel, java.io.Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateClob(int columnIndex, java.io.Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateClob(int columnIndex, java.io.Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateClob(int columnIndex, Clob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateClob(String columnLabel, java.io.Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateClob(String columnLabel, java.io.Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateClob(String columnLabel, Clob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateDate(int columnIndex, Date x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateDate(String columnLabel, Date x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateDouble(int columnIndex, double x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateDouble(String columnLabel, double x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateFloat(int columnIndex, float x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateFloat(String columnLabel, float x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateInt(int columnIndex, int x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateInt(String columnLabel, int x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateLong(int columnIndex, long x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateLong(String columnLabel, long x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNCharacterStream(int columnIndex, java.io.Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNCharacterStream(int columnIndex, java.io.Reader x, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNCharacterStream(String columnLabel, java.io.Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNCharacterStream(String columnLabel, java.io.Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNClob(int columnIndex, java.io.Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNClob(int columnIndex, java.io.Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNClob(int columnIndex, NClob nClob) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNClob(String columnLabel, java.io.Reader reader) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNClob(String columnLabel, java.io.Reader reader, long length) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNClob(String columnLabel, NClob nClob) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNString(int columnIndex, String nString) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNString(String columnLabel, String nString) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNull(int columnIndex) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNull(String columnLabel) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateObject(int columnIndex, Object x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateObject(String columnLabel, Object x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateRef(int columnIndex, Ref x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateRef(String columnLabel, Ref x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateRowId(int columnIndex, RowId x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateRowId(String columnLabel, RowId x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateShort(int columnIndex, short x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateShort(String columnLabel, short x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateString(int columnIndex, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateString(String columnLabel, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateTime(int columnIndex, Time x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateTime(String columnLabel, Time x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
