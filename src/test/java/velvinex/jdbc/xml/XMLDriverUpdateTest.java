/*
 * Tests that changes made through the driver reach the XML files: auto-commit, commit and
 * rollback, batches, SAVE statements writing new files, a registered function, and failures that
 * must leave data unchanged. setUp writes fresh files through XMLDriverQueryTest.writeFiles. count
 * opens its own connection, so it shows what other connections can see. readEmp parses an XML file
 * directly with XmlManager, without the driver, to check what was actually written.
 */
package velvinex.jdbc.xml;

import static org.junit.Assert.*;
import static velvinex.jdbc.xml.XMLDriverQueryTest.assertFails;

import com.fenrerio.xmlman.RecordSpec;
import com.fenrerio.xmlman.XmlManager;

import java.io.File;
import java.nio.file.Files;
import java.sql.*;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Issue 7: changes written back, transactions, batches, save statements, registered functions. */
public class XMLDriverUpdateTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  String url;
  File empFile;

  @Before public void setUp() throws Exception {
    Class.forName("velvinex.jdbc.xml.XMLDriver");
    url = XMLDriverQueryTest.writeFiles(tmp.getRoot());
    empFile = new File(tmp.getRoot(), "emp.xml");
  }

  /**
   * where is appended as is, so it must start with a space. The connection is closed before
   * returning.
   */
  int count(String where) throws Exception {
    try (Connection con = DriverManager.getConnection(url)) {
      ResultSet rs = con.createStatement().executeQuery("SELECT COUNT(id) FROM emp" + where);
      rs.next();
      return rs.getInt(1);
    }
  }

  /**
   * Each record comes back as a String array in the order of the paths: id attribute, name,
   * salary.
   */
  List readEmp(File f) {
    return new XmlManager().load(f, new RecordSpec("/emps/emp", new String[] { "@id", "name", "salary" }));
  }

  @Test public void autoCommitWritesEachChange() throws Exception {
    try (Connection con = DriverManager.getConnection(url)) {
      PreparedStatement ins = con.prepareStatement("INSERT INTO emp (id, name, salary) VALUES (?, ?, ?)");
      ins.setInt(1, 4);
      ins.setString(2, "Dee");
      ins.setDouble(3, 100.0);
      // With auto-commit on, the insert is in the file at once, as the fourth and last record.
      assertEquals(1, ins.executeUpdate());
      List rows = readEmp(empFile);
      assertEquals(4, rows.size());
      assertEquals("Dee", ((String[]) rows.get(3))[1]);
      PreparedStatement upd = con.prepareStatement("UPDATE emp SET salary = ? WHERE dept = ?");
      upd.setDouble(1, 1.5);
      upd.setInt(2, 10);
      // Two employees (ids 1 and 2) are in dept 10.
      assertEquals(2, upd.executeUpdate());
      assertEquals(2, count(" WHERE salary = 1.5"));
      PreparedStatement del = con.prepareStatement("DELETE FROM emp WHERE id = ?");
      del.setInt(1, 2);
      assertEquals(1, del.executeUpdate());
    }
    // Three original rows, plus one inserted, minus one deleted.
    assertEquals(3, count(""));
    // The hired and at text of the first employee, untouched by these statements, is written back
    // in its original form.
    assertTrue(new String(Files.readAllBytes(empFile.toPath()), "UTF-8").contains("<hired>2020-01-15</hired><at>2020-01-15 10:20:30.250</at>"));
  }

  @Test public void commitAndRollback() throws Exception {
    try (Connection con = DriverManager.getConnection(url)) {
      // With auto-commit off, changes stay inside this connection until commit, so count, on its
      // own connection, still sees 3.
      con.setAutoCommit(false);
      Statement st = con.createStatement();
      st.executeUpdate("INSERT INTO emp (id, name) VALUES (4, 'Dee')");
      assertEquals(3, count(""));
      con.commit();
      assertEquals(4, count(""));
      // The delete reports all four rows. rollback then discards it, for other connections and for
      // this one alike.
      assertEquals(4, st.executeUpdate("DELETE FROM emp"));
      con.rollback();
      assertEquals(4, count(""));
      ResultSet rs = st.executeQuery("SELECT COUNT(id) FROM emp");
      rs.next();
      assertEquals(4, rs.getInt(1));
    }
  }

  @Test public void batchOfPreparedInserts() throws Exception {
    try (Connection con = DriverManager.getConnection(url)) {
      PreparedStatement ps = con.prepareStatement("INSERT INTO emp (id, name) VALUES (?, ?)");
      // Adds ids 5 to 7. Each addBatch keeps the current parameters, and executeBatch gives one
      // count per entry, so the file ends with 3 + 3 records.
      for (int i = 5; i < 8; i++) {
        ps.setInt(1, i);
        ps.setString(2, "n" + i);
        ps.addBatch();
      }
      assertArrayEquals(new int[] { 1, 1, 1 }, ps.executeBatch());
    }
    assertEquals(6, readEmp(empFile).size());
  }

  @Test public void saveStatementsWriteNewFiles() throws Exception {
    File out1 = new File(tmp.getRoot(), "copy.xml");
    File out2 = new File(tmp.getRoot(), "rich.xml");
    File out3 = new File(tmp.getRoot(), "names.xml");
    File out4 = new File(tmp.getRoot(), "titles.xml");
    try (Connection con = DriverManager.getConnection(url)) {
      Statement st = con.createStatement();
      // Copies all three emp records in emp's layout.
      st.executeUpdate("SAVE TABLE emp TO '" + out1.getPath() + "'");
      // SPEC emp writes in emp's layout, with columns placed by name, not by select order, so name
      // is still read at index 1. Two salaries exceed 3500, and the first record written is that
      // of id 1.
      st.executeUpdate("SAVE SELECT name, id, salary FROM emp WHERE salary > 3500 TO '" + out2.getPath() + "' SPEC emp");
      // Without SPEC, the layout of emp is used. id is not selected, so the id attribute reads
      // back empty, and salary is written as the DOUBLE text 4000.0.
      st.executeUpdate("SAVE SELECT name, salary FROM emp WHERE id = 2 TO '" + out3.getPath() + "'");
      // without SPEC a join takes the layout of its first table
      st.executeUpdate("SAVE SELECT d.title, e.name FROM dept d JOIN emp e ON d.did = e.dept TO '" + out4.getPath() + "'");
    }
    // The join output uses dept's record layout, with one record per joined employee, so three.
    assertEquals(3, new XmlManager().load(out4, new RecordSpec("/depts/dept", new String[] { "title" })).size());
    assertEquals(3, readEmp(out1).size());
    List rows = readEmp(out2);
    assertEquals(2, rows.size());
    assertEquals("Ann", ((String[]) rows.get(0))[1]);
    assertArrayEquals(new String[] { "", "Bob", "4000.0" }, (String[]) readEmp(out3).get(0));
  }

  /**
   * Called for timesTwo(...) in SQL once registered below. For id 2 it gives 4.
   */
  public static int timesTwo(int v) {
    return 2 * v;
  }

  @Test public void registeredFunctionInSelect() throws Exception {
    XMLDriver.registerFunction("timesTwo", XMLDriverUpdateTest.class.getName());
    try (Connection con = DriverManager.getConnection(url)) {
      ResultSet rs = con.createStatement().executeQuery("SELECT timesTwo(id) FROM emp WHERE name = 'Bob'");
      assertTrue(rs.next());
      assertEquals(4, rs.getInt(1));
    }
  }

  @Test public void badInsertLeavesFileUnchanged() throws Exception {
    byte[] before = Files.readAllBytes(empFile.toPath());
    try (Connection con = DriverManager.getConnection(url)) {
      Statement st = con.createStatement();
      // 'abc' is not a valid INTEGER for id, so the insert fails. The byte comparison below shows
      // nothing was written.
      assertFails(() -> st.executeUpdate("INSERT INTO emp (id, name) VALUES ('abc', 'X')"), null);
      assertFails(() -> st.executeUpdate("INSERT INTO nosuch (id) VALUES (1)"), "nosuch");
    }
    assertArrayEquals(before, Files.readAllBytes(empFile.toPath()));
    assertEquals(3, count(""));
  }

  @Test public void failedBatchEntryStopsWithTheDoneCounts() throws Exception {
    try (Connection con = DriverManager.getConnection(url)) {
      Statement st = con.createStatement();
      // The second entry has a non-integer id. executeBatch stops there, and its counts cover only
      // the first entry, which auto-commit has already stored. The third entry never runs, so four
      // rows remain.
      st.addBatch("INSERT INTO emp (id, name) VALUES (8, 'Eve')");
      st.addBatch("INSERT INTO emp (id) VALUES ('x')");
      st.addBatch("INSERT INTO emp (id, name) VALUES (9, 'Fay')");
      try {
        st.executeBatch();
        fail("no BatchUpdateException");
      } catch (BatchUpdateException e) {
        assertArrayEquals(new int[] { 1 }, e.getUpdateCounts());
      }
    }
    assertEquals(4, count(""));
  }

  @Test public void failedChangeInTransactionLeavesNoneOfItsChanges() throws Exception {
    try (Connection con = DriverManager.getConnection(url)) {
      con.setAutoCommit(false);
      Statement st = con.createStatement();
      st.executeUpdate("UPDATE emp SET name = 'Al' WHERE id = 1");
      // changes row 1, then fails on row 2
      assertFails(() -> st.executeUpdate("UPDATE emp SET dept = 10 / (id - 2)"), null);
      con.commit();
    }
    assertEquals(1, count(" WHERE name = 'Al'"));
    assertEquals(2, count(" WHERE dept = 10"));
  }

  @Test public void autoCommitOnCommitsPendingChanges() throws Exception {
    try (Connection con = DriverManager.getConnection(url)) {
      con.setAutoCommit(false);
      con.createStatement().executeUpdate("UPDATE emp SET name = 'Al' WHERE id = 1");
      // The uncommitted rename is not visible elsewhere. Turning auto-commit back on commits it.
      assertEquals(0, count(" WHERE name = 'Al'"));
      con.setAutoCommit(true);
    }
    assertEquals(1, count(" WHERE name = 'Al'"));
  }

  @Test public void saveWithUnknownSpecFails() throws Exception {
    File out = new File(tmp.getRoot(), "none.xml");
    try (Connection con = DriverManager.getConnection(url)) {
      Statement st = con.createStatement();
      // An unknown SPEC fails, names the spec, and no output file is created.
      assertFails(() -> st.executeUpdate("SAVE TABLE emp TO '" + out.getPath() + "' SPEC nosuch"), "nosuch");
    }
    assertFalse(out.exists());
  }
}
