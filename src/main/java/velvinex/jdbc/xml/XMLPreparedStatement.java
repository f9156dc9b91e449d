/*
 * Runs a prepared statement by handing work to the wrapped CommonStatement: each execute method
 * calls prepareExecution first, then passes the SQL from buildSql and the current parameters.
 */
package velvinex.jdbc.xml;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

import velvinex.jdbc.common.CommonPreparedStatement;
import velvinex.jdbc.common.CommonStatement;

public class XMLPreparedStatement
  extends CommonPreparedStatement
{
  public XMLPreparedStatement(Statement statement, String driverName, String sql)
    throws SQLException
  {
    super(statement, driverName, sql);
  }

  public ResultSet executeQuery() throws SQLException {
    prepareExecution();
    return ((CommonStatement)this.statement).executeQuery(buildSql(), getParams());
  }

  public int executeUpdate() throws SQLException {
    prepareExecution();
    return ((CommonStatement)this.statement).executeUpdate(buildSql(), getParams());
  }

  /**
   * The parameter table is cloned so that setting new parameters after adding does not change the
   * queued batch entry; the clone is shallow.
   */
  public void addBatch() throws SQLException {
    prepareExecution();
    ((CommonStatement)this.statement).addBatch(buildSql(), (Hashtable)getParams()
      .clone());
  }
}
