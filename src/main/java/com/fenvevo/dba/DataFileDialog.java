/*
 * Modal dialog that wraps a DataFileDataPanel in one Property tab with OK and Cancel buttons, for
 * either applying for a data file or authorising one. The two constructors taking a user name and
 * privilege set flag to true; the two taking a Vector item set it to false, pack the dialog and
 * make it non-resizable. Every constructor loads the tablespace names, builds the panel, runs init
 * and then shows the dialog; since the dialog is modal, the constructor returns only after it
 * closes. On OK the panel's SQL is confirmed and executed, and getUpdated then reports whether a
 * non-empty statement ran.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.help.ContextHelp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

/**
 * The two buttons and the Escape key all report to the single actionPerformed below.
 */
public class DataFileDialog extends JDialog implements ActionListener {
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();

	private static UniverLanguage glossary = systemInfo.getUL();

	private Font font = systemInfo.getFont();

	private static Color color = systemInfo.getColor();

	/**
	 * Used in init to bind the DATAFILE help topic to this dialog's root pane.
	 */
	private  ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;

	/**
	 * Set only by the constructors that take a JDialog owner.
	 */
	private JDialog parent;

	private DBAConnection dbaConnection;

	private JButton okButton;

	private JButton cancelButton;

	private JTabbedPane tabbedPane;

	private DataFileDataPanel datafilePanel;

	/**
	 * Read through getUpdated once the modal dialog has closed.
	 */
	private boolean updated; // 是否已执行过更新语句

	private boolean flag = false; // 标识申请数据文件还是授权数据文件

	public DataFileDialog(JDialog parent, DBAConnection dbaConnection,
			String userName, String privilege) {
		super(parent, UniverLanguage.getString("DBA_DATAFILEDIALOG_0"), true);
		this.parent = parent;
		this.dbaConnection = dbaConnection;
		String[] tableSpaceNames = dbaConnection.getTableSpaceNames();
		// The flag must be set before the panel is built, because the panel receives it.
		flag = true;

		datafilePanel = new DataFileDataPanel(userName, privilege,
				tableSpaceNames, flag);
		updated = false;

		// The OK button is created before init, which sizes it, sets its command and adds it to
		// the bar.
		okButton = new JButton(UniverLanguage.getString("DBA_DATAFILEDIALOG_1"));

		init();

		setResizable(true);
		setSize(500, 500);
		this.setLocationRelativeTo(parent);
		// setVisible blocks on a modal dialog until dispose, so a caller can read getUpdated as
		// soon as the constructor returns.
		setVisible(true);
	}

	public DataFileDialog(JFrame parent, DBAConnection dbaConnection,
			String userName, String privilege) {
		super(parent, UniverLanguage.getString("DBA_DATAFILEDIALOG_0"), true);
		this.dbaConnection = dbaConnection;
		String[] tableSpaceNames = dbaConnection.getTableSpaceNames();
		flag = true;

		datafilePanel = new DataFileDataPanel(userName, privilege,
				tableSpaceNames, flag);
		updated = false;

		okButton = new JButton(UniverLanguage.getString("DBA_DATAFILEDIALOG_3"));
		init();

		setResizable(true);
		setSize(500, 500);
		this.setLocationRelativeTo(parent);
		setVisible(true);
	}

	/**
	 * 授权
	 */
	public DataFileDialog(JDialog parent, DBAConnection dbaConnection,
			Vector item) {
		super(parent, UniverLanguage.getString("DBA_DATAFILEDIALOG_2"), true);
		this.parent = parent;
		this.dbaConnection = dbaConnection;
		String[] tableSpaceNames = dbaConnection.getTableSpaceNames();
		flag = false;
		datafilePanel = new DataFileDataPanel(item, tableSpaceNames, flag);
		updated = false;

		okButton = new JButton(UniverLanguage.getString("DBA_DATAFILEDIALOG_3"));

		init();

		// pack lays out the children first; setSize below then fixes the dialog at 500 by 500.
		pack(); // 对齐更合理

		setResizable(false);
		setSize(500, 500);
		this.setLocationRelativeTo(parent);
		setVisible(true);
	}

	public DataFileDialog(JFrame parent, DBAConnection dbaConnection,
			Vector item) {
		super(parent, UniverLanguage.getString("DBA_DATAFILEDIALOG_2"), true);
		this.dbaConnection = dbaConnection;
		String[] tableSpaceNames = dbaConnection.getTableSpaceNames();
		flag = false;
		datafilePanel = new DataFileDataPanel(item, tableSpaceNames, flag);
		updated = false;

		okButton = new JButton(UniverLanguage.getString("DBA_DATAFILEDIALOG_5"));

		init();

		pack(); // 对齐更合理

		setResizable(false);
		setSize(500, 500);
		this.setLocationRelativeTo(parent);
		setVisible(true);

	}

