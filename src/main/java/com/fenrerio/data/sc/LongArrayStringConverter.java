/*
 * Converts between a delimited string and an array of longs, produced as long[] when useNative is
 * set and Long[] otherwise. The superclass splits and joins the string, a private
 * LongStringConverter parses each piece with this converter's default, and fromList and toList
 * switch between a list of Long and the array kind chosen by useNative.
 */
package com.fenrerio.data.sc;

import org.jostraca.util.Internal;

/**
 *  StringConverter for Long arrays.
 */
public class LongArrayStringConverter
  extends
    TypeArrayStringConverter
{

/// <construction>



  
  /**
   *   construct converter using default of 0.
   */
  public LongArrayStringConverter()
  {
    this( LongStringConverter.defaultValue );

  }

  /**
   *   construct converter with the given default.
   */
  public LongArrayStringConverter( Long arg )
  {
    clearElementConverter();

    setDefault( Internal.null_arg(arg) );

    // Built after setDefault so that it sees the default now held in typeDefault.
    longConverter = new LongStringConverter( (Long)typeDefault );
  }

  /**
   *   construct converter with a long default.
   */
  public LongArrayStringConverter( long val )
  {
    this( new Long(val) );

  }


  private final void clearElementConverter() {
    longConverter = null;
  }

/// </construction>


/// <spec.String,Object>

  protected Object parseElement( String rep, boolean useDefaultOnError )
    throws Exception
  {
    // For example, "12" gives Long 12, while "1.5" throws unless useDefaultOnError turns it into
    // the default.
    return longConverter.parseElement( rep, useDefaultOnError );
  }

/// </spec.String,Object>


/// <spec.ArrayObject,Object>

  protected Object fromList( java.util.List collection )
  {
    Object result = null;
    
    if ( useNative ) {
      // An empty list, as passed by the inherited defaultObject, gives a zero-length long[], which
      // is therefore the default array.
      long[] li = new long[ collection.size() ];
      for (int k=0; k < li.length; k++) li[k] =((Long)collection.get(k)).longValue();
      result = li;
    }
    else {
      result =  collection.toArray( new Long[collection.size()] );
    }

    return result;
  }
  
  protected java.util.ArrayList toList( Object obj )
  {
    java.util.ArrayList result = null;
    
    if ( useNative ) {
      long[] native_li = (long[])obj;
      java.util.ArrayList li = new java.util.ArrayList();
      for( int k=0; k < native_li.length; k++) {
        li.add( new Long(native_li[k]) );
      }
      result = li;
    }
    else {
      result = new java.util.ArrayList( java.util.Arrays.asList( (Long[])obj ) );
    }
    
    return result;
  }

/// </spec.ArrayObject,Object>


/// </specialisation>

  protected LongStringConverter longConverter;
  
/// </specialisation>


}
