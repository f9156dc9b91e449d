/*
 * Tests the XML JDBC driver through DriverManager against a schema file and two XML data files
 * written afresh into a temporary folder before each test. setUp loads the driver class, then
 * writeFiles writes the files and returns the schema path, which every test uses as the connection
 * URL as it stands. The tests cover database metadata, typed reads from plain and prepared
 * statements, a join with grouping, and the SQLException raised for faults. Call and assertFails
 * are shared with the update tests in this package.
 */
package velvinex.jdbc.xml;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.*;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Issue 6: connect, query, prepared statements, metadata, through DriverManager. */
public class XMLDriverQueryTest {
  /**
   * The rule gives each test a new empty folder, so changes made by one test never reach another.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  String url;

  /**
   * The schema maps three tables: emp and dept records are found by the record path, with ids
   * taken from the id attribute. ghost points at a file that is never written, so reading it must
   * fail.
   */
  static String writeFiles(File dir) throws Exception {
    write(new File(dir, "schema.xml"), "<schema>"
      + "<table name=\"emp\" file=\"emp.xml\" record=\"/emps/emp\">"
      + "<column name=\"id\" path=\"@id\" type=\"INTEGER\"/><column name=\"name\" path=\"name\" type=\"VARCHAR\"/>"
      + "<column name=\"dept\" path=\"dept\" type=\"INTEGER\"/><column name=\"salary\" path=\"salary\" type=\"DOUBLE\"/>"
      + "<column name=\"hired\" path=\"hired\" type=\"DATE\"/><column name=\"at\" path=\"at\" type=\"TIMESTAMP\"/></table>"
      + "<table name=\"dept\" file=\"dept.xml\" record=\"/depts/dept\">"
      + "<column name=\"did\" path=\"@id\" type=\"INTEGER\"/><column name=\"title\" path=\"title\" type=\"VARCHAR\"/></table>"
      + "<table name=\"ghost\" file=\"missing.xml\" record=\"/g/h\">"
      + "<column name=\"a\" path=\"a\" type=\"VARCHAR\"/></table></schema>");
    // Only the first employee has an at element. The third has an empty hired element, which the
    // query test reads as SQL NULL.
    write(new File(dir, "emp.xml"), "<emps>"
      + "<emp id=\"1\"><name>Ann</name><dept>10</dept><salary>5000.5</salary><hired>2020-01-15</hired><at>2020-01-15 10:20:30.250</at></emp>"
      + "<emp id=\"2\"><name>Bob</name><dept>10</dept><salary>4000</salary><hired>2021-03-01</hired></emp>"
      + "<emp id=\"3\"><name>Cid</name><dept>20</dept><salary>3000</salary><hired></hired></emp></emps>");
    write(new File(dir, "dept.xml"), "<depts><dept id=\"10\"><title>Sales</title></dept>"
      + "<dept id=\"20\"><title>Tech</title></dept></depts>");
    return new File(dir, "schema.xml").getPath();
  }

  static void write(File f, String text) throws Exception {
    // Writes the text as UTF-8, replacing any file already there.
    Files.write(f.toPath(), text.getBytes("UTF-8"));
  }

  @Before public void setUp() throws Exception {
    // Loads the driver class before any getConnection call, so DriverManager can find a driver for
    // the URL.
    Class.forName("velvinex.jdbc.xml.XMLDriver");
    url = writeFiles(tmp.getRoot());
  }

  @Test public void metaDataListsTablesAndColumns() throws Exception {
    try (Connection con = DriverManager.getConnection(url)) {
      DatabaseMetaData md = con.getMetaData();
      assertEquals(1, md.getDriverMajorVersion());
      assertEquals(3, md.getDriverMinorVersion());
      // Null catalog, schema and types with the pattern "%" ask for all tables. They come back in
      // schema order, including ghost, so metadata rests on the schema alone and not on the data
      // files.
      ResultSet rs = md.getTables(null, null, "%", null);
      StringBuilder names = new StringBuilder();
      while (rs.next()) names.append(rs.getString("TABLE_NAME")).append(' ');
      assertEquals("emp dept ghost ", names.toString());
      // No views exist, so asking only for type VIEW gives an empty result.
      assertFalse(md.getTables(null, null, "%", new String[] { "VIEW" }).next());
      assertTrue(md.supportsGroupBy() && md.supportsOuterJoins() && md.supportsColumnAliasing() && md.supportsTableCorrelationNames());
      assertEquals(md.getDefaultTransactionIsolation(), con.getTransactionIsolation());
      assertTrue(md.supportsTransactionIsolationLevel(con.getTransactionIsolation()));
      // The columns of emp come in schema order, first id as INTEGER, six in all.
      rs = md.getColumns(null, null, "emp", null);
      assertTrue(rs.next());
      assertEquals("id", rs.getString("COLUMN_NAME"));
      assertEquals(Types.INTEGER, rs.getInt("DATA_TYPE"));
      // Starts at 1 because the first row was already read above.
      int n = 1;
      while (rs.next()) n++;
      assertEquals(6, n);
    }
  }

