package com.syroZo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import velvinex.utils.DateFormatter;

/**
 *  This class represents a dataset record. A record is a collection of values
 *  that make up a row of a table. The values of the record are accessed by
 *  column index or by column name.
 */
public class Record {
	
    private Columns columns = null;
    ArrayList values = new ArrayList();
    static private String[] errorMessages = {
		decode(""),
		decode(""),
		decode(""),
    	decode(""),
    	decode(""),
    	decode("")
	};

    /**
     *  Reverses the XOR scrambling applied to the stored message texts.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     *  Constructor for the Record object
     */
    Record() {
    }


    public ArrayList getArrayListRow() {
        return values;
    }


    /**
     *  Constructor for the Record object; every value starts as null
     *
     *@param  newColumns  the columns of the record
     */
    public Record(Columns newColumns) {
        this(newColumns, new Object[newColumns.size()]);
    }

    /**
     * Constructor for the Record object
     * 
     * @param newColumns
     *            the columns of the record
     * @param newValues
     *            a list of values in ArrayList format
     */
    public Record(Columns newColumns, ArrayList newValues) {
        columns = newColumns;
        values = newValues;
    }

    /**
     * Constructor for the Record object
     * 
     * @param newColumns
     *            the columns of the record
     * @param newValues
     *            a list of values in array format; nulls are stored as NullValue
     */
    public Record(Columns newColumns, Object[] newValues) {
        columns = newColumns;
        for (int i = 0; i < newValues.length; i++) {
            values.add((newValues[i] == null) ? NullValue.getNullValue() : newValues[i]);
        }
    }

    /**
     * Returns a cloned Record object where the values and the columns are
     * replications of the current Record object
     * @see java.lang.Object#clone()
     */
	public Object clone(){		
		ArrayList newValues = (ArrayList)values.clone();	
		return new Record((Columns)columns.clone(), newValues);		
	}
	
	/**
	 * Returns a cloned Record object where the values are a replication of
	 * the current Record object but the columns are shared
	 */
	public Record cloneByValues(){		
		ArrayList newValues = (ArrayList)values.clone();	
		return new Record(columns, newValues);
	}
	    
    /**
     *  Gets the column attribute of the Record object
     *
     *@param  colNum                   the column index
     *@return                          The column value
     */
    public Column getColumn(int colNum) throws SQLEngineException {
        if ((colNum < 0) || (colNum >= values.size())) {
            throw new SQLEngineException(errorMessages[3] + colNum);
        }
        return columns.get(colNum);
    }


    /**
     *  Gets the recordColumns attribute of the Record object
     *
     *@return    The recordColumns value
     */
    public Columns getRecordColumns() {
        return columns;
    }


    /**
     *  Gets the recordObjects attribute of the Record object
     *
     *@return    The recordObjects value
     */
    public Object[] getRecordObjects()
    {
        Object[] tmp = new Object[values.size()];
        for (int i = 0; i < tmp.length; i++) {
            tmp[i] = values.get(i);
        }

        return tmp;
    }


    /**
     *  Gets the recordValues attribute of the Record object
     *
     *@return                          The recordValues value
     *@exception  SQLEngineException
     */
    public Value[] getRecordValues() throws SQLEngineException {
        Value[] tmp = new Value[values.size()];
        for (int i = 0; i < tmp.length; i++) {
            tmp[i] = getValueAt(i);
        }
        return tmp;
    }

    /**
     * 
     * @param newRecord the record to compare with
     * @return whether both records hold equal values
     */
    boolean rowEquals(Record newRecord) throws Exception {
        return values.equals(newRecord.values);
    }
    

    Value getValueAt(int index) throws SQLEngineException {
        Object rawValue = getObject(index);
        Column col = columns.get(index);
        return new Value(rawValue, col.getKind(), col.getColumnClass());
    }


    /**
     *  Gets the object at the given column index; NullValue is returned as null
     *
     *@param  index                    the column index
     *@return                          the stored object
     *@exception  SQLEngineException  if the index is out of range
     */
    public Object getObject(int index) throws SQLEngineException {
        if ((index < 0) || (index >= values.size())) {
            throw new SQLEngineException(errorMessages[3] + index);
        }
        return (values.get(index) instanceof NullValue) ? null : values.get(index);
    }


