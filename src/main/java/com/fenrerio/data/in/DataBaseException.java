/*
 * Declares an exception type built on StandardException, along with eleven error codes that
 * callers can attach to it. When the class loads, the static block runs twelve char arrays through
 * decode_str0, and the code constants and getPackage then read the resulting strings by index. For
 * each code there is a group of static factory methods with the code's name. Each one wraps that
 * code, plus string arguments, an object or a cause, in a new exception. The constructors pass
 * every combination of code, message, arguments, object and cause straight to the matching
 * StandardException constructor.
 */
package com.fenrerio.data.in;

import org.jostraca.util.StandardException;

/**
 * Code values come only from the static constants below. The factory methods return the exception
 * instead of throwing it, so a call site writes throw DataBaseException.CODE_general(...) itself.
 */
public class DataBaseException extends StandardException
{
  /**
   * The constructor is protected, so new codes can be made only from this class, its subclasses or
   * this package. Outside code has to use the eleven constants declared here.
   */
  public static class Code extends StandardException.Code
  {
    /**
     * Passes the category and short description unchanged to StandardException.Code. Every
     * constant below takes its category from the CAT_system or CAT_user constant that Code
     * inherits.
     */
    protected Code( StandardException.Cat cat, String short_desc ) {
      super( cat, short_desc );
    }
  }

  /**
   * Returns the string at slot 0, which no error code uses. The value is fixed once the static
   * block has run, so every call returns the same interned instance.
   */
  public String getPackage() {return decodedStrings[0];}

  /**
   * Holds twelve entries once the static block has finished. Slots 0 to 11 are each read exactly
   * once: slot 0 by getPackage and slots 1 to 11 by the eleven codes, in the scattered order shown
   * below rather than in declaration order.
   */
  private static String[] decodedStrings;

  // the codes below read these strings, so they are decoded first
  static {
    // Java runs static initializers in textual order. If this block or the field were moved below
    // the Code constants, their constructors would read a null array, throw a NullPointerException
    // and cause an ExceptionInInitializerError when the class loads.
    decodedStrings = new String[] {
    /*    0 */ decode_str0(new char[] {  }),
    /*    1 */ decode_str0(new char[] {  }),
    /*    2 */ decode_str0(new char[] {  }),
    /*    3 */ decode_str0(new char[] {  }),
    /*    4 */ decode_str0(new char[] {  }),
    /*    5 */ decode_str0(new char[] {  }),
    /*    6 */ decode_str0(new char[] {  }),
    /*    7 */ decode_str0(new char[] {  }),
    /*    8 */ decode_str0(new char[] {  }),
    /*    9 */ decode_str0(new char[] {  }),
    /*   10 */ decode_str0(new char[] {  }),
    /*   11 */ decode_str0(new char[] {  })
    };
  }

