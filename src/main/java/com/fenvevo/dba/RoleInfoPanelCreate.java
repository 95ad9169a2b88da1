/*
 * Builds the two-tab body of the create-role dialog and turns what the user entered into a CREATE
 * ROLE statement. The constructor lays out a role-name tab and a user tab. The user tab's
 * available list is filled once from dbaConnection.getUserNames(), with some system accounts
 * removed. init() then wires the arrow buttons, which copy names into grantUserList or drop them
 * from it. checkValue() rejects a blank name. getSQLClause() reads only roleNameText and
 * grantUserList's current model, so whatever the buttons have left in that list becomes the WITH
 * USER part of the statement.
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
import java.awt.Color;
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
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.border.TitledBorder;

/**
 * <p>
 * Description: Creates the info panel for a new role. This is part of the
 * "Create Role" Dialog
 * </p>
 */

public class RoleInfoPanelCreate extends JPanel {
	/**
	 * Class-wide settings source; each panel copies its font and color from it when constructed,
	 * and that font is applied to every tab, label, border title and list built here.
	 */
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	static UniverLanguage glossary = systemInfo.getUL();
	private Font font = systemInfo.getFont();
	private Color color = systemInfo.getColor();
	/**
	 * Owner frame used as the parent of the blank-name error dialog and passed to the
	 * stopped-server check.
	 */
	private DBAMainFrame mainframe = null;

	/* DBAConnection */
	private DBAConnection dbaConnection;

	// jtabbedpane
	JTabbedPane tabbedPane;
	JPanel rolePanel;
	JTextField roleNameText;
	JPanel roleUserPanel;
	/**
	 * Both lists start empty. availUserList is filled once in createUserRolePanel(). grantUserList
	 * changes only through the arrow buttons and is the list getSQLClause() reads.
	 */
	JList availUserList = new JList();
	JList grantUserList = new JList();
	/**
	 * Created by field initializers, so the buttons exist before jbInit() runs. Down copies the
	 * selected available users, up removes the selected granted users, and both start disabled in
	 * init().
	 */
	JButton upButton = new JButton(new ImageIcon(ClassLoader
			.getSystemResource("images/uparrow.gif")));
	JButton downButton = new JButton(new ImageIcon(ClassLoader
			.getSystemResource("images/downarrow.gif")));

	// constructor
	public RoleInfoPanelCreate(DBAMainFrame mainframe, DBAConnection dbaCon) {

		this.mainframe = mainframe;

		this.dbaConnection = dbaCon;

		// A failure while building the tabs is only logged, so the panel can appear partly built.
		// init() still runs safely because the lists and buttons it wires come from field
		// initializers, not from jbInit().
		try {
			jbInit();
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}
		// Must follow jbInit(), because the buttons are disabled here only after the listeners are
		// attached.
		init();
	}

	/**
	 * Builds the tabs in order and then puts the tab pane in the center. If createUserRolePanel()
	 * throws, the second tab is never added and this panel's layout is never set.
	 */
	void jbInit() throws Exception {
		// initialize member data
		tabbedPane = new JTabbedPane();
		tabbedPane.setFont(font);

		createUserPanel(); // create the first tab
		ImageIcon icon = new ImageIcon(ClassLoader
				.getSystemResource("images/viewdata.png"));
		tabbedPane.addTab(UniverLanguage
				.getString("DBA_ROLEINFOPANELCREATE_3"), icon, rolePanel,
				UniverLanguage.getString("DBA_ROLEINFOPANELCREATE_4"));

		createUserRolePanel(); // create the second tab
		ImageIcon icon1 = new ImageIcon(ClassLoader
				.getSystemResource("images/viewdata.png"));
		tabbedPane.addTab(UniverLanguage
				.getString("DBA_ROLEINFOPANELCREATE_6"), icon1, roleUserPanel,
				UniverLanguage.getString("DBA_ROLEINFOPANELCREATE_7"));

		this.setLayout(new BorderLayout());
		this.add(tabbedPane, BorderLayout.CENTER);

	}

