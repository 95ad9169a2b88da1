/*
 * Partition key table used when creating a table, where only column 0, the key column, can be
 * edited. getColumnTypeName looks up the chosen column's type in CreateTableDialog's static column
 * model.
 */
package com.fenvevo.dba.util;

import com.fenvevo.dba.CreateTableDialog;

import javax.swing.table.DefaultTableModel;

/**
 * 创建分区表时的分区键表格：一行，分区列名（从列表格中选择）及其类型（只读）。
 */
public class ParallelPartitionInfoTableModel extends DefaultTableModel {

	public ParallelPartitionInfoTableModel(CreateTableDialog owner, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
	}

	public boolean isCellEditable(int row, int column) {
		return column == 0;
	}

	/**
	 * 在建表对话框的列表格中查找列的类型。
	 *
	 * @param columnName 列名
	 * @return 类型名，找不到时为 ""
	 */
	public String getColumnTypeName(String columnName) {
		ColumnInfoTableModel columns = CreateTableDialog.columnInfoTableModel;
		if (columns == null || columnName == null) {
			return "";
		}
		// The last row of the column table is not searched, and names must match exactly,
		// including case.
		for (int i = 0; i < columns.getRowCount() - 1; i++) {
			if (columnName.equals(columns.getValueAt(i, 0))) {
				Object type = columns.getValueAt(i, 1);
				return type == null ? "" : type.toString();
			}
		}
		return "";
	}
}
