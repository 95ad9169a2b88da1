/*
 * Shows modal error or information messages through JOptionPane, turning escaped line breaks into
 * real ones first.
 */
package com.fenvevo.pub;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * 错误与提示信息对话框。信息中的 "\n" 字样按换行显示。
 */
public class OscarOptionDialog {

    public static void showErrorMessageDlg(Frame owner, String title, String message) {
        JOptionPane.showMessageDialog(owner, toLines(message), title, JOptionPane.ERROR_MESSAGE);
    }

    public static void showSimpleInfoMessageDlgForDialog(Dialog owner, String title, String message) {
        JOptionPane.showMessageDialog(owner, toLines(message), title, JOptionPane.INFORMATION_MESSAGE);
    }

    private static String toLines(String message) {
        // Replaces the two characters backslash and n with a real newline, which JOptionPane shows
        // as a line break; a null message shows as empty.
        return message == null ? "" : message.replace("\\n", "\n");
    }
}
