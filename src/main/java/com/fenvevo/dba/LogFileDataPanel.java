/*
 * Swing panel that shows the members of one redo log file group in a table, with the group number,
 * file size and auto-extend settings, and turns the user's edits into ALTER DATABASE statements. A
 * mode value set by the constructor decides the layout. Mode 1 adds a new group with a single
 * file-name row, mode 2 shows given rows with a drop button, and mode 3 also offers apply and
 * restore buttons that run the statements over the connection. Every constructor fills the group
 * fields and then calls init, which builds the controls and the table model from the row list.
 * Drops are kept in a removed-name list, and renames are found by comparing each row's current
 * name with its hidden original name; getSQLClause and getRenameSQLClause read this state, which
 * actionPerformed keeps up to date.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.DBATreeNodeData;
import com.fenvevo.dba.data.StorageData;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.LogDataTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The panel listens to its own controls: the check box, radio buttons, drop, apply and restore
 * buttons all reach actionPerformed and are told apart by their action command.
 */
public class LogFileDataPanel extends JPanel implements ActionListener {

	/**
	 * Shared by all instances; the system info singleton supplies the language table, font and
	 * background colour used below.
	 */
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();

	private static UniverLanguage glossary = systemInfo.getUL();

	private Font font = systemInfo.getFont();

	private static Color color = systemInfo.getColor();

	/**
	 * Used only by the apply action, and only the mode 3 constructor sets it, so it stays null in
	 * the other modes.
	 */
	private DBAConnection connection;

	private DBAMainFrame frame = null;

	// 用来存放本面板显示的日志文件属性
	private DefaultMutableTreeNode logFileNode;

	// 重作日志文件组的组号
	private String groupID;

	// 重作日志文件的大小
	private String fileSize;

	// 重作日志文件的单位名称
	private String fileUnit;

	// 存放所有日志文件信息的集合
	private ArrayList logFileDataList;

	// 存放用户删除的日志文件信息的集合
	private ArrayList removedLogFileDataList;

	// 当在修改方式下时,出现应用和恢复按钮
	private JButton applyButton;

	/**
	 * Restore button; like applyButton it exists only in mode 3 and is enabled by any table model
	 * change.
	 */
	private JButton nativeButton;

	// 存放表格中数据模型
	private LogDataTableModel dataModel;

	// 日志文件组的组号编辑框
	private JTextField groupIDText;

	// 日志文件的大小编辑框
	private JTextField fileSizeText;

	// 日志文件的大小单位下拉框
	private JComboBox fileSizeBox;

	// 显示日志文件属性的表格
	public JTable logFileDataTable;

	// 用来定义一个滚动面板
	private JScrollPane scrollPane;

	// 自动扩展复选框
	private JCheckBox autoCheck;

	// 文件增长的编辑框
	private JTextField incrementText;

	// 文件增长的单位下拉框
	private JComboBox incrementBox;

	// 不限制按钮
	private JRadioButton unlimitBtn;

	// 限制按钮
	private JRadioButton limitBtn;

	// 最大为编辑框
	private JTextField maxSizeText;

	// 最大为单位下拉框
	private JComboBox maxSizeBox;

	// 存放大小单位的集合
	private String[] sizeType = { "KB", "MB", "GB" };

	// 存放增长大小使用类型的集合
	private String[] incrementSizeType = { "KB", "MB", "GB", "%" };

	// 表格的标题栏信息
	private String[] titles_LogData = {
			UniverLanguage.getString("DBA_LOGFILEDATAPANEL_3"),
			UniverLanguage.getString("DBA_LOGFILEDATAPANEL_4"),
			UniverLanguage.getString("DBA_LOGFILEDATAPANEL_5"),
			UniverLanguage.getString("DBA_LOGFILEDATAPANEL_6"), "STATUS",
			"OLDFILENAME" };

	// 表格显示数据的二维数组
	private String[][] infoSet;

	// 面板显示的方式(添加日志文件组:1,带应用和恢复按钮的修改方式:3)
	private int showType;

	/**
	 * Starts at 1 so getSQLClause looks at row 0 for a new name; the drop action sets it to 0,
	 * after which no row is scanned.
	 */
	private int FRISTROW = 1; // 参与生成新增日志文件名的行数

	/**
	 * 构造函数
	 * 
	 * @param f
	 *            所在的窗体
	 * @param groupID
	 *            日志文件组的组号
	 * @param fileSize
	 *            日志文件的大小
	 * @param logFileNode
	 *            代表日志文件的树结点
	 */
	public LogFileDataPanel(DBAMainFrame f, String groupID, String fileSize,
			DBAConnection connection, DefaultMutableTreeNode logFileNode) {
		setLayout(new BorderLayout());
		frame = f;
		this.connection = connection;
		this.logFileNode = logFileNode;
		this.groupID = groupID;
		// The size arrives in bytes and is scaled to the largest of KB, MB or GB that leaves a
		// value under 1024 (GB is not capped), with integer division dropping the remainder. For
		// example, 52428800 bytes gives 51200 KB, then 50, so the group shows 50 MB. A value under
		// 1024 bytes gives 0 KB.
		long fs = Long.parseLong(fileSize) / 1024;
		if (fs < 1024) {
			this.fileSize = Long.toString(fs);
			this.fileUnit = "KB";
		} else {
			fs = fs / 1024;
			if (fs < 1024) {
				this.fileSize = Long.toString(fs);
				this.fileUnit = "MB";
			} else {
				fs = fs / 1024;
				this.fileSize = Long.toString(fs);
				this.fileUnit = "GB";
			}
		}
		if (this.fileSize.indexOf(".") > -1
				&& this.fileSize.length() > this.fileSize.indexOf(".") + 1) {
			this.fileSize = this.fileSize.substring(0, this.fileSize
					.indexOf("."));
		}
		// The tree node's user object holds the row list; each element is a Vector whose slots 1
		// to 7 are read by init and by the restore action.
		logFileDataList = ((DBATreeNodeData) logFileNode.getUserObject())
				.getData();
		removedLogFileDataList = new ArrayList();
		// Mode 3 is the only mode that creates the apply and restore buttons, and it relies on
		// connection and logFileNode being set here.
		this.showType = 3;
		init();
	}

