/*
 * Shows a non-modal dialog for creating a database object type from two hand-edited SQL texts, a
 * type header and a type body, and then refreshes the type folder in the tree. The constructor
 * reads the schema name from the selected folder's TypeInfo. init then builds three tabs: the name
 * fields, the header SQL and the body SQL, each SQL pane seeded with a template that embeds that
 * schema. Leaving the type-name field passes both texts through DefUtil together with the names.
 * On Create, actionPerformed runs only the texts that differ from their templates, header first.
 * On success it reloads the node, rebuilds the main frame's object list and closes.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.ui.SQLSyntaxTextArea;
import com.fenvevo.dba.data.TypeData;
import com.fenvevo.dba.data.TypeInfo;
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

public class CreateTypeDialog extends JDialog implements ActionListener
{
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();

    private Font font = systemInfo.getFont();

    private DBAMainFrame frame;

    private DBAConnection dbaConnection;

    /**
     * Folder node holding a TypeInfo. It supplies the schema name and is the node refreshed after
     * creation.
     */
    private DefaultMutableTreeNode typeInfoNode;

    private JTabbedPane tabbedPane;

    private JPanel typeInfoPanel;

    private JPanel typeHeadSQLPanel;

    private JPanel typeBodySQLPanel;

    public SQLSyntaxTextArea typeHeadSQLDefPane;

    public SQLSyntaxTextArea typeBodySQLDefPane;

    public JTextField typeNameText;

    /**
     * Shows the folder's schema. It is disabled, so the schema cannot be changed in this dialog.
     */
    public JTextField schemaNameText;

    private JButton createButton;

    private JButton cancelButton;

    /**
     * Read in the constructor before init, because createInfoPanel copies it into schemaNameText
     * and the templates are built from that field.
     */
    private String schemaName;

    /**
     * Header template exactly as first placed in the pane. If the pane text still equals it, the
     * header counts as untouched and is not executed; typeBodySql plays the same role for the
     * body.
     */
    private String typeHeadSql;

    private String typeBodySql;

    private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;

    public CreateTypeDialog(JFrame frame, DBAConnection dbaConnection,
        DefaultMutableTreeNode treeNode) throws HeadlessException
    {
        // false makes the dialog non-modal, so setVisible(true) returns at once. The help key is
        // therefore enabled after the dialog is already showing.
        super(frame, UniverLanguage.getString("DBA_CREATETYPEDIALOG_1"), false);

        // The frame must be a DBAMainFrame, or this cast throws ClassCastException.
        this.frame = (DBAMainFrame) frame;
        this.dbaConnection = dbaConnection;
        typeInfoNode = getTypeInfoNode(treeNode);

        // The resolved node must hold a TypeInfo for this cast to succeed.
        schemaName = ((TypeInfo) typeInfoNode.getUserObject()).getSchemaName();
        init();

        // Closing from the title bar disposes the dialog, the same as Cancel and Escape.
        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                dispose();
            }
        });
        setResizable(true);
        setSize(500, 500);
        setLocationRelativeTo(this.frame);
        this.setVisible(true);

        oscarHelpBroker.enableHelpKey(this.getRootPane(), "CREATETYPE");
    }

    //--------------------------------------------------------------------------
    private void init()
    {

        Container contentPrane = getContentPane();
        contentPrane.setLayout(new BorderLayout());

        tabbedPane = new JTabbedPane();
        tabbedPane.setFont(font);

        // create typeName and schemaName panel
        createInfoPanel();

        // One icon, loaded through the system class loader, is shared by all three tabs.
        ImageIcon icon =
            new ImageIcon(ClassLoader
                .getSystemResource("images/viewdata.png"));
        typeInfoPanel.setBorder(BorderFactory.createEtchedBorder());
        tabbedPane.addTab(UniverLanguage.getString("DBA_CREATEPACKAGEDIALOG_19"), icon,
            typeInfoPanel, UniverLanguage.getString("DBA_CREATEPACKAGEDIALOG_19"));

        typeHeadSQLPanel = new JPanel(new BorderLayout());
        typeBodySQLPanel = new JPanel(new BorderLayout());
        typeHeadSQLPanel.setBorder(BorderFactory.createEtchedBorder());
        typeBodySQLPanel.setBorder(BorderFactory.createEtchedBorder());

        typeHeadSQLDefPane = new SQLSyntaxTextArea();
        typeBodySQLDefPane = new SQLSyntaxTextArea();
        typeHeadSQLDefPane.setFont(font);
        typeBodySQLDefPane.setFont(font);

        typeHeadSQLPanel
            .add(new JScrollPane(typeHeadSQLDefPane), BorderLayout.CENTER);
        typeBodySQLPanel
            .add(new JScrollPane(typeBodySQLDefPane), BorderLayout.CENTER);

        // Tab order is info, then header, then body.
        tabbedPane.addTab(UniverLanguage.getString("DBA_CREATETYPEDIALOG_22"), icon,
            typeHeadSQLPanel, UniverLanguage.getString("DBA_CREATETYPEDIALOG_22"));
        tabbedPane.addTab(UniverLanguage.getString("DBA_CREATETYPEDIALOG_20"), icon,
            typeBodySQLPanel, UniverLanguage.getString("DBA_CREATETYPEDIALOG_20"));

        tabbedPane.setFont(font);

        contentPrane.add(tabbedPane, BorderLayout.CENTER);

        // create, cancel button panel
        FlowLayout flowLayout = new FlowLayout();
        flowLayout.setAlignment(FlowLayout.RIGHT);
        flowLayout.setHgap(10);
        createButton = new JButton(UniverLanguage.getString("DBA_DBAFRAMEUTIL_161"));
        cancelButton = new JButton(UniverLanguage.getString("CANCEL"));

        createButton.setMaximumSize(new Dimension(80, 22));
        createButton.setMinimumSize(new Dimension(80, 22));
        createButton.setPreferredSize(new Dimension(80, 22));
        cancelButton.setMaximumSize(new Dimension(80, 22));
        cancelButton.setMinimumSize(new Dimension(80, 22));
        cancelButton.setPreferredSize(new Dimension(80, 22));

        JPanel southPanel = new JPanel(flowLayout);
        contentPrane.add(southPanel, BorderLayout.SOUTH);

        createButton.setFont(font);
        cancelButton.setFont(font);

        // set action command
        createButton.setActionCommand("CREATE");
        cancelButton.setActionCommand("CANCEL");

        createButton.addActionListener(this);
        cancelButton.addActionListener(this);

        southPanel.add(createButton);
        southPanel.add(cancelButton);
        southPanel.setBorder(BorderFactory.createEtchedBorder());

        // Escape closes the dialog
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        this.getRootPane().registerKeyboardAction(this, keyStroke,
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // Built after createInfoPanel has filled schemaNameText. With schema S, the header begins
        // "create or replace type S.--<typename>". The exact strings are kept in fields so
        // actionPerformed can tell whether the user changed them.
        typeHeadSql =
            "create or replace type " + schemaNameText.getText() + "."
                + "--<typename>" + "\nas object\n" + "(\n"
                + "  -- Attributes\n" + "  -- <Attribute> <Datatype>,\n"
                + "\n" + "  -- Member functions and procedures\n" + ");";
        typeHeadSQLDefPane.setText(typeHeadSql);

        typeBodySql =
            "create or replace type body " + schemaNameText.getText() + "."
                + "--<typename>" + " \nas\n"
                + "  -- Member procedures and functions\n" + "end;";

        typeBodySQLDefPane.setText(typeBodySql);
    }

    //--------------------------------------------------------------------------
    private DefaultMutableTreeNode getTypeInfoNode(
        DefaultMutableTreeNode treeNode)
    {
        // Resolves the type folder. A TypeInfo node is used directly, a TypeData node gives its
        // parent, and any other user object gives null. treeNode is dereferenced at once, so a
        // non-null node is required.
        DefaultMutableTreeNode typeNode = null;

        Object userObject = treeNode.getUserObject();

        if (userObject instanceof TypeInfo)
        {
            typeNode = treeNode;
        }
        else if (userObject instanceof TypeData)
        {
            typeNode = (DefaultMutableTreeNode) treeNode.getParent();
        }
        return typeNode;
    }

    //--------------------------------------------------------------------------
    private void createInfoPanel()
    {

        typeInfoPanel = new JPanel();

        BorderLayout borderLayout = new BorderLayout();
        JLabel typeNameLabel = new JLabel();
        JLabel schemaNameLabel = new JLabel();

        GridBagLayout namePanelgLayout = new GridBagLayout();

        JPanel namePanel = new JPanel();
        schemaNameText = new JTextField();
        typeNameText = new JTextField();

        JScrollPane scrollPane = new JScrollPane();
        GridBagLayout centerPanelgLayout = new GridBagLayout();
        JPanel centerPanel = new JPanel();

        FlowLayout southlayout = new FlowLayout();
        JPanel southPanel = new JPanel();

        TitledBorder titledBorder1 = new TitledBorder("");
        TitledBorder titledBorder2 = new TitledBorder("");
        titledBorder1.setTitle(UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_33"));
        titledBorder1.setTitleFont(font);

        titledBorder2.setTitle(UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_34"));
        titledBorder2.setTitleFont(font);
        titledBorder2.setBorder(BorderFactory.createEtchedBorder());

        typeInfoPanel.setLayout(borderLayout);

        typeNameLabel.setText(UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_35"));
        typeNameLabel.setFont(font);
        schemaNameLabel.setText(UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_37"));
        schemaNameLabel.setFont(font);

        namePanel.setLayout(namePanelgLayout);

        schemaNameText.setText("");
        schemaNameText.setPreferredSize(new Dimension(200, 22));
        schemaNameText.setMaximumSize(new Dimension(200, 22));
        schemaNameText.setMinimumSize(new Dimension(200, 22));
        schemaNameText.setFont(font);

        typeNameText.setText("");
        typeNameText.setPreferredSize(new Dimension(200, 22));
        typeNameText.setMaximumSize(new Dimension(200, 22));
        typeNameText.setMinimumSize(new Dimension(200, 22));
        typeNameText.setFont(font);

        centerPanel.setLayout(centerPanelgLayout);

        southlayout.setAlignment(FlowLayout.LEFT);
        southlayout.setHgap(10);
        southlayout.setVgap(5);
        southPanel.setLayout(southlayout);

        typeInfoPanel.setBorder(BorderFactory.createEtchedBorder());

        // Two-column grid: labels in column 0 keep their natural size, while the text fields in
        // column 1 (weightx 1.0, horizontal fill) take all extra width. Row 0 holds the type name
        // and row 1 the schema.
        namePanel.add(typeNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0,
            0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                10, 10, 0, 0), 0, 0));

        namePanel.add(typeNameText, new GridBagConstraints(1, 0, 1, 1, 1.0,
            0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(10, 0, 0, 10), 0, 0));

        namePanel.add(schemaNameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0,
            0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                10, 10, 0, 0), 0, 0));

        namePanel.add(schemaNameText, new GridBagConstraints(1, 1, 1, 1, 1.0,
            0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(10, 0, 0, 10), 0, 0));

        typeInfoPanel.add(centerPanel, BorderLayout.CENTER);

        // The scroll pane fills the center panel in both directions, with 10-pixel insets on every
        // side.
        centerPanel.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0,
            1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(10, 10, 10, 10), 0, 0));

        typeInfoPanel.add(southPanel, BorderLayout.SOUTH);

        typeInfoPanel.add(namePanel, BorderLayout.NORTH);

        typeNameText.setText("");
        // The text is cleared before the field's document is replaced by an UpperCharDocument,
        // which then holds whatever the user types.
        typeNameText.setDocument(new UpperCharDocument());

        // put the entered type name into the header and body templates
        typeNameText.addFocusListener(new FocusAdapter()
        {
            // On each focus loss, both panes are rewritten from their current text through
            // DefUtil, so edits already made in the panes are passed along rather than reset. Once
            // a pane's text differs from its stored template, that statement counts as changed and
            // will run on Create.
            public void focusLost(FocusEvent e)
            {
                String headerSql =
                    DefUtil.replaceTypeNameInHeader(typeHeadSQLDefPane
                        .getText(), schemaNameText.getText(),
                        typeNameText.getText());
                typeHeadSQLDefPane.setText(headerSql);
                String bodySql =
                    DefUtil.replaceTypeNameInBody(typeBodySQLDefPane.getText(),
                        schemaNameText.getText(), typeNameText.getText());
                typeBodySQLDefPane.setText(bodySql);
            }
        });

        // Set last so the field always shows the folder's schema.
        schemaNameText.setText(schemaName);
        schemaNameText.setEnabled(false);
    }

    //--------------------------------------------------------------------------
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
        // Escape arrives with the root pane as source and a null action command, so it must be
        // handled before the equals call below.
        if (e.getSource() == getRootPane())
        {
            dispose();
            return;
        }

        if (e.getActionCommand().equals("CREATE"))
        {
            // A blank or whitespace-only name, such as "   ", keeps the dialog open and moves
            // focus to the field.
            if (typeNameText.getText().trim().equals(""))
            {
                typeNameText.requestFocus();
                return;
            }

            String sql = null;
            try
            {
                // If neither pane differs from its template, there is nothing to run, so a message
                // is shown and the dialog stays open.
                if (typeHeadSQLDefPane.getText().equals(typeHeadSql)
                    && typeBodySQLDefPane.getText().equals(typeBodySql))
                {
                    JOptionPane.showMessageDialog(frame, UniverLanguage.getString("DBA_CREATETYPEDIALOG_23"));
                    return;
                }
                // Each pane runs only if changed, header first; if the header throws, the body is
                // not attempted. For example, if only the body was edited, only the body statement
                // runs; if both were edited, the header runs and then the body.
                if (!typeHeadSQLDefPane.getText().equals(typeHeadSql))
                {
                    sql = typeHeadSQLDefPane.getText();

                    dbaConnection.executeUpdate(sql);

                }

                if (!typeBodySQLDefPane.getText().equals(typeBodySql))
                {
                    sql = typeBodySQLDefPane.getText();

                    dbaConnection.executeUpdate(sql);

                }
            }
            catch (SQLException ex)
            {
                // Only SQLException is caught here. The error is shown and the dialog stays open
                // for correction.
                DBAMainFrame.showErrorDialog(ex);
                UniverOptionPane.printDebugMessage(ex);
                return;
            }

            // After success, the type folder is reloaded and repainted, and the right-hand area is
            // replaced with a new object list for that node. The dialog is disposed last.
            DBAFrameUtil.refreshTypeInfoTreeNode(dbaConnection, typeInfoNode);
            DBAMainFrame.repaintTree(typeInfoNode);
            ListObjectPanel listObjectPanel =
                new ListObjectPanel(frame, dbaConnection, typeInfoNode);
            DBAMainFrame.rightContentPanel.removeAll();
            DBAMainFrame.rightContentPanel.add(listObjectPanel);

            DBAMainFrame.rightContentPanel.updateUI();

            dispose();
        }
        else if (e.getActionCommand().equals("CANCEL"))
        {
            // Cancel closes the dialog without executing anything.
            dispose();
        }
    }
}
