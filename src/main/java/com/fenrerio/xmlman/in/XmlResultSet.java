/*
 * Holds rows of string arrays in memory and presents them through the JDBC ResultSet interface
 * with a cursor that can move in either direction. Rows come in through addRecord or the List
 * constructor. When dataHasHeaders is set, the first record given to addRecord becomes the column
 * names in an XmlResultSetMetaData instead of a row. Every cursor move sets the zero-based cursor
 * and then calls loadCurrentRow, which copies a row into currentRow only when the cursor is in
 * range. Typed getters parse the string at a one-based column index; getters that take a name
 * resolve it through the metadata first.
 */
package com.fenrerio.xmlman.in;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.jostraca.util.Internal;
import org.jostraca.util.TextUtil;

// --- Java ResultSet interface --------------------------------------------
// Emulates a read-only JDBC ResultSet over rows of strings.
// No transactional or REF or BLOB support.
public class XmlResultSet implements ResultSet {

  // list of String[] rows
  protected ArrayList rows;

  // current row - from rows list
  protected String[] currentRow;

  // current row index, -1 before the first row
  protected long cursor;

  // date format for string to date conversion
  protected DateFormat dateFormat;

  // result set meta data
  protected XmlResultSetMetaData metaData;

  // configuration properties
  protected boolean dataHasHeaders;

  /**
   * Records whether addRecord has already used up the header record. Only init resets it, so
   * clear() does not make the next record a header again.
   */
  protected boolean headersRead;



  static {
    // Fills constants before any instance exists. toString uses entries 0 and 1, and the List
    // constructor uses entry 2 as the prefix of generated column names. The field is declared at
    // the end of the class; assigning it here is a legal forward reference, and that declaration
    // has no initializer, so this value stands.
    constants = new String[] {
      "",
      "",
      ""
    };
  }





  /**
   * Throws UnsupportedOperationException
   */
  public Array getArray( String columnName ) throws SQLException {
    // Throws the unchecked UnsupportedOperationException rather than an SQLException, so a caller
    // that catches only SQLException does not catch it. The same holds for the other Array, Blob,
    // Clob, Ref and Map-typed getters below.
    throw new java.lang.UnsupportedOperationException();
  }

  /**
   * Throws UnsupportedOperationException
   */
  public Array getArray( int columnIndex ) throws SQLException {
    throw new java.lang.UnsupportedOperationException();
  }

  /**
   * Throws UnsupportedOperationException
   */
  public java.sql.Blob getBlob( String columnName ) throws SQLException {
    throw new java.lang.UnsupportedOperationException();
  }

  /**
   * Throws UnsupportedOperationException
   */
  public java.sql.Blob getBlob( int columnIndex ) throws SQLException {
    throw new java.lang.UnsupportedOperationException();
  }

  /**
   * Throws UnsupportedOperationException
   */
  public java.sql.Clob getClob( String columnName ) throws SQLException {
    throw new java.lang.UnsupportedOperationException();
  }

  /**
   * Throws UnsupportedOperationException
   */
  public java.sql.Clob getClob( int columnIndex ) throws SQLException {
    throw new java.lang.UnsupportedOperationException();
  }

  /**
   * Throws UnsupportedOperationException
   */
  public Object getObject( String columnName, java.util.Map map ) throws SQLException {
    throw new java.lang.UnsupportedOperationException();
  }

  /**
   * Throws UnsupportedOperationException
   */
  public Object getObject( int columnIndex, java.util.Map map ) throws SQLException {
    throw new java.lang.UnsupportedOperationException();
  }

  /**
   * Throws UnsupportedOperationException
   */
  public java.sql.Ref getRef( String columnName ) throws SQLException {
    throw new java.lang.UnsupportedOperationException();
  }

  /**
   * Throws UnsupportedOperationException
   */
  public java.sql.Ref getRef( int columnIndex ) throws SQLException {
    throw new java.lang.UnsupportedOperationException();
  }

  /**
   * Not supported.
   * @throws java.lang.UnsupportedOperationException
   * always
   */
  public Statement getStatement() throws SQLException {
    // No Statement is associated with this result set, and a call fails with an unchecked
    // exception instead of returning null.
    throw new java.lang.UnsupportedOperationException();
  }

