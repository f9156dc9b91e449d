/*
 * Supplies the public conversion entry points of StringConverter, each of which calls a protected
 * hook that subclasses implement: parseObject, defaultObject, formatString or defaultString. A
 * DataException thrown by a hook passes through unchanged. Any other exception is wrapped in a new
 * DataException whose code names the failed operation and whose details hold the input and the
 * concrete class name.
 */
package com.fenrerio.data.sc;

import com.fenrerio.data.DataException;

/**
 *  Provide basis implementation of a StringConverter object
 */
public abstract class StringConverterSupport
  implements
    StringConverter
{

/// <spec.String,Object>
  
  //method<spec.String,Object>.
  public Object makeObject( String rep, boolean useDefault ) {
    Object object = null;
    try {
      object = parseObject( rep, useDefault );
    }
    catch( com.fenrerio.data.DataException nestedEx ) {
      // Rethrown as is, so that a code chosen deeper down, such as the null-input code, is not
      // replaced by the generic one below.
      throw nestedEx;
    }
    catch( Exception ex ) {
      // The original exception is not attached; only rep and the runtime class name reach the
      // details. For example, a NumberFormatException for "abc" surfaces as CODE_sc_object
      // carrying "abc".
      throw new com.fenrerio.data.DataException( 
        com.fenrerio.data.DataException.CODE_sc_object,
        new String[] { messages[0], 
          rep,
          messages[1],
          getClass().getName()
        }
      );
    }
    return object;
  }
  
  //method<spec.null,Object>.
  public Object makeDefaultObject() {
    Object object = null;
    try {
      object = defaultObject();
    }
    catch( com.fenrerio.data.DataException nestedEx ) {
      throw nestedEx;
    }
    catch( Exception ex ) {
      throw new com.fenrerio.data.DataException( 
        com.fenrerio.data.DataException.CODE_sc_def_obj,
        new String[] { messages[1],
          getClass().getName()
        }
      );
    }
    return object;
  }
  
  //abstract<spec.String,Object>.
  protected abstract Object parseObject( String rep, boolean useDefault )
    throws Exception;
    
  //abstract<spec.null,Object>.
  protected abstract Object defaultObject()
    throws Exception;
    

/// </spec.String,Object>


/// <spec.Object,String>
  
  //method<spec.Object,String>.
  public String makeString( Object object, boolean useDefault ) {
    String rep = null;
    try {
      rep = formatString( object, useDefault );
    }
    catch( com.fenrerio.data.DataException nestedEx ) {
      throw nestedEx;
    }
    catch( Exception ex ) {
      rep = messages[2];
      String objAsString = null;
      // String.valueOf calls the object's toString, which may itself throw; in that case its
      // message stands in for the value in the details.
      try {
        objAsString = String.valueOf( object );
      }
      catch( Exception fEx ) {
        objAsString = fEx.getMessage();
      }
      throw new com.fenrerio.data.DataException( 
        com.fenrerio.data.DataException.CODE_sc_string,
        new String[] { messages[0], 
          objAsString,
          messages[1],
          getClass().getName()
        }
      );
    }
    return rep;
  }
  
  //method<spec.null,String>.
  public String makeDefaultString() {
    String rep = null;
    try {
      rep = defaultString();
    }
    catch( com.fenrerio.data.DataException nestedEx ) {
      throw nestedEx;
    }
    catch( Exception ex ) {
      throw new com.fenrerio.data.DataException( 
        com.fenrerio.data.DataException.CODE_sc_def_str,
        new String[] { messages[1],
          getClass().getName()
        }
      );
    }
    return rep;
  }
  
  //abstract<spec.Object,String>.
  protected abstract String formatString( Object object, boolean useDefault )
    throws Exception;
    
  //abstract<spec.null,String>.
  protected abstract String defaultString()
    throws Exception;
    

/// </spec.Object,String>


/// <messages>

  /**
   *  strings used in exception details, decoded at class load time
   */

private static String [] messages = {
decode( "" ),
decode( "" ),
decode( "" )
};

  /**
   *  reverses the xor masking of a stored string
   */
  private static String decode( String encoded )
  {
    // Each character is XORed with one of five masks chosen by its position modulo 5; for example,
    // index 7 uses the third mask. Because XOR is its own inverse, the same routine undoes the
    // masking.
    char[] chars = encoded.toCharArray();
    for( int k=0; k < chars.length; k++ ) {
      int mask;
      switch( k % 5 ) {
        case 0:  mask = 31;  break;
        case 1:  mask = 40;  break;
        case 2:  mask = 59;  break;
        case 3:  mask = 2;   break;
        default: mask = 105; break;
      }
      chars[k] = (char)( chars[k] ^ mask );
    }
    // Interned, so equal decoded strings share one instance.
    return new String( chars ).intern();
  }

}
