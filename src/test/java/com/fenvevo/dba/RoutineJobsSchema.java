package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.param.environment.ConnectOscarParam;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The schema ROUTINE_TEST of the local database's tree (LocalDatabaseTree), worked in by the schema, routine, trigger and
 * index jobs, and a timer that does what a user does in the dialogs a job opens: the expected dialog gets the
 * test's hands, an error message is noted, and any message or question not expected is closed (a no).
 */
class RoutineJobsSchema {
	static final String SCHEMA = "ROUTINE_TEST";

	/** texts of the error dialogs closed since the schema was made */
	static final List<String> errors = new CopyOnWriteArrayList<>();

	private static final Map<Class<?>, Consumer<Window>> expected = new ConcurrentHashMap<>();

	private static Timer timer;

	static synchronized void create(String... statements) throws Exception {
		LocalDatabaseTree.open();
		if (timer == null) {
			// what connecting through the login dialog leaves on the frame
			LocalDatabaseTree.frame.setParam(new ConnectOscarParam(System.getProperty("oscar.test.host", "localhost"),
					Integer.valueOf(System.getProperty("oscar.test.port", "5432")), "SYSTEM", null, 0, "SYSDBA",
					System.getProperty("oscar.test.password", "szoscar55"), null, null));
			timer = new Timer(100, e -> answer());
			timer.start();
		}
		errors.clear();
		expected.clear();
		drop();
		LocalDatabaseTree.sql("CREATE SCHEMA \"" + SCHEMA + "\"");
		LocalDatabaseTree.sql(statements);
	}

	static void drop() throws Exception {
		LocalDatabaseTree.sql("DROP SCHEMA IF EXISTS \"" + SCHEMA + "\" CASCADE");
	}

	/** the next showing dialog of that kind is handed to the action */
	@SuppressWarnings("unchecked")
	static <T extends Window> void when(Class<T> kind, Consumer<T> action) {
		expected.put(kind, (Consumer<Window>) action);
	}

	/** the schemas' folder under the host, loaded afresh */
	static DefaultMutableTreeNode schemas() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			DBAFrameUtil.initHostInfoNode(LocalDatabaseTree.hostNode, LocalDatabaseTree.dbac);
			((DefaultTreeModel) LocalDatabaseTree.frame.getTree().getModel()).reload();
		});
		return (DefaultMutableTreeNode) LocalDatabaseTree.hostNode.getChildAt(0);
	}

	/** the schema's folder node of the given kind, its objects loaded */
	static DefaultMutableTreeNode folder(Class<?> kind) throws Exception {
		return LocalDatabaseTree.folder(SCHEMA, kind);
	}

	/** selects the node as a click on it does, which puts its panel on the right */
	static void select(DefaultMutableTreeNode node) throws Exception {
		SwingUtilities.invokeAndWait(() -> LocalDatabaseTree.frame.getTree().setSelectionPath(new TreePath(node.getPath())));
	}

	/** opens the folder as a click on its handle does, which loads its objects afresh */
	static DefaultMutableTreeNode expand(DefaultMutableTreeNode folder) throws Exception {
		SwingUtilities.invokeAndWait(() -> LocalDatabaseTree.frame.getTree().expandPath(new TreePath(folder.getPath())));
		return folder;
	}

	/** a field of the dialog or panel the user sees on screen */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, Class<?> declaring, String name) {
		try {
			Field field = declaring.getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** ticks the privilege of the grantee's row in an object's privilege dialog, applies and closes it */
	static void grant(Window dialog, String grantee) {
		try {
			JTable table = (JTable) LocalDatabaseTree.find(dialog, JTable.class);
			for (int i = 0; i < table.getRowCount(); i++) {
				if (grantee.equals(String.valueOf(table.getValueAt(i, 1)))) {
					table.changeSelection(i, 2, false, false);
				}
			}
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
			RoutineJobsSchema.<AbstractButton>field(dialog, ContentViewPane.class, "applyButton").doClick();
		} finally {
			dialog.dispose();
		}
	}

	private static String texts(Container container) {
		StringBuilder sb = new StringBuilder();
		for (Component c : container.getComponents()) {
			if (c instanceof JLabel) {
				sb.append(((JLabel) c).getText()).append(' ');
			} else if (c instanceof JTextComponent) {
				sb.append(((JTextComponent) c).getText()).append(' ');
			}
			if (c instanceof Container) {
				sb.append(texts((Container) c));
			}
		}
		return sb.toString();
	}

	private static void answer() {
		for (Window window : Window.getWindows()) {
			if (!window.isShowing()) {
				continue;
			}
			for (Map.Entry<Class<?>, Consumer<Window>> entry : expected.entrySet()) {
				if (entry.getKey().isInstance(window) && expected.remove(entry.getKey()) != null) {
					// later, so a dialog the action opens does not hold up this timer
					SwingUtilities.invokeLater(() -> entry.getValue().accept(window));
					return;
				}
			}
			if (window instanceof ErrorDialog) {
				JOptionPane pane = (JOptionPane) LocalDatabaseTree.find(window, JOptionPane.class);
				if (pane != null && pane.getMessageType() == JOptionPane.ERROR_MESSAGE) {
					errors.add(texts(window).trim());
				}
				window.dispose();
			}
		}
	}
}
