/* Stand-in for org.jostraca.util.ListUtil, outside code that cannot be had here:
 * only the member this project calls. */
package org.jostraca.util;

import java.util.ArrayList;
import java.util.List;

public class ListUtil
{
  public static List make( Object pItem ) {
    List list = new ArrayList();
    list.add( pItem );
    return list;
  }
}
