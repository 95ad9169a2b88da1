/*
 * ItemListener that forwards each ItemEvent it receives, unchanged, to the panel's
 * analyzerName_itemStateChanged method.
 */
package com.fenvevo.dba;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FulltextIndexPropertiesPanel_analyzerName_itemAdapter
    implements ItemListener {
  private FulltextIndexPropertiesPanel adaptee;
  FulltextIndexPropertiesPanel_analyzerName_itemAdapter(
      FulltextIndexPropertiesPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    adaptee.analyzerName_itemStateChanged(e);
  }
}
