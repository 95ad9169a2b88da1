/*
 * Window listener that forwards only window activation to the adaptee's this_windowActivated and
 * ignores every other window event.
 */
package com.fenvevo.dba.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class OscarInfo_this_windowAdapter extends WindowAdapter {
	OscarInfo adaptee;

	OscarInfo_this_windowAdapter(OscarInfo adaptee) {
		this.adaptee = adaptee;
	}

	public void windowActivated(WindowEvent e) {
		adaptee.this_windowActivated(e);
	}
}
