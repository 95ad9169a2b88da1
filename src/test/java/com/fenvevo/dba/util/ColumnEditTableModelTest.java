/*
 * Exercises ColumnEditTableModel in two ways. One test opens a real table through the navigator's
 * node classes and EditTablePanel, then edits cells on the event thread. It compares the generated
 * ALTER TABLE lines with the expected ones, runs them and reads the columns back from
 * information_schema. The other tests build the model directly from rows shaped like the panel's,
 * with the panel's listener added by model(). They check the per-row clause columns, which cells
 * are editable, and how the last, empty row becomes a new column.
 */
package com.fenvevo.dba.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.LoginRegister;
import com.fenvevo.dba.DBAFrameUtil;
import com.fenvevo.dba.EditTablePanel;
import com.fenvevo.dba.data.SchemaData;
import com.fenvevo.dba.data.SchemaInfo;
import com.fenvevo.dba.data.TableInfo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

/** The column grid of the alter-table page and the ALTER TABLE statements it hands to the server. */
class ColumnEditTableModelTest {

	/**
	 * The quoted schema and table name exactly as they appear in every expected statement.
	 */
	private static final String TABLE = "\"EDIT_TEST\".\"T\"";

	/**
	 * One empty title for each entry of the 21-entry rows below.
	 */
	private static Object[] titles() {
		Object[] titles = new Object[21];
		Arrays.fill(titles, "");
		return titles;
	}

	/** a row as EditTablePanel loads it from the catalog */
	private static Vector loaded(String name, String type, String length, String scale, boolean notNull, String def) {
		// Entries 0 to 5 hold name, type, length, scale, not-null flag and default. Name, flag and
		// default are repeated at 6 to 8, and type, length and scale at 12 to 14. An unedited row
		// therefore equals its repeated values, and the second test expects no clause for it.
		return new Vector(Arrays.asList(name, type, length, scale, notNull, def, name, notNull, def, "", "", "",
				type, length, scale, "", "", "", false, false, ""));
	}

	/**
	 * The empty row kept at the end of the grid; typing a name into it starts a new column.
	 */
	private static Vector template() {
		return new Vector(Arrays.asList("", "", "", "", false, "", "", "", "", "", "", "", "", "", "", "", "", "",
				false, false, ""));
	}

	/** the model with the listener EditTablePanel puts on it */
	private static ColumnEditTableModel model(Vector... rows) {
		ColumnEditTableModel model = new ColumnEditTableModel(null, new Vector(Arrays.asList(rows)), titles());
		// Regenerates a row's clause only for an UPDATE to columns 0 to 5 or 16, and never for the
		// last row, which is still the empty template.
		model.addTableModelListener(e -> {
			if (e.getType() == TableModelEvent.UPDATE && (e.getColumn() < 6 || e.getColumn() == 16)
					&& e.getFirstRow() != model.getRowCount() - 1) {
				model.updateSQLClause(e.getFirstRow());
			}
		});
		return model;
	}