  /**
   * The two system-category codes come first and use slots 9 and 2. The remaining nine codes are
   * all in the user category.
   */
  public static final Code CODE_system = new Code(Code.CAT_system,decodedStrings[9]);
  public static final Code CODE_internal_exception = new Code(Code.CAT_system,decodedStrings[2]);
  /**
   * Code slots do not follow declaration order: general reads slot 1, badequal slot 3,
   * invoke_method slot 7, and so on. If a string is added or reordered, every index here has to be
   * checked by hand.
   */
  public static final Code CODE_general = new Code(Code.CAT_user,decodedStrings[1]);
  public static final Code CODE_badequal = new Code(Code.CAT_user,decodedStrings[3]);
  public static final Code CODE_invoke_method = new Code(Code.CAT_user,decodedStrings[7]);
  public static final Code CODE_newinstance = new Code(Code.CAT_user,decodedStrings[4]);
  public static final Code CODE_sc_object = new Code(Code.CAT_user,decodedStrings[5]);
  public static final Code CODE_sc_string = new Code(Code.CAT_user,decodedStrings[11]);
  public static final Code CODE_sc_null = new Code(Code.CAT_user,decodedStrings[8]);
  public static final Code CODE_sc_def_obj = new Code(Code.CAT_user,decodedStrings[10]);
  public static final Code CODE_sc_def_str = new Code(Code.CAT_user,decodedStrings[6]);
  /**
   * Every code has the same six factory overloads: a ready-made array, two, four or six separate
   * strings packed into a new array, a single object, and an object with a cause. To pass one,
   * three or five strings, a caller has to build the array itself.
   */
  public static DataBaseException CODE_system(String[] args){return new DataBaseException(CODE_system,args);} 
  /**
   * Packs the two strings into a new array in parameter order and uses the same code-and-array
   * constructor as the String[] overload.
   */
  public static DataBaseException CODE_system(String arg1,String arg2){
    return new DataBaseException(CODE_system,new String[]{arg1,arg2});}
  public static DataBaseException CODE_system(String arg1,String arg2,String arg3,String arg4){
    return new DataBaseException(CODE_system,new String[]{arg1,arg2,arg3,arg4});}
  public static DataBaseException CODE_system(String arg1,String arg2,String arg3,String arg4,String arg5,String arg6){
    return new DataBaseException(CODE_system,new String[]{arg1,arg2,arg3,arg4,arg5,arg6});}
  /**
   * Passes the object on to the code-and-object constructor without converting it to strings.
   */
  public static DataBaseException CODE_system(Object other){return new DataBaseException(CODE_system,other);} 
  /**
   * Keeps the object and also records the throwable as the cause, using the three-argument code
   * constructor.
   */
  public static DataBaseException CODE_system(Object other,Throwable cause){return new DataBaseException(CODE_system,other,cause);} 
  public static DataBaseException CODE_internal_exception(String[] args){return new DataBaseException(CODE_internal_exception,args);} 
  public static DataBaseException CODE_internal_exception(String arg1,String arg2){
    return new DataBaseException(CODE_internal_exception,new String[]{arg1,arg2});}
  public static DataBaseException CODE_internal_exception(String arg1,String arg2,String arg3,String arg4){
    return new DataBaseException(CODE_internal_exception,new String[]{arg1,arg2,arg3,arg4});}
  public static DataBaseException CODE_internal_exception(String arg1,String arg2,String arg3,String arg4,String arg5,String arg6){
    return new DataBaseException(CODE_internal_exception,new String[]{arg1,arg2,arg3,arg4,arg5,arg6});}
  public static DataBaseException CODE_internal_exception(Object other){return new DataBaseException(CODE_internal_exception,other);} 
  public static DataBaseException CODE_internal_exception(Object other,Throwable cause){return new DataBaseException(CODE_internal_exception,other,cause);} 
  /**
   * The general group follows the same pattern as the system group above. Only the constant passed
   * in changes, which here is the user-category code built from slot 1.
   */
  public static DataBaseException CODE_general(String[] args){return new DataBaseException(CODE_general,args);} 
  public static DataBaseException CODE_general(String arg1,String arg2){
    return new DataBaseException(CODE_general,new String[]{arg1,arg2});}
  public static DataBaseException CODE_general(String arg1,String arg2,String arg3,String arg4){
    return new DataBaseException(CODE_general,new String[]{arg1,arg2,arg3,arg4});}
  public static DataBaseException CODE_general(String arg1,String arg2,String arg3,String arg4,String arg5,String arg6){
    return new DataBaseException(CODE_general,new String[]{arg1,arg2,arg3,arg4,arg5,arg6});}
  public static DataBaseException CODE_general(Object other){return new DataBaseException(CODE_general,other);} 
  public static DataBaseException CODE_general(Object other,Throwable cause){return new DataBaseException(CODE_general,other,cause);} 
  public static DataBaseException CODE_badequal(String[] args){return new DataBaseException(CODE_badequal,args);} 
  public static DataBaseException CODE_badequal(String arg1,String arg2){
    return new DataBaseException(CODE_badequal,new String[]{arg1,arg2});}
  public static DataBaseException CODE_badequal(String arg1,String arg2,String arg3,String arg4){
    return new DataBaseException(CODE_badequal,new String[]{arg1,arg2,arg3,arg4});}
  public static DataBaseException CODE_badequal(String arg1,String arg2,String arg3,String arg4,String arg5,String arg6){
    return new DataBaseException(CODE_badequal,new String[]{arg1,arg2,arg3,arg4,arg5,arg6});}
  public static DataBaseException CODE_badequal(Object other){return new DataBaseException(CODE_badequal,other);} 
  public static DataBaseException CODE_badequal(Object other,Throwable cause){return new DataBaseException(CODE_badequal,other,cause);} 
  public static DataBaseException CODE_invoke_method(String[] args){return new DataBaseException(CODE_invoke_method,args);} 
  public static DataBaseException CODE_invoke_method(String arg1,String arg2){
    return new DataBaseException(CODE_invoke_method,new String[]{arg1,arg2});}
  public static DataBaseException CODE_invoke_method(String arg1,String arg2,String arg3,String arg4){
    return new DataBaseException(CODE_invoke_method,new String[]{arg1,arg2,arg3,arg4});}
  public static DataBaseException CODE_invoke_method(String arg1,String arg2,String arg3,String arg4,String arg5,String arg6){
    return new DataBaseException(CODE_invoke_method,new String[]{arg1,arg2,arg3,arg4,arg5,arg6});}
  public static DataBaseException CODE_invoke_method(Object other){return new DataBaseException(CODE_invoke_method,other);} 
  public static DataBaseException CODE_invoke_method(Object other,Throwable cause){return new DataBaseException(CODE_invoke_method,other,cause);} 
  public static DataBaseException CODE_newinstance(String[] args){return new DataBaseException(CODE_newinstance,args);} 
  public static DataBaseException CODE_newinstance(String arg1,String arg2){
    return new DataBaseException(CODE_newinstance,new String[]{arg1,arg2});}
  public static DataBaseException CODE_newinstance(String arg1,String arg2,String arg3,String arg4){
    return new DataBaseException(CODE_newinstance,new String[]{arg1,arg2,arg3,arg4});}
  public static DataBaseException CODE_newinstance(String arg1,String arg2,String arg3,String arg4,String arg5,String arg6){
    return new DataBaseException(CODE_newinstance,new String[]{arg1,arg2,arg3,arg4,arg5,arg6});}
  public static DataBaseException CODE_newinstance(Object other){return new DataBaseException(CODE_newinstance,other);} 
  public static DataBaseException CODE_newinstance(Object other,Throwable cause){return new DataBaseException(CODE_newinstance,other,cause);} 
  /**
   * The five sc_ groups that start here each bind to their own user-category constant. Apart from
   * that they are identical to the groups above.
   */
  public static DataBaseException CODE_sc_object(String[] args){return new DataBaseException(CODE_sc_object,args);} 
  public static DataBaseException CODE_sc_object(String arg1,String arg2){
    return new DataBaseException(CODE_sc_object,new String[]{arg1,arg2});}
  public static DataBaseException CODE_sc_object(String arg1,String arg2,String arg3,String arg4){
    return new DataBaseException(CODE_sc_object,new String[]{arg1,arg2,arg3,arg4});}
  public static DataBaseException CODE_sc_object(String arg1,String arg2,String arg3,String arg4,String arg5,String arg6){
    return new DataBaseException(CODE_sc_object,new String[]{arg1,arg2,arg3,arg4,arg5,arg6});}
  public static DataBaseException CODE_sc_object(Object other){return new DataBaseException(CODE_sc_object,other);} 
  public static DataBaseException CODE_sc_object(Object other,Throwable cause){return new DataBaseException(CODE_sc_object,other,cause);} 
  public static DataBaseException CODE_sc_string(String[] args){return new DataBaseException(CODE_sc_string,args);} 
  public static DataBaseException CODE_sc_string(String arg1,String arg2){
    return new DataBaseException(CODE_sc_string,new String[]{arg1,arg2});}
  public static DataBaseException CODE_sc_string(String arg1,String arg2,String arg3,String arg4){
    return new DataBaseException(CODE_sc_string,new String[]{arg1,arg2,arg3,arg4});}
  public static DataBaseException CODE_sc_string(String arg1,String arg2,String arg3,String arg4,String arg5,String arg6){
    return new DataBaseException(CODE_sc_string,new String[]{arg1,arg2,arg3,arg4,arg5,arg6});}
  public static DataBaseException CODE_sc_string(Object other){return new DataBaseException(CODE_sc_string,other);} 
  public static DataBaseException CODE_sc_string(Object other,Throwable cause){return new DataBaseException(CODE_sc_string,other,cause);} 
  public static DataBaseException CODE_sc_null(String[] args){return new DataBaseException(CODE_sc_null,args);} 
  public static DataBaseException CODE_sc_null(String arg1,String arg2){
    return new DataBaseException(CODE_sc_null,new String[]{arg1,arg2});}
  public static DataBaseException CODE_sc_null(String arg1,String arg2,String arg3,String arg4){
    return new DataBaseException(CODE_sc_null,new String[]{arg1,arg2,arg3,arg4});}
  public static DataBaseException CODE_sc_null(String arg1,String arg2,String arg3,String arg4,String arg5,String arg6){
    return new DataBaseException(CODE_sc_null,new String[]{arg1,arg2,arg3,arg4,arg5,arg6});}
  public static DataBaseException CODE_sc_null(Object other){return new DataBaseException(CODE_sc_null,other);} 
  public static DataBaseException CODE_sc_null(Object other,Throwable cause){return new DataBaseException(CODE_sc_null,other,cause);} 
  public static DataBaseException CODE_sc_def_obj(String[] args){return new DataBaseException(CODE_sc_def_obj,args);} 
  public static DataBaseException CODE_sc_def_obj(String arg1,String arg2){
    return new DataBaseException(CODE_sc_def_obj,new String[]{arg1,arg2});}
  public static DataBaseException CODE_sc_def_obj(String arg1,String arg2,String arg3,String arg4){
    return new DataBaseException(CODE_sc_def_obj,new String[]{arg1,arg2,arg3,arg4});}
  public static DataBaseException CODE_sc_def_obj(String arg1,String arg2,String arg3,String arg4,String arg5,String arg6){
    return new DataBaseException(CODE_sc_def_obj,new String[]{arg1,arg2,arg3,arg4,arg5,arg6});}
  public static DataBaseException CODE_sc_def_obj(Object other){return new DataBaseException(CODE_sc_def_obj,other);} 
  public static DataBaseException CODE_sc_def_obj(Object other,Throwable cause){return new DataBaseException(CODE_sc_def_obj,other,cause);} 
  public static DataBaseException CODE_sc_def_str(String[] args){return new DataBaseException(CODE_sc_def_str,args);} 
  public static DataBaseException CODE_sc_def_str(String arg1,String arg2){
    return new DataBaseException(CODE_sc_def_str,new String[]{arg1,arg2});}
  public static DataBaseException CODE_sc_def_str(String arg1,String arg2,String arg3,String arg4){
    return new DataBaseException(CODE_sc_def_str,new String[]{arg1,arg2,arg3,arg4});}
  public static DataBaseException CODE_sc_def_str(String arg1,String arg2,String arg3,String arg4,String arg5,String arg6){
    return new DataBaseException(CODE_sc_def_str,new String[]{arg1,arg2,arg3,arg4,arg5,arg6});}
  public static DataBaseException CODE_sc_def_str(Object other){return new DataBaseException(CODE_sc_def_str,other);} 
  public static DataBaseException CODE_sc_def_str(Object other,Throwable cause){return new DataBaseException(CODE_sc_def_str,other,cause);} 

