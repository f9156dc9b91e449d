package com.syroZo;

import java.util.Date;
import java.util.Vector;

/**
 * Represents a constant value
 * @see Node
 * 
 */

class ConstantValue extends Node {
    String name = emptyName;					// Name of the node
	String alias = emptyName;					// Alias for the node in result table
	Value value = null;

	ConstantValue(int i) {
		super();
		value = new Value(i);
		setAlias(""+i);
	}

	ConstantValue(float f) {
		super();
		value = new Value(f);
		setAlias(""+f);
	}

	ConstantValue(long l) {
		super();
		value = new Value(l);
		setAlias(""+l);
	}

	ConstantValue(double d) {
		super();
		value = new Value(d);
		setAlias(""+d);
	}

	ConstantValue(Integer i) {
		super();
		value = new Value(i);
		setAlias(""+i);
	}

	ConstantValue(Long l) {
		super();
		value = new Value(l);
		setAlias(""+l);
	}

	ConstantValue(Float f) {
		super();
		value = new Value(f);
		setAlias(""+f);
	}

	ConstantValue(Double d) {
		super();
		value = new Value(d);
		setAlias(""+d);
	}

	ConstantValue(String s) {
		super();
		value = new Value(s);
		setAlias(""+s+"");
	}

	ConstantValue(Date d) {
		super();
		value = new Value(d);
		setAlias(d.toString());
	}

	ConstantValue(Value v) {
		super();
		value = v;
		setAlias(""+v.getObject()+"");
	}

    /**
	 * Returns the name of the node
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
			case 12:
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
	 * @return the constant, combined with the next operand if there is one
     */
    public Value exec(SQLTable _table, Record _record) throws Exception {
		Value re = value;
		if (next!=null) {
			re = Value.execInstr(value,next.exec(_table, _record),operator);
		}
        return re;
    }

	private static String emptyName = "".intern();
	static {
		char[] tmp = emptyName.toCharArray();
		for (int j=0; j<tmp.length; j++) {
			switch (j%5) {
				case 0: tmp[j]=(char)(tmp[j]^(char)69); break;
				case 1: tmp[j]=(char)(tmp[j]^(char)86); break;
				case 2: tmp[j]=(char)(tmp[j]^(char)124); break;
				case 3: tmp[j]=(char)(tmp[j]^(char)124); break;
				default: tmp[j]=(char)(tmp[j]^(char)12); break;
			}
		}
		emptyName=new String(tmp).intern();
	}
}
