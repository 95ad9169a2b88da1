/*
 * Shows the children of a navigation-tree folder node as a read-only table, and lets a
 * double-click select the matching child in the main frame's tree. The constructor builds the
 * table, fills it through loadRows, and queues one more loadRows on the event thread in case the
 * child count changed meanwhile. loadRows takes column titles from the node's user object by
 * reflection and asks row for one string array per child. The first call creates the
 * ColumnTableData model and the table columns. Later calls refill that model in place.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.ExternalTableData;
import com.fenvevo.dba.data.IndexData;
import com.fenvevo.dba.data.MViewData;
import com.fenvevo.dba.data.RoleData;
import com.fenvevo.dba.data.SchemaData;
import com.fenvevo.dba.data.SequenceData;
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.data.TriggerData;
import com.fenvevo.dba.data.UserData;
import com.fenvevo.dba.data.ViewData;
import com.fenvevo.dba.util.DBAConnection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 对象目录节点（模式、表、视图、用户、角色……）下的对象列表
 */
public class ListObjectPanel extends JPanel {

	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	/**
	 * Static, so font and color hold the values current when the class was loaded.
	 */
	private static Font font = systemInfo.getFont();
	private static Color color = systemInfo.getColor();

	private DBAMainFrame frame;
	private DefaultMutableTreeNode node;
	private ColumnTableData model;

	JTable table = new JTable();

	public ListObjectPanel(DBAMainFrame frame, DBAConnection connection, DefaultMutableTreeNode node) {
		super(new BorderLayout());
		this.frame = frame;
		this.node = node;
		init();
		loadRows();
		// 选中目录节点时，其子节点在面板建好之后才加入
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The comparison uses counts only: for example, 0 rows against 5 children triggers
				// a reload. model is null when the first load failed, and then nothing is retried.
				if (model != null && model.getRowCount() != node.getChildCount()) {
					loadRows();
				}
			}
		});
	}

	public ListObjectPanel(DBAConnection connection, DefaultMutableTreeNode node) {
		this(DBAFrameUtil.frame, connection, node);
	}

	private void init() {
		table.setFont(font);
		table.getTableHeader().setFont(font);
		table.setBackground(color);
		table.setShowGrid(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// The columns are added by hand in loadRows, each 200 wide with a colored renderer, rather
		// than generated from the model.
		table.setAutoCreateColumnsFromModel(false);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.getTableHeader().setReorderingAllowed(false);
		// With no editor for Object cells, every cell is read-only.
		table.setDefaultEditor(Object.class, null);
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int row = table.rowAtPoint(e.getPoint());
				if (e.getClickCount() == 2 && row >= 0) {
					// Column 0 holds the child's text, which selectChild matches against each
					// child node.
					selectChild(String.valueOf(table.getValueAt(row, 0)));
				}
			}
		});
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.getViewport().setBackground(color);
		add(scrollPane, BorderLayout.CENTER);
		setBorder(BorderFactory.createEtchedBorder());
	}

	/**
	 * 表头取自目录节点对象的 getTitles()，每个子节点一行
	 */
	private void loadRows() {
		Object info = node.getUserObject();
		String[] titles;
		try {
			// A user object without a public no-argument getTitles, or whose call fails, gets a
			// single column titled with its own text.
			titles = (String[]) info.getClass().getMethod("getTitles").invoke(info);
		} catch (Exception e) {
			titles = new String[] { String.valueOf(info) };
		}
		// One row per child, in tree order, so row i describes child i.
		String[][] rows = new String[node.getChildCount()][];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = row(((DefaultMutableTreeNode) node.getChildAt(i)).getUserObject(), titles.length);
		}
		try {
			// On reload the model is refilled and fires a data change, and the method returns
			// before adding columns, so the columns from the first load are kept.
			if (model != null) {
				model.modifyData(titles, rows);
				model.fireTableDataChanged();
				return;
			}
			model = new ColumnTableData(titles, rows);
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
			return;
		}
		table.setModel(model);
		for (int k = 0; k < titles.length; k++) {
			ColoredTableCellRenderer renderer = new ColoredTableCellRenderer();
			renderer.setFont(font);
			table.addColumn(new TableColumn(k, 200, renderer, null));
		}
		// Attached only on the first load, the path that creates the model, so the header gets one
		// listener.
		table.getTableHeader().addMouseListener(model.new ColumnListener(table));
	}

	private String[] row(Object data, int columns) {
		// Every cell starts as "" except column 0, so an object the branches below do not cover
		// shows only its name.
		String[] row = new String[columns];
		row[0] = String.valueOf(data);
		for (int k = 1; k < columns; k++) {
			row[k] = "";
		}
		// Users and roles get details only when there are exactly three titles: ID and expiry
		// time, or ID and member list. The detail load runs first. If it fails, the error is only
		// logged and the getters' current values are shown.
		if (columns == 3 && data instanceof UserData) {
			UserData user = (UserData) data;
			try {
				user.getUserData();
			} catch (Exception e) {
				UniverOptionPane.printDebugMessage(e);
			}
			row[1] = String.valueOf(user.getUserID());
			row[2] = user.getExpireTime() == null ? "" : user.getExpireTime().toString();
		} else if (columns == 3 && data instanceof RoleData) {
			RoleData role = (RoleData) data;
			try {
				role.getRoleData();
			} catch (Exception e) {
				UniverOptionPane.printDebugMessage(e);
			}
			row[1] = String.valueOf(role.getRoleID());
			row[2] = role.getUserList() == null ? "" : role.getUserList().toString();
		} else if (columns > 1) {
			String comment = data instanceof TableData ? ((TableData) data).getTableComs()
					: data instanceof ViewData ? ((ViewData) data).getViewComs()
					: data instanceof MViewData ? ((MViewData) data).getViewComs()
					: data instanceof ExternalTableData ? ((ExternalTableData) data).getViewComs()
					: data instanceof SchemaData ? ((SchemaData) data).getComment()
					: data instanceof SequenceData ? ((SequenceData) data).getSeqComs()
					: data instanceof IndexData ? ((IndexData) data).getIndComs()
					: data instanceof TriggerData ? ((TriggerData) data).getTgComments() : null;
			row[1] = comment == null ? "" : comment;
		}
		return row;
	}

	/**
	 * 双击一行时在导航树中选中对应的对象
	 */
	private void selectChild(String name) {
		// The first child whose text matches wins when names repeat. A name with no match does
		// nothing.
		for (int i = 0; i < node.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
			if (child.toString().equals(name)) {
				TreePath path = new TreePath(child.getPath());
				frame.getTree().setSelectionPath(path);
				frame.getTree().scrollPathToVisible(path);
				return;
			}
		}
	}
}
