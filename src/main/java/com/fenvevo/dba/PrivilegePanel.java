/*
 * Builds a Swing panel for viewing and editing one grantee's privileges on database objects.
 * createTree reads the namespaces allowed by the current schema filter and builds a tree of
 * schemas, each with table, view, sequence and procedure folders, where tables and views hold
 * their columns. Selecting a node refills, through createList, the list of privileges that apply
 * to that node's type. loadFromServer fills a PrivilegeInfoTableModel with the grantee's stored
 * schema, table, view, column, sequence and procedure privileges, which appear in a sortable
 * four-column JTable. The arrow buttons either add the chosen list privilege to the table as a
 * pending row or remove a table row, and removing a stored privilege turns it into a REVOKE
 * statement kept in removedList; the firstBool, priv_modified and userCanceled flags keep the tree
 * selection listener in step with construction and unsaved edits.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.LoginRegister;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.DBAGlobal;
import com.fenvevo.dba.util.PrivilegeInfoTableModel;
import com.fenvevo.dba.util.TableSorter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * <p>Title: PrivilegePanel</p>
 * <p>Description: PrivilegePanel add the capability of assign user and group privileges.</p>
 */

public class PrivilegePanel extends JPanel implements ActionListener, TreeExpansionListener
{
    /**
     * Shared singleton settings: ul supplies the localized tab and button labels, and font and
     * color style the tabs, buttons and grant table.
     */
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverLanguage ul = systemInfo.getUL();
    private Font font = systemInfo.getFont();
    private static Color color = systemInfo.getColor();
    
    private JFrame parent;
    private DBAConnection dbaConnection;
    private LoginRegister conRegister;
    /**
     * granteeName and granteeType identify whose privileges are shown; both go into the catalog
     * query filters, and in REVOKE text a type of "U" is treated as a user while any other value
     * puts the ROLE keyword before the name.
     */
    private String granteeName;
    private String granteeType;
    /**
     * currentSchema and currentRelation start empty and supply the schema and object name written
     * into the generated REVOKE statements.
     */
    private String currentSchema;
    private String currentRelation;
    private JTree objectTree;
    private JList grantList;
    private JTable grantTable;
    /**
     * This field is public and static, so every newly built panel replaces the root seen through
     * it; the root holds a default PrivilegeTreeNodeData and is the parent of all schema nodes.
     */
    public static DefaultMutableTreeNode rootNode;
    /**
     * The node whose privilege list is shown and whose data APPEND copies into new rows; init sets
     * it to rootNode, and after that the selection listener updates it.
     */
    private DefaultMutableTreeNode selectedNode;
    /**
     * init wires the up arrow to the REMOVE command and the down arrow to APPEND.
     */
    private JButton upBtn = new JButton(new ImageIcon(UniverSystemInfo.getInstance().getImagePath() + "uparrow.gif"));
    private JButton downBtn = new JButton(new ImageIcon(UniverSystemInfo.getInstance().getImagePath() + "downarrow.gif"));
    private JButton okButton;
    private JButton cancelButton;
    private JButton applyButton;
    private JButton revertButton;
    private JTabbedPane tabbedPane;
    private JPanel top;
    private JPanel bottom;
    private JPanel treePanel;
    private JPanel listPanel;
    private JPanel tablePanel;

    /**
     * Collects the REVOKE statements built when a row already stored on the server is removed; the
     * selection listener replaces it with an empty list each time it rebuilds the privilege list
     * for a newly selected node.
     */
    private ArrayList removedList = new ArrayList();
    private ArrayList appendList = new ArrayList();
    /**
     * Marks unsaved privilege changes; it is checked before the user leaves a node and by APPLY,
     * and REVERT clears it.
     */
    private boolean priv_modified;
    /**
     * True only while the listener re-selects the old node after the user chose to stay there, so
     * the nested selection event skips rebuilding the list.
     */
    private boolean userCanceled;
    /**
     * Stays true until init finishes, so selection events fired while the tree is built and row 0
     * is selected leave selectedNode and listPanel alone before they are ready.
     */
    private boolean firstBool;

    /**
     * Ten headers, one for each of the ten slots every row fills: privilege, schema, object label
     * and grant option flag (the four localized headers, and the only columns createTable
     * displays), then relation, column, original grant flag, status code, object type word and SQL
     * text.
     */
    private String[] titles = {UniverLanguage.getString("DBA_PRIVILEGEPANEL_2"),
                               UniverLanguage.getString("DBA_PRIVILEGEPANEL_3"),
                               UniverLanguage.getString("DBA_PRIVILEGEPANEL_4"),
                               UniverLanguage.getString("DBA_PRIVILEGEPANEL_5"),
                               "RELATIONNAME",
                               "COLUMNNAME",
                               "GRANT",
                               "STATUS",
                               "TYPE",
                               "SQL"

    };
    private String[][] infoSet;
    /**
     * Holds every row, both its shown and its hidden slots; createTable wraps it in a TableSorter,
     * so a table row index is not the same as a model row index once the rows are sorted.
     */
    private PrivilegeInfoTableModel dataModel;

    /**
     * Stores the connection and the grantee, resets the flags and object names, then calls init to
     * build and load everything. The frame must be a DBAMainFrame, because init casts it when it
     * creates the table model.
     */
    public PrivilegePanel(JFrame frame,
                          DBAConnection dbaConnection,
                          String granteeName,
                          String granteeType) throws HeadlessException
    {
        setLayout(new BorderLayout());
        this.parent = frame;
        this.dbaConnection = dbaConnection;

        this.granteeName = granteeName;
        this.granteeType = granteeType;
        userCanceled = false;
        firstBool = true;
        currentSchema = "";
        currentRelation = "";
        init();

    }

