/*
 * Holds the object privileges for one grantee and keeps the SQL each row needs in column 9. Rows
 * loaded through addRowInfo or the constructor get no SQL. addRow, and any edit of the
 * grant-option column, call updateSQL, which compares the new flag with the original in column 6
 * and the state in column 7. The grantee name is read only when the SQL is built, so changing it
 * later does not rewrite existing rows.
 */
package com.fenvevo.dba.util;

import com.fenvevo.anywhere.UniverStringUtil;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.table.DefaultTableModel;

/**
 * 对象权限表格。每行：0 权限，1 模式，2 对象显示名，3 WITH GRANT OPTION，4 对象名，5 列名，
 * 6 原 WITH GRANT OPTION，7 状态（1 新增，2 已有，3 已有且可转授），8 对象类型，9 待执行的 SQL，
 * 10 函数参数类型（List）。只有第 3 列可以修改。
 */
public class PrivilegeInfoTableModel extends DefaultTableModel {

	/** 被授权者，如 " ROLE \"R1\"" 或 " USER1" */
	private String granteeName = "";

	public PrivilegeInfoTableModel(JFrame owner, Object[][] data, String[] titles) {
		super(data, titles);
	}

	public void setGranteeName(String granteeName) {
		this.granteeName = granteeName;
	}

	public boolean isCellEditable(int row, int column) {
		return column == 3;
	}

	/**
	 * 加入数据库中已有的权限。
	 */
	public void addRowInfo(Object[] rowData) {
		super.addRow(rowData);
	}

	/**
	 * 加入新授予的权限，并生成 GRANT 语句。
	 */
	public void addRow(Object[] rowData) {
		super.addRow(rowData);
		updateSQL(getRowCount() - 1);
	}

	public void setValueAt(Object aValue, int row, int column) {
		super.setValueAt(aValue, row, column);
		if (column == 3) {
			updateSQL(row);
		}
	}

	private void updateSQL(int row) {
		boolean withGrant = Boolean.TRUE.equals(getValueAt(row, 3));
		String sql;
		// State "1" marks a new privilege, which gets a full GRANT. granteeName is appended
		// directly after TO, so it has to begin with a space, as in " USER1".
		if ("1".equals(getValueAt(row, 7))) {
			sql = "GRANT " + getPrivilegeOn(row) + " TO" + granteeName
					+ (withGrant ? " WITH GRANT OPTION" : "") + " ;";
		} else if (withGrant == Boolean.TRUE.equals(getValueAt(row, 6))) {
			// An existing privilege whose grant option is back at its original value needs no
			// statement.
			sql = "";
		} else if (withGrant) {
			sql = "GRANT " + getPrivilegeOn(row) + " TO" + granteeName + " WITH GRANT OPTION ;";
		} else {
			// Clearing the option on an existing privilege revokes only the grant option and keeps
			// the privilege itself.
			sql = "REVOKE GRANT OPTION FOR " + getPrivilegeOn(row) + " FROM" + granteeName + " ;";
		}
		super.setValueAt(sql, row, 9);
	}

	/**
	 * 权限及其对象，如 SELECT ON TABLE "S"."T"、UPDATE( "C" ) ON TABLE "S"."T"、EXECUTE ON FUNCTION "S"."F"(int4)。
	 */
	private String getPrivilegeOn(int row) {
		String privilege = String.valueOf(getValueAt(row, 0));
		String schema = UniverStringUtil.toDBString(String.valueOf(getValueAt(row, 1)));
		String type = String.valueOf(getValueAt(row, 8));
		String object = schema + "." + UniverStringUtil.toDBString(String.valueOf(getValueAt(row, 4)));

		// VIEW privileges are written ON TABLE, and any type other than SCHEMA, COLUMN, VIEW or
		// FUNCTION is written with its type name as is.
		if (type.equals("SCHEMA")) {
			return privilege + " ON SCHEMA " + schema;
		} else if (type.equals("COLUMN")) {
			return privilege + "( " + UniverStringUtil.toDBString(String.valueOf(getValueAt(row, 5)))
					+ " ) ON TABLE " + object;
		} else if (type.equals("VIEW")) {
			return privilege + " ON TABLE " + object;
		} else if (type.equals("FUNCTION")) {
			String params = "";
			// The parameter list is read only when a column 10 exists and holds a List. For
			// example, [int4, text] gives EXECUTE ON FUNCTION s.f(int4,text), with s and f passed
			// through toDBString.
			Object list = getColumnCount() > 10 ? getValueAt(row, 10) : null;
			if (list instanceof List) {
				for (int i = 0; i < ((List) list).size(); i++) {
					params += (i > 0 ? "," : "") + ((List) list).get(i);
				}
			}
			return privilege + " ON FUNCTION " + object + "(" + params + ")";
		}
		return privilege + " ON " + type + " " + object;
	}
}
