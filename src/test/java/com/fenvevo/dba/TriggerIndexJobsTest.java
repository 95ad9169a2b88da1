/*
 * Exercises the trigger and index jobs against a live schema through the navigator's popup menu,
 * the right-hand edit panel and the create dialogs, then checks the result in the PostgreSQL
 * catalogs. Before each test the schema gets table T, index T_NAME on NAME, the trigger function
 * STAMP and the BEFORE INSERT trigger T_STAMP that calls it. A dialog handler is registered with
 * when before the click that opens the dialog. Each test asserts that the shared error list is
 * empty before it reads the database.
 */
package com.fenvevo.dba;

import static com.fenvevo.dba.LocalDatabaseTree.child;
import static com.fenvevo.dba.LocalDatabaseTree.click;
import static com.fenvevo.dba.LocalDatabaseTree.value;
import static com.fenvevo.dba.RoutineJobsSchema.SCHEMA;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenvevo.dba.data.IndexInfo;
import com.fenvevo.dba.data.ShemaTriggerInfo;
import com.fenvevo.dba.data.TableInfo;

import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The schema's triggers and a table's indexes from the navigator's popup menu.
 */
class TriggerIndexJobsTest {

	/**
	 * Runs once, after every test of the class has finished.
	 */
	@AfterAll
	static void drop() throws Exception {
		RoutineJobsSchema.drop();
	}

	@BeforeEach
	void schema() throws Exception {
		// The function STAMP must exist before the trigger that names it, so the statements run in
		// this order.
		RoutineJobsSchema.create("CREATE TABLE \"" + SCHEMA + "\".\"T\" (\"ID\" INT, \"NAME\" TEXT)",
				"CREATE INDEX \"T_NAME\" ON \"" + SCHEMA + "\".\"T\" (\"NAME\")",
				"CREATE FUNCTION \"" + SCHEMA + "\".\"STAMP\"() RETURNS trigger LANGUAGE plpgsql AS 'BEGIN RETURN NEW; END'",
				"CREATE TRIGGER \"T_STAMP\" BEFORE INSERT ON \"" + SCHEMA + "\".\"T\" FOR EACH ROW EXECUTE PROCEDURE \""
						+ SCHEMA + "\".\"STAMP\"()");
	}

	/** the index folder of the table T, its indexes loaded */
	private static DefaultMutableTreeNode indexes() throws Exception {
		// The tables folder is read outside the event thread, and all tree loading happens inside
		// invokeAndWait.
		DefaultMutableTreeNode tables = RoutineJobsSchema.folder(TableInfo.class);
		// A lambda cannot assign a local variable, so this one-element array carries the index
		// folder out of invokeAndWait.
		DefaultMutableTreeNode[] found = new DefaultMutableTreeNode[1];
		SwingUtilities.invokeAndWait(() -> {
			// The tables folder is refreshed first so that child can find T, and T is refreshed so
			// that its subfolders exist before they are scanned.
			DBAFrameUtil.refreshTableInfoTreeNode(LocalDatabaseTree.dbac, tables);
			DefaultMutableTreeNode table = child(tables, "T");
			DBAFrameUtil.refreshTableDataNode(LocalDatabaseTree.dbac, table);
			for (int i = 0; i < table.getChildCount(); i++) {
				DefaultMutableTreeNode folder = (DefaultMutableTreeNode) table.getChildAt(i);
				if (folder.getUserObject() instanceof IndexInfo) {
					DBAFrameUtil.refreshIndexInfoNode(LocalDatabaseTree.dbac, folder);
					found[0] = folder;
				}
			}
		});
		// Stays null when none of T's subfolders holds an IndexInfo.
		return found[0];
	}

	@Test
	void theSchemaCountsItsTriggersAndDropRemovesOne() throws Exception {
		DefaultMutableTreeNode triggers = RoutineJobsSchema.folder(ShemaTriggerInfo.class);
		// Every non-digit is stripped from the folder's label, so a label carrying the count of
		// the single trigger from setup leaves "1".
		assertEquals("1", triggers.toString().replaceAll("\\D", ""));
		// expand loads the folder's children so that child can find T_STAMP.
		DefaultMutableTreeNode trigger = child(RoutineJobsSchema.expand(triggers), "T_STAMP");
		click(trigger, 94, PopupMenuMngr.deletePopupMenuItem);
		assertEquals("[]", RoutineJobsSchema.errors.toString());
		assertEquals("0", value("SELECT count(*) FROM pg_trigger WHERE tgname = 'T_STAMP'"));
	}

