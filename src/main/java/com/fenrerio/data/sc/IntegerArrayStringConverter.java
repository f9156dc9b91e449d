/*
 * Converts between a delimited string and an array of integers, produced as int[] when useNative
 * is set and Integer[] otherwise. The parsing and formatting loops live in the superclass; this
 * class supplies a private IntegerStringConverter for each piece and the two conversions between
 * list and array.
 */
package com.fenrerio.data.sc;

import org.jostraca.util.Internal;

/**
 *  StringConverter for Integer arrays.
 */
public class IntegerArrayStringConverter
  extends
    TypeArrayStringConverter
{

/// <construction>



  
  /**
   *   construct converter using default of 0.
   */
  public IntegerArrayStringConverter()
  {
    this( IntegerStringConverter.defaultValue );

  }

  /**
   *   construct converter with the given default.
   */
  public IntegerArrayStringConverter( Integer arg )
  {
    clearElementConverter();

    setDefault( Internal.null_arg(arg) );

    // Reads typeDefault only after setDefault has run, so pieces that fail to parse fall back to
    // this same default.
    integerConverter = new IntegerStringConverter( (Integer)typeDefault );
  }

  /**
   *   construct converter with an int default.
   */
  public IntegerArrayStringConverter( int val )
  {
    this( new Integer(val) );

  }


  private final void clearElementConverter() {
    integerConverter = null;
  }

/// </construction>


/// <spec.String,Object>

  protected Object parseElement( String rep, boolean useDefaultOnError )
    throws Exception
  {
    return integerConverter.parseElement( rep, useDefaultOnError );
  }

/// </spec.String,Object>


/// <spec.ArrayObject,Object>

  protected Object fromList( java.util.List collection )
  {
    Object result = null;
    
    if ( useNative ) {
      int[] li = new int[ collection.size() ];
      // Each element must be an Integer: a null throws NullPointerException on unboxing, and any
      // other type throws ClassCastException.
      for (int k=0; k < li.length; k++) li[k] =((Integer)collection.get(k)).intValue();
      result = li;
    }
    else {
      result =  collection.toArray( new Integer[collection.size()] );
    }

    return result;
  }
  
  protected java.util.ArrayList toList( Object obj )
  {
    java.util.ArrayList result = null;
    
    if ( useNative ) {
      // Throws ClassCastException if useNative is set but obj is an Integer[]; the else branch
      // fails the same way in the opposite case.
      int[] native_li = (int[])obj;
      java.util.ArrayList li = new java.util.ArrayList();
      for( int k=0; k < native_li.length; k++) {
        li.add( new Integer(native_li[k]) );
      }
      result = li;
    }
    else {
      result = new java.util.ArrayList( java.util.Arrays.asList( (Integer[])obj ) );
    }
    
    return result;
  }

/// </spec.ArrayObject,Object>


/// </specialisation>

  protected IntegerStringConverter integerConverter;
  
/// </specialisation>


}
