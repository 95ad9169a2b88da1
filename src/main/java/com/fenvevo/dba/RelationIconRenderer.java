/*
 * Draws each row of the relation tree. The node's user object, a RelationTreeData, supplies the
 * row text and an integer type code, and the code picks a GIF icon from the class path. Swing
 * calls getTreeCellRendererComponent for each row, which reconfigures this one label and records
 * the selection state in m_selected. paintComponent then reads that state to fill the background
 * and draw a selection border beside the icon, before the label paints its icon and text.
 */
package com.fenvevo.dba;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

class RelationIconRenderer extends JLabel implements TreeCellRenderer
{
    /**
     * These colors are read from UIManager once, in the constructor, so a look-and-feel change
     * made afterwards is not reflected in them.
     */
    protected Color m_textSelectionColor;
    protected Color m_textNonSelectionColor;
    protected Color m_bkSelectionColor;
    protected Color m_bkNonSelectionColor;
    protected Color m_borderSelectionColor;
    /**
     * Selection state of the row configured last; getTreeCellRendererComponent sets it and
     * paintComponent reads it to decide whether to draw the border.
     */
    protected boolean m_selected = false;

    public RelationIconRenderer()
    {
        m_textSelectionColor = UIManager.getColor(
                "Tree.selectionForeground");
        m_textNonSelectionColor = UIManager.getColor(
                "Tree.textForeground");
        m_bkSelectionColor = UIManager.getColor(
                "Tree.selectionBackground");
        m_bkNonSelectionColor = UIManager.getColor(
                "Tree.Background");
        m_borderSelectionColor = UIManager.getColor(
                "Tree.selectionBorderColor");
        // The label is non-opaque so JLabel does not fill its whole bounds; paintComponent fills
        // only the area to the right of the icon itself.
        setOpaque(false);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                  boolean sel,
                                                  boolean expanded,
                                                  boolean leaf, int row,
                                                  boolean hasFocus)
    {

        // Both casts assume every tree node is a DefaultMutableTreeNode holding a
        // RelationTreeData; any other node or user object makes this method throw
        // ClassCastException.
        DefaultMutableTreeNode mutableNode = (DefaultMutableTreeNode) value;
        RelationTreeData node = ( RelationTreeData )(mutableNode.getUserObject());

        setText(node.toString());
        // choose the icon by the node type code
        if ((node.getNodeType() == 71)) {
            // A new ImageIcon is constructed from a system class loader resource under images/ on
            // every call.
            setIcon(new ImageIcon(ClassLoader.getSystemResource(
                    "images/viewdata.gif")));
        } else if ((node.getNodeType() == 70) ||
                   (node.getNodeType() == 129)) {
            setIcon(new ImageIcon(ClassLoader.getSystemResource(
                    "images/tabledata.gif")));
        } else if ((node.getNodeType() == 60) ||
                   (node.getNodeType() == 128)) {
            setIcon(new ImageIcon(ClassLoader.getSystemResource(
                    "images/tableinfo.gif")));
        } else if (node.getNodeType() == 61) {
            setIcon(new ImageIcon(ClassLoader.getSystemResource(
                    "images/viewinfo.gif")));
        } else if ((node.getNodeType() == 81) ||
                   (node.getNodeType() == 132)) {
            setIcon(new ImageIcon(ClassLoader.getSystemResource(
                    "images/indexinfo.gif")));
        } else if ((node.getNodeType() == 91) ||
                   (node.getNodeType() == 133)) {
            setIcon(new ImageIcon(ClassLoader.getSystemResource(
                    "images/indexdata.gif")));
        } else if ((node.getNodeType() == 84) ||
                   (node.getNodeType() == 134)) {
            setIcon(new ImageIcon(ClassLoader.getSystemResource(
                    "images/triggerinfo.gif")));
        } else if ((node.getNodeType() == 94) ||
                   (node.getNodeType() == 135)) {
            setIcon(new ImageIcon(ClassLoader.getSystemResource(
                    "images/triggerdata.gif")));
        } else if ((node.getNodeType() == 80) ||
                   (node.getNodeType() == 126)) {
            setIcon(new ImageIcon(ClassLoader.getSystemResource(
                    "images/columninfo.gif")));
        } else if ((node.getNodeType() == 90) ||
                   (node.getNodeType() == 127)) {
            setIcon(new ImageIcon(ClassLoader.getSystemResource(
                    "images/columndata.gif")));
        } else if (node.getNodeType() == 32) {
            setIcon(new ImageIcon(ClassLoader.getSystemResource(
                    "images/userdata.gif")));
        } else if (node.getNodeType() == 22) {
            setIcon(new ImageIcon(ClassLoader.getSystemResource(
                    "images/userinfo.gif")));
        } else if (node.getNodeType() == 113) {
            setIcon(new ImageIcon(ClassLoader.getSystemResource(
                    "images/storage.gif")));
        } else if ( (node.getNodeType() == 109) ||
                   (node.getNodeType() == 130)) {
            setIcon(new ImageIcon(ClassLoader.getSystemResource(
                    "images/directory.gif")));
        } else if ( (node.getNodeType() == 110) ||
                   (node.getNodeType() == 131)) {
            setIcon(new ImageIcon(ClassLoader.getSystemResource(
                    "images/tablespace.gif")));
        } else if ( (node.getNodeType() == 136)) {
            setIcon(new ImageIcon(ClassLoader.getSystemResource(
                    "images/storagedata.gif")));
        } else if (node.getNodeType() == 116) {
            setIcon(new ImageIcon(ClassLoader.getSystemResource(
                    "images/constraint.gif")));
        } else if (node.getNodeType() == 121) {
            setIcon(new ImageIcon(ClassLoader.getSystemResource(
                    "images/check.gif")));
        } else if (node.getNodeType() == 117) {
            setIcon(new ImageIcon(ClassLoader.getSystemResource(
                    "images/checkinfo.gif")));
        } else if (node.getNodeType() == 125) {
            setIcon(new ImageIcon(ClassLoader.getSystemResource(
                    "images/checktext.gif")));
        } else if (node.getNodeType() == 119) {
            setIcon(new ImageIcon(ClassLoader.getSystemResource(
                    "images/fkeyinfo.gif")));
        } else if (node.getNodeType() == 123) {
            setIcon(new ImageIcon(ClassLoader.getSystemResource("images/fkey.gif")));
        } else if (node.getNodeType() == 118){
            setIcon(new ImageIcon( ClassLoader.getSystemResource("images/primaryinfo.gif")));
        } else if(node.getNodeType() == 122){
            setIcon(new ImageIcon(ClassLoader.getSystemResource("images/primary.gif")));
        } else if(node.getNodeType() == 120){
            setIcon(new ImageIcon(ClassLoader.getSystemResource("images/uniqueinfo.gif")));
        } else if(node.getNodeType() == 124){
            setIcon(new ImageIcon(ClassLoader.getSystemResource("images/unique.gif")));
        } else if(node.getNodeType() == 140){
            setIcon(new ImageIcon(ClassLoader.getSystemResource("images/console.gif")));
        } else if(node.getNodeType() == 139){
            setIcon(new ImageIcon(ClassLoader.getSystemResource("images/tabledata.gif")));
        }
        else{

            // Unlisted codes get console.gif, the same image as code 140.
            setIcon(new ImageIcon(ClassLoader.getSystemResource(
                                    "images/console.gif")));
        }

        // Font and colors are reset on every call because the same label instance is reused for
        // every row.
        setFont(tree.getFont());
        setForeground(sel ? m_textSelectionColor : m_textNonSelectionColor);
        setBackground(sel ? m_bkSelectionColor : m_bkNonSelectionColor);
        m_selected = sel;

        // The tree stamps this shared label for each row, so its state holds only until the next
        // call.
        return this;
    }


    public void paintComponent(Graphics g)
    {
        Color bColor = getBackground();
        Icon icon = getIcon();

        g.setColor(bColor);
        // The fill starts to the right of the icon. With a 16-pixel-wide icon and a 4-pixel text
        // gap, offset is 20 and the fill starts at x = 20, so the icon keeps the tree's own
        // background.
        int offset = 0;
        // Without an icon or text there is nothing to skip, so the fill starts at x = 0.
        if (icon != null && getText() != null) {
            offset = (icon.getIconWidth() + getIconTextGap());
        }
        g.fillRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);

        // The border outlines the same rectangle as the fill, one pixel in from the right and
        // bottom edges.
        if (m_selected) {
            g.setColor(m_borderSelectionColor);
            g.drawRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);
        }

        // The superclass paints the icon and text last, on top of the fill and border.
        super.paintComponent(g);
    }
}
