/*
 * Shows the data files of one database tablespace in a Swing table, lets the user edit them, and
 * turns those edits into a CREATE TABLESPACE or ALTER TABLESPACE statement. Each constructor sets
 * showType (1 create, 2 edit in a dialog, 3 edit inside the right-hand panel) and then calls init.
 * init turns each data-file Vector into an 11-column row of infoSet, wraps the rows in a
 * TableSpaceTableModel, and adds only the visible columns with their renderers and editors.
 * getSQLClause commits any pending cell edit and validates, then compares each row's file name
 * with the original name kept in column 10 to find added and renamed files. In mode 3, any model
 * change enables the apply and restore buttons: apply runs the SQL and reloads the tree, and
 * restore rebuilds the rows from the tree node.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.UniverTMOne;
import com.fenvevo.dba.data.DBATreeNodeData;
import com.fenvevo.dba.data.StorageData;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.OscarTextField;
import com.fenvevo.dba.util.TableSpaceTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * 表空间的属性面板
 * 通过showType来判断该面板的动用方式，
 * 1:用于新建表空间
 * 2:弹出新的对话框进行属性修改
 * 3:添加在右边的面板中进行属性修改
 */
public class TableSpaceDataPanel extends JPanel implements ActionListener {
	/**
	 * Shared singleton that supplies the font, colour and language used by every instance of this
	 * panel.
	 */
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	private static UniverLanguage glossary = systemInfo.getUL();
	private Font font = systemInfo.getFont();
	private Color color = systemInfo.getColor();
	/**
	 * The parent frame and dialog are only passed on to TableSpaceTableModel in init.
	 */
	private JFrame jfParent = null;
	private JDialog jdParent = null;
	
	/**
	 * Set only by the embedded-mode constructor and used only by the apply action, whose button
	 * exists only in mode 3.
	 */
	private DBAConnection connection;
	// 表空间节点
	private DefaultMutableTreeNode tableSpaceNode;
	// 存放数据文件的列表
	private ArrayList tableSpaceDataList;
	// 存放删除后的数据
	private ArrayList removedtableSpaceDataList;

	/**
	 * Both buttons are created only when showType is 3 and stay null in the dialog modes, which is
	 * why the model listener checks showType before touching them.
	 */
	private JButton applyButton;
	private JButton nativeButton;
	/**
	 * Used in the ALTER statement for modes 2 and 3; create mode reads the name from
	 * tableSpaceText instead.
	 */
	private String tableSpaceName;
	private TableSpaceTableModel dataModel;
	private OscarTextField tableSpaceText;
	private JTable tableSpaceDataTable;
	private JScrollPane scrollPane;
	/**
	 * Unit choices for columns 2, 5 and 8; getSQLClause keeps only the first letter, so "MB" is
	 * written as M.
	 */
	private String[] sizeType = { "KB", "MB", "GB" };
	/**
	 * Headers for the 11 model columns; the last one names column 10, which holds the file name
	 * before editing and is never added as a view column.
	 */
	private String[] titles_TableSpaceData = { 
			UniverLanguage.getString("DBA_TABLESPACEDATAPANEL_3"),
			UniverLanguage.getString("DBA_TABLESPACEDATAPANEL_4"),
			UniverLanguage.getString("DBA_TABLESPACEDATAPANEL_5"),
			UniverLanguage.getString("DBA_TABLESPACEDATAPANEL_7"),
			UniverLanguage.getString("DBA_TABLESPACEDATAPANEL_8"),
			UniverLanguage.getString("DBA_TABLESPACEDATAPANEL_5"),
			UniverLanguage.getString("DBA_TABLESPACEDATAPANEL_9"), 
			UniverLanguage.getString("DBA_TABLESPACEDATAPANEL_10"), 
			UniverLanguage.getString("DBA_TABLESPACEDATAPANEL_5"),
			UniverLanguage.getString("DBA_TABLESPACEDATAPANEL_6"),
			"OLDTABLESPACENAME" };

	// 数组用来存放获取的表空间数据文件信息

	private Object infoSet[][];

	/**
	 * 选择方式:
	 * 1:创建表空间并弹出新的窗口 
	 * 2:编辑表空间并弹出新的窗口 
	 * 3:编辑表空间并显示在右边
	 */
	private int showType;
	/**
	 * True for both dialog constructors and forwarded to the model through setCreateDialog.
	 */
	private boolean isCreateDialog = false;

	/**
	 * Editable only in create mode, where it switches the statement to TEMPORARY TABLESPACE with
	 * TEMPFILE; in edit modes it only mirrors the flag of the first data file.
	 */
	private JCheckBox temporaryCheck;

