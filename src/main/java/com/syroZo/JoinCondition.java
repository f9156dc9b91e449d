package com.syroZo;

import java.util.Vector;

/**
 * The ON clause of a join: pairs of columns that must be equal, and the join
 * type (0 inner, 1 left outer, 2 right outer).
 */
class JoinCondition {
	static final int INNER = 0;
	static final int LEFT = 1;
	static final int RIGHT = 2;

	private Vector pairs = new Vector();		// Column[2] each
	private int joinType = INNER;

	JoinCondition(int _joinType) {
		joinType = _joinType;
	}

	void addPair(Column _a, Column _b) {
		pairs.add(new Column[] { _a, _b });
	}

	int getJoinType() {
		return joinType;
	}

	void checkForUnknownNames(SQLTable _left, SQLTable _right) throws SQLEngineException {
		for (int i = 0; i < pairs.size(); i++) {
			Column[] pair = (Column[]) pairs.get(i);
			for (int j = 0; j < 2; j++)
				if (_left.getColumns().countMatches(pair[j]) + _right.getColumns().countMatches(pair[j]) == 0)
					throw new SQLEngineException(pair[j].getFullName());
		}
	}

	void checkForAmbiguousNames(SQLTable _left, SQLTable _right) throws SQLEngineException {
		for (int i = 0; i < pairs.size(); i++) {
			Column[] pair = (Column[]) pairs.get(i);
			for (int j = 0; j < 2; j++)
				if (_left.getColumns().countMatches(pair[j]) + _right.getColumns().countMatches(pair[j]) > 1)
					throw new SQLEngineException(pair[j].getFullName());
			// The two columns must come from different sides. Equal counts on the left, as in "a.x
			// = a.y", mean the pair does not link the tables.
			if (_left.getColumns().countMatches(pair[0]) == _left.getColumns().countMatches(pair[1]))
				throw new SQLEngineException(pair[0].getFullName());
		}
	}

	/**
	 * The column of each pair that the table holds, in the order of the pairs
	 */
	Columns getOwnedCols(SQLTable _table) {
		Columns re = new Columns();
		for (int i = 0; i < pairs.size(); i++) {
			Column[] pair = (Column[]) pairs.get(i);
			// This takes the first column of the pair if the table has it, else the second.
			int pos = _table.getColumns().getColumnPos(pair[0]);
			if (pos < 0)
				pos = _table.getColumns().getColumnPos(pair[1]);
			re.add(_table.getColumns().get(pos));
		}
		return re;
	}
}
