/*
 * A tree cell renderer draws each node of the privilege tree as a label whose icon is chosen by
 * the level of the node's PrivilegeTreeData. Text and background colours come from the
 * look-and-feel defaults read in the constructor. getTreeCellRendererComponent stores the
 * selection state, and the later paintComponent call reads it. paintComponent fills the background
 * and draws the selection border only behind the text, leaving the icon on the tree's own
 * background.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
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

class PrivilegeIconRenderer extends JLabel implements TreeCellRenderer
{
	/**
	 * Image file names are appended directly to this prefix with no separator added.
	 */
	private String imagePath=UniverSystemInfo.getInstance().getImagePath();
	
	/**文本被选中时JTree的前景色*/
	protected Color m_textSelectionColor;
	
	/**文本没被选中时JTree的前景色*/
	protected Color m_textNonSelectionColor;
	
	/**JTree结点被选中时的背景色*/
	protected Color m_bkSelectionColor;

	/**JTree结点没被选中时的背景色*/	
	protected Color m_bkNonSelectionColor;
	
	/**JTree边框颜色*/
	protected Color m_borderSelectionColor;

	/**标志结点是否被选中*/
	protected boolean m_selected;
	
	/**PrivilegeIconRenderer构造函数*/
	public PrivilegeIconRenderer() {
		super();

		//初始化JTree的前景色，背景色，边边框颜色
		m_textSelectionColor = UIManager.getColor("Tree.selectionForeground");
		m_textNonSelectionColor = UIManager.getColor("Tree.textForeground");
		m_bkSelectionColor = UIManager.getColor("Tree.selectionBackground");
		m_bkNonSelectionColor = UIManager.getColor("Tree.Background");
		m_borderSelectionColor = UIManager.getColor("Tree.selectionBorderColor");

		//设置Label透明，就可以显示Label后面的背景色
		setOpaque(false);
	}
	
	/**获取每个树结点*/
	public Component getTreeCellRendererComponent(
		JTree tree, 
		Object value, 
		boolean sel, 
		boolean expanded, 
		boolean leaf, 
		int row, 
		boolean hasFocus)
	{
		//对树结点默认单元渲染
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
		// Every node must be a DefaultMutableTreeNode holding PrivilegeTreeData, or these casts
		// throw ClassCastException.
		PrivilegeTreeData ptd = (PrivilegeTreeData)node.getUserObject();
		setText(ptd.toString());

		//如果级别为0，首页
		if(ptd.getLevel()==0) {
			this.setIcon(new ImageIcon(imagePath + "console.gif"));
		}
		else if(ptd.getLevel()==1) {
			this.setIcon(new ImageIcon(imagePath + "database.gif"));
		}
		//如果级别为2，表，视图文件夹
		else if(ptd.getLevel()==2){
			// The level-2 folder whose name matches the localized table label gets the table icon,
			// and every other level-2 folder gets the view icon.
			if(ptd.getName().equals(UniverLanguage.getString("DBA_GRANTEEPRIVILEGE_100")))
				this.setIcon(new ImageIcon(imagePath + "tableInfo.gif"));
			else
				this.setIcon(new ImageIcon(imagePath + "viewInfo.gif"));
		}
		//如果级别为3，一个一个表的结点
		else if(ptd.getLevel()==3){
			// A level-3 node takes its icon from its parent folder's name, so a table under the
			// table folder gets the table icon.
			ptd=(PrivilegeTreeData)((DefaultMutableTreeNode)node.getParent()).getUserObject();
			if(ptd.getName().equals(UniverLanguage.getString("DBA_GRANTEEPRIVILEGE_100")))
				this.setIcon(new ImageIcon(imagePath + "tables.gif"));
			else
				this.setIcon(new ImageIcon(imagePath + "view.gif"));
		}
		else if(ptd.getLevel()==4){
			this.setIcon(new ImageIcon(imagePath + "column.gif"));
		}
		else{//使用默认的Icon
			// Levels outside 0 to 4 fall back to the level-0 icon.
			this.setIcon(new ImageIcon(imagePath + "console.gif"));
		}
		
		this.setFont(tree.getFont());
		this.setForeground(sel ? m_textSelectionColor : m_textNonSelectionColor);
		this.setBackground(sel ? m_bkSelectionColor : m_bkNonSelectionColor);
		// One renderer instance paints every node, so the flag must be set here before each paint.
		m_selected = sel;
		
		return this;
	}

	/**绘制每个结点*/
	public void paintComponent(Graphics g) {
		//获取结点的背景色
		Color bColor = getBackground();
		//获取结点的Icon
		Icon icon = getIcon();
		g.setColor(bColor);
		//初始化
		int offset = 0;

		// For example, a 16-pixel icon with a 4-pixel gap gives an offset of 20, so filling starts
		// at x = 20.
		if(icon != null && getText() != null) offset = (icon.getIconWidth() + getIconTextGap());
		//设置背景色，填满模式的矩形
		g.fillRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);

		if(m_selected) {
			g.setColor(m_borderSelectionColor);
			//绘制边框
			g.drawRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);
		}
		//使用父类的方法来绘制每个结点
		super.paintComponent(g);
	}
}
