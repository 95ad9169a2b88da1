/*
 * Holds the properties of one external table, using view-named fields, that the constructors and
 * setters fill in. It renders them as a ten-row, localised property/value table. getViewCols()
 * looks up columns by viewOid through the connection given to setDBAConnection, so both must be
 * set before that call. hasData (read through hasAddNodes) only records whether the object counts
 * as loaded; no method here reads it to decide anything.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.manager.TableElementManager;
import com.fenvevo.dba.util.DBAConnection;

import java.util.ArrayList;
import java.util.Vector;

public class ExternalTableData {

    private static UniverLanguage glossary = UniverSystemInfo.getInstance().getUL();

    /**
     * Must equal the number of rows that getProperties fills, indices 0 to 9; a smaller value
     * would make the later assignments throw.
     */
    private final int showNum = 10;       //代表了下面一共有多少个属性
    private boolean hasData;
    private String viewName;
    private long viewOid;
    /**
     * Text form of the OID; only the four-argument constructor sets it, and every other path
     * leaves it null while viewOid holds the number.
     */
    private String viewOID;
    private String viewNS;
    private String viewOwner;
    private String viewComs;
    private int nCols;
    private String viewDef;
    private String alterVName;
    private long nRows;
    private String acl;
    private String viewFullDef;
    private Vector viewCols = new Vector();
    private DBAConnection dbaConn= null;

    /**
     * Holds table names as Strings; getProperties casts each element to String when it joins them.
     */
    private ArrayList tablesRelated = new ArrayList();
    private ArrayList viewsRelated = new ArrayList();

    /**构造函数
     *
     */
    public ExternalTableData(){
        this.hasData = false;
        this.viewName = "";
        this.viewOid = -1;
        this.viewNS = "";
        this.viewOwner = "";
        this.viewComs = "";
        this.nCols = 0;
        this.viewDef = "";
        this.alterVName = null;
        this.nRows = 0;
        this.viewFullDef = "";
    }

    /**
     * Sets only the name, schema and flag, so the other strings stay null and viewOid stays 0, not
     * the -1 that the no-argument constructor uses.
     */
    public ExternalTableData(String viewNS, String viewName){
        this.hasData = false;
        this.viewName = viewName;
        this.viewNS = viewNS;
    }

    public ExternalTableData(String viewNS, String viewName, String viewOID, String viewOwner){
        this.hasData = false;
        this.viewName = viewName;
        this.viewNS = viewNS;
        this.viewOID = viewOID;
        // Long.parseLong throws NumberFormatException on text that is not numeric; "16384" becomes
        // 16384.
        viewOid = Long.parseLong(viewOID);
        this.viewOwner = viewOwner;
    }

    /**
     * The only constructor that marks the object as already loaded, with hasData set to true.
     */
    public ExternalTableData(String viewName, long viewOid, String viewNS, String viewOwner, String viewComs,
                             int nCols, String viewDef, long nRows, String acl, String viewFullDef){
        this.hasData = true;
        this.viewName = viewName;
        this.viewOid = viewOid;
        this.viewNS = viewNS;
        this.viewOwner = viewOwner;
        this.viewComs = viewComs;
        this.nCols = nCols;
        this.viewDef = viewDef;
        this.alterVName = null;
        this.nRows = nRows;
        this.acl = acl;
        this.viewFullDef = viewFullDef;
    }

    /**
     * 重置属性，保留名字、模式名与连接
     */
    public void refreshWithoutName(){
        // acl, viewOID and both related-object lists are also kept, because this method never
        // touches them.
        this.hasData = false;
        this.viewOid = -1;
        this.viewOwner = "";
        this.viewComs = "";
        this.nCols = 0;
        this.viewDef = "";
        this.alterVName = null;
        this.nRows = 0;
        this.viewFullDef = "";
    }

    public void setDBAConnection(DBAConnection dbaConn){
        this.dbaConn = dbaConn;
    }

    public boolean hasAddNodes(){
        return this.hasData;
    }

    public void setAddNodes(boolean hasData){
        this.hasData = hasData;
    }

    /**
    * 获取视图名
     */
    public String getViewName(){
        return this.viewName;
    }

    public void setViewName(String viewName){
        this.viewName = viewName;
    }

    public long getViewOid(){
        return this.viewOid;
    }

    public String getViewOID(){
        return this.viewOID;
    }

    public void setViewOid(long viewOid){
        this.viewOid = viewOid;
    }

    public String getViewNS(){
        return this.viewNS;
    }

    public void setViewNS(String viewNS){
        this.viewNS = viewNS;
    }

    public String getViewOwner(){
        return this.viewOwner;
    }

    public void setViewOwner(String viewOwner){
        this.viewOwner = viewOwner;
    }

    /**
     * Despite the getter-style name, this stores the given vector, exactly as setViewCols does.
     */
    public void getViewCols(Vector viewCols){
        this.viewCols = viewCols;
    }

    public Vector getViewCols(){
        // Each call runs the column query again for the current viewOid and replaces viewCols with
        // the result.
        try {
            this.setViewCols(new TableElementManager(dbaConn).getRecordColDataVector(this.viewOid));
        }catch (Exception e){
            // On any failure the error is only logged, and the vector held before the call is
            // returned; at first that is the empty vector from the field initializer.
            UniverOptionPane.printDebugMessage(e);
        }
        return this.viewCols;
    }

    public void setViewCols(Vector viewCols){
        this.viewCols = viewCols;
    }

    public String getViewComs(){
        return this.viewComs;
    }

    public void setViewComs(String viewComs){
        this.viewComs = viewComs;
    }

    public int getNCols(){
        return this.nCols;
    }

    public void setNCols(int nCols){
        this.nCols = nCols;
    }

    public String getViewDef(){
        return this.viewDef;
    }

    public void setViewDef(String viewDef){
        this.viewDef = viewDef;
    }

    public String getAlterVName(){
        return this.alterVName;
    }

    public void setAlterVName(String alterVName){
        this.alterVName = alterVName;
    }

    public long getNRows(){
        return this.nRows;
    }

    public void setNRows(long nRows){
        this.nRows = nRows;
    }

    public String getAcl(){
        return this.acl;
    }

    public void setAcl(String acl){
        this.acl = acl;
    }

    public String getViewFullDef(){
        return this.viewFullDef;
    }

    public void setViewFullDef(String viewFullDef){
        this.viewFullDef = viewFullDef;
    }

    public ArrayList getTablesRelated(){
        return this.tablesRelated;
    }

    public ArrayList getViewsRelated(){
        return this.viewsRelated;
    }

    public void setTablesRelated(ArrayList tablesRelated){
        this.tablesRelated = tablesRelated;
    }

    public void setViewsRelated(ArrayList viewsRelated){
        this.viewsRelated = viewsRelated;
    }

    public String toString(){
        return this.viewName;
    }

    /**
     * 属性表标题
     * @return
     */
    public String[] getTitles(){
        return new String[]{glossary.getString("DBA_PROPERTY"), glossary.getString("DBA_VALUE")};
    }


    /**
     * 属性名与属性值的二维数组，左栏为属性名，右栏为值
     * @return
     */
    public String[][] getProperties(){
        String[][] properties = new String[this.showNum][2];
        properties[0][0] = glossary.getString("DBA_VIEW_NAME");
        properties[0][1] = this.viewName;
        properties[1][0] = glossary.getString("DBA_VIEW_OID");
        // An unknown OID from the no-argument constructor shows as "-1".
        properties[1][1] = Long.toString(this.viewOid);
        properties[2][0] = glossary.getString("DBA_VIEW_OWNER");
        properties[2][1] = this.viewOwner;
        properties[3][0] = glossary.getString("DBA_VIEW_ACL");
        properties[3][1] = this.acl;
        properties[4][0] = glossary.getString("DBA_VIEW_ROW");
        properties[4][1] = Long.toString(this.nRows);
        properties[5][0] = glossary.getString("DBA_VIEW_DEFINITION");
        properties[5][1] = this.viewDef;
        properties[6][0] = glossary.getString("DBA_VIEW_SYSTEMVIEW");
        // The value is TRUE only when the schema is exactly "pg_catalog", compared
        // case-sensitively.
        if (this.viewNS.equals("pg_catalog"))
            properties[6][1] = glossary.getString("TRUE");
        else
            properties[6][1] = glossary.getString("FALSE");
        properties[7][0] = glossary.getString("DBA_VIEWDATA_22");
        properties[7][1] = "";
        // Every name is followed by "; ", so ["a","b"] gives "a; b; " with a trailing separator,
        // and an empty list gives "".
        for (int i = 0; i < tablesRelated.size(); i++){
            properties[7][1] += ((String)tablesRelated.get(i) + "; ");
        }
        properties[8][0] = glossary.getString("DBA_VIEWDATA_25");
        properties[8][1] = "";
        for (int i = 0; i < viewsRelated.size(); i++){
            properties[8][1] += ((String)viewsRelated.get(i) + "; ");
        }
        // The comment must stay at the last index, 9, to fit within showNum rows.
        properties[9][0] = glossary.getString("DBA_COMMENT");
        properties[9][1] = this.viewComs;
        return properties;
    }
}
