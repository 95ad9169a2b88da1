package com.fenvevo.dba.util;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.dba.DBAMainFrame;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for log data, backed by a vector of row vectors.
 * 
 * @see javax.swing.table.TableModel
 * @see javax.swing.event.TableModelEvent
 */

public class LogDataTableModel extends AbstractTableModel {
	protected Vector dataVector; // 数据容器。
	protected Vector columnIdentifiers;// 表头行数组
	private DBAMainFrame frame = null;

	/**
	 * Constructs a default <code>TableModel</code>, which is a table with zero columns and zero rows.
	 */
	public LogDataTableModel(DBAMainFrame frame) {
		// Every constructor sets frame only after setDataVector, which fires a structure change
		// before any listener can be attached.
		this(frame, 0, 0);
	}

	/**
	 * Constructs a default <code>TableModel</code>, which is a table of the size specified by
	 * <code>numRows</code> and <code>numColumns</code>, with every cell <code>null</code>.
	 */
	public LogDataTableModel(DBAMainFrame frame, int rowCount, int columnCount) {
		this(frame, newVector(columnCount), rowCount);
	}

	public LogDataTableModel(DBAMainFrame frame, Object[] columnNames, int rowCount) {
		this(frame, convertToVector(columnNames), rowCount);
	}

	public LogDataTableModel(DBAMainFrame frame, Vector columnNames, int rowCount) {
		setDataVector(newVector(rowCount), columnNames);
		this.frame = frame;
	}

	public LogDataTableModel(DBAMainFrame frame, Vector data, Vector columnNames) {
		setDataVector(data, columnNames); // 置入内容及表头
		this.frame = frame;
	}

	/**
	 * Constructs a <code>LogDataTableModel</code> and initializes the table by passing <code>data</code> and <code>columnNames </code>
	 * to the <code>setDataVector</code> method.
	 */
	public LogDataTableModel(DBAMainFrame frame, Object[][] data, Object[] columnNames) {
		setDataVector(data, columnNames);
		this.frame = frame;
	}

	private static Vector newVector(int size) {
		Vector v = new Vector(size); // 表头生成 v.
		v.setSize(size);
		return v;
	}

	/**
	 * Replaces the current <code>dataVector</code> instance variable with the new Vector of rows,
	 * <code>newData</code>. <code>columnIdentifiers</code> are the names of the new columns. The first name in <code>columnNames</code>
	 * is mapped to column 0 in <code>newData</code>. Each row in <code>newData</code> is adjusted to match the number of columns in
	 * <code>columnNames</code> either by truncating the Vector if it is too long, or adding <code>null</code> values if it is too
	 * short.
	 */
	public void setDataVector(Vector newData, Vector columnNames) {
		dataVector = nonNullVector(newData);
		columnIdentifiers = nonNullVector(columnNames);
		justifyRows(0, getRowCount());
		fireTableStructureChanged();
	}

	/**
	 * Ensures that the rows in the given range have the same length as the columnIdentifiers Vector. A row vector will grow if it
	 * is shorter than the number of columns or shrink (by discarding extra values) if it is longer. Newly added elements are
	 * initialized to <code>null</code>.
	 */
	private void justifyRows(int from, int to) {
		// This does not change the row count; only rows from..to-1 are padded or cut to the column
		// count.
		dataVector.setSize(getRowCount()); // 内容容器中行数设定为由以前设定的行数。
		for (int i = from; i < to; i++) {
			if (dataVector.elementAt(i) == null) { // 如果该行为空则
				dataVector.setElementAt(new Vector(), i); // 将其新设为一个
			}
			// <code>Vector</code>，该<code>Vector</code>的长度由以前的列描述的
			// 数组确定。
			((Vector) dataVector.elementAt(i)).setSize(getColumnCount());
			// 长度不一，则将其设为一致。
		}
	}

	/**
	 * Equivalent to <code>setDataVector(convertToVector(newData), convertToVector(columnNames))</code>.
	 */
	public void setDataVector(Object[][] newData, Object[] columnNames) {
		setDataVector(convertToVector(newData), convertToVector(columnNames));
	}

	public int getRowCount() {
		return dataVector.size();// 内容容器的行数
	}

	public int getColumnCount() {
		return columnIdentifiers.size();// 表头容器的列数－〉由变量Vector
		// columnIdentifiers的大小确定。
	}

	/**
	 * Returns the column identifier, or the spreadsheet-style default name when none is set.
	 */
	public String getColumnName(int column) {
		Object id = null;
		if (column < columnIdentifiers.size()) { // 检查列设定是否合理
			id = columnIdentifiers.elementAt(column);// 返回该列的名称。
		}
		return (id == null) ? super.getColumnName(column) : id.toString();
	}

