package com.syroZo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* The Catalog is the main API class of the SQL engine.
* <P>
* A Catalog is a repository of tables, hash indexes and registered functions.
*/

public class Catalog {
	private Hashtable tables = new Hashtable();
	private Hashtable hashIndexes = new Hashtable();
	private Hashtable variables = new Hashtable();

	private static Hashtable functions;	//stores registered functions

	private static final int memoryMode = 0; //tables are memory resident
	private static final int swapMode = 1;   //tables can be swapped
	private static int storageMode = memoryMode;     //default mode is memory tables
        static boolean initialized = false;

	private SimpleFuncs simpleFuncs = null;
	private AvgFunction avgFunction = null;
	private BooleanValue booleanValue = null;
	private CountFunction countFunction = null;
	private MaxFunction maxFunction = null;
	private WriteBuffer writeBuffer = null;
	private FlushableBuffer flushableBuffer = null;
	private CursorSource cursorSource = null;

	static Catalog instance;

	private static String[] messages = {
		decodeString(decodeChars("")), //0
		decodeString(decodeChars("")), //1
		decodeString(decodeChars("")), //2
		decodeString(decodeChars("")), //3
		decodeString(decodeChars("")), //4
		decodeString(decodeChars("")), //5
		decodeString(decodeChars("")), //6
		decodeString(decodeChars("")), //7
		decodeString(decodeChars("")), //8
		decodeString(decodeChars("")), //9
		decodeString(decodeChars("")), //10
		decodeString(decodeChars("")), //11
		decodeString(decodeChars("")), //12
		decodeString(decodeChars("")), //13
		decodeString(decodeChars("")), //14
		decodeString(decodeChars("")), //15
		decodeString(decodeChars("")), //16
		decodeString(decodeChars("")), //17
		decodeString(decodeChars("")), //18
		decodeString(decodeChars("")), //19
		decodeString(decodeChars("")), //20
		decodeString(decodeChars("")), //21
		decodeString(decodeChars("")), //22
		decodeString(decodeChars("")), //23
		decodeString(decodeChars("")), //24
		decodeString(decodeChars(""))  //25
	};


	void setVariable(String key, Object value) { variables.put(key, value); }
	Object getVariable(String key) { return variables.get(key); }

	/**
	* Returns the first record of the state table.
	*/
	public Record getState() throws Exception {
		SQLTable table = instance.getTable(messages[21]);
		if (table == null) return null;
		return table.getRecord(0);
	}

	/**
	* Clears all the tables and indexes currently in this Catalog.
	*/
	public void clear() {
		Enumeration e = tables.elements();
		while (e.hasMoreElements()) ((SQLTable)e.nextElement()).clear();
		tables.clear();

	    e = hashIndexes.elements();
		while (e.hasMoreElements()) ((HashIndex)e.nextElement()).clear();
		hashIndexes.clear();
		variables.clear();
	}

	/**
	* Sets the rows processed count. <I>Internal use only</I>.
	* @param count the number of rows processed
	*/
	public void setRowProcessedCount(int count) { setVariable(messages[17], new Integer(count)); }
	/*
	* Gets the last row processed count, or -1 if none was set.
	*/
	public int getRowProcessedCount() {
		Object value = getVariable(messages[17]);
		return (value == null) ? -1 : ((Integer)value).intValue();
	}
        
	/**
	* Obtain a Table object based on its name.
	* @param name the name of the table to obtain
	* @return the Table object with the given name, or null if it is not in this Catalog
	*/
	public SQLTable getTable(String name) {
		Object table = tables.get(name.toUpperCase());

		if (table != null) {
			return (SQLTable)table;
		}

		return null;
	}

	/**
	* Obtain a Vector containing Strings of the names of the tables in this Catalog.
	* @return A Vector object containing String objects
	*/
	public Vector getTables() {
		Vector vec = new Vector();
		Enumeration keys = tables.keys();
		while (keys.hasMoreElements()) {
			vec.add(keys.nextElement());
		}
		return vec;
	}

	/**
	* Register a Table object with this Catalog.
	*
	* @param table the Table object
	* @param name the name the Table will be referred to in SQL queries
	*/
	public void registerTable(SQLTable table, String name) {
		tables.put(name.toUpperCase(), table);
		table.setName(name);
		table.setTableSpace(this);
	}

