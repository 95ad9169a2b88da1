/*
 * Represents the synonyms of one schema and displays as a localized label with a count.
 * getAllSynList queries every synonym whose own namespace is that schema, ordered by synonym name,
 * and keeps both the raw rows and a list of the synonym names. The count is supplied by the caller
 * and the query does not change it. The added flag is only stored and read back for callers.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

public class SynonymInfo {

    private static UniverLanguage glossary = UniverSystemInfo.getInstance().getUL();

    private int count;

    private String schema;

    private long schemaOID;

    private DBAConnection conn;

    /**
     * Null until getAllSynList succeeds or the setter is called.
     */
    private Vector allSynonyns = null;

    private boolean added;

    /**
     * Starts empty, so the name list can be read before any query.
     */
    private ArrayList<String> nameList = new ArrayList<String>();

    public SynonymInfo(int count, String schema, long schemaOID, DBAConnection conn) {
        this.count = count;
        this.schema = schema;
        this.schemaOID = schemaOID;
        this.conn = conn;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // With a count of 5 the label is the localized text followed by "(5)".
        builder.append(UniverLanguage.getString("DBA_SYN")).append("(").append(count).append(")");
        return builder.toString();
    }

    public ArrayList getSynNameList() {
        // Returns the list itself, not a copy.
        return nameList;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void getAllSynList() {
        // Each row is [object namespace, object name, synonym name, object type]; decode maps the
        // kind code to a type name and yields TABLE when the code is unmatched or the left join
        // finds no object. The schema is passed through toSingleQuotationMarks before being placed
        // in the literal.
        String sql = "select syn.space object_space," +
                "syn.OBJECT_NAME," +
                "syn.SYNONYM_NAME," +
                "decode(tmp.relkind , 'y','SYNONYM','r','TABLE','v','VIEW','S','SEQUENCE','p','PACKAGE','m','MATERIALIZED VIEW','TABLE') objtype " +
                "from (select a.relnamespace space,a.relname OBJECT_NAME,b.relname SYNONYM_NAME ,c.nspname " +
                "from  INFO_SCHEM.sys_synonym a,INFO_SCHEM.sys_class b,INFO_SCHEM.V_SYS_NAMESPACE c where a.oid=b.oid and b.relnamespace=c.oid ) syn " +
                "left join (select o.oid, n.nspname,o.relname,o.relkind from INFO_SCHEM.V_SYS_NAMESPACE n, INFO_SCHEM.V_SYS_CLASS o where  o.relnamespace = n.oid ) tmp " +
                "on syn.space = tmp.nspname and syn.OBJECT_NAME = tmp.relname " +
                "where syn.nspname ='"+ UniverStringUtil.toSingleQuotationMarks(schema) +"' order by syn.SYNONYM_NAME";
        try {
            allSynonyns = conn.executeQuery(sql);
            // The name list is replaced only after the query succeeds; on an SQLException both the
            // rows and the names keep their previous values.
            nameList = new ArrayList<String>();
            // A null or empty result leaves an empty name list.
            if ((allSynonyns == null) || (allSynonyns.size() == 0)) {
                return;
            }
            int length = allSynonyns.size();
            for (int i = 0; i < length; i++) {
                // Column 2 is SYNONYM_NAME, so the names follow the query's ordering.
                nameList.add((String) ((Vector) allSynonyns.get(i)).get(2));
            }
        } catch (SQLException se) {
            UniverOptionPane.printDebugMessage(se);
        }
    }

    public boolean hasAddNodes() {
        return added;
    }

    public void setAddNodes(boolean add) {
        this.added = add;
    }

    public Vector getAllSynonyns() {
        return allSynonyns;
    }

    public void setAllSynonyns(Vector allSynonyns) {
        this.allSynonyns = allSynonyns;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }
}
