package com.fenrerio.xmlman.in;

/**
 * A Point that carries text.
 */
public class EndPoint extends Point
{
  private String text;
  public String getText() { return text; }

  public EndPoint(NameInfo ni, String text) { super(ni); this.text = text; }
}
