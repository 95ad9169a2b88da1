/*
 * Lists the external tables of one schema, drops those whose definition contains "FROM DBLINK(",
 * and keeps the remaining names and OIDs in parallel lists. It presents them as a name/comment
 * table and as a label that shows the count. getExternalTableInfo must run before the names, lists
 * and count reflect the schema; each call rebuilds them.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

public class ExternalTableInfo {

    private static UniverLanguage glossary = UniverSystemInfo.getInstance().getUL();

    private int viewCount;
    private String[] viewNames;
    private String schemaName;
    private long schemaOID;
    private ArrayList viewNameList = new ArrayList();
    private ArrayList viewOIDList = new ArrayList();

    /**
     * Holds every row the query returned, including the DBLINK rows that the filter drops from the
     * name and OID lists.
     */
    private Vector viewDataVector;  //OID + SCHEMANAME + TABLENAME + TABLEOWNER

    private long[] viewOID;
    private String[] comments;

    private boolean added;

    private DBAConnection dbaConnection;

    public ExternalTableInfo(int viewCount, String schemaName, long schemaOID, DBAConnection dbaConnection){
        this.viewCount = viewCount;
        this.dbaConnection = dbaConnection;

        this.viewNames = new String[viewCount];
        this.comments = new String[viewCount];
        this.viewOID = new long[viewCount];

        this.schemaName = schemaName;
        this.schemaOID = schemaOID;
    }

    public void getExternalTableInfo() throws SQLException{
        viewDataVector = new Vector();
        // The schema name passes through toSingleQuotationMarks before it goes into the LIKE
        // literal.
        String sql = "select OID, SCHEMANAME, TABLENAME, TABLEOWNER from INFO_SCHEM.V_SYS_EXTERNAL_TABLE where SCHEMANAME like '" + UniverStringUtil.toSingleQuotationMarks(schemaName) + "'";
        viewDataVector = (Vector) dbaConnection.executeQuery(sql);
        // Starts at the total row count and loses one per filtered row, so 5 rows with 2 DBLINK
        // definitions give 3.
        viewCount = viewDataVector.size();

        // 过滤所有的dblink外部表不显示
        Object v;
        String viewDefine = null;
        String viewName = null;
        String viewOid = null;
        // Clearing the lists first stops repeated calls from piling up duplicate entries.
        viewNameList.clear();
        viewOIDList.clear();
        for (int i = 0; i < viewDataVector.size(); i++) {

            v = viewDataVector.elementAt(i);
            Vector viewrow = (Vector) v;
            viewName = (String) viewrow.elementAt(2);
            viewOid = viewrow.elementAt(0).toString();
            // Fetches one definition per row, keyed by the text form of column 0, the OID; a null
            // definition keeps the row.
            viewDefine = dbaConnection.getLc().getViewDefine(viewOid);
            if (viewDefine != null && viewDefine.indexOf("FROM DBLINK(") != -1) {
                viewCount--;
            } else {
                viewNameList.add(viewName);
                viewOIDList.add(viewOid);
            }
        }
        // Names keep the query's order; comments is reallocated at the same length, and its
        // entries stay null.
        viewNames = (String[]) viewNameList.toArray(new String[viewNameList.size()]);
        comments = new String[viewNames.length];
    }

    /**
     * The call that follows recomputes viewCount and rebuilds viewNames and comments from the
     * query, so only viewOID keeps the size given here.
     */
    public void getExternalTableInfo(int viewCount) throws SQLException{
        this.viewCount = viewCount;
        this.viewNames = new String[viewCount];
        this.comments = new String[viewCount];
        this.viewOID = new long[viewCount];

        this.getExternalTableInfo();
    }

    public DBAConnection getConnection(){
        return this.dbaConnection;
    }

    public boolean hasAddNodes(){
        return this.added;
    }

    public void setAddNodes(boolean added){
        this.added = added;
    }

    public String[] getViewNames(){
        return this.viewNames;
    }

    public ArrayList getViewNameList(){
        return viewNameList;
    }

    public String getSchemaName(){
        return this.schemaName;
    }

    public String[] getTitles(){
        return new String[]{glossary.getString("DBA_DBAFRAMEUTIL_242"), glossary.getString("DBA_COMMENT")};
    }

    public String[][] getProperties(){
        // The row count comes from the filtered names, so DBLINK tables never appear.
        int length = this.viewNames.length;
        String[][] properties = new String[length][2];
        for (int i = 0; i < length; i++){
            properties[i][0] = viewNames[i];
            properties[i][1] = comments[i];
        }
        return properties;
    }

    public int getViewCount(){
        return this.viewCount;
    }

    public String toString(){
        StringBuilder builder = new StringBuilder();
        builder.append(glossary.getString("DBA_DBAFRAMEUTIL_242")).append("(").append(this.viewCount).append(")");
        return builder.toString();
    }

    public Vector getViewDataVector() {
        return viewDataVector;
    }

    public ArrayList getViewOIDList() {
        return viewOIDList;
    }
}
