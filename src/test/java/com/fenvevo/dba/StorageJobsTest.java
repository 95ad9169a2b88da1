/*
 * Checks the storage screens of the navigator on the tree that LocalDatabaseTree provides. storage
 * rebuilds the host node's children and loads its storage folder to find the folder of a given
 * node type. select selects a node and reports the class of the panel that lands in the right
 * content panel. open clears ObjectJobsSchema.errors once, and each job is then expected to leave
 * it empty. The STORE_TS tablespace is made by one test and dropped in drop, whether or not that
 * test's own drop worked.
 */
package com.fenvevo.dba;

import static com.fenvevo.dba.LocalDatabaseTree.child;
import static com.fenvevo.dba.LocalDatabaseTree.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenvevo.dba.data.DBATreeNodeData;
import com.fenvevo.dba.data.StorageData;

import java.awt.Component;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The storage screens of the navigator (tablespaces, data files, log groups) and dropping a tablespace.
 */
class StorageJobsTest {
	private static final String TABLESPACE = "STORE_TS";

	@BeforeAll
	static void open() throws Exception {
		ObjectJobsSchema.open();
		ObjectJobsSchema.errors.clear();
	}

	@AfterAll
	static void drop() throws Exception {
		LocalDatabaseTree.sql("DROP TABLESPACE IF EXISTS \"" + TABLESPACE + "\"");
	}

	/** the storage folder of that node type (109 tablespaces, 103 data files, 105 log groups), loaded as the navigator does */
	private static DefaultMutableTreeNode storage(int nodeType) throws Exception {
		DefaultMutableTreeNode[] found = new DefaultMutableTreeNode[1];
		// Runs on the event thread because the tree nodes are rebuilt here; the one-element array
		// carries the folder out.
		SwingUtilities.invokeAndWait(() -> {
			// initHostInfoNode and refreshStorageDataNode run again on every call before the
			// search.
			DBAFrameUtil.initHostInfoNode(LocalDatabaseTree.hostNode, LocalDatabaseTree.dbac);
			for (int i = 0; i < LocalDatabaseTree.hostNode.getChildCount(); i++) {
				DefaultMutableTreeNode storage = (DefaultMutableTreeNode) LocalDatabaseTree.hostNode.getChildAt(i);
				if (storage.getUserObject() instanceof StorageData) {
					DBAFrameUtil.refreshStorageDataNode(storage);
					for (int j = 0; j < storage.getChildCount(); j++) {
						DefaultMutableTreeNode folder = (DefaultMutableTreeNode) storage.getChildAt(j);
						// If several folders have the type, the last match is kept.
						if (((DBATreeNodeData) folder.getUserObject()).getNodeType() == nodeType) {
							found[0] = folder;
						}
					}
				}
			}
		});
		return found[0];
	}

	/** the panel that selecting the node shows */
	private static Class<?> select(Object node) throws Exception {
		Component[] shown = new Component[1];
		SwingUtilities.invokeAndWait(() -> {
			// The selection is set on the event thread, and in the same task the first component
			// of the right panel is read as the panel the selection produced.
			LocalDatabaseTree.frame.getTree().setSelectionPath(new TreePath(((DefaultMutableTreeNode) node).getPath()));
			shown[0] = DBAMainFrame.rightContentPanel.getComponent(0);
		});
		return shown[0].getClass();
	}

	@Test
	void theDataFileAndLogGroupScreensShowTheServersFiles() throws Exception {
		DefaultMutableTreeNode dataFiles = storage(103);
		assertEquals(DataFileInfoPanel.class, select(dataFiles));
		// Each folder's own screen is checked, then the screen of its first child.
		assertEquals(DataFileDataPanel.class, select(dataFiles.getFirstChild()));
		DefaultMutableTreeNode logGroups = storage(105);
		assertEquals(LogFileInfoPanel.class, select(logGroups));
		assertEquals(LogFileDataPanel.class, select(logGroups.getFirstChild()));
		assertEquals("[]", ObjectJobsSchema.errors.toString());
	}

	@Test
	void anEmptyTablespaceIsShownAndDropped() throws Exception {
		// allow_in_place_tablespaces with an empty LOCATION makes the tablespace inside the data
		// directory, so no directory has to exist on the server host.
		LocalDatabaseTree.sql("SET allow_in_place_tablespaces = true", "CREATE TABLESPACE \"" + TABLESPACE + "\" LOCATION ''");
		DefaultMutableTreeNode tablespace = child(storage(109), TABLESPACE);
		assertEquals(TableSpaceDataPanel.class, select(tablespace));
		// The delete item works on the tablespace selected just above; value returns null once the
		// catalog has no row for it.
		SwingUtilities.invokeAndWait(ObjectMenuMngr.deletePopupMenuItem::doClick);
		assertEquals("[]", ObjectJobsSchema.errors.toString());
		assertNull(value("SELECT spcname FROM pg_tablespace WHERE spcname = '" + TABLESPACE + "'"));
	}
}
