package com.fenrerio.data.sc;

/**
 *  Converts between a String representation and an Object.
 *  When useDefault is set, a bad input gives the converter's default.
 */
public interface StringConverter
{
  /**
   * With useDefault, input that cannot be converted gives the default instead of an error.
   */
  public Object makeObject( String rep, boolean useDefault );

  public String makeString( Object object, boolean useDefault );

  public Object makeDefaultObject();

  public String makeDefaultString();
}
