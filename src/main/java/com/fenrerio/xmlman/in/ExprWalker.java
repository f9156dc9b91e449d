package com.fenrerio.xmlman.in;

import com.fenrerio.xmlman.XmlManagerException;
import org.jaxen.expr.AllNodeStep;
import org.jaxen.expr.BinaryExpr;
import org.jaxen.expr.Expr;
import org.jaxen.expr.FilterExpr;
import org.jaxen.expr.FunctionCallExpr;
import com.fenrerio.xmlman.tp.expr.LocationPath;
import org.jaxen.expr.NameStep;
import org.jaxen.expr.Predicate;
import org.jaxen.expr.PredicateSet;
import org.jaxen.expr.Predicated;
import org.jaxen.expr.Step;
import org.jaxen.expr.TextNodeStep;
import org.jaxen.saxpath.Axis;
import org.jaxen.UnresolvableException;
import org.jaxen.XPathFunctionContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *
 * This class walks the parse tree that results from the parsing of
 * an XPath expression, producing a list of 'simplified' paths in
 * 'normal form'.
 *
 */
public class ExprWalker {
  //Instance variables for parsing expressions
  private Map namespaces;
  private Map functionsByPrefix;
  private ArrayList specStack;
  private ArrayList targetPaths;
  private PathSpec currentSpec;
  private int pendingAxis;
  private String functionPrefix;
  private boolean namespaceAware;

  //Label strings for error messages
  private static String[] labels = {
    decodeString(decodeChars("")), /* 0 */
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")), /*5 */
    decodeString(decodeChars("")),
    decodeString(decodeChars(""))
  };

  //Static map of implemented functions, the values are not used
  private static HashMap knownFunctions = new HashMap();
  private static HashMap unsupportedFunctions = new HashMap();
  static {
    knownFunctions.put(decodeString(decodeChars("")), "");
    knownFunctions.put(decodeString(decodeChars("")), "");
    knownFunctions.put(decodeString(decodeChars("")), "");
    knownFunctions.put(decodeString(decodeChars("")), "");
    knownFunctions.put(decodeString(decodeChars("")), "");
    knownFunctions.put(decodeString(decodeChars("")), "");
    knownFunctions.put(decodeString(decodeChars("")), "");
    knownFunctions.put(decodeString(decodeChars("")), "");
    knownFunctions.put(decodeString(decodeChars("")), "");
    knownFunctions.put(decodeString(decodeChars("")), "");
    knownFunctions.put(decodeString(decodeChars("")), "");
    knownFunctions.put(decodeString(decodeChars("")), "");
    knownFunctions.put(decodeString(decodeChars("")), "");
    knownFunctions.put(decodeString(decodeChars("")), "");
    knownFunctions.put(decodeString(decodeChars("")), "");
    knownFunctions.put(decodeString(decodeChars("")), "");
    knownFunctions.put(decodeString(decodeChars("")), "");
    knownFunctions.put(decodeString(decodeChars("")), "");
    knownFunctions.put(decodeString(decodeChars("")), "");
    knownFunctions.put(decodeString(decodeChars("")), "");
    knownFunctions.put(decodeString(decodeChars("")), "");
    knownFunctions.put(decodeString(decodeChars("")), "");
    knownFunctions.put(decodeString(decodeChars("")), "");
    knownFunctions.put(decodeString(decodeChars("")), "");
    //Functions that are known but not supported
    unsupportedFunctions.put(decodeString(decodeChars("")), "");
    unsupportedFunctions.put(decodeString(decodeChars("")), "");
    unsupportedFunctions.put(decodeString(decodeChars("")), "");
  }


  /**
   * Produce a set of simplified PathSpecs corresponding to the XPath
   * expression.  First 'walk' the expression adding PathParts to the
   * current PathSpec and to the sub-conditions of a Condition object
   * if the expression has predicates.  Then, if requested, split the
   * paths on the descendant axis.
   */
  public List makePaths(Expr expr, boolean iIsTopLevel) {
    specStack = new ArrayList();
    targetPaths = new ArrayList();
    walkExpr(expr, true);
    if(iIsTopLevel) {
      //Replace each path by the paths it splits into
      for(int i = 0; i < targetPaths.size(); i++) {
	TargetPath path = (TargetPath) targetPaths.get(i);
	List splitList = path.splitOnDescend();
	targetPaths.addAll(i, splitList);
	i += splitList.size();
	targetPaths.remove(i--);
      }
    }
    return targetPaths;
  }

