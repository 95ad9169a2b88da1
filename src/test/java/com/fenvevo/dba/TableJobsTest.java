/*
 * Exercises table jobs from the navigator popup menu and the table panel against the local
 * database. Before each test ObjectJobsSchema.create puts the ORDERS table, the ORDER_NOTES view
 * on it, and the range-partitioned DAYS table with its LOW_DAYS partition into the schema, while
 * the OBJ_CLERK role exists for the whole class. Most tests hand a handler to
 * ObjectJobsSchema.when for the dialog a popup item opens, click the item through
 * LocalDatabaseTree.click, then require ObjectJobsSchema.errors to be empty and check the outcome
 * with SQL. Tests on the table panel instead select the table's node and press the panel's buttons
 * on the event thread.
 */
package com.fenvevo.dba;

import static com.fenvevo.dba.LocalDatabaseTree.child;
import static com.fenvevo.dba.LocalDatabaseTree.click;
import static com.fenvevo.dba.LocalDatabaseTree.value;
import static com.fenvevo.dba.ObjectJobsSchema.SCHEMA;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.dba.data.PartitionInfo;
import com.fenvevo.dba.data.TableInfo;
import com.fenvevo.dba.util.ColumnInfoTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A table's DDL, relations and privileges from the navigator's popup menu.
 */
class TableJobsTest {

	/**
	 * The schema-qualified, quoted name of ORDERS, used in SQL and as the text cast to regclass.
	 */
	private static final String ORDERS = "\"" + SCHEMA + "\".\"ORDERS\"";

	@BeforeAll
	static void open() throws Exception {
		ObjectJobsSchema.open();
		// Dropped first so a role left behind does not make the CREATE fail.
		LocalDatabaseTree.sql("DROP ROLE IF EXISTS \"OBJ_CLERK\"", "CREATE ROLE \"OBJ_CLERK\" LOGIN");
	}

	@AfterAll
	static void drop() throws Exception {
		ObjectJobsSchema.drop();
		// The schema goes before the role, since ORDERS may still carry a grant to OBJ_CLERK,
		// which would block DROP ROLE.
		LocalDatabaseTree.sql("DROP ROLE IF EXISTS \"OBJ_CLERK\"");
	}

	@BeforeEach
	void schema() throws Exception {
		// Runs before every test; the two rows inserted into DAYS, 1 and 2, fall in LOW_DAYS's
		// range from 0 up to 10.
		ObjectJobsSchema.create("CREATE TABLE " + ORDERS + " (\"ID\" INT PRIMARY KEY, \"NOTE\" VARCHAR(20))",
				"CREATE VIEW \"" + SCHEMA + "\".\"ORDER_NOTES\" AS SELECT \"NOTE\" FROM " + ORDERS,
				"CREATE TABLE \"" + SCHEMA + "\".\"DAYS\" (\"D\" INT) PARTITION BY RANGE (\"D\")",
				"CREATE TABLE \"" + SCHEMA + "\".\"LOW_DAYS\" PARTITION OF \"" + SCHEMA + "\".\"DAYS\" FOR VALUES FROM (0) TO (10)",
				"INSERT INTO \"" + SCHEMA + "\".\"DAYS\" VALUES (1), (2)");
	}

	private DefaultMutableTreeNode orders() throws Exception {
		return table("ORDERS");
	}

	/**
	 * The tables folder is refreshed from the database first, so tables made by a test's own SQL
	 * also get nodes for child to find.
	 */
	private DefaultMutableTreeNode table(String name) throws Exception {
		DefaultMutableTreeNode tables = ObjectJobsSchema.folder(TableInfo.class);
		DBAFrameUtil.refreshTableInfoTreeNode(LocalDatabaseTree.dbac, tables);
		return child(tables, name);
	}

