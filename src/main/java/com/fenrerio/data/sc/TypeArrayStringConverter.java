package com.fenrerio.data.sc;

import com.fenrerio.data.DataException;
import com.fenrerio.util.txt.MakeList;

/**
 *  StringConverter for array types.
 *
 *  @see MakeList
 */
public abstract class TypeArrayStringConverter
  extends
    TypeStringConverter
{

/// <construction>

  public TypeArrayStringConverter()
  {
    initDefaults();
  }

/// </construction>


/// <spec.String,Object>

  protected Object parseObject( String rep, boolean useDefaultOnError )
    throws Exception
  {
    if( rep == null ) {
      throw new com.fenrerio.data.DataException( 
        com.fenrerio.data.DataException.CODE_sc_null,
        new String[] { messages[0], 
          messages[9]
        } 
      );
    }

    java.util.List list   = MakeList.toList( rep, delimiter, escape );
    
    for( int k=0; k < list.size(); k++) {
      list.set( k, parseElement( (String)list.get(k), useDefaultOnError ) );
    }
    
    return fromList( list );
  }
  
  //fastpath<spec.null,ArrayObject>.
  protected Object defaultObject() 
  {
    return fromList( java.util.Collections.EMPTY_LIST );
  }

/// </spec.String,Object>


/// <spec.Object,String>

  protected String formatString( Object object, boolean useDefault ) 
    throws Exception 
  {
    
    if( object == null ) {
      throw new com.fenrerio.data.DataException( 
        com.fenrerio.data.DataException.CODE_sc_null,
        new String[] { messages[0], 
          messages[1]
        } 
      );
    }

    java.util.ArrayList array   = toList( object );
    
    for( int k=0; k < array.size(); k++) {
      array.set( k, formatElement( array.get(k), useDefault ) );
    }
    return MakeList.toString( array, delimiter, escape );
  }

  //fastpath<spec.null,String>.
  protected String defaultString() 
  {
    return "";
  }

/// </spec.Object,String>


/// <abstract.Object,ArrayObject>

  protected abstract Object fromList( java.util.List collection );

  protected abstract java.util.ArrayList toList( Object obj );

/// </abstract.Object,ArrayObject>


/// <options>

  /**
   *  Flag indicating the internal representation of the array is
   *  a native array type
   *  If this is set and the internal array representation is actually
   *  objects, then an exception may occur.  Conversely if it's not set
   *  and you deal in naive arrays, then an exception may occur.
   *
   *  Default is false
   *
   *  @see #setUseNative
   */
  protected boolean useNative;

  public void setUseNative( boolean useNatArg ) { useNative = useNatArg; }

  /**
   *  A pair of delimiter/escape characters are used when the List is
   *  converted into a String representation.
   *
   *  @see MakeList
   *
   *  Default delim is ':', escape is '\'
   */
  protected char delimiter;
  protected char escape;
  
  /**
   *  Allows you to set the delimiter and escape character
   */
  public void setDelimiters( char delimArg, char escapeArg ) {
    if ( delimArg == escapeArg ) {
      throw new com.fenrerio.data.DataException(
        com.fenrerio.data.DataException.CODE_badequal,
        new String[] {
          messages[3],
          messages[5],
          messages[8],
          messages[7],
          messages[4],
          messages[2],
          messages[6],
          ( ""+delimArg )
        }
      );
    }
    else {
      delimiter = delimArg;
      escape    = escapeArg;
    }
  }
  
/// </options>

  //init<spec.null,null>
  private final void initDefaults()
  {
    useNative = false;
    delimiter = ':';
    escape    = '\\';
  }


/// <messages>

  /**
   *  strings used in exception details, decoded at class load time
   */

private static String [] messages = {
decode( "" ),
decode( "" ),
decode( "" ),
decode( "" ),
decode( "" ),
decode( "" ),
decode( "" ),
decode( "" ),
decode( "" ),
decode( "" )
};

  /**
   *  reverses the xor masking of a stored string
   */
  private static String decode( String encoded )
  {
    char[] chars = encoded.toCharArray();
    for( int k=0; k < chars.length; k++ ) {
      int mask;
      switch( k % 5 ) {
        case 0:  mask = 126; break;
        case 1:  mask = 30;  break;
        case 2:  mask = 38;  break;
        case 3:  mask = 53;  break;
        default: mask = 10;  break;
      }
      chars[k] = (char)( chars[k] ^ mask );
    }
    return new String( chars ).intern();
  }

}
