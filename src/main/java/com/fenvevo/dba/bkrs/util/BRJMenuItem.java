/*
 * Menu item that carries an int node type, which stays zero until setNodeType is called.
 */
package com.fenvevo.dba.bkrs.util;

import javax.swing.JMenuItem;

/**
 * 备份、恢复菜单项，记录所选树节点的类型（备份恢复的级别）。
 */
public class BRJMenuItem extends JMenuItem {

	private int nodeType;

	public BRJMenuItem(String text) {
		super(text);
	}

	public int getNodeType() {
		return nodeType;
	}

	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}
}
