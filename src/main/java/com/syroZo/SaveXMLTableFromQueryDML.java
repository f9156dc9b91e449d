/*
 * Save-to-XML statement whose rows come from an SQL query; it keeps that query and reports the
 * tables it reads.
 */
package com.syroZo;

import java.util.Set;

public class SaveXMLTableFromQueryDML extends SaveXMLTableDML {
  private SQL sql = null;

  SaveXMLTableFromQueryDML(SQL sql, String fileName, String tableSpecName) {
    super(fileName, tableSpecName);
    this.sql = sql;
  }

  void execute(Catalog catalog) throws Exception {

  }
  /**
   * Needs the query set; delegates to SQL.getUsedTableNames.
   */
  public Set getUsedTableNames() {
    return sql.getUsedTableNames();
  }
  public SQL getSQL() {
    return sql;
  }
  public void setSQL(SQL sql) {
    this.sql = sql;
  }
}
