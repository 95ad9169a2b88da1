/*
 * Forwards only focus-gained events to the dialog's portText_focusGained; the other FocusAdapter
 * callbacks keep their empty defaults.
 */
package com.fenvevo.dba;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EditServerDialog_portText_focusAdapter extends FocusAdapter {
  EditServerDialog adaptee;
  EditServerDialog_portText_focusAdapter(EditServerDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void focusGained(FocusEvent e) {
    adaptee.portText_focusGained(e);
  }
}
