/*
 * Lets text into the document only when the inserted string parses as an int of zero or more,
 * dropping anything else silently and checking each insertion on its own.
 */
package com.fenvevo.dba.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 输入框中只能插入非负整数
 */

public class NumOnlyDocument extends PlainDocument {

	private static final long serialVersionUID = -2580488078979567651L;

	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		try {
			if (Integer.parseInt(str) < 0) {
				return;
			}
		} catch (NumberFormatException e) {
			return;
		}
		super.insertString(offs, str, a);
	}
}
