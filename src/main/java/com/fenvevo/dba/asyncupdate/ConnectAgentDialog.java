/*
 * Shows a modal dialog that asks for a password to reach the database whose host, port and
 * database name come from the main frame's ConnectOscarParam, all shown read-only with a fixed
 * user name. The constructor sets fonts, copies the parameters into the fields, lays out the
 * panels and then calls setVisible(true), which blocks until the dialog is disposed, so a caller
 * reads getSuccess() once construction returns. Connecting writes the typed password into the
 * application main frame's parameters, builds a SessionFactory from them and hands it to that
 * frame. On success the dialog closes and a SchedulePlanDialog is started for the parent dialog.
 */
package com.fenvevo.dba.asyncupdate;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.CreateFullIndexDialog;
import com.fenvevo.dba.DBAMainFrame;
import com.fenvevo.param.environment.ConnectOscarParam;
import com.fenvevo.session.SessionFactory;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * <p>Title: ConnectAgentDialog</p>
 * <p>Description: 连接代理时提示输入密码的窗口</p>
 *
 */
public class ConnectAgentDialog extends JDialog implements ActionListener {

	/**
	 * 系统信息
	 */
	private static final UniverSystemInfo usi = UniverSystemInfo.getInstance();

	/**
	 * 字体
	 */
	private Font font = usi.getFont();

	/**
	 * 显示主机
	 */
	private JLabel serverLabel = new JLabel(UniverLanguage
				.getString("ui.AddHostView.hostLabel"));

	private JLabel dPortLabel = new JLabel(UniverLanguage
				.getStringInAnywhere("ANYWHERE_LOGINDIALOG_5"));
	
	private JLabel dbLabel = new JLabel(UniverLanguage
				.getStringInAnywhere("ANYWHERE_LOGINDIALOG_6"));

	/**
	 * 显示用户名
	 */
	private JLabel usernameLabel = new JLabel(UniverLanguage
				.getStringInAnywhere("ANYWHERE_LOGINDIALOG_9"));

	/**
	 * 显示密码
	 */
	private JLabel passwordLabel = new JLabel(UniverLanguage
				.getString("DBA_REPLICATEDIALOG_169"));

	/**
	 * 主机名
	 */
	private JTextField serverField = new JTextField();
	
	private JTextField dPortField = new JTextField();
	
	private JTextField dbField = new JTextField();
	
	private JTextField usernameField = new JTextField(UniverLanguage
				.getString("ui.ConnectHostView.userNameTextField"));

	/**
	 * 密码
	 */
	private JPasswordField passwordField = new JPasswordField();

	/**
	 * 连接按钮
	 */
	private JButton connectButton = new JButton(UniverLanguage
				.getStringInAnywhere("ANYWHERE_LOGINDIALOG_14"));

	/**
	 * 取消按钮
	 */
	private JButton cancelButton = new JButton(UniverLanguage
				.getStringInAnywhere("ANYWHERE_LOGINDIALOG_15"));

	/** 用户输入的密码 */
	private String password = "";

	/**
	 * Dialog this window is positioned against, and the owner given to error dialogs and to the
	 * SchedulePlanDialog opened after connecting.
	 */
	private CreateFullIndexDialog parent;

	/**
	 * Owner frame whose getParam() supplies the values shown in setItsState, so it is read during
	 * the full constructor.
	 */
	private DBAMainFrame frame;

	/**
	 * 判断用户输入用户名密码是否成功
	 */
	private boolean success = false;

	/**
	 * 此方法用来获得用户输入用户名密码是否成功
	 */
	public boolean getSuccess() {

		// Stays false until connectAgent builds a SessionFactory without error, so cancelling or
		// closing the window leaves it false.
		return success;

	}

	/**
	 * 此方法用来设置用户输入用户名密码是否成功
	 */
	public void setSuccess(boolean success) {
		
		this.success = success;
		
	}

	/**
	 * Hint shown disabled above the buttons; init sets its font because setItsFont does not cover
	 * it.
	 */
	private JLabel passwordTips = new JLabel(UniverLanguage
				.getString("ui.ConnectAgentDialog.tips"));

	/**
	 * Order matters: setItsState reads frame, init lays out the already-styled components, and
	 * setVisible(true) comes last because on this modal dialog it blocks until dispose.
	 */
	public ConnectAgentDialog(DBAMainFrame frame, CreateFullIndexDialog parent) {
		super(frame, UniverLanguage.getString("ui.ConnectAgentDialog.title"),
				true);
		
		this.frame = frame;

		this.parent = parent;

		// Fixed 325 by 325 size; with resizing turned off, the layout built in init must fit
		// inside it.
		this.setSize(new Dimension(325, 325));

		this.setResizable(false);

		// Positions the dialog over the parent dialog; with a null parent Swing centres it on the
		// screen.
		this.setLocationRelativeTo(parent);

		// Closing from the title bar only disposes, leaving success false.
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
		setItsFont(font);
        setItsState();
		init();
		setVisible(true);
	}