  /**
   * Consider the expression type and delegate to the walk*
   * methods accordingly.  Function calls are treated as the sum of
   * their parameters.  Filter expressions are not supported.
   */
  public void walkExpr(Expr expr, boolean iIsTopLevel) {
    walkExpr(expr, iIsTopLevel, false, null);
  }

  public void walkExpr(Expr expr, Condition condition) {
    walkExpr(expr, false, false, condition);
  }

  public void walkExpr(Expr expr, boolean top, boolean iIsTextOK, Condition pred) {
    if(expr instanceof LocationPath) {
      walkLocationPath((LocationPath) expr, top, iIsTextOK, pred);
    } else if(expr instanceof BinaryExpr) {
      walkBinary((BinaryExpr) expr, top, pred);
    } else if(expr instanceof FunctionCallExpr) {
      walkFunction((FunctionCallExpr) expr, top, pred);
    } else if(expr instanceof FilterExpr) {
      throw new XmlManagerException(XmlManagerException.CODE_filter_expr, new String[] {labels[5], expr.getText() });
    }
  }

  /**
   * Walk the steps of the location path accumulating the various
   * bits of the information needed to produce a 'simplified' path.
   * The existing partly-assembled spec is pushed onto the spec
   * stack while this path is built.  Axis codes are the values
   * returned by Step.getAxis().
   */
  public void walkLocationPath(LocationPath lpath, boolean top, boolean iIsTextOK, Condition pred) {
    startSpec(null, lpath);
    currentSpec.iIsTopLevel = top;
    currentSpec.iIsAbsolute = lpath.isAbsolute();
    int axis = -1;
    List stepList = lpath.getSteps();
    for(int i = 0; i < stepList.size(); i++) {
      Step step = (Step) stepList.get(i);
      if(currentSpec.iFinished) {
	throw new XmlManagerException(XmlManagerException.CODE_runonpath, new String[] {labels[5], lpath.getText(), labels[7], nodeLabel(currentSpec) });
      } else if(step instanceof AllNodeStep) {
	axis = step.getAxis();
	if(Axis.CHILD == axis) {
	  makeAnyNode((AllNodeStep) step, CoreDef.CHILD);
	  axis = -1;
	} else if((i == stepList.size() - 1) && (Axis.DESCENDANT_OR_SELF == axis || Axis.DESCENDANT == axis)) {
	  makeAnyNode((AllNodeStep) step, CoreDef.DESCEND + (Axis.DESCENDANT_OR_SELF == axis ? 1 : 0));
	} else if(!((Axis.DESCENDANT == axis) || (Axis.ATTRIBUTE == axis) || (Axis.NAMESPACE == axis) || (Axis.SELF == axis) || (Axis.DESCENDANT_OR_SELF == axis))) {
	  throw new XmlManagerException(XmlManagerException.CODE_unsup_axis, new String[] {labels[6], Axis.lookup(axis) });
	}
      } else if(step instanceof NameStep) {
	walkNameStep((NameStep) step, axis);
	axis = -1;
      } else if(step instanceof TextNodeStep) {
	makeText((TextNodeStep) step);
      }
    }
    if(iIsTextOK) {
      currentSpec.iTextInfo = new TextInfo(TextInfo.AS_XML);
      currentSpec.iFinished = true;
    }
    finishPath(lpath, pred);
  }

  /**
   * Determine what production to call based on the axis type, then
   * call it.  An axis of -1 means the step's own axis is used.
   */
  public void walkNameStep(NameStep step, int axis) {
    boolean iPreviousAdjacent = false;
    int iType = axis;
    if(-1 == iType) {
      iType = step.getAxis();
    } else {
      iPreviousAdjacent = true;
    }
    if(Axis.CHILD == iType) {
      makeChild(step);
    } else if(Axis.DESCENDANT_OR_SELF == iType) {
      makeDescendantOrSelf(step, iPreviousAdjacent);
    } else if(Axis.DESCENDANT == iType) {
      makeDescendant(step, iPreviousAdjacent);
    } else if(Axis.ATTRIBUTE == iType) {
      makeAttribute(step);
    } else if(Axis.NAMESPACE == iType) {
      makeNamespace(step);
    } else if(Axis.SELF == iType) {
      //The self axis is handled in the same way as a child step
      makeChild(step);
    } else {
      throw new XmlManagerException(XmlManagerException.CODE_unsup_axis, new String[] {labels[6], Axis.lookup(iType) });
    }
  }

