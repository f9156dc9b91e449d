/*
 * Wraps a piece of memo text as a comparable value: getText and toString return it as is, while
 * getStringView places it between two strings that the static initializer builds once, at class
 * load, through xorChars and decodeString.
 */
package velvinex.database.types;

public class MemoType implements Comparable {
    private String text = null;
    private static String[] decodedStrings;

    static {
      String[] strings = new String[2];
      strings[(0)] = decodeString(xorChars(""));
      strings[(1)] = decodeString(xorChars(""));
      decodedStrings = strings;
  }


    public MemoType(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String toString() {
        return text;
    }

    public String getStringView() {
        StringBuffer sb = new StringBuffer();
        sb.append(decodedStrings[1]);
        sb.append(text).append(decodedStrings[0]);
        return sb.toString();
    }

    /**
     * A String argument is compared directly with text, and any other argument is cast to
     * MemoType, so another type throws ClassCastException and a null text throws
     * NullPointerException.
     */
    public int compareTo(Object o) {
        if (o instanceof String) {
            return (text.compareTo((String) o));
        }
        return (text.compareTo(((MemoType) o).getText()));
    }private static char[] xorChars(String s) {
      char[] charArray = s.toCharArray();
      for(int i = 0, len = charArray.length; i < (len = len); i++) {
          int xorConst;
          switch(i % 5) {
              case 0: xorConst = 'c';
              break;
              case 1: xorConst = '0';
              break;
              case 2: xorConst = '/';
              break;
              case 3: xorConst = '/';
              break;
              default: xorConst = '`';
          }
          charArray[i] = (char)(charArray[i] ^ xorConst);
      }
      return charArray;
  }private static String decodeString(char[] ec) {
      return new String(ec).intern();
  }}
