package com.fenrerio.xmlman.in;

import java.util.HashMap;

/**
OutState is for managing out data "state". 

*/
public class OutState
{

  /**
  Gets the current value for this out-data.
  Returns empty string rather than null
  if no value exists.
  @param pOutData the outData to query
  @return the value, or empty string if it doesn't exist
  */
  public String getValue(OutData pOutData)
  {
    String iRv = "";
    if (values.containsKey(pOutData)) {
      iRv = (String) values.get(pOutData);
    }
    return iRv;
  }
  
  /**
  Sets a value for this out data.
  Don't allow null values. Nulls are turned into
  empty strings.
  */
  public void setValue(OutData pOutData, String pValue)
  {
    if (pValue == null) {
      pValue = "";
    }
    values.put(pOutData, pValue);
  }
  
  /**
  Returns/creates the state information for this out document
  for this node.
  */
  public OutNodeState getState(OutNode pNode)
  {
    OutNodeState iRv = null;
    if (nodeStates.containsKey(pNode)) {
      iRv = (OutNodeState) nodeStates.get(pNode);
    }
    else {
      iRv = new OutNodeState();
      nodeStates.put(pNode, iRv);
    }
    return iRv;
  }

  /**
  Values associated with OutData for this document.
  */
  private HashMap values;

  /**
  Map of out node to its state for this document.
  */
  private HashMap nodeStates;

  private final void initialize()
  {
    values = new HashMap();
    nodeStates = new HashMap();
  }

  public OutState()
  {
    initialize();
  }

}