  @Test public void statementAndPreparedQueriesGiveTypedRows() throws Exception {
    try (Connection con = DriverManager.getConnection(url)) {
      // Ascending salary order gives ids 3, 2, 1 (3000, 4000, 5000.5).
      ResultSet rs = con.createStatement().executeQuery("SELECT id, name, salary, hired FROM emp ORDER BY salary");
      ResultSetMetaData md = rs.getMetaData();
      assertEquals(4, md.getColumnCount());
      assertEquals("name", md.getColumnName(2));
      assertEquals(Types.DOUBLE, md.getColumnType(3));
      assertTrue(rs.next());
      assertEquals(3, rs.getInt(1));
      assertEquals("Cid", rs.getString("name"));
      // The empty hired element reads as NULL, and wasNull reports on that last getter.
      assertNull(rs.getDate(4));
      assertTrue(rs.wasNull());
      assertTrue(rs.next());
      assertEquals(4000.0, rs.getDouble("salary"), 0.001);
      assertEquals(Date.valueOf("2021-03-01"), rs.getDate("hired"));
      // a date read from the file comes back in its JDBC forms
      assertEquals("2021-03-01", rs.getString("hired"));
      assertEquals(Date.class, rs.getObject("hired").getClass());
      assertEquals(Date.class.getName(), md.getColumnClassName(4));
      assertFalse(rs.wasNull());
      assertTrue(rs.next());
      // getObject on an INTEGER column gives an Integer.
      assertEquals(Integer.valueOf(1), rs.getObject("id"));
      assertFalse(rs.next());

      // Salaries above 3500 are 5000.5 and 4000, so two rows sorted by name. setInt below compares
      // an int with a DOUBLE column.
      PreparedStatement ps = con.prepareStatement("SELECT name FROM emp WHERE salary > ? ORDER BY name");
      ps.setInt(1, 3500);
      rs = ps.executeQuery();
      assertTrue(rs.next());
      assertEquals("Ann", rs.getString(1));
      assertTrue(rs.next());
      assertFalse(rs.next());
      ps = con.prepareStatement("SELECT id FROM emp WHERE name = ?");
      ps.setString(1, "Bob");
      rs = ps.executeQuery();
      assertTrue(rs.next());
      assertEquals(2, rs.getInt("id"));
      // Only id 2 was hired after the bound. The NULL hired of id 3 does not match.
      ps = con.prepareStatement("SELECT name FROM emp WHERE hired > ?");
      ps.setDate(1, Date.valueOf("2021-01-01"));
      rs = ps.executeQuery();
      assertTrue(rs.next());
      assertEquals("Bob", rs.getString(1));
      assertFalse(rs.next());
    }
  }

  @Test public void joinAndGroupBy() throws Exception {
    try (Connection con = DriverManager.getConnection(url)) {
      Statement st = con.createStatement();
      // Columns are read by their plain names, without the table aliases.
      ResultSet rs = st.executeQuery("SELECT e.name, d.title FROM emp e INNER JOIN dept d ON e.dept = d.did ORDER BY e.name");
      String s = "";
      while (rs.next()) s += rs.getString("name") + "/" + rs.getString("title") + " ";
      assertEquals("Ann/Sales Bob/Sales Cid/Tech ", s);
      // Dept 10 holds 5000.5 and 4000, so its count is 2, its average 4500.25 and its maximum
      // 5000.5. Dept 20 holds one row.
      rs = st.executeQuery("SELECT dept, COUNT(id), AVG(salary), MAX(salary) FROM emp GROUP BY dept ORDER BY dept");
      assertTrue(rs.next());
      assertEquals(10, rs.getInt(1));
      assertEquals(2, rs.getInt(2));
      assertEquals(4500.25, rs.getDouble(3), 0.001);
      assertEquals(5000.5, rs.getDouble(4), 0.001);
      assertTrue(rs.next());
      assertEquals(1, rs.getInt(2));
      assertFalse(rs.next());
    }
  }

  @Test public void faultsThrowSQLException() throws Exception {
    try (Connection con = DriverManager.getConnection(url)) {
      Statement st = con.createStatement();
      // assertFails lowercases the message, so the table name is matched regardless of case.
      assertFails(() -> st.executeQuery("SELECT * FROM nosuch"), "nosuch");
      // ghost is in the schema, but its file is missing, so the query fails and names the table.
      assertFails(() -> st.executeQuery("SELECT * FROM ghost"), "ghost");
      PreparedStatement ps = con.prepareStatement("SELECT name FROM emp WHERE id = ? AND dept = ?");
      ps.setInt(1, 1);
      // The second parameter was never set, so both execution and addBatch must fail.
      assertFails(() -> ps.executeQuery(), null);
      assertFails(() -> ps.addBatch(), null);
      st.close();
      assertFails(() -> st.executeQuery("SELECT * FROM emp"), null);
      con.close();
      // The try-with-resources then closes con a second time, and the test needs that not to
      // throw.
      assertFails(() -> con.createStatement(), null);
    }
  }

  /**
   * Like Runnable, but it may throw checked exceptions, so lambdas can wrap JDBC calls.
   */
  interface Call { void run() throws Exception; }

  /**
   * Passes only when the call throws a SQLException with a non-null message. Any other exception
   * propagates, and so does the AssertionError from fail. A non-null inMessage must be lowercase,
   * because it is compared with the lowercased message.
   */
  static void assertFails(Call call, String inMessage) throws Exception {
    try {
      call.run();
      fail("no SQLException");
    } catch (SQLException e) {
      assertNotNull(e.getMessage());
      if (inMessage != null) assertTrue(e.getMessage(), e.getMessage().toLowerCase().contains(inMessage));
    }
  }
}
