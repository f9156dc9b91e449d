/*
 * Builds a reflective map from a bean class's field names to its one-argument setters and
 * zero-argument getters, then converts single field values between strings and bean values.
 * Constructors fill the per-instance converters map first, with caller-supplied entries, then set
 * the delimiters, and finally call setBeanClass, whose introspect pass registers each accessor and
 * gives each field a StringConverter chosen by type from the static converterTypes table.
 * setStringValue parses text through parseValue and invokes the setter. getStringValue invokes the
 * getter and formats the result through formatValue. Failures surface as DataException, with
 * message parts taken from the static messages table.
 */
package com.fenrerio.data;

import com.fenrerio.data.sc.*;
import com.fenrerio.data.sc.TypeArrayStringConverter;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.jostraca.util.Internal;

/**
*
* This helps convert to and from bean <-> String collections.
*
*/

public class BeanSpec {

///////////////////////////////////////////////////////
//
// Statics
//
/////////////////////////////////////////////////////


    private static String[] messages =  {
        xorDecode( toXoredChars( "" ) ),
        xorDecode( toXoredChars( "" ) ),
        xorDecode( toXoredChars( "" ) ),
        xorDecode( toXoredChars( "" ) ),
        xorDecode( toXoredChars( "" ) ),
        xorDecode( toXoredChars( "" ) ),
        xorDecode( toXoredChars( "" ) ),
        xorDecode( toXoredChars( "" ) ),
        xorDecode( toXoredChars( "" ) ),
        xorDecode( toXoredChars( "" ) ),
        xorDecode( toXoredChars( "" ) ),
        xorDecode( toXoredChars( "" ) ),
        xorDecode( toXoredChars( "" ) ),
        xorDecode( toXoredChars( "" ) ),
        xorDecode( toXoredChars( "" ) ),
        xorDecode( toXoredChars( "" ) ),
        xorDecode( toXoredChars( "" ) ),
        xorDecode( toXoredChars( "" ) ),
        xorDecode( toXoredChars( "" ) ),
        xorDecode( toXoredChars( "" ) ),
        xorDecode( toXoredChars( "" ) ),
        xorDecode( toXoredChars( "" ) ),
        xorDecode( toXoredChars( "" ) ),
        xorDecode( toXoredChars( "" ) ),
        xorDecode( toXoredChars( "" ) ),
        xorDecode( toXoredChars( "" ) ),
    };

