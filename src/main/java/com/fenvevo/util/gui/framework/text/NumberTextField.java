/*
 * Text field built on NumOnlyDocument; it starts empty with zero columns.
 */
package com.fenvevo.util.gui.framework.text;

import com.fenvevo.dba.util.NumOnlyDocument;

import javax.swing.JTextField;

/**
 * 只能输入数字的文本框。
 */
public class NumberTextField extends JTextField {

    public NumberTextField() {
        super(new NumOnlyDocument(), "", 0);
    }
}
