/* Stand-in for org.jostraca.util.UserMessageFormatter, outside code that cannot be had here:
 * formats user messages from a resource bundle when one exists, and otherwise from the
 * code, the arguments and the cause; never throws for a missing bundle or key. */
package org.jostraca.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class UserMessageFormatter
{
  private ResourceBundle iBundle;

  public UserMessageFormatter( String pBundleName ) {
    try {
      iBundle = ResourceBundle.getBundle( pBundleName );
    }
    catch( MissingResourceException mre ) {
      iBundle = null;
    }
  }

  private String lookup( String pKey ) {
    if( null != iBundle && null != pKey && 0 < pKey.length() ) {
      try {
        return iBundle.getString( pKey );
      }
      catch( MissingResourceException mre ) {
        // fall through to the plain form
      }
    }
    return null;
  }

  /** The message of the key with the properties filled in, or the key and the values. */
  public String format( String pKey, PropertySet pProperties ) {
    String text = lookup( pKey );
    if( null != text ) {
      return pProperties.fill( text );
    }
    String values = pProperties.toString();
    if( null == pKey || 0 == pKey.length() ) {
      return values;
    }
    return 0 == values.length() ? pKey : pKey + ": " + values;
  }

  /** A readable message for the exception: its code's text, then its message. */
  public String format( StandardException pException ) {
    StringBuffer sb = new StringBuffer();
    StandardException.Code code = pException.getCode();
    String text = null == code ? null : lookup( code.getDesc() );
    if( null == text && null != code ) {
      text = code.getDesc();
    }
    sb.append( pException.getClass().getName() );
    if( null != code ) {
      sb.append( " (" ).append( code.getCat() ).append( ")" );
    }
    append( sb, text );
    append( sb, pException.getMessage() );
    return sb.toString();
  }

  private static void append( StringBuffer pBuffer, String pText ) {
    if( null != pText && 0 < pText.length() ) {
      pBuffer.append( ": " ).append( pText );
    }
  }
}
