package com.fenrerio.xmlman.tp.expr;

import org.jaxen.JaxenException;
import org.jaxen.expr.DefaultXPathFactory;
import org.jaxen.expr.Step;

/**
 * jaxen XPathFactory whose location paths can be bound to streamed TargetPaths.
 * Given to jaxen's JaxenHandler, so that jaxen's parser yields them.
 *
 * @package com.fenrerio.xmlman.tp.expr
 */
public class XmlManXPathFactory extends DefaultXPathFactory {

  public org.jaxen.expr.LocationPath createRelativeLocationPath() {
    return new XmlManRelativeLocationPath();
  }

  public org.jaxen.expr.LocationPath createAbsoluteLocationPath() {
    return new XmlManAbsoluteLocationPath();
  }

  /**
   * jaxen names the any-name test <code>*</code>; the paths know it as the empty name.
   */
  public Step createNameStep( int axis, String prefix, String localName ) throws JaxenException {
    // For example foo:* reaches the paths as prefix foo with an empty local name; other names pass
    // through unchanged.
    return super.createNameStep( axis, prefix, "*".equals( localName ) ? "" : localName );
  }

}
