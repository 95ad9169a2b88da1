package com.fenvevo.dba;

import com.fenvevo.dba.util.DBAGlobal;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * 约束类型单元格：CHECK、FOREIGN、PRIMARY、UNIQUE。
 */
class CheckTypeCellRenderer extends JComboBox implements TableCellRenderer {

	CheckTypeCellRenderer() {
		super(DBAGlobal.SYSTEM_CHECK_TYPES);
		setRequestFocusEnabled(false);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int col) {
		setSelectedItem(value);
		return this;
	}
}
