/*
 * Holds the metadata of one database view (name, schema, OID, owner, definition, row count, ACL,
 * comment, related tables and views) and supplies it to property and privilege displays. The
 * constructors range from empty to fully populated, and only the ten-argument one marks the object
 * as holding data. getProperties turns the fields into a fixed ten-row property/value table.
 * getViewCols fetches column data through the connection stored by setDBAConnection, while
 * loadInfoFromServer and getPrivileges run catalog queries on a connection the caller passes in.
 * refreshWithoutName clears everything except name and schema so the object can be reloaded in
 * place.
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
import java.util.ArrayList;
import java.util.Vector;

/**
 * 视图类
 */
public class ViewData extends com.fenvevo.dba.data.ObjectData {
	private static UniverSystemInfo systemInfo = UniverSystemInfo
			.getInstance();

	private static UniverLanguage glossary = UniverSystemInfo
			.getInstance().getUL();

	/**
	 * Header row for the privilege table: a blank first column, five localized privilege labels,
	 * then the four DML privilege names.
	 */
	String[] privilege_titles = { "   ",
			glossary.getString("DBA_RELATIONPRIVILEGE_9"),
			glossary.getString("DBA_RELATIONPRIVILEGE_10"),
			glossary.getString("DBA_RELATIONPRIVILEGE_11"),
			glossary.getString("DBA_RELATIONPRIVILEGE_12"),
			glossary.getString("DBA_RELATIONPRIVILEGE_13"),
			"SELECT", "INSERT", "DELETE", "UPDATE" };

	/**
	 * Number of rows getProperties builds; it must match the indices 0 to 9 filled there.
	 */
	private final int showNum = 10;

	/**
	 * Set true only by the ten-argument constructor or by setAddNodes; read through hasAddNodes.
	 */
	private boolean hasData;

	//视图名
	private String viewName;

	//视图OID
	private long viewOid;

	/**
	 * Text form of the OID, set only by the four-argument constructor; the other constructors
	 * leave it null and keep only the numeric viewOid.
	 */
	private String viewOID;

	//视图模式
	private String viewNS;

	//视图所有者
	private String viewOwner;

	private Vector viewCols;

	//视图注释
	private String viewComs;

	//列数
	private int nCols;

	//视图SQL定义
	private String viewDef;

	/**
	 * Null until setAlterVName sets it; refreshWithoutName resets it to null.
	 */
	private String alterVName;

	//行数
	private long nRows;

	/**
	 * Stays null unless the ten-argument constructor or setAcl provides it; getProperties puts it
	 * in the ACL row as is.
	 */
	private String acl;

	private String viewFullDef;

	//关联的表
	private ArrayList tablesRelated;

	//关联的视图
	private ArrayList viewsRelated;

	/**
	 * Read only by getViewCols; null until setDBAConnection is called.
	 */
	private DBAConnection dbaConn = null;

	/**
	 * -1 marks an OID that has not been loaded, the same value refreshWithoutName restores.
	 */
	public ViewData() {
		hasData = false;
		viewCols = new Vector();
		dbaConn = null;
		tablesRelated = new ArrayList();
		viewsRelated = new ArrayList();
		viewName = "";
		viewOid = -1;
		viewNS = "";
		viewOwner = "";
		viewComs = "";
		nCols = 0;
		viewDef = "";
		alterVName = null;
		nRows = 0;
		viewFullDef = "";
	}

	/**
	 * Only name and schema are set; owner, comment, definition and the other text fields keep
	 * their default null, and the OID its default 0.
	 */
	public ViewData(String viewNS, String viewName) {
		hasData = false;
		viewCols = new Vector();
		dbaConn = null;
		tablesRelated = new ArrayList();
		viewsRelated = new ArrayList();
		this.viewName = viewName;
		this.viewNS = viewNS;
	}

