/*
 * Builds a three-tab Swing panel for viewing and changing one database role: its name and, on
 * secure servers, its lock state; the users that hold the role; and the object privileges granted
 * to it. The constructor takes the RoleData from a tree node, builds the widgets in jbInit, wires
 * listeners in register, and then loads the selected tab. Every later tab switch reloads that tab
 * from the server through DBAConnection queries. Edits are only staged in fields
 * (alRoleGrant/alRoleRevok, removedList, column 9 of the table model) until Apply runs them in a
 * fixed order and reloads the current tab.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.DBATreeNode;
import com.fenvevo.dba.data.HostInfo;
import com.fenvevo.dba.data.RoleData;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.DBAGlobal;
import com.fenvevo.dba.util.PrivilegeInfoTableModel;
import com.fenvevo.dba.util.TableSorter;
import com.fenvevo.dba.util.UpperCharDocument;
import com.fenvevo.help.ContextHelp;

import java.awt.BorderLayout;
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
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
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
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class RoleInfoPanelModify extends JPanel {
    /**
     * Shared singleton that supplies the font, the language glossary, the isShowable flag used to
     * choose between the system and non-system schema clauses in every catalog query, and the
     * isSensitive flag read when the name field is built.
     */
    private UniverSystemInfo       systemInfo = UniverSystemInfo.getInstance();
    UniverLanguage  glossary;
    private Font              font;
    DBAMainFrame mainframe;

    /**
     * Every catalog query in this panel and every statement that Apply runs goes through this
     * connection.
     */
    private DBAConnection     dbaConnection = null;
    /**
     * RoleData taken from the tree node. It supplies the role name, the list of member users and
     * the lock flag. getRoleData and getRoleStatus refresh it from the server before each tab is
     * loaded.
     */
    RoleData userData;

    /**
     * Object-tree node last chosen by the tree selection listener. It is not reset when
     * loadGrantData rebuilds the tree.
     */
    DefaultMutableTreeNode selectedNode;

    //向导面板
    JTabbedPane tabbedPane;
    JPanel userPanel;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel jLabel1 = new JLabel(new ImageIcon(ClassLoader.getSystemResource(
            "images/createtable.gif")));
    JLabel jLabel2 = new JLabel();
    JTextField userNameText = new JTextField();
    JPanel jPanel2 = new JPanel();
    //加锁 解锁
    TitledBorder roleTb;
    /**
     * Makes jb1 (unlock, which later emits ENABLE) and jb2 (lock, which emits DISABLE) mutually
     * exclusive. Both buttons are created only on secure servers and stay null otherwise. For that
     * reason loadRoleData, and the Apply path that calls getRoleLockSQLClause, touch them only
     * behind LoginConnection.isSecureServer() checks.
     */
    private ButtonGroup group;
    JRadioButton jb1;
    JRadioButton jb2;

    JPanel jpAppRef = new JPanel(); //底部按钮面板
    /**
     * Right-aligned with 10 px horizontal and 20 px vertical gaps, so Apply and Refresh sit at the
     * lower right of the panel.
     */
    FlowLayout flAppRef = new FlowLayout(FlowLayout.RIGHT, 10, 20);
    JButton jbApply = new JButton(UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_1"));
    JButton jbRefresh = new JButton(UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_2"));
    JPanel jpSouth = new JPanel();
    GridLayout glSouth = new GridLayout(1, 1, 5, 5);
    JPanel jPanel3 = new JPanel();
    GridBagLayout gridBagLayout5 = new GridBagLayout();

    //角色面板相关变量
    JPanel userRolePanel;
    GridBagLayout rolePanelGridBagLayout = new GridBagLayout();
    JPanel upPanel = new JPanel();
    TitledBorder rolePanelTitledBorder1;
    GridLayout upPanelGridLayout = new GridLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    JList availRoleList = new JList();
    JPanel centerPanel = new JPanel();
    FlowLayout centerPanelflowLayout = new FlowLayout();
    JButton upButton = new JButton(new ImageIcon(ClassLoader.getSystemResource(
            "images/uparrow.gif")));
    JButton downButton = new JButton(new ImageIcon(ClassLoader.getSystemResource(
            "images/downarrow.gif")));
    JPanel downPanel = new JPanel();
    TitledBorder rolePanelTitledBorder;
    GridLayout downPanelGridLayout = new GridLayout();
    JScrollPane downScrollPane = new JScrollPane();
    JList grantRoleList = new JList();
    /**
     * User names staged for revoking (alRoleRevok) and granting (alRoleGrant) this role.
     * getPrivSQLClause turns them into statements, and loadUserData clears both, so any reload of
     * the members tab drops pending membership changes.
     */
    ArrayList alRoleRevok = new ArrayList();
    ArrayList        alRoleGrant = new ArrayList();

    //权限面板
    JPanel jPanel5;
    GridBagLayout priv_gridBagLayout = new GridBagLayout();
    JPanel priv_object_panel = new JPanel();
    GridBagLayout object_gridBagLayout = new GridBagLayout();

    JPanel object_Panel = new JPanel();
    GridLayout object_GridLayout = new GridLayout();
    TitledBorder object_TitledBorder;
    JScrollPane object_ScrollPane = new JScrollPane();
    JTree objectTree = new JTree();

    JPanel grantListPanel = new JPanel();
    GridLayout grantListGridLayout = new GridLayout();
    TitledBorder grant_TitledBorder;
    JScrollPane grantListScrollPane = new JScrollPane();
    JList grantList = new JList();

    JPanel priv_btn_panel = new JPanel();
    GridBagLayout gridBagLayout6 = new GridBagLayout();
    JButton priv_downBtn = new JButton(new ImageIcon(ClassLoader.getSystemResource(
            "images/downarrow.gif")));
    JButton priv_upBtn = new JButton(new ImageIcon(ClassLoader.getSystemResource(
            "images/uparrow.gif")));

    JPanel grantTablePanel = new JPanel();
    GridLayout grantTableGridLayout = new GridLayout();
    TitledBorder granted_TitledBorder;
    JScrollPane grantTableScrollPane = new JScrollPane();
    JTable grantTable = new JTable();

    /**
     * Rebuilt from scratch on every loadGrantData. Each row is the 11-element array laid out by
     * initGrantModel, in the same order as titles.
     */
    PrivilegeInfoTableModel dataModel;

    /**
     * Restricts every privilege view query to grantees of type 'R', so grants made to a user with
     * the same name are not listed.
     */
    String granteeType = "R";
    /**
     * Eleven column titles. The first four are localized and are the only columns initGrantTable
     * shows. The rest hold the relation, the column, the grantable flag again, a status code, the
     * type keyword, pending SQL and the function parameter types, which the model keeps for
     * building statements.
     */
    String[] titles = {UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_8"),
                      UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_9"),
                      UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_10"),
                      UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_11"),
                      "RELATIONNAME", "COLUMNNAME", "GRANT",
                      "STATUS", "TYPE", "SQL","functionParams"};

    /**
     * vGrantList is searched and pruned by the revoke-privilege button. vGrantList, vGrantTable
     * and removedList are all cleared by loadGrantData. removedList holds REVOKE statements that
     * Apply executes in insertion order.
     */
    Vector           vGrantList = new Vector();
    Vector           vGrantTable = new Vector();
    ArrayList        removedList = new ArrayList();
    /**
     * Read only in Apply's finally block. When it is true and membership statements ran, Apply
     * resets the host connection in the main tree instead of reloading this panel.
     */
    boolean revokeDBA = false;

    private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;

    /**
     * Fields are first reset to null and then assigned. The order jbInit, register, initParameter
     * matters: listeners need the widgets, and loading needs tabbedPane. An exception in any of
     * the three is logged and skips the remaining ones, but help keys are still registered.
     */
    public RoleInfoPanelModify(DBAMainFrame mainframe,
                               DBAConnection dbaConnection,
                               DefaultMutableTreeNode node) {
        glossary = systemInfo.getUL();
        font = systemInfo.getFont();
        this.mainframe = null;
        this.dbaConnection = null;
        userData = null;
        this.selectedNode = null;
        group = new ButtonGroup();

        this.mainframe = mainframe;
        this.dbaConnection = dbaConnection;
        // The node's user object must be a RoleData. Otherwise the cast fails before the try
        // block, and construction throws.
        this.userData = (RoleData) node.getUserObject();

        try {
            jbInit();
            register();
            initParameter();
        } catch (Exception e) {
            UniverOptionPane.printDebugMessage(e);
        }
        register4HelpBroker();
    }

/**
 * Binds a help topic to each of the three tab panels, so the help key opens the page for the tab
 * that has focus.
 */
private void register4HelpBroker() {
    oscarHelpBroker.enableHelpKey(userPanel,"JUESE_SHUXING");
    oscarHelpBroker.enableHelpKey(userRolePanel,"JUESE_YONGHU");
    oscarHelpBroker.enableHelpKey(jPanel5,"JUESE_QUANXIAN");
}

  /**
   * Loads the tab that is currently selected. Right after construction this is index 0, the first
   * tab added. initUI has an empty body.
   */
  private void initParameter() {
      int selectindex = tabbedPane.getSelectedIndex();
      initParameter(selectindex);
      initUI();
  }

  private void initUI() {
  }

  /**
   * Replaces objectTree with a new JTree each time, so the caller must put the new instance into
   * the scroll pane's viewport. The root has one plain node per schema (type 50). Each schema node
   * has five DBATreeNode folders: 60 for tables, 61 for views, 63 for sequences, 64 for procedures
   * and 62 for functions. Their children are queried lazily on the first expansion.
   */
  private void initObjectTree(){
    PrivilegeTreeNodeData treeNodeData = new PrivilegeTreeNodeData();
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(treeNodeData);

    DefaultTreeModel treeModel = new DefaultTreeModel(root);
    objectTree = new JTree(treeModel);
    objectTree.setFont(font);
    objectTree.setShowsRootHandles(true);
    objectTree.putClientProperty("JTree.lineStyle", "Angled");
    ToolTipManager.sharedInstance().registerComponent(objectTree);
    objectTree.getSelectionModel().
        setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    PrivilegeTreeIconRenderer treeIconRenderer = new
        PrivilegeTreeIconRenderer();
    objectTree.setCellRenderer(treeIconRenderer);
    // On each selection, the privileges offered in grantList are refilled for the node's type. The
    // table selection and both move buttons are then reset, so the user must pick from the list
    // again before granting.
    objectTree.addTreeSelectionListener(new TreeSelectionListener () {
      public void valueChanged(TreeSelectionEvent e) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) objectTree.
                                      getLastSelectedPathComponent();
        // Fires with no selected path when the selection is cleared. There is nothing to offer
        // then, so the previous list stays.
        if (node == null)
          return;
        // set the selected node
        selectedNode = node;
        PrivilegeTreeNodeData data = (PrivilegeTreeNodeData) node.getUserObject();
        int nodeType = data.getNodeType();
        // set the grant list
        initGrantList(nodeType);
        grantTable.clearSelection();
        priv_downBtn.setEnabled(false);
        priv_upBtn.setEnabled(false);
      }
    });

    // Only DBATreeNode nodes carrying PrivilegeTreeNodeData that are not yet initialized get
    // children. Schema nodes are plain DefaultMutableTreeNodes and are skipped because their
    // folders are built eagerly. Each matched node is marked initialized after its branch, so the
    // query runs at most once per node until the tree is rebuilt.
    objectTree.addTreeWillExpandListener(new TreeWillExpandListener() {
          public void treeWillExpand(TreeExpansionEvent event) throws
              ExpandVetoException {
            DefaultMutableTreeNode tVisNode = (DefaultMutableTreeNode) event.
                                              getPath().getLastPathComponent();
            if (tVisNode instanceof DBATreeNode) {
              DBATreeNode treeNode = (DBATreeNode) tVisNode;
              // add all children if the treenode is not initialized
              if (!treeNode.isInitialized()) {
                // A DBATreeNode with some other user object leaves without being marked
                // initialized, so it is checked again on every expansion.
                if (!(treeNode.getUserObject() instanceof
                      PrivilegeTreeNodeData))
                  return;
                PrivilegeTreeNodeData data = (PrivilegeTreeNodeData)treeNode.getUserObject();
                // Table folder: lists relations of kind 'r' or 'f' in the schema, found by OID.
                // Names matching LIKE 'RB$$%' and the name SYS_BACKUP_HIS are excluded. Each row
                // [RELNAME, OID] becomes a type-70 node that carries the relation OID, which the
                // type-70 branch needs for its column query.
                if (data.getNodeType() == 60) {
                    //table node
                    String nodeQuery = "SELECT RELNAME, OID FROM INFO_SCHEM.V_SYS_CLASS " +
                                     "WHERE " + "RELKIND" +
                                     " in " + "('r','f')" +
                                     " AND " + "RELNAMESPACE" +
                                     " = " + data.getSchemaOid() + " " +
                                     "AND " + "RELNAME" +
                                     " NOT LIKE " + "'RB$$%'" + " " +
                                     "AND " + "RELNAME" +
                                     " != " + "'SYS_BACKUP_HIS'" + " " +
                                     "ORDER BY " + "RELNAME" + "";
                    Vector allInfo = new Vector();
                    try{
                      // On failure the error is logged and allInfo stays empty. The node then has
                      // no children but is still marked initialized, so expanding it again does
                      // not retry.
                      allInfo = dbaConnection.executeQuery(nodeQuery);
                    }catch (Exception localSQLException) {
                        UniverOptionPane.printDebugMessage(localSQLException);
                    }
                    for (int i = 0; i < allInfo.size(); i++) {
                        Vector relinfo = (Vector)allInfo.get(i);
                        String relationName = relinfo.get(0).toString();
                        String relationOid = relinfo.get(1).toString();
                        PrivilegeTreeNodeData nodeData = new PrivilegeTreeNodeData(
                                70,
                                data.getSchemaName(), relationName, "");
                        nodeData.setNodeOid(relationOid);
                        DBATreeNode childTreeNode = new DBATreeNode(nodeData);
                        treeNode.add(childTreeNode);
                    }
                } else if (data.getNodeType() == 70) {
                    //column node
                    String nodeQuery = "SELECT ATTNAME FROM INFO_SCHEM.SYS_ATTRIBUTE " +
                                       " WHERE " + "ATTRELID" +
                                       " = " + data.getNodeOid() + " " +
                                       "AND " + "ATTNUM" +
                                       " > " + "0" + " " +
                                       "AND " + "ATTISDROPPED" +
                                       " = " + "'false'" + " ORDER BY " +
                                       "ATTNUM" + "";
                    Vector allInfo = new Vector();
                    try {
                      allInfo = dbaConnection.executeQuery(nodeQuery);
                    }catch (Exception localSQLException) {
                        UniverOptionPane.printDebugMessage(localSQLException);
                    }
                    for (int i = 0; i < allInfo.size(); i++) {
                      Vector colinfo = (Vector) allInfo.get(i);
                      String columnName = colinfo.get(0).toString();
                        PrivilegeTreeNodeData nodeData = new
                                                         PrivilegeTreeNodeData(
                          90,
                          data.getSchemaName(), data.getRelationName(),
                          columnName);

                      DBATreeNode childTreeNode = new DBATreeNode(nodeData);
                      treeNode.add(childTreeNode);
                    }

                } else if (data.getNodeType() == 61) {
                  //view node
                  String nodeQuery = "SELECT RELNAME, OID FROM INFO_SCHEM.V_SYS_CLASS " +
                                     "WHERE " + "RELKIND" +
                                     " = " + "'v'" +
                                     " AND " + "RELNAMESPACE" +
                                     " = " + data.getSchemaOid() + " " +
                                     "AND " + "OID" +
                                     " NOT IN (SELECT " + "OID" + " " +
                                     "FROM " + "INFO_SCHEM.V_SYS_EXTERNAL_TABLE" + ") " +
                                     "ORDER BY " + "RELNAME" + "";

                  Vector allInfo = new Vector();
                  try {
                    allInfo = dbaConnection.executeQuery(nodeQuery);
                  }catch (Exception localSQLException) {
                          UniverOptionPane.printDebugMessage(localSQLException);
                  }
                  for (int i = 0; i < allInfo.size(); i++) {
                    Vector relinfo = (Vector) allInfo.get(i);
                    String viewName = relinfo.get(0).toString();
                    String viewOid = relinfo.get(1).toString();
                    PrivilegeTreeNodeData nodeData = new PrivilegeTreeNodeData(
                        71,
                        data.getSchemaName(), viewName, "");
                    nodeData.setNodeOid(viewOid);

                    DBATreeNode childTreeNode = new DBATreeNode(nodeData);
                    treeNode.add(childTreeNode);
                  }
                } else if (data.getNodeType() == 71) {
                  //  column node
                  String nodeQuery = "SELECT ATTNAME FROM INFO_SCHEM.SYS_ATTRIBUTE " +
                                     " WHERE " + "ATTRELID" +
                                     " = " + data.getNodeOid() + " " +
                                     "AND " + "ATTNUM" +
                                     " > " + "0" + " " +
                                     "AND " + "ATTISDROPPED" +
                                     " = " + "'false'" + " ORDER BY " +
                                     "ATTNUM" + "";
                  Vector allInfo = new Vector();
                  try {
                    allInfo = dbaConnection.executeQuery(nodeQuery);
                  }catch (Exception localSQLException) {
                          UniverOptionPane.printDebugMessage(localSQLException);
                  }
                  for (int i = 0; i < allInfo.size(); i++) {
                    Vector colinfo = (Vector) allInfo.get(i);
                    String columnName = colinfo.get(0).toString();
                        PrivilegeTreeNodeData nodeData = new
                                                         PrivilegeTreeNodeData(
                          90,
                          data.getSchemaName(), data.getRelationName(),
                          columnName);

                    DBATreeNode childTreeNode = new DBATreeNode(nodeData);
                    treeNode.add(childTreeNode);
                  }

                } else if (data.getNodeType() == 63) {
                    //  sequence node
                    String nodeQuery = "SELECT RELNAME, OID FROM INFO_SCHEM.V_SYS_CLASS " +
                                       "WHERE " + "RELNAMESPACE" +
                                       " = " + data.getSchemaOid() + " AND " +
                                       "RELKIND" +
                                       " = " + "'S'" + " " +
                                       "ORDER BY " + "RELNAME" + "";

                    Vector allInfo = new Vector();
                    try {
                      allInfo = dbaConnection.executeQuery(nodeQuery);
                    }catch (Exception localSQLException) {
                            UniverOptionPane.printDebugMessage(localSQLException);
                    }
                    for (int i = 0; i < allInfo.size(); i++) {
                      Vector relinfo = (Vector) allInfo.get(i);
                      String sequenceName = relinfo.get(0).toString();
                      String sequenceOid = relinfo.get(1).toString();
                        PrivilegeTreeNodeData nodeData = new
                                                         PrivilegeTreeNodeData(
                          73,
                          data.getSchemaName(), sequenceName, "");
                      nodeData.setNodeOid(sequenceOid);

                      DBATreeNode childTreeNode = new DBATreeNode(nodeData);
                      treeNode.add(childTreeNode);
                    }
              } else if (data.getNodeType() == 64) {
                  //procedure node
                  String nodeQuery = "SELECT PROCEDURE_NAME FROM INFO_SCHEM.V_SYS_PROCEDURE " +
                                     "WHERE " + "PROCEDURE_SCHEM" +
                                     " = " +
                                     "'" +
                                     UniverStringUtil.toQueryString(data.getSchemaName()) +
                                     "'";
                  Vector allInfo = new Vector();
                  try {
                    allInfo = dbaConnection.executeQuery(nodeQuery);
                  } catch (Exception localSQLException) {
                          UniverOptionPane.printDebugMessage(localSQLException);
                  }
                  for (int i = 0; i < allInfo.size(); i++) {
                    Vector procinfo = (Vector) allInfo.get(i);
                    String procedureName = procinfo.get(0).toString();
                      PrivilegeTreeNodeData nodeData = new
                                                       PrivilegeTreeNodeData(
                        74,
                        data.getSchemaName(), procedureName, "");

                    DBATreeNode childTreeNode = new DBATreeNode(nodeData);
                    treeNode.add(childTreeNode);
                  }
             } else if (data.getNodeType() == 62) {
                        //function node
                        String nodeQuery = "SELECT F.OID, F.proname FROM INFO_SCHEM.V_SYS_PROC AS F, INFO_SCHEM.SYS_LANGUAGE AS L " +
                                            "WHERE " + "pronamespace" +
                                            " = " + data.getSchemaOid() + " " +
                                            "AND " + "F" + "." + "prolang" +
                                            " = " + "L" + "." + "OID" + " " +
                                            "AND " + "L" + "." + "lanname" +
                                            " = " + "'ploscar'" + " " +
                                            "AND " + "F" + "." + "PROISFUNC" +
                                            " = " + "1" + " " +
                                            "ORDER BY " + "proname" + "";
                        Vector allInfo = new Vector();
                        try {
                          allInfo = dbaConnection.executeQuery(nodeQuery);
                        } catch (SQLException localSQLException) {
                                UniverOptionPane.printDebugMessage(localSQLException);
                        }
                        for (int i = 0; i < allInfo.size(); i++) {
                          Vector funcinfo = (Vector) allInfo.get(i);
                          String functionOid = funcinfo.get(0).toString();
                          String functionName = funcinfo.get(1).toString();
                            PrivilegeTreeNodeData nodeData = new
                                                             PrivilegeTreeNodeData(
                              72,
                              data.getSchemaName(), functionName, "");

                          DBATreeNode childTreeNode = new DBATreeNode(nodeData);
                          treeNode.add(childTreeNode);
                        }
             }
             // Set after any branch, including node types that matched none of them, such as
             // type-90 column leaves.
             treeNode.setInitialized(true);
            }

          }
      }
      public void treeWillCollapse(TreeExpansionEvent event) throws  ExpandVetoException {
      }
    });


    // Each row is [OID, nspname]. isShowable decides whether system schemas are included.
    String nspsql = "SELECT OID, nspname FROM INFO_SCHEM.V_SYS_NAMESPACE WHERE " +
              (systemInfo.isShowable()?DBAGlobal.CLAUSE_SYSTEMSCHEMA:DBAGlobal.CLAUSE_NONSYSTEMSCHEMA);
    Vector allNamespace = new Vector();
    try {
      allNamespace = dbaConnection.executeQuery(nspsql);
    }catch (Exception localSQLException) {
        UniverOptionPane.printDebugMessage(localSQLException);
    }

    // For every schema row, one schema node and its five folders are added. Each folder carries
    // the schema name, and the folders that query by OID also carry the schema OID.
    for (int i = 0; i < allNamespace.size(); i++) {
      String namespaceName = ((Vector)allNamespace.get(i)).get(1).toString();
      String namespaceOid = ((Vector)allNamespace.get(i)).get(0).toString();
      PrivilegeTreeNodeData namespaceData = new PrivilegeTreeNodeData(50, namespaceName, "", "");
      DefaultMutableTreeNode namespaceNode = new DefaultMutableTreeNode(namespaceData);
      root.add(namespaceNode);

      PrivilegeTreeNodeData tableRootNodeData = new
          PrivilegeTreeNodeData(60,
                                namespaceName, "", "");
      tableRootNodeData.setSchemaOid(namespaceOid);
      DBATreeNode tableRootNode = new DBATreeNode(tableRootNodeData);
      namespaceNode.add(tableRootNode);

      PrivilegeTreeNodeData viewRootNodeData = new
          PrivilegeTreeNodeData(61,
                                namespaceName, "", "");
      viewRootNodeData.setSchemaOid(namespaceOid);
      DBATreeNode viewRootNode = new DBATreeNode(viewRootNodeData);
      namespaceNode.add(viewRootNode);

      PrivilegeTreeNodeData sequenceRootNodeData = new
          PrivilegeTreeNodeData(63,
                                namespaceName, "", "");
      sequenceRootNodeData.setSchemaOid(namespaceOid);
      DBATreeNode sequenceRootNode = new DBATreeNode(sequenceRootNodeData);
      namespaceNode.add(sequenceRootNode);

      PrivilegeTreeNodeData procedureRootNodeData = new
          PrivilegeTreeNodeData(64,
                                namespaceName, "", "");
      // No schema OID is stored here because the procedure query filters by schema name.
      DBATreeNode procedureRootNode = new DBATreeNode(procedureRootNodeData);
      namespaceNode.add(procedureRootNode);

      PrivilegeTreeNodeData functionRootNodeData = new
              PrivilegeTreeNodeData(62,
                                    namespaceName, "", "");
      functionRootNodeData.setSchemaOid(namespaceOid);
      DBATreeNode functionRootNode = new DBATreeNode(functionRootNodeData);
      namespaceNode.add(functionRootNode);
    }
  }

  /**
   * Fills grantList with the privilege names that can be granted on a node of the given type. For
   * example, type 90 (column) gives SELECT, UPDATE, REFERENCES, and types 74 and 72 give only
   * EXECUTE. Types with no case, such as the root, the folder types 60 to 64 and the 2006 passed
   * by loadGrantData, give an empty list.
   */
  private void initGrantList(int nodeType){
    Object[] privInfo = null;
    // A table offers ten entries. When isMilitaryUse is true it offers eleven: index 9 is first
    // set to ALL and then overwritten with EXPORT, and ALL moves to index 10.
    if (nodeType == 70) {
      // set grant list
      if(LoginConnection.isMilitaryUse()){
          privInfo = new Object[11];
      }else{
          privInfo = new Object[10];
      }
      privInfo[0] = "SELECT";
      privInfo[1] = "INSERT";
      privInfo[2] = "DELETE";
      privInfo[3] = "UPDATE";
      privInfo[4] = "REFERENCES";
      privInfo[5] = "TRIGGER";
      privInfo[6] = "DEBUG";
      privInfo[7] = "EXECUTE";
      privInfo[8] = "INDEX";
      privInfo[9] = "ALL";
      if(LoginConnection.isMilitaryUse()){
          privInfo[9] = "EXPORT";
          privInfo[10] = "ALL";
      }else{
          privInfo[9] = "ALL";
      }

    } else if (nodeType == 71) {
      privInfo = new Object[6];
      privInfo[0] = "SELECT";
      privInfo[1] = "INSERT";
      privInfo[2] = "DELETE";
      privInfo[3] = "UPDATE";
      privInfo[4] = "REFERENCES";
      privInfo[5] = "ALL";
    } else if (nodeType == 50) {
      privInfo = new Object[1];
      privInfo[0] = "CREATE";
    } else if (nodeType == 90) {
      privInfo = new Object[3];
      privInfo[0] = "SELECT";
      privInfo[1] = "UPDATE";
      privInfo[2] = "REFERENCES";
    } else if (nodeType == 74 ||
               nodeType == 72) {
      privInfo = new Object[1];
      privInfo[0] = "EXECUTE";
    } else if (nodeType == 73) {
      privInfo = new Object[3];
      privInfo[0] = "SELECT";
      privInfo[1] = "UPDATE";
      privInfo[2] = "ALL";
    } else {
      privInfo = new Object[0];
    }
    // getUserList may be null or empty. In that case no membership check is made and the list
    // computed above is shown as is.
    ArrayList users = userData.getUserList();
    if (users != null && users.size() > 0) {
        // On server major versions 56 and 57, a role held by SYSSECURE or SYSAUDIT is offered
        // nothing. On other versions only SYSSECURE empties the list.
        if (LoginConnection.getServerMajorVersion() == 56 || LoginConnection.getServerMajorVersion() == 57) {
            if (users.contains("SYSSECURE") || users.contains("SYSAUDIT")) {
                //if role has SYSSECURE or SYSAUDIT then remove all
                privInfo = new Object[0];
            }
        } else if (users.contains("SYSSECURE")) {
            //if role has SYSSECURE remove all
            privInfo = new Object[0];
        }
        grantList.setListData(privInfo);
        grantList.repaint();
    } else {
      grantList.setListData(privInfo);
      grantList.repaint();
    }
  }

  /**
   * Builds a new model and runs seven catalog queries for this role: table, view, column, schema,
   * sequence, procedure and function privileges. Each query is filtered by grantee type, by the
   * role name escaped with toQueryString, and by the showable schema set. Every result row becomes
   * one 11-element model row. A failed query is logged and that category simply adds no rows.
   */
  private void initGrantModel() {
    dataModel = new PrivilegeInfoTableModel(mainframe,
            (Object[][]) null,
            titles);
    String tableQuery = "",viewQuery = "",columnQuery = "",schemaQuery = "",sequenceQuery = "",procQuery = "",funcQuery = "";

    String tableSql = "SELECT " +
        "\"PRIVILEGE\"" + ", " +
        "\"TABLE_SCHEM\"" + ", " +
        "\"TABLE_NAME\"" + ", " +
        "\"IS_GRANTABLE\"" + " " +
        "FROM " + "INFO_SCHEM.V_SYS_TABLE_PRIVILEGES" + " " +
        "WHERE " + "\"GRANTEE_TYPE\"" + " = " +
        "'" + granteeType + "'" + " " +
        "AND " + "\"GRANTEE\"" + " = " +
        "'" + UniverStringUtil.toQueryString(userData.getRoleName()) + "'" +
        " AND " + "\"TABLE_SCHEM\"" + ":: TEXT IN " +
        "(SELECT NSPNAME FROM " + "INFO_SCHEM.V_SYS_NAMESPACE WHERE " +
        (systemInfo.isShowable()?DBAGlobal.CLAUSE_SYSTEMSCHEMA:DBAGlobal.CLAUSE_NONSYSTEMSCHEMA) + ") " +
        "ORDER BY " + "\"TABLE_SCHEM\"" + ", " + "\"TABLE_NAME\""
         + ", " + "\"PRIVILEGE\"" + " ;";
    tableQuery = tableSql;
    Vector obj = new Vector();
    try{
        obj = dbaConnection.executeQuery(tableQuery);
    }catch (Exception localSQLException) {
        UniverOptionPane.printDebugMessage(localSQLException);
    }
    // Row layout: [0] privilege, [1] schema, [2] localized type label plus name, [3] grantable,
    // [4] relation, [5] column, [6] grantable again, [7] status, [8] type keyword, [9] pending SQL
    // (empty), [10] parameters. For example, ("SELECT","S","T","YES") becomes [SELECT, S,
    // label+"T", true, "T", "", true, "3", "TABLE", "", ""].
    for (int i = 0; i < obj.size(); i++) {
        Object[] tempPriv = new Object[11];
        Vector oneTableObj = (Vector)obj.get(i);
        tempPriv[0] = oneTableObj.get(0).toString();
        tempPriv[1] = oneTableObj.get(1).toString();
        tempPriv[2] = getTypeDef(70) +
                      oneTableObj.get(2).toString();
        String ss = oneTableObj.get(3).toString();
        // IS_GRANTABLE must be exactly "YES". Any other value gives false and status "2", while
        // "YES" gives status "3".
        tempPriv[3] = new Boolean(ss.equals("YES"));
        tempPriv[4] = oneTableObj.get(2).toString();
        tempPriv[5] = "";
        tempPriv[6] = new Boolean(ss.equals("YES"));
        tempPriv[7] = ss.equals("YES") ? "3" : "2";
        tempPriv[8] = "TABLE";
        tempPriv[9] = "";
        tempPriv[10] = "";
        dataModel.addRowInfo(tempPriv);
    }

    String viewSql = "SELECT " +
        "\"PRIVILEGE\"" + ", " +
        "\"TABLE_SCHEM\"" + ", " +
        "\"VIEWNAME\"" + ", " +
        "\"IS_GRANTABLE\"" + " " +
        "FROM " + "INFO_SCHEM.V_SYS_VIEW_PRIVILEGES" + " " +
        "WHERE " + "\"GRANTEE_TYPE\"" + " = " +
        "'" + granteeType + "'" + " " +
        "AND " + "\"GRANTEE\"" + " = " +
        "'" + UniverStringUtil.toQueryString(userData.getRoleName()) + "'" +
        " AND " + "\"TABLE_SCHEM\"" + ":: TEXT IN " +
        "(SELECT NSPNAME FROM " + "INFO_SCHEM.V_SYS_NAMESPACE WHERE " +
        (systemInfo.isShowable()?DBAGlobal.CLAUSE_SYSTEMSCHEMA:DBAGlobal.CLAUSE_NONSYSTEMSCHEMA) + ") " + "ORDER BY " +
        "\"TABLE_SCHEM\"" + ", " + "\"VIEWNAME\"" + ", " + "\"PRIVILEGE\"" +
        " ;";
    viewQuery = viewSql;
    obj = new Vector();
    try{
        obj = dbaConnection.executeQuery(viewQuery);
    }catch (Exception localSQLException) {
        UniverOptionPane.printDebugMessage(localSQLException);
    }
    for (int i = 0; i < obj.size(); i++) {
        Object[] tempPriv = new Object[11];
        Vector oneTableObj = (Vector)obj.get(i);
        tempPriv[0] = oneTableObj.get(0).toString();
        tempPriv[1] = oneTableObj.get(1).toString();
        tempPriv[2] = getTypeDef(71) +
                      oneTableObj.get(2).toString();
        String ss = oneTableObj.get(3).toString();
        tempPriv[3] = new Boolean(ss.equals("YES"));
        tempPriv[4] = oneTableObj.get(2).toString();
        tempPriv[5] = "";
        tempPriv[6] = new Boolean(ss.equals("YES"));
        tempPriv[7] = ss.equals("YES") ? "3" : "2";
        tempPriv[8] = "VIEW";
        tempPriv[9] = "";
        tempPriv[10] = "";
        dataModel.addRowInfo(tempPriv);
    }

    String columnSql = "SELECT " +
        "\"PRIVILEGE\"" + ", " +
        "\"TABLE_SCHEM\"" + ", " +
        "\"TABLE_NAME\"" + ", " +
        "\"COLUMN_NAME\"" + ", " +
        "\"IS_GRANTABLE\"" + " " +
        "FROM " + "INFO_SCHEM.V_SYS_COLUMN_PRIVILEGES" + " " +
        "WHERE " + "\"GRANTEE_TYPE\"" + " = " +
        "'" + granteeType + "'" + " " +
        "AND " + "\"GRANTEE\"" + " = " + "'" +
        UniverStringUtil.toQueryString(userData.getRoleName()) + "'" + " AND " +
        "\"TABLE_SCHEM\"" + ":: TEXT IN " +
        "(SELECT NSPNAME FROM " + "INFO_SCHEM.V_SYS_NAMESPACE WHERE " +
        (systemInfo.isShowable()?DBAGlobal.CLAUSE_SYSTEMSCHEMA:DBAGlobal.CLAUSE_NONSYSTEMSCHEMA) + ") " + "ORDER BY " + "\"TABLE_SCHEM\"" +
        ", " + "\"TABLE_NAME\"" + ", " + "\"COLUMN_NAME\"" + ", " +
        "\"PRIVILEGE\"" + " ;";
    columnQuery = columnSql;
    obj = new Vector();
    try{
        obj = dbaConnection.executeQuery(columnQuery);
    }catch (Exception localSQLException) {
        UniverOptionPane.printDebugMessage(localSQLException);
    }
    for (int i = 0; i < obj.size(); i++) {
        Object[] tempPriv = new Object[11];
        Vector oneTableObj = (Vector)obj.get(i);
        tempPriv[0] = oneTableObj.get(0).toString();
        tempPriv[1] = oneTableObj.get(1).toString();
        // Column rows display label + table + "." + column, and keep the table in [4] and the
        // column in [5]. The revoke button uses these to build the column form of REVOKE.
        tempPriv[2] = getTypeDef(90) +
                      oneTableObj.get(2).toString() +
                      "." + oneTableObj.get(3).toString();
        String ss = oneTableObj.get(4).toString();
        tempPriv[3] = new Boolean(ss.equals("YES"));
        tempPriv[4] = oneTableObj.get(2).toString();
        tempPriv[5] = oneTableObj.get(3).toString();
        tempPriv[6] = new Boolean(ss.equals("YES"));
        tempPriv[7] = ss.equals("YES") ? "3" : "2";
        tempPriv[8] = "COLUMN";
        tempPriv[9] = "";
        tempPriv[10] = "";
        dataModel.addRowInfo(tempPriv);
    }

    String schemaSql = "SELECT " +
        "\"PRIVILEGE\"" + ", " +
        "\"SCHEM_NAME\"" + ", " +
        "\"IS_GRANTABLE\"" + " " +
        "FROM " + "INFO_SCHEM.V_SYS_SCHEMA_PRIVILEGES" + " " +
        "WHERE " + "\"GRANTEE_TYPE\"" + " = " +
        "'" + granteeType + "'" + " " +
        "AND " + "\"GRANTEE\"" + " = " + "'" +
        UniverStringUtil.toQueryString(userData.getRoleName()) + "'" + " AND " +
        "\"SCHEM_NAME\"" + ":: TEXT IN " +
        "(SELECT NSPNAME FROM " + "INFO_SCHEM.V_SYS_NAMESPACE WHERE " +
        (systemInfo.isShowable()?DBAGlobal.CLAUSE_SYSTEMSCHEMA:DBAGlobal.CLAUSE_NONSYSTEMSCHEMA) + ") " + "ORDER BY " +
        "\"SCHEM_NAME\"" + ", " + "\"PRIVILEGE\"" + " ;";
    schemaQuery = schemaSql;
    obj = new Vector();
    try{
        obj = dbaConnection.executeQuery(schemaQuery);
    }catch (Exception localSQLException) {
        UniverOptionPane.printDebugMessage(localSQLException);
    }
    for (int i = 0; i < obj.size(); i++) {
        Object[] tempPriv = new Object[11];
        Vector oneTableObj = (Vector)obj.get(i);
        tempPriv[0] = oneTableObj.get(0).toString();
        tempPriv[1] = oneTableObj.get(1).toString();
        // Schema rows have no object name, so [2], [4] and [5] stay empty. The revoke button
        // builds the target from the schema in [1] alone.
        tempPriv[2] = ""
                +
                "";
        String ss = oneTableObj.get(2).toString();
        tempPriv[3] = new Boolean(ss.equals("YES"));
        tempPriv[4] = "";
        tempPriv[5] = "";
        tempPriv[6] = new Boolean(ss.equals("YES"));
        tempPriv[7] = ss.equals("YES") ? "3" : "2";
        tempPriv[8] = "SCHEMA";
        tempPriv[9] = "";
        tempPriv[10] = "";
        dataModel.addRowInfo(tempPriv);
    }

    String sequenceSql = "SELECT " +
        "\"PRIVILEGE\"" + ", " +
        "\"SEQ_SCHEM\"" + ", " +
        "\"SEQ_NAME\"" + ", " +
        "\"IS_GRANTABLE\"" + " " +
        "FROM " + "INFO_SCHEM.V_SYS_SEQUENCE_PRIVILEGES" + " " +
        "WHERE " + "\"GRANTEE_TYPE\"" + " = " +
        "'" + granteeType + "'" + " " +
        "AND " + "\"GRANTEE\"" + " = " + "'" +
        UniverStringUtil.toQueryString(userData.getRoleName()) + "'" + " AND " +
        "\"SEQ_SCHEM\"" + ":: TEXT IN " +
        "(SELECT NSPNAME FROM " + "INFO_SCHEM.V_SYS_NAMESPACE WHERE " +
        (systemInfo.isShowable()?DBAGlobal.CLAUSE_SYSTEMSCHEMA:DBAGlobal.CLAUSE_NONSYSTEMSCHEMA) + ") " + "ORDER BY " +
        "\"SEQ_SCHEM\"" + ", " + "\"SEQ_NAME\"" + ", " + "\"PRIVILEGE\"" +
        " ;";
    sequenceQuery = sequenceSql;
    obj = new Vector();
    try{
        obj = dbaConnection.executeQuery(sequenceQuery);
    }catch (Exception localSQLException) {
        UniverOptionPane.printDebugMessage(localSQLException);
    }
    for (int i = 0; i < obj.size(); i++) {
        Object[] tempPriv = new Object[11];
        Vector oneTableObj = (Vector)obj.get(i);
        tempPriv[0] = oneTableObj.get(0).toString();
        tempPriv[1] = oneTableObj.get(1).toString();
        tempPriv[2] = getTypeDef(73) +
                      oneTableObj.get(2).toString();
        String ss = oneTableObj.get(3).toString();
        tempPriv[3] = new Boolean(ss.equals("YES"));
        tempPriv[4] = oneTableObj.get(2).toString();
        tempPriv[5] = "";
        tempPriv[6] = new Boolean(ss.equals("YES"));
        tempPriv[7] = ss.equals("YES") ? "3" : "2";
        tempPriv[8] = "SEQUENCE";
        tempPriv[9] = "";
        tempPriv[10] = "";
        dataModel.addRowInfo(tempPriv);
    }

    String procSql = "SELECT " +
        "\"PRIVILEGE\"" + ", " +
        "\"PROC_SCHEM\"" + ", " +
        "\"PROC_NAME\"" + ", " +
        "\"IS_GRANTABLE\"" + " " +
        "FROM " + "INFO_SCHEM.V_SYS_PROC_PRIVILEGES" + " " +
        "WHERE " + "\"GRANTEE_TYPE\"" + " = " +
        "'" + granteeType + "'" + " " +
        "AND " + "\"GRANTEE\"" + " = " + "'" +
        UniverStringUtil.toQueryString(userData.getRoleName()) + "'" + " AND " +
        "\"PROC_SCHEM\"" + ":: TEXT IN " +
        "(SELECT NSPNAME FROM " + "INFO_SCHEM.V_SYS_NAMESPACE WHERE " +
        (systemInfo.isShowable()?DBAGlobal.CLAUSE_SYSTEMSCHEMA:DBAGlobal.CLAUSE_NONSYSTEMSCHEMA) + ") " + "ORDER BY " +
        "\"PROC_SCHEM\"" + ", " + "\"PROC_NAME\"" + ", " + "\"PRIVILEGE\"" +
        " ;";
    procQuery = procSql;
    obj = new Vector();
    try{
        obj = dbaConnection.executeQuery(procQuery);
    }catch (Exception localSQLException) {
        UniverOptionPane.printDebugMessage(localSQLException);
    }
    for (int i = 0; i < obj.size(); i++) {
        Object[] tempPriv = new Object[11];
        Vector oneTableObj = (Vector)obj.get(i);
        tempPriv[0] = oneTableObj.get(0).toString();
        tempPriv[1] = oneTableObj.get(1).toString();
        tempPriv[2] = getTypeDef(74) +
                      oneTableObj.get(2).toString();
        String ss = oneTableObj.get(3).toString();
        tempPriv[3] = new Boolean(ss.equals("YES"));
        tempPriv[4] = oneTableObj.get(2).toString();
        tempPriv[5] = "";
        tempPriv[6] = new Boolean(ss.equals("YES"));
        tempPriv[7] = ss.equals("YES") ? "3" : "2";
        tempPriv[8] = "PROCEDURE";
        tempPriv[9] = "";
        tempPriv[10] = "";
        dataModel.addRowInfo(tempPriv);
    }

    // The function query joins V_SYS_NAMESPACE on FUNC_SCHEM = NSPNAME so that it can return the
    // schema OID as a fifth column. The parameter query below needs that OID to find the function
    // by pronamespace.
    String funcSql = "SELECT " +
                "\"PRIVILEGE\"" + ", " +
                "\"FUNC_SCHEM\"" + ", " +
                "\"FUNC_NAME\"" + ", " +
                "\"IS_GRANTABLE\"" + " , " +
                        "OID" +
                " " +
                "FROM " + "INFO_SCHEM.V_SYS_FUNCTION_PRIVILEGES,INFO_SCHEM.V_SYS_NAMESPACE" + " " +
                "WHERE " + "\"GRANTEE_TYPE\"" + " = " +
                "'" + granteeType + "'" + " " +
                "AND " + "\"GRANTEE\"" + " = " + "'" +
                UniverStringUtil.toQueryString(userData.getRoleName()) + "'" + " AND " +
                "\"FUNC_SCHEM\"" + "= NSPNAME" +
                " AND " +
                (systemInfo.isShowable()?DBAGlobal.CLAUSE_SYSTEMSCHEMA:DBAGlobal.CLAUSE_NONSYSTEMSCHEMA) +
                "ORDER BY " +
                "\"FUNC_SCHEM\"" + ", " + "\"FUNC_NAME\"" + ", " + "\"PRIVILEGE\"" +
                " ;";

    funcQuery = funcSql;
    obj = new Vector();
    try{
        obj = dbaConnection.executeQuery(funcQuery);
    }catch (Exception localSQLException) {
        UniverOptionPane.printDebugMessage(localSQLException);
    }
    for (int i = 0; i < obj.size(); i++) {
        Object[] tempPriv = new Object[11];
        Vector oneTableObj = (Vector)obj.get(i);
        tempPriv[0] = oneTableObj.get(0).toString();
        tempPriv[1] = oneTableObj.get(1).toString();
        tempPriv[2] = getTypeDef(72) +
                      oneTableObj.get(2).toString();
        String ss = oneTableObj.get(3).toString();
        tempPriv[3] = new Boolean(ss.equals("YES"));
        tempPriv[4] = oneTableObj.get(2).toString();
        tempPriv[5] = "";
        tempPriv[6] = new Boolean(ss.equals("YES"));
        tempPriv[7] = ss.equals("YES") ? "3" : "2";
        tempPriv[8] = "FUNCTION";
        tempPriv[9] = "";

        // Collects the formatted types of the function's parameters, skipping those with
        // paraminout 5. The list is stored in [10], where the revoke button turns it into a
        // name(type,...) signature.
        String paramSql = " select format_type(P.PARAMTYP, P.TYPMOD) from INFO_SCHEM.SYS_PROC_PARAMS p where  p.procoid in " +
                "(" +
                "SELECT oid FROM INFO_SCHEM.V_SYS_PROC " +
                "WHERE pronamespace = " +
                oneTableObj.get(4).toString() + " " +
                " AND " + "PROISFUNC" + " = " + "1" + " " +
                " and proname = '" + UniverStringUtil.toQueryString(tempPriv[4].toString()) + "'" +
                ") " +
                " and paraminout != 5";
        Vector paramObj = new Vector();
        try{
            paramObj = dbaConnection.executeQuery(paramSql);
        }catch (Exception localSQLException) {
            UniverOptionPane.printDebugMessage(localSQLException);
        }
        List paramList = new ArrayList();
        for (int p = 0; p < paramObj.size(); p++) {
            String typDef = ((Vector) paramObj.get(p)).get(0).toString();
            paramList.add(typDef);
        }
        tempPriv[10] = paramList;
        dataModel.addRowInfo(tempPriv);
    }

  }

  /**
   * Localized prefix put before object names in display column 2. Schemas (50) and unknown types
   * get an empty string.
   */
  final String getTypeDef(int type) {
    String rtStr = "";
    if (type == 70) {
        rtStr = UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_248");
      } else if (type == 71) {
        rtStr = UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_249");
      } else if (type == 90) {
        rtStr = UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_250");
      } else if (type == 50) {
        rtStr = "";
      } else if (type == 73) {
        rtStr = UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_252");
      } else if (type == 74) {
        rtStr = UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_253");
      }
      else  if (type == 72) {
          rtStr = UniverLanguage.getString("DBA_ADDFUNCINDEX_LABEL"); //function
      }
    return rtStr;
  }

  /**
   * Maps node types to the keyword strings that initGrantModel writes into column 8. Unknown types
   * give an empty string.
   */
  final String getTypeType(int type) {
    String rtStr = "";
 if (type == 50) {
          rtStr = "SCHEMA";
        } else if (type == 70) {
          rtStr = "TABLE";
        } else if (type == 71) {
          rtStr = "VIEW";
        } else if (type == 90) {
          rtStr = "COLUMN";
        } else if (type == 73) {
          rtStr = "SEQUENCE";
        } else if (type == 74) {
          rtStr = "PROCEDURE";
        }
        else if (type == 72) {
              rtStr = "FUNCTION";
        }
    return rtStr;
  }

  /**
   * Creates a new JTable each call, so loadGrantData must swap it into the viewport. Automatic
   * column creation is off, so only the four columns added below are visible, and columns 4 to 10
   * stay in the model. The model is wrapped in a TableSorter, so view rows must go through
   * toModelRows.
   */
  private void initGrantTable() {
    grantTable = new JTable();
    grantTable.setAutoCreateColumnsFromModel(false);
    grantTable.setFont(font);
    grantTable.getTableHeader().setFont(font);
    grantTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    grantTable.setColumnSelectionAllowed(false);
    grantTable.setRowSelectionAllowed(true);
    // Sets the grantee text on the model as " ROLE " followed by the role name formatted by
    // toDBString.
    dataModel.setGranteeName(" ROLE " + UniverStringUtil.toDBString(userData.getRoleName()));
    TableSorter sorter = new TableSorter(dataModel);
    grantTable.setModel(sorter);
    sorter.addMouseListenerToHeaderInTable(grantTable);

    DefaultTableCellRenderer composeRenderer = new DefaultTableCellRenderer();
    CheckCellRenderer checkRenderer = new CheckCellRenderer();
    CheckCellEditor checkEditor = new CheckCellEditor();
    Object jcb = null;
    // Columns 0 to 2 use a plain renderer 80 px wide. Column 3, the grantable flag, uses the
    // check-box renderer and editor at 50 px.
    for (int i = 0; i < 4; i++) {
      TableColumn column;
      if (i == 3) {
        column = new TableColumn(i, 50, checkRenderer, null);
        column.setCellEditor(checkEditor);
      } else {
        column = new TableColumn(i, 80, composeRenderer, null);
      }
      grantTable.addColumn(column);
    }

    // Selecting table rows clears the privilege-list selection, enables only the revoke arrow, and
    // disables the grant arrow, so that only one direction is active at a time.
    grantTable.addMouseListener(new java.awt.event.MouseAdapter() {

      public void mouseReleased(MouseEvent e) {
        grantList.clearSelection();
        int rowCount = grantTable.getSelectedRowCount();
        if (rowCount > 0) {
          priv_downBtn.setEnabled(false);
          priv_upBtn.setEnabled(true);
        }
      }
    });

  }

  /**
   * Tabs are added in the order role info, members, privileges. initParameter's switch depends on
   * indices 0, 1 and 2 matching this order.
   */
  private void jbInit() throws Exception {
    tabbedPane = new JTabbedPane();
    tabbedPane.setFont(font);

    //create user panel
    createUserPanel();
    ImageIcon userPanelImage = new ImageIcon(ClassLoader.getSystemResource(
            "images/viewdata.png"));
    tabbedPane.addTab(UniverLanguage.getString(
            "DBA_ROLEINFOPANELMODIFY_257"), userPanelImage, userPanel,
            UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_258"));

    //create user role panel
    createUserRolePanel();
    ImageIcon userRolePanelImage = new ImageIcon(ClassLoader.getSystemResource(
            "images/viewdata.png"));
    tabbedPane.addTab(UniverLanguage.getString(
            "DBA_ROLEINFOPANELMODIFY_260"), userRolePanelImage, userRolePanel,
            UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_261"));

    //create auth panel
    createUserAuthPanel();
    ImageIcon jPanel5Image = new ImageIcon(ClassLoader.getSystemResource(
            "images/viewdata.png"));
    tabbedPane.addTab(UniverLanguage.getString(
            "DBA_ROLEINFOPANELMODIFY_263"), jPanel5Image, jPanel5,
            UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_264"));

    // listener of tabbedPane
    tabbedPane.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
           int selectIndex = tabbedPane.getSelectedIndex();
           initParameter(selectIndex);
       }
    });


    jpAppRef.setLayout(flAppRef);
    jpAppRef.setBorder(new TitledBorder(""));

    jbApply.setFont(font);
    jbRefresh.setFont(font);
    // Both buttons are fixed at 60 by 25 px.
    jbApply.setMaximumSize(new Dimension(60, 25));
    jbApply.setMinimumSize(new Dimension(60, 25));
    jbApply.setPreferredSize(new Dimension(60, 25));
    jbRefresh.setMaximumSize(new Dimension(60, 25));
    jbRefresh.setMinimumSize(new Dimension(60, 25));
    jbRefresh.setPreferredSize(new Dimension(60, 25));

    jpAppRef.add(jbApply);
    jpAppRef.add(jbRefresh);
    jpSouth.setLayout(glSouth);
    jpSouth.add(jpAppRef);

    this.setLayout(new BorderLayout(5, 5));
    add(tabbedPane, BorderLayout.CENTER);
    add(jpSouth,BorderLayout.SOUTH);
  }

  /**
   * Maps a tab index to its loader. Any other value, such as -1 when no tab is selected, does
   * nothing.
   */
  private void initParameter(int type){
        switch (type) {
        case 0: {
               loadRoleData();
           break;
        }
        case 1: {
               loadUserData();
           break;
        }
        case 2:{
                loadGrantData();
                break;
        }
      }
    }

    /**
     * On secure servers the lock status is fetched first, so that isLock reflects the server
     * before the radio buttons are set. The role's name is then shown in the read-only name field,
     * whose text getUserName and getRoleLockSQLClause later read.
     */
    private void loadRoleData(){
        if (LoginConnection.isSecureServer()) {
            try {
                userData.getRoleStatus();
            } catch (SQLException localSQLException) {
                UniverOptionPane.printDebugMessage(localSQLException);
            }
            if (userData.isLock()) {
                jb2.setSelected(true);
            } else {
                jb1.setSelected(true);
            }
        }
        try {
            userData.getRoleData();
        } catch (Exception localSQLException) {
            UniverOptionPane.printDebugMessage(localSQLException);
        }
        String rolename = userData.getRoleName();
        userNameText.setText(rolename);
        // A role named sysdba, in any letter case, is forced to the unlock choice, and its lock
        // button is disabled.
        if (LoginConnection.isSecureServer()) {
            if (rolename.equalsIgnoreCase("sysdba")) {
                //set the default parameters of sysdba
                jb1.setSelected(true);
                jb2.setEnabled(false);
            }
        }
    }

    /**
     * Shows the role's current members in grantRoleList and the candidate users in availRoleList.
     * It then disables both arrows and clears the staged grant and revoke lists.
     */
    private void loadUserData(){
        try {
            userData.getRoleData();
        } catch (Exception localSQLException) {
            UniverOptionPane.printDebugMessage(localSQLException);
        }
        String[] users = LoginConnection.
                         from_ArrayList_to_StrAry(userData.
                getUserList());
        if (users != null && users.length > 0) {
            grantRoleList.setListData(users);
        } else {
            grantRoleList.setListData(new String[0]);
        }
        grantRoleList.repaint();
        String[] allUserNames = null;
        try {
            allUserNames = dbaConnection.getUserNames();
        } catch (Exception localSQLException) {
            UniverOptionPane.printDebugMessage(localSQLException);
        }
        String availList = userData.getRoleName();
        ArrayList arrAllUsers = LoginConnection.from_StrAry_to_ArrayList(
            allUserNames);
        // The candidates depend on the role and the server version. On 56 and 57, the SECURE role
        // offers only users returned for SECURE and the AUDIT role only those for AUDIT. Any other
        // role starts from all users without "NT AUTHORITY\SYSTEM", and the AUDIT and SECURE user
        // lists are each applied with LoginConnection.MSubN. Other versions do the same with AUDIT
        // only.
        if (arrAllUsers != null) {
            //names of the audit and security roles
            String auditName = "";
            String securityName = "";
            if (LoginConnection.getServerMajorVersion() == 56 || LoginConnection.getServerMajorVersion() == 57) {
                auditName = "AUDIT";
                securityName = "SECURE";
                if (availList.equals(securityName)) {
                    arrAllUsers = dbaConnection.getLc().
                                  getUserNameFromRoleName(securityName);
                } else if (availList.equals(auditName)) {
                    arrAllUsers = dbaConnection.getLc().
                                  getUserNameFromRoleName(auditName);
                } else {
                    //remove "NT authority\system"
                    arrAllUsers.remove("NT AUTHORITY\\SYSTEM");
                    ArrayList auditUserArr = dbaConnection.getLc().
                                             getUserNameFromRoleName(auditName);
                    ArrayList securityUserArr = dbaConnection.getLc().
                                                getUserNameFromRoleName(
                            securityName);
                    LoginConnection.MSubN(arrAllUsers, auditUserArr);
                    LoginConnection.MSubN(arrAllUsers, securityUserArr);
                }
            } else {
                auditName = "AUDIT";
                securityName = "SECURE";
                if (availList.equals(auditName)) { //AUDIT
                    arrAllUsers = dbaConnection.getLc().
                                  getUserNameFromRoleName(auditName);
                } else {
                    //remove "NT authority\system"
                    arrAllUsers.remove("NT AUTHORITY\\SYSTEM");
                    ArrayList auditUserArr = dbaConnection.getLc().
                                             getUserNameFromRoleName(auditName);
                    LoginConnection.MSubN(arrAllUsers, auditUserArr);
                }
            }
        }
        allUserNames = LoginConnection.from_ArrayList_to_StrAry(arrAllUsers);
        if (allUserNames != null && allUserNames.length > 0) {
            availRoleList.setListData(allUserNames);
        } else {
            availRoleList.setListData(new String[0]);
        }
        availRoleList.repaint();
        downButton.setEnabled(false);
        upButton.setEnabled(false);
        alRoleRevok.clear();
        alRoleGrant.clear();
    }

    /**
     * Rebuilds the privilege tab from the server. The new tree and table are swapped into their
     * viewports, because both methods create new component instances. The staged vectors and
     * removedList are cleared, so pending revokes are dropped.
     */
    private void loadGrantData(){
        //1.init object tree
        initObjectTree();
        object_ScrollPane.getViewport().removeAll();
        object_ScrollPane.getViewport().add(objectTree, null);

        //2.init grant list
        int treetype = 2006;
        initGrantList(treetype);
        grantListScrollPane.getViewport().removeAll();
        grantListScrollPane.getViewport().add(grantList, null);
        priv_downBtn.setEnabled(false);
        priv_upBtn.setEnabled(false);

        //3.init grant table
        initGrantModel();
        initGrantTable();
        grantTableScrollPane.getViewport().removeAll();
        grantTableScrollPane.getViewport().add(grantTable, null);
        vGrantList.clear();
        vGrantTable.clear();
        removedList.clear();
    }

  /**
   * Builds the role-info tab: an icon, a label and the read-only role name field, plus a titled
   * lock/unlock radio group that exists only on secure servers.
   */
  private void createUserPanel(){
      userPanel = new JPanel();
      userPanel.setLayout(borderLayout1);

      jPanel1.setLayout(gridBagLayout1);
      jLabel2.setText(UniverLanguage.getString(
              "DBA_ROLEINFOPANELMODIFY_266"));

      userNameText.setHorizontalAlignment(JTextField.LEADING);
      userNameText.setFont(font);
      userNameText.setEditable(false);
      userNameText.setMaximumSize(new Dimension(50, 25));
      userNameText.setMinimumSize(new Dimension(50, 25));
      userNameText.setPreferredSize(new Dimension(50, 25));
      userNameText.setOpaque(true);
      userNameText.setMargin(new Insets(1, 1, 1, 1));
      // The document is replaced here, before loadRoleData sets the name, so the later setText
      // goes through UpperCharDocument whenever isSensitive is false.
      if (!systemInfo.isSensitive()) {
        userNameText.setDocument(new UpperCharDocument());
      }

      jPanel3.setLayout(gridBagLayout5);

      jPanel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 3, 0.0, 0, GridBagConstraints.WEST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(10, 15, 10, 0), 0, 0));
      jPanel1.add(jLabel2, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
                                                  GridBagConstraints.NONE,
                                                  new Insets(10, 10, 0, 0),
                                                  0, 0));

      if (LoginConnection.isSecureServer()) {
          jb1 = new JRadioButton(UniverLanguage.getString(
                  "DBA_ROLEINFOPANELMODIFYUNLOCK_1"));
          jb1.setFont(font);
          jb2 = new JRadioButton(UniverLanguage.getString(
                  "DBA_ROLEINFOPANELMODIFYLOCK_2"));
          jb2.setFont(font);
          jPanel2.add(jb1,
                      new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0,
                                             GridBagConstraints.CENTER,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(10, 10, 10, 0), 0, 0));
          jPanel2.add(jb2,
                      new GridBagConstraints(1, 0, 1, 1, 0.5, 0.0,
                                             GridBagConstraints.CENTER,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(10, 10, 10, 10), 0, 0));

          group.add(jb1);
          group.add(jb2);

          roleTb = new TitledBorder(UniverLanguage.getString(
                  "DBA_ROLEINFOPANELMODIFY_284"));
          jPanel2.setBorder(roleTb);
          jPanel1.add(jPanel2,
                      new GridBagConstraints(0, 3, 10, 2, 0.0, 0.0,
                                             GridBagConstraints.SOUTH,
                                             GridBagConstraints.BOTH,
                                             new Insets(10, 10, 0, 0), 0, 0));
      }
      jPanel1.add(userNameText,
                  new GridBagConstraints(2, 1, 2, 1, 1.0, 0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.BOTH,
                                         new Insets(10, 0, 0, 10), 180, 0));

      userPanel.add(jPanel1, BorderLayout.NORTH);
      userPanel.add(jPanel3, BorderLayout.CENTER);
  }

  /**
   * Available users go on top, the grant (down) and revoke (up) arrows in a fixed-height strip of
   * 129 by 60 px, and current members below. The top and bottom lists share the extra height
   * equally through weighty 1.0.
   */
  private void createUserRolePanel() throws Exception {
    userRolePanel = new JPanel();
    userRolePanel.setLayout(rolePanelGridBagLayout);

    rolePanelTitledBorder1 = new TitledBorder(UniverLanguage.getString(
            "DBA_ROLEINFOPANELMODIFY_267"));
    rolePanelTitledBorder1.setTitleFont(font);
    rolePanelTitledBorder = new TitledBorder(UniverLanguage.getString(
            "DBA_ROLEINFOPANELMODIFY_268"));
    rolePanelTitledBorder.setTitleFont(font);

    upPanel.setLayout(upPanelGridLayout);
    upPanel.setBorder(rolePanelTitledBorder1);
    centerPanelflowLayout.setVgap(10);
    centerPanel.setLayout(centerPanelflowLayout);
    centerPanel.setOpaque(true);
    centerPanel.setMaximumSize(new Dimension(129, 60));
    centerPanel.setMinimumSize(new Dimension(129, 60));
    centerPanel.setPreferredSize(new Dimension(129, 60));
    downPanel.setLayout(downPanelGridLayout);
    downPanel.setBorder(rolePanelTitledBorder);

    availRoleList.setFont(font);
    jScrollPane1.setPreferredSize(new Dimension(350, 150));
    jScrollPane1.getViewport().add(availRoleList, null);
    upPanel.add(jScrollPane1, null);

    centerPanel.add(downButton, null);
    centerPanel.add(upButton, null);

    grantRoleList.setFont(font);
    downScrollPane.setPreferredSize(new Dimension(350, 150));
    downScrollPane.getViewport().add(grantRoleList, null);
    downPanel.add(downScrollPane, null);

    userRolePanel.add(upPanel,
                      new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                             GridBagConstraints.CENTER,
                                             GridBagConstraints.BOTH,
                                             new Insets(5, 5, 5, 5), 0, 0));
    userRolePanel.add(centerPanel,
                      new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                                             GridBagConstraints.CENTER,
                                             GridBagConstraints.BOTH,
                                             new Insets(0, 0, 0, 0), 0, 0));
    userRolePanel.add(downPanel,
                      new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                                             GridBagConstraints.CENTER,
                                             GridBagConstraints.BOTH,
                                             new Insets(0, 5, 5, 5), 0, 0));
  }

  /**
   * The tree and the offered privileges sit side by side on top, with the move arrows in a 30 px
   * strip and the granted table below. The top and bottom each get weighty 0.5. The tree and table
   * added here are placeholders that loadGrantData replaces.
   */
  private void createUserAuthPanel() {
    jPanel5 = new JPanel();
    jPanel5.setLayout(priv_gridBagLayout);
    priv_object_panel.setLayout(object_gridBagLayout);
    object_Panel.setLayout(object_GridLayout);
    object_TitledBorder = new TitledBorder(UniverLanguage.getString(
            "DBA_ROLEINFOPANELMODIFY_269"));
    object_TitledBorder.setTitleFont(font);
    object_Panel.setBorder(object_TitledBorder);
    object_ScrollPane.getViewport().add(objectTree, null);
    object_Panel.add(object_ScrollPane, null);

    grantListPanel.setLayout(grantListGridLayout);
    grant_TitledBorder = new TitledBorder(UniverLanguage.getString(
            "DBA_ROLEINFOPANELMODIFY_270"));
    grant_TitledBorder.setTitleFont(font);
    grantListPanel.setBorder(grant_TitledBorder);
    grantListScrollPane.getViewport().add(grantList, null);
    grantListPanel.add(grantListScrollPane, null);

    priv_object_panel.add(object_Panel,
                          new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                                 GridBagConstraints.CENTER,
                                                 GridBagConstraints.BOTH,
                                                 new Insets(5, 5, 5, 5), 0, 0));
    priv_object_panel.add(grantListPanel,
                          new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                                                 GridBagConstraints.CENTER,
                                                 GridBagConstraints.BOTH,
                                                 new Insets(5, 5, 5, 5), 0, 0));

    priv_btn_panel.setLayout(gridBagLayout6);
    priv_btn_panel.setOpaque(true);
    priv_btn_panel.setPreferredSize(new Dimension(129, 30));
    priv_btn_panel.setMinimumSize(new Dimension(129, 30));
    priv_btn_panel.setMaximumSize(new Dimension(32767, 30));
    // Insets of 186 px on the outer sides push the two arrows toward the middle of the strip.
    priv_btn_panel.add(priv_downBtn,
                       new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.CENTER,
                                              GridBagConstraints.NONE,
                                              new Insets(5, 186, 5, 5), 0, 0));
    priv_btn_panel.add(priv_upBtn,
                       new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.CENTER,
                                              GridBagConstraints.NONE,
                                              new Insets(5, 5, 5, 186), 0, 0));

    grantTablePanel.setLayout(grantTableGridLayout);
    granted_TitledBorder = new TitledBorder(UniverLanguage.getString(
            "DBA_ROLEINFOPANELMODIFY_271"));
    granted_TitledBorder.setTitleFont(font);
    grantTablePanel.setBorder(granted_TitledBorder);
    grantTableScrollPane.getViewport().add(grantTable, null);
    grantTablePanel.add(grantTableScrollPane, null);

    jPanel5.add(priv_object_panel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.5,
                                       GridBagConstraints.CENTER,
                                       GridBagConstraints.BOTH,
                                       new Insets(5, 5, 5, 5), 0, 0));
    jPanel5.add(priv_btn_panel,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                                       GridBagConstraints.CENTER,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(5, 5, 5, 5), 0, 0));
    jPanel5.add(grantTablePanel,
                new GridBagConstraints(0, 2, 1, 1, 1.0, 0.5,
                                       GridBagConstraints.CENTER,
                                       GridBagConstraints.BOTH,
                                       new Insets(5, 5, 5, 5), 0, 0));
  }

    /**
     * Wires all interactive widgets. Each list's mouse listener clears the selection of its
     * counterpart and enables only the matching direction arrow, so an arrow acts on just one
     * source at a time.
     */
    private void register(){

    availRoleList.addMouseListener(new MouseAdapter() {

      public void mouseReleased(MouseEvent e) {
        grantRoleList.clearSelection();
        int[] selectindex = availRoleList.getSelectedIndices();
        if (selectindex == null || selectindex.length <= 0) {
          return;
        }

        downButton.setEnabled(true);
        upButton.setEnabled(false);
      }
    });

    grantRoleList.addMouseListener(new MouseAdapter() {

      public void mouseReleased(MouseEvent e) {
        availRoleList.clearSelection();
        int[] selectindex = grantRoleList.getSelectedIndices();
        if (selectindex == null || selectindex.length <= 0) {
          return;
        }

        downButton.setEnabled(false);
        upButton.setEnabled(true);
      }
    });

    // Granting and revoking the role are handled by listener classes that receive this panel.
    downButton.addActionListener(new RoleInfoPanelModifyGrantRoleListener(this));

    upButton.addActionListener(new RoleInfoPanelModifyRevokeRoleListener(this));

    grantList.addMouseListener(new MouseAdapter() {

      public void mouseReleased(MouseEvent e) {
        grantTable.clearSelection();
        int[] selectindex = grantList.getSelectedIndices();
        if (selectindex == null || selectindex.length <= 0) {
          return;
        }

        priv_downBtn.setEnabled(true);
        priv_upBtn.setEnabled(false);
      }
    });

    // Granting privileges is handled by a listener class that receives this panel.
    priv_downBtn.addActionListener(new RoleInfoPanelModifyGrantPrivilegeListener(this));

    // Revokes the selected privilege rows: it drops matching entries staged in vGrantList, queues
    // a REVOKE for rows whose status is not "1", and removes the rows from the table. Nothing
    // reaches the server until Apply.
    priv_upBtn.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      // Model indices come back sorted ascending and are walked from the end, so each removal does
      // not shift rows still to be processed. For example, with rows 2 and 5, row 5 goes first; if
      // row 2 went first, the old row 5 would become 4.
      int[] selectIndex = toModelRows(grantTable.getSelectedRows());
      Vector allRowInfo = dataModel.getDataVector();
      if (selectIndex != null) {
        for (int i = selectIndex.length - 1; i >= 0; i--) {
          // get next value
          int nextIndex = selectIndex[i];
          Vector rowRowInfo = (Vector)allRowInfo.elementAt(nextIndex);
          // Only the first ten cells are copied. The parameter list in [10] is read directly from
          // rowRowInfo when a function target is built.
          Object[] realRowRowInfo = new Object[10];
          realRowRowInfo[0] = rowRowInfo.get(0);
          realRowRowInfo[1] = rowRowInfo.get(1);
          realRowRowInfo[2] = rowRowInfo.get(2);
          realRowRowInfo[3] = rowRowInfo.get(3);
          realRowRowInfo[4] = rowRowInfo.get(4);
          realRowRowInfo[5] = rowRowInfo.get(5);
          realRowRowInfo[6] = rowRowInfo.get(6);
          realRowRowInfo[7] = rowRowInfo.get(7);
          realRowRowInfo[8] = rowRowInfo.get(8);
          realRowRowInfo[9] = rowRowInfo.get(9);
          //drop the matching rows added in this session
          for (int j = vGrantList.size() - 1; j >= 0; j--) {
            Vector tempVector = (Vector)vGrantList.elementAt(j);
            if ((realRowRowInfo[0].equals(tempVector.get(0)) &&
                 realRowRowInfo[1].equals(tempVector.get(1)) &&
                 realRowRowInfo[4].equals(tempVector.get(4)) &&
                 realRowRowInfo[5].equals(tempVector.get(5)) &&
                 realRowRowInfo[8].equals(tempVector.get(8)))) {
              vGrantList.removeElementAt(j);
            } else {
              vGrantTable.add(realRowRowInfo);
            }
          }

          // Rows loaded by initGrantModel carry status "2" or "3", so each of them queues a
          // REVOKE. Rows with status "1" are only removed from the table.
          if (!dataModel.getValueAt(nextIndex, 7).toString().equals("1")) { //insert into removeList
            String tableName = "";
            String theSchema = dataModel.getValueAt(nextIndex, 1).toString();
            String theRelationName = dataModel.getValueAt(nextIndex, 4).
                                     toString();
            String theColumnName = dataModel.getValueAt(nextIndex, 5).
                                   toString();
            String theType = dataModel.getValueAt(nextIndex, 8).toString();

            // Target names are the schema alone for SCHEMA, and schema.relation for the other
            // types, each part formatted by toDBString. For example, a function F in schema S with
            // parameter types [integer, text] becomes S.F(integer,text), and with no parameters
            // S.F().
            if (theType.equals("SCHEMA")) { //schema
              tableName = UniverStringUtil.toDBString(theSchema);
            } else if (theType.equals("SEQUENCE")) { //sequence
              tableName = UniverStringUtil.toDBString(theSchema) + "." +
                  UniverStringUtil.toDBString(theRelationName);
            } else if (theType.equals("PROCEDURE")) { //procedure
                      tableName = UniverStringUtil.toDBString(theSchema) + "." +
                          UniverStringUtil.toDBString(theRelationName);
            } else if (theType.equals("TABLE")) { //table
              tableName = UniverStringUtil.toDBString(theSchema) + "." +
                  UniverStringUtil.toDBString(theRelationName);
            } else if (theType.equals("VIEW")) { //view
              tableName = UniverStringUtil.toDBString(theSchema) + "." +
                  UniverStringUtil.toDBString(theRelationName);
            } else if (theType.equals("COLUMN")) { //column
              tableName = UniverStringUtil.toDBString(theSchema) + "." +
                  UniverStringUtil.toDBString(theRelationName);
            }
            else if (theType.equals("FUNCTION")) {
                                        tableName = UniverStringUtil.toDBString(theSchema) + "." +
                                                    UniverStringUtil.toDBString(theRelationName);
                                        List params=(List)rowRowInfo.get(10);
                                        if(params!=null && params.size()>0){
                                            String tempt=tableName+"(";
                                            for(int m=0;m<params.size();m++){
                                                tempt=tempt+(String)params.get(m);
                                                if(m<params.size()-1){
                                                    tempt=tempt+",";
                                                }
                                            }
                                            tableName=tempt+")";
                                        }
                                        else{
                                            tableName=tableName+"()";
                                        }


                                    }

            String removeSQL = "";
            // Three statement forms are used. A column gives REVOKE priv( col ) ON TABLE target
            // FROM ROLE r. A view gives ... ON TABLE target FROM r, without the ROLE keyword.
            // Anything else gives ON followed by the column-8 keyword, for example REVOKE SELECT
            // ON SEQUENCE S.Q FROM ROLE r ;
            if (theType.equals("COLUMN")) {
              removeSQL = "REVOKE " +
                  (String) dataModel.getValueAt(nextIndex, 0) +
                  "( " +
                  UniverStringUtil.toDBString(theColumnName) +
                  " )" +
                  " ON TABLE " +
                  tableName +
                  " FROM ROLE " +
                  UniverStringUtil.toDBString(userData.getRoleName()) + " ;";
            } else if (theType.equals("VIEW")) {
              removeSQL = "REVOKE " +
                  (String) dataModel.getValueAt(nextIndex, 0) +
                  " ON TABLE " +
                  tableName + " FROM " +
                  UniverStringUtil.toDBString(userData.getRoleName()) + " ;";
            } else {
              removeSQL = "REVOKE " +
                  (String) dataModel.getValueAt(nextIndex, 0) +
                  " ON " +
                  (String) dataModel.getValueAt(nextIndex, 8) +
                  " " +
                  tableName + " FROM ROLE " +
                  UniverStringUtil.toDBString(userData.getRoleName()) + " ;";
            }
            removedList.add(removeSQL);
          }
          // The row is removed from the vector returned by getDataVector. The table is repainted
          // once after the loop.
          allRowInfo.removeElementAt(nextIndex);
        }
        grantTable.clearSelection();
        grantTable.repaint();
        priv_upBtn.setEnabled(false);
      }

    }
  });

    // Apply runs, in order: the membership REVOKE/GRANT string, the lock change on secure servers,
    // each queued REVOKE, and then the non-empty SQL in column 9 of every model row. The first
    // failure shows an error and skips the remaining steps, but statements already executed stay
    // executed.
    jbApply.addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent e) {
            // check value
            if (!checkValue()) {
              return;
            }else{
              // privchanged is set only by the membership step, and modified by the other steps.
              // When both stay 0, the "nothing changed" message replaces the success text.
              int privchanged = 0;
              int modified=0;
              try{
                  // GRANT OR REVOK privilege.
                  String sqlClause = "";
                  sqlClause = getPrivSQLClause();
                  if (!sqlClause.equals("")) {
                      dbaConnection.executeUpdate(sqlClause);
                      privchanged = 1;
                  }

                  if(LoginConnection.isSecureServer()){
                      //refresh lock status
                      sqlClause = "";
                      sqlClause = getRoleLockSQLClause();
                      if (!sqlClause.equals("")) {
                          dbaConnection.executeUpdate(sqlClause);
                          modified=1;
                      }
                  }

                  for(int i=0;i<removedList.size();i++){
                      String clause=removedList.get(i).toString();
                      dbaConnection.executeUpdate(clause);
                      modified=1;
                  }
                  if (dataModel != null) {
                      for (int i = 0; i < dataModel.getRowCount(); i++) {
                          String sql = dataModel.getValueAt(i, 9).toString();
                          if (!sql.equals("")) {
                            dbaConnection.executeUpdate(sql);
                            modified=1;
                          }
                        }
                  }

                  String infoWord = UniverLanguage.getString(
                      "DBA_ROLEINFOPANELMODIFY_313") +
                      userData.getRoleName() +
                      UniverLanguage.getString(
                          "DBA_ROLEINFOPANELMODIFY_314");
                  if (privchanged == 0 && modified==0) { // nothing has modified.
                    infoWord = UniverLanguage.getString("DBA_ROLEINFOPANELMODIFY_315");
                  }
                  UniverOptionPane.showMsgDialog(mainframe, infoWord);

              }catch(Exception ex){
                DBAMainFrame.showErrorDialog(ex);
                UniverOptionPane.printDebugMessage(ex);
              }finally {
                  try{
                      // When revokeDBA is set and membership statements ran, the code walks up
                      // from the current tree node to its HostInfo ancestor. It resets that host
                      // with initForDisconnectCase, collapses its path and shows the database info
                      // page. It then returns, so this panel is not reloaded.
                      if (revokeDBA && privchanged!=0) {
                          JTree tree = mainframe.getTree();
                          tree.updateUI();
                          TreePath path = tree.getSelectionPath();
                          DefaultMutableTreeNode dbtreenode = DBAFrameUtil.getCurrentTreeNode();
                          Object obj = dbtreenode.getUserObject();
                          while (!(obj instanceof HostInfo)) {
                              path = path.getParentPath();
                              dbtreenode = (DefaultMutableTreeNode)dbtreenode.getParent();
                              obj = dbtreenode.getUserObject();
                          }

                          ( (HostInfo)obj).initForDisconnectCase();
                          tree.collapsePath(path);
                          DBAFrameUtil.setPopupState();

                          JEditorPane jep = new JEditorPane();
                          jep.setFont(font);
                          jep.setEditable(false);
                          try {
                              jep.setPage(LoginConnection.getHtmlUrl(
                                    "DBA_DB_INFO"));
                          } catch (Exception ex) {
                            UniverOptionPane.printDebugMessage(ex);
                          }
                          JScrollPane currentPanel = new JScrollPane(jep);
                          mainframe.rightContentPanel.removeAll();
                          mainframe.rightContentPanel.add(currentPanel,
                              BorderLayout.CENTER);
                          mainframe.rightContentPanel.updateUI();
                          if (mainframe.pwdchanged) {
                              mainframe.pwdchanged = false;
                          }
                          return;
                      }
                  }catch(Exception localEx){
                      UniverOptionPane.printDebugMessage(localEx);
                  }
              }

              // Otherwise, even after a failure, the selected tab is reloaded. This shows the
              // server's current state and clears that tab's staged edits.
              try{
                  initParameter();
              }catch(Exception ex){
                  UniverOptionPane.printDebugMessage(ex);
              }
            }
          }
        });

    // Refresh simply reloads the selected tab, dropping edits staged for it.
    jbRefresh.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try{
            initParameter();
        }catch(Exception ex){
          UniverOptionPane.printDebugMessage(ex);
        }
      }
    });
  }

  /**
   * Apply stops when this returns false. Here it returns true unconditionally.
   */
  public boolean checkValue() {

    return true;
  }

  /**
   * Rewrites the given array in place, mapping each view row through the TableSorter to its model
   * row, then sorts it ascending. The revoke button relies on that order to delete from the end.
   * The table's model must be the TableSorter set in initGrantTable.
   */
  private int[] toModelRows(int[] viewRows) {
    for (int i = 0; i < viewRows.length; i++) {
      viewRows[i] = ((TableSorter) grantTable.getModel()).modelIndex(viewRows[i]);
    }
    Arrays.sort(viewRows);
    return viewRows;
  }

  /**
   * Returns a statement only when the radio choice differs from the loaded lock flag. For example,
   * a role loaded as locked with jb1 selected gives "ALTER ROLE R ENABLE". The name is taken from
   * the text field as it stands, without toDBString. With no change, "" is returned, and Apply
   * skips it.
   */
  private String getRoleLockSQLClause() {
    String dropSql = "";
    String role = this.userNameText.getText();
    if (jb1.isSelected()) { //unlock
        if(userData.isLock()){//role is lock
            dropSql="ALTER ROLE "+role + " ENABLE";
        }
    }else if (jb2.isSelected()) { //lock
        if(!userData.isLock()){//role is unlock
            dropSql="ALTER ROLE "+role+" DISABLE";
        }
    }
    return dropSql;
  }



  /**
   * Joins every staged revoke and then every grant into one string, each statement ending in " ;".
   * The role name comes from getOscarUserName and each user is formatted by toDBString. For
   * example, revoke [U1] and grant [U2] give " REVOKE ROLE R FROM USER U1 ; GRANT ROLE R TO USER
   * U2 ;". Empty lists give "".
   */
  private String getPrivSQLClause(){
    String sql = "";
    for(int i=0;i<alRoleRevok.size();i++){
      String userStr = alRoleRevok.get(i).toString();
      sql +=  " REVOKE ROLE " + getOscarUserName() + " FROM USER " +
                UniverStringUtil.toDBString(userStr)  + " ;";
    }

    for (int i = 0; i < alRoleGrant.size(); i++) {
        String userStr = alRoleGrant.get(i).toString();
        sql += " GRANT ROLE " + getOscarUserName() + " TO USER " +
                    UniverStringUtil.toDBString(userStr) + " ;";
    }
    return sql;
  }



  /**
   * Trimmed text of the read-only name field, which loadRoleData fills with the role name.
   */
  public String getUserName() {
    return this.userNameText.getText().trim();
  }


  /**
   * Name escaped with toQueryString, the form this panel uses inside single-quoted SQL literals.
   */
  public String getQueryUserName() {
    return UniverStringUtil.toQueryString(this.getUserName());
  }

  /**
   * Name formatted with toDBString, the form this panel uses where a name stands unquoted in a
   * GRANT or REVOKE statement.
   */
  public String getOscarUserName() {
    return UniverStringUtil.toDBString(this.getUserName());
  }

}
