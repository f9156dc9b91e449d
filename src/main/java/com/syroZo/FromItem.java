package com.syroZo;

import java.util.Vector;

/**
 * A source of a query: a table, a subquery or a hash-index lookup, with its
 * alias and the condition that joins it to the sources before it.
 */
class FromItem {
	String tableName = null;
	String alias = null;
	JoinCondition joinCondition = null;
	/**
	 * This field has no assignment here, so it stays null unless set from elsewhere in the
	 * package.
	 */
	Vector filter = null;
	private SubqueryFunc subquery = null;
	private Vector indexKey = null;				// Nodes giving the key values
	private String originalTableName = null;

	FromItem(String _tableName) {
		tableName = _tableName;
	}

	FromItem(SubqueryFunc _subquery) {
		subquery = _subquery;
	}

	FromItem(String _indexName, Vector _indexKey) {
		// For an index lookup, tableName holds the index name.
		tableName = _indexName;
		indexKey = _indexKey;
	}

	boolean isSubquery() {
		return subquery != null;
	}

	boolean isIndexLookup() {
		return indexKey != null;
	}

	boolean isPlainTable() {
		// A plain table is a source that is neither a subquery nor an index lookup.
		return !isSubquery() && !isIndexLookup();
	}

	SubqueryFunc getSubqueryFunc() {
		return subquery;
	}

	Vector getIndexKey() {
		return indexKey;
	}

	void setOriginalTableName(String _name) {
		originalTableName = _name;
	}
}
