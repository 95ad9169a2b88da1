package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.dba.util.DBAConnection;

import java.awt.event.ActionListener;

class SchemaPrivilegeManager extends PrivilegeManager implements ActionListener {
	private static final long serialVersionUID = 122333L;

	public SchemaPrivilegeManager(DBAConnection conn, SchemaPrivilege schemaPrivilege, String schemaName) {
		super(conn, schemaPrivilege, schemaName, null);
	}
	/** 最终实施修改语句;
	 * refreshModel 为true表示需要刷新数据模型
	 */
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
			if (infoSet[i][3].equals("1"))
				grantItems += "CREATE";
			else if (infoSet[i][3].equals("2"))
				revokeItems += "CREATE";

			String schema = UniverStringUtil.toDBString(objnameBox.getSelectedItem().toString() );
			String username = "";
			if (infoSet[i][0].equals("user"))
				username = UniverStringUtil.toDBString(infoSet[i][1]);
			else
				username = "ROLE " + UniverStringUtil.toDBString(infoSet[i][1]);
			// Process GRANT
			if (!grantItems.equals("")) {
				sql = "GRANT " + grantItems + " ON SCHEMA " + schema + " TO " + username + ";";
				errorOcc = execute(sql);
			}
			// Process REVOKE
			if (!revokeItems.equals("")) {
				sql = "REVOKE " + revokeItems + " ON SCHEMA " + schema + " FROM " + username + ";";
				errorOcc = execute(sql);
			}
			if (errorOcc)
				return;

			if (refreshModel) {
				if (infoSet[i][3].equals("1")) {
					infoSet[i][3] = "3";
					dataModel.setValueAt("3", i, 3);
				} else if (infoSet[i][3].equals("2")) {
					infoSet[i][3] = "0";
					dataModel.setValueAt("0", i, 3);
				}
			}
			modified = false;
		}
	}
}
