package com.fenvevo.dba.util;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * 表格中的下拉项渲染(TableCellRenderer)
 * 
 */
public class ComboBoxRenderer extends JComboBox implements TableCellRenderer 
{
    /**
	 * Creates a combo box that contains the elements of the given list.
	 * @param data 
	 */
	public ComboBoxRenderer(ArrayList data)
	{
		super(data.toArray());
        // Focus is turned off because this component only draws cells.
        setRequestFocusEnabled(false);
    }
    
    /**
	 * Creates a JComboBox with a default data model. The default data model is
	 * an empty list of objects. Use addItem to add items. By default the first
	 * item in the data model becomes selected. Implementation is shared unless
	 * setModel is called with a custom data model.
	 * 
	 * @see DefaultComboBoxModel
	 */
	public ComboBoxRenderer()
	{
		setRequestFocusEnabled(false);
	}

    /**
	 * Creates a JComboBox that contains the elements in the specified array. By
	 * default the first item in the array (and therefore the data model)
	 * becomes selected.
	 * 
	 * @param data an array of objects to insert into the combo box
	 */
	public ComboBoxRenderer(Object[] data)
	{        
		super(data);
        setRequestFocusEnabled(false);
    }
    
    public void setComboBoxData(ArrayList data)
    {
        // A null list leaves the current items; any other list replaces them all.
        if(data == null)    return;
        removeAllItems();
        for(int i = 0; i < data.size(); i++)
        {
            addItem(data.get(i));
        }
    }

	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // One instance draws every cell, so the selection is set again on each call.
        setSelectedItem(value);
		return this;
	}

}
