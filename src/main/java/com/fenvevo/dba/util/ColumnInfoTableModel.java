package com.fenvevo.dba.util;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.CreateTableDialog;
import com.fenvevo.dba.DBAMainFrame;
import com.fenvevo.dba.data.ForeignKeyData;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * 
 * “Column Information”表格(TableModel)
 * 
 */
public class ColumnInfoTableModel extends AbstractTableModel {
	/**
	 * Shared by every instance; its isSensitive() decides whether duplicate column names are
	 * compared with or without case.
	 */
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	private static UniverLanguage glossary = systemInfo.getUL();

	/** 数据向量模型 */
	protected Vector dataVector;

	/** 栏目标题返回头信息向量 */
	protected Vector columnIdentifiers;
	
	public boolean needRefreshCheckInfo = true;
	
	private DBAMainFrame frame = null;

	// public functions

	/**
	 * Constructs a model which is a table of zero columns and zero rows.
	 */
	public ColumnInfoTableModel(DBAMainFrame frame) {
		this(frame, 0, 0);
	}

	/**
	 * Constructs a model with <code>columnCount</code>
	 * number of columns and <code>rowCount</code> number of rows.
	 * 
	 * @param frame
	 *            {@link DBAMainFrame}
	 * @param rowCount
	 *            the number of rows the table holds
	 * @param columnCount
	 *            the number of columns the table holds
	 */
	public ColumnInfoTableModel(DBAMainFrame frame, int rowCount, int columnCount) {
		// Builds columnCount null identifiers, so getColumnName falls back to the default names
		// for every column.
		this(frame, newVector(columnCount), rowCount);
	}

	/**
	 * Constructs a model with as many columns as there
	 * are elements in <code>columnNames</code> and <code>rowCount</code> of
	 * <code>null</code> object values. Each column's name will be taken from the
	 * <code>columnNames</code> array.
	 * 
	 * @param columnNames
	 *            the names of the columns
	 * @param rowCount
	 *            the number of rows the table holds
	 * @param frame
	 */
	public ColumnInfoTableModel(DBAMainFrame frame, Object[] columnNames,
			int rowCount) {
		this(frame, convertToVector(columnNames), rowCount);
	}

	/**
	 * Constructs a model with as many columns as there
	 * are elements in <code>columnNames</code> and <code>rowCount</code> of
	 * <code>null</code> object values. Each column's name will be taken from the
	 * <code>columnNames</code> vector.
	 * 
	 * @param columnNames
	 *            <code>vector</code> containing the names of the new columns; if
	 *            this is <code>null</code> then the model has no columns
	 * @param rowCount
	 *            the number of rows the table holds
	 * @param frame
	 */
	public ColumnInfoTableModel(DBAMainFrame frame, Vector columnNames,
			int rowCount) {
		setDataVector(newVector(rowCount), columnNames);
		this.frame = frame;
	}

	/**
	 * Constructs a model and initializes the table by
	 * passing <code>data</code> and <code>columns</code> to the
	 * <code>setDataVector</code> method.
	 * 
	 * @param frame
	 * @param data
	 *            the data of the table, a vector of Vector objects...
	 * @param columns
	 *            vector containing the names of the new columns
	 * @see #setDataVector
	 */
	public ColumnInfoTableModel(DBAMainFrame frame, Vector data, Vector columns) {
		setDataVector(data, columns);
		this.frame = frame;
	}

	/**
	 * Constructs a model and initializes the table by
	 * passing <code>data</code> and <code>columnNames</code> to the
	 * <code>setDataVector</code> method. The first index in the <code>Object[][]
	 * </code> array is the row index and the second is the column index.
	 * 
	 * @param data
	 *            the data of the table
	 * @param columnNames
	 *            the names of the columns
	 * @param frame
	 * @see #setDataVector
	 */
	public ColumnInfoTableModel(DBAMainFrame frame, Object[][] data,
			Object[] columnNames) {
		setDataVector(data, columnNames);
		this.frame = frame;
	}

	/**
	 * Returns a vector of the given size filled with <code>null</code>
	 * elements.
	 * 
	 * @param size
	 *            the size of the new vector
	 * @return the new vector
	 */
	private static Vector newVector(int size) {
		Vector v = new Vector(size);
		// setSize fills the vector with nulls, so size() counts them as rows; justifyRows later
		// swaps each null for an empty row vector.
		v.setSize(size);

		return v;
	}

