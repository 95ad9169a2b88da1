/*
 * Shows a modal dialog that holds only an indeterminate progress bar while work runs, and lets any
 * thread close it. start() checks the volatile ended flag, centres the dialog on its owner and
 * calls setVisible(true), which blocks because the dialog is modal. end() raises the flag and
 * queues dispose() on the event thread. The flag is read in start() and again when the window
 * opens, so an end() that comes before or during start() still leaves the dialog closed.
 */
package com.fenvevo.util.gui.components;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * 操作执行期间显示的等待对话框：start() 显示并等待，end() 关闭。
 * end() 可以在 start() 之前被后台线程调用，此时 start() 不再显示。
 */
public class SplashBufferDialog extends JDialog {

    /**
     * Written by end() on any thread and read on the event thread, hence volatile; nothing sets it
     * back to false, so once end() has run, a later start() returns at once.
     */
    private volatile boolean ended = false;

    public SplashBufferDialog(Frame owner) {
        // The true makes the dialog modal, so setVisible(true) in start() does not return until
        // dispose() runs.
        super(owner, true);
        initDialog();
    }

    public SplashBufferDialog(Dialog owner) {
        super(owner, true);
        initDialog();
    }

    private void initDialog() {
        JProgressBar progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        progressBar.setPreferredSize(new Dimension(300, 20));
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        panel.add(progressBar, BorderLayout.CENTER);
        getContentPane().add(panel);
        setResizable(false);
        // The window's close button does nothing, so only end() takes the dialog down.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // Covers an end() that comes after start() passed its check but before the window opened:
        // the dialog closes as soon as it appears.
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                if (ended) {
                    dispose();
                }
            }
        });
        // Sizes the dialog to the 300 by 20 bar plus the 20-pixel empty border on each side.
        pack();
    }

    public void start() {
        if (ended) {
            return;
        }
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    public void end() {
        ended = true;
        // dispose() is queued on the event thread, so end() may be called from a background
        // thread; a second call only queues another dispose().
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dispose();
            }
        });
    }
}
