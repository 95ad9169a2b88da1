/*
 * Forwards clicks on the ServerDialog chooser button to its bn_choose_actionPerformed, which fills
 * fields from the service list.
 */
package com.fenvevo.dba;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ServerDialog_bn_choose_actionAdapter implements java.awt.event.ActionListener {
  ServerDialog adaptee;

  ServerDialog_bn_choose_actionAdapter(ServerDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.bn_choose_actionPerformed(e);
  }
}
