/*
 * Shows a dialog with a message and an indeterminate progress bar while a subclass's doAction runs
 * on a separate thread. start launches the worker and then shows the dialog. Whether the worker
 * ends normally or with an exception, it queues finished = true and dispose() on the event thread.
 */
package com.fenvevo.dba.util;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * 等待对话框：start() 在后台线程中执行 doAction()，执行期间显示提示信息，执行完后关闭。
 */
public abstract class WaitingDialog extends JDialog {

	private volatile boolean finished = false;

	public WaitingDialog(JFrame parent, String message, boolean modal) {
		super(parent, UniverLanguage.getString("util.gui.ProgressDialog.title"), modal);
		// The user cannot close the dialog; only the worker's queued dispose closes it.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		JLabel messageLabel = new JLabel(message);
		messageLabel.setFont(UniverSystemInfo.getInstance().getFont());
		JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);

		JPanel panel = new JPanel(new BorderLayout(0, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(15, 20, 15, 20));
		panel.add(messageLabel, BorderLayout.NORTH);
		panel.add(progressBar, BorderLayout.CENTER);
		getContentPane().add(panel);

		pack();
		setResizable(false);
		setLocationRelativeTo(parent);
	}

	/**
	 * 需要等待的操作，在后台线程中执行。
	 */
	public abstract void doAction();

	public void start() {
		Thread worker = new Thread(new Runnable() {
			public void run() {
				try {
					doAction();
				} finally {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							finished = true;
							dispose();
						}
					});
				}
			}
		}, "WaitingDialog");
		worker.start();
		// Showing is skipped if the queued dispose has already run. With a modal dialog,
		// setVisible blocks here until that dispose closes it.
		if (!finished) {
			setVisible(true);
		}
	}
}
