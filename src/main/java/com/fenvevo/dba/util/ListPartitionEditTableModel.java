/*
 * Table model for editing list partitions, where each row is a Vector padded to the column count.
 * Column 0 holds the partition name, 1 the tablespace and 2 the VALUES list. Columns 3 to 7 hold
 * storage settings, text in column 8 locks the row, and column 9 receives the generated ADD
 * PARTITION clause. Edits go through setValueAt, which trims strings and rejects names already in
 * the partitions list, and updateSQLClause rebuilds one row's clause from its cells. Rows change
 * only through insertRow and removeRow, which fire the matching table events.
 */
package com.fenvevo.dba.util;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.DBAMainFrame;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ListPartitionEditTableModel extends AbstractTableModel {
	// 系统信息类
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	// 语言词典
	private static UniverLanguage glossary = systemInfo.getUL();

	/**
	 * Uppercased names of partitions that already exist, checked by setValueAt; only the
	 * three-argument constructor sets it, and it keeps the caller's list reference, so
	 * removePartitions changes that same list.
	 */
	protected ArrayList partitions;
	/**
	 * One Vector per row; justifyRows keeps each row exactly getColumnCount() long.
	 */
	protected Vector dataVector;
	protected Vector columnIdentifiers;

	public ListPartitionEditTableModel() {
		this(0, 0);
	}

	public ListPartitionEditTableModel(int rowCount, int columnCount) {
		this(newVector(columnCount), rowCount);
	}

	public ListPartitionEditTableModel(Object[] columnNames, int rowCount) {
		this(convertToVector(columnNames), rowCount);
	}

	/**
	 * newVector(rowCount) gives rowCount null rows, which justifyRows then turns into empty rows
	 * of column width.
	 */
	public ListPartitionEditTableModel(Vector columnNames, int rowCount) {
		setDataVector(newVector(rowCount), columnNames);
	}

	public ListPartitionEditTableModel(Vector data, Vector columnNames) {
		setDataVector(data, columnNames);
	}

	public ListPartitionEditTableModel(Vector data, Object[] columnNames, ArrayList partitions) {
		this.partitions = partitions;
		setDataVector(data, convertToVector(columnNames));
	}

	public ListPartitionEditTableModel(Vector data, Object[] columnNames) {
		setDataVector(data, convertToVector(columnNames));
	}

	public ListPartitionEditTableModel(Object[][] data, Object[] columnNames) {
		setDataVector(data, columnNames);
	}

	/**
	 * setSize fills the vector with nulls, so newVector(3) has size 3 rather than only capacity 3.
	 */
	private static Vector newVector(int size) {
		Vector v = new Vector(size);
		v.setSize(size);
		return v;
	}

	/**
	 * Null arguments become empty vectors, every row is padded or truncated to the column count,
	 * and the structure event makes a JTable rebuild its columns.
	 */
	public void setDataVector(Vector newData, Vector columnNames) {
		dataVector = nonNullVector(newData);
		columnIdentifiers = nonNullVector(columnNames);
		justifyRows(0, getRowCount());
		fireTableStructureChanged();
	}

	/**
	 * Null rows in [from, to) are replaced by new vectors, then each row is cut to the column
	 * count or padded with nulls.
	 */
	private void justifyRows(int from, int to) {
		dataVector.setSize(getRowCount());
		for (int i = from; i < to; i++) {
			if (dataVector.elementAt(i) == null)
				dataVector.setElementAt(new Vector(), i);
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

		if (column < columnIdentifiers.size())
			id = columnIdentifiers.elementAt(column);

		// Without an identifier this falls back to AbstractTableModel's spreadsheet-style name.
		return (id == null) ? super.getColumnName(column) : id.toString();
	}

	/**
	 * The class is taken from row 0's value, and a null there is reported as String.
	 */
	public Class getColumnClass(int col) {
		if (getValueAt(0, col) == null)
			return new String().getClass();
		return getValueAt(0, col).getClass();
	}

	/**
	 * Only column 8 of the row is checked, so a blank value there makes every cell of the row
	 * editable and any other text locks the whole row.
	 */
	public boolean isCellEditable(int row, int column) {

		if (!getValueAt(row, 8).toString().trim().equals(""))
			return false;
		else
			return true;
	}

	/**
	 * Null and unchanged values are ignored, and strings are trimmed before the duplicate check. A
	 * value whose uppercased text is already in partitions brings up an error dialog and is stored
	 * as "UNKNOWN" instead.
	 */
	public void setValueAt(Object value, int row, int column) {
		if (value == null)
			return;
		if (getValueAt(row, column).equals(value))
			return;

		if (value instanceof String) {
			value = value.toString().trim();
		}

		// check the value should be different with others
		if (partitions.contains(value.toString().toUpperCase()))//判断value值不能重复，如果重复则报错，并设为默认名
		{
			// The exception is thrown and caught at once only to hand the localized message to
			// showErrorDialog.
			try {
				throw new Exception(glossary.getString("DBA_EDITTABLEPANEL_350"));
			} catch (Exception e) {
				DBAMainFrame.showErrorDialog(e);
				value = "UNKNOWN";
			}
		}
		
		((Vector) dataVector.elementAt(row)).setElementAt(value, column);

		fireTableCellUpdated(row, column);
	}

	public Object getValueAt(int row, int column) {
		return ((Vector) dataVector.elementAt(row)).elementAt(column);
	}

	/**
	 * The rowData vector itself is stored rather than a copy, and only the new row is padded.
	 */
	public void insertRow(int row, Vector rowData) {
		dataVector.insertElementAt(rowData, row);
		justifyRows(row, row + 1);
		fireTableRowsInserted(row, row);
	}

	public void insertRow(int row, Object[] rowData) {
		insertRow(row, convertToVector(rowData));
	}

	/**
	 * Appends a blank row whose defaults 64 and 64 become INIT and NEXT in K, and 10 and 40 become
	 * PCTFREE and PCTUSED in updateSQLClause. If the last row still has an empty column 0, 1 or 2,
	 * nothing is added, so at most one unfinished row sits at the end.
	 */
	public void addRow() {
		if (getRowCount() == 0) {
			// The array has 11 slots, and index 10 is left null.
			Object[] value = new Object[11];
			value[0] = "";
			value[1] = "";
			value[2] = "";
			value[3] = 64;
			value[4] = 64;
			value[5] = "";
			value[6] = 10;
			value[7] = 40;
			value[8] = "";
			value[9] = "";
			addRow(value);
		} else if (getValueAt(getRowCount() - 1, 0).toString().equals("") || getValueAt(getRowCount() - 1, 1).equals("")
				|| getValueAt(getRowCount() - 1, 2).toString().equals("")) {
			// nothing to do
		} else {
			Object[] value = new Object[11];
			value[0] = "";
			value[1] = "";
			value[2] = "";
			value[3] = 64;
			value[4] = 64;
			value[5] = "";
			value[6] = 10;
			value[7] = 40;
			value[8] = "";
			value[9] = "";

			addRow(value);
		}
	}

	public void addRow(Vector rowData) {
		insertRow(getRowCount(), rowData);
	}

	public void addRow(Object[] rowData) {
		addRow(convertToVector(rowData));
	}

	public void dropPartitionByIndex(int row) {
		removeRow(row);
	}

	public void removeRow(int row) {
		dataVector.removeElementAt(row);
		fireTableRowsDeleted(row, row);
	}

	/**
	 * A null array returns null, which setDataVector later replaces with an empty vector.
	 */
	protected static Vector convertToVector(Object[] anArray) {
		if (anArray == null) {
			return null;
		}
		Vector<Object> v = new Vector<Object>(anArray.length);
		for (int i = 0; i < anArray.length; i++) {
			v.addElement(anArray[i]);
		}
		return v;
	}

	/**
	 * Each inner array becomes a row vector; a null inner array becomes a null row, which
	 * justifyRows replaces.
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

	private static Vector nonNullVector(Vector v) {
		return (v != null) ? v : new Vector();
	}

	// check the n is a valid decimal
	private static boolean isValidDecimal(String n) {
		// Accepts digits with at most one point, so "1.5" passes and "1.2.3" fails at the second
		// point; an empty or blank string passes.
		boolean valid = true;
		boolean hasPoint = false;

		char[] ca = n.trim().toCharArray();

		for (int i = 0; i < ca.length; i++) {
			if (ca[i] == '.') {
				if (hasPoint) {
					return false;
				}
				hasPoint = true;
			} else if (!Character.isDigit(ca[i])) {
				return false;
			}
		}

		return valid;
	}

	/**
	 * 删除分区，根据分区名
	 * 
	 * @param partitionName
	 */
	public void dropPartitionByName(String partitionName) {
		// Only the first row whose column 0 equals the name exactly is removed, and the break
		// stops the loop before the shifted indices are used.
		for (int i = 0; i < this.getRowCount(); i++) { // row
			if (this.getValueAt(i, 0).equals(partitionName)) {
				this.removeRow(i);
				break;
			}
		}
	}

	/**
	 * 更新分区thanName，名称大于当前分区的依次减一
	 * 
	 * @param currPartitionName
	 */
	public void updatePartitionThanName(String currPartitionName) {
		// Every column 0 must parse as an int or NumberFormatException is thrown. Names above the
		// current one drop by one, so after "3" goes, "4" and "5" become "3" and "4", each passing
		// through setValueAt and its duplicate check.
		int current = Integer.parseInt(currPartitionName);
		for (int i = 0; i < this.getRowCount(); i++) { // row
			int j = Integer.parseInt(this.getValueAt(i, 0).toString());
			if (j > current) {
				this.setValueAt(Integer.toString(j - 1), i, 0);// thanName
			}
		}
	}

	/**
	 * 获取分区STATIC定义
	 * 
	 * @param partitionName
	 * @return
	 */
	public String getPartitionStaticDefinition(String partitionName) {
		// Returns "STATIC" only when column 2 of the first matching row is Boolean.TRUE, and an
		// empty string otherwise, including when no row matches.
		String staticInfo = "";

		for (int i = 0; i < this.getRowCount(); i++) { // row
			if (this.getValueAt(i, 0).equals(partitionName)) {
				boolean isStatic = Boolean.TRUE.equals(this.getValueAt(i, 2));
				if (isStatic) {
					staticInfo = "STATIC";
				}
				break;
			}
		}
		return staticInfo;
	}

	/**
	 * 刷新单行分区 SQL
	 * 
	 * @param row
	 */
	public void updateSQLClause(int row) {
		// A row equal to the row count, one past the end, is ignored.
		if (row == this.getRowCount())
			return;

		Vector v = (Vector) dataVector.elementAt(row);
		// 正常情况下，如果不用edition，应设置为editable=false
		if (this.getValueAt(row, 8).toString().equals("")) {
			String clause = "";
			// DEFAULT is written unquoted, while other values are quoted by getSpecialString, so
			// "a,b" gives VALUES ('a','b').
			if (this.getValueAt(row, 2).toString().equals("DEFAULT")) {
				clause = " ADD PARTITION " + //
						this.getValueAt(row, 0) + //
						" VALUES (" + this.getValueAt(row, 2) + ") " + //
						"TABLESPACE " + UniverStringUtil.toDBString(this.getValueAt(row, 1).toString());
			} else {
				String temp = this.getSpecialString(this.getValueAt(row, 2).toString(), ",");
				clause = " ADD PARTITION " //
						+ this.getValueAt(row, 0) //
						+ " VALUES (" + temp + ") " //
						+ "TABLESPACE " + UniverStringUtil.toDBString(this.getValueAt(row, 1).toString());
			}
			// INIT, NEXT and MAXSIZE are added only for a non-empty positive int, so 64 adds "
			// INIT 64 K"; non-numeric text throws NumberFormatException. PCTFREE and PCTUSED only
			// need to be non-empty.
			String temp1 = this.getValueAt(row, 3).toString();
			if (!temp1.equals("") && Integer.parseInt(temp1) > 0)
				clause = clause + " INIT " + temp1 + " K";
			temp1 = this.getValueAt(row, 4).toString();
			if (!temp1.equals("") && Integer.parseInt(temp1) > 0)
				clause = clause + " NEXT " + temp1 + " K";
			temp1 = this.getValueAt(row, 5).toString();
			if (!temp1.equals("") && Integer.parseInt(temp1) > 0)
				clause = clause + " MAXSIZE " + temp1 + " K";
			temp1 = this.getValueAt(row, 6).toString();
			if (!temp1.equals(""))
				clause = clause + " PCTFREE " + temp1;
			temp1 = this.getValueAt(row, 7).toString();
			if (!temp1.equals(""))
				clause = clause + " PCTUSED " + temp1;

			// Written straight into the row vector, bypassing setValueAt, so no duplicate check
			// runs and no table event fires.
			v.setElementAt(clause, 9);

		}
	}
	/**
	 * 把用逗号分隔的字符串解析为用引号括起的字符串
	 * @param sstr 原始字符串
	 * @param separator 分隔符
	 * @return
	 */
	public String getSpecialString(String sstr,String separator){
		// split treats the separator as a regex and drops trailing empty pieces, and the pieces
		// are not trimmed, so "a, b" becomes 'a',' b'.
		StringBuffer sb=new StringBuffer("");
		String [] str=sstr.split(separator);
		for(int i=0;i<str.length;i++){
			// 单引号需转义，避免破坏SQL字面量
			sb.append("'"+str[i].replace("'", "''")+"'");
			if(i!=str.length-1)
				sb.append(",");
		}
		return sb.toString();
	}

	/**
	 * Removing the uppercased name lets setValueAt accept that name again; only the first matching
	 * entry is removed.
	 */
	public void removePartitions(String partitionName) {
		partitions.remove(partitionName.toUpperCase());
	}
}
