/*
 * Collects the sequences of one schema, identified by its OID. getSeqInfo queries the server and
 * refills the name list, the OID list and the count from the result. The name and comment arrays
 * read by getProperties are sized from the constructor count and replaced through setters, and
 * nothing here fills them from the query. toString yields the localized label with the count, for
 * example label(3) after three rows.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

public class SequenceInfo {
    private static UniverLanguage glossary = UniverSystemInfo.getInstance().getUL();

	private int seqCount;
	private Vector seqDataVector;
	private String schemaName;
	private long schemaOID;
	private String[] seqNames;
	private ArrayList seqNameList = new ArrayList();
	private ArrayList seqOIDList = new ArrayList();
	private long[] seqOID;
	private String[] comments;
	/**
	 * Exposed through hasAddNodes and setAddNodes; no method here changes it on its own.
	 */
	private boolean added; // added = false
	private DBAConnection dbaConnection;

	public SequenceInfo(int seqCount, String schemaName, long schemaOID, DBAConnection dbaConnection) {
		this.seqCount = seqCount;
		this.dbaConnection = dbaConnection;
		this.seqNames = new String[seqCount];
		this.comments = new String[seqCount];
		this.seqOID = new long[seqCount];
		this.schemaName = schemaName;
		this.schemaOID = schemaOID;
	}

	/**
	 * Columns are OID, RELNAME and owner name, and only the first two are kept, OIDs as strings.
	 * Both lists are recreated on each call so repeated calls do not pile up duplicates, and
	 * seqCount becomes the row count, replacing the constructor value.
	 */
	public void getSeqInfo() throws SQLException {
		seqDataVector = new Vector();
		String sql = "SELECT "
				+ "OID"
				+","+"RELNAME"+",sys_get_userbyid(RELOWNER)"
				+ " FROM INFO_SCHEM.V_SYS_CLASS "
				+ "WHERE RELNAMESPACE = " + schemaOID
				+ " AND "+"RELKIND"+"= 'S' "
				+ "ORDER BY "+ "RELNAME";
		seqDataVector = dbaConnection.executeQuery(sql);
		seqCount = seqDataVector.size();
		seqOIDList = new ArrayList();
		seqNameList = new ArrayList();
		for (int i = 0; i < seqDataVector.size(); i++) {
			Vector seqvector = (Vector) seqDataVector.elementAt(i);
			seqNameList.add(seqvector.elementAt(1).toString());
			seqOIDList.add(seqvector.elementAt(0).toString());
		}
	}
	public void getViewInfo(int schemaOID) throws SQLException {
		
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

	public String[] getSeqNames() {
		return seqNames;
	}

	public ArrayList getSeqNameList() {
		return seqNameList;
	}
	public ArrayList getSeqOIDList() {
		return seqOIDList;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public String[] getTitles() {
		String[] titles = new String[2];
		titles[0] = glossary.getString("DBA_SQNS");
		titles[1] = glossary.getString("DBA_COMMENT");
		return titles;
	}

	public String[][] getProperties() {
		// The row count comes from seqNames; comments must be at least as long, or the loop throws
		// ArrayIndexOutOfBoundsException.
		int length = seqNames.length;
		String[][] props = new String[length][2];
		for (int i = 0; i < length; i++) {
			props[i][0] = seqNames[i];
			props[i][1] = comments[i];
		}
		return props;
	}

	public int getSeqCount() {
		return seqCount;
	}
	public void setSeqCount(int seqCount) {
		this.seqCount = seqCount;
	}

	public void setSeqNames(String[] seqNames) {
		this.seqNames = seqNames;
	}

	public void setSeqComs(String[] comments) {
		this.comments = comments;
	}

	public String toString() {
		StringBuilder eventName = new StringBuilder();
		eventName.append(glossary.getString("DBA_SQNS"));
		eventName.append("(");
		eventName.append(seqCount);
		eventName.append(")");

		return eventName.toString();
	}
	
}
