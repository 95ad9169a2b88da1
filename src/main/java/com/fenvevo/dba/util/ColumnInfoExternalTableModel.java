package com.fenvevo.dba.util;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.DBAMainFrame;
import com.fenvevo.dba.data.ForeignKeyData;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for a column-definition grid. Column 0 is the name, 1 the data type, 2 the length, 3
 * the scale and 4 an SQL fragment built by updateSQLClause. The last row is kept as a blank entry
 * row: naming it appends a fresh blank row below.
 */
public class ColumnInfoExternalTableModel extends AbstractTableModel {
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverLanguage ul = systemInfo.getUL();
    protected Vector dataVector; 	// The Vector of Vectors representing the table model's data.
    protected Vector columnIdentifiers; 	// The Vector of column names.
    public boolean needRefreshCheckInfo = true;
    private DBAMainFrame frame = null;
    //Creates a model with no rows and no columns
    public ColumnInfoExternalTableModel(DBAMainFrame _frame) {
        this(_frame, 0, 0);
    }

    /**
     * Constructs a model with numRows and numColumns of null
     * object values.
     */
    public ColumnInfoExternalTableModel(DBAMainFrame _frame, int numRows, int numColumns) {
        // Both counts go through newVector, so the vectors are filled with nulls. setDataVector
        // then turns each null row into an empty vector padded to the column count.
        this(_frame, newVector(numColumns), numRows);
    }

    /**
     * Constructs a model with as many columns as columnIdentifiers.length
     * and numRows of null object values.
     */
    public ColumnInfoExternalTableModel(DBAMainFrame _frame, Object columnIdentifiers[], int numRows) {
        this(_frame, convertToVector(columnIdentifiers), numRows);
    }

    /**
     * Constructs a model with as many columns as there are elements
     * in columnIdentifiers and numRows of null object values.
     */
    public ColumnInfoExternalTableModel(DBAMainFrame _frame, Vector columnIdentifiers, int numRows) {
        // The frame is assigned only after setDataVector, so it is still null while the
        // structure-change event fires. It is used only as the parent of error dialogs.
        setDataVector(newVector(numRows), columnIdentifiers);
        frame = _frame;
    }



    public ColumnInfoExternalTableModel(DBAMainFrame _frame, Vector dataVector, Vector columnIdentifiers) {
        setDataVector(dataVector, columnIdentifiers);
        frame = _frame;
    }


    public ColumnInfoExternalTableModel(DBAMainFrame _frame, Object dataVector[][], Object columnIdentifiers[]) {
        setDataVector(dataVector, columnIdentifiers);
        frame = _frame;
    }








    /*
     * Returns a vector that contains the same objects as the array.
     * @param anArray  the array to be converted
     * @return the new vector; if <code>anArray</code> is <code>null</code>,
     *					returns <code>null</code>
     */
    protected static Vector convertToVector(Object[] anArray) {
        if (anArray == null) {
            return null;
        }
        Vector v = new Vector(anArray.length);
        for (int i = 0; i < anArray.length; i++) {
            v.addElement(anArray[i]);
        }
        return v;
    }

    /**
     * Returns a vector of vectors that contains the same objects as the array.
     * @param anArray  the double array to be converted
     * @return the new vector of vectors; if <code>anArray</code> is
     *					<code>null</code>, returns <code>null</code>
     */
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

    /**
     * Returns a vector with the specified size; the size of the vector
     * increases as items are added to the vector.
     * @param size the initial number of elements
     * @see Vector#ensureCapacity
     */
    private static Vector newVector(int size) {
        Vector v = new Vector(size);
        // setSize fills the vector with size nulls, so size() equals size right away rather than
        // staying zero.
        v.setSize(size);
        return v;
    }

    //
    // Manipulating the data vector
    //

