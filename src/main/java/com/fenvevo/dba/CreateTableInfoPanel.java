/*
 * Builds the table-definition page of the create-table dialog: name, schema, tablespace, table
 * kind, temporary type, optional compression settings, description, and an editable column grid
 * bound to a ColumnInfoTableModel. Edits in the grid are mirrored into
 * CreateTableCheckInfoPanel.dataModel as primary-key, unique, check and foreign-key entries, and
 * almost every change ends by calling CreateTableDialog.getSQLClause() so the generated statement
 * is rebuilt. Other classes reach the grid, model and text fields through public static fields, so
 * the panel built last is the one they see. The constructor must store the model and the ATTISAUTO
 * flag before init(), because createTable() binds the model and sizes the column set from that
 * flag.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.ForeignKeyData;
import com.fenvevo.dba.util.ColumnInfoTableModel;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.DigitsDocument;
import com.fenvevo.dba.util.UpperCharDocument;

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
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Acts as its own ActionListener for the kind, temporary-type and drop-column buttons, and as
 * FocusListener for the table-name field.
 */
class CreateTableInfoPanel extends JPanel implements ActionListener, FocusListener {

	/**
	 * Font, colour and glossary are read once per class load and shared by every instance.
	 */
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();

	private static UniverLanguage glossary = systemInfo.getUL();

	private static Font font = systemInfo.getFont();

	private static Color color = systemInfo.getColor();

	/**
	 * These lists are only handed on to CreateForeignKeyDialog; an empty totalNameList makes the
	 * foreign-key cell show an error instead of opening that dialog.
	 */
	private ArrayList totalNameList, schemaList, relationList, oidList;

	private String[] tableSpaceNames;

	private String schemaName;

	private DBAConnection dbaConnection;

	/**
	 * Public static, so a newly built panel replaces the grid, model and fields that other classes
	 * read through the class name.
	 */
	public static JTable myTable;

	public static ColumnInfoTableModel dataModel;

	public static JTextArea description;

	public static JTextField tableNameText, schemaNameText;

	public static JComboBox tableSpaceBox;

	/**
	 * Text a field held when it gained focus; focusLost compares against it so SQL is rebuilt only
	 * when the text really changed.
	 */
	public static String currentTextFieldStr;

	private JRadioButton standardTableBtn, objectTableBtn;

	private String curTableSpaceName;


	/**
	 * Kept in one ButtonGroup, so exactly one temporary-table choice is selected;
	 * get_TableHeader_SQLCLause reads them.
	 */
	JRadioButton nonTemporaryTable, sessionTemporaryTable,
			transactionTemporaryTable;

	private JLabel tableTypeLabel;

	private JComboBox tableTypeBox;

	private JLabel parameterLabel;

	private JComboBox parameterBox;
	
	private JLabel rowParmeterLabel;
	
	private JTextField rowParameterText;


	/**
	 * Model row of the single column flagged in column 12; it is only meaningful while
	 * hasAutoIncrement is true, and it is shifted when earlier rows are dropped.
	 */
	private int autoIncrementRow = 0;

	private boolean hasAutoIncrement = false;

	/**
	 * Decides whether the grid gets model column 12 (13 columns) or stops at 12 columns.
	 */
	private boolean hasATTISAUTO = false;


	public CreateTableInfoPanel(DBAConnection dbaConnection,
			ColumnInfoTableModel dataModel, ArrayList totalNameList,
			ArrayList schemaList, ArrayList relationList, ArrayList oidList,
			String[] tableSpaceNames, String schemaName, String curTableSpaceName) {

		this.dbaConnection = dbaConnection;
		CreateTableInfoPanel.dataModel = dataModel;
		this.totalNameList = totalNameList;
		this.schemaList = schemaList;
		this.relationList = relationList;
		this.oidList = oidList;
		this.tableSpaceNames = tableSpaceNames;
		this.schemaName = schemaName;
		this.curTableSpaceName = curTableSpaceName;

		// Read before init() because createTable() uses it to choose the column count.
		hasATTISAUTO = dbaConnection.getATTISAUTO();

		this.setLayout(new BorderLayout());

		init();
	}

