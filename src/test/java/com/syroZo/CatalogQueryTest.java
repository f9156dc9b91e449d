/*
 * Tests of SQL queries run through Catalog on two in-memory tables built afresh in setUp. emp has
 * five typed columns and one row, Dan, whose dept, salary and hire date are null. dept holds codes
 * A and C, so emp's B has no department and C has no employee. These gaps drive the expected
 * results of the join, null and grouping checks. Results are flattened one column at a time into
 * comma-joined strings, and every expected failure must be an SQLEngineException.
 */
package com.syroZo;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class CatalogQueryTest {
	private Catalog catalog;

	/**
	 * Found by class name through Catalog.registerFunction. half returns a short so the test can
	 * check how that result is converted in arithmetic.
	 */
	public static class Fns {
		public static int twice(int x) { return 2 * x; }
		public static short half(int x) { return (short) (x / 2); }
	}

	@Before
	public void setUp() throws Exception {
		catalog = new Catalog();
		Columns cols = new Columns();
		cols.add(new Column("ID", "INTEGER"));
		cols.add(new Column("NAME", "VARCHAR"));
		cols.add(new Column("DEPT", "VARCHAR"));
		cols.add(new Column("SALARY", "DOUBLE"));
		cols.add(new Column("HIRED", "DATE"));
		// Columns are declared in upper case, yet queries use lower case names.
		catalog.registerTable(new SQLTable(cols), "emp");
		catalog.insertRecord("emp", new Object[] { 1, "Ann", "A", 3000.0, "2019-05-01" });
		catalog.insertRecord("emp", new Object[] { 2, "Bob", "B", 1500.0, "2021-02-10" });
		catalog.insertRecord("emp", new Object[] { 3, "Cid", "A", 2000.0, "2020-07-15" });
		catalog.insertRecord("emp", new Object[] { 4, "Dan", null, null, null });
		Columns dcols = new Columns();
		dcols.add(new Column("CODE", "VARCHAR"));
		dcols.add(new Column("TITLE", "VARCHAR"));
		catalog.registerTable(new SQLTable(dcols), "dept");
		catalog.insertRecord("dept", new Object[] { "A", "Alpha" });
		catalog.insertRecord("dept", new Object[] { "C", "Gamma" });
	}

	private static String column(SQLTable t, int col) throws Exception {
		StringBuffer sb = new StringBuffer();
		// A null value is appended as the text "null", which is why expected strings such as
		// "null,A,B" hold it.
		for (int i = 0; i < t.getRowCount(); i++) sb.append(i > 0 ? "," : "").append(t.getRecord(i).getString(col));
		return sb.toString();
	}

	private String query(String sql) throws Exception {
		return column(catalog.executeQuery(sql), 0);
	}

	private void assertFails(String sql) {
		try {
			catalog.executeQuery(sql);
			fail(sql);
		} catch (Exception e) {
			assertTrue(e.toString(), e instanceof SQLEngineException);
		}
	}

	@Test
	public void selectWhereOrderByAndTables() throws Exception {
		SQLTable t = catalog.executeQuery("SELECT name, salary FROM emp WHERE salary >= 2000 ORDER BY salary DESC");
		assertEquals(2, t.getColumns().size());
		// Metadata columns count from 1 and getRecord fields from 0. The name keeps the spelling
		// used in the query.
		assertEquals("salary", t.getMetaData().getColumnName(2));
		assertEquals("Ann,Cid", column(t, 0));
		assertEquals(3000.0, t.getRecord(0).getDouble(1), 0);
		assertEquals(5, catalog.executeQuery("SELECT * FROM emp").getColumns().size());
		// Table lookup ignores case and returns the same table object for either spelling.
		assertSame(catalog.getTable("EMP"), catalog.getTable("emp"));
		assertEquals(2, catalog.getTables().size());
		catalog.dropTable("dept");
		assertNull(catalog.getTable("dept"));
		catalog.clear();
		assertEquals(0, catalog.getTables().size());
		assertNull(catalog.getState());
	}

	@Test
	public void distinctTopAliasArithmeticAndNulls() throws Exception {
		// In ascending order, null sorts before the other values.
		assertEquals("null,A,B", query("SELECT DISTINCT dept FROM emp ORDER BY dept"));
		assertEquals("1,2", query("SELECT TOP 2 id FROM emp ORDER BY id"));
		// 50 percent of 4 rows is 2 rows, taken in descending id order: 4 and 3.
		assertEquals("4,3", query("SELECT TOP 50 PERCENT id FROM emp ORDER BY id DESC"));
		// Aliases work both with AS and without it. For id 2: 2 * 10 + 1 = 21 and (1500 - 500) / 2
		// = 500.
		SQLTable t = catalog.executeQuery("SELECT id * 10 + 1 AS x, (salary - 500) / 2 y FROM emp WHERE id = 2");
		assertEquals("X", t.getColumns().get(0).getName().toUpperCase());
		assertEquals(21, t.getRecord(0).getInt(0));
		assertEquals(500.0, t.getRecord(0).getDouble("y"), 0);
		// The DATE column is compared with a string literal. Ann was hired before the cut-off, and
		// Dan's null date matches nothing.
		assertEquals("Bob,Cid", query("SELECT name FROM emp WHERE hired > '2020-01-01' ORDER BY name"));
		// name < 'C' keeps Ann and Bob, and NOT (id > 2) keeps ids 1 and 2.
		assertEquals("Ann,Bob", query("SELECT name, id FROM emp WHERE name < 'C' AND NOT (id > 2) ORDER BY id"));
		assertEquals("Dan", query("SELECT name FROM emp WHERE salary IS NULL"));
		assertEquals("Ann,Bob,Cid", query("SELECT name FROM emp WHERE dept IS NOT NULL OR id < 0 ORDER BY name"));
	}

	@Test
	public void joins() throws Exception {
		assertEquals("Ann,Cid", query("SELECT e.name, d.title FROM emp e INNER JOIN dept d ON e.dept = d.code ORDER BY e.name"));
		SQLTable t = catalog.executeQuery("SELECT name, title FROM emp LEFT JOIN dept ON dept = code ORDER BY name");
		// The left join keeps all four employees in name order. Bob's B and Dan's null find no
		// department, so their titles are null.
		assertEquals("Alpha,null,Alpha,null", column(t, 1));
		// The right join keeps Gamma with null employee columns, which id IS NULL selects. id = 1
		// adds Ann's Alpha.
		assertEquals("Alpha,Gamma", query("SELECT title FROM emp RIGHT JOIN dept ON dept = code WHERE id IS NULL OR id = 1"));
		// Dan's null dept does not equal itself, so the self-join drops him.
		assertEquals("Ann,Bob,Cid", query("SELECT a.name FROM emp a JOIN emp b ON a.id = b.id AND a.dept = b.dept ORDER BY a.name"));
		assertFails("SELECT name FROM emp JOIN dept ON dept = nosuch");
		// An unqualified id is ambiguous between the two aliases of emp.
		assertFails("SELECT id FROM emp a JOIN emp b ON a.id = b.id");
	}

	@Test
	public void groupBy() throws Exception {
		// Group A (3000, 2000) gives count 2, average 2500 and maximum 3000. Group B gives 1, 1500
		// and 1500. DISTINCT(dept) yields the group's own value.
		SQLTable t = catalog.executeQuery("SELECT dept, COUNT(*) AS n, AVG(salary) AS av, MAX(salary) AS mx, DISTINCT(dept) AS d FROM emp WHERE dept IS NOT NULL GROUP BY dept ORDER BY dept");
		assertEquals("A,B", column(t, 0));
		assertEquals("2,1", column(t, 1));
		assertEquals("2500.0,1500.0", column(t, 2));
		assertEquals("3000.0,1500.0", column(t, 3));
		assertEquals("A,B", column(t, 4));
		// A COUNT(*) condition in WHERE is checked per group: only A has more than one row.
		assertEquals("A", query("SELECT dept FROM emp WHERE COUNT(*) > 1 GROUP BY dept"));
		// Only Ann earns over 2500, so group A counts 1 and no group passes.
		assertEquals("", query("SELECT dept FROM emp WHERE COUNT(*) > 1 AND salary > 2500 GROUP BY dept"));
		assertEquals("4", query("SELECT COUNT(*) FROM emp"));
		// Counts are A 2, B 1 and null 1. Within count 1, descending dept puts B before null, and
		// A comes last.
		assertEquals("B,null,A", query("SELECT e.dept, COUNT(*) AS n FROM emp e GROUP BY e.dept ORDER BY n, e.dept DESC"));
	}

	@Test
	public void subqueriesAndHashIndex() throws Exception {
		// Salary > 1600 keeps Ann and Cid in the derived table. The scalar subquery gives
		// MAX(code) = C on every row.
		SQL sql = Catalog.prepareQuery("SELECT s.name, (SELECT MAX(code) FROM dept) AS m FROM (SELECT name, salary FROM emp WHERE salary > 1600) s ORDER BY s.name");
		SQLTable t = catalog.executeQuery(sql);
		assertEquals("Ann,Cid", column(t, 0));
		assertEquals("C,C", column(t, 1));
		// Tables used in subqueries are included in the set of used names.
		Set names = sql.getUsedTableNames();
		assertEquals(2, names.size());
		assertTrue(names.contains("emp") && names.contains("dept"));
		catalog.registerHashIndex(new HashIndex(catalog.getTable("emp"), new String[] { "DEPT" }), "byDept");
		// FROM INDEX looks up the key 'A' in the DEPT hash index. The unknown key 'Z' returns no
		// rows.
		assertEquals("Ann,Cid", query("SELECT name FROM INDEX byDept ('A') ORDER BY name"));
		assertEquals("", query("SELECT name FROM INDEX byDept ('Z')"));
	}

	@Test
	public void parametersSyntaxAndUnknownTable() throws Exception {
		Hashtable params = new Hashtable();
		// Parameters are keyed by 1-based position. Dept A with salary < 2500 leaves only Cid.
		params.put(new Integer(1), "A");
		params.put(new Integer(2), new Integer(2500));
		assertEquals("Cid", column(catalog.executeQuery(Catalog.prepareQuery("SELECT name FROM emp WHERE dept = ? AND salary < ?", params)), 0));
		// checkSyntax only parses, so unknown tables and columns pass. They fail only when
		// executed.
		catalog.checkSyntax("SELECT a FROM b WHERE (a + 1) * 2 > ? ORDER BY a");
		try {
			catalog.checkSyntax("SELECT FROM WHERE");
			fail();
		} catch (SQLEngineException e) {
		}
		assertFails("SELECT a FROM nosuch");
		assertFails("SELECT nosuch FROM emp");
	}

	@Test
	public void registeredFunction() throws Exception {
		Catalog.registerFunction("twice", Fns.class.getName());
		// twice(3) = 6.
		assertEquals("6", query("SELECT twice(id) FROM emp WHERE id = 3"));
		try {
			// Function names ignore case, so registering TWICE again fails.
			Catalog.registerFunction("TWICE", Fns.class.getName());
			fail();
		} catch (Exception e) {
		}
		// a short comes back as an object value, converted to the other operand's type
		Catalog.registerFunction("half", Fns.class.getName());
		assertEquals("2", query("SELECT 1 + half(id) FROM emp WHERE id = 3"));
		// half(3) is 1. 3000000000 does not fit in an int, and the sum keeps the full value.
		// Adding to DOUBLE salary 2000.0 gives 2001.0, and adding to a BigDecimal parameter of 0.5
		// gives 1.5.
		assertEquals("3000000001", query("SELECT 3000000000 + half(id) FROM emp WHERE id = 3"));
		assertEquals("2001.0", query("SELECT salary + half(id) FROM emp WHERE id = 3"));
		Hashtable params = new Hashtable();
		params.put(new Integer(1), new java.math.BigDecimal("0.5"));
		assertEquals("1.5", column(catalog.executeQuery(Catalog.prepareQuery("SELECT ? + half(id) FROM emp WHERE id = 3", params)), 0));
	}

	@Test
	public void valuesCompareWithoutChangingEachOther() throws Exception {
		Value five = new Value("5");
		// Comparing converts only for the check: five still holds the String "5" afterwards.
		assertTrue(new Value(5).equals(five));
		assertEquals("5", five.getObject());
		assertFalse(new Value(5).equals(new Value("x")));
		Value none = new Value(null, 0);
		// A null Value stays null after conversion to boolean.
		none.convertToBooleanValue();
		assertTrue(none.isNull());
	}

	@Test
	public void listenerGetsInserts() throws Exception {
		final Vector events = new Vector();
		catalog.addSQLTableListener("dept", new SQLTableListener() {
			public void recordChanged(RecordEvent e) { events.add(e); }
		});
		catalog.insertRecord("dept", new Object[] { "D", "Delta" });
		assertEquals(1, events.size());
		RecordEvent e = (RecordEvent) events.get(0);
		assertTrue(e.isInserted());
		// dept already held rows 0 and 1, so the new record gets ID 2, its zero-based row
		// position.
		assertEquals(2, e.getID());
		assertEquals("Delta", e.getRec().getString("TITLE"));
	}

	@Test
	public void precedenceNullLogicAndEmptyAggregates() throws Exception {
		// Multiplication binds tighter than addition (2 + 3 * 4 - 1 = 13), subtraction runs left
		// to right (10 - 2 - 3 = 5), and unary minus applies to the bracket.
		assertEquals("13,5,-4", query("SELECT 2 + 3 * 4 - 1 FROM emp WHERE id = 1") + "," + query("SELECT 10 - 2 - 3 FROM emp WHERE id = 1")
			+ "," + query("SELECT -(6 - 2) FROM emp WHERE id = 1"));
		// NOT (salary > 2500) keeps Bob and Cid but not Dan, whose null salary reaches the result
		// only through the second branch.
		assertEquals("2,3,4", query("SELECT id FROM emp WHERE NOT (salary > 2500) OR (id = 4 AND salary IS NULL) ORDER BY id"));
		// COUNT(salary) skips Dan's null and gives 3, while COUNT(*) counts every row.
		assertEquals("3", query("SELECT COUNT(salary) FROM emp"));
		// An aggregate over no rows still returns one row, holding 0.
		assertEquals("0", query("SELECT COUNT(*) FROM dept WHERE code = 'Q'"));
		try {
			// A record with fewer values than the table has columns is rejected.
			catalog.insertRecord("dept", new Object[] { "only one" });
			fail();
		} catch (SQLEngineException e) {
		}
	}
}
