/*
 * Builds a Swing panel for editing the global partitioning of an index and turns its table rows
 * into SQL text. The constructor used decides the layout. Both models give a radio choice between
 * a range table and a hash table. A range model alone gives an editable range table with drop, add
 * and MAXVALUE buttons, and a hash model alone gives a disabled hash table. Columns are added by
 * hand against fixed model indexes, and model change events reach the owning EditIndexPanel, whose
 * OK and native buttons are enabled once the range model reports edits. The owner later calls
 * getSqlClause or getEditSqlClause, which join the owner's index column names with per-row clauses
 * taken from the models.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Acts as its own ActionListener, so every button and radio button built here is told apart in
 * actionPerformed only by its action command string.
 */
class GlobalPartitionIndexPanel extends JPanel implements ActionListener {
	/**
	 * Static and shared by all instances: the system info singleton supplies the glossary, font
	 * and background color applied to every table, label and border below.
	 */
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();

	private static UniverLanguage glossary = systemInfo.getUL();

	private static Font font = systemInfo.getFont();

	private static Color color = systemInfo.getColor();

	/**
	 * Choices handed to the ObjectChooseCellRenderer that serves as the editor of column 1 in each
	 * table built here.
	 */
	private String[] tableSpaceNames;

	/**
	 * Owning panel: its indexColumnNameList and indexData feed the SQL builders, and its okButton
	 * and nativeButton are enabled by TableContentsChanged.
	 */
	private EditIndexPanel editIndexPanel;

	/**
	 * Each table is created only by an init method that covers its kind; in the range-only or
	 * hash-only mode the other table stays null.
	 */
	public JTable rangePartitionDataIndex,hashPartitionDataIndex;

	/**
	 * Each model also sources change events: a listener added in the init methods forwards every
	 * tableChanged to TableContentsChanged.
	 */
	public RangePartitionDataIndexModel rangeDataModel;
	public HashPartitionDataIndexModel hashDataModel;

	/**
	 * Created only by init(), that is, only with the two-model constructor; getSqlClause and
	 * actionPerformed read which of the two is selected.
	 */
	protected JRadioButton rangePartitionBtn, hashPartitionBtn;

	/**
	 * Both buttons are created only by init(); maxColumn is removed from jPanel5 in hash mode and
	 * added back in range mode.
	 */
	private JButton dropColumn, maxColumn;
	/**
	 * panel holds the visible content; in the two-model mode actionPerformed swaps jPanel2 (range)
	 * and jPanel4 (hash) into its center.
	 */
	private JPanel jPanel2, jPanel4, jPanel5, panel;
	private JPanel basePanel;
	private JScrollPane jScrollPane2, jScrollPane3, jScrollPane4;

	/**
	 * Two-model mode: init() builds both tables and the radio buttons, starting with the range
	 * table shown.
	 */
	public GlobalPartitionIndexPanel(EditIndexPanel editIndexPanel,
			RangePartitionDataIndexModel dataModel,HashPartitionDataIndexModel dataModel2, String[] tableSpaceNames) {
		this.editIndexPanel = editIndexPanel;
		this.setLayout(new BorderLayout());
		
		rangeDataModel = dataModel;
		hashDataModel = dataModel2;
		this.tableSpaceNames = tableSpaceNames;

		this.init();
	}
	
	/**
	 * Range-only mode: hashDataModel, the hash table and the radio buttons are never set on this
	 * path.
	 */
	public GlobalPartitionIndexPanel(EditIndexPanel editIndexPanel,
			RangePartitionDataIndexModel dataModel, String[] tableSpaceNames) {
		this.editIndexPanel = editIndexPanel;
		this.setLayout(new BorderLayout());
		
		rangeDataModel = dataModel;
		this.tableSpaceNames = tableSpaceNames;

		this.initRange();
	}
	
	/**
	 * Hash-only mode: rangeDataModel stays null, which TableContentsChanged checks before use.
	 */
	public GlobalPartitionIndexPanel(EditIndexPanel editIndexPanel,
			HashPartitionDataIndexModel hashDataModel, String[] tableSpaceNames) {
		this.editIndexPanel = editIndexPanel;
		this.setLayout(new BorderLayout());
		
		this.hashDataModel = hashDataModel;
		this.tableSpaceNames = tableSpaceNames;

		this.initHash();
	}
	