    /**
     *  Gets the object of the named column
     *
     *@param  columnName                   the column name
     *@return                              the stored object
     *@exception  SQLEngineException  if the column is unknown
     */
    public Object getObject(String columnName) throws SQLEngineException {
        int colNum = this.getRecordColumns().getColumnPos(columnName);
        if (colNum == -1) {
            throw new SQLEngineException(errorMessages[0] + columnName);
        }
        return this.getObject(colNum);
    }


    /**
     *  Gets the int attribute of the Record object
     *
     *@param  index                        the column index
     *@return                              The int value
     *@exception  SQLEngineException
     */
    public int getInt(int index) throws SQLEngineException {
        Value vObj = getValueAt(index);
        vObj.convertToIntValue();
        return (vObj.isNull()) ? 0 : vObj.getInt();
    }


    /**
     *  Gets the int attribute of the Record object
     *
     *@param  columnName                   the column name
     *@return                              The int value
     *@exception  SQLEngineException
     */
    public int getInt(String columnName) throws SQLEngineException {
        int colNum = this.getRecordColumns().getColumnPos(columnName);
        if (colNum == -1) {
            throw new SQLEngineException(errorMessages[0] + columnName);
        }
        return this.getInt(colNum);
    }


    /**
     *  Gets the long attribute of the Record object
     *
     *@param  index                        the column index
     *@return                              The long value
     *@exception  SQLEngineException
     */
    public long getLong(int index) throws SQLEngineException {
        Value vObj = getValueAt(index);
        vObj.convertToLongValue();
        return (vObj.isNull()) ? 0 : vObj.getLong();
    }


    /**
     *  Gets the long attribute of the Record object
     *
     *@param  columnName                   the column name
     *@return                              The long value
     *@exception  SQLEngineException
     */
    public long getLong(String columnName) throws SQLEngineException {
        int colNum = this.getRecordColumns().getColumnPos(columnName);
        if (colNum == -1) {
            throw new SQLEngineException(errorMessages[0] + columnName);
        }
        return this.getLong(colNum);
    }

    
    /**
     *  Gets the float attribute of the Record object
     *
     *@param  index                        the column index
     *@return                              The float value
     *@exception  SQLEngineException
     */
    public float getFloat(int index) throws SQLEngineException {
        Value vObj = getValueAt(index);
        vObj.convertToFloatValue();
        return (vObj.isNull()) ? 0.0f: vObj.getFloat();
    }


    /**
     *  Gets the float attribute of the Record object
     *
     *@param  columnName                   the column name
     *@return                              The float value
     *@exception  SQLEngineException
     */
    public float getFloat(String columnName) throws SQLEngineException {
        int colNum = this.getRecordColumns().getColumnPos(columnName);
        if (colNum == -1) {
            throw new SQLEngineException(errorMessages[0] + columnName);
        }
        return this.getFloat(colNum);
    }


    /**
     * Gets the BigDecimal attribute of the Record object
     * 
     * @param index the column index
     * @return The BigDecimal value
     * @throws SQLEngineException
     */
    public BigDecimal getBigDecimal(int index) throws SQLEngineException {
        Value vObj = getValueAt(index);
        vObj.convertToBigDecimalValue();
        return (vObj.isNull()) ? null : vObj.getBigDecimal();
    }

    /**
     * Gets the BigDecimal attribute of the Record object
     * 
     * @param columnName the column name
     * @return The BigDecimal value
     * @throws SQLEngineException
     */
    public BigDecimal getBigDecimal(String columnName) throws SQLEngineException {
        int colNum = this.getRecordColumns().getColumnPos(columnName);
        if (colNum == -1) {
            throw new SQLEngineException(errorMessages[0] + columnName);
        }
        return this.getBigDecimal(colNum);
    }

    /**
     * Gets the double attribute of the Record object
     * 
     * @param index
     *            the column index
     * @return The double value
     * @exception SQLEngineException
     */

    public double getDouble(int index) throws SQLEngineException {
        Value vObj = getValueAt(index);
        vObj.convertToDoubleValue();
        return (vObj.isNull()) ? 0.0f: vObj.getDouble();
    }


