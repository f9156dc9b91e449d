package com.fenrerio.xmlman.in;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
Node that's part of the in-memory tree.
*/
public class OutNode
{

  /**
  Adds a node as a child to this node.
  */
  public void addChild(OutNode pChild)
  {
    pChild.parent = this;

    // Insert this in the list where it belongs towards the beginning of the list
    // i.e. position 2 goes before position 3, but after position 1.
    int iPos = pChild.getPosition();
    boolean iInserted = false;
    boolean iFound = false;
    int iInsertIndex = 0;
    int iSize = children.size();
    for (int x = 0; x < iSize; x++) {
      OutNode iChild = (OutNode) children.get(x);
      if (iChild.getName().equals(pChild.getName())) {
        if (iPos < iChild.getPosition()) {
          children.add(x, pChild);
          iInserted = true;
          break;
        }
        iFound = true;
      }
      else if (iFound) {
        // Past the last sibling with the same name.
        break;
      }
      iInsertIndex++;
    }
    if (!iInserted) {
      children.add(iInsertIndex, pChild);
    }
  }

  /**
  Returns true if this node has children.
  */
  public boolean hasChildren()
  {
    boolean iRv = false;
    if (children.size() > 0) {
      iRv = true;
    }
    return iRv;
  }

  /**
  Returns the children of this node.
  */
  public List getChildren()
  {
    return children;
  }

  /**
  Resets the state of the children array
  This may sound odd, but it is needed as 
  the tree is traversed in a "resumable" way.
  */
  public void resetChildren(OutState pState)
  {
    OutNodeState iState = pState.getState(this);
    iState.iChildIndex = 0;
  }

  /**
  Returns the next child.
  Returns null if there are no more children.
  */
  public OutNode nextChild(OutState pState)
  {
    OutNode iRv = null;

    OutNodeState iState = pState.getState(this);

    if (iState.iChildIndex < children.size()) {
      iRv = (OutNode) children.get(iState.iChildIndex);
      iState.iChildIndex++;
    }
    else {
      iState.iChildIndex = 0;
    }

    return iRv;
  }

  /**
  Returns the parent of this node. If this is the root element, then it will return null.
  */
  public OutNode getParent()
  {
    return parent;
  }

  /**
  Returns true if this is the root node.
  */
  public boolean isRoot()
  {
    boolean iRv = false;
    if (parent == null) {
      iRv = true;
    }
    return iRv;
  }

  /**
  Returns the name of this node.
  */
  public String getName()
  {
    return name;
  }

  /**
  Returns true if this is a record/leaf node.
  */
  public boolean isRecord()
  {
    return record;
  }

  /**
  Returns the position of this node.
  */
  public int getPosition()
  {
    return position;
  }

  /**
  Returns the out-data associated with this node.
  */
  public List getOutDataList()
  {
    return outDataList;
  }

  /**
  Adds an out-data to this node
  */
  public void addOutData(OutData pOutData)
  {
    outDataList.add(pOutData);
  }

  /**
  Flags that this node is a record/leaf
  */
  public void setIsRecord(boolean pValue)
  {
    this.record = pValue;
  }
  
  /**
  Adds these out-data into the list of changed operations.
  @param pList List of OutData
  */
  public void addChanges(List pList, OutState pState)
  {
    Iterator iIter = pList.iterator();
    while (iIter.hasNext())
    {
      OutData iOutData = (OutData) iIter.next();
      addChange(iOutData, pState);
    }
  }

  /**
  Adds this out-data to the list of changed out-data.
  */
  public void addChange(OutData pOutData, OutState pState)
  {
    OutNodeState iState = pState.getState(this);
    if (!iState.iChangeMap.containsKey(pOutData)) {
      changedData.add(pOutData);
      iState.iChangeMap.put(pOutData, pOutData.getValue(pState));
    }
  }

  /**
  Called to handle the processing of the changes.
  Based on current data, what are the changes that
  have occurred to the out-data since last calling
  this method ?
  */
  public void handleChanges(OutState pState)
  {
    OutNodeState iState = pState.getState(this);
    iState.iSelfChange = false;
    iState.iAnyChange = false;

    Iterator iIter = outDataList.iterator();

    // First number crunch our own out-data
    while (iIter.hasNext()) 
    {
      OutData iOutData = (OutData) iIter.next();
      String iValue = (String) iState.iChangeMap.get(iOutData);
      if (iValue == null) {
        iValue = "";
      }

      String iNewValue = iOutData.getValue(pState);
      if (!iValue.equals(iNewValue)) {
        iState.iSelfChange = true;
      }

      iState.iChangeMap.put(iOutData, iNewValue);
    }

    // Now number crunch any out-data that is changed
    iIter = changedData.iterator();
    while (iIter.hasNext())
    {
      OutData iOutData = (OutData) iIter.next();
      String iValue = (String) iState.iChangeMap.get(iOutData);
      if (iValue == null) {
        iValue = "";
      }

      String iNewValue = iOutData.getValue(pState);
      if (!iValue.equals(iNewValue)) {
        iState.iAnyChange = true;
      }

      iState.iChangeMap.put(iOutData, iNewValue);
    }
  }

