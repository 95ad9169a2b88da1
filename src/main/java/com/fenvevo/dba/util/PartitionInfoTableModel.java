/*
 * Maps each column of the table being created to a partition number in column 2, where an empty
 * cell means the main partition. It keeps that numbering in step with CreateTableDialog's
 * partition data model. Cancelling or deleting a column's partition shifts every higher number
 * down by one in both models and lowers currentPartitionNumber.
 */
package com.fenvevo.dba.util;

import com.fenvevo.dba.CreateTableDialog;

import javax.swing.table.DefaultTableModel;

/**
 * 建表时的垂直分区信息：每行对应列表格中的一列（列名、类型、所属分区号，空为主分区 P1）。
 * 分区号由分区数据表格维护，分区数据表格中的分区名与这里的分区号一致。
 */
public class PartitionInfoTableModel extends DefaultTableModel {

	/** 当前最大的分区号，1 为主分区 */
	public int currentPartitionNumber = 1;

	public PartitionInfoTableModel(Object[] columnNames, int rowCount) {
		super(columnNames, rowCount);
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}

	/**
	 * 列表格中的列名、类型改变时同步修改；还没有对应行时忽略。
	 */
	public void setValueAt(Object aValue, int row, int column) {
		// Out-of-range rows are ignored instead of throwing.
		if (row < 0 || row >= getRowCount()) {
			return;
		}
		super.setValueAt(aValue, row, column);
	}

	/**
	 * 列被删除时删除对应的行，该列所在的分区一并删除。
	 */
	public void deleteColumnByIndex(int row) {
		if (row < 0 || row >= getRowCount()) {
			return;
		}
		// The partition is dropped first because it reads column 2 of the very row that removeRow
		// then deletes.
		deletePartitionOfColumnIndex(row);
		removeRow(row);
	}

	/**
	 * 取消列的分区：删除该分区，其后的分区号依次减一。
	 */
	public void deletePartitionOfColumnIndex(int row) {
		Object value = getValueAt(row, 2);
		if (value == null || value.toString().equals("")) {
			return;
		}
		// With columns A=2 and B=3, clearing A leaves A empty and B becomes "2". The data model
		// then drops partition 2 and renumbers 3, and currentPartitionNumber drops by one.
		int partition = Integer.parseInt(value.toString());
		super.setValueAt("", row, 2);

		for (int i = 0; i < getRowCount(); i++) {
			Object number = getValueAt(i, 2);
			if (number != null && !number.toString().equals("")
					&& Integer.parseInt(number.toString()) > partition) {
				super.setValueAt(Integer.toString(Integer.parseInt(number.toString()) - 1), i, 2);
			}
		}

		PartitionDataTableModel dataModel = CreateTableDialog.partitionDataTableModel;
		if (dataModel != null) {
			dataModel.dropPartition(partition);
		}
		currentPartitionNumber--;
	}
}