	@Test
	void createMakesTheTableWithItsColumnsAndCheck() throws Exception {
		// The column model is filled cell by cell: row 0 gets name, type, column 5 set to true and
		// the check in column 8; row 1 gets only the name NOTE.
		ObjectJobsSchema.when(CreateTableDialog.class, dialog -> {
			CreateTableDialog.createTableInfoPanel.tableNameText.setText("ITEMS");
			ColumnInfoTableModel columns = CreateTableDialog.columnInfoTableModel;
			columns.setValueAt("ID", 0, 0);
			columns.setValueAt("INT", 0, 1);
			columns.setValueAt(Boolean.TRUE, 0, 5);
			columns.setValueAt("\"ID\" > 0", 0, 8);
			columns.setValueAt("NOTE", 1, 0);
			LocalDatabaseTree.button(dialog, "CREATE").doClick();
		});
		// The create item is clicked on the tables folder; the handler above fills the dialog when
		// it opens.
		click(ObjectJobsSchema.folder(TableInfo.class), 60, PopupMenuMngr.createPopupItem);
		assertEquals("[]", ObjectJobsSchema.errors.toString());
		// The stored definition shows the effects: column 5 made ID NOT NULL, the check became
		// ITEMS_ID_check, and NOTE, given only a name, came out as character varying(10).
		assertEquals("CREATE TABLE \"" + SCHEMA + "\".\"ITEMS\" (\n  \"ID\" integer NOT NULL,\n  \"NOTE\" character varying(10),"
				+ "\n  CONSTRAINT \"ITEMS_ID_check\" CHECK ((\"ID\" > 0))\n);",
				value("SELECT info_schem.sys_get_tabledef('\"" + SCHEMA + "\".\"ITEMS\"'::regclass)"));
	}

	/** the partition folder of the DAYS table, as the tree loads it */
	private DefaultMutableTreeNode partitions() throws Exception {
		DefaultMutableTreeNode days = table("DAYS");
		// The table's children are loaded on the event thread; the first child holding a
		// PartitionInfo is the partition folder.
		SwingUtilities.invokeAndWait(() -> DBAFrameUtil.refreshTableDataNode(LocalDatabaseTree.dbac, days));
		for (int i = 0; i < days.getChildCount(); i++) {
			if (((DefaultMutableTreeNode) days.getChildAt(i)).getUserObject() instanceof PartitionInfo) {
				return (DefaultMutableTreeNode) days.getChildAt(i);
			}
		}
		throw new AssertionError("no partitions under " + days);
	}

	@Test
	void aPartitionOfAPartitionedTableShowsItsRows() throws Exception {
		// Right after setup LOW_DAYS is the only partition, so it is child 0.
		DefaultMutableTreeNode partition = (DefaultMutableTreeNode) partitions().getChildAt(0);
		// A one-element array lets the handler lambda pass the row count out.
		int[] rows = new int[1];
		ObjectJobsSchema.when(ViewDataDialog.class, dialog -> {
			rows[0] = ((JTable) LocalDatabaseTree.find(dialog, JTable.class)).getRowCount();
			dialog.dispose();
		});
		click(partition, 138, PopupMenuMngr.showDataPopupMenuItem);
		assertEquals("[]", ObjectJobsSchema.errors.toString());
		assertEquals("LOW_DAYS", partition.toString());
		// Both rows inserted into DAYS live in LOW_DAYS, so its data shows 2 rows.
		assertEquals(2, rows[0]);
	}

	@Test
	void aPartitionDroppedFromItsPopupIsGoneAndTheOtherStays() throws Exception {
		// A second partition, from 10 up to 20, shows that dropping LOW_DAYS leaves the other in
		// place.
		LocalDatabaseTree.sql("CREATE TABLE \"" + SCHEMA + "\".\"HIGH_DAYS\" PARTITION OF \"" + SCHEMA + "\".\"DAYS\" FOR VALUES FROM (10) TO (20)");
		click(child(partitions(), "LOW_DAYS"), 138, PopupMenuMngr.deletePopupMenuItem);
		// Lists every partition left in the schema; only HIGH_DAYS is expected.
		assertEquals("HIGH_DAYS", value("SELECT string_agg(relname, ' ') FROM pg_class WHERE relispartition AND relnamespace = '\"" + SCHEMA + "\"'::regnamespace"));
	}

	@Test
	void showDdlGivesTheTablesCreateStatement() throws Exception {
		String[] shown = new String[1];
		ObjectJobsSchema.when(ViewDDLDialog.class, dialog -> {
			// Reads the DDL text from the dialog's sqlDefPane field.
			shown[0] = ViewJobsTest.field(dialog, "sqlDefPane", JTextComponent.class).getText();
			dialog.dispose();
		});
		click(orders(), 70, PopupMenuMngr.showDDLPopupItem);
		assertEquals("[]", ObjectJobsSchema.errors.toString());
		assertTrue(shown[0].contains("CREATE TABLE") && shown[0].contains("NOTE"), shown[0]);
	}

