/*
 * Tests of statements run through Catalog.executeUpdate and execute on an item table that setUp
 * creates and fills with three rows through parameterized inserts. A listener collecting
 * RecordEvents is registered only after those inserts, so the events list starts each test empty.
 * The tests cover value conversion on insert, update and delete counts with their events, dropping
 * tables, rejected statements, and the statement objects built by Catalog.prepareUpdate, including
 * the SAVE forms.
 */
package com.syroZo;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class CatalogUpdateTest {
	private Catalog catalog;
	private Vector events = new Vector();

	@Before
	public void setUp() throws Exception {
		catalog = new Catalog();
		catalog.executeUpdate("CREATE TABLE item (id INTEGER, name VARCHAR(20), price DECIMAL(8,2), added DATE)");
		Hashtable params = new Hashtable();
		for (int i = 1; i <= 3; i++) {
			// The same Hashtable is reused, and each pass overwrites parameters 1 and 2. The price
			// literal is built by concatenation: i = 2 gives "20.5".
			params.put(new Integer(1), new Integer(i));
			params.put(new Integer(2), "n" + i);
			assertEquals(1, catalog.executeUpdate("INSERT INTO item (id, name, price, added) VALUES (?, ?, " + i + "0.5, '2024-01-0" + i + "')", params));
		}
		// Registered after the inserts, so setUp's rows fire no events.
		catalog.addSQLTableListener("item", new SQLTableListener() {
			public void recordChanged(RecordEvent e) { events.add(e); }
		});
	}

	private void assertFails(String sql) {
		try {
			catalog.executeUpdate(sql);
			fail(sql);
		} catch (Exception e) {
			assertTrue(e.toString(), e instanceof SQLEngineException);
		}
	}

	@Test
	public void createAndInsertWithTypes() throws Exception {
		// Without a column list, values go in table order, and the integer 1 is accepted for the
		// DECIMAL price.
		assertEquals(1, catalog.executeUpdate("INSERT INTO item VALUES (4, 'x', 1, '2024-02-01')"));
		assertEquals(1, catalog.getRowProcessedCount());
		SQLTable t = catalog.executeQuery("SELECT id, name, price, added FROM item WHERE id > 1 ORDER BY id");
		assertEquals(3, t.getRowCount());
		assertEquals(new Integer(2), t.getRecord(0).getObject(0));
		// Values come back converted to the column types: an Integer id, a BigDecimal price and a
		// java.util.Date for the date string.
		assertEquals(new java.math.BigDecimal("20.5"), t.getRecord(0).getObject(2));
		assertTrue(t.getRecord(0).getObject(3) instanceof Date);
		assertEquals(java.sql.Types.DECIMAL, t.getMetaData().getColumnType(3));
	}

	@Test
	public void updateAndDeleteFireEvents() throws Exception {
		// Ids 2 and 3 match. For id 2, 20.5 * 2 = 41.0.
		assertEquals(2, catalog.executeUpdate("UPDATE item SET price = price * 2, name = 'big' WHERE id >= 2"));
		assertEquals("n1,big,big", names());
		assertEquals(2, events.size());
		RecordEvent e = (RecordEvent) events.get(0);
		assertTrue(e.isUpdated());
		// The event ID is the row's zero-based position: item id 2 sits at row 1.
		assertEquals(1, e.getID());
		assertEquals("n2", e.getOldRec().getString("NAME"));
		assertEquals(41.0, e.getRec().getDouble("PRICE"), 0);
		events.clear();
		assertEquals(1, catalog.executeUpdate("DELETE FROM item WHERE name = 'n1'"));
		assertEquals("big,big", names());
		e = (RecordEvent) events.get(0);
		assertTrue(e.isDeleted());
		// Row n1 sat at position 0.
		assertEquals(0, e.getID());
		assertEquals("n1", e.getRec().getString("NAME"));
		assertEquals(2, catalog.executeUpdate("DELETE FROM item"));
	}

	private String names() throws Exception {
		SQLTable t = catalog.executeQuery("SELECT name, id FROM item ORDER BY id");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < t.getRowCount(); i++) sb.append(i > 0 ? "," : "").append(t.getRecord(i).getString(0));
		return sb.toString();
	}

	@Test
	public void dropAndErrors() throws Exception {
		assertFails("INSERT INTO item (id, nosuch) VALUES (1, 2)");
		assertFails("UPDATE item SET nosuch = 1");
		assertFails("INSERT INTO item (id) VALUES ('abc')");
		assertFails("UPDATE item SET added = 'not a date'");
		// After the failed statements the rows are unchanged.
		assertEquals("n1,n2,n3", names());
		catalog.executeUpdate("DROP TABLE item");
		assertNull(catalog.getTable("item"));
		assertFails("DELETE FROM item");
		assertFails("DROP TABLE item");
	}

	@Test
	public void prepareUpdateKinds() throws Exception {
		// prepareUpdate is static and only builds the statement, so table t need not exist.
		assertTrue(Catalog.prepareUpdate("CREATE TABLE t (a INTEGER)") instanceof CreateTableDML);
		assertEquals("t", Catalog.prepareUpdate("INSERT INTO t VALUES (1)").getTableName());
		assertTrue(Catalog.prepareUpdate("UPDATE t SET a = 1 WHERE a = 2") instanceof UpdateDML);
		assertTrue(Catalog.prepareUpdate("DELETE FROM t WHERE a = 2") instanceof DeleteDML);
		assertTrue(Catalog.prepareUpdate("DROP TABLE t") instanceof DropTableDML);
		SaveXMLTableDML save = (SaveXMLTableDML) Catalog.prepareUpdate("SAVE TABLE item TO 'out/item.xml' SPEC items");
		assertEquals("item", save.getPrimaryTableName());
		assertEquals("out/item.xml", save.getSavePath());
		assertEquals("items", save.getTableSpecName());
		// Without TO, the save path is null.
		assertNull(((SaveXMLTableDML) Catalog.prepareUpdate("SAVE TABLE item")).getSavePath());
		Hashtable params = new Hashtable();
		params.put(new Integer(1), new Integer(2));
		params.put(new Integer(2), "q.xml");
		// The parameters fill both the WHERE value and the TO path.
		SaveXMLTableFromQueryDML q = (SaveXMLTableFromQueryDML) Catalog.prepareUpdate("SAVE SELECT name FROM item WHERE id = ? TO ?", params);
		assertEquals("q.xml", q.getSavePath());
		assertNull(q.getTableSpecName());
		assertTrue(q.getUsedTableNames().contains("item"));
		// The wrapped query keeps its bound parameter: id = 2 returns n2.
		assertEquals("n2", catalog.executeQuery(q.getSQL()).getRecord(0).getString(0));
		try {
			// prepareUpdate rejects a query, and prepareQuery rejects an update.
			Catalog.prepareUpdate("SELECT a FROM t");
			fail();
		} catch (SQLEngineException e) {
		}
		try {
			Catalog.prepareQuery("DELETE FROM t");
			fail();
		} catch (SQLEngineException e) {
		}
	}

	@Test
	public void executeRunsStatement() throws Exception {
		// For an update, execute returns null and records the affected row count. For a SELECT it
		// returns the result table.
		assertNull(catalog.execute("DELETE FROM item WHERE id = 3"));
		assertEquals(1, catalog.getRowProcessedCount());
		assertEquals(2, catalog.execute("SELECT * FROM item").getRowCount());
	}
}
