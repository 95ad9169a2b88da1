/*
 * Forwards focus gains on the server field to ServerDialog, which selects its text for easy
 * replacement.
 */
package com.fenvevo.dba;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ServerDialog_serverText_focusAdapter extends java.awt.event.FocusAdapter {
  ServerDialog adaptee;

  ServerDialog_serverText_focusAdapter(ServerDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void focusGained(FocusEvent e) {
    adaptee.serverText_focusGained(e);
  }
}
