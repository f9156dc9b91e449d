/*
 * Converts between a delimited string and a String[]; the pieces are kept as they are, so only the
 * splitting and joining done by the superclass apply.
 */
package com.fenrerio.data.sc;

import org.jostraca.util.Internal;

/**
 *  StringConverter for String arrays.
 */
public class StringArrayStringConverter
  extends
    TypeArrayStringConverter
{

/// <construction>



  
  /**
   *   construct converter using an empty default.
   */
  public StringArrayStringConverter()
  {
    this( StringStringConverter.defaultValue );

  }

  /**
   *   construct converter with the given default.
   */
  public StringArrayStringConverter( String arg )
  {
    clearElementConverter();

    setDefault( Internal.null_arg(arg) );

    stringConverter = new StringStringConverter( (String)typeDefault );
  }


  private final void clearElementConverter() {
    stringConverter = null;
  }

/// </construction>


/// <spec.String,Object>

  protected Object parseElement( String rep, boolean useDefaultOnError )
    throws Exception
  {
    // Returns each piece untouched, so useDefaultOnError has no effect here.
    return rep;
  }

/// </spec.String,Object>


/// <spec.ArrayObject,Object>

  protected Object fromList( java.util.List collection )
  {
    // Ignores useNative, since String has no primitive form; an empty list gives a zero-length
    // String[], which is the default array.
    return collection.toArray( new String[collection.size()] );
  }
  
  protected java.util.ArrayList toList( Object obj )
  {
    return new java.util.ArrayList( java.util.Arrays.asList( (String[])obj ) );
  }

/// </spec.ArrayObject,Object>


/// </specialisation>

  protected StringStringConverter stringConverter;
  
/// </specialisation>


}
