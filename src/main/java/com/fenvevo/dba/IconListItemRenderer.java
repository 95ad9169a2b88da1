/*
 * A list cell renderer that ignores the value, index and selection and returns the same label
 * unchanged for every cell.
 */
package com.fenvevo.dba;

import java.awt.Component;

import javax.swing.JList;

class IconListItemRenderer extends javax.swing.JLabel implements javax.swing.ListCellRenderer
{
	private static final long serialVersionUID = 1L;
	
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		return this;
	}
}