	/**
	 * 编辑表空间的属性并添加到右边的面板中
	 * @param jfParent
	 * @param jdParent
	 */
	public TableSpaceDataPanel(DBAConnection connection, DefaultMutableTreeNode tableSpaceNode, JFrame jfParent, JDialog jdParent) {
		this.jfParent = jfParent;
		this.jdParent = jdParent;
		
		setLayout(new BorderLayout());
		this.connection = connection;
		this.tableSpaceNode = tableSpaceNode;

		// The node's user object must be a DBATreeNodeData: toString gives the tablespace name and
		// getData gives one Vector per data file.
		DBATreeNodeData nodeData = (DBATreeNodeData) tableSpaceNode.getUserObject();

		this.tableSpaceName = nodeData.toString();
		tableSpaceDataList = nodeData.getData();

		removedtableSpaceDataList = new ArrayList();

		showType = 3;

		init();
	}

	/**
	 * 编辑表空间的属性并且需要在新的窗口中显示
	 * @param tableSpaceName
	 * @param tableSpaceDataList
	 * @param jfParent
	 * @param jdParent
	 */
	public TableSpaceDataPanel(String tableSpaceName, ArrayList tableSpaceDataList, JFrame jfParent, JDialog jdParent) {
		this.jfParent = jfParent;
		this.jdParent = jdParent;
		setLayout(new BorderLayout());

		this.tableSpaceName = tableSpaceName;
		this.tableSpaceDataList = tableSpaceDataList;
		removedtableSpaceDataList = new ArrayList();

		showType = 2;

		isCreateDialog = true;
		init();
	}

	/**
	 * 创建表空间并且在新的窗口中显示
	 * @param jfParent
	 * @param jdParent
	 */
	public TableSpaceDataPanel(JFrame jfParent, JDialog jdParent) {
		this.jfParent = jfParent;
		this.jdParent = jdParent;

		setLayout(new BorderLayout());
		// With an empty list, init adds only a suggested new-file row and the trailing blank row.
		tableSpaceName = "";
		tableSpaceDataList = new ArrayList();
		removedtableSpaceDataList = new ArrayList();

		showType = 1;
		isCreateDialog = true;
		init();
	}

