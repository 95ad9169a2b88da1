/*
 * Shows a modal dialog that edits the server name, port and database of the host selected in the
 * main frame's tree. The constructor builds the form from that host, registers Enter and Escape,
 * and then shows the dialog, which blocks until it is disposed. OK, or Enter in any field, trims
 * and validates the input, refuses values that match a register already held by the frame, and
 * otherwise writes them into the host's LoginRegister and refreshes the tree. A side button lets
 * the user pick a service from ServiceListDialog to fill the server and database fields.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.LoginRegister;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.HostInfo;
import com.fenvevo.help.ContextHelp;
import com.fenvevo.pub.ServiceListDialog;
import com.fenvevo.util.db.OscarDbUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;

/**
 * Dialog used to modify a selected server.
 *
 *
 */
public class EditServerDialog extends JDialog implements ActionListener {
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();

    private static UniverLanguage glossary = systemInfo.getUL();

    private Font font = systemInfo.getFont();

    /**
     * Help broker shared through DBAFrameUtil; the constructor binds this dialog's help key to the
     * CONNECT topic.
     */
    private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;

    private DBAMainFrame frame;

    private JLabel serverLabel = new JLabel(UniverLanguage.getString("DBA_CONN_SERVERNAME"));
    private JLabel portLabel = new JLabel(UniverLanguage.getString("DBA_CONN_PORT"));
    private JLabel databaseLabel = new JLabel(UniverLanguage.getString("DBA_SERVERDIALOG_2"));

    private JTextField serverText = new JTextField();
    private JTextField portText = new JTextField();
    private JTextField databaseText = new JTextField("");

    private JButton okButton = new JButton(UniverLanguage.getString("OK"));
    private JButton cancelButton = new JButton(UniverLanguage.getString("CANCEL"));

    JPanel jPanel1 = new JPanel();

    JPanel jPanel2 = new JPanel();

    FlowLayout flowLayout1 = new FlowLayout();

    /**
     * Sits in the server row and fills the server and database fields from a chosen service.
     */
    JButton bn_choose = new JButton();

    /**
     * Host being edited, taken from the tree's current node in jbInit; if that node does not hold
     * a HostInfo, it is a new HostInfo wrapping a new LoginRegister.
     */
    private HostInfo hostSelected = null;

