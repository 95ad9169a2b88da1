package com.fenvevo.dba.util;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table model: cells are never user-editable, though setValueAt still changes them.
 */
public class StorageDataTableModel extends AbstractTableModel {
	protected Vector dataVector;

	protected Vector columnIdentifiers;

	public StorageDataTableModel() {
		this(0, 0);
	}

	public StorageDataTableModel(int numRows, int numColumns) {
		// The numColumns argument builds null column identifiers, so getColumnName falls back to
		// the superclass's default names.
		this(newVector(numColumns), numRows);
	}

	public StorageDataTableModel(Object columnNames[], int numRows) {
		this(convertToVector(columnNames), numRows);
	}

	public StorageDataTableModel(Vector columnNames, int numRows) {
		// The rows start as null slots; justifyRows turns each into an empty row padded with
		// nulls.
		setDataVector(newVector(numRows), columnNames);
	}

	public StorageDataTableModel(Vector data, Vector columnNames) {
		setDataVector(data, columnNames);
	}

	public StorageDataTableModel(Object data[][], Object columnNames[]) {
		setDataVector(data, columnNames);
	}

	private static Vector newVector(int size) {
		Vector v = new Vector(size);
		v.setSize(size);
		return v;
	}

	public void setDataVector(Vector data, Vector columnNames) {
		// The given vectors are kept, not copied. Later changes made through them fire no events.
		dataVector = nonNullVector(data);
		columnIdentifiers = nonNullVector(columnNames);
		// Padding happens before the structure event, so every row is as wide as the column count.
		justifyRows(0, getRowCount());
		fireTableStructureChanged();
	}

	/**
	 * Makes sure every row between <B>from</B> (inclusive) and <B>to</B>
	 * (exclusive) exists and is as long as the number of columns. Missing
	 * rows are replaced by empty vectors, short rows are padded with
	 * <B>null</B> entries.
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

	/**
	 * Replaces the value in the <B>dataVector</B> instance variable with the
	 * values in the array <B>newData</B>. The first index in
	 * <B>newData</B> is the row index, the second is the column index.
	 * 
	 * <p>
	 * <DL>
	 * <DT>Fire:
	 * <DD> <code>tableChanged</code></DL>
	 * 
	 * @param newData the new data vector
	 */
	public void setDataVector(Object newData[][], Object columnNames[]) {
		setDataVector(convertToVector(newData), convertToVector(columnNames));
	}
	
	/**
	 * Returns the number of rows in this data table.
	 * 
	 * @return the number of rows in the model
	 */
	public int getRowCount() {
		return dataVector.size();
	}

	/**
	 * Returns the number of columns in this data table.
	 * 
	 * @return the number of columns in the model
	 */
	public int getColumnCount() {
		return columnIdentifiers.size();
	}

	/**
	 * Returns the column name.
	 * 
	 * @return a name for this column using the string value of the appropriate
	 *         member in <B>columnIdentifiers</B>. If <B>columnIdentifiers</B>
	 *         does not have an entry for this index, returns the default name
	 *         provided by the superclass.
	 */
	public String getColumnName(int column) {
		Object id = null;
		if (column < columnIdentifiers.size()) {
			id = columnIdentifiers.elementAt(column);
		}
		return (id == null) ? super.getColumnName(column) : id.toString();
	}

	public Class getColumnClass(int columnIndex) {
		// An empty model or a null first cell reports String. Otherwise the class of the row 0
		// value is used for the whole column.
		if (getRowCount() == 0 || this.getValueAt(0, columnIndex) == null)
			return new String().getClass();
		return this.getValueAt(0, columnIndex).getClass();
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}

	/**
	 * Sets the value in the cell at <B>column</B> and <B>row</B> to
	 * <B>anObject</B>.
	 * 
	 * <p>
	 * <DL>
	 * <DT>Fire:
	 * <DD> <code>tableChanged</code></DL>
	 */
	public void setValueAt(Object aValue, int row, int column) {
		((Vector) dataVector.elementAt(row)).setElementAt(aValue, column);
		fireTableCellUpdated(row, column);
	}

	/**
	 * Returns an attribute value for the cell at <B>column</B> and
	 * <B>row</B>.
	 * 
	 * @param row the row whose value is to be queried
	 * @param column the column whose value is to be queried
	 * @return the value Object at the specified cell
	 */
	public Object getValueAt(int row, int column) {
		return ((Vector) dataVector.elementAt(row)).elementAt(column);
	}

	/**
	 * Returns the value for the cell at <B>column</B> and <B>row</B>.
	 * 
	 * @param row the row whose value is to be queried
	 * @param column the column whose value is to be queried
	 * @return the Object at the specified cell
	 */
	public Object getObjectAt(int row, int column) {
		// Same as getValueAt.
		return ((Vector) dataVector.elementAt(row)).elementAt(column);
	}

	/**
	 * Inserts a row at <B>row</B> in the model. The new row will contain
	 * <B>null</B> values unless <B>rowData</B> is specified.
	 * <p>
	 * 
	 * <p>
	 * <DL>
	 * <DT> Fire:
	 * <DD> <code>tableChanged</code>.</DL>
	 * 
	 * @param row the row index of the row to be inserted
	 * @param rowData optional data of the row
	 */
	public void insertRow(int row, Vector rowData) {
		// A null rowData becomes an empty row. Rows are resized to the column count, padding with
		// null or truncating extra entries.
		dataVector.insertElementAt(rowData, row);
		justifyRows(row, row + 1);
		fireTableRowsInserted(row, row);
	}

	/**
	 * Inserts a row at <B>row</B> in the model. The new row will contain
	 * <B>null</B> values unless <B>rowData</B> is specified.
	 * <p>
	 * 
	 * <p>
	 * <DL>
	 * <DT> Fire:
	 * <DD> <code>tableChanged</code>.</DL>
	 * 
	 * @param row the row index of the row to be inserted
	 * @param rowData optional data of the row
	 */
	public void insertRow(int row, Object rowData[]) {
		insertRow(row, convertToVector(rowData));
	}

	public void addRow(Vector rowData) {
		// Appends after the last row.
		insertRow(getRowCount(), rowData);
	}

	public void addRow(Object[] rowData) {
		addRow(convertToVector(rowData));
	}

	public void removeRow(int row) {
		// Indices of the rows after it shift down by one.
		dataVector.removeElementAt(row);
		fireTableRowsDeleted(row, row);
	}

	/**
	 * Returns the elements of the array as a vector, or <code>null</code>
	 * if the array is <code>null</code>.
	 * 
	 * @param anArray an array of objects to store in this vector
	 * @return the new vector
	 * @see Vector#Vector
	 */
	protected static Vector convertToVector(Object[] anArray) {
		// A null array gives null, which setDataVector and justifyRows turn into an empty vector.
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
	 * Returns the (two dimensional) array as a vector of vectors, each
	 * contained vector representing a row.
	 * 
	 * @param anArray an array of objects
	 * @return the new vector
	 * @see #convertToVector(Object[])
	 */
	protected static Vector convertToVector(Object[][] anArray) {
		if (anArray == null) {
			return null;
		}
		Vector v = new Vector(anArray.length);
		for (int i = 0; i < anArray.length; i++) {
			// A null inner array gives a null row, which justifyRows replaces with an empty row.
			v.addElement(convertToVector(anArray[i]));
		}
		return v;
	}

	/**
	 * Returns the given vector, or a new empty vector if it is <code>null</code>.
	 */
	private static Vector nonNullVector(Vector v) {
		return (v != null) ? v : new Vector();
	}
}