  /**
   * Not supported
   * @return
   * null
   * @throws sql.SQLException
   * never
   */
  public SQLWarning getWarnings() throws SQLException {
    // Warnings are never recorded, which is why clearWarnings below can be a no-op.
    return null;
  }

  /**
   * Always the empty string
   * @return
   * the empty string
   */
  public String getCursorName() throws SQLException {
    return "";
  }


  /**
   * Always false
   * @return
   * false
   * @throws sql.SQLException
   * never
   */
  public boolean rowDeleted() throws SQLException {
    return false;
  }

  /**
   * Always false
   * @return
   * false
   * @throws sql.SQLException
   * never
   */
  public boolean rowInserted() throws SQLException {
    return false;
  }

  /**
   * Always false
   * @return
   * false
   * @throws sql.SQLException
   * never
   */
  public boolean rowUpdated() throws SQLException {
    return false;
  }

  public boolean wasNull() throws SQLException {
    // Returns false whatever value the last getter read.
    return false;
  }


  // --- row information ----------------------------------------------------


  /**
   * Always FETCH_FORWARD
   */
  public int getFetchDirection() throws SQLException {
    return java.sql.ResultSet.FETCH_FORWARD;
  }

  /**
   * Always is a no-op because getFetchDirection() does not change.
   */
  public void setFetchDirection( int direction ) throws SQLException {}

  /**
   * Return 0
   */
  public int getFetchSize() throws SQLException {
    // Zero is the JDBC value for no fetch-size hint; all rows are already in memory.
    return 0;
  }

  /**
   * Is a no-op
   */
  public void setFetchSize( int rows ) throws SQLException {}

  /**
   * Returns CONCUR_READ_ONLY
   * @throws sql.SQLException
   * never
   * @return
   * always CONCUR_READ_ONLY
   */
  public int getConcurrency() throws SQLException {
    return java.sql.ResultSet.CONCUR_READ_ONLY;
  }


  // -- ignored ResultSet methods -------------------------------------------

  public void cancelRowUpdates() throws SQLException {}

  public void clearWarnings() throws SQLException {}

  /**
   * Releases nothing and sets no flag: rows stay readable after close, and isClosed keeps
   * returning false.
   */
  public void close() throws SQLException {}

  public void deleteRow() throws SQLException {}


  public void insertRow() throws SQLException {}

  public void moveToCurrentRow() throws SQLException {}

  public void moveToInsertRow() throws SQLException {}

  public void refreshRow() throws SQLException {}

  // --- unsupported ResultSet update methods -------------------------------

  public void updateArray( String columnName, Array x ) throws SQLException {}

  /**
   * These older update overloads accept their arguments and discard them without error, so rows
   * never change. The overloads with long lengths or no length, further down, throw
   * SQLFeatureNotSupportedException instead.
   */
  public void updateArray( int columnIndex, Array x ) throws SQLException {}

  public void updateAsciiStream( String columnName, java.io.InputStream x, int length ) throws SQLException {}

  public void updateAsciiStream( int columnIndex, java.io.InputStream x, int length ) throws SQLException {}

  public void updateBigDecimal( String columnName, java.math.BigDecimal x ) throws SQLException {}

  public void updateBigDecimal( int columnIndex, java.math.BigDecimal x ) throws SQLException {}

  public void updateBinaryStream( String columnName, java.io.InputStream x, int length ) throws SQLException {}

  public void updateBinaryStream( int columnIndex, java.io.InputStream x, int length ) throws SQLException {}

  public void updateBlob( String columnName, java.sql.Blob x ) throws SQLException {}

  public void updateBlob( int columnIndex, java.sql.Blob x ) throws SQLException {}

  public void updateBoolean( String columnName, boolean x ) throws SQLException {}

  public void updateBoolean( int columnIndex, boolean x ) throws SQLException {}

  public void updateByte( String columnName, byte x ) throws SQLException {}

  public void updateByte( int columnIndex, byte x ) throws SQLException {}

  public void updateBytes( String columnName, byte[] x ) throws SQLException {}

  public void updateBytes( int columnIndex, byte[] x ) throws SQLException {}

