/*
 * Right-aligned text cell editor that swaps the field's document for a DigitsDocument, optionally
 * built with maxLength; that document decides which input is accepted.
 */
package com.fenvevo.dba;

import com.fenvevo.dba.util.DigitsDocument;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

class NumberEditor extends GenericEditor {

	public NumberEditor() {
		//文本水平居右
		((JTextField) getComponent()).setHorizontalAlignment(SwingConstants.RIGHT);
		((JTextField) getComponent()).setDocument(new DigitsDocument());
	}

	public NumberEditor(int maxLength) {
		((JTextField) getComponent()).setHorizontalAlignment(SwingConstants.RIGHT);
		((JTextField) getComponent()).setDocument(new DigitsDocument(maxLength));
	}

	
}
