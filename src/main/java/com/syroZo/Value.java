/*
 * Holds one engine value as an object, an integer type code and a Java class, with a shared
 * NullValue marker standing in for null. The convertTo methods rewrite a value in place to another
 * type code and wrap any failure in SQLEngineException; convertType chooses among them by code or
 * by a Column. compareValue and equals convert a clone of the argument to the receiver's type
 * before comparing. execInstr converts both operands in place to a common type and then does the
 * arithmetic. A static ignoreCase flag, shared by all instances, changes how strings hash and
 * compare.
 */
package com.syroZo;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import velvinex.utils.DateFormatter;

/**
 * Value encapsulates different types of objects.
 *
 * Type codes: 0 string, 1 float, 2 integer, 3 date/time, 4 long,
 * 5 double, 7 big decimal, 11 object.
 */
public class Value {
    /**
     * Shared by every instance and read by both hashCode and compareValue; set it before string
     * values go into hashed collections, because flipping it changes their hash codes.
     */
    private static boolean ignoreCase = false;
    
    /**
     * A value starts as the NullValue marker, never a Java null, so getObject().toString() and
     * hashCode() have an object to call on.
     */
    Object data = NullValue.getNullValue();
    /**
     * Default code 11 with class Object describes a null of no particular type, which is what
     * Value(Object) leaves when it is passed null.
     */
    int type = 11;
    Class valueClass = Object.class;
    public static boolean isIgnoreCase() {
        return ignoreCase;
    }

    public static void setIgnoreCase(boolean ignoreCase) {
        Value.ignoreCase = ignoreCase;
    }

    /**
     * Takes the code and the class exactly as given, with no check that they agree with each other
     * or with the data.
     */
    public Value(Object data,int type,Class valueClass){
        this.setObject(data);
        this.setType(type);
        this.setValueClass(valueClass);
    }

    /**
     * The class is derived from the code, so new Value(x, 5) gets Double.class; codes outside the
     * known set get Object.class.
     */
    public Value(Object data,int type) {
        this.setObject(data);
        this.setType(type);
        this.setValueClass(classForType(type));
    }

    public Value(Object data) {
        // Returning early keeps the field defaults: the NullValue marker, type 11 and class
        // Object.
        if(data==null){
            return;
        }
        this.setObject(data);
        // The type code is inferred from the runtime class; a Boolean or Short passed as a plain
        // Object becomes type 11.
        this.setType(typeOfValue(data));
        this.setValueClass(data.getClass());
    }

