/*
 * Draws each node of the privilege tree as a label whose icon is picked from the node's
 * PrivilegeTreeNodeData type code and whose text is that data's toString. JTree calls
 * getTreeCellRendererComponent for each node it paints, and the single label returned is reused
 * for every node, so each call resets text, icon, font and colours. The selected flag saved there
 * is read later by paintComponent, which paints the selection background and border behind the
 * text only.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverSystemInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * 这个类用于绘制权限树中节点的图标和文本
 */

class PrivilegeTreeIconRenderer extends JLabel implements TreeCellRenderer {

	/**
	 * Colours are read from the UIManager once, at construction, so a later look-and-feel change
	 * does not reach an existing renderer.
	 */
	protected Color   m_textSelectionColor;
	protected Color   m_textNonSelectionColor;
	protected Color   m_bkSelectionColor;
	protected Color   m_bkNonSelectionColor;
	protected Color   m_borderSelectionColor;
	/**
	 * Folder prefix joined to a file name for the last-branch icon; that icon is loaded by file
	 * path, while every other icon comes from the classpath.
	 */
	private String imagePath =UniverSystemInfo.getInstance().getImagePath();



	/**
	 * Copy of the last sel argument, kept so paintComponent knows whether to draw the selection
	 * border.
	 */
	protected boolean m_selected;

	public PrivilegeTreeIconRenderer()
	{
		m_textSelectionColor    = UIManager.getColor("Tree.selectionForeground");
		m_textNonSelectionColor = UIManager.getColor("Tree.textForeground");
		m_bkSelectionColor      = UIManager.getColor("Tree.selectionBackground");
		m_bkNonSelectionColor   = UIManager.getColor("Tree.Background");
		m_borderSelectionColor  = UIManager.getColor("Tree.selectionBorderColor");
		// Left non-opaque so the label does not fill its whole bounds; paintComponent fills only
		// the area beside the icon itself.
		setOpaque(false);
	}

	public Component  getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
    												int row, boolean hasFocus)
	{
		// Every tree node must be a DefaultMutableTreeNode holding a PrivilegeTreeNodeData; any
		// other node or user object throws ClassCastException here.
		DefaultMutableTreeNode  node = (DefaultMutableTreeNode)value;
	    PrivilegeTreeNodeData object=(PrivilegeTreeNodeData)node.getUserObject();
		setText(object.toString());
		// Each listed type code maps to one GIF, and a new ImageIcon is built on every call; codes
		// 70 and 139 share tabledata.gif, and any code not listed, such as 80, falls to the last
		// branch.
		if(object.getNodeType()==10){
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/host.gif")));
		}
		else if (object.getNodeType()==21){
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/roleinfo.gif")));
		}
		else if (object.getNodeType()==22){
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/userinfo.gif")));
		}
		else if (object.getNodeType()==31){
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/roledata.gif")));
		}
		else if (object.getNodeType()==32){
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/userdata.gif")));
		}
		else if (object.getNodeType()==40){
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/schemainfo.gif")));
		}
		else if (object.getNodeType()==50){
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/schemadata.gif")));
		}
		else if (object.getNodeType()==60){
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/tableinfo.gif")));
		}
		else if (object.getNodeType()==61){
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/viewinfo.gif")));
		}
		else if (object.getNodeType()==70){
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/tabledata.gif")));
		}
		else if (object.getNodeType()==71){
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/viewdata.gif")));
		}
		else if (object.getNodeType()==81){
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/indexinfo.gif")));
		}
		else if (object.getNodeType()==91){
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/indexdata.gif")));
		}
		else if (object.getNodeType()==64){
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/procedureinfo.gif")));
		}
		else if (object.getNodeType()==74){
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/proceduredata.gif")));
		}
		else if (object.getNodeType()==63){
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/sequenceinfo.gif")));
		}
		else if (object.getNodeType()==73){
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/sequencedata.gif")));
		}
		else if (object.getNodeType()==90){
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/columndata.gif")));
		}
		else if (object.getNodeType()==140){
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/console.gif")));
		}
		else if (object.getNodeType()==139){
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/tabledata.gif")));
		}
		else if (object.getNodeType()==62){
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/functioninfo.gif")));
		}
		else if (object.getNodeType()==72){
			setIcon(new ImageIcon(ClassLoader.getSystemResource("images/functiondata.gif")));
		}
		else
			setIcon(new ImageIcon(imagePath+"console.gif"));
		// Font and colours are set on every call because the same label is reused for all rows.
		setFont(tree.getFont());
		setForeground(sel?m_textSelectionColor:m_textNonSelectionColor);
		setBackground(sel?m_bkSelectionColor:m_bkNonSelectionColor);
		m_selected=sel;

		return this;
	}

	public void paintComponent(Graphics g)
	{
	    Color  bColor = getBackground();
	    Icon icon = getIcon();

	    g.setColor(bColor);
	    int offset = 0;
	    // When both icon and text exist the fill starts past the icon and the gap, e.g. a 16-pixel
	    // icon with a 4-pixel gap starts it at x = 20, so the icon stays on the tree's own
	    // background.
	    if ( (icon != null) && (getText() != null))
	      offset = (icon.getIconWidth() + getIconTextGap());
	    g.fillRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);

		if (m_selected) {
		      g.setColor(m_borderSelectionColor);
		      g.drawRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);
		    }


	    // Called last so the icon and text are drawn on top of the filled rectangle.
	    super.paintComponent(g);
	  }
}
