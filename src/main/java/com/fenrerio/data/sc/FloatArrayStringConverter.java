/*
 * Converts between a delimited string and an array of floats, held as float[] when useNative is
 * set and Float[] otherwise. The inherited parseObject and formatString loop over the pieces. Each
 * piece is parsed by a private FloatStringConverter that shares this converter's default, and
 * fromList and toList move values between a list of Float and the chosen array kind.
 */
package com.fenrerio.data.sc;

import org.jostraca.util.Internal;

/**
 *  StringConverter for Float arrays.
 */
public class FloatArrayStringConverter
  extends
    TypeArrayStringConverter
{

/// <construction>



  
  /**
   *   construct converter using default of 0.0.
   */
  public FloatArrayStringConverter()
  {
    this( FloatStringConverter.defaultValue );

  }

  /**
   *   construct converter with the given default.
   */
  public FloatArrayStringConverter( Float arg )
  {
    clearElementConverter();

    setDefault( Internal.null_arg(arg) );

    // Created after setDefault, so the element converter receives the default just stored in
    // typeDefault.
    floatConverter = new FloatStringConverter( (Float)typeDefault );
  }

  /**
   *   construct converter with a float default.
   */
  public FloatArrayStringConverter( float val )
  {
    this( new Float(val) );

  }


  private final void clearElementConverter() {
    floatConverter = null;
  }

/// </construction>


/// <spec.String,Object>

  protected Object parseElement( String rep, boolean useDefaultOnError )
    throws Exception
  {
    // With useDefaultOnError set, an unparsable piece such as "x" becomes that converter's default
    // rather than an exception.
    return floatConverter.parseElement( rep, useDefaultOnError );
  }

/// </spec.String,Object>


/// <spec.ArrayObject,Object>

  protected Object fromList( java.util.List collection )
  {
    Object result = null;
    
    if ( useNative ) {
      float[] li = new float[ collection.size() ];
      for (int k=0; k < li.length; k++) li[k] =((Float)collection.get(k)).floatValue();
      result = li;
    }
    else {
      result =  collection.toArray( new Float[collection.size()] );
    }

    return result;
  }
  
  protected java.util.ArrayList toList( Object obj )
  {
    java.util.ArrayList result = null;
    
    if ( useNative ) {
      float[] native_li = (float[])obj;
      java.util.ArrayList li = new java.util.ArrayList();
      for( int k=0; k < native_li.length; k++) {
        li.add( new Float(native_li[k]) );
      }
      result = li;
    }
    else {
      // Copied into a new ArrayList because formatString overwrites each entry with a String,
      // which must not reach the caller's Float[].
      result = new java.util.ArrayList( java.util.Arrays.asList( (Float[])obj ) );
    }
    
    return result;
  }

/// </spec.ArrayObject,Object>


/// </specialisation>

  protected FloatStringConverter floatConverter;
  
/// </specialisation>


}
