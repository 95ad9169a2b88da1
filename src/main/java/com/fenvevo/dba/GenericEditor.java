package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverOptionPane;

import java.awt.Color;
import java.awt.Component;
import java.lang.reflect.Constructor;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

// Handles editing for column classes that have a String constructor.
class GenericEditor extends DefaultCellEditor {
	/**
	 * Set on every edit start and used by stopCellEditing, so an edit must begin through
	 * getTableCellEditorComponent.
	 */
	Constructor constructor;

	Object value;

	Class[] argTypes = new Class[] { String.class };

	public GenericEditor() {
		super(new JTextField());
	}

	public boolean stopCellEditing() {
		String s = (String) super.getCellEditorValue();
		// An empty entry stops editing right away; a String column keeps
		// it as its value.
		if ("".equals(s)) {
			// For a non-String column, value stays null and the editor returns the raw empty text.
			if (constructor.getDeclaringClass() == String.class)
				value = s;
			return super.stopCellEditing();
		}

		// Build the value through the column class's String constructor;
		// a failure marks the field red and keeps editing.
		try {
			value = constructor.newInstance(new Object[] { s });
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);

			((JComponent) getComponent()).setBorder(new LineBorder(Color.red));
			return false;
		}
		return super.stopCellEditing();
	}

	public Object getCellEditorValue() {
		return value != null ? value : super.getCellEditorValue();
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// Cleared so a value from a previous edit is not returned for this one.
		this.value = null;
		((JComponent) getComponent()).setBorder(new LineBorder(Color.black));

		//Use the class associated with this column to determine which
		//constructor from the wrapper classes should be used.
		try {
			Class type = table.getColumnClass(column);
			// Object columns are edited as plain strings.
			if (type == Object.class) {
				type = String.class;
			}
			constructor = type.getConstructor(argTypes);
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);

			// A column class without a String constructor yields no editor component.
			return null;
		}
		return super.getTableCellEditorComponent(table, value, isSelected, row,
				column);
	}
}
