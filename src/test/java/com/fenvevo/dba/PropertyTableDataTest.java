/*
 * Drives PropertyTableData through a JTable whose header carries the model's own ColumnListener. A
 * click made up and sent on the event thread to the first header must reverse the rows, mark the
 * header, fire one model event and leave no row selected. Models are built both from String arrays
 * and from Vectors of column and row Vectors, and addRow is checked to append after the loaded
 * rows.
 */
package com.fenvevo.dba;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import org.junit.jupiter.api.Test;

/**
 * The rows of a property table and the order a click on its column header gives them.
 */
class PropertyTableDataTest {

	@Test
	void clickingAColumnHeaderTellsTheTableOfTheNewOrder() throws Exception {
		PropertyTableData model = new PropertyTableData(new String[] { "HOST", "PORT" },
				new String[][] { { "alpha", "5432" }, { "beta", "5433" } });
		JTable table = sortableTable(model);
		List<TableModelEvent> events = new ArrayList<TableModelEvent>();
		// The listener is added after the model is built, so only the events the click causes are
		// counted.
		model.addTableModelListener(events::add);

		// Row 0, alpha, is selected so the test can see the selection dropped once the rows move.
		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
		// the rows are in the host column's order: a click on its header turns the order round
		clickFirstHeader(table);
		// After this click the header text carries the marker " <<".
		assertEquals("HOST <<", table.getColumnModel().getColumn(0).getHeaderValue());
		assertEquals(1, events.size(), "the table was not told of the new order");
		assertEquals(Arrays.asList("beta", "5433", "alpha", "5432"),
				Arrays.asList(table.getValueAt(0, 0), table.getValueAt(0, 1), table.getValueAt(1, 0), table.getValueAt(1, 1)));
		// Row 0 now holds beta, and no row is left selected.
		assertEquals(-1, table.getSelectedRow(), "the selection now marks another host");
	}

	/** a table over the model, a column for each of its columns, whose header clicks sort it */
	private static JTable sortableTable(PropertyTableData model) {
		JTable table = new JTable();
		// Without this, setModel would build its own columns; here one column is added by hand for
		// each model index k, 200 pixels wide.
		table.setAutoCreateColumnsFromModel(false);
		table.setModel(model);
		for (int k = 0; k < model.getColumnCount(); k++) {
			table.addColumn(new TableColumn(k, 200));
		}
		// ColumnListener is an inner class of the model, hence model.new.
		table.getTableHeader().addMouseListener(model.new ColumnListener(table));
		return table;
	}

	private static void clickFirstHeader(JTable table) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JTableHeader header = table.getTableHeader();
			// x 10, y 5 lies inside the first 200-pixel column; one click with button 1.
			header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					10, 5, 1, false, MouseEvent.BUTTON1));
		});
	}

	@Test
	void clickingAColumnHeaderOfATableBuiltFromVectorsReordersItsRows() throws Exception {
		Vector<Vector<String>> columns = new Vector<Vector<String>>();
		// Each column Vector holds a name and a type; each row Vector below holds one value.
		columns.add(new Vector<String>(Arrays.asList("NAME", "VARCHAR")));
		Vector<Vector<String>> rows = new Vector<Vector<String>>();
		rows.add(new Vector<String>(Arrays.asList("alpha")));
		rows.add(new Vector<String>(Arrays.asList("beta")));
		JTable table = sortableTable(new PropertyTableData(columns, rows));

		clickFirstHeader(table);
		// alpha and beta were loaded in ascending order, so the click gives beta, alpha.
		assertEquals(Arrays.asList("beta", "alpha"), Arrays.asList(table.getValueAt(0, 0), table.getValueAt(1, 0)));
	}

	@Test
	void aRowAddedToATableBuiltFromVectorsFollowsTheLoadedRows() throws Exception {
		Vector<Vector<String>> columns = new Vector<Vector<String>>();
		columns.add(new Vector<String>(Arrays.asList("NAME", "VARCHAR")));
		columns.add(new Vector<String>(Arrays.asList("VALUE", "VARCHAR")));
		Vector<Vector<String>> rows = new Vector<Vector<String>>();
		rows.add(new Vector<String>(Arrays.asList("PAGESIZE", "8")));
		PropertyTableData model = new PropertyTableData(columns, rows);

		// The String array row goes after the one row loaded from Vectors, as row 1.
		model.addRow(new String[] { "CHARSET", "UTF8" });
		assertEquals(2, model.getRowCount());
		assertEquals(Arrays.asList("PAGESIZE", "8", "CHARSET", "UTF8"),
				Arrays.asList(model.getValueAt(0, 0), model.getValueAt(0, 1), model.getValueAt(1, 0), model.getValueAt(1, 1)));
	}
}