    static {

      // Static initializers run in textual order, so this block runs after the messages array is
      // built. converterTypes and nativeTypes are declared further down with no initializer, so
      // these assignments stand; adding "= null" at those declarations would run after this block
      // and wipe both tables.
      converterTypes = new HashMap();
      nativeTypes    = new HashMap();

      // the type names come from the classes themselves
      BeanSpec.converterTypes.put( String.class.getName(), StringStringConverter.class );
      // Keys are Class.getName() values, so the primitive and the wrapper each get an entry, "int"
      // and "java.lang.Integer", both mapped to the same converter class.
      BeanSpec.converterTypes.put( int.class.getName(), IntegerStringConverter.class );
      BeanSpec.converterTypes.put( Integer.class.getName(), IntegerStringConverter.class );
      BeanSpec.converterTypes.put( long.class.getName(), LongStringConverter.class );
      BeanSpec.converterTypes.put( Long.class.getName(), LongStringConverter.class );
      BeanSpec.converterTypes.put( short.class.getName(), ShortStringConverter.class );
      BeanSpec.converterTypes.put( Short.class.getName(), ShortStringConverter.class );
      BeanSpec.converterTypes.put( float.class.getName(), FloatStringConverter.class );
      BeanSpec.converterTypes.put( Float.class.getName(), FloatStringConverter.class );
      BeanSpec.converterTypes.put( double.class.getName(), DoubleStringConverter.class );
      BeanSpec.converterTypes.put( Double.class.getName(), DoubleStringConverter.class );
      // Array keys are JVM binary names, for example "[I" for int[] and "[Ljava.lang.Integer;" for
      // Integer[]. These match what registerConverter reads from cls.getName().
      BeanSpec.converterTypes.put( int[].class.getName(), IntegerArrayStringConverter.class );
      BeanSpec.converterTypes.put( Integer[].class.getName(), IntegerArrayStringConverter.class );
      BeanSpec.converterTypes.put( long[].class.getName(), LongArrayStringConverter.class );
      BeanSpec.converterTypes.put( Long[].class.getName(), LongArrayStringConverter.class );
      BeanSpec.converterTypes.put( short[].class.getName(), ShortArrayStringConverter.class );
      BeanSpec.converterTypes.put( Short[].class.getName(), ShortArrayStringConverter.class );
      BeanSpec.converterTypes.put( float[].class.getName(), FloatArrayStringConverter.class );
      BeanSpec.converterTypes.put( Float[].class.getName(), FloatArrayStringConverter.class );
      BeanSpec.converterTypes.put( String[].class.getName(), StringArrayStringConverter.class );

      // Only primitive array names are listed here. registerConverter checks only whether a key is
      // present, and for these keys it switches the converter to native arrays; the stored value
      // is never read.
      BeanSpec.nativeTypes.put( int[].class.getName(), "" );
      BeanSpec.nativeTypes.put( long[].class.getName(), "" );
      BeanSpec.nativeTypes.put( short[].class.getName(), "" );
      BeanSpec.nativeTypes.put( float[].class.getName(), "" );

    }

///////////////////////////////////////////////////////
//
// Accessors
//
/////////////////////////////////////////////////////

    public Class getBeanClass() { return this.beanClass; }


//////////////////////////////////////////////
//
// Bean <-> String Helpers
//
/////////////////////////////////////////////
    /**
    * You use these with a bean instance that matches this
    * BeanSpec.
    */

    public void setStringValue( Object obj, String field, String val, boolean useDefault ) {

      Method meth = null;
      Object bval = null;

      try {

         // A field with no registered setter is skipped silently, with no exception and no change
         // to obj.
         if ( this.setters.containsKey( field ) ) {

           // Conversion runs before the invocation, so a converter failure surfaces as its own
           // DataException and the setter is never called.
           bval = parseValue( field, val, useDefault );
           meth = (java.lang.reflect.Method) this.setters.get( field );
	   // When the field has no converter, bval is a String, so a setter taking another type throws
	   // IllegalArgumentException, reported below as CODE_invoke_method. An exception thrown
	   // inside the setter arrives as InvocationTargetException and falls to the generic branch.
	   meth.invoke( obj, new Object[] { bval } );

         }

      } catch ( DataException ex ) {

        // Rethrown unchanged so that codes set by parseValue are not rewrapped as
        // CODE_internal_exception by the Exception branch.
        throw ex;

      } catch( IllegalArgumentException ex ) {

        // meth is still null if the failure came before the lookup, so the message uses the
        // messages[2] placeholder in place of a method name.
        throw new DataException(       
                       DataException.CODE_invoke_method,
                       new String[] { messages[1], obj+"", messages[0], (meth == null)? messages[2] : meth.getName(), messages[3], bval+"" }, 
                       ex 
        );

      } catch( Exception ex ) {

        throw new DataException( DataException.CODE_internal_exception, ex );

      }

    }

