package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.dba.util.DBAConnection;

import java.awt.event.ActionListener;

class SequencePrivilegeManager extends PrivilegeManager implements
		ActionListener {
	private static final long serialVersionUID = 1123444L;

	public SequencePrivilegeManager(DBAConnection conn,
			SequencePrivilege sequencePrivilege, String schemaName,
			String objName) {
		super(conn, sequencePrivilege, schemaName, objName);
	}

	/** 最终实施修改语句; refreshModel 为true表示需要刷新数据模型 */
	@Override
	public void applySet(boolean refreshModel) {
		if (!modified)
			return;

		String userGroup = "";
		String roleGroup = "";
		String sql = "";
		boolean errorOcc = false;

		for (int i = 0; i < userList.size() + roleList.size(); i++) {
			String grantItems = "";
			String revokeItems = "";
			String consString = "";
			if (infoSet[i][4].equals("1"))
				grantItems += "SELECT, ";
			else if (infoSet[i][4].equals("2"))
				revokeItems += "SELECT, ";
			if (infoSet[i][5].equals("1"))
				grantItems += "UPDATE, ";
			else if (infoSet[i][5].equals("2"))
				revokeItems += "UPDATE, ";

			int index = objnameBox.getSelectedIndex();
			String seq = UniverStringUtil.toDBString((String) schemaList.get(index)) + "."
					+ UniverStringUtil.toDBString( (String) objList.get(index) );
			String username = "";
			if (infoSet[i][0].equals("user"))
				username = UniverStringUtil.toDBString(infoSet[i][1]);
			else
				username = "ROLE " +  UniverStringUtil.toDBString(infoSet[i][1]);
			// Process GRANT
			if (!grantItems.equals("")) {
				sql = "GRANT " + grantItems.substring(0, grantItems.length() - 2)	+ " ON SEQUENCE " + seq + " TO " + username + ";";
				errorOcc = execute(sql);
			}
			// Process REVOKE
			if (!revokeItems.equals("")) {
				sql = "REVOKE " + revokeItems.substring(0, revokeItems.length() - 2)	+ " ON SEQUENCE " + seq + " FROM " + username + ";";
				errorOcc = execute(sql) || errorOcc;
			}
			if (errorOcc)
				return;

			if (refreshModel) {
				for (int j = 4; j < 6; j++) {
					if (infoSet[i][j].equals("1")) {
						infoSet[i][j] = "3";
						dataModel.setValueAt("3", i, j);
					} else if (infoSet[i][j].equals("2")) {
						infoSet[i][j] = "0";
						dataModel.setValueAt("0", i, j);
					}
				}
			}
		}
		modified = false;
	}
}