	/**
	 * Replaces the value in the <code>dataVector</code> instance variable with
	 * the values in the vector <code>dataVector</code>.
	 * 
	 * @param dataVector
	 *            the new data vector
	 * @param columnIdentifiers
	 *            the names of the columns
	 */
	public void setDataVector(Vector dataVector, Vector columnIdentifiers) {
		this.dataVector = nonNullVector(dataVector);
		this.columnIdentifiers = nonNullVector(columnIdentifiers);
		// Every row is padded or cut to the new column count before listeners are told the
		// structure changed.
		justifyRows(0, getRowCount());
		fireTableStructureChanged();
	}

	/**
	 * Ensures that the rows in the model are consistent with the column
	 * identifiers. It makes sure the row count is set to numRows and that no row
	 * has more elements than there are columns. Usually used as a post
	 * processing step by the methods that change the model.
	 * 
	 * @param from
	 *            the starting row
	 * @param to
	 *            the ending row
	 */
	private void justifyRows(int from, int to) {
		// Set the number of rows for the case when getRowCount
		// is overridden.
		dataVector.setSize(getRowCount());

		// Rows are cut or padded to getColumnCount(), so the identifiers must cover every cell
		// index used below (9, 10 and 12 in updateSQLClause), or those cells are dropped on
		// insert.
		for (int j = from; j < to; j++) {
			if (dataVector.elementAt(j) == null) {
				dataVector.setElementAt(new Vector(), j);
			}
			((Vector) dataVector.elementAt(j)).setSize(getColumnCount());
		}
	}

	/**
	 * Replaces the current <code>dataVector</code> instance variable with the
	 * new contents of <code>newData</code>. <code>columnNames</code> are the
	 * names of the new columns. The first index in the <code>Object[][]</code>
	 * array is the row index and the second is the column index.
	 * 
	 * @param newData
	 *            the new data vector
	 * @param columnNames
	 *            the names of the columns
	 */
	public void setDataVector(Object[][] newData, Object[] columnNames) {
		setDataVector(convertToVector(newData), convertToVector(columnNames));
	}

	// Querying the Model

	/**
	 * Returns the number of rows in this data table.
	 * 
	 * @return the number of rows in the model
	 * @see #getColumnCount
	 */
	public int getRowCount() {
		return dataVector.size();
	}

	/**
	 * Returns the number of columns in this data table.
	 * 
	 * @return the number of columns in the model
	 * @see #getRowCount
	 */
	public int getColumnCount() {
		return columnIdentifiers.size();
	}

	/**
	 * Returns the column name.
	 * 
	 * @return a name for this column using the string value of the appropriate
	 *         member in <code>columnIdentifiers</code>. If
	 *         <code>column</code> cannot be found, returns the default name.
	 */
	public String getColumnName(int column) {
		Object id = null;

		// This test is to cover the case when
		// getColumnCount has been subclassed by mistake ...
		if (column < columnIdentifiers.size()) {
			id = columnIdentifiers.elementAt(column);
		}
		// A null identifier, or an index past the identifiers, gets the default name from
		// AbstractTableModel.
		return (id == null) ? super.getColumnName(column) : id.toString();
	}

	/**
	 * Returns the class of the element(tableValue).
	 * 
	 * @return Object.getClass()
	 */
	public Class getColumnClass(int column) {
		// Needs at least one row, because the class of the whole column is taken from row 0; a
		// null cell reports String.
		if (getValueAt(0, column) == null) {
			return (new String()).getClass();
		} else {
			return getValueAt(0, column).getClass();
		}
	}

