/*
 * Builds a Swing panel for defining how an index is globally partitioned, by range or by hash, and
 * turns the rows of the partition table models into the partition part of an SQL statement. Which
 * tables exist depends on the constructor. The four-argument one builds both tables, with radio
 * buttons that swap them. The other two build either a range table with add, drop and max-value
 * buttons, or a disabled hash table. Button actions change the models directly, and any model
 * change calls back into the owning EditFullIndexPanel, which enables its ok and native buttons
 * once the range model reports an edit. getSqlClause and getEditSqlClause read the models on
 * demand; the first leaves out the final row and the second uses every row.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.HashPartitionDataIndexModel;
import com.fenvevo.dba.util.RangePartitionDataIndexModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Keeps both partition models and their tables in public fields, so the owning dialog can read
 * them; which of these fields are non-null depends on the constructor that ran.
 */
class GlobalPartitionFullIndexPanel extends JPanel implements ActionListener
{

	/**
	 * Shared by every instance and read once when the class loads; font and color come from this
	 * singleton and style every label and table below.
	 */
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	private static UniverLanguage glossary = systemInfo.getUL();
	private static Font font = systemInfo.getFont();
	private static Color color = systemInfo.getColor();

	/**
	 * Choices for the tablespace column's drop-down editor, handed to each
	 * ObjectChooseCellRenderer.
	 */
	private String[] tableSpaceNames;

	/**
	 * Owning editor. Its first index column name is read when building SQL, and its ok and native
	 * buttons are enabled when the range model is edited.
	 */
	private EditFullIndexPanel editIndexPanel;
	public JTable rangePartitionDataIndex;
	public JTable hashPartitionDataIndex;
	public RangePartitionDataIndexModel rangeDataModel;
	public HashPartitionDataIndexModel hashDataModel;
	protected JRadioButton rangePartitionBtn;
	protected JRadioButton hashPartitionBtn;
	private JButton dropColumn;
	private JButton maxColumn;
	/**
	 * jPanel2 wraps the range table and jPanel4 the hash table; actionPerformed swaps them as the
	 * center of panel, and jPanel5 holds the drop and max-value buttons built by init.
	 */
	private JPanel jPanel2;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel panel;

	private JPanel basePanel;
	private JScrollPane jScrollPane2;
	private JScrollPane jScrollPane3;
	private JScrollPane jScrollPane4;
	
	/**
	 * Builds both tables with range selected first. Both models must be non-null, because init
	 * registers a listener on each.
	 */
	public GlobalPartitionFullIndexPanel(EditFullIndexPanel panel,
			RangePartitionDataIndexModel rangeDataModel,
			HashPartitionDataIndexModel hashDataModel,
			String[] tableSpaceNames)
	{
		this.editIndexPanel = panel;
		this.setLayout(new BorderLayout());		
		this.rangeDataModel = rangeDataModel;
		this.hashDataModel = hashDataModel;
		this.tableSpaceNames = tableSpaceNames;
		init();
	}
	/**
	 * Range-only form: hashDataModel stays null and no radio buttons exist, so the range table
	 * gets its own add, drop and max-value buttons instead.
	 */
	public GlobalPartitionFullIndexPanel(EditFullIndexPanel panel,
			RangePartitionDataIndexModel rangeDataModel,
			String[] tableSpaceNames)
	{
		this.editIndexPanel = panel;
		this.setLayout(new BorderLayout());		
		this.rangeDataModel = rangeDataModel;
		this.tableSpaceNames = tableSpaceNames;
		initRange();
	}
	/**
	 * Hash-only form: rangeDataModel stays null, so TableContentsChanged never enables the owner's
	 * buttons for this panel.
	 */
	public GlobalPartitionFullIndexPanel(EditFullIndexPanel panel,
			HashPartitionDataIndexModel hashDataModel,
			String[] tableSpaceNames)
	{
		this.editIndexPanel = panel;
		this.setLayout(new BorderLayout());		
		this.hashDataModel = hashDataModel;
		this.tableSpaceNames = tableSpaceNames;
		initHash();
	}