    /**
    * You use these with a bean instance that matches this
    * BeanSpec.  Null values get turned into the empty string BTW.
    */
    public String getStringValue( Object obj, String field, boolean useDefault ) {

      Method meth = null;

      try {

        // A field with no registered getter yields "" rather than null.
        String val  = "";

         if ( this.getters.containsKey( field ) ) {
           meth = (java.lang.reflect.Method) this.getters.get( field );
           Object bval = meth.invoke( obj, new Object[] { } );
           // If the field has no converter, formatValue turns a null bval into "" and anything
           // else into its toString().
           val = formatValue( field, bval, useDefault );
         }

	 return val;

      } catch ( DataException ex ) {

        throw ex;

      } catch( IllegalArgumentException ex ) {

        throw new DataException(       
                       DataException.CODE_invoke_method,
                       new String[] { messages[1], obj+"", messages[0], (meth == null)? messages[2] : meth.getName(), messages[3],"" }, 
                       ex 
        );

      } catch( Exception ex ) {

        throw new DataException( DataException.CODE_internal_exception, ex );

      }

    }

//////////////////////////////////////////////
//
// HELPERS OO
//
/////////////////////////////////////////////

    public String toString() {

      // Calls getName() on beanClass, so the spec must have a class set, which the no-arg
      // constructor does not do.
      StringBuffer bs = new StringBuffer();

        bs.append( messages[10] );

        bs.append( new StringBuffer().append( messages[13] ).append( this.beanClass.getName() ).toString() );
        bs.append( new StringBuffer().append( messages[12] ).append( this.converters ).toString() );
        bs.append( new StringBuffer().append( messages[14] ).append( this.setters ).toString() );
        bs.append( new StringBuffer().append( messages[15] ).append( this.getters ).toString() );
        bs.append( new StringBuffer().append( messages[11] ).append( this.escapeChar ).append( this.delimiter ).toString() );

        bs.append( new StringBuffer().append("").append("" ).toString() );

      return bs.toString();

    }

///////////////////////////////////////////////////////
//
// Setup + Initialize
//
/////////////////////////////////////////////////////

    // {field:StringConverter, ...}
    protected HashMap converters;

    // {field:Method(set), ...}
    protected HashMap setters;

    // {field:Method(get), ...}
    protected HashMap getters;

    // delimiter default :, escape char default \
    protected char delimiter;
    protected char escapeChar;

    /**
    * This will hold the resolution of the class and all the related
    * accessors.
    */
    protected Class beanClass;


    /**
    * This sets in the list of String Converters to use to
    * convert to/from the Bean values.  This is for
    * field <-> StringConverter mappings where the fields are
    * known to be different from the default type.  The Map is copied.
    */
    protected void setConverters( Map converters ) {

      // The caller's map is copied, so later changes to it do not reach this spec.
      // registerConverter skips fields already present here, so these entries win over the type
      // table, and constructors call this before setBeanClass.
      this.converters = new HashMap( (Map)Internal.null_arg( converters ) );

    }


    protected void setDelimiters( char delimiter, char escapeChar ) {

      // Equal characters are rejected with CODE_badequal, and the offending delimiter is placed
      // last in the message parts. Both fields then keep their previous values.
      if (delimiter == escapeChar)
         throw new DataException( DataException.CODE_badequal,
            new String[] { messages[23], messages[24],
              messages[22], messages[21], messages[20], messages[19],
              messages[8], ""+delimiter
         });

      // Only converters created after this call read these values. That is why constructors call
      // this before setBeanClass.
      this.delimiter   = delimiter;
      this.escapeChar  = escapeChar;

    }

    /**
    * This is used to extract the class metrics needed
    * for conversion on the fly.
    */
    protected void setBeanClass( Class beanClass ) {

      // introspect runs at once. It rebuilds setters and getters but keeps the converters map, so
      // calling this again keeps converters registered earlier.
      this.beanClass = (Class) Internal.null_arg( beanClass );

      // save these for reflection
      this.introspect();

    }

/////////////////////////////////////////
//
// reflection help
//
//
// - Used to set as much as possible the
//   conversion Objects.  Fields which map
//   to getter/setters that do something other
//   than set/get in the signature are ignored.
//
// - Anything that is not supported by the converterTypes
//   value gets no converter.
//
////////////////////////////////////////
 
