/*
 * Draws a table cell as a centred check box, ticked when the cell value's text is "true" in any
 * letter case, such as Boolean.TRUE or "TRUE"; colours and font follow the table's selection
 * state.
 */
package com.fenvevo.dba;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

class PropertyTableCellRenderer extends JCheckBox implements TableCellRenderer {

	private Border noFocusBorder;

	public PropertyTableCellRenderer() {
		setOpaque(true);
		noFocusBorder = new EmptyBorder(1, 1, 1, 1);
		setBorder(noFocusBorder);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean cellHasFocus, int row, int column) {

		setBackground(isSelected ? table.getSelectionBackground() : table
				.getBackground());
		setForeground(isSelected ? table.getSelectionForeground() : table
				.getForeground());
		setFont(table.getFont());

		// A focused cell gets the look-and-feel's list focus border; other cells get the one-pixel
		// empty border.
		setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder")
				: noFocusBorder);

		// A null value shows an unticked box.
		if(value!=null &&  value.toString().equalsIgnoreCase("true"))
		this.setSelected(true);
		else
		this.setSelected(false);



		this.setHorizontalAlignment(JLabel.CENTER);
		return this;
	}
}
