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
  private CommonStatement statement = null;
  private SQLTable table = null;
  private int rowCount = 0;
  private int row = -1;
  private Record record = null;
  private boolean lastNull = false;
  private boolean closed = false;

  public CommonResultSet(CommonStatement statement, SQLTable table, int maxRows)
  {
    this.statement = statement;
    this.table = table;
    this.rowCount = table.getRowCount();
    if (maxRows > 0 && maxRows < rowCount)
      rowCount = maxRows;
  }

  private SQLException createException(Exception e) {
    return statement.createException(e);
  }

  private int index(int columnIndex) throws SQLException {
    if (closed)
      throw new SQLException("");
    if (record == null)
      throw new SQLException("");
    if (columnIndex < 1 || columnIndex > record.getValueCount())
      throw new SQLException("" + columnIndex);
    try {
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
    if (row < rowCount)
      row++;
    try {
      record = (row < rowCount) ? table.getRecord(row) : null;
    }
    catch (Exception e) {
      throw createException(e);
    }
    return record != null;
  }

  public int findColumn(String label) throws SQLException {
    int pos = table.getColumns().getColumnPos(label);
    if (pos < 0)
      throw new SQLException(label);
    return pos + 1;
  }

  public boolean wasNull() throws SQLException {
    return lastNull;
  }

  /** a DATE, TIME or TIMESTAMP column gives its java.sql type, however the value came in */
  public Object getObject(int columnIndex) throws SQLException {
    int i = index(columnIndex);
    switch (table.getColumns().get(i).getSQLType()) {
      case Types.DATE: return getDate(columnIndex);
      case Types.TIME: return getTime(columnIndex);
      case Types.TIMESTAMP: return getTimestamp(columnIndex);
    }
    try {
      return record.getObject(i);
    }
    catch (Exception e) {
      throw createException(e);
    }
  }

  public String getString(int columnIndex) throws SQLException {
    int i = index(columnIndex);
    if (table.getColumns().get(i).isDateTimeType()) {
      Object date = getObject(columnIndex);
      return date == null ? null : date.toString();
    }
    try {
      return record.getString(i);
    }
    catch (Exception e) {
      throw createException(e);
    }
  }

  public int getInt(int columnIndex) throws SQLException {
    int i = index(columnIndex);
    try {
      return lastNull ? 0 : record.getInt(i);
    }
    catch (Exception e) {
      throw createException(e);
    }
  }

  public long getLong(int columnIndex) throws SQLException {
    int i = index(columnIndex);
    try {
      return lastNull ? 0 : record.getLong(i);
    }
    catch (Exception e) {
      throw createException(e);
    }
  }

  public float getFloat(int columnIndex) throws SQLException {
    int i = index(columnIndex);
    try {
      return lastNull ? 0 : record.getFloat(i);
    }
    catch (Exception e) {
      throw createException(e);
    }
  }

  public double getDouble(int columnIndex) throws SQLException {
    int i = index(columnIndex);
    try {
      return lastNull ? 0 : record.getDouble(i);
    }
    catch (Exception e) {
      throw createException(e);
    }
  }

  public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
    int i = index(columnIndex);
    try {
      return lastNull ? null : record.getBigDecimal(i);
    }
    catch (Exception e) {
      throw createException(e);
    }
  }

  public boolean getBoolean(int columnIndex) throws SQLException {
    int i = index(columnIndex);
    try {
      return lastNull ? false : record.getBoolean(i).booleanValue();
    }
    catch (Exception e) {
      throw createException(e);
    }
  }

  public short getShort(int columnIndex) throws SQLException {
    return (short)getInt(columnIndex);
  }

  public byte getByte(int columnIndex) throws SQLException {
    return (byte)getInt(columnIndex);
  }

  public Date getDate(int columnIndex) throws SQLException {
    int i = index(columnIndex);
    try {
      return lastNull ? null : new Date(record.getDate(i).getTime());
    }
    catch (Exception e) {
      throw createException(e);
    }
  }

  public Time getTime(int columnIndex) throws SQLException {
    Date date = getDate(columnIndex);
    return date == null ? null : new Time(date.getTime());
  }

  public Timestamp getTimestamp(int columnIndex) throws SQLException {
    Date date = getDate(columnIndex);
    return date == null ? null : new Timestamp(date.getTime());
  }

  public Object getObject(String label) throws SQLException {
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
    return table.getMetaData();
  }

  public Statement getStatement() throws SQLException {
    return statement;
  }

  public int getRow() throws SQLException {
    return (record == null) ? 0 : row + 1;
  }

  public boolean isBeforeFirst() throws SQLException {
    return row < 0 && rowCount > 0;
  }

  public boolean isAfterLast() throws SQLException {
    return row >= rowCount && rowCount > 0;
  }

  public boolean isFirst() throws SQLException {
    return row == 0 && rowCount > 0;
  }

  public boolean isLast() throws SQLException {
    return row == rowCount - 1 && rowCount > 0;
  }

  public void close() throws SQLException {
    closed = true;
    record = null;
  }

  public boolean isClosed() throws SQLException {
    return closed;
  }

  public int getType() throws SQLException {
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

  public void setFetchDirection(int arg0) throws SQLException {
  }

  public int getFetchSize() throws SQLException {
    return 0;
  }

  public void setFetchSize(int arg0) throws SQLException {
  }

  public SQLWarning getWarnings() throws SQLException {
    return null;
  }

  public void clearWarnings() throws SQLException {
  }

  public boolean isWrapperFor(Class arg0) throws SQLException {
    return arg0.isInstance(this);
  }

  public Object unwrap(Class arg0) throws SQLException {
    if (!arg0.isInstance(this))
      throw new SQLException("");
    return this;
  }

  public boolean absolute(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void afterLast() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void beforeFirst() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void cancelRowUpdates() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void deleteRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean first() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Array getArray(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Array getArray(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public java.io.InputStream getAsciiStream(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public java.io.InputStream getAsciiStream(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public java.math.BigDecimal getBigDecimal(int arg0, int arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public java.math.BigDecimal getBigDecimal(String arg0, int arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public java.io.InputStream getBinaryStream(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public java.io.InputStream getBinaryStream(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Blob getBlob(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Blob getBlob(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public byte[] getBytes(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public byte[] getBytes(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public java.io.Reader getCharacterStream(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public java.io.Reader getCharacterStream(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Clob getClob(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Clob getClob(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getCursorName() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Date getDate(int arg0, java.util.Calendar arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Date getDate(String arg0, java.util.Calendar arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public java.io.Reader getNCharacterStream(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public java.io.Reader getNCharacterStream(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public NClob getNClob(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public NClob getNClob(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getNString(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public String getNString(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Object getObject(int arg0, Class arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Object getObject(int arg0, java.util.Map arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Object getObject(String arg0, Class arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Object getObject(String arg0, java.util.Map arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Ref getRef(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Ref getRef(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public RowId getRowId(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public RowId getRowId(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public SQLXML getSQLXML(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public SQLXML getSQLXML(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Time getTime(int arg0, java.util.Calendar arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Time getTime(String arg0, java.util.Calendar arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Timestamp getTimestamp(int arg0, java.util.Calendar arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public Timestamp getTimestamp(String arg0, java.util.Calendar arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public java.net.URL getURL(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public java.net.URL getURL(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public java.io.InputStream getUnicodeStream(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public java.io.InputStream getUnicodeStream(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void insertRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean last() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void moveToCurrentRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void moveToInsertRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean previous() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void refreshRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean relative(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean rowDeleted() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean rowInserted() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public boolean rowUpdated() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateArray(int arg0, Array arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateArray(String arg0, Array arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateAsciiStream(int arg0, java.io.InputStream arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateAsciiStream(int arg0, java.io.InputStream arg1, int arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateAsciiStream(int arg0, java.io.InputStream arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateAsciiStream(String arg0, java.io.InputStream arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateAsciiStream(String arg0, java.io.InputStream arg1, int arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateAsciiStream(String arg0, java.io.InputStream arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBigDecimal(int arg0, java.math.BigDecimal arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBigDecimal(String arg0, java.math.BigDecimal arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBinaryStream(int arg0, java.io.InputStream arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBinaryStream(int arg0, java.io.InputStream arg1, int arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBinaryStream(int arg0, java.io.InputStream arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBinaryStream(String arg0, java.io.InputStream arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBinaryStream(String arg0, java.io.InputStream arg1, int arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBinaryStream(String arg0, java.io.InputStream arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBlob(int arg0, java.io.InputStream arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBlob(int arg0, java.io.InputStream arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBlob(int arg0, Blob arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBlob(String arg0, java.io.InputStream arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBlob(String arg0, java.io.InputStream arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBlob(String arg0, Blob arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBoolean(int arg0, boolean arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBoolean(String arg0, boolean arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateByte(int arg0, byte arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateByte(String arg0, byte arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBytes(int arg0, byte[] arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateBytes(String arg0, byte[] arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateCharacterStream(int arg0, java.io.Reader arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateCharacterStream(int arg0, java.io.Reader arg1, int arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateCharacterStream(int arg0, java.io.Reader arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateCharacterStream(String arg0, java.io.Reader arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateCharacterStream(String arg0, java.io.Reader arg1, int arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateCharacterStream(String arg0, java.io.Reader arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateClob(int arg0, java.io.Reader arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateClob(int arg0, java.io.Reader arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateClob(int arg0, Clob arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateClob(String arg0, java.io.Reader arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateClob(String arg0, java.io.Reader arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateClob(String arg0, Clob arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateDate(int arg0, Date arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateDate(String arg0, Date arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateDouble(int arg0, double arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateDouble(String arg0, double arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateFloat(int arg0, float arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateFloat(String arg0, float arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateInt(int arg0, int arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateInt(String arg0, int arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateLong(int arg0, long arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateLong(String arg0, long arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNCharacterStream(int arg0, java.io.Reader arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNCharacterStream(int arg0, java.io.Reader arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNCharacterStream(String arg0, java.io.Reader arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNCharacterStream(String arg0, java.io.Reader arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNClob(int arg0, java.io.Reader arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNClob(int arg0, java.io.Reader arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNClob(int arg0, NClob arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNClob(String arg0, java.io.Reader arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNClob(String arg0, java.io.Reader arg1, long arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNClob(String arg0, NClob arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNString(int arg0, String arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNString(String arg0, String arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNull(int arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateNull(String arg0) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateObject(int arg0, Object arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateObject(int arg0, Object arg1, int arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateObject(String arg0, Object arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateObject(String arg0, Object arg1, int arg2) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateRef(int arg0, Ref arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateRef(String arg0, Ref arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateRowId(int arg0, RowId arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateRowId(String arg0, RowId arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateSQLXML(int arg0, SQLXML arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateSQLXML(String arg0, SQLXML arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateShort(int arg0, short arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateShort(String arg0, short arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateString(int arg0, String arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateString(String arg0, String arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateTime(int arg0, Time arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateTime(String arg0, Time arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateTimestamp(int arg0, Timestamp arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
  public void updateTimestamp(String arg0, Timestamp arg1) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
