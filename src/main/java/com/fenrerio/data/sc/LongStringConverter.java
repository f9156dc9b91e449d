package com.fenrerio.data.sc;

import org.jostraca.util.Internal;

/**
 *  StringConverter for Longs. when using defaults, for bad inputs, 
 *  return the default value.
 */
public class LongStringConverter extends TypeStringConverter {


/// <construction>

  /**
   *   construct converter using default of 0.
   */
  public LongStringConverter()
  {
    this( defaultValue );

  }

  /**
   *   construct converter with a long default.
   */
  public LongStringConverter( long val )
  {
    this( new Long(val) );

  }
  
  /**
   *   construct converter with the given default.
   */
  public LongStringConverter( Long arg )
  {
    setDefault( Internal.null_arg(arg) );

  }

/// <construction>


/// <spec.String,Long>

  protected Object parseElement( String rep, boolean useDefaultOnError )
    throws Exception
  {
    try {
      return new Long( rep );
    }
    catch( Exception ex ) {
      if ( useDefaultOnError ) return defaultObject();
      throw ex;
    }
  }

/// </spec.String,Long>


/// <const>

  protected static Long defaultValue = new Long( 0 );

/// </const>


}
