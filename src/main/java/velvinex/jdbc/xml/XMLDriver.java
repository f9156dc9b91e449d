package velvinex.jdbc.xml;

import com.syroZo.Catalog;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import velvinex.database.DefaultSQLTableAdapter;
import velvinex.database.SQLTableAdapterIF;
import velvinex.jdbc.common.CommonDriver;

public class XMLDriver
  extends CommonDriver
{
  public XMLDriver()
  {
  }

  public String getURLPrefix() {
    return urlPrefix;
  }

  public String getDriverName() {
    return driverName;
  }

    public String getDefaultFileExtension() {
    return defaultFileExtension;
  }

  protected Connection createConnection(Properties info)
    throws SQLException
  {
    return new XMLConnection(this, info);
  }

  public SQLTableAdapterIF getSQLTableAdapter() {
    return sqlTableAdapter;
  }

  public int getMajorVersion()
  {
    return majorVersion;
  }

  public int getMinorVersion() {
    return minorVersion;
  }

  public static void registerFunction(String functionName, String className)
    throws Exception
  {
    try {
      Catalog.registerFunction(functionName, className);
    }
    catch (Exception e) {
      throw new Exception(messages[1] + functionName + 
        messages[0] + e.getMessage());
    }
  }

  private static char[] xorChars(String str) {
      char[] charArray = str.toCharArray();
      if(charArray.length == 1){
          charArray[0] = (char)((int)charArray[0] ^ '+');
      }
      return charArray;
  }
  private static String decodeString(char[] ec) {
      for(int i = 0, ecLength = ec.length; i < (ecLength = ecLength); i++) {
          int xorConst;
          switch(i % 5) {
              case 0: xorConst = 'n';
                  break;
              case 1: xorConst = 'F';
                  break;
              case 2: xorConst = '\u0004';
                  break;
              case 3: xorConst = '5';
                  break;
              default: xorConst = '+';
          }
          ec[i] = (char)(ec[i] ^ xorConst);
      }
      return new String(ec).intern();
  }
    private static final String defaultFileExtension = decodeString(
            xorChars(""));
    private static final String urlPrefix = decodeString(
            xorChars(""));
    private static final String protocolName = decodeString(
            xorChars(""));
    private static final int majorVersion = 1;
    private static final int minorVersion = 3;
    private static final String driverName = decodeString(
            xorChars(""));
  private static DefaultSQLTableAdapter sqlTableAdapter = 
    new DefaultSQLTableAdapter();
    static {
        String[] strings = new String[3];
        strings[(0)] = decodeString(xorChars(""));
        strings[(1)] = decodeString(xorChars(""));
        strings[(2)] = decodeString(xorChars(""));
        messages = strings;
    }
    private static String messages[];

  static {
    try {
      DriverManager.registerDriver(new XMLDriver());
      try {
        System.out.println(decodeString(
                xorChars("")));
        System.out.println(decodeString(
                xorChars("")));
        System.out.println(decodeString(
                xorChars("")));
        System.out.println(decodeString(
                xorChars("")));
      }
      catch (Exception exception)
      {
      }
    }
    catch (SQLException e) {
      throw new RuntimeException(messages[2] + e.getMessage());
    }
  }
}
