/*
 * Matches one compiled path expression, held as a list of PathPart steps, against the start and
 * end points of a document walk. All per-document matching state is kept in a TargetPathState that
 * the DocContext holds for each instance, so one object can track several paths in play at once.
 * The object itself holds only structure: its parts, its attribute, namespace and text flags, a
 * parent path, sub-paths kept in a SubPathManager, and precursor paths. Callers reset or activate
 * a path and then feed it handleStartPoint and handleEndPoint; matches move the PathContext down
 * and up the parts, run triggers, and activate and complete sub-paths. splitOnDescend breaks a
 * path at its descend steps into a chain of linked sub-paths.
 */
package com.fenrerio.xmlman.in;

import com.fenrerio.xmlman.tp.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jostraca.util.Internal;

public class TargetPath {

  /**
   * Shared across all instances; each constructor call and each piece made by splitOnDescend takes
   * the next value, so the first instance number handed out is 1.
   */
  private static int sInstanceCounter=0;
  private boolean iIsTopLevel;
  private boolean iIsRecord;
  private boolean iDefaultActivation;
  private boolean iHasAttr;
  private boolean iHasNamespace;
  private TextInfo iTextInfo;
  private NameInfo iAttrNameInfo;
  /**
   * PathPart steps; splitOnDescend removes entries from the front, so after a split this path
   * keeps only the trailing steps.
   */
  private List iPartList;
  /**
   * Cached size of iPartList, kept in step by the constructor and splitOnDescend; a value of zero
   * changes matching in isMatch, handleStartPoint, handleEndPoint and deactivate.
   */
  private int iNumParts;
  private String iName;
  private boolean iIsAbsolute;
  private boolean iHasAbsoluteParent;

  /**
   * Holds the paths that are activated when this path makes a start match and completed when it
   * makes an end match.
   */
  private SubPathManager iSubPathManager;
  /**
   * Set only for pieces of a split; conditionsMatch walks this chain so a piece matches only when
   * every earlier piece does.
   */
  private TargetPath iParentPath;

  /**
   * Paths that activate and deactivate together with this one.
   */
  private List iPrecursors; 

  private String iDocContextPrefix;
  private String iDocContextName;

  /**
   * Identity number used in toString and getInstanceNum; splitOnDescend assigns it directly to new
   * pieces.
   */
  public int iInstanceNum;


