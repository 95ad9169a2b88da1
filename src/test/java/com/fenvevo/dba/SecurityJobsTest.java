/*
 * Drives the navigator frame against a live database to check user and role jobs end to end. A
 * one-time setup clears leftover roles and the schema, then creates the fixture users, schema and
 * table over plain JDBC. It then builds the frame with a host node wired to a DBAConnection and
 * starts a Swing timer that answers modal dialogs. Each test sets the name a create dialog should
 * receive, clicks a popup item or panel button on the event thread, then checks the recorded
 * dialog texts with assertShown and the catalog with SQL. The frame, connection, host node and
 * shown list are static and shared by all tests, so shown must be cleared before an action whose
 * dialogs are counted.
 */
package com.fenvevo.dba;

import static com.fenvevo.dba.LocalDatabaseTree.button;
import static com.fenvevo.dba.LocalDatabaseTree.child;
import static com.fenvevo.dba.LocalDatabaseTree.find;
import static com.fenvevo.dba.LocalDatabaseTree.onEdt;
import static com.fenvevo.dba.LocalDatabaseTree.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.LoginRegister;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.dba.data.DBATreeNodeData;
import com.fenvevo.dba.data.HostInfo;
import com.fenvevo.dba.data.RoleInfo;
import com.fenvevo.dba.data.UserInfo;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.param.environment.ConnectOscarParam;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Users and roles as the navigator handles them: the create dialogs opened from the popup menu, the role
 * panel's members and object privileges, dropping from the popup menu, on the local database.
 */
class SecurityJobsTest {

	/**
	 * Connection settings come from system properties, falling back to a local server; the same
	 * values feed both the JDBC helper sql and the frame's login.
	 */
	private static final String host = System.getProperty("oscar.test.host", "localhost");
	private static final String port = System.getProperty("oscar.test.port", "5432");
	private static final String password = System.getProperty("oscar.test.password", "szoscar55");
	private static final String SCHEMA = "SEC_SEC";
	/** the role panel's message after applying */
	private static final String SAVED = UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_313") + "SEC_R1"
			+ UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_314");
	/**
	 * Every role a test may leave behind, including SEC_U1 and SEC_R1 made through the dialogs, so
	 * dropObjects can remove them before and after the run.
	 */
	private static final String[] ROLES = {"SEC_U1", "SEC_U2", "SEC_U0", "SEC_R1", "SEC_R0"};

	/**
	 * Built once by openFrame and shared by all tests, along with the connection and the host node
	 * the tree shows.
	 */
	static DBAMainFrame frame;
	static DBAConnection dbac;
	static DefaultMutableTreeNode hostNode;
	/**
	 * Fires every 200 ms on the event thread; a modal dialog keeps dispatching events, so its
	 * ticks still run while a click is blocked inside a dialog.
	 */
	private static Timer answerer;
	/** the texts of the message and error dialogs shown */
	static final List<String> shown = new ArrayList<String>();
	/** what the create dialogs are filled with when they open */
	private static String newUser;
	/**
	 * Like newUser, reset to null once a dialog has been filled, so later timer ticks leave that
	 * dialog alone.
	 */
	private static String newRole;

	@BeforeAll
	static void open() throws Exception {
		// Dropping first clears leftovers, so the CREATE statements below do not fail on existing
		// objects; DROP failures are ignored by sql.
		dropObjects();
		// SEC_U0 comes first, so the user made through the dialog is not the third user, which may not be dropped
		sql("CREATE USER \"SEC_U0\"", "CREATE USER \"SEC_U2\"", "CREATE SCHEMA \"" + SCHEMA + "\"",
				"CREATE TABLE \"" + SCHEMA + "\".\"T\" (\"A\" INT, \"B\" TEXT)");
		openFrame();
	}

	@AfterAll
	static void close() throws Exception {
		dropObjects();
	}

