/*
 * Loads the user-defined types of one schema through a DBAConnection and assembles their source
 * text. getTypeInfo must run first: it lists type OIDs and names for the schema OID, then reads
 * each type's TYPE and TYPEBODY source lines and joins them into CREATE OR REPLACE statements,
 * storing one record per type. The names it gathers feed getFuncNames and getProperties, which
 * pair each name with a comment supplied separately through setFuncComs. typeCount comes from the
 * caller and only sets the label in toString.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.dba.util.DBAConnection;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

public class TypeInfo {
    private DBAConnection dbaConnection;
    private String schemaName;
    private long schemaOID;
    /**
     * Rows of the listing query, each a Vector holding OID then name.
     */
    private Vector typeInfoVector;
    /**
     * One Vector per type in listing order: OID, name, type statement, body name, body statement,
     * with empty strings for missing parts. When no TYPE source rows come back, OID and name are
     * absent and the record has three entries.
     */
    private Vector typeDataVector;
    private int typeCount;
    private String[] funcNames;
    private String[] comments;
    private ArrayList typeNameList;
    /**
     * Only stored and returned through setAddNodes and hasAddNodes.
     */
    private boolean added;
    private long[] typeOID;

    public Vector getTypeInfoVector() {
        return typeInfoVector;
    }

    public void setTypeInfoVector(Vector typeInfoVector) {
        this.typeInfoVector = typeInfoVector;
    }

    /**
     * Stores its arguments only; no query runs until getTypeInfo.
     */
    public TypeInfo(int n, String SchemaName, long SchemeOID, DBAConnection con) {
        typeCount = n;
        dbaConnection = con;
        schemaName = SchemaName;
        schemaOID = SchemeOID;
    }

    /**
     * Query failures are passed to printDebugMessage and processing goes on with whatever rows
     * were obtained.
     */
    public void getTypeInfo() {
        typeNameList = new ArrayList();
        String sql = "SELECT O.OID,O.NAME FROM INFO_SCHEM.SYS_PL_OBJ O WHERE O.TYPNAMESPACE= " + schemaOID;
        typeInfoVector = new Vector();
        typeDataVector = new Vector();

        try {
            // If this query throws, the empty Vector created above remains, so the name list and
            // OID array come out empty.
            typeInfoVector = dbaConnection.executeQuery(sql);
        } catch (Exception e) {
            UniverOptionPane.printDebugMessage(e);
        }
        // typeOID and typeNameList share indexes; the source loop below relies on that to pair
        // typeOID[loop] with typeNameList.get(loop).
        typeOID = new long[typeInfoVector.size()];
        for (int loop = 0; loop < typeInfoVector.size(); loop++) {
            Vector record = (Vector) typeInfoVector.get(loop);
            typeNameList.add(record.get(1).toString());
            typeOID[loop] = Integer.parseInt(record.get(0).toString());
        }
        // Array copy of the names in the same order, used by getFuncNames and getProperties.
        funcNames = (String[]) typeNameList.toArray(new String[typeNameList.size()]);

        for (int loop = 0; loop < typeOID.length; loop++) {
            String define = "SELECT DISTINCT F.OID,F.NAME,F.TEXT, F.LINENO FROM INFO_SCHEM.sys_source f where f.oid = '" + typeOID[loop] + "' and f.type = 'TYPE' order by f.LINENO;";
            String body = "SELECT DISTINCT F.OID,F.NAME,F.TEXT, F.LINENO FROM INFO_SCHEM.sys_source f where f.oid = '" + typeOID[loop] + "' and f.type = 'TYPEBODY' order by f.LINENO;";
            String source = null;
            Vector defines = new Vector();
            Vector bodys = new Vector();
            Vector datas = new Vector();
            // If the body query throws, the definition rows already fetched are kept and the body
            // Vector stays empty.
            try {
                defines = dbaConnection.executeQuery(define);
                bodys = dbaConnection.executeQuery(body);
            } catch (SQLException e) {
                UniverOptionPane.printDebugMessage(e);
            }
            StringBuffer defineBuf = new StringBuffer();
            StringBuffer bodyBuf = new StringBuffer();
            // Each source line is trimmed, blank lines are dropped and the rest are joined with
            // newlines; for example "  x;", "", "y;" become "x;\ny;".
            for (int l = 0; l < defines.size(); l++) {
                Vector v1 = (Vector) defines.get(l);
                // The first source row supplies the OID and name for the record.
                if (l == 0) {
                    datas.add(v1.get(0));
                    datas.add(v1.get(1));
                }
                String text = (String) v1.get(2);
                if (text.trim().equals("")) continue;
                else if (l != defines.size() - 1)
                    defineBuf.append(text.trim()).append("\n");
                else
                    defineBuf.append(text.trim());

            }
            // For example schema S, type T and source "x" give "CREATE OR REPLACE TYPE S.T\n AS
            // \nx".
            if (!defineBuf.toString().trim().equals(""))
                datas.add("CREATE OR REPLACE TYPE " + schemaName + "." + typeNameList.get(loop).toString() + "\n" + " AS " + "\n" + defineBuf.toString());
            else
                datas.add("");
            for (int n = 0; n < bodys.size(); n++) {
                Vector v2 = (Vector) bodys.get(n);
                if (n == 0) {
                    datas.add(v2.get(1));
                }
                String text2 = (String) v2.get(2);
                if (text2.trim().equals("")) continue;
                else if (n != bodys.size() - 1)
                    bodyBuf.append(text2.trim()).append("\n");
                else
                    bodyBuf.append(text2.trim());
            }
            // Keeps the body-name slot filled when the type has no body rows.
            if (bodys.size() == 0)
                datas.add("");
            // The type name is appended after the body text and a semicolon closes it, giving
            // "CREATE OR REPLACE TYPE BODY S.T\n AS \n<body> T;".
            if (!bodyBuf.toString().trim().equals(""))
                datas.add("CREATE OR REPLACE TYPE BODY " + schemaName + "." + typeNameList.get(loop).toString() + "\n" + " AS " + "\n" + bodyBuf.toString() + " " + typeNameList.get(loop).toString() + ";");
            else
                datas.add("");

            typeDataVector.add(datas);
        }
    }

    public Vector getTypeDataVector() {
        return typeDataVector;
    }

    public DBAConnection getConnection() {
        return dbaConnection;
    }

    public boolean hasAddNodes() {
        return added;
    }

    public void setAddNodes(boolean b) {
        added = b;
    }

    public String[] getFuncNames() {
        return funcNames;
    }

    public ArrayList getTypeNameList() {
        return typeNameList;
    }

    public String[] getFuncComs() {
        return comments;
    }

    public void setFuncComs(String[] comments) {
        this.comments = comments;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public long getSchemaOID() {
        return schemaOID;
    }

    public String[] getTitles() {
        return new String[]{
                UniverLanguage.getString("DBA_TYPE"),
                UniverLanguage.getString("DBA_COMMENT")};
    }

    /**
     * Needs getTypeInfo first for funcNames; gives one row per name, with an empty comment when
     * comments is null or shorter than the name list.
     */
    public String[][] getProperties() {
        int num = funcNames.length;
        String[][] result = new String[num][2];
        for (int i = 0; i < funcNames.length; i++) {
            result[i][0] = funcNames[i];
            result[i][1] = (comments != null && i < comments.length) ? comments[i] : "";
        }
        return result;
    }

    public int getTypeCount() {
        return typeCount;
    }

    public void setTypeCount(int s) {
        typeCount = s;
    }

    public long[] getTypeOID() {
        return typeOID;
    }

    /**
     * Shows the caller-supplied count, not the number of types loaded.
     */
    public String toString() {
        return UniverLanguage.getString("DBA_TYPE") + "(" + typeCount + ")";
    }
}