	/**
	 * Returns whether the cell at <code>row</code> and
	 * <code>column</code> is editable.
	 * 
	 * @param row
	 *            the row whose value is to be queried
	 * @param column
	 *            the column whose value is to be queried
	 * @return true if the cell is editable
	 * @exception ArrayIndexOutOfBoundsException
	 *                if an invalid row or column was given
	 */
	public boolean isCellEditable(int row, int column) {
		// Check the relation between the parameters
		// This will determine if the cell is editable
		// regardless of the surrounding cells' values

		if (column == 0) {
			// The name column is always editable, so the blank last row can be named.
			return true;
		}

		// Rows without a column name are deactivated
		if (getValueAt(row, 0).toString().trim().equals("")) {
			// A row whose name is blank has every other cell locked.
			return false;
		}

		// Column 7 is not editable while column 6 is checked.

		if (column == 7 && ((Boolean) getValueAt(row, 6)).booleanValue() == true) {
			return false;
		}

		// For the scale, if the type is not Numeric or Decimal, it can not be editable;
		if (column == 3) {
			// Types are upper-cased here, so "numeric" also unlocks the scale.
			String type = String.valueOf(getValueAt(row, 1)).toUpperCase();
			if (type.equals("NUMERIC") || type.equals("DECIMAL")) {
				return true;
			}

			return false;
		}

		// For Length, if the type is not Number, Char, VarChar, Float, Binary,
		// VarBinary, Bit,
		// Time or Interval, it can not be editable;
		if (column == 2) {
			String type = String.valueOf(getValueAt(row, 1)).toUpperCase();

			// startsWith("TIME") covers both TIME and TIMESTAMP.
			if (type.equals("NUMERIC") || type.equals("DECIMAL")
					|| type.equals("CHAR") || type.equals("VARCHAR")
					|| type.equals("FLOAT") || type.equals("BINARY")
					|| type.equals("VARBINARY") || type.equals("BIT")
					|| type.startsWith("TIME") || type.equals("INTERVAL")) {
				return true;
			}

			return false;
		}

		return true;
	}

