package com.syroZo;

import java.util.Vector;

/**
 * The groups of records of a table under GROUP BY.
 */
class GroupTable {
	private SQLTable table;
	private Vector groups;						// Vectors of records

	GroupTable(SQLTable _table, Vector _groups) {
		table = _table;
		groups = _groups;
	}

	/**
	 * Applies the conditions to the groups: a condition with an aggregate keeps the
	 * groups it holds for, any other keeps the records it holds for (and the groups left with any).
	 * The conditions on records go first.
	 */
	void applyConditions(Vector _conditions) throws Exception {
		table.checkNames(_conditions);
		// This makes two passes over the conditions. When c is below the size it handles
		// conditions on records, and from the size on it handles aggregates. With no conditions
		// the loop does not run, so there is no modulo by zero.
		for (int c = 0; c < 2 * _conditions.size(); c++) {
			WhereCondition cond = (WhereCondition) _conditions.get(c % _conditions.size());
			// Type 10 marks an aggregate node.
			boolean agg = cond.collectNodes(10).size() > 0;
			if (agg != (c >= _conditions.size())) continue;
			Vector kept = new Vector();
			for (int g = 0; g < groups.size(); g++) {
				Vector recs = (Vector) groups.get(g);
				Vector keptRecs = new Vector();
				Boolean b = null;
				// The condition is reset for each group, so aggregates accumulate over that group
				// only.
				cond.reset();
				for (int r = 0; r < recs.size(); r++) {
					// Only the last result counts for an aggregate, because that is its value
					// after the whole group. An empty group leaves b null and is dropped.
					b = cond.test(table, (Record) recs.get(r));
					if (!agg && Boolean.TRUE.equals(b)) keptRecs.add(recs.get(r));
				}
				if (agg && Boolean.TRUE.equals(b)) kept.add(recs);
				if (!agg && keptRecs.size() > 0) kept.add(keptRecs);
			}
			// Later conditions see only the groups and records kept so far.
			groups = kept;
		}
	}

	SQLTable select(Vector _selectColumns) throws Exception {
		return table.selectGroups(table.expandItems(_selectColumns), groups);
	}
}
