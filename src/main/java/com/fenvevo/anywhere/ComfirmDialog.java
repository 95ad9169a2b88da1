package com.fenvevo.anywhere;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * 是/否确认框; showDialog() 返回 YES_OPTION, NO_OPTION 或 CLOSED_OPTION.
 */
public class ComfirmDialog extends ErrorDialog {
    public ComfirmDialog(JFrame owner, String message, String title) {
        super(owner, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
    }
}