	@Test
	void relationsShowTheViewBuiltOnTheTable() throws Exception {
		StringBuilder shown = new StringBuilder();
		ObjectJobsSchema.when(RelationViewDialog.class, dialog -> {
			JTree tree = ViewJobsTest.field(dialog, "objectTree", JTree.class);
			// getRowCount is read again each pass, so rows that appear by expanding are expanded
			// as well and the whole tree is walked.
			for (int row = 0; row < tree.getRowCount(); row++) {
				tree.expandRow(row);
			}
			for (int row = 0; row < tree.getRowCount(); row++) {
				// Every visible node's text is collected, one per line, for the check on
				// ORDER_NOTES.
				shown.append(tree.getPathForRow(row).getLastPathComponent()).append('\n');
			}
			dialog.dispose();
		});
		click(orders(), 70, PopupMenuMngr.relationPopupMenuItem);
		assertEquals("[]", ObjectJobsSchema.errors.toString());
		assertTrue(shown.toString().contains("ORDER_NOTES"), shown.toString());
	}

	@Test
	void grantingInsertToAUserGivesItTheTable() throws Exception {
		ObjectJobsSchema.when(RelationPrivilege.class, dialog -> {
			JTable table = (JTable) LocalDatabaseTree.find(dialog, JTable.class);
			for (int i = 0; i < table.getRowCount(); i++) {
				// Column 1 holds the grantee name; the cell at column 3 of OBJ_CLERK's row is
				// selected and then clicked.
				if ("OBJ_CLERK".equals(String.valueOf(table.getValueAt(i, 1)))) {
					table.changeSelection(i, 3, false, false);
				}
			}
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
			SequenceJobsTest.applyButton(dialog).doClick();
			dialog.dispose();
		});
		click(orders(), 70, PopupMenuMngr.authorityPopupItem);
		assertEquals("[]", ObjectJobsSchema.errors.toString());
		// The assertions fix what the clicked cell stands for: INSERT is granted and SELECT is
		// not.
		assertEquals("t", value("SELECT has_table_privilege('OBJ_CLERK', '" + ORDERS + "', 'INSERT')"));
		assertEquals("f", value("SELECT has_table_privilege('OBJ_CLERK', '" + ORDERS + "', 'SELECT')"));
	}

	/** selecting the table puts its panel on the right */
	private EditTablePanel select() throws Exception {
		DefaultMutableTreeNode orders = orders();
		// Setting the selection on the event thread swaps the panel in; invokeAndWait returns only
		// after that, so component 0 is the new panel.
		SwingUtilities.invokeAndWait(() -> LocalDatabaseTree.frame.getTree().setSelectionPath(new TreePath(orders.getPath())));
		return (EditTablePanel) DBAMainFrame.rightContentPanel.getComponent(0);
	}

	@Test
	void droppingACheckDropsItAloneBesideAReferencedKey() throws Exception {
		// LINES refers to ORDERS through LINE_ORDER, so a drop that touched more than the check
		// would show up among the constraints below.
		LocalDatabaseTree.sql("ALTER TABLE " + ORDERS + " ADD CONSTRAINT \"NOTE_SET\" CHECK (\"NOTE\" <> '')",
				"CREATE TABLE \"" + SCHEMA + "\".\"LINES\" (\"ORDER_ID\" INT CONSTRAINT \"LINE_ORDER\" REFERENCES " + ORDERS + ")");
		EditTablePanel panel = select();
		SwingUtilities.invokeAndWait(() -> {
			ViewJobsTest.field(panel, "tabbedPane", JTabbedPane.class).setSelectedIndex(1);
			// Index 1 is the constraints tab; NOTE_SET is the only check, so row 0 is it.
			panel.checkTable.setRowSelectionInterval(0, 0);
			LocalDatabaseTree.button(panel, "DROPCOLUMN_CHECKINFO").doClick();
			LocalDatabaseTree.button(panel, "CHECKAPPLY").doClick();
		});
		assertEquals("[]", ObjectJobsSchema.errors.toString());
		// Constraints on ORDERS and those referring to it, sorted by name: only the check is gone.
		assertEquals("LINE_ORDER ORDERS_pkey", value("SELECT string_agg(conname, ' ' ORDER BY conname) FROM pg_constraint WHERE conrelid = '"
				+ ORDERS + "'::regclass OR confrelid = '" + ORDERS + "'::regclass"));
	}

