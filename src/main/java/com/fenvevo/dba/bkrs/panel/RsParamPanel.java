/*
 * Collects the settings of a logical restore in five titled sections stacked from top to bottom:
 * connection, backup and log files, mode and yes/no options, object kinds, and user mapping with
 * charset. Picking a backup file passes a query string (connection plus file plus query=true) to
 * every registered TreeWatcher, so the tree can list that file's schemas and tables. The mode
 * buttons and the recreate-table buttons send their events to actionPerformed, which re-runs the
 * two check methods. These methods disable dependent switches and force them to "no".
 * getParameters turns the current state into one key=value string for the restore program, and
 * validateParameters and validateFromToUser are the checks to run before using it.
 */
package com.fenvevo.dba.bkrs.panel;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.bkrs.util.ConstantParams;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * 逻辑还原的参数: 连接, 备份文件和日志文件, 还原模式和选项, 还原的对象, 用户映射, 字符集.
 * 选择备份文件后通知对象树读出文件中的模式和表.
 */
public class RsParamPanel extends BasePanel implements TreeWatched, ActionListener {
	/**
	 * Shared by all instances to look up every label and message by key.
	 */
	private static UniverLanguage glossary = UniverSystemInfo.getInstance().getUL();
	private Font font;
	private DBPanel dbPanel;
	/**
	 * Filled through addTreeWatcher; notifyTreeWatchers calls the watchers in the order they were
	 * added.
	 */
	private List<TreeWatcher> treeWatcherList = new ArrayList<TreeWatcher>();

	private JLabel enableloggingLbl, deletetabledataLbl, recreateschemaLbl, recreatetableLbl,
			recreateotherobjectLbl, checkvalidateLbl;
	private JRadioButton enableloggingTRbtn, enableloggingFRbtn, deletetabledataTRbtn, deletetabledataFRbtn,
			recreateschemaTRbtn, recreateschemaFRbtn, recreatetableTRbtn, recreatetableFRbtn,
			recreateotherobjectTRbtn, recreateotherobjectFRbtn, checkvalidateTRbtn, checkvalidateFRbtn;
	private JTextField fromuserTxt = new JTextField(12);
	private JTextField touserTxt = new JTextField(12);
	private JTextField stringcharsetTxt = new JTextField(12);

	/**
	 * The check and level methods read the radio buttons, so they must run after every section has
	 * been built. They run last here.
	 */
	public RsParamPanel(String hostname, String port, String database, String username, String password,
			Font font, String level) {
		this.font = font;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		dbPanel = new DBPanel(hostname, port, database, username, password, font);
		add(titled(dbPanel, "DBA_BKRS_RSPARAMPANEL_1"));
		add(titled(createFilePanel(), "DBA_BKRS_RSPARAMPANEL_2"));
		add(titled(createOptionPanel(), "DBA_BKRS_RSPARAMPANEL_3"));
		add(titled(createObjectPanel(), "DBA_BKRS_RSPARAMPANEL_4"));
		add(titled(createUserPanel(), "DBA_BKRS_RSPARAMPANEL_5"));
		validateApplicationLevel(level);
		checkEnableloggingStatus();
		checkDeletetabledataStatus();
	}

