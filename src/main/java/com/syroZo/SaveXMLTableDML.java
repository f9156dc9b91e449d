/*
 * Holds the settings of a save-to-XML statement: a primary table name, a save path and a table
 * spec name. One constructor takes only the table name. The other, used by
 * SaveXMLTableFromQueryDML, takes the path and spec name. The remaining values come through the
 * setters.
 */
package com.syroZo;

public class SaveXMLTableDML extends DML {

    private String primaryTableName = null;
    private String tableSpecName = null;
    private String savePath = null;

    SaveXMLTableDML(String primaryTableName) {
        this.primaryTableName = primaryTableName;
    }

    protected SaveXMLTableDML(String fileName, String tableSpecName) {
        this.savePath = fileName;
        this.tableSpecName = tableSpecName;
    }

    public String getPrimaryTableName() {
        return primaryTableName;
    }

    public String getTableSpecName() {
        return tableSpecName;
    }

    public String getSavePath() {
        return savePath;
    }

    void execute(Catalog catalog) throws Exception {
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * Writes primaryTableName, which getPrimaryTableName returns.
     */
    public void setTableName(String primaryTableName) {
        this.primaryTableName = primaryTableName;
    }

    public void setTableSpecName(String tableSpecName) {
        this.tableSpecName = tableSpecName;
    }
}