	/**
	 * Create first panel for NEW RoleName
	 */
	private void createUserPanel() {
		rolePanel = new JPanel();
		BorderLayout layout = new BorderLayout();
		rolePanel.setLayout(layout);

		JPanel topPanel = new JPanel();
		topPanel.setLayout(new GridBagLayout());

		JLabel iconLabel = new JLabel(new ImageIcon(ClassLoader
				.getSystemResource("images/createtable.gif")));
		JLabel roleNameLabel = new JLabel(); // label of role-name
		roleNameLabel.setFont(font);
		roleNameLabel.setText(UniverLanguage
				.getString("DBA_ROLEINFOPANELCREATE_9"));
		roleNameText = new JTextField(); // name-text
		// The fixed 50x25 size mainly pins the height. The grid-bag constraint below gives the
		// field weightx 1.0 and horizontal fill, so it stretches across the row.
		roleNameText.setMaximumSize(new Dimension(50, 25));
		roleNameText.setMinimumSize(new Dimension(50, 25));
		roleNameText.setPreferredSize(new Dimension(50, 25));

		if (!systemInfo.isSensitive())
			roleNameText.setDocument(new UpperCharDocument()); // use
																// UpperCharDocument
																// instead of the
																// default Document
		topPanel.add(iconLabel, new GridBagConstraints(0, 0, 1, 3, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 15, 10, 0), 0, 0));
		topPanel.add(roleNameLabel, new GridBagConstraints(1, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(10, 10, 10, 0), 0, 0));
		topPanel.add(roleNameText, new GridBagConstraints(2, 0, 2, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 10, 10), 0, 0));

		// The empty center panel takes the remaining space, which keeps the name row at the top.
		JPanel centerPanel = new JPanel();
		// Add panels to rolePanel
		rolePanel.add(topPanel, BorderLayout.NORTH);
		rolePanel.add(centerPanel, BorderLayout.CENTER);

	}// createUserPanel()

	/**
	 * Create second panel for the users under role
	 */
	private void createUserRolePanel() throws Exception {
		roleUserPanel = new JPanel();
		GridBagLayout layout = new GridBagLayout();
		roleUserPanel.setLayout(layout);

		// AvailableUser
		JPanel availPanel = new JPanel();

		availPanel.setLayout(new GridLayout());
		TitledBorder availTitle = new TitledBorder(UniverLanguage
				.getString("DBA_ROLEINFOPANELCREATE_10"));
		availTitle.setTitleFont(font);
		availPanel.setBorder(availTitle);

		// Stays null when the lookup throws. The null checks after each conversion below guard
		// that case, and the available list then stays empty.
		String[] availUsers = null;
		try {

			availUsers = dbaConnection.getUserNames(); // get all user names
		} catch (Exception err) {
			UniverOptionPane.printDebugMessage(err);
			// Only a stopped-server error is reported to the user, and that case also clears the
			// static DBAMainFrame.canCreateRole flag. Any other failure is just logged, and the
			// panel goes on with an empty list.
			if (LoginConnection.isServerStop(err)) {
				LoginConnection.setMsg(err.getMessage());
				LoginConnection.checkErr(mainframe,
						UniverLanguage.getString("DBA_ROLEINFOPANELCREATE_11"));
				DBAMainFrame.canCreateRole = false;
			}
		}
		// remove system users from the available list; server versions 56
		// and 57 also hide SYSAUDIT

		ArrayList arrayAvailUsers = LoginConnection
				.from_StrAry_to_ArrayList(availUsers);
		// ArrayList.remove(Object) drops the first equal entry and does nothing when the name is
		// absent. Matching is exact and case-sensitive, so a name in a different case stays in the
		// list.
		if (arrayAvailUsers != null) {
			if ((LoginConnection.getServerMajorVersion() == 56)
					|| (LoginConnection.getServerMajorVersion() == 57)) {
				arrayAvailUsers.remove("SYSSECURE");
				arrayAvailUsers.remove("SYSAUDIT");
				// The doubled backslash is a Java escape; the name removed contains a single
				// backslash.
				arrayAvailUsers.remove("NT AUTHORITY\\SYSTEM");
			} else {
				arrayAvailUsers.remove("SYSSECURE");
				arrayAvailUsers.remove("NT AUTHORITY\\SYSTEM");
			}
		}

		availUsers = LoginConnection
				.from_ArrayList_to_StrAry(arrayAvailUsers);
		// Skipping setListData on null keeps the list's initial empty model.
		if (availUsers != null) {
			availUserList.setListData(availUsers);
		}
		availUserList.setFont(font);

		JScrollPane availScrollPane = new JScrollPane();
		availScrollPane.setPreferredSize(new Dimension(350, 150));
		availScrollPane.getViewport().add(availUserList, null);
		availPanel.add(availScrollPane, null);

		// buttons
		JPanel buttonPanel = new JPanel();
		buttonPanel.setOpaque(true);
		FlowLayout flowlayout = new FlowLayout();
		flowlayout.setVgap(10);
		buttonPanel.setLayout(flowlayout);
		buttonPanel.setMaximumSize(new Dimension(129, 60));
		buttonPanel.setMinimumSize(new Dimension(129, 60));
		buttonPanel.setPreferredSize(new Dimension(129, 60));
		// Down is placed first in the row; it copies toward the granted list below, and up removes
		// from that list.
		buttonPanel.add(downButton, null);
		buttonPanel.add(upButton, null);

		// GrantUser
		JPanel grantPanel = new JPanel();
		grantPanel.setLayout(new GridLayout());
		TitledBorder grantTitle = new TitledBorder(UniverLanguage
				.getString("DBA_ROLEINFOPANELCREATE_17"));
		grantTitle.setTitleFont(font);
		grantPanel.setBorder(grantTitle);

		grantUserList.setFont(font);

		JScrollPane grantScrollPane = new JScrollPane();
		grantScrollPane.setPreferredSize(new Dimension(350, 150));
		grantScrollPane.getViewport().add(grantUserList, null);
		grantPanel.add(grantScrollPane, null);

		// Single column, three rows. Each list gets weighty 0.5, so the two split any extra height
		// equally. The button row has weighty 0 and keeps its fixed 60-pixel height.
		roleUserPanel.add(availPanel, new GridBagConstraints(0, 0, 1, 1, 1.0,
				0.5, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(10, 10, 0, 10), 0, 0));
		roleUserPanel.add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		roleUserPanel.add(grantPanel, new GridBagConstraints(0, 2, 1, 1, 1.0,
				0.5, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 10, 10, 10), 0, 0));

	}// createUserRolePanel()

	/**
	 * init value and register event listener
	 */
	private void init() {
		// Mouse Listener
		availUserList.addMouseListener(new MouseAdapter() {
			// Selecting in one list clears the other, so after a click at most one list has a
			// selection and only its arrow is enabled. Buttons change only on mouse release, and a
			// release that leaves nothing selected keeps them as they were.
			public void mouseReleased(MouseEvent e) {
				grantUserList.clearSelection();
				int[] selection = availUserList.getSelectedIndices();
				if (selection != null && selection.length > 0) {
					downButton.setEnabled(true);
					upButton.setEnabled(false);
				}
			}
		});
		grantUserList.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				availUserList.clearSelection();
				int[] selection = grantUserList.getSelectedIndices();
				if (selection != null && selection.length > 0) {
					downButton.setEnabled(false);
					upButton.setEnabled(true);
				}
			}
		});
		// Down Button Listener
		ActionListener downButtonListener = new ActionListener() {
			// Rebuilds the granted list from a string copy of its model plus each selected
			// available name. A name already granted raises its own error dialog and is skipped,
			// while the remaining names are still added. The available list is not changed, so a
			// name stays on offer. Example: granted [A] and selected [A, B] give one error for A
			// and a granted list of [A, B].
			public void actionPerformed(ActionEvent evt) {
				ListModel availModel = availUserList.getModel();
				int[] selectIndices = availUserList.getSelectedIndices();
				ListModel grantModel = grantUserList.getModel();
				Vector grantVector = new Vector();
				if (selectIndices != null) {
					for (int i = 0; i < grantModel.getSize(); i++)
						grantVector.add(grantModel.getElementAt(i).toString());
					for (int i = 0; i < selectIndices.length; i++) {
						String sel = availModel.getElementAt(selectIndices[i])
								.toString();
						if (grantVector.contains(sel)) {
							// Each duplicate gets a new, unowned JDialog as the error's parent.
							JDialog alertFrame = new JDialog();
							String message = UniverLanguage
									.getString("DBA_ROLEINFOPANELCREATE_18")
									+ sel
									+ UniverLanguage
											.getString("DBA_ROLEINFOPANELCREATE_19");
							ErrorDialog err = new ErrorDialog(alertFrame,
									message, UniverLanguage
											.getString("ERROR"),
									JOptionPane.ERROR_MESSAGE);
							err.showDialog();
						} else
							grantVector.add(sel);
					}
					availUserList.clearSelection();
					grantUserList.setListData(grantVector);
					grantUserList.repaint();
					// Down stays disabled until a later mouse release selects something in the
					// available list.
					downButton.setEnabled(false);
				}
			}
		};

		downButton.addActionListener(downButtonListener);
		downButton.setEnabled(false);
		// up Button listener
		ActionListener upButtonListener = new ActionListener() {
			// Removes the selected entries by position from a string copy of the granted model and
			// installs the copy as the list's data.
			public void actionPerformed(ActionEvent evt) {
				ListModel grantModel = grantUserList.getModel();
				int[] selectIndices = grantUserList.getSelectedIndices();
				Vector grantVector = new Vector();
				if (selectIndices != null) {
					for (int i = 0; i < grantModel.getSize(); i++)
						grantVector.add(grantModel.getElementAt(i).toString());
					// Removes from the highest index down, so each removal leaves the lower
					// indices pointing at the same names. With [A, B, C, D] and selection [1, 3],
					// D goes first, then B, leaving [A, C]. The int argument selects
					// Vector.remove(int), which removes by position.
					for (int i = selectIndices.length - 1; i >= 0; i--) {
						grantVector.remove(selectIndices[i]);
					}
					grantUserList.setListData(grantVector);
					grantUserList.repaint();
					upButton.setEnabled(false);
				}
			}
		};

		upButton.addActionListener(upButtonListener);
		upButton.setEnabled(false);
		
	}// init()

	/**
	 * get SQL clause return a SQL clause by layout
	 * 
	 * 
	 * @return return SQL clause
	 * 
	 */

	public String getSQLClause() {
		// The trimmed role name and each granted user pass through UniverStringUtil.toDBString,
		// and its output is used as is. With converted name r and users a and b, the result is
		// "CREATE ROLE r WITH  USER a , b ;". There are two spaces after WITH because both pieces
		// carry a leading space. With no granted users, the result is "CREATE ROLE r ;".
		String strSQL = "CREATE ROLE ";
		// call UniverStringUtil.toDBString() to fulfil
		String roleName = UniverStringUtil.toDBString(roleNameText.getText()
				.trim());
		strSQL += roleName;
		String grantWith = "";
		ListModel grantModel = grantUserList.getModel();
		for (int i = 0; i < grantModel.getSize(); i++) {
			// The first user gets the USER keyword; each later one is joined with a comma.
			if (i == 0)
				grantWith += " USER "
						+ UniverStringUtil.toDBString(grantModel.getElementAt(
								i).toString());
			else
				grantWith += " , "
						+ UniverStringUtil.toDBString(grantModel.getElementAt(
								i).toString());
		}
		// WITH is added only when at least one user was appended.
		if (!grantWith.equals(""))
			grantWith = " WITH " + grantWith;
		return strSQL + grantWith + " ;";

	}// getSQLClause()


	/**
	 * perform data validation
	 * 
	 * @return return true if OK; otherwise false
	 * 
	 */

	public boolean checkValue() {
		// check if there is no RoleName,alert error if no text
		if (roleNameText.getText().trim().equals("")) {
			// Only an empty or whitespace-only name is rejected; no other check is made on the
			// name before getSQLClause() uses it.
			ErrorDialog err = new ErrorDialog(
					mainframe,
					UniverLanguage.getString("DBA_ROLEINFOPANELCREATE_29"),
					UniverLanguage.getString("ERROR"),
					JOptionPane.ERROR_MESSAGE);
			err.showDialog();
			// Focus is returned to the name field so the user can correct it right away.
			roleNameText.requestFocus();
			return false;
		}
		return true;
	}// checkValue()
}// class RoleInfoPanelCreate
