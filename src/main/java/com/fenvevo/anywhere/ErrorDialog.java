/*
 * Wraps a JOptionPane in an application-modal JDialog so a message can be shown with a chosen
 * option type and message type, and the pressed button can be read back as an int. Every
 * convenience constructor leads to the five-argument one. That constructor builds the pane, turns
 * long text into a wrapped scrolling area, and adds a listener that stores the pane's value in
 * result and disposes the dialog. showDialog resets result, blocks in setVisible until the dialog
 * closes, then returns what the listener stored, so closing the window leaves CLOSED_OPTION.
 */
package com.fenvevo.anywhere;

import java.awt.Dimension;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * 模态提示框, 消息类型与选项类型同 JOptionPane; showDialog() 返回所选项 (YES/OK 0, NO 1, CANCEL 2, 关闭 -1).
 */
public class ErrorDialog extends JDialog {
    /**
     * Messages longer than this many characters are shown in a wrapped, scrollable text area
     * instead of as a plain string.
     */
    private static final int LONG_MESSAGE = 100;

    /**
     * Written by the pane listener on the event thread and read by showDialog after the modal
     * setVisible returns.
     */
    private int result = JOptionPane.CLOSED_OPTION;

    public ErrorDialog(Window owner, String message) {
        this(owner, message, UniverLanguage.getString("ERROR"), JOptionPane.DEFAULT_OPTION,
                JOptionPane.ERROR_MESSAGE);
    }

    public ErrorDialog(Window owner, String message, String title, int messageType) {
        this(owner, message, title, JOptionPane.DEFAULT_OPTION, messageType);
    }

    /** 数据库错误: SQLSTATE 与错误文字 */
    public ErrorDialog(String sqlState, String message, JDialog owner) {
        // The SQLSTATE suffix is added to the title only for a non-empty state; for example, state
        // 42000 gives the localized error title followed by " (SQLSTATE 42000)".
        this(owner, message, UniverLanguage.getString("ERROR")
                + (sqlState == null || sqlState.length() == 0 ? "" : " (SQLSTATE " + sqlState + ")"),
                JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
    }

    /** lines 为 DBAConnection.getErrorMessage() 的形式: {代码, 标题, 文字...} */
    public ErrorDialog(JDialog owner, String[] lines, int messageType) {
        // The title is lines[1] when it is present and non-empty, otherwise the localized error
        // title; the body is lines[2] onward joined by join, so lines[0] is never shown.
        this(owner, join(lines), lines != null && lines.length > 1 && lines[1] != null && lines[1].length() > 0
                ? lines[1] : UniverLanguage.getString("ERROR"), JOptionPane.DEFAULT_OPTION, messageType);
    }

    public ErrorDialog(Window owner, String message, String title, int optionType, int messageType) {
        super(owner, title, ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        final JOptionPane pane = new JOptionPane(messageComponent(message), messageType, optionType);
        pane.setFont(UniverSystemInfo.getInstance().getFont());
        pane.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                // Acts only while the dialog is showing, so value changes made while it is hidden
                // neither overwrite result nor dispose it.
                if (JOptionPane.VALUE_PROPERTY.equals(e.getPropertyName()) && isVisible()) {
                    Object value = pane.getValue();
                    // The buttons of the standard option types report Integer values; any other
                    // value maps to CLOSED_OPTION.
                    result = (value instanceof Integer) ? ((Integer) value).intValue() : JOptionPane.CLOSED_OPTION;
                    dispose();
                }
            }
        });
        setContentPane(pane);
        setResizable(true);
        pack();
        setLocationRelativeTo(owner);
    }

    private static Object messageComponent(String message) {
        if (message == null) {
            message = "";
        }
        if (message.length() <= LONG_MESSAGE) {
            return message;
        }
        JTextArea area = new JTextArea(message);
        area.setEditable(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setOpaque(false);
        area.setFont(UIManager.getFont("OptionPane.messageFont"));
        JScrollPane scroll = new JScrollPane(area);
        scroll.setBorder(null);
        // Height is 40 plus one pixel per three characters, capped at 240: a 300-character message
        // gets 40 + 100 = 140, and one of 600 characters or more gets 240.
        scroll.setPreferredSize(new Dimension(420, Math.min(240, 40 + message.length() / 3)));
        return scroll;
    }

    private static String join(String[] lines) {
        StringBuilder sb = new StringBuilder();
        if (lines != null) {
            // Starts at index 2, skipping the code and title entries; null or empty entries are
            // dropped and the rest are separated by newlines, so {c, t, "a", "", "b"} gives
            // "a\nb".
            for (int i = 2; i < lines.length; i++) {
                if (lines[i] != null && lines[i].length() > 0) {
                    if (sb.length() > 0) {
                        sb.append('\n');
                    }
                    sb.append(lines[i]);
                }
            }
        }
        return sb.toString();
    }

    public int showDialog() {
        // Reset so a reused dialog does not return the previous choice; setVisible blocks here
        // because the dialog is modal.
        result = JOptionPane.CLOSED_OPTION;
        setVisible(true);
        return result;
    }
}
