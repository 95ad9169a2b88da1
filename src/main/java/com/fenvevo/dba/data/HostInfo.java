/*
 * Holds connection details and object counts for one database server, and renders them as labelled
 * rows and a display name. Host, port, database and user name are read live from the
 * LoginRegister, while the counts come from getHostInfo, which needs a DBAConnection supplied
 * through setConnection first. initForDisconnectCase releases that connection and resets the
 * connected and loaded flags, so getHostInfo must be given a new connection before it runs again.
 * The connected flag also decides whether toString includes the user name.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.LoginRegister;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.DBAGlobal;

import java.sql.SQLException;

public class HostInfo {
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverLanguage glossary = systemInfo.getUL();

    private String databasePath = "";
    private String JDBCDriver = "";
    private String JDBCDriverVersion = "";
    private String DBMSVersion = "";
    private String DBMSInfo = "";
    private String connectionString = "";
    private String DBSecutityState = "";
    /**
     * Counts stay at zero until getHostInfo runs; databaseCount is then fixed at 1 rather than
     * queried.
     */
    private int databaseCount = 0;
    private int schemaCount = 0;
    private int roleCount = 0;
    private int userCount = 0;
    private DBAConnection dbaConnection = null;
    private LoginRegister connectionRegister = null;
    private boolean connected = false;
    private boolean hasLoadData = false;

    public HostInfo(LoginRegister connectionRegister) {
        this.connectionRegister = connectionRegister;
        connected = false;
        hasLoadData = false;
    }

    /**
     * Precondition: setConnection must have supplied a connection, or the first query throws
     * NullPointerException. The user and role queries throw SQLException to the caller, while a
     * failing namespace query is only logged.
     */
    public void getHostInfo() throws SQLException {
        Object sqlValue = null;

        String sqlStr = "";
        databaseCount = 1;
        // Marked connected before any query runs, so the flag stays true even if a later query
        // throws.
        setConnected(true);

        sqlStr = "SELECT DISTINCT count(*) FROM INFO_SCHEM.V_SYS_user";
        // The count arrives as an Object and is parsed through its text into a long, then narrowed
        // to int.
        userCount = (int) typeConversion(dbaConnection.getSQLResult(sqlStr));

        sqlStr = "SELECT DISTINCT count(*) FROM INFO_SCHEM.V_SYS_ROLE";
        sqlValue = dbaConnection.getSQLResult(sqlStr);
        roleCount = (int) typeConversion(sqlValue);

        // Loading the counts does not mark data as loaded; callers set that flag separately with
        // setLoadData.
        hasLoadData = false;

        try {
            //根据状态加载数据
            if (systemInfo.isShowable()) {
                // The namespace count uses the system-schema clause when systemInfo reports
                // showable, and the non-system clause otherwise.
                sqlStr = "SELECT DISTINCT count(*) FROM INFO_SCHEM.V_SYS_NAMESPACE WHERE " + DBAGlobal.CLAUSE_SYSTEMSCHEMA;
                sqlValue = dbaConnection.getSQLResult(sqlStr);
            } else {
                sqlStr = "SELECT DISTINCT count(*) FROM INFO_SCHEM.V_SYS_NAMESPACE WHERE " + DBAGlobal.CLAUSE_NONSYSTEMSCHEMA;
                sqlValue = dbaConnection.getSQLResult(sqlStr);
            }
        } catch (Exception e) {
            UniverOptionPane.printDebugMessage(e);
        }

        schemaCount = (int) typeConversion(sqlValue);
    }

    public String getHostName() {
        return connectionRegister.getServer();
    }

    public String getDBSecutityState() {
        return DBSecutityState;
    }

    public void setDBSecutityState(String DBSecutityState) {
        this.DBSecutityState = DBSecutityState;
    }

    public void setUserName(String username) {
        connectionRegister.setUsername(username);
    }

    public String getUserName() {
        return connectionRegister.getUsername();
    }

    public boolean hasLoadData() {
        return hasLoadData;
    }

    public void setLoadData(boolean hasLoadData) {
        this.hasLoadData = hasLoadData;
    }

    public String getPort() {
        return connectionRegister.getPort();
    }

    public String[] getTitles() {
        String[] titles = new String[2];
        titles[0] = glossary.getString("DBA_PROPERTY"); //$NON-NLS-1$
        titles[1] = glossary.getString("DBA_VALUE"); //$NON-NLS-1$

        return titles;
    }

    public String[][] getProperties() {
        // Returns a fixed 10-row table of localized label and value; the path, DBMS and driver
        // rows show whatever those fields hold, which starts as the empty string.
        String[][] props = new String[10][2];

        props[0][0] = glossary.getString("DBA_HOSTNAME"); //$NON-NLS-1$
        props[0][1] = getHostName();

        props[1][0] = glossary.getString("DBA_PORT"); //$NON-NLS-1$
        props[1][1] = getPort();

        props[2][0] = glossary.getString("DBA_HOSTINFO_16"); //$NON-NLS-1$
        props[2][1] = getDataBaseName();

        props[3][0] = glossary.getString("DBA_USERNAME"); //$NON-NLS-1$
        props[3][1] = getUserName();

        props[4][0] = glossary.getString("DBA_HOSTINFO_18"); //$NON-NLS-1$
        props[4][1] = databasePath;

        props[5][0] = glossary.getString("DBA_DBMSINFORMATION"); //$NON-NLS-1$
        props[5][1] = DBMSInfo;

        props[6][0] = glossary.getString("DBA_DBMSVERSION"); //$NON-NLS-1$
        props[6][1] = DBMSVersion;

        props[7][0] = glossary.getString("DBA_JDBCDRIVER"); //$NON-NLS-1$
        props[7][1] = JDBCDriver;

        props[8][0] = glossary.getString("DBA_JDBCVERSION"); //$NON-NLS-1$
        props[8][1] = JDBCDriverVersion;

        props[9][0] = glossary.getString("DBA_CONNECTIONSTRING"); //$NON-NLS-1$
        props[9][1] = connectionString;

        return props;
    }

    public int getDatabaseCount() {
        return databaseCount;
    }

    public String getDataBaseName() {
        return connectionRegister.getDatabase();
    }

    /**
     * Strips one pair of enclosing double quotes, keeping case, and otherwise upper-cases the
     * name: a quoted "MyDb" gives MyDb, while mydb gives MYDB. A bare pair of quotes has length 2,
     * so it is returned unchanged.
     */
    public String getDataBaseNameForServerPanel() {
        String tmpstr = getDataBaseName();
        if (tmpstr.startsWith("\"") && tmpstr.endsWith("\"") && tmpstr.length() > 2)
            return tmpstr.substring(1, tmpstr.length() - 1);
        else
            return tmpstr.toUpperCase();
    }

    public int getUserCount() {
        return userCount;
    }

    public int getRoleCount() {
        return roleCount;
    }

    public int getSchemaCount() {
        return schemaCount;
    }

    public LoginRegister getConnectionRegister() {
        return connectionRegister;
    }

    public void setConnectionRegister(LoginRegister connectionRegister) {
        this.connectionRegister = connectionRegister;
    }

    public void setConnection(DBAConnection dbaConnection) {
        this.dbaConnection = dbaConnection;
    }

    /**
     * Releases the connection before its pool, and logs any failure. The flags and the reference
     * are reset even when a release throws.
     */
    public void initForDisconnectCase() {
        try {
            if (null != dbaConnection) {
                dbaConnection.releaseConnection();
                dbaConnection.releasePool();
            }
        } catch (Exception e) {
            UniverOptionPane.printDebugMessage(e);
        }
        hasLoadData = false;
        connected = false;
        dbaConnection = null;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public DBAConnection getConnection() {
        return dbaConnection;
    }

    /**
     * Null gives 0; any text that is not a whole number makes Long.valueOf throw
     * NumberFormatException.
     */
    private long typeConversion(Object value) {
        long tmpV = 0;

        if (null != value) {
            tmpV = Long.valueOf(value.toString()).longValue();
        }
        return tmpV;
    }

    public String toString() {
        if (connected) {
            // Example: sales@db1:5432( admin AS USER ) when connected, and sales@db1:5432
            // otherwise.
            return getDataBaseName() + "@" + getHostName() + ":" + getPort() + "( " + getUserName() + " AS USER )";
        } else {
            return getDataBaseName() + "@" + getHostName() + ":" + getPort();
        }
    }
}
