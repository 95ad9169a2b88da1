/*
 * Modal dialog that asks for the current password and the new password twice. On OK, the three
 * entries are trimmed. The new password must be at least six characters and both new entries must
 * match, or a warning appears and the dialog stays open. When a server address was given, the
 * change is sent through RemoteCtrl.changeRemoteCtrlPasswd, and each failure code gets its own
 * message. Without an address, the dialog only validates, closes, and leaves the values for the
 * caller's getters. Pressing Enter in the confirm field acts like OK.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.help.ContextHelp;
import com.fenvevo.remotectrl.RemoteCtrl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class ChangePasswordDialog extends JDialog {
	private static UniverSystemInfo systemInfo = UniverSystemInfo
			.getInstance();
	/**
	 * Every dialog text comes from this glossary, looked up by key.
	 */
	private static UniverLanguage glossary = systemInfo.getUL();
	/**
	 * Applied to the labels, buttons and password fields so they all use the system font.
	 */
	private Font font = systemInfo.getFont();

	/**
	 * Filled by OK and read through the getters after the dialog closes; cancel sets the current
	 * and new values back to null.
	 */
	private String str_current = null;
	private String str_new = null;
	private String str_newAgain = null;

	/**
	 * When null, OK only validates and closes without contacting any server.
	 */
	private String serverIP = null;
	/**
	 * Used in the constructor to bind the help key of this dialog's root pane to the "REMOTE" help
	 * topic.
	 */
	private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;

	BorderLayout borderLayout1 = new BorderLayout();

	JPanel jPanel1 = new JPanel();

	GridBagLayout gridBagLayout1 = new GridBagLayout();

	JPasswordField pf_current = new JPasswordField();

	JLabel jLabel1 = new JLabel();

	JButton bn_cancel = new JButton();

	FlowLayout flowLayout1 = new FlowLayout();

	JButton bn_ok = new JButton();

	JPanel jPanel2 = new JPanel();

	JLabel jLabel2 = new JLabel();

	JLabel jLabel3 = new JLabel();

	JPasswordField pf_new = new JPasswordField();

	JPasswordField pf_newAgain = new JPasswordField();

	/**
	 * Construct the dialog
	 */
	public ChangePasswordDialog(JFrame frame, String serverIP) {
		// Modal, so the caller's setVisible call blocks until dispose runs from OK or cancel.
		super(frame, true);
		this.serverIP = serverIP;
		// set context help
		this.oscarHelpBroker.enableHelpKey(this.getRootPane(),
				"REMOTE");
		// Any exception while building is only logged, and setSize is skipped if it occurs before
		// that call.
		try {
			jbInit();
			hindInit();
			setSize(300, 200);
		} catch (Exception ex) {
			UniverOptionPane.printDebugMessage(ex);
		}
	}

	// 显示后初始化
	private void hindInit() {
		// Selects the placeholder text so the first keystroke replaces it.
		pf_current.selectAll();
	}

	/**
	 * Component initialization
	 * 
	 * @throws java.lang.Exception
	 */
	private void jbInit() throws Exception {
		getContentPane().setLayout(borderLayout1);
		jPanel1.setLayout(gridBagLayout1);
		// Each field starts with placeholder text, and its focus listener selects all of it so
		// typing overwrites it.
		pf_current.setText("jPasswordField1");
		pf_current.setFont(font);
		pf_current.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(FocusEvent e) {
				pf_current_focusGained(e);
			}
		});
		jLabel1.setText(glossary.getString("DBA_CHANGEPASSWORDDIALOG_2"));
		jLabel1.setFont(font);
		// Both buttons are fixed at 80 by 22 pixels so FlowLayout gives them equal size.
		bn_cancel.setMaximumSize(new Dimension(80, 22));
		bn_cancel.setMinimumSize(new Dimension(80, 22));
		bn_cancel.setPreferredSize(new Dimension(80, 22));
		bn_cancel.setText(glossary.getString("DBA_CHANGEPASSWORDDIALOG_3"));
		bn_cancel.setFont(font);
		bn_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bn_cancel_actionPerformed(e);
			}
		});
		flowLayout1.setHgap(5);
		flowLayout1.setVgap(10);
		bn_ok.setMaximumSize(new Dimension(80, 22));
		bn_ok.setMinimumSize(new Dimension(80, 22));
		bn_ok.setPreferredSize(new Dimension(80, 22));
		bn_ok.setText(glossary.getString("DBA_CHANGEPASSWORDDIALOG_4"));
		bn_ok.setFont(font);
		bn_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bn_ok_actionPerformed(e);
			}
		});
		jPanel2.setLayout(flowLayout1);
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		jLabel2.setText(glossary.getString("DBA_CHANGEPASSWORDDIALOG_5"));
		jLabel2.setFont(font);
		jLabel3.setText(glossary.getString("DBA_CHANGEPASSWORDDIALOG_6"));
		jLabel3.setFont(font);
		pf_new.setText("jPasswordField2");
		pf_new.setFont(font);
		pf_new.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(FocusEvent e) {
				pf_new_focusGained(e);
			}
		});
		pf_newAgain.setText("jPasswordField3");
		pf_newAgain.setFont(font);
		// Enter in the confirm field runs the same validation as the OK button.
		pf_newAgain.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pf_newAgain_actionPerformed(e);
			}
		});
		pf_newAgain.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(FocusEvent e) {
				pf_newAgain_focusGained(e);
			}

			public void focusLost(FocusEvent e) {
				pf_newAgain_focusLost(e);
			}
		});
		// Every time the window is activated, focus returns to the current-password field.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowActivated(WindowEvent e) {
				this_windowActivated(e);
			}
		});
		// Labels sit in column 0 and fields in column 1. The current field spans rows 0 and 1, and
		// jLabel2 spans rows 1 and 2 beside the new field in row 2. Only this field has weightx
		// 1.0, so column 1 takes any extra width.
		jPanel1.add(pf_current, new GridBagConstraints(1, 0, 1, 2, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 10), 0, 0));
		jPanel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						10, 10, 0, 0), 0, 0));
		jPanel1.add(jLabel2, new GridBagConstraints(0, 1, 1, 2, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						10, 10, 0, 0), 0, 0));
		jPanel1.add(jLabel3, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						10, 10, 10, 0), 0, 0));
		jPanel1.add(pf_new, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 10), 0, 0));
		jPanel1.add(pf_newAgain, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 10, 10), 0, 0));
		// OK and cancel sit in a flow row along the bottom, with the form in the centre.
		getContentPane().add(jPanel2, BorderLayout.SOUTH);
		jPanel2.add(bn_ok, null);
		jPanel2.add(bn_cancel, null);
		getContentPane().add(jPanel1, BorderLayout.CENTER);
	}

	void bn_ok_actionPerformed(ActionEvent e) {
		// Values are trimmed before any check, so "  abc123  " is taken as "abc123".
		str_current = pf_current.getText().trim();
		str_new = pf_new.getText().trim();
		str_newAgain = pf_newAgain.getText().trim();
		// The length is counted after trimming: " ab12c " becomes "ab12c", which has 5 characters
		// and is rejected.
		if (str_new.length() < 6) {
			JOptionPane
					.showMessageDialog(
							this,
							glossary.getString("DBA_CHANGEPASSWORDDIALOG_9"),
							glossary.getString("DBA_CHANGEPASSWORDDIALOG_10"),
							JOptionPane.WARNING_MESSAGE);
			return;
		} else if (!str_new.trim().equals(str_newAgain)) {
			JOptionPane
					.showMessageDialog(
							this,
							glossary
									.getString("DBA_CHANGEPASSWORDDIALOG_11"),
							glossary.getString("DBA_CHANGEPASSWORDDIALOG_12"),
							JOptionPane.ERROR_MESSAGE);
			return;
		}

		// 修改密码
		if (serverIP != null) {
			// Result codes: -1 means a network error or that the server is not running, -2 means
			// authentication failed, any other negative value is a general failure, and zero or
			// above is success.
			int result = RemoteCtrl.changeRemoteCtrlPasswd(serverIP,
					str_current, str_new);
			if (result < 0) {
				System.err.print("FAILED:");
				switch (result) {
				case -1:
					System.err.println("network error or server is not running");
					JOptionPane
							.showMessageDialog(
									this,
									glossary
											.getString("DBA_CHANGEPASSWORDDIALOG_18"),
									glossary
											.getString("DBA_CHANGEPASSWORDDIALOG_19"),
									JOptionPane.ERROR_MESSAGE);
					break;

				case -2:
					System.err.println("anthentication error");
					JOptionPane
							.showMessageDialog(this, glossary
									.getString("DBA_CHANGEPASSWORDDIALOG_15"),
									glossary
											.getString("DBA_CHANGEPASSWORDDIALOG_16"),
									JOptionPane.ERROR_MESSAGE);
					break;

				default:
					JOptionPane
							.showMessageDialog(
									this,
									glossary
											.getString("DBA_CHANGEPASSWORDDIALOG_20"),
									glossary
											.getString("DBA_CHANGEPASSWORDDIALOG_21"),
									JOptionPane.ERROR_MESSAGE);
					break;
				}

				// After a failure the dialog stays open so the user can correct the entries.
				return;
			} else {
				System.err.println("change passwd succeeded");
				JOptionPane
						.showMessageDialog(this, glossary
								.getString("DBA_CHANGEPASSWORDDIALOG_23"),
								glossary.getString("DBA_CHANGEPASSWORDDIALOG_24"),
								JOptionPane.INFORMATION_MESSAGE);
			}
		}

		// Reached after a remote success, or straight after validation when there is no server
		// address.
		dispose();

	}

	public String getCurrentPassword() {
		return str_current;
	}

	public String getNewPassword() {
		// Returns the new password only when both trimmed entries matched; otherwise it returns
		// null.
		if (this.str_new.equals(this.str_newAgain)) {
			return this.str_new;
		} else {
			return null;
		}
	}

	void bn_cancel_actionPerformed(ActionEvent e) {
		// Clears the values the getters return so a caller can tell the dialog was cancelled;
		// str_newAgain is kept.
		this.str_current = null;
		this.str_new = null;
		dispose();
	}

	void this_windowActivated(WindowEvent e) {
		pf_current.requestFocus();
	}

	void pf_new_focusGained(FocusEvent e) {
		pf_new.selectAll();
	}

	void pf_newAgain_focusGained(FocusEvent e) {
		pf_newAgain.selectAll();
	}

	void pf_newAgain_actionPerformed(ActionEvent e) {
		// A null event is passed because bn_ok_actionPerformed never reads its argument.
		bn_ok_actionPerformed(null);
	}

	void pf_current_focusGained(FocusEvent e) {
		pf_current.selectAll();
	}

	void pf_newAgain_focusLost(FocusEvent e) {
		// Moves the caret back to the start when the confirm field loses focus.
		pf_newAgain.setCaretPosition(0);
	}
}
