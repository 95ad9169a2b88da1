/*
 * Collects and checks the host, port, database, user name and password of a new slave site, tests
 * a connection to it, and hands the accepted values back through getters. Each constructor builds
 * the form with init, sets the fields to be editable or locked with refreshInterface, and opens
 * the modal dialog, so the constructor does not return until the dialog closes. Button clicks,
 * Enter in a field and Escape all reach actionPerformed, which runs getInfoFromInterface to
 * validate and then testConnection. The connected and hasChange flags decide whether pressing OK
 * must test the connection again before closing.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.help.ContextHelp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetAddress;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 dialog for activating a new slave site
 */
public class SlaveDialog extends JDialog implements ActionListener {
  /**
   * Shared settings give the dialog its font and colour; glossary and color are not read anywhere
   * in this class.
   */
  private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
  private static UniverLanguage glossary = systemInfo.getUL();
  private Font font = systemInfo.getFont();

  private static Color color = systemInfo.getColor();
  /**
   * Released after a test or on OK when it is non-null; nothing in this class assigns it.
   */
  private DBAConnection connection = null;

  /** this is the server name */
  private String host = null;
  /**
   * Help broker used by init to bind the help key to the REPLICATE topic.
   */
  private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;
  /**
   * Owner of every ErrorDialog shown here.
   */
  private JDialog parent;
  private JLabel hostLabel = new JLabel(UniverLanguage.getString("DBA_SLAVEDIALOG_0"));
  private JLabel portLabel = new JLabel(UniverLanguage.getString("DBA_SLAVEDIALOG_1"));
  private JLabel userNameLabel = new JLabel(UniverLanguage.getString("DBA_SLAVEDIALOG_2"));
  private JLabel passwordLabel = new JLabel(UniverLanguage.getString("DBA_SLAVEDIALOG_3"));
  private JLabel databaseLabel = new JLabel(UniverLanguage.getString("DBA_SLAVEDIALOG_4"));
  private JTextField hostText = new JTextField("");
  private JTextField portText = new JTextField("");
  private JTextField userNameText = new JTextField("");
  private JPasswordField passwordText = new JPasswordField("");
  private JTextField databaseText = new JTextField("");

  private JButton okButton = new JButton(UniverLanguage.getString("DBA_SLAVEDIALOG_10"));
  private JButton testButton = new JButton(UniverLanguage.getString("DBA_SLAVEDIALOG_11"));
  private JButton cancelButton = new JButton(UniverLanguage.getString("DBA_SLAVEDIALOG_12"));

  /**
   * True only after a test connection succeeded; testConnection resets it to false before each
   * attempt, and Cancel or Escape clear it.
   */
  private boolean connected = false;
  /**
   * These five hold the last validated values that the getters return. They also prefill the form,
   * so the second constructor must set them before init runs.
   */
  private String hostStr = "";
  private String portStr = "";
  private String userName = "";
  private String password = "";
  private String database = "";
  /**
   * Set by any key press in a field after a successful connection, so OK tests the connection
   * again instead of trusting the earlier result.
   */
  private boolean hasChange = false;
  /**
   * Selects the editing mode in refreshInterface: 1 opens a blank form with every field editable,
   * 2 opens a prefilled form with host and database locked.
   */
  private int dlgType;

