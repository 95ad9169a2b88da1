/*
 * Shows the data-file rows held by a tree node as a six-column table, with a right-click menu for
 * creating a data file or altering the selected one. The constructor takes the row list from the
 * node's user object, and init turns each row Vector into strings taken from positions 1, 0, 2, 5,
 * 6 and 8, cutting the last three to two decimals. Menu choices open a DataFileDialog. When it
 * reports an update, refresh reloads the list through the parent node's StorageData, rebuilds the
 * table rows in place and refreshes the tree.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.DBATreeNodeData;
import com.fenvevo.dba.data.StorageData;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.StorageDataTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 实现数据文件信息面板的类，类图形显示为一张对数据文件数据的概览表格，有相应的添加和修改的菜单
 *
 * */
public class DataFileInfoPanel extends JPanel implements ActionListener {
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverLanguage glossary = systemInfo.getUL();
    private Font font = systemInfo.getFont();
    private static Color color = systemInfo.getColor();
    /**
     * Passed on to every DataFileDialog opened from the menu.
     */
    private DBAConnection connection;

    private JTable dataFileTable;
    /**
     * List of row Vectors from the node's DBATreeNodeData. Table row i is built from element i,
     * and the ALTER action depends on that one-to-one order.
     */
    private ArrayList dataFileInfo;
    /**
     * Six titles, indexed in step with the six columns built in init. Their lengths also set the
     * minimum column widths.
     */
    private String[] titles_DataInfo = new String[]{glossary.getString("DBA_DATAFILEINFOPANEL_0"), glossary.getString("DBA_DATAFILEINFOPANEL_1"), glossary.getString("DBA_DATAFILEINFOPANEL_2"), glossary.getString("DBA_DATAFILEINFOPANEL_3"), glossary.getString("DBA_DATAFILEINFOPANEL_4"), glossary.getString("DBA_DATAFILEINFOPANEL_5")};
    private JPopupMenu popup;
    private JMenuItem createItem;
    private JMenuItem alterItem;
    private JScrollPane scrollPane;
    /**
     * Node whose user object holds the rows. Its parent's user object must be a StorageData, and
     * its previous sibling is refreshed after each change.
     */
    private DefaultMutableTreeNode dataFileInfoNode;
    /**
     * Holds the string cells. refresh empties and refills it in place, so the columns added in
     * init stay as they are.
     */
    private StorageDataTableModel dataModel;