  public void updateCharacterStream( String columnName, java.io.Reader reader, int length ) throws SQLException {}

  public void updateCharacterStream( int columnIndex, java.io.Reader x, int length ) throws SQLException {}

  public void updateClob( String columnName, java.sql.Clob x ) throws SQLException {}

  public void updateClob( int columnIndex, java.sql.Clob x ) throws SQLException {}

  public void updateDate( String columnName, Date x ) throws SQLException {}

  public void updateDate( int columnIndex, Date x ) throws SQLException {}

  public void updateDouble( String columnName, double x ) throws SQLException {}

  public void updateDouble( int columnIndex, double x ) throws SQLException {}

  public void updateFloat( String columnName, float x ) throws SQLException {}

  public void updateFloat( int columnIndex, float x ) throws SQLException {}

  public void updateInt( String columnName, int x ) throws SQLException {}

  public void updateInt( int columnIndex, int x ) throws SQLException {}

  public void updateLong( String columnName, long x ) throws SQLException {}

  public void updateLong( int columnIndex, long x ) throws SQLException {}

  public void updateNull( String columnName ) throws SQLException {}

  public void updateNull( int columnIndex ) throws SQLException {}

  public void updateObject( String columnName, Object x ) throws SQLException {}

  public void updateObject( String columnName, Object x, int scale ) throws SQLException {}

  public void updateObject( int columnIndex, Object x ) throws SQLException {}

  public void updateObject( int columnIndex, Object x, int scale ) throws SQLException {}

  public void updateRef( String columnName, java.sql.Ref x ) throws SQLException {}

  public void updateRef( int columnIndex, java.sql.Ref x ) throws SQLException {}

  public void updateRow() throws SQLException {}

  public void updateShort( String columnName, short x ) throws SQLException {}

  public void updateShort( int columnIndex, short x ) throws SQLException {}

  public void updateString( String columnName, String x ) throws SQLException {}

  public void updateString( int columnIndex, String x ) throws SQLException {}

  public void updateTime( String columnName, java.sql.Time x ) throws SQLException {}

  public void updateTime( int columnIndex, java.sql.Time x ) throws SQLException {}

  public void updateTimestamp( String columnName, java.sql.Timestamp x ) throws SQLException {}

  public void updateTimestamp( int columnIndex, java.sql.Timestamp x ) throws SQLException {}



  // --- Public -----------------------------------------------------------

  public void init() {
    // Both constructors call this before anything else, because it creates the rows list that the
    // other methods use.
    this.rows = new ArrayList();
    this.currentRow = null;
    this.cursor = -1;
    // A default-style date instance for the default locale, so the text that getDate and
    // getTimestamp accept depends on the JVM locale until setDateFormat replaces it.
    this.dateFormat = DateFormat.getDateInstance();
    // metaData stays null until setHeaders, a header record or the List constructor supplies
    // column names.
    this.metaData = null;
    this.dataHasHeaders = false;
    this.headersRead = false;
  }


  /**
   * Takes effect at the next addRecord call. Set it before the first record so that the header
   * line is not stored as a data row.
   */
  public void setDataHasHeaders( boolean b ) {
    dataHasHeaders = b;
  }

  public void setHeaders( String[] headers ) {
    // Replaces any earlier metadata. The header count is not checked against the row lengths.
    metaData = new XmlResultSetMetaData( headers );
  }

  /**
   * Example with dataHasHeaders true and records {"id","name"} then {"1","a"}: the first call
   * builds metadata mapping id to 1 and name to 2 and sets headersRead; the second call stores
   * {"1","a"} as row 1.
   */
  public void addRecord( String[] line ) {
    if ( dataHasHeaders && !headersRead ) {
      metaData = new XmlResultSetMetaData( line );
      headersRead = true;
    } else {
      rows.add( line );
    }
  }

  public int getRowCount() {
    // Counts data rows only; a consumed header record is not included.
    return rows.size();
  }

  public void setDateFormat( DateFormat df ) {
    // The format given here is used for all later getDate and getTimestamp parsing.
    dateFormat = (DateFormat) Internal.null_arg( df );
  }

  public void clear() {
    // Empties rows but keeps cursor, currentRow, metaData and headersRead. currentRow still points
    // at the last loaded array until the cursor next lands on a row.
    rows.clear();
  }


