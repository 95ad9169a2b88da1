/*
 * Backs a Swing table in which each row describes one list partition: name, tablespace, value
 * list, storage sizes and PCTFREE/PCTUSED. Rows are Vectors inside dataVector, and their width
 * follows the column identifiers. Cell edits are trimmed. A non-blank edit on the last row adds a
 * fresh row whose tablespace defaults to "SYSTEM". getSQLClause and getSpecialString turn a row
 * into the PARTITION text of a CREATE or ALTER statement, and the drop and renumber methods keep
 * the rows in step with partition changes.
 */
package com.fenvevo.dba.util;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * 表分区管理中使用
 */
public class ListPartitionDataTableModel extends AbstractTableModel {
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	private static UniverLanguage glossary = systemInfo.getUL();

	protected Vector dataVector;
	protected Vector columnIdentifiers;

	public ListPartitionDataTableModel() {
		this(0, 0);
	}
	public ListPartitionDataTableModel(int rowCount, int columnCount) {
		// The column names start as nulls, so each header falls back to the default
		// spreadsheet-style name.
		this(newVector(columnCount), rowCount);
	}

	public ListPartitionDataTableModel(Object columnNames[], int rowCount) {
		this(convertToVector(columnNames), rowCount);
	}

	public ListPartitionDataTableModel(Vector columnNames, int rowCount) {
		setDataVector(newVector(rowCount), columnNames);
	}

	public ListPartitionDataTableModel(Vector data, Vector columnNames) {
		setDataVector(data, columnNames);
	}

	public ListPartitionDataTableModel(Object data[][], Object columnNames[]) {
		setDataVector(data, columnNames);
	}

	/**
	 * The size given becomes both the capacity and the length, and every slot is null.
	 */
	private static Vector newVector(int size) {
		Vector v = new Vector(size);
		v.setSize(size);
		return v;
	}

	public void setDataVector(Vector dataVector, Vector columnIdentifiers) {
		this.dataVector = nonNullVector(dataVector);
		this.columnIdentifiers = nonNullVector(columnIdentifiers);
		// Normalising every row comes first, so that the structure event reaches listeners with
		// rows that are full width.
		justifyRows(0, getRowCount());
		fireTableStructureChanged();
	}

	private void justifyRows(int from, int to) {
		dataVector.setSize(getRowCount());
		for (int i = from; i < to; i++) {
			// Missing rows are created here; extra cells beyond the column count are cut off by
			// setSize.
			if (dataVector.elementAt(i) == null) {
				dataVector.setElementAt(new Vector(), i);
			}
			((Vector) dataVector.elementAt(i)).setSize(getColumnCount());
		}
	}

	public void setDataVector(Object data[][], Object columnNames[]) {
		setDataVector(convertToVector(data), convertToVector(columnNames));
	}

	public int getRowCount() {
		return dataVector.size();
	}

	public int getColumnCount() {
		return columnIdentifiers.size();
	}

	@Override
	public String getColumnName(int column) {
		Object id = null;
		if (column < columnIdentifiers.size()) {
			id = columnIdentifiers.elementAt(column);
		}
		return (id == null) ? super.getColumnName(column) : id.toString();
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		// With a null in row 0, String is reported; otherwise it is the runtime class of that
		// value, e.g. Integer for the 64 of the template row.
		if (this.getValueAt(0, columnIndex) == null) {
			return new String().getClass();

		} else {
			return this.getValueAt(0, columnIndex).getClass();
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == 0) {
			return true;
		} else {
			// A null or whitespace-only name in column 0 locks every other cell of that row.
			if (this.getValueAt(rowIndex, 0) == null || this.getValueAt(rowIndex, 0).toString().trim().equals("")) {
				return false;
			} else {
				return true;
			}
		}
	}

	@Override
	public void setValueAt(Object aValue, int row, int column) {

		// Null edits and values equal to the current cell are dropped, so no update event fires
		// for them.
		if (aValue == null) {
			return;
		}

		if (aValue.equals(getValueAt(row, column))) {
			return;
		}

		if (aValue instanceof String) {
			aValue = aValue.toString().trim();
		}

		//行数等于最后一行输入值时，最后一行增加一个空行
		if (row == getRowCount() - 1) {
			if (!aValue.toString().trim().equals("")) {
				// The template holds 11 cells: empty name, "SYSTEM" tablespace, empty values, INIT
				// and NEXT of 64, empty MAXSIZE, PCTFREE 10, PCTUSED 40 and three nulls. insertRow
				// then fits it to the column count.
				Object obj[] = {"", "SYSTEM", "", 64, 64, "", 10, 40, null, null, null};

				addRow(obj);

			}
		}

		((Vector) dataVector.elementAt(row)).setElementAt(aValue, column);

		fireTableCellUpdated(row, column);

	}

	public Object getValueAt(int row, int column) {
		return ((Vector) dataVector.elementAt(row)).elementAt(column);
	}

	public void insertRow(int row, Vector rowData) {
		// Vector.insertElementAt accepts an index from 0 to size, so addRow can use getRowCount as
		// the index.
		dataVector.insertElementAt(rowData, row);
		justifyRows(row, row + 1);
		fireTableRowsInserted(row, row);
	}

	public void insertRow(int row, Object rowData[]) {
		insertRow(row, convertToVector(rowData));
	}

	public void addRow(Vector rowData) {
		insertRow(getRowCount(), rowData);
	}

	public void addRow(Object rowData[]) {
		addRow(convertToVector(rowData));
	}

	public void removeRow(int row) {
		// No renumbering happens here; callers that need the partition numbers closed up use
		// updatePartitionThanName.
		dataVector.removeElementAt(row);
		fireTableRowsDeleted(row, row);
	}

