package com.fenrerio.xmlman.in;

import com.fenrerio.xmlman.tp.Context;

/**
 *  This interface describes values that are resolved at run-time
 *  against a Context.
 *
 */
public interface Expression {
  public String resolve(Context context);
}
