/*
 * Passes key releases on the close button to jButton1_keyReleased, which closes on Enter or
 * Escape.
 */
package com.fenvevo.dba.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class OscarInfo_jButton1_keyAdapter extends KeyAdapter {
	OscarInfo adaptee;

	OscarInfo_jButton1_keyAdapter(OscarInfo adaptee) {
		this.adaptee = adaptee;
	}

	public void keyReleased(KeyEvent e) {
		adaptee.jButton1_keyReleased(e);
	}
}
