package com.fenrerio.xmlman.tp.expr;

import com.fenrerio.xmlman.in.DocContext;
import com.fenrerio.xmlman.in.TargetPath;
import com.fenrerio.xmlman.tp.Context;

import org.jaxen.expr.DefaultRelativeLocationPath;

/**
 * Relative location path evaluated from its streamed TargetPath.
 *
 * @package com.fenrerio.xmlman.tp.expr
 */
public class XmlManRelativeLocationPath extends DefaultRelativeLocationPath implements LocationPath {

  public void setEvaluation( TargetPath targetPath ) { this.targetPath = targetPath; }

  public int getMatchCount( DocContext docContext ) {
    // An unbound path counts no matches.
    return ( null == targetPath ? 0 : targetPath.getMatchCount( docContext ) );
  }

  public Object evaluate( org.jaxen.Context context ) {
    return valueOf( targetPath, context );
  }

  /**
   * The current value of the TargetPath in the DocContext carried by the context.
   */
  static Object valueOf( TargetPath targetPath, org.jaxen.Context context ) {
    Object value = null;
    // Only this library's Context carries a DocContext; any other jaxen Context, an unbound path
    // or a missing DocContext gives "".
    if( null != targetPath && context instanceof Context ) {
      DocContext docContext = ((Context)context).getDocContext();
      if( null != docContext ) {
        value = targetPath.getValue( docContext );
      }
    }
    // Null becomes "", so the enclosing expression never sees null.
    return ( null == value ? "" : value );
  }


  private TargetPath targetPath;

}
