package com.fenrerio.data.sc;

import org.jostraca.util.Internal;

/**
 *  StringConverter for Floats. when using defaults, for bad inputs, 
 *  return the default value.
 */
public class FloatStringConverter extends TypeStringConverter {


/// <construction>

  /**
   *   construct converter using default of 0.0.
   */
  public FloatStringConverter()
  {
    this( defaultValue );

  }
  
  /**
   *   construct converter with a short default.
   */
  public FloatStringConverter( short val )
  {
    this( new Float(val) );

  }

  /**
   *   construct converter with the given default.
   */
  public FloatStringConverter( Float arg )
  {
    setDefault( Internal.null_arg(arg) );

  }

/// <construction>


/// <spec.String,Float>

  protected Object parseElement( String rep, boolean useDefaultOnError )
    throws Exception
  {
    try {
      return new Float( rep );
    }
    catch( Exception ex ) {
      if ( useDefaultOnError ) return defaultObject();
      throw ex;
    }
  }

/// </spec.String,Float>


/// <const>

  protected static Float defaultValue = new Float( 0 );

/// </const>


}