	/**
	 * Returns the class of the value in the first row of the column, or String when it is null.
	 */
	public Class getColumnClass(int col) {
		// With no rows, getValueAt(0, col) cannot succeed, so callers need at least one row.
		if (getValueAt(0, col) == null)
			return new String().getClass();
		return getValueAt(0, col).getClass();
	}

	public boolean isCellEditable(int row, int column) {
		if (column == 2)
			return true; // 只有第3列可编辑
		else
			return false;
	}

	/**
	 * <b>Note:</b> this method expects an <I>absolute</I> row/column value - The method does not map <I>visibleRow index </I>to <I>data
	 * index
	 * </I> and doesn't consider sorted, hidden and filtered data.
	 */
	public void setValueAt(Object value, int row, int column) {
		// Blank or whitespace-only input is ignored, so a cell cannot be cleared through editing.
		// The value must not be null.
		if (value.toString().trim().equals(""))
			return;
		Vector v = (Vector) dataVector.elementAt(row);

		// Comparison uses the trimmed text, so " x " over "x" is treated as no change.
		if (v.get(column) != null && (v.get(column).toString()).equals(value.toString().trim())) {
			return;
		} else {
			// The blank row is appended before the confirmation step, so it stays even when the
			// edit is then abandoned. Each such row is padded or cut to the column count, keeping
			// an empty row at the end.
			if (row == getRowCount() - 1) // 最后一条记录被更改时，在插入一条空记录作为插入空间
			{
				String[] newData = { "", "", "", "", "", "" };
				addRow(newData);
			}

			// Rows whose column 5 already holds a value need confirmation; rows with null or ""
			// there are written directly.
			if (getValueAt(row, 5) != null && !getValueAt(row, 5).equals("")) // 第6列非空时先请求确认
			{
				ErrorDialog dialog = new ErrorDialog(frame, UniverLanguage.getString("DBA_LOGDATATABLEMODEL_8") +
						UniverLanguage.getString("DBA_LOGDATATABLEMODEL_9") +
						UniverLanguage.getString("DBA_LOGDATATABLEMODEL_10") +
						UniverLanguage.getString("DBA_LOGDATATABLEMODEL_11") + value.toString().trim() + UniverLanguage.getString("DBA_LOGDATATABLEMODEL_12") +
						UniverLanguage.getString("DBA_LOGDATATABLEMODEL_13"),
						UniverLanguage.getString("DBA_LOGDATATABLEMODEL_14"), 2,
						3);
				int error = dialog.showDialog();

				// A result of 2 or -1 leaves the cell unchanged.
				if (error == 2 || error == -1) // 如果放弃提交则直接返回，否则继续运行
					return;
			}
			// Only the trimmed text is stored, never the original object.
			v.setElementAt(value.toString().trim(), column);
			fireTableCellUpdated(row, column);
			return;
		}
	}

	public Object getValueAt(int row, int column) {
		return ((Vector) dataVector.elementAt(row)).elementAt(column);
	}

	public void insertRow(int row, Vector rowData) {
		dataVector.insertElementAt(rowData, row);

		justifyRows(row, row + 1);
		fireTableRowsInserted(row, row);
	}

	/**
	 * Equivalent to <code>insertRow(row, convertToVector(rowData))</code>.
	 */
	public void insertRow(int row, Object[] rowData) {
		insertRow(row, convertToVector(rowData));
	}

	/**
	 * Adds a row to the end of the model. The vector rowData is used to set the attribute values for the new row.
	 * <p>
	 * <b>Note:</b> This model doesn't make an internal copy of the <I>rowData</I> vector ! (so a vector can be updated by calling this
	 * method twice :) )
	 * 
	 */
	public void addRow(Vector rowData) {
		insertRow(getRowCount(), rowData);
	}

	/**
	 * Equivalent to <code>addRow(convertToVector(rowData))</code>.
	 */
	public void addRow(Object[] rowData) {
		addRow(convertToVector(rowData));
	}

	/**
	 * <b>Note:</b> this method expects an <I>absolute</I> row value - The method does not map <I>visibleRow index</I> to <I>data index
	 * </I> and doesn't consider sorted, hidden and filtered data.
	 * 
	 * @param row
	 */
	public void removeRow(int row) {
		dataVector.removeElementAt(row);
		fireTableRowsDeleted(row, row);
	}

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
	 * Returns the given vector, or a new empty vector if it is null.
	 */
	private static Vector nonNullVector(Vector v) {
		return (v != null) ? v : new Vector();
	}
}
