package com.fenrerio.util.txt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *  Splits a String into a List of Strings at a delimiter, and joins
 *  a List back into a String. An escape character makes the next
 *  character plain, so items may hold the delimiter and the escape.
 *  The empty String is the empty List.
 */
public class MakeList
{

  /**
   * Example with ',' as delimiter and '\' as escape: a,b\,c, gives ["a", "b,c", ""]. Any non-empty
   * text gives at least one item.
   */
  public static List toList( String text, char delimiter, char escape )
  {
    ArrayList    list = new ArrayList();
    if( 0 == text.length() ) {
      return list;
    }
    StringBuffer item = new StringBuffer();
    for( int k = 0; k < text.length(); k++ ) {
      char c = text.charAt( k );
      // An escape as the last character has nothing to escape and is kept as plain text.
      if( escape == c && k + 1 < text.length() ) {
        item.append( text.charAt( ++k ) );
      }
      else if( delimiter == c ) {
        list.add( item.toString() );
        item.setLength( 0 );
      }
      else {
        item.append( c );
      }
    }
    // The last item is always added, so a trailing delimiter gives a trailing empty item.
    list.add( item.toString() );
    return list;
  }

  /**
   * Null items are written as "null". An empty list and a list of one empty string both give "",
   * which toList reads back as the empty list.
   */
  public static String toString( List list, char delimiter, char escape )
  {
    StringBuffer text = new StringBuffer();
    for( Iterator it = list.iterator(); it.hasNext(); ) {
      String item = String.valueOf( it.next() );
      for( int k = 0; k < item.length(); k++ ) {
        char c = item.charAt( k );
        // Escaping both the delimiter and the escape lets toList read the item back unchanged.
        if( delimiter == c || escape == c ) {
          text.append( escape );
        }
        text.append( c );
      }
      if( it.hasNext() ) {
        text.append( delimiter );
      }
    }
    return text.toString();
  }

}
