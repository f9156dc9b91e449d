package com.fenrerio.xmlman.in;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Operational context for traversing an XML document tree.
 *
 * @package com.fenrerio.xmlman.in  
 * @internal
 */
public class TreeContext {

	private TreeNode rootNode;
	private TreeNode currentNode;
  private ArrayList nodes;

	private static String debugPrefix = "";

	/**
	 * Descend deeper into document tree, creating a new scope for paths.
	 */
  public void descend( StartPoint point ) {

		int depth = nodes.size();

		currentNode = (0<depth) 
      ? (TreeNode)nodes.get(depth-1)
      : rootNode;

		currentNode.incrementPosition( point.getName() );

		String lang = point.getLang();
		if( "".equals(lang) ) lang = currentNode.getLang();

		TreeNode node = new TreeNode( point.getName(), depth+1, lang );
    nodes.add( node );
  }


	/**
	 * Ascend out of current node, moving the context back to the parent node.
	 */
	public void ascend( EndPoint point ) {
		nodes.remove(nodes.size()-1);

		int depth = nodes.size();

		currentNode = (1<depth) 
				? (TreeNode)nodes.get(depth-2)
				: rootNode;
	}


  public int getDepth() { return nodes.size(); }

	public int getPosition() { return currentNode.getChildPosition(); }

	public String toString() {
    StringBuffer buff = new StringBuffer();
    for( Iterator iter = nodes.iterator(); iter.hasNext(); ) {
      TreeNode n = (TreeNode)iter.next();
      buff.append( n.toDebugString() + ',' );
    }
    return debugPrefix + getDepth() + ":" + getPosition() + ":" + buff;
  }


	public TreeNode getContextNode() {
		TreeNode node = rootNode;
		int depth = nodes.size();
    if ( depth > 0 ) {
			node = (TreeNode)nodes.get( depth-1 );
		}
    return node;
  }


  private void init() {

		nodes = new ArrayList();
	
    rootNode = null;
		currentNode = null;

	}



  public TreeContext( boolean nsSupport ) { 
    init();

		// root node for tree define a new scope
		rootNode = new TreeNode( new NameInfo("","","",nsSupport), -1, "" );
	  currentNode = rootNode;
	}

}
