package com.fenrerio.xmlman.tp.expr;

import com.fenrerio.xmlman.in.DocContext;
import com.fenrerio.xmlman.in.TargetPath;

/**
 * jaxen location path whose value is the one of a streamed TargetPath.
 *
 * @package com.fenrerio.xmlman.tp.expr
 */
public interface LocationPath extends org.jaxen.expr.LocationPath {

  /**
   * Binds this path to the TargetPath whose value it evaluates to.
   */
  public void setEvaluation( TargetPath targetPath );

  public int getMatchCount( DocContext docContext );

}
