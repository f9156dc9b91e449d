package com.fenrerio.xmlman.in;

import com.fenrerio.xmlman.tp.Context;

/**
 *  Base class for implementations of the Expression interface.
 *
 */
public abstract class ExpressionSupport implements Expression {

  /**
     * Delegate to the computeValue method, replacing null values with
     * a '' string.
     */
  public String resolve(Context ctx) {
    String result = computeValue(ctx);
    return (result == null ? "" : result);
  }

  protected abstract String computeValue(Context ctx);
}
