/*
 * Checks that TableSorter shows PrivilegeInfoTableModel rows in sorted order while the model keeps
 * its own row order. It also checks that an edit made through the sorted view reaches the model
 * row that is shown. After the model changes, whether through an event or straight in its data
 * vector, the sorter shows the rows in model order again.
 */
package com.fenvevo.dba.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The order in which the privilege grid shows its rows through the sorter. */
class TableSorterTest {

	private static final String[] TITLES = { "PRIVILEGE", "SCHEMA", "OBJECT", "GRANT", "RELATIONNAME",
			"COLUMNNAME", "GRANT", "STATUS", "TYPE", "SQL", "functionParams" };

	/**
	 * Builds a row with the eleven values TITLES names. object fills both OBJECT and RELATIONNAME,
	 * withGrant fills both GRANT columns (3 and 6), and withGrant picks STATUS "3" or "2".
	 */
	private static Object[] row(String privilege, String object, boolean withGrant) {
		return new Object[] { privilege, "S", object, withGrant, object, "", withGrant, withGrant ? "3" : "2", "TABLE", "", "" };
	}

	/**
	 * Reads one column row by row through the sorter, so the list follows the view's order rather
	 * than the model's.
	 */
	private static List<Object> column(TableSorter sorter, int column) {
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < sorter.getRowCount(); i++) {
			values.add(sorter.getValueAt(i, column));
		}
		return values;
	}

	@Test
	void headerSortOrdersRowsAscendingOrDescendingWithoutMovingTheData() {
		PrivilegeInfoTableModel model = new PrivilegeInfoTableModel(null, null, TITLES);
		model.addRowInfo(row("UPDATE", "T2", true));
		model.addRowInfo(row("SELECT", "T1", false));
		model.addRowInfo(row("INSERT", "T3", true));
		model.addRowInfo(row("DELETE", "T1", false));
		TableSorter sorter = new TableSorter(model);

		sorter.sortByColumn(0, true);
		assertEquals(List.of("DELETE", "INSERT", "SELECT", "UPDATE"), column(sorter, 0));
		sorter.sortByColumn(0, false);
		assertEquals(List.of("UPDATE", "SELECT", "INSERT", "DELETE"), column(sorter, 0));
		// Model row 0 is still UPDATE, the first row added, so sorting only changes the view's
		// mapping.
		assertEquals("UPDATE", model.getValueAt(0, 0));

		// false before true; equal keys keep their order
		sorter.sortByColumn(3, true);
		// Column 3 is false for SELECT and DELETE and true for UPDATE and INSERT. So the two false
		// rows come first, and each pair keeps the order it already had.
		assertEquals(List.of("SELECT", "DELETE", "UPDATE", "INSERT"), column(sorter, 0));

		// an edit through the sorted view reaches the row shown
		sorter.setValueAt(Boolean.TRUE, 0, 3);
		// View row 0 is SELECT, which is model row 1, so the edit lands on model row 1.
		assertEquals(Boolean.TRUE, model.getValueAt(1, 3));
	}

	@Test
	void aChangedModelIsShownInItsOwnOrderAgain() {
		PrivilegeInfoTableModel model = new PrivilegeInfoTableModel(null, null, TITLES);
		model.addRowInfo(row("UPDATE", "T2", false));
		model.addRowInfo(row("SELECT", "T1", false));
		TableSorter sorter = new TableSorter(model);
		sorter.sortByColumn(0, true);

		model.addRow(row("ALTER", "T9", false));
		// After addRow the rows come back in model order. The earlier ascending sort would have
		// put ALTER first.
		assertEquals(List.of("UPDATE", "SELECT", "ALTER"), column(sorter, 0));

		sorter.sortByColumn(0, true);
		// rows taken out of the data vector without an event, as the revoke button does
		model.getDataVector().removeElementAt(2);
		// The sorted view was ALTER, SELECT, UPDATE. Once model index 2 (ALTER) is removed with no
		// event, the sorter returns the two remaining rows in model order.
		assertEquals(List.of("UPDATE", "SELECT"), column(sorter, 0));
	}
}