  /**
   * Each descend or descend-or-self step at index i moves the first i+1 steps into a new path, and
   * the scan restarts on what is left. Example: steps [A, B(descend), C, D(descend), E] give piece
   * one [A,B] and piece two [C,D], and this keeps [E]. The result is [piece one, piece two, this],
   * each linked to the one before as parent and registered in its sub-path manager. If no descend
   * step is found, the list holds only this, unchanged.
   */
  public List splitOnDescend() {

    List<TargetPath> pathlist = new ArrayList<TargetPath>();
    boolean splitting = false;

    TargetPath path = null;
    // The last step is never tested, so a descend step at the end never leaves this with no steps.
    for( int i = 0; i< this.iPartList.size()-1; i++ ) {
      int type = ((PathPart)this.iPartList.get(i)).getType();


      if( CoreDef.DESCENDORSELF == type 
          || CoreDef.DESCEND == type ) 
      {
        splitting = true;

        TargetPath next = new TargetPath();
        pathlist.add( next );

        next.iInstanceNum = ++sInstanceCounter;


        next.iDefaultActivation = false;
        // Only the first piece takes over default activation; later pieces are activated through
        // the previous piece's sub-path manager.
        if( this.iDefaultActivation && null == path ) {
          next.iDefaultActivation = true;
        }

        // Pieces carry no attribute, namespace or text info; those stay with this, which ends up
        // as the final link.
        next.iTextInfo = null;
        next.iHasAttr = false;
        next.iHasNamespace = false;

        next.iIsTopLevel = false;
        // Only the first piece begins where the whole path began, so only it inherits top-level
        // and absolute.
        if( null == path ) {
          next.iIsTopLevel = this.iIsTopLevel;
        }
        next.iIsAbsolute = false;
        if( null == path ) {
          next.iIsAbsolute = this.iIsAbsolute;
        }
        next.iHasAbsoluteParent = false;
        // Absoluteness passes down the chain: a piece counts as having an absolute parent if the
        // previous piece is absolute or itself has one.
        if( null != path && (path.iIsAbsolute||path.iHasAbsoluteParent) ) {
          next.iHasAbsoluteParent = true;
        }


        next.iPartList = new ArrayList();
        for( int j = 0; j<= i; j++ ) {
          // Removing index 0 i+1 times shrinks this.iPartList, which is why the index must
          // restart.
          next.iPartList.add(this.iPartList.remove(0));
        }

        next.iNumParts = next.iPartList.size();

        next.iName = buildName( next.iPartList, next.iHasAttr, next.iAttrNameInfo,next.iIsAbsolute );


        next.iDocContextPrefix = "";
        next.iDocContextName = makeDocContextName( next.iDocContextPrefix, next.iName );

        // Each piece gets its own manager with an empty prefix, and is added to the previous
        // piece's manager so that activation flows along the chain.
        next.iSubPathManager = new SubPathManager(next.iDocContextPrefix);
        if( null != path ) {
          path.iSubPathManager.addPath(next);
          next.iParentPath = path; 
        }


        // The precursors move to the first piece because activation of the chain starts there;
        // later pieces get fresh empty lists.
        if( null == path ) {
          next.iPrecursors = this.iPrecursors;
        }
        else {
          next.iPrecursors = new ArrayList();
        }

        path = next;

        // restart the scan on the remaining parts
        i=-1;
      }
    }

    // After a split this becomes the final link: it is not absolute, not top-level and not
    // default-activated, and its name is rebuilt from the remaining steps.
    if( splitting ) {
      this.iNumParts = this.iPartList.size();

      this.iIsAbsolute = false;
      this.iIsTopLevel = false;
      this.iHasAbsoluteParent = false;
      if( path.iIsAbsolute||path.iHasAbsoluteParent ) {
        this.iHasAbsoluteParent = true;
      }

      this.iDefaultActivation = false;

      this.iName = buildName( this.iPartList, this.iHasAttr, this.iAttrNameInfo,this.iIsAbsolute );

      // This keeps its own sub-path manager, so sub-paths from the constructor stay attached to
      // the last link.
      path.iSubPathManager.addPath(this);
      this.iParentPath = path; 
      this.iPrecursors = new ArrayList();
    }
    pathlist.add(this);


    return pathlist;
    
  }



  /**
   * If it's an element that can have text E.g. <b>...</b> then it 
   * gets resolved here: paths without attribute, namespace or
   * TextInfo get a default TextInfo.
   */
  public void resolveTextInfo() {
    if( !this.iHasNamespace && !this.iHasAttr && 
        !hasTextInfo() ) 
    {
      setTextInfo(new TextInfo(TextInfo.CONCAT_DESCEND)); 
    }
  }


  public void setIsRecord( boolean truth ) { 
    this.iIsRecord= truth;
  }
  
  public boolean hasParentPath() { 
    boolean has = false;
    if( null != this.iParentPath ) {
      has = true;
    }

    return has;
  }

  public TargetPath getParentPath() { 
    return this.iParentPath; 
  }




  public boolean hasAttribute() { return this.iHasAttr; }

  public NameInfo getAttrNameInfo() { return this.iAttrNameInfo; }

  public boolean hasTextInfo() { 
    boolean has = false;
    if( null != this.iTextInfo ) {
      has = true;
    }

    return has;
  }


  public void setTextInfo( TextInfo textinfo ) { this.iTextInfo = textinfo; }
  public TextInfo getTextInfo() { return this.iTextInfo; }

  public boolean hasNamespace() { return this.iHasNamespace; }


  /**
   * Is it an absolute path: it starts at /
   *
   * Note: value is also set for the first subpath of a split.
   */
  public boolean isAbsolute() { return this.iIsAbsolute; }

  /**
   * If this is a subpath, whether its parent subpath is absolute
   * or itself has an absolute parent.
   */
  public boolean hasAbsoluteParent() { return this.iHasAbsoluteParent; }

