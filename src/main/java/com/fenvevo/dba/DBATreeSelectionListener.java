/*
 * Drives the right-hand pane of the database admin frame from the navigation tree: each selection
 * change picks a panel or page from the selected node's user object and swaps it into the shared
 * content panel. Before dispatching, it records the active connection, taken from the host node at
 * path index 1, in a static field that other code reads through getActiveDbac. The tree is filled
 * lazily. Selecting a schema, a category node, or the user or role list the first time runs
 * catalog queries and appends child nodes, and a per-node flag stops later selections from adding
 * them again. Each branch also tells the frame which toolbar level and popup menu id to show. A
 * small progress dialog is shown on its own thread during the longer loads, and a one-time setup
 * for the replication schema can run when its node is opened.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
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
import com.fenvevo.dba.data.ShemaTriggerInfo;
import com.fenvevo.dba.data.StorageData;
import com.fenvevo.dba.data.SubPartitionObj;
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
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.StorageDataTableModel;
import com.fenvevo.pub.component.ProgressDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.Serializable;
import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * 功能说明：树监听器
 * 
 *
 */
public class DBATreeSelectionListener implements TreeSelectionListener {
	/**
	 * Shared settings singleton; glossary is its language object and is used to compare a FuncInfo
	 * title with the localized function label.
	 */
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();

	private static UniverLanguage glossary = systemInfo.getUL();
	/**
	 * Font and background color are applied to the JTables built here for the password-history and
	 * single-row storage views.
	 */
	private Font font = systemInfo.getFont();
	private Color color = systemInfo.getColor();

	/**
	 * Connection of the host that owns the last selected node, or null at the root or on a host
	 * that is not connected. It is static, so every listener instance and getActiveDbac see the
	 * same value.
	 */
	private static DBAConnection dbac = null;
	/**
	 * These three are static but set through each constructor, so all instances share them and the
	 * most recent constructor call decides which frame, tree and pane are used.
	 */
	private static DBAMainFrame frame;
	private static JTree tree;
	private static JPanel contentPanel;

	// 已打开的表编辑面板，键为 "主机节点:模式名:表名"
	private Map<String, EditTablePanel> editTablePanelMap = new HashMap<>();

	/**
	 * The frame must already have built its tree and rightContentPanel, because both are read here
	 * and kept for every later selection event.
	 */
	public DBATreeSelectionListener(DBAMainFrame frame) {
		this.frame = frame;
		this.tree = this.frame.getTree();
		this.contentPanel = this.frame.rightContentPanel;
	}