	@Test
	void theAlterTablePageTurnsColumnEditsIntoStatementsTheServerCarriesOut() throws Exception {
		String host = System.getProperty("oscar.test.host", "localhost");
		String port = System.getProperty("oscar.test.port", "5432");
		String password = System.getProperty("oscar.test.password", "szoscar55");
		// This connection later runs the check query, apart from the DBAConnection the panel uses.
		try (Connection connection = DriverManager.getConnection("jdbc:postgresql://" + host + ":" + port + "/SYSTEM",
				"SYSDBA", password); Statement statement = connection.createStatement()) {
			statement.execute("DROP SCHEMA IF EXISTS \"EDIT_TEST\" CASCADE");
			statement.execute("CREATE SCHEMA \"EDIT_TEST\"");
			statement.execute("CREATE TABLE " + TABLE + " (\"A\" varchar(10), \"B\" int DEFAULT 1, \"C\" numeric(10, 2) NOT NULL)");

			// the table's page as the navigator opens it
			LoginConnection login = new LoginConnection(new LoginRegister(host, port, "SYSTEM", "SYSDBA", password));
			login.setP(new Properties());
			assertTrue(login.connect(), LoginConnection.getErrMsg());
			DBAConnection dbac = new DBAConnection(login);
			SchemaInfo schemas = new SchemaInfo(0, dbac);
			schemas.getSchemaInfo();
			// Picks the schema's row by its position in the name list. Entry 1 is parsed as the
			// schema's number and, together with entry 2, passed to SchemaData.
			Vector<?> schema = (Vector<?>) schemas.getSchemaDataVector().get(schemas.getSchemaNameList().indexOf("EDIT_TEST"));
			DefaultMutableTreeNode schemaNode = new DefaultMutableTreeNode(
					new SchemaData("EDIT_TEST", dbac, schema.get(1).toString(), schema.get(2).toString(), ""));
			DefaultMutableTreeNode tablesNode = new DefaultMutableTreeNode(
					new TableInfo(0, "EDIT_TEST", Long.parseLong(schema.get(1).toString()), dbac));
			schemaNode.add(tablesNode);
			// Fills the tables node so that its first child is table T, which EditTablePanel
			// opens.
			DBAFrameUtil.refreshTableInfoTreeNode(dbac, tablesNode);
			// One-element arrays let the lambda hand the panel and the SQL back to the test
			// thread.
			EditTablePanel[] panel = new EditTablePanel[1];
			String[] sql = new String[1];
			// EditTablePanel is built and edited on the event thread, as Swing components require.
			SwingUtilities.invokeAndWait(() -> {
				panel[0] = new EditTablePanel(null, dbac, (DefaultMutableTreeNode) tablesNode.getChildAt(0));
				ColumnEditTableModel model = panel[0].columnEditTableModel;
				// Row 0 is A, renamed and widened to length 30. The rename comes first in the
				// output, so the type change already names "A2".
				model.setValueAt("A2", 0, 0);
				model.setValueAt("30", 0, 2);
				// B becomes NOT NULL and its default 1 is emptied, giving SET NOT NULL followed by
				// DROP DEFAULT.
				model.setValueAt(true, 1, 4);
				model.setValueAt("", 1, 5);
				model.setValueAt(false, 2, 4);
				model.setValueAt("0.5", 2, 5);
				// Row 3 is the trailing empty row; naming it D makes it a new column. Its type,
				// default and flag go into one ADD COLUMN, with the quote in it's doubled.
				model.setValueAt("D", 3, 0);
				model.setValueAt("TEXT", 3, 1);
				model.setValueAt("it's", 3, 5);
				model.setValueAt(true, 3, 4);
				sql[0] = panel[0].getSQLClause();
			});

			// One statement per line, each ending in ';', in row order.
			assertEquals(List.of(
					"ALTER TABLE " + TABLE + " RENAME COLUMN \"A\" TO \"A2\";",
					"ALTER TABLE " + TABLE + " ALTER COLUMN \"A2\" TYPE varchar(30);",
					"ALTER TABLE " + TABLE + " ALTER COLUMN \"B\" SET NOT NULL;",
					"ALTER TABLE " + TABLE + " ALTER COLUMN \"B\" DROP DEFAULT;",
					"ALTER TABLE " + TABLE + " ALTER COLUMN \"C\" DROP NOT NULL;",
					"ALTER TABLE " + TABLE + " ALTER COLUMN \"C\" SET DEFAULT 0.5;",
					"ALTER TABLE " + TABLE + " ADD COLUMN \"D\" TEXT DEFAULT 'it''s' NOT NULL;"),
					Arrays.asList(sql[0].trim().split("\n")));

			// as the page's apply button
			dbac.executeUpdate(sql[0]);
			// Releases the panel's connection and pool once the statements have run.
			dbac.releaseConnection();
			dbac.releasePool();
			List<String> columns = new ArrayList<String>();
			try (ResultSet rs = statement.executeQuery("SELECT column_name, character_maximum_length, is_nullable, column_default"
					+ " FROM information_schema.columns WHERE table_schema = 'EDIT_TEST' AND table_name = 'T' ORDER BY ordinal_position")) {
				while (rs.next()) {
					columns.add(rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4));
				}
			}
			// A2 is varchar(30), B is NOT NULL with no default, and C is nullable with default
			// 0.5. D's default shows as the server stores it, with a ::text cast.
			assertEquals(List.of("A2 30 YES null", "B null NO null", "C null YES 0.5", "D null NO 'it''s'::text"), columns);
			statement.execute("DROP SCHEMA \"EDIT_TEST\" CASCADE");
		}
	}

	@Test
	void untouchedColumnsGiveNothingAndTheLastRowStartsANewColumn() {
		ColumnEditTableModel model = model(loaded("ID", "INT", "", "", true, ""), template());
		// An unedited row leaves every clause column empty.
		model.updateSQLClause(0);
		for (int column : new int[] { 9, 10, 11, 15, 20 }) {
			assertEquals("", model.getValueAt(0, column));
		}
		// In the trailing row the type cannot be edited until a name is given.
		assertFalse(model.isCellEditable(1, 1));

		// Naming the trailing row turns it into a new column and adds another empty row, so the
		// count goes from 2 to 3. The new column starts as VARCHAR(10).
		model.setValueAt("name", 1, 0);
		assertEquals(3, model.getRowCount());
		assertEquals(" ADD COLUMN \"name\" VARCHAR(10)", model.getValueAt(1, 9));
		assertTrue(model.isCellEditable(1, 2));
		// Scale is not editable for VARCHAR; it becomes editable once the type is NUMERIC.
		assertFalse(model.isCellEditable(1, 3));

		// a new type brings its own length and drops a default that does not fit it
		model.setValueAt("abc", 1, 5);
		// Switching to NUMERIC empties the default "abc" and sets length 10 with scale 0.
		model.setValueAt("NUMERIC", 1, 1);
		assertEquals("", model.getValueAt(1, 5));
		assertTrue(model.isCellEditable(1, 3));
		assertEquals(" ADD COLUMN \"name\" NUMERIC(10, 0)", model.getValueAt(1, 9));

		// an auto-increment column is marked for the second ADD COLUMN statement
		model.setValueAt(true, 1, 18);
		// Setting column 18 to true writes " AUTO_INCREMENT " into column 20; setting it back to
		// false empties it.
		assertEquals(" AUTO_INCREMENT ", model.getValueAt(1, 20));
		model.setValueAt(false, 1, 18);
		assertEquals("", model.getValueAt(1, 20));
	}

	@Test
	void externalTableColumnsAreShownOnly() {
		// An 8-entry row with 16 titles, the shape used for an external table.
		Vector row = new Vector(Arrays.asList("C1", "INT", "", "", "INT", "", "", ""));
		Object[] titles = new Object[16];
		Arrays.fill(titles, "");
		ColumnEditTableModel model = new ColumnEditTableModel(null, new Vector(List.of(row)), titles);
		model.setExternalTable(true);
		// After setExternalTable(true) no cell is editable and setValueAt leaves the value
		// unchanged, so column 15 gets no clause.
		assertFalse(model.isCellEditable(0, 0));
		model.setValueAt("C2", 0, 0);
		assertEquals("C1", model.getValueAt(0, 0));
		assertEquals("", model.getValueAt(0, 15));
	}
}
