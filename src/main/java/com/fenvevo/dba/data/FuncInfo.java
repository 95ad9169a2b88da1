/*
 * Lists a schema's functions or stored procedures for display. getFunctionInfo and
 * getProcedureInfo each query INFO_SCHEM.V_SYS_PROC, joined with the language and type tables and
 * filtered by the schema OID, the language name 'ploscar' and the PROISFUNC flag (1 for functions,
 * 0 for procedures). Both keep the raw rows and their names in procNameList, and only
 * getFunctionInfo also fills funcOID. The name and comment arrays are sized by the constructor or
 * getFuncInfo and filled through the setters. getProperties and getTitles turn them into
 * two-column table data, and isProcedure switches the labels.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

public class FuncInfo {
    private static UniverLanguage glossary = UniverSystemInfo.getInstance().getUL();
    private int funcCount;
    /**
     * Raw query rows, each a Vector of OID, proname, owner name, typname and proretset, plus
     * PIPELINED when the connection reports it; replaced on each getProcedureInfo or
     * getFunctionInfo call.
     */
    private Vector procDataVector;
    private String schemaName;
    private long schemaOID;
    /**
     * Function or procedure names in the order the query returned them, which is proname
     * ascending.
     */
    private ArrayList procNameList;
    private String[] funcNames, comments; // 函数和注释
    /**
     * Sized by the constructor or getFuncInfo, but getFunctionInfo replaces it with one entry per
     * returned row.
     */
    private long[] funcOID;
    private boolean added;
    private DBAConnection dbaConnection; // 数据库连接
    private boolean isProcedure = false; // 是否是存储过程

    public FuncInfo(int count, String schemaName, long schemaOID, DBAConnection conn) {
        funcCount = count;
        dbaConnection = conn;
        funcNames = new String[count];
        comments = new String[count];
        funcOID = new long[count];
        this.schemaName = schemaName;
        this.schemaOID = schemaOID;
    }

    public void getProcedureInfo() {
        // A new list each call, so a repeated load does not append to the previous names.
        procNameList = new ArrayList();
        String tabLanguage = "INFO_SCHEM.SYS_LANGUAGE";
        String tabType = "INFO_SCHEM.SYS_TYPE";
        String tabProc = "INFO_SCHEM.V_SYS_PROC";
        String cmd = "SELECT F.OID, F.proname,sys_get_userbyid( F.proowner), T.typname, F.proretset FROM "
                + tabProc + " AS F, " + tabLanguage + " AS L, " + tabType
                + " AS T WHERE pronamespace = " + schemaOID + " AND F." + "prolang"
                + " = L." + "OID" + " AND L." + "lanname"
                + " = '" + "ploscar" + "' AND F."
                + "PROISFUNC" + " = "
                + "0" + " AND F."
                + "prorettype" + " = T."
                + "OID" + " ORDER BY "
                + "proname";
        // Preset to an empty Vector so that when the query throws and is only logged, the loop
        // below adds nothing and getProcDataVector returns an empty result.
        procDataVector = new Vector();
        try {
            procDataVector = dbaConnection.executeQuery(cmd);
        } catch (Exception ex) {
            UniverOptionPane.printDebugMessage(ex);
        }
        for (int i = 0; i < procDataVector.size(); i++) {
            Vector temp = (Vector) procDataVector.get(i);
            procNameList.add(temp.get(1).toString());
        }
    }

    public void getFunctionInfo() {
        // When true, the SELECT gains F.PIPELINED as a sixth column; the loops here read only
        // columns 0 and 1, so the extra column does not shift them.
        boolean hasPipelined = dbaConnection.getPIPELINED();
        procNameList = new ArrayList();
        String tabLanguage = "INFO_SCHEM.SYS_LANGUAGE";
        String tabType = "INFO_SCHEM.SYS_TYPE";
        String tabProc = "INFO_SCHEM.V_SYS_PROC";
        String cmd = "SELECT F.OID, F.proname,sys_get_userbyid( F.proowner), T.typname, F.proretset"
                + (hasPipelined ? ", F.PIPELINED" : "") + " FROM " + tabProc + " AS F, " + tabLanguage + " AS L, " + tabType
                + " AS T WHERE " + "pronamespace" + " = "
                + schemaOID + " AND F." + "prolang"
                + " = L." + "OID" + " AND L."
                + "lanname" + " = '"
                + "ploscar" + "' AND F."
                + "PROISFUNC" + " = "
                + "1"
                + " AND F." + "prorettype"
                + " = T." + "OID" + " ORDER BY "
                + "proname";
        procDataVector = new Vector();
        try {
            procDataVector = dbaConnection.executeQuery(cmd);
        } catch (Exception ex) {
            UniverOptionPane.printDebugMessage(ex);
        }
        // Resized to the row count, so funcOID[i] lines up with procNameList.get(i); for example,
        // 3 rows give OIDs at indexes 0 to 2.
        funcOID = new long[procDataVector.size()];
        for (int i = 0; i < procDataVector.size(); i++) {
            Vector temp = (Vector) procDataVector.get(i);
            // The OID column is read through its text form; a value that is not a plain integer
            // makes parseLong throw NumberFormatException, which is not caught here.
            funcOID[i] = Long.parseLong(temp.get(0).toString());
            procNameList.add(temp.get(1).toString());
        }

    }

    public Vector getProcDataVector() {
        return procDataVector;
    }

    /**
     * Runs no query; it only sets funcCount and allocates fresh, empty name, comment and OID
     * arrays of that size, dropping any earlier contents.
     */
    public void getFuncInfo(int count) throws SQLException {
        funcCount = count;
        funcNames = new String[count];
        comments = new String[count];
        funcOID = new long[count];
    }

    public DBAConnection getConnection() {
        return dbaConnection;
    }

    public boolean hasAddNodes() {
        return added;
    }

    public void setAddNodes(boolean added) {
        this.added = added;
    }

    public String[] getFuncNames() {
        return funcNames;
    }

    public ArrayList getProcNameList() {
        return procNameList;
    }

    public void setFuncNames(String[] funcNames) {
        this.funcNames = funcNames;
    }

    public String[] getFuncComs() {
        return comments;
    }

    public void setFuncComs(String[] funcComs) {
        comments = funcComs;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public long getSchemaOID() {
        return schemaOID;
    }

    public boolean isProcedure() {
        return isProcedure;
    }

    public void setIsProcedure(boolean isProc) {
        isProcedure = isProc;
    }

    /**
     * Two column headers: the function label and the comment label, with the first swapped for the
     * procedure label when isProcedure is set.
     */
    public String[] getTitles() {
        String[] functionTitles = new String[]{glossary.getString(
                "DBA_FUNC"), glossary.getString(
                "DBA_COMMENT")};
        if (isProcedure) {
            functionTitles[0] = glossary.getString("DBA_PDR");
        }
        return functionTitles;
    }

    /**
     * The row count comes from funcNames.length, and comments must be at least that long. With
     * three names, the result is three rows of [name, comment], and null entries are copied as
     * null.
     */
    public String[][] getProperties() {
        String[][] functionProperties = new String[funcNames.length][2];
        for (int i = 0; i < functionProperties.length; i++) {
            functionProperties[i][0] = funcNames[i];
            functionProperties[i][1] = comments[i];
        }
        return functionProperties;
    }

    public int getFuncCount() {
        return funcCount;
    }

    public void setFuncCount(int count) {
        funcCount = count;
    }

    public long[] getFuncOID() {
        return funcOID;
    }

    /**
     * Uses funcCount, which is set by the constructor, getFuncInfo or setFuncCount, not by the
     * loaded rows; a count of 4 gives the label followed by "(4)".
     */
    public String toString() {
        if (isProcedure) {
            return glossary.getString("DBA_PDR") + "(" + funcCount + ")";
        } else {
            return glossary.getString("DBA_FUNC") + "(" + funcCount + ")";
        }
    }
}
