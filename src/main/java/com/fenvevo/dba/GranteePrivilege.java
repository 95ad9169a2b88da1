/*
 * Edits, in a modal dialog, the table-level and column-level privileges that one user or role
 * holds. A lazily filled tree lists databases, then two category nodes, then tables or views, then
 * columns; selecting a node resolves the current database, schema and relation, rebuilds the list
 * of privileges that can be granted, and queries the INFO_SCHEM privilege views into a five-column
 * row set. Edits made with the arrow buttons and grant-option clicks only change row status codes
 * and a queue of REVOKE statements. Apply, OK or a confirmed change of tree selection then turns
 * those codes into GRANT and REVOKE statements and runs them over the shared connection, revokes
 * first. A modified flag, shared by the button handler, the tree listener and the table click
 * handler, decides when the pending changes must be written or confirmed.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.LoginRegister;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The dialog is its own ActionListener for the four bottom buttons, the two arrow buttons and the
 * Escape key. It is also its own TreeExpansionListener, which starts background loading of a
 * node's children when that node is expanded.
 */
public class GranteePrivilege
    extends JDialog
    implements ActionListener, TreeExpansionListener {

  private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();

  private static UniverLanguage glossary = systemInfo.getUL();

  /**
   * Applied to the tab pane, the bottom buttons, the grant table and its header.
   */
  private Font font = systemInfo.getFont();

  /**
   * Used as the background colour of the grant table.
   */
  private static Color color = systemInfo.getColor();

  private JFrame parent;
  private DBAConnection dbaConnection;
  /**
   * The constructor assigns the same object as dbaConnection. Every setDatabase/connect done
   * through myConn therefore also changes the connection that createTree and the expansion threads
   * use.
   */
  private DBAConnection myConn;
  private LoginRegister conRegister;
  private String granteeName;
  /**
   * "U" means a user; any other value gets a "ROLE " prefix in generated statements. The raw value
   * is also the GRANTEE_TYPE filter in the privilege queries.
   */
  private String granteeType;
  /**
   * The three current* values are set by setCurrentInfo on each selection and are read by every
   * query and every generated statement. They are empty until a database-level path is selected.
   */
  private String currentDatabase;
  private String currentSchema;
  private String currentRelation;


  private JTree objectTree;
  /**
   * Replaced by createList on every selection; its selected value is the privilege that APPEND
   * adds.
   */
  private JList grantList;
  private JTable grantTable;


  /**
   * Static, so each new dialog replaces the root seen through this field by any other instance.
   */
  public static DefaultMutableTreeNode rootNode;
  /**
   * The node whose privileges the table currently shows. The APPEND handler and setCurrentInfo
   * read its PrivilegeTreeData level and name.
   */
  private DefaultMutableTreeNode selectedNode;
  /**
   * upBtn carries the REMOVE command and downBtn carries APPEND. Both are recreated on each
   * createList call and enabled only for table or column nodes.
   */
  private JButton upBtn, downBtn, okButton, cancelButton, applyButton,
      revertButton;
  private JTabbedPane tabbedPane;
  private JPanel top, bottom, treePanel, listPanel, tablePanel;

  /**
   * Static; every thread started by treeExpanded is added here.
   */
  public static ArrayList threadList = new ArrayList();

  /**
   * REVOKE statements queued when a row that already existed on the server is removed. applySet
   * runs them before any grant, and setCurrentInfo empties the list on each new selection.
   */
  private ArrayList removedList = new ArrayList();

  /**
   * Rebuilt from the row status codes at the start of each applySet.
   */
  private ArrayList appendList = new ArrayList();

  /**
   * Set by APPEND and by toggling a grant option. It makes OK and Apply write changes and makes a
   * selection change ask for confirmation.
   */
  private boolean modified;
  /**
   * True only while the Cancel branch of the selection listener puts the old path back, so that
   * the nested selection event does not reload the table.
   */
  private boolean userCanceled;
  private ThreadManager threadMngr;
  /**
   * Stays true until init has done the first load, so that the initial setSelectionRow(0) does not
   * trigger a reload.
   */
  private boolean firstBool;

  /**
   * Eight headings are passed to the table model, but createTable adds view columns only for model
   * columns 0 to 2.
   */
  private String[] titles = {
      UniverLanguage.getString("DBA_GRANTEEPRIVILEGE_0"),
      UniverLanguage.getString("DBA_GRANTEEPRIVILEGE_1"),
      UniverLanguage.getString("DBA_GRANTEEPRIVILEGE_2"),
      UniverLanguage.getString("DBA_GRANTEEPRIVILEGE_3"),
      "RELATIONNAME", "COLUMNNAME", "GRANT",
      "STATUS"};
  /**
   * Rows hold [privilege text, schema.relation, TRUE/FALSE grant option, column name or "" for
   * table level, status code].
   */
  private String[][] infoSet;
  /**
   * Status codes in column 4: 0 new without grant option, 1 new with it, 2 existing without, 3
   * existing with, 4 existing that had the grant option and is to lose it, 5 existing without it
   * that is to gain it.
   */
  private PropertyTableData dataModel;

  /**
   * Creates a new dialog.
   * @param parent the parent frame
   * @param dbaConnection the DBA server connection
   * @param granteeName the user or role name
   * @param granteeType "U" for a user, otherwise a role
   */
  public GranteePrivilege(JFrame parent, DBAConnection dbaConnection,
                          String granteeName, String granteeType) throws
      HeadlessException {
    // The final argument true makes the dialog modal. The title text depends on whether
    // granteeType is "U".
    super(parent,
          UniverLanguage.getString("DBA_GRANTEEPRIVILEGE_8") +
          (granteeType.equals("U") ?

      UniverLanguage.getString("DBA_GRANTEEPRIVILEGE_10") :

      UniverLanguage.getString("DBA_GRANTEEPRIVILEGE_11")) +
          ":" + granteeName, true);

    this.parent = parent;
    this.dbaConnection = dbaConnection;
    this.granteeName = granteeName;
    this.granteeType = granteeType;
    userCanceled = false;
    firstBool = true;
    currentDatabase = "";
    currentSchema = "";
    currentRelation = "";
    // Reuses the caller's connection object rather than opening a second one.
    myConn = dbaConnection;
    // init builds the whole UI and does the first data load, so it must run before pack() can size
    // the dialog.
    init();
    threadMngr = new ThreadManager();
    threadMngr.start();
    pack();
    // make sure we don't allow resizing
    setResizable(false);
    // set the dialog location
    setLocationRelativeTo(parent);
    // Because the dialog is modal, this call does not return until the dialog is disposed.
    setVisible(true);

  }

  /**
   * A standalone launcher: it shows an empty frame whose closing exits the JVM, then opens the
   * dialog over a local connection.
   */
  public static void main(String[] args) throws HeadlessException {

    JFrame frame = new JFrame();
    frame.setSize(600, 400);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });
    frame.setVisible(true);
    DBAConnection connection = new DBAConnection(new LoginRegister(
        "127.0.0.1", "2003", "FENIX", "SYSDBA", "manager"));

    // Type "R" exercises the role path, so generated statements use "ROLE ".
    new GranteePrivilege(frame, connection, "SYSDBA", "R");

  }

  /**
   * We override the actionPerformed method to handle button clicks.
   * As well, we'll have to handle some keyboard actions.
   * e - The action event we are examining.
   */
  public void actionPerformed(ActionEvent e) {
    // The Escape key registered in init delivers events whose source is the root pane. Those
    // events close the dialog without saving. dispose is retried in the catch so that the window
    // still closes after an error.
    if (e.getSource() == getRootPane()) {
      try {
        dispose();
      }
      catch (Exception ex) {
        UniverOptionPane.printDebugMessage(ex);
        dispose();
      }
      return;
    }
    // OK writes pending changes without refreshing the row statuses, since the dialog is disposed
    // right after, whether or not the statements succeeded.
    if (e.getActionCommand().equals("OK")) {
      if (modified)
        applySet(false);
      dispose();
    }
    else if (e.getActionCommand().equals("CANCEL")) {
      dispose();
    }
    else if (e.getActionCommand().equals("APPLY")) {
      // Apply with no modification does nothing. Otherwise it writes the changes and, with flag
      // true, marks the rows as existing.
      if (!modified)
        return;
      applySet(true);
    }
    else if (e.getActionCommand().equals("REVERT")) {

      // Revert discards local edits by clearing the flag and then moving the selection to row 0
      // and back. Each change fires the selection listener, which reloads the list and table from
      // the server for the original node.
      modified = false;
      TreePath tp = objectTree.getSelectionPath();
      objectTree.setSelectionRow(0);
      objectTree.setSelectionPath(tp);
    }
    else if (e.getActionCommand().equals("APPEND")) {
      // APPEND needs a privilege chosen in the list; with nothing selected it only shows a
      // warning.
      if (grantList.getSelectedIndex() == -1) {
        String msg = UniverLanguage.getString(
            "DBA_GRANTEEPRIVILEGE_28");
        new ErrorDialog(this, msg,
                        glossary.getString("WARNING"),
            JOptionPane.WARNING_MESSAGE).showDialog();
        return;
      }
      String[] record = new String[5];
      PrivilegeTreeData selectedData = (PrivilegeTreeData) selectedNode.
          getUserObject();
      // Level 3 is a table or view node. Its rows use the bare privilege name, so a duplicate is
      // any row whose column 0 equals the chosen privilege exactly.
      if (selectedData.getLevel() == 3) { //for table
        //check for duplication
        for (int i = 0; i < dataModel.getRowCount(); i++) {
          if ( ( (String) dataModel.getValueAt(i, 0)).equals(
                    (String) grantList.getSelectedValue())) {
            String msg = UniverLanguage.getString(
                "DBA_GRANTEEPRIVILEGE_30");
            new ErrorDialog(this, msg,
                            glossary.getString("ERROR"),
                            JOptionPane.ERROR_MESSAGE).showDialog();
            return;
          } //end if
        } //end for

        // A new table-level row: no grant option, an empty column name marking it as table level,
        // and status 0.
        record[0] = (String) grantList.getSelectedValue();
        record[1] = selectedData.toString();
        record[2] = "FALSE";
        record[3] = "";
        record[4] = "0";

      }
      else { //for column
        // Column rows store the privilege together with the column. For example, SELECT on column
        // price becomes "SELECT(price)", the same form loadFromServer builds with textcat.
        String fieldName = (String) grantList.getSelectedValue() + "(" +
            selectedData.getName() + ")";
        //check if already there are same privilege on column
        for (int i = 0; i < dataModel.getRowCount(); i++) {
          if ( ( (String) dataModel.getValueAt(i, 0)).equals(fieldName)) {
            String msg = UniverLanguage.getString(
                "DBA_GRANTEEPRIVILEGE_30");
            new ErrorDialog(this, msg,
                            glossary.getString("ERROR"),
                            JOptionPane.ERROR_MESSAGE).showDialog();
            return;
          }
        }
        record[0] = fieldName;
        // Built from the values setCurrentInfo took from the parent table node, not from the
        // column node.
        record[1] = currentSchema + "." + currentRelation;
        record[2] = "FALSE";
        record[3] = selectedData.getName();
        record[4] = "0";

      }
      // The new row exists only locally until applySet turns its status 0 into a GRANT.
      dataModel.addRow(record);
      grantTable.updateUI();
      modified = true;

    }
    else if (e.getActionCommand().equals("REMOVE")) { //REVOKE

      // REMOVE needs a selected row whose index is within the table.
      int selectedRow = grantTable.getSelectedRow();
      if (selectedRow < 0 || selectedRow >= grantTable.getRowCount()) {
        String msg = UniverLanguage.getString(
            "DBA_GRANTEEPRIVILEGE_43");
        new ErrorDialog(this, msg,
                        glossary.getString("WARNING"),
            JOptionPane.WARNING_MESSAGE).showDialog();
        return;
      }

      String status = (String) dataModel.getValueAt(selectedRow, 4);
      // Rows with status 0 or 1 were never sent to the server, so dropping the row is enough to
      // cancel them.
      if (status.equals("0") || status.equals("1")) { //new granted
        dataModel.removeRow(selectedRow);
      }
      else { //if already defined then add a sql statement to remove list

        // An empty column name marks a table-level row; it revokes the whole privilege on
        // currentSchema.currentRelation.
        if (dataModel.getValueAt(selectedRow, 3).equals("")) { //table level
          // Example for role R1 and table s.t: "REVOKE SELECT ON TABLE s.t FROM ROLE R1;", with
          // the names passed through toDBString.
          String selectStat = "REVOKE" + //all tabl level privileges
              " " + (String) dataModel.getValueAt(selectedRow, 0) //privelege
              +
              " ON TABLE " +
              UniverStringUtil.toDBString(currentSchema) + "." +
              UniverStringUtil.toDBString(currentRelation) + //schema/table
              " FROM "
              + (granteeType.equals("U") ? "" : "ROLE ") + //user or role
              UniverStringUtil.toDBString(granteeName) + //user or role name
              ";";
          removedList.add(selectStat);
          dataModel.removeRow(selectedRow);
        }
        else {
          String privilegeName = (String) dataModel.getValueAt(selectedRow, 0);
          // Keeps the privilege text up to and including "(", then appends the stored column name.
          // For "UPDATE(price)" this gives "REVOKE UPDATE(price) ON TABLE ...".
          String selectStat = "REVOKE" + //column level privileges
              " " + privilegeName.substring(0, privilegeName.indexOf("(") + 1)
              +
              UniverStringUtil.toDBString( (String) dataModel.getValueAt(
                  selectedRow, 3)) + //column name
              ") ON TABLE " +
              UniverStringUtil.toDBString(currentSchema) + "." +
              UniverStringUtil.toDBString(currentRelation) + //schema/table
              " FROM "
              + (granteeType.equals("U") ? "" : "ROLE ") + //user or role
              UniverStringUtil.toDBString(granteeName) + //user or role name
              ";";
          removedList.add(selectStat);

          dataModel.removeRow(selectedRow);
        }
      }

      // The dialog refreshes the table view after any removal.
      grantTable.updateUI();

    }
  }

  /**
   * Runs on each accepted selection. It works out the database, schema and relation that later
   * queries and statements address.
   */
  private void setCurrentInfo() {
    PrivilegeTreeData selectedData = (PrivilegeTreeData) selectedNode.
        getUserObject();
    TreePath tp = objectTree.getSelectionPath();
    // When the node's name matches this text, all context is cleared along with both statement
    // lists.
    if (selectedData.getName().equals(UniverLanguage.getString(
        "DBA_GRANTEEPRIVILEGE_65"))) {
      currentDatabase = "";
      currentSchema = "";
      currentRelation = "";
      removedList = new ArrayList();
      appendList = new ArrayList();
      return;
    }
    else {
      // Path component 1 is always the database node under the root, so its name is the database
      // to connect to.
      currentDatabase = ( (PrivilegeTreeData) ( (DefaultMutableTreeNode) tp.
                                               getPathComponent(1))
                         .getUserObject()).getName();

      // A column node takes its schema and relation from its parent table node. Level 1 and 2
      // nodes leave schema and relation at their previous values.
      if (selectedData.getLevel() == 4)
      { //column level data is child of table level data
        PrivilegeTreeData tmpData = (PrivilegeTreeData) ( (DefaultMutableTreeNode)
            selectedNode.getParent()).getUserObject();
        currentSchema = tmpData.getSchema();
        currentRelation = tmpData.getName();
      }
      else if (selectedData.getLevel() == 3) { //table level
        currentSchema = selectedData.getSchema();
        currentRelation = selectedData.getName();
      }
    }
    // Any queued revokes from the previous node are dropped, because after the selection listener
    // has run they have either been applied or discarded.
    removedList = new ArrayList();
  }

  /**
   * Fills infoSet for the selected node from the INFO_SCHEM privilege views. Each branch first
   * reconnects the shared connection to currentDatabase.
   */
  private void loadFromServer() {
    PrivilegeTreeData selectedData = (PrivilegeTreeData) selectedNode.
        getUserObject(); //selected data

    String queryString = "";
    Vector resultSet = new Vector();
    // Column node: the query returns the privilege as "PRIV(column)", schema.table, IS_GRANTABLE
    // and the column name, filtered by schema, table, grantee type, grantee and column.
    if (selectedData.getLevel() == 4) {
      //find grant information of selected column
      queryString =
          "SELECT textcat(\"PRIVILEGE\", textcat('(', textcat(\"COLUMN_NAME\", ')'))), textcat(\"TABLE_SCHEM\",textcat('.', "
          + "\"TABLE_NAME\"" +
          ")), \"IS_GRANTABLE\", \"COLUMN_NAME\" FROM INFO_SCHEM.V_SYS_COLUMN_PRIVILEGES WHERE "
          + "\"TABLE_SCHEM\"" + " = '" +
          UniverStringUtil.toQueryString(currentSchema) + "' AND "
          + "\"TABLE_NAME\"" + " = '" + UniverStringUtil.toQueryString(currentRelation) +
          "' AND " + "\"GRANTEE_TYPE\"" + " = " + "'" + granteeType + "'" + " AND " +
          "\"GRANTEE\"" + " = '" + UniverStringUtil.toQueryString(granteeName) + "'" + " AND " +
          "\"COLUMN_NAME\"" + " = " + "'" +
          UniverStringUtil.toQueryString(selectedData.getName()) + "'" + " ORDER BY " +
          "\"PRIVILEGE\"" + ";";

      // Releases any live connection and reconnects to currentDatabase, since the catalog views
      // are queried per database.
      try {
        if (!myConn.isConnectionFailed())
          myConn.releaseConnection();
        myConn.setDatabase(currentDatabase);
        myConn.connect();
        resultSet = myConn.executeQuery(queryString);
      }
      catch (Exception ex) {
        // On failure resultSet remains the empty Vector, so the table simply shows no rows.
        DBAMainFrame.showErrorDialog(ex);
        UniverOptionPane.printDebugMessage(ex);
      }

      infoSet = new String[resultSet.size()][5];
      for (int i = 0; i < resultSet.size(); i++) {
        infoSet[i][0] = ( (Vector) resultSet.get(i)).get(0).toString();
        infoSet[i][1] = ( (Vector) resultSet.get(i)).get(1).toString();
        // IS_GRANTABLE "YES" becomes "TRUE"; any other value becomes "FALSE".
        infoSet[i][2] = ( (Vector) resultSet.get(i)).get(2).toString().equals(
            "YES") ? "TRUE" : "FALSE";
        infoSet[i][3] = ( (Vector) resultSet.get(i)).get(3).toString();
        // Rows loaded from the server are existing grants, so they get status 3 with the grant
        // option and 2 without it.
        infoSet[i][4] = infoSet[i][2].equalsIgnoreCase("true") ? "3" : "2";
      }
    }
    else if (selectedData.getLevel() == 3) {
      //find table-level grant information of selected table or view
      String dowRsName = ( (PrivilegeTreeData) ( (DefaultMutableTreeNode)
          selectedNode.getParent()).getUserObject()).getName();
      // The parent category decides the view: nodes under the category named by
      // DBA_GRANTEEPRIVILEGE_100 are read from V_SYS_TABLE_PRIVILEGES, all others from
      // V_SYS_VIEW_PRIVILEGES.
      if (dowRsName.equals(UniverLanguage.getString(
          "DBA_GRANTEEPRIVILEGE_100"))) { //selected item is Tables
        queryString =
            "SELECT \"PRIVILEGE\", textcat(\"TABLE_SCHEM\", textcat('.', "
            + "\"TABLE_NAME\"" +
            ")), \"IS_GRANTABLE\" FROM INFO_SCHEM.V_SYS_TABLE_PRIVILEGES WHERE "
            + "\"TABLE_SCHEM\"" + " = '"
            +
            UniverStringUtil.toQueryString(currentSchema) + "' AND "
            +
            "\"TABLE_NAME\"" + " = '" +
            UniverStringUtil.toQueryString(currentRelation) +
            "' AND " + "\"GRANTEE_TYPE\"" + " = " + "'" +
            granteeType +
            "'" + " AND " + "\"GRANTEE\"" + " = '" +
            UniverStringUtil.toQueryString(granteeName) + "'" + " ORDER BY " +
            "\"PRIVILEGE\"" + ";";

        try {
          if (!myConn.isConnectionFailed())
            myConn.releaseConnection();
          myConn.setDatabase(currentDatabase);
          myConn.connect();
          resultSet = myConn.executeQuery(queryString);
        }
        catch (Exception ex) {
          DBAMainFrame.showErrorDialog(ex);
          UniverOptionPane.printDebugMessage(ex);
        }

        infoSet = new String[resultSet.size()][5];
        for (int i = 0; i < resultSet.size(); i++) {
          infoSet[i][0] = ( (Vector) resultSet.get(i)).get(0).toString();
          infoSet[i][1] = ( (Vector) resultSet.get(i)).get(1).toString();
          infoSet[i][2] = ( (Vector) resultSet.get(i)).get(2).toString().equals(
              "YES") ? "TRUE" : "FALSE";
          // An empty column name marks these as table-level rows for APPEND, REMOVE and applySet.
          infoSet[i][3] = "";
          infoSet[i][4] = infoSet[i][2].equalsIgnoreCase("true") ? "3" : "2";
        }

      }
      else { //selected data is a view
        // The view-privilege view names the object VIEWNAME instead of TABLE_NAME; otherwise the
        // filter matches the table branch.
        queryString =
            "SELECT \"PRIVILEGE\", textcat(\"TABLE_SCHEM\", textcat('.', "
            + "\"VIEWNAME\"" +
            ")), \"IS_GRANTABLE\" FROM INFO_SCHEM.V_SYS_VIEW_PRIVILEGES WHERE "
            + "\"TABLE_SCHEM\"" + " = '"
            +
            UniverStringUtil.toQueryString(currentSchema) + "' AND "
            +
            "\"VIEWNAME\"" + " = '" +
            UniverStringUtil.toQueryString(currentRelation) +
            "' AND " + "\"GRANTEE_TYPE\"" + " = " + "'" +
            granteeType +
            "'" + " AND " + "\"GRANTEE\"" + " = '" +
            UniverStringUtil.toQueryString(granteeName) + "'" + " ORDER BY " +
            "\"PRIVILEGE\"" + ";";

        try {
          if (!myConn.isConnectionFailed())
            myConn.releaseConnection();
          myConn.setDatabase(currentDatabase);
          myConn.connect();
          resultSet = myConn.executeQuery(queryString);
        }
        catch (Exception ex) {
          DBAMainFrame.showErrorDialog(ex);
          UniverOptionPane.printDebugMessage(ex);
        }

        infoSet = new String[resultSet.size()][5];
        for (int i = 0; i < resultSet.size(); i++) {
          infoSet[i][0] = ( (Vector) resultSet.get(i)).get(0).toString();
          infoSet[i][1] = ( (Vector) resultSet.get(i)).get(1).toString();
          infoSet[i][2] = ( (Vector) resultSet.get(i)).get(2).toString().equals(
              "YES") ? "TRUE" : "FALSE";
          infoSet[i][3] = "";
          infoSet[i][4] = infoSet[i][2].equalsIgnoreCase("true") ? "3" : "2";
        }

      }

    }
    else {
      //info set initialized
      infoSet = new String[0][0];
    }
  }

  /**
   * Writes every pending change. flag is true only for Apply, which then keeps the dialog open and
   * must turn the new row statuses into existing ones.
   */
  private void applySet(boolean flag) {
    appendList = new ArrayList();
    boolean thereIsError = false;

    //make appendList
    for (int i = 0; i < dataModel.getRowCount(); i++) {
      // Statuses 2 and 3 are unchanged server rows and produce no statement.
      String status = (String) dataModel.getValueAt(i, 4);
      String selectStatement = "";

      //uneffected
      if (status.equals("3")) {
      }
      else if (status.equals("2")) {
      }

      //append list-gen action
      else if (status.equals("0") || status.equals("1") || status.equals("5")) { //new action
        // Statuses 0, 1 and 5 all produce a GRANT. 5 is an existing grant re-issued so that it
        // gains the grant option.
        if (dataModel.getValueAt(i, 3).equals("")) { //table level
          selectStatement = "GRANT" + //all tabl level privileges
              " " + (String) dataModel.getValueAt(i, 0) //privelege
              +
              " ON TABLE " +
              UniverStringUtil.toDBString(currentSchema) + "." +
              UniverStringUtil.toDBString(currentRelation) + //schema/table
              " TO " + (granteeType.equals("U") ? "" : "ROLE ") + //user or role
              UniverStringUtil.toDBString(granteeName); //user or role name
        }
        else {
          String privilegeName = (String) dataModel.getValueAt(i, 0);
          // Column form, for example "GRANT SELECT(price) ON TABLE s.t TO u1".
          selectStatement = "GRANT" + //column level privileges
              " " + privilegeName.substring(0, privilegeName.indexOf("(") + 1) +
              UniverStringUtil.toDBString( (String) dataModel.getValueAt(i, 3)) + //column name
              ") ON TABLE " +
              UniverStringUtil.toDBString(currentSchema) + "." +
              UniverStringUtil.toDBString(currentRelation) + //schema/table
              " TO " + (granteeType.equals("U") ? "" : "ROLE ") + //user or role
              UniverStringUtil.toDBString(granteeName); //user or role name
        }
        // Only status 0 is granted without the grant option; 1 and 5 append "WITH GRANT OPTION".
        if (status.equals("0")) { //grant option:N
          selectStatement += ";";
        }
        else { //grant option:Y
          selectStatement += " WITH GRANT OPTION;";
        }
        appendList.add(selectStatement);
      }
      else if (status.equals("4")) {
        // Status 4 keeps the privilege but takes away only the grant option.
        if (dataModel.getValueAt(i, 3).equals("")) { //table level
          selectStatement = "REVOKE GRANT OPTION FOR" + //all tabl level privileges
              " " + (String) dataModel.getValueAt(i, 0) //privelege
              +
              " ON TABLE " +
              UniverStringUtil.toDBString(currentSchema) + "." +
              UniverStringUtil.toDBString(currentRelation) + //schema/table
              " FROM " + (granteeType.equals("U") ? "" : "ROLE ") + //user or role
              UniverStringUtil.toDBString(granteeName) + //user or role name
              ";";
        }
        else {
          String privilegeName = (String) dataModel.getValueAt(i, 0);
          selectStatement = "REVOKE GRANT OPTION FOR" + //column level privileges
              " " + privilegeName.substring(0, privilegeName.indexOf("(") + 1) +
              UniverStringUtil.toDBString( (String) dataModel.getValueAt(i, 3)) + //column name
              ") ON TABLE " +
              UniverStringUtil.toDBString(currentSchema) + "." +
              UniverStringUtil.toDBString(currentRelation) + //schema/table
              " FROM " + (granteeType.equals("U") ? "" : "ROLE ") + //user or role
              UniverStringUtil.toDBString(granteeName) + //user or role name
              ";";
        }
        appendList.add(selectStatement);
      }
    }

    // A connection failure here is only printed. The statements below are still attempted, and any
    // failure among them is recorded.
    try {
      if (!myConn.isConnectionFailed())
        myConn.releaseConnection();
      myConn.setDatabase(currentDatabase);
      myConn.connect();
    }
    catch (Exception ex) {
      UniverOptionPane.printDebugMessage(ex);
    }
    // Revokes run before grants. For example, removing an existing SELECT and then appending
    // SELECT again yields a REVOKE followed by a GRANT, which leaves the privilege granted.
    for (int i = 0; i < removedList.size(); i++) {
      try {
        // Each statement is tried on its own, so one failure does not stop the rest.
        myConn.executeUpdate( (String) removedList.get(i));
      }
      catch (Exception ex) {
        thereIsError = true;
        UniverOptionPane.printDebugMessage(ex);
      }
    }
    for (int i = 0; i < appendList.size(); i++) {
      try {
        myConn.executeUpdate( (String) appendList.get(i));
      }
      catch (Exception ex) {
        thereIsError = true;
        UniverOptionPane.printDebugMessage(ex);
      }
    }
    // After any failure the error is reported and the node is reloaded by reselecting it, so the
    // table shows the server's real state.
    if (thereIsError) {
      ErrorDialog eD =
          new ErrorDialog(new JDialog(),
                          UniverLanguage.getString(
          "DBA_GRANTEEPRIVILEGE_196"));
      eD.pack();
      eD.showDialog();
      modified = false;
      TreePath tp = objectTree.getSelectionPath();
      objectTree.setSelectionRow(0);
      objectTree.setSelectionPath(tp);
    }
    else {
      //erase modified flag
      modified = false;
      // Only Apply updates the local statuses, since OK and a confirmed selection change reload or
      // close anyway.
      if (flag) { //when 'Apply' button pressed
        for (int j = 0; j < dataModel.getRowCount(); j++) {
          String tmpStr = (String) dataModel.getValueAt(j, 4);
          if (tmpStr.equals("3")) { //existing, with grant option
          }
          else if (tmpStr.equals("2")) { //existing, without grant option
          }
          else if (tmpStr.equals("0") || tmpStr.equals("4")) { //now existing without grant option
            // A new grant without the option (0) or a removed option (4) now exists without the
            // grant option, so it becomes 2.
            dataModel.setValueAt("2", j, 4);
          }
          else if (tmpStr.equals("1") || tmpStr.equals("5")) { //now existing with grant option
            // A new grant with the option (1) or an added option (5) now exists with the grant
            // option, so it becomes 3.
            dataModel.setValueAt("3", j, 4);
          }
        }
        // Both lists are cleared so that a second Apply does not re-run the same statements.
        removedList = new ArrayList();
        appendList = new ArrayList();
      }
    }
  }

  /**
   * Builds the list of grantable privileges for a node level and the two arrow buttons. It adds
   * them into listPanel, which the caller must have emptied first.
   */
  private void createList(int num) {
    upBtn = new JButton(new ImageIcon(ClassLoader.getSystemResource(
        "images/uparrow.gif")));
    downBtn = new JButton(new ImageIcon(ClassLoader.
        getSystemResource("images/downarrow.gif")));
    upBtn.setActionCommand("REMOVE");
    downBtn.setActionCommand("APPEND");
    upBtn.addActionListener(this);
    downBtn.addActionListener(this);
    // Level 3 nodes offer table-level privileges, and the parent category decides which set.
    if (num == 3) {

      Object privileges[];
      PrivilegeTreeData tmpData = (PrivilegeTreeData) ( (DefaultMutableTreeNode)
          selectedNode.getParent()).getUserObject();
      // Tables offer six privileges, including REFERENCES and TRIGGER; views offer only the first
      // four.
      if (tmpData.getName().equals(UniverLanguage.getString(
          "DBA_GRANTEEPRIVILEGE_100"))) { //table icon
        privileges = new Object[6];
        privileges[0] = "SELECT";
        privileges[1] = "INSERT";
        privileges[2] = "DELETE";
        privileges[3] = "UPDATE";
        privileges[4] = "REFERENCES";
        privileges[5] = "TRIGGER";
      }
      else { //view icon
        privileges = new Object[4];
        privileges[0] = "SELECT";
        privileges[1] = "INSERT";
        privileges[2] = "DELETE";
        privileges[3] = "UPDATE";
      }
      grantList = new JList(privileges);
      upBtn.setEnabled(true);
      downBtn.setEnabled(true);
    }
    else if (num == 4) {
      // Column nodes offer the three privileges that can be held per column.
      Object[] privileges = {
          "SELECT", "UPDATE", "REFERENCES"};
      grantList = new JList(privileges);
      upBtn.setEnabled(true);
      downBtn.setEnabled(true);
    }
    else {
      // Any other level gets an empty list and disabled buttons, so APPEND and REMOVE cannot fire
      // for it.
      grantList = new JList();
      upBtn.setEnabled(false);
      downBtn.setEnabled(false);
    }
    grantList.setMinimumSize(new Dimension(50, 200));
    grantList.setPreferredSize(new Dimension(200, 260));
    JPanel listHolder = new JPanel(new BorderLayout());
    JPanel labelPanel = new JPanel();
    JLabel listLabel = new JLabel(UniverLanguage.getString(
        "DBA_GRANTEEPRIVILEGE_0"));
    labelPanel.add(listLabel);
    listHolder.add(labelPanel, BorderLayout.WEST);
    listHolder.add(grantList, BorderLayout.SOUTH);
    // listPanel uses BorderLayout: the list block goes north and the button row south.
    listPanel.add(listHolder, BorderLayout.NORTH);
    JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 10, 5));
    Border buttonBorder = new EmptyBorder(10, 20, 10, 20);
    buttonPanel.setBorder(buttonBorder);
    buttonPanel.add(upBtn, BorderLayout.WEST);
    buttonPanel.add(downBtn, BorderLayout.EAST);
    listPanel.add(buttonPanel, BorderLayout.SOUTH);
  }

  /**
   * Builds the root and one node per database, each with two level-2 category nodes. Deeper levels
   * are filled in by GetObjectInfoThread when a node is expanded. It also installs the selection
   * listener that drives the whole dialog.
   */
  private void createTree() {
    objectTree = new JTree();
    PrivilegeTreeData tmpData = new PrivilegeTreeData(true, 0, "",
        UniverLanguage.getString("DBA_GRANTEEPRIVILEGE_225"),
        "");
    // The root's data has level 0, so loadFromServer gives it an empty table.
    rootNode = new DefaultMutableTreeNode(tmpData);
    DefaultTreeModel dtm = new DefaultTreeModel(rootNode);
    objectTree = new JTree(dtm);
    objectTree.getSelectionModel().setSelectionMode(TreeSelectionModel.
        SINGLE_TREE_SELECTION);
    PrivilegeIconRenderer renderer = new PrivilegeIconRenderer();
    objectTree.setCellRenderer(renderer);
    objectTree.setShowsRootHandles(true);
    objectTree.putClientProperty("JTree.lineStyle",
                                 "Angled");
    ToolTipManager.sharedInstance().registerComponent(objectTree);
    objectTree.addTreeExpansionListener(this);
    // Runs on every selection change. It first settles unsaved edits of the node being left, then
    // reloads list and table for the new node.
    objectTree.addTreeSelectionListener(new TreeSelectionListener() {

    /**
     * valueChanged
     *
     * @param evt	Tree selection event
     */
    public void valueChanged(TreeSelectionEvent evt) {

      PrivilegeTreeData selectedData = null;
      try {
        // The old lead path is the node being left; it is null for the first selection.
        TreePath tp = evt.getOldLeadSelectionPath();
        if (tp != null) {
          DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tp.
              getLastPathComponent();
          selectedData = (PrivilegeTreeData) selectedNode.getUserObject();
          String tmpName = "";
          // The prompt's object prefix is a fixed text for columns and the parent category name
          // for tables or views.
          if (selectedData.getLevel() == 4)
            tmpName = UniverLanguage.getString(
                "DBA_GRANTEEPRIVILEGE_230");
          else if (selectedData.getLevel() == 3) {
            DefaultMutableTreeNode tmpNode =
                (DefaultMutableTreeNode) selectedNode.getParent();
            tmpName = ( (PrivilegeTreeData) tmpNode.getUserObject()).getName() + "";
          }
          // Unsaved edits ask Yes/No/Cancel before the selection move is accepted.
          if (modified) {
            ErrorDialog eD = new ErrorDialog(new JDialog(), tmpName +
                                             selectedData.toString() +
                                             UniverLanguage.getString(
                "DBA_GRANTEEPRIVILEGE_232"),
                                             UniverLanguage.getString(
                "DBA_GRANTEEPRIVILEGE_233"),
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE);
            int i = eD.showDialog();
            // No or closing the prompt drops the edits; the reload below then overwrites them.
            if (i == JOptionPane.NO_OPTION || i == JOptionPane.CLOSED_OPTION) { //User discarded the changes.
              modified = false;
            }
            else if (i == JOptionPane.CANCEL_OPTION) {
              // Cancel puts the old path back. The nested selection event sees modified false, so
              // it does not prompt, and userCanceled true, so it does not reload. The edits and
              // flag then survive.
              modified = false;
              userCanceled = true;
              objectTree.setSelectionPath(tp);
              userCanceled = false;
              modified = true;
              return;
            }
            else {
              // Yes writes the edits with flag false, because the new node is about to be loaded
              // anyway.
              applySet(false);
            }
          }
        }
      }
      catch (Exception ex) {
        DBAMainFrame.showErrorDialog(ex);
        UniverOptionPane.printDebugMessage(ex);
      }

      // Read after any nested selection change, so it is the node that ends up selected.
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                                    objectTree.getLastSelectedPathComponent();

      if (node == null)
        return; //nothing to do
      PrivilegeTreeData nodeInfo = (PrivilegeTreeData) node.getUserObject();

      // During init firstBool is true, so the automatic first selection leaves the setup to init.
      if (firstBool == false) {
        selectedNode = node;
        if (!userCanceled) {
          //set current database name, schema name and table name info
          setCurrentInfo();
          // Both panels are emptied first, since createList and createTable add into them rather
          // than replacing content.
          listPanel.removeAll();
          tablePanel.removeAll();
          createList(nodeInfo.getLevel());
          listPanel.updateUI();
          loadFromServer();
          createTable();
          tablePanel.updateUI();
        }
      }
    }

    });
    // Runs on the connection as passed in, before any setDatabase call made through myConn.
    String sqlString = "SELECT OID, datname FROM INFO_SCHEM.SYS_DATABASE";
    Vector databaseSet = new Vector();
    try {
      // On failure databaseSet stays empty and the tree shows only the root.
      databaseSet = dbaConnection.executeQuery(sqlString);
    }
    catch (Exception ex) {
      DBAMainFrame.showErrorDialog(ex);
      UniverOptionPane.printDebugMessage(ex);
    }
    int size = databaseSet.size();
    PrivilegeTreeData[] privilegeTreeData = new PrivilegeTreeData[size];
    DefaultMutableTreeNode[] databaseNodes = new DefaultMutableTreeNode[size];

    for (int i = 0; i < size; i++) {
      // A level-1 node takes datname (result column 1) as its name and the OID (result column 0)
      // as its last argument.
      privilegeTreeData[i] = new PrivilegeTreeData(false, 1, "",
          ( (Vector) databaseSet.get(i)).get(1).toString(),
          ( (Vector) databaseSet.get(i)).get(0).toString());
      databaseNodes[i] = new DefaultMutableTreeNode(privilegeTreeData[i]);
      rootNode.add(databaseNodes[i]);
      // The node named by DBA_GRANTEEPRIVILEGE_100 is the category that createList and
      // loadFromServer treat as tables; the second category is treated as views.
      PrivilegeTreeData tmpData1 = new PrivilegeTreeData(false, 2, "",
          UniverLanguage.getString("DBA_GRANTEEPRIVILEGE_100"),
          "");
      databaseNodes[i].add(new DefaultMutableTreeNode(tmpData1));

      PrivilegeTreeData tmpData2 = new PrivilegeTreeData(false, 2, "",
          UniverLanguage.getString("DBA_GRANTEEPRIVILEGE_242"),
          "");
      databaseNodes[i].add(new DefaultMutableTreeNode(tmpData2));
    }
    JScrollPane scrollPane = new JScrollPane(objectTree);
    scrollPane.setMinimumSize(new Dimension(100, 200));
    scrollPane.setPreferredSize(new Dimension(300, 305));
    JPanel panel1 = new JPanel();
    JLabel label1 = new JLabel(UniverLanguage.getString(
        "DBA_GRANTEEPRIVILEGE_244"));
    panel1.add(label1, BorderLayout.WEST);
    treePanel.add(panel1, BorderLayout.WEST);
    treePanel.add(scrollPane, BorderLayout.SOUTH);
  }

  /**
   * Wraps infoSet in a new model and a new JTable, adding both into tablePanel, which the caller
   * must have emptied.
   */
  private void createTable() {
    try {
      // If the model cannot be built, dataModel keeps its previous value (null on the first load).
      dataModel = new PropertyTableData(titles, infoSet);
    }
    catch (Exception ex) {
      DBAMainFrame.showErrorDialog(ex);
      UniverOptionPane.printDebugMessage(ex);
    }
    JLabel label1 = new JLabel(UniverLanguage.getString(
        "DBA_GRANTEEPRIVILEGE_245"));
    tablePanel.add(label1, BorderLayout.WEST);
    grantTable = new JTable();
    grantTable.setShowGrid(false);
    grantTable.setFont(font);
    grantTable.getTableHeader().setFont(font);
    grantTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // With column auto-creation off, only the columns added below are shown. The column-name and
    // status fields stay in the model but are hidden.
    grantTable.setAutoCreateColumnsFromModel(false);
    grantTable.setBackground(color);
    grantTable.setModel(dataModel);
    grantTable.getTableHeader().setReorderingAllowed(false);
    grantTable.setCellSelectionEnabled(true);
    // Model columns 0 to 2, privilege, object and grant option, each 50 wide; column 2 gets its
    // own renderer.
    for (int i = 0; i < 3; i++) {
      ColoredTableCellRenderer renderer = new ColoredTableCellRenderer();
      PropertyTableCellRenderer renderer2 = new PropertyTableCellRenderer();
      TableColumn column = null;
      if (i == 2)
        column = new TableColumn(i, 50, renderer2, null);
      else
        column = new TableColumn(i, 50, renderer, null);
      grantTable.addColumn(column);
    }
    // Clicking the grant-option cell toggles TRUE/FALSE and moves the status code accordingly;
    // other cells only select.
    grantTable.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // A single right-click is ignored.
        if ( (e.getClickCount() == 1) &&
            (SwingUtilities.isRightMouseButton(e))) {
          return;
        }
        else {
          int selectedRow = grantTable.getSelectedRow();
          int selectedColumn = grantTable.getSelectedColumn();

          // No row or column selected means there is nothing to toggle.
          if (selectedRow == -1 || selectedColumn == -1)
            return;

          // toggle the grant option and update the row status
          if (selectedColumn == 2) {
            // Reordering is disabled, so view column 2 is model column 2 and status is model
            // column 4. TRUE to FALSE maps 1 to 0, 3 to 4 and 5 to 2; FALSE to TRUE maps 0 to 1, 2
            // to 5 and 4 to 3. For example, toggling an existing 3 twice returns it to 3.
            if ( ( (String) dataModel.getValueAt(selectedRow, selectedColumn)).
                equalsIgnoreCase("true")) {
              dataModel.setValueAt("FALSE", selectedRow, selectedColumn);
              if ( ( (String) dataModel.getValueAt(selectedRow,
                  selectedColumn + 2)).
                  equals("1")) {
                dataModel.setValueAt("0", selectedRow, selectedColumn + 2);
              }
              else if ( ( (String) dataModel.getValueAt(selectedRow,
                  selectedColumn + 2)).
                       equals("3")) {
                dataModel.setValueAt("4", selectedRow, selectedColumn + 2);
              }
              else if ( ( (String) dataModel.getValueAt(selectedRow,
                  selectedColumn + 2)).
                       equals("5")) {
                dataModel.setValueAt("2", selectedRow, selectedColumn + 2);
              }
            }
            else {
              dataModel.setValueAt("TRUE", selectedRow, selectedColumn);
              if ( ( (String) dataModel.getValueAt(selectedRow,
                  selectedColumn + 2)).
                  equals("0")) {
                dataModel.setValueAt("1", selectedRow, selectedColumn + 2);
              }
              else if ( ( (String) dataModel.getValueAt(selectedRow,
                  selectedColumn + 2)).
                       equals("2")) {
                dataModel.setValueAt("5", selectedRow, selectedColumn + 2);
              }
              else if ( ( (String) dataModel.getValueAt(selectedRow,
                  selectedColumn + 2)).
                       equals("4")) {
                dataModel.setValueAt("3", selectedRow, selectedColumn + 2);
              }
            }
            // Any toggle marks the dialog modified, even one that restores the original value.
            modified = true;
            grantTable.repaint();
          }

        }
      }
    });
    JScrollPane scrollPane = new JScrollPane();
    scrollPane.getViewport().add(grantTable);
    scrollPane.setPreferredSize(new Dimension(450, 180));
    // tablePanel is BorderLayout: the label goes west and the table's scroll pane south.
    tablePanel.add(scrollPane, BorderLayout.SOUTH);
    tablePanel.setPreferredSize(new Dimension(500, 200));
  }

  /**
   * Builds the tab, the tree, list and table panels, and the control buttons, then does the first
   * load for the root.
   */
  private void init() {

    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    tabbedPane = new JTabbedPane();
    tabbedPane.setFont(font);
    JPanel objectPanel = new JPanel(new BorderLayout());

    objectPanel.setBorder(BorderFactory.createEtchedBorder());
    tabbedPane.setFont(font);
    Icon icon = new ImageIcon(ClassLoader.getSystemResource(
        "images/viewdata.png"));
    tabbedPane.addTab(glossary.getString("PROPERTY"), icon, objectPanel,
                      glossary.getString("PROPERTY"));
    tabbedPane.setSelectedIndex(0);
    contentPane.add(tabbedPane, BorderLayout.NORTH);
    modified = false;
    // The panels must exist before createTree, createList and createTable, which add into them.
    top = new JPanel();
    bottom = new JPanel();
    treePanel = new JPanel(new BorderLayout());
    listPanel = new JPanel(new BorderLayout());
    tablePanel = new JPanel(new BorderLayout());
    createTree();
    // -1 matches no level, so the initial list is empty and the arrows are disabled.
    createList( -1);
    top.add(treePanel, BorderLayout.WEST);
    top.add(listPanel, BorderLayout.EAST);
    // Fires the selection listener while firstBool is still true, so only the old-selection check
    // runs.
    objectTree.setSelectionRow(0);
    objectTree.expandRow(0);
    // Sets the root as current node by hand and loads it directly, because the listener skipped
    // the setup.
    selectedNode = rootNode; //for root
    loadFromServer(); //initial loading from sys table
    createTable();
    // From here on, every selection change reloads list and table.
    firstBool = false;
    bottom.add(tablePanel);
    bottom.setMinimumSize(new Dimension(500, 200));
    objectPanel.add(top, BorderLayout.NORTH);
    objectPanel.add(bottom, BorderLayout.SOUTH);
    okButton = new JButton(glossary.getString("OK"));
    cancelButton = new JButton(glossary.getString("CANCEL"));
    applyButton = new JButton(UniverLanguage.getString(
        "DBA_GRANTEEPRIVILEGE_266"));
    revertButton = new JButton(UniverLanguage.getString(
        "DBA_GRANTEEPRIVILEGE_267"));
    JPanel controlPanel = new JPanel(new GridLayout(1, 4, 20, 5));
    Border border1 = new EmptyBorder(10, 40, 10, 40);
    controlPanel.setBorder(border1);
    okButton.setFont(font);
    cancelButton.setFont(font);
    applyButton.setFont(font);
    revertButton.setFont(font);
    controlPanel.add(okButton);
    controlPanel.add(applyButton);
    controlPanel.add(revertButton);
    controlPanel.add(cancelButton);
    contentPane.add(controlPanel, BorderLayout.SOUTH);
    okButton.setActionCommand("OK");
    cancelButton.setActionCommand("CANCEL");
    applyButton.setActionCommand("APPLY");
    revertButton.setActionCommand("REVERT");
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
    applyButton.addActionListener(this);
    revertButton.addActionListener(this);

    // we are going to use the escape key for closing the dialog
    KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    // the escape stroke is registered so that when the current
    // focus is within this dialog   and escape key is pressed
    // then the dialog will be disposed.  This is so we can
    // press escape rather than hitting cancel
    getRootPane().registerKeyboardAction(this, stroke,
                                         JComponent.
                                         WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

  }

  /**
   * Releases the shared connection, ignoring failure, and then disposes the dialog.
   */
  private void close() {
    //release existing connection if connected
    if (!myConn.isConnectionFailed()) {
      try {
        myConn.releaseConnection();
      }
      catch (Exception e) {
        UniverOptionPane.printDebugMessage(e);
      }
    }
    dispose(); //Releases all of the native screen resources used by this Window,
  }

  /**
   * treeExpanded
   *
   * @param evt	Tree expanded event
   */
  public void treeExpanded(TreeExpansionEvent evt) {
    // Each expansion starts a new GetObjectInfoThread for the expanded node. It uses
    // dbaConnection, which is the same object as myConn.
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) evt.getPath().
        getLastPathComponent();
    GetObjectInfoThread getObjectInfoThread = new GetObjectInfoThread(
        objectTree, node, dbaConnection);
    threadList.add(getObjectInfoThread);
    getObjectInfoThread.start();
  }

  /**
   * treeCollapsed
   *
   * @param evt	Tree collapsed event
   */
  public void treeCollapsed(TreeExpansionEvent evt) {
  }

  /**
   * Builds no UI; only jbInit's window listener is registered, and all other fields keep their
   * defaults.
   */
  public GranteePrivilege() {
    try {
      jbInit();
    }
    catch (Exception e) {
      UniverOptionPane.printDebugMessage(e);
    }
  }

  /**
   * Forwards the window-closed event to this_windowClosed.
   */
  private void jbInit() throws Exception {
    addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent e) {
        this_windowClosed(e);
      }
    });
  }

  /**
   * Called when the window is closed; it takes no action.
   */
  void this_windowClosed(WindowEvent e) {
  }

}
