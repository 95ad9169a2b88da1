/*
 * Shows a modal dialog holding a JTree of the database objects linked to one object: a view, a
 * table, an index, or a named constraint together with its table or tables. Each constructor
 * records its inputs and an integer node code, then calls init. init lays out a single tab and an
 * OK bar, then calls createTree. createTree picks a branch by that code, runs catalog queries
 * through dbaConnection where the branch needs them, and fills a DefaultTreeModel with
 * RelationTreeData nodes. Because the dialog is modal and every constructor ends with
 * setVisible(true), construction returns only after the OK button or the Escape key disposes it.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.IndexData;
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.data.TriggerData;
import com.fenvevo.dba.data.ViewData;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.help.ContextHelp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * The dialog is its own ActionListener for both the OK button and the Escape key binding
 * registered in init, so actionPerformed has to tell the two events apart.
 */
public class RelationViewDialog extends JDialog implements ActionListener {
  /**
   * Shared settings object. The label dictionary and the colour below are read from it once, when
   * the class loads, while font is read again for each dialog instance.
   */
  private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
  private static UniverLanguage glossary = systemInfo.getUL();
  private Font font = systemInfo.getFont();
  private static Color color = systemInfo.getColor();
  /**
   * Help object taken from DBAFrameUtil's static field as each dialog is built. The constructors
   * pass it this dialog's root pane and a topic string that depends on the kind of object shown.
   */
  private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;
  private JFrame parent;
  private DBAConnection dbaConnection;

  /**
   * Navigator node given to the second constructor. The table branch of createTree reads this
   * node's children at positions 0 and 2, and the index branch reads its grandparent, so the node
   * must sit in that tree layout. The other constructors leave it null.
   */
  private DefaultMutableTreeNode treeNode;
  private Object nodeObject;
  /**
   * Selects the branch of createTree. The second constructor sets 70, 71 or 91 from the class of
   * the user object, the two constraint constructors set 92, and the first constructor takes
   * whatever the caller passes. A code with no branch leaves the plain JTree created at the start
   * of createTree.
   */
  private int nodeType;
  private JTree objectTree;
  /**
   * The only tab's panel. createTree ends by adding the tree's scroll pane to it, so it must exist
   * before createTree runs.
   */
  private JPanel top;
  private JPanel bottom;
  private JTabbedPane tabbedPane;

  /**
   * Inputs of the two constraint constructors. Only the code-92 branch reads them, and it builds
   * its whole tree from them without running a query.
   */
  private String checkName;
  private String tableName;
  private String userName;
  /**
   * An empty string gives the one-table layout in the code-92 branch; any other value adds a
   * second table group labelled with this name.
   */
  private String fkeyTableName; // name of table with foreign key

  // ------------------------- Methods ----------------------------

  public RelationViewDialog(JFrame parent, Object nodeObject, int nodeType)
      throws HeadlessException {
    // Takes the node code from the caller rather than from the object's class. This constructor
    // sets neither dbaConnection nor treeNode.
    super(parent, UniverLanguage.getString("DBA_RELATIONVIEWDIALOG_0"), true);
    this.parent = parent;
    this.nodeObject = nodeObject;
    this.nodeType = nodeType;
    // init must come before sizing and showing because it builds all content. setVisible(true) is
    // last because on this modal dialog it blocks until the dialog is disposed.
    init();
    setResizable(true);
    setSize(300, 300);
    // Centres over the parent frame. The two constraint constructors, which get a dialog rather
    // than a frame, call setCenterLocation instead.
    setLocationRelativeTo(parent);
    setVisible(true);
  }

  public RelationViewDialog(JFrame parent, DefaultMutableTreeNode treeNode,
      DBAConnection dbaConnection) throws HeadlessException {
    super(parent, UniverLanguage.getString("DBA_RELATIONVIEWDIALOG_1"), true);
    this.parent = parent;
    // The node code and help topic come from the class of the node's user object. For any other
    // class, nodeType keeps its default 0, dbaConnection stays unset, and createTree falls through
    // to its plain starting JTree.
    nodeObject = treeNode.getUserObject();
    this.treeNode = treeNode;
    if (nodeObject instanceof TableData) {
      oscarHelpBroker.enableHelpKey(getRootPane(), "TABLERELATION");
      nodeType = 70;
      this.dbaConnection = dbaConnection;
    } else if (nodeObject instanceof ViewData) {
      oscarHelpBroker.enableHelpKey(getRootPane(), "VIEWRELATION");
      nodeType = 71;
      this.dbaConnection = dbaConnection;
    } else if (nodeObject instanceof IndexData) {
      oscarHelpBroker.enableHelpKey(getRootPane(), "INDEXRELATION");
      nodeType = 91;
      this.dbaConnection = dbaConnection;
    }
    init();
    setResizable(true);
    setSize(300, 300);
    setLocationRelativeTo(parent);
    setVisible(true);
  }

  public RelationViewDialog(JDialog dialog, String checkName, String tableName,
      String userName) throws HeadlessException {
    super(dialog, UniverLanguage.getString("DBA_RELATIONVIEWDIALOG_5"), true);
    this.checkName = checkName;
    this.tableName = tableName;
    // Set to an empty string rather than left null, because the code-92 branch calls equals("") on
    // it to choose the single-table layout.
    fkeyTableName = "";
    this.userName = userName;
    // No connection or parent is stored here; the code-92 branch builds its nodes only from the
    // four strings.
    nodeType = 92;
    oscarHelpBroker.enableHelpKey(getRootPane(), "CHECKRELATION");
    init();
    setCenterLocation();
    setSize(300, 300);
    setResizable(true);
    setVisible(true);

  }

  public RelationViewDialog(JDialog dialog, String checkName, String tableName,
      String fkeyTableName, String userName) throws HeadlessException {
    super(dialog, UniverLanguage.getString("DBA_RELATIONVIEWDIALOG_5"), true);
    this.checkName = checkName;
    this.tableName = tableName;
    // A null value here would make the equals("") test in createTree throw. Passing an empty
    // string behaves exactly like the shorter constructor.
    this.fkeyTableName = fkeyTableName;
    this.userName = userName;
    nodeType = 92;
    oscarHelpBroker.enableHelpKey(getRootPane(), "CHECKRELATION");
    init();
    // The size is set before centring because setCenterLocation reads the current size to work out
    // the offsets.
    setSize(400, 400);
    setCenterLocation();
    setResizable(true);
    setVisible(true);

  }

  /**
   * Centres the dialog on the whole screen from its current size. For example, a 1920x1080 screen
   * and a 400x400 dialog give a location of (760, 340).
   */
  private void setCenterLocation() {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dialogSize = this.getSize();
    // Each dimension is capped at the screen's, so the computed offset never goes negative. An
    // oversized dialog is placed at the screen edge instead of off it, and only the location is
    // set here.
    if (dialogSize.height > screenSize.height) {
      dialogSize.height = screenSize.height;
    }
    if (dialogSize.width > screenSize.width) {
      dialogSize.width = screenSize.width;
    }

    this.setLocation((screenSize.width - dialogSize.width) / 2,
        (screenSize.height - dialogSize.height) / 2);
  }

