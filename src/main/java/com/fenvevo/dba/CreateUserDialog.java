/*
 * Shows a modal dialog where a UserInfoPanelCreate collects a new user's settings; on OK the
 * dialog creates that user in the database. actionPerformed checks the panel and runs its create
 * statement with auto-commit off. It then sets an authentication type, picked by which of the
 * panel's isXXAuth checks holds, commits, and runs any lock clause. MIN_PASSWORD_LEN is read first
 * and written back afterwards, whether creation worked or not. On success the dialog closes and
 * the user tree node and the right-hand panel are rebuilt.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.UserData;
import com.fenvevo.dba.data.UserInfo;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.help.ContextHelp;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 用户属性设置对话框，完成新用户的创建
 */

public class CreateUserDialog extends JDialog implements ActionListener {

	/**
	 * Static, so every dialog shares the same system settings, the glossary that supplies the
	 * button labels and the font.
	 */
	private static UniverSystemInfo systemInfo = UniverSystemInfo
			.getInstance();
	private static UniverLanguage glossary = systemInfo.getUL();
	private Font font = systemInfo.getFont();

	private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;

	// 数据库连接对象
	private DBAMainFrame dbaFrame;
	private DBAConnection dbaConnection;

	// 树点对象
	private DefaultMutableTreeNode userInfoNode;
	private DefaultMutableTreeNode schemaInfoNode;

	private JButton okButton;
	private JButton cancelButton;

	private UserInfoPanelCreate userPanel;

