/*
 * Forwards focus gains on the database field to ServerDialog, which then selects all of the
 * field's text.
 */
package com.fenvevo.dba;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ServerDialog_databaseText_focusAdapter extends java.awt.event.FocusAdapter {
  ServerDialog adaptee;

  ServerDialog_databaseText_focusAdapter(ServerDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void focusGained(FocusEvent e) {
    adaptee.databaseText_focusGained(e);
  }
}
