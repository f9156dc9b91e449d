/*
 * Holds the per-document evaluation state: a jaxen Context built from an XmlSpec's namespace,
 * function and variable maps, a tree context, named Expression objects and a lazily filled state
 * for each TargetPath. Construction reads the spec's namespace-aware flag, then builds the XPath
 * context, whose functions are bound through the namespace context, and links that context back to
 * this object. resolve evaluates a named expression against this context or a caller-supplied one,
 * and throws on unknown names. copy carries only the expressions over to a fresh instance built
 * from another spec.
 */
package com.fenrerio.xmlman.in;

import com.fenrerio.xmlman.XmlManagerException;
import com.fenrerio.xmlman.XmlSpec;
import com.fenrerio.xmlman.tp.Context;
import org.jaxen.ContextSupport;
import org.jaxen.Function;
import org.jaxen.FunctionContext;
import org.jaxen.NamespaceContext;
import org.jaxen.SimpleNamespaceContext;
import org.jaxen.SimpleVariableContext;
import org.jaxen.VariableContext;
import org.jaxen.XPathFunctionContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jostraca.util.Internal;

public class DocContext
{
  private Context context;
  private TreeContext treeContext;
  /**
   * Copied from the spec at construction; it also decides how the tree context is built.
   */
  private boolean namespaceAware;

  /**
   * Maps a name to an Expression; filled by setExpression and carried over by copy.
   */
  private HashMap expressions;
  /**
   * Keyed by TargetPath; getState adds an entry on the first request for a path.
   */
  private HashMap states;

/******************************************************************************
* Operations
******************************************************************************/

  public DocContext copy(XmlSpec spec)
  {
    // The copy gets a new XPath context, tree context and empty state map from the given spec;
    // only the expression map entries are copied, and the Expression objects themselves are
    // shared.
    DocContext dc = new DocContext(spec);
    for(Iterator it = expressions.keySet().iterator(); it.hasNext(); )
    {
      String key = (String)it.next();
      dc.expressions.put(key, expressions.get(key));
    }

    return dc;
  }

  public TargetPathState getState(TargetPath ip)
  {
    TargetPathState ips = null;
    // Repeated calls for the same path return the same state object, so changes to it persist
    // across calls.
    if(!states.containsKey(ip))
    {
      ips = new TargetPathState();
      states.put(ip, ips);
    }
    else
    {
      ips = (TargetPathState)states.get(ip);
    }

    return ips;
  }

/******************************************************************************
* Getters
******************************************************************************/

  public Context getContext() { return context; }
  public TreeContext getTreeContext() { return treeContext; }
  public boolean getNamespaceAware() { return namespaceAware; }

/******************************************************************************
* Logic
******************************************************************************/

  public String resolve(String key) { return resolve(key, context); }

  public String resolve(String key, Context context_copy)
  {
    String result = "";
    if (expressions.containsKey(key))
    {
      // Takes the context as a parameter, so callers can evaluate against a context other than
      // this object's own.
      result = ((Expression)(expressions.get(key))).resolve(context_copy);
    }
    else
    {
      // An unknown key throws instead of returning the empty default, so that default is always
      // replaced when the method returns.
      throw new XmlManagerException(XmlManagerException.CODE_unknown_dc_expr, new String[] {messages[3], key});
    }

    return result;
  }

  public void setExpression(String key, Expression expression) { expressions.put(key, Internal.null_arg(expression)); }

/******************************************************************************
* Helper
******************************************************************************/

  public String toString() { return toString(false); }
  public String toString(boolean full)
  {
    if (full)
    {
      StringBuffer sb = new StringBuffer();

      for(Iterator it = expressions.keySet().iterator(); it.hasNext(); )
      {
        String key = (String)it.next();
        // Resolves every stored expression against this object's context, so the full form runs
        // each evaluation and passes on any exception it throws.
        sb.append(key + "=" + resolve(key) + messages[0]);
      }

      return sb.toString();
    }
    else
    {
      // The short form only concatenates the expression map and tree context and evaluates
      // nothing.
      return messages[1] + expressions + ':' + treeContext;
    }
  }

