/*
 * Shows a modeless Swing dialog that collects input for two certificate commands: a server section
 * and a client section, each with its own OK button. initUI stacks the two titled sections in one
 * tab. Both buttons are routed to actionPerformed, which checks the section's fields in a fixed
 * order and stops at the first failure with an error box. When every check passes, it builds a
 * CACmd and calls toDataBaseCertificate or toUserCertificate. On success it reports the output
 * location built by caPathPrompt. showFrame centres and shows the dialog and, on a secure server,
 * runs an agent dialog whose false result ends the JVM.
 */
package com.ca.gui;

import com.ca.core.exec.CACmd;
import com.ca.util.CAUtil;
import com.ca.util.PasswordInspectionUtil;
import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.ui.oem.main.gui.dialog.AddAgentDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

/**
 * The dialog is its own listener for both OK buttons, so actionPerformed tells the buttons apart
 * by comparing event sources by reference.
 */
public class CAMainFrame extends JDialog implements ActionListener {
	private static final long serialVersionUID = -6069632390249089911L;
	private JTextField databaseName;
	private JTextField host;
	private JTextField userName;
	private JTextField userDBName;
	/**
	 * Submits the server section; actionPerformed matches it with == against the event source.
	 */
	private JButton severOK;  
	private JButton clientOK;  
	/**
	 * Primary password fields are read with getPassword, converted to String and trimmed before
	 * they are checked or passed to CACmd.
	 */
	private JPasswordField serverPW;       
	private JPasswordField databasePW;     
	private JPasswordField userPW; 
	/**
	 * Client-section password passed as the fourth CACmd argument; it is only checked for being
	 * non-blank, with no length, confirmation or complexity check.
	 */
	private JPasswordField userCAPassword;
	/**
	 * Confirmation fields are only checked for being non-blank and then compared, after trimming,
	 * with their primary fields; they are never passed to CACmd.
	 */
	private JPasswordField repeatServerPW;       
	private JPasswordField repeatDatabasePW;     
	private JPasswordField repeatUserPW;  

	/**
	 * Field initialisers run before the constructor body, so font is already set when the
	 * constructor and initUI apply it to components.
	 */
	public UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	private Font font =  systemInfo.getFont();
	/**
	 * Working directory read once when the dialog is created; caPathPrompt appends it to the
	 * success messages.
	 */
	String path = System.getProperty("user.dir");
	/**
	 * Joins the localized prefix, the working directory, the platform separator and
	 * CAUtil.getFileDir(); for example, with user.dir /opt/app and a directory of ca on Unix, this
	 * gives the prefix text followed by /opt/app/ca.
	 */
	private String caPathPrompt() {
		return UniverLanguage.getString("DBA_CA_COMPLETEINFO")  + path + File.separator + CAUtil.getFileDir();
	}
	
	/**
	 * Create the frame
	 * @param parent
	 */
	public CAMainFrame(JFrame parent) {
		// false makes the dialog modeless, so setVisible in showFrame returns at once and the
		// parent frame stays usable.
		super(parent, false);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setFont(font);
		setTitle(UniverLanguage.getString("DBA_CA_TITLE")); //$NON-NLS-1$

		// The size must be set before showFrame, which reads it back to compute the centred
		// position.
		this.setSize(new Dimension(380, 600));
		initUI();
	}

	/**
	 * Centres the dialog on the primary screen, then shows it; for a 1366x768 screen and the
	 * 380x600 size, the location is ((1366-380)/2, (768-600)/2) = (493, 84).
	 */
	public void showFrame() {
		Dimension paneSize = Toolkit.getDefaultToolkit().getScreenSize();
		//获取用户窗口大小
		Dimension windowSize = this.getSize();
		
		//如果高度大于分辨率，则用分辨率高度代替
		if(windowSize.height > paneSize.height){
			// Component.getSize returns a new Dimension, so clamping here only affects the
			// position maths and never resizes the dialog; a 540-pixel-high screen gives y = 0.
			windowSize.height = paneSize.height;
		}
		
		//如果宽度大于分辨率，则用分辨率宽度代替
		if(windowSize.width > paneSize.width){
		    windowSize.width = paneSize.width;
		}
		
		//设置窗口位置
		this.setLocation((paneSize.width - windowSize.width)/2,
		        (paneSize.height - windowSize.height)/2);
		
		// Both decoration calls come before setVisible because setUndecorated throws once the
		// dialog is displayable.
		getRootPane().setWindowDecorationStyle(JRootPane.NONE);
	    setUndecorated(false);
		
		// The dialog is modeless, so it is already on screen when the agent dialog opens with this
		// dialog as its owner.
		this.setVisible(true);
		if(LoginConnection.isSecureServer()){
			// The cast unboxes start()'s result, so start must return a non-null Boolean here.
			boolean isOk = (Boolean)new AddAgentDialog(this,true,true).start();
			if(!isOk) {
				// A false result terminates the whole JVM, not just this dialog.
				System.exit(0);
			}
		}
	}

