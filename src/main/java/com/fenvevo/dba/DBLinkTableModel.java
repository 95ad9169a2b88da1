/*
 * Backs a table of database links that puts a checkbox column in front of the rows read from
 * INFO_SCHEM.sys_dblinks. The constructor runs the query once, appends a copy of each row's second
 * value to the end of that row, sets every checkbox to false and takes the header from the
 * connection. View column 0 is the checkbox list, column 3 is a type label computed from row
 * element 2, and any other view column n shows row element n minus 1. The checkbox list and the
 * row vector stay the same length and index-aligned, and deletedRows removes from both in step.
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

class DBLinkTableModel extends AbstractTableModel {
    /**
     * Static, so every instance shares the same system settings and glossary.
     */
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverLanguage glossary = systemInfo.getUL();
    private ResultSet rs;

    protected Vector columnIdentifiers;
    private Vector columnType = null;
    private DBAConnection connection;
    private Vector queryResult = null;
    private Vector columnData = null;
    private int columnCount = 0;
    private boolean enable = true;
    /**
     * One Boolean per query row, at the same index as that row in queryResult.
     */
    private List<Boolean> checkValue = null;
    private List tableArray = new ArrayList();

    public DBLinkTableModel(DBAConnection connection) throws SQLException {
        this.connection = connection;

        StringBuilder sql = new StringBuilder("SELECT * FROM INFO_SCHEM.sys_dblinks");

        // 查询所有DBLink
        queryResult = connection.executeQuery(sql.toString());

        // 将每行的第二列复制追加到行尾
        for (int i = 0; i < queryResult.size(); i++) {
            // columnData is a field reused as scratch; for example the row [a, b, c] becomes [a,
            // b, c, b].
            columnData = (Vector) queryResult.elementAt(i);
            columnData.add(columnData.get(1));
        }

        // 将复选框设为false
        checkValue = new LinkedList<Boolean>();
        // One false per row, so checkValue.get(i) lines up with queryResult row i.
        for (int i = 0; i < queryResult.size(); i++) {
            checkValue.add(false);
        }
        columnIdentifiers = connection.getTableHeader();
    }

    public boolean isCellEditable(int row, int column) {
        // Only the checkbox column and view columns 1 and 2, which show row elements 0 and 1, can
        // be edited.
        if (1 == column || 2 == column || 0 == column) {
            return true;
        } else {
            return false;
        }
    }

    public void setValueAt(Object value, int row, int col) {
        // Column 0 stores the checkbox value; any other column writes row element col minus 1, the
        // same shift getValueAt uses.
        if (col == 0) {
            checkValue.set(row, (Boolean) value);
        } else {
            ((Vector) queryResult.get(row)).set(col - 1, value);
            // 必须的
            fireTableCellUpdated(row, col - 1);
        }
    }

    /**
     * Supplies ten headers, index 0 blank for the checkbox column; any index outside 0 to 9 throws
     * an Error.
     */
    public String getColumnName(int column) {
        Object[] title = null;
        String str;
        switch (column) {
        case 0:
            str = "";
            break;
        case 1:
            str = UniverLanguage.getString("DBA_DBLink_18");
            break;
        case 2:
            str = UniverLanguage.getString("DBA_DBLink_19");
            break;
        case 3:
            str = UniverLanguage.getString("DBA_DBLink_26");
            break;
        case 4:
            str = UniverLanguage.getString("DBA_DBLink_20");
            break;
        case 5:
            str = UniverLanguage.getString("DBA_DBLink_21");
            break;
        case 6:
            str = UniverLanguage.getString("DBA_DBLink_22");
            break;
        case 7:
            str = UniverLanguage.getString("DBA_DBLink_23");
            break;
        case 8:
            str = UniverLanguage.getString("DBA_DBLink_24");
            break;
        case 9:
            str = UniverLanguage.getString("DBA_DBLink_25");
            break;
        default:
            throw new Error(UniverLanguage.getString("DBA_OBJECTFLASH_5") + column);
        }
        return str;
    }

    public int getColumnCount() {
        // Fixed at ten: the checkbox plus nine data columns, whatever the query returned.
        return 10;
    }

    public int getRowCount() {
        return queryResult.size();
    }

    /**
     * Boolean makes the JTable draw column 0 as checkboxes; columns 4 and 8 are fixed to String.
     */
    public Class getColumnClass(int column) {
        if (0 == column) {
            return Boolean.class;
        } else if (4 == column) {
            return String.class;
        } else if (8 == column) {
            return String.class;
        }
        // Other columns take the class of row 0's value, for example Integer if that cell holds an
        // Integer, and fall back to Object when there are no rows or the value is null.
        Object value = getRowCount() > 0 ? getValueAt(0, column) : null;
        return value != null ? value.getClass() : Object.class;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        columnData = (Vector) queryResult.elementAt(rowIndex);
        if (columnIndex == 0) {
            return checkValue.get(rowIndex);
        } else if (columnIndex == 3) {
            // 如果库类型为 h ，则显示为 OSCAR
            if (((String) columnData.get(2)).equals("h")) {
                // Element 2 equal to "h" shows OSCAR; every other value shows ORACLE.
                return "OSCAR";
            } else {
                return "ORACLE";
            }
        } else {
            // For example view column 5 returns row element 4.
            return (Object) columnData.elementAt(columnIndex - 1);
        }
    }

    /**
     * Indices come out in ascending order because the loop walks the checkbox list from the start.
     */
    public List<Integer> getSelectIndexList() {
        List<Integer> selectedLines = new ArrayList<Integer>();
        for (int index = 0; index < checkValue.size(); index++) {
            if (checkValue.get(index)) {
                selectedLines.add(index);
            }
        }
        return selectedLines;
    }

    public String getTableName(int index) {
        Vector vector = (Vector) queryResult.get(index);
        // Element 1 is the value shown in view column 2.
        return (String) vector.get(1);
    }

    public void setTableArray(List tableArray) {
        this.tableArray = tableArray;
    }

    /**
     * Expects ascending row indices: each removal shifts later rows up by one, so the count
     * already removed is subtracted; for [2, 5] it removes row 2, then index 4, which was row 5.
     */
    public void deletedRows(List<Integer> deletedLines) {
        int delnumber = 0;
        for (Integer i : deletedLines) {
            int line = i - delnumber;
            checkValue.remove(line);
            queryResult.remove(line);
            delnumber++;
        }
        // A full data-changed event makes the table re-read row count and cells after the
        // removals.
        super.fireTableDataChanged();
    }

    public Vector getQueryResult() {
        return queryResult;
    }

    public void setQueryResult(Vector queryResult) {
        this.queryResult = queryResult;
    }
}
