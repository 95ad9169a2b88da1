/*
 * Turns clicks on the close button into calls to the dialog's jButton1_actionPerformed, which
 * disposes it.
 */
package com.fenvevo.dba.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OscarInfo_jButton1_actionAdapter implements ActionListener {
	OscarInfo adaptee;

	OscarInfo_jButton1_actionAdapter(OscarInfo adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButton1_actionPerformed(e);
	}
}
