/*
 * Runs the navigator's schema commands against PostgreSQL: creating a schema with a chosen owner,
 * changing the owner from the edit panel, dropping with cascade, granting CREATE, and exporting
 * DDL and INSERT scripts that are then run back. RoutineJobsSchema remakes its schema with one
 * table T before each test, and a login role ROUTINE_OWNER and a schema ROUTINE_NEW are cleared
 * before and after the class. Dialogs are answered through RoutineJobsSchema.when, private fields
 * are reached by reflection through RoutineJobsSchema.field, and the errors its timer notes must
 * stay empty.
 */
package com.fenvevo.dba;

import static com.fenvevo.dba.LocalDatabaseTree.child;
import static com.fenvevo.dba.LocalDatabaseTree.click;
import static com.fenvevo.dba.LocalDatabaseTree.value;
import static com.fenvevo.dba.RoutineJobsSchema.SCHEMA;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvevo.anywhere.ComfirmDialog;
import com.fenvevo.anywhere.UniverLanguage;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Create, hand over, grant on and drop a schema from the navigator.
 */
class SchemaJobsTest {
	private static final String OWNER = "ROUTINE_OWNER";

	@BeforeAll
	static void roles() throws Exception {
		LocalDatabaseTree.open();
		// ROUTINE_NEW goes before the role, since PostgreSQL will not drop a role that owns a
		// schema.
		LocalDatabaseTree.sql("DROP SCHEMA IF EXISTS \"ROUTINE_NEW\"", "DROP ROLE IF EXISTS \"" + OWNER + "\"",
				"CREATE ROLE \"" + OWNER + "\" LOGIN");
	}

	@AfterAll
	static void drop() throws Exception {
		RoutineJobsSchema.drop();
		LocalDatabaseTree.sql("DROP SCHEMA IF EXISTS \"ROUTINE_NEW\"", "DROP ROLE IF EXISTS \"" + OWNER + "\"");
	}

	@BeforeEach
	void schema() throws Exception {
		RoutineJobsSchema.create("CREATE TABLE \"" + SCHEMA + "\".\"T\" (\"ID\" INT)");
	}

	@Test
	void createMakesTheSchemaOwnedByTheChosenUser() throws Exception {
		RoutineJobsSchema.when(CreateSchemaDialog.class, dialog -> {
			EditSchemaPanel panel = (EditSchemaPanel) LocalDatabaseTree.find(dialog, EditSchemaPanel.class);
			RoutineJobsSchema.<JTextField>field(panel, EditSchemaPanel.class, "schemaNameText").setText("ROUTINE_NEW");
			owner(panel).setSelectedItem(OWNER);
			LocalDatabaseTree.button(dialog, "OK").doClick();
		});
		DefaultMutableTreeNode schemas = RoutineJobsSchema.schemas();
		click(schemas, 40, PopupMenuMngr.createPopupItem);
		assertEquals("[]", RoutineJobsSchema.errors.toString());
		// pg_get_userbyid turns the owner's oid into its role name.
		assertEquals(OWNER, value("SELECT pg_get_userbyid(nspowner) FROM pg_namespace WHERE nspname = 'ROUTINE_NEW'"));
		child(schemas, "ROUTINE_NEW");
	}

	@Test
	void applyHandsTheSchemaToTheChosenOwner() throws Exception {
		RoutineJobsSchema.select(child(RoutineJobsSchema.schemas(), SCHEMA));
		SwingUtilities.invokeAndWait(() -> {
			// The panel is looked up in the right-hand content panel, which the selection above
			// filled.
			EditSchemaPanel panel = (EditSchemaPanel) LocalDatabaseTree.find(DBAMainFrame.rightContentPanel, EditSchemaPanel.class);
			owner(panel).setSelectedItem(OWNER);
			LocalDatabaseTree.button(panel, "APPLY").doClick();
		});
		assertEquals("[]", RoutineJobsSchema.errors.toString());
		assertEquals(OWNER, value("SELECT pg_get_userbyid(nspowner) FROM pg_namespace WHERE nspname = '" + SCHEMA + "'"));
	}

