package com.fenvevo.dba;

import com.fenvevo.anywhere.LoginRegister;
import com.fenvevo.dba.data.HostInfo;
import com.fenvevo.dba.util.DBAConnection;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The main frame with the local database connected under its navigator root, the schema TREE_TEST the tests
 * work in, and a timer that answers the modal confirmations the way a user would.
 */
class LocalDatabaseTree {
	/**
	 * Every use quotes this name, because PostgreSQL folds unquoted names to lower case.
	 */
	static final String SCHEMA = "TREE_TEST";

	static DBAMainFrame frame;
	static DBAConnection dbac;
	static DefaultMutableTreeNode hostNode;

	private static final String host = System.getProperty("oscar.test.host", "localhost");
	private static final String port = System.getProperty("oscar.test.port", "5432");
	private static final String password = System.getProperty("oscar.test.password", "szoscar55");

	/** text typed into a confirmation that asks for the object's name (DropTableDialog) */
	static String typedName;

	/**
	 * It is synchronized and runs only once per JVM, because several test classes call it.
	 */
	static synchronized void open() throws Exception {
		if (frame != null) {
			return;
		}
		// This is set before the frame is built, so the run gets a new empty folder.
		System.setProperty("oscar.dba.home", Files.createTempDirectory("treedba").toString());
		SwingUtilities.invokeAndWait(() -> frame = new DBAMainFrame());
		LoginRegister lr = new LoginRegister(host, port, "SYSTEM", "SYSDBA", password);
		dbac = new DBAConnection(lr);
		HostInfo hostInfo = new HostInfo(lr);
		hostInfo.setConnection(dbac);
		hostInfo.getHostInfo();
		hostNode = new DefaultMutableTreeNode(hostInfo);
		DefaultTreeModel model = (DefaultTreeModel) frame.getTree().getModel();
		((DefaultMutableTreeNode) model.getRoot()).add(hostNode);
		// The reload makes the tree show the host node that was just added.
		model.reload();
		// This Swing timer fires on the event thread every 200 ms and is never stopped. It also
		// runs while a modal dialog blocks a click.
		new Timer(200, e -> answerDialogs()).start();
	}

	/** the fixture schema: a table with three rows and a trigger, and a second empty table */
	static void createSchema() throws Exception {
		// The schema is dropped with CASCADE first, which also removes the function and the
		// trigger, so every run starts from the same three rows.
		sql("DROP SCHEMA IF EXISTS \"" + SCHEMA + "\" CASCADE",
				"CREATE SCHEMA \"" + SCHEMA + "\"",
				"CREATE TABLE \"" + SCHEMA + "\".\"ORDERS\" (\"ID\" INT)",
				"INSERT INTO \"" + SCHEMA + "\".\"ORDERS\" VALUES (1), (2), (3)",
				"CREATE TABLE \"" + SCHEMA + "\".\"ITEMS\" (\"ID\" INT)",
				"CREATE FUNCTION \"" + SCHEMA + "\".\"STAMP\"() RETURNS trigger LANGUAGE plpgsql AS 'BEGIN RETURN NEW; END'",
				"CREATE TRIGGER \"ORDERS_STAMP\" BEFORE INSERT ON \"" + SCHEMA + "\".\"ORDERS\""
						+ " FOR EACH ROW EXECUTE PROCEDURE \"" + SCHEMA + "\".\"STAMP\"()");
	}

	/** the schema's folder node of the given kind (TableInfo, ShemaTriggerInfo, ...) after the tree has loaded it */
	static DefaultMutableTreeNode folder(Class<?> kind) throws Exception {
		return folder(SCHEMA, kind);
	}

	/** the folder node of the given kind under the named schema, after the tree has loaded the schema */
	static DefaultMutableTreeNode folder(String schemaName, Class<?> kind) throws Exception {
		DefaultMutableTreeNode[] found = new DefaultMutableTreeNode[1];
		SwingUtilities.invokeAndWait(() -> {
			// The host node is initialised again on each call, and the schema is looked up under
			// its first child.
			DBAFrameUtil.initHostInfoNode(hostNode, dbac);
			DefaultMutableTreeNode schema = child((DefaultMutableTreeNode) hostNode.getChildAt(0), schemaName);
			DBAFrameUtil.refreshSchemaDataNode(dbac, schema);
			for (int i = 0; i < schema.getChildCount(); i++) {
				DefaultMutableTreeNode folder = (DefaultMutableTreeNode) schema.getChildAt(i);
				// The loop does not break, so when several folders match, the last one wins.
				if (kind.isInstance(folder.getUserObject())) {
					found[0] = folder;
				}
			}
			((DefaultTreeModel) frame.getTree().getModel()).reload();
		});
		if (found[0] == null) {
			throw new AssertionError("no " + kind.getSimpleName() + " folder under " + schemaName);
		}
		return found[0];
	}

