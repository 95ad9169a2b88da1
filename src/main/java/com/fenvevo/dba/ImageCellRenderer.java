/*
 * Renders a table cell as a centred image with no text: selected.gif when the value reads as true,
 * blank.gif otherwise. The background, foreground and font follow the table and its selection
 * state, and a focus border replaces the empty border when the cell has focus.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverSystemInfo;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

class ImageCellRenderer extends JLabel implements TableCellRenderer
{
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();	
    private Border noFocusBorder;

    public ImageCellRenderer()
    {
    	// One pixel of empty space on each side, used whenever the cell does not have focus.
    	noFocusBorder = new EmptyBorder(1, 1, 1, 1);
    	setOpaque(true);
    	setBorder(noFocusBorder);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
    	setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
    	setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
    	setFont(table.getFont());
    	setBorder(hasFocus ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
    	// The value is compared through toString, ignoring case, so Boolean.TRUE and the string
    	// "TRUE" both show the selected image; null or any other value shows the blank one.
    	if(value != null && value.toString().equalsIgnoreCase("true"))
    	{
    	    setIcon(new ImageIcon(ClassLoader.getSystemResource("images/selected.gif")));
    		setText("");
    	} 
    	else
    	{
    	    setIcon(new ImageIcon(ClassLoader.getSystemResource("images/blank.gif")));
    		setText("");
    	}
    	setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        return this;
    }
}