  public String toString() {
    // Joins constants[0], the header flag, constants[1], every row as formatted by formatRows, and
    // a closing bracket.
    return new StringBuffer( constants[0] )
      .append( dataHasHeaders )
      .append( constants[1] )
      .append( formatRows( rows ) )
      .append( ']' )
      .toString();
  }

  // --- Public JDBC ResultSet methods ----------------------------

  public int getType() throws SQLException {
    // All rows are held in a list, so the cursor can move backwards or jump, and nothing outside
    // the list can change them.
    return java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE;
  }

  public ResultSetMetaData getMetaData() throws SQLException {
    // Can be null after the no-argument constructor if no headers were given. The name-based
    // getters then fail in findColumn with a NullPointerException.
    return metaData;
  }

  public int findColumn( String columnName ) throws SQLException {
    // An unknown name raises the XmlManagerException thrown by the metadata, not an SQLException.
    return metaData.findColumn( columnName );
  }

  public boolean absolute( int row ) throws SQLException {
    // A positive JDBC row number becomes a zero-based index, so row 3 gives cursor 2. Zero and
    // negative values count back from the end: with 5 rows, -1 gives cursor 4 (the last row) and 0
    // gives cursor 5, past the end.
    if ( row > 0 )
      cursor = row - 1;
    else
      cursor = rows.size() + row;
    // When the cursor lands outside the rows it stays there and returns false. currentRow keeps
    // the previously loaded row.
    return loadCurrentRow();
  }

  public boolean first() throws SQLException {
    // On an empty set this sets cursor 0, which is not below size 0, so it returns false and
    // isAfterLast becomes true.
    return absolute( 1 );
  }

  public boolean last() throws SQLException {
    // Sets the cursor to size - 1; on an empty set that is -1, the position before the first row.
    return absolute( -1 );
  }

  public boolean isAfterLast() throws SQLException {
    boolean r = false;
    // Uses >= so any cursor past the end counts, including positions beyond size reached by
    // relative.
    if ( cursor >= rows.size() ) r = true;
    return r;
  }

  public boolean isBeforeFirst() throws SQLException {
    boolean r = false;
    // Uses <= because relative does not clamp: calling previous twice from before the first row
    // leaves cursor at -3, which still counts.
    if ( cursor <= -1 ) r = true;
    return r;
  }

  public boolean isFirst() throws SQLException {
    boolean r = false;
    // Compares the zero-based cursor, so JDBC row 1 is cursor 0.
    if ( 0 == cursor ) r = true;
    return r;
  }

  public boolean isLast() throws SQLException {
    boolean r = false;
    // The last row has zero-based index size - 1.
    if ( (rows.size() - 1) == cursor ) r = true;
    return r;
  }

  public boolean next() throws SQLException {
    // Starting from the initial cursor -1, the first call loads row index 0. At the last row the
    // next call moves the cursor to size and returns false.
    return relative( 1 );
  }

  public boolean previous() throws SQLException {
    return relative( -1 );
  }

  public boolean relative( int rows ) throws SQLException {
    // The parameter rows is a step count that hides the field of the same name. The cursor is a
    // long, so adding an int cannot overflow.
    cursor = cursor + rows;
    return loadCurrentRow();
  }

  public int getRow() throws SQLException {
    // Cursor -1 before the first row gives 0, which JDBC uses for no current row.
    return (int) cursor + 1;  // JDBC rows start at 1
  }

  public void afterLast() throws SQLException {
    // Does not call loadCurrentRow, so currentRow still holds the previous row. beforeFirst
    // behaves the same way.
    cursor = rows.size();
  }

  public void beforeFirst() throws SQLException {
    cursor = -1;
  }


  public BigDecimal getBigDecimal( String columnName ) throws SQLException {
    // Each name-based getter resolves the name to a one-based index through findColumn, then
    // delegates to the index form.
    return getBigDecimal( findColumn( columnName ) );
  }

  public BigDecimal getBigDecimal( String columnName, int scale ) throws SQLException {
    return getBigDecimal( findColumn( columnName ), scale );
  }

