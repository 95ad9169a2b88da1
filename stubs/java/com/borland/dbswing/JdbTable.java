package com.borland.dbswing;

import javax.swing.JTable;

/**
 * Stand-in for Borland JBuilder dbSwing's JdbTable (not on Maven Central): a plain Swing table, which is all
 * the program uses of it.
 */
public class JdbTable extends JTable {
}
