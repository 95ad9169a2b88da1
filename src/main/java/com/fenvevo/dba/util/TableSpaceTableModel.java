/*
 * Table model for a tablespace's data files that keeps a blank row at the bottom and fills in
 * defaults as options are switched on. isCellEditable gates each column on the name, the
 * autoextend flag in column 3 and the unlimited flag in column 6. In edit mode (createDialog
 * false), existing files can only be renamed. setValueAt rejects empty and duplicate names and
 * writes default sizes before storing the edited value.
 */
package com.fenvevo.dba.util;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

/**
 * 表空间的数据文件表格。列：0 文件名，1 大小，2 单位，3 自动扩展，4 扩展大小，5 单位，6 不限大小，
 * 7 最大值，8 单位，9 使用率，10 原文件名（空为新增的文件）。最后一行为空行，填入文件名后在其下再加一个空行。
 * 创建表空间时各列都可修改；修改表空间时已有的数据文件只能改名。
 */
public class TableSpaceTableModel extends DefaultTableModel {

	private JFrame frameOwner;

	private JDialog dialogOwner;

	private boolean createDialog = false;

	public TableSpaceTableModel(Object[][] data, String[] titles, JFrame frameOwner, JDialog dialogOwner) {
		super(data, titles);
		this.frameOwner = frameOwner;
		this.dialogOwner = dialogOwner;
	}

	public void setCreateDialog(boolean createDialog) {
		this.createDialog = createDialog;
	}

	public Class getColumnClass(int col) {
		if (getRowCount() == 0 || getValueAt(0, col) == null) {
			return String.class;
		}
		return getValueAt(0, col).getClass();
	}

	public boolean isCellEditable(int row, int column) {
		// The usage and original-name columns are never editable.
		if (column >= 9) {
			return false;
		}
		if (!createDialog && !isNewFile(row)) {
			return column == 0;
		}
		if (column > 0 && "".equals(getValueAt(row, 0))) {
			return false;
		}
		if (column == 4 || column == 5 || column == 6) {
			// The extension size, its unit and the unlimited flag all require autoextend.
			return isChecked(row, 3);
		}
		if (column == 7 || column == 8) {
			// The maximum size needs autoextend on and unlimited off.
			return isChecked(row, 3) && !isChecked(row, 6);
		}
		return true;
	}

	private boolean isNewFile(int row) {
		Object originalName = getValueAt(row, 10);
		return originalName == null || originalName.toString().equals("");
	}

	private boolean isChecked(int row, int column) {
		// Works for Boolean values and for "true"/"false" strings; null reads as false.
		return Boolean.valueOf(String.valueOf(getValueAt(row, column))).booleanValue();
	}

	public void setValueAt(Object aValue, int row, int column) {
		if (aValue == null) {
			return;
		}
		if (aValue instanceof String) {
			aValue = aValue.toString().trim();
		}
		if (aValue.equals(getValueAt(row, column))) {
			return;
		}

		if (column == 0) {
			// A name cannot be cleared once it is set; such an edit is dropped silently.
			if ("".equals(aValue)) {
				return;
			}
			for (int i = 0; i < getRowCount(); i++) {
				// Names are compared exactly, including case, with every other row. The error
				// dialog is owned by the dialog when there is one, and otherwise by the frame.
				if (i != row && aValue.equals(getValueAt(i, 0))) {
					Window owner = dialogOwner != null ? (Window) dialogOwner : frameOwner;
					new ErrorDialog(owner, UniverLanguage.getString("DBA_TABLESPACETABLEMODEL_1"),
							UniverLanguage.getString("ERROR"), JOptionPane.ERROR_MESSAGE).showDialog();
					return;
				}
			}
			// Naming the blank last row turns it into a file and appends a new blank row of eleven
			// cells.
			if (row == getRowCount() - 1) {
				// 新文件缺省 20MB，不自动扩展
				if ("".equals(getValueAt(row, 1))) {
					super.setValueAt("20", row, 1);
					super.setValueAt("MB", row, 2);
				}
				Object[] emptyRow = { "", "", "", Boolean.FALSE, "", "", Boolean.FALSE, "", "", "", "" };
				addRow(emptyRow);
			}
		} else if (column == 3 && isTrue(aValue) && "".equals(getValueAt(row, 4))) {
			// Turning autoextend on with no step set defaults the step to 10 MB, and turning
			// unlimited off with no maximum defaults the maximum to 100 MB. These defaults go
			// through super, so they skip this method's checks.
			super.setValueAt("10", row, 4);
			super.setValueAt("MB", row, 5);
		} else if (column == 6 && !isTrue(aValue) && "".equals(getValueAt(row, 7))) {
			super.setValueAt("100", row, 7);
			super.setValueAt("MB", row, 8);
		}
		// The edited value is stored last, after any defaults and the new row.
		super.setValueAt(aValue, row, column);
	}

	private static boolean isTrue(Object value) {
		return Boolean.valueOf(value.toString()).booleanValue();
	}
}
