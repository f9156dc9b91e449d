package com.syroZo;

import java.util.Vector;

/**
 * A condition: a comparison (0 ==, 1 >=, 2 <=, 3 >, 4 <, 5 !=), IS [NOT] NULL,
 * or conditions joined by AND, OR, NOT. Its value is TRUE, FALSE or null (unknown).
 * @see Node
 */
class WhereCondition extends Node {
	static final int COMPARE = 0;
	static final int AND = 1;
	static final int OR = 2;
	static final int NOT = 3;
	static final int IS_NULL = 4;

	String name = "";							// Name of the node
	String alias = "";							// Alias of the node
	int kind;									// COMPARE, AND, OR, NOT or IS_NULL
	int compareOp;								// Comparison operator
	boolean negated = false;					// IS NOT NULL
	Node left;
	Node right;

	WhereCondition(int _kind, Node _left, Node _right, int _compareOp) {
		super();
		kind = _kind;
		left = _left;
		right = _right;
		compareOp = _compareOp;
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

	public void reset() {
		// Right is null for IS NULL and NOT.
		left.reset();
		if (right != null)
			right.reset();
	}

	void collectAll(Vector _re) {
		_re.add(this);
		left.collectAll(_re);
		if (right != null)
			right.collectAll(_re);
	}

	Vector collectNodes(int _type) {
		Vector re = left.collectNodes(_type);
		if (right != null)
			re.addAll(right.collectNodes(_type));
		return re;
	}

	/**
	 * Tests the condition on a record
	 *
	 * @return TRUE, FALSE or null when unknown
	 */
	Boolean test(SQLTable _table, Record _record) throws Exception {
		switch (kind) {
			case COMPARE:
				return Value.compareSupportNull(left.exec(_table, _record), right.exec(_table, _record), compareOp);
			case IS_NULL:
				// Never unknown: negated flips the answer for IS NOT NULL.
				return Boolean.valueOf(left.exec(_table, _record).isNull() != negated);
			case NOT:
				Boolean b = ((WhereCondition) left).test(_table, _record);
				// NOT of unknown stays unknown.
				return (b == null) ? null : Boolean.valueOf(!b.booleanValue());
			default:
				Boolean l = ((WhereCondition) left).test(_table, _record);
				Boolean r = ((WhereCondition) right).test(_table, _record);
				// Both sides are always evaluated. For OR, TRUE on either side wins; for AND,
				// FALSE wins. Otherwise unknown if either side is unknown: AND(TRUE, null) is
				// null, AND(FALSE, null) is FALSE.
				Boolean stop = Boolean.valueOf(kind == OR);
				if (stop.equals(l) || stop.equals(r))
					return stop;
				if (l == null || r == null)
					return null;
				return Boolean.valueOf(!stop.booleanValue());
		}
	}

	public Value exec(SQLTable _table, Record _record) throws Exception {
		// An unknown result becomes a Value holding a null Boolean.
		return new Value(test(_table, _record));
	}
}
