/*
 * Modal dialog that rebuilds one database index chosen in a tree. The constructor reads the
 * index's current tablespace, storage sizes and fill settings from the server, builds the form
 * from those values, preselects the current tablespace and then shows itself. On OK,
 * actionPerformed turns the form into an ALTER INDEX ... REBUILD statement, or ALTER FULLTEXT
 * INDEX ... REBUILD for full-text indexes, which get no options. It then closes the dialog and
 * hands the statement to a WaitingDialog that runs it, refreshes the tree node and reports success
 * or the error. The load has to run before init because the form fields are seeded from the values
 * it fills in.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.FullIndexData;
import com.fenvevo.dba.data.IndexData;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.DigitsDocument;
import com.fenvevo.dba.util.WaitingDialog;
import com.fenvevo.help.ContextHelp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Acts as the ActionListener for OK, Cancel, both max-size radio buttons and the Escape key,
 * telling them apart by event source and action command.
 */
public class RebuildIndexDialog extends JDialog implements ActionListener {
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	private static UniverLanguage glossary = systemInfo.getUL();
	private Font font = systemInfo.getFont();
	private static Color color = systemInfo.getColor();
    private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;
	/**
	 * Holds the finished statement so the anonymous WaitingDialog can read it; the local sql
	 * variable is reassigned, so the inner class cannot capture it.
	 */
	private String globalSQL; // 全局sql语句，用户action
	/**
	 * Unit choices for the three size rows; only their first letter (K, M or G) is appended to the
	 * number in the SQL.
	 */
	private String[] unitStrs = { "KB", "MB", "GB" };
	private JComboBox tableNameSpaceBox;
	private JTextField initText, nextText, maxText, fillText;
	private JTextField splitText;
	private JComboBox initBox, nextBox, maxBox;
	private JRadioButton unlimitSizeBtn, limitSizeBtn;
	private boolean logging = true;
	/**
	 * Defaults shown when the server returns no segment row. Each size is in the unit held by its
	 * matching unit field, and a max of 0 means unlimited and selects the unlimited radio button.
	 */
	private int init = 2, next = 4, max = 0, fill = 70, split = 50;
	private String initUnit = "MB", nextUnit = "MB", maxUnit = "MB";
	private JButton okBtn, cancelBtn;
	private String indexName;
	private String indexNS;
	private DefaultMutableTreeNode indexDataNode;
	private JTabbedPane tabbedPane;
	private JPanel indexPanel;
	private JFrame parent;
	private String[] tableNameSpaces;
	private String tableNameSpace;
	private DBAConnection connection;
	private String tableName;
	/**
	 * Cast from the tree node's user object while loading; a FullIndexData instance switches the
	 * dialog to the option-less full-text path.
	 */
	IndexData indexData;

	public RebuildIndexDialog(JFrame parent, DBAConnection connection, DefaultMutableTreeNode indexDataNode)
			throws HeadlessException {
		// This title is replaced in loadInfoFromServer by one that names the index.
		super(parent, UniverLanguage.getString("DBA_REBUILDINDEXDIALOG_6"), true);
		this.parent = parent;
		this.connection = connection;
		this.indexDataNode = indexDataNode;
        oscarHelpBroker.enableHelpKey(getRootPane(), "REBUILDINDEX");
		// Must come before init, which seeds the text fields, unit boxes and radio buttons from
		// the values loaded here.
		loadInfoFromServer();
		init();
		// 选中当前索引使用的表空间
		initTablespaceSelected();
		pack();
		setResizable(false);
		setLocationRelativeTo(parent);
		// The dialog is modal, so setVisible blocks the caller until the dialog is disposed.
		setVisible(true);
	}

	private void close() {
		this.dispose();
	}

