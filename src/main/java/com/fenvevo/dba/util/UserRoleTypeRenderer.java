/*
 * Renders the grantee-type column as a centred icon only, choosing the user or role image by an
 * exact match on the cell value.
 */
package com.fenvevo.dba.util;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 授权表中被授权者类型列：用户（"user"）与角色（"role"）各显示一个图标。
 */
public class UserRoleTypeRenderer extends DefaultTableCellRenderer {

	private ImageIcon userIcon = new ImageIcon(ClassLoader.getSystemResource("images/userdata.gif"));

	private ImageIcon roleIcon = new ImageIcon(ClassLoader.getSystemResource("images/roledata.gif"));

	public UserRoleTypeRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// The value is not passed to the superclass, so no text is drawn, while selection and
		// focus colours are still applied. Any other value shows no icon, and the tooltip carries
		// the raw value.
		super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
		if ("user".equals(value)) {
			setIcon(userIcon);
		} else if ("role".equals(value)) {
			setIcon(roleIcon);
		} else {
			setIcon(null);
		}
		setToolTipText(value == null ? null : value.toString());
		return this;
	}
}
