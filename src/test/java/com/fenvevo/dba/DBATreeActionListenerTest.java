/*
 * Runs popup-menu commands of the navigator tree on a PostgreSQL schema that LocalDatabaseTree
 * opens once for the class and creates again before each test: dropping one table or several,
 * clearing, switching a trigger off and on, analyzing, and clearing a table already dropped behind
 * the tree. The assertions expect the schema to hold the tables ITEMS and ORDERS, with a trigger
 * ORDERS_STAMP on ORDERS. Each outcome is read back from the catalog with value().
 */
package com.fenvevo.dba;

import static com.fenvevo.dba.LocalDatabaseTree.SCHEMA;
import static com.fenvevo.dba.LocalDatabaseTree.child;
import static com.fenvevo.dba.LocalDatabaseTree.click;
import static com.fenvevo.dba.LocalDatabaseTree.folder;
import static com.fenvevo.dba.LocalDatabaseTree.sql;
import static com.fenvevo.dba.LocalDatabaseTree.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.dba.data.TableInfo;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Commands of the navigator's popup menu on objects of the local database.
 */
class DBATreeActionListenerTest {

	@BeforeAll
	static void open() throws Exception {
		LocalDatabaseTree.open();
	}

	@BeforeEach
	void schema() throws Exception {
		LocalDatabaseTree.createSchema();
	}

	/**
	 * Reloads the tables folder from the database before looking up the child, so the node matches
	 * the schema made for this test.
	 */
	private DefaultMutableTreeNode table(String name) throws Exception {
		DefaultMutableTreeNode tables = folder(TableInfo.class);
		DBAFrameUtil.refreshTableInfoTreeNode(LocalDatabaseTree.dbac, tables);
		return child(tables, name);
	}

	@Test
	void dropListsTheTablesTriggerAmongTheCascadedObjectsAndRemovesTheTableOnceItsNameIsTyped() throws Exception {
		DefaultMutableTreeNode orders = table("ORDERS");
		List<String> confirmations = new CopyOnWriteArrayList<String>();
		// Sees every window event in the process; each ErrorDialog that opens has its texts noted
		// and is answered yes on a later turn of the event thread.
		AWTEventListener noter = event -> {
			if (event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof ErrorDialog) {
				ErrorDialog confirmation = (ErrorDialog) event.getSource();
				confirmations.add(ObjectJobsSchema.texts(confirmation));
				// the timer that typed the name is held by this dialog: the cascade is confirmed here
				SwingUtilities.invokeLater(() -> ((JOptionPane) confirmation.getContentPane()).setValue(JOptionPane.YES_OPTION));
			}
		};
		// Added only around the click and removed in finally, so later tests get no automatic yes.
		Toolkit.getDefaultToolkit().addAWTEventListener(noter, AWTEvent.WINDOW_EVENT_MASK);
		try {
			// The name the drop asks for, typed in lower case while the table is ORDERS.
			LocalDatabaseTree.typedName = "orders";
			click(orders, 70, PopupMenuMngr.deletePopupMenuItem);
		} finally {
			Toolkit.getDefaultToolkit().removeAWTEventListener(noter);
		}
		// The cascade question must name the trigger with its schema, spaced exactly as shown.
		assertTrue(confirmations.toString().contains("TRIGGER  " + SCHEMA + ".ORDERS_STAMP"), confirmations.toString());
		// to_regclass gives NULL once no such relation exists.
		assertNull(value("SELECT to_regclass('\"" + SCHEMA + "\".\"ORDERS\"')"));
		// ORDERS is gone and ITEMS is left, so one table remains.
		assertEquals("1", value("SELECT count(*) FROM pg_tables WHERE schemaname = '" + SCHEMA + "'"));
	}

