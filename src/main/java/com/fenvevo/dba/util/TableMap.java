package com.fenvevo.dba.util;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * TableMap implements TableModel by routing all requests to its model, and
 * TableModelListener by routing all events to its listeners.
 */
public class TableMap extends AbstractTableModel implements TableModelListener {
	/**
	 * Only a PrivilegeInfoTableModel can be wrapped.
	 */
	protected PrivilegeInfoTableModel model;

	public PrivilegeInfoTableModel getModel() {
		return model;
	}

	public void setModel(PrivilegeInfoTableModel model) {
		// The model must be non-null. A previously set model keeps this listener, so its events
		// are still forwarded.
		this.model = model;
		model.addTableModelListener(this);
	}

	// By default, Implement TableModel by forwarding all messages
	// to the model.

	public Object getValueAt(int aRow, int aColumn) {
		return model.getValueAt(aRow, aColumn);
	}

	public void setValueAt(Object aValue, int aRow, int aColumn) {
		model.setValueAt(aValue, aRow, aColumn);
	}

	public int getRowCount() {
		// Counts give 0 before setModel; the other methods need a model set.
		return (model == null) ? 0 : model.getRowCount();
	}

	public int getColumnCount() {
		return (model == null) ? 0 : model.getColumnCount();
	}

	public String getColumnName(int aColumn) {
		return model.getColumnName(aColumn);
	}

	public Class getColumnClass(int aColumn) {
		return model.getColumnClass(aColumn);
	}

	public boolean isCellEditable(int row, int column) {
		return model.isCellEditable(row, column);
	}

	// Implementation of the TableModelListener interface,
	// By default forward all events to all the listeners.
	public void tableChanged(TableModelEvent e) {
		// Events are forwarded unchanged, so their row indices refer to the wrapped model.
		fireTableChanged(e);
	}
}
