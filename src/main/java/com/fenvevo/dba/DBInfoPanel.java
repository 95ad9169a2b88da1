/*
 * Shows a database's archive-log mode, archive path and the archive file name format kept in a
 * configuration file, and lets the user change them. The constructor copies the current values
 * from the StorageData held by the tree node, initGlobal opens the configuration file, and init
 * builds the form. Edits to the check box, path field and name field decide whether Apply is
 * enabled by comparing them with the loaded mode and with the LOG_ARCHIVE_FORMAT entry of the
 * configuration. Apply issues an ALTER DATABASE statement when the mode or path changed, writes
 * the format to the configuration when it changed, then reloads StorageData and refreshes every
 * field.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.db.util.ConfFile;
import com.fenvevo.anywhere.db.util.ParameterState;
import com.fenvevo.dba.data.StorageData;
import com.fenvevo.dba.util.DBAConnection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * DBInfoPanel显示数据库的一些信息
 */
public class DBInfoPanel extends JPanel implements ActionListener, KeyListener {
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	private static UniverLanguage glossary = systemInfo.getUL();
	private Font font = systemInfo.getFont();
	private ConfFile configFile;
	private DBAConnection connection;
	/**
	 * The archive fields hold the state last read from StorageData; they are the baseline that
	 * edits are compared against and are refreshed after each Apply.
	 */
	private boolean archiveMode;
	private String archivePath;
	private String archiveFilePathRule;
	private JCheckBox archiveModeCheck;
	private JTextField archivePathText;
	private JTextField nameFile;
	private JLabel infoLabel;
	private JButton applyButton;
	private JLabel titleLabel;
	private DefaultMutableTreeNode storageNode;
	/**
	 * Decides whether the file-name section is shown and whether Apply may write
	 * LOG_ARCHIVE_FORMAT to the configuration file.
	 */
	private boolean haveArchiveConfigPara;
	
	/**
	 * The node's user object must be a StorageData, or the cast throws. The fields are copied
	 * before initGlobal and init because init reads them, and initGlobal must run before init
	 * because init reads the configuration through getArchiveFormatStrInConf.
	 */
	public DBInfoPanel(DBAConnection connection, DefaultMutableTreeNode storageNode) {
		this.connection = connection;
		this.storageNode = storageNode;
		StorageData storageData = (StorageData) storageNode.getUserObject();
		this.archiveMode = storageData.archiveMode;
		this.archivePath = storageData.archivePath;
		this.archiveFilePathRule = storageData.archiveFileNameRule;
		this.haveArchiveConfigPara= storageData.haveArchiveConfigPara;
		this.setLayout(new BorderLayout());
		this.initGlobal();
		this.init();
	}

