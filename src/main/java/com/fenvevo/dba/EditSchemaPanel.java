/*
 * Builds a one-tab panel for a database schema that runs in one of two modes, chosen by the
 * constructor: create mode (showType 1) and edit mode (showType 2). In create mode the panel only
 * collects a name and an owner, which checkValue and getSQLClause turn into a CREATE SCHEMA
 * statement. In edit mode the name is locked and the owner combo box drives the APPLY and NATIVE
 * buttons, which are enabled only while the selection differs from the saved owner. APPLY runs
 * ALTER SCHEMA, reads the owner back by the schema OID and writes it into the tree node's
 * SchemaData, so the panel and the tree agree.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.SchemaData;
import com.fenvevo.dba.data.SchemaInfo;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.UpperCharDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 *
 * the panel used to create or edit a schema.
 *
 *
 */
public class EditSchemaPanel extends JPanel implements ActionListener, ItemListener {
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverLanguage glossary = systemInfo.getUL();
    private Font font = systemInfo.getFont();
    private static Color color = systemInfo.getColor();
    /**
     * Starts as an empty array so the owner combo box can still be built, with no entries, if
     * loading user names fails in init.
     */
    private String[] userNames = new String[0];
    private String schemaName = "";
    /**
     * Text form of the edited schema's OID; it is set only in edit mode and used by the APPLY
     * query to read the owner back.
     */
    private String schemaOid = "";
    /**
     * Owner last known to be saved; the combo box selection is compared with it to enable or
     * disable the buttons, and NATIVE restores it.
     */
    private String schemaOwner = "";

    private DBAConnection connection;

    private JTabbedPane tabbedPane;

    private JPanel infoPanel;
    private DefaultMutableTreeNode schemaInfoNode;
    private DefaultMutableTreeNode schemaNode;
    private JTextField schemaNameText;
    private JComboBox schemaOwnerBox;

    private JButton okButton = new JButton(UniverLanguage.getString("DBA_EDITSCHEMAPANEL_3"));
    private JButton nativeButton = new JButton(UniverLanguage.getString("DBA_EDITSCHEMAPANEL_4"));

    /**
     * 1 for create mode, 2 for edit mode, and -1 only until a constructor runs; init and
     * createInfoPanel branch on it, so it must be set before init.
     */
    private int showType = -1;

    private DBAMainFrame frame = null;

    /**
     * Create-mode constructor: node may hold a SchemaInfo or a SchemaData, and the default owner
     * is the login user from the connection register. All fields are set before init because init
     * builds the panel from them.
     */
    public EditSchemaPanel(DBAMainFrame frame, DefaultMutableTreeNode node, DBAConnection connection) {
        setLayout(new BorderLayout());
        this.frame = frame;
        this.connection = connection;
        schemaInfoNode = getSchemaInfoNode(node);
        showType = 1;
        schemaName = "";
        schemaOwner = connection.getConnectionRegister().getUsername();
        init();
    }

    /**
     * Edit-mode constructor: the user object of schemaNode must be a SchemaData, whose name, OID
     * and owner prefill the panel.
     */
    public EditSchemaPanel(DBAMainFrame frame, DBAConnection connection, DefaultMutableTreeNode schemaNode) {
        setLayout(new BorderLayout());
        this.frame = frame;
        this.connection = connection;
        this.schemaNode = schemaNode;
        showType = 2;
        schemaInfoNode = getSchemaInfoNode(schemaNode);
        SchemaData schemaData = (SchemaData) schemaNode.getUserObject();
        schemaName = schemaData.getSchemaName();
        schemaOid = Long.toString(schemaData.getSchemaOID());
        schemaOwner = schemaData.getSchemaOwner();
        init();
    }

