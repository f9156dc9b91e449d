package com.syroZo;

import java.util.Vector;

/**
 * An item of a select list, or an expression in parentheses: it wraps its
 * expression as its inside function. An item without inside function is
 * <code>*</code>, all the columns of the table.
 * @see Node
 */
class FunctionItem extends Node {
	String name = "";							// Name of the node
	String alias = "";							// Alias for the node in result table

	FunctionItem() {
		super();
	}

	FunctionItem(Node _n) throws Exception {
		super();
		addInsideFunc(_n);
		// The alias is taken from the wrapped node, so wrapping keeps the item's name.
		alias = _n.getAlias();
	}

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String _alias) {
		alias = _alias;
	}

	/**
	 * Whether this item stands for all the columns
	 */
	boolean isAllColumns() {
		return insideFunc == null;
	}

	/**
	 * The functions of the given type in this item (14 subquery)
	 *
	 * @param _type type of the nodes to be collected
	 * @return Vector of nodes
	 */
	Vector getFunctionsOfType(int _type) {
		return collectNodes(_type);
	}

	Vector collectNodes(int _type) {
		Vector re;
		// The next chain's nodes come first, then the inside function's. The node itself is never
		// added.
		if (next != null)
			re = next.collectNodes(_type);
		else
			re = new Vector();
		if (insideFunc != null)
			re.addAll(insideFunc.collectNodes(_type));
		return re;
	}

	public Value exec(SQLTable _table, Record _record) throws Exception {
		Value re = insideFunc.exec(_table, _record);
		if (next!=null)
			return Value.execInstr(re, next.exec(_table, _record), operator);
		return re;
	}
}