  public BigDecimal getBigDecimal( int columnIndex ) throws SQLException {
    // The one-based JDBC index is shifted to the zero-based array. Index 0, or one past the row
    // length, throws ArrayIndexOutOfBoundsException. With no row loaded, currentRow is null and
    // access throws NullPointerException. Text that is not numeric throws NumberFormatException,
    // which is not wrapped in SQLException.
    return new BigDecimal( currentRow[columnIndex - 1] );
  }

  public BigDecimal getBigDecimal( int columnIndex, int scale ) throws SQLException {
    // setScale without a rounding mode throws ArithmeticException when digits would be lost. For
    // example, "1.25" with scale 3 gives 1.250, but with scale 1 it throws.
    return new BigDecimal( currentRow[columnIndex - 1] ).setScale( scale );
  }

  public Object getObject( String columnName ) throws SQLException {
    return getObject( findColumn( columnName ) );
  }

  public Object getObject( int columnIndex ) throws SQLException {
    // Returns the raw String cell with no type conversion.
    return currentRow[columnIndex - 1];
  }

  public String getString( String columnName ) throws SQLException {
    return getString( findColumn( columnName ) );
  }

  public String getString( int columnIndex ) throws SQLException {
    return currentRow[columnIndex - 1];
  }

  public boolean getBoolean( String columnName ) throws SQLException {
    return getBoolean( findColumn( columnName ) );
  }

  public boolean getBoolean( int columnIndex ) throws SQLException {
    // The Boolean string constructor gives true only for "true" in any letter case. "1", "yes" and
    // null all give false.
    return new Boolean( currentRow[columnIndex - 1] ).booleanValue();
  }

  public byte getByte( String columnName ) throws SQLException {
    return getByte( findColumn( columnName ) );
  }

  public byte getByte( int columnIndex ) throws SQLException {
    // Accepts only -128 to 127, so "200" throws NumberFormatException.
    return Byte.parseByte( currentRow[columnIndex - 1] );
  }

  public byte[] getBytes( String columnName ) throws SQLException {
    return getBytes( findColumn( columnName ) );
  }

  public byte[] getBytes( int columnIndex ) throws SQLException {
    // String.getBytes() encodes with the platform default charset, so the bytes can differ between
    // JVMs.
    return currentRow[columnIndex - 1].getBytes();
  }

  public double getDouble( String columnName ) throws SQLException {
    return getDouble( findColumn( columnName ) );
  }

  public double getDouble( int columnIndex ) throws SQLException {
    // Double.parseDouble trims surrounding whitespace and accepts exponent forms such as "1e3",
    // which gives 1000.0.
    return Double.parseDouble( currentRow[columnIndex - 1] );
  }

  public float getFloat( String columnName ) throws SQLException {
    return getFloat( findColumn( columnName ) );
  }

  public float getFloat( int columnIndex ) throws SQLException {
    return Float.parseFloat( currentRow[columnIndex - 1] );
  }

  public int getInt( String columnName ) throws SQLException {
    return getInt( findColumn( columnName ) );
  }

  public int getInt( int columnIndex ) throws SQLException {
    // Integer.parseInt does not trim: "+7" and "007" both give 7, but " 7" throws
    // NumberFormatException.
    return Integer.parseInt( currentRow[columnIndex - 1] );
  }

  public InputStream getAsciiStream( String columnName ) throws SQLException {
    // Stream and Reader getters return null for every column rather than wrapping the cell text.
    return null;
  }

  public InputStream getAsciiStream( int columnIndex ) throws SQLException {
    return null;
  }

  public InputStream getBinaryStream( String columnName ) throws SQLException {
    return null;
  }

  public InputStream getBinaryStream( int columnIndex ) throws SQLException {
    return null;
  }

  public InputStream getUnicodeStream( String columnName ) throws SQLException {
    return null;
  }

  public InputStream getUnicodeStream( int columnIndex ) throws SQLException {
    return null;
  }

  public Reader getCharacterStream( String columnName ) throws SQLException {
    return null;
  }

  public Reader getCharacterStream( int columnIndex ) throws SQLException {
    return null;
  }

  public URL getURL( String columnName ) throws SQLException {
    return getURL( findColumn( columnName ) );
  }

