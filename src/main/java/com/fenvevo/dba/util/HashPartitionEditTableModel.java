/*
 * Table model for editing an existing hash-partitioned table. Rows with an original name in column
 * 7 are existing partitions and stay read-only, while new rows can be edited in columns 0 to 6.
 * Callers add blank rows with addRow(), which refuses while the last row lacks a name or
 * tablespace. They call updateSQLClause to store each new row's ADD PARTITION text in column 8.
 */
package com.fenvevo.dba.util;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverStringUtil;

import java.awt.Window;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

/**
 * 修改哈希分区表时的分区表格。列：分区名、表空间、INIT、NEXT、MAXSIZE、PCTFREE、PCTUSED、
 * 原分区名（空为新增分区）、ADD PARTITION 子句、缓冲池。已有的分区不能修改。
 */
public class HashPartitionEditTableModel extends DefaultTableModel {

	public HashPartitionEditTableModel(Vector data, Object[] columnNames) {
		super(data, convertToVector(columnNames));
	}

	public Class getColumnClass(int col) {
		if (getRowCount() == 0 || getValueAt(0, col) == null) {
			return String.class;
		}
		return getValueAt(0, col).getClass();
	}

	public boolean isCellEditable(int row, int column) {
		// Columns 7 and above are never editable, and existing partitions are read-only in every
		// column.
		return column < 7 && isNew(row);
	}

	private boolean isNew(int row) {
		Object originalName = getValueAt(row, 7);
		// A null or whitespace-only original name marks the row as a new partition.
		return originalName == null || originalName.toString().trim().equals("");
	}

	public void setValueAt(Object value, int row, int column) {
		if (value == null || value.equals(getValueAt(row, column))) {
			return;
		}
		if (value instanceof String) {
			value = value.toString().trim();
		}
		// 分区名不能与其他分区重名
		if (column == 0) {
			for (int i = 0; i < getRowCount(); i++) {
				// The comparison ignores case, so "P1" clashes with "p1"; on a clash an error
				// dialog is shown and the cell keeps its old value.
				if (i != row && getValueAt(i, 0).toString().equalsIgnoreCase(value.toString())) {
					new ErrorDialog((Window) null, UniverLanguage.getString("DBA_EDITTABLEPANEL_350"),
							UniverLanguage.getString("ERROR"), JOptionPane.ERROR_MESSAGE).showDialog();
					return;
				}
			}
		}
		super.setValueAt(value, row, column);
	}

	/**
	 * 最后一个分区已填入分区名和表空间时，增加一个新分区行。
	 */
	public void addRow() {
		// With no rows at all, the blank row is added at once.
		if (getRowCount() > 0) {
			int last = getRowCount() - 1;
			if (getValueAt(last, 0).toString().equals("") || getValueAt(last, 1).toString().equals("")) {
				return;
			}
		}
		// Columns 7 and 8 start empty, so the row counts as new and has no clause yet; column 9
		// starts as null.
		Object[] emptyRow = { "", "", 64, 64, "", 10, 40, "", "", null };
		addRow(emptyRow);
	}

	/**
	 * 新增分区的 ADD PARTITION 子句存入第 9 列；分区名或表空间未填时为空。
	 */
	public void updateSQLClause(int row) {
		// Out-of-range rows and existing partitions are left untouched.
		if (row < 0 || row >= getRowCount() || !isNew(row)) {
			return;
		}
		// The clause starts empty and is stored even when it stays empty, replacing any earlier
		// text. The store writes straight into the row vector, so no table event fires and
		// setValueAt's checks are bypassed.
		String clause = "";
		String name = getValueAt(row, 0).toString();
		String tableSpace = getValueAt(row, 1).toString();
		// Name p5, tablespace USERS, sizes 64/64/blank and 10/40 give ADD PARTITION p5 TABLESPACE,
		// then toDBString of USERS, then INIT 64 K NEXT 64 K PCTFREE 10 PCTUSED 40; sizes of 0 or
		// less are dropped.
		if (!name.equals("") && !tableSpace.equals("")) {
			clause = " ADD PARTITION " + name + " TABLESPACE " + UniverStringUtil.toDBString(tableSpace);

			String init = getValueAt(row, 2).toString();
			if (!init.equals("") && Integer.parseInt(init) > 0) {
				clause += " INIT " + init + " K";
			}
			String next = getValueAt(row, 3).toString();
			if (!next.equals("") && Integer.parseInt(next) > 0) {
				clause += " NEXT " + next + " K";
			}
			String maxsize = getValueAt(row, 4).toString();
			if (!maxsize.equals("") && Integer.parseInt(maxsize) > 0) {
				clause += " MAXSIZE " + maxsize + " K";
			}
			String pctfree = getValueAt(row, 5).toString();
			if (!pctfree.equals("")) {
				clause += " PCTFREE " + pctfree;
			}
			String pctused = getValueAt(row, 6).toString();
			if (!pctused.equals("")) {
				clause += " PCTUSED " + pctused;
			}
		}
		((Vector) getDataVector().elementAt(row)).setElementAt(clause, 8);
	}
}
