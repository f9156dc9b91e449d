/*
 * Lets jaxen evaluate XPath over TreeNode objects. Only a TreeNode counts as an element, and its
 * namespace, local name and qualified name come from its NameInfo; any other object gets empty
 * strings. There are no attributes, namespaces, text, comments, processing instructions or
 * documents, so those tests are false and their values are empty. parseXPath binds expressions to
 * this navigator, so the node tests and axes below decide what they can match.
 */
package com.fenrerio.xmlman.in;

import org.jaxen.BaseXPath;
import org.jaxen.DefaultNavigator;
import org.jaxen.UnsupportedAxisException;
import org.jaxen.XPath;
import org.jaxen.saxpath.SAXPathException;
import org.jaxen.util.AncestorAxisIterator;
import org.jaxen.util.AncestorOrSelfAxisIterator;
import org.jaxen.util.DescendantAxisIterator;
import org.jaxen.util.DescendantOrSelfAxisIterator;
import org.jaxen.util.FollowingAxisIterator;
import org.jaxen.util.FollowingSiblingAxisIterator;
import org.jaxen.util.PrecedingAxisIterator;
import org.jaxen.util.PrecedingSiblingAxisIterator;
import org.jaxen.util.SelfAxisIterator;

import java.util.Iterator;

/**
 * {@link DefaultNavigator} implementation to support XPath tests.
 *
 * @package com.fenrerio.xmlman.in
 */
public class XmlManNavigator extends DefaultNavigator {

  /**
   * An object that is not a TreeNode yields an empty namespace rather than an error.
   */
  public String getElementNamespaceUri( Object obj )    {   String ns = "";
                                                            if( obj instanceof TreeNode ) 
                                                              ns = ((TreeNode)obj).getName().getNamespaceURI();
                                                            return ns; }
  /**
   * Returns NameInfo's local name; getElementQName below returns its qualified name instead.
   */
  public String getElementName( Object obj )            {   String en = "";
                                                            if( obj instanceof TreeNode ) 
                                                              en = ((TreeNode)obj).getName().getLocalName();
                                                            return en; }
  public String getElementQName( Object obj )           {   String qn = "";
                                                            if( obj instanceof TreeNode ) 
                                                              qn = ((TreeNode)obj).getName().getQName();
                                                            return qn; }    
  /**
   * Attribute names are empty because the attribute axis below never yields anything.
   */
  public String getAttributeNamespaceUri( Object obj )  {   return ""; }
  public String getAttributeName( Object obj )          {   return ""; }
  public String getAttributeQName( Object obj )         {   return ""; }


  public boolean isDocument( Object obj )               {   return false; }
  /**
   * Any TreeNode is an element, whatever its depth, including the nameless root and text nodes.
   */
  public boolean isElement( Object obj )                {   boolean e = false; 
                                                            if( obj instanceof TreeNode )
                                                              e = true;
                                                            return e; }
  public boolean isAttribute( Object obj )              {   return false; }
  public boolean isNamespace( Object obj )              {   return false; }
  public boolean isComment( Object obj )                {   return false; }
  public boolean isText( Object obj )                   {   return false; }
  public boolean isProcessingInstruction( Object obj )  {   return false; }




  public String getCommentStringValue( Object obj )     {   return ""; }
  /**
   * Uses the object's toString; for a TreeNode that is its value alone, so a node holding 42 gives
   * 42 and one with no value gives an empty string. Only a null object maps to empty here.
   */
  public String getElementStringValue( Object obj )     {   String esv = "";
                                                            if( obj != null ) {
                                                              esv = String.valueOf( obj );
                                                            }
                                                            return esv; }
  public String getAttributeStringValue( Object obj )   {   return ""; }
  public String getNamespaceStringValue( Object obj )   {   return ""; }
  public String getTextStringValue( Object obj )        {   return ""; }

  /**
   * Namespace prefixes are always empty, matching the empty namespace axis.
   */
  public String getNamespacePrefix( Object obj )        {   return ""; }



  /**
   * Child, parent, attribute and namespace axes are always empty, since this navigator gives no
   * way to reach a TreeNode's parent or children.
   */
  public Iterator getChildAxisIterator( Object contextNode )
          throws UnsupportedAxisException                 {   return new NoneIterator(); }

  /**
   * Jaxen's stock iterator is handed this navigator, so it moves between nodes only through the
   * axis methods defined here.
   */
  public Iterator getDescendantAxisIterator( Object contextNode )
          throws UnsupportedAxisException                 {   return new DescendantAxisIterator(contextNode,this); }

  public Iterator getParentAxisIterator( Object contextNode )
          throws UnsupportedAxisException                 {   return new NoneIterator(); }

  public Iterator getAncestorAxisIterator( Object contextNode )
          throws UnsupportedAxisException                 {   return new AncestorAxisIterator(contextNode,this); }

  public Iterator getFollowingSiblingAxisIterator( Object contextNode )
          throws UnsupportedAxisException                 {   return new FollowingSiblingAxisIterator(contextNode,this);}

  public Iterator getPrecedingSiblingAxisIterator( Object contextNode )
          throws UnsupportedAxisException                 {   return new PrecedingSiblingAxisIterator(contextNode,this);}

  /**
   * Following and preceding axes likewise rely on this navigator for movement.
   */
  public Iterator getFollowingAxisIterator( Object contextNode )
          throws UnsupportedAxisException                 {   return new FollowingAxisIterator(contextNode,this);}

  public Iterator getPrecedingAxisIterator( Object contextNode )
          throws UnsupportedAxisException                 {   return new PrecedingAxisIterator(contextNode,this);}

  public Iterator getAttributeAxisIterator( Object contextNode ) 
          throws UnsupportedAxisException                 {   return new NoneIterator(); }

  public Iterator getNamespaceAxisIterator( Object contextNode )
          throws UnsupportedAxisException                 {   return new NoneIterator(); }

  /**
   * The self axis needs no navigator; it yields just the context node.
   */
  public Iterator getSelfAxisIterator( Object contextNode )
          throws UnsupportedAxisException                 {   return new SelfAxisIterator( contextNode ); }

  public Iterator getDescendantOrSelfAxisIterator( Object contextNode )
          throws UnsupportedAxisException                 {   return new DescendantOrSelfAxisIterator(contextNode,this); }

  public Iterator getAncestorOrSelfAxisIterator( Object contextNode )
          throws UnsupportedAxisException                 {   return new AncestorOrSelfAxisIterator(contextNode,this); }
  

  /**
   * Iterator over no items.
   *
   * @package com.fenrerio.xmlman.in 
   */
  public class NoneIterator implements Iterator {
    /**
     * Always empty: hasNext is false, next returns null and remove does nothing.
     */
    public boolean hasNext() { return false; }
    public Object next() { return null; }
    public void remove() { }
  }


  /**
   * Create a XmlMan-specific {@link XPath} expression.
   */
  public XPath parseXPath ( String xpathExpr ) throws SAXPathException {
    // Each expression gets a BaseXPath tied to this navigator, so TreeNode contexts are read
    // through the methods above.
    return new BaseXPath( xpathExpr, this );
  }

}