	/**
	* Register a HashIndex object with this Catalog.
	*
	* @param index the HashIndex to register in this catalog
	* @param name the name of the HashIndex
	* @exception Exception if an index with the same name already exists
	*/
	public void registerHashIndex(HashIndex index, String name) throws Exception {
		if (getHashIndex(name) != null) throw new Exception(messages[18] + name + messages[19]);
		hashIndexes.put(name.toUpperCase(), index);
	}

	/**
	* Obtain an HashIndex of a given name.
	* @param name the name of the HashIndex to obtain
	* @return the HashIndex object with the given name, or null if it is not in this Catalog
	*/
	public HashIndex getHashIndex(String name) {
		Object index = hashIndexes.get(name.toUpperCase());

		if (index != null) {
			return (HashIndex) index;
		}
		return null;
	}

	/**
	* Register user defined functions and procedures.
	* <P>
	* Function names are case insensitive.<BR>
	* @param name the name of the function in SQL format. e.g. degrees
	*		SQL statement: CALL ABS(2.45);
	* @param className the string identifying the class and method of the function e.g.<br>
	*		com.example.CustomExample.absolute
	* @exception Exception if a function with the same name already exists or its class cannot be found
	*/
	public static void registerFunction(String name, String className) throws Exception {
		if (functions.containsKey(name.toUpperCase())) {
			throw new Exception(messages[2] + name + messages[5]);
		}

		int dotIndex = className.lastIndexOf("");
		if (dotIndex < 0) throw new Exception(messages[7] + className + "");
		String methodDotClass = className.substring(0,dotIndex);

		try {
			Class.forName(methodDotClass);
		} catch (ClassNotFoundException e) {
			throw new Exception(messages[6] + className + messages[3] + methodDotClass + messages[4]);
		}

		functions.put(name.toUpperCase(), className);
	}

	/**
	* Register a table listener object.
	* <P>
	* @param tableName the String of the table to perform the action on.
	* @param listener the SQLTableListener to place on the table.
	* @exception Exception is thrown if the table could not be located.
	*/
	public void addSQLTableListener(String tableName, SQLTableListener listener) throws Exception {
		SQLTable table = getTable(tableName);
		// Were we successful?
		if (table == null) throw new Exception(messages[13] + tableName + messages[12]);
		// Attach the listener
		table.addSQLTableListener(listener);
	}

	/**
	* Remove a table listener from a table.
	* <P>
	* @param tableName the String of the table to perform the action on.
	* @param listener the SQLTableListener to remove from the table.
	* @exception Exception is thrown if the table could not be located.
	*/
	public void removeSQLTableListener(String tableName, SQLTableListener listener) throws Exception {
		SQLTable table = getTable(tableName);
		// Were we successful?
		if (table == null) throw new Exception(messages[13] + tableName + messages[12]);
		// Detach the listener
		table.removeSQLTableListener(listener);
	}


	/**
	* Remove a Table from this Catalog.
	* @param name the String name of the table to remove in this Catalog.
	* @exception Exception if the table could not be dropped.
	*/
	public void dropTable(String name) throws Exception {
		try {
			SQLTable table = (SQLTable) tables.get(name.toUpperCase());
			if (table != null) {
				table.clear();
			}
			tables.remove(name.toUpperCase());
		} catch (Exception e) {
			throw new SQLEngineException(messages[16] + name + "");
		}
	}


	/**
	* Remove an index from this Catalog.
	* @param name the String name of the Index to drop in this Catalog.
	* @exception Exception if the index could not be dropped.
	*/
	public void dropHashIndex(String name) throws Exception {
		try { hashIndexes.remove(name.toUpperCase()); }
		catch (Exception e) {
			throw new SQLEngineException(messages[20] + name + "");
		}
	}

	/**
	* Remove any indexes associated with a table
	*/
	public void dropHashIndexesByTableName(String tableName) throws Exception {
		try {
			Vector vec = new Vector();
			Enumeration e = hashIndexes.keys();
			while(e.hasMoreElements()) {
				String key = (String) e.nextElement();
				HashIndex index = (HashIndex) hashIndexes.get(key);
				if (index.getTableName().equalsIgnoreCase(tableName)) vec.add(key);
			}
			for(int count=0;count < vec.size();count++) hashIndexes.remove(vec.get(count));
		}
		catch (Exception e) { throw new SQLEngineException(messages[8] + tableName + ""); }
	}





