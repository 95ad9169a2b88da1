/*
 * Builds the Swing panel used both to create a full-text index on one table and to show an
 * existing one read-only. The create constructor takes the table from the parent of an index-info
 * tree node. The edit constructor reads a FullIndexData from its tree node and then disables the
 * controls. Both paths query the attribute catalog for the table's columns and then build two
 * tabs: a general tab with name fields and a checkable column list, and a properties tab handled
 * by FulltextIndexPropertiesPanel. Callers should run checkValue before getSQLClause, because
 * checkValue rebuilds the chosen column and re-reads the settings the SQL is built from.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.asyncupdate.ConfigDialog;
import com.fenvevo.dba.asyncupdate.OemApplication;
import com.fenvevo.dba.data.FullIndexData;
import com.fenvevo.dba.data.IndexData;
import com.fenvevo.dba.data.SchemaData;
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.UpperCharDocument;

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
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Serves as the action listener for its own column-configuration button; the key-listener methods
 * have empty bodies.
 */
public class EditFullIndexPanel extends JPanel implements ActionListener,
		KeyListener {
	/** 单例模式获取系统信息 */
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();

	/** 常用术语的表格 */
	private static UniverLanguage glossary = systemInfo.getUL();
	private Font font = systemInfo.getFont();
	private static Color color = systemInfo.getColor();

	private ImageIcon iconRecord = new ImageIcon(ClassLoader
			.getSystemResource("images/viewdata.png"));

	private DBAConnection connection;

	private JTabbedPane tabbedPane;
	private JPanel storagePanel;
	private JPanel infoPanel = new JPanel();
	private FulltextIndexPropertiesPanel fullindexPanel;
	private GlobalPartitionFullIndexPanel globalPartitionIndexPanel;
	private LocalPartitionFullIndexPanel localPartitionIndexPanel;

	private DefaultMutableTreeNode indexInfoNode;
	private DefaultMutableTreeNode indexDataNode;

	private Object ppObject;
	private String[] partitionTypeStr = { glossary
			.getString("DBA_CREATETABLEDIALOG_129"),
			glossary.getString("DBA_CREATETABLEDIALOG_130") };

	/**
	 * These defaults reach the properties panel in create mode; in edit mode loadIndexData
	 * overwrites them before JbInit reads them.
	 */
	private String indexName = "";
	private String indexNS = "";
	private String indexOid = "";
	private String indexType = "FULLTEXT";
	private String columnKeys = "";
	private String tableSpaceName = "";
	private String tableName = "";
	private String schemaName = "";
	private String tableOid = "";
	private String analyzerName = "BasicAnalyzer";
	private boolean useStopwords = true;
	private boolean syncUpdate = false;
	private boolean asyncUpdate = false;

	private JTextField indexNameText;
	private JTextField schemaText;
	private JTextField tableText;
	private JComboBox partitionType;
	private JList columnList;
	private DefaultListModel model;
	/**
	 * Holds the index column names: in edit mode one entry with the stored column string, and
	 * after checkValue the names of the checked rows.
	 */
	ArrayList indexColumnNameList;
	private ArrayList tableColumnNameList;
	private ArrayList fulltextAttachColumnNameList;
	/** IndexData类的变量 */
	IndexData indexData = null;
	JButton okButton = null;
	JButton nativeButton = null;

	private JButton addIndexColBtn;

	/** 创建全文索引窗口 */
	private CreateFullIndexDialog dialog;

	/** 显示面板类型值 1 创建 2 编辑 */
	int showType = -1;

	/**
	 * 创建索引面板
	 * 
	 * @param dialog
	 * @param indexInfoNode
	 * @param connection
	 */
	public EditFullIndexPanel(CreateFullIndexDialog dialog,
			DefaultMutableTreeNode indexInfoNode, DBAConnection connection) {
		this.setLayout(new BorderLayout());
		this.connection = connection;
		this.dialog = dialog;
		this.indexInfoNode = indexInfoNode;
		// showType must be set before loadInfoFromServer, which branches on it, and that load must
		// run before JbInit, whose list model and properties panel use the column lists it fills.
		this.showType = 1;
		loadInfoFromServer();
		JbInit();
		addIndexColBtn.setEnabled(true);

	}

	/**
	 * 编辑索引面板
	 * 
	 * @param connection
	 * @param indexDataNode
	 */
	public EditFullIndexPanel(DBAConnection connection,
			DefaultMutableTreeNode indexDataNode) {
		this.setLayout(new BorderLayout());
		this.connection = connection;
		this.indexDataNode = indexDataNode;
		// loadIndexData runs first because it sets tableOid for the catalog query and indexData
		// for the attach-column copy. setWithEditMode runs last because it disables controls that
		// JbInit creates. The dialog field stays null on this path.
		this.showType = 2;
		loadIndexData();
		loadInfoFromServer();
		JbInit();
		setWithEditMode();
		addIndexColBtn.setEnabled(false);
	}

	/**
	 * Expects the tree shape index node, then index-info node, then a table or schema node. The
	 * first cast throws ClassCastException if the node does not hold a FullIndexData.
	 */
	private void loadIndexData() {
		indexData = (FullIndexData) indexDataNode.getUserObject();
		columnKeys = indexData.getIndColumns();
		tableOid = indexData.getTableOID();
		indexName = indexData.getIndName();
		indexNS = indexData.getIndNS();
		indexType = indexData.getIndAm();
		indexInfoNode = (DefaultMutableTreeNode) indexDataNode.getParent();
		Object obj = ((DefaultMutableTreeNode) indexInfoNode.getParent())
				.getUserObject();
		// Under a table node both names come from the table. Under a schema node the table name
		// comes from the index's relation name. Under any other node both stay empty.
		if (obj instanceof TableData) {
			TableData tableData = (TableData) obj;
			tableName = tableData.getTableName();
			schemaName = tableData.getTableNS();
		} else if (obj instanceof SchemaData) {
			SchemaData schemaData = (SchemaData) obj;
			tableName = indexData.getIndRelName();
			schemaName = schemaData.getSchemaName();
		}

		// 全文索引属性赋值
		FullIndexData fullIndexData = (FullIndexData) indexData;
		indexOid = Long.toString(indexData.getIndOid());
		useStopwords = fullIndexData.isUseStopwords();
		syncUpdate = fullIndexData.isSyncUpdate();
		asyncUpdate = fullIndexData.isAsyncUpdate();
		analyzerName = fullIndexData.getAnalyzerName();
	}

	/**
	 * Always resets the three column lists, so any earlier contents are discarded.
	 */
	private void loadInfoFromServer() {
		String sql = "";
		Hashtable ht = new Hashtable();
		Vector dataVector = new Vector();
		indexColumnNameList = new ArrayList();
		tableColumnNameList = new ArrayList<>();
		fulltextAttachColumnNameList = new ArrayList();
		// Create mode requires the parent of indexInfoNode to hold a TableData; any other object
		// makes these casts throw.
		if (showType == 1) {
			schemaName = ((TableData) ((DefaultMutableTreeNode) indexInfoNode
					.getParent()).getUserObject()).getTableNS();
			tableName = ((TableData) ((DefaultMutableTreeNode) indexInfoNode
					.getParent()).getUserObject()).getTableName();
			tableOid = Long.toString(((TableData) ((DefaultMutableTreeNode) indexInfoNode
					.getParent()).getUserObject()).getTableOid());
		}
		try {
			// Asks for name and attribute number of the table's columns that are not dropped and
			// have a positive number. Ordering by number keeps the list in the table's column
			// order.
			sql = "SELECT ATTNAME, ATTNUM FROM INFO_SCHEM.SYS_ATTRIBUTE WHERE ATTRELID = "
					+ tableOid + "  AND "
					+ "ATTISDROPPED" + " = 'false' AND "
					+ "ATTNUM" + " > 0 ORDER BY " + "ATTNUM" + ";";
			dataVector = connection.executeQuery(sql);
		} catch (Exception ex) {

			UniverOptionPane.printDebugMessage(ex);
		}

		for (int i = 0; i < dataVector.size(); i++) {
			Vector tableVector = (Vector) dataVector.get(i);
			ht.put(tableVector.get(1).toString(), tableVector.get(0).toString());
			// Position 0 of each row is the column name, matching the SELECT order.
			tableColumnNameList.add(tableVector.get(0).toString());
		}

		if (showType == 2) {

			// The stored column string is added whole. createInfoPanel checks a row only when its
			// name equals an entry exactly.
			indexColumnNameList.add(indexData.getIndColumns());

			Vector vector = ((FullIndexData) indexData).getAttachColVector();

			for (int i = 0; i < vector.size(); i++) {
				fulltextAttachColumnNameList.add(vector.get(i));
			}
		}

	}

	/**
	 * The general tab is added first, so it is the one shown when the pane opens.
	 */
	private void JbInit() {
		tabbedPane = new JTabbedPane();
		tabbedPane.setFont(font);
		// Receives the table's column names, the current attach columns and the analyzer,
		// stopword, sync and async values gathered so far.
		fullindexPanel = new FulltextIndexPropertiesPanel(dialog,
				tableColumnNameList, fulltextAttachColumnNameList, analyzerName,
				useStopwords, syncUpdate, asyncUpdate, showType);
		createInfoPanel();
		tabbedPane.addTab(glossary.getString("DBA_EDITINDEXPANEL_54"),
				iconRecord, infoPanel,
				glossary.getString("DBA_EDITINDEXPANEL_54"));
		tabbedPane.addTab(glossary.getString("DBA_EDITINDEXPANEL_57"),
				iconRecord, fullindexPanel,
				glossary.getString("DBA_EDITINDEXPANEL_57"));

		this.add(tabbedPane, BorderLayout.CENTER);

	}

	private void createInfoPanel() {
		BorderLayout layoutManager = new BorderLayout();
		JPanel northPanel = new JPanel();
		GridBagLayout northManager = new GridBagLayout();
		indexNameText = new JTextField();
		indexNameText.setFont(font);
		tableText = new JTextField(tableName);
		tableText.setEditable(false);
		// Schema and table come from the tree and are never edited here, in either mode.
		tableText.setEnabled(false);
		tableText.setFont(font);
		schemaText = new JTextField(schemaName);
		schemaText.setEditable(false);
		schemaText.setEnabled(false);
		schemaText.setFont(font);

		JLabel indexNameLabel = new JLabel();
		indexNameLabel.setFont(font);
		JLabel schemaNameLabel = new JLabel();
		schemaNameLabel.setFont(font);
		JLabel tabelNameLabel = new JLabel();
		tabelNameLabel.setFont(font);

		columnList = new JList();
		columnList.setFont(font);
		JScrollPane scrollPane = new JScrollPane();
		JPanel selectPanel = new JPanel();
		GridBagLayout pSelectLayout = new GridBagLayout();
		TitledBorder columnBorder = new TitledBorder("");
		columnBorder.setTitleFont(font);

		infoPanel.setLayout(layoutManager);
		infoPanel.setBorder(BorderFactory.createEtchedBorder());
		columnBorder.setTitle(glossary.getString("DBA_EDITINDEXPANEL_78"));

		northPanel.setLayout(northManager);
		indexNameLabel.setText(glossary.getString("DBA_EDITINDEXPANEL_80"));
		schemaNameLabel.setText(glossary.getString("DBA_EDITFULLINDEXPANEL_811"));
		tabelNameLabel.setText(glossary.getString("DBA_EDITFULLINDEXPANEL_81"));

		JPanel jp = new JPanel(new FlowLayout(FlowLayout.LEFT));
		scrollPane.setBorder(columnBorder);
		selectPanel.setLayout(pSelectLayout);
		northPanel.setBorder(BorderFactory.createEtchedBorder());
		selectPanel.setBorder(BorderFactory.createEtchedBorder());
		/*-----------------------北部面板----------------------------*/
		northPanel.add(indexNameLabel, new GridBagConstraints(0, 0, 1, 1, 0,
				0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 10, 0, 0), 0, 0));

		northPanel.add(indexNameText, new GridBagConstraints(1, 0, 1, 1, 1.0,
				0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 10), 0, 0));
		northPanel.add(schemaNameLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,
						10, 10, 0), 0, 0));
		northPanel.add(schemaText, new GridBagConstraints(1, 1, 1, 1, 1.0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 10, 10), 0, 0));

		northPanel.add(tabelNameLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,
						10, 10, 0), 0, 0));
		northPanel.add(tableText, new GridBagConstraints(1, 2, 1, 1, 1.0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 10, 10), 0, 0));

		// An empty left-aligned row spanning both grid columns, padding the bottom of the name
		// block.
		northPanel.add(jp, new GridBagConstraints(0, 3, 2, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						10, 10, 10), 0, 0));
		/*--------------------------------中部列选择面板，带有配置按钮-----------------------*/

		infoPanel.add(selectPanel, BorderLayout.CENTER);

		// Its CONFIG command is handled in actionPerformed. The constructors enable it for create
		// and disable it for edit.
		addIndexColBtn = new JButton(new ImageIcon(ClassLoader
				.getSystemResource("images/Add16.png")));
		addIndexColBtn.setToolTipText(UniverLanguage
				.getString("ui.ConfigDialog.title"));
		addIndexColBtn.setPreferredSize(new Dimension(22, 24));
		addIndexColBtn.setActionCommand("CONFIG");
		addIndexColBtn.addActionListener(this);

		JPanel selectPanel2 = new JPanel();
		selectPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

		selectPanel2.add(addIndexColBtn);

		selectPanel.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(10, 10, 10, 10), 0, 0));
		selectPanel.add(selectPanel2, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 0), 0, 0));
		scrollPane.getViewport().add(columnList, null);
		infoPanel.add(northPanel, BorderLayout.NORTH);

		// Installs the uppercasing document only when creating and the system is not
		// case-sensitive. It is set before setText so any initial text passes through it; an
		// edited index keeps its stored spelling.
		if (!systemInfo.isSensitive() && showType == 1) {
			indexNameText.setDocument(new UpperCharDocument());
		}

		indexNameText.setText(indexName);

		schemaText.setText(schemaName);

		tableText.setText(tableName);

		model = new DefaultListModel();
		// Each table column becomes one row holding its name, its position and a checked flag. For
		// example, with columns id, title, body and the stored string title, row 1 starts checked.
		for (int i = 0; i < tableColumnNameList.size(); i++) {
			boolean selected = false;
			String columnName = tableColumnNameList.get(i).toString();
			if (indexColumnNameList.indexOf(columnName) != -1)
				selected = true;
			SelectColumnListData listData = new SelectColumnListData(columnName,
					i, selected);
			model.addElement(listData);
		}
		columnList.setModel(model);
		// Single selection only moves the highlight; SelectColumnCheckListener toggles the checked
		// flag from both mouse and keyboard input.
		columnList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ColumnListCellRenderer renderer = new ColumnListCellRenderer();
		renderer.setFont(font);
		columnList.setCellRenderer(renderer);
		columnList.addMouseListener(new SelectColumnCheckListener(columnList));
		columnList.addKeyListener(new SelectColumnCheckListener(columnList));
	}

	/**
	 * 编辑模式下将界面控件设为不可用
	 * 
	 */

	private void setWithEditMode() {
		indexNameText.setEnabled(false);
		schemaText.setEnabled(false);
		tableText.setEnabled(false);
		columnList.setEnabled(false);
		// Disables the properties tab's controls through that panel's own method.
		fullindexPanel.setEnable(false);
	}

	/**
	 * 检查界面上 索引名称 索引列选择 还有全文索引属性的填写
	 * 
	 * @return
	 */
	public boolean checkValue() {
		// Checks run in order: a blank or whitespace-only name, then the count of checked columns,
		// then the analyzer. The first failure returns false, and only the first two show a
		// dialog.
		if (indexNameText.getText().trim().equals("")) {
			JDialog jdialog = new JDialog();
			new ErrorDialog(jdialog,
					glossary.getString("DBA_EDITINDEXPANEL_131"),
					glossary.getString("ERROR"), 0)
					.showDialog();
			indexNameText.requestFocus();
			return false;
		}
		// Rebuilt from the model's checked flags so getSQLClause sees the user's current choice
		// instead of what was loaded.
		indexColumnNameList = new ArrayList();

		for (int i = 0; i < model.getSize(); i++) {
			SelectColumnListData lData = (SelectColumnListData) model.get(i);
			if (lData.isSelected()) {
				indexColumnNameList.add(lData.getColumnName());
			}
		}

		if (indexColumnNameList.size() == 0) {
			JDialog jdialog = new JDialog();
			new ErrorDialog(jdialog,
					glossary.getString("DBA_EDITINDEXPANEL_134"),
					glossary.getString("ERROR"), 0)
					.showDialog();
			columnList.requestFocus();
			return false;

		} else if (indexColumnNameList.size() != 1) {
			JDialog jdialog = new JDialog();
			new ErrorDialog(jdialog,
					glossary.getString("DBA_EDITINDEXPANEL_138"),
					glossary.getString("ERROR"), 0)
					.showDialog();
			columnList.requestFocus();
			return false;
		}

		fulltextAttachColumnNameList = fullindexPanel.getAttachColList();
		analyzerName = fullindexPanel.getAnalyzerName();
		// A null or empty analyzer name returns false without showing any message.
		if (analyzerName == null || analyzerName.length() == 0) {
			return false;
		}

		useStopwords = fullindexPanel.isUseStopwordsCheck();

		syncUpdate = fullindexPanel.isSyncUpdate();

		return true;

	}

	/**
	 * 返回索引的名称
	 * 
	 * @return
	 */
	public String getIndexName() {

		return indexNameText.getText();
	}

	/**
	 * 产生创建索引的sql
	 * 
	 * @return
	 */
	public String getSQLClause() {
		// Assumes checkValue returned true. For example, index idx on s.t column c, attach columns
		// a and b, analyzer BasicAnalyzer, stopwords on and sync off give: CREATE FULLTEXT INDEX
		// idx ON s.t(c)  MULTICOLUMN a, b  ANALYZER BasicAnalyzer  USE STOPWORDS ON  SYNC UPDATE
		// OFF. Each identifier passes through toDBString first.
		String querySql = "";
		String tempSql = "CREATE FULLTEXT INDEX "
				+ UniverStringUtil.toDBString(indexNameText.getText()) + " ON "
				+ UniverStringUtil.toDBString(schemaName) + "."
				+ UniverStringUtil.toDBString(tableName) + "(";
		// Only the first entry is used; checkValue has already ensured there is exactly one.
		tempSql = tempSql
				+ UniverStringUtil.toDBString(indexColumnNameList.get(0).toString())
				+ ") ";
		if (fulltextAttachColumnNameList.size() != 0) {
			String attach = "";
			for (int i = 0; i < fulltextAttachColumnNameList.size(); i++)
				attach += UniverStringUtil.toDBString(fulltextAttachColumnNameList.get(
						i).toString())
						+ ", ";
			if (!attach.equals("")) {
				// Cuts the trailing comma and space left by the loop; with one attach column a the
				// text is just a.
				attach = attach.substring(0, attach.length() - 2);

				tempSql += " MULTICOLUMN " + attach + " ";

			}
		}

		// The analyzer name is appended as it was read from the properties panel, without
		// toDBString.
		tempSql += " ANALYZER " + analyzerName + " ";

		if (useStopwords) {
			tempSql += " USE STOPWORDS ON ";
		} else {
			tempSql += " USE STOPWORDS OFF ";
		}

		if (syncUpdate) {
			tempSql += " SYNC UPDATE ON ";
		} else {
			tempSql += " SYNC UPDATE OFF ";
		}

		querySql = tempSql;
		return querySql;

	}

	/**
	 * 获取主面板
	 * 
	 * @return
	 */
	public JTabbedPane getTabbedPane() {
		return tabbedPane;
	}

	/**
	 * 获取信息面板
	 * 
	 * @return
	 */
	public JPanel getInfoPanel() {
		return infoPanel;
	}

	/**
	 * 获取列清单列表
	 * 
	 * @return
	 */
	public JList getColumnList() {
		return columnList;
	}

	/**
	 * 获取模型
	 * 
	 * @return
	 */
	public DefaultListModel getModel() {
		return model;
	}

	/**
	 * Returns the live list loaded from the catalog, not a copy.
	 */
	public ArrayList getTableColumnNameList() {
		return tableColumnNameList;
	}

	public void actionPerformed(ActionEvent event) {
		// Opens the configuration dialog owned by the application main frame and passes the create
		// dialog to it.
		if (event.getActionCommand().endsWith("CONFIG")) {

			DBAMainFrame dbaMainFrame = OemApplication
					.getApplication().getMainFrame();
			new ConfigDialog(dbaMainFrame, dialog);
		}

	}

	/**
	 * Key events are not acted on; the listener interface is met with empty methods.
	 */
	public void keyPressed(KeyEvent event) {

	}

	public void keyReleased(KeyEvent event) {

	}

	public void keyTyped(KeyEvent event) {

	}

}
