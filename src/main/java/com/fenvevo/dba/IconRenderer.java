package com.fenvevo.dba;

/**
 * Centres a table cell's icon; values that are Icon instances are shown as the icon, and the cell
 * text is never set from the value.
 */
class IconRenderer extends javax.swing.table.DefaultTableCellRenderer
{
    public IconRenderer()
    {
        setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    }

    public void setValue(Object object)
    {
        setIcon(((object instanceof javax.swing.Icon) ? (javax.swing.Icon)object : null));
    }
}