	// 事件响应
	public void actionPerformed(ActionEvent e) {
		// This command comes from the popup, which is registered only in create mode; the table
		// allows single selection, so index 0 is the chosen row.
		if (e.getActionCommand().equals("DELETE-POP")) {
			dataModel.removeRow(tableSpaceDataTable.getSelectedRows()[0]);
		} else if (e.getActionCommand().equals("APPLY_TABLESPACE")) {
			//======应用按钮: 修改表空间的属性并立刻在实例中
			// 执行并修改表空间节点的数据及目录节点的数据
			try {
				// getSQLClause throws when checkValue fails, and an empty string means nothing was
				// added or renamed, so nothing is executed.
				String sql = getSQLClause();
				if (sql.equals("")) {
					return;
				}
				connection.executeUpdate(sql);
			} catch (Exception ex) {
				// The catch block does not return, so the tree reload below runs even when the
				// statement fails.
				DBAMainFrame.showErrorDialog(ex);
				UniverOptionPane.printDebugMessage(ex);
			}

			// The tree is expected to hold the tablespace node under a catalog node, whose parent
			// carries the StorageData.
			DefaultMutableTreeNode tableSpaceCatalogNode = (DefaultMutableTreeNode) tableSpaceNode.getParent();

			StorageData instance = (StorageData) ((DefaultMutableTreeNode) tableSpaceCatalogNode.getParent()).getUserObject();
			// Both lists are reloaded from the instance and then stored on the catalog node as its
			// first and second data before the subtree is rebuilt.
			instance.loadTableSpaceInfo();
			instance.loadTableSpaceData();
			//============修改表空间目录节点的数据
			((DBATreeNodeData) tableSpaceCatalogNode.getUserObject()).setData(instance.tableSpaceInfo);
			((DBATreeNodeData) tableSpaceCatalogNode.getUserObject()).setSecondData(instance.tableSpaceData);

			DBAFrameUtil.refreshTableSpaceTreeNode(tableSpaceCatalogNode);

			DBAMainFrame.repaintTree(tableSpaceCatalogNode);
		} else if (e.getActionCommand().equals("NATIVE_TABLESPACE")) {
			// 还原表空间数据
			for (int i = dataModel.getRowCount() - 1; i >= 0; i--) {
				dataModel.removeRow(i);
			}
			// The rows are rebuilt from the node's stored data, which needs the tableSpaceNode
			// that only mode 3 sets.
			tableSpaceDataList = ((DBATreeNodeData) tableSpaceNode.getUserObject()).getData();
			for (int i = 0; i < tableSpaceDataList.size(); i++) {

				Object array[] = new Object[11];
				array[0] = ((Vector) tableSpaceDataList.get(i)).get(0).toString();

				// The byte count is divided by 1024 until it drops below 1024 or reaches GB, with
				// integer truncation; for example 20971520 goes to 20480 KB and then 20 MB, and
				// 1536 gives 1 KB.
				long p = Long.parseLong(((Vector) tableSpaceDataList.get(i)).get(1).toString());
				p = p / 1024;
				if (p < 1024) {
					array[1] = Long.toString(p);
					array[2] = "KB";
				} else {
					p = p / 1024;
					if (p < 1024) {
						array[1] = Long.toString(p);
						array[2] = "MB";
					} else {
						p = p / 1024;
						array[1] = Long.toString(p);
						array[2] = "GB";
					}
				}
				String fileAutoExtend = ((Vector) tableSpaceDataList.get(i)).get(2).toString();
				// Keeps at most two decimals: "12.3456" becomes "12.34", while "12.3" and "7" stay
				// unchanged.
				if ((fileAutoExtend.indexOf(".") > -1) && (fileAutoExtend.length() > fileAutoExtend.indexOf(".") + 3)) {
					fileAutoExtend = fileAutoExtend.substring(0, fileAutoExtend.indexOf(".") + 3);
				}
				long increaseSize = Long.parseLong(((Vector) tableSpaceDataList.get(i)).get(4).toString());
				long maxSize = Long.parseLong(((Vector) tableSpaceDataList.get(i)).get(5).toString());
				// A positive increment marks auto-extend as on; otherwise columns 4 and 5 stay
				// null.
				if (increaseSize > 0) {
					array[3] = new Boolean(true);
					increaseSize = increaseSize / 1024;
					if (increaseSize < 1024) {
						array[4] = Long.toString(increaseSize);
						array[5] = "KB";
					} else {
						increaseSize = increaseSize / 1024;
						if (increaseSize < 1024) {
							array[4] = Long.toString(increaseSize);
							array[5] = "MB";
						} else {
							increaseSize = increaseSize / 1024;
							array[4] = Long.toString(increaseSize);
							array[5] = "GB";
						}
					}
				} else {
					array[3] = new Boolean(false);
				}
				if (maxSize > 0) {
					maxSize = maxSize / 1024;
					if (maxSize < 1024) {
						array[7] = Long.toString(maxSize);
						array[8] = "KB";
					} else {
						maxSize = maxSize / 1024;
						if (maxSize < 1024) {
							array[7] = Long.toString(maxSize);
							array[8] = "MB";
						} else {
							maxSize = maxSize / 1024;
							array[7] = Long.toString(maxSize);
							array[8] = "GB";
						}
					}
				}
				// Column 6 is true when there is no positive max size but a positive increment,
				// using the values already scaled above; for example max 0 and increment 10485760
				// bytes (10 after scaling) give true.
				array[6] = new Boolean(maxSize <= 0 && increaseSize > 0);
				array[9] = fileAutoExtend;
				// Column 10 keeps the name as loaded, so getSQLClause can tell an existing file
				// from a new one and detect renames.
				array[10] = array[0];
				dataModel.addRow(array);
			}
			// The trailing blank row gives the user a place to type a new file. Unlike the blank
			// row built in init, it comes pre-filled with 20 MB.
			Object array1[] = new Object[11];
			array1[0] = "";
			array1[1] = "20";
			array1[2] = "MB";
			array1[3] = new Boolean(false);
			array1[4] = "";
			array1[5] = "";
			array1[6] = new Boolean(false);
			array1[7] = "";
			array1[8] = "";
			array1[9] = "";
			array1[10] = "";
			dataModel.addRow(array1);

			// removeRow and addRow above fire model events that the listener turns into enabling
			// both buttons, so they must be disabled after the rebuild.
			applyButton.setEnabled(false);
			nativeButton.setEnabled(false);
		}
	}