  /**
   * Calls the no-argument StandardException constructor implicitly, with no code, message or
   * cause.
   */
  public DataBaseException() {}
  public DataBaseException(String msg) {super(msg);}
  /**
   * These constructors accept this file's Code type, but they pass it to super unchanged as a
   * StandardException.Code.
   */
  public DataBaseException(Code code, String msg) {super(code,msg);}
  public DataBaseException(Code code) {super(code);}
  public DataBaseException(Object other) {super(other);}
  /**
   * Both a String[] overload and an Object[] overload exist, so a String[] argument picks the
   * String[] form at compile time. Any other array type goes through the Object[] form.
   */
  public DataBaseException(String[] args) {super(args);}
  public DataBaseException(Object[] args) {super(args);}
  public DataBaseException(String msg, Object other) {super(msg,other);}
  public DataBaseException(String msg, String[] args) {super(msg,args);}
  public DataBaseException(String msg, Object[] args) {super(msg,args);}
  public DataBaseException(Code code, String msg, Object other) {super(code,msg,other);}
  public DataBaseException(Code code, String msg, String[] args) {super(code,msg,args);}
  public DataBaseException(Code code, String msg, Object[] args) {super(code,msg,args);}
  public DataBaseException(Code code, Object other) {super(code,other);}
  public DataBaseException(Code code, String[] args) {super(code,args);}
  public DataBaseException(Code code, Object[] args) {super(code,args);}
  /**
   * These constructors take a cause and forward it to StandardException together with whatever
   * code, message, object or arguments come with it.
   */
  public DataBaseException(Code code, Throwable cause) {super(code,cause);}
  public DataBaseException(Throwable cause) {super(cause);}
  public DataBaseException(String msg, Throwable cause) {super(msg,cause);}
  public DataBaseException(Code code, String msg, Throwable cause) {super(code,msg,cause);}
  public DataBaseException(Code code, Object other, Throwable cause) {super(code,other,cause);}
  public DataBaseException(Code code, String[] args, Throwable cause) {super(code,args,cause);}
  public DataBaseException(Code code, Object[] args, Throwable cause) {super(code,args,cause);}

  /**
   * Changes the passed array in place and then builds the string from it. Each call gets a fresh
   * array from the static block, so no caller sees the changed contents. Because XOR undoes
   * itself, running the same array through this method twice gives back its original chars.
   */
  private static String decode_str0( char[] chars ){
    for( int i = 0, mi = chars.length; i < mi; i++ ){
      // The key depends only on the position of the char modulo 5. For example, positions 0, 5 and
      // 10 all use 69, position 7 falls to case 2 and uses 108, and positions 4 and 9 fall to the
      // default case and use 114.
      switch( i % 5 ) {
        case 0: chars[ i ] = (char)( chars[i] ^ 69 ); break ;
        case 1: chars[ i ] = (char)( chars[i] ^ 123 ); break ;
        case 2: chars[ i ] = (char)( chars[i] ^ 108 ); break ;
        case 3: chars[ i ] = (char)( chars[i] ^ 88 ); break ;
        default: chars[ i ] = (char)( chars[i] ^ 114 ); break ;
      }
    }
    // intern makes equal decoded strings share one instance across the JVM. As a result, two codes
    // built from equal text would hold the same String object.
    return new String( chars ).intern();
  }
}
