/*
 * Shows one table partition from the object tree and lets the user rename it. The constructor
 * copies the partition's fields from the tree node, queries its storage parameters from the
 * server, then builds a tab with a name, tablespace and type form above a one-row read-only table
 * whose columns depend on the partition type. Typing in the name field turns the apply and restore
 * buttons on or off. Apply sends an ALTER TABLE rename, restore resets the field, and both refresh
 * the tree three levels above the partition node. The three table models are static, so each new
 * panel replaces the models of the one before it.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.ui.SQLSyntaxTextArea;
import com.fenvevo.dba.data.PartitionObj;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.HashPartitionDataTableModel;
import com.fenvevo.dba.util.ListPartitionDataTableModel;
import com.fenvevo.dba.util.RangePartitionDataTableModel;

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
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 编辑分区信息的面板
 */
public class EditPartitionInfoPanel extends JPanel implements ActionListener,
		KeyListener
{
	// 系统信息
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	// 面板使用的字体
	private Font font = systemInfo.getFont();
	// 面板使用的颜色
	private static Color color = systemInfo.getColor();
	// 到服务器的连接
	private DBAConnection connection;
	// 有多个边项页的对像
	private JTabbedPane tabbedPane;
	// 分区信息面板
	private JPanel infoPanel;
	public SQLSyntaxTextArea seqDefPane;
	// 用于修改分区表的文本框
	private JTextField partitionObjText;
	// 保存表空间名称的文本框
	private JTextField tableSpaceText;
	// 保存分区类型的下拉列表对像
	private JComboBox partitionTypeBox;
	// 保存分区名的变量
	private String partitionObjName;
	// 保存表空间名的变量
	private String tableSpaceName;
	// 保存分区类型
	private String partitionType;
	// 保存分区对像
	private PartitionObj partitionObj;
	// 保存pctused值
	private String pctused;
	// 保存pctfree值
	private String pctfree;
	// 保存initsize值
	private String initsize;
	// 保存nextsize值
	private String nextsize;
	// 保存maxsize值
	private String maxsize;
	//  保存分区的表格数据模型对像
	public static RangePartitionDataTableModel rangePartitionDataTableModel;
	//  保存分区的表格数据模型对像
	public static ListPartitionDataTableModel listPartitionDataTableModel;
	//  保存分区的表格数据模型对像
	public static HashPartitionDataTableModel hashPartitionDataTableModel;
	//  应用按键
	private JButton okButton;
	//  还原按键
	private JButton nativeButton;
	//  保存按钮的面板
	private JPanel buttonPanel;
	// 保存模式名的变量
	private String schemaName;
	// 保存表名的变量
	private String tableName;
	// 保存新的分区表名
	private String newParititionTableName;
	// 保存分区对像的节点
	private DefaultMutableTreeNode partitionObjNode;

	/**
	 * 编辑分区信息面板构造方法，使用一个连接和分区对像的节点
	 */
	public EditPartitionInfoPanel(DBAConnection connection,
			DefaultMutableTreeNode node)
	{
		super();
		setLayout(new java.awt.BorderLayout());
		//  保存分区对像的节点
		this.partitionObjNode = node;
		// 保存分区的对像
		this.partitionObj = (PartitionObj) node.getUserObject();
		// 保存分区的模式
		this.schemaName = partitionObj.getSchemaName();
		// 保存分区所属的表名
		this.tableName = partitionObj.getTableName();
		// 保存分区的名称
		this.partitionObjName = partitionObj.getName();
		// 保存分区的表空间名称
		this.tableSpaceName = partitionObj.getTnName();
		// 保存分区的类型
		this.partitionType = partitionObj.getPartitionType();
		this.connection = connection;
		// 从服务器载入数据
		try
		{
			// Loading must come before init because initDataModel copies the five storage fields
			// into the table rows; a SQLException is only printed, so those fields stay null and
			// init still builds the panel.
			loadInfoFromServer();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		init();
	}

	/**
	 * 初始化用户界面的方法
	 */
	private void init()
	{
		// 创建页签面板对像
		tabbedPane = new JTabbedPane();
		tabbedPane.setFont(font);
		// 创建分区信息面板
		createInfoPanel();
		//  初始化表格数据模型对像
		initDataModel();
		//  创建分区信息的面板
		createPartitionInfoPanel();
		// 添加到边项页面板中
		ImageIcon icon = new ImageIcon(ClassLoader
				.getSystemResource("images/viewdata.png"));
		// The same localized string serves as both the tab title and its tooltip, and the icon is
		// loaded from the system class path.
		tabbedPane.addTab(UniverLanguage.getString("DBA_EDITPARTITIONINFO_0"),
				icon, infoPanel, UniverLanguage
						.getString("DBA_EDITPARTITIONINFO_0"));
		// 将边项页面板添加到主面板 
		add(tabbedPane, BorderLayout.CENTER);
		// 创建按钮面板
		buttonPanel = new JPanel();
		//  布局管理器，使按钮右对齐
		FlowLayout flow = new FlowLayout();
		// Right alignment with 10 pixel gaps keeps the two buttons at the bottom right of the
		// panel.
		flow.setAlignment(FlowLayout.RIGHT);
		flow.setVgap(10);
		flow.setHgap(10);
		buttonPanel.setLayout(flow);
		add(buttonPanel, BorderLayout.SOUTH);
		//  创建应用按钮
		okButton = new JButton(UniverLanguage
				.getString("DBA_EDITTABLEPANEL_13"));
		//  创建还原按钮
		nativeButton = new JButton(UniverLanguage
				.getString("DBA_EDITTABLEPANEL_14"));
		// 添加按钮到按钮面板中
		buttonPanel.add(okButton);
		buttonPanel.add(nativeButton);
		//  设置按钮的字体
		okButton.setFont(font);
		nativeButton.setFont(font);
		// 设置操作名
		okButton.setActionCommand("APPLY");
		// actionPerformed dispatches on these exact command strings, so they must match the
		// strings tested there.
		nativeButton.setActionCommand("NATIVE");
		//  设置按钮的尺寸
		okButton.setPreferredSize(new Dimension(80, 20));
		nativeButton.setPreferredSize(new Dimension(80, 20));
		//  添加监听器
		okButton.addActionListener(this);
		nativeButton.addActionListener(this);
		// 设置按钮不可用
		okButton.setEnabled(false);
		// Both buttons start disabled because the name field starts out equal to the stored name;
		// only keyReleased or the restore action changes their state.
		nativeButton.setEnabled(false);
	}

	/**
	 * 从服务器取得分区的存储参数
	 * @throws SQLException 如果sql出错
	 *
	 */
	private void loadInfoFromServer() throws SQLException
	{
		// 查询分区存储参数的sql
		StringBuilder sql = new StringBuilder(
				"select pctfree, pctused, initsize/1024, nextsize/1024, maxsize/1024 from ");
		// Sizes are divided by 1024 inside the query, so a stored 65536 reaches the table as 64.
		// The view is filtered by the partition's oid, which is appended as it stands.
		sql.append("INFO_SCHEM.V_SYS_TAB_PARTITIONS where oid =");
		sql.append(partitionObj.getOid());
		// Only the first returned row is read, and its five cells are taken in select-list order:
		// pctfree, pctused, then initial, next and max size.
		Vector vec = (Vector) connection.executeQuery(sql.toString()).get(0);
		// 取出存储参数
		pctfree = String.valueOf(vec.get(0));
		pctused = String.valueOf(vec.get(1));
		initsize = String.valueOf(vec.get(2));
		nextsize = String.valueOf(vec.get(3));
		maxsize = String.valueOf(vec.get(4));
	}

	/**
	 * 创建信息面板的方法
	 */
	private void createInfoPanel()
	{
		// The order of these three names fixes the combo indexes 0, 1 and 2, which
		// createPartitionInfoPanel reads as range, list and hash.
		String[] partitionTypes =
		{ UniverLanguage.getString("DBA_CREATETABLEDIALOG_125"),
				UniverLanguage.getString("DBA_CREATETABLEDIALOG_126"),
				UniverLanguage.getString("DBA_CREATETABLEDIALOG_127") };

		// 分区信息面板
		infoPanel = new JPanel();
		BorderLayout borderLayout = new BorderLayout();
		JLabel partitionObjLabel = new JLabel();
		partitionObjLabel.setFont(font);
		JLabel tableSpaceLabel = new JLabel();
		tableSpaceLabel.setFont(font);
		JLabel partitionTypeLabel = new JLabel();
		partitionTypeLabel.setFont(font);
		partitionObjText = new JTextField();
		partitionObjText.setFont(font);
		tableSpaceText = new JTextField();
		tableSpaceText.setFont(font);
		GridBagLayout gridBagLayout = new GridBagLayout();
		JPanel fieldsPanel = new JPanel();
		infoPanel.setLayout(borderLayout);
		partitionObjLabel.setText(UniverLanguage
				.getString("DBA_EDITPARTITIONINFO_1"));
		tableSpaceLabel.setText(UniverLanguage
				.getString("DBA_EDITPARTITIONINFO_3"));
		partitionTypeLabel.setText(UniverLanguage
				.getString("DBA_CREATETABLEDIALOG_128"));
		partitionObjText.setMaximumSize(new Dimension(200, 22));
		partitionObjText.setMinimumSize(new Dimension(200, 22));
		partitionObjText.setPreferredSize(new Dimension(200, 22));
		fieldsPanel.setLayout(gridBagLayout);
		fieldsPanel.setBorder(BorderFactory.createEtchedBorder());
		tableSpaceText.setMaximumSize(new Dimension(200, 22));
		tableSpaceText.setMinimumSize(new Dimension(200, 22));
		tableSpaceText.setPreferredSize(new Dimension(200, 22));
		partitionTypeBox = new JComboBox(partitionTypes);
		partitionTypeBox.setFont(font);
		infoPanel.setBorder(BorderFactory.createEtchedBorder());
		// Labels sit in column 0 with weight 0, and fields sit in column 1 with weight 1.0 and
		// horizontal fill, so any extra width goes to the fields.
		fieldsPanel.add(partitionObjLabel, new GridBagConstraints(0, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 10, 0, 0), 0, 0));
		fieldsPanel.add(partitionObjText, new GridBagConstraints(1, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 0));
		fieldsPanel.add(tableSpaceLabel, new GridBagConstraints(0, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 10, 10, 0), 0, 0));
		fieldsPanel.add(tableSpaceText, new GridBagConstraints(1, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 10, 10), 0, 0));
		fieldsPanel.add(partitionTypeLabel, new GridBagConstraints(0, 2, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 10, 10, 0), 0, 0));
		fieldsPanel.add(partitionTypeBox, new GridBagConstraints(1, 2, 1, 1,
				1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 10), 0, 0));
		infoPanel.add(fieldsPanel, BorderLayout.NORTH);
		// 设置缺省值
		partitionObjText.setText(partitionObjName);
		// Only the name field gets the key listener, since it is the one field left enabled.
		partitionObjText.addKeyListener(this);
		tableSpaceText.setText(tableSpaceName);
		// setSelectedItem matches by equals against the localized names. If the stored type text
		// matches none of them, the combo keeps its first item, and the range layout is chosen
		// later.
		partitionTypeBox.setSelectedItem(partitionType);
		// 设置文本框和组合框是否可用
		partitionObjText.setEnabled(true);
		// The tablespace and type are only shown; renaming is the one change this panel supports.
		tableSpaceText.setEnabled(false);
		partitionTypeBox.setEnabled(false);
	}

	// 实现接口中的方法
	public void keyTyped(KeyEvent e)
	{

	}

	// 实现接口中的方法
	public void keyPressed(KeyEvent e)
	{

	}

	// 实现接口中的方法
	public void keyReleased(KeyEvent e)
	{
		// On key release the field already holds the new text. With a stored name P1, typing P12
		// makes them differ and enables both buttons, and deleting the 2 makes them equal again
		// and disables both.
		newParititionTableName = partitionObjText.getText();
		if (!newParititionTableName.equals(partitionObjName))
		{
			//  设置按钮可用
			okButton.setEnabled(true);
			nativeButton.setEnabled(true);
		}
		else
		{
			//  设置按钮不可用
			okButton.setEnabled(false);
			nativeButton.setEnabled(false);
		}
	}

	/**
	 * Builds three one-row models from the same values. Range and list have eight columns that
	 * differ only in the third header, while hash has seven and drops the partition value. A
	 * failed construction is only logged, leaving that static field as it was.
	 */
	private void initDataModel()
	{
		// 保存表头字段名
		Object columnName[] =
		{ UniverLanguage.getString("DBA_CREATETABLEDIALOG_55"),
				UniverLanguage.getString("DBA_CREATETABLEDIALOG_56"),
				UniverLanguage.getString("DBA_CREATETABLEDIALOG_61"),
				UniverLanguage.getString("DBA_CREATETABLEDIALOG_58"),
				UniverLanguage.getString("DBA_CREATETABLEDIALOG_59"),
				UniverLanguage.getString("DBA_CREATETABLEDIALOG_60"),
				"PCTFREE", "PCTUSED" };
		// 保存表头的数据
		Object[][] data = new Object[1][8];
		data[0][0] = partitionObjName;
		data[0][1] = tableSpaceName;
		// Column 2 holds the value carried by the tree object, which the hash layout does not
		// show.
		data[0][2] = partitionObj.getValue();
		data[0][3] = initsize;
		data[0][4] = nextsize;
		data[0][5] = maxsize;
		data[0][6] = pctfree;
		data[0][7] = pctused;
		// 用保存数据和字段名创建表格模型
		try
		{
			rangePartitionDataTableModel = new RangePartitionDataTableModel(
					data, columnName);
		}
		catch (Exception e)
		{
			UniverOptionPane.printDebugMessage(e);
		}
		// 初始化lsit string 数据模型
		// 保存表头字段名
		Object columnName2[] =
		{ UniverLanguage.getString("DBA_CREATETABLEDIALOG_55"),
				UniverLanguage.getString("DBA_CREATETABLEDIALOG_56"),
				UniverLanguage.getString("DBA_CREATETABLEDIALOG_62"),
				UniverLanguage.getString("DBA_CREATETABLEDIALOG_58"),
				UniverLanguage.getString("DBA_CREATETABLEDIALOG_59"),
				UniverLanguage.getString("DBA_CREATETABLEDIALOG_60"),
				"PCTFREE", "PCTUSED" };
		// 保存表头的数据
		Object[][] data2 = new Object[1][8];
		data2[0][0] = partitionObjName;
		data2[0][1] = tableSpaceName;
		data2[0][2] = partitionObj.getValue();
		data2[0][3] = initsize;
		data2[0][4] = nextsize;
		data2[0][5] = maxsize;
		data2[0][6] = pctfree;
		data2[0][7] = pctused;
		// 用保存数据和字段名创建表格模型
		try
		{
			listPartitionDataTableModel = new ListPartitionDataTableModel(
					data2, columnName2);
		}
		catch (Exception ex)
		{
			UniverOptionPane.printDebugMessage(ex);
		}
		// 初始化hash string 数据模型
		// 保存表头字段名
		Object columnName3[] =
		{ UniverLanguage.getString("DBA_CREATETABLEDIALOG_55"),
				UniverLanguage.getString("DBA_CREATETABLEDIALOG_56"),
				UniverLanguage.getString("DBA_CREATETABLEDIALOG_58"),
				UniverLanguage.getString("DBA_CREATETABLEDIALOG_59"),
				UniverLanguage.getString("DBA_CREATETABLEDIALOG_60"),
				"PCTFREE", "PCTUSED" };
		// 保存表头的数据
		Object[][] data3 = new Object[1][7];
		// Without the value column the hash row shifts the sizes to indexes 2 to 4 and the
		// percentages to 5 and 6.
		data3[0][0] = partitionObjName;
		data3[0][1] = tableSpaceName;
		data3[0][2] = initsize;
		data3[0][3] = nextsize;
		data3[0][4] = maxsize;
		data3[0][5] = pctfree;
		data3[0][6] = pctused;
		// 用保存数据和字段名创建表格模型
		try
		{
			hashPartitionDataTableModel = new HashPartitionDataTableModel(data3,
					columnName3);
		}
		catch (Exception ex)
		{
			UniverOptionPane.printDebugMessage(ex);
		}
	}

	/**
	 * Builds a titled table panel for each of the three partition types, then adds only the one
	 * that matches the combo's index. This means createInfoPanel and initDataModel must already
	 * have run.
	 */
	private void createPartitionInfoPanel()
	{
		// 保存分区存储信息的布局管理器
		GridBagLayout gridBagLayout2 = new GridBagLayout();
		JLabel rangeLabel = new JLabel();
		rangeLabel.setFont(font);
		JLabel listLabel = new JLabel();
		listLabel.setFont(font);
		JLabel hashLabel = new JLabel();
		hashLabel.setFont(font);
		JPanel infoBgPanel = new JPanel();
		JTable rangeTable = new JTable();
		JTable listTable = new JTable();
		JTable hashTable = new JTable();
		GridBagLayout gridBagLayout3 = new GridBagLayout();
		JPanel rangePanel = new JPanel();
		JScrollPane rangeScrollPane = new JScrollPane();
		JPanel listPanel = new JPanel();
		JScrollPane listScrollPane = new JScrollPane();
		JPanel hashPanel = new JPanel();
		JScrollPane hashScrollPane = new JScrollPane();

		JPanel tabbedPanePanel = new JPanel();
		tabbedPanePanel.setLayout(new BorderLayout());
		/*********************
		 * RangePanel
		 *********************/
		/** RangeTable */
		// 设置按网格显示
		rangeTable.setShowGrid(true);
		// 设只能选单行
		rangeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// 关闭表格自动调整大小
		rangeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// 设置使用的字体
		rangeTable.setFont(font);
		//  设置表头字体
		rangeTable.getTableHeader().setFont(font);
		// A 500 by 70 viewport leaves room for the header and the single data row.
		rangeTable.setPreferredScrollableViewportSize(new Dimension(500, 70));
		// 不让JTable根据TableModel自动创建列
		rangeTable.setAutoCreateColumnsFromModel(false);
		// 设置背景颜色
		rangeTable.setBackground(color);
		// Automatic column creation is switched off before the model is set, so the model adds no
		// columns of its own. The loop below then adds each column with its chosen width, renderer
		// and editor, and leaving it on would add a second set.
		rangeTable.setModel(rangePartitionDataTableModel);
		// 设这表格列不使能拖动
		rangeTable.getTableHeader().setReorderingAllowed(false);
		// 设置表格行高
		rangeTable.setRowHeight(20);
		/** 初始化表格列 */
		// *** 初始其自定义单元格呈现器和编辑器
		NumberRenderer numberRenderer = new NumberRenderer();
		// The three size columns share this one editor instance, while each percentage column gets
		// its own new editor.
		NumberEditor numberEditor = new NumberEditor(999);
		// *** 创建默认的单元格呈现器
		DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
		// *** 创建表格的列
		for (int i = 0; i < 8; i++)
		{
			// Model indexes map to widths and renderers: 0 is 80 wide as plain text, 1 and 2 are
			// 100 wide as plain text, 3 to 5 are 100 wide and numeric, and 6 and 7 are 80 wide and
			// numeric.
			TableColumn tableColumn = null;
			if (i == 0)
			{
				tableColumn = new TableColumn(i, 80, cellRenderer, null);
				rangeTable.addColumn(tableColumn);
			}
			else if (i == 1)
			{
				tableColumn = new TableColumn(i, 100, cellRenderer, null);
				rangeTable.addColumn(tableColumn);
			}
			else if (i == 2)
			{
				tableColumn = new TableColumn(i, 100, cellRenderer, null);
				rangeTable.addColumn(tableColumn);
			}
			else if (i == 3 || i == 4 || i == 5)
			{
				tableColumn = new TableColumn(i, 100, numberRenderer, null);
				tableColumn.setCellEditor(numberEditor);
				rangeTable.addColumn(tableColumn);
			}
			else if (i == 6 || i == 7)
			{
				tableColumn = new TableColumn(i, 80, numberRenderer, null);
				// *** 设置编辑器
				tableColumn.setCellEditor(new NumberEditor(2));
				rangeTable.addColumn(tableColumn);
			}
		}
		// The table is disabled so it does not take user input, even though editors are attached.
		rangeTable.setEnabled(false);
		/**ListTable*/
		// 设置按网格显示
		listTable.setShowGrid(true);
		// 设只能选单行
		listTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// 关闭表格自动调整大小
		listTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// 设置使用的字体
		listTable.setFont(font);
		//  设置表头字体
		listTable.getTableHeader().setFont(font);
		listTable.setPreferredScrollableViewportSize(new Dimension(500, 70));
		// 不让JTable根据TableModel自动创建列
		listTable.setAutoCreateColumnsFromModel(false);
		// 设置背景颜色
		listTable.setBackground(color);
		// The list table repeats the range setup exactly, because both models share the same
		// eight-column shape.
		listTable.setModel(listPartitionDataTableModel);
		// 设这表格列不使能拖动
		listTable.getTableHeader().setReorderingAllowed(false);
		// 设置表格行高
		listTable.setRowHeight(20);
		/** 初始化表格列 */
		// *** 创建表格的列
		for (int i = 0; i < 8; i++)
		{
			TableColumn tableColumn = null;
			if (i == 0)
			{
				tableColumn = new TableColumn(i, 80, cellRenderer, null);
				listTable.addColumn(tableColumn);
			}
			else if (i == 1)
			{
				tableColumn = new TableColumn(i, 100, cellRenderer, null);
				listTable.addColumn(tableColumn);
			}
			else if (i == 2)
			{
				tableColumn = new TableColumn(i, 100, cellRenderer, null);
				listTable.addColumn(tableColumn);
			}
			else if (i == 3 || i == 4 || i == 5)
			{
				tableColumn = new TableColumn(i, 100, numberRenderer, null);
				tableColumn.setCellEditor(numberEditor);
				listTable.addColumn(tableColumn);
			}
			else if (i == 6 || i == 7)
			{
				tableColumn = new TableColumn(i, 80, numberRenderer, null);
				// *** 设置编辑器
				tableColumn.setCellEditor(new NumberEditor(2));
				listTable.addColumn(tableColumn);
			}
		}
		listTable.setEnabled(false);
		/************
		 * HashTable
		 ***********/
		// 设置按网格显示
		hashTable.setShowGrid(true);
		// 设只能选单行
		hashTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// 关闭表格自动调整大小
		hashTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// 设置使用的字体
		hashTable.setFont(font);
		//  设置表头字体
		hashTable.getTableHeader().setFont(font);
		hashTable.setPreferredScrollableViewportSize(new Dimension(500, 70));
		// 不让JTable根据TableModel自动创建列
		hashTable.setAutoCreateColumnsFromModel(false);
		// 设置背景颜色
		hashTable.setBackground(color);
		hashTable.setModel(hashPartitionDataTableModel);
		// 设这表格列不使能拖动
		hashTable.getTableHeader().setReorderingAllowed(false);
		// 设置表格行高
		hashTable.setRowHeight(20);
		/** 初始化表格列 */
		// *** 创建表格的列
		for (int i = 0; i < 8; i++)
		{
			// Index 7 matches no branch, so the hash table gets seven columns to fit its
			// seven-column model. Here indexes 2 to 5 are numeric and share the size editor.
			TableColumn tableColumn = null;
			if (i == 0)
			{
				tableColumn = new TableColumn(i, 80, cellRenderer, null);
				hashTable.addColumn(tableColumn);
			}
			else if (i == 1)
			{
				tableColumn = new TableColumn(i, 100, cellRenderer, null);
				hashTable.addColumn(tableColumn);
			}
			else if (i == 2 || i == 3 || i == 4 || i == 5)
			{
				tableColumn = new TableColumn(i, 100, numberRenderer, null);
				// *** 设置编辑器
				tableColumn.setCellEditor(numberEditor);
				hashTable.addColumn(tableColumn);
			}
			else if (i == 6)
			{
				tableColumn = new TableColumn(i, 80, numberRenderer, null);
				// *** 设置编辑器
				tableColumn.setCellEditor(new NumberEditor(2));
				hashTable.addColumn(tableColumn);
			}
		}
		hashTable.setEnabled(false);
		// 创建范围分区信息边框
		TitledBorder title = new TitledBorder(UniverLanguage
				.getString("DBA_CREATETABLEDIALOG_125"));
		title.setTitleFont(font);
		// 创建列表分区信息边框
		TitledBorder title2 = new TitledBorder(UniverLanguage
				.getString("DBA_CREATETABLEDIALOG_126"));
		title2.setTitleFont(font);
		// 创建哈希分区信息边框
		TitledBorder title3 = new TitledBorder(UniverLanguage
				.getString("DBA_CREATETABLEDIALOG_127"));
		title3.setTitleFont(font);
		//为ScrollPane设边框
		rangeScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
		listScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
		hashScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
		// All three panels use the same label text above their tables.
		rangeLabel.setText(UniverLanguage.getString("DBA_EDITPARTITIONINFO_4"));
		listLabel.setText(UniverLanguage.getString("DBA_EDITPARTITIONINFO_4"));
		hashLabel.setText(UniverLanguage.getString("DBA_EDITPARTITIONINFO_4"));
		// 添加管理器和设置边框
		infoBgPanel.setLayout(gridBagLayout2);
		infoBgPanel.setBorder(BorderFactory.createEtchedBorder());
		// 设置面板布局
		rangePanel.setBorder(title);
		// Zero turns debug graphics off for the titled panels.
		rangePanel.setDebugGraphicsOptions(0);
		rangePanel.setLayout(gridBagLayout3);
		// 设置面板布局
		listPanel.setBorder(title2);
		listPanel.setDebugGraphicsOptions(0);
		listPanel.setLayout(new GridBagLayout());
		// 设置面板布局
		hashPanel.setBorder(title3);
		hashPanel.setDebugGraphicsOptions(0);
		hashPanel.setLayout(new GridBagLayout());
		/** 添加分区基本信息结构面板的构件到存储结构面板中*/
		// *** range
		rangePanel.add(rangeScrollPane, new GridBagConstraints(1, 4, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 10, 10, 10), 0, 0));
		// The scroll pane is placed at grid row 4 and the label at row 0. Empty rows take no
		// space, so the label sits right above the table, and only the scroll pane has weight to
		// absorb extra space.
		rangePanel.add(rangeLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 1, 0), 0, 0));
		// *** list
		listPanel.add(listScrollPane, new GridBagConstraints(1, 4, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 10, 10, 10), 0, 0));
		listPanel.add(listLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 1, 0), 0, 0));
		// *** hash
		hashPanel.add(hashScrollPane, new GridBagConstraints(1, 4, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 10, 10, 10), 0, 0));
		hashPanel.add(hashLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 1, 0), 0, 0));
		// 将表格添加到滚动面板中
		// *** Range
		rangeScrollPane.getViewport().add(rangeTable, null);
		// *** list
		listScrollPane.getViewport().add(listTable, null);
		// *** hash
		hashScrollPane.getViewport().add(hashTable, null);
		// 按分区类型显示对应的面板
		if (partitionTypeBox.getSelectedIndex() == 0) // range
		{
			// Only the panel for the selected index is added here; the other two tables are built
			// but never displayed.
			tabbedPanePanel.add(rangePanel, BorderLayout.CENTER);
		}
		else if (partitionTypeBox.getSelectedIndex() == 1) // list
		{
			tabbedPanePanel.add(listPanel, BorderLayout.CENTER);
		}
		else
		// hash
		{
			tabbedPanePanel.add(hashPanel, BorderLayout.CENTER);
		}
		// The fields form stays in the north of the info panel, and the chosen table panel fills
		// the center below it.
		infoPanel.add(tabbedPanePanel, BorderLayout.CENTER);
	}

	/**
	 * 响应按钮操作的方法
	 */
	public void actionPerformed(ActionEvent e)
	{
		//  处理apply
		if (e.getActionCommand().equals("APPLY"))
		{
			// 保存sql语句
			StringBuilder sql = new StringBuilder("ALTER TABLE ");
			// Schema and table pass through toDBString, while both partition names are appended as
			// they stand. With schema S, table T, old name P1 and typed name P2, the statement
			// reads ALTER TABLE, the converted S.T, then RENAME PARTITION P1 TO P2.
			sql.append(UniverStringUtil.toDBString(schemaName));
			sql.append(".");
			sql.append(UniverStringUtil.toDBString(tableName));
			sql.append(" RENAME PARTITION ");
			sql.append(partitionObjName);
			sql.append(" TO ");
			sql.append(newParititionTableName);
			/** 执行sql语句 */
			try
			{
				connection.executeUpdate(sql.toString());
			}
			catch (SQLException e1)
			{
				// After a failure the error is shown and logged, and the tree is still refreshed
				// from the node three parents up. That refresh needs the partition node to have at
				// least three ancestors.
				DBAMainFrame.showErrorDialog(e1);
				UniverOptionPane.printDebugMessage(e1);
			}
			// 刷新对像树
			DBAFrameUtil
					.refreshNode((DefaultMutableTreeNode) partitionObjNode
							.getParent().getParent().getParent());
		}
		//  处理native
		else if (e.getActionCommand().equals("NATIVE"))
		{
			//  还原为初始状态
			this.partitionObjText.setText(this.partitionObjName);
			// This keeps the pending name in step with the restored field, so both buttons can go
			// back to disabled.
			newParititionTableName = this.partitionObjName;
			okButton.setEnabled(false);
			nativeButton.setEnabled(false);
			// 刷新对像树
			DBAFrameUtil
					.refreshNode((DefaultMutableTreeNode) partitionObjNode
							.getParent().getParent().getParent());
		}
		// After either action the panel reinstalls its UI delegate from the current look and feel.
		this.updateUI();
	}
}
