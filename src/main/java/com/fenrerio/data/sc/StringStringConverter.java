package com.fenrerio.data.sc;

import org.jostraca.util.Internal;

/**
 *  StringConverter for Strings. the input string is returned as is.
 */
public class StringStringConverter extends TypeStringConverter {


/// <construction>

  /**
   *   construct converter using an empty default.
   */
  public StringStringConverter()
  {
    this( defaultValue );

  }

  /**
   *   construct converter with the given default.
   */
  public StringStringConverter( String arg )
  {
    setDefault( Internal.null_arg(arg) );

  }

/// <construction>


/// <spec.String,String>

  //fastpath<spec.String,String>.
  protected Object parseElement( String rep, boolean useDefaultOnError ) {
    return rep;
  }


/// </spec.String,String>


/// <const>

  protected static String defaultValue = "";

/// </const>


}
