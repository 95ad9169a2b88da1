/*
 * Shows the rows of a wrapped PrivilegeInfoTableModel in sorted order without moving them. The
 * indexes array maps each view row to a model row, and getValueAt, setValueAt and modelIndex all
 * read through it. sortByColumn sets the column and direction, runs a stable merge sort over
 * indexes, then tells listeners that the whole table changed. Any change event from the wrapped
 * model resets indexes to the identity mapping, so the view shows model order until the next
 * header click.
 */
package com.fenvevo.dba.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;

/**
 * 排序表格模型：在 TableMap 之上维护一个行号索引，单击表头按该列升序排序，
 * 按住 Shift 单击为降序。数据本身不移动，getValueAt/setValueAt 经索引转到原模型。
 * 原模型内容变化后恢复原模型的顺序。
 */
public class TableSorter extends TableMap {

	/**
	 * View row i shows model row indexes[i]. The array starts empty and is sized to the model by
	 * reallocateIndexes in the constructor.
	 */
	private int[] indexes = new int[0];

	/**
	 * Stays -1 until the first sortByColumn call. compare is only reached through sort, which runs
	 * after this field is set.
	 */
	private int sortColumn = -1;

	private boolean ascending = true;

	public TableSorter(PrivilegeInfoTableModel model) {
		setModel(model);
		reallocateIndexes();
	}

	/**
	 * Orders two model rows by one column. Nulls come first, then numbers by double value, dates
	 * and booleans by their own order, and anything else, including mixed types, by toString text.
	 * Example: Integer 9 and 10 give 9 before 10, but as Strings "10" sorts before "9".
	 */
	private int compareRowsByColumn(int row1, int row2, int column) {
		Object o1 = model.getValueAt(row1, column);
		Object o2 = model.getValueAt(row2, column);

		// null 排在最前
		if (o1 == null && o2 == null) {
			return 0;
		} else if (o1 == null) {
			return -1;
		} else if (o2 == null) {
			return 1;
		}

		if (o1 instanceof Number && o2 instanceof Number) {
			double d1 = ((Number) o1).doubleValue();
			double d2 = ((Number) o2).doubleValue();
			// Yields only -1, 0 or 1. A NaN compares equal to everything, since neither test holds
			// for it.
			return d1 < d2 ? -1 : (d1 > d2 ? 1 : 0);
		} else if (o1 instanceof Date && o2 instanceof Date) {
			return ((Date) o1).compareTo((Date) o2);
		} else if (o1 instanceof Boolean && o2 instanceof Boolean) {
			boolean b1 = ((Boolean) o1).booleanValue();
			boolean b2 = ((Boolean) o2).booleanValue();
			// false 在前
			return b1 == b2 ? 0 : (b1 ? 1 : -1);
		}
		return o1.toString().compareTo(o2.toString());
	}

	private int compare(int row1, int row2) {
		int result = compareRowsByColumn(row1, row2, sortColumn);
		// Negating reverses the order for descending sorts. Ties stay 0, so equal rows keep their
		// relative order either way.
		return ascending ? result : -result;
	}

	/**
	 * Rebuilds the identity mapping for the current row count. Example: 3 model rows give {0, 1,
	 * 2}.
	 */
	private void reallocateIndexes() {
		int rowCount = model.getRowCount();
		indexes = new int[rowCount];
		for (int row = 0; row < rowCount; row++) {
			indexes[row] = row;
		}
	}

	/**
	 * Any change in the wrapped model discards the current sort before super forwards the event.
	 * The rebuild comes first, so the view and the new row count agree by the time listeners read.
	 */
	public void tableChanged(TableModelEvent e) {
		reallocateIndexes();
		super.tableChanged(e);
	}

	/**
	 * 原模型的行被直接删除而没有通知时，索引按原顺序重建。
	 */
	private void checkModel() {
		if (indexes.length != model.getRowCount()) {
			reallocateIndexes();
		}
	}

	/**
	 * The clone serves as the second array that mergeSort needs. Because the roles swap at each
	 * level, the sorted result ends up in indexes.
	 */
	private void sort() {
		checkModel();
		// 归并排序，保持相等行的原有次序
		mergeSort((int[]) indexes.clone(), indexes, 0, indexes.length);
	}

	/**
	 * Sorts from[low, high) into to[low, high). Each recursive call swaps the arrays, so both
	 * halves are first sorted into from, then merged into to. Both arrays must hold the same
	 * values in the range on entry.
	 */
	private void mergeSort(int[] from, int[] to, int low, int high) {
		if (high - low < 2) {
			return;
		}
		// Example: low 0 and high 5 give middle 2, so the halves are [0, 2) and [2, 5).
		int middle = (low + high) / 2;
		mergeSort(to, from, low, middle);
		mergeSort(to, from, middle, high);

		int p = low;
		int q = middle;
		for (int i = low; i < high; i++) {
			// q >= high means the right half is used up. Taking from the left half on a tie (<= 0)
			// keeps equal rows in their earlier order, which makes the sort stable.
			if (q >= high || (p < middle && compare(from[p], from[q]) <= 0)) {
				to[i] = from[p++];
			} else {
				to[i] = from[q++];
			}
		}
	}

	public Object getValueAt(int aRow, int aColumn) {
		checkModel();
		return model.getValueAt(indexes[aRow], aColumn);
	}

	/** 表格第 aRow 行在原模型中的行号 */
	public int modelIndex(int aRow) {
		checkModel();
		return indexes[aRow];
	}

	public void setValueAt(Object aValue, int aRow, int aColumn) {
		checkModel();
		model.setValueAt(aValue, indexes[aRow], aColumn);
	}

	public void sortByColumn(int column, boolean ascending) {
		this.ascending = ascending;
		this.sortColumn = column;
		sort();
		// An event carrying only a source means all rows changed, so the JTable repaints
		// everything. It goes to super because this class's tableChanged would reset the sort just
		// made.
		super.tableChanged(new TableModelEvent(this));
	}

	/**
	 * Sorts on header clicks: a plain click sorts ascending and a Shift click sorts descending.
	 * Column selection is turned off on the table.
	 */
	public void addMouseListenerToHeaderInTable(JTable table) {
		final JTable tableView = table;
		tableView.setColumnSelectionAllowed(false);
		MouseAdapter listMouseListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				TableColumnModel columnModel = tableView.getColumnModel();
				int viewColumn = columnModel.getColumnIndexAtX(e.getX());
				// getColumnIndexAtX returns -1 when the click falls outside every column.
				if (viewColumn < 0) {
					return;
				}
				// Converts the view index to a model index, so the right column is sorted even
				// after the user drags columns into a new order.
				int column = tableView.convertColumnIndexToModel(viewColumn);
				// Only single clicks sort. The second event of a double click has count 2 and is
				// ignored.
				if (e.getClickCount() == 1 && column != -1) {
					sortByColumn(column, !e.isShiftDown());
				}
			}
		};
		tableView.getTableHeader().addMouseListener(listMouseListener);
	}
}
