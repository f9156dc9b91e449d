/*
 * Implements JDBC ResultSetMetaData over an SQLTable's column list. Each per-column method turns
 * the 1-based JDBC index into the 0-based Columns index and reads that Column. Schema, table and
 * catalog names are empty strings. Nullability, case sensitivity, searchability and writability
 * are fixed answers, not read from the column.
 */
package com.syroZo;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * <p>Title: SQLTableMetaData</p>
 *
 * <p>Description: An implementation of ResultSetMetaData for SQLTable.</p>
 *
 */
public class SQLTableMetaData implements ResultSetMetaData {
  /**
   * Fallback widths for getColumnDisplaySize when a column has no positive length.
   */
  private static final int STRING_DISPLAY_SIZE = 25;
  private static final int INTEGER_DISPLAY_SIZE = 11;
  private static final int LONG_DISPLAY_SIZE = 15;
  private static final int DECIMAL_DISPLAY_SIZE = 15;
  private static final int DATETIME_DISPLAY_SIZE = 10;
  private static final int BOOLEAN_DISPLAY_SIZE = 5;
  private static final int DEFAULT_DISPLAY_SIZE = 10;

  private SQLTable table = null;

  SQLTableMetaData(SQLTable table) {
    this.table = table;
  }

  // Methods
  public int getColumnCount() throws SQLException {
    return this.table.getColumns().size();
  }
  public boolean isAutoIncrement(int column) throws SQLException {
    //column is indexed from 1 not from 0
    return false;
  }
  public boolean isCaseSensitive(int column) throws SQLException {
    //column is indexed from 1 not from 0
    return false;
  }
  public boolean isSearchable(int column) throws SQLException {
    return true;
  }

  public boolean isCurrency(int column) throws SQLException {
    return false;
  }
  public int isNullable(int column) throws SQLException {
    return ResultSetMetaData.columnNullable;
  }
  public boolean isSigned(int column) throws SQLException {
    // Strings, date-times and non-object columns count as signed; only other object-typed columns
    // are unsigned.
    Column col = this.table.getColumns().get(column - 1);
    if (col.isStringType() || col.isDateTimeType() || !col.isObjectType())
      return true;
    return false;
  }
  public int getColumnDisplaySize(int column) throws SQLException {
    // A positive declared length wins: a string column of length 40 reports 40, while one of
    // length 0 falls through to the string width 25. The type checks run in order, and the first
    // match decides.
    Column col = this.table.getColumns().get(column - 1);
    if (col.getLength() > 0)
      return col.getLength();
    if (col.isIntegerType())
      return INTEGER_DISPLAY_SIZE;
    if (col.isLongType())
      return LONG_DISPLAY_SIZE;
    if (col.isFloatType() || col.isDoubleType() || col.isBigDecimal())
      return DECIMAL_DISPLAY_SIZE;
    if (col.isBoolean())
      return BOOLEAN_DISPLAY_SIZE;
    if (col.isStringType())
      return STRING_DISPLAY_SIZE;
    if (col.isDateTimeType())
      return DATETIME_DISPLAY_SIZE;
    return DEFAULT_DISPLAY_SIZE;
  }
  public String getColumnLabel(int column) throws SQLException {
    return getColumnName(column);
  }
  public String getColumnName(int column) throws SQLException {
    return this.table.getColumns().get(column - 1).getName();
  }
  public String getSchemaName(int column) throws SQLException {
    return "";
  }
  /**
   * Precision is the raw column length, without the type-based fallback that getColumnDisplaySize
   * applies.
   */
  public int getPrecision(int column) throws SQLException {
    return this.table.getColumns().get(column - 1).getLength();
  }
  public int getScale(int column) throws SQLException {
    return this.table.getColumns().get(column - 1).getDecimalCount();
  }
  public String getTableName(int column) throws SQLException {
    return "";
  }
  public String getCatalogName(int column) throws SQLException {
    return "";
  }
  public int getColumnType(int column) throws SQLException {
    return this.table.getColumns().get(column - 1).getSQLType();
  }
  public String getColumnTypeName(int column) throws SQLException {
    return this.table.getColumns().get(column - 1).getSQLTypeName();
  }
  public boolean isReadOnly(int column) throws SQLException {
    return false;
  }
  public boolean isWritable(int column) throws SQLException {
    // probably all columns are writable
    return true;
  }
  public boolean isDefinitelyWritable(int column) throws SQLException {
    // Not sure if there is a way to check data type
    return true;
  }
  public String getColumnClassName(int column) throws SQLException {
    // a date or time column is read through JDBC as its java.sql type
    switch (getColumnType(column)) {
      case java.sql.Types.DATE: return java.sql.Date.class.getName();
      case java.sql.Types.TIME: return java.sql.Time.class.getName();
      case java.sql.Types.TIMESTAMP: return java.sql.Timestamp.class.getName();
    }
    // Any other type reports the class the column itself declares.
    return this.table.getColumns().get(column - 1).getColumnClass().
        getName();
  }
  /**
   * Only returns this object; an interface it doesn't implement raises SQLException carrying the
   * interface name.
   */
  public Object unwrap(Class iface) throws SQLException {
    if (iface.isInstance(this))
      return this;
    throw new SQLException(iface.getName());
  }
  public boolean isWrapperFor(Class iface) throws SQLException {
    return iface.isInstance(this);
  }
}
