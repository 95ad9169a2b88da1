/*
 * Holds one database role, named at construction, and fills in its details from INFO_SCHEM views
 * through the shared DBAConnection. getRoleData reads the role id and its member id list, turns
 * the ids into user names by looking them up in the full user list, and builds the members string
 * and the CREATE ROLE text. getRoleStatus separately reads the enabled flag into lock.
 * alterRoleData and dropRole send GRANT, REVOKE and DROP statements. getTitles and getProperties
 * turn the cached values into localized label and value rows.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 存储单个角色对象的信息。
 */
public class RoleData {
	/** 全局语义对象 **/
	private static UniverLanguage glossary = UniverSystemInfo
			.getInstance().getUL();
	/** 角色名 */
	private String roleName;
	/** 角色ID */
	private long roleID;
	/** 角色成员个数 */
	private int memberCount;
	/** 角色成员 */
	private String members;
	/** 角色关联的用户 */
	private ArrayList userList;
	/** 角色定义信息 */
	private String roleDef;
	/** 角色是否被锁定 */
	private boolean lock = true;
	DBAConnection dbaConnection;

	/**
	 * @return 角色是否被锁定
	 * @uml.property name="lock"
	 */
	public boolean isLock() {
		// Starts true and changes only when getRoleStatus runs.
		return lock;
	}

	/**
	 * 构造行数据
	 * 
	 * @param rolename
	 *            角色名
	 * @param dbaConnection dba Connection
	 */
	public RoleData(String rolename, DBAConnection dbaConnection) {
		this.roleName = rolename;
		this.dbaConnection = dbaConnection;
	}

	/**
	 * 获取角色的性质
	 * 
	 * @exception SQLException
	 *                数据库异常
	 */
	public void getRoleStatus() throws SQLException {

		String sql = "SELECT enabled FROM INFO_SCHEM.sys_group WHERE groname = '"
				+ UniverStringUtil.toQueryString(roleName) + "'";
		Object obj = dbaConnection.getSQLResult(sql);
		// The enabled column must come back as a Boolean. lock is its inverse, so an enabled role
		// reads as not locked.
		lock = !(Boolean) obj;

	}

	/**
	 * 获取角色的信息和关联列表
	 * 
	 * @exception SQLException
	 *                sql异常
	 */
	public void getRoleData() throws SQLException {
		String sql = "SELECT rolesysid, userlist FROM INFO_SCHEM.V_SYS_ROLE WHERE rolename = '"
				+ UniverStringUtil.toQueryString(roleName) + "'";
		Vector vec = dbaConnection.executeQuery(sql);
		// Assumes the role exists: with no matching row, elementAt(0) throws.
		Vector temp = (Vector) vec.elementAt(0);
		Object obj = temp.elementAt(0);
		// The id may come back as Integer or Long. Any other type leaves roleID at its previous
		// value.
		if (obj instanceof Integer) {
			roleID = ((Integer) obj).longValue();
		} else if (obj instanceof Long) {
			roleID = ((Long) obj).longValue();
		}
		obj = null;
		userList = new ArrayList();
		// The userlist column is text such as "{3,7}". A null value or "{}" means no members, and
		// userList stays empty.
		if (temp.elementAt(1) != null
				&& !temp.elementAt(1).toString().equals("{}")) {
			Hashtable userTable = new Hashtable();
			sql = "SELECT usesysid, usename FROM INFO_SCHEM.V_SYS_user";
			Vector userVector = new Vector();
			try {
				// If this query fails the table stays empty, every id misses below, and the role
				// ends up with no members.
				userVector = dbaConnection.executeQuery(sql);
			} catch (Exception e) {
				UniverOptionPane.printDebugMessage(e);
			}
			for (int i = 0; i < userVector.size(); i++) {
				Vector tempVector = (Vector) userVector.get(i);
				userTable.put(tempVector.get(0).toString(), tempVector.get(1)
						.toString());
			}
			String list = temp.elementAt(1).toString();
			// Strips the braces and splits on commas, so "{3,7}" yields ids 3 and 7. Each id found
			// in userTable adds that user's name, and unknown ids are dropped.
			StringTokenizer tok = new StringTokenizer(list.substring(1, list
					.length() - 1), ",");
			while (tok.hasMoreTokens()) {
				obj = userTable.get(tok.nextToken());
				if (obj != null) {
					userList.add(obj.toString());
				}
			}
		}
		// memberCount counts resolved names only, so it can be lower than the number of ids in
		// userlist.
		memberCount = userList.size();
		members = "";
		// Names pass through toDBString and are joined with commas, with no trailing comma.
		for (int i = 0; i < memberCount; i++) {
			if (i > 0) {
				members += ",";
			}
			members += UniverStringUtil.toDBString(userList.get(i).toString());
		}
		setRoleDef();
	}

