/*
 * Forwards only focus-gained events to the dialog's databaseText_focusGained; the other
 * FocusAdapter callbacks keep their empty defaults.
 */
package com.fenvevo.dba;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EditServerDialog_databaseText_focusAdapter extends FocusAdapter {
  EditServerDialog adaptee;
  EditServerDialog_databaseText_focusAdapter(EditServerDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void focusGained(FocusEvent e) {
    adaptee.databaseText_focusGained(e);
  }
}
