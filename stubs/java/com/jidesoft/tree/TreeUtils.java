package com.jidesoft.tree;

import javax.swing.JTree;

/**
 * Stand-in for JIDE Grids' TreeUtils (commercial, not on Maven Central), on plain Swing: expands or collapses
 * every row of a tree.
 */
public class TreeUtils {

    public static void expandAll(JTree tree, boolean expand) {
        if (expand) {
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
            }
        } else {
            for (int row = tree.getRowCount() - 1; row >= 0; row--) {
                tree.collapseRow(row);
            }
        }
    }
}
