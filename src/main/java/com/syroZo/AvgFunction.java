package com.syroZo;

import java.util.Vector;

/**
 * Computes the average value of its set of inputs.
 * @see Node
 * 
 */

class AvgFunction extends Node {
    String name = em[1];							// Name of the function
	String alias = em[1];							// Alias for the function in result table
	int count = 0;								// Count
	Value current = null;						// Current sum

	public AvgFunction(Node _n) throws Exception {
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
	 * @return average value, combined with the next operand if there is one
	 * @exception Exception If the operand has an unsupported type
     */
    public Value exec(SQLTable _table, Record _record) throws Exception {
		//Summing operand
		Value value = insideFunc.exec(_table, _record);
		//Tests if it is valid, and throw exception otherwise
		if (value.getType()==0 || value.getType()==11)
			throw new SQLEngineException(em[0]);

		//Computation of the sum
		if (current==null) {
			current = value;
			if (!current.isNull())				//Increases count
				count++;
		} else {
			if (!value.isNull()) {				//Computation do not take in account value NULL
				count++;
				if (current.isNull())
					current = value;
				else
					current = Value.execInstr(current, value, 2);
			}
		}

		//Computes average value and combine it with the operand
		Value average = Value.execInstr(current, new Value(count), 5);
		if (next!=null)
			return Value.execInstr(average, next.exec(_table, _record), operator);
		else
			return average;
    }

	private static String[] em = {"".intern(),"".intern()};
	static {
		for (int i=0; i<em.length; i++) {
			char[] tmp = em[i].toCharArray();
			for (int j=0; j<tmp.length; j++) {
				switch (j%5) {
					case 0: tmp[j]=(char)(tmp[j]^(char)18); break;
					case 1: tmp[j]=(char)(tmp[j]^(char)42); break;
					case 2: tmp[j]=(char)(tmp[j]^(char)71); break;
					case 3: tmp[j]=(char)(tmp[j]^(char)28); break;
					default: tmp[j]=(char)(tmp[j]^(char)10); break;
				}
			}
			em[i]=new String(tmp).intern();
		}
	}
}