	/**
	 * 修改角色数据
	 * 
	 * @param grant
	 *            添加角色的字符串
	 * @param revoke
	 *            删除角色的字符串
	 * @exception SQLException
	 *                sql异常
	 */
	public void alterRoleData(String grant, String revoke) throws SQLException {
		String sql = "";
		if (grant != null) {
			// grant and revoke are inserted verbatim as the user part, so callers pass an already
			// formatted user list. When both are given, the two statements go in one executeUpdate
			// call, separated by semicolons.
			sql += "GRANT ROLE " + UniverStringUtil.toDBString(roleName)
					+ " TO USER " + grant + ";";
		}
		if (revoke != null) {
			sql += "REVOKE ROLE " + UniverStringUtil.toDBString(roleName)
					+ " FROM USER " + revoke + ";";
		}
		dbaConnection.executeUpdate(sql);
		// Rebuilds roleDef from roleID, memberCount and members as they were last read.
		// getRoleData is what refreshes those fields.
		setRoleDef();
	}

	/**
	 * 删除角色及其信息
	 * 
	 * @return 是否删除成功
	 * @exception SQLException
	 *                sql异常
	 */
	public boolean dropRole() throws SQLException {
		String sql = "DROP ROLE " + UniverStringUtil.toDBString(roleName);
		dbaConnection.executeUpdate(sql);
		// Returns true whenever the DROP statement runs without throwing. A failure surfaces as
		// SQLException instead.
		return true;
	}
	
	/**
	 * 返回 dba 连接
	 * 
	 * @return dbaConnection
	 */
	public DBAConnection getConnection() {
		return dbaConnection;
	}

	/**
	 * 获取角色名
	 * 
	 * @return 角色名
	 */
	public String getRoleName() {
		return roleName;
	}

	/**
	 * 获取角色ID
	 * 
	 * @return 角色ID
	 */
	public long getRoleID() {
		return roleID;
	}

	/**
	 * 获取角色的成员
	 * 
	 * @return 角色的成员
	 */
	public String getRoleMembers() {
		return members;
	}

	/**
	 * @return 角色成员的用户列表
	 * @uml.property name="userList"
	 */
	public ArrayList getUserList() {
		return userList;
	}

	/**
	 * 获取角色的成员个数
	 * 
	 * @return 角色的成员个数
	 */
	public int getMemberCount() {
		return memberCount;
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

		sql = "SELECT usename FROM INFO_SCHEM.V_SYS_user WHERE usesysid=" + userID;
		resultVector = dbaConnection.executeQuery(sql);
		// Only the first row is read. A query with no rows throws, and an empty first row gives
		// "".
		tempVector = (Vector) resultVector.get(0);
		if (tempVector.size() == 0){
			return "";
		}else{
			return tempVector.get(0).toString();
		}
	}

	/**
	 * 获取角色数据信息的标题字符串
	 * 
	 * @return 角色数据信息的标题字符串
	 */
	public String[] getTitles() {
		String[] titles = new String[2];
		titles[0] = glossary.getString("DBA_PROPERTY");
		titles[1] = glossary.getString("DBA_VALUE");
		return titles;
	}

	/**
	 * 获取角色的信息
	 * 
	 * @return 角色的信息
	 */
	public String[][] getProperties() {

		// Four fixed rows of label and value, in the order name, id, member count, members.
		String[][] roleProperties = new String[4][2];
		roleProperties[0][0] = glossary.getString("DBA_ROLE_NAME");
		roleProperties[0][1] = roleName;
		roleProperties[1][0] = glossary.getString("DBA_ROLE_ID");
		roleProperties[1][1] = String.valueOf(roleID);
		roleProperties[2][0] = glossary.getString("DBA_ROLE_MEMBERCOUNT");
		roleProperties[2][1] = String.valueOf(memberCount);
		roleProperties[3][0] = glossary.getString("DBA_ROLE_MEMBERS");
		roleProperties[3][1] = members;
		return roleProperties;
	}

	private void setRoleDef() {
		// With roleName R, roleID 5 and two members, the text is CREATE ROLE "R" WITH SYSID 5 USER
		// followed by the members string and a semicolon. With no members, the USER clause is left
		// out.
		roleDef = "CREATE ROLE \"" + roleName + "\" WITH SYSID " + roleID;
		if (memberCount != 0)
			roleDef += " USER " + members;
		roleDef += ";";
	}

	/**
	 * 获取角色定义
	 * 
	 * @return 角色定义
	 */
	public String getRoleDef() {
		return roleDef;
	}

	/**
	 * 返回此视图的文本描述
	 * 
	 * @return 此视图的文本描述
	 */
	public String toString() {
		return roleName;
	}
}