	@Test
	void droppingSeveralSelectedTablesRemovesThemOnceTheirNamesAreTypedCommaSeparated() throws Exception {
		DefaultMutableTreeNode tables = folder(TableInfo.class);
		DBAFrameUtil.refreshTableInfoTreeNode(LocalDatabaseTree.dbac, tables);
		// Rows 0 and 1 of this list are ITEMS and ORDERS; the int array selects both, and the
		// typed text names both, separated by a comma.
		DefaultTableModel list = new DefaultTableModel(new Object[][] { { "ITEMS" }, { "ORDERS" } }, new Object[] { "NAME" });
		LocalDatabaseTree.typedName = "items,orders";
		LocalDatabaseTree.onEdt(() -> new DropTableDialog(LocalDatabaseTree.frame, LocalDatabaseTree.dbac,
				(TableInfo) tables.getUserObject(), new int[] { 0, 1 }, true, list));
		// Both tables are dropped, so the schema holds none.
		assertEquals("0", value("SELECT count(*) FROM pg_tables WHERE schemaname = '" + SCHEMA + "'"));
	}

	@Test
	void clearDeletesEveryRowOfTheTable() throws Exception {
		click(table("ORDERS"), 70, PopupMenuMngr.clearDataItem);
		assertEquals("0", value("SELECT count(*) FROM \"" + SCHEMA + "\".\"ORDERS\""));
		// The rows are gone but the table itself still exists.
		assertNotNull(value("SELECT to_regclass('\"" + SCHEMA + "\".\"ORDERS\"')"));
	}

	@Test
	void disableAndEnableTriggerSwitchTheTriggerOfItsTable() throws Exception {
		DefaultMutableTreeNode orders = table("ORDERS");
		// Loads the table's child folders, among them the trigger folder that firstTriggerFolder
		// looks for.
		DBAFrameUtil.refreshTableDataNode(LocalDatabaseTree.dbac, orders);
		DefaultMutableTreeNode trigger = child(child(orders, firstTriggerFolder(orders)), "ORDERS_STAMP");
		String state = "SELECT tgenabled FROM pg_trigger WHERE tgname = 'ORDERS_STAMP'";

		click(trigger, 94, PopupMenuMngr.disableTriggerItem);
		// In pg_trigger, tgenabled D means disabled and O means enabled in the default origin
		// mode.
		assertEquals("D", value(state));
		click(trigger, 94, PopupMenuMngr.enableTriggerItem);
		assertEquals("O", value(state));
	}

	@Test
	void analyzeGathersTheTableStatistics() throws Exception {
		click(table("ORDERS"), 70, PopupMenuMngr.analyzeTableItem);
		// last_analyze stays NULL until the table has been analyzed.
		assertNotNull(value("SELECT last_analyze FROM pg_stat_user_tables WHERE schemaname = '" + SCHEMA
				+ "' AND relname = 'ORDERS'"));
	}

	@Test
	void aTableDroppedBehindTheTreeLeavesTheListInsteadOfBeingCleared() throws Exception {
		DefaultMutableTreeNode tables = folder(TableInfo.class);
		DBAFrameUtil.refreshTableInfoTreeNode(LocalDatabaseTree.dbac, tables);
		DefaultMutableTreeNode items = child(tables, "ITEMS");
		// Selects ITEMS in the tree, as a user would before opening its menu.
		SwingUtilities.invokeAndWait(() -> LocalDatabaseTree.frame.getTree().setSelectionPath(new TreePath(items.getPath())));
		// Dropped with plain SQL, so the tree still holds a node for ITEMS.
		sql("DROP TABLE \"" + SCHEMA + "\".\"ITEMS\"");

		click(items, 70, PopupMenuMngr.clearDataItem);
		// Instead of failing, the clear takes the stale ITEMS node out of the folder and leaves
		// only ORDERS.
		assertEquals(1, tables.getChildCount());
		assertEquals("ORDERS", tables.getChildAt(0).toString());
	}

	/**
	 * Returns the label of the first child whose user object is a TriggerInfo, so child() can find
	 * that folder by name; if there is none, the AssertionError fails the test.
	 */
	private static String firstTriggerFolder(DefaultMutableTreeNode table) {
		for (int i = 0; i < table.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) table.getChildAt(i);
			if (child.getUserObject() instanceof com.fenvevo.dba.data.TriggerInfo) {
				return child.toString();
			}
		}
		throw new AssertionError("no trigger folder under " + table);
	}
}
