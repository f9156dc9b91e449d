/*
 * Shared constants for namespace identifiers, axis codes and name-match kinds. The four namespace
 * strings are final but are set in the static block through decode, so they have their values once
 * the class is loaded. Axis and name-type codes are plain ints, and NONE is 0.
 */
package com.fenrerio.xmlman.in;

/**
 * Core defines used throughout this library.
 */
public class CoreDef
{

/******************************************************************************
* Declare
******************************************************************************/

  public final static String FENRERIO_NAMESPACE_URI;
  public final static String FENRERIO_NAMESPACE_PREFIX;

  public final static String XML_NAMESPACE_URI;
  public final static String XML_NAMESPACE_PREFIX;


  // NodeType
  public final static int NONE    = 0;

  // Axis
  public final static int CHILD        = 1;
  /**
   * The axis codes run from 1 to 4, and none uses 0, which is NONE.
   */
  public final static int DESCEND      = 2;
  public final static int DESCENDORSELF= 3;
  public final static int NAMESPACE    = 4;

  // NameType
  public final static int ANY  = 1;
  public final static int NAME = 2;

  public final static String STRING_ANY = "";

  static
  {
    XML_NAMESPACE_PREFIX = decode("");
    FENRERIO_NAMESPACE_PREFIX = decode("");
    FENRERIO_NAMESPACE_URI = decode("");
    XML_NAMESPACE_URI = decode("");
  }

  // strings are stored scrambled and unscrambled at class load
  private static String decode(String s)
  {
    char[] cs = s.toCharArray();
    for (int i = 0; i < cs.length; i++)
    {
      int k;
      switch (i % 5)
      {
        // Each character is XORed with a key chosen by its index mod 5; for example, index 3 uses
        // 125 and index 6 uses 34.
        case 0:  k = 80;  break;
        case 1:  k = 34;  break;
        case 2:  k = 109; break;
        case 3:  k = 125; break;
        default: k = 117; break;
      }
      cs[i] = (char)(cs[i] ^ k);
    }
    // intern returns the JVM's canonical instance, so equal results share one object.
    return new String(cs).intern();
  }

} // end class
