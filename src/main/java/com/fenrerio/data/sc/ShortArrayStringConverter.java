/*
 * Converts between a delimited string and an array of shorts, produced as short[] when useNative
 * is set and Short[] otherwise. The superclass drives the loops, a private ShortStringConverter
 * parses each piece using this converter's default, and fromList and toList convert between a list
 * of Short and the array kind chosen by useNative.
 */
package com.fenrerio.data.sc;

import org.jostraca.util.Internal;

/**
 *  StringConverter for Short arrays.
 */
public class ShortArrayStringConverter
  extends
    TypeArrayStringConverter
{

/// <construction>


  
  /**
   *   construct converter using default of 0.
   */
  public ShortArrayStringConverter()
  {
    this( ShortStringConverter.defaultValue );

  }

  /**
   *   construct converter with the given default.
   */
  public ShortArrayStringConverter( Short arg )
  {
    clearElementConverter();

    setDefault( Internal.null_arg(arg) );

    // Created after setDefault so that it shares the default now held in typeDefault.
    shortConverter = new ShortStringConverter( (Short)typeDefault );
  }

  /**
   *   construct converter with a short default.
   */
  public ShortArrayStringConverter( short val )
  {
    this( new Short(val) );

  }


  private final void clearElementConverter() {
    shortConverter = null;
  }

/// </construction>


/// <spec.String,Object>

  protected Object parseElement( String rep, boolean useDefaultOnError )
    throws Exception
  {
    // A piece outside the short range, such as "40000", fails in new Short and becomes the default
    // only when useDefaultOnError is set.
    return shortConverter.parseElement( rep, useDefaultOnError );
  }

/// </spec.String,Object>


/// <spec.ArrayObject,Object>

  protected Object fromList( java.util.List collection )
  {
    Object result = null;
    
    if ( useNative ) {
      short[] li = new short[ collection.size() ];
      for (int k=0; k < li.length; k++) li[k] =((Short)collection.get(k)).shortValue();
      result = li;
    }
    else {
      result =  collection.toArray( new Short[collection.size()] );
    }

    return result;
  }
  
  protected java.util.ArrayList toList( Object obj )
  {
    java.util.ArrayList result = null;
    
    if ( useNative ) {
      short[] native_li = (short[])obj;
      java.util.ArrayList li = new java.util.ArrayList();
      for( int k=0; k < native_li.length; k++) {
        li.add( new Short(native_li[k]) );
      }
      result = li;
    }
    else {
      // A fresh copy is made because formatString stores Strings into the list, and those must not
      // be written back into the caller's Short[].
      result = new java.util.ArrayList( java.util.Arrays.asList( (Short[])obj ) );
    }
    
    return result;
  }

/// </spec.ArrayObject,Object>


/// </specialisation>

  protected ShortStringConverter shortConverter;
  
/// </specialisation>


}