	/**
	* Execute a query.
	* @param sql the SQL statement to execute 
	* @exception Exception if an error occurred executing the query
	*/
	public SQLTable executeQuery(SQL sql) throws Exception {
		return sql.execute(this);
	}

	/**
	* Execute a query.
	* @param sql the SQL statement to execute
	* @exception Exception if an error occurred executing the query
	*/
	public SQLTable executeQuery(String sql) throws Exception {
		return executeQuery(sql, null);
	}

	/**
	* Execute a query.
	* @param sql the SQL statement to execute
	* @exception Exception if an error occurred executing the query
	*/
	public SQLTable executeQuery(String sql, Hashtable inputParams) throws Exception {
		return prepareQuery(sql, inputParams).execute(this);
	}

	/**
	* Execute an update statement.
	* @param dml the statement to execute
	* @return the number of rows processed
	* @exception Exception if an error occurred executing the statement
	*/
	public int executeUpdate(DML dml) throws Exception {
		dml.execute(this);

		return getRowProcessedCount();
	}

	/**
	* Execute an update statement.
	* @param sql the SQL statement to execute
	* @return the number of rows processed
	* @exception Exception if an error occurred executing the statement
	*/
	public int executeUpdate(String sql) throws Exception {
		return executeUpdate(sql, null);
	}

	/**
	* Execute an update statement.
	* @param sql the SQL statement to execute
	* @return the number of rows processed
	* @exception Exception if an error occurred executing the statement
	*/
	public int executeUpdate(String sql, Hashtable inputParams) throws Exception {
		prepareUpdate(sql, inputParams).execute(this);

		return getRowProcessedCount();
	}
	
	public SQLTable execute(String sql) throws Exception {

		SQLTable result = null;
		StringTokenizer st = new StringTokenizer(sql, "");
		int statementCount = st.countTokens();

		if (statementCount == 0) throw new SQLEngineException(messages[9]);

		while (st.hasMoreTokens()) {
			String token = st.nextToken();

			if (token.trim().length() == 0 || (messages[11].length() > 0 && (token.trim()).startsWith(messages[11]))) continue;

			DMLParser parser = new DMLParser(token);
			parser.parse();

			int statementType = parser.getStatementType();

			// 0 is a query, 1 is an update
			if (statementType == 0) {
				result = executeQuery(parser.getQuery());
			}
			else if (statementType == 1) {
				executeUpdate(parser.getUpdate());
			}
			else {
				throw new SQLEngineException(messages[10]);
			}
		}
		return result;
	}

	public static SQL prepareQuery(String sql) throws Exception {
		return prepareQuery(sql, null);
	}

	public static SQL prepareQuery(String sql, Hashtable inputParams) throws Exception {
		DMLParser parser = new DMLParser(sql, inputParams);
		parser.parse();

		if (parser.getStatementType() != 0) {
			throw new SQLEngineException(messages[14]);
		}

		return parser.getQuery();
	}

	public static DML prepareUpdate(String sql) throws Exception {
		return prepareUpdate(sql, null);
	}

	public static DML prepareUpdate(String sql, Hashtable inputParams) throws Exception {
		DMLParser parser = new DMLParser(sql, inputParams);
		parser.parse();

		if (parser.getStatementType() != 1) {
			throw new SQLEngineException(messages[22]);
		}

		return parser.getUpdate();
	}

	/**
	* Obtain the Class Object for the method registered under name.
	*
	* @param name the name of the registered function
	* @return the Class of the method registered under name
	*/
	static Class getRegisteredClass(String name) throws Exception {
		Object className = functions.get(name.toUpperCase());

		if (className == null) {
			throw new Exception(messages[0] + name + messages[1]);
		}

		return Class.forName((String) className);
	}

	/**
	* Obtain the Class Object for the method registered under name.
	*
	* @param name the name of the registered function
	* @return the Class registered under name, or the registered String if the class cannot be loaded
	*/
	static Object getRegisteredFunction(String name) throws Exception {
		Object className = functions.get(name.toUpperCase());

		if (className == null) {
			throw new Exception(messages[0] + name + messages[15]);
		}

		try {
			return Class.forName((String) className);
		} catch (Exception e) {
			return className;
		}
	}

