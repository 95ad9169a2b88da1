/*
 * Loads one database's catalog details over a DBAConnection, including its OID, path, owner, ACL,
 * comment, schema count and config string. It builds a property table and a CREATE statement text
 * from those details, and it can drop the database or change its comment. Call getDatabaseData
 * first, because the constructor stores only the name and connection. It sets isConnected and
 * builds definition, which getProperties and getDatabaseDef read.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.DBAGlobal;

import java.sql.SQLException;
import java.util.Vector;

/**
 * 数据库数据封装类
 */
public class DatabaseData {

  /**
   * Shared label source for getTitles and getProperties, resolved once when the class loads.
   */
  private static UniverLanguage glossary = UniverSystemInfo.getInstance().getUL();

  /** 数据库的OID */
  private long databaseOID;

  /** 数据库名 */
  private String databaseName = "";

  /** 数据库拥有者 */
  private String databaseOwner = "";

  /** 数据库ACL */
  private String databaseACL = "";

  /** 数据库路径 */
  private String databasePath = "";

  /** 允许连接 */
  private boolean allowConnection = false;

  /** 是否连接 */
  private boolean isConnected = false;

  /** 是否系统数据库 */
  private boolean isSystemDatabase = false;

  /** 注释 */
  private String comment = "";

  /** 定义 */
  private String definition;

  /** 数据库连接 */
  private DBAConnection dbaConnection;

  private String datarchive;

  private String datmainten;

  private String[] mirrorLogFilePath = null;

  /**
   * Display strings shown in property rows 4 and 5; they start as "".
   */
  private String mirrorLogFilePathStr = "";

  private String[] recycleLogFilePath = null;

  private String recycelLogFilePathStr = "";

  private String backupInfo = "";

  private String maintenInfo = "";

  /** 参数 */
  private String variableStr = "";

  /** 增加节点 */
  private boolean added;

  /** 模式数量 */
  private int schemaCount;

  /** 系统信息 */
  private UniverSystemInfo Info = UniverSystemInfo.getInstance();

  /**
   * 构造函数
   *
   * @param database
   * @param dbaConnection
   */
  public DatabaseData(String database, DBAConnection dbaConnection) {
    // No queries run here, so until getDatabaseData runs, definition stays null and the connection
    // status reads as disconnected.
    databaseName = database;
    this.dbaConnection = dbaConnection;
    datarchive = null;
    datmainten = null;
  }

  /** 获得数据库数据 */
  public void getDatabaseData() throws SQLException {
    String sql =
        "SELECT OID,datpath,datallowconn,sys_get_userbyid(datdba) AS datowner FROM INFO_SCHEM.SYS_DATABASE where datname = '"
            + UniverStringUtil.toQueryString(databaseName)
            + "'";
    // Takes the first row of the result, whose columns follow the select order: OID, datpath,
    // datallowconn, datowner. With no matching row, elementAt(0) throws.
    Vector result = (Vector) dbaConnection.executeQuery(sql).elementAt(0);
    Object tempdata;
    tempdata = result.elementAt(0);
    // The driver may return the OID as an Integer or a Long; any other type leaves databaseOID at
    // 0.
    if (tempdata instanceof Integer) databaseOID = ((Integer) tempdata).longValue();
    else if (tempdata instanceof Long) databaseOID = ((Long) tempdata).longValue();
    if (result.elementAt(1) != null) databasePath = (String) result.elementAt(1);

    // datallowconn is cast straight to Boolean, so a null value here would throw.
    allowConnection = ((Boolean) result.elementAt(2)).booleanValue();

    if ((tempdata = result.elementAt(3)) != null) databaseOwner = (String) tempdata;
    sql =
        "SELECT datacl FROM INFO_SCHEM.SYS_DATABASE WHERE datname = '"
            + UniverStringUtil.toQueryString(databaseName)
            + "'";
    // The ACL is read by a separate query; null is turned into "" because setDatabaseDef calls
    // equals on it.
    databaseACL = dbaConnection.getAclReslut(sql);

    if (databaseACL == null) databaseACL = "";

    // The comment is found by OID, so this step must come after the OID is read above.
    sql = "SELECT description FROM INFO_SCHEM.SYS_DESCRIPTION WHERE objoid = " + databaseOID;
    tempdata = dbaConnection.getSQLResult(sql);
    if (tempdata != null) comment = (String) tempdata;

    // isShowable selects which DBAGlobal clause filters the counted namespaces; the count may come
    // back as an Integer or a Long.
    if (Info.isShowable()) {
      tempdata =
          dbaConnection.getSQLResult(
              "SELECT DISTINCT count(*) FROM INFO_SCHEM.V_SYS_NAMESPACE WHERE "
                  + DBAGlobal.CLAUSE_SYSTEMSCHEMA);
    } else {
      tempdata =
          dbaConnection.getSQLResult(
              "SELECT DISTINCT count(*) FROM INFO_SCHEM.V_SYS_NAMESPACE WHERE "
                  + DBAGlobal.CLAUSE_NONSYSTEMSCHEMA);
    }
    if (tempdata instanceof Integer) schemaCount = ((Integer) tempdata).intValue();
    else if (tempdata instanceof Long) schemaCount = (int) ((Long) tempdata).longValue();
    // Set only after every query above succeeds; an SQLException earlier leaves it false.
    isConnected = true;

    // The comparison is exact and case-sensitive, so only the name "SYSTEM" counts as the system
    // database.
    if (databaseName.equals("SYSTEM")) isSystemDatabase = true;

    // setDatabaseDef reads the ACL and comment, so it has to run after they are loaded.
    setDatabaseDef();
    getVariableStr();
  }

