package com.syroZo;

import java.util.Vector;

/**
 * Computes the maximum value of its set of inputs.
 * @see Node
 * 
 */

class MaxFunction extends Node {
    String name = emptyName;					// Name of the function
	String alias = emptyName;					// Alias for the function in result table
	Value current = null;						// Current max

	public MaxFunction(Node _n) throws Exception {
		super();
		addInsideFunc(_n);
	}

    /**
	 * Returns the name as a function
	 *
	 * @return name of the node.
	 */
    public String getName() {
        return name;
    }

    /**
	 * Returns the alias
	 *
	 * @return alias of the node.
	 */
	public String getAlias() {
		return alias;
	}

    /**
	 * Sets a new alias for the node
	 *
	 * @param _alias New alias of the node.
	 */
	public void setAlias(String _alias) {
		alias = _alias;
	}

    /**
     * Resets the subtree
     */
	public void reset() {
		current = null;
		super.reset();
	}

    /**
     * Collects nodes of the given type in a tree
	 *
	 * @param _type type of the nodes to be collected
     * @return Vector of nodes
     */
	Vector collectNodes(int _type) {
		Vector re;
		if (next != null)
			re = next.collectNodes(_type);
		else
			re = new Vector();
		switch (_type) {
			case 10:
				re.add(this);
				break;
		}
		return re;
	}

    /**
     * Returns a value
     *
     * @param _table _table that provides the data
	 * @param _record _record that provides the data
	 * @return Value of the node
     */
    public Value exec(SQLTable _table, Record _record) throws Exception {
		Value value = insideFunc.exec(_table, _record);

		if (current==null)
			current = value;
		else if (!value.isNull()) {
			if (current.isNull())
				current = value;
			else if (value.compareValue(current)>0)
				current = value;
		}
		if (next!=null)
			return Value.execInstr(current, next.exec(_table, _record), operator);
		else
			return current;
    }

	private static String emptyName = "".intern();
	static {
		char[] tmp = emptyName.toCharArray();
		for (int j=0; j<tmp.length; j++) {
			switch (j%5) {
				case 0: tmp[j]=(char)(tmp[j]^(char)65); break;
				case 1: tmp[j]=(char)(tmp[j]^(char)88); break;
				case 2: tmp[j]=(char)(tmp[j]^(char)91); break;
				case 3: tmp[j]=(char)(tmp[j]^(char)64); break;
				default: tmp[j]=(char)(tmp[j]^(char)62); break;
			}
		}
		emptyName=new String(tmp).intern();
	}
}
