/*
 * Turns one SQL string into a query or an update. tokenize splits the text into a token list, and
 * recursive-descent methods then consume it through the shared position pos. parse finally checks
 * that nothing but an optional semicolon is left. In conditions OR binds looser than AND, and AND
 * looser than NOT; in expressions + and - bind looser than * and /, all left to right. Each ? is
 * numbered by the shared paramCount in the order the parser reaches it, so backtracking restores
 * that counter along with pos.
 */
package com.syroZo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Parses one SQL statement into a query (SQL) or an update (DML).
 * <P>
 * Parameters <code>?</code> take their values from inputParams, keyed by
 * their position in the statement as an Integer from 1.
 */
class DMLParser {
	/**
	 * A token in this list is never accepted as a name, so a table, column or alias called ORDER
	 * or INDEX is rejected; CREATE, INSERT and the other update words are not listed.
	 */
	private static final String[] keywords = { "SELECT", "DISTINCT", "TOP", "PERCENT", "FROM", "WHERE", "GROUP",
		"ORDER", "BY", "ASC", "DESC", "AS", "JOIN", "INNER", "LEFT", "RIGHT", "OUTER", "ON", "AND", "OR", "NOT",
		"IS", "NULL", "INDEX", "SET", "VALUES", "TO", "SPEC" };
	/**
	 * The index of the matched operator becomes the comparison code of a COMPARE condition: 0 for
	 * =, 1 for >=, 2 for <=, 3 for >, 4 for <, 5 for <>.
	 */
	private static final String[] compareOps = { "=", ">=", "<=", ">", "<", "<>" };

	private String sql;
	private Hashtable inputParams;
	private Vector tokens = new Vector();		// Strings; a string literal keeps its leading quote
	/**
	 * Index of the next unread token; every accept, expect and name call advances it.
	 */
	private int pos = 0;
	/**
	 * Count of ? read so far; the next ? takes the value keyed paramCount + 1.
	 */
	private int paramCount = 0;
	/**
	 * Stays -1 unless parse gets through the statement.
	 */
	private int statementType = -1;
	private SQL query = null;
	private DML update = null;

	DMLParser(String _sql) {
		this(_sql, null);
	}

	DMLParser(String _sql, Hashtable _inputParams) {
		sql = _sql;
		inputParams = _inputParams;
	}

	/** 0 for a query, 1 for an update. */
	int getStatementType() { return statementType; }
	SQL getQuery() { return query; }
	DML getUpdate() { return update; }

	void parse() throws Exception {
		tokenize();
		// Any statement not starting with SELECT goes to parseUpdate, which throws when no update
		// keyword matches.
		if (peekIs("SELECT")) {
			query = parseSelect();
			statementType = 0;
		} else {
			update = parseUpdate();
			statementType = 1;
		}
		if (peekIs(";")) pos++;
		// Leftover tokens are an error, e.g. in SELECT a FROM t x y the alias takes x and y is
		// reported.
		if (pos < tokens.size()) throw error();
	}

	// ---------------------------------------------------------------- tokens
	private void tokenize() throws SQLEngineException {
		int i = 0, n = sql.length();
		while (i < n) {
			char c = sql.charAt(i);
			int start = i;
			if (Character.isWhitespace(c)) { i++; continue; }
			// In a string literal a doubled quote stands for one quote, so 'it''s' yields the
			// token 'it's with its leading marker quote; a literal with no closing quote throws
			// with the rest of the statement.
			if (c == '\'') {
				StringBuffer sb = new StringBuffer("'");
				for (i++; ; i++) {
					if (i >= n) throw new SQLEngineException(sql.substring(start));
					if (sql.charAt(i) == '\'') {
						// Skips the first quote of a doubled pair; the second quote is appended
						// below.
						if (i + 1 < n && sql.charAt(i + 1) == '\'') i++;
						else break;
					}
					sb.append(sql.charAt(i));
				}
				// Steps past the closing quote.
				i++;
				tokens.add(sb.toString());
				continue;
			}
			// A dot stays inside a word only when the word began with a digit and a digit follows,
			// so 3.14 is one token, while t.col gives t, '.' and col.
			if (Character.isLetterOrDigit(c) || c == '_' || c == '$') {
				while (i < n && (Character.isLetterOrDigit(sql.charAt(i)) || sql.charAt(i) == '_' || sql.charAt(i) == '$'
					|| (sql.charAt(i) == '.' && Character.isDigit(c) && i + 1 < n && Character.isDigit(sql.charAt(i + 1))))) i++;
			} else if (sql.startsWith("<>", i) || sql.startsWith("<=", i) || sql.startsWith(">=", i) || sql.startsWith("!=", i)) {
				i += 2;
			} else if ("(),.*+-/=<>?;".indexOf(c) >= 0) {
				i++;
			} else {
				// Any other character, such as a double quote, rejects the statement with the text
				// from that character on.
				throw new SQLEngineException(sql.substring(start));
			}
			tokens.add(sql.substring(start, i));
		}
	}

