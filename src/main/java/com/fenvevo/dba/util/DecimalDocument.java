/*
 * Limits a Swing text document to a signed decimal number such as "-1234.5". Each insertion is
 * checked against the existing text and is either inserted whole or dropped. A sign is allowed
 * only once and only at offset 0, and a dot may appear only once across the old and new text.
 */
package com.fenvevo.dba.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 
 * 十进制数值型字符串文档。 如：1234.567
 */
public class DecimalDocument extends PlainDocument {
	public DecimalDocument() {
		super();
	}

	/**
	 * @see javax.swing.text.AbstractDocument#insertString(int, String,
	 *      AttributeSet)
	 */
	public void insertString(int offs, String str, AttributeSet a)
			throws BadLocationException {
		if (str == null) {
			return;
		}

		// A trailing "::bigint" (8 characters) is cut off before checking, so pasting "42::bigint"
		// inserts "42".
		if (str.endsWith("::bigint"))
			str = str.substring(0, str.length() - 8);
		
		final char[] chs = str.toCharArray();
		boolean bDoIt = true;
		boolean hasDot = false;
		boolean hasFlag = false;

		String orig = "";
		if (getLength() > 0) {
			orig = getText(0, getLength());
			// scan the existing text for a dot or a sign
			char[] bs = orig.toCharArray();
			for (int j = 0; j < getLength(); j++) {
				if (bs[j] == '.')
					hasDot = true;
				else if (bs[j] == '+' || bs[j] == '-')
					hasFlag = true;
			}
		}

		for (int i = 0; i < chs.length; i++) {
			// Example: with "12.5" already present, inserting "." takes the repeated-dot branch
			// and nothing is inserted. Inserting "-" at offset 0 into "12" is accepted.
			if ((chs[i] == '-' || chs[i] == '+') && (offs > 0 || hasFlag)) {
				bDoIt = false;
				break;
			} else if ((chs[0] == '-' || chs[0] == '+') && offs == 0
					&& !hasFlag) {
				hasFlag = true;
				continue;
			} else if (chs[i] == '.' && hasDot) {
				bDoIt = false;
				break;
			} else if (chs[i] == '.') {
				hasDot = true;
				continue;
			} else if (!Character.isDigit(chs[i])) {
				bDoIt = false;
				break;
			}
		}

		if (bDoIt)
			super.insertString(offs, str, a);
	}
}