	static void openFrame() throws Exception {
		// The method is not private, so this guard keeps a second call from building another frame
		// and another timer.
		if (frame != null) {
			return;
		}
		// The home directory property is set before the frame is constructed, pointing at a fresh
		// temp directory.
		System.setProperty("oscar.dba.home", Files.createTempDirectory("secdba").toString());
		// Swing components are built on the event thread; invokeAndWait blocks until frame is
		// assigned, so the lines below can use it.
		SwingUtilities.invokeAndWait(() -> frame = new DBAMainFrame());
		LoginRegister lr = new LoginRegister(host, port, "SYSTEM", "SYSDBA", password);
		dbac = new DBAConnection(lr);
		// as the login does (DBAFrameUtil.showConnectionDialog)
		frame.setParam(new ConnectOscarParam(host, Integer.valueOf(port), "SYSTEM", null, lr.getLoginType(), "SYSDBA",
				password, null, null));
		HostInfo hostInfo = new HostInfo(lr);
		hostInfo.setConnection(dbac);
		// Loads the host's details over the connection before the node is put in the tree.
		hostInfo.getHostInfo();
		hostNode = new DefaultMutableTreeNode(hostInfo);
		// The host node is added under the tree's root and filled with its folders on the event
		// thread; reload then makes the model announce the new structure.
		onEdt(() -> {
			DefaultTreeModel model = (DefaultTreeModel) frame.getTree().getModel();
			((DefaultMutableTreeNode) model.getRoot()).add(hostNode);
			DBAFrameUtil.initHostInfoNode(hostNode, dbac);
			model.reload();
			return null;
		});
		// Started only once the frame is up, so its ticks find the dialogs the tests open.
		answerer = new Timer(200, e -> answerDialogs());
		answerer.start();
	}

	private static void dropObjects() throws Exception {
		// CASCADE takes the fixture table along with the schema, including a table handed to
		// SEC_U1.
		sql("DROP SCHEMA IF EXISTS \"" + SCHEMA + "\" CASCADE");
		for (String role : ROLES) {
			// DROP OWNED BY clears objects and privileges a role holds, which would otherwise make
			// DROP ROLE fail; for a role that does not exist both statements fail quietly.
			sql("DROP OWNED BY \"" + role + "\"", "DROP ROLE \"" + role + "\"");
		}
		// Removes rows of this table whose usesysid matches no role left in pg_roles, so entries
		// for the dropped roles go as well.
		sql("DELETE FROM info_schem.sys_pwdchange WHERE usesysid NOT IN (SELECT oid FROM pg_roles)");
	}

	@Test
	void aUserCreatedFromTheNavigatorLogsInAndIsDroppedWithWhatItOwns() throws Exception {
		// group walks the host node's tree, so it finds the users folder only because
		// initHostInfoNode filled it.
		DefaultMutableTreeNode users = group(UserInfo.class);
		shown.clear();
		// Read by answerDialogs when the create dialog opens; the lowercase name lets the login
		// below check the case conversion.
		newUser = "sec_u1";
		click(users, 22, PopupMenuMngr.createPopupItem);
		// No arguments: no error or message dialog may have been recorded since shown was cleared.
		assertShown();
		// the name is taken in upper case; the password as typed
		DriverManager.getConnection(url(), "SEC_U1", "sec'pw").close();
		assertTrue(DBAMainFrame.rightContentPanel.getComponent(0) instanceof ListObjectPanel);

		// An owned table and a granted privilege give the drop something to clear beyond the role
		// itself.
		sql("CREATE TABLE \"" + SCHEMA + "\".\"OWNED\" (\"C\" INT)",
				"ALTER TABLE \"" + SCHEMA + "\".\"OWNED\" OWNER TO \"SEC_U1\"",
				"GRANT SELECT ON \"" + SCHEMA + "\".\"T\" TO \"SEC_U1\"");
		// Refreshes the users folder so a node for SEC_U1 exists for child to find.
		onEdt(() -> {
			DBAFrameUtil.refreshUserInfoTreeNode(dbac, users);
			return null;
		});
		click(child(users, "SEC_U1"), 32, PopupMenuMngr.deletePopupMenuItem);
		assertShown();
		// Both the role and the table it owned must be gone after the popup drop.
		assertNull(value("SELECT rolname FROM pg_roles WHERE rolname = 'SEC_U1'"));
		assertNull(value("SELECT to_regclass('\"" + SCHEMA + "\".\"OWNED\"')"));
	}

