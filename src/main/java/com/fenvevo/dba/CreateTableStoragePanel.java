/*
 * Collects a new table's storage options and turns them into a SQL clause fragment: initial and
 * next extent sizes with units, a limited or unlimited maximum size, PCTFREE, PCTUSED, and
 * optional encryption with an algorithm and an external flag. init() must run before anything else
 * because it creates every widget; both constructors ensure this. Every edit to a text field, unit
 * or algorithm combo, radio button or checkbox calls the static CreateTableDialog.getSQLClause()
 * so the dialog can refresh. getSQLClause here reads the temporary-table checkboxes from
 * CreateTableDialog.createTableInfoPanel, so that panel must exist before it is called.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.DigitsDocument;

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
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class CreateTableStoragePanel
  extends JPanel
  implements ActionListener, FocusListener, ItemListener
{
  /**
   * Shared static settings from the system-info singleton; font is applied to the labels and text
   * fields built in init.
   */
  private static UniverSystemInfo systemInfo =
    UniverSystemInfo.getInstance();
  private static UniverLanguage glossary = systemInfo.getUL();
  private static Font font = systemInfo.getFont();
  private static Color color = systemInfo.getColor();
  /**
   * Size units for the three unit combos; getSQLClause keeps only the first letter, so "KB"
   * becomes the suffix "K".
   */
  private String unitStrs[] = { "KB", "MB", "GB"};
  /**
   * Static, so it is shared by all instances of this panel; holds a field's text at focus gain so
   * focusLost can tell whether it changed.
   */
  private static String currentTextFieldStr;
  /**
   * Tracks the security checkbox as seen by the "security" action branch.
   */
  private boolean isSecurity = false;

  private JTextField initText, nextText, maxText, pctFreeText;
  private JCheckBox security;
  private JTextField pctUsedText;
  private JComboBox initBox, securityValue, nextBox, maxBox;
  private JCheckBox hdEncryptBox;
  private JRadioButton unlimitSizeBtn, limitSizeBtn;
  private DBAConnection connection;

  /**
   * 可选的加密方式
   */
  private String[] storageValue = { "encrypt", "des", "des3", "aes128",
    "aes192", "aes256", "sm4"};

  /**
   * The BorderLayout set here is replaced by a GridLayout inside init.
   */
  public CreateTableStoragePanel()
  {
    super();
    setLayout(new BorderLayout());
    init();
  }

  /**
   * this() builds all widgets first; the connection is stored afterwards, so init cannot use it.
   */
  public CreateTableStoragePanel(DBAConnection connection)
  {
    this();
    this.connection = connection;

  }

  /**
   * 得到界面选择具体值
   */

  public String getSQLClause()
  {
    // Each clause is appended with a leading space. With the defaults (64 KB, 64 KB, unlimited,
    // 10, 40) the result is " INIT 64K NEXT 64K MAXSIZE UNLIMITED  PCTFREE 10 PCTUSED 40".
    String storageStr = "";
    // INIT is left out for both session and transaction temporary tables.
    if (!CreateTableDialog.createTableInfoPanel.sessionTemporaryTable.isSelected() &&
      !CreateTableDialog.createTableInfoPanel.transactionTemporaryTable.isSelected())
    {
      // The empty check runs before parseInt so a blank field drops the clause rather than
      // throwing; a value of 0 also drops it.
      if (!initText.getText().equals("") && Integer.parseInt(initText.getText()) > 0)
      {
        storageStr += " INIT " + initText.getText() + initBox.getSelectedItem().toString().substring(0, 1);
      }
    }
    if (!nextText.getText().equals("") && Integer.parseInt(nextText.getText()) > 0)
    {
      storageStr += " NEXT " + nextText.getText() +
        nextBox.getSelectedItem().toString().substring(0, 1);
    }
    // When LIMIT is chosen but the max field is blank or 0, no MAXSIZE clause is written at all.
    if (unlimitSizeBtn.isSelected())
    {
      storageStr += " MAXSIZE UNLIMITED ";
    }
    if (limitSizeBtn.isSelected() && !maxText.getText().equals("") && Integer.parseInt(maxText.getText()) > 0)
    {
      storageStr += " MAXSIZE " + maxText.getText() +
        maxBox.getSelectedItem().toString().substring(0, 1);
    }
//    设置pctfree
    if (!pctFreeText.getText().trim().equals(""))
    {
      storageStr += " PCTFREE " + pctFreeText.getText();
    }

//    设置pctused
    if (!pctUsedText.getText().trim().equals(""))
    {
      storageStr += " PCTUSED " + pctUsedText.getText();
    }

    // Besides building text, this disables the security checkbox whenever server encryption is
    // off.
    if (LoginConnection.isEnableEncrypt())
    {
      if (security.isSelected())
      {
        storageStr += " encrypt";
        // Example: "aes128" with the external box checked gives " encrypt using 'aes128'
        // externally"; the default "encrypt" gives just " encrypt".
        String str = (String) securityValue.getSelectedItem();
        if (!str.equals("encrypt"))
        {
          storageStr += " using '" + str + "'";
        }
        if (hdEncryptBox.isSelected())
        {
          storageStr += " externally";
        }
      }
    }
    else
    {
      security.setEnabled(false);
    }

    // The ON COMMIT clause is appended last, after any encryption text.
    if (CreateTableDialog.createTableInfoPanel.sessionTemporaryTable.isSelected())
    {
      storageStr += " ON COMMIT PRESERVE ROWS ";
    }
    else if (CreateTableDialog.createTableInfoPanel.transactionTemporaryTable.isSelected())
    {
      storageStr += " ON COMMIT DELETE ROWS ";
    }
    return storageStr;

  }

  public void actionPerformed(ActionEvent e)
  {
    // The two radio buttons are not in a button group, so a click toggles the clicked one and this
    // method keeps exactly one selected. Clicking an already selected button clears it, and the
    // first branch selects it again. The second branch handles the newly chosen button by clearing
    // the other one and enabling or disabling the max fields.
    if (e.getActionCommand().equals("LIMIT"))
    {
      // LIMIT was clicked while already on and is now off with UNLIMIT also off, so it is switched
      // back on.
      if (!limitSizeBtn.isSelected() && !unlimitSizeBtn.isSelected())
      {
        limitSizeBtn.setSelected(true);
      }
      else if (limitSizeBtn.isSelected() && unlimitSizeBtn.isSelected())
      {
        unlimitSizeBtn.setSelected(false);
        maxText.setEnabled(true);
        maxBox.setEnabled(true);
        CreateTableDialog.getSQLClause();
      }
    }
    else if (e.getActionCommand().equals("UNLIMIT"))
    {
      // Mirrors the LIMIT case and keeps UNLIMIT selected when it is clicked again.
      if (!unlimitSizeBtn.isSelected() && !limitSizeBtn.isSelected())
      {
        unlimitSizeBtn.setSelected(true);
      }
      else if (unlimitSizeBtn.isSelected() && limitSizeBtn.isSelected())
      {
        limitSizeBtn.setSelected(false);
        maxText.setEnabled(false);
        maxBox.setEnabled(false);
        CreateTableDialog.getSQLClause();
      }
    }
    else if (e.getActionCommand().equals("security"))
    {
      // The hardware box and algorithm combo are usable only while security is checked.
      if (security.isSelected())
      {
        isSecurity = true;
        /**
         * 此开关已打开的情况下，硬件加密开关才是打开的
         */
        hdEncryptBox.setEnabled(true);
        securityValue.setEnabled(true);
        CreateTableDialog.getSQLClause();
      }
      else
      {
        isSecurity = false;
        // Unchecking the hardware box here does not run the "hardwareEncrypt" branch, so the model
        // is reset explicitly on the next line.
        hdEncryptBox.setSelected(false);
        hdEncryptBox.setEnabled(false);
        securityValue.setEnabled(false);
        // A fresh model restores "encrypt" and drops any blank entry added by the hardware branch.
        securityValue.setModel(
          new DefaultComboBoxModel < Object > (storageValue));
        CreateTableDialog.getSQLClause();
      }
    }
    else if (e.getActionCommand().equals("hardwareEncrypt"))
    {
      // With external encryption the combo becomes editable with a blank first entry so an
      // algorithm name can be typed, and "encrypt" is removed. Changing the selection fires
      // itemStateChanged, which refreshes the clause.
      if (hdEncryptBox.isSelected())
      {
        securityValue.setEditable(true);
        securityValue.removeItem("encrypt");
        securityValue.insertItemAt("", 0);
        securityValue.setSelectedItem("");
      }
      else
      {
        // Unchecking the box restores the fixed, non-editable list.
        securityValue.setEditable(false);
        securityValue.setModel(
          new DefaultComboBoxModel < Object > (storageValue));
      }
    }

  }

  /**
   * Builds the widgets, wires this object as action, focus and item listener, and lays out the
   * size, PCT and encryption rows.
   */
  private void init()
  {

    JLabel initLabel = new JLabel(UniverLanguage.getString(
      "DBA_CREATETABLEDIALOG_317"));
    initLabel.setFont(font);
    JLabel nextLabel = new JLabel(UniverLanguage.getString(
      "DBA_CREATETABLEDIALOG_315"));
    nextLabel.setFont(font);
    JLabel maxLabel = new JLabel(UniverLanguage.getString(
      "DBA_CREATETABLEDIALOG_308"));
    maxLabel.setFont(font);
    JLabel pctFreeLabel = new JLabel("PCTFREE：");
    pctFreeLabel.setFont(font);
    JLabel pctUsedLabel = new JLabel("PCTUSED：");
    pctUsedLabel.setFont(font);

    JLabel securityLabel = new JLabel(UniverLanguage.getString(
      "DBA_IF_STORAGE_SECURITY"));
    securityLabel.setFont(font);

    JLabel hdEncryptLabel = new JLabel(UniverLanguage.getString(
      "DBA_IF_HARDWARE_ENCRYPTION") +
      "：");
    hdEncryptLabel.setFont(font);

    //Create the initText
    initText = new JTextField(8);
    initText.setFont(font);
    initText.setMaximumSize(new Dimension(Integer.MAX_VALUE, 22));
    initText.setMinimumSize(new Dimension(6, 22));
    initText.setPreferredSize(new Dimension(6, 22));
    // The document is replaced before the default text is set and before the listener is attached.
    // The initial "64" therefore goes through DigitsDocument and does not trigger a refresh.
    initText.setDocument(new DigitsDocument(4));
    initText.setText("64"); //$NON-NLS-1$
    initText.addFocusListener(this);
    initText.getDocument().addDocumentListener(new DocumentListener()
    {
      public void changedUpdate(DocumentEvent e)
      {
        CreateTableDialog.getSQLClause();
      }

      public void insertUpdate(DocumentEvent evt)
      {
        CreateTableDialog.getSQLClause();
      }

      public void removeUpdate(DocumentEvent e)
      {
        CreateTableDialog.getSQLClause();
      }
    });
    //customize the initBox
    initBox = new JComboBox(unitStrs);
    initBox.setFont(font);
    initBox.setMaximumSize(new Dimension(50, 22));
    initBox.setMinimumSize(new Dimension(50, 22));
    initBox.setPreferredSize(new Dimension(50, 22));
    // Extent units default to KB, while the max size unit defaults to MB.
    initBox.setSelectedItem("KB");
    initBox.addItemListener(this);

    //Create the nextText
    nextText = new JTextField(8);
    nextText.setFont(font);
    nextText.setMaximumSize(new Dimension(Integer.MAX_VALUE, 22));
    nextText.setMinimumSize(new Dimension(6, 22));
    nextText.setPreferredSize(new Dimension(6, 22));
    nextText.setDocument(new DigitsDocument(4));
    nextText.setText("64"); //$NON-NLS-1$
    nextText.addFocusListener(this);
    nextText.getDocument().addDocumentListener(new DocumentListener()
    {
      public void changedUpdate(DocumentEvent e)
      {
        CreateTableDialog.getSQLClause();
      }

      public void insertUpdate(DocumentEvent evt)
      {
        CreateTableDialog.getSQLClause();
      }

      public void removeUpdate(DocumentEvent e)
      {
        CreateTableDialog.getSQLClause();
      }
    });
    //customize the nextBox
    nextBox = new JComboBox(unitStrs);
    nextBox.setFont(font);
    nextBox.setMaximumSize(new Dimension(50, 22));
    nextBox.setMinimumSize(new Dimension(50, 22));
    nextBox.setPreferredSize(new Dimension(50, 22));
    nextBox.setSelectedItem("KB");
    nextBox.addItemListener(this);
    //Create the UNLIMIT unlimitSizeBtn
    unlimitSizeBtn = new JRadioButton(
      UniverLanguage.getString("DBA_CREATETABLEDIALOG_311"));
    unlimitSizeBtn.setFont(font);
    unlimitSizeBtn.setMaximumSize(new Dimension(Short.MAX_VALUE, 22));
    unlimitSizeBtn.setMinimumSize(new Dimension(32, 22));
    unlimitSizeBtn.setPreferredSize(new Dimension(32, 22));
    // UNLIMIT starts selected, which is why maxText and maxBox start disabled.
    unlimitSizeBtn.setSelected(true);
    unlimitSizeBtn.setActionCommand("UNLIMIT");
    unlimitSizeBtn.addActionListener(this);
    //Create the LIMIT limitSizeBtn
    limitSizeBtn = new JRadioButton(UniverLanguage.getString(
      "DBA_CREATETABLEDIALOG_312"));
    limitSizeBtn.setFont(font);
    limitSizeBtn.setMaximumSize(new Dimension(Short.MAX_VALUE, 22));
    limitSizeBtn.setMinimumSize(new Dimension(32, 22));
    limitSizeBtn.setPreferredSize(new Dimension(32, 22));
    limitSizeBtn.setSelected(false);
    limitSizeBtn.setActionCommand("LIMIT");
    limitSizeBtn.addActionListener(this);
    //Create the maxText
    maxText = new JTextField(8);
    maxText.setFont(font);
    maxText.setMaximumSize(new Dimension(Integer.MAX_VALUE, 22));
    maxText.setMinimumSize(new Dimension(6, 22));
    maxText.setPreferredSize(new Dimension(6, 22));
    // maxText has no default value, so LIMIT alone yields no MAXSIZE until a number is typed.
    maxText.setDocument(new DigitsDocument(4));
    maxText.addFocusListener(this);
    maxText.setEnabled(false);
    maxText.getDocument().addDocumentListener(new DocumentListener()
    {
      public void changedUpdate(DocumentEvent e)
      {
        CreateTableDialog.getSQLClause();
      }

      public void insertUpdate(DocumentEvent evt)
      {
        CreateTableDialog.getSQLClause();
      }

      public void removeUpdate(DocumentEvent e)
      {
        CreateTableDialog.getSQLClause();
      }
    });

    //Create the maxBox
    maxBox = new JComboBox(unitStrs);
    maxBox.setFont(font);
    maxBox.setMaximumSize(new Dimension(50, 22));
    maxBox.setMinimumSize(new Dimension(50, 22));
    maxBox.setPreferredSize(new Dimension(50, 22));
    maxBox.setSelectedItem("MB");
    maxBox.setEnabled(false);
    maxBox.addItemListener(this);

    //Create the pctFreeText
    pctFreeText = new JTextField(8);
    pctFreeText.setFont(font);
    pctFreeText.setMaximumSize(new Dimension(Integer.MAX_VALUE, 22));
    pctFreeText.setMinimumSize(new Dimension(6, 22));
    pctFreeText.setPreferredSize(new Dimension(6, 22));
    // PCTFREE and PCTUSED use DigitsDocument(2), while the size fields use DigitsDocument(4).
    pctFreeText.setDocument(new DigitsDocument(2));
    pctFreeText.setText("10");
    pctFreeText.addFocusListener(this);
    pctFreeText.getDocument().addDocumentListener(new DocumentListener()
    {
      public void changedUpdate(DocumentEvent e)
      {
        CreateTableDialog.getSQLClause();
      }

      public void insertUpdate(DocumentEvent evt)
      {
        CreateTableDialog.getSQLClause();
      }

      public void removeUpdate(DocumentEvent e)
      {
        CreateTableDialog.getSQLClause();
      }
    });
    //Create the pctUsedText
    pctUsedText = new JTextField(8);
    pctUsedText.setFont(font);
    pctUsedText.setPreferredSize(new Dimension(6, 22));
    pctUsedText.setMinimumSize(new Dimension(6, 22));
    pctUsedText.setMaximumSize(new Dimension(Integer.MAX_VALUE, 22));
    pctUsedText.setDocument(new DigitsDocument(2));
    pctUsedText.setText("40");
    pctUsedText.addFocusListener(this);
    pctUsedText.getDocument().addDocumentListener(new DocumentListener()
    {
      public void changedUpdate(DocumentEvent e)
      {
        CreateTableDialog.getSQLClause();
      }

      public void insertUpdate(DocumentEvent evt)
      {
        CreateTableDialog.getSQLClause();
      }

      public void removeUpdate(DocumentEvent e)
      {
        CreateTableDialog.getSQLClause();
      }
    });

    //Create the security checkbox
    security = new JCheckBox();
    security.setActionCommand("security");
    security.addActionListener(this);

    // 硬件加密
    hdEncryptBox = new JCheckBox();
    hdEncryptBox.setEnabled(false);
    hdEncryptBox.setActionCommand("hardwareEncrypt");
    hdEncryptBox.addActionListener(this);

    // The item listener here makes each algorithm change refresh the clause.
    securityValue = new JComboBox(storageValue);
    securityValue.addItemListener(this);
    securityValue.setPreferredSize(new Dimension(100, 20));

    /**
     * 再判断是加密模式的情况下，勾选安全性才是可用
     * 判断储存是加密模式时的判断
     */
    if (CreateTableDialog.isSecureServer)
    {
      security.setSelected(true);
      security.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          security.setSelected(true);
        }
      });
    }
    else
    {
      // On other servers security starts unchecked and is disabled entirely when encryption is not
      // enabled for the login.
      security.setSelected(false);
      if (!LoginConnection.isEnableEncrypt())
      {
        security.setEnabled(false);
      }
      else
      {
        if (security.isSelected())
        {
          hdEncryptBox.setEnabled(true);
          securityValue.setEnabled(true);
        }
        else
        {
          // Leaves the hardware box and algorithm combo disabled until the "security" action
          // enables them.
          hdEncryptBox.setEnabled(false);
          securityValue.setEnabled(false);
        }
      }
    }

    // A single-cell GridLayout lets storagePanel fill the whole panel.
    setLayout(new GridLayout());
    TitledBorder titledBorder1 = new TitledBorder(UniverLanguage.getString(
      "DBA_CREATETABLEDIALOG_306"));
    // The border shows the title set here, which replaces the one given to the constructor.
    titledBorder1.setTitle(UniverLanguage.getString(
      "DBA_CREATETABLEDIALOG_319"));

    JPanel storagePanel = new JPanel();
    storagePanel.setBorder(titledBorder1);
    storagePanel.setLayout(new BorderLayout());

    //Craete the sizePanel
    JPanel sizePanel = new JPanel();
    sizePanel.setLayout(new GridBagLayout());
    sizePanel.setOpaque(true);
    sizePanel.setPreferredSize(new Dimension(1, 120));

    //Craete the pctPanel
    JPanel pctPanel = new JPanel();
    pctPanel.setLayout(new GridBagLayout());

    JPanel innerPanel = new JPanel();
    innerPanel.setLayout(new GridBagLayout());

    JPanel encryPanel = new JPanel();
    encryPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

    //Create the sizePanel
    sizePanel.add(initLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 13,
      0, new Insets(10, 10, 0, 0), 0, 0));
    sizePanel.add(initText, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 17, 2,
      new Insets(10, 0, 0, 0), 0, 0));
    // Unit combos span columns 2 and 3, so they line up under the LIMIT button and max field in
    // the third row.
    sizePanel.add(initBox, new GridBagConstraints(2, 0, 2, 1, 0.0, 0.0, 17, 0,
      new Insets(10, 0, 0, 0), 0, 0));

    sizePanel.add(nextLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 13,
      0, new Insets(10, 10, 0, 0), 0, 0));
    sizePanel.add(nextText, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, 17, 2,
      new Insets(10, 0, 0, 0), 0, 0));
    sizePanel.add(nextBox, new GridBagConstraints(2, 1, 2, 1, 0.0, 0.0, 17, 0,
      new Insets(10, 0, 0, 0), 0, 0));

    sizePanel.add(maxLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 13, 0,
      new Insets(10, 10, 10, 0), 0, 0));
    // The max-size row uses columns 0 to 4: label, UNLIMIT, LIMIT, field and unit combo.
    sizePanel.add(unlimitSizeBtn, new GridBagConstraints(1, 2, 1, 1, 0.1, 0.0,
      17, 2, new Insets(10, 6, 10, 0), 0, 0));
    sizePanel.add(limitSizeBtn, new GridBagConstraints(2, 2, 1, 1, 0.1, 0.0, 10,
      2, new Insets(10, 0, 10, 0), 0, 0));
    sizePanel.add(maxText, new GridBagConstraints(3, 2, 1, 1, 1.0, 0.0, 17, 2,
      new Insets(10, 10, 10, 0), 0, 0));
    sizePanel.add(maxBox, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, 17, 0,
      new Insets(10, 0, 10, 57), 0, 0));
    //Create the pctPanel
    pctPanel.add(pctFreeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 13,
      2, new Insets(10, 10, 0, 0), 0, 0));
    // Internal horizontal padding of 193 widens the PCTFREE field; the PCTUSED field below uses
    // 162.
    pctPanel.add(pctFreeText, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 17,
      2, new Insets(10, 0, 0, 120), 193, 0));
    pctPanel.add(pctUsedLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, 13, 2,
      new Insets(10, 10, 10, 0), 0, 0));
    pctPanel.add(pctUsedText, new GridBagConstraints(1, 1, 1, 1, 1, 0, 17, 2,
      new Insets(10, 0, 10, 120), 162, 0));