    /**
     * Replaces the current dataVector instance variable with the
     * new Vector of rows, dataVector.  Each row is represented in dataVector
     * as a Vector of Object values.  columnIdentifiers are the names of the new
     * columns.  The first name in columnIdentifiers is mapped to column 0 in
     * dataVector.  Each row in dataVector is adjusted to match the number
     * of columns in columnIdentifiers either by truncating the Vector if it
     * is too long, or adding null values if it is too short.
     *
     * @see		#addRow
     */
    public void setDataVector(Vector dataVector, Vector columnIdentifiers) {
        // Null arguments become empty vectors, so the row and column counts never dereference
        // null.
        this.dataVector = nonNullVector(dataVector);
        this.columnIdentifiers = nonNullVector(columnIdentifiers);
        justifyRows(0, getRowCount());
        fireTableStructureChanged();
    }

    /**
     * Ensures that the new rows have the correct number of columns.
     * This is accomplished by using the setSize method in Vector which
     * truncates vectors which are too long, and appends null values
     * if they are too short.
     */
    private void justifyRows(int from, int to) {
        // Set the number of rows for the case when getRowCount
        // is overridden.
        dataVector.setSize(getRowCount());

        // Rows in the range that are null are replaced by empty vectors. Each row is then padded
        // with nulls or truncated to exactly getColumnCount() cells.
        for (int i = from; i < to; i++) {
            if (dataVector.elementAt(i) == null) {
                dataVector.setElementAt(new Vector(), i);
            }
            ((Vector) dataVector.elementAt(i)).setSize(getColumnCount());
        }
    }

    /**
     * Equivalent to setDataVector(convertToVector(dataVector),
     * 			    convertToVector(columnIdentifiers)).
     *
     * @see #setDataVector(Vector, Vector)
     * @see #convertToVector
     */
    public void setDataVector(Object[][] dataVector, Object[] columnIdentifiers) {
        setDataVector(convertToVector(dataVector), convertToVector(columnIdentifiers));
    }


    //
    // Querying the number of rows and columns
    //

    /**
     * Returns the number of rows in this data table.
     * @return the number of rows in the model
     */
    public int getRowCount() {
        return dataVector.size();
    }

    /**
     * Returns the number of columns in this data table.
     * @return the number of columns in the model
     */
    public int getColumnCount() {
        return columnIdentifiers.size();
    }

    /**
     * Returns column name.
     * @param   column  the column being queried
     * @return the column name
     */
    public String getColumnName(int column) {
        Object id = null;
        // This test is to cover the case when
        // getColumnCount has been subclassed by mistake ...
        if (column < columnIdentifiers.size()) {
            id = columnIdentifiers.elementAt(column);
        }
        return (id == null) ? super.getColumnName(column)
                : id.toString();
    }

    public Class getColumnClass(int ccl) {
        // The class is taken from the value in row 0 of the column. A null cell there reports
        // String.
        if (getValueAt(0, ccl) == null) {
            return (new String()).getClass();
        } else {
            return getValueAt(0, ccl).getClass();
        }
    }

    /**
     * Returns whether the cell can be edited; cells of rows without a
     * column name are read-only except the name itself.
     * @return  true if the cell is editable
     */
    public boolean isCellEditable(int row, int column) {
        // The name cell is always editable. Every other cell stays read-only while the name is
        // blank.
        if (column == 0) {
            return true;
        } else {
            if (getValueAt(row, 0).toString().trim().equals("")) {
                return false;
            } else {
                // Scale is editable only for NUMERIC and DECIMAL. The type is upper-cased, so
                // "numeric" also qualifies.
                if (column == 3) {
                    String temp = String.valueOf(getValueAt(row, 1)).toUpperCase();

                    if (temp.equals("NUMERIC") || temp.equals("DECIMAL")) {
                        return true;
                    } else {
                        return false;
                    }
                }else if(column == 2){
                	String temp = String.valueOf(getValueAt(row, 1)).toUpperCase();
                	if (temp.equals("NUMERIC") ||
                        temp.equals("DECIMAL") ||
                        temp.equals("CHAR") ||
                        temp.equals("VARCHAR") ||
                        temp.equals("FLOAT") ||
                        temp.equals("BINARY") ||
                        temp.equals("VARBINARY") ||
                        temp.equals("BIT") ||
                        temp.startsWith("TIME") || // for TIMESTAMP
                        temp.equals("INTERVAL"))
                    	return true;
                	else
                		return false;
                }else{
                    return true;
                }
            }
        }
    }

