package com.fenrerio.data.sc;

import org.jostraca.util.Internal;

/**
 *  StringConverter for Shorts. when using defaults, for bad inputs, 
 *  return the default value.
 */
public class ShortStringConverter extends TypeStringConverter {


/// <construction>

  /**
   *   construct converter using default of 0.
   */
  public ShortStringConverter()
  {
    this( defaultValue );

  }
  
  /**
   *   construct converter with a short default.
   */
  public ShortStringConverter( short val )
  {
    this( new Short(val) );

  }

  /**
   *   construct converter with the given default.
   */
  public ShortStringConverter( Short arg )
  {
    setDefault( Internal.null_arg(arg) );

  }

/// <construction>


/// <spec.String,Short>

  protected Object parseElement( String rep, boolean useDefaultOnError )
    throws Exception
  {
    try {
      return new Short( rep );
    }
    catch( Exception ex ) {
      if ( useDefaultOnError ) return defaultObject();
      throw ex;
    }
  }

/// </spec.String,Short>


/// <const>

  protected static Short defaultValue = new Short( (short)0 );

/// </const>


}
