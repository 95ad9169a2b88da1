/*
 * Selects the host's recycle bin node in SecurityJobsTest's shared frame and checks the panel that
 * the selection puts on the right. The panel must be a ListObjectFlashPanel whose first check box
 * is off and whose table has as many rows as a direct count of V_SYS_RECYCLEBIN.
 */
package com.fenvevo.dba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvevo.dba.data.ObjectFlashInfo;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The recycle bin node of the local database, which has neither a recycle bin nor its ENABLE_RECYCLEBIN parameter.
 */
class RecycleBinJobsTest {

	@BeforeAll
	static void open() throws Exception {
		SecurityJobsTest.openFrame();
	}

	@Test
	void selectingTheRecycleBinListsItsObjectsWithTheBinShownOff() throws Exception {
		DefaultMutableTreeNode bin = null;
		for (int i = 0; i < SecurityJobsTest.hostNode.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) SecurityJobsTest.hostNode.getChildAt(i);
			if (node.getUserObject() instanceof ObjectFlashInfo) {
				bin = node;
			}
		}
		// A final copy for the lambda. If there is no ObjectFlashInfo child, it is null and the
		// selection fails inside onEdt.
		DefaultMutableTreeNode selected = bin;
		Component panel = LocalDatabaseTree.onEdt(() -> {
			SecurityJobsTest.frame.getTree().setSelectionPath(new TreePath(selected.getPath()));
			// Read in the same event-thread task, right after the selection.
			return DBAMainFrame.rightContentPanel.getComponent(0);
		});
		assertTrue(panel instanceof ListObjectFlashPanel, panel.toString());
		assertFalse(checkBox((Container) panel).isSelected());
		// count(*) comes back as text, so the row count is compared as a string.
		assertEquals(LocalDatabaseTree.value("SELECT count(*) FROM INFO_SCHEM.V_SYS_RECYCLEBIN"),
				String.valueOf(ListObjectFlashPanel.checkTable.getRowCount()));
	}

	private static JCheckBox checkBox(Container container) {
		for (Component c : container.getComponents()) {
			if (c instanceof JCheckBox) {
				return (JCheckBox) c;
			}
			if (c instanceof Container && checkBox((Container) c) != null) {
				return checkBox((Container) c);
			}
		}
		return null;
	}
}
