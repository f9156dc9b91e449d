/*
 * Tracks how far one TargetPath has been matched against the start and end points of a document.
 * descend and ascend move partPosition along the path's parts, keep searchPart and parentPart in
 * step, and keep one PartContext per position; descend reuses or appends these, and ascend leaves
 * them in place. The start handleTarget sets the value once the target element is reached, and the
 * end variant finishes text gathered by a TextAppender. clear and revokeValue reset the value or
 * step it back. The copy constructor starts a fresh context at another depth from the parts
 * matched so far.
 */
package com.fenrerio.xmlman.in;

import com.fenrerio.xmlman.XmlManagerException;
import com.fenrerio.xmlman.tp.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.jostraca.util.ListUtil;

/**
 * Private implementation, holds state information.
 */

public
class PathContext
{

// Fields

  private boolean namespaceAware;

  /**
   * Depth this context starts from. It is 0 until setStartDepth or the copy constructor sets it,
   * and setStartDepth uses that 0 to skip shifting on its first call.
   */
  private int startDepth;
  /**
   * Index of the path part now searched for, -1 until the first descend; it indexes both
   * partContexts and the TargetPath's parts.
   */
  private int partPosition;
  /**
   * Depth of the current match, -1 when there is none; clear and ascend reset it.
   */
  private int matchDepth;

  /**
   * Parts at partPosition-1 and partPosition; hasParent and hasSearch treat null and PathPart.NONE
   * alike as absent.
   */
  private PathPart parentPart;
  private PathPart searchPart;

  /**
   * One-shot flag: the next clear call only resets it and skips clearing.
   */
  private boolean ignoreClear;

  /**
   * Collects element text for text targets; each text-target start replaces it, and getValue and
   * the end handleTarget read it.
   */
  private TextAppender textAppender;

  /**
   * The target value, plus the value before the last start handleTarget that replaced it, so
   * revokeValue can step back once.
   */
  private Object value;
  private Object previousValue;
  /**
   * One PartContext per part position reached; entries survive ascend so a later descend to the
   * same position reuses them.
   */
  private List partContexts;
  private PartContext partContext;

  /**
   * Matches for the current part; within this class only an attribute hit in handleTarget
   * increments it.
   */
  private int matchCount;

  /**
   * Per-instance number taken from the static counter and shown by toString.
   */
  private int serial;
  private static int instanceCount;

// Methods

  public void descend( TargetPath p,
                       int matchDepth,
                       DocContext docContext )
  {
    TreeContext tree = docContext.getTreeContext();

    // Before moving on, record in the current part's entry the node just matched, the given match
    // depth and the tree position, so conditions and getParentMatchDepth can read them later.
    if( partContext != null ) {
      partContext.getContext().setNodeSet( ListUtil.make( tree.getContextNode().duplicate() ) );
      
      partContext.setMatchDepth( matchDepth );
      partContext.setPosition( tree.getPosition() );
    }

    int nextPos = partPosition + 1;
    // Past the last part the position stays put, and only the record above is updated.
    if( nextPos < p.getNumParts() ) {

      // Reuse the entry left by an earlier descend to this position, or else append one; entries
      // are only ever added one at a time, so in the else case nextPos equals the list size.
      if( nextPos < partContexts.size() ) {
        partContext = (PartContext) partContexts.get( nextPos );
      }
      else {
        partContext = new PartContext( nextPos );
        partContexts.add( partContext );
      }

      // The new part is searched among children, so its start depth is one below the current tree
      // depth (tree depth 2 gives 3), and its position restarts at 1.
      partContext.setStartDepth( tree.getDepth() + 1 );
      partContext.setContext( docContext.getContext().duplicate() );
      partContext.setPosition ( 1 );

      // Shift the window: the old search part becomes the parent.
      parentPart = searchPart;
      searchPart = p.getPathPartAt( nextPos );

      partPosition = nextPos;
    }
  }

  public void ascend( TargetPath p )
  {
    // Steps back one part; at position 0 nothing changes. From position 2, for example, search
    // becomes part 1, parent becomes part 0 and partContext becomes entry 1. Match state is reset,
    // but deeper entries stay in partContexts.
    int prevPos = partPosition-1;
    if( -1 < prevPos ) {
      searchPart = parentPart;
      parentPart = ( prevPos > 0 ? p.getPathPartAt( prevPos - 1 ) : PathPart.NONE );
      partContext = (PartContext) partContexts.get( prevPos > 0 ? prevPos : 0 );

      partPosition = prevPos;

      matchCount = 0;
      matchDepth = -1;
    }
  }

  public void clearPredicateSubPaths( DocContext docContext )
  {
    if( null != searchPart ) {
      searchPart.clearPredicateSubPaths( docContext );
    }
  }

  public int getMatchCount()
  {
    return matchCount;
  }

