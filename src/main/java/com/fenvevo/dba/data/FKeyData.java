/*
 * Describes one foreign key: the local and referenced table and column names in display and query
 * forms, its OID, referential actions, deferral settings and a system flag. The full constructor
 * turns catalog single-letter action codes and a "false"/other deferral flag into SQL keywords.
 * getProperties turns the stored values into a fixed nine-row localised property/value table.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;

public class FKeyData {

    private static UniverLanguage glossary = UniverSystemInfo.getInstance().getUL();

    private long fKeyOid;
    private boolean isSystem;
    private String fKeyName;
    private String tableName;
    private String colName;
    /**
     * The query forms are stored beside the display names; getProperties shows only the display
     * forms.
     */
    private String colQueryName;
    private String fTableName;
    private String fTableQueryName;
    private String fColName;
    private String fColQueryName;
    /**
     * Both constructors set 'n'; any other value comes only from setAlterType.
     */
    private char alterType;
    private String onDelete;
    private String onUpdate;
    private boolean deferrable;
    private String initially;

    /**
     * onDelete, onUpdate and initially stay null, and deferrable and isSystem stay false;
     * getProperties then shows the deferred label for initially.
     */
    public FKeyData(){
        this.fKeyOid = -1;
        this.fKeyName = null;
        this.tableName = null;
        this.colName = null;
        this.colQueryName = null;
        this.fTableName = null;
        this.fTableQueryName = null;
        this.fColName = null;
        this.fColQueryName = null;
        this.alterType = 'n';
    }

    public FKeyData(String fKeyName, String tableName, String colName, String colQueryName, String fTableName, String fTableQueryName, String fColName, String fColQueryName, long fKeyOid, String onDelete, String onUpdate, boolean deferrable, String initially,boolean isSystem) {
        this.fKeyName = fKeyName;
        this.tableName = tableName;
        this.colName = colName;
        this.colQueryName = colQueryName;
        this.fTableName = fTableName;
        this.fTableQueryName = fTableQueryName;
        this.fColName = fColName;
        this.fColQueryName = fColQueryName;
        this.alterType = 'n';
        this.fKeyOid = fKeyOid;

        // The codes a, r, c and n map to NO ACTION, RESTRICT, CASCADE and SET NULL; every other
        // code, "d" or anything else, becomes SET DEFAULT, and a null code throws
        // NullPointerException.
        if (onDelete.equals("a"))
            this.onDelete = "NO ACTION";
        else if (onDelete.equals("r"))
            this.onDelete = "RESTRICT";
        else if (onDelete.equals("c"))
            this.onDelete = "CASCADE";
        else if (onDelete.equals("n"))
            this.onDelete = "SET NULL";
        else
            this.onDelete = "SET DEFAULT";

        // Same mapping as onDelete, applied to the update code.
        if (onUpdate.equals("a"))
            this.onUpdate = "NO ACTION";
        else if (onUpdate.equals("r"))
            this.onUpdate = "RESTRICT";
        else if (onUpdate.equals("c"))
            this.onUpdate = "CASCADE";
        else if (onUpdate.equals("n"))
            this.onUpdate = "SET NULL";
        else
            this.onUpdate = "SET DEFAULT";

        this.deferrable = deferrable;

        // Only "false", in any letter case, gives IMMEDIATE; any other text, such as "true" or "",
        // gives DEFERRED.
        if (initially.equalsIgnoreCase("false"))
            this.initially = "IMMEDIATE";
        else
            this.initially = "DEFERRED";

        this.isSystem = isSystem;
    }

    public String getFKeyName(){
        return this.fKeyName;
    }

    public void setFKeyName(String fKeyName){
        this.fKeyName = fKeyName;
    }

    public String getTableName(){
        return this.tableName;
    }

    /**
     * Despite its name, this method sets tableName.
     */
    public void setTableOid(String tableName){
        this.tableName = tableName;
    }

    public String getColName(){
        return this.colName;
    }

    public void setColName(String colName){
        this.colName = colName;
    }

    public String getColQueryName(){
        return this.colQueryName;
    }

    public void setColQueryName(String colQueryName){
        this.colQueryName = colQueryName;
    }

    public String getFTableName(){
        return this.fTableName;
    }

    public void setFTableName(String fTableName){
        this.fTableName = fTableName;
    }

    public  String getFTableQueryName(){
        return this.fTableQueryName;
    }

    public void setFTableQueryName(String fTableQueryName){
        this.fTableQueryName = fTableQueryName;
    }

    public String getFColName(){
        return this.fColName;
    }

    public void setFColName(String fColName){
        this.fColName = fColName;
    }

    public String getFColQueryName(){
        return this.fColQueryName;
    }

    public void setFColQueryName(String fColQueryName){
        this.fColQueryName = fColQueryName;
    }

    public char getAlterType(){
        return this.alterType;
    }

    public void setAlterType(char alterType){
        this.alterType = alterType;
    }

    public boolean getIsSystem(){
        return this.isSystem;
    }

    public void setIsSystem(boolean isSystem){
        this.isSystem = isSystem;
    }

    public long getFKeyOid(){
        return this.fKeyOid;
    }

    public void setFKeyOid(long fKeyOid){
        this.fKeyOid = fKeyOid;
    }

    public String getOnDelete(){
        return this.onDelete;
    }

    public void setOnDelete(String onDelete){
        this.onDelete = onDelete;
    }

    public String getOnUpdate(){
        return this.onUpdate;
    }

    public void setOnUpdate(String onUpdate){
        this.onUpdate = onUpdate;
    }

    public boolean getDeferrable(){
        return this.deferrable;
    }

    public void setDeferrable(boolean deferrable){
        this.deferrable = deferrable;
    }

    public String getInitially(){
        return this.initially;
    }

    /**
     * Accepts any text, but getProperties treats everything other than "IMMEDIATE" (ignoring case)
     * as deferred.
     */
    public void setInitially(String initially){
        this.initially = initially;
    }

    public String toString(){
        return fKeyName;
    }

    public String[] getTitles(){
        return new String[]{glossary.getString("DBA_PROPERTY"), glossary.getString("DBA_VALUE")};
    }

    public String[][] getProperties(){
        // The nine rows sit at fixed indices; adding a property needs a larger array.
        String[][] properties = new String[9][2];
        properties[0][0] = glossary.getString("DBA_FK_NAME");
        properties[0][1] = fKeyName;
        properties[1][0] = glossary.getString("DBA_FK_OID");
        properties[1][1] = Long.toString(fKeyOid);
        properties[2][0] = glossary.getString("DBA_FK_LOCALCOLUMNS");
        properties[2][1] = colName;
        properties[3][0] = glossary.getString("DBA_FK_REFERENCE");
        properties[3][1] = fTableName;
        properties[4][0] = glossary.getString("DBA_FK_REFERENCECOLUMNS");
        properties[4][1] = fColName;
        properties[5][0] = glossary.getString("DBA_FK_ONDELETE");
        // The stored SQL keyword goes through sql2Glossary for display, so the table shows
        // converted text instead of the raw keyword.
        properties[5][1] = UniverStringUtil.sql2Glossary(onDelete);
        properties[6][0] = glossary.getString("DBA_FK_ONUPDATE");
        properties[6][1] = UniverStringUtil.sql2Glossary(onUpdate);
        properties[7][0] = glossary.getString("DBA_FK_DEFERRABLE");
        if (deferrable)
            properties[7][1] = glossary.getString("TRUE");
        else
            properties[7][1] = glossary.getString("FALSE");
        properties[8][0] = glossary.getString("DBA_FK_INITALLY");
        // initially 在构造时已转换为 IMMEDIATE 或 DEFERRED
        if ("IMMEDIATE".equalsIgnoreCase(initially))
            properties[8][1] = glossary.getString("DBA_FK_IMMEDIATE");
        else
            properties[8][1] = glossary.getString("DBA_FK_DEFERRED");
        return properties;
    }

}
