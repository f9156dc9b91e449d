/*
 * Base class for JDBC drivers: connect accepts only URLs that begin with the subclass's prefix,
 * copies the caller's properties, stores the remainder of the URL under URL_PROPERTY, logs the URL
 * and passes the properties to the subclass's createConnection.
 */
package velvinex.jdbc.common;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public abstract class CommonDriver
  implements Driver
{
  /** the property under which connect passes the URL past the prefix */
  public static final String URL_PROPERTY = "url";

  public abstract String getURLPrefix();

  public abstract String getDriverName();

  protected abstract Connection createConnection(Properties info)
    throws SQLException;

  public Connection connect(String url, Properties info)
    throws SQLException
  {
    // Returning null instead of throwing tells DriverManager that this driver does not handle the
    // URL.
    if (!acceptsURL(url))
      return null;
    // Copying into a new Properties leaves the caller's object unchanged, and a null info is
    // allowed.
    Properties props = new Properties();
    if (info != null)
      props.putAll(info);
    // With a prefix of "jdbc:v:" and a URL of "jdbc:v:/db", the value "/db" is stored under "url".
    props.setProperty(URL_PROPERTY, url.substring(getURLPrefix().length()));
    writeLog(url);
    return createConnection(props);
  }

  public boolean acceptsURL(String url)
    throws SQLException
  {
    return url != null && url.startsWith(getURLPrefix());
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
    throws SQLException
  {
    return new DriverPropertyInfo[0];
  }

  public boolean jdbcCompliant()
  {
    return false;
  }

  public Logger getParentLogger()
    throws SQLFeatureNotSupportedException
  {
    throw new SQLFeatureNotSupportedException();
  }

  public SQLException createException(String message)
  {
    return new SQLException(message);
  }

  public void writeLog(String message)
  {
    // Nothing is written unless a DriverManager log writer is set, and the driver name is joined
    // to the message with no separator.
    PrintWriter writer = DriverManager.getLogWriter();
    if (writer != null)
      writer.println(getDriverName() + message);
  }
}
