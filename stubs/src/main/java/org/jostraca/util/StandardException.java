/* Stand-in for org.jostraca.util.StandardException, outside code that cannot be had here:
 * an unchecked exception with a code (in a category), a message, arguments or another
 * object, and a cause; only the members this project calls. */
package org.jostraca.util;

public class StandardException extends RuntimeException
{
  /** Category of an error code. */
  public static class Cat {
    private String iName;
    public Cat( String pName ) { iName = pName; }
    public String toString() { return iName; }
  }

  /** Error code: a category and a short description that names its message. */
  public static class Code {
    public static final Cat CAT_system = new Cat( "system" );
    public static final Cat CAT_user   = new Cat( "user" );

    private Cat    iCat;
    private String iDesc;

    protected Code( Cat pCat, String pDesc ) {
      iCat  = pCat;
      iDesc = pDesc;
    }

    public Cat    getCat()  { return iCat; }
    public String getDesc() { return iDesc; }
  }

  private Code   iCode;
  private Object iOther;

  public StandardException() {}
  public StandardException( String pMsg ) { super( pMsg ); }
  public StandardException( Code pCode, String pMsg ) { super( pMsg ); iCode = pCode; }
  public StandardException( Code pCode ) { iCode = pCode; }
  public StandardException( Object pOther ) { iOther = pOther; }
  public StandardException( String[] pArgs ) { iOther = pArgs; }
  public StandardException( Object[] pArgs ) { iOther = pArgs; }
  public StandardException( String pMsg, Object pOther ) { super( pMsg ); iOther = pOther; }
  public StandardException( String pMsg, String[] pArgs ) { super( pMsg ); iOther = pArgs; }
  public StandardException( String pMsg, Object[] pArgs ) { super( pMsg ); iOther = pArgs; }
  public StandardException( Code pCode, String pMsg, Object pOther ) { this( pMsg, pOther ); iCode = pCode; }
  public StandardException( Code pCode, String pMsg, String[] pArgs ) { this( pMsg, pArgs ); iCode = pCode; }
  public StandardException( Code pCode, String pMsg, Object[] pArgs ) { this( pMsg, pArgs ); iCode = pCode; }
  public StandardException( Code pCode, Object pOther ) { iCode = pCode; iOther = pOther; }
  public StandardException( Code pCode, String[] pArgs ) { iCode = pCode; iOther = pArgs; }
  public StandardException( Code pCode, Object[] pArgs ) { iCode = pCode; iOther = pArgs; }
  public StandardException( Code pCode, Throwable pCause ) { super( pCause ); iCode = pCode; }
  public StandardException( Throwable pCause ) { super( pCause ); }
  public StandardException( String pMsg, Throwable pCause ) { super( pMsg, pCause ); }
  public StandardException( Code pCode, String pMsg, Throwable pCause ) { super( pMsg, pCause ); iCode = pCode; }
  public StandardException( Code pCode, Object pOther, Throwable pCause ) { super( pCause ); iCode = pCode; iOther = pOther; }
  public StandardException( Code pCode, String[] pArgs, Throwable pCause ) { super( pCause ); iCode = pCode; iOther = pArgs; }
  public StandardException( Code pCode, Object[] pArgs, Throwable pCause ) { super( pCause ); iCode = pCode; iOther = pArgs; }

  /** The message given, else the arguments or other object; then the cause. */
  public String getMessage() {
    StringBuffer sb    = new StringBuffer();
    String       msg   = super.getMessage();
    Throwable    cause = getCause();
    if( null != msg && ( null == cause || !msg.equals( cause.toString() ) ) ) {
      sb.append( msg );
    }
    else if( iOther instanceof Object[] ) {
      sb.append( TextUtil.array2text( (Object[]) iOther ) );
    }
    else if( null != iOther ) {
      sb.append( String.valueOf( iOther ) );
    }
    if( null != cause ) {
      sb.append( 0 < sb.length() ? ": " : "" ).append( cause );
    }
    return 0 < sb.length() ? sb.toString() : null;
  }

  public Code   getCode()  { return iCode; }

  /** The package whose resources hold the user messages; subclasses name theirs. */
  public String getPackage() { return getClass().getPackage().getName(); }
}
