/*
 * Provides a Swing form for defining a database sequence and, when opened on an existing one, for
 * altering it. Each constructor fills the name, schema, direction, bound, start, increment, cache
 * and cycle fields. The browsing constructor reads these fields from the server through
 * loadInfoFromServer, and only then does any constructor call init, which builds an attribute tab
 * and a read-only DDL tab from them. Edits arrive in actionPerformed and keyReleased, which enable
 * the Apply and Undo buttons. Undo reloads from the server and rebuilds the form, while Apply
 * validates with checkValue and sends the statement from getSQLClause over dbaConnection. The
 * paired direction and cache radio buttons share no ButtonGroup, so actionPerformed keeps them
 * exclusive.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.LoginRegister;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.ui.SQLSyntaxTextArea;
import com.fenvevo.dba.data.SequenceData;
import com.fenvevo.dba.data.SequenceInfo;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.DigitsDocument;
import com.fenvevo.dba.util.SequenceValueDocument;
import com.fenvevo.dba.util.UpperCharDocument;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 序列编辑控件
 */

public class EditSequencePanel extends JPanel implements ActionListener,
		KeyListener {
	// 系统对象变量
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	// 多语言对象变量
	private static UniverLanguage glossary = systemInfo.getUL();
	// 系统指定的字体
	private Font font = systemInfo.getFont();
	/** 与服务端的连接对象 */
	private DBAConnection connection;
	/** 序列操作面板的录入控件 */
	private JTabbedPane tabbedPane;
	/** 序列本身的属性面板 */
	private JPanel infoPanel;
	/** 创建序列的DDL面板 */
	private JPanel seqDDLPanel;
	/** 序列的定义面板 */
	public SQLSyntaxTextArea seqDefPane;
	/** 序列树节点 */
	private DefaultMutableTreeNode sequenceInfoNode;
	/** 序列名 */
	private JTextField sequenceNameText;

	// 最小值
	private JTextField minText;
	// 最大值
	private JTextField maxText;
	// 开始值
	private JTextField startText;
	// 增量
	private JTextField incrementText;
	// 序列名
	private String sequenceName;
	/** 所属模式名 */
	private String schemaName;
	/** 序列生成值是否有序增长 */
	private boolean ascOrder;
	/** 是否可以循环 */
	private boolean canCycle;
	// 正向单选
	private JRadioButton ascBtn;

	/**
	 * Paired with ascBtn without a ButtonGroup; actionPerformed keeps exactly one of the two
	 * selected by hand, and cacheDefault and cacheSize follow the same pattern.
	 */
	private JRadioButton descBtn;
	// 循环复选
	private JCheckBox cycleCheck;
	// 缓存默认
	private JRadioButton cacheDefault;
	// 缓存大小
	private JRadioButton cacheSize;
	// 缓存大小数据
	private JTextField cacheText;
	// 初始缓存大小
	private String cacheStr;
	// 序列最大值
	private String maxStr;
	// 序列最小值
	private String minStr;
	// 序列增量
	private String incrementStr;
	// 序列开始值
	private String startStr;

	/**
	 * Display labels for the long range bounds rather than numbers; loadInfoFromServer maps the
	 * server's -9223372036854775808 and 9223372036854775807 to these labels, and getSQLClause maps
	 * them back to those literals.
	 */
	private static String MINVAL = "-(2^63)";
	private static String MAXVAL = "(2^63)-1";
	// 确定按钮
	private JButton okButton;
	/** 是否显示按钮面板 */
	private boolean showButton = false;
	/** 是否可修改名称 */
	private boolean editeName = true;
	/** 是否使用修改SQL */
	private boolean alterSql = false;
	/**
	 * Target of the Apply update and of the ROLLBACK after a failed one; only the browsing
	 * constructor assigns it, to the same object as connection.
	 */
	private DBAConnection dbaConnection;
	// 撤消按钮
	private JButton nativeButton;

	/** 显示类型:新建、修改 */
	private int showType = -1;

	/** 以新建序列显示 */
	private static final int NEW_SEQUENCE = 1;

	// 新建序列窗口调用的构造函数
	public EditSequencePanel() {
		// Defaults for a blank ascending sequence, set before init() because initInfoPanel and
		// getSequenceDDL read these fields; connection stays null here and canCycle keeps its
		// false default.
		this.setLayout(new BorderLayout());
		showType = NEW_SEQUENCE;
		sequenceName = "";
		schemaName = "";
		ascOrder = true;
		startStr = "1";
		maxStr = MAXVAL;
		minStr = "1";
		incrementStr = "1";
		cacheStr = "1";
		init();
	}

	// 浏览新建序列调用的参数
	public EditSequencePanel(DefaultMutableTreeNode node,
			DBAConnection dbaConnection) {
		// The schema comes from the SequenceInfo node returned by getSequenceInfoNode, which is
		// either the given node or the parent of a SequenceData node; the empty name makes
		// getSequenceDDL build a preview instead of querying.
		this.setLayout(new BorderLayout());
		showType = NEW_SEQUENCE;
		showButton = false;
		editeName = true;
		sequenceInfoNode = getSequenceInfoNode(node);
		SequenceInfo nodeInfo = ((SequenceInfo) sequenceInfoNode
				.getUserObject());

		sequenceName = "";
		schemaName = nodeInfo.getSchemaName();
		ascOrder = true;
		startStr = "1";
		maxStr = MAXVAL;
		minStr = "1";
		incrementStr = "1";
		cacheStr = "1";
		canCycle = false;
		init();
	}

	// 浏览序列调用的参数
	public EditSequencePanel(DBAConnection connection,
			DefaultMutableTreeNode node) {
		// Editing an existing sequence shows the buttons, locks the name and makes getSQLClause
		// emit ALTER. The stored values must be loaded before init() so that the form displays
		// them.
		this.setLayout(new BorderLayout());
		showType = NEW_SEQUENCE;
		showButton = true;
		editeName = false;
		alterSql = true;
		this.dbaConnection = connection;
		sequenceInfoNode = getSequenceInfoNode(node);
		this.connection = connection;
		// Unlike getSequenceInfoNode, this expects the given node itself to hold SequenceData.
		SequenceData data = ((SequenceData) node.getUserObject());
		sequenceName = data.getSeqName();
		schemaName = data.getSeqNS();
		loadInfoFromServer();
		init();
	}

	/**
	 * Reads one row from the relation schema.name, taking lastvalue as startStr, then cache,
	 * increment, max, min and cycle. A failing query is only logged and v stays empty, so the
	 * fields keep their prior values and cacheStr is defaulted to "1" if it is null.
	 */
	public void loadInfoFromServer() {
		String sql = "SELECT lastvalue,cache,increment,maxvalue,minvalue,cycle FROM "
				+ UniverStringUtil.toDBString(schemaName)
				+ "."
				+ UniverStringUtil.toDBString(sequenceName);
		Vector v = new Vector();
		try {
			v = connection.executeQuery(sql);
		} catch (Exception ecy) {
			UniverOptionPane.printDebugMessage(ecy);
		}
		if (v == null || v.isEmpty()) {
			if (cacheStr == null)
				cacheStr = "1";
			return;
		}
		Vector v2 = (Vector) v.get(0);
		// The sign of the increment carries the direction: "-5" sets ascOrder to false and keeps
		// "5", and getSQLClause adds the minus back when descBtn is selected.
		ascOrder = true;
		startStr = v2.get(0).toString();
		cacheStr = v2.get(1).toString();
		incrementStr = v2.get(2).toString();
		if (incrementStr.startsWith("-")) {
			ascOrder = false;
			incrementStr = incrementStr.substring(1, incrementStr.length());
		}
		maxStr = v2.get(3).toString();
		minStr = v2.get(4).toString();
		// The cycle column is compared as text, so only a value that prints as "1" counts as
		// cycling.
		canCycle = v2.get(5).toString().equals("1");
		if (maxStr.equals("9223372036854775807"))
			maxStr = MAXVAL;
		if (minStr.equals("-9223372036854775808"))
			minStr = MINVAL;
	}

	/**
	 * Dispatches on the action command of each control; every edit command enables Apply and Undo,
	 * which start disabled after each init.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("ASC")) {
			// The click has already toggled ascBtn. If both buttons are now off, the user
			// unchecked it and it is reselected; if both are on, desc is cleared and the fields
			// reset to the ascending defaults: max label, min 1, start 1.
			if (!ascBtn.isSelected() && !descBtn.isSelected()) {
				ascBtn.setSelected(true);
			} else if (ascBtn.isSelected() && descBtn.isSelected()) {
				descBtn.setSelected(false);
				maxText.setText(MAXVAL);
				minText.setText("1");
				startText.setText("1");
			}
			okButton.setEnabled(true);
			nativeButton.setEnabled(true);
		} else if (e.getActionCommand().equals("DESC")) {
			if (!descBtn.isSelected() && !ascBtn.isSelected()) {
				descBtn.setSelected(true);

			} else if (descBtn.isSelected() && ascBtn.isSelected()) {
				ascBtn.setSelected(false);
				// The descending defaults mirror the ascending ones: start -1, max -1, and min at
				// the lower bound label.
				maxText.setText("-1");
				minText.setText(MINVAL);
				startText.setText("-1");
			}
			okButton.setEnabled(true);
			nativeButton.setEnabled(true);
		} else if (e.getActionCommand().equals("CACHEDEFAULT")) {
			if (!cacheDefault.isSelected() && !cacheSize.isSelected()) {
				cacheDefault.setSelected(true);
			} else if (cacheDefault.isSelected() && cacheSize.isSelected()) {
				cacheSize.setSelected(false);
				// cacheText can be edited only while an explicit cache size is chosen.
				cacheText.setEnabled(false);
			}
			okButton.setEnabled(true);
			nativeButton.setEnabled(true);
		} else if (e.getActionCommand().equals("CACHESIZE")) {
			if (!cacheSize.isSelected() && !cacheDefault.isSelected()) {
				cacheSize.setSelected(true);
			} else if (cacheSize.isSelected() && cacheDefault.isSelected()) {
				cacheDefault.setSelected(false);
				cacheText.setEnabled(true);
			}
			okButton.setEnabled(true);
			nativeButton.setEnabled(true);
		} else if (e.getActionCommand().equals("CYCLE")) {
			okButton.setEnabled(true);
			nativeButton.setEnabled(true);
		} else if (e.getActionCommand().equals("NATIVE")) {
			// Undo rebuilds the whole form from server values and discards unsaved edits;
			// removeAll is needed because init adds a new tab pane on each call.
			this.removeAll();
			loadInfoFromServer();
			init();
			this.updateUI();
		} else if (e.getActionCommand().equals("APPLY")) {
			// Apply runs only after checkValue passes. On success startStr takes the applied
			// start, so a later ALTER emits RESTART only if the start is edited again.
			if (checkValue()) {
				String sql = getSQLClause();
				try {
					dbaConnection.executeUpdate(sql);
					startStr = startText.getText();
					okButton.setEnabled(false);
					nativeButton.setEnabled(false);
				} catch (Exception ecx0) {
					// On failure the error is shown and logged and a ROLLBACK is sent over the
					// same connection; the buttons stay enabled, so Apply can be pressed again.
					DBAMainFrame.showErrorDialog(ecx0);
					UniverOptionPane.printDebugMessage(ecx0);
					try {
						dbaConnection.executeUpdate("ROLLBACK;");
					} catch (Exception ecx2) {
						UniverOptionPane.printDebugMessage(ecx2);
					}
					return;
				}
			}
		}
	}

	/**
	 * Builds the two tabs. initInfoPanel must run first because initDDLPanel calls getSequenceDDL,
	 * which reads startText, cacheSize and cycleCheck for a new sequence.
	 */
	private void init() {
		tabbedPane = new JTabbedPane();
		tabbedPane.setFont(font);
		initInfoPanel();
		// 设置图标
		String iconFilePath = "images/viewdata.png";
		// The icon is loaded from the classpath through the system class loader and is shared by
		// both tabs.
		ImageIcon logIcon = new ImageIcon(ClassLoader
				.getSystemResource(iconFilePath));
		tabbedPane.addTab(
				UniverLanguage.getString("DBA_EDITSEQUENCEPANEL_70"), logIcon,
				infoPanel, UniverLanguage.getString("DBA_EDITSEQUENCEPANEL_70"));
		initDDLPanel();
		tabbedPane.addTab(UniverLanguage
				.getString("DBA_CREATEPROCEDUREDIALOG_25"), logIcon,
				seqDDLPanel,
				UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_25"));
		// initInfoPanel has replaced this panel's layout with a one-row GridLayout, so the tab
		// pane fills the panel and the CENTER constraint has no effect.
		add(tabbedPane, BorderLayout.CENTER);

	}

	private void initInfoPanel() {
		GridLayout jpnlInfoLayout = new GridLayout();
		infoPanel = new JPanel();
		JLabel jlblStart = new JLabel();
		startText = new JTextField();
		incrementText = new JTextField();
		JLabel jlblAscSequence = new JLabel();
		JPanel jpnlEdit = new JPanel();
		ascBtn = new JRadioButton();
		JLabel jlblIncrementValue = new JLabel();
		JLabel jlblMaxValue = new JLabel();
		maxText = new JTextField();
		GridBagLayout editDataPanelLayout = new GridBagLayout();
		JPanel jpnlCachePanel = new JPanel();
		JLabel jlblCacheSize = new JLabel();
		GridBagLayout jpnlCachePanelLayout = new GridBagLayout();
		cacheDefault = new JRadioButton();
		GridBagLayout infoPanelLayout = new GridBagLayout();
		JPanel jpnlDisplay = new JPanel();
		JPanel jpnlSequencePanel = new JPanel();
		minText = new JTextField();
		BorderLayout cachePanelLayout = new BorderLayout();
		cacheSize = new JRadioButton();
		GridBagLayout editPanelLayout = new GridBagLayout();
		// Every constructor sets showType to NEW_SEQUENCE, so the first label text is the one used
		// in each case.
		JLabel jlblStartValue = new JLabel(
				showType == NEW_SEQUENCE ? UniverLanguage
						.getString("DBA_EDITSEQUENCEPANEL_33") : UniverLanguage
						.getString("DBA_EDITSEQUENCEPANEL_34"));
		descBtn = new JRadioButton();
		JPanel jpnlBase = new JPanel();
		JTextField schemaText = new JTextField();
		JPanel jpnlParamPanel = new JPanel();
		JLabel jLabel5 = new JLabel();
		GridBagLayout namePanelLayout = new GridBagLayout();
		sequenceNameText = new JTextField();
		cycleCheck = new JCheckBox();
		cacheText = new JTextField(10);
		JLabel jlblValues = new JLabel();
		TitledBorder basePanelBorder = new TitledBorder("");
		TitledBorder withEachBorder = new TitledBorder("");
		TitledBorder sequencePanelBorder = new TitledBorder("");
		basePanelBorder.setTitle(UniverLanguage
				.getString("DBA_EDITSEQUENCEPANEL_38"));
		withEachBorder.setTitle(UniverLanguage
				.getString("DBA_EDITSEQUENCEPANEL_39"));
		sequencePanelBorder.setTitle(UniverLanguage
				.getString("DBA_EDITSEQUENCEPANEL_40"));
		sequencePanelBorder.setTitleFont(font);
		withEachBorder.setTitleFont(font);
		basePanelBorder.setTitleFont(font);
		// This sets the layout of this panel itself, replacing the constructors' BorderLayout, and
		// not the layout of infoPanel.
		this.setLayout(jpnlInfoLayout);
		jlblStart.setText(UniverLanguage.getString("DBA_EDITSEQUENCEPANEL_41"));
		jlblStart.setFont(font);
		// An Integer.MAX_VALUE width lets the field stretch horizontally while its height stays at
		// 22.
		startText.setMaximumSize(new Dimension(2147483647, 22));
		startText.setText("");
		startText.setFont(font);
		jlblAscSequence.setText(UniverLanguage
				.getString("DBA_EDITSEQUENCEPANEL_43"));
		jlblAscSequence.setFont(font);
		jpnlEdit.setLayout(namePanelLayout);
		jpnlEdit.setBorder(sequencePanelBorder);
		ascBtn.setMaximumSize(new Dimension(2147483647, 22));
		ascBtn.setMinimumSize(new Dimension(47, 22));
		ascBtn.setPreferredSize(new Dimension(47, 22));
		ascBtn.setActionCommand("jRadioButton1");
		ascBtn.setText(UniverLanguage.getString("DBA_EDITSEQUENCEPANEL_45"));
		ascBtn.setFont(font);
		jlblIncrementValue.setText(UniverLanguage
				.getString("DBA_EDITSEQUENCEPANEL_46"));
		jlblIncrementValue.setFont(font);
		cacheText.setMaximumSize(new Dimension(80, 22));
		cacheText.setMinimumSize(new Dimension(80, 22));
		cacheText.setPreferredSize(new Dimension(80, 22));
		cacheText.setToolTipText("");
		cacheText.setText("");
		cacheText.setFont(font);
		jlblMaxValue.setText(UniverLanguage
				.getString("DBA_EDITSEQUENCEPANEL_49"));
		jlblMaxValue.setFont(font);
		maxText.setMaximumSize(new Dimension(2147483647, 22));
		maxText.setText("");
		maxText.setFont(font);
		jpnlCachePanel.setLayout(editDataPanelLayout);
		jpnlCachePanel.setBorder(withEachBorder);
		jlblCacheSize.setText(UniverLanguage
				.getString("DBA_EDITSEQUENCEPANEL_51"));
		jlblCacheSize.setFont(font);
		cacheDefault.setMaximumSize(new Dimension(150, 22));
		cacheDefault.setMinimumSize(new Dimension(150, 22));
		cacheDefault.setPreferredSize(new Dimension(150, 22));
		cacheDefault.setText(UniverLanguage
				.getString("DBA_EDITSEQUENCEPANEL_52"));
		cacheDefault.setFont(font);
		jpnlDisplay.setLayout(infoPanelLayout);
		jpnlDisplay.setBorder(basePanelBorder);
		jpnlSequencePanel.setLayout(editPanelLayout);
		minText.setMaximumSize(new Dimension(2147483647, 22));
		minText.setText("");
		minText.setFont(font);
		cacheSize.setMaximumSize(new Dimension(59, 22));
		cacheSize.setMinimumSize(new Dimension(59, 22));
		cacheSize.setPreferredSize(new Dimension(59, 22));
		cacheSize.setText(UniverLanguage
				.getString("DBA_EDITSEQUENCEPANEL_54"));
		cacheSize.setFont(font);
		jlblStartValue.setFont(font);
		descBtn.setMaximumSize(new Dimension(2147483647, 22));
		descBtn.setMinimumSize(new Dimension(47, 22));
		descBtn.setPreferredSize(new Dimension(47, 22));
		ascBtn.setMinimumSize(new Dimension(60, 22));
		ascBtn.setPreferredSize(new Dimension(60, 22));
		descBtn.setMinimumSize(new Dimension(60, 22));
		descBtn.setPreferredSize(new Dimension(60, 22));
		descBtn.setText(UniverLanguage.getString("DBA_EDITSEQUENCEPANEL_55"));
		descBtn.setFont(font);
		infoPanel.setLayout(cachePanelLayout);
		jpnlBase.setLayout(jpnlCachePanelLayout);
		schemaText.setMaximumSize(new Dimension(2147483647, 22));
		schemaText.setText("");
		schemaText.setFont(font);
		jLabel5.setText(UniverLanguage.getString("DBA_EDITSEQUENCEPANEL_57"));
		jLabel5.setFont(font);
		sequenceNameText.setMaximumSize(new Dimension(2147483647, 22));
		sequenceNameText.setText("");
		sequenceNameText.setFont(font);
		cycleCheck.setMaximumSize(new Dimension(150, 22));
		cycleCheck.setMinimumSize(new Dimension(150, 22));
		cycleCheck.setPreferredSize(new Dimension(150, 22));
		cycleCheck.setText(UniverLanguage
				.getString("DBA_EDITSEQUENCEPANEL_59"));
		cycleCheck.setFont(font);
		cacheText.setMaximumSize(new Dimension(2147483647, 22));
		cacheText.setText("");
		cacheText.setFont(font);
		jlblValues.setText(UniverLanguage
				.getString("DBA_EDITSEQUENCEPANEL_61"));
		jlblValues.setFont(font);
		infoPanel.setBorder(BorderFactory.createEtchedBorder());
		// jpnlBase holds the name, schema and direction and sits north of infoPanel.
		// jpnlSequencePanel stacks jpnlDisplay with the value fields, jpnlEdit with the cycle and
		// cache options, and an empty jpnlParamPanel whose weighty of 1.0 takes the spare height.
		jpnlSequencePanel.add(jpnlParamPanel, new GridBagConstraints(0, 2, 1,
				1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		jpnlSequencePanel.add(jpnlDisplay, new GridBagConstraints(0, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		jpnlDisplay.add(jlblAscSequence,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(10, 10, 0, 0), 0, 0));
		jpnlDisplay.add(maxText, new GridBagConstraints(1, 1, 1, 1, 0.5, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 0), 0, 0));
		jpnlDisplay.add(jlblValues, new GridBagConstraints(2, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 10, 0, 0), 0, 0));
		// cacheText stays here only briefly: adding it to jpnlCachePanel below moves it, since a
		// Swing component has one parent, and incrementText then takes this cell.
		jpnlDisplay.add(cacheText, new GridBagConstraints(3, 1, 1, 1, 0.5,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 10), 0, 0));
		jpnlDisplay
				.add(jLabel5, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(10, 10, 10, 0), 0, 0));
		jpnlDisplay.add(minText, new GridBagConstraints(1, 2, 1, 1, 0.5, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 10, 0), 0, 0));
		jpnlDisplay.add(jlblStartValue, new GridBagConstraints(2, 2, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 10, 10, 0), 0, 0));
		jpnlDisplay.add(startText, new GridBagConstraints(3, 2, 1, 1, 0.5,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 10, 10), 0, 0));
		jpnlSequencePanel.add(jpnlEdit, new GridBagConstraints(0, 1, 1, 1,
				1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		jpnlEdit.add(cycleCheck, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 10, 10, 0), 0, 0));
		jpnlEdit.add(jpnlCachePanel, new GridBagConstraints(0, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		jpnlCachePanel.add(cacheSize, new GridBagConstraints(0, 1, 1, 1, 0.1,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 0), 0, 0));
		jpnlCachePanel.add(cacheDefault, new GridBagConstraints(0, 0, 1, 1,
				0.1, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
		// This add removes cacheText from jpnlDisplay.
		jpnlCachePanel.add(cacheText, new GridBagConstraints(1, 1, 1, 1, 0.1,
				0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		jpnlCachePanel
				.add(jlblStart, new GridBagConstraints(2, 1, 1, 1, 0.8,
						0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0), 0, 0));
		infoPanel.add(jpnlBase, BorderLayout.NORTH);
		infoPanel.add(jpnlSequencePanel, BorderLayout.CENTER);

		JPanel btnPanel = new JPanel();
		FlowLayout pnlLayout = new FlowLayout();
		pnlLayout.setAlignment(FlowLayout.RIGHT);
		pnlLayout.setVgap(10);
		pnlLayout.setHgap(10);
		btnPanel.setLayout(pnlLayout);
		okButton = new JButton(UniverLanguage.getString("DBA_EDITTABLEPANEL_13"));
		nativeButton = new JButton(UniverLanguage.getString("DBA_EDITTABLEPANEL_14"));
		btnPanel.add(okButton);
		btnPanel.add(nativeButton);
		okButton.setFont(font);
		nativeButton.setFont(font);
		okButton.setActionCommand("APPLY");
		nativeButton.setActionCommand("NATIVE");
		okButton.setPreferredSize(new Dimension(80, 20));
		nativeButton.setPreferredSize(new Dimension(80, 20));
		okButton.addActionListener(this);
		nativeButton.addActionListener(this);
		okButton.setEnabled(false);
		nativeButton.setEnabled(false);
		// Only the browsing constructor sets showButton, so only that form gets Apply and Undo.
		if (showButton) {
			infoPanel.add(btnPanel, BorderLayout.SOUTH);
		}

		jpnlBase.add(jlblIncrementValue, new GridBagConstraints(0, 0, 1,
				1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 10, 10, 0), 0, 0));
		jpnlBase.add(sequenceNameText, new GridBagConstraints(1, 0, 2, 1,
				1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 10), 0, 0));
		jpnlBase.add(jlblCacheSize, new GridBagConstraints(0, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 10, 0), 0, 0));
		jpnlBase.add(schemaText, new GridBagConstraints(1, 1, 2, 1, 1.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 10, 10), 0, 0));
		jpnlBase.add(jlblMaxValue,
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 10, 10, 0), 0, 0));
		jpnlBase.add(ascBtn, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						0, 0, 10, 0), 0, 0));
		jpnlBase
				.add(descBtn, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 10, 0), 0, 0));
		jpnlDisplay.add(incrementText, new GridBagConstraints(3, 1, 1, 1, 0.5,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 10), 0, 0));
		// Names are upper-cased only when the system is not case-sensitive; the document is
		// installed before setText, so the initial name also passes through it.
		if ((systemInfo.isSensitive() == false) && (showType == NEW_SEQUENCE))
			sequenceNameText.setDocument(new UpperCharDocument());

		sequenceNameText.setEnabled(editeName);
		sequenceNameText.setText(sequenceName);
		schemaText.setText(schemaName);
		schemaText.setEnabled(false);
		ascBtn.setSelected(ascOrder);
		ascBtn.setActionCommand("ASC");
		ascBtn.addActionListener(this);
		ascBtn.setEnabled(showType == NEW_SEQUENCE);

		descBtn.setSelected(!ascOrder);
		descBtn.setActionCommand("DESC");
		descBtn.addActionListener(this);
		descBtn.setEnabled(showType == NEW_SEQUENCE);

		// Each value field gets its document before its text is set, so the initial values pass
		// through the same document as typed input.
		minText.setDocument(new SequenceValueDocument());
		minText.setText(minStr);
		minText.setEnabled(showType == NEW_SEQUENCE);
		if (showType == NEW_SEQUENCE)
			minText.addKeyListener(this);

		// The increment text holds only the magnitude; its direction is carried by ascBtn and
		// descBtn.
		incrementText.setDocument(new DigitsDocument(19));
		incrementText.setText(incrementStr);
		incrementText.setEnabled(showType == NEW_SEQUENCE);
		incrementText.addKeyListener(this);

		// 最大值文本框
		maxText.setDocument(new SequenceValueDocument());
		maxText.setText(maxStr);
		maxText.setEnabled(showType == NEW_SEQUENCE);
		if (showType == NEW_SEQUENCE)
			maxText.addKeyListener(this);
		maxText.addKeyListener(this);

		startText.setDocument(new SequenceValueDocument());
		startText.setText(startStr);
		startText.setEnabled(showType == NEW_SEQUENCE);
		startText.addKeyListener(this);

		cycleCheck.setSelected(canCycle);
		cycleCheck.setEnabled(showType == NEW_SEQUENCE);
		cycleCheck.setActionCommand("CYCLE");
		cycleCheck.addActionListener(this);

		cacheDefault.setEnabled(showType == NEW_SEQUENCE);
		// A cacheStr of "1" means the default cache, and any other value selects an explicit size.
		// For example, a server cache of 20 selects cacheSize and shows 20 in an enabled field,
		// while a new sequence selects the default and leaves "2" in a disabled field.
		cacheDefault.setSelected(cacheStr.equals("1"));
		cacheDefault.setActionCommand("CACHEDEFAULT");
		cacheDefault.addActionListener(this);

		cacheSize.setEnabled(showType == NEW_SEQUENCE);
		cacheSize.setSelected(!cacheStr.equals("1"));
		cacheSize.setActionCommand("CACHESIZE");
		cacheSize.addActionListener(this);

		cacheText.setDocument(new DigitsDocument(19));
		if (showType == NEW_SEQUENCE)
			cacheText.setText("2");
		else
			cacheText.setText(cacheStr);
		if (cacheSize.isSelected()) {
			cacheText.setText(cacheStr);
			cacheText.setEnabled(true);
		} else
			cacheText.setEnabled(false);
		cacheText.addKeyListener(this);
	}

	/**
	 * The DDL text is filled once per init, so it reflects the values at build time and not later
	 * edits.
	 */
	private void initDDLPanel() {
		seqDDLPanel = new JPanel(new BorderLayout());
		seqDDLPanel.setBorder(BorderFactory.createEtchedBorder());
		seqDefPane = new SQLSyntaxTextArea();
		seqDefPane.setEditable(false);
		seqDefPane.setText(getSequenceDDL());
		seqDDLPanel.add(new JScrollPane(seqDefPane), BorderLayout.CENTER);
	}

	/**
	 * An empty name marks a new sequence, for which a preview is assembled from the fields;
	 * otherwise the stored DEFINITION is read from v_sys_sequence.
	 */
	private String getSequenceDDL() {
		if (sequenceName == null || sequenceName.equals("")) {
			StringBuffer sb = new StringBuffer();
			sb.append("CREATE SEQUENCE ").append(schemaName).append(".").append(
					sequenceName).append("");
			sb.append(" INCREMENT ").append(incrementStr);
			if (!maxStr.equals(MAXVAL) && !maxStr.equals(""))
				sb.append(" MAXVALUE ").append(maxStr);
			if (!minStr.equals(MINVAL) && !minStr.equals(""))
				sb.append(" MINVALUE ").append(minStr);
			// The preview's START is the start plus the increment, both parsed as int: start 1 and
			// increment 1 give START 2.
			sb.append(" START ").append(
					Integer.parseInt(startText.getText())
							+ Integer.parseInt(incrementStr));
			if (cacheSize.isSelected())
				sb.append(" CACHE ").append(cacheText.getText());
			else
				sb.append(" NO CACHE ");
			if (cycleCheck.isSelected())
				sb.append(" CYCLE ");
			else
				sb.append(" NO CYCLE ");
			return sb.toString();
		}

		// 名称中的单引号需转义
		String sql = "select DEFINITION from v_sys_sequence where SEQUENCENAME='"
				+ sequenceName.replace("'", "''") + "' AND SCHEMANAME='"
				+ (schemaName == null ? null : schemaName.replace("'", "''")) + "'";
		Vector v = new Vector();
		try {
			v = connection.executeQuery(sql);
		} catch (Exception ecx0) {
			UniverOptionPane.printDebugMessage(ecx0);
		}
		// A failed query or a missing row yields an empty DDL text.
		if (v == null || v.isEmpty())
			return "";
		Vector v2 = (Vector) v.get(0);
		String sequenceDDL = v2.get(0).toString();
		return sequenceDDL;
	}

	/**
	 * A standalone harness that connects a DBAConnection and shows the no-argument form in a frame
	 * that exits the JVM when closed; pack() replaces the 600x400 size with the preferred size.
	 */
	public static void main(String[] args) throws HeadlessException {
		JFrame frame = new JFrame();
		frame.setSize(600, 400);
		DBAConnection dbaConn = new DBAConnection(new LoginRegister("localhost",
				"2003", "osrdb", "SYSDBA", "<password>"));
		try {
			dbaConn.connect();
		} catch (Exception ecx0) {
			UniverOptionPane.printDebugMessage(ecx0);
		}
		EditSequencePanel panel = new EditSequencePanel();
		frame.getContentPane().add(panel);
		frame.pack();
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});

		frame.setVisible(true);
	}

	// 取得序列信息节点对象、如彼序列节点，则返回其父节点、如彼节点则返回本节点、否则返回空
	private DefaultMutableTreeNode getSequenceInfoNode(
			DefaultMutableTreeNode node) {
		DefaultMutableTreeNode infoNode = null;
		if (node == null)
			return null;
		Object obj = node.getUserObject();
		if (obj instanceof SequenceInfo)
			infoNode = node;
		else if (obj instanceof SequenceData)
			infoNode = (DefaultMutableTreeNode) node.getParent();

		return infoNode;
	}

	/**
	 * Only the name is validated: a blank or all-space name shows an error dialog, returns focus
	 * to the field and yields false; numeric bounds are not checked here.
	 */
	public boolean checkValue() {
		boolean isGood = true;
		if (sequenceNameText.getText().trim().equals("")) {
			JDialog dlg = new JDialog();
			String warning = UniverLanguage.getString("DBA_EDITSEQUENCEPANEL_78");
			new ErrorDialog(dlg, warning,UniverLanguage.getString("ERROR") ,0).showDialog();
			sequenceNameText.requestFocus();
			return false;
		}
		return isGood;
	}

	/**
	 * Builds the statement from the current field text, using ALTER when alterSql is set and
	 * CREATE otherwise. For example, a new ascending sequence whose fields keep their defaults
	 * gives CREATE SEQUENCE <schema>.<name> INCREMENT 1 MINVALUE 1 MAXVALUE 9223372036854775807
	 * START 1 NO CACHE NO CYCLE, with both names as returned by toDBString.
	 */
	public String getSQLClause() {
		String sql = "";
		if (alterSql)
			sql += "ALTER SEQUENCE "
					+ UniverStringUtil.toDBString(schemaName)
					+ "."
					+ UniverStringUtil.toDBString(sequenceNameText.getText()
							.trim());
		else
			sql += "CREATE SEQUENCE "
					+ UniverStringUtil.toDBString(schemaName)
					+ "."
					+ UniverStringUtil.toDBString(sequenceNameText.getText()
							.trim());
		String icr = incrementText.getText();
		// An empty increment falls back to 1, so the INCREMENT clause is always present and is
		// negated when descBtn is selected: "5" descending gives INCREMENT -5.
		if (icr.equals(""))
			icr = "1";
		if (!icr.equals(""))
			sql += " INCREMENT " + (ascBtn.isSelected() ? "" : "-") + icr;
		String min = minText.getText();
		// An empty bound is left out, while the label form is written as the full long literal.
		if (!min.equals(MINVAL) && !min.equals(""))
			sql += " MINVALUE " + min;
		else if (min.equals(MINVAL))
			sql += " MINVALUE -9223372036854775808";
		String max = maxText.getText();
		if (!max.equals(MAXVAL) && !max.equals(""))
			sql += " MAXVALUE " + max;
		else if (max.equals(MAXVAL))
			sql += " MAXVALUE 9223372036854775807";

		String start = startText.getText();
		// For ALTER, the start is sent as RESTART only when it differs from startStr, the value
		// loaded or last applied; for CREATE, any non-empty start becomes START.
		if (!start.equals("") && !(alterSql && start.equals(startStr))) {
			if (alterSql)
				sql += " RESTART " + start;
			else
				sql += " START " + start;
		}
		// An explicit size of "1" or an empty size adds no cache clause at all, whereas the
		// default choice writes NO CACHE.
		if (cacheSize.isSelected()) {
			String csize = cacheText.getText();
			if (!csize.equals("")&&!csize.equals("1"))
				sql += " CACHE " + csize;
		} else
			sql += " NO CACHE ";
		if (cycleCheck.isSelected())
			sql += " CYCLE ";
		else
			sql += " NO CYCLE ";
		return sql;
	}

	/**
	 * Required by KeyListener; only key release is acted on.
	 */
	public void keyTyped(KeyEvent evt) {
	}

	public void keyPressed(KeyEvent evt) {
	}

	/**
	 * Any key released in a listening field enables Apply and Undo. In the min and max fields the
	 * Delete key clears the whole text, and getSQLClause then omits the blank bound.
	 */
	public void keyReleased(KeyEvent evt) {
		okButton.setEnabled(true);
		nativeButton.setEnabled(true);
		if (evt.getSource() == minText) {
			if (KeyEvent.getKeyText(evt.getKeyCode()).equals("Delete"))
				minText.setText("");
			return;
		}
		if (evt.getSource() == maxText) {
			if (KeyEvent.getKeyText(evt.getKeyCode()).equals("Delete"))
				maxText.setText("");
			return;
		}
	}

}