    private void init() {
        tabbedPane = new JTabbedPane();
        tabbedPane.setFont(font);

        // A failure here is only logged, which leaves userNames empty and the combo box without
        // owners.
        try {
            userNames = connection.getUserNames();
        } catch (Exception e) {
            UniverOptionPane.printDebugMessage(e);
        }

        createInfoPanel();

        ImageIcon scIcon = new ImageIcon(ClassLoader.getSystemResource("images/viewdata.png"));
        tabbedPane.addTab(UniverLanguage.getString("DBA_EDITSCHEMAPANEL_7"), scIcon, infoPanel, UniverLanguage.getString("DBA_EDITSCHEMAPANEL_7"));
        add(tabbedPane, BorderLayout.CENTER);

        // Only edit mode gets the button row, and both buttons start disabled because the combo
        // box starts on the saved owner.
        if (showType == 2) {
            FlowLayout flowLayout = new FlowLayout();
            flowLayout.setAlignment(FlowLayout.RIGHT);
            flowLayout.setHgap(10);
            okButton = new JButton(UniverLanguage.getString("DBA_EDITSCHEMAPANEL_3"));
            nativeButton = new JButton(UniverLanguage.getString("DBA_EDITSCHEMAPANEL_4"));
            okButton.setMaximumSize(new Dimension(80, 22));
            okButton.setMinimumSize(new Dimension(80, 22));
            okButton.setPreferredSize(new Dimension(80, 22));
            nativeButton.setMaximumSize(new Dimension(80, 22));
            nativeButton.setMinimumSize(new Dimension(80, 22));
            nativeButton.setPreferredSize(new Dimension(80, 22));

            JPanel buttonPanel = new JPanel(flowLayout);
            okButton.setFont(font);
            nativeButton.setFont(font);
            okButton.addActionListener(this);
            nativeButton.addActionListener(this);
            buttonPanel.add(okButton);
            buttonPanel.add(nativeButton);
            add(buttonPanel, BorderLayout.SOUTH);

            okButton.setActionCommand("APPLY");
            nativeButton.setActionCommand("NATIVE");
            okButton.setEnabled(false);
            nativeButton.setEnabled(false);

        }

        if (showType == 1)
            schemaNameText.requestFocus();
    }

    private void createInfoPanel() {
        GridBagLayout infoLayout = new GridBagLayout();
        infoPanel = new JPanel();
        BorderLayout blInfoPanel = new BorderLayout();
        JLabel schemaNameLabel = new JLabel();
        schemaNameLabel.setFont(font);
        schemaNameText = new JTextField();
        schemaNameText.setFont(font);
        JLabel schemaOwnerLabel = new JLabel();
        schemaOwnerLabel.setFont(font);
        GridBagLayout gridBagLayout2 = new GridBagLayout();
        JPanel centerPanel = new JPanel();
        schemaOwnerBox = new JComboBox(userNames);
        schemaOwnerBox.setFont(font);
        // Preselects the connection user name in upper case; setSelectedItem(schemaOwner) below
        // replaces it, but a non-editable JComboBox ignores an item that is not in its list, so
        // this value stays as the fallback.
        schemaOwnerBox.setSelectedItem(connection.getUserName().toUpperCase());
        JPanel northPanel = new JPanel();
        GridLayout gridLayout1 = new GridLayout();

        infoPanel.setLayout(blInfoPanel);
        schemaNameLabel.setText(UniverLanguage.getString("DBA_EDITSCHEMAPANEL_13"));
        schemaNameText.setMaximumSize(new Dimension(200, 22));
        schemaNameText.setMinimumSize(new Dimension(200, 22));
        schemaNameText.setPreferredSize(new Dimension(200, 22));
        schemaNameText.setText("");
        schemaOwnerLabel.setText(UniverLanguage.getString("DBA_EDITSCHEMAPANEL_15"));
        centerPanel.setLayout(gridBagLayout2);
        centerPanel.setBorder(BorderFactory.createEtchedBorder());
        schemaOwnerBox.setMaximumSize(new Dimension(200, 22));
        schemaOwnerBox.setMinimumSize(new Dimension(200, 22));
        schemaOwnerBox.setPreferredSize(new Dimension(200, 22));
        northPanel.setLayout(gridLayout1);
        infoPanel.setBorder(BorderFactory.createEtchedBorder());

        centerPanel.add(schemaNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
        centerPanel.add(schemaNameText, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 0));
        centerPanel.add(schemaOwnerLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
        centerPanel.add(schemaOwnerBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 10), 0, 0));
        infoPanel.add(northPanel, BorderLayout.CENTER);
        infoPanel.add(centerPanel, BorderLayout.NORTH);

        // schemaName is empty in create mode, so the field starts blank there.
        schemaNameText.setText(schemaName);

