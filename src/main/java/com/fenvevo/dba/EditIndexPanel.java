/*
 * Shows one database index in a tabbed Swing panel, either to edit an existing index or to collect
 * input for creating a new one, and turns that input into SQL. In edit mode the constructors run
 * loadIndexData (catalog queries for partition, tablespace, fill/split and segment sizes), then
 * loadInfoFromServer (table and index columns), then JbInit (tabs and widgets), then
 * setWithEditMode; create mode skips the first step. Edits are limited to NEXT and MAXSIZE, which
 * become ALTER INDEX through actionPerformed; for a global partitioned index a DROP plus CREATE
 * script is run instead. In create mode checkValue rebuilds indexColumnNameList from the checked
 * list items, and getSQLClause reads that list, so checkValue must run first.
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
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.DigitsDocument;
import com.fenvevo.dba.util.HashPartitionDataIndexModel;
import com.fenvevo.dba.util.ListPartitionDataIndexModel;
import com.fenvevo.dba.util.RangePartitionDataIndexModel;
import com.fenvevo.dba.util.UpperCharDocument;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

public class EditIndexPanel extends JPanel implements ActionListener,
		KeyListener {
	/**
	 * Shared by every instance; glossary supplies every visible label, and the partition labels it
	 * returns are later compared by string equality to pick the partition mode.
	 */
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	private static UniverLanguage glossary = systemInfo.getUL();
	/**
	 * Applied to nearly every component and tab built below.
	 */
	private Font font = systemInfo.getFont();

	/**
	 * One icon instance is reused for every tab added to tabbedPane.
	 */
	private ImageIcon iconRecord = new ImageIcon(ClassLoader
			.getSystemResource("images/viewdata.png"));
	
	// 数据库连接
	private DBAConnection connection;
	
	// 标签面板
	private JTabbedPane tabbedPane;
	// 信息面板
	private JPanel infoPanel = new JPanel();
	// 存储面板
	private JPanel storagePanel;
	// 分区面板
	private GlobalPartitionIndexPanel globalPartitionIndexPanel;
	/**
	 * Built only by createGlobalParttionPanel, so it stays null in edit mode; the partition
	 * listener removes it from the tabs, and nothing shown here adds it.
	 */
	private LocalPartitionIndexPanel localPartitionIndexPanel;
	
	// 树节点 
	// 索引节点
	private DefaultMutableTreeNode indexDataNode;
	// 索引信息节点，当操作为创建时，是父节点
	private DefaultMutableTreeNode indexInfoNode;
	
	// 表空间名称
	private String[] tableSpaceNames;
	// 索引类型
	private String[] indexTypes = new String[] {"BTREE", "BITMAP"};
	// 分区类型
	private String[] partitionTypeStr = {
			glossary.getString("DBA_CREATETABLEDIALOG_129"),
			glossary.getString("DBA_CREATETABLEDIALOG_130"),
			glossary.getString("DBA_CREATETABLEDIALOG_131")
	};
	// 单位
	private String[] unitStrs = { "KB", "MB", "GB" };

	// 索引名
	private String indexName = "";
	// 索引命名空间
	private String indexNS = "";
	// 索引OID
	private String indexOid = "";
	// 索引类型
	private String indexType = "BTREE";
	// 索引列信息
	private String columnKeys = "";
	// 唯一标识
	private boolean isUnique = false;
	
	// 存储信息
	// 存储
	private int init = 2;
	/**
	 * Unit label for init; its first letter becomes the size suffix in SQL, so "MB" gives "M".
	 */
	private String initUnit = "MB";
	/**
	 * Defaults (init 2 MB, next 4 MB, max 0, fill 70, split 50) hold in create mode; in edit mode
	 * loadIndexData overwrites them from the catalog when the index has its own tablespace.
	 */
	private int next = 4;
	private String nextUnit = "MB";
	/**
	 * A max of 0 is shown as the unlimited radio button, with the max text field and unit box
	 * disabled.
	 */
	private int max = 0;
	private String maxUnit = "MB";
	/**
	 * Fill stays at 70 when the fill/split query returns no row; split keeps 50 on servers where
	 * only fill is read.
	 */
	private int fill = 70;
	/**
	 * Only shown, and only read from the catalog, on servers whose major version is below 57.
	 */
	private int split = 50;
	
	/**
	 * These five fields get DigitsDocument instances in createStoragePanel before their values are
	 * set.
	 */
	private JTextField initText;
	private JTextField nextText;
	private JTextField maxText;
	private JTextField fillText;
	private JTextField splitText;
	
	/**
	 * Unit choices come from unitStrs; the edit-mode action commands NEXTBOX and MAXBOX are set on
	 * nextBox and maxBox only.
	 */
	private JComboBox initBox;
	private JComboBox nextBox;
	private JComboBox maxBox;
	/**
	 * The two radio buttons are in no ButtonGroup; actionPerformed keeps them mutually exclusive
	 * through the LIMIT and UNLIMIT commands.
	 */
	private JRadioButton unlimitSizeBtn;
	private JRadioButton limitSizeBtn;
	
	// 索引名称
	private JTextField indexNameText;
	// 表空间名
	private String tableSpaceName;
	
	// 当前表空间
	private String curTableSpaceName;
	// 当前用户名
	private String curUserName;
	// 表名
	private String tableName;
	// 表所在模式
	private String schemaName;
	// 表OID
	private String tableOid;
	
	// 表空间选择框
	private JComboBox tableSpaceBox;
	// 索引类型选择框
	private JComboBox indexTypeText;
	// 分区选择框
	private JComboBox partitionType;
	// 唯一标识选择框
	private JCheckBox uniqueCheck; 
	
	// 列表
	private JList columnList;
	
	// 列表模型
	private DefaultListModel model;
	
	// 分区数据模型
	private RangePartitionDataIndexModel rangePartitionDataIndexModel;
	/**
	 * Global hash model, built either from catalog rows in edit mode or from one default row in
	 * create mode.
	 */
	private HashPartitionDataIndexModel hashPartitionDataIndexModel;
	/**
	 * The three local models are created only in create mode and are handed to
	 * localPartitionIndexPanel.
	 */
	private RangePartitionDataIndexModel localRangePartitionDataIndexModel;
	private ListPartitionDataIndexModel localListPartitionDataIndexModel;
	/**
	 * Holds one default row with sizes 64 and 64, fill 70 and split 50, like the other local
	 * models.
	 */
	private HashPartitionDataIndexModel localHashPartitionDataIndexModel;
	
	// 索引字段列表
	ArrayList indexColumnNameList;
	// 表字段名称列表
	private ArrayList tableColumnNameList;
	// 配合列
	private ArrayList fulltextAttachColumnNameList;
	
	// 索引分析器名称
	private String analyzerName = "BasicAnalyzer";
	// 是否使用停用词
	private boolean useStopwords = true;
	// 是否同步更新索引
	private boolean syncUpdate = false;
	
	// 索引数据
	IndexData indexData = null;

	// 按钮
	JButton okButton = null;
	/**
	 * Revert button; its NATIVE command restores the stored next and max values.
	 */
	JButton nativeButton = null;
	/**
	 * Always created in createInfoPanel; the constructors then enable it only for creation.
	 */
	private JButton addIndexColBtn = null;
	
	// 创建索引对话框
	private CreateIndexDialog dialog;

	// 显示类型 1 为创建，2 为编辑
	int showType = -1;
	// 索引分区类型 local或GLOBAL或空
	private String indexPartType = "";
	// 全局分区类型
	private String globalPartType = "Range";
	
	/**
	 * 
	 * <p>功能：编辑索引的组件</p> 
	 * @param connection 数据库连接
	 * @param indexDataNode 编辑的索引节点
	 */
	public EditIndexPanel(DBAConnection connection,
			DefaultMutableTreeNode indexDataNode) {
		// Order matters: loadInfoFromServer needs tableOid, columnKeys and indexOid from
		// loadIndexData, JbInit reads the loaded values, and setWithEditMode needs the widgets
		// JbInit creates.
		this.setLayout(new BorderLayout());
		this.connection = connection;
		this.indexDataNode = indexDataNode;
		this.showType = 2;
		loadIndexData();// 加载信息
		loadInfoFromServer();// 加载信息
		JbInit();//创建图形界面
		setWithEditMode();//将表空间、字段信息等修改为不可更改
		// Functional columns can't be added to an existing index, so the add button is turned off.
		addIndexColBtn.setEnabled(false);
	}
	
	/**
	 * 
	 * <p>功能：编辑索引的组件</p> 
	 * @param connection 数据库连接
	 * @param indexDataNode 编辑的索引节点
	 * @param curUserName 当前用户
	 */
	public EditIndexPanel(DBAConnection connection,
			DefaultMutableTreeNode indexDataNode, String curUserName) {
		// Same sequence as the other edit constructor, but curUserName is set first so
		// loadInfoFromServer can look up that user's tablespace.
		this.setLayout(new BorderLayout());
		this.connection = connection;
		this.indexDataNode = indexDataNode;
		this.showType = 2;
		this.curUserName = curUserName;
		loadIndexData();// 加载信息
		loadInfoFromServer();// 加载信息
		JbInit();//创建图形界面
		setWithEditMode();//将表空间、字段信息等修改为不可更改
		addIndexColBtn.setEnabled(false);
	}

	/**
	 * 
	 * <p>功能：创建索引的组件</p> 
	 * @param indexDialog 对话框
	 * @param indexInfoNode 索引信息节点
	 * @param connection 数据库连接
	 * @param curUserName 当前用户
	 */
	public EditIndexPanel(CreateIndexDialog indexDialog,
			DefaultMutableTreeNode indexInfoNode, DBAConnection connection,
			String curUserName) {
		// Creation path: indexInfoNode is the folder node whose parent holds the table, and the
		// dialog becomes the owner of the add-column dialog.
		this.setLayout(new BorderLayout());
		this.connection = connection;
		this.dialog = indexDialog;
		this.indexInfoNode = indexInfoNode;
		this.showType = 1;
		this.curUserName = curUserName;
		// No loadIndexData here; because showType is 1, loadInfoFromServer takes schema, table
		// name and OID from the parent of indexInfoNode.
		loadInfoFromServer();// 加载信息	
		JbInit();//创建图形界面
		
		// Lets the user add expression columns through AddFuncIndexDialog.
		addIndexColBtn.setEnabled(true);
	}

	/**
	 * 
	 * <p>功能：获取编辑数据，当操作是编辑时使用</p> 
	 */
	private void loadIndexData() {
		// The node's user object must be an IndexData; the tree must be index node, then index
		// folder, then table node holding TableData, or the casts below fail.
		indexData = (IndexData) indexDataNode.getUserObject();
		isUnique = indexData.getIsUq();
		columnKeys = indexData.getIndColumns();
		tableOid = indexData.getTableOID();
		indexName = indexData.getIndName();
		indexNS = indexData.getIndNS();
		indexType = indexData.getIndAm();
		// Kept so later code can reach the table node and refresh the folder after a
		// global-partition rebuild.
		indexInfoNode = (DefaultMutableTreeNode) indexDataNode.getParent();
		tableName = ((TableData) ((DefaultMutableTreeNode) indexInfoNode
				.getParent()).getUserObject()).getTableName();
		schemaName = ((TableData) ((DefaultMutableTreeNode) indexInfoNode
				.getParent()).getUserObject()).getTableNS();
		try {
			// A failure is only logged, which leaves tableSpaceNames null for the combo boxes and
			// partition panels.
			tableSpaceNames = connection.getTableSpaceNames();
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}
		
		// Fulltext indexes skip every partition and storage query, so tableSpaceName keeps its
		// initial null and JbInit still adds the storage tab.
		if (indexData instanceof FullIndexData) {//全文索引
			FullIndexData fullIndexData = (FullIndexData) indexData;
			// The OID is kept as a string because it is concatenated straight into the catalog
			// queries below.
			indexOid = Long.toString(indexData.getIndOid());
			useStopwords = fullIndexData.isUseStopwords();
			syncUpdate = fullIndexData.isSyncUpdate();
			analyzerName = fullIndexData.getAnalyzerName();
		} else {
			indexOid = Long.toString(indexData.getIndOid());
			
			String partSQL = "";
			Vector partResultVector = new Vector();
			try {
				// Column 0 is the partition type code, mapped through getPartitionType, and column
				// 1 the locality string stored in indexPartType; with no row, indexPartType stays
				// "" (not partitioned) and globalPartType keeps "Range".
				partSQL = "SELECT PARTTYPE1, LOCALITY FROM INFO_SCHEM.V_SYS_PART_INDEXES WHERE OID = "
						+ indexOid;
				partResultVector = connection.executeQuery(partSQL);
				if (partResultVector.size() > 0) {
					globalPartType = getPartitionType(((Vector) partResultVector
							.elementAt(0)).elementAt(0).toString());
					indexPartType = ((Vector) partResultVector.elementAt(0))
							.elementAt(1).toString();
				}
			} catch (SQLException e) {
				UniverOptionPane.printDebugMessage(e);
			}
			
			// Reset to "" and filled only for non-partitioned indexes; an empty value later hides
			// the storage tab and skips loading segment sizes.
			tableSpaceName = "";
			try {
				if (indexPartType.equals("")) {
					tableSpaceName = connection
							.getStringReslut("SELECT SYS_GET_TABLESPACE_NAME("
									+ indexOid + ")");
				}
			} catch (Exception e) {
				UniverOptionPane.printDebugMessage(e);
			}

			Vector indPartResult = new Vector();
			String indPartSQL = "";
			// Range rows carry eight columns (name, tablespace, key values, three sizes, fill,
			// split); hash rows drop the key values and carry seven, which the size conversion
			// below must match.
			if (indexPartType.equalsIgnoreCase("GLOBAL")) {// 全局分区
				if (globalPartType.equalsIgnoreCase("RANGE")) {// 范围
					indPartSQL = "SELECT PARTNAME, TSNAME, PART_KEY_VALUES, "
							+ "INITSIZE, NEXTSIZE, MAXSIZE, (100-PCTFREE), PCTUSED "
							+ "FROM INFO_SCHEM.V_SYS_IND_PARTITIONS "
							+ "WHERE BO = '" + indexOid + "' " + "ORDER BY PART";
				} else if (globalPartType.equalsIgnoreCase("HASH")) {// 哈希
					indPartSQL = "SELECT PARTNAME, TSNAME, " + "INITSIZE, NEXTSIZE, "
							+ "MAXSIZE, (100-PCTFREE), PCTUSED "
							+ "FROM INFO_SCHEM.V_SYS_IND_PARTITIONS "
							+ "WHERE BO = '" + indexOid + "' " + "ORDER BY PART";
				}

				// An SQLException here leaves indPartResult empty or partly converted, and the
				// partition model is still built from it.
				try {
					indPartResult = connection.executeQuery(indPartSQL);
					if (indPartResult.size() > 0) {
						for (int i = 0; i < indPartResult.size(); i++) {
							// For each partition, its class OID is looked up by partition name
							// within the table's schema, and the tablespace name found for that
							// OID replaces the TSNAME column.
							String indTbsQuery = "SELECT c.oid "
									+ "FROM INFO_SCHEM.V_SYS_CLASS c LEFT JOIN INFO_SCHEM.SYS_NAMESPACE n "
									+ "on c.relnamespace=n.oid " + "where c.relname = '"
									+ UniverStringUtil.toQueryString(((Vector) indPartResult.elementAt(i)).elementAt(0)
											.toString()) + "' " + "AND n.nspname = '"
									+ UniverStringUtil.toQueryString(schemaName) + "'";
							Vector indTbsResult = connection.executeQuery(indTbsQuery);
							if (indTbsResult.size() > 0) {
								String indTbsPartSQL = "SELECT SYS_GET_TABLESPACE_NAME("
										+ ((Vector) indTbsResult.elementAt(0))
												.elementAt(0) + ")";
								Vector indTbsPartResult = connection
										.executeQuery(indTbsPartSQL);
								if (indTbsPartResult.size() > 0) {
									((Vector) indPartResult.elementAt(i))
											.set(1, ((Vector) indTbsPartResult
													.elementAt(0)).elementAt(0));
								}
							}
							// Size columns are divided by 1024 once, for example 65536 becomes 64;
							// range rows hold sizes at positions 3 to 5, hash rows at 2 to 4.
							if (globalPartType.equalsIgnoreCase("RANGE")) {
								((Vector) indPartResult.elementAt(i))
										.set(
												3,
												Integer
														.parseInt(((Vector) indPartResult
																.elementAt(i))
																.elementAt(3)
																.toString()) / 1024);
								((Vector) indPartResult.elementAt(i))
										.set(
												4,
												Integer
														.parseInt(((Vector) indPartResult
																.elementAt(i))
																.elementAt(4)
																.toString()) / 1024);
								((Vector) indPartResult.elementAt(i))
										.set(
												5,
												Integer
														.parseInt(((Vector) indPartResult
																.elementAt(i))
																.elementAt(5)
																.toString()) / 1024);
							} else if (globalPartType.equalsIgnoreCase("HASH")) {
								((Vector) indPartResult.elementAt(i))
										.set(
												2,
												Integer
														.parseInt(((Vector) indPartResult
																.elementAt(i))
																.elementAt(2)
																.toString()) / 1024);
								((Vector) indPartResult.elementAt(i))
										.set(
												3,
												Integer
														.parseInt(((Vector) indPartResult
																.elementAt(i))
																.elementAt(3)
																.toString()) / 1024);
								((Vector) indPartResult.elementAt(i))
										.set(
												4,
												Integer
														.parseInt(((Vector) indPartResult
																.elementAt(i))
																.elementAt(4)
																.toString()) / 1024);
							}
						}
					}

				} catch (SQLException e) {
					UniverOptionPane.printDebugMessage(e);
				}
			}

			if (indexPartType.equalsIgnoreCase("GLOBAL")) {
				if (globalPartType.equalsIgnoreCase("RANGE")) {
					// Eight headers matching the eight selected range columns; the last two are
					// literal FILL and SPLIT.
					Object[] rangeColNames = { //
							glossary.getString("DBA_CREATETABLEDIALOG_55"),//
							glossary.getString("DBA_CREATETABLEDIALOG_56"),//
							glossary.getString("DBA_CREATETABLEDIALOG_61"),//
							glossary.getString("DBA_CREATETABLEDIALOG_58"),//
							glossary.getString("DBA_CREATETABLEDIALOG_59"),//
							glossary.getString("DBA_CREATETABLEDIALOG_60"), //
							"FILL", "SPLIT"//
					};
					try {
						// Only the range model gets showType, which lets it act differently in
						// edit mode; its isEdited flag later decides whether Apply rebuilds the
						// index.
						rangePartitionDataIndexModel = new RangePartitionDataIndexModel(
								indPartResult, rangeColNames, showType);
					} catch (Exception e) {
						UniverOptionPane.printDebugMessage(e);
					}
					// Built only for RANGE or HASH, and shown only in the partition tab that
					// JbInit adds in edit mode.
					globalPartitionIndexPanel = new GlobalPartitionIndexPanel(
							this, rangePartitionDataIndexModel, tableSpaceNames);
				} else if (globalPartType.equalsIgnoreCase("HASH")) {
					// Seven headers, the range set without the key-values column, matching the
					// hash query.
					Object[] hashColNames = { //
							glossary.getString("DBA_CREATETABLEDIALOG_55"),//
							glossary.getString("DBA_CREATETABLEDIALOG_56"),//
							glossary.getString("DBA_CREATETABLEDIALOG_58"),//
							glossary.getString("DBA_CREATETABLEDIALOG_59"),//
							glossary.getString("DBA_CREATETABLEDIALOG_60"), //
							"FILL", "SPLIT" //
					};
					try {
						hashPartitionDataIndexModel = new HashPartitionDataIndexModel(
								indPartResult, hashColNames);
					} catch (Exception e) {
						UniverOptionPane.printDebugMessage(e);
					}

					globalPartitionIndexPanel = new GlobalPartitionIndexPanel(
							this, hashPartitionDataIndexModel, tableSpaceNames);
				}
			}

			// Servers below major version 57 read FILLCOEF and SPLITCOEF by schema, table and
			// index name; newer servers read 100 minus pctfree by OID, so split keeps its default
			// there.
			Vector fillSplitResult = new Vector();
			String sql = "";
			try {
				if (LoginConnection.getServerMajorVersion() < 57) {
					sql = new StringBuilder().append("SELECT ").append("FILLCOEF")
							.append(", ").append("SPLITCOEF").append(" FROM ")
							.append("INFO_SCHEM.V_SYS_indexes").append(" WHERE ")
							.append("SCHEMANAME").append(" = ").append("'")
							.append(UniverStringUtil.toQueryString(schemaName))
							.append("'").append(" AND ").append("TABLENAME")
							.append(" = ").append("'")
							.append(UniverStringUtil.toQueryString(tableName))
							.append("'").append(" AND ").append("INDEXNAME")
							.append(" = ").append("'")
							.append(UniverStringUtil.toQueryString(indexName))
							.append("'").append(";").toString();
					fillSplitResult = connection.executeQuery(sql);
				} else {
					sql = "select (100 - pctfree) from INFO_SCHEM.V_SEGMENT_INFO where relid = "
							+ indexOid;
					fillSplitResult = connection.executeQuery(sql);
				}
			} catch (Exception e) {
				UniverOptionPane.printDebugMessage(e);
			}

			// Column 0 is fill in both query forms; column 1 exists only in the older form, hence
			// the second version check.
			if (fillSplitResult.size() > 0) {
				Vector temVector = (Vector) fillSplitResult.get(0);
				fill = Integer.parseInt(temVector.get(0).toString());
				if (LoginConnection.getServerMajorVersion() < 57) {
					split = Integer.parseInt(temVector.get(1).toString());
				}
			}

			// Columns 0 to 2 are initial, next and max size; the remaining columns are fetched but
			// not read here.
			Vector segmentResult = new Vector();
			try {
				sql = "SELECT INITSIZE, \"NEXT\", "
						+ "\"MAXSIZE\", LOGGINGMODE, AVAILPAGES, SIZE "
						+ "FROM INFO_SCHEM.V_SEGMENT_INFO WHERE RELID = "
						+ indexOid;
				segmentResult = connection.executeQuery(sql);
			} catch (Exception e) {
				UniverOptionPane.printDebugMessage(e);
			}
			
			// Each size is divided by 1024 into KB, kept as KB below 1024, otherwise divided again
			// into MB, and into GB if still 1024 or more; for example 2097152 becomes 2048 KB,
			// then 2 MB, and integer division drops remainders, so 1536 KB shows as 1 MB.
			if (!tableSpaceName.equals("") && segmentResult.size() > 0) {
				Vector temVector = (Vector) segmentResult.get(0);
				long tem = Long.parseLong(temVector.get(0).toString()) / 1024L;
				if (tem < 1024) {
					init = new Long(tem).intValue();
					initUnit = "KB";
				} else {
					tem = tem / 1024L;
					if (tem < 1024) {
						init = new Long(tem).intValue();
						initUnit = "MB";
					} else {
						tem = tem / 1024L;
						init = new Long(tem).intValue();
						initUnit = "GB";
					}
				}

				// Same KB/MB/GB scaling for the NEXT column.
				tem = Long.parseLong(temVector.get(1).toString()) / 1024L;
				if (tem < 1024) {
					next = new Long(tem).intValue();
					nextUnit = "KB";
				} else {
					tem = tem / 1024L;
					if (tem < 1024) {
						next = new Long(tem).intValue();
						nextUnit = "MB";
					} else {
						tem = tem / 1024L;
						next = new Long(tem).intValue();
						nextUnit = "GB";
					}
				}

				// Same scaling for MAXSIZE; a stored 0 yields max 0, which the storage tab shows
				// as unlimited.
				tem = Long.parseLong(temVector.get(2).toString()) / 1024L;
				if (tem < 1024) {
					max = new Long(tem).intValue();
					maxUnit = "KB";
				} else {
					tem = tem / 1024L;
					if (tem < 1024) {
						max = new Long(tem).intValue();
						maxUnit = "MB";
					} else {
						tem = tem / 1024L;
						max = new Long(tem).intValue();
						maxUnit = "GB";
					}

				}
			}
		}
	}

	/**
	 * 
	 * <p>功能：获取相关信息</p> 
	 */
	private void loadInfoFromServer() {
		// Maps attribute number strings to column names, for example "3" to the third column's
		// name, so index keys can be resolved below.
		Hashtable table = new Hashtable();
		String sql = "";
		Vector result = new Vector();
		// All three lists are recreated on each call, so earlier contents are discarded.
		indexColumnNameList = new ArrayList();
		tableColumnNameList = new ArrayList();
		fulltextAttachColumnNameList = new ArrayList();
		// When horizontal partitioning is on and the table has partition key columns,
		// partitionTypeStr is rebuilt with the three partition labels before createInfoPanel uses
		// it.
		boolean isClusterMode = LoginConnection
				.getConfigInfoB("OPEN_HORIZONTAL_PARTITIONING");
		if (isClusterMode) {
			sql = "select a.object_type, a.column_name "
					+ "from  INFO_SCHEM.V_SYS_PART_KEY_COLUMNS a, INFO_SCHEM.v_sys_tables b "
					+ "where a.object_type = 'TABLE' "
					+ "and b.table_name=a.name "
					+ "and b.table_schem = '" + UniverStringUtil.toQueryString(schemaName) + "' "
					+ "and b.table_name='" + UniverStringUtil.toQueryString(tableName) + "'";
			try {
				Vector v = connection.executeQuery(sql);
				if (v.size() > 0) {
					partitionTypeStr = new String[] {// 分区类型
					glossary.getString("DBA_CREATETABLEDIALOG_129"),
							glossary.getString("DBA_CREATETABLEDIALOG_130"),
							glossary.getString("DBA_CREATETABLEDIALOG_131") };
				}
			} catch (SQLException e) {
				UniverOptionPane.printDebugMessage(e);
			}

		}

		// Create mode has no IndexData, so schema, table and OID come from the table node above
		// indexInfoNode.
		if (showType == 1) {
			schemaName = ((TableData) ((DefaultMutableTreeNode) indexInfoNode
					.getParent()).getUserObject()).getTableNS();
			tableName = ((TableData) ((DefaultMutableTreeNode) indexInfoNode
					.getParent()).getUserObject()).getTableName();
			tableOid = Long.toString(((TableData) ((DefaultMutableTreeNode) indexInfoNode
					.getParent()).getUserObject()).getTableOid());
		}

		// curTableSpaceName is used only to preselect the tablespace combo; failures are logged
		// and leave the fields unset.
		try {
			tableSpaceNames = connection.getTableSpaceNames();// 获取表空间名称
			curTableSpaceName = connection.getTableSpaceNamesByUser(curUserName);// 获取当前登录用户所在的表空间
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}

		try {
			// Reads live user columns only (ATTNUM above 0 and not dropped), in attribute order,
			// which sets the order of the checklist.
			String columnSQLString = new StringBuilder().append("SELECT ")
					.append("ATTNAME").append(", ").append("ATTNUM")
					.append(" FROM ").append("INFO_SCHEM.SYS_ATTRIBUTE")
					.append(" WHERE ").append("ATTRELID").append(" = ")
					.append(tableOid).append(" ").append(" AND ")
					.append("ATTISDROPPED").append(" = ").append("'false'")
					.append(" AND ").append("ATTNUM").append(" > ").append("0")
					.append(" ORDER BY ").append("ATTNUM").append(";")
					.toString();
			result = connection.executeQuery(columnSQLString);
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}

		// A failed query leaves result empty, which gives an empty checklist.
		for (int i = 0; i < result.size(); i++) {
			Vector data = (Vector) result.get(i);
			table.put(data.get(1).toString(), data.get(0).toString());// 放入table
			tableColumnNameList.add(data.get(0).toString());//添加表字段名称
		}

		// Edit mode only: turns the stored key description into column names for the checklist.
		if (showType == 2) {
			// The whole getIndColumns value is taken as the single fulltext column, without
			// tokenizing.
			if (indexData instanceof FullIndexData) {// 全文
				FullIndexData fullIndexData = (FullIndexData) indexData;
				indexColumnNameList.add(indexData.getIndColumns());
				Vector tempVector = fullIndexData.getAttachColVector();
				for (int i = 0; i < tempVector.size(); i++) {
					fulltextAttachColumnNameList.add(tempVector.get(i));
				}
			} else {
				
				// columnKeys is a space-separated list of attribute numbers, for example "2 5"
				// resolves to the names of attributes 2 and 5.
				StringTokenizer st = new StringTokenizer(columnKeys, " ");
				int count = 0;
				while (st.hasMoreTokens()) {
					String columnKey = st.nextToken();
					// A key of "0" is an expression; its text is fetched by the key's 1-based
					// position and added to both lists so it shows up checked in the checklist.
					if (columnKey.equals("0")) {
						String sqllll = "select sys_get_indexkey_def(" + indexOid
								+ "," + (count + 1) + ");";
						try {
							Vector column = connection.executeQuery(sqllll);
							Vector temp = (Vector) column.get(0);
							System.out.println(temp);
							indexColumnNameList.add(temp.get(0).toString());
							tableColumnNameList.add(temp.get(0).toString());
						} catch (Exception e) {
							UniverOptionPane.printDebugMessage(e);
						}
					} else if (null == (String) table.get(columnKey)) {
						indexColumnNameList.add(columnKey);
					} else {
						indexColumnNameList.add((String) table.get(columnKey));
					}
					// Counts every token, not only expressions, so count + 1 always equals the
					// key's position in the index.
					count++;
				}
			}
		}
	}

	/**
	 * 
	 * <p>功能：创建图形界面</p> 
	 */
	private void JbInit() {
		// Tab order: info first, storage when allowed, then the global partition tab in edit mode;
		// the partition listener reorders tabs later in create mode.
		tabbedPane = new JTabbedPane();
		tabbedPane.setFont(font);
		createInfoPanel();// 基本信息面板
		createStoragePanel();// 存储信息面板
		// Create mode builds default-row partition models here so the listener can show the global
		// tab at once.
		if (showType == 1) {//创建界面中GLOBAL分区面板
			createGlobalParttionPanel();
		}
		tabbedPane.addTab(
				glossary.getString("DBA_EDITINDEXPANEL_54"),
				iconRecord, infoPanel, glossary.getString("DBA_EDITINDEXPANEL_54"));

		// The storage tab appears when tableSpaceName is null (create mode and fulltext edits) or
		// non-empty (non-partitioned edits); partitioned edits set it to "" and get no storage
		// tab.
		if (tableSpaceName == null || !tableSpaceName.equals("")) {
			// setWithEditMode disables this again in edit mode, since it runs after JbInit.
			uniqueCheck.setEnabled(true);
			tabbedPane.addTab(
					glossary.getString("DBA_EDITINDEXPANEL_59"),
					iconRecord, storagePanel, glossary.getString("DBA_EDITINDEXPANEL_60"));
		}
		// globalPartitionIndexPanel was built in loadIndexData for this case.
		if (showType == 2 && indexPartType.equalsIgnoreCase("GLOBAL")) {//编辑界面中显示GLOABL分区信息。
			tabbedPane.addTab(
					glossary.getString("DBA_CREATETABLEDIALOG_130"),
					iconRecord, globalPartitionIndexPanel, glossary.getString("DBA_CREATETABLEDIALOG_130"));
		}
		this.add(tabbedPane, BorderLayout.CENTER);

		// Both buttons start disabled and are enabled by keyReleased or by the NEXTBOX, MAXBOX and
		// UNLIMIT actions.
		if (showType == 2 && !(indexData instanceof FullIndexData)) {//全文索引不显示编辑按钮
			JPanel buttonPanel = new JPanel();
			okButton = new JButton();
			nativeButton = new JButton();
			FlowLayout flowLayout = new FlowLayout();

			okButton.setText(glossary.getString("DBA_EDITINDEXPANEL_61"));
			// The same mnemonic is given to both buttons.
			okButton.setMnemonic('0');
			okButton.setPreferredSize(new Dimension(80, 22));
			okButton.setMinimumSize(new Dimension(80, 22));
			okButton.setMaximumSize(new Dimension(80, 22));
			nativeButton.setMaximumSize(new Dimension(80, 22));
			nativeButton.setMinimumSize(new Dimension(80, 22));
			nativeButton.setPreferredSize(new Dimension(80, 22));
			nativeButton.setMnemonic('0');
			nativeButton.setText(glossary.getString("DBA_EDITINDEXPANEL_62"));
			flowLayout.setAlignment(FlowLayout.RIGHT);
			flowLayout.setHgap(10);
			buttonPanel.setBorder(BorderFactory.createEtchedBorder());
			buttonPanel.setLayout(flowLayout);
			buttonPanel.add(okButton, null);
			buttonPanel.add(nativeButton, null);
			okButton.setFont(font);
			nativeButton.setFont(font);
			okButton.setActionCommand("APPLY");
			nativeButton.setActionCommand("NATIVE");
			okButton.addActionListener(this);
			nativeButton.addActionListener(this);
			okButton.setEnabled(false);
			nativeButton.setEnabled(false);
			this.add(buttonPanel, BorderLayout.SOUTH);
		}
	}

	/**
	 * 
	 * <p>功能：创建基本信息面板</p> 
	 */
	private void createInfoPanel() {
		// Only BTREE and BITMAP are offered; indexType from an existing index is preselected
		// below.
		indexTypes = new String[] {"BTREE", "BITMAP"};
		BorderLayout infoLayout = new BorderLayout();

		JPanel fieldsPanel = new JPanel();
		JLabel tablespaceLabel = new JLabel();
		GridBagLayout fieldsLayout = new GridBagLayout();
		tablespaceLabel.setFont(font);

		indexNameText = new JTextField();
		indexNameText.setFont(font);
		indexTypeText = new JComboBox(indexTypes);
		// Any type change re-enables the unique box and tablespace combo; if the non-partitioned
		// label is selected it re-adds the storage tab, and addTab on a component already present
		// moves that tab to the end instead of duplicating it.
		indexTypeText.addItemListener(new java.awt.event.ItemListener() {
			EditIndexPanel outer = EditIndexPanel.this;

			public void itemStateChanged(ItemEvent e) {
				outer.uniqueCheck.setEnabled(true);
				// storagePanel is still null when setSelectedItem fires this during
				// createInfoPanel, so then only the enabling runs.
				if (storagePanel != null) {
					String tableSpaceTemp = partitionType.getSelectedItem().toString();
					if (tableSpaceTemp
							.equals(glossary.getString("DBA_CREATETABLEDIALOG_129"))) {
						outer.tabbedPane.addTab(
								glossary.getString("DBA_EDITINDEXPANEL_59"),
								iconRecord, storagePanel, glossary.getString("DBA_EDITINDEXPANEL_60"));
					}
				}
				outer.tableSpaceBox.setEnabled(true);
			}
		});
		indexTypeText.setFont(font);
		partitionType = new JComboBox(partitionTypeStr);
		// Matches the exact strings "", "GLOBAL" and "LOCAL" (case-sensitive), and runs before the
		// listener below is attached, so no tabs change.
		if (indexPartType.equals("")) {
			partitionType.setSelectedItem(glossary.getString("DBA_CREATETABLEDIALOG_129"));
		} else if (indexPartType.equals("GLOBAL")) {
			partitionType.setSelectedItem(glossary.getString("DBA_CREATETABLEDIALOG_130"));
		} else if (indexPartType.equals("LOCAL")) {
			partitionType.setSelectedItem(glossary.getString("DBA_CREATETABLEDIALOG_131"));
		}
		// Non-partitioned shows the storage tab, global shows only the global tab, and local
		// removes all three; the global tab is removed before being re-added so it appears once,
		// at the end.
		partitionType.addItemListener(new java.awt.event.ItemListener() {
			EditIndexPanel outer = EditIndexPanel.this;

			public void itemStateChanged(ItemEvent e) {
				if (partitionType.getSelectedItem().equals(
						glossary.getString("DBA_CREATETABLEDIALOG_129"))) {
					outer.tabbedPane.remove(globalPartitionIndexPanel);
					outer.tabbedPane.addTab(
							glossary.getString("DBA_EDITINDEXPANEL_59"),
							iconRecord, storagePanel, glossary.getString("DBA_EDITINDEXPANEL_60"));
				} else if (partitionType.getSelectedItem().equals(
						glossary.getString("DBA_CREATETABLEDIALOG_130"))) {
					outer.tabbedPane.remove(globalPartitionIndexPanel);
					outer.tabbedPane.remove(storagePanel);
					outer.tabbedPane.addTab(
							glossary.getString("DBA_CREATETABLEDIALOG_130"),
							iconRecord, globalPartitionIndexPanel, glossary.getString("DBA_CREATETABLEDIALOG_130"));
				} else if (partitionType.getSelectedItem().equals(
						glossary.getString("DBA_CREATETABLEDIALOG_131"))) {
					outer.tabbedPane.remove(globalPartitionIndexPanel);
					outer.tabbedPane.remove(localPartitionIndexPanel);
					outer.tabbedPane.remove(storagePanel);
				}
			}
		});
		partitionType.setFont(font);

		// Partition layout of an existing index can't be changed from this panel.
		if (showType == 2) {
			partitionType.setEnabled(false);
		}

		JLabel jLabel1 = new JLabel();
		JLabel jLabel2 = new JLabel();
		JLabel jLabel3 = new JLabel();
		uniqueCheck = new JCheckBox();
		jLabel1.setFont(font);
		jLabel2.setFont(font);
		jLabel3.setFont(font);
		uniqueCheck.setFont(font);
		// Built from tableSpaceNames as loaded; in edit mode the choice is overridden with the
		// index's tablespace further down.
		tableSpaceBox = new JComboBox(tableSpaceNames);

		//确保在创建索引时，默认选择的是表空间是当前用户的表空间
		ArrayList selectItems = LoginConnection.from_StrAry_to_ArrayList(tableSpaceNames);
		// Preselects the user's tablespace when listed, else SYSTEM, else the combo keeps its
		// first item.
		if (selectItems.contains(curTableSpaceName)) {
			tableSpaceBox.setSelectedItem(curTableSpaceName);
		} else if (selectItems.contains("SYSTEM")) {
			tableSpaceBox.setSelectedItem("SYSTEM");
		}
		tableSpaceBox.setFont(font);

		columnList = new JList();
		columnList.setFont(font);

		JScrollPane columnPane = new JScrollPane();
		JPanel columnPanel = new JPanel();
		GridBagLayout columnLayout = new GridBagLayout();
		TitledBorder titledBorder2 = new TitledBorder("");
		titledBorder2.setTitleFont(font);

		infoPanel.setLayout(infoLayout);
		infoPanel.setBorder(BorderFactory.createEtchedBorder());
		titledBorder2.setTitle(glossary.getString("DBA_EDITINDEXPANEL_78"));
		fieldsPanel.setLayout(fieldsLayout);
		// The partition choice, not a tablespace, sits next to this label.
		tablespaceLabel.setText(glossary.getString("DBA_CREATETABLEDIALOG_128"));//分区
		jLabel1.setText(glossary.getString("DBA_EDITINDEXPANEL_79"));//表空间
		jLabel2.setText(glossary.getString("DBA_EDITINDEXPANEL_80"));
		jLabel3.setText(glossary.getString("DBA_EDITINDEXPANEL_81"));//索引类型
		uniqueCheck.setText(glossary.getString("DBA_EDITINDEXPANEL_82"));//唯一索引
		JPanel uniquePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		uniquePanel.add(uniqueCheck);
		columnPane.setBorder(titledBorder2);
		columnPanel.setLayout(columnLayout);
		fieldsPanel.setBorder(BorderFactory.createEtchedBorder());
		columnPanel.setBorder(BorderFactory.createEtchedBorder());
		fieldsPanel.add(jLabel2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,
						10, 0, 0), 0, 0));
		fieldsPanel.add(indexNameText, new GridBagConstraints(1, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 10), 0, 0));
		fieldsPanel.add(jLabel1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,
						10, 0, 0), 0, 0));
		fieldsPanel.add(tableSpaceBox, new GridBagConstraints(1, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 10), 0, 0));
		fieldsPanel.add(jLabel3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,
						10, 10, 0), 0, 0));
		fieldsPanel.add(indexTypeText, new GridBagConstraints(1, 2, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 10, 10), 0, 0));
		fieldsPanel.add(tablespaceLabel, new GridBagConstraints(0, 3, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 10, 10, 0), 0, 0));
		fieldsPanel.add(partitionType, new GridBagConstraints(1, 3, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 10, 10), 0, 0));
		fieldsPanel.add(uniquePanel, new GridBagConstraints(0, 4, 2, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 10, 10), 0, 0));
		infoPanel.add(columnPanel, BorderLayout.CENTER);
		// Opens the add-column dialog through the ADDCOL action command.
		addIndexColBtn = new JButton(new ImageIcon(ClassLoader
				.getSystemResource("images/Add16.png")));
		//添加按钮
		addIndexColBtn.setToolTipText(glossary
				.getString("DBA_EDITINDEXPANEL_96"));
		addIndexColBtn.setPreferredSize(new Dimension(22, 24));
		addIndexColBtn.setActionCommand("ADDCOL");
		addIndexColBtn.addActionListener(this);
		JPanel addBtnPanel = new JPanel();
		addBtnPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		addBtnPanel.add(addIndexColBtn);
		columnPanel.add(columnPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						10, 10, 10, 10), 0, 0));
		columnPanel.add(addBtnPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		columnPane.getViewport().add(columnList, null);
		infoPanel.add(fieldsPanel, BorderLayout.NORTH);

		// The upper-case document is set before setText, since replacing a document discards its
		// text; edit mode and case-sensitive systems keep names as typed.
		if(!systemInfo.isSensitive() && (showType==1)){//字母大写
			indexNameText.setDocument(new UpperCharDocument());
		}
		indexNameText.setText(indexName);
		if (showType == 2) {
			// For partitioned indexes tableSpaceName is "", which is selected as given.
			tableSpaceBox.setSelectedItem(tableSpaceName);
		}
		// May fire the type listener; see the note there about storagePanel still being null.
		indexTypeText.setSelectedItem(indexType);
		uniqueCheck.setSelected(isUnique);
		
		//将model加入到JList上
		model = new DefaultListModel();
		// isDefaultItem stays true while no table column matches an index column.
		boolean isDefaultItem = true;
		for (int i = 0; i < tableColumnNameList.size(); i++) {
			boolean isCheck = false;
			String columnName = tableColumnNameList.get(i).toString();
			// Each table column becomes a checklist row, checked when it is one of the index's
			// columns; the row index is its position in tableColumnNameList.
			if (indexColumnNameList.indexOf(columnName) != -1) {
				isCheck = true;
				isDefaultItem = false;
			}
			SelectColumnListData namelist = new SelectColumnListData(
					columnName, i, isCheck);
			model.addElement(namelist);
		}
		//索引列均不在表字段中时，将第一个索引列作为已选项加入
		if (tableColumnNameList != null && indexColumnNameList.size() > 0 && isDefaultItem) {
			SelectColumnListData namelist = new SelectColumnListData(
					indexColumnNameList.get(0).toString(),
					tableColumnNameList.size(), isDefaultItem);
			model.addElement(namelist);
		}
	
		columnList.setModel(model);
		// Single selection; checking is tracked in each SelectColumnListData, not in the selection
		// model.
		columnList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ColumnListCellRenderer renderer = new ColumnListCellRenderer();
		renderer.setFont(font);
		columnList.setCellRenderer(renderer);
		
		// Separate listener instances handle mouse and keyboard input on the list.
		columnList.addMouseListener(new SelectColumnCheckListener(columnList));
		columnList.addKeyListener(new SelectColumnCheckListener(columnList));
	}

	/**
	 * 
	 * <p>功能：存储空间面板</p> 
	 */
	private void createStoragePanel() {
		// Builds the storage tab: init and next rows, a max row with unlimited/limited radios,
		// fill, and split only on servers below major version 57.
		storagePanel = new JPanel();
		TitledBorder titledBorder1 = new TitledBorder(new EtchedBorder(),
				glossary.getString("DBA_EDITINDEXPANEL_83"));
		titledBorder1.setTitleFont(font);
		JLabel jLabel5 = new JLabel();
		JLabel jLabel7 = new JLabel();
		GridBagLayout gridBagLayout2 = new GridBagLayout();
		fillText = new JTextField(8);
		fillText.setFont(font);
		JPanel sizePanel = new JPanel();
		nextBox = new JComboBox(unitStrs);
		nextBox.setFont(font);
		JLabel fillLabel = new JLabel();
		nextText = new JTextField(8);
		nextText.setFont(font);
		initBox = new JComboBox(unitStrs);
		initBox.setFont(font);
		initText = new JTextField(8);
		initText.setFont(font);
		maxText = new JTextField(8);
		maxText.setFont(font);
		maxBox = new JComboBox(unitStrs);
		maxBox.setFont(font);
		unlimitSizeBtn = new JRadioButton();
		unlimitSizeBtn.setFont(font);
		splitText = new JTextField(8);
		splitText.setFont(font);
		JLabel maxLabel = new JLabel();
		maxLabel.setFont(font);
		limitSizeBtn = new JRadioButton();
		limitSizeBtn.setFont(font);
		JLabel nextLabel = new JLabel();
		nextLabel.setFont(font);
		JPanel emptyPanel = new JPanel();
		GridBagLayout panelLayout2 = new GridBagLayout();
		sizePanel.setBorder(titledBorder1);
		sizePanel.setLayout(gridBagLayout2);
		fillText.setMinimumSize(new Dimension(100, 22));
		fillText.setPreferredSize(new Dimension(6, 22));
		fillText.setText("");
		jLabel7.setText(glossary.getString("DBA_EDITINDEXPANEL_85"));
		jLabel5.setText(glossary.getString("DBA_EDITINDEXPANEL_86"));
		storagePanel.setLayout(panelLayout2);
		nextBox.setMaximumSize(new Dimension(50, 22));
		nextBox.setMinimumSize(new Dimension(50, 22));
		nextBox.setPreferredSize(new Dimension(50, 22));
		fillLabel.setText(glossary.getString("DBA_EDITINDEXPANEL_87"));
		nextText.setText("");
		nextText.setPreferredSize(new Dimension(6, 22));
		nextText.setMinimumSize(new Dimension(100, 22));
		initBox.setPreferredSize(new Dimension(50, 22));
		initBox.setMinimumSize(new Dimension(50, 22));
		initBox.setMaximumSize(new Dimension(50, 22));
		initText.setMinimumSize(new Dimension(100, 22));
		initText.setPreferredSize(new Dimension(6, 22));
		initText.setText("");
		maxText.setMinimumSize(new Dimension(100, 22));
		maxText.setPreferredSize(new Dimension(6, 22));
		maxText.setText("");
		maxBox.setMaximumSize(new Dimension(50, 22));
		maxBox.setMinimumSize(new Dimension(50, 22));
		maxBox.setPreferredSize(new Dimension(50, 22));
		unlimitSizeBtn.setText(glossary.getString("DBA_EDITINDEXPANEL_91"));
		splitText.setText("");
		splitText.setPreferredSize(new Dimension(6, 22));
		splitText.setMinimumSize(new Dimension(100, 22));
		maxLabel.setText(glossary.getString("DBA_EDITINDEXPANEL_93"));
		limitSizeBtn.setText(glossary.getString("DBA_EDITINDEXPANEL_94"));
		nextLabel.setText(glossary.getString("DBA_EDITINDEXPANEL_95"));
		storagePanel.setBorder(BorderFactory.createEtchedBorder());
		sizePanel.add(jLabel7, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(10, 10, 0, 0), 0, 0));
		sizePanel.add(initText, new GridBagConstraints(1, 0, 1, 1, 0.5, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 0), 0, 0));
		sizePanel.add(initBox, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,
						0, 0, 0), 0, 0));
		sizePanel.add(nextLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(10, 10, 0, 0), 0, 0));
		sizePanel.add(nextText, new GridBagConstraints(1, 1, 1, 1, 0.5, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 0), 0, 0));
		sizePanel.add(nextBox, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,
						0, 0, 0), 0, 0));
		sizePanel.add(maxLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(10, 10, 0, 0), 0, 0));
		sizePanel.add(unlimitSizeBtn, new GridBagConstraints(1, 2, 1, 1, 0.3,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 7), 0, 0));
		sizePanel.add(limitSizeBtn, new GridBagConstraints(2, 2, 1, 1, 0.3, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 0), 0, 0));
		sizePanel.add(maxText, new GridBagConstraints(3, 2, 1, 1, 0.3, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 0), 0, 0));
		sizePanel.add(maxBox, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,
						0, 0, 10), 0, 0));
		sizePanel.add(fillLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(10, 10, 0, 0), 0, 0));
		sizePanel.add(fillText, new GridBagConstraints(1, 4, 1, 1, 0.5, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 0), 0, 0));
		// Must match the version check in loadIndexData, since split is only read from the catalog
		// below 57.
		if (LoginConnection.getServerMajorVersion() < 57) {
			sizePanel.add(jLabel5, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
					GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(10, 10, 10, 0), 0, 0));
			sizePanel.add(splitText, new GridBagConstraints(1, 5, 1, 1, 0.5, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(10, 0, 10, 0), 0, 0));
		}

		// emptyPanel in row 1 takes the extra vertical space so the size form stays at the top.
		storagePanel.add(emptyPanel, new GridBagConstraints(0, 1, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		storagePanel.add(sizePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		
		// Documents are installed before setText so the loaded values go through them; the sizes
		// get DigitsDocument(4), fill 3 and split 2.
		initText.setDocument(new DigitsDocument(4));
		initText.setText(Integer.toString(init));
		initBox.setSelectedItem(initUnit);

		nextText.setDocument(new DigitsDocument(4));
		nextText.setText(Integer.toString(next));
		nextBox.setSelectedItem(nextUnit);

		// The radio state is derived from max: 0 selects unlimited and disables the max text and
		// unit box.
		unlimitSizeBtn.setSelected(max == 0);
		// Both radios send commands to actionPerformed, which keeps them mutually exclusive
		// without a ButtonGroup.
		unlimitSizeBtn.setActionCommand("UNLIMIT");
		unlimitSizeBtn.addActionListener(this);

		limitSizeBtn.setSelected(max != 0);
		limitSizeBtn.setActionCommand("LIMIT");
		limitSizeBtn.addActionListener(this);

		maxText.setDocument(new DigitsDocument(4));
		maxText.setText(Integer.toString(max));
		maxText.setEnabled(max != 0);
		maxBox.setSelectedItem(maxUnit);
		maxBox.setEnabled(max != 0);

		fillText.setDocument(new DigitsDocument(3));
		fillText.setText(Integer.toString(fill));

		splitText.setDocument(new DigitsDocument(2));
		splitText.setText(Integer.toString(split));
	}

	/**
	 * 
	 * <p>功能：创建分区面板信息。该信息不读取服务器，只是组件，信息默认。</p> 
	 */
	private void createGlobalParttionPanel() {
		// Eight headers for the global range model; column 2 uses the range key label, while the
		// list model further down uses a different key label.
		Object[] rangeColumnNames = { //
				glossary.getString("DBA_CREATETABLEDIALOG_55"),//
				glossary.getString("DBA_CREATETABLEDIALOG_56"),//
				glossary.getString("DBA_CREATETABLEDIALOG_61"),//
				glossary.getString("DBA_CREATETABLEDIALOG_58"),//
				glossary.getString("DBA_CREATETABLEDIALOG_59"),//
				glossary.getString("DBA_CREATETABLEDIALOG_60"), "FILL", "SPLIT" //
		};//

		// One editable default row: empty name, tablespace and key, sizes 64 and 64, empty max,
		// fill 70, split 50.
		Object[][] rangeData = new Object[1][8];
		rangeData[0][0] = "";
		rangeData[0][1] = "";
		rangeData[0][2] = "";
		rangeData[0][3] = 64;
		rangeData[0][4] = 64;
		rangeData[0][5] = "";
		rangeData[0][6] = 70;
		rangeData[0][7] = 50;

		try {
			rangePartitionDataIndexModel = new RangePartitionDataIndexModel(
					rangeData, rangeColumnNames);
		} catch (Exception e1) {
			UniverOptionPane.printDebugMessage(e1);
		}

		Object[] hashColumnNames = { //
				glossary.getString("DBA_CREATETABLEDIALOG_55"),//
				glossary.getString("DBA_CREATETABLEDIALOG_56"),//
				glossary.getString("DBA_CREATETABLEDIALOG_58"),//
				glossary.getString("DBA_CREATETABLEDIALOG_59"),//
				glossary.getString("DBA_CREATETABLEDIALOG_60"), "FILL", "SPLIT" //
		};//

		// Seven columns: the range row without the key column, so the sizes move to positions 2
		// and 3.
		Object[][] hashData = new Object[1][7];
		hashData[0][0] = "";
		hashData[0][1] = "";
		hashData[0][2] = 64;
		hashData[0][3] = 64;
		hashData[0][4] = "";
		hashData[0][5] = 70;
		hashData[0][6] = 50;

		try {
			hashPartitionDataIndexModel = new HashPartitionDataIndexModel(
					hashData, hashColumnNames);
		} catch (Exception e1) {
			UniverOptionPane.printDebugMessage(e1);
		}

		// Gets both range and hash models, unlike the edit-mode panel built with a single model.
		globalPartitionIndexPanel = new GlobalPartitionIndexPanel(this,
				rangePartitionDataIndexModel, hashPartitionDataIndexModel,
				tableSpaceNames);

		// Separate arrays and models are built for the local panel, so its rows are not shared
		// with the global panel.
		Object[] rangeColNames = { //
				glossary.getString("DBA_CREATETABLEDIALOG_55"),//
				glossary.getString("DBA_CREATETABLEDIALOG_56"),//
				glossary.getString("DBA_CREATETABLEDIALOG_61"),//
				glossary.getString("DBA_CREATETABLEDIALOG_58"),//
				glossary.getString("DBA_CREATETABLEDIALOG_59"),//
				glossary.getString("DBA_CREATETABLEDIALOG_60"), "FILL", "SPLIT" //
		};//
		Object[][] rangeRows = new Object[1][8];
		rangeRows[0][0] = "";
		rangeRows[0][1] = "";
		rangeRows[0][2] = "";
		rangeRows[0][3] = 64;
		rangeRows[0][4] = 64;
		rangeRows[0][5] = "";
		rangeRows[0][6] = 70;
		rangeRows[0][7] = 50;
		try {
			localRangePartitionDataIndexModel = new RangePartitionDataIndexModel(
					rangeRows, rangeColNames);
		} catch (Exception e1) {
			UniverOptionPane.printDebugMessage(e1);
		}

		Object[] listColNames = { //
				glossary.getString("DBA_CREATETABLEDIALOG_55"),//
				glossary.getString("DBA_CREATETABLEDIALOG_56"),//
				glossary.getString("DBA_CREATETABLEDIALOG_62"),//
				glossary.getString("DBA_CREATETABLEDIALOG_58"),//
				glossary.getString("DBA_CREATETABLEDIALOG_59"),//
				glossary.getString("DBA_CREATETABLEDIALOG_60"), "FILL", "SPLIT" //
		};//
		// Same default values as the range row, under the list headers.
		Object[][] listRows = new Object[1][8];
		listRows[0][0] = "";
		listRows[0][1] = "";
		listRows[0][2] = "";
		listRows[0][3] = 64;
		listRows[0][4] = 64;
		listRows[0][5] = "";
		listRows[0][6] = 70;
		listRows[0][7] = 50;
		try {
			localListPartitionDataIndexModel = new ListPartitionDataIndexModel(
					listRows, listColNames);
		} catch (Exception e1) {
			UniverOptionPane.printDebugMessage(e1);
		}

		Object[] hashColNames = { //
				glossary.getString("DBA_CREATETABLEDIALOG_55"),//
				glossary.getString("DBA_CREATETABLEDIALOG_56"),//
				glossary.getString("DBA_CREATETABLEDIALOG_58"),//
				glossary.getString("DBA_CREATETABLEDIALOG_59"),//
				glossary.getString("DBA_CREATETABLEDIALOG_60"), "FILL", "SPLIT" //
		};//
		Object[][] hashRows = new Object[1][7];
		hashRows[0][0] = "";
		hashRows[0][1] = "";
		hashRows[0][2] = 64;
		hashRows[0][3] = 64;
		hashRows[0][4] = "";
		hashRows[0][5] = 70;
		hashRows[0][6] = 50;
		try {
			localHashPartitionDataIndexModel = new HashPartitionDataIndexModel(
					hashRows, hashColNames);
		} catch (Exception e1) {
			UniverOptionPane.printDebugMessage(e1);
		}

		// Receives the range, list and hash local models together with the tablespace names.
		localPartitionIndexPanel = new LocalPartitionIndexPanel(this,
				localRangePartitionDataIndexModel,
				localListPartitionDataIndexModel,
				localHashPartitionDataIndexModel, tableSpaceNames);
	}

	/**
	 * 
	 * <p>功能：编辑模式下，将表空间、字段等信息设置为不可修改</p> 
	 */
	private void setWithEditMode() {
		// After this, only next size, max size and their units stay editable; it relies on the
		// widgets JbInit made.
		indexNameText.setEnabled(false);
		tableSpaceBox.setEnabled(false);
		indexTypeText.setEnabled(false);
		uniqueCheck.setEnabled(false);
		columnList.setEnabled(false);
		initText.setEnabled(false);
		initBox.setEnabled(false);
		fillText.setEnabled(false);
		splitText.setEnabled(false);
		// Key and unit-box listeners are attached only in edit mode, so only edits there enable
		// Apply and Revert.
		nextText.addKeyListener(this);
		maxText.addKeyListener(this);
		nextBox.setActionCommand("NEXTBOX");
		nextBox.addActionListener(this);
		maxBox.setActionCommand("MAXBOX");
		maxBox.addActionListener(this);
	}

	/**
	 * 
	 * <p>功能：ActionEvent</p> 
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		// Non-global indexes get an ALTER INDEX; global ones go through a rebuild script.
		if (e.getActionCommand().equals("APPLY")) {
			String alterSQL = "";
			if (!indexPartType.equals("GLOBAL")) {
				// Builds clauses from the fields; the unit suffix is the first letter of the unit,
				// so 8 and "MB" gives " NEXT 8M", and empty or zero fields add nothing.
				if (!nextText.getText().equals("")
						&& Integer.parseInt(nextText.getText()) != 0) {
					alterSQL = alterSQL + " NEXT " + nextText.getText()
							+ nextBox.getSelectedItem().toString().substring(0, 1);
				}

				// Limited with a nonzero value gives for example " MAXSIZE 100M"; unlimited emits
				// " MAXSIZE UNLIMITED" only if the stored max was limited (above 0).
				if (limitSizeBtn.isSelected()) {
					if (!maxText.getText().equals("")
							&& Integer.parseInt(maxText.getText()) != 0) {
						alterSQL = alterSQL + " MAXSIZE " + maxText.getText()
								+ maxBox.getSelectedItem().toString()
										.substring(0, 1);
					}
				} else if (unlimitSizeBtn.isSelected()) {
					if (max > 0) {
						alterSQL = alterSQL + " MAXSIZE UNLIMITED";
					}
				}

				// Nothing to change: the fields are put back to the stored values and no statement
				// is sent.
				if (alterSQL.equals("")) {
					initToNative();
				} else {
					// For example, with next 8 MB and unlimited chosen over a limited index: ALTER
					// INDEX ns.name NEXT 8M MAXSIZE UNLIMITED, with both names passed through
					// toDBString.
					String sql = "ALTER INDEX "
							+ UniverStringUtil.toDBString(indexNS) + "."
							+ UniverStringUtil.toDBString(indexName)
							+ alterSQL;
					try {
						connection.executeUpdate(sql);
					} catch (Exception exce) {
						DBAMainFrame.showErrorDialog(exce);
						UniverOptionPane.printDebugMessage(exce);
					}
					// Runs even after a failure, rereading the segment so the fields show what the
					// server actually holds.
					afterApply();
				}
			} else {
				// Runs only when the range model reports an edit; getEditSQLClause returns a DROP
				// plus CREATE script sent in one executeUpdate.
				if (rangePartitionDataIndexModel != null && rangePartitionDataIndexModel.isEdited) {
					String sql = getEditSQLClause();
					if (sql.equals("")) {
						initToNative();
					} else {
						try {
							connection.executeUpdate(sql);
						} catch (Exception exce) {
							DBAMainFrame.showErrorDialog(exce);
							UniverOptionPane.printDebugMessage(exce);
						}
						afterApply();
						
						// 刷新索引所在的父节点
						DefaultMutableTreeNode indexTblNode = (DefaultMutableTreeNode)indexDataNode.getParent();
						if(indexTblNode!=null)
							DBAFrameUtil.refreshNode(indexTblNode);
					}
				}
			}
			// afterApply's setSelectedItem calls fire the unit boxes' actions, which enable both
			// buttons, so disabling has to come last.
			okButton.setEnabled(false);
			nativeButton.setEnabled(false);
		} else if (e.getActionCommand().equals("NATIVE")) {
			// Restores the stored values; as with APPLY, the unit box actions fired here re-enable
			// the buttons, so they are disabled only at the end.
			nextText.setText(Integer.toString(next));
			nextBox.setSelectedItem(nextUnit);

			maxText.setText(Integer.toString(max));
			maxBox.setSelectedItem(maxUnit);

			unlimitSizeBtn.setSelected(max == 0);
			limitSizeBtn.setSelected(max != 0);

			maxBox.setEnabled(max != 0);
			maxText.setEnabled(max != 0);

			okButton.setEnabled(false);
			nativeButton.setEnabled(false);
		} else if (e.getActionCommand().equals("LIMIT")) {
			// Clicking LIMIT when it is already on deselects it and leaves neither radio on, so it
			// is turned back on; clicking it while unlimited is on clears unlimited and enables
			// the max inputs.
			if (limitSizeBtn.isSelected() == false
					&& unlimitSizeBtn.isSelected() == false) {
				limitSizeBtn.setSelected(true);
			} else if (limitSizeBtn.isSelected()
					&& unlimitSizeBtn.isSelected()) {
				unlimitSizeBtn.setSelected(false);
				maxText.setEnabled(true);
				maxBox.setEnabled(true);
			}
		} else if (e.getActionCommand().equals("UNLIMIT")) {
			// Same toggling for UNLIMIT; switching to unlimited also enables Apply and Revert,
			// while switching to limited waits for a typed value or unit change.
			if (unlimitSizeBtn.isSelected() == false
					&& limitSizeBtn.isSelected() == false) {
				unlimitSizeBtn.setSelected(true);
			} else if (unlimitSizeBtn.isSelected()
					&& limitSizeBtn.isSelected()) {
				limitSizeBtn.setSelected(false);
				maxText.setEnabled(false);
				maxBox.setEnabled(false);
				okButton.setEnabled(true);
				nativeButton.setEnabled(true);
			}
		} else if (e.getActionCommand().equals("NEXTBOX")) {
			// Any unit choice, even an unchanged one, enables Apply and Revert.
			okButton.setEnabled(true);
			nativeButton.setEnabled(true);
		} else if (e.getActionCommand().equals("MAXBOX")) {
			okButton.setEnabled(true);
			nativeButton.setEnabled(true);
		}else if (e.getActionCommand().equals("ADDCOL")) {
			//添加字段
			new AddFuncIndexDialog(dialog,connection).setLocationRelativeTo(dialog);
		}
	}

	/**
	 * 
	 * <p>功能：KeyEvent</p> 
	 * @param e KeyEvent
	 */
	public void keyTyped(KeyEvent e) {

	}

	/**
	 * 
	 * <p>功能：KeyEvent</p> 
	 * @param e KeyEvent
	 */
	public void keyPressed(KeyEvent e) {

	}

	/**
	 * 
	 * <p>功能：KeyEvent</p> 
	 * @param e KeyEvent
	 */
	public void keyReleased(KeyEvent e) {
		// Enables the buttons when a field is cleared or differs from the stored value, for
		// example next 4 changed to 8; typing back to 4 does not disable them again, and the empty
		// check keeps parseInt from seeing "".
		if (e.getSource() == nextText) {
			if (nextText.getText().equals("")
					|| Integer.parseInt(nextText.getText()) != next) {
				okButton.setEnabled(true);
				nativeButton.setEnabled(true);
			}
		} else if (e.getSource() == maxText) {
			if (maxText.getText().equals("")
					|| Integer.parseInt(maxText.getText()) != max) {
				okButton.setEnabled(true);
				nativeButton.setEnabled(true);
			}
		}
	}

	/**
	 * 
	 * <p>功能：将输入数据置为最初状态</p> 
	 */
	private void initToNative() {
		// Puts next, max and the radio state back to the stored values; used when Apply found
		// nothing to change.
		nextText.setText(Integer.toString(next));

		unlimitSizeBtn.setSelected(max == 0);
		limitSizeBtn.setSelected(max != 0);

		maxText.setText(Integer.toString(max));
		maxText.setEnabled(max != 0);
		maxBox.setSelectedItem(maxUnit);
		maxBox.setEnabled(max != 0);
	}

	/**
	 * 
	 * <p>功能：更新输入面板信息</p> 
	 */
	private void afterApply() {
		// Reloads NEXT and MAXSIZE after an apply and scales them to KB, MB or GB like
		// loadIndexData, so NATIVE and later comparisons use the server's values.
		Vector segmentResult = new Vector();
		String sql = "";
		try {
			sql = "SELECT \"NEXT\", \"MAXSIZE\", "
					+ "LOGGINGMODE FROM INFO_SCHEM.V_SEGMENT_INFO WHERE RELID = "
					+ indexOid;
			segmentResult = connection.executeQuery(sql);
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}
		if (segmentResult.size() > 0) {
			Vector temVector = (Vector) segmentResult.get(0);
			// Example: 8388608 becomes 8192 KB, which is not below 1024, so it becomes 8 MB.
			long tem = Long.parseLong(temVector.get(0).toString()) / 1024l;
			if (tem < 1024) {
				next = new Long(tem).intValue();
				nextUnit = "KB";
			} else {
				tem = tem / 1024l;
				if (tem < 1024) {
					next = new Long(tem).intValue();
					nextUnit = "MB";
				} else {
					tem = tem / 1024l;
					next = new Long(tem).intValue();
					nextUnit = "GB";
				}
			}
			nextText.setText(Integer.toString(next));
			nextBox.setSelectedItem(nextUnit);

			tem = Long.parseLong(temVector.get(1).toString()) / 1024l;
			if (tem < 1024) {
				max = new Long(tem).intValue();
				maxUnit = "KB";
			} else {
				tem = tem / 1024l;
				if (tem < 1024) {
					max = new Long(tem).intValue();
					maxUnit = "MB";
				} else {
					tem = tem / 1024l;
					max = new Long(tem).intValue();
					maxUnit = "GB";
				}

			}
			maxText.setText(Integer.toString(max));
			maxBox.setSelectedItem(maxUnit);
		}
		// Runs even when no row came back, deriving the radio state from the previous max.
		unlimitSizeBtn.setSelected(max == 0);
		limitSizeBtn.setSelected(max != 0);
		maxBox.setEnabled(max != 0);
		maxText.setEnabled(max != 0);
	}

	/**
	 * 
	 * <p>功能：检查输入数据，当索引名、索引字段不存在时，给出提示</p> 
	 */
	public boolean checkValue() {
		    // A fresh JDialog is used as the owner of the error box.
		    if(indexNameText.getText().trim().equals("")){
		    	JDialog dialog = new JDialog();
		    	new ErrorDialog(dialog,glossary.getString("DBA_EDITINDEXPANEL_131"),//请输入索引名称
						glossary.getString("ERROR"), 0).showDialog();
		    	indexNameText.requestFocus();
		    	return false;
		    }
		    
		
		    // Rebuilds indexColumnNameList from the checked rows in list order, for example rows A
		    // (checked), B, C (checked) give [A, C]; getSQLClause reads this list.
		    indexColumnNameList = new ArrayList();
		    for (int i = 0; i < model.getSize(); i++) {
			      SelectColumnListData data = (SelectColumnListData) model.get(i);
			      if (data.isSelected()) {
			    	  indexColumnNameList.add(data.getColumnName());
			      }
			    }
		    
		    // Unless the selected type is FULLTEXT, at least one column must be checked.
		    if(!indexTypeText.getSelectedItem().equals("FULLTEXT")){
		    	if(indexColumnNameList.size() == 0){
		    		JDialog dialog = new JDialog();
			    	new ErrorDialog(dialog,glossary.getString("DBA_EDITINDEXPANEL_134"),//请选择字段信息
							glossary.getString("ERROR"), 0).showDialog();
			    	columnList.requestFocus();
		    		return false;
		    	}
		    }
		
		return true;
	}

	/**
	 * 
	 * <p>功能：返回索引名称</p> 
	 * @return 索引名称
	 */
	public String getIndexName() {
		// Returns the text as typed, without trimming, although checkValue trims when testing for
		// empty.
		return indexNameText.getText();
	}

	/**
	 * 
	 * <p>功能：获取创建索引的SQL语句</p> 
	 * @return 创建索引的SQL语句
	 */
	public String getSQLClause() {
		// Non-fulltext example with names shown before toDBString: CREATE UNIQUE INDEX idx ON s.t
		// USING BTREE(a, b) TABLESPACE ts INIT 2M NEXT 4M MAXSIZE UNLIMITED FILL 70 SPLIT 50,
		// followed by any partition clause.
		String sql = "";
		String storage = "";
		if (!indexTypeText.getSelectedItem().equals("FULLTEXT")) {
			storage = storage
					+ " TABLESPACE "
					+ UniverStringUtil.toDBString(tableSpaceBox
							.getSelectedItem().toString());
			if (!initText.getText().equals("")
					&& Integer.parseInt(initText.getText()) != 0) {
				storage = storage + " INIT " + initText.getText()
						+ initBox.getSelectedItem().toString().substring(0, 1);
			}
			if (!nextText.getText().equals("")
					&& Integer.parseInt(nextText.getText()) != 0) {
				storage = storage + " NEXT " + nextText.getText()
						+ nextBox.getSelectedItem().toString().substring(0, 1);
			}
			// Unlimited wins over any max value; limited with an empty or zero value emits no
			// MAXSIZE.
			if (unlimitSizeBtn.isSelected()) {
				storage = storage + " MAXSIZE UNLIMITED";
			} else if (!maxText.getText().equals("")
					&& Integer.parseInt(maxText.getText()) != 0) {
				storage = storage + " MAXSIZE " + maxText.getText()
						+ maxBox.getSelectedItem().toString().substring(0, 1);
			}

			if (!fillText.getText().equals("")) {
				storage = storage + " FILL " + fillText.getText();
			}

			if (!splitText.getText().equals("")) {
				storage = storage + " SPLIT " + splitText.getText();
			}

			// Entries containing "(" are treated as expressions and inserted raw; plain names go
			// through toDBString, and the trailing ", " is cut afterwards.
			String column = "";
			for (int i = 0; i < indexColumnNameList.size(); i++) {
				if (!indexColumnNameList.get(i).toString().contains("(")) {
					column = column
							+ UniverStringUtil.toDBString(indexColumnNameList.get(i).toString())
							+ ", ";
				} else {
					column = column + indexColumnNameList.get(i).toString() + ", ";
				}

			}
			if(!column.equals("")) {
				column = column.substring(0, column.length() - 2);
			}
			sql = "CREATE " + (uniqueCheck.isSelected() ? "UNIQUE " : "")
					+ "INDEX "
					+ UniverStringUtil.toDBString(indexNameText.getText())
					+ " ON " + UniverStringUtil.toDBString(schemaName)
					+ "." + UniverStringUtil.toDBString(tableName) + " USING "
					+ indexTypeText.getSelectedItem() + "(" + column
					+ ")" + storage;
		} else { // FULLTEXT
			// Fulltext uses only the first entry of indexColumnNameList as the indexed column,
			// then optional MULTICOLUMN extras, the analyzer, and explicit ON or OFF for stopwords
			// and sync update.
			sql = "CREATE FULLTEXT INDEX " + UniverStringUtil.toDBString(indexNameText.getText())
					+ " ON " + UniverStringUtil.toDBString(schemaName) + "."
					+ UniverStringUtil.toDBString(tableName) + "(";

			sql = sql + UniverStringUtil.toDBString(indexColumnNameList.get(0).toString()) + ") ";

			if (fulltextAttachColumnNameList.size() != 0) {
				String sqlTemp = "";
				for (int i = 0; i < fulltextAttachColumnNameList.size(); i++) {
					sqlTemp = sqlTemp
							+ UniverStringUtil.toDBString(fulltextAttachColumnNameList.get(i).toString()) + ", ";
				}
				if(!sqlTemp.equals("")){
					sqlTemp = sqlTemp.substring(0, sqlTemp.length() - 2);
					sql = sql + " MULTICOLUMN " + sqlTemp + " ";
				}
			}
			sql = sql + " ANALYZER " + analyzerName + " ";
			if (useStopwords) {
				sql = sql + " USE STOPWORDS ON ";
			} else {
				sql = sql + " USE STOPWORDS OFF ";
			}

			if (syncUpdate) {
				sql = sql + " SYNC UPDATE ON ";
			} else {
				sql = sql + " SYNC UPDATE OFF ";
			}
		}
		// Non-partitioned adds nothing, global appends the global panel's clause, and local
		// appends only the keyword LOCAL.
		if (partitionType.getSelectedItem().equals(
				glossary.getString("DBA_CREATETABLEDIALOG_129"))) {
			// 不分区时不追加子句
		} else if (partitionType.getSelectedItem().equals(
				glossary.getString("DBA_CREATETABLEDIALOG_130"))) {
			sql = sql + globalPartitionIndexPanel.getSqlClause();
		} else if (partitionType.getSelectedItem().equals(
				glossary.getString("DBA_CREATETABLEDIALOG_131"))) {
			sql = sql + " LOCAL";
		}
		return sql;
	}

	/**
	 * 
	 * <p>功能：获取编辑索引的SQL语句。目前只适用于全局分区</p> 
	 * @return 编辑索引的SQL语句，非全局分区时为空串
	 */
	public String getEditSQLClause() {
		// Returns "" unless the index is GLOBAL; otherwise "DROP INDEX schema.name;\n" followed by
		// a CREATE statement built like getSQLClause, ending with the global panel's edit clause.
		String sql = "";
		// The DROP uses the table's schema and the name in the text field, which is disabled in
		// edit mode and so still holds the loaded name.
		String tem = "DROP INDEX " + UniverStringUtil.toDBString(schemaName) + "."
				+ UniverStringUtil.toDBString(indexNameText.getText()) + ";\n";
		if (indexPartType.equals("GLOBAL")) {
			String tem1 = "";
			if (!indexTypeText.getSelectedItem().equals("FULLTEXT")) {
				String storage = "";
				storage = storage
						+ " TABLESPACE "
						+ UniverStringUtil.toDBString(tableSpaceBox.getSelectedItem().toString());
				if (!initText.getText().equals("")
						&& Integer.parseInt(initText.getText()) != 0) {
					storage = storage + " INIT " + initText.getText()
							+ initBox.getSelectedItem().toString().substring(0, 1);
				}
				if (!nextText.getText().equals("")
						&& Integer.parseInt(nextText.getText()) != 0) {
					storage = storage + " NEXT " + nextText.getText()
							+ nextBox.getSelectedItem().toString().substring(0, 1);
				}
				if (unlimitSizeBtn.isSelected()) {
					storage = storage + " MAXSIZE UNLIMITED";
				} else if (!maxText.getText().equals("")
						&& Integer.parseInt(maxText.getText()) != 0) {
					storage = storage + " MAXSIZE " + maxText.getText()
							+ maxBox.getSelectedItem().toString().substring(0, 1);
				}
				
				if (!fillText.getText().equals("")) {
					storage = storage + " FILL " + fillText.getText();
				}
				
				if (!splitText.getText().equals("")) {
					storage = storage + " SPLIT " + splitText.getText();
				}
				// Same column rule as getSQLClause: expressions containing "(" are kept raw and
				// the last ", " is removed.
				String column = "";
				for (int i = 0; i < indexColumnNameList.size(); i++) {
					if (!indexColumnNameList.get(i).toString().contains("(")) {
						column = column
								+ UniverStringUtil.toDBString(indexColumnNameList.get(i)
										.toString()) + ", ";
					} else {
						column = column + indexColumnNameList.get(i).toString()
								+ ", ";
					}
				}
				if (!column.equals("")) {
					column = column.substring(0, column.length() - 2);
				}
				tem1 = "CREATE " + (uniqueCheck.isSelected() ? "UNIQUE " : "")
						+ "INDEX "
						+ UniverStringUtil.toDBString(indexNameText.getText())
						+ " ON " + UniverStringUtil.toDBString(schemaName)
						+ "." + UniverStringUtil.toDBString(tableName)
						+ " USING " + indexTypeText.getSelectedItem() + "("
						+ column + ")" + storage;
			} else { // FULLTEXT
				tem1 = "CREATE FULLTEXT INDEX " + UniverStringUtil.toDBString(indexNameText.getText())
						+ " ON " + UniverStringUtil.toDBString(schemaName) + "."
						+ UniverStringUtil.toDBString(tableName) + "(";

				tem1 = tem1 + UniverStringUtil.toDBString(indexColumnNameList.get(0).toString()) + ") ";

				if (fulltextAttachColumnNameList.size() != 0) {
					String sqlTemp = "";
					for (int i = 0; i < fulltextAttachColumnNameList.size(); i++) {
						sqlTemp = sqlTemp
								+ UniverStringUtil.toDBString(fulltextAttachColumnNameList.get(i)
										.toString()) + ", ";
					}
					if (!sqlTemp.equals("")) {
						sqlTemp = sqlTemp.substring(0, sqlTemp.length() - 2);
						tem1 = tem1 + " MULTICOLUMN " + sqlTemp + " ";
					}
				}
				tem1 = tem1 + " ANALYZER " + analyzerName + " ";
				if (useStopwords) {
					tem1 = tem1 + " USE STOPWORDS ON ";
				} else {
					tem1 = tem1 + " USE STOPWORDS OFF ";
				}

				if (syncUpdate) {
					tem1 = tem1 + " SYNC UPDATE ON ";
				} else {
					tem1 = tem1 + " SYNC UPDATE OFF ";
				}

			}
			// The edited partition definitions come from the global panel, so the rebuilt index
			// gets the new partition layout.
			tem1 = tem1 + globalPartitionIndexPanel.getEditSqlClause();
			sql = tem + tem1;
		}
		return sql;
	}

	/**
	 * 
	 * <p>功能：获取标签面板</p> 
	 * @return 标签面板
	 */
	public JTabbedPane getTabbedPane() {
		return tabbedPane;
	}
	
	/**
	 * 
	 * <p>功能：获取信息面板</p> 
	 * @return 信息面板
	 */
	public JPanel getInfoPanel() {
		return infoPanel;
	}
	
	/**
	 * 
	 * <p>功能：获取列表信息</p> 
	 * @return 列表信息
	 */
	public JList getColumnList() {
		return columnList;
	}
	
	/**
	 * 
	 * <p>功能：获取表模型</p> 
	 * @return 表模型
	 */
	public DefaultListModel getModel() {
		// The checklist model whose SelectColumnListData rows checkValue reads.
		return model;
	}
	
	/**
	 * 
	 * <p>功能：获取表字段名称列表</p> 
	 * @return 表字段名称列表
	 */
	public ArrayList getTableColumnNameList() {
		// In edit mode this also holds any expression keys appended by loadInfoFromServer.
		return tableColumnNameList;
	}
	
	/**
	 * 
	 * <p>功能：获取分区类型</p> 
	 * @param typeSymbol 分区类型代码
	 * @return 分区类型
	 */
	private String getPartitionType(String typeSymbol){
		// Maps catalog codes "1" to RANGE, "2" to LIST, "3" to HASH and "4" to INTERVAL; null,
		// blank or any other code gives "", which no branch in loadIndexData handles, so no
		// partition model is built.
		if(typeSymbol==null||"".equals(typeSymbol.trim()))
			return "";
		if(typeSymbol.equals("1"))
			return "RANGE";
		else if(typeSymbol.equals("2"))
			return "LIST";
	 	else if(typeSymbol.equals("3"))
			return "HASH";
     	else if(typeSymbol.equals("4"))
			return "INTERVAL";
		return "";
	}
}
