/*
 * Builds a modal dialog for loading delimited data files into one table by running an external
 * import executable once per chosen file. The constructor reads the connection's isBStandard flag
 * before building the form, because the password row is only added when that flag is set.
 * setVisible resolves the executable path into command and refuses to show the dialog if the file
 * is not there. The OK handler validates the fields, reads the table's segment size, and starts
 * one ImportRunnable thread per list entry. The threads share count, countLock, errMsgs and an
 * OscarProgress, and the last one to finish sets the progress to 100 percent. The handler then
 * waits on the progress dialog, reads the size again, and reports time, source size and ratio.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverFileManager;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.DigitsDocument;
import com.fenvevo.pub.OscarOptionDialog;
import com.fenvevo.pub.OscarRunner;
import com.fenvevo.util.entity.OscarProgress;
import com.fenvevo.dba.asyncupdate.ProgressDialog;
import com.fenvevo.util.gui.framework.OscarApplication;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class ImportTableDataDialog extends JDialog {
	private JTextField textField;
	private JList list;
	/**
	 * Starts as a bare executable name; initCheckout replaces it with a full path under the
	 * install home each time the dialog is shown, and every worker passes this field as the first
	 * command-line element.
	 */
	private String command = "oimpexp";
	private DBAMainFrame owner;
	private TableData tableData;
	private JPanel contentPanel;
	private JLabel tableNameLabel;
	private JLabel schemaNameLabel;
	private JLabel dataFileLabel;
	private JLabel colSepLabel;
	private JLabel bufferLabel;
	private JButton browseBtn;
	private JTextField schemaTf;
	private JTextField tableTf;
	private JTextField dataFileTf;
	private JTextField colSepTf;
	private JTextField bufferTf;
	private JPanel btnPanel;
	private JButton okBtn;
	private JButton cancelBtn;
	private JLabel bufferUnitLabel;

	private JFileChooser fileChooser = null;
	private JLabel rowSepLabel;
	private JTextField rowSepTf;

	private JCheckBox useEscCb;
	private JCheckBox checkConditionBox;
	private JCheckBox checkPrimaryBox;
	private JCheckBox isRemoveFirstRow;

	private JPanel buttonPane;
	private JButton deleteBtn;
	private JScrollPane scrollpane;
	/**
	 * Number of worker threads that have finished, whether they succeeded or failed; it is reset
	 * to 0 once it reaches the list size, so the next OK click starts counting from zero.
	 */
	private Integer count = 0;
	/**
	 * Guards every read and update of count, because each worker runs in its own thread and holds
	 * a lock only on its own ImportRunnable instance.
	 */
	private final Object countLock = new Object();
	/**
	 * Backing store of the file list; paths are appended by the browse handler and removed by the
	 * delete handler, and may repeat if the same file is chosen twice.
	 */
	private Vector<String> listContent;
	private DBAConnection connection;

	/**
	 * Collects "file : message" lines from failed workers; the OK handler shows them after the
	 * progress dialog returns and then clears the list.
	 */
	private ArrayList<String> errMsgs = new ArrayList<String>();

	private JLabel passwordLabel;
	private JPasswordField passwordField;
	/**
	 * Set once, from the current connection, before the GUI is built; it decides whether the
	 * password row is shown, whether the password is required, and whether the -j argument is
	 * passed.
	 */
	private boolean isBStandard = false;

	/**
	 * The connection is assigned only after the delegated constructor has built the GUI, so it is
	 * still null during initGUI and initView; only the OK handler uses it.
	 */
	public ImportTableDataDialog(DBAMainFrame frame, TableData data,
			DBAConnection connection) throws HeadlessException {
		this(frame, data, true);
		this.connection = connection;
	}

	/**
	 * Create the dialog.
	 */
	public ImportTableDataDialog(DBAMainFrame owner, TableData tableData,
			boolean modal) throws HeadlessException {
		super(owner, modal);
		this.owner = owner;
		this.tableData = tableData;
		try {
			// Must run before initGUI, which reads the flag to decide whether to add the password
			// label and field.
			isBStandard();
			initGUI();
			OscarApplication.setComponentDefaultFontAll(this);
			initView();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		pack();
	}

	@Override
	public void setVisible(boolean b) {
		if (b) {
			if (initCheckout()) {
				super.setVisible(b);
				return;
			}
			new ErrorDialog(owner, UniverLanguage.getString("DBA.ExportTableDataDialog.error.notSupported"), UniverLanguage.getString("ERROR"), 0).showDialog();
		} else {
			super.setVisible(b);
		}
	}

	private boolean initCheckout() {
		// When osType is 1 the executable name gets the .exe suffix; for any other value the bare
		// name is used, both under the bin folder of the install home.
		if (UniverFileManager.osType == 1) {
			command = LoginConnection.getInstallHomePath() + File.separator + "bin" + File.separator + "oimpexp.exe";
		} else {
			command = LoginConnection.getInstallHomePath() + File.separator + "bin" + File.separator + "oimpexp";
		}
		File file = new File(command);
		// Returns false if the path is missing or names a directory, which stops setVisible from
		// showing the dialog.
		if (!file.exists() || !file.isFile()) {
			return false;
		}
		return true;
	}

	/**
	 * Lays the form out on a grid: table name on row 1, the file list with add and delete buttons
	 * on row 2, separators on rows 4 and 5, the escape option on row 6, buffer on row 7, password
	 * on row 8 and the check boxes on row 9.
	 */
	private void initGUI() {
		this.setTitle(UniverLanguage.getString("DBA.ImportTableDataDialog.title"));
		this.setResizable(false);
		contentPanel = new JPanel();
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		GridBagLayout contentPanelLayout = new GridBagLayout();
		contentPanelLayout.columnWidths = new int[] { 0, 0, 0, 0 };
		contentPanelLayout.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		contentPanelLayout.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		contentPanelLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		contentPanel.setLayout(contentPanelLayout);
		{
			schemaNameLabel = new JLabel(UniverLanguage.getString("DBA.ImportTableDataDialog.schemaNameLabel.text"));
			GridBagConstraints gridBagConstraints_1_1 = new GridBagConstraints();
			gridBagConstraints_1_1.anchor = GridBagConstraints.WEST;
			gridBagConstraints_1_1.insets = new Insets(10, 10, 5, 5);
			gridBagConstraints_1_1.gridx = 0;
			gridBagConstraints_1_1.gridy = 0;

			schemaTf = new JTextField();
			schemaTf.setMinimumSize(new Dimension(300, 25));
			schemaTf.setPreferredSize(new Dimension(300, 25));
			schemaTf.setEditable(false);
			GridBagConstraints gridBagConstraints_2_1 = new GridBagConstraints();
			gridBagConstraints_2_1.weightx = 1.0;
			gridBagConstraints_2_1.anchor = GridBagConstraints.WEST;
			gridBagConstraints_2_1.gridwidth = 2;
			gridBagConstraints_2_1.insets = new Insets(10, 0, 5, 10);
			gridBagConstraints_2_1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints_2_1.gridx = 1;
			gridBagConstraints_2_1.gridy = 0;

			tableNameLabel = new JLabel(UniverLanguage.getString("DBA.ImportTableDataDialog.tableNameLabel.text"));
			GridBagConstraints gridBagConstraints_3_1 = new GridBagConstraints();
			gridBagConstraints_3_1.anchor = GridBagConstraints.WEST;
			gridBagConstraints_3_1.insets = new Insets(10, 10, 5, 5);
			gridBagConstraints_3_1.gridx = 0;
			gridBagConstraints_3_1.gridy = 1;
			contentPanel.add(tableNameLabel, gridBagConstraints_3_1);
			tableTf = new JTextField();
			tableTf.setPreferredSize(new Dimension(300, 25));
			tableTf.setMinimumSize(new Dimension(300, 25));
			tableTf.setEditable(false);
			GridBagConstraints gridBagConstraints_4_1 = new GridBagConstraints();
			gridBagConstraints_4_1.weightx = 1.0;
			gridBagConstraints_4_1.anchor = GridBagConstraints.WEST;
			gridBagConstraints_4_1.gridwidth = 2;
			gridBagConstraints_4_1.insets = new Insets(10, 0, 5, 10);
			gridBagConstraints_4_1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints_4_1.gridx = 1;
			gridBagConstraints_4_1.gridy = 1;
			contentPanel.add(tableTf, gridBagConstraints_4_1);
			dataFileLabel = new JLabel(UniverLanguage.getString("DBA.ImportTableDataDialog.dataFileLabel.text"));
			GridBagConstraints gridBagConstraints_5_1 = new GridBagConstraints();
			gridBagConstraints_5_1.anchor = GridBagConstraints.WEST;
			gridBagConstraints_5_1.insets = new Insets(0, 10, 5, 5);
			gridBagConstraints_5_1.gridx = 0;
			gridBagConstraints_5_1.gridy = 2;
			contentPanel.add(dataFileLabel, gridBagConstraints_5_1);

			listContent = new Vector<String>();
			// A JList built from a Vector does not notice later changes to that Vector, so the add
			// and delete handlers call updateUI after changing listContent.
			list = new JList(listContent);
			list.setVisibleRowCount(5);
			scrollpane = new JScrollPane(list);
			scrollpane.setPreferredSize(new Dimension(100, 100));

			dataFileTf = new JTextField();
			dataFileTf.setMinimumSize(new Dimension(0, 25));
			dataFileTf.setPreferredSize(new Dimension(0, 25));
			dataFileTf.setEditable(false);
			GridBagConstraints gridBagConstraints_6_1 = new GridBagConstraints();
			gridBagConstraints_6_1.weightx = 1.0;
			gridBagConstraints_6_1.anchor = GridBagConstraints.WEST;
			gridBagConstraints_6_1.insets = new Insets(0, 0, 5, 5);
			gridBagConstraints_6_1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints_6_1.gridx = 1;
			gridBagConstraints_6_1.gridy = 2;
			contentPanel.add(scrollpane, gridBagConstraints_6_1);
		}
		{
			buttonPane = new JPanel();
			GridLayout jpanel = new GridLayout(2, 0);
			jpanel.setVgap(10);
			buttonPane.setLayout(jpanel);

			browseBtn = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/page_white_add.png")));
			browseBtn.setToolTipText(UniverLanguage.getString("DBA.ImportTableDataDialog.addFile"));
			browseBtn.setPreferredSize(new Dimension(16, 16));
			browseBtn.setMaximumSize(new Dimension(16, 16));
			browseBtn.setMinimumSize(new Dimension(16, 16));
			deleteBtn = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/page_white_delete.png")));
			deleteBtn.setToolTipText(UniverLanguage.getString("DBA.ImportTableDataDialog.deleteFile"));
			deleteBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doDeleteBtnActionPerformed(e);
				}
			});
			browseBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doBrowseBtnActionPerformed(e);
				}
			});
			GridBagConstraints gridBagConstraints_7_1 = new GridBagConstraints();
			gridBagConstraints_7_1.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints_7_1.insets = new Insets(0, 0, 10, 10);
			gridBagConstraints_7_1.gridx = 2;
			gridBagConstraints_7_1.gridy = 2;
			buttonPane.add(browseBtn);
			buttonPane.add(deleteBtn);
			contentPanel.add(buttonPane, gridBagConstraints_7_1);
		}
		{
			colSepLabel = new JLabel(UniverLanguage.getString("DBA.ImportTableDataDialog.colSepLabel.text"));
			GridBagConstraints gridBagConstraints_8_1 = new GridBagConstraints();
			gridBagConstraints_8_1.anchor = GridBagConstraints.WEST;
			gridBagConstraints_8_1.insets = new Insets(0, 10, 5, 5);
			gridBagConstraints_8_1.gridx = 0;
			gridBagConstraints_8_1.gridy = 4;
			contentPanel.add(colSepLabel, gridBagConstraints_8_1);
		}
		{
			colSepTf = new JTextField();
			colSepTf.setPreferredSize(new Dimension(0, 25));
			colSepTf.setMinimumSize(new Dimension(0, 25));
			// Comma is the default column separator; the OK handler rejects an empty value.
			colSepTf.setText(",");
			GridBagConstraints gridBagConstraints_9_1 = new GridBagConstraints();
			gridBagConstraints_9_1.weightx = 1.0;
			gridBagConstraints_9_1.anchor = GridBagConstraints.WEST;
			gridBagConstraints_9_1.gridwidth = 2;
			gridBagConstraints_9_1.insets = new Insets(0, 0, 5, 10);
			gridBagConstraints_9_1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints_9_1.gridx = 1;
			gridBagConstraints_9_1.gridy = 4;
			contentPanel.add(colSepTf, gridBagConstraints_9_1);
		}
		{
			rowSepLabel = new JLabel(UniverLanguage.getString("DBA.ImportTableDataDialog.rowSepLabel.text"));
			GridBagConstraints gridBagConstraints_10_1 = new GridBagConstraints();
			gridBagConstraints_10_1.anchor = GridBagConstraints.WEST;
			gridBagConstraints_10_1.insets = new Insets(0, 10, 5, 5);
			gridBagConstraints_10_1.gridx = 0;
			gridBagConstraints_10_1.gridy = 5;
			contentPanel.add(rowSepLabel, gridBagConstraints_10_1);
		}
		{
			rowSepTf = new JTextField();
			rowSepTf.setMinimumSize(new Dimension(0, 25));
			rowSepTf.setPreferredSize(new Dimension(0, 25));
			// The default row separator depends on osType; for a value other than 1 or 2 the field
			// starts empty and the OK handler will ask for a value.
			if (UniverFileManager.osType == 1) {
				// The escaped Java literal puts the visible backslash sequence into the field, not
				// carriage-return and line-feed characters, and that text is passed to the
				// executable unchanged.
				rowSepTf.setText("\\r\\n");
			} else if (UniverFileManager.osType == 2) {
				rowSepTf.setText("\\n");
			}

			GridBagConstraints gridBagConstraints_11_1 = new GridBagConstraints();
			gridBagConstraints_11_1.weightx = 1.0;
			gridBagConstraints_11_1.gridwidth = 2;
			gridBagConstraints_11_1.insets = new Insets(0, 0, 5, 10);
			gridBagConstraints_11_1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints_11_1.gridx = 1;
			gridBagConstraints_11_1.gridy = 5;

			contentPanel.add(rowSepTf, gridBagConstraints_11_1);

		}
		{
			useEscCb = new JCheckBox(UniverLanguage.getString("DBA.ImportTableDataDialog.useEscCb.text"));
			// Ticking the box enables the quote field and resets it to a double quote; unticking
			// disables and empties it. The worker reads the field only while the box is ticked.
			useEscCb.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (useEscCb.isSelected()) {
						textField.setEnabled(true);
						textField.setText("\"");
					} else {
						textField.setEnabled(false);
						textField.setText("");
					}
				}
			});
			// setSelected does not fire ActionEvents, so this listener does not run here, before
			// textField exists; the field is set to the matching enabled, double-quote state by
			// hand below.
			useEscCb.setSelected(true);
			{
				GridBagConstraints gridBagConstraints_12_1 = new GridBagConstraints();
				gridBagConstraints_12_1.anchor = GridBagConstraints.WEST;
				gridBagConstraints_12_1.insets = new Insets(0, 10, 5, 5);
				gridBagConstraints_12_1.gridx = 0;
				gridBagConstraints_12_1.gridy = 6;
				contentPanel.add(useEscCb, gridBagConstraints_12_1);
			}
		}
		{
			textField = new JTextField();
			textField.setEnabled(true);
			textField.setText("\"");
			textField.setMinimumSize(new Dimension(0, 25));
			textField.setPreferredSize(new Dimension(0, 25));
			{
				GridBagConstraints gridBagConstraints_13_1 = new GridBagConstraints();
				gridBagConstraints_13_1.weightx = 1.0;
				gridBagConstraints_13_1.gridwidth = 2;
				gridBagConstraints_13_1.insets = new Insets(0, 0, 5, 10);
				gridBagConstraints_13_1.fill = GridBagConstraints.HORIZONTAL;
				gridBagConstraints_13_1.gridy = 6;
				gridBagConstraints_13_1.gridx= 1;
				contentPanel.add(textField, gridBagConstraints_13_1);
			}
		}
		
		passwordLabel = new JLabel(UniverLanguage.getString("DBA.ImportTableDataDialog.passwordLabel.text"));
		GridBagConstraints gridBagConstraints_14_1 = new GridBagConstraints();
		gridBagConstraints_14_1.anchor = GridBagConstraints.WEST;
		gridBagConstraints_14_1.insets = new Insets(0, 10, 5, 5);
		gridBagConstraints_14_1.gridx = 0;
		gridBagConstraints_14_1.gridy = 8;
		passwordField = new JPasswordField();

		GridBagConstraints gridBagConstraints_15_1 = new GridBagConstraints();
		gridBagConstraints_15_1.insets = new Insets(0, 0, 5, 5);
		gridBagConstraints_15_1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_15_1.gridx = 1;
		gridBagConstraints_15_1.gridy = 8;
		// The password row exists only for isBStandard connections; otherwise the field is never
		// shown and the OK handler never reads it.
		if (isBStandard) {
			contentPanel.add(passwordLabel, gridBagConstraints_14_1);
			contentPanel.add(passwordField, gridBagConstraints_15_1);
		}

		{
			checkConditionBox = new JCheckBox();
			checkConditionBox.setSelected(true);
			checkConditionBox.setText(UniverLanguage.getString("DBA.ImportTableDataDialog.checkCondition"));
			GridBagConstraints gridBagConstraints_1;
			gridBagConstraints_1= new GridBagConstraints();
			gridBagConstraints_1.insets = new Insets(0, 10, 0, 5);
			gridBagConstraints_1.anchor = GridBagConstraints.WEST;
			gridBagConstraints_1.gridy = 9;
			gridBagConstraints_1.gridx = 0;
			contentPanel.add(checkConditionBox, gridBagConstraints_1);
		}

		{
			checkPrimaryBox = new JCheckBox();
			checkPrimaryBox.setSelected(true);
			checkPrimaryBox.setText(UniverLanguage.getString("DBA.ImportTableDataDialog.primaryKey"));
		}

		{
			isRemoveFirstRow = new JCheckBox();
			isRemoveFirstRow.setSelected(false);
			isRemoveFirstRow.setText(UniverLanguage.getString("DBA.ImportTableDataDialog.isRemoveFirstRow"));
		}

		// Puts the primary-key and first-row boxes side by side in the cell to the right of the
		// check-condition box on row 9.
		JPanel constpanel = new JPanel();
		FlowLayout layoutFL = new FlowLayout();
		layoutFL.setHgap(20);
		constpanel.setLayout(layoutFL);
		constpanel.add(checkPrimaryBox);
		constpanel.add(isRemoveFirstRow);
		GridBagConstraints gridBagConstraintspanel = new GridBagConstraints();
		gridBagConstraintspanel.gridwidth = 2;
		gridBagConstraintspanel.anchor = GridBagConstraints.WEST;
		gridBagConstraintspanel.gridy = 9;
		gridBagConstraintspanel.gridx = 1;
		contentPanel.add(constpanel, gridBagConstraintspanel);
		{
			bufferLabel = new JLabel(UniverLanguage.getString("DBA.ImportTableDataDialog.bufferLabel.text"));
			GridBagConstraints gridBagConstraints_16_1 = new GridBagConstraints();
			gridBagConstraints_16_1.anchor = GridBagConstraints.WEST;
			gridBagConstraints_16_1.insets = new Insets(0, 10, 5, 5);
			gridBagConstraints_16_1.gridx = 0;
			gridBagConstraints_16_1.gridy = 7;
			contentPanel.add(bufferLabel, gridBagConstraints_16_1);
		}
		{
			bufferTf = new JTextField();
			bufferTf.setPreferredSize(new Dimension(0, 25));
			bufferTf.setMinimumSize(new Dimension(0, 25));			

			GridBagConstraints gridBagConstraints_17_11 = new GridBagConstraints();
			gridBagConstraints_17_11.weightx = 1.0;
			gridBagConstraints_17_11.anchor = GridBagConstraints.WEST;
			gridBagConstraints_17_11.insets = new Insets(0, 0, 5, 5);
			gridBagConstraints_17_11.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints_17_11.gridx = 1;
			gridBagConstraints_17_11.gridy = 7;
			contentPanel.add(bufferTf, gridBagConstraints_17_11);
			// Setting a new Document replaces the field's content, so the default of 30 must be
			// set after this call or it would be lost.
			bufferTf.setDocument(new DigitsDocument());
			bufferTf.setText("30");
		}
		{
			// Unit label shown beside the buffer field; only the number is passed to the
			// executable.
			bufferUnitLabel = new JLabel("M");
			GridBagConstraints gridBagConstraints_18_1 = new GridBagConstraints();
			gridBagConstraints_18_1.insets = new Insets(0, 0, 5, 0);
			gridBagConstraints_18_1.anchor = GridBagConstraints.WEST;
			gridBagConstraints_18_1.gridx = 2;
			gridBagConstraints_18_1.gridy = 7;

			contentPanel.add(bufferUnitLabel, gridBagConstraints_18_1);
		}
		
		

		{
			btnPanel = new JPanel();
			FlowLayout flowLayout = (FlowLayout) btnPanel.getLayout();
			flowLayout.setHgap(10);
			flowLayout.setVgap(5);
			flowLayout.setAlignment(FlowLayout.RIGHT);
			JPanel sepPanel = new JPanel(new BorderLayout());
			JPanel titledPanel = new JPanel();
			titledPanel.setLayout(new GridBagLayout());

			JSeparator titledPanelSep = new JSeparator();
			titledPanelSep.setPreferredSize(new Dimension(0, 5));
			titledPanel.add(titledPanelSep, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));

			JPanel lastPanel = new JPanel();
			Dimension lastPnlSz = new Dimension(0, 5);
			lastPanel.setPreferredSize(lastPnlSz);
			lastPanel.setMaximumSize(lastPnlSz);
			lastPanel.setMinimumSize(lastPnlSz);

			sepPanel.add(titledPanel, BorderLayout.NORTH);
			sepPanel.add(btnPanel, BorderLayout.CENTER);
			sepPanel.add(lastPanel, BorderLayout.SOUTH);

			// The south area stacks a separator, the right-aligned OK and Cancel buttons, and a
			// 5-pixel spacer panel.
			getContentPane().add(sepPanel, BorderLayout.SOUTH);
			{
				okBtn = new JButton(UniverLanguage.getString("DBA.ImportTableDataDialog.okBtn.text"));
				okBtn.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						doOkBtnActionPerformed(e);
					}
				});
				btnPanel.add(okBtn);
			}
			{
				cancelBtn = new JButton(UniverLanguage.getString("DBA.ImportTableDataDialog.cancelBtn.text"));
				cancelBtn.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						doCancelBtnActionPerformed(e);
					}
				});
				btnPanel.add(cancelBtn);
			}
		}
	}

	private void initView() {
		// Fills the read-only schema and table fields from the TableData passed to the
		// constructor; the OK handler reads them back from these fields.
		schemaTf.setText(tableData.getTableNS());
		tableTf.setText(tableData.getTableName());
	}

	protected void doCancelBtnActionPerformed(ActionEvent e) {
		dispose();
	}

	/**
	 * Checks the inputs in order and stops at the first failure with an error dialog and focus on
	 * the field at fault. It then launches the imports, blocks on the progress dialog, and reports
	 * the results.
	 */
	protected void doOkBtnActionPerformed(ActionEvent e) {
		final String schemaName = schemaTf.getText();
		final String tableName = tableTf.getText();
		final String dataFile = dataFileTf.getText();
		final String colSep = colSepTf.getText();
		final String rowSep = rowSepTf.getText();
		final boolean useEsc = useEscCb.isSelected();
	
		final String buffer = bufferTf.getText();
		String pwd = null;
		// dataFileTf holds only the last browsed path, so the check also requires at least one
		// entry in the list.
		if (dataFile == null || dataFile.length() <= 0 || listContent.size() <= 0) {
			new ErrorDialog(this, UniverLanguage.getString("DBA.ImportTableDataDialog.error.dataFile"), UniverLanguage.getString("ERROR"), 0).showDialog();
			dataFileTf.requestFocusInWindow();
			return;
		}
		// The set holds each distinct path once, so it is checked once and its length is added to
		// srcFileSize once, even if it appears twice in the list.
		HashSet<String> set = new HashSet<String>();
		for (String str : listContent) {
			set.add(str);
		}
		Long srcFileSize = 0L;
		for (final String filePath : set) {
			File file = new File(filePath);
			if (!file.exists() || !file.isFile()) {
				new ErrorDialog(this, UniverLanguage.getString("DBA.ImportTableDataDialog.error.dataFile.notExist"), UniverLanguage.getString("ERROR"), 0).showDialog();
				dataFileTf.requestFocusInWindow();
				return;
			}
			srcFileSize += file.length();
		}
		if (colSep == null || colSep.length() <= 0) {
			new ErrorDialog(this, UniverLanguage.getString("DBA.ImportTableDataDialog.error.colSep"), UniverLanguage.getString("ERROR"), 0).showDialog();
			colSepTf.requestFocusInWindow();
			return;
		}
		if (rowSep == null || rowSep.length() <= 0) {
			new ErrorDialog(this, UniverLanguage.getString("DBA.ImportTableDataDialog.error.rowSep"), UniverLanguage.getString("ERROR"), 0).showDialog();
			rowSepTf.requestFocusInWindow();
			return;
		}
		if (buffer == null || buffer.length() <= 0) {
			new ErrorDialog(this, UniverLanguage.getString("DBA.ImportTableDataDialog.error.buffer.null"), UniverLanguage.getString("ERROR"), 0).showDialog();
			bufferTf.requestFocusInWindow();
			return;
		}
		int bufferInt;
		try {
			// The parsed value is sent on through Integer.toString, so leading zeros are dropped:
			// "030" becomes "30". A number that does not fit in an int fails here with the number
			// error.
			bufferInt = Integer.parseInt(bufferTf.getText());
		} catch (NumberFormatException e1) {
			new ErrorDialog(this, UniverLanguage.getString("DBA.ImportTableDataDialog.error.buffer.number"), UniverLanguage.getString("ERROR"), 0).showDialog();
			bufferTf.requestFocusInWindow();
			return;
		}
		if (isBStandard) {
			// String.valueOf on the char array never returns null, so only the empty check after
			// trimming can fail here; a password made only of spaces is rejected.
			pwd = String.valueOf(passwordField.getPassword()).trim();
			if (pwd == null || pwd.equals("")) {
				new ErrorDialog(this,UniverLanguage.getString("DBA.ImportTableDataDialog.password.error"),UniverLanguage.getString("ERROR"),0).showDialog();
				return;
			}
		}
		// This progress object is shared with every worker, which set it to 100 percent when the
		// last one finishes. The dialog closes on its own and shows no percentage while the
		// imports run.
		OscarProgress progress = new OscarProgress();
		ProgressDialog progressDlg = new ProgressDialog(this, UniverLanguage.getString("DBA.ImportTableDataDialog.progress.title"), progress);
		progressDlg.setAutoClose(true);
		progressDlg.setIndeterminate(true);

		boolean isSizeUnknown = false;
		Long prevSize = 0L;
		Long afterSize = 1L;
		// The table's segment size is read before and after the import to measure how much the
		// stored data grew.
		String query = "SELECT SIZE FROM INFO_SCHEM.V_SEGMENT_INFO WHERE RELID=" + tableData.getTableOid() + ";";
		try {
			prevSize = (Long) connection.getSQLResult(query);
			// A null result stands in as 1 and marks the size as unknown, so the growth and ratio
			// lines are left out of the report. If the query throws, prevSize stays 0 and the
			// report is still built.
			if (prevSize == null) {
				prevSize = 1L;
				isSizeUnknown = true;
			}
		} catch (Exception ignore) {
			UniverOptionPane.printDebugMessage(ignore);
		}

		// One thread is started for each list entry, including repeats. Schema and table names
		// pass through toQueryString, while the separators, quote and buffer are passed as
		// entered, with operation type "1".
		for (String file : listContent) {
			Runnable runnable = new ImportRunnable(file, UniverStringUtil.toQueryString(schemaName), UniverStringUtil.toQueryString(tableName), colSep, rowSep, Integer.toString(bufferInt), "1", connection.getServerIP(), connection.getDBname(),
					connection.getLc().getLr().getPort(), connection.getUserName(), connection.getLc().getLr().getPassword(), useEsc, progress, progressDlg,pwd);
			Thread thread = new Thread(runnable);
			thread.start();
		}
		// Blocks until the progress dialog returns. Results are reported only when it returns 0.
		int start = progressDlg.start();
		if (start == 0) {
			// Messages from all failed workers are shown together in one error dialog before the
			// summary, then cleared so they do not carry over to the next run.
			if (errMsgs.size() != 0) {
				String errmsg = "";
				for (String err : errMsgs) {
					errmsg += err + "\\n";
				}
				OscarOptionDialog.showErrorMessageDlg(owner, UniverLanguage.getString("ERROR"), errmsg);
				errMsgs.clear();
			}
			try {
				// A null size afterwards counts as 0. A query failure leaves afterSize at its
				// initial 1.
				afterSize = (Long) connection.getSQLResult(query);
				if (afterSize == null) {
					afterSize = 0L;
				}
			} catch (Exception ignore) {
				UniverOptionPane.printDebugMessage(ignore);
			}
			// Example: a prevSize of 8192 and an afterSize of 9216 give a diff of 1024; with 3072
			// bytes of source files, rate is 3.0 and is shown as "1 : 3.00".
			long diff = afterSize - prevSize;
			double rate = (double) srcFileSize / (double) diff;
			long consumedTime = progressDlg.getConsumedTime();
			StringBuilder msgBuilder = new StringBuilder();
			msgBuilder.append(UniverLanguage.getString("DBA.ImportTableDataDialog.msg.complete.consumedTime"));
			// Consumed time is in milliseconds and is shown in seconds with two decimals, so 2500
			// ms appears as 2.50 s. The byte counts below are divided by 1024.0, so 3072 bytes
			// show as 3.00 KB.
			msgBuilder.append(String.format("%.2f", consumedTime / 1000.0) + " s");
			msgBuilder.append("\n");
			msgBuilder.append(UniverLanguage.getString("DBA.ImportTableDataDialog.msg.complete.srcFileSize"));
			msgBuilder.append(String.format("%.2f", srcFileSize / 1024.0) + " KB");
			msgBuilder.append("\n");
			// The growth and ratio lines appear only when the first size query returned a value.
			if (!isSizeUnknown) {
				msgBuilder.append(UniverLanguage.getString("DBA.ImportTableDataDialog.msg.complete.dataObjectIncr"));
				msgBuilder.append(String.format("%.2f", diff / 1024.0) + " KB");
				msgBuilder.append("\n");
				msgBuilder.append(UniverLanguage.getString("DBA.ImportTableDataDialog.msg.complete.cr"));
				msgBuilder.append("1 : " + String.format("%.2f", rate));
				msgBuilder.append("\n");
			}
			OscarOptionDialog.showSimpleInfoMessageDlgForDialog(this, UniverLanguage.getString("DBA.ImportTableDataDialog.msg.complete.title"), msgBuilder.toString());
		}
	}

	protected void doBrowseBtnActionPerformed(ActionEvent e) {
		// The chooser is created once and reused, so it opens again in the folder the user last
		// visited.
		if (fileChooser == null) {
			fileChooser = new JFileChooser();
			fileChooser.setMultiSelectionEnabled(true);
		}
		int result = fileChooser.showOpenDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {
			File selectedFile = fileChooser.getSelectedFile();
			File[] selectedFiles = fileChooser.getSelectedFiles();
			// All selected files are appended to the list, and none are checked for existence
			// here. The text field shows getSelectedFile, the chooser's primary selection,
			// scrolled to its start.
			for (File file : selectedFiles) {
				listContent.add(file.getAbsolutePath());
			}
			list.updateUI();
			dataFileTf.setText(selectedFile.getAbsolutePath());
			dataFileTf.setCaretPosition(0);
		}
	}

	protected void doDeleteBtnActionPerformed(ActionEvent e) {
		// Removes the first list entry equal to the selected path. With nothing selected the value
		// is null, the Vector has no null entry, and nothing changes.
		Object selectedValue = list.getSelectedValue();
		listContent.remove(selectedValue);
		list.updateUI();
	}

	/**
	 * Imports one file: it builds the executable's argument list from its own copies of the
	 * settings plus the dialog's live quote field and check boxes, runs it, and records the
	 * outcome in the shared counter and error list.
	 */
	private class ImportRunnable implements Runnable {
		private String fileName;
		private String schemaName;
		private String tableName;
		private String colSep;
		private String rowSep;
		private String buffer;
		private String operationType;
		private String serverIp;
		private String dbName;
		private String serverPort;
		private String userName;
		private String password;
		private boolean useEsc;
		private String pwd;

		private OscarProgress progress;
		private ProgressDialog progressDlg;

		public ImportRunnable(String fileName, String schemaName, String tableName, String colSep, String rowSep, String buffer, String operationType, String serverIp, String dbName, String serverPort, String userName, String password,
				boolean useEsc, OscarProgress progress, ProgressDialog progressDlg,String pwd) {
			this.fileName = fileName;
			this.schemaName = schemaName;
			this.tableName = tableName;
			this.colSep = colSep;
			this.rowSep = rowSep;
			this.buffer = buffer;
			this.operationType = operationType;
			this.serverIp = serverIp;
			this.dbName = dbName;
			this.serverPort = serverPort;
			this.userName = userName;
			this.password = password;
			this.useEsc = useEsc;
			this.progress = progress;
			this.progressDlg = progressDlg;
			this.pwd = pwd;
		}

		@Override
		public synchronized void run() {
			try {
				// The executable path comes first, then flag and value pairs in a fixed order:
				// file, schema, table, column and row separators, optional quote, switches,
				// buffer, operation type, host, optional -j value, database, port, user and
				// password.
				List<String> cmdList = new ArrayList<String>();
				cmdList.add(command);
				owner.getCurrentConnection();
				cmdList.add("-F");
				cmdList.add(fileName);
				cmdList.add("-S");
				cmdList.add(schemaName);
				cmdList.add("-T");
				cmdList.add(tableName);
				cmdList.add("-E");
				cmdList.add(colSep);
				cmdList.add("-V");
				cmdList.add(rowSep);

				// A quote of exactly a double quote is sent as backslash plus quote when osType is
				// 1 and as a bare quote otherwise. Any other text is passed after trimming.
				if (useEsc) {
					String quote = textField.getText().trim();
					cmdList.add("-c");
					if (textField.getText().trim().equals("\"")) {
						if (UniverFileManager.osType == 1) {
							quote = "\\\"";
						} else {
							quote = "\"";
						}
					}
					cmdList.add(quote);
				}
				// These switches are added only when their boxes are ticked, and they are read
				// from the dialog when the thread runs, not when OK was pressed.
				if (isRemoveFirstRow.isSelected()) {
					cmdList.add("-r");
				}
				if (checkConditionBox.isSelected()) {
					cmdList.add("-C");
				}
				if (checkPrimaryBox.isSelected()) {
					cmdList.add("-K");
				}
				cmdList.add("-B");
				cmdList.add(buffer + "");
				cmdList.add("-A");
				cmdList.add(operationType);
				cmdList.add("-H");
				cmdList.add(serverIp);
				// pwd is non-empty here, because the OK handler returns early when isBStandard is
				// set and the password is blank.
				if (isBStandard) {
					cmdList.add("-j");
					cmdList.add(pwd);
				}
				cmdList.add("-D");
				cmdList.add(dbName);
				cmdList.add("-p");
				cmdList.add(serverPort);
				cmdList.add("-U");
				cmdList.add(userName);
				cmdList.add("-P");
				cmdList.add(password);
				String[] args = cmdList.toArray(new String[0]);
				OscarRunner runner = new OscarRunner();
				runner.setStorageEnabled(true);
				// Output is stored so that, after a non-zero exit code, the raw stdout bytes can
				// be decoded with the platform charset and used as the error text, or the
				// localized unknown-error text if stdout is empty.
				runner.run(args);
				if (runner.getExitCode() != 0) {
					String message = UniverLanguage.getString("DBA.ImportTableDataDialog.error.unknown");
					String msg = new String(runner.getRawStdout());
					if (msg != null && msg.length() > 0) {
						message = msg;
					}
					throw new Exception(message);
				}
				// Success and failure both count toward completion, so with three files the third
				// thread to finish sets 100 percent and resets count to 0 even if the other two
				// failed.
				synchronized (countLock) {
					count++;
					if (count == listContent.size()) {
						this.progress.setPercent(100);
						count = 0;
					}
				}
			} catch (Throwable e) {
				// The failure is recorded with its file path. For a non-zero exit this is the
				// stdout text or the unknown-error message thrown above.
				String errinfo = fileName + " : " + e.getMessage();
				errMsgs.add(errinfo);
				e.printStackTrace();
				synchronized (countLock) {
					count++;
					if (count == listContent.size()) {
						this.progress.setPercent(100);
						count = 0;
					}
				}
			}
		}
	}

	private void isBStandard() throws SQLException {
		// Throws SQLException if the lookup fails; the constructor catches it, so the flag stays
		// false and the password row is not added.
		isBStandard = ((DBAMainFrame) owner).getCurrentConnection().isBStandard();
	}
}