  /**
  Returns true if one of the changed out-data of this node changed
  when handleChanges was last called.
  */
  public boolean hasAnyChange(OutState pState)
  {
    return pState.getState(this).iAnyChange;
  }

  /**
  Returns true if this node changed when handleChanges was last called.
  */
  public boolean hasSelfChange(OutState pState)
  {
    return pState.getState(this).iSelfChange;
  }

  public String toString()
  {
    return name +
      (record ? strings[1] : "") +
      (isRoot() ? strings[2] : "") +
      (outDataList.size() == 0 ? "" : outDataList.toString()) + 
      (changedData.size() == 0 ? "" : 
        new StringBuffer(strings[3]).append(changedData.toString()).toString());
  }

  public String debugString()
  {
    return debugString("");
  }

  public String debugString(String pLeadToken)
  {
    StringBuffer iBuffer = new StringBuffer(pLeadToken+toString());
    Iterator iIter = children.iterator();
    while (iIter.hasNext()) {
      OutNode iChild = (OutNode) iIter.next();
      iBuffer.append("\n"+iChild.debugString(pLeadToken+strings[0]));
    }
    return iBuffer.toString();
  }

  private OutNode parent;
  private ArrayList children;
  private String name;
  private boolean record;
  private int position;
  private ArrayList changedData;
  private ArrayList outDataList;

  private final void initialize()
  {
    parent = null;
    children = new ArrayList();
    name = "";
    record = false;
    position = 1;
    changedData = new ArrayList();
    outDataList = new ArrayList();
  }

  public OutNode()
  {
    initialize();
  }

  public OutNode(String pName, int pPosition)
  {
    initialize();
    name = pName;
    position = pPosition;
  }

private static String[] strings = null;

static {
  {
    String work = "";
    char[] enc = work.toCharArray();
    int len = 0;
    for (int x = 0; (len = enc.length) > x; x++) {
      char ch = enc[x];
      switch (x % 5) {
        case 0: ch = (char) (ch ^ '^'); break;
        case 1: ch = (char) (ch ^ '"'); break;
        case 2: ch = (char) (ch ^ 'R'); break;
        case 3: ch = (char) (ch ^ 'X'); break;
        default: ch = (char) (ch ^ 'Q');
      }
      enc[x] = ch;
    }
    work = new String(enc).intern();
    strings = new String[4];
    strings[0] = work;
  }
  {
    String work = "";
    char[] enc = work.toCharArray();
    int len = 0;
    for (int x = 0; (len = enc.length) > x; x++) {
      char ch = enc[x];
      switch (x % 5) {
        case 0: ch = (char) (ch ^ '^'); break;
        case 1: ch = (char) (ch ^ '"'); break;
        case 2: ch = (char) (ch ^ 'R'); break;
        case 3: ch = (char) (ch ^ 'X'); break;
        default: ch = (char) (ch ^ 'Q');
      }
      enc[x] = ch;
    }
    work = new String(enc).intern();
    strings[1] = work;
  }
  {
    String work = "";
    char[] enc = work.toCharArray();
    int len = 0;
    for (int x = 0; (len = enc.length) > x; x++) {
      char ch = enc[x];
      switch (x % 5) {
        case 0: ch = (char) (ch ^ '^'); break;
        case 1: ch = (char) (ch ^ '"'); break;
        case 2: ch = (char) (ch ^ 'R'); break;
        case 3: ch = (char) (ch ^ 'X'); break;
        default: ch = (char) (ch ^ 'Q');
      }
      enc[x] = ch;
    }
    work = new String(enc).intern();
    strings[2] = work;
  }
  {
    String work = "";
    char[] enc = work.toCharArray();
    int len = 0;
    for (int x = 0; (len = enc.length) > x; x++) {
      char ch = enc[x];
      switch (x % 5) {
        case 0: ch = (char) (ch ^ '^'); break;
        case 1: ch = (char) (ch ^ '"'); break;
        case 2: ch = (char) (ch ^ 'R'); break;
        case 3: ch = (char) (ch ^ 'X'); break;
        default: ch = (char) (ch ^ 'Q');
      }
      enc[x] = ch;
    }
    work = new String(enc).intern();
    strings[3] = work;
  }
}

}
