/*
 * Limits a Swing text document to decimal digits, capped at maxLength characters (5 by default).
 * An insertion that fits is accepted only if every character is a digit. One that would overflow
 * is cut to the remaining room, and it is rejected when the field is already full.
 */
package com.fenvevo.dba.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 
 * 数值型字符串文档。如：1234567
 */
public class DigitsDocument extends PlainDocument {
	private int maxLength = 5;

	public DigitsDocument() {
		super();
	}

	public DigitsDocument(int maxLength) {
		super();
		// A limit of zero or less falls back to 5.
		if(maxLength > 0)
			this.maxLength = maxLength;
		else
			this.maxLength = 5;
	}
	
	/**
	 * @see javax.swing.text.AbstractDocument#insertString(int, String,
	 *      AttributeSet)
	 */
	public void insertString(int offs, String str, AttributeSet a)
			throws BadLocationException
	{
		if (str == null)
        {
	        return;
        }

		final char[] chs = str.toCharArray();
		boolean bDoIt = false;
		boolean bDigit = true;
		boolean bNumOutOfLimited = true;
		
		str = "";
		
		if(chs.length + getLength() <= maxLength)
		{
			for (int i = 0; i < chs.length; i++)
			{
                if (!Character.isDigit(chs[i]))
                {
                	bDigit = false;
                	break;
                }
			}
			
			if(bDigit == true) str = String.valueOf(chs);			
		}
		else
		{
			if(getLength() < maxLength)
			{
				// Example: with maxLength 5 and "123" present, pasting "4567" would give 7
				// characters. Only the first 2, "45", are checked and inserted, and a non-digit
				// among them rejects the whole insertion.
				for (int i = 0; i < maxLength - getLength(); i++)
				{				
	                if (!Character.isDigit(chs[i]))
	                {
	                	bDigit = false;
	                	break;
	                }
	                str = str + chs[i];
				}
			}
			else
			{
				bNumOutOfLimited = false;
			}									
		}

		bDoIt = bDigit && bNumOutOfLimited;
		
		if (bDoIt)
			super.insertString(offs, str, a);
	}
}