	/**
	 * Builds both sections and is called once, from the constructor; the fields it assigns are
	 * what actionPerformed reads later.
	 */
	private void initUI(){
		JPanel registeredPanel = new JPanel();
		// A two-row GridLayout gives the server and client sections equal halves of the tab's
		// height.
		registeredPanel.setLayout(new GridLayout(2, 1, 0, 0));
		
		
		JPanel serverPanel = new JPanel();
		serverPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
							UniverLanguage.getString("DBA_CA_TITLEBORDER_SERVER"),
							TitledBorder.LEADING, TitledBorder.TOP, font, new Color(0, 0, 0)));
		serverPanel.setFont(font);
		registeredPanel.add(serverPanel);
		serverPanel.setLayout(new BorderLayout(0, 0));
		
		JPanel serverButtonPanel = new JPanel();
		((FlowLayout) serverButtonPanel.getLayout()).setAlignment(FlowLayout.RIGHT);
		// Placing the button row in SOUTH and the form in CENTER keeps the OK button under the
		// fields as the dialog resizes.
		serverPanel.add(serverButtonPanel, BorderLayout.SOUTH);
		
		severOK = new JButton(UniverLanguage.getString("DBA_CA_SERVEROK")); //$NON-NLS-1$
		severOK.setFont(font);
		severOK.addActionListener(this);
		serverButtonPanel.add(severOK);
		
		JPanel serverFormPanel = new JPanel();
		serverPanel.add(serverFormPanel, BorderLayout.CENTER);
		GridBagLayout gbl_serverFormPanel = new GridBagLayout();
		// Column 0 holds labels with a 101-pixel minimum, and column 1 takes all extra width
		// through its 1.0 weight. Components use rows 1 to 6, so the empty row 0 has zero height
		// and takes no space.
		gbl_serverFormPanel.columnWidths = new int[]{101, 0, 0};
		gbl_serverFormPanel.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
		gbl_serverFormPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_serverFormPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		serverFormPanel.setLayout(gbl_serverFormPanel);
		
		JLabel serverPWLabel = new JLabel(UniverLanguage.getString("DBA_CA_SERVERPW"));//$NON-NLS-1$
		serverPWLabel.setFont(font);
		GridBagConstraints gbc_serverPWLabel = new GridBagConstraints();
		gbc_serverPWLabel.anchor = GridBagConstraints.WEST;
		// Labels get 5 pixels below and to the right, and fields only below; the host row drops
		// the bottom gap because it is the last row.
		gbc_serverPWLabel.insets = new Insets(0, 0, 5, 5);
		gbc_serverPWLabel.gridx = 0;
		gbc_serverPWLabel.gridy = 1;
		serverFormPanel.add(serverPWLabel, gbc_serverPWLabel);
		
		serverPW = new JPasswordField();
		GridBagConstraints gbc_serverPW = new GridBagConstraints();
		gbc_serverPW.insets = new Insets(0, 0, 5, 0);
		gbc_serverPW.fill = GridBagConstraints.HORIZONTAL;
		gbc_serverPW.gridx = 1;
		gbc_serverPW.gridy = 1;
		serverFormPanel.add(serverPW, gbc_serverPW);
		
		
		JLabel repeatServerPWLabel = new JLabel(UniverLanguage.getString("DBA_CA_REPEAT_SERVERPW"));//$NON-NLS-1$
		repeatServerPWLabel.setFont(font);
		GridBagConstraints gbc_repeatServerPWLabel = new GridBagConstraints();
		gbc_repeatServerPWLabel.anchor = GridBagConstraints.WEST;
		gbc_repeatServerPWLabel.insets = new Insets(0, 0, 5, 5);
		gbc_repeatServerPWLabel.gridx = 0;
		gbc_repeatServerPWLabel.gridy = 2;
		serverFormPanel.add(repeatServerPWLabel, gbc_repeatServerPWLabel);
		
		repeatServerPW = new JPasswordField();
		GridBagConstraints gbc_repeatServerPW = new GridBagConstraints();
		gbc_repeatServerPW.insets = new Insets(0, 0, 5, 0);
		gbc_repeatServerPW.fill = GridBagConstraints.HORIZONTAL;
		gbc_repeatServerPW.gridx = 1;
		gbc_repeatServerPW.gridy = 2;
		serverFormPanel.add(repeatServerPW, gbc_repeatServerPW);

		
		
		JLabel databasePWLabel = new JLabel(UniverLanguage.getString("DBA_CA_DATABASEPW"));//$NON-NLS-1$
		databasePWLabel.setFont(font);
		GridBagConstraints gbc_databasePWLabel = new GridBagConstraints();
		gbc_databasePWLabel.anchor = GridBagConstraints.WEST;
		gbc_databasePWLabel.insets = new Insets(0, 0, 5, 5);
		gbc_databasePWLabel.gridx = 0;
		gbc_databasePWLabel.gridy = 3;
		serverFormPanel.add(databasePWLabel, gbc_databasePWLabel);
		
		databasePW = new JPasswordField();
		GridBagConstraints gbc_databasePW = new GridBagConstraints();
		gbc_databasePW.insets = new Insets(0, 0, 5, 0);
		gbc_databasePW.fill = GridBagConstraints.HORIZONTAL;
		gbc_databasePW.gridx = 1;
		gbc_databasePW.gridy = 3;
		serverFormPanel.add(databasePW, gbc_databasePW);

		
		JLabel repeatDatabasePWLabel = new JLabel(UniverLanguage.getString("DBA_CA_REPEAT_DATABASEPW"));//$NON-NLS-1$
		repeatDatabasePWLabel.setFont(font);
		GridBagConstraints gbc_repeatDatabasePWLabel = new GridBagConstraints();
		gbc_repeatDatabasePWLabel.anchor = GridBagConstraints.WEST;
		gbc_repeatDatabasePWLabel.insets = new Insets(0, 0, 5, 5);
		gbc_repeatDatabasePWLabel.gridx = 0;
		gbc_repeatDatabasePWLabel.gridy = 4;
		serverFormPanel.add(repeatDatabasePWLabel, gbc_repeatDatabasePWLabel);
		
		repeatDatabasePW = new JPasswordField();
		GridBagConstraints gbc_repeatDatabasePW = new GridBagConstraints();
		gbc_repeatDatabasePW.insets = new Insets(0, 0, 5, 0);
		gbc_repeatDatabasePW.fill = GridBagConstraints.HORIZONTAL;
		gbc_repeatDatabasePW.gridx = 1;
		gbc_repeatDatabasePW.gridy = 4;
		serverFormPanel.add(repeatDatabasePW, gbc_repeatDatabasePW);

		
		
		JLabel databaseNameLabel = new JLabel(UniverLanguage.getString("DBA_CA_DATABASENAME"));//$NON-NLS-1$
		databaseNameLabel.setFont(font);
		GridBagConstraints gbc_databaseNameLabel = new GridBagConstraints();
		gbc_databaseNameLabel.anchor = GridBagConstraints.WEST;
		gbc_databaseNameLabel.insets = new Insets(0, 0, 5, 5);
		gbc_databaseNameLabel.gridx = 0;
		gbc_databaseNameLabel.gridy = 5;
		serverFormPanel.add(databaseNameLabel, gbc_databaseNameLabel);
		
		databaseName = new JTextField();
		GridBagConstraints gbc_databaseName = new GridBagConstraints();
		gbc_databaseName.insets = new Insets(0, 0, 5, 0);
		gbc_databaseName.fill = GridBagConstraints.HORIZONTAL;
		gbc_databaseName.gridx = 1;
		gbc_databaseName.gridy = 5;
		serverFormPanel.add(databaseName, gbc_databaseName);
		// setColumns only sets a preferred width; fill HORIZONTAL still stretches the field across
		// column 1.
		databaseName.setColumns(10);
		
		JLabel hostLabel = new JLabel(UniverLanguage.getString("DBA_CA_IP"));//$NON-NLS-1$
		hostLabel.setFont(font);
		GridBagConstraints gbc_hostLabel = new GridBagConstraints();
		gbc_hostLabel.anchor = GridBagConstraints.WEST;
		gbc_hostLabel.insets = new Insets(0, 0, 0, 5);
		gbc_hostLabel.gridx = 0;
		gbc_hostLabel.gridy = 6;
		serverFormPanel.add(hostLabel, gbc_hostLabel);
		
		host = new JTextField();
		GridBagConstraints gbc_host = new GridBagConstraints();
		gbc_host.fill = GridBagConstraints.HORIZONTAL;
		gbc_host.gridx = 1;
		gbc_host.gridy = 6;
		serverFormPanel.add(host, gbc_host);
		host.setColumns(10);

		
		JPanel clientPanel = new JPanel();
		// A null border and colour make the title use the look-and-feel defaults, unlike the
		// server panel, which sets them explicitly.
		clientPanel.setBorder(new TitledBorder(null, UniverLanguage.getString("DBA_CA_TITLEBORDER_CLIENT"),//$NON-NLS-1$
					TitledBorder.LEADING, TitledBorder.TOP, font, null));
		clientPanel.setFont(font);
		registeredPanel.add(clientPanel);
		clientPanel.setLayout(new BorderLayout(0, 0));
		
		JPanel clientButtonPanel = new JPanel();
		((FlowLayout) clientButtonPanel.getLayout()).setAlignment(FlowLayout.RIGHT);
		clientPanel.add(clientButtonPanel, BorderLayout.SOUTH);
		
		clientOK = new JButton(UniverLanguage.getString("DBA_CA_CLIENTOK"));//$NON-NLS-1$
		clientOK.setFont(font);
		clientOK.addActionListener(this);
		clientButtonPanel.add(clientOK);
		
		JPanel clientFormPanel = new JPanel();
		clientPanel.add(clientFormPanel, BorderLayout.CENTER);
		GridBagLayout gbl_clientFormPanel = new GridBagLayout();
		gbl_clientFormPanel.columnWidths = new int[]{100, 0, 0};
		// The client form uses rows 1 to 5, so it needs one fewer row entry than the server form.
		gbl_clientFormPanel.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0};
		gbl_clientFormPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_clientFormPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		clientFormPanel.setLayout(gbl_clientFormPanel);
		
		JLabel userNameLabel = new JLabel(UniverLanguage.getString("DBA_CA_USERNAME"));//$NON-NLS-1$
		userNameLabel.setFont(font);
		GridBagConstraints gbc_userNameLabel = new GridBagConstraints();
		gbc_userNameLabel.insets = new Insets(0, 0, 5, 5);
		gbc_userNameLabel.anchor = GridBagConstraints.WEST;
		gbc_userNameLabel.gridx = 0;
		gbc_userNameLabel.gridy = 1;
		clientFormPanel.add(userNameLabel, gbc_userNameLabel);
		
		userName = new JTextField();
		GridBagConstraints gbc_userName = new GridBagConstraints();
		gbc_userName.insets = new Insets(0, 0, 5, 0);
		gbc_userName.fill = GridBagConstraints.HORIZONTAL;
		gbc_userName.gridx = 1;
		gbc_userName.gridy = 1;
		clientFormPanel.add(userName, gbc_userName);
		userName.setColumns(10);
		
		JLabel userPWLabel = new JLabel(UniverLanguage.getString("DBA_CA_USERPW"));//$NON-NLS-1$
		userPWLabel.setFont(font);
		GridBagConstraints gbc_userPWLabel = new GridBagConstraints();
		gbc_userPWLabel.anchor = GridBagConstraints.WEST;
		gbc_userPWLabel.insets = new Insets(0, 0, 5, 5);
		gbc_userPWLabel.gridx = 0;
		gbc_userPWLabel.gridy = 2;
		clientFormPanel.add(userPWLabel, gbc_userPWLabel);
		
		userPW = new JPasswordField();
		GridBagConstraints gbc_userPW = new GridBagConstraints();
		gbc_userPW.insets = new Insets(0, 0, 5, 0);
		gbc_userPW.fill = GridBagConstraints.HORIZONTAL;
		gbc_userPW.gridx = 1;
		gbc_userPW.gridy = 2;
		clientFormPanel.add(userPW, gbc_userPW);

		
		
		JLabel repeatUserPWLabel = new JLabel(UniverLanguage.getString("DBA_CA_REPEAT_USERPW"));//$NON-NLS-1$
		repeatUserPWLabel.setFont(font);
		GridBagConstraints gbc_repeatUserPWLabel = new GridBagConstraints();
		gbc_repeatUserPWLabel.anchor = GridBagConstraints.WEST;
		gbc_repeatUserPWLabel.insets = new Insets(0, 0, 5, 5);
		gbc_repeatUserPWLabel.gridx = 0;
		gbc_repeatUserPWLabel.gridy = 3;
		clientFormPanel.add(repeatUserPWLabel, gbc_repeatUserPWLabel);
		
		repeatUserPW = new JPasswordField();
		GridBagConstraints gbc_repeatUserPW = new GridBagConstraints();
		gbc_repeatUserPW.insets = new Insets(0, 0, 5, 0);
		gbc_repeatUserPW.fill = GridBagConstraints.HORIZONTAL;
		gbc_repeatUserPW.gridx = 1;
		gbc_repeatUserPW.gridy = 3;
		clientFormPanel.add(repeatUserPW, gbc_repeatUserPW);
	
		
		
		JLabel userDBNameLabel = new JLabel(UniverLanguage.getString("DBA_CA_USERDBNAME"));//$NON-NLS-1$
		userDBNameLabel.setFont(font);
		GridBagConstraints gbc_userDBNameLabel = new GridBagConstraints();
		gbc_userDBNameLabel.anchor = GridBagConstraints.WEST;
		gbc_userDBNameLabel.insets = new Insets(0, 0, 5, 5);
		gbc_userDBNameLabel.gridx = 0;
		gbc_userDBNameLabel.gridy = 4;
		clientFormPanel.add(userDBNameLabel, gbc_userDBNameLabel);
		
		userDBName = new JTextField();
		GridBagConstraints gbc_userDBName = new GridBagConstraints();
		gbc_userDBName.insets = new Insets(0, 0, 5, 0);
		gbc_userDBName.fill = GridBagConstraints.HORIZONTAL;
		gbc_userDBName.gridx = 1;
		gbc_userDBName.gridy = 4;
		clientFormPanel.add(userDBName, gbc_userDBName);
		userDBName.setColumns(10);
		
		// This label reuses the DBA_CA_SERVERPW text key, so it reads the same as the
		// server-password label.
		JLabel userCAPasswordLabel = new JLabel(UniverLanguage.getString("DBA_CA_SERVERPW"));//$NON-NLS-1$
		userCAPasswordLabel.setFont(font);
		GridBagConstraints gbc_userCAPasswordLabel = new GridBagConstraints();
		gbc_userCAPasswordLabel.anchor = GridBagConstraints.WEST;
		gbc_userCAPasswordLabel.insets = new Insets(0, 0, 0, 5);
		gbc_userCAPasswordLabel.gridx = 0;
		gbc_userCAPasswordLabel.gridy = 5;
		clientFormPanel.add(userCAPasswordLabel, gbc_userCAPasswordLabel);
		
		userCAPassword = new JPasswordField();
		GridBagConstraints gbc_userCAPassword = new GridBagConstraints();
		gbc_userCAPassword.fill = GridBagConstraints.HORIZONTAL;
		gbc_userCAPassword.gridx = 1;
		gbc_userCAPassword.gridy = 5;
		clientFormPanel.add(userCAPassword, gbc_userCAPassword);
		
		// Show the registration panel as a tab in the dialog
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		// The tab has no icon or tooltip; registeredPanel holds both sections.
		tabbedPane.setFont(font);
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
		tabbedPane.addTab(UniverLanguage.getString("DBA_CA_REGISTERED"), null, registeredPanel, null);//$NON-NLS-1$

	}




	/**
	 * For each button the checks run in this order: required fields blank, confirmations blank,
	 * minimum length, confirmation match, then complexity. Each failure shows a localized error
	 * and returns before CACmd is built, so any new check placed later only runs after all earlier
	 * ones pass.
	 */
	public void actionPerformed(ActionEvent e) {
	
		if(e.getSource() == severOK){
			// Passwords and the database name count as blank when they are empty after trim; host
			// is compared to the empty string untrimmed.
			if(serverPW == null || "".equals(String.valueOf(serverPW.getPassword()).trim()) || 
				  databasePW == null || "".equals(String.valueOf(databasePW.getPassword()).trim()) || 
				  databaseName == null || "".equals(databaseName.getText().trim()) ||
				  host == null || "".equals(host.getText())){
				JOptionPane.showMessageDialog(this, UniverLanguage.getString("DBA_CA_INTEGRITYERROR_INFO"), UniverLanguage.getString("DBA_CA_ERRORTITLE"), JOptionPane.ERROR_MESSAGE);//$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
			
			// Only non-blank confirmations are needed here; whether they match is checked after
			// the length test.
			if(repeatServerPW == null || "".equals(String.valueOf(repeatServerPW.getPassword()).trim()) || 
					  repeatDatabasePW == null || "".equals(String.valueOf(repeatDatabasePW.getPassword()).trim())){
				JOptionPane.showMessageDialog(this, UniverLanguage.getString("DBA_CA_REPEAT_PW_INFO"), UniverLanguage.getString("DBA_CA_ERRORTITLE"), JOptionPane.ERROR_MESSAGE);//$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
			
			// Length is counted after trim, so a 16-character password with a trailing space
			// passes, but 15 characters plus padding fails.
			if(String.valueOf(serverPW.getPassword()).trim().length()<16 || String.valueOf(databasePW.getPassword()).trim().length()<16){
				JOptionPane.showMessageDialog(this, UniverLanguage.getString("DBA_CA_16_PW_INFO"), UniverLanguage.getString("DBA_CA_ERRORTITLE"), JOptionPane.ERROR_MESSAGE);//$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
			
			// Both sides are trimmed, so entries that differ only in leading or trailing spaces
			// are treated as matching.
			if(!String.valueOf(serverPW.getPassword()).trim().equals(String.valueOf(repeatServerPW.getPassword()).trim())){
				JOptionPane.showMessageDialog(this, UniverLanguage.getString("DBA_CA_SERVERPW_ERROR_INFO"), UniverLanguage.getString("DBA_CA_ERRORTITLE"), JOptionPane.ERROR_MESSAGE);//$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
			
			if(!String.valueOf(databasePW.getPassword()).trim().equals(String.valueOf(repeatDatabasePW.getPassword()).trim())){
				JOptionPane.showMessageDialog(this, UniverLanguage.getString("DBA_CA_DBPW_ERROR_INFO"), UniverLanguage.getString("DBA_CA_ERRORTITLE"), JOptionPane.ERROR_MESSAGE);//$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
			
			// The complexity check gets the raw untrimmed char array, unlike the length and match
			// checks, which use trimmed strings.
			if(!PasswordInspectionUtil.complexity(serverPW.getPassword())){
				JOptionPane.showMessageDialog(this, UniverLanguage.getString("DBA_CA_SERVERPW_COMPLEXITY_ERROR_INFO"), UniverLanguage.getString("DBA_CA_ERRORTITLE"), JOptionPane.ERROR_MESSAGE);//$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
			
			if(!PasswordInspectionUtil.complexity(databasePW.getPassword())){
				JOptionPane.showMessageDialog(this, UniverLanguage.getString("DBA_CA_DBPW_COMPLEXITY_ERROR_INFO"), UniverLanguage.getString("DBA_CA_ERRORTITLE"), JOptionPane.ERROR_MESSAGE);//$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
			
			// Arguments are the trimmed passwords, the database name uppercased then trimmed ("
			// mydb " becomes "MYDB"), the trimmed host and false; this five-argument constructor
			// is used only for the server section.
			CACmd caCmd = new CACmd(String.valueOf(serverPW.getPassword()).trim(), 
									String.valueOf(databasePW.getPassword()).trim(), 
									databaseName.getText().toUpperCase().trim(), 
									host.getText().trim(), false);
			
			// Any exception from the command is shown using only its message text, and the success
			// box is skipped.
			try {
				caCmd.toDataBaseCertificate();
			} catch (Exception e1) {
				JOptionPane.showMessageDialog(this, e1.getMessage(), UniverLanguage.getString("DBA_CA_ERRORTITLE"), JOptionPane.ERROR_MESSAGE);//$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
			
			// Reached only after the command returns normally; the message ends with the directory
			// from caPathPrompt.
			JOptionPane.showMessageDialog(this, UniverLanguage.getString("DBA_CA_GAMEOVER_INFO")+caPathPrompt(), UniverLanguage.getString("DBA_CA_INFO"), JOptionPane.INFORMATION_MESSAGE);//$NON-NLS-1$ //$NON-NLS-2$

			
		}else if(e.getSource() == clientOK){
			
			// The client section requires user name, user password, database name and CA password
			// to be non-blank after trim.
			if(userName == null || "".equals(userName.getText().trim()) || 
				  userPW == null || "".equals(String.valueOf(userPW.getPassword()).trim()) || 
				  userDBName == null || "".equals(userDBName.getText().trim()) ||
				  userCAPassword == null || "".equals(String.valueOf(userCAPassword.getPassword()).trim())){
				JOptionPane.showMessageDialog(this, UniverLanguage.getString("DBA_CA_INTEGRITYERROR_INFO"), UniverLanguage.getString("DBA_CA_ERRORTITLE"), JOptionPane.ERROR_MESSAGE);//$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
			
			if(repeatUserPW == null || "".equals(String.valueOf(repeatUserPW.getPassword()).trim())){
				JOptionPane.showMessageDialog(this, UniverLanguage.getString("DBA_CA_REPEAT_PW_INFO"), UniverLanguage.getString("DBA_CA_ERRORTITLE"), JOptionPane.ERROR_MESSAGE);//$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
			
			// Only the user password has the 16-character minimum; the CA password is not
			// length-checked.
			if(String.valueOf(userPW.getPassword()).trim().length()<16){
				JOptionPane.showMessageDialog(this, UniverLanguage.getString("DBA_CA_16_PW_INFO"), UniverLanguage.getString("DBA_CA_ERRORTITLE"), JOptionPane.ERROR_MESSAGE);//$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
			
			// The match check uses trimmed values, like the server section.
			if(!String.valueOf(userPW.getPassword()).trim().equals(String.valueOf(repeatUserPW.getPassword()).trim())){
				JOptionPane.showMessageDialog(this, UniverLanguage.getString("DBA_CA_USERPW_ERROR_INFO"), UniverLanguage.getString("DBA_CA_ERRORTITLE"), JOptionPane.ERROR_MESSAGE);//$NON-NLS-1$ //$NON-NLS-2$
				return;
			}

			// As with the server passwords, complexity is checked on the untrimmed characters.
			if(!PasswordInspectionUtil.complexity(userPW.getPassword())){
				JOptionPane.showMessageDialog(this, UniverLanguage.getString("DBA_CA_USERPW_COMPLEXITY_ERROR_INFO"), UniverLanguage.getString("DBA_CA_ERRORTITLE"), JOptionPane.ERROR_MESSAGE);//$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
			
			
			// The four-argument constructor takes the trimmed user name, trimmed user password,
			// uppercased and trimmed database name, and trimmed CA password.
			CACmd caCmd = new CACmd(userName.getText().trim(), 
									String.valueOf(userPW.getPassword()).trim(), 
									userDBName.getText().toUpperCase().trim(),
									String.valueOf(userCAPassword.getPassword()).trim());
			
			try {
				// A failure shows the exception message and returns, so the user can correct the
				// fields and submit again without reopening the dialog.
				caCmd.toUserCertificate();
			} catch (Exception e1) {
				JOptionPane.showMessageDialog(this, e1.getMessage(), UniverLanguage.getString("DBA_CA_ERRORTITLE"), JOptionPane.ERROR_MESSAGE);//$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
			
			// Uses a separate success text key from the server branch, with the same directory
			// suffix from caPathPrompt.
			JOptionPane.showMessageDialog(this, UniverLanguage.getString("DBA_CA_USER_GAMEOVER_INFO")+caPathPrompt(), UniverLanguage.getString("DBA_CA_INFO"), JOptionPane.INFORMATION_MESSAGE);//$NON-NLS-1$ //$NON-NLS-2$
			
		}
	}
}