	/**
	 * Lays out a range table under a titled border with a button row beneath it. The panel keeps
	 * the BorderLayout set by the constructor, whereas initHash and init switch to GridBagLayout.
	 */
	private void initRange()
	{
		JLabel jLabel7 = new JLabel();
		JLabel jLabel8 = new JLabel();

		jLabel7.setFont(font);
		jLabel8.setFont(font);

		rangePartitionDataIndex = new JTable();

		JLabel jLabel9 = new JLabel();
		jLabel9.setFont(font);

		GridBagLayout gridBagLayout4 = new GridBagLayout();
		jPanel2 = new JPanel();
		jScrollPane2 = new JScrollPane();

		panel = new JPanel();
		panel.setLayout(new BorderLayout());

		FlowLayout flowLayout1 = new FlowLayout();
		flowLayout1.setAlignment(FlowLayout.LEFT);
		flowLayout1.setHgap(10);

		DefaultTableCellRenderer textRender = new DefaultTableCellRenderer();
		ComboBoxCellRenderer combRender = new ComboBoxCellRenderer();

		rangePartitionDataIndex.setShowGrid(true);
		rangePartitionDataIndex.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		rangePartitionDataIndex.setAutoResizeMode(rangePartitionDataIndex.AUTO_RESIZE_OFF);
		rangePartitionDataIndex.setFont(font);
		rangePartitionDataIndex.getTableHeader().setFont(font);
		rangePartitionDataIndex.setPreferredScrollableViewportSize(new Dimension(500, 70));
		// Columns are not created from the model, so the loop below must add one TableColumn per
		// model column; each TableColumn takes the model index, width, renderer and editor, in
		// that order.
		rangePartitionDataIndex.setAutoCreateColumnsFromModel(false);
		rangePartitionDataIndex.setBackground(color);
		rangePartitionDataIndex.setModel(rangeDataModel);
		rangePartitionDataIndex.setRowHeight(20);
		CheckCellRenderer checkRend = new CheckCellRenderer();
		CheckCellEditor checkEditor = new CheckCellEditor();
		NumberRenderer numberRend = new NumberRenderer();
		// This one editor instance serves columns 3, 4 and 5.
		NumberEditor clRenderer2 = new NumberEditor(999);
		TableColumn column = null;
		// The eight model columns map to the view in order: name and tablespace as text, column 2
		// as text for the max value, and columns 3 to 5 and 6 to 7 as numbers with different
		// NumberEditor arguments.
		for (int i = 0; i < 8; i++){ //共8列
			column = null;
			if (i == 0) //指定列的表头名字、宽度
			{
				column = new TableColumn(i, 80, textRender, null);//"PARTITION NAME"
				rangePartitionDataIndex.addColumn(column);
			}
			else if (i == 1)//表空间 
			{
				column = new TableColumn(i, 100, textRender, null);//TABLESPACE
				ObjectChooseCellRenderer combRenderer = new ObjectChooseCellRenderer(tableSpaceNames);
				// DefaultCellEditor accepts only a JComboBox, JCheckBox or JTextField, so
				// ObjectChooseCellRenderer is one of these; it is built from tableSpaceNames.
				column.setCellEditor(new DefaultCellEditor(combRenderer));
				rangePartitionDataIndex.addColumn(column);
			}
			else if (i == 2) //"Column Max Value"
			{
				// No editor is set here, so the table falls back to its default editor for the
				// column's class; the MAXVALUE and MAXVALUEEDIT actions also write this column.
				TableColumn firstNameColumn = new TableColumn(i, 100, textRender, null);
				rangePartitionDataIndex.addColumn(firstNameColumn);
			}
			else if (i == 3 || i == 4 || i == 5)
			{
				column = new TableColumn(i, 100, numberRend, null);
				column.setCellEditor(clRenderer2);
				rangePartitionDataIndex.addColumn(column);
			}

			else if (i == 6 || i == 7)
			{
				column = new TableColumn(i, 80, numberRend, null);//NumberRenderer
				column.setCellEditor(new NumberEditor(2));
				rangePartitionDataIndex.addColumn(column);
			}

		}

		// Every change to the model, including rows added or dropped by the buttons below, goes
		// through TableContentsChanged.
		rangeDataModel.addTableModelListener(new TableModelListener(){
			public void tableChanged(TableModelEvent e)
			{
				TableContentsChanged(e);
			}
		});

		FlowLayout layout = new FlowLayout(FlowLayout.LEFT);
		JPanel panelBtn = new JPanel(layout);
		// Icons load from the system class path, and each action command routes its button to one
		// branch of actionPerformed.
		JButton dropPartition = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/dropcolumn.gif")));
		dropPartition.setToolTipText(UniverLanguage.getString("DBA_EDITTABLEPANEL_322"));
		dropPartition.setPreferredSize(new Dimension(22, 24));
		dropPartition.setActionCommand("DROPPARTITION");
		dropPartition.addActionListener(this);

		JButton addPartition = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/Add16.png")));
		addPartition.setToolTipText(UniverLanguage.getString("DBA_EDITTABLEPANEL_335"));
		addPartition.setPreferredSize(new Dimension(22, 24));
		addPartition.setActionCommand("ADDPARTITION");
		addPartition.addActionListener(this);

		JButton editMax = new JButton(new ImageIcon(ClassLoader
				.getSystemResource("images/functioninfo.gif")));
		editMax.setText("");
		editMax.setMaximumSize(new Dimension(95, 22));
		editMax.setMinimumSize(new Dimension(95, 22));
		editMax.setPreferredSize(new Dimension(95, 22));
		editMax.setToolTipText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_151"));
		// This second call overrides the 95 by 22 preferred size above, so the button is sized 22
		// by 24 like its neighbors, while its max and min sizes stay at 95 by 22.
		editMax.setPreferredSize(new Dimension(22, 24));
		editMax.setActionCommand("MAXVALUEEDIT");
		editMax.addActionListener(this);
		
		panelBtn.add(dropPartition);
		panelBtn.add(addPartition);
		panelBtn.add(editMax);

		TitledBorder titledBorder1 = new TitledBorder(UniverLanguage.getString("DBA_CREATETABLEDIALOG_132"));
		//这句代码没有用
		titledBorder1.setTitleFont(font);
		TitledBorder titledBorder2 = new TitledBorder(UniverLanguage.getString("DBA_CREATETABLEDIALOG_125"));//range分区
		titledBorder2.setTitleFont(font);
		TitledBorder titledBorder3 = new TitledBorder(UniverLanguage.getString("DBA_CREATETABLEDIALOG_127"));// hash分区
		titledBorder3.setTitleFont(font);
		jScrollPane2.setBorder(BorderFactory.createLoweredBevelBorder());// table的边框
		jLabel7.setText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_333"));//range分区说明
		jLabel9.setText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_336"));//table说明
		jPanel2.setBorder(titledBorder2);
		jPanel2.setDebugGraphicsOptions(0);
		jPanel2.setLayout(gridBagLayout4);

		this.setBorder(BorderFactory.createEtchedBorder());//面板边框
		// The table's scroll pane sits in grid row 4 and takes all extra space through weights of
		// 1.0; the caption label sits above it in row 0.
		jPanel2.add(jScrollPane2, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0
				, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						0, 10, 10, 10), 0, 0));
		jPanel2.add(jLabel9, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 1, 0), 0, 0));
		jScrollPane2.getViewport().add(rangePartitionDataIndex, null);

		panel.add(jPanel2, BorderLayout.CENTER);

		add(panel, BorderLayout.CENTER);
		add(panelBtn, BorderLayout.SOUTH);

	}
	
	/**
	 * Builds only a hash table, and disables it, so it shows partitions without letting the user
	 * select or edit them. No action buttons are created, and the panel's layout is switched to
	 * GridBagLayout.
	 */
	private void initHash()
	{
		JLabel jLabel7 = new JLabel();		

		jLabel7.setFont(font);
		hashPartitionDataIndex = new JTable();
		hashPartitionDataIndex.setEnabled(false);

		JLabel jLabel9 = new JLabel();
		jLabel9.setFont(font);

		GridBagLayout gridBagLayout5 = new GridBagLayout();

		jPanel4 = new JPanel();
		jScrollPane4 = new JScrollPane();

		panel = new JPanel();
		panel.setLayout(new BorderLayout());

		DefaultTableCellRenderer textRender = new DefaultTableCellRenderer();
		ComboBoxCellRenderer combRender = new ComboBoxCellRenderer();

		CheckCellRenderer checkRend = new CheckCellRenderer();
		CheckCellEditor checkEditor = new CheckCellEditor();
		NumberRenderer numberRend = new NumberRenderer();
		NumberEditor clRenderer2 = new NumberEditor(999);
		TableColumn column = null;

		hashPartitionDataIndex.setShowGrid(true);
		hashPartitionDataIndex.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		hashPartitionDataIndex.setAutoResizeMode(hashPartitionDataIndex.AUTO_RESIZE_OFF);
		hashPartitionDataIndex.setFont(font);
		hashPartitionDataIndex.getTableHeader().setFont(font);
		hashPartitionDataIndex.setPreferredScrollableViewportSize(new Dimension(500, 70));
		hashPartitionDataIndex.setAutoCreateColumnsFromModel(false);
		hashPartitionDataIndex.setBackground(color);
		hashPartitionDataIndex.setModel(hashDataModel);
		hashPartitionDataIndex.getTableHeader().setReorderingAllowed(false);
		hashPartitionDataIndex.setRowHeight(20);

		// Only model columns 0 to 6 are added: index 7 matches no branch, so the hash table shows
		// seven columns while the range table shows eight.
		for (int i = 0; i < 8; i++){ //共8列
			column = null;
			if (i == 0) //指定列的表头名字、宽度
			{
				column = new TableColumn(i, 80, textRender, null);//"PARTITION NAME"
				hashPartitionDataIndex.addColumn(column);
			}
			else if (i == 1)//表空间 
			{
				column = new TableColumn(i, 100, textRender, null);
				ObjectChooseCellRenderer combRenderer = new ObjectChooseCellRenderer(tableSpaceNames);
				column.setCellEditor(new DefaultCellEditor(combRenderer));
				hashPartitionDataIndex.addColumn(column);
			}
			else if (i == 2 || i == 3 || i == 4 || i == 5)
			{
				column = new TableColumn(i, 100, numberRend, null);
				column.setCellEditor(clRenderer2);
				hashPartitionDataIndex.addColumn(column);
			}

			else if (i == 6 )
			{
				column = new TableColumn(i, 80, numberRend, null);//NumberRenderer
				column.setCellEditor(new NumberEditor(2));
				hashPartitionDataIndex.addColumn(column);
			}

		}

		hashDataModel.addTableModelListener(new TableModelListener(){
			public void tableChanged(TableModelEvent e)
			{
				TableContentsChanged(e);
			}
		});

		TitledBorder titledBorder3 = new TitledBorder(UniverLanguage.getString("DBA_CREATETABLEDIALOG_127"));// hash分区
		titledBorder3.setTitleFont(font);
		// Replaces the BorderLayout set by the constructor; the single panel added at the end
		// fills the whole grid cell.
		this.setLayout(gridBagLayout5);
		jScrollPane4.setBorder(BorderFactory.createBevelBorder(1));
		  
		jLabel7.setText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_336"));//table说明
		jLabel9.setText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_336"));//table说明

		jPanel4.setBorder(titledBorder3);
		jPanel4.setDebugGraphicsOptions(0);
		jPanel4.setLayout(new GridBagLayout());

		this.setBorder(BorderFactory.createEtchedBorder());//面板边框
		jPanel4.add(jScrollPane4, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0
				, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						0, 10, 10, 10), 0, 0));
		jPanel4.add(jLabel7, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 1, 0), 0, 0));
		// The hash table goes straight into its viewport here, whereas init does so only when the
		// HASH button is chosen.
		jScrollPane4.getViewport().add(hashPartitionDataIndex, null);

		panel.add(jPanel4, BorderLayout.CENTER);

		add(panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),0, 0));				
	}

	/**
	 * Builds both tables plus a radio-button pair, but places only the range view at first.
	 * jPanel4, which holds the hash table, is prepared here and attached to panel only when HASH
	 * is chosen in actionPerformed.
	 */
	private void init()
	{
		GridLayout gridLayout1 = new GridLayout();
		JScrollPane jScrollPane1 = new JScrollPane();
		JLabel jLabel1 = new JLabel();

		JLabel jLabel8 = new JLabel();

		jLabel1.setFont(font);
		jLabel8.setFont(font);

		rangePartitionDataIndex = new JTable();
		hashPartitionDataIndex = new JTable();

		JLabel jLabel9 = new JLabel();
		jLabel9.setFont(font);

		GridBagLayout gridBagLayout4 = new GridBagLayout();
		jPanel2 = new JPanel();
		jScrollPane2 = new JScrollPane();
		GridBagLayout gridBagLayout5 = new GridBagLayout();
		jScrollPane3 = new JScrollPane();
		jPanel4 = new JPanel();
		jScrollPane4 = new JScrollPane();

		panel = new JPanel();
		panel.setLayout(new BorderLayout());

		JPanel jPanel6 = new JPanel();
		ButtonGroup buttonGroup1 = new ButtonGroup();
		rangePartitionBtn = new JRadioButton();
		hashPartitionBtn = new JRadioButton();

		// Grouping the two radio buttons makes them mutually exclusive, which getSqlClause and the
		// DROPCOLUMN branch rely on to pick exactly one model.
		buttonGroup1.add(rangePartitionBtn);
		buttonGroup1.add(hashPartitionBtn);

		rangePartitionBtn.setFont(font);
		hashPartitionBtn.setFont(font);

		rangePartitionBtn.setText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_125"));
		hashPartitionBtn.setText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_127"));
		FlowLayout flowLayout1 = new FlowLayout();
		flowLayout1.setAlignment(FlowLayout.LEFT);
		flowLayout1.setHgap(10);
		flowLayout1.setVgap(5);
		jPanel6.setLayout(flowLayout1);
		jPanel6.setBorder(BorderFactory.createEtchedBorder());

		JLabel jLabel1x = new JLabel();
		jLabel1x.setText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_128"));
		jPanel6.add(rangePartitionBtn, null);
		jPanel6.add(hashPartitionBtn, null);

		// Range starts selected, to match the range view that is placed in the center below.
		rangePartitionBtn.setSelected(true);
		rangePartitionBtn.setActionCommand("RANGE");
		rangePartitionBtn.addActionListener(this);

		hashPartitionBtn.setSelected(false);
		hashPartitionBtn.setActionCommand("HASH");
		hashPartitionBtn.addActionListener(this);

		DefaultTableCellRenderer textRender = new DefaultTableCellRenderer();
		ComboBoxCellRenderer combRender = new ComboBoxCellRenderer();

		rangePartitionDataIndex.setShowGrid(true);
		rangePartitionDataIndex.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		rangePartitionDataIndex.setAutoResizeMode(rangePartitionDataIndex.AUTO_RESIZE_OFF);
		rangePartitionDataIndex.setFont(font);
		rangePartitionDataIndex.getTableHeader().setFont(font);
		rangePartitionDataIndex.setPreferredScrollableViewportSize(new Dimension(500, 70));
		rangePartitionDataIndex.setAutoCreateColumnsFromModel(false);
		rangePartitionDataIndex.setBackground(color);
		rangePartitionDataIndex.setModel(rangeDataModel);
		rangePartitionDataIndex.getTableHeader().setReorderingAllowed(false);
		rangePartitionDataIndex.setRowHeight(20);
		CheckCellRenderer checkRend = new CheckCellRenderer();
		CheckCellEditor checkEditor = new CheckCellEditor();
		NumberRenderer numberRend = new NumberRenderer();
		// Within this method the same editor instance is also used by columns 2 to 5 of the hash
		// table.
		NumberEditor clRenderer2 = new NumberEditor(999);
		TableColumn column = null;
		for (int i = 0; i < 8; i++){ //共8列
			column = null;
			if (i == 0) //指定列的表头名字、宽度
			{
				column = new TableColumn(i, 80, textRender, null);//"PARTITION NAME"
				rangePartitionDataIndex.addColumn(column);
			}
			else if (i == 1)//表空间 
			{
				column = new TableColumn(i, 100, textRender, null);//TABLESPACE
				ObjectChooseCellRenderer combRenderer = new ObjectChooseCellRenderer(tableSpaceNames);
				column.setCellEditor(new DefaultCellEditor(combRenderer));
				rangePartitionDataIndex.addColumn(column);
			}
			else if (i == 2) //"Column Max Value"
			{
				TableColumn firstNameColumn = new TableColumn(i, 100, textRender, null);
				rangePartitionDataIndex.addColumn(firstNameColumn);
			}
			else if (i == 3 || i == 4 || i == 5)
			{
				column = new TableColumn(i, 100, numberRend, null);
				column.setCellEditor(clRenderer2);
				rangePartitionDataIndex.addColumn(column);
			}

			else if (i == 6 || i == 7)
			{
				column = new TableColumn(i, 80, numberRend, null);//NumberRenderer
				column.setCellEditor(new NumberEditor(2));
				rangePartitionDataIndex.addColumn(column);
			}

		}

		rangeDataModel.addTableModelListener(new TableModelListener(){
			public void tableChanged(TableModelEvent e)
			{
				TableContentsChanged(e);
			}
		});

		// hash
		hashPartitionDataIndex.setShowGrid(true);
		hashPartitionDataIndex.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		hashPartitionDataIndex.setAutoResizeMode(hashPartitionDataIndex.AUTO_RESIZE_OFF);
		hashPartitionDataIndex.setFont(font);
		hashPartitionDataIndex.getTableHeader().setFont(font);
		hashPartitionDataIndex.setPreferredScrollableViewportSize(new Dimension(500, 70));
		hashPartitionDataIndex.setAutoCreateColumnsFromModel(false);
		hashPartitionDataIndex.setBackground(color);
		hashPartitionDataIndex.setModel(hashDataModel);
		hashPartitionDataIndex.getTableHeader().setReorderingAllowed(false);
		hashPartitionDataIndex.setRowHeight(20);
		// As in initHash, index 7 adds no column, leaving seven hash columns.
		for (int i = 0; i < 8; i++){ //共8列
			column = null;
			if (i == 0) //指定列的表头名字、宽度
			{
				column = new TableColumn(i, 80, textRender, null);//"PARTITION NAME"
				hashPartitionDataIndex.addColumn(column);
			}
			else if (i == 1)//表空间 
			{
				column = new TableColumn(i, 100, textRender, null);
				ObjectChooseCellRenderer combRenderer = new ObjectChooseCellRenderer(tableSpaceNames);
				column.setCellEditor(new DefaultCellEditor(combRenderer));
				hashPartitionDataIndex.addColumn(column);
			}
			else if (i == 2 || i == 3 || i == 4 || i == 5)
			{
				column = new TableColumn(i, 100, numberRend, null);
				column.setCellEditor(clRenderer2);
				hashPartitionDataIndex.addColumn(column);
			}

			else if (i == 6)
			{
				column = new TableColumn(i, 80, numberRend, null);//NumberRenderer
				column.setCellEditor(new NumberEditor(2));
				hashPartitionDataIndex.addColumn(column);
			}

		}

		// Hash edits also reach TableContentsChanged, but that method checks only the range
		// model's edit flag.
		hashDataModel.addTableModelListener(new TableModelListener(){
			public void tableChanged(TableModelEvent e)
			{
				TableContentsChanged(e);
			}
		});

		TitledBorder titledBorder1 = new TitledBorder(UniverLanguage.getString("DBA_CREATETABLEDIALOG_132"));
		titledBorder1.setTitleFont(font);
		TitledBorder titledBorder2 = new TitledBorder(UniverLanguage.getString("DBA_CREATETABLEDIALOG_125"));//range分区
		titledBorder2.setTitleFont(font);
		TitledBorder titledBorder3 = new TitledBorder(UniverLanguage.getString("DBA_CREATETABLEDIALOG_127"));// hash分区
		titledBorder3.setTitleFont(font);
		this.setLayout(gridBagLayout5);
		jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());// table的边框
		jScrollPane2.setBorder(BorderFactory.createLoweredBevelBorder());// table的边框
		jScrollPane3.setBorder(BorderFactory.createLineBorder(Color.black));
		jScrollPane4.setBorder(BorderFactory.createBevelBorder(1));
		jLabel1.setText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_333"));//range分区说明
		jLabel9.setText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_334"));//table说明

		jLabel8.setText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_334"));//table说明

		// This titled border replaces the etched border set on jPanel6 earlier.
		jPanel6.setBorder(titledBorder1);
		jPanel2.setBorder(titledBorder2);
		jPanel2.setDebugGraphicsOptions(0);
		jPanel2.setLayout(gridBagLayout4);

		jPanel4.setBorder(titledBorder3);
		jPanel4.setDebugGraphicsOptions(0);
		jPanel4.setLayout(new GridBagLayout());

		jPanel5 = new JPanel();
		// FlowLayout(0) is FlowLayout.LEFT, so the buttons line up at the left edge.
		jPanel5.setLayout(new FlowLayout(0));
		dropColumn = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/dropcolumn.gif")));
		dropColumn.setText("");
		dropColumn.setMaximumSize(new Dimension(95, 22));
		dropColumn.setMinimumSize(new Dimension(95, 22));
		dropColumn.setPreferredSize(new Dimension(95, 22));
		dropColumn.setToolTipText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_150"));
		dropColumn.setPreferredSize(new Dimension(22, 24));
		dropColumn.setActionCommand("DROPCOLUMN");
		dropColumn.addActionListener(this);
		jPanel5.add(dropColumn, null);

		maxColumn = new JButton(new ImageIcon(ClassLoader
				.getSystemResource("images/functioninfo.gif")));
		maxColumn.setText("");
		maxColumn.setMaximumSize(new Dimension(95, 22));
		maxColumn.setMinimumSize(new Dimension(95, 22));
		maxColumn.setPreferredSize(new Dimension(95, 22));
		maxColumn.setToolTipText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_151"));
		maxColumn.setPreferredSize(new Dimension(22, 24));
		// maxColumn is removed from jPanel5 when HASH is chosen and re-added on RANGE, so the
		// max-value action is offered only alongside the range table.
		maxColumn.setActionCommand("MAXVALUE");
		maxColumn.addActionListener(this);
		jPanel5.add(maxColumn, null);

		this.setBorder(BorderFactory.createEtchedBorder());//面板边框
		jPanel2.add(jScrollPane2, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0
				, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						0, 10, 10, 10), 0, 0));
		jPanel2.add(jLabel9, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 1, 0), 0, 0));
		jPanel4.add(jScrollPane4, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0
				, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						0, 10, 10, 10), 0, 0));
		jPanel4.add(jLabel8, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 1, 0), 0, 0));
		jScrollPane2.getViewport().add(rangePartitionDataIndex, null);

		// panel stacks the radio buttons on top, the range view in the center and the button row
		// below; actionPerformed swaps the center.
		panel.add(jPanel6, BorderLayout.NORTH);
		panel.add(jPanel2, BorderLayout.CENTER);
		panel.add(jPanel5, BorderLayout.SOUTH);
		add(panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
				, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						0, 0, 0, 0), 0, 0));
	}

	/**
	 * Builds a GLOBAL PARTITION BY RANGE or HASH clause from the model of the selected radio
	 * button, keyed on the first index column. The model's last row is never emitted, and at least
	 * two rows are needed, otherwise an empty string is returned. For example, three range rows
	 * give the clauses of rows 0 and 1, joined by one comma, inside the parentheses. The radio
	 * buttons exist only after init, so this method needs a panel built with both models.
	 */
	protected String getSqlClause()
	{
		StringBuffer sb = new StringBuffer("");
		
		String strColumnName = "";
		// Only the first index column becomes the partition key; with no index columns, nothing is
		// placed between the parentheses.
		if (editIndexPanel.indexColumnNameList.size() > 0){
			strColumnName = UniverStringUtil.toDBString(editIndexPanel.indexColumnNameList.get(0).toString());
		}

		if (rangePartitionBtn.isSelected()){
		    if(rangeDataModel.getRowCount() >= 2)
		    {
				sb.append(" GLOBAL PARTITION BY RANGE(" + strColumnName + ") (");
				// The loop stops one short of the row count, and a comma follows each emitted row
				// except the last emitted one, at index rowCount minus 2.
				for (int i = 0; i < rangeDataModel.getRowCount() - 1; i++){
					sb.append(rangeDataModel.getSQLClause(i));
					if (i < rangeDataModel.getRowCount() - 2){
						sb.append(",");
					}
				}
				sb.append(")");
		    }
		}
		else if (hashPartitionBtn.isSelected()){
		    if(hashDataModel.getRowCount() >= 2)
		    {
				sb.append(" GLOBAL PARTITION BY HASH(" + strColumnName + ") (");
				for (int j = 0; j < hashDataModel.getRowCount() - 1; j++){
					sb.append(hashDataModel.getSQLClause(j));
					if (j < hashDataModel.getRowCount() - 2){
						sb.append(",");
					}
				}
				sb.append(")");
		    }
		}

		return	sb.toString();
	}
	
	/**
	 * Builds the same RANGE clause for editing an index, ignoring the radio buttons and the hash
	 * model. Unlike getSqlClause it emits every row, so a single row is enough. For example, two
	 * rows give row 0, a comma, then row 1. It reads only rangeDataModel, which must therefore be
	 * set.
	 */
	protected String getEditSqlClause()
	{
		StringBuffer sb = new StringBuffer("");

		String strColumnName = "";
		if (editIndexPanel.indexColumnNameList.size() > 0){
			strColumnName = UniverStringUtil.toDBString(editIndexPanel.indexColumnNameList.get(0).toString());
		}

		// INDEX的修改仅支持RANGE部分
		if(rangeDataModel.getRowCount() >= 1)
		{
			sb.append(" GLOBAL PARTITION BY RANGE(" + strColumnName + ") (");
			for (int i = 0; i < rangeDataModel.getRowCount(); i++){
				sb.append(rangeDataModel.getSQLClause(i));
				if (i < rangeDataModel.getRowCount() - 1){
					sb.append(",");
				}
			}
			sb.append(")");
		}

		return	sb.toString();
	}	

	/**
	 * Enables the owner's ok and native buttons once the range model's isEdited flag is set,
	 * whichever model fired the event. With no range model, as in the hash-only panel, it does
	 * nothing, and it never disables the buttons again.
	 */
	private void TableContentsChanged(TableModelEvent e)
	{
	    if(rangeDataModel != null && rangeDataModel.isEdited)
	    	{
	    	editIndexPanel.okButton.setEnabled(true);
	    	editIndexPanel.nativeButton.setEnabled(true);
	    	}
	}

	/**
	 * Dispatches on the action command strings set on the buttons: RANGE, HASH, DROPCOLUMN and
	 * MAXVALUE come from controls built by init, and the others from initRange.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals("RANGE")){
			// The hash view is removed first so that panel holds only one view in its center;
			// repaint and validate then redraw the panel and lay it out again.
			panel.remove(jPanel4);
			jPanel5.add(maxColumn);
			jScrollPane2.getViewport().add(rangePartitionDataIndex, null);
			panel.add(jPanel2, BorderLayout.CENTER);
			this.repaint();
			this.validate();
		}
		else if (e.getActionCommand().equals("HASH")){
			panel.remove(jPanel2);
			jPanel5.remove(maxColumn);
			// The hash table is put into its viewport here, because init left that viewport empty.
			jScrollPane4.getViewport().add(hashPartitionDataIndex, null);
			panel.add(jPanel4, BorderLayout.CENTER);
			this.repaint();
			this.validate();
		}
		else if (e.getActionCommand().equals("DROPCOLUMN")){
			int selRow = -1;
			// Only the model of the selected radio button is touched. Nothing is dropped when no
			// row is selected, or when the row's first column equals the empty string.
			if (rangePartitionBtn.isSelected()){
				selRow = rangePartitionDataIndex.getSelectedRow();

				if (selRow == -1){
					return;
				}

				if (rangeDataModel.getValueAt(selRow, 0).equals("")){
					return;
				}
				rangeDataModel.dropPartitionByIndex(selRow);
			}
			else if (hashPartitionBtn.isSelected()){
				selRow = hashPartitionDataIndex.getSelectedRow();

				if (selRow == -1){
					return;
				}

				if (hashDataModel.getValueAt(selRow, 0).equals("")){
					return;
				}

				hashDataModel.dropPartitionByIndex(selRow);
			}
		}
		else if (e.getActionCommand().equals("MAXVALUE")){
			// Writes MAXVALUE only when the selected cell is in column 2 of the second-to-last
			// row, which is the last row that getSqlClause emits; for a four-row table that is row
			// 2. Any other selection does nothing.
			int x = rangePartitionDataIndex.getSelectedRow();

			// 光标在最大value列
			if (rangePartitionDataIndex.getSelectedColumn() == 2){
				// 光标在倒数第二行
				if (x == rangePartitionDataIndex.getRowCount() - 2){
					rangePartitionDataIndex.setValueAt("MAXVALUE", rangePartitionDataIndex.getRowCount() - 2, 2);
					// Fires an update for just that row, which reaches TableContentsChanged
					// through the model listener.
					rangeDataModel.fireTableRowsUpdated(rangePartitionDataIndex.getRowCount() - 2,
							rangePartitionDataIndex.getRowCount() - 2);
				}
			}
		}
		else if (e.getActionCommand().equals("DROPPARTITION")){
			// Range-only drop: unlike DROPCOLUMN it does not check the row's name, but it refuses
			// when the model has a single row, so this button never removes the last row.
			int selRow = -1;
			selRow = rangePartitionDataIndex.getSelectedRow();

			if (selRow == -1){
				return;
			}

			if(rangeDataModel.getRowCount() == 1)
			{
				return;
			}
			rangeDataModel.dropPartitionByIndex(selRow);
		}
		else if (e.getActionCommand().equals("ADDPARTITION")){
			// Appends a row to the range model; the model decides what the new row initially
			// contains.
			rangeDataModel.addRow();
		}
		else if (e.getActionCommand().equals("MAXVALUEEDIT"))
		{
			// Works like MAXVALUE but targets the last row, which getEditSqlClause emits; with
			// three rows that is row 2.
			int x = rangePartitionDataIndex.getSelectedRow();

			// 光标在最大value列
			if (rangePartitionDataIndex.getSelectedColumn() == 2)
			{
				// 光标在最后一行
				if (x == rangePartitionDataIndex.getRowCount() - 1)
				{
					rangePartitionDataIndex.setValueAt("MAXVALUE", rangePartitionDataIndex.getRowCount() - 1, 2);
					rangeDataModel.fireTableRowsUpdated(rangePartitionDataIndex.getRowCount() - 1,
							rangePartitionDataIndex.getRowCount() - 1);
				}

			}
		}
	}
	
	class MouseHandler extends MouseAdapter
	{
		@Override
		public void mouseClicked(MouseEvent e)
		{
			e.getPoint();
		}
	}

}
