/*
 * Fills a privilege tree on its own thread when a node is first expanded, querying the catalog
 * through the given connection and adding nodes under that node's existing children. A level-1
 * node gets schema-qualified relations under each child, and a level-2 node gets column names
 * under each child. The tree is then refreshed on the Swing event thread.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.DBAGlobal;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

class GetObjectInfoThread extends Thread {

	/**
	 * Static, so it is shared by all instances: each constructor sets it true and each run that
	 * does its work clears it, while a run starting with it false does nothing.
	 */
	public static boolean keepon = false;
	JTree tree;
	DefaultMutableTreeNode currentNode;
	DBAConnection conn;

	public GetObjectInfoThread(JTree tree, DefaultMutableTreeNode currentNode,
			DBAConnection conn) {
		this.tree = tree;
		this.currentNode = currentNode;
		this.conn = conn;
		keepon = true;
	}

	public void run() {
		if (!keepon) {
			return;
		}

		PrivilegeTreeData data = (PrivilegeTreeData) currentNode.getUserObject();
		if (data.getExpanded()) {
			return;
		}
		// Marking the node expanded before querying makes a later run on the same node return at
		// once instead of adding duplicate children.
		data.setExpanded(true);

		int level = data.getLevel();
		if (level == 1) {
			// type nodes
			conn.getConnectionRegister();
			data.getName();
			int child_count = currentNode.getChildCount();
			for (int i = 0; i < child_count; ++i) {
				DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) currentNode
						.getChildAt(i);

				// The first child (i == 0) gets relations of kind 'r' and every later child gets
				// kind 'v'; each row (oid, schema, name) becomes a level-3 node.
				String sql = "SELECT C.OID, N.nspname, C.RELNAME FROM INFO_SCHEM.V_SYS_CLASS C "
						+ ", INFO_SCHEM.V_SYS_NAMESPACE N WHERE C.RELKIND = '"
						+ (i == 0 ? "r" : "v")
						+ "' AND C."
						+ "RELNAMESPACE"
						+ " = N."
						+ "OID"
						+ " AND "
						+ DBAGlobal.CLAUSE_N_NONSYSTEMSCHEMA + ";";

				// If the query throws, result stays empty, so after the error is shown this child
				// just gets no nodes.
				Vector<?> result = new Vector<Object>();
				try {
					result = conn.executeQuery(sql);
				} catch (Exception e) {
					DBAMainFrame.showErrorDialog(e);
					UniverOptionPane.printDebugMessage(e);
				}

				for (int j = 0; j < result.size(); ++j) {
					PrivilegeTreeData d = new PrivilegeTreeData(false,
							3, ((Vector<?>) result.get(j)).get(1)
									.toString(), ((Vector<?>) result.get(j)).get(2)
									.toString(), ((Vector<?>) result.get(j)).get(0)
									.toString());

					childNode.add(new DefaultMutableTreeNode(d));
				}
			}

		}
		if (level == 2) {
			conn.getConnectionRegister();
			((PrivilegeTreeData) ((DefaultMutableTreeNode) currentNode
					.getParent()).getUserObject()).getName();
			int child_count = currentNode.getChildCount();
			for (int i = 0; i < child_count; ++i) {
				DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) currentNode
						.getChildAt(i);
				PrivilegeTreeData d = (PrivilegeTreeData) childNode
						.getUserObject();

				// Uses the child's stored oid; only columns with positive number that are not
				// dropped become level-4 nodes carrying just a name.
				String sql = "SELECT ATTNAME FROM INFO_SCHEM.SYS_ATTRIBUTE as a  WHERE a.ATTRELID = "
						+ d.getOid()
						+ " AND a."
						+ "ATTNUM"
						+ "> 0 AND a."
						+ "ATTISDROPPED" + " = 'false';";

				Vector<?> result = new Vector<Object>();
				try {
					result = conn.executeQuery(sql);
				} catch (Exception e) {
					DBAMainFrame.showErrorDialog(e);
					UniverOptionPane.printDebugMessage(e);
				}

				for (int j = 0; j < result.size(); ++j) {
					PrivilegeTreeData c1 = new PrivilegeTreeData(false,
							4, "", ((Vector<?>) result.get(j))
									.get(0).toString(), "");

					childNode.add(new DefaultMutableTreeNode(c1));
				}
			}

		}

		// refresh the tree display
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Runs through invokeLater because this code runs off the event dispatch thread.
				tree.updateUI();
				tree.repaint();
			}
		});

		keepon = false;
	}

}
