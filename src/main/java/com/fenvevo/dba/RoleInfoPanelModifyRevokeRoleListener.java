/*
 * Handles the revoke arrow of the role tab in RoleInfoPanelModify. Selected entries are removed
 * from a string copy of owner.grantRoleList and recorded in the pending grant or revoke list,
 * subject to three guards. SYSSECURE and SYSAUDIT are never removed. SYSDBA is not removed while
 * owner.userData's role name is SYSDBA. Removing the logged-in user from the SYSDBA role needs
 * confirmation and sets owner.revokeDBA.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.ListModel;

class RoleInfoPanelModifyRevokeRoleListener implements ActionListener {
	final RoleInfoPanelModify owner;
	
	RoleInfoPanelModifyRevokeRoleListener(RoleInfoPanelModify roleinfoPanel) {
		owner = roleinfoPanel;
	}

	public void actionPerformed(ActionEvent e) {
		ListModel grantModel = owner.grantRoleList.getModel();
		int[] selectIndices = owner.grantRoleList.getSelectedIndices();
		Vector grantVector = new Vector();
		if (selectIndices != null) {
			for (int i = 0; i < grantModel.getSize(); i++)
				grantVector.add(grantModel.getElementAt(i).toString());
			// Walks from the last selected index to the first, so removing by position keeps the
			// lower indices valid. A refused entry simply stays in the copy.
			for (int i = selectIndices.length - 1; i >= 0; i--) {
				int cur = selectIndices[i];
				String sel = (String) grantVector.get(cur);
				if (sel.equals("SYSSECURE")||sel.equals("SYSAUDIT")) {
					JDialog alertFrame = new JDialog();
					String message = UniverLanguage
							.getString("DBA_ROLEINFOPANELMODIFY_277")
							+ sel
							+ UniverLanguage
									.getString("DBA_ROLEINFOPANELMODIFY_278");
					ErrorDialog err = new ErrorDialog(alertFrame, message,
							UniverLanguage.getString("ERROR"),
							JOptionPane.ERROR_MESSAGE);
					err.showDialog();
				} else {
					if (sel.equals("SYSDBA")&&owner.userData.getRoleName().equals(
							"SYSDBA")) {
						JDialog alertFrame = new JDialog();
						String message = UniverLanguage
								.getString("DBA_ROLEINFOPANELMODIFY_282");
						ErrorDialog err = new ErrorDialog(alertFrame, message,
								UniverLanguage.getString("ERROR"),
								JOptionPane.ERROR_MESSAGE);
						err.showDialog();
					} else {
						// Compared ignoring case against the login name from
						// owner.mainframe.getParam().
						boolean userEqual = sel
								.equalsIgnoreCase(owner.mainframe
										.getParam().getUserName());

						if (owner.userData.getRoleName().equals("SYSDBA")
								&& userEqual) {
							Object[] options = {
									UniverLanguage.getString("OK"),
									UniverLanguage.getString("CANCEL") };
							// Cancel is the default button and returns 1, and closing the dialog
							// returns -1. Only the OK answer reaches the removal.
							int response = JOptionPane.showOptionDialog(
									new JDialog(),
									UniverLanguage
											.getString("DBA_ROLEINFOPANELMODIFY_2821")
											+ sel
											+ UniverLanguage
											.getString("DBA_ROLEINFOPANELMODIFY_2822"),
									UniverLanguage
											.getString("DBA_ROLEINFOPANELMODIFY_2823"),
									JOptionPane.YES_NO_OPTION,
									JOptionPane.QUESTION_MESSAGE, null,
									options, options[1]);
							if (response == 1 || response == -1) { // cancelled or closed
								continue;
							}
							owner.revokeDBA = true;

						}
						grantVector.remove(selectIndices[i]);
						// a pending grant is cancelled; otherwise record a revoke
						if (owner.alRoleGrant.contains(sel))
							owner.alRoleGrant.remove(sel);
						else
							owner.alRoleRevok.add(sel);
					}
				}
			}
			// The list is replaced even when every selection was refused.
			owner.grantRoleList.setListData(grantVector);
			owner.grantRoleList.repaint();
			owner.upButton.setEnabled(false);
		}
	}
}
