/*
 * Partition key table for an existing table; every cell is read-only, so it only displays the key
 * column and its type.
 */
package com.fenvevo.dba.util;

import javax.swing.table.DefaultTableModel;

/**
 * 修改分区表时的分区键表格：一行，分区列名及其类型。已建表的分区键不能修改。
 */
public class ParallelPartitionEditTableModel extends DefaultTableModel {

	public ParallelPartitionEditTableModel(Object[][] data, Object[] columnNames) {
		super(data, columnNames);
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