	@Test
	void aRoleGetsItsMembersAndObjectPrivilegesFromTheRolePanel() throws Exception {
		DefaultMutableTreeNode roles = group(RoleInfo.class);
		shown.clear();
		// answerDialogs also puts SEC_U2 into the dialog's member list, which members checks right
		// after.
		newRole = "SEC_R1";
		click(roles, 21, PopupMenuMngr.createPopupItem);
		assertShown();
		assertEquals("SEC_U2", members());

		onEdt(() -> {
			DBAFrameUtil.refreshRoleInfoTreeNode(dbac, roles);
			return null;
		});
		DefaultMutableTreeNode role = child(roles, "SEC_R1");
		// selecting the role shows its panel
		RoleInfoPanelModify panel = onEdt(() -> {
			frame.getTree().setSelectionPath(new TreePath(role.getPath()));
			return (RoleInfoPanelModify) DBAMainFrame.rightContentPanel.getComponent(0);
		});

		// members: SEC_U0 in, SEC_U2 out (GRANT ROLE ... TO USER, REVOKE ROLE ... FROM USER)
		onEdt(() -> {
			// Index 1 is the members tab; each list needs a selection and a mouse release before
			// its arrow button acts. downButton moves SEC_U0 into the granted list, upButton moves
			// SEC_U2 out, and one apply sends both changes.
			panel.tabbedPane.setSelectedIndex(1);
			panel.availRoleList.setSelectedValue("SEC_U0", false);
			release(panel.availRoleList);
			panel.downButton.doClick();
			panel.grantRoleList.setSelectedValue("SEC_U2", false);
			release(panel.grantRoleList);
			panel.upButton.doClick();
			panel.jbApply.doClick();
			return null;
		});
		assertShown(SAVED);
		// Only SEC_U0 is left as a member of SEC_R1.
		assertEquals("SEC_U0", members());
		assertEquals(Arrays.asList("SEC_U0"), listed(panel.grantRoleList.getModel()), "the list shows the members after applying");

		// object privileges: SELECT on the table granted to the role, then taken back
		onEdt(() -> {
			// Index 2 is the object privilege tab; the table is picked in objectTree, SELECT in
			// grantList, and priv_downBtn moves it into grantTable before applying.
			panel.tabbedPane.setSelectedIndex(2);
			select(panel.objectTree, SCHEMA, "T");
			panel.grantList.setSelectedValue("SELECT", false);
			release(panel.grantList);
			panel.priv_downBtn.doClick();
			panel.jbApply.doClick();
			return null;
		});
		assertShown(SAVED);
		assertEquals("t", value("SELECT has_table_privilege('SEC_R1', '\"" + SCHEMA + "\".\"T\"', 'SELECT')"));
		onEdt(() -> {
			// grantTable holds exactly the row for the SELECT just granted, so row 0 is the one
			// taken back.
			assertEquals(1, panel.grantTable.getRowCount());
			panel.grantTable.setRowSelectionInterval(0, 0);
			release(panel.grantTable);
			panel.priv_upBtn.doClick();
			panel.jbApply.doClick();
			return null;
		});
		assertShown(SAVED);
		assertEquals("f", value("SELECT has_table_privilege('SEC_R1', '\"" + SCHEMA + "\".\"T\"', 'SELECT')"));

		// The role's node, found before the applies, is still the one the popup drops.
		click(role, 31, PopupMenuMngr.deletePopupMenuItem);
		assertShown();
		assertNull(value("SELECT rolname FROM pg_roles WHERE rolname = 'SEC_R1'"));
	}

