/*
 * Lists the views of one schema, found by the schema's OID, and keeps their names, comments and
 * OIDs for a tree node and a two-column view/comment table. getViewInfo runs one catalog query,
 * resets viewCount to the number of rows and refills the name array, comment array, name list and
 * OID text list in row order. getProperties, getViewCount and toString read whatever the last load
 * left behind. The added flag records whether child nodes were already built for this object.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 模式下所有的视图
 */
public class ViewInfo {
	private static UniverLanguage glossary = UniverSystemInfo
			.getInstance().getUL();

	private int viewCount;//视图数量

	private Vector viewDataVector;//视图信息数组

	private String schemaName;//视图所属模式

	private long schemaOID;//视图所属模式OID

	private java.util.ArrayList viewNameList;//视图名称列表

	/**
	 * OIDs as text, in the same order as viewNameList.
	 */
	private java.util.ArrayList viewOIDList;//视图OID列表

	private String[] viewNames;//视图名称数组

	private long[] viewOID;//视图OID数组

	/**
	 * Parallel to viewNames; an entry is null when the view has no comment.
	 */
	private String[] comments;

	private boolean added;

	private DBAConnection dbaConnection;

	/**
	 * 初始化
	 * @param viewCount 模式下视图数量
	 * @param schemaName 视图所属模式
	 * @param schemaOID 视图所属模式OID
	 * @param c 数据库连接对象
	 */
	public ViewInfo(int viewCount, String schemaName, long schemaOID,
			DBAConnection c) {
		this.viewCount = viewCount;
		this.dbaConnection = c;
		// The argument sizes these arrays only until the first getViewInfo call reallocates them.
		viewNames = new String[viewCount];
		comments = new String[viewCount];
		viewOID = new long[viewCount];
		this.schemaName = schemaName;
		this.schemaOID = schemaOID;
	}

	/**
	 * 得到模式下所有视图信息
	 * @throws SQLException
	 */
	public void getViewInfo() throws SQLException {
		viewDataVector = new Vector();
		// The left join keeps views that have no comment, objsubid = 0 picks the comment on the
		// view itself rather than on a column, and views whose OID is in the external-table list
		// are left out; schemaOID is appended as a number.
		String sql = "SELECT C.RELNAME, C.OID, D.description,"
				+ " sys_get_userbyid(C.RELOWNER) FROM INFO_SCHEM.V_SYS_CLASS C"
				+ " LEFT JOIN INFO_SCHEM.SYS_DESCRIPTION D ON (C.OID = D.objoid AND"
				+ " D.objsubid = 0) " + "WHERE C.RELKIND = 'v' AND "
				+ "C.RELNAMESPACE = " + schemaOID + " AND " + "OID" + " NOT IN (SELECT "
				+ "OID" + " FROM " + "INFO_SCHEM.V_SYS_EXTERNAL_TABLE" + ")"
				+ " ORDER BY C." + "RELNAME";
		viewDataVector = dbaConnection.executeQuery(sql);
		// viewCount now follows the query result; 3 rows give arrays of length 3 whatever size was
		// set before.
		viewCount = viewDataVector.size();
		viewNames = new String[viewCount];
		comments = new String[viewCount];
		viewOID = new long[viewCount];

		viewNameList = new java.util.ArrayList();
		viewOIDList = new java.util.ArrayList();
		String s = null;
		String s1 = null;

		for (int i = 0; i < viewDataVector.size(); i++) {
			Vector vector = (Vector) viewDataVector.elementAt(i);
			// Column 0 must be a String or the cast throws; column 1 is the OID, turned into text
			// whatever its numeric type.
			s = (String) vector.elementAt(0);
			s1 = vector.elementAt(1).toString();
			// Called once per view with its OID text, before that view is added to the lists.
			dbaConnection.getLc().getViewDefine(s1);
			viewNameList.add(s);
			viewOIDList.add(s1);
			viewNames[i] = s;
			Object comment = vector.elementAt(2);
			// A missing description stays null rather than becoming text.
			comments[i] = comment == null ? null : comment.toString();
		}
	}

	/**
	 * 得到模式下所有视图信息
	 * @param viewCount 视图数量
	 * @throws SQLException
	 */
	public void getViewInfo(int viewCount) throws SQLException {
		// These sizes are overwritten again by getViewInfo().
		this.viewCount = viewCount;
		viewNames = new String[viewCount];
		comments = new String[viewCount];
		viewOID = new long[viewCount];
		getViewInfo();
	}

	/**
	 * 获取数据库连接
	 * @return
	 */
	public DBAConnection getConnection() {
		return dbaConnection;
	}

	/**
	 * 节点添加状态
	 * @return
	 */
	public boolean hasAddNodes() {
		return added;
	}

	/**
	 * 设置节点添加状态
	 * @param added
	 */
	public void setAddNodes(boolean added) {
		this.added = added;
	}

	/**
	 * 获取模式下视图名称
	 * @return
	 */
	public String[] getViewNames() {
		return viewNames;
	}

	/**
	 * 获得所有视图名称
	 * @return
	 */
	public java.util.ArrayList getViewNameList() {
		return viewNameList;
	}

	/**
	 * 获得模式名称
	 * @return
	 */
	public String getSchemaName() {
		return schemaName;
	}

	/**
	 * 得到视图属性名称
	 */
	public String[] getTitles() {
		String[] tempTitle = new String[2];
		tempTitle[0] = glossary.getString("DBA_VIEW");
		tempTitle[1] = glossary.getString("DBA_COMMENT");
		return tempTitle;
	}

	/**
	 * 获取视图属性
	 */
	public String[][] getProperties() {
		// The row count comes from viewNames, so the rows match the last load even if viewCount
		// was changed since.
		int viewCount = viewNames.length;
		String[][] tempProperty = new String[viewCount][2];
		for (int i = 0; i < viewCount; i++) {
			tempProperty[i][0] = viewNames[i];
			tempProperty[i][1] = comments[i];
		}
		return tempProperty;
	}

	/**
	 * 视图数量
	 * @return
	 */
	public int getViewCount() {
		return viewCount;
	}

	/**
	 * 返回"视图(数量)"形式的显示名称
	 */
	@Override
	public String toString() {
		// Builds the localized view label with the count in parentheses; 4 views give label(4).
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(glossary.getString("DBA_VIEW"));
		stringBuilder.append("(");
		stringBuilder.append(viewCount);
		stringBuilder.append(")");
		return stringBuilder.toString();
	}

	/**
	 * 获得视图信息
	 */
	public Vector getViewDataVector() {
		// Raw query rows of name, OID, comment and owner, sorted by name; null before the first
		// load.
		return viewDataVector;
	}

	public java.util.ArrayList getViewOIDList() {
		return viewOIDList;
	}
}
