/*
 * Shows error and information dialogs through ErrorDialog with titles looked up in the current
 * language. Debug output goes to standard output only when the system property is "true".
 */
package com.fenvevo.anywhere;

import java.awt.Window;

import javax.swing.JOptionPane;

/**
 * 提示框与调试输出. 调试输出在系统属性 oscar.dba.debug=true 时打开.
 */
public class UniverOptionPane {
    /**
     * Read once when the class loads, so setting the property later has no effect.
     */
    private static final boolean DEBUG = Boolean.getBoolean("oscar.dba.debug");

    private UniverOptionPane() {
    }

    public static void showErrDialog(Window owner, String message) {
        new ErrorDialog(owner, message, UniverLanguage.getString("ERROR"), JOptionPane.ERROR_MESSAGE).showDialog();
    }

    public static void showMsgDialog(Window owner, String message) {
        new ErrorDialog(owner, message, UniverLanguage.getString("INFORMATION"), JOptionPane.INFORMATION_MESSAGE)
                .showDialog();
    }

    public static void printDebugMessage(Exception e) {
        // A null exception is ignored.
        if (DEBUG && e != null) {
            e.printStackTrace();
        }
    }

    public static void println(String s) {
        if (DEBUG) {
            System.out.println(s);
        }
    }

    public static void print(String s) {
        if (DEBUG) {
            System.out.print(s);
        }
    }

    public static void print(int i) {
        if (DEBUG) {
            System.out.print(i);
        }
    }
}
