package com.syroZo;

import java.util.Vector;

/**
 * Refers to a column value
 * @see Node
 * 
 */

class ColumnReference extends Node {
	String name = em[0];							// Name of the node
	String alias = em[0];							// Alias of the node
	Column column;

	public ColumnReference(Column _column) {
		super();
		column = _column;
		alias = _column.getName();
	}

    /**
	 * Returns the name as a column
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

	String getColumnName() {
		return column.getName();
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
			case 11:
				re.add(this);
				break;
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
	 * @return Value of the node
     */
    public Value exec(SQLTable _table, Record _record) throws Exception {
        Value re = _record.getValue(column);
        if (re==null)
            throw new SQLEngineException(em[1]+column.getFullName()+em[2]);
        if (next!=null)
            return Value.execInstr(re, next.exec(_table, _record), operator);
        else
            return re;
    }

	private static String[] em = {"".intern(),"".intern(),"".intern()};
	static {
		for (int i=0; i<em.length; i++) {
			char[] tmp = em[i].toCharArray();
			for (int j=0; j<tmp.length; j++) {
				switch (j%5) {
					case 0: tmp[j]=(char)(tmp[j]^(char)3); break;
					case 1: tmp[j]=(char)(tmp[j]^(char)100); break;
					case 2: tmp[j]=(char)(tmp[j]^(char)127); break;
					case 3: tmp[j]=(char)(tmp[j]^(char)126); break;
					default: tmp[j]=(char)(tmp[j]^(char)120); break;
				}
			}
			em[i]=new String(tmp).intern();
		}
	}
}