  public URL getURL( int columnIndex ) throws SQLException {
    try {
      // A malformed URL throws MalformedURLException, which is wrapped in an SQLException carrying
      // only the message. Because the catch covers Exception, a bad index or an unloaded row also
      // becomes an SQLException here, unlike in most getters.
      return new URL( currentRow[columnIndex - 1] );
    } catch ( Exception e ) {
      throw new SQLException( e.getMessage() );
    }
  }

  public Date getDate( String columnName ) throws SQLException {
    return getDate( findColumn( columnName ) );
  }

  public Date getDate( String columnName, Calendar cal ) throws SQLException {
    return getDate( findColumn( columnName ), cal );
  }

  public Date getDate( int columnIndex ) throws SQLException {
    // The Calendar argument is not read by the two-argument form, so passing null is the same as
    // passing any calendar.
    return getDate( columnIndex, null );
  }

  public Date getDate( int columnIndex, Calendar cal ) throws SQLException {
    try {
      // DateFormat.parse(String) must match from the start of the text but lets extra text follow.
      // A ParseException, a bad index or an unloaded row is rethrown as an SQLException.
      java.util.Date date = dateFormat.parse( currentRow[columnIndex - 1] );
      return new Date( date.getTime() );
    } catch ( Exception e ) {
      throw new SQLException( e.getMessage() );
    }
  }

  public Time getTime( String columnName ) throws SQLException {
    return getTime( findColumn( columnName ) );
  }

  public Time getTime( String columnName, Calendar cal ) throws SQLException {
    return getTime( findColumn( columnName ), null );
  }

  public Time getTime( int columnIndex ) throws SQLException {
    return getTime( columnIndex, null );
  }

  public Time getTime( int columnIndex, Calendar cal ) throws SQLException {
    try {
      // Time.valueOf expects the hh:mm:ss form. Other text throws IllegalArgumentException, which
      // is rethrown as an SQLException.
      return Time.valueOf( currentRow[columnIndex - 1] );
    } catch ( Exception e ) {
      throw new SQLException( e.getMessage() );
    }
  }

  public Timestamp getTimestamp( String columnName ) throws SQLException {
    return getTimestamp( findColumn( columnName ) );
  }

  public Timestamp getTimestamp( String columnName, Calendar cal ) throws SQLException {
    return getTimestamp( findColumn( columnName ), cal );
  }

  public Timestamp getTimestamp( int columnIndex ) throws SQLException {
    return getTimestamp( columnIndex, null );
  }

  public Timestamp getTimestamp( int columnIndex, Calendar cal ) throws SQLException {
    try {
      // Parses with the same date format as getDate. With the default date-only instance, the time
      // of day in the result is midnight in the default time zone.
      java.util.Date date = dateFormat.parse( currentRow[columnIndex - 1] );
      return new Timestamp( date.getTime() );
    } catch ( Exception e ) {
      throw new SQLException( e.getMessage() );
    }
  }

  public long getLong( String columnName ) throws SQLException {
    return getLong( findColumn( columnName ) );
  }

  public long getLong( int columnIndex ) throws SQLException {
    // Long.parseLong has no trimming or decimal point, so "1.0" throws NumberFormatException.
    return Long.parseLong( currentRow[columnIndex - 1] );
  }

  public short getShort( String columnName ) throws SQLException {
    return getShort( findColumn( columnName ) );
  }

  public short getShort( int columnIndex ) throws SQLException {
    // Accepts only -32768 to 32767.
    return Short.parseShort( currentRow[columnIndex - 1] );
  }


  // --- Protected helpers ------------------------------------------------

  // load the current row
  // return true iff a row was loaded
  protected boolean loadCurrentRow() {

    // Checks the long cursor against the list bounds before the int cast, so the cast only ever
    // sees a valid index.
    boolean result    = cursor > -1 && cursor < rows.size();
    if ( result ) {
      // rows is a raw list, so the cast to String[] throws ClassCastException if any other object
      // was added.
      currentRow = (String[]) rows.get( (int) cursor );
    }

    // On false, currentRow is left as it was, not cleared.
    return result;
  }

  // --- JDBC 4 ResultSet methods -----------------------------------------

