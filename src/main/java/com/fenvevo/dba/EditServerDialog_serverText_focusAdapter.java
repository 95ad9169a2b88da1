/*
 * Forwards only focus-gained events to the dialog's serverText_focusGained; the other FocusAdapter
 * callbacks keep their empty defaults.
 */
package com.fenvevo.dba;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EditServerDialog_serverText_focusAdapter extends FocusAdapter {
  EditServerDialog adaptee;
  EditServerDialog_serverText_focusAdapter(EditServerDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void focusGained(FocusEvent e) {
    adaptee.serverText_focusGained(e);
  }
}
