package com.fenrerio.xmlman.tp.expr;

import org.jaxen.expr.DefaultXPathFactory;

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

}
