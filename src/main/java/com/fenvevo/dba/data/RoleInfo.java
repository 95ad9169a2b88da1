/*
 * Lists all roles for a navigation node and its information table. The constructor sizes the
 * arrays to an expected count. getRoleInfo then replaces them with one entry per row of
 * V_SYS_ROLE, ordered by role name, filling the parallel roleNames, roleIDs and members arrays and
 * roleNameList at the same index. getProperties and getTitles turn those arrays into a
 * three-column table, and toString labels the node with the role count.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 包含所有角色的数据集合，一个UI默认基类。该类实现了UI的默认基类方法。 角色信息类为导航视图提供信息，包括基本信息列，连接视图和信息视图
 */
public class RoleInfo {
	/**
	 * 全局语言信息
	 */
	private static UniverLanguage glossary = UniverSystemInfo
			.getInstance().getUL();
	/**
	 * 角色数量
	 */
	int roleCount;
	/**
	 * 具有角色数据的向量
	 */
	Vector roleDataVector;
	/** dba连接 */
	DBAConnection dbaConnection;
	/** 角色名称集合 */
	ArrayList roleNameList;
	String[] roleNames;
	long[] roleIDs;
	String[] members;

	boolean added;

	/**
	 * 角色信息类构造方法
	 * 
	 * @param num
	 *            角色数目
	 * @param connection
	 *            数据库连接
	 */
	public RoleInfo(int num, DBAConnection connection) {
		// These arrays are placeholders; getRoleInfo reallocates them from the real row count.
		this.roleCount = num;
		dbaConnection = connection;
		roleNames = new String[num];
		roleIDs = new long[num];
		members = new String[num];
	}

	/**
	 * 获取角色数据
	 * 
	 * @exception SQLException
	 *                查询异常
	 */
	@SuppressWarnings("unchecked")
	public void getRoleInfo() throws SQLException {
		roleNameList = new ArrayList();
		Vector tempVector = dbaConnection
				.executeQuery("SELECT rolesysid, rolename, userlist FROM INFO_SCHEM.V_SYS_ROLE ORDER BY rolename");
		// roleCount and the arrays are reset to the number of rows returned, so any count passed
		// earlier is overridden.
		roleCount = tempVector.size();
		roleNames = new String[roleCount];
		roleIDs = new long[roleCount];
		members = new String[roleCount];
		for (int i = 0; i < tempVector.size(); i++) {
			Vector roleVector = (Vector) tempVector.elementAt(i);
			roleNameList.add(roleVector.get(1).toString());
			roleNames[i] = roleVector.get(1).toString();
			// The id is trimmed and parsed from its text form, which accepts Integer and Long
			// columns alike.
			roleIDs[i] = Long.parseLong(roleVector.get(0).toString().trim());
			Object userList = roleVector.get(2);
			// members holds the raw userlist text, ids in braces rather than user names; a null
			// value becomes "".
			members[i] = userList == null ? "" : userList.toString();
		}
	}

	/**
	 * 获取角色数据
	 * 
	 * @param count
	 *            角色总数
	 * @exception SQLException
	 *                查询异常
	 */
	public void getRoleInfo(int count) throws SQLException {
		roleCount = count;
		roleNames = new String[count];
		roleIDs = new long[count];
		members = new String[count];
		// The arrays allocated just above are replaced inside getRoleInfo(), which sizes them from
		// the query result.
		getRoleInfo();
	}

	/**
	 * 添加角色数据
	 * 
	 * @param row
	 *            角色数据对象
	 */
	@SuppressWarnings("unused")
	public void addRoleData(RoleData row) {
	}

	/**
	 * 获取角色名称集合
	 * 
	 * @return 角色名称集合
	 */
	public String[] getRoleNames() {
		return roleNames;
	}

	/**
	 * @return 角色名称集合
	 * @uml.property name="roleNameList"
	 */
	public ArrayList getRoleNameList() {
		return roleNameList;
	}

	/**
	 * 获取dba连接
	 * 
	 * @return dba连接
	 */
	public DBAConnection getConnection() {
		return dbaConnection;
	}

	/**
	 * 是否添加结点了
	 * 
	 * @return true/false
	 */
	public boolean hasAddNodes() {
		return added;
	}

	/**
	 * 设置是否添加结点
	 * 
	 * @param added
	 *            true/false
	 */
	public void setAddNodes(boolean added) {
		this.added = added;
	}

	/**
	 * 根据用户ID获取用户名
	 * 
	 * @param userID
	 *            用户ID
	 * @return 用户名
	 * @exception SQLException
	 *                sql异常
	 */

	@SuppressWarnings("unchecked")
	private String getUserNameByID(String userID) throws SQLException {
		String sql;
		Vector resultVector; // 存储(usesysid, usename)数组
		Vector tempVector = new Vector(); // 存储usename

		sql = "SELECT usename FROM INFO_SCHEM.V_SYS_user WHERE usesysid="
				+ userID;
		resultVector = dbaConnection.executeQuery(sql);
		// Only the first row is read. No rows throws, and an empty first row returns "".
		tempVector = (Vector) resultVector.get(0);
		if (tempVector.size() == 0)
			return "";
		else
			return tempVector.get(0).toString();
	}

	/**
	 * 获取角色名称ID成员
	 * 
	 * @return 角色名称ID成员
	 */
	public String[] getTitles() {
		String[] titles = new String[3];
		titles[0] = glossary.getString("DBA_ROLE_NAME");
		titles[1] = glossary.getString("DBA_ROLE_ID");
		titles[2] = glossary.getString("DBA_ROLE_MEMBERS");
		return titles;
	}

	/**
	 * 获取名称，ID，成员
	 * 
	 * @return 名称，ID，成员的二维数组
	 */
	public String[][] getProperties() {
		// The row count follows roleNames, so before getRoleInfo runs it equals the constructor's
		// num, with null names and members and ids of 0.
		int n = roleNames.length;
		String[][] roleProperties = new String[n][3];
		for (int i = 0; i < n; i++) {
			roleProperties[i][0] = roleNames[i];
			roleProperties[i][1] = String.valueOf(roleIDs[i]);
			roleProperties[i][2] = members[i];
		}
		return roleProperties;
	}

	/**
	 * 导航视图节点的字符串信息
	 * 
	 * @return 导航视图节点的字符串信息
	 */
	public String toString() {
		StringBuilder buf = new StringBuilder();
		// Shows the localized role label with roleCount in parentheses, for example the label
		// followed by "(4)" after four rows were read.
		buf.append(glossary.getString("DBA_ROLE")).append("(").append(roleCount)
				.append(")");
		return buf.toString();
	}
}