    /**
     *  Gets the double attribute of the Record object
     *
     *@param  columnName                   the column name
     *@return                              The double value
     *@exception  SQLEngineException
     */
    public double getDouble(String columnName) throws SQLEngineException {
        int colNum = this.getRecordColumns().getColumnPos(columnName);
        if (colNum == -1) {
            throw new SQLEngineException(errorMessages[0] + columnName);
        }
        return this.getDouble(colNum);
    }


    /**
     *  Gets the boolean attribute of the Record object
     *
     *@param  index                        the column index
     *@return                              The boolean value
     *@exception  SQLEngineException
     */
    public Boolean getBoolean(int index) throws SQLEngineException {
        Value vObj = getValueAt(index);
        vObj.convertToBooleanValue();
        return (vObj.isNull()) ? null: vObj.getBoolean();
    }


    /**
     *  Gets the boolean attribute of the Record object
     *
     *@param  columnName                   the column name
     *@return                              The boolean value
     *@exception  SQLEngineException
     */
    public Boolean getBoolean(String columnName) throws SQLEngineException {
        int colNum = this.getRecordColumns().getColumnPos(columnName);
        if (colNum == -1) {
            throw new SQLEngineException(errorMessages[0] + columnName);
        }
        return this.getBoolean(colNum);
    }


    /**
     *  Gets the string attribute of the Record object
     *
     *@param  index                        the column index
     *@return                              The string value
     *@exception  SQLEngineException
     */
    public String getString(int index) throws SQLEngineException {
        Object object = getObject(index);
        return (object == null) ? null : object.toString();
    }


    /**
     *  Gets the string attribute of the Record object
     *
     *@param  columnName              the column name
     *@return                         The string value
     *@exception  SQLEngineException
     */
    public String getString(String columnName) throws SQLEngineException {
        int colNum = this.getRecordColumns().getColumnPos(columnName);
        if (colNum == -1) {
            throw new SQLEngineException(errorMessages[0] + columnName);
        }
        return this.getString(colNum);
    }

    
    /**
     *  Gets the date attribute of the Record object
     * @param index the column index
     * @return The date value corresponded to the index-th data field
     * @exception SQLEngineException
     */    
    public Date getDate(int index) throws SQLEngineException {
        Value vObj = getValueAt(index);
        vObj.convertToDateValue();
        return (vObj.isNull()) ? null: vObj.getDateTime();
    }


    /**
     *  Gets the date attribute of the Record object
     *
     *@param  columnName              the column name
     *@return                         The date value
     *@exception  SQLEngineException
     */
    public Date getDate(String columnName) throws SQLEngineException {
        int colNum = this.getRecordColumns().getColumnPos(columnName);
        if (colNum == -1) {
            throw new SQLEngineException(errorMessages[0] + columnName);
        }
        return this.getDate(colNum);
    }

    /**
     * Gets the date attribute of the Record object
     * @param index The index of the column whose value is wanted to be get.
     * @param pattern The well-formatted string describing a pattern of data being accessed
     * @return The data value corresponded to the index-th data field
     * @exception SQLEngineException
     */    
    public Date getDate(int index, String pattern) throws SQLEngineException {
        Value vObj = getValueAt(index);
        vObj.convertToDateValue(pattern);
        return (vObj.isNull()) ? null: vObj.getDateTime();

    }
    
    /**
     * Gets the date attribute of the Record object
     * @param columnName The name of the column whose value is wanted to be get.
     * @param pattern The well-formatted string describing a pattern of data being accessed
     * @return The data value of the named column
     * @exception SQLEngineException
     */    
    public Date getDate(String columnName, String pattern) throws SQLEngineException {
        int colNum = this.getRecordColumns().getColumnPos(columnName);
        if (colNum == -1) {
            throw new SQLEngineException(errorMessages[0] + columnName);
        }
        return this.getDate(colNum, pattern);
    }    

    /**
     * Gets the date attribute of the Record object
     * @param index The index of the column whose value is wanted to be get.
     * @param newFormatter The wrapped formatter holding information of the 
     *        pattern describing data being accessed
     * @return The data value corresponded to the index-th data field
     * @exception SQLEngineException
     */    
    public Date getDate(int index, DateFormatter newFormatter) throws SQLEngineException {
        Value vObj = getValueAt(index);
        vObj.convertToDateValue(newFormatter);
        return (vObj.isNull()) ? null : vObj.getDateTime();
    }
    