  /**
   * Reached from the OK button; it disposes the dialog in the same way the Escape path in
   * actionPerformed does.
   */
  private void close() {
    dispose();
  }

  private void init() {
    // A GridLayout with default arguments puts each component in one row, so the single scroll
    // pane added by createTree fills the whole tab.
    top = new JPanel(new GridLayout());
    Container panel = getContentPane();
    panel.setLayout(new BorderLayout());

    tabbedPane = new JTabbedPane();
    tabbedPane.setFont(font);
    tabbedPane.setFont(font);
    // The icon is resolved from the classpath through the system class loader, so
    // images/viewdata.png must be on that classpath.
    ImageIcon icon = new ImageIcon(
        ClassLoader.getSystemResource("images/viewdata.png"));
    // Set info to display in the dialog box
    tabbedPane.addTab(glossary.getString("PROPERTY"), icon, top,
        glossary.getString("PROPERTY"));
    tabbedPane.setSelectedIndex(0);
    panel.add(tabbedPane, BorderLayout.CENTER);

    // The creation of the panel for the bottom
    bottom = new JPanel();
    // Right-aligned with 10-pixel gaps, so the OK button sits at the lower-right edge of the
    // dialog.
    FlowLayout flowLayout = new FlowLayout();
    flowLayout.setAlignment(FlowLayout.RIGHT);
    flowLayout.setHgap(10);
    flowLayout.setVgap(10);
    bottom.setLayout(flowLayout);

    // Creating tree
    createTree();
    // Selecting and expanding row 0 selects the root and shows its first-level groups, while
    // deeper groups stay collapsed.
    objectTree.setSelectionRow(0);
    objectTree.expandRow(0);
    // The creation of the button OK
    JButton buttonOK = new JButton(glossary.getString("OK"));
    bottom.setBorder(BorderFactory.createEtchedBorder());
    buttonOK.setFont(font);
    // Giving the same 80x20 value as minimum, maximum and preferred size keeps FlowLayout from
    // resizing the button.
    buttonOK.setMaximumSize(new Dimension(80, 20));
    buttonOK.setMinimumSize(new Dimension(80, 20));
    buttonOK.setPreferredSize(new Dimension(80, 20));
    bottom.add(buttonOK, null);

    panel.add(bottom, BorderLayout.SOUTH);
    // actionPerformed compares this command with "OK" to recognise the button.
    buttonOK.setActionCommand("OK");
    buttonOK.addActionListener(this);

    // Escape with no modifiers. WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes it fire while focus is
    // anywhere inside the dialog, and the event it sends has the root pane as its source.
    KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

    this.getRootPane().registerKeyboardAction(this, key,
        JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

  }

  // Creating tree
  private void createTree() {

    // Builds the tree for nodeType. Each branch replaces this JTree with one on its own
    // DefaultTreeModel and applies the same display settings. Every query sits in its own try
    // block whose catch only passes the exception to printDebugMessage. The variable keeps its
    // starting value ("" or an empty Vector), so the tree still builds, with empty labels or
    // missing children.
    objectTree = new JTree();
    String query = "";
    // View branch: the root is the view, with groups for the tables it reads, the views it reads,
    // and its owner.
    if (nodeType == 71) {
      String viewOid = "";
      Vector<Object> result = new Vector<Object>();

      ViewData viewData = (ViewData) nodeObject;
      // Root label format is schema name, a dot, then view name.
      String tempName = viewData.getViewNS() + "."
          + viewData.getViewName();
      RelationTreeData relationTreeData = new RelationTreeData(
          71, tempName);

      DefaultMutableTreeNode topNode = new DefaultMutableTreeNode(
          relationTreeData);
      DefaultTreeModel treeModel = new DefaultTreeModel(topNode);
      objectTree = new JTree(treeModel);
      objectTree.setFont(font);
      objectTree.getSelectionModel().setSelectionMode(
          TreeSelectionModel.SINGLE_TREE_SELECTION);
      RelationIconRenderer treeIconRenderer = new RelationIconRenderer();
      objectTree.setCellRenderer(treeIconRenderer);
      objectTree.setShowsRootHandles(true);
      // Angled is a client property that the Metal look and feel reads to draw lines between
      // nodes; other looks may ignore it.
      objectTree.putClientProperty("JTree.lineStyle", "Angled");
      // JTree shows per-node tooltips only after the tree is registered with the shared
      // ToolTipManager.
      ToolTipManager.sharedInstance().registerComponent(objectTree);

      ArrayList<String> tableArray = new ArrayList<String>();
      ArrayList<String> viewArray = new ArrayList<String>();
      String relevantTablesAndViews = "";
      String tables = "";
      String views = "";
      String tablename = "";
      String viewname = "";

      try {
        // The function returns one string of comma-separated OIDs. On failure
        // relevantTablesAndViews stays empty, and both groups below get no children.
        query = "SELECT  SYS_GET_VIEW_RELATED_CLASS(" + viewData.getViewOID() + ")";
        relevantTablesAndViews = relevantTablesAndViews
            + dbaConnection.getStringReslut(query);

      } catch (Exception sqlException) {
        UniverOptionPane.printDebugMessage(sqlException);
      }

      // Tables and views are separated by "|"; without it all are tables.
      tables = relevantTablesAndViews;
      // A "|" splits tables from views; without one, the whole string counts as tables. For
      // example, "101,102|205" gives tables "101,102" and views "205", "|205" gives no tables and
      // views "205", and "101" gives tables "101" and no views.
      int index = relevantTablesAndViews.indexOf("|");

      if (index == 0) {
        tables = "";
        views = relevantTablesAndViews.substring(1,
            relevantTablesAndViews.length());
      } else if (index > 0) {
        tables = relevantTablesAndViews.substring(0, index);
        views = relevantTablesAndViews.substring(index + 1,
            relevantTablesAndViews.length());
      }

      // Each token is inserted as an OID into a lookup for the schema-qualified name. A failed
      // lookup is only logged and adds nothing, so tableArray can be shorter than the token count.
      StringTokenizer tableStrings = new StringTokenizer(tables, ",");
      while (tableStrings.hasMoreTokens()) {
        String token = tableStrings.nextToken();
        query = "SELECT textcat(textcat(n.nspname ,'.'),c.RELNAME) AS totalname,c.OID ,c.RELKIND ,c.RELHASOIDS from INFO_SCHEM.V_SYS_CLASS c ,INFO_SCHEM.V_SYS_NAMESPACE n WHERE c.RELNAMESPACE = n.OID and c.OID = "
            + token;
        try {
          tablename = dbaConnection.getStringReslut(query);
          tableArray.add(tablename);
        } catch (Exception sqlException) {
          UniverOptionPane.printDebugMessage(sqlException);
        }
      }

      // Same lookup for the view OIDs, reusing the tokenizer variable; failed lookups are skipped
      // here as well.
      tableStrings = new StringTokenizer(views, ",");
      while (tableStrings.hasMoreTokens()) {
        String token = tableStrings.nextToken();
        query = "SELECT textcat(textcat(n.nspname ,'.'),c.RELNAME) AS totalname,c.OID ,c.RELKIND ,c.RELHASOIDS from INFO_SCHEM.V_SYS_CLASS c ,INFO_SCHEM.V_SYS_NAMESPACE n WHERE c.RELNAMESPACE = n.OID and c.OID = "
            + token;
        try {
          viewname = dbaConnection.getStringReslut(query);
          viewArray.add(viewname);
        } catch (Exception sqlException) {
          UniverOptionPane.printDebugMessage(sqlException);
        }
      }

      // Calculate the tables required.
      String tableNames = "";
      // The table group is added even when tableArray is empty, so the view tree always has table,
      // view and user groups, in that order.
      RelationTreeData newRelationTreeData = new RelationTreeData(
          60, glossary.getString("DBA_TABLE"));
      DefaultMutableTreeNode oldNode = new DefaultMutableTreeNode(
          newRelationTreeData);
      topNode.add(oldNode);

      for (int i = 0; i < tableArray.size(); i++) {
        tableNames = tableArray.get(i).toString();
        newRelationTreeData = new RelationTreeData(70,
            tableNames);
        DefaultMutableTreeNode oldNode2 = new DefaultMutableTreeNode(
            newRelationTreeData);
        oldNode.add(oldNode2);
      }

      // Calculate the views required.
      newRelationTreeData = new RelationTreeData(61,
          glossary.getString("DBA_VIEW"));
      oldNode = new DefaultMutableTreeNode(newRelationTreeData);
      topNode.add(oldNode);

      String viewNames = "";

      for (int i = 0; i < viewArray.size(); i++) {
        viewNames = viewArray.get(i).toString();
        newRelationTreeData = new RelationTreeData(71,
            viewNames);
        DefaultMutableTreeNode oldNode2 = new DefaultMutableTreeNode(
            newRelationTreeData);
        oldNode.add(oldNode2);
      }

      // Create User node

      newRelationTreeData = new RelationTreeData(22,
          glossary.getString("DBA_USER"));
      oldNode = new DefaultMutableTreeNode(newRelationTreeData);
      topNode.add(oldNode);

      // Unlike the OID-based queries above, this one places the view and schema names inside
      // quoted literals, after passing each through toQueryString.
      query = "SELECT viewowner FROM INFO_SCHEM.V_SYS_views WHERE viewname ='"
          + UniverStringUtil.toQueryString(viewData.getViewName())
          + "' AND schemaname = '"
          + UniverStringUtil.toQueryString(viewData.getViewNS())
          + "';";

      String tn = "";

      try {
        tn = dbaConnection.getStringReslut(query);

      } catch (Exception sqlException) {
        UniverOptionPane.printDebugMessage(sqlException);
      }

      // The owner node is added even when the query failed, and then its label is "".
      newRelationTreeData = new RelationTreeData(32, tn);
      DefaultMutableTreeNode oldNode2 = new DefaultMutableTreeNode(
          newRelationTreeData);
      oldNode.add(oldNode2);

    } else if (nodeType == 70) {
      TableData tableData = (TableData) nodeObject;
      String tempName = tableData.getTableNS() + "."
          + tableData.getTableName();
      RelationTreeData relationTreeData = new RelationTreeData(
          70, tempName);
      // Setup model for Jtree
      DefaultMutableTreeNode topNode = new DefaultMutableTreeNode(
          relationTreeData);
      DefaultTreeModel treeModel = new DefaultTreeModel(topNode);
      objectTree = new JTree(treeModel);
      objectTree.setFont(font);
      objectTree.getSelectionModel().setSelectionMode(
          TreeSelectionModel.SINGLE_TREE_SELECTION);
      RelationIconRenderer treeIconRenderer = new RelationIconRenderer();
      objectTree.setCellRenderer(treeIconRenderer);
      objectTree.setShowsRootHandles(true);
      objectTree.putClientProperty("JTree.lineStyle", "Angled");
      ToolTipManager.sharedInstance().registerComponent(objectTree); // turns on tooltips

      DefaultMutableTreeNode oldNode = null;
      RelationTreeData newRelationTreeData = null;

      // Create User node
      DefaultMutableTreeNode oldNode2;
      newRelationTreeData = new RelationTreeData(22,
          glossary.getString("DBA_USER"));
      oldNode = new DefaultMutableTreeNode(newRelationTreeData);
      topNode.add(oldNode);

      // The owner comes from the TableData object itself, so no query is run for it.
      String tn = tableData.getTableOwner();
      newRelationTreeData = new RelationTreeData(32, tn);
      oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
      oldNode.add(oldNode2);

      // constraints subnode created here. It contains Check, Foreign,
      // Primary and Unique subnodes.
      newRelationTreeData = new RelationTreeData(116,
          glossary.getString("DBA_RELATIONVIEWDIALOG_72"));
      oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
      topNode.add(oldNode2);
      DefaultMutableTreeNode constraint_subtree = oldNode2;

      newRelationTreeData = new RelationTreeData(117,
          glossary.getString("DBA_RELATIONVIEWDIALOG_73"));
      oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
      constraint_subtree.add(oldNode2);
      DefaultMutableTreeNode checkGroupNode = oldNode2;

      newRelationTreeData = new RelationTreeData(119,
          glossary.getString("DBA_RELATIONVIEWDIALOG_74"));
      oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
      constraint_subtree.add(oldNode2);
      DefaultMutableTreeNode foreignGroupNode = oldNode2;

      newRelationTreeData = new RelationTreeData(118,
          glossary.getString("DBA_RELATIONVIEWDIALOG_75"));
      oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
      constraint_subtree.add(oldNode2);
      DefaultMutableTreeNode primaryGroupNode = oldNode2;

      newRelationTreeData = new RelationTreeData(120,
          glossary.getString("DBA_RELATIONVIEWDIALOG_76"));
      oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
      constraint_subtree.add(oldNode2);
      DefaultMutableTreeNode uniqueGroupNode = oldNode2;
      String query2;
      Vector<Object> list = new Vector<Object>();
      Vector<Object> vec = new Vector<Object>();

      // column names of this table keyed by column number
      Vector<Object> attTableCols = new Vector<Object>();
      // Maps each column number, as a string, to its name for this table. For example, the row
      // ("id", 1) is stored as "1" -> "id". The key and value arrays of the constraints below are
      // resolved through it.
      Hashtable<Object,Object> newTable = new Hashtable<Object,Object>();

      try {
        // Keeps only columns with a positive number that are not dropped, in column order.
        query = "SELECT ATTNAME, ATTNUM FROM INFO_SCHEM.SYS_ATTRIBUTE WHERE ATTRELID = "
            + tableData.getTableOid() + " AND ATTNUM > 0 AND ATTISDROPPED = 'false' ORDER BY ATTNUM";
        attTableCols = dbaConnection.executeQuery(query);

      } catch (Exception sqlException) {
        UniverOptionPane.printDebugMessage(sqlException);
      }

      for (int j = 0; j < attTableCols.size(); j++) {
        vec = (Vector<Object>) attTableCols.get(j);
        // Keys are stored as strings because the brace-list tokens parsed below are strings; a
        // numeric key would never match them.
        newTable.put(vec.get(1).toString(), vec.get(0).toString());

      }

      // selecting constraint info
      try {
        // Row columns are used by position: 0 name, 1 type letter, 2 local key numbers, 3
        // referenced table OID, 4 referenced key numbers, 5 check source. Ordering by type, then
        // name, lists constraints by name inside each group.
        query = "SELECT C.CONNAME, C.contype, C.CONKEY, C.confrelid, C.CONFKEY, C.consrc, C.condeferrable, C.condeferred, C.OID, C.confdeltype, C.confupdtype FROM INFO_SCHEM.V_SYS_CONSTRAINT C WHERE conrelid = "
            + tableData.getTableOid() + " ORDER BY contype, CONNAME;";
        list = dbaConnection.executeQuery(query);

      } catch (Exception sqlException) {
        UniverOptionPane.printDebugMessage(sqlException);
      }
      for (int j = 0; j < list.size(); j++) {
        vec = new Vector<Object>();
        vec = (Vector<Object>) list.get(j);

        String nodeName = vec.get(0).toString();
        // This local String, the constraint's type letter, shadows the int field nodeType for the
        // rest of the loop body. A row whose letter is not c, u, p or f adds nothing.
        String nodeType = vec.get(1).toString();

        if (nodeType.equalsIgnoreCase("c")) {
          newRelationTreeData = new RelationTreeData(121,
              nodeName);
          oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
          checkGroupNode.add(oldNode2);

          // A check constraint gets a single child holding its source text from column 5.
          String value = vec.get(5).toString();
          newRelationTreeData = new RelationTreeData(
              125, value);
          DefaultMutableTreeNode oldNode3 = new DefaultMutableTreeNode(
              newRelationTreeData);
          oldNode2.add(oldNode3);

        } else if (nodeType.equalsIgnoreCase("u")) {
          newRelationTreeData = new RelationTreeData(124,
              nodeName);
          oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
          uniqueGroupNode.add(oldNode2);

          newRelationTreeData = new RelationTreeData(126,
              glossary.getString("DBA_RELATIONVIEWDIALOG_105"));
          DefaultMutableTreeNode oldNode3 = new DefaultMutableTreeNode(
              newRelationTreeData);
          oldNode2.add(oldNode3);

          // column numbers are given as "{1,2,...}"
          String listOfVariables = vec.get(2).toString();
          StringTokenizer tok = new StringTokenizer(
              listOfVariables.substring(1, listOfVariables.length() - 1),
              ",");

          while (tok.hasMoreTokens()) {
            String string = tok.nextToken();
            newRelationTreeData = new RelationTreeData(
                127,
                newTable.get(string).toString());
            DefaultMutableTreeNode oldNode4 = new DefaultMutableTreeNode(
                newRelationTreeData);
            oldNode3.add(oldNode4);
          }

        } else if (nodeType.equalsIgnoreCase("p")) {
          // A primary key uses the same layout as a unique key: name node, label node, then one
          // node per key column.
          newRelationTreeData = new RelationTreeData(122,
              nodeName);
          oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
          primaryGroupNode.add(oldNode2);

          newRelationTreeData = new RelationTreeData(126,
              glossary.getString("DBA_RELATIONVIEWDIALOG_105"));
          DefaultMutableTreeNode oldNode3 = new DefaultMutableTreeNode(
              newRelationTreeData);
          oldNode2.add(oldNode3);

          String listOfVariables = vec.get(2).toString();
          StringTokenizer tok = new StringTokenizer(
              listOfVariables.substring(1, listOfVariables.length() - 1),
              ",");

          while (tok.hasMoreTokens()) {
            String string = tok.nextToken();
            newRelationTreeData = new RelationTreeData(
                127,
                newTable.get(string).toString());
            DefaultMutableTreeNode oldNode4 = new DefaultMutableTreeNode(
                newRelationTreeData);
            oldNode3.add(oldNode4);
          }

        } else if (nodeType.equalsIgnoreCase("f")) {
          // A foreign key gets three children under its name: the referenced table, its own
          // columns, and the referenced columns.
          newRelationTreeData = new RelationTreeData(123,
              nodeName);
          oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
          foreignGroupNode.add(oldNode2);

          // the table to which a foreign key is being associated

          newRelationTreeData = new RelationTreeData(
              128,
              glossary.getString("DBA_RELATIONVIEWDIALOG_111"));
          DefaultMutableTreeNode oldNode3 = new DefaultMutableTreeNode(
              newRelationTreeData);
          oldNode2.add(oldNode3);

          // Caculate details for table
          String fkeyTableName = "";
          try {
            query2 = "SELECT RELNAME FROM INFO_SCHEM.V_SYS_CLASS WHERE OID = "
                + vec.get(3).toString();
            fkeyTableName = dbaConnection.getStringReslut(query2);

          } catch (Exception sqlException) {
            UniverOptionPane.printDebugMessage(sqlException);
          }

          newRelationTreeData = new RelationTreeData(129,
              fkeyTableName);
          DefaultMutableTreeNode oldNode4 = new DefaultMutableTreeNode(
              newRelationTreeData);
          oldNode3.add(oldNode4);

          // COLUMNS

          newRelationTreeData = new RelationTreeData(126,
              glossary.getString("DBA_RELATIONVIEWDIALOG_117"));
          oldNode3 = new DefaultMutableTreeNode(newRelationTreeData);
          oldNode2.add(oldNode3);

          // The local key columns from column 2 are resolved through this table's map, newTable.
          String listOfVariables = vec.get(2).toString();
          StringTokenizer tok = new StringTokenizer(
              listOfVariables.substring(1, listOfVariables.length() - 1),
              ",");

          while (tok.hasMoreTokens()) {
            String string = tok.nextToken();
            newRelationTreeData = new RelationTreeData(
                127,
                newTable.get(string).toString());
            oldNode4 = new DefaultMutableTreeNode(newRelationTreeData);
            oldNode3.add(oldNode4);
          }

          // foreign key column labels FKEY-LABELS
          newRelationTreeData = new RelationTreeData(126,
              glossary.getString("DBA_RELATIONVIEWDIALOG_119"));
          oldNode3 = new DefaultMutableTreeNode(newRelationTreeData);
          oldNode2.add(oldNode3);

          // now select col labels for the foreign key from the other table
          Vector<Object> list2 = new Vector<Object>();
          // Builds a number-to-name map for the referenced table. Unlike newTable, it does not
          // filter on positive column numbers.
          try {
            query2 = "SELECT ATTNAME, ATTNUM FROM INFO_SCHEM.SYS_ATTRIBUTE WHERE ATTRELID = "
                + vec.get(3).toString() + " AND ATTISDROPPED = 'false' ORDER BY ATTNUM;";
            list2 = dbaConnection.executeQuery(query2);

          } catch (Exception sqlException) {
            UniverOptionPane.printDebugMessage(sqlException);
          }

          Hashtable<Object,Object> fkeyCol = new Hashtable<Object,Object>();
          for (int k = 0; k < list2.size(); k++) {
            Vector<Object> colVec = (Vector<Object>) list2.get(k);
            fkeyCol.put(colVec.get(1).toString(), colVec.get(0).toString());
          }

          String columnName = "";
          // The referenced key numbers come from column 4, for example "{2}". The (String) cast
          // leaves a null label for a number missing from fkeyCol instead of throwing.
          String listOfVariables2 = vec.get(4).toString();
          tok = new StringTokenizer(listOfVariables2.substring(1,
              listOfVariables2.length() - 1), ",");

          while (tok.hasMoreTokens()) {
            columnName = (String) fkeyCol.get(tok.nextToken());

            newRelationTreeData = new RelationTreeData(
                127, columnName);
            oldNode4 = new DefaultMutableTreeNode(newRelationTreeData);
            oldNode3.add(oldNode4);
          }
        }
      }

      // Node for indexes

      newRelationTreeData = new RelationTreeData(132,
          glossary.getString("DBA_RELATIONVIEWDIALOG_129"));
      oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
      topNode.add(oldNode2);
      DefaultMutableTreeNode index_subtree = oldNode2;

      // get child of index subtree from sender and set to receiver
      DefaultMutableTreeNode indexRoot = (DefaultMutableTreeNode) treeNode
          .getFirstChild();
      for (int k = 0; k < indexRoot.getChildCount(); k++) {
        IndexData indexData = (IndexData) ((DefaultMutableTreeNode) indexRoot
            .getChildAt(k)).getUserObject();
        // index name label
        newRelationTreeData = new RelationTreeData(133,
            indexData.getIndName());
        oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
        index_subtree.add(oldNode2);
        DefaultMutableTreeNode indexNameNode = oldNode2;

        // indexparts subtree
        newRelationTreeData = new RelationTreeData(130,
            glossary.getString("DBA_RELATIONVIEWDIALOG_130"));
        oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
        indexNameNode.add(oldNode2);
        DefaultMutableTreeNode index_partsubtree = oldNode2;

        // Fetch Tablespace name corresponding to the index name

        String tablespace = "";

        try {
          // Each index gets a tablespace-name lookup by its OID; on failure its tablespace node
          // has an empty label.
          query = "SELECT SYS_GET_TABLESPACE_NAME(" + indexData.getIndOid() + ")";
          tablespace = dbaConnection.getStringReslut(query);

        } catch (Exception sqlException) {
          UniverOptionPane.printDebugMessage(sqlException);
        }

        newRelationTreeData = new RelationTreeData(
            131, tablespace);
        DefaultMutableTreeNode oldNode3 = new DefaultMutableTreeNode(
            newRelationTreeData);
        index_partsubtree.add(oldNode3);
      }

      // Node for Triggers

      newRelationTreeData = new RelationTreeData(134,
          glossary.getString("DBA_RELATIONVIEWDIALOG_135"));
      oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
      topNode.add(oldNode2);
      DefaultMutableTreeNode trigger_subtree = oldNode2;

      // get child of Triggers from sender and set to receiver
      DefaultMutableTreeNode triggerRoot = (DefaultMutableTreeNode) treeNode
          .getChildAt(2);

      for (int k = 0; k < triggerRoot.getChildCount(); k++) {
        TriggerData triggerData = (TriggerData) ((DefaultMutableTreeNode) triggerRoot
            .getChildAt(k)).getUserObject();

        newRelationTreeData = new RelationTreeData(
            135, triggerData.getTgName());
        oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
        trigger_subtree.add(oldNode2);
      }

      // REFERENCED BY
      newRelationTreeData = new RelationTreeData(
          60,
          glossary.getString("DBA_RELATIONVIEWDIALOG_136"));
      oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
      topNode.add(oldNode2);
      DefaultMutableTreeNode referenced_by_subtree = oldNode2;

      String tempTN;

      Vector<Object> trigList = new Vector<Object>();
      Vector<Object> tvec = new Vector<Object>();
      try {
        // Selects type-f constraints whose referenced table is this one, with the referencing
        // table's qualified name. Columns are: 0 and 3 the referencing OID, 1 its qualified name,
        // 2 constraint name, 4 its key numbers, 5 this table's key numbers. Ordering by the
        // referencing OID keeps rows of one table adjacent.
        query = "SELECT CON.conrelid, textcat(N.nspname, textcat('.', C.RELNAME)), CON.CONNAME, CON.conrelid, CON.CONKEY, CON.CONFKEY FROM (INFO_SCHEM.V_SYS_CONSTRAINT CON LEFT JOIN INFO_SCHEM.V_SYS_CLASS C ON CON.conrelid = C.OID) LEFT JOIN INFO_SCHEM.V_SYS_NAMESPACE N ON C.RELNAMESPACE = N.OID WHERE CON.contype = 'f' AND CON.confrelid = "
            + tableData.getTableOid() + " ORDER BY CON.conrelid";

        trigList = dbaConnection.executeQuery(query);

      } catch (Exception sqlException) {
        UniverOptionPane.printDebugMessage(sqlException);
      }

      // Each pass of the outer loop handles one referencing table, and the inner loop consumes all
      // of its rows. For example, referencing OIDs 500, 500, 600 give table 500 with two
      // constraints (row becomes 2), then table 600 with one (row becomes 3).
      int row = 0;
      while (row < trigList.size()) // rows are grouped by referencing table
      {
        tvec = (Vector<Object>) trigList.get(row);
        tempTN = tvec.get(0).toString();

        query = "SELECT ATTNAME, ATTNUM FROM INFO_SCHEM.SYS_ATTRIBUTE WHERE ATTRELID = "
            + tvec.get(3).toString() + " AND ATTISDROPPED = 'false' ORDER BY ATTNUM;";
        Vector<Object> list2 = new Vector<Object>();
        try {
          list2 = dbaConnection.executeQuery(query);

        } catch (Exception sqlException) {
          UniverOptionPane.printDebugMessage(sqlException);
        }

        // Maps column numbers to names for the referencing table, which is the table whose key
        // numbers come from column 4.
        Hashtable<Object,Object> fkeyCol = new Hashtable<Object,Object>();
        for (int k = 0; k < list2.size(); k++) {
          vec = (Vector<Object>) list2.get(k);
          fkeyCol.put(vec.get(1).toString(), vec.get(0).toString());
        }

        newRelationTreeData = new RelationTreeData(70,
            tvec.get(1).toString());
        oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
        referenced_by_subtree.add(oldNode2);

        newRelationTreeData = new RelationTreeData(
            119,
            glossary.getString("DBA_RELATIONVIEWDIALOG_165"));
        DefaultMutableTreeNode oldNode3 = new DefaultMutableTreeNode(newRelationTreeData);
        oldNode2.add(oldNode3);

        // Continues while the row belongs to the same referencing OID captured in tempTN.
        while (tempTN
            .equals(((Vector<Object>) trigList.get(row)).get(0).toString())
            && row < trigList.size()) {
          Vector<Object> bvec = (Vector<Object>) trigList.get(row);

          newRelationTreeData = new RelationTreeData(
              123, bvec.get(2).toString());
          DefaultMutableTreeNode oldNode4 = new DefaultMutableTreeNode(
              newRelationTreeData);
          oldNode3.add(oldNode4);
          DefaultMutableTreeNode fkeyNode = oldNode4;

          newRelationTreeData = new RelationTreeData(
              128,
              glossary.getString("DBA_RELATIONVIEWDIALOG_166"));
          DefaultMutableTreeNode oldNode5 = new DefaultMutableTreeNode(
              newRelationTreeData);
          oldNode4.add(oldNode5);

          // The referenced table under each constraint is always this table, shown by its
          // qualified name.
          newRelationTreeData = new RelationTreeData(
              129,
              tableData.getTableNS() + "." + tableData.getTableName());
          oldNode4 = new DefaultMutableTreeNode(newRelationTreeData);
          oldNode5.add(oldNode4);

          newRelationTreeData = new RelationTreeData(
              126,
              glossary.getString("DBA_RELATIONVIEWDIALOG_168"));
          oldNode4 = new DefaultMutableTreeNode(newRelationTreeData);
          fkeyNode.add(oldNode4);

          // The referencing table's own key columns are resolved through fkeyCol.
          String listOfVariables = bvec.get(4).toString();
          StringTokenizer tok = new StringTokenizer(
              listOfVariables.substring(1, listOfVariables.length() - 1),
              ",");

          while (tok.hasMoreTokens()) {
            String columnName = fkeyCol.get(tok.nextToken()).toString();
            newRelationTreeData = new RelationTreeData(
                127, columnName);
            oldNode5 = new DefaultMutableTreeNode(newRelationTreeData);
            oldNode4.add(oldNode5);
          }

          newRelationTreeData = new RelationTreeData(
              126,
              glossary.getString("DBA_RELATIONVIEWDIALOG_170"));
          oldNode4 = new DefaultMutableTreeNode(newRelationTreeData);
          fkeyNode.add(oldNode4);

          // This table's key columns are resolved through newTable, the map built for this table
          // at the start of the branch.
          listOfVariables = bvec.get(5).toString();
          tok = new StringTokenizer(
              listOfVariables.substring(1, listOfVariables.length() - 1),
              ",");

          while (tok.hasMoreTokens()) {
            String columnName = newTable.get(tok.nextToken()).toString();
            newRelationTreeData = new RelationTreeData(
                127, columnName);
            oldNode5 = new DefaultMutableTreeNode(newRelationTreeData);
            oldNode4.add(oldNode5);
          }

          // Breaking as soon as row reaches the list size stops the inner condition from running,
          // because that condition reads trigList.get(row) before it tests the bound.
          row++;
          if (row >= trigList.size()) {
            break;
          }
        }

        // Leaves the outer loop after the last group; otherwise the outer condition ends it.
        if (row >= trigList.size()) {
          break;
        }
      }

      // VIEW DEPENDENCIES
      newRelationTreeData = new RelationTreeData(61,
          glossary.getString("DBA_RELATIONVIEWDIALOG_172"));
      oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
      topNode.add(oldNode2);
      DefaultMutableTreeNode views_subtree = oldNode2;

      String vn = "";
      Vector<Object> vlist = new Vector<Object>();
      try {
        // Finds classes that own rewrite rules depending on this table, by matching the rule OIDs
        // to dependency rows that reference the table's OID. DISTINCT gives one node per class
        // name, sorted by name.
        query = "SELECT DISTINCT textcat(N.nspname, textcat('.', C.RELNAME)) TBLNAME FROM (INFO_SCHEM.SYS_REWRITE R LEFT JOIN INFO_SCHEM.V_SYS_CLASS C ON R.EV_CLASS = C.OID) LEFT JOIN INFO_SCHEM.V_SYS_NAMESPACE N ON N.OID = C.RELNAMESPACE WHERE R.OID IN (SELECT OBJID FROM INFO_SCHEM.SYS_DEPEND WHERE REFOBJID = "
            + tableData.getTableOid() + ") ORDER BY TBLNAME;";
        vlist = dbaConnection.executeQuery(query);

      } catch (Exception sqlException) {
        UniverOptionPane.printDebugMessage(sqlException);
      }

      for (int j = 0; j < vlist.size(); j++) {
        vec = (Vector<Object>) vlist.get(j);
        vn = vec.get(0).toString();
        newRelationTreeData = new RelationTreeData(71, vn);
        oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
        views_subtree.add(oldNode2);
      }

      // STORAGE&CLUSTERFACTOR tree nodes
      newRelationTreeData = new RelationTreeData(113,
          glossary.getString("DBA_RELATIONVIEWDIALOG_190"));
      // The storage group holds a tablespace subtree first, then seven text leaves: segment size,
      // available pages, maximum, initial and next extent, and the two percentages.
      DefaultMutableTreeNode storage_subtree = new DefaultMutableTreeNode(
          newRelationTreeData);
      topNode.add(storage_subtree);

      newRelationTreeData = new RelationTreeData(
          130,
          glossary.getString("DBA_RELATIONVIEWDIALOG_191"));
      DefaultMutableTreeNode storc_subtree = new DefaultMutableTreeNode(
          newRelationTreeData);
      storage_subtree.add(storc_subtree);

      // Value for tablespace name
      // selecting TABLESPACE NAME by suppling tableoid as condition
      String tablespacename = "";
      try {
        query = "SELECT SYS_GET_TABLESPACE_NAME(" + tableData.getTableOid() + ")";
        tablespacename = dbaConnection.getStringReslut(query);
      } catch (Exception sqlException) {
        UniverOptionPane.printDebugMessage(sqlException);
      }

      newRelationTreeData = new RelationTreeData(
          131, tablespacename);
      DefaultMutableTreeNode oldNode3 = new DefaultMutableTreeNode(newRelationTreeData);
      storc_subtree.add(oldNode3);

      Vector<Object> result = new Vector<Object>();
      try {
        // Column positions used below: 0 initial, 1 next, 2 maximum (byte counts), 3 logging mode,
        // 4 percent free, 5 percent used, 6 available pages, 7 segment size (bytes).
        query = "SELECT INITSIZE, \"NEXT\", \"MAXSIZE\", LOGGINGMODE, PCTFREE, PCTUSED, AVAILPAGES, SIZE FROM INFO_SCHEM.V_SEGMENT_INFO WHERE RELID = "
            + tableData.getTableOid();
        result = dbaConnection.executeQuery(query);

      } catch (Exception sqlException) {
        UniverOptionPane.printDebugMessage(sqlException);
      }

      boolean loggingCheck = false;
      long initialsize = 0;
      String units = "KB";
      long nextExtentSize = 0;
      String nextextentunits = "KB";
      long maxExtentSize = 0;
      String maxextentunits = "KB";
      long segmentsize = 0;
      String segmentsizeunits = "KB";
      int pctfreevalue = 0;
      int pctusedvalue = 0;
      int availpages = 0;

      // With no segment row, every figure keeps 0 and the KB unit, and the leaves below still
      // appear.
      if (result.size() > 0) {
        Vector<Object> vecdb = (Vector<Object>) result.elementAt(0);

        // Bytes are divided by 1024 to get KB. A value of 1024 or more is divided again in the
        // condition to get MB, and again to get GB; integer division drops remainders. For
        // example, 5,242,880 bytes give 5120 KB and then 5 MB, and 3,000,000 bytes give 2929 KB
        // and then 2 MB.
        initialsize = Long.parseLong(vecdb.get(0).toString()) / 1024;
        if (initialsize < 1024) {
          initialsize = new Long(initialsize).intValue();
          units = "KB";
        } else if ((initialsize = initialsize / 1024) < 1024) {
          initialsize = new Long(initialsize).intValue();
          units = "MB";
        } else {
          initialsize = initialsize / 1024;
          initialsize = new Long(initialsize).intValue();
          units = "GB";
        }

        nextExtentSize = Long.parseLong(vecdb.get(1).toString()) / 1024;

        if (nextExtentSize < 1024) {
          nextExtentSize = new Long(nextExtentSize).intValue();
          nextextentunits = "KB";
        } else if ((nextExtentSize = nextExtentSize / 1024) < 1024) {
          nextExtentSize = new Long(nextExtentSize).intValue();
          nextextentunits = "MB";
        } else {

          nextExtentSize = nextExtentSize / 1024;
          nextExtentSize = new Long(nextExtentSize).intValue();
          nextextentunits = "GB";
        }

        // The same scale applies to the maximum. A maximum under 1024 bytes becomes 0 KB, which
        // the label below replaces with text.
        maxExtentSize = Long.parseLong(vecdb.get(2).toString()) / 1024;
        if (maxExtentSize < 1024) {
          maxExtentSize = new Long(maxExtentSize).intValue();
          maxextentunits = "KB";
        } else if ((maxExtentSize = maxExtentSize / 1024) < 1024) {
          maxExtentSize = new Long(maxExtentSize).intValue();
          maxextentunits = "MB";
        } else {
          maxExtentSize = maxExtentSize / 1024;
          maxExtentSize = new Long(maxExtentSize).intValue();
          maxextentunits = "GB";
        }

        segmentsize = Long.parseLong(vecdb.get(7).toString()) / 1024;
        if (segmentsize < 1024) {
          segmentsize = new Long(segmentsize).intValue();
          segmentsizeunits = "KB";
        } else if ((segmentsize = segmentsize / 1024) < 1024) {
          segmentsize = new Long(segmentsize).intValue();
          segmentsizeunits = "MB";
        } else {
          segmentsize = segmentsize / 1024;
          segmentsize = new Long(segmentsize).intValue();
          segmentsizeunits = "GB";
        }

        if (vecdb.get(3).equals("0")) {
          loggingCheck = false;
        } else {
          loggingCheck = true;
        }

        // A null percentage or page count leaves its value at 0.
        if (vecdb.get(4) != null) {
          pctfreevalue = Integer.parseInt(vecdb.get(4).toString());
        }
        if (vecdb.get(5) != null) {
          pctusedvalue = Integer.parseInt(vecdb.get(5).toString());
        }
        if (vecdb.get(6) != null) {
          availpages = Integer.parseInt(vecdb.get(6).toString());
        }
      }

      // Storage CLusterFactor loading
      // Storage Segment Size
      String segmenttext = glossary.getString("DBA_RELATIONVIEWDIALOG_224") + Long.toString(segmentsize)
          + segmentsizeunits;
      newRelationTreeData = new RelationTreeData(136, segmenttext);
      oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
      storage_subtree.add(oldNode2);

      // Storage AVAILABLE PAGES
      String segpages = glossary.getString("DBA_RELATIONVIEWDIALOG_225") + Integer.toString(availpages)
          + glossary.getString("DBA_RELATIONVIEWDIALOG_226");
      newRelationTreeData = new RelationTreeData(136,
          segpages);
      oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
      storage_subtree.add(oldNode2);

      // Storage Maximum Extents
      String segpages1 = glossary.getString("DBA_RELATIONVIEWDIALOG_227")
          + (maxExtentSize == 0 ? glossary.getString("DBA_RELATIONVIEWDIALOG_228")
              : Long.toString(maxExtentSize) + maxextentunits);
      newRelationTreeData = new RelationTreeData(136,
          segpages1);
      oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
      storage_subtree.add(oldNode2);

      // Storage Initial Extent
      segpages1 = glossary.getString("DBA_RELATIONVIEWDIALOG_229") + Long.toString(initialsize)
          + units;
      newRelationTreeData = new RelationTreeData(136,
          segpages1);
      oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
      storage_subtree.add(oldNode2);

      // Storage Next Extent
      segpages1 = glossary.getString("DBA_RELATIONVIEWDIALOG_230") + Long.toString(nextExtentSize)
          + nextextentunits;
      newRelationTreeData = new RelationTreeData(136,
          segpages1);
      oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
      storage_subtree.add(oldNode2);

      // PCT FREE

      segpages = glossary.getString("DBA_RELATIONVIEWDIALOG_231")
          + (pctfreevalue == 0 ? glossary.getString("DBA_RELATIONVIEWDIALOG_232")
              : Integer.toString(pctfreevalue));
      newRelationTreeData = new RelationTreeData(136,
          segpages);
      oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
      storage_subtree.add(oldNode2);

      // PCT USED
      segpages = glossary.getString("DBA_RELATIONVIEWDIALOG_233")
          + (pctusedvalue == 0 ? glossary.getString("DBA_RELATIONVIEWDIALOG_234")
              : Integer.toString(pctusedvalue));
      newRelationTreeData = new RelationTreeData(136,
          segpages);
      oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
      storage_subtree.add(oldNode2);

    } else if (nodeType == 92) {
      String tempTn = this.checkName;
      RelationTreeData relationTreeData = new RelationTreeData(
          70, tempTn);

      // Setup model for Jtree
      DefaultMutableTreeNode topNode = new DefaultMutableTreeNode(
          relationTreeData);
      DefaultTreeModel treeModel = new DefaultTreeModel(topNode);
      objectTree = new JTree(treeModel);
      objectTree.setFont(font);
      objectTree.getSelectionModel().setSelectionMode(
          TreeSelectionModel.SINGLE_TREE_SELECTION);
      RelationIconRenderer treeIconRenderer = new RelationIconRenderer();
      objectTree.setCellRenderer(treeIconRenderer);
      objectTree.setShowsRootHandles(true);
      objectTree.putClientProperty("JTree.lineStyle", "Angled");
      ToolTipManager.sharedInstance().registerComponent(objectTree); // turns on tooltips

      DefaultMutableTreeNode oldNode = null;
      RelationTreeData newRelationTreeData = null;

      // Create User node
      DefaultMutableTreeNode oldNode2;
      newRelationTreeData = new RelationTreeData(22,
          glossary.getString("DBA_USER"));
      oldNode = new DefaultMutableTreeNode(newRelationTreeData);
      topNode.add(oldNode);

      newRelationTreeData = new RelationTreeData(32,
          userName);
      oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
      oldNode.add(oldNode2);

      // An empty foreign table name gives one table group. Otherwise two groups are added, one for
      // tableName and one for fkeyTableName, each with a differently keyed label.
      if (fkeyTableName.equals("")) {
        newRelationTreeData = new RelationTreeData(60,
            glossary.getString("DBA_RELATIONVIEWDIALOG_239"));
        oldNode = new DefaultMutableTreeNode(newRelationTreeData);
        topNode.add(oldNode);

        newRelationTreeData = new RelationTreeData(70,
            tableName);
        oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
        oldNode.add(oldNode2);

      } else {
        newRelationTreeData = new RelationTreeData(60,
            glossary.getString("DBA_RELATIONVIEWDIALOG_240"));
        oldNode = new DefaultMutableTreeNode(newRelationTreeData);
        topNode.add(oldNode);

        newRelationTreeData = new RelationTreeData(70,
            tableName);
        oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
        oldNode.add(oldNode2);

        newRelationTreeData = new RelationTreeData(60,
            glossary.getString("DBA_RELATIONVIEWDIALOG_241"));
        oldNode = new DefaultMutableTreeNode(newRelationTreeData);
        topNode.add(oldNode);

        newRelationTreeData = new RelationTreeData(70,
            fkeyTableName);
        oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
        oldNode.add(oldNode2);

      }

    } else if (nodeType == 91) {
      String indOid = "";

      IndexData indexData = (IndexData) nodeObject;
      String tempIn = indexData.getIndName();
      RelationTreeData relationTreeData = new RelationTreeData(
          91, tempIn);

      // Just like root
      DefaultMutableTreeNode topNode = new DefaultMutableTreeNode(
          relationTreeData);
      DefaultTreeModel treeModel = new DefaultTreeModel(topNode);
      objectTree = new JTree(treeModel);
      objectTree.setFont(font);
      objectTree.getSelectionModel().setSelectionMode(
          TreeSelectionModel.SINGLE_TREE_SELECTION);
      RelationIconRenderer treeIconRenderer = new RelationIconRenderer();
      objectTree.setCellRenderer(treeIconRenderer);
      objectTree.setShowsRootHandles(true);
      objectTree.putClientProperty("JTree.lineStyle", "Angled");
      ToolTipManager.sharedInstance().registerComponent(objectTree);

      DefaultMutableTreeNode oldNode = null;
      DefaultMutableTreeNode oldNode2;
      RelationTreeData newRelationTreeData;
      String tablespacename = "";

      // TABLE GROUP
      TableData tData = (TableData) ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) treeNode
          .getParent()).getParent()).getUserObject();
      String tableName = tData.getTableNS() + "." + tData.getTableName();
      String tableOid = Long.toString(tData.getTableOid());

