/*
 * Tests the navigator's sequence jobs in the schema that ObjectJobsSchema sets up. Before each
 * test, ObjectJobsSchema.create is handed a CREATE SEQUENCE for TICKETS. Each test then drives a
 * popup item or the sequence panel and checks pg_sequences or a privilege function. Handlers given
 * to ObjectJobsSchema.when work the dialog of the named class, and ObjectJobsSchema.errors is
 * expected empty after a successful job. Private panel fields are reached by reflection through
 * text and applyButton.
 */
package com.fenvevo.dba;

import static com.fenvevo.dba.LocalDatabaseTree.child;
import static com.fenvevo.dba.LocalDatabaseTree.click;
import static com.fenvevo.dba.LocalDatabaseTree.find;
import static com.fenvevo.dba.LocalDatabaseTree.value;
import static com.fenvevo.dba.ObjectJobsSchema.SCHEMA;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvevo.dba.data.SequenceInfo;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Create, drop, query and grant a sequence from the navigator's popup menu.
 */
class SequenceJobsTest {

	@BeforeAll
	static void open() throws Exception {
		ObjectJobsSchema.open();
		// The role is dropped and made again, so a role left by an earlier run cannot make CREATE
		// fail.
		LocalDatabaseTree.sql("DROP ROLE IF EXISTS \"OBJ_READER\"", "CREATE ROLE \"OBJ_READER\" LOGIN");
	}

	@AfterAll
	static void drop() throws Exception {
		ObjectJobsSchema.drop();
		LocalDatabaseTree.sql("DROP ROLE IF EXISTS \"OBJ_READER\"");
	}

	@BeforeEach
	void schema() throws Exception {
		// Later checks assume TICKETS is the only sequence in the schema when a test starts;
		// aSequenceWithoutANameIsNotSent counts 1.
		ObjectJobsSchema.create("CREATE SEQUENCE \"" + SCHEMA + "\".\"TICKETS\"");
	}

	private DefaultMutableTreeNode sequences() throws Exception {
		DefaultMutableTreeNode folder = ObjectJobsSchema.folder(SequenceInfo.class);
		// The folder's nodes are reloaded from the server so sequences made in SQL appear.
		DBAFrameUtil.refreshSequenceInfoTreeNode(LocalDatabaseTree.dbac, folder);
		return folder;
	}

	@Test
	void createMakesTheSequenceWithTheTypedValuesAndTheDefaultCache() throws Exception {
		ObjectJobsSchema.when(CreateSequenceDialog.class, dialog -> {
			EditSequencePanel panel = (EditSequencePanel) find(dialog, EditSequencePanel.class);
			text(panel, "sequenceNameText").setText("ORDERS_SEQ");
			text(panel, "incrementText").setText("5");
			text(panel, "startText").setText("10");
			text(panel, "maxText").setText("1000");
			LocalDatabaseTree.button(dialog, "OK").doClick();
		});
		DefaultMutableTreeNode folder = sequences();
		click(folder, 63, PopupMenuMngr.createPopupItem);

		assertEquals("[]", ObjectJobsSchema.errors.toString());
		assertEquals("5 10 1000 1 0", value("SELECT increment_by || ' ' || start_value || ' ' || max_value || ' ' || cache_size"
				+ " || ' ' || cycle::int FROM pg_sequences WHERE schemaname = '" + SCHEMA + "' AND sequencename = 'ORDERS_SEQ'"));
		// child finds the new node, which shows the folder was refreshed with it.
		child(folder, "ORDERS_SEQ");
	}

	@Test
	void aSequenceWithoutANameIsNotSent() throws Exception {
		// A one-element array lets the lambda record whether the dialog stayed open after OK.
		boolean[] stayed = new boolean[1];
		ObjectJobsSchema.when(CreateSequenceDialog.class, dialog -> {
			LocalDatabaseTree.button(dialog, "OK").doClick();
			stayed[0] = dialog.isShowing();
			dialog.dispose();
		});
		click(sequences(), 63, PopupMenuMngr.createPopupItem);
		assertTrue(stayed[0]);
		// Exactly one refusal is recorded, and the schema still holds a single sequence, TICKETS.
		assertEquals(1, ObjectJobsSchema.errors.size());
		assertEquals("1", value("SELECT count(*) FROM pg_sequences WHERE schemaname = '" + SCHEMA + "'"));
	}

