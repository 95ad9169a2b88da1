/*
 * Checks what UpperCharDocument and FloatDocument accept, whether text is typed key by key, pasted
 * whole or set through a JTextField. Names are upper-cased and limited to 127 characters. The
 * float document accepts an optional sign, digits, a decimal point and an exponent, and refuses
 * inserts that cannot start or continue such a number.
 */
package com.fenvevo.dba.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

/** What the name and float documents let into a text field, typed or pasted. */
class InputDocumentTest {

	/**
	 * Each string is inserted at the end in one insertString call, so a multi-character string
	 * acts like a paste; the whole text is returned.
	 */
	private static String type(Document document, String... keys) throws BadLocationException {
		for (String key : keys) {
			document.insertString(document.getLength(), key, null);
		}
		return document.getText(0, document.getLength());
	}

	@Test
	void namesAreUpperCasedAndCutAt127Characters() throws BadLocationException {
		JTextField field = new JTextField();
		field.setDocument(new UpperCharDocument());
		field.setText("orders_2024");
		assertEquals("ORDERS_2024", field.getText());

		Document document = new UpperCharDocument();
		String long126 = "a".repeat(126);
		// 126 "a" plus "bcd" would make 129 characters. Only "B" fits the 127 limit, so an
		// overlong insert is cut rather than refused.
		assertEquals("A".repeat(126) + "B", type(document, long126, "bcd"));
		// At 127 characters, a further insert adds nothing.
		assertEquals("A".repeat(126) + "B", type(document, "e"));
	}

	@Test
	void floatAcceptsSignedDecimalsWithExponentKeyByKey() throws BadLocationException {
		assertEquals("-1.25E+3", type(new FloatDocument(), "-", "1", ".", "2", "5", "E", "+", "3"));
		assertEquals(".5e-7", type(new FloatDocument(), ".", "5", "e", "-", "7"));
		assertEquals("+42", type(new FloatDocument(), "+42"));
	}

	@Test
	void floatRefusesWhatCannotStartOrContinueANumber() throws BadLocationException {
		// The second "." is refused.
		assertEquals("1.2", type(new FloatDocument(), "1", ".", "2", "."));
		// The whole paste "1.2.3" is refused, not cut.
		assertEquals("", type(new FloatDocument(), "1.2.3"));
		assertEquals("", type(new FloatDocument(), "e", "E5", "-e", ".e"));
		// After "1e5", a second "e", a "." in the exponent and a trailing "-" are all refused.
		assertEquals("1e5", type(new FloatDocument(), "1", "e", "5", "e", ".", "-"));
		assertEquals("12", type(new FloatDocument(), "1", "2", "-", "x", "1,5"));

		Document document = new FloatDocument();
		type(document, "15");
		// A sign at offset 0 is accepted; a second sign right after it is refused.
		document.insertString(0, "-", null);
		document.insertString(1, "+", null);
		assertEquals("-15", document.getText(0, document.getLength()));
	}

	@Test
	void floatDefaultKeepsTheNumberOfACastValue() throws BadLocationException {
		JTextField field = new JTextField();
		field.setDocument(new FloatDocument());
		// Setting "1.5::real" keeps only the number before the "::" cast.
		field.setText("1.5::real");
		assertEquals("1.5", field.getText());
	}
}
