/*
 * Holds one parsed SELECT query and runs it against a Catalog. The query is its FROM items,
 * selected columns and fields, WHERE conditions, GROUP BY columns, ORDER BY items, DISTINCT flag
 * and row limit. The package-private setters fill it in, then execute calls buildFromTable to
 * build one source table from the FROM list, running subqueries recursively and joining items in
 * order. execute then filters, pre-sorts, groups, projects, de-duplicates and finally sorts that
 * table, and returns a result carrying the row limit. getUsedTableNames walks the same FROM items,
 * plus subqueries inside select fields, to collect the table names the query reads.
 */
package com.syroZo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

/**
 * <p>Title: SQL</p>
 *
 * <p>Description: SQL query</p>
 *
 */

public class SQL {
  public static final int MAX_ROWS_BY_NUMBER = 0;
  public static final int MAX_ROWS_BY_PERCENT = 1;
  /**
   * Row limit applied to the result at the end of execute; its type and rows fields go straight to
   * setMaxRowsType and setMaxRows.
   */
  private RowsLimit maxRowsLimitation = new RowsLimit();

  private boolean distinct = false;
  private String tableName = null;
  private Vector selectColumns = null;
  private Vector selectFields = null;
  /**
   * FROM items in query order; must be set before execute or getUsedTableNames, and execute
   * rejects a null or empty list.
   */
  private Vector fromItems = null;
  private Vector whereConditions = null;
  private SortItems orderBy = null;
  private ArrayList groupByColumns = null;
  /**
   * Texts decoded once when the class loads. Entries 0 and 2 are the messages for no FROM items
   * and no select columns, and entries 3 to 6 wrap a table name in the not-found messages. Entry 1
   * is a statement that execute runs when it is non-empty.
   */
  private static String[] stringTable = new String[] { decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("") };

  // XOR-decodes an encoded string table entry
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 40;
          break;
        case 1:
          key = 57;
          break;
        case 2:
          key = 20;
          break;
        case 3:
          key = 21;
          break;
        default:
          key = 47;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  SQL() {
  }

  void setSelectColumns(Vector selectColumns) {
    this.selectColumns = selectColumns;
  }

  void setSelectFields(Vector selectFields) {
    this.selectFields = selectFields;
  }

  void setWhereConditions(Vector whereConditions) {
    this.whereConditions = whereConditions;
  }

  void setOrderBy(SortItems orderBy) {
    this.orderBy = orderBy;
  }

  void setGroupByColumns(ArrayList groupByColumns) {
    this.groupByColumns = groupByColumns;
  }

  void setDistinct(boolean distinct) {
    this.distinct = distinct;
  }

  Vector getSelectColumns() {
    return selectColumns;
  }

  Vector getSelectFields() {
    return selectFields;
  }

  Vector getWhereConditions() {
    return whereConditions;
  }

  SortItems getOrderBy() {
    return orderBy;
  }

  ArrayList getGroupByColumns() {
    return groupByColumns;
  }

  boolean isDistinct() {
    return distinct;
  }

  void setTableName(String tableName) {
    this.tableName = tableName;
  }
  public String getTableName() {
    return tableName;
  }