  public void incrementMatchCount()
  {
    ++matchCount;
  }

  public void setIgnoreClear( boolean ignoreClear )
  {
    this.ignoreClear = ignoreClear;
  }

  /**
   * Resets match state unless a one-shot ignoreClear is pending; absolute paths keep their value
   * across clears, and relative ones drop it.
   */
  public void clear( TargetPath p )
  {
    if( ignoreClear ) {
      ignoreClear = false;
    }
    else {

      matchCount = 0;
      matchDepth = -1;

      if( !p.isAbsolute() ) {
        clearValue();
      }
    }
  }

  /**
   * Goes back only one step: previousValue itself stays, so repeated calls leave the same value.
   */
  public void revokeValue( TargetPath p )
  {
    value = previousValue;
  }


  /**
   * Shifts the current part's start depth by the same amount as this context's. With startDepth 3,
   * a part start of 5 and a new depth of 7, the part start becomes 9; while startDepth is still 0
   * nothing is shifted.
   */
  public void setStartDepth( int depth )
  {
    if( null != partContext && 0 < startDepth ) {
      // the part searched for moves with the context's start
      partContext.setStartDepth( partContext.getStartDepth() + depth - startDepth );
    }
    startDepth = depth;
  }

  public int getPartPosition()
  {
    return partPosition;
  }

  /**
   * Match depth that descend stored for the part before the current one; -1 at position 0 or when
   * there is no such entry.
   */
  public int getParentMatchDepth()
  {
    return partPosition > 0 && partPosition < partContexts.size() ?
              ((PartContext) partContexts.get( partPosition - 1 ) ).getMatchDepth() : -1;
  }

  /**
   * Reads the current part's own entry, and gives -1 before any part exists.
   */
  public int getSearchMatchDepth()
  {
    return -1 < partPosition && partPosition < partContexts.size() ?
              ((PartContext) partContexts.get( partPosition ) ).getMatchDepth() : -1;
  }

  public int getSearchStartDepth()
  {
    return -1 < partPosition && partPosition < partContexts.size() ?
              ((PartContext) partContexts.get( partPosition ) ).getStartDepth() : -1;
  }

  public PathPart getParent()
  {
    return parentPart;
  }

  public boolean hasParent()
  {
    return !( PathPart.NONE == parentPart || null == parentPart );
  }

  public PathPart getSearch()
  {
    return searchPart;
  }

  public boolean hasSearch()
  {
    return !( PathPart.NONE == searchPart || null == searchPart );
  }

  /**
   * True while another part follows; in the other case getChild returns NONE.
   */
  public boolean hasChild( TargetPath p )
  {
    return( partPosition+1 < p.getNumParts() );
  }

  public PathPart getChild( TargetPath p )
  {
    int nextPosition = partPosition + 1;

    return ( nextPosition >= p.getNumParts() ? PathPart.NONE : p.getPathPartAt( nextPosition ) );
  }

  public void setMatchDepth( int depth )
  {
    matchDepth = depth;
  }

  public int getMatchDepth()
  {
    return matchDepth;
  }

  public int getStartDepth()
  {
    return startDepth;
  }

  /**
   * While a text target is still open (its node not yet fixed), the value is refreshed from the
   * text gathered so far, so a read mid-element sees partial text; fixed nodes and other values
   * are returned as stored.
   */
  public Object getValue( TargetPath tp  )
  {
    if( value instanceof TreeNode && !((TreeNode) value).isFixed() ) {

      if( tp.hasTextInfo() ) {

        if( null != textAppender ) {

          value = valueFromText( textAppender.getText() );

        }
      }
    }
    return value;
  }

  public void clearValue()
  {
    value = null;
    previousValue = null;
  }

  /**
   * Null before any part exists, as for a path with no parts.
   */
  public Context getContext()
  {
    return (null == partContext ? null : partContext.getContext() );
  }

  public TextAppender getTextAppender()
  {
    return textAppender;
  }