  public boolean isTopLevel() { return this.iIsTopLevel; }

  
  /**
   * Recomputes the doc-context name from the new prefix and passes the prefix on to the sub-path
   * manager, so the two names stay in step.
   */
  public void setDocContextPrefix( String docContextPrefix ) {
    this.iDocContextPrefix = Internal.null_arg(docContextPrefix);
    this.iDocContextName = makeDocContextName( this.iDocContextPrefix, this.iName );
    if( null != this.iSubPathManager ) {
      this.iSubPathManager.setDocContextPrefix( this.iDocContextPrefix );
    }
  }



  /**
   * Triggers are stored per DocContext, and the same trigger is not added twice; the trigger's
   * target path is set on every call, even when it was already present.
   */
  public void addTrigger( DocContext c, Trigger trigger ) {
    List<Trigger> triggers = c.getState(this).triggers;
    if( !triggers.contains( trigger ) ) {
      triggers.add( trigger );
    }
    trigger.setTargetPath( this );
  }

  public void removeTrigger( DocContext c, Trigger trigger ) {
    c.getState(this).triggers.remove( trigger );
  }


  /**
   * Creates the manager on demand for paths built with the no-argument constructor, which does not
   * create one.
   */
  public void addSubPath( TargetPath path ) {
    if( null == this.iSubPathManager ) {
      this.iSubPathManager = new SubPathManager(this.iDocContextPrefix);
    }
    this.iSubPathManager.addPath( path );
  }



  public String getName() { return this.iName; }
  public String getDocContextName() { return this.iDocContextName; }


  public boolean active( DocContext c ) {
    return c.getState(this).active;
  }


  /**
   * Pushes a fresh PathContext at tallydepth, not in-play, before marking the path active, so
   * matching starts from that depth.
   */
  public void activate( int tallydepth, DocContext c ) {


    pushContext( tallydepth, false, c );


    c.getState(this).active=true;


    // Precursors are activated recursively at the same depth, except an absolute precursor that is
    // already active, which is left as it is.
    for( Iterator<TargetPath> i = this.iPrecursors.iterator(); i.hasNext();  ) {
      TargetPath nextpath = i.next();

      if( nextpath.isAbsolute() && nextpath.active(c) ) {
      }
      else {
        nextpath.activate( tallydepth, c );
      }
    }

    
  }


  /**
   * Sub-paths and then precursors are deactivated before this path's own state changes.
   */
  public void deactivate( DocContext c ) {

    TargetPathState state = c.getState(this);

    if( null != this.iSubPathManager ) {
      this.iSubPathManager.deactivate(c);
    }


    for( Iterator<TargetPath> i = this.iPrecursors.iterator(); i.hasNext();  ) {
      TargetPath nextpath = i.next();
      nextpath.deactivate(c);
    }

    // The path stays active only if earlier contexts are saved on the stack. Example: with one
    // saved context, active becomes true and the pop below restores it, leaving the stack empty.
    boolean active = false;
    if( state.parts.size() > 0 ) {
      active = true;


    }

    state.active = active;



    popPathContext(c);


    // A path with no steps ends inactive whatever the stack held.
    if( 0 == iNumParts ) {
      state.active = false;
    }

    state.deactivationRequired = false;
  }



  public void setRequiresDeactivation( DocContext c, boolean truth ) {
    c.getState(this).deactivationRequired = truth;
  }

  public boolean requiresDeactivation( DocContext c ) {
    return c.getState(this).deactivationRequired;
  }


  /**
   * Sets the clear flag here and passes it through the sub-path manager together with this path
   * and a debug tag made from sText[2] plus the caller's text.
   */
  public void setFullRequiresClear( DocContext c, boolean truth, String debug ) {
    c.getState(this).clearRequired = truth;
    if( null != this.iSubPathManager ) {
      this.iSubPathManager.setRequiresClear( 
        c, 
        truth, 
        this, 
        sText[2]+debug 
      );
    }
  }

  public boolean requiresClear( DocContext c ) {

    TargetPathState state = c.getState(this);


    return state.clearRequired;

  }



