/*
 * Shows a non-modal dialog for creating a database package from two SQL editors, one for the
 * package header and one for the body. Both editors start from a template that has the schema
 * taken from the selected tree node. packageHeadSql and packageBodySql keep the unedited template
 * text, so each editor can be checked for changes. Leaving the package-name field rewrites both
 * editors through DefUtil and keeps those baselines in step. On create, only the editors that
 * differ from their baseline are executed, header first. The package folder node is then refreshed
 * and its object list is shown in the main frame's right panel.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.ui.SQLSyntaxTextArea;
import com.fenvevo.dba.data.PackageData;
import com.fenvevo.dba.data.PackageInfo;
import com.fenvevo.dba.tools.DefUtil;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.UpperCharDocument;
import com.fenvevo.help.ContextHelp;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The title key, tab layout and Escape handling follow the same pattern as the other create
 * dialogs. Package-specific work is in the templates, the focus listener and actionPerformed.
 */
public class CreatePackageDialog extends JDialog implements ActionListener
{
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private Font font = systemInfo.getFont();
    private DBAMainFrame frame;
    private DBAConnection dbaConnection;
    private DefaultMutableTreeNode packageInfoNode;
    private JTabbedPane tabbedPane;
    private JPanel packageInfoPanel, packageHeadSQLPanel, packageBodySQLPanel;
    public SQLSyntaxTextArea packageHeadSQLDefPane, packageBodySQLDefPane;
    public JTextField packNameText, schemaNameText;
    private JButton createButton, cancelButton;
    /**
     * packageHeadSql and packageBodySql are not the SQL that gets executed. They are the baseline
     * template text, and an editor counts as edited only if its text differs from these.
     */
    private String schemaName, packageHeadSql, packageBodySql;
    private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;

    /**
     * The frame must be a DBAMainFrame. The tree node must hold a PackageInfo or be a child
     * holding PackageData, because otherwise packageInfoNode is null and reading the schema name
     * fails.
     */
    public CreatePackageDialog(JFrame frame, DBAConnection dbaConnection, DefaultMutableTreeNode treeNode) throws HeadlessException
    {
        super(frame, UniverLanguage.getString("DBA_CREATEPACKAGEDIALOG_1"), false);

        this.frame = (DBAMainFrame) frame;
        this.dbaConnection = dbaConnection;

        packageInfoNode = getPackageInfoNode(treeNode);

        // The schema is read before init(), because createInfoPanel writes it into schemaNameText
        // and the templates are then built from that field.
        schemaName = ((PackageInfo) packageInfoNode.getUserObject()).getSchemaName();

        // 初始化组件
        init();

        // 窗口加监听
        addWindowListener(new WindowAdapter()
                          {
                        public void windowClosing(WindowEvent e)
                        {
                            dispose();
                        }
        });

        this.setResizable(true);
        this.setSize(500, 500);
        this.setLocationRelativeTo(this.frame);
        // The dialog is non-modal, so setVisible returns at once and the help key is enabled after
        // the window is already showing.
        this.setVisible(true);

        // 启用帮助键
        oscarHelpBroker.enableHelpKey(this.getRootPane(), "CREATEPACKAGE");
    }

    /**
     * createInfoPanel must run before the templates are built, since it creates schemaNameText and
     * fills it with the schema. For schema S1 the header template becomes "CREATE OR REPLACE
     * PACKAGE S1.--<packagename>", a newline, "AS ", a newline, "--<package_section>", a newline,
     * "END --<packagename>", a newline and ";".
     */
    private void init()
    {
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new BorderLayout());

        tabbedPane = new JTabbedPane();
        tabbedPane.setFont(font);
        // create page one
        createInfoPanel();
        ImageIcon sourceIcon = new ImageIcon(ClassLoader.getSystemResource("images/viewdata.png"));

        packageInfoPanel.setBorder(BorderFactory.createEtchedBorder());

        tabbedPane.addTab(UniverLanguage.getString("DBA_CREATEPACKAGEDIALOG_19"), sourceIcon,
                      packageInfoPanel, UniverLanguage.getString("DBA_CREATEPACKAGEDIALOG_19"));

