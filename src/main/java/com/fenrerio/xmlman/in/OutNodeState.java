package com.fenrerio.xmlman.in;

import java.util.HashMap;

/**
State information for a given document, where "state" is defined
as the current state of a particular transform.

Since an out node represents a place inside of an xml document we can
store the state information here.
*/
public class OutNodeState
{

  /**
  Index of the current child.
  */
  public int iChildIndex;

  /**
  Map associating out data to the value that we pushed.
  This is only the "last" value we pushed. When we are
  "done", then we come back and see if the "input value"
  for the out data has changed
  */
  public HashMap iChangeMap;

  /**
  Flag for keeping track if any of the changed out data of an out node
  has changed.
  */
  public boolean iAnyChange;

  /**
  Flag for keeping track if any of the out node's own out data
  has changed.
  */
  public boolean iSelfChange;

  private final void initialize()
  {
    iChildIndex = 0;
    iChangeMap = new HashMap();
    iAnyChange = false;
    iSelfChange = false;
  }

  public OutNodeState()
  {
    initialize();
  }
  
}
