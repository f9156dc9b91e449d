package com.fenrerio.xmlman.in;

import org.jaxen.expr.Expr;

import java.util.List;

/**
Result, in public member variables fashion,
for a parse operation.
*/
public class ParseResult
{

  public Expr iExpr;

  // List of TargetPath
  public List iTargetPaths;

  private final void initialize()
  {
    iExpr = null;
    iTargetPaths = null;
  }

  public ParseResult(Expr pExpr, List pTargetPaths)
  {
    initialize();
    iExpr = pExpr;
    iTargetPaths = pTargetPaths;
  }

}