    //
    // Manipulating data and columns
    //

    /**
     * Returns an attribute value for the cell at <I>column</I>
     * and <I>row</I>.
     *
     * @param   row     the row whose value is to be looked up
     * @param   column		the column whose value is to be looked up
     * @return  the value Object at the specified cell
     */
    public Object getValueAt(int row, int column) {
        return ((Vector) dataVector.elementAt(row)).elementAt(column);
    }

    /**
     * Sets the value at row, column to anObject.
     *
     *
     * @see		#getColumnCount
     * @see		#getRowCount
     */
    public void setValueAt(Object anObject, int row, int column) {
        // Null edits are ignored, and so are edits to other cells while the name is still "". An
        // unchanged value returns before any event is fired.
        if (anObject == null) {
            return;
        }
        if (column > 0) {
            if (getValueAt(row, 0).equals("")) {
                return;
            }
        }
        if (getObjectAt(row, column).equals(anObject)) {
            return;
        }

        if (column == 0) {
            // A name that equals the current one after trimming is treated as no change.
            if (getValueAt(row, 0).toString().equals(anObject.toString().trim())) {
                return;
            }

            if (anObject.toString().trim().equals("")) {
                // Clearing the name of the blank entry row is silently ignored. Clearing it on any
                // other row raises an error and keeps the old name.
                if (row == (getRowCount() - 1)) {
                    return;
                }
                new ErrorDialog(frame,
                                 UniverLanguage.getString("DBA_COLUMNINFOTABLEMODEL_15"),
                                 UniverLanguage.getString("ERROR"), 0).
                        showDialog();
                return;
            }
            // The duplicate check stops before the last row, so the blank entry row is never
            // compared. Case sensitivity follows systemInfo.isSensitive(), e.g. "Id" and "ID"
            // clash only when it is false.
            for (int i = 0; i < getRowCount() - 1; i++) {
                if ((i != row) && ((systemInfo.isSensitive() &&
                                   getValueAt(i, 0).toString().equals(anObject.
                                toString().trim())) ||
                    (!systemInfo.isSensitive() &&
                    getValueAt(i, 0).toString().equalsIgnoreCase(anObject.
                        toString().trim())))) {
                    new ErrorDialog(frame,
                                     UniverLanguage.getString("DBA_COLUMNINFOTABLEMODEL_17"), UniverLanguage.getString("ERROR"), 0).
                            showDialog();
                    return;
                }
            }

            if ((row == (getRowCount() - 1)) &&
                !anObject.toString().trim().equals("")) {
                String type = "VARCHAR";
                String length = "10";
                String scale = "";

                // Eleven cells: name, type, length, scale, SQL fragment, three false flags, an
                // empty string, a ForeignKeyData and another empty string.
                Object objData[] = {"",
                                   "", "", "", "", new Boolean(false), new Boolean(false), new Boolean(false),
                                   "", new ForeignKeyData(), "", };

                addRow(objData);
                // row still points at the row being named, not at the blank row appended above it.
                // That row gets VARCHAR(10) with no scale. The name itself is stored by the common
                // code at the end of this method.
                Vector vData = (Vector) dataVector.elementAt(row);
                vData.setElementAt(new String("VARCHAR"),
                                   1);
                vData.setElementAt(new String(length), 2);
                vData.setElementAt(new String(scale), 3);
                fireTableCellUpdated(row, 1);
                fireTableCellUpdated(row, 2);
                fireTableCellUpdated(row, 3);

                Object newObj[] = {anObject.toString().trim(), type, ""};
            }
        }

        Vector vData = (Vector) dataVector.elementAt(row);

        // A new type resets length and scale to that type's defaults. NUMERIC and DECIMAL get 10
        // and 0, CHAR and VARCHAR get 10, BINARY and VARBINARY get 8, BIT gets 32, and every other
        // type gets blanks.
        if (column == 1) {
            String datatype = anObject.toString();
            if (datatype.equals("NUMERIC") ||
                datatype.
                    equals("DECIMAL")) {
                vData.setElementAt(new String("10"), 2);
                vData.setElementAt(new String("0"), 3);
            } else if (datatype.
                       equals("CHAR")
                       ||
                       datatype.
                       equals("VARCHAR")) {
                vData.setElementAt(new String("10"), 2);
                vData.setElementAt(new String(""), 3);
            } else if (datatype.
                       equals("BINARY")
                       ||
                       datatype.
                       equals("VARBINARY")) {
                vData.setElementAt(new String("8"), 2);
                vData.setElementAt(new String(""), 3);
            } else if (datatype.
                       equals("BIT")) {
                vData.setElementAt(new String("32"), 2);
                vData.setElementAt(new String(""), 3);
            } else {
                vData.setElementAt(new String(""), 2);
                vData.setElementAt(new String(""), 3);
            }
            fireTableCellUpdated(row, 2);
            fireTableCellUpdated(row, 3);
        }

        if (column == 2) {
            int dataLength = 10;
            // An empty length is refused for BINARY and VARBINARY. It is also refused for NUMERIC
            // and DECIMAL when a scale is set, since updateSQLClause writes a scale only together
            // with a length.
            if (anObject.toString().trim().equals("")) {
                String type = vData.elementAt(1).toString();
                if (type.
                    equals("BINARY")
                    ||
                    type.
                    equals("VARBINARY")) {
                    new ErrorDialog(frame,
                                     UniverLanguage.
                                     getString("DBA_COLUMNINFOTABLEMODEL_72"), UniverLanguage.getString("ERROR"), 0).
                            showDialog();
                    return;
                } else if ((type.equals("NUMERIC") ||
                            type.equals("DECIMAL")) &&
                           !vData.elementAt(3).equals("")) {

                    new ErrorDialog(frame,
                                     UniverLanguage.
                                     getString("DBA_COLUMNINFOTABLEMODEL_77"), UniverLanguage.getString("ERROR"), 0).
                            showDialog();
                    return;
                }
            } else {
                try {
                    // Non-integers are refused, e.g. "10.5" or "abc". A length of 0 is refused for
                    // the sized types listed below.
                    dataLength = Integer.parseInt(anObject.toString().trim());
                } catch (NumberFormatException e) {
                    new ErrorDialog(frame,
                                     UniverLanguage.
                                     getString("DBA_COLUMNINFOTABLEMODEL_87"), UniverLanguage.getString("ERROR"), 0).
                            showDialog();
                    return;
                }
                if (dataLength == 0) {
                    String type = vData.elementAt(1).toString();
                    if (type.
                        equals("BINARY") ||
                        type.
                        equals("VARBINARY") ||
                        type.
                        equals("VARCHAR") ||
                        type.
                        equals("CHAR") ||
                        type.
                        equals("NUMERIC") ||
                        type.
                        equals("DECIMAL") ||
                        type.
                        equals("BIT")
                        || type.equals("FLOAT")) {
                        new ErrorDialog(frame,
                                         UniverLanguage.
                                         getString("DBA_COLUMNINFOTABLEMODEL_87"), UniverLanguage.getString("ERROR"), 0).
                                showDialog();
                        return;
                    }
                }
            }
        }

        // Strings are trimmed before storing, except in column 4. That cell holds the SQL
        // fragment, whose trailing ", " would otherwise lose its space.
        if ( (anObject instanceof String) && column != 4)
            anObject = ( (String) anObject).trim();

        vData.setElementAt(anObject, column);
        fireTableCellUpdated(row, column);
    }

