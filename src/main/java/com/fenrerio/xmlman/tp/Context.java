package com.fenrerio.xmlman.tp;

import com.fenrerio.xmlman.in.DocContext;

import java.util.ArrayList;
import java.util.List;

import org.jaxen.ContextSupport;

/**
 * jaxen Context that also carries the DocContext of the document
 * being streamed, so that location paths can read their TargetPath values.
 *
 * @package com.fenrerio.xmlman.tp
 */
public class Context extends org.jaxen.Context {

  public void setDocContext( DocContext docContext ) { this.docContext = docContext; }
  public DocContext getDocContext() { return docContext; }

  /**
   * Duplicates this Context, keeping the DocContext.
   */
  public Context duplicate() {
    Context dupe = new Context( getContextSupport() );
    List nodes = getNodeSet();
    if( null != nodes ) {
      // The node list is copied, so changes to the duplicate's list leave this one alone.
      dupe.setNodeSet( new ArrayList( nodes ) );
    }
    dupe.setPosition( getPosition() );
    dupe.setSize( getSize() );
    // The DocContext is shared, not copied, so both read the same streamed values.
    dupe.docContext = docContext;
    return dupe;
  }


  private DocContext docContext;

  public Context( ContextSupport contextSupport ) {
    super( contextSupport );
  }

}
