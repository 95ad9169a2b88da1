/*
 * Extends the inherited privilege panel with a column-privilege button and with saving of table
 * privileges. actionPerformed handles two commands: OBJECTNAME reloads the chosen object's
 * information and rebuilds the column table, and COLUMN opens a ColumnPrivilege dialog for the
 * grantee on the selected row, first offering to save pending edits through applySet. applySet
 * turns each row of infoSet into GRANT and REVOKE statements on the selected object and, when
 * published, marks the applied cells as settled.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.dba.util.DBAConnection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

class RelationPrivilegeManager extends PrivilegeManager implements ActionListener {
	private static final long serialVersionUID = 1455677778L;
	// data
	private JPanel firstPanel, global;
	private JButton dropColumn;
	private DBAConnection dbaConnection;

	// constructor
	public RelationPrivilegeManager(DBAConnection dbaConnection2, RelationPrivilege dlg, String schemaName,
			String objName) {
		super(dbaConnection2, dlg, schemaName, objName);
		this.dbaConnection = dbaConnection2;

		firstPanel = new JPanel();
		firstPanel.setLayout(new BorderLayout());

		global = new JPanel();
		global.setLayout(new BoxLayout(global, BoxLayout.Y_AXIS));

		dropColumn = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/columndata.gif")));
		dropColumn.setToolTipText(UniverLanguage.getString("DBA_RELATIONPRIVILEGE_26"));
		dropColumn.setMaximumSize(new Dimension(22, 22));
		dropColumn.setMinimumSize(new Dimension(22, 22));
		dropColumn.setPreferredSize(new Dimension(22, 22));
		dropColumn.setActionCommand("COLUMN");
		dropColumn.addActionListener(this);
		//对象为视图时封闭列级权限操作
		if (objnameBox.getSelectedItem().equals(UniverLanguage.getString("DBA_OBJECTPRIVILEGE_1")))
			dropColumn.setEnabled(false);
		else
			dropColumn.setEnabled(true);
		JPanel tmp = new JPanel();
		tmp.setLayout(new FlowLayout(FlowLayout.LEFT));
		tmp.add(dropColumn);
		global.add(tmp);

		firstPanel.add(global, BorderLayout.SOUTH);

		add(firstPanel, BorderLayout.SOUTH);
	}

	/*
	 * 事件处理函数
	 */
	public void actionPerformed(ActionEvent ae) {
		if (ae.getActionCommand().equals("OBJECTNAME")) {
			int selectedIndex = objnameBox.getSelectedIndex();

			// This runs only when totalNameList is non-empty; selectedIndex is used as a parallel
			// index into schemaList and objList.
			if (totalNameList.size() > 0) {
				loadObjInfo(schemaList.get(selectedIndex), objList.get(selectedIndex));

				// Old content is removed before createColumnTable builds the new table.
				windowX.removeAll();

				createColumnTable();

				updateUI();
			}
		} else if (ae.getActionCommand().equals("COLUMN")) {
			// A grantee row must be selected in grantTable; its index picks the matching row of
			// infoSet.
			if (grantTable.getSelectedRow() < 0)
				return;
			// n starts at 2 so that, with no unsaved edits, control goes straight to the branch
			// that opens the dialog without saving.
			int n = 2;

			if (modified)
				n = new ErrorDialog(mydlg, UniverLanguage.getString("DBA_RELATIONPRIVILEGE_31"),
						UniverLanguage.getString("DBA_RELATIONPRIVILEGE_32"), 2,
						2).showDialog();

			if (n == 0 || n == 0) { // saving
				// Pending edits are applied and published before the column dialog opens.
				applySet(true);

				int selectedIndex = objnameBox.getSelectedIndex();

				// ret starts empty, so if the query throws, the error is shown and the dialog
				// still opens with an empty column list.
				Vector ret = new Vector();
				// Selects the relation's column names that have positive attribute numbers and are
				// not marked dropped, keyed by the object id at the selected index.
				String sqlStr = "SELECT a.ATTNAME FROM INFO_SCHEM.SYS_ATTRIBUTE as a WHERE a.ATTRELID = "
						+ oidList.get(selectedIndex) + " and a." + "ATTNUM" + " > 0 and a."
						+ "ATTISDROPPED" + " ='false'";
				try {
					ret = dbaConnection.executeQuery(sqlStr);
				} catch (Exception ex) {
					DBAMainFrame.showErrorDialog(ex);
					UniverOptionPane.printDebugMessage(ex);
				}

				ArrayList attrlist = new ArrayList();

				for (int i = 0; i < ret.size(); ++i) {
					Vector tmpV = (Vector) ret.get(i);
					attrlist.add(tmpV.get(0));
				}

				String grantee = infoSet[grantTable.getSelectedRow()][1];
				// Column 0 of an infoSet row holds user for a user grantee, and any other value is
				// treated as a role; column 1 holds the grantee's name.
				boolean isUser = infoSet[grantTable.getSelectedRow()][0].equals("user");
				new ColumnPrivilege(mydlg, dbaConnection, attrlist, schemaList.get(selectedIndex),
						objList.get(selectedIndex), grantee, isUser);
			} else if (n == 2 || n == -1) { // canceling
				int selectedIndex = objnameBox.getSelectedIndex();

				Vector ret = new Vector();
				String sqlStr = "SELECT a.ATTNAME FROM INFO_SCHEM.SYS_ATTRIBUTE as a WHERE a.ATTRELID = "
						+ oidList.get(selectedIndex) + " and a." + "ATTNUM" + " > 0 and a."
						+ "ATTISDROPPED" + " ='false'";
				try {
					ret = dbaConnection.executeQuery(sqlStr);
				} catch (Exception ex) {
					DBAMainFrame.showErrorDialog(ex);
					UniverOptionPane.printDebugMessage(ex);
				}

				ArrayList attrlist = new ArrayList();

				for (int i = 0; i < ret.size(); ++i) {
					Vector tmpV = (Vector) ret.get(i);
					attrlist.add(tmpV.get(0));
				}

				String grantee = infoSet[grantTable.getSelectedRow()][1];
				boolean isUser = infoSet[grantTable.getSelectedRow()][0].equals("user");
				new ColumnPrivilege(mydlg, dbaConnection, attrlist, schemaList.get(selectedIndex),
						objList.get(selectedIndex), grantee, isUser);
			}
		}
	}

	public void applySet(boolean published) {
		if (!modified)
			return;

		StringBuffer privileges = new StringBuffer();
		StringBuffer revokePrivileges = new StringBuffer();

		boolean err = false;

		// There is one infoSet row per user and role. A privilege cell holding 1 means a grant is
		// pending, and 2 means a revoke is pending.
		for (int i = 0; i < userList.size() + roleList.size(); ++i) {
			// The buffers are cleared for each grantee so one row's privileges never carry into
			// the next row's statements.
			privileges.delete(0, privileges.length());
			revokePrivileges.delete(0, revokePrivileges.length());

			// Fourteen-column rows carry six privileges in columns 8 to 13, adding REFERENCES and
			// TRIGGER; other rows carry four privileges in columns 6 to 9.
			if (infoSet[i].length == 14) {
				if (infoSet[i][8].equals("1"))
					privileges.append("SELECT, ");
				else if (infoSet[i][8].equals("2"))
					revokePrivileges.append("SELECT, ");

				if (infoSet[i][9].equals("1"))
					privileges.append("INSERT, ");
				else if (infoSet[i][9].equals("2"))
					revokePrivileges.append("INSERT, ");

				if (infoSet[i][10].equals("1"))
					privileges.append("DELETE, ");
				else if (infoSet[i][10].equals("2"))
					revokePrivileges.append("DELETE, ");

				if (infoSet[i][11].equals("1"))
					privileges.append("UPDATE, ");
				else if (infoSet[i][11].equals("2"))
					revokePrivileges.append("UPDATE, ");

				if (infoSet[i][12].equals("1"))
					privileges.append("REFERENCES, ");
				else if (infoSet[i][12].equals("2"))
					revokePrivileges.append("REFERENCES, ");

				if (infoSet[i][13].equals("1"))
					privileges.append("TRIGGER, ");
				else if (infoSet[i][13].equals("2"))
					revokePrivileges.append("TRIGGER, ");
			} else {
				if (infoSet[i][6].equals("1"))
					privileges.append("SELECT, ");
				else if (infoSet[i][6].equals("2"))
					revokePrivileges.append("SELECT, ");

				if (infoSet[i][7].equals("1"))
					privileges.append("INSERT, ");
				else if (infoSet[i][7].equals("2"))
					revokePrivileges.append("INSERT, ");

				if (infoSet[i][8].equals("1"))
					privileges.append("DELETE, ");
				else if (infoSet[i][8].equals("2"))
					revokePrivileges.append("DELETE, ");

				if (infoSet[i][9].equals("1"))
					privileges.append("UPDATE, ");
				else if (infoSet[i][9].equals("2"))
					revokePrivileges.append("UPDATE, ");
			}

			int idx = objnameBox.getSelectedIndex();

			String schemaObj = UniverStringUtil.toDBString(schemaList.get(idx)) + "."
					+ UniverStringUtil.toDBString(objList.get(idx));

			String grantees = "";

			if (infoSet[i][0].equals("user"))
				grantees = UniverStringUtil.toDBString(infoSet[i][1]);
			else
				grantees = "ROLE " + UniverStringUtil.toDBString(infoSet[i][1]);

			String cmd = "";

			if (!privileges.toString().equals(""))
				err = execute("GRANT " + privileges.toString().substring(0, privileges.toString().length() - 2)
						+ " ON TABLE " + schemaObj + " TO " + grantees + ";");

			if (!revokePrivileges.toString().equals("")) {
				// The short-circuit skips the REVOKE when the GRANT already reported an error.
				err = err || execute("REVOKE " + revokePrivileges.toString().substring(0, revokePrivileges.toString().length()
						- 2) + " ON TABLE " + schemaObj + " FROM " + grantees + ";");
			}

			if (err) // error happened, 'exit' function called
				return;

			if (published) {
				// Privilege columns start at (length - 2) / 2 + 2, which is 8 for a 14-column row
				// and 6 for a 10-column row, matching the ranges read above.
				for (int j = (infoSet[i].length - 2) / 2 + 2; j < infoSet[i].length; ++j) {
					// Applied grants become 3 and applied revokes become 0 in both infoSet and the
					// table model, so the next apply does not resend them.
					if (infoSet[i][j].equals("1")) {
						infoSet[i][j] = "3";
						dataModel.setValueAt("3", i, j);
					} else if (infoSet[i][j].equals("2")) {
						infoSet[i][j] = "0";
						dataModel.setValueAt("0", i, j);
					}
				}
			}

			modified = false;
		}
	}
}
