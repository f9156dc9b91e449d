/* Stand-in for org.jostraca.util.Internal, outside code that cannot be had here:
 * argument and state checks, only the members this project calls. */
package org.jostraca.util;

import java.util.List;

public class Internal
{
  public static Object null_arg( Object pObject ) {
    if( null == pObject ) {
      throw new IllegalArgumentException( "null argument" );
    }
    return pObject;
  }

  public static String null_arg( String pString ) {
    return (String) null_arg( (Object) pString );
  }

  public static List null_list( List pList ) {
    return (List) null_arg( pList );
  }

  public static String[] null_array( String[] pArray ) {
    null_arg( pArray );
    for( int i = 0; i < pArray.length; i++ ) {
      null_arg( (Object) pArray[i] );
    }
    return pArray;
  }

  public static Object null_state( Object pObject ) {
    if( null == pObject ) {
      throw new IllegalStateException( "null state" );
    }
    return pObject;
  }
}
