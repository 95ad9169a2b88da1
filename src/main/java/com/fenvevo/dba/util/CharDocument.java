/*
 * Plain text document that limits its content to maxLength characters, at most 127, by cutting
 * inserted text down to the room that is left.
 */
package com.fenvevo.dba.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class CharDocument extends PlainDocument
{

	private int maxLength;

	public CharDocument()
	{
		this.maxLength = 127;
	}

	public CharDocument(int dataLength)
	{
		// Larger limits are clamped to 127. A zero or negative limit rejects any non-empty insert.
		if (dataLength <= 127)
		{
			this.maxLength = dataLength;
		}
		else
		{
			this.maxLength = 127;
		}
	}

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
	{

		if (str == null)
			return;

		String newStr = "";
		boolean validate = true;
		char[] value = str.toCharArray();

		// insert as much of the text as still fits into maxLength
		if (value.length + getLength() <= maxLength)
		{
			newStr = str;
		}
		else if (getLength() < maxLength)
		{
			// Example: with maxLength 10 and 8 characters present, inserting "abcd" puts only "ab"
			// at offs.
			for (int i = 0; i < (maxLength - getLength()); i++)
			{
				newStr += value[i];
			}
		}
		else
		{
			validate = false;
		}

		if (validate)
			super.insertString(offs, newStr, a);

	}

}
