/*
 * Table cell editor built on a disabled, centred check box, so the cell shows its state but clicks
 * cannot toggle it.
 */
package com.fenvevo.dba;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

class NonCheckCellEditor extends DefaultCellEditor {

	
	public NonCheckCellEditor()
	{
		super(new JCheckBox());
		JCheckBox check = (JCheckBox) getComponent();
		check.setEnabled(false);
		check.setHorizontalAlignment(SwingConstants.CENTER);
	}
}