  public String getNString( int columnIndex ) throws SQLException {
    // Cells are already Java Strings, so the national-character forms return the same value as
    // getString.
    return getString( columnIndex );
  }

  public String getNString( String columnName ) throws SQLException {
    return getString( columnName );
  }

  public Reader getNCharacterStream( int columnIndex ) throws SQLException {
    // Delegates to getCharacterStream, which returns null.
    return getCharacterStream( columnIndex );
  }

  public Reader getNCharacterStream( String columnName ) throws SQLException {
    return getCharacterStream( columnName );
  }

  public int getHoldability() throws SQLException {
    // No transactions exist here; closing or committing never invalidates the rows.
    return java.sql.ResultSet.HOLD_CURSORS_OVER_COMMIT;
  }

  public boolean isClosed() throws SQLException {
    return false;
  }

  public boolean isWrapperFor( Class iface ) throws SQLException {
    // For example, ResultSet.class or XmlResultSet.class gives true. A null iface throws
    // NullPointerException.
    return iface.isInstance( this );
  }

  public Object unwrap( Class iface ) throws SQLException {
    if ( !isWrapperFor( iface ) ) {
      throw new SQLException( iface.getName() );
    }
    // Returns this object itself; the SQLException message on failure is only the interface name.
    return this;
  }

  /**
   * These JDBC 4 methods throw SQLFeatureNotSupportedException, a checked subclass of
   * SQLException, unlike the older unsupported methods above, which throw an unchecked exception.
   */
  public Object getObject( int columnIndex, Class type ) throws SQLException { throw unsupported(); }
  public Object getObject( String columnName, Class type ) throws SQLException { throw unsupported(); }
  public java.sql.RowId getRowId( int columnIndex ) throws SQLException { throw unsupported(); }
  public java.sql.RowId getRowId( String columnName ) throws SQLException { throw unsupported(); }
  public java.sql.NClob getNClob( int columnIndex ) throws SQLException { throw unsupported(); }
  public java.sql.NClob getNClob( String columnName ) throws SQLException { throw unsupported(); }
  public java.sql.SQLXML getSQLXML( int columnIndex ) throws SQLException { throw unsupported(); }
  public java.sql.SQLXML getSQLXML( String columnName ) throws SQLException { throw unsupported(); }
  public void updateRowId( int columnIndex, java.sql.RowId x ) throws SQLException { throw unsupported(); }
  public void updateRowId( String columnName, java.sql.RowId x ) throws SQLException { throw unsupported(); }
  public void updateNString( int columnIndex, String x ) throws SQLException { throw unsupported(); }
  public void updateNString( String columnName, String x ) throws SQLException { throw unsupported(); }
  public void updateNClob( int columnIndex, java.sql.NClob x ) throws SQLException { throw unsupported(); }
  public void updateNClob( String columnName, java.sql.NClob x ) throws SQLException { throw unsupported(); }
  public void updateNClob( int columnIndex, Reader x, long length ) throws SQLException { throw unsupported(); }
  public void updateNClob( String columnName, Reader x, long length ) throws SQLException { throw unsupported(); }
  public void updateNClob( int columnIndex, Reader x ) throws SQLException { throw unsupported(); }
  public void updateNClob( String columnName, Reader x ) throws SQLException { throw unsupported(); }
  public void updateSQLXML( int columnIndex, java.sql.SQLXML x ) throws SQLException { throw unsupported(); }
  public void updateSQLXML( String columnName, java.sql.SQLXML x ) throws SQLException { throw unsupported(); }
  public void updateNCharacterStream( int columnIndex, Reader x, long length ) throws SQLException { throw unsupported(); }
  public void updateNCharacterStream( String columnName, Reader x, long length ) throws SQLException { throw unsupported(); }
  public void updateNCharacterStream( int columnIndex, Reader x ) throws SQLException { throw unsupported(); }
  public void updateNCharacterStream( String columnName, Reader x ) throws SQLException { throw unsupported(); }
  public void updateAsciiStream( int columnIndex, InputStream x, long length ) throws SQLException { throw unsupported(); }
  public void updateAsciiStream( String columnName, InputStream x, long length ) throws SQLException { throw unsupported(); }
  public void updateAsciiStream( int columnIndex, InputStream x ) throws SQLException { throw unsupported(); }
  public void updateAsciiStream( String columnName, InputStream x ) throws SQLException { throw unsupported(); }
  public void updateBinaryStream( int columnIndex, InputStream x, long length ) throws SQLException { throw unsupported(); }
  public void updateBinaryStream( String columnName, InputStream x, long length ) throws SQLException { throw unsupported(); }
  public void updateBinaryStream( int columnIndex, InputStream x ) throws SQLException { throw unsupported(); }
  public void updateBinaryStream( String columnName, InputStream x ) throws SQLException { throw unsupported(); }
  public void updateCharacterStream( int columnIndex, Reader x, long length ) throws SQLException { throw unsupported(); }
  public void updateCharacterStream( String columnName, Reader x, long length ) throws SQLException { throw unsupported(); }
  public void updateCharacterStream( int columnIndex, Reader x ) throws SQLException { throw unsupported(); }
  public void updateCharacterStream( String columnName, Reader x ) throws SQLException { throw unsupported(); }
  public void updateBlob( int columnIndex, InputStream x, long length ) throws SQLException { throw unsupported(); }
  public void updateBlob( String columnName, InputStream x, long length ) throws SQLException { throw unsupported(); }
  public void updateBlob( int columnIndex, InputStream x ) throws SQLException { throw unsupported(); }
  public void updateBlob( String columnName, InputStream x ) throws SQLException { throw unsupported(); }
  public void updateClob( int columnIndex, Reader x, long length ) throws SQLException { throw unsupported(); }
  public void updateClob( String columnName, Reader x, long length ) throws SQLException { throw unsupported(); }
  public void updateClob( int columnIndex, Reader x ) throws SQLException { throw unsupported(); }
  public void updateClob( String columnName, Reader x ) throws SQLException { throw unsupported(); }