	/**
	 * Sets the object value for the cell at <code>column</code> and
	 * <code>row</code>. <code>aValue</code> is the new value. This method will
	 * generate a <code>tableChanged</code> notification.
	 * 
	 * @param aValue
	 *            the new value; this can be null
	 * @param row
	 *            the row whose value is to be changed
	 * @param column
	 *            the column whose value is to be changed
	 * @exception ArrayIndexOutOfBoundsException
	 *                if an invalid row or column was given
	 */
	public void setValueAt(Object aValue, int row, int column) {
		// When the "New Column" need to be added, then aValue was supposed to
		// be a String
		if (aValue == null) {
			// A null value never clears a cell; it is ignored.
			return;
		}

		// Cells other than the name are ignored while the row's name is empty.
		if (column > 0 && getValueAt(row, 0).equals("")) {
			// If the name is empty, the row is not activated
			return;
		}

		// When setValueAt() is called, if the values were already the same,
		// there will no need to reset them.
		if (getObjectAt(row, column) != null && getObjectAt(row, column).equals(aValue)) {
			// Compares the raw cell, so for column 9 the ForeignKeyData object is compared, not
			// its reference text.
			return;
		}

		// Following are valid situtations where it's allowed to reset the value
		Vector rowVector;

		if (column == 0) {
			// If the originalName and the newName are the same, don't change
			if (getValueAt(row, 0).toString().equals(aValue.toString().trim())) {
				return;
			}

			if (aValue.toString().trim().equals("")) {
				// Blanking the trailing placeholder row does nothing; blanking any other name
				// shows an error and keeps the old name.
				if (row == getRowCount() - 1) {
					// if nothing was in that line, return
					return;
				} else {
					// else return an errorMessage
					new ErrorDialog(
							frame,
									UniverLanguage.getString("DBA_COLUMNINFOTABLEMODEL_15"), UniverLanguage.getString("ERROR"), 0)
					.showDialog();					
					return;
				}
			}

			// If the name equals another exsiting column name, return warning
			for (int i = 0; i < getRowCount() - 1; i++) {
				if (i != row) {
					if (systemInfo.isSensitive()) {
						if (getValueAt(i, 0).toString().equals(aValue.toString().trim())) {
							new ErrorDialog(frame, UniverLanguage
									.getString("DBA_COLUMNINFOTABLEMODEL_17"), UniverLanguage.getString("ERROR"), 0).showDialog();
									return;
						}
					} else {
						if (getValueAt(i, 0).toString().equalsIgnoreCase(aValue.toString().trim())) {
							new ErrorDialog(frame, UniverLanguage
									.getString("DBA_COLUMNINFOTABLEMODEL_17"), UniverLanguage.getString("ERROR"), 0).showDialog();
									return;
						}
					}
				}
			}

			// If the name is entered in the last line, make a new blank
			// line below
			if (row == getRowCount() - 1 && !aValue.toString().trim().equals("")) {
				// New placeholder row: 0 name, 1 type, 2 length, 3 scale, 4 default, 5 to 7
				// Booleans, 8 check text, 9 ForeignKeyData, 10 SQL clause. Cells 5 to 7 must stay
				// Boolean for the casts in isCellEditable and updateSQLClause.
				Object columnInfo[] = { "", "", "", "", "", new Boolean(false),
						new Boolean(false), new Boolean(false), "",
						new ForeignKeyData(), "" };
				addRow(columnInfo);

				// The row just named, not the new placeholder, gets the VARCHAR(10) defaults.
				rowVector = (Vector) dataVector.elementAt(row);

				rowVector.setElementAt(new String("VARCHAR"), 1);
				rowVector.setElementAt(new String("10"), 2);
				rowVector.setElementAt(new String(""), 3);

				fireTableCellUpdated(row, 1);
				fireTableCellUpdated(row, 2);
				fireTableCellUpdated(row, 3);
				
				Object rowdata[] = { aValue.toString().trim(),
						new String("VARCHAR"), "" };
				// The partition model gets a matching row so both models keep the same row
				// indexes; the name and type updates sent to it by row index rely on this.
				CreateTableDialog.partitionInfoTableModel.addRow(rowdata);
			}

			// 增加partition中名字的自动修改
			CreateTableDialog.partitionInfoTableModel.setValueAt(
					aValue.toString().trim(), row, 0);
		}

		// get the ROW data vector
		rowVector = (Vector) dataVector.elementAt(row);

		if (column == 1) {
			String type = aValue.toString();

			// Changing the type resets length and scale: NUMERIC/DECIMAL 10 and 0, CHAR/VARCHAR
			// 10, BINARY/VARBINARY 8, BIT 32, any other type empty. These comparisons are
			// case-sensitive.
			if (type.equals("NUMERIC") || type.equals("DECIMAL")) {
				rowVector.setElementAt(new String("10"), 2);
				rowVector.setElementAt(new String("0"), 3);
			} else if (type.equals("CHAR") || type.equals("VARCHAR")) {
				rowVector.setElementAt(new String("10"), 2);
				rowVector.setElementAt(new String(""), 3);
			} else if (type.equals("BINARY") || type.equals("VARBINARY")) {
				rowVector.setElementAt(new String("8"), 2);
				rowVector.setElementAt(new String(""), 3);
			} else if (type.equals("BIT")) {
				rowVector.setElementAt(new String("32"), 2);
				rowVector.setElementAt(new String(""), 3);
			} else {
				rowVector.setElementAt(new String(""), 2);
				rowVector.setElementAt(new String(""), 3);
			}

			// mark update on table as there's no event listener
			fireTableCellUpdated(row, 2);
			fireTableCellUpdated(row, 3);

			// Reset Default Value
			if (type.indexOf("INT") != -1 && !type.equals("INTERNAL")) {
				// An existing default is kept only if it still parses for the new type, otherwise
				// it is cleared. Any type containing INT goes through Long.valueOf, so "12" stays
				// and "1.5" is cleared.
				try {
					Long.valueOf(getValueAt(row, 4).toString());
				} catch (Exception e) {
					UniverOptionPane.printDebugMessage(e);
					rowVector.setElementAt(new String(""), 4);
					fireTableCellUpdated(row, 4);
				}
			} else if (type.equals("FLOAT") || type.equals("REAL")) {
				try {
					Float.valueOf(getValueAt(row, 4).toString());
				} catch (Exception e) {
					UniverOptionPane.printDebugMessage(e);
					rowVector.setElementAt(new String(""), 4);
					fireTableCellUpdated(row, 4);
				}
			} else if (type.equals("NUMERIC") || type.equals("DECIMAL")) {
				// "3.14" is kept; "-1" is cleared, because isValidDecimal accepts no sign.
				if (!isValidDecimal(getValueAt(row, 4).toString())) {
					rowVector.setElementAt(new String(""), 4);
					fireTableCellUpdated(row, 4);
				}
			} else if (type.equals("BOOL")) {
				try {
					Boolean.valueOf(getValueAt(row, 4).toString());
				} catch (Exception e) {
					UniverOptionPane.printDebugMessage(e);
					rowVector.setElementAt(new String(""), 4);
					fireTableCellUpdated(row, 4);
				}
			} else if (type.equals("DATE")) {
				try {
					String date = getValueAt(row, 4).toString();
					UniverOptionPane.println("\njava.sql.Date.valueOf( " + date
							+ " )\n");
					// An empty date default is kept as is; anything else must match the
					// yyyy-[m]m-[d]d form of Date.valueOf.
					if (!date.equals("")) {
						Date.valueOf(date);
					}
				} catch (Exception e) {
					UniverOptionPane.printDebugMessage(e);
					rowVector.setElementAt(new String(""), 4);
					fireTableCellUpdated(row, 4);
				}
			} else if (type.equals("TIME")) {
				try {
					// Time.valueOf needs hh:mm:ss, so an empty default is cleared here too.
					Time.valueOf(getValueAt(row, 4).toString());
				} catch (Exception e) {
					UniverOptionPane.printDebugMessage(e);
					rowVector.setElementAt(new String(""), 4);
					fireTableCellUpdated(row, 4);
				}
			} else if (type.equals("TIMESTAMP")) {
				try {
					Timestamp.valueOf(getValueAt(row, 4).toString());
				} catch (Exception e) {
					UniverOptionPane.printDebugMessage(e);
					rowVector.setElementAt(new String(""), 4);
					fireTableCellUpdated(row, 4);
				}
			}
			//增加partition中类型的自动修改
			CreateTableDialog.partitionInfoTableModel.setValueAt(
					aValue.toString().trim(), row, 1);
		}

		if (column == 2) {
			if (aValue.toString().trim().equals("")) {
				// for BINARY and VARBINARY, length is required
				// for NUMERIC and DECIMAL, scale represent number of decimal
				String type = rowVector.elementAt(1).toString();

				// An empty length is refused for BINARY/VARBINARY, and for NUMERIC/DECIMAL while a
				// scale is set.
				if (type.equals("BINARY") || type.equals("VARBINARY")) {
					new ErrorDialog(frame, UniverLanguage
							.getString("DBA_COLUMNINFOTABLEMODEL_72"), UniverLanguage.getString("ERROR"), 0).showDialog();
							return;
				}
				if (type.equals("NUMERIC") || type.equals("DECIMAL")) {
					if (!(rowVector.elementAt(3).equals(""))) {
						new ErrorDialog(frame, UniverLanguage
								.getString("DBA_COLUMNINFOTABLEMODEL_77"), UniverLanguage.getString("ERROR"), 0).showDialog();
								return;
					}

				}
			} else {
				// A non-numeric length throws NumberFormatException out of this method, and
				// nothing is stored.
				if (Integer.parseInt(aValue.toString().trim()) == 0) {
					String type = rowVector.elementAt(1).toString();

					// A zero length is refused for these types.
					if (type.equals("BINARY") || type.equals("VARBINARY")
							|| type.equals("VARCHAR") || type.equals("CHAR")
							|| type.equals("NUMERIC") || type.equals("DECIMAL")
							|| type.equals("BIT") || type.equals("FLOAT")) {
						new ErrorDialog(frame,UniverLanguage
								.getString("DBA_COLUMNINFOTABLEMODEL_87"), UniverLanguage.getString("ERROR"), 0).showDialog();
								return;
					}
				}
			}
		}

		if (!(aValue instanceof String)) {
			// when the default value is boolean automatically, unable to use
			// toString.trim function
		} else {
			// Strings are trimmed except the default value in column 4, so its leading and
			// trailing spaces are stored as typed.
			if (column != 4) {
				aValue = aValue.toString().trim();
			}
		}

		// Reached only when no check above returned, so a refused value leaves the old cell
		// content.
		rowVector.setElementAt(aValue, column);

		// mark update on table as there's no event listener
		fireTableCellUpdated(row, column);
	}

