package com.fenrerio.data.sc;

import org.jostraca.util.Internal;

/**
 *  StringConverter for Doubles. when using defaults, for bad inputs, 
 *  return the default value.
 */
public class DoubleStringConverter extends TypeStringConverter {


/// <construction>

  /**
   *   construct converter using default of 0.0.
   */
  public DoubleStringConverter()
  {
    this( defaultValue );

  }
  
  /**
   *   construct converter with a short default.
   */
  public DoubleStringConverter( short val )
  {
    this( new Double(val) );

  }

  /**
   *   construct converter with the given default.
   */
  public DoubleStringConverter( Double arg )
  {
    setDefault( Internal.null_arg(arg) );

  }

/// <construction>


/// <spec.String,Double>

  protected Object parseElement( String rep, boolean useDefaultOnError )
    throws Exception
  {
    try {
      return new Double( rep );
    }
    catch( Exception ex ) {
      if ( useDefaultOnError ) return defaultObject();
      throw ex;
    }
  }

/// </spec.String,Double>


/// <const>

  protected static Double defaultValue = new Double( 0 );

/// </const>


}
