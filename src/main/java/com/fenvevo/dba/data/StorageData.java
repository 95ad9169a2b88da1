/*
 * Collects a database's storage layout through a DBAConnection and keeps it in public lists of raw
 * query rows. The lists cover database and archive settings, the control file, data files, log
 * groups and their members, archive logs, and tablespaces with their files. The constructor runs
 * getStorageInfo, which loads them in a fixed order because later steps read earlier results: the
 * control file query uses PHY_DB_NAME, log member rows are fetched per group from logFileInfo, and
 * tablespace file rows per tablespace from tableSpaceInfo. Most queries pick their SQL by whether
 * the server major version is 57. Most failed queries are only reported and leave their list empty
 * rather than stopping the load.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

public class StorageData {

    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();

    private static UniverLanguage glossary = systemInfo.getUL();

    /**
     * Every query in this class goes through this connection, so it must be usable when the
     * constructor runs.
     */
    private DBAConnection dbaConnection;

    //OSR根目录
    public String OSR_HOME_PATH;
    //物理数据库名
    public String PHY_DB_NAME;
    // 文件分隔符:windows为”\”，Linux或Unix为”/”
    public String FILE_SEPARATOR;

    //数据库信息:[DBNAME, CREATIONTIME, ARCHIVEMODE, ARCHIVEPATH]
    public ArrayList dbInfo;

    //控制文件信息:名称、路径
    public ArrayList controlFileInfo;

    //数据文件信息:[NAME, PATH, CREATION TIME, NEXT, MAX_SIZE, SIZE_MB, TOTALFREE, USED, RATIO, AUTOEXTEND, MAXSIZE, SIZE]
    public ArrayList dataFileInfo;

    //日志文件信息:[GROUPID组Id, COUNT成员数，CREATIONTIME组创建时间，SIZE_MB大小, 自动扩展, NEXTSIZE, MAXSIZE, SCALEEXTEND, INITSIZE]
    public ArrayList logFileInfo;

    //日志文件成员信息:每组一个列表，行为[GROUPID, MEMBERID, CREATIONTIME, PATH, ISVALID, NEXTSIZE, MAXSIZE, SCALEEXTEND]
    public ArrayList logFileData;

    //归档文件信息:[GROUPID, PATH, CREATIONTIME, ...]
    public ArrayList arcFileInfo;

    //表空间信息:[TSNAME空间名，COUNT文件数，DATASIZE大小，FREE剩余空间，USED已使用，RATIO使用率(%)]
    public ArrayList tableSpaceInfo;

    //表空间对应的物理文件信息:[PATH, SIZE, RATIO, TSKIND, NEXTSIZE, MAXSIZE]
    public ArrayList tableSpaceData;

    //对象命名规则
    public ArrayList nameRuleInfo;

    //归档模式时可用
    public boolean archiveMode;        //归档状态
    public String archivePath;        //归档路径
    /**
     * Falls back to the marker "UNKNOW" when SHOW LOG_ARCHIVE_FORMAT fails, with
     * haveArchiveConfigPara then false.
     */
    public String archiveFileNameRule; //归档文件名规则

    public boolean haveArchiveConfigPara; //判断是否成功获取归档配置参数

    //构造函数
    public StorageData(DBAConnection dbaConnection) {
        this.dbaConnection = dbaConnection;
        // Loads everything at construction, so a new object already holds a full snapshot; calling
        // getStorageInfo again refreshes it, since each loader replaces its list with a new one.
        getStorageInfo();
    }

    /**
     * 获取存储中的数据信息
     */
    public void getStorageInfo() {
        // Does not depend on the OSR home or database name, so it can run before those two
        // queries.
        loadDBInfo();

        // If either query fails, the fields keep their earlier values (null on a first load), and
        // the control file query and the default path getters then use those values.
        try {
            //获取OSR根路径
            OSR_HOME_PATH = dbaConnection.getStringReslut("SELECT INFO_SCHEM.SYS_GET_OSRHOME();");
            //获取物理数据库名
            PHY_DB_NAME = dbaConnection.getStringReslut("SELECT INFO_SCHEM.SYS_GET_PHY_DBNAME();");
            // The separator is "/" only when the home path starts with it: "/opt/osr" gives "/",
            // while "C:\osr" gives "\".
            FILE_SEPARATOR = (OSR_HOME_PATH.indexOf("/") == 0) ? "/" : "\\";
        } catch (Exception ex) {
            UniverOptionPane.printDebugMessage(ex);
        }

        // Must follow the PHY_DB_NAME query, because it embeds that name in its SQL.
        loadControlFileInfo();

        loadDataFileInfo();

        loadLogFileInfo();

        // Must follow loadLogFileInfo, since it issues one query per group row found there.
        loadLogFileData();

        loadArcFileInfo();

        loadTableSpaceInfo();

        // Must follow loadTableSpaceInfo for the same reason: one query per tablespace row.
        loadTableSpaceData();
    }

    public String toString(){
        // Returns a localized label, not any of the loaded data.
        return UniverLanguage.getString("DBA_STORAGEDATA_7");
    }

    /**
     * 加入数据库名称，归档状态
     */
    public void loadDBInfo() {
        dbInfo = new ArrayList();

        String sql = "";
        // Version 57 names its columns without spaces; other versions use "DB NAME" and "CREATION
        // TIME".
        if(LoginConnection.getServerMajorVersion() == 57) {
            sql = "SELECT \"DBNAME\", \"CREATIONTIME\", \"ARCHIVEMODE\", \"ARCHIVEPATH\" FROM INFO_SCHEM.V_SYS_DATABASE_INFO;";
        } else {
            sql = "SELECT \"DB NAME\", \"CREATION TIME\", \"ARCHIVEMODE\", \"ARCHIVEPATH\" FROM INFO_SCHEM.V_SYS_DATABASE_INFO;";
        }

        Vector data = new Vector();
        try {
            data = dbaConnection.executeQuery(sql);
        } catch (Exception e) {
            UniverOptionPane.printDebugMessage(e);
        }

        // Only the first row is kept and is read straight away, so the query must return at least
        // one row with four columns.
        dbInfo.add(data.get(0));

        //判断归档模式
        if (((Vector) dbInfo.get(0)).get(2).toString().equals("ARCHIVELOG")) {
            // Set only on an exact, case-sensitive match of the third column with "ARCHIVELOG";
            // any other value means not archiving.
            archiveMode = true;
        } else {
            archiveMode = false;
        }

        //归档路径
        if ((((Vector) dbInfo.get(0)).get(3) == null)
            || (((Vector) dbInfo.get(0)).get(3).equals(""))) {
            // A null or empty fourth column both become an empty string, so archivePath is never
            // null after this step.
            this.archivePath = "";
        } else {
            this.archivePath = ((Vector) dbInfo.get(0)).get(3).toString();
        }

        //获得当前归档格式
        try {
            // The format is the second column of the first row of the SHOW result.
            Vector v = dbaConnection.executeQuery("SHOW LOG_ARCHIVE_FORMAT ;");
            this.archiveFileNameRule = (String) ((Vector) v.get(0)).get(1);
            this.haveArchiveConfigPara = true;
        } catch (Exception exce) {
            UniverOptionPane.printDebugMessage(exce);
            // On any failure the rule falls back to a marker, and the flag tells callers it is not
            // a real value.
            this.archiveFileNameRule = "UNKNOW";
            this.haveArchiveConfigPara = false;
        }
    }

    public void loadControlFileInfo() {
        try {
            controlFileInfo = new ArrayList();
            String ctrlPath = dbaConnection.getStringReslut("SELECT INFO_SCHEM.get_dbctrlpath('" + PHY_DB_NAME + "');");
            // Backslashes become slashes first so one split handles both path styles; e.g.
            // "C:\osr\db\ctrl.ctl" becomes "C:/osr/db/ctrl.ctl", giving the name "ctrl.ctl" and
            // the directory "C:/osr/db/" with its trailing slash.
            ctrlPath = ctrlPath.replace('\\','/');
            String[] parts = ctrlPath.split("/");
            String fileName = parts[parts.length-1];
            controlFileInfo.add(fileName);
            // The directory is the text before the first occurrence of the file name; the list
            // holds two entries, name then directory, unless the query fails.
            controlFileInfo.add(ctrlPath.substring(0,ctrlPath.indexOf(fileName)));
        } catch (SQLException se) {
            se.printStackTrace();
        }
    }

    /**
     * 加入数据文件信息
     */
    public void loadDataFileInfo() {
        dataFileInfo = new ArrayList();
        String sql = "";
        if (LoginConnection.getServerMajorVersion() != 57) {
            // The multiplier is 2^-20, so 1048576 bytes gives 1.0 in the MB columns; RATIO is the
            // used percentage, e.g. SIZE 200 and TOTALFREE 50 give 75.0. Version 57 takes NAME
            // from SYS_TABLESPACE and renames its columns to the same layout.
            sql = "SELECT NAME, PATH, \"CREATION TIME\", \"NEXT\", \"MAXSIZE\" * 0.00000095367431640625 AS \"MAX_SIZE\", SIZE * 0.00000095367431640625 AS SIZE_MB, TOTALFREE * 0.00000095367431640625 AS TOTALFREE, (SIZE - TOTALFREE) * 0.00000095367431640625 AS USED, (SIZE - TOTALFREE) * 100.0 / SIZE AS RATIO, \"NEXT\" AS AUTOEXTEND, \"MAXSIZE\", SIZE FROM INFO_SCHEM.V_SYS_DATAFILE_INFO where STATUS='ONLINE';";
        } else {
            sql = "SELECT T.TSNAME as NAME, PATH, \"CREATIONTIME\" as \"CREATION TIME\", \"NEXTSIZE\" as \"NEXT\", \"MAXSIZE\" * 0.00000095367431640625 AS \"MAX_SIZE\", SIZE * 0.00000095367431640625 AS SIZE_MB, FREESIZE * 0.00000095367431640625 AS TOTALFREE, (SIZE - FREESIZE) * 0.00000095367431640625 AS USED, (SIZE - FREESIZE) * 100.0 / SIZE AS RATIO, \"NEXTSIZE\" AS AUTOEXTEND, \"MAXSIZE\", SIZE FROM INFO_SCHEM.V_SYS_DATAFILE_INFO, INFO_SCHEM.SYS_TABLESPACE T WHERE T.TSID=TABLESPACEID and STATUS='ONLINE';";
        }
        Vector data = new Vector();
        try {
            data = dbaConnection.executeQuery(sql);
        } catch (Exception e) {
            UniverOptionPane.printDebugMessage(e);
        }
        // Online files go into dataFileInfo first.
        for (int i = 0; i < data.size(); i++) {
            Vector oneData = ((Vector) data.get(i));
            String path = (String)oneData.get(1);
            if(path!=null){
                oneData.setElementAt(path, 1);
            }
            dataFileInfo.add(oneData);
        }

        // Offline files are appended after the online ones, with an empty string in the RATIO
        // column instead of a percentage.
        if (LoginConnection.getServerMajorVersion() != 57) {
            sql = "SELECT NAME, PATH, \"CREATION TIME\", \"NEXT\", \"MAXSIZE\" * 0.00000095367431640625 AS \"MAX_SIZE\", SIZE * 0.00000095367431640625 AS SIZE_MB, TOTALFREE * 0.00000095367431640625 AS TOTALFREE, (SIZE - TOTALFREE) * 0.00000095367431640625 AS USED, '', \"NEXT\" AS AUTOEXTEND, \"MAXSIZE\", SIZE FROM INFO_SCHEM.V_SYS_DATAFILE_INFO where STATUS='OFFLINE';";
        } else {
            sql = "SELECT T.TSNAME as NAME, PATH, \"CREATIONTIME\" as \"CREATION TIME\", \"NEXTSIZE\" as \"NEXT\", \"MAXSIZE\" * 0.00000095367431640625 AS \"MAX_SIZE\", SIZE * 0.00000095367431640625 AS SIZE_MB, FREESIZE * 0.00000095367431640625 AS TOTALFREE, (SIZE - FREESIZE) * 0.00000095367431640625 AS USED, '', \"NEXTSIZE\" AS AUTOEXTEND, \"MAXSIZE\", SIZE FROM INFO_SCHEM.V_SYS_DATAFILE_INFO, INFO_SCHEM.SYS_TABLESPACE T WHERE T.TSID=TABLESPACEID and STATUS='OFFLINE';";
        }
        Vector data1 = new Vector();
        try {
            data1 = dbaConnection.executeQuery(sql);
        } catch (Exception e) {
            UniverOptionPane.printDebugMessage(e);
        }
        for (int i = 0; i < data1.size(); i++) {
            Vector oneData1 = ((Vector) data1.get(i));
            String path1 = (String)oneData1.get(1);
            if(path1!=null){
                oneData1.setElementAt(path1, 1);
            }
            dataFileInfo.add(oneData1);
        }
    }

    /**
     * 加入日志文件信息
     */
    public void loadLogFileInfo() {
        logFileInfo = new ArrayList();
        String sql = "";
        if(LoginConnection.getServerMajorVersion() == 57) {
            // For version 57 each row is one group of V$LOGFILE; COUNT(*) counts its members, and
            // the fifth column is false only when NEXTSIZE is 0, meaning no automatic extension.
            sql = "SELECT G.GROUP#, COUNT(*), G.CREATIONTIME, G.INITSIZE * 0.00000095367431640625 AS SIZE_MB," +
                    "CASE G.NEXTSIZE WHEN 0 THEN false ELSE true END,G.NEXTSIZE,G.MAXSIZE* 0.00000095367431640625,G.SCALEEXTEND,G.INITSIZE " +
                    "FROM V$LOGFILE AS G  GROUP BY G.GROUP#, G.CREATIONTIME, G.INITSIZE, G.NEXTSIZE,G.MAXSIZE,G.SCALEEXTEND;";
        } else {
            // Other versions join members to groups to count them and return fixed zeros for the
            // extension columns, so rows keep the same nine-column layout.
            sql = "SELECT G.GROUPID, COUNT(*), G.CREATIONTIME, G.SIZE * 0.00000095367431640625 AS SIZE_MB, 0 as AUTOMATIC ,0 AS NEXTSIZE,0 AS MAXSIZE,0 AS SCALEEXTEND, 0 AS INITSIZE " +
                    "  FROM ( INFO_SCHEM.V_SYS_LOGMEMBER_INFO AS M JOIN INFO_SCHEM.V_SYS_LOGGROUP_INFO AS G ON M.GROUPID = G.GROUPID) " +
                    " GROUP BY G.GROUPID, G.CREATIONTIME, G.SIZE;";
        }

        Vector data = new Vector();
        try {
            data = dbaConnection.executeQuery(sql);
        } catch (Exception e) {
            UniverOptionPane.printDebugMessage(e);
        }

        for (int i = 0; i < data.size(); i++) {
            logFileInfo.add(data.get(i));
        }
    }

    /**
     * 加入日志文件成员的信息
     */
    public void loadLogFileData() {
        logFileData = new ArrayList();
        // logFileData runs parallel to logFileInfo: entry i is the list of member rows for group
        // i, and it is empty if that query fails.
        for (int i = 0; i < logFileInfo.size(); i++) {

            String sql = "";
            if(LoginConnection.getServerMajorVersion() == 57) {
                // Version 57 has no member id, so each row gets a constant 1; the group id comes
                // from column 0 of the group row.
                sql =
                        "SELECT GROUP#, 1 AS MEMBERID, CREATIONTIME,MEMBER, ISACTIVE,NEXTSIZE,MAXSIZE,SCALEEXTEND " +
                                "FROM V$LOGFILE WHERE GROUP# = " + ((Vector) logFileInfo.get(i)).get(0).toString() + ";";
            } else {
                sql =
                    "SELECT GROUPID, MEMBERID, CREATIONTIME, PATH, ISVALID , 0 as NEXTSIZE,0 as MAXSIZE,0 as SCALEEXTEND FROM INFO_SCHEM.V_SYS_LOGMEMBER_INFO WHERE GROUPID = " + ((Vector) logFileInfo.get(i)).get(0).toString() + ";";
            }

            Vector data = new Vector();
            try {
                data = dbaConnection.executeQuery(sql);
            } catch (Exception e) {
                UniverOptionPane.printDebugMessage(e);
            }

            ArrayList logTemp = new ArrayList();
            for (int j = 0; j < data.size(); j++) {
                logTemp.add(data.get(j));
            }
            logFileData.add(logTemp);
        }
    }

    /**
     * 加入表空间信息
     */
    public void loadTableSpaceInfo() {
        tableSpaceInfo = new ArrayList();
        String sql = "";
        if(LoginConnection.getServerMajorVersion() == 57) {
            // Covers online files only, grouped per tablespace: file count, then total size, free
            // and used in MB, then used percent. Version 57 joins on the tablespace id and reads
            // FREESIZE; other versions join on the name and read TOTALFREE.
            sql = "SELECT T.TSNAME, COUNT(*), SUM(SIZE) * 0.00000095367431640625, SUM(FREESIZE) * 0.00000095367431640625, (SUM(SIZE) - SUM(FREESIZE)) * 0.00000095367431640625, (SUM(SIZE) - " +
                    "SUM(FREESIZE)) * 100.0 /SUM(SIZE) FROM INFO_SCHEM.SYS_TABLESPACE T LEFT JOIN INFO_SCHEM.V_SYS_DATAFILE_INFO ON T.TSID = TABLESPACEID " +
                    "where status='ONLINE' GROUP BY T.TSNAME;";
        } else {
            sql = "SELECT T.TSNAME, COUNT(*), SUM(SIZE) * 0.00000095367431640625, SUM(TOTALFREE) * 0.00000095367431640625, (SUM(SIZE) - SUM(TOTALFREE)) * 0" +
                    ".00000095367431640625, (SUM(SIZE) - " +
                    "SUM(TOTALFREE)) * 100.0 /SUM(SIZE) FROM INFO_SCHEM.SYS_TABLESPACE T LEFT JOIN INFO_SCHEM.V_SYS_DATAFILE_INFO ON T.TSNAME = NAME " +
                    "where status='ONLINE' GROUP BY T.TSNAME, NAME;";
        }
        Vector data = new Vector();
        try {
            data = dbaConnection.executeQuery(sql);
        } catch (Exception e) {
            UniverOptionPane.printDebugMessage(e);
        }
        for (int i = 0; i < data.size(); i++) {
            tableSpaceInfo.add(data.get(i));
        }

        // Offline rows are appended after the online ones with '' in place of the percentage, so a
        // tablespace with both online and offline files yields one row from each query.
        if(LoginConnection.getServerMajorVersion() == 57) {
            sql = "SELECT T.TSNAME, COUNT(*), SUM(SIZE) * 0.00000095367431640625, SUM(FREESIZE) * 0.00000095367431640625, (SUM(SIZE) - SUM(FREESIZE)) * 0.00000095367431640625, '' " +
                    "FROM INFO_SCHEM.SYS_TABLESPACE T LEFT JOIN INFO_SCHEM.V_SYS_DATAFILE_INFO ON T.TSID = TABLESPACEID where status='OFFLINE' " +
                    "GROUP BY T.TSNAME;";
        } else {
            sql = "SELECT T.TSNAME, COUNT(*), SUM(SIZE) * 0.00000095367431640625, SUM(TOTALFREE) * 0.00000095367431640625, (SUM(SIZE) - SUM(TOTALFREE)) * 0.00000095367431640625, '' " +
                    "FROM INFO_SCHEM.SYS_TABLESPACE T LEFT JOIN INFO_SCHEM.V_SYS_DATAFILE_INFO ON T.TSNAME = NAME where status='OFFLINE' " +
                    "GROUP BY T.TSNAME, NAME;";
        }
        Vector data1 = new Vector();
        try {
            data1 = dbaConnection.executeQuery(sql);
        } catch (Exception e) {
            UniverOptionPane.printDebugMessage(e);
        }
        for (int i = 0; i < data1.size(); i++) {
            tableSpaceInfo.add(data1.get(i));
        }
    }

    /**
     * 根据表空间，加载其中的所有文件信息
     * [PATH, SIZE, RATIO, TSKIND, NEXTSIZE, MAXSIZE]
     */
    public void loadTableSpaceData() {
        tableSpaceData = new ArrayList();
        // First pass: online files for each tablespace row, with entry i matching tableSpaceInfo
        // row i. The name goes through toSingleQuotationMarks before being placed inside the
        // quoted literal.
        for (int i = 0; i < tableSpaceInfo.size(); i++) {
            String sql =
                    "SELECT V.PATH, V.SIZE, (V.SIZE - V.FREESIZE) * 100.00 / V.SIZE, S.TSKIND,V.NEXTSIZE, V.MAXSIZE FROM INFO_SCHEM.V_SYS_DATAFILE_INFO V, " +
                            "INFO_SCHEM.SYS_TABLESPACE S " +
                            "WHERE V.status ='ONLINE' and V.TABLESPACEID = S.TSID " +
                            "and S.TSNAME= '" + UniverStringUtil.toSingleQuotationMarks(((Vector) tableSpaceInfo.get(i)).get(0).toString()) + "'";
            Vector data = new Vector();
            try {
                data = dbaConnection.executeQuery(sql);
            } catch (Exception e) {
                UniverOptionPane.printDebugMessage(e);
            }

            ArrayList temp = new ArrayList();
            for (int j = 0; j < data.size(); j++) {
                temp.add(data.get(j));
            }
            tableSpaceData.add(temp);
        }
        // The second pass walks the tablespaces again for offline files, so N tablespace rows give
        // 2N lists: list i holds the online files of tablespace i and list i+N its offline files.
        for (int i = 0; i < tableSpaceInfo.size(); i++) {
            String sql =
                    "SELECT V.PATH, V.SIZE, (V.SIZE - V.FREESIZE) * 100.00 / V.SIZE, S.TSKIND, V.NEXTSIZE, V.MAXSIZE FROM INFO_SCHEM.V_SYS_DATAFILE_INFO V, " +
                            "INFO_SCHEM.SYS_TABLESPACE S " +
                            "WHERE V.status ='OFFLINE' and V.TABLESPACEID = S.TSID " +
                            "and S.TSNAME= '" + UniverStringUtil.toSingleQuotationMarks(((Vector) tableSpaceInfo.get(i)).get(0).toString()) + "'";
            Vector data = new Vector();
            try {
                data = dbaConnection.executeQuery(sql);
            } catch (Exception e) {
                UniverOptionPane.printDebugMessage(e);
            }

            ArrayList temp = new ArrayList();
            for (int j = 0; j < data.size(); j++) {
                temp.add(data.get(j));
            }
            tableSpaceData.add(temp);
        }
    }

    /**
     * 加入归档文件信息
     */
    public void loadArcFileInfo() {
        arcFileInfo = new ArrayList();

        String sql = "";
        if(LoginConnection.getServerMajorVersion() == 57) {
            // Version 57 has no archive log list; it returns one row from the database info with
            // group 1 and the archive path. Other versions list each archive log ordered by
            // GROUPID and add a SIZE column.
            sql = "SELECT 1 as GROUPID, ARCHIVEPATH as PATH, CREATIONTIME as CREATIONTIME FROM INFO_SCHEM.V_SYS_DATABASE_INFO;";
        }else {
            sql = "SELECT GROUPID, PATH, CREATIONTIME, SIZE FROM INFO_SCHEM.V_SYS_ARCHIVELOG_INFO ORDER BY GROUPID;";
        }

        Vector data = new Vector();
        try {
            data = dbaConnection.executeQuery(sql);
        } catch (Exception e) {
            UniverOptionPane.printDebugMessage(e);
        }

        for (int i = 0; i < data.size(); i++) {
            arcFileInfo.add(data.get(i));
        }
    }

    public String getDefaultDataFilePath() {
        // Home "/opt/osr" and name "db1" give "/opt/osr/odbs/db1"; the result depends on
        // getStorageInfo having set all three fields.
        return OSR_HOME_PATH + FILE_SEPARATOR + "odbs" + FILE_SEPARATOR + PHY_DB_NAME;
    }

    public String getDefaultDataFileName() {
        // Name "db1" gives "db1.dbf".
        return PHY_DB_NAME + ".dbf";
    }

    public String getDefaultLogFilePath() {
        // The data file directory plus the fixed file name "redoxx.log", e.g.
        // "/opt/osr/odbs/db1/redoxx.log".
        return OSR_HOME_PATH + FILE_SEPARATOR + "odbs" + FILE_SEPARATOR + PHY_DB_NAME + FILE_SEPARATOR + "redoxx.log";
    }
}