	/**
	 * The standard and object buttons share no ButtonGroup, so this handler keeps exactly one
	 * selected. Clicking the selected one again unselects it, and it is simply re-selected without
	 * rebuilding SQL; selecting the other leaves both on, so the old one is cleared and SQL is
	 * rebuilt. Example: standard on, user clicks object, both are on, standard is cleared.
	 */
	public void actionPerformed(ActionEvent ae) {
		if (ae.getActionCommand().equals("STANDARD")) {
			if ((!standardTableBtn.isSelected())
					&& (!objectTableBtn.isSelected())) {
				standardTableBtn.setSelected(true);
			} else if (standardTableBtn.isSelected()
					&& objectTableBtn.isSelected()) {
				objectTableBtn.setSelected(false);
				CreateTableDialog.getSQLClause();
			}
		} else if (ae.getActionCommand().equals("OBJECT")) {
			if ((!objectTableBtn.isSelected())
					&& (!standardTableBtn.isSelected())) {
				objectTableBtn.setSelected(true);
			} else if (objectTableBtn.isSelected()
					&& standardTableBtn.isSelected()) {
				standardTableBtn.setSelected(false);
				CreateTableDialog.getSQLClause();
			}
		} else if (ae.getActionCommand().equals("DROPCOLUMN")) {
			// With no selected row, or a row whose name cell is empty, nothing is dropped.
			int myrow = myTable.getSelectedRow();
			if (myrow == -1) {
				return;
			}
			if (dataModel.getValueAt(myrow, 0).equals("")) {
				return;
			}

			// The column is first removed from the partition definition, using the same row index.
			CreateTableDialog.partitionInfoTableModel.deleteColumnByIndex(myrow);
			
			// Clears the row's primary-key, unique and check cells and empties its foreign-key
			// data before the row goes away.
			dataModel.setValueAt(new Boolean(false), myrow, 6);
			dataModel.setValueAt(new Boolean(false), myrow, 7);
			dataModel.setValueAt("", myrow, 8);
			ForeignKeyData fkeydata = (ForeignKeyData) dataModel.getObjectAt(
					myrow, 9);
			fkeydata.clearAtrributes();

			// Scans the check rows except the last for a FOREIGN entry whose column 10 points at
			// this row; that entry is detached by emptying column 10 and column 3, clearing flags
			// 7 and 8, and handing it the foreign-key lists just cleared. Only the first match is
			// changed.
			for (int j = 0; j < CreateTableCheckInfoPanel.dataModel
					.getRowCount() - 1; j++) {

				if (CreateTableCheckInfoPanel.dataModel.getValueAt(j, 1)
						.equals("FOREIGN")) {
					// An empty column 10 means no owning grid row, so the Integer cast below is
					// skipped.
					if (CreateTableCheckInfoPanel.dataModel.getValueAt(j, 10)
							.equals(""))
						continue;
					if (((Integer) CreateTableCheckInfoPanel.dataModel
							.getValueAt(j, 10)).intValue() == myrow) {
						CreateTableCheckInfoPanel.dataModel.setValueAt("", j,
								10);
						CreateTableCheckInfoPanel.dataModel.setValueAt(
								fkeydata.relativeColumnNameList, j, 2);
						CreateTableCheckInfoPanel.dataModel.setValueAt(
								fkeydata.relativeColumnIndexList, j, 9);
						CreateTableCheckInfoPanel.dataModel.setValueAt("", j, 3);
						CreateTableCheckInfoPanel.dataModel.fireTableCellUpdated(j, 4);
						CreateTableCheckInfoPanel.dataModel.setValueAt(
								new Boolean(false), j, 7);
						CreateTableCheckInfoPanel.dataModel.setValueAt(
								new Boolean(false), j, 8);
						break;
					}
				}
			}

			// Walks the check rows backwards, again skipping the last, and removes this row's
			// index from each entry's column-9 index list together with the name at the same
			// position in column 2, keeping the two lists parallel. Only the first occurrence per
			// entry is removed.
			for (int j = CreateTableCheckInfoPanel.dataModel.getRowCount() - 2; j >= 0; j--) {
				ArrayList relativeColumnIndexList = (ArrayList) CreateTableCheckInfoPanel.dataModel
						.getValueAt(j, 9);
				if (relativeColumnIndexList.size() == 0) {
					continue;
				} else {
					for (int k = 0; k < relativeColumnIndexList.size(); k++) {
						if (((Integer) relativeColumnIndexList.get(k))
								.intValue() == myrow) {
							relativeColumnIndexList.remove(k);
							((ArrayList) CreateTableCheckInfoPanel.dataModel
									.getObjectAt(j, 2)).remove(k);
							CreateTableCheckInfoPanel.dataModel.fireTableCellUpdated(j, 2);
							CreateTableCheckInfoPanel.dataModel.fireTableCellUpdated(j, 9);
							break;
						}
					}
				}
			}
			// After the check rows are detached, the check model is told which row index was
			// dropped.
			CreateTableCheckInfoPanel.dataModel.updateForDropColumnCase(myrow);
			// Keeps the auto-increment row index in step with the removal. Example: auto column at
			// row 3; dropping row 3 clears the flag, dropping row 1 moves the index to 2.
			if (autoIncrementRow == myrow) {
				hasAutoIncrement = false;
			} else if (autoIncrementRow > myrow) {
				autoIncrementRow--;
			}
			// The row is removed last, because every step above still addresses it by its old
			// index.
			dataModel.removeRow(myrow);
		}
		else if (ae.getActionCommand().equals("TEMPORARYTABLE")) {
			CreateTableDialog.getSQLClause();
		}
	}

