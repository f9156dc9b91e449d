/*
 * Describes where a rule's output goes: text, one attribute, or neither, fixed by which
 * constructor runs; values are read and written through an OutState.
 */
package com.fenrerio.xmlman.in;

/**
 * This class describes the output target of a rule: either text
 * content, a named attribute, or neither.
 *
 */

public class OutData {
  private NameInfo attrName;
  private boolean attribute;
  private boolean text;

  public NameInfo getAttrName() {
    return attrName;
  }

  public boolean isAttribute() {
    return attribute;
  }

  public boolean isText() {
    return text;
  }

  /**
   * The value is kept by the OutState, since this object has no value field.
   */
  public String getValue(OutState state) {
    return state.getValue(this);
  }

  public void setValue(OutState state, String value) {
    state.setValue(this, value);
  }

  public String toString() {
    // Text gives "(#)", an attribute named a gives "(@a)", neither gives "()".
    StringBuffer buff = new StringBuffer("(");
    if(text) {
      buff.append("#");
    } else if(attribute) {
      buff.append(new StringBuffer("@").append(attrName).toString());
    }
    buff.append(")");
    return buff.toString();
  }

  public OutData() {
    this.attribute = false;
    this.text = false;
  }

  public OutData(boolean text) {
    this.attribute = false;
    this.text = text;
  }

  public OutData(NameInfo attrName) {
    this.attribute = true;
    this.text = false;
    this.attrName = attrName;
  }
}
