/*
 * Binds an absolute location path to the TargetPath it streams. Evaluation uses the same lookup as
 * the relative path: the TargetPath's current value in the carried DocContext, or "" when there is
 * none.
 */
package com.fenrerio.xmlman.tp.expr;

import com.fenrerio.xmlman.in.DocContext;
import com.fenrerio.xmlman.in.TargetPath;

import org.jaxen.expr.DefaultAbsoluteLocationPath;

/**
 * Absolute location path evaluated from its streamed TargetPath.
 *
 * @package com.fenrerio.xmlman.tp.expr
 */
public class XmlManAbsoluteLocationPath extends DefaultAbsoluteLocationPath implements LocationPath {

  public void setEvaluation( TargetPath targetPath ) { this.targetPath = targetPath; }

  public int getMatchCount( DocContext docContext ) {
    // An unbound path counts 0 matches.
    return ( null == targetPath ? 0 : targetPath.getMatchCount( docContext ) );
  }

  public Object evaluate( org.jaxen.Context context ) {
    return XmlManRelativeLocationPath.valueOf( targetPath, context );
  }


  private TargetPath targetPath;

}
