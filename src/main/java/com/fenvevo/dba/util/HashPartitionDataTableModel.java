/*
 * Table model for hash partitions that keeps one blank row at the bottom and turns each filled row
 * into a PARTITION clause. setValueAt trims text and appends newEmptyRow once the last row has
 * both a name and a tablespace. getSQLClause reads the sizes and then the two trailing columns,
 * whose keywords come from fillKeywords, so a subclass only needs to override the two hooks.
 */
package com.fenvevo.dba.util;

import com.fenvevo.anywhere.UniverStringUtil;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * 哈希分区表的分区表格。列：分区名、表空间、INIT、NEXT、MAXSIZE、PCTFREE、PCTUSED。
 * 最后一行为空行，填入分区名和表空间后在其下再加一个空行。
 */
public class HashPartitionDataTableModel extends DefaultTableModel {

	public HashPartitionDataTableModel(Object[][] data, Object[] columnNames) {
		super(data, columnNames);
	}

	public HashPartitionDataTableModel(Vector data, Object[] columnNames) {
		super(data, convertToVector(columnNames));
	}

	/**
	 * The class of the value in row 0 sets each column's class, so Integer size columns get
	 * JTable's numeric handling; an empty table or a null cell falls back to String.
	 */
	public Class getColumnClass(int col) {
		if (getRowCount() == 0 || getValueAt(0, col) == null) {
			return String.class;
		}
		return getValueAt(0, col).getClass();
	}

	public boolean isCellEditable(int row, int column) {
		// Only the name column is editable until a name has been typed, and a name made only of
		// spaces counts as empty.
		return column == 0 || !getValueAt(row, 0).toString().trim().equals("");
	}

	public void setValueAt(Object aValue, int row, int column) {
		// Null and unchanged values are ignored, and the comparison happens before trimming, so "
		// p1" over "p1" is still stored, trimmed to "p1".
		if (aValue == null || aValue.equals(getValueAt(row, column))) {
			return;
		}
		if (aValue instanceof String) {
			aValue = aValue.toString().trim();
		}
		super.setValueAt(aValue, row, column);

		// The blank row is added only for edits on the last row, and only once columns 0 and 1 are
		// both non-empty, for example when USERS is entered as the tablespace after naming p3.
		if (row == getRowCount() - 1 && isFilled(row)) {
			addRow(newEmptyRow());
		}
	}

	private boolean isFilled(int row) {
		return !getValueAt(row, 0).toString().equals("")
				&& !getValueAt(row, 1).toString().equals("");
	}

	protected Object[] newEmptyRow() {
		return new Object[] { "", "SYSTEM", 64, 64, "", 10, 40 };
	}

	/** the keywords of the last two columns */
	protected String[] fillKeywords() {
		return new String[] { "PCTFREE", "PCTUSED" };
	}

	public void dropPartitionByIndex(int index) {
		removeRow(index);
	}

	/*
	 *   PARTITION p1 TABLESPACE USERS INIT 64 K NEXT 64 K MAXSIZE 200 K PCTFREE 10 PCTUSED 40
	 */
	public String getSQLClause(int row) {
		String clause = "\nPARTITION " + getValueAt(row, 0) + " TABLESPACE "
				+ UniverStringUtil.toDBString(getValueAt(row, 1).toString());

		String init = getValueAt(row, 2).toString();
		// Blank sizes and sizes of 0 or less are left out, and non-numeric text makes parseInt
		// throw NumberFormatException. For {p1, USERS, 64, 64, "", 10, 40} the result is PARTITION
		// p1 TABLESPACE, then toDBString of USERS, then INIT 64 K NEXT 64 K PCTFREE 10 PCTUSED 40.
		if (!init.equals("") && Integer.parseInt(init) > 0) {
			clause = clause + " INIT " + init + " K";
		}
		String next = getValueAt(row, 3).toString();
		if (!next.equals("") && Integer.parseInt(next) > 0) {
			clause = clause + " NEXT " + next + " K";
		}
		String maxsize = getValueAt(row, 4).toString();
		if (!maxsize.equals("") && Integer.parseInt(maxsize) > 0) {
			clause = clause + " MAXSIZE " + maxsize + " K";
		}
		String[] keywords = fillKeywords();
		// Columns 5 and 6 pair with fillKeywords by position. Empty values are skipped, but unlike
		// sizes, a zero is kept.
		for (int i = 0; i < keywords.length; i++) {
			String value = getValueAt(row, 5 + i).toString();
			if (!value.equals("")) {
				clause = clause + " " + keywords[i] + " " + value;
			}
		}
		return clause;
	}
}
