package com.syroZo;

import java.sql.Types;

/**
 * A column of a table: its name, the table it belongs to and its type.
 * <P>
 * The kind is the Value type code (0 string, 1 float, 2 integer, 3 date/time,
 * 4 long, 5 double, 7 big decimal, 11 object).
 */
public class Column implements Cloneable {
	// SQL type names that columns know, with their java.sql.Types code and kind
	// (the first name of each kind is the one a computed column of that kind takes)
	static final String[] typeNames = { "VARCHAR", "CHAR", "LONGVARCHAR", "INTEGER", "SMALLINT", "TINYINT",
		"BIGINT", "REAL", "DOUBLE", "FLOAT", "DECIMAL", "NUMERIC", "TIMESTAMP", "DATE", "TIME", "BOOLEAN", "BIT" };
	/**
	 * These arrays run in parallel with typeNames, so one index gives a name, its java.sql.Types
	 * code and its kind.
	 */
	static final int[] sqlTypes = { Types.VARCHAR, Types.CHAR, Types.LONGVARCHAR, Types.INTEGER, Types.SMALLINT,
		Types.TINYINT, Types.BIGINT, Types.REAL, Types.DOUBLE, Types.FLOAT, Types.DECIMAL, Types.NUMERIC,
		Types.TIMESTAMP, Types.DATE, Types.TIME, Types.BOOLEAN, Types.BIT };
	/**
	 * setKind takes the first entry of a kind, so 2 gives INTEGER, 4 BIGINT, 5 DOUBLE, 3 TIMESTAMP
	 * and 7 DECIMAL.
	 */
	static final int[] kinds = { 0, 0, 0, 2, 2, 2, 4, 1, 5, 5, 7, 7, 3, 3, 3, 11, 11 };

	private String name = null;
	private String tableName = null;
	private int kind = 0;
	private Class columnClass = String.class;
	private int sqlType = Types.VARCHAR;
	private String sqlTypeName = "VARCHAR";
	private int length = 0;
	private int decimalCount = 0;

	/**
	 * A string column; a name of the form table.column names its table too.
	 */
	public Column(String _name) {
		// The last dot splits the name, so "s.t.c" is column "c" of table "s.t". A dot at position
		// 0 leaves the whole name as the column name.
		int dot = _name.lastIndexOf('.');
		if (dot > 0) {
			tableName = _name.substring(0, dot);
			_name = _name.substring(dot + 1);
		}
		name = _name;
	}

	/**
	 * A column of the given kind.
	 */
	public Column(String _name, int _kind) {
		this(_name);
		setKind(_kind);
	}

	/**
	 * A column of the given SQL type name (VARCHAR, INTEGER, ...).
	 * @exception SQLEngineException if the type name is unknown
	 */
	public Column(String _name, String _sqlTypeName) throws SQLEngineException {
		this(_name);
		int i = typeIndex(_sqlTypeName);
		if (i < 0) throw new SQLEngineException(_sqlTypeName);
		// setKind fills in the first type name of the kind, and the next two lines overwrite it
		// with the named type. For example, CHAR keeps kind 0 but gets SQL type CHAR.
		setKind(kinds[i]);
		sqlType = sqlTypes[i];
		sqlTypeName = typeNames[i];
		// setKind gave kind 11 its class from Value.classForType. BOOLEAN and BIT columns hold
		// Boolean instead.
		if (kind == 11) columnClass = Boolean.class;
	}

	/**
	 * Names match ignoring case. An unknown name gives -1.
	 */
	static int typeIndex(String _sqlTypeName) {
		for (int i = 0; i < typeNames.length; i++)
			if (typeNames[i].equalsIgnoreCase(_sqlTypeName)) return i;
		return -1;
	}

	void setKind(int _kind) {
		kind = _kind;
		columnClass = Value.classForType(_kind);
		for (int i = 0; i < kinds.length; i++) {
			if (kinds[i] == _kind) {
				sqlType = sqlTypes[i];
				sqlTypeName = typeNames[i];
				break;
			}
		}
		// kinds does map 11 to BOOLEAN, but a column set by kind alone becomes JAVA_OBJECT. Only
		// the type-name constructor restores BOOLEAN or BIT afterwards.
		if (_kind == 11) {
			sqlType = Types.JAVA_OBJECT;
			sqlTypeName = "JAVA_OBJECT";
		}
	}

	public String getName() { return name; }
	public void setName(String _name) { name = _name; }
	public String getTableName() { return tableName; }
	public void setTableName(String _tableName) { tableName = _tableName; }

	public String getFullName() {
		return (tableName == null) ? name : tableName + "." + name;
	}

	public int getKind() { return kind; }
	public Class getColumnClass() { return columnClass; }
	public void setColumnClass(Class _class) { columnClass = _class; }
	public int getSQLType() { return sqlType; }
	public String getSQLTypeName() { return sqlTypeName; }
	public int getLength() { return length; }
	public void setLength(int _length) { length = _length; }
	public int getDecimalCount() { return decimalCount; }
	public void setDecimalCount(int _decimalCount) { decimalCount = _decimalCount; }

	public boolean isStringType() { return kind == 0; }
	public boolean isFloatType() { return kind == 1; }
	public boolean isIntegerType() { return kind == 2; }
	public boolean isDateTimeType() { return kind == 3; }
	public boolean isLongType() { return kind == 4; }
	public boolean isDoubleType() { return kind == 5; }
	public boolean isBigDecimal() { return kind == 7; }
	public boolean isObjectType() { return kind == 11; }
	/**
	 * This goes by class, not kind, so setColumnClass can change the answer.
	 */
	public boolean isBoolean() { return columnClass == Boolean.class; }

	/**
	 * Whether this column is the one the given reference names: same name, and same table if the reference names one.
	 */
	boolean matches(Column _ref) {
		// The test is one-sided. A reference with no table matches a column of any table. A
		// qualified reference never matches a column that has no table name.
		if (!name.equalsIgnoreCase(_ref.name)) return false;
		return _ref.tableName == null || (tableName != null && tableName.equalsIgnoreCase(_ref.tableName));
	}

	public Object clone() {
		// Column is Cloneable, so the catch is never reached. The copy has its own fields, which
		// are all strings, ints or a Class.
		try { return super.clone(); }
		catch (CloneNotSupportedException e) { return null; }
	}

	public String toString() {
		return getFullName();
	}
}
