/*
 * Default table cell renderer with its text aligned to the right.
 */
package com.fenvevo.dba;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class NumberRenderer extends DefaultTableCellRenderer {

	public NumberRenderer()
	{
		super();
		setHorizontalAlignment(SwingConstants.RIGHT);
	}
	
}