    /**
     * Returns the value Object at the specified cell.
     * @return	the value at row, column
     */
    public Object getObjectAt(int row, int column) {
        return ((Vector) dataVector.elementAt(row)).elementAt(column);
    }

    /**
     * Inserts a row at row in the model.  The new row will contain
     * null values unless rowData is specified.  Notifies all listeners
     * that the row was inserted.
     *
     * @param	row			the row
     * @param	rowData		optional data of the row
     */
    public void insertRow(int row, Vector rowData) {
        // The inserted row is padded or truncated to the column count. A null rowData becomes an
        // all-null row.
        dataVector.insertElementAt(rowData, row);
        justifyRows(row, row + 1);
        fireTableRowsInserted(row, row);
    }

    /**
     * Inserts a row at row in the model.  The new row will contain
     * null values unless rowData is specified.  Notifies all listeners
     * that the row was inserted.
     *
     * @param	row			the row
     * @param	rowData		optional data of the row
     */
    public void insertRow(int row, Object[] rowData) {
        insertRow(row, convertToVector(rowData));
    }

    /**
     * Adds a row to the end of the model.  The new row will contain
     * null values unless rowData is specified.  Notifies all listeners
     * that the row was added.
     *
     * @param	rowData		optional data of the row
     */
    public void addRow(Vector rowData) {
        insertRow(getRowCount(), rowData);
    }