        // Swapping the document drops the text already in the field, which does no harm here
        // because in create mode that text is empty; upper-casing applies only when the system is
        // not case-sensitive.
        if (!systemInfo.isSensitive() && showType == 1)
            schemaNameText.setDocument(new UpperCharDocument());

        if (showType == 2) // edit mode
            schemaNameText.setEnabled(false);
        schemaOwnerBox.setSelectedItem(schemaOwner);

        // The listener is added after the owner is preselected, so that first selection fires no
        // event; only edit mode needs it to toggle the buttons.
        if (showType == 2)
            schemaOwnerBox.addItemListener(this);
    }

    /**
     * Rejects a name that is empty after trimming, for example three spaces, by showing an error,
     * moving focus to the name field and returning false; any other text passes.
     */
    public boolean checkValue() {
        if (schemaNameText.getText().trim().equals("")) {
            new ErrorDialog(frame, UniverLanguage.getString("DBA_EDITSCHEMAPANEL_17"), glossary
                    .getString("ERROR"), 0).showDialog();
            schemaNameText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Joins the trimmed name and the selected owner, each passed through
     * UniverStringUtil.toDBString, into a CREATE SCHEMA ... AUTHORIZATION ... statement.
     */
    public String getSQLClause() {
        return "CREATE SCHEMA " + UniverStringUtil.toDBString(schemaNameText.getText().trim()) + " AUTHORIZATION "
                + UniverStringUtil.toDBString(schemaOwnerBox.getSelectedItem().toString());
    }

    /**
     * Only SELECTED events count, so the DESELECTED event for the previous item is ignored;
     * choosing the saved owner again disables both buttons, and any other owner enables them.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            if (schemaOwnerBox.getSelectedItem().toString().equals(schemaOwner)) {
                okButton.setEnabled(false);
                nativeButton.setEnabled(false);
            } else {
                okButton.setEnabled(true);
                nativeButton.setEnabled(true);
            }
        }
    }

    /**
     * NATIVE selects the saved owner again; when this changes the selection it fires
     * itemStateChanged, which disables the buttons.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("NATIVE")) {
            schemaOwnerBox.setSelectedItem(schemaOwner);
        } else if (e.getActionCommand().equals("APPLY")) {
            // The ALTER uses the owner shown in the combo box; a failure is reported, but the
            // method goes on, so the owner is still read back below.
            String sql = "ALTER SCHEMA " + UniverStringUtil.toDBString(schemaName) + " OWNER TO " + UniverStringUtil.toDBString(schemaOwnerBox.getSelectedItem().toString());
            try {
                connection.executeUpdate(sql);
            } catch (Exception ex) {
                DBAMainFrame.showErrorDialog(ex);
                UniverOptionPane.printDebugMessage(ex);
            }
            String owner = "";
            try {
                // Reads the owner the database actually holds, so after a failed ALTER this
                // normally returns the old owner and the combo box snaps back to it.
                sql = "SELECT sys_get_userbyid( nspowner) FROM INFO_SCHEM.V_SYS_NAMESPACE WHERE OID = " + schemaOid;
                owner = connection.getStringReslut(sql);
            } catch (Exception ex) {
                UniverOptionPane.printDebugMessage(ex);
            }

            // An empty result, for example when the query threw, keeps the previous schemaOwner;
            // otherwise the new owner is stored both here and in the tree node's SchemaData.
            if (!owner.equals("")) {
                schemaOwner = owner;
                ((SchemaData) schemaNode.getUserObject()).setSchemaOwner(owner);
            }
            // The buttons are disabled directly because selecting the item that is already
            // selected fires no item event.
            schemaOwnerBox.setSelectedItem(schemaOwner);
            okButton.setEnabled(false);
            nativeButton.setEnabled(false);
        }
    }

    /**
     * Returns the node itself for a SchemaInfo user object, its parent for a SchemaData one, and
     * null for anything else.
     */
    private DefaultMutableTreeNode getSchemaInfoNode(DefaultMutableTreeNode node) {
        DefaultMutableTreeNode returnNode = null;
        Object obj = node.getUserObject();
        if (obj instanceof SchemaInfo) {
            returnNode = node;
        } else if (obj instanceof SchemaData){
            returnNode = (DefaultMutableTreeNode) node.getParent();
        }

        return returnNode;
    }
}
