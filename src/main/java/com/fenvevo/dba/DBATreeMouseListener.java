/*
 * Turns right-button releases on the DBA object tree into context menus. DBAMainFrame builds this
 * listener, and the listener reads that frame's tree once, at construction. On every release it
 * first clears DBAMainFrame's static per-node state, then accepts only a right click that lands
 * inside a node's bounds. It then picks a menu from PopupMenuMngr by the type of the node's user
 * object, and sometimes by its parent's type or its own flags. The menu chosen last is kept in a
 * field, so the next right click can hide it before another opens.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.DBATreeNodeData;
import com.fenvevo.dba.data.DBLink;
import com.fenvevo.dba.data.ExternalTableData;
import com.fenvevo.dba.data.ExternalTableInfo;
import com.fenvevo.dba.data.FullIndexData;
import com.fenvevo.dba.data.FullIndexInfo;
import com.fenvevo.dba.data.FuncData;
import com.fenvevo.dba.data.FuncInfo;
import com.fenvevo.dba.data.HostInfo;
import com.fenvevo.dba.data.IndexData;
import com.fenvevo.dba.data.IndexInfo;
import com.fenvevo.dba.data.MViewData;
import com.fenvevo.dba.data.MViewInfo;
import com.fenvevo.dba.data.ObjectFlashInfo;
import com.fenvevo.dba.data.PackageData;
import com.fenvevo.dba.data.PackageInfo;
import com.fenvevo.dba.data.PartitionInfo;
import com.fenvevo.dba.data.PartitionObj;
import com.fenvevo.dba.data.RoleData;
import com.fenvevo.dba.data.RoleInfo;
import com.fenvevo.dba.data.SchemaData;
import com.fenvevo.dba.data.SchemaInfo;
import com.fenvevo.dba.data.SequenceData;
import com.fenvevo.dba.data.SequenceInfo;
import com.fenvevo.dba.data.StorageData;
import com.fenvevo.dba.data.SynonymData;
import com.fenvevo.dba.data.SynonymInfo;
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.data.TableInfo;
import com.fenvevo.dba.data.TriggerData;
import com.fenvevo.dba.data.TriggerInfo;
import com.fenvevo.dba.data.TypeData;
import com.fenvevo.dba.data.TypeInfo;
import com.fenvevo.dba.data.UserData;
import com.fenvevo.dba.data.UserInfo;
import com.fenvevo.dba.data.ViewData;
import com.fenvevo.dba.data.ViewInfo;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The listener holds no state of its own between clicks except the reference to the last popup
 * menu.
 */
public class DBATreeMouseListener extends MouseAdapter {
	private static UniverLanguage glossary = UniverSystemInfo.getInstance().getUL();

	private Font font;
	/**
	 * The frame gives the tree; the static flags this class resets live on DBAMainFrame.
	 */
	private DBAMainFrame frame;
	/**
	 * Fetched once in each constructor, so a tree that the frame swaps in later is not the one
	 * this listener searches.
	 */
	private JTree tree;
	/**
	 * Starts null with the one-argument constructor; every right-click branch that matches
	 * replaces it.
	 */
	private JPopupMenu popupMenu;

	public DBATreeMouseListener(DBAMainFrame frame) {
		font = UniverSystemInfo.getInstance().getFont();
		this.frame=frame;
		tree = this.frame.getTree();
	}

