/*
 * Handles the grant arrow of the role tab in RoleInfoPanelModify. Each role selected in
 * owner.availRoleList is appended to a string copy of owner.grantRoleList and recorded in the
 * pending grant or revoke list. The copy then replaces the granted list's data, and the selection
 * and downButton are reset.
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

class RoleInfoPanelModifyGrantRoleListener implements ActionListener {
	
	final RoleInfoPanelModify owner;
	
	RoleInfoPanelModifyGrantRoleListener(RoleInfoPanelModify roleinfoPanel) {
		owner = roleinfoPanel;
	}

	public void actionPerformed(ActionEvent e) {
		ListModel availModel = owner.availRoleList.getModel();
		int[] selectIndices = owner.availRoleList.getSelectedIndices();
		ListModel grantModel = owner.grantRoleList.getModel();
		Vector grantVector = new Vector();
		if (selectIndices != null) {
			for (int i = 0; i < grantModel.getSize(); i++)
				grantVector.add(grantModel.getElementAt(i).toString());
			for (int i = 0; i < selectIndices.length; i++) {
				String sel = availModel.getElementAt(selectIndices[i])
						.toString();
				// A role already shown as granted raises one error dialog, parented by a new
				// unowned JDialog. It is skipped without touching the pending lists, and the other
				// selections are still added.
				if (grantVector.contains(sel)) {
					JDialog alertFrame = new JDialog();
					String message = UniverLanguage
							.getString("DBA_ROLEINFOPANELMODIFY_272")
							+ sel
							+ UniverLanguage
									.getString("DBA_ROLEINFOPANELMODIFY_273");
					ErrorDialog err = new ErrorDialog(alertFrame, message,
							UniverLanguage.getString("ERROR"),
							JOptionPane.ERROR_MESSAGE);
					err.showDialog();
				} else {
					grantVector.add(sel);
					// a pending revoke is cancelled; otherwise record a new grant
					if (owner.alRoleRevok.contains(sel))
						owner.alRoleRevok.remove(sel);
					else
						owner.alRoleGrant.add(sel);
				}
			}
			owner.availRoleList.clearSelection();
			owner.grantRoleList.setListData(grantVector);
			owner.grantRoleList.repaint();
			owner.downButton.setEnabled(false);

		}
	}
}