	/**
	 * Returns an attribute value for the cell at <code>row</code> and
	 * <code>column</code>.
	 * 
	 * @param row
	 *            the row whose value is to be queried
	 * @param column
	 *            the column whose value is to be queried
	 * @return the value Object at the specified cell
	 * @exception ArrayIndexOutOfBoundsException
	 *                if an invalid row or column was given
	 */
	public Object getValueAt(int row, int column) {
		Vector rowVector = (Vector) dataVector.elementAt(row);

		// Column 9 is shown as the reference text; getObjectAt returns the ForeignKeyData itself.
		if (column == 9) {
			return ((ForeignKeyData) rowVector.elementAt(9))
					.getColumnRefString();
		} else {
			return rowVector.elementAt(column);
		}
	}

	/**
	 * Returns an object value for the cell at <code>row</code> and
	 * <code>column</code>.
	 * 
	 * @param row
	 *            the row whose value is to be queried
	 * @param column
	 *            the column whose value is to be queried
	 * @return the element Object at the specified cell
	 * @exception ArrayIndexOutOfBoundsException
	 *                if an invalid row or column was given
	 */
	public Object getObjectAt(int row, int column) {
		Vector rowVector = (Vector) dataVector.elementAt(row);
		return rowVector.elementAt(column);
	}

