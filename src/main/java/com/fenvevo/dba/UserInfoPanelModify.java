/*
 * Edits one database user on three tabs: account settings, granted roles and object privileges.
 * All pending changes are sent as SQL statements when Apply is pressed. The constructor fills the
 * first tab, and the role and privilege tabs load the first time they are selected. Their edits
 * are kept in memory as pending role grants and revokes, queued REVOKE statements and table-model
 * rows until apply() runs them in a fixed order. The privilege tab combines a lazily expanded
 * object tree, the privileges valid for the selected node, and a sortable table of the privileges
 * the user holds. After Apply or Refresh, each loaded tab is read again from the server and
 * pending edits are discarded.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.DBATreeNode;
import com.fenvevo.dba.data.UserData;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.DBAGlobal;
import com.fenvevo.dba.util.PrivilegeInfoTableModel;
import com.fenvevo.dba.util.TableSorter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * 用户属性面板：口令、有效期、加锁、角色和对象权限
 */
public class UserInfoPanelModify extends JPanel {
    private UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private Font font = systemInfo.getFont();
    DBAMainFrame mainframe;
    private DBAConnection dbaConnection;
    UserData userData;
    private JDialog owner;
    /**
     * The same pattern formats the current expiry for display and parses the edited value, so an
     * unedited field compares equal to oldExpire.
     */
    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    DefaultMutableTreeNode selectedNode;
    JTabbedPane tabbedPane = new JTabbedPane();

    // 用户属性面板
    JPanel userPanel = new JPanel(new BorderLayout());
    JTextField userNameText = new JTextField();
    JTextField userIdText = new JTextField();
    JTextField authTypeText = new JTextField();
    JTextField tableSpaceText = new JTextField();
    JCheckBox superuserCheckBox = new JCheckBox();
    JPasswordField passwordText = new JPasswordField();
    JPasswordField confirmText = new JPasswordField();
    JTextField expireText = new JTextField();
    /**
     * Holds the expiry text as last loaded. getSQLClauses sends VALID UNTIL only when the field
     * differs from this value.
     */
    String oldExpire = "";
    /**
     * jb1 means unlocked and jb2 means locked. loadUserData selects jb2 for a locked user, and
     * getSQLClauses turns a selected jb1 into ACCOUNT UNLOCK.
     */
    JRadioButton jb1 = new JRadioButton(UniverLanguage.getString("DBA_USERINFOPANELMODIFY_1"));
    JRadioButton jb2 = new JRadioButton(UniverLanguage.getString("DBA_USERINFOPANELMODIFY_2"));

    // 角色面板
    JPanel userRolePanel = new JPanel(new GridBagLayout());
    JList availRoleList = new JList();
    JList grantRoleList = new JList();
    JButton upButton = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/uparrow.gif")));
    JButton downButton = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/downarrow.gif")));
    /**
     * Role changes made since the last load. A role is in at most one of the two lists, because
     * grantRoles and revokeRoles cancel an opposite entry instead of adding a second one.
     */
    ArrayList alRoleRevok = new ArrayList();
    ArrayList alRoleGrant = new ArrayList();
    /**
     * Set once loadRoleData has run; reload() refreshes the role tab only when this is set.
     */
    boolean roleLoaded = false;

    // 权限面板
    JPanel privPanel = new JPanel(new GridBagLayout());
    JTree objectTree = new JTree();
    JScrollPane objectScrollPane = new JScrollPane();
    JList grantList = new JList();
    JButton priv_downBtn = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/downarrow.gif")));
    JButton priv_upBtn = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/uparrow.gif")));
    JTable grantTable = new JTable();
    JScrollPane grantTableScrollPane = new JScrollPane();
    /**
     * Stays null until the privilege tab is first shown. initParameter, apply and reload treat
     * null as meaning the privilege tab is not loaded.
     */
    PrivilegeInfoTableModel dataModel;
    /**
     * REVOKE statements for removed privileges that the user held on the server. apply() runs them
     * after the account and role statements.
     */
    ArrayList removedList = new ArrayList();
    /**
     * Eleven model columns, in the order listed on getRevokeSQL; the table shows only the first
     * four.
     */
    String[] titles = {UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_8"),
                       UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_9"),
                       UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_10"),
                       UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_11"),
                       "RELATIONNAME", "COLUMNNAME", "GRANT",
                       "STATUS", "TYPE", "SQL", "functionParams"};

