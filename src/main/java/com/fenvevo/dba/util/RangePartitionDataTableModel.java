/*
 * Backs a range-partition editing table with a vector of row vectors and a vector of column
 * identifiers, and builds one PARTITION ... VALUES LESS THAN clause per row ending in PCTFREE and
 * PCTUSED. Every constructor and both setDataVector forms pad each row to the column count before
 * firing a structure change. setValueAt trims strings and appends a template row whenever the last
 * row gets a non-blank value, so a blank row stays at the bottom. Column 0 is the partition name
 * for lookup, renumbering and SQL, column 1 the tablespace and column 2 the bound.
 */
package com.fenvevo.dba.util;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class RangePartitionDataTableModel extends AbstractTableModel {

    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverLanguage glossary = systemInfo.getUL();

    /**
     * Each element is a Vector of one row's cells, kept as long as columnIdentifiers by
     * justifyRows.
     */
    protected Vector dataVector;
    protected Vector columnIdentifiers;

    public RangePartitionDataTableModel() {
        this(0, 0);
    }

    public RangePartitionDataTableModel(int rowCount, int columnCount) {
        this(newVector(columnCount), rowCount);
    }

    public RangePartitionDataTableModel(Object[] columnNames, int rowCount) {
        this(convertToVector(columnNames), rowCount);
    }

    public RangePartitionDataTableModel(Vector columnNames, int rowCount) {
        setDataVector(newVector(rowCount), columnNames);
    }

    public RangePartitionDataTableModel(Vector data, Vector columnNames) {
        setDataVector(data, columnNames);
    }

    public RangePartitionDataTableModel(Object[][] data, Object[] columnNames) {
        setDataVector(data, columnNames);
    }

    /**
     * Holds size null elements rather than only capacity, so justifyRows can fill each slot with
     * an empty row.
     */
    private static Vector newVector(int size) {
        Vector v = new Vector(size);
        v.setSize(size);
        return v;
    }

    /**
     * The vectors are kept by reference, not copied; null becomes an empty vector.
     */
    public void setDataVector(Vector newData, Vector columnNames) {
        this.dataVector = nonNullVector(newData);
        this.columnIdentifiers = nonNullVector(columnNames);
        justifyRows(0, getRowCount());
        fireTableStructureChanged();
    }

    /**
     * Resizing dataVector to its own size keeps the row count; each row in from to to-1 is created
     * if null and padded or cut to getColumnCount().
     */
    private void justifyRows(int from, int to) {
        dataVector.setSize(getRowCount());
        for (int i = from; i < to; i++) {
            if (dataVector.elementAt(i) == null) {
                dataVector.setElementAt(new Vector(), i);
            }
            ((Vector) dataVector.elementAt(i)).setSize(getColumnCount());
        }
    }

    public void setDataVector(Object[][] newData, Object[] columnNames) {
        setDataVector(convertToVector(newData), convertToVector(columnNames));
    }

    public int getRowCount() {
        return dataVector.size();
    }

    public int getColumnCount() {
        return columnIdentifiers.size();
    }

    public String getColumnName(int column) {
        Object id = null;
        if (column < columnIdentifiers.size()) {
            id = columnIdentifiers.elementAt(column);
        }
        return (id == null ? super.getColumnName(column) : id.toString());
    }

    /**
     * Uses the row 0 value's class, or String when that cell is null; the table needs at least one
     * row.
     */
    public Class getColumnClass(int col) {
        if (getValueAt(0, col) == null) {
            return (new String()).getClass();
        } else {
            return getValueAt(0, col).getClass();
        }

    }

    /**
     * Other columns open only once column 0 of the row is non-blank, and column 0 of the row must
     * not be null here.
     */
    public boolean isCellEditable(int row, int column) {
        if (column == 0) {
            return true;
        } else {
            if (getValueAt(row, 0).toString().trim().equals("")) {
                return false;
            } else {
                return true;
            }
        }
    }

    public void setValueAt(Object aValue, int row, int column) {
        if (aValue == null) {
            return;
        } else if (getValueAt(row, column).equals(aValue)) {
            return;
        }
        if (aValue instanceof String) {
            aValue = aValue.toString().trim();
        }

        // Any non-blank value in the last row appends a template row before the value is stored,
        // so the new row sits after the edited one.
        if (row == (getRowCount() - 1)) {
            if (!aValue.toString().trim().equals("")) {
                // Template row: blank name, bound and maxsize, tablespace SYSTEM, INIT and NEXT of
                // 64, PCTFREE 10 and PCTUSED 40.
                Object[] obs = {"", "SYSTEM", "", 4 * 16, 4 * 16, "", 10, 40};
                addRow(obs);
            }
        }
        ((Vector) dataVector.elementAt(row)).setElementAt(aValue, column);
        fireTableCellUpdated(row, column);
    }

    public Object getValueAt(int row, int column) {
        return ((Vector) dataVector.elementAt(row)).elementAt(column);
    }

    public void insertRow(int row, Vector rowData) {
        // The given vector itself becomes the row and is then padded to the column count.
        dataVector.insertElementAt(rowData, row);
        justifyRows(row, row + 1);
        fireTableRowsInserted(row, row);
    }

    public void insertRow(int row, Object[] rowData) {
        insertRow(row, convertToVector(rowData));
    }

    public void addRow(Vector rowData) {
        insertRow(getRowCount(), rowData);
    }

    public void addRow(Object[] rowData) {
        addRow(convertToVector(rowData));
    }

    public void removeRow(int row) {
        dataVector.removeElementAt(row);
        fireTableRowsDeleted(row, row);
    }

    protected static Vector convertToVector(Object[] anArray) {
        // Returns null for null input, which setDataVector then turns into an empty vector.
        if (anArray == null) {
            return null;
        }
        Vector v = new Vector(anArray.length);
        for (int i = 0; i < anArray.length; i++) {
            v.addElement(anArray[i]);
        }
        return v;
    }

    protected static Vector convertToVector(Object[][] anArray) {
        if (anArray == null) {
            return null;
        }
        Vector v = new Vector(anArray.length);
        for (int i = 0; i < anArray.length; i++) {
            v.addElement(convertToVector(anArray[i]));
        }
        return v;
    }

    private static Vector nonNullVector(Vector v) {
        return (v != null ? v : new Vector());
    }

    private static boolean isValidDecimal(String strDecValue) {
        boolean bInteger = true;
        boolean bDecimal = false;
        char[] chrValue = strDecValue.trim().toCharArray();
        for (int iInd = 0; iInd < chrValue.length; iInd++) {
            if (chrValue[iInd] == '.') {
                if (bDecimal) {
                    bInteger = false;
                    break;
                } else {
                    bDecimal = true;
                }
            } else if (!Character.isDigit(chrValue[iInd])) {
                bInteger = false;
                break;
            }
        }
        return bInteger;
    }

    /**
     * 判断是否为数值
     * @param value 字符串
     * @return 能解析为数值时为 true
     */
    public boolean isNum(String value){
        // Anything Double.parseDouble accepts counts, such as 100, 1.5, -3 or 1e3; a failure is
        // passed to printDebugMessage and gives false.
        try{
           Double.parseDouble(value);
           return true;
        }catch (Exception e){
            UniverOptionPane.printDebugMessage(e);
            return false;
        }
    }

    public void dropPartitionByName(String partitionName) {
        // Only the first row whose column 0 equals the name is removed; no match removes nothing.
        for (int i = 0; i < getRowCount(); i++) {
            Object PartName = getValueAt(i, 0);
            if (PartName.equals(partitionName)) {
                this.removeRow(i);
                break;
            }
        }
    }

    public void dropPartitionByIndex(int index) {
        this.removeRow(index);
    }

    public void updatePartitionThanName(String partitionName) {
        int targetID = Integer.parseInt(partitionName);
        // The row count is read once, so a template row that setValueAt appends while the last row
        // is renumbered is not visited.
        int rowCount = getRowCount();
        for (int i = 0; i < rowCount; i++) {
            String PartName = getValueAt(i, 0).toString();
            // Blank names are skipped; any other name must parse as an int. Removing 2 from 1, 3,
            // 4 gives 1, 2, 3.
            if (PartName.trim().equals("")) {
                continue;
            }
            int code = Integer.parseInt(PartName);
            if (code > targetID) {
                int newCode = code - 1;
                String newStringCode = Integer.toString(newCode);
                setValueAt(newStringCode,i,0);
            }
        }
    }

    public String getPartitionStaticDefinition(String partitionName){
        // STATIC when the first row with that name holds Boolean.TRUE in column 2, and an empty
        // string otherwise or when nothing matches.
        String clause = "";
        for (int i = 0; i < getRowCount(); i++) {
            Object PartName = getValueAt(i, 0);
            if (PartName.equals(partitionName)) {
                boolean flag =  Boolean.TRUE.equals(getValueAt(i,2));
                if(flag){
                    clause = "STATIC";
                }
                break;
            }
        }
        return clause;
    }

    /*
  *   PARTITION p1 VALUES LESS THAN (100) TABLESPACE USERS INIT 64 NEXT 64 MAXSIZE 200 PCTFREE 10 PCTUSED 40
  */
    public String getSQLClause(int row) {
        String clause = "";
        String rValue = getValueAt(row, 2).toString();
        // MAXVALUE is written bare; any other bound is one value, left bare when isNum accepts it
        // and otherwise wrapped in single quotes, so 100 stays 100 and abc becomes 'abc'.
        if (getValueAt(row, 2).toString().equals("MAXVALUE")) {
            clause = clause + "\nPARTITION " + getValueAt(row, 0) + " VALUES LESS THAN (" + getValueAt(row, 2) + ") TABLESPACE " + UniverStringUtil.toDBString(getValueAt(row, 1).toString());
        } else {
            clause += "\nPARTITION " + getValueAt(row, 0) + " VALUES LESS THAN (";
            if (isNum(rValue)) {
                clause = clause + rValue + ") TABLESPACE " + UniverStringUtil.toDBString(getValueAt(row, 1).toString());
            } else {
                clause = clause + "'" + rValue + "') TABLESPACE " + UniverStringUtil.toDBString(getValueAt(row, 1).toString());
            }
        }
        // Columns 3 to 5 get a K suffix only when positive, and a non-blank non-integer throws
        // NumberFormatException; columns 6 and 7 appear whenever non-blank. The template row
        // filled with p1 and 100 gives PARTITION p1 VALUES LESS THAN (100) TABLESPACE followed by
        // toDBString of SYSTEM, then INIT 64 K NEXT 64 K PCTFREE 10 PCTUSED 40.
        String init = getValueAt(row, 3).toString();
        if (!init.equals("") && Integer.parseInt(init) > 0) {
            clause = clause + " INIT " + init + " K";
        }
        String next = getValueAt(row, 4).toString();
        if (!next.equals("") && Integer.parseInt(next) > 0) {
            clause = clause + " NEXT " + next + " K";
        }
        String maxsize = getValueAt(row, 5).toString();
        if (!maxsize.equals("") && Integer.parseInt(maxsize) > 0) {
            clause = clause + " MAXSIZE " + maxsize + " K";
        }
        String pctfree = getValueAt(row, 6).toString();
        if (!pctfree.equals("")) {
            clause = clause + " PCTFREE " + pctfree;
        }
        String pctused = getValueAt(row, 7).toString();
        if (!pctused.equals("")) {
            clause = clause + " PCTUSED " + pctused;
        }
        return clause;
    }
}
