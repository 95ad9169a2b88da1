/*
 * Table cell editor that right-aligns its text field and limits input through FloatDocument.
 */
package com.fenvevo.dba;

import com.fenvevo.dba.util.FloatDocument;

import javax.swing.JTextField;

class FloatEditor extends GenericEditor {
    public FloatEditor() {
        ((JTextField)getComponent()).setHorizontalAlignment(JTextField.RIGHT);
        //这里指定了输入类型
        ((JTextField)getComponent()).setDocument(new FloatDocument());
    }
}
