/*
 * A Swing text model that accepts an insertion only when the whole resulting text is still a valid
 * start of a floating-point literal, so typing can never leave a malformed prefix in the field.
 */
package com.fenvevo.dba.util;

import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 浮点数字符串文档。如：-1.25E+3
 */
public class FloatDocument extends PlainDocument {

	/** 输入过程中允许出现的浮点数前缀：符号、数字、一个小数点、有数字后才可出现的指数部分 */
	private static final Pattern FLOAT_PREFIX = Pattern
			.compile("[+-]?((\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d*)?|\\.?)");

	public void insertString(int offs, String str, AttributeSet a)
			throws BadLocationException {
		if (str == null) {
			return;
		}

		// 缺省值带有类型转换时（如 1.5::real）只保留数值
		int cast = str.indexOf("::");
		if (cast >= 0) {
			str = str.substring(0, cast);
		}

		String text = getText(0, getLength());
		String result = text.substring(0, offs) + str + text.substring(offs);
		// The candidate text is checked rather than str alone. Pasting "1.5" after "-" gives
		// "-1.5" and passes, while "E" typed right after a bare sign gives "-E" and is rejected.
		if (FLOAT_PREFIX.matcher(result).matches()) {
			super.insertString(offs, str, a);
		}
	}
}