	@Test
	void selectingAUserListsItsRolesOnTheRolesTab() throws Exception {
		// The role and the membership are made in SQL, so the panel's list must come from the
		// catalog.
		sql("CREATE ROLE \"SEC_R0\"", "GRANT \"SEC_R0\" TO \"SEC_U0\"");
		// user refreshes the users folder before selecting, so SEC_U0's node reflects this grant.
		UserInfoPanelModify panel = user("SEC_U0");
		onEdt(() -> {
			// Index 1 is the roles tab.
			panel.tabbedPane.setSelectedIndex(1);
			return null;
		});
		assertEquals(Arrays.asList("SEC_R0"), listed(panel.grantRoleList.getModel()));
	}

	@Test
	void aPasswordChangedOnTheUserPanelIsListedInThePasswordHistory() throws Exception {
		UserInfoPanelModify panel = user("SEC_U2");
		// Earlier tests may have left texts, so the list is emptied before the apply.
		shown.clear();
		onEdt(() -> {
			panel.passwordText.setText("new-pw");
			panel.confirmText.setText("new-pw");
			panel.jbApply.doClick();
			return null;
		});
		// The apply's success message, naming the user, is the only dialog expected.
		assertShown(UniverLanguage.getString("DBA_USERINFOPANELMODIFY_17") + "SEC_U2" + UniverLanguage.getString("DBA_USERINFOPANELMODIFY_18"));
		// The password history node is a sibling of the users folder, found under their common
		// parent.
		DefaultMutableTreeNode usersAndRoles = (DefaultMutableTreeNode) group(UserInfo.class).getParent();
		JTable table = onEdt(() -> {
			for (int i = 0; i < usersAndRoles.getChildCount(); i++) {
				Object data = ((DefaultMutableTreeNode) usersAndRoles.getChildAt(i)).getUserObject();
				// The child whose node data reports type 112 is selected; the table then found in
				// the right panel is read as the history.
				if (data instanceof DBATreeNodeData && ((DBATreeNodeData) data).getNodeType() == 112) {
					frame.getTree().setSelectionPath(new TreePath(((DefaultMutableTreeNode) usersAndRoles.getChildAt(i)).getPath()));
				}
			}
			return (JTable) find(DBAMainFrame.rightContentPanel, JTable.class);
		});
		// The newest change is expected as the last row, with the user's name in column 0.
		assertEquals("SEC_U2", table.getValueAt(table.getRowCount() - 1, 0));
	}