	/**
	 * Used by cancel, window closing and a successful connect; dispose ends the modal wait in the
	 * constructor.
	 */
	private void close() {
		this.dispose();
	}

    /**
     * Builds a bare dialog: no parameters are read, no components are laid out and nothing is
     * shown.
     */
    public ConnectAgentDialog() {
    	
    }
    /**
	 * 设置控件字体
	 * 
	 * @param font 字体
	 */
	private void setItsFont(Font font) {
		this.setFont(font);
		serverLabel.setFont(font);
		serverField.setFont(font);
		dPortLabel.setFont(font);
		dPortField.setFont(font);
		dbLabel.setFont(font);
		dbField.setFont(font);
		usernameLabel.setFont(font);
		usernameField.setFont(font);
		passwordLabel.setFont(font);
		passwordField.setFont(font);
		connectButton.setFont(font);
		cancelButton.setFont(font);
	}
	/**
	 * 对连接模式，把各个要显示的地方进行设值
	 *  
	 */
	private void setItsState() {
		// Host, port and database name come from the owner frame's parameters, and each field is
		// disabled so only the password can be edited.
		ConnectOscarParam param = frame.getParam();
		// 对页面进行相关控件赋值
		serverField.setText(param.getHostAddress().getHostName());
		serverField.setEnabled(false);
		// Concatenating with an empty string turns the port number into text.
		dPortField.setText(param.getPort()+"");
		dPortField.setEnabled(false);
		dbField.setText(param.getDbName());
		dbField.setEnabled(false);
		// The user name is reset to the same fixed resource text the field was created with, not
		// taken from the parameters.
		usernameField.setText(UniverLanguage.getString("ui.ConnectHostView.userNameTextField"));
		usernameField.setEnabled(false);
	}
	/** 初始化 */
	private void init() {

		// Content pane: the form grid in the center, and a south panel stacking the tips row above
		// the right-aligned button row.
		Container contentPane = getContentPane();

		contentPane.setLayout(new BorderLayout());

		JPanel mainPanel = new JPanel();

		contentPane.add(mainPanel, BorderLayout.CENTER);

		mainPanel.setBorder(BorderFactory.createEtchedBorder());

		mainPanel.setLayout(new GridBagLayout());

		JPanel buttonPanel = new JPanel(new BorderLayout());

		contentPane.add(buttonPanel, BorderLayout.SOUTH);

		JPanel passwordTipsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		buttonPanel.add(passwordTipsPanel, BorderLayout.NORTH);

		passwordTipsPanel.setBorder(BorderFactory.createEtchedBorder());

		JPanel cButtonPanel = new JPanel();
				
		passwordTips.setFont(font);
		
		passwordTips.setEnabled(false);
		
		cButtonPanel.setLayout(new BorderLayout());
		
		cButtonPanel.add(passwordTips);
		
		passwordTipsPanel.add(cButtonPanel);
				
		JPanel tempButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		buttonPanel.add(tempButtonPanel, BorderLayout.SOUTH);

		tempButtonPanel.setBorder(BorderFactory.createEtchedBorder());

		// Text fields get a fixed 20-pixel height; their width comes from the grid, where weightx
		// 1.0 and horizontal fill stretch them across the column beside the labels.
		serverField.setMaximumSize(new Dimension(32767, 20));

		serverField.setMinimumSize(new Dimension(27, 20));

		serverField.setPreferredSize(new Dimension(9, 20));

		
		dPortField.setMaximumSize(new Dimension(32767, 20));

		dPortField.setMinimumSize(new Dimension(27, 20));

		dPortField.setPreferredSize(new Dimension(9, 20));
		
		dbField.setMaximumSize(new Dimension(32767, 20));

		dbField.setMinimumSize(new Dimension(27, 20));

		dbField.setPreferredSize(new Dimension(9, 20));


		usernameField.setMaximumSize(new Dimension(32767, 20));


		usernameField.setMinimumSize(new Dimension(27, 20));

		usernameField.setPreferredSize(new Dimension(9, 20));

		passwordField.setMaximumSize(new Dimension(32767, 20));

		passwordField.setMinimumSize(new Dimension(27, 20));

		passwordField.setPreferredSize(new Dimension(9, 20));

		// Both buttons are pinned to 80 by 20 so they stay the same size in the flow layout.
		connectButton.setMaximumSize(new Dimension(80, 20));

		connectButton.setMinimumSize(new Dimension(80, 20));

		connectButton.setPreferredSize(new Dimension(80, 20));

		cancelButton.setMaximumSize(new Dimension(80, 20));

		cancelButton.setMinimumSize(new Dimension(80, 20));

		cancelButton.setPreferredSize(new Dimension(80, 20));

		serverLabel.setHorizontalAlignment(SwingConstants.LEADING);

		
		dPortLabel.setHorizontalAlignment(SwingConstants.LEADING);

		dbLabel.setHorizontalAlignment(SwingConstants.LEADING);
	
		usernameLabel.setHorizontalAlignment(SwingConstants.LEADING);

		passwordLabel.setHorizontalAlignment(SwingConstants.LEADING);
 
		//主机名
		mainPanel.add(serverLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 0, 0), 0, 0));

		mainPanel.add(serverField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 0, 10), 0, 0));

		//端口
		mainPanel.add(dPortLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 0, 0), 0, 0));

		mainPanel.add(dPortField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 0, 10), 0, 0));
	
		//数据库名称
		mainPanel.add(dbLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						10, 10, 0, 0), 0, 0));

		mainPanel.add(dbField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 0, 10), 0, 0));
		
		//用户名
		mainPanel.add(usernameLabel, new GridBagConstraints(0, 3, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 10, 0, 0), 0, 0));

		mainPanel.add(usernameField, new GridBagConstraints(1, 3, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 0, 10), 0, 0));

		//密码
		mainPanel.add(passwordLabel, new GridBagConstraints(0, 4, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 10, 0, 0), 0, 0));

		mainPanel.add(passwordField, new GridBagConstraints(1, 4, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 0, 10), 0, 0));

		tempButtonPanel.add(connectButton);

		// Action commands are set, but actionPerformed dispatches on the event source, not on
		// these strings.
		connectButton.setActionCommand("connect");

		connectButton.addActionListener(this);

		tempButtonPanel.add(cancelButton);

		cancelButton.setActionCommand("cancel");

		cancelButton.addActionListener(this);

		KeyStroke escStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

		getRootPane().registerKeyboardAction(this, escStroke,
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		// Enter is routed to actionPerformed from the password field and from each button only
		// while that component has focus; the event source then decides between connecting and
		// cancelling.
		KeyStroke enterStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);

		passwordField.registerKeyboardAction(this, enterStroke,
				JComponent.WHEN_FOCUSED);

		connectButton.registerKeyboardAction(this, enterStroke,
				JComponent.WHEN_FOCUSED);

		cancelButton.registerKeyboardAction(this, enterStroke,
				JComponent.WHEN_FOCUSED);
	}

	/**
	 * ConnectAgentDialog 的按钮监听事件处理函数
	 */
	public void actionPerformed(ActionEvent e) {

		// Testing the source lets Enter in the password field and a click or Enter on the connect
		// button all lead to connecting.
		if (e.getSource() == connectButton || e.getSource() == passwordField) {

			connectButtonClicked();

		} else if (e.getSource() == cancelButton) {

			close();

		}

	}

	/**
	 * 连接按钮监听事件处理函数
	 */
	public void connectButtonClicked() {

		//根据输入值，连接数据库
		password = new String(passwordField.getPassword());

		// getPassword returns an array, so password is never null here; an empty entry shows an
		// error and puts focus back on the field instead of connecting.
		if (password != null && !password.equals("")) {

			// Updates the parameters of the application's main frame rather than the frame given
			// to the constructor: the password is written into them and they are set back before
			// connecting.
			DBAMainFrame frame2 = OemApplication.getApplication().getMainFrame();
			ConnectOscarParam param2 = frame2.getParam();			
			param2.setPassword(password);
			frame2.setParam(param2);
			connectAgent(frame2, param2);

		} else {

			JOptionPane
					.showMessageDialog(
							this,
							UniverLanguage
									.getString("DBA_CHANGEPASSWORDDIALOG_15"),
							UniverLanguage.getString("ERROR"),
							JOptionPane.ERROR_MESSAGE);
			passwordField.requestFocus();

		}

	}

	/** 连接数据库服务器 */
	public void connectAgent(DBAMainFrame frame, ConnectOscarParam param) {		
		// With null parameters no session is built, yet the schedule dialog below still opens.
		if (param != null) {
			/** 管理会话 */
			SessionFactory sessionFactory = null;
			try {

				// If building the session throws, success is set false, the error is shown over
				// parent and the method returns, so the schedule dialog opens only after a
				// successful or skipped connect.
				sessionFactory = new SessionFactory(param);
				frame.setSessionFactory(sessionFactory);
				this.setSuccess(true);
				// Disposes this dialog before the schedule dialog below is started.
				close();
			} catch (Exception e) {
			   this.setSuccess(false);
			   e.printStackTrace();
			   OscarOptionPane.showErrorDialog(parent , e);
			   return;	            
			}
		}
		// Started for the parent dialog, not for this one.
		new SchedulePlanDialog(parent).start();
	}

	/** 测试函数 */
	public static void main(String[] args) {
		new ConnectAgentDialog(null, null);
	}

}