	@Test
	void applyRenamesTheTrigger() throws Exception {
		RoutineJobsSchema.select(child(RoutineJobsSchema.expand(RoutineJobsSchema.folder(ShemaTriggerInfo.class)), "T_STAMP"));
		SwingUtilities.invokeAndWait(() -> {
			EditTriggerPanel panel = (EditTriggerPanel) LocalDatabaseTree.find(DBAMainFrame.rightContentPanel, EditTriggerPanel.class);
			JTextField name = RoutineJobsSchema.field(panel, EditTriggerPanel.class, "triggerNameText");
			name.setText("T_MARK");
			// setText fires no key events, so keyReleased is called by hand to give the panel the
			// notice a typed key would.
			panel.keyReleased(new KeyEvent(name, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_K, 'K'));
			LocalDatabaseTree.button(panel, "APPLY").doClick();
		});
		assertEquals("[]", RoutineJobsSchema.errors.toString());
		// string_agg joins every trigger on T, so a bare "T_MARK" shows that the old name is gone
		// and no second trigger was added.
		assertEquals("T_MARK", value("SELECT string_agg(tgname, ' ') FROM pg_trigger WHERE tgrelid = '\"" + SCHEMA + "\".\"T\"'::regclass"));
	}

	@Test
	void createMakesTheTriggerFunctionAndTheTriggerOnTheTableTypedIn() throws Exception {
		RoutineJobsSchema.when(CreateTriggerDialog.class, dialog -> {
			EditTriggerPanel panel = (EditTriggerPanel) LocalDatabaseTree.find(dialog, EditTriggerPanel.class);
			RoutineJobsSchema.<JTextField>field(panel, EditTriggerPanel.class, "triggerNameText").setText("T_CHECK");
			RoutineJobsSchema.<JTextField>field(panel, EditTriggerPanel.class, "tableNameText").setText("T");
			RoutineJobsSchema.<AbstractButton>field(panel, EditTriggerPanel.class, "insertBox").setSelected(true);
			RoutineJobsSchema.<JComboBox<?>>field(panel, EditTriggerPanel.class, "functionBox").setSelectedItem("STAMP");
			LocalDatabaseTree.button(dialog, "OK").doClick();
		});
		click(RoutineJobsSchema.folder(ShemaTriggerInfo.class), 84, PopupMenuMngr.createPopupItem);
		assertEquals("[]", RoutineJobsSchema.errors.toString());
		// The regclass text may carry the schema and quotes; the pattern strips everything up to
		// the last dot and every quote, so a schema-qualified quoted T becomes T.
		assertEquals("T", value("SELECT tgrelid::regclass::text FROM pg_trigger WHERE tgname = 'T_CHECK'").replaceAll(".*\\.|\"", ""));
	}

	@Test
	void createMakesAnIndexOnTheChosenColumn() throws Exception {
		RoutineJobsSchema.when(CreateIndexDialog.class, dialog -> {
			EditIndexPanel panel = (EditIndexPanel) LocalDatabaseTree.find(dialog, EditIndexPanel.class);
			RoutineJobsSchema.<JTextField>field(panel, EditIndexPanel.class, "indexNameText").setText("T_ID");
			DefaultListModel<?> columns = RoutineJobsSchema.field(panel, EditIndexPanel.class, "model");
			for (int i = 0; i < columns.getSize(); i++) {
				SelectColumnListData column = (SelectColumnListData) columns.get(i);
				// Selects ID and clears every other column, so the index covers ID alone.
				column.setSelected(column.getColumnName().equals("ID"));
			}
			LocalDatabaseTree.button(dialog, "OK").doClick();
		});
		DefaultMutableTreeNode indexes = indexes();
		click(indexes, 81, PopupMenuMngr.createPopupItem);
		assertEquals("[]", RoutineJobsSchema.errors.toString());
		// The test sets no fill factor, so the WITH clause in the expected definition comes from
		// the dialog itself.
		assertEquals("CREATE INDEX \"T_ID\" ON \"" + SCHEMA + "\".\"T\" USING btree (\"ID\") WITH (fillfactor='70')",
				value("SELECT pg_get_indexdef('\"" + SCHEMA + "\".\"T_ID\"'::regclass)"));
	}

	@Test
	void dropRemovesTheIndex() throws Exception {
		click(child(indexes(), "T_NAME"), 91, PopupMenuMngr.deletePopupMenuItem);
		assertEquals("[]", RoutineJobsSchema.errors.toString());
		// to_regclass yields NULL once no relation of that name exists.
		assertNull(value("SELECT to_regclass('\"" + SCHEMA + "\".\"T_NAME\"')"));
	}
}
