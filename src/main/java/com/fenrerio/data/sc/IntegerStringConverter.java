package com.fenrerio.data.sc;

import org.jostraca.util.Internal;

/**
 *  StringConverter for Integers. when using defaults, for bad inputs, 
 *  return the default value.
 */
public class IntegerStringConverter extends TypeStringConverter {


/// <construction>

  /**
   *   construct converter using default of 0.
   */
  public IntegerStringConverter()
  {
    this( defaultValue );

  }
  
  /**
   *   construct converter with an int default.
   */
  public IntegerStringConverter( int val )
  {
    this( new Integer(val) );

  }

  /**
   *   construct converter with the given default.
   */
  public IntegerStringConverter( Integer arg )
  {
    setDefault( Internal.null_arg(arg) );

  }

/// <construction>


/// <spec.String,Integer>

  protected Object parseElement( String rep, boolean useDefaultOnError )
    throws Exception
  {
    try {
      return new Integer( rep );
    }
    catch( Exception ex ) {
      if ( useDefaultOnError ) return defaultObject();
      throw ex;
    }
  }

/// </spec.String,Integer>


/// <const>

  protected static Integer defaultValue = new Integer( 0 );

/// </const>


}