	/**
	 * Lays out the range-only mode: a titled panel holding the range table in the center of the
	 * BorderLayout and a row of drop, add and MAXVALUE buttons to the south.
	 */
	private void initRange() {
		JLabel jLabel5 = new JLabel();
		JLabel jLabel3 = new JLabel();
		jLabel5.setFont(font);
		jLabel3.setFont(font);
		rangePartitionDataIndex = new JTable();
		JLabel rangeLable = new JLabel();
		rangeLable.setFont(font);
		GridBagLayout panelLayout = new GridBagLayout();

		jPanel2 = new JPanel();
		jScrollPane2 = new JScrollPane();

		panel = new JPanel();
		panel.setLayout(new BorderLayout());

		FlowLayout flowLayout1 = new FlowLayout();
		flowLayout1.setAlignment(FlowLayout.LEFT);
		flowLayout1.setHgap(10);

		DefaultTableCellRenderer defaultTableCellRenderer = new DefaultTableCellRenderer();
		ComboBoxCellRenderer comboBoxRenderer = new ComboBoxCellRenderer();

		rangePartitionDataIndex.setShowGrid(true);
		// Mode 0 is ListSelectionModel.SINGLE_SELECTION, so getSelectedRow in actionPerformed
		// names the one row the buttons act on.
		rangePartitionDataIndex.setSelectionMode(0);
		// Auto-resize is off so the fixed column widths of 80 and 100 set below hold and the
		// scroll pane scrolls sideways instead.
		rangePartitionDataIndex.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		rangePartitionDataIndex.setFont(font);
		rangePartitionDataIndex.getTableHeader().setFont(font);		
		rangePartitionDataIndex.setPreferredScrollableViewportSize(new Dimension(
				500, 70));
		// Turned off before setModel so the table does not build its own columns from the model;
		// the loop below adds each TableColumn with its model index, width and renderer instead.
		rangePartitionDataIndex.setAutoCreateColumnsFromModel(false);
		rangePartitionDataIndex.setBackground(color);
		rangePartitionDataIndex.setModel(rangeDataModel);
		rangePartitionDataIndex.setRowHeight(20);
		CheckCellRenderer checkCellRenderer = new CheckCellRenderer();
		CheckCellEditor checkCellEditor = new CheckCellEditor();
		NumberRenderer numberRenderer = new NumberRenderer();
		NumberEditor numberEditor = new NumberEditor(999);
		// Eight range columns: 0 and 2 use the default renderer with no editor set here, 1 edits
		// through a chooser over tableSpaceNames, 3 to 5 share one NumberEditor built with 999,
		// and 6 and 7 each get a NumberEditor built with 2.
		for (int i = 0; i < 8; i++) {
			TableColumn aColumn = null;
			if (i == 0) {
				aColumn = new TableColumn(i, 80, defaultTableCellRenderer, null);
				rangePartitionDataIndex.addColumn(aColumn);
			} else if (i == 1) {
				aColumn = new TableColumn(i, 100, defaultTableCellRenderer,
						null);
				ObjectChooseCellRenderer objectChooseCellRenderer = new ObjectChooseCellRenderer(
						tableSpaceNames);
				aColumn
						.setCellEditor(new DefaultCellEditor(
								objectChooseCellRenderer));
				rangePartitionDataIndex.addColumn(aColumn);
			} else if (i == 2) {
				aColumn = new TableColumn(i, 100, defaultTableCellRenderer,
						null);
				rangePartitionDataIndex.addColumn(aColumn);
			} else if (i == 3 || i == 4 || i == 5) {
				aColumn = new TableColumn(i, 100, numberRenderer, null);
				aColumn.setCellEditor(numberEditor);
				rangePartitionDataIndex.addColumn(aColumn);
			} else if (i == 6 || i == 7) {
				aColumn = new TableColumn(i, 80, numberRenderer, null);
				aColumn.setCellEditor(new NumberEditor(2));
				rangePartitionDataIndex.addColumn(aColumn);
			}

		}
		// Every change to the range model, including rows added or dropped by the buttons, goes
		// through TableContentsChanged.
		rangeDataModel.addTableModelListener(new TableModelListener(){
			public void tableChanged(TableModelEvent e) {
				TableContentsChanged(e);
			}			
		});
			

		FlowLayout flowLayout2 = new FlowLayout(FlowLayout.LEFT);
		// This local panel shadows the jPanel4 field, so in range-only mode the field is left
		// unset and actionPerformed never touches it.
		JPanel jPanel4 = new JPanel(flowLayout2);
		// Icons are loaded from the system class path; the commands DROPPARTITION, ADDPARTITION
		// and MAXVALUEEDIT are the branches of actionPerformed used in range-only mode.
		JButton dropButton = new JButton(new ImageIcon(ClassLoader
				.getSystemResource("images/dropcolumn.gif")));
		dropButton.setToolTipText(UniverLanguage
				.getString("DBA_EDITTABLEPANEL_322"));
		dropButton.setPreferredSize(new Dimension(22, 24));
		dropButton.setActionCommand("DROPPARTITION");
		dropButton.addActionListener(this);

		JButton addButton = new JButton(new ImageIcon(ClassLoader
				.getSystemResource("images/Add16.png")));
		addButton.setToolTipText(UniverLanguage
				.getString("DBA_EDITTABLEPANEL_335"));
		addButton.setPreferredSize(new Dimension(22, 24));
		addButton.setActionCommand("ADDPARTITION");
		addButton.addActionListener(this);

		JButton maxButton = new JButton(new ImageIcon(ClassLoader
				.getSystemResource("images/functioninfo.gif")));
		maxButton.setText("");
		maxButton.setMaximumSize(new Dimension(95, 22));
		maxButton.setMinimumSize(new Dimension(95, 22));
		maxButton.setPreferredSize(new Dimension(95, 22));
		maxButton.setToolTipText(UniverLanguage
				.getString("DBA_CREATETABLEDIALOG_151"));
		// This later call replaces the 95x22 preferred size set just above, so the button is laid
		// out at 22x24 like the other two.
		maxButton.setPreferredSize(new Dimension(22, 24));
		maxButton.setActionCommand("MAXVALUEEDIT");
		maxButton.addActionListener(this);
		jPanel4.add(dropButton);
		jPanel4.add(addButton);
		jPanel4.add(maxButton);

		TitledBorder titledBorder1 = new TitledBorder(glossary
				.getString("DBA_CREATETABLEDIALOG_132"));
		titledBorder1.setTitleFont(font);
		TitledBorder titledBorder2 = new TitledBorder(glossary
				.getString("DBA_CREATETABLEDIALOG_125"));
		titledBorder2.setTitleFont(font);
		TitledBorder titledBorder3 = new TitledBorder(glossary
				.getString("DBA_CREATETABLEDIALOG_127"));

		titledBorder3.setTitleFont(font);
		jScrollPane2.setBorder(BorderFactory.createLoweredBevelBorder());

		jLabel5.setText(glossary.getString("DBA_CREATETABLEDIALOG_333"));

		rangeLable.setText(glossary.getString("DBA_CREATETABLEDIALOG_336"));

		jPanel2.setBorder(titledBorder2);
		jPanel2.setDebugGraphicsOptions(0);
		jPanel2.setLayout(panelLayout);

		this.setBorder(BorderFactory.createEtchedBorder());
		// The scroll pane sits at gridy 4 with both weights 1.0 and BOTH fill, so it takes all
		// spare space, while the label at gridy 0 keeps its natural size above it.
		jPanel2.add(jScrollPane2, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 10, 10, 10), 0, 0));

		jPanel2.add(rangeLable, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 1, 0), 0, 0));

		// Placing the table in the viewport makes the scroll pane show the header and rows of the
		// range model.
		jScrollPane2.getViewport().add(rangePartitionDataIndex, null);
		
		panel.add(jPanel2, BorderLayout.CENTER);

		this.add(panel, BorderLayout.CENTER);
		
		// The button row sits below the content, outside the titled panel.
		this.add(jPanel4, BorderLayout.SOUTH);		
	}
	
	/**
	 * Lays out the hash-only mode: a titled panel holding a disabled hash table, placed in a
	 * GridBagLayout cell that fills the whole panel.
	 */
	private void initHash() {
		JLabel jLabel5 = new JLabel();
		jLabel5.setFont(font);
		hashPartitionDataIndex  = new JTable();
		// Disabling the table blocks cell editing and selection, so this mode only displays the
		// hash model.
		hashPartitionDataIndex.setEnabled(false);
		JLabel hashLabel = new JLabel();
		hashLabel.setFont(font);
		GridBagLayout panelLayout = new GridBagLayout();
		GridBagLayout panelLayout2 = new GridBagLayout();
		jPanel4 = new JPanel();
		jScrollPane4 = new JScrollPane();
		
		panel = new JPanel();
		panel.setLayout(new BorderLayout());

		DefaultTableCellRenderer defaultTableCellRenderer = new DefaultTableCellRenderer();
		ComboBoxCellRenderer comboBoxRenderer = new ComboBoxCellRenderer();
		CheckCellRenderer checkCellRenderer = new CheckCellRenderer();
		CheckCellEditor checkCellEditor = new CheckCellEditor();
		NumberRenderer numberRenderer = new NumberRenderer();
		NumberEditor numberEditor = new NumberEditor(999);

		hashPartitionDataIndex.setShowGrid(true);
		hashPartitionDataIndex.setSelectionMode(0);
		hashPartitionDataIndex.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		hashPartitionDataIndex.setFont(font);
		hashPartitionDataIndex.getTableHeader().setFont(font);			
		hashPartitionDataIndex.setPreferredScrollableViewportSize(new Dimension(
				500, 70));
		hashPartitionDataIndex.setAutoCreateColumnsFromModel(false);
		hashPartitionDataIndex.setBackground(color);
		hashPartitionDataIndex.setModel(hashDataModel);
		hashPartitionDataIndex.getTableHeader().setReorderingAllowed(false);
		hashPartitionDataIndex.setRowHeight(20);

		// The loop runs eight times, but no branch handles index 7, so the hash table gets seven
		// columns: 0 plain, 1 the tablespace chooser, 2 to 5 sharing the 999 NumberEditor, and 6
		// with a NumberEditor built with 2.
		for (int i = 0; i < 8; i++) {
			TableColumn aColumn = null;
			if (i == 0) {
				aColumn = new TableColumn(i, 80, defaultTableCellRenderer, null);
				hashPartitionDataIndex.addColumn(aColumn);
			} else if (i == 1) {
				aColumn = new TableColumn(i, 100, defaultTableCellRenderer,
						null);
				ObjectChooseCellRenderer objectChooseCellRenderer = new ObjectChooseCellRenderer(
						tableSpaceNames);
				aColumn
						.setCellEditor(new DefaultCellEditor(
								objectChooseCellRenderer));
				hashPartitionDataIndex.addColumn(aColumn);
			} else if (i == 2 || i == 3 || i == 4 || i == 5) {
				aColumn = new TableColumn(i, 100, numberRenderer, null);
				aColumn.setCellEditor(numberEditor);
				hashPartitionDataIndex.addColumn(aColumn);
			} else if (i == 6) {
				aColumn = new TableColumn(i, 80, numberRenderer, null);
				aColumn.setCellEditor(new NumberEditor(2));
				hashPartitionDataIndex.addColumn(aColumn);
			}

		}
		// Listener added for symmetry with the range path; in this mode rangeDataModel is null, so
		// TableContentsChanged enables nothing.
		hashDataModel.addTableModelListener(new TableModelListener(){
			public void tableChanged(TableModelEvent e) {
				TableContentsChanged(e);
			}			
		});
		TitledBorder titledBorder3 = new TitledBorder(glossary
				.getString("DBA_CREATETABLEDIALOG_127"));
		titledBorder3.setTitleFont(font);

		// Replaces the BorderLayout set by the constructor, so the content below is added with
		// GridBagConstraints rather than a border position.
		this.setLayout(panelLayout2);
		jScrollPane4.setBorder(BorderFactory.createBevelBorder(1));

		jLabel5.setText(glossary.getString("DBA_CREATETABLEDIALOG_336"));
		hashLabel.setText(glossary.getString("DBA_CREATETABLEDIALOG_336"));

		jPanel4.setBorder(titledBorder3);
		jPanel4.setDebugGraphicsOptions(0);
		jPanel4.setLayout(new GridBagLayout());

		this.setBorder(BorderFactory.createEtchedBorder());
		jPanel4.add(jScrollPane4, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 10, 10, 10), 0, 0));

		jPanel4.add(jLabel5, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 1, 0), 0, 0));

		jScrollPane4.getViewport().add(hashPartitionDataIndex, null);
		panel.add(jPanel4, BorderLayout.CENTER);
		// A single cell at 0,0 with weights 1.0 and BOTH fill makes panel fill the whole
		// component.
		this.add(panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
	}
	
	/**
	 * Lays out the two-model mode: radio buttons on top, the range table in the center with a drop
	 * and MAXVALUE button row below, and a prepared hash panel that actionPerformed swaps in when
	 * HASH is chosen.
	 */
	private void init() {
		GridLayout gridLayout1 = new GridLayout();
		JScrollPane jScrollPane1 = new JScrollPane();
		JLabel jLabel5 = new JLabel();
		JLabel jLabel3 = new JLabel();
		jLabel5.setFont(font);
		jLabel3.setFont(font);
		rangePartitionDataIndex = new JTable();
		hashPartitionDataIndex  = new JTable();
		JLabel rangeLable = new JLabel();
		rangeLable.setFont(font);
		GridBagLayout panelLayout = new GridBagLayout();

		jPanel2 = new JPanel();
		jScrollPane2 = new JScrollPane();
		GridBagLayout panelLayout2 = new GridBagLayout();
		jScrollPane3 = new JScrollPane();
		jPanel4 = new JPanel();
		jScrollPane4 = new JScrollPane();
		
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		JPanel jPanel1 = new JPanel();
		// The group makes the two radio buttons exclusive, so at most one of the range and hash
		// branches in getSqlClause and actionPerformed applies.
		ButtonGroup buttonGroup = new ButtonGroup();
		rangePartitionBtn = new JRadioButton();
		hashPartitionBtn = new JRadioButton();
		buttonGroup.add(rangePartitionBtn);
		buttonGroup.add(hashPartitionBtn);
		rangePartitionBtn.setFont(font);
		hashPartitionBtn.setFont(font);

		rangePartitionBtn.setText(glossary
				.getString("DBA_CREATETABLEDIALOG_125"));
		hashPartitionBtn
				.setText(glossary.getString("DBA_CREATETABLEDIALOG_127"));

		FlowLayout flowLayout1 = new FlowLayout();
		flowLayout1.setAlignment(FlowLayout.LEFT);
		flowLayout1.setHgap(10);
		flowLayout1.setVgap(5);
		jPanel1.setLayout(flowLayout1);
		jPanel1.setBorder(BorderFactory.createEtchedBorder());

		JLabel jLabel4 = new JLabel();
		jLabel4.setText(glossary.getString("DBA_CREATETABLEDIALOG_128"));
		jPanel1.add(rangePartitionBtn, null);
		jPanel1.add(hashPartitionBtn, null);
		// Range starts selected to match the range panel placed in the center below.
		rangePartitionBtn.setSelected(true);
		rangePartitionBtn.setActionCommand("RANGE");
		rangePartitionBtn.addActionListener(this);
		hashPartitionBtn.setSelected(false);
		hashPartitionBtn.setActionCommand("HASH");
		hashPartitionBtn.addActionListener(this);

		DefaultTableCellRenderer defaultTableCellRenderer = new DefaultTableCellRenderer();
		ComboBoxCellRenderer comboBoxRenderer = new ComboBoxCellRenderer();

		rangePartitionDataIndex.setShowGrid(true);
		rangePartitionDataIndex.setSelectionMode(0);
		rangePartitionDataIndex.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		rangePartitionDataIndex.setFont(font);
		rangePartitionDataIndex.getTableHeader().setFont(font);			
		rangePartitionDataIndex.setPreferredScrollableViewportSize(new Dimension(
				500, 70));
		rangePartitionDataIndex.setAutoCreateColumnsFromModel(false);
		rangePartitionDataIndex.setBackground(color);
		rangePartitionDataIndex.setModel(rangeDataModel);
		rangePartitionDataIndex.getTableHeader().setReorderingAllowed(false);
		rangePartitionDataIndex.setRowHeight(20);
		CheckCellRenderer checkCellRenderer = new CheckCellRenderer();
		CheckCellEditor checkCellEditor = new CheckCellEditor();
		NumberRenderer numberRenderer = new NumberRenderer();
		NumberEditor numberEditor = new NumberEditor(999);

		// Same eight-column layout as in initRange: plain columns 0 and 2, chooser column 1, 999
		// editors on 3 to 5 and editors built with 2 on 6 and 7.
		for (int i = 0; i < 8; i++) {
			TableColumn aColumn = null;
			if (i == 0) {
				aColumn = new TableColumn(i, 80, defaultTableCellRenderer, null);
				rangePartitionDataIndex.addColumn(aColumn);
			} else if (i == 1) {
				aColumn = new TableColumn(i, 100, defaultTableCellRenderer,
						null);
				ObjectChooseCellRenderer objectChooseCellRenderer = new ObjectChooseCellRenderer(
						tableSpaceNames);
				aColumn
						.setCellEditor(new DefaultCellEditor(
								objectChooseCellRenderer));
				rangePartitionDataIndex.addColumn(aColumn);
			} else if (i == 2) {
				aColumn = new TableColumn(i, 100, defaultTableCellRenderer,
						null);
				rangePartitionDataIndex.addColumn(aColumn);
			} else if (i == 3 || i == 4 || i == 5) {
				aColumn = new TableColumn(i, 100, numberRenderer, null);
				aColumn.setCellEditor(numberEditor);
				rangePartitionDataIndex.addColumn(aColumn);
			} else if (i == 6 || i == 7) {
				aColumn = new TableColumn(i, 80, numberRenderer, null);
				aColumn.setCellEditor(new NumberEditor(2));
				rangePartitionDataIndex.addColumn(aColumn);
			}
		}
		rangeDataModel.addTableModelListener(new TableModelListener(){
			public void tableChanged(TableModelEvent e) {
				TableContentsChanged(e);
			}			
		});
			
		// The hash table is set up here but put into jScrollPane4 only when actionPerformed
		// handles HASH.
		hashPartitionDataIndex.setShowGrid(true);
		hashPartitionDataIndex.setSelectionMode(0);
		hashPartitionDataIndex.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		hashPartitionDataIndex.setFont(font);
		hashPartitionDataIndex.getTableHeader().setFont(font);			
		hashPartitionDataIndex.setPreferredScrollableViewportSize(new Dimension(
				500, 70));
		hashPartitionDataIndex.setAutoCreateColumnsFromModel(false);
		hashPartitionDataIndex.setBackground(color);
		hashPartitionDataIndex.setModel(hashDataModel);
		hashPartitionDataIndex.getTableHeader().setReorderingAllowed(false);
		hashPartitionDataIndex.setRowHeight(20);
		// Same seven-column hash layout as in initHash, since index 7 matches no branch.
		for (int i = 0; i < 8; i++) {
			TableColumn aColumn = null;
			if (i == 0) {
				aColumn = new TableColumn(i, 80, defaultTableCellRenderer, null);
				hashPartitionDataIndex.addColumn(aColumn);
			} else if (i == 1) {
				aColumn = new TableColumn(i, 100, defaultTableCellRenderer,
						null);
				ObjectChooseCellRenderer objectChooseCellRenderer = new ObjectChooseCellRenderer(
						tableSpaceNames);
				aColumn
						.setCellEditor(new DefaultCellEditor(
								objectChooseCellRenderer));
				hashPartitionDataIndex.addColumn(aColumn);
			} else if (i == 2 || i == 3 || i == 4 || i == 5) {
				aColumn = new TableColumn(i, 100, numberRenderer, null);
				aColumn.setCellEditor(numberEditor);
				hashPartitionDataIndex.addColumn(aColumn);
			} else if (i == 6) {
				aColumn = new TableColumn(i, 80, numberRenderer, null);
				aColumn.setCellEditor(new NumberEditor(2));
				hashPartitionDataIndex.addColumn(aColumn);
			}
		}
		hashDataModel.addTableModelListener(new TableModelListener(){
			public void tableChanged(TableModelEvent e) {
				TableContentsChanged(e);
			}			
		});
		TitledBorder titledBorder1 = new TitledBorder(glossary
				.getString("DBA_CREATETABLEDIALOG_132"));
		titledBorder1.setTitleFont(font);
		TitledBorder titledBorder2 = new TitledBorder(glossary
				.getString("DBA_CREATETABLEDIALOG_125"));
		titledBorder2.setTitleFont(font);
		TitledBorder titledBorder3 = new TitledBorder(glossary
				.getString("DBA_CREATETABLEDIALOG_127"));
		titledBorder3.setTitleFont(font);

		// Swaps the constructor's BorderLayout for a GridBagLayout; panel is later added to it as
		// one cell that fills the whole component.
		this.setLayout(panelLayout2);
		jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());
		jScrollPane2.setBorder(BorderFactory.createLoweredBevelBorder());
		jScrollPane3.setBorder(BorderFactory.createLineBorder(Color.black));
		jScrollPane4.setBorder(BorderFactory.createBevelBorder(1));

		jLabel5.setText(glossary.getString("DBA_CREATETABLEDIALOG_333"));

		jLabel3.setText(glossary.getString("DBA_CREATETABLEDIALOG_334"));
		rangeLable.setText(glossary.getString("DBA_CREATETABLEDIALOG_334"));

		jPanel1.setBorder(titledBorder1);

		jPanel2.setBorder(titledBorder2);
		jPanel2.setDebugGraphicsOptions(0);
		jPanel2.setLayout(panelLayout);
		
		jPanel4.setBorder(titledBorder3);
		jPanel4.setDebugGraphicsOptions(0);
		jPanel4.setLayout(new GridBagLayout());
		
		// Button row for this mode; its commands are DROPCOLUMN and MAXVALUE, which act on
		// whichever table the radio buttons have selected.
		jPanel5 = new JPanel();
		jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT));
		dropColumn = new JButton(new ImageIcon(ClassLoader
				.getSystemResource("images/dropcolumn.gif")));
		dropColumn.setText("");
		dropColumn.setMaximumSize(new Dimension(95, 22));
		dropColumn.setMinimumSize(new Dimension(95, 22));
		dropColumn.setPreferredSize(new Dimension(95, 22));
		dropColumn.setToolTipText(UniverLanguage
				.getString("DBA_EDITTABLEPANEL_322"));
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
		maxColumn.setToolTipText(UniverLanguage
				.getString("DBA_CREATETABLEDIALOG_151"));
		// Overrides the 95x22 preferred size set above, as with dropColumn.
		maxColumn.setPreferredSize(new Dimension(22, 24));
		maxColumn.setActionCommand("MAXVALUE");
		maxColumn.addActionListener(this);
		jPanel5.add(maxColumn, null);	

		this.setBorder(BorderFactory.createEtchedBorder());
		jPanel2.add(jScrollPane2, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 10, 10, 10), 0, 0));

		jPanel2.add(rangeLable, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 1, 0), 0, 0));
		
		// jPanel4 gets its content now but is not added to panel until HASH is chosen.
		jPanel4.add(jScrollPane4, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 10, 10, 10), 0, 0));
		
		jPanel4.add(jLabel3, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 1, 0), 0, 0));		

		// Only the range table is attached at start; the hash table's viewport is filled on first
		// switch to HASH.
		jScrollPane2.getViewport().add(rangePartitionDataIndex, null);
		// Radio buttons go north, the active partition panel in the center, and the button row
		// south.
		panel.add(jPanel1, BorderLayout.NORTH);
		panel.add(jPanel2, BorderLayout.CENTER);
		panel.add(jPanel5, BorderLayout.SOUTH);
		this.add(panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Builds the global partition clause from the selected kind, or returns an empty string when
	 * the chosen model has fewer than two rows. It relies on the radio buttons that only init()
	 * creates.
	 */
	protected String getSqlClause() {
		StringBuffer buf = new StringBuffer("");
		
		StringBuffer colStr = new StringBuffer();
		
		// Column list from the owner's index columns, each passed through toDBString; for columns
		// A and B the buffer becomes "A,B," before trimming.
		for (int i = 0; i < editIndexPanel.indexColumnNameList.size(); i++) {
			colStr.append(UniverStringUtil.toDBString(editIndexPanel.indexColumnNameList
					.get(i).toString()));
			colStr.append(",");
		}
		// Removes the trailing comma, so "A,B," becomes "A,B"; with no columns the buffer stays
		// empty and nothing is deleted.
		if (colStr.length() > 1) {
			colStr.delete(colStr.length() - 1, colStr.length());
		}
		
		// the last row of the model is not part of the clause
		if (rangePartitionBtn.isSelected()) {
			// Two rows are needed because the last row is skipped, leaving at least one partition;
			// with one row no clause is written.
			if (rangeDataModel.getRowCount() >= 2) {
				buf.append(" GLOBAL PARTITION BY RANGE(" + colStr.toString() + ") (");

				for (int i = 0; i < rangeDataModel.getRowCount() - 1; i++) {
					buf.append(rangeDataModel.getSQLClause(i));
					// A comma follows every written row but the last one written: with 3 rows,
					// rows 0 and 1 are written and only row 0 gets a comma, giving " GLOBAL
					// PARTITION BY RANGE(A,B) (p0,p1)".
					if (i < rangeDataModel.getRowCount() - 2)
						buf.append(",");
				}
				buf.append(")");
			}

		} else if (hashPartitionBtn.isSelected()) {
			// Hash branch with the same rule: all rows but the last, joined by commas.
			if (hashDataModel.getRowCount() >= 2) {
				buf.append(" GLOBAL PARTITION BY HASH(" + colStr.toString() + ") (");

				for (int i = 0; i < hashDataModel.getRowCount() - 1; i++) {
					buf.append(hashDataModel.getSQLClause(i));
					if (i < hashDataModel.getRowCount() - 2)
						buf.append(",");
				}
				buf.append(")");
			}
		}
		return buf.toString();
	}
	
	/**
	 * Builds the range clause for editing an existing index. Unlike getSqlClause it writes every
	 * row of the range model and needs only one, and it prefers the RANGE prefix already stored in
	 * the index definition.
	 */
	protected String getEditSqlClause() {
		StringBuffer buf = new StringBuffer("");
		
		StringBuffer colStr = new StringBuffer();
		
		for (int i = 0; i < editIndexPanel.indexColumnNameList.size(); i++) {
			colStr.append(UniverStringUtil.toDBString(editIndexPanel.indexColumnNameList
					.get(i).toString()));
			colStr.append(",");
		}
		if (colStr.length() > 1) {
			colStr.delete(colStr.length() - 1, colStr.length());
		}
		// Check the range counter

		int rowCount = rangeDataModel.getRowCount();
		// With an empty range model the result is an empty string.
		if (rowCount >= 1) {
			// Looks in the stored index definition for " GLOBAL PARTITION BY RANG" followed by one
			// or more E and a parenthesized text with no closing parenthesis inside, such as
			// "(A,B)".
			Pattern pp = Pattern.compile(" GLOBAL PARTITION BY RANGE+(\\([^\\)]+\\))");
			Matcher mp = pp.matcher(editIndexPanel.indexData.getIndDef());
			// On a match the stored prefix is reused verbatim with " (" appended; otherwise the
			// prefix is built from the current column list as in getSqlClause.
			if (mp.find()) {
				buf.append(mp.group()+" (");
			} else {
				buf.append(" GLOBAL PARTITION BY RANGE(" + colStr.toString() + ") (");
			}
			// All rows are written, with commas between them: 2 rows give "...(p0,p1)".
			for (int i = 0; i < rowCount; i++) {
				buf.append(rangeDataModel.getSQLClause(i));
				if (i < rowCount - 1)
					buf.append(",");
			}
			buf.append(")");
		}
		return buf.toString();
	}

	/**
	 * Enables the owner's OK and native buttons only when the range model reports isEdited; events
	 * from the hash model use the same check, so hash edits alone never enable them.
	 */
	private void TableContentsChanged(TableModelEvent e) {
		// The null check covers hash-only mode, where rangeDataModel is never assigned.
		if (rangeDataModel != null && rangeDataModel.isEdited){
			editIndexPanel.okButton.setEnabled(true);
			editIndexPanel.nativeButton.setEnabled(true);
		}
	}

	/**
	 * Dispatches on the action command: RANGE, HASH, DROPCOLUMN and MAXVALUE come from init(), and
	 * DROPPARTITION, ADDPARTITION and MAXVALUEEDIT from initRange().
	 */
	public void actionPerformed(ActionEvent e) {
		// Switches back to range: the hash panel is removed, the MAXVALUE button returns to the
		// row, and the range panel takes the center again.
		if (e.getActionCommand().equals("RANGE")) {
			panel.remove(jPanel4);
			jPanel5.add(maxColumn);
			jScrollPane2.getViewport().add(rangePartitionDataIndex, null);
			panel.add(jPanel2,BorderLayout.CENTER);
			// validate relays out panel after its children changed, and repaint redraws it;
			// without validate the swapped panel would not be sized.
			GlobalPartitionIndexPanel.this.repaint();
			GlobalPartitionIndexPanel.this.validate();
		} else if(e.getActionCommand().equals("HASH")) {
			// Switches to hash: the MAXVALUE button is hidden because it only writes to the range
			// table, and the hash table is placed in its scroll pane before jPanel4 takes the
			// center.
			panel.remove(jPanel2);
			jPanel5.remove(maxColumn);
			jScrollPane4.getViewport().add(hashPartitionDataIndex, null);
			panel.add(jPanel4,BorderLayout.CENTER);
			GlobalPartitionIndexPanel.this.repaint();
			GlobalPartitionIndexPanel.this.validate();
		} else if (e.getActionCommand().equals("DROPCOLUMN")) {
			// Drops the selected row of whichever table is active; with no selection (-1) nothing
			// happens.
			if (rangePartitionBtn.isSelected()) {
				int i = rangePartitionDataIndex.getSelectedRow();
				if (i == -1) {
					return;
				}
				// A row whose first cell is an empty string is not dropped.
				if (rangeDataModel.getValueAt(i, 0).equals("")) {
					return;
				}
				rangeDataModel.dropPartitionByIndex(i);
			} else if (hashPartitionBtn.isSelected()) {
				int i = hashPartitionDataIndex.getSelectedRow();
				if (i == -1) {
					return;
				}
				if (hashDataModel.getValueAt(i, 0).equals("")) {
					return;
				}
				hashDataModel.dropPartitionByIndex(i);
			}

		} else if (e.getActionCommand().equals("MAXVALUE")) {

			// Sets MAXVALUE only when the selected cell is column 2 of the second-to-last row, the
			// last row that getSqlClause writes: with 4 rows, row 2 column 2 qualifies.
			int x = rangePartitionDataIndex.getSelectedRow();

			if (rangePartitionDataIndex.getSelectedColumn() == 2
					&& x == rangePartitionDataIndex.getRowCount() - 2) {
				rangePartitionDataIndex.setValueAt("MAXVALUE",
						rangePartitionDataIndex.getRowCount() - 2, 2);
				// The event makes the table redraw that row with the new value.
				rangeDataModel.fireTableRowsUpdated(rangePartitionDataIndex
						.getRowCount() - 2, rangePartitionDataIndex
						.getRowCount() - 2);
			}
		} else if (e.getActionCommand().equals("DROPPARTITION")) {
			// Range-only mode: drops the selected row, or nothing with no selection.
			int selectedRow = rangePartitionDataIndex
					.getSelectedRow();
			if (selectedRow == -1) {
				return;
			}
			// A model with only one row is left as is, so at least one row remains.
			if (rangeDataModel.getRowCount() == 1) {
				return;
			}
			rangeDataModel.dropPartitionByIndex(selectedRow);
		} else if (e.getActionCommand().equals("ADDPARTITION")) {
			// Appends a new row through the model; its change event reaches TableContentsChanged.
			rangeDataModel.addRow();
		} else if (e.getActionCommand().equals("MAXVALUEEDIT")) {
			// Like MAXVALUE but aimed at the last row, since getEditSqlClause writes every row:
			// with 3 rows, only row 2 column 2 qualifies.
			int x = rangePartitionDataIndex.getSelectedRow();
			if (rangePartitionDataIndex.getSelectedColumn() == 2
					&& x == rangePartitionDataIndex.getRowCount() - 1) {
				rangePartitionDataIndex.setValueAt("MAXVALUE",
						rangePartitionDataIndex.getRowCount() - 1, 2);
				rangeDataModel.fireTableRowsUpdated(rangePartitionDataIndex
						.getRowCount() - 1, rangePartitionDataIndex
						.getRowCount() - 1);
			}
		}
	}

	class MouseHandler extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			e.getPoint();

		}
	}

}
