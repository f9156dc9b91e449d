/* Stand-in for org.jostraca.util.PropertySet, outside code that cannot be had here:
 * named values built from name, value pairs; only the members this project calls. */
package org.jostraca.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class PropertySet
{
  private LinkedHashMap iProperties = new LinkedHashMap();

  /** @param pNameValues name, value, name, value, ... */
  public PropertySet( String[] pNameValues ) {
    for( int i = 0; i + 1 < pNameValues.length; i += 2 ) {
      iProperties.put( pNameValues[i], pNameValues[i+1] );
    }
  }

  /** Replaces each {name} in the text by its value. */
  public String fill( String pText ) {
    String result = pText;
    for( Iterator it = iProperties.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry entry = (Map.Entry) it.next();
      result = result.replace( "{" + entry.getKey() + "}", String.valueOf( entry.getValue() ) );
    }
    return result;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    for( Iterator it = iProperties.values().iterator(); it.hasNext(); ) {
      String value = String.valueOf( it.next() );
      if( 0 < value.length() ) {
        sb.append( 0 < sb.length() ? "; " : "" ).append( value );
      }
    }
    return sb.toString();
  }
}
