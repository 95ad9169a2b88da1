/*
 * Shows a Swing form that creates a database synonym or edits an existing one, running SQL through
 * the given DBAConnection. The first constructor opens in create mode inside a dialog, and the
 * second opens in edit mode, prefilled from a four-element vector. Both constructors resolve the
 * synonym tree node and its schema, load the schema list, build the UI and then list the tables of
 * that schema. Changing the schema or type reruns the object query, and OK or Apply sends a CREATE
 * OR REPLACE SYNONYM statement. Create mode then refreshes the tree and the list panel, while edit
 * mode stores a new SynonymData on the node.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.SynonymData;
import com.fenvevo.dba.data.SynonymInfo;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.DBAGlobal;
import com.fenvevo.dba.util.UpperCharDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

public class SynonymInfoPanel extends JPanel implements ActionListener{

	private static final long serialVersionUID = 2513304540325041542L;
	private JTextField nameTxt;
	/**
	 * Backs the schema combo box model, so fetchSchemaName must fill it before initUI builds that
	 * box.
	 */
	private Vector schemas = new Vector();
	/**
	 * This is only the first, empty model of objectBox, because fetchObject installs a new model
	 * on every call.
	 */
	private Vector objects = new Vector();
	
	private DBAConnection conn;
	private DefaultMutableTreeNode node;
	// 架构名称
	private String schemaName;
	private JButton okBut;
	private JButton cancelBut;
	private JButton applyBut;
	private JButton restoreBut;
	private JComboBox schemaBox ;
	private JComboBox typeBox;
	private JComboBox objectBox;
	private JTextArea sqltxt;
	/**
	 * True for the dialog constructor and false for the edit constructor; it decides which buttons
	 * appear and what happens after a successful apply.
	 */
	private boolean isCreate = true;
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	// 获取系统字体
	private Font font = systemInfo.getFont();
	// 获取系统颜色
	private Color color = systemInfo.getColor();
	private DBAMainFrame frame;
	private JDialog dialog;
	// 同义词信息所在的TreeNode
	private DefaultMutableTreeNode synInfoNode;
	// 修改同义词时，需要传递的参数
	private Vector synInfoV;
	public SynonymInfoPanel(JFrame frame, DBAConnection conn, DefaultMutableTreeNode node, JDialog dialog){
		// The cast means the passed frame must be a DBAMainFrame, or construction fails with a
		// ClassCastException.
		this.frame = (DBAMainFrame)frame;
		this.conn = conn;
		this.node = node;
		this.dialog = dialog;
		// getSynInfoNode reads the node field rather than its argument, so node must be assigned
		// before this call.
		synInfoNode = getSynInfoNode(node);
		schemaName = ((SynonymInfo)synInfoNode.getUserObject()).getSchema();
		fetchSchemaName();
		initUI();
	}
	/**
	 * Opens in edit mode with no dialog, so the dialog-dispose steps in actionPerformed are
	 * skipped for this form.
	 */
	public SynonymInfoPanel(JFrame frame, DBAConnection conn, DefaultMutableTreeNode node,Vector synInfoV){
		this.frame = (DBAMainFrame)frame;
		this.conn = conn;
		this.node = node;
		this.synInfoV = synInfoV;
		isCreate = false;
		synInfoNode = getSynInfoNode(node);
		schemaName = ((SynonymInfo)synInfoNode.getUserObject()).getSchema();
		fetchSchemaName();
		initUI();
		// Runs after initUI because it fills controls that initUI creates.
		editPanel();
	}
	private void initUI(){
		// 最外层Borderlaout
		setLayout(new BorderLayout(0, 0));
		// 用JTableBattedPane Panel包住
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		add(tabbedPane, BorderLayout.CENTER);
		JPanel tabPanel = new JPanel();
		// 添加创建同义词tab
		tabbedPane.addTab(UniverLanguage.getString("DBA_CREATEPACKAGEDIALOG_19"), null, tabPanel, null);
		// 设置tabPanel为BorderLayout布局
		tabPanel.setLayout(new BorderLayout(0, 0));
		// 顶部Panel（用来放同义词名称）
		JPanel topPanel = new JPanel();
		// 放到panel的合适位置
		tabPanel.add(topPanel, BorderLayout.NORTH);
		GridBagLayout gbl_basePanel = new GridBagLayout();
		gbl_basePanel.columnWidths = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0,0,0,0,0,0,0,0};
		gbl_basePanel.rowHeights = new int[]{0, 0};
		// The only weight of 1.0 sits on column 4, where the name field starts, so extra width
		// goes to the text field.
		gbl_basePanel.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0,0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_basePanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		topPanel.setLayout(gbl_basePanel);
		// 同义词名称Label
		JLabel nameLabel = new JLabel(UniverLanguage.getString("DBA_SYNNAME"));
		nameLabel.setFont(font);
		GridBagConstraints constraints_2 = new GridBagConstraints();
		constraints_2.gridwidth = 4;
		constraints_2.insets = new Insets(0, 0, 0, 5);
		constraints_2.gridx = 0;
		constraints_2.gridy = 0;
		topPanel.add(nameLabel, constraints_2);
		// 同义词名称文本框
		nameTxt = new JTextField();
		nameTxt.setDocument(new UpperCharDocument());
		nameTxt.setFont(font);
		GridBagConstraints constraints_3 = new GridBagConstraints();
		constraints_3.gridwidth = 11;
		constraints_3.insets = new Insets(0, 0, 0, 5);
		constraints_3.fill = GridBagConstraints.HORIZONTAL;
		constraints_3.gridx = 4;
		constraints_3.gridy = 0;
		topPanel.add(nameTxt, constraints_3);
		nameTxt.setColumns(10);
		// 包含下拉菜单的panel
		JPanel formPanel = new JPanel();
		formPanel.setFont(font);
		formPanel.setBorder(new TitledBorder(null, UniverLanguage.getString("DBA_SYNTITELPANEL"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// 放在最外层Panel的CENTER
		tabPanel.add(formPanel, BorderLayout.CENTER);
		GridBagLayout gbl_formPanel = new GridBagLayout();
		gbl_formPanel.columnWidths = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		gbl_formPanel.rowHeights = new int[]{0, 0, 0, 0};
		// Column 1 holds the three combo boxes, so its weight of 1.0 lets them stretch while the
		// labels keep their size.
		gbl_formPanel.columnWeights = new double[]{0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_formPanel.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		formPanel.setLayout(gbl_formPanel);
		// 架构Label
		JLabel schemaLabel = new JLabel(UniverLanguage.getString("DBA_SYNRESCHEMA"));
		schemaLabel.setFont(font);
		GridBagConstraints constraints_6 = new GridBagConstraints();
		constraints_6.anchor = GridBagConstraints.WEST;
		constraints_6.insets = new Insets(0, 0, 5, 5);
		constraints_6.gridx = 0;
		constraints_6.gridy = 0;
		formPanel.add(schemaLabel, constraints_6);
		// 架构名称列表
		schemaBox = new JComboBox();
		schemaBox.setFont(font);
		schemaBox.setModel(new DefaultComboBoxModel(schemas));
		// The selection is set before the listener is attached, so no object query runs here while
		// typeBox does not yet exist.
		schemaBox.setSelectedItem(schemaName);
		schemaBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// Both the schema and the type listeners rerun the same query, using whatever
					// is currently selected in the other box.
					fetchObject((String) typeBox.getSelectedItem(), (String) schemaBox.getSelectedItem());
				}
			}
		});
		GridBagConstraints constraints_7 = new GridBagConstraints();
		constraints_7.gridwidth = 11;
		constraints_7.insets = new Insets(0, 0, 5, 5);
		constraints_7.fill = GridBagConstraints.HORIZONTAL;
		constraints_7.gridx = 1;
		constraints_7.gridy = 0;
		formPanel.add(schemaBox, constraints_7);
		
		JLabel typeLabel = new JLabel(UniverLanguage.getString("DBA_SYNRETYPE"));
		typeLabel.setFont(font);
		GridBagConstraints constraints_8 = new GridBagConstraints();
		constraints_8.anchor = GridBagConstraints.WEST;
		constraints_8.insets = new Insets(0, 0, 5, 5);
		constraints_8.gridx = 0;
		constraints_8.gridy = 1;
		formPanel.add(typeLabel, constraints_8);

		typeBox = new JComboBox();
		typeBox.setFont(font);
		typeBox.setModel(new DefaultComboBoxModel(DBAGlobal.SYN_TYPE));
		typeBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					fetchObject((String) typeBox.getSelectedItem(), (String) schemaBox.getSelectedItem());
				}
			}
		});
		GridBagConstraints constraints_9 = new GridBagConstraints();
		constraints_9.gridwidth = 11;
		constraints_9.insets = new Insets(0, 0, 5, 5);
		constraints_9.fill = GridBagConstraints.HORIZONTAL;
		constraints_9.gridx = 1;
		constraints_9.gridy = 1;
		formPanel.add(typeBox, constraints_9);

		JLabel objectLabel = new JLabel(UniverLanguage.getString("DBA_SYNRENAME"));
		objectLabel.setFont(font);
		GridBagConstraints constraints_10 = new GridBagConstraints();
		constraints_10.anchor = GridBagConstraints.WEST;
		constraints_10.insets = new Insets(0, 0, 0, 5);
		constraints_10.gridx = 0;
		constraints_10.gridy = 2;
		formPanel.add(objectLabel, constraints_10);

		objectBox = new JComboBox();
		objectBox.setFont(font);
		objectBox.setModel(new DefaultComboBoxModel(objects));
		
		GridBagConstraints constraints_11 = new GridBagConstraints();
		constraints_11.gridwidth = 11;
		constraints_11.insets = new Insets(0, 0, 0, 5);
		constraints_11.fill = GridBagConstraints.HORIZONTAL;
		constraints_11.gridx = 1;
		constraints_11.gridy = 2;
		formPanel.add(objectBox, constraints_11);
		
		// 底层Pane放按钮
		JPanel buttonPanel = new JPanel();
		((FlowLayout)buttonPanel.getLayout()).setAlignment(FlowLayout.RIGHT);
		tabPanel.add(buttonPanel, BorderLayout.SOUTH);
		// 创建按钮
		okBut = new JButton(UniverLanguage.getString("DBA_SYNOK"));
		okBut.addActionListener(this);
		cancelBut = new JButton(UniverLanguage.getString("DBA_SYNCANCEL"));
		cancelBut.addActionListener(this);
		applyBut = new JButton(UniverLanguage.getString("DBA_EDITPACKAGEPANEL_3"));
		applyBut.addActionListener(this);
		restoreBut = new JButton(UniverLanguage.getString("DBA_EDITPACKAGEPANEL_4"));
		restoreBut.addActionListener(this);
		
		okBut.setFont(font);
		cancelBut.setFont(font);
		applyBut.setFont(font);
		restoreBut.setFont(font);
		// 根据创建或者编辑放不同按钮到buttonPanel
		if(isCreate){
			buttonPanel.add(okBut);
			buttonPanel.add(cancelBut);
		}else{
			buttonPanel.add(applyBut);
			buttonPanel.add(restoreBut);
		}
		
		// Lists the tables of the node's schema at startup; this must come after the buttons are
		// built, because fetchObject enables Apply and Restore.
		fetchObject("TABLE",schemaName);
	}
	
	private void fetchSchemaName(){
		// Lists schemas whose owner matches a known user id, leaving out the three named system
		// schemas.
		String sql = "SELECT nspname FROM INFO_SCHEM.V_SYS_NAMESPACE, INFO_SCHEM.V_SYS_USER WHERE nspowner = usesysid and nspname not in('INFO_SCHEM', 'REPLICATION', 'DIRECTORIES')";
		Vector nameV = new Vector();
		try {
			nameV = conn.executeQuery(sql);
			if (!nameV.isEmpty()) {
				Vector name;
				// Each row is itself a Vector, and its first column is the schema name.
				for (Iterator i = nameV.iterator(); i.hasNext();) {
					name = (Vector) i.next();
					schemas.add((String)name.get(0));
				}
			}
		} catch (SQLException e) {
			schemas.clear();
			JOptionPane.showMessageDialog(frame, e.getMessage());
		}
	}
	
	/**
	 * Builds a name query for the given schema and object type, then replaces the object combo's
	 * model with the resulting names. For example, a schema O'HARA is sent as O''HARA inside the
	 * literal. A failed query shows the error and leaves the list empty.
	 */
	private void fetchObject(String type, String schema) {
		String sql = null;
		// 选择变化后，启用应用和恢复按钮
		restoreBut.setEnabled(true);
		applyBut.setEnabled(true);
		// 转义单引号，防止SQL注入
		if (schema != null) {
			schema = schema.replace("'", "''");
		}
		if (type.equals("TABLE")) {
			sql = "select TABLE_NAME from  INFO_SCHEM.V_SYS_TABLES where table_schem='" + schema
					+ "'and table_type='TABLE'order by TABLE_NAME";
		} else if (type.equals("VIEW")) {
			sql = "select TABLE_NAME from  INFO_SCHEM.V_SYS_TABLES where table_schem='" + schema
					+ "'and table_type='VIEW'order by TABLE_NAME";
		} else if (type.equals("SEQUENCE")) {
			sql = "select o.relname from INFO_SCHEM.V_SYS_NAMESPACE n, INFO_SCHEM.V_SYS_CLASS o where  o.relnamespace = n.oid and o.relkind ='S' and n.nspname = '"
					+ schema + "' order by o.relname";
		} else if (type.equals("PACKAGE")) {
			sql = "select o.relname from INFO_SCHEM.V_SYS_NAMESPACE n, INFO_SCHEM.V_SYS_CLASS o where  o.relnamespace = n.oid and o.relkind ='p' and n.nspname = '"
					+ schema + "' order by o.relname";
		} else if (type.equals("SYNONYM")) {
			sql = "select o.relname from INFO_SCHEM.V_SYS_NAMESPACE n, INFO_SCHEM.V_SYS_CLASS o where  o.relnamespace = n.oid and o.relkind ='y' and n.nspname = '"
					+ schema + "' order by o.relname";
		} else if (type.equals("MATERIALIZED VIEW")) {
			sql = "select o.relname from INFO_SCHEM.V_SYS_NAMESPACE n, INFO_SCHEM.V_SYS_CLASS o where  o.relnamespace = n.oid and o.relkind ='m' and n.nspname = '"
					+ schema + "' order by o.relname";
		}
		Vector nameV = new Vector();
		Vector objectName = new Vector();
		try {
			nameV = conn.executeQuery(sql);
			if (!nameV.isEmpty()) {
				Vector name;
				for (Iterator i = nameV.iterator(); i.hasNext();) {
					name = (Vector) i.next();
					objectName.add((String)name.get(0));
				}
			}
		} catch (SQLException e) {
			objectName.clear();
			JOptionPane.showMessageDialog(frame, e.getMessage());
		}
		// Clears the old model before swapping in a new one, so a stale object list never stays
		// visible.
		objectBox.removeAllItems();
		objectBox.setModel(new DefaultComboBoxModel(objectName));
		objectBox.repaint();
		objectBox.updateUI();
	}
	
	/**
	 * Returns the node whose user object is a SynonymInfo. For a SynonymData node this is the
	 * parent, and for any other user object it is null.
	 */
	private DefaultMutableTreeNode getSynInfoNode(DefaultMutableTreeNode node){
		DefaultMutableTreeNode node1 = null;
		Object userObject = this.node.getUserObject();
		if(userObject instanceof SynonymInfo){
			node1 = this.node;
		}else if(userObject instanceof SynonymData){
			node1 = (DefaultMutableTreeNode)this.node.getParent();
		}
		return node1;
	}
	
	/**
	 * Loads the four saved values into the controls. Setting the schema and type fires the
	 * listeners, which reload and enable the buttons, so the object list is then forced to the
	 * single saved object and both buttons are disabled last.
	 */
	private void editPanel(){
		nameTxt.setText((String)synInfoV.get(2));
		// The synonym name cannot be changed when editing, because the statement replaces the
		// synonym under that name.
		nameTxt.setEnabled(false);
		schemaBox.setSelectedItem((String)synInfoV.get(0));
		typeBox.setSelectedItem((String)synInfoV.get(3));
		objectBox.setModel(new DefaultComboBoxModel(new Object[]{synInfoV.get(1)}));
		applyBut.setEnabled(false);
		restoreBut.setEnabled(false);
	}
	
	
	/**
	 * One handler serves all four buttons, and every branch reads the current form values first.
	 */
	public void actionPerformed(ActionEvent e) {
		String name = nameTxt.getText();
		String overschema = (String) schemaBox.getSelectedItem();
		String overObject = (String) objectBox.getSelectedItem();
		String type = (String)typeBox.getSelectedItem();
		if (e.getSource() == okBut || e.getSource() == applyBut) {
			// An empty name, or an object list with nothing selected, stops the action before any
			// SQL runs.
			if (name == null || "".equals(name) || overObject == null || "".equals(overObject)) {
				JOptionPane.showMessageDialog((DBAMainFrame)frame, UniverLanguage.getString("DBA_SYNERRORONFO"));
				return;
			}
			// 标识符中的双引号需转义
			String sql = "CREATE OR REPLACE SYNONYM " + "\"" + schemaName.replace("\"", "\"\"") + "\"" + "." + "\"" + name.replace("\"", "\"\"") + "\""
					+ " FOR " + "\"" + overschema.replace("\"", "\"\"") + "\"" + "." + "\"" + overObject.replace("\"", "\"\"") + "\"";
			try {
				conn.execute(sql);
			} catch (SQLException e1) {
				String errormsg = e1.getMessage();
				JOptionPane.showMessageDialog((DBAMainFrame)frame, errormsg);
				// On failure the message is shown and the form stays open with its values, so the
				// user can correct them and retry.
				return;
			}
			applyBut.setEnabled(false);
			restoreBut.setEnabled(false);
			if(isCreate){
				// Reloads the synonym list under the info node, repaints the tree and shows a
				// fresh list panel for that node in the right-hand area.
				DBAFrameUtil.refreshSynonymInfoTreeNode(conn,synInfoNode);
				DBAMainFrame.repaintTree(synInfoNode);
				ListObjectPanel rp = new ListObjectPanel(frame, conn,synInfoNode);
				DBAMainFrame.rightContentPanel.removeAll();
				DBAMainFrame.rightContentPanel.add(rp);
				DBAMainFrame.rightContentPanel.updateUI();
			}else{
				// 修改Data对象的信息
				synInfoV = new Vector();
				synInfoV.add(overschema);
				synInfoV.add(overObject);
				synInfoV.add(name);
				synInfoV.add(type);
				SynonymData data = new SynonymData(schemaName, name, synInfoV);
				// Replaces the edited node's user object, using the node's schema rather than the
				// selected target schema.
				node.setUserObject(data);
			}
			
			if(dialog!=null){
				dialog.dispose();
			}
		} else if (e.getSource() == cancelBut) {
			if(dialog!=null){
				dialog.dispose();
			}
		} else if (e.getSource() == restoreBut) {
			// Restore reloads the last saved values, the constructor's vector or the one rebuilt
			// by the last Apply, and disables Apply and Restore again.
			editPanel();
		}
	}
}
