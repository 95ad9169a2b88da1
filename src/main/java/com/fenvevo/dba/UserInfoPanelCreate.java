/*
 * Collects the settings for a new database user in two tabs and turns them into SQL for the
 * create-user dialog. The first tab takes the name, one of four authentication modes, a password
 * with confirmation, a fingerprint file, a default tablespace and a lock flag. The second tab
 * copies roles from a list loaded over the connection into a granted list. The constructor builds
 * both tabs, then init wires the listeners and sets which fields are enabled. getFingerPrint stays
 * null until checkValue runs with fingerprint mode selected, because only checkValue reads the
 * chosen file.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.UpperCharDocument;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.border.TitledBorder;

/**
 * <p>
 * Description: the info panel for a new user. This is part of the
 * "Create User" Dialog
 * </p>
 */

public class UserInfoPanelCreate extends JPanel {
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	static UniverLanguage glossary = systemInfo.getUL();
	private Font font = systemInfo.getFont();
	private DBAMainFrame mainframe = null;
	private CreateUserDialog dialog = null;

	/* DBAConnection */
	private DBAConnection dbaConnection;

	// jtabbedpane
	JTabbedPane tabbedPane;
	JPanel userPanel;
	JTextField userNameText;
	JRadioButton pwAuthButton;
	JRadioButton osAuthButton;
	JRadioButton fpAuthButton;
	JRadioButton rdAuthButton;
	JPasswordField passwordText;
	JPasswordField confirmText;
	JTextField fingerPrintText;
	JButton fingerPrintButton;
	JComboBox tableSpaceBox;
	JCheckBox lockCheckBox;
	/**
	 * Set only in checkValue's fingerprint branch, which resets it to null before reading the
	 * file. In any other mode it keeps whatever value it had before.
	 */
	byte[] fingerPrint = null;

	JPanel userRolePanel;
	/**
	 * Holds the roles read from the connection. The names stay here after being granted, so the
	 * same role can be picked again.
	 */
	JList availRoleList = new JList();
	/**
	 * The roles to grant. getGrantedRoles reads this list, and getSQLClause turns it into the IN
	 * ROLE list.
	 */
	JList grantRoleList = new JList();
	/**
	 * downButton copies selected available roles into the granted list, and upButton removes
	 * selected granted roles. init enables each one on a mouse selection in its list and disables
	 * it again after it acts.
	 */
	JButton upButton = new JButton(new ImageIcon(ClassLoader
			.getSystemResource("images/uparrow.gif")));
	JButton downButton = new JButton(new ImageIcon(ClassLoader
			.getSystemResource("images/downarrow.gif")));

	// constructor
	public UserInfoPanelCreate(DBAMainFrame mainframe, DBAConnection dbaCon,
			CreateUserDialog dialog) {
		this.mainframe = mainframe;
		this.dbaConnection = dbaCon;
		this.dialog = dialog;

		// Build errors are only logged. init still runs afterwards and relies on the components
		// that jbInit created.
		try {
			jbInit();
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}
		init();
	}

	void jbInit() throws Exception {
		tabbedPane = new JTabbedPane();
		tabbedPane.setFont(font);

		// userPanel is added first, so it is tab 0, which checkValue brings forward before it
		// reports any error.
		createUserPanel(); // create the first tab
		ImageIcon icon = new ImageIcon(ClassLoader
				.getSystemResource("images/viewdata.png"));
		tabbedPane.addTab(UniverLanguage
				.getString("DBA_USERINFOPANELCREATE_1"), icon, userPanel,
				UniverLanguage.getString("DBA_USERINFOPANELCREATE_2"));

		createUserRolePanel(); // create the second tab
		tabbedPane.addTab(UniverLanguage
				.getString("DBA_USERINFOPANELCREATE_3"), icon, userRolePanel,
				UniverLanguage.getString("DBA_USERINFOPANELCREATE_4"));

		this.setLayout(new BorderLayout());
		this.add(tabbedPane, BorderLayout.CENTER);
	}

