package com.borland.dbswing;

import javax.swing.JScrollPane;

/**
 * Stand-in for Borland JBuilder dbSwing's TableScrollPane (not on Maven Central): a plain Swing scroll pane,
 * which is all the program uses of it.
 */
public class TableScrollPane extends JScrollPane {
}