	/**
	 * Past the end peek gives an empty string, so peekIs and accept return false instead of
	 * reading beyond the list.
	 */
	private String peek() { return (pos < tokens.size()) ? (String) tokens.get(pos) : ""; }

	private boolean peekIs(String _s) { return peek().equalsIgnoreCase(_s); }

	private boolean accept(String _s) {
		if (!peekIs(_s)) return false;
		pos++;
		return true;
	}

	private void expect(String _s) throws SQLEngineException {
		if (!accept(_s)) throw error();
	}

	private SQLEngineException error() {
		return new SQLEngineException(pos < tokens.size() ? peek() : sql);
	}

	private static boolean isKeyword(String _s) {
		for (int i = 0; i < keywords.length; i++) if (keywords[i].equalsIgnoreCase(_s)) return true;
		return false;
	}

	private boolean peekIsName() {
		String t = peek();
		// A name starts with a letter or underscore and is not a keyword, so numbers, string
		// literals and symbols fail here.
		return t.length() > 0 && (Character.isLetter(t.charAt(0)) || t.charAt(0) == '_') && !isKeyword(t);
	}

	private String name() throws SQLEngineException {
		if (!peekIsName()) throw error();
		return (String) tokens.get(pos++);
	}

	// ---------------------------------------------------------------- queries
	private SQL parseSelect() throws Exception {
		SQL re = new SQL();
		expect("SELECT");
		// DISTINCT followed by '(' is left for parseFactor, which reads it as DISTINCT(expr);
		// otherwise it marks the whole result distinct.
		if (peekIs("DISTINCT") && !"(".equals(pos + 1 < tokens.size() ? tokens.get(pos + 1) : "")) {
			pos++;
			re.setDistinct(true);
		}
		if (accept("TOP")) {
			RowsLimit limit = new RowsLimit();
			limit.rows = Integer.parseInt(number());
			// TOP n gives a row count; with PERCENT the limit is a percentage instead.
			if (accept("PERCENT")) limit.type = SQL.MAX_ROWS_BY_PERCENT;
			re.setMaxRowsLimitation(limit);
		}
		Vector items = new Vector();
		do {
			// * becomes an item with no inside function, meaning all columns; continue still
			// checks the comma, so "*, a" works.
			if (accept("*")) {
				items.add(new FunctionItem());
				continue;
			}
			int start = pos;
			FunctionItem item = new FunctionItem(parseExpr());
			// A computed item's default alias is its tokens joined without spaces, e.g. a + 1
			// becomes a+1; a plain column keeps the column's alias, and AS or a bare name
			// overrides either.
			if (!(item.insideFunc instanceof ColumnReference) || item.insideFunc.next != null) item.setAlias(text(start, pos));
			if (accept("AS")) item.setAlias(name());
			else if (peekIsName()) item.setAlias(name());
			items.add(item);
		} while (accept(","));
		re.setSelectColumns(items);
		// The same item list serves as both the select columns and the select fields.
		re.setSelectFields(items);
		expect("FROM");
		Vector fromItems = new Vector();
		fromItems.add(parseSource());
		while (peekIs("JOIN") || peekIs("INNER") || peekIs("LEFT") || peekIs("RIGHT")) {
			int type = JoinCondition.INNER;
			if (accept("LEFT")) type = JoinCondition.LEFT;
			else if (accept("RIGHT")) type = JoinCondition.RIGHT;
			else accept("INNER");
			// OUTER is optional and only allowed after LEFT or RIGHT.
			if (type != JoinCondition.INNER) accept("OUTER");
			expect("JOIN");
			FromItem item = parseSource();
			expect("ON");
			item.joinCondition = new JoinCondition(type);
			// An ON clause holds only equalities of column names joined by AND; ON a.x = b.x AND
			// a.y = b.y gives two pairs.
			do {
				Column a = columnName();
				expect("=");
				item.joinCondition.addPair(a, columnName());
			} while (accept("AND"));
			fromItems.add(item);
		}
		re.setFromItems(fromItems);
		FromItem first = (FromItem) fromItems.get(0);
		// The query's table name is the first source's, which is null when that source is a
		// subquery.
		re.setTableName(first.tableName);
		if (accept("WHERE")) re.setWhereConditions(parseConditions());
		if (accept("GROUP")) {
			expect("BY");
			ArrayList groupBy = new ArrayList();
			do groupBy.add(columnName()); while (accept(","));
			re.setGroupByColumns(groupBy);
		}
		if (accept("ORDER")) {
			expect("BY");
			SortItems orderBy = new SortItems();
			do {
				Column col = columnName();
				// DESC makes the column descending; otherwise an optional ASC is consumed and the
				// order is ascending.
				boolean asc = !accept("DESC");
				if (asc) accept("ASC");
				orderBy.add(new SortItem(col, asc));
			} while (accept(","));
			re.setOrderBy(orderBy);
		}
		return re;
	}

