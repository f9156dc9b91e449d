package com.fenrerio.xmlman.in;

/**
 * Wrapper class for fully qualified element and attribute names
 * using both the prefixed name and the URI and local name too.
 *
 */
public class NameInfo {
  private String localName;
  private String namespaceURI;
  private String qName;
  private int hash;
  private static String[] debugLabels = {
    decodeString("".toCharArray()),
    decodeString("".toCharArray()),
    decodeString("".toCharArray())
  };

  public String getLocalName() {
    return localName;
  }

  public String getQName() {
    return qName;
  }

  public String getNamespaceURI() {
    return namespaceURI;
  }

  /**
   * The names match if the local name matches or the part matches any
   * name (test code ANY), and the namespace URIs are equal.
   */
  public boolean nameMatch(PathPart other) {
    boolean matches = false;
    if(localName.equals(other.getLocalName()) || (CoreDef.ANY == other.getTest())) {
      matches = namespaceURI.equals(other.getNamespaceURI());
    }
    return matches;
  }

  /**
   * Implement the equals method by comparing the localName and
   * namespaceURI, only.
   */
  public boolean equals(Object obj) {
    boolean matches = false;
    if(obj instanceof NameInfo) {
      NameInfo other = (NameInfo) obj;
      matches = localName.equals(other.localName) && namespaceURI.equals(other.namespaceURI);
    }
    return matches;
  }

  /**
   * Implement the hashCode method using the local names and
   * namespaceURI.
   */
  public int hashCode() {
    return hash;
  }

  public String debugString() {
    return new StringBuffer(debugLabels[2]).append(localName).append(debugLabels[0]).append(qName).append(debugLabels[1]).append(namespaceURI).toString();
  }

  public String toString() {
    return qName;
  }

  public NameInfo(String localName, String qName, String namespaceURI, boolean namespaceAware) {
    this.localName = localName == null ? "" : localName;
    this.qName = qName == null ? "" : qName;
    this.namespaceURI = namespaceURI == null ? "" : namespaceURI;
    if(!namespaceAware) {
      this.localName = this.qName;
    }
    //Build the hash code from the URI plus the local name
    this.hash = new StringBuffer().append(this.localName).append('^').append(this.namespaceURI).toString().hashCode();
  }


  /**
   * Utility method for decoding character strings.
   */
  private static String decodeString(char[] dataElts) {
    int tag = dataElts.length;
    for(int i = 0; tag > i; i++) {
      int code = 0;
      switch(i % 5) {
      case 0:
	code = 40;
	break;
      case 1:
	code = 70;
	break;
      case 2:
	code = 105;
	break;
      case 3:
	code = 81;
	break;
      default:
	code = 80;
      }
      dataElts[i] = (char) (dataElts[i] ^ code);
    }
    return (new String(dataElts)).intern();
  }
}