	@Test
	void dropOfASchemaWithObjectsCascadesOnceConfirmed() throws Exception {
		RoutineJobsSchema.when(DropModeDialog.class, dialog -> {
			((JTextField) LocalDatabaseTree.find(dialog, JTextField.class)).setText(SCHEMA.toLowerCase());
			// Registered only once the drop dialog is open, so it answers just the confirmation
			// that follows OK, with yes.
			RoutineJobsSchema.when(ComfirmDialog.class, confirm -> ((JOptionPane) LocalDatabaseTree.find(confirm, JOptionPane.class))
					.setValue(JOptionPane.YES_OPTION));
			LocalDatabaseTree.button(dialog, "ok").doClick();
		});
		DefaultMutableTreeNode schemas = RoutineJobsSchema.schemas();
		click(child(schemas, SCHEMA), 50, PopupMenuMngr.deletePopupMenuItem);
		assertNull(value("SELECT oid FROM pg_namespace WHERE nspname = '" + SCHEMA + "'"));
		assertEquals("[]", RoutineJobsSchema.errors.toString());
	}

	@Test
	void grantingCreateToAUserLetsItCreateInTheSchema() throws Exception {
		RoutineJobsSchema.when(SchemaPrivilege.class, dialog -> RoutineJobsSchema.grant(dialog, OWNER));
		click(child(RoutineJobsSchema.schemas(), SCHEMA), 50, PopupMenuMngr.authorityPopupItem);
		assertEquals("[]", RoutineJobsSchema.errors.toString());
		assertEquals("t", value("SELECT has_schema_privilege('" + OWNER + "', '" + SCHEMA + "', 'CREATE')"));
	}

	@Test
	void exportedDdlAndRowsOfASchemaOfAnotherOwnerRunBack() throws Exception {
		// The schema is handed to another owner, and the sequence steps by 3, so U's rows get IDs
		// 1 and 4 and the next value is 7.
		LocalDatabaseTree.sql("ALTER SCHEMA \"" + SCHEMA + "\" OWNER TO \"" + OWNER + "\"",
				"CREATE TABLE \"" + SCHEMA + "\".\"U\" (\"ID\" SERIAL, \"NAME\" TEXT)", "ALTER SEQUENCE \"" + SCHEMA + "\".\"U_ID_seq\" INCREMENT 3",
				"INSERT INTO \"" + SCHEMA + "\".\"T\" VALUES (5)", "INSERT INTO \"" + SCHEMA + "\".\"U\" (\"NAME\") VALUES ('a'), ('b''s')",
				"CREATE VIEW \"" + SCHEMA + "\".\"V\" AS SELECT \"NAME\" FROM \"" + SCHEMA + "\".\"U\"",
				"CREATE MATERIALIZED VIEW \"" + SCHEMA + "\".\"M\" AS SELECT \"ID\" FROM \"" + SCHEMA + "\".\"T\"",
				"CREATE FUNCTION \"" + SCHEMA + "\".\"ADD_ONE\"(n INT) RETURNS INT LANGUAGE plpgsql AS 'BEGIN RETURN n + 1; END'");
		String ddl = export(PopupMenuMngr.exportObjectDDLItem);
		// the rows' file writes each table's DDL too: its INSERTs are run
		String rows = export(PopupMenuMngr.exportTableInsertSQLItem).replaceAll("(?s)CREATE TABLE.*?\\);\r\n", "");
		assertEquals("[]", RoutineJobsSchema.errors.toString());
		// With no statements, this drops the schema and creates it empty.
		RoutineJobsSchema.create();
		StringBuilder refused = new StringBuilder();
		// Comment lines are removed, then the text is split at each semicolon followed by
		// whitespace and a CRLF.
		for (String statement : (ddl + rows).replaceAll("(?m)^--.*\r\n", "").split(";\\s*\r\n")) {
			try {
				LocalDatabaseTree.dbac.executeUpdate(statement);
			} catch (SQLException e) {
				// The first 24 characters, exactly "create materialized view" for that statement.
				refused.append(statement.substring(0, 24));
			}
		}
		// Only the materialized view is refused.
		assertEquals("create materialized view", refused.toString());
		// Expected 7 from the sequence, 5 from T, "a b's" through the view, and 2 from ADD_ONE(1).
		assertEquals("7 5 a b's 2", value("SELECT nextval('\"" + SCHEMA + "\".\"U_ID_seq\"') || ' ' || (SELECT \"ID\" FROM \"" + SCHEMA
				+ "\".\"T\") || ' ' || (SELECT string_agg(\"NAME\", ' ') FROM \"" + SCHEMA + "\".\"V\") || ' ' || \"" + SCHEMA + "\".\"ADD_ONE\"(1)"));
	}