        // create page two
        packageHeadSQLPanel = new JPanel(new BorderLayout());
        packageBodySQLPanel = new JPanel(new BorderLayout());

        packageHeadSQLPanel.setBorder(BorderFactory.createEtchedBorder());
        packageBodySQLPanel.setBorder(BorderFactory.createEtchedBorder());

        packageHeadSQLDefPane = new SQLSyntaxTextArea();
        packageBodySQLDefPane = new SQLSyntaxTextArea();

        packageHeadSQLDefPane.setFont(font);
        packageBodySQLDefPane.setFont(font);
        
        packageHeadSQLPanel.add(new JScrollPane(packageHeadSQLDefPane), BorderLayout.CENTER);
        packageBodySQLPanel.add(new JScrollPane(packageBodySQLDefPane), BorderLayout.CENTER);

        // The tabs are added in this order: info, header, body.
        tabbedPane.addTab(UniverLanguage.getString("DBA_CREATEPACKAGEDIALOG_22"), sourceIcon,
                          packageHeadSQLPanel, UniverLanguage.getString("DBA_CREATEPACKAGEDIALOG_22"));
        tabbedPane.addTab(UniverLanguage.getString("DBA_CREATEPACKAGEDIALOG_20"), sourceIcon,
                          packageBodySQLPanel, UniverLanguage.getString("DBA_CREATEPACKAGEDIALOG_20"));
        

        tabbedPane.setFont(font);
        contentPane.add(tabbedPane, BorderLayout.CENTER);

        FlowLayout bbLayout = new FlowLayout();
        bbLayout.setAlignment(FlowLayout.RIGHT);
        bbLayout.setHgap(10);

        createButton = new JButton(UniverLanguage.getString("DBA_CREATEPACKAGEDIALOG_0"));
        cancelButton = new JButton(UniverLanguage.getString("CANCEL"));
        
        createButton.setMaximumSize(new Dimension(80, 22));
        createButton.setMinimumSize(new Dimension(80, 22));
        createButton.setPreferredSize(new Dimension(80, 22));
        
        cancelButton.setMaximumSize(new Dimension(80, 22));
        cancelButton.setMinimumSize(new Dimension(80, 22));
        cancelButton.setPreferredSize(new Dimension(80, 22));

        // 创建按纽板
        JPanel bottomPanel = new JPanel(bbLayout);
        contentPane.add(bottomPanel, BorderLayout.SOUTH);

        // 添加按纽
        createButton.setFont(font);
        cancelButton.setFont(font);
        
        createButton.setActionCommand("CREATE");
        cancelButton.setActionCommand("CANCEL");

        createButton.addActionListener(this);
        cancelButton.addActionListener(this);
        
        bottomPanel.add(createButton);
        bottomPanel.add(cancelButton);

        bottomPanel.setBorder(BorderFactory.createEtchedBorder());
        
        // 设置快捷键
        KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // Escape delivers an action event whose source is the root pane, and actionPerformed
        // handles that case before reading the command.
        this.getRootPane().registerKeyboardAction(this, key, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        
        // The template is stored in packageHeadSql as well as shown in the editor, so an untouched
        // editor can be recognised and skipped on create.
        packageHeadSql = (new StringBuilder()).append("CREATE OR REPLACE PACKAGE ").append(schemaNameText.getText()).append(".").append("--<packagename>")
        		.append("\n").append("AS ")
        		.append("\n").append("--<package_section>").append("\n").append("END ").append("--<packagename>").append("\n").append(";").toString();
        packageHeadSQLDefPane.setText(packageHeadSql);
        
        // The body template differs from the header only in the keyword BODY. It gets its own
        // baseline so the two editors are compared independently.
        packageBodySql = (new StringBuilder()).append("CREATE OR REPLACE PACKAGE BODY ").append(schemaNameText.getText()).append(".")
        		.append("--<packagename>").append("\n").append("AS ")
        		.append("\n").append("--<package_section>").append("\n").append("END ").append("--<packagename>").append("\n").append(";").toString();
		packageBodySQLDefPane.setText(packageBodySql);
    }