	/**
	 * 构造函数
	 * 
	 * @param f
	 *            所在的窗体
	 * @param groupID
	 *            日志文件组的组号
	 * @param fileSize
	 *            日志文件的大小
	 * @param logFileDataList
	 *            日志文件信息的集合
	 */
	public LogFileDataPanel(DBAMainFrame f, String groupID, String fileSize,
			ArrayList logFileDataList) {
		setLayout(new BorderLayout());
		frame = f;
		this.groupID = groupID;
		// Same byte-to-unit scaling as the mode 3 constructor, e.g. 2097152 bytes becomes 2048 KB,
		// then 2 MB.
		long fs = Long.parseLong(fileSize) / 1024;
		if (fs < 1024) {
			this.fileSize = Long.toString(fs);
			this.fileUnit = "KB";
		} else {
			fs = fs / 1024;
			if (fs < 1024) {
				this.fileSize = Long.toString(fs);
				this.fileUnit = "MB";
			} else {
				fs = fs / 1024;
				this.fileSize = Long.toString(fs);
				this.fileUnit = "GB";
			}
		}
		this.logFileDataList = logFileDataList;
		removedLogFileDataList = new ArrayList();
		// Mode 2 keeps the table and drop button but leaves connection and logFileNode unset, so
		// here statements are only produced through the public getters, not executed.
		this.showType = 2;
		init();
	}

	/**
	 * 构造函数,当showType为1(即添加日志文件组)时
	 * 
	 * @param f
	 *            所在的窗口
	 */
	public LogFileDataPanel(DBAMainFrame f) {
		// No row list is given, so init creates just the one template row for the new group's file
		// name.
		frame = f;

		// 实例化一个BorderLayout的布局对象
		this.setLayout(new BorderLayout());
		// 日志文件组号
		this.groupID = "";

		// 日志文件大小
		this.fileSize = "10";

		// 日志文件大小单位
		this.fileUnit = "MB";

		// 所有日志文件信息的集合
		this.logFileDataList = new ArrayList();

		// 已经删除的日志文件信息集合
		this.removedLogFileDataList = new ArrayList();

		// 面板显示方式
		this.showType = 1;

		// 初始化
		this.init();
	}

