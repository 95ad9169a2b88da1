/*
 * Pairs a cell value with the foreground color ColoredTableCellRenderer paints it in; a null value
 * shows as an empty string.
 */
package com.fenvevo.dba;

import java.awt.Color;

/**
 * 带颜色的单元格数据
 */
class ColorData {

	private Color color;

	private Object data;

	public ColorData(Color color, Object data) {
		this.color = color;
		this.data = data;
	}

	public Color getColor() {
		return color;
	}

	public String toString() {
		return data == null ? "" : data.toString();
	}
}
