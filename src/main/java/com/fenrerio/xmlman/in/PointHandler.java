/*
 * Passes each start and end point of the document to the registered TargetPaths and keeps the
 * shared DocContext's tree and Context in step. A start point first descends the tree and points
 * the Context at the new node, then collects results from each active path. An end point lets
 * active paths finish, then deactivates or clears them, and then ascends the tree. Both setters
 * must run, directly or through the two-argument constructor, before any point is handled.
 */
package com.fenrerio.xmlman.in;

import com.fenrerio.xmlman.tp.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jostraca.util.Internal;
import org.jostraca.util.ListUtil;

/**
 * Forwards Points to component TargetPaths.
 */

public class PointHandler
{
  private ArrayList targetPaths;
  private DocContext docContext;

  public void setTargetPaths( List targetPaths_ ) {
    // Copies into a new list, so later changes to the caller's list do not affect this handler.
    this.targetPaths = new ArrayList();

    targetPaths.addAll( (List) Internal.null_arg( targetPaths_ ) );
  }

  public void setDocContext( DocContext docContext ) {
    this.docContext = (DocContext) Internal.null_arg( docContext );
  }

  public List handlePoint( StartPoint sp ) {
    TreeContext t = docContext.getTreeContext();
    // Descending first makes the new node and its position visible to the Context and to each
    // path.
    t.descend( sp );

    Context context = docContext.getContext();
    context.setPosition( t.getPosition() );
    context.setNodeSet( ListUtil.make( t.getContextNode() ) );
    context.setDocContext( docContext );

    List returnList = new ArrayList();

    for( Iterator i = targetPaths.iterator(); i.hasNext(); ) {
      TargetPath targetPath = (TargetPath) i.next();

      if( targetPath.active( docContext ) ) {
        List targetResult = targetPath.handleStartPoint( sp, docContext );

        if( null != targetResult ) {
          returnList.addAll( targetResult );
        }
      }
    }

    return returnList;
  }

  public void handlePoint( EndPoint ep ) {
    TreeContext t = docContext.getTreeContext();

    for( int i = 0; i < targetPaths.size(); i++ ) {
      TargetPath targetPath = (TargetPath) targetPaths.get( i );

      if( targetPath.active( docContext ) ) {
        targetPath.handleEndPoint( ep, docContext );
      }
    }

    // A separate pass, so each active path sees the end point before any path is deactivated or
    // cleared.
    for( int i = 0; i < targetPaths.size(); i++ ) {
      TargetPath targetPath = (TargetPath) targetPaths.get( i );

      if( targetPath.requiresDeactivation( docContext ) ) {
        targetPath.deactivate( docContext );
      }

      if( targetPath.requiresClear( docContext ) ) {
        targetPath.clear( docContext );
      }
    }

    // Ascending last lets the paths see the ending element's depth; the Context position is then
    // set back from the parent level.
    t.ascend( ep );
    docContext.getContext().setPosition( t.getPosition() );
  }

  public PointHandler() {}

  public PointHandler( List targetPaths, DocContext docContext ) {
    setTargetPaths( targetPaths );
    setDocContext( docContext );
  }
}