  /**
   * Process all of the predicates of the step and attach them to the
   * indicated Condition object.  The current PathSpec is saved onto
   * the stack; a new unconditional PathSpec holding copies of all
   * parts of the current path is used to generate the paths for the
   * predicates.  The previous spec is restored before leaving.
   */
  public void walkPredicates(Predicated predtd, PathPart ppart) {
    PredicateSet pset = predtd.getPredicateSet();
    List predicateList = pset.getPredicates();
    if(predicateList.size() > 0) {
      Condition cond = new Condition(pset);
      ppart.setCondition(cond);
      PathSpec ps = new PathSpec();
      ArrayList partList = new ArrayList();
      for(Iterator i = currentSpec.iPartList.iterator(); i.hasNext();) {
	PathPart part = (PathPart) i.next();
	partList.add(part.unconditionalDuplicate());
      }
      ps.iPartList = partList;
      ps.iIsAbsolute = currentSpec.iIsAbsolute;
      ps.iUnconditional = true;
      startSpec(ps, null);
      for(Iterator piter = predicateList.iterator(); piter.hasNext();) {
	Predicate pred = (Predicate) piter.next();
	walkPredicate(pred, cond);
      }
      finishPath(null);
    }
  }

  /**
   * Simply delegate the walking of the predicate to walkExpr.
   */
  public void walkPredicate(Predicate pred, Condition cond) {
    walkExpr(pred.getExpr(), cond);
  }

  /**
   * Delegate handling to walkExpr for the left-hand and right-hand
   * operands.
   */
  public void walkBinary(BinaryExpr bexpr, boolean iIsTopLevel, Condition predicate) {
    walkExpr(bexpr.getLHS(), iIsTopLevel, false, predicate);
    walkExpr(bexpr.getRHS(), iIsTopLevel, false, predicate);
  }

  /**
   * Walk the parameters of the function call after checking that
   * the function is known and supported.
   */
  public void walkFunction(FunctionCallExpr funcall, boolean iIsTopLevel, Condition predicate) {
    String prefix = funcall.getPrefix();
    String localname = funcall.getFunctionName();
    checkFunction(localname, prefix);
    boolean iTextIsEligible = (functionPrefix.equals(prefix) && labels[1].equals(localname));
    for(Iterator i = funcall.getParameters().iterator(); i.hasNext();) {
      Expr param = (Expr) i.next();
      walkExpr(param, iIsTopLevel, iTextIsEligible, predicate);
    }
  }

  /**
   * Add a PathPart with empty name and prefix that matches any node,
   * then walk the predicates of the step.
   */
  public void makeAnyNode(AllNodeStep node, int iType) {
    PathPart part = new PathPart("", "", iType, CoreDef.ANY, namespaceAware);
    if(CoreDef.DESCEND == iType || CoreDef.DESCENDORSELF == iType) {
      part.setContinueAfterMatch(true);
    }
    currentSpec.iPartList.add(part);
    walkPredicates(node, part);
  }

  /**
   * Create a new PathPart of Child type using the prefixed local name
   * of the NameStep.  The name is resolved to a namespace URI, then
   * it is added to the current path list.
   */
  public void makeChild(NameStep node) {
    String localname = node.getLocalName();
    String namespacePrefix = node.getPrefix();
    PathPart part = new PathPart(localname, namespacePrefix, CoreDef.CHILD, testTypeOf(localname), namespaceAware);
    part.resolveURI(namespaces);
    currentSpec.iPartList.add(part);
    walkPredicates(node, part);
  }

  /**
   * Create a new PathPart of DescendantOrSelf type using the prefixed
   * local name of the NameStep as the target parent node.  Add this
   * to the path.
   */
  public void makeDescendantOrSelf(NameStep node, boolean iPreviousAdjacent) {
    PathPart part = null;
    if(Axis.ATTRIBUTE != node.getAxis()) {
      String localname = node.getLocalName();
      String namespacePrefix = node.getPrefix();
      part = new PathPart(localname, namespacePrefix, CoreDef.DESCENDORSELF, testTypeOf(localname), namespaceAware);
    } else {
      makeAttribute(node);
      part = new PathPart("", "", CoreDef.DESCENDORSELF, testTypeOf(""), namespaceAware);
    }
    part.resolveURI(namespaces);
    part.setContinueAfterMatch(iPreviousAdjacent);
    currentSpec.iPartList.add(part);
    walkPredicates(node, part);
  }

