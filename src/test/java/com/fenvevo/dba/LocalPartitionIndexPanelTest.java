/*
 * Checks that two index panels of the same kind, open at once, each keep their own partitions:
 * pressing the drop button of the first panel removes the selected row only from the model that
 * panel was given. Each range model starts with a named partition row and an empty row; the list
 * and hash models hold one empty row. All panels are built and driven inside one invokeAndWait,
 * and the models are read after it returns.
 */
package com.fenvevo.dba;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenvevo.dba.util.HashPartitionDataIndexModel;
import com.fenvevo.dba.util.ListPartitionDataIndexModel;
import com.fenvevo.dba.util.RangePartitionDataIndexModel;

import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The local partition tabs of the index panels (LocalPartitionIndexPanel, LocalPartitionFullIndexPanel), two of
 * them open at once, each with the partitions of its own index.
 */
class LocalPartitionIndexPanelTest {

	/**
	 * One tablespace, shared by every panel built here.
	 */
	private static final String[] TABLESPACES = { "SYSTEM" };

	private static RangePartitionDataIndexModel range(String partition) {
		Object[] titles = { "NAME", "TABLESPACE", "HIGH VALUE", "INIT", "NEXT", "MAXSIZE", "FILL", "SPLIT" };
		// Row 0 is the named partition and row 1 an empty one, so a drop of row 0 leaves the names
		// [""].
		return new RangePartitionDataIndexModel(new Object[][] { { partition, "SYSTEM", "100", 64, 64, "", 70, 50 },
				{ "", "", "", 64, 64, "", 70, 50 } }, titles);
	}

	private static ListPartitionDataIndexModel list() {
		Object[] titles = { "NAME", "TABLESPACE", "LIST VALUE", "INIT", "NEXT", "MAXSIZE", "FILL", "SPLIT" };
		return new ListPartitionDataIndexModel(new Object[][] { { "", "", "", 64, 64, "", 70, 50 } }, titles);
	}

	private static HashPartitionDataIndexModel hash() {
		Object[] titles = { "NAME", "TABLESPACE", "INIT", "NEXT", "MAXSIZE", "FILL", "SPLIT" };
		return new HashPartitionDataIndexModel(new Object[][] { { "", "", 64, 64, "", 70, 50 } }, titles);
	}

	/** selects the first row of the range partitions the panel shows and presses its drop button */
	private static void dropFirstShownPartition(JPanel panel) {
		((JTable) LocalDatabaseTree.find(panel, JTable.class)).setRowSelectionInterval(0, 0);
		// The drop button is looked up by the text DROPCOLUMN.
		LocalDatabaseTree.button(panel, "DROPCOLUMN").doClick();
	}

	/**
	 * Column 0 of each row, as a List, so it compares with Arrays.asList.
	 */
	private static Object names(RangePartitionDataIndexModel model) {
		Object[] names = new Object[model.getRowCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = model.getValueAt(i, 0);
		}
		return Arrays.asList(names);
	}

	@Test
	void theDropButtonOfTheFirstOfTwoPanelsDropsThePartitionSelectedInItsOwnTable() throws Exception {
		RangePartitionDataIndexModel first = range("P1");
		RangePartitionDataIndexModel second = range("Q1");
		RangePartitionDataIndexModel firstFull = range("F1");
		RangePartitionDataIndexModel secondFull = range("G1");
		SwingUtilities.invokeAndWait(() -> {
			LocalPartitionIndexPanel panel = new LocalPartitionIndexPanel(null, first, list(), hash(), TABLESPACES);
			// The second panel is built after the first but before the drop, so if the drop
			// reached the last built panel's model, Q1 would vanish instead of P1.
			new LocalPartitionIndexPanel(null, second, list(), hash(), TABLESPACES);
			dropFirstShownPartition(panel);

			LocalPartitionFullIndexPanel fullPanel = new LocalPartitionFullIndexPanel(null, firstFull, list(), hash(), TABLESPACES);
			new LocalPartitionFullIndexPanel(null, secondFull, list(), hash(), TABLESPACES);
			dropFirstShownPartition(fullPanel);
		});
		assertEquals(Arrays.asList(""), names(first));
		// The second panel's model keeps Q1 and its empty row.
		assertEquals(Arrays.asList("Q1", ""), names(second));
		assertEquals(Arrays.asList(""), names(firstFull));
		assertEquals(Arrays.asList("G1", ""), names(secondFull));
	}
}
