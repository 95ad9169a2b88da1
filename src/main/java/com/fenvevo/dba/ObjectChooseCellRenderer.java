/*
 * Renders a table cell as a combo box over a fixed list of items, with the cell's value as the
 * selected item. One instance paints every cell.
 */
package com.fenvevo.dba;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * 功能描述: 表格单元render.
 */

class ObjectChooseCellRenderer extends JComboBox implements TableCellRenderer {

	ObjectChooseCellRenderer(String[] items) {
		super(items);
		this.setRequestFocusEnabled(false);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		this.setSelectedItem(value);
		return this;
	}
}
