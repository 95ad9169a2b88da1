/*
 * Swing form panel for entering an SMTP server's name, description, host, port, sender, user name
 * and password. It lays these out as a two-column GridBagLayout of labels and fields under two
 * titled separators. The fields start disabled. setData either fills them from an
 * SmtpPropertiesParam or leaves them as they are, and in both cases enables them. Callers are
 * expected to run checkout, which rejects an empty required field, before getData, which builds a
 * new SmtpPropertiesParam from the current text.
 */
package com.fenvevo.dba.smtp;

import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.util.gui.framework.text.NumberTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class SmtpPropertiesView extends JPanel {

	private static final long serialVersionUID = 10121L;

	/**
	 * Check box whose item listener drives setEnableView; once it is selected, the listener or
	 * setData disables it, so it cannot be cleared again through the UI.
	 */
	private JCheckBox enableCb;
	private JComponent baseSeparator;
	private JLabel nameLabel;
	private JLabel descLabel;
	private JLabel hostLabel;
	private JLabel portLabel;
	private JLabel senderLabel;
	private JComponent securitySeparator;
	private JLabel userNameLabel;
	private JLabel passwordLabel;
	private JTextField nameTf;
	private JTextField descTf;
	private JTextField hostTf;
	private NumberTextField portTf;
	private JTextField senderTf;
	private JTextField userNameTf;
	private JPasswordField passwordTf;

	/**
	 * Any Throwable raised while building the components is printed and swallowed, so construction
	 * returns even if some fields were never created; later calls that touch those fields would
	 * then fail.
	 */
	public SmtpPropertiesView(SmtpPropertiesDialog dialog) {
		super();
		try {
			initGUI();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void initGUI() {
		{
			// Three columns and eleven rows. Column 0 holds labels and column 1 holds fields.
			// Column 1 has weight 1.0 against Double.MIN_VALUE for the trailing column, so nearly
			// all extra width goes to the fields. Every row but the last has weight 0, so extra
			// height collects in the empty last row and keeps the form packed at the top.
			GridBagLayout thisLayout = new GridBagLayout();
			thisLayout.columnWidths = new int[] { 0, 0, 0 };
			thisLayout.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
			thisLayout.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
			thisLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
			setLayout(thisLayout);
			{
				// The check box is created and laid out but not added to the panel
				enableCb = new JCheckBox(UniverLanguage.getString("ui.StmpPropertiesView.enableCb.text"));
				enableCb.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						doEnableCbItemStateChanged(e);
					}
				});
				// These constraints are never passed to add, so row 0 holds no component and
				// collapses to zero height.
				GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
				gridBagConstraints1.anchor = GridBagConstraints.WEST;
				gridBagConstraints1.gridwidth = 2;
				gridBagConstraints1.insets = new Insets(5, 10, 5, 5);
				gridBagConstraints1.gridx = 0;
				gridBagConstraints1.gridy = 0;
			}
			{
				baseSeparator = DefaultComponentFactory.getInstance()
						.createSeparator(UniverLanguage.getString("ui.StmpPropertiesView.baseSeparator.text"));
				GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
				gridBagConstraints2.weightx = 1.0;
				gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
				gridBagConstraints2.anchor = GridBagConstraints.WEST;
				gridBagConstraints2.gridwidth = 2;
				// Separators use a left inset of 10 while labels use 20, so each label sits
				// indented under its section heading.
				gridBagConstraints2.insets = new Insets(5, 10, 0, 10);
				gridBagConstraints2.gridx = 0;
				gridBagConstraints2.gridy = 1;
				add(baseSeparator, gridBagConstraints2);
			}
			{
				nameLabel = new JLabel(UniverLanguage.getString("ui.StmpPropertiesView.nameLabel.text"));
				GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
				gridBagConstraints3.insets = new Insets(5, 20, 0, 0);
				gridBagConstraints3.anchor = GridBagConstraints.WEST;
				gridBagConstraints3.gridx = 0;
				gridBagConstraints3.gridy = 2;
				add(nameLabel, gridBagConstraints3);
			}
			{
				nameTf = new JTextField();
				nameTf.setEnabled(false);
				// Only the name field has a nonzero size. Its 260 px minimum plus the 10 and 15 px
				// side insets keeps column 1 at least 285 px wide. The other fields use width 0
				// and take their width from fill HORIZONTAL.
				nameTf.setMinimumSize(new Dimension(260, 25));
				nameTf.setPreferredSize(new Dimension(260, 25));
				GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
				gridBagConstraints4.weightx = 1.0;
				gridBagConstraints4.anchor = GridBagConstraints.WEST;
				gridBagConstraints4.insets = new Insets(5, 10, 0, 15);
				gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
				gridBagConstraints4.gridx = 1;
				gridBagConstraints4.gridy = 2;
				add(nameTf, gridBagConstraints4);
			}
			{
				descLabel = new JLabel(UniverLanguage.getString("ui.StmpPropertiesView.descLabel.text"));
				GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
				gridBagConstraints5.anchor = GridBagConstraints.WEST;
				gridBagConstraints5.insets = new Insets(5, 20, 0, 0);
				gridBagConstraints5.gridx = 0;
				gridBagConstraints5.gridy = 3;
				add(descLabel, gridBagConstraints5);
			}
			{
				descTf = new JTextField();
				// Width 0 adds nothing to the column width, because fill stretches the field
				// across whatever column 1 receives; height 25 matches the name field so the rows
				// line up.
				descTf.setMinimumSize(new Dimension(0, 25));
				descTf.setPreferredSize(new Dimension(0, 25));
				descTf.setEnabled(false);
				GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
				gridBagConstraints6.weightx = 1.0;
				gridBagConstraints6.anchor = GridBagConstraints.WEST;
				gridBagConstraints6.insets = new Insets(5, 10, 0, 15);
				gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
				gridBagConstraints6.gridx = 1;
				gridBagConstraints6.gridy = 3;
				add(descTf, gridBagConstraints6);
			}
			{
				hostLabel = new JLabel(UniverLanguage.getString("ui.StmpPropertiesView.hostLabel.text"));
				GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
				gridBagConstraints7.anchor = GridBagConstraints.WEST;
				gridBagConstraints7.insets = new Insets(5, 20, 0, 0);
				gridBagConstraints7.gridx = 0;
				gridBagConstraints7.gridy = 4;
				add(hostLabel, gridBagConstraints7);
			}
			{
				hostTf = new JTextField();
				hostTf.setMinimumSize(new Dimension(0, 25));
				hostTf.setPreferredSize(new Dimension(0, 25));
				hostTf.setEnabled(false);
				GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
				gridBagConstraints8.weightx = 1.0;
				gridBagConstraints8.anchor = GridBagConstraints.WEST;
				gridBagConstraints8.insets = new Insets(5, 10, 0, 15);
				gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
				gridBagConstraints8.gridx = 1;
				gridBagConstraints8.gridy = 4;
				add(hostTf, gridBagConstraints8);
			}
			{
				portLabel = new JLabel(UniverLanguage.getString("ui.StmpPropertiesView.portLabel.text"));
				GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
				gridBagConstraints9.anchor = GridBagConstraints.WEST;
				gridBagConstraints9.insets = new Insets(5, 20, 0, 0);
				gridBagConstraints9.gridx = 0;
				gridBagConstraints9.gridy = 5;
				add(portLabel, gridBagConstraints9);
			}
			{
				// The port is held as text here and converted with Integer.parseInt in getData.
				portTf = new NumberTextField();
				portTf.setMinimumSize(new Dimension(0, 25));
				portTf.setPreferredSize(new Dimension(0, 25));
				portTf.setHorizontalAlignment(SwingConstants.LEFT);
				portTf.setEnabled(false);
				GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
				gridBagConstraints10.weightx = 1.0;
				gridBagConstraints10.anchor = GridBagConstraints.WEST;
				gridBagConstraints10.insets = new Insets(5, 10, 0, 15);
				gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
				gridBagConstraints10.gridx = 1;
				gridBagConstraints10.gridy = 5;
				add(portTf, gridBagConstraints10);
			}
			{
				senderLabel = new JLabel(UniverLanguage.getString("ui.StmpPropertiesView.senderLabel.text"));
				GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
				gridBagConstraints11.anchor = GridBagConstraints.WEST;
				gridBagConstraints11.insets = new Insets(5, 20, 0, 0);
				gridBagConstraints11.gridx = 0;
				gridBagConstraints11.gridy = 6;
				add(senderLabel, gridBagConstraints11);
			}
			{
				senderTf = new JTextField();
				senderTf.setMinimumSize(new Dimension(0, 25));
				senderTf.setPreferredSize(new Dimension(0, 25));
				senderTf.setEnabled(false);
				GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
				gridBagConstraints12.weightx = 1.0;
				gridBagConstraints12.anchor = GridBagConstraints.WEST;
				gridBagConstraints12.insets = new Insets(5, 10, 0, 15);
				gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
				gridBagConstraints12.gridx = 1;
				gridBagConstraints12.gridy = 6;
				add(senderTf, gridBagConstraints12);
			}
			{
				securitySeparator = DefaultComponentFactory.getInstance()
						.createSeparator(UniverLanguage.getString("ui.StmpPropertiesView.securitySeparator.text"));
				GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
				gridBagConstraints13.weightx = 1.0;
				gridBagConstraints13.anchor = GridBagConstraints.WEST;
				gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
				gridBagConstraints13.gridwidth = 2;
				// A top inset of 10 instead of 5 leaves a larger gap above the security section
				// than between ordinary rows.
				gridBagConstraints13.insets = new Insets(10, 10, 0, 5);
				gridBagConstraints13.gridx = 0;
				gridBagConstraints13.gridy = 7;
				add(securitySeparator, gridBagConstraints13);
			}
			{
				userNameLabel = new JLabel(UniverLanguage.getString("ui.StmpPropertiesView.userNameLabel.text"));
				GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
				gridBagConstraints14.anchor = GridBagConstraints.WEST;
				gridBagConstraints14.insets = new Insets(5, 20, 0, 0);
				gridBagConstraints14.gridx = 0;
				gridBagConstraints14.gridy = 8;
				add(userNameLabel, gridBagConstraints14);
			}
			{
				userNameTf = new JTextField();
				userNameTf.setMinimumSize(new Dimension(0, 25));
				userNameTf.setPreferredSize(new Dimension(0, 25));
				userNameTf.setEnabled(false);
				GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
				gridBagConstraints15.weightx = 1.0;
				gridBagConstraints15.anchor = GridBagConstraints.WEST;
				gridBagConstraints15.insets = new Insets(5, 10, 0, 15);
				gridBagConstraints15.fill = GridBagConstraints.HORIZONTAL;
				gridBagConstraints15.gridx = 1;
				gridBagConstraints15.gridy = 8;
				add(userNameTf, gridBagConstraints15);
			}
			{
				passwordLabel = new JLabel(UniverLanguage.getString("ui.StmpPropertiesView.passwordLabel.text"));
				GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
				gridBagConstraints16.anchor = GridBagConstraints.WEST;
				gridBagConstraints16.insets = new Insets(5, 20, 0, 0);
				gridBagConstraints16.gridx = 0;
				gridBagConstraints16.gridy = 9;
				add(passwordLabel, gridBagConstraints16);
			}
			{
				// getPassword returns a char array, which checkout and getData copy into a String
				// before testing or storing it.
				passwordTf = new JPasswordField();
				passwordTf.setMinimumSize(new Dimension(0, 25));
				passwordTf.setPreferredSize(new Dimension(0, 25));
				passwordTf.setEnabled(false);
				GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
				gridBagConstraints17.weightx = 1.0;
				gridBagConstraints17.anchor = GridBagConstraints.WEST;
				gridBagConstraints17.insets = new Insets(5, 10, 0, 15);
				gridBagConstraints17.fill = GridBagConstraints.HORIZONTAL;
				gridBagConstraints17.gridx = 1;
				gridBagConstraints17.gridy = 9;
				add(passwordTf, gridBagConstraints17);
			}
		}
	}

	/**
	 * Checks the required fields in display order and stops at the first empty one: it moves focus
	 * there, shows an error dialog and returns false. Description is not checked. For example,
	 * with name "a" and host empty, focus goes to hostTf and port is never looked at. Only
	 * emptiness is tested, so port text that is not a number still passes.
	 */
	public boolean checkout() {
		String name = nameTf.getText();
		if (name == null || name.length() <= 0) {
			nameTf.requestFocusInWindow();
			JOptionPane.showMessageDialog(this, UniverLanguage.getString("ui.StmpPropertiesView.error"), UniverLanguage.getString("ui.StmpPropertiesView.error.name"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		String host = hostTf.getText();
		if (host == null || host.length() <= 0) {
			hostTf.requestFocusInWindow();
			JOptionPane.showMessageDialog(this, UniverLanguage.getString("ui.StmpPropertiesView.error"), UniverLanguage.getString("ui.StmpPropertiesView.error.host"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		String port = portTf.getText();
		if (port == null || port.length() <= 0) {
			portTf.requestFocusInWindow();
			JOptionPane.showMessageDialog(this, UniverLanguage.getString("ui.StmpPropertiesView.error"), UniverLanguage.getString("ui.StmpPropertiesView.error.port"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		String sender = senderTf.getText();
		if (sender == null || sender.length() <= 0) {
			senderTf.requestFocusInWindow();
			JOptionPane.showMessageDialog(this, UniverLanguage.getString("ui.StmpPropertiesView.error"), UniverLanguage.getString("ui.StmpPropertiesView.error.sender"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		String userName = userNameTf.getText();
		if (userName == null || userName.length() <= 0) {
			userNameTf.requestFocusInWindow();
			JOptionPane.showMessageDialog(this, UniverLanguage.getString("ui.StmpPropertiesView.error"), UniverLanguage.getString("ui.StmpPropertiesView.error.userName"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// new String copies the char array, so the length test works the same way as for the other
		// fields.
		String password = new String(passwordTf.getPassword());
		if (password == null || password.length() <= 0) {
			passwordTf.requestFocusInWindow();
			JOptionPane.showMessageDialog(this, UniverLanguage.getString("ui.StmpPropertiesView.error"), UniverLanguage.getString("ui.StmpPropertiesView.error.password"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		return true;
	}

	/**
	 * Reads every field as currently shown and does no validation of its own. Integer.parseInt
	 * throws NumberFormatException on an empty or non-numeric port, so checkout should have
	 * returned true first. For example, port text "25" becomes 25.
	 */
	public SmtpPropertiesParam getData() {
		SmtpPropertiesParam param = new SmtpPropertiesParam();
		String name = nameTf.getText();
		String desc = descTf.getText();
		String host = hostTf.getText();
		String port = portTf.getText();
		String sender = senderTf.getText();
		String userName = userNameTf.getText();
		String password = new String(passwordTf.getPassword());

		param.setName(name);
		param.setDescription(desc);
		param.setHost(host);
		param.setPort(Integer.parseInt(port));
		param.setSender(sender);
		param.setUserName(userName);
		param.setPassword(password);

		return param;
	}

	/**
	 * With null, the check box is cleared and the fields are enabled, but their text is left
	 * unchanged. Otherwise the check box is selected and locked, and every field is filled from
	 * the parameter. If the box was unselected, setSelected(true) fires the item listener, which
	 * also calls setEnableView(true). The explicit call keeps the result the same when the box was
	 * already selected and no event fires.
	 */
	public void setData(SmtpPropertiesParam smtpPropertiesParam) {
		if (smtpPropertiesParam == null) {
			enableCb.setSelected(false);
			setEnableView(true);
		} else {
			enableCb.setSelected(true);
			enableCb.setEnabled(false);
			setEnableView(true);

			String name = smtpPropertiesParam.getName();
			String desc = smtpPropertiesParam.getDescription();
			String host = smtpPropertiesParam.getHost();
			int port = smtpPropertiesParam.getPort();
			String userName = smtpPropertiesParam.getUserName();
			String password = smtpPropertiesParam.getPassword();
			String sender = smtpPropertiesParam.getSender();
			nameTf.setText(name);
			descTf.setText(desc);
			hostTf.setText(host);
			// Converts the int to text, e.g. 587 becomes "587", which getData parses back.
			portTf.setText(port + "");
			senderTf.setText(sender);
			userNameTf.setText(userName);
			passwordTf.setText(password);
		}

	}

	/**
	 * SELECTED enables the whole form and disables the box so it cannot be unchecked. DESELECTED
	 * disables every separator, label and field. When setData(null) clears a selected box, the
	 * DESELECTED branch runs first and setData then enables the form again.
	 */
	protected void doEnableCbItemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			setEnableView(true);
			enableCb.setEnabled(false);
		} else {
			setEnableView(false);
		}
	}

	/**
	 * Toggles both separators, all seven labels and all seven fields together; the check box is
	 * left alone, and callers manage it themselves.
	 */
	private void setEnableView(boolean enable) {
		this.baseSeparator.setEnabled(enable);
		this.securitySeparator.setEnabled(enable);

		this.nameLabel.setEnabled(enable);
		this.descLabel.setEnabled(enable);
		this.hostLabel.setEnabled(enable);
		this.portLabel.setEnabled(enable);
		this.senderLabel.setEnabled(enable);
		this.userNameLabel.setEnabled(enable);
		this.passwordLabel.setEnabled(enable);

		this.nameTf.setEnabled(enable);
		this.descTf.setEnabled(enable);
		this.hostTf.setEnabled(enable);
		this.portTf.setEnabled(enable);
		this.senderTf.setEnabled(enable);
		this.userNameTf.setEnabled(enable);
		this.passwordTf.setEnabled(enable);
	}

}