	@Test
	void aCheckAddedOnTheConstraintsTabIsInTheDatabaseAndAnotherIsDroppedAfterIt() throws Exception {
		LocalDatabaseTree.sql("ALTER TABLE " + ORDERS + " ADD CONSTRAINT \"OLD_NOTE\" CHECK (\"NOTE\" <> 'x')");
		EditTablePanel panel = select();
		SwingUtilities.invokeAndWait(() -> {
			ViewJobsTest.field(panel, "tabbedPane", JTabbedPane.class).setSelectedIndex(1);
			// The last row of the check model is the empty one for a new entry; column 0 is the
			// name, 1 the kind and 5 the expression.
			int row = panel.checkEditTableModel.getRowCount() - 1;
			panel.checkEditTableModel.setValueAt("NOTE_SET", row, 0);
			panel.checkEditTableModel.setValueAt("CHECK", row, 1);
			panel.checkEditTableModel.setValueAt("\"NOTE\" <> ''", row, 5);
			LocalDatabaseTree.button(panel, "CHECKAPPLY").doClick();
			// on the same screen, reloaded
			for (row = 0; !"OLD_NOTE".equals(panel.checkEditTableModel.getValueAt(row, 0)); row++) {
			}
			panel.checkTable.setRowSelectionInterval(row, row);
			LocalDatabaseTree.button(panel, "DROPCOLUMN_CHECKINFO").doClick();
			LocalDatabaseTree.button(panel, "CHECKAPPLY").doClick();
		});
		assertEquals("[]", ObjectJobsSchema.errors.toString());
		// Only NOTE_SET is left, in the form pg_get_constraintdef gives it, with NOTE cast to
		// text.
		assertEquals("CHECK (((\"NOTE\")::text <> ''::text))", value("SELECT string_agg(pg_get_constraintdef(oid), ' ') FROM pg_constraint WHERE conrelid = '" + ORDERS + "'::regclass AND contype = 'c'"));
	}

	@Test
	void commentsOfAColumnAndOfTheTableAreSet() throws Exception {
		EditTablePanel panel = select();
		SwingUtilities.invokeAndWait(() -> {
			// Row 1 of the column model is NOTE and column 16 its comment; col_description with
			// attribute number 2 reads the same column.
			panel.columnEditTableModel.setValueAt("what was ordered", 1, 16);
			ViewJobsTest.field(panel, "description", JTextComponent.class).setText("all orders");
			LocalDatabaseTree.button(panel, "APPLY").doClick();
		});
		assertEquals("[]", ObjectJobsSchema.errors.toString());
		assertEquals("what was ordered", value("SELECT col_description('" + ORDERS + "'::regclass, 2)"));
		assertEquals("all orders", value("SELECT obj_description('" + ORDERS + "'::regclass)"));
	}

	@Test
	void exportAsInsertsWritesTheTablesRows() throws Exception {
		LocalDatabaseTree.sql("INSERT INTO " + ORDERS + " VALUES (7, 'seven')");
		// The file sits in a new temp directory, which is removed with the file after reading.
		Path file = Files.createTempDirectory("inserts").resolve("orders.sql");
		int[] width = new int[1];
		ObjectJobsSchema.when(ExportTableInsertSQLDialog.class, dialog -> {
			// The dialog's width is captured so the test can check it is wider than 100 pixels.
			width[0] = dialog.getWidth();
			ViewJobsTest.field(dialog, "dataFileTf", JTextComponent.class).setText(file.toString());
			ViewJobsTest.field(dialog, "okBtn", AbstractButton.class).doClick();
			dialog.dispose();
		});
		click(orders(), 70, PopupMenuMngr.exportTableInsertSQLItem);
		String written = new String(Files.readAllBytes(file));
		Files.delete(file);
		Files.delete(file.getParent());
		assertTrue(width[0] > 100, "width " + width[0]);
		// The expected line quotes each value, even the integer 7, and lists the columns in table
		// order.
		assertTrue(written.contains("INSERT INTO " + ORDERS + " ( \"ID\",\"NOTE\") VALUES ('7','seven' );"), written);
	}

