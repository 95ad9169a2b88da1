/*
 * Handles the grant arrow of the privilege tab in RoleInfoPanelModify. For each privilege selected
 * in owner.grantList, it builds an 11-column row for the tree node in owner.selectedNode. The row
 * is appended to owner.dataModel unless an existing row matches on columns 0, 1, 4, 5 and 8:
 * privilege, schema, relation, column and relation type. After an insert, matching rows are
 * dropped from owner.vGrantTable. Finally the list selection is cleared and priv_downBtn is
 * disabled.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.ListModel;

class RoleInfoPanelModifyGrantPrivilegeListener implements ActionListener {
	final RoleInfoPanelModify owner;

	RoleInfoPanelModifyGrantPrivilegeListener(RoleInfoPanelModify roleInfoPanelModify) {
		owner = roleInfoPanelModify;
	}

	public void actionPerformed(ActionEvent e) {
		ListModel grantModel = owner.grantList.getModel();
		int[] selIndices = owner.grantList.getSelectedIndices();
		Vector v = owner.dataModel.getDataVector();
		
		if (selIndices != null) {
			for (int i = 0; i < selIndices.length; i++) {
				String selected = grantModel.getElementAt(selIndices[i])
						.toString();
				Object[] item = new Object[11];
				// owner.selectedNode must be set and must carry a PrivilegeTreeNodeData user
				// object, or this cast fails.
				PrivilegeTreeNodeData selNodeUserObj = (PrivilegeTreeNodeData) owner.selectedNode
						.getUserObject();
				boolean canInsert = true;
				item[0] = selected;  //privilege type
				item[1] = selNodeUserObj.getSchemaName(); //schemaName
				// Relation T with column C gives the getTypeDef prefix plus "T.C"; an empty column
				// gives the prefix plus "T".
				item[2] = owner.getTypeDef(selNodeUserObj.getNodeType()) //targetName
						+ selNodeUserObj.getRelationName()
						+ (selNodeUserObj.getColumnName().equals("") ? "" : "."
								+ selNodeUserObj.getColumnName());
				item[3] = new Boolean(false);
				item[4] = selNodeUserObj.getRelationName(); //relationName
				item[5] = selNodeUserObj.getColumnName(); //columnName
				item[6] = new Boolean(false);
				item[7] = "1";
				item[8] = owner.getTypeType(selNodeUserObj.getNodeType()); //relationType		
				item[9] = "";		
				item[10] = selNodeUserObj.getParamName(); //paramName

				// Decide whether current grant item can be inserted into the
				// data model
				for (int k = 0; k < v.size(); k++) {
					// A duplicate shows one error naming the privilege and stops the scan. That
					// privilege is skipped, but the rest of the selection is still processed.
					Vector rowVec = (Vector) v.elementAt(k);
					if (rowVec.get(0).equals(item[0])
							&& rowVec.get(1).equals(item[1])
							&& rowVec.get(4).equals(item[4])
							&& rowVec.get(5).equals(item[5])
							&& rowVec.get(8).equals(item[8])) {
						canInsert = false;
						ErrorDialog err = new ErrorDialog(
                                owner.mainframe,
                                UniverLanguage
										.getString("DBA_ROLEINFOPANELMODIFY_289")
										+ selected
										+ UniverLanguage
												.getString("DBA_ROLEINFOPANELMODIFY_290"),
								UniverLanguage.getString("ERROR"),
								JOptionPane.ERROR_MESSAGE);
						err.showDialog();
						break;
					}
				}
				// Insert current grant item
				if (canInsert) {
					owner.dataModel.addRow(item);

					// Remove this item from revoke table and the
					// corresponding table;
					for (int p = owner.vGrantTable.size() - 1; p >= 0; p--) {
						Vector rowVec = (Vector) owner.vGrantTable.elementAt(p);
						if (rowVec.get(0).equals(item[0])
								&& rowVec.get(1).equals(item[1])
								&& rowVec.get(4).equals(item[4])
								&& rowVec.get(5).equals(item[5])
								&& rowVec.get(8).equals(item[8])) {
							owner.vGrantTable.removeElementAt(p);

						} else {
							owner.vGrantList.add(item);
						}
					}

				}

			}
			owner.grantList.clearSelection();
			owner.grantTable.repaint();
			owner.priv_downBtn.setEnabled(false);
		}

	}
}
