/*
 * Filters a source tree model by the typed text: each edit, source-model event or setter call runs
 * refresh, which tells display-model listeners that the whole structure changed from the root and
 * then expands the set tree; the display model computes visible children again on every query.
 */
package com.jidesoft.tree;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Stand-in for JIDE Grids' QuickTreeFilterField (commercial, not on Maven Central), on plain Swing: a text
 * field that filters a tree model. The display model shows the nodes of the source model whose text contains
 * the typed text (case-insensitive), the whole subtree of a matching node, and the parents leading to them;
 * with hideEmptyParentNode off, parents without matches stay visible too. Changes of the source model show
 * in the display model.
 */
public class QuickTreeFilterField extends JTextField {

    private TreeModel treeModel;

    private DisplayTreeModel displayTreeModel = new DisplayTreeModel();

    private boolean hideEmptyParentNode = false;

    private JTree tree;

    private TreeModelListener sourceListener = new TreeModelListener() {
        public void treeNodesChanged(TreeModelEvent e) {
            displayTreeModel.refresh();
        }

        public void treeNodesInserted(TreeModelEvent e) {
            displayTreeModel.refresh();
        }

        public void treeNodesRemoved(TreeModelEvent e) {
            displayTreeModel.refresh();
        }

        public void treeStructureChanged(TreeModelEvent e) {
            displayTreeModel.refresh();
        }
    };

    public QuickTreeFilterField() {
        super(20);
        getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                displayTreeModel.refresh();
            }

            public void removeUpdate(DocumentEvent e) {
                displayTreeModel.refresh();
            }

            public void changedUpdate(DocumentEvent e) {
                displayTreeModel.refresh();
            }
        });
    }

    /**
     * In this stub the hint only becomes the tooltip, and an empty or null hint clears it; JIDE's
     * field instead draws the hint in grey inside the field while it is empty.
     */
    public void setHintText(String hintText) {
        setToolTipText(hintText == null || hintText.length() == 0 ? null : hintText);
    }

    public void setHideEmptyParentNode(boolean hideEmptyParentNode) {
        this.hideEmptyParentNode = hideEmptyParentNode;
        displayTreeModel.refresh();
    }

    public void setTreeModel(TreeModel treeModel) {
        if (this.treeModel != null) {
            this.treeModel.removeTreeModelListener(sourceListener);
        }
        this.treeModel = treeModel;
        if (treeModel != null) {
            treeModel.addTreeModelListener(sourceListener);
        }
        displayTreeModel.refresh();
    }

    public TreeModel getTreeModel() {
        return treeModel;
    }

    public TreeModel getDisplayTreeModel() {
        return displayTreeModel;
    }

    public void setTree(JTree tree) {
        this.tree = tree;
    }

    private boolean matches(Object node) {
        String text = getText().trim().toLowerCase();
        return text.length() == 0 || String.valueOf(node).toLowerCase().indexOf(text) >= 0;
    }

    /**
     * @return whether the node or one of its ancestors below the root matches
     */
    private boolean inMatchedSubtree(Object node) {
        for (Object n = node; n != null && n != treeModel.getRoot(); n = n instanceof TreeNode ? ((TreeNode) n).getParent() : null) {
            if (matches(n)) {
                return true;
            }
        }
        return false;
    }

    private boolean isShown(Object node) {
        if (inMatchedSubtree(node)) {
            return true;
        }
        if (treeModel.isLeaf(node)) {
            return false;
        }
        for (int i = 0; i < treeModel.getChildCount(node); i++) {
            if (isShown(treeModel.getChild(node, i))) {
                return true;
            }
        }
        return !hideEmptyParentNode;
    }

    private class DisplayTreeModel implements TreeModel {

        private EventListenerList listeners = new EventListenerList();

        void refresh() {
            if (treeModel == null) {
                return;
            }
            TreeModelEvent event = new TreeModelEvent(this, new TreePath(treeModel.getRoot()));
            for (TreeModelListener listener : listeners.getListeners(TreeModelListener.class)) {
                listener.treeStructureChanged(event);
            }
            if (tree != null) {
                TreeUtils.expandAll(tree, true);
            }
        }

        public Object getRoot() {
            return treeModel == null ? null : treeModel.getRoot();
        }

        public Object getChild(Object parent, int index) {
            int shown = -1;
            for (int i = 0; i < treeModel.getChildCount(parent); i++) {
                Object child = treeModel.getChild(parent, i);
                if (isShown(child) && ++shown == index) {
                    return child;
                }
            }
            return null;
        }

        public int getChildCount(Object parent) {
            int count = 0;
            for (int i = 0; i < treeModel.getChildCount(parent); i++) {
                if (isShown(treeModel.getChild(parent, i))) {
                    count++;
                }
            }
            return count;
        }

        public int getIndexOfChild(Object parent, Object child) {
            for (int i = 0; i < getChildCount(parent); i++) {
                if (getChild(parent, i) == child) {
                    return i;
                }
            }
            return -1;
        }

        public boolean isLeaf(Object node) {
            return treeModel.isLeaf(node);
        }

        public void valueForPathChanged(TreePath path, Object newValue) {
            treeModel.valueForPathChanged(path, newValue);
        }

        public void addTreeModelListener(TreeModelListener listener) {
            listeners.add(TreeModelListener.class, listener);
        }

        public void removeTreeModelListener(TreeModelListener listener) {
            listeners.remove(TreeModelListener.class, listener);
        }
    }
}