	/**
	 * Puts an etched border with a looked-up, font-styled title on the panel and returns the same
	 * panel, so a call can be nested inside add.
	 */
	private JPanel titled(JPanel panel, String key) {
		TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
				glossary.getString(key));
		border.setTitleFont(font);
		panel.setBorder(border);
		return panel;
	}

	/**
	 * Two rows of label, text field and "..." button. Only column 1, the text field, gets weight
	 * 1.0 and horizontal fill, so the fields take up any extra width while the labels and buttons
	 * keep their size.
	 */
	private JPanel createFilePanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		fileLbl = label("DBA_BKRS_RSPARAMPANEL_6");
		logLbl = label("DBA_BKRS_RSPARAMPANEL_7");
		fileTxt = new JTextField(30);
		// Typing is blocked here, so this panel changes the backup path only in actionPerformed,
		// which also reloads the tree. The log field stays editable.
		fileTxt.setEditable(false);
		logTxt = new JTextField(30);
		selectFileBtn = new JButton("...");
		selectLogBtn = new JButton("...");
		selectFileBtn.addActionListener(this);
		selectLogBtn.addActionListener(this);
		Component[][] rows = { { fileLbl, fileTxt, selectFileBtn }, { logLbl, logTxt, selectLogBtn } };
		for (int i = 0; i < rows.length; i++) {
			for (int k = 0; k < 3; k++) {
				rows[i][k].setFont(font);
				panel.add(rows[i][k], new GridBagConstraints(k, i, 1, 1, k == 1 ? 1.0 : 0.0, 0.0,
						GridBagConstraints.WEST, k == 1 ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE,
						new Insets(5, 5, 5, 5), 0, 0));
			}
		}
		return panel;
	}

	/**
	 * Each switch takes three grid columns (label, yes, no), so column 0 and column 3 hold two
	 * switches side by side on one row. Mode starts at the entire restore, and every yes/no option
	 * starts at "no".
	 */
	private JPanel createOptionPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		modeLbl = label("DBA_BKRS_RSPARAMPANEL_8");
		entiretyRbtn = new JRadioButton(glossary.getString("DBA_BKRS_RSPARAMPANEL_9"), true);
		defineonlyRbtn = new JRadioButton(glossary.getString("DBA_BKRS_RSPARAMPANEL_10"));
		addSwitch(panel, 0, 0, modeLbl, entiretyRbtn, defineonlyRbtn);
		// A mode change can enable or disable the logging and delete-data switches, so it goes
		// through the else branch of actionPerformed.
		entiretyRbtn.addActionListener(this);
		defineonlyRbtn.addActionListener(this);

		ignoreLbl = label("DBA_BKRS_RSPARAMPANEL_11");
		ignoreTRbtn = yes();
		ignoreFRbtn = no(true);
		addSwitch(panel, 0, 3, ignoreLbl, ignoreTRbtn, ignoreFRbtn);
		markloggingLbl = label("DBA_BKRS_RSPARAMPANEL_12");
		markloggingTRbtn = yes();
		markloggingFRbtn = no(true);
		addSwitch(panel, 1, 0, markloggingLbl, markloggingTRbtn, markloggingFRbtn);
		enableloggingLbl = label("DBA_BKRS_RSPARAMPANEL_13");
		enableloggingTRbtn = yes();
		enableloggingFRbtn = no(true);
		addSwitch(panel, 1, 3, enableloggingLbl, enableloggingTRbtn, enableloggingFRbtn);
		deletetabledataLbl = label("DBA_BKRS_RSPARAMPANEL_14");
		deletetabledataTRbtn = yes();
		deletetabledataFRbtn = no(true);
		addSwitch(panel, 2, 0, deletetabledataLbl, deletetabledataTRbtn, deletetabledataFRbtn);
		checkvalidateLbl = label("DBA_BKRS_RSPARAMPANEL_15");
		checkvalidateTRbtn = yes();
		checkvalidateFRbtn = no(true);
		addSwitch(panel, 2, 3, checkvalidateLbl, checkvalidateTRbtn, checkvalidateFRbtn);
		recreateschemaLbl = label("DBA_BKRS_RSPARAMPANEL_16");
		recreateschemaTRbtn = yes();
		recreateschemaFRbtn = no(true);
		addSwitch(panel, 3, 0, recreateschemaLbl, recreateschemaTRbtn, recreateschemaFRbtn);
		recreatetableLbl = label("DBA_BKRS_RSPARAMPANEL_17");
		recreatetableTRbtn = yes();
		recreatetableFRbtn = no(true);
		addSwitch(panel, 3, 3, recreatetableLbl, recreatetableTRbtn, recreatetableFRbtn);
		// Keeping tables decides whether deleting their old rows is allowed, so these buttons also
		// trigger the re-check.
		recreatetableTRbtn.addActionListener(this);
		recreatetableFRbtn.addActionListener(this);
		recreateotherobjectLbl = label("DBA_BKRS_RSPARAMPANEL_18");
		recreateotherobjectTRbtn = yes();
		recreateotherobjectFRbtn = no(true);
		addSwitch(panel, 4, 0, recreateotherobjectLbl, recreateotherobjectTRbtn, recreateotherobjectFRbtn);
		return panel;
	}

	/**
	 * Unlike the options, every object kind starts at "yes"; no(false) leaves the "no" button
	 * unselected.
	 */
	private JPanel createObjectPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		viewLbl = label("DBA_BKRS_RSPARAMPANEL_19");
		viewTrbtn = yes();
		viewTrbtn.setSelected(true);
		viewFrbtn = no(false);
		addSwitch(panel, 0, 0, viewLbl, viewTrbtn, viewFrbtn);
		sequenceLbl = label("DBA_BKRS_RSPARAMPANEL_20");
		sequenceTRbtn = yes();
		sequenceTRbtn.setSelected(true);
		sequenceFRbtn = no(false);
		addSwitch(panel, 0, 3, sequenceLbl, sequenceTRbtn, sequenceFRbtn);
		procedureLbl = label("DBA_BKRS_RSPARAMPANEL_21");
		procedureTRbtn = yes();
		procedureTRbtn.setSelected(true);
		procedureFRbtn = no(false);
		addSwitch(panel, 1, 0, procedureLbl, procedureTRbtn, procedureFRbtn);
		constraintLbl = label("DBA_BKRS_RSPARAMPANEL_22");
		constraintTRbtn = yes();
		constraintTRbtn.setSelected(true);
		constraintFRbtn = no(false);
		addSwitch(panel, 1, 3, constraintLbl, constraintTRbtn, constraintFRbtn);
		indexLbl = label("DBA_BKRS_RSPARAMPANEL_23");
		indexTRbtn = yes();
		indexTRbtn.setSelected(true);
		indexFRbtn = no(false);
		addSwitch(panel, 2, 0, indexLbl, indexTRbtn, indexFRbtn);
		triggerLbl = label("DBA_BKRS_RSPARAMPANEL_24");
		triggerTRbtn = yes();
		triggerTRbtn.setSelected(true);
		triggerFRbtn = no(false);
		addSwitch(panel, 2, 3, triggerLbl, triggerTRbtn, triggerFRbtn);
		packageLbl = label("DBA_BKRS_RSPARAMPANEL_25");
		packageTRbtn = yes();
		packageTRbtn.setSelected(true);
		packageFRbtn = no(false);
		addSwitch(panel, 3, 0, packageLbl, packageTRbtn, packageFRbtn);
		synonymLbl = label("DBA_BKRS_RSPARAMPANEL_26");
		synonymTRbtn = yes();
		synonymTRbtn.setSelected(true);
		synonymFRbtn = no(false);
		addSwitch(panel, 3, 3, synonymLbl, synonymTRbtn, synonymFRbtn);
		typeLbl = label("DBA_BKRS_RSPARAMPANEL_27");
		typeTRbtn = yes();
		typeTRbtn.setSelected(true);
		typeFRbtn = no(false);
		addSwitch(panel, 4, 0, typeLbl, typeTRbtn, typeFRbtn);
		grantsLbl = label("DBA_BKRS_RSPARAMPANEL_28");
		grantsTRbtn = yes();
		grantsTRbtn.setSelected(true);
		grantsFRbtn = no(false);
		addSwitch(panel, 4, 3, grantsLbl, grantsTRbtn, grantsFRbtn);
		return panel;
	}

	/**
	 * The from user, to user and charset fields flow left to right in that order, each after its
	 * label.
	 */
	private JPanel createUserPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		Component[] components = { label("DBA_BKRS_RSPARAMPANEL_29"), fromuserTxt,
				label("DBA_BKRS_RSPARAMPANEL_30"), touserTxt, label("DBA_BKRS_RSPARAMPANEL_31"), stringcharsetTxt };
		for (int i = 0; i < components.length; i++) {
			components[i].setFont(font);
			panel.add(components[i]);
		}
		return panel;
	}

	private JLabel label(String key) {
		JLabel label = new JLabel(glossary.getString(key));
		label.setFont(font);
		return label;
	}

	private JRadioButton yes() {
		return new JRadioButton(glossary.getString("DBA_BKRS_RSPARAMPANEL_32"));
	}

	/**
	 * The flag sets whether the "no" button starts selected, so one helper serves both the option
	 * section (selected) and the object section (not selected).
	 */
	private JRadioButton no(boolean selected) {
		return new JRadioButton(glossary.getString("DBA_BKRS_RSPARAMPANEL_33"), selected);
	}

	/**
	 * The ButtonGroup makes the pair exclusive. The three parts go into consecutive cells of the
	 * row, so column 3 on row 1 uses columns 3, 4 and 5. Only the label gets a left inset of 5,
	 * and every part gets a right inset of 10.
	 */
	private void addSwitch(JPanel panel, int row, int column, JLabel label, JRadioButton first,
			JRadioButton second) {
		ButtonGroup group = new ButtonGroup();
		group.add(first);
		group.add(second);
		first.setFont(font);
		second.setFont(font);
		Component[] components = { label, first, second };
		for (int i = 0; i < components.length; i++) {
			panel.add(components[i], new GridBagConstraints(column + i, row, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, i == 0 ? 5 : 0, 2, 10), 0, 0));
		}
	}

	/**
	 * The backup file is opened with an osr or zip filter, and the log file is chosen with a save
	 * dialog and a log filter. An empty result leaves the field as it was. Only a new backup path
	 * reloads the tree.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == selectFileBtn) {
			String path = showFileChooser(new JFileChooser(), new ConstantParams.FILETYPE[] {
					ConstantParams.FILETYPE.osr, ConstantParams.FILETYPE.zip }, true, ConstantParams.OPENFILE);
			if (!path.equals("")) {
				fileTxt.setText(path);
				notifyTreeWatchers(getQueryParameters());
			}
		} else if (e.getSource() == selectLogBtn) {
			String path = showFileChooser(new JFileChooser(),
					new ConstantParams.FILETYPE[] { ConstantParams.FILETYPE.log }, true, ConstantParams.SAVEFILE);
			if (!path.equals("")) {
				logTxt.setText(path);
			}
		} else {
			checkEnableloggingStatus();
			checkDeletetabledataStatus();
		}
	}

	/**
	 * the parameters that list the schemas and tables of the chosen backup file
	 */
	String getQueryParameters() {
		// The same connection prefix as getParameters, followed by the quoted file and query=true,
		// so the watcher reads what the file holds instead of restoring it.
		return dbPanel.getParameters() + ConstantParams.FILE + "=" + quote(getFile()) + " " + ConstantParams.QUERY
				+ "=" + ConstantParams.TRUE;
	}

	/** a path for the command interpreter */
	private static String quote(String path) {
		// The quotes keep a path with spaces as one argument; for example, C:\My Backups\a.osr
		// becomes "C:\My Backups\a.osr".
		return "\"" + path + "\"";
	}

	public void addTreeWatcher(TreeWatcher watcher) {
		treeWatcherList.add(watcher);
	}

	public void notifyTreeWatchers(String params) {
		for (TreeWatcher watcher : treeWatcherList) {
			watcher.loadTree(params);
		}
	}

	/**
	 * @return "noFromTo" without user mapping, "fromTo" with both users, "invalid" (after telling
	 *         the user) with only one of them
	 */
	public String validateFromToUser() {
		boolean from = !fromuserTxt.getText().trim().equals("");
		boolean to = !touserTxt.getText().trim().equals("");
		if (from && to) {
			return "fromTo";
		}
		if (!from && !to) {
			return "noFromTo";
		}
		showErrorMessageDialog(glossary.getString("DBA_BKRS_RSPARAMPANEL_34"));
		return "invalid";
	}

	/**
	 * The file checks run only after the connection checks pass, so just the first problem is
	 * shown. An empty path gets one message, and a path that is not an existing regular file gets
	 * another, with the path appended.
	 */
	public boolean validateParameters() {
		String message = dbPanel.validateParameters();
		if (message.equals("") && getFile().equals("")) {
			message = glossary.getString("DBA_BKRS_RSPARAMPANEL_35");
		} else if (message.equals("") && !new File(getFile()).isFile()) {
			message = glossary.getString("DBA_BKRS_RSPARAMPANEL_36") + getFile();
		}
		if (!message.equals("")) {
			showErrorMessageDialog(message);
			return false;
		}
		return true;
	}

	/**
	 * @return key=value parameters of the restore program, after the connection ones
	 */
	public String getParameters() {
		// Each pair up to grants ends with a space, and each optional pair after grants starts
		// with one, so there is one separator between pairs and none at the end. The log pair
		// appears only when the log path is non-empty.
		StringBuffer sb = new StringBuffer(dbPanel.getParameters());
		sb.append(ConstantParams.FILE + "=" + quote(getFile()) + " ");
		if (!getLog().equals("")) {
			sb.append(ConstantParams.LOG + "=" + quote(getLog()) + " ");
		}
		sb.append(ConstantParams.MODE + "=" + getMode() + " ");
		sb.append(ConstantParams.IGNORE + "=" + getIgnore() + " ");
		sb.append(ConstantParams.MARKLOGGING + "=" + getMarklogging() + " ");
		sb.append(ConstantParams.ENABLELOGGING + "=" + selected(enableloggingTRbtn) + " ");
		sb.append(ConstantParams.DELETETABLEDATA + "=" + selected(deletetabledataTRbtn) + " ");
		sb.append(ConstantParams.RECREATESCHEMA + "=" + selected(recreateschemaTRbtn) + " ");
		sb.append(ConstantParams.RECREATETABLE + "=" + selected(recreatetableTRbtn) + " ");
		sb.append(ConstantParams.RECREATEOTHEROBJECT + "=" + selected(recreateotherobjectTRbtn) + " ");
		sb.append(ConstantParams.CHECKVALIDATE + "=" + selected(checkvalidateTRbtn) + " ");
		sb.append(ConstantParams.VIEW + "=" + getView() + " ");
		sb.append(ConstantParams.SEQUENCE + "=" + getSequence() + " ");
		sb.append(ConstantParams.PROCEDURE + "=" + getProcedure() + " ");
		sb.append(ConstantParams.CONSTRAINT + "=" + getConstraint() + " ");
		sb.append(ConstantParams.INDEX + "=" + getIndex() + " ");
		sb.append(ConstantParams.TRIGGER + "=" + getTrigger() + " ");
		sb.append(ConstantParams.PACKAGE + "=" + getPackage() + " ");
		sb.append(ConstantParams.SYNONYM + "=" + getSynonym() + " ");
		sb.append(ConstantParams.TYPE + "=" + getType() + " ");
		sb.append(ConstantParams.GRANTS + "=" + getGrants());
		// The mapping is written only when both users are filled. A single user is left out here;
		// validateFromToUser is the check that reports it.
		if (!fromuserTxt.getText().trim().equals("") && !touserTxt.getText().trim().equals("")) {
			sb.append(" " + ConstantParams.FROMUSER + "=" + fromuserTxt.getText().trim() + " "
					+ ConstantParams.TOUSER + "=" + touserTxt.getText().trim());
		}
		if (!stringcharsetTxt.getText().trim().equals("")) {
			sb.append(" " + ConstantParams.STRINGCHARSET + "=" + stringcharsetTxt.getText().trim());
		}
		return sb.toString();
	}

	/**
	 * Reads only the "yes" button, since the group makes "no" its opposite.
	 */
	private static String selected(JRadioButton trueButton) {
		return trueButton.isSelected() ? ConstantParams.TRUE : ConstantParams.FALSE;
	}

	/** logging the loaded rows only applies when the data is restored */
	public void checkEnableloggingStatus() {
		// Forcing "no" while disabled means getParameters reports false for a switch the user
		// cannot change.
		boolean enabled = entiretyRbtn.isSelected() && entiretyRbtn.isEnabled();
		enableloggingTRbtn.setEnabled(enabled);
		enableloggingFRbtn.setEnabled(enabled);
		if (!enabled) {
			enableloggingFRbtn.setSelected(true);
		}
	}

	/** deleting the old rows only applies when the data is restored into tables that are kept */
	public void checkDeletetabledataStatus() {
		// Needs the entire mode and also the "no" answer for recreating tables; when either is
		// missing, the switch is disabled and set to "no".
		boolean enabled = entiretyRbtn.isSelected() && entiretyRbtn.isEnabled() && recreatetableFRbtn.isSelected();
		deletetabledataTRbtn.setEnabled(enabled);
		deletetabledataFRbtn.setEnabled(enabled);
		if (!enabled) {
			deletetabledataFRbtn.setSelected(true);
		}
	}

	/** a table level restore brings tables only: the other objects and the schemas stay */
	public void validateApplicationLevel(String level) {
		// Only enables or disables these switches and leaves their selection as it is. They are
		// disabled at the table level or while the mode buttons are disabled.
		boolean objects = !ConstantParams.LEVEL_TABLE.equals(level) && entiretyRbtn.isEnabled();
		Component[] components = { viewTrbtn, viewFrbtn, sequenceTRbtn, sequenceFRbtn, procedureTRbtn,
				procedureFRbtn, packageTRbtn, packageFRbtn, synonymTRbtn, synonymFRbtn, typeTRbtn, typeFRbtn,
				recreateschemaTRbtn, recreateschemaFRbtn };
		setComponentEnable(components, objects);
	}

	/**
	 * Gathers this panel's components through queryAllComponent and passes them to the array
	 * overload, so a single call enables or disables the whole form.
	 */
	public void setComponentEnable(boolean enabled) {
		List list = new ArrayList();
		queryAllComponent(list, this);
		setComponentEnable((Component[]) list.toArray(new Component[list.size()]), enabled);
	}

	/**
	 * Used as the tab title when BaseFrame hosts this panel.
	 */
	public String getTitle() {
		return glossary.getString("DBA_BKRS_RSPARAMPANEL_0");
	}
}
