/*
 * Models one database sequence: its identity, owner, ACL, counter settings and comment sit in
 * plain fields filled through setters. They are shown either as twelve localized property rows for
 * a two-column table or as a CREATE SEQUENCE statement. Two methods query the server through a
 * DBAConnection instead. One lists sequences across schemas, picking its schema filter from the
 * shared UniverSystemInfo setting, and the other lists the non-PUBLIC grants on a named sequence.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.DBAGlobal;

import java.sql.SQLException;
import java.util.Vector;

public class SequenceData extends ObjectData{
    /**
     * Shared settings object; only its isShowable flag is read, to choose the schema clause in
     * loadInfoFromServer.
     */
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverLanguage glossary = UniverSystemInfo.getInstance()
            .getUL();
    /**
     * A single static array shared by all instances and returned as-is by getPrivilegeTitle, so a
     * caller that writes into the returned array changes it for every sequence; the first heading
     * is blank and the last two are literal privilege keywords.
     */
    public static String[] privilege_titles = { "   ",
            UniverLanguage.getString("DBA_SEQUENCEPRIVILEGE_12"),
            UniverLanguage.getString("DBA_SEQUENCEPRIVILEGE_13"),
            UniverLanguage.getString("DBA_SEQUENCEPRIVILEGE_14"),
            "SELECT", "UPDATE" };

	private String seqName;
	private long seqOid;
	/**
	 * Textual OID set only by the three-argument constructor; getProperties shows the numeric
	 * seqOid, and nothing here keeps the two in step.
	 */
	private String seqOID;
	private String seqNS;
	private String seqOwner;
	private String seqAcl;
	private long seqLastVal;
	private long seqMinVal;
	private long seqMaxVal;
	private long seqInc;
	private int seqCache;
	private boolean seqCycled;
	private String seqComs;
	private boolean isTemp = false;
	
	/**
	 * Defaults describe a sequence starting at 1 with step 1, cache 1, no cycling and an upper
	 * bound of Long.MAX_VALUE; the string fields stay null until set.
	 */
	public SequenceData() {
		seqName = null;
        seqOid = 0;
        seqNS = null;
        seqOwner = null;
        seqAcl = null;
        seqLastVal = 1;
        seqMinVal = 1;
        seqMaxVal = Long.MAX_VALUE;
        seqInc = 1;
        seqCache = 1;
        seqCycled = false;
        seqComs = null;
	}
	
	/**
	 * Sets only name, textual OID and namespace; every other field keeps its Java default (null,
	 * 0, false), so getDefinition would print INCREMENT 0 and MAXVALUE 0 unless the setters run
	 * first.
	 */
	public SequenceData(String seqName, String seqOID, String seqNS) {
		this.seqName = seqName;
		this.seqOID = seqOID;
		this.seqNS = seqNS;
	}

	public String getSeqName() {
		return seqName;
	}

	public void setSeqName(String seqName) {
		this.seqName = seqName;
	}

	public long getSeqOid() {
		return seqOid;
	}
	public String getSeqOID() {
		return seqOID;
	}

	public void setSeqOid(long seqOid) {
		this.seqOid = seqOid;
	}

	public String getSeqNS() {
		return seqNS;
	}

	public void setSeqNS(String seqNS) {
		this.seqNS = seqNS;
	}

	public String getSeqOwner() {
		return seqOwner;
	}

	public void setSeqOwner(String seqOwner) {
		this.seqOwner = seqOwner;
	}

	public String getSeqAcl() {
		return seqAcl;
	}

	public void setSeqAcl(String seqAcl) {
		this.seqAcl = seqAcl;
	}

	public long getSeqLastVal() {
		return seqLastVal;
	}

	public void setSeqLastVal(long seqLastVal) {
		this.seqLastVal = seqLastVal;
	}

	public long getSeqMinVal() {
		return seqMinVal;
	}

	public void setSeqMinVal(long seqMinVal) {
		this.seqMinVal = seqMinVal;
	}

	public long getSeqMaxVal() {
		return seqMaxVal;
	}

	public void setSeqMaxVal(long seqMaxVal) {
		this.seqMaxVal = seqMaxVal;
	}

	public long getSeqInc() {
		return seqInc;
	}

	public void setSeqInc(long seqInc) {
		this.seqInc = seqInc;
	}

	public int getSeqCache() {
		return seqCache;
	}

	public void setSeqCache(int seqCache) {
		this.seqCache = seqCache;
	}

	public boolean getSeqCycled() {
		return seqCycled;
	}

	public void setSeqCycled(boolean seqCycled) {
		this.seqCycled = seqCycled;
	}

	public String getSeqComs() {
		return seqComs;
	}

	public void setSeqComs(String seqComs) {
		this.seqComs = seqComs;
	}

	public boolean isTemp() {
		return isTemp;
	}

	public void setIsTemp(boolean isTemp) {
		this.isTemp = isTemp;
	}

	public String toString() {
		return seqName;
	}

	public String[] getTitles() {
		String[] titles = new String[2];
		titles[0] = glossary.getString("DBA_PROPERTY");
		titles[1] = glossary.getString("DBA_VALUE");
		return titles;
	}

	/**
	 * Row order is fixed: name, OID, owner, ACL, last value, max, min, increment, cache, cycle,
	 * system flag, comment. Row 10 is derived from the namespace through DBAGlobal.isSystem rather
	 * than stored, and null owner, ACL or comment fields stay null in column 1.
	 */
	public String[][] getProperties() {
		String[][] props = new String[12][2];
		props[0][0] = glossary.getString("DBA_SQNS_NAME");
		props[0][1] = seqName;
		props[1][0] = glossary.getString("DBA_SQNS_OID");
		props[1][1] = Long.toString(seqOid);
		props[2][0] = glossary.getString("DBA_SQNS_OWNER");
		props[2][1] = seqOwner;
		props[3][0] = glossary.getString("DBA_DB_ACL");
		props[3][1] = seqAcl;
		props[4][0] = glossary.getString("DBA_SQNS_LASTVALUE");
		props[4][1] =  Long.toString(seqLastVal);
		props[5][0] = glossary.getString("DBA_SQNS_MAXVALUE");
		props[5][1] = Long.toString(seqMaxVal);
		props[6][0] = glossary.getString("DBA_SQNS_MINVALUE");
		props[6][1] = Long.toString(seqMinVal);
		props[7][0] = glossary.getString("DBA_SQNS_INCREMENT");
		props[7][1] = Long.toString(seqInc);
		props[8][0] = glossary.getString("DBA_SQNS_CACHE");
		props[8][1] = Integer.toString(seqCache);
		props[9][0] = glossary.getString("DBA_SQNS_CYCLE");
		if (seqCycled) {
			props[9][1] = glossary.getString("YES");
		} else {
			props[9][1] = glossary.getString("NO");
		}
		props[10][0] = glossary.getString("DBA_SQNS_ISSYSTEM");
		if (DBAGlobal.isSystem(seqNS)) {
			props[10][1] = glossary.getString("YES");
		} else {
			props[10][1] = glossary.getString("NO");
		}
		props[11][0] = glossary.getString("DBA_COMMENT");
		props[11][1] = seqComs;

		return props;
	}

	/**
	 * The name goes in unquoted and without its schema, and the last value becomes START. With the
	 * defaults and name s1 the result is CREATE SEQUENCE s1 INCREMENT 1 MAXVALUE
	 * 9223372036854775807 MINVALUE 1 START 1 CACHE 1; plus a newline, or ending CACHE 1 CYCLE;
	 * when cycling.
	 */
	public String getDefinition(){
		String wholeDef = "CREATE SEQUENCE "+seqName+" INCREMENT "+seqInc+
							" MAXVALUE "+seqMaxVal+
							" MINVALUE "+seqMinVal+
							" START "+seqLastVal+
							" CACHE "+seqCache;
		if(seqCycled){
			 wholeDef = wholeDef + " CYCLE;" + "\n";
		} else {
			wholeDef = wholeDef + ";" + "\n";
		}
		return wholeDef;	
	}
	public Vector loadInfoFromServer(DBAConnection connection)
			throws SQLException {
		String sql = null;
		// The two queries differ only in the namespace clause: the non-system-schema clause when
		// isShowable is false, the system-schema clause otherwise. Each row holds the schema name,
		// the sequence name and schema.name as TOTALNAME, and since every row has the same RELKIND
		// the order is in effect by TOTALNAME.
		if (!systemInfo.isShowable()) {
			sql = "SELECT N.nspname , C.RELNAME ,textcat(textcat(N.nspname ,'.'), C.RELNAME) AS TOTALNAME FROM "
					+ "INFO_SCHEM.V_SYS_CLASS C ,"
					+ "INFO_SCHEM.V_SYS_NAMESPACE N "
					+ "WHERE C.RELNAMESPACE = N.OID AND "
					+ "C.RELKIND = 'S' AND "
					+ DBAGlobal.CLAUSE_N_NONSYSTEMSCHEMA
					+ " ORDER BY "
					+ "C."
					+ "RELKIND"
					+ ", TOTALNAME;";
		} else {
			sql = "SELECT N.nspname , C.RELNAME ,textcat(textcat(N.nspname ,'.'), C.RELNAME) AS TOTALNAME FROM "
					+ "INFO_SCHEM.V_SYS_CLASS C ,"
					+ "INFO_SCHEM.V_SYS_NAMESPACE N "
					+ "WHERE C.RELNAMESPACE = N.OID AND "
					+ "C.RELKIND = 'S' AND "
					+ DBAGlobal.CLAUSE_N_SYSTEMSCHEMA
					+ " ORDER BY "
					+ "C."
					+ "RELKIND"
					+ ", TOTALNAME;";
		}
		return connection.executeQuery(sql);
	}

	public String getObjName() {
		return this.seqName;
	}

	public Vector getPrivileges(DBAConnection connection, String namespace,
			String objname) throws SQLException {
		// Namespace and name pass through UniverStringUtil.toQueryString before being placed
		// inside single quotes; grants to PUBLIC are left out and the grantee/privilege rows come
		// back ordered by grantee.
		String sql = "SELECT "
				+ "\"GRANTEE\", \"PRIVILEGE\" FROM INFO_SCHEM.V_SYS_SEQUENCE_PRIVILEGES "
				+ "WHERE \"SEQ_SCHEM\" = '"
				+ UniverStringUtil.toQueryString(namespace)
				+ "' AND "
				+ "\"SEQ_NAME\""
				+ " = '"
				+ UniverStringUtil.toQueryString(objname)
				+ "' AND "
				+ "\"GRANTEE\""
				+ " != 'PUBLIC' ORDER BY " + "\"GRANTEE\"" + ";";
		return connection.executeQuery(sql);
	}

	public String getSchemaName() {
		return seqNS;
	}

	public String[] getPrivilegeTitle() {
		return privilege_titles;
	}


}
