package com.syroZo;

import java.util.HashSet;
import java.util.Vector;

/**
 * Returns each distinct value of its set of inputs once; repeated values become null values.
 * @see Node
 * 
 */

class DistinctFunction extends Node {
    String name = emptyName;					// Name of the function
	String alias = emptyName;					// Alias for the function in result table
	HashSet seen = null;						// Already encountered values

	public DistinctFunction(Node _n) throws Exception {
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
		seen = null;
		super.reset();
	}

    /**
     * Collects nodes of the given type in a tree
	 *
	 * @param _type type of the nodes to be collected
     * @return Vector of nodes
     */
	Vector collectNodes(int _type) {
		return insideFunc.collectNodes(_type);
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
		Value re = value;

		if (seen == null) {
			seen = new HashSet();
			seen.add(value);
		} else if (seen.contains(value)) {
			re = Value.createNullValue(value.getType());
		} else {
			seen.add(value);
		}
		return re;
    }

	private static String emptyName = "".intern();
	static {
		char[] tmp = emptyName.toCharArray();
		for (int j=0; j<tmp.length; j++) {
			switch (j%5) {
				case 0: tmp[j]=(char)(tmp[j]^(char)91); break;
				case 1: tmp[j]=(char)(tmp[j]^(char)12); break;
				case 2: tmp[j]=(char)(tmp[j]^(char)17); break;
				case 3: tmp[j]=(char)(tmp[j]^(char)4); break;
				default: tmp[j]=(char)(tmp[j]^(char)15); break;
			}
		}
		emptyName=new String(tmp).intern();
	}
}
