/*
 * Loads the databases visible through one connection into three parallel arrays: names, OIDs and
 * comments. It then exposes them as a two-column name/comment table and as a label that shows the
 * count. The arrays are sized by the count given to the constructor or to the reloading overload.
 * getDatabaseInfo must run before getProperties returns anything useful; until then every cell is
 * null.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;

import java.sql.SQLException;
import java.util.Vector;

public class DatabaseInfo {

    /**
     * Shared by all instances; supplies the localised column titles and the label text.
     */
    private static UniverLanguage glossary = UniverSystemInfo.getInstance().getUL();

    private UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    /**
     * Sizes the arrays and appears in toString; running the query does not change it.
     */
    private int databaseCount; 
    private DBAConnection dbaConnection;

    /**
     * Entry i of databaseNames, databaseOID and comments describes the same database, in the
     * query's name order.
     */
    private String[] databaseNames; 
    private long [] databaseOID;    
    private String[] comments;      

    private boolean added;

    public DatabaseInfo(int databaseCount, DBAConnection dbaConnection) {
        this.databaseCount = databaseCount;
        this.dbaConnection = dbaConnection;

        this.databaseNames = new String[databaseCount];
        this.databaseOID = new long[databaseCount];
        this.comments = new String[databaseCount];
    }

    /**
     * 按库名顺序获取数据库的名字、OID 与注释，
     * 分别存放在 databaseNames、databaseOID 与 comments 数组中
     */
    public void getDatabaseInfo() throws SQLException {
        String sql;
        String s;

        // 按库名排序查询
        sql = null;
        // When isShowable is true, the list keeps databases that allow connections; otherwise it
        // keeps every non-template database.
        if (systemInfo.isShowable()){
            sql = "SELECT datname,OID FROM INFO_SCHEM.SYS_DATABASE WHERE datallowconn='t' ORDER BY datname";
        }else {
            sql = "SELECT datname,OID FROM INFO_SCHEM.SYS_DATABASE WHERE datistemplate='f' ORDER BY datname";
        }
        Vector dataVector= dbaConnection.executeQuery(sql);
        for (int i=0;i<dataVector.size();i++){
            Vector data = (Vector)dataVector.elementAt(i);
            String dName = (String)data.elementAt(0);
            databaseNames[i] = dName;
            // The OID may arrive as an Integer or a Long; any other type leaves the slot
            // unchanged, which is 0 in a freshly allocated array.
            Object oidObj = data.elementAt(1);
            if (oidObj instanceof Integer){
                databaseOID[i] = ((Integer)oidObj).longValue();
            }
            else if (oidObj instanceof Long){
                databaseOID[i] = ((Long)oidObj).longValue();
            }
            
            // 现在获取对应的 OID 去查注释
            sql = "SELECT description FROM INFO_SCHEM.SYS_DESCRIPTION WHERE objoid = " + databaseOID[i];
            s = (String)dbaConnection.getSQLResult(sql);
            if (s == null){
                comments[i] = "";
            }else{
                comments[i] = s;
            }
        }
    }

    /**
     * Replaces all three arrays with new ones before reloading, so a count of 3 gives three empty
     * slots and drops every earlier row.
     */
    public void getDatabaseInfo(int databaseCount) throws SQLException {
        this.databaseCount = databaseCount;
        this.databaseNames = new String[databaseCount];
        this.databaseOID = new long[databaseCount];
        this.comments = new String[databaseCount];

        this.getDatabaseInfo();
    }

    public String[] getDatabaseNames(){
        return this.databaseNames;
    }

    public int getDatabaseCount(){
        return this.databaseCount;
    }

    public String[] getTitles(){
        return new String[]{glossary.getString("DBA_DATABASE"), glossary.getString("DBA_COMMENT")};
    }

    public String[][] getProperties(){
        // The number of rows follows the array size, not the number of rows the query returned.
        int length = this.databaseNames.length;
        String[][] properties = new String[length][2];
        for (int i = 0; i < length; i++){
            properties[i][0] = databaseNames[i];
            properties[i][1] = comments[i];
        }
        return properties;
    }

    public DBAConnection getConnection(){
        return this.dbaConnection;
    }

    public boolean hasAddNodes(){
        return added;
    }

    public void setAddNodes(boolean added){
        this.added = added;
    }

    public String toString(){
        StringBuilder builder = new StringBuilder();
        builder.append(glossary.getString("DBA_DATABASE")).append("(").append(this.databaseCount).append(")");
        return builder.toString();
    }

}