    protected void introspect() {

      this.setters           = new HashMap();
      this.getters           = new HashMap();

      // getDeclaredMethods returns only methods declared by this class, including non-public ones
      // and none inherited, in no particular order.
      Method               meths[]    = this.beanClass.getDeclaredMethods();
      String               name       = null;

      // create the lists
      for ( int c = 0; c < meths.length; c++ ) {

        Method mx = meths[c];
        name = mx.getName();

        // The two checks are independent. A name matching either test is handed to the matching
        // register method, which applies its own shape test.
        if ( name.startsWith( messages[25] ) )  {
              registerSetter(name,mx);
        }
        if ( name.startsWith( messages[4] ) || name.startsWith( messages[5] ) ) {
              registerGetter(name,mx);
        }


      }

    }


    protected void registerSetter( String name, Method mx ) {

      Class params[] = mx.getParameterTypes();

      // setX(x)
      if ( 1 != params.length || 3 >= name.length() )
        return;

      // For setAge(int), fname is "Age". A name of three characters or fewer, or a method without
      // exactly one parameter, is skipped. Overloads that map to the same fname overwrite each
      // other in setters in iteration order, while the converter is kept from the first one seen.
      String fname = name.substring( 3 );

      this.setters.put( fname, mx );
      this.registerConverter( fname, params[0] );

    }

    protected void registerGetter( String name, Method mx ) {

      Class params[]  = mx.getParameterTypes();
      Class ret       = mx.getReturnType();

      // getX() | isX()
      if ( params.length != 0 || void.class == ret )
        return;

      // A name matching neither prefix, or only the bare prefix, keeps its full name as the field
      // name.
      String fname = name;
      if ( fname.startsWith( messages[4] ) && 3 < fname.length() )
        fname = fname.substring(3);
      else if ( fname.startsWith( messages[5] ) && 2 < fname.length() )
        fname = fname.substring(2);

      this.getters.put( fname, mx );
      // The converter is picked by return type. registerConverter ignores fields that already have
      // one, so whichever of the setter and the getter is met first decides the field's converter.
      this.registerConverter( fname, ret );

    }

    protected void registerConverter( String fname, Class cls ) {

      String tname = cls.getName();

      // arrays are looked up by their class name, as the table keys them

      if ( this.converters.containsKey( fname ) || !converterTypes.containsKey( tname ) )
        return;

      // csc is non-null here because containsKey passed and the table holds only classes.
      Class csc = (Class) converterTypes.get( tname );
      StringConverter sc = null;

      try {

        // This needs an accessible no-arg constructor. Any failure to instantiate becomes
        // CODE_newinstance, with the converter class name in the message.
        sc = (StringConverter) csc.newInstance();

      } catch( Exception e ) {
        throw new DataException(
           DataException.CODE_newinstance,
           new String[] {
              messages[17], ""+((csc == null)? messages[16] : csc.getName())
           }, e 
        );
      }

      // array converters need more set up
      if ( this.nativeTypes.containsKey( tname ) )
        ((TypeArrayStringConverter)sc).setUseNative( true );

      // Array converters capture the instance's delimiter and escape char at creation time; later
      // calls to setDelimiters do not update them.
      if ( sc instanceof TypeArrayStringConverter )
        ((TypeArrayStringConverter)sc).setDelimiters( this.delimiter, this.escapeChar );

      this.converters.put( fname, sc );

    }

    protected Object parseValue( String field, String val, boolean useDefault ) {

      Object bval = null;

      if ( this.converters.containsKey(field) ) {

        StringConverter sc = (StringConverter) this.converters.get( field );

        try {

          // A DataException thrown by the converter is passed up as is. Any other exception is
          // wrapped as CODE_sc_object, with the field, the input text and the converter class.
          bval = sc.makeObject( val, useDefault );

        } catch( Exception ex ) {

          // rethrow DataException as is
          if ( ex instanceof DataException )
             throw (DataException) ex;

          throw new DataException(
             DataException.CODE_sc_object,
             new String[] {
               messages[9], field, messages[8], val, messages[7]
               , ""+( (sc==null)?messages[6]:sc.getClass().getName() )
             } , ex
          );

        }

      } else {

        // With no converter, null input becomes "" and any other text passes through unchanged as
        // the bean value.
        bval = (null == val)? "" : val;

      }

      return bval;

    }

