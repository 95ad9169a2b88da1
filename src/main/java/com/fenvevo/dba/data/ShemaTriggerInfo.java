/*
 * Loads the triggers of one schema into a cache, keeping the raw rows plus each trigger's OID and
 * name, and answers which table a named trigger belongs to. The constructor hands the schema name
 * and expected count to TriggerInfo and sizes its arrays from that count. getTriggerInfo fills the
 * cache, and getTableName reloads it on demand. A failed query is reported through
 * UniverOptionPane.printDebugMessage rather than thrown, which leaves an empty result.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;

import java.util.ArrayList;
import java.util.Vector;

public class ShemaTriggerInfo extends TriggerInfo{
	private static UniverLanguage glossary = UniverSystemInfo.getInstance()
            .getUL();
    private int triggerCount;
    private Vector triggerDataVector;
    private String schemaName;
    private long schemaOID;
    private ArrayList triggerNameList;
    private String[] triggerNames;
    private long[] triggerOID;
    private String[] comments;
    private boolean added; // added = false
    private DBAConnection dbaConnection;

    public ShemaTriggerInfo(int triggerCount, String schemaName, long schemaOID, DBAConnection dbaConnection) {
    	super(schemaName, triggerCount);
        this.triggerCount = triggerCount;
        this.dbaConnection = dbaConnection;
        this.triggerNames = new String[triggerCount];
        this.comments = new String[triggerCount];
        this.triggerOID = new long[triggerCount];
        this.schemaName = schemaName;
        this.schemaOID = schemaOID;
    }

    public void getTriggerInfo() {
        //获取模式下的所有触发器的信息
        triggerNameList = new ArrayList();
        // Row columns: 0 table name, 1 trigger OID, 2 trigger name, 3 type, 4 function name, 5
        // argument types, 6 description, 7 function OID, 8 enabled flag, 9 function schema. Rows
        // whose RELNAMESPACE is null pass the table filter, but the function's namespace must
        // equal schemaOID, and constraint triggers are excluded. The second trigger join on the
        // same OID supplies tgrelid for the table join.
        String sql = "SELECT C."+"RELNAME"+", T.OID, T.tgname, T.tgtype," +
        		" P.proname, P.proargtypes, D.description, P.OID, T.tgenabled, n.nspname"+
        		" FROM (("+"(("+"INFO_SCHEM.V_SYS_TRIGGER"+" T"+" LEFT JOIN "+"INFO_SCHEM.V_SYS_PROC"+" P "+
        		"ON T.tgfoid = P.OID) LEFT JOIN "+"INFO_SCHEM.V_SYS_TRIGGER"+" VR ON  T.OID= VR.OID )"+
        		"LEFT JOIN "+"INFO_SCHEM.V_SYS_CLASS"+" C "+"ON VR.tgrelid = C.OID"+") LEFT JOIN "+
        		"INFO_SCHEM.V_SYS_DESCRIPTION"+" D ON T.OID = D.objoid), "+
        		"INFO_SCHEM.V_SYS_NAMESPACE"+" n "+
        		" WHERE" +
        		" (C."+"RELNAMESPACE"+" = "+schemaOID+
        			" OR "+"RELNAMESPACE"+" ISNULL )"+
        		" AND T."+"tgisconstraint"+
        			" = false and n."+"OID"+" = P."+"pronamespace"+
        		" AND P."+"pronamespace"+" = "+schemaOID+"";
        // Assigned before the try so that after a failure the loop below sees zero rows instead of
        // null.
        triggerDataVector =new Vector();
        try {
        	triggerDataVector = dbaConnection.executeQuery(sql);
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}
        // Resized to the row count, replacing the constructor-sized array; the name list was
        // recreated above, so a rerun starts empty.
        triggerOID = new long[triggerDataVector.size()];
        for(int i=0;i<triggerDataVector.size();i++){
        	Vector v = (Vector)(triggerDataVector.get(i));
        	triggerOID[i] = Long.parseLong(v.get(1).toString());
        	triggerNameList.add(v.get(2).toString());
        }
    }
    public boolean isAddNodes() {
        return added;
    }

    public void setAddNodes(boolean added) {
        this.added = added;
    }

    public int getTriggerCount() {
        return triggerCount;
    }

    public void setTriggerCount(int triggerCount) {
        this.triggerCount = triggerCount;
    }

    public Vector getTriggerDataVector() {
        return triggerDataVector;
    }

    public void setTriggerDataVector(Vector triggerDataVector) {
        this.triggerDataVector = triggerDataVector;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public long getSchemaOID() {
        return schemaOID;
    }

    public void setSchemaOID(long schemaOID) {
        this.schemaOID = schemaOID;
    }

    public ArrayList getTriggerNameList() {
        return triggerNameList;
    }
    public void setTriggerNameList(ArrayList triggerNameList) {
        this.triggerNameList = triggerNameList;
    }
    public String getTableName(String trigName){
    	// Reloads when nothing is cached or the cached row count differs from triggerCount.
    	// getTriggerInfo never updates triggerCount, so if the server returns 2 rows while
    	// triggerCount is 3, every call runs the query again.
    	if (null == triggerDataVector || triggerDataVector.size()!= triggerCount) {
            getTriggerInfo();
        }
    	for(int i=0;i<triggerDataVector.size();i++){
        	Vector v = (Vector)(triggerDataVector.get(i));
        	// Exact, case-sensitive match on the trigger name, so trigName must not be null; a
        	// match with no joined table (null column 0) yields an empty string, as does no match
        	// at all.
        	if(trigName.equals(v.get(2).toString())){
        		if(v.get(0)!=null){
        			return v.get(0).toString();
        		}
        		return "";
        	}
        }
    	return "";
    }
    
    public String toString() {
        StringBuilder triggerName = new StringBuilder();
        triggerName.append(glossary.getString("DBA_TRIGGER"));
        triggerName.append("(");
        triggerName.append(triggerCount);
        triggerName.append(")");

        return triggerName.toString();
    }
}
