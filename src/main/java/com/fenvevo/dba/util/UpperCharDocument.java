/*
 * Upper-cases every inserted string before CharDocument's own checks, so its length limit applies
 * to the upper-cased text; null is passed on unchanged.
 */
package com.fenvevo.dba.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * 对象名文档：数据库不区分大小写时，输入的字符转为大写；长度限制同 CharDocument。
 */
public class UpperCharDocument extends CharDocument {

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		super.insertString(offs, str == null ? null : str.toUpperCase(), a);
	}
}
