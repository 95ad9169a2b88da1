/*
 * Table cell editor whose text field is right-aligned and backed by a DecimalDocument.
 */
package com.fenvevo.dba;

import com.fenvevo.dba.util.DecimalDocument;

import javax.swing.JTextField;

/**
 * 表格的编辑器，它将Double型转化为右对齐显示.
 *
 * */
class DecimalEditor extends GenericEditor {
    public DecimalEditor() {
        super();

        ((JTextField) getComponent()).setHorizontalAlignment(JTextField.RIGHT);
        ((JTextField) getComponent()).setDocument(new DecimalDocument());
    }
}