	protected static Vector convertToVector(Object anArray[]) {
		if (anArray == null) {
			return null;
		}
		Vector v = new Vector(anArray.length);
		for (int i = 0; i < anArray.length; i++) {
			v.addElement(anArray[i]);
		}
		return v;
	}

	protected static Vector convertToVector(Object anArray[][]) {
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
		return (v != null) ? v : new Vector();
	}

	/**
	 * 判断分区值是否为合法的数字（只含数字，最多一个小数点）
	 *
	 * @param text String
	 * @return boolean
	 */
	private static boolean isValidDecimal(String text) {
		// Only digits and at most one '.' are accepted, so "10.5" passes and "-1" fails;
		// Character.isDigit also admits non-ASCII digits.
		boolean re = true;
		boolean hasDecimalPoint = false; //是否存在小数点
		char[] chars = text.trim().toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '.') {
				if (hasDecimalPoint) {
					return false;
				}
				hasDecimalPoint = true;
			} else if (!Character.isDigit(chars[i])) {
				return false;
			}
		}
		return re;
	}

	/**
	 * 根据分区名在list中删除一行
	 * @param partiName String
	 */
	public void dropPartitionByName(String partiName) {
		for (int i = 0; i < this.getRowCount(); i++) {
			if (this.getValueAt(i, 0).equals(partiName)) {
				this.removeRow(i);
				return;
			}
		}
	}

	/**
	 * 根据分区号在list中删除一行
	 *
	 * @param partiIndex int
	 */
	public void dropPartitionByIndex(int partiIndex) {
		// partiIndex is a row index, not the name stored in column 0.
		this.removeRow(partiIndex);
	}

	/**
	 * 根据分区名称更改表中的分区结构
	 * 需被合并的分区之后的分区号-1
	 *
	 * @param nAmePartition String
	 */
	public void updatePartitionThanName(String nAmePartition) {
		int fromPartition = Integer.parseInt(nAmePartition);
		for (int i = 0; i < this.getRowCount(); i++) {
			// The name is trimmed before the blank test and before parsing, so " 3 " is read as 3.
			String cell = this.getValueAt(i, 0).toString().trim();
			if (cell.equals("")) {
				continue;
			}
			int m = Integer.parseInt(cell);
			if (m > fromPartition) {
				// When the last row is renamed, setValueAt appends a template row; the loop then
				// reaches it and skips it because its name is blank.
				setValueAt(Integer.toString(m - 1), i, 0);
			}
		}
	}

	/**
	 * 返回STATIC 字符串
	 * @param partiName String
	 * @return String
	 */
	public String getPartitionStaticDefinition(String partiName) {
		String s1 = "";
		//所有行数查询
		for (int i = 0; i < this.getRowCount(); i++) {
			// The name is matched with equals on the raw cell value, so an Integer name never
			// matches a String argument.
			if (this.getValueAt(i, 0).equals(partiName)) {
				boolean staticstr = Boolean.TRUE.equals(this.getValueAt(i, 2));
				if (staticstr) {
					s1 = "STATIC";
				}
				break;
			}
		}
		return s1;
	}

	public String getSQLClause(int i) {
		String s1="";
		if (getValueAt(i, 2).toString().equals("DEFAULT")) {
			// The tablespace passes through UniverStringUtil.toDBString, while the partition name
			// in column 0 is written as it is.
			s1=s1+"\nPARTITION " + this.getValueAt(i, 0) + " VALUES " +
					 "(" +this.getValueAt(i, 2) +
					 ") TABLESPACE " + UniverStringUtil.toDBString(this.getValueAt(i, 1).toString());
		}else {
			String list_values=this.getSpecialString(this.getValueAt(i, 2).toString(), ",");
			s1=s1+"\nPARTITION " + this.getValueAt(i, 0) + " VALUES " +
					 "(" +list_values +
					 ") TABLESPACE " + UniverStringUtil.toDBString(this.getValueAt(i, 1).toString());
		}

		// Each size cell must be blank or parse as an int; non-positive values are left out, and
		// included values get a " K" suffix.
		if (!this.getValueAt(i, 3).toString().equals("") &&
			Integer.parseInt(this.getValueAt(i, 3).toString()) > 0) {
			s1 = s1+" INIT " +this.getValueAt(i, 3) + " K";
		}

		if (!this.getValueAt(i, 4).toString().equals("") &&
			Integer.parseInt(this.getValueAt(i, 4).toString()) > 0) {
			s1 = s1+" NEXT " +this.getValueAt(i, 4) + " K";
		}

		//maxsize
		if (!this.getValueAt(i, 5).toString().equals("") &&
			Integer.parseInt(this.getValueAt(i, 5).toString()) > 0) {
			s1 = s1+" MAXSIZE " +this.getValueAt(i, 5) + " K";
		}
		// PCTFREE and PCTUSED are added whenever the cell is not empty, with no range check.
		if (!this.getValueAt(i, 6).toString().equals("")) {
			s1 = s1+" PCTFREE " +this.getValueAt(i, 6) ;
		}

		if (!this.getValueAt(i, 7).toString().equals("")) {
			s1 = s1+" PCTUSED " +this.getValueAt(i, 7) ;
		}

		return s1;
	}

	public String getSpecialString(String param, String slipt) {
		StringBuffer sql = new StringBuffer("");
		// slipt is a regex, so a separator such as "." or "|" would need escaping to split
		// literally.
		String[] params = param.split(slipt);
		for (int i = 0; i < params.length; i++) {
			// Each item is wrapped in single quotes exactly as given, without trimming, so "a, b"
			// gives 'a',' b'.
			sql.append("\'" + params[i] + "\'");
			if (i != params.length - 1) {
				sql.append(",");
			}
		}
		return sql.toString();
	}

}
