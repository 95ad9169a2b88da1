/*
 * Drives the running program from the test thread the way a user would. start runs DBA.main;
 * register and connect open Navigator menu dialogs through clickLater, find them with showing,
 * fill them in and press their buttons inside invokeAndWait, then poll with waitFor until the
 * dialogs close. The tree is read and selected through the frame's tree model, and sql reaches the
 * database over its own JDBC connection. start must run before the menu, tree and stop methods,
 * since they read the frame it stores.
 */
package com.fenvevo.dba;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvevo.anywhere.LoginDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.dba.data.HostInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

/**
 * Drives the program as a user does: DBA.main, the menus, and the modal dialogs they open (each opened
 * from the event queue without waiting, then found, filled in and answered from the test thread).
 */
class MainFrameDriver {
	static final String host = System.getProperty("oscar.test.host", "localhost");
	static final String port = System.getProperty("oscar.test.port", "5432");
	static final String password = System.getProperty("oscar.test.password", "szoscar55");

	static DBAMainFrame frame;

	/** DBA.main with the settings home in a new temporary folder */
	static DBAMainFrame start() throws Exception {
		// A fresh settings home on each run, so nothing saved by an earlier run is there to load.
		System.setProperty("oscar.dba.home", Files.createTempDirectory("shelldba").toString());
		DBA.main(new String[0]);
		frame = DBA.getMainFrame();
		return frame;
	}

	/**
	 * Does nothing if start never ran, and disconnects before disposing of the frame.
	 */
	static void stop() throws Exception {
		if (frame != null) {
			SwingUtilities.invokeAndWait(() -> {
				frame.disconnect();
				frame.dispose();
			});
		}
	}

	static DefaultMutableTreeNode root() {
		return (DefaultMutableTreeNode) frame.getTree().getModel().getRoot();
	}

