/*
 * Limits text input to an optionally signed run of digits, or to one of two fixed extreme-value
 * strings. Once the text equals either of those strings, every further insert is dropped. Each
 * inserted chunk is accepted or rejected as a whole; characters are not filtered one by one.
 */
package com.fenvevo.dba.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class SequenceValueDocument extends PlainDocument {

	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException
	{
		if (str == null)
			return;

		char[] source;
		boolean bOK = true;
		boolean bKey;
		String dbStr = this.getText(0, this.getLength());
		
		//已经是极值时不允许再输入
		if (dbStr.equals("(2^63)-1") || dbStr.equals("-(2^63)"))
			return;
		
		if ((offset == 0) && (str.equals("(2^63)-1") || str.equals("-(2^63)")))
		{
			super.insertString(offset, str, a);
			return;
		}
			
		source = str.toCharArray();
		
		// bKey is true when the current text already holds a sign, so any later sign is refused.
		bKey = false;
		if (this.getLength() > 0)
		{
			char[] temp = dbStr.toCharArray();
			
			for (int i = 0; i < this.getLength(); i++)
			{
				if (temp[i] == '+' || temp[i] == '-')
				{
					bKey = true;
					break;
				}
			}
		}
		
		for (int i = 0; i < source.length; i++)
		{
			//"+"或"-"只允许在开头输入
			if ((source[i] == '-' || source[i] == '+') && (offset > 0 || bKey))
			{
				bOK = false;
				break;
			}
			else if ((source[0] == '-' || source[0] == '+') && (offset == 0) && !bKey)
			{
				bKey = true;
				continue;
			}
			
			if (!Character.isDigit(source[i]))
				bOK = false;
		}

		if (bOK)
		{
			super.insertString(offset, str, a);
		}
	}
}