	/**
	 * Builds the layout and the rows, then the model, the visible columns and the mode-specific
	 * popup or buttons; it relies on showType, tableSpaceName and tableSpaceDataList being set
	 * first.
	 */
	private void init() {
		GridBagLayout gridbaglayout = new GridBagLayout();
		BorderLayout borderLayout = new BorderLayout();
		JLabel tableSpaceLabel = new JLabel();
		tableSpaceText = new OscarTextField(4);
		GridBagLayout panel_TopLayout = new GridBagLayout();
		JPanel panelBottom = new JPanel();
		JScrollPane jScrollPane1 = new JScrollPane();
		tableSpaceDataTable = new JTable();
		tableSpaceDataTable.setFont(font);
		tableSpaceDataTable.getTableHeader().setFont(font);
		JPanel panelSetPara = new JPanel();
		GridBagLayout gridBagLayout = new GridBagLayout();
		TitledBorder titledBorder4 = new TitledBorder(UniverLanguage.getString("DBA_TABLESPACEDATAPANEL_23"));
		titledBorder4.setTitleFont(font);

		this.setLayout(borderLayout);

		tableSpaceLabel.setText(UniverLanguage.getString("DBA_TABLESPACEDATAPANEL_24"));
		tableSpaceLabel.setFont(font);
		tableSpaceText.setFont(font);
		panelBottom.setLayout(panel_TopLayout);
		panelSetPara.setLayout(gridBagLayout);
		panelSetPara.setBorder(titledBorder4);

		panelBottom.add(tableSpaceLabel, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		panelBottom.add(tableSpaceText, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 0));

		this.add(panelSetPara, BorderLayout.CENTER);
		panelSetPara.add(jScrollPane1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 10, 10), 0, 0));
		jScrollPane1.getViewport().add(tableSpaceDataTable, null);

		this.add(panelBottom, BorderLayout.NORTH);

		tableSpaceText.setText(this.tableSpaceName);
		// Only a new tablespace can be named; edit modes show the existing name read-only.
		if (showType == 1) {
			tableSpaceText.setEnabled(true);
		} else {
			tableSpaceText.setEnabled(false);
		}

		// One row per existing file plus a trailing blank row, plus a suggested new-file row in
		// create mode; for example 3 files in edit mode give 4 rows, and create mode with its
		// empty list gives 2.
		int size = this.tableSpaceDataList.size();
		if (showType == 1) {
			infoSet = new Object[size + 2][11];
		} else {
			infoSet = new Object[size + 1][11];
		}
		temporaryCheck = new JCheckBox ("临时表空间");
        temporaryCheck.setFont(font);
		// In edit modes, index 3 of the first file's Vector equal to "t", in any case, marks the
		// tablespace as temporary.
		if (showType == 1) {
			temporaryCheck.setEnabled(true);
		} else if ("t".equalsIgnoreCase(((Vector) this.tableSpaceDataList.get(0)).get(3).toString())) {
			temporaryCheck.setSelected(true);
			temporaryCheck.setEnabled(false);
		} else {
			temporaryCheck.setEnabled(false);
		}
		panelBottom.add(temporaryCheck, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 10, 10), 0, 0));

		// 将表空间里面的数据文件信息存入infoSet数组
		for (int i = 0; i < this.tableSpaceDataList.size(); i++) {
			// Columns 1 to 8 are derived the same way as in the restore action: unit scaling, the
			// auto-extend flag from the increment, and the column 6 flag.
			String fileName = (String) ((Vector) tableSpaceDataList.get(i)).get(0);
			infoSet[i][0] = fileName;

			long p = Long.parseLong(((Vector) tableSpaceDataList.get(i)).get(1).toString());
			long increaseSize = Long.parseLong(((Vector) tableSpaceDataList.get(i)).get(4).toString());
			long maxSize = Long.parseLong(((Vector) tableSpaceDataList.get(i)).get(5).toString());

			p = p / 1024;
			if (p < 1024) {
				infoSet[i][1] = Long.toString(p);
				infoSet[i][2] = "KB";
			} else {
				p = p / 1024;
				if (p < 1024) {
					infoSet[i][1] = Long.toString(p);
					infoSet[i][2] = "MB";
				} else {
					p = p / 1024;
					infoSet[i][1] = Long.toString(p);
					infoSet[i][2] = "GB";
				}
			}

			if (increaseSize > 0) {
				infoSet[i][3] = new Boolean(true);
				increaseSize = increaseSize / 1024;
				if (increaseSize < 1024) {
					infoSet[i][4] = Long.toString(increaseSize);
					infoSet[i][5] = "KB";
				} else {
					increaseSize = increaseSize / 1024;
					if (increaseSize < 1024) {
						infoSet[i][4] = Long.toString(increaseSize);
						infoSet[i][5] = "MB";
					} else {
						increaseSize = increaseSize / 1024;
						infoSet[i][4] = Long.toString(increaseSize);
						infoSet[i][5] = "GB";
					}
				}
			} else {
				infoSet[i][3] = new Boolean(false);
			}
			if (maxSize > 0) {
				maxSize = maxSize / 1024;
				if (maxSize < 1024) {
					infoSet[i][7] = Long.toString(maxSize);
					infoSet[i][8] = "KB";
				} else {
					maxSize = maxSize / 1024;
					if (maxSize < 1024) {
						infoSet[i][7] = Long.toString(maxSize);
						infoSet[i][8] = "MB";
					} else {
						maxSize = maxSize / 1024;
						infoSet[i][7] = Long.toString(maxSize);
						infoSet[i][8] = "GB";
					}
				}
			}
			if (maxSize <= 0 && increaseSize > 0) {
				infoSet[i][6] = new Boolean(true);
			} else {
				infoSet[i][6] = new Boolean(false);
			}
			String fileAutoExtend = ((Vector) tableSpaceDataList.get(i)).get(2).toString();
			// 保留到小数点后两位
			if ((fileAutoExtend.indexOf(".") > -1) && (fileAutoExtend.length() > fileAutoExtend.indexOf(".") + 3)) {
				fileAutoExtend = fileAutoExtend.substring(0, fileAutoExtend.indexOf(".") + 3);
			}
			infoSet[i][9] = fileAutoExtend;

			// 最后一列存放修改前的数据文件名称
			infoSet[i][10] = infoSet[i][0];
		}

		if (showType == 1) {
			// The suggested file path is built from the StorageData found at depth 2 on the path
			// from the root to the node DBAFrameUtil.getNode returns.
			DefaultMutableTreeNode tableSpaceNode = DBAFrameUtil.getNode();
			TreePath tp = new TreePath(((DefaultTreeModel) DBAFrameUtil.tree.getModel()).getPathToRoot(tableSpaceNode));
			DefaultMutableTreeNode storageNode = (DefaultMutableTreeNode) tp.getPathComponent(2);
			StorageData instanceProperty = (StorageData) storageNode.getUserObject();

			String fileName = instanceProperty.OSR_HOME_PATH + "/" + "odbs" + "/" + instanceProperty.PHY_DB_NAME + "/" + instanceProperty.PHY_DB_NAME
					+ "xx.dbf";
			// Backslashes are turned into forward slashes so the path uses one separator
			// throughout.
			fileName = fileName.replace('\\', '/');
			// Suggested file: 20 MB, auto-extend by 10 MB, and column 6 true, so getSQLClause
			// leaves out the 100 MB maximum.
			infoSet[size][0] = fileName;
			infoSet[size][1] = "20";
			infoSet[size][2] = "MB";
			infoSet[size][3] = new Boolean(true);
			infoSet[size][4] = "10";
			infoSet[size][5] = "MB";
			infoSet[size][6] = new Boolean(true);
			infoSet[size][7] = "100";
			infoSet[size][8] = "MB";
			infoSet[size][9] = "";
			infoSet[size][10] = "";

			// The blank last row is never written to SQL because getSQLClause stops before the
			// last row.
			infoSet[size + 1][0] = "";
			infoSet[size + 1][1] = "";
			infoSet[size + 1][2] = "";
			infoSet[size + 1][3] = new Boolean(false);
			infoSet[size + 1][4] = "";
			infoSet[size + 1][5] = "";
			infoSet[size + 1][6] = new Boolean(false);
			infoSet[size + 1][7] = "";
			infoSet[size + 1][8] = "";
			infoSet[size + 1][9] = "";
			infoSet[size + 1][10] = "";
		} else {
			infoSet[size][0] = "";
			infoSet[size][1] = "";
			infoSet[size][2] = "";
			infoSet[size][3] = new Boolean(false);
			infoSet[size][4] = "";
			infoSet[size][5] = "";
			infoSet[size][6] = new Boolean(false);
			infoSet[size][7] = "";
			infoSet[size][8] = "";
			infoSet[size][9] = "";
			infoSet[size][10] = "";
		}
		//以上已经得到表空间属性的数据,显示下表格

		try {
			//显示表格
			
			dataModel = new TableSpaceTableModel(infoSet, titles_TableSpaceData, jfParent, jdParent);
			// If construction throws, the error is shown and dataModel stays null for the rest of
			// init.
			dataModel.setCreateDialog(isCreateDialog);
		} catch (Exception e) {
			DBAMainFrame.showErrorDialog(e);
			UniverOptionPane.printDebugMessage(e);
		}

		tableSpaceDataTable.setShowGrid(true);
		tableSpaceDataTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Turning off automatic columns means only the TableColumns added below are shown, which
		// keeps column 10, and in create mode column 9, hidden.
		tableSpaceDataTable.setAutoCreateColumnsFromModel(false);
		tableSpaceDataTable.setBackground(color);
		tableSpaceDataTable.setModel(dataModel);
		tableSpaceDataTable.getTableHeader().setReorderingAllowed(false);

		tableSpaceDataTable.setPreferredScrollableViewportSize(new Dimension(1000, 500));
		JPopupMenu popup;
		// Deleting rows is offered only in create mode; edit modes can add or rename files but not
		// drop them.
		if (showType == 1) {
			JMenuItem item = new JMenuItem(UniverLanguage.getString("DBA_DATA_DELETE"));
			item.setFont(font);
			item.setActionCommand("DELETE-POP");
			item.addActionListener(this);

			popup = new JPopupMenu();
			popup.add(item);
			//为数据文件添加删除操作
			tableSpaceDataTable.addMouseListener(new MouseAdapter() {

				public void mouseClicked(MouseEvent e) {
					int[] selectedRow = tableSpaceDataTable.getSelectedRows();
					// The popup opens only on a single right click while a row is selected, and is
					// not re-shown if it is already visible.
					if (selectedRow.length > 0 && e.getClickCount() == 1) {
						if (SwingUtilities.isRightMouseButton(e)) {
							if (selectedRow[0] == -1) {
								return;
							}

							if (!popup.isVisible()) {
								popup.show(tableSpaceDataTable, e.getX(), e.getY());
							}
						}
					}
				}
			});
		}

		DefaultTableCellRenderer renderString = new DefaultTableCellRenderer();
		ComboBoxCellRenderer renderComboBox = new ComboBoxCellRenderer();
		NumberRenderer renderNumber = new NumberRenderer();
		NumberEditor cellEditorNumber = new NumberEditor();
		CheckCellRenderer renderCheckBox = new CheckCellRenderer();
		CheckCellEditor cellEditorCheckBox = new CheckCellEditor();

		//编辑表空间属性的表格
		if (showType == 2 || showType == 3) {
			// Edit modes show columns 0 to 9; names, units and auto-extend settings get editors,
			// while columns 0 and 9 are plain text.
			for (int i = 0; i < 10; i++) {
				TableColumn tableColumn = null;
				if (i == 0 || i == 9) {
					// Width is ten pixels per character of the longer of the header and the first
					// row's text, at least 80; a 40-character path gives 400.
					int tipLength = ((String) infoSet[0][i]).length() > titles_TableSpaceData[i].length() ? ((String) infoSet[0][i])
							.length() : titles_TableSpaceData[i].length();
					int width = tipLength * 10;
					width = width > 80 ? width : 80;
					tableColumn = new TableColumn(i, width, renderString, null);
					tableSpaceDataTable.addColumn(tableColumn);

				} else if (i == 1) {
					tableColumn = new TableColumn(i, 50, renderNumber, null);
					tableColumn.setCellEditor(cellEditorNumber);
					tableSpaceDataTable.addColumn(tableColumn);
				} else if (i == 2) {
					tableColumn = new TableColumn(i, 100, renderString, null);			
					tableColumn.setCellEditor(new DefaultCellEditor(new ObjectChooseCellRenderer(sizeType)));
					tableSpaceDataTable.addColumn(tableColumn);
				} else if (i == 3) {
					tableColumn = new TableColumn(i, 150, renderCheckBox, null);
					tableColumn.setCellEditor(cellEditorCheckBox);
					tableSpaceDataTable.addColumn(tableColumn);
				} else if (i == 4) {
					tableColumn = new TableColumn(i, 50, renderNumber, null);
					tableColumn.setCellEditor(cellEditorNumber);
					tableSpaceDataTable.addColumn(tableColumn);
				} else if (i == 5) {
					tableColumn = new TableColumn(i, 100, renderString, null);
					tableColumn.setCellEditor(new DefaultCellEditor(new ObjectChooseCellRenderer(sizeType)));
					tableSpaceDataTable.addColumn(tableColumn);
				} else if (i == 6) {
					tableColumn = new TableColumn(i, 150, renderCheckBox, null);
					tableColumn.setCellEditor(cellEditorCheckBox);
					tableSpaceDataTable.addColumn(tableColumn);
				} else if (i == 7) {
					tableColumn = new TableColumn(i, 150, renderNumber, null);
					tableColumn.setCellEditor(cellEditorNumber);
					tableSpaceDataTable.addColumn(tableColumn);
				} else if (i == 8) {
					tableColumn = new TableColumn(i, 100, renderString, null);
					tableColumn.setCellEditor(new DefaultCellEditor(new ObjectChooseCellRenderer(sizeType)));
					tableSpaceDataTable.addColumn(tableColumn);

				}
			}
		}
		// 创建表空间的表格
		else if (showType == 1) {
			// Create mode shows columns 0 to 8 only; column 9 has no meaning for files that do not
			// exist yet.
			for (int i = 0; i < 9; i++) {
				TableColumn tableColumn = null;

				if (i == 0) {
					int tipLength = ((String) infoSet[0][i]).length() > titles_TableSpaceData[i].length() ? ((String) infoSet[0][i]).length() : titles_TableSpaceData[i].length();
					int width = tipLength * 10;
					width = width > 80 ? width : 80;
					tableColumn = new TableColumn(i, width, renderString, null);
					tableSpaceDataTable.addColumn(tableColumn);
				} else if (i == 1) {
					tableColumn = new TableColumn(i, 50, renderNumber, null);
					tableColumn.setCellEditor(cellEditorNumber);
					tableSpaceDataTable.addColumn(tableColumn);
				} else if (i == 2) {
					tableColumn = new TableColumn(i, 100, renderString, null);
					tableColumn.setCellEditor(new DefaultCellEditor(new ObjectChooseCellRenderer(sizeType)));
					tableSpaceDataTable.addColumn(tableColumn);
				} else if (i == 3) {
					tableColumn = new TableColumn(i, 150, renderCheckBox, null);
					tableColumn.setCellEditor(cellEditorCheckBox);
					tableSpaceDataTable.addColumn(tableColumn);
				} else if (i == 4) {
					tableColumn = new TableColumn(i, 50, renderNumber, null);
					tableColumn.setCellEditor(cellEditorNumber);
					tableSpaceDataTable.addColumn(tableColumn);
				} else if (i == 5) {
					tableColumn = new TableColumn(i, 100, renderString, null);
					tableColumn.setCellEditor(new DefaultCellEditor(new ObjectChooseCellRenderer(sizeType)));
					tableSpaceDataTable.addColumn(tableColumn);
				} else if (i == 6) {
					tableColumn = new TableColumn(i, 150, renderCheckBox, null);
					tableColumn.setCellEditor(cellEditorCheckBox);
					tableSpaceDataTable.addColumn(tableColumn);
				} else if (i == 7) {
					tableColumn = new TableColumn(i, 150, renderNumber, null);
					tableColumn.setCellEditor(cellEditorNumber);
					tableSpaceDataTable.addColumn(tableColumn);
				} else if (i == 8) {
					tableColumn = new TableColumn(i, 100, renderString, null);
					tableColumn.setCellEditor(new DefaultCellEditor(new ObjectChooseCellRenderer(sizeType)));
					tableSpaceDataTable.addColumn(tableColumn);
				}
			}
		}

		// Any change to the model, including the rebuild done by restore, enables the buttons in
		// mode 3.
		dataModel.addTableModelListener(new TableModelListener(){
      public void tableChanged (TableModelEvent tableEvent)
        {
         if (showType == 3 )
          {
    		applyButton.setEnabled(true);
  			nativeButton.setEnabled(true);
          }
        }
 
      });

		// Both buttons start disabled and are enabled by the model listener after the first
		// change.
		if (showType == 3) {
			FlowLayout fl = new FlowLayout();
			fl.setAlignment(FlowLayout.RIGHT);
			fl.setHgap(10);
           JPanel panSouth = new JPanel(fl);

			applyButton = new JButton(UniverLanguage.getString("DBA_TABLESPACEDATAPANEL_50"));
			nativeButton = new JButton(UniverLanguage.getString("DBA_TABLESPACEDATAPANEL_51"));

			applyButton.setMaximumSize(new Dimension(80, 22));
			applyButton.setMinimumSize(new Dimension(80, 22));
			applyButton.setPreferredSize(new Dimension(80, 22));

			nativeButton.setMaximumSize(new Dimension(80, 22));
			nativeButton.setMinimumSize(new Dimension(80, 22));
			nativeButton.setPreferredSize(new Dimension(80, 22));

			applyButton.setFont(font);
			nativeButton.setFont(font);
			applyButton.addActionListener(this);
			nativeButton.addActionListener(this);
			applyButton.setActionCommand("APPLY_TABLESPACE");
			nativeButton.setActionCommand("NATIVE_TABLESPACE");

			applyButton.setEnabled(false);
			nativeButton.setEnabled(false);

			panSouth.add(applyButton);
			panSouth.add(nativeButton);
			this.add(panSouth, BorderLayout.SOUTH);
		}
	}

	/**
	 * 获得该面板对应的sql语句
	 * @return
	 * @throws Exception
	 */
	public String getSQLClause() throws Exception {
		// Returns an empty string when nothing needs to run in edit modes; exceptions come only
		// from checkValue.
		String sql = "";
		
		// Commits the cell being edited so the value the user is still typing is included in the
		// model.
		UniverTMOne.stopEditing(tableSpaceDataTable);
		
		checkValue();
		String addDataSql = "";
		String oldDataFileName = "";// 旧数据文件名称
		String newDataFileName = "";// 新数据文件名称

		// The last row is always the blank input row and is skipped.
		for (int i = 0; i < dataModel.getRowCount() - 1; i++) {
			// An empty original name marks a file added in this panel; for example a new row gives
			// " '/d/x.dbf' SIZE 20M autoextend on next 10M".
			if (dataModel.getValueAt(i, 10).equals("")) {//空说明是新增的数据文件
				String str = " '" + UniverStringUtil.toLegalPath(dataModel.getValueAt(i, 0).toString()) + "'" + " SIZE " + dataModel.getValueAt(i, 1).toString()
						+ dataModel.getValueAt(i, 2).toString().substring(0, 1);

				// Boolean parses the cell's text, so only "true" in any case counts as checked.
				if ((new Boolean(dataModel.getValueAt(i, 3).toString())).booleanValue()) {
					str += " autoextend on next " + dataModel.getValueAt(i, 4) + dataModel.getValueAt(i, 5).toString().substring(0, 1);
					// MAXSIZE is written only when column 6 is false and a max unit was chosen;
					// otherwise the size is left without a limit.
					if (!(new Boolean(dataModel.getValueAt(i, 6).toString())).booleanValue()) {

						if (!dataModel.getValueAt(i, 8).toString().equals("")) {
							str += " MAXSIZE " + dataModel.getValueAt(i, 7) + dataModel.getValueAt(i, 8).toString().substring(0, 1);
						}
					}
				} else {
					str += " AUTOEXTEND OFF ";
				}
				addDataSql += str + ", ";
			}
			//若旧的数据文件名称不为空且发生了改变
			if (!dataModel.getValueAt(i, 10).equals("") && !dataModel.getValueAt(i, 10).equals(dataModel.getValueAt(i, 0))) {
				oldDataFileName += " '" + UniverStringUtil.toLegalPath(dataModel.getValueAt(i, 10).toString()) + "'" + ", ";
				newDataFileName += " '" + UniverStringUtil.toLegalPath(dataModel.getValueAt(i, 0).toString()) + "'" + ", ";
			}
		}

		// Adding and renaming go into one ALTER statement; each list's trailing ", " is cut by
		// removing its last two characters.
		if (this.showType > 1) {
			sql = "ALTER TABLESPACE " + tableSpaceName + (addDataSql.equals("") ? "" : " ADD DATAFILE " + addDataSql.substring(0, addDataSql.length() - 2))
					+ (oldDataFileName.equals("") ? "" : " RENAME DATAFILE " + oldDataFileName.substring(0, oldDataFileName.length() - 2) + " TO " + newDataFileName.substring(0, newDataFileName.length() - 2));

			// An empty string here tells the apply action to skip execution.
			if (addDataSql.equals("") && (oldDataFileName.equals("")))
				sql = "";
		} else if (this.showType == 1) {
			// Create mode uses the name typed in the text field, and a tablespace with no file
			// rows gets no DATAFILE or TEMPFILE clause.
			if (temporaryCheck.isSelected()) {
				sql = "CREATE TEMPORARY TABLESPACE " + tableSpaceText.getText().trim()
						+ (addDataSql.equals("") ? "" : " TEMPFILE " + addDataSql.substring(0, addDataSql.length() - 2));
			} else {
				sql = "CREATE TABLESPACE " + tableSpaceText.getText().trim()
						+ (addDataSql.equals("") ? "" : " DATAFILE " + addDataSql.substring(0, addDataSql.length() - 2));
			}
		}

		return sql;
	}

	/**
	 * 页面验证
	 * @return boolean
	 * @throws Exception
	 */
	public boolean checkValue() throws Exception {
		// Only create mode is checked, and only for a blank name; the localized message becomes
		// the exception text that callers show.
		if (this.showType == 1) {
			if (tableSpaceText.getText().trim().equals(""))
				throw new Exception(UniverLanguage.getString("DBA_TABLESPACEDATAPANEL_83"));
		}
		return true;
	}

}
