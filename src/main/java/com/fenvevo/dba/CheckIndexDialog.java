/*
 * Modal dialog that edits the index options held in a CheckIndexData. The constructor fills the
 * tablespace combo, with a blank first entry, builds the form in init and copies the data into the
 * fields in loadData. showDialog packs, centres, blocks in setVisible and returns dlgExitMode. OK
 * validates the fields and writes each one back through setValueOf; it compares a state string
 * taken before and after to choose 0 or 1. The set-null button resets and reloads the data without
 * closing. Cancel and Escape dispose, while closing from the window frame leaves dlgExitMode
 * unchanged.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.CheckIndexData;
import com.fenvevo.dba.util.DigitsDocument;
import com.fenvevo.dba.util.UpperCharDocument;
import com.fenvevo.help.ContextHelp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * 主键/唯一约束的索引选项 (USING INDEX): 索引名, 表空间, 日志, 存储和填充.
 * showDialog() 返回: 0 确定未修改, 1 确定已修改, 2 已清空, 3 取消.
 */
class CheckIndexDialog extends JDialog implements ActionListener {
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	private static UniverLanguage glossary = systemInfo.getUL();
	private Font font = systemInfo.getFont();
	private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;
	private static final String[] UNITS = { "KB", "MB", "GB" };

	private CheckIndexData checkIndexData;
	/**
	 * -1 until a button decides it. It stays -1 when the window is closed from its frame without
	 * any button.
	 */
	private int dlgExitMode = -1;

	private JTextField nameText = new JTextField();
	private JComboBox tableSpaceBox = new JComboBox();
	private JCheckBox loggingCheck = new JCheckBox(glossary.getString("DBA_CHECKINDEXDIALOG_1"));
	private JTextField initText = new JTextField();
	private JComboBox initBox = new JComboBox(UNITS);
	private JTextField nextText = new JTextField();
	private JComboBox nextBox = new JComboBox(UNITS);
	private JTextField maxText = new JTextField();
	private JComboBox maxBox = new JComboBox(UNITS);
	private JCheckBox unlimitedCheck = new JCheckBox(glossary.getString("DBA_CHECKINDEXDIALOG_2"));
	private JTextField fillText = new JTextField();
	private JTextField splitText = new JTextField();
	private JButton okBtn, setNullBtn, cancelBtn;

	public CheckIndexDialog(JDialog parent, CheckIndexData checkIndexData, String[] tableSpaceNames) {
		super(parent, glossary.getString("DBA_CHECKINDEXDIALOG_0"), true);
		this.checkIndexData = checkIndexData;
		this.oscarHelpBroker.enableHelpKey(getRootPane(), "CREATETABLE");
		// The blank entry lets the index have no tablespace.
		tableSpaceBox.addItem("");
		if (tableSpaceNames != null) {
			for (int i = 0; i < tableSpaceNames.length; i++) {
				tableSpaceBox.addItem(tableSpaceNames[i]);
			}
		}
		init();
		loadData();
	}

