package velvinex.jdbc.xml;

import com.syroZo.DataIF;
import com.syroZo.SQLTable;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import velvinex.database.StoreSchemaIF;
import velvinex.database.StoreTableIF;
import velvinex.jdbc.common.CommonConnection;
import velvinex.jdbc.common.CommonDriver;
import velvinex.jdbc.xml.store.XMLSchema;
import velvinex.jdbc.xml.store.XMLTable;

public class XMLConnection
  extends CommonConnection
{
  public XMLConnection(CommonDriver driver, Properties info)
    throws SQLException
  {
    super(driver, info);
  }

  public StoreSchemaIF createSchema(Properties info) throws SQLException
  {
    StoreSchemaIF schema = null;
    try {
      schema = new XMLSchema(info); }
    catch (Exception e) {
      throw driver.createException(decodedStrings[1] + e.getMessage()); }
    return schema;
  }

  public DataIF createStoreData(StoreTableIF store)
    throws Exception
  {
    throw new Exception(decodedStrings[6]);
  }

  public String getFullTableName(String tableName) {
    return tableName;
  }

  protected void createMetaData()
  {
    this.metaData = new XMLMetaData(this);
  }

  public String getCatalog()
    throws SQLException
  {
    String catalogName = getStoreSchema().getSchemaProperties()
      .getProperty(decodedStrings[0]);
    return catalogName == null ? "" : catalogName;
  }

  protected SQLTable createTable(String tableName)
    throws SQLException
  {
    SQLTable table = null;
    try {
      StoreTableIF store = getStoreSchema().getStoreTable(getFullTableName(tableName));
      SQLTableLoader loader;
      if (isTransactSubMode())
        loader = new SQLTableLoader((XMLTable)store, 0);
      else
        loader = new SQLTableLoader((XMLTable)store, 1);
      table = loader.loadTable();
      loader.clear();
    }
    catch (Exception e) {
      throw driver.createException(decodedStrings[5] + 
        getFullTableName(tableName) + decodedStrings[4] + e.getMessage());
    }
    return table;
  }

  public Statement createStatement() throws SQLException
  {
    checkConnection();
    driver.writeLog(decodedStrings[2] + this);
    return new XMLStatement(this);
  }

  public PreparedStatement prepareStatement(String sql)
    throws SQLException
  {
    checkConnection();

    driver.writeLog(decodedStrings[3] + this);

    return new XMLPreparedStatement(createStatement(), 
      driver.getDriverName(), sql);
  }

  protected void writeTable(SQLTable table, StoreTableIF store)
    throws Exception
  {
      XMLRecordProvider provider = 
          new XMLRecordProvider((XMLTable)store, table, false);
      provider.saveTable(((XMLTable)store).getFilePath()
          .getOutputStream(false));
      this.currentStatement.setRowProcessedCount(provider.getRowProcessedCount());
  }
    private static String[] decodedStrings;
    
    static {
        String[] strings = new String[7];
        strings[(0)] = decodeString(xorChars(""));
        strings[(1)] = decodeString(xorChars(""));
        strings[(2)] = decodeString(xorChars(""));
        strings[(3)] = decodeString(xorChars(""));
        strings[(4)] = decodeString(xorChars(""));
        strings[(5)] = decodeString(xorChars(""));
        strings[(6)] = decodeString(xorChars(""));
        decodedStrings = strings;
    }
    
    private static char[] xorChars(String str){
        char[] charArray = str.toCharArray();
        int len = charArray.length;
        for(int i = 0; i < len; i++){
            int xorConst;
            switch(i % 5){
                case 0:
                    xorConst = 'r';
                    break;
                case 1:
                    xorConst = '\u001E';
                    break;
                case 2:
                    xorConst = '\u0002';
                    break;
                case 3:
                    xorConst = 's';
                    break;
                default:
                    xorConst = ']';
            }
            charArray[i] = ((char) (charArray[i] ^ xorConst));
        }
        return charArray;
    }
    private static String decodeString(char[] ec) {
        return new String(ec).intern();
    }
}