	/**
	 * Parent is cast to DBAMainFrame, so it must be one. Because the dialog is modal,
	 * setVisible(true) at the end blocks, and the constructor returns only after the dialog is
	 * closed.
	 */
	public CreateUserDialog(JFrame parent, DBAConnection connection,
			DefaultMutableTreeNode dn) throws HeadlessException {
		super(parent, UniverLanguage.getString("DBA_CREATEUSERDIALOG_0"), true);
		dbaFrame = (DBAMainFrame) parent;
		dbaConnection = connection;
		userInfoNode = getUserInfoNode(dn);
		// The schema node is captured now so it can be repainted after a successful creation.
		schemaInfoNode = dbaFrame.schemaNode;
		userPanel = new UserInfoPanelCreate(dbaFrame, connection, this);
		oscarHelpBroker.enableHelpKey(this.getRootPane(),
				"CREATEUSER");
		init();
		pack();
		this.setResizable(false);
		// Set the window show in center point
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	private void init() {
		// Set layout
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(userPanel, BorderLayout.CENTER);

		// Set button panel
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		flowLayout.setHgap(10);
		okButton = new JButton(glossary.getString("DBA_CREATEUSERDIALOG_2"));
		cancelButton = new JButton(glossary.getString("CANCEL"));
		// Both buttons get the same fixed 80 by 25 size inside the right-aligned flow layout.
		okButton.setMaximumSize(new Dimension(80, 25));
		okButton.setMinimumSize(new Dimension(80, 25));
		okButton.setPreferredSize(new Dimension(80, 25));
		cancelButton.setMaximumSize(new Dimension(80, 25));
		cancelButton.setMinimumSize(new Dimension(80, 25));
		cancelButton.setPreferredSize(new Dimension(80, 25));
		JPanel buttonPanel = new JPanel(flowLayout);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		okButton.setFont(font);
		cancelButton.setFont(font);
		// actionPerformed matches OK by this command, while cancel is matched by its source.
		okButton.setActionCommand("OK");
		cancelButton.setActionCommand("CANCEL");
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		buttonPanel.setBorder(BorderFactory.createEtchedBorder());

		// 窗口响应ESC键
		KeyStroke stroke = KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0);
		// Escape calls actionPerformed with the root pane as the source, which closes the dialog
		// without creating anything.
		getRootPane().registerKeyboardAction(this, stroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}

	/**
	 * 事件响应
	 *
	 * @param e
	 *            a <code>ActionEvent</code> object.
	 */
	public void actionPerformed(ActionEvent e) {
		// The Escape case is tested first so a key press never reaches the OK path.
		if (e.getSource() == getRootPane())
		{
			dispose();
			return;
		}
		if (e.getActionCommand().equals("OK")) {
			// Invalid input leaves the dialog open for correction.
			if(!userPanel.checkValue()){
				return;
			}
			boolean hasError = false;

			String sqlClause = userPanel.getSQLClause();
			// Fallback for the restore in finally: if the SHOW call throws, this stays "6" and
			// finally runs SET MIN_PASSWORD_LEN = 6.
			String rowsStr = "6";
			boolean status = true;
			Connection conn = null;
			try {
				
				
				// Read before the create statement runs so that finally can put the value back.
				rowsStr = dbaConnection.getStringReslutNew("SHOW MIN_PASSWORD_LEN ; "); // 获取初始的参数值，便于后面进行恢复
				conn = dbaConnection.getConnection();
				if(conn == null){
					JOptionPane.showMessageDialog(this.dbaFrame, "连接获取异常！");
					return;
				}
				
				// Keeps the connection's current auto-commit mode so the commit and rollback paths
				// can restore it.
				status = conn.getAutoCommit();
				conn.setAutoCommit(false);
				// The create statement runs inside the open transaction, together with the
				// auth-type calls below.
				dbaConnection.executeUpdate(sqlClause);
				// At most one branch runs, checked in the order password, OS, fingerprint, RD, and
				// each one commits and then restores auto-commit.
				if (userPanel.isPWAuth()) {
					// The auth-type call is made only for server major version 56 or 57 on a
					// secure server; otherwise this branch just commits.
					if (LoginConnection.getServerMajorVersion() == 56
							|| LoginConnection.getServerMajorVersion() == 57) {
						if (LoginConnection.isSecureServer()) {
							// sys_set_user_auth_type
							String username = userPanel.getUsername();
							// Single quotes in the name are doubled, so a'b becomes a''b inside
							// the literal.
							String sql = "select usesysid from INFO_SCHEM.SYS_SHADOW where USENAME = '"
									+ username.replace("'", "''") + "';";
							// Takes the user id from the first column of the first row returned.
							int usesysid = (Integer) ((Vector) dbaConnection
									.executeQuery(sql).get(0)).get(0);
							PreparedStatement ps = conn
									.prepareStatement("select sys_set_user_auth_type(?, ?)");
							ps.setInt(1, usesysid);
							// The password branch passes 1 here; the OS, fingerprint and RD
							// branches pass 2, 4 and 8.
							ps.setInt(2, 1);
							ps.execute();
						}
					}
					conn.commit();
					conn.setAutoCommit(status);
				} else if (userPanel.isOSAuth()) {
					if (LoginConnection.getServerMajorVersion() == 56
							|| LoginConnection.getServerMajorVersion() == 57) {
						if (LoginConnection.isSecureServer()) {
							// sys_set_user_auth_type
							String username = userPanel.getUsername();
							String sql = "select usesysid from INFO_SCHEM.SYS_SHADOW where USENAME = '"
									+ username.replace("'", "''") + "';";
							int usesysid = (Integer) ((Vector) dbaConnection
									.executeQuery(sql).get(0)).get(0);
							PreparedStatement ps = conn
									.prepareStatement("select sys_set_user_auth_type(?, ?)");
							ps.setInt(1, usesysid);
							ps.setInt(2, 2);
							ps.executeQuery();
						}
					}
					conn.commit();
					conn.setAutoCommit(status);
				} else if (userPanel.isFPAuth()) {
					// sys_set_user_auth_type
					String username = userPanel.getUsername();
					String sql = "select usesysid from INFO_SCHEM.SYS_SHADOW where USENAME = '"
							+ username.replace("'", "''") + "';";
					int usesysid = (Integer) ((Vector) dbaConnection
							.executeQuery(sql).get(0)).get(0);
					PreparedStatement ps = conn
							.prepareStatement("select sys_register_fingerprint(?, ?)");

					// The fingerprint bytes are registered first and the auth type is set after,
					// both before the single commit.
					byte[] fp = userPanel.getFingerPrint();

					ps.setInt(1, usesysid);
					ps.setBytes(2, fp);
					ps.executeQuery();

					ps = conn
							.prepareStatement("select sys_set_user_auth_type(?, ?)");
					ps.setInt(1, usesysid);
					ps.setInt(2, 4);
					ps.executeQuery();
					conn.commit();
					conn.setAutoCommit(status);
				} else if (userPanel.isRDAuth()) {
					// sys_set_user_auth_type
					String username = userPanel.getUsername();
					String sql = "select usesysid from INFO_SCHEM.SYS_SHADOW where USENAME = '"
							+ username.replace("'", "''") + "';";
					int usesysid = (Integer) ((Vector) dbaConnection
							.executeQuery(sql).get(0)).get(0);
					PreparedStatement ps = conn
							.prepareStatement("select sys_set_user_auth_type(?, ?)");
					ps.setInt(1, usesysid);
					ps.setInt(2, 8);
					ps.executeQuery();
					conn.commit();
					conn.setAutoCommit(status);
				}
				// Runs after the commit; an empty string means there is no lock clause to apply.
				String lockSql = userPanel.getLockSQLClause();
				if (!lockSql.equals("")) {
					dbaConnection.executeUpdate(lockSql);
				}
			} catch (Exception ex) {
				// 回退操作
				try {
					conn.rollback();
					conn.setAutoCommit(status);
				} catch (Exception nouse) {
					UniverOptionPane.printDebugMessage(nouse);
				}
				DBAMainFrame.showErrorDialog(ex);
				UniverOptionPane.printDebugMessage(ex);
				hasError = true;
			} finally {
				// Runs after both success and failure, so the password-length value read at the
				// start is written back.
				try {
					dbaConnection.executeUpdate("SET MIN_PASSWORD_LEN = "
							+ rowsStr);
				} catch (Exception ex) {
					UniverOptionPane.printDebugMessage(ex);
				}
			
			}
			// If an error occurred, the dialog stays open and the input is kept.
			if (!hasError) {
				dispose();
				// Reloads the children of userInfoNode before the repaint so the new user shows in
				// the tree.
				DBAFrameUtil.refreshUserInfoTreeNode(dbaConnection, userInfoNode);
				DBAMainFrame.repaintTree(schemaInfoNode);
				DBAMainFrame.repaintTree(userInfoNode);

				// 刷新右侧对象页面
				JPanel listPanel = new ListObjectPanel(dbaFrame,
						dbaConnection, userInfoNode);
				dbaFrame.rightContentPanel.removeAll();
				dbaFrame.rightContentPanel.add(listPanel);
				dbaFrame.rightContentPanel.updateUI();
			}
		} else if ((e.getSource() == cancelButton) || (e.getSource() == getRootPane())) {
			dispose();
		}
	}

	/**
	 * Gives the user-list node for the selected node: a UserInfo node is returned as is, a
	 * UserData node gives its parent, and null or any other node gives null.
	 */
	private DefaultMutableTreeNode getUserInfoNode(DefaultMutableTreeNode dn) {
		if (dn == null) {
			return null;
		}

		Object obj = dn.getUserObject();
		if (obj instanceof UserInfo) {
			return dn;
		} else if (obj instanceof UserData) {
			return (DefaultMutableTreeNode) dn.getParent();
		} else {
			return null;
		}
	}

}