    JButton jbApply = new JButton(UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_1"));
    JButton jbRefresh = new JButton(UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_2"));

    public UserInfoPanelModify(DBAMainFrame mainframe, DBAConnection dbaConnection,
                               DefaultMutableTreeNode node, JDialog owner) {
        this.mainframe = mainframe;
        this.dbaConnection = dbaConnection;
        this.userData = (UserData) node.getUserObject();
        this.owner = owner;
        // jbInit builds the tabs, register attaches the listeners, and loadUserData fills the
        // first tab. An exception in any of these steps is only logged, which leaves a partly
        // built panel.
        try {
            jbInit();
            register();
            loadUserData();
        } catch (Exception e) {
            UniverOptionPane.printDebugMessage(e);
        }
    }

    private void jbInit() throws Exception {
        tabbedPane.setFont(font);
        ImageIcon tabImage = new ImageIcon(ClassLoader.getSystemResource("images/viewdata.png"));
        createUserPanel();
        tabbedPane.addTab(UniverLanguage.getString("DBA_USERINFOPANELMODIFY_3"), tabImage, userPanel,
                UniverLanguage.getString("DBA_USERINFOPANELMODIFY_3"));
        createUserRolePanel();
        tabbedPane.addTab(UniverLanguage.getString("DBA_USERINFOPANELMODIFY_4"), tabImage, userRolePanel,
                UniverLanguage.getString("DBA_USERINFOPANELMODIFY_4"));
        createUserAuthPanel();
        tabbedPane.addTab(UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_263"), tabImage, privPanel,
                UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_264"));
        // Tab index 1 is the role tab and index 2 the privilege tab, in the order they were added
        // above. Index 0 needs no load because the constructor already filled it.
        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                initParameter(tabbedPane.getSelectedIndex());
            }
        });

        JPanel jpAppRef = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 20));
        jpAppRef.setBorder(new TitledBorder(""));
        jbApply.setFont(font);
        jbRefresh.setFont(font);
        jbApply.setPreferredSize(new Dimension(80, 25));
        jbRefresh.setPreferredSize(new Dimension(80, 25));
        jpAppRef.add(jbApply);
        jpAppRef.add(jbRefresh);

        this.setLayout(new BorderLayout(5, 5));
        add(tabbedPane, BorderLayout.CENTER);
        add(jpAppRef, BorderLayout.SOUTH);
    }

    private void createUserPanel() {
        JPanel jPanel1 = new JPanel(new GridBagLayout());
        JLabel iconLabel = new JLabel(new ImageIcon(ClassLoader.getSystemResource("images/createtable.gif")));
        jPanel1.add(iconLabel, new GridBagConstraints(0, 0, 1, 3, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(10, 15, 10, 0), 0, 0));
        JTextField[] readOnly = {userNameText, userIdText, authTypeText, tableSpaceText};
        for (int i = 0; i < readOnly.length; i++) {
            readOnly[i].setEditable(false);
        }
        superuserCheckBox.setEnabled(false);
        addRow(jPanel1, 0, "DBA_USERINFOPANELMODIFY_5", userNameText);
        addRow(jPanel1, 1, "DBA_USERINFOPANELMODIFY_6", userIdText);
        addRow(jPanel1, 2, "DBA_USERINFOPANELMODIFY_7", superuserCheckBox);
        addRow(jPanel1, 3, "DBA_USERINFOPANELMODIFY_8", authTypeText);
        addRow(jPanel1, 4, "DBA_USERINFOPANELMODIFY_9", tableSpaceText);
        addRow(jPanel1, 5, "DBA_USERINFOPANELMODIFY_10", passwordText);
        addRow(jPanel1, 6, "DBA_USERINFOPANELMODIFY_11", confirmText);
        addRow(jPanel1, 7, "DBA_USERINFOPANELMODIFY_12", expireText);

        // 加锁 解锁
        JPanel lockPanel = new JPanel(new GridLayout(1, 2));
        TitledBorder lockBorder = new TitledBorder(UniverLanguage.getString("DBA_USERINFOPANELMODIFY_13"));
        lockBorder.setTitleFont(font);
        lockPanel.setBorder(lockBorder);
        ButtonGroup group = new ButtonGroup();
        jb1.setFont(font);
        jb2.setFont(font);
        group.add(jb1);
        group.add(jb2);
        lockPanel.add(jb1);
        lockPanel.add(jb2);
        jPanel1.add(lockPanel, new GridBagConstraints(1, 8, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));

        userPanel.add(jPanel1, BorderLayout.NORTH);
        userPanel.add(new JPanel(), BorderLayout.CENTER);
    }

    private void addRow(JPanel panel, int row, String labelKey, Component field) {
        JLabel label = new JLabel(UniverLanguage.getString(labelKey));
        label.setFont(font);
        field.setFont(font);
        field.setPreferredSize(new Dimension(230, 25));
        panel.add(label, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(5, 10, 0, 5), 0, 0));
        panel.add(field, new GridBagConstraints(2, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 10), 0, 0));
    }

    private void createUserRolePanel() {
        JPanel upPanel = new JPanel(new GridLayout());
        TitledBorder availBorder = new TitledBorder(UniverLanguage.getString("DBA_USERINFOPANELMODIFY_14"));
        availBorder.setTitleFont(font);
        upPanel.setBorder(availBorder);
        availRoleList.setFont(font);
        JScrollPane availScrollPane = new JScrollPane(availRoleList);
        availScrollPane.setPreferredSize(new Dimension(350, 150));
        upPanel.add(availScrollPane);

        JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 10));
        centerPanel.setPreferredSize(new Dimension(129, 60));
        centerPanel.add(downButton);
        centerPanel.add(upButton);

        JPanel downPanel = new JPanel(new GridLayout());
        TitledBorder grantBorder = new TitledBorder(UniverLanguage.getString("DBA_USERINFOPANELMODIFY_15"));
        grantBorder.setTitleFont(font);
        downPanel.setBorder(grantBorder);
        grantRoleList.setFont(font);
        JScrollPane grantScrollPane = new JScrollPane(grantRoleList);
        grantScrollPane.setPreferredSize(new Dimension(350, 150));
        downPanel.add(grantScrollPane);

        userRolePanel.add(upPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        userRolePanel.add(centerPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        userRolePanel.add(downPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
    }

    private void createUserAuthPanel() {
        JPanel objectPanel = new JPanel(new GridLayout());
        TitledBorder objectBorder = new TitledBorder(UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_269"));
        objectBorder.setTitleFont(font);
        objectPanel.setBorder(objectBorder);
        objectPanel.add(objectScrollPane);

        JPanel grantListPanel = new JPanel(new GridLayout());
        TitledBorder grantBorder = new TitledBorder(UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_270"));
        grantBorder.setTitleFont(font);
        grantListPanel.setBorder(grantBorder);
        grantList.setFont(font);
        grantListPanel.add(new JScrollPane(grantList));

        JPanel objectAndList = new JPanel(new GridLayout(1, 2, 10, 0));
        objectAndList.add(objectPanel);
        objectAndList.add(grantListPanel);

        JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
        btnPanel.add(priv_downBtn);
        btnPanel.add(priv_upBtn);

        JPanel grantTablePanel = new JPanel(new GridLayout());
        TitledBorder grantedBorder = new TitledBorder(UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_271"));
        grantedBorder.setTitleFont(font);
        grantTablePanel.setBorder(grantedBorder);
        grantTablePanel.add(grantTableScrollPane);

        privPanel.add(objectAndList, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.5, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        privPanel.add(btnPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
        privPanel.add(grantTablePanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.5, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    }

    /**
     * loads a tab the first time it is shown, so that pending changes survive tab switches
     */
    private void initParameter(int type) {
        if (type == 1 && !roleLoaded) {
            loadRoleData();
        } else if (type == 2 && dataModel == null) {
            loadGrantData();
        }
    }

    private void loadUserData() {
        try {
            userData.getUserData();
        } catch (Exception ex) {
            UniverOptionPane.printDebugMessage(ex);
        }
        userNameText.setText(userData.getUserName());
        userIdText.setText(String.valueOf(userData.getUserID()));
        superuserCheckBox.setSelected(userData.isSuperuser());
        int authType = userData.get_auth_type();
        // Auth types 2, 4 and 8 each pick their own label key. Any other value falls back to the
        // DBA_USERINFOPANELCREATE_6 label.
        String authKey = authType == 2 ? "DBA_USERINFOPANELCREATE_7"
                : authType == 4 ? "DBA_USERINFOPANELCREATE_8"
                : authType == 8 ? "DBA_USERINFOPANELCREATE_9" : "DBA_USERINFOPANELCREATE_6";
        authTypeText.setText(UniverLanguage.getString(authKey));
        tableSpaceText.setText(userData.getSchema() == null ? "" : userData.getSchema());
        // The password fields start empty, so apply() changes the password only if something is
        // typed.
        passwordText.setText("");
        confirmText.setText("");
        oldExpire = userData.getExpireTime() == null ? ""
                : new SimpleDateFormat(DATE_FORMAT).format(userData.getExpireTime());
        expireText.setText(oldExpire);
        if (userData.isLocked()) {
            jb2.setSelected(true);
        } else {
            jb1.setSelected(true);
        }
        // a user is locked by its failed login count only while the server counts them
        boolean countOn = dbaConnection.isCheckLoginCountOn();
        // When counting is on, both buttons can be used. When it is off, a locked user can still
        // be unlocked through jb1 but not locked again, and for an unlocked user both buttons are
        // disabled.
        jb1.setEnabled(countOn || userData.isLocked());
        jb2.setEnabled(countOn);
    }

    private void loadRoleData() {
        try {
            // The user data is read again, so the granted list shows server state rather than an
            // earlier load.
            userData.getUserData();
        } catch (Exception ex) {
            UniverOptionPane.printDebugMessage(ex);
        }
        ArrayList roles = userData.getRoles() == null ? new ArrayList() : userData.getRoles();
        grantRoleList.setListData(new Vector(roles));
        String[] allRoles = new String[0];
        try {
            allRoles = dbaConnection.getRoles();
        } catch (Exception ex) {
            UniverOptionPane.printDebugMessage(ex);
        }
        // The available list holds every role, including roles already granted; grantRoles rejects
        // those as duplicates.
        availRoleList.setListData(allRoles);
        downButton.setEnabled(false);
        upButton.setEnabled(false);
        // Pending role changes are dropped because both lists now show server state.
        alRoleRevok.clear();
        alRoleGrant.clear();
        roleLoaded = true;
    }

    private void loadGrantData() {
        // initObjectTree and initGrantTable each create new components, so both scroll-pane
        // viewports are emptied and given the new tree and table.
        initObjectTree();
        objectScrollPane.getViewport().removeAll();
        objectScrollPane.getViewport().add(objectTree);
        grantList.setListData(new Object[0]);
        priv_downBtn.setEnabled(false);
        priv_upBtn.setEnabled(false);
        initGrantModel();
        initGrantTable();
        grantTableScrollPane.getViewport().removeAll();
        grantTableScrollPane.getViewport().add(grantTable);
        // Queued revokes are discarded together with the old table rows they came from.
        removedList.clear();
    }

    private void initObjectTree() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(new PrivilegeTreeNodeData());
        // A new tree replaces the field, so each load starts with fresh listeners and unexpanded
        // folders.
        objectTree = new JTree(new DefaultTreeModel(root));
        objectTree.setFont(font);
        objectTree.setShowsRootHandles(true);
        objectTree.putClientProperty("JTree.lineStyle", "Angled");
        objectTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        objectTree.setCellRenderer(new PrivilegeTreeIconRenderer());
        objectTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) objectTree.getLastSelectedPathComponent();
                if (node == null)
                    return;
                selectedNode = node;
                // The offered privileges depend on the node type, and any type that getPrivileges
                // does not list gets an empty list.
                grantList.setListData(getPrivileges(((PrivilegeTreeNodeData) node.getUserObject()).getNodeType()));
                // Selecting a node clears the table selection and disables both arrows, so neither
                // arrow acts on an old selection.
                grantTable.clearSelection();
                priv_downBtn.setEnabled(false);
                priv_upBtn.setEnabled(false);
            }
        });
        objectTree.addTreeWillExpandListener(new TreeWillExpandListener() {
            public void treeWillExpand(TreeExpansionEvent event) {
                Object node = event.getPath().getLastPathComponent();
                // Only DBATreeNode children load lazily. The initialized flag stops a second
                // expansion from adding the same children again.
                if (node instanceof DBATreeNode && !((DBATreeNode) node).isInitialized()) {
                    loadChildren((DBATreeNode) node);
                    ((DBATreeNode) node).setInitialized(true);
                }
            }

            public void treeWillCollapse(TreeExpansionEvent event) {
            }
        });

        // One query builds the top level: each schema allowed by getSchemaClause gets a type-50
        // node, for which getPrivileges offers CREATE.
        Vector namespaces = query("SELECT OID, nspname FROM INFO_SCHEM.V_SYS_NAMESPACE WHERE " + getSchemaClause());
        // Each schema gets these five folders. Each folder is a DBATreeNode carrying the schema
        // OID that loadChildren uses in its queries.
        int[] folderTypes = {60, 61, 63, 64, 62};
        for (int i = 0; i < namespaces.size(); i++) {
            Vector ns = (Vector) namespaces.get(i);
            String namespaceName = ns.get(1).toString();
            DefaultMutableTreeNode namespaceNode = new DefaultMutableTreeNode(
                    new PrivilegeTreeNodeData(50, namespaceName, "", ""));
            root.add(namespaceNode);
            for (int k = 0; k < folderTypes.length; k++) {
                PrivilegeTreeNodeData folder = new PrivilegeTreeNodeData(folderTypes[k], namespaceName, "", "");
                folder.setSchemaOid(ns.get(0).toString());
                namespaceNode.add(new DBATreeNode(folder));
            }
        }
    }

    /**
     * loads the objects of a folder node (60 tables, 61 views, 62 functions, 63 sequences,
     * 64 procedures) or the columns of a table (70) or view (71)
     */
    private void loadChildren(DBATreeNode treeNode) {
        // Folder queries filter by schema OID, except the procedure folder, which matches by
        // schema name quoted through toQueryString.
        PrivilegeTreeNodeData data = (PrivilegeTreeNodeData) treeNode.getUserObject();
        String schema = data.getSchemaName();
        int type = data.getNodeType();
        String classQuery = "SELECT RELNAME, OID FROM INFO_SCHEM.V_SYS_CLASS WHERE RELNAMESPACE = "
                + data.getSchemaOid() + " AND ";
        if (type == 60) {
            // Table and view children become expandable type-70 and type-71 nodes; expanding one
            // lists its columns through the branch at the bottom of this method.
            addChildren(treeNode, query(classQuery + "RELKIND in ('r','f') AND RELNAME NOT LIKE 'RB$$%' "
                    + "AND RELNAME != 'SYS_BACKUP_HIS' ORDER BY RELNAME"), 70, schema);
        } else if (type == 61) {
            addChildren(treeNode, query(classQuery + "RELKIND = 'v' AND OID NOT IN (SELECT OID FROM "
                    + "INFO_SCHEM.V_SYS_EXTERNAL_TABLE) ORDER BY RELNAME"), 71, schema);
        } else if (type == 63) {
            addChildren(treeNode, query(classQuery + "RELKIND = 'S' ORDER BY RELNAME"), 73, schema);
        } else if (type == 64) {
            addChildren(treeNode, query("SELECT PROCEDURE_NAME FROM INFO_SCHEM.V_SYS_PROCEDURE WHERE PROCEDURE_SCHEM = '"
                    + UniverStringUtil.toQueryString(schema) + "'"), 74, schema);
        } else if (type == 62) {
            addChildren(treeNode, query("SELECT F.proname, F.OID FROM INFO_SCHEM.V_SYS_PROC AS F, "
                    + "INFO_SCHEM.SYS_LANGUAGE AS L WHERE pronamespace = " + data.getSchemaOid()
                    + " AND F.prolang = L.OID AND L.lanname = 'ploscar' AND F.PROISFUNC = 1 ORDER BY proname"), 72, schema);
        } else if (type == 70 || type == 71) {
            // Column leaves (type 90) carry both the relation name and the column name, so
            // addPrivileges can fill both fields of a new row.
            Vector columns = query("SELECT ATTNAME FROM INFO_SCHEM.SYS_ATTRIBUTE WHERE ATTRELID = "
                    + data.getNodeOid() + " AND ATTNUM > 0 AND ATTISDROPPED = 'false' ORDER BY ATTNUM");
            for (int i = 0; i < columns.size(); i++) {
                treeNode.add(new DefaultMutableTreeNode(new PrivilegeTreeNodeData(90, schema,
                        data.getRelationName(), ((Vector) columns.get(i)).get(0).toString())));
            }
        }
    }

    private void addChildren(DBATreeNode treeNode, Vector rows, int childType, String schema) {
        for (int i = 0; i < rows.size(); i++) {
            Vector row = (Vector) rows.get(i);
            PrivilegeTreeNodeData nodeData = new PrivilegeTreeNodeData(childType, schema, row.get(0).toString(), "");
            // The procedure query returns only a name column, so procedure nodes get no OID.
            if (row.size() > 1) {
                nodeData.setNodeOid(row.get(1).toString());
            }
            if (childType == 72) {
                // Function nodes keep their parameter type list; addPrivileges copies it into the
                // row, and getRevokeSQL writes it into the function signature.
                nodeData.setParamName(getFunctionParams("= " + row.get(1)));
            }
            // Only tables and views become DBATreeNode, so only they show an expand handle that
            // loads columns.
            treeNode.add(childType == 70 || childType == 71 ? new DBATreeNode(nodeData)
                    : new DefaultMutableTreeNode(nodeData));
        }
    }

    private List getFunctionParams(String procoidCondition) {
        // The caller supplies the text after P.procoid: "= <oid>" for a tree node, or an IN
        // subquery by schema and name for a granted function. Rows whose paraminout is 5 are left
        // out, and the types keep the order in which the query returns them.
        Vector params = query("SELECT format_type(P.PARAMTYP, P.TYPMOD) FROM INFO_SCHEM.SYS_PROC_PARAMS P "
                + "WHERE P.procoid " + procoidCondition + " AND paraminout != 5");
        List paramList = new ArrayList();
        for (int i = 0; i < params.size(); i++) {
            paramList.add(((Vector) params.get(i)).get(0).toString());
        }
        return paramList;
    }

    /**
     * A failure is logged and gives an empty Vector, so a failed query shows an empty folder or no
     * granted rows instead of an error.
     */
    private Vector query(String sql) {
        try {
            return dbaConnection.executeQuery(sql);
        } catch (Exception ex) {
            UniverOptionPane.printDebugMessage(ex);
            return new Vector();
        }
    }

    private String getSchemaClause() {
        // The same schema filter feeds both the tree and the granted-privilege queries, so both
        // cover the same schemas.
        return systemInfo.isShowable() ? DBAGlobal.CLAUSE_SYSTEMSCHEMA : DBAGlobal.CLAUSE_NONSYSTEMSCHEMA;
    }

    /**
     * Lists the privileges offered for each node type; ALL is offered only for tables, views and
     * sequences.
     */
    static Object[] getPrivileges(int nodeType) {
        switch (nodeType) {
            case 70:
                return new Object[]{"SELECT", "INSERT", "DELETE", "UPDATE", "REFERENCES", "TRIGGER",
                        "DEBUG", "EXECUTE", "INDEX", "ALL"};
            case 71:
                return new Object[]{"SELECT", "INSERT", "DELETE", "UPDATE", "REFERENCES", "ALL"};
            case 50:
                return new Object[]{"CREATE"};
            case 90:
                return new Object[]{"SELECT", "UPDATE", "REFERENCES"};
            case 72:
            case 74:
                return new Object[]{"EXECUTE"};
            case 73:
                return new Object[]{"SELECT", "UPDATE", "ALL"};
            default:
                return new Object[0];
        }
    }

    /**
     * These words go into model column 8, where addPrivileges uses them in its duplicate check and
     * getRevokeSQL uses them in the ON clause. An unknown type gives "".
     */
    static String getTypeType(int type) {
        switch (type) {
            case 50: return "SCHEMA";
            case 70: return "TABLE";
            case 71: return "VIEW";
            case 90: return "COLUMN";
            case 73: return "SEQUENCE";
            case 74: return "PROCEDURE";
            case 72: return "FUNCTION";
            default: return "";
        }
    }

    /**
     * Gives the display prefix for column 2. Schema rows and unknown types get no prefix, so a
     * schema privilege shows an empty object name.
     */
    static String getTypeDef(int type) {
        switch (type) {
            case 70: return UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_248");
            case 71: return UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_249");
            case 90: return UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_250");
            case 73: return UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_252");
            case 74: return UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_253");
            case 72: return UniverLanguage.getString("DBA_ADDFUNCINDEX_LABEL");
            default: return "";
        }
    }

    /**
     * loads the privileges granted to the user: table, view, column, schema, sequence,
     * procedure and function privileges
     */
    private void initGrantModel() {
        // Rows are loaded with one query per object kind, in this order; TableSorter can reorder
        // them on screen.
        dataModel = new PrivilegeInfoTableModel(mainframe, (Object[][]) null, titles);
        addGrantedRows("V_SYS_TABLE_PRIVILEGES", "TABLE_SCHEM", "TABLE_NAME", null, 70);
        addGrantedRows("V_SYS_VIEW_PRIVILEGES", "TABLE_SCHEM", "VIEWNAME", null, 71);
        addGrantedRows("V_SYS_COLUMN_PRIVILEGES", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", 90);
        addGrantedRows("V_SYS_SCHEMA_PRIVILEGES", "SCHEM_NAME", null, null, 50);
        addGrantedRows("V_SYS_SEQUENCE_PRIVILEGES", "SEQ_SCHEM", "SEQ_NAME", null, 73);
        addGrantedRows("V_SYS_PROC_PRIVILEGES", "PROC_SCHEM", "PROC_NAME", null, 74);
        addGrantedRows("V_SYS_FUNCTION_PRIVILEGES", "FUNC_SCHEM", "FUNC_NAME", null, 72);
    }

    private void addGrantedRows(String view, String schemaColumn, String nameColumn, String columnColumn, int type) {
        // A view with no name or column field selects the literal '' in that place, so each query
        // returns five columns: privilege, schema, name, column and the grantable flag. Only
        // grants to a user (GRANTEE_TYPE 'U') with this name, in schemas that pass
        // getSchemaClause, are read.
        String sql = "SELECT \"PRIVILEGE\", \"" + schemaColumn + "\", "
                + (nameColumn == null ? "''" : "\"" + nameColumn + "\"") + ", "
                + (columnColumn == null ? "''" : "\"" + columnColumn + "\"") + ", \"IS_GRANTABLE\" FROM INFO_SCHEM."
                + view + " WHERE \"GRANTEE_TYPE\" = 'U' AND \"GRANTEE\" = '"
                + UniverStringUtil.toQueryString(userData.getUserName()) + "' AND \"" + schemaColumn
                + "\":: TEXT IN (SELECT NSPNAME FROM INFO_SCHEM.V_SYS_NAMESPACE WHERE " + getSchemaClause()
                + ") ORDER BY 2, 3, 4, 1 ;";
        Vector rows = query(sql);
        for (int i = 0; i < rows.size(); i++) {
            Vector row = (Vector) rows.get(i);
            String relation = row.get(2).toString();
            String column = row.get(3).toString();
            // Only the exact text "YES" counts as grantable.
            boolean grantable = row.get(4).toString().equals("YES");
            Object[] priv = new Object[11];
            priv[0] = row.get(0).toString();
            priv[1] = row.get(1).toString();
            priv[2] = getTypeDef(type) + relation + (column.equals("") ? "" : "." + column);
            priv[3] = Boolean.valueOf(grantable);
            priv[4] = relation;
            priv[5] = column;
            priv[6] = Boolean.valueOf(grantable);
            // Status "3" or "2" marks a row that exists on the server, with or without grant
            // option. addPrivileges gives new rows "1", and removePrivileges queues a REVOKE only
            // for rows whose status is not "1".
            priv[7] = grantable ? "3" : "2";
            priv[8] = getTypeType(type);
            priv[9] = "";
            // Function rows look up their parameter types by schema and name, because the
            // privilege row carries no OID.
            priv[10] = type != 72 ? "" : getFunctionParams("IN (SELECT F.OID FROM INFO_SCHEM.V_SYS_PROC F, "
                    + "INFO_SCHEM.V_SYS_NAMESPACE N WHERE F.pronamespace = N.OID AND N.NSPNAME = '"
                    + UniverStringUtil.toQueryString(priv[1].toString()) + "' AND F.PROISFUNC = 1 AND F.proname = '"
                    + UniverStringUtil.toQueryString(relation) + "')");
            dataModel.addRowInfo(priv);
        }
    }

    private void initGrantTable() {
        grantTable = new JTable();
        // Columns are added by hand below, so only the first four model columns appear.
        grantTable.setAutoCreateColumnsFromModel(false);
        grantTable.setFont(font);
        grantTable.getTableHeader().setFont(font);
        grantTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        grantTable.setRowSelectionAllowed(true);
        dataModel.setGranteeName(" " + getOscarUserName());
        // The sorter sits between the table and the model, so selected view rows must be mapped
        // with modelIndex before they index the data vector, as removePrivileges does.
        TableSorter sorter = new TableSorter(dataModel);
        grantTable.setModel(sorter);
        sorter.addMouseListenerToHeaderInTable(grantTable);
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        for (int i = 0; i < 4; i++) {
            TableColumn column;
            if (i == 3) {
                // Column 3 holds the grant option and uses a check-box renderer and editor; the
                // other three use a plain text renderer.
                column = new TableColumn(i, 50, new CheckCellRenderer(), null);
                column.setCellEditor(new CheckCellEditor());
            } else {
                column = new TableColumn(i, 80, renderer, null);
            }
            grantTable.addColumn(column);
        }
        grantTable.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                grantList.clearSelection();
                if (grantTable.getSelectedRowCount() > 0) {
                    priv_downBtn.setEnabled(false);
                    priv_upBtn.setEnabled(true);
                }
            }
        });
    }

    private void register() {
        // The two role lists keep separate selections: clicking one clears the other, and only its
        // own arrow is enabled, down to grant and up to revoke.
        availRoleList.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                grantRoleList.clearSelection();
                if (availRoleList.getSelectedIndices().length > 0) {
                    downButton.setEnabled(true);
                    upButton.setEnabled(false);
                }
            }
        });
        grantRoleList.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                availRoleList.clearSelection();
                if (grantRoleList.getSelectedIndices().length > 0) {
                    downButton.setEnabled(false);
                    upButton.setEnabled(true);
                }
            }
        });
        downButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                grantRoles(availRoleList.getSelectedValues());
            }
        });
        upButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                revokeRoles(grantRoleList.getSelectedValues());
            }
        });
        // The privilege tab follows the same pattern: a selection in grantList enables adding, and
        // a selection in grantTable enables removing.
        grantList.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                grantTable.clearSelection();
                if (grantList.getSelectedIndices().length > 0) {
                    priv_downBtn.setEnabled(true);
                    priv_upBtn.setEnabled(false);
                }
            }
        });
        priv_downBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addPrivileges();
            }
        });
        priv_upBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removePrivileges();
            }
        });
        jbApply.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                apply();
            }
        });
        jbRefresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                reload();
            }
        });
    }

    void grantRoles(Object[] roles) {
        Vector granted = getListItems(grantRoleList);
        for (int i = 0; i < roles.length; i++) {
            String sel = roles[i].toString();
            // A role already in the granted list produces an error and is skipped, while the other
            // selected roles are still processed.
            if (granted.contains(sel)) {
                showError(UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_272") + sel
                        + UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_273"));
                continue;
            }
            // Example: if R is revoked and then granted back before apply, R leaves alRoleRevok
            // and nothing is added to alRoleGrant, so apply sends no statement for R.
            granted.add(sel);
            // a pending revoke is cancelled; otherwise record a new grant
            if (!alRoleRevok.remove(sel)) {
                alRoleGrant.add(sel);
            }
        }
        availRoleList.clearSelection();
        grantRoleList.setListData(granted);
        downButton.setEnabled(false);
    }

    void revokeRoles(Object[] roles) {
        Vector granted = getListItems(grantRoleList);
        for (int i = 0; i < roles.length; i++) {
            String sel = roles[i].toString();
            // Example: if R is granted and then revoked before apply, R leaves alRoleGrant and
            // nothing is recorded, so the server never sees R.
            granted.remove(sel);
            // a pending grant is cancelled; otherwise record a revoke
            if (!alRoleGrant.remove(sel)) {
                alRoleRevok.add(sel);
            }
        }
        grantRoleList.setListData(granted);
        upButton.setEnabled(false);
    }

    /**
     * Copies the model's elements as strings into a Vector, so contains() and remove() compare
     * roles by their text.
     */
    private Vector getListItems(JList list) {
        ListModel model = list.getModel();
        Vector items = new Vector();
        for (int i = 0; i < model.getSize(); i++) {
            items.add(model.getElementAt(i).toString());
        }
        return items;
    }

    private void addPrivileges() {
        Object[] selected = grantList.getSelectedValues();
        Vector rows = dataModel.getDataVector();
        // selectedNode is set by the tree selection listener. grantList has entries only after a
        // node is selected, so selectedNode is set whenever this runs from the button.
        PrivilegeTreeNodeData node = (PrivilegeTreeNodeData) selectedNode.getUserObject();
        for (int i = 0; i < selected.length; i++) {
            Object[] item = new Object[11];
            item[0] = selected[i].toString();
            item[1] = node.getSchemaName();
            item[2] = getTypeDef(node.getNodeType()) + node.getRelationName()
                    + (node.getColumnName().equals("") ? "" : "." + node.getColumnName());
            // New rows start without grant option, with status "1" and an empty SQL column.
            // apply() sends whatever column 9 holds by the time it runs.
            item[3] = Boolean.FALSE;
            item[4] = node.getRelationName();
            item[5] = node.getColumnName();
            item[6] = Boolean.FALSE;
            item[7] = "1";
            item[8] = getTypeType(node.getNodeType());
            item[9] = "";
            item[10] = node.getParamName();
            boolean exists = false;
            // A duplicate is found by matching privilege, schema, relation, column and type
            // (columns 0, 1, 4, 5 and 8), not the display text. A duplicate shows an error and is
            // skipped, and the other selected privileges are still added.
            for (int k = 0; k < rows.size() && !exists; k++) {
                Vector row = (Vector) rows.get(k);
                exists = row.get(0).equals(item[0]) && row.get(1).equals(item[1]) && row.get(4).equals(item[4])
                        && row.get(5).equals(item[5]) && row.get(8).equals(item[8]);
            }
            if (exists) {
                showError(UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_289") + item[0]
                        + UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_290"));
            } else {
                dataModel.addRow(item);
            }
        }
        grantList.clearSelection();
        grantTable.repaint();
        priv_downBtn.setEnabled(false);
    }

    private void removePrivileges() {
        int[] selectIndex = grantTable.getSelectedRows();
        for (int i = 0; i < selectIndex.length; i++) {
            // View indexes are converted to model indexes because the table may be sorted.
            selectIndex[i] = ((TableSorter) grantTable.getModel()).modelIndex(selectIndex[i]);
        }
        Arrays.sort(selectIndex);
        Vector rows = dataModel.getDataVector();
        // Removing from the highest model index down keeps the lower indexes valid. For example,
        // with rows 2 and 5 selected, row 5 is removed first and then row 2.
        for (int i = selectIndex.length - 1; i >= 0; i--) {
            Vector row = (Vector) rows.get(selectIndex[i]);
            // Rows added in this session (status "1") exist only locally, so they are dropped
            // without a REVOKE.
            if (!row.get(7).toString().equals("1")) {
                removedList.add(getRevokeSQL(row));
            }
            dataModel.removeRow(selectIndex[i]);
        }
        grantTable.clearSelection();
        grantTable.repaint();
        priv_upBtn.setEnabled(false);
    }

    /**
     * @param row a row of the privilege model: privilege, schema, display name, grant option,
     *            relation, column, grant option, status, type, SQL, function parameters
     * @return the REVOKE statement of a privilege the user holds
     */
    String getRevokeSQL(Vector row) {
        String type = row.get(8).toString();
        // Schema and relation names pass through toDBString. A schema privilege names only the
        // schema, without a relation.
        String target = UniverStringUtil.toDBString(row.get(1).toString());
        if (!type.equals("SCHEMA")) {
            target += "." + UniverStringUtil.toDBString(row.get(4).toString());
        }
        if (type.equals("FUNCTION")) {
            // If column 10 is not a List, the signature is empty, as in s.f(). Parameters
            // ["integer", "text"] give s.f(integer,text).
            List params = row.get(10) instanceof List ? (List) row.get(10) : new ArrayList();
            String list = "";
            for (int m = 0; m < params.size(); m++) {
                list += (m == 0 ? "" : ",") + params.get(m);
            }
            target += "(" + list + ")";
        }
        String privilege = row.get(0).toString();
        if (type.equals("COLUMN")) {
            // Column privileges name the column in parentheses, and like view privileges they are
            // revoked ON TABLE. For example, SELECT on column c of s.t becomes REVOKE SELECT( c )
            // ON TABLE s.t FROM the user, with each name passed through toDBString.
            privilege += "( " + UniverStringUtil.toDBString(row.get(5).toString()) + " )";
        }
        String onType = type.equals("COLUMN") || type.equals("VIEW") ? "TABLE" : type;
        return "REVOKE " + privilege + " ON " + onType + " " + target + " FROM " + getOscarUserName() + " ;";
    }

    /**
     * @return the ALTER USER, GRANT ROLE and REVOKE ROLE statements of the changes made on the
     *         first two tabs, the password first
     */
    Vector getSQLClauses() {
        Vector sqls = new Vector();
        String user = getOscarUserName();
        String password = new String(passwordText.getPassword());
        // An empty password field sends no password change.
        if (!password.equals("")) {
            sqls.add("ALTER USER " + user + " PASSWORD '" + UniverStringUtil.toQueryString(password) + "' ;");
        }
        String expire = expireText.getText().trim();
        // An expiry cleared to empty is sent as 'infinity', and unchanged text sends nothing.
        if (!expire.equals(oldExpire)) {
            sqls.add("ALTER USER " + user + " VALID UNTIL '"
                    + (expire.equals("") ? "infinity" : UniverStringUtil.toQueryString(expire)) + "' ;");
        }
        // A lock or unlock statement is sent only when the chosen button differs from the loaded
        // lock state.
        if (jb1.isSelected() && userData.isLocked()) {
            sqls.add("ALTER USER " + user + " ACCOUNT UNLOCK ;");
        } else if (jb2.isSelected() && !userData.isLocked()) {
            sqls.add("ALTER USER " + user + " ACCOUNT LOCK ;");
        }
        // Role revokes are queued before role grants.
        for (int i = 0; i < alRoleRevok.size(); i++) {
            sqls.add("REVOKE ROLE " + UniverStringUtil.toDBString(alRoleRevok.get(i).toString())
                    + " FROM USER " + user + " ;");
        }
        for (int i = 0; i < alRoleGrant.size(); i++) {
            sqls.add("GRANT ROLE " + UniverStringUtil.toDBString(alRoleGrant.get(i).toString())
                    + " TO USER " + user + " ;");
        }
        return sqls;
    }

    public boolean checkValue() {
        String password = new String(passwordText.getPassword());
        // Two empty fields pass this check, and the password then stays unchanged.
        if (!password.equals(new String(confirmText.getPassword()))) {
            showError(UniverLanguage.getString("DBA_USERINFOPANELCREATE_23"));
            return false;
        }
        String expire = expireText.getText().trim();
        // Only a new, non-empty expiry is checked. Non-lenient parsing rejects out-of-range fields
        // such as month 13 instead of rolling them over.
        if (!expire.equals("") && !expire.equals(oldExpire)) {
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
            format.setLenient(false);
            try {
                format.parse(expire);
            } catch (Exception ex) {
                showError(UniverLanguage.getString("DBA_USERINFOPANELMODIFY_16") + DATE_FORMAT);
                return false;
            }
        }
        return true;
    }

    private void apply() {
        if (!checkValue()) {
            return;
        }
        boolean modified = false;
        try {
            // Statements run in this order: account and role statements, then queued revokes, then
            // each model row's SQL column, skipping empty values.
            Vector sqls = getSQLClauses();
            sqls.addAll(removedList);
            if (dataModel != null) {
                for (int i = 0; i < dataModel.getRowCount(); i++) {
                    String sql = dataModel.getValueAt(i, 9).toString();
                    if (!sql.equals("")) {
                        sqls.add(sql);
                    }
                }
            }
            // Statements run one at a time. The first failure jumps to the catch, so earlier
            // statements stay applied and later ones are never sent.
            for (int i = 0; i < sqls.size(); i++) {
                dbaConnection.executeUpdate(sqls.get(i).toString());
                modified = true;
            }
            if (passwordText.getPassword().length > 0
                    && userData.getUserName().equalsIgnoreCase(dbaConnection.getUserName())) {
                // the open connections use the old password: reconnect before going on
                DBAMainFrame.pwdchanged = true;
            }
            // A different message is shown when no statement ran at all.
            UniverOptionPane.showMsgDialog(mainframe, modified
                    ? UniverLanguage.getString("DBA_USERINFOPANELMODIFY_17") + userData.getUserName()
                      + UniverLanguage.getString("DBA_USERINFOPANELMODIFY_18")
                    : UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_315"));
        } catch (Exception ex) {
            DBAMainFrame.showErrorDialog(ex);
            UniverOptionPane.printDebugMessage(ex);
        }
        // reload runs after success and after failure alike, so the tabs show server state and any
        // unsent edits are discarded.
        reload();
    }

    private void reload() {
        loadUserData();
        // Tabs that were never opened stay unloaded.
        if (roleLoaded) {
            loadRoleData();
        }
        if (dataModel != null) {
            loadGrantData();
        }
    }

    private void showError(String message) {
        // Error dialogs are owned by the enclosing dialog rather than the main frame.
        new ErrorDialog(owner, message, UniverLanguage.getString("ERROR"), JOptionPane.ERROR_MESSAGE).showDialog();
    }

    public String getOscarUserName() {
        // Every generated statement names the user in this form, passed through toDBString.
        return UniverStringUtil.toDBString(userData.getUserName());
    }
}
