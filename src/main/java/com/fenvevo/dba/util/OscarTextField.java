/*
 * Text field whose document is chosen once, in the constructor, by kind. Kind 1 uses CharDocument,
 * kind 2 uses a right-aligned DigitsDocument, and any other kind keeps JTextField's default
 * document.
 */
package com.fenvevo.dba.util;

import javax.swing.JTextField;

/**
 * 按输入种类设置文档的文本框。
 * 1：对象名（最长 127 个字符）；2：数字（最长 maxLength 位）；其他：任意文本。
 */
public class OscarTextField extends JTextField {

	private static final int NAME = 1;

	private static final int DIGITS = 2;

	public OscarTextField(int kind) {
		this(kind, -1);
	}

	public OscarTextField(int kind, int maxLength) {
		super();
		if (kind == NAME) {
			// A maxLength of 0 or less, as the one-argument constructor passes, uses
			// CharDocument's own default.
			setDocument(maxLength > 0 ? new CharDocument(maxLength) : new CharDocument());
		} else if (kind == DIGITS) {
			setDocument(new DigitsDocument(maxLength));
			setHorizontalAlignment(JTextField.RIGHT);
		}
	}
}