  /**
   * Drops the current context and every saved one, then restores default activation; a
   * default-active path is activated again at tally depth 1.
   */
  public void reset( DocContext c ) {

    TargetPathState state = c.getState(this);



    state.pathContext=null;
    state.parts.clear();

    state.active = this.iDefaultActivation;



    if( state.active ) {
      activate( 1, c ); 
    }

  }


  /**
   * With no current context only the flag is reset.
   */
  public void clear( DocContext c ) {

    TargetPathState state = c.getState(this);

    if( null != state.pathContext ) {
      state.pathContext.clear(this);
    }

    c.getState(this).clearRequired = false; 

  }

  public void setDefaultActivation( boolean truth ) {
    this.iDefaultActivation = truth;
  }

  public boolean getDefaultActivation() {
    return this.iDefaultActivation;
  }


  /**
   * State is held in the DocContext, so that one instance
   * can represent multiple 'in-play' paths.
   */
  public List handleStartPoint( StartPoint startpoint, DocContext c ) {


    
    TargetPathState state = c.getState(this);

    TreeContext treecontext = c.getTreeContext();




    boolean haschild = state.pathContext.hasChild(this);

    List textappenders = null;

    int treedepth = treecontext.getDepth();

    PathPart part = state.pathContext.getSearch();

    int type = part.getType();

    Internal.null_state( state.pathContext );

    // On a match, a child, namespace or descend step either completes the path through
    // handleStartMatch when the context reports no further child step, or moves the context down
    // to the next step. Descend steps pass true so that a continuous search can push a nested
    // in-play context. Any other step type matters only for a path with no steps: it is handled
    // once and the path turns inactive. The result is null unless handleStartMatch ran.
    if( isMatch( startpoint, state.pathContext, treedepth ) ) {

      if( CoreDef.CHILD == type || 
          CoreDef.NAMESPACE == type ) 
      {
        if( !haschild ) {
          textappenders = handleStartMatch( startpoint, c, false );
        }
        else {

          state.pathContext.descend( this, treedepth, c );
        }
      }
      else if( CoreDef.DESCEND == type ) {
        if( !haschild ) {
          textappenders = handleStartMatch( startpoint, c, true );
        }
        else {

          state.pathContext.descend( this, treedepth, c );
        }
      }
      else if( CoreDef.DESCENDORSELF == type ) {
        if( !haschild ) {
          textappenders = handleStartMatch( startpoint, c, true );
        }
        else {
          state.pathContext.descend( this, treedepth, c );
        }
      }
      else {
        if( 0 == iNumParts ) {
          textappenders = handleStartMatch( startpoint, c, false );
          state.active = false;
        }
      }
      
    }


    return textappenders;
  }


  /**
   * Returns true only when the end point closes the current match, meaning it sits at the match
   * depth and its name matches the step, or the path has no steps; that case runs handleEndMatch.
   * An end point at the parent match depth instead moves the context back up one step. Predicate
   * sub-paths are cleared in both cases.
   */
  public boolean handleEndPoint( EndPoint endpoint, DocContext c ) {

    
    TargetPathState state = c.getState(this);


    TreeContext treecontext = c.getTreeContext();


    Internal.null_state( state.pathContext );

    PathPart part = state.pathContext.getSearch();
    int searchtype = part.getType();




    int parentMatchDepth = state.pathContext.getParentMatchDepth();
    int prevSearchMatchDepth = state.pathContext.getSearchMatchDepth();
    int matchDepth = state.pathContext.getMatchDepth();
    int prevSearchStartDepth = state.pathContext.getStartDepth();



    int treeDepth = treecontext.getDepth();


    boolean parentmatch = false;
    boolean resolved = false;
    boolean matchcurrent = false;
    boolean partsEmpty = false;
    if( this.iNumParts == 0 ) {
      partsEmpty = true;
    }


    boolean active = true;
    boolean nameMatch = endpoint.getName().nameMatch( part );

    if( matchDepth == treeDepth 
      && ( partsEmpty || nameMatch ) ) 
    {
      matchcurrent = true;
    }
    else if( parentMatchDepth == treeDepth && active ) {

      parentmatch = true;
    }


    if( matchcurrent ) {
      handleEndMatch(endpoint,c);
      resolved = true;

      state.pathContext.clearPredicateSubPaths(c);
    }
    else if ( parentmatch ) {

      state.pathContext.ascend( this );

      state.pathContext.clearPredicateSubPaths(c);


    }


    return resolved;

  }