    /**
     * Stand-alone harness: opens a connection with fixed login data, shows the panel for a fixed
     * user grantee inside a frame, and exits the JVM when the window closes.
     */
    public static void main(String[] args) throws HeadlessException
    {
        JFrame jf = new JFrame();
        jf.setSize(600, 400);
        DBAConnection dbaconnection = new DBAConnection(new LoginRegister(
                "203.0.113.89", "2003", "FENIX", "SYSDBA", "<password>"));
        try
        {
            // A failed connect is only logged, so the panel below is still constructed with this
            // connection.
            dbaconnection.connect();
        } catch (Exception ex)
        {
            UniverOptionPane.printDebugMessage(ex);
        }
        // The "U" type selects the user form of grantee handling, so REVOKE text for this panel
        // has no ROLE keyword.
        PrivilegePanel p = new PrivilegePanel(jf, dbaconnection, "SYSDBA", "U");
        jf.getContentPane().add(p);
        jf.pack();
        jf.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                System.exit(0);
            }
        });
        jf.setVisible(true);
    }

    /**
     * Dispatches on the action commands set in init. OK and CANCEL hide the panel, APPLY returns
     * early when nothing is modified, REVERT reloads the current node, and APPEND and REMOVE edit
     * the grant table. The Escape key also reaches this method as CANCEL.
     */
    public void actionPerformed(ActionEvent evt)
    {
        if (evt.getActionCommand().equals("OK"))
        {
            if (priv_modified)
            {
            }
            setVisible(false);
        }
        else if (evt.getActionCommand().equals("CANCEL"))
        {
            setVisible(false);
            return;
        }
        else if (evt.getActionCommand().equals("APPLY"))
        {
            if (priv_modified == false)
            {
                return;
            }
        }
        else if (evt.getActionCommand().equals("REVERT"))
        {
            //After click revert_button, the tree_node is flashed to root_node and back to reload it
            priv_modified = false;
            // Selecting row 0 and then the saved path fires two selection events. Since
            // priv_modified is already false, neither asks about saving, and the second event
            // rebuilds the privilege list and clears removedList for the original node.
            TreePath tp = objectTree.getSelectionPath();
            objectTree.setSelectionRow(0);
            objectTree.setSelectionPath(tp);
        }
        else if (evt.getActionCommand().equals("APPEND"))
        {
            // An index of -1 means no privilege is chosen in the list, so a warning is shown and
            // no row is added.
            if (grantList.getSelectedIndex() == -1)
            {
                JDialog jd = new JDialog();
                new ErrorDialog(jd,
                                UniverLanguage.getString(
                        "DBA_PRIVILEGEPANEL_26"),
                                UniverLanguage.getString("WARNING"),
                                2).showDialog();
                return;
            }
            // The new row uses the same ten-slot layout as the rows from loadFromServer. For
            // example, choosing SELECT on a column node (90) whose relation is orders and whose
            // column is id gives slot 2 = getTypeDef(90) + "orders.id", slot 5 = "id" and slot 8 =
            // "COLUMN"; on a node without a column name the dot suffix is left out.
            Object[] asRow = new Object[10];
            PrivilegeTreeNodeData userObject = (PrivilegeTreeNodeData) selectedNode.
                    getUserObject();
            asRow[0] = (String) grantList.getSelectedValue();
            asRow[1] = userObject.getSchemaName();
            asRow[2] = getTypeDef(userObject.getNodeType()) +
                       userObject.getRelationName() +
                       (userObject.getColumnName().equals("") ? "" :
                        "." + userObject.getColumnName());
            // The grant option starts unchecked, both in the shown flag (slot 3) and in the stored
            // original flag (slot 6).
            asRow[3] = new Boolean(false);
            asRow[4] = userObject.getRelationName();
            asRow[5] = userObject.getColumnName();
            asRow[6] = new Boolean(false);
            // Status "1" marks a row that exists only in this table and still has to be granted,
            // which lets REMOVE drop it without producing a REVOKE.
            asRow[7] = "1";
            asRow[8] = getTypeType(userObject.getNodeType());
            asRow[9] = "";
            dataModel.addRow(asRow);
            grantTable.updateUI();
        }
        else if (evt.getActionCommand().equals("REMOVE"))
        {
            // This is a row index in the sorted table view; out-of-range values, including -1 when
            // nothing is selected, bring up a warning instead.
            int selectedColumn = grantTable.getSelectedRow();
            if (selectedColumn < 0 ||
                        selectedColumn >= grantTable.getRowCount())
            {
                JDialog jd = new JDialog();
                new ErrorDialog(jd,
                                UniverLanguage.getString(
                        "DBA_PRIVILEGEPANEL_34"),
                                UniverLanguage.getString("WARNING"),
                                2).showDialog();
                return;
            }
            // Maps the sorted view index back to the PrivilegeInfoTableModel row, because sorting
            // reorders rows only inside the TableSorter.
            selectedColumn = ((TableSorter) grantTable.getModel()).modelIndex(selectedColumn);
            // Status "0" and "1" are rows not stored on the server; "2" and "3" were loaded from
            // the server, without and with grant option.
            String status = (String) dataModel.getValueAt(selectedColumn, 7);
            if (status.equals("0") || status.equals("1"))
            {
                //This line is to delete privilege, which don't exist in db
                //Meanwhile, the 0 here is 0 ==> don't care
                //1 ==> need append to db.
                dataModel.removeRow(selectedColumn);
            }
            else
            {
                //This line is to delete privilege, which exist in db
                //and this privilege is on the whole relation ====> no column
                if (dataModel.getValueAt(selectedColumn, 5).equals("")) {
                    // A whole-object privilege (empty column slot) gives REVOKE <privilege> ON
                    // TABLE <schema>.<relation> FROM <grantee>, with ROLE placed before the name
                    // unless granteeType is "U". The identifiers pass through toDBString, and the
                    // statement is only recorded in removedList here, not executed.
                    String removedSql = "REVOKE " + (String) dataModel.getValueAt(selectedColumn, 0) +
                                        " ON TABLE " + UniverStringUtil.toDBString(currentSchema) + "." +
                                        UniverStringUtil.toDBString(currentRelation) +
                                        " FROM " + (granteeType.equals("U") ? "" : "ROLE ") +
                                        UniverStringUtil.toDBString(granteeName) + ";";
                    removedList.add(removedSql);
                    dataModel.removeRow(selectedColumn);
                }
                else {
                   //This line is to delete privilege, which exist in db
                   //and this privilege is on a column          ====> with its column
                   String temp = (String) dataModel.getValueAt(selectedColumn, 0);
                   // A column privilege keeps the privilege text up to and including its first "("
                   // and then adds the column from slot 5 and a closing ")". For example,
                   // "UPDATE(x)" on column x becomes REVOKE UPDATE(x) ON TABLE <schema>.<relation>
                   // FROM <grantee>, with the column passed through toDBString.
                   String removedSql = "REVOKE " + temp.substring(0, temp.indexOf("(") + 1) +
                                                   UniverStringUtil.toDBString( (String) dataModel.getValueAt(selectedColumn, 5)) +
                                                   ") ON TABLE " + UniverStringUtil.toDBString(currentSchema) + "." +
                                                   UniverStringUtil.toDBString(currentRelation) +
                                                   " FROM " + (granteeType.equals("U") ? "" : "ROLE ") +
                                                   UniverStringUtil.toDBString(granteeName) + ";";
                   removedList.add(removedSql);
                   dataModel.removeRow(selectedColumn);
                }
            }
            // Repaints the table after the model has lost a row, so the view shows the new row
            // count.
            grantTable.updateUI();
        }
    }

    /**
     * Maps a node type to the localized prefix used in the object label column: 70 table, 71 view,
     * 90 column, 73 sequence, 74 procedure. Any other code, schema 50 included, gives an empty
     * prefix.
     */
    private String getTypeDef(int type)
    {
        String typedef = "";
        if (type == 70)
        {
            typedef = UniverLanguage.getString("DBA_PRIVILEGEPANEL_57");
        }
        else if (type == 71)
        {
            typedef = UniverLanguage.getString("DBA_PRIVILEGEPANEL_58");
        }
        else if (type == 90)
        {
            typedef = UniverLanguage.getString("DBA_PRIVILEGEPANEL_59");
        }
        else if (type == 73)
        {
            typedef = UniverLanguage.getString("DBA_PRIVILEGEPANEL_60");
        }
        else if (type == 74)
        {
            typedef = UniverLanguage.getString("DBA_PRIVILEGEPANEL_61");
        }

        return typedef;
    }

    /**
     * Maps a node type to the object type word stored in slot 8. Code 50 is tested in its own if;
     * it matches none of the branches that follow, so it keeps "SCHEMA". Unknown codes give "".
     */
    private String getTypeType(int type)
    {
        String typedef = "";
        if (type == 50)
        {
            typedef = "SCHEMA";
        }
        if (type == 70)
        {
            typedef = "TABLE";
        }
        else if (type == 71)
        {
            typedef = "VIEW";
        }
        else if (type == 90)
        {
            typedef = "COLUMN";
        }
        else if (type == 73)
        {
            typedef = "SEQUENCE";
        }
        else if (type == 74)
        {
            typedef = "PROCEDURE";
        }

        return typedef;
    }

    /**
     * Runs six catalog queries for this grantee (table, view, column, schema, sequence and
     * procedure privileges) and appends one model row per result through addRowInfo. Each query
     * keeps only schemas returned by the namespace filter, which uses the system or the non-system
     * clause depending on systemInfo.isShowable(). A failing query is logged and leaves its Vector
     * empty, so that category adds no rows and the next query still runs.
     */
    private void loadFromServer()
    {
        String query;
        Vector data;
        PrivilegeTreeNodeData userObject = (PrivilegeTreeNodeData) selectedNode.
                getUserObject();
        String schema = "";
        //The grantee name is escaped before it is put into the query literals
        String grantee = granteeName == null ? null : UniverStringUtil.toQueryString(granteeName);
        data = new Vector();
        // The result columns are privilege, schema, table name and IS_GRANTABLE, sorted by schema,
        // table and privilege, so the rows for one object come together.
        query = "SELECT \"PRIVILEGE\", \"TABLE_SCHEM\", \"TABLE_NAME\", \"IS_GRANTABLE\" FROM INFO_SCHEM.V_SYS_TABLE_PRIVILEGES WHERE " +
            "\"GRANTEE_TYPE\" = '" + granteeType + "' AND \"GRANTEE\" = '" + grantee + "' AND \"TABLE_SCHEM\":: TEXT IN " +
            "(SELECT NSPNAME FROM INFO_SCHEM.V_SYS_NAMESPACE WHERE " + (systemInfo.isShowable()? DBAGlobal.
                CLAUSE_SYSTEMSCHEMA : DBAGlobal.CLAUSE_NONSYSTEMSCHEMA) + ")"
            + " ORDER BY \"TABLE_SCHEM\", \"TABLE_NAME\""
            + ", \"PRIVILEGE\" ;";
        try
        {
            data = dbaConnection.executeQuery(query);
        }
        catch (Exception ex)
        {
            UniverOptionPane.printDebugMessage(ex);
        }
        // An IS_GRANTABLE of "YES" sets both grant flags to true and the status to "3"; any other
        // value, for example "NO", gives false flags and status "2". Slot 5 stays empty because
        // these are whole-table privileges.
        for (int i = 0; i < data.size(); i++)
        {
            Object[] asRow = new Object[10];

            Vector tempRow = (Vector) data.get(i);
            asRow[0] = tempRow.get(0).toString();
            asRow[1] = tempRow.get(1).toString();
            asRow[2] = getTypeDef(70) + tempRow.get(2).toString();
            String status = tempRow.get(3).toString();
            asRow[3] = new Boolean(status.equals("YES") ? true : false);
            asRow[4] = tempRow.get(2).toString();
            asRow[5] = "";
            asRow[6] = new Boolean( (status.equals("YES") ? true : false));
            asRow[7] = status.equals("YES") ? "3" : "2"; //3 means with WITHGRANT
            asRow[8] = "TABLE";
            asRow[9] = "";
            dataModel.addRowInfo(asRow);
        }

        // View privileges follow the same mapping, labeled with the view prefix (71) and typed
        // VIEW.
        query = "SELECT \"PRIVILEGE\", \"TABLE_SCHEM\", \"VIEWNAME\", \"IS_GRANTABLE\" FROM INFO_SCHEM.V_SYS_VIEW_PRIVILEGES WHERE " +
            "\"GRANTEE_TYPE\" = '" + granteeType + "' AND \"GRANTEE\" = '" + grantee + "' AND \"TABLE_SCHEM\":: TEXT IN " +
            "(SELECT NSPNAME FROM INFO_SCHEM.V_SYS_NAMESPACE WHERE " + (systemInfo.isShowable()? DBAGlobal.
                CLAUSE_SYSTEMSCHEMA : DBAGlobal.CLAUSE_NONSYSTEMSCHEMA) + ")"
            + " ORDER BY \"TABLE_SCHEM\", \"VIEWNAME\""
            + ", \"PRIVILEGE\" ;";
        data = new Vector();
        try
        {
            data = dbaConnection.executeQuery(query);
        }
        catch (Exception ex)
        {
            UniverOptionPane.printDebugMessage(ex);
        }

        for (int i = 0; i < data.size(); i++)
        {
            Object[] asRow = new Object[10];
            Vector temp = (Vector) data.get(i);
            asRow[0] = temp.get(0).toString();
            asRow[1] = temp.get(1).toString();
            asRow[2] = getTypeDef(71) + temp.get(2).toString();
            String status = temp.get(3).toString();
            asRow[3] = new Boolean(status.equals("YES") ? true : false);
            asRow[4] = temp.get(2).toString();
            asRow[5] = "";
            asRow[6] = new Boolean( (status.equals("YES") ? true : false));
            asRow[7] = status.equals("YES") ? "3" : "2"; //3 means with WITHGRANT
            asRow[8] = "VIEW";
            asRow[9] = "";
            dataModel.addRowInfo(asRow);
        }
        // Column privileges put the column name both into the label ("relation.column") and into
        // slot 5, which REMOVE later reads to choose the column form of REVOKE.
        query = "SELECT \"PRIVILEGE\", \"TABLE_SCHEM\", \"TABLE_NAME\", \"COLUMN_NAME\", \"IS_GRANTABLE\" FROM INFO_SCHEM.V_SYS_COLUMN_PRIVILEGES WHERE " +
            "\"GRANTEE_TYPE\" = '" + granteeType + "' AND \"GRANTEE\" = '" + grantee + "' AND \"TABLE_SCHEM\":: TEXT IN " +
            "(SELECT NSPNAME FROM INFO_SCHEM.V_SYS_NAMESPACE WHERE " + (systemInfo.isShowable()? DBAGlobal.
                CLAUSE_SYSTEMSCHEMA : DBAGlobal.CLAUSE_NONSYSTEMSCHEMA) + ")"
            + " ORDER BY \"TABLE_SCHEM\", \"TABLE_NAME\", \"COLUMN_NAME\""
            + ", \"PRIVILEGE\" ;";
        data = new Vector();
        try
        {
            data = dbaConnection.executeQuery(query);
        }
        catch (Exception ex)
        {
            UniverOptionPane.printDebugMessage(ex);
        }
        for (int i = 0; i < data.size(); i++)
        {
            Object[] asRow = new Object[10];
            Vector temp = (Vector) data.get(i);
            asRow[0] = temp.get(0).toString();
            asRow[1] = temp.get(1).toString();
            asRow[2] = getTypeDef(90) + temp.get(2).toString() + "." +
                       temp.get(3).toString();
            String status = temp.get(4).toString();
            asRow[3] = new Boolean(status.equals("YES") ? true : false);
            asRow[4] = temp.get(2).toString();
            asRow[5] = temp.get(3).toString();
            asRow[6] = new Boolean( (status.equals("YES") ? true : false));
            asRow[7] = status.equals("YES") ? "3" : "2"; //3 means with WITHGRANT
            asRow[8] = "COLUMN";
            asRow[9] = "";
            dataModel.addRowInfo(asRow);
        }

        //This is schema data, it is load in the init() method in load_from_server().
        //Get grantlist for Schema([database]) selection
        //For schema layer selection, the value of grantOn is empty
        query = "SELECT \"PRIVILEGE\", \"SCHEM_NAME\", \"IS_GRANTABLE\" FROM INFO_SCHEM.V_SYS_SCHEMA_PRIVILEGES WHERE " +
            "\"GRANTEE_TYPE\" = '" + granteeType + "' AND \"GRANTEE\" = '" + grantee + "' AND \"SCHEM_NAME\":: TEXT IN " +
            "(SELECT NSPNAME FROM INFO_SCHEM.V_SYS_NAMESPACE WHERE " + (systemInfo.isShowable()? DBAGlobal.
                CLAUSE_SYSTEMSCHEMA : DBAGlobal.CLAUSE_NONSYSTEMSCHEMA) + ")"
            + " ORDER BY \"SCHEM_NAME\", \"PRIVILEGE\"" +
            " ;";
        data = new Vector();
        try
        {
            data = dbaConnection.executeQuery(query);
        }
        catch (Exception ex)
        {
            UniverOptionPane.printDebugMessage(ex);
        }
        // Schema rows leave the label, relation and column slots empty, since the privilege covers
        // the whole schema named in slot 1; the grantable column sits at index 2 because this
        // query returns only three fields.
        for (int i = 0; i < data.size(); i++)
        {
            Object[] asRow = new Object[10];
            Vector temp = (Vector) data.get(i);
            asRow[0] = temp.get(0).toString();
            asRow[1] = temp.get(1).toString();
            asRow[2] = "";
            String status = temp.get(2).toString();
            asRow[3] = new Boolean(status.equals("YES") ? true : false);
            asRow[4] = "";
            asRow[5] = "";
            asRow[6] = new Boolean( (status.equals("YES") ? true : false));
            asRow[7] = status.equals("YES") ? "3" : "2";
            asRow[8] = "SCHEMA";
            asRow[9] = "";
            dataModel.addRowInfo(asRow);
        }

        // Sequence privileges are labeled with the sequence prefix (73) and typed SEQUENCE.
        query = "SELECT \"PRIVILEGE\", \"SEQ_SCHEM\", \"SEQ_NAME\", \"IS_GRANTABLE\" FROM INFO_SCHEM.V_SYS_SEQUENCE_PRIVILEGES WHERE " +
            "\"GRANTEE_TYPE\" = '" + granteeType + "' AND \"GRANTEE\" = '" + grantee + "' AND \"SEQ_SCHEM\":: TEXT IN " +
            "(SELECT NSPNAME FROM INFO_SCHEM.V_SYS_NAMESPACE WHERE " + (systemInfo.isShowable()? DBAGlobal.
                CLAUSE_SYSTEMSCHEMA : DBAGlobal.CLAUSE_NONSYSTEMSCHEMA) + ")"
            + " ORDER BY \"SEQ_SCHEM\", \"SEQ_NAME\", \"PRIVILEGE\""
            + " ;";
        data = new Vector();
        try
        {
            data = dbaConnection.executeQuery(query);
        }
        catch (Exception ex)
        {
            UniverOptionPane.printDebugMessage(ex);
        }

        for (int i = 0; i < data.size(); i++)
        {
            Object[] asRow = new Object[10];

            Vector tempRow = (Vector) data.get(i);
            asRow[0] = tempRow.get(0).toString();
            asRow[1] = tempRow.get(1).toString();
            asRow[2] = getTypeDef(73) + tempRow.get(2).toString();
            String status = tempRow.get(3).toString();
            asRow[3] = new Boolean(status.equals("YES") ? true : false);
            asRow[4] = tempRow.get(2).toString();
            asRow[5] = "";
            asRow[6] = new Boolean(status.equals("YES") ? true : false);
            asRow[7] = status.equals("YES") ? "3" : "2"; //3 means with WITHGRANT
            asRow[8] = "SEQUENCE";
            asRow[9] = "";
            dataModel.addRowInfo(asRow);
        }

        // Procedure privileges are labeled with the procedure prefix (74) and typed PROCEDURE;
        // EXECUTE is the only privilege createList offers for these nodes.
        query = "SELECT \"PRIVILEGE\", \"PROC_SCHEM\", \"PROC_NAME\", \"IS_GRANTABLE\" FROM INFO_SCHEM.V_SYS_PROC_PRIVILEGES WHERE " +
            "\"GRANTEE_TYPE\" = '" + granteeType + "' AND \"GRANTEE\" = '" + grantee + "' AND \"PROC_SCHEM\":: TEXT IN " +
            "(SELECT NSPNAME FROM INFO_SCHEM.V_SYS_NAMESPACE WHERE " + (systemInfo.isShowable()? DBAGlobal.
                CLAUSE_SYSTEMSCHEMA : DBAGlobal.CLAUSE_NONSYSTEMSCHEMA) + ")"
            + " ORDER BY \"PROC_SCHEM\", \"PROC_NAME\", \"PRIVILEGE\""
            + " ;";
        data = new Vector();
        try
        {
            data = dbaConnection.executeQuery(query);
        }
        catch (Exception ex)
        {
            UniverOptionPane.printDebugMessage(ex);
        }

        for (int i = 0; i < data.size(); i++)
        {
            Object[] asRow = new Object[10];

            Vector tempRow = (Vector) data.get(i);
            asRow[0] = tempRow.get(0).toString();
            asRow[1] = tempRow.get(1).toString();
            asRow[2] = getTypeDef(74) + tempRow.get(2).toString();
            String status = tempRow.get(3).toString();
            asRow[3] = new Boolean(status.equals("YES") ? true : false);
            asRow[4] = tempRow.get(2).toString();
            asRow[5] = "";
            asRow[6] = new Boolean(status.equals("YES") ? true : false);
            asRow[7] = status.equals("YES") ? "3" : "2"; //3 means with WITHGRANT
            asRow[8] = "PROCEDURE";
            asRow[9] = "";
            dataModel.addRowInfo(asRow);
        }

    }

    //增加Tree上节点的特权列表，内容依当前节点类型而定
    private void createList(int type)
    {
        // The type codes follow createTree: 70 table, 71 view, 50 schema, 90 column, 74 procedure,
        // 73 sequence. Folder nodes (60, 61, 63, 64), the root and the -1 that init passes all get
        // an empty list. The method adds new panels to listPanel without clearing it first, so
        // callers must remove the old contents beforehand, as the selection listener does.
        Object[] items;
        if (type == 70) //Table
        {
            items = new Object[7];
            items[0] = "SELECT";
            items[1] = "INSERT";
            items[2] = "DELETE";
            items[3] = "UPDATE";

            items[4] = "REFERENCES";
            items[5] = "TRIGGER";

            items[6] = "ALL";
        }
        else if (type == 71) //View
        {
            items = new Object[5];
            items[0] = "SELECT";
            items[1] = "INSERT";
            items[2] = "DELETE";
            items[3] = "UPDATE";
            items[4] = "ALL";
        }
        else if (type == 50) //Schema
        {
            items = new Object[3];
            items[0] = "USAGE";
            items[1] = "CREATE";
            items[2] = "ALL";
        }
        else if (type == 90) //Column
        {
            items = new Object[4];
            items[0] = "SELECT";
            items[1] = "UPDATE";

            items[2] = "REFERENCES";
            items[3] = "ALL";
        }
        else if (type == 74) //Procedure
        {
            items = new Object[1];
            items[0] = "EXECUTE";
        }
        else if (type == 73) //Sequence
        {
            items = new Object[3];
            items[0] = "SELECT";
            items[1] = "UPDATE";
            items[2] = "ALL";
        }
        else
        {
            items = new Object[0];
            upBtn.setEnabled(false);
            downBtn.setEnabled(false);
        }
        // The cast relies on init having created grantList with a DefaultListModel; the old
        // entries are cleared before the new ones are added.
        DefaultListModel model = (DefaultListModel) grantList.getModel();
        model.removeAllElements();
        for (int i = 0; i < items.length; i++)
        {
            model.addElement(items[i]);
        }
        upBtn.setEnabled(true);
        downBtn.setEnabled(true);
        grantList.setMinimumSize(new Dimension(50, 200));
        grantList.setPreferredSize(new Dimension(200, 260));

        // The label, list and arrow-button panels are rebuilt on every call, which is why
        // listPanel has to be emptied first or the old panels would stay as extra children.
        JPanel temp = new JPanel(new BorderLayout());
        JPanel label = new JPanel();
        label.add(new JLabel(UniverLanguage.getString("DBA_PRIVILEGEPANEL_227")));
        temp.add(label, "West");
        temp.add(grantList, "South");
        listPanel.add(temp, "North");
        // GridLayout ignores the "West" and "East" constraints, so the two buttons fill the grid
        // in the order they are added, up arrow first.
        JPanel buttons = new JPanel(new GridLayout(1, 2, 10, 5));
        buttons.setBorder(new EmptyBorder(10, 20, 10, 20));

        buttons.add(upBtn, "West");
        buttons.add(downBtn, "East");
        listPanel.add(buttons, "South");
    }

    /**
     * Builds the whole object tree eagerly from the catalog and installs the selection listener
     * that drives createList. Type codes: 50 schema; 60, 61, 63 and 64 the table, view, sequence
     * and procedure folders; 70 table, 71 view, 90 column, 73 sequence, 74 procedure. treePanel
     * must exist before this runs, and the listener depends on firstBool staying true until init
     * finishes.
     */
    private void createTree()
    {
        objectTree = new JTree();
        PrivilegeTreeNodeData ptnd = new PrivilegeTreeNodeData();
        rootNode = new DefaultMutableTreeNode(ptnd);
        //上面是根节点负责管理 Schema(数据库名) 类节点 类型为PrivilegeTreeNodeData的对象

        DefaultTreeModel dtm = new DefaultTreeModel(rootNode);
        objectTree = new JTree(dtm);
        objectTree.getSelectionModel().setSelectionMode(TreeSelectionModel.
                SINGLE_TREE_SELECTION);
        PrivilegeTreeIconRenderer ptir = new PrivilegeTreeIconRenderer();
        objectTree.setCellRenderer(ptir);
        objectTree.setShowsRootHandles(true);
        objectTree.putClientProperty("JTree.lineStyle", "Angled");
        // JTree shows cell renderer tooltips only after it is registered with the ToolTipManager.
        ToolTipManager.sharedInstance().registerComponent(objectTree);

        objectTree.addTreeExpansionListener(this);

        objectTree.addTreeSelectionListener(new TreeSelectionListener()
        {
            // Runs on every selection change, including the ones code makes from REVERT, from the
            // re-select below and from init.
            public void valueChanged(TreeSelectionEvent e)
            {
                DefaultMutableTreeNode node = null;
                TreePath tp = null;
                try
                {
                    // The old lead path is the node being left; it is null on the first selection,
                    // which skips the unsaved-changes check.
                    tp = e.getOldLeadSelectionPath();
                    if (tp != null)
                    {
                        DefaultMutableTreeNode nd = (DefaultMutableTreeNode)
                                tp.getLastPathComponent();
                        PrivilegeTreeNodeData ptnd1 = (PrivilegeTreeNodeData)
                                nd.getUserObject();
                        //Ask the user about unsaved changes of the previously selected node
                        if (priv_modified)
                        {
                            String title = "";
                            if (ptnd1.getNodeType() == 90) //Column
                            {
                                title = UniverLanguage.getString(
                                        "DBA_PRIVILEGEPANEL_231");
                            }
                            else if (ptnd1.getNodeType() == 70) //Table
                            {
                                title = UniverLanguage.getString(
                                        "DBA_PRIVILEGEPANEL_232");
                            }
                            else if (ptnd1.getNodeType() == 71) //View
                            {
                                title = UniverLanguage.getString(
                                        "DBA_PRIVILEGEPANEL_233");
                            }
                            else if (ptnd1.getNodeType() == 73) { //Sequence
                                title = UniverLanguage.getString(
                                        "DBA_PRIVILEGEPANEL_234");
                            }
                            else if (ptnd1.getNodeType() == 74) { //Procedure
                                title = UniverLanguage.getString(
                                        "DBA_PRIVILEGEPANEL_235");
                            }
                            else if (ptnd1.getNodeType() == 50) { //Schema
                                title = UniverLanguage.getString(
                                        "DBA_PRIVILEGEPANEL_236");
                            }

                            // The dialog returns an index. A result of 1 or -1 discards the
                            // unsaved changes and lets the new selection go ahead, 2 keeps the
                            // user on the old node, and any other value goes ahead with
                            // priv_modified still set.
                            int index = new ErrorDialog(new JDialog(),
                                                        title +
                                                        ptnd1.toString() +
                                                        UniverLanguage.
                                                        getString(
                                    "DBA_PRIVILEGEPANEL_237"),
                                                        UniverLanguage.
                                    getString(
                                            "DBA_PRIVILEGEPANEL_238"),
                                    1, 3).
                                    showDialog();

                            if (index == 1 ||
                                index == -1)
                            {
                                priv_modified = false;
                            }
                            else if (index == 2)
                            {
                                // Re-selecting the old path fires this listener again. Clearing
                                // priv_modified stops that nested call from prompting again, and
                                // userCanceled makes it skip the list rebuild; afterwards both
                                // flags are restored and this outer call stops.
                                priv_modified = false;
                                userCanceled = true;
                                objectTree.setSelectionPath(tp);
                                userCanceled = false;
                                priv_modified = true;
                                return;
                            }
                        }
                    }
                }
                catch (Exception _e)
                {
                    // Errors raised while checking the node being left are reported and logged,
                    // and handling then goes on with the new selection.
                    DBAMainFrame.showErrorDialog(_e);
                    UniverOptionPane.printDebugMessage(_e);
                }
                node = (DefaultMutableTreeNode) objectTree.
                       getLastSelectedPathComponent();
                if (node == null)
                {
                    return;
                }
                PrivilegeTreeNodeData ptnd1 = (PrivilegeTreeNodeData)
                        node.getUserObject();
                //为了最初创建tree时下面这一段不要执行
                if (firstBool)
                {
                    return;
                }
                // When the user chose to stay, the nested call sets this back to the old node, so
                // APPEND keeps targeting it.
                selectedNode = node;
                if (!userCanceled)
                {
                    // A fresh list throws away the REVOKE statements collected for the previous
                    // node before the list panel is rebuilt for the new node's type.
                    removedList = new ArrayList();
                    listPanel.removeAll();
                    createList(ptnd1.getNodeType());
                    listPanel.updateUI();
                }
            }
        });
        // Namespace rows hold (OID, nspname) and use the same system or non-system clause as
        // loadFromServer; the OID keys the relation queries below and the name is stored in every
        // node under that schema.
        String query = "SELECT OID, nspname FROM INFO_SCHEM.V_SYS_NAMESPACE WHERE " + (systemInfo.isShowable() ? DBAGlobal.CLAUSE_SYSTEMSCHEMA : DBAGlobal.CLAUSE_NONSYSTEMSCHEMA);

        Vector data = new Vector();
        try
        {
            data = dbaConnection.executeQuery(query);
        }
        catch (Exception ex)
        {
            UniverOptionPane.printDebugMessage(ex);
        }
        //现在下面是把从Server端获取的信息填入rootNode这样的节点中
        //注意树层次Schema,Tables,Views(下四个相对于 Schema)的不是平行关系而是一对四的方式
        //考虑了Table及对应的Column是list_of_list的关系
        int length = data.size();
        // Every schema gets four folder children in a fixed order (tables, views, sequences,
        // procedures), even when a folder stays empty.
        for (int i = 0; i < length; i++)
        {
            String temp = ( (Vector) data.get(i)).get(1).toString();
                        //新建一个namesapce(SchemaName)节点
                        ptnd = new PrivilegeTreeNodeData(50, temp,"", "");
                        //新建一个namesapce(SchemaName) Node
                        DefaultMutableTreeNode dmtn = new DefaultMutableTreeNode(
                                ptnd);
                        //得到上层根节点
                        DefaultMutableTreeNode node = rootNode;
                        node.add(dmtn);
                        //create table structure
                        PrivilegeTreeNodeData ptnd1 = new PrivilegeTreeNodeData(60, temp, "", "");
                        DefaultMutableTreeNode dmtn1 = new DefaultMutableTreeNode(
                                                                                                                              ptnd1);
                        node = dmtn;
                        node.add(dmtn1);
                        // Because the WHERE clause tests attribute columns, only tables with at
                        // least one live column (ATTNUM > 0, not dropped) return rows. Ordering by
                        // relation name keeps each table's columns next to each other for the
                        // grouping loop below.
                        String query2 = "SELECT C.RELNAME, A.ATTNAME FROM"
                                        +" INFO_SCHEM.V_SYS_CLASS C LEFT JOIN INFO_SCHEM.SYS_ATTRIBUTE A ON C.OID = A.ATTRELID"
                                        +" WHERE C.RELNAMESPACE = "+((Vector) data.get(i)).get(0).toString()+" AND "
                                        +"C.RELKIND = 'r' AND A.ATTNUM > 0 AND A.ATTISDROPPED = 'false'"
                                        +" ORDER BY C.RELNAME, A.ATTNAME";
                        Vector data2 = new Vector();
                        try
                        {
                                data2 = dbaConnection.executeQuery(query2);
                        }
                        catch (Exception ex)
                        {
                                UniverOptionPane.printDebugMessage(ex);
                        }
                        String tableColumn = "";
                        if(data2.size() > 0) {
                                int j = 0;
                                // Groups the sorted rows into table nodes. The outer loop starts a
                                // table node for the name at j, and the inner loop adds a column
                                // node for each following row with that name, stopping at the
                                // first different one. For example, rows (a,x), (a,y), (b,z) give
                                // table a with columns x and y, then table b with z. The row at j
                                // always matches its own table, so j advances on every pass and
                                // the loop ends.
                                do {
                                        tableColumn = ((Vector)data2.get(j)).get(0).toString() ;
                                    PrivilegeTreeNodeData ptnd2 = new PrivilegeTreeNodeData(70, temp, tableColumn, "");
                                        DefaultMutableTreeNode dmtn2 = new DefaultMutableTreeNode(ptnd2);
                                        node = dmtn1;
                                        node.add(dmtn2);

                                        for( ; j < data2.size(); j++) {
                                                Vector tableColumnList = (Vector)data2.get(j);
                                                if(tableColumnList.get(0).toString().equals(tableColumn))
                                                {
                                                        String schemaTableColumnName = tableColumnList.get(1).toString();
                                                        PrivilegeTreeNodeData ptnd2x = new PrivilegeTreeNodeData(90, temp, tableColumn, schemaTableColumnName);
                                                        node = dmtn2;
                                                        node.add(new DefaultMutableTreeNode(ptnd2x));
                                                }
                                                else
                                                        break;
                                        }
                                } while( j < data2.size() );
                        }

                        //create view structure
                        PrivilegeTreeNodeData ptnd2 = new PrivilegeTreeNodeData(61, temp, "", "");
                        DefaultMutableTreeNode dmtn2 = new DefaultMutableTreeNode(
                                                                                                                              ptnd2);
                        node = dmtn;
                        node.add(dmtn2);
                        // Uses the same grouping as for tables, applied to relations of kind 'v':
                        // it produces view nodes (71) whose column children (90) carry the view
                        // name as their relation.
                        String query3 = "SELECT C.RELNAME, A.ATTNAME FROM"
                                        +" INFO_SCHEM.V_SYS_CLASS C LEFT JOIN INFO_SCHEM.SYS_ATTRIBUTE A ON C.OID = A.ATTRELID"
                                        +" WHERE C.RELNAMESPACE = "+((Vector) data.get(i)).get(0).toString()+" AND "
                                        +"C.RELKIND = 'v' AND A.ATTNUM > 0 AND A.ATTISDROPPED = 'false'"
                                        +" ORDER BY C.RELNAME, A.ATTNAME";
                        Vector data3 = new Vector();
                        try
                        {
                                data3 = dbaConnection.executeQuery(query3);
                        }
                        catch (Exception ex)
                        {
                                UniverOptionPane.printDebugMessage(ex);
                        }
                        String viewColumn = "";
                        if(data3.size() > 0) {
                                int j = 0;
                                do {
                                        viewColumn = ((Vector)data3.get(j)).get(0).toString() ;
                                    PrivilegeTreeNodeData ptnd3 = new PrivilegeTreeNodeData(71, temp, viewColumn, "");
                                        DefaultMutableTreeNode dmtn3 = new DefaultMutableTreeNode(ptnd3);
                                        node = dmtn2;
                                        node.add(dmtn3);

                                        for( ; j < data3.size(); j++) {
                                                Vector viewColumnList = (Vector)data3.get(j);
                                                if(viewColumnList.get(0).toString().equals(viewColumn))
                                                {
                                                        String schemaViewColumnName = viewColumnList.get(1).toString();
                                                        PrivilegeTreeNodeData ptnd3x = new PrivilegeTreeNodeData(90, temp, viewColumn, schemaViewColumnName);
                                                        node = dmtn3;
                                                        node.add(new DefaultMutableTreeNode(ptnd3x));
                                                }
                                                else
                                                        break;
                                        }
                                } while( j < data3.size() );
                        }

                        //create sequence structrue
                        PrivilegeTreeNodeData ptnd4 = new PrivilegeTreeNodeData(63, temp, "", "");
                        DefaultMutableTreeNode dmtn4 = new DefaultMutableTreeNode(
                                ptnd4);
                        node = dmtn;
                        node.add(dmtn4);
                        // Sequences are relations of kind 'S' and become flat leaf nodes (73)
                        // without column children.
                        String query4 = "SELECT RELNAME FROM INFO_SCHEM.V_SYS_CLASS WHERE RELNAMESPACE = " + ((Vector) data.get(i)).get(0).toString() + " AND " +
                                        "RELKIND= 'S' ORDER BY RELNAME";
                        Vector data4 = new Vector();
                        try
                        {
                                data4 = dbaConnection.executeQuery(query4);
                        }
                        catch (Exception ex)
                        {
                                UniverOptionPane.printDebugMessage(ex);
                        }
                        for (int j = 0; j < data4.size(); j++)
                        {
                                String tempStr = ( (Vector) data4.get(j)).get(0).toString();
                                PrivilegeTreeNodeData ptnd5 = new PrivilegeTreeNodeData(73, temp, tempStr, "");
                                DefaultMutableTreeNode dmtn5 = new DefaultMutableTreeNode(ptnd5);
                                node = dmtn4;
                                node.add(dmtn5);
                        }

            //create procedure structure
                        PrivilegeTreeNodeData ptnd5 = new PrivilegeTreeNodeData(64, temp, "", "");
                        DefaultMutableTreeNode dmtn5 = new DefaultMutableTreeNode(ptnd5);
                        node = dmtn;
                        node.add(dmtn5);
                        // Procedures are matched by schema name rather than by OID, with the name
                        // escaped through toQueryString before it is quoted; each one becomes a
                        // leaf node (74).
                        String query5 = "SELECT PROCEDURE_NAME FROM INFO_SCHEM.V_SYS_PROCEDURE WHERE PROCEDURE_SCHEM = '" + UniverStringUtil.toQueryString(((Vector) data.get(i)).get(1).
                                        toString()) + "'";
                        Vector data5 = new Vector();
                        try
                        {
                                data5 = dbaConnection.executeQuery(query5);
                        }
                        catch (Exception ex)
                        {
                            UniverOptionPane.printDebugMessage(ex);
                        }
                        for (int j = 0; j < data5.size(); j++)
                        {
                                String tempStr = ( (Vector) data5.get(j)).get(0).toString();
                                PrivilegeTreeNodeData ptnd6 = new PrivilegeTreeNodeData(74, temp, tempStr, "");
                                DefaultMutableTreeNode dmtn6 = new DefaultMutableTreeNode(ptnd6);
                                node = dmtn5;
                                node.add(dmtn6);
                        }
        }

        JScrollPane jsp2 = new JScrollPane(objectTree);
        jsp2.setMinimumSize(new Dimension(100, 200));
        jsp2.setPreferredSize(new Dimension(300, 305));
        JPanel jl = new JPanel();
        jl.add(new JLabel(UniverLanguage.getString("DBA_PRIVILEGEPANEL_293")), "West");
        treePanel.add(jl, "West");
        treePanel.add(jsp2, "South");
    }

    /**
     * Builds the grant table over a TableSorter that wraps dataModel, so dataModel must already
     * exist; clicks on the header sort the rows through the sorter.
     */
    private void createTable()
    {
        tablePanel.add(new JLabel(UniverLanguage.getString("DBA_PRIVILEGEPANEL_294")), "West");
        grantTable = new JTable();
        // With automatic columns turned off, only the four TableColumns added below appear,
        // showing model columns 0 to 3; the other six slots stay in the model, where REMOVE reads
        // the column name and status.
        grantTable.setAutoCreateColumnsFromModel(false);
        dataModel.setGranteeName(" " + granteeName);
        TableSorter sorter = new TableSorter(dataModel);
        grantTable.setModel(sorter);
        sorter.addMouseListenerToHeaderInTable(grantTable);
        grantTable.setFont(font);
        grantTable.getTableHeader().setFont(font);
        grantTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        grantTable.setBackground(color);
        grantTable.setCellSelectionEnabled(true);
        TableCellRenderer tableCellRenderer;
        tableCellRenderer = new DefaultTableCellRenderer();
        TableCellRenderer renderer = new CheckCellRenderer();
        TableCellEditor editor = new CheckCellEditor();
        TableColumn column;
        for (int k = 0; k < 4; k++)
        {
            column = null;
            // Model column 3, the grant option flag, gets the check renderer and editor so it
            // shows and edits as a check box; the other three columns use plain text rendering.
            if (k == 3)
            {
                column = new TableColumn(k, 50, renderer, null);
                column.setCellEditor(editor);
            }
            else
            {
                column = new TableColumn(k, 80, tableCellRenderer, null);
            }
            grantTable.addColumn(column);
        }
        JScrollPane scroller = new JScrollPane();
        scroller.getViewport().add(grantTable);
        scroller.setPreferredSize(new Dimension(450, 180));
        tablePanel.add(scroller, "South");
        tablePanel.setPreferredSize(new Dimension(500, 200));
    }

    /**
     * Builds the panel in an order its parts depend on. The tree needs treePanel, createList needs
     * grantList and listPanel, loadFromServer needs dataModel and a non-null selectedNode, and
     * createTable needs dataModel. firstBool is cleared only once everything exists, so from then
     * on a selection rebuilds the list.
     */
    private void init()
    {
        setBorder(BorderFactory.createEtchedBorder());
        tabbedPane = new JTabbedPane();
        tabbedPane.setFont(font);

        JPanel PrivilegeJPanel = new JPanel(new BorderLayout());
        tabbedPane.setFont(font);
        ImageIcon TPIcon = new ImageIcon(UniverSystemInfo.getInstance().
                                         getImagePath() + "viewdata.png");
        tabbedPane.addTab(ul.getString("PROPERTY"), TPIcon, PrivilegeJPanel,
                          ul.getString("PROPERTY"));
        tabbedPane.setSelectedIndex(0);

        add(tabbedPane, "North");

        priv_modified = false;
        top = new JPanel();
        bottom = new JPanel();

        treePanel = new JPanel(new BorderLayout());
        listPanel = new JPanel(new BorderLayout());
        tablePanel = new JPanel(new BorderLayout());

        // The up arrow removes the selected table row and the down arrow appends the selected list
        // privilege.
        upBtn.setActionCommand("REMOVE");
        downBtn.setActionCommand("APPEND");

        upBtn.addActionListener(this);
        downBtn.addActionListener(this);

        createTree();
        grantList = new JList(new DefaultListModel());

        //You can init empty list here
        createList(-1);
        top.add(treePanel, "West");
        top.add(listPanel, "East");

        // This selection fires the listener while firstBool is still true, so the listener returns
        // early and selectedNode is assigned directly just below.
        objectTree.setSelectionRow(0);
        objectTree.expandRow(0);
        // loadFromServer casts selectedNode's user object, so selectedNode must be set before the
        // load runs.
        selectedNode = rootNode;

        // The cast requires parent to be a DBAMainFrame.
        dataModel = new PrivilegeInfoTableModel((DBAMainFrame)parent,infoSet, titles);
        loadFromServer();
        createTable();

        // From this point on, tree selections refill the privilege list and can prompt about
        // unsaved changes.
        firstBool = false;
        bottom.add(tablePanel);
        bottom.setMinimumSize(new Dimension(500, 200));
        PrivilegeJPanel.add(top, "North");
        PrivilegeJPanel.add(bottom, "South");

        //下面这一段才是真正的画按钮
        okButton = new JButton(ul.getString("OK"));
        cancelButton = new JButton(ul.getString("CANCEL"));
        applyButton = new JButton(UniverLanguage.getString("DBA_PRIVILEGEPANEL_303"));
        revertButton = new JButton(UniverLanguage.getString("DBA_PRIVILEGEPANEL_304"));
        JPanel bp = new JPanel(new GridLayout(1, 4, 20, 5));
        bp.setBorder(new EmptyBorder(10, 40, 10, 40));
        okButton.setFont(font);
        cancelButton.setFont(font);
        applyButton.setFont(font);
        revertButton.setFont(font);
        bp.add(okButton);
        bp.add(applyButton);
        bp.add(revertButton);
        bp.add(cancelButton);

        add(bp, "South");

        okButton.setActionCommand("OK");
        cancelButton.setActionCommand("CANCEL");
        applyButton.setActionCommand("APPLY");
        revertButton.setActionCommand("REVERT");
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        applyButton.addActionListener(this);
        revertButton.addActionListener(this);

        //The panel has no root pane yet while it is being built, so the key is bound on the panel itself
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // Escape sends the "CANCEL" command to actionPerformed, which hides the panel, whenever
        // focus is inside it.
        registerKeyboardAction(this, "CANCEL", stroke,
                               JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * Nothing is loaded on expansion because createTree builds every level up front; this handler
     * only reads the node that was expanded.
     */
    public void treeExpanded(TreeExpansionEvent e)
    {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.getPath().
                                      getLastPathComponent();
    }

    public void treeCollapsed(TreeExpansionEvent e)
    {
    }

}
