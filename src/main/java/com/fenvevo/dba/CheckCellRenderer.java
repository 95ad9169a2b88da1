/*
 * Draws a table cell as a centered check box whose colors, font and focus border come from the
 * table, ticked for a Boolean true or a string that parses as true.
 */
package com.fenvevo.dba;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

//复选框单元格绘制器
class CheckCellRenderer extends JCheckBox
    implements TableCellRenderer
{
    /**
     * Static, so all renderers share it; each constructor call replaces it with an equal empty
     * border.
     */
    protected static Border m_noFocusBorder;

    public CheckCellRenderer()
    {
        super();
        m_noFocusBorder = new EmptyBorder(1, 2, 1, 2);
        setOpaque(true);
        setBorder(m_noFocusBorder);
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
  			boolean isSelected, boolean hasFocus, int row, int column)
    {
        // Selection colors apply only when the cell is selected without focus; a focused cell
        // keeps the normal colors and gets the focus border instead.
        setBackground(isSelected && !hasFocus ?
            table.getSelectionBackground() :
            table.getBackground());

        setForeground(isSelected && !hasFocus ?
            table.getSelectionForeground() :
            table.getForeground());

        setFont(table.getFont());

        setBorder(hasFocus ?
            UIManager.getBorder("Table.focusCellHighlightBorder") :
            m_noFocusBorder);

        // A String is parsed case-insensitively, so "TRUE" ticks the box and "yes" does not; any
        // other non-null value is cast to Boolean, and null leaves the box clear.
        if(value instanceof String)

            setSelected((value != null && (new Boolean((String)value).booleanValue())));
        else
            setSelected((value != null && ((Boolean)value).booleanValue()));
        return this;
    }
}
