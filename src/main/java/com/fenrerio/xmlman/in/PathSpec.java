/*
 * Holds a parsed path's settings in public fields that the code building the path sets directly;
 * reset fills in empty strings, false flags and an empty part list.
 */
package com.fenrerio.xmlman.in;

import java.util.ArrayList;

/**
 * Holds language-independent representation of Path.
 */

public class PathSpec
{
  public ArrayList iPartList;

  public boolean iHasNamespace;

  public boolean iHasAttr;
  public String iAttrLocalName;
  public String iAttrPrefix;
  public String iAttrNamespaceURI;

  public TextInfo iTextInfo;

  public boolean iIsAbsolute;

  public boolean iFinished;
  public boolean iUnconditional;

  public boolean iIsTopLevel;

  public ArrayList iPrecursors;

  public ArrayList iSubPathList;

  public String toString() {
    return iPartList.toString();
  }

  /**
   * iSubPathList, iPrecursors and iTextInfo stay null until assigned; toString relies on reset
   * having made iPartList non-null.
   */
  private final void reset() {
    iPartList = new ArrayList();
    iHasAttr = false;
    iAttrLocalName = "";
    iAttrPrefix = "";
    iAttrNamespaceURI = "";
    iTextInfo = null;
    iHasNamespace = false;
    iIsAbsolute = false;
    iSubPathList = null;
    iPrecursors = null;
    iUnconditional = false;
    iFinished = false;
    iIsTopLevel = false;
  }

  public PathSpec() {
    reset();
  }
}
