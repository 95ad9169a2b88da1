/*
 * Serves the rows of INFO_SCHEM.V_SYS_RECYCLEBIN to a JTable, with a checkbox added as column 0.
 * The query runs once, in the constructor. Each row's checked state lives in checkValue, which
 * stays index-aligned with resultData. Columns 1 to 4 show the four selected columns in query
 * order. getSelectIndexList returns the checked rows in ascending order, which is the order
 * deletedRows needs to remove rows and refresh the table.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class FlashTableModel extends AbstractTableModel {
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverLanguage   dic        = systemInfo.getUL();

    private ResultSet rs;
    protected Vector  columnIdentifiers;
    private Vector    columnType = null;
    private DBAConnection connection;
    private Vector    resultData = null;

    private Vector    rowData       = null;
    private int       columnCount   = 0;
    private boolean   enable        = true;
    private List<Boolean> checkValue  = null;
    private List          tableArray  = new ArrayList();

    public FlashTableModel(DBAConnection connection) throws SQLException {
        this.connection = connection;
        // Each element is cast to a Vector of the four selected values, in query order, by
        // getValueAt and the name getters.
        resultData = connection.executeQuery("SELECT ORIGINAL_RELNAME, ORIGINAL_NSPNAME, OBJECT_NAME, RELKIND FROM INFO_SCHEM.V_SYS_RECYCLEBIN");
        checkValue = new LinkedList<Boolean>();
        // One unchecked flag per row, so checkValue and resultData always have the same length.
        for (int i = 0; i < resultData.size(); i++) {
            checkValue.add(false);
        }
        columnIdentifiers = connection.getTableHeader();
    }

    /*
     * 实现的AbstractTableModel的方法 (non-Javadoc)
     *
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int row, int col) {
        // Only the checkbox column can be edited; the recycle-bin values are read-only.
        if (0 == col) {
            return true;
        }
        return false;
    }

    public void setValueAt(Object value, int row, int col) {
        // The cast works because getColumnClass reports Boolean for column 0, so JTable's checkbox
        // editor passes a Boolean here.
        if (col == 0) checkValue.set(row, (Boolean) value);
    }

    public String getColumnName(int column) {
        String result = null;

        switch (column) {
        case 0:
            result = dic.getString("DBA_OBJECTFLASH_0");
            break;
        case 1:
            result = dic.getString("DBA_OBJECTFLASH_1");
            break;
        case 2:
            result = dic.getString("DBA_OBJECTFLASH_2");
            break;
        case 3:
            result = dic.getString("DBA_OBJECTFLASH_3");
            break;
        case 4:
            result = dic.getString("DBA_OBJECTFLASH_4");
            break;
        default:
            // Any column past 4 throws an Error built from a localized message and the column
            // number.
            throw new Error(dic.getString("DBA_OBJECTFLASH_5") + column);
        }
        return result;
    }

    public int getColumnCount() {
        return 5;
    }

    public int getRowCount() {
        return resultData.size();
    }

    public Class getColumnClass(int column) {
        if(0 == column){
            return Boolean.class;
        }
        // For columns 1 to 4, the class comes from the first row's value; with no rows or a null
        // value it falls back to Object.
        Object value = getRowCount() > 0 ? getValueAt(0, column) : null;
        return value != null ? value.getClass() : Object.class;
    }

    public Object getValueAt(int row, int column) {

        if (column == 0) return checkValue.get(row);
        // The data index is one less than the column, because column 0 is the checkbox.
        rowData = (Vector) resultData.elementAt(row);
        return rowData.elementAt(column - 1);
    }

    public List<Integer> getSelectIndexList() {
        ArrayList<Integer> result = new ArrayList<Integer>();
        for (int r = 0; r < checkValue.size(); r++) {
            if (checkValue.get(r)) result.add(r);
        }
        return result;
    }

    public String getTableName(int rowNum) {
        // Element 0 is ORIGINAL_RELNAME; getRealName below reads element 2, OBJECT_NAME.
        return (String) ((Vector) resultData.get(rowNum)).get(0);
    }
    public String getRealName(int rowNum) {
        return (String) ((Vector) resultData.get(rowNum)).get(2);
    }
    public void setTableArray(List tableArray) {
        this.tableArray = tableArray;
    }

    /*
     * 根据index列表删除相应的行数据
     */
    public void deletedRows(List<Integer> indexList) {
        // Each earlier removal shifts later rows up by one, so i is subtracted from each index.
        // For example, ascending [1, 3] removes row 1, then row 3 - 1 = 2, which was the original
        // row 3. The list must be sorted ascending.
        int i = 0;
        for (Integer index : indexList) {
            // index - i is an int, so List.remove(int) removes by position, not by value.
            checkValue.remove(index - i);
            resultData.remove(index - i);
            i++;
        }
        super.fireTableDataChanged();
    }
}
