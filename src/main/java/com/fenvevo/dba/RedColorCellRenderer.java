/*
 * Shows every cell it renders in red, with null shown as empty text.
 */
package com.fenvevo.dba;

import java.awt.Color;

import javax.swing.table.DefaultTableCellRenderer;

class RedColorCellRenderer extends DefaultTableCellRenderer {

    @Override
    public void setValue(Object source) {
        setForeground(Color.red);
        setText(source == null ? "" : source.toString());
    }
}
