/*
 * Edits the constraint list of a table being defined and keeps it in step with the column grid
 * held in CreateTableInfoPanel.dataModel. A single-selection JTable shows PRIMARY, UNIQUE, CHECK
 * and FOREIGN rows from a shared CheckInfoTableModel. Clicks on columns 2 to 6 open chooser
 * dialogs, and the drop button undoes a row's marks in the column grid before removing it. A model
 * listener pushes primary, unique and check changes back into the grid and rebuilds SQL clauses.
 * In the constraint model, column 10 holds the index of one linked grid row or an empty string,
 * and column 9 holds a list of grid row indexes.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.CheckIndexData;
import com.fenvevo.dba.data.ForeignKeyData;
import com.fenvevo.dba.util.CheckInfoTableModel;
import com.fenvevo.dba.util.DBAConnection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

class CreateTableCheckInfoPanel extends JPanel implements ActionListener {

    /**
     * Font, colour and glossary are read from UniverSystemInfo.getInstance() once, when the class
     * loads, so every panel uses the same values.
     */
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverLanguage glossary = systemInfo.getUL();
    private static Font font = systemInfo.getFont();
    private static Color color = systemInfo.getColor();
    private DBAConnection dbaConnection;
    private ArrayList totalNameList;
    private ArrayList schemaList;
    private ArrayList relationList;
    private ArrayList oidList;
    private String[] tableSpaceNames;
    /**
     * Static, so every instance shares them: each constructor call replaces dataModel, and each
     * createTable() call replaces checkTable, with the newest panel's.
     */
    public static JTable checkTable;
    public static CheckInfoTableModel dataModel;
    private JPanel basePanel;
    /**
     * Holds the foreign-key dialog most recently built by loadForeignKeyManageInterface.
     */
    CreateForeignKeyDialog createForeignKeyDialog;

    /**
     * The static dataModel must be assigned before init(), because createTable() binds the new
     * table and its listener to it and reads totalNameList for the column 3 chooser. The
     * BorderLayout set here is replaced by a GridLayout in init().
     */
    public CreateTableCheckInfoPanel(DBAConnection dbaConnection,
            CheckInfoTableModel dataModel,
            ArrayList totalNameList,
            ArrayList schemaList,
            ArrayList relationList,
            ArrayList oidList,
            String[] tableSpaceNames) {
        super();
        this.dbaConnection = dbaConnection;
        CreateTableCheckInfoPanel.dataModel = dataModel;
        this.totalNameList = totalNameList;
        this.schemaList = schemaList;
        this.relationList = relationList;
        this.oidList = oidList;
        this.tableSpaceNames = tableSpaceNames;
        this.setLayout(new BorderLayout());
        init();
    }

    /**
     * Handles the drop button. The selected view row is used directly as a model row, which holds
     * because no sorter is installed. Before the constraint row goes, whatever it marked in the
     * column grid is undone according to the type in column 1.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("DROPCOLUMN")) {
            int selectedRow = checkTable.getSelectedRow();
            // -1 means no row is selected.
            if (selectedRow == -1) {
                return;
            }
            // A row whose name in column 0 is an empty string is left alone.
            if (dataModel.getValueAt(selectedRow, 0).equals("")) {
                return;
            }
            String type = dataModel.getValueAt(selectedRow, 1).toString();
            if (type.equals("PRIMARY")) {
                // Example: a key over grid rows [0, 2] writes false into column 6 of rows 0 and 2,
                // with needRefreshCheckInfo off during each write and back on after it.
                ArrayList columns = (ArrayList) dataModel.getValueAt(selectedRow, 9);
                for (int i = 0; i < columns.size(); i++) {
                    CreateTableInfoPanel.dataModel.needRefreshCheckInfo = false;
                    CreateTableInfoPanel.dataModel.setValueAt(new Boolean(false), (Integer) columns.get(i), 6);
                    CreateTableInfoPanel.dataModel.needRefreshCheckInfo = true;
                }
            }
            // The empty-string test guards the Integer cast: only a linked row has a grid row
            // whose unique flag in column 7 can be cleared.
            if (type.equals("UNIQUE") && !dataModel.getValueAt(selectedRow, 10).equals("")) {
                CreateTableInfoPanel.dataModel.needRefreshCheckInfo = false;
                CreateTableInfoPanel.dataModel.setValueAt(new Boolean(false), (Integer) dataModel.getValueAt(selectedRow, 10), 7);
                CreateTableInfoPanel.dataModel.needRefreshCheckInfo = true;
            }
            // A linked check constraint clears the check text in column 8 of its grid row.
            if (type.equals("CHECK") && !dataModel.getValueAt(selectedRow, 10).equals("")) {
                CreateTableInfoPanel.dataModel.needRefreshCheckInfo = false;
                CreateTableInfoPanel.dataModel.setValueAt("", (Integer) dataModel.getValueAt(selectedRow, 10), 8);
                CreateTableInfoPanel.dataModel.needRefreshCheckInfo = true;
            }
            // Nothing is written for a foreign key: setToInit resets the ForeignKeyData object in
            // column 4 in place, and the update event only makes the grid redraw column 9 of row
            // rowID.
            if (type.equals("FOREIGN") && !dataModel.getValueAt(selectedRow, 10).equals("")) {
                int rowID = ((Integer) dataModel.getValueAt(selectedRow, 10)).intValue();
                ((ForeignKeyData) dataModel.getObjectAt(selectedRow, 4)).setToInit();
                CreateTableInfoPanel.dataModel.fireTableCellUpdated(rowID, 9);
            }
            // Removing the row last keeps selectedRow valid for every read above.
            dataModel.removeRow(selectedRow);
        }
    }

    /**
     * Builds the table first, because the scroll pane below shows checkTable. It then nests the
     * table in a titled panel with the drop button underneath, inside an etched outer panel that
     * fills this panel through a one-cell GridLayout.
     */
    private void init() {
        createTable();
        GridLayout gridLayout1 = new GridLayout();
        GridBagLayout gridBagLayout = new GridBagLayout();
        JPanel buttonPanel = new JPanel();
        JPanel outerPanel = new JPanel();
        JScrollPane jScrollPane1 = new JScrollPane();
        GridLayout gridLayout2 = new GridLayout();
        BorderLayout borderLayout1 = new BorderLayout();
        JPanel middlePanel = new JPanel();
        JButton dropColumnButton = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/dropcolumn.gif")));
        FlowLayout flowLayout1 = new FlowLayout();
        JPanel basePanel = new JPanel();
        TitledBorder titledBorder1 = new TitledBorder(UniverLanguage.getString("DBA_CREATETABLEDIALOG_190"));
        titledBorder1.setTitleFont(font);
        buttonPanel.setLayout(flowLayout1);
        this.setLayout(gridLayout1);
        outerPanel.setBorder(BorderFactory.createEtchedBorder());
        outerPanel.setLayout(gridLayout2);
        middlePanel.setLayout(gridBagLayout);
        dropColumnButton.setPreferredSize(new Dimension(22, 24));
        flowLayout1.setVgap(5);
        flowLayout1.setHgap(4);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        basePanel.setLayout(borderLayout1);
        basePanel.setBorder(BorderFactory.createEtchedBorder());
        middlePanel.setBorder(titledBorder1);
        basePanel.add(middlePanel, java.awt.BorderLayout.CENTER);
        // Weights of 1.0 with BOTH fill let the scroll pane take all spare space inside a 10-pixel
        // margin.
        middlePanel.add(jScrollPane1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        basePanel.add(buttonPanel, java.awt.BorderLayout.SOUTH);
        buttonPanel.add(dropColumnButton, null);
        jScrollPane1.getViewport().add(checkTable, null);
        this.add(outerPanel, null);
        this.setBorder(BorderFactory.createEtchedBorder());
        outerPanel.add(basePanel, null);
        // This command string must match the one tested in actionPerformed.
        dropColumnButton.setActionCommand("DROPCOLUMN");
        dropColumnButton.addActionListener(this);
    }

    /**
     * Columns are added by hand with autoCreateColumnsFromModel off, so only model columns 0 to 8
     * appear. Columns 9 and 10 stay readable through the model but are never shown.
     */
    private void createTable() {
        checkTable = new JTable();
        checkTable.setShowGrid(true);
        // 0 is ListSelectionModel.SINGLE_SELECTION; the drop and click handlers each act on one
        // row.
        checkTable.setSelectionMode(0);
        checkTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        checkTable.setFont(font);
        checkTable.getTableHeader().setFont(font);
        checkTable.setPreferredScrollableViewportSize(new Dimension(500, 70));
        // Turned off before setModel, so binding the model does not create a default column for
        // every model column.
        checkTable.setAutoCreateColumnsFromModel(false);
        checkTable.setBackground(color);
        checkTable.setModel(dataModel);
        checkTable.getTableHeader().setReorderingAllowed(false);
        DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
        ComboBoxCellRenderer renderer = new ComboBoxCellRenderer();
        UpperCharEditor editor = new UpperCharEditor();
        CheckCellRenderer renderer2 = new CheckCellRenderer();
        CheckCellEditor editor2 = new CheckCellEditor();
        checkTable.setRowHeight(20);
        TableColumn column = null;
        for (int i = 0; i < 9; i++) {
            column = null;
            // Widths in pixels: 100 for columns 0 and 5, 150 for columns 2 and 4, and 80 for
            // column 6. These columns use the plain renderer, and none but column 0 gets an editor
            // of its own.
            if (i == 0 || i == 2 || i == 4 || i == 5 || i == 6) {
                int columnWidth = 0;
                if (i == 0) {
                    columnWidth = 100;
                } else if (i == 2 || i == 4) {
                    columnWidth = 150;
                } else if (i == 5) {
                    columnWidth = 100;
                } else if (i == 6) {
                    columnWidth = 80;
                }
                column = new TableColumn(i, columnWidth, cellRenderer, null);
                // The UpperCharEditor goes on column 0 only when isSensitive() is false; otherwise
                // column 0 also uses the table's default editor.
                if (i == 0 && !systemInfo.isSensitive()) {
                    column.setCellEditor(editor);
                }
                checkTable.addColumn(column);
            } else if (i == 1) {
                column = new TableColumn(i, 80, cellRenderer, null);
                // Column 1, the constraint type, is edited through a DefaultCellEditor wrapping
                // CheckTypeCellRenderer.
                column.setCellEditor(new DefaultCellEditor(new CheckTypeCellRenderer()));
                checkTable.addColumn(column);
            } else if (i == 3) {
                // The column 3 choices are copied from totalNameList into an array once here, so
                // later changes to that list do not reach this editor.
                String[] totalNames = new String[totalNameList.size()];
                for (int k = 0; k < totalNameList.size(); k++) {
                    totalNames[k] = totalNameList.get(k).toString();
                }
                column = new TableColumn(i, 150, cellRenderer, null);
                column.setCellEditor(new DefaultCellEditor(new ObjectChooseCellRenderer(totalNames)));
                checkTable.addColumn(column);
            } else if (i == 7 || i == 8) {
                int columnWidth = 0;
                if (i == 7) {
                    columnWidth = 70;
                } else if (i == 8) {
                    columnWidth = 100;
                }
                // Columns 7 and 8, 70 and 100 pixels wide, use the check-style renderer and
                // editor.
                column = new TableColumn(i, columnWidth, renderer2, null);
                column.setCellEditor(editor2);
                checkTable.addColumn(column);
            }
        }
        checkTable.addMouseListener(new MouseHandler());

        // The listener sits on the shared static model, so changes made through any holder of
        // dataModel reach tableContentsChanged.
        dataModel.addTableModelListener(new TableModelListener() {

            public void tableChanged(TableModelEvent e) {
                tableContentsChanged(e);
            }

        });
    }

    /**
     * Opens the foreign-key dialog on the ForeignKeyData kept in column 4 of the row, then copies
     * that object's fields back into the row's visible columns.
     */
    private void loadForeignKeyManageInterface(int selectedRow) {
        // An empty totalNameList stops here with an error dialog, before any foreign-key dialog is
        // built.
        if (totalNameList.size() == 0) {
            JDialog dialog = new JDialog();
            String message = UniverLanguage.getString("DBA_CREATETABLEDIALOG_198");
            String title = UniverLanguage.getString("ERROR");
            new ErrorDialog(dialog, message, title, 0).showDialog();
            return;
        }
        ArrayList sourceColumnNames = new ArrayList();
        // An unlinked row offers as source columns the name of every grid row except the last; a
        // linked row offers only its own grid row. Example: a grid of 4 rows offers the names of
        // rows 0 to 2.
        if (dataModel.getValueAt(selectedRow, 10).equals("")) {
            for (int k = 0; k < CreateTableInfoPanel.dataModel.getRowCount() - 1; k++) {
                sourceColumnNames.add(CreateTableInfoPanel.dataModel.getValueAt(k, 0));
            }
        } else {
            sourceColumnNames.add(CreateTableInfoPanel.dataModel.getValueAt(((Integer) dataModel.getValueAt(selectedRow, 10)).intValue(), 0));
        }
        // Column 0 of the selected row is passed, upper-cased, as the source name.
        String sourceTableName = (String) dataModel.getValueAt(selectedRow, 0);
        createForeignKeyDialog = new CreateForeignKeyDialog(new JDialog(), dbaConnection, totalNameList, schemaList, relationList, oidList,
                (ForeignKeyData) dataModel.getObjectAt(selectedRow, 4), sourceColumnNames, sourceTableName.toUpperCase());
        int result = createForeignKeyDialog.showDialog();
        // Only results 1 and 2 copy anything back. The values are read from the same
        // ForeignKeyData object passed to the dialog, so any change must be made to that object.
        if (result == 1 || result == 2) {
            ForeignKeyData foreignKey = (ForeignKeyData) dataModel.getObjectAt(selectedRow, 4);
            dataModel.setValueAt(foreignKey.foreignKeyName, selectedRow, 0);
            dataModel.setValueAt(foreignKey.referenceTableTotalName, selectedRow, 3);
            dataModel.setValueAt(foreignKey.relativeColumnNameList, selectedRow, 2);
            dataModel.setValueAt(foreignKey.relativeColumnIndexList, selectedRow, 9);
            dataModel.fireTableCellUpdated(selectedRow, 4);
            // Column 8 becomes true only when initially equals 1.
            dataModel.setValueAt(new Boolean(foreignKey.deferrable), selectedRow, 7);
            dataModel.setValueAt(new Boolean(foreignKey.initially == 1), selectedRow, 8);
            // A linked row also has its grid row's column 9 redrawn.
            if (!dataModel.getValueAt(selectedRow, 10).equals("")) {
                CreateTableInfoPanel.dataModel.fireTableCellUpdated(((Integer) dataModel.getValueAt(selectedRow, 10)).intValue(), 9);
            }
        }
    }

    /**
     * Reacts to every change in the constraint model. It pushes marks into the grid only while
     * needRefreshBaseInfo is true, which the click handler turns on just around its own writes.
     * The SQL clause updates below run on every qualifying change.
     */
    private void tableContentsChanged(TableModelEvent e) {
        int row = e.getFirstRow();
        int column = e.getColumn();
        // A change to column 9 applies the pending primary-key marks. The needAdd row gets true in
        // grid column 6, the needDrop row gets false, and both indexes return to -1 so that each
        // mark is applied once.
        if (column == 9) {
            if (dataModel.needRefreshBaseInfo) {
                if (dataModel.needAddPrimaryKeyRowIndex != -1) {
                    CreateTableInfoPanel.dataModel.setValueAt(new Boolean(true), dataModel.needAddPrimaryKeyRowIndex, 6);
                }
                if (dataModel.needDropPrimaryKeyRowIndex != -1) {
                    CreateTableInfoPanel.dataModel.setValueAt(new Boolean(false), dataModel.needDropPrimaryKeyRowIndex, 6);
                }
                dataModel.needAddPrimaryKeyRowIndex = -1;
                dataModel.needDropPrimaryKeyRowIndex = -1;
            }
        } else if (column == 10) {
            if (dataModel.needRefreshBaseInfo) {
                if (dataModel.needAddUniqueRowIndex != -1) {
                    CreateTableInfoPanel.dataModel.setValueAt(new Boolean(true), dataModel.needAddUniqueRowIndex, 7);
                }
                if (dataModel.needDropUniqueRowIndex != -1) {
                    CreateTableInfoPanel.dataModel.setValueAt(new Boolean(false), dataModel.needDropUniqueRowIndex, 7);
                }
                dataModel.needAddUniqueRowIndex = -1;
                dataModel.needDropUniqueRowIndex = -1;
            }
        } else if (column == 5) {
            // Copies the new check text into column 8 of the linked grid row. The click handler
            // turns needRefreshBaseInfo on for a check edit only when column 10 holds an index, so
            // this cast never meets the empty string.
            if (dataModel.needRefreshBaseInfo) {
                CreateTableInfoPanel.dataModel.setValueAt(dataModel.getValueAt(row, 5), ((Integer) dataModel.getValueAt(row, 10)).intValue(), 8);
            }
        }
        // A change to column 3, 4, 6, 7 or 8 of a linked row also rebuilds the SQL clause of that
        // grid row.
        if ((column == 3 || column == 4 || column == 6 || column == 7 || column == 8) && !dataModel.getValueAt(row, 10).equals("")) {
            CreateTableInfoPanel.dataModel.updateSQLClause(((Integer) dataModel.getValueAt(row, 10)).intValue());
        }
        // Any column below 11 rebuilds this row's clause, including TableModelEvent.ALL_COLUMNS
        // (-1).
        if (column < 11) {
            dataModel.updateSQLClause(row, true);
        }
        // For a primary key, a change to its column names or its index data rebuilds the clause of
        // every grid row in the key.
        if ((column == 2 || column == 6)
                && dataModel.getValueAt(row, 1).equals("PRIMARY")) {
            ArrayList rowIndexs = (ArrayList) dataModel.getValueAt(row, 9);
            if (rowIndexs.size() > 0) {
                for (int k = 0; k < rowIndexs.size(); k++) {
                    CreateTableInfoPanel.dataModel.updateSQLClause(((Integer) rowIndexs.get(k)).intValue());
                }
            }
        }
    }

    /**
     * Handles single clicks on columns 2 to 6 by opening the dialog that fits the row's type in
     * column 1. Unless a path returns early, the click ends with CreateTableDialog.getSQLClause().
     */
    class MouseHandler extends MouseAdapter {

        public MouseHandler() {
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            Point p = e.getPoint();
            int selectedRow = checkTable.rowAtPoint(p);
            // columnAtPoint returns a view index, which equals the model index here because column
            // reordering is switched off.
            int selectedColumn = checkTable.columnAtPoint(p);
            if (selectedRow == -1) {
                return;
            }
            // Columns 0, 1, 7 and 8 are ignored here, as are clicks outside any column, which
            // return -1.
            if (selectedColumn < 2 || selectedColumn > 6) {
                return;
            }
            if (selectedColumn == 2) {
                if (dataModel.getValueAt(selectedRow, 1).equals("PRIMARY")) {
                    ArrayList columnIndexs = (ArrayList) dataModel.getValueAt(selectedRow, 9);
                    SelectColumnsDialog selectColumnsDialog = new SelectColumnsDialog(columnIndexs, CreateTableInfoPanel.dataModel);
                    // A dialog result of 1 ends the click with no change and no SQL refresh.
                    if (selectColumnsDialog.showDialog() == 1) {
                        return;
                    }
                    ArrayList removeColumns = selectColumnsDialog.getRemovedColumns();
                    // Removals run before additions, and the grid's needRefreshCheckInfo is off
                    // during each change to the key.
                    for (int i = 0; i < removeColumns.size(); i++) {
                        CreateTableInfoPanel.dataModel.needRefreshCheckInfo = false;
                        dataModel.dropColumnFromPrimaryKey(((Integer) removeColumns.get(i)).intValue(), true);
                        CreateTableInfoPanel.dataModel.needRefreshCheckInfo = true;
                    }
                    ArrayList addColumns = selectColumnsDialog.getNewColumns();
                    for (int i = 0; i < addColumns.size(); i++) {
                        int columnIndex = ((Integer) addColumns.get(i)).intValue();
                        CreateTableInfoPanel.dataModel.needRefreshCheckInfo = false;
                        dataModel.addColumnToPrimaryKey(columnIndex, CreateTableInfoPanel.dataModel.getValueAt(columnIndex, 0).toString(), true);
                        CreateTableInfoPanel.dataModel.needRefreshCheckInfo = true;
                    }
                } else if (dataModel.getValueAt(selectedRow, 1).equals("UNIQUE")) {
                    ArrayList columnIndexs = (ArrayList) dataModel.getValueAt(selectedRow, 9);
                    SelectColumnsDialog selectColumnsDialog = new SelectColumnsDialog(columnIndexs, CreateTableInfoPanel.dataModel);
                    if (selectColumnsDialog.showDialog() == 1) {
                        return;
                    }
                    ArrayList newColumns = selectColumnsDialog.getCurrentColumns();
                    // Another unique row with the same column set blocks the change: that row's
                    // name is shown in an error, and nothing is edited.
                    int theSameUniqueIndex = dataModel.hasSameUniqueCheck(selectedRow, newColumns);
                    if (theSameUniqueIndex > -1) {
                        JDialog dialog = new JDialog();
                        String message = UniverLanguage.getString("DBA_CREATETABLEDIALOG_192")
                                + dataModel.getValueAt(theSameUniqueIndex, 0).toString()
                                + UniverLanguage.getString("DBA_CREATETABLEDIALOG_193");
                        String title = UniverLanguage.getString("ERROR");
                        new ErrorDialog(dialog, message, title, 0).showDialog();
                        return;
                    }
                    // baseRowID records the link as it stood before the edits below.
                    int baseRowID = -1;
                    if (!dataModel.getValueAt(selectedRow, 10).equals("")) {
                        baseRowID = ((Integer) dataModel.getValueAt(selectedRow, 10)).intValue();
                    }
                    ArrayList removeColumns = selectColumnsDialog.getRemovedColumns();
                    for (int i = 0; i < removeColumns.size(); i++) {
                        dataModel.dropColumnFromUnique(selectedRow, ((Integer) removeColumns.get(i)).intValue());
                    }
                    ArrayList addColumns = selectColumnsDialog.getNewColumns();
                    for (int i = 0; i < addColumns.size(); i++) {
                        int columnIndex = ((Integer) addColumns.get(i)).intValue();
                        dataModel.addColumnToUnique(selectedRow, columnIndex, CreateTableInfoPanel.dataModel.getValueAt(columnIndex, 0).toString());

                    }
                    // The link in column 10 is then rewritten to match the new column set. The
                    // pending indexes tell tableContentsChanged which grid rows gain or lose a
                    // unique flag. Example: a row linked to grid row 3 and now over grid row 5
                    // alone clears row 3, flags row 5 and stores 5. Over two rows, it clears row 3
                    // and stores an empty string.
                    if (baseRowID != -1) {
                        dataModel.needRefreshBaseInfo = true;
                        dataModel.needDropUniqueRowIndex = baseRowID;
                        if (newColumns.size() == 1) {
                            dataModel.needAddUniqueRowIndex = ((Integer) newColumns.get(0)).intValue();
                        }

                        CreateTableInfoPanel.dataModel.needRefreshCheckInfo = false;
                        if (newColumns.size() == 1) {
                            dataModel.setValueAt(newColumns.get(0), selectedRow, 10);
                        } else {
                            dataModel.setValueAt("", selectedRow, 10);
                        }
                        // Both flags are restored at once, so later writes push nothing into the
                        // grid.
                        dataModel.needRefreshBaseInfo = false;
                        CreateTableInfoPanel.dataModel.needRefreshCheckInfo = true;
                    } else if (newColumns.size() == 1) {
                        dataModel.needRefreshBaseInfo = true;
                        dataModel.needDropUniqueRowIndex = -1;
                        dataModel.needAddUniqueRowIndex = ((Integer) newColumns.get(0)).intValue();
                        CreateTableInfoPanel.dataModel.needRefreshCheckInfo = false;
                        dataModel.setValueAt(newColumns.get(0), selectedRow, 10);
                        dataModel.needRefreshBaseInfo = false;
                        CreateTableInfoPanel.dataModel.needRefreshCheckInfo = true;
                    }
                }
                // This test is outside the PRIMARY/UNIQUE branch, so a click on column 2 of a
                // foreign key also opens its dialog, as a click on column 4 does.
                if (dataModel.getValueAt(selectedRow, 1).equals("FOREIGN")) {
                    loadForeignKeyManageInterface(selectedRow);
                }

            } else if (selectedColumn == 4) {
                if (dataModel.getValueAt(selectedRow, 1).equals("FOREIGN")) {
                    loadForeignKeyManageInterface(selectedRow);
                }
            } else if (selectedColumn == 5) {
                if (dataModel.getValueAt(selectedRow, 1).equals("CHECK")) {
                    // The top-level ancestor must be a CreateTableDialog, or the cast fails.
                    SetCheckString setCheckStringDialog = new SetCheckString((CreateTableDialog) getTopLevelAncestor(), dataModel.getValueAt(selectedRow, 5).toString());
                    String newString = setCheckStringDialog.showDialog();
                    // Unchanged text ends the click without a write or an SQL refresh.
                    if (newString.equals(dataModel.getValueAt(selectedRow, 5))) {
                        return;
                    }
                    // A linked check sends its text to the grid through tableContentsChanged, with
                    // needRefreshBaseInfo on. An unlinked check keeps needRefreshCheckInfo on
                    // during the write. Both flags return to their resting values after the write.
                    boolean addToBaseTableInfo = dataModel.getValueAt(selectedRow, 10).equals("");
                    dataModel.needRefreshBaseInfo = !addToBaseTableInfo;
                    CreateTableInfoPanel.dataModel.needRefreshCheckInfo = addToBaseTableInfo;
                    dataModel.setValueAt(newString, selectedRow, 5);
                    dataModel.needRefreshBaseInfo = false;
                    CreateTableInfoPanel.dataModel.needRefreshCheckInfo = true;
                }
            } else if (selectedColumn == 6) {
                if (dataModel.getValueAt(selectedRow, 1).equals("PRIMARY")
                        || dataModel.getValueAt(selectedRow, 1).equals("UNIQUE")) {
                    // The dialog works on the CheckIndexData stored in column 6. Results 0 and 1
                    // only fire a cell update, which makes the listener rebuild this row's SQL
                    // clause.
                    CheckIndexDialog checkIndexDialog = new CheckIndexDialog(new JDialog(), (CheckIndexData) dataModel.getValueAt(selectedRow, 6), tableSpaceNames);
                    int result = checkIndexDialog.showDialog();
                    if (result == 0 || result == 1) {
                        dataModel.fireTableCellUpdated(selectedRow, 6);
                    }
                }
            }
            // Runs after every click that reaches this point, even when the row's type matched no
            // branch.
            CreateTableDialog.getSQLClause();
        }
    }
}