  /**
   * Needs fromItems set. For a query without GROUP BY, the WHERE conditions are checked once
   * against the whole source table, and a null or false answer returns a new table holding only
   * the source columns.
   */
  SQLTable execute(Catalog catalog) throws Exception {
    if (fromItems == null || fromItems.size() == 0) {
      throw new Exception(stringTable[0]);
    }
    SQLTable table = buildFromTable(catalog, fromItems, selectFields);

    SortItems sortItems = getOrderBy();
    SortItems curOrderBy = new SortItems();

    Vector selectColumns = getSelectColumns();
    Vector conditions = getWhereConditions();
    ArrayList groupByCols = getGroupByColumns();

    // This check runs after buildFromTable, so any FROM subqueries have already executed when it
    // fails.
    if (selectColumns == null)
      throw new SQLEngineException(stringTable[2]);
    // a pre-filtering step if there is no group by clause
    if (conditions != null && groupByCols == null) {
      Boolean isAppl = table.checkConditions(conditions);
      if (isAppl == null) {
        return new SQLTable(table.getColumns());
      }
      if (isAppl.booleanValue() == false)
        return new SQLTable(table.getColumns());
    }

    // Runs through the shared Catalog.instance, not the catalog passed in.
    if (stringTable[1].length() > 0)
      Catalog.instance.executeUpdate(stringTable[1]);

    // pre-sort the source table by the order items that are also selected
    DataIF srcDataIf = null;
    // When ORDER BY doesn't need the whole result, its items on selected columns are applied to
    // the source before projection. Example: ORDER BY a, b with only a selected sorts the source
    // by a here and leaves b for the final sort below.
    if (sortItems != null && !sortItems.requiresFullResultSort()) {
      Columns orderCols = SQLTable.getSelectedColumns(table.getColumns(), selectColumns);
      Columns allIntersect = orderCols.intersect(sortItems);
      curOrderBy = sortItems.getItemsFor(allIntersect);
      if (curOrderBy.itemCount() > 0) {
        // The sort works on a copy rather than the table from buildFromTable: an in-memory table
        // is cloned whole, any other is cloned by columns.
        if (table.isTableInMemoryOnly())
          table = (SQLTable) table.clone();
        else
          table = table.cloneTableByColumns();
        table.sort(curOrderBy);
        // Kept so the sorted copy's data can be cleared after the result is built.
        srcDataIf = table.getData();
      }
    }

    SQLTable resultTab;
    // With GROUP BY, the WHERE conditions are applied to the groups instead of the pre-filter
    // above, then the select columns are computed from the grouped table.
    if (groupByCols != null) {
      Columns groupBys = new Columns();
      for (int i = 0; i < groupByCols.size(); i++)
        groupBys.add( (Column) groupByCols.get(i));

      GroupTable groupTab = table.groupBy(groupBys);
      if (conditions != null) {
        groupTab.applyConditions(conditions);
      }
      resultTab = groupTab.select(selectColumns);
    }
    else {
      resultTab = table.select(selectColumns);
    }

    if (isDistinct())
      resultTab = resultTab.getDistinctTable();

    // Sorts only the items not already applied to the source, unless a full-result sort is needed,
    // in which case all items are sorted.
    if (sortItems != null) {
      if (!sortItems.requiresFullResultSort()) {
        SortItems restOrderBy = sortItems.difference(curOrderBy);
        if (restOrderBy.itemCount() > 0)
          resultTab.sort(restOrderBy);
      }
      else
        resultTab.sort(sortItems);
    }

    // Puts each catalog FROM table's filter in place from its item once the result exists.
    updateFromTables(catalog, fromItems);

    // Resets the catalog's processed-row count to -1, then attaches the catalog and the row limit
    // to the result.
    catalog.setRowProcessedCount( -1);
    resultTab.setTableSpace(catalog);
    resultTab.setMaxRowsType(maxRowsLimitation.type);
    resultTab.setMaxRows(maxRowsLimitation.rows);
    // Frees the pre-sorted copy's data; the result was already built from it.
    if (srcDataIf != null)
      srcDataIf.clear();
    return resultTab;
  }

  /**
   * Folds the FROM items left to right into one table. Each item is a subquery run recursively, a
   * lookup through the catalog's hash index, or a catalog table. Aliased items are cloned and
   * renamed, and items with a join condition are joined onto the table built so far. A missing
   * table or hash index throws SQLEngineException.
   */
  private SQLTable buildFromTable(Catalog catalog, Vector fromItems,
                                      Vector selectColumnFields) throws Exception {
    SQLTable fromTable = null;
    // Turns true once a join has kept the requested select fields; later joins then pass null
    // instead of the fields.
    boolean selectFieldsPreserved=false;
    for (int i = 0; i < fromItems.size(); i++) {
      FromItem fromItem = (FromItem) fromItems.get(i);

      SQLTable table = null;
      HashIndex hashIndex = null;
      if (fromItem.isSubquery()) {
        SQL subquery = fromItem.getSubqueryFunc().getSubquerySQL();
        table = subquery.execute(catalog);
      }
      else if (fromItem.isIndexLookup()) {
        Object[] indexKeyPoints = SQLTable.toKeyValues(fromItem.getIndexKey());
        hashIndex = catalog.getHashIndex(fromItem.tableName);
        if (hashIndex == null)
          throw new SQLEngineException(new StringBuffer().append(stringTable[5]).
                                    append(fromItem.tableName).append(stringTable[6]).
                                    toString());
        table = hashIndex.lookup(Arrays.asList(indexKeyPoints));
      }
      else {
        table = catalog.getTable(fromItem.tableName);
      }
      if (table == null)
        throw new SQLEngineException(new StringBuffer().append(stringTable[3]).append(fromItem.tableName).append(stringTable[4]).toString());
      // The real name is recorded on the item and the alias is set on a copy, not on the table
      // that was fetched.
      if (fromItem.alias != null) {
        fromItem.setOriginalTableName(table.getTableName());
        table = table.cloneTableByColumns();
        table.setAlias(fromItem.alias);
      }
      // Column names are checked against both sides before the condition's columns are split into
      // left and right owners.
      if (fromItem.joinCondition != null) {
        fromItem.joinCondition.checkForUnknownNames(fromTable, table);
        fromItem.joinCondition.checkForAmbiguousNames(fromTable, table);
        Columns left = fromItem.joinCondition.getOwnedCols(fromTable);
        Columns right = fromItem.joinCondition.getOwnedCols(table);
        Vector preservedNames = new Vector();
        SQLTable newFromTable = fromTable.join(table, left, right,
                                          fromItem.joinCondition.getJoinType(),
                                          (selectFieldsPreserved?null:selectColumnFields), preservedNames);
        // join reports in element 0 of preservedNames: null when the select fields were kept, else
        // an exception. That exception is thrown only at the last item, so a later join can still
        // retry with the fields.
        Exception e=(Exception) preservedNames.get(0);
        if(e==null) selectFieldsPreserved=true;
        else if(i==fromItems.size()-1 && e!=null) //If it was the last call and the selectFields couldn't be preserved, throw the error
          throw e;
        fromTable = newFromTable;
      }
      else {
        fromTable = table;
        // A lone FROM item with select fields is narrowed to a partial clone holding those fields.
        if(fromItems.size()==1 && selectColumnFields!=null)
          fromTable=fromTable.partialClone(selectFields);
      }
    }
    return fromTable;
  }

