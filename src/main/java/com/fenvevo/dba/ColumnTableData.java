/*
 * Holds the rows and column descriptors behind a sortable Swing table. All rows sit in one vector:
 * as PropertyData objects when storeMode is true, or as plain Vectors of cells when it is false,
 * and addRow builds new rows in whichever form the current mode names. The constructors and
 * modifyData fill the rows and the column array, and the PropertyData-array versions also sort
 * with PropertyComparator. sortIndex and sortAsc are shared by getColumnName and the inner
 * ColumnListener. When a column is clicked, the listener changes them, rewrites every header
 * label, re-sorts the rows and fires a full data-changed event.
 */
package com.fenvevo.dba;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * 定义用于表格排序的数据模型
 */
class ColumnTableData extends AbstractTableModel {
	/**
	 * The length of this array is the column count, and the constructors reject rows whose size
	 * differs from it.
	 */
	private ColumnData columns[]; //列属性数组
	/**
	 * Raw vector of rows, all in the form set by storeMode, and this is the list that
	 * PropertyComparator sorts.
	 */
	private Vector dataVector = new Vector(); //行数据
	/**
	 * Model index of the sort column: getColumnName marks it, and a click on another column
	 * replaces it.
	 */
	private int sortIndex = 0; //排序依据的列
	private boolean sortAsc = true; //升序
	/**
	 * True when rows are PropertyData objects and false when they are Vectors of cells, so addRow
	 * can build a matching row.
	 */
	private boolean storeMode = true;

	/**
	 * 构造函数 
	 * @param columns
	 *            表格列的属性数组
	 * @param datas
	 *            表格数据
	 */
	public ColumnTableData(ColumnData[] columns, PropertyData[] datas)
			throws Exception {
		this.columns = columns;
		int columnLength = columns.length;
		int dataLength = datas.length;

		// Each row is checked just before it is added, so a short row stops construction with an
		// exception.
		for (int i = 0; i < dataLength; i++) {
			if (columnLength != datas[i].getSize()) {
				throw new Exception("input parameter length not equal");
			}
			dataVector.addElement(datas[i]);
		}
		storeMode = true;

		//排序
		Collections.sort(dataVector, new PropertyComparator(sortIndex, sortAsc));
	}

	/**
	 * 用表格头名和数据数组构造函数, 本构造函数构造的表格默认宽度为 60
	 * @param columnNames
	 *            String[] 列名称数组, 用作表格的头
	 * @param dataArray
	 *            String[][] 表格数据
	 */
	public ColumnTableData(String[] columnNames, String[][] dataArray)
			throws Exception {
		// Only the first row's length is compared with the header count, and every column gets
		// width 60 and centered alignment; the rows are left in input order, unsorted.
		int columnNumber = columnNames.length;

		if (dataArray != null && dataArray.length != 0) {
			if (columnNumber != dataArray[0].length) {
				throw new Exception("input parameter length not equal");
			}

			for (int i = 0; i < dataArray.length; i++) {
				PropertyData data = new PropertyData(dataArray[i]);
				dataVector.addElement(data);
			}
		}

		columns = new ColumnData[columnNumber];

		for (int i = 0; i < columnNumber; i++) {
			ColumnData data = new ColumnData(columnNames[i], 60, JLabel.CENTER);
			columns[i] = data;
		}
		storeMode = true;
	}

