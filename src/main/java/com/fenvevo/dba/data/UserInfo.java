/*
 * Loads the database's user accounts with one query and keeps them as parallel arrays of names,
 * numeric IDs and expiry dates, plus a separate name list, for display. getUserInfo fills all of
 * these and resets userCount to the row count, so the count given to the constructor only sizes
 * the arrays until the first load. getTitles and getProperties then give a three-column table
 * (name, ID, expiry) whose rows line up with the arrays by index. A boolean flag records whether
 * child nodes were already added for this object; it is only stored and read here.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;

import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 所有用户信息类(包含最基本的信息：用户名、UID)<br>
 * （目前只用到用户名）
 */
public class UserInfo {
	private static UniverLanguage glossary = UniverSystemInfo
			.getInstance().getUL();

	/**
	 * Starts as the constructor argument and is replaced by the real row count on each getUserInfo
	 * call; toString shows it.
	 */
	int userCount;

	Vector userDataVector;

	DBAConnection dbaConnection;

	String[] userNames;

	/**
	 * Filled only by getUserInfo, so it is null until the first load.
	 */
	java.util.ArrayList userNameList;

	long[] userIDs;

	/**
	 * An entry stays null when that row's expiry column does not hold a date value.
	 */
	java.sql.Date[] expireTimes;

	boolean added;

	public UserInfo(int userCount, DBAConnection c) {
		this.userCount = userCount;
		this.dbaConnection = c;
		userNames = new String[userCount];
		userIDs = new long[userCount];
		expireTimes = new java.sql.Date[userCount];
	}

	/**
	 * 得到所有用户信息
	 * @throws SQLException
	 */
	public void getUserInfo() throws SQLException {
		// A fresh list on each call, so a reload never appends to names from an earlier load.
		userNameList = new java.util.ArrayList();
		Vector vector = dbaConnection
				.executeQuery("SELECT DISTINCT usename, usesysid, valuntil FROM INFO_SCHEM.V_SYS_user"
						+ " WHERE usename!='SYSFTSDBA'" + " ORDER BY usename");

		// The arrays are reallocated from the row count, so any earlier size is discarded; for
		// example, 5 rows give arrays of length 5 whatever the constructor received.
		userCount = vector.size();
		userNames = new String[userCount];
		userIDs = new long[userCount];
		expireTimes = new java.sql.Date[userCount];
		for (int i = 0; i < vector.size(); i++) {
			Vector rowVector = (Vector) vector.elementAt(i);
			// Column 0 is the user name, column 1 the system ID and column 2 the expiry, in the
			// order of the SELECT.
			userNameList.add(rowVector.get(0).toString());
			userNames[i] = rowVector.get(0).toString();
			// Going through toString accepts whatever numeric type the driver returns; a
			// non-numeric value throws NumberFormatException.
			userIDs[i] = Long.parseLong(rowVector.get(1).toString());
			Object until = rowVector.get(2);
			// Only date-typed values are converted to java.sql.Date; null or other types leave the
			// entry null.
			if (until instanceof java.util.Date) {
				expireTimes[i] = new Date(((java.util.Date) until).getTime());
			}
		}
	}

	/**
	 * 得到用户信息
	 * @param userCount 用户数据数量
	 * @throws SQLException
	 */
	public void getUserInfo(int userCount) throws SQLException {
		// These presized arrays are replaced again inside getUserInfo().
		this.userCount = userCount;
		userNames = new String[userCount];
		userIDs = new long[userCount];
		expireTimes = new java.sql.Date[userCount];
		getUserInfo();
	}

	/**
	 * 得到所有用户名称数组
	 */
	public String[] getUserNames() {
		return userNames;
	}

	public java.util.ArrayList getUserNameList() {
		return userNameList;
	}

	/**
	 * 得到所有用户id数组
	 */
	public long[] getUserIDs() {
		return userIDs;
	}

	/**
	 * 用户信息对象添加用户信息
	 * @param userData
	 */
	public void addUserData(UserData userData) {

	}

	/**
	 * 得到所有用户的数量
	 * @return
	 */
	public int getUserCount() {
		return userCount;
	}

	/**
	 * 得到数据库连接
	 * @return
	 */
	public DBAConnection getConnection() {
		return dbaConnection;
	}

	/**
	 * 判断节点是否已加
	 * @return
	 */
	public boolean hasAddNodes() {
		return added;
	}

	/**
	 * 设置添加节点状态
	 * @param added
	 */
	public void setAddNodes(boolean added) {
		this.added = added;
	}

	/**
	 * 得到用户对象相关的属性名称
	 */
	public String[] getTitles() {
		String[] tempTitle = new String[3];
		tempTitle[0] = glossary.getString("DBA_USER_NAME");
		tempTitle[1] = glossary.getString("DBA_USER_ID");
		tempTitle[2] = glossary.getString("DBA_USER_EXPIREDTIME");
		return tempTitle;
	}

	/**
	 * 获取用户对象的属性
	 */
	public String[][] getProperties() {
		// The row count comes from the array length, not from userCount, so the table always
		// matches the arrays.
		int userCount = userNames.length;
		String[][] tempProperty = new String[userCount][3];
		for (int i = 0; i < userCount; i++) {
			tempProperty[i][0] = userNames[i];
			tempProperty[i][1] = String.valueOf(userIDs[i]);
			// A null expiry and the fixed sentinel date string both give an empty cell; any other
			// date is printed in year-month-day form by java.sql.Date.toString.
			tempProperty[i][2] = expireTimes[i] == null
					|| expireTimes[i].toString().equals("0001-01-01") ? ""
					: expireTimes[i].toString();
		}
		return tempProperty;
	}

	@Override
	public String toString() {
		// Builds the localized user label followed by the count in parentheses; 12 users give
		// label(12).
		StringBuilder stringBuffer = new StringBuilder();
		stringBuffer.append(glossary.getString("DBA_USER"));
		stringBuffer.append("(");
		stringBuffer.append(userCount);
		stringBuffer.append(")");
		return stringBuffer.toString();
	}
}
