/*
 * Modal login form for one registered server. display fills the read-only host, port and database
 * fields and the editable user and password fields from a LoginRegister, then blocks until the
 * dialog closes. OK, Enter in either text field and the default button all run login, which writes
 * the typed credentials back into the register and opens a LoginConnection using the shared static
 * properties and tool name; the dialog closes only on success. Cancel, Escape and the window close
 * button just dispose it. Callers read isSuccess and getLc after display returns, and should set
 * the static p, role and which beforehand because every instance shares them.
 */
package com.fenvevo.anywhere;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * 登录对话框: 显示注册的服务器, 输入用户名和口令后连接.
 * 连接成功时 isSuccess() 为 true, getLc() 为打开的连接.
 */
public class LoginDialog extends JDialog implements ActionListener {

	/**
	 * Extra connect properties passed to each LoginConnection this class creates.
	 */
	private static Properties p = new Properties();
	/**
	 * Default user shown when the register has no user name.
	 */
	private static String role = "SYSDBA";
	/**
	 * Used both as the dialog title and as the application name the connection sends.
	 */
	private static String which = "";

	private Font font = UniverSystemInfo.getInstance().getFont();

	private JTextField serverText = new JTextField(20);
	private JTextField portText = new JTextField(20);
	private JTextField databaseText = new JTextField(20);
	private JTextField userText = new JTextField(20);
	private JPasswordField passwordText = new JPasswordField(20);
	private JButton okButton = new JButton(UniverLanguage.getStringInAnywhere("ANYWHERE_LOGINDIALOG_14"));
	private JButton cancelButton = new JButton(UniverLanguage.getStringInAnywhere("ANYWHERE_LOGINDIALOG_15"));

	private LoginRegister lr;
	private LoginConnection lc = null;
	private boolean success = false;

	public LoginDialog(JFrame owner) {
		// Modal, so display blocks in setVisible until dispose.
		super(owner, true);
		jbInit();
	}

	public static Properties getP() {
		return p;
	}

	public static void setP(Properties prop) {
		p = prop;
	}

	/** 登录用户的缺省名 */
	public static void setRole(String roleName) {
		role = roleName;
	}

	public static String getWhich() {
		return which;
	}

	/** 登录的工具名, 作为对话框标题 */
	public static void setWhich(String caption) {
		which = caption;
	}

	private void jbInit() {
		JPanel fieldPanel = new JPanel(new GridBagLayout());
		fieldPanel.setBorder(BorderFactory.createEtchedBorder());
		addRow(fieldPanel, 0, UniverLanguage.getString("DBA_HOSTNAME"), serverText);
		addRow(fieldPanel, 1, UniverLanguage.getStringInAnywhere("ANYWHERE_LOGINDIALOG_5"), portText);
		addRow(fieldPanel, 2, UniverLanguage.getStringInAnywhere("ANYWHERE_LOGINDIALOG_6"), databaseText);
		addRow(fieldPanel, 3, UniverLanguage.getStringInAnywhere("ANYWHERE_LOGINDIALOG_9"), userText);
		addRow(fieldPanel, 4, UniverLanguage.getString("DBA_REPLICATEDIALOG_169"), passwordText);
		// Only the user and password fields are editable; the target server comes from the
		// register.
		serverText.setEditable(false);
		portText.setEditable(false);
		databaseText.setEditable(false);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.setBorder(BorderFactory.createEtchedBorder());
		okButton.setFont(font);
		cancelButton.setFont(font);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fieldPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		userText.addActionListener(this);
		passwordText.addActionListener(this);
		getRootPane().setDefaultButton(okButton);
		// Escape fires actionPerformed with the root pane as its source, which is handled like
		// Cancel.
		getRootPane().registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	private void addRow(JPanel panel, int row, String text, JTextField field) {
		JLabel label = new JLabel(text);
		label.setFont(font);
		field.setFont(font);
		panel.add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
		panel.add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
	}

	/** 显示对话框 (模态), 按注册的服务器填好各栏. */
	public void display(LoginRegister register) {
		lr = register;
		// Reset so a reused dialog does not report an earlier login.
		success = false;
		setTitle(which);
		serverText.setText(lr.getServer());
		portText.setText(lr.getPort());
		databaseText.setText(lr.getDatabase());
		userText.setText(lr.getUsername().length() > 0 ? lr.getUsername() : role);
		passwordText.setText(lr.getPassword());
		pack();
		// After sizing and centering, focus goes to the user field if it is empty, otherwise to
		// the password field.
		setLocationRelativeTo(getOwner());
		(userText.getText().length() == 0 ? userText : passwordText).requestFocusInWindow();
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		// Any other source, namely OK or Enter in either text field, attempts a login.
		if (e.getSource() == cancelButton || e.getSource() == getRootPane()) {
			dispose();
		} else {
			login();
		}
	}

	private void login() {
		String user = userText.getText().trim();
		// A blank user name shows an error and keeps the dialog open without changing the
		// register.
		if (user.length() == 0) {
			new ErrorDialog(this, UniverLanguage.getStringInAnywhere("ANYWHERE_LOGINDIALOG_81_1"),
					UniverLanguage.getString("ERROR"), JOptionPane.ERROR_MESSAGE).showDialog();
			userText.requestFocusInWindow();
			return;
		}
		// The register is updated before connecting, so even a failed attempt leaves the typed
		// user and password in it.
		lr.setUsername(user);
		lr.setPassword(new String(passwordText.getPassword()));
		lc = new LoginConnection(lr);
		lc.setP(p);
		lc.setWhich(which);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Runs on the event thread, so the form does not respond until connect returns; the wait
		// cursor marks that time.
		boolean connected = lc.connect();
		setCursor(Cursor.getDefaultCursor());
		if (connected) {
			success = true;
			dispose();
		} else {
			// The shared message is read and cleared here so a later checkErr does not show it
			// again.
			String msg = LoginConnection.getErrMsg();
			LoginConnection.setMsgNull();
			new ErrorDialog(this, msg, UniverLanguage.getString("ERROR"), JOptionPane.ERROR_MESSAGE).showDialog();
			// Cleared so getLc is null unless a login succeeded; the password is selected so it
			// can be retyped.
			lc = null;
			passwordText.selectAll();
			passwordText.requestFocusInWindow();
		}
	}

	public boolean isSuccess() {
		return success;
	}

	public LoginConnection getLc() {
		return lc;
	}
}
