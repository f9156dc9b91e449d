package velvinex.jdbc.xml;

import com.syroZo.DML;
import com.syroZo.SQLTable;
import com.syroZo.SaveXMLTableDML;
import com.syroZo.SaveXMLTableFromQueryDML;

import java.io.File;
import java.sql.SQLException;

import velvinex.jdbc.common.CommonStatement;
import velvinex.jdbc.xml.store.FilePath;
import velvinex.jdbc.xml.store.XMLTable;

public class XMLStatement
  extends CommonStatement
{
  public XMLStatement(XMLConnection connection)
  {
    super(connection);
  }

  /**
   * Runs the save statements: a table, or a query's result, is written to
   * the statement's path (a table without one to its own file) in the
   * layout of the schema table that the spec name names (by default the
   * table's own, or the query's first table's).
   */
  protected int executeDML(DML dml) throws SQLException {
    // Other DML goes to CommonStatement.
    if (!(dml instanceof SaveXMLTableDML))
      return super.executeDML(dml);
    SaveXMLTableDML save = (SaveXMLTableDML)dml;
    String specName = save.getTableSpecName();
    SQLTable table = null;
    String tableName = null;
    if (save instanceof SaveXMLTableFromQueryDML) {
      SaveXMLTableFromQueryDML query = (SaveXMLTableFromQueryDML)save;
      table = runQuery(query.getSQL());
      // Only the query's first table name is used, as the default spec and the default file.
      tableName = (String)query.getUsedTableNames().iterator().next();
    }
    else {
      tableName = save.getPrimaryTableName();
      table = getTable(tableName);
    }
    // A missing or empty spec name falls back to the table name.
    if (specName == null || specName.length() == 0)
      specName = tableName;
    try {
      XMLTable spec = (XMLTable)connection.getStoreSchema().getStoreTable(specName);
      FilePath path = null;
      // A non-empty save path wins. Otherwise the table's own file is written, and append false
      // replaces its contents.
      if (save.getSavePath() != null && save.getSavePath().length() > 0)
        path = new FilePath(new File(save.getSavePath()));
      else
        path = ((XMLTable)connection.getStoreSchema().getStoreTable(tableName)).getFilePath();
      // false: columns are matched by name first, by position only when no name matches.
      XMLRecordProvider provider = new XMLRecordProvider(spec, table, false);
      provider.saveTable(path.getOutputStream(false));
      // The number of rows written.
      return provider.getRowProcessedCount();
    }
    catch (Exception e) {
      throw createException(e);
    }
  }
}
