/*
 * Swing table model that stores its rows as a Vector of row Vectors and its column names in a
 * separate Vector, padding every row to the column count. Only column 1 is editable, and an edit
 * is applied only after a localized confirmation dialog. Inserts, removals and data replacement
 * fire the matching AbstractTableModel events, so attached tables refresh.
 */
package com.fenvevo.dba.util;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;

import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.table.AbstractTableModel;

public class ArcFileTableModel extends AbstractTableModel
{

	/**
	 * Each element is one row, held as a Vector of cells. justifyRows keeps each row in its range
	 * at exactly getColumnCount() cells.
	 */
	protected Vector dataVector;

	/**
	 * Its size defines the column count. A null entry falls back to the default header name from
	 * AbstractTableModel.
	 */
	protected Vector columnIdentifiers;

	public ArcFileTableModel()
	{
		this(0, 0);
	}

	public ArcFileTableModel(int numRows, int numColumns)
	{
		// Column names start as numColumns nulls, so the headers show the default names A, B, C
		// and so on.
		this(newVector(numColumns), numRows);
	}

	public ArcFileTableModel(Object columnNames[], int numRows)
	{
		this(convertToVector(columnNames), numRows);
	}

	public ArcFileTableModel(Vector columnNames, int numRows)
	{
		setDataVector(newVector(numRows), columnNames);
	}

	public ArcFileTableModel(Vector newData, Vector columnNames)
	{
		setDataVector(newData, columnNames);
	}

	public ArcFileTableModel(Object[][] newData, Object[] columnNames)
	{
		setDataVector(newData, columnNames);
	}

	private static Vector newVector(int size)
	{
		Vector v = new Vector(size);
		v.setSize(size);
		return v;
	}

	public void setDataVector(Vector newData, Vector columnNames)
	{
		dataVector = nonNullVector(newData);
		columnIdentifiers = nonNullVector(columnNames);
		// Padding runs before the structure event, so listeners never see a null or short row.
		// Null arguments have already become empty vectors at this point.
		justifyRows(0, getRowCount());
		fireTableStructureChanged();
	}

	/**
	 * Replaces null rows in [from, to) with new Vectors, then sets each row's size to the column
	 * count, adding null cells or cutting extra ones.
	 */
	private void justifyRows(int from, int to)
	{
		dataVector.setSize(getRowCount());

		for (int i = from; i < to; i++)
		{
			if (dataVector.elementAt(i) == null)
			{
				dataVector.setElementAt(new Vector(), i);
			}
			((Vector) dataVector.elementAt(i)).setSize(getColumnCount());
		}
	}

	public void setDataVector(Object[][] newData, Object[] columnNames)
	{
		setDataVector(convertToVector(newData), convertToVector(columnNames));
	}

	public int getRowCount()
	{
		return dataVector.size();
	}

	public int getColumnCount()
	{
		return columnIdentifiers.size();
	}

	@Override
	public String getColumnName(int column)
	{
		Object id = null;
		if (column < columnIdentifiers.size())
		{
			id = columnIdentifiers.elementAt(column);
		}
		return (id == null) ? super.getColumnName(column) : id.toString();
	}

	@Override
	public Class getColumnClass(int columnIndex)
	{
		// The column type is read from the value in row 0. An empty table or a null first cell
		// reports String.
		if (getRowCount() == 0 || getValueAt(0, columnIndex) == null)
		{
			return new String().getClass();
		}
		else
		{
			return getValueAt(0, columnIndex).getClass();
		}
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		if (column == 1)
		{
			return true;
		}
		return false;
	}

	@Override
	public void setValueAt(Object aValue, int row, int column)
	{
		// Blank input, and input that equals the current value after trimming, is ignored without
		// showing a dialog. Stored values are trimmed.
		if (aValue.toString().trim().equals(""))
		{
			return;
		}
		Vector currentVector = (Vector) dataVector.elementAt(row);
		if (currentVector.get(column).toString().equals(aValue.toString().trim()))
		{
			return;
		}
		int choose =
			new ErrorDialog(
				new JDialog(),
				UniverLanguage.getString("DBA_ARCFILETABLEMODEL_1")
					+ UniverLanguage.getString("DBA_ARCFILETABLEMODEL_2")
					+ UniverLanguage.getString("DBA_ARCFILETABLEMODEL_3")
					+ UniverLanguage.getString("DBA_ARCFILETABLEMODEL_4")
					+ aValue.toString().trim()
					+ UniverLanguage.getString("DBA_ARCFILETABLEMODEL_5")
					+ UniverLanguage.getString("DBA_ARCFILETABLEMODEL_6"),
				UniverLanguage.getString("DBA_ARCFILETABLEMODEL_7"),
				2,
				3)
				.showDialog();

		// the value is only taken when the dialog was neither declined nor closed
		if (choose != 2 && choose != -1)
		{
			currentVector.setElementAt(aValue.toString().trim(), column);
			fireTableCellUpdated(row, column);
		}
	}

	public Object getValueAt(int row, int column)
	{
		return ((Vector) dataVector.elementAt(row)).elementAt(column);
	}

	public void insertRow(int row, Vector rowData)
	{

		// Later rows shift down, and an index past the end throws ArrayIndexOutOfBoundsException.
		// A null rowData becomes an empty row padded to the column count.
		dataVector.insertElementAt(rowData, row);
		justifyRows(row, row + 1);
		fireTableRowsInserted(row, row);
	}

	public void insertRow(int row, Object[] rowData)
	{
		insertRow(row, convertToVector(rowData));
	}

	public void addRow(Vector rowData)
	{
		insertRow(getRowCount(), rowData);
	}

	public void addRow(Object[] rowData)
	{
		addRow(convertToVector(rowData));
	}

	public void removeRow(int row)
	{
		dataVector.removeElementAt(row);
		fireTableRowsDeleted(row, row);
	}

	/**
	 * Returns null for null, which setDataVector turns into an empty vector.
	 */
	protected static Vector convertToVector(Object[] anArray)
	{
		if (anArray == null)
		{
			return null;
		}
		Vector v = new Vector(anArray.length);
		for (int i = 0; i < anArray.length; i++)
		{
			v.addElement(anArray[i]);
		}
		return v;
	}

	protected static Vector convertToVector(Object[][] anArray)
	{
		if (anArray == null)
		{
			return null;
		}
		Vector v = new Vector(anArray.length);
		for (int i = 0; i < anArray.length; i++)
		{
			v.addElement(convertToVector(anArray[i]));
		}
		return v;
	}

	private static Vector nonNullVector(Vector v)
	{
		return (v != null) ? v : new Vector();
	}
}