	public void actionPerformed(ActionEvent event) {
		// Escape events come from the root pane registration in init; testing the source first
		// means getActionCommand is not consulted for them.
		if (event.getSource() == getRootPane() || event.getActionCommand().equals("CANCEL")) {
			dispose();
			return;
		}	
		if (event.getActionCommand().equals("OK")) {
			String sql = "";
			String subSql = "";
			if (indexData instanceof FullIndexData) {
				// The full-text form names only the index: no schema prefix, tablespace or storage
				// clauses.
				sql = "ALTER FULLTEXT INDEX " + UniverStringUtil.toDBString(indexData.getIndName()) + " REBUILD";
			} else {
				// Every clause starts with a space so it joins onto "REBUILD ". The tablespace
				// clause is included for every non-full-text index.
				subSql = subSql + " TABLESPACE "
						+ UniverStringUtil.toDBString(tableNameSpaceBox.getSelectedItem().toString());
				// Empty or zero sizes are left out of the statement. For example, initText "2"
				// with MB selected appends " INIT 2M".
				if (!initText.getText().equals("") && Integer.parseInt(initText.getText()) != 0)
					subSql = subSql + " INIT " + initText.getText()
							+ initBox.getSelectedItem().toString().substring(0, 1);
				if (!nextText.getText().equals("") && Integer.parseInt(nextText.getText()) != 0)
					subSql = subSql + " NEXT " + nextText.getText()
							+ nextBox.getSelectedItem().toString().substring(0, 1);
				// Unlimited takes precedence over any number typed in maxText; with limit
				// selected, an empty or zero max adds no MAXSIZE clause.
				if (unlimitSizeBtn.isSelected())
					subSql = subSql + " MAXSIZE UNLIMITED";
				else if (!maxText.getText().equals("") && Integer.parseInt(maxText.getText()) != 0)
					subSql = subSql + " MAXSIZE " + maxText.getText()
							+ maxBox.getSelectedItem().toString().substring(0, 1);
				// Fill and split are only checked for emptiness, so a typed 0 is sent as it is.
				if (!fillText.getText().equals(""))
					subSql = subSql + " FILL " + fillText.getText();
				if (!splitText.getText().equals(""))
					subSql = subSql + " SPLIT " + splitText.getText();
				// Example result: ALTER INDEX <ns>.<name> REBUILD  TABLESPACE <ts> INIT 2M NEXT 4M
				// MAXSIZE UNLIMITED FILL 70 SPLIT 50, with each name passed through toDBString.
				sql = "ALTER INDEX " + UniverStringUtil.toDBString(indexNS) + "."
						+ UniverStringUtil.toDBString(indexName) + " REBUILD " + subSql;
			}
			globalSQL = sql;
			DBAFrameUtil.SetDBAStatusLabel(UniverLanguage.getString("DBA_REBUILDINDEXDIALOG_32"));
			// The default cursor is restored inside doAction once the statement has finished,
			// whether it succeeded or failed.
			DBAFrameUtil.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); //等待光标
			// The form is disposed before the statement runs; everything needed afterwards is
			// already held in globalSQL, indexName and indexDataNode.
			close();

			new WaitingDialog(parent,
					UniverLanguage.getString("DBA_REBUILDINDEXDIALOG_33") + indexName,
					true) {
				private static final long serialVersionUID = 111111L;

				public void doAction() {
					boolean status = true;
					Exception exception = null;
					try {
						// A failure is recorded instead of thrown, so the node refresh, status
						// label and cursor reset below still happen.
						connection.executeUpdate(globalSQL);
					} catch (Exception ex) {
						status = false;
						exception = ex;
						UniverOptionPane.printDebugMessage(ex);
					}
					// The node is refreshed on both outcomes, so the tree reflects whatever state
					// the server is now in.
					DBAFrameUtil.refreshNode(indexDataNode);
					DBAFrameUtil.SetDBAStatusLabel(UniverLanguage.getString("DBA_REBUILDINDEXDIALOG_28"));
					DBAFrameUtil.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					// On success, a confirmation naming the index is shown; on failure, the caught
					// exception goes to the main frame's error dialog.
					if (status)
						new ErrorDialog(
								new JDialog(),
								UniverLanguage.getString("DBA_REBUILDINDEXDIALOG_29")
								+ indexName  + UniverLanguage.getString("DBA_REBUILDINDEXDIALOG_30"),
								UniverLanguage.getString("DBA_REBUILDINDEXDIALOG_31"),
								1).showDialog();
					else
						DBAMainFrame.showErrorDialog(exception);
				}
			}.start();
		} else if (event.getActionCommand().equals("LIMIT")) {
			// The two radio buttons are not placed in a ButtonGroup, so exclusivity is kept here.
			// Clicking Limit while it is already selected clears it and leaves neither selected,
			// so this branch selects it again. Clicking Limit while Unlimited is selected leaves
			// both on, so Unlimited is cleared and the max fields are enabled.
			if (!limitSizeBtn.isSelected() && !unlimitSizeBtn.isSelected())
				limitSizeBtn.setSelected(true);
			else if (limitSizeBtn.isSelected() && unlimitSizeBtn.isSelected()) {
				unlimitSizeBtn.setSelected(false);
				maxText.setEnabled(true);
				maxBox.setEnabled(true);
			}
		} else if (event.getActionCommand().equals("UNLIMIT")) {
			// Mirror of the LIMIT case. With both buttons selected, Limit is cleared and the max
			// value and unit are disabled, since MAXSIZE UNLIMITED does not use them.
			if (!unlimitSizeBtn.isSelected() && !limitSizeBtn.isSelected())
				unlimitSizeBtn.setSelected(true);
			else if (unlimitSizeBtn.isSelected() && limitSizeBtn.isSelected()) {
				limitSizeBtn.setSelected(false);
				maxText.setEnabled(false);
				maxBox.setEnabled(false);
			}
		}
	}

	/**
	 * Fills the dialog's fields from server queries in a fixed order: tablespace list, the index's
	 * current tablespace, segment sizes, the owning table's name, then fill and split. Each
	 * query's exception is reported through printDebugMessage or printStackTrace, and the next
	 * step still runs.
	 */
	private void loadInfoFromServer() {
		Vector tablespaces = null;
		Vector vr = null;
		try {
			tableNameSpaces = connection.getTableSpaceNames();
		} catch (Exception ex) {
			UniverOptionPane.printDebugMessage(ex);
		}
		// The index's OID keys the tablespace lookup, the segment size query and the version 57+
		// fill query.
		indexData = (IndexData) indexDataNode.getUserObject();
		indexName = indexData.getIndName();
		indexNS = indexData.getIndNS();
		long relOID = indexData.getIndOid();
		try {
			tableNameSpace = connection.getStringReslut("SELECT SYS_GET_TABLESPACE_NAME(" + relOID + ")");
		} catch (Exception ex) {
			UniverOptionPane.printDebugMessage(ex);
		}
		// 获取索引的初始扩展，下次扩展，最大大小
		setTitle(UniverLanguage.getString("DBA_REBUILDINDEXDIALOG_36") + indexName);
		try {
			String sql1 = null;
			// Sizes come back in bytes; only the first three columns of the row are read below.
			sql1 = "SELECT INITSIZE, \"NEXT\", \"MAXSIZE\""
					+ ", LOGGINGMODE, AVAILPAGES, SIZE FROM INFO_SCHEM.V_SEGMENT_INFO WHERE RELID = " + relOID;
			vr = connection.executeQuery(sql1);
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}
		// The size conversion runs only when the index has a non-empty namespace and a segment row
		// came back; otherwise the field defaults stay.
		if (!indexNS.equals("") && vr.size() > 0) {
			Vector vr1 = (Vector) vr.get(0);
			long temp;
			// Bytes are divided by 1024 into KB, then stepped up to MB and GB while the value
			// reaches 1024, using integer division. Example: 2097152 bytes is 2048 KB, which
			// becomes 2 MB; 1572864 bytes (1536 KB) truncates to 1 MB.
			long initSize = Long.parseLong(vr1.get(0).toString()) / 1024;
			if (initSize < 1024) {
				init = (new Long(initSize)).intValue();
				initUnit = "KB";
			} else {
				temp = initSize / 1024;
				if (temp < 1024) {
					init = (new Long(temp)).intValue();
					initUnit = "MB";
				} else {
					init = (new Long(temp / 1024)).intValue();
					initUnit = "GB";
				}
			}
			// The same byte-to-unit conversion is applied to the next extent size.
			long nextSize = Long.parseLong(vr1.get(1).toString()) / 1024;
			if (nextSize < 1024) {
				next = (new Long(nextSize)).intValue();
				nextUnit = "KB";
			} else {
				temp = nextSize / 1024;
				if (temp < 1024) {
					next = (new Long(temp)).intValue();
					nextUnit = "MB";
				} else {
					next = (new Long(temp / 1024)).intValue();
					nextUnit = "GB";
				}
			}

			// A max of 0 bytes stays 0 KB, which init shows as unlimited.
			long maxSize = Long.parseLong(vr1.get(2).toString()) / 1024;
			if (maxSize < 1024) {
				max = (new Long(maxSize)).intValue();
				maxUnit = "KB";
			} else {
				temp = maxSize / 1024;
				if (temp < 1024) {
					max = (new Long(temp)).intValue();
					maxUnit = "MB";
				}
				else {
					max = (new Long(temp / 1024)).intValue();
					maxUnit = "GB";
				}
			}

		}

		try {
			// The table name is needed by the pre-57 fill/split query, which filters by schema,
			// table and index name; it is taken from the first column of the first row.
			tablespaces = connection
					.executeQuery("select RelName from INFO_SCHEM.sys_class where  oid ="
							+ Integer.parseInt(indexData.getTableOID()) + ";");
			Vector vr1 = (Vector) tablespaces.get(0);
			tableName = (String) vr1.elementAt(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			String sql2 = null;
			// Servers below major version 57 return fill and split coefficients looked up by name.
			// Newer ones return only a fill derived from pctfree (pctfree 30 gives fill 70), and
			// split keeps its default of 50.
			if (LoginConnection.getServerMajorVersion() < 57) {
				// 服务器主版本低于57
				sql2 = "SELECT FILLCOEF, SPLITCOEF FROM INFO_SCHEM.V_SYS_indexes WHERE SCHEMANAME = '"
						+ UniverStringUtil.toQueryString(indexNS) + "' AND TABLENAME = '" + UniverStringUtil.toQueryString(tableName)
						+ "' AND INDEXNAME = '" + UniverStringUtil.toQueryString(indexName) + "';";
			}else {
				// 服务器主版本57及以上
				sql2 = "select (100 - pctfree) from INFO_SCHEM.V_SEGMENT_INFO where relid = " + relOID ;
			}
			vr = connection.executeQuery(sql2);
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}

		if (vr.size() > 0) {
			Vector vr1 = (Vector) vr.get(0);
			fill = Integer.parseInt(vr1.get(0).toString());
			// A second column exists only in the pre-57 query, so split is read only there.
			if (LoginConnection.getServerMajorVersion() < 57) {
				split = Integer.parseInt(vr1.get(1).toString());
			}
		}
	}

	/**
	 * Storage options are built only for ordinary indexes. A full-text index gets just the
	 * OK/Cancel bar, which matches actionPerformed reading no options for it.
	 */
	private void init() {
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		if (!(indexData instanceof FullIndexData)) {
			tabbedPane = new JTabbedPane();
			tabbedPane.setFont(font);
			indexPanel = new JPanel(new BorderLayout());

			/**************** First row ******************************************/
			JPanel firstRowPanel = new JPanel(new BorderLayout());

			JPanel littleFirstRowPanel = new JPanel();
			littleFirstRowPanel.add(new JLabel(new ImageIcon(ClassLoader.getSystemResource("images/createtable.gif"))));
			firstRowPanel.add(littleFirstRowPanel, BorderLayout.WEST);

			JPanel middlePanel = new JPanel(new BorderLayout());
			JPanel tempPanel = new JPanel();
			tempPanel.setLayout(new BoxLayout(tempPanel, BoxLayout.Y_AXIS));
			JPanel labelPanel = new JPanel(new BorderLayout());
			JLabel temp = new JLabel(UniverLanguage.getString("DBA_REBUILDINDEXDIALOG_38"));
			temp.setFont(font);
			labelPanel.add(temp, BorderLayout.CENTER);
			tempPanel.add(labelPanel);
			JPanel comboboxPanel = new JPanel(new BorderLayout());
			// Filled from the names loaded from the server; initTablespaceSelected later moves the
			// selection to the index's current tablespace.
			tableNameSpaceBox = new JComboBox(tableNameSpaces);
			tableNameSpaceBox.setFont(font);
			comboboxPanel.add(tableNameSpaceBox, BorderLayout.CENTER);
			comboboxPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			middlePanel.add(tempPanel, BorderLayout.WEST);
			middlePanel.add(comboboxPanel, BorderLayout.CENTER);
			firstRowPanel.add(middlePanel, BorderLayout.CENTER);

			indexPanel.add(firstRowPanel, BorderLayout.NORTH);

			/**************** Third row *******************************************/
			JPanel thirdRowPanel = new JPanel(new BorderLayout());

			JPanel littleThirdRowPanel = new JPanel();
			littleThirdRowPanel.setLayout(new BoxLayout(littleThirdRowPanel, BoxLayout.Y_AXIS));
			TitledBorder border2 = new TitledBorder(new EtchedBorder(), UniverLanguage.getString("DBA_REBUILDINDEXDIALOG_39"));
			border2.setTitleFont(font);
			littleThirdRowPanel.setBorder(border2);

			// INITIAL
			JPanel l_thirdrowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel initialLabel = new JLabel(UniverLanguage.getString("DBA_REBUILDINDEXDIALOG_40"));
			initialLabel.setFont(font);
			JPanel l_labelPanel = new JPanel(new BorderLayout());
			l_labelPanel.setPreferredSize(new Dimension(80, 30));
			l_labelPanel.add(initialLabel, BorderLayout.CENTER);
			l_thirdrowPanel.add(l_labelPanel);
			initText = new JTextField(8);
			initText.setFont(font);
			// The DigitsDocument is installed before setText, so the loaded value is entered
			// through it.
			initText.setDocument(new DigitsDocument(4));
			initText.setText(Integer.toString(init));
			l_thirdrowPanel.add(initText);
			initBox = new JComboBox(unitStrs);
			initBox.setFont(font);
			initBox.setSelectedItem(initUnit);
			l_thirdrowPanel.add(initBox);
			littleThirdRowPanel.add(l_thirdrowPanel);

			// NEXT
			JPanel l_fourthrowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel nextLabel = new JLabel(UniverLanguage.getString("DBA_REBUILDINDEXDIALOG_41"));
			nextLabel.setFont(font);
			JPanel l_labelPanel_ = new JPanel(new BorderLayout());
			l_labelPanel_.setPreferredSize(new Dimension(80, 30));
			l_labelPanel_.add(nextLabel, BorderLayout.CENTER);
			l_fourthrowPanel.add(l_labelPanel_);
			nextText = new JTextField(8);
			nextText.setFont(font);
			nextText.setDocument(new DigitsDocument(4));
			nextText.setText(Integer.toString(next));
			l_fourthrowPanel.add(nextText);
			nextBox = new JComboBox(unitStrs);
			nextBox.setFont(font);
			nextBox.setSelectedItem(nextUnit);
			l_fourthrowPanel.add(nextBox);
			littleThirdRowPanel.add(l_fourthrowPanel);

			/**************** Fifth row *******************************************/
			JPanel l_fifthrowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel maxSizeLabel = new JLabel(UniverLanguage.getString("DBA_REBUILDINDEXDIALOG_42"));
			maxSizeLabel.setFont(font);
			JPanel l_labelPanel_1 = new JPanel(new BorderLayout());
			l_labelPanel_1.setPreferredSize(new Dimension(80, 30));
			l_labelPanel_1.add(maxSizeLabel, BorderLayout.CENTER);
			l_fifthrowPanel.add(l_labelPanel_1);

			unlimitSizeBtn = new JRadioButton(UniverLanguage.getString("DBA_REBUILDINDEXDIALOG_43"));
			// The initial radio state and the enablement of the max fields follow max: 0 shows
			// unlimited, with the max value and unit disabled.
			unlimitSizeBtn.setSelected((max == 0));
			unlimitSizeBtn.setActionCommand("UNLIMIT");
			unlimitSizeBtn.addActionListener(this);
			unlimitSizeBtn.setFont(font);
			JPanel unlimitPanel = new JPanel(new BorderLayout());
			unlimitPanel.setPreferredSize(new Dimension(80, 30));
			unlimitPanel.add(unlimitSizeBtn, BorderLayout.CENTER);
			l_fifthrowPanel.add(unlimitPanel);

			limitSizeBtn = new JRadioButton(UniverLanguage.getString("DBA_REBUILDINDEXDIALOG_45"));
			limitSizeBtn.setFont(font);
			limitSizeBtn.setSelected(max != 0);
			limitSizeBtn.setActionCommand("LIMIT");
			limitSizeBtn.addActionListener(this);
			JPanel l_panel = new JPanel(new BorderLayout());
			l_panel.setPreferredSize(new Dimension(80, 30));
			l_panel.add(limitSizeBtn, BorderLayout.CENTER);
			l_fifthrowPanel.add(l_panel);

			maxText = new JTextField(8);
			maxText.setFont(font);
			maxText.setDocument(new DigitsDocument(4));
			maxText.setText(Integer.toString(max));
			maxText.setEnabled(max != 0);
			l_fifthrowPanel.add(maxText);
			maxBox = new JComboBox(unitStrs);
			maxBox.setFont(font);
			maxBox.setSelectedItem(maxUnit);
			maxBox.setEnabled(max != 0);
			l_fifthrowPanel.add(maxBox);
			littleThirdRowPanel.add(l_fifthrowPanel);

			/**************** sixth row *******************************************/
			JPanel l_sixthrowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel fillLabel = new JLabel(UniverLanguage.getString("DBA_REBUILDINDEXDIALOG_47"));
			fillLabel.setFont(font);
			JPanel l_panel_1 = new JPanel(new BorderLayout());
			l_panel_1.setPreferredSize(new Dimension(80, 30));
			l_panel_1.add(fillLabel, BorderLayout.CENTER);
			l_sixthrowPanel.add(l_panel_1);
			fillText = new JTextField(8);
			fillText.setFont(font);
			// Seeded with the fill value loaded from the server, or 70 when nothing was loaded.
			fillText.setDocument(new DigitsDocument(3));
			fillText.setText(Integer.toString(fill));
			l_sixthrowPanel.add(fillText);
			littleThirdRowPanel.add(l_sixthrowPanel);

			/**************** Seventh row *******************************************/
			JPanel l_seventhrowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel splitLabel = new JLabel(UniverLanguage.getString("DBA_REBUILDINDEXDIALOG_48"));
			splitLabel.setFont(font);
			JPanel l_panel_2 = new JPanel(new BorderLayout());
			l_panel_2.setPreferredSize(new Dimension(80, 30));
			l_panel_2.add(splitLabel, BorderLayout.CENTER);
			splitText = new JTextField(8);
			splitText.setFont(font);
			// Seeded with the split value loaded from a pre-57 server, or otherwise the default of
			// 50.
			splitText.setDocument(new DigitsDocument(2));
			splitText.setText(Integer.toString(split));
			thirdRowPanel.add(littleThirdRowPanel, BorderLayout.NORTH);
			indexPanel.add(thirdRowPanel);
			indexPanel.setBorder(BorderFactory.createEtchedBorder());

			ImageIcon icon = new ImageIcon(ClassLoader.getSystemResource("images/viewdata.png"));
			tabbedPane.addTab(UniverLanguage.getString("DBA_REBUILDINDEXDIALOG_50"), icon, indexPanel,
					UniverLanguage.getString("DBA_REBUILDINDEXDIALOG_51"));

			contentPane.add(tabbedPane, BorderLayout.CENTER);
		}

		JPanel buttonPanel = new JPanel();
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		flowLayout.setHgap(10);
		flowLayout.setVgap(10);
		buttonPanel.setLayout(flowLayout);
		buttonPanel.setBorder(BorderFactory.createEtchedBorder());
		okBtn = new JButton(glossary.getString("OK"));
		cancelBtn = new JButton(glossary.getString("CANCEL"));
		okBtn.setFont(font);
		okBtn.setPreferredSize(new Dimension(80, 20));
		okBtn.setMinimumSize(new Dimension(80, 20));
		okBtn.setMaximumSize(new Dimension(80, 20));
		cancelBtn.setFont(font);
		cancelBtn.setPreferredSize(new Dimension(80, 20));
		cancelBtn.setMinimumSize(new Dimension(80, 20));
		cancelBtn.setMaximumSize(new Dimension(80, 20));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		okBtn.setActionCommand("OK");
		cancelBtn.setActionCommand("CANCEL");
		okBtn.addActionListener(this);
		cancelBtn.addActionListener(this);

		//registering action for ESCAPE key
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// Escape pressed while any component inside the dialog has focus sends an event whose
		// source is the root pane, which actionPerformed treats as cancel.
		getRootPane().registerKeyboardAction(
				this,
				escapeKeyStroke,
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}

	/**
	 * Runs after init because it needs the combo box. For full-text indexes the box is never
	 * created, and the null check skips the search.
	 */
	private void initTablespaceSelected() {
		// 初始化表空间选中
		int length = tableNameSpaces.length;
		if (tableNameSpace != null && tableNameSpaceBox != null && length > 0) {
			String nameSpace = "";
			for (int i = 0; i < length; i++) {
				nameSpace = tableNameSpaces[i];
				// The first exact match wins; with no match, the combo keeps its initial
				// selection.
				if (tableNameSpace.equals(nameSpace)) {
					tableNameSpaceBox.setSelectedIndex(i);
					break;
				}
			}
		}
	}
}