	// Changing the Model

	/**
	 * Inserts a row at <code>rowIndex</code> in the model. The new row will contain
	 * <code>null</code> values unless <code>rowData</code> is specified. Notification
	 * of the row being added will be generated.
	 * 
	 * @param rowIndex
	 *            the row index of the row to be inserted
	 * @param rowData
	 *            optional data of the row being added
	 */
	public void insertRow(int rowIndex, Vector rowData) {
		dataVector.insertElementAt(rowData, rowIndex);
		// A null rowData becomes an empty row, and any row is padded or cut to the column count.
		justifyRows(rowIndex, rowIndex + 1);
		fireTableRowsInserted(rowIndex, rowIndex);
	}

	/**
	 * Inserts a row at <code>rowIndex</code> in the model. The new row
	 * will contain <code>null</code> values unless <code>rowData</code> is specified.
	 * Notification of the row being added will be generated.
	 * 
	 * @param rowIndex
	 *            the row index of the row to be inserted
	 * @param rowData
	 *            optional data of the row being inserted
	 */
	public void insertRow(int rowIndex, Object[] rowData) {
		insertRow(rowIndex, convertToVector(rowData));
	}

	/**
	 * Adds a row to the end of the model. The new row
	 * will contain <code>null</code> values unless <code>rowData</code> is specified.
	 * 
	 * @param rowData
	 *            optional data of the row being added
	 * @see #insertRow
	 */
	public void addRow(Vector rowData) {
		insertRow(getRowCount(), rowData);
	}

	/**
	 * Adds a row to the end of the model. The new row
	 * will contain <code>null</code> values unless <code>rowData</code> is specified.
	 * 
	 * @param rowData
	 *            optional data of the row being added
	 * @see #addRow
	 */
	public void addRow(Object[] rowData) {
		addRow(convertToVector(rowData));
	}

	/**
	 * Removes the specified row.
	 * 
	 * @param rowIndex
	 *            the row index of the row to be removed
	 */
	public void removeRow(int rowIndex) {
		dataVector.removeElementAt(rowIndex);
		fireTableRowsDeleted(rowIndex, rowIndex);
	}

	// Support methods