  /**
   * Create a new PathPart of Descendant type using the prefixed
   * local name of the NameStep as the target parent node.  Add the
   * new PathPart to the current path list.
   */
  public void makeDescendant(NameStep node, boolean iPreviousAdjacent) {
    String localname = node.getLocalName();
    String namespacePrefix = node.getPrefix();
    PathPart part = new PathPart(localname, namespacePrefix, CoreDef.DESCEND, testTypeOf(localname), namespaceAware);
    part.resolveURI(namespaces);
    part.setContinueAfterMatch(iPreviousAdjacent);
    currentSpec.iPartList.add(part);
    walkPredicates(node, part);
  }

  /**
   * Set the target attribute information in the current spec; the
   * namespace URI is set only if the prefix is known.
   * Also, finish this path.
   */
  public void makeAttribute(NameStep node) {
    String localname = node.getLocalName();
    String namespacePrefix = node.getPrefix();
    currentSpec.iHasAttr = true;
    currentSpec.iAttrLocalName = localname;
    currentSpec.iAttrPrefix = namespacePrefix;
    if(!"".equals(namespacePrefix) && namespaces.containsKey(namespacePrefix)) {
      currentSpec.iAttrNamespaceURI = (String) namespaces.get(namespacePrefix);
    }
    currentSpec.iFinished = true;
  }

  /**
   * Create a new PathPart of Namespace type from the NameStep, add
   * it to the path and finish the path.
   */
  public void makeNamespace(NameStep node) {
    String localname = node.getLocalName();
    String namespacePrefix = node.getPrefix();
    PathPart part = new PathPart(localname, namespacePrefix, CoreDef.NAMESPACE, CoreDef.NAME, namespaceAware);
    part.resolveURI(namespaces);
    currentSpec.iHasNamespace = true;
    currentSpec.iFinished = true;
    currentSpec.iPartList.add(part);
    walkPredicates(node, part);
  }

  /**
   * Handle the text() node and finish the path.
   * Creates a Condition object if any predicates are attached.
   */
  public void makeText(TextNodeStep step) {
    TextInfo textInfo = null;
    PredicateSet pset = step.getPredicateSet();
    List predicateList = pset.getPredicates();
    if(predicateList.size() > 0) {
      Condition condition = new Condition(pset);
      textInfo = new TextInfo(condition);
    } else {
      textInfo = new TextInfo(TextInfo.CONCAT_CHILD);
    }
    currentSpec.iTextInfo = textInfo;
    currentSpec.iFinished = true;
  }

  /**
   * Push the current path description onto the spec stack, then
   * initialise a new one on which to build.  This is either a
   * PathSpec provided by the caller or a new vanilla one.
   */
  private final void startSpec(PathSpec newPathSpec, LocationPath node) {
    if(currentSpec != null) {
      specStack.add(currentSpec);
    }
    PathSpec spec = newPathSpec;
    if(spec == null) {
      spec = new PathSpec();
    }
    currentSpec = spec;
  }

  /**
   * Create a TargetPath object using the contents of the current
   * spec and add it to the List of simplified Paths that are to
   * produced.  Pop the path description that surrounded the current
   * one, linking sub-paths and precursors as needed.
   */
  private final void finishPath(LocationPath node) {
    finishPath(node, null);
  }

  private final void finishPath(LocationPath node, Condition predicate) {
    TargetPath path = new TargetPath(currentSpec, namespaceAware);
    boolean iDefaultActivation = true;
    targetPaths.add(path);
    if(node != null) {
      node.setEvaluation(path);
    }
    if(specStack.size() > 0) {
      //An absolute path has no predecessor
      if(!path.isAbsolute()) {
	PathSpec predecessor = findUnconditionalSpec();
	if(predecessor != null) {
	  iDefaultActivation = false;
	  addSubPath(predecessor, path);
	}
      }
      //Set the precursor of the unconditional path
      if(currentSpec.iUnconditional) {
	PathSpec precursor = findConditionalSpec();
	if(precursor != null) {
	  addPrecursor(precursor, path);
	}
      }
      //Restore the enclosing PathSpec from the stack
      currentSpec = (PathSpec) specStack.remove(specStack.size() - 1);
    }
    //Turn activation off by default if there is a predecessor
    path.setDefaultActivation(iDefaultActivation);
    if(predicate != null) {
      predicate.addSubPath(path);
    }
  }