  /**
   * Chooses what the target yields from the path's kind, checked in order: attribute, text,
   * namespace, else the first node of the current part's node set.
   */
  public void handleTarget( TargetPath targetPath, StartPoint sp, int depth, DocContext d )
  {
    try {
      String valueStr = null;

      if( targetPath.hasAttribute() ) {

        NameInfo ni = targetPath.getAttrNameInfo();
        ni = sp.findAttribute( ni );

        // If the element lacks the attribute, value and count stay unchanged, but matchDepth is
        // still set below.
        if( null != ni ) {

          valueStr = sp.getAttributeValue( ni );
          TreeNode n = new TreeNode( ni, depth, sp.getLang() );
          n.setValue( valueStr );

          previousValue = value;
          value = n;

          incrementMatchCount();
        }
      }
      else if( targetPath.hasTextInfo() ) {

        // A new appender per start replaces any earlier one; the node starts empty and is filled
        // from the appender by getValue and the end handleTarget.
        textAppender = new TextAppender( targetPath.getTextInfo(),
                                         partContext,
                                         d.getContext() );

        TreeNode n = new TreeNode( sp.getName(), depth, sp.getLang() );
        n.setValue( "" );

        previousValue = value;
        value = n;

      }
      else if( targetPath.hasNamespace() ) {

        // The value is the namespace URI of the element's own name.
        valueStr = sp.getName().getNamespaceURI();
        TreeNode n = new TreeNode( sp.getName(), depth, sp.getLang() );
        n.setValue( valueStr );

        previousValue = value;
        value = n;
      }
      else {
// Use the first node in the current context
        if( null != partContext ) {
          // This branch does not save previousValue, so a later revokeValue goes back to an older
          // value; an empty node set leaves value as it was.
          List ns = partContext.getContext().getNodeSet();
          if( ns.size() > 0 ) {
            value = ns.get( 0 );
          }
        }
      }

      // Reached by every branch that did not throw, even when no attribute was found.
      matchDepth = depth;
    }
    catch( Exception e ) {
      // Any failure is rethrown with the element's name and the original exception as cause.
      throw new XmlManagerException( XmlManagerException.CODE_target_start,
                                     new String[]{ stringTable[7], sp.getName().toString() }, e );
    }
  }

  /**
   * Completes a text target. The full text becomes the value and is marked fixed, so getValue
   * stops refreshing it. The text is also copied into the first node of the part's node set when
   * that node exists and is a TreeNode. Other path kinds need no end step here.
   */
  public void handleTarget( TargetPath targetPath, EndPoint ep  )
  {
    if( targetPath.hasTextInfo() ) {

      if( null != textAppender ) {

        String text = textAppender.getText();
        Object finalValue = valueFromText( text );
        ((TreeNode) finalValue).setFixed( true );

        value = finalValue;

        if( null != partContext ) {
          List ns = partContext.getContext().getNodeSet();
          if( ns.size() > 0 ) {
            Object contextValue = ns.get( 0 );
            if( contextValue instanceof TreeNode ) {
              ( (TreeNode) contextValue).setValue( text );
            }
          }
        }
      }
    }
  }

  /**
   * True only if each stored part context satisfies its part's condition, stopping at the first
   * failure. Entries kept from deeper positions after ascend are checked too, and an empty list
   * gives true.
   */
  public boolean matchConditions( TargetPath p, DocContext d )
  {
    boolean result = true;

    for( ListIterator i = partContexts.listIterator(); i.hasNext(); ) {

      PartContext pc = (PartContext) i.next();

      PathPart part = p.getPathPartAt( pc.getPartPosition() );

      boolean m = part.match( pc, d );

      if( !m ) {
        result = false;
        break;
      }
    }

    return result;
  }

  /**
   * Updates an existing TreeNode in place and returns it, so holders of that node see the text
   * too; otherwise builds a new node using namespaceAware.
   */
  private final Object valueFromText( String text )
  {
    Object result = null;
    if (value instanceof TreeNode) {
    	TreeNode.class.cast(this.value).setValue(text);
    	result = this.value;
    }
    else {
    	result = new TreeNode( text, namespaceAware );
    }
    return result;
  }

  /**
   * Gives each instance the next serial; both constructors call it.
   */
  private final void reset() {
    ignoreClear = false;
    matchCount = 0;
    serial = instanceCount++;
  }

// Constructors

  public PathContext( TargetPath p,
                      int depth,
                      DocContext docContext )
  {
    reset();

    matchDepth = -1;

    partContexts = new ArrayList();
    partContext = null;
    // Starting at -1 lets descend move to part 0; since partContext is still null, descend records
    // nothing first.
    partPosition = -1;

    namespaceAware = docContext.getNamespaceAware();

    if( p.getNumParts() > 0 ) {
      descend( p, depth, docContext );
    }
    else {
      // A path with no parts has no search or parent part, and partContext stays null.
      parentPart = PathPart.NONE;
      searchPart = PathPart.NONE;
    }
  }

