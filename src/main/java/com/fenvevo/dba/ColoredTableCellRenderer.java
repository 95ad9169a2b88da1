/*
 * One renderer component paints every cell, and setValue picks a color or an icon by the value's
 * class, falling back to default text rendering otherwise.
 */
package com.fenvevo.dba;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 表格单元格绘制器：ColorData 按其颜色显示文字，IconData 显示图标和文字。
 */
class ColoredTableCellRenderer extends DefaultTableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// 上一个单元格的颜色不带到这个单元格
		setForeground(null);
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}

	public void setValue(Object value) {
		// The icon is cleared first so an IconData icon does not stay on later plain cells painted
		// by the same component.
		setIcon(null);
		if (value instanceof ColorData) {
			ColorData colorData = (ColorData) value;
			setForeground(colorData.getColor());
			setText(colorData.toString());
		} else if (value instanceof IconData) {
			IconData iconData = (IconData) value;
			setIcon(iconData.getIcon());
			setText(iconData.toString());
		} else {
			super.setValue(value);
		}
	}
}
