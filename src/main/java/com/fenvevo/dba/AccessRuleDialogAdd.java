/*
 * Shows a modal dialog that builds one access rule for a database user and sends it through a
 * LoginConnection. A rule combines a chosen user, an optional daily start and end time, and an
 * optional pair of login and DB link IP addresses. The constructor builds and wires the form, and
 * the OK, Clear and Cancel buttons drive the rest. OK calls Check first, because Check copies the
 * trimmed field text into the str fields and sets hasTimeLimit, and OK then reads those values to
 * build the request. After the modal dialog closes, the caller can read addSuccess to learn
 * whether a rule was stored.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverInputVerifier;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverPlainDocument;
import com.fenvevo.anywhere.UniverSystemInfo;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AccessRuleDialogAdd extends JDialog
{
  /**
   * Shared system info; here it only supplies the font applied in setItsFont.
   */
  private UniverSystemInfo usi = UniverSystemInfo.getInstance();
  private Frame frame = null;
  private Font font = usi.getFont();
  /**
   * Connection used by OK to run the insert and handed to the user chooser opened from jb01.
   */
  private LoginConnection lc = null;

  // addSuccess
  public boolean addSuccess = false;

  //--------------------------------------------------------------Component

  // UI
  private JPanel jpCenter = new JPanel(new GridBagLayout());
  private JPanel jpCmd = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));

  // UserID
  private JLabel jl01 = new JLabel(UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_0"));
  private JPanel jp01 = new JPanel();
  /**
   * Public and read-only (see setItsForce), so it shows a user but cannot be typed into; Check
   * requires it to be non-blank.
   */
  public JTextField jtf01 = new JTextField(20);
  private String str01 = null;
  /**
   * The user id sent as the first array element in OK; this class never assigns it, so it reaches
   * OK only when set from outside, and Check rejects a null value even if jtf01 has text.
   */
  public String strUserID = null;
  private JButton jb01 = new JButton(UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_1"));

  // Time Limit
  private boolean hasTimeLimit = false;
  /**
   * Start-time widgets: the three text fields hold hour, minute and second; the str02 fields keep
   * their trimmed text for OK, and the i02 fields keep the parsed numbers, which are used only for
   * the range and order checks in Check.
   */
  private JLabel jl02 = new JLabel(UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_2"));
  private JPanel jp02 = new JPanel();
  private JLabel jl02H = new JLabel(UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_3"));
  private JTextField jtf02H = new JTextField(5);
  private String str02H = null;
  private int i02H = 0;
  private JLabel jl02M = new JLabel(UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_4"));
  private JTextField jtf02M = new JTextField(5);
  private String str02M = null;
  private int i02M = 0;
  private JLabel jl02S = new JLabel(UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_5"));
  private JTextField jtf02S = new JTextField(5);
  private String str02S = null;
  private int i02S = 0;
  /**
   * End-time widgets, built the same way as the start-time group above; the labels reuse the same
   * hour, minute and second resource keys.
   */
  private JLabel jl03 = new JLabel(UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_6"));
  private JPanel jp03 = new JPanel();
  private JLabel jl03H = new JLabel(UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_3"));
  private JTextField jtf03H = new JTextField(5);
  private String str03H = null;
  private int i03H = 0;
  private JLabel jl03M = new JLabel(UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_4"));
  private JTextField jtf03M = new JTextField(5);
  private String str03M = null;
  private int i03M = 0;
  private JLabel jl03S = new JLabel(UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_5"));
  private JTextField jtf03S = new JTextField(5);
  private String str03S = null;
  private int i03S = 0;

  // Login IP
  private JLabel jl04 = new JLabel(UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_10"));
  private JPanel jp04 = new JPanel();
  /**
   * Login IP field; an empty value means no login IP restriction, and OK then sends null in that
   * slot.
   */
  private JTextField jtf04 = new JTextField(26);
  private String str04 = null;

  // DBLink IP
  private JLabel jl05 = new JLabel(UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_11"));
  private JPanel jp05 = new JPanel();
  /**
   * DB link IP field; Check requires it to be filled exactly when the login IP is filled.
   */
  private JTextField jtf05 = new JTextField(26);
  private String str05 = null;

  // CMD
  private JButton jbOK = new JButton(UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_12"));
  private JButton jbClear = new JButton(UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_13"));
  private JButton jbCancel = new JButton(UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_14"));

  /**
   * Creates a modal dialog (the third super argument is true) with a fixed 450 by 300 size,
   * centred on the owner frame.
   */
  public AccessRuleDialogAdd(Frame father, LoginConnection lc)
  {
    super(father, UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_15"), true);
    frame = father;
    this.lc = lc;
    setSize(new Dimension(450, 300));
    setResizable(false);
    setLocationRelativeTo(father);
    // Closing the window goes through Cancel, so addSuccess is false and the fields are cleared,
    // just as when Cancel is pressed.
    this.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        Cancel();
      }
    });

    // Init UI
    setItsFont();
    setItsAlignment();
    setItsSize();
    // setItsForce swaps the documents of the text fields; it runs before any text is entered,
    // since setDocument discards whatever text the previous document held.
    setItsForce();

    // Init
    InitAddRegister();
    Reload();
  }

  /**
   * Applies the shared font to the dialog, the main labels, the text fields and the three command
   * buttons; the chooser button and the hour, minute and second unit labels keep their default
   * font.
   */
  private void setItsFont()
  {
    this.setFont(font);
    jl01.setFont(font);
    jtf01.setFont(font);
    jl02.setFont(font);
    jtf02H.setFont(font);
    jtf02M.setFont(font);
    jtf02S.setFont(font);
    jl03.setFont(font);
    jtf03H.setFont(font);
    jtf03M.setFont(font);
    jtf03S.setFont(font);
    jl04.setFont(font);
    jtf04.setFont(font);
    jl05.setFont(font);
    jtf05.setFont(font);
    jbOK.setFont(font);
    jbClear.setFont(font);
    jbCancel.setFont(font);
  }

  private void setItsAlignment()
  {
    // JTextField.LEADING is the SwingConstants value that JTextField inherits, so it is also valid
    // for JLabel alignment.
    jl01.setHorizontalAlignment(JTextField.LEADING);
    jtf01.setHorizontalAlignment(JTextField.LEADING);
    jl02.setHorizontalAlignment(JTextField.LEADING);
    jtf02H.setHorizontalAlignment(JTextField.LEADING);
    jtf02M.setHorizontalAlignment(JTextField.LEADING);
    jtf02S.setHorizontalAlignment(JTextField.LEADING);
    jl03.setHorizontalAlignment(JTextField.LEADING);
    jtf03H.setHorizontalAlignment(JTextField.LEADING);
    jtf03M.setHorizontalAlignment(JTextField.LEADING);
    jtf03S.setHorizontalAlignment(JTextField.LEADING);
    jl04.setHorizontalAlignment(JTextField.LEADING);
    jtf04.setHorizontalAlignment(JTextField.LEADING);
    jl05.setHorizontalAlignment(JTextField.LEADING);
    jtf05.setHorizontalAlignment(JTextField.LEADING);
  }

  private void setItsSize()
  {
    // Fixed preferred sizes keep the buttons from resizing to their localized captions.
    jb01.setPreferredSize(new Dimension(70, 25));
    jbOK.setPreferredSize(new Dimension(60, 25));
    jbClear.setPreferredSize(new Dimension(70, 25));
    jbCancel.setPreferredSize(new Dimension(80, 25));
  }

  private void setItsForce()
  {
    // With editing off, a user can only be entered through the chooser button, not typed by hand.
    jtf01.setEditable(false);
    // Each of the six time fields gets a UniverPlainDocument and a UniverInputVerifier of the
    // OSCAR_LOGIN_PORT kind; the document filters edits, and the verifier is consulted when focus
    // leaves the field.
    jtf02H.setDocument(new UniverPlainDocument(UniverPlainDocument.OSCAR_LOGIN_PORT));
    jtf02H.setInputVerifier(new UniverInputVerifier(UniverPlainDocument.OSCAR_LOGIN_PORT));
    jtf02M.setDocument(new UniverPlainDocument(UniverPlainDocument.OSCAR_LOGIN_PORT));
    jtf02M.setInputVerifier(new UniverInputVerifier(UniverPlainDocument.OSCAR_LOGIN_PORT));
    jtf02S.setDocument(new UniverPlainDocument(UniverPlainDocument.OSCAR_LOGIN_PORT));
    jtf02S.setInputVerifier(new UniverInputVerifier(UniverPlainDocument.OSCAR_LOGIN_PORT));
    jtf03H.setDocument(new UniverPlainDocument(UniverPlainDocument.OSCAR_LOGIN_PORT));
    jtf03H.setInputVerifier(new UniverInputVerifier(UniverPlainDocument.OSCAR_LOGIN_PORT));
    jtf03M.setDocument(new UniverPlainDocument(UniverPlainDocument.OSCAR_LOGIN_PORT));
    jtf03M.setInputVerifier(new UniverInputVerifier(UniverPlainDocument.OSCAR_LOGIN_PORT));
    jtf03S.setDocument(new UniverPlainDocument(UniverPlainDocument.OSCAR_LOGIN_PORT));
    jtf03S.setInputVerifier(new UniverInputVerifier(UniverPlainDocument.OSCAR_LOGIN_PORT));
    // The two IP fields use the OSCAR_LOGIN_IP kind for both the document and the verifier.
    jtf04.setDocument(new UniverPlainDocument(UniverPlainDocument.OSCAR_LOGIN_IP));
    jtf04.setInputVerifier(new UniverInputVerifier(UniverPlainDocument.OSCAR_LOGIN_IP));
    jtf05.setDocument(new UniverPlainDocument(UniverPlainDocument.OSCAR_LOGIN_IP));
    jtf05.setInputVerifier(new UniverInputVerifier(UniverPlainDocument.OSCAR_LOGIN_IP));
  }

  //--------------------------------------------------------------Init

  private void InitAddRegister()
  {
    // Center
    Container jc = getContentPane();
    // The form panel fills the centre and the button bar sits in the south, so extra height goes
    // to the form.
    jc.setLayout(new BorderLayout());
    jc.add(jpCenter, "Center");
    // CMD
    jc.add(jpCmd, "South");
    jpCenter.setBorder(BorderFactory.createEtchedBorder());
    // Add UserID
    GridBagConstraints gbc01 = new GridBagConstraints();
    gbc01.fill = GridBagConstraints.HORIZONTAL;
    gbc01.weightx = 1;
    gbc01.gridx = 0;
    gbc01.gridy = 0;
    gbc01.insets = new Insets(2, 10, 2, 5);
    // The user row gives the text field column 0 with weight 1, so it stretches, and the chooser
    // button takes column 1 at its own size.
    jp01.add(jtf01, gbc01);
    jp01.setLayout(new GridBagLayout());
    GridBagConstraints gbc02 = new GridBagConstraints();
    gbc02.gridx = 1;
    gbc02.gridy = 0;
    gbc02.insets = new Insets(2, 5, 2, 5);
    jb01.setMinimumSize(new Dimension(80, 25));
    jp01.add(jb01, gbc02);
    jb01.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        // Opens the user chooser with the connection and this dialog; the public jtf01 and
        // strUserID fields are the only way a chosen user reaches Check and OK.
        new AccessRuleChooseUser(lc, AccessRuleDialogAdd.this).show();
      }
    });
    // Start Time Limit
    GridBagConstraints gbc03 = new GridBagConstraints();
    gbc03.gridx = 1;
    gbc03.gridy = 0;
    gbc03.insets = new Insets(2, 10, 2, 0);
    jp02.setLayout(new GridBagLayout());
    // H
    GridBagConstraints gbc0302 = new GridBagConstraints();
    gbc0302.fill = GridBagConstraints.HORIZONTAL;
    gbc0302.weightx = 1;
    gbc0302.gridx = 0;
    gbc0302.gridy = 0;
    gbc0302.insets = new Insets(0, 10, 0, 0);
    jp02.add(jtf02H, gbc0302);
    // Text fields sit in the even columns 0, 2 and 4 and unit labels in the odd columns 1, 3 and
    // 5, so each field is followed by its unit; the minute and second groups below repeat this
    // pattern.
    jp02.add(jl02H, gbc03);
    GridBagConstraints gbc0303 = new GridBagConstraints();
    gbc0303.gridx = 3;
    gbc0303.gridy = 0;
    gbc0303.insets = new Insets(2, 10, 2, 0);
    // M
    GridBagConstraints gbc0304 = new GridBagConstraints();
    gbc0304.weightx = 1;
    gbc0304.fill = GridBagConstraints.HORIZONTAL;
    gbc0304.gridx = 2;
    gbc0304.gridy = 0;
    gbc0304.insets = new Insets(0, 10, 0, 0);
    jp02.add(jtf02M, gbc0304);
    jp02.add(jl02M, gbc0303);
    GridBagConstraints gbc0305 = new GridBagConstraints();
    gbc0305.gridx = 5;
    gbc0305.gridy = 0;
    gbc0305.insets = new Insets(2, 10, 2, 0);
    // S
    GridBagConstraints gbc0306 = new GridBagConstraints();
    gbc0306.weightx = 1;
    gbc0306.fill = GridBagConstraints.HORIZONTAL;
    gbc0306.gridx = 4;
    gbc0306.gridy = 0;
    // The seconds field gets an extra right inset of 7 so the last unit label is not flush with
    // the panel edge.
    gbc0306.insets = new Insets(0, 10, 0, 7);
    jp02.add(jtf02S, gbc0306);
    jp02.add(jl02S, gbc0305);
    // End Time Limit
    GridBagConstraints gbc04 = new GridBagConstraints();
    gbc04.gridx = 1;
    gbc04.gridy = 0;
    gbc04.insets = new Insets(2, 10, 2, 0);
    jp03.setLayout(new GridBagLayout());
    // H
    GridBagConstraints gbc0402 = new GridBagConstraints();
    gbc0402.weightx = 1;
    gbc0402.fill = GridBagConstraints.HORIZONTAL;
    gbc0402.gridx = 0;
    gbc0402.gridy = 0;
    gbc0402.insets = new Insets(0, 10, 0, 0);
    // The end-time row is laid out the same way as the start-time row, so the two rows line up
    // column for column.
    jp03.add(jtf03H, gbc0402);
    jp03.add(jl03H, gbc04);
    GridBagConstraints gbc0403 = new GridBagConstraints();
    gbc0403.gridx = 3;
    gbc0403.gridy = 0;
    gbc0403.insets = new Insets(2, 10, 2, 0);
    // M
    GridBagConstraints gbc0404 = new GridBagConstraints();
    gbc0404.weightx = 1;
    gbc0404.fill = GridBagConstraints.HORIZONTAL;
    gbc0404.gridx = 2;
    gbc0404.gridy = 0;
    gbc0404.insets = new Insets(0, 10, 0, 0);
    jp03.add(jtf03M, gbc0404);
    jp03.add(jl03M, gbc0403);
    GridBagConstraints gbc0405 = new GridBagConstraints();
    gbc0405.gridx = 5;
    gbc0405.gridy = 0;
    gbc0405.insets = new Insets(2, 10, 2, 0);
    // S
    GridBagConstraints gbc0406 = new GridBagConstraints();
    gbc0406.weightx = 1;
    gbc0406.fill = GridBagConstraints.HORIZONTAL;
    gbc0406.gridx = 4;
    gbc0406.gridy = 0;
    gbc0406.insets = new Insets(0, 10, 0, 7);
    jp03.add(jtf03S, gbc0406);
    jp03.add(jl03S, gbc0405);
    // Add Login IP
    GridBagConstraints gbc05 = new GridBagConstraints();
    gbc05.weightx = 1;
    gbc05.fill = GridBagConstraints.HORIZONTAL;
    gbc05.gridx = 0;
    gbc05.gridy = 0;
    gbc05.insets = new Insets(4, 10, 4, 22);
    // The right inset of 22 keeps the IP field's right edge near the edge of the time rows above
    // it.
    jp04.add(jtf04, gbc05);
    jp04.setLayout(new GridBagLayout());
    // Add DBLink IP
    GridBagConstraints gbc06 = new GridBagConstraints();
    gbc06.weightx = 1;
    gbc06.fill = GridBagConstraints.HORIZONTAL;
    gbc06.gridx = 0;
    gbc06.gridy = 0;
    gbc06.insets = new Insets(4, 10, 4, 22);
    jp05.add(jtf05, gbc06);
    jp05.setLayout(new GridBagLayout());
    // Center
    jpCenter.add(jl01,
       new GridBagConstraints(0, 0, 1, 1, 0, 0
       ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
    // jpCenter is a two-column grid: labels in column 0 with weight 0, and sub-panels in column 1
    // with weight 1, which take all extra width; rows 0 to 4 are the user, start time, end time,
    // login IP and DB link IP.
    jpCenter.add(jp01,
       new GridBagConstraints(1, 0, 1, 1, 1, 0
       ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
    jpCenter.add(jl02,
       new GridBagConstraints(0, 1, 1, 1, 0, 0
       ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
    jpCenter.add(jp02,
       new GridBagConstraints(1, 1, 1, 1, 1, 0
       ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
    jpCenter.add(jl03,
       new GridBagConstraints(0, 2, 1, 1, 0, 0
       ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
    jpCenter.add(jp03,
       new GridBagConstraints(1, 2, 1, 1, 1, 0
       ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
    jpCenter.add(jl04,
       new GridBagConstraints(0, 3, 1, 1, 0, 0
       ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
    jpCenter.add(jp04,
       new GridBagConstraints(1, 3, 1, 1, 1, 0
       ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
    // Only this last row has a bottom inset of 10, which spaces the form from the etched border.
    jpCenter.add(jl05,
       new GridBagConstraints(0, 4, 1, 1, 0, 0
       ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
    jpCenter.add(jp05,
       new GridBagConstraints(1, 4, 1, 1, 1, 0
       ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
    // CMD
    jpCmd.setBorder(BorderFactory.createEtchedBorder());
    // The FlowLayout is right-aligned, so the buttons appear at the right edge in the order OK,
    // Clear, Cancel.
    jpCmd.add(jbOK);
    jpCmd.add(jbClear);
    jbClear.setMinimumSize(new Dimension(70, 25));
    jpCmd.add(jbCancel);
    jbCancel.setMinimumSize(new Dimension(80, 25));
    // ActionListener
    jbOK.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        OK();
      }
    });
    jbClear.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        Clear();
      }
    });
    jbCancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        Cancel();
      }
    });
  }

  //--------------------------------------------------------------Reload

  private void Reload()
  {
  }

  //--------------------------------------------------------------Detail

  private void OK()
  {
    // Check both validates the input and fills the fields read below, so none of them may be used
    // unless it returns true.
    if (Check())
    {
      // Array slots are: 0 user id, 1 start time, 2 end time, 3 login IP, 4 DB link IP; null marks
      // an absent restriction.
      String[] str = new String[5];
      // userid
      str[0] = strUserID;
      // time limit
      if (hasTimeLimit)
      {
        // Times are joined from the trimmed text as typed and quoted; for example, 8, 05 and 0
        // become '8:05:0', with no zero padding added.
        str[1] = "'" + str02H + ":" + str02M + ":" + str02S + "'";
        str[2] = "'" + str03H + ":" + str03M + ":" + str03S + "'";
      }
      else
      {
        str[1] = null;
        str[2] = null;
      }
      // clientip
      if (!str04.equals(""))
        str[3] = "'" + str04 + "'";
      else
        str[3] = null;
      // dblinkip
      if (!str05.equals("")) str[4] = "'" + str05 + "'";
      else
        str[4] = null;
      try
      {
        // The request is sent with code 16 and the array; a null result is turned into an
        // exception so it shares the error dialog below.
        if(lc.execOscarYR(16, str) == null)
        {
            throw new Exception(LoginConnection.getErrMsg());
        }
        // On success the dialog shows a message, sets addSuccess before dispose so the caller sees
        // it once the modal call returns, and then empties the form.
        UniverOptionPane.showMsgDialog(this, UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_30"));
        addSuccess = true;
        Clear();
        dispose();
      }
      catch (Exception ex)
      {
        // The error text is a localized prefix followed by the connection's last error message.
        UniverOptionPane.showErrDialog(this, UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_31") + LoginConnection.getErrMsg());
      }
    }
  }

  //--------------------------------------------------------------Check

  private boolean Check()
  {
    // UserID
    str01 = jtf01.getText().trim();
    // The user check comes first; when it fails, no time or IP field is read.
    if (str01.equals("") || strUserID == null)
    {
      UniverOptionPane.showErrDialog(this, UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_33"));
      return false;
    }
    else
    {
      // start time
      str02H = jtf02H.getText().trim();
      str02M = jtf02M.getText().trim();
      str02S = jtf02S.getText().trim();
      // end time
      str03H = jtf03H.getText().trim();
      str03M = jtf03M.getText().trim();
      // All six time fields are read before any of them is judged, because an all-empty set means
      // no time limit.
      str03S = jtf03S.getText().trim();
      // all time fields empty: no time limit
      if (str02H.equals("") && str02M.equals("") && str02S.equals("") && str03H.equals("") &&
          str03M.equals("") && str03S.equals(""))
      {
        // No time window; an IP restriction must then be present (checked further down).
        hasTimeLimit = false;
      }
      else
      {
        hasTimeLimit = true;
        // Any filled time field commits to a full window; for example, a start hour of 8 with an
        // empty start minute is rejected here.
        if (str02H.equals("") || str02M.equals("") || str02S.equals(""))
        {
          UniverOptionPane.showErrDialog(this, UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_43"));
          return false;
        }
        if (str03H.equals("") || str03M.equals("") || str03S.equals(""))
        {
          UniverOptionPane.showErrDialog(this, UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_47"));
          return false;
        }
        // H
        i02H = Integer.parseInt(str02H);
        i03H = Integer.parseInt(str03H);
        // Only upper bounds are tested: hours up to 23, minutes and seconds up to 59, so a start
        // hour of 24 is rejected.
        if (i02H > 23 || i03H > 23)
        {
          UniverOptionPane.showErrDialog(this, UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_48"));
          return false;
        }
        // M
        i02M = Integer.parseInt(str02M);
        i03M = Integer.parseInt(str03M);
        if (i02M > 59 || i03M > 59)
        {
          UniverOptionPane.showErrDialog(this, UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_49"));
          return false;
        }
        // S
        i02S = Integer.parseInt(str02S);
        i03S = Integer.parseInt(str03S);
        if (i02S > 59 || i03S > 59)
        {
          UniverOptionPane.showErrDialog(this, UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_50"));
          return false;
        }
        // start time must be before end time
        if (i02H > i03H)
        {
          // Times are compared by hour, then minute, then second; a window that crosses midnight,
          // such as 22:00:00 to 02:00:00, fails here because 22 > 2.
          UniverOptionPane.showErrDialog(this, UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_51"));
          return false;
        }
        else if (i02H == i03H)
             {
               if (i02M > i03M)
               {
                 UniverOptionPane.showErrDialog(this, UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_51"));
                 return false;
               }
               else if (i02M == i03M)
                    {
                      // Equal times are rejected by >=, so the window cannot be empty; 08:30:15 to
                      // 08:30:15 fails, while 08:30:15 to 08:30:16 passes.
                      if (i02S >= i03S)
                      {
                        UniverOptionPane.showErrDialog(this, UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_51"));
                        return false;
                      }
                    }
             }
      }
      // The IP text is read whether or not a time limit is set, since OK uses it in both cases.
      str04 = jtf04.getText().trim();
      str05 = jtf05.getText().trim();
      // at least one restriction is required
      if (!hasTimeLimit && str04.equals("") && str05.equals(""))
      {
        // A rule needs at least one restriction: a time window, an IP, or both.
        UniverOptionPane.showErrDialog(this, UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_54"));
        return false;
      }
      // both IPs or none
      if ( (!str04.equals("") || !str05.equals("")) && (str04.equals("") || str05.equals("")))
      {
        // Login IP
        if (str04.equals("") && !str05.equals(""))
        {
          // The enclosing test is true only when exactly one IP is filled; this branch covers a DB
          // link IP without a login IP, and the next covers the reverse, so IPs must come as a
          // pair.
          UniverOptionPane.showErrDialog(this, UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_61"));
          return false;
        }
        // DBLink IP
        if (!str04.equals("") && str05.equals(""))
        {
          UniverOptionPane.showErrDialog(this, UniverLanguage.getString("DBA_ACCESSRULEDIALOGADD_64"));
          return false;
        }
      }
      // Reaching here means hasTimeLimit, the time strings, str04 and str05 all hold the values OK
      // will send.
      return true;
    }
  }

  //--------------------------------------------------------------Clear

  private void Clear()
  {
    // Clear
    jtf01.setText("");
    // Only the visible text is reset; strUserID and hasTimeLimit keep their old values, but Check
    // still rejects the form until jtf01 is filled again.
    jtf02H.setText("");
    jtf02M.setText("");
    jtf02S.setText("");
    jtf03H.setText("");
    jtf03M.setText("");
    jtf03S.setText("");
    jtf04.setText("");
    jtf05.setText("");
  }

  //--------------------------------------------------------------Exit

  private void Cancel()
  {
    // Marks the dialog as not having added a rule before clearing and closing; both the Cancel
    // button and closing the window end here.
    addSuccess = false;
    Clear();
    dispose();
  }

  //--------------------------------------------------------------Main

  public static void main(String args[])
  {
  }

}
