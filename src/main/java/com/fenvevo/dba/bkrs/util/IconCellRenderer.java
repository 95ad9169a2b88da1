/*
 * Renders tree cells with an icon chosen by the type of the node's user object and colours from
 * the look-and-feel. getTreeCellRendererComponent sets text, icon and colours and records the
 * selection flag; paintComponent then uses that flag to fill the background and draw a border to
 * the right of the icon before the label paints icon and text.
 */
package com.fenvevo.dba.bkrs.util;

import com.fenvevo.dba.data.HostInfo;
import com.fenvevo.dba.data.SchemaData;
import com.fenvevo.dba.data.TableData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class IconCellRenderer extends DefaultTreeCellRenderer {
	// ~ Instance fields
	// ====================================================================================

	protected Color m_textSelectionColor;
	protected Color m_textNonSelectionColor;
	protected Color m_bkSelectionColor;
	protected Color m_bkNonSelectionColor;
	protected Color m_borderSelectionColor;

	/**
	 * This is the selection state from the last getTreeCellRendererComponent call; paintComponent
	 * reads it, so the two must run in that order for each cell.
	 */
	protected boolean m_selected;

	// ~ Methods
	// =========================================================================================

	public IconCellRenderer() {
		super();
		m_textSelectionColor = UIManager.getColor("Tree.selectionForeground");
		m_textNonSelectionColor = UIManager.getColor("Tree.textForeground");
		m_bkSelectionColor = UIManager.getColor("Tree.selectionBackground");
		m_bkNonSelectionColor = UIManager.getColor("Tree.Background");
		m_borderSelectionColor = UIManager.getColor("Tree.selectionBorderColor");
		// Rebuilds the selection background as a plain opaque Color from its RGB parts.
		m_bkSelectionColor = new Color(m_bkSelectionColor.getRed(), m_bkSelectionColor.getGreen(), m_bkSelectionColor
				.getBlue());
		// The label is non-opaque so it does not fill its whole area; paintComponent does the
		// background fill itself.
		setOpaque(false);
	}
	
	/**
	 * o is the tree node holding the user object
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object o, boolean sel, boolean expanded, boolean leaf,
			int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, o, sel, expanded, leaf, row, hasFocus);
		setText(o.toString());

		DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode) o;
		Object userObject = defaultMutableTreeNode.getUserObject();
		// Icons are loaded from the system class path on every call; a user object of any other
		// type keeps the icon set by the superclass.
		if (userObject instanceof HostInfo) {
			setIcon(new ImageIcon((ClassLoader
					.getSystemResource("images/host.gif"))));
		}else if (userObject instanceof SchemaData) {
			setIcon(new ImageIcon((ClassLoader
					.getSystemResource("images/schemadata.gif"))));
		}else if (userObject instanceof TableData) {
			setIcon(new ImageIcon((ClassLoader
					.getSystemResource("images/tabledata.gif"))));
		}

		setFont(tree.getFont());
		setForeground(sel ? m_textSelectionColor : m_textNonSelectionColor);
		setBackground(sel ? m_bkSelectionColor : m_bkNonSelectionColor);

		m_selected = sel;
		return this;
	}

	public void paintComponent(Graphics g) {
		Color bColor = getBackground();
		Icon icon = getIcon();
		g.setColor(bColor);
		int offset = 0;
		if (icon != null && getText() != null) {
			// The background starts after the icon and gap; for example, a 16-pixel icon with a
			// 4-pixel gap leaves the first 20 pixels unfilled.
			offset = icon.getIconWidth() + getIconTextGap();
		}
		g.fillRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);
		if (m_selected) {
			g.setColor(m_borderSelectionColor);
			g.drawRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);
		}
		super.paintComponent(g);
	}
}