    protected String formatValue( String field, Object bval, boolean useDefault ) {

      String rstr = null;

      if ( this.converters.containsKey(field) ) {

        StringConverter sc = (StringConverter) this.converters.get( field );

        try {

          rstr = sc.makeString( bval,  useDefault );

        } catch( Exception ex ) {

          if ( ex instanceof DataException )
            throw (DataException) ex;

          throw new DataException(
             DataException.CODE_sc_string,
             new String[] {
                messages[9], field, messages[8], bval+"", messages[7]
                , ""+((sc==null)? messages[6]:sc.getClass().getName())
             } , ex
          );

        }

      } else {

        // Mirrors parseValue: with no converter, null becomes "" and anything else uses its own
        // toString().
        rstr = (null == bval)? "" : bval.toString();

      }

      return rstr;

    }

///////////////////////////////////////////////////////
//
// STATIC HELPERS
//
/////////////////////////////////////////////////////

    // {typename:StringConverter class, ...}
    protected static HashMap converterTypes;

    // Type names whose array converters are set to use native arrays
    protected static HashMap nativeTypes;

///////////////////////////////////////////////////////
//
// Constructors
//
/////////////////////////////////////////////////////

    private final void initDefaults() {

      // After this, converters, setters and getters are empty and beanClass is null. With only the
      // no-arg constructor, setStringValue and getStringValue find no accessors and return or
      // change nothing.
      this.converters    = new HashMap();
      this.beanClass     = null;
      this.setters       = new HashMap();
      this.getters       = new HashMap();
      this.delimiter     = ':';
      this.escapeChar    = '\\';

    }

    public BeanSpec() {

      initDefaults();

    }

    public BeanSpec( Class beanclz ) {

      initDefaults();
      this.setBeanClass( beanclz );

    }

    public BeanSpec( Class beanclz, char delimiter, char escapeChar ){

      initDefaults();
      // Delimiters go first so that array converters created during introspection receive them.
      this.setDelimiters( delimiter, escapeChar );
      this.setBeanClass( beanclz );

    }

    public BeanSpec( Class beanclz, Map converters ) {

      initDefaults();
      this.setConverters( converters );
      this.setBeanClass( beanclz );

    }

    public BeanSpec( Class beanclz, Map converters, char delimiter, char escapeChar ) {

      initDefaults();
      // Converters come before the class so caller entries take precedence, and delimiters before
      // the class so array converters see them.
      this.setConverters( converters );
      this.setDelimiters( delimiter, escapeChar );
      this.setBeanClass( beanclz );

    }

    private static char[] toXoredChars( String str ) {
        // Only a one-character input is altered, by XOR with 0x63. Any other length comes back as
        // its plain character array.
        char[] chars = str.toCharArray();
        if ( chars.length == 1 )
            chars[0] = (char)( chars[0] ^ 0x63 );
        return chars;
    }


    private static String xorDecode( char[] chars ) {
        int len = chars.length;
        // Each character is XORed in place with one of five keys, chosen by its index modulo 5, so
        // the key pattern repeats every five characters. The result is interned, so equal messages
        // share one String instance.
        for( int c = 0; c < len; c++ ) {
            char ch = chars[c];
            switch ( c % 5 ) {
                case 0: ch = (char)( ch ^ 0x76 ) ; break ; //v
                case 1: ch = (char)( ch ^ 0x29 ) ; break ; //)
                case 2: ch = (char)( ch ^ 0x5c ) ; break ; //\
                case 3: ch = (char)( ch ^ 0x19 ) ; break ;
                default: ch = (char)( ch ^ 0x63 ) ; //c
            }
            chars[c] = ch;
        }
        return new String( chars ).intern();
    }

}