	/**
	 * Dispatches on the runtime type of the selected node's user object. Almost every branch
	 * repeats the same steps: find the owning host connection, build a panel, clear contentPanel,
	 * add the panel, refresh the UI, then set the toolbar level and popup menu. Branch order
	 * matters wherever one checked type could be a subtype of a later one.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		DefaultMutableTreeNode node = null;
		node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		// A null selection (for example after the tree is cleared) leaves the pane and the active
		// connection as they are.
		if (node == null) {
			return;
		}

		// Depth decides where the connection comes from: the root node has no parent, a host
		// node's parent is the root, and any deeper node uses path element 1, which is always the
		// host node under the root.
		if (node.getParent() == null) {
			// 这是根目录层
			this.dbac = null;
		} else if (node.getParent().getParent() == null) {
			// 这是连接层
			HostInfo hi = (HostInfo) node.getUserObject();
			if (hi.isConnected()) {
				this.dbac = hi.getConnection();
			} else {
				this.dbac = null;
			}
		} else {
			// 这是其它所有层
			DefaultMutableTreeNode upperNode = (DefaultMutableTreeNode) node
					.getPath()[1];
			HostInfo hi = (HostInfo) upperNode.getUserObject();
			this.dbac = hi.getConnection();
		}

		Object nodeInfo = node.getUserObject();

		// While the frame's pwdchanged flag is set, only host nodes can be opened; any other node
		// shows the error dialog and stops here, after the active connection above has already
		// been updated.
		if (this.frame.pwdchanged && !(nodeInfo instanceof HostInfo)) {
			JDialog jd = new JDialog();
			ErrorDialog dlg = null;
			dlg = new ErrorDialog(jd, UniverLanguage
					.getString("DBA_USERINFOPANELMODIFY_446"), UniverLanguage
					.getString("ERROR"), 0);
			dlg.showDialog();
			return;
		}
		// Host node: shows the server summary, and the popup menu enables configure-server only
		// when connected and edit-server only when disconnected.
		if (nodeInfo instanceof HostInfo) {
			// 选中“连接”节点
			HostInfo hi = (HostInfo) nodeInfo;
			ServInfoPanel sip = new ServInfoPanel();
			sip.setDBInfo(hi.getHostName(), hi.getDataBaseNameForServerPanel(),
					hi.getPort());
			contentPanel.removeAll();
			contentPanel.add(sip);
			contentPanel.updateUI();
			frame.refreshToolBarAndNavigatorMenu(2);
			frame.objectMenuMngr.setPopupMenu(10);
			// The same two items are switched both on the static PopupMenuMngr fields and on the
			// frame's objectMenuMngr instance, so both menus stay consistent.
			if (hi.isConnected()) {
				PopupMenuMngr.configDBServerPopupItem.setEnabled(true);
				PopupMenuMngr.editDBServerPopupItem.setEnabled(false);
				frame.objectMenuMngr.configDBServerPopupItem.setEnabled(true);
				frame.objectMenuMngr.editDBServerPopupItem.setEnabled(false);
			} else {
				PopupMenuMngr.configDBServerPopupItem.setEnabled(false);
				PopupMenuMngr.editDBServerPopupItem.setEnabled(true);
				frame.objectMenuMngr.configDBServerPopupItem.setEnabled(false);
				frame.objectMenuMngr.editDBServerPopupItem.setEnabled(true);
			}
		// 存储相关
		}
		else if (nodeInfo instanceof StorageData) {
			// 表空间信息
			// 为获取数据库名，需要根据node的路径获得主机名
			DBAConnection dbc = ((HostInfo) ((DefaultMutableTreeNode) new TreePath(
							((DefaultTreeModel) tree.getModel()).getPathToRoot(node))
							.getPathComponent(1)).getUserObject()).getConnection();

			// The StorageData panel gets the host connection taken from path element 1 of this
			// node's path to the root, not the static dbac field.
			DBInfoPanel dip = new DBInfoPanel(dbc, (DefaultMutableTreeNode) node);
			contentPanel.removeAll();
			contentPanel.add(dip);
			contentPanel.updateUI();
			frame.refreshToolBarAndNavigatorMenu(3);
			frame.objectMenuMngr.setStorage_RefreshPopupMenu();
		} else if (nodeInfo instanceof SchemaInfo) {
			// 选中"模式"节点
			DBAConnection dbc = ((HostInfo) ((DefaultMutableTreeNode) new TreePath(
							((DefaultTreeModel) tree.getModel()).getPathToRoot(node))
							.getPathComponent(1)).getUserObject()).getConnection();

			// Lists the schemas under this node; the node is also kept in frame.schemaNode so
			// other frame actions can find the current schema list.
			ListObjectPanel lop = new ListObjectPanel(frame, dbc,
					(DefaultMutableTreeNode) node);
			contentPanel.removeAll();
			contentPanel.add(lop);
			contentPanel.updateUI();
			frame.schemaNode = (DefaultMutableTreeNode) node;
			frame.refreshToolBarAndNavigatorMenu(4);
			frame.objectMenuMngr.setPopupMenu(40);
		} else if (nodeInfo instanceof UserInfo) {
			// 选中"用户"节点
			DBAConnection dbc = ((HostInfo) ((DefaultMutableTreeNode) new TreePath(
							((DefaultTreeModel) tree.getModel()).getPathToRoot(node))
							.getPathComponent(1)).getUserObject()).getConnection();
			// First selection of the user list queries user names and adds one UserData child per
			// name; if the query throws, the error is only logged and whatever name list is left
			// is still used before the flag is set.
			if (!((UserInfo) nodeInfo).hasAddNodes()) {
				try {
					((UserInfo) nodeInfo).getUserInfo();
				} catch (Exception e1) {
					UniverOptionPane.printDebugMessage(e1);
				}
				ArrayList namelist = ((UserInfo) nodeInfo).getUserNameList();
				int length = namelist.size();
				for (int i = 0; i < length; i++) {
					UserData ud = new UserData(namelist.get(i).toString(), dbc);
					node.add(new DefaultMutableTreeNode(ud));
				}
				((UserInfo) nodeInfo).setAddNodes(true);
			}
			// The list panel is built after the children are added, so on the first visit it
			// already sees the new child nodes.
			ListObjectPanel lop = new ListObjectPanel(frame, dbc,
					(DefaultMutableTreeNode) node);
			contentPanel.removeAll();
			contentPanel.add(lop);
			contentPanel.updateUI();
			frame.refreshToolBarAndNavigatorMenu(4);
			frame.objectMenuMngr.setPopupMenu(22);
		} else if (nodeInfo instanceof TableInfo
				|| nodeInfo instanceof ViewInfo || nodeInfo instanceof RoleInfo
				|| nodeInfo instanceof SequenceInfo
				|| nodeInfo instanceof IndexInfo
				|| nodeInfo instanceof TriggerInfo
				|| nodeInfo instanceof FuncInfo
				|| nodeInfo instanceof ExternalTableInfo
				|| nodeInfo instanceof MViewInfo
				|| nodeInfo instanceof PartitionInfo
				|| nodeInfo instanceof PackageInfo
				|| nodeInfo instanceof TypeInfo
				|| nodeInfo instanceof SynonymInfo
				|| nodeInfo instanceof ShemaTriggerInfo) {
			// 选中某类对象"详细信息"节点
			DBAConnection dbc = ((HostInfo) ((DefaultMutableTreeNode) new TreePath(
							((DefaultTreeModel) tree.getModel()).getPathToRoot(node))
							.getPathComponent(1)).getUserObject()).getConnection();

			// One shared handler for every category node: the list panel and menus are shown
			// first, then the child nodes for that category are loaded only if they have not been
			// loaded yet.
			ListObjectPanel lop = new ListObjectPanel(frame, dbc,
					(DefaultMutableTreeNode) node);
			contentPanel.removeAll();
			contentPanel.add(lop);
			contentPanel.updateUI();
			frame.refreshToolBarAndNavigatorMenu(4);
			// Table category nodes get their own popup menu; every other category, including both
			// function and procedure nodes, gets the generic info-node menu.
			if (nodeInfo instanceof FuncInfo) {
				if (!((FuncInfo) nodeInfo).isProcedure()) {
					frame.objectMenuMngr.setInfoNodePopupMenu();
				} else {
					frame.objectMenuMngr.setInfoNodePopupMenu();
				}
			} else if (nodeInfo instanceof TableInfo) {
				frame.objectMenuMngr.setTableInfoNodePopupMenu();
			} else {
				frame.objectMenuMngr.setInfoNodePopupMenu();
			}

			// Each category below returns early once its children exist; the panel and menu set
			// above are still shown on every selection.
			if (nodeInfo instanceof TableInfo) {
				if (((TableInfo) nodeInfo).hasAddNodes()) {
					return;
				}
				// Shows the short waiting dialog on another thread while the table catalog query
				// runs on this one.
				WaitingQueryDlg.process();
				frame.objectMenuMngr.setTableInfoNodePopupMenu();
				// A failing query is only printed; the loop then reads whatever row vector the
				// TableInfo holds.
				try {
					((TableInfo) nodeInfo).getTableInfo();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				String schemaName = ((TableInfo) nodeInfo).getSchemaName();
				Vector tableVector = ((TableInfo) nodeInfo).getTableDataVector();
				// Each row is a Vector of at least 12 columns in the order of the inline notes;
				// numeric columns 1, 4, 5 and 9 must parse or the loop stops with
				// NumberFormatException, and the boolean columns become true only for the text
				// "true" in any letter case.
				for (int i = 0; i < tableVector.size(); i++) {
					Vector rows = (Vector) tableVector.get(i);
					// Only column 8 is null-checked (null becomes ""); column 10 is cast directly
					// and may stay null.
					TableData td = new TableData(
							schemaName,
							rows.get(0).toString(), //relName
							Long.parseLong(rows.get(1).toString()), //relOID
							rows.get(2).toString(), //tabspaceName
							new Boolean(rows.get(3).toString()).booleanValue(), //tempTable
							Integer.parseInt(rows.get(4).toString()), //lock_n
							Integer.parseInt(rows.get(5).toString()), //autoVac
							new Boolean(rows.get(6).toString()).booleanValue(), //relRowSecurity
							new Boolean(rows.get(7).toString()).booleanValue(),//forceRelRowSecurity
							rows.get(8) == null ? "" : rows.get(8).toString(), //remark
							Integer.parseInt(rows.get(9).toString()), //objectInfoFlag
							(String)rows.get(10), //dbCompatibility
							rows.get(11).toString());//isView
					node.add(new DefaultMutableTreeNode(td));
				}
				((TableInfo) nodeInfo).setAddNodes(true);
			} else if (nodeInfo instanceof ViewInfo) {
				// Views: the name list, OID list and data vector are read at the same index i, so
				// all three must have the same length and order; column 3 of each data row is the
				// fourth constructor argument.
				if (((ViewInfo) nodeInfo).hasAddNodes()) {
					return;
				}
				try {
					((ViewInfo) nodeInfo).getViewInfo();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				String schemaName = ((ViewInfo) nodeInfo).getSchemaName();
				ArrayList viewnamelist = ((ViewInfo) nodeInfo).getViewNameList();
				ArrayList viewoidlist = ((ViewInfo) nodeInfo).getViewOIDList();
				Vector rows = ((ViewInfo) nodeInfo).getViewDataVector();
				for (int i = 0; i < viewnamelist.size(); i++) {
					Vector row = (Vector) rows.get(i);
					ViewData vd = new ViewData(schemaName, viewnamelist.get(i)
							.toString(), viewoidlist.get(i).toString(),
							(String) row.get(3));
					node.add(new DefaultMutableTreeNode(vd));
				}
				((ViewInfo) nodeInfo).setAddNodes(true);

			}
			// 获取序列
			else if (nodeInfo instanceof SequenceInfo) {
				// Sequences are built from the name and OID lists at matching indexes, and the
				// schema name is passed last.
				if (((SequenceInfo) nodeInfo).hasAddNodes()) {
					return;
				}
				try {
					((SequenceInfo) nodeInfo).getSeqInfo();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				String schemaName = ((SequenceInfo) nodeInfo).getSchemaName();
				ArrayList seqnamelist = ((SequenceInfo) nodeInfo)
						.getSeqNameList();
				ArrayList oidlist = ((SequenceInfo) nodeInfo).getSeqOIDList();
				for (int i = 0; i < seqnamelist.size(); i++) {
					SequenceData sd = new SequenceData(seqnamelist.get(i)
							.toString(), oidlist.get(i).toString(), schemaName);
					node.add(new DefaultMutableTreeNode(sd));
				}
				((SequenceInfo) nodeInfo).setAddNodes(true);
			} else if (nodeInfo instanceof FuncInfo) {
				// Function and procedure categories share FuncInfo; the first title equal to the
				// localized DBA_FUNC label selects the function query, anything else the procedure
				// query.
				if (((FuncInfo) nodeInfo).hasAddNodes()) {
					return;
				}
				if (((FuncInfo) nodeInfo).getTitles()[0].equals(glossary.getString("DBA_FUNC"))) {
					// 获取方法
					FuncInfo func = ((FuncInfo) nodeInfo);
					// The schema OID getter is called first; its result is not used here.
					func.getSchemaOID();
					String schemaName = func.getSchemaName();
					func.getFunctionInfo();

					Vector procDataVec = func.getProcDataVector();
					// Row columns used: 1 name, 3 return type (converted by convertProcReturnType,
					// e.g. "int4" becomes "INT"), 0 and 4 passed through as text.
					for (int i = 0, len = procDataVec.size(); i < len; i++) {
						Vector rows = (Vector) procDataVec.get(i);
						FuncData fd = new FuncData(schemaName, rows.get(1)
								.toString(), convertProcReturnType(rows.get(3)
										.toString()), rows.get(0).toString(), rows
										.get(4).toString(), dbc);
						fd.setProcdure(false);
						// Column 5 is read as the pipelined flag only when the connection reports
						// PIPELINED support, so connections without it need only five columns.
						if (dbc.getPIPELINED()) {
							fd.setPipelined(Boolean.parseBoolean(rows.get(5).toString()));
						}
						node.add(new DefaultMutableTreeNode(fd));
					}
					func.setAddNodes(true);
				} else {
					// 获取存储过程
					FuncInfo proc = ((FuncInfo) nodeInfo);
					proc.getSchemaOID();
					String schemaName = proc.getSchemaName();
					proc.getProcedureInfo();
					Vector procDataVec = proc.getProcDataVector();

					for (int i = 0, len = procDataVec.size(); i < len; i++) {
						Vector rows = (Vector) procDataVec.get(i);
						FuncData fd = new FuncData(schemaName, rows.get(1)
								.toString(), convertProcReturnType(rows.get(3)
										.toString()), rows.get(0).toString(), rows
										.get(4).toString(), dbc);
						fd.setProcdure(true);
						node.add(new DefaultMutableTreeNode(fd));
					}
					proc.setAddNodes(true);
				}
			} else if (nodeInfo instanceof ShemaTriggerInfo) {
				// The trigger category uses isAddNodes rather than hasAddNodes as its loaded flag.
				if (((ShemaTriggerInfo) nodeInfo).isAddNodes()) {
					return;
				}

				ShemaTriggerInfo trigger = ((ShemaTriggerInfo) nodeInfo);
				// The two getters are called for their effect on the trigger object before
				// getTriggerInfo; their results are not kept.
				trigger.getSchemaOID();
				trigger.getSchemaName();
				trigger.getTriggerInfo();

				Vector triggerDataVec = trigger.getTriggerDataVector();

				// Row columns: 2 name, 1 numeric id, 9 namespace, 0 relation name, 4 function, 7
				// function OID, 8 enabled flag, 3 type bitmask.
				for (int i = 0, len = triggerDataVec.size(); i < len; i++) {
					Vector rows = (Vector) triggerDataVec.get(i);
					TriggerData td = new TriggerData();
					td.setTgName(rows.get(2).toString());
					td.setTgOid(Long.parseLong(rows.get(1).toString()));
					td.setTgNS(rows.get(9).toString());
					// A null relation name becomes "", while a null function or function OID
					// leaves that field unset.
					if (rows.get(0) != null) {
						td.setTgRelName(rows.get(0).toString());
					} else {
						td.setTgRelName("");
					}
					if (rows.get(4) != null) {
						td.setTgFunction(rows.get(4).toString());
					}
					if (rows.get(7) != null) {
						td.setTgFunctionOID(rows.get(7).toString());
					}
					// Enabled only when column 8 reads exactly "true" in lower case.
					td.setEnable(rows.get(8).toString().equals("true"));
					// Bit 0 of the type value sets for-each-row and bit 1 sets the executes flag;
					// bits 2, 3 and 4 add INSERT, DELETE and UPDATE.
					int type = Integer.parseInt(rows.get(3).toString());
					if ((type & 1) == 0) {
						td.setTgForEachRow(false);
					} else {
						td.setTgForEachRow(true);
					}
					if ((type & 2) == 0) {
						td.setTgExecutes(false);
					} else {
						td.setTgExecutes(true);
					}
					// The event text joins the set event bits with " OR ". For example, type 29
					// (binary 11101) gives for-each-row true, executes false and "INSERT OR DELETE
					// OR UPDATE"; type 8 gives just "DELETE".
					String str = "";
					if ((type & (1 << 2)) == (1 << 2)) {
						str = str + "INSERT";
					}
					if ((type & (1 << 3)) == (1 << 3)) {
						if (!str.equals("")) {
							str = str + " OR DELETE";
						} else {
							str = str + "DELETE";
						}
					}
					if ((type & (1 << 4)) == (1 << 4)) {
						if (!str.equals("")) {
							str = str + " OR UPDATE";
						} else {
							str = str + "UPDATE";
						}
					}
					td.setTgEvent(str);
					node.add(new DefaultMutableTreeNode(td));
				}
				((ShemaTriggerInfo) nodeInfo).setAddNodes(true);
			} else if (nodeInfo instanceof ExternalTableInfo) {
				// External tables: with a count of zero no query runs, but the flag is still set
				// so the empty category is not checked again.
				if (((ExternalTableInfo) nodeInfo).hasAddNodes()) {
					return;
				}
				// A query failure shows the error dialog and returns before the flag is set, so
				// the next selection tries again.
				if (((ExternalTableInfo) nodeInfo).getViewCount() != 0) {
					try {
						((ExternalTableInfo) nodeInfo).getExternalTableInfo();
					} catch (SQLException e1) {
						DBAMainFrame.showErrorDialog(e1);
						UniverOptionPane.printDebugMessage(e1);
						return;
					}
					String schemaName = ((ExternalTableInfo) nodeInfo)
							.getSchemaName();
					ArrayList viewnamelist = ((ExternalTableInfo) nodeInfo)
							.getViewNameList();
					ArrayList viewoidlist = ((ExternalTableInfo) nodeInfo)
							.getViewOIDList();
					Vector rows = ((ExternalTableInfo) nodeInfo)
							.getViewDataVector();
					for (int i = 0; i < viewnamelist.size(); i++) {
						Vector row = (Vector) rows.get(i);
						ExternalTableData vd = new ExternalTableData(schemaName,
								viewnamelist.get(i).toString(), viewoidlist.get(i)
										.toString(), (String) row.get(3));
						node.add(new DefaultMutableTreeNode(vd));
					}
				}
				((ExternalTableInfo) nodeInfo).setAddNodes(true);
			}
			// 物化视图
			else if (nodeInfo instanceof MViewInfo) {
				// MView nodes follow the external-table pattern: a zero count skips the query, a
				// failure returns without setting the flag, and each child gets schema, name and
				// OID at matching indexes.
				if (((MViewInfo) nodeInfo).hasAddNodes()) {
					return;
				}
				if (((MViewInfo) nodeInfo).getViewCount() != 0) {
					try {
						((MViewInfo) nodeInfo).getViewInfo();
					} catch (SQLException e1) {
						DBAMainFrame.showErrorDialog(e1);
						UniverOptionPane.printDebugMessage(e1);
						return;
					}
					String schemaName = ((MViewInfo) nodeInfo).getSchemaName();
					ArrayList viewnamelist = ((MViewInfo) nodeInfo)
							.getViewNameList();
					ArrayList viewoidlist = ((MViewInfo) nodeInfo)
							.getViewOIDList();
					Vector rows = ((MViewInfo) nodeInfo).getViewDataVector();
					for (int i = 0; i < viewnamelist.size(); i++) {
						Vector row = (Vector) rows.get(i);
						MViewData vd = new MViewData(schemaName, viewnamelist.get(i)
								.toString(), viewoidlist.get(i).toString());
						node.add(new DefaultMutableTreeNode(vd));
					}
				}
				((MViewInfo) nodeInfo).setAddNodes(true);
			}
			// 全文索引
			else if (nodeInfo instanceof FullIndexInfo) {
				// This branch queries before checking the count and sets the loaded flag only when
				// the count is non-zero, so a category with no indexes queries again on every
				// selection.
				if (((FullIndexInfo) nodeInfo).hasAddNodes()) {
					return;
				}
				try {
					((FullIndexInfo) nodeInfo).getFullIndexInfo();
				} catch (Exception e1) {
					DBAMainFrame.showErrorDialog(e1);
					UniverOptionPane.printDebugMessage(e1);
					return;
				}
				// The stored index count is replaced with the number of rows actually returned
				// before the children are built.
				if (((FullIndexInfo) nodeInfo).getIndexCount() != 0) {
					ArrayList indexnamelist = ((FullIndexInfo) nodeInfo)
							.getIndexNameList();
					Vector rows = ((FullIndexInfo) nodeInfo).getFullindexVector();
					((FullIndexInfo) nodeInfo).setIndexCount(rows.size());
					for (int i = 0; i < indexnamelist.size(); i++) {
						Vector row = (Vector) rows.get(i);

						// The attached-column vector is read at the same index as the name and
						// data row, so all three collections must line up.
						Vector tempAttachCol = (Vector) ((FullIndexInfo) nodeInfo).getAttachColVector().get(i);

						// Columns 5 and 6 count as true only when equal to "1"; the last boolean
						// is the opposite of column 6, so exactly one of those two flags is true.
						FullIndexData id = new FullIndexData(
								row.get(0).toString(),
								new Long(row.get(1).toString()).longValue(),
								row.get(2).toString(),
								row.get(3).toString(),
								row.get(4).toString(),
								row.get(5).toString().equals("1"),
								row.get(6).toString().equals("1"),
								!row.get(6).toString().equals("1"),
								tempAttachCol);
						node.add(new DefaultMutableTreeNode(id));
					}
					((FullIndexInfo) nodeInfo).setAddNodes(true);
				}
			} else if (nodeInfo instanceof PackageInfo) {
				// Packages: when the count is zero the method returns without setting the flag, so
				// the query repeats on the next selection.
				if (((PackageInfo) nodeInfo).hasAddNodes()) {
					return;
				}

				((PackageInfo) nodeInfo).getPackageInfo();
				// The package count is read after getPackageInfo, so it reflects that query's
				// results.
				int pacCount = ((PackageInfo) nodeInfo).getPackageCount();
				if (pacCount == 0) {
					return;
				} else {
					ArrayList packagenamelist = ((PackageInfo) nodeInfo).getPackNameList();
					Vector packageDataVec = ((PackageInfo) nodeInfo).getPackDataVector();
					Vector packageInfoVec = ((PackageInfo) nodeInfo).getPackInfoVector();
					for (int i = 0; i < packagenamelist.size(); i++) {
						Vector pacaInfo = (Vector) packageInfoVec.get(i);
						Vector pack = (Vector) packageDataVec.get(i);
						PackageData packageData;
						// Column 0 of the info row must parse as a long; when column 3 of the data
						// row is empty, the last argument is "" instead of column 4.
						if (!pack.get(3).toString().equals("")) {
							packageData = new PackageData(
									((PackageInfo) nodeInfo).getSchemaName(),
									Long.parseLong(pacaInfo.get(0).toString()),
									pack.get(1).toString(), pack.get(2).toString(),
									pack.get(3).toString(), pack.get(4).toString());
						} else {
							packageData = new PackageData(
									((PackageInfo) nodeInfo).getSchemaName(),
									Long.parseLong(pacaInfo.get(0).toString()),
									pack.get(1).toString(), pack.get(2).toString(),
									pack.get(3).toString(), "");
						}
						node.add(new DefaultMutableTreeNode(packageData));
					}
					((PackageInfo) nodeInfo).setAddNodes(true);

				}
				// 同义词
			} else if (nodeInfo instanceof SynonymInfo) {
				// Synonyms are added only when getCount is positive; each name is paired with the
				// synonym detail vector at the same index, and the flag is set either way.
				if (((SynonymInfo) nodeInfo).hasAddNodes()) {
					return;
				}
				((SynonymInfo) nodeInfo).getAllSynList();

				ArrayList synNameList = ((SynonymInfo) nodeInfo).getSynNameList();
				if (((SynonymInfo) nodeInfo).getCount() > 0) {
					int synCount = synNameList.size();
					for (int i = 0; i < synCount; i++) {
						SynonymData synData = new SynonymData(((SynonymInfo) nodeInfo).getSchema(),
								(String) synNameList.get(i), (Vector) ((SynonymInfo) nodeInfo).getAllSynonyns().get(i));
						node.add(new DefaultMutableTreeNode(synData));
					}
				}

				((SynonymInfo) nodeInfo).setAddNodes(true);

			} else if (nodeInfo instanceof TypeInfo) {
				// Types use the package pattern: a zero count returns without setting the flag,
				// and an empty column 3 replaces column 4 with "".
				if (((TypeInfo) nodeInfo).hasAddNodes()) {
					return;
				}

				((TypeInfo) nodeInfo).getTypeInfo();
				int typCount = ((TypeInfo) nodeInfo).getTypeCount();
				if (typCount == 0) {
					return;
				} else {
					ArrayList typenamelist = ((TypeInfo) nodeInfo).getTypeNameList();
					Vector typeDataVec = ((TypeInfo) nodeInfo).getTypeDataVector();
					Vector typeInfoVec = ((TypeInfo) nodeInfo).getTypeInfoVector();
					for (int i = 0; i < typenamelist.size(); i++) {
						Vector typeInfo = (Vector) typeInfoVec.get(i);
						Vector type = (Vector) typeDataVec.get(i);
						TypeData typeData = null;
						if (!type.get(3).toString().equals("")) {
							typeData = new TypeData(
									((TypeInfo) nodeInfo).getSchemaName(),
									Long.parseLong(typeInfo.get(0).toString()),
									type.get(1).toString(),
									type.get(2).toString(),
									type.get(3).toString(),
									type.get(4).toString());
						} else {
							typeData = new TypeData(
									((TypeInfo) nodeInfo).getSchemaName(),
									Long.parseLong(typeInfo.get(0).toString()),
									type.get(1).toString(),
									type.get(2).toString(),
									type.get(3).toString(), "");
						}

						DefaultMutableTreeNode subNode = new DefaultMutableTreeNode(typeData);
						node.add(subNode);
					}
					((TypeInfo) nodeInfo).setAddNodes(true);
				}
				
			} else if (nodeInfo instanceof RoleInfo) {
				// Role list: a failing query is only logged, then one RoleData child is added for
				// each name that was returned.
				if (((RoleInfo) nodeInfo).hasAddNodes()) {
					return;
				}
				try {
					((RoleInfo) nodeInfo).getRoleInfo();
				} catch (Exception e1) {
					UniverOptionPane.printDebugMessage(e1);
				}
				ArrayList namelist = ((RoleInfo) nodeInfo).getRoleNameList();
				int length = namelist.size();
				for (int i = 0; i < length; i++) {
					RoleData ud = new RoleData(namelist.get(i).toString(), dbc);
					node.add(new DefaultMutableTreeNode(ud));
				}
				((RoleInfo) nodeInfo).setAddNodes(true);
			}

		}
		// 是否选中了表数据节点
		else if (nodeInfo instanceof TableData) {
			// 选中某张表节点
			boolean isCreateNode = false;
			// Element 1 of the path to the root is the host node; its toString text becomes the
			// first part of the table panel key.
			DefaultMutableTreeNode node2 = (DefaultMutableTreeNode) new TreePath((
					(DefaultTreeModel) tree.getModel()).getPathToRoot(node))
					.getPathComponent(1);

			DBAConnection dbc = ((HostInfo) node2.getUserObject()).getConnection();

			editTablePanelMap
					.put(node2.toString() + ":"
							+ ((TableData) nodeInfo).getSchemaName() + ":"
							+ ((TableData) nodeInfo).getTableName(), null);

			EditTablePanel etp = null;

			if (editTablePanelMap.get(node2.toString() + ":"
					+ ((TableData) nodeInfo).getSchemaName() + ":"
					+ ((TableData) nodeInfo).getTableName()) != null) {
				// 如果已经打开过此张表，则不用重新创建etp进行界面绑定
				etp = editTablePanelMap.get(node2.toString() + ":"
						+ ((TableData) nodeInfo).getSchemaName() + ":"
						+ ((TableData) nodeInfo).getTableName());
			} else {
				WaitingQueryDlg.process();
				isCreateNode = true;
				// Newly built panels are stored under "host:schema:table", for example
				// "db1:public:orders" for host node text db1.
				etp = new EditTablePanel(frame, dbc, node);
				editTablePanelMap.put(node2.toString() + ":"
						+ ((TableData) nodeInfo).getSchemaName() + ":"
						+ ((TableData) nodeInfo).getTableName(), etp);
			}
			contentPanel.removeAll();
			contentPanel.add(etp);
			contentPanel.updateUI();
			frame.refreshToolBarAndNavigatorMenu(6);
			frame.objectMenuMngr.setPopupMenu(70);
			// The table node is refreshed only when a new panel was created in this call.
			if (isCreateNode) {
				DBAFrameUtil.refreshNode(node);
			}
		} else if (nodeInfo instanceof ExternalTableData) {
			// 选中某张表节点
			DBAConnection dbc = ((HostInfo) ((DefaultMutableTreeNode) new TreePath(
							((DefaultTreeModel) tree.getModel()).getPathToRoot(node))
							.getPathComponent(1)).getUserObject()).getConnection();

			// External tables always get a new EditExternalTablePanel built on the host
			// connection.
			EditExternalTablePanel etp = new EditExternalTablePanel(frame, dbc, node);
			contentPanel.removeAll();
			contentPanel.add(etp);
			contentPanel.updateUI();
			frame.refreshToolBarAndNavigatorMenu(6);
			frame.objectMenuMngr.setPopupMenu(75);
		} else if (nodeInfo instanceof IndexData) {
			DBAConnection dbc = ((HostInfo) ((DefaultMutableTreeNode) new TreePath(
							((DefaultTreeModel) tree.getModel()).getPathToRoot(node))
							.getPathComponent(1)).getUserObject()).getConnection();
			// FullIndexData is checked before the general IndexData handling so full-text indexes
			// get their own panel and menus.
			if (nodeInfo instanceof FullIndexData) {
				EditFullIndexPanel eip = new EditFullIndexPanel(dbc, node);
				contentPanel.removeAll();
				contentPanel.add(eip);
				contentPanel.updateUI();
				frame.refreshToolBarAndNavigatorMenu(5);
				// A full-text index whose grandparent node holds TableData was reached through a
				// table, and it gets menu 991 instead of 9991.
				if (((DefaultMutableTreeNode) node.getParent().getParent())
						.getUserObject() instanceof TableData) {
					frame.objectMenuMngr.setPopupMenu(991);
				} else {
					frame.objectMenuMngr.setPopupMenu(9991);
				}
			} else {
				// Ordinary index panels also receive the frame's current login name.
				EditIndexPanel eip = new EditIndexPanel(dbc, node, frame
						.getCurrentLoginName());
				contentPanel.removeAll();
				contentPanel.add(eip);
				contentPanel.updateUI();
				frame.refreshToolBarAndNavigatorMenu(5);
				frame.objectMenuMngr.setPopupMenu(91);
			}
		} else if (nodeInfo instanceof ViewData) {
			DBAConnection dbc = ((HostInfo) ((DefaultMutableTreeNode) new TreePath(
							((DefaultTreeModel) tree.getModel()).getPathToRoot(node))
							.getPathComponent(1)).getUserObject()).getConnection();
			// ViewData and MViewData share EditViewPanel; the last argument is 1 for views and 2
			// for MView nodes, and the popup menu is 71 or 171.
			EditViewPanel evp = new EditViewPanel(dbc, node, frame, 1);
			contentPanel.removeAll();
			contentPanel.add(evp);
			contentPanel.updateUI();
			frame.refreshToolBarAndNavigatorMenu(6);
			frame.objectMenuMngr.setPopupMenu(71);
		} else if (nodeInfo instanceof MViewData) {
			DBAConnection dbc = ((HostInfo) ((DefaultMutableTreeNode) new TreePath(
							((DefaultTreeModel) tree.getModel()).getPathToRoot(node))
							.getPathComponent(1)).getUserObject()).getConnection();
			EditViewPanel evp = new EditViewPanel(dbc, node, frame, 2);
			contentPanel.removeAll();
			contentPanel.add(evp);
			contentPanel.updateUI();
			frame.refreshToolBarAndNavigatorMenu(6);
			frame.objectMenuMngr.setPopupMenu(171);
		} else if (nodeInfo instanceof UserData) {
			DBAConnection dbc = ((HostInfo) ((DefaultMutableTreeNode) new TreePath(
							((DefaultTreeModel) tree.getModel()).getPathToRoot(node))
							.getPathComponent(1)).getUserObject()).getConnection();
			// A fresh, unshown JDialog is passed into the user edit panel along with the frame and
			// node.
			JDialog jd = new JDialog();
			UserInfoPanelModify uipm = new UserInfoPanelModify(frame, dbc, node,
					jd);
			contentPanel.removeAll();
			contentPanel.add(uipm);
			// This branch refreshes with validate and repaint instead of updateUI like the other
			// branches.
			contentPanel.validate();
			contentPanel.repaint();
			frame.refreshToolBarAndNavigatorMenu(5);
			frame.objectMenuMngr.setPopupMenu(32);
		} else if (nodeInfo instanceof RoleData) {
			DBAConnection dbc = ((HostInfo) ((DefaultMutableTreeNode) new TreePath(
							((DefaultTreeModel) tree.getModel()).getPathToRoot(node))
							.getPathComponent(1)).getUserObject()).getConnection();
			// Role and user detail nodes share popup menu 32.
			RoleInfoPanelModify rpm = new RoleInfoPanelModify(frame, dbc, node);
			contentPanel.removeAll();
			contentPanel.add(rpm);
			contentPanel.updateUI();
			frame.refreshToolBarAndNavigatorMenu(5);
			frame.objectMenuMngr.setPopupMenu(32);
		} else if (nodeInfo instanceof SequenceData) {
			DBAConnection dbc = ((HostInfo) ((DefaultMutableTreeNode) new TreePath(
							((DefaultTreeModel) tree.getModel()).getPathToRoot(node))
							.getPathComponent(1)).getUserObject()).getConnection();
			// Each sequence selection builds a new EditSequencePanel from the host connection and
			// this node.
			EditSequencePanel esp = new EditSequencePanel(dbc, node);
			contentPanel.removeAll();
			contentPanel.add(esp);
			contentPanel.updateUI();
			frame.refreshToolBarAndNavigatorMenu(6);
			frame.objectMenuMngr.setPopupMenu(73);
		} else if (nodeInfo instanceof FuncData) {
			FuncData fd = (FuncData) nodeInfo;
			DBAConnection dbc = ((HostInfo) ((DefaultMutableTreeNode) new TreePath(
							((DefaultTreeModel) tree.getModel()).getPathToRoot(node))
							.getPathComponent(1)).getUserObject()).getConnection();
			EditProcPanel epp = null;
			// The FuncData flag set during loading chooses between procedure and function mode of
			// the same panel.
			if (fd.isProcdure()) {
				epp = new EditProcPanel(frame, dbc, node, true);
			} else {
				epp = new EditProcPanel(frame, dbc, node, false);
			}
			contentPanel.removeAll();
			contentPanel.add(epp);
			contentPanel.updateUI();
			frame.refreshToolBarAndNavigatorMenu(6);
			frame.objectMenuMngr.setPopupMenu(74);
		} else if (nodeInfo instanceof TriggerData) {
			DBAConnection dbc = ((HostInfo) ((DefaultMutableTreeNode) new TreePath(
							((DefaultTreeModel) tree.getModel()).getPathToRoot(node))
							.getPathComponent(1)).getUserObject()).getConnection();
			EditTriggerPanel etp = new EditTriggerPanel(dbc, node);
			contentPanel.removeAll();
			// The trigger panel is added with the "Center" layout constraint.
			contentPanel.add(etp, "Center");
			contentPanel.updateUI();
			frame.refreshToolBarAndNavigatorMenu(5);
			frame.objectMenuMngr.setPopupMenu(94);
		} else if (nodeInfo instanceof PackageData) {
			DBAConnection dbc = ((HostInfo) ((DefaultMutableTreeNode) new TreePath(
							((DefaultTreeModel) tree.getModel()).getPathToRoot(node))
							.getPathComponent(1)).getUserObject()).getConnection();
			// Package nodes get a new EditPackagePanel and popup menu 139.
			EditPackagePanel epp = new EditPackagePanel(frame, dbc, node);
			contentPanel.removeAll();
			contentPanel.add(epp);
			contentPanel.updateUI();
			frame.refreshToolBarAndNavigatorMenu(6);
			frame.objectMenuMngr.setPopupMenu(139);
		} else if (nodeInfo instanceof SynonymData) {
			SynonymData sd = (SynonymData) nodeInfo;
			DBAConnection dbc = ((HostInfo) ((DefaultMutableTreeNode) new TreePath(
							((DefaultTreeModel) tree.getModel()).getPathToRoot(node))
							.getPathComponent(1)).getUserObject()).getConnection();

			// The synonym detail vector stored on the node when it was loaded is passed straight
			// to the panel.
			SynonymInfoPanel sip = new SynonymInfoPanel(frame, dbc, node,
					sd.getSynInfo());
			contentPanel.removeAll();
			contentPanel.add(sip);
			contentPanel.updateUI();
			frame.refreshToolBarAndNavigatorMenu(6);
			frame.objectMenuMngr.setPopupMenu(142);
		} else if (nodeInfo instanceof TypeData) {
			DBAConnection dbc = ((HostInfo) ((DefaultMutableTreeNode) new TreePath(
							((DefaultTreeModel) tree.getModel()).getPathToRoot(node))
							.getPathComponent(1)).getUserObject()).getConnection();

			// Type nodes get a new EditTypePanel and popup menu 143.
			EditTypePanel etp = new EditTypePanel(frame, dbc, node);
			contentPanel.removeAll();
			contentPanel.add(etp);
			contentPanel.updateUI();
			frame.refreshToolBarAndNavigatorMenu(6);
			frame.objectMenuMngr.setPopupMenu(143);
		} else if (nodeInfo instanceof PartitionObj) {
			DBAConnection dbc = ((HostInfo) ((DefaultMutableTreeNode) new TreePath(
							((DefaultTreeModel) tree.getModel()).getPathToRoot(node))
							.getPathComponent(1)).getUserObject()).getConnection();
			// Partition nodes open a partition detail panel with popup menu 138.
			EditPartitionInfoPanel eipp = new EditPartitionInfoPanel(
					dbc, node);
			contentPanel.removeAll();
			contentPanel.add(eipp);
			contentPanel.updateUI();
			frame.refreshToolBarAndNavigatorMenu(6);
			frame.objectMenuMngr.setPopupMenu(138);
		} else if (nodeInfo instanceof SubPartitionObj) {
			// 子分区节点不更新右侧面板
		} 
		else if (nodeInfo instanceof FullIndexInfo){//查看全文索引的个数
			
			// Full-text index category node: shows the list panel, and its menu depends on whether
			// the parent node holds TableData (881) or not (8881).
			DBAConnection dbc = ((HostInfo) ((DefaultMutableTreeNode) new TreePath(
					((DefaultTreeModel) tree.getModel()).getPathToRoot(node))
					.getPathComponent(1))
					.getUserObject()).getConnection();
			ListObjectPanel listPanel = new ListObjectPanel(frame, dbc, node);
			contentPanel.removeAll();
			contentPanel.add(listPanel);
			contentPanel.updateUI();				
		    frame.refreshToolBarAndNavigatorMenu(4);	
		    if( ((DefaultMutableTreeNode)node.getParent()).getUserObject() instanceof TableData ){
		    	frame.objectMenuMngr.setPopupMenu(881);
		    } else {
		    	frame.objectMenuMngr.setPopupMenu(8881);
		    }				    
		    
		} else if (nodeInfo instanceof SchemaData) {
			// 选中某个模式节点，首次选中时添加各类对象节点
			if (!e.getPath().equals(e.getNewLeadSelectionPath())) {
				return;
			}
			SchemaData sd = (SchemaData) nodeInfo;
			DBAConnection dbc = sd.getConnection();
			// On first selection the schema is queried once and one category child per object kind
			// is appended in a fixed order, which is the order they appear in the tree.
			if (!sd.hasAddNodes()) {
			// The waiting dialog runs on its own thread while getSchemaData runs here.
			WaitingQueryDlg.process();
			try {
				// A failing schema query is only logged; the counts read below then come from
				// whatever the SchemaData object holds.
				sd.getSchemaData();
			} catch (SQLException e1) {
				UniverOptionPane.printDebugMessage(e1);
			}
			String schemaName = sd.getSchemaName();
			int tableCount = sd.getTableCount();
			int viewCount = sd.getViewCount();
			int sequenceCount = sd.getSequenceCount();
			int procedureCount = sd.getProcedureCount();
			int triggerCount = sd.getTriggerCount();
			int functionCount = sd.getFunctionCount();
			int externalTableCount = sd.getExternalTableCount();
			int mViewCount = sd.getMViewCount();
			int fullIndexCount = sd.getFullIndexCount();
			int packageCount = sd.getPackageCount();
			int typeCount = sd.getTypeCount();
			int synonymCount = sd.getSynonynCount();
			long schemaOID = sd.getSchemaOID();
			// Every category node receives the schema name, schema OID and connection; its count
			// is shown before its children are loaded.
			TableInfo tableInfo = new TableInfo(tableCount, schemaName, schemaOID, dbc);
			node.add(new DefaultMutableTreeNode(tableInfo));
			ViewInfo viewInfo = new ViewInfo(viewCount, schemaName, schemaOID, dbc);
			node.add(new DefaultMutableTreeNode(viewInfo));
			SequenceInfo seqInfo = new SequenceInfo(sequenceCount, schemaName, schemaOID, dbc);
			node.add(new DefaultMutableTreeNode(seqInfo));
			FuncInfo procInfo = new FuncInfo(procedureCount, schemaName, schemaOID, dbc);
			// Procedures and functions use the same FuncInfo class; this flag tells them apart
			// when the category is later selected.
			procInfo.setIsProcedure(true);
			node.add(new DefaultMutableTreeNode(procInfo));
			FuncInfo funcInfo = new FuncInfo(functionCount, schemaName, schemaOID, dbc);
			funcInfo.setIsProcedure(false);
			node.add(new DefaultMutableTreeNode(funcInfo));
			ShemaTriggerInfo triggerInfo = new ShemaTriggerInfo(triggerCount, schemaName, schemaOID, dbc);
			node.add(new DefaultMutableTreeNode(triggerInfo));
			ExternalTableInfo extTableInfo = new ExternalTableInfo(externalTableCount, schemaName, schemaOID,
					dbc);
			node.add(new DefaultMutableTreeNode(extTableInfo));
			// The loaded flag is set partway through the list, which is fine because all of this
			// runs in one call before the tree sees another selection.
			sd.setAddNodes(true);
			MViewInfo mViewInfo = new MViewInfo(mViewCount, schemaName, schemaOID, dbc);
			node.add(new DefaultMutableTreeNode(mViewInfo));
			FullIndexInfo fullIndexInfo = new FullIndexInfo(fullIndexCount, schemaName, schemaOID, dbc);
			node.add(new DefaultMutableTreeNode(fullIndexInfo));
			PackageInfo packageInfo = new PackageInfo(packageCount, schemaName, schemaOID, dbc);
			node.add(new DefaultMutableTreeNode(packageInfo));
			SynonymInfo synonymInfo = new SynonymInfo(synonymCount, schemaName, schemaOID, dbc);
			node.add(new DefaultMutableTreeNode(synonymInfo));
			// 类型数为 -1 时不添加类型节点
			if (typeCount > -1) {
				TypeInfo typeInfo = new TypeInfo(typeCount, schemaName, schemaOID, dbc);
				node.add(new DefaultMutableTreeNode(typeInfo));
			}
			}
			// The schema editor panel is shown on every selection, including later ones that skip
			// loading.
			EditSchemaPanel esp = new EditSchemaPanel(frame, dbc, node);
			contentPanel.removeAll();
			contentPanel.add(esp);
			contentPanel.updateUI();
			frame.refreshToolBarAndNavigatorMenu(6);
			frame.objectMenuMngr.setPopupMenu(50);
		} else if (nodeInfo instanceof ObjectFlashInfo) {
			// ObjectFlashInfo nodes open a list panel with toolbar level 3 and popup menu 222.
			DBAConnection dbc = ((HostInfo) ((DefaultMutableTreeNode) new TreePath(
							((DefaultTreeModel) tree.getModel()).getPathToRoot(node))
							.getPathComponent(1)).getUserObject()).getConnection();
			ListObjectFlashPanel lofp = new ListObjectFlashPanel(frame, dbc, node);
			contentPanel.removeAll();
			contentPanel.add(lofp);
			contentPanel.updateUI();
			frame.refreshToolBarAndNavigatorMenu(3);
			frame.objectMenuMngr.setPopupMenu(222);
		} else if (nodeInfo instanceof DBLink) {
			DBAConnection dbc = ((HostInfo) ((DefaultMutableTreeNode) new TreePath(
							((DefaultTreeModel) tree.getModel()).getPathToRoot(node))
							.getPathComponent(1)).getUserObject()).getConnection();
			// DBLink user objects open DBLinkPane, while node type 502 below opens DBLinkPanel;
			// both set popup menu 502.
			DBLinkPane dlp = new DBLinkPane(frame, dbc);
			contentPanel.removeAll();
			contentPanel.add(dlp);
			contentPanel.updateUI();
			frame.refreshToolBarAndNavigatorMenu(4);
			frame.objectMenuMngr.setPopupMenu(502);
		} else if (nodeInfo instanceof DBATreeNodeData) {
			DBATreeNodeData nodeData = (DBATreeNodeData) nodeInfo;
			// Generic nodes carry an integer type code that chooses the view; any code not listed
			// falls to the final else, which clears the pane.
			final int nodetype = nodeData.getNodeType();
			// Replication node: first checks that the REPLICATION schema has all six expected
			// procedures and all six expected tables.
			if (nodetype == 115) {
				boolean isExist = true;
				DBAConnection dbc = ((HostInfo) ((DefaultMutableTreeNode) new TreePath(
						((DefaultTreeModel) tree.getModel())
								.getPathToRoot(node)).getPathComponent(1))
						.getUserObject()).getConnection();
				// The count must be exactly 6; a parse or query failure leaves the count at 0 and
				// so marks setup as missing.
				String checkRepl = "SELECT COUNT(*) "
						+ "FROM INFO_SCHEM.V_SYS_PROC P, "
						+ "INFO_SCHEM.SYS_NAMESPACE N "
						+ "WHERE N.NSPNAME = \'REPLICATION\' "
						+ "AND P.PRONAMESPACE = N.OID "
						+ "AND (P.PRONAME = \'REP_ADDTABLE\' "
						+ "OR  P.PRONAME = \'REP_DELTABLE\' "
						+ "OR P.PRONAME = \'REP_ADDSLAVE\' "
						+ "OR P.PRONAME = \'REP_ALTERSLAVE\' "
						+ "OR P.PRONAME = \'REP_DELSLAVE\' "
						+ "OR P.PRONAME = \'REP_SETINTERVAL\');";
				int count = 0;
				int count2 = 0;
				try {
					count = Integer.parseInt(dbc.getStringReslut(checkRepl));
				} catch (Exception e1) {
					UniverOptionPane.printDebugMessage(e1);
				}
				// 检查复制表
				if (count != 6) {
					isExist = false;
				} else {
					// The table check runs only when all six procedures were found, which leaves
					// count2 at 0 otherwise and keeps isExist false below.
					String checkRep2 = "SELECT COUNT(*) "
							+ "FROM INFO_SCHEM.V_SYS_CLASS C, "
							+ "INFO_SCHEM.SYS_NAMESPACE N "
							+ "WHERE N.NSPNAME = \'REPLICATION\' "
							+ "AND C.RELNAMESPACE = N.OID "
							+ "AND C.RELKIND = \'r\' "
							+ "AND (C.RELNAME = \'REP_INTERVAL_SETTINGS\' "
							+ "OR C.RELNAME = \'REP_MIRROREDTRANSACTION\' "
							+ "OR C.RELNAME = \'REP_MIRRORHOST\' "
							+ "OR C.RELNAME = \'REP_PENDING\' "
							+ "OR C.RELNAME = \'REP_PENDINGDATA\' "
							+ "OR C.RELNAME = \'REP_TABLES\');";
					try {
						count2 = Integer.parseInt(dbc.getStringReslut(checkRep2));
					} catch (Exception e1) {
						UniverOptionPane.printDebugMessage(e1);
					}
				}
				if (count2 != 6) {
					isExist = false;
				}

				if (!isExist) {
					// 第一次创建相关的复制的函数
					ErrorDialog dlg2 = new ErrorDialog(new JDialog(),
							UniverLanguage
									.getString("DBA_DBATREESELECTIONLISTENER_2"),
							UniverLanguage
									.getString("DBA_DBATREESELECTIONLISTENER_3"),
							0, 3);
					// Asks the user whether to create the replication objects; any return value
					// other than 1 or -1 runs the setup.
					int op2 = dlg2.showDialog();
					if (op2 != 1 && op2 != -1) {
						// 添加语句
						String[] statements = {
								"CREATE SCHEMA REPLICATION;  ",
								"DROP TABLE REPLICATION.REP_Tables CASCADE;",
								"DROP TABLE REPLICATION.REP_MirrorHost CASCADE;",
								"DROP TABLE REPLICATION.REP_Pending CASCADE;",
								"DROP TABLE REPLICATION.REP_PendingData CASCADE;",
								"DROP TABLE REPLICATION.REP_MirroredTransaction CASCADE;",
								"DROP TABLE REPLICATION.REP_Interval_Settings CASCADE;",
								"CREATE TABLE Replication.REP_Tables "
										+ "( "
										+ "TableId serial Primary Key, "
										+ "SchemaName varchar(128) NOT NULL, "
										+ "TableName varchar(128) NOT NULL, "
										+ "OriginalName varchar(128) NOT NULL, "
										+ "CONSTRAINT st UNIQUE (SchemaName, TableName) "
										+ ");  ",
								"CREATE TABLE Replication.REP_Interval_Settings ( "
										+ "StartTime timestamp NOT NULL, "
										+ "IntervalTime int NOT NULL, "
										+ "StopTime timestamp NOT NULL "
										+ ");  ",
								"insert into Replication.REP_Interval_Settings values(now(), 60, now()+interval \'7 days\');  ",
								"CREATE TABLE Replication.REP_MirrorHost ( "
										+ "MirrorHostId serial Primary Key, "
										+ "HostName varchar(128) NOT NULL, "
										+ "Port int, DbName varchar(128) NOT NULL, "
										+ "UserName varchar(128) NOT NULL, "
										+ "Password varchar(128) NOT NULL );  ",
								"CREATE TABLE Replication.REP_Pending ( "
										+ "SeqId serial Primary Key, "
										+ "XID int4 NOT NULL "
										+ ");  ",
								"CREATE INDEX REP_Pending_XID_Index ON Replication.REP_Pending (XID);  ",
								"CREATE TABLE Replication.REP_PendingData ( "
										+ "SeqId serial Primary Key, "
										+ "TableId int NOT NULL, "
										+ "XIDSeq int4 NOT NULL, "
										+ "Data varchar(4096), "
										+ "FOREIGN KEY (XIDSeq) REFERENCES Replication.REP_Pending (SeqId) ON UPDATE CASCADE ON DELETE CASCADE "
										+ ");  ",
								"CREATE TABLE Replication.REP_MirroredTransaction ( "
										+ "XIDSeq int4 NOT NULL, "
										+ "MirrorHostId int4 NOT NULL, "
										+ "PRIMARY KEY  (XIDSeq,MirrorHostId), "
										+ "FOREIGN KEY (MirrorHostId) REFERENCES Replication.REP_MirrorHost (MirrorHostId) ON UPDATE CASCADE ON DELETE CASCADE, "
										+ "FOREIGN KEY (XIDSeq) REFERENCES Replication.REP_Pending (SeqId) ON UPDATE CASCADE ON DELETE CASCADE "
										+ ");  ",
								"create or replace procedure Replication.REP_AddTable(text, text) "
										+ " as   "
										+ "declare  "
										+ "scmname alias for $1;   "
										+ "tblname alias for $2;  "
										+ "querystr varchar(1028);  "
										+ "tblid int; "
										+ "begin  "
										+ "insert into Replication.rep_tables(schemaname, tablename, originalname) values(scmname, upper(tblname), tblname); "
										+ "select tableid into tblid  "
										+ "from Replication.REP_Tables where tablename = upper(tblname) and SCHEMANAME = upper(scmname);   "
										+ "querystr:= 'CREATE TRIGGER \"REP_'   || tblid  || '_Trig\" "
										+ "AFTER INSERT OR DELETE OR UPDATE ON \"'  || scmname  || '\".\"'  || tblname  || '\" FOR EACH STATEMENT EXECUTE PROCEDURE rep_recordchange();';   "
										+ "execute querystr;  return;  end; " + "language 'ploscar';  ",
								"create or replace procedure Replication.REP_DelTable(int)  "
										+ "as "
										+ "declare  "
										+ "tblid alias for $1;   "
										+ "querystr varchar(1028);  "
										+ "scmname varchar(128);  "
										+ "tblname varchar(128); "
										+ "trigname varchar(128); "
										+ "begin  "
										+ "select SchemaName  into scmname from Replication.REP_Tables where tableId = tblid;  "
										+ "select OriginalName into tblname  from Replication.REP_Tables where tableId = tblid;  "
										+ "delete from Replication.REP_Tables where tableId = tblid; "
										+ " delete from Replication.REP_PendingData where tableId = tblid;  "
										+ "trigname := 'REP_' || tblid  || '_Trig'; "
										+ "select TGNAME from INFO_SCHEM.V_SYS_TRIGGER where TGNAME = trigname; "
										+ "if found then querystr:= 'DROP TRIGGER \"REP_' "
										+ "  || tblid   "
										+ "|| '_Trig\" ON \"'  || scmname  || '\".\"'   || tblname   ||'\"';   " +

										" execute querystr; end if; return;  end;" + " language 'ploscar'; " + "  ",
								"create or replace procedure Replication.REP_AddSlave(text, int, text, text, text) "
										+ "as begin  "
										+ "insert into Replication.REP_MirrorHost(HostName,Port,DbName,UserName,Password) values($1,$2,$3,$4,$5); "
										+ " return;  end; language 'ploscar'; " + "  ",
								"create or replace procedure Replication.REP_AlterSlave(int, int, text, text) "
										+ "as begin  "
										+ "update Replication.REP_MirrorHost set Port=$2,UserName=$3,Password=$4 where MirrorHostId=$1;  "
										+ "return;  end; language 'ploscar'; " + "  ",
								"create or replace procedure Replication.REP_DelSlave(int)  "
										+ "as begin  "
										+ "delete from Replication.REP_MirrorHost where MirrorHostId=$1; "
										+ " return;  end; language 'ploscar'; " + "  ",
								"create or replace procedure Replication.REP_SetInterval(timestamp, int, timestamp) "
										+ "as begin  "
										+ "update Replication.REP_Interval_Settings set StartTime=$1,IntervalTime=$2,StopTime=$3;  "
										+ "return;  end; language 'ploscar'; " + "  ",
								"grant insert,select on Replication.rep_tables to public;  ",
								"grant insert on Replication.rep_pending to public;  ",
								"grant insert on Replication.rep_pendingdata to public;  ",
								"grant all on sequence Replication.rep_tables_tableid_seq to public;  ",
								"grant all on sequence Replication.REP_PENDING_SEQID_SEQ to public;  ",
								"grant all on sequence Replication.REP_PENDINGDATA_SEQID_SEQ to public; " };
						// Statements run one by one in array order, and each failure is only
						// logged, so a DROP of a table that does not exist yet does not stop the
						// later CREATEs. REP_Pending and REP_MirrorHost come before the tables
						// whose foreign keys reference them.
						for (int i = 0; i < statements.length; i++) {
							try {
								dbc.executeUpdate(statements[i]);
							} catch (Exception e1) {
								UniverOptionPane.printDebugMessage(e1);
							}
						}
						// The replication panel is shown after the setup even if some statements
						// failed.
						isExist = true;
					} else {
						// If the user declines, the pane shows only a centered notice label, and
						// no replication panel is built.
						contentPanel.removeAll();
						JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER));
						JLabel failLab = new JLabel(
								UniverLanguage
										.getString("DBA_DBATREESELECTIONLISTENER_4"));
						failLab.setFont(font);
						p.add(failLab);
						contentPanel.add(p);
						contentPanel.updateUI();
					}
				}
				if (isExist) {
					ReplicatePanel replicatePanel = new ReplicatePanel(frame,
							dbc);
					contentPanel.removeAll();
					contentPanel.add(replicatePanel);
					contentPanel.updateUI();
				}
				frame.refreshToolBarAndNavigatorMenu(1);
				frame.objectMenuMngr.setPopupMenu(115);
			} else if (nodetype == 112) {
				// Node type 112 lists password history: user name, id, the name of the user who
				// changed it, change time and the stored value.
				String[] columnNames = new String[5];
				columnNames[0] = UniverLanguage
						.getString("DBA_DBATREESELECTIONLISTENER_32");
				columnNames[1] = UniverLanguage
						.getString("DBA_DBATREESELECTIONLISTENER_33");
				columnNames[2] = UniverLanguage
						.getString("DBA_DBATREESELECTIONLISTENER_34");
				columnNames[3] = UniverLanguage
						.getString("DBA_DBATREESELECTIONLISTENER_35");
				columnNames[4] = UniverLanguage
						.getString("DBA_DBATREESELECTIONLISTENER_36");
				JTable table1;
				String[][] rowData1;
				DBAConnection dbc = ((HostInfo) ((DefaultMutableTreeNode) new TreePath(
						((DefaultTreeModel) tree.getModel())
								.getPathToRoot(node)).getPathComponent(1))
						.getUserObject()).getConnection();
				Vector result = new Vector();
				String sql = "";
				// The LEFT JOIN keeps history rows whose changing user no longer exists, so column
				// 2 can be null.
				sql = "SELECT P.USERNAME, P.SYSID, U.USENAME, P.MODTIME, P.PASSWD FROM INFO_SCHEM.SYS_PWDHISTORY P LEFT JOIN INFO_SCHEM.V_SYS_user U ON P.MODUSERID = U.USESYSID;";
				try {
					result = dbc.executeQuery(sql);
				} catch (Exception e1) {
					UniverOptionPane.printDebugMessage(e1);
				}
				// A failed query leaves result as the empty Vector, so the table is shown with no
				// rows.
				rowData1 = new String[result.size()][5];
				for (int i = 0; i < result.size(); i++) {
					Vector rows = (Vector) result.get(i);
					// Null in the first three columns is shown as the localized placeholder text
					// rather than an empty cell.
					if (rows.get(0) == null) {
						rowData1[i][0] = UniverLanguage
								.getString("DBA_DBATREESELECTIONLISTENER_39");
					} else {
						rowData1[i][0] = rows.get(0).toString();
					}
					if (rows.get(1) == null) {
						rowData1[i][1] = UniverLanguage
								.getString("DBA_DBATREESELECTIONLISTENER_39");
					} else {
						rowData1[i][1] = rows.get(1).toString();
					}
					if (rows.get(2) == null) {
						rowData1[i][2] = UniverLanguage
								.getString("DBA_DBATREESELECTIONLISTENER_39");
					} else {
						rowData1[i][2] = rows.get(2).toString();
					}
					// Column 3 holds seconds and is scaled to milliseconds; for example 86400
					// becomes 86400000 ms, which java.sql.Date prints as a yyyy-mm-dd date. A null
					// here raises NullPointerException.
					long time = Long.parseLong(rows.get(3).toString()) * 1000L;
					Date date = new Date(time);
					String convertTime = date.toString();
					rowData1[i][3] = convertTime;
					rowData1[i][4] = (rows.get(4) == null) ? ""
							: rows.get(4).toString();

				}
				table1 = new JTable();
				StorageDataTableModel ncdtm1 = new StorageDataTableModel(
						rowData1, columnNames);
				table1.setShowGrid(true);

				table1.setFont(font);
				table1.getTableHeader().setFont(font);
				table1.setSelectionMode(0);
				table1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				// Automatic column creation is off because the columns are added by hand below
				// with fixed widths and a colored renderer.
				table1.setAutoCreateColumnsFromModel(false);
				table1.setBackground(color);
				table1.setModel(ncdtm1);
				table1.getTableHeader().setReorderingAllowed(false);
				for (int i = 0; i < 5; i++) {
					//  设置表格内容颜色
					ColoredTableCellRenderer render = new ColoredTableCellRenderer();
					// The first column is 100 pixels wide, the last 250, and the three middle ones
					// 80.
					int wth = 80;
					if (i == 0) {
						wth = 100;
					} else if (i == 4) {
						wth = 250;
					}
					TableColumn column = new TableColumn(i, wth, render, null);
					table1.addColumn(column);
				}
				JScrollPane pane = new JScrollPane();
				pane.getViewport().add(table1);
				contentPanel.removeAll();
				contentPanel.add(pane, BorderLayout.CENTER);
				contentPanel.updateUI();
				frame.refreshToolBarAndNavigatorMenu(3);
				frame.objectMenuMngr.setPopupMenu(112);
			} else if (nodetype == 501) { //访问规则
				// Access-rule node: two tabs share one icon loaded through the system class
				// loader, one for access rules and one for server resource settings.
				DBAConnection dbc = ((HostInfo) ((DefaultMutableTreeNode) new TreePath(
						((DefaultTreeModel) tree.getModel())
						.getPathToRoot(node)).getPathComponent(1))
				.getUserObject()).getConnection();
				JTabbedPane jtbp = new JTabbedPane();
				ImageIcon scon = new ImageIcon(ClassLoader.getSystemResource("images/viewdata.png"));
				jtbp.addTab(UniverLanguage.getString("DBA_ACCESSRULEPANEL_18"), scon, new AccessRulePanel(dbc, frame), UniverLanguage.getString("DBA_ACCESSRULEPANEL_18"));
				jtbp.addTab(UniverLanguage.getString("DBA_ACCESSRULEPANEL_17"), scon, new ServerResourceConfigPanel(dbc, frame), UniverLanguage.getString("DBA_ACCESSRULEPANEL_17"));
				contentPanel.removeAll();
				contentPanel.add(jtbp);
				contentPanel.updateUI();
				frame.refreshToolBarAndNavigatorMenu(3);
				frame.objectMenuMngr.setPopupMenu(501);
			} else if (nodetype == 502) {
				DBAConnection dbc = ((HostInfo) ((DefaultMutableTreeNode) new TreePath(
						((DefaultTreeModel) tree.getModel())
						.getPathToRoot(node)).getPathComponent(1))
				.getUserObject()).getConnection();
				// Node type 502 shows the link panel for the host connection.
				DBLinkPanel dlp = new DBLinkPanel(dbc, frame);
				contentPanel.removeAll();
				contentPanel.add(dlp);
				contentPanel.updateUI();
				frame.refreshToolBarAndNavigatorMenu(3);
				frame.objectMenuMngr.setPopupMenu(502);
			} else if (nodetype == 101) {
				// Node type 101 shows the node's own data list as one two-column row from elements
				// 0 and 1, so the list needs at least two non-null entries.
				ArrayList v = nodeData.getData();
				JTable table1;
				String[][] rowData1;
				String[] columnNames = new String[2];
				columnNames[0] = UniverLanguage
						.getString("DBA_DBATREESELECTIONLISTENER_42");
				columnNames[1] = UniverLanguage
						.getString("DBA_DBATREESELECTIONLISTENER_43");

				rowData1 = new String[1][2];
				rowData1[0][0] = v.get(0).toString();
				rowData1[0][1] = v.get(1).toString();
				table1 = new JTable();
				StorageDataTableModel ncdtm1 = new StorageDataTableModel(
						rowData1, columnNames);
				table1.setShowGrid(true);

				table1.setFont(font);
				table1.getTableHeader().setFont(font);
				table1.setSelectionMode(0);
				table1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				table1.setAutoCreateColumnsFromModel(false);
				table1.setBackground(color);
				table1.setModel(ncdtm1);
				table1.getTableHeader().setReorderingAllowed(false);
				for (int i = 0; i < 2; i++) {
					//         设置表格内容颜色
					ColoredTableCellRenderer render = new ColoredTableCellRenderer();
					// Each column width is the longer of the cell text and the header text times
					// 10, with a minimum of 200; for example 25 characters gives 250, and 8
					// characters gives 80, raised to 200.
					int wth = (rowData1[0][i].length() > columnNames[i].length()) ? rowData1[0][i]
							.length()
							: columnNames[i].length();
					wth *= 10;
					wth = (wth > 200) ? wth : 200;
					TableColumn column = new TableColumn(i, wth, render, null);
					table1.addColumn(column);
				}
				JScrollPane pane = new JScrollPane();
				pane.getViewport().add(table1);

				contentPanel.removeAll();
				contentPanel.add(pane, BorderLayout.CENTER);
				contentPanel.updateUI();
				frame.refreshToolBarAndNavigatorMenu(3);
				frame.objectMenuMngr.setStorage_RefreshPopupMenu();
			} else if (nodetype == 109) {
				DBAConnection dbc = ((HostInfo) ((DefaultMutableTreeNode) new TreePath(
						((DefaultTreeModel) tree.getModel())
								.getPathToRoot(node)).getPathComponent(1))
						.getUserObject()).getConnection();

				// Node type 109 shows the table space summary with the storage create menu.
				TableSpaceInfoPanel tsip = new TableSpaceInfoPanel(frame, dbc,
						node);

				contentPanel.removeAll();

				contentPanel.add(tsip);
				contentPanel.updateUI();
				frame.refreshToolBarAndNavigatorMenu(4);
				frame.objectMenuMngr.setStorage_CreatePopupMenu();

			} else if (nodetype == 110) {
				DBAConnection dbc = ((HostInfo) ((DefaultMutableTreeNode) new TreePath(
						((DefaultTreeModel) tree.getModel())
								.getPathToRoot(node)).getPathComponent(1))
						.getUserObject()).getConnection();

				// Node type 110 shows one table space's data with the storage drop menu; the last
				// argument is passed as null.
				TableSpaceDataPanel tsp = new TableSpaceDataPanel(dbc, node, frame, null);

				// 右边contentPanel显示
				contentPanel.removeAll();
				contentPanel.add(tsp);
				contentPanel.updateUI();
				frame.refreshToolBarAndNavigatorMenu(5);
				frame.objectMenuMngr.setStorage_DropPopupMenu();
			} else if (nodetype == 103) {
				//          获取连接
				DBAConnection dbc = ((HostInfo) ((DefaultMutableTreeNode) new TreePath(
						((DefaultTreeModel) tree.getModel())
								.getPathToRoot(node)).getPathComponent(1))
						.getUserObject()).getConnection();
				//           DataFileInfoPanel和ArcFileInfoPanel界面对数据文件和归解日志文件信息实现界面显示
				DataFileInfoPanel tsip = new DataFileInfoPanel(dbc, node);

				//           右边contentPanel显示
				contentPanel.removeAll();
				// Node type 103 shows the data file summary panel.
				contentPanel.add(tsip);
				contentPanel.updateUI();
				frame.refreshToolBarAndNavigatorMenu(4);
				frame.objectMenuMngr.setStorage_CreatePopupMenu();

			} else if (nodetype == 104) {
				//          获取连接
				DBAConnection dbc = ((HostInfo) ((DefaultMutableTreeNode) new TreePath(
						((DefaultTreeModel) tree.getModel())
								.getPathToRoot(node)).getPathComponent(1))
						.getUserObject()).getConnection();
				//           DataFileInfoPanel和ArcFileInfoPanel界面对数据文件和归解日志文件信息实现界面显示
				DataFileDataPanel tsip = new DataFileDataPanel(dbc, node, true);

				//           右边contentPanel显示
				contentPanel.removeAll();
				// Node type 104 shows a data file's details; the constructor's extra argument is
				// passed as true.
				contentPanel.add(tsip);
				contentPanel.updateUI();
				frame.refreshToolBarAndNavigatorMenu(4);
				frame.objectMenuMngr.setStorage_CreatePopupMenu();

			} else if (nodetype == 105) {
				//        获取连接
				DBAConnection dbc = ((HostInfo) ((DefaultMutableTreeNode) new TreePath(
						((DefaultTreeModel) tree.getModel())
								.getPathToRoot(node)).getPathComponent(1))
						.getUserObject()).getConnection();
				// Node type 105 shows the log file summary panel.
				LogFileInfoPanel tsip = new LogFileInfoPanel(frame, dbc, node);
				//           右边contentPanel显示
				contentPanel.removeAll();
				contentPanel.add(tsip);
				contentPanel.updateUI();
				frame.refreshToolBarAndNavigatorMenu(4);
				frame.objectMenuMngr.setStorage_CreatePopupMenu();

			} else if (nodetype == 106) {
				//      获取连接
				DBAConnection dbc = ((HostInfo) ((DefaultMutableTreeNode) new TreePath(
						((DefaultTreeModel) tree.getModel())
								.getPathToRoot(node)).getPathComponent(1))
						.getUserObject()).getConnection();
				//           父节点数据中当前节点对应行的第9列数据就是日志文件的路径. 
				DefaultMutableTreeNode nodeLog = (DefaultMutableTreeNode) node.getParent();
				// The parent's data list is indexed by this node's position among its siblings, so
				// children must stay in the same order as the parent's data rows.
				Vector logNum = (Vector) ((DBATreeNodeData) (nodeLog
						.getUserObject())).getData().get(
								nodeLog.getIndex(node));
				String logPath = logNum.get(8).toString();
				LogFileDataPanel tsip = new LogFileDataPanel(frame, nodeInfo
						.toString(), logPath, dbc, node);

				//           右边contentPanel显示
				contentPanel.removeAll();
				contentPanel.add(tsip);
				contentPanel.updateUI();
				frame.refreshToolBarAndNavigatorMenu(4);
				frame.objectMenuMngr.setStorage_CreatePopupMenu();
			} else if (nodetype == 107) {
				//          获取连接
				DBAConnection dbc = ((HostInfo) ((DefaultMutableTreeNode) new TreePath(
						((DefaultTreeModel) tree.getModel())
								.getPathToRoot(node)).getPathComponent(1))
						.getUserObject()).getConnection();
				// Node type 107 shows the archive file panel with the storage refresh menu.
				ArcFileInfoPanel tsip = new ArcFileInfoPanel(dbc, node);
				//          右边contentPanel显示
				contentPanel.removeAll();
				contentPanel.add(tsip);
				contentPanel.updateUI();
				frame.refreshToolBarAndNavigatorMenu(3);
				frame.objectMenuMngr.setStorage_RefreshPopupMenu();

			} else if (nodetype == 114) {
//				右边contentPanel显示
				JEditorPane jep_info = new JEditorPane();
				// Node types 114 and 111 show read-only HTML pages found by key; if loading fails
				// the error is logged and the pane stays blank.
				jep_info.setEditable(false);
				try {
					jep_info.setPage(LoginConnection.getHtmlUrl("DBA_DISTRIBUTE"));
				} catch (Exception ee) {
					UniverOptionPane.printDebugMessage(ee);
				}
				JScrollPane pane = new JScrollPane(jep_info);

				contentPanel.removeAll();
				contentPanel.add(pane, BorderLayout.CENTER);
				contentPanel.updateUI();
				frame.refreshToolBarAndNavigatorMenu(3);
				frame.objectMenuMngr.setRefreshNodePopupMenu();
			} else if (nodetype == 111) {
//				右边contentPanel显示
				JEditorPane jep_info = new JEditorPane();
				jep_info.setEditable(false);
				try {
					jep_info.setPage(LoginConnection.getHtmlUrl("DBA_SECURITY"));
				} catch (Exception ee) {
					UniverOptionPane.printDebugMessage(ee);
				}
				JScrollPane pane = new JScrollPane(jep_info);

				contentPanel.removeAll();
				contentPanel.add(pane, BorderLayout.CENTER);
				contentPanel.updateUI();
				frame.refreshToolBarAndNavigatorMenu(3);
				frame.objectMenuMngr.setRefreshNodePopupMenu();
			} else {
//				右边contentPanel显示
				contentPanel.removeAll();
				// Unknown generic node types just empty the pane and use the refresh menu.
				contentPanel.updateUI();
				frame.refreshToolBarAndNavigatorMenu(3);
				frame.objectMenuMngr.setRefreshNodePopupMenu();
			}
		} else {
			// 其它节点显示数据库说明页面
			JEditorPane jep_info = new JEditorPane();
			// Any user object that matched no branch above shows the general database information
			// page.
			jep_info.setEditable(false);
			try {
				jep_info.setPage(LoginConnection.getHtmlUrl("DBA_DB_INFO"));
			} catch (Exception ee) {
				UniverOptionPane.printDebugMessage(ee);
			}
			JScrollPane pane = new JScrollPane(jep_info);

			contentPanel.removeAll();
			contentPanel.add(pane, BorderLayout.CENTER);
			contentPanel.updateUI();
			frame.refreshToolBarAndNavigatorMenu(1);
			frame.objectMenuMngr.setPopupMenu(0);
		}
	}/*
		 弹出"正在等待"对话框.
		 */