  /** 获得数据库状态 */
  private void getDatabaseStat() throws SQLException {
    String sql =
        "SELECT datallowconn, datarchive, datmainten WHERE datname = '"
            + UniverStringUtil.toQueryString(databaseName)
            + "'";
    Vector result = (Vector) dbaConnection.executeQuery(sql).elementAt(0);
    // The first column is parsed from its text, so only "true", in any case, gives true; a null
    // column value throws on toString.
    allowConnection = (new Boolean(result.get(0).toString())).booleanValue();
    datarchive = result.get(1).toString();
    datmainten = result.get(2).toString();
  }

  /**
   * 删除数据库
   *
   * @param dba
   * @return
   */
  public boolean dropDatabase(DBAConnection dba) throws SQLException {
    // This object's own connection is released first, and the drop then runs on the separate
    // connection passed in. A failed or interrupted sleep is only logged.
    dbaConnection.releaseConnection();
    try {
      Thread.sleep(2000);
    } catch (Exception e) {
      UniverOptionPane.printDebugMessage(e);
    }

    dba.executeUpdate("DROP LOGICAL DATABASE " + UniverStringUtil.toDBString(databaseName));
    // Always returns true, so failure shows only as an SQLException.
    return true;
  }

  /**
   * 修改数据库注释
   *
   * @param _comment
   * @return
   */
  public boolean alterDatabase(String _comment) throws SQLException {
    // The comment is escaped for the SQL but stored raw. The field and the definition change only
    // after executeUpdate succeeds.
    String sql =
        "COMMENT ON DATABASE "
            + UniverStringUtil.toDBString(databaseName)
            + " IS '"
            + UniverStringUtil.toDBComments(_comment)
            + "'";
    dbaConnection.executeUpdate(sql);
    comment = _comment;
    setDatabaseDef();
    return true;
  }

  public void setConnection(DBAConnection dba) {
    dbaConnection = dba;
  }

  public DBAConnection getConnection() {
    return dbaConnection;
  }

  public boolean hasAddNodes() {
    return added;
  }

  public void setAddNodes(boolean _added) {
    added = _added;
  }

  public String getDatabaseName() {
    return databaseName;
  }

  public int getSchemaCount() {
    return schemaCount;
  }

  public long getDatabaseOID() {
    return databaseOID;
  }

  public String getDatabaseOwner() {
    return databaseOwner;
  }

  public String getComment() {
    return comment;
  }

  private void getVariableStr() throws SQLException {
    String sql =
        "SELECT datconfig FROM INFO_SCHEM.SYS_DATABASE WHERE datname = '"
            + UniverStringUtil.toQueryString(databaseName)
            + "'";
    // The config string is shown in property row 6; null becomes "".
    variableStr = dbaConnection.getStringReslut(sql);
    if (variableStr == null) variableStr = "";
  }

  /**
   * 获得表头
   *
   * @return
   */
  public String[] getTitles() {
    String[] titles = new String[2];
    titles[0] = glossary.getString("DBA_PROPERTY");
    titles[1] = glossary.getString("DBA_VALUE");
    return titles;
  }

  /**
   * 获得属性
   *
   * @return
   */
  public String[][] getProperties() {
    // Rows 7 and 9 use the booleans' uppercase text as glossary keys; for example, false looks up
    // "FALSE".
    String[][] data = new String[11][2];
    data[0][0] = glossary.getString("DBA_DB_NAME");
    data[0][1] = databaseName;

    data[1][0] = glossary.getString("DBA_DB_OID");
    data[1][1] = String.valueOf(databaseOID);

    data[2][0] = glossary.getString("DBA_DB_OWNER");
    data[2][1] = databaseOwner;

    data[3][0] = glossary.getString("DBA_DB_ACL");
    data[3][1] = databaseACL;

    data[4][0] = glossary.getString("DBA_DB_RECYCLELOGPATH");
    data[4][1] = recycelLogFilePathStr;

    data[5][0] = glossary.getString("DBA_DB_MIRRORLOGPATH");
    data[5][1] = mirrorLogFilePathStr;

    data[6][0] = glossary.getString("DBA_DB_VARIABLES");
    data[6][1] = variableStr;

    data[7][0] = glossary.getString("DBA_DB_ALLOWCONNECT");
    data[7][1] = glossary.getString(String.valueOf(allowConnection).toUpperCase());

    data[8][0] = glossary.getString("DBA_DB_CONNSTATUS");
    if (isConnected) {
      data[8][1] = glossary.getString("DBA_DB_CONNECTED");
    } else {
      data[8][1] = glossary.getString("DBA_DB_DISCONNECTED");
    }

    data[9][0] = glossary.getString("DBA_DB_SYSTEMDATABASE");
    data[9][1] = glossary.getString(String.valueOf(isSystemDatabase).toUpperCase());

    data[10][0] = glossary.getString("DBA_COMMENT");
    data[10][1] = comment;
    return data;
  }

  private void setDatabaseDef() {
    // For example, name db1 with no ACL and comment x gives CREATE DATABASE "db1"; then a new line
    // with COMMENT ON DATABASE "db1" IS 'x';. ACL grant text from parseACL goes between those two
    // parts when the ACL is not empty.
    String deftext = "CREATE DATABASE \"" + databaseName + "\";";

    if (!databaseACL.equals(""))
      deftext += UniverStringUtil.parseACL(databaseACL, "DATABASE \"" + databaseName + "\"");

    if (!comment.equals(""))
      deftext +=
          "\nCOMMENT ON DATABASE \"" + databaseName + "\" IS '" + comment + "';";

    definition = deftext;
  }

  /**
   * This is null until getDatabaseData or alterDatabase has run.
   */
  public String getDatabaseDef() {
    return definition;
  }

  @Override
  public String toString() {
    return databaseName;
  }
}
