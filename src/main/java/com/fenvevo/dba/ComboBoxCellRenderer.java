/*
 * Shows one table cell as a combo box with four fixed column type names, reusing one instance for
 * every cell.
 */
package com.fenvevo.dba;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ComboBoxCellRenderer extends JComboBox implements TableCellRenderer {

  ComboBoxCellRenderer() {
	  super(new String[] { "DATE", "FLOAT", "INT", "VARCHAR" });
	  setRequestFocusEnabled(false);
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
		                                           boolean isSelected, boolean hasFocus, int row, int col){
    // The selected item is reset on each call because the same box paints every cell.
    setSelectedItem(value);
    return this;
  }
}
