/*
 * Text model for login fields. It rejects a whole insertion if the result would exceed the length
 * limit or the text holds any character outside the allowed set. Rejection is silent and inserts
 * nothing.
 */
package com.fenvevo.anywhere;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 只接受本类别字符的文本: OSCAR_LOGIN_PORT 数字 (最多 5 位), OSCAR_LOGIN_IP 数字和点 (最多 15 个).
 */
public class UniverPlainDocument extends PlainDocument {
    public static final int OSCAR_LOGIN_PORT = 1;

    public static final int OSCAR_LOGIN_IP = 2;

    private final int type;

    public UniverPlainDocument(int type) {
        this.type = type;
    }

    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        // Any type other than OSCAR_LOGIN_IP gets the port rules: five characters, digits only.
        int max = (type == OSCAR_LOGIN_IP) ? 15 : 5;
        // E.g. with "1234" present, pasting "56" gives 6 > 5 and the paste is dropped whole, not
        // cut to "5".
        if (getLength() + str.length() > max) {
            return;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            boolean ok = (c >= '0' && c <= '9') || (type == OSCAR_LOGIN_IP && c == '.');
            if (!ok) {
                return;
            }
        }
        super.insertString(offset, str, a);
    }
}