  /**
   * Add a path to a PathSpec's lists, creating the list if needed.
   */
  private final void addSubPath(PathSpec parent, TargetPath path) {
    if(parent.iSubPathList == null) {
      parent.iSubPathList = new ArrayList();
    }
    parent.iSubPathList.add(path);
  }

  private final void addPrecursor(PathSpec parent, TargetPath path) {
    if(parent.iPrecursors == null) {
      parent.iPrecursors = new ArrayList();
    }
    parent.iPrecursors.add(path);
  }

  /**
   * Utility functions to find nearest unconditional and conditional
   * path specs on the stack.
   */
  private final PathSpec findUnconditionalSpec() {
    for(int i = specStack.size() - 1; i >= 0; i--) {
      PathSpec spec = (PathSpec) specStack.get(i);
      if(spec.iUnconditional) {
	return spec;
      }
    }
    return null;
  }

  private final PathSpec findConditionalSpec() {
    for(int i = specStack.size() - 1; i >= 0; i--) {
      PathSpec spec = (PathSpec) specStack.get(i);
      if(!spec.iUnconditional) {
	return spec;
      }
    }
    return null;
  }

  private final String nodeLabel(PathSpec ps) {
    String nodeLabel = labels[3];
    if(ps.iHasAttr) {
      nodeLabel = labels[2];
    } else if(ps.iTextInfo != null) {
      nodeLabel = (TextInfo.AS_XML == ps.iTextInfo.getType() ? labels[1] : labels[0]);
    }
    return nodeLabel;
  }

  /**
   * The test code is ANY for an empty local name and NAME for an
   * explicit name.
   */
  private final int testTypeOf(String localName) {
    int iType = CoreDef.NAME;
    if("".equals(localName)) {
      iType = CoreDef.ANY;
    }
    return iType;
  }

  /**
   * Throw an XmlManagerException if the function name indicated/prefix
   * does not exist, or is in the list of known but unsupported functions
   */
  private final void checkFunction(String pName, String pPrefix) {
    if("".equals(pPrefix)) {
      if(!knownFunctions.containsKey(pName) && !isCoreFunction(pName)) {
	if(unsupportedFunctions.containsKey(pName)) {
	  throw new XmlManagerException(XmlManagerException.CODE_unsup_func, new String[] {labels[4], pName });
	}
	throw new XmlManagerException(XmlManagerException.CODE_unknown_func, new String[] {labels[4], pName });
      }
    } else if(!functionsByPrefix.containsKey(pPrefix)) {
      throw new XmlManagerException(XmlManagerException.CODE_unknown_func, new String[] {labels[4], pPrefix + ':' + pName });
    } else if(!((Map) functionsByPrefix.get(pPrefix)).containsKey(pName)) {
      throw new XmlManagerException(XmlManagerException.CODE_unknown_func, new String[] {labels[4], pPrefix + ':' + pName });
    }
  }

  /**
   * The table of known function names is blank: a name is also known
   * when jaxen's function library has it.
   */
  private static boolean isCoreFunction(String pName) {
    try {
      XPathFunctionContext.getInstance().getFunction(null, null, pName);
      return true;
    } catch(UnresolvableException ue) {
      return false;
    }
  }

  /**
   * 'Local' default values for private fields.
   */
  private final void reset() {
    pendingAxis = -1;
  }

  public ExprWalker(Map prefixMap, Map functionsByPrefix, String functionPrefix, boolean namespaceAware) {
    reset();
    namespaces = prefixMap;
    this.functionsByPrefix = functionsByPrefix;
    this.functionPrefix = functionPrefix;
    this.namespaceAware = namespaceAware;
  }

  /**
   * Utility methods for decoding character strings.
   */
  private static char[] decodeChars(String data) {
    char[] dataElts = data.toCharArray();
    if(dataElts.length == 1) {
      dataElts[0] = (char) (dataElts[0] ^ '4');
    }
    return dataElts;
  }

  private static String decodeString(char[] dataElts) {
    int tag = dataElts.length;
    for(int i = 0; tag > i; i++) {
      int code = 0;
      switch(i % 5) {
      case 0:
	code = 23;
	break;
      case 1:
	code = 117;
	break;
      case 2:
	code = 76;
	break;
      case 3:
	code = 51;
	break;
      default:
	code = 52;
      }
      dataElts[i] = (char) (dataElts[i] ^ code);
    }
    return (new String(dataElts)).intern();
  }
}
