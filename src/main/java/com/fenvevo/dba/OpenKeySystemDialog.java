/*
 * Dialog that takes a key password and passes it to the server function open_tde_cipher on the
 * given connection. The constructor stores the connection and frame, then init builds the label,
 * password field and OK/Cancel buttons and ends with setLocation, which centres and shows the
 * dialog, so construction alone displays it. On failure, OK shows the error, issues ROLLBACK and
 * keeps the dialog open; on success it shows a confirmation and disposes the dialog.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.dba.util.DBAConnection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.LineBorder;

public class OpenKeySystemDialog extends JDialog implements ActionListener {

	private JPasswordField passwordField;

	private DBAConnection connection;
	private DBAMainFrame frame;

	public OpenKeySystemDialog(DBAConnection connection, DBAMainFrame frame,
			boolean isModel) {

		// isModel is JDialog's modal flag; with true, showing the dialog blocks the caller until
		// it is disposed.
		super(frame, isModel);
		this.connection = connection;
		this.frame = frame;
		init();
	}

	private void init() {

		this.getContentPane().setLayout(new BorderLayout());
		this.setTitle(UniverLanguage.getString("DBA_Server_Key_19"));
		// Only the size matters here, because setLocation later replaces the 100,100 position with
		// a centred one.
		this.setBounds(100, 100, 321, 213);
		JPanel panel = new JPanel();
		panel.setBorder(new LineBorder(Color.black, 1, false));
		panel.setLayout(new GridBagLayout());
		this.getContentPane().add(panel, "Center");

		JLabel keyNameLabel = new JLabel();
		keyNameLabel.setText(UniverLanguage.getString("DBA_Server_Key_20"));

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 0;
		panel.add(keyNameLabel, gridBagConstraints);

		passwordField = new JPasswordField();
		passwordField.setColumns(20);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 0, 0, 10);
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 1;
		panel.add(passwordField, gridBagConstraints);

		JPanel panelMid = new JPanel();
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		panelMid.setLayout(flowLayout);
		this.getContentPane().add(panelMid, "South");

		JButton okBtn = new JButton();
		okBtn.setText(UniverLanguage.getString("DBA_Server_Key_14"));
		okBtn.addActionListener(this);
		okBtn.setActionCommand("OK");
		panelMid.add(okBtn);

		JButton cancelBtn = new JButton();
		cancelBtn.setText(UniverLanguage.getString("DBA_Server_Key_15"));
		cancelBtn.addActionListener(this);
		cancelBtn.setActionCommand("CANCEL");
		panelMid.add(cancelBtn);

		this.setLocation();

	}

	public void actionPerformed(ActionEvent e) {
		// The commands match the strings set on the two buttons in init.
		if (e.getActionCommand().equals("OK")) {
			try {
				// quotes doubled so the key stays inside the SQL literal
				connection.executeQuery("select " + "open_tde_cipher('"
						+ passwordField.getText().toString().trim().replace("'", "''") + "');");
			} catch (Exception e2) {
				frame.showErrorDialog(e2);
				UniverOptionPane.printDebugMessage(e2);
				// A ROLLBACK after the failed statement resets the connection's transaction; a
				// failure here is only logged.
				try {
					connection.executeUpdate("ROLLBACK;");
				} catch (SQLException e1) {
					UniverOptionPane.printDebugMessage(e1);
				}
				return;
			}
			JOptionPane.showMessageDialog(frame, UniverLanguage
					.getString("DBA_Server_Key_21"));
			// The dialog closes only on success, so the user can retry after an error.
			this.dispose();
		}
		if (e.getActionCommand().equals("CANCEL"))
			this.dispose();
	}

	private void setLocation() {
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		int x = 0, y = 0;
		x = d.width;
		y = d.height;
		Dimension dd = this.getSize();
		// Centres against the full screen. For a 1920x1080 screen and the 321x213 bounds, the
		// origin is (799, 433).
		this.setLocation((x - dd.width) / 2, (y - dd.height) / 2);
		this.setVisible(true);
	}

}
