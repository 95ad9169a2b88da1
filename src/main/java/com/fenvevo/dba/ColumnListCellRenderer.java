/*
 * One shared check box paints every list cell; for SelectColumnListData it shows the column name
 * and the data's own selected flag, while list selection only drives the colors.
 */
package com.fenvevo.dba;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * 列选择列表的单元格：每个 SelectColumnListData 显示为带列名的复选框。
 */
class ColumnListCellRenderer extends JCheckBox implements ListCellRenderer {

	/**
	 * Border for cells without focus; it is reapplied on each call so a focus border from an
	 * earlier cell does not carry over.
	 */
	private static Border noFocusBorder = new EmptyBorder(1, 2, 1, 2);

	public ColumnListCellRenderer() {
		setOpaque(true);
		setBorder(noFocusBorder);
	}

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		if (value instanceof SelectColumnListData) {
			SelectColumnListData data = (SelectColumnListData) value;
			setText(data.getColumnName());
			// The check mark follows the data's flag, not list selection, so toggling a column
			// means changing the SelectColumnListData itself.
			setSelected(data.isSelected());
		} else {
			setText(value == null ? "" : value.toString());
			setSelected(false);
		}
		setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		setEnabled(list.isEnabled());
		setBorder(cellHasFocus ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
		return this;
	}
}