	/**
	 * 构造函数用指定的列属性
	 * @param columnInfo
	 * @param dataVector
	 * @throws Exception
	 */
	public ColumnTableData(Vector columnInfo, Vector dataVector)
			throws Exception {
		// Each element of columnInfo must be a Vector whose first two items are Strings, passed to
		// ColumnData with width 60 and centered alignment.
		int columnNumber = columnInfo.size();

		if (dataVector != null
				&& dataVector.size() != 0
				&& columnNumber != ((Vector) dataVector.elementAt(0)).size()) {
			throw new Exception("input parameter length not equal");
		}

		columns = new ColumnData[columnNumber];

		if (dataVector != null && dataVector.size() != 0) {
			columns = new ColumnData[columnNumber];
			// The given vector itself becomes the row storage, so addRow and removeRow change the
			// caller's vector too; if it is null or empty, the field's own empty vector stays.
			this.dataVector = dataVector;
		}

		for (int i = 0; i < columnNumber; i++) {
			Vector v = (Vector) columnInfo.elementAt(i);
			ColumnData data = new ColumnData((String) v.elementAt(0), (String) v
					.elementAt(1), 60, JLabel.CENTER);
			columns[i] = data;
		}
		// Rows here are Vectors, so addRow must build Vector rows as well.
		storeMode = false;
	}

	/**
	 * 重新设置表格数据
	 * @param columnNames
	 * @param dataArray
	 * @throws Exception
	 */
	public void modifyData(String[] columnNames, String[][] dataArray)
			throws Exception {
		// Unlike the matching constructor, columns are rebuilt with width 50 and left alignment,
		// and the rows are not sorted; a null dataArray leaves the table empty.
		int columnNumber = columnNames.length;

		if (dataArray != null && dataArray.length != 0
				&& columnNumber != dataArray[0].length) {
			throw new Exception("input parameter length not equal");
		}

		dataVector.removeAllElements();

		if (dataArray != null) {
			for (int i = 0; i < dataArray.length; i++) {
				PropertyData data = new PropertyData(dataArray[i]);
				dataVector.addElement(data);
			}
		}
		columns = new ColumnData[columnNumber];

		for (int i = 0; i < columnNumber; i++) {
			ColumnData data = new ColumnData(columnNames[i], 50, JLabel.LEFT);
			columns[i] = data;
		}
		storeMode = true;
	}

	/**
	* 重新设置表格数据
	* @param columns
	* @param datas
	* @throws Exception
	*/
	public void modifyData(ColumnData[] columns, PropertyData[] datas)
			throws Exception {
		this.columns = columns;
		int columnLength = columns.length;
		int dataLength = datas.length;

		// Every row is validated before the old rows are cleared, so a size mismatch throws while
		// the earlier rows are still in place.
		for (int i = 0; i < dataLength; i++) {
			if (columnLength != datas[i].getSize()) {
				throw new Exception("input parameter length not equal");
			}
		}
		dataVector.removeAllElements();
		for (int i = 0; i < dataLength; i++) {
			dataVector.addElement(datas[i]);
		}
		storeMode = true;

		//排序
		Collections.sort(dataVector, new PropertyComparator(sortIndex, sortAsc));
	}

	/**
	 * 在表格中添加一行数据
	 */
	public void addRow(String[] args) {
		// No length check is made here, and the row's type follows storeMode so that getValueAt
		// can still read it.
		if (storeMode) {
			PropertyData data = new PropertyData(args);
			dataVector.add(data);
		} else {
			Vector data = new Vector();
			for (int i = 0; i < args.length; i++) {
				data.add(args[i]);
			}
			dataVector.add(data);
		}
	}

	/**
	 * 从表格中删除给定行上的行数据
	 * @param row
	 */
	public void removeRow(int row) {
		// Rejects indexes outside 0 to size minus 1 before the vector is touched.
		if (row < 0 || row >= dataVector.size()) {
			throw new IndexOutOfBoundsException();
		}
		dataVector.removeElementAt(row);
	}

	/**
	 * 从表格中获取给定行上的数据
	 * @param row
	 */
	public Object getRow(int row) {
		if (row < 0 || row >= dataVector.size()) {
			throw new IndexOutOfBoundsException();
		}
		return dataVector.elementAt(row);
	}

	/**
	 * 表格的行数
	 * @return
	 */
	public int getRowCount() {
		return dataVector.size();
	}

	/**
	 * 表格的列数
	 * @return
	 */
	public int getColumnCount() {
		return columns.length;
	}