	private String text(int _from, int _to) {
		StringBuffer sb = new StringBuffer();
		// Tokens are joined with no separators, which is why aliases lose their spaces.
		for (int i = _from; i < _to; i++) sb.append(tokens.get(i));
		return sb.toString();
	}

	private FromItem parseSource() throws Exception {
		FromItem item;
		// A subquery source must have an alias (checked below).
		if (accept("(")) {
			item = new FromItem(new SubqueryFunc(parseSelect()));
			expect(")");
		} else if (accept("INDEX")) {
			String indexName = name();
			expect("(");
			Vector key = new Vector();
			do key.add(parseExpr()); while (accept(","));
			expect(")");
			item = new FromItem(indexName, key);
		} else {
			item = new FromItem(name());
		}
		if (accept("AS")) item.alias = name();
		else if (peekIsName()) item.alias = name();
		if (item.isSubquery() && item.alias == null) throw error();
		return item;
	}

	private Column columnName() throws SQLEngineException {
		String n = name();
		// table.column names are kept as one dotted string, which Column splits at its last dot.
		if (accept(".")) n = n + "." + name();
		return new Column(n);
	}

	private String number() throws SQLEngineException {
		String t = peek();
		// Any token starting with a digit passes, including one with a fractional part.
		if (t.length() == 0 || !Character.isDigit(t.charAt(0))) throw error();
		pos++;
		return t;
	}

	// ---------------------------------------------------------------- conditions
	private Vector parseConditions() throws Exception {
		Vector re = new Vector();
		// The top-level AND chain is flattened into separate conditions: a=1 AND (b=2 OR c=3)
		// gives two entries, while a=1 OR b=2 gives one.
		splitAnd(parseCondition(), re);
		return re;
	}

	private static void splitAnd(WhereCondition _c, Vector _re) {
		if (_c.kind == WhereCondition.AND) {
			splitAnd((WhereCondition) _c.left, _re);
			splitAnd((WhereCondition) _c.right, _re);
		} else {
			_re.add(_c);
		}
	}

	WhereCondition parseCondition() throws Exception {
		WhereCondition re = parseAnd();
		while (accept("OR")) re = new WhereCondition(WhereCondition.OR, re, parseAnd(), 0);
		return re;
	}

	private WhereCondition parseAnd() throws Exception {
		WhereCondition re = parseNot();
		while (accept("AND")) re = new WhereCondition(WhereCondition.AND, re, parseNot(), 0);
		return re;
	}

