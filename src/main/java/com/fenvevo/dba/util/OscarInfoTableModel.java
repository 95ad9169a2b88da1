/*
 * Read-only table model over a vector of row vectors, with the column count and names taken from a
 * header vector. Both vectors are held by reference, so setColumnName and setValueAt write into
 * the caller's data.
 */
package com.fenvevo.dba.util;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class OscarInfoTableModel extends AbstractTableModel {
	public final Vector result;
	public final Vector header;

	public OscarInfoTableModel(Vector r, Vector h) {
		result = r;
		header = h;
	}

	public String getColumnName(int i) {
		return (String) (header.elementAt(i));
	}

	public void setColumnName(String v, int i) {
		header.setElementAt(v, i);

	}

	public Vector getColumns() {
		Vector v = new Vector();
		for (int i = 0; i < getColumnCount(); i++) {
			v.addElement(getColumnName(i));
		}
		return v;
	}

	public int getRowCount() {
		return result.size();
	}

	public int getColumnCount() {
		return header.size();
	}

	/**
	 * A string starting with "<html>", in any case, has &, < and > escaped and is wrapped again,
	 * so the markup shows as literal text. The & is replaced first so the entities added next are
	 * not escaped twice.
	 */
	public Object getValueAt(int i, int j) {
		Object obj = ((Vector) (result.elementAt(i))).elementAt(j);
		if (obj != null) {
			if (obj instanceof String && ((String) obj).length() >= 6
					&& ((String) obj).substring(0, 6).equalsIgnoreCase("<html>")) {
				obj = ((String) obj).replaceAll("&", "&amp;");
				obj = ((String) obj).replaceAll("<", "&lt;");
				obj = ((String) obj).replaceAll(">", "&gt;");
				obj = "<html>" + obj + "</hmtl>";
			}
		}
		return obj;
	}

	public boolean isCellEditable(int i, int j) {
		return false;
	}

	public void setValueAt(Object obj, int i, int j) {
		((Vector) (result.elementAt(i))).setElementAt(obj, j);
		fireTableCellUpdated(i, j);
	}

}
