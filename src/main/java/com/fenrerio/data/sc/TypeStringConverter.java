package com.fenrerio.data.sc;

/**
 *  StringConverter for one type: subclasses parse a single element,
 *  the default value is held here.
 */
public abstract class TypeStringConverter
  extends
    StringConverterSupport
{

/// <default>

  protected Object typeDefault;

  /**
   * Kept as given; defaultString formats it through formatElement.
   */
  protected void setDefault( Object arg )
  {
    typeDefault = arg;
  }

  protected Object defaultObject()
  {
    return typeDefault;
  }

  protected String defaultString()
    throws Exception
  {
    // useDefault is false here, so formatting the default never falls back to the default.
    return formatElement( typeDefault, false );
  }

/// </default>


/// <spec.String,Object>

  protected Object parseObject( String rep, boolean useDefaultOnError )
    throws Exception
  {
    // A whole value is a single element here; subclasses only parse one element.
    return parseElement( rep, useDefaultOnError );
  }

  protected abstract Object parseElement( String rep, boolean useDefaultOnError )
    throws Exception;

/// </spec.String,Object>


/// <spec.Object,String>

  protected String formatString( Object object, boolean useDefault )
    throws Exception
  {
    // useDefault passes through; the base formatElement ignores it.
    return formatElement( object, useDefault );
  }

  /**
   *  null is formatted as the empty string.
   */
  protected String formatElement( Object object, boolean useDefault )
    throws Exception
  {
    return ( null == object ) ? "" : object.toString();
  }

/// </spec.Object,String>

}
