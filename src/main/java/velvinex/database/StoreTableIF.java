/*
 * Gives the columns of one table held in a store.
 */
package velvinex.database;

import com.syroZo.Columns;

public interface StoreTableIF {

  public abstract Columns getColumns();

}
