import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Loads the XML JDBC driver, connects to a schema file (the URL is the schema file's path),
 * runs a prepared SELECT with one parameter and prints the rows.
 *
 * Usage: java -cp target/classes:JAXEN_JAR example/XmlJdbcExample.java example/jdbc/schema.xml [minSalary]
 */
public class XmlJdbcExample {
  public static void main(String[] args) throws Exception {
    // Loading the driver class lets it register with DriverManager before getConnection is asked
    // for the schema path.
    Class.forName("velvinex.jdbc.xml.XMLDriver");
    String schema = args.length > 0 ? args[0] : "example/jdbc/schema.xml";
    double minSalary = args.length > 1 ? Double.parseDouble(args[1]) : 4000;
    // try-with-resources closes the connection at the end, and the statement and result set with
    // it.
    try (Connection con = DriverManager.getConnection(schema)) {
      PreparedStatement ps = con.prepareStatement(
        "SELECT id, name, salary, hired FROM employee WHERE salary > ? ORDER BY name");
      // JDBC parameters count from 1, so this fills the only ? above.
      ps.setDouble(1, minSalary);
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        System.out.println(rs.getInt("id") + "\t" + rs.getString("name") + "\t"
          + rs.getDouble("salary") + "\t" + rs.getDate("hired"));
      }
    }
  }
}
