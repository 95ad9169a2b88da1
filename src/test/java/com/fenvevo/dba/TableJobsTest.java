package com.fenvevo.dba;

import static com.fenvevo.dba.LocalDatabaseTree.child;
import static com.fenvevo.dba.LocalDatabaseTree.click;
import static com.fenvevo.dba.LocalDatabaseTree.value;
import static com.fenvevo.dba.ObjectJobsSchema.SCHEMA;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvevo.dba.data.PartitionInfo;
import com.fenvevo.dba.data.TableInfo;
import com.fenvevo.dba.util.ColumnInfoTableModel;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A table's DDL, relations and privileges from the navigator's popup menu.
 */
class TableJobsTest {

	private static final String ORDERS = "\"" + SCHEMA + "\".\"ORDERS\"";

	@BeforeAll
	static void open() throws Exception {
		ObjectJobsSchema.open();
		LocalDatabaseTree.sql("DROP ROLE IF EXISTS \"OBJ_CLERK\"", "CREATE ROLE \"OBJ_CLERK\" LOGIN");
	}

	@AfterAll
	static void drop() throws Exception {
		ObjectJobsSchema.drop();
		LocalDatabaseTree.sql("DROP ROLE IF EXISTS \"OBJ_CLERK\"");
	}

	@BeforeEach
	void schema() throws Exception {
		ObjectJobsSchema.create("CREATE TABLE " + ORDERS + " (\"ID\" INT PRIMARY KEY, \"NOTE\" VARCHAR(20))",
				"CREATE VIEW \"" + SCHEMA + "\".\"ORDER_NOTES\" AS SELECT \"NOTE\" FROM " + ORDERS,
				"CREATE TABLE \"" + SCHEMA + "\".\"DAYS\" (\"D\" INT) PARTITION BY RANGE (\"D\")",
				"CREATE TABLE \"" + SCHEMA + "\".\"LOW_DAYS\" PARTITION OF \"" + SCHEMA + "\".\"DAYS\" FOR VALUES FROM (0) TO (10)",
				"INSERT INTO \"" + SCHEMA + "\".\"DAYS\" VALUES (1), (2)");
	}

	private DefaultMutableTreeNode orders() throws Exception {
		return table("ORDERS");
	}

	private DefaultMutableTreeNode table(String name) throws Exception {
		DefaultMutableTreeNode tables = ObjectJobsSchema.folder(TableInfo.class);
		DBAFrameUtil.refreshTableInfoTreeNode(LocalDatabaseTree.dbac, tables);
		return child(tables, name);
	}

	@Test
	void createMakesTheTableWithItsColumnsAndCheck() throws Exception {
		ObjectJobsSchema.when(CreateTableDialog.class, dialog -> {
			CreateTableDialog.createTableInfoPanel.tableNameText.setText("ITEMS");
			ColumnInfoTableModel columns = CreateTableDialog.columnInfoTableModel;
			columns.setValueAt("ID", 0, 0);
			columns.setValueAt("INT", 0, 1);
			columns.setValueAt(Boolean.TRUE, 0, 5);
			columns.setValueAt("\"ID\" > 0", 0, 8);
			columns.setValueAt("NOTE", 1, 0);
			ObjectJobsSchema.button(dialog, "CREATE").doClick();
		});
		click(ObjectJobsSchema.folder(TableInfo.class), 60, PopupMenuMngr.createPopupItem);
		assertEquals("[]", ObjectJobsSchema.errors.toString());
		assertEquals("CREATE TABLE \"" + SCHEMA + "\".\"ITEMS\" (\n  \"ID\" integer NOT NULL,\n  \"NOTE\" character varying(10),"
				+ "\n  CONSTRAINT \"ITEMS_ID_check\" CHECK ((\"ID\" > 0))\n);",
				value("SELECT info_schem.sys_get_tabledef('\"" + SCHEMA + "\".\"ITEMS\"'::regclass)"));
	}

	@Test
	void aPartitionOfAPartitionedTableShowsItsRows() throws Exception {
		DefaultMutableTreeNode days = table("DAYS");
		SwingUtilities.invokeAndWait(() -> DBAFrameUtil.refreshTableDataNode(LocalDatabaseTree.dbac, days));
		DefaultMutableTreeNode partition = null;
		for (int i = 0; i < days.getChildCount(); i++) {
			if (((DefaultMutableTreeNode) days.getChildAt(i)).getUserObject() instanceof PartitionInfo) {
				partition = (DefaultMutableTreeNode) days.getChildAt(i).getChildAt(0);
			}
		}
		int[] rows = new int[1];
		ObjectJobsSchema.when(ViewDataDialog.class, dialog -> {
			rows[0] = ((JTable) SequenceJobsTest.find(dialog, JTable.class)).getRowCount();
			dialog.dispose();
		});
		click(partition, 138, PopupMenuMngr.showDataPopupMenuItem);
		assertEquals("[]", ObjectJobsSchema.errors.toString());
		assertEquals("LOW_DAYS", partition.toString());
		assertEquals(2, rows[0]);
	}

	@Test
	void showDdlGivesTheTablesCreateStatement() throws Exception {
		String[] shown = new String[1];
		ObjectJobsSchema.when(ViewDDLDialog.class, dialog -> {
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
			for (int row = 0; row < tree.getRowCount(); row++) {
				tree.expandRow(row);
			}
			for (int row = 0; row < tree.getRowCount(); row++) {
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
			JTable table = (JTable) SequenceJobsTest.find(dialog, JTable.class);
			for (int i = 0; i < table.getRowCount(); i++) {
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
		assertEquals("t", value("SELECT has_table_privilege('OBJ_CLERK', '" + ORDERS + "', 'INSERT')"));
		assertEquals("f", value("SELECT has_table_privilege('OBJ_CLERK', '" + ORDERS + "', 'SELECT')"));
	}
}
