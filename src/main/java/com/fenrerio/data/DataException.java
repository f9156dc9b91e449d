/*
 * Gives data-layer errors a user-facing message by formatting each exception through one
 * UserMessageFormatter. toString calls getUserMessage, which calls getUserMessageFormatter. That
 * formatter is built on first use from getPackage() plus ENDSUFFIX, then shared by every instance.
 * The constructors only pass their arguments to DataBaseException.
 */
package com.fenrerio.data;

import com.fenrerio.data.in.DataBaseException;
import com.fenrerio.data.in.DataBaseException.Code;

import org.jostraca.util.UserMessageFormatter;

public class DataException extends DataBaseException {

    // Suffix appended to the package name to locate the user message resources
    private static String ENDSUFFIX = obfuscate();

    /**
     * Static and null until the first getUserMessageFormatter call, so one formatter serves all
     * DataException instances.
     */
    private static UserMessageFormatter userMessageFormatter = null;

    /**
     * Gives logging and string concatenation the same formatted text as getUserMessage.
     */
    public String toString() {
        return getUserMessage();
    }

    public String getUserMessage() {
        return getUserMessageFormatter().format(this);
    }

    public UserMessageFormatter getUserMessageFormatter() {
        // Only the first call builds the formatter; later calls reuse it even if getPackage()
        // would return something else.
        if (null == userMessageFormatter) {
            userMessageFormatter = new UserMessageFormatter(getPackage()+ENDSUFFIX);
        }
        return userMessageFormatter;
    }

    // Decodes the embedded suffix with a repeating five-key XOR
    private static String obfuscate() {
      char[] ca = "".toCharArray();
      int    j  =  ca.length;
      for( int cnt=0; cnt < j; cnt++ ){
        // The key depends on the position mod 5, so index 7 gives 7 % 5 = 2 and uses '#'. Indexes
        // 3 and 4 share key 25.
        switch( (cnt%5) ){
          case 0: ca[cnt] = (char)(ca[cnt] ^ 7); break;
          case 1: ca[cnt] = (char)(ca[cnt] ^ 124); break;
          case 2: ca[cnt] = (char)(ca[cnt] ^ '#'); break;
          case 3: ca[cnt] = (char)(ca[cnt] ^ 25); break;
          default: ca[cnt] = (char)(ca[cnt] ^ 25); break;
        }
      }
      // Interning returns the canonical pooled instance of the result.
      return new String(ca).intern();

    }



    /* ====================================================================
     * Constructors                 ***/
    public DataException() {
        super();
    }

    /**
     * Each constructor forwards its arguments unchanged; formatting happens only when the message
     * is requested.
     */
    public DataException(Code code) {
        super(code);
    }

    public DataException(Code code, Object obj) {
        super(code,obj);
    }

    public DataException(Code code, String userMessage) {
        super(code,userMessage);
    }

    public DataException(Code code, String userMessage,
                             Throwable throwable) {
        super(code,userMessage,throwable);
    }

    public DataException(Code code, String[] arr ) {
        super(code,arr);
    }

    public DataException(Code code, Throwable throwable) {
        super(code,throwable);
    }

    public DataException(Code code, String[] arr,
                             Throwable throwable) {
        super(code,arr,throwable);
    }

    public DataException(Throwable throwable) {
        super(throwable);
    }

}