  /**
   * Applies a depth gate first. A continuous descend or descend-or-self search is tested at any
   * depth; otherwise testing happens only when nothing has matched yet (depth -1) or the tree
   * depth equals the match depth.
   */
  public boolean isMatch( StartPoint startpoint, PathContext pathcontext, int treedepth ) {

    boolean match = false;

    final String LOCKNAME = sText[6];


    int matchdepth = pathcontext.getMatchDepth();

    PathPart part = pathcontext.getSearch();

    int searchtype = part.getType();


    boolean continuous = part.getContinueAfterMatch();



    // Past the gate, a path with no steps matches anything, and descend steps match on name alone.
    if( 
      (CoreDef.DESCEND == searchtype && continuous) || 

      (CoreDef.DESCENDORSELF == searchtype && continuous) || 


      (-1 == matchdepth) || 
      (treedepth == matchdepth) ) 

    {
      
      if( 0 == iNumParts ) {
        match = true;
      }
      else {

        boolean nameMatch = startpoint.getName().nameMatch( part );

        if( CoreDef.DESCEND == searchtype ) {
          match = nameMatch;
        }
        else if( CoreDef.DESCENDORSELF == searchtype ) {
          match = nameMatch;
        }
        else if( CoreDef.CHILD == searchtype || CoreDef.NAMESPACE == searchtype ) {
          // Child and namespace steps also need the element to sit at the search start depth.
          // Example: a search starting at depth 2 rejects a name match at depth 3. Any other step
          // type does not match.
          int searchstartdepth = pathcontext.getSearchStartDepth();
          match = false;
          if( nameMatch && searchstartdepth == treedepth ) {
            match = true;
          }
        }
      }
    }
    

    return match;
  }






  /**
   * Gives an empty string when no context has been pushed in this DocContext.
   */
  public Object getValue( DocContext c ) {
    Object value = "";

    TargetPathState targetpathstate = c.getState(this);
    if( null != targetpathstate.pathContext ) {
      value = targetpathstate.pathContext.getValue(this);
    }


    return value;
  }

  public Context getContext( DocContext docContext ) {
    Context ctx = null;
    TargetPathState targetpathstate = docContext.getState(this);
    if( null != targetpathstate.pathContext ) {
      ctx = targetpathstate.pathContext.getContext();
    }


    return ctx;
  }

  public int getNumParts() { 
    return this.iNumParts;
  }



  /**
   * Bounds come from iNumParts, not from a fresh list size.
   */
  public boolean hasPathPartAt( int iPathPart ) {
    boolean has = false;
    if( iPathPart >= 0 && iPathPart < this.iNumParts ) {
      has = true;
    }


    return has;
  }

  /**
   * An out-of-range index returns PathPart.NONE instead of throwing.
   */
  public PathPart getPathPartAt( int i ) {
    if( i >= 0 && i < this.iNumParts ) {
      return ((PathPart)this.iPartList.get(i));
    }
    else {
      return PathPart.NONE;
    }
  }



  public int getMatchCount( DocContext docContext ) {

    TargetPathState targetpathstate = docContext.getState(this);
    if( null == targetpathstate.pathContext ) {
      return 0;
    }


    return targetpathstate.pathContext.getMatchCount();    
  }

  public int getInstanceNum() {
    return this.iInstanceNum;
  }


  public SubPathManager getSubPathManager() {
    return this.iSubPathManager;
  }



  public String toString() {
    return toString(true);
  }

