package com.fenrerio.xmlman.in;

/**
Extension of a path for output.
*/
public class OutPath
{

  public static final int CHILD = 1;

  public static final int DESCEND = 2;

  /**
  Returns true if there is another part to begin working
  with.
  */
  public boolean nextPart()
  {
    partIndex++;
    if (partIndex >= targetPath.getNumParts()) {
      partIndex = -1;
      return false;
    }
    return true;
  }

  /**
  Returns the part name of the current part.
  */
  public String getPartName()
  {
    return getPartName(partIndex);
  }

  /**
  Returns the part type of the current part.
  @return CHILD | DESCEND
  */
  public int getPartType()
  {
    return getPartType(partIndex);
  }

  /**
  Returns the part position of the current part.
  */
  public int getPartPosition()
  {
    return getPartPosition(partIndex);
  }
  
  /**
  Returns the part name of a particular index part.
  */
  public String getPartName(int pIndex)
  {
    return targetPath.getPathPartAt(pIndex).getQName();
  }
  
  /**
  Returns the part type of a particular index part.
  */
  public int getPartType(int pIndex)
  {
    int iRv = 0;
    PathPart iPathPart = targetPath.getPathPartAt(pIndex);
    // Path part types 2 and 3 are descending parts
    if ((iPathPart.getType() == CoreDef.DESCEND) || 
          (iPathPart.getType() == CoreDef.DESCENDORSELF)) {
      iRv = 1;
    }
    iRv += 1;
    return iRv;
  }

  /**
  Returns the part position of a particular index part.
  */
  public int getPartPosition(int pIndex)
  {
    int iRv = 1;
    Condition iCondition = targetPath.getPathPartAt(pIndex).getCondition();
    if (iCondition != null) {
      iRv = iCondition.getPosition();
      if (iRv < 1) {
        iRv = 1;
      }
    }
    return iRv;
  }

  /**
  Returns the number of parts in this path.
  */
  public int getNumParts()
  {
    return targetPath.getNumParts();
  }

  /**
  Returns true if this path points to a record.
  */
  public boolean isRecord()
  {
    return record;
  }

  /**
  Returns true if this path is absolute, meaning we start at the root.
  */
  public boolean isAbsolute()
  {
    return targetPath.isAbsolute();
  }

  /**
  Returns the out data associated with this out path.
  */
  public OutData getOutData()
  {
    return outData;
  }

  public String toString()
  {
    StringBuffer iBuffer = new StringBuffer();
    if (targetPath.isAbsolute() == false) {
      iBuffer.append(".");
    }
    iBuffer.append(targetPath.toString());
    iBuffer.append(outData);
    return iBuffer.toString();
  }

  private int partIndex;
  private OutData outData;
  private boolean record;
  private TargetPath targetPath;

  private final void initialize()
  {
    partIndex = -1;
    outData = null;
    record = false;
    targetPath = null;
  }

  /**
  Creates a path for an output into an XML document.
  */
  public OutPath(TargetPath pTargetPath, boolean pRecord)
  {
    initialize();
    if (pTargetPath == null) {
      targetPath = new TargetPath();
    }
    else {
      targetPath = pTargetPath;
    }
    record = pRecord;
    if (targetPath.hasAttribute() == true) {
      outData = new OutData(targetPath.getAttrNameInfo());
    }
    else if (targetPath.hasTextInfo() == true) {
      outData = new OutData(true);
    }
    else {
      // Neither an attribute nor text
      outData = new OutData();
    }
  }

  protected OutPath()
  {
    initialize();
  }

}
