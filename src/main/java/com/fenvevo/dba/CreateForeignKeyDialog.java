/*
 * Runs a modal dialog that edits one foreign key definition held in a ForeignKeyData object. The
 * dialog sets the key's name, the referenced table, its ON DELETE and ON UPDATE actions, deferral,
 * and the local-to-referenced column pairs. The constructor builds a table model from the data,
 * then the widgets. Column choices for the referenced side are loaded from the database through
 * DBAConnection whenever a reference table is chosen. On OK the edits are written back into the
 * same ForeignKeyData instance, and showDialog returns an exit code that tells the caller whether
 * anything changed, was cleared, or was cancelled.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.ForeignKeyData;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.FKeyRefTableModel;
import com.fenvevo.help.ContextHelp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class CreateForeignKeyDialog extends JDialog implements ActionListener {

	/**
	 * Shared system settings supply the glossary for every label, plus the font and table
	 * background colour.
	 */
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	private static UniverLanguage glossary = systemInfo.getUL();
	private Font font = systemInfo.getFont();
	private static Color color = systemInfo.getColor();
	private JDialog dialog = null;
	private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;
	/**
	 * totalNameList, schemaList, relationList and oidList are parallel lists indexed like
	 * referencedTableBox. For example, the item at box index 3 has its schema at schemaList.get(3)
	 * and its relation at relationList.get(3).
	 */
	private ArrayList totalNameList, schemaList, relationList, oidList,
			currentTableColumnNameList;
	/**
	 * Column names of the referenced table currently selected. This list is rebuilt, never null,
	 * by loadReferenceTableColumns.
	 */
	private ArrayList referenceTableColumnNameList;
	/**
	 * Referenced table whose columns the grid rows were built against. Re-selecting the same name
	 * in the combo box therefore does not wipe the rows.
	 */
	private String currentReferenceTableTotalName;
	/**
	 * Exit code returned by showDialog. The values are -1 (closed with Escape before any button),
	 * 0 (OK, nothing changed), 1 (OK, changes written), 2 (cleared) and 3 (cancelled).
	 */
	private int dlgExitMode;
	/**
	 * Set by any table model event and by any header field that differs on OK. It decides whether
	 * the column lists are rebuilt.
	 */
	private boolean modified;
	/**
	 * The position in this array is what gets stored in onDelete and onUpdate. Index 0 is the
	 * no-action choice and index 4 the set-default choice.
	 */
	public final String[] CASCADE = { glossary.getString("DBA_FK_NOACTION"), glossary.getString("DBA_FK_RESTRICT"), glossary.getString("DBA_FK_CASCADE"),
			glossary.getString("DBA_FK_SETNULL"), glossary.getString("DBA_FK_SETDEFAULT") };
	/**
	 * Index 0 is immediate and index 1 is deferred. The dialog keeps deferred selected only while
	 * the deferrable box is checked.
	 */
	public final String[] INITIAL = { glossary.getString("DBA_FK_IMMEDIATE"), glossary.getString("DBA_FK_DEFERRED") };
	private JLabel nameLabel, referencedTableLabel, onDeleteLabel,
			onUpdateLabel, deferrableLabel, initiallyLabel;
	private JLabel localColumnLabel = new JLabel(glossary.getString("DBA_FK_LOCALCOLUMNS"));
	private JLabel referencedColumnLabel = new JLabel(glossary.getString("DBA_FK_REFERENCECOLUMNS"));
	private JLabel referencedInfo = new JLabel(glossary.getString("DBA_FK_REFERENCEINFO"));
	private JTextField nameText;
	private JComboBox referencedTableBox, onDeleteBox, onUpdateBox,
			initiallyBox;
	private JCheckBox deferrableCheck;
	private ForeignKeyData foreignKeyData;
	private FKeyRefTableModel dataModel;
	private JButton okBtn, setNullBtn, cancelBtn;
	private JTabbedPane tabbedPane;
	private JPanel columnPanel;
	private JTable fKeyTable = null;
	private DBAConnection dbaConnection;
	private String suggestFkeyName;

	public CreateForeignKeyDialog(JDialog parent, DBAConnection dbaConnection,
			ArrayList totalNameList, ArrayList schemaList,
			ArrayList relationList, ArrayList oidList,
			ForeignKeyData foreignKeyData,
			ArrayList currentTableColumnNameList, String suggestFkeyName)
			throws HeadlessException {
		super(parent, glossary.getString("DBA_CREATEFOREIGNKEYDIALOG_10"), true);
		this.dialog = parent;
		this.dbaConnection = dbaConnection;
		this.totalNameList = totalNameList;
		this.schemaList = schemaList;
		this.relationList = relationList;
		this.oidList = oidList;
		this.foreignKeyData = foreignKeyData;
		this.currentTableColumnNameList = currentTableColumnNameList;
		// Seeding this from the existing key stops the first REFERENCETABLE event for the same
		// table from deleting the loaded column pairs.
		this.currentReferenceTableTotalName = foreignKeyData.referenceTableTotalName;
		dlgExitMode = -1;
		modified = false;
		this.suggestFkeyName = suggestFkeyName;

		this.oscarHelpBroker.enableHelpKey(getRootPane(), "CREATEFOREIGNKEY");

		// The model must exist before init, because createTable binds the JTable to it.
		initDataModel();

		init();
	}

	public void actionPerformed(ActionEvent e) {
		// Escape is registered on the root pane, so this branch only disposes. dlgExitMode keeps
		// its earlier value: -1 if untouched, or 2 if Clear was pressed first.
		if (e.getSource() == getRootPane()) {
			dispose();
			return;
		}
		if (e.getSource() == okBtn) {
			if (referencedTableBox.getSelectedIndex() == -1) {
				new ErrorDialog(this, glossary.getString("DBA_CREATEFOREIGNKEYDIALOG_12"),
						glossary.getString("ERROR"), 0).showDialog();
				return;
			}
			// The model always ends with one blank row for new input, so a count of 1 means no
			// column pair has been entered.
			if (dataModel.getRowCount() == 1) {
				new ErrorDialog(this, glossary.getString("DBA_CREATEFOREIGNKEYDIALOG_14"),
						glossary.getString("ERROR"), 0).showDialog();
				return;
			}
			if (onDeleteBox.getSelectedIndex() == -1) {
				new ErrorDialog(this, glossary.getString("DBA_CREATEFOREIGNKEYDIALOG_16"),
						glossary.getString("ERROR"), 0).showDialog();
				return;
			}
			if (onUpdateBox.getSelectedIndex() == -1) {
				new ErrorDialog(this, glossary.getString("DBA_CREATEFOREIGNKEYDIALOG_18"),
						glossary.getString("ERROR"), 0).showDialog();
				return;
			}
			if (initiallyBox.getSelectedIndex() == -1) {
				new ErrorDialog(this, glossary.getString("DBA_CREATEFOREIGNKEYDIALOG_20"),
						glossary.getString("ERROR"), 0).showDialog();
				return;
			}
			// Checks only the real rows (every row but the trailing blank one), each of which must
			// name a referenced column.
			for (int i = 0; i < dataModel.getRowCount() - 1; i++) {
				if (dataModel.getValueAt(i, 1).equals("")) {
					new ErrorDialog(this, glossary.getString("DBA_CREATEFOREIGNKEYDIALOG_23"),
							glossary.getString("ERROR"), 0).showDialog();
					return;
				}
			}

			// The three lists are rebuilt only when a table event set modified. Model column 0 is
			// the local name, column 1 the referenced name, and column 2 the local column index.
			if (modified) {
				foreignKeyData.relativeColumnNameList = new ArrayList();
				foreignKeyData.relativeColumnIndexList = new ArrayList();
				foreignKeyData.referenceColumnNameList = new ArrayList();
				for (int i = 0; i < dataModel.getRowCount() - 1; i++) {
					foreignKeyData.relativeColumnNameList.add(dataModel
							.getValueAt(i, 0));
					foreignKeyData.relativeColumnIndexList.add(dataModel
							.getValueAt(i, 2));
					foreignKeyData.referenceColumnNameList.add(dataModel
							.getValueAt(i, 1));
				}
			}
			// The name is compared after trimming, so added surrounding spaces alone do not count
			// as a change.
			String Auxiliary = nameText.getText().trim();
			if (!foreignKeyData.foreignKeyName.equals(Auxiliary)) {
				modified = true;
				foreignKeyData.foreignKeyName = Auxiliary;
			}
			Auxiliary = (String) referencedTableBox.getSelectedItem();
			if (!foreignKeyData.referenceTableTotalName.equals(Auxiliary)) {
				modified = true;
				foreignKeyData.referenceTableTotalName = Auxiliary;
			}
			// Schema and relation come from the parallel lists at the chosen box index. The
			// earlier -1 check keeps this index valid.
			Auxiliary = (String) schemaList.get(referencedTableBox
					.getSelectedIndex());
			if (!foreignKeyData.referenceTableSchemaName.equals(Auxiliary)) {
				modified = true;
				foreignKeyData.referenceTableSchemaName = Auxiliary;
			}
			Auxiliary = (String) relationList.get(referencedTableBox
					.getSelectedIndex());
			if (!foreignKeyData.referenceTableRelationName.equals(Auxiliary)) {
				modified = true;
				foreignKeyData.referenceTableRelationName = Auxiliary;
			}
			int Aux2 = onDeleteBox.getSelectedIndex();
			if (foreignKeyData.onDelete != Aux2) {
				modified = true;
				foreignKeyData.onDelete = Aux2;
			}
			Aux2 = onUpdateBox.getSelectedIndex();
			if (foreignKeyData.onUpdate != Aux2) {
				modified = true;
				foreignKeyData.onUpdate = Aux2;
			}
			Aux2 = initiallyBox.getSelectedIndex();
			if (foreignKeyData.initially != Aux2) {
				modified = true;
				foreignKeyData.initially = Aux2;
			}
			boolean Aux = deferrableCheck.isSelected();
			if (foreignKeyData.deferrable != Aux) {
				modified = true;
				foreignKeyData.deferrable = Aux;
			}

			// dlgExitMode is set only after every field has been compared, so one differing field
			// is enough for mode 1.
			if (modified) {
				dlgExitMode = 1;
			} else {
				dlgExitMode = 0;
			}
			dispose();
		} else if (e.getSource() == setNullBtn) {
			nameText.setText("");
			referencedTableBox.setSelectedIndex(-1);
			onDeleteBox.setSelectedIndex(-1);
			onUpdateBox.setSelectedIndex(-1);
			deferrableCheck.setSelected(false);
			initiallyBox.setSelectedIndex(-1);
			int rowCount = dataModel.getRowCount();
			// Rows are removed from the end down to index 1, so the remaining indices never shift.
			// Row 0 is kept as the blank input row.
			for (int r = rowCount - 1; r >= 1; r--) {
				dataModel.removeRow(r);
			}
			// Row 0's cells are blanked directly in the data vector, which fires no model event.
			// removeEditor drops any edit in progress so it cannot write an old value back, and
			// updateUI repaints the table.
			Vector vt = (Vector) dataModel.getDataVector().elementAt(0);
			vt.setElementAt("", 0);
			vt.setElementAt("", 1);
			fKeyTable.removeEditor();
			fKeyTable.updateUI();

			dlgExitMode = 2;
		} else if (e.getSource() == cancelBtn || e.getSource() == getRootPane()) {
			dlgExitMode = 3;
			dispose();
		} else if (e.getActionCommand().equals("DROPCOLUMN")) {
			// Deleting is skipped when no row is selected or when the row has no local column,
			// such as the trailing blank row.
			int row = fKeyTable.getSelectedRow();
			if (row == -1) {
				return;
			}
			if (dataModel.getValueAt(row, 0).equals("")) {
				return;
			}
			dataModel.removeRow(row);
		} else if (e.getActionCommand().equals("REFERENCETABLE")) {
			// Returning here ignores deselection (index -1), as after Clear, and re-selection of
			// the table already in use.
			if (referencedTableBox.getSelectedIndex() == -1) {
				return;
			}

			if (referencedTableBox.getSelectedItem().equals(
					currentReferenceTableTotalName)) {
				return;
			}

			// Starts at rowCount-2 to keep the trailing blank row. Pairs that named the old
			// table's columns are discarded.
			for (int i = dataModel.getRowCount() - 2; i >= 0; i--) {
				dataModel.removeRow(i);
			}
			loadReferenceTableColumns();

			// Column 1's editor is replaced so its choices list the new table's columns.
			// currentReferenceTableTotalName is updated afterwards to record them.
			TableColumnModel tableColumnModel = fKeyTable.getColumnModel();
			String[] sa = new String[referenceTableColumnNameList.size()];
			for (int s = 0; s < referenceTableColumnNameList.size(); s++) {
				sa[s] = referenceTableColumnNameList.get(s).toString();
			}
			tableColumnModel.getColumn(1).setCellEditor(
					new DefaultCellEditor(new ObjectChooseCellRenderer(sa)));

			currentReferenceTableTotalName = (String) referencedTableBox
					.getSelectedItem();
		} else if (e.getActionCommand().equals("DEFERRABLE")) {
			// When deferrable is unchecked while deferred (index 1) is selected, the choice falls
			// back to immediate (index 0).
			if (initiallyBox.getSelectedIndex() == 1
					&& !deferrableCheck.isSelected()) {
				initiallyBox.setSelectedIndex(0);
			}
		} else if (e.getActionCommand().equals("INITIALLYBOX")) {
			// Choosing deferred forces deferrable on, the reverse side of the same rule.
			if (initiallyBox.getSelectedIndex() == 1
					&& !deferrableCheck.isSelected()) {
				deferrableCheck.setSelected(true);
			}

		}

	}

	/**
	 * Builds size+1 rows from the three parallel lists in ForeignKeyData, so row i pairs
	 * relativeColumnNameList[i] with referenceColumnNameList[i]. The extra last row is blank for
	 * new input.
	 */
	private void initDataModel() {
		Object[] columnName = { glossary.getString("DBA_CREATEFOREIGNKEYDIALOG_30"), glossary.getString("DBA_CREATEFOREIGNKEYDIALOG_31"), glossary.getString("DBA_CREATEFOREIGNKEYDIALOG_32") };
		int size = foreignKeyData.relativeColumnNameList.size();
		Object[][] rowData = new Object[size + 1][3];

		for (int i = 0; i < size; i++) {
			rowData[i][0] = foreignKeyData.relativeColumnNameList.get(i);
			rowData[i][1] = foreignKeyData.referenceColumnNameList.get(i);
			rowData[i][2] = foreignKeyData.relativeColumnIndexList.get(i);
		}
		rowData[size][0] = "";
		rowData[size][1] = "";
		rowData[size][2] = "";

		// If model construction throws, the error is shown and dataModel stays null.
		try {
			dataModel = new FKeyRefTableModel(dialog, rowData, columnName);
		} catch (Exception er) {
			DBAMainFrame.showErrorDialog(er);
			UniverOptionPane.printDebugMessage(er);
		}
	}

	private void init() {
		Container container = getContentPane();
		container.setLayout(new BorderLayout());
		tabbedPane = new JTabbedPane();
		tabbedPane.setFont(font);
		JPanel gridPanel = new JPanel(new BorderLayout());
		JPanel head = new JPanel(new FlowLayout(FlowLayout.LEFT));
		nameLabel = new JLabel(glossary.getString("DBA_FK_NAME"));
		nameLabel.setFont(font);

		nameText = new JTextField();
		nameText.setFont(font);
		// A key with an empty name starts with the suggested name instead.
		nameText.setText((foreignKeyData.foreignKeyName.equals("")) ? suggestFkeyName
				: foreignKeyData.foreignKeyName);

		referencedTableLabel = new JLabel(glossary.getString("DBA_FK_REFERENCE"));
		referencedTableLabel.setFont(font);
		String[] referencedTableItems = new String[totalNameList.size()];

		for (int i = 0; i < totalNameList.size(); i++) {
			referencedTableItems[i] = totalNameList.get(i).toString();
		}
		referencedTableBox = new JComboBox(referencedTableItems);
		referencedTableBox.setFont(font);

		// The initial selection is made before the listener is attached, so building the dialog
		// fires no REFERENCETABLE event.
		if (foreignKeyData.referenceTableTotalName.equals("")) {
			referencedTableBox.setSelectedIndex(-1);
		} else {
			referencedTableBox
					.setSelectedItem(foreignKeyData.referenceTableTotalName);
		}
		referencedTableBox.setActionCommand("REFERENCETABLE");
		referencedTableBox.addActionListener(this);

		onDeleteLabel = new JLabel(glossary.getString("DBA_FK_ONDELETE"));
		onUpdateLabel = new JLabel(glossary.getString("DBA_FK_ONUPDATE"));
		onDeleteBox = new JComboBox(CASCADE);
		onDeleteBox.setFont(font);
		// The stored int is used as an index into CASCADE, so it must be in 0..4.
		onDeleteBox.setSelectedIndex(foreignKeyData.onDelete);

		onUpdateLabel.setFont(font);
		onUpdateLabel.setFont(font);
		onUpdateBox = new JComboBox(CASCADE);
		onUpdateBox.setFont(font);
		onUpdateBox.setSelectedIndex(foreignKeyData.onUpdate);

		deferrableLabel = new JLabel(glossary.getString("DBA_CREATEFOREIGNKEYDIALOG_43"));
		deferrableLabel.setFont(font);
		deferrableCheck = new JCheckBox();
		deferrableCheck.setFont(font);
		deferrableCheck.setSelected(foreignKeyData.deferrable);
		deferrableCheck.setActionCommand("DEFERRABLE");
		deferrableCheck.addActionListener(this);

		initiallyLabel = new JLabel(glossary.getString("DBA_FK_INITALLY"));
		initiallyLabel.setFont(font);
		initiallyBox = new JComboBox(INITIAL);
		initiallyBox.setFont(font);
		// initially is likewise an index into INITIAL and must be 0 or 1.
		initiallyBox.setSelectedIndex(foreignKeyData.initially);
		initiallyBox.setActionCommand("INITIALLYBOX");
		initiallyBox.addActionListener(this);

		head.setLayout(new GridBagLayout());
		head.setBorder(BorderFactory.createEtchedBorder());

		referencedTableBox.setPreferredSize(new Dimension(57, 22));
		referencedTableBox.setMaximumSize(new Dimension(Integer.MAX_VALUE, 22));

		referencedTableLabel.setText(glossary.getString("DBA_FK_REFERENCE"));
		initiallyLabel.setText(glossary.getString("DBA_FK_INITALLY"));
		nameLabel.setText(glossary.getString("DBA_FK_NAME"));
		onUpdateLabel.setText(glossary.getString("DBA_FK_ONUPDATE"));

		nameText.setPreferredSize(new Dimension(57, 22));
		nameText.setMaximumSize(new Dimension(Integer.MAX_VALUE, 22));
		onDeleteLabel.setText(glossary.getString("DBA_FK_ONDELETE"));

		initiallyBox.setPreferredSize(new Dimension(57, 22));
		initiallyBox.setMaximumSize(new Dimension(Integer.MAX_VALUE, 22));

		onUpdateBox.setPreferredSize(new Dimension(57, 22));
		onUpdateBox.setMaximumSize(new Dimension(Integer.MAX_VALUE, 22));

		deferrableCheck.setMaximumSize(new Dimension(Integer.MAX_VALUE, 22));
		deferrableCheck.setPreferredSize(new Dimension(57, 22));
		deferrableCheck.setText("");

		onDeleteBox.setMaximumSize(new Dimension(Integer.MAX_VALUE, 22));
		onDeleteBox.setPreferredSize(new Dimension(57, 22));
		// A three-row, four-column grid with label/field pairs side by side. Only the field
		// columns take the extra width, 0.5 each.
		head.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						10, 10, 0, 0), 0, 0));
		head.add(nameText, new GridBagConstraints(1, 0, 1, 1, 0.5, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 10), 0, 0));
		head.add(referencedTableLabel, new GridBagConstraints(2, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(10, 0, 0, 0), 0, 0));
		head.add(referencedTableBox, new GridBagConstraints(3, 0, 1, 1, 0.5,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 10), 0, 0));
		head.add(onDeleteLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						10, 10, 0, 0), 0, 0));
		head.add(onDeleteBox, new GridBagConstraints(1, 1, 1, 1, 0.5, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 10), 0, 0));
		head.add(onUpdateLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						10, 0, 0, 0), 0, 0));
		head.add(onUpdateBox, new GridBagConstraints(3, 1, 1, 1, 0.5, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 10), 0, 0));
		head.add(deferrableLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						10, 10, 10, 0), 0, 0));
		head.add(deferrableCheck, new GridBagConstraints(1, 2, 1, 1, 0.5, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 10, 10), 0, 0));
		head.add(initiallyLabel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						10, 0, 10, 0), 0, 0));
		head.add(initiallyBox, new GridBagConstraints(3, 2, 1, 1, 0.5, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 10, 10), 0, 0));

		columnPanel = new JPanel(new GridBagLayout());
		// Reference columns must be loaded before createTable, because column 1's editor is built
		// from them when a reference table is already set.
		loadReferenceTableColumns();
		createTable();

		JPanel toolPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JButton dropButton = new JButton(new ImageIcon(ClassLoader
				.getSystemResource("images/dropcolumn.gif")));
		dropButton.setToolTipText(glossary.getString("DBA_CREATEFOREIGNKEYDIALOG_54"));
		dropButton.setPreferredSize(new Dimension(22, 24));
		dropButton.setActionCommand("DROPCOLUMN");
		dropButton.addActionListener(this);
		toolPanel.add(dropButton);

		gridPanel.add(head, BorderLayout.NORTH);
		gridPanel.add(columnPanel, BorderLayout.CENTER);
		gridPanel.add(toolPanel, BorderLayout.SOUTH);

		ImageIcon icon = new ImageIcon(ClassLoader
				.getSystemResource("images/viewdata.png"));
		tabbedPane.addTab(glossary.getString("PROPERTY"), icon, gridPanel, glossary.getString("PROPERTY"));
		container.add(tabbedPane, BorderLayout.CENTER);
		JPanel panel = new JPanel();
		FlowLayout fl = new FlowLayout();
		fl.setAlignment(FlowLayout.RIGHT);
		fl.setHgap(10);
		fl.setVgap(10);
		panel.setLayout(fl);
		panel.setBorder(BorderFactory.createEtchedBorder());

		okBtn = new JButton(glossary.getString("OK"));
		okBtn.setPreferredSize(new Dimension(80, 20));
		okBtn.setMaximumSize(new Dimension(80, 20));
		okBtn.setMinimumSize(new Dimension(80, 20));
		setNullBtn = new JButton(glossary.getString("DBA_CREATEFOREIGNKEYDIALOG_60"));
		cancelBtn = new JButton(glossary.getString("CANCEL"));
		cancelBtn.setMaximumSize(new Dimension(80, 20));
		cancelBtn.setMinimumSize(new Dimension(80, 20));
		cancelBtn.setPreferredSize(new Dimension(80, 20));

		okBtn.setFont(font);
		setNullBtn.setFont(font);
		setNullBtn.setPreferredSize(new Dimension(80, 20));
		setNullBtn.setMaximumSize(new Dimension(80, 20));
		setNullBtn.setMinimumSize(new Dimension(80, 20));
		cancelBtn.setFont(font);

		panel.add(okBtn);
		panel.add(setNullBtn);
		panel.add(cancelBtn);

		container.add(panel, BorderLayout.SOUTH);


		okBtn.addActionListener(this);
		setNullBtn.addActionListener(this);
		cancelBtn.addActionListener(this);

		// Escape reaches actionPerformed with the root pane as source and closes the dialog.
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().registerKeyboardAction(this, keyStroke,
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

	}

	/**
	 * Only two view columns are added and automatic column creation is turned off. Model column 2,
	 * the local column index, is kept in the model but never shown.
	 */
	private void createTable() {
		fKeyTable = new JTable();
		fKeyTable.setShowGrid(true);
		fKeyTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fKeyTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		fKeyTable.setFont(font);
		fKeyTable.getTableHeader().setFont(font);

		fKeyTable.setPreferredScrollableViewportSize(new Dimension(400, 300));
		fKeyTable.setAutoCreateColumnsFromModel(false);

		fKeyTable.setBackground(color);

		fKeyTable.setModel(dataModel);

		fKeyTable.getTableHeader().setReorderingAllowed(false);

		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		int columnWidth = 200;
		ComboBoxCellRenderer cbc = new ComboBoxCellRenderer();

		fKeyTable.setRowHeight(20);

		for (int column = 0; column < 2; column++) {
			TableColumn col = null;
			TableCellEditor custObjTxt = null;

			if (column == 0) {
				custObjTxt = null;
				col = new TableColumn(column, columnWidth, renderer, custObjTxt);
				// The local-column editor chooses from the current table's column names.
				String[] sa = new String[currentTableColumnNameList.size()];
				for (int s = 0; s < currentTableColumnNameList.size(); s++) {
					sa[s] = currentTableColumnNameList.get(s).toString();
				}
				col.setCellEditor(new DefaultCellEditor(
						new ObjectChooseCellRenderer(sa)));
				fKeyTable.addColumn(col);
			} else if (column == 1) {
				custObjTxt = null;
				col = new TableColumn(column, columnWidth, renderer, custObjTxt);
				// With no reference table yet, column 1 keeps the default editor until a table is
				// chosen.
				if (!foreignKeyData.referenceTableTotalName.equals("")) {
					String[] sa = new String[referenceTableColumnNameList
							.size()];
					for (int s = 0; s < referenceTableColumnNameList.size(); s++) {
						sa[s] = referenceTableColumnNameList.get(s).toString();
					}
					col.setCellEditor(new DefaultCellEditor(
							new ObjectChooseCellRenderer(sa)));
				}
				fKeyTable.addColumn(col);
			}
		}

		// Every model change, including row removals, goes through tableContentsChanged and so
		// marks the dialog modified.
		dataModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent tme) {
				tableContentsChanged(tme);
			}
		});

		JScrollPane fScrollPane = new JScrollPane();
		fScrollPane.getViewport().add(fKeyTable);
		columnPanel.add(fScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(10, 10, 10, 10), 0, 0));
		fScrollPane.getViewport().add(fKeyTable, null);
	}

	/**
	 * When a local column is picked in column 0, its position in currentTableColumnNameList is
	 * stored in column 2. For example, choosing the third listed column stores 2, and a name not
	 * in the list stores -1. Writing column 2 fires a second event, but it is not column 0, so it
	 * stops there.
	 */
	private void tableContentsChanged(TableModelEvent event) {
		int row = event.getFirstRow();
		int column = event.getColumn();
		modified = true;

		if (column == 0) {
			String s = (String) dataModel.getValueAt(row, column);
			// A blank local cell, such as the one in the trailing row, gets no index.
			if (s.equals("")) {
				return;
			}
			dataModel.setValueAt(new Integer(currentTableColumnNameList
					.indexOf(s)), row, 2);
		}

	}

	/**
	 * Does the same reload as the REFERENCETABLE action, but first selects cell (0,0). It does not
	 * update currentReferenceTableTotalName.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == referencedTableBox) {
			fKeyTable.setRowSelectionInterval(0, 0);
			fKeyTable.setColumnSelectionInterval(0, 0);
			for (int i = dataModel.getRowCount() - 2; i >= 0; i--) {
				dataModel.removeRow(i);
			}
			loadReferenceTableColumns();

			TableColumnModel tableColumnModel = fKeyTable.getColumnModel();
			String[] sa = new String[referenceTableColumnNameList.size()];
			for (int s = 0; s < referenceTableColumnNameList.size(); s++) {
				sa[s] = referenceTableColumnNameList.get(s).toString();
			}
			tableColumnModel.getColumn(1).setCellEditor(
					new DefaultCellEditor(new ObjectChooseCellRenderer(sa)));
		}
	}

	private void loadReferenceTableColumns() {

		// The list is replaced before any early return, so with no selection or a failed query it
		// is empty rather than stale.
		referenceTableColumnNameList = new ArrayList();
		int selectedIndex = referencedTableBox.getSelectedIndex();
		if (selectedIndex == -1) {
			return;
		}

		String[] columns;
		try {
			// Schema and relation come from the parallel lists at the selected index. An exception
			// is reported and leaves the list empty.
			columns = dbaConnection.getColumns((String) schemaList
					.get(selectedIndex), (String) relationList
					.get(selectedIndex));
		} catch (Exception er) {
			DBAMainFrame.showErrorDialog(er);
			UniverOptionPane.printDebugMessage(er);
			return;
		}

		for (int i = 0; i < columns.length; i++) {
			referenceTableColumnNameList.add(columns[i]);
		}
		return;
	}

	/**
	 * The dialog is modal, so setVisible blocks until dispose and dlgExitMode is final when it
	 * returns.
	 */
	public int showDialog() {
		setSize(500, 500);
		setCenterLocation();
		setVisible(true);
		// The clear requested with the Clear button takes effect on the caller's object only here,
		// after the dialog has closed.
		if (dlgExitMode == 2) {
			foreignKeyData.clearAtrributes();
		}
		if (dlgExitMode == 0) {

		}
		return dlgExitMode;
	}

	/**
	 * The window size is clamped to the screen so the offsets cannot go negative. For example, a
	 * 500x500 window on a 1280x800 screen is placed at (390, 150).
	 */
	private void setCenterLocation() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = getSize();
		if (size.height > screenSize.height) {
			size.height = screenSize.height;
		}
		if (size.width > screenSize.width) {
			size.width = screenSize.width;
		}
		setLocation((screenSize.width - size.width) / 2,
				(screenSize.height - size.height) / 2);
	}

	/**
	 * Returns the same code as showDialog, so it can be read later without showing the dialog
	 * again.
	 */
	public int getDlgExitMode() {
		return dlgExitMode;
	}
}
