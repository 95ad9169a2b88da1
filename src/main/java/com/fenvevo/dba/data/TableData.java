/*
 * Holds the cached metadata of one table and builds the SQL that lists tables and reads table
 * grants. Callers fill it from a catalog row through the long constructor or refreshTableData,
 * then read it back through getters and through getProperties, which feeds a two-column property
 * grid. The hasData flag is cleared by every constructor and refresh. Column details work
 * differently from the other fields: getTableCols queries the server again on every call. It uses
 * the connection given to setDBAConnection, so that connection must be set first.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.manager.TableElementManager;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.DBAGlobal;

import java.sql.SQLException;
import java.util.Vector;

public class TableData extends ObjectData {
	/**
	 * Shared by all instances; glossary below is taken from it once, when the class loads, and
	 * supplies every localized label this class shows.
	 */
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();

	private static UniverLanguage glossary = systemInfo.getUL();

	/**
	 * Header row for the privilege grid: a blank first cell, seven localized headings, then six
	 * SQL privilege names, 14 entries in all. getPrivilegeTitle hands out this same array.
	 */
	String[] privilege_titles = { "   ",
			UniverLanguage.getString("DBA_RELATIONPRIVILEGE_9"),
			UniverLanguage.getString("DBA_RELATIONPRIVILEGE_10"),
			UniverLanguage.getString("DBA_RELATIONPRIVILEGE_11"),
			UniverLanguage.getString("DBA_RELATIONPRIVILEGE_12"),
			UniverLanguage.getString("DBA_RELATIONPRIVILEGE_13"),
			UniverLanguage.getString("DBA_RELATIONPRIVILEGE_14"),
			UniverLanguage.getString("DBA_RELATIONPRIVILEGE_15"), "SELECT",
			"INSERT", "DELETE", "UPDATE", "REFERENCES", "TRIGGER" };

	/**
	 * Read and written through hasAddNodes and setAddNodes. Every constructor, refreshTableData
	 * and refreshWithoutName set it back to false.
	 */
	private boolean hasData;

	private String tableName;// table name

	private boolean hasOid;

	private boolean hasIndex;// 有索引

	private int triggerCounts;

	private long tableOid;// table oid

	private String tableNS;// 模式名

	private String tableOwner;// 表主人

	private int nCols;// 表列个数

	/**
	 * Set equal to nCols wherever a constructor or refreshTableData sets nCols. setNCols leaves it
	 * unchanged, so only setNDisCols makes the two differ.
	 */
	private int nDisCols;// 表显示的列个数

	private Vector tableCols;// 表列元素

	private int nChecks;// 表检验个数

	private Vector tableChecks;// 表检验元素

	private Vector tableUniques;// 表的唯一约束

	private int nFKeys;// 表外键个数

	private Vector tableFKeys;// 表外键元素

	private String acl;// 表访问权限

	private int nCst;// 表复合个数

	private String tableComs;// 表注释

	/**
	 * Only setNRows fills this; the constructors leave it at 0, and getProperties shows it as the
	 * row-count value.
	 */
	private long nRows;// 表的记录数目

	private boolean hasPk;// 表是否有主键

	private String alterTName;

	private String tableDef;// 表定义

	private String type;// 表的类型

	/**
	 * Used only by getTableCols and stays null until setDBAConnection is called.
	 */
	private DBAConnection dbaConn = null;
	
	// 表的数据大小
	private String tableSize;

	// 无参构造函数
	public TableData() {
		// Every string starts empty and every vector starts null, so readers of the vector getters
		// must handle null.
		hasData = false;
		tableName = "";
		hasOid = false;
		tableOid = 0;
		tableNS = "";
		tableOwner = "";
		nCols = 0;
		nDisCols = nCols;
		tableCols = null;
		nChecks = 0;
		tableChecks = null;
		tableUniques = null;
		nFKeys = 0;
		tableFKeys = null;
		acl = null;
		nCst = 0;
		tableComs = "";
		nRows = 0;
		hasPk = false;
		alterTName = null;
		triggerCounts = 0;
		type = "";
	}

	/**
	 * Only schema and name are set. Every other field keeps its Java default, so string fields
	 * such as tableOwner and type stay null rather than the empty strings the no-argument
	 * constructor uses.
	 */
	public TableData(String tableNS, String tableName) {
		hasData = false;
		this.tableNS = tableNS;
		this.tableName = tableName;
	}

	// 有参构造函数
	public TableData(String tableNS, String tableName, long tableOid,
			String tableOwner, boolean hasOid, int nChecks, int nCols,
			boolean hasPk, boolean hasIndex, String tableComs,
			int triggerCounts, String type,String tableSize) {
		hasData = false;

		this.tableName = tableName;
		this.hasOid = hasOid;
		this.tableOid = tableOid;
		this.tableNS = tableNS;
		this.tableOwner = tableOwner;
		this.nCols = nCols;
		// The displayed column count starts as the full column count.
		this.nDisCols = this.nCols;
		this.nChecks = nChecks;
		this.hasPk = hasPk;
		this.hasIndex = hasIndex;
		this.tableComs = tableComs;
		this.triggerCounts = triggerCounts;
		this.type = type;
		this.tableSize = tableSize;
	}

	/**
	 * Overwrites the catalog-derived values in place and clears hasData. Schema, OID and hasOid
	 * are kept, and nDisCols is reset to the new column count.
	 */
	public void refreshTableData(String tableName, String tableOwner,
			int nChecks, int nCols, boolean hasPk, boolean hasIndex,
			String tableComs, int triggerCounts, String type,String tableSize) {
		hasData = false;
		this.tableName = tableName;
		this.tableOwner = tableOwner;
		this.nCols = nCols;
		this.nDisCols = this.nCols;
		this.nChecks = nChecks;
		this.hasPk = hasPk;
		this.hasIndex = hasIndex;
		this.tableComs = tableComs;
		this.triggerCounts = triggerCounts;
		this.type = type;
		this.tableSize = tableSize;
	}

	/**
	 * Clears the server-derived state but keeps tableName and tableNS. hasIndex, triggerCounts,
	 * type, tableSize, tableUniques and tableDef are also left as they were.
	 */
	public void refreshWithoutName() {
		hasData = false;
		hasOid = false;
		tableOid = 0;
		tableOwner = "";
		nCols = 0;
		nDisCols = 0;
		tableCols = null;
		nChecks = 0;
		tableChecks = null;
		nFKeys = 0;
		tableFKeys = null;
		acl = null;
		nCst = 0;
		tableComs = "";
		nRows = 0;
		hasPk = false;
		alterTName = null;
	}

	public void setDBAConnection(DBAConnection dbaConn) {
		this.dbaConn = dbaConn;
	}

	public boolean hasAddNodes() {
		return hasData;
	}

	public void setAddNodes(boolean b) {
		hasData = b;
	}

	// 获取表名
	public String getTableName() {
		return tableName;
	}

	// 设置表名
	public void setTableName(String s) {
		tableName = s;
	}

	public boolean getHasOid() {
		return hasOid;
	}

	public void setHasOid(boolean b) {
		hasOid = b;
	}

	public boolean getHasIndex() {
		return hasIndex;
	}

	public void setHasIndex(boolean newHasIndex) {
		hasIndex = newHasIndex;
	}

	public long getTableOid() {
		return tableOid;
	}

	public void setTableOid(long l) {
		tableOid = l;
	}

	public String getTableNS() {
		return tableNS;
	}

	public void setTableNS(String s) {
		tableNS = s;
	}

	public String getTableOwner() {
		return tableOwner;
	}

	public void setTableOwner(String s) {
		tableOwner = s;
	}

	public int getNCols() {
		return nCols;
	}

	public void setNCols(int i) {
		nCols = i;
	}

	public int getNDisCols() {
		return nDisCols;
	}

	public void setNDisCols(int i) {
		nDisCols = i;
	}

	/**
	 * Rereads the columns on each call, using tableOid and the connection from setDBAConnection,
	 * and caches the result in tableCols. If the lookup throws, the error is only logged and the
	 * previously cached vector, possibly null, is returned.
	 */
	public Vector getTableCols() {
		try {
			TableElementManager tem = new TableElementManager(dbaConn);
			setTableCols(tem.getRecordColDataVector(tableOid));
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}
		return tableCols;
	}

	public void setTableCols(Vector v) {
		tableCols = v;
	}

	public int getNChecks() {
		return nChecks;
	}

	public void setNChecks(int i) {
		nChecks = i;
	}

	public Vector getTableChecks() {
		return tableChecks;
	}

	public void setTableChecks(Vector v) {
		tableChecks = v;
	}

	public int getNFKeys() {
		return nFKeys;
	}

	public void setNFKeys(int i) {
		nFKeys = i;
	}

	public Vector getTableFKeys() {
		return tableFKeys;
	}

	public void setTableFKeys(Vector v) {
		tableFKeys = v;
	}

	public String getAcl() {
		return acl;
	}

	public void setAcl(String s) {
		acl = s;
	}

	public int getNCst() {
		return nCst;
	}

	public void setNCst(int i) {
		nCst = i;
	}

	public String getTableComs() {
		return tableComs;
	}

	public void setTableComs(String s) {
		tableComs = s;
	}

	public long getNRows() {
		return nRows;
	}

	public void setNRows(long i) {
		nRows = i;
	}

	public boolean getHasPk() {
		return hasPk;
	}

	public void setHasPk(boolean i) {
		hasPk = i;
	}

	public int getTriggerCount() {
		return triggerCounts;
	}

	public void setTriggerCount(int i) {
		triggerCounts = i;
	}

	public String getAlterTName() {
		return alterTName;
	}

	public void setAlterTName(String s) {
		alterTName = s;
	}

	public String getTableDef() {
		return tableDef;
	}

	public void setTableDef(String s) {
		tableDef = s;
	}

	public Vector getTableUniques() {
		return tableUniques;
	}

	public void setTableUniques(Vector vu) {
		tableUniques = vu;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return tableName;
	}

	/**
	 * Column headings for the grid that getProperties fills.
	 */
	public String[] getTitles() {
		return new String[] { glossary.getString("DBA_PROPERTY"),
				glossary.getString("DBA_VALUE") };
	}

	/**
	 * Builds an 8-by-2 grid of localized labels and values. Values pass through unchanged, so a
	 * null acl stays null in row 3, while String.valueOf turns a null comment into the text "null"
	 * in row 7.
	 */
	public String[][] getProperties() {
		String[][] datas = new String[8][2];
		datas[0][0] = glossary.getString("DBA_TBL_NAME");
		datas[0][1] = tableName;

		datas[1][0] = glossary.getString("DBA_TBL_OID");
		datas[1][1] = String.valueOf(tableOid);

		datas[2][0] = glossary.getString("DBA_TBL_OWNER");
		datas[2][1] = tableOwner;

		datas[3][0] = glossary.getString("DBA_TBL_ACL");
		datas[3][1] = acl;

		datas[4][0] = glossary.getString("DBA_TBL_ROW");
		datas[4][1] = String.valueOf(nRows);

		datas[5][0] = glossary.getString("DBA_TBL_HASOID");
		// The boolean becomes a glossary key: hasOid true gives "true", which is upper-cased to
		// the key "TRUE".
		datas[5][1] = glossary.getString(String.valueOf(hasOid).toUpperCase());
		datas[6][0] = glossary.getString("DBA_TBL_SYSTEMTABLE");
		// A table counts as a system table only when its schema is exactly pg_catalog. tableNS
		// must not be null here.
		if (tableNS.equals("pg_catalog"))
			datas[6][1] = glossary.getString("TRUE");
		else
			datas[6][1] = glossary.getString("FALSE");

		datas[7][0] = glossary.getString("DBA_COMMENT");
		datas[7][1] = String.valueOf(tableComs);
		return datas;
	}

	/*********************************************************************************************************/
	/* 所有ObjectData的子类和实现类必须实现以下的前5个方法 */
	/*********************************************************************************************************/

	@Override
	public Vector loadInfoFromServer(DBAConnection conn) throws SQLException {
		// Chooses one of four catalog queries. isShowable picks the system or non-system schema
		// clause, and isMergeKstore widens the accepted RELKIND values from r, v, f to also
		// include k and K. Each row holds the schema, the table name, the schema.table name built
		// with textcat, the OID, the kind and the OID flag, sorted by kind and then by full name.
		String query = "";
		Vector v = new Vector();

		if (!systemInfo.isShowable()) { // 非系统表
			// 判断是否合并kstore;
			if (LoginConnection.isMergeKstore()) {
				query = "SELECT N.nspname , C.RELNAME " + ",textcat"
						+ "(textcat" + "(N.nspname ,'.'), C.RELNAME) AS TOTALNAME"
						+ ", C.OID , C.RELKIND , C.RELHASOIDS "
						+ "FROM INFO_SCHEM.V_SYS_CLASS C ,INFO_SCHEM.V_SYS_NAMESPACE N "
						+ "WHERE C.RELNAMESPACE = N.OID AND (C.RELKIND = 'r'"
						+ " OR C.RELKIND = 'v'"
						+ " OR C.RELKIND = 'k'"
						+ " OR C.RELKIND = 'K'"
						+ " OR C.RELKIND = 'f'"
						+ ") AND " + DBAGlobal.CLAUSE_N_NONSYSTEMSCHEMA
						+ " ORDER BY C." + "RELKIND" + ", TOTALNAME"
						+ ";";
			} else {
				query = "SELECT N.nspname , C.RELNAME "
						+ ",textcat(textcat(N.nspname ,'.'), C.RELNAME) AS TOTALNAME"
						+ ", C.OID ," + " C.RELKIND , C.RELHASOIDS "
						+ "FROM INFO_SCHEM.V_SYS_CLASS C ,INFO_SCHEM.V_SYS_NAMESPACE N "
						+ "WHERE C.RELNAMESPACE = N.OID AND C.RELKIND in ('r', 'v', 'f') AND "
						+ DBAGlobal.CLAUSE_N_NONSYSTEMSCHEMA + " ORDER BY C."
						+ "RELKIND" + ", TOTALNAME" + ";";
			}
		} else { // 系统表
			// 判断添加系统表和是否合并kstore
			if (LoginConnection.isMergeKstore())
				query = "SELECT N.nspname , C.RELNAME "
						+ ",textcat(textcat(N.nspname ,'.'), C.RELNAME) AS TOTALNAME"
						+ ", C.OID , C.RELKIND , C.RELHASOIDS "
						+ "FROM INFO_SCHEM.V_SYS_CLASS C ,INFO_SCHEM.V_SYS_NAMESPACE N "
						+ "WHERE C.RELNAMESPACE = N.OID AND (C.RELKIND = 'r'"
						+ " OR C.RELKIND = 'v'"
						+ " OR C.RELKIND = 'k'"
						+ " OR C.RELKIND = 'K'"
						+ " OR C.RELKIND = 'f'"
						+ ") AND " + DBAGlobal.CLAUSE_N_SYSTEMSCHEMA
						+ " ORDER BY C." + "RELKIND" + ", TOTALNAME";
			else
				query = "SELECT N.nspname , C.RELNAME "
						+ ",textcat(textcat(N.nspname ,'.'), C.RELNAME) AS TOTALNAME"
						+ ", C.OID ," + " C.RELKIND , C.RELHASOIDS "
						+ "FROM INFO_SCHEM.V_SYS_CLASS C ,INFO_SCHEM.V_SYS_NAMESPACE N "
						+ "WHERE C.RELNAMESPACE = N.OID AND C.RELKIND in ('r', 'v', 'f') AND "
						+ DBAGlobal.CLAUSE_N_SYSTEMSCHEMA + " ORDER BY C."
						+ "RELKIND" + ", TOTALNAME";
		}

		v = conn.executeQuery(query);
		return v;
	}

	@Override
	public String getObjName() {
		return tableName;
	}

	/**
	 * Lists grantee, privilege and grantee type for the given schema and table, skips grantee '0'
	 * and sorts by grantee. Schema and table names are passed through
	 * UniverStringUtil.toQueryString before being placed in single-quoted literals. The
	 * double-quoted column names are matched case-sensitively, as standard SQL requires.
	 */
	@Override
	public Vector getPrivileges(DBAConnection conn, String query_schema,
			String query_obj) throws SQLException {
		Vector v = new Vector();

		String query = "SELECT \"GRANTEE\", \"PRIVILEGE\", GRANTEE_TYPE "
				+ "FROM INFO_SCHEM.V_SYS_TABLE_PRIVILEGES WHERE "
				+ "\"TABLE_SCHEM\"" + " = '"
				+ UniverStringUtil.toQueryString(query_schema) + "' "
				+ "AND " + "\"TABLE_NAME\"" + " = '"
				+ UniverStringUtil.toQueryString(query_obj) + "' "
				+ "AND " + "\"GRANTEE\"" + " != '"
				+ "0" + "' ORDER BY "
				+ "\"GRANTEE\"" + ";";

		v = conn.executeQuery(query);
		return v;
	}

	@Override
	public String getSchemaName() {
		return tableNS;
	}

	@Override
	public String[] getPrivilegeTitle() {
		return privilege_titles;
	}

	public String getTableSize() {
		return tableSize;
	}

	public void setTableSize(String tableSize) {
		this.tableSize = tableSize;
	}

}