	private WhereCondition parseNot() throws Exception {
		if (accept("NOT")) return new WhereCondition(WhereCondition.NOT, parseNot(), null, 0);
		// A '(' may open a condition or an expression, so it is first parsed as a condition. For
		// (a + 1) > 2 the inner parse reads a + 1, finds ')' where it needs a comparison operator
		// and throws; pos and paramCount are then restored and the text is reparsed as an
		// expression, so (a+1) is compared with 2.
		if (peekIs("(")) {
			int savePos = pos, saveParams = paramCount;
			try {
				pos++;
				WhereCondition re = parseCondition();
				expect(")");
				return re;
			} catch (SQLEngineException e) {
				pos = savePos;
				paramCount = saveParams;
			}
		}
		Node left = parseExpr();
		// IS NULL and IS NOT NULL are one condition kind, with the negated flag telling them
		// apart.
		if (accept("IS")) {
			WhereCondition re = new WhereCondition(WhereCondition.IS_NULL, left, null, 0);
			re.negated = accept("NOT");
			expect("NULL");
			return re;
		}
		String op = peek();
		// != is treated as <>, code 5.
		if (op.equals("!=")) op = "<>";
		for (int i = 0; i < compareOps.length; i++) {
			if (compareOps[i].equals(op)) {
				pos++;
				return new WhereCondition(WhereCondition.COMPARE, left, parseExpr(), i);
			}
		}
		// An expression with no comparison operator after it is not a condition.
		throw error();
	}

	// ---------------------------------------------------------------- expressions
	Node parseExpr() throws Exception {
		Node re = parseTerm();
		while (peekIs("+") || peekIs("-")) re = combine(re, accept("+") ? 2 : instr("-", 3), parseTerm());
		return re;
	}

	private Node parseTerm() throws Exception {
		Node re = parseFactor();
		while (peekIs("*") || peekIs("/")) re = combine(re, accept("*") ? 4 : instr("/", 5), parseFactor());
		return re;
	}

	private int instr(String _s, int _instr) throws SQLEngineException {
		expect(_s);
		return _instr;
	}

	/**
	 * A node evaluates as itself (instr) next, so the left operand is wrapped when it has a next already.
	 */
	private static Node combine(Node _left, int _instr, Node _right) throws Exception {
		if (_left.next != null || _left instanceof DistinctFunction) _left = new FunctionItem(_left);
		_left.next = _right;
		_left.operator = _instr;
		return _left;
	}

	private Node parseFactor() throws Exception {
		if (accept("-")) {
			String t = peek();
			// A minus before a number literal makes a negative constant (-5 is Integer -5); before
			// anything else it becomes 0 minus the operand, so -a is 0 - a.
			if (t.length() > 0 && Character.isDigit(t.charAt(0))) return numberNode("-" + number());
			return combine(new ConstantValue(0), 3, parseFactor());
		}
		String t = peek();
		if (t.length() == 0) throw error();
		if (Character.isDigit(t.charAt(0))) return numberNode(number());
		if (t.charAt(0) == '\'') {
			pos++;
			return new ConstantValue(t.substring(1));
		}
		if (accept("?")) {
			paramCount++;
			// The parameter's value is bound now, while parsing; with no map or no entry for that
			// position it is an SQL null.
			Object value = (inputParams == null) ? null : inputParams.get(new Integer(paramCount));
			return new ConstantValue(new Value(value));
		}
		if (accept("NULL")) return new ConstantValue(new Value((Object) null));
		// A parenthesised expression is wrapped in a FunctionItem, so its whole chain acts as one
		// operand of the operator that follows.
		if (accept("(")) {
			Node re;
			if (peekIs("SELECT")) re = new SubqueryFunc(parseSelect());
			else re = new FunctionItem(parseExpr());
			expect(")");
			return re;
		}
		if (peekIs("DISTINCT")) {
			pos++;
			expect("(");
			Node re = new DistinctFunction(parseExpr());
			expect(")");
			return re;
		}
		String n = name();
		if (accept("(")) {
			Node re;
			// COUNT(*) counts the constant 1 once per row.
			if (n.equalsIgnoreCase("COUNT") && accept("*")) re = new CountFunction(new ConstantValue(1));
			else if (n.equalsIgnoreCase("COUNT")) re = new CountFunction(parseExpr());
			else if (n.equalsIgnoreCase("AVG")) re = new AvgFunction(parseExpr());
			else if (n.equalsIgnoreCase("MAX")) re = new MaxFunction(parseExpr());
			else {
				Catalog.getRegisteredFunction(n);
				Vector args = new Vector();
				// An empty argument list is allowed, so f() makes a call with no arguments.
				if (!peekIs(")")) do args.add(parseExpr()); while (accept(","));
				re = new CallFunction(n, args);
			}
			expect(")");
			return re;
		}
		if (accept(".")) n = n + "." + name();
		return new ColumnReference(new Column(n));
	}

