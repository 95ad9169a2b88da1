/*
 * Shows a modal dialog for editing one grantee's column privileges on one table. A
 * ColumnPrivilegeManager panel sits in a single tab above an OK / Apply / Cancel row. The
 * constructor stores the connection, column list, schema, table, grantee and user-or-role flag,
 * passes them to the panel in init(), and then shows the dialog. Button clicks go through
 * actionPerformed, which leaves the database work to the panel's applySet and only decides whether
 * the dialog closes afterwards.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.LoginRegister;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.help.ContextHelp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ColumnPrivilege extends JDialog implements ActionListener {

	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	private static UniverLanguage glossary = systemInfo.getUL();
	private Font font = systemInfo.getFont();
	private static Color color = systemInfo.getColor();
	private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;

	private JDialog frame;
	private DBAConnection dbaConnection;
	private LoginRegister conRegister;

	private JTabbedPane tabbedPane;
	private JButton okButton =new JButton(glossary.getString("OK")),applyButton =new JButton(glossary.getString("DBA_COLUMNPRIVILEGE_1")), cancelButton =new JButton(glossary.getString("CANCEL"));

	private PropertyTableData columnProperty;

	private ColumnPrivilegeManager cvp;
	private ArrayList colInfoList;
	private String schemaName;
	private String tableName;
	private String granteeName;
	private boolean isUser;

	/**
	 * isUser controls how the panel labels and addresses the grantee: true for a user, false for a
	 * role. The column names in colInfoList become the grid's rows, in list order.
	 */
	public ColumnPrivilege(JDialog dialog, DBAConnection dbaConnection,ArrayList colInfoList,
 String schemaName, String tableName, String granteeName,boolean isUser)
			throws HeadlessException {
		super(dialog, UniverLanguage.getString("DBA_COLUMNPRIVILEGE_3"), true);
		frame=dialog;
		this.dbaConnection=dbaConnection;
		this.colInfoList=colInfoList;
		this.schemaName = schemaName;
		this.tableName = tableName;
		this.granteeName = granteeName;
		this.isUser=isUser;
		oscarHelpBroker.enableHelpKey(this.getRootPane(),"COLUMNPRIVILEGE");
		conRegister=dbaConnection.getConnectionRegister();
		// init() must run before the window setup below, so that the panel exists before the
		// dialog is sized and shown. Building the panel also reads the privileges from the
		// database.
		init();

		// 添加关闭事件
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent w) {
				dispose();
			}
		});

		// 对话框设置
		this.setResizable(false);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setSize(500, 375);
		this.setLocationRelativeTo(frame);
		// Because the dialog is modal, setVisible(true) blocks until the dialog is disposed, so
		// the constructor returns only after the user has closed it.
		this.setVisible(true);
	}

	public static void main(String[] args) throws HeadlessException {

	}

	private void init() {
		Container container = getContentPane();
		container.setLayout(new BorderLayout());

		tabbedPane = new JTabbedPane();
		tabbedPane.setFont(font);
		cvp = new ColumnPrivilegeManager(dbaConnection,this,colInfoList,schemaName,tableName,
				granteeName,isUser);
		ImageIcon img = new ImageIcon(ClassLoader
				.getSystemResource("images/viewdata.png"));
		tabbedPane.addTab(glossary.getString("PROPERTY"), img, cvp,
						glossary.getString("PROPERTY"));
		tabbedPane.setFont(font);
		container.add(tabbedPane, BorderLayout.CENTER);
		// 按钮面板
		JPanel bottom = new JPanel();
		FlowLayout layout = new FlowLayout();
		layout.setAlignment(FlowLayout.RIGHT);
		layout.setHgap(10);
		layout.setVgap(10);
		bottom.setLayout(layout);
		bottom.setBorder(BorderFactory.createEtchedBorder());
		container.add(bottom, BorderLayout.SOUTH);
		// 大小设置
		okButton.setFont(font);
		okButton.setPreferredSize(new Dimension(80, 20));
		applyButton.setPreferredSize(new Dimension(80, 20));
		applyButton.setFont(font);
		cancelButton.setFont(font);
		cancelButton.setPreferredSize(new Dimension(80, 20));
		// 添加按钮
		bottom.add(okButton);
		bottom.add(applyButton);
		bottom.add(cancelButton);
		// 添加事件监听
		okButton.addActionListener(this);
		applyButton.addActionListener(this);
		cancelButton.addActionListener(this);
	}

	/**
	 * OK calls applySet(false) and then closes, so the panel's pending states are not rolled
	 * forward. Apply passes true, so the dialog stays open and the sent grants and revokes become
	 * the new baseline. A second Apply therefore does not send the same statements again.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			cvp.applySet(false);
			close();
		} else if (e.getSource() == cancelButton || e.getSource() == this.getRootPane()) {
			close();
		} else if (e.getSource() == applyButton) {
			cvp.applySet(true);
		}
	}

	private void close() {
		dispose();
	}

}
