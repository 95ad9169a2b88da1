/*
 * Shows one table cell as a combo box filled from DBAGlobal.SYSTEM_COLUMN_TYPES, and a single
 * instance serves every cell.
 */
package com.fenvevo.dba;

import com.fenvevo.dba.util.DBAGlobal;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ColumnTypeCellRenderer extends JComboBox implements TableCellRenderer {

	ColumnTypeCellRenderer() {
		super(DBAGlobal.SYSTEM_COLUMN_TYPES);
		setRequestFocusEnabled(false);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int col) {
		// The one shared box must select each cell's value before it is painted.
		setSelectedItem(value);
		return this;
	}
}