	public ViewData(String viewNS, String viewName, String oid, String owner) {
		hasData = false;
		viewCols = new Vector();
		dbaConn = null;
		tablesRelated = new ArrayList();
		viewsRelated = new ArrayList();
		this.viewName = viewName;
		this.viewNS = viewNS;
		viewOID = oid;
		// Long.parseLong throws NumberFormatException unless oid is a plain number, so the OID
		// must arrive as digits.
		viewOid = Long.parseLong(oid);
		viewOwner = owner;
	}

	public ViewData(String viewName, long viewOid, String viewNS,
			String viewOwner, String viewComs, int nCols, String viewDef,
			long nRows, String acl, String viewFullDef) {
		hasData = true;
		viewCols = new Vector();
		dbaConn = null;
		tablesRelated = new ArrayList();
		viewsRelated = new ArrayList();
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
	 * 除视图名和模式外所有信息重置
	 */
	public void refreshWithoutName() {
		// viewName and viewNS are kept; acl, viewCols and the two related lists are left as they
		// are.
		hasData = false;
		viewOid = -1;
		viewOwner = "";
		viewComs = "";
		nCols = 0;
		viewDef = "";
		alterVName = null;
		nRows = 0;
		viewFullDef = "";
	}

	public void setDBAConnection(DBAConnection dbaConn) {
		this.dbaConn = dbaConn;
	}

	public boolean hasAddNodes() {
		return hasData;
	}

	public void setAddNodes(boolean hasData) {
		this.hasData = hasData;
	}

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	public long getViewOid() {
		return viewOid;
	}

	public String getViewOID() {
		return viewOID;
	}

	public void setViewOid(long viewOid) {
		this.viewOid = viewOid;
	}

	public String getViewNS() {
		return viewNS;
	}

	public void setViewNS(String viewNS) {
		this.viewNS = viewNS;
	}

	public String getViewOwner() {
		return viewOwner;
	}

	public void setViewOwner(String viewOwner) {
		this.viewOwner = viewOwner;
	}

	/**
	 * Assigns the given vector as the column data, as setViewCols does, and returns nothing.
	 */
	public void getViewCols(Vector viewCols2) {
		viewCols = viewCols2;
	}

	/**
	 * 得到视图属性列信息
	 * @return
	 */
	public Vector getViewCols() {
		// Each call queries again with viewOid and dbaConn and replaces the stored columns; if the
		// query throws, the exception is only logged and the vector stored before is returned.
		try {
			setViewCols(new TableElementManager(this.dbaConn)
					.getRecordColDataVector(viewOid));
		} catch (Exception e) {
			com.fenvevo.anywhere.UniverOptionPane.printDebugMessage(e);
		}
		return viewCols;
	}

	public void setViewCols(Vector viewCols) {
		this.viewCols = viewCols;
	}

	public String getViewComs() {
		return viewComs;
	}

	public void setViewComs(String viewComs) {
		this.viewComs = viewComs;
	}

	public int getNCols() {
		return nCols;
	}

	public void setNCols(int nCols) {
		this.nCols = nCols;
	}

	public String getViewDef() {
		return viewDef;
	}

	public void setViewDef(String viewDef) {
		this.viewDef = viewDef;
	}

	public String getAlterVName() {
		return alterVName;
	}

	public void setAlterVName(String alterVName) {
		this.alterVName = alterVName;
	}

	public long getNRows() {
		return nRows;
	}

	public void setNRows(long nRows) {
		this.nRows = nRows;
	}

	public String getAcl() {
		return acl;
	}

	public void setAcl(String acl) {
		this.acl = acl;
	}

	public String getViewFullDef() {
		return viewFullDef;
	}

	public void setViewFullDef(String viewFullDef) {
		this.viewFullDef = viewFullDef;
	}

	public ArrayList getTablesRelated() {
		return tablesRelated;
	}

	public ArrayList getViewsRelated() {
		return viewsRelated;
	}

	public void setTablesRelated(ArrayList tblRelated) {
		this.tablesRelated = tblRelated;
	}

	public void setViewsRelated(ArrayList vRelated) {
		this.viewsRelated = vRelated;
	}

	/**
	 * 返回视图名
	 */
	@Override
	public String toString() {
		return viewName;
	}

	/**
	 * 属性名称
	 */
	public String[] getTitles() {
		String[] tempTitle = new String[2];
		tempTitle[0] = glossary.getString("DBA_PROPERTY");
		tempTitle[1] = glossary.getString("DBA_VALUE");
		return tempTitle;
	}

	public String[][] getProperties() {
		// Row order is fixed: name, OID, owner, ACL, row count, definition, system-view flag,
		// related tables, related views, comment.
		String[][] tempProperties = new String[showNum][2];
		tempProperties[0][0] = glossary.getString("DBA_VIEW_NAME");
		tempProperties[0][1] = viewName;
		tempProperties[1][0] = glossary.getString("DBA_VIEW_OID");
		tempProperties[1][1] = Long.toString(viewOid);
		tempProperties[2][0] = glossary.getString("DBA_VIEW_OWNER");
		tempProperties[2][1] = viewOwner;
		tempProperties[3][0] = glossary.getString("DBA_VIEW_ACL");
		tempProperties[3][1] = acl;
		tempProperties[4][0] = glossary.getString("DBA_VIEW_ROW");
		tempProperties[4][1] = Long.toString(nRows);
		tempProperties[5][0] = glossary.getString("DBA_VIEW_DEFINITION");
		tempProperties[5][1] = viewDef;
		tempProperties[6][0] = glossary.getString("DBA_VIEW_SYSTEMVIEW");
		// The system-view flag depends only on the schema name; viewNS must be non-null here, or
		// equals throws NullPointerException.
		if (viewNS.equals("pg_catalog"))
			tempProperties[6][1] = glossary.getString("TRUE");
		else
			tempProperties[6][1] = glossary.getString("FALSE");
		tempProperties[7][0] = glossary.getString("DBA_VIEWDATA_22");
		tempProperties[7][1] = "";
		// Each related name is followed by "; ", so tables a and b give "a; b; "; the list items
		// must be Strings for the cast to succeed.
		for (int i = 0; i < tablesRelated.size(); i++)
			tempProperties[7][1] += (String) tablesRelated.get(i) + "; ";
		tempProperties[8][0] = glossary.getString("DBA_VIEWDATA_25");
		tempProperties[8][1] = "";
		for (int i = 0; i < viewsRelated.size(); i++)
			tempProperties[8][1] += (String) viewsRelated.get(i) + "; ";
		tempProperties[9][0] = glossary.getString("DBA_COMMENT");
		tempProperties[9][1] = viewComs;
		return tempProperties;

	}

	@Override
	public Vector loadInfoFromServer(DBAConnection dbaConn) throws SQLException {
		String sql = "";
		Vector returnData = new Vector();
		// Picks one of four queries: isShowable chooses the system-schema or non-system-schema
		// clause from DBAGlobal, and isMergeKstore only changes how the view kind is tested (= 'v'
		// versus in ('v')). The two non-system queries end with a semicolon, the two system ones
		// do not.
		if (!systemInfo.isShowable()) {
			if (LoginConnection.isMergeKstore())
				sql = "SELECT N.nspname , C.RELNAME ,"
						+ "textcat(textcat(N.nspname ,'.'), C.RELNAME) AS TOTALNAME, C.OID , C.RELKIND , "
						+ "C.RELHASOIDS FROM INFO_SCHEM.V_SYS_CLASS C ,INFO_SCHEM.V_SYS_NAMESPACE N "
						+ "WHERE C.RELNAMESPACE = N.OID AND C.RELKIND = 'v' AND "
						+ DBAGlobal.CLAUSE_N_NONSYSTEMSCHEMA + " ORDER BY C."
						+ "RELKIND" + ", TOTALNAME;";
			else
				sql = "SELECT N.nspname , C.RELNAME ,"
						+ "textcat(textcat(N.nspname ,'.'), C.RELNAME) AS TOTALNAME, C.OID , C.RELKIND , "
						+ "C.RELHASOIDS FROM INFO_SCHEM.V_SYS_CLASS C ,INFO_SCHEM.V_SYS_NAMESPACE N "
						+ "WHERE C.RELNAMESPACE = N.OID AND C.RELKIND in ('v') AND "
						+ DBAGlobal.CLAUSE_N_NONSYSTEMSCHEMA + " ORDER BY C."
						+ "RELKIND" + ", TOTALNAME;";
		} else {
			if (LoginConnection.isMergeKstore())
				sql = "SELECT N.nspname , C.RELNAME ,"
						+ "textcat(textcat(N.nspname ,'.'), C.RELNAME) AS TOTALNAME, C.OID , C.RELKIND , "
						+ "C.RELHASOIDS FROM INFO_SCHEM.V_SYS_CLASS C ,INFO_SCHEM.V_SYS_NAMESPACE N "
						+ "WHERE C.RELNAMESPACE = N.OID AND C.RELKIND = 'v' AND "
						+ DBAGlobal.CLAUSE_N_SYSTEMSCHEMA + " ORDER BY C."
						+ "RELKIND" + ", TOTALNAME";
			else
				sql = "SELECT N.nspname , C.RELNAME ,"
						+ "textcat(textcat(N.nspname ,'.'), C.RELNAME) AS TOTALNAME, C.OID , C.RELKIND , "
						+ "C.RELHASOIDS FROM INFO_SCHEM.V_SYS_CLASS C ,INFO_SCHEM.V_SYS_NAMESPACE N "
						+ "WHERE C.RELNAMESPACE = N.OID AND C.RELKIND in ('v') AND "
						+ DBAGlobal.CLAUSE_N_SYSTEMSCHEMA + " ORDER BY C."
						+ "RELKIND" + ", TOTALNAME";
		}

		// Each row holds schema name, view name, schema-qualified name, OID, kind and the has-OIDs
		// flag, ordered by kind and then qualified name; the fields of this object are not
		// changed.
		returnData = dbaConn.executeQuery(sql);
		return returnData;
	}

	@Override
	public String getObjName() {
		return viewName;
	}

	/**
	 * 查询视图的授权信息
	 * 
	 * @param dbaConn
	 * @param schemaName
	 * @param objName
	 * @throws SQLException
	 */
	@Override
	public Vector getPrivileges(DBAConnection dbaConn, String schemaName,
			String objName) throws SQLException {
		// Schema and view names go through UniverStringUtil.toQueryString before being placed
		// inside single quotes; rows whose grantee is '0' are dropped and the rest are sorted by
		// grantee. Each row gives grantee, privilege and grantee type.
		String sql = "SELECT " + "\"GRANTEE\"" + ", " + "\""
				+ "PRIVILEGE" + "\"" + ", GRANTEE_TYPE " + " "
				+ "FROM INFO_SCHEM.V_SYS_VIEW_PRIVILEGES " + "WHERE "
				+ "\"TABLE_SCHEM\"" + " = " + "'"
				+ UniverStringUtil.toQueryString(schemaName) + "'" + " AND "
				+ "\"VIEWNAME\"" + " = " + "'"
				+ UniverStringUtil.toQueryString(objName) + "'" + " AND "
				+ "\"GRANTEE\"" + " != '0'" + " ORDER BY " + "\"GRANTEE\""
				+ ";";
		return dbaConn.executeQuery(sql);
	}

	@Override
	public String getSchemaName() {
		return viewNS;
	}

	@Override
	public String[] getPrivilegeTitle() {
		// Returns the field itself, not a copy, so a caller that changes the array changes the
		// headers of this object.
		return privilege_titles;
	}

}