    public DataFileInfoPanel(DBAConnection dbaConnection, DefaultMutableTreeNode dataFileInfoNode) {
        super();
        connection = dbaConnection;
        this.dataFileInfoNode = dataFileInfoNode;
        // The node's user object must be a DBATreeNodeData, or this cast throws before the panel
        // is built.
        dataFileInfo = ((DBATreeNodeData) dataFileInfoNode.getUserObject()).getData();
        setLayout(new BorderLayout());
        init();
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("CREATE")) {
            // Create starts from the default data file path and name held by the parent
            // StorageData. Both values come from the same parent user object.
            String filename = ((StorageData) ((DefaultMutableTreeNode) dataFileInfoNode.getParent()).getUserObject()).getDefaultDataFilePath();
            String DBName = ((StorageData) ((DefaultMutableTreeNode) dataFileInfoNode.getParent()).getUserObject()).getDefaultDataFileName();
            // The table is reloaded only when getUpdated returns true, so a dialog that reports no
            // change leaves the rows untouched.
            boolean createDone = new DataFileDialog(new JDialog(), connection, filename, DBName).getUpdated();
            if (createDone) {
                refresh();
            }

        } else if (e.getActionCommand().equals("ALTER")) {
            // The selected table row is used directly as an index into the node's data list. This
            // holds because rows are added in list order and no sorter is set, and the menu only
            // enables ALTER after the table has a selected row.
            boolean alterDone = new DataFileDialog(new JDialog(), connection, (Vector) (((DBATreeNodeData) dataFileInfoNode.getUserObject()).getData()).get(dataFileTable.getSelectedRow())).getUpdated();
            if (alterDone) {
                refresh();
            }
        }

    }

    private void init() {
        //创建菜单
        popup = new JPopupMenu();
        createItem = new JMenuItem(glossary.getString("DBA_DATAFILEINFOPANEL_8"));
        createItem.setFont(font);
        createItem.setActionCommand("CREATE");
        createItem.addActionListener(this);
        popup.add(createItem);

        alterItem = new JMenuItem(glossary.getString("DBA_DATAFILEINFOPANEL_10"));
        alterItem.setFont(font);
        alterItem.setActionCommand("ALTER");
        alterItem.addActionListener(this);
        popup.add(alterItem);

        /*获取表的各个字段的值，并展示在table上.*/
        dataFileTable = new JTable();

        // Each row Vector must have at least nine elements, since positions 1, 0, 2, 5, 6 and 8
        // are read.
        String[][] rowData = new String[dataFileInfo.size()][6];
        for (int i = 0; i < dataFileInfo.size(); i++) {
            rowData[i][0] = ((Vector) dataFileInfo.get(i)).get(1).toString();
            rowData[i][1] = ((Vector) dataFileInfo.get(i)).get(0).toString();
            rowData[i][2] = ((Vector) dataFileInfo.get(i)).get(2).toString();

            String s = ((Vector) dataFileInfo.get(i)).get(5).toString();
            // Keeps at most two digits after the first dot, by truncating rather than rounding:
            // "123.4567" has its dot at 3 and length 8 > 6, so it becomes "123.45". "12.3" and
            // values without a dot are left unchanged.
            if (s.indexOf(".") > -1 && s.length() > s.indexOf(".") + 3) {
                s = s.substring(0, s.indexOf(".") + 3);
            }
            rowData[i][3] = s;

            s = ((Vector) dataFileInfo.get(i)).get(6).toString();
            if (s.indexOf(".") > -1 && s.length() > s.indexOf(".") + 3) {
                s = s.substring(0, s.indexOf(".") + 3);
            }
            rowData[i][4] = s;

            s = ((Vector) dataFileInfo.get(i)).get(8).toString();
            if (s.indexOf(".") > -1 && s.length() > s.indexOf(".") + 3) {
                s = s.substring(0, s.indexOf(".") + 3);
            }
            rowData[i][5] = s;
        }

        dataModel = new StorageDataTableModel(rowData, titles_DataInfo);

        dataFileTable.setShowGrid(true);
        dataFileTable.setFont(font);
        dataFileTable.getTableHeader().setFont(font);
        dataFileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        dataFileTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // This must be switched off before setModel, so the table does not build columns from the
        // model. The loop below is then the only source of columns, each with the coloured
        // renderer.
        dataFileTable.setAutoCreateColumnsFromModel(false);
        dataFileTable.setBackground(color);
        dataFileTable.setModel(dataModel);
        dataFileTable.getTableHeader().setReorderingAllowed(false);
        for (int k = 0; k < 6; k++) {
            TableCellRenderer rend = new ColoredTableCellRenderer();
            TableCellEditor ed = null;
            // Width is 10 pixels per character of the longer of the first row's value and the
            // title, with a floor of 80. For example, a first-row value "123.45" against a
            // 4-character title gives 60, which is raised to 80. Later rows and refreshes do not
            // change widths.
            int width = 10 * ((rowData.length > 0 && rowData[0][k].length() > titles_DataInfo[k].length()) ? rowData[0][k].length() : titles_DataInfo[k].length());
            width = width > 80 ? width : 80;
            // Model index k ties view column k to model column k. The null editor leaves editing
            // to the table's default for that column.
            TableColumn column = new TableColumn(k, width, rend, ed);
            dataFileTable.addColumn(column);
        }

        //鼠标点击的右键，菜单跟着移动
        dataFileTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A right click first moves the selection to the cell under the pointer, so the
                // menu acts on the row that was clicked.
                if (e.getClickCount() == 1 && (SwingUtilities.isRightMouseButton(e))) {
                    Point p = e.getPoint();
                    int column = dataFileTable.columnAtPoint(p);
                    int row = dataFileTable.rowAtPoint(p);
                    if (column != -1 && row != -1) {
                        dataFileTable.setRowSelectionInterval(row, row);
                        dataFileTable.setColumnSelectionInterval(column, column);
                    }
                }
                int[] selectedRows = dataFileTable.getSelectedRows();
                // A right click below the last row leaves row as -1, so any earlier selection
                // stays and the menu still opens for it. With no selection, the table shows no
                // menu. The isVisible check stops a second show while the menu is open.
                if (selectedRows.length > 0 && e.getClickCount() == 1 && SwingUtilities.isRightMouseButton(e) && selectedRows[0] != -1 && !popup.isVisible()) {
                    createItem.setEnabled(true);
                    alterItem.setEnabled(true);
                    popup.show(dataFileTable, e.getX(), e.getY());
                }
            }
        });

        scrollPane = new JScrollPane();
        scrollPane.getViewport().add(dataFileTable);
        scrollPane.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Right clicks that reach the scroll pane instead of the table target no row, so
                // only create is enabled.
                if (e.getClickCount() == 1 && (SwingUtilities.isRightMouseButton(e))) {
                    Point p = e.getPoint();
                    if (!popup.isVisible()) {
                        createItem.setEnabled(true);
                        alterItem.setEnabled(false);
                        popup.show(scrollPane, e.getX(), e.getY());
                    }
                }
            }
        });

        add(scrollPane, BorderLayout.CENTER);
    }

    private void refresh() {
        // loadDataFileInfo refills the StorageData's dataFileInfo. That list then becomes both the
        // node's data and this panel's list, keeping the ALTER index lookup in step with the new
        // rows.
        StorageData storageData = (StorageData) ((DefaultMutableTreeNode) dataFileInfoNode.getParent()).getUserObject();
        storageData.loadDataFileInfo();
        ((DBATreeNodeData) dataFileInfoNode.getUserObject()).setData(storageData.dataFileInfo);
        dataFileInfo = storageData.dataFileInfo;
        // Taken before the tree refreshes below, and passed to refresh_tablespaceNode once the
        // table is rebuilt.
        DefaultMutableTreeNode reTablespacenode = dataFileInfoNode.getPreviousSibling();
        int rowNum = dataModel.getRowCount();
        // Removing from the last row down keeps every remaining index valid. A forward loop would
        // shift rows and skip every other one.
        for (int i = rowNum - 1; i >= 0; i--) {
            dataModel.removeRow(i);
        }
        // Uses the same column mapping and two-decimal truncation as init, so the two must be
        // changed together.
        for (int i = 0; i < dataFileInfo.size(); i++) {
            String[] row = new String[6];
            row[0] = ((Vector) dataFileInfo.get(i)).get(1).toString();
            row[1] = ((Vector) dataFileInfo.get(i)).get(0).toString();
            row[2] = ((Vector) dataFileInfo.get(i)).get(2).toString();

            String s = ((Vector) dataFileInfo.get(i)).get(5).toString();
            if (s.indexOf(".") > -1 && s.length() > s.indexOf(".") + 3) {
                s = s.substring(0, s.indexOf(".") + 3);
            }
            row[3] = s;


            s = ((Vector) dataFileInfo.get(i)).get(6).toString();
            if (s.indexOf(".") > -1 && s.length() > s.indexOf(".") + 3) {
                s = s.substring(0, s.indexOf(".") + 3);
            }
            row[4] = s;

            s = ((Vector) dataFileInfo.get(i)).get(8).toString();
            if (s.indexOf(".") > -1 && s.length() > s.indexOf(".") + 3) {
                s = s.substring(0, s.indexOf(".") + 3);
            }
            row[5] = s;
            dataModel.addRow(row);
        }
        // The tree nodes are refreshed and repainted only after the table rows are rebuilt.
        DBAFrameUtil.refresh_tablespaceNode(reTablespacenode, true);
        DBAFrameUtil.refreshDataFileTreeNode(dataFileInfoNode);
        DBAMainFrame.repaintTree(dataFileInfoNode);

    }
}