      newRelationTreeData = new RelationTreeData(60,
          glossary.getString("DBA_TABLE"));
      oldNode = new DefaultMutableTreeNode(newRelationTreeData);
      topNode.add(oldNode);

      // TABLE
      newRelationTreeData = new RelationTreeData(70,
          tableName);
      oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
      oldNode.add(oldNode2);

      // TABLESPACE GROUP
      try {
        // The tablespace is looked up by the index's OID, not the table's.
        query = "SELECT SYS_GET_TABLESPACE_NAME(" + indexData.getIndOid() + ")";
        tablespacename = dbaConnection.getStringReslut(query);

      } catch (Exception sqlException) {
        UniverOptionPane.printDebugMessage(sqlException);
      }
      newRelationTreeData = new RelationTreeData(
          109,
          glossary.getString("DBA_RELATIONVIEWDIALOG_252"));
      oldNode = new DefaultMutableTreeNode(newRelationTreeData);
      topNode.add(oldNode);

      // TABLESPACE
      newRelationTreeData = new RelationTreeData(110,
          tablespacename);
      oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
      oldNode.add(oldNode2);

      // COLUMNS GROUP
      newRelationTreeData = new RelationTreeData(80,
          glossary.getString("DBA_RELATIONVIEWDIALOG_253"));
      oldNode = new DefaultMutableTreeNode(newRelationTreeData);
      topNode.add(oldNode);

