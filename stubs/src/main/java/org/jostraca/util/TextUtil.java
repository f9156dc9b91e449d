/* Stand-in for org.jostraca.util.TextUtil, outside code that cannot be had here:
 * only the member this project calls. */
package org.jostraca.util;

public class TextUtil
{
  /** The items of an array as one line of text, comma separated, null as "null". */
  public static String array2text( Object[] pArray ) {
    if( null == pArray ) {
      return "null";
    }
    StringBuffer sb = new StringBuffer();
    for( int i = 0; i < pArray.length; i++ ) {
      if( 0 < i ) {
        sb.append( ", " );
      }
      sb.append( String.valueOf( pArray[i] ) );
    }
    return sb.toString();
  }
}