	/**
	* Obtain the names of all registered functions.
	*
	* @return a String array containing the names registered functions.
	*/
	static String[] getFunctionNames() {
		String[] names = new String [functions.size()];

		int pos = 0;
		Enumeration keys = functions.keys();
		while (keys.hasMoreElements()) {
			names[pos++] = (String) keys.nextElement();
		}

		return names;
	}

	/*
	* Inserts a new record into the table with name tableName.
	*
	* @param tableName the name of the table to enter the data into.<br>
	* @param rec an Object array containing the values to enter<br>
	* @exception Exception is thrown if the table does not exist or the record could not be entered.<br>
	*
	*/
	public void insertRecord(String tableName, Object[] rec) throws Exception {
		SQLTable table = getTable(tableName);
		if (table == null) throw new Exception(messages[13] + tableName + messages[12]);
		insertRecord(table, rec);
	}

	/*
	* Inserts a new record into the table with name tableName without checks.
	*
	* @param tableName the table to enter the data into.
	* @param rec an Object array containing the values to enter
	* @exception Exception is thrown if the table does not exist or the record could not be entered.
	*
	*/
	public void insertRecordWithoutChecks(String tableName, Object[] rec) throws Exception {
		SQLTable table = getTable(tableName);
		if (table == null) throw new Exception(messages[13] + tableName + messages[12]);
		insertRecordWithoutChecks(table, rec);
	}

	/*
	* Inserts a new record into the table.
	*
	* @param table the table to enter the data into.<br>
	* @param rec an Object array containing the values to enter<br>
	* @exception Exception is thrown if the record could not be entered.<br>
	*
	*/
	public void insertRecord(SQLTable table, Object[] rec) throws Exception {
		table.insert(rec);
	}

	/*
	* Inserts a new record into the table without checks and flushes the table's buffer.
	*
	* @param table the table to enter the data into.
	* @param rec an Object array containing the values to enter
	* @exception Exception is thrown if the record could not be entered.
	*
	*/
	public void insertRecordWithoutChecks(SQLTable table, Object[] rec) throws Exception {
		table.insertWithoutChecks(rec);
		table.getBuffer().flush();
	}

        /**
        * This method parses the passed String and throws an exception if it is not valid.
        */
        public void checkSyntax(String sql) throws Exception {
                DMLParser parser = new DMLParser(sql);
                parser.parse();
        }

	//=====================================================================
	public static boolean isMemoryMode() { return (storageMode == memoryMode); }		//mem == true
	public static boolean isSwapMode() { return (storageMode == swapMode); }		//swap == true
	public static void setMemoryMode() { storageMode = memoryMode; }
	public static void setSwapMode() { storageMode = swapMode; }

        // Finally, initialise the functions hashtable
        static {
		functions = new Hashtable();
		instance = new Catalog();

		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		functions.put(decodeString(decodeChars("")), decodeString(decodeChars("")));

		try {
			instance = new Catalog();
			String statement = decodeString(decodeChars(""));
			instance.executeUpdate(statement);
			SQLTable table = instance.getTable(messages[21]);
			Columns columns = new Columns();
			columns.add(new Column(messages[23]));
			columns.add(new Column(messages[25]));
			columns.add(new Column(messages[24]));

			Object[] currentState = new Object[3];
			currentState[0] = "";
			currentState[1] = decodeString(decodeChars(""));
			currentState[2] = decodeString(decodeChars(""));
			table.insert(columns, currentState);
		} catch (Exception e) { }
	}

	//=====================================================================
	private static char[] decodeChars(String encodedString) {
		char[] chars = encodedString.toCharArray();
		if (chars.length == 1) chars[0] = (char)((int) chars[0] ^ 25);
		return chars;
	}

	private static String decodeString(char[] encodedChars) {
		int len = encodedChars.length;
		char[] chars = encodedChars;
		int rd = 25;
		for (int i=0; i<len; i++) {
			switch(i % 5) {
				case 0:
					rd = 107;
					break;
				case 1:
					rd = 62;
					break;
				case 2:
					rd = 26;
					break;
				case 3:
					rd = 51;
					break;
				case 4:
					rd = 25;
					break;
			}
			chars[i] = (char)((int) chars[i] ^ (int) rd);
		}
		String decoded = new String(chars);
		return decoded.intern();
	}
	//=====================================================================

}