  /**
   constructor
   @param connection Connection to the master site
   @param parent the parent dialog
   */
  public SlaveDialog(DBAConnection connection, JDialog parent) {
    // Modal dialog, so setVisible(true) below blocks until close or dispose.
    super(parent, UniverLanguage.getString("DBA_SLAVEDIALOG_18"), true);
    this.parent = parent;
    // Only the master's server name is kept from the connection; the connection object is not
    // stored.
    host = connection.getServer();
    // A new site starts with port 2003 and the other fields empty.
    portStr = "2003";
    dlgType = 1;
    // Must run after portStr and dlgType are set, because init copies the strings into the fields
    // and calls refreshInterface.
    init();
    // The window close button goes through close, the same path Cancel ends with.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        close();
      }
    });
    setResizable(false);
    setSize(400, 300);
    setLocationRelativeTo(parent);
    setVisible(true);

  }

  /**
   constructor
   @param connection Connection to the master site
   @param parent parent dialog
   @param hostStr String: hostname
   @param portStr String : port number
   @param database String : database name
   @param userName String : user name
   @param password String password
   */
  public SlaveDialog(DBAConnection connection, JDialog parent, String hostStr, String portStr,
      String database, String userName, String password) {
    super(parent, UniverLanguage.getString("DBA_SLAVEDIALOG_18"), true);
    this.parent = parent;
    host = connection.getServer();
    this.hostStr = hostStr;
    this.portStr = portStr;
    this.database = database;
    this.userName = userName;
    this.password = password;
    // Edit mode: the given host and database stay fixed, and only the port, user name and password
    // can be changed.
    dlgType = 2;
    init();
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        close();
      }
    });
    setResizable(false);
    setSize(400, 300);
    // Centres the dialog on the screen, not on the parent; this needs the size set on the line
    // above.
    setCenterLocation();
    setVisible(true);
  }

  /**
   * Clamps the dialog size to the screen, then centres it. With a 1920x1080 screen and a 400x300
   * dialog the location is ((1920-400)/2, (1080-300)/2) = (760, 390).
   */
  private void setCenterLocation() {
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension size = this.getSize();
    if (size.height > dim.height) {
      size.height = dim.height;
    }
    if (size.width > dim.width) {
      size.width = dim.width;
    }
    this.setLocation( (dim.width - size.width) / 2,
        (dim.height - size.height) / 2);
  }

  /**
   initialization method
   */
  private void init() {
    oscarHelpBroker.enableHelpKey(this.getRootPane(), "REPLICATE");
    Container contentPane = getContentPane();
    // Enter is bound below to every field and button while it has focus, so the source of the
    // event is that component. Escape is bound to the root pane for any focused descendant, so its
    // source is the root pane.
    KeyStroke reto = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    KeyStroke esto = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    this.getRootPane().registerKeyboardAction(this, esto, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    // A one-cell grid makes mainPanel fill the whole content pane.
    contentPane.setLayout(new GridLayout());
    GridBagLayout dialogLayout = new GridBagLayout();
    JPanel mainPanel = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JLabel userNameLb = new JLabel();
    JPanel locationPanel = new JPanel();
    JLabel portLb = new JLabel();
    GridBagLayout locationPanelLayout = new GridBagLayout();
    JLabel hostLb = new JLabel();
    JLabel databaseLb = new JLabel();
    JLabel pwdLb = new JLabel();
    FlowLayout flowLayoutx = new FlowLayout();
    JPanel connectionPanel = new JPanel();
    flowLayoutx.setHgap(5);
    flowLayoutx.setVgap(10);
    mainPanel.setLayout(borderLayout1);
    userNameLb.setText(UniverLanguage.getString("DBA_SLAVEDIALOG_22"));
    locationPanel.setLayout(locationPanelLayout);
    portLb.setText(UniverLanguage.getString("DBA_SLAVEDIALOG_23"));
    hostLb.setText(UniverLanguage.getString("DBA_SLAVEDIALOG_25"));
    databaseLb.setText(UniverLanguage.getString("DBA_SLAVEDIALOG_26"));
    pwdLb.setText(UniverLanguage.getString("DBA_SLAVEDIALOG_27"));
    hostLabel.setFont(font);
    portLabel.setFont(font);
    userNameLabel.setFont(font);
    passwordLabel.setFont(font);
    hostText.setFont(font);
    portText.setFont(font);
    userNameText.setFont(font);
    passwordText.setFont(font);
    databaseLabel.setFont(font);
    databaseText.setFont(font);
    testButton.setFont(font);
    // Allows input methods in the password field, which JPasswordField turns off by default.
    passwordText.enableInputMethods(true);
    testButton.setMaximumSize(new Dimension(80, 22));
    testButton.setMinimumSize(new Dimension(80, 22));
    testButton.setPreferredSize(new Dimension(80, 22));
    cancelButton.setMaximumSize(new Dimension(80, 22));
    cancelButton.setFont(font);
    cancelButton.setMinimumSize(new Dimension(80, 22));
    cancelButton.setPreferredSize(new Dimension(80, 22));
    connectionPanel.setLayout(flowLayoutx);
    okButton.setMaximumSize(new Dimension(80, 22));
    okButton.setFont(font);
    okButton.setMinimumSize(new Dimension(80, 22));
    okButton.setPreferredSize(new Dimension(80, 22));
    locationPanel.setBorder(BorderFactory.createEtchedBorder());
    connectionPanel.setBorder(BorderFactory.createEtchedBorder());
    mainPanel.setBorder(BorderFactory.createEtchedBorder());
    // Each field selects all of its text on focus, and a key press in it while connected marks the
    // form as changed.
    portText.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        portText_focusGained(e);
      }
    });
    portText.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (connected) {
          hasChange = true;
        }
      }
    });
    passwordText.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        passwordText_focusGained(e);
      }
    });
    passwordText.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        passwordText_actionPerformed(e);
      }
    });
    passwordText.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (connected) {
          hasChange = true;
        }
      }
    });
    hostText.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        hostText_focusGained(e);
      }
    });
    hostText.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (connected) {
          hasChange = true;
        }
      }
    });
    userNameText.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        userNameText_focusGained(e);
      }
    });
    userNameText.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (connected) {
          hasChange = true;
        }
      }
    });
    databaseText.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        databaseText_focusGained(e);
      }
    });
    databaseText.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (connected) {
          hasChange = true;
        }
      }
    });
    // Five rows, from host to password. Labels sit in column 0 at their natural width, and fields
    // sit in column 1 with weightx 1, stretching across the spare width. The last row adds a
    // bottom inset of 10.
    locationPanel.add(hostLb,
        new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(10, 10, 0, 0),
        0, 0));
    locationPanel.add(hostText,
        new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10),
        0, 0));
    locationPanel.add(portLb,
        new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(10, 10, 0, 0),
        0, 0));
    locationPanel.add(portText,
        new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10),
        0, 0));
    locationPanel.add(databaseLb,
        new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(10, 10, 0, 0),
        0, 0));
    locationPanel.add(databaseText,
        new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10),
        0, 0));
    locationPanel.add(userNameLb,
        new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(10, 10, 0, 0),
        0, 0));
    locationPanel.add(userNameText,
        new GridBagConstraints(1, 3, 1, 1, 1, 0, GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10),
        0, 0));
    locationPanel.add(pwdLb,
        new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(10, 10, 10, 0),
        0, 0));
    locationPanel.add(passwordText,
        new GridBagConstraints(1, 4, 1, 1, 1, 0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 10),
        0, 0));
    mainPanel.add(connectionPanel, BorderLayout.SOUTH);
    connectionPanel.add(okButton, null);
    connectionPanel.add(testButton, null);
    connectionPanel.add(cancelButton, null);
    mainPanel.add(locationPanel, BorderLayout.CENTER);
    // The field texts come from the fields the constructor set, which are empty strings for a new
    // site apart from the port.
    portText.setText(portStr);
    userNameText.setText(userName);
    hostText.setColumns(10);
    hostText.setText(hostStr);
    passwordText.setText(password);
    databaseText.setText(database);

    // Runs after the texts are set, so locked fields in edit mode still show their prefilled
    // values.
    refreshInterface();

    // Enter in any text field takes the OK path in actionPerformed. Enter on a focused button acts
    // like clicking that button.
    hostText.registerKeyboardAction(this, reto, JComponent.WHEN_FOCUSED);
    portText.registerKeyboardAction(this, reto, JComponent.WHEN_FOCUSED);
    databaseText.registerKeyboardAction(this, reto, JComponent.WHEN_FOCUSED);
    userNameText.registerKeyboardAction(this, reto, JComponent.WHEN_FOCUSED);
    passwordText.registerKeyboardAction(this, reto, JComponent.WHEN_FOCUSED);
    okButton.addActionListener(this);
    okButton.registerKeyboardAction(this, reto, JComponent.WHEN_FOCUSED);
    testButton.addActionListener(this);
    testButton.registerKeyboardAction(this, reto, JComponent.WHEN_FOCUSED);
    cancelButton.addActionListener(this);
    cancelButton.registerKeyboardAction(this, reto, JComponent.WHEN_FOCUSED);
    contentPane.add(mainPanel);
  }

  void hostText_focusGained(FocusEvent e) {
    hostText.selectAll();
  }

  void portText_focusGained(FocusEvent e) {
    portText.selectAll();
  }

  void databaseText_focusGained(FocusEvent e) {
    databaseText.selectAll();
  }

  /**
   * Fires when Enter is pressed in the password field; it only selects the text.
   */
  void passwordText_actionPerformed(ActionEvent e) {
    passwordText.selectAll();
  }

  void userNameText_focusGained(FocusEvent e) {
    userNameText.selectAll();
  }

  void passwordText_focusGained(FocusEvent e) {
    passwordText.selectAll();
  }

  /**
   * Any dlgType other than 1 or 2 leaves the fields in Swing's default editable state.
   */
  private void refreshInterface() {
    if (dlgType == 1) {
      hostText.setEditable(true);
      portText.setEditable(true);
      databaseText.setEditable(true);
      userNameText.setEditable(true);
      passwordText.setEditable(true);
    }
    else if (dlgType == 2) {
      hostText.setEditable(false);
      portText.setEditable(true);
      databaseText.setEditable(false);
      userNameText.setEditable(true);
      passwordText.setEditable(true);
    }
  }

  /**
   * Judge if your can connect
   * @return boolean
   */
  public boolean canConnected() {
    return this.connected;
  }

  /**
   set "can connect" state
   @param connected boolean
   */
  void setConnected(boolean connected) {
    this.connected = connected;
  }

  /**
   validate syntax of information filled in interface
   */
  private boolean getInfoFromInterface() {

    // Checks run in a fixed order and stop at the first failure. Each failure shows an error and,
    // in most cases, moves focus to the failing field.
    hostStr = hostText.getText().trim();
    if (hostStr.equals("")) {
      new ErrorDialog(parent, UniverLanguage.getString("DBA_SLAVEDIALOG_29"),
          UniverLanguage.getString("ERROR"),
          0).showDialog();
      hostText.requestFocus();
      return false;
    }
    else if(hostStr != null && (hostStr.equals("127.0.0.1") || hostStr.equals("localhost")))
    {
    	new ErrorDialog(parent, UniverLanguage.getString("DBA_SLAVEDIALOG_59"),
                UniverLanguage.getString("ERROR"),
                0).showDialog();
            return false;
    }
    else if ( (host != null
               && (host.equals("127.0.0.1")
                   || host.equals("localhost")))
             || (host != null && host.equals("127.0.0.1"))
             || host.equals("localhost")) {
      try {
        host = InetAddress.getLocalHost().getHostAddress();
      }
      catch (Exception e) {
        UniverOptionPane.printDebugMessage(e);
      }
    }
    // The slave host may not equal the master's server, whether as given or as resolved above.
    if (hostText.getText().trim().equals(host)) {
      new ErrorDialog(parent, UniverLanguage.getString("DBA_SLAVEDIALOG_59"),
          UniverLanguage.getString("ERROR"),
          0).showDialog();
      return false;
    }
    // The host must be a valid IP address outside the 127.x loopback range, so a host name is
    // rejected here.
    if (!UniverStringUtil.isValidIP(hostStr) || hostStr.startsWith("127.")) {
      new ErrorDialog(parent, UniverLanguage.getString("DBA_SLAVEDIALOG_32"),
          UniverLanguage.getString("ERROR"),
          0).showDialog();
      hostText.requestFocus();
      return false;
    }

    portStr = portText.getText().trim();
    if (portStr.equals("")) {
      new ErrorDialog(parent, UniverLanguage.getString("DBA_SLAVEDIALOG_35"),
          UniverLanguage.getString("ERROR"),
          0).showDialog();
      portText.requestFocus();
      return false;
    }
    else {
      try {
        // The port must parse as a number from 1 to 65535. "0" and "70000" fail the range check,
        // and "abc" throws, which leads to the same error message.
        if (Long.parseLong(portStr) > 65535 || Long.parseLong(portStr) < 1) {
          new ErrorDialog(parent, UniverLanguage.getString("DBA_SLAVEDIALOG_37"),
              UniverLanguage.getString("ERROR"),
              0).showDialog();
          portText.requestFocus();
          return false;
        }
      }
      catch (Exception e) {
        UniverOptionPane.printDebugMessage(e);
        new ErrorDialog(parent, UniverLanguage.getString("DBA_SLAVEDIALOG_37"),
              UniverLanguage.getString("ERROR"),
              0).showDialog();
          portText.requestFocus();
          return false;
      }
    }

    database = databaseText.getText().trim();
    if (database.equals("")) {
      new ErrorDialog(parent, UniverLanguage.getString("DBA_SLAVEDIALOG_42"),
          UniverLanguage.getString("ERROR"),
          0).showDialog();
      databaseText.requestFocus();
      return false;
    }

    userName = userNameText.getText().trim();
    if (userName.equals("")) {
      new ErrorDialog(parent, UniverLanguage.getString("DBA_SLAVEDIALOG_45"),
          UniverLanguage.getString("ERROR"),
          0).showDialog();
      userNameText.requestFocus();
      return false;
    }

    // The password is not trimmed and may be empty.
    char[] temp = passwordText.getPassword();
    password = new String(temp);
    return true;
  }

  /**
   test connection under condition set in the interface
   */
  private void testConnection() {
    // Cleared first, so a stale success can never be read after a failed attempt.
    setConnected(false);
    String url = "jdbc:oscar://" + hostStr + ":" + portStr + "/" + database;

    // The connection attempt runs on its own thread while the progress dialog is shown; the caller
    // then reads connected.
    ConnectionProcess process = new ConnectionProcess(this);
    ConnectionThread connectionThread = new ConnectionThread(this, process, url,
        userName, password);
    connectionThread.start();
    process.showDialog();
  }

  /**
   * capture button click event
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    // The Escape key binding closes the dialog right away, without clearing connected.
    if (e.getSource() == this.getRootPane()) {
      this.dispose();
      return;
    }
    // Test only reports the result of the connection attempt; the dialog stays open either way.
    if (e.getSource() == testButton) {
      if (!getInfoFromInterface()) {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return;
      }
      testConnection();
      if (connected) {
        new ErrorDialog(parent, UniverLanguage.getString("DBA_SLAVEDIALOG_53"),
            UniverLanguage.getString("INFORMATION"),
            1).showDialog();
      }
      else {
        new ErrorDialog(parent, UniverLanguage.getString("DBA_SLAVEDIALOG_55"),
            UniverLanguage.getString("ERROR"),
            0).showDialog();
      }
      if (connection != null) {
        try {
          connection.releaseConnection();
        }
        catch (Exception ex) {
          UniverOptionPane.printDebugMessage(ex);
        }
      }
    }
    // OK, or Enter in any text field: validate, connect again if needed, then close with connected
    // left true.
    if (e.getSource() == okButton
        || e.getSource() == hostText
        || e.getSource() == portText
        || e.getSource() == userNameText
        || e.getSource() == passwordText
        || e.getSource() == databaseText) {
      if (!getInfoFromInterface()) {
        return;
      }
      // Skips a new test only when an earlier test succeeded and no field has been typed in since.
      // Example: Test succeeds and OK is pressed with no edits, so the dialog closes without
      // reconnecting.
      if (!connected || hasChange) {
        testConnection();
        if (!connected) {
          new ErrorDialog(parent,
              UniverLanguage.getString("DBA_SLAVEDIALOG_61"),
              UniverLanguage.getString("ERROR"),
              0).showDialog();
          return;
        }
      }
      if (connection != null) {
        try {
          connection.releaseConnection();
        }
        catch (Exception ex) {
          UniverOptionPane.printDebugMessage(ex);
        }
      }
      close();
    }
    // Cancel closes the dialog and marks it as not connected, so canConnected returns false to the
    // caller.
    if (e.getSource() == cancelButton || e.getSource() == this.getRootPane()) {
      setConnected(false);
      close();
    }
  }

  /**
   get server host name information
   @return host name
   */
  public String getHostStr() {
    return hostStr;
  }

  /**
   get port number information
   @return port number
   */
  public String getPortStr() {
    return portStr;
  }

  /**
   get user name information
   @return user name
   */
  public String getUserName() {
    return userName;
  }

  /**
   get database information
   @return database name
   */
  public String getDatabase() {
    if (database.startsWith("\"") && database.endsWith("\"")) {
      return database;
    }
    return database.toUpperCase();
  }

  /**
   get password information
   @return password
   */
  public String getPassword() {
    return password;
  }

  /**
   close dialog
   */
  private void close() {
    this.dispose();
  }
}