	/**
	 *  返回列标题 
	 * @param column
	 * @return
	 */
	public String getColumnName(int column) {
		// Adds a direction marker to the sort column's title: with sortIndex 2 and ascending
		// order, the title "Name" becomes "Name >>", and descending gives "Name <<".
		String str = columns[column].getTitle();
		if (column == sortIndex) {
			str += (sortAsc ? " >>" : " <<");
		}
		return str;
	}

	public ColumnData getColumn(int column) {
		return columns[column];
	}

	/**
	 * 设定表格单元格是否可以编辑
	 */
	public boolean isCellEditable(int nRow, int nCol) {
		// Every cell reports itself editable, so setValueAt can be reached for any cell.
		return true;
	}

	/**
	 * 返回指定单元格上的对象
	 * @param nRow  第几行
	 * @param nCol  第几列
	 * @return 此表格模型在 columnIndex 列和 rowIndex 行的值
	 */
	public Object getValueAt(int nRow, int nCol) {
		// An out-of-range row yields an empty string instead of an exception, but the column index
		// is not checked.
		if (nRow < 0 || nRow >= getRowCount()) {
			return "";
		}

		Object dataObj = dataVector.elementAt(nRow);

		//表格中的数据, 如果是PropertyData, 取第nCol列的状态
		if (dataObj instanceof PropertyData) {
			return ((PropertyData) dataObj).getRow().elementAt(nCol);
		}

		//表格中的数据, 如果是Vector, 取第nCol列的状态
		if (dataObj instanceof Vector) {
			return ((Vector) dataObj).elementAt(nCol);
		}

		// Rows of any other type read as null.
		return null;
	}

	/**
	 * 设定第nRow行第nCol列的值为object
	 */
	public void setValueAt(Object object, int nRow, int nCol) {
		if (nRow < 0 || nRow >= getRowCount()) {
		}
		// The new value is written straight into the stored row vector, which changes the row in
		// place.
		Object dataObj = dataVector.elementAt(nRow);

		//表格中的数据, 如果是PropertyData, 修改第nCol列的状态
		if (dataObj instanceof PropertyData) {
			((PropertyData) dataObj).getRow().setElementAt(object, nCol);
		}

		//表格中的数据, 如果是Vector, 修改第nCol列的状态
		else if (dataObj instanceof Vector) {
			((Vector) dataObj).setElementAt(object, nCol);
		}
	}

	/**
	 * 内部类定义鼠标响应事件
	 */
	class ColumnListener extends MouseAdapter {
		/**
		 * Table whose column model is used to map click positions to columns and to relabel the
		 * headers.
		 */
		JTable table;

		public ColumnListener(JTable table) {
			this.table = table;
		}

		public void mouseClicked(MouseEvent e) {
			//获取列属性 
			TableColumnModel colModel = table.getColumnModel();
			int index = colModel.getColumnIndexAtX(e.getX());
			TableColumn col = colModel.getColumn(index);
			// Turns the view column into the model column, so sorting follows the data column even
			// after the user drags columns into a new order.
			int nModel = col.getModelIndex();

			if (nModel < 0) {
				return;
			}

			//根据点击的列键使排序标志sortAsc取反
			if (sortIndex == nModel) {
				sortAsc = !sortAsc;
			} else {
				sortIndex = nModel;
			}

			//根据排序标志设置列头名称
			//更新表格上面的列头
			for (int i = 0; i < columns.length; i++) {
				// Every header is relabelled by its model index, which moves the marker to the new
				// column and removes it from the old one.
				TableColumn column = colModel.getColumn(i);
				column.setHeaderValue(getColumnName(column.getModelIndex()));
			}

			table.getTableHeader().repaint();

			// Sorts before firing the change event, so the table reads the rows again in their new
			// order.
			Collections.sort(dataVector, new PropertyComparator(sortIndex,
					sortAsc));
			fireTableDataChanged();
		}
	}// end ColumnListener
}
