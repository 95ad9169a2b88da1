/*
 * Table cell editor that edits a value through a check box centered in the cell, yielding a
 * Boolean.
 */
package com.fenvevo.dba;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

//复选框单元格编辑器
class CheckCellEditor extends DefaultCellEditor
{
    public CheckCellEditor()
    {
        super(new JCheckBox());
        ((JCheckBox)this.getComponent()).
            setHorizontalAlignment(SwingConstants.CENTER);
    }

}
