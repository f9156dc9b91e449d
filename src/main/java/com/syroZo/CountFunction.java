package com.syroZo;

import java.util.Vector;

/**
 * Computes the number of non null values of its set of inputs
 * @see Node
 * 
 */

class CountFunction extends Node {
    String name = emptyName;					// Name of the function
	String alias = emptyName;					// Alias for the function in result table
	int count = 0;								// Count

	public CountFunction(Node _n) throws Exception {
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
		count = 0;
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
		if (!value.isNull())
			count++;
		if (next!=null)
			return Value.execInstr(new Value(count), next.exec(_table, _record), operator);
		else
			return new Value(count);

    }

	/**
     * Returns the value for a count of zero, combined with the next operand if there is one
     *
     * @param _table _table that provides the data
	 * @param _record _record that provides the data
	 * @return Value of the node
     */
	Value execInitial(SQLTable _table, Record _record) throws Exception {
		if (next!=null)
			return Value.execInstr(new Value(0), next.exec(_table, _record), operator);
		else
			return new Value(0);
	}

	private static String emptyName = "".intern();
	static {
		char[] tmp = emptyName.toCharArray();
		for (int j=0; j<tmp.length; j++) {
			switch (j%5) {
				case 0: tmp[j]=(char)(tmp[j]^(char)72); break;
				case 1: tmp[j]=(char)(tmp[j]^(char)125); break;
				case 2: tmp[j]=(char)(tmp[j]^(char)120); break;
				case 3: tmp[j]=(char)(tmp[j]^(char)78); break;
				default: tmp[j]=(char)(tmp[j]^(char)44); break;
			}
		}
		emptyName=new String(tmp).intern();
	}
}
