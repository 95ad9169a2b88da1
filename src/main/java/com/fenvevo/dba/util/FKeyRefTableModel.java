/*
 * Table model for foreign-key column pairs. Column 0 is always editable, and column 1 becomes
 * editable once column 0 of that row is non-empty. setValueAt rejects a local column already used
 * in another row, showing an error dialog over owner. Picking a column in the last row appends an
 * empty row, so the table always ends with a blank row for the next pair.
 */
package com.fenvevo.dba.util;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

/**
 * 外键的列对应表格。列：本表列、引用表列、本表列的序号（不显示）。
 * 最后一行为空行，选定本表列后在其下再加一个空行。
 */
public class FKeyRefTableModel extends DefaultTableModel {

	private JDialog owner;

	public FKeyRefTableModel(JDialog owner, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		this.owner = owner;
	}

	public boolean isCellEditable(int row, int column) {
		if (column == 0) {
			return true;
		}
		return column == 1 && !"".equals(getValueAt(row, 0));
	}

	public void setValueAt(Object aValue, int row, int column) {
		// Null or unchanged values are ignored, so re-entering the same column never adds another
		// empty row.
		if (aValue == null || aValue.equals(getValueAt(row, column))) {
			return;
		}
		if (column == 0) {
			// Column 0 cannot be cleared once it has been set.
			if ("".equals(aValue)) {
				return;
			}
			// 同一列不能出现两次
			for (int i = 0; i < getRowCount(); i++) {
				if (i != row && aValue.equals(getValueAt(i, 0))) {
					new ErrorDialog(owner, UniverLanguage.getString("DBA_FKEYREFTABLEMODEL_1"),
							UniverLanguage.getString("ERROR"), JOptionPane.ERROR_MESSAGE).showDialog();
					return;
				}
			}
			// The new row is added before the value is stored.
			if (row == getRowCount() - 1) {
				Object[] emptyRow = { "", "", "" };
				addRow(emptyRow);
			}
		}
		super.setValueAt(aValue, row, column);
	}
}
