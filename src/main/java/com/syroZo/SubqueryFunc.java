package com.syroZo;

import java.util.Vector;

/**
 * A subquery: a source table in FROM, or a scalar value (the first column of its first row).
 * @see Node
 */
class SubqueryFunc extends FunctionItem {
	private SQL sql = null;

	SubqueryFunc(SQL _sql) {
		super();
		sql = _sql;
	}

	SQL getSubquerySQL() {
		return sql;
	}

	Vector collectNodes(int _type) {
		Vector re = super.collectNodes(_type);
		if (_type == 14)
			re.add(this);
		return re;
	}

	public Value exec(SQLTable _table, Record _record) throws Exception {
		// Uses the table's table space when there is one, else Catalog.instance.
		Catalog catalog = (_table == null || _table.getTableSpace() == null) ? Catalog.instance : _table.getTableSpace();
		// The subquery runs again on every call, once per record evaluated.
		SQLTable result = sql.execute(catalog);
		// No rows gives null; anything past the first cell is ignored.
		Value re = (result.getRowCount() == 0) ? new Value((Object) null) : result.getRecord(0).getValueAt(0);
		if (next!=null)
			return Value.execInstr(re, next.exec(_table, _record), operator);
		return re;
	}
}
