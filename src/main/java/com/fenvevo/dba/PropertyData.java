/*
 * Holds one display row as a Vector of cell values plus a selected flag; PropertyComparator sorts
 * these rows by reading getRow.
 */
package com.fenvevo.dba;

import java.util.Vector;

/**
 * 存储用于显示的Table中一行数据的类
 */

class PropertyData {

	/**
	 * 存储当前TAble中的一行数据集合，每一项均包含了一项数据
	 */
	private Vector row = new Vector() ;

	/**
	 * 标识当前PropertyData所代表的那一行数据是否被选择
	 */
	private boolean selected ;

	/**
	 * 初始化类变量，将一个数组复制到内部集合变量中
	 * @param data 表示需要从外部传进来的数据集合
	 */
	public PropertyData(Object[] data) {
		// Elements are copied in order into the row Vector; a null array throws
		// NullPointerException at data.length.
		selected = false;
		int length = data.length;
		for (int i = 0; i < length ; i++) {
			row.addElement (data[i]);
		}
	}

    /**
	 * 返回内部集合对象
	 * @return 返回表示一行数据的内部集合变量
	 */
	public Vector getRow() {
		// Returns the internal Vector itself, so a caller's changes alter this row.
		return row;
	}

    /**
	 * 返回行内数据的数量
	 * @return 返回集合行内存储的数据项的数量
	 */
	public int getSize() {
		return row.size();
	}

	public void invertSelected() {
		this.selected = !this.selected ;
	}

	public void setSelected(boolean selected) {
		this.selected = selected ;
	}

	public boolean isSelected() {
		return this.selected ;
	}
}
