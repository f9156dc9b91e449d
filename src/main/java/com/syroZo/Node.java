package com.syroZo;

import java.util.Vector;

/**
 * A node of an expression. A node may hold an inner node (the operand of a
 * function) and a next node that its value is combined with by its operator
 * (2 add, 3 subtract, 4 multiply, 5 divide).
 * <P>
 * Node types collected by collectNodes: 10 aggregate functions, 11 column
 * references, 12 values, 14 subqueries.
 */
abstract class Node {
	Node next = null;							// Next operand
	int operator = 0;							// Instruction combining this node with the next
	Node insideFunc = null;						// Operand of a function

	/**
	 * Sets the operand of a function
	 *
	 * @param _n the operand
	 */
	void addInsideFunc(Node _n) throws Exception {
		insideFunc = _n;
	}

	/**
	 * Resets the subtree
	 */
	public void reset() {
		// Walks the whole subtree: the inner operand first, then the chain of next nodes.
		if (insideFunc != null)
			insideFunc.reset();
		if (next != null)
			next.reset();
	}

	/**
	 * Collects every node of the tree, whatever its type
	 *
	 * @param _re Vector the nodes are added to
	 */
	void collectAll(Vector _re) {
		// The node goes in before its inner operand and its next nodes, so each node precedes
		// everything below it in the list.
		_re.add(this);
		if (insideFunc != null)
			insideFunc.collectAll(_re);
		if (next != null)
			next.collectAll(_re);
	}

	abstract Vector collectNodes(int _type);

	public abstract Value exec(SQLTable _table, Record _record) throws Exception;

	public abstract String getName();

	public abstract String getAlias();

	public abstract void setAlias(String _alias);
}