  /**
   * Only a deep string includes the instance number, the sub-path manager, the parent's instance
   * number and the precursors' instance numbers; a shallow string does not visit related paths.
   */
  public String toString( boolean deep ) {
    StringBuffer s = new StringBuffer(sText[15]);
    s.append(this.iIsRecord?"":"");

    s.append(this.iIsTopLevel?"":"");

    s.append( this.iIsAbsolute?"":"" );

    s.append( (deep?(iInstanceNum+""):"")+":"+getName()+":"+( this.iDefaultActivation?sText[10]:sText[9] ) );

    s.append( this.iHasAttr ? sText[13] : 
        ( ( hasTextInfo() ? ""+this.iTextInfo : 
        ( this.iHasNamespace ? sText[8] : "" ) ) ));

    s.append( sText[12] );
    for( Iterator<PathPart> i = this.iPartList.iterator(); i.hasNext(); ) {
      PathPart part = i.next();
      s.append( part+"," ); 
    }

    if( deep && null != this.iSubPathManager ) {
      s.append( ""+iSubPathManager );
    }

    if( deep && null != this.iParentPath ) {
      s.append( sText[14]+iParentPath.getInstanceNum() );
    }

    if( deep && null != this.iPrecursors ){
      List<Integer> pos = new ArrayList<Integer>();
      for( Iterator<TargetPath> i = this.iPrecursors.iterator(); i.hasNext(); ) {
        TargetPath next = i.next();
        pos.add(next.iInstanceNum);
      }
      s.append(sText[11]+pos);
    }
    s.append( "" );

    return s.toString();
  }

  /**
   * Returns the list produced by activating sub-paths, with the context's text appender added when
   * one exists.
   */
  private final List handleStartMatch( StartPoint startpoint, DocContext c, boolean secondaryStartMatch ) {

    TreeContext treecontext = c.getTreeContext();

 
    TargetPathState state = c.getState(this);


    int thisTreeDepth = treecontext.getDepth(); 
    boolean startMatchTrans = state.pathContext.getSearch().getContinueAfterMatch();


    // A repeat match of a continuous descend search, made while an earlier match is still open,
    // gets its own in-play context so the two matches nest.
    if( secondaryStartMatch && -1 != state.pathContext.getMatchDepth() && startMatchTrans ) {

      pushContext( thisTreeDepth, true, c ); 

    }

    // The context moves down to this depth before conditions are tested and before the target and
    // triggers are handled.
    state.pathContext.descend( this, thisTreeDepth, c );


    boolean conditionsmatch = conditionsMatch( c);


    state.pathContext.handleTarget( this, startpoint, thisTreeDepth, c );



    List subinstances = null;


    // Sub-paths are activated before triggers run, so triggers see sub-paths already in play.
    if( null != this.iSubPathManager ) {
      subinstances = this.iSubPathManager.activate( startpoint, c );
    }




    for( Iterator<Trigger> i = state.triggers.iterator(); i.hasNext();  ) {
      Trigger nexttrigger = i.next();
      nexttrigger.execute( this, startpoint, c, conditionsmatch );
    }


    TextAppender appender = state.pathContext.getTextAppender();

    if( null != appender ) {
      subinstances.add(appender); 

    }





    return subinstances;
  }


  /**
   * Finishes a match at an end point, then completes sub-paths and runs triggers with the
   * conditions result.
   */
  private final void handleEndMatch( EndPoint endpoint, DocContext c ) {

    
    TargetPathState state = c.getState(this);



    TreeContext treecontext = c.getTreeContext();


    boolean conditionsmatch = conditionsMatch( c);


    // When conditions hold, the end is recorded; matches are counted only for paths without an
    // attribute or namespace. When they fail, any value an attribute, text or namespace path
    // collected is revoked.
    if( conditionsmatch ) {
      state.pathContext.handleTarget( this, endpoint );


      if( ! ( this.iHasAttr || this.iHasNamespace ) ) {
        state.pathContext.incrementMatchCount();
      }
    }




    else if( 
        this.iHasAttr || 
        hasTextInfo() || 
        this.iHasNamespace ) 
    {
      state.pathContext.revokeValue( this );
    }




    // After completion, sub-paths are flagged for deactivation, and for a record path also for
    // clearing.
    if( null != this.iSubPathManager ) {
      this.iSubPathManager.complete( endpoint, c );
    }


    for( Iterator<Trigger> i = state.triggers.iterator(); i.hasNext();  ) {
      Trigger nexttrigger = i.next();
      nexttrigger.execute( this, endpoint, c, conditionsmatch );
    }



    if( null != this.iSubPathManager ) {

      this.iSubPathManager.setRequiresDeactivation( c, true );

      if( this.iIsRecord ) {

        this.iSubPathManager.setRequiresClear( c, true, this, sText[3] );

      }

    }


    // A default-active path with saved contexts returns to the previous one; otherwise resetting
    // the match depth to -1 lets isMatch accept the next start point at any depth.
    if( state.parts.size()>0 && this.iDefaultActivation ) {
      popPathContext(c);
    }
    else {

      state.pathContext.setMatchDepth( -1 ); 
    }

  }


