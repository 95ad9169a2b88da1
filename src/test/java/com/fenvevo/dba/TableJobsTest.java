package com.fenvevo.dba;

import static com.fenvevo.dba.LocalDatabaseTree.child;
import static com.fenvevo.dba.LocalDatabaseTree.click;
import static com.fenvevo.dba.LocalDatabaseTree.value;
import static com.fenvevo.dba.ObjectJobsSchema.SCHEMA;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvevo.dba.data.TableInfo;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JTree;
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
				"CREATE VIEW \"" + SCHEMA + "\".\"ORDER_NOTES\" AS SELECT \"NOTE\" FROM " + ORDERS);
	}

	private DefaultMutableTreeNode orders() throws Exception {
		DefaultMutableTreeNode tables = ObjectJobsSchema.folder(TableInfo.class);
		DBAFrameUtil.refreshTableInfoTreeNode(LocalDatabaseTree.dbac, tables);
		return child(tables, "ORDERS");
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