	/**
	 * 面板控件的初始化工作
	 */
	private void init() {
		// NEXTSIZE下面的面板始化=========================================================
		GridBagLayout gridBagLayout9 = new GridBagLayout();
		// init first builds the auto-extend and size-limit controls, then lays out the panels,
		// then fills them from the fields set by the constructor; the table is built last because
		// its column widths read infoSet.
		autoCheck = new JCheckBox(UniverLanguage
				.getString("DBA_DATAFILEDATAPANEL_NEXTSIZE"));
		autoCheck.setMaximumSize(new Dimension(73 + 10, 22));
		autoCheck.setFont(font);
		autoCheck.setMinimumSize(new Dimension(73 + 10, 22));
		autoCheck.setPreferredSize(new Dimension(73 + 10, 22));
		autoCheck.setActionCommand("AUTOEXTEND");
		// Auto-extend starts selected; init overrides this from the row data when rows exist.
		autoCheck.setSelected(true);
		autoCheck.addActionListener(this);
		incrementText = new JTextField(10);
		incrementText.setMaximumSize(new Dimension(90 + 10, 22));
		incrementText.setFont(font);
		incrementText.setMinimumSize(new Dimension(90 + 10, 22));
		incrementText.setOpaque(true);
		incrementText.setPreferredSize(new Dimension(90 + 10, 22));
		incrementText.setText("");
		incrementText.setScrollOffset(0);

		// Growth may be given in KB, MB, GB or percent; the percent entry is index 3, which init
		// selects when a row's slot 7 flag is not "false".
		incrementBox = new JComboBox(incrementSizeType);
		incrementBox.setMaximumSize(new Dimension(40 + 10, 22));
		incrementBox.setMinimumSize(new Dimension(40 + 10, 22));
		incrementBox.setPreferredSize(new Dimension(40 + 10, 22));

		// 文件增长无限制Button
		unlimitBtn = new JRadioButton();
		unlimitBtn.setMaximumSize(new Dimension(90 + 10, 22));
		unlimitBtn.setFont(font);
		unlimitBtn.setMinimumSize(new Dimension(90 + 10, 22));
		unlimitBtn.setPreferredSize(new Dimension(90 + 10, 22));
		unlimitBtn.setText(UniverLanguage
				.getString("DBA_DATAFILEDATAPANEL_46"));

		// 文件增长有大小限制Button
		limitBtn = new JRadioButton();
		limitBtn.setMaximumSize(new Dimension(90 + 10, 22));
		limitBtn.setFont(font);
		limitBtn.setMinimumSize(new Dimension(90 + 10, 22));
		limitBtn.setPreferredSize(new Dimension(90 + 10, 22));
		limitBtn.setText(UniverLanguage
				.getString("DBA_DATAFILEDATAPANEL_49"));

		// The two radio buttons are not in a ButtonGroup, so actionPerformed keeps exactly one of
		// them selected by hand.
		unlimitBtn.setActionCommand("UNLIMIT");
		unlimitBtn.setSelected(true);
		unlimitBtn.addActionListener(this);

		limitBtn.setActionCommand("LIMIT");
		limitBtn.addActionListener(this);

		maxSizeText = new JTextField(10);
		maxSizeText.setMaximumSize(new Dimension(90 + 10, 22));
		maxSizeText.setFont(font);
		maxSizeText.setMinimumSize(new Dimension(90 + 10, 22));
		maxSizeText.setOpaque(true);
		maxSizeText.setPreferredSize(new Dimension(90 + 10, 22));
		maxSizeText.setText("");
		maxSizeText.setScrollOffset(0);

		maxSizeBox = new JComboBox(sizeType);
		maxSizeBox.setMaximumSize(new Dimension(40 + 10, 22));
		maxSizeBox.setMinimumSize(new Dimension(40 + 10, 22));
		maxSizeBox.setPreferredSize(new Dimension(40 + 10, 22));

		// Unlimited was selected just above, so this branch always runs and the max-size fields
		// start disabled.
		if (unlimitBtn.isSelected()) {
			limitBtn.setSelected(false);
			maxSizeText.setEnabled(false);
			maxSizeBox.setEnabled(false);
		}

		JLabel incrementlabel = new JLabel();
		incrementlabel.setText(UniverLanguage
				.getString("DBA_DATAFILEDATAPANEL_53"));		
		incrementlabel.setFont(font);
		// ==========================================================================

		JPanel autoPanel = new JPanel();
		JPanel limitPanel = new JPanel();
		BorderLayout borderLayout = new BorderLayout();
		BorderLayout borderLayout2 = new BorderLayout();
		JLabel groupLabel = new JLabel();
		JLabel fileSizeLabel = new JLabel();
		GridBagLayout gridBagLayout = new GridBagLayout();
		JPanel jPanel1 = new JPanel();
		JPanel jPanel2 = new JPanel();
		fileSizeText = new JTextField(6);
		fileSizeBox = new JComboBox(sizeType);
		groupIDText = new JTextField(40);
		JScrollPane jScrollPane = new JScrollPane();
		JPanel jPanel3 = new JPanel();
		logFileDataTable = new JTable();
		JPanel jPanel4 = new JPanel();
		JButton dropButton = new JButton(new ImageIcon(ClassLoader
				.getSystemResource("images/dropcolumn.gif")));
		FlowLayout flowLayout1 = new FlowLayout();
		GridBagLayout gridBagLayout1 = new GridBagLayout();
		TitledBorder titledBorder1 = new TitledBorder(UniverLanguage
				.getString("DBA_LOGFILEDATAPANEL_22"));
		TitledBorder titledBorder3 = new TitledBorder("");
		TitledBorder titledBorder2 = new TitledBorder("");
		titledBorder1.setTitleFont(font);
		titledBorder3.setTitleFont(font);
		titledBorder2.setTitleFont(font);

		titledBorder3.setTitle(UniverLanguage
				.getString("DBA_DATAFILEDATAPANEL_EXTEND"));
		titledBorder2.setTitle(UniverLanguage
				.getString("DBA_DATAFILEDATAPANEL_38"));

		this.setLayout(borderLayout);
		jPanel2.setLayout(borderLayout2);
		groupLabel.setText(UniverLanguage
				.getString("DBA_LOGFILEDATAPANEL_23"));
		groupLabel.setFont(font);

		fileSizeLabel.setText(UniverLanguage
				.getString("DBA_LOGFILEDATAPANEL_24"));
		fileSizeLabel.setFont(font);
		jPanel1.setLayout(gridBagLayout);

		fileSizeText.setMaximumSize(new Dimension(90 + 10, 22));
		fileSizeText.setFont(font);
		fileSizeText.setMinimumSize(new Dimension(90 + 10, 22));
		fileSizeText.setOpaque(true);
		fileSizeText.setPreferredSize(new Dimension(90 + 10, 22));
		fileSizeText.setText("");
		fileSizeText.setScrollOffset(0);

		groupIDText.setMaximumSize(new Dimension(90 + 10, 22));
		groupIDText.setFont(font);
		groupIDText.setMinimumSize(new Dimension(90 + 10, 22));
		groupIDText.setOpaque(true);
		groupIDText.setPreferredSize(new Dimension(90 + 10, 22));
		groupIDText.setText("");
		groupIDText.setScrollOffset(0);

		jPanel3.setLayout(gridBagLayout1);
		jPanel3.setBorder(titledBorder1);
		jPanel4.setLayout(flowLayout1);

		autoPanel.setLayout(gridBagLayout1);
		autoPanel.setBorder(titledBorder3);
		limitPanel.setLayout(gridBagLayout1);
		limitPanel.setBorder(titledBorder2);
		flowLayout1.setHgap(4);
		flowLayout1.setVgap(5);
		// Alignment 0 is FlowLayout.LEFT, so the drop button sits at the left under the table.
		flowLayout1.setAlignment(0);
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel2.setBorder(BorderFactory.createEtchedBorder());

		fileSizeBox.setMaximumSize(new Dimension(40 + 10, 22));
		fileSizeBox.setMinimumSize(new Dimension(40 + 10, 22));
		fileSizeBox.setPreferredSize(new Dimension(40 + 10, 22));

		jPanel1.add(groupLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 0, 0), 0, 0));
		jPanel1.add(groupIDText, new GridBagConstraints(1, 0, 1, 1, 0.2, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 0), 0, 0));
		jPanel1.add(fileSizeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 10, 0), 0, 0));

		jPanel1.add(fileSizeText, new GridBagConstraints(1, 1, 1, 1, 0.2, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 10, 0), 0, 0));
		jPanel1.add(fileSizeBox, new GridBagConstraints(2, 1, 1, 1, 0.8, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 0, 10, 0), 0, 0));

		// AutoExtend面板添加控件
		jPanel1.add(autoPanel, new GridBagConstraints(0, 2, 0, 3, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(10, 10, 10, 10), 0, 0));
		// autoPanel is placed in jPanel1 with gridwidth 0, which is GridBagConstraints.REMAINDER,
		// so it spans the whole row under the size fields; the check box spans all three columns
		// of autoPanel.
		autoPanel.add(autoCheck, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 7, 0, 0), 0, 0));
		autoPanel.add(incrementlabel, new GridBagConstraints(0, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(10, 10, 10, 0), 0, 0));
		autoPanel.add(incrementText, new GridBagConstraints(1, 1, 1, 1, 0.2,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 10, 0), 0, 0));
		autoPanel.add(incrementBox, new GridBagConstraints(2, 1, 1, 1, 0.8,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 0, 10, 0), 0, 0));
		// =========================================================================

		// LimitationPanel面板添加控件
		jPanel1.add(limitPanel, new GridBagConstraints(0, 5, 0, 0, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(10, 10, 10, 10), 0, 0));
		// limitPanel uses REMAINDER for both width and height; the unlimited option sits alone on
		// the first row, and the limited option shares the second row with the max-size field and
		// its unit.
		limitPanel.add(unlimitBtn, new GridBagConstraints(0, 0, 1, 1, 0.2, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 0, 0), 0, 0));
		limitPanel.add(limitBtn, new GridBagConstraints(0, 1, 1, 1, 0.2, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,
						10, 10, 0), 0, 0));
		limitPanel.add(maxSizeText, new GridBagConstraints(1, 1, 1, 1, 0.2,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 10, 0), 0, 0));
		limitPanel.add(maxSizeBox, new GridBagConstraints(2, 1, 1, 1, 0.6, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 0, 10, 0), 0, 0));
		// =========================================================================

		jPanel2.add(jPanel3, BorderLayout.CENTER);
		jPanel3.add(jScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(10, 10, 10, 10), 0, 0));
		jPanel2.add(jPanel4, BorderLayout.SOUTH);
		jPanel4.add(dropButton, null);
		jScrollPane.getViewport().add(logFileDataTable, null);
		jPanel2.add(jPanel1, BorderLayout.NORTH);
		this.add(jPanel2, BorderLayout.CENTER);

		// 显示日志文件组的组号
		groupIDText.setText(groupID);
		// The group number is only shown; no mode lets the user edit it.
		groupIDText.setEnabled(false);

		// 显示日志文件组大小
		fileSizeText.setText(fileSize);
		fileSizeText.setEditable(true);
		// Only mode 1 lets the size and unit be edited; modes 2 and 3 show the current group size
		// read-only.
		if (showType > 1) {
			fileSizeText.setEnabled(false);
		} else if (showType == 1) {
			fileSizeText.setEnabled(true);
		}
		fileSizeBox.setEditable(false);
		fileSizeBox.setSelectedItem(fileUnit);
		if (showType > 1) {
			fileSizeBox.setEnabled(false);
		} else if (showType == 1) {
			fileSizeBox.setEnabled(true);
		}
		// Mode 1 needs one extra row after the existing ones for the new file name; because its
		// list is empty, that row is row 0.
		int size = logFileDataList.size();
		if (showType == 1) {
			infoSet = new String[size + 1][6];
		} else {
			infoSet = new String[size][6];
		}

		for (int i = 0; i < logFileDataList.size(); i++) {
			// Each Vector is copied into a six-column row: number, group, name, status text, the
			// marker "3" for a member that already exists, and the name as first loaded, which
			// getRenameSQLClause and the drop action compare against.
			Vector v = (Vector) logFileDataList.get(i);
			String name = (String) v.get(3);
			infoSet[i][0] = v.get(1).toString(); // 日志文件号
			infoSet[i][1] = v.get(2).toString(); // 日志文件组号
			infoSet[i][2] = name; // 日志文件名
			// The status column shows the glossary text for TRUE when slot 4 equals VALID, and for
			// FALSE otherwise.
			String state = glossary.getString((((Vector) logFileDataList.get(i))
					.get(4).toString().equals("VALID") + "").toUpperCase());
			infoSet[i][3] = state; // 日志文件状态
			infoSet[i][4] = "3"; // 日志文件显示类型
			infoSet[i][5] = infoSet[i][2]; // 原日志文件的名称

			// Slot 5 is the growth amount, and zero means auto-extend is off. Each row overwrites
			// the auto-extend controls, so they end up showing the last row's settings.
			if (Long.parseLong(v.get(5).toString()) != 0) {
				autoCheck.setSelected(true);
				// When slot 7 is "false", the growth is a byte count scaled like the file size,
				// e.g. 1048576 gives 1024 KB, then 1 MB; otherwise slot 5 is shown as is with the
				// percent unit.
				if ("false".equalsIgnoreCase(v.get(7).toString())) {
					long increment = Long.parseLong(v.get(5).toString()) / 1024;
					if (increment < 1024) {
			    		incrementText.setText(Long.toString(increment));
			    		incrementBox.setSelectedIndex(0);
			    	} else {
			    		increment = increment / 1024;
			    		if (increment < 1024) {
			    			incrementText.setText(Long.toString(increment));
			    			incrementBox.setSelectedIndex(1);
			    		} else {
			    			increment = increment / 1024;
			    			incrementText.setText(Long.toString(increment));
			    			incrementBox.setSelectedIndex(2);
			    		}
			    	}
				} else {
					incrementText.setText(v.get(5).toString());
					incrementBox.setSelectedIndex(3);
				}
				// A max size at or above this threshold is shown as unlimited; smaller values are
				// scaled to KB, MB or GB the same way, e.g. 2147483648 bytes gives 2097152 KB,
				// then 2048 MB, then 2 GB.
				if (Long.parseLong(v.get(6).toString()) >= 2199023255040L) {
					unlimitBtn.setSelected(true);
				} else {
					limitBtn.setSelected(true);
					unlimitBtn.setSelected(false);
					long mSize = Long.parseLong(v.get(6).toString()) / 1024;
			    	if (mSize < 1024) {
			    		maxSizeText.setText(Long.toString(mSize));
			    		maxSizeBox.setSelectedIndex(0);
			    	} else {
			    		mSize = mSize / 1024;
			    		if (mSize < 1024) {
			    			maxSizeText.setText(Long.toString(mSize));
			    			maxSizeBox.setSelectedIndex(1);
			    		} else {
			    			mSize = mSize / 1024;
			    			maxSizeText.setText(Long.toString(mSize));
			    			maxSizeBox.setSelectedIndex(2);
			    		}
			    	}
				}
			} else {
				autoCheck.setSelected(false);
			}
			// When rows exist, the auto-extend controls are made read-only; in mode 1 the list is
			// empty, so they stay editable.
			autoCheck.setEnabled(false);
			incrementText.setEnabled(false);
			incrementBox.setEnabled(false);
			maxSizeText.setEnabled(false);
			maxSizeBox.setEnabled(false);
			unlimitBtn.setEnabled(false);
			limitBtn.setEnabled(false);			
		}
		if (showType == 1) {
			// Path component 2 of the selected tree node, counting the root as component 0, must
			// hold the StorageData that supplies the home path, separator and database name, as
			// the cast requires.
			DefaultMutableTreeNode node = DBAFrameUtil.getNode();
			StorageData sd = (StorageData) ((DefaultMutableTreeNode) (new TreePath(
					((DefaultTreeModel) DBAFrameUtil.tree.getModel())
							.getPathToRoot(node))).getPathComponent(2))
					.getUserObject();
			infoSet[size][0] = "";// 日志文件号
			infoSet[size][1] = ""; // 日志文件组号
			// The default name joins the home path, odbs, the database name and redxxx.log with
			// the file separator.
			String name = sd.OSR_HOME_PATH + sd.FILE_SEPARATOR + "odbs"
				+ sd.FILE_SEPARATOR + sd.PHY_DB_NAME + sd.FILE_SEPARATOR
				+ "redxxx.log";
			infoSet[size][2] = name; // 日志文件名
			infoSet[size][3] = "";// 日志文件状态
			// The empty marker and empty original name set this row apart from existing members,
			// so getSQLClause treats it as new and the drop action would not record it.
			infoSet[size][4] = "";// 日志文件显示类型
			infoSet[size][5] = "";// 原日志文件的名称
		}
		try {
			dataModel = new LogDataTableModel(frame, infoSet, titles_LogData);
		} catch (Exception e) {
			DBAMainFrame.showErrorDialog(e);
			UniverOptionPane.printDebugMessage(e);
		}
		logFileDataTable.setShowGrid(true);
		logFileDataTable.setFont(font);
		logFileDataTable.getTableHeader().setFont(font);
		logFileDataTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// 设置为不自动创建列
		logFileDataTable.setAutoCreateColumnsFromModel(false);
		// 设置背景色
		logFileDataTable.setBackground(color);
		// Because columns are not created from the model, only the TableColumns added below are
		// visible; model columns 4 and 5 stay hidden but are still read through dataModel.
		logFileDataTable.setModel(dataModel);
		logFileDataTable.getTableHeader().setReorderingAllowed(false);
		ColoredTableCellRenderer dtcr = null;
		if ((showType == 2) || (showType == 3)) {
			// Modes 2 and 3 show model columns 0 to 3. Each is sized from the longer of the first
			// row's value and the title, at 10 pixels per character with an 80 pixel floor; e.g. a
			// 30-character file name gives 300, and a 1-digit number gives 80. This reads
			// infoSet[0], so these modes need at least one row.
			for (int i = 0; i < 4; i++) {
				dtcr = new ColoredTableCellRenderer(); // 每个TableColumn分别使用一个单独的颜色控制类
				DefaultCellEditor dce = null;
				int maxLen = infoSet[0][i].length() > titles_LogData[i]
						.length() ? infoSet[0][i].length()
						: titles_LogData[i].length();
				int preferWidth = maxLen * 10;
				preferWidth = preferWidth > 80 ? preferWidth : 80;
				TableColumn column = new TableColumn(i, preferWidth, dtcr, dce);
				logFileDataTable.addColumn(column);
			}
		} else if (showType == 1) {
			// Mode 1 shows only model column 2, the file name, so view column 0 of the table is
			// the name that checkValue reads.
			dtcr = new ColoredTableCellRenderer(); // 每个TableColumn分别使用一个单独的颜色控制类
			DefaultCellEditor dce = null;
			TableColumn column = new TableColumn(2, 240, dtcr, dce);
			logFileDataTable.addColumn(column);
		}
		// Any change to the table, such as an edit or a drop, enables apply and restore in mode 3;
		// the buttons are created further down, before any change can happen.
		dataModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				if (showType == 3) {
					applyButton.setEnabled(true);
					nativeButton.setEnabled(true);
				}
			}
		});

		dropButton.setToolTipText(UniverLanguage
				.getString("DBA_LOGFILEDATAPANEL_51"));
		dropButton.setPreferredSize(new Dimension(22, 24));
		dropButton.setActionCommand("DROP");
		dropButton.addActionListener(this);
		// Mode 1 has only the new row, so dropping is disabled there.
		if (showType == 1) {
			dropButton.setEnabled(false);
		} else {
			dropButton.setEnabled(true);
		}
		if (showType == 3) {
			FlowLayout flowLayout = new FlowLayout();
			// Alignment 2 is FlowLayout.RIGHT, which puts apply and restore at the bottom right.
			flowLayout.setAlignment(2);
			flowLayout.setHgap(10);

			applyButton = new JButton(UniverLanguage
					.getString("DBA_LOGFILEDATAPANEL_53"));
			nativeButton = new JButton(UniverLanguage
					.getString("DBA_LOGFILEDATAPANEL_54"));
			applyButton.setMaximumSize(new Dimension(80, 22));
			applyButton.setMinimumSize(new Dimension(80, 22));
			applyButton.setPreferredSize(new Dimension(80, 22));
			nativeButton.setMaximumSize(new Dimension(80, 22));
			nativeButton.setMinimumSize(new Dimension(80, 22));
			nativeButton.setPreferredSize(new Dimension(80, 22));
			JPanel actionPanel = new JPanel(flowLayout);
			applyButton.setFont(font);
			nativeButton.setFont(font);
			applyButton.addActionListener(this);
			nativeButton.addActionListener(this);
			actionPanel.add(applyButton);
			actionPanel.add(nativeButton);
			add(actionPanel, BorderLayout.SOUTH);

			applyButton.setActionCommand("APPLY_LOGFILE");
			nativeButton.setActionCommand("NATIVE_LOGFILE");
			// Both start disabled until the table model reports a change.
			applyButton.setEnabled(false);
			nativeButton.setEnabled(false);
		}
	}

	/**
	 * Builds one RENAME FILE statement, one per line, for each row whose original name (column 5)
	 * differs from its current name (column 2); new rows have an empty original name, and mode 1
	 * returns an empty string. For example, original /a/red1.log and current /b/red1.log give
	 * ALTER DATABASE RENAME FILE '/a/red1.log' TO '/b/red1.log'; with both paths passed through
	 * toLegalPath.
	 */
	public String getRenameSQLClause() {
		String SQL = "";
		if (showType == 1) {
			return SQL;
		}
		for (int i = 0; i < logFileDataTable.getRowCount(); i++) {
			if (!dataModel.getValueAt(i, 5).equals("")) {
				if (!((String) dataModel.getValueAt(i, 5)).trim().equals(
						(String) dataModel.getValueAt(i, 2))) {
					SQL += "ALTER DATABASE RENAME FILE '"
							+ UniverStringUtil.toLegalPath((String) dataModel
									.getValueAt(i, 5))
							+ "' TO '"
							+ UniverStringUtil.toLegalPath(
									(String) dataModel.getValueAt(i, 2)).trim()
							+ "';\n";
				}
			}
		}
		return SQL;
	}

	/**
	 * Only mode 1 is validated, and other modes always pass. The file name must be present and the
	 * size must parse as a whole number other than zero; each failure shows its own error dialog
	 * and returns false.
	 */
	public boolean checkValue() {
		if (showType == 1) {
			// View column 0 in mode 1 is the name column, so this checks the new file name.
			if (logFileDataTable.getValueAt(0, 0) == null
					|| "".equals(logFileDataTable.getValueAt(0, 0))) {
				JDialog dialog = new JDialog();
				String tip = UniverLanguage
						.getString("DBA_LOGFILEDATAPANEL_62");
				String title = glossary.getString("ERROR");
				new ErrorDialog(dialog, tip, title, 0).showDialog();
				return false;
			}
			try {
				// An entry that cannot be parsed, such as 10.5 or an empty field, throws and lands
				// in the catch, which shows a different message from the zero case.
				int size = new Integer(fileSizeText.getText()).intValue();
				if (size == 0) {
					JDialog dialog = new JDialog();
					String tip = UniverLanguage
							.getString("DBA_LOGFILEDATAPANEL_64");
					String title = glossary.getString("ERROR");
					new ErrorDialog(dialog, tip, title, 0).showDialog();
					fileSizeText.requestFocus();
					return false;
				}
			} catch (Exception e) {
				UniverOptionPane.printDebugMessage(e);
				JDialog dialog = new JDialog();
				String tip = UniverLanguage
						.getString("DBA_LOGFILEDATAPANEL_66");
				String title = glossary.getString("ERROR");
				new ErrorDialog(dialog, tip, title, 0).showDialog();
				fileSizeText.requestFocus();
				return false;
			}
		}
		return true;
	}

	/**
	 * 得到添加日志文件的SQL语句
	 * 
	 * @return String
	 */
	public String getSQLClause() {
		// In mode 1, returns an ADD LOGFILE statement for the new group. In other modes, returns
		// one ALTER DATABASE with ADD LOGFILE MEMBER for new rows and DROP LOGFILE MEMBER for
		// dropped members, or an empty string if neither applies.
		String SQL = "";
		String newName = "";
		// 得到新增日志文件的文件名

		for (int i = 0; i < FRISTROW; i++) {
			if (dataModel.getValueAt(i, 5).equals("")) {

				newName += " '"
						+ UniverStringUtil.toLegalPath((String) dataModel
								.getValueAt(i, 2)) + "' ,";

			}

		}
		if (!newName.equals("")) {
			newName = newName.substring(0, newName.length() - 1);
		}

		if (showType == 1) {
			// Units are cut to their first letter, so 10 and MB become SIZE 10M. With auto-extend
			// on, growth 5 MB and a 1 GB limit, the result is ALTER DATABASE ADD LOGFILE ( 'path'
			// ) SIZE 10M AUTOEXTEND ON NEXT 5M MAXSIZE 1G; a percent growth keeps its % sign.
			SQL = "ALTER DATABASE ADD LOGFILE "
					+ (logFileDataTable.getRowCount() > 0 ? "(" : "") + newName
					+ (logFileDataTable.getRowCount() > 0 ? ")" : "") + " SIZE "
					+ fileSizeText.getText().trim()
					+ fileSizeBox.getSelectedItem().toString().substring(0, 1);
			if (!autoCheck.isSelected()) {
				SQL += " AUTOEXTEND OFF;";
			} else {
				SQL += " AUTOEXTEND ON NEXT "
						+ incrementText.getText().trim()
						+ incrementBox.getSelectedItem().toString()
								.substring(0, 1);
				if (limitBtn.isSelected()) {
					SQL += " MAXSIZE "
							+ maxSizeText.getText().trim()
							+ maxSizeBox.getSelectedItem().toString().substring(
									0, 1);
				}
			}
			return SQL;
		} else {
			// Clauses are collected without the prefix, so the ALTER DATABASE prefix and the
			// semicolon are added only when at least one clause exists.
			if (!newName.equals("")) {
				SQL += " ADD LOGFILE MEMBER " + newName + " TO GROUP "
						+ groupID;
			}
			// 得到删除日志文件的文件名
			String removedName = "";
			// Names recorded by the drop action are listed one after another, each quoted and
			// preceded by a space.
			for (int i = 0; i < removedLogFileDataList.size(); i++) {
				removedName += " '"
						+ UniverStringUtil
								.toLegalPath((String) removedLogFileDataList
										.get(i)) + "'";
			}
			if (!removedName.equals("")) {
				SQL += " DROP LOGFILE MEMBER " + removedName;
			}
			if (!SQL.equals("")) {
				SQL = "ALTER DATABASE " + SQL + ";";
			}
		}
		return SQL;
	}

	/**
	 * Dispatches on the action command. Apply runs the statements and reloads the tree, restore
	 * rebuilds the table from the tree node, and drop removes the selected row; the remaining
	 * commands keep the auto-extend and limit controls consistent.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("APPLY_LOGFILE")) {
			if (!checkValue()) {
				return;
			}
			try {
				boolean isExecuteSuccessful = false;
				// The add/drop statement runs before the renames; if either throws, the error is
				// shown and the tree refresh below is skipped.
				String SQLClause = getSQLClause();
				if (!SQLClause.equals("")) {
					connection.executeUpdate(SQLClause);
					isExecuteSuccessful = true;
				}
				String renameSQL = getRenameSQLClause();
				if (!renameSQL.equals("")) {
					connection.executeUpdate(renameSQL);
					isExecuteSuccessful = true;
				}
				if (SQLClause.equals("") && renameSQL.equals("")) {
					// 如果没有执行和存入数据的改动,直接返回
					return;
				}
			} catch (Exception ex) {
				DBAMainFrame.showErrorDialog(ex);
				UniverOptionPane.printDebugMessage(ex);
				return;
			}
			// The log file node's parent holds the group data and its grandparent the StorageData;
			// both are reloaded through StorageData so the tree shows the applied state.
			DefaultMutableTreeNode controlNode = (DefaultMutableTreeNode) logFileNode
					.getParent();
			DefaultMutableTreeNode storageNode = (DefaultMutableTreeNode) controlNode
					.getParent();
			StorageData storageData = (StorageData) storageNode
					.getUserObject();
			// 重新加载日志文件信息
			storageData.loadLogFileInfo();
			// 重新加载日志文件数据信息
			storageData.loadLogFileData();
			((DBATreeNodeData) controlNode.getUserObject())
					.setData(storageData.logFileInfo);
			((DBATreeNodeData) controlNode.getUserObject())
					.setSecondData(storageData.logFileData);
			DBAFrameUtil.refreshLogFileTreeNode(controlNode);
			DBAMainFrame.repaintTree(controlNode);
		}

		if (e.getActionCommand().equals("NATIVE_LOGFILE")) {
			// Rows are removed from the last index down, so each removal leaves the lower indices
			// unchanged.
			for (int i = dataModel.getRowCount() - 1; i >= 0; i--) {
				dataModel.removeRow(i);
			}
			// Rebuilds the rows from the tree node's list just as init does, then puts back the
			// original size and unit and forgets pending drops, undoing every unapplied edit.
			logFileDataList = ((DBATreeNodeData) logFileNode.getUserObject())
					.getData();
			for (int i = 0; i < logFileDataList.size(); i++) {
				String rowDatas[] = new String[6];
				rowDatas[0] = ((Vector) logFileDataList.get(i)).get(1)
						.toString();
				rowDatas[1] = ((Vector) logFileDataList.get(i)).get(2)
						.toString();
				rowDatas[2] = ((Vector) logFileDataList.get(i)).get(3)
						.toString();
				rowDatas[3] = glossary
						.getString((((Vector) logFileDataList.get(i)).get(4)
								.toString().equals("VALID")
								+ "").toUpperCase());
				rowDatas[4] = "3";
				rowDatas[5] = rowDatas[2];
				dataModel.addRow(rowDatas);
			}
			fileSizeText.setText(fileSize);
			fileSizeBox.setSelectedItem(fileUnit);
			applyButton.setEnabled(false);
			nativeButton.setEnabled(false);
			removedLogFileDataList.clear();
		} else if (e.getActionCommand().equals("DROP")) {
			if (logFileDataTable.getSelectedRow() < 0) {
				JDialog dialog = new JDialog();
				String tip = UniverLanguage
						.getString("DBA_LOGFILEDATAPANEL_107");
				String title = glossary.getString("ERROR");
				new ErrorDialog(dialog, tip, title, 0).showDialog();
				return;
			}
			// Refuses to drop when two or fewer rows remain, so a group keeps at least two
			// members; the message names the group.
			if (logFileDataTable.getRowCount() <= 2) {
				JDialog dialog = new JDialog();
				String tip = UniverLanguage
						.getString("DBA_LOGFILEDATAPANEL_109")
						+ groupID
						+ UniverLanguage.getString("DBA_LOGFILEDATAPANEL_110");
				String title = glossary.getString("ERROR");
				new ErrorDialog(dialog, tip, title, 0).showDialog();
				return;
			}
			String[] options = { glossary.getString("OK") ,
					glossary.getString("CANCEL") };
			// Cancel is the default option, and only choosing OK (index 0) continues. Only rows
			// marked "3", which are members that already exist, are recorded under their original
			// name so getSQLClause can drop them.
			if (JOptionPane.showOptionDialog(null,
					UniverLanguage.getString("DBA_LOGFILEDATAPANEL_114")
							+ dataModel.getValueAt(logFileDataTable
									.getSelectedRow(), 2)
							+ UniverLanguage.getString("DBA_LOGFILEDATAPANEL_115"),
					UniverLanguage.getString("DBA_LOGFILEDATAPANEL_116"),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
					null, options, options[1]) == 0) {
				// 如果对“删除记录”这个动作进行确认
				// 如果是已有的日志文件,加入删除的集合中.
				if (dataModel.getValueAt(logFileDataTable.getSelectedRow(), 4)
						.equals("3")) {
					removedLogFileDataList.add(dataModel.getValueAt(
							logFileDataTable.getSelectedRow(), 5));
				}
			} else {
				return;
			}
			dataModel.removeRow(logFileDataTable.getSelectedRow());
			// After any drop, getSQLClause scans no rows for new file names.
			FRISTROW = 0;
		}
		if (e.getActionCommand().equals("AUTOEXTEND")) {
			// Turning auto-extend on resets the limit to unlimited with the max-size fields
			// disabled; turning it off disables all growth controls.
			if (!autoCheck.isSelected()) {
				incrementText.setEnabled(false);
				incrementBox.setEnabled(false);
				unlimitBtn.setEnabled(false);
				limitBtn.setEnabled(false);
				maxSizeText.setEnabled(false);
				maxSizeBox.setEnabled(false);
			} else {
				incrementText.setEnabled(true);
				incrementBox.setEnabled(true);
				unlimitBtn.setEnabled(true);
				unlimitBtn.setSelected(true);
				limitBtn.setEnabled(true);
				limitBtn.setSelected(false);
				maxSizeText.setEnabled(false);
				maxSizeBox.setEnabled(false);
			}
		} else if (e.getActionCommand().equals("UNLIMIT")) {
			// Clicking the already selected button deselects it, so it is selected again here;
			// choosing it clears the other option and disables the max-size fields.
			if (unlimitBtn.isSelected()) {
				limitBtn.setSelected(false);
				maxSizeText.setEnabled(false);
				maxSizeBox.setEnabled(false);
			} else {
				unlimitBtn.setSelected(true);
			}
		} else if (e.getActionCommand().equals("LIMIT")) {
			// Choosing limited clears unlimited and enables the max-size fields; as with UNLIMIT,
			// a click that deselects it is undone.
			if (limitBtn.isSelected()) {
				unlimitBtn.setSelected(false);
				maxSizeText.setEnabled(true);
				maxSizeBox.setEnabled(true);
			} else {
				limitBtn.setSelected(true);
			}
		}
	}
}
