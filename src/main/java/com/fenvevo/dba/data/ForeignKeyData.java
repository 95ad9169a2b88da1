/*
 * Holds one foreign key definition while it is being edited and renders it as SQL. The definition
 * covers the referenced table, the local and referenced column lists and the action codes.
 * getColumnRefSQLString builds an inline column constraint from the first referenced column only.
 * getColumnsRefSQLString builds a table-level FOREIGN KEY clause that lists all local and all
 * referenced columns. The constructor calls setToInit, and clearAtrributes sets the unset state
 * that both builders test for: empty strings, empty lists and -1 codes.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverStringUtil;

import java.util.ArrayList;

public class ForeignKeyData{
    
    public String foreignKeyName;

    //the reference table total name,namespace + tablename,say dba.table1
    public String referenceTableTotalName;

    //the reference table schema name,namespace
    public String referenceTableSchemaName;

    //the reference table name
    public String referenceTableRelationName;

    public ArrayList relativeColumnNameList;

    public ArrayList relativeColumnIndexList;

    public ArrayList referenceColumnNameList;

    /**
     * onUpdate and onDelete are indexes into key_Actions, and -1 means no clause is emitted. For
     * example, 2 yields CASCADE, so the valid codes run from 0 to 4.
     */
    public int onDelete;

    public int onUpdate;

    public boolean deferrable;

    /**
     * Only the value 1 adds INITIALLY DEFERRED. The cleared value -1 and any other value add
     * nothing.
     */
    public int initially;

    private String[] key_Actions = {"NO ACTION", "RESTRICT", "CASCADE",
            "SET NULL", "SET DEFAULT"};

    public ForeignKeyData() {
        setToInit();
    }

    public String toString() {
        return "";
    }

    /**
     * whether a reference table and at least one reference column are set
     * 
     */
    public boolean isValid() {
        return referenceTableTotalName.equals("") ? false
                : referenceColumnNameList.size() == 0 ? false : true;
    }

    public String getColumnRefString() {
        if (referenceTableTotalName.equals("")) {
            return "";
        }

        if (referenceColumnNameList.size() == 0) {
            // This is display text, not SQL. It shows empty parentheses when no column is chosen
            // and shows only the first referenced column when several are set.
            return "REFERENCES " + referenceTableTotalName + " ( ) ";
        }
        return "REFERENCES " + referenceTableTotalName + " ("
                + (String) referenceColumnNameList.get(0) + ")";
    }

    public String getColumnRefSQLString() {
        String sql = "";
         if (referenceTableTotalName.equals("")) {
         return "";
         }
        
         if (referenceColumnNameList.size() == 0) {
         return "";
         }
        
        // The quoted schema and relation names are used here. referenceTableTotalName only decides
        // whether anything is emitted.
        sql = sql + " CONSTRAINT " + this.foreignKeyName + " REFERENCES "
                + UniverStringUtil.toDBString(referenceTableSchemaName) + "." + UniverStringUtil.toDBString(referenceTableRelationName)
                + " (" + UniverStringUtil.toDBString((String) referenceColumnNameList.get(0)) + ")";

        // Clauses are appended in a fixed order: ON UPDATE, ON DELETE, DEFERRABLE, INITIALLY
        // DEFERRED. For example, onUpdate -1, onDelete 2 and deferrable true add " ON DELETE
        // CASCADE DEFERRABLE".
        if (onUpdate > -1)
            sql = sql + " ON UPDATE " + key_Actions[onUpdate];
        if (onDelete > -1)
            sql = sql + " ON DELETE " + key_Actions[onDelete];
        if (deferrable)
            sql = sql + " DEFERRABLE";
        if (initially == 1)
            sql = sql + " INITIALLY DEFERRED";
        return sql;
    }

    public String getColumnsRefSQLString() {
        String sql = "";

        if (referenceTableTotalName.equals("")) {
            return "";
        }

        if (referenceColumnNameList.size() == 0 || relativeColumnNameList.size() == 0) {
            return "";
        }

        String refrenceColumnName = "";
        // Each quoted name is followed by ", ", and the substring drops the final two characters.
        // For example, a and b become "a, b, " and then "a, b". The size check above guarantees
        // the string is not empty before it is trimmed.
        for (int i = 0; i < relativeColumnNameList.size(); i++) {
            refrenceColumnName += UniverStringUtil.toDBString(relativeColumnNameList.get(i).toString()) + ", ";
        }
        refrenceColumnName = refrenceColumnName.substring(0, refrenceColumnName
                .length() - 2);

        String referenceColumn = "";
        for (int i = 0; i < referenceColumnNameList.size(); i++) {
            referenceColumn += UniverStringUtil.toDBString(referenceColumnNameList.get(i).toString()) + ", ";
        }
        referenceColumn = referenceColumn.substring(0, referenceColumn
                .length() - 2);

        sql = sql + " FOREIGN KEY (" + refrenceColumnName + ") REFERENCES "
                + UniverStringUtil.toDBString(referenceTableSchemaName) + "." + UniverStringUtil.toDBString(referenceTableRelationName)
                + " (" + referenceColumn + ")";

        if (onUpdate > -1)
            sql = sql + " ON UPDATE " + key_Actions[onUpdate];
        if (onDelete > -1)
            sql = sql + " ON DELETE " + key_Actions[onDelete];
        if (deferrable)
            sql = sql + " DEFERRABLE";
        if (initially == 1)
            sql = sql + " INITIALLY DEFERRED";
        return sql;
    }

    public void setToInit() {
        foreignKeyName = "";
        clearAtrributes();
    }

    /**
     * foreignKeyName is left as it is. The three lists are replaced with new instances, so lists
     * handed out earlier keep their old contents.
     */
    public void clearAtrributes() {
        referenceTableTotalName = "";
        referenceTableSchemaName = "";
        referenceTableRelationName = "";
        relativeColumnNameList = new ArrayList();
        relativeColumnIndexList = new ArrayList();
        referenceColumnNameList = new ArrayList();
        onDelete = -1;
        onUpdate = -1;
        deferrable = false;
        initially = -1;
    }
}