	@Test
	void structureExportShowsNotNullAndLeavesTheFileReadOnly() throws Exception {
		Path file = Files.createTempDirectory("structure").resolve("orders.xlsx");
		// save is registered before the click, so the file chooser the export opens gets the path.
		save(file);
		click(orders(), 70, PopupMenuMngr.exportExcel2007Item);
		// Permissions are read before the file is deleted in the finally block.
		String permissions = PosixFilePermissions.toString(Files.getPosixFilePermissions(file));
		try (InputStream in = new FileInputStream(file.toFile()); XSSFWorkbook workbook = new XSSFWorkbook(in)) {
			// the ID column's Not Null
			assertEquals("Y", workbook.getSheetAt(0).getRow(1).getCell(4).getStringCellValue());
		} finally {
			Files.delete(file);
			Files.delete(file.getParent());
		}
		// Only the owner may read: r-------- over owner, group and others.
		assertEquals("r--------", permissions);
	}

	/** fills the ORDERS table with the rows 1 to count, each noted "n" and its ID */
	private static void fillOrders(int count) throws Exception {
		// For example, 3 gives the rows (1, 'n1'), (2, 'n2') and (3, 'n3').
		LocalDatabaseTree.sql("INSERT INTO " + ORDERS + " SELECT g, 'n' || g FROM generate_series(1, " + count + ") g");
	}

	@Test
	void updatingRowsUnderACustomOrderShowsTheFirstPageWithTheNewValue() throws Exception {
		// With 60 rows ordered by ID descending, the first page starts at ID 60, which the update
		// sets to new.
		fillOrders(60);
		List<Object> shown = new ArrayList<>();
		ObjectJobsSchema.when(ViewDataDialog.class, dialog -> {
			ViewRecordPanel panel = (ViewRecordPanel) LocalDatabaseTree.find(dialog, ViewRecordPanel.class);
			// Handlers for the nested dialogs are registered just before the button that opens
			// them.
			ObjectJobsSchema.when(CustomizeFilter.class, filter -> {
				filter.orderText.setText("\"ID\" DESC");
				LocalDatabaseTree.button(filter, "OK").doClick();
			});
			LocalDatabaseTree.button(panel.popup, "CUSTOMIZE").doClick();
			ObjectJobsSchema.when(UpdateTable.class, update -> {
				for (int i = 0; i < update.setBoxes.length; i++) {
					// The SET boxes are matched by their label, and only NOTE's value field is
					// filled.
					if ("NOTE".equals(update.setBoxes[i].getText())) {
						update.valueTexts[i].setText("new");
					}
				}
				update.condition.columnBox.setSelectedItem("ID");
				update.condition.valueText.setText("60");
				LocalDatabaseTree.button(update, "OK").doClick();
			});
			LocalDatabaseTree.button(panel, "UPDATE-RECORD").doClick();
			// The expected record is [50, 60 new, 59 n59]: a 50-row page, still ordered by ID
			// descending, with the updated row first.
			shown.add(panel.table.getRowCount());
			if (panel.table.getRowCount() > 1) {
				shown.add(panel.table.getValueAt(0, 0) + " " + panel.table.getValueAt(0, 1) + ", " + panel.table.getValueAt(1, 0) + " "
						+ panel.table.getValueAt(1, 1));
			}
			dialog.dispose();
		});
		click(orders(), 70, PopupMenuMngr.showDataPopupMenuItem);
		assertEquals("[]", ObjectJobsSchema.errors.toString());
		assertEquals("[50, 60 new, 59 n59]", shown.toString());
		assertEquals("new", value("SELECT \"NOTE\" FROM " + ORDERS + " WHERE \"ID\" = 60"));
	}

