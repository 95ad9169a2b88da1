/*
 * Handles mouse releases on the frame's property table and ties table rows back to nodes of the
 * frame's tree. A single left click clears the static selection flags kept on DBAMainFrame. A
 * double left click opens a property dialog for the clicked row's name and value. A right click
 * gathers the selected names, shows the popup menu, and picks a menu state from the type of the
 * selected tree node. processNode then matches those names against that node's children and stores
 * the matches in DBAMainFrame.processedNode, isTable and isMultiRows for the frame to read.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.CheckInfo;
import com.fenvevo.dba.data.ColumnInfo;
import com.fenvevo.dba.data.DatabaseInfo;
import com.fenvevo.dba.data.FKeyInfo;
import com.fenvevo.dba.data.FuncInfo;
import com.fenvevo.dba.data.IndexInfo;
import com.fenvevo.dba.data.RoleInfo;
import com.fenvevo.dba.data.SchemaInfo;
import com.fenvevo.dba.data.SequenceInfo;
import com.fenvevo.dba.data.TableInfo;
import com.fenvevo.dba.data.TriggerInfo;
import com.fenvevo.dba.data.UserInfo;
import com.fenvevo.dba.data.ViewInfo;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class CellSelectionListener extends MouseAdapter {
	/**
	 * Shared by every listener instance and used only to look up the localized dialog caption.
	 */
	private static UniverLanguage glossary = UniverSystemInfo
			.getInstance().getUL();
	private DBAMainFrame frame;
	private JTree tree;
	private JPopupMenu popupMenu;
	private JTable table;
	/**
	 * Holds the values gathered by the latest right click, and processNode compares them with each
	 * child node's toString; it is null until the first right click.
	 */
	private ArrayList selectedValue;

	public CellSelectionListener(DBAMainFrame tt, JPopupMenu popupMenu) {
		this.frame = tt;
		this.tree = tt.getTree();
		this.popupMenu = popupMenu;
		this.table = tt.getTable();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if ((e.getClickCount() == 1)
				&& (e.getModifiers() & e.BUTTON1_MASK) == e.BUTTON1_MASK) {
			DBAMainFrame.isTable = false; // 表示不是表
			DBAMainFrame.isMultiRows = false; // 不是多行
			DBAMainFrame.processedNode = new ArrayList(); // 重置节点选中状态

		}else if ((e.getClickCount() == 2)
				&& (e.getModifiers() & e.BUTTON1_MASK) == e.BUTTON1_MASK) {
			Point p = e.getPoint();
			int row = table.rowAtPoint(p);
			int col = table.columnAtPoint(p);

			// rowAtPoint and columnAtPoint return -1 when the point lies outside every cell, for
			// example below the last row.
			if ((row == -1) || (col == -1)) {
				return;
			}

			// Assumes the table model is a PropertyTableData whose rows hold the name in element 0
			// and the value in element 1.
			PropertyTableData ptd = (PropertyTableData) table.getModel();
			String s1 = ptd.getColumnName(0);
			String s2 = ptd.getColumnName(1);

			Vector v = ((PropertyData) ptd.getRow(row)).getRow();
			String paraName = (String) v.elementAt(0);
			String paraValue = (String) v.elementAt(1);

			// The dialog is only constructed here and the reference is not used afterwards.
			PropertyDialog pd = new PropertyDialog(glossary
					.getString("DBA_CAPTION_VIEWPROPERTY"), frame, s1, paraName,
					s2, paraValue);
		} else if (((e.getModifiers() & e.META_MASK) == e.META_MASK)
				|| ((e.getModifiers() & e.BUTTON2_MASK) == e.BUTTON2_MASK)) {
			// In AWT, META_MASK is the same bit as BUTTON3_MASK, so this branch catches the right
			// button; BUTTON2_MASK is the same bit as ALT_MASK.
			Point p = e.getPoint();
			int row = table.rowAtPoint(p);
			int col = table.columnAtPoint(p);
			if ((row == -1) || (col == -1)) {
				return;
			}

			int x = e.getX();
			int y = e.getY();

			// 支持多选
			int[] selecteRows = table.getSelectedRows();
			selectedValue = new ArrayList();
			if (selecteRows.length != 0) {
				// With rows selected, column 0 of each selected row is used whatever column was
				// clicked; for example, rows 2 and 5 selected give two names, which makes
				// processNode take its multi-row path.
				for (int i = 0; i < selecteRows.length; i++) {
					Object obj = table.getModel().getValueAt(selecteRows[i], 0);
					selectedValue.add(obj);
				}
			} else {
				// With no selection, only the clicked cell's value is used, so it matches a child
				// only when that cell holds the child's name.
				selectedValue.add(table.getModel().getValueAt(row, col));
			}

			// 取树选中节点
			DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) tree
					.getLastSelectedPathComponent();
			// Expects a tree node to be selected, since processNode looks for the table's names
			// among this node's children.
			Object obj = currentNode.getUserObject();

			// 菜单未显示时才弹出
			if (!popupMenu.isVisible()) {
				// The check keeps a second right click from showing the menu again while it is
				// already open.
				popupMenu.show(table, x, y);
			}

			// The root is tested by identity before any user-object type, and the first matching
			// branch wins; a function node picks its state from isProcedure.
			if (currentNode == (DefaultMutableTreeNode) tree.getModel()
					.getRoot()) { // 选中根节点
				processNode("HostInfo");
			} else if (obj instanceof DatabaseInfo) { // 选中的是数据库节点
				processNode("DatabaseData");
			} else if (obj instanceof RoleInfo) { // 选中的是角色节点
				processNode("RoleData");
			} else if (obj instanceof UserInfo) { // 选中的是用户节点
				processNode("UserData");
			} else if (obj instanceof SchemaInfo) { // 选中的是模式节点
				processNode("SchemaData");
			} else if (obj instanceof TableInfo) { // 选中的是表节点
				processNode("TableData");
			} else if (obj instanceof ViewInfo) { // 选中的是视图节点
				processNode("ViewData");
			} else if (obj instanceof FuncInfo) { // 选中的是函数节点
				if (((FuncInfo) obj).isProcedure())
					processNode("ProcedureData");
				else
					processNode("FuncData");
			} else if (obj instanceof TriggerInfo) { // 选中的是触发函数节点
				processNode("TriggerData");
			} else if (obj instanceof SequenceInfo) { // 选中的是序列节点
				processNode("SequenceData");
			} else if (obj instanceof ColumnInfo) { // 选中的是表列节点
				processNode("ColData");
			} else if (obj instanceof IndexInfo) { // 选中的是表索引节点
				processNode("IndexData");
			} else if (obj instanceof FKeyInfo) { // 选中的是表外键节点
				processNode("FKeyData");
			} else if (obj instanceof CheckInfo) { // 选中的是表检查节点
				processNode("CheckData");
			} else {
				// An unrecognised node type hides the menu that was just shown, and the frame's
				// menu state is left unchanged.
				popupMenu.setVisible(false);
			}

			// isMultiRows is read here after processNode has run; it stays false after a
			// single-name match, so only then is the clicked row marked as the editing row.
			if (!DBAMainFrame.isMultiRows) {
				table.setEditingRow(row); // 生效
			}
		}
	}

	/**
	 * 根据右键菜单和类型，选择树节点
	 * 
	 * @param menuState
	 *            右键菜单标志
	 */
	private void processNode(String menuState) {
		DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) tree
				.getLastSelectedPathComponent();
		int itemCount = currentNode.getChildCount();
		String childString;
		Object childObj = null;
		DefaultMutableTreeNode childNode;
		// One name: only the first child whose text equals it is recorded. If no child matches,
		// processedNode and both flags keep their earlier values.
		if (selectedValue.size() == 1) {
			for (int i = 0; i < itemCount; i++) {
				childNode = (DefaultMutableTreeNode) currentNode.getChildAt(i);
				childString = childNode.toString();
				// The comparison is String.equals against an Object, so it holds only when the
				// table value is a String with exactly the node's text.
				if (childString.equals(selectedValue.get(0))) {
					// 要选中的节点
					TreePath selectedPath = new TreePath(childNode.getPath());
					DBAMainFrame.processedNode = new ArrayList();
					DBAMainFrame.processedNode.add(childNode);
					DBAMainFrame.isTable = true;
					DBAMainFrame.isMultiRows = false;

					// 首先把父节点选中
					TreePath currentPath = new TreePath(currentNode.getPath());
					// The parent is selected before the child's path is expanded, so the tree
					// selection stays on the node whose children fill the table.
					tree.setSelectionPath(currentPath);

					// 展开子节点
					tree.expandPath(selectedPath);
					// Refreshes the tree so the selection and expansion show at once.
					tree.updateUI();
					tree.repaint();
					break;
				}
			}
		} else {
			DBAMainFrame.processedNode = new ArrayList();
			DBAMainFrame.isTable = true;
			DBAMainFrame.isMultiRows = true; // 多行要设成true
			for (int i = 0; i < itemCount; i++) {
				childNode = (DefaultMutableTreeNode) currentNode.getChildAt(i);
				childString = childNode.toString();
				// indexOf uses equals, so every child whose text appears among the selected names
				// is added; two children with the same text are both added.
				if (selectedValue.indexOf(childString) > -1) {
					DBAMainFrame.processedNode.add(childNode);

					// 首先把父节点选中
					TreePath currentPath = new TreePath(currentNode.getPath());
					// This re-selects the same parent path for each match, leaving the tree
					// selection on the parent.
					tree.setSelectionPath(currentPath);
				}
			}
		}

		// Runs on both paths whether or not any child matched, so the menu state always follows
		// the node type.
		frame.setPopupMenuState(menuState);
	}
}
