/*
 * A modal dialog where the user enters a server, port and database name, and which registers that
 * connection with the main frame. The constructor builds the widgets in jbInit, wires keys and the
 * default port in init, then shows the dialog and blocks until it is disposed. OK, or Enter in any
 * text field, runs actionPerformed: it normalizes the database name, validates through check and
 * serverError, rejects a duplicate login, then adds a host node under the frame's tree root. The
 * chooser button fills the server and database fields from a service list. Escape, Cancel and the
 * window close button all just dispose.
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
import java.awt.Container;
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
import java.net.InetAddress;
import java.net.UnknownHostException;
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
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ServerDialog extends JDialog implements ActionListener {
  private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
  private static UniverLanguage glossary = systemInfo.getUL();

  /**
   * Shared font applied in jbInit to every label, text field and button so the dialog matches the
   * rest of the application.
   */
  private Font font = systemInfo.getFont();
  private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;

  /**
   * Owner frame; actionPerformed reads and updates its register list and its tree.
   */
  private DBAMainFrame frame;

  /**
   * The texts given here are replaced in jbInit by other language keys.
   */
  private JLabel serverLabel = new JLabel(UniverLanguage
      .getString("DBA_CONN_SERVERNAME"));
  private JLabel portLabel = new JLabel(UniverLanguage.getString("DBA_CONN_PORT"));
  private JLabel databaseLabel = new JLabel(UniverLanguage
      .getString("DBA_SERVERDIALOG_2"));

  private JTextField serverText = new JTextField();
  private JTextField portText = new JTextField();
  private JTextField databaseText = new JTextField("");

  private JButton okButton = new JButton(UniverLanguage.getString("OK"));
  private JButton cancelButton = new JButton(UniverLanguage.getString("CANCEL"));

  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  /**
   * Opens the service list; it sits in column 2 of row 0, to the right of the server field.
   */
  JButton bn_choose = new JButton();

  public ServerDialog(DBAMainFrame frame, String title) {
    // Passing true makes the dialog modal, so setVisible(true) at the end blocks until dispose is
    // called.
    super(frame, title, true);

    /* 为模式窗口设置帮助ID */
    this.oscarHelpBroker.enableHelpKey(this.getRootPane(), "CONNECT");

    this.frame = frame;

    try {
      // A failure while building the widgets is only logged, and the dialog is still shown.
      jbInit();
    } catch (Exception e) {
      UniverOptionPane.printDebugMessage(e);
    }

    // Must run after jbInit, which clears portText; running init first would lose the default
    // port.
    init();

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        dispose();
      }
    });

    setSize(300, 200);
    setResizable(false);
    setLocationRelativeTo(frame);
    // Everything must be configured before this call, because a modal dialog does not return from
    // it until it closes.
    setVisible(true);
  }

  private void jbInit() throws Exception {
    this.getContentPane().setLayout(new BorderLayout());
    // Column 0 holds the labels, column 1 the text fields, and column 2 the chooser button.
    jPanel1.setLayout(new GridBagLayout());

    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    portLabel.setText(UniverLanguage.getString("DBA_SERVERDIALOG_7"));
    portLabel.setFont(font);
    portText.setText("");
    portText.setFont(font);
    portText.addFocusListener(new ServerDialog_portText_focusAdapter(this));
    serverLabel.setText(UniverLanguage.getString("DBA_SERVERDIALOG_9"));
    serverLabel.setFont(font);
    databaseLabel.setText(UniverLanguage.getString("DBA_SERVERDIALOG_10"));
    databaseLabel.setFont(font);
    serverText.setText("");
    serverText.setFont(font);
    serverText.addFocusListener(new ServerDialog_serverText_focusAdapter(this));
    databaseText.setText("");
    databaseText.setFont(font);
    databaseText.addFocusListener(new ServerDialog_databaseText_focusAdapter(this));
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
    bn_choose.addActionListener(new ServerDialog_bn_choose_actionAdapter(this));
    jPanel1.add(serverLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 14), 0, 0));
    // The server field takes all extra width but spans one column, leaving column 2 for the
    // chooser button; the port and database fields span columns 1 and 2.
    jPanel1.add(serverText, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
    jPanel1.add(portLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
    jPanel1.add(portText, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 0));
    jPanel1.add(databaseLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 9), 0, 0));
    jPanel1.add(databaseText, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 10), 0, 0));
    jPanel1.add(bn_choose, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 0, 10), 0, 0));
    this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
    jPanel2.add(okButton, null);
    jPanel2.add(cancelButton, null);
    this.getContentPane().add(jPanel1, BorderLayout.CENTER);
  }

  private void init() {
    Container pane = this.getContentPane();
    KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    KeyStroke key1 = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

    // Escape anywhere in the dialog fires actionPerformed with the root pane as source, which
    // closes the dialog.
    getRootPane().registerKeyboardAction(this, key1, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    // Enter pressed in a text field fires actionPerformed with that field as source, which is
    // handled the same as OK.
    serverText.registerKeyboardAction(this, key, JComponent.WHEN_FOCUSED);

    // Prefills the port so the user usually only types a server and database.
    portText.setText("2003");
    portText.registerKeyboardAction(this, key, JComponent.WHEN_FOCUSED);
    databaseText.registerKeyboardAction(this, key, JComponent.WHEN_FOCUSED);
    serverText.registerKeyboardAction(this, key, JComponent.WHEN_FOCUSED);
    portText.registerKeyboardAction(this, key, JComponent.WHEN_FOCUSED);
    databaseText.registerKeyboardAction(this, key, JComponent.WHEN_FOCUSED);

    serverText.requestFocus();

    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
    KeyStroke key2 = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    getRootPane().registerKeyboardAction(this, key2, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
  }

  public void actionPerformed(ActionEvent e) {
    // Escape is handled first so it never reaches validation.
    if (e.getSource() == getRootPane()) {
      dispose();
      return;
    }

    if (e.getSource() == okButton || e.getSource() == serverText
        || e.getSource() == portText || e.getSource() == databaseText) {
      String server = serverText.getText().trim();
      String port = portText.getText().trim();
      // The normalized name is written back so the user sees exactly what was validated and
      // registered.
      String database = OscarDbUtil.formmatInputDbName(databaseText.getText().trim());
      databaseText.setText(database);

      if (!check(server, port, database)) {
        return;
      }

      // The user is always SYSDBA; a login is registered without asking for credentials here.
      LoginRegister reg = new LoginRegister(server, port, database, "SYSDBA");

      Vector registerVector = frame.getRegisterVector();

      // Comparison relies on LoginRegister.equals; on a match a warning is shown and the dialog
      // stays open for editing.
      for (int i = 0; i < registerVector.size(); i++) {
        if (reg.equals((LoginRegister) registerVector.elementAt(i))) {
          new ErrorDialog(this, UniverLanguage.getString("DBA_CONN_ERROR3"), UniverLanguage.getString("WARNING"), 2).showDialog();

          return;
        }
      }

        // The register is added before the tree node, so the frame's list and its tree both gain
        // the new host.
        frame.addRegister(reg);
        JTree tree = frame.getTree();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().
            getRoot();
        HostInfo hostInfo = new HostInfo(reg);
        DefaultMutableTreeNode hostNode = new DefaultMutableTreeNode(hostInfo);
        // A placeholder child gives the new host node a child, so it is not a leaf and can be
        // expanded.
        DefaultMutableTreeNode firstNode = new DefaultMutableTreeNode(UniverLanguage.getString("DBA_SERVERDIALOG_21"));
        hostNode.add(firstNode);
        root.add(hostNode);

        TreeNode[] pathArray = null;
        pathArray = hostNode.getPath();
        TreePath path = new TreePath(pathArray);
        // The new host is left collapsed but selected so the user sees where it was added.
        tree.collapsePath(path);
        tree.setSelectionPath(path);
        // root.add changes the nodes directly and fires no model event, so the whole tree UI is
        // rebuilt to show the new node.
        tree.updateUI();

      this.dispose();
    }
    else if (e.getSource() == cancelButton || e.getSource() == getRootPane()) {
      this.dispose();
    }
  }

  /* 合法性检查 */
  private boolean check(String server, String port, String database) {
    /* 如果用户没有输入某个选项，那么我们报错，
       并且把焦点移到服务器输入框 */
    if (server.trim().equals("") || port.trim().equals("")
        || database.trim().equals("")) {
      // The checks run in order (blank field, space in server, unknown server, non-digit port) and
      // the first failure stops; each failure returns focus to the server field.
      String str = UniverLanguage.getString("DBA_SERVERDIALOG_25");
      new ErrorDialog(this, str, UniverLanguage.getString("ERROR"), 0).showDialog();

      serverText.requestFocus();
      return false;
    }
    // Values arrive trimmed, so this catches only inner spaces, as in "my host".
    if (server.indexOf(" ") != -1) {
      new ErrorDialog(this, UniverLanguage.getString("DBA_CONN_ERROR5"), UniverLanguage.getString("ERROR"), 0).showDialog();
      serverText.requestFocus();
      return false;
    }
    if (serverError(server)) {
      new ErrorDialog(this, UniverLanguage.getString("DBA_CONN_ERROR6"), UniverLanguage.getString("ERROR"), 0).showDialog();
      serverText.requestFocus();
      return false;
    }
    // Blank ports were already rejected above, so isDigit always sees at least one character here.
    if (!isDigit(port)) {
      new ErrorDialog(this, UniverLanguage.getString("DBA_CONN_ERROR7"), UniverLanguage.getString("ERROR"), 0).showDialog();
      serverText.requestFocus();
      return false;
    }

    return true;
  }

  /* 判断服务器主机名，IP是否正确 */
  private boolean serverError(String server) {
    // Returns true when the server is unacceptable; "LOCALHOST", a valid IP or this machine's own
    // host name pass, and any other name, such as another host's name, fails.
    int len = server.length();

    /* 如果用户输入的是服务器IP就直接返回false */
    if (server.equalsIgnoreCase("localhost")) {
      return false;
    }
    else if (UniverStringUtil.isValidIP(server)) {
      return false;
    }
    else {/* 如果用户输入的是本机名也可以*/
      String hostname = "";

      try {
        // Only the local host name is resolved; names of other machines are never looked up.
        hostname = InetAddress.getLocalHost().getHostName();
      }
      catch (UnknownHostException e) {
        e.printStackTrace();
        // If the local name cannot be read, any server that is not localhost or an IP is treated
        // as an error.
        return true;
      }

      // The match ignores case, so "MyPC" passes when the machine reports "mypc".
      if (!hostname.equals("") && hostname.equalsIgnoreCase(server)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Returns true when every character is a digit per Character.isDigit, so "2003" passes, "20a3"
   * fails, and an empty string passes.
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

  /**
   * Selecting all on focus lets typing replace the whole value, including the prefilled port.
   */
  void portText_focusGained(FocusEvent e) {
    portText.selectAll();
  }

  void serverText_focusGained(FocusEvent e) {
    serverText.selectAll();
  }

  void databaseText_focusGained(FocusEvent e) {
    databaseText.selectAll();
  }

  /* 从服务列表中选择服务器和数据库；数据库名含其他字符时加双引号 */
  void bn_choose_actionPerformed(ActionEvent e) {
    String serviceip = "";
    ServiceListDialog dialog = new ServiceListDialog(this, UniverLanguage.getString("DBA_SERVERDIALOG_34"), true);
    // The selection is read only after show() returns.
    dialog.show();
    serviceip = dialog.getSelectedServiceIP();
    // A null selection leaves the current server text unchanged.
    if (serviceip != null)
      serverText.setText(serviceip);
    String servicedbname = dialog.getSelectedServiceDBName();
    if (servicedbname != null) {
      // Allowed characters are underscore, uppercase A to Z, digits and codes 128 to 255; the
      // empty if body lets those through, and the first other character triggers quoting.
      for (int i = 0; i < servicedbname.length(); i++) {
        char ch = servicedbname.charAt(i);
        if (ch == '_' || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')
            || (ch >= 128 && ch <= 255));
      else {
          // For example "ORCL_1" stays as is, while "orcl" or "my-db" becomes "\"orcl\"" or
          // "\"my-db\"".
          servicedbname = "\"" + servicedbname + "\"";
          break;
        }
      }
      databaseText.setText(servicedbname);
    }
  }
}
