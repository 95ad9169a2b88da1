/*
 * Shows a vertical form of five labelled rows for host, port, database, user name and password,
 * filled from the constructor arguments. It turns the entered values into either a validation
 * message or an argument string. Each read goes through the private getters, which take the
 * fields' current text, so results match what the user has typed at call time. getParameters does
 * no checking of its own; validateParameters is the step that guards its input.
 */
package com.fenvevo.dba.bkrs.panel;

import com.fenvevo.anywhere.MatchIpAdress;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DBPanel extends JPanel {
	/**
	 * Shared source of localized label texts, looked up once when the class loads.
	 */
	private static UniverLanguage glossary = UniverSystemInfo.getInstance().getUL();
	private JLabel hostnameLbl;
	private JLabel portLbl;
	private JLabel databaseLbl;
	private JLabel usernameLbl;
	private JLabel passwordLbl;
	private JTextField hostnameTxt;
	private JTextField portTxt;
	private JTextField databaseTxt;
	private JTextField usernameTxt;
	private JPasswordField passwordTxt;

	/**
	 * Each row is a left-aligned flow panel holding a label and a field pinned to 80 by 20 pixels.
	 * The fields are filled only after all of them exist. The rows are then stacked top to bottom
	 * in the order host, port, database, user, password.
	 */
	public DBPanel(String hostname, String port, String database, String name, String password, Font defaultFont) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		//////////////////////////////////////////////////////////////////////////
		JPanel hp = new JPanel();
		hp.setLayout(new FlowLayout(FlowLayout.LEFT));
		hostnameLbl = new JLabel(glossary.getString("DBA_DBLINKDIALOGADD_1") + "：");
		hostnameLbl.setFont(defaultFont);
		hostnameLbl.setHorizontalAlignment(SwingConstants.LEADING);
		hostnameTxt = new JTextField(20);
		hostnameTxt.setMaximumSize(new Dimension(80, 20));
		hostnameTxt.setMinimumSize(new Dimension(80, 20));
		hostnameTxt.setPreferredSize(new Dimension(80, 20));
		hp.add(hostnameLbl);
		hp.add(hostnameTxt);
		//////////////////////////////////////////////////////////////////////////
		JPanel pp = new JPanel();
		pp.setLayout(new FlowLayout(FlowLayout.LEFT));
		portLbl = new JLabel(glossary.getString("DBA_DBLINKDIALOGADD_2") + "：　");
		portLbl.setHorizontalAlignment(SwingConstants.LEADING);
		portLbl.setFont(defaultFont);
		portTxt = new JTextField(20);
		portTxt.setMaximumSize(new Dimension(80, 20));
		portTxt.setMinimumSize(new Dimension(80, 20));
		portTxt.setPreferredSize(new Dimension(80, 20));
		pp.add(portLbl);
		pp.add(portTxt);
		//////////////////////////////////////////////////////////////////////////
		JPanel dp = new JPanel();
		dp.setLayout(new FlowLayout(FlowLayout.LEFT));
		databaseLbl = new JLabel(glossary.getString("DBA_DB_NAME") + "：");
		databaseLbl.setFont(defaultFont);
		databaseTxt = new JTextField(20);
		databaseTxt.setMaximumSize(new Dimension(80, 20));
		databaseTxt.setMinimumSize(new Dimension(80, 20));
		databaseTxt.setPreferredSize(new Dimension(80, 20));
		dp.add(databaseLbl);
		dp.add(databaseTxt);
		//////////////////////////////////////////////////////////////////////////
		JPanel np = new JPanel();
		np.setLayout(new FlowLayout(FlowLayout.LEFT));
		usernameLbl = new JLabel(glossary.getString("DBA_DBLINKDIALOGADD_4") + "：");
		usernameLbl.setFont(defaultFont);
		usernameTxt = new JTextField(20);
		usernameTxt.setMaximumSize(new Dimension(80, 20));
		usernameTxt.setMinimumSize(new Dimension(80, 20));
		usernameTxt.setPreferredSize(new Dimension(80, 20));
		np.add(usernameLbl);
		np.add(usernameTxt);
		//////////////////////////////////////////////////////////////////////////
		JPanel pp2 = new JPanel();
		pp2.setLayout(new FlowLayout(FlowLayout.LEFT));
		passwordLbl = new JLabel(glossary.getString("DBA_DBLINKDIALOGADD_5") + "：");
		passwordLbl.setFont(defaultFont);
		passwordTxt = new JPasswordField(20);
		passwordTxt.setMaximumSize(new Dimension(80, 20));
		passwordTxt.setMinimumSize(new Dimension(80, 20));
		passwordTxt.setPreferredSize(new Dimension(80, 20));
		pp2.add(passwordLbl);
		pp2.add(passwordTxt);
		//////////////////////////////////////////////////////////////////////////
		hostnameTxt.setText(hostname);
		portTxt.setText(port);
		databaseTxt.setText(database);
		usernameTxt.setText(name);
		passwordTxt.setText(password);
		//////////////////////////////////////////////////////////////////////////
		add(hp); // 1
		add(pp); // 2
		add(dp); // 3
		add(np); // 4
		add(pp2);// 5
	}

	/*
	 * construct backup/restore parameters
	 */
	public String getParameters() {
		// Flags and values are joined with no quoting, each pair followed by a space. For user sa,
		// password pw, host localhost, port 1234 and database db, the result is "-usa/pw
		// -hlocalhost -p1234 -ddb " with a trailing space. checkInput rejects spaces in host, port
		// and database.
		String param = "";
		////////////////////////////////////////////////////////////////////////
		/** 用户名与密码 */
		param += "-u" + getUsername() + "/" + getPassword() + " ";
		////////////////////////////////////////////////////////////////////////
		/** 主机名 */
		param += "-h" + getHostname() + " ";
		////////////////////////////////////////////////////////////////////////
		/** 服务端口号 */
		param += "-p" + getPort() + " ";
		////////////////////////////////////////////////////////////////////////
		/** 数据库名称 */
		param += "-d" + getDatabase() + " ";
		////////////////////////////////////////////////////////////////////////
		return param;
	}

	/*
	 * validate parameters; if they are valid return empty, otherwise return message
	 */
	public String validateParameters() {
		/** 错误信息 */
		String errmsg = "";
		/////////////////////////////////////////////////////////////////////
		/** 数值检测 */
		errmsg = checkInput(getHostname(), getPort(), getDatabase(), getUsername(), getPassword());
		// The basic checks run first because they reject an empty port. isDigit cannot take an
		// empty port, since its loop would pass and parseInt throws on an empty string.
		if (!"".equals(errmsg))
			return errmsg;
		/////////////////////////////////////////////////////////////////////
		/** port check */
		errmsg = isDigit(getPort());
		if (!"".equals(errmsg))
			return errmsg;
		/////////////////////////////////////////////////////////////////////
		return errmsg;
	}

	/**
	 * Check basic inputs
	 */
	private String checkInput(String ip, String port, String database, String username, String password) {
		/** 错误消息 */
		String errmsg = "";
		/////////////////////////////////////////////////////////////////////
		/** 输入数值检测 */
		if (ip.compareTo("") == 0 || port.compareTo("") == 0 || database.compareTo("") == 0
				|| password.compareTo("") == 0) {
			// The branches are tried in order and only the first failing one sets a message. An
			// empty host, port, database or password is therefore reported before a bad host, and
			// an empty user name is reported last. Every failure also clears the password field.
			errmsg = UniverLanguage.getStringInAnywhere("ANYWHERE_LOGINDIALOG_81");
			passwordTxt.setText("");
		} else if (!MatchIpAdress.isIPv4(ip) && !MatchIpAdress.isIPv6(ip) && !ip.equalsIgnoreCase("localhost")) {
			// The host passes only if MatchIpAdress accepts it as IPv4 or IPv6, or if it equals
			// localhost ignoring letter case.
			errmsg = UniverLanguage.getStringInAnywhere("ANYWHERE_LOGINDIALOG_IP_81");
			passwordTxt.setText("");
		}
		/////////////////////////////////////////////////////////////////////
		/** 正确性 */
		else if (ip.indexOf(" ") != -1 || port.indexOf(" ") != -1 || database.indexOf(" ") != -1) {
			errmsg = UniverLanguage.getStringInAnywhere("ANYWHERE_LOGINDIALOG_82");
			passwordTxt.setText("");
		}
		/////////////////////////////////////////////////////////////////////
		/** 检测用户名是否为空 */
		else if (username.compareTo("") == 0) {
			// The user name reaches this branch even when empty, because the first check does not
			// test it.
			errmsg = UniverLanguage.getStringInAnywhere("ANYWHERE_LOGINDIALOG_81_1");
			passwordTxt.setText("");
		}
		/////////////////////////////////////////////////////////////////////
		return errmsg;
	}

	/**
	 * Returns an empty string for a valid port and the same localized message for any failure. The
	 * length test short-circuits before parsing, so a long digit string such as 12345678901 is
	 * rejected without overflowing parseInt. 0 and 65536 fail the range test, while 00080 has five
	 * characters, parses to 80 and passes.
	 */
	private String isDigit(String port) {
		/** 错误消息 */
		String errmsg = "";
		/////////////////////////////////////////////////////////////////////////
		/** check all digit */
		int len = port.length();
		// Every character must be a digit, so signs, spaces and decimal points fail here before
		// any parsing.
		for (int i = 0; i < len; i++) {
			if (!Character.isDigit(port.charAt(i)))
				return UniverLanguage.getStringInAnywhere("ANYWHERE_LOGINDIALOG_84");
		}
		/////////////////////////////////////////////////////////////////////////
		// 判断输入的端口是否为至多5位数字且在1到65535之间
		if (port.length() > 5 || Integer.parseInt(port, 10) <= 0 || Integer.parseInt(port, 10) > 65535)
			return UniverLanguage.getStringInAnywhere("ANYWHERE_LOGINDIALOG_84");
		/////////////////////////////////////////////////////////////////////////
		return errmsg;
	}

	private String getHostname() {
		return hostnameTxt.getText();
	}

	private String getPort() {
		return portTxt.getText();
	}

	private String getDatabase() {
		return databaseTxt.getText();
	}

	private String getUsername() {
		return usernameTxt.getText();
	}

	private String getPassword() {
		// The field's character array is turned into a String for the checks and for the argument
		// string.
		char[] tempchars = passwordTxt.getPassword();
		return new String(tempchars);
	}
}
