/*
 * Evaluates a wrapped jaxen Expr against a Context and turns the result into text with
 * String.valueOf, so a null result becomes the string null.
 */
package com.fenrerio.xmlman.in;

import com.fenrerio.xmlman.XmlManagerException;
import com.fenrerio.xmlman.tp.Context;
import org.jaxen.JaxenException;
import org.jaxen.expr.Expr;

/**
 * XPath wrapper.
 * <p>
 * @internal
 */
public class XPathExpression extends ExpressionSupport {

  protected String computeValue( Context jxnCtx ) {
    String val = "";
    // XmlManagerException is rethrown as is, so the catch-all below cannot rewrap it; jaxen errors
    // keep only their message, and anything else is wrapped as an internal exception.
    try {
      val = String.valueOf( expr.evaluate( jxnCtx ) );
    } catch( XmlManagerException xe ) {
      throw xe;
    } catch( JaxenException exc ) {
      throw new XmlManagerException( XmlManagerException.CODE_xpath_err, exc.getMessage() );
    } catch( Exception e ) {
      throw new XmlManagerException( XmlManagerException.CODE_internal_exception, e );
    }
    return val;
  }
  

  private Context context;
  private Expr expr;

  public XPathExpression( Expr expr ) {
    this.expr = expr;
  }

  public String toString() { 
    StringBuffer buff = new StringBuffer( prefix );
    buff.append( expr.getText() ).append( ')' );
    return buff.toString(); 
  }


  private static String prefix = "";

}