    public void setObject(Object data) {
        if (data == null) {
            this.data = NullValue.getNullValue();
        } else {
            this.data = data;
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Builds a typed null: data stays the NullValue marker while the code comes from the class, so
     * new Value(int.class) is a null of type 2.
     */
    public Value(Class type) {
        this.setType(typeOfClass(type));
        this.setValueClass(type);
    }

    public Value(float i) {
        this(new Float(i));
    }

    public Value(int i) {
        this(new Integer(i));
    }

    public Value(String value) {
        this(value, 0, classForType(0));
    }

    public Value(java.util.Date value) {
        this(value, 3, classForType(3));
    }

    public Value(Float value) {
        this(value, 1, classForType(1));
    }

    public Value(double value) {
        this(new Double(value));
    }

    public Value(Double value) {
        this(value, 5, classForType(5));
    }

    public Value(BigDecimal value) {
        this(value, 7, classForType(7));
    }

    /**
     * Short and byte values are widened to Integer and carried as type 2, since the code set has
     * no smaller integer kind.
     */
    public Value(short value) {
        this((int) value);
    }

    /**
     * Unboxes the wrapper, so passing a null Short throws NullPointerException here.
     */
    public Value(Short value) {
        this(value.intValue());
    }

    public Value(byte value) {
        this((int) value);
    }

    public Value(Byte value) {
        this(value.intValue());
    }

    public Value(long value) {
        this(new Long(value));
    }

    public Value(Long value) {
        this(value, 4, classForType(4));
    }

    public Value(Integer value) {
        this(value, 2, classForType(2));
    }

    /**
     * Returns the NullValue marker, not null, for a null value.
     */
    public Object getObject() {
        return data;
    }

    /**
     * These typed getters only cast; they throw ClassCastException when the stored object is of
     * another class, including the NullValue marker of a null value.
     */
    public int getInt() {
        return ((Integer) getObject()).intValue();
    }

    public float getFloat() {
        return ((Float) getObject()).floatValue();
    }

    public long getLong() {
        return ((Long) getObject()).longValue();
    }

    public double getDouble() {
        return ((Double) getObject()).doubleValue();
    }

    public BigDecimal getBigDecimal() {
        return (BigDecimal) getObject();
    }

    public Boolean getBoolean() {
        return (Boolean) getObject();
    }

    /**
     * For a null value this returns the text of the NullValue marker rather than null.
     */
    public String getString() {
        return getObject().toString();
    }

    public java.util.Date getDateTime() {
        return (java.util.Date) getObject();
    }

    public int getType() {
        return type;
    }

    /**
     * Code 11 covers Booleans and any class outside the numeric, string and date codes.
     */
    public boolean isObject() {
        return getType() == 11;
    }

    public String toString() {
        // Text is the object's text, then table entry 15, then the numeric type code.
        return getObject().toString() + stringTable[15] + getType();
    }

    public void setValueClass(Class value) {
        // Maps the four primitive classes to their wrappers so that class checks elsewhere compare
        // against wrapper classes; any other class is stored as given.
        if (value == float.class) {
            value = Float.class;
        } else if (value == int.class) {
            value = Integer.class;
        } else if (value == long.class) {
            value = Long.class;
        } else if (value == double.class) {
            value = Double.class;
        }
        this.valueClass = value;
    }

    public Class getValueClass() {
        return valueClass;
    }

    public Object clone() {
        // The new Value shares the same data object reference, which works for the immutable
        // wrappers, String and BigDecimal, while a Date held here is shared with the original.
        return new Value(getObject(), this.getType(), this.getValueClass());
    }

    public void convertToStringValue() throws SQLEngineException {
        Object value = this.getObject();
        // Already a string, so nothing changes; this also keeps an existing string object
        // untouched.
        if (this.getType() == 0) {
            return;
        }
        try {
            // Type and class change before the object does, so a null value still becomes a typed
            // string null.
            this.setType(0);
            this.setValueClass(this.classForType(0));
            if (!this.isNull()) {
                this.setObject(value.toString());
            }
        } catch (Exception e) {
            // A failure message is built from table entries 13 and 17 around the original value's
            // text.
            throw new SQLEngineException(stringTable[13] + value.toString() + stringTable[17]);
        }
    }

    public void convertToIntValue() throws SQLEngineException {
        // The old object, code and class are read before setType and setValueClass overwrite them,
        // because the switch below picks its branch from the old code.
        Object value = this.getObject();
        int oldType = this.getType();
        Class oldClass = this.getValueClass();
        if (this.getType() == 2) {
            return;
        }
        try {
            this.setType(2);
            this.setValueClass(this.classForType(2));
            // A null value only changes its type and keeps the NullValue marker.
            if (!this.isNull()) {
                switch (oldType) {
                    case 1:
                        Float f = (Float) value;
                        // intValue truncates toward zero, so 2.9f gives 2 and -2.7 gives -2.
                        this.setObject(new Integer(f.intValue()));
                        break;
                    case 4:
                        Long l = (Long) value;
                        // A long out of int range keeps only its low 32 bits, so 4294967297L
                        // becomes 1.
                        this.setObject(new Integer(l.intValue()));
                        break;
                    case 5:
                        Double d = (Double) value;
                        this.setObject(new Integer(d.intValue()));
                        break;
                    case 7:
                        BigDecimal b = (BigDecimal) value;
                        this.setObject(new Integer(b.intValue()));
                        break;
                    case 11:
                        // A Boolean becomes 1 or 0; other objects are parsed from their trimmed
                        // text.
                        if (oldClass == Boolean.class) {
                            if ((Boolean) value) {
                                this.setObject(new Integer(1));
                            } else {
                                this.setObject(new Integer(0));
                            }
                            break;
                        } else {
                            this.setObject(new Integer(value.toString().trim()));
                            break;
                        }
                    default:
                        // Strings and any other code are parsed from trimmed text, so " 42 " gives
                        // 42, while "4.5" or a date's text throws NumberFormatException, which the
                        // catch below turns into SQLEngineException.
                        this.setObject(new Integer(value.toString().trim()));
                        break;
                }
            }
        } catch (Exception e) {
            // Type and class were already set to integer before parsing, so after this exception
            // the value reports type 2 while still holding its old object.
            throw new SQLEngineException(stringTable[13] + value.toString() + stringTable[19]);
        }
    }

    public void convertToLongValue() throws SQLEngineException {
        Object value = this.getObject();
        int oldType = this.getType();
        Class oldClass = this.getValueClass();
        if (this.getType() == 4) {
            return;
        }
        try {
            this.setType(4);
            this.setValueClass(this.classForType(4));
            if (!this.isNull()) {
                switch (oldType) {
                    case 1:
                        Float f = (Float) value;
                        // Float and Double are truncated toward zero; BigDecimal.longValue keeps
                        // only the low 64 bits of a value too large for a long.
                        this.setObject(new Long(f.longValue()));
                        break;
                    case 2:
                        Integer it = (Integer) value;
                        this.setObject(new Long(it.longValue()));
                        break;
                    case 5:
                        Double d = (Double) value;
                        this.setObject(new Long(d.longValue()));
                        break;
                    case 7:
                        BigDecimal b = (BigDecimal) value;
                        this.setObject(new Long(b.longValue()));
                        break;
                    case 11:
                        if (oldClass == Boolean.class) {
                            if ((Boolean) value) {
                                this.setObject(new Long(1));
                            } else {
                                this.setObject(new Long(0));
                            }
                            break;
                        } else {
                            // Text is parsed after trimming, so "12 " gives 12 and "1.0" fails
                            // with NumberFormatException.
                            this.setObject(new Long(value.toString().trim()));
                            break;
                        }
                    default:
                        this.setObject(new Long(value.toString().trim()));
                        break;
                }
            }
        } catch (Exception e) {
            throw new SQLEngineException(stringTable[13] + value.toString() + stringTable[14]);
        }
    }

    public void convertToDoubleValue() throws SQLEngineException {
        Object value = this.getObject();
        int oldType = this.getType();
        Class oldClass = this.getValueClass();
        if (this.getType() == 5) {
            return;
        }
        try {
            this.setType(5);
            this.setValueClass(this.classForType(5));
            if (!this.isNull()) {
                switch (oldType) {
                    case 1:
                        // For example, 0.1f becomes the double 0.1 rather than the binary widening
                        // 0.10000000149011612.
                        Float f = (Float) value;
                        // go through the decimal text so the double matches the printed float
                        this.setObject(Double.valueOf(f.toString()));
                        break;
                    case 2:
                        Integer it = (Integer) value;
                        this.setObject(new Double(it.doubleValue()));
                        break;
                    case 4:
                        Long l = (Long) value;
                        this.setObject(new Double(l.doubleValue()));
                        break;
                    case 7:
                        BigDecimal b = (BigDecimal) value;
                        // A BigDecimal too large for a double gives infinity rather than throwing.
                        this.setObject(new Double(b.doubleValue()));
                        break;
                    case 11:
                        if (oldClass == Boolean.class) {
                            if ((Boolean) value) {
                                this.setObject(new Double(1));
                            } else {
                                this.setObject(new Double(0));
                            }
                            break;
                        } else {
                            this.setObject(new Double(value.toString().trim()));
                            break;
                        }
                    default:
                        this.setObject(new Double(value.toString().trim()));
                        break;
                }
            }
        } catch (Exception e) {
            throw new SQLEngineException(stringTable[13] + value.toString() + stringTable[24]);
        }
    }

    public void convertToFloatValue() throws SQLEngineException {
        Object value = this.getObject();
        int oldType = this.getType();
        Class oldClass = this.getValueClass();
        if (this.getType() == 1) {
            return;
        }
        try {
            this.setType(1);
            this.setValueClass(this.classForType(1));
            if (!this.isNull()) {
                switch (oldType) {
                    // There is no BigDecimal case here; a BigDecimal goes through default and is
                    // reparsed from its toString text.
                    case 2:
                        Integer it = (Integer) value;
                        this.setObject(new Float(it.floatValue()));
                        break;
                    case 4:
                        Long l = (Long) value;
                        this.setObject(new Float(l.floatValue()));
                        break;
                    case 5:
                        Double d = (Double) value;
                        // Narrowing a double loses precision and gives infinity for magnitudes
                        // beyond the float range.
                        this.setObject(new Float(d.floatValue()));
                        break;
                    case 11:
                        if (oldClass == Boolean.class) {
                            if ((Boolean) value) {
                                this.setObject(new Float(1));
                            } else {
                                this.setObject(new Float(0));
                            }
                            break;
                        } else {
                            this.setObject(new Float(value.toString().trim()));
                            break;
                        }
                    default:
                        this.setObject(new Float(value.toString().trim()));
                        break;
                }
            }
        } catch (Exception e) {
            throw new SQLEngineException(stringTable[13] + value.toString() + stringTable[16]);
        }
    }

    public void convertToBigDecimalValue() throws SQLEngineException {
        Object value = this.getObject();
        int oldType = this.getType();
        Class oldClass = this.getValueClass();
        if (this.getType() == 7) {
            return;
        }
        try {
            this.setType(7);
            this.setValueClass(this.classForType(7));
            if (!this.isNull()) {
                switch (oldType) {
                    case 2:
                        Integer intVal = (Integer) value;
                        // Integer and Long convert exactly with scale 0, so 5 gives 5.
                        this.setObject(BigDecimal.valueOf(intVal.intValue()));
                        break;
                    case 4:
                        Long longVal = (Long) value;
                        this.setObject(BigDecimal.valueOf(longVal.longValue()));
                        break;
                    case 1:
                        Float floatVal = (Float) value;
                        // Going through the float's text keeps the short decimal, so 0.1f gives
                        // 0.1 rather than the long binary expansion.
                        this.setObject(new BigDecimal(floatVal.toString()));
                        break;
                    case 5:
                        Double doubleVal = (Double) value;
                        this.setObject(new BigDecimal(doubleVal.toString()));
                        break;
                    case 11:
                        if (oldClass == Boolean.class) {
                            if ((Boolean) value) {
                                // new BigDecimal(1.0) yields 1 with scale 0, and 0.0 yields 0.
                                this.setObject(new BigDecimal(1.0));
                            } else {
                                this.setObject(new BigDecimal(0.0));
                            }
                            break;
                        } else {
                            this.setObject(new BigDecimal(value.toString().trim()));
                            break;
                        }
                    default:
                        // Text such as " 3.50 " is trimmed and kept with its scale, giving 3.50;
                        // text that is not a number throws NumberFormatException.
                        this.setObject(new BigDecimal(value.toString().trim()));
                        break;
                }
            }
        } catch (Exception e) {
            throw new SQLEngineException(stringTable[13] + value.toString() + stringTable[24]);
        }
    }

    public void convertToDateValue(String fmtStr) throws SQLEngineException {
        Object value = this.getObject();
        if (this.getType() == 3) {
            return;
        }
        try {
            this.setType(3);
            this.setValueClass(this.classForType(3));
            if (!this.isNull()) {
                // A new SimpleDateFormat is built per call from the pattern; a bad pattern throws
                // IllegalArgumentException and unparsable text throws ParseException, and the
                // catch wraps both.
                SimpleDateFormat fmt = new SimpleDateFormat(fmtStr);
                this.setObject(fmt.parse(value.toString()));
            }
        } catch (Exception e) {
            throw new SQLEngineException(stringTable[13] + value.toString() + stringTable[20]);
        }
    }

    /** Converts to a date using a default DateFormatter. */
    public void convertToDateValue() throws SQLEngineException {
        // Creates a fresh DateFormatter for each call.
        convertToDateValue(new DateFormatter());
    }

    public void convertToDateValue(DateFormatter fmt) throws SQLEngineException {
        Object value = this.getObject();
        if (this.getType() == 3) {
            return;
        }
        try {
            this.setType(3);
            this.setValueClass(this.classForType(3));
            if (!this.isNull()) {
                // The text of the current object, whatever its old type, is handed to the
                // formatter.
                this.setObject(fmt.parseDate(value.toString()));
            }
        } catch (Exception e) {
            throw new SQLEngineException(stringTable[13] + value.toString() + stringTable[20]);
        }
    }

    public void convertToObjectValue(Column col) throws SQLEngineException {
        int oldType = this.getType();
        Class oldClass = this.getValueClass();
        // Only an object value whose class is exactly the column's class is left unchanged; a
        // subclass still goes through the check below.
        if (oldType == 11 && oldClass == col.getColumnClass()) {
            return;
        }
        if (col.getColumnClass() == Boolean.class) {
            // Boolean columns take the text-to-boolean path instead of the class check, so a
            // string can become a Boolean.
            this.convertToBooleanValue();
        } else {
            // The stored object is kept as is and only relabelled; for example, an Integer value
            // meets a Number column, Number is on Integer's superclass chain, and the value
            // becomes type 11 with class Number.
            if (isSubclassOf(oldClass, col.getColumnClass())) {
                this.setType(11);
                this.setValueClass(col.getColumnClass());
            } else {
                // The message joins table entries 11 and 12 with the source class and the column
                // class.
                throw new SQLEngineException(stringTable[11] + oldClass + stringTable[12] + col.getColumnClass());
            }
        }
    }

    // 'sub' is a subclass of 'clazz' or not
    private static boolean isSubclassOf(Class sub, Class clazz) {
        // Only the superclass chain is walked, so a class matches an interface it implements only
        // when the two classes are identical.
        if (sub == clazz) {
            return true;
        }
        Class superClass = sub.getSuperclass();
        while (superClass != null) {
            if (superClass == clazz) {
                return true;
            }
            superClass = superClass.getSuperclass();
        }
        return false;
    }

    public void convertType(int type) throws SQLEngineException {
        // Creates a fresh DateFormatter, which only a target code of 3 uses.
        convertType(type, new DateFormatter());
    }

    public void convertType(int type, DateFormatter fmtDate) throws SQLEngineException {
        // Code 11 and any unknown code reach default and throw; object conversions go through
        // convertToObjectValue instead.
        switch (type) {
            case 2:
                this.convertToIntValue();
                break;
            case 1:
                this.convertToFloatValue();
                break;
            case 0:
                this.convertToStringValue();
                break;
            case 3:
                this.convertToDateValue(fmtDate);
                break;
            case 4:
                this.convertToLongValue();
                break;
            case 5:
                this.convertToDoubleValue();
                break;
            case 7:
                this.convertToBigDecimalValue();
                break;

            default:
                throw new SQLEngineException(stringTable[23]);
        }
    }

    public void convertToBooleanValue() throws SQLEngineException {
        int oldType = this.getType();
        Class oldClass = this.getValueClass();
        // A value already of type 11 with class Boolean is left as is.
        if (oldType == 11 && oldClass == Boolean.class) {
            return;
        }
        // Type and class are set first, so a null value becomes a Boolean-typed null and keeps the
        // NullValue marker.
        this.setType(11);
        this.setValueClass(Boolean.class);
        Object value = this.getObject();
        // An existing Boolean object is kept even if the type code was something else before.
        if (value instanceof Boolean || this.isNull()) {
            return;
        }
        String s = value.toString();
        // Text equal to one of these constants or to table entry 25, or equal to table entry 26
        // ignoring case, becomes true; any other text becomes false, and this method never throws
        // on unrecognized text.
        if (s.equals("") || s.equals(stringTable[25])
                || s.equalsIgnoreCase(stringTable[26]) || s.equalsIgnoreCase("")) {
            this.setObject(new Boolean(true));
        } else {
            this.setObject(new Boolean(false));
        }

    }

    public void convertType(Column col) throws SQLEngineException {
        convertType(col, new DateFormatter());
    }

    public void convertType(Column col, DateFormatter fmt) throws SQLEngineException {
        // Columns of kind 11 are routed to the class-based path, because convertType(int) rejects
        // code 11.
        if (col.getKind() != 11) {
            this.convertType(col.getKind(), fmt);
        } else {
            this.convertToObjectValue(col);
        }
    }

    public boolean isNull() {
        // Null is recognised only by the NullValue marker class.
        if (this.getObject() instanceof NullValue) {
            return true;
        } else {
            return false;
        }
    }

    /** Strings hash case-insensitively when ignoreCase is set. */
    public int hashCode() {
        // Uppercasing makes "abc" and "ABC" share a hash code when ignoreCase is set, matching the
        // uppercase comparison in compareValue.
        if (data instanceof String && ignoreCase) {
            return ((String) data).toUpperCase().hashCode();
        }
        // A null value hashes through the shared NullValue marker, so all nulls share one hash
        // code.
        return data.hashCode();
    }

    /**
     * Since Value implements hashCode and equals method, 
     * it can be used as key in HashTable, HashMap etc.
     * 
     * Two null values are equal to each other.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // The argument is cast without a check, so passing a non-Value throws ClassCastException.
        Value v = (Value) obj;
        if (this.isNull() && v.isNull()) {
            return true;
        }
        Boolean b = null;
        try {
            // Code 0 tests equality; a null on one side returns null and so gives false.
            b = compareSupportNull(this, v, 0);
        } catch (Exception e) {
            // A failed conversion counts as unequal: Value(5).equals(Value("abc")) returns false
            // because "abc" cannot be parsed as an integer.
            return false;
        }
        if (b != null && b.booleanValue()) {
            return true;
        } else {
            return false;
        }
    }

    /** 
     * Compares two non-null values, converting a copy of the argument
     * to this value's type first. Null handling is left to the caller.
     */
    int compareValue(Value v) throws Exception {
        int type = this.getType();
        if (type != v.getType()) {
            // Converting a clone leaves the caller's argument untouched; the receiver's type
            // always wins, so 3 compared with "03" parses "03" to 3 and is equal, while "03"
            // compared with 3 turns 3 into "3" and is not equal.
            v = (Value) v.clone();
            v.convertType(type);
        }
        Object o1 = this.getObject();
        Object o2 = v.getObject();
        // Booleans are ordered with true above false.
        if (o1 instanceof Boolean && o2 instanceof Boolean) {
            boolean b1 = ((Boolean) o1).booleanValue();
            boolean b2 = ((Boolean) o2).booleanValue();
            if (b1 == b2) {
                return 0;
            }
            if (b1) {
                return 1;
            }
            return -1;
        }
        if (o1 instanceof String && o2 instanceof String && ignoreCase) {
            // Uppercasing both sides makes the comparison ignore case only while the static flag
            // is on.
            return ((String) o1).toUpperCase().compareTo(((String) o2).toUpperCase());
        }
        try {
            // Relies on the two objects being of compatible Comparable classes after the
            // conversion; a non-Comparable object or a class mismatch throws.
            return ((Comparable) o1).compareTo((Comparable) o2);
        } catch (Exception e) {
            // The message names the class of the receiver's object between table entries 21 and
            // 22.
            throw new SQLEngineException(stringTable[21] + o1.getClass().getName() + stringTable[22]);
        }
    }

    public static Value createNullValue(int kind) {
        // Passing null makes setObject store the NullValue marker, giving a null value of the
        // given kind.
        return new Value(null, kind);
    }

    /**
     * executes an arithmetic instruction
     * (2 add, 3 subtract, 4 multiply, 5 divide)
     */
    public static Value execInstr(
            Value left,
            Value right,
            int instr) throws Exception {
        Value result = null;
        // Any null operand gives a null result typed like the left operand, without converting
        // either side.
        if (left.isNull() || right.isNull()) {
            return createNullValue(left.getType());
        }
        // The operands themselves, not copies, are converted in place toward the wider type:
        // Integer 3 plus Long 4 turns the left operand into Long 3 and gives Long 7.
        if (left.getType() == 2) {
            if (right.getType() == 4
                    || right.getType() == 1
                    || right.getType() == 5
                    || right.getType() == 7) {
                left.convertType(right.getType());
            } else {
                right.convertType(left.getType());
            }
        } else if (left.getType() == 4) {
            // Long with float promotes both sides to double, so Long 2 times Float 1.5f converts
            // both and gives Double 3.0.
            if (right.getType() == 1) {
                left.convertType(5);
                right.convertType(5);
            } else if (right.getType() == 5
                    || right.getType() == 7) {
                left.convertType(right.getType());
            } else {
                right.convertType(left.getType());
            }
        } else if (left.getType() == 1) {
            if (right.getType() == 5
                    || right.getType() == 7) {
                left.convertType(right.getType());
            } else {
                right.convertType(left.getType());
            }
        } else if(left.getType() == 5){
            if(right.getType() == 7){
                left.convertType(right.getType());
            }else{
                right.convertType(left.getType());
            }
        }else {
            // For string, date or object on the left, the right operand takes the left's type; a
            // left operand of type 11 throws here, because convertType rejects code 11.
            right.convertType(left.getType());
        }
        double d1;
        float t1;
        int i1;
        long l1;
        switch (left.getType()) {
            case 2:
                i1 = left.getInt();
                int i2 = right.getInt();
                if (instr == 2) {
                    i1 += i2;
                } else if (instr == 3) {
                    i1 -= i2;
                } else if (instr == 4) {
                    i1 *= i2;
                } else if (instr == 5) {
                    // Integer division truncates toward zero and throws ArithmeticException on a
                    // zero divisor, as long division does below; float and double division give
                    // infinity or NaN instead.
                    i1 /= i2;
                }
                // An instruction code outside 2 to 5 leaves the left number unchanged and returns
                // it as the result.
                result = new Value(i1);
                break;
            case 1:
                t1 = left.getFloat();
                float t2 = right.getFloat();
                if (instr == 2) {
                    t1 += t2;
                } else if (instr == 3) {
                    t1 -= t2;
                } else if (instr == 4) {
                    t1 *= t2;
                } else if (instr == 5) {
                    t1 /= t2;
                }
                result = new Value(t1);
                break;
            case 4:
                l1 = left.getLong();
                long l2 = right.getLong();
                if (instr == 2) {
                    l1 += l2;
                } else if (instr == 3) {
                    l1 -= l2;
                } else if (instr == 4) {
                    l1 *= l2;
                } else if (instr == 5) {
                    l1 /= l2;
                }
                result = new Value(l1);
                break;
            case 5:
                d1 = left.getDouble();
                double d2 = right.getDouble();
                if (instr == 2) {
                    d1 += d2;
                } else if (instr == 3) {
                    d1 -= d2;
                } else if (instr == 4) {
                    d1 *= d2;
                } else if (instr == 5) {
                    d1 /= d2;
                }
                result = new Value(d1);
                break;
            case 7:
                BigDecimal b1 = left.getBigDecimal();
                BigDecimal b2 = right.getBigDecimal();
                if (instr == 2) {
                    b1 = b1.add(b2);
                } else if (instr == 3) {
                    b1 = b1.subtract(b2);
                } else if (instr == 4) {
                    b1 = b1.multiply(b2);
                } else if (instr == 5) {
                    // The quotient keeps the left operand's scale and is rounded toward zero, so
                    // 10.0 divided by 3 gives 3.3; a zero divisor throws ArithmeticException.
                    b1 = b1.divide(b2, BigDecimal.ROUND_DOWN);
                }
                result = new Value(b1);
                break;
            case 0:
                String s1 = left.getString();
                String s2 = right.getString();
                // Only code 2 concatenates strings; other codes return the left string unchanged.
                if (instr == 2) {
                    s1 = new StringBuffer(s1).append(s2).toString();
                }
                result = new Value(s1);
                break;
            default:
                // Dates and any other type reach here after conversion and throw with table entry
                // 9.
                throw new Exception(stringTable[9]);
        }
        return result;
    }

    public static Boolean compareSupportNull(
            Value v1,
            Value v2,int instr)
            throws Exception {

        // A null on either side gives null, an unknown result, instead of true or false.
        if (v1.isNull() || v2.isNull()) {
            return null;
        }
        return Boolean.valueOf(compareWithOperator(v1, v2, instr));
    }

    // 0 ==, 1 >=, 2 <=, 3 >, 4 <, 5 !=
    static boolean compareWithOperator(
            Value v1,
            Value v2,
            int instr) throws Exception {
        boolean result = false;
        // Each case calls compareValue once, so a failed conversion of v2 propagates as an
        // exception.
        switch (instr) {
            case 0:
                result = v1.compareValue(v2) == 0;
                break;
            case 4:
                result = v1.compareValue(v2) < 0;
                break;
            case 2:
                result = v1.compareValue(v2) <= 0;
                break;
            case 3:
                result = v1.compareValue(v2) > 0;
                break;
            case 1:
                result = v1.compareValue(v2) >= 0;
                break;
            case 5:
                result = v1.compareValue(v2) != 0;
                break;
            default:
                // Codes outside 0 to 5 throw with table entry 4.
                throw new Exception(stringTable[4]);
        }
        return result;
    }

    static Class classForType(int type) {
        // Maps a code to the wrapper class used by the constructors and conversions; 11 and
        // unknown codes give Object.class.
        switch (type) {
            case 2:
                return Integer.class;
            case 1:
                return Float.class;
            case 3:
                return java.util.Date.class;
            case 0:
                return String.class;
            case 4:
                return Long.class;
            case 5:
                return Double.class;
            case 7:
                return BigDecimal.class;
            default:
                return Object.class;
        }
    }

    static int typeOfValue(Object value) {
        // Classes checked nowhere in this chain, such as Boolean, Short or BigInteger, get code
        // 11.
        int result = 11;
        if (value instanceof Integer) {
            result = 2;
        } else if (value instanceof Float) {
            result = 1;
        } else if (value instanceof Long) {
            result = 4;
        } else if (value instanceof Double) {
            result = 5;
        } else if (value instanceof BigDecimal) {
            result = 7;
        } else if (value instanceof String) {
            result = 0;
        } else if (value instanceof java.util.Date) {
            result = 3;
        } else if (value instanceof java.sql.Date) {
            result = 3;
        } else {
            result = 11;
        }
        return result;
    }

    static int typeOfClass(Class valueClass) {
        // Accepts primitive classes as well as wrappers, so int.class and Integer.class both give
        // 2; unlisted classes give 11.
        int result = 11;
        if (valueClass == Float.class ||
                valueClass == float.class) {
            return 1;
        } else if (valueClass == Integer.class ||
                valueClass == int.class) {
            return 2;
        } else if (valueClass == Long.class ||
                valueClass == long.class) {
            return 4;
        } else if (valueClass == Double.class ||
                valueClass == double.class) {
            return 5;
        } else if (valueClass == BigDecimal.class) {
            return 7;
        } else if (valueClass == String.class) {
            return 0;
        } else if (valueClass == java.util.Date.class ||
                valueClass == java.sql.Date.class) {
            return 3;
        }
        return result;
    }
    
    /**
     * Filled once when the class is initialised; each index is a fixed message fragment used by
     * the exceptions and toString above.
     */
    private static String[] stringTable = decryptStrings();
    
    // builds the table of encoded strings used by this class
    private static String[] decryptStrings() {
        // Holds 27 entries, indexes 0 to 26, each produced by decrypt from its literal.
        String[] output = new String[27];
        output[0] = decrypt("");
        output[1] = decrypt("");
        output[2] = decrypt("");
        output[3] = decrypt("");
        output[4] = decrypt("");
        output[5] = decrypt("");
        output[6] = decrypt("");
        output[7] = decrypt("");
        output[8] = decrypt("");
        output[9] = decrypt("");
        output[10] = decrypt("");
        output[11] = decrypt("");
        output[12] = decrypt("");
        output[13] = decrypt("");
        output[14] = decrypt("");
        output[15] = decrypt("");
        output[16] = decrypt("");
        output[17] = decrypt("");
        output[18] = decrypt("");
        output[19] = decrypt("");
        output[20] = decrypt("");
        output[21] = decrypt("");
        output[22] = decrypt("");
        output[23] = decrypt("");
        output[24] = decrypt("");
        output[25] = decrypt("");
        output[26] = decrypt("");
        return output;
    }

    // XORs each character with a key chosen by its position modulo 5
    private static String decrypt(String input) {
        char[] buffer = input.toCharArray();
        for (int i = 0; i < buffer.length; i++) {
            int key;
            // The five keys repeat every five characters, so the characters at positions 0 and 5
            // share key 10; applying the same transform twice returns the input.
            switch (i % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 63;
                    break;
            }
            buffer[i] = (char) (buffer[i] ^ key);
        }
        // intern makes equal results share one String instance.
        return new String(buffer).intern();
    }
}