    /**
     * Gets the date attribute of the Record object
     * @param columnName The name of the column whose value is wanted to be get.
     * @param newFormatter The wrapped formatter holding information of the 
     *        pattern describing data being accessed
     * @return The date value of the named column
     * @exception SQLEngineException
     */    
    public Date getDate(String columnName, DateFormatter newFormatter) throws SQLEngineException {
        int colNum = this.getRecordColumns().getColumnPos(columnName);
        if (colNum == -1) {
            throw new SQLEngineException(errorMessages[0] + columnName);
        }
        return this.getDate(colNum, newFormatter);
    }

    /**
     *  Gets the null attribute of the Record object
     *
     *@param  columnIndex                  the column index
     *@return                              whether the value is null
     *@exception  SQLEngineException
     */
    public boolean isNull(int columnIndex) throws SQLEngineException {
        Object object = getObject(columnIndex);
        return (object == null);
    }


    /**
     *  Gets the null attribute of the Record object
     *
     *@param  columnName                   the column name
     *@return                              whether the value is null
     *@exception  SQLEngineException
     */
    public boolean isNull(String columnName) throws SQLEngineException {
        int colNum = this.getRecordColumns().getColumnPos(columnName);
        if (colNum == -1) {
            throw new SQLEngineException(errorMessages[0] + columnName);
        }
        return this.isNull(colNum);
    }


    /**
     *  Gets the value attribute of the Record object
     *
     *@param  destCol                  the column to look up
     *@return                          The value, or null if the column is not found
     *@exception  SQLEngineException
     */
    Value getValue(Column destCol) throws SQLEngineException {
        Value value = null;

        int colPosition = columns.getColumnPos(destCol);
        if (colPosition != -1) {
            Column column = columns.get(colPosition);
            int colType = column.getKind();

            Object rawValue = values.get(colPosition);
            value = new Value(rawValue, colType, column.getColumnClass());
        }
        return value;
    }


    /**
     *  Gets the valueCount attribute of the Record object
     *
     *@return    The valueCount value
     */
    public int getValueCount() {
        return values.size();
    }


    /**
     *  Gets the value attribute of the Record object
     *
     * @param  destColName                  the column name
     * @return                              The value, or null if the column is not found
     * @exception  SQLEngineException
     */
    Value getValue(String destColName) throws SQLEngineException {
        return this.getValue(new Column(destColName));
    }

    
    /**
     *  Gets the object of the given column
     *
     *@param  column                   the column to look up
     *@return                          the stored object
     *@exception  SQLEngineException
     */
    public Object getObject(Column column) throws SQLEngineException {
        Value value = getValue(column);
        if (value == null) {
            throw new SQLEngineException(errorMessages[0] + column.getFullName());
        }
        return value.getObject();
    }


    /**
     *  Sets the object attribute of the Record object
     *
     *@param  column                   the column to set
     *@param  val                      The new object value
     *@exception  Exception
     */
    public void setObject(Column column, Object val) throws Exception {
        setValue(column, new Value(val));
    }


    /**
     *  Sets the value attribute of the Record object, converted to the column's type
     *
     *@param  destCol        the column to set
     *@param  value          The new value
     *@exception  Exception
     */
    void setValue(Column destCol, Value value) throws Exception {
        int colPosition = columns.getColumnPos(destCol);

        if (colPosition == -1) {
            throw new SQLEngineException(errorMessages[2] + destCol.getName() + errorMessages[1]);
        }
        Column column = columns.get(colPosition);
        Value setValue = (Value) value.clone();
        setValue.convertType(column);
        values.set(colPosition, setValue.getObject());
    }


    public String toString() {
    	String str = errorMessages[4] + this.getRecordColumns() + errorMessages[5];
		for (int i=0; i<this.getValueCount(); i++){
			try{
				str = str + this.getValueAt(i).toString() + "\t";
			}catch(SQLEngineException e){
			}
		}
    	
        return str;
    }

}
