package com.fenrerio.xmlman.in;

/**
 * Wrapper class for the element data passed into the start or end
 * component PointHandler. Used during matching operations.
 */

public abstract class Point
{
  protected NameInfo name;

  public NameInfo getName() { return name; }
  public String toString() { return name.toString(); }

  public Point( NameInfo name ) {
    this.name = name;
  }
}
