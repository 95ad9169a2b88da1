/*
 * Pairs an icon with a cell value. toString gives the value's text, or an empty string when the
 * value is null.
 */
package com.fenvevo.dba;

import javax.swing.Icon;

/**
 * 带图标的单元格数据
 */
class IconData {

	private Icon icon;

	private Object data;

	public IconData(Icon icon, Object data) {
		this.icon = icon;
		this.data = data;
	}

	public Icon getIcon() {
		return icon;
	}

	public String toString() {
		return data == null ? "" : data.toString();
	}
}