	private void init() {
		// The name field gets UpperCharDocument only when systemInfo.isSensitive() is false.
		if (!systemInfo.isSensitive()) {
			nameText.setDocument(new UpperCharDocument());
		}
		initText.setDocument(new DigitsDocument(6));
		nextText.setDocument(new DigitsDocument(6));
		maxText.setDocument(new DigitsDocument(6));
		fillText.setDocument(new DigitsDocument(3));
		splitText.setDocument(new DigitsDocument(3));
		unlimitedCheck.addActionListener(this);

		JPanel mainPanel = new JPanel(new GridBagLayout());
		mainPanel.setBorder(BorderFactory.createEtchedBorder());
		addRow(mainPanel, 0, "DBA_CHECKINDEXDIALOG_3", nameText, null);
		addRow(mainPanel, 1, "DBA_CHECKINDEXDIALOG_4", tableSpaceBox, null);
		addRow(mainPanel, 2, "DBA_CHECKINDEXDIALOG_5", initText, initBox);
		addRow(mainPanel, 3, "DBA_CHECKINDEXDIALOG_6", nextText, nextBox);
		addRow(mainPanel, 4, "DBA_CHECKINDEXDIALOG_7", maxText, maxBox);
		// Rows 5 and 8 are skipped here because the unlimited and logging checkboxes are placed
		// there below.
		addRow(mainPanel, 6, "DBA_CHECKINDEXDIALOG_8", fillText, null);
		addRow(mainPanel, 7, "DBA_CHECKINDEXDIALOG_9", splitText, null);
		unlimitedCheck.setFont(font);
		loggingCheck.setFont(font);
		mainPanel.add(unlimitedCheck, new GridBagConstraints(1, 5, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 0, 0, 10), 0, 0));
		mainPanel.add(loggingCheck, new GridBagConstraints(1, 8, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 0, 10, 10), 0, 0));

		okBtn = createButton(glossary.getString("OK"));
		setNullBtn = createButton(glossary.getString("DBA_CHECKINDEXDIALOG_10"));
		cancelBtn = createButton(glossary.getString("CANCEL"));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
		buttonPanel.add(okBtn);
		buttonPanel.add(setNullBtn);
		buttonPanel.add(cancelBtn);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// Escape reaches actionPerformed with a source that matches no button, so it takes the
		// cancel branch.
		getRootPane().registerKeyboardAction(this, KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	private void addRow(JPanel panel, int row, String key, JComponent field, JComboBox unitBox) {
		JLabel label = new JLabel(glossary.getString(key));
		label.setFont(font);
		field.setFont(font);
		panel.add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(10, 10, 0, 5), 0, 0));
		// A field without a unit combo spans columns 1 and 2 and gets the wider right inset.
		panel.add(field, new GridBagConstraints(1, row, unitBox == null ? 2 : 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, unitBox == null ? 10 : 5),
				0, 0));
		if (unitBox != null) {
			unitBox.setFont(font);
			panel.add(unitBox, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(10, 0, 0, 10), 0, 0));
		}
	}

	private JButton createButton(String text) {
		JButton button = new JButton(text);
		button.setFont(font);
		button.setPreferredSize(new Dimension(80, 25));
		button.addActionListener(this);
		return button;
	}

	private void loadData() {
		nameText.setText(checkIndexData.indexName);
		tableSpaceBox.setSelectedItem(checkIndexData.tableSpaceName);
		loggingCheck.setSelected(checkIndexData.logging);
		initText.setText(checkIndexData.getValueOf("init"));
		initBox.setSelectedItem(checkIndexData.initUnit);
		nextText.setText(checkIndexData.getValueOf("next"));
		nextBox.setSelectedItem(checkIndexData.nextUnit);
		maxText.setText(checkIndexData.getValueOf("max"));
		maxBox.setSelectedItem(checkIndexData.maxUnit);
		// A negative max in the data means unlimited.
		unlimitedCheck.setSelected(checkIndexData.max < 0);
		fillText.setText(checkIndexData.getValueOf("fill"));
		splitText.setText(checkIndexData.getValueOf("split"));
		// setSelected fires no action event, so the max fields' enabled state must be synced here
		// by hand.
		setMaxState();
	}

	private void setMaxState() {
		maxText.setEnabled(!unlimitedCheck.isSelected());
		maxBox.setEnabled(!unlimitedCheck.isSelected());
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == unlimitedCheck) {
			setMaxState();
		} else if (e.getSource() == okBtn) {
			// A limited maximum needs a value.
			if (!unlimitedCheck.isSelected() && maxText.getText().trim().equals("")) {
				showError("DBA_CHECKINDEXDIALOG_11");
				return;
			}
			// Both checks run before anything is written, so a rejected OK leaves checkIndexData
			// untouched.
			if (isOverHundred(fillText) || isOverHundred(splitText)) {
				showError("DBA_CHECKINDEXDIALOG_12");
				return;
			}
			// Snapshot used to tell whether OK changed anything.
			String before = getState();
			checkIndexData.indexName = nameText.getText().trim();
			checkIndexData.tableSpaceName = (String) tableSpaceBox.getSelectedItem();
			checkIndexData.logging = loggingCheck.isSelected();
			checkIndexData.setValueOf(initText.getText(), "init");
			checkIndexData.setValueOf((String) initBox.getSelectedItem(), "initunit");
			checkIndexData.setValueOf(nextText.getText(), "next");
			checkIndexData.setValueOf((String) nextBox.getSelectedItem(), "nextunit");
			// With unlimited checked, "" is passed for max whatever the max field holds.
			checkIndexData.setValueOf(unlimitedCheck.isSelected() ? "" : maxText.getText(), "max");
			checkIndexData.setValueOf((String) maxBox.getSelectedItem(), "maxunit");
			checkIndexData.setValueOf(fillText.getText(), "fill");
			checkIndexData.setValueOf(splitText.getText(), "split");
			// 0 when every field came back equal, otherwise 1.
			dlgExitMode = before.equals(getState()) ? 0 : 1;
			dispose();
		} else if (e.getSource() == setNullBtn) {
			// The data is reset and the fields reloaded, but the dialog stays open. A later OK
			// replaces mode 2 with 0 or 1.
			checkIndexData.setToInit();
			loadData();
			dlgExitMode = 2;
		} else {
			// a cleared index stays cleared
			if (dlgExitMode != 2) {
				dlgExitMode = 3;
			}
			dispose();
		}
	}

	private boolean isOverHundred(JTextField field) {
		String value = field.getText().trim();
		// Empty text never counts as over. The field is only compared with 100 after parseInt.
		return !value.equals("") && Integer.parseInt(value) > 100;
	}

	/** the values of the index data, to tell whether OK changed them */
	private String getState() {
		// Joins the fields with | separators; each size is joined directly to its unit.
		return checkIndexData.indexName + "|" + checkIndexData.tableSpaceName + "|" + checkIndexData.logging
				+ "|" + checkIndexData.init + checkIndexData.initUnit + "|" + checkIndexData.next
				+ checkIndexData.nextUnit + "|" + checkIndexData.max + checkIndexData.maxUnit + "|"
				+ checkIndexData.fill + "|" + checkIndexData.split;
	}

	private void showError(String key) {
		new ErrorDialog(this, glossary.getString(key), glossary.getString("ERROR"), 0).showDialog();
	}

	public int showDialog() {
		pack();
		setCenterLocation();
		setVisible(true);
		// Read after the modal setVisible returns, so it holds whatever the closing action left.
		return dlgExitMode;
	}

	private void setCenterLocation() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = getSize();
		// Math.min keeps each coordinate at 0 or above when the dialog is larger than the screen.
		// For example, a 1280-wide screen and a 400-wide dialog give x = 440.
		setLocation((screenSize.width - Math.min(size.width, screenSize.width)) / 2,
				(screenSize.height - Math.min(size.height, screenSize.height)) / 2);
	}
}