	/**
	 * With multiple instances the configuration is the per-database file admin/<dbname>.conf under
	 * the install home; otherwise the default instance is used. Any exception is only printed,
	 * leaving configFile null, in which case the stored format is read as "".
	 */
	private void initGlobal() {
		try {
			if (LoginConnection.isMultipleInstance()) {
				this.configFile = ConfFile.getInstance(LoginConnection.getInstallHomePath() + File.separator + "admin" + File.separator + this.connection.getDBname() + ".conf");
			} else {
				this.configFile = ConfFile.getInstance();
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private void init() {
		GridBagLayout layout = new GridBagLayout();
		JPanel databaseInfoPanel = new JPanel();
		// The middle part of the title is picked by the current archive mode.
		this.titleLabel = new JLabel(glossary.getString("DBA_DBINFOPANEL_0")  + (archiveMode ? glossary.getString("DBA_DBINFOPANEL_1") : glossary.getString("DBA_DBINFOPANEL_2")) + glossary.getString("DBA_DBINFOPANEL_3"));
		GridBagLayout topInfoLayout = new GridBagLayout();
		JPanel topInfoPanel = new JPanel();
		this.archiveModeCheck = new JCheckBox();
		GridBagLayout topLayout = new GridBagLayout();
		JLabel label1 = new JLabel();
		JLabel label2 = new JLabel();
		JPanel northPanel = new JPanel();        
		JPanel southPanel = new JPanel();
		this.archivePathText = new JTextField(30);
		this.nameFile = new JTextField(30);
		this.infoLabel = new JLabel();
		JPanel bottomInfoPanel = new JPanel();
		TitledBorder archiveModeBorder = new TitledBorder(glossary.getString("DBA_DBINFOPANEL_4"));
		archiveModeBorder.setTitle(glossary.getString("DBA_DBINFOPANEL_5"));
		archiveModeBorder.setTitleFont(font);
		TitledBorder fileNameBorder = new TitledBorder(glossary.getString("DBA_DBINFOPANEL_8"));
		fileNameBorder.setTitleFont(font);
                
		this.databaseInfoLayout(databaseInfoPanel, layout);
		this.titleLabel.setFont(this.font);
		this.topInfoPanelLayout(topInfoPanel, topInfoLayout);
		this.topLabelLayout((JCheckBox)this.archiveModeCheck);
		this.stringLabel(label1);
		this.stringLabel1(label2);
		northPanel.setLayout(topLayout);
		northPanel.setBorder(archiveModeBorder);
		southPanel.setLayout(topLayout);
		southPanel.setBorder(fileNameBorder);
		// The path field starts empty here; the real path is filled in further down.
		this.stringLabel2(this.archivePathText);
		
		this.nameFile.setText(this.archiveFilePathRule);
		this.nameFile.setFont(this.font);
		
		// Every insert, removal or attribute change in the name field re-runs checkChanged so the
		// Apply button tracks the text.
		this.nameFile.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				checkChanged();
			}

			public void insertUpdate(DocumentEvent e) {
				checkChanged();
			}

			public void removeUpdate(DocumentEvent e) {
				checkChanged();
			}
		});
		topInfoPanel.setBorder(BorderFactory.createEtchedBorder());
		databaseInfoPanel.setBorder(BorderFactory.createEtchedBorder());
		topInfoPanel.add(this.titleLabel, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,new Insets(10, 10, 0, 10), 0, 0));
		topInfoPanel.add(this.archiveModeCheck, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,new Insets(10, 10, 10, 10), 0, 0));
		databaseInfoPanel.add(northPanel, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,new Insets(0, 0, 0, 0), 0, 0));
		
		// The file-name section is only placed in the panel when the database has archive
		// configuration parameters; the name field and its warning still exist but stay hidden.
		if(haveArchiveConfigPara)
			databaseInfoPanel.add(southPanel, new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,new Insets(0, 0, 0, 0), 0, 0));
		
		northPanel.add(label1, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,new Insets(10, 10, 10, 0), 0, 0));
		southPanel.add(label2, new GridBagConstraints(0, 0, 1, 1, 0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,new Insets(10, 10, 10, 0), 0, 0));
		
		
		northPanel.add(this.archivePathText, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,new Insets(10, 0, 10, 10), 0, 0));
		southPanel.add(this.nameFile, new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,new Insets(10, 0, 10, 10), 0, 0));
		southPanel.add(this.infoLabel, new GridBagConstraints(1, 1, 1, 0, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,new Insets(10, 0, 10, 10), 0, 0));
		this.infoLabel.setFont(font);
		this.infoLabel.setForeground(Color.RED);
		// The warning appears when the format in the configuration differs from the rule
		// StorageData reported, for example a configuration value A with a reported rule B shows A
		// in quotes. archiveFilePathRule must be non-null here.
		String archiveFormatStrInConf = this.getArchiveFormatStrInConf();
		if(!(this.archiveFilePathRule.equals(archiveFormatStrInConf))){
			this.infoLabel.setText(glossary.getString("DBA_DBINFOPANEL_12") + "\"" + archiveFormatStrInConf + "\"，" + glossary.getString("DBA_DBINFOPANEL_13"));
			this.infoLabel.setVisible(true);
		}else{
			this.infoLabel.setVisible(false);
		}
			
		databaseInfoPanel.add(bottomInfoPanel, new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(0, 0, 0, 0), 0, 0));
		databaseInfoPanel.add(topInfoPanel, new GridBagConstraints(0, 0, 1, 1, 1, 0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,new Insets(1, 1, 1, 1), 0, 0));
		// setSelected fires no action event, so the listener added next is not triggered by this
		// initial state.
		this.archiveModeCheck.setSelected(archiveMode);
		this.archiveModeCheck.setActionCommand("ARCHIVEMODE");
		this.archiveModeCheck.addActionListener(this);
		this.archivePathText.setText(archivePath);
		// The path can only be edited while archive mode is on.
		this.archivePathText.setEditable(this.archiveMode);
		this.archivePathText.addKeyListener(this);
		FlowLayout layout1 = new FlowLayout();
		layout1.setAlignment(FlowLayout.RIGHT);
		layout1.setHgap(10);
		this.applyButton = new JButton(glossary.getString("DBA_DBINFOPANEL_APPLY"));
		this.applyButton.setMaximumSize(new Dimension(80, 22));
		this.applyButton.setMinimumSize(new Dimension(80, 22));
		this.applyButton.setPreferredSize(new Dimension(80, 22));
		JPanel applyPanel = new JPanel(layout1);
		this.applyButton.setFont(font);
		this.applyButton.addActionListener(this);
		applyPanel.add(this.applyButton);
		this.add(applyPanel, BorderLayout.SOUTH);
		this.add(databaseInfoPanel, BorderLayout.CENTER);
		this.applyButton.setActionCommand("APPLY_ARCHIVEMODE");
		// Sets the initial button state: disabled when nothing differs, but already enabled when
		// the name field (the reported rule) differs from the configured format.
		this.checkChanged();
		String server = connection.getConnectionRegister().getServer();
		// Only these two exact server strings count as local; any other address leaves the name
		// field read-only.
		if("localhost".equals(server) || "127.0.0.1".equals(server) ){
			this.nameFile.setEditable(true);
		}else{
			this.nameFile.setEditable(false);
		}
	}
	/**
	 * Enables Apply when the check box differs from the loaded mode or the name text differs from
	 * the configured format. Path-field changes are handled by keyReleased, not here.
	 */
	public void checkChanged() {
		String archiveFormatStrInConf = this.getArchiveFormatStrInConf();
		if( (this.archiveModeCheck.isSelected() != archiveMode) || !(this.nameFile.getText().equals(archiveFormatStrInConf)) )
			this.applyButton.setEnabled(true);
		else
			this.applyButton.setEnabled(false);
		
	}
	/**
	 * Returns "" when the configuration could not be opened or the parameter has no value; the
	 * parameter lookup is expected to return an object.
	 */
	private String getArchiveFormatStrInConf() {
		if (this.configFile == null)
			return "";
		ParameterState ps = this.configFile.getParameterStateByName("STORAGE_ACCESS_CONFIG","LOG_ARCHIVE_FORMAT");
		return ps.getValue() == null ? "" : ps.getValue();
	}
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("ARCHIVEMODE")) {
			this.archivePathText.setEditable(this.archiveModeCheck.isSelected());
			// Unlike init, toggling also changes the enabled state, so the path field greys out
			// when archive mode is cleared.
			this.archivePathText.setEnabled(this.archiveModeCheck.isSelected());
			
			this.checkChanged();
		} else if (e.getActionCommand().equals("APPLY_ARCHIVEMODE")) {
			// Turning archive mode on with an empty path asks the user first; result 1 or -1
			// (closed) aborts and focuses the path field, any other result goes on and issues
			// ARCHIVELOG without a path.
			if (this.archiveModeCheck.isSelected() && this.archivePathText.getText().trim().equals("")) {
				ErrorDialog dlg= new ErrorDialog(new JDialog(), glossary.getString("DBA_DBINFOPANEL_15"),
						glossary.getString("DBA_DBINFOPANEL_16"), 
						0, 
						3);
				int option = dlg.showDialog();
				if(option == 1 || option == -1){
					this.archivePathText.requestFocus();
					return;
				}
			}
			
			try {
				// Runs the statement only for a real change. Traced: off to on runs, on to off
				// runs, on to on with a new path runs, on to on with the same path and off to off
				// do nothing.
				if ((!this.archiveModeCheck.isSelected() || (!this.archiveMode || !this.archivePathText.getText().trim().equals(this.archivePath)))&& (this.archiveModeCheck.isSelected() || this.archiveMode)) {
					String msg;
					if(this.archiveModeCheck.isSelected() ){
						// The empty-path form carries no path and no trailing semicolon; the other
						// two forms end with one.
						if(this.archivePathText.getText().trim().equals(""))
							msg = "ALTER DATABASE ARCHIVELOG";
						 else
							 msg = "ALTER DATABASE ARCHIVELOG" +" '" + UniverStringUtil.toLegalPath(this.archivePathText.getText().trim()) + "';";
					}
					else
						msg = "ALTER DATABASE NOARCHIVELOG;";
					// If this fails the error is shown and the method returns, so the
					// configuration is not written and the fields are not reloaded.
					connection.executeUpdate(msg);
					if(this.archiveModeCheck.isSelected()){
						JOptionPane.showMessageDialog(new JDialog(), glossary.getString("DBA_DBINFOPANEL_10"));
					}else{
						JOptionPane.showMessageDialog(new JDialog(), glossary.getString("DBA_DBINFOPANEL_11"));
					}
				}
			} catch (Exception ee) {
				DBAMainFrame.showErrorDialog(ee);
				UniverOptionPane.printDebugMessage(ee);
				return;
			}
			
			/************** 修改配置文件 逻辑 ********* start *****/
			String nameFilePath = this.nameFile.getText();//无论选中还是取消选中 都记录nameFilePath中的值
			String archiveFormatStrInConf = this.getArchiveFormatStrInConf();
			// The format is written only when the section is shown and the text differs from what
			// the configuration already holds.
			boolean changed = !(nameFilePath.equals(archiveFormatStrInConf));
			if(haveArchiveConfigPara && changed){
				try {
					this.configFile.setParamValue("STORAGE_ACCESS_CONFIG", "LOG_ARCHIVE_FORMAT", nameFilePath);
					this.configFile.write();
					// If the new format equals the rule reported by the database the warning is
					// cleared; otherwise it shows the pending format. The same success message is
					// shown in both branches.
					if(archiveFilePathRule.equals(nameFilePath)){
						JOptionPane.showMessageDialog(this, glossary.getString("DBA_DBINFOPANEL_10"));
						this.infoLabel.setText("");
						this.infoLabel.setVisible(false);
					}else{
						JOptionPane.showMessageDialog(this, glossary.getString("DBA_DBINFOPANEL_10"));
						this.infoLabel.setVisible(true);
						this.infoLabel.setText(glossary.getString("DBA_DBINFOPANEL_12") + "\"" + nameFilePath + "\"，" + glossary.getString("DBA_DBINFOPANEL_13"));
						archiveFilePathRule = nameFilePath;
					}
				} catch (FileNotFoundException e1) {
					// Failures writing the configuration are only printed; the reload below still
					// runs.
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			
			/************** 修改配置文件 逻辑 ********* end *****/
			
			
			StorageData data = (StorageData)storageNode.getUserObject();
			// Reloads the database state so the panel reflects what was actually applied; the
			// assignment to archiveFilePathRule in the branch above is replaced by this reloaded
			// value.
			data.loadDBInfo();
			this.archiveMode = data.archiveMode;
			this.archivePath = data.archivePath;
			this.archiveFilePathRule = data.archiveFileNameRule;
			
			// The refreshed title uses a different set of glossary keys than the one built in
			// init.
			this.titleLabel.setText(glossary.getString("DBA_DBINFOPANEL_22") + (archiveMode ? glossary.getString("DBA_DBINFOPANEL_23") : glossary.getString("DBA_DBINFOPANEL_24")) + glossary.getString("DBA_DBINFOPANEL_25"));
			this.archiveModeCheck.setSelected(this.archiveMode);
			this.archivePathText.setText(this.archivePath);
			this.archivePathText.setEnabled(this.archiveMode);
			// The name field is reset to the reloaded rule only when its section is shown.
			if(haveArchiveConfigPara)
				this.nameFile.setText(this.archiveFilePathRule);
			
			// Apply stays disabled until the next edit re-evaluates it.
			this.applyButton.setEnabled(false);
			
		}
	}

	private void databaseInfoLayout(JPanel jp, GridBagLayout layout) {
		jp.setLayout(layout);
	}

	

	private void topInfoPanelLayout(JPanel jp, GridBagLayout layout) {
		jp.setLayout(layout);
	}

	/**
	 * Sets the check box caption and font; the check box itself is created in init.
	 */
	private void topLabelLayout(JCheckBox jcb) {
		jcb.setText(glossary.getString("DBA_DBINFOPANEL_6"));
		jcb.setFont(this.font);
	}

	private void stringLabel(JLabel jb) {
		jb.setText(glossary.getString("DBA_DBINFOPANEL_7"));
		jb.setFont(this.font);
	}

	private void stringLabel1(JLabel jb) {
		jb.setText(glossary.getString("DBA_DBINFOPANEL_9"));
		jb.setFont(this.font);
	}

	/**
	 * Clears the field and applies the panel font.
	 */
	private void stringLabel2(JTextField jf) {
		jf.setText("");
		jf.setFont(this.font);
	}

	
	
	/**
	 * No action on key typed or pressed; only key release is handled.
	 */
	public void keyTyped(KeyEvent e) {
	}
	public void keyPressed(KeyEvent e) {
	}
	/**
	 * Registered only on the path field, so the source cast holds. Apply is disabled only when the
	 * trimmed text equals the configured LOG_ARCHIVE_FORMAT value and the check box matches the
	 * loaded mode; any other state enables it.
	 */
	public void keyReleased(KeyEvent e) {
		JTextField jt = (JTextField)e.getSource();
		if ((jt.getText().trim().equals(getArchiveFormatStrInConf())) && this.archiveMode == this.archiveModeCheck.isSelected()) {
			this.applyButton.setEnabled(false);
		} else {
			this.applyButton.setEnabled(true);
		}
	}
}