	@Test
	void anExportedStatementTriggerStaysOnePerStatement() throws Exception {
		LocalDatabaseTree.sql("CREATE FUNCTION \"" + SCHEMA + "\".\"TOUCH\"() RETURNS TRIGGER LANGUAGE plpgsql AS 'BEGIN RETURN NULL; END'",
				"CREATE TRIGGER \"ONCE\" AFTER INSERT ON \"" + SCHEMA + "\".\"T\" FOR EACH STATEMENT EXECUTE PROCEDURE \"" + SCHEMA + "\".\"TOUCH\"()");
		String ddl = export(PopupMenuMngr.exportObjectDDLItem);
		// The exported trigger must keep FOR EACH STATEMENT, with the spacing shown.
		assertTrue(ddl.contains("\"ONCE\" AFTER  INSERT ON \"" + SCHEMA + "\".\"T\" FOR EACH  STATEMENT "), ddl);
	}

	@Test
	void exportingToAnExistingFileChosenToAppendKeepsWhatTheFileHeld() throws Exception {
		Path file = Files.createTempFile("routine", ".sql");
		file.toFile().deleteOnExit();
		// A line that must still be there after the export.
		Files.write(file, "-- kept\r\n".getBytes("UTF-8"));
		RoutineJobsSchema.when(ExportTableInsertSQLDialog.class, dialog -> {
			RoutineJobsSchema.<JTextField>field(dialog, ExportTableInsertSQLDialog.class, "dataFileTf").setText(file.toString());
			// the question whether to replace the file or append to it is answered with its Append button
			new Timer(50, tick -> {
				for (Window window : Window.getWindows()) {
					AbstractButton append = window.isShowing() ? LocalDatabaseTree.button(window,
							UniverLanguage.getString("DBA.ExportTableDataDialog.confirm.fileExisted.append")) : null;
					if (append != null) {
						((Timer) tick.getSource()).stop();
						append.doClick();
					}
				}
			}).start();
			RoutineJobsSchema.<AbstractButton>field(dialog, ExportTableInsertSQLDialog.class, "okBtn").doClick();
		});
		click(child(RoutineJobsSchema.schemas(), SCHEMA), 50, PopupMenuMngr.exportObjectDDLItem);
		String text = new String(Files.readAllBytes(file), "UTF-8");
		// The old line stays at the start and the exported DDL follows it.
		assertTrue(text.startsWith("-- kept\r\n") && text.contains("CREATE TABLE"), text);
	}

	/** the schema exported through the popup item's dialog: the file's text */
	private static String export(AbstractButton item) throws Exception {
		// A new temporary file for each export, removed when the JVM exits.
		Path file = Files.createTempFile("routine", ".sql");
		file.toFile().deleteOnExit();
		RoutineJobsSchema.when(ExportTableInsertSQLDialog.class, dialog -> {
			RoutineJobsSchema.<JTextField>field(dialog, ExportTableInsertSQLDialog.class, "dataFileTf").setText(file.toString());
			RoutineJobsSchema.<AbstractButton>field(dialog, ExportTableInsertSQLDialog.class, "okBtn").doClick();
		});
		click(child(RoutineJobsSchema.schemas(), SCHEMA), 50, item);
		return new String(Files.readAllBytes(file), "UTF-8");
	}

	private static JComboBox<?> owner(EditSchemaPanel panel) {
		return RoutineJobsSchema.field(panel, EditSchemaPanel.class, "schemaOwnerBox");
	}
}
