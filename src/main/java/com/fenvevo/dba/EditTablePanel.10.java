package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.dba.data.CheckIndexData;
import com.fenvevo.dba.util.CheckEditTableModel;
import com.fenvevo.dba.util.ColumnEditTableModel;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class EditTablePanel extends JPanel
        implements ActionListener, ItemListener {
    private static UniverLanguage glossary = systemInfo.getUL();

    private ArrayList removedColumns = new ArrayList();
    private String[] tableSpaceNames;//显示表的所有表空间

    public JTable columnInfoTable;
    public JTable checkTable;

    public ColumnEditTableModel columnEditTableModel;

    private JPopupMenu popup;
    private JMenuItem viewCheckRelationItem;
    public CheckEditTableModel checkEditTableModel;

    private static int currentSelectedCheckForViewRelation = -1;


    class MouseHandler_CheckInfo extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            Point p = e.getPoint();
            int row = checkTable.rowAtPoint(p);
            int col = checkTable.columnAtPoint(p);
            if (row == -1 || col == -1) {
                return;
            }
            if (SwingUtilities.isRightMouseButton(e)) {// 如果是右键
                if (e.getClickCount() == 1) {
                    Object uniqueColumns = checkEditTableModel
                            .getValueAt(row, 12);

                    if (!"".equals(uniqueColumns)) {
                        if (popup.isVisible()) {
                            return;
                        }
                        viewCheckRelationItem.setEnabled(true);
                        EditTablePanel.currentSelectedCheckForViewRelation = row;

                        popup.show(checkTable, e.getX(), e.getY());
                    }
                }
            } else {
                if (col < 2 | (col > 6 & col < 9)) {
                    return;
                }
                if (col == 2) {
                    if ("PRIMARY".equals(checkEditTableModel.getValueAt(row, 1))) {
                        SelectColumnsDialog selectColumnsDialog = new SelectColumnsDialog(
                                (ArrayList) checkEditTableModel.getValueAt(row,
                                        9), columnEditTableModel);
                        selectColumnsDialog.showDialog();
                        Integer v;// 新增的column

                        ArrayList removedColumns = selectColumnsDialog
                                .getRemovedColumns();
                        for (int i = 0; i < removedColumns.size(); i++) {
                            checkEditTableModel.dropColumnFromPrimaryKey(
                                    (Integer) removedColumns.get(i), true);// 减
                        }

                        ArrayList newColumns = selectColumnsDialog
                                .getNewColumns();

                        for (int i = 0; i < newColumns.size(); i++) {
                            v = (Integer) newColumns.get(i);
                            checkEditTableModel.addColumnToPrimaryKey(v
                                            .intValue(),
                                    columnEditTableModel.getValueAt(v.intValue(),
                                                    0).toString(),
                                    true);
                        }

                    }
                    if ("UNIQUE".equals(checkEditTableModel.getValueAt(row, 1))) {
                        SelectColumnsDialog selectColumnsDialog = new SelectColumnsDialog(
                                (ArrayList) checkEditTableModel.getValueAt(row,
                                        9), columnEditTableModel);
                        selectColumnsDialog.showDialog();
                        Integer v;// 新增的column
                        ArrayList allColumns = selectColumnsDialog.getCurrentColumns();
                        int sameCheckIndex = checkEditTableModel.hasSameUniqueCheck(
                                row, allColumns);
                        if (sameCheckIndex > -1) {
                            ErrorDialog errorDialog = new ErrorDialog(
                                    new JDialog(),
                                    UniverLanguage.getString("DBA_EDITTABLEPANEL_333")+checkEditTableModel
                                            .getValueAt(sameCheckIndex, 0)
                                            .toString()+UniverLanguage.getString("DBA_EDITTABLEPANEL_334"),
                                    glossary.getString("ERROR"),
                                    0);
                            errorDialog.showDialog();
                            return;
                        }
                        ArrayList removedColumns = selectColumnsDialog
                                .getRemovedColumns();
                        for (int i = 0; i < removedColumns.size(); i++) {
                            checkEditTableModel.dropColumnFromUnique(row,
                                    (Integer) removedColumns.get(i));
                        }
                        ArrayList newColumns = selectColumnsDialog
                                .getNewColumns();

                        for (int i = 0; i < newColumns.size(); i++) {
                            v = (Integer) newColumns.get(i);
                            checkEditTableModel.addColumnToUnique(row, v
                                            .intValue(),
                                    columnEditTableModel.getValueAt(v.intValue(),
                                            0).toString());
                        }
                    }
                    // 外键选择列对话框
                    if ("FOREIGN".equals(checkEditTableModel.getValueAt(row, 1))) {
                        EditTablePanel.this
                                .loadForeignKeyManageInterface(row);

                    }
                }

                if ((col == 4 || col == 9 || col == 10)
                        && "FOREIGN".equals(checkEditTableModel.getValueAt(row, 1))) {
                    EditTablePanel.this.loadForeignKeyManageInterface(row);
                }
                if (col == 5 && "CHECK".equals(checkEditTableModel.getValueAt(row, 1))) {
                    // set table checkString
                    SetCheckString s = new SetCheckString((DBAMainFrame) EditTablePanel.this
                            .getTopLevelAncestor(), checkEditTableModel.getValueAt(
                            row, 5).toString());
                    String newValue = s.showDialog();
                    if (newValue.equals(checkEditTableModel.getValueAt(row, 5)))
                        return;
                    checkEditTableModel.setValueAt(newValue, row, 5);
                }

                //选择索引
                if (col == 6) {
                    if ("PRIMARY".equals(
                            checkEditTableModel.getValueAt(row, 1))
                            || "UNIQUE".equals(
                            checkEditTableModel.getValueAt(row, 1))) {

                        CheckIndexDialog dialog = null;
                        dialog = new CheckIndexDialog(new JDialog(),
                                (CheckIndexData) checkEditTableModel
                                        .getValueAt(row, 6),tableSpaceNames);
                        int retCode = dialog.showDialog();
                        if (retCode == 0
                                || retCode == 1) {
                            checkEditTableModel.fireTableCellUpdated(row, 6);
                        }
                    }
                }
            }
        }
    }

    class MouseHandler_ColumnInfo extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            Point p = e.getPoint();
            int row = columnInfoTable.rowAtPoint(p);
            int col = columnInfoTable.columnAtPoint(p);
            if (row == -1) {
                return;
            }
            if (col != 5) {
                return;
            }
            if (!columnEditTableModel.isCellEditable(row, col)) {
                return;
            }
            if (col == 5) {
                if ("DATE".equals(columnInfoTable.getValueAt(row, 1))) {
                    SetDateTime setter = new SetDateTime(DBAMainFrame
                            .getDbaFrame(), columnInfoTable.getValueAt(row,
                            col).toString(), 1);
                    String set = setter.showDialog();
                    columnInfoTable.setValueAt(set, row, col);
                } else if ("TIME".equals(columnInfoTable.getValueAt(row, 1))) {
                    SetDateTime setter = new SetDateTime(DBAMainFrame
                            .getDbaFrame(), columnInfoTable.getValueAt(row, 5)
                            .toString(), 2);
                    String set = setter.showDialog();
                    columnInfoTable.setValueAt(set, row, 5);
                } else if ("TIMESTAMP".equals(columnInfoTable.getValueAt(row,
                        1))) {
                    SetDateTime setter = new SetDateTime(DBAMainFrame
                            .getDbaFrame(), columnInfoTable.getValueAt(row, 5)
                            .toString(), 3);
                    String set = setter.showDialog();
                    columnInfoTable.setValueAt(set, row, 5);
                } else if (!"NUMERIC".equals(columnInfoTable.getValueAt(row, 1))
                        && !"DECIMAL".equals(columnInfoTable.getValueAt(row, 1))
                        && ((columnInfoTable.getValueAt(row, 1).toString()
                        .indexOf("INT") <= -1) || "INTERVAL"
                        .equals(columnInfoTable.getValueAt(row, 1)))) {// float//real
                    if ("FLOAT".equals(columnInfoTable.getValueAt(row, 1))
                            || "REAL".equals(columnInfoTable.getValueAt(row, 1))) {
                        columnInfoTable.getColumnModel().getColumn(5)
                                .setCellEditor(new FloatEditor());
                    } else {
                        columnInfoTable.getColumnModel().getColumn(5)
                                .setCellEditor(new GenericEditor());
                    }
                } else {
                    columnInfoTable.getColumnModel().getColumn(5)
                            .setCellEditor(new DecimalEditor());
                }
            }
        }
    }
}
