/*
 * Shows a tree node's archive-file rows in an editable table and turns edited paths into ALTER
 * DATABASE ARCHIVELOG statements. The constructor reads the row list from the node's data, and
 * init builds a four-column model whose last column keeps each row's loaded path and is never
 * given a view column. Any model change enables both buttons. actionPerformed either sends
 * statements for rows whose path differs from that copy and then reloads through refresh, or
 * rebuilds the rows from the cached list, discarding edits.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.DBATreeNodeData;
import com.fenvevo.dba.data.StorageData;
import com.fenvevo.dba.util.ArcFileTableModel;
import com.fenvevo.dba.util.DBAConnection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

public class ArcFileInfoPanel extends JPanel implements ActionListener {
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();

    private static UniverLanguage glossary = systemInfo.getUL();

    private Font font = systemInfo.getFont();

    private static Color color = systemInfo.getColor();

    private DBAConnection connection;

    private DefaultMutableTreeNode arcFileInfoNode;

    /**
     * Rows of the archive-file list, each a Vector whose first three elements fill the visible
     * columns. The same list object is held by the tree node's data; refresh replaces both
     * references together.
     */
    private ArrayList arcFileInfo;

    private ArcFileTableModel dataModel;

    private JTable arcFileTable;

    private JButton applyButton;

    private JButton nativeButton;

    /**
     * Model column titles; only the first three get view columns, because init adds columns by
     * hand.
     */
    private String[] titles_ArcInfo = new String[] {
            UniverLanguage.getString("DBA_ARCFILEINFOPANEL_0"),
            UniverLanguage.getString("DBA_ARCFILEINFOPANEL_1"),
            UniverLanguage.getString("DBA_ARCFILEINFOPANEL_2"),
            UniverLanguage.getString("DBA_ARCFILEINFOPANEL_3"), "OLDFILENAME" };

    /**
     * The node's user object must be a DBATreeNodeData, and refresh later needs the node's parent
     * to hold a StorageData.
     */
    public ArcFileInfoPanel(DBAConnection connection,
            DefaultMutableTreeNode arcFileInfoNode) {
        super();
        setLayout(new BorderLayout());
        this.connection = connection;
        this.arcFileInfoNode = arcFileInfoNode;
        this.arcFileInfo = ((DBATreeNodeData) this.arcFileInfoNode
                .getUserObject()).getData();
        init();
    }

    private void init() {
        arcFileTable = new JTable();

        // Column 3 is filled with a copy of column 1, so a row counts as edited when those two
        // values no longer match.
        String[][] data = new String[arcFileInfo.size()][4];
        for (int i = 0; i < arcFileInfo.size(); i++) {
            data[i][0] = ((Vector) arcFileInfo.get(i)).get(0).toString();
            data[i][1] = ((Vector) arcFileInfo.get(i)).get(1).toString();
            data[i][2] = ((Vector) arcFileInfo.get(i)).get(2).toString();
            data[i][3] = data[i][1];
        }
        dataModel = new ArcFileTableModel(data, titles_ArcInfo);
        arcFileTable.setShowGrid(true);
        arcFileTable.setFont(font);
        arcFileTable.getTableHeader().setFont(font);
        arcFileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        arcFileTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // With automatic columns off, only the three TableColumns added below are shown, so the
        // saved copy in column 3 stays hidden.
        arcFileTable.setAutoCreateColumnsFromModel(false);
        arcFileTable.setBackground(color);
        arcFileTable.setModel(dataModel);
        arcFileTable.getTableHeader().setReorderingAllowed(false);

        for (int i = 0; i < 3; i++) {
            ColoredTableCellRenderer renderer = new ColoredTableCellRenderer();
            int w;
            if (arcFileInfo.size() == 0) {
                w = 80;
            } else {
                // Width is ten pixels per character of the longer of the first row's value and the
                // title, with a floor of 80. For example, a 12-character path under a 4-character
                // title gives 120, while 7 characters gives 70 and is raised to 80.
                w = data[0][i].length() > titles_ArcInfo[i].length() ? data[0][i]
                        .length()
                        : titles_ArcInfo[i].length();
                w *= 10;
                w = w > 80 ? w : 80;
            }

            TableColumn column = new TableColumn(i, w, renderer, null);
            arcFileTable.addColumn(column);
        }

        // The listener only touches the buttons when an event fires; the buttons are created
        // further down in init, before any edit can happen.
        dataModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                applyButton.setEnabled(true);
                nativeButton.setEnabled(true);
            }
        });
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().add(arcFileTable);

        add(scrollPane, BorderLayout.CENTER);

        FlowLayout flowlayout = new FlowLayout();
        flowlayout.setAlignment(FlowLayout.RIGHT);
        flowlayout.setHgap(10);

        applyButton = new JButton(UniverLanguage
                .getString("DBA_ARCFILEINFOPANEL_5"));
        nativeButton = new JButton(UniverLanguage
                .getString("DBA_ARCFILEINFOPANEL_6"));
        applyButton.setMaximumSize(new Dimension(80, 22));
        applyButton.setMinimumSize(new Dimension(80, 22));
        applyButton.setPreferredSize(new Dimension(80, 22));
        nativeButton.setMaximumSize(new Dimension(80, 22));
        nativeButton.setMinimumSize(new Dimension(80, 22));
        nativeButton.setPreferredSize(new Dimension(80, 22));

        JPanel buttonPanel = new JPanel(flowlayout);
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());
        applyButton.setFont(font);
        nativeButton.setFont(font);
        applyButton.addActionListener(this);
        nativeButton.addActionListener(this);
        buttonPanel.add(applyButton);
        buttonPanel.add(nativeButton);

        add(buttonPanel, BorderLayout.SOUTH);
        // These commands are the strings actionPerformed compares against to tell the two buttons
        // apart.
        applyButton.setActionCommand("APPLY_ARCFILE");
        nativeButton.setActionCommand("NATIVE_ARCFILE");

        // Buttons start disabled, so nothing can be applied or reverted until the model reports a
        // change.
        applyButton.setEnabled(false);
        nativeButton.setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("APPLY_ARCFILE")) {
            String sql = "";
            for (int r = 0; r < dataModel.getRowCount(); r++) {
                // Column 1 holds the edited path and column 3 the path as loaded; only rows where
                // they differ produce a statement.
                if (!(dataModel.getValueAt(r, 3)).equals(dataModel.getValueAt(
                        r, 1))) {
                    // Statements are joined with semicolon and newline, and the whole batch goes
                    // to the server in one executeUpdate call.
                    sql = sql
                            + "ALTER DATABASE ARCHIVELOG '"
                            + UniverStringUtil
                                    .toLegalPath(((String) dataModel.getValueAt(
                                            r, 1)).trim()) + "';\n";
                }
            }
            try {
                // With no edited rows, the method returns before refresh, so the buttons stay
                // enabled.
                if (sql.equals("")) {
                    return;
                }
                connection.executeUpdate(sql);
            } catch (Exception exception) {
                DBAMainFrame.showErrorDialog(exception);
                UniverOptionPane.printDebugMessage(exception);
            }
            // Refresh runs even after a failed update, so the table shows what the server now
            // reports and unsaved edits are dropped.
            refresh();
            applyButton.setEnabled(false);
            nativeButton.setEnabled(false);
        } else if (e.getActionCommand().equals("NATIVE_ARCFILE")) {
            if (dataModel.getRowCount() > 0) {
                // Rows are removed from the last index down so earlier indices stay valid while
                // the model shrinks.
                for (int i = dataModel.getRowCount() - 1; i >= 0; i--) {
                    dataModel.removeRow(i);
                }
            }
            // Rebuilds from the cached list rather than the server, restoring each row's loaded
            // path in both column 1 and column 3.
            for (int i = 0; i < arcFileInfo.size(); i++) {
                String[] newRow = new String[4];
                newRow[0] = ((Vector) arcFileInfo.get(i)).get(0).toString();
                newRow[1] = ((Vector) arcFileInfo.get(i)).get(1).toString();
                newRow[2] = ((Vector) arcFileInfo.get(i)).get(2).toString();
                newRow[3] = newRow[1];
                dataModel.addRow(newRow);
            }

            // Disabling comes after the rebuild so that change events raised by it do not leave
            // the buttons enabled.
            applyButton.setEnabled(false);
            nativeButton.setEnabled(false);
        }
    }

    /**
     * Reloads the list through the parent node's StorageData, stores the new list in this node and
     * in the field, rebuilds the rows and repaints the node.
     */
    private void refresh() {
        StorageData data = (StorageData) ((DefaultMutableTreeNode) arcFileInfoNode
                .getParent()).getUserObject();
        // loadArcFileInfo fills data.arcFileInfo, which is read right after, so the reload must
        // come before those reads.
        data.loadArcFileInfo();
        ((DBATreeNodeData) arcFileInfoNode.getUserObject()).setData(data.arcFileInfo);
        arcFileInfo = data.arcFileInfo;

        if (dataModel.getRowCount() > 0) {
            for (int i = dataModel.getRowCount() - 1; i >= 0; i--) {
                dataModel.removeRow(i);
            }
        }

        for (int i = 0; i < arcFileInfo.size(); i++) {
            String[] newRow = new String[4];
            newRow[0] = ((Vector) arcFileInfo.get(i)).get(0).toString();
            newRow[1] = ((Vector) arcFileInfo.get(i)).get(1).toString();
            newRow[2] = ((Vector) arcFileInfo.get(i)).get(2).toString();
            newRow[3] = newRow[1];
            dataModel.addRow(newRow);
        }
        // The tree node is repainted because its stored data has just been replaced.
        DBAMainFrame.repaintTree(arcFileInfoNode);
    }
}