	static DefaultMutableTreeNode child(DefaultMutableTreeNode parent, String name) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i).toString().equals(name)) {
				return (DefaultMutableTreeNode) parent.getChildAt(i);
			}
		}
		throw new AssertionError(name + " not under " + parent);
	}

	/** selects the node as the right click does and runs the popup item it offers */
	static void click(DefaultMutableTreeNode node, int popupType, AbstractButton item) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame.getTree().setSelectionPath(new TreePath(node.getPath()));
			// The popup of that type is asked for first, as a right click would, and then its item
			// is clicked.
			PopupMenuMngr.getPopupMenu(popupType);
			// A modal dialog opened by the item keeps this invokeAndWait, and so the test thread,
			// waiting until the timer answers it.
			item.doClick();
		});
	}

	static void sql(String... statements) throws Exception {
		// Each call opens its own connection, and JDBC connections auto-commit by default, so the
		// program sees the change at once.
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://" + host + ":" + port + "/SYSTEM", "SYSDBA", password);
				Statement s = c.createStatement()) {
			for (String statement : statements) {
				s.execute(statement);
			}
		}
	}

	static String value(String query) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://" + host + ":" + port + "/SYSTEM", "SYSDBA", password);
				Statement s = c.createStatement(); ResultSet r = s.executeQuery(query)) {
			// This returns the first column of the first row, or null when there are no rows or
			// the value is SQL NULL.
			return r.next() ? r.getString(1) : null;
		}
	}

	/** runs the task on the event thread, as the user's actions run, and gives its result or its exception */
	static <T> T onEdt(Callable<T> task) throws Exception {
		// These lists carry the result and the exception out of the lambda.
		List<T> result = new ArrayList<T>();
		List<Exception> error = new ArrayList<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.add(task.call());
			} catch (Exception e) {
				error.add(e);
			}
		});
		if (!error.isEmpty()) {
			throw error.get(0);
		}
		return result.get(0);
	}

	/** modal dialogs seen showing at the previous tick: they are answered once they are up, not while being shown */
	private static final Set<Window> seen = Collections.newSetFromMap(new WeakHashMap<Window, Boolean>());

	private static void answerDialogs() {
		for (Window window : Window.getWindows()) {
			// seen.add is true the first time a dialog shows, so a dialog is answered one tick
			// later, at least 200 ms after it is up. The weak map lets closed dialogs be
			// collected.
			if (!(window instanceof JDialog) || !window.isShowing() || !((JDialog) window).isModal() || seen.add(window)) {
				continue;
			}
			JOptionPane pane = (JOptionPane) find(window, JOptionPane.class);
			if (window instanceof DropTableDialog && typedName != null) {
				((JTextField) find(window, JTextField.class)).setText(typedName);
				// The name is cleared so that only one DropTableDialog receives it.
				typedName = null;
				button(window, "ok").doClick();
			} else if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
				// its first button with a text: OK, Yes
				button(pane, null).doClick();
			}
		}
	}

	/** the button with that action command, or with any text when the command is null */
	static AbstractButton button(Container container, String command) {
		for (Component c : container.getComponents()) {
			// With a null command, the first button with any text matches. The search is
			// depth-first, so the first match in component order wins.
			if (c instanceof AbstractButton && (command == null ? ((AbstractButton) c).getText().length() > 0
					: command.equals(((AbstractButton) c).getActionCommand()))) {
				return (AbstractButton) c;
			}
			if (c instanceof Container && button((Container) c, command) != null) {
				return button((Container) c, command);
			}
		}
		return null;
	}

	/** the first component of that kind under the container */
	static Component find(Container container, Class<?> kind) {
		for (Component c : container.getComponents()) {
			if (kind.isInstance(c)) {
				return c;
			}
			if (c instanceof Container && find((Container) c, kind) != null) {
				return find((Container) c, kind);
			}
		}
		return null;
	}
}
