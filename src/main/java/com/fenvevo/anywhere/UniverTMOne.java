/*
 * Table model whose rows are Lists of cell values, with column names, editability and classes
 * fixed at construction. initTable installs a fresh model on a JTable and applies the shared font
 * and each column's width, renderer and editor. repaintTable then swaps the row list on that
 * model, whose cast fails unless the table's model is a UniverTMOne. Cell edits write into the row
 * lists themselves, so holders of the list passed to repaintTable, or read through getContent, see
 * the changes.
 */
package com.fenvevo.anywhere;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * 行为 ArrayList 的表格模型; initTable 装到 JTable 上并设置各列, repaintTable 换行数据.
 */
public class UniverTMOne extends AbstractTableModel {
    private final String[] columnNames;

    private final boolean[] editable;

    private final Class[] columnClasses;

    /**
     * The list given to repaintTable is held, not copied.
     */
    private List content = new ArrayList();

    public UniverTMOne(String[] columnNames, boolean[] editable, Class[] columnClasses) {
        this.columnNames = columnNames;
        this.editable = editable;
        this.columnClasses = columnClasses;
    }

    public static void initTable(JTable table, String[] columnNames, int[] widths, boolean[] editable,
            Class[] columnClasses, TableCellRenderer[] renderers, TableCellEditor[] editors) {
        // setModel rebuilds the table's columns from the new model, which is why the column loop
        // can follow.
        table.setModel(new UniverTMOne(columnNames, editable, columnClasses));
        table.setFont(UniverSystemInfo.getInstance().getFont());
        table.getTableHeader().setFont(UniverSystemInfo.getInstance().getFont());
        // Columns cannot be dragged, so view column i stays model column i for the loop below and
        // later lookups.
        table.getTableHeader().setReorderingAllowed(false);
        // Null or short widths, renderers and editors arrays, and null entries in them, leave the
        // remaining columns at their defaults.
        for (int i = 0; i < columnNames.length; i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            if (widths != null && i < widths.length) {
                column.setPreferredWidth(widths[i]);
            }
            if (renderers != null && i < renderers.length && renderers[i] != null) {
                column.setCellRenderer(renderers[i]);
            }
            if (editors != null && i < editors.length && editors[i] != null) {
                column.setCellEditor(editors[i]);
            }
        }
    }

    public static void repaintTable(JTable table, ArrayList rows) {
        // Ends any open edit first, so the editor does not write its value into a row of the new
        // list.
        stopEditing(table);
        UniverTMOne model = (UniverTMOne) table.getModel();
        // A null list clears the table.
        model.content = (rows == null) ? new ArrayList() : rows;
        model.fireTableDataChanged();
    }

    /** 结束正在进行的单元格编辑, 保存已输入的值 */
    public static void stopEditing(JTable table) {
        if (table.isEditing()) {
            TableCellEditor editor = table.getCellEditor();
            // If the editor refuses its value, the edit is cancelled so the table is not left in
            // editing state.
            if (editor != null && !editor.stopCellEditing()) {
                editor.cancelCellEditing();
            }
        }
    }

    public List getContent() {
        return content;
    }

    public int getRowCount() {
        return content.size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    public Class getColumnClass(int column) {
        // Missing or null class entries default to Object.
        if (columnClasses != null && column < columnClasses.length && columnClasses[column] != null) {
            return columnClasses[column];
        }
        return Object.class;
    }

    public boolean isCellEditable(int row, int column) {
        // A null array or a column past its end is read-only; row is not consulted.
        return editable != null && column < editable.length && editable[column];
    }

    public Object getValueAt(int row, int column) {
        List r = (List) content.get(row);
        // A row shorter than the column count reads as null past its last element, e.g. column 2
        // of a two-element row.
        return column < r.size() ? r.get(column) : null;
    }

    public void setValueAt(Object value, int row, int column) {
        List r = (List) content.get(row);
        // Pads the row with nulls until the index exists, e.g. writing column 4 of a two-element
        // row first adds three nulls; the row list must be mutable.
        while (r.size() <= column) {
            r.add(null);
        }
        r.set(column, value);
        fireTableCellUpdated(row, column);
    }
}
