package velvinex.database;

import com.syroZo.Columns;

public interface StoreTableIF {

  public abstract String getName();

  public abstract Columns getColumns();

}
