package com.fenrerio.xmlman.in;

import com.fenrerio.xmlman.XmlManagerException;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;

//--- Implementation of Java ResultSetMetaData interface ----------------------
public class XmlResultSetMetaData implements ResultSetMetaData {

  // number of columns
  protected int columnCount;

  // column names - indexed from 1
  protected String[] columnNames;

  // columns indexes for quick lookup of columns
  protected HashMap columnIndex;


  static {
    typeNames = new String[] {
      "",
      ""
   };
  }

  // --- methods that ignore the column name or index ---------------------

  public boolean isReadOnly( int column ) throws SQLException {
    return true;
  }

  public boolean isWritable( int column ) throws SQLException {
    return false;
  }

  public boolean isDefinitelyWritable( int column ) throws SQLException {
    return false;
  }

  // --- ResultSetMetaData methods ---------------------------------

  // lookup the column index by name
  public int findColumn( String columnName ) {
    int result = 0;
    if ( columnIndex.containsKey( columnName ) ) {
      result = ( (Integer) columnIndex.get( columnName ) ).intValue();
    } else {
      throw new XmlManagerException( XmlManagerException.CODE_unknown_column, columnName );
    }

    return result;
  }

  // get the column count. Should return zero if column count is not known.
  public int getColumnCount() throws SQLException {
    return columnCount;
  }

  // get column label
  public String getColumnLabel( int column ) throws SQLException {
    return getColumnName( column );
  }

  // get column name.
  public String getColumnName( int column ) throws SQLException {
    return columnNames[column];
  }

  // Is the column automatically numbered; never, the values are read from the XML.
  public boolean isAutoIncrement( int column ) throws SQLException {
    return false;
  }

  // Are string values case sensitive.
  public boolean isCaseSensitive( int column ) throws SQLException {
    return true;
  }

  // Is the column searchable
  public boolean isSearchable( int column ) throws SQLException {
    return false;
  }

  // Is the column a currency
  public boolean isCurrency( int column ) throws SQLException {
    return false;
  }

  // Can the column value be null
  public int isNullable( int column ) throws SQLException {
    return ResultSetMetaData.columnNoNulls;  // column can never be null
  }

  // Are numeric values signed
  public boolean isSigned( int column ) throws SQLException {
    return true;
  }

  // Max chars in normal display form of column, up to 255 chars.
  public int getColumnDisplaySize( int column ) throws SQLException {
    return 255;
  }

  // unsupported: Get schema name of columln or table.
  public String getSchemaName( int column ) throws SQLException {
    return "";
  }

  // unsupported: Get precision if this column number
  public int getPrecision( int column ) throws SQLException {
    return 0;
  }

  // unsupported: Get scale of a numeric column
  public int getScale( int column ) throws SQLException {
    return 0;
  }

  // unsupported: Get table name
  public String getTableName( int column ) throws SQLException {
    return "";
  }

  // unsupported: Get catalog name (not supported)
  public String getCatalogName( int column ) throws SQLException {
    return "";
  }

  // Get the JDBC type of the column.
  public int getColumnType( int column ) throws SQLException {
    return java.sql.Types.VARCHAR;    // eg. "VARCHAR"
  }

  // Get the database type name of this column
  public String getColumnTypeName( int column ) throws SQLException {
    return ( 0 < typeNames[1].length() ? typeNames[1] : java.sql.JDBCType.VARCHAR.getName() );
  }

  // Get the Java class name of the column values.
  public String getColumnClassName( int column ) throws SQLException {
    return ( 0 < typeNames[0].length() ? typeNames[0] : String.class.getName() );
  }

  public boolean isWrapperFor( Class iface ) throws SQLException {
    return iface.isInstance( this );
  }

  public Object unwrap( Class iface ) throws SQLException {
    if ( !isWrapperFor( iface ) ) {
      throw new SQLException( iface.getName() );
    }
    return this;
  }

  // --- internal methods -------------------------------------------------

  private final void reset() {
    columnCount = 0;
    columnNames = null;
    columnIndex = new HashMap();
  }



  // --- constructor ----------------------------------------------------------

  // Build metadata from the column names.
  // Assume all columns are strings.
  public XmlResultSetMetaData( String[] headers ) {
    reset();
    this.columnCount = headers.length;
    columnNames = new String[columnCount + 1]; // 1-based
    for ( int i = 1; i <= columnCount; i++ ) {
      this.columnNames[i] = headers[i - 1];
      this.columnIndex.put( columnNames[i], new Integer( i ) );
    }
  }
  

  //--- Local vars ----------------------------------------------------------
  private static String[] typeNames;
}
