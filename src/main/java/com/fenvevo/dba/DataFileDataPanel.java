/*
 * Swing panel that shows one data file of a tablespace and turns the user's edits into ALTER
 * TABLESPACE or ALTER DATABASE DATAFILE statements. The constructor used picks the mode in
 * showType. A positional row vector gives the properties view (2). A tree node plus a
 * DBAConnection gives the editing view (3). A directory and file name give a new file (1). Each
 * constructor fills the cached fields, then init, plus init2 in editing mode, builds the controls
 * from them. In editing mode, key and combo listeners compare the controls with the cached values
 * to enable Apply and Restore. Apply runs checkValue, then getSQLClause, executes the SQL,
 * notifies mail observers and reloads the tree node, so the cached fields must keep the loaded
 * values as the baseline for change detection and restore.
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
import com.fenvevo.dba.util.DigitsDocument;
import com.fenvevo.dba.util.SendMailObserver;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 包含数据文件数据的信息
 * 
 */
public class DataFileDataPanel extends JPanel implements ActionListener,
		KeyListener, ChangeListener {
	/** 系统信息对象 */
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();

	/** 字符串解析 */
	private static UniverLanguage glossary = systemInfo.getUL();

	/** 字体对象 */
	private Font font = systemInfo.getFont();

	/**
	 * 数据文件所属的表空间
	 */
	private String tableSpace;

	/** 数据文件的路径 */
	private String pathname;

	/** 文件名 */
	private String fileName;

	/** 创建时间 */
	private String createTime;

	/** 数据文件下次扩展时自动扩展大小 */
	private String next;

	/** 下次扩展单位大小 */
	private String nextUnit;

	/** 数据文件的最大容量 */
	private String maxsize;

	/** 最大容量的单位大小 */
	private String maxUnit;

	/** 数据文件的最大容量 */
	private String maxsize_B;

	/** 数据文件的实际大小 */
	private String size;

	/** 大小的单位 */
	private String sizeUnit;

	/** 是否自动扩展 */
	private boolean autoextend;

	/** 存放文件路径的文本框 */
	private JTextField nameText;

	/** 存放文件名的文本框 */
	private JTextField fileNameText;

	/** 存放数据文件所属表空间名的JComboBox */
	private JComboBox tableSpaceBox;

	/** 存放文件大小值的文本框 */
	private JTextField sizeText;

	/** 存放文件大小的JComboBox */
	private JComboBox sizeBox;

	/** 是否自动扩展的复选框 */
	private JCheckBox autoCheck;

	/** 存放下次扩展的大小值文本框 */
	private JTextField nextText;

	/** 存放下次扩展大小的单位的JComboBox */
	private JComboBox nextBox;

	/** 最大容量不限制的的按钮 */
	private JRadioButton unlimitBtn;

	/** 限制最大容量的按钮 */
	private JRadioButton limitBtn;

	/** 最大容量的文件框 */
	private JTextField maxSizeText;

	/**
	 * Unit chooser for the maximum size; getSQLClause uses the first letter of its selected item
	 * as the MAXSIZE suffix, e.g. "GB" gives G.
	 */
	private JComboBox maxSizeBox;

	/** 按改按钮 */
	private JButton applyButton;

	/** 还原按钮 */
	private JButton nativeButton;

	/** 文件大小的单位 */
	private String sizeType[] = { "KB", "MB", "GB" };

	/** 表空间名 */
	private String tableSpaces[];

	/** 数据库连接对象 */
	private DBAConnection connection;

	/** 指向节点 */
	private DefaultMutableTreeNode dataFileNode;

	/** 控制不同情况下的显示，1――新建，2――属性，3――修改 */
	private int showType;

	private boolean flag;

	/** 数据文件修改后通知邮件观察者 */
	private Observable dataFileChange = new Observable() {
		// Observable.notifyObservers does nothing unless the changed flag is set, and setChanged
		// is protected, so this subclass sets the flag on every call; only the editing constructor
		// adds an observer to it.
		public void notifyObservers(Object arg) {
			setChanged();
			super.notifyObservers(arg);
		}
	};

	/**
	 * 类的构造方法
	 * 
	 * @param vector
	 *            含数据文件数据的向量类的对象
	 * @param tableSpaces
	 *            数据看所属表空间名称
	 */
	public DataFileDataPanel(Vector vector, String tableSpaces[], boolean flag) {
		this.flag = flag;
		this.setLayout(new BorderLayout());
		// The vector is read by position: 0 tablespace, 1 full file path, 2 creation time, 3
		// autoextend increment in bytes, 9 autoextend flag, 10 maximum size in bytes, 11 current
		// size in bytes.
		tableSpace = vector.get(0).toString();
		// The path is split at its last backslash, or failing that at its last slash:
		// "/u01/oradata/users01.dbf" gives pathname "/u01/oradata" and fileName "users01.dbf";
		// with neither separator both fields stay null.
		if (vector.get(1).toString().contains("\\")) {

			pathname = vector.get(1)
					.toString()
					.substring(0,
							vector.get(1).toString().lastIndexOf("\\"));
			fileName = vector.get(1)
					.toString()
					.substring(
							vector.get(1).toString().lastIndexOf("\\") + 1,
							vector.get(1).toString().length());
		} else if (vector.get(1).toString().contains("/")) {
			pathname = vector.get(1)
					.toString()
					.substring(0,
							vector.get(1).toString().lastIndexOf("/"));
			fileName = vector.get(1)
					.toString()
					.substring(
							vector.get(1).toString().lastIndexOf("/") + 1,
							vector.get(1).toString().length());
		}
		createTime = vector.get(2).toString();
		this.tableSpaces = tableSpaces;
		// Bytes are divided by 1024 until the value is under 1024 or GB is reached, and integer
		// division drops the remainder: 10485760 bytes gives 10240 KB, then 10 MB; 1572864 bytes
		// gives 1536 KB, then 1 MB, so 1.5 MB shows as 1.
		long sizeValue = Long.parseLong(vector.get(3).toString());
		sizeValue = sizeValue / 1024;
		if (sizeValue < 1024) {
			next = Long.toString(sizeValue);
			nextUnit = "KB";
		} else {
			sizeValue = sizeValue / 1024;
			if (sizeValue < 1024) {
				next = Long.toString(sizeValue);
				nextUnit = "MB";
			} else {
				sizeValue = sizeValue / 1024;
				next = Long.toString(sizeValue);
				nextUnit = "GB";
			}
		}
		// Any value other than the exact string "0" counts as autoextend on.
		if (vector.get(9).toString().equals("0"))
			autoextend = false;
		else
			autoextend = true;
		// 换算maxsize的显示值和单位
		maxsize_B = vector.get(10).toString();
		// The raw byte string is kept because a value of "0" marks an unlimited maximum; init,
		// initToNative and getSQLClause test it to choose between the unlimited and limited radio
		// buttons.
		long maxsizeValue = Long.parseLong(vector.get(10).toString());
		maxsizeValue = maxsizeValue / 1024;
		if (maxsizeValue < 1024) {
			maxsize = Long.toString(maxsizeValue);
			maxUnit = "KB";
		} else {
			maxsizeValue = maxsizeValue / 1024;
			if (sizeValue < 1024) {
				maxsize = Long.toString(maxsizeValue);
				maxUnit = "MB";
			} else {
				maxsizeValue = maxsizeValue / 1024;
				maxsize = Long.toString(maxsizeValue);
				maxUnit = "GB";
			}
		}
		// 换算size的显示值和单位
		sizeValue = Long.parseLong(vector.get(11).toString());
		sizeValue = sizeValue / 1024;
		if (sizeValue < 1024) {
			size = Long.toString(sizeValue);
			sizeUnit = "KB";
		} else {
			sizeValue = sizeValue / 1024;
			if (sizeValue < 1024) {
				size = Long.toString(sizeValue);
				sizeUnit = "MB";
			} else {
				sizeValue = sizeValue / 1024;
				size = Long.toString(sizeValue);
				sizeUnit = "GB";
			}
		}
		// Properties mode: init locks the tablespace and file name but no Apply or Restore buttons
		// are built, and connection and dataFileNode stay null.
		showType = 2;
		init();
	}

	/**
	 * 类的构造方法
	 * 
	 * @param connection
	 *            数据库连接对象
	 * @param dataFileNode
	 *            指向节点
	 */
	public DataFileDataPanel(DBAConnection connection,
			DefaultMutableTreeNode dataFileNode, boolean flag) {
		// The observer is registered before anything else so that a successful Apply can mail the
		// executed statement.
		dataFileChange.addObserver(new SendMailObserver(connection, this));

		// The node's user object holds a list whose first element is the same positional vector
		// that the first constructor takes.
		Vector vector = (Vector) ((DBATreeNodeData) dataFileNode
				.getUserObject()).getData().get(0);
		this.flag = flag;
		this.setLayout(new BorderLayout());
		this.dataFileNode = dataFileNode;
		tableSpace = vector.get(0).toString();
		this.connection = connection;
		if (vector.get(1).toString().contains("\\")) {
			pathname = vector.get(1)
					.toString()
					.substring(0,
							vector.get(1).toString().lastIndexOf("\\"));
			fileName = vector.get(1)
					.toString()
					.substring(
							vector.get(1).toString().lastIndexOf("\\") + 1,
							vector.get(1).toString().length());
		} else if (vector.get(1).toString().contains("/")) {
			pathname = vector.get(1)
					.toString()
					.substring(0,
							vector.get(1).toString().lastIndexOf("/"));
			fileName = vector.get(1)
					.toString()
					.substring(
							vector.get(1).toString().lastIndexOf("/") + 1,
							vector.get(1).toString().length());
		}
		createTime = vector.get(2).toString();
		// Unlike the first constructor, this one reads the tablespace names from the live
		// connection.
		tableSpaces = connection.getTableSpaceNames();
		long sizeValue = Long.parseLong(vector.get(3).toString());
		sizeValue = sizeValue / 1024;
		if (sizeValue < 1024) {
			next = Long.toString(sizeValue);
			nextUnit = "KB";
		} else {
			sizeValue = sizeValue / 1024;
			if (sizeValue < 1024) {
				next = Long.toString(sizeValue);
				nextUnit = "MB";
			} else {
				sizeValue = sizeValue / 1024;
				next = Long.toString(sizeValue);
				nextUnit = "GB";
			}
		}
		if (vector.get(9).toString().equals("0"))
			autoextend = false;
		else
			autoextend = true;
		// 换算maxsize的显示值和单位
		maxsize_B = vector.get(10).toString();
		long maxsizeValue = Long.parseLong(vector.get(10).toString());
		maxsizeValue = maxsizeValue / 1024;
		if (maxsizeValue < 1024) {
			maxsize = Long.toString(maxsizeValue);
			maxUnit = "KB";
		} else {
			maxsizeValue = maxsizeValue / 1024;
			if (sizeValue < 1024) {
				maxsize = Long.toString(maxsizeValue);
				maxUnit = "MB";
			} else {
				maxsizeValue = maxsizeValue / 1024;
				maxsize = Long.toString(maxsizeValue);
				maxUnit = "GB";
			}
		}
		// 换算size的显示值和单位
		sizeValue = Long.parseLong(vector.get(11).toString());
		sizeValue = sizeValue / 1024;
		if (sizeValue < 1024) {
			size = Long.toString(sizeValue);
			sizeUnit = "KB";
		} else {
			sizeValue = sizeValue / 1024;
			if (sizeValue < 1024) {
				size = Long.toString(sizeValue);
				sizeUnit = "MB";
			} else {
				sizeValue = sizeValue / 1024;
				size = Long.toString(sizeValue);
				sizeUnit = "GB";
			}
		}
		// Editing mode is the only mode with a connection and a tree node, and Apply needs both to
		// execute SQL and to refresh the tree.
		showType = 3;
		init2();

	}

	/**
	 * 类的构造方法
	 * 
	 * @param pathname
	 *            数据文件路径
	 * @param fileName
	 *            文件名
	 * @param tableSpaces
	 *            表空间名称
	 */
	public DataFileDataPanel(String pathname, String fileName,
			String tableSpaces[], boolean flag) {
		this.setLayout(new BorderLayout());
		this.flag = flag;
		this.tableSpaces = tableSpaces;
		// A new file has no tablespace or creation time yet; the defaults below describe a 20 MB
		// file that autoextends by 10 MB.
		tableSpace = "";
		this.pathname = pathname;
		this.fileName = fileName;
		createTime = "";
		next = "10";
		nextUnit = "MB";
		size = "20";
		sizeUnit = "MB";
		autoextend = true;
		maxsize = "100";
		// A raw maximum of "0" makes init select the unlimited button, so the 100 MB value only
		// takes effect if the user picks the limited option.
		maxsize_B = "0";

		maxUnit = "MB";
		// Add mode: getSQLClause will emit ADD DATAFILE followed by a SIZE clause and an explicit
		// autoextend clause.
		showType = 1;
		init();
	}

	/**
	 * 初始化界面
	 */
	private void init() {
		// jPanel1 stacks three rows. jPanel2 holds path, file name, tablespace and creation time.
		// jPanel6 holds the size group (north), autoextend and increment (center) and maximum size
		// (south). The empty jPanel7 has weight 1.0 in both directions and takes up spare height
		// so the fields stay at the top.
		GridBagLayout gridBagLayout1 = new GridBagLayout();
		JPanel jPanel1 = new JPanel();
		JLabel jLabel1 = new JLabel();
		JLabel jLabel2 = new JLabel();
		JLabel jLabel3 = new JLabel();
		JLabel jLabel4 = new JLabel();
		GridBagLayout gridBagLayout2 = new GridBagLayout();
		JPanel jPanel2 = new JPanel();
		JTextField createTimeText = new JTextField();
		tableSpaceBox = new JComboBox(tableSpaces);
		nameText = new JTextField();
		fileNameText = new JTextField();
		JLabel jLabel5 = new JLabel();
		JPanel jPanel3 = new JPanel();
		maxSizeBox = new JComboBox(sizeType);
		unlimitBtn = new JRadioButton();
		sizeText = new JTextField(10);
		GridBagLayout gridBagLayout3 = new GridBagLayout();
		JPanel jPanel4 = new JPanel();
		GridBagLayout gridBagLayout4 = new GridBagLayout();
		JPanel jPanel5 = new JPanel();
		JPanel jPanel6 = new JPanel();
		maxSizeText = new JTextField(10);
		nextBox = new JComboBox(sizeType);
		BorderLayout borderLayout1 = new BorderLayout();
		limitBtn = new JRadioButton();
		sizeBox = new JComboBox(sizeType);
		GridBagLayout gridBagLayout5 = new GridBagLayout();
		autoCheck = new JCheckBox(UniverLanguage
				.getString("DBA_DATAFILEDATAPANEL_32"));
		nextText = new JTextField(10);
		JLabel jLabel6 = new JLabel();
		JPanel jPanel7 = new JPanel();
		GridBagLayout gridBagLayout6 = new GridBagLayout();
		TitledBorder titledBorder1 = new TitledBorder(UniverLanguage
				.getString("DBA_DATAFILEDATAPANEL_33"));
		TitledBorder titledBorder2 = new TitledBorder("");
		TitledBorder titledBorder3 = new TitledBorder("");
		titledBorder1.setTitleFont(font);
		titledBorder2.setTitleFont(font);
		titledBorder3.setTitleFont(font);

		titledBorder1.setTitle(UniverLanguage
				.getString("DBA_DATAFILEDATAPANEL_36"));
		
		titledBorder2.setTitle(UniverLanguage
				.getString("DBA_DATAFILEDATAPANEL_37"));
		
		titledBorder3.setTitle(UniverLanguage
				.getString("DBA_DATAFILEDATAPANEL_38"));
		
		jPanel1.setLayout(gridBagLayout6);
		jLabel1.setText(UniverLanguage
				.getString("DBA_DATAFILEDATAPANEL_40"));
		jLabel1.setFont(font);
		jLabel2.setText(UniverLanguage
				.getString("DBA_DATAFILEDATAPANEL_39"));
		jLabel2.setFont(font);
		jLabel3.setToolTipText("");
		jLabel3.setFont(font);
		jLabel3.setText(UniverLanguage
				.getString("DBA_DATAFILEDATAPANEL_41"));
		jLabel4.setText(UniverLanguage
				.getString("DBA_DATAFILEDATAPANEL_42"));
		jLabel4.setFont(font);
		jPanel2.setLayout(gridBagLayout2);
		createTimeText.setMaximumSize(new Dimension(Integer.MAX_VALUE, 22));
		createTimeText.setText("");
		createTimeText.setFont(font);
		tableSpaceBox.setMaximumSize(new Dimension(Integer.MAX_VALUE, 22));
		tableSpaceBox.setFont(font);
		nameText.setMaximumSize(new Dimension(Integer.MAX_VALUE, 22));
		nameText.setFont(font);
		nameText.setText("");
		fileNameText.setMaximumSize(new Dimension(Integer.MAX_VALUE, 22));
		fileNameText.setFont(font);
		fileNameText.setText("");
		jLabel5.setText(UniverLanguage
				.getString("DBA_DATAFILEDATAPANEL_45"));
		jLabel5.setFont(font);
		jPanel3.setLayout(gridBagLayout5);
		jPanel3.setBorder(titledBorder3);
		maxSizeBox.setMaximumSize(new Dimension(50, 22));
		maxSizeBox.setFont(font);
		maxSizeBox.setMinimumSize(new Dimension(50, 22));
		maxSizeBox.setPreferredSize(new Dimension(50, 22));
		unlimitBtn.setMaximumSize(new Dimension(100, 22));
		unlimitBtn.setFont(font);
		unlimitBtn.setMinimumSize(new Dimension(100, 22));
		unlimitBtn.setPreferredSize(new Dimension(100, 22));
		unlimitBtn.setText(UniverLanguage
				.getString("DBA_DATAFILEDATAPANEL_46"));
		sizeText.setMaximumSize(new Dimension(80, Integer.MAX_VALUE));
		sizeText.setFont(font);
		sizeText.setMinimumSize(new Dimension(80, 22));
		sizeText.setPreferredSize(new Dimension(80, 22));
		sizeText.setText("");
		jPanel4.setLayout(gridBagLayout4);
		jPanel4.setBorder(titledBorder2);
		jPanel5.setLayout(gridBagLayout3);
		jPanel5.setBorder(titledBorder1);
		jPanel6.setLayout(borderLayout1);
		maxSizeText.setMaximumSize(new Dimension(80, Integer.MAX_VALUE));
		maxSizeText.setFont(font);
		maxSizeText.setMinimumSize(new Dimension(80, 22));
		maxSizeText.setPreferredSize(new Dimension(80, 22));
		maxSizeText.setText("");
		limitBtn.setMaximumSize(new Dimension(100, 22));
		limitBtn.setFont(font);
		limitBtn.setMinimumSize(new Dimension(100, 22));
		limitBtn.setPreferredSize(new Dimension(100, 22));
		limitBtn.setText(UniverLanguage
				.getString("DBA_DATAFILEDATAPANEL_49"));
		nextBox.setMaximumSize(new Dimension(50, 22));
		nextBox.setMinimumSize(new Dimension(50, 22));
		nextBox.setPreferredSize(new Dimension(50, 22));
		sizeBox.setMaximumSize(new Dimension(50, 22));
		sizeBox.setMinimumSize(new Dimension(50, 22));
		sizeBox.setPreferredSize(new Dimension(50, 22));
		sizeBox.setFont(font);
		autoCheck.setMaximumSize(new Dimension(83, 22));
		autoCheck.setFont(font);
		autoCheck.setMinimumSize(new Dimension(83, 22));
		autoCheck.setPreferredSize(new Dimension(83, 22));
		autoCheck.setToolTipText("");
		autoCheck.setText(UniverLanguage
				.getString("DBA_DATAFILEDATAPANEL_51"));
		autoCheck.addChangeListener(this);
		nextText.setMaximumSize(new Dimension(80, Integer.MAX_VALUE));
		nextText.setFont(font);
		nextText.setMinimumSize(new Dimension(80, 22));
		nextText.setPreferredSize(new Dimension(80, 22));
		nextText.setText("");
		jLabel6.setText(UniverLanguage
				.getString("DBA_DATAFILEDATAPANEL_53"));
		jLabel6.setFont(font);
		jPanel1.setBorder(BorderFactory.createEtchedBorder());

		jPanel2.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 0, 0), 0, 0));
		jPanel2.add(nameText, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 10), 0, 0));
		jPanel2.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 0, 0), 0, 0));
		jPanel2.add(fileNameText, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 10), 0, 0));
		jPanel2.add(jLabel4, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 10, 0), 0, 0));
		jPanel2.add(tableSpaceBox, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 10), 0, 0));
		jPanel2.add(jLabel3, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 10, 0), 0, 10));
		jPanel2.add(createTimeText, new GridBagConstraints(1, 3, 1, 1, 1.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 10));
		jPanel1.add(jPanel6, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel4.add(autoCheck, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 7, 0, 0), 0, 0));
		jPanel4.add(jLabel6, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(10, 10, 10, 0), 0, 0));
		jPanel4.add(nextText, new GridBagConstraints(1, 1, 1, 1, 0.2, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 10, 0), 0, 0));
		jPanel4.add(nextBox, new GridBagConstraints(2, 1, 1, 1, 0.8, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 0, 10, 0), 0, 0));
		jPanel6.add(jPanel3, BorderLayout.SOUTH);
		jPanel6.add(jPanel4, BorderLayout.CENTER);
		jPanel3.add(unlimitBtn, new GridBagConstraints(0, 0, 1, 1, 0.2, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 0, 0), 0, 0));
		jPanel3.add(limitBtn, new GridBagConstraints(0, 1, 1, 1, 0.2, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 10, 0), 0, 0));
		jPanel3.add(maxSizeText, new GridBagConstraints(1, 1, 1, 1, 0.2, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 10, 0), 0, 0));
		jPanel3.add(maxSizeBox, new GridBagConstraints(2, 1, 1, 1, 0.6, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 0, 10, 0), 0, 0));
		jPanel6.add(jPanel5, BorderLayout.NORTH);
		jPanel5.add(jLabel5, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 10, 0), 0, 0));
		jPanel5.add(sizeText, new GridBagConstraints(1, 0, 1, 1, 0.2, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 10, 0), 0, 0));
		jPanel5.add(sizeBox, new GridBagConstraints(2, 0, 1, 1, 0.8, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 0, 10, 10), 0, 0));
		jPanel1.add(jPanel7, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(jPanel2, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		// Values are loaded only after every control exists, because the autoextend state below
		// enables and disables controls across all three groups.
		nameText.setText(pathname);
		fileNameText.setText(fileName);
		// The tooltip suggests a name built from the current one: "users01.dbf" is cut at its
		// first dot into "users01", giving "users01xx.dbf".
		if (fileName != null)
			fileNameText.setToolTipText(fileName.split("\\.")[0] + "xx.dbf");
		// Nothing is preselected at first; only mode 2 then selects the stored tablespace here,
		// and init2 does the same for mode 3.
		tableSpaceBox.setSelectedIndex(-1);
		if (showType == 2) {
			tableSpaceBox.setSelectedItem(tableSpace);
			tableSpaceBox.setEnabled(false);
			fileNameText.setEditable(false);
		}
		tableSpaceBox.setEditable(false);
		createTimeText.setText(createTime);
		createTimeText.setEditable(false);
		// setDocument swaps in a new text model, so each field's text must be set after it; text
		// set before the swap would be lost with the old document.
		sizeText.setDocument(new DigitsDocument(10));
		sizeText.setText(size);
		sizeText.setEditable(true);
		sizeBox.setEditable(false);
		sizeBox.setSelectedItem(sizeUnit);
		autoCheck.setSelected(autoextend);
		nextText.setDocument(new DigitsDocument(10));
		nextText.setEditable(true);
		nextText.setEnabled(autoextend);
		nextBox.setEditable(false);
		nextBox.setEnabled(autoextend);
		if (showType == 1) {
			nextText.setText(next);
			nextBox.setSelectedItem(nextUnit);
		} else {
			nextText.setText(next);
			nextBox.setSelectedItem(nextUnit);
		}
		// Every control tied to autoextension follows autoextend, so with it off the increment and
		// maximum-size controls start disabled.
		unlimitBtn.setEnabled(autoextend);
		limitBtn.setEnabled(autoextend);
		maxSizeText.setDocument(new DigitsDocument(10));
		maxSizeText.setText(maxsize);
		maxSizeText.setEditable(true);
		maxSizeText.setEnabled(autoextend);

		maxSizeBox.setEditable(false);
		maxSizeBox.setSelectedItem(maxUnit);
		maxSizeBox.setEnabled(autoextend);

		// The radio buttons are not in a ButtonGroup, so exclusivity is kept by hand here and in
		// actionPerformed. With autoextend on, a raw maximum of "0" selects unlimited and disables
		// the size fields, and any other value selects limited. With autoextend off, unlimited is
		// selected while both buttons stay disabled.
		if (autoextend) {
			if (maxsize_B.equals("0")) {
				unlimitBtn.setSelected(true);
				limitBtn.setSelected(false);
				maxSizeText.setEnabled(false);
				maxSizeBox.setEnabled(false);
			} else {
				unlimitBtn.setSelected(false);
				limitBtn.setSelected(true);
				maxSizeText.setEnabled(true);
				maxSizeBox.setEnabled(true);
			}

		} else {
			unlimitBtn.setSelected(true);
		}
		// These three listeners are added in every mode, so the button enabling they trigger in
		// actionPerformed is guarded by showType 3, because only init2 creates applyButton and
		// nativeButton.
		autoCheck.setActionCommand("AUTOEXTEND");
		autoCheck.addActionListener(this);
		unlimitBtn.setActionCommand("UNLIMIT");
		unlimitBtn.addActionListener(this);
		limitBtn.setActionCommand("LIMIT");
		limitBtn.addActionListener(this);

		this.add(jPanel1, BorderLayout.CENTER);
	}

	/**
	 * 初始化修改界面
	 */
	private void init2() {
		// Reuses the whole layout from init, then freezes path, file name and tablespace and adds
		// change tracking plus the Apply and Restore buttons.
		init();
		nameText.setText(pathname);
		nameText.setEditable(false);
		nameText.addKeyListener(this);
		fileNameText.setText(fileName);
		fileNameText.setEditable(false);
		fileNameText.addKeyListener(this);
		tableSpaceBox.setSelectedItem(tableSpace);
		tableSpaceBox.setEnabled(false);
		tableSpaceBox.setEditable(false);

		// Combo action listeners are attached after the loaded units have been selected, so those
		// initial selections do not reach actionPerformed.
		sizeText.addKeyListener(this);
		sizeBox.setActionCommand("SIZEBOX");
		sizeBox.addActionListener(this);

		nextBox.setSelectedItem(nextUnit);

		nextText.addKeyListener(this);
		nextBox.setActionCommand("NEXTBOX");
		nextBox.addActionListener(this);

		maxSizeText.addKeyListener(this);
		maxSizeBox.setActionCommand("MAXSIZEBOX");
		maxSizeBox.addActionListener(this);

		FlowLayout flowLayout1 = new FlowLayout();
		flowLayout1.setAlignment(FlowLayout.RIGHT);
		flowLayout1.setHgap(10);
		applyButton = new JButton(UniverLanguage
				.getString("DBA_DATAFILEDATAPANEL_61"));
		nativeButton = new JButton(UniverLanguage
				.getString("DBA_DATAFILEDATAPANEL_62"));
		applyButton.setMaximumSize(new Dimension(80, 22));
		applyButton.setMinimumSize(new Dimension(80, 22));
		applyButton.setPreferredSize(new Dimension(80, 22));
		nativeButton.setMaximumSize(new Dimension(80, 22));
		nativeButton.setMinimumSize(new Dimension(80, 22));
		nativeButton.setPreferredSize(new Dimension(80, 22));
		JPanel jPanel4 = new JPanel(flowLayout1);
		applyButton.setFont(font);
		nativeButton.setFont(font);
		applyButton.addActionListener(this);
		nativeButton.addActionListener(this);
		jPanel4.add(applyButton);
		jPanel4.add(nativeButton);
		this.add(jPanel4, BorderLayout.SOUTH);
		applyButton.setActionCommand("APPLY_DATAFILE");
		nativeButton.setActionCommand("NATIVE_DATAFILE");
		// Nothing differs from the loaded values yet; the first detected change enables both
		// buttons.
		applyButton.setEnabled(false);
		nativeButton.setEnabled(false);
	}

	/**
	 * 还原
	 */
	private void initToNative() {
		// Puts the cached loaded values back into the controls. Tablespace and file name are not
		// reset here because init2 makes them read-only. The radio logic repeats init's, so the
		// unlimited or limited choice again matches the raw maximum.
		nameText.setText(pathname);
		sizeText.setText(size);
		sizeBox.setSelectedItem(sizeUnit);
		autoCheck.setSelected(autoextend);
		nextText.setText(next);
		nextBox.setSelectedItem(nextUnit);
		unlimitBtn.setEnabled(autoextend);
		limitBtn.setEnabled(autoextend);
		maxSizeText.setText(maxsize);
		maxSizeBox.setSelectedItem(maxUnit);
		if (autoextend) {
			if (maxsize_B.equals("0")) {
				unlimitBtn.setSelected(true);
				limitBtn.setSelected(false);
				maxSizeText.setEnabled(false);
				maxSizeBox.setEnabled(false);
			} else {
				unlimitBtn.setSelected(false);
				limitBtn.setSelected(true);
				maxSizeText.setEnabled(true);
				maxSizeBox.setEnabled(true);
			}

		} else {
			unlimitBtn.setSelected(true);
		}
	}

	/**
	 * 监听键盘敲键事件
	 * 
	 * @param e
	 *            事件
	 */
	public void keyTyped(KeyEvent e) {

	}

	/**
	 * 监听键盘键按下事件
	 * 
	 * @param e
	 *            事件
	 */
	public void keyPressed(KeyEvent e) {

	}

	/**
	 * 监听键盘键松开事件
	 * 
	 * @param e
	 *            事件
	 */
	public void keyReleased(KeyEvent e) {
		// Each text field is trimmed and compared with the value loaded at construction, and a
		// difference enables Apply and Restore. A match never disables them again; only Restore,
		// or an Apply that finds nothing to change, does that.
		if (e.getSource() == nameText) {
			if (!nameText.getText().trim().equals(pathname)) {
				applyButton.setEnabled(true);
				nativeButton.setEnabled(true);
			}
			return;
		}
		if (e.getSource() == fileNameText) {
			if (!fileNameText.getText().trim().equals(fileName)) {
				applyButton.setEnabled(true);
				nativeButton.setEnabled(true);
			}
			return;
		}
		if (e.getSource() == sizeText) {
			if (!sizeText.getText().trim().equals(size)) {
				applyButton.setEnabled(true);
				nativeButton.setEnabled(true);
			}
			return;
		}
		if (e.getSource() == nextText) {
			if (!nextText.getText().trim().equals(next)) {
				applyButton.setEnabled(true);
				nativeButton.setEnabled(true);
			}
			return;
		}
		if (e.getSource() == maxSizeText) {
			if (!maxSizeText.getText().trim().equals(maxsize)) {
				applyButton.setEnabled(true);
				nativeButton.setEnabled(true);
			}
			return;
		}

	}

	/**
	 * 监听按钮事件
	 * 
	 * @param e
	 *            事件
	 */
	public void actionPerformed(ActionEvent e) {
		// Unit combos compare the selected item with the loaded unit string, e.g. switching
		// sizeBox from MB to GB enables the buttons, while switching back does not disable them.
		if (e.getActionCommand().equals("SIZEBOX")) {
			if (!sizeBox.getSelectedItem().equals(sizeUnit)) {
				applyButton.setEnabled(true);
				nativeButton.setEnabled(true);
			}
			return;
		} else if (e.getActionCommand().equals("NEXTBOX")) {
			if (!nextBox.getSelectedItem().equals(nextUnit)) {
				applyButton.setEnabled(true);
				nativeButton.setEnabled(true);
			}
			return;
		} else if (e.getActionCommand().equals("MAXSIZEBOX")) {
			if (!maxSizeBox.getSelectedItem().equals(maxUnit)) {
				applyButton.setEnabled(true);
				nativeButton.setEnabled(true);
			}
			return;
		} else if (e.getActionCommand().equals("AUTOEXTEND")) {
			// Turning autoextend off disables the increment and maximum-size controls. Turning it
			// on re-enables them and always resets the choice to unlimited with the maximum-size
			// fields disabled, whatever was chosen before.
			if (!autoCheck.isSelected()) {
				nextText.setEnabled(false);
				nextBox.setEnabled(false);
				unlimitBtn.setEnabled(false);
				limitBtn.setEnabled(false);
				maxSizeText.setEnabled(false);
				maxSizeBox.setEnabled(false);
			} else {
				nextText.setEnabled(true);
				nextBox.setEnabled(true);
				unlimitBtn.setEnabled(true);
				unlimitBtn.setSelected(true);
				limitBtn.setEnabled(true);
				limitBtn.setSelected(false);
				maxSizeText.setEnabled(false);
				maxSizeBox.setEnabled(false);
			}
			if (showType == 3) {
				applyButton.setEnabled(true);
				nativeButton.setEnabled(true);
			}
			return;
		} else if (e.getActionCommand().equals("UNLIMIT")) {
			// Clicking an already selected radio button outside a ButtonGroup unselects it; the
			// else branch selects it again, so the pair behaves like a group with one button
			// always selected.
			if (unlimitBtn.isSelected()) {
				limitBtn.setSelected(false);
				maxSizeText.setEnabled(false);
				maxSizeBox.setEnabled(false);
			} else
				unlimitBtn.setSelected(true);
			if (showType == 3) {
				applyButton.setEnabled(true);
				nativeButton.setEnabled(true);
			}
			return;
		} else if (e.getActionCommand().equals("LIMIT")) {
			if (limitBtn.isSelected()) {
				unlimitBtn.setSelected(false);
				maxSizeText.setEnabled(true);
				maxSizeBox.setEnabled(true);
			} else
				limitBtn.setSelected(true);
			if (showType == 3) {
				applyButton.setEnabled(true);
				nativeButton.setEnabled(true);
			}
			return;
		} else if (e.getActionCommand().equals("NATIVE_DATAFILE")) {
			// Restore reloads the cached values and disables both buttons, since the controls now
			// match the baseline.
			initToNative();
			applyButton.setEnabled(false);
			nativeButton.setEnabled(false);
		} else if (e.getActionCommand().equals("APPLY_DATAFILE")) {
			int resultCode = -1;
			boolean errorFlag = false;
			// 检查输入值
			if (!checkValue(true))
				return;
			// checkValue, including its path-change confirmation, has already run. Any exception
			// from building or executing the statement is shown and logged, and the tree refresh
			// below still runs; only the empty-statement case returns early.
			try {
				// 执行修改语句
				String cmd = getSQLClause();
				// An empty statement means nothing differs from the loaded values, so the panel is
				// reset instead of sending SQL.
				if(cmd.equals("")){
					initToNative();
					applyButton.setEnabled(false);
					nativeButton.setEnabled(false);
					return;
				}
				// After a resize or a rename the string can hold several semicolon-separated ALTER
				// commands; it is passed to executeUpdate as one string.
				resultCode = connection.executeUpdate(cmd);
				UniverOptionPane.print(resultCode);
				// The observer receives a map with "subject" and "content"; content joins
				// tablespace, file name and the executed SQL with <br> separators.
				HashMap change = new HashMap();
				change.put("subject", glossary.getString("DBA_DATAFILEDATAPANEL_75"));
				change.put("content", new StringBuffer(glossary.getString("DBA_DATAFILEDATAPANEL_39") + " "
						+ tableSpace + "<br>" + glossary.getString("DBA_DATAFILEDATAPANEL_40") + " "
						+ fileName + "<br>" + cmd));
				// Reached only if executeUpdate did not throw, so a statement that fails is not
				// mailed.
				dataFileChange.notifyObservers(change);
			} catch (Exception e1) {
				DBAMainFrame.showErrorDialog(e1);
				UniverOptionPane.printDebugMessage(e1);
			}
			if (errorFlag) {
				JDialog jDialog = new JDialog();
				new ErrorDialog(
						jDialog,
						glossary
								.getString("DBA_DATAFILEDATAPANEL_75"),
						glossary
								.getString("DBA_DATAFILEDATAPANEL_76"),
						1).showDialog();
			}
			// The refresh assumes the tree shape grandparent (StorageData), then parent (the
			// data-file list), then this node. loadDataFileInfo re-reads every data file, and this
			// node's child index picks its row, so the parent's children must be in the same order
			// as dataFileInfo.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) this.dataFileNode
					.getParent();
			StorageData data = (StorageData) ((DefaultMutableTreeNode) node
					.getParent()).getUserObject();
			data.loadDataFileInfo();
			int index = node.getIndex(this.dataFileNode);
			// This node keeps a one-element list, matching the getData().get(0) read in the
			// editing constructor, while the parent gets the whole reloaded list.
			ArrayList list = new ArrayList();
			list.add(data.dataFileInfo.get(index));
			((DBATreeNodeData) this.dataFileNode.getUserObject()).setData(list);
			((DBATreeNodeData) node.getUserObject())
					.setData(data.dataFileInfo);
			DBAFrameUtil.refreshDataFileDataTreeNode(connection,
					this.dataFileNode);
			DBAMainFrame.repaintTree(this.dataFileNode);
		}
	}

	/**
	 * 检查输入值
	 * 
	 * @return 细查成功返回true，否则返回false
	 */
	public boolean checkValue(boolean isCheckName) {
		// 非空检验
		if (nameText.getText().trim().equals("")) {
			// Empty path and empty size are rejected first, each with an error dialog and focus
			// moved to that field; the first failing check returns false.
			JDialog jDialog = new JDialog();
			new ErrorDialog(jDialog, glossary
					.getString("DBA_DATAFILEDATAPANEL_78"), glossary
					.getString("ERROR"), 0).showDialog();
			nameText.requestFocus();
			return false;
		}
		if (sizeText.getText().trim().equals("")) {
			JDialog jDialog = new JDialog();
			new ErrorDialog(jDialog, glossary
					.getString("DBA_DATAFILEDATAPANEL_81"), glossary
					.getString("ERROR"), 0).showDialog();
			sizeText.requestFocus();
			return false;
		}
		// Increment and maximum size are checked only while enabled and non-empty. An empty value
		// passes because getSQLClause then leaves out NEXT or MAXSIZE. Any digits that parse to
		// zero, such as "000", are rejected.
		if (nextText.isEnabled()
				&& !nextText.getText().trim().equals(""))
			if ((new Integer(nextText.getText().trim()).intValue() == 0)) {
				JDialog jDialog = new JDialog();
				new ErrorDialog(jDialog, glossary
						.getString("DBA_DATAFILEDATAPANEL_84"), glossary
						.getString("ERROR"), 0)
						.showDialog();
				nextText.requestFocus();
				return false;
			}
		if (maxSizeText.isEnabled()
				&& !maxSizeText.getText().trim().equals(""))
			if ((new Integer(maxSizeText.getText().trim()).intValue() == 0)) {
				JDialog jDialog = new JDialog();
				new ErrorDialog(jDialog, glossary
						.getString("DBA_DATAFILEDATAPANEL_87"), glossary
						.getString("ERROR"), 0)
						.showDialog();
				maxSizeText.requestFocus();
				return false;
			}

		// A path that differs, after trimming, from the loaded one needs confirmation; a dialog
		// result of 2 or -1 cancels, and any other result continues.
		if (isCheckName) {
			if (!nameText.getText().trim().equals(pathname)) { // 用户改变了数据文件路径
				int option = new ErrorDialog(
						new JDialog(),
						glossary
								.getString("DBA_DATAFILEDATAPANEL_89")
								+ glossary
										.getString("DBA_DATAFILEDATAPANEL_90")
								+ glossary
										.getString("DBA_DATAFILEDATAPANEL_91")
								+ glossary
										.getString("DBA_DATAFILEDATAPANEL_92")
								+ nameText.getText().trim()
								+ glossary
										.getString("DBA_DATAFILEDATAPANEL_93")
								+ glossary
										.getString("DBA_DATAFILEDATAPANEL_94"),
						glossary.getString("DBA_DATAFILEDATAPANEL_95"),
						2,
						3).showDialog();
				if (option == 2
						|| option == -1)
					return false;
			}
		}
		return true;
	}

	public void stateChanged(ChangeEvent e) {
	}

	/**
	 * 返回相关修改的Sql
	 * 
	 * @return 相关修改的sql语句
	 */
	public String getSQLClause() {
		// The pieces are renameFileSql (ADD or RENAME DATAFILE), sizeSql (SIZE or RESIZE),
		// autoExtendSql (an AUTOEXTEND clause or statement) and alterAutoExtendSql (a standalone
		// AUTOEXTEND OFF statement). They are joined by mode at the end, and an empty result means
		// no change.
		String alterStorageSql = "";
		String alterAutoExtendSql = "";
		String sizeSql = "";
		String autoExtendSql = "";
		String renameFileSql = "";
		// Set when a resize is generated. The autoextend part is then kept out of the RESIZE
		// statement and appended afterwards as its own ALTER DATABASE DATAFILE statement.
		boolean needAlterAutoExtend = false;

		String path = "";

		if (nameText.getText().contains("\\"))
			path = "\\";
		else if (nameText.getText().contains("/"))
			path = "/";
		String fullPath = nameText.getText() + path + fileNameText.getText();
		if (showType == 1) { // 增加数据文件
			// Mode 1 starts an ADD DATAFILE clause; the selected tablespace name passes through
			// UniverStringUtil.toDBString before it is embedded.
			renameFileSql = "ALTER TABLESPACE "
					+ UniverStringUtil.toDBString(tableSpaceBox
							.getSelectedItem().toString())
					+ " ADD DATAFILE '" + fullPath + "' ";
		} else if (showType > 1) {
			// A rename is emitted only when the joined path differs from the one loaded, and it
			// ends with its own semicolon.
			if (!fullPath.trim().equals((pathname + path + fileName))) { // 修改数据文件名
				renameFileSql = "ALTER TABLESPACE "
						+ UniverStringUtil.toDBString(tableSpaceBox
								.getSelectedItem().toString())
						+ " RENAME DATAFILE '"
						+ (pathname + path + fileName)
						+ "' TO '"
						+ nameText.getText().trim()
						+ path
						+ fileNameText.getText().trim() + "';";
			}
		}

		if (showType == 1) {
			// Each unit maps to its first letter: 20 with MB gives " SIZE 20M".
			sizeSql = " SIZE " + sizeText.getText().trim()
					+ sizeBox.getSelectedItem().toString().substring(0, 1);
		}

		// In modes 2 and 3, a RESIZE is added when the number or the unit differs from the loaded
		// one, e.g. 20 MB changed to 30 MB gives " RESIZE 30M".
		if (showType > 1 && (!sizeText.getText().trim().equals(size) || !sizeBox.getSelectedItem().equals(sizeUnit))
				&& sizeText.isEnabled()) { // 数据文件大小有改变
			sizeSql = " RESIZE " + sizeText.getText().trim()
					+ sizeBox.getSelectedItem().toString().substring(0, 1);
			// With autoextend unchecked, a standalone AUTOEXTEND OFF statement is queued alongside
			// the resize.
			if(!autoCheck.isSelected()){
				alterAutoExtendSql = "ALTER DATABASE DATAFILE '" + fullPath
				+ "' AUTOEXTEND OFF;";
			}
			needAlterAutoExtend = true;
		}
		alterStorageSql = alterStorageSql + sizeSql;
		// A new file always gets an explicit AUTOEXTEND ON or OFF. When it is on, NEXT is added
		// only for a non-empty increment, and MAXSIZE is either UNLIMITED or the typed value. The
		// defaults give " AUTOEXTEND ON NEXT 10M MAXSIZE UNLIMITED".
		if (showType == 1) {
			// 构造加数据文件语句
			if (!autoCheck.isSelected()) {
				autoExtendSql = " AUTOEXTEND OFF";
			} else {
				autoExtendSql = " AUTOEXTEND ON";
				if (!(nextText.getText().trim().equals(""))) {
					autoExtendSql += (" NEXT " + nextText.getText().trim() + nextBox
							.getSelectedItem().toString().substring(0, 1));
				}
				if (unlimitBtn.isSelected()) {
					autoExtendSql += (" MAXSIZE UNLIMITED");
				} else {
					if (!(maxSizeText.getText().trim().equals(""))) {
						autoExtendSql += (" MAXSIZE "
								+ maxSizeText.getText().trim() + maxSizeBox
								.getSelectedItem().toString().substring(0, 1));
					}
				}
			}
		} else {
			if (showType > 1) {
				// Autoextend switched off yields only the standalone OFF statement. Switched on,
				// it yields an ON clause, or a full statement after a resize, with NEXT and
				// MAXSIZE taken from the current controls.
				if (autoCheck.isSelected() != autoextend) { // 修改了是否自动扩展
					if (!autoCheck.isSelected()) { // 自动扩展去掉了
						alterAutoExtendSql = "ALTER DATABASE DATAFILE '"
								+ fullPath + "' AUTOEXTEND OFF;";
					} else { // 自动扩展选中
						if(needAlterAutoExtend)
							autoExtendSql = "ALTER DATABASE DATAFILE '"
								+ fullPath
								+ "' AUTOEXTEND ON";
						else
							autoExtendSql = " AUTOEXTEND ON";
						if (!(nextText.getText().trim().equals(""))) {
							autoExtendSql += (" NEXT "
									+ nextText.getText().trim() + nextBox
											.getSelectedItem().toString().substring(0, 1));
						}
						if (unlimitBtn.isSelected()) {
							autoExtendSql += (" MAXSIZE UNLIMITED");
						} else {
							if (!(maxSizeText.getText().trim().equals(""))) {
								autoExtendSql += (" MAXSIZE "
										+ maxSizeText.getText().trim() + maxSizeBox
										.getSelectedItem().toString()
										.substring(0, 1));
							}
						}
					}
				} else if (autoCheck.isSelected()) { // 没有改动自动扩展开关，只改了自动扩展里的开关
					// Autoextend left on: only parts that differ from the loaded values are added.
					// NEXT is added when its number or unit changed. MAXSIZE follows a move
					// between unlimited (raw maximum "0") and limited, or a changed limited value.
					if(needAlterAutoExtend)
						autoExtendSql = "ALTER DATABASE DATAFILE '"
							+ fullPath
							+ "' AUTOEXTEND ON";					
					else
						autoExtendSql = "";
					if (!nextText.getText().trim().equals(next) || !nextBox.getSelectedItem().toString().equals(nextUnit)) {
						if (!(nextText.getText().trim().equals(""))) {
							autoExtendSql += (" NEXT "
									+ nextText.getText().trim() + nextBox
											.getSelectedItem().toString().substring(0, 1));
						}
					}
					if (maxsize_B.equals("0") && !unlimitBtn.isSelected()) {
						if (!(maxSizeText.getText().trim().equals(""))) {
							autoExtendSql += (" MAXSIZE "
									+ maxSizeText.getText().trim() + maxSizeBox
									.getSelectedItem().toString().substring(0, 1));
						}
					} else if (!maxsize_B.equals("0")
							&& unlimitBtn.isSelected()) {
						autoExtendSql += (" MAXSIZE UNLIMITED");
					} else if (!maxsize_B.equals("0") && limitBtn.isSelected()) {
						if (!maxSizeText.getText().trim().equals(maxsize) || !maxSizeBox.getSelectedItem().equals(maxUnit))
							if (!(maxSizeText.getText().trim().equals(""))) {
								autoExtendSql += (" MAXSIZE "
										+ maxSizeText.getText().trim() + maxSizeBox
										.getSelectedItem().toString().substring(0, 1));
							}
					}
					// Without a resize, any collected parts get the " AUTOEXTEND ON" prefix, e.g.
					// only the maximum changing from 100 MB to 200 MB gives " AUTOEXTEND ON
					// MAXSIZE 200M"; if nothing changed, the string stays empty.
					if (!(autoExtendSql.equals("")))
						if (!needAlterAutoExtend)
							autoExtendSql = " AUTOEXTEND ON" + autoExtendSql; 
				}
			}
		}
		
		// Without a resize, the autoextend clause joins the SIZE or RESIZE part inside the same
		// statement.
		if(!needAlterAutoExtend)
			alterStorageSql += autoExtendSql;
		
		// Mode 1 example with the defaults and "/u01/users02.dbf": "ALTER TABLESPACE <converted
		// name> ADD DATAFILE '/u01/users02.dbf'  SIZE 20M AUTOEXTEND ON NEXT 10M MAXSIZE
		// UNLIMITED".
		if (showType == 1)
			alterStorageSql = renameFileSql + alterStorageSql;
		else if (showType == 3) {
			// Continuing the mode 3 example, with no rename, " AUTOEXTEND ON MAXSIZE 200M" becomes
			// "ALTER DATABASE DATAFILE '/u01/users01.dbf' AUTOEXTEND ON MAXSIZE 200M;"; an empty
			// clause and no rename leave the result empty.
			if (!renameFileSql.equals(""))
				alterStorageSql = renameFileSql + alterStorageSql;
			else if (!alterStorageSql.equals(""))
				alterStorageSql = "ALTER DATABASE DATAFILE '" + fullPath + "'" + alterStorageSql + ";";
			alterStorageSql += alterAutoExtendSql;
		} else if (showType == 2) {
			// Mode 2 wraps the clause the same way but ends it with a newline and puts any rename
			// in front.
			if (!alterStorageSql.equals(""))
				alterStorageSql = "ALTER DATABASE DATAFILE '" + fullPath + "'"
						+ alterStorageSql + ";\n";
			if (!renameFileSql.equals(""))
				alterStorageSql = renameFileSql + alterStorageSql;
			alterStorageSql += alterAutoExtendSql;
		}
		// After a resize, the autoextend statement built earlier is appended last, after a "; "
		// separator.
		if(needAlterAutoExtend)
			alterStorageSql += "; "+autoExtendSql;
		return alterStorageSql;
	}

	/**
	 * 取表空间BOX值
	 * 
	 * @return 表空间BOX值
	 */
	public JComboBox getTableSpaceBox() {
		// Returns the combo created by init, whose selection getSQLClause embeds in ADD and RENAME
		// statements.
		return tableSpaceBox;
	}

	/**
	 * 设置表空间Box值
	 * 
	 * @param tableSpaceBox
	 *            表空间Box值
	 */
	public void setTableSpaceBox(JComboBox tableSpaceBox) {
		// Only the field is replaced; the combo already placed in the layout stays on screen,
		// while getSQLClause reads the new one.
		this.tableSpaceBox = tableSpaceBox;
	}
}
