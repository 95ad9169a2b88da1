/*
 * Modal wait dialog whose lifetime is tied to a worker thread. A 200 ms Swing timer starts when
 * the window opens and stops when it closes. On each tick it checks whether the worker passed to
 * setForceDisposed has ended or the timeout has passed. The volatile disposed flag lets background
 * threads ask for a dispose even before the dialog appears. Both show and windowOpened check that
 * flag. Call setForceDisposed before showing, since a modal show blocks the caller.
 */
package com.fenvevo.pub.component;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * 后台线程工作期间显示的模态等待对话框。后台线程通过 *ThreadSafe 方法更新信息并关闭它；
 * 关闭可能早于显示，此时不再显示。与之关联的线程结束或超时后对话框自行关闭。
 */
public class ProgressDialog extends JDialog {

    private JTextArea infoTextArea = new JTextArea();

    private JButton closeButton = new JButton(UniverLanguage.getString("CANCEL"));

    private JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

    /**
     * Set at construction, so elapsed time and the timeout count from when the dialog was built,
     * not from when it was shown.
     */
    private final long startTime = System.currentTimeMillis();

    /**
     * volatile because worker threads write it and the event thread reads it.
     */
    private volatile boolean disposed = false;

    private Thread worker;

    /**
     * A value of zero or below turns off the timeout check in the timer.
     */
    private int timeoutSecond = -1;

    private Timer watchTimer;

    public ProgressDialog(JFrame owner, String message) {
        super(owner, true);
        infoTextArea.setText(message);
        infoTextArea.setEditable(false);
        infoTextArea.setLineWrap(true);
        infoTextArea.setWrapStyleWord(true);
        infoTextArea.setOpaque(false);
        infoTextArea.setFont(UniverSystemInfo.getInstance().getFont());
        infoTextArea.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(infoTextArea, BorderLayout.CENTER);

        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                disposed = true;
                dispose();
            }
        });
        buttonPanel.add(closeButton);
        buttonPanel.setVisible(false);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Until enableClose is called, the close box does nothing, so only the timer, the button
        // or a ThreadSafe dispose can end the dialog.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setResizable(false);

        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                // Catches a dispose that came after show passed its check but before the window
                // opened; disposing here ends the modal wait.
                if (disposed) {
                    dispose();
                } else {
                    watchTimer.start();
                }
            }

            public void windowClosed(WindowEvent e) {
                watchTimer.stop();
            }
        });
        // Runs on the event thread. A null worker never counts as finished, so without
        // setForceDisposed only the timeout or an explicit dispose closes the dialog.
        watchTimer = new Timer(200, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean finished = worker != null && !worker.isAlive();
                // With timeoutSecond 30, the first tick at which 30 or more whole seconds have
                // passed closes the dialog.
                boolean timeout = timeoutSecond > 0 && getElapsedSecond() >= timeoutSecond;
                if (finished || timeout) {
                    // The worker is interrupted only on timeout; a worker that has finished needs
                    // no interrupt.
                    if (timeout && worker != null) {
                        worker.interrupt();
                    }
                    disposed = true;
                    dispose();
                }
            }
        });
    }

    /**
     * 显示关闭按钮，允许用户不等待结果而关闭对话框
     */
    public void enableClose() {
        buttonPanel.setVisible(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * @param worker 后台线程，它结束时对话框关闭
     * @param listener 未使用
     * @param timeoutSecond 超时秒数，超时后中断线程并关闭对话框；-1 表示不限
     */
    public void setForceDisposed(Thread worker, Object listener, int timeoutSecond) {
        this.worker = worker;
        this.timeoutSecond = timeoutSecond;
    }

    public int getElapsedSecond() {
        // Integer division truncates, so 2999 ms gives 2.
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    public void disposeThreadSafe() {
        // The flag is set before the queued dispose runs, so a show that arrives in between
        // returns at once.
        disposed = true;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dispose();
            }
        });
    }

    public void setInfoTextAreaThreadSafe(final String text) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                infoTextArea.setText(text);
            }
        });
    }

    @Deprecated
    public void show() {
        // Returns without showing once a dispose has been requested, so the caller does not block
        // on a dialog whose work is already done.
        if (disposed) {
            return;
        }
        // Centered on the owner each time before it is shown.
        setLocationRelativeTo(getOwner());
        super.show();
    }
}