  /**
   * Checks the parent chain first, recursively, and tests this path's own context only if every
   * parent matches; no context counts as no match.
   */
  private final boolean conditionsMatch( DocContext c ) {

    boolean match = true;


    TargetPathState state = c.getState(this);


    if( null != this.iParentPath ) {
      match = this.iParentPath.conditionsMatch(c);
    }


    if( match ) {
      if( null != state.pathContext ) {
        match = state.pathContext.matchConditions( this, c );
      }
      else {
        match = false;
      }
    }

    return match;
  }



  /**
   * With no current context a new one is made. An existing context is saved on the stack and
   * replaced only when it started at a positive depth shallower than tallydepth and the path is
   * active or has no steps. Example: start depth 2 and tallydepth 4 while active saves the depth-2
   * context; at tallydepth 2 the same context is reused.
   */
  public void pushContext( int tallydepth, boolean inplay, DocContext context ) {

    TargetPathState state = context.getState(this);


    boolean append = false;
    if( null == state.pathContext ) {
      append = true;
    }
    int curstartdepth = 0;
    if( !append ) {
      curstartdepth = state.pathContext.getStartDepth();
    }

    

    // a path with parts that was deactivated is not nested: its context is moved to the new depth
    if( !append && curstartdepth > 0 && curstartdepth < tallydepth && ( state.active || 0 == iNumParts ) ) {
      state.parts.add( state.pathContext );
      append = true;
    }


    // An in-play context is built from the one it replaces; otherwise it starts fresh from this
    // path and the DocContext.
    if( append ) {
      if( inplay ) {
        state.pathContext = new PathContext( tallydepth, state.pathContext );
      }
      else {
        state.pathContext = new PathContext( this, tallydepth, context );
      }
    }
    state.pathContext.setStartDepth( tallydepth );

  }


  /**
   * Restores the most recently saved context and clears the clear flags, passing false to
   * sub-paths for a record path; does nothing when the stack is empty.
   */
  private final void popPathContext( DocContext context ) {

    TargetPathState state = context.getState(this);



    if( state.parts.size()>0 ) {

      state.pathContext = (PathContext)state.parts.get(state.parts.size()-1);
      state.parts.remove(state.parts.size()-1);


      if( this.iIsRecord ) {

        this.iSubPathManager.setRequiresClear( context, false, this, sText[4] );

      }
      state.clearRequired =  false;

    }
  }        



  /**
   * Joins the qualified name of each step, written as prefix:local when the step has a prefix,
   * using a separator chosen by step type. The prefix variable applies only to the first step and
   * is reset after it. An attribute adds @ and its qualified name at the end.
   */
  private final static String buildName( List parts, boolean attribute, NameInfo attrname, boolean absolute ) {

    StringBuffer name = new StringBuffer();

    String prefix = absolute ? "" : "";
    for( Iterator i = parts.iterator(); i.hasNext(); ) {
      PathPart pathPart = (PathPart)i.next();

      String prefixPart = pathPart.getPrefix();
      String localName = pathPart.getLocalName();
      
      String qname = (!"".equals(prefixPart)?(prefixPart+":"):"")+localName;

      if( CoreDef.CHILD == pathPart.getType() ) {

        name.append( prefix+qname );
      }
      else if( CoreDef.DESCENDORSELF == pathPart.getType() ) {

        name.append(sText[1]+qname);
      }
      else if( CoreDef.NAMESPACE == pathPart.getType() ) {

        name.append( prefix+sText[0]+qname);
      }
      else {

        name.append( qname );
      }
      
      prefix="";
    }


    if( attribute ) {
      name.append( (parts.size()>0?"":"")+"@"+attrname.getQName() );
    }

    return name.toString();
  }


