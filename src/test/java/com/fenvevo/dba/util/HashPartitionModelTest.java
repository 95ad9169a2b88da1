/*
 * Checks three table models for hash partitions. The create-table and create-index models keep an
 * empty row at the end and turn each row into a PARTITION clause. The alter-table model writes an
 * ADD PARTITION clause into column 8, but only for rows added after loading. Rows hold name,
 * tablespace, INIT, NEXT and MAXSIZE, followed by PCTFREE and PCTUSED for tables or FILL and SPLIT
 * for indexes.
 */
package com.fenvevo.dba.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** The partition rows of hash-partitioned tables and indexes and the PARTITION clauses built from them. */
class HashPartitionModelTest {

	/**
	 * The column order that the table rows below follow.
	 */
	private static final Object[] TABLE_TITLES = { "NAME", "TABLESPACE", "INIT", "NEXT", "MAXSIZE", "PCTFREE", "PCTUSED" };

	@Test
	void createTableRowsGiveOnePartitionClauseEachAndKeepAnEmptyLastRow() {
		HashPartitionDataTableModel model = new HashPartitionDataTableModel(
				new Object[][] { { "", "SYSTEM", 64, 64, "", 10, 40 } }, TABLE_TITLES);
		// The tablespace of an unnamed row is not editable.
		assertFalse(model.isCellEditable(0, 1));

		// The name is trimmed, and naming the last row appends a new empty row.
		model.setValueAt(" P1 ", 0, 0);
		assertEquals(2, model.getRowCount());
		model.setValueAt("P2", 1, 0);
		model.setValueAt("USERS", 1, 1);
		// Row 1 gets INIT "0" and MAXSIZE "128". Its clause leaves INIT out and adds MAXSIZE 128
		// K, while row 0's empty MAXSIZE is left out. Sizes get " K", and the tablespace is quoted
		// but the partition name is not.
		model.setValueAt("0", 1, 2);
		model.setValueAt("128", 1, 4);
		assertEquals(3, model.getRowCount());
		assertEquals("", model.getValueAt(2, 0));

		assertEquals("\nPARTITION P1 TABLESPACE \"SYSTEM\" INIT 64 K NEXT 64 K PCTFREE 10 PCTUSED 40", model.getSQLClause(0));
		assertEquals("\nPARTITION P2 TABLESPACE \"USERS\" NEXT 64 K MAXSIZE 128 K PCTFREE 10 PCTUSED 40", model.getSQLClause(1));

		// Dropping row 0 moves P2 up to index 0.
		model.dropPartitionByIndex(0);
		assertEquals("P2", model.getValueAt(0, 0));
	}

	@Test
	void indexRowsNeedNameAndTablespaceBeforeTheNextRowAndUseFillAndSplit() {
		Object[] titles = { "NAME", "TABLESPACE", "INIT", "NEXT", "MAXSIZE", "FILL", "SPLIT" };
		HashPartitionDataIndexModel model = new HashPartitionDataIndexModel(
				new Object[][] { { "", "", 64, 64, "", 70, 50 } }, titles);

		// For indexes the next row appears only once both name and tablespace are set: one row
		// after the name, two after the tablespace. The new row equals the initial row's values.
		model.setValueAt("IP1", 0, 0);
		assertEquals(1, model.getRowCount());
		model.setValueAt("USERS", 0, 1);
		assertEquals(2, model.getRowCount());
		assertEquals(Arrays.asList("", "", 64, 64, "", 70, 50), model.getDataVector().elementAt(1));

		// An empty FILL is left out, so only SPLIT 50 follows NEXT.
		model.setValueAt("", 0, 5);
		assertEquals("\nPARTITION IP1 TABLESPACE \"USERS\" INIT 64 K NEXT 64 K SPLIT 50", model.getSQLClause(0));

		Vector loaded = new Vector();
		loaded.add(new Vector(Arrays.asList("OLD", "SYSTEM", 128, 0, 0, 80, 40)));
		// In a loaded row, NEXT 0 and MAXSIZE 0 are left out while FILL 80 and SPLIT 40 stay.
		model = new HashPartitionDataIndexModel(loaded, titles);
		assertEquals("\nPARTITION OLD TABLESPACE \"SYSTEM\" INIT 128 K FILL 80 SPLIT 40", model.getSQLClause(0));
	}

	@Test
	void alterTableAddsOnlyNewCompletePartitions() {
		Object[] titles = { "NAME", "TABLESPACE", "INIT", "NEXT", "MAXSIZE", "PCTFREE", "PCTUSED", "COLUMNNAME", "SQL", "BUFFER_POOL" };
		Vector loaded = new Vector();
		loaded.add(new Vector(Arrays.asList("H1", "SYSTEM", 64, 64, 0, 10, 40, "H1", "", "DEFAULT")));
		HashPartitionEditTableModel model = new HashPartitionEditTableModel(loaded, titles);
		// A loaded partition's name cannot be edited, and the partition produces no clause in
		// column 8.
		assertFalse(model.isCellEditable(0, 0));
		model.updateSQLClause(0);
		assertEquals("", model.getValueAt(0, 8));

		// addRow adds one row. A second call does nothing while that row is incomplete, and
		// BUFFER_POOL in column 9 is not editable.
		model.addRow();
		assertEquals(2, model.getRowCount());
		assertTrue(model.isCellEditable(1, 0));
		assertFalse(model.isCellEditable(1, 9));
		model.addRow();
		assertEquals(2, model.getRowCount());

		// A name alone gives no clause. With a tablespace the clause appears, taking INIT, NEXT,
		// PCTFREE and PCTUSED from the new row and leaving out the emptied MAXSIZE.
		model.setValueAt("H2", 1, 0);
		model.updateSQLClause(1);
		assertEquals("", model.getValueAt(1, 8));
		model.setValueAt("USERS", 1, 1);
		model.setValueAt("", 1, 4);
		model.updateSQLClause(1);
		assertEquals(" ADD PARTITION H2 TABLESPACE \"USERS\" INIT 64 K NEXT 64 K PCTFREE 10 PCTUSED 40", model.getValueAt(1, 8));

		// Once the new row is complete, addRow adds another row.
		model.addRow();
		assertEquals(3, model.getRowCount());
		// the panel passes on the row of a deletion event, which may be past the end
		model.updateSQLClause(3);
	}
}