	private static Node numberNode(String _s) {
		// A number with a dot becomes a Double. Otherwise it is a Long, narrowed to Integer when
		// it fits: 42 is an Integer, 3000000000 a Long.
		if (_s.indexOf('.') >= 0) return new ConstantValue(Double.valueOf(_s));
		long l = Long.parseLong(_s);
		if (l == (int) l) return new ConstantValue(new Integer((int) l));
		return new ConstantValue(new Long(l));
	}

	// ---------------------------------------------------------------- updates
	private DML parseUpdate() throws Exception {
		if (accept("CREATE")) {
			expect("TABLE");
			String table = name();
			expect("(");
			Columns cols = new Columns();
			do {
				// The second name is the SQL type name; the Column constructor throws if the type
				// is unknown.
				Column col = new Column(name(), name());
				// An optional size, as in DECIMAL(10,2), sets the length and the decimal count.
				if (accept("(")) {
					col.setLength(Integer.parseInt(number()));
					if (accept(",")) col.setDecimalCount(Integer.parseInt(number()));
					expect(")");
				}
				cols.add(col);
			} while (accept(","));
			expect(")");
			return new CreateTableDML(table, cols);
		}
		if (accept("INSERT")) {
			expect("INTO");
			String table = name();
			Columns cols = null;
			// Without a column list the columns stay null, and the insert uses all of the table's
			// columns in order.
			if (accept("(")) {
				cols = new Columns();
				do cols.add(new Column(name())); while (accept(","));
				expect(")");
			}
			expect("VALUES");
			expect("(");
			Vector values = new Vector();
			do values.add(parseExpr()); while (accept(","));
			expect(")");
			return new InsertDML(table, cols, values);
		}
		if (accept("UPDATE")) {
			String table = name();
			expect("SET");
			Columns cols = new Columns();
			Vector values = new Vector();
			do {
				cols.add(columnName());
				expect("=");
				values.add(parseExpr());
			} while (accept(","));
			// With no WHERE the conditions are null, and the update applies to every row.
			return new UpdateDML(table, cols, values, accept("WHERE") ? parseConditions() : null);
		}
		if (accept("DELETE")) {
			expect("FROM");
			String table = name();
			return new DeleteDML(table, accept("WHERE") ? parseConditions() : null);
		}
		if (accept("DROP")) {
			expect("TABLE");
			return new DropTableDML(name());
		}
		// SAVE TABLE t [TO path] saves a table, SAVE select TO path saves a query's result; either
		// may end with SPEC and a name.
		if (accept("SAVE")) {
			SaveXMLTableDML re;
			if (accept("TABLE")) {
				re = new SaveXMLTableDML(name());
				if (accept("TO")) re.setSavePath(path());
			} else {
				SQL select = parseSelect();
				expect("TO");
				re = new SaveXMLTableFromQueryDML(select, path(), null);
			}
			// The SPEC value is a quoted string or a plain name; a ? is not accepted here.
			if (accept("SPEC")) re.setTableSpecName(peek().startsWith("'") ? path() : name());
			return re;
		}
		throw error();
	}

	/**
	 * A quoted string or a parameter
	 */
	private String path() throws Exception {
		// A path is a string literal without its marker quote, or a ? whose parameter value is
		// turned into a string (null when absent).
		String t = peek();
		if (t.startsWith("'")) {
			pos++;
			return t.substring(1);
		}
		if (!accept("?")) throw error();
		paramCount++;
		Object value = (inputParams == null) ? null : inputParams.get(new Integer(paramCount));
		return (value == null) ? null : value.toString();
	}
}