  private final SQLException unsupported() {
    // Returns the exception instead of throwing it, so callers write "throw unsupported()". The
    // compiler then accepts the non-void methods above without a return statement.
    return new java.sql.SQLFeatureNotSupportedException();
  }

  // --- Private helpers --------------------------------------------------

  private final String formatRows( List rows ) {
    // Fifty-five characters per row is only an initial capacity; the buffer grows as needed, and
    // an empty list starts at capacity zero.
    StringBuffer result = new StringBuffer( rows.size() * 55 );
    result.append( "" );
    for ( Iterator i = rows.iterator(); i.hasNext(); ) {
      // Each element is cast to String[], so the list passed to the List constructor must hold
      // only string arrays or toString fails with ClassCastException.
      result.append( TextUtil.array2text( (String[]) i.next() ) );
      result.append( "" );
    }
    result.append( "" );
    return result.toString();
  }


  // --- Constructor ----------------------------------------------------------

  // default arg constructor
  public XmlResultSet() {
    // Leaves metaData null. Columns come later from setHeaders or a header record passed to
    // addRecord.
    init();
  }

  // build from List
  public XmlResultSet( List rows ) {
    // Must run first, because it creates the this.rows list that the copy below fills.
    init();
    // Reassigns the parameter; the value returned by Internal.null_list is what gets copied.
    rows = Internal.null_list(rows);
    // Copies the element references into the new list. The String[] arrays are shared with the
    // caller, so later changes to those arrays show up here.
    this.rows.addAll( rows );
    String[] headers = null;
    if ( this.rows.size() > 0 ) {
      // The column count comes from the first row only; later rows of other lengths are not
      // checked.
      int cols = ( (String[]) this.rows.get( 0 ) ).length;

      // create dummy headers where there are none
      headers = new String[cols];
      for ( int i = 0; i < cols; i++ ) {
        // The generated name is constants[2] followed by a zero-based number, while metadata
        // positions are one-based. With 3 columns, the names ending 0, 1 and 2 map to positions 1,
        // 2 and 3.
        headers[i] = new StringBuffer( constants[2] ).append( i ).toString();
      }
    } else {
      // An empty list yields metadata with zero columns rather than leaving metaData null.
      headers = new String[0];
    }
    // Every row counts as data here, since dataHasHeaders stays false after init.
    metaData = new XmlResultSetMetaData( headers );
  }



  private static String[] constants;

}