    /**
     * Adds a row to the end of the model.  The new row will contain
     * null values unless rowData is specified.  Notifies all listeners
     * that the row was added.
     *
     * @param	rowData		optional data of the row
     */
    public void addRow(Object[] rowData) {
        addRow(convertToVector(rowData));
    }

    public void removeRow(int row) {
        // No re-justification is needed, since removing a row leaves the others unchanged.
        dataVector.removeElementAt(row);
        fireTableRowsDeleted(row, row);
    }

    private static Vector nonNullVector(Vector v) {
        return (v != null) ? v : new Vector();
    }

    /**
     * Accepts digits with at most one '.', e.g. "12.5" is true and "1.2.3" or "1a" is false. An
     * empty string and a lone "." also return true, because b starts as true.
     */
    private static boolean isValidDecimal(String temp) {
        temp = temp.trim();
        char[] aa = temp.toCharArray();
        boolean b = true;
        boolean dot = false;
        for (int i = 0; i < aa.length; i++) {
            if (aa[i] == '.') {
                if (dot == true) {
                    return false;
                } else {
                    dot = true;
                }
            } else {
                b = Character.isDigit(aa[i]);
                if (b == false) {
                    return false;
                }
            }
        }
        return b;
    }

    public void updateSQLClause(int index) {
        // Builds "name TYPE(length), " or "name TYPE(length, scale), ". For example NUMERIC with
        // "10" and "2" gives "<name> NUMERIC(10, 2), ". A scale without a length adds no
        // parentheses. The name goes through UniverStringUtil.toDBString first.
        Vector temp = (Vector) dataVector.elementAt(index);
        String sqlString = "";

        String column_name = temp.elementAt(0).toString();
        sqlString += UniverStringUtil.toDBString(column_name);
        sqlString += " ";

        String temp_datatype = temp.elementAt(1).toString();
        String dataLength = temp.elementAt(2).toString();
        String scale = temp.elementAt(3).toString();

        sqlString += temp_datatype;
        if (!dataLength.equals("") && scale.equals("")) {
            sqlString += "(" + dataLength + ")";
        } else if (!dataLength.equals("") && !scale.equals("")) {
            sqlString += "(" + dataLength + ", " + scale + ")";
        }
        sqlString += ", ";

        // The result is written directly into column 4 of the row vector. This bypasses setValueAt
        // and fires no table event.
        temp.set(4, sqlString);

    }
}
