/*
 * Engine exception whose message is a fixed prefix followed by the given text, or by a default
 * text when built without one.
 */
package com.syroZo;

public class SQLEngineException extends Exception {
  private String message;
  private static String[] stringTable = new String[] { decode(""), decode("") };

  // XOR-decodes an encoded string table entry
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 18;
          break;
        case 1:
          key = 74;
          break;
        case 2:
          key = 79;
          break;
        case 3:
          key = 127;
          break;
        default:
          key = 86;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public SQLEngineException() {
    message = stringTable[1];
  }
  public SQLEngineException(String message) {
    this.message = message;
  }
  /**
   * Both toString and getMessage prepend the prefix, so a null message shows as the prefix
   * followed by "null".
   */
  public String toString() {
    return stringTable[0] + message;
  }
  public String getMessage() {
    return stringTable[0] + message;
  }
}