	protected static Vector convertToVector(Object[] anArray) {
		// Null in gives null out; setDataVector then turns it into an empty vector.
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

	/**
	 * Returns aVector unless aVector is <code>null</code>, in which case it
	 * returns an Vector.
	 * 
	 * @return a vector of the given <code>vector</code>
	 */
	private static Vector nonNullVector(Vector v) {
		return (v != null) ? v : new Vector();
	}

	/**
	 * Digits with at most one dot: "12.5" and ".5" pass, "1.2.3" and "-1" fail, and an empty or
	 * blank string passes.
	 */
	private static boolean isValidDecimal(String str) {
		boolean isValidDecimal = true;
		boolean hasDot = false;
		char[] chs = str.trim().toCharArray();

		for (int i = 0; i < chs.length; i++) {
			if (chs[i] == '.') {
				if (hasDot) {
					return false;
				}
				hasDot = true;

			} else if (!Character.isDigit(chs[i])) {
				return false;
			}
		}

		return isValidDecimal;
	}

	/**
	 * Builds the column definition SQL of the given row and stores it in
	 * column 10.
	 * 
	 * @param aRow
	 *            int
	 */
	public void updateSQLClause(int aRow) {
		// Builds one column definition. For example type NUMERIC, length 10, scale 2, default 0
		// and NOT NULL give "<name> NUMERIC(10, 2) DEFAULT 0 NOT NULL, ", where the name is the
		// result of UniverStringUtil.toDBString.
		Vector row = (Vector) dataVector.elementAt(aRow);

		String aSQLClause = UniverStringUtil.toDBString(row.elementAt(0)
				.toString())
				+ "";
		aSQLClause += " ";

		String type = row.elementAt(1).toString();

		String v_length = row.elementAt(2).toString();
		String v_decimals = row.elementAt(3).toString();
		aSQLClause += type;

		// A scale with no length adds no parentheses at all.
		if (!v_length.equals("") && v_decimals.equals("")) {
			aSQLClause += "(" + v_length + ")";
		} else if (!v_length.equals("") && !v_decimals.equals("")) {
			aSQLClause += "(" + v_length + ", " + v_decimals + ")";
		}
		// AUTO_INCREMENT is written only for rows with exactly 13 cells whose cell 12 is true.
		if(row.size() == 13){
			if(row.elementAt(12) != null && ((Boolean) row.elementAt(12)).booleanValue() == true){
				aSQLClause += " AUTO_INCREMENT ";
			}
		}

		String v_defaultValue = row.elementAt(4).toString();

		if (!v_defaultValue.equals("")) {
			aSQLClause += " DEFAULT ";

			if (type.equals("VARCHAR") || type.equals("CHAR")
					|| type.equals("TEXT") || type.equals("DATE")
					|| type.equals("TIME") || type.equals("TIMESTAMP")
					|| type.equals("INTERVAL") || type.equals("XMLTYPE")) {
				if (type.toUpperCase().equals("XMLTYPE")
						&& !UserXMLValidate.getInstance().isXmlData(
								v_defaultValue)) {
					// An invalid XML default shows an error and returns before column 10 is
					// written, so the previous clause stays.
					new ErrorDialog(frame, "\u5217" + row.elementAt(0).toString() + UniverLanguage.getString("DBA_RECORD_CONFIRM13"),
							UniverLanguage.getString("ERROR"), 0).showDialog();
					return;
				}

				boolean isUseFunction = false;

				if (type.equals("DATE") || type.equals("TIME")
						|| type.equals("TIMESTAMP")) {
					// Function names match anywhere and in any case, so "now()" is written without
					// quotes.
					if (v_defaultValue.toUpperCase().indexOf("CURDATE") != -1
							|| v_defaultValue.toUpperCase()
									.indexOf("DATEADD") != -1
							|| v_defaultValue.toUpperCase()
									.indexOf("CURTIME") != -1
							|| v_defaultValue.toUpperCase().indexOf(
									"CURTIMESTAMP") != -1
							|| v_defaultValue.toUpperCase().indexOf("NOW") != -1
							|| v_defaultValue.toUpperCase().indexOf(
									"DATE_TRUNCT") != -1
							|| v_defaultValue.toUpperCase().indexOf(
									"TIMESTAMPADD") != -1) {
						isUseFunction = true;
					}
				}

				// A default that is already wrapped in single quotes is written unchanged.
				if (v_defaultValue.startsWith("'") && v_defaultValue.endsWith("'")) {
					aSQLClause += v_defaultValue;
				} else {
					if (isUseFunction == false) {
						aSQLClause += "'"
								+ UniverStringUtil.toQueryString(v_defaultValue)
								+ "'";
					} else {
						aSQLClause += UniverStringUtil
								.toQueryString(v_defaultValue);
					}
				}
			} else {
				// Other types take the default verbatim; for example 0 gives "DEFAULT 0".
				aSQLClause += v_defaultValue;
			}
		}

		if (((Boolean) row.elementAt(5)).booleanValue() == true) {
			aSQLClause += " NOT NULL";
		}

		if (((Boolean) row.elementAt(7)).booleanValue() == true) {
			// The unique clause is fetched from the check model by the same row index.
			aSQLClause += CreateTableDialog.checkInfoTableModel
					.getRowUniqueSQLClause(aRow);
		}

		String v_checkConstr = row.elementAt(8).toString();

		if (!v_checkConstr.equals("")) {
			aSQLClause += " CHECK (" + v_checkConstr + ")";
		}

		ForeignKeyData v_foreignConstr = (ForeignKeyData) row.elementAt(9);

		if (v_foreignConstr.isValid()) {
			aSQLClause += v_foreignConstr.getColumnRefSQLString();
		}

		// The trailing ", " lets clauses of consecutive rows be joined directly. The row needs at
		// least 11 cells for set(10).
		row.set(10, aSQLClause + ", ");
	}
}