    /**
     * Returns the node itself for a PackageInfo, or its parent for a PackageData child. For
     * anything else it returns null.
     */
    private DefaultMutableTreeNode getPackageInfoNode(DefaultMutableTreeNode treeNode)
    {
        DefaultMutableTreeNode node = null;
        Object userObject = treeNode.getUserObject();

        if (userObject instanceof PackageInfo)
        {
            node = treeNode;
        }
        else if (userObject instanceof PackageData)
        {
            node = (DefaultMutableTreeNode) treeNode.getParent();
        }

        return node;
    }

    /**
     * Builds the info tab: a two-row grid with the package name and schema at the top, plus a
     * scroll pane in the center and a south panel that hold no content. It also wires the
     * package-name listener that rewrites both editors.
     */
    private void createInfoPanel()
    {
        packageInfoPanel = new JPanel();

        BorderLayout borderLayout = new BorderLayout();
        JLabel packNameLabel = new JLabel();
        JLabel schemaNameLabel = new JLabel();

        GridBagLayout gridBagLayout1 = new GridBagLayout();
        JPanel infoPanel = new JPanel();
        schemaNameText = new JTextField();
        packNameText = new JTextField();
        JScrollPane scrollPane = new JScrollPane();
        GridBagLayout gridBagLayout3 = new GridBagLayout();
        JPanel centerPanel = new JPanel();
        FlowLayout flowLayout = new FlowLayout();
        JPanel southPanel = new JPanel();

        TitledBorder titledBorder = new TitledBorder("");
        TitledBorder etchedBorder = new TitledBorder("");
        titledBorder.setTitle(UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_33"));
        titledBorder.setTitleFont(font);
        etchedBorder.setTitle(UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_34"));
        etchedBorder.setTitleFont(font);
        etchedBorder.setBorder(BorderFactory.createEtchedBorder());

        //set componet
        packageInfoPanel.setLayout(borderLayout);

        packNameLabel.setText(UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_35"));
        packNameLabel.setFont(font);
        schemaNameLabel.setText(UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_37"));
        schemaNameLabel.setFont(font);
        infoPanel.setLayout(gridBagLayout1);

        schemaNameText.setText("");
        schemaNameText.setPreferredSize(new Dimension(200, 22));
        schemaNameText.setMaximumSize(new Dimension(200, 22));
        schemaNameText.setMinimumSize(new Dimension(200, 22));
        schemaNameText.setFont(font);


        packNameText.setText("");
        packNameText.setPreferredSize(new Dimension(200, 22));
        packNameText.setMaximumSize(new Dimension(200, 22));
        packNameText.setMinimumSize(new Dimension(200, 22));
        packNameText.setFont(font);

        centerPanel.setLayout(gridBagLayout3);

        flowLayout.setAlignment(FlowLayout.LEFT);
        flowLayout.setHgap(10);
        flowLayout.setVgap(5);
        southPanel.setLayout(flowLayout);

        packageInfoPanel.setBorder(BorderFactory.createEtchedBorder());
        
        // Both rows put a fixed-width label in column 0 and a text field in column 1. Only the
        // field column has weight 1.0, so only the fields stretch when the dialog is resized.
        infoPanel.add(packNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(10, 10, 0, 0), 0, 0));
        infoPanel.add(packNameText, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(10, 0, 0, 10), 0, 0));
        infoPanel.add(schemaNameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(10, 10, 0, 0), 0, 0));
        infoPanel.add(schemaNameText, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(10, 0, 0, 10), 0, 0));
        
        packageInfoPanel.add(centerPanel, BorderLayout.CENTER);
        centerPanel.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(10, 10, 10, 10), 0, 0));
        packageInfoPanel.add(southPanel, BorderLayout.SOUTH);
        packageInfoPanel.add(infoPanel, BorderLayout.NORTH);

        packNameText.setText("");
        // Replacing the document discards the earlier setText(""). Any text typed after this goes
        // through UpperCharDocument.
        packNameText.setDocument(new UpperCharDocument());
        packNameText.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent fe) {
				String result = DefUtil.replacePackageNameInHeader(packageHeadSQLDefPane.getText(),
						schemaNameText.getText(), packNameText.getText());
				// The baseline is moved only when the editor still equals it. A renamed but
				// otherwise untouched header therefore still counts as unedited, while a header
				// the user edited keeps its old baseline and is executed.
				if (packageHeadSQLDefPane.getText().equals(packageHeadSql)) packageHeadSql = result;
				packageHeadSQLDefPane.setText(result);
				// The body is rewritten from the editor's current text with the same schema and
				// name, and its baseline follows the same rule as the header's.
				result = DefUtil.replacePackageNameInBody(packageBodySQLDefPane.getText(),
						schemaNameText.getText(), packNameText.getText());
				if (packageBodySQLDefPane.getText().equals(packageBodySql)) packageBodySql = result;
				packageBodySQLDefPane.setText(result);
			}
		});
        
        // Set after the listener is attached, then disabled, so the schema is always the tree
        // node's schema and cannot be typed over.
        schemaNameText.setText(schemaName);
        schemaNameText.setEnabled(false);
    }

    /**
     * Handles three cases: Escape through the root pane, CREATE and CANCEL. Any failure on CREATE
     * leaves the dialog open.
     */
    public void actionPerformed(ActionEvent e)
    {
        // 按快捷键取消
        if (e.getSource() == this.getRootPane())
        {
            dispose();
            return;
        }

        if (e.getActionCommand().equals("CREATE"))
        {
            // A blank or whitespace-only package name stops the create and moves focus to the name
            // field, without showing a message.
            if (packNameText.getText().trim().equals(""))
            {
                packNameText.requestFocus();
                return;
            }

            try
            {
                // If neither editor differs from its baseline, there is nothing to run. A message
                // is shown and the dialog stays open.
                if(packageHeadSQLDefPane.getText().equals(packageHeadSql)
                		&& packageBodySQLDefPane.getText().equals(packageBodySql)) {
            		JOptionPane.showMessageDialog(frame, UniverLanguage.getString("DBA_CREATEPACKAGEDIALOG_23"));
            		return;
            	}
                
                // The header is executed before the body. If the header fails, the exception skips
                // the body, so no body is attempted without its header.
                if(!packageHeadSQLDefPane.getText().equals(packageHeadSql)) {
                	String sql = packageHeadSQLDefPane.getText();
                	dbaConnection.executeUpdate(sql);
                }
                
                // If the header succeeded and the body fails, the header stays created in the
                // database and only the error is shown.
                if(!packageBodySQLDefPane.getText().equals(packageBodySql)) {
                	String sql = packageBodySQLDefPane.getText();
                	dbaConnection.executeUpdate(sql);
                }
                
            }
            catch (SQLException ex)
            {
                // The return keeps the dialog open with the edited text, so the user can correct
                // the SQL and press create again.
                DBAMainFrame.showErrorDialog(ex);
				UniverOptionPane.printDebugMessage(ex);
                return;
            }

            // Runs only after every changed editor executed without error. The folder node is
            // reloaded from the connection before the tree is repainted.
            DBAFrameUtil.refreshPackageInfoTreeNode(dbaConnection, packageInfoNode);
            DBAMainFrame.repaintTree(packageInfoNode);

            // The right-hand content panel is cleared and refilled with the refreshed object list.
            // updateUI makes the replaced child show up.
            ListObjectPanel listObjectPanel = new ListObjectPanel(frame, dbaConnection, packageInfoNode);
            DBAMainFrame.rightContentPanel.removeAll();
            DBAMainFrame.rightContentPanel.add(listObjectPanel);
            DBAMainFrame.rightContentPanel.updateUI();

            dispose();
        }
        else if (e.getActionCommand().equals("CANCEL"))
        {
            dispose();
            return;
        }
    }
}