	@Test
	void removeOnTheSortedPrivilegePanelTakesOffThePrivilegeOfTheSelectedRow() throws Exception {
		// INSERT is granted in SQL so the panel loads it as a grant already held.
		sql("GRANT INSERT ON \"" + SCHEMA + "\".\"T\" TO \"SEC_U0\"");
		// Built directly for SEC_U0, outside the navigator.
		PrivilegePanel panel = onEdt(() -> new PrivilegePanel(frame, dbac, "SEC_U0", "U"));
		JTable table = onEdt(() -> {
			select((JTree) find(panel, JTree.class), SCHEMA, "T");
			JList<?> privileges = (JList<?>) find(panel, JList.class);
			// Each privilege is selected in the list and added with APPEND, leaving three rows:
			// INSERT from the database, UPDATE and SELECT.
			for (String privilege : new String[]{"UPDATE", "SELECT"}) {
				privileges.setSelectedValue(privilege, false);
				button(panel, "APPEND").doClick();
			}
			JTable grants = (JTable) find(panel, JTable.class);
			// a click on the privilege column's header sorts the rows by it
			grants.getTableHeader().dispatchEvent(new MouseEvent(grants.getTableHeader(), MouseEvent.MOUSE_CLICKED,
					0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
			// Sorted ascending the rows read INSERT, SELECT, UPDATE, so row 1 of the view is
			// SELECT; removing it checks that REMOVE acts on the row selected in the sorted view.
			assertEquals("SELECT", grants.getValueAt(1, 0));
			grants.changeSelection(1, 0, false, false);
			button(panel, "REMOVE").doClick();
			// the privilege the user holds in the database
			grants.changeSelection(0, 0, false, false);
			button(panel, "REMOVE").doClick();
			return grants;
		});
		// After both removals only UPDATE is left.
		assertEquals(1, table.getRowCount());
		assertEquals("UPDATE", table.getValueAt(0, 0));
	}

	/** the user's panel, shown by selecting the user in the navigator */
	private static UserInfoPanelModify user(String name) throws Exception {
		// The folder is looked up off the event thread; the refresh and the selection then run on
		// it.
		DefaultMutableTreeNode users = group(UserInfo.class);
		return onEdt(() -> {
			DBAFrameUtil.refreshUserInfoTreeNode(dbac, users);
			frame.getTree().setSelectionPath(new TreePath(child(users, name).getPath()));
			// Selecting a user node is expected to put its UserInfoPanelModify first in the right
			// panel.
			return (UserInfoPanelModify) DBAMainFrame.rightContentPanel.getComponent(0);
		});
	}

	/** the users and roles folder of the given kind */
	private static DefaultMutableTreeNode group(Class<?> kind) {
		// Only the host node's grandchildren are searched; the first whose user object is of the
		// given class is returned.
		for (int i = 0; i < hostNode.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) hostNode.getChildAt(i);
			for (int j = 0; j < node.getChildCount(); j++) {
				if (kind.isInstance(((DefaultMutableTreeNode) node.getChildAt(j)).getUserObject())) {
					return (DefaultMutableTreeNode) node.getChildAt(j);
				}
			}
		}
		// Fails the test instead of returning null when the folder is missing.
		throw new AssertionError(kind + " not under " + hostNode);
	}

	/** selects the node as the right click does and runs the popup item it offers */
	static void click(DefaultMutableTreeNode node, int popupType, AbstractButton item) throws Exception {
		onEdt(() -> {
			// The node is selected first, as a right click would; getPopupMenu is asked for the
			// menu of the given type before its item is clicked.
			frame.getTree().setSelectionPath(new TreePath(node.getPath()));
			PopupMenuMngr.getPopupMenu(popupType);
			item.doClick();
			return null;
		});
	}

	/** the privilege panel's tree: the table of the schema, its tables folder opened as the user does */
	private static void select(JTree tree, String schema, String table) {
		// The schema is a direct child of the tree's root; among its children only the folder with
		// node type 60 is opened, and the table is selected inside it.
		DefaultMutableTreeNode schemaNode = child((DefaultMutableTreeNode) tree.getModel().getRoot(), schema);
		for (int i = 0; i < schemaNode.getChildCount(); i++) {
			DefaultMutableTreeNode folder = (DefaultMutableTreeNode) schemaNode.getChildAt(i);
			if (((PrivilegeTreeNodeData) folder.getUserObject()).getNodeType() == 60) {
				// Expanding before the lookup opens the folder as the user would, so its table
				// nodes are in place for child.
				tree.expandPath(new TreePath(folder.getPath()));
				tree.setSelectionPath(new TreePath(child(folder, table).getPath()));
			}
		}
	}

	/** the mouse button let go over a list or table, which enables the arrow buttons */
	private static void release(JComponent component) {
		// A single release at (1, 1) with a click count of one.
		component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 1, 1, 1, false));
	}

	/**
	 * Copies the model's elements in order so they can be compared with a List.
	 */
	private static List<Object> listed(ListModel model) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < model.getSize(); i++) {
			items.add(model.getElementAt(i));
		}
		return items;
	}

	/** the dialogs shown since the last look are these */
	private static void assertShown(String... texts) {
		// Compares a copy of shown, order and count included; clearing afterwards means the next
		// check sees only dialogs that appear later.
		assertEquals(Arrays.asList(texts), new ArrayList<String>(shown));
		shown.clear();
	}

	private static String members() throws Exception {
		// Member names are sorted before joining, so the result is stable, for example SEC_U0
		// alone or SEC_U0,SEC_U2.
		return value("SELECT string_agg(u.rolname, ',' ORDER BY u.rolname) FROM pg_auth_members m"
				+ " JOIN pg_roles u ON u.oid = m.member JOIN pg_roles r ON r.oid = m.roleid WHERE r.rolname = 'SEC_R1'");
	}

	/** fills the create dialogs, answers confirmations with their first button, notes and closes error dialogs */
	private static void answerDialogs() {
		// Runs on the event thread at each timer tick and walks every window, handling only modal
		// dialogs that are showing.
		for (Window window : Window.getWindows()) {
			if (!(window instanceof JDialog) || !window.isShowing() || !((JDialog) window).isModal()) {
				continue;
			}
			// A create dialog is filled only while its name is pending; clearing the name before
			// clicking OK keeps a later tick from filling it again.
			if (window instanceof CreateUserDialog && newUser != null) {
				UserInfoPanelCreate panel = (UserInfoPanelCreate) find(window, UserInfoPanelCreate.class);
				panel.userNameText.setText(newUser);
				// The password holds a single quote, so the login in the user test also checks it
				// is passed through intact.
				panel.passwordText.setText("sec'pw");
				panel.confirmText.setText("sec'pw");
				newUser = null;
				button(window, "OK").doClick();
			} else if (window instanceof CreateRoleDialog && newRole != null) {
				RoleInfoPanelCreate panel = (RoleInfoPanelCreate) find(window, RoleInfoPanelCreate.class);
				panel.roleNameText.setText(newRole);
				// SEC_U2 is the member the role test expects right after creation.
				panel.grantUserList.setListData(new Object[]{"SEC_U2"});
				newRole = null;
				button(window, "OK").doClick();
			} else if (window instanceof ErrorDialog) {
				shown.add(texts(window).trim());
				window.dispose();
			} else if (find(window, JOptionPane.class) != null) {
				JOptionPane pane = (JOptionPane) find(window, JOptionPane.class);
				// Only a pane not yet answered is clicked, so a tick that comes before the pane
				// closes does not click it twice.
				if (pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
					((AbstractButton) find(pane, AbstractButton.class)).doClick();
				}
			}
		}
	}

	private static String texts(Container container) {
		StringBuilder text = new StringBuilder();
		// Depth first: labels with text and text components each add their text and a space; other
		// containers are searched in turn.
		for (Component c : container.getComponents()) {
			if (c instanceof JLabel && ((JLabel) c).getText() != null) {
				text.append(((JLabel) c).getText()).append(' ');
			} else if (c instanceof JTextComponent) {
				text.append(((JTextComponent) c).getText()).append(' ');
			} else if (c instanceof Container) {
				text.append(texts((Container) c));
			}
		}
		return text.toString();
	}

	private static String url() {
		// The database is named SYSTEM, the same one the frame logs into.
		return "jdbc:postgresql://" + host + ":" + port + "/SYSTEM";
	}

	private static void sql(String... statements) throws Exception {
		// Each call opens its own connection as SYSDBA and closes it when done.
		try (Connection c = DriverManager.getConnection(url(), "SYSDBA", password);
				Statement st = c.createStatement()) {
			for (String statement : statements) {
				try {
					st.execute(statement);
				} catch (Exception e) {
					// Failed DROP statements are ignored so cleanup goes on past missing objects;
					// any other failure ends the call, skipping the statements after it.
					if (!statement.startsWith("DROP")) {
						throw e;
					}
				}
			}
		}
	}
}
