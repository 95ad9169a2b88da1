package com.fenvevo.dba.util;

import javax.swing.table.AbstractTableModel;

/**
 * 查看数据的结果表格（只读）。第 0 列为 ROWID。
 */
public class ViewDataTableModel extends AbstractTableModel {

	private Object[][] data;

	private String[] headers;

	public ViewDataTableModel(Object[][] data, String[] headers) {
		this.data = data == null ? new Object[0][] : data;
		this.headers = headers == null ? new String[0] : headers;
	}

	public int getRowCount() {
		return data.length;
	}

	public int getColumnCount() {
		return headers.length;
	}

	public String getColumnName(int column) {
		return headers[column];
	}

	public Object getValueAt(int row, int column) {
		return data[row][column];
	}

	/**
	 * @return 一行的全部值
	 */
	public Object[] getRowData(int row) {
		return data[row];
	}
}
