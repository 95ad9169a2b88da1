/*
 * Swing tree node that reports itself as expandable until it is marked initialized, after which it
 * gives the normal leaf answer.
 */
package com.fenvevo.dba.data;

import javax.swing.tree.DefaultMutableTreeNode;

/** Tree node with lazy loading: shown as expandable until initialized. */
public class DBATreeNode extends DefaultMutableTreeNode {

  private boolean isInitialized = false;

  public DBATreeNode() {}

  public DBATreeNode(Object userObject, boolean allowsChildren) {
    super(userObject, allowsChildren);
  }

  public DBATreeNode(Object userObject) {
    super(userObject);
  }

  /**
   * Returning false before initialization makes the tree draw an expand handle even when the node
   * has no children yet.
   */
  @Override
  public boolean isLeaf() {
    if (isInitialized) {
      return super.isLeaf();
    } else {
      return false;
    }
  }

  public boolean isInitialized() {
    return isInitialized;
  }

  public void setInitialized(boolean isInitialized) {
    this.isInitialized = isInitialized;
  }
}