	@Test
	void selectingTheSequenceShowsItsSettingsAndApplyAltersIt() throws Exception {
		// nextval takes 1 first; the ALTER then sets increment 3, max 500, cache 4 and cycle,
		// which the panel must show.
		LocalDatabaseTree.sql("SELECT nextval('\"" + SCHEMA + "\".\"TICKETS\"')",
				"ALTER SEQUENCE \"" + SCHEMA + "\".\"TICKETS\" INCREMENT 3 MAXVALUE 500 CACHE 4 CYCLE");
		DefaultMutableTreeNode sequence = child(sequences(), "TICKETS");
		SwingUtilities.invokeAndWait(() -> LocalDatabaseTree.frame.getTree().setSelectionPath(new TreePath(sequence.getPath())));
		EditSequencePanel panel = (EditSequencePanel) DBAMainFrame.rightContentPanel.getComponent(0);
		assertEquals("3 500 4", text(panel, "incrementText").getText() + " " + text(panel, "maxText").getText() + " "
				+ text(panel, "cacheText").getText());

		SwingUtilities.invokeAndWait(() -> {
			JTextField increment = text(panel, "incrementText");
			increment.setText("7");
			// setText fires no key events, so the key listeners are called directly with a
			// released 7, as typing would.
			for (KeyListener listener : increment.getKeyListeners()) {
				listener.keyReleased(new KeyEvent(increment, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_7, '7'));
			}
			LocalDatabaseTree.button(panel, "APPLY").doClick();
		});
		assertEquals("[]", ObjectJobsSchema.errors.toString());
		// Only the increment changes; max, cache and cycle stay. With 1 already taken and
		// increment 7, the next value is 1 + 7 = 8.
		assertEquals("7 500 4 1", value("SELECT increment_by || ' ' || max_value || ' ' || cache_size || ' ' || cycle::int"
				+ " FROM pg_sequences WHERE schemaname = '" + SCHEMA + "' AND sequencename = 'TICKETS'"));
		// the value already taken is not handed out again
		assertEquals("8", value("SELECT nextval('\"" + SCHEMA + "\".\"TICKETS\"')"));
	}

	@Test
	void dropRemovesTheSequenceOnceConfirmed() throws Exception {
		DefaultMutableTreeNode folder = sequences();
		click(child(folder, "TICKETS"), 73, PopupMenuMngr.deletePopupMenuItem);
		// to_regclass gives null once the sequence is gone, and the folder node must have no
		// children left.
		assertNull(value("SELECT to_regclass('\"" + SCHEMA + "\".\"TICKETS\"')"));
		assertEquals(0, folder.getChildCount());
	}

	@Test
	void queryShowsTheCurrentValueTakingTheFirstWhenNoneWasTaken() throws Exception {
		// A one-element array lets the lambda hand back the dialog's text.
		String[] shown = new String[1];
		ObjectJobsSchema.when(QuerySequenceDialog.class, dialog -> {
			shown[0] = ObjectJobsSchema.texts(dialog);
			dialog.dispose();
		});
		click(child(sequences(), "TICKETS"), 73, PopupMenuMngr.querySequenceValueItem);
		// No value was taken yet, so the dialog's text ends with a line holding 1, and last_value
		// then reads 1.
		assertTrue(shown[0].trim().endsWith("\n1"), shown[0]);
		assertEquals("1", value("SELECT last_value FROM \"" + SCHEMA + "\".\"TICKETS\""));
	}

	@Test
	void grantingSelectToAUserGivesItTheSequence() throws Exception {
		// Finds the row whose column 1 is OBJ_READER, selects column 2 and clicks it, then
		// applies. The checks below expect SELECT granted and UPDATE not granted.
		ObjectJobsSchema.when(SequencePrivilege.class, dialog -> {
			JTable table = (JTable) find(dialog, JTable.class);
			int row = -1;
			for (int i = 0; i < table.getRowCount(); i++) {
				if ("OBJ_READER".equals(String.valueOf(table.getValueAt(i, 1)))) {
					row = i;
				}
			}
			table.changeSelection(row, 2, false, false);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
			applyButton(dialog).doClick();
			dialog.dispose();
		});
		click(child(sequences(), "TICKETS"), 73, PopupMenuMngr.authorityPopupItem);
		assertEquals("[]", ObjectJobsSchema.errors.toString());
		assertEquals("t", value("SELECT has_sequence_privilege('OBJ_READER', '\"" + SCHEMA + "\".\"TICKETS\"', 'SELECT')"));
		assertEquals("f", value("SELECT has_sequence_privilege('OBJ_READER', '\"" + SCHEMA + "\".\"TICKETS\"', 'UPDATE')"));
	}

	/**
	 * The field is declared on ContentViewPane, so looking it up on that class finds it even when
	 * the dialog is a subclass. Any reflection failure becomes an AssertionError.
	 */
	static AbstractButton applyButton(Container dialog) {
		try {
			Field field = ContentViewPane.class.getDeclaredField("applyButton");
			field.setAccessible(true);
			return (AbstractButton) field.get(dialog);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * getDeclaredField searches only the panel's own class, not its superclasses, so the field
	 * must be declared there.
	 */
	static JTextField text(Object panel, String name) {
		try {
			Field field = panel.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (JTextField) field.get(panel);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