//    创建加密Panel
    encryPanel.add(securityLabel);
    encryPanel.add(security);
    // The empty labels act as horizontal spacers in the FlowLayout row.
    encryPanel.add(new JLabel());
    encryPanel.add(new JLabel());
    encryPanel.add(hdEncryptLabel);
    encryPanel.add(hdEncryptBox);
    encryPanel.add(new JLabel());
    encryPanel.add(new JLabel());
    encryPanel.add(securityValue);

    innerPanel.add(sizePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 17,
      2, new Insets(0, 0, 0, 0), 0, 0));
    innerPanel.add(pctPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 17, 2,
      new Insets(0, 0, 0, 0), 0, 0));
    innerPanel.add(encryPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, 17,
      2, new Insets(0, 5, 0, 0), 0, 0));
    // Fill 1 is BOTH; this empty panel takes all extra vertical space, keeping the rows above at
    // the top.
    innerPanel.add(new JPanel(), new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
      10, 1, new Insets(0, 0, 0, 0), 0, 0));

    storagePanel.add(innerPanel, BorderLayout.CENTER);
    this.add(storagePanel, null);
    this.setBorder(BorderFactory.createEtchedBorder());

  }

  /**
   * Records the text at focus gain for the comparison in focusLost.
   */
  public void focusGained(FocusEvent e)
  {
    if (e.getSource() instanceof JTextField)
    {
      currentTextFieldStr = ((JTextField) e.getSource()).getText();
    }
  }

  public void focusLost(FocusEvent e)
  {
    if (e.getSource() instanceof JTextField)
    {
      JTextField textField = (JTextField) e.getSource();
      // The clause is refreshed only when the text differs from what was recorded at focus gain.
      if (!currentTextFieldStr.equals(textField.getText()))
      {
        CreateTableDialog.getSQLClause();
      }
    }
  }

  /**
   * Unit and algorithm combos fire both a deselect and a select event on each change, so the
   * refresh runs twice per change.
   */
  public void itemStateChanged(ItemEvent e)
  {
    CreateTableDialog.getSQLClause();

  }
}