	/**
	 * Create first panel: name, authentication, password, tablespace, lock
	 */
	private void createUserPanel() {
		userPanel = new JPanel(new BorderLayout());
		JPanel topPanel = new JPanel(new GridBagLayout());

		JLabel iconLabel = new JLabel(new ImageIcon(ClassLoader
				.getSystemResource("images/createtable.gif")));
		userNameText = new JTextField();
		userNameText.setFont(font);
		userNameText.setPreferredSize(new Dimension(200, 25));
		// When the database is not case-sensitive, the name field gets an UpperCharDocument, the
		// same document the object-name cell editor uses.
		if (!systemInfo.isSensitive())
			userNameText.setDocument(new UpperCharDocument());

		// authentication
		JPanel authPanel = new JPanel(new GridLayout(1, 4));
		TitledBorder authTitle = new TitledBorder(UniverLanguage
				.getString("DBA_USERINFOPANELCREATE_5"));
		authTitle.setTitleFont(font);
		authPanel.setBorder(authTitle);
		// Password mode starts selected. The first setAuthState call in init therefore enables the
		// password fields and disables the fingerprint controls.
		pwAuthButton = new JRadioButton(UniverLanguage
				.getString("DBA_USERINFOPANELCREATE_6"), true);
		osAuthButton = new JRadioButton(UniverLanguage
				.getString("DBA_USERINFOPANELCREATE_7"));
		fpAuthButton = new JRadioButton(UniverLanguage
				.getString("DBA_USERINFOPANELCREATE_8"));
		rdAuthButton = new JRadioButton(UniverLanguage
				.getString("DBA_USERINFOPANELCREATE_9"));
		// The group makes the four modes mutually exclusive. Since password mode is preselected,
		// exactly one mode is selected at any time.
		ButtonGroup group = new ButtonGroup();
		JRadioButton[] authButtons = { pwAuthButton, osAuthButton,
				fpAuthButton, rdAuthButton };
		for (int i = 0; i < authButtons.length; i++) {
			authButtons[i].setFont(font);
			group.add(authButtons[i]);
			authPanel.add(authButtons[i]);
		}

		passwordText = new JPasswordField();
		confirmText = new JPasswordField();
		fingerPrintText = new JTextField();
		// Not editable, so the path can only come from the chooser behind fingerPrintButton.
		fingerPrintText.setEditable(false);
		fingerPrintButton = new JButton("...");
		fingerPrintButton.setPreferredSize(new Dimension(25, 25));

		tableSpaceBox = new JComboBox();
		tableSpaceBox.setFont(font);
		// The leading empty item stands for no default tablespace. getSQLClause leaves out the
		// DEFAULT TABLESPACE clause when it is chosen.
		tableSpaceBox.addItem("");
		String[] tableSpaces = dbaConnection.getTableSpaceNames();
		for (int i = 0; i < tableSpaces.length; i++)
			tableSpaceBox.addItem(tableSpaces[i]);

		lockCheckBox = new JCheckBox(UniverLanguage
				.getString("DBA_USERINFOPANELCREATE_10"));
		lockCheckBox.setFont(font);

		// The icon spans rows 0 to 2 in column 0. Labels go in column 1, fields in column 2, and
		// the fingerprint button in column 3.
		topPanel.add(iconLabel, new GridBagConstraints(0, 0, 1, 3, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(10, 15, 10, 0), 0, 0));
		addRow(topPanel, 0, "DBA_USERINFOPANELCREATE_11", userNameText);
		// The authentication panel fills columns 1 to 3 of row 1, which is why no addRow call uses
		// row 1.
		topPanel.add(authPanel, new GridBagConstraints(1, 1, 3, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 10, 5, 10), 0, 0));
		addRow(topPanel, 2, "DBA_USERINFOPANELCREATE_12", passwordText);
		addRow(topPanel, 3, "DBA_USERINFOPANELCREATE_13", confirmText);
		addRow(topPanel, 4, "DBA_USERINFOPANELCREATE_14", fingerPrintText);
		topPanel.add(fingerPrintButton, new GridBagConstraints(3, 4, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 0, 5, 10), 0, 0));
		addRow(topPanel, 5, "DBA_USERINFOPANELCREATE_15", tableSpaceBox);
		topPanel.add(lockCheckBox, new GridBagConstraints(1, 6, 3, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 10, 10, 10), 0, 0));

		userPanel.add(topPanel, BorderLayout.NORTH);
		// The empty centre panel takes the spare height, so the grid in the north keeps its
		// preferred size at the top.
		userPanel.add(new JPanel(), BorderLayout.CENTER);
	}// createUserPanel()

	/**
	 * Puts a localized label right-aligned in column 1 and stretches the field across column 2 of
	 * the given row. Row 4 gets a zero right inset because the fingerprint button sits right after
	 * it in column 3. Every other row keeps a 10 pixel right margin.
	 */
	private void addRow(JPanel panel, int row, String labelKey,
			java.awt.Component field) {
		JLabel label = new JLabel(UniverLanguage.getString(labelKey));
		label.setFont(font);
		field.setFont(font);
		panel.add(label, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						5, 10, 5, 5), 0, 0));
		panel.add(field, new GridBagConstraints(2, row, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, row == 4 ? 0 : 10), 0, 0));
	}

	/**
	 * Create second panel for the roles granted to the user
	 */
	private void createUserRolePanel() {
		// The available list sits on top, the arrow buttons in the middle and the granted list
		// below. The weighty of 0.5 on each list splits the extra height equally between them.
		userRolePanel = new JPanel(new GridBagLayout());

		JPanel availPanel = new JPanel(new GridLayout());
		TitledBorder availTitle = new TitledBorder(UniverLanguage
				.getString("DBA_USERINFOPANELCREATE_16"));
		availTitle.setTitleFont(font);
		availPanel.setBorder(availTitle);

		// If loading fails, the available list stays empty. When the error shows the server has
		// stopped, its message is stored and LoginConnection.checkErr is called with the localized
		// text.
		try {
			String[] roles = dbaConnection.getRoles();
			// A null result also leaves the available list empty.
			if (roles != null)
				availRoleList.setListData(roles);
		} catch (Exception err) {
			UniverOptionPane.printDebugMessage(err);
			if (LoginConnection.isServerStop(err)) {
				LoginConnection.setMsg(err.getMessage());
				LoginConnection.checkErr(mainframe, UniverLanguage
						.getString("DBA_USERINFOPANELCREATE_17"));
			}
		}
		availRoleList.setFont(font);
		JScrollPane availScrollPane = new JScrollPane(availRoleList);
		availScrollPane.setPreferredSize(new Dimension(350, 150));
		availPanel.add(availScrollPane);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5,
				10));
		buttonPanel.setPreferredSize(new Dimension(129, 60));
		buttonPanel.add(downButton);
		buttonPanel.add(upButton);

		JPanel grantPanel = new JPanel(new GridLayout());
		TitledBorder grantTitle = new TitledBorder(UniverLanguage
				.getString("DBA_USERINFOPANELCREATE_18"));
		grantTitle.setTitleFont(font);
		grantPanel.setBorder(grantTitle);
		grantRoleList.setFont(font);
		JScrollPane grantScrollPane = new JScrollPane(grantRoleList);
		grantScrollPane.setPreferredSize(new Dimension(350, 150));
		grantPanel.add(grantScrollPane);

		userRolePanel.add(availPanel, new GridBagConstraints(0, 0, 1, 1, 1.0,
				0.5, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(10, 10, 0, 10), 0, 0));
		userRolePanel.add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		userRolePanel.add(grantPanel, new GridBagConstraints(0, 2, 1, 1, 1.0,
				0.5, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 10, 10, 10), 0, 0));
	}// createUserRolePanel()

	/**
	 * init value and register event listener
	 */
	private void init() {
		// One listener serves all four modes. setAuthState is also called once directly so the
		// initial enabled state matches the preselected password mode.
		ActionListener authListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setAuthState();
			}
		};
		pwAuthButton.addActionListener(authListener);
		osAuthButton.addActionListener(authListener);
		fpAuthButton.addActionListener(authListener);
		rdAuthButton.addActionListener(authListener);
		setAuthState();

		fingerPrintButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only the path is stored here. checkValue reads the file later.
				JFileChooser chooser = new JFileChooser();
				if (chooser.showOpenDialog(UserInfoPanelCreate.this) == JFileChooser.APPROVE_OPTION)
					fingerPrintText.setText(chooser.getSelectedFile().getPath());
			}
		});

		// A selection in either list clears the other list's selection. It then enables only the
		// button that acts on the list just clicked.
		availRoleList.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				grantRoleList.clearSelection();
				if (availRoleList.getSelectedIndices().length > 0) {
					downButton.setEnabled(true);
					upButton.setEnabled(false);
				}
			}
		});
		grantRoleList.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				availRoleList.clearSelection();
				if (grantRoleList.getSelectedIndices().length > 0) {
					downButton.setEnabled(false);
					upButton.setEnabled(true);
				}
			}
		});
		// move the selected roles into the granted list
		downButton.addActionListener(new ActionListener() {
			// Works on a fresh copy of the granted entries and adds each selected available name
			// unless it is already there. A duplicate shows an error dialog and is skipped. The
			// copy then replaces the granted list's data. For example, with [A] granted, selecting
			// A and B shows one error for A and leaves [A, B].
			public void actionPerformed(ActionEvent evt) {
				ListModel availModel = availRoleList.getModel();
				int[] selectIndices = availRoleList.getSelectedIndices();
				Vector grantVector = getGrantedRoles();
				for (int i = 0; i < selectIndices.length; i++) {
					String sel = availModel.getElementAt(selectIndices[i])
							.toString();
					// Compares the toString form, which is the same form getGrantedRoles stores.
					if (grantVector.contains(sel)) {
						new ErrorDialog(dialog, UniverLanguage
								.getString("DBA_USERINFOPANELCREATE_19")
								+ sel
								+ UniverLanguage
										.getString("DBA_USERINFOPANELCREATE_20"),
								UniverLanguage.getString("ERROR"),
								JOptionPane.ERROR_MESSAGE).showDialog();
					} else
						grantVector.add(sel);
				}
				availRoleList.clearSelection();
				grantRoleList.setListData(grantVector);
				downButton.setEnabled(false);
			}
		});
		// Starts disabled and stays so until a selection in the available list enables it.
		downButton.setEnabled(false);
		// remove the selected roles from the granted list
		upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int[] selectIndices = grantRoleList.getSelectedIndices();
				Vector grantVector = getGrantedRoles();
				// Removes from the highest index down so earlier removals do not shift the indices
				// still to be removed. For example, a selection of [1, 3] removes 3 first, then 1.
				for (int i = selectIndices.length - 1; i >= 0; i--)
					grantVector.remove(selectIndices[i]);
				grantRoleList.setListData(grantVector);
				upButton.setEnabled(false);
			}
		});
		// Starts disabled and stays so until a selection in the granted list enables it.
		upButton.setEnabled(false);
	}// init()

	/**
	 * The password and confirmation fields are enabled only in password mode. The fingerprint
	 * field and button are enabled only in fingerprint mode. OS mode and rdAuthButton mode enable
	 * none of them.
	 */
	private void setAuthState() {
		boolean pw = pwAuthButton.isSelected();
		passwordText.setEnabled(pw);
		confirmText.setEnabled(pw);
		fingerPrintText.setEnabled(fpAuthButton.isSelected());
		fingerPrintButton.setEnabled(fpAuthButton.isSelected());
	}

	/**
	 * Returns a new vector of the granted entries as strings. The callers edit this copy and hand
	 * it back through setListData.
	 */
	private Vector getGrantedRoles() {
		ListModel grantModel = grantRoleList.getModel();
		Vector grantVector = new Vector();
		for (int i = 0; i < grantModel.getSize(); i++)
			grantVector.add(grantModel.getElementAt(i).toString());
		return grantVector;
	}

	/**
	 * get SQL clause return a SQL clause by layout; the password comes last so
	 * that the log hides it
	 * 
	 * @return return SQL clause
	 */
	public String getSQLClause() {
		// Appends options in a fixed order: tablespace, then roles, then password. Names pass
		// through toDBString and the password through toQueryString. For example, a tablespace TS,
		// roles R1 and R2 and password mode give "CREATE USER name WITH DEFAULT TABLESPACE TS IN
		// ROLE R1 , R2 PASSWORD '...' ;". A user with none of these gives just "CREATE USER name
		// ;".
		String options = "";
		String tableSpace = (String) tableSpaceBox.getSelectedItem();
		if (tableSpace != null && !tableSpace.equals(""))
			options += " DEFAULT TABLESPACE "
					+ UniverStringUtil.toDBString(tableSpace);
		Vector roles = getGrantedRoles();
		for (int i = 0; i < roles.size(); i++) {
			// The first role opens the IN ROLE list, and each later role is preceded by a comma.
			options += (i == 0 ? " IN ROLE " : " , ")
					+ UniverStringUtil.toDBString(roles.get(i).toString());
		}
		if (isPWAuth())
			options += " PASSWORD '"
					+ UniverStringUtil.toQueryString(new String(passwordText
							.getPassword())) + "'";
		String strSQL = "CREATE USER "
				+ UniverStringUtil.toDBString(getUsername());
		// WITH is added only when at least one option was appended.
		if (!options.equals(""))
			strSQL += " WITH" + options;
		return strSQL + " ;";
	}// getSQLClause()

	/**
	 * @return the statement that locks the new user, or "" when it stays
	 *         unlocked
	 */
	public String getLockSQLClause() {
		if (!lockCheckBox.isSelected())
			return "";
		return "ALTER USER " + UniverStringUtil.toDBString(getUsername())
				+ " ACCOUNT LOCK ;";
	}

	public String getUsername() {
		// Trimmed, so a name made only of spaces counts as empty in checkValue.
		return userNameText.getText().trim();
	}

	public boolean isPWAuth() {
		return pwAuthButton.isSelected();
	}

	public boolean isOSAuth() {
		return osAuthButton.isSelected();
	}

	public boolean isFPAuth() {
		return fpAuthButton.isSelected();
	}

	public boolean isRDAuth() {
		return rdAuthButton.isSelected();
	}

	/**
	 * @return the fingerprint template read from the chosen file by checkValue()
	 */
	public byte[] getFingerPrint() {
		return fingerPrint;
	}

	/**
	 * perform data validation
	 * 
	 * @return return true if OK; otherwise false
	 */
	public boolean checkValue() {
		// Checks run in order and stop at the first failure: empty name, then an empty password in
		// password mode, then a confirmation mismatch, then an unreadable or empty file in
		// fingerprint mode. On failure, tab 0 is shown, a localized error dialog appears and focus
		// moves to the offending control.
		String message = null;
		java.awt.Component focus = null;
		if (getUsername().equals("")) {
			message = "DBA_USERINFOPANELCREATE_21";
			focus = userNameText;
		} else if (isPWAuth() && passwordText.getPassword().length == 0) {
			message = "DBA_USERINFOPANELCREATE_22";
			focus = passwordText;
		} else if (isPWAuth()
				&& !new String(passwordText.getPassword()).equals(new String(
						confirmText.getPassword()))) {
			message = "DBA_USERINFOPANELCREATE_23";
			focus = confirmText;
		} else if (isFPAuth()) {
			// Reset before reading, so a file that fails or is empty leaves null rather than a
			// template from an earlier check.
			fingerPrint = null;
			try {
				File file = new File(fingerPrintText.getText());
				// A path that is not a regular file, including an empty path, leaves fingerPrint
				// null and so fails the check.
				if (file.isFile())
					fingerPrint = Files.readAllBytes(file.toPath());
			} catch (Exception e) {
				UniverOptionPane.printDebugMessage(e);
			}
			if (fingerPrint == null || fingerPrint.length == 0) {
				message = "DBA_USERINFOPANELCREATE_24";
				// Focus goes to the button because the path field cannot be edited.
				focus = fingerPrintButton;
			}
		}
		if (message == null)
			return true;
		tabbedPane.setSelectedIndex(0);
		new ErrorDialog(dialog, UniverLanguage.getString(message),
				UniverLanguage.getString("ERROR"), JOptionPane.ERROR_MESSAGE)
				.showDialog();
		focus.requestFocus();
		return false;
	}// checkValue()
}// class UserInfoPanelCreate
