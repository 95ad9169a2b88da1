/*
 * Swing panel that shows which users and roles hold which privileges on one database object chosen
 * from a combo box, and lets a click toggle each privilege cell. The constructor loads the object
 * list and grantee names from the server, builds the combo box, fills the privilege grid for the
 * chosen entry and then builds the table. Changing the combo selection repeats the grid load and
 * table build. All cells live in the shared infoSet array: the first half of the privilege columns
 * holds TRUE/FALSE flags shown in the table, and the second half holds hidden numeric state codes.
 * execute runs one SQL update and, if it fails, reloads the grid from the server.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.FuncData;
import com.fenvevo.dba.data.ObjectData;
import com.fenvevo.dba.data.SchemaData;
import com.fenvevo.dba.data.SequenceData;
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.data.ViewData;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.UserRoleTypeRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

public class PrivilegeManager extends JPanel implements ActionListener {
    private static final long serialVersionUID = 11213223L;

    /**
     * One background colour, read once from the system info singleton, shared by every table this
     * class builds.
     */
    static Color color = UniverSystemInfo.getInstance().getColor();

    protected JPanel top;

    protected JScrollPane windowX;

    protected JTable grantTable;

    protected ContentViewPane mydlg;

    protected JComboBox objnameBox;

    protected ArrayList<String> userList, roleList;

    /**
     * Row count of the grid: users plus roles, recomputed on each loadObjInfo.
     */
    protected int totalGrantee;

    protected String initSchemaName, initRelationName;

    /**
     * Grid of rows by privilege-title columns; users fill the first rows and roles follow. Column
     * 0 is "user" or "role", column 1 is the grantee name. Of the remaining columns, the first
     * half are TRUE/FALSE flags and the second half are codes paired one-to-one with them.
     */
    protected String[][] infoSet;

    protected PropertyTableData dataModel;

    /**
     * Parallel lists, one entry per server row; objList is filled only when a relation name was
     * given at construction.
     */
    protected ArrayList<String> totalNameList, schemaList, objList;

    /**
     * Created lazily, and only for function objects, with one FuncData per server row.
     */
    protected List<FuncData> funList;

    /**
     * Filled only for tables and views, from the fourth column of each server row.
     */
    protected ArrayList<String> oidList;

    /**
     * Set by any toggle click; cleared when execute fails and the grid is reloaded.
     */
    boolean modified = false;

    /**
     * True until the first createColumnTable call, which has no earlier scroll pane to remove.
     */
    boolean firstBool = true;

    protected DBAConnection dbaConnection;

    ObjectData obj;

    public PrivilegeManager() {
    }

    public PrivilegeManager(DBAConnection _dbaConnection, ContentViewPane _mydlg,
            String schemaName, String relationName) {
        mydlg = _mydlg;
        dbaConnection = _dbaConnection;
        initSchemaName = schemaName;
        initRelationName = relationName;
        // The object is taken from the parent pane before loading, since every later step branches
        // on its concrete type.
        obj = mydlg.obj;
        try {
            // Fills the name, user and role lists. On SQLException the error is shown and
            // construction carries on with whatever the lists hold.
            loadInfoFromServer();
        } catch (SQLException e) {
            DBAMainFrame.showErrorDialog(e);
            UniverOptionPane.printDebugMessage(e);
        }
        this.setLayout(new BorderLayout());
        top = new JPanel();
        top.setLayout(new FlowLayout(FlowLayout.LEFT));
        this.setBorder(BorderFactory.createEtchedBorder());
        // Must run after the lists are loaded and before the grid load below, because the grid
        // load reads the box's selected index.
        createObjectNameBox();

        int select = objnameBox.getSelectedIndex();
        // With no objects on the server, the grid is filled with defaults only, because the empty
        // strings make loadObjInfo return before querying.
        if (schemaList.size() > 0) {
            if (initRelationName == null) {
                loadObjInfo(schemaList.get(select), null);
            } else {
                loadObjInfo(schemaList.get(select), objList.get(select));
            }
        } else {
            loadObjInfo("", "");
        }
        // The table is built after loadObjInfo because its model wraps infoSet as it stands now.
        createColumnTable();
        this.add(top, BorderLayout.NORTH);
    }

    private void createObjectNameBox() {
        String[] nameList = null;
        JLabel objectLabel = null;
        // Only the label key depends on the object's type; types not listed get the schema label.
        if (obj instanceof SequenceData) {
            objectLabel = new JLabel(UniverLanguage.getString("DBA_SEQUENCEPRIVILEGE_61"));
        } else if (obj instanceof FuncData) {
            if (((FuncData) obj).isProcdure()) {
                objectLabel = new JLabel(UniverLanguage.getString("DBA_PROCEDUREPRIVILEGE_41"));
            } else {
                objectLabel = new JLabel(UniverLanguage.getString("DBA_PROCEDUREPRIVILEGE_43"));
            }
        } else if (obj instanceof SchemaData) {
            objectLabel = new JLabel(UniverLanguage.getString("DBA_SCHEMAPRIVILEGE_33"));
        } else if (obj instanceof TableData || obj instanceof ViewData) {
            objectLabel = new JLabel(UniverLanguage.getString("DBA_VIEW_RELATIONNAME"));
        } else {
            objectLabel = new JLabel(UniverLanguage.getString("DBA_SCHEMAPRIVILEGE_33"));
        }
        // Copies the full names into an array for the combo model. An empty list yields a single
        // placeholder entry, so the box is never empty.
        int totalCount = totalNameList.size();
        if (totalCount > 0) {
            nameList = new String[totalCount];
            for (int i = 0; i < totalCount; i++) {
                nameList[i] = totalNameList.get(i);
            }
        } else {
            nameList = new String[1];
            nameList[0] = UniverLanguage.getString("DBA_OBJECTPRIVILEGE_1");
        }
        objectLabel.setFont(mydlg.font);
        objnameBox = new JComboBox<>(nameList);
        objnameBox.setPreferredSize(new Dimension(360, 30));
        objnameBox.setFont(mydlg.font);
        // Finds the starting entry by the schema name alone, or by "schema.relation" when a
        // relation was given; if no entry matches, the first entry is used.
        int i = 0;
        if (initRelationName == null)
            i = totalNameList.indexOf(initSchemaName);
        else
            i = totalNameList.indexOf(initSchemaName + "." + initRelationName);
        if (i < 0) {
            i = 0;
        }
        // The index is set before the listener is attached, so this selection does not fire
        // actionPerformed during construction.
        objnameBox.setSelectedIndex(i);
        objnameBox.setRenderer(mydlg.getImgIconActionRender(totalNameList, obj));
        objnameBox.setActionCommand("OBJECTNAME");
        objnameBox.addActionListener(this);
        top.add(objectLabel);
        top.add(objnameBox);
    }

    private void loadInfoFromServer() throws SQLException {
        totalNameList = new ArrayList<>();
        schemaList = new ArrayList<>();
        objList = new ArrayList<>();
        oidList = new ArrayList<>();
        userList = new ArrayList<>();
        roleList = new ArrayList<>();
        // Each returned row is a Vector. Column 0 is the schema, column 1 is the object name,
        // column 2 is the full display name, and column 3 is the oid or a function-specific value.
        // Without a relation name, the schema doubles as the display name.
        Vector objInfo = obj.loadInfoFromServer(dbaConnection);
        for (int i = 0; i < objInfo.size(); i++) {
            Vector objTempV = (Vector) objInfo.get(i);
            schemaList.add(objTempV.get(0).toString());
            if (initRelationName != null) {
                objList.add(objTempV.get(1).toString());
                totalNameList.add(objTempV.get(2).toString());
            } else
                totalNameList.add(objTempV.get(0).toString());
            if (obj instanceof FuncData) {
                if (funList == null) {
                    funList = new ArrayList<>();
                }
                FuncData temptionFunc = new FuncData(objTempV.get(0).toString(), objTempV.get(1).toString(), "",
                        objTempV.get(3).toString(), "", dbaConnection);
                funList.add(temptionFunc);
            }
            if (obj instanceof TableData || obj instanceof ViewData) {
                oidList.add(objTempV.get(3).toString());
            }
        }
        // A failure reading users or roles is reported but not rethrown, leaving those lists
        // partly filled.
        try {
            String[] usersName = dbaConnection.getUserNames();
            for (int i = 0; i < usersName.length; i++) {
                userList.add(usersName[i]);
            }
            String[] rolesName = dbaConnection.getRolesName();
            for (int i = 0; i < rolesName.length; i++) {
                roleList.add(rolesName[i]);
            }
        } catch (Exception ex) {
            DBAMainFrame.showErrorDialog(ex);
            UniverOptionPane.printDebugMessage(ex);
        }
    }

    // 根据objectType创建相应表格
    protected void createColumnTable() {
        try {
            // If the model cannot be built, dataModel keeps its previous value, or null on the
            // first call, and the table is still assembled.
            dataModel = new PropertyTableData(obj.getPrivilegeTitle(), infoSet);
        } catch (Exception exc) {
            DBAMainFrame.showErrorDialog(exc);
            UniverOptionPane.printDebugMessage(exc);
        }
        grantTable = new JTable();
        grantTable.setShowGrid(false);
        grantTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        grantTable.setFont(mydlg.font);
        grantTable.getTableHeader().setFont(mydlg.font);
        grantTable.setPreferredScrollableViewportSize(new Dimension(500, 70));


        // Automatic column creation is turned off so that only the columns added below are
        // visible; the hidden code columns stay in the model but get no TableColumn.
        grantTable.setAutoCreateColumnsFromModel(false);
        grantTable.setBackground(color);
        grantTable.setModel(dataModel);
        grantTable.getTableHeader().setReorderingAllowed(false);
        grantTable.setCellSelectionEnabled(true);

        // For a title of length n, the privilege count is (n-2)/2. With a table's 14 titles, that
        // gives 6, so columns 2 through 7 are shown and 8 through 13 stay hidden.
        for (int i = 0; i < obj.getPrivilegeTitle().length; i++) {

            ColoredTableCellRenderer temp = new ColoredTableCellRenderer();
            PropertyTableCellRenderer renderer = new PropertyTableCellRenderer();
            UserRoleTypeRenderer roleTypeRenderer = new UserRoleTypeRenderer();

            TableColumn column = null;
            if (i == 0) {
                column = new TableColumn(0, 20, roleTypeRenderer, null);
                column.setResizable(false);
                grantTable.addColumn(column);
            } else if (i == 1) {
                int alignment = dataModel.getColumn(i).getAlignment();
                temp.setHorizontalAlignment(alignment);
                column = new TableColumn(i, 120, temp, null);
                grantTable.addColumn(column);
            } else if (i < (obj.getPrivilegeTitle().length - 2) / 2 + 2) {
                column = new TableColumn(i, 70, renderer, null);
                grantTable.addColumn(column);
            }
        }
        if (grantTable.getRowCount() > 0) {
            grantTable.setRowSelectionInterval(0, 0);
            grantTable.setColumnSelectionInterval(0, 0);
        }
        grantTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                // A single right-click is ignored. Any other click toggles the selected cell, but
                // only in a privilege column, index above 1.
                if (event.getClickCount() == 1 && SwingUtilities.isRightMouseButton(event))
                    return;
                else {
                    int selRow = grantTable.getSelectedRow();
                    int selCol = grantTable.getSelectedColumn();
                    if (selRow != -1 && selCol != -1) {
                        if (selCol > 1) {
                            int privilegSpace = (obj.getPrivilegeTitle().length - 2) / 2;
                            // Flips the flag, then adjusts the paired code privilegSpace columns
                            // to the right, where the low bit tracks the current flag. For
                            // example, a grant loaded from the server starts as TRUE/"3"; one
                            // click makes it FALSE/"2", and a second click makes it TRUE/"3"
                            // again. A cell not granted on the server moves between FALSE/"0" and
                            // TRUE/"1". The model and infoSet are written together so they stay in
                            // step.
                            if (((String) dataModel.getValueAt(selRow, selCol)).equalsIgnoreCase("true")) {
                                dataModel.setValueAt("FALSE", selRow, selCol);
                                infoSet[selRow][selCol] = "FALSE";

                                if (((String) dataModel.getValueAt(selRow, selCol + privilegSpace))
                                        .equals("1")) {
                                    dataModel.setValueAt("0", selRow, selCol + privilegSpace);
                                    infoSet[selRow][selCol + privilegSpace] = "0";
                                } else if (((String) dataModel.getValueAt(selRow, selCol + privilegSpace))
                                        .equals("3")) {
                                    dataModel.setValueAt("2", selRow, selCol + privilegSpace);
                                    infoSet[selRow][selCol + privilegSpace] = "2";
                                }
                            } else {
                                dataModel.setValueAt("TRUE", selRow, selCol);
                                infoSet[selRow][selCol] = "TRUE";

                                if (((String) dataModel.getValueAt(selRow, selCol + privilegSpace))
                                        .equals("0")) {
                                    dataModel.setValueAt("1", selRow, selCol + privilegSpace);
                                    infoSet[selRow][selCol + privilegSpace] = "1";
                                } else if (((String) dataModel.getValueAt(selRow, selCol + privilegSpace))
                                        .equals("2")) {
                                    dataModel.setValueAt("3", selRow, selCol + privilegSpace);
                                    infoSet[selRow][selCol + privilegSpace] = "3";
                                }
                            }
                            modified = true;
                            grantTable.repaint();
                        }
                    }
                }
            }
        });
        // Removes the previous scroll pane before adding the new one, so repeated rebuilds do not
        // stack panes in the centre area.
        if (!firstBool)
            remove(windowX);
        else
            firstBool = false;
        windowX = new JScrollPane();
        windowX.getViewport().add(grantTable);
        // The table is made read-only when the selected entry is the text for key
        // DBA_SCHEMAPRIVILEGE_34.
        if (objnameBox.getSelectedItem().toString().equals(UniverLanguage.getString("DBA_SCHEMAPRIVILEGE_34"))) {
            grantTable.setEnabled(false);
        } else {
            grantTable.setEnabled(true);
        }

        windowX.setPreferredSize(new Dimension(10, 10));
        this.add(windowX, BorderLayout.CENTER);
    }

    /**
     * s is the schema and s1 the object name, or null in schema-only mode. Every grantee row is
     * reset to FALSE flags and "0" codes before the server's grants are laid over them, so a
     * reload discards unsaved clicks.
     */
    protected void loadObjInfo(String s, String s1) {
        Vector curDb;
        curDb = new Vector();
        totalGrantee = userList.size() + roleList.size();
        infoSet = new String[totalGrantee][obj.getPrivilegeTitle().length];
        int privilegSpace = (obj.getPrivilegeTitle().length - 2) / 2;
        for (int i = 0; i < userList.size(); i++) {
            infoSet[i][0] = "user";
            infoSet[i][1] = userList.get(i).toString();
            for (int t = 2; t < privilegSpace + 2; t++) {
                infoSet[i][t] = "FALSE";
            }
            for (int t = privilegSpace + 2; t < obj.getPrivilegeTitle().length; t++) {
                infoSet[i][t] = "0";
            }
        }
        for (int i = 0; i < roleList.size(); i++) {
            infoSet[userList.size() + i][0] = "role";
            infoSet[userList.size() + i][1] = roleList.get(i).toString();
            for (int t = 2; t < privilegSpace + 2; t++) {
                infoSet[userList.size() + i][t] = "FALSE";
            }
            for (int t = privilegSpace + 2; t < obj.getPrivilegeTitle().length; t++) {
                infoSet[userList.size() + i][t] = "0";
            }
        }
        // Both values empty means there is no object to query, so only the defaults remain.
        if (s.equals("") && s1.equals(""))
            return;
        try {
            // Each returned row holds the grantee and the privilege type. A name is looked up
            // first among users and then among roles, so a name present in both maps to the user
            // row. Grantees in neither list are skipped.
            curDb = obj.getPrivileges(dbaConnection, s, s1);
            for (int i = 0; i < curDb.size(); i++) {
                Vector temp = (Vector) curDb.get(i);
                String grantee = temp.get(0).toString();
                String privType = temp.get(1).toString();
                int index = -1;
                index = userList.indexOf(grantee);
                int index1 = roleList.indexOf(grantee);

                if (index == -1 && index1 > -1)
                    index = userList.size() + index1;

                if (index == -1 && index1 == -1)
                    continue;
                // A matched grant sets the flag column and its paired code column to "3". For a
                // table, INSERT sets column 3 and column 9, which is 3 plus 6. Privilege types not
                // listed for the object's type are ignored.
                if (obj instanceof SequenceData) {
                    if (privType.equals("SELECT")) {
                        infoSet[index][2] = "TRUE";
                        infoSet[index][4] = "3";
                    } else if (privType.equals("UPDATE")) {
                        infoSet[index][3] = "TRUE";
                        infoSet[index][5] = "3";
                    }
                } else if (obj instanceof SchemaData) {
                    if (privType.equals("CREATE")) {
                        infoSet[index][2] = "TRUE";
                        infoSet[index][3] = "3";
                    }
                } else if (obj instanceof FuncData) {
                    if (privType.equals("EXECUTE")) {
                        infoSet[index][2] = "TRUE";
                        infoSet[index][3] = "3";
                    }
                } else if (obj instanceof ViewData || obj instanceof TableData) {
                    if (privType.equals("SELECT")) {
                        infoSet[index][2] = "TRUE";
                        infoSet[index][8] = "3";
                    } else if (privType.equals("INSERT")) {
                        infoSet[index][3] = "TRUE";
                        infoSet[index][9] = "3";
                    } else if (privType.equals("DELETE")) {
                        infoSet[index][4] = "TRUE";
                        infoSet[index][10] = "3";
                    } else if (privType.equals("UPDATE")) {
                        infoSet[index][5] = "TRUE";
                        infoSet[index][11] = "3";
                    } else if (privType.equals("REFERENCES")) {
                        infoSet[index][6] = "TRUE";
                        infoSet[index][12] = "3";
                    } else if (privType.equals("TRIGGER")) {
                        infoSet[index][7] = "TRUE";
                        infoSet[index][13] = "3";
                    }
                }
            }
        } catch (Exception ex) {
            DBAMainFrame.showErrorDialog(ex);
            UniverOptionPane.printDebugMessage(ex);
        }
    }

    /**
     * Responds only to combo changes, and only when at least one object exists. In schema-only
     * mode, the selected text equals the schema name, because the display names were built from
     * the schemas.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getActionCommand().equals("OBJECTNAME")) {
            int select = objnameBox.getSelectedIndex();

            if (schemaList.size() > 0) {
                if (initRelationName == null)
                    loadObjInfo(objnameBox.getSelectedItem().toString(), null);
                else
                    loadObjInfo(schemaList.get(select), objList.get(select));
                // Clears the old pane before createColumnTable removes it from the panel and adds
                // a fresh one; updateUI then refreshes the display.
                windowX.removeAll();
                createColumnTable();
                this.updateUI();
            }
        }
    }

    public void applySet(boolean isModified) {
    }

    /**
     * Returns true when the update threw. In that case the error dialog is shown, and the selected
     * object's grid and table are rebuilt from the server, dropping all pending edits.
     */
    public boolean execute(String sql) {
        boolean worry = false;
        try {
            dbaConnection.executeUpdate(sql);
        } catch (Exception ex) {
            worry = true;
            UniverOptionPane.printDebugMessage(ex);
        }
        if (worry) {
            ErrorDialog errDialog = new ErrorDialog(new JDialog(),
                    UniverLanguage.getString("DBA_SEQUENCEPRIVILEGE_135"));
            errDialog.pack();
            errDialog.showDialog();
            modified = false;
            int select = objnameBox.getSelectedIndex();
            if (initRelationName == null) {
                loadObjInfo(schemaList.get(select), null);
            } else {
                loadObjInfo(schemaList.get(select), objList.get(select));
            }
            windowX.removeAll();
            createColumnTable();
            this.updateUI();
        }
        return worry;
    }
}