	/**
	 * Same as the first constructor, but seeds the popup field so an already open menu can be
	 * hidden on the first right click.
	 */
	public DBATreeMouseListener(DBAMainFrame frame, JPopupMenu popupMenu) {
		font = UniverSystemInfo.getInstance().getFont();
		this.frame=frame;
		tree = this.frame.getTree();
		this.popupMenu = popupMenu;
	}
	/**
	 * Handles every button and every location, but menus open only for the right button on a node;
	 * all other releases just reset the shared frame state.
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		int x=0;
		int y=0;
		x = e.getX();
		y = e.getY();
		// The reset runs before any check, so even a left click, or a click on empty space, clears
		// the processed-node list and the table flags.
		DBAMainFrame.processedNode = new ArrayList();
		DBAMainFrame.isTable = false;
		DBAMainFrame.tableNodeIndex = -1;
		// getClosestPathForLocation returns the nearest row even when the pointer is beside it, so
		// the path alone does not prove the click hit a node.
		TreePath path = tree.getClosestPathForLocation(x, y);

		if (path == null)
			return;

		// 规定popupMenu激活条件为鼠标在节点上
		Rectangle r = null;

		r = tree.getPathBounds(path);
		// Example: a row whose bounds are x 20–100 and y 0–18 accepts a click at (40, 12). A click
		// at (150, 12) on that same row fails contains and returns without a menu.
		if (r == null || !r.contains(x, y)) {
			return;
		}

		// All menu work happens only on a right-button release.
		if (SwingUtilities.isRightMouseButton(e)) {
			// Hides the menu from the previous right click so two menus are not left open; the
			// null check covers the constructor that sets no menu.
			if (popupMenu != null && popupMenu.isVisible())
				popupMenu.setVisible(false);

			// The clicked row becomes the selection before any menu opens, so the selection and
			// the menu refer to the same node.
			tree.setSelectionPath(path);

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
					.getLastPathComponent();
			Object obj = node.getUserObject();
			// While pwdchanged is set, only server nodes get a menu; every other node shows the
			// localized error dialog and stops here.
			if (DBAMainFrame.pwdchanged && !(obj instanceof HostInfo)) {
				JDialog message = new JDialog();
				new ErrorDialog(
						message,
						UniverLanguage.getString("DBA_USERINFOPANELMODIFY_446"),
						UniverLanguage.getString("ERROR"),
						0).showDialog();
				return;
			}
			// The instanceof tests run in order and the first match wins, so a type that is also a
			// subtype of a later-tested type is handled by the earlier branch.
			if (obj instanceof String) { // host root
				popupMenu = PopupMenuMngr.getAddServer_PopupMenu();
				popupMenu.show(tree, x, y);
			} else if (obj instanceof HostInfo) { // server
				popupMenu = PopupMenuMngr.getPopupMenu(10);
				// The enabled states flip together in both menu managers, so the popup and the
				// object menu agree. A connected server can be configured but not edited; a
				// disconnected one can be edited but not configured.
				if (((HostInfo) obj).isConnected()) {
					PopupMenuMngr.configDBServerPopupItem.setEnabled(true);
					PopupMenuMngr.editDBServerPopupItem.setEnabled(false);
					ObjectMenuMngr.configDBServerPopupItem.setEnabled(true);
					ObjectMenuMngr.editDBServerPopupItem.setEnabled(false);
				} else {
					PopupMenuMngr.configDBServerPopupItem.setEnabled(false);
					PopupMenuMngr.editDBServerPopupItem.setEnabled(true);
					ObjectMenuMngr.configDBServerPopupItem.setEnabled(false);
					ObjectMenuMngr.editDBServerPopupItem.setEnabled(true);
				}

				// Each branch shows its menu at the pointer unless that menu is already visible.
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			} else if (obj instanceof SchemaInfo) {// db Info
				popupMenu = PopupMenuMngr.getPopupMenu(40);
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			} else if (obj instanceof SchemaData) {
				popupMenu = PopupMenuMngr
						.getPopupMenu(50);
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			} else if (obj instanceof TableInfo) { // table root

				popupMenu = PopupMenuMngr.getPopupMenu(60);
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			} else if (obj instanceof TableData) {
				popupMenu = PopupMenuMngr
						.getPopupMenu(70);
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			} else if (obj instanceof PartitionInfo) { // dba partition root

				popupMenu = PopupMenuMngr.getPopupMenu(882);
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			} else if (obj instanceof PartitionObj) {
				popupMenu = PopupMenuMngr
						.getPopupMenu(138);
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			} else if (obj instanceof ExternalTableInfo) {  //外部表根节点

				popupMenu = PopupMenuMngr.getPopupMenu(65);
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			} else if (obj instanceof ExternalTableData) { //外部表节点

				popupMenu = PopupMenuMngr
						.getPopupMenu(75);
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			} else if (obj instanceof IndexInfo) {  // index root

				popupMenu = PopupMenuMngr
						.getPopupMenu(81);
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			} else if (obj instanceof FullIndexInfo) {  // full text index root

				// The menu for a full-text index root depends on its parent node: schema parent
				// gives menu 8881, table parent gives 881. Any other parent leaves the previous
				// menu in the field.
				Object temp = ((DefaultMutableTreeNode) node.getParent()).getUserObject();
				if (temp instanceof SchemaData){
					popupMenu = PopupMenuMngr.getPopupMenu(8881);
				}else if(temp instanceof TableData){
					popupMenu = PopupMenuMngr.getPopupMenu(881);
				}
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			} else if (obj instanceof IndexData) {  // index

				// This test is nested, so a FullIndexData reaches it only if it is also an
				// IndexData; every other index gets menu 91.
				if (obj instanceof FullIndexData){
					// Goes up two levels, past the index root, to find the owning schema or table.
					// Example: a full-text index under a table's index root gets menu 991.
					Object temp = ((DefaultMutableTreeNode) node.getParent().getParent()).getUserObject();
					if (temp instanceof SchemaData){
						popupMenu = PopupMenuMngr.getPopupMenu(9991);
					}else if(temp instanceof TableData){
						popupMenu = PopupMenuMngr.getPopupMenu(991);
					}
				}else{
					popupMenu = PopupMenuMngr
							.getPopupMenu(91);
				}
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			} else if (obj instanceof ViewInfo) {  // view root

				popupMenu = PopupMenuMngr.getPopupMenu(61);
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			} else if (obj instanceof ViewData) {
				popupMenu = PopupMenuMngr
						.getPopupMenu(71);
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			}else if (obj instanceof MViewInfo) {  // mview root

				popupMenu = PopupMenuMngr.getPopupMenu(161);
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			} else if (obj instanceof MViewData) {
				popupMenu = PopupMenuMngr
						.getPopupMenu(171);
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			} else if (obj instanceof UserData) { // user

				popupMenu = PopupMenuMngr.getPopupMenu(32);
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			} else if (obj instanceof UserInfo) { // user root

				popupMenu = PopupMenuMngr.getPopupMenu(22);
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			} else if (obj instanceof RoleInfo) { // role root

				popupMenu = PopupMenuMngr.getPopupMenu(21);
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			} else if (obj instanceof RoleData) { // role

				popupMenu = PopupMenuMngr.getPopupMenu(31);
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			} else if (obj instanceof SequenceInfo) { //sequence root

				popupMenu = PopupMenuMngr.getPopupMenu(63);
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			} else if (obj instanceof SequenceData) {
				popupMenu = PopupMenuMngr
						.getPopupMenu(73);
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			} else if (obj instanceof StorageData) {
				popupMenu = PopupMenuMngr.getStorage_RefreshPopupMenu();

				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			} else if (obj instanceof DBATreeNodeData) {
				// Reached only by DBATreeNodeData objects that no earlier test matched; the
				// numeric node type alone picks the storage menu.
				DBATreeNodeData node2 = (DBATreeNodeData) obj;
				// Types 103, 104, 105, 106 and 109 share the create menu, 110 gets the drop menu,
				// and 101 and 107 get the refresh menu.
				if (node2.getNodeType() == 103
						|| node2.getNodeType() == 104
						|| node2.getNodeType() == 109
						|| node2.getNodeType() == 105
						|| node2.getNodeType() == 106) {
					popupMenu = PopupMenuMngr.getStorage_CreatePopupMenu();
					if (!popupMenu.isVisible()) {
						popupMenu.show(tree, x, y);
					}
				}else if (node2.getNodeType() == 110) {
					popupMenu = PopupMenuMngr.getStorage_DropPopupMenu();
					if (!popupMenu.isVisible()) {
						popupMenu.show(tree, x, y);
					}
				} else if (node2.getNodeType() == 107
						|| node2.getNodeType() == 101) {
					popupMenu = PopupMenuMngr.getStorage_RefreshPopupMenu();
					if (!popupMenu.isVisible()) {
						popupMenu.show(tree, x, y);
					}
				} else if (node2.getNodeType() == 111 && LoginConnection.isSecureServer()) {
					popupMenu = PopupMenuMngr.getPopupMenu(111);
					if (!popupMenu.isVisible()) {
						popupMenu.show(tree, x, y);
					}
				}
			}else if (obj instanceof  FuncInfo){//func root

				// Function and procedure roots share FuncInfo; isProcedure picks menu 64 for
				// procedures and 62 otherwise.
				if (((FuncInfo) obj).isProcedure()) {
					popupMenu = PopupMenuMngr.getPopupMenu(64);
					if (!popupMenu.isVisible()) {
						popupMenu.show(tree, x, y);
					}
				}else{
					popupMenu = PopupMenuMngr.getPopupMenu(62);
					if (!popupMenu.isVisible()) {
						popupMenu.show(tree, x, y);
					}
				}
			}else if (obj instanceof FuncData) { //func
				// Each node checks its own flag (isProcdure here) and picks 74 or 72 to match.
				if (((FuncData) obj).isProcdure()) {
					popupMenu = PopupMenuMngr.getPopupMenu(74);

				}else {
					popupMenu = PopupMenuMngr.getPopupMenu(72);
				}
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			}else if (obj instanceof  TriggerInfo){//trigger root

				popupMenu = PopupMenuMngr.getPopupMenu(84);
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			}else if (obj instanceof  TriggerData){//trigger
				popupMenu = PopupMenuMngr.getPopupMenu(94);
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			}else if(obj instanceof ObjectFlashInfo){
				popupMenu = PopupMenuMngr.getPopupMenu(222);
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			}else if(obj instanceof DBLink){
				popupMenu = PopupMenuMngr.getPopupMenu(502);
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			}else if(obj instanceof PackageInfo){
				popupMenu = PopupMenuMngr.getPopupMenu(140);
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			}else if(obj instanceof PackageData){
				popupMenu = PopupMenuMngr.getPopupMenu(139);
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			}else if(obj instanceof SynonymInfo){
				popupMenu = PopupMenuMngr.getPopupMenu(141);
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			}else if(obj instanceof SynonymData){
				popupMenu = PopupMenuMngr.getPopupMenu(142);
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			}else if(obj instanceof TypeInfo){
				popupMenu = PopupMenuMngr.getPopupMenu(144);
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			}else if(obj instanceof TypeData){
				popupMenu = PopupMenuMngr.getPopupMenu(143);
				if (!popupMenu.isVisible()) {
					popupMenu.show(tree, x, y);
				}
			}
		}

	}

}