	/** Navigator › Register Server; answers the new server's node */
	static DefaultMutableTreeNode register(String database) throws Exception {
		// The new server is expected as the last child: with three servers before, it is read from
		// index 3.
		int before = root().getChildCount();
		clickLater(menuItem("DBA_MENU_NAVIGATOR", "DBA_MENU_NEWSERVER"));
		ServerDialog dialog = showing(ServerDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			// Components come in depth-first order, and the first three text fields are taken as
			// host, port and database.
			List<JTextField> fields = components(dialog, JTextField.class);
			fields.get(0).setText(host);
			fields.get(1).setText(port);
			fields.get(2).setText(database);
			button(dialog, UniverLanguage.getString("DBA_SERVERDIALOG_14")).doClick();
		});
		waitFor(() -> !dialog.isShowing());
		assertTrue(root().getChildCount() == before + 1, "not registered");
		return (DefaultMutableTreeNode) root().getChildAt(before);
	}

	/** selects the server and logs in as SYSDBA through Navigator › Connect */
	static HostInfo connect(DefaultMutableTreeNode hostNode) throws Exception {
		select(hostNode);
		clickLater(menuItem("DBA_MENU_NAVIGATOR", "DBA_MENU_CONNECT"));
		LoginDialog login = showing(LoginDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			// The default button submits the dialog as Enter would.
			components(login, JPasswordField.class).get(0).setText(password);
			login.getRootPane().getDefaultButton().doClick();
		});
		waitFor(() -> !login.isShowing());
		HostInfo hostInfo = (HostInfo) hostNode.getUserObject();
		assertTrue(hostInfo.isConnected(), "not connected");
		return hostInfo;
	}

	static JMenuItem menuItem(String menuKey, String itemKey) {
		JMenuBar bar = frame.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu menu = bar.getMenu(i);
			if (menu.getText().equals(UniverLanguage.getString(menuKey))) {
				for (int j = 0; j < menu.getItemCount(); j++) {
					JMenuItem item = menu.getItem(j);
					// getItem gives null for separators, hence the check; both texts are compared
					// in the current language.
					if (item != null && item.getText().equals(UniverLanguage.getString(itemKey))) {
						return item;
					}
				}
			}
		}
		throw new AssertionError(itemKey + " not in menu " + menuKey);
	}

	/** the item may open a modal dialog: click it from the event queue without waiting */
	static void clickLater(AbstractButton item) {
		// doClick on a disabled item fires nothing, so this fails at once instead of timing out
		// later.
		assertTrue(item.isEnabled(), item.getText() + " is disabled");
		// A modal dialog's setVisible blocks until the dialog closes, so invokeAndWait here would
		// hold the test thread.
		SwingUtilities.invokeLater(item::doClick);
	}

	static void select(DefaultMutableTreeNode node) throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.getTree().setSelectionPath(new TreePath(node.getPath())));
	}

	@SuppressWarnings("unchecked")
	static <T extends Window> T showing(Class<T> kind) throws Exception {
		Window[] found = new Window[1];
		// Polls every window, and if several of the kind are showing, the last one listed wins.
		// The cast holds because only instances of kind are stored.
		waitFor(() -> {
			for (Window window : Window.getWindows()) {
				if (kind.isInstance(window) && window.isShowing()) {
					found[0] = window;
				}
			}
			return found[0] != null;
		});
		return (T) found[0];
	}

	/** the message of the option pane now showing, answered with the given option (JOptionPane.YES_OPTION ...) */
	static String answer(int option) throws Exception {
		JOptionPane[] pane = new JOptionPane[1];
		waitFor(() -> {
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && !components(window, JOptionPane.class).isEmpty()) {
					pane[0] = components(window, JOptionPane.class).get(0);
				}
			}
			return pane[0] != null;
		});
		String message = text(pane[0]);
		// Setting the value closes the pane's dialog as pressing that option's button would; the
		// wait then confirms the pane is gone.
		SwingUtilities.invokeAndWait(() -> pane[0].setValue(Integer.valueOf(option)));
		waitFor(() -> !pane[0].isShowing());
		return message;
	}

	/** the text the pane's labels and text areas show */
	static String text(Container container) {
		// Starts with the pane's message when it is a plain String, then adds each label's and
		// text component's text, each followed by a newline.
		StringBuilder text = new StringBuilder(container instanceof JOptionPane && ((JOptionPane) container).getMessage() instanceof String
				? (String) ((JOptionPane) container).getMessage() : "");
		for (JLabel label : components(container, JLabel.class)) {
			text.append(label.getText()).append('\n');
		}
		for (JTextComponent area : components(container, JTextComponent.class)) {
			text.append(area.getText()).append('\n');
		}
		return text.toString();
	}

	static void waitFor(BooleanSupplier condition) throws Exception {
		// At most 200 tries 100 ms apart, about 20 seconds.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		// Lets events already queued finish before the final check, which fails the test on
		// timeout.
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(condition.getAsBoolean(), "timed out");
	}

	static <T> List<T> components(Container container, Class<T> kind) {
		List<T> found = new ArrayList<T>();
		for (Component c : container.getComponents()) {
			if (kind.isInstance(c)) {
				found.add(kind.cast(c));
			}
			if (c instanceof Container) {
				// A matching container is added before its descendants, and nested matches are
				// collected too.
				found.addAll(components((Container) c, kind));
			}
		}
		return found;
	}

	static AbstractButton button(Container container, String text) {
		for (AbstractButton b : components(container, AbstractButton.class)) {
			// Throws instead of returning null, so a missing button fails with its text named.
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	static DefaultMutableTreeNode child(DefaultMutableTreeNode parent, String name) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			// Matches on the node's toString, which for a DefaultMutableTreeNode is its user
			// object's text.
			if (parent.getChildAt(i).toString().equals(name)) {
				return (DefaultMutableTreeNode) parent.getChildAt(i);
			}
		}
		throw new AssertionError(name + " not under " + parent);
	}

	/** the child whose user object is of the given kind */
	static DefaultMutableTreeNode folder(DefaultMutableTreeNode parent, Class<?> kind) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (kind.isInstance(((DefaultMutableTreeNode) parent.getChildAt(i)).getUserObject())) {
				return (DefaultMutableTreeNode) parent.getChildAt(i);
			}
		}
		throw new AssertionError(kind.getSimpleName() + " not under " + parent);
	}

	static void sql(String... statements) throws Exception {
		// Opens a new connection per call to the SYSTEM database as SYSDBA, separate from the
		// frame's. Statements run in order, an exception stops the rest, and try-with-resources
		// closes the connection.
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://" + host + ":" + port + "/SYSTEM", "SYSDBA", password);
				Statement s = c.createStatement()) {
			for (String statement : statements) {
				s.execute(statement);
			}
		}
	}
}
