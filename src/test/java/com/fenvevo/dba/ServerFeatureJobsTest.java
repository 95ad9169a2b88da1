/*
 * Drives server features through a running main frame from MainFrameDriver. Setup makes a schema
 * with a table DOCS, then registers and connects a host node. Each test selects a node, fills a
 * dialog, clicks with clickLater, and hands answer the option that closes the next option pane;
 * the text answer returns is searched for the server's error. Where the server lacks the called
 * function or syntax, the error text shows what statement the program sent.
 */
package com.fenvevo.dba;

import static com.fenvevo.dba.MainFrameDriver.answer;
import static com.fenvevo.dba.MainFrameDriver.button;
import static com.fenvevo.dba.MainFrameDriver.clickLater;
import static com.fenvevo.dba.MainFrameDriver.components;
import static com.fenvevo.dba.MainFrameDriver.connect;
import static com.fenvevo.dba.MainFrameDriver.menuItem;
import static com.fenvevo.dba.MainFrameDriver.port;
import static com.fenvevo.dba.MainFrameDriver.register;
import static com.fenvevo.dba.MainFrameDriver.select;
import static com.fenvevo.dba.MainFrameDriver.showing;
import static com.fenvevo.dba.MainFrameDriver.sql;
import static com.fenvevo.dba.MainFrameDriver.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.dba.data.DBATreeNodeData;
import com.fenvevo.dba.data.DBLink;
import com.fenvevo.dba.data.FullIndexInfo;
import com.fenvevo.dba.data.SchemaData;
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.data.TableInfo;

import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Oscar server's features the product settings offer: access rules, full-text indexes, distributed views over
 * DBLINK(...) and replication, each reached from its node after connecting; what the server here has no form for
 * is refused and the program shows the server's error.
 */
class ServerFeatureJobsTest {

	/**
	 * The schema holding the DOCS table and, in one test, a view and a dblink function.
	 */
	private static final String SCHEMA = "FEATURE_TEST";

	private static DefaultMutableTreeNode hostNode;

	@BeforeAll
	static void start() throws Exception {
		// Leftovers go first so CREATE SCHEMA does not fail on a schema from an earlier run.
		dropObjects();
		sql("CREATE SCHEMA \"" + SCHEMA + "\"", "CREATE TABLE \"" + SCHEMA + "\".\"DOCS\" (\"ID\" INT, \"BODY\" TEXT)");
		MainFrameDriver.start();
		hostNode = register("SYSTEM");
		connect(hostNode);
	}

	@AfterAll
	static void stop() throws Exception {
		// The frame is stopped before the schemas are dropped.
		MainFrameDriver.stop();
		dropObjects();
	}

	private static void dropObjects() throws Exception {
		// The replication schema installed by the replication test is dropped too, with its
		// tables.
		sql("DROP SCHEMA IF EXISTS \"" + SCHEMA + "\" CASCADE", "DROP SCHEMA IF EXISTS REPLICATION CASCADE");
	}