  private final Context createContext(XmlSpec spec)
  {
    // An XmlManagerException passes through unchanged, and any other exception is wrapped with
    // CODE_make_context.
    try
    {
      XmlManNavigator navigator = new XmlManNavigator();

      // The namespace context is built first because the function context needs it to turn
      // prefixes into URIs.
      NamespaceContext namespaceContext = createNamespaceContext(spec.getNamespaceMap());
      FunctionContext functionContext = createFunctionContext(spec.getFunctionMap(), namespaceContext);
      VariableContext variableContext = createVariableContext(spec.getVariableMap());

      ContextSupport cs = new ContextSupport(namespaceContext, functionContext, variableContext, navigator);
      Context c = new Context(cs);
      // This back-link lets code that holds only the XPath context reach this document context.
      c.setDocContext(this);

      return c;
    }
    catch (XmlManagerException xme) { throw xme; }
    catch (Exception ex) { throw new XmlManagerException(XmlManagerException.CODE_make_context, ex); }
  }

  private final NamespaceContext createNamespaceContext(Map namespaceMap)
  {
    SimpleNamespaceContext snc = new SimpleNamespaceContext();

    for (Iterator it = namespaceMap.keySet().iterator(); it.hasNext(); )
    {
      String prefix = (String)it.next();
      String uri = (String)namespaceMap.get(prefix);
      // Adds one binding for each prefix in the spec's namespace map.
      snc.addNamespace(prefix, uri);
    }

    return snc;
  }

  private final FunctionContext createFunctionContext(Map functionMap, NamespaceContext namespaceContext)
  {
    XPathFunctionContext xpfc = new XPathFunctionContext();

    for (Iterator it = functionMap.keySet().iterator(); it.hasNext(); )
    {
      String prefix = (String)it.next();
      Map functions = (Map)functionMap.get(prefix);

      // Every prefix in the function map must also be in the namespace map; an unknown prefix
      // stops construction with CODE_bad_func_prefix.
      String namespaceURI = namespaceContext.translateNamespacePrefixToUri(prefix);

      if (null == namespaceURI)
      {
        throw new XmlManagerException(XmlManagerException.CODE_bad_func_prefix, new String[] {messages[2], prefix});
      }
      else
      {
        for (Iterator it2 = functions.keySet().iterator(); it2.hasNext(); )
        {
          String fname = (String)it2.next();
          Function f = (Function)functions.get(fname);

          // Functions are registered under the resolved URI, not the prefix, so XPath calls match
          // on URI.
          xpfc.registerFunction(namespaceURI, fname, f);
        }
      }
    }

    return xpfc;
  }

  private final VariableContext createVariableContext(Map variableMap)
  {
    SimpleVariableContext svc = new SimpleVariableContext();

    for (Iterator it = variableMap.keySet().iterator(); it.hasNext(); )
    {
      NameInfo ni = (NameInfo)it.next();

      // Variable keys are NameInfo objects; an empty namespace URI binds the variable by local
      // name alone, and any other URI binds it by URI and local name.
      if ("".equals(ni.getNamespaceURI()))
      {
        svc.setVariableValue(ni.getLocalName(), variableMap.get(ni));
      }
      else
      {
        svc.setVariableValue(ni.getNamespaceURI(), ni.getLocalName(), variableMap.get(ni));
      }
    }

    return svc;
  }

/******************************************************************************
* Constructors
******************************************************************************/

  public DocContext(XmlSpec spec)
  {
    // The spec goes through Internal.null_arg before anything else reads it.
    namespaceAware = ((XmlSpec)Internal.null_arg(spec)).getNamespaceAware();
    expressions = new HashMap();
    states = new HashMap();

    // The XPath context is built after the maps exist, and the tree context is assigned only after
    // it.
    context = createContext(spec);
    treeContext = new TreeContext(namespaceAware);
  }


  /**
   * Filled once by the static block; entries are used by toString and the two error messages.
   */
  private static String[] messages;

  static
  {
    String[] ss = new String[4];
    ss[0] = decode("");
    ss[1] = decode("");
    ss[2] = decode("");
    ss[3] = decode("");
    messages = ss;
  }

  // strings are stored scrambled and unscrambled at class load
  private static String decode(String s)
  {
    char[] cs = s.toCharArray();
    for (int i = 0; i < cs.length; i++)
    {
      int k;
      switch (i % 5)
      {
        // The key repeats every five characters: index 0 uses 79, index 4 uses 124 and index 5
        // uses 79 again.
        case 0:  k = 79;  break;
        case 1:  k = 106; break;
        case 2:  k = 21;  break;
        case 3:  k = 76;  break;
        default: k = 124; break;
      }
      cs[i] = (char)(cs[i] ^ k);
    }
    return new String(cs).intern();
  }
}
