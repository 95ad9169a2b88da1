/*
 * Modal dialog that either edits an existing log file group or adds a new one. It hosts a
 * LogFileDataPanel in a single tab and runs that panel's SQL when OK is pressed. Each constructor
 * builds the panel, calls init to lay out the tab and buttons, and then shows the dialog. Because
 * the dialog is modal, setVisible blocks until dispose, so callers read getUpdated right after
 * construction. OK commits any open table edit, validates, runs the panel's main and rename
 * statements, and records whether either one ran.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.UniverTMOne;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.help.ContextHelp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

public class LogFileDialog
	extends JDialog implements ActionListener {

	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	private static UniverLanguage glossary = systemInfo.getUL();
	private Font font = systemInfo.getFont();
	private static Color color = systemInfo.getColor();

	/**
	 * Help broker shared through DBAFrameUtil; init binds this dialog's help key on it.
	 */
	private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;

	// 连接数据库对象
	private DBAConnection dbaConnection;

	private JButton okButton;
	private JButton cancelButton;

	// 如果创建和修改日志文件选项  标签窗口
	private JTabbedPane tabbedPane;

	private LogFileDataPanel logfilePanel;

	/**
	 * Read by callers after the modal dialog has closed; only a successful OK press that ran a
	 * non-empty statement sets it true.
	 */
	private boolean updated;

	private DBAMainFrame frame = null;

	// 修改日志文件
	public LogFileDialog(
		DBAMainFrame frame, JDialog owner, DBAConnection dbaConnection,
		String group, String files, ArrayList sizes ){
		// Edit mode: the panel is seeded with the group, its files and their sizes, and the window
		// is 100 pixels shorter than in the add modes.
		super( frame, UniverLanguage.getString("DBA_LOGFILEDIALOG_0"), true );

		this.frame = frame;
		this.dbaConnection = dbaConnection;

		logfilePanel = new LogFileDataPanel( frame, group, files, sizes);

		updated = false;

		okButton = new JButton( UniverLanguage.getString("DBA_LOGFILEDIALOG_1") );
		init();

		setSize( 500, 500 );
		setLocationRelativeTo( owner );
		// The dialog is modal, so this call returns only once the dialog is disposed, and the
		// caller then sees the final updated value.
		setVisible( true );
	}

	// 添加日志文件
	public LogFileDialog(
		JDialog owner, DBAConnection dbaConnection, JFrame frame){
		// Add mode with a frame parent: the panel starts without group data, and the OK button
		// takes the add caption instead of the edit caption.
		super( frame, UniverLanguage.getString("DBA_LOGFILEDIALOG_2"), true );

		this.dbaConnection = dbaConnection;

		logfilePanel = new LogFileDataPanel( this.frame );

		updated = false;

		okButton = new JButton( UniverLanguage.getString("DBA_LOGFILEDIALOG_3") );
		init();

		setSize( 500, 600 );
		setLocationRelativeTo( owner );
		setVisible( true );

	}

	// 添加日志文件
	public LogFileDialog(
		JDialog owner, DBAConnection dbaConnection){
		// Add mode owned by another dialog instead of a frame; it is set up the same way as the
		// frame-parented add mode.
		super( owner, UniverLanguage.getString("DBA_LOGFILEDIALOG_2"), true );

		this.dbaConnection = dbaConnection;

		logfilePanel = new LogFileDataPanel(frame);
		updated = false;

		okButton = new JButton( UniverLanguage.getString("DBA_LOGFILEDIALOG_3") );
		init();

		setSize( 500, 600 );
		setLocationRelativeTo( owner );
		setVisible( true );
	}

	/**
	 * Builds the layout shared by all three modes; it reads okButton, so each constructor must
	 * create that button before calling it.
	 */
	private void init() {
		// Binds the help key on the root pane to the LOGFILE help topic.
		oscarHelpBroker.enableHelpKey(this.getRootPane(), "LOGFILE");
		Container contentPane = getContentPane();
		contentPane.setLayout( new BorderLayout() );

		JPanel centerPane = new JPanel(new GridLayout());
		tabbedPane = new JTabbedPane();
		tabbedPane.setFont(font);

		tabbedPane.setFont( font );
		centerPane.add( tabbedPane );

		// 设置标签显示的图标
		ImageIcon icon =
			new ImageIcon(
				ClassLoader.getSystemResource(
					"images/viewdata.png"));
		// 设置为属性的标签
		tabbedPane.addTab(
			glossary.getString( "PROPERTY" ),
			icon,
			logfilePanel,
			glossary.getString( "PROPERTY" ));
		tabbedPane.setSelectedIndex(0);

		contentPane.add( centerPane, BorderLayout.CENTER );

		FlowLayout layout = new FlowLayout();
		layout.setAlignment( FlowLayout.RIGHT );
		layout.setHgap( 10 );

		cancelButton = new JButton( UniverLanguage.getString("CANCEL") );

		// Both buttons are pinned to 80 by 22 pixels, so the right-aligned button row keeps a
		// fixed size whatever the captions are.
		okButton.setMaximumSize( new Dimension( 80, 22 ) );
		okButton.setMinimumSize( new Dimension( 80, 22 ) );
		okButton.setPreferredSize( new Dimension( 80, 22 ) );
		cancelButton.setMaximumSize( new Dimension( 80, 22 ) );
		cancelButton.setMinimumSize( new Dimension( 80, 22 ) );
		cancelButton.setPreferredSize( new Dimension( 80, 22 ) );

		JPanel bottomPane = new JPanel( layout );
		contentPane.add( bottomPane, BorderLayout.SOUTH );

		okButton.setFont( font );
		cancelButton.setFont( font );
		okButton.setActionCommand( "OK" );
		cancelButton.setActionCommand( "CANCEL" );
		okButton.addActionListener( this );
		cancelButton.addActionListener( this );

		bottomPane.add( okButton );
		bottomPane.add( cancelButton );

		bottomPane.setBorder( BorderFactory.createEtchedBorder() );

		// ESC 关闭对话框
		javax.swing.KeyStroke keyStroke = KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 );
		// The ESC binding uses this dialog as its listener, and its events come from the root
		// pane, which is how actionPerformed tells it apart from the buttons.
		this.getRootPane().registerKeyboardAction( this, keyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );

	}

	public void actionPerformed( ActionEvent event ) {
		// ESC closes the dialog without running anything and without touching updated.
		if( event.getSource() == getRootPane() ) {
			dispose();
			return;
		}

		if( event.getActionCommand().equals( "OK" ) ) {

			String sqlClause = "";
			String sqlClause2 = "";
			// Commits any cell still being edited, so that checkValue and the SQL builders see the
			// typed value.
			UniverTMOne.stopEditing( logfilePanel.logFileDataTable );
			// On a failed check the dialog stays open so the values can be corrected.
			if( !logfilePanel.checkValue() )
			{
				return;
			}
			try {
				// The main statement runs before the rename statement; an empty string means there
				// is nothing to do for that step.
				sqlClause = logfilePanel.getSQLClause();
				if( !sqlClause.equals( "" ) ) {
					dbaConnection.executeUpdate( sqlClause );
				}

				sqlClause2 = logfilePanel.getRenameSQLClause();
				if( !sqlClause2.equals( "" ) ) {
					dbaConnection.executeUpdate( sqlClause2 );
				}


			}catch( Exception e ) {
				// On error the dialog stays open and this press does not change updated, so the
				// user may retry or cancel.
				DBAMainFrame.showErrorDialog( e );
				UniverOptionPane.printDebugMessage(e);
				return;
			}
			// Only a statement that actually ran marks the dialog as updated; pressing OK with no
			// changes closes it with updated false.
			if( sqlClause.equals( "" ) && sqlClause2.equals( "" ) )
			{
				updated = false;
			} else
			{
				updated = true;
			}

			close();
		} else if( event.getActionCommand().equals( "CANCEL" ) ) {
			close();
		}

	}

	public boolean getUpdated() {
		return updated;
	}

	private void close() {
		dispose();
	}

}