  /**
   * A non-empty prefix is joined to the path name with the sText[16] separator; otherwise the path
   * name is returned as it is.
   */
  public static String makeDocContextName( String docContextPrefix, String rulepathName ) {

    String docCtxName = rulepathName;

    if( ! "".equals(docContextPrefix) ) {

      docCtxName = docContextPrefix+sText[16]+rulepathName;
    }

    return docCtxName;
  }




  /**
   * Both constructors call this first and then assign the next instance number.
   */
  private final void init() {
    this.iPrecursors = new ArrayList();
    this.iInstanceNum = 0;
  }


  /**
   * Bare instance used by splitOnDescend, which fills in every field itself; no sub-path manager
   * is created here.
   */
  public TargetPath() {
    init();
    this.iInstanceNum = ++sInstanceCounter;
  }


  /**
   * Strict name handling is the default.
   */
  public TargetPath( PathSpec pathDetail ) {
    this( pathDetail, true );
  }

  /**
   * Builds structure from a PathSpec; the spec must not be null, and neither may its part list.
   */
  public TargetPath( PathSpec pathDetail, boolean strict ) {

    init();

    PathSpec D = (PathSpec)Internal.null_arg( pathDetail );

    this.iInstanceNum = ++sInstanceCounter;

    this.iHasAttr = D.iHasAttr;
    if( this.iHasAttr ) {
      // The attribute qualified name is prefix:local when a prefix is given, otherwise the local
      // name alone.
      this.iAttrNameInfo = new NameInfo(
        D.iAttrLocalName,
        (!"".equals(D.iAttrPrefix)?(D.iAttrPrefix+":"):"")+D.iAttrLocalName,
        D.iAttrNamespaceURI,
        strict );
    }

    this.iTextInfo = D.iTextInfo;

    
    this.iHasNamespace = D.iHasNamespace;


    this.iIsTopLevel = D.iIsTopLevel;




    this.iPartList = (List)Internal.null_arg( D.iPartList ); 
    this.iNumParts = this.iPartList.size(); 
    this.iIsAbsolute = D.iIsAbsolute;


    this.iName = buildName( this.iPartList, this.iHasAttr, this.iAttrNameInfo, this.iIsAbsolute );


    this.iDocContextPrefix = "";
    this.iDocContextName = makeDocContextName( this.iDocContextPrefix, this.iName );


    this.iSubPathManager = new SubPathManager(this.iDocContextPrefix);

    

    // Sub-paths from the spec are registered in the new manager, which starts with an empty
    // prefix.
    if( null != D.iSubPathList ) {
      for( Iterator<TargetPath> i = D.iSubPathList.iterator(); i.hasNext(); ) {
        TargetPath nextTargetPath = i.next();

        this.iSubPathManager.addPath(nextTargetPath);
      }
    }

    

    // Precursors from the spec replace the empty list from init only when the spec supplies them.
    if( null != D.iPrecursors ) {
      this.iPrecursors = D.iPrecursors;
    }

  }


  // masked text used in names and descriptions, unmasked on class load
  private static String[] sText = {
    unmask(""),
    unmask(""),
    unmask(""),
    unmask(""),
    unmask(""),
    unmask(""),
    unmask(""),
    unmask(""),
    unmask(""),
    unmask(""),
    unmask(""),
    unmask(""),
    unmask(""),
    unmask(""),
    unmask(""),
    unmask(""),
    unmask("")
  };

  /**
   * XORs each character with a key that cycles every five positions, then interns the result so
   * equal strings share one instance.
   */
  private static String unmask( String masked ) {
    char[] chars = masked.toCharArray();
    for( int ci = 0; ci < chars.length; ci++ ) {
      int key;
      switch( ci % 5 ) {
        case 0: key = 113; break;
        case 1: key = 119; break;
        case 2: key = 48; break;
        case 3: key = 22; break;
        default: key = 90; break;
      }
      chars[ci] = (char)(chars[ci] ^ key);
    }
    return new String(chars).intern();
  }

}