	@Test
	void aFilterThatMatchesNoRowShowsTheColumnAddedSinceTheDataWasOpened() throws Exception {
		fillOrders(3);
		List<Object> shown = new ArrayList<>();
		ObjectJobsSchema.when(ViewDataDialog.class, dialog -> {
			ViewRecordPanel panel = (ViewRecordPanel) LocalDatabaseTree.find(dialog, ViewRecordPanel.class);
			ObjectJobsSchema.when(CustomizeFilter.class, filter -> {
				filter.whereText.setText("\"ID\" = 0");
				LocalDatabaseTree.button(filter, "OK").doClick();
			});
			// Failures are recorded in shown instead of escaping the handler, so the assertion
			// prints them.
			try {
				// The column is added while the data dialog is open, before the filter is applied.
				LocalDatabaseTree.sql("ALTER TABLE " + ORDERS + " ADD COLUMN \"EXTRA\" INT");
				LocalDatabaseTree.button(panel.popup, "CUSTOMIZE").doClick();
				// Columns 0 and 1 are ID and NOTE, so column 2 must be the new EXTRA.
				shown.add(panel.table.getRowCount() + " rows, " + panel.table.getColumnName(2));
			} catch (Exception e) {
				shown.add(e);
			}
			dialog.dispose();
		});
		click(orders(), 70, PopupMenuMngr.showDataPopupMenuItem);
		assertEquals("[0 rows, EXTRA]", shown.toString());
	}

	@Test
	void deletingEveryShownRowLeavesAnEmptyGridAndTable() throws Exception {
		fillOrders(3);
		List<Object> shown = new ArrayList<>();
		ObjectJobsSchema.when(ViewDataDialog.class, dialog -> {
			ViewRecordPanel panel = (ViewRecordPanel) LocalDatabaseTree.find(dialog, ViewRecordPanel.class);
			// The delete confirmation comes as an ErrorDialog and is answered by its button found
			// with a null name.
			ObjectJobsSchema.when(ErrorDialog.class, confirm -> LocalDatabaseTree.button(confirm, null).doClick());
			panel.table.selectAll();
			try {
				// The delete action is fired directly on the panel; null is recorded when it
				// returns normally, the exception otherwise.
				panel.actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, "DELETE-POP"));
				shown.add(null);
			} catch (RuntimeException e) {
				shown.add(e);
			}
			shown.add(panel.table.getRowCount());
			dialog.dispose();
		});
		click(orders(), 70, PopupMenuMngr.showDataPopupMenuItem);
		// shown holds the outcome of the action, then the grid's row count.
		assertNull(shown.get(0));
		assertEquals(0, shown.get(1));
		assertEquals("0", value("SELECT count(*) FROM " + ORDERS));
	}

	@Test
	void theLastPageButtonShowsTheLastRowsFromTheEventThread() throws Exception {
		fillOrders(120);
		List<Object> shown = new ArrayList<>();
		ObjectJobsSchema.when(ViewDataDialog.class, dialog -> {
			ViewRecordPanel panel = (ViewRecordPanel) LocalDatabaseTree.find(dialog, ViewRecordPanel.class);
			// the dialog is closed once the page is up, or after a while if it never comes
			Timer late = new Timer(30000, e -> dialog.dispose());
			late.setRepeats(false);
			late.start();
			// The page is expected to arrive as a component added to the panel; the listener
			// records whether that runs on the event thread, the row count and the ID in row 19.
			panel.addContainerListener(new ContainerAdapter() {
				public void componentAdded(ContainerEvent e) {
					shown.add(SwingUtilities.isEventDispatchThread());
					shown.add(panel.table.getRowCount());
					shown.add(panel.table.getValueAt(19, 0));
					late.stop();
					// Disposing later lets the listener return before the dialog closes.
					SwingUtilities.invokeLater(dialog::dispose);
				}
			});
			// A mouse press on queryF asks for the last page, as the expectation below shows.
			panel.queryF.dispatchEvent(new MouseEvent(panel.queryF, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false,
					MouseEvent.BUTTON1));
		});
		click(orders(), 70, PopupMenuMngr.showDataPopupMenuItem);
		assertEquals("[]", ObjectJobsSchema.errors.toString());
		// 120 rows give a last page of 20 rows whose row 19 holds ID 120, built on the event
		// thread.
		assertEquals("[true, 20, 120]", shown.toString());
	}

	/** the file chooser that opens next saves to the file */
	private static void save(Path file) {
		// Any JDialog matches, so a dialog without a chooser just registers save again for the
		// dialog after it.
		ObjectJobsSchema.when(JDialog.class, dialog -> {
			JFileChooser chooser = (JFileChooser) LocalDatabaseTree.find(dialog, JFileChooser.class);
			if (chooser == null) {
				// the box shown while the table is read
				save(file);
			} else {
				// Setting the file and approving it acts as the user choosing the path and
				// pressing save.
				chooser.setSelectedFile(file.toFile());
				chooser.approveSelection();
			}
		});
	}
}
