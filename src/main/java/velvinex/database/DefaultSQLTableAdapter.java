/*
 * Implements the table adapter interface with only a public no-argument constructor.
 */
package velvinex.database;

public class DefaultSQLTableAdapter
  implements SQLTableAdapterIF
{
  public DefaultSQLTableAdapter()
  {
  }
}