      String attNumCol = "";
      Vector<Object> atList = new Vector<Object>();
      try {
        // Number-to-name map of the owning table's positive, non-dropped columns.
        query = "SELECT ATTNAME, ATTNUM FROM INFO_SCHEM.SYS_ATTRIBUTE WHERE ATTRELID = "
            + tableOid + "  AND ATTISDROPPED = 'false' AND ATTNUM > 0 ORDER BY ATTNUM;";
        atList = dbaConnection.executeQuery(query);

      } catch (Exception sqlException) {
        UniverOptionPane.printDebugMessage(sqlException);
      }

      Hashtable<Object,Object> newTable = new Hashtable<Object,Object>();
      for (int l = 0; l < atList.size(); l++) {
        Vector<Object> vec = (Vector<Object>) atList.get(l);
        newTable.put(vec.get(1).toString(), vec.get(0).toString());
      }

      // COLUMNS
      String indexColList = indexData.getIndColumns();
      // The index column list holds column numbers separated by spaces. For example, "1 3" gives
      // the names of columns 1 and 3; a number missing from the map gives a null label through the
      // cast.
      StringTokenizer tok = new StringTokenizer(indexColList, " ");
      while (tok.hasMoreTokens()) {
        newRelationTreeData = new RelationTreeData(
            110,
            (String) newTable.get(tok.nextToken()));
        oldNode2 = new DefaultMutableTreeNode(newRelationTreeData);
        oldNode.add(oldNode2);
      }
    }

    objectTree.repaint();
    // Every branch ends here: the finished tree goes into a scroll pane that fills the property
    // tab.
    JScrollPane scroller = new JScrollPane(objectTree);
    scroller.setMinimumSize(new Dimension(100, 200));
    // Preferred 300x400 and minimum 100x200 apply to the scroll pane only; the constructors then
    // set the dialog size itself.
    scroller.setPreferredSize(new Dimension(300, 400));
    top.add(scroller);

  }

  // Listening OK button and ESC Key
  public void actionPerformed(ActionEvent event) {
    // The Escape binding sends its event with the root pane as source, so this check comes before
    // the action-command test, which only the OK button's event passes.
    if (event.getSource() == getRootPane()) {
      dispose();
      return;
    }
    // Only the OK button sets this command in init.
    if (event.getActionCommand().equals("OK")) {
      close();
    }
  }

}
