/*
 * Checks that a ListObjectPanel built on the TREE_TEST table folder shows one column per title of
 * the folder's TableInfo and one row per table. The first test loads the folder's children before
 * building the panel. The second builds the panel first, on the event thread as a tree selection
 * does, and loads the children afterwards.
 */
package com.fenvevo.dba;

import static com.fenvevo.dba.LocalDatabaseTree.dbac;
import static com.fenvevo.dba.LocalDatabaseTree.folder;
import static com.fenvevo.dba.LocalDatabaseTree.frame;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenvevo.dba.data.TableInfo;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The object list of a folder node of the local database.
 */
class ListObjectPanelTest {

	@BeforeAll
	static void open() throws Exception {
		LocalDatabaseTree.open();
		// Recreated on every class run, so the table folder holds exactly ORDERS and ITEMS.
		LocalDatabaseTree.createSchema();
	}

	@Test
	void listsEveryObjectOfTheFolderUnderTheFolderTitles() throws Exception {
		DefaultMutableTreeNode tables = folder(TableInfo.class);
		DBAFrameUtil.refreshTableInfoTreeNode(dbac, tables);
		ListObjectPanel panel = new ListObjectPanel(frame, dbac, tables);

		String[] titles = ((TableInfo) tables.getUserObject()).getTitles();
		assertEquals(titles.length, panel.table.getColumnCount());
		assertEquals(titles[1], panel.table.getColumnName(1));
		assertEquals(2, panel.table.getRowCount());
		// Row 0 is ITEMS, even though createSchema makes ORDERS first.
		assertEquals("ITEMS", panel.table.getValueAt(0, 0));
		assertEquals("ORDERS", panel.table.getValueAt(1, 0));
	}

	@Test
	void showsTheObjectsTheTreeAddsAfterThePanelIsBuilt() throws Exception {
		DefaultMutableTreeNode tables = folder(TableInfo.class);
		ListObjectPanel[] panel = new ListObjectPanel[1];
		// the selection listener builds the panel first and loads the folder's children after it
		SwingUtilities.invokeAndWait(() -> {
			panel[0] = new ListObjectPanel(frame, dbac, tables);
			DBAFrameUtil.refreshTableInfoTreeNode(dbac, tables);
		});
		// Returns only after every event queued during the block above has run, so work posted
		// then lands before the asserts.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(2, panel[0].table.getRowCount());
		assertEquals("ORDERS", panel[0].table.getValueAt(1, 0));
	}
}