	// 点击按钮事件
	public void actionPerformed(ActionEvent event) {
		// The Escape binding fires with the root pane as source, so it closes without running any
		// SQL.
		if (event.getSource() == this.getRootPane()) {
			dispose();
			return;
		}

		String result = "";
		if (event.getActionCommand().equals("OK")) {
			// With flag false the panel must first pass checkValue(true); with flag true that
			// check is skipped.
			if (!flag && !datafilePanel.checkValue(true)) {
				return;
			} else {
				try{
					// Without a selected tablespace a message is shown and the dialog stays open.
					if(datafilePanel.getTableSpaceBox().getSelectedItem()==null)
					{
						UniverOptionPane.showMsgDialog(new JDialog(), UniverLanguage.getString("DBA_DATAFILEDATAPANEL_43"));		
						return;
					}
				// An empty string means no change, so the confirmation and execution are skipped
				// and the dialog closes with updated false.
				result = datafilePanel.getSQLClause();
				if (!result.equals("")) {
					// 弹出对话框,询问用户是否执行此SQL语句
					Object[] option = { UniverLanguage.getString("OK"),
							glossary.getString("CANCEL") };
					String message = UniverLanguage.getString("DBA_DATAFILEDATAPANEL_44");
					String title = UniverLanguage.getString("DBA_REPLICATEDIALOG_52");

					int selectedValue = JOptionPane.showOptionDialog(this,
							message, title, JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, null, option,
							UniverLanguage.getString("CANCEL"));
					// Option index 1 is Cancel and -1 is a closed box; both keep the dialog open
					// without running anything.
					if (selectedValue == 1 || selectedValue == -1)
						return;
					// Any exception from building or running the statement is shown and logged,
					// and the dialog stays open with updated unchanged.
					dbaConnection.executeUpdate(result);
				}
			}catch(Exception e){
				// 显示错误信息
				DBAMainFrame.showErrorDialog(e);

				// 输出到命令行
				UniverOptionPane.printDebugMessage(e);
				return;
				
			}
				// Reached only when no exception occurred, so updated is true only after a
				// non-empty statement was executed.
				if (!result.equals(""))
					updated = true;
				else
					updated = false;
				close();
			}
		} else if (event.getActionCommand().equals("CANCEL")) {
			// Cancel closes the dialog and leaves updated at false.
			close();
		}
	}

	// -----------------------------------------------------------------------------------

	// boolean get方法

	public boolean getUpdated() {
		return updated;
	}

	// -----------------------------------------------------------------------------------

	// 初始化方法

	private void init() {
		// Binds the DATAFILE context-help topic to the root pane of this dialog.
		this.oscarHelpBroker .enableHelpKey( this .getRootPane(),"DATAFILE" );
		Container container = getContentPane();
		container.setLayout(new BorderLayout());

		tabbedPane = new JTabbedPane();
		tabbedPane.setFont(font);

		JPanel propertypanel = new JPanel(new BorderLayout());
		tabbedPane.setFont(font);
		// The tab icon is loaded as a classpath resource through the system class loader.
		ImageIcon icon = new ImageIcon(ClassLoader
				.getSystemResource("images/viewdata.png"));
		tabbedPane.addTab(glossary.getString("PROPERTY"), icon, propertypanel,
				glossary.getString("PROPERTY"));
		tabbedPane.setSelectedIndex(0);
		container.add(tabbedPane, BorderLayout.CENTER);
		propertypanel.add(datafilePanel, BorderLayout.CENTER);

		FlowLayout layout2 = new FlowLayout();
		layout2.setAlignment(FlowLayout.RIGHT);
		layout2.setHgap(10);

		cancelButton = new JButton(glossary.getString("CANCEL"));
		// Setting maximum, minimum and preferred sizes keeps both buttons at 80 by 22.
		okButton.setMaximumSize(new Dimension(80, 22));
		okButton.setMinimumSize(new Dimension(80, 22));
		okButton.setPreferredSize(new Dimension(80, 22));
		cancelButton.setMaximumSize(new Dimension(80, 22));
		cancelButton.setMinimumSize(new Dimension(80, 22));
		cancelButton.setPreferredSize(new Dimension(80, 22));

		JPanel jp1 = new JPanel(layout2);
		container.add(jp1, BorderLayout.SOUTH);
		okButton.setFont(font);
		cancelButton.setFont(font);

		// These command strings are what actionPerformed compares against, so the two places must
		// change together.
		okButton.setActionCommand("OK");
		cancelButton.setActionCommand("CANCEL");
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		jp1.add(okButton);
		jp1.add(cancelButton);
		jp1.setBorder(BorderFactory.createEtchedBorder());

		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets Escape work while any child of the dialog has
		// focus.
		KeyStroke escKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().registerKeyboardAction(this, escKey,
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}

	// -----------------------------------------------------------------------------------

	private void close() {
		// Only disposes; the updated value set earlier stays readable afterwards.
		this.dispose();
	}

}
