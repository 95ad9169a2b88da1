/*
 * Result table model built from a plain array: each row array is copied into its own Vector before
 * the rows go to OscarInfoTableModel along with the headers.
 */
package com.fenvevo.dba.util;

import java.util.Arrays;
import java.util.Vector;

/**
 * 查看数据的结果表格（只读），第 0 列为 ROWID。
 */
public class ViewDataTableModel extends OscarInfoTableModel {

	public ViewDataTableModel(Object[][] data, String[] headers) {
		super(toRows(data), new Vector(Arrays.asList(headers)));
	}

	private static Vector toRows(Object[][] data) {
		Vector rows = new Vector(data.length);
		for (int i = 0; i < data.length; i++) {
			rows.add(new Vector(Arrays.asList(data[i])));
		}
		return rows;
	}

	/**
	 * @return 一行的全部值
	 */
	public Object[] getRowData(int row) {
		// Reads the row from the inherited result vector and copies it into a new array.
		return ((Vector) result.elementAt(row)).toArray();
	}
}