	protected interface Task {
		/**
		 * Work that WaitingQueryDlg runs on its background thread.
		 */
		void run(); // 实现本接口的类要实现的事务
	}

	/**
	 * Progress dialog that stays visible while a Task runs and is disposed when the Task returns
	 * or throws.
	 */
	protected static class WaitingQueryDlg extends ProgressDialog implements
			Serializable {

		/**
		 * The serial version unique id.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * Instantiates a new waiting query dialog.
		 * 
		 * @param task
		 *            the background task to be executed. The dialog will be
		 *            closed once the task returns.
		 */
		public WaitingQueryDlg(final Task task) {
			// Sized to 250 by 100 with a close option enabled; the worker thread is registered
			// with setForceDisposed before it starts, and disposal always happens in the finally
			// block.
			super(DBA.getMainFrame(), UniverLanguage
					.getString("QA_READING_INFO"));
			setSize(250, 100);
			enableClose();

			Thread thread = new Thread() {
				// 多线程,用户自定义
				public void run() {
					try {
						task.run(); // call back to execute wanted job
					} finally { // always close the dialog, even in exception
						disposeThreadSafe();
					}
				}
			};
			setForceDisposed(thread, null, -1);
			thread.start();
		}

		/**
		 * Creates and shows the dialog on a new thread, so valueChanged continues right away; the
		 * task only sleeps 255 ms, so the dialog closes on its own shortly after.
		 */
		static private void process() {
			new Thread() {
				public void run() {

					Task myTask = new Task() {
						public void run() {
							// short pause while the dialog is shown
							try {
								// An interrupt only prints the stack trace; the dialog is still
								// disposed by the finally block.
								Thread.sleep(255);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					};

					// show waiting dialog box until the task completes, and then
					// the dialog will automatically close.
					new WaitingQueryDlg(myTask).setVisible(true);

				}
			}.start();

		}
	}
	
	/**
	 * Returns the connection recorded by the most recent selection, or null when the root or a
	 * disconnected host was selected or no selection has been seen yet.
	 */
	public static DBAConnection getActiveDbac() {
		return dbac;
	}
	
	/**
	 * Overwrites the shared connection; the next tree selection replaces it again.
	 */
	public static void setActiveDbac(DBAConnection dbac){
		DBATreeSelectionListener.dbac=dbac;
	}
	
	/**
	 * Turns a catalog type name into the SQL name shown for a function's return type, ignoring
	 * case; for example "INT8" gives "BIGINT" and "varchar" gives "VARCHAR". A null argument
	 * throws NullPointerException.
	 */
	private String convertProcReturnType(String origin)
	{
		if(origin.equalsIgnoreCase("bpchar")){
			return "CHAR";
		}
		if(origin.equalsIgnoreCase("int4")){
			return "INT";
		}
		if(origin.equalsIgnoreCase("int8")){
			return "BIGINT";
		}
		if(origin.equalsIgnoreCase("int2")){
			return "SMALLINT";
		}
		if(origin.equalsIgnoreCase("int1")){
			return "TINYINT";
		}
		if(origin.equalsIgnoreCase("float4")){
			return "REAL";
		}
		// Both lpfloat and hpfloat are shown as FLOAT.
		if(origin.equalsIgnoreCase("lpfloat")){
			return "FLOAT";
		}
		if(origin.equalsIgnoreCase("hpfloat")){
			return "FLOAT";
		}
		if(origin.equalsIgnoreCase("float8")){
			return "DOUBLE PRECISION";
		}
		// Names not listed above are only converted to upper case.
		return origin.toUpperCase();
	}

	/**
	 * Returns the live map, not a copy, so callers see and change the same "host:schema:table"
	 * entries used by valueChanged.
	 */
	public Map<String, EditTablePanel> getEditTablePanelMap() {
		return editTablePanelMap;
	}

	public void setEditTablePanelMap(
			Map<String, EditTablePanel> editTablePanelMap) {
		// Replaces the map reference; entries from the old map are no longer consulted.
		this.editTablePanelMap = editTablePanelMap;
	}
}
