/*
 * Represents one step of a parsed path: its name in local, prefixed and qualified forms, type and
 * test codes, a continue-after-match flag, and an optional Condition that acts as its predicate.
 * match and clearPredicateSubPaths pass the work to that condition, and a part without one matches
 * any PartContext. PathPart.NONE is the shared sentinel for an absent part.
 */
package com.fenrerio.xmlman.in;

import java.util.Map;

/**
 * Wrapper for a single element in a path.
 * Handles predicates.
 */

public class PathPart {

  /**
   * test is CoreDef.NAME unless a constructor is given another value.
   */
  private int type;
  private int test;

  public int getType() { return type; }
  public int getTest() { return test; }

// Principal name

  private String localName;

// Principal namespace

  private String prefix;
  private String qName;
  private String namespaceURI;

  private boolean continueAfterMatch;

  private Condition condition;

  /**
   * Leaves namespaceURI unchanged when the prefix is not in the map.
   */
  public void resolveURI( Map uriMap ) {
    if( uriMap.containsKey( prefix ) ) {
      namespaceURI = (String) uriMap.get( prefix );
    }
  }

  public void setContinueAfterMatch( boolean continueAfterMatch ) {
    this.continueAfterMatch = continueAfterMatch;
  }

  public boolean getContinueAfterMatch() {
    return continueAfterMatch;
  }

  /**
   * Copies every field except the condition, so the copy matches unconditionally.
   */
  public PathPart unconditionalDuplicate() {
    PathPart pp = new PathPart();

    pp.localName = localName;
    pp.prefix = prefix;
    pp.qName = qName;
    pp.namespaceURI = namespaceURI;

    pp.type = type;
    pp.test = test;

    pp.continueAfterMatch = continueAfterMatch;

    return pp;
  }

  public String getLocalName() { return localName; }

  public String getPrefix() { return prefix; }
  public String getQName() { return qName; }
  public String getNamespaceURI() { return namespaceURI; }

  public void setCondition( Condition condition ) {
    this.condition = condition;
  }

  public Condition getCondition() {
    return condition;
  }

  public void clearPredicateSubPaths( DocContext docContext ) {
    if( null != condition ) {
      condition.clearSubPaths( docContext );
    }
  }

  public boolean match( PartContext pc, DocContext docContext ) {
    return condition == null ? true : condition.isMatch( pc, docContext );
  }

  public String toString() {

    return new StringBuffer( type+( continueAfterMatch ? "" : "" )+':' )
      .append( qName )
      .append(  ( null==condition ? "" : ""+condition ) )
      .append( '>' ).toString();
  }

// Constructors

// For NONE constant
  private static String noneName;

  /**
   * Names start as empty strings rather than null.
   */
  private final void reset() {
    localName = "";
    prefix = "";
    qName = "";
    namespaceURI = "";
    continueAfterMatch = false;
  }

  private PathPart() {
    reset();
  }

  public PathPart( String localName, int type ) {
    reset();

    this.localName = localName;
    this.prefix = "";
    this.qName = this.localName;

    this.type = type;
    this.test = CoreDef.NAME;
  }

  public PathPart( String localName, int type, int test ) {
    reset();

    this.localName = localName;
    this.prefix = "";
    this.qName = this.localName;

    this.type = type;
    this.test = test;
  }

  /**
   * With prefix a and local name b, qName is a:b; when doNamespaces is false, localName also
   * becomes a:b, so matching uses the prefixed name.
   */
  public PathPart( String localPart, String prefix, int type, int test, boolean doNamespaces ) {
    reset();

    localName = localPart;
    this.prefix = prefix;

    this.type = type;
    this.test = test;

    // A null or empty prefix gives a qName equal to the local name.
    if( null == this.prefix || this.prefix.length() == 0 ) {
      qName = localName;
    }
    else {
      qName = this.prefix+":"+localName;
    }

    if( !doNamespaces ) {
      localName = qName;
    }
  }

  static {
    char[] decoded = ("").toCharArray();
    int length = decoded.length;
    int key;
    for( int i = 0; length > i; i++ ) {
      char c = decoded[i];
      switch (i % 5) {
        case 0: key = 87; break;
        case 1: key = 20; break;
        case 2: key = 35; break;
        case 3: key = 127; break;
        default: key = 75; break;
      }
      decoded[i] = (char) (c ^ key);
    }
    noneName = new String(decoded).intern();
  }
  /**
   * Declared after the static block because static initializers run in textual order, so noneName
   * is set before NONE is built.
   */
  public static final PathPart NONE = new PathPart( noneName, CoreDef.NONE );
}
