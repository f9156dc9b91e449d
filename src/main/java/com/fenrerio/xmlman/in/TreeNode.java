/*
 * Holds one element of the tree being read: its name, depth, language, an optional value and a
 * fixed flag. It counts children per name, so getChildPosition gives the 1-based position of the
 * latest child among siblings with the same name.
 */
package com.fenrerio.xmlman.in;

import java.util.HashMap;

import org.jostraca.util.Internal;

/**
 * Node in a document tree.
 *
 * <p>Nodes may have values associated with them.  For each named child
 * location, a counter is maintained, keeping track of the number of
 * occurrences.</p>
 *
 * @package com.fenrerio.xmlman.in  
 * @internal
 */
public class TreeNode {

	private NameInfo name;
	private int depth;
	/**
	 * Keyed by child NameInfo, holding an Integer count.
	 */
	private HashMap positionCounts;
	private int childPosition;
	private Object value;

	private String lang;

	private boolean fixed;


	/**
	 * The copy keeps name, depth, lang, position and value but starts with empty counts and fixed
	 * false.
	 */
	public TreeNode duplicate() { 
		TreeNode node = new TreeNode( name, depth, lang );
		node.childPosition = childPosition;
		node.value         = value;
		return node;
	}


	public NameInfo getName()       { return name; }
	public int getDepth()           { return depth; }
	public int getChildPosition()   { return childPosition; }
	

  /**
   * For children named a, b, a the positions come out 1, 1, 2, since each name keeps its own count
   * in positionCounts.
   */
  public void incrementPosition( NameInfo chldName ) {

		int chldPos = 0;
    if ( positionCounts.containsKey( chldName ) ) {
      Integer pos = (Integer)positionCounts.get( chldName );
      chldPos = pos.intValue();
	  }

    positionCounts.put( chldName, new Integer(++chldPos) );

    this.childPosition = chldPos;
  }

	public void setValue( Object value ) {this.value = value;}
	public Object getValue() {return value;}

	public void setFixed( boolean fixed ) {this.fixed = fixed;}
	public boolean isFixed() {return fixed;}

	public String getLang() {return lang;}


	/**
	 * String value, representing the node only, not any children.
	 */
	public String toString() { 
		return (value==null)
				? ""
				: String.valueOf(value);
	}
	

	private static String separator = "";
	public String toDebugString() {
		return "" + name + separator + depth + 'c' + childPosition + 'v' + value;
	}


	/**
	 * Lang, fixed and the counts are ignored; two null values count as equal.
	 */
	public boolean equals( Object obj ) {
		boolean isEqual = false;
		if( obj instanceof TreeNode ) {
			TreeNode node = (TreeNode)obj;
			isEqual =
				name.equals(node.name) 
				&& depth          == node.depth 
				&& childPosition  == node.childPosition
				&& (value           == null
						? node.value  == null 
						: value.equals(node.value));
		}
		return isEqual;
	}



  private void init() { 
		positionCounts = new HashMap();
		childPosition = 0;
	}


  /**
   * A nameless text node at depth 0 whose value is the text.
   */
  public TreeNode( String txt, boolean nsSupport ) { 
		this( new NameInfo("","","",nsSupport), 0, "" );
		value = txt;
	}


  public TreeNode( NameInfo name, int depth, String lang ) { 
    init();
		this.name  = (NameInfo)Internal.null_arg(name);
		this.depth = depth;
		this.lang  = Internal.null_arg(lang);
	}

}
