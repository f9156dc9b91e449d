package com.fenrerio.xmlman.in;

import com.fenrerio.xmlman.tp.Context;

/**
Context specific to an Evaluating XML file.
It is composed of
Position
StartDepth
MatchDepth
Context
*/
public class PartContext 
{

  /**
  Duplicates this Context.
  */
  public PartContext duplicate()
  {
    PartContext iRv = new PartContext(partPosition);
    iRv.matchDepth = matchDepth;
    iRv.startDepth = startDepth;
    iRv.context = context.duplicate();
    return iRv;
  }

  /**
  Set the match depth.
  */
  public void setMatchDepth(int pValue)
  {
    matchDepth = pValue;
  }

  /**
  Set the start depth.
  */
  public void setStartDepth(int pValue)
  {
    startDepth = pValue;
  }

  /**
  Set the position of the current element.
  */
  public void setPosition(int pValue) 
  {
    context.setPosition(pValue);
  }

  /**
  The position of the part we were used to generate this
  context.
  */
  public int getPartPosition()
  {
    return partPosition;
  }

  /**
  Return the match depth.
  */
  public int getMatchDepth()
  {
    return matchDepth;
  }

  /**
  Return the start depth.
  */
  public int getStartDepth()
  {
    return startDepth;
  }

  /**
  Returns the position of the current element.
  */
  public int getPosition()
  {
    return context.getPosition();
  }

  /**
  Sets the internal expression/path context.
  */
  public void setContext(Context pContext)
  {
    context = pContext;
  }

  /**
  Returns the expression/path context
  */
  public Context getContext()
  {
    return context;
  }

  public String toString()
  {
    return "" + 
      partPosition + 
      's' + startDepth + 
      'm' + matchDepth + 
      'p' + getPosition();
  }

  private int startDepth;
  private int matchDepth;
  private int partPosition;
  private Context context;

  public PartContext(int pPartPosition)
  {
    partPosition = pPartPosition;
  }

}