	/**
	 * Builds and lays out every control; createTable() runs first because the grid it creates is
	 * configured just below.
	 */
	private void init() {
		createTable();
		GridLayout gridLayout2 = new GridLayout();
		JScrollPane scrollPane = new JScrollPane();
		standardTableBtn = new JRadioButton();
		standardTableBtn.setFont(font);

		JLabel tableNameLabel = new JLabel();
		tableNameLabel.setFont(font);
		JLabel tableSpaceLabel = new JLabel();
		tableSpaceLabel.setFont(font);
		JLabel descriptionLabel = new JLabel();
		descriptionLabel.setFont(font);

		FlowLayout flowLayout1 = new FlowLayout();
		JPanel mainPanel = new JPanel();
		GridBagLayout gridBagLayout1 = new GridBagLayout();
		JPanel basicPanel = new JPanel();
		JLabel schemaLabel = new JLabel();
		myTable.setFont(font);
		myTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				table_mouseClicked(e);
			}
		});

		GridBagLayout basicPanelLayout = new GridBagLayout();
		BorderLayout mainLayout = new BorderLayout();
		GridLayout centerLayout = new GridLayout();
		JPanel centerPanel = new JPanel();
		JPanel tableAreaPanel = new JPanel();
		
		rowParmeterLabel = new JLabel();
		rowParmeterLabel.setFont(font);
		rowParmeterLabel.setText(UniverLanguage.getString("CREATETABLEDIALOG_ROWPARMETER"));
		rowParameterText = new JTextField();
		rowParameterText.setFont(font);
		rowParameterText.setMaximumSize(new Dimension(Integer.MAX_VALUE, 22));
		rowParameterText.setMinimumSize(new Dimension(6, 22));
		rowParameterText.setPreferredSize(new Dimension(6, 22));
		rowParameterText.setDocument(new DigitsDocument(5));
		rowParameterText.setText("");
		// Leaving the row-parameter field rebuilds SQL so the typed value is picked up.
		rowParameterText.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {
			}

			public void focusLost(FocusEvent e) {
				CreateTableDialog.getSQLClause();
			}

		});

		String[] stemp0 = { UniverLanguage.getString("CREATETABLEDIALOG_NORMAL"),
				UniverLanguage.getString("CREATETABLEDIALOG_COMPRESS") };
		// Compression ratio choices 0 to 9; getCompressRatio parses the chosen string, and index 5
		// makes "5" the default.
		String[] stemp1 = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };

		tableTypeLabel = new JLabel();
		tableTypeLabel.setText(UniverLanguage
				.getString("CREATETABLEDIALOG_TABLETYPE"));
		tableTypeLabel.setFont(font);
		tableTypeBox = new JComboBox(stemp0);
		tableTypeBox.setFont(font);
		tableTypeBox.setMaximumSize(new Dimension(Integer.MAX_VALUE, 22));
		tableTypeBox.setMinimumSize(new Dimension(6, 22));
		tableTypeBox.setPreferredSize(new Dimension(6, 22));
		// Index 1 is the compress type, and it is the default; the ratio box is enabled only while
		// that type is chosen.
		tableTypeBox.setSelectedIndex(1);
		tableTypeBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (tableTypeBox.getSelectedIndex() == 0) {
					parameterBox.setEnabled(false);
				} else if (tableTypeBox.getSelectedIndex() == 1) {
					parameterBox.setEnabled(true);
				}
			}
		});

		parameterLabel = new JLabel();
		parameterLabel.setText(UniverLanguage
				.getString("CREATETABLEDIALOG_PARAMETER"));
		parameterLabel.setFont(font);
		parameterBox = new JComboBox(stemp1);
		parameterBox.setSelectedIndex(5);
		parameterBox.setFont(font);
		parameterBox.setMaximumSize(new Dimension(Integer.MAX_VALUE, 22));
		parameterBox.setMinimumSize(new Dimension(6, 22));
		parameterBox.setPreferredSize(new Dimension(6, 22));
		parameterBox.setEnabled(true);
		parameterBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				CreateTableDialog.getSQLClause();
			}
		});

		// Preselects the current tablespace if listed, otherwise SYSTEM if listed, otherwise
		// leaves the combo's first entry. Its item listener is attached later, so this initial
		// choice does not rebuild SQL.
		tableSpaceBox = new JComboBox(tableSpaceNames);
		ArrayList tableSpaceNameList = LoginConnection
				.from_StrAry_to_ArrayList(tableSpaceNames);
		if (tableSpaceNameList.contains(curTableSpaceName)) {
			tableSpaceBox.setSelectedItem(curTableSpaceName);
		} else if (tableSpaceNameList.contains("SYSTEM")) {
			tableSpaceBox.setSelectedItem("SYSTEM");
		}
		tableSpaceBox.setFont(font);

		BorderLayout borderLayout1 = new BorderLayout();
		FlowLayout flowLayout2 = new FlowLayout();
		JPanel tablePanel = new JPanel();
		BorderLayout borderLayout2 = new BorderLayout();
		JButton dropColumnButton = new JButton(new ImageIcon(ClassLoader
				.getSystemResource("images/dropcolumn.gif")));

		JPanel tableKindPanel = new JPanel();
		tableNameText = new JTextField();
		tableNameText.setFont(font);
		JPanel topPanel = new JPanel();
		objectTableBtn = new JRadioButton();
		objectTableBtn.setFont(font);
		JPanel buttonPanel = new JPanel();
		schemaNameText = new JTextField();
		schemaNameText.setFont(font);
		JLabel tableKindLabel = new JLabel();

		standardTableBtn.setText(UniverLanguage
				.getString("DBA_CREATETABLEDIALOG_139"));
		tableNameLabel.setText(UniverLanguage
				.getString("DBA_CREATETABLEDIALOG_140"));
		tableSpaceLabel.setText(UniverLanguage
				.getString("DBA_CREATETABLEDIALOG_141"));
		descriptionLabel.setText(UniverLanguage
				.getString("DBA_EDITTABLEPANEL_320"));
		flowLayout1.setAlignment(FlowLayout.LEFT);
		flowLayout1.setHgap(10);
		flowLayout1.setVgap(5);
		mainPanel.setLayout(mainLayout);
		basicPanel.setLayout(borderLayout1);
		basicPanel.setBorder(BorderFactory.createEtchedBorder());
		schemaLabel.setText(UniverLanguage
				.getString("DBA_CREATETABLEDIALOG_142"));
		centerPanel.setBorder(BorderFactory.createEtchedBorder());
		centerPanel.setLayout(centerLayout);
		tableAreaPanel.setLayout(borderLayout2);
		tableAreaPanel.setBorder(BorderFactory.createEtchedBorder());
		tableSpaceBox.setMaximumSize(new Dimension(Integer.MAX_VALUE, 22));
		tableSpaceBox.setMinimumSize(new Dimension(6, 22));
		tableSpaceBox.setPreferredSize(new Dimension(6, 22));
		flowLayout2.setAlignment(FlowLayout.LEFT);
		flowLayout2.setHgap(10);
		flowLayout2.setVgap(5);
		tablePanel.setMaximumSize(new Dimension(32767, 32767));
		tablePanel.setLayout(gridBagLayout1);
		dropColumnButton.setText("");
		dropColumnButton.setMaximumSize(new Dimension(95, 22));
		dropColumnButton.setMinimumSize(new Dimension(95, 22));
		dropColumnButton.setPreferredSize(new Dimension(95, 22));
		tableKindPanel.setLayout(flowLayout2);
		tableNameText.setMaximumSize(new Dimension(2147483647, 22));
		tableNameText.setMinimumSize(new Dimension(6, 22));
		tableNameText.setPreferredSize(new Dimension(6, 22));
		tableNameText.setText("");
		JScrollPane descriptionScroll = new JScrollPane();
		description = new JTextArea(3, 10);
		description.setFont(font);
		description.setText("");
		description.setLineWrap(true);
		descriptionScroll.getViewport().add(description);
		topPanel.setBorder(BorderFactory.createEtchedBorder());
		topPanel.setLayout(basicPanelLayout);
		objectTableBtn.setText(UniverLanguage
				.getString("DBA_CREATETABLEDIALOG_145"));
		buttonPanel.setLayout(flowLayout1);
		schemaNameText.setMaximumSize(new Dimension(2147483647, 22));
		schemaNameText.setMinimumSize(new Dimension(6, 22));
		schemaNameText.setPreferredSize(new Dimension(6, 22));
		schemaNameText.setText("");
		tableKindLabel.setText(UniverLanguage
				.getString("DBA_CREATETABLEDIALOG_147"));

		centerPanel.add(mainPanel, null);
		mainPanel.add(basicPanel, BorderLayout.NORTH);

		tableKindPanel.add(tableKindLabel, null);
		tableKindPanel.add(standardTableBtn, null);
		tableKindPanel.add(objectTableBtn, null);

		JPanel temporaryTableTypePanel = new JPanel();
		temporaryTableTypePanel.setLayout(flowLayout2);
		JLabel temporaryTableTypejLabel = new JLabel(UniverLanguage
				.getString("DBA_CREATETABLEDIALOG_9"));
		nonTemporaryTable = new JRadioButton();
		nonTemporaryTable.setFont(font);
		nonTemporaryTable.setText(UniverLanguage
				.getString("DBA_CREATETABLEDIALOG_91"));
		nonTemporaryTable.setSelected(true);
		nonTemporaryTable.setActionCommand("TEMPORARYTABLE");
		nonTemporaryTable.addActionListener(this);
		sessionTemporaryTable = new JRadioButton();
		sessionTemporaryTable.setFont(font);
		sessionTemporaryTable.setText(UniverLanguage
				.getString("DBA_CREATETABLEDIALOG_92"));
		sessionTemporaryTable.setActionCommand("TEMPORARYTABLE");
		sessionTemporaryTable.addActionListener(this);
		transactionTemporaryTable = new JRadioButton();
		transactionTemporaryTable.setFont(font);
		transactionTemporaryTable.setText(UniverLanguage
				.getString("DBA_CREATETABLEDIALOG_93"));
		transactionTemporaryTable.setActionCommand("TEMPORARYTABLE");
		transactionTemporaryTable.addActionListener(this);
		ButtonGroup temporaryTableTypeButtonGroup = new ButtonGroup();
		temporaryTableTypeButtonGroup.add(nonTemporaryTable);
		temporaryTableTypeButtonGroup.add(sessionTemporaryTable);
		temporaryTableTypeButtonGroup.add(transactionTemporaryTable);

		temporaryTableTypePanel.add(temporaryTableTypejLabel);
		temporaryTableTypePanel.add(nonTemporaryTable);
		temporaryTableTypePanel.add(sessionTemporaryTable);
		temporaryTableTypePanel.add(transactionTemporaryTable);

		JPanel tableTypePanel = new JPanel();
		tableTypePanel.setLayout(new BorderLayout());
		tableTypePanel.setBorder(BorderFactory.createEtchedBorder());
		tableTypePanel.add(tableKindPanel, BorderLayout.NORTH);
		tableTypePanel.add(temporaryTableTypePanel, BorderLayout.SOUTH);

		basicPanel.add(tableTypePanel, BorderLayout.SOUTH);


		basicPanel.add(topPanel, BorderLayout.CENTER);
		topPanel.add(tableNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 10, 0, 0), 0, 0));
		topPanel.add(tableNameText, new GridBagConstraints(1, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 10), 0, 0));
		topPanel.add(schemaLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 0, 0), 0, 0));
		topPanel.add(tableSpaceLabel, new GridBagConstraints(0, 2, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 10, 10, 0), 0, 0));

		// Description sits in grid row 6, leaving rows 3 to 5 for the optional compression
		// controls.
		topPanel.add(descriptionLabel, new GridBagConstraints(0, 6, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 10, 10, 0), 0, 0));

		topPanel.add(schemaNameText, new GridBagConstraints(1, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 10), 0, 0));
		topPanel.add(tableSpaceBox, new GridBagConstraints(1, 2, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 10, 10), 0, 0));
		
		// The compression controls are created in every case but only placed on screen under this
		// condition; when hidden, tableTypeBox stays at index 1, so the header never gains NORMAL
		// and getTableType returns true.
		if (LoginConnection.isMergeKstore()) {
			topPanel.add(tableTypeLabel, new GridBagConstraints(0, 3, 1, 1,
					0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
			topPanel.add(parameterLabel, new GridBagConstraints(0, 4, 1, 1,
					0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
			topPanel.add(tableTypeBox, new GridBagConstraints(1, 3, 1, 1, 1.0,
					0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(10, 0, 0, 10), 0, 0));
			topPanel.add(parameterBox, new GridBagConstraints(1, 4, 1, 1, 0.0,
					0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(10, 0, 10, 10), 0, 0));
			topPanel.add(rowParmeterLabel, new GridBagConstraints(0, 5, 1, 1,
					0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
			topPanel.add(rowParameterText, new GridBagConstraints(1, 5, 1, 1,
					1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(10, 0, 0, 10), 0, 0));
		}


		topPanel.add(descriptionScroll, new GridBagConstraints(1, 6, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 10, 10), 0, 0));


		mainPanel.add(tableAreaPanel, BorderLayout.CENTER);
		tableAreaPanel.add(tablePanel, BorderLayout.CENTER);
		tablePanel.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						10, 10, 10, 10), 0, 0));
		tableAreaPanel.add(buttonPanel, BorderLayout.SOUTH);
		buttonPanel.add(dropColumnButton, null);
		scrollPane.getViewport().add(myTable, null);
		this.add(centerPanel, null);
		this.setBorder(BorderFactory.createEtchedBorder());

		// When the system is not case-sensitive the table-name field gets an UpperCharDocument,
		// matching the upper-case editor on grid column 0.
		if (!systemInfo.isSensitive()) {
			tableNameText.setDocument(new UpperCharDocument());
		}
		tableNameText.addFocusListener(this);
		// The schema is fixed to the one passed in and cannot be edited.
		schemaNameText.setText(schemaName);
		schemaNameText.setEnabled(false);
		tableSpaceBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				CreateTableDialog.getSQLClause();
			}
		});

		// Standard table is the default kind; action commands route clicks into actionPerformed.
		standardTableBtn.setSelected(true);
		standardTableBtn.setActionCommand("STANDARD");
		standardTableBtn.addActionListener(this);
		objectTableBtn.setSelected(false);
		objectTableBtn.setActionCommand("OBJECT");
		objectTableBtn.addActionListener(this);

		dropColumnButton.setToolTipText(UniverLanguage
				.getString("DBA_CREATETABLEDIALOG_150"));
		// This 22x24 preferred size replaces the 95x22 one set earlier.
		dropColumnButton.setPreferredSize(new Dimension(22, 24));
		dropColumnButton.setActionCommand("DROPCOLUMN");
		dropColumnButton.addActionListener(this);
	}

	/**
	 * Remembers the focused field's text as the baseline focusLost compares against.
	 */
	public void focusGained(FocusEvent e) {
		if (e.getSource() instanceof JTextField) {
			currentTextFieldStr = ((JTextField) (e.getSource())).getText();
		} else
			return;
	}

	void table_mouseClicked(MouseEvent e) {
		return;
	}

	/**
	 * Rebuilds SQL only when the field's text differs from the value recorded in focusGained.
	 */
	public void focusLost(FocusEvent e) {
		if (e.getSource() instanceof JTextField) {
			JTextField currentTextField = (JTextField) (e.getSource());
			if (!currentTextFieldStr.equals(currentTextField.getText())) {
				CreateTableDialog.getSQLClause();
			}
		} else {
			return;
		}
	}

	/**
	 * Builds the statement start up to the opening parenthesis; the caller appends the column
	 * list. Example: session temporary, object kind, NORMAL type, schema S, table T gives "CREATE
	 * GLOBAL  TEMP OBJECT NORMAL TABLE " plus toDBString(S) "." toDBString(T) " (  ".
	 */
	public String get_TableHeader_SQLCLause() {
		String sql = "";
		String tableHeader = "CREATE ";

		if (sessionTemporaryTable.isSelected()
				|| transactionTemporaryTable.isSelected()) {
			tableHeader = tableHeader + "GLOBAL  TEMP ";
		}

		if (objectTableBtn.isSelected()) {
			tableHeader = tableHeader + "OBJECT ";
		}

		if (tableTypeBox.getSelectedIndex() == 0) {
			tableHeader = tableHeader + "NORMAL ";
		}

		tableHeader = tableHeader + "TABLE ";


		sql = sql
				+ tableHeader
				+ UniverStringUtil.toDBString(schemaNameText.getText()) + "."
				+ UniverStringUtil.toDBString(tableNameText.getText());
		sql = sql + " (  ";
		return sql;
	}

	/**
	 * The box holds only the strings "0" to "9", so parsing gives the chosen ratio.
	 */
	public int getCompressRatio() {
		return Integer.parseInt((String) parameterBox.getSelectedItem());
	}

	/**
	 * True for the compress type (index 1), false for normal (index 0).
	 */
	public boolean getTableType() {
		if (tableTypeBox.getSelectedIndex() == 0) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * True when any row parameter has been typed.
	 */
	public boolean getRowParmeter(){
		boolean r = false;
		String st = rowParameterText.getText();
		if(st!=null&&!st.equals("")){
			r=true;
		}
		return r;
	}
	
	/**
	 * Empty field gives 0; otherwise the typed text is parsed as an int.
	 */
	public int getCompressRowParmeter(){
		int r = 0;
		String st = rowParameterText.getText();
		if(st!=null&&!st.equals("")){
			r = Integer.parseInt(st);
		}
		return r;
	}

	/**
	 * Columns are not created from the model, so each view column is added here by model index.
	 * Model column 10 never gets a view column, and 12 only when ATTISAUTO is set, which leaves
	 * view indexes equal to model indexes only for 0 to 9.
	 */
	private void createTable() {

		myTable = new JTable();
		myTable.setShowGrid(true);
		myTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		myTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		myTable.setFont(font);
		myTable.getTableHeader().setFont(font);
		myTable.setPreferredScrollableViewportSize(new Dimension(500, 70));
		myTable.setAutoCreateColumnsFromModel(false);
		myTable.setBackground(color);
		myTable.setModel(dataModel);
		myTable.getTableHeader().setReorderingAllowed(false);

		DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
		ComboBoxCellRenderer comboBoxCellRenderer = new ComboBoxCellRenderer();
		GenericEditor genericEditor = new GenericEditor();

		NumberRenderer numberRenderer = new NumberRenderer();
		NumberEditor numberEditor = new NumberEditor();
		UpperCharEditor upperCharEditor = new UpperCharEditor();
		CheckCellRenderer checkCellRenderer = new CheckCellRenderer();
		CheckCellEditor checkCellEditor = new CheckCellEditor();


		myTable.setRowHeight(20);


		// With ATTISAUTO the loop reaches model column 12, the auto-increment checkbox.
		int totalColumn = 13;
		if (!hasATTISAUTO)
			totalColumn = 12;
		for (int i = 0; i < totalColumn; i++) {
			TableColumn col = null;
			if (i == 0 || i == 4 || i == 8 || i == 9)
			{
				int width = 0;
				if (i == 0) {
					width = 80;
				} else if (i == 4) {
					width = 80;
				} else if (i == 8) {
					width = 100;
				} else if (i == 9) {
					width = 200;
				}
				col = new TableColumn(i, width, cellRenderer, null);
				if (i == 0) {
					// Column 0 holds column names; when not case-sensitive they are edited
					// upper-case, like the table name.
					if (!systemInfo.isSensitive()) {
						col.setCellEditor(upperCharEditor);
					}
				}
				myTable.addColumn(col);
			} else if (i == 1)
			{
				col = new TableColumn(i, 100, cellRenderer, null);
				col
						.setCellEditor(new DefaultCellEditor(
								new ColumnTypeCellRenderer()));
				myTable.addColumn(col);
			} else if (i == 2 || i == 3)
			{
				// Columns 2 and 3 use number rendering and editing.
				col = new TableColumn(i, 50, numberRenderer, null);
				col.setCellEditor(numberEditor);
				myTable.addColumn(col);
			} else if (i == 5 || i == 6 || i == 7 || i == 12)
			{
				// Columns 5, 6, 7 and 12 are boolean checkbox cells; 6 is primary key, 7 unique
				// and 12 auto-increment, as tableContentsChanged treats them.
				col = new TableColumn(i, 50, checkCellRenderer, null);
				col.setCellEditor(checkCellEditor);
				myTable.addColumn(col);
			} else if (i == 11)
			{
				col = new TableColumn(i, 50, cellRenderer, null);
				col.setCellEditor(genericEditor);
				myTable.addColumn(col);
			}
		}


		MouseHandler mouseHandler = new MouseHandler();
		myTable.addMouseListener(mouseHandler);

		KeyHandler keyHandler = new KeyHandler();
		myTable.addKeyListener(keyHandler);

		// Every model change, including the ones this class makes itself, is routed to
		// tableContentsChanged.
		dataModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				tableContentsChanged(e);
			}
		});
	}

	/**
	 * In view columns 8 and 9 any key other than the arrows is consumed, so typing cannot start an
	 * in-cell edit; those cells are filled through the dialogs MouseHandler opens, while arrows
	 * still move the selection.
	 */
	private class KeyHandler extends KeyAdapter {

		public void keyTyped(KeyEvent e) {
		}

		public void keyPressed(KeyEvent e) {
			int j = myTable.getSelectedColumn();
			if (j == 8 || j == 9) {
				int keyCode = e.getKeyCode();
				if (keyCode != KeyEvent.VK_UP && keyCode != KeyEvent.VK_DOWN
						&& keyCode != KeyEvent.VK_LEFT
						&& keyCode != KeyEvent.VK_RIGHT) {
					e.consume();
				}
			}
		}

		public void keyReleased(KeyEvent e) {
		}
	}

	/**
	 * Reacts to one changed cell, identified by the event's first row and its column, then always
	 * rebuilds the SQL.
	 */
	private void tableContentsChanged(TableModelEvent e) {
		int myrow = e.getFirstRow();
		int col = e.getColumn();
		if (col == 0) {

			// A renamed column is renamed in the check model's constraints too.
			CreateTableCheckInfoPanel.dataModel.updateForRenameColumnCase(myrow, (String) dataModel
					.getValueAt(myrow, col));
		}
		if (col == 1) {
			// Picks the default-value editor (column 4) from the type. Example: BIGINT contains
			// INT, so it gets DecimalEditor; INTERVAL also contains INT but is excluded and gets
			// GenericEditor.
			String datatype = dataModel.getValueAt(myrow, col).toString();
			if (datatype.equals("NUMERIC") || datatype.equals("DECIMAL")
					|| (datatype.toString().indexOf("INT") > -1 && !datatype
							.equals("INTERVAL"))) {
				myTable.getColumnModel().getColumn(4).setCellEditor(
						new DecimalEditor());
			} else if (datatype.equals("FLOAT") || datatype.equals("REAL")) {
				myTable.getColumnModel().getColumn(4).setCellEditor(
						new FloatEditor());
			} else {
				myTable.getColumnModel().getColumn(4).setCellEditor(
						new GenericEditor());
			}
		}
		// Primary-key flag changes are mirrored into the check model only while
		// needRefreshCheckInfo is set.
		if (col == 6) {
			if (((Boolean) dataModel.getValueAt(myrow, 6)).booleanValue()
					&& dataModel.needRefreshCheckInfo) {
				// Marking a column as primary key clears its unique flag first.
				if(((Boolean) dataModel.getValueAt(myrow, 7)).booleanValue()){
					dataModel.setValueAt(false, myrow, 7);
				}
				String tableName = tableNameText.getText().trim();
				// Primary key name derives from the table name. Example: table emp gives
				// TBL_EMP_PKEY; it is created once and further key columns are appended to it.
				String tablePkeyName = "TBL_" + tableName + "_PKEY";
				if (!CreateTableCheckInfoPanel.dataModel.hasPrimaryKey(tablePkeyName.toUpperCase())) {
					CreateTableCheckInfoPanel.dataModel.addPrimaryKey(tablePkeyName.toUpperCase());
				}
				CreateTableCheckInfoPanel.dataModel.addColumnToPrimaryKey(myrow, (String) dataModel
						.getValueAt(myrow, 0), false);
			} else if (!((Boolean) dataModel.getValueAt(myrow, 6))
					.booleanValue() && dataModel.needRefreshCheckInfo) {
				CreateTableCheckInfoPanel.dataModel.dropColumnFromPrimaryKey(myrow, false);
			}
			// When model column 12 exists, a column that is not primary key cannot keep the
			// auto-increment flag.
			if (hasATTISAUTO
					&& !((Boolean) dataModel.getValueAt(myrow, 6))
							.booleanValue()) {
				dataModel.setValueAt(false, myrow, 12);
			}
		}
		if (col == 7) {

			if (((Boolean) dataModel.getValueAt(myrow, 7)).booleanValue()
					&& dataModel.needRefreshCheckInfo) {
				String tableName = tableNameText.getText().trim();
				// Unique check name is table, column and _UCHK. Example: emp and id give
				// EMP_ID_UCHK.
				String tableUniqueCheckName = tableName
						+ "_"
						+ dataModel.getValueAt(myrow, 0).toString()
						+ "_UCHK";
				CreateTableCheckInfoPanel.dataModel.addUniqueCheck(tableUniqueCheckName
						.toUpperCase(), myrow, dataModel.getValueAt(myrow, 0)
						.toString());
			} else if (!((Boolean) dataModel.getValueAt(myrow, 7))
					.booleanValue() && dataModel.needRefreshCheckInfo) {
				CreateTableCheckInfoPanel.dataModel.dropUniqueCheck(myrow);
			}
		}
		if (col == 8) {
			if (dataModel.needRefreshCheckInfo) {
				String tableName = tableNameText.getText().trim();
				// Check name is table, column and _CHECK, upper-cased, sent with the cell's check
				// text and row.
				String tableCheckName = tableName + "_"
						+ dataModel.getValueAt(myrow, 0).toString() + "_CHECK";

				CreateTableCheckInfoPanel.dataModel.addCheckCheck(tableCheckName
						.toUpperCase(), dataModel.getValueAt(myrow, 8)
						.toString(), myrow);
			}

		}


		if (col == 12) {

			// Keeps at most one auto-increment column, and it is always primary key. Example: row
			// 2 is auto and row 5 is ticked; row 2 loses flags 12 and 6, row 5 gets flag 6, and
			// autoIncrementRow becomes 5.
			if (((Boolean) dataModel.getValueAt(myrow, 12)).booleanValue()) {
				if (hasAutoIncrement) {
					dataModel.setValueAt(false, autoIncrementRow, 12);
					dataModel.setValueAt(false, autoIncrementRow, 6);
				}

				dataModel.setValueAt(true, myrow, 6);
				hasAutoIncrement = true;
				autoIncrementRow = myrow;
			} else {
				// Unticking auto-increment also removes the primary-key flag from that row.
				dataModel.setValueAt(false, myrow, 6);
				hasAutoIncrement = false;
			}
		}


		// Column 10 changes skip the per-row SQL update; the full statement is still rebuilt.
		if (col != 10)
			dataModel.updateSQLClause(myrow);
		CreateTableDialog.getSQLClause();
		return;
	}

	/**
	 * A single click on view column 4, 5 or 8 onward of an editable cell opens the matching
	 * helper; other columns are left to normal table editing.
	 */
	class MouseHandler extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			Point p = e.getPoint();
			int rowPos = myTable.rowAtPoint(p);
			int colPos = myTable.columnAtPoint(p);
			if (rowPos == -1)
				return;
			if (colPos == 4 || colPos == 5 || colPos >= 8) {

				boolean isEditable = dataModel
						.isCellEditable(rowPos, colPos);

				if (isEditable) {

					if (colPos == 4) {

						// DATE, TIME and TIMESTAMP default values come from SetDateTime in modes
						// 1, 2 and 3, seeded with the current cell text, and the returned string
						// is written back.
						if (dataModel.getValueAt(rowPos, 1).equals("DATE")) {
							String date = new SetDateTime(DBAMainFrame.getDbaFrame(),
									dataModel.getValueAt(rowPos, colPos)
											.toString(), 1).showDialog();

							dataModel.setValueAt(date, rowPos, colPos);
						} else if (dataModel.getValueAt(rowPos, 1).equals(
								"TIME")) {
							String time = new SetDateTime(DBAMainFrame.getDbaFrame(),
									dataModel.getValueAt(rowPos, 4).toString(),
									2).showDialog();

							dataModel.setValueAt(time, rowPos, 4);
						} else if (dataModel.getValueAt(rowPos, 1).equals(
								"TIMESTAMP")) {
							String timestamp = new SetDateTime(DBAMainFrame.getDbaFrame(),
									dataModel.getValueAt(rowPos, 4).toString(),
									3).showDialog();

							dataModel.setValueAt(timestamp, rowPos, 4);
						}
						else {
							// For other types the editor is chosen by the same type rules as in
							// tableContentsChanged, so it is right before editing begins.
							String datatype = dataModel.getValueAt(rowPos,
									1).toString();
							if (datatype.equals("NUMERIC") || datatype.equals("DECIMAL")
							|| (datatype.toString().indexOf("INT") > -1 && !datatype.equals("INTERVAL"))) {
								myTable.getColumnModel().getColumn(4)
										.setCellEditor(new DecimalEditor());
							} else if (datatype.equals("FLOAT")
									|| datatype.equals("REAL")) {
								myTable.getColumnModel().getColumn(4)
										.setCellEditor(new FloatEditor());
							} else {
								myTable.getColumnModel().getColumn(4)
										.setCellEditor(new GenericEditor());
							}
						}

					}

					if (colPos == 8) {

						// The check expression is edited in SetCheckString, whose owner is the
						// enclosing CreateTableDialog; the cast requires this panel to live inside
						// one.
						String check_s = new SetCheckString(
								(CreateTableDialog) getTopLevelAncestor(),dataModel
										.getValueAt(rowPos, 8).toString())
								.showDialog();

						dataModel.setValueAt(check_s, rowPos, 8);
					}

					if (colPos == 9) {

						// With no tables to reference, an error dialog is shown instead of the
						// foreign-key dialog.
						if (totalNameList.size() == 0) {

							String message = UniverLanguage
									.getString("DBA_CREATETABLEDIALOG_167");
							(new ErrorDialog(new JDialog(), message,
									UniverLanguage.getString("ERROR"),
									0)).showDialog();
							return;
						} else {
							ArrayList relativeColumns = new ArrayList();
							relativeColumns.add(dataModel.getValueAt(rowPos,0));
							// Default foreign-key name is table, column and _FKEY upper-cased; the
							// row's own column name is the only referencing column passed.
							String fkey = tableNameText.getText().trim() + "_"
									+ dataModel.getValueAt(rowPos, 0).toString()
									+ "_FKEY";

							ForeignKeyData foreignKeyInfo = (ForeignKeyData) dataModel
									.getObjectAt(rowPos, 9);

							CreateForeignKeyDialog createForeignKeyDialog = new CreateForeignKeyDialog(
									new JDialog(), dbaConnection, totalNameList,
									schemaList, relationList, oidList,
									foreignKeyInfo, relativeColumns, fkey
											.toUpperCase());

							int rv = createForeignKeyDialog.showDialog();

							// Results 1 and 2 both refresh the cell, register the cell's
							// ForeignKeyData as a foreign-key check for this row and rebuild SQL;
							// any other result leaves everything unchanged.
							if (rv == 1) {
								dataModel.fireTableCellUpdated(rowPos, 9);
								CreateTableCheckInfoPanel.dataModel.addForeignKeyCheck(
										(ForeignKeyData) dataModel.getObjectAt(
												rowPos, 9), rowPos);
								CreateTableDialog.getSQLClause();
								return;

							} else if (rv == 2) {
								dataModel.fireTableCellUpdated(rowPos, 9);
								CreateTableCheckInfoPanel.dataModel.addForeignKeyCheck(
										(ForeignKeyData) dataModel.getObjectAt(
												rowPos, 9), rowPos);
								CreateTableDialog.getSQLClause();
								return;
							}
						}
					}

				}
			}
		}
	}
}
