/*
 * Forwards every action event it receives to the dialog's bn_choose_actionPerformed, so the
 * handling logic stays inside EditServerDialog.
 */
package com.fenvevo.dba;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditServerDialog_bn_choose_actionAdapter implements ActionListener {
  EditServerDialog adaptee;
  EditServerDialog_bn_choose_actionAdapter(EditServerDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.bn_choose_actionPerformed(e);
  }
}
