/*
 * Decides whether a path step qualifies by evaluating a jaxen predicate set against the current
 * part's XPath context, and tracks the TargetPath sub-paths that depend on that step. isMatch
 * walks the predicates in order and stops at the first one that fails, while the step's position
 * is fixed once at construction from any numeric predicate. clearSubPaths sets a clear flag on
 * every registered sub-path for a given document context.
 */
package com.fenrerio.xmlman.in;

import com.fenrerio.xmlman.XmlManagerException;
import com.fenrerio.xmlman.tp.Context;
import org.jaxen.expr.Expr;
import com.fenrerio.xmlman.tp.expr.LocationPath;
import org.jaxen.expr.NumberExpr;
import org.jaxen.expr.Predicate;
import org.jaxen.expr.PredicateSet;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A condition for qualifying a specific path.
 */
public class Condition
{
  private PredicateSet predicateSet;
  /**
   * Holds TargetPath entries added by addSubPath; init creates it, so it is never null once
   * constructed.
   */
  private ArrayList subPaths;

  /**
   * A 1-based position that is never below 1, derived from a numeric predicate such as [3].
   */
  private int position;

/******************************************************************************
* Getters
******************************************************************************/

  public int getPosition() { return position; }
  public PredicateSet getPredicateSet() { return predicateSet; }

/******************************************************************************
* Logic
******************************************************************************/

  public boolean isMatch(PartContext tc, DocContext dc)
  {
    // Starts true, so a null part context, a null XPath context or an empty predicate set all
    // count as a match.
    boolean match = true;
    if(null != tc)
    {
      Context context = tc.getContext();

      if(null != context)
      {
        // The loop also checks match, so evaluation stops at the first predicate that fails.
        for (Iterator it = predicateSet.getPredicates().iterator(); it.hasNext() && match; )
        {
          Expr e = ((Predicate)it.next()).getExpr();
          try
          {
            Object result = e.evaluate(context);
            if (result instanceof Boolean)
            {
              match = ((Boolean)result).booleanValue();
            }
            else if (result instanceof Number)
            {
              // A numeric result acts as a position test: [3] matches only the part at position 3,
              // and intValue truncates, so 2.7 is compared as 2.
              match = ((Number)result).intValue() == tc.getPosition();
            }
            else if (e instanceof LocationPath)
            {
              // Reached only when the result is neither Boolean nor Number; the path then matches
              // if it finds at least one node in the document context.
              match = ((LocationPath)e).getMatchCount(dc) > 0;
            }
            else if (null == result)
            {
              match = false;
            }
            else
            {
              // Any other result, such as a string, matches only when its string form is
              // non-empty.
              match = !"".equals(String.valueOf(result));
            }
          }
          catch (Exception ex) { throw new XmlManagerException(XmlManagerException.CODE_internal_exception, ex); }
        }
      }
    }
    return match;
  }

/******************************************************************************
* Helper
******************************************************************************/

  public void addSubPath(TargetPath ip) { subPaths.add(ip); }

  public void clearSubPaths(DocContext dc)
  {
    for (Iterator it = subPaths.iterator(); it.hasNext(); )
    {
      TargetPath tp = (TargetPath)it.next();
      // Flags each registered sub-path through setFullRequiresClear with true for the given
      // document context.
      tp.setFullRequiresClear(dc, true, strings[0]);
    }
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();

    for (Iterator it = subPaths.iterator(); it.hasNext(); )
    {
      TargetPath tp = (TargetPath)it.next();
      // Each instance number is followed by a comma, so the list always ends with one.
      sb.append(tp.iInstanceNum + ",");
    }

    return strings[2] + predicateSet.toString() + strings[1] + sb + "]";
  }

  private final int findPosition(PredicateSet ps)
  {
    // Stays 1 when no predicate is a NumberExpr.
    int p = 1; // default value

    for (Iterator it = predicateSet.getPredicates().iterator(); it.hasNext(); )
    {
      Expr expr = ((Predicate)it.next()).getExpr();
      if(expr instanceof NumberExpr)
      {
        // Only the last numeric predicate counts, and a value like 0 or -2 is raised to 1.
        p = ((NumberExpr)expr).getNumber().intValue();
        if(p < 1) { p = 1; } // override bad values
      }
    }

    return p;
  }

  /**
   * The constructor calls this first and then overwrites position with the derived value.
   */
  private final void init() { subPaths = new ArrayList(); position = 1; }

/******************************************************************************
* Constructors
******************************************************************************/

  public Condition(PredicateSet ps) { init(); predicateSet = ps; position = findPosition(predicateSet); }


  /**
   * Filled once by the static block below and used only by clearSubPaths and toString.
   */
  private static String[] strings;

  static
  {
    String[] ss = new String[3];
    ss[0] = decode("");
    ss[1] = decode("");
    ss[2] = decode("");
    strings = ss;
  }

  // strings are stored scrambled and unscrambled at class load
  private static String decode(String s)
  {
    char[] cs = s.toCharArray();
    for (int i = 0; i < cs.length; i++)
    {
      // The key cycles by index mod 5, so a char at index 7 uses 74 and indexes 0, 5 and 10 use
      // 98.
      int k;
      switch (i % 5)
      {
        case 0:  k = 98;  break;
        case 1:  k = 87;  break;
        case 2:  k = 74;  break;
        case 3:  k = 120; break;
        default: k = 33;  break;
      }
      // XOR with the same key is its own inverse, so applying decode twice returns the input.
      cs[i] = (char)(cs[i] ^ k);
    }
    return new String(cs).intern();
  }
}