	@Test
	void anAccessRuleForAUserIsSentAsTheServersSystemCallAndTheRefusalShown() throws Exception {
		// Selects the first node of type 501 under the host; its panel is the first
		// AccessRulePanel in the right panel.
		select(node(hostNode, data -> data instanceof DBATreeNodeData && ((DBATreeNodeData) data).getNodeType() == 501));
		AccessRulePanel panel = components(DBAMainFrame.rightContentPanel, AccessRulePanel.class).get(0);
		// Buttons are found by their localized labels, so these lookups follow the language
		// resources.
		clickLater(button(panel, UniverLanguage.getString("DBA_ACCESSRULEPANEL_0")));
		AccessRuleDialogAdd dialog = showing(AccessRuleDialogAdd.class);
		clickLater(button(dialog, UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_1")));
		AccessRuleChooseUser users = showing(AccessRuleChooseUser.class);
		// SYSDBA's row is found by column 1 and selected. A mouse release is then dispatched, as
		// at the end of a user's click, before OK.
		SwingUtilities.invokeAndWait(() -> {
			JTable table = components(users, JTable.class).get(0);
			for (int row = 0; row < table.getRowCount(); row++) {
				if ("SYSDBA".equals(table.getValueAt(row, 1))) {
					table.setRowSelectionInterval(row, row);
				}
			}
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 1, 1, 1, false));
			button(users, "OK").doClick();
			// The private fields jtf04 and jtf05 are set by reflection through
			// RoutineJobsSchema.field.
			RoutineJobsSchema.<JTextField>field(dialog, AccessRuleDialogAdd.class, "jtf04").setText("192.0.2.7");
			RoutineJobsSchema.<JTextField>field(dialog, AccessRuleDialogAdd.class, "jtf05").setText("192.0.2.8");
		});
		// The server has no sys_add_access_rule of this form, so its error quotes the argument
		// types sent: an integer and four untyped literals.
		clickLater(button(dialog, UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_12")));
		// the user's ID, no time limit, the login address and the DB link address
		assertTrue(answer(JOptionPane.OK_OPTION).contains(
				"function info_schem.sys_add_access_rule(integer, unknown, unknown, unknown, unknown) does not exist"));
	}

	@Test
	void aFullTextIndexOnATableColumnIsSentAndTheRefusalShown() throws Exception {
		DefaultMutableTreeNode table = table();
		// table() selects and loads each level, so the table's folders, including the full-text
		// one, exist by now.
		DefaultMutableTreeNode fullText = node(table, data -> data instanceof FullIndexInfo);
		select(fullText);
		// The popup for type 881 is built before its create item is clicked.
		PopupMenuMngr.getPopupMenu(881);
		clickLater(PopupMenuMngr.createPopupItem);
		CreateFullIndexDialog dialog = showing(CreateFullIndexDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			EditFullIndexPanel panel = RoutineJobsSchema.field(dialog, CreateFullIndexDialog.class, "editFullIndexPanel");
			RoutineJobsSchema.<JTextField>field(panel, EditFullIndexPanel.class, "indexNameText").setText("DOCS_BODY");
			// Leaves only BODY selected among the table's columns.
			for (int i = 0; i < panel.getColumnList().getModel().getSize(); i++) {
				SelectColumnListData column = (SelectColumnListData) panel.getColumnList().getModel().getElementAt(i);
				column.setSelected(column.getColumnName().equals("BODY"));
			}
		});
		clickLater(button(dialog, UniverLanguage.getString("DBA_CREATEINDEXDIALOG_8")));
		// The server rejects FULLTEXT, so this syntax error shows the statement reached it.
		assertTrue(answer(JOptionPane.OK_OPTION).contains("syntax error at or near \"FULLTEXT\""));
	}

	@Test
	void aDistributedViewIsSentAsAViewOverDblinkAndTheRefusalShown() throws Exception {
		// Selects the first DBLink node under the host, then builds popup 502 and clicks its
		// create item.
		select(node(hostNode, data -> data instanceof DBLink));
		PopupMenuMngr.getPopupMenu(502);
		clickLater(PopupMenuMngr.createPopupItem);
		DBLinkDialogAdd dialog = showing(DBLinkDialogAdd.class);
		SwingUtilities.invokeAndWait(() -> {
			dialog.jtf01.setText("REMOTE_DOCS");
			RoutineJobsSchema.<JComboBox<?>>field(dialog, DBLinkDialogAdd.class, "jtf02").setSelectedItem("localhost");
			RoutineJobsSchema.<JTextField>field(dialog, DBLinkDialogAdd.class, "jtf03").setText(port);
			RoutineJobsSchema.<JTextField>field(dialog, DBLinkDialogAdd.class, "jtf04").setText("SYSTEM");
			RoutineJobsSchema.<JTextField>field(dialog, DBLinkDialogAdd.class, "jtf05").setText("SYSDBA");
			// as the table chooser fills it in
			dialog.jtf07.setText("\"" + SCHEMA + "\".\"DOCS\"");
		});
		clickLater(button(dialog, UniverLanguage.getString("DBA_DBLINKDIALOGADD_9")));
		// The error shows the dblink call's argument types: the port as integer and the other
		// values as untyped literals.
		assertTrue(answer(JOptionPane.OK_OPTION).contains("function dblink(unknown, integer, unknown, unknown, unknown, unknown) does not exist"));
	}

	@Test
	void theDistributedViewsListShowsWhatEachViewsDblinkNamesAndDropsTheView() throws Exception {
		// A six-argument dblink function is made in the schema so the view over it can be created.
		// The view's call gives a host, port, database, user, a password with a doubled quote, and
		// a remote table name.
		sql("CREATE FUNCTION \"" + SCHEMA + "\".dblink(text, int, text, text, text, text) RETURNS TABLE(\"ID\" INT) LANGUAGE sql AS 'SELECT 1'",
				"CREATE VIEW \"" + SCHEMA + "\".\"REMOTE_DOCS\" AS SELECT * FROM \"" + SCHEMA
						+ "\".dblink('192.0.2.9', 2003, 'OSRDB', 'SCOTT', 'it''s', '\"S\".\"T\"')");
		// Options › Show System Objects, twice: the tree is rebuilt with the distributed views' node
		for (int i = 0; i < 2; i++) {
			// Each click asks a yes or no question, answered with YES.
			clickLater(menuItem("DBA_MENU_CONFIG", "DBA_MENU_SHOWSYSTEMOBJECT"));
			answer(JOptionPane.YES_OPTION);
		}
		// waitFor polls until the rebuilt host node has children again.
		waitFor(() -> hostNode.getChildCount() > 0);
		select(node(hostNode, data -> data instanceof DBATreeNodeData && ((DBATreeNodeData) data).getNodeType() == 502));
		// Refresh runs on the event thread so the panel's list is rebuilt before it is read.
		SwingUtilities.invokeAndWait(() -> menuItem("DBA_MENU_NAVIGATOR", "DBA_MENU_REFRESH").doClick());
		DBLinkPanel panel = (DBLinkPanel) DBAMainFrame.rightContentPanel.getComponent(0);
		JTable table = components(panel, JTable.class).get(0);
		// One row holding the view's name, then the host, port, database and user from its dblink
		// call, the remote table, and the view's qualified name. The password is not among the
		// seven columns checked.
		assertEquals(1, table.getRowCount());
		List<Object> row = Arrays.asList(table.getValueAt(0, 0), table.getValueAt(0, 1), table.getValueAt(0, 2),
				table.getValueAt(0, 3), table.getValueAt(0, 4), table.getValueAt(0, 5), table.getValueAt(0, 6));
		assertEquals(Arrays.asList("REMOTE_DOCS", "192.0.2.9", "2003", "OSRDB", "SCOTT", "\"S\".\"T\"",
				"\"" + SCHEMA + "\".\"REMOTE_DOCS\""), row);

		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
		// Delete opens a confirmation that would block the test thread, so it is run later. answer
		// says YES to it, then OK to the message after it.
		SwingUtilities.invokeLater(panel::Delete);
		answer(JOptionPane.YES_OPTION);
		answer(JOptionPane.OK_OPTION);
		// The row is gone from the panel's table once the view is dropped.
		assertEquals(0, table.getRowCount());
	}

	@Test
	void selectingReplicationInstallsItsTablesAndListsTheTablesToReplicate() throws Exception {
		// The node of type 115 under the host.
		DefaultMutableTreeNode replication = node(hostNode, data -> data instanceof DBATreeNodeData && ((DBATreeNodeData) data).getNodeType() == 115);
		// selecting it first asks whether to install the replication objects
		SwingUtilities.invokeLater(() -> MainFrameDriver.frame.getTree().setSelectionPath(new TreePath(replication.getPath())));
		// The selection blocks on the install question, so it runs through invokeLater and answer
		// says YES from the test thread.
		answer(JOptionPane.YES_OPTION);
		waitFor(() -> DBAMainFrame.rightContentPanel.getComponent(0) instanceof ReplicatePanel);
		ReplicatePanel panel = (ReplicatePanel) DBAMainFrame.rightContentPanel.getComponent(0);
		StringBuilder listed = new StringBuilder();
		// Column 0 of every table in the panel is gathered, so DOCS is found whichever table lists
		// it.
		for (JTable table : components(panel, JTable.class)) {
			for (int row = 0; row < table.getRowCount(); row++) {
				listed.append(table.getValueAt(row, 0)).append(' ');
			}
		}
		assertTrue(listed.toString().contains(SCHEMA + ".DOCS"), listed.toString());
		// The install leaves a single row of interval settings.
		assertEquals("1", LocalDatabaseTree.value("SELECT count(*) FROM replication.rep_interval_settings"));
		// the tables that refer to REP_PENDING are made beside it
		assertEquals("2", LocalDatabaseTree.value("SELECT count(*) FROM pg_tables WHERE schemaname = 'replication'"
				+ " AND tablename IN ('rep_pendingdata', 'rep_mirroredtransaction')"));
	}

	/** the schema's table node, its folders loaded as selecting them loads them */
	private static DefaultMutableTreeNode table() throws Exception {
		// Each level is selected, and waited on where needed, because a node's children load only
		// when it is selected.
		DefaultMutableTreeNode schema = node(hostNode, data -> data instanceof SchemaData && SCHEMA.equals(data.toString()));
		select(schema);
		DefaultMutableTreeNode tables = node(schema, data -> data instanceof TableInfo);
		select(tables);
		waitFor(() -> tables.getChildCount() > 0);
		DefaultMutableTreeNode table = node(tables, data -> data instanceof TableData);
		select(table);
		waitFor(() -> table.getChildCount() > 0);
		return table;
	}

	/** the first node under the given one whose data is as asked */
	private static DefaultMutableTreeNode node(DefaultMutableTreeNode parent, Predicate<Object> kind) {
		// Breadth first, so the shallowest match is returned; the parent itself is skipped. Throws
		// AssertionError when nothing matches.
		for (Enumeration<?> nodes = parent.breadthFirstEnumeration(); nodes.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
			if (node != parent && kind.test(node.getUserObject())) {
				return node;
			}
		}
		throw new AssertionError("not under " + parent);
	}
}
