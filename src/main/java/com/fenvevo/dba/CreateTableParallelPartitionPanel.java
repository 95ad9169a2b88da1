/*
 * Builds a Swing panel where the user chooses how a new table is partitioned: by range, list or
 * hash. An info table holds the partition key, and three data tables hold the partitions, one for
 * each type, with only one of them on screen at a time. The radio buttons decide which titled
 * block sits in the centre of the inner BorderLayout panel, and which helper button (MAXVALUE or
 * DEFAULT) sits in the button row. Any model edit, key release in the interval field,
 * interval-unit change or button action calls the static CreateTableDialog.getSQLClause().
 * getSqlClause assembles the PARTITION BY text from row 0 of the info model and the rows of the
 * data model that matches the selected type. The models and tables are static fields, so each new
 * panel replaces the objects that every instance's code reads.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.ColumnInfoTableModel;
import com.fenvevo.dba.util.DBAGlobal;
import com.fenvevo.dba.util.HashPartitionDataTableModel;
import com.fenvevo.dba.util.ListPartitionDataTableModel;
import com.fenvevo.dba.util.ParallelPartitionInfoTableModel;
import com.fenvevo.dba.util.PartitionDataTableModel;
import com.fenvevo.dba.util.RangePartitionDataTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

class CreateTableParallelPartitionPanel extends JPanel implements
		ActionListener, KeyListener, ItemListener {

	/**
	 * One shared system-info instance supplies the glossary, font and colour, all read once at
	 * class load, so every panel uses the same values.
	 */
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	private static UniverLanguage glossary = systemInfo.getUL();

	private static Font font = systemInfo.getFont();
	private static Color color = systemInfo.getColor();

	/**
	 * Choices offered by the tablespace column editor (column 1) in all three data tables; it must
	 * be set before init runs, because init passes it to those editors.
	 */
	private String[] tableSpaceNames;

	/** 全局变量 */
	public static ColumnInfoTableModel columnInfoTableModel;

	/**
	 * Shows infoModel; getSqlClause reads its cell (0,0) as the partition key and (0,1) as that
	 * key's data type.
	 */
	public static JTable partitionInfoTable;// 基础表据表头说明

	/**
	 * Only ever placed in jScrollPane2, and only visible while the range block is in the centre.
	 */
	public static JTable rangePartitionDataTable; // range分区说明

	/**
	 * Added to jScrollPane3 only when LIST is first chosen in actionPerformed, not in init.
	 */
	public static JTable listPartitionDataTable; // list分区说明

	/**
	 * Added to jScrollPane4 only when HASH is chosen in actionPerformed.
	 */
	public static JTable hashPartitionDataTable; // hash分区说明

	/**
	 * Static, so the constructor's assignment replaces the model seen by every instance;
	 * getSqlClause needs row 0 to be filled, since it calls toString() on its cells.
	 */
	public static ParallelPartitionInfoTableModel infoModel;

	/**
	 * Each row except the last becomes one partition clause through getSQLClause(i); DROPCOLUMN
	 * and MAXVALUE edit it through rangePartitionDataTable.
	 */
	public static RangePartitionDataTableModel rangeDataModel;

	/**
	 * Same row rule as the range model; DEFAULT writes into its column 2.
	 */
	public static ListPartitionDataTableModel listDataModel;

	/**
	 * Same row rule as the range model, with no interval or helper button.
	 */
	public static HashPartitionDataTableModel hashDataModel;

	public static PartitionDataTableModel dataModel; // 基础表格式

	/** 分区类型选项 */
	protected JRadioButton rangePartitionBtn;

	/**
	 * The three radio buttons share one ButtonGroup, so at most one is selected; range starts
	 * selected. Their state picks the branch in getSqlClause and the table that DROPCOLUMN acts
	 * on.
	 */
	protected JRadioButton listPartitionBtn;

	protected JRadioButton hashPartitionBtn;

	/**
	 * Removes the selected row from whichever data model matches the selected radio button; it
	 * stays in the button row for all three types.
	 */
	private JButton dropColumn;

	/**
	 * Shown in the button row only while range is selected; it is added in init because range is
	 * the starting type.
	 */
	private JButton maxColumn;

	/**
	 * Not added in init; actionPerformed adds it on LIST and removes it on RANGE or HASH.
	 */
	private JButton defaultColumn;

	/**
	 * Info block: a label above the scroll pane holding partitionInfoTable.
	 */
	private JPanel jPanel1;

	/**
	 * Range block, holding the interval controls and jScrollPane2.
	 */
	private JPanel jPanel2;

	/**
	 * List block; it is swapped into the centre of panel on LIST.
	 */
	private JPanel jPanel3;

	/**
	 * Hash block; it is swapped into the centre of panel on HASH.
	 */
	private JPanel jPanel4;

	/**
	 * Button row below the active block; its contents change with the selected type.
	 */
	private JPanel jPanel5;

	/**
	 * BorderLayout holder: the type chooser goes NORTH, one of jPanel2/3/4 goes CENTER, and
	 * jPanel5 goes SOUTH.
	 */
	private JPanel panel;

	private JPanel basePanel;

	private JScrollPane jScrollPane2;

	private JScrollPane jScrollPane3;

	private JScrollPane jScrollPane4;

	/**
	 * Disabled until isAdd is checked; its text is copied as typed into the INTERVAL clause.
	 */
	protected JTextField intervalText;

	protected JLabel intervalLabel;

	/**
	 * Its selected index is used against DBAGlobal.INTERVAL_ITEM in getSqlClause, so the two
	 * arrays must line up by index.
	 */
	protected JComboBox intervalType;

	/**
	 * When checked, getSqlClause adds an INTERVAL clause to a range partition and the two interval
	 * inputs are enabled.
	 */
	protected JCheckBox isAdd;

	/**
	 * Holds isAdd, intervalText and intervalType; it is placed only in the range block.
	 */
	private JPanel intervalPane; // interval面板，放在range分区块中

	/**
	 * Read only in init, where it is still 1, so the interval pane is always added to the range
	 * block.
	 */
	private int type = 1; // range分区或list分区

	/**
	 * The models must be stored before init runs, because init binds the tables to them and
	 * registers the change listeners.
	 */
	public CreateTableParallelPartitionPanel(
			ColumnInfoTableModel columnInfoTableModel,
			ParallelPartitionInfoTableModel infoModel,
			RangePartitionDataTableModel rangeDataModel,
			ListPartitionDataTableModel listDataModel,
			HashPartitionDataTableModel hashDataModel,
			PartitionDataTableModel dataModel, String[] tableSpaceNames) {

		// Temporary: init later replaces this layout with a GridBagLayout.
		this.setLayout(new BorderLayout());
		this.columnInfoTableModel = columnInfoTableModel;
		this.infoModel = infoModel;
		this.rangeDataModel = rangeDataModel;
		this.listDataModel = listDataModel;
		this.hashDataModel = hashDataModel;
		this.dataModel = dataModel;
		this.tableSpaceNames = tableSpaceNames;

		// init panel
		this.init();
	}

	/**
	 * Creates every component, binds each table to its model with fixed columns, and builds the
	 * starting layout with the range block in the centre.
	 */
	private void init() {

		/** ************************* init panel ************************** */
		GridLayout mainLayout = new GridLayout();
		// Local because only init needs it; it ends up holding partitionInfoTable.
		JScrollPane jScrollPane1 = new JScrollPane();
		GridBagLayout gridBagLayout1 = new GridBagLayout();
		JLabel jLabel1 = new JLabel();
		jLabel1.setFont(font);
		JLabel jLabel2 = new JLabel();
		jLabel2.setFont(font);
		JLabel jLabel3 = new JLabel();
		jLabel3.setFont(font);

		jPanel1 = new JPanel();
		// Fresh tables are created on each init and stored in the static fields, replacing any
		// earlier panel's tables.
		partitionInfoTable = new JTable();
		rangePartitionDataTable = new JTable();
		listPartitionDataTable = new JTable();
		hashPartitionDataTable = new JTable();

		JLabel jLabel4 = new JLabel();
		jLabel4.setFont(font);
		GridBagLayout gridBagLayout2 = new GridBagLayout();
		jPanel2 = new JPanel();
		jScrollPane2 = new JScrollPane();
		GridBagLayout gridBagLayout3 = new GridBagLayout();
		jPanel3 = new JPanel();
		jScrollPane3 = new JScrollPane();
		jPanel4 = new JPanel();
		jScrollPane4 = new JScrollPane();
		panel = new JPanel();
		panel.setLayout(new BorderLayout());

		/** *********************** types panel *********************** */
		JPanel jPanel6 = new JPanel();
		// Grouping makes choosing one partition type clear the other two.
		ButtonGroup button_group = new ButtonGroup();
		rangePartitionBtn = new JRadioButton();
		listPartitionBtn = new JRadioButton();
		hashPartitionBtn = new JRadioButton();
		button_group.add(rangePartitionBtn);
		button_group.add(listPartitionBtn);
		button_group.add(hashPartitionBtn);
		rangePartitionBtn.setFont(font);
		listPartitionBtn.setFont(font);
		hashPartitionBtn.setFont(font);
		rangePartitionBtn.setText(glossary
				.getString("DBA_CREATETABLEDIALOG_125"));
		listPartitionBtn.setText(glossary
				.getString("DBA_CREATETABLEDIALOG_126"));
		hashPartitionBtn.setText(glossary
				.getString("DBA_CREATETABLEDIALOG_127"));

		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		flowLayout.setHgap(10);
		flowLayout.setVgap(5);
		jPanel6.setLayout(flowLayout);

		jPanel6.setBorder(BorderFactory.createEtchedBorder());

		JLabel jLabel7 = new JLabel();
		jLabel7.setText(glossary.getString("DBA_CREATETABLEDIALOG_128"));
		jPanel6.add(jLabel7, null);
		jPanel6.add(rangePartitionBtn, null);
		jPanel6.add(listPartitionBtn, null);
		jPanel6.add(hashPartitionBtn, null);

		/** 分区的自动增量添加 */
		intervalLabel = new JLabel(UniverLanguage
				.getString("CREATETABLEDIALOG_INTERVAL"));
		// The panel listens for key releases, so each keystroke in the interval text rebuilds the
		// SQL.
		intervalText = new JTextField();
		intervalText.addKeyListener(this);
		intervalText.setEnabled(false);
		intervalText.setPreferredSize(new Dimension(100, 20));
		// Items come from DBAGlobal.INTERVAL_TYPE; getSqlClause indexes INTERVAL_ITEM with the
		// selected index, so INTERVAL_ITEM needs at least as many entries.
		intervalType = new JComboBox(DBAGlobal.INTERVAL_TYPE);
		intervalType.setPreferredSize(new Dimension(50, 20));
		intervalType.setFont(font);
		intervalType.setEnabled(false);
		// Changing the unit triggers itemStateChanged, which rebuilds the SQL.
		intervalType.addItemListener(this);

		isAdd = new JCheckBox(UniverLanguage
				.getString("CREATETABLEDIALOG_INTERVAL"));
		isAdd.setFont(font);
		// Keeps both interval inputs enabled exactly while the box is checked.
		isAdd.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				if (isAdd.isSelected()) {
					intervalText.setEnabled(true);
					intervalType.setEnabled(true);
				} else {
					intervalText.setEnabled(false);
					intervalType.setEnabled(false);
				}
			}
		});

		// Range starts selected to match the range block that init puts in the centre; the action
		// commands set here are the strings actionPerformed compares.
		rangePartitionBtn.setSelected(true);
		rangePartitionBtn.setActionCommand("RANGE");
		rangePartitionBtn.addActionListener(this);
		listPartitionBtn.setSelected(false);
		listPartitionBtn.setActionCommand("LIST");
		listPartitionBtn.addActionListener(this);
		hashPartitionBtn.setSelected(false);
		hashPartitionBtn.setActionCommand("HASH");
		hashPartitionBtn.addActionListener(this);

		/** ********************partitionInfoTable table* ************************ */

		partitionInfoTable.setShowGrid(true);
		// Single selection keeps getSelectedRow meaningful for the button actions.
		partitionInfoTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		partitionInfoTable.setFont(font);
		partitionInfoTable.getTableHeader().setFont(font);
		partitionInfoTable.setPreferredScrollableViewportSize(new Dimension(500,
				70));
		// With automatic columns off, only the TableColumns added below appear, and each one maps
		// to the model column given by its index k.
		partitionInfoTable.setAutoCreateColumnsFromModel(false);
		partitionInfoTable.setBackground(color);
		partitionInfoTable.setModel(infoModel);
		partitionInfoTable.getTableHeader().setReorderingAllowed(false);

		/** add renderer for partitionInfoTable */
		DefaultTableCellRenderer defaultRenderer = new DefaultTableCellRenderer();
		ComboBoxCellRenderer renderer = new ComboBoxCellRenderer();
		partitionInfoTable.setRowHeight(20);
		// Two columns: column 0 edits through a combo box built with a single empty item, and
		// column 1 uses the default editor.
		for (int k = 0; k < 2; k++) {
			TableColumn column = null;

			if (k == 0) {
				column = new TableColumn(k, 150, defaultRenderer, null);
				column.setCellEditor(new DefaultCellEditor(
						new ParallelPartitionComboBoxCellRenderer(
								new Object[] { "" })));
			} else {
				column = new TableColumn(k, 150, defaultRenderer, null);
			}

			partitionInfoTable.addColumn(column);
		}

		// Click handler on the info table.
		partitionInfoTable.addMouseListener(new MouseHandler());
		// Any change to the key info rebuilds the SQL, so the PARTITION BY column stays current.
		infoModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				TableContentsChanged(e);
			}
		});
		/** **********************rangePartitionDataTable table ************************* */
		rangePartitionDataTable.setShowGrid(true);
		rangePartitionDataTable
				.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Resizing is off, so the fixed widths below hold and wide rows scroll sideways.
		rangePartitionDataTable
				.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		rangePartitionDataTable.setFont(font);
		rangePartitionDataTable.getTableHeader().setFont(font);
		rangePartitionDataTable.setPreferredScrollableViewportSize(new Dimension(
				500, 70));
		rangePartitionDataTable.setAutoCreateColumnsFromModel(false);
		rangePartitionDataTable.setBackground(color);
		rangePartitionDataTable.setModel(rangeDataModel);
		rangePartitionDataTable.getTableHeader().setReorderingAllowed(false);
		rangePartitionDataTable.setRowHeight(20);

		/** add renderer for rangePartitionDataTable*/
		CheckCellRenderer checkRenderer = new CheckCellRenderer();
		CheckCellEditor checkEditor = new CheckCellEditor();
		NumberRenderer numberRenderer = new NumberRenderer();
		// This one editor instance is shared by columns 3-5 of the range and list tables and
		// columns 2-5 of the hash table.
		NumberEditor showNumberEditor = new NumberEditor(999);
		ParallelPartitionCellRenderer pCellRenderer = new ParallelPartitionCellRenderer();

		// Eight columns: 0 default, 1 tablespace combo, 2 ParallelPartitionCellRenderer, 3-5
		// numeric with the shared editor, 6-7 numeric each with its own NumberEditor(2).
		for (int k = 0; k < 8; k++) {

			if (k == 0) {
				TableColumn column = new TableColumn(k, 80, defaultRenderer,
						null);
				rangePartitionDataTable.addColumn(column);
			} else if (k == 1) { // 表空间选择
				TableColumn column = new TableColumn(k, 100, defaultRenderer,
						null);
				ObjectChooseCellRenderer ocRenderer = new ObjectChooseCellRenderer(
						this.tableSpaceNames);
				column.setCellEditor(new DefaultCellEditor(ocRenderer));
				rangePartitionDataTable.addColumn(column);
			} else if (k == 2) {
				TableColumn column = new TableColumn(k, 100, pCellRenderer,
						null);
				rangePartitionDataTable.addColumn(column);

			} else if (k == 3 || k == 4 || k == 5) {
				TableColumn column = new TableColumn(k, 100, numberRenderer,
						null);
				column.setCellEditor(showNumberEditor);
				rangePartitionDataTable.addColumn(column);
			} else if (k == 6 || k == 7) {
				TableColumn column = new TableColumn(k, 80, numberRenderer,
						null);
				column.setCellEditor(new NumberEditor(2));
				rangePartitionDataTable.addColumn(column);
			}

		}

		// Edits to range rows rebuild the SQL right away.
		rangeDataModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				TableContentsChanged(e);
			}
		});

		/** **********************listPartitionDataTable table ************************* */
		listPartitionDataTable.setShowGrid(true);
		listPartitionDataTable
				.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listPartitionDataTable
				.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		listPartitionDataTable.setFont(font);
		listPartitionDataTable.getTableHeader().setFont(font);
		listPartitionDataTable.setPreferredScrollableViewportSize(new Dimension(
				500, 70));
		listPartitionDataTable.setAutoCreateColumnsFromModel(false);
		listPartitionDataTable.setBackground(color);
		listPartitionDataTable.setModel(listDataModel);
		listPartitionDataTable.getTableHeader().setReorderingAllowed(false);
		listPartitionDataTable.setRowHeight(20);

		/** add renderer for listPartitionDataTable */
		for (int k = 0; k < 8; k++) {
			if (k == 0) {
				TableColumn column = new TableColumn(k, 80, defaultRenderer,
						null);
				listPartitionDataTable.addColumn(column);
			} else if (k == 1) { // 表空间选择
				TableColumn column = new TableColumn(k, 100, defaultRenderer,
						null);
				ObjectChooseCellRenderer ocRenderer = new ObjectChooseCellRenderer(
						this.tableSpaceNames);
				column.setCellEditor(new DefaultCellEditor(ocRenderer));
				listPartitionDataTable.addColumn(column);
			} else if (k == 2) {
				TableColumn column = new TableColumn(k, 100, defaultRenderer,
						null);
				listPartitionDataTable.addColumn(column);

			} else if (k == 3 || k == 4 || k == 5) {
				TableColumn column = new TableColumn(k, 100, numberRenderer,
						null);
				column.setCellEditor(showNumberEditor);
				listPartitionDataTable.addColumn(column);
			} else if (k == 6 || k == 7) {
				TableColumn column = new TableColumn(k, 80, numberRenderer,
						null);
				column.setCellEditor(new NumberEditor(2));
				listPartitionDataTable.addColumn(column);
			}
		}

		// Edits to list rows rebuild the SQL.
		listDataModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				TableContentsChanged(e);
			}
		});

		/** **********************hashPartitionDataTable table ************************* */
		hashPartitionDataTable.setShowGrid(true);
		hashPartitionDataTable
				.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		hashPartitionDataTable
				.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		hashPartitionDataTable.setFont(font);
		hashPartitionDataTable.getTableHeader().setFont(font);
		hashPartitionDataTable.setPreferredScrollableViewportSize(new Dimension(
				500, 70));
		hashPartitionDataTable.setAutoCreateColumnsFromModel(false);
		hashPartitionDataTable.setBackground(color);
		hashPartitionDataTable.setModel(hashDataModel);
		hashPartitionDataTable.getTableHeader().setReorderingAllowed(false);
		hashPartitionDataTable.setRowHeight(20);

		/** add renderer for table */
		for (int k = 0; k < 8; k++) {

			if (k == 0) {
				TableColumn column = new TableColumn(k, 80, defaultRenderer,
						null);
				hashPartitionDataTable.addColumn(column);
			} else if (k == 1) { // 表空间选择
				TableColumn column = new TableColumn(k, 100, defaultRenderer,
						null);
				ObjectChooseCellRenderer ocRenderer = new ObjectChooseCellRenderer(
						this.tableSpaceNames);
				column.setCellEditor(new DefaultCellEditor(ocRenderer));
				hashPartitionDataTable.addColumn(column);
			} else if (k == 2 || k == 3 || k == 4 || k == 5) {
				TableColumn column = new TableColumn(k, 100, numberRenderer,
						null);
				column.setCellEditor(showNumberEditor);
				hashPartitionDataTable.addColumn(column);
			} else if (k == 6) {
				TableColumn column = new TableColumn(k, 80, numberRenderer,
						null);
				column.setCellEditor(new NumberEditor(2));
				hashPartitionDataTable.addColumn(column);
			}
		}

		// Edits to hash rows rebuild the SQL.
		hashDataModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				TableContentsChanged(e);
			}
		});

		TitledBorder partitionInfo = new TitledBorder(glossary
				.getString("DBA_CREATETABLEDIALOG_330"));
		partitionInfo.setTitleFont(font);
		TitledBorder rangeTitledBorder = new TitledBorder(glossary
				.getString("DBA_CREATETABLEDIALOG_125"));
		rangeTitledBorder.setTitleFont(font);
		TitledBorder listTitledBorder = new TitledBorder(glossary
				.getString("DBA_CREATETABLEDIALOG_126"));
		listTitledBorder.setTitleFont(font);
		TitledBorder hashTitledBorder = new TitledBorder(glossary
				.getString("DBA_CREATETABLEDIALOG_127"));
		hashTitledBorder.setTitleFont(font);

		/**
		 * *********************prepare for parent panel*********************
		 */
		this.setLayout(gridBagLayout3);

		partitionInfo.setTitle(glossary.getString("DBA_CREATETABLEDIALOG_332"));

		jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());
		jScrollPane2.setBorder(BorderFactory.createLoweredBevelBorder());
		jScrollPane3.setBorder(BorderFactory.createLoweredBevelBorder());
		jScrollPane4.setBorder(BorderFactory.createLoweredBevelBorder());

		jLabel1.setText(glossary.getString("DBA_CREATETABLEDIALOG_333"));
		jLabel2.setText(glossary.getString("DBA_CREATETABLEDIALOG_334"));
		jLabel3.setText(glossary.getString("DBA_CREATETABLEDIALOG_334"));

		jPanel1.setLayout(gridBagLayout1);
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jLabel4.setText(glossary.getString("DBA_CREATETABLEDIALOG_334"));
		jPanel2.setBorder(rangeTitledBorder);
		// Debug graphics option 0 leaves debug painting off for these blocks.
		jPanel2.setDebugGraphicsOptions(0);
		jPanel2.setLayout(gridBagLayout2);

		jPanel3.setBorder(listTitledBorder);
		jPanel3.setDebugGraphicsOptions(0);
		jPanel3.setLayout(new GridBagLayout());

		jPanel4.setBorder(hashTitledBorder);
		jPanel4.setDebugGraphicsOptions(0);
		jPanel4.setLayout(new GridBagLayout());

		// Built here and filled with buttons below, in the order they are added.
		jPanel5 = new JPanel();
		jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT));

		// drop column button
		dropColumn = new JButton(new ImageIcon(ClassLoader
				.getSystemResource("images/dropcolumn.gif")));
		dropColumn.setText("");
		dropColumn.setMaximumSize(new Dimension(95, 22));
		dropColumn.setMinimumSize(new Dimension(95, 22));
		dropColumn.setPreferredSize(new Dimension(95, 22));
		dropColumn.setToolTipText(glossary
				.getString("DBA_CREATETABLEDIALOG_155"));
		dropColumn.setPreferredSize(new Dimension(22, 24));
		dropColumn.setActionCommand("DROPCOLUMN");
		dropColumn.addActionListener(this);
		// The drop button is added first and is never removed, so it stays in the row for every
		// type.
		jPanel5.add(dropColumn, null);

		maxColumn = new JButton(new ImageIcon(ClassLoader
				.getSystemResource("images/functioninfo.gif")));
		maxColumn.setText("");
		maxColumn.setMaximumSize(new Dimension(95, 22));
		maxColumn.setMinimumSize(new Dimension(95, 22));
		maxColumn.setPreferredSize(new Dimension(95, 22));
		maxColumn.setToolTipText(glossary.getString("DBA_CREATETABLEDIALOG_151"));
		maxColumn.setPreferredSize(new Dimension(22, 24));
		maxColumn.setActionCommand("MAXVALUE");
		maxColumn.addActionListener(this);
		// Added now because range is the starting type; actionPerformed takes it out for LIST and
		// HASH.
		jPanel5.add(maxColumn, null);

		defaultColumn = new JButton(new ImageIcon(ClassLoader
				.getSystemResource("images/functioninfo.gif")));
		defaultColumn.setText("");
		defaultColumn.setMaximumSize(new Dimension(95, 22));
		defaultColumn.setMinimumSize(new Dimension(95, 22));
		defaultColumn.setPreferredSize(new Dimension(95, 22));
		defaultColumn.setToolTipText(glossary
				.getString("DBA_CREATETABLEDIALOG_152"));
		defaultColumn.setPreferredSize(new Dimension(22, 24));
		defaultColumn.setActionCommand("DEFAULT");
		// Listener only; the button joins jPanel5 when LIST is chosen.
		defaultColumn.addActionListener(this);

		FlowLayout intervalLayout = new FlowLayout(FlowLayout.LEFT);
		intervalLayout.setVgap(10);
		// Vertical gap 10 spaces the interval controls away from the block border.
		intervalPane = new JPanel(intervalLayout);
		intervalPane.add(isAdd);
		intervalPane.add(intervalText);
		intervalPane.add(intervalType);

		this.setBorder(BorderFactory.createEtchedBorder());

		/** *****************jPanel1: 基础表信息 ***************** */
		jPanel1.add(jScrollPane1, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						0, 10, 10, 10), 0, 0));
		jPanel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 1, 0), 0, 0));

		/** ***************jPanel2:range block 块说明 ***************** */
		if (type == 1) {
			jPanel2.add(intervalPane, new GridBagConstraints(1, 0, 1, 1, 1.0,
					0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(0, 10, 0, 0), 0, 0));
		}
		// The scroll pane gets both weights of 1.0, so it takes the extra space in its block.
		jPanel2.add(jScrollPane2, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,
						10, 10, 10), 0, 0));
		jPanel2.add(jLabel4, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,
						10, 1, 0), 0, 0));

		/** ***************jPanel3:list block 块说明 ***************** */
		jPanel3.add(jScrollPane3, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,
						10, 10, 10), 0, 0));
		jPanel3.add(jLabel2, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,
						10, 1, 0), 0, 0));

		/** ****************jPanel4: hash block 块说明 ***************** */
		jPanel4.add(jScrollPane4, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,
						10, 10, 10), 0, 0));
		jPanel4.add(jLabel3, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,
						10, 1, 0), 0, 0));

		/** *****************把表格放入滚动面板中 **************** */
		jScrollPane2.getViewport().add(rangePartitionDataTable, null);
		// Only the info and range tables go into viewports here; the list and hash tables are
		// inserted on first selection.
		jScrollPane1.getViewport().add(partitionInfoTable, null);

		/** *****************add panel*********************** */
		this.add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.5,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,
						0, 0, 0), 0, 0));
		// The starting layout shows the range block, which matches the selected range button.
		panel.add(jPanel6, BorderLayout.NORTH);
		panel.add(jPanel2, BorderLayout.CENTER);
		panel.add(jPanel5, BorderLayout.SOUTH);
		// With weighty 0.5 on the info block and 1.0 here, extra height is split one third to the
		// info block and two thirds to this part.
		this.add(panel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,
						0, 0, 0), 0, 0));
	}

	/**
	 * Empty because the rebuild happens on key release, once the text field already holds the new
	 * character.
	 */
	public void keyPressed(KeyEvent keyEvent) {
	}

	// 处理键盘事件
	public void keyReleased(KeyEvent keyEvent) {
		// The only key source registered is intervalText, so this fires after each edit of the
		// interval value.
		CreateTableDialog.getSQLClause();
	}

	public void keyTyped(KeyEvent keyEvent) {
	}

	/**
	 * Returns "" unless the active model has at least two rows. Example: a range model with 3 rows
	 * loops i = 0 and 1, adds a comma only after i = 0, and gives " PARTITION BY RANGE(k)
	 * (c0,c1)". The last row is always left out.
	 */
	protected String getSqlClause() {
		StringBuffer buffer = new StringBuffer("");

		if (rangePartitionBtn.isSelected()) { // RANGE分区
			// With 0 or 1 rows the loop would emit nothing, so no PARTITION BY text is produced at
			// all.
			if (rangeDataModel.getRowCount() >= 2) {
				buffer.append(" PARTITION BY RANGE("
						+ infoModel.getValueAt(0, 0).toString() + ")");
				// INTERVAL is emitted only for range partitioning and goes between the key and the
				// partition list.
				if (isAdd.isSelected()) { // 自动添加
					String type = infoModel.getValueAt(0, 1).toString();

					// The key's type from cell (0,1) is compared ignoring case, so "date" counts
					// too.
					if (type.equalsIgnoreCase("TIMESTAMP")
							|| type.equalsIgnoreCase("DATE")
							|| type.equalsIgnoreCase("TIME")) { // 如果是时间类型
						// Time-typed keys get a quoted literal plus a unit. Example: text "1" with
						// unit index i gives " INTERVAL (interval '1' " followed by
						// INTERVAL_ITEM[i] and ") ".
						buffer.append(" INTERVAL (interval '"
								+ intervalText.getText() + "' "
								+ DBAGlobal.INTERVAL_ITEM[intervalType
										.getSelectedIndex()] + ") ");
					} else { // 否则为其他类型
						// Other key types take the typed value bare, for example " INTERVAL (10)
						// ".
						buffer.append(" INTERVAL (" + intervalText.getText()
								+ ") ");
					}

				}
				buffer.append(" (");
				for (int i = 0; i < rangeDataModel.getRowCount() - 1; i++) {
					buffer.append(rangeDataModel.getSQLClause(i));

					// A comma goes after every emitted row except the last one emitted, which is
					// row count - 2.
					if (i < rangeDataModel.getRowCount() - 2) {
						buffer.append(",");// if rows > 2, it needs add ","
					}
				}
				buffer.append(")");

			}
		} else if (listPartitionBtn.isSelected()) {
			// List partitioning has no interval option, so it starts the partition list right
			// after the key.
			if (listDataModel.getRowCount() >= 2) {
				buffer.append(" PARTITION BY LIST("
						+ infoModel.getValueAt(0, 0).toString() + ") (");
				for (int i = 0; i < listDataModel.getRowCount() - 1; i++) {
					buffer.append(listDataModel.getSQLClause(i));

					if (i < listDataModel.getRowCount() - 2) {
						buffer.append(",");// if rows > 2, it needs add ","
					}
				}
				buffer.append(")");

			}
		} else if (hashPartitionBtn.isSelected()) {
			// Hash follows the same rules: at least two rows, and the last row is left out.
			if (hashDataModel.getRowCount() >= 2) {
				buffer.append(" PARTITION BY HASH("
						+ infoModel.getValueAt(0, 0).toString() + ") (");
				for (int i = 0; i < hashDataModel.getRowCount() - 1; i++) {
					buffer.append(hashDataModel.getSQLClause(i));

					if (i < hashDataModel.getRowCount() - 2) {
						buffer.append(",");// if rows > 2, it needs add ","
					}
				}
				buffer.append(")");
			}
		}
		return buffer.toString();
	}

	/** 处理表值改变事件. */
	private void TableContentsChanged(TableModelEvent tableModelEvent) {

		// The event contents are ignored; any change in any model triggers a full rebuild.
		CreateTableDialog.getSQLClause();
	}

	/**
	 * Handles the type switches, row drop and the MAXVALUE/DEFAULT helpers, then always ends with
	 * a SQL rebuild.
	 */
	public void actionPerformed(ActionEvent actionEvent) {

		if (actionEvent.getActionCommand().equals("RANGE")) {
			// Container.remove does nothing for a panel that is not a child, so both removals are
			// fine whichever block was showing.
			panel.remove(jPanel3);
			panel.remove(jPanel4);
			jPanel5.remove(defaultColumn);
			// Re-adding a component that is already present just moves it to the end of the row;
			// it never shows twice.
			jPanel5.add(maxColumn);
			// A JViewport holds one view, so adding the table replaces whatever the viewport
			// showed.
			jScrollPane2.getViewport().add(rangePartitionDataTable, null);
			panel.add(jPanel2, BorderLayout.CENTER);
			// The container tree changed, so validate re-lays it out and repaint redraws it.
			repaint();
			validate();
		} else if (actionEvent.getActionCommand().equals("LIST")) {
			panel.remove(jPanel2);
			panel.remove(jPanel4);
			// LIST swaps the MAXVALUE helper for DEFAULT in the button row.
			jPanel5.remove(maxColumn);
			jPanel5.add(defaultColumn);
			jScrollPane3.getViewport().add(listPartitionDataTable, null);
			panel.add(jPanel3, BorderLayout.CENTER);
			repaint();
			validate();
		} else if (actionEvent.getActionCommand().equals("HASH")) {
			panel.remove(jPanel2);
			panel.remove(jPanel3);
			// Hash has neither helper, so both are removed and only the drop button remains.
			jPanel5.remove(maxColumn);
			jPanel5.remove(defaultColumn);
			jScrollPane4.getViewport().add(hashPartitionDataTable, null);
			panel.add(jPanel4, BorderLayout.CENTER);
			repaint();
			validate();
		} else if (actionEvent.getActionCommand().equals("DROPCOLUMN")) {
			if (rangePartitionBtn.isSelected()) { // RANGE分区

				// -1 means no row is selected, so there is nothing to drop.
				int row = rangePartitionDataTable.getSelectedRow();
				if (row == -1) {
					return;
				}
				// Rows whose column 0 equals "" are never dropped.
				if (rangeDataModel.getValueAt(row, 0).equals("")) {
					return;
				}
				rangeDataModel.dropPartitionByIndex(row);
			} else if (listPartitionBtn.isSelected()) {
				int row = listPartitionDataTable.getSelectedRow();
				if (row == -1) {
					return;
				}
				if (listDataModel.getValueAt(row, 0).equals("")) {
					return;
				}
				listDataModel.dropPartitionByIndex(row);

			} else if (hashPartitionBtn.isSelected()) {

				int row = hashPartitionDataTable.getSelectedRow();
				if (row == -1) {
					return;
				}
				if (hashDataModel.getValueAt(row, 0).equals("")) {
					return;
				}
				hashDataModel.dropPartitionByIndex(row);
			}
		} else if (actionEvent.getActionCommand().equals("MAXVALUE")) {
			// MAXVALUE is written only when column 2 of the second-to-last row is selected.
			// Example: with 4 rows, the selection must be row 2.
			int row = rangePartitionDataTable.getSelectedRow();

			if ((rangePartitionDataTable.getSelectedColumn() == 2)
					&& row == rangePartitionDataTable.getRowCount() - 2) {
				// Setting the value through the table converts view indices to model indices;
				// firing the row update then makes the model listener rebuild the SQL.
				rangePartitionDataTable.setValueAt("MAXVALUE",
						rangePartitionDataTable.getRowCount() - 2, 2);
				rangeDataModel.fireTableRowsUpdated(rangePartitionDataTable
						.getRowCount() - 2, rangePartitionDataTable
						.getRowCount() - 2);
			}
		} else if (actionEvent.getActionCommand().equals("DEFAULT")) { // 设置成default
			// Mirrors MAXVALUE for the list table, writing DEFAULT into column 2 of its
			// second-to-last row.
			int row = listPartitionDataTable.getSelectedRow();

			if ((listPartitionDataTable.getSelectedColumn() == 2)
					&& row == listPartitionDataTable.getRowCount() - 2) {
				listPartitionDataTable.setValueAt("DEFAULT",
						listPartitionDataTable.getRowCount() - 2, 2);
				listDataModel.fireTableRowsUpdated(listPartitionDataTable
						.getRowCount() - 2, listPartitionDataTable
						.getRowCount() - 2);
			}
		}
		// Runs after every command, including type switches and drop attempts that returned early
		// without changing anything.
		CreateTableDialog.getSQLClause();
	}

	public void itemStateChanged(ItemEvent itemEvent) {
		// Only intervalType registers this listener, so a unit change rebuilds the SQL.
		CreateTableDialog.getSQLClause();
	}

	/**
	 * MouseEvent
	 */
	class MouseHandler extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			Point point = e.getPoint();
			int row = partitionInfoTable.rowAtPoint(point);
			int col = partitionInfoTable.columnAtPoint(point);
		}

	}

}
