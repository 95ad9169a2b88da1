/*
 * Swing panel for viewing and editing one database package's specification and body. The
 * constructor reads the package's name, schema and definition texts from the tree node's
 * PackageData and builds three tabs: a read-only info tab and two syntax-highlighted editors. Each
 * key release in either editor compares both texts with the last applied definitions and turns the
 * apply and revert buttons on or off together. Apply sends each changed text to the connection as
 * an update and, on success, makes it the new baseline and refreshes the package info node in the
 * tree. Revert copies the baseline back into the editors.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.ui.SQLSyntaxTextArea;
import com.fenvevo.dba.data.PackageData;
import com.fenvevo.dba.data.PackageInfo;
import com.fenvevo.dba.util.DBAConnection;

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
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

public class EditPackagePanel extends JPanel implements ActionListener, KeyListener {

    /** 系统信息*/
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();

    /** 指定的字体 */
    private Font font = systemInfo.getFont();

    /** 数据库连接 */
    private DBAConnection dbaConnection;

    /** Package信息节点 */
    private DefaultMutableTreeNode packInfoNode;

    /** Package数据节点 */
    private DefaultMutableTreeNode packDataNode;
    
    /** 总面板 */
    private JTabbedPane tabbedPane;
    
    /** Package信息面板 */
    private JPanel packInfoPanel;
    
    /** Package定义面板 */
    private JPanel packageDefinePanel;
    
    /** 包体定义面板 */
    private JPanel packageBodyDefinePanel;
    
    /** Table面板 */
    private JPanel tablePanel;
    
    /** Package定义面板*/
    public SQLSyntaxTextArea sqlDefPane;
    
    /** 包体定义面板 */
    public SQLSyntaxTextArea storageDefPane;

    /** Package名称 */
    public JTextField packNameText;

    /** Schema名称 */
    public JTextField schemaNameText;
    
    /** Package所属的模式 */
    private String schemaName;
    
    /** Package的名称 */
    private String packName;
    
    /**pack的定义 */
    private String packDefine;
    
    /** 包体的名称 */
    private String packBodyName;
    
    /** 包体的定义 */
    private String packBodyDefine;

    /** Package的OID */
    private long packOID;
    
    /** 表格 */
    public static JTable myTable;

    /** 按钮 */
    private JButton okButton;

    /** 按钮 */
    private JButton nativeButton;
    
    private DBAMainFrame frame = null;

    /**
     * EditPackagePanel构造函数
     * 
     * @param  conn            连接信息
     * @param  databaseDataNode  数据节点
     */
    public EditPackagePanel(DBAMainFrame frame, DBAConnection conn, DefaultMutableTreeNode databaseDataNode) {
        // 设置整体布局
        this.setLayout(new BorderLayout());
        dbaConnection = conn;
        this.packDataNode = databaseDataNode;
        this.frame = frame;
        // Resolves the tree node to refresh after apply: the node itself if it holds PackageInfo,
        // its parent if it holds PackageData, otherwise null.
        packInfoNode = getPackageInfoNode(databaseDataNode);
        
        // 获取Package的名称
        PackageData data = (PackageData) packDataNode.getUserObject();
        // The node's user object is cast to PackageData just above, so callers must pass a package
        // data node; a PackageInfo node would fail that cast before these values are read.
        schemaName = data.getPackageNS();
        packName = data.getPackageName();
        // packDefine and packBodyDefine are the baselines that keyReleased compares against, APPLY
        // advances and initToNative restores.
        packDefine = data.getPackageDefine();
        packBodyName = data.getPackageBodyName();
        packBodyDefine = data.getPackageBodyDefine();
        packOID = data.getPackOID();
        // init must run after the fields are set, because it copies packName, schemaName and both
        // definitions into the widgets.
        init();

    }

    /**
     * 动作监听器
     * 
     * @param e 动作事件
     */
    public void actionPerformed(ActionEvent e) {
    	// The commands come from init: NATIVE from the revert button, APPLY from the ok button.
    	if(e.getActionCommand().equals("NATIVE")) {
    		initToNative();
    	} else if (e.getActionCommand().equals("APPLY")) {
    		try {
				// Each editor is applied only when its text differs from its baseline,
				// specification before body, and the whole text is passed as one statement to
				// executeUpdate.
				if (sqlDefPane.getText() != null
						&& !sqlDefPane.getText().equals(packDefine)) {
					String sql = sqlDefPane.getText();
					dbaConnection.executeUpdate(sql);
					// The baseline moves right after each successful statement, so if the body
					// then fails, the specification stays applied and its editor no longer counts
					// as changed.
					packDefine = sql;
				}
				if (storageDefPane.getText() != null
						&& !storageDefPane.getText().equals(packBodyDefine)) {
					String sql = storageDefPane.getText();
					dbaConnection.executeUpdate(sql);
					packBodyDefine = sql;
				}
			} catch (SQLException except1) {
				DBAMainFrame.showErrorDialog(except1);
				UniverOptionPane.printDebugMessage(except1);
				try {
					// After the error is shown, a ROLLBACK is sent; a failure there is only
					// logged, since the first error has already been reported.
					dbaConnection.executeUpdate("ROLLBACK;");
				} catch (SQLException except2) {
					UniverOptionPane.printDebugMessage(except2);
				}
				// Returning here keeps both buttons enabled, so the user can correct the text and
				// retry.
				return;
			}

			// Both editors now match their baselines, so the buttons are disabled just as
			// keyReleased would set them.
			okButton.setEnabled(false);
			nativeButton.setEnabled(false);
			
			updateUI();
			// Reloads package info from the database into packInfoNode and repaints that node, so
			// the tree reflects the new definitions.
			DBAFrameUtil.refreshPackageInfoTreeNode(dbaConnection, packInfoNode);
			DBAMainFrame.repaintTree(packInfoNode);
    	}
    }
    
    /**
     * 初始化面板
     */
    private void init() {
        // 总面板
        tabbedPane = new JTabbedPane();
        tabbedPane.setFont(font);
        // Package信息页面
        createInfoPanel();
        // One icon loaded from the classpath is reused for all three tabs.
        ImageIcon tabImage = new ImageIcon(ClassLoader.getSystemResource("images/viewdata.png"));
        tabbedPane
                .addTab(UniverLanguage.getString("DBA_EDITPACKAGEPANEL_0"), tabImage, packInfoPanel, UniverLanguage.getString("DBA_EDITPACKAGEPANEL_0"));
        // package定义页面
        GridBagLayout gridBagLayout = new GridBagLayout();
        packageDefinePanel = new JPanel(gridBagLayout);
        JScrollPane myScrollPane = new JScrollPane();
        sqlDefPane = new SQLSyntaxTextArea();
        sqlDefPane.setFont(font);
        // Editors start with the baseline text, which keeps the initially disabled buttons
        // consistent with keyReleased's comparison.
        sqlDefPane.setText(packDefine);
        // Registers this panel so every key release in the editor rechecks whether anything
        // changed.
        sqlDefPane.addKeyListener(this);
        packageDefinePanel.add(myScrollPane, new GridBagConstraints(0, 0,
                1, 1, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        // Adding the text area to the viewport makes the specification editor scroll inside the
        // grid cell, which fills both directions with 10-pixel insets.
        myScrollPane.getViewport().add(sqlDefPane, null);
        tabbedPane.addTab(UniverLanguage.getString("DBA_EDITPACKAGEPANEL_1"), tabImage,
                packageDefinePanel, UniverLanguage.getString("DBA_EDITPACKAGEPANEL_1"));
        //包体定义面板
        packageBodyDefinePanel = new JPanel(new BorderLayout());
        packageBodyDefinePanel.setBorder(BorderFactory.createEtchedBorder());
        storageDefPane = new SQLSyntaxTextArea();
        storageDefPane.setText(packBodyDefine);
        // The body editor uses the same listener, so a change in either tab drives the same pair
        // of buttons.
        storageDefPane.addKeyListener(this);
        packageBodyDefinePanel.add(new JScrollPane(storageDefPane), BorderLayout.CENTER);
        tabbedPane.addTab(UniverLanguage.getString("DBA_EDITPACKAGEPANEL_2"), tabImage, packageBodyDefinePanel, UniverLanguage.getString("DBA_EDITPACKAGEPANEL_2")); 
        tabbedPane.setFont(font); 
        this
                .add(tabbedPane, BorderLayout.CENTER);

        // 按钮设置及布局
        FlowLayout layout = new FlowLayout();
        layout.setAlignment(FlowLayout.RIGHT);
        layout.setHgap(10);
        okButton = new JButton(UniverLanguage.getString("DBA_EDITPACKAGEPANEL_3"));
        nativeButton = new JButton(UniverLanguage.getString("DBA_EDITPACKAGEPANEL_4"));
        // Minimum, preferred and maximum are all 80 by 22, so both buttons keep a fixed size in
        // the right-aligned flow.
        okButton.setMaximumSize(new Dimension(80, 22));
        okButton.setMinimumSize(new Dimension(80, 22));
        okButton.setPreferredSize(new Dimension(80, 22));
        nativeButton.setMaximumSize(new Dimension(80, 22));
        nativeButton.setMinimumSize(new Dimension(80, 22));
        nativeButton.setPreferredSize(new Dimension(80, 22));
        JPanel buttonPanel = new JPanel(layout);
        okButton.setFont(font);
        nativeButton.setFont(font);
        okButton.addActionListener(this);
        nativeButton.addActionListener(this);
        buttonPanel.add(okButton);
        buttonPanel.add(nativeButton);
        this.add(buttonPanel, BorderLayout.SOUTH);

        // These strings must match the ones actionPerformed checks; they are read at click time,
        // so setting them after adding the listener still works.
        okButton.setActionCommand("APPLY");
        nativeButton.setActionCommand("NATIVE");
        
        // Nothing has been edited yet, so apply and revert start disabled.
        okButton.setEnabled(false);
        nativeButton.setEnabled(false);
    }

    /**
     * 创建Package信息面板
     */
    private void createInfoPanel() {
        // Builds the info tab: a north grid of name and schema rows, a center grid holding a
        // scroll pane for the shared static table, and an empty left-aligned south flow panel.
        GridBagLayout gridBagLayout = new GridBagLayout();
        packInfoPanel = new JPanel();
        BorderLayout borderLayout = new BorderLayout();
        JLabel packNameLabel = new JLabel();
        JLabel typeText = new JLabel();
        JLabel schemaNameLabel = new JLabel();
        GridBagLayout gridBagLayout1 = new GridBagLayout();
        JPanel northPanel = new JPanel();
        schemaNameText = new JTextField();
        packNameText = new JTextField();
        JScrollPane myScrollPane = new JScrollPane();
        GridBagLayout gridBagLayout2 = new GridBagLayout();
        JPanel centerPanel = new JPanel();
        FlowLayout flowLayout1 = new FlowLayout();
        JPanel southPanel = new JPanel();

        packInfoPanel.setLayout(borderLayout);
        // package名称设置
        packNameLabel.setText(UniverLanguage.getString("DBA_EDITPACKAGEPANEL_5"));
        packNameLabel.setFont(font);
        // 模式名称设置
        schemaNameLabel.setText(UniverLanguage.getString("DBA_EDITPACKAGEPANEL_6"));
        schemaNameLabel.setFont(font);
        northPanel.setLayout(gridBagLayout1);
        schemaNameText.setText("");
        schemaNameText.setFont(font);
        packNameText.setText("");
        packNameText.setFont(font);
        centerPanel.setLayout(gridBagLayout2);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        flowLayout1.setHgap(10);
        flowLayout1.setVgap(5);
        southPanel.setLayout(flowLayout1);
        packInfoPanel.setBorder(BorderFactory.createEtchedBorder());
        // Labels in column 0 have zero weight and fields in column 1 have weight 1 with horizontal
        // fill, so only the fields stretch with the panel.
        northPanel.add(packNameLabel, new GridBagConstraints(0, 0,
                1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
        northPanel.add(packNameText, new GridBagConstraints(1, 0,
                1, 1, 1, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0,
                0));
        northPanel.add(schemaNameLabel, new GridBagConstraints(0, 1,
                1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
        northPanel.add(schemaNameText, new GridBagConstraints(1, 1,
                1, 1, 1, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0,
                0));
        packInfoPanel.add(centerPanel, BorderLayout.CENTER);
        centerPanel.add(myScrollPane, new GridBagConstraints(0, 0,
                1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(10, 10, 10, 10), 0, 0));
        packInfoPanel.add(southPanel, BorderLayout.SOUTH);
        // The viewport receives the class-wide static myTable, whatever it holds when this panel
        // is built.
        myScrollPane.getViewport().add(myTable, null);
        packInfoPanel.add(northPanel, BorderLayout.NORTH);

        packNameText.setText(packName);
        // Name and schema are shown disabled, so this tab only displays them; edits happen in the
        // definition tabs.
        packNameText.setEnabled(false);
        schemaNameText.setText(schemaName);
        schemaNameText.setEnabled(false);
    }

    /**
     * 获取package信息节点
     * 
     * @param packageDataNode
     *        Package的数据节点
     * @return Package信息节点
     */
    private DefaultMutableTreeNode getPackageInfoNode(DefaultMutableTreeNode packageDataNode) {
        // Stays null when the user object is neither PackageInfo nor PackageData, and that null
        // becomes packInfoNode.
        DefaultMutableTreeNode infoNode = null;
        Object userObject = packageDataNode.getUserObject();
        // 如果是Package信息节点
        if (userObject instanceof PackageInfo) {
            infoNode = packageDataNode;
        }
        // 如果是Package数据节点
        else if (userObject instanceof PackageData) {
            // For a data node placed under its info node, the parent is returned; the cast
            // requires that parent to be a DefaultMutableTreeNode.
            infoNode = (DefaultMutableTreeNode) packageDataNode.getParent();
        }
        return infoNode;
    }

    /**
     * Only key releases are handled; typed and pressed events do nothing.
     */
    public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
		
		// Events from any other component are ignored, and both texts are checked, so a pending
		// change in one editor keeps the buttons on while typing in the other.
		if(e.getSource() == sqlDefPane || e.getSource() == storageDefPane) {
			// Example: typing one character into the body editor enables both buttons; deleting it
			// again restores equality with both baselines and disables them. Any difference
			// counts, including whitespace.
			if (!sqlDefPane.getText().equals(packDefine) || !storageDefPane.getText().equals(packBodyDefine)) {
				okButton.setEnabled(true);
		    	nativeButton.setEnabled(true);
			}
			else{
				okButton.setEnabled(false);
		    	nativeButton.setEnabled(false);
			}
		}
	}
	
	/**
	 * 初始化各个控件为原有的值
	 */
	private void initToNative() {
		// Restores the last applied definitions, which after a successful APPLY are the applied
		// texts rather than those loaded from the node.
		sqlDefPane.setText(packDefine);
        storageDefPane.setText(packBodyDefine);
        // With the editors equal to their baselines again, both buttons return to disabled.
        okButton.setEnabled(false);
    	nativeButton.setEnabled(false);
	}
}
