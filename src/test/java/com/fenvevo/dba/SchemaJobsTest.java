package com.fenvevo.dba;

import static com.fenvevo.dba.LocalDatabaseTree.child;
import static com.fenvevo.dba.LocalDatabaseTree.click;
import static com.fenvevo.dba.LocalDatabaseTree.value;
import static com.fenvevo.dba.W4Schema.SCHEMA;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvevo.anywhere.ComfirmDialog;

import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Create, hand over, grant on and drop a schema from the navigator.
 */
class SchemaJobsTest {
	private static final String OWNER = "W4_OWNER";

	@BeforeAll
	static void roles() throws Exception {
		LocalDatabaseTree.open();
		LocalDatabaseTree.sql("DROP SCHEMA IF EXISTS \"W4NEW\"", "DROP ROLE IF EXISTS \"" + OWNER + "\"",
				"CREATE ROLE \"" + OWNER + "\" LOGIN");
	}

	@AfterAll
	static void drop() throws Exception {
		W4Schema.drop();
		LocalDatabaseTree.sql("DROP SCHEMA IF EXISTS \"W4NEW\"", "DROP ROLE IF EXISTS \"" + OWNER + "\"");
	}

	@BeforeEach
	void schema() throws Exception {
		W4Schema.create("CREATE TABLE \"" + SCHEMA + "\".\"T\" (\"ID\" INT)");
	}

	@Test
	void createMakesTheSchemaOwnedByTheChosenUser() throws Exception {
		W4Schema.when(CreateSchemaDialog.class, dialog -> {
			EditSchemaPanel panel = (EditSchemaPanel) W4Schema.find(dialog, EditSchemaPanel.class);
			W4Schema.<JTextField>field(panel, EditSchemaPanel.class, "schemaNameText").setText("W4NEW");
			owner(panel).setSelectedItem(OWNER);
			W4Schema.button(dialog, "OK").doClick();
		});
		DefaultMutableTreeNode schemas = W4Schema.schemas();
		click(schemas, 40, PopupMenuMngr.createPopupItem);
		assertEquals("[]", W4Schema.errors.toString());
		assertEquals(OWNER, value("SELECT pg_get_userbyid(nspowner) FROM pg_namespace WHERE nspname = 'W4NEW'"));
		child(schemas, "W4NEW");
	}

	@Test
	void applyHandsTheSchemaToTheChosenOwner() throws Exception {
		W4Schema.select(child(W4Schema.schemas(), SCHEMA));
		SwingUtilities.invokeAndWait(() -> {
			EditSchemaPanel panel = (EditSchemaPanel) W4Schema.find(DBAMainFrame.rightContentPanel, EditSchemaPanel.class);
			owner(panel).setSelectedItem(OWNER);
			W4Schema.button(panel, "APPLY").doClick();
		});
		assertEquals("[]", W4Schema.errors.toString());
		assertEquals(OWNER, value("SELECT pg_get_userbyid(nspowner) FROM pg_namespace WHERE nspname = '" + SCHEMA + "'"));
	}

	@Test
	void dropOfASchemaWithObjectsCascadesOnceConfirmed() throws Exception {
		W4Schema.when(DropModeDialog.class, dialog -> {
			((JTextField) W4Schema.find(dialog, JTextField.class)).setText(SCHEMA.toLowerCase());
			W4Schema.when(ComfirmDialog.class, confirm -> ((JOptionPane) W4Schema.find(confirm, JOptionPane.class))
					.setValue(JOptionPane.YES_OPTION));
			W4Schema.button(dialog, "ok").doClick();
		});
		DefaultMutableTreeNode schemas = W4Schema.schemas();
		click(child(schemas, SCHEMA), 50, PopupMenuMngr.deletePopupMenuItem);
		assertNull(value("SELECT oid FROM pg_namespace WHERE nspname = '" + SCHEMA + "'"));
		assertEquals("[]", W4Schema.errors.toString());
	}

	@Test
	void grantingCreateToAUserLetsItCreateInTheSchema() throws Exception {
		W4Schema.when(SchemaPrivilege.class, dialog -> {
			try {
				JTable table = (JTable) W4Schema.find(dialog, JTable.class);
				for (int i = 0; i < table.getRowCount(); i++) {
					if (OWNER.equals(String.valueOf(table.getValueAt(i, 1)))) {
						table.changeSelection(i, 2, false, false);
					}
				}
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
				W4Schema.<AbstractButton>field(dialog, ContentViewPane.class, "applyButton").doClick();
			} finally {
				dialog.dispose();
			}
		});
		click(child(W4Schema.schemas(), SCHEMA), 50, PopupMenuMngr.authorityPopupItem);
		assertEquals("[]", W4Schema.errors.toString());
		assertEquals("t", value("SELECT has_schema_privilege('" + OWNER + "', '" + SCHEMA + "', 'CREATE')"));
	}

	@Test
	void exportDdlWritesTheCreateStatementsOfTheSchemasTables() throws Exception {
		Path file = Files.createTempDirectory("w4export").resolve("w4.sql");
		// removed at exit in the reverse order: the file, then its folder
		file.getParent().toFile().deleteOnExit();
		file.toFile().deleteOnExit();
		W4Schema.when(ExportTableInsertSQLDialog.class, dialog -> {
			W4Schema.<JTextField>field(dialog, ExportTableInsertSQLDialog.class, "dataFileTf").setText(file.toString());
			W4Schema.<AbstractButton>field(dialog, ExportTableInsertSQLDialog.class, "okBtn").doClick();
		});
		click(child(W4Schema.schemas(), SCHEMA), 50, PopupMenuMngr.exportObjectDDLItem);
		assertEquals("[]", W4Schema.errors.toString());
		String script = new String(Files.readAllBytes(file), "UTF-8");
		assertTrue(script.contains("CREATE TABLE \"" + SCHEMA + "\".\"T\" (\n  \"ID\" integer\n);"), script);
	}

	private static JComboBox<?> owner(EditSchemaPanel panel) {
		return W4Schema.field(panel, EditSchemaPanel.class, "schemaOwnerBox");
	}
}
