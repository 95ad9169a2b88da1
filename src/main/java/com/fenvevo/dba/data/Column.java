/*
 * Plain holder for a column's name, int type code and type name; in this class the type name can
 * be set but never read.
 */
package com.fenvevo.dba.data;

/**
 * 导出表数据时的列：列名、类型编号、类型名。
 */
public class Column {

	private String columnName;

	private int colType;

	private String typeName;

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public int getColType() {
		return colType;
	}

	public void setColType(int colType) {
		this.colType = colType;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
