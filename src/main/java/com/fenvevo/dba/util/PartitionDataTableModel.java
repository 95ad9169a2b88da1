/*
 * Holds one row per vertical partition, with its number in column 0 and the storage options after
 * it, and builds each row's PARTITION clause. dropPartition keeps the numbers contiguous after a
 * deletion. PartitionInfoTableModel calls it while renumbering its own column references the same
 * way.
 */
package com.fenvevo.dba.util;

import com.fenvevo.anywhere.UniverStringUtil;

import javax.swing.table.DefaultTableModel;

/**
 * 建表时的垂直分区数据。列：分区号、表空间、STATIC、INIT、NEXT、MAXSIZE、PCTFREE、PCTUSED。
 */
public class PartitionDataTableModel extends DefaultTableModel {

	public PartitionDataTableModel(Object[] columnNames, int rowCount) {
		super(columnNames, rowCount);
	}

	public Class getColumnClass(int col) {
		if (getRowCount() == 0 || getValueAt(0, col) == null) {
			return String.class;
		}
		return getValueAt(0, col).getClass();
	}

	public boolean isCellEditable(int row, int column) {
		// The partition number is fixed; every other column is editable.
		return column > 0;
	}

	/**
	 * 删除分区号为 partition 的分区，其后的分区号依次减一。
	 */
	void dropPartition(int partition) {
		// Walking from the last row down keeps the indexes of unvisited rows valid after
		// removeRow. With rows 2, 3 and 4, dropping 3 removes that row and rewrites 4 as the
		// string "3".
		for (int i = getRowCount() - 1; i >= 0; i--) {
			int number = Integer.parseInt(getValueAt(i, 0).toString());
			if (number == partition) {
				removeRow(i);
			} else if (number > partition) {
				setValueAt(Integer.toString(number - 1), i, 0);
			}
		}
	}

	/*
	 *   PARTITION P2 TABLESPACE USERS STATIC INIT 64 K NEXT 64 K MAXSIZE 200 K PCTFREE 10 PCTUSED 40
	 */
	public String getSQLClause(int row) {
		// The number becomes the partition name, so partition 2 is written as P2.
		String clause = "\nPARTITION P" + getValueAt(row, 0) + " TABLESPACE "
				+ UniverStringUtil.toDBString(String.valueOf(getValueAt(row, 1)));

		// STATIC is added only when the cell holds Boolean TRUE. Blank sizes and sizes of 0 or
		// less are skipped, while PCTFREE and PCTUSED keep any non-empty value.
		if (Boolean.TRUE.equals(getValueAt(row, 2))) {
			clause += " STATIC";
		}
		String init = String.valueOf(getValueAt(row, 3));
		if (!init.equals("") && Integer.parseInt(init) > 0) {
			clause += " INIT " + init + " K";
		}
		String next = String.valueOf(getValueAt(row, 4));
		if (!next.equals("") && Integer.parseInt(next) > 0) {
			clause += " NEXT " + next + " K";
		}
		String maxsize = String.valueOf(getValueAt(row, 5));
		if (!maxsize.equals("") && Integer.parseInt(maxsize) > 0) {
			clause += " MAXSIZE " + maxsize + " K";
		}
		String pctfree = String.valueOf(getValueAt(row, 6));
		if (!pctfree.equals("")) {
			clause += " PCTFREE " + pctfree;
		}
		String pctused = String.valueOf(getValueAt(row, 7));
		if (!pctused.equals("")) {
			clause += " PCTUSED " + pctused;
		}
		return clause;
	}
}
