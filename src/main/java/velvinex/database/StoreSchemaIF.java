/*
 * Gives a store's schema properties, the names of its tables, and each store table by name.
 */
package velvinex.database;

import java.util.Properties;
import java.util.Vector;

public interface StoreSchemaIF {

  public abstract Properties getSchemaProperties();

  public abstract StoreTableIF getStoreTable(String tableName) throws Exception;

  public abstract Vector getTableNames();

}
