/*
 * Default table renderer that outlines a cell in red when column 0 of its row is non-empty and
 * column 2 is empty or null, and clears the border otherwise.
 */
package com.fenvevo.dba;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class ParallelPartitionCellRenderer extends DefaultTableCellRenderer {
	  @Override
	  public Component getTableCellRendererComponent(JTable table,
	    Object value, boolean isSelected, boolean hasFocus,
	    int row, int column) {
	    
	    String oldValue=(String)table.getModel().getValueAt(row,0);
	    String newValue=(String)table.getModel().getValueAt(row,2);

	    JLabel aCell=(JLabel)super.getTableCellRendererComponent(
	      table, value, isSelected, hasFocus, row, column);

	    // For example, "p1" with "" gives red, "" with anything gives no border, and a null column
	    // 0 counts as non-empty.
	    if (!"".equals(oldValue) && ("".equals(newValue) || newValue == null)) {
	    	aCell.setBorder(BorderFactory.createLineBorder(Color.red));
	    } else {
	    	// The border is cleared explicitly because the same renderer component is reused for
	    	// every cell.
	    	aCell.setBorder(null);
	    }
	    return aCell;
	  }
	}
