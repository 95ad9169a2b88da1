package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The local database's tree (LocalDatabaseTree) with the schema OBJ_TEST, and a timer that does what a user does in
 * the dialogs a job opens: the expected dialog gets the test's hands, the text of each error dialog is noted
 * (LocalDatabaseTree answers the message boxes).
 */
class ObjectJobsSchema {
	static final String SCHEMA = "OBJ_TEST";

	/** texts of the error dialogs opened since the schema was made */
	static final List<String> errors = new CopyOnWriteArrayList<>();

	private static final Map<Class<?>, Consumer<Window>> expected = new ConcurrentHashMap<>();

	private static Timer timer;

	static synchronized void open() throws Exception {
		LocalDatabaseTree.open();
		// open is called by each test class, but the timer and the listener are added only once.
		if (timer == null) {
			timer = new Timer(150, e -> answer());
			timer.start();
			// The text is noted when the dialog opens, before the timer may dispose it.
			Toolkit.getDefaultToolkit().addAWTEventListener(event -> {
				if (event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof ErrorDialog) {
					errors.add(texts((ErrorDialog) event.getSource()));
				}
			}, AWTEvent.WINDOW_EVENT_MASK);
		}
	}

	static void create(String... statements) throws Exception {
		// Each new schema starts with no noted errors and no pending actions from earlier tests.
		errors.clear();
		expected.clear();
		LocalDatabaseTree.sql("DROP SCHEMA IF EXISTS \"" + SCHEMA + "\" CASCADE", "CREATE SCHEMA \"" + SCHEMA + "\"");
		LocalDatabaseTree.sql(statements);
	}

	static void drop() throws Exception {
		LocalDatabaseTree.sql("DROP SCHEMA IF EXISTS \"" + SCHEMA + "\" CASCADE");
	}

	/** the next showing dialog of that kind is handed to the action */
	@SuppressWarnings("unchecked")
	static <T extends Window> void when(Class<T> kind, Consumer<T> action) {
		// Only one action is kept per kind; a second call before the dialog shows replaces the
		// first.
		expected.put(kind, (Consumer<Window>) action);
	}

	/** the schema's folder node of the given kind after the tree has loaded the schema */
	static DefaultMutableTreeNode folder(Class<?> kind) throws Exception {
		return LocalDatabaseTree.folder(SCHEMA, kind);
	}

	/** every text shown by labels and text components under the container */
	static String texts(Container container) {
		StringBuilder sb = new StringBuilder();
		for (Component c : container.getComponents()) {
			if (c instanceof javax.swing.JLabel) {
				sb.append(((javax.swing.JLabel) c).getText()).append('\n');
			} else if (c instanceof JTextComponent) {
				sb.append(((JTextComponent) c).getText()).append('\n');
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
				// Removing the entry first makes the action run once, even though the dialog is
				// still showing at the next tick.
				if (entry.getKey().isInstance(window) && expected.remove(entry.getKey()) != null) {
					// later, so a dialog the action opens does not hold up this timer
					SwingUtilities.invokeLater(() -> entry.getValue().accept(window));
					// At most one action starts per tick.
					return;
				}
			}
			// Only error dialogs whose text has already been noted are closed, so no error text is
			// lost.
			if (window instanceof ErrorDialog && errors.contains(texts(window))) {
				window.dispose();
			}
		}
	}
}