  /**
   * Copies pc's position and parts and duplicates its part contexts up to partPosition. Value,
   * text appender and match count start fresh, and entries beyond partPosition are not copied.
   */
  public PathContext( int startDepth, PathContext pc )
  {
    reset();

    matchDepth = -1;

    this.startDepth = startDepth;

    this.namespaceAware = pc.namespaceAware;
    this.partPosition = pc.partPosition;
    this.parentPart = pc.parentPart;
    this.searchPart = pc.searchPart;
    this.partContexts = new ArrayList();

    for( int i = 0; i <= partPosition; i++ ) {
      PartContext dupPartContext = ((PartContext) pc.partContexts.get( i ) ).duplicate();
      partContexts.add( dupPartContext );
      // Ends at the entry for partPosition, and stays null if pc had not started.
      partContext = dupPartContext;
    }
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer( stringTable[2]+ serial +':' );

    // Newlines in the value are replaced so the output stays on one line.
    sb.append( (stringTable[3]+value).replace('\n', '~') );
    sb.append( stringTable[0]+partPosition );
    sb.append( stringTable[5]+startDepth );
    sb.append( stringTable[6]+matchDepth );
    sb.append( stringTable[1]+matchCount );
    sb.append( stringTable[4]+partContexts );

    sb.append( "" );

    return sb.toString();
  }

  /**
   * Labels for toString and for the error in handleTarget, filled once by the static block below.
   */
  private static java.lang.String[] stringTable;

  static {
    java.lang.String[] table = new java.lang.String[8];
    char[] decoded;
    int i;
    int length;
    int key;
    char c;
    java.lang.String tmp;
    decoded = ("").toCharArray();
      length = decoded.length;
      for( i = 0; length > i; i++ ) {
        c = decoded[i];
          switch (i % 5) {
            case 0: key = 39; break;
            case 1: key = 91; break;
            case 2: key = 108; break;
            case 3: key = 115; break;
            default: key = 114; break;
          }
          decoded[i] = (char) (c ^ key);
      };
      tmp = new java.lang.String(decoded);
      table[0] = tmp.intern();
    decoded = ("").toCharArray();
      length = decoded.length;
      for( i = 0; length > i; i++ ) {
        c = decoded[i];
          switch (i % 5) {
            case 0: key = 39; break;
            case 1: key = 91; break;
            case 2: key = 108; break;
            case 3: key = 115; break;
            default: key = 114; break;
          }
          decoded[i] = (char) (c ^ key);
      };
      tmp = new java.lang.String(decoded);
      table[1] = tmp.intern();
    decoded = ("").toCharArray();
      length = decoded.length;
      for( i = 0; length > i; i++ ) {
        c = decoded[i];
          switch (i % 5) {
            case 0: key = 39; break;
            case 1: key = 91; break;
            case 2: key = 108; break;
            case 3: key = 115; break;
            default: key = 114; break;
          }
          decoded[i] = (char) (c ^ key);
      };
      tmp = new java.lang.String(decoded);
      table[2] = tmp.intern();
    decoded = ("").toCharArray();
      length = decoded.length;
      for( i = 0; length > i; i++ ) {
        c = decoded[i];
          switch (i % 5) {
            case 0: key = 39; break;
            case 1: key = 91; break;
            case 2: key = 108; break;
            case 3: key = 115; break;
            default: key = 114; break;
          }
          decoded[i] = (char) (c ^ key);
      };
      tmp = new java.lang.String(decoded);
      table[3] = tmp.intern();
    decoded = ("").toCharArray();
      length = decoded.length;
      for( i = 0; length > i; i++ ) {
        c = decoded[i];
          switch (i % 5) {
            case 0: key = 39; break;
            case 1: key = 91; break;
            case 2: key = 108; break;
            case 3: key = 115; break;
            default: key = 114; break;
          }
          decoded[i] = (char) (c ^ key);
      };
      tmp = new java.lang.String(decoded);
      table[4] = tmp.intern();
    decoded = ("").toCharArray();
      length = decoded.length;
      for( i = 0; length > i; i++ ) {
        c = decoded[i];
          switch (i % 5) {
            case 0: key = 39; break;
            case 1: key = 91; break;
            case 2: key = 108; break;
            case 3: key = 115; break;
            default: key = 114; break;
          }
          decoded[i] = (char) (c ^ key);
      };
      tmp = new java.lang.String(decoded);
      table[5] = tmp.intern();
    decoded = ("").toCharArray();
      length = decoded.length;
      for( i = 0; length > i; i++ ) {
        c = decoded[i];
          switch (i % 5) {
            case 0: key = 39; break;
            case 1: key = 91; break;
            case 2: key = 108; break;
            case 3: key = 115; break;
            default: key = 114; break;
          }
          decoded[i] = (char) (c ^ key);
      };
      tmp = new java.lang.String(decoded);
      table[6] = tmp.intern();
    decoded = ("").toCharArray();
      length = decoded.length;
      for( i = 0; length > i; i++ ) {
        c = decoded[i];
          switch (i % 5) {
            case 0: key = 39; break;
            case 1: key = 91; break;
            case 2: key = 108; break;
            case 3: key = 115; break;
            default: key = 114; break;
          }
          decoded[i] = (char) (c ^ key);
      };
      tmp = new java.lang.String(decoded);
      table[7] = tmp.intern();
    stringTable = table;
    // Serial numbers start from 0.
    instanceCount = 0;
  }
}
