/*
 * Collects export options for one table and runs the external oimpexp executable from the
 * install's bin directory to write that table's rows to a file. The constructor reads the
 * B-standard flag from the owner's current connection before it builds the form, because the
 * layout code checks that flag to decide whether to add the password rows. setVisible(true) shows
 * the dialog only when the executable exists, and that check also stores the full executable path
 * in command. The OK handler validates the fields and, when the target file already exists, asks
 * whether to replace or append. It then builds the argument list on a worker thread while a
 * ProgressDialog waits, and the int that ProgressDialog.start() returns decides whether the dialog
 * closes, the export is stopped, or an error is shown.
 */
package com.fenvevo.dba;

import com.ca.util.PasswordInspectionUtil;
import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverFileManager;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.DigitsDocument;
import com.fenvevo.pub.OscarRunner;
import com.fenvevo.util.entity.OscarProgress;
import com.fenvevo.dba.asyncupdate.ProgressDialog;
import com.fenvevo.util.gui.framework.OscarApplication;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * The Swing event thread and the export worker share the form fields and the command and flag
 * values, and the worker reads the checkbox, text and password fields while it runs.
 */
public class ExportTableDataDialog extends JDialog {

	/**
	 * Holds the escape character passed after -c. The checkEspCharCb listener enables it and
	 * refills it, and the worker reads it when it builds the arguments.
	 */
	private JTextField textField;

	/**
	 * Starts as the bare name. initCheckout replaces it with the full path, and the worker uses it
	 * as the first element of the command line, so setVisible(true) must run before OK is pressed.
	 */
	private String command = "oimpexp";
	/**
	 * Supplies the current connection, which gives the B-standard flag, the server, the database,
	 * the port, the user name and the password.
	 */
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

	/**
	 * Created on the first browse and kept afterwards, so later browses reuse the same chooser and
	 * its current directory.
	 */
	private JFileChooser fileChooser = null;

	private JLabel rowSepLabel;

	private JTextField rowSepTf;
	private JCheckBox checkEspCharCb;
	
	private JCheckBox exportHeaderCb;
	/**
	 * Passed after -a. It stays "3" while no existing file is confirmed, and the overwrite prompt
	 * sets it to "2" for replace or "1" for append.
	 */
	String flag="3";
	
	private JLabel passwordLabel;
	private JPasswordField passwordTf;
	private JLabel againLabel;
	private JPasswordField passwordField;
	/**
	 * Set once in the constructor. It decides whether the password rows are added, whether the
	 * password checks run and whether the -j argument is passed.
	 */
	private boolean isBStandard =false;
	/**
	 * @wbp.parser.constructor
	 */
	public ExportTableDataDialog(DBAMainFrame owner, TableData tableData) throws HeadlessException {
		// Delegates with modal set to true.
		this(owner, tableData, true);
	}