    /**
     * setVisible comes last because a modal dialog blocks inside it until disposed, so all setup
     * must finish first. A jbInit failure is only logged, and the dialog is still shown.
     */
    public EditServerDialog(DBAMainFrame frame, String title) {
        super(frame, title, true);
        oscarHelpBroker.enableHelpKey(getRootPane(), "CONNECT");
        this.frame = frame;

        try {
            jbInit();

        } catch (Exception e) {
            UniverOptionPane.printDebugMessage(e);

        }

        init();

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });

        setSize(300, 200);

        setResizable(false);

        setLocationRelativeTo(this.frame);

        setVisible(true);
    }

    /**
     * Fetches the host first because the three text fields are prefilled from it.
     */
    private void jbInit() throws Exception {
        hostSelected = getSelectedHostInfo();
        this.getContentPane().setLayout(new BorderLayout());
        jPanel1.setLayout(new GridBagLayout());
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        portLabel.setText(UniverLanguage.getString("DBA_SERVERDIALOG_7"));
        portLabel.setFont(font);
        portText.setText(hostSelected.getPort());
        portText.setFont(font);
        // Each field selects all its text on focus through its adapter class, so typing replaces
        // the old value.
        portText.addFocusListener(new EditServerDialog_portText_focusAdapter(this));
        serverLabel.setText(UniverLanguage.getString("DBA_SERVERDIALOG_9"));
        serverLabel.setFont(font);
        databaseLabel.setText(UniverLanguage.getString("DBA_SERVERDIALOG_10"));
        databaseLabel.setFont(font);
        serverText.setText(hostSelected.getHostName());
        serverText.setFont(font);
        serverText.addFocusListener(new EditServerDialog_serverText_focusAdapter(this));
        databaseText.setText(hostSelected.getDataBaseName());
        databaseText.setFont(font);
        databaseText.addFocusListener(new EditServerDialog_databaseText_focusAdapter(this));

        cancelButton.setPreferredSize(new Dimension(70, 22));
        cancelButton.setFont(font);
        cancelButton.setText(UniverLanguage.getString("DBA_SERVERDIALOG_13"));
        flowLayout1.setVgap(10);
        okButton.setPreferredSize(new Dimension(70, 22));
        okButton.setFont(font);
        okButton.setText(UniverLanguage.getString("DBA_SERVERDIALOG_14"));
        jPanel2.setLayout(flowLayout1);
        jPanel2.setBorder(BorderFactory.createEtchedBorder());

        bn_choose.setMaximumSize(new Dimension(30, 24));
        bn_choose.setMinimumSize(new Dimension(30, 24));
        bn_choose.setPreferredSize(new Dimension(30, 24));
        bn_choose.setToolTipText(UniverLanguage.getString("DBA_SERVERDIALOG_15"));
        bn_choose.setMargin(new Insets(2, 14, 2, 14));
        bn_choose.setText("jButton1");
        bn_choose.addActionListener(new EditServerDialog_bn_choose_actionAdapter(this));
        jPanel1.add(serverLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 10, 0, 14), 0, 0));
        jPanel1.add(serverText, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
        jPanel1.add(portLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
        // The choose button takes column 2 of the server row, so the port and database fields span
        // two columns to line up with it.
        jPanel1.add(portText, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 0));
        jPanel1.add(databaseLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 10, 10, 9), 0, 0));
        jPanel1.add(databaseText, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 10), 0, 0));
        jPanel1.add(bn_choose, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(10, 0, 0, 10), 0, 0));
        this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
        jPanel2.add(okButton, null);
        jPanel2.add(cancelButton, null);
        this.getContentPane().add(jPanel1, BorderLayout.CENTER);

    }

    private void init() {

        getContentPane();

        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        // sign for the escape press
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

        // Escape reaches actionPerformed with the root pane as the source, which closes the dialog
        // without saving.
        getRootPane().registerKeyboardAction(this, escape, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // register key
        serverText.registerKeyboardAction(this, enter, JComponent.WHEN_FOCUSED);
        // Enter in a text field arrives with that field as the source and is handled the same as
        // OK.
        portText.registerKeyboardAction(this, enter, JComponent.WHEN_FOCUSED);
        databaseText.registerKeyboardAction(this, enter, JComponent.WHEN_FOCUSED);

        serverText.registerKeyboardAction(this, enter, JComponent.WHEN_FOCUSED);
        portText.registerKeyboardAction(this, enter, JComponent.WHEN_FOCUSED);
        databaseText.registerKeyboardAction(this, enter, JComponent.WHEN_FOCUSED);

        // set focus to server
        serverText.requestFocus();

        // add action to ok and cancel button

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        this.getRootPane().registerKeyboardAction(this, ks, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    public void actionPerformed(ActionEvent e) {

        if (e.getSource() == getRootPane()) {

            dispose();
            return;
        }

        // OK, or Enter in any of the three fields, leads to the save path.
        if (e.getSource() == okButton || e.getSource() == serverText || e.getSource() == portText
                || e.getSource() == databaseText) {

            String host = serverText.getText().trim();
            String port = portText.getText().trim();
            // The database name goes through OscarDbUtil.formmatInputDbName before it is checked
            // and compared.
            String dbname = OscarDbUtil.formmatInputDbName(databaseText.getText().trim());

            if (check(host, port, dbname) == false)
                return;

            JTree tree = frame.getTree();

            // Nothing is saved when there is no host or it has no host name, and the dialog stays
            // open.
            if (hostSelected == null || hostSelected.getHostName() == null)
                return;

            LoginRegister lr = hostSelected.getConnectionRegister();

            Vector registerVector = frame.getRegisterVector();
            for (int i = 0; i < registerVector.size(); i++) {
                LoginRegister lrc = (LoginRegister) registerVector.elementAt(i);

                if ((host.equalsIgnoreCase(lrc.getServer())
                        || (host.equalsIgnoreCase("localhost") && lrc.getServer().startsWith("127.0.0."))
                        || (host.startsWith("127.0.0.") && lrc.getServer().equalsIgnoreCase("localhost")) || (host
                        .startsWith("127.0.0.") && lrc.getServer().startsWith("127.0.0.")))
                        && port.equals(lrc.getPort()) && dbname.equalsIgnoreCase(lrc.getDatabase())) {
                    // A match shows a warning and returns at once, so nothing is written and the
                    // dialog stays open for changes.
                    new ErrorDialog(this, UniverLanguage.getString("DBA_CONN_ERROR3"), UniverLanguage
                            .getString("WARNING"), 2).showDialog();

                    return;
                }
            }

            // The register is changed in place, so the tree node holding it shows the new values
            // once updateUI repaints the tree.
            lr.setPort(port);
            lr.setServer(host);
            lr.setDatabase(dbname);

            tree.updateUI();
            dispose();

        }

        else if (e.getSource() == cancelButton || e.getSource() == this.getRootPane()) {
            dispose();
        }

    }

    /**
     * Checks in order for any blank value, then a space in the server, then a server that
     * serverError rejects; the first failure shows its error, moves focus to the server field and
     * returns false. The port is only checked for being non-blank.
     */
    private boolean check(String server, String port, String database) {
        boolean result = true;

        if (server.trim().equals("") || port.trim().equals("") || database.trim().equals("")) {
            String msg = UniverLanguage.getString("DBA_SERVERDIALOG_25");
            new ErrorDialog(this, msg, UniverLanguage.getString("ERROR"), 0).showDialog();
            serverText.requestFocus();
            return false;

        }

        if (server.indexOf(" ") != -1) {
            new ErrorDialog(this, UniverLanguage.getString("DBA_CONN_ERROR5"), UniverLanguage.getString("ERROR"),
                    0).showDialog();
            serverText.requestFocus();
            return false;
        }

        if (serverError(server)) {
            new ErrorDialog(this, UniverLanguage.getString("DBA_CONN_ERROR6"), UniverLanguage.getString("ERROR"),
                    0).showDialog();
            serverText.requestFocus();
            return false;
        }

        return result;
    }

    /**
     * Returns true for a server it rejects: false only for localhost in any case, or for text that
     * UniverStringUtil.isValidIP accepts, so a host name such as dbhost counts as an error.
     */
    private boolean serverError(final String str) {
        int len = str.length();
        if (str.equalsIgnoreCase("localhost")) {
            return false;
        }
        if (UniverStringUtil.isValidIP(str)) {
            return false;
        }
        return true;
    }

    /**
     * True when every character is a digit; an empty string also gives true because the loop never
     * runs.
     */
    private boolean isDigit(String s) {
        int len = s.length();
        for (int i = 0; i < len; i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    void portText_focusGained(FocusEvent e) {
        portText.selectAll();
    }

    void serverText_focusGained(FocusEvent e) {
        serverText.selectAll();
    }

    void databaseText_focusGained(FocusEvent e) {
        databaseText.selectAll();

    }

    /**
     * Opens the service list and, once show returns, copies the selected IP and database name into
     * the fields; a null value leaves its field unchanged.
     */
    void bn_choose_actionPerformed(ActionEvent e) {
        String selectDB = "";
        ServiceListDialog serviceListDialog = new ServiceListDialog(this, UniverLanguage
                .getString("DBA_SERVERDIALOG_34"), true);
        serviceListDialog.show();
        String selectIP = serviceListDialog.getSelectedServiceIP();
        if (selectIP != null) {
            serverText.setText(selectIP);
        }
        selectDB = serviceListDialog.getSelectedServiceDBName();
        if (selectDB != null) {
            // quote the name if it contains characters other than '_', A-Z, 0-9 or 0x80-0xff
            for (int i = 0; i < selectDB.length(); i++) {
                char temp = selectDB.charAt(i);
                if (!(temp == '_' || (temp >= 'A' && temp <= 'Z') || (temp >= '0' && temp <= '9')
                        || (temp >= 0x80 && temp <= 0xff))) {
                    // For example, SALES_2 stays as it is, while mydb has lower-case letters and
                    // becomes "mydb" with double quotes; the loop stops at the first such
                    // character because one pair of quotes is enough.
                    selectDB = "\"" + selectDB + "\"";
                    break;
                }

            }

            databaseText.setText(selectDB);
        }
    }

    /**
     * Uses a new HostInfo around a new LoginRegister when the current tree node holds anything
     * else, so the result is never null.
     */
    private HostInfo getSelectedHostInfo() {
        Object obj = (Object) DBAFrameUtil.getNode().getUserObject();
        HostInfo hostinfo = new HostInfo(new LoginRegister());
        if (obj instanceof HostInfo) {
            hostinfo = (HostInfo) obj;
        }
        return hostinfo;
    }

}