  /**
   * Subquery items are skipped, as are names missing from the catalog and items without a filter.
   */
  private void updateFromTables(Catalog catalog, Vector fromItems) {
    for (int i = 0; i < fromItems.size(); i++) {
      FromItem fromItem = (FromItem) fromItems.get(i);
      if (fromItem.isSubquery())
        continue;
      SQLTable table = catalog.getTable(fromItem.tableName);
      if (table != null && fromItem.filter != null)
        table.setFilter(fromItem.filter);
    }
  }

  /**
   * Collects names read by subqueries inside select fields (functions of type 14) by recursing
   * into each inner query's getUsedTableNames.
   */
  private Set getSubqueryTableNames() {
    HashSet usedTableNames = new HashSet();
    if (selectFields != null) {
      for (int i = 0; i < selectFields.size(); i++) {
        FunctionItem selectField = (FunctionItem) selectFields.get(i);
        Vector subqueryFuncs = selectField.getFunctionsOfType(14); // subquery functions

        for (int j = 0; j < subqueryFuncs.size(); j++) {
          SubqueryFunc subqueryFunc = (SubqueryFunc) subqueryFuncs.get(j);
          SQL selectSQL = subqueryFunc.getSubquerySQL();
          Set innerSQLNames = selectSQL.getUsedTableNames();

          usedTableNames.addAll(innerSQLNames);
        }
      }
    }
    return usedTableNames;
  }

  /** the names of the tables the query reads, in the order of its FROM list */
  public Set getUsedTableNames() {
    // A LinkedHashSet keeps first-seen order and drops repeats. For FROM t, (SELECT … FROM t, u)
    // the result is t, u, and names from select-field subqueries are appended last.
    HashSet usedTableNames = new LinkedHashSet();
    for (int i = 0; i < fromItems.size(); i++) {
      FromItem fromItem = (FromItem) fromItems.get(i);
      if (fromItem.isPlainTable()) {
        usedTableNames.add(fromItem.tableName);
        continue;
      }

      // Items that are neither plain tables nor subqueries contribute no name.
      if (!fromItem.isSubquery())
        continue;

      FunctionItem subqueryFuncItem = fromItem.getSubqueryFunc();
      Vector subqueryFuncs = subqueryFuncItem.getFunctionsOfType(14); // subquery functions

      for (int j = 0; j < subqueryFuncs.size(); j++) {
        SubqueryFunc subqueryFunc = (SubqueryFunc) subqueryFuncs.get(j);
        SQL selectSQL = subqueryFunc.getSubquerySQL();
        Set innerSQLNames = selectSQL.getUsedTableNames();

        usedTableNames.addAll(innerSQLNames);
      }
    }

    usedTableNames.addAll(getSubqueryTableNames());

    return usedTableNames;
  }

  void setFromItems(Vector fromItems) {
    this.fromItems = fromItems;
  }

  Vector getFromItems() {
    return fromItems;
  }

  /**
   * Replaces the default RowsLimit; execute reads its type and rows when it finishes.
   */
  public void setMaxRowsLimitation(RowsLimit maxRowsLimitation) {
    this.maxRowsLimitation = maxRowsLimitation;
  }
  public RowsLimit getMaxRowsLimitation() {
    return maxRowsLimitation;
  }
}