	/**
	 * Order matters here: isBStandard() must run before initGUI() because initGUI reads the flag,
	 * and initView() must run after initGUI() because it fills fields that initGUI creates. Any
	 * Throwable is printed and pack() still runs, so a failure part way through leaves a partly
	 * built dialog.
	 */
	public ExportTableDataDialog(DBAMainFrame owner, TableData tableData, boolean modal) throws HeadlessException {
		super(owner, modal);
		this.owner = owner;
		this.tableData = tableData;
		
		try {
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
		// Only the show path is checked. Hiding always passes straight through.
		if (b) {
			if (initCheckout()) {
				super.setVisible(b);
			} else {
				// When the executable is missing, the error is shown against the owner frame and
				// this dialog is never made visible.
				ErrorDialog errorDialog = new ErrorDialog(owner, UniverLanguage
						.getString("DBA.ExportTableDataDialog.error.notSupported"), UniverLanguage.getString("ERROR"),
						0);
				errorDialog.showDialog();
			}
		} else {
			super.setVisible(b);
		}
	}

	/**
	 * Builds installHome/bin/oimpexp, adding .exe when osType is 1, and stores it in command as a
	 * side effect. It returns true only for an existing regular file, so a directory of that name
	 * gives false. For example, an install home of /opt/x with an osType other than 1 gives
	 * /opt/x/bin/oimpexp.
	 */
	private boolean initCheckout() {
		if (UniverFileManager.osType == 1) {
			command = LoginConnection.getInstallHomePath() + File.separator + "bin" + File.separator + "oimpexp.exe";
		} else {
			command = LoginConnection.getInstallHomePath() + File.separator + "bin" + File.separator + "oimpexp";
		}
		File file = new File(command);
		if (file.exists() && file.isFile()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Lays the form out on a GridBag grid with label, field and extra columns in rows 0 to 9,
	 * where rows 7 and 8 hold the password fields only in B-standard mode. Below the form sit a
	 * separator and the right-aligned OK and Cancel buttons.
	 */
	private void initGUI() {
		setTitle(UniverLanguage.getString("DBA.ExportTableDataDialog.title"));
		setResizable(false);

		contentPanel = new JPanel();
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		// Each array has one entry more than the grid has columns or rows, and its last weight is
		// Double.MIN_VALUE. Column 1 has weight 1.0, so the field column takes any extra width.
		gbl_contentPanel.columnWidths = new int[] { 0, 0, 0, 0 };
		gbl_contentPanel.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		gbl_contentPanel.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_contentPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		contentPanel.setLayout(gbl_contentPanel);

		schemaNameLabel = new JLabel(UniverLanguage.getString("DBA.ExportTableDataDialog.schemaNameLabel.text"));
		GridBagConstraints gbc_schemaNameLabel = new GridBagConstraints();
		gbc_schemaNameLabel.anchor = GridBagConstraints.WEST;
		gbc_schemaNameLabel.insets = new Insets(10, 10, 5, 5);
		gbc_schemaNameLabel.gridx = 0;
		gbc_schemaNameLabel.gridy = 0;

		schemaTf = new JTextField();
		schemaTf.setMinimumSize(new Dimension(300, 25));
		schemaTf.setPreferredSize(new Dimension(300, 25));
		// Schema and table are display-only, and initView fills them from tableData.
		schemaTf.setEditable(false);
		GridBagConstraints gbc_schemaTf = new GridBagConstraints();
		gbc_schemaTf.weightx = 1.0;
		gbc_schemaTf.anchor = GridBagConstraints.WEST;
		gbc_schemaTf.gridwidth = 2;
		gbc_schemaTf.insets = new Insets(10, 0, 5, 10);
		gbc_schemaTf.fill = GridBagConstraints.HORIZONTAL;
		gbc_schemaTf.gridx = 1;
		gbc_schemaTf.gridy = 0;

		tableNameLabel = new JLabel(UniverLanguage.getString("DBA.ExportTableDataDialog.tableNameLabel.text"));
		GridBagConstraints gbc_tableNameLabel = new GridBagConstraints();
		gbc_tableNameLabel.anchor = GridBagConstraints.WEST;
		gbc_tableNameLabel.insets = new Insets(10, 10, 5, 5);
		gbc_tableNameLabel.gridx = 0;
		gbc_tableNameLabel.gridy = 1;
		contentPanel.add(tableNameLabel, gbc_tableNameLabel);

		tableTf = new JTextField();
		tableTf.setPreferredSize(new Dimension(300, 25));
		tableTf.setMinimumSize(new Dimension(300, 25));
		tableTf.setEditable(false);
		GridBagConstraints gbc_tableTf = new GridBagConstraints();
		gbc_tableTf.weightx = 1.0;
		gbc_tableTf.anchor = GridBagConstraints.WEST;
		gbc_tableTf.gridwidth = 2;
		gbc_tableTf.insets = new Insets(10, 0, 5, 10);
		gbc_tableTf.fill = GridBagConstraints.HORIZONTAL;
		gbc_tableTf.gridx = 1;
		gbc_tableTf.gridy = 1;
		contentPanel.add(tableTf, gbc_tableTf);

		dataFileLabel = new JLabel(UniverLanguage.getString("DBA.ExportTableDataDialog.dataFileLabel.text"));
		GridBagConstraints gbc_dataFileLabel = new GridBagConstraints();
		gbc_dataFileLabel.anchor = GridBagConstraints.WEST;
		gbc_dataFileLabel.insets = new Insets(0, 10, 5, 5);
		gbc_dataFileLabel.gridx = 0;
		gbc_dataFileLabel.gridy = 2;
		contentPanel.add(dataFileLabel, gbc_dataFileLabel);

		dataFileTf = new JTextField();
		dataFileTf.setMinimumSize(new Dimension(0, 25));
		dataFileTf.setPreferredSize(new Dimension(0, 25));
		// Not editable, so the path can be set only through the browse button.
		dataFileTf.setEditable(false);
		GridBagConstraints gbc_dataFileTf = new GridBagConstraints();
		gbc_dataFileTf.weightx = 1.0;
		gbc_dataFileTf.anchor = GridBagConstraints.WEST;
		gbc_dataFileTf.insets = new Insets(0, 0, 5, 5);
		gbc_dataFileTf.fill = GridBagConstraints.HORIZONTAL;
		gbc_dataFileTf.gridx = 1;
		gbc_dataFileTf.gridy = 2;
		contentPanel.add(dataFileTf, gbc_dataFileTf);

		browseBtn = new JButton("...");
		browseBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doBrowseBtnActionPerformed(e);
			}
		});

		GridBagConstraints gbc_browseBtn = new GridBagConstraints();
		gbc_browseBtn.insets = new Insets(0, 0, 5, 10);
		gbc_browseBtn.gridx = 2;
		gbc_browseBtn.gridy = 2;
		contentPanel.add(browseBtn, gbc_browseBtn);

		colSepLabel = new JLabel(UniverLanguage.getString("DBA.ExportTableDataDialog.colSepLabel.text"));
		GridBagConstraints gbc_colSepLabel = new GridBagConstraints();
		gbc_colSepLabel.anchor = GridBagConstraints.WEST;
		gbc_colSepLabel.insets = new Insets(0, 10, 5, 5);
		gbc_colSepLabel.gridx = 0;
		gbc_colSepLabel.gridy = 3;
		contentPanel.add(colSepLabel, gbc_colSepLabel);

		colSepTf = new JTextField();
		colSepTf.setPreferredSize(new Dimension(0, 25));
		colSepTf.setMinimumSize(new Dimension(0, 25));
		// The comma is the default column separator and is passed after -E exactly as typed.
		colSepTf.setText(",");
		GridBagConstraints gbc_colSepTf = new GridBagConstraints();
		gbc_colSepTf.weightx = 1.0;
		gbc_colSepTf.anchor = GridBagConstraints.WEST;
		gbc_colSepTf.gridwidth = 2;
		gbc_colSepTf.insets = new Insets(0, 0, 5, 10);
		gbc_colSepTf.fill = GridBagConstraints.HORIZONTAL;
		gbc_colSepTf.gridx = 1;
		gbc_colSepTf.gridy = 3;
		contentPanel.add(colSepTf, gbc_colSepTf);

		rowSepLabel = new JLabel(UniverLanguage.getString("DBA.ExportTableDataDialog.rowSepLabel.text"));
		GridBagConstraints gbc_rowSepLabel = new GridBagConstraints();
		gbc_rowSepLabel.anchor = GridBagConstraints.WEST;
		gbc_rowSepLabel.insets = new Insets(0, 10, 5, 5);
		gbc_rowSepLabel.gridx = 0;
		gbc_rowSepLabel.gridy = 4;
		contentPanel.add(rowSepLabel, gbc_rowSepLabel);

		rowSepTf = new JTextField();
		rowSepTf.setMinimumSize(new Dimension(0, 25));
		rowSepTf.setPreferredSize(new Dimension(0, 25));
		// The Java literal gives the four visible characters backslash, r, backslash, n, not real
		// line-break characters, and this text is passed after -V unchanged.
		rowSepTf.setText("\\r\\n");
		GridBagConstraints gbc_rowSepTf = new GridBagConstraints();
		gbc_rowSepTf.weightx = 1.0;
		gbc_rowSepTf.gridwidth = 2;
		gbc_rowSepTf.insets = new Insets(0, 0, 5, 10);
		gbc_rowSepTf.fill = GridBagConstraints.HORIZONTAL;
		gbc_rowSepTf.gridx = 1;
		gbc_rowSepTf.gridy = 4;
		contentPanel.add(rowSepTf, gbc_rowSepTf);

		checkEspCharCb = new JCheckBox();
		// Starts checked, which matches the double quote that the escape field starts with.
		checkEspCharCb.setSelected(true);
		checkEspCharCb.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Checking the box again puts back the default double quote and discards any
				// custom character. Unchecking it empties and disables the field.
				if (checkEspCharCb.isSelected()) {
					textField.setEnabled(true);
					textField.setText("\"");
				} else {
					textField.setEnabled(false);
					textField.setText("");
				}

			}
		});
		checkEspCharCb.setText(UniverLanguage.getString("DBA.ImportTableDataDialog.useEscCb.text"));
		GridBagConstraints gbc_checkEspCharCb = new GridBagConstraints();
		gbc_checkEspCharCb.anchor = GridBagConstraints.WEST;
		gbc_checkEspCharCb.insets = new Insets(0, 10, 5, 5);
		gbc_checkEspCharCb.gridy = 5;
		gbc_checkEspCharCb.gridx = 0;
		contentPanel.add(checkEspCharCb, gbc_checkEspCharCb);

		textField = new JTextField();
		textField.setMinimumSize(new Dimension(0, 25));
		textField.setPreferredSize(new Dimension(0, 25));
		textField.setText("\"");
		GridBagConstraints gbc_textField = new GridBagConstraints();
		gbc_textField.weightx = 1.0;
		gbc_textField.gridwidth = 2;
		gbc_textField.insets = new Insets(0, 0, 5, 10);
		gbc_textField.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField.gridy = 5;
		gbc_textField.gridx = 1;
		contentPanel.add(textField, gbc_textField);

		/********************************* Password fields, shown only in B-standard mode ******************************************/
		passwordLabel = new JLabel(UniverLanguage.getString("DBA.ExportTableDataDialog.passwordLabel.text"));
		GridBagConstraints gbc_passwordLabel = new GridBagConstraints();
		gbc_passwordLabel.anchor = GridBagConstraints.WEST;
		gbc_passwordLabel.insets = new Insets(0, 10, 5, 5);
		gbc_passwordLabel.gridx = 0;
		gbc_passwordLabel.gridy = 7;

		passwordTf = new JPasswordField();
		GridBagConstraints gbc_passwordTf = new GridBagConstraints();
		gbc_passwordTf.insets = new Insets(0, 0, 5, 5);
		gbc_passwordTf.fill = GridBagConstraints.HORIZONTAL;
		gbc_passwordTf.gridx = 1;
		gbc_passwordTf.gridy = 7;

		againLabel = new JLabel(UniverLanguage.getString("DBA.ExportTableDataDialog.againLabel.text"));
		GridBagConstraints gbc_againLabel = new GridBagConstraints();
		gbc_againLabel.anchor = GridBagConstraints.WEST;
		gbc_againLabel.insets = new Insets(0, 10, 5, 5);
		gbc_againLabel.gridx = 0;
		gbc_againLabel.gridy = 8;

		passwordField = new JPasswordField();
		GridBagConstraints gbc_passwordField = new GridBagConstraints();
		gbc_passwordField.insets = new Insets(0, 0, 5, 5);
		gbc_passwordField.fill = GridBagConstraints.HORIZONTAL;
		gbc_passwordField.gridx = 1;
		gbc_passwordField.gridy = 8;

		// Outside B-standard mode nothing is placed in rows 7 and 8, and with zero minimum row
		// heights those rows take no space.
		if (isBStandard) {
			contentPanel.add(passwordLabel, gbc_passwordLabel);
			contentPanel.add(passwordTf, gbc_passwordTf);
			contentPanel.add(againLabel, gbc_againLabel);
			contentPanel.add(passwordField, gbc_passwordField);
		}

		/******************************************************************************************/
		
		exportHeaderCb = new JCheckBox();
		// The header checkbox starts unchecked. When it is checked, the worker adds -r.
		exportHeaderCb.setSelected(false);
		exportHeaderCb.setText(UniverLanguage.getString("DBA.ExportTableDataDialog.isAddColumnName"));
		GridBagConstraints gbc_exportHeaderCb = new GridBagConstraints();
		gbc_exportHeaderCb.anchor = GridBagConstraints.WEST;
		gbc_exportHeaderCb.insets = new Insets(0, 10, 0, 5);
		gbc_exportHeaderCb.gridy = 9;
		gbc_exportHeaderCb.gridx = 0;
		contentPanel.add(exportHeaderCb, gbc_exportHeaderCb);
		
		bufferLabel = new JLabel(UniverLanguage.getString("DBA.ExportTableDataDialog.bufferLabel.text"));
		GridBagConstraints gbc_bufferLabel = new GridBagConstraints();
		gbc_bufferLabel.anchor = GridBagConstraints.WEST;
		gbc_bufferLabel.insets = new Insets(0, 10, 5, 5);
		gbc_bufferLabel.gridx = 0;
		gbc_bufferLabel.gridy = 6;
		contentPanel.add(bufferLabel, gbc_bufferLabel);

		bufferTf = new JTextField();
		bufferTf.setPreferredSize(new Dimension(0, 25));
		bufferTf.setMinimumSize(new Dimension(0, 25));
		GridBagConstraints gbc_bufferTf = new GridBagConstraints();
		gbc_bufferTf.weightx = 1.0;
		gbc_bufferTf.anchor = GridBagConstraints.WEST;
		gbc_bufferTf.insets = new Insets(0, 0, 5, 5);
		gbc_bufferTf.fill = GridBagConstraints.HORIZONTAL;
		gbc_bufferTf.gridx = 1;
		gbc_bufferTf.gridy = 6;
		contentPanel.add(bufferTf, gbc_bufferTf);
		// The document is installed before the default text because setDocument replaces the model
		// and would throw away any text set earlier. "30" is therefore inserted through the new
		// document.
		bufferTf.setDocument(new DigitsDocument());
		bufferTf.setText("30");

		// The unit is shown for the user only. The number goes to -B as typed, with no scaling.
		bufferUnitLabel = new JLabel("M");
		GridBagConstraints gbc_bufferUnitLabel = new GridBagConstraints();
		gbc_bufferUnitLabel.insets = new Insets(0, 0, 5, 0);
		gbc_bufferUnitLabel.anchor = GridBagConstraints.WEST;
		gbc_bufferUnitLabel.gridx = 2;
		gbc_bufferUnitLabel.gridy = 6;
		contentPanel.add(bufferUnitLabel, gbc_bufferUnitLabel);

		btnPanel = new JPanel();

		// The cast depends on a new JPanel using FlowLayout by default.
		FlowLayout fl_buttonPane = (FlowLayout) btnPanel.getLayout();
		fl_buttonPane.setHgap(10);
		fl_buttonPane.setVgap(5);
		fl_buttonPane.setAlignment(FlowLayout.RIGHT);

		JPanel bottomPanel = new JPanel(new BorderLayout());
		JPanel dividLinePanel = new JPanel();
		dividLinePanel.setLayout(new GridBagLayout());
		JSeparator separator = new JSeparator();
		separator.setPreferredSize(new Dimension(0, 5));
		// Weight 1 with horizontal fill stretches the separator across the full width, with a
		// 10-pixel inset on the left, top and right.
		dividLinePanel.add(separator, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));

		// A fixed 5-pixel panel keeps a gap between the buttons and the bottom edge of the dialog.
		JPanel bottomPadPanel = new JPanel();
		Dimension dimension = new Dimension(0, 5);
		bottomPadPanel.setPreferredSize(dimension);
		bottomPadPanel.setMaximumSize(dimension);
		bottomPadPanel.setMinimumSize(dimension);
		bottomPanel.add(dividLinePanel, BorderLayout.NORTH);
		bottomPanel.add(btnPanel, BorderLayout.CENTER);
		bottomPanel.add(bottomPadPanel, BorderLayout.SOUTH);
		getContentPane().add(bottomPanel, BorderLayout.SOUTH);

		okBtn = new JButton(UniverLanguage.getString("DBA.ExportTableDataDialog.okBtn.text"));
		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doOkBtnActionPerformed(e);
			}
		});
		btnPanel.add(okBtn);

		cancelBtn = new JButton(UniverLanguage.getString("DBA.ExportTableDataDialog.cancelBtn.text"));
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doCancelBtnActionPerformed(e);
			}
		});
		btnPanel.add(cancelBtn);

	}

	private void initView() {
		// The schema comes from getTableNS() and the table name from getTableName(). Both are
		// later trimmed and passed after -S and -T.
		schemaTf.setText(tableData.getTableNS());
		tableTf.setText(tableData.getTableName());
	}

	protected void doCancelBtnActionPerformed(ActionEvent e) {
		// Closes the dialog without starting any export.
		dispose();
	}

	/**
	 * Checks each field in order and stops at the first failure, which shows an error, moves focus
	 * to that field and starts nothing. It then settles the overwrite choice and hands a worker
	 * thread to the ProgressDialog, acting on the int the dialog returns.
	 */
	protected void doOkBtnActionPerformed(ActionEvent e) {
		String schemaName = schemaTf.getText();
		String tableName = tableTf.getText();
		String dataFileName = dataFileTf.getText();
		String columnSeparator = colSepTf.getText();
		String lineSeparator = rowSepTf.getText();
		String buffer = bufferTf.getText();

		if (dataFileName == null || dataFileName.length() <= 0) {
			ErrorDialog errorDialog = new ErrorDialog(this, UniverLanguage
					.getString("DBA.ExportTableDataDialog.error.dataFile"), UniverLanguage.getString("ERROR"),
					0);
			errorDialog.showDialog();
			dataFileTf.requestFocusInWindow();
			return;
		}
		File file = new File(dataFileName);
		// A path that does not exist yet is allowed. An existing path that is not a regular file,
		// such as a directory, is rejected.
		if (file.exists()) {
			if (!file.isFile()) {
				ErrorDialog errorDialog = new ErrorDialog(this, UniverLanguage
						.getString("DBA.ExportTableDataDialog.error.dataFile.notFile"), UniverLanguage.getString("ERROR"),
						0);
				errorDialog.showDialog();
				dataFileTf.requestFocusInWindow();
				return;
			}
		}
		if (columnSeparator == null || columnSeparator.length() <= 0) {
			ErrorDialog errorDialog = new ErrorDialog(this, UniverLanguage
					.getString("DBA.ExportTableDataDialog.error.colSep"), UniverLanguage.getString("ERROR"),
					0);
			errorDialog.showDialog();
			colSepTf.requestFocusInWindow();
			return;
		}
		if (lineSeparator == null || lineSeparator.length() <= 0) {
			ErrorDialog errorDialog = new ErrorDialog(this, UniverLanguage
					.getString("DBA.ExportTableDataDialog.error.rowSep"), UniverLanguage.getString("ERROR"),
					0);
			errorDialog.showDialog();
			rowSepTf.requestFocusInWindow();
			return;
		}
		// The empty check comes before parsing so that an empty field gets its own message.
		// Parsing can still fail after it: 99999999999 overflows int and leads to the
		// buffer.number message.
		if (buffer == null || buffer.length() <= 0) {
			ErrorDialog errorDialog = new ErrorDialog(this, UniverLanguage
					.getString("DBA.ExportTableDataDialog.error.buffer.null"), UniverLanguage.getString("ERROR"),
					0);
			errorDialog.showDialog();
			bufferTf.requestFocusInWindow();
			return;
		}
		int bufferInt;
		try {
			// Parses the field text again instead of using buffer, but both come from the same
			// text at this point.
			bufferInt = Integer.parseInt(bufferTf.getText());
		} catch (NumberFormatException e1) {
			ErrorDialog errorDialog = new ErrorDialog(this, UniverLanguage
					.getString("DBA.ExportTableDataDialog.error.buffer.number"), UniverLanguage.getString("ERROR"),
					0);
			errorDialog.showDialog();
			bufferTf.requestFocusInWindow();
			return;
		}
		
		/********************************** Password check, B-standard mode only *********************************************/
		if (isBStandard) {
			// Both entries are trimmed before the comparison, so "abc " and "abc" match, while
			// "abc" and "abd" give the mismatch error.
			String password = String.valueOf(passwordTf.getPassword()).trim();
			String newpassword = String.valueOf(passwordField.getPassword()).trim();
			if (password == null || password.equals("") || !password.equals(newpassword)) {
				ErrorDialog errorDialog = new ErrorDialog(this, UniverLanguage
						.getString("DBA.ExportTableDataDialog.password.error"),
						UniverLanguage.getString("ERROR"), 0);
				errorDialog.showDialog();
				passwordTf.requestFocusInWindow();
				return;
			}
			// The complexity rule runs only after the two entries are non-empty and equal.
			if (!PasswordInspectionUtil.complexity(passwordTf.getPassword())) {

				ErrorDialog errorDialog = new ErrorDialog(this,
						UniverLanguage.getString("DBA_CA_USERPW_COMPLEXITY_ERROR_INFO"),
						UniverLanguage.getString("ERROR"), 0);
				errorDialog.showDialog();
				passwordTf.requestFocusInWindow();
				return;
			}
		}
		/****************************************************************************************************************/

		if (file.exists() && file.isFile()) {
			Object[] options = {
					UniverLanguage.getString("DBA.ExportTableDataDialog.confirm.fileExisted.replace"),
					UniverLanguage.getString("DBA.ExportTableDataDialog.confirm.fileExisted.append"),
					UniverLanguage.getString("DBA.ExportTableDataDialog.confirm.fileExisted.cancel") };
			int n = JOptionPane.showOptionDialog(this, UniverLanguage
					.getString("DBA.ExportTableDataDialog.confirm.fileExisted.content"), UniverLanguage
					.getString("DBA.ExportTableDataDialog.confirm.fileExisted.title"),
					JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, 0);
			if (n == 0) {
				flag="2";
			} else if (n == 1) {
				flag="1";
			} else {
				return;
			}
		}

		OscarProgress progress = new OscarProgress();
		ProgressDialog progressDialog = new ProgressDialog(this, UniverLanguage
				.getString("DBA.ExportTableDataDialog.progress.title"), progress);
		// A one-element array lets the anonymous Runnable hand a Throwable back to this method,
		// which reads it after progressDialog.start() returns.
		final Throwable[] errors = new Throwable[1];
		// Auto-close is turned off and the bar is indeterminate, because the worker sets no
		// progress until the tool exits.
		progressDialog.setAutoClose(false);
		progressDialog.setIndeterminate(true);
		Runnable runnable = new Runnable() {
			// Builds the command line in a fixed order: the executable, each option followed by
			// its value, and the connection details last. The options are -F file, -a flag, -S
			// schema, -T table, -E column separator, -V row separator, optional -c escape,
			// optional -r, -B buffer, -A 2, -H server, optional -j, -D database, -p port, -U user
			// and -P password.
			public void run() {
				try {
					List<String> arguments = new ArrayList<String>();
					arguments.add(command);
					DBAConnection connection = owner.getCurrentConnection();
					arguments.add("-F");
					arguments.add(dataFileName);
					arguments.add("-a");
					arguments.add(flag);
					arguments.add("-S");
					// The schema and table names are trimmed and then passed through
					// UniverStringUtil.toQueryString before they are added.
					arguments.add(UniverStringUtil.toQueryString(schemaName.trim()));
					arguments.add("-T");
					arguments.add(UniverStringUtil.toQueryString(tableName.trim()));
					arguments.add("-E");
					arguments.add(columnSeparator);
					arguments.add("-V");
					arguments.add(lineSeparator);
					
					if (checkEspCharCb.isSelected()) {
						String e = "";
						e = "-c";
						arguments.add(e);
						
						String value;
						// A bare double quote is sent as backslash-quote when osType is 1 and as a
						// plain quote otherwise. Any other character is sent trimmed and
						// unchanged, so "'" stays "'".
						if (textField.getText().trim().equals("\"")) {
							if(UniverFileManager.osType==1){
								value = "\\\"";
							}else{
								value = "\"";
					        }
						}else{
							value = textField.getText().trim();
						}

						arguments.add(value);
					}

					if (exportHeaderCb.isSelected()) {
						arguments.add("-r");
					} 
					arguments.add("-B");
					// The parsed int is turned back into text, so a field value of "030" is sent
					// as "30".
					arguments.add(bufferInt + "");
					arguments.add("-A");
					arguments.add("2");
					arguments.add("-H");
					arguments.add(connection.getServerIP());
					
					/************************************** B-standard mode only *********************************/
					if (isBStandard) {
						arguments.add("-j");
						arguments.add(String.valueOf(passwordTf.getPassword()).trim());
					}
					/********************************************************************************************************/

					arguments.add("-D");
					arguments.add(connection.getDBname());
					arguments.add("-p");
					arguments.add(connection.getLc().getLr().getPort());
					arguments.add("-U");
					arguments.add(connection.getUserName());
					arguments.add("-P");
					arguments.add(connection.getLc().getLr().getPassword());
					// The first element is the full executable path from initCheckout, followed by
					// the options in the order they were added.
					String[] cmdArray = (String[]) arguments.toArray(new String[0]);

					OscarRunner runner = new OscarRunner();
					// Storage is enabled before run so that getRawStdout can be read afterwards
					// for the failure message.
					runner.setStorageEnabled(true);
					runner.run(cmdArray);
					// A non-zero exit code becomes an exception whose message is the tool's raw
					// stdout, or the localized unknown-error text when that output is empty. The
					// catch block below stores it.
					if (0 != runner.getExitCode()) {
						String errorMsg = UniverLanguage.getString("DBA.ExportTableDataDialog.error.unknown");
						String msg = new String(runner.getRawStdout());
						if (null != msg && msg.length() > 0) {
							errorMsg = msg;
						}
						throw new Exception(errorMsg);
					}
					// Marks completion only when the tool exits with code 0.
					progress.setPercent(100);
				} catch (final Throwable e) {
					// Keeps the failure for the event thread and then ends the progress dialog so
					// the failure can be reported.
					errors[0] = e;
					progressDialog.end();
				}
			}
		};
		// The worker starts before progressDialog.start(), and the int that start() returns picks
		// one of the three branches below.
		Thread thread = new Thread(runnable);
		thread.start();
		int result = progressDialog.start();
		// Result 0 closes this dialog.
		if (result == 0) {
			this.dispose();
		} else if (result == 1) {
			// Result 1 interrupts the worker and runs a kill command for oimpexp by process name:
			// taskkill when osType is 1, killall when it is 2. Exceptions from that command are
			// ignored.
			thread.interrupt();
			String cmd = "";
			if(UniverFileManager.osType==1){
				cmd = "taskkill /f /im oimpexp.exe";
			}else if(UniverFileManager.osType==2){
				cmd = "killall oimpexp";
			}
			try {
				Runtime.getRuntime().exec(cmd);
			} catch (Exception e1) {
			}
			
		} else {
			// Any other result shows the stored error, if there is one, using the localized
			// unknown-error text when its message is null or empty. In that case the dialog stays
			// open so the fields can be changed and OK pressed again.
			if (errors[0] != null) {
				errors[0].printStackTrace();
				String errorMsg = errors[0].getMessage();
				if (errorMsg == null || errorMsg.length() <= 0) {
					errorMsg = UniverLanguage.getString("DBA.ExportTableDataDialog.error.unknown");
				}
				ErrorDialog errorDialog = new ErrorDialog(this, errorMsg, UniverLanguage.getString("ERROR"), 0);
				errorDialog.showDialog();
			}
		}
	}

	/**
	 * Opens a save dialog and copies the absolute path of the chosen file into the read-only
	 * field. Moving the caret to 0 keeps the start of a long path in view.
	 */
	protected void doBrowseBtnActionPerformed(ActionEvent e) {
		if (fileChooser == null) {
			fileChooser = new JFileChooser();
		}
		int retValue = fileChooser.showSaveDialog(this);
		if (retValue == JFileChooser.APPROVE_OPTION) {
			File selectedFile = fileChooser.getSelectedFile();
			dataFileTf.setText(selectedFile.getAbsolutePath());
			dataFileTf.setCaretPosition(0);
		}
	}
	
	/****************************** Reads the B-standard flag from the current connection *****************************************************/
	private void isBStandard() throws SQLException {
		// Any SQLException thrown here reaches the constructor's catch. The flag then stays false,
		// so the password rows are neither shown nor checked, and initGUI and initView are skipped
		// for that dialog.
		isBStandard = owner.getCurrentConnection().isBStandard();
	}
	/******************************************************************************************************************/

}
