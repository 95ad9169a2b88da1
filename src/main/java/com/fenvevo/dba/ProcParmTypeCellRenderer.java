/*
 * Shows a table cell as a combo box listing the system parameter types with the cell's value
 * selected; one combo box instance is reused for every cell it renders.
 */
package com.fenvevo.dba;

import com.fenvevo.dba.util.DBAGlobal;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ProcParmTypeCellRenderer extends JComboBox implements TableCellRenderer
{
	ProcParmTypeCellRenderer()
	{
		super(DBAGlobal.SYSTEM_PROC_PARM_TYPES);
		this.setRequestFocusEnabled(false);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		setSelectedItem(value);
		return this;
	}
}
