/*
 * Shows a modal dialog for editing a date, a time or a date-time column value as text, or for
 * entering a function expression in its place. The constructor cleans the initial value and,
 * unless it contains a known function keyword, splits it into date text and hour, minute and
 * second integers. init then builds the widgets from those fields, so the parsing must run first.
 * showDialog blocks in setVisible until a button calls dispose, then builds the result string from
 * the widgets and the exit mode that actionPerformed recorded.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.date.DateChooser;
import com.fenvevo.help.ContextHelp;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;

class SetDateTime extends JDialog implements ActionListener
{
  /**
   * Shared by all instances; the font and help broker fields below read from it when each dialog
   * is created.
   */
  private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
  private static UniverLanguage glossary = systemInfo.getUL();
  private Font font = systemInfo.getFont();
  private ContextHelp  oscarHelpBroker   = DBAFrameUtil.oscarHelpBroker;
  /**
   * Indexed by dlgType - 1, so the constructor accepts only dlgType 1, 2 or 3; any other value
   * throws ArrayIndexOutOfBoundsException in the super call.
   */
  private static String[] titles = {
	  UniverLanguage.getString("DBA_CREATETABLEDIALOG_203"),//"Date",
	  UniverLanguage.getString("DBA_CREATETABLEDIALOG_204"),//"Time",
	  UniverLanguage.getString("DBA_CREATETABLEDIALOG_205")//"Date-Time"
  };
  /**
   * The trimmed initial value with one pair of surrounding single quotes removed, and "" for null
   * input; showDialog returns it unchanged on cancel.
   */
  private String dateTime;             
  private JTextField dateText;    
  private JButton setDateBtn;     
  private JComboBox hourBox;
  private JComboBox minBox;
  private JComboBox secondBox;

  private JButton okBtn;
  private JButton setNullBtn;
  private JButton cancelBtn;
  private String dateStr;
  private String timeStr;
  private int hourInt;
  private int minInt;
  private int secondInt;
  /**
   * Stays -1 until a button sets it: 0 means OK, 1 means Set NULL and 2 means cancel; showDialog
   * treats -1 like cancel.
   */
  private int dlgExitMode;
  private int dlgType;       //1 represents the date type, 2 the time type, 3 the date-time type.

  /**
   * Any non-blank text here takes precedence over the date and time widgets when showDialog builds
   * an OK result.
   */
  JTextField tf_function = new JTextField();
  JComboBox cb_function = new JComboBox();
  /**
   * Constructs the dialog for the given initial value and type.
   */
  public SetDateTime(Frame owner, String dateTime, int dlgType) 
  {
    // The dialog is modal, so setVisible in showDialog does not return until dispose is called.
    super(owner, titles[dlgType-1], true);   
    oscarHelpBroker.enableHelpKey(getRootPane(), "TABLECOLUMNINFO"); 
    this.dateStr = "";
    this.timeStr = "";
    this.hourInt = 0;
    this.minInt = 0; 
    this.secondInt = 0;
    if (dateTime == null)
      this.dateTime = ""; 
    else
    {
      this.dateTime = dateTime.trim();
      if (this.dateTime.startsWith("'") && 
          this.dateTime.endsWith("'"))
      {
        // A value stored as a quoted SQL literal, such as 'yyyy-MM-dd', is edited without its
        // quotes; the quotes are not added back to any result.
        this.dateTime = this.dateTime.substring(1, this.dateTime.length() - 1);
      }    
    }
    
    this.dlgType = dlgType;
    dlgExitMode = -1;

    //If the initialization value of this dialog is a function expression, it is not parsed into date and time parts.
    int containsFunction = 0;    
    // The match is a case-insensitive substring test, so a value such as "dateadd(...)" also
    // counts as a function and goes straight into the function field.
    if (this.dateTime.toUpperCase().indexOf("CURDATE") != -1
    || this.dateTime.toUpperCase().indexOf("DATEADD") != -1
    || this.dateTime.toUpperCase().indexOf("CURTIME") != -1    
    || this.dateTime.toUpperCase().indexOf("CURTIMESTAMP") != -1    
    || this.dateTime.toUpperCase().indexOf("NOW") != -1     
    || this.dateTime.toUpperCase().indexOf("DATE_TRUNCT") != -1 
    || this.dateTime.toUpperCase().indexOf("TIMESTAMPADD") != -1
    )
    {
      containsFunction = 1;
    }
    
    if (containsFunction != 0)
    {
      this.tf_function.setText(this.dateTime);
    }
    else 
    {
      // Type 3 first takes the whole value as the date; the split below replaces it only when a
      // space is present, so a value with no space leaves the time at 0:0:0.
      if (this.dlgType == 1)
      {
        dateStr = this.dateTime;
      }
      else if (this.dlgType == 2)
      {
        timeStr = this.dateTime;
      }
      else if (this.dlgType == 3)
      {
        dateStr = this.dateTime;
      }

      dlgExitMode = -1;

      if (this.dlgType == 3)
      {
        if (this.dateTime.indexOf(" ") > -1)
        {
          // Splits at the first space: "yyyy-MM-dd 10:20:30" gives dateStr "yyyy-MM-dd" and
          // timeStr "10:20:30".
          dateStr = this.dateTime.substring(0, this.dateTime.indexOf(" "));
          timeStr = this.dateTime.substring(this.dateTime.indexOf(" ") + 1, this.dateTime.length());
        }
      }

      if (this.dlgType != 1)
      {
        if (!timeStr.equals(""))
        {
          StringTokenizer st = new StringTokenizer(timeStr, ":");

          if (st.hasMoreTokens())//hour
          {
            // A non-numeric part throws NumberFormatException out of the constructor, so the
            // dialog is never built.
            hourInt = Integer.valueOf(st.nextToken()).intValue();
          }

          if (st.hasMoreTokens())//minute
          {
            minInt = Integer.valueOf(st.nextToken()).intValue();
          }

          if (st.hasMoreElements())//second
          {
            String secondStr = st.nextToken();
            if (secondStr.indexOf(".") > - 1)
            {
              // Fractional seconds are dropped: "30.5" becomes 30.
              secondStr = secondStr.substring(0, secondStr.indexOf("."));
            }

            secondInt = Integer.valueOf(secondStr).intValue();
          }
        }
      }
    }

    // Runs last because the widgets are filled from dateStr, hourInt, minInt and secondInt set
    // above.
    init();
  }

  private void init()
  {
    Container content = getContentPane();
    content.setLayout(new BorderLayout());
    JPanel mainPanel = new JPanel();
    GridLayout m_mainPanelLayout = new GridLayout();
    JTabbedPane m_jTabbedPane1 = new JTabbedPane();
    JPanel m_functionPanel = new JPanel();
    BorderLayout m_functionPanelLayout = new BorderLayout();
    JLabel m_SelectFunLabel = new JLabel();
    JLabel m_ilutJLabel = new JLabel();
    JPanel m_pfunPanel1 = new JPanel();
    GridBagLayout m_pfunPanel1Layout = new GridBagLayout();
    JPanel m_hintPanel = new JPanel();
    JLabel m_explainJLabel = new JLabel();
    GridBagLayout m_hintPanelLayout = new GridBagLayout();

    JPanel m_datetimePanel = new JPanel();
    // Stacks the date panel above the time panel; type 1 shows only the date, type 2 only the time
    // and type 3 both.
    m_datetimePanel.setLayout(new BoxLayout(m_datetimePanel, BoxLayout.Y_AXIS));

    if (dlgType != 2)
    {
      TitledBorder dateBorder = new TitledBorder(UniverLanguage.getString("DBA_CREATETABLEDIALOG_226"));//"Date"
      JPanel m_datePanel = new JPanel(new GridBagLayout());
      // Created only when dlgType is not 2, so code that reads dateText must skip the time-only
      // type.
      dateText = new JTextField();
      dateText.setPreferredSize(new Dimension(200, 20));
      dateText.setMaximumSize(new Dimension(200, 20));
      dateText.setMinimumSize(new Dimension(200, 20));
      dateText.setFont(font);
      dateText.setText(dateStr);
      setDateBtn = new JButton(UniverLanguage.getString("DBA_CREATETABLEDIALOG_227"));//"Set Date"
      setDateBtn.setPreferredSize(new Dimension(100, 20));
      setDateBtn.setMaximumSize(new Dimension(100, 20));
      setDateBtn.setMinimumSize(new Dimension(100, 20));
      setDateBtn.setFont(font);
      setDateBtn.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            Point pos = setDateBtn.getLocationOnScreen();
            // Passes the current text so the chooser can start from it; the chooser is expected to
            // block until the user picks or leaves.
            DateChooser dlg = new DateChooser((Frame)SetDateTime.this.getOwner(), dateText.getText());
            // Places the chooser 190 pixels left of the button, at the button's height.
            dlg.showChooser(pos.x - 190, pos.y);
            if (dlg.getDate() != null)
            {
              // Writes yyyy-MM-dd, the same form that Date.valueOf checks when OK is pressed; if
              // no date comes back the text is left as it was.
              dateText.setText(new SimpleDateFormat("yyyy-MM-dd").format(dlg.getDate()));
            }
          }
        }
      );
      m_datePanel.add(dateText, 
                               new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                                      GridBagConstraints.CENTER, 
                                                      GridBagConstraints.HORIZONTAL, 
                                                      new Insets(10, 10, 10, 0), 0, 0));
                                                      
      m_datePanel.add(setDateBtn, 
                      new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, 
                                             GridBagConstraints.CENTER, 
                                             GridBagConstraints.NONE, 
                                             new Insets(10, 0, 10, 10), 0, 0));
      
      m_datetimePanel.add(m_datePanel);
      m_datePanel.setBorder(dateBorder);
    }

    if (dlgType != 1)
    {
      TitledBorder timeBorder = new TitledBorder(UniverLanguage.getString("DBA_CREATETABLEDIALOG_229"));
      Object[] hourItems = new Object[24];
      for (int i = 0; i < 24; i++)
      {
        // Item text equals the item index, so setSelectedIndex(hourInt) below selects the parsed
        // hour; an hour above 23 makes setSelectedIndex throw IllegalArgumentException.
        hourItems[i] = ("" + Integer.toString(i));
      }
      Object[] minSecondItem = new Object[60];
      for (int i = 0; i < 60; i++)
      {
        // One array backs both the minute and the second boxes; the same index-equals-value rule
        // holds for values 0 to 59.
        minSecondItem[i] = ("" + Integer.toString(i));
      }

      JPanel m_timePanel = new JPanel(new GridBagLayout());
      hourBox = new JComboBox(hourItems);
      hourBox.setSelectedIndex(hourInt);
      hourBox.setFont(font);
      hourBox.setPreferredSize(new Dimension(80, 22));
      hourBox.setMinimumSize(new Dimension(80, 22));
      hourBox.setMaximumSize(new Dimension(80, 22));

      JLabel hourLabel = new JLabel(UniverLanguage.getString("DBA_CREATETABLEDIALOG_232"));
      hourLabel.setFont(font);

      minBox = new JComboBox(minSecondItem);
      minBox.setSelectedIndex(minInt);
      minBox.setFont(font);

      minBox.setPreferredSize(new Dimension(80, 22));
      minBox.setMinimumSize(new Dimension(80, 22));
      minBox.setMaximumSize(new Dimension(80, 22));

      JLabel minLabel = new JLabel(UniverLanguage.getString("DBA_CREATETABLEDIALOG_233"));
      minLabel.setFont(font);

      secondBox = new JComboBox(minSecondItem);
      secondBox.setSelectedIndex(secondInt);
      secondBox.setFont(font);

      secondBox.setPreferredSize(new Dimension(80, 22));
      secondBox.setMaximumSize(new Dimension(80, 22));
      secondBox.setMinimumSize(new Dimension(80, 22));

      JLabel secondLabel = new JLabel(UniverLanguage.getString("DBA_CREATETABLEDIALOG_234"));
      secondLabel.setFont(font);

      m_timePanel.add(hourBox, 
                              new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 
                                                     GridBagConstraints.CENTER, 
                                                     GridBagConstraints.HORIZONTAL, 
                                                     new Insets(10, 10, 0, 0), 0, 0));
      m_timePanel.add(hourLabel, 
                      new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 
                                             GridBagConstraints.WEST, 
                                             GridBagConstraints.NONE, 
                                             new Insets(10, 0, 0, 10), 0, 0));  
      
      m_timePanel.add(minBox, 
                      new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 
                                             GridBagConstraints.CENTER, 
                                             GridBagConstraints.HORIZONTAL, 
                                             new Insets(10, 10, 0, 0), 0, 0));
      m_timePanel.add(minLabel, 
                      new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, 
                                             GridBagConstraints.WEST, 
                                             GridBagConstraints.NONE, 
                                             new Insets(10, 0, 0, 10), 0, 0));  
      
      m_timePanel.add(secondBox, 
                      new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, 
                                             GridBagConstraints.CENTER, 
                                             GridBagConstraints.HORIZONTAL, 
                                             new Insets(10, 10, 10, 0), 0, 0));      
      
      m_timePanel.add(secondLabel, 
                      new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, 
                                             GridBagConstraints.WEST, 
                                             GridBagConstraints.NONE, 
                                             new Insets(10, 0, 10, 10), 0, 0));  
      m_datetimePanel.add(m_timePanel);
      m_timePanel.setBorder(timeBorder);
    }
    
    // Offers the function templates that fit the dialog type; the keywords tested in the
    // constructor cover these names.
    if (dlgType == 1)
    { 
      cb_function.addItem("CURDATE()");
      cb_function.addItem("DATEADD(FIELD, DATE_EXPRESSION, COUNT)");    
    }
    else if (dlgType == 2)
    {
      cb_function.addItem("CURTIME()");
    }
    else if (dlgType == 3)
    {
      cb_function.addItem("CURTIMESTAMP()");
      cb_function.addItem("DATE_TRUNCT(FIELD, DATE_EXPRESSION)");    
      cb_function.addItem("NOW()");
      cb_function.addItem("TIMESTAMPADD(FIELD, COUNT, TIMESTAMP_EXPRESSION)");      
    }
    
    mainPanel.setLayout(m_mainPanelLayout);
    m_datetimePanel.setBorder(BorderFactory.createEtchedBorder());
    m_functionPanel.setBorder(BorderFactory.createEtchedBorder());
    m_functionPanel.setLayout(m_functionPanelLayout);
    m_SelectFunLabel.setText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_242"));
    tf_function.setMaximumSize(new Dimension(32767, 22));
    tf_function.setMinimumSize(new Dimension(31, 22));
    tf_function.setPreferredSize(new Dimension(31, 22));
    cb_function.setMaximumSize(new Dimension(32767, 22));
    cb_function.setMinimumSize(new Dimension(31, 22));
    cb_function.setPreferredSize(new Dimension(31, 22));
    m_ilutJLabel.setText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_243"));
    m_pfunPanel1.setLayout(m_pfunPanel1Layout);
    m_pfunPanel1.setBorder(BorderFactory.createEtchedBorder());

    m_explainJLabel.setToolTipText("");
    m_explainJLabel.setText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_245"));
    m_hintPanel.setLayout(m_hintPanelLayout);

    mainPanel.add(m_jTabbedPane1, null);
    m_jTabbedPane1.add(m_datetimePanel, UniverLanguage.getString("DBA_CREATETABLEDIALOG_246"));
    m_jTabbedPane1.add(m_functionPanel, UniverLanguage.getString("DBA_CREATETABLEDIALOG_247"));
  
    // Registered after the items were added, so the first item being selected automatically does
    // not overwrite the function text set in the constructor; only a later user choice copies the
    // template into tf_function.
    cb_function.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cb_function_actionPerformed(e);
      }
    });

    m_pfunPanel1.add(m_SelectFunLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
    m_pfunPanel1.add(cb_function, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 161, 0));
    m_pfunPanel1.add(tf_function, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 10), 131, 0));
    m_pfunPanel1.add(m_ilutJLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
    m_functionPanel.add(m_hintPanel, BorderLayout.CENTER);
    m_functionPanel.add(m_pfunPanel1, BorderLayout.NORTH);
    m_hintPanel.add(m_explainJLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
    content.add(mainPanel, BorderLayout.CENTER);

    JPanel btnPanel = new JPanel();
    FlowLayout btnLayout = new FlowLayout();
    btnLayout.setAlignment(FlowLayout.RIGHT);
    btnLayout.setHgap(10);
    btnLayout.setVgap(10);
    btnPanel.setLayout(btnLayout);
    btnPanel.setBorder(BorderFactory.createEtchedBorder());
    okBtn = new JButton(UniverLanguage.getString("OK"));
    setNullBtn = new JButton(UniverLanguage.getString("DBA_CREATETABLEDIALOG_249"));//"Set NULL"
    cancelBtn = new JButton(UniverLanguage.getString("CANCEL"));
    okBtn.setFont(font);
    okBtn.setPreferredSize(new Dimension(80, 20));
    okBtn.setMaximumSize(new Dimension(80, 20));
    okBtn.setMinimumSize(new Dimension(80, 20));
    setNullBtn.setFont(font);
    setNullBtn.setPreferredSize(new Dimension(80, 20));
    setNullBtn.setMaximumSize(new Dimension(80, 20));
    setNullBtn.setMinimumSize(new Dimension(80, 20));
    cancelBtn.setFont(font);
    cancelBtn.setPreferredSize(new Dimension(80, 20));
    cancelBtn.setMaximumSize(new Dimension(80, 20));
    cancelBtn.setMinimumSize(new Dimension(80, 20));

    btnPanel.add(okBtn);
    btnPanel.add(setNullBtn);
    btnPanel.add(cancelBtn);
    content.add(btnPanel, BorderLayout.SOUTH);

    okBtn.addActionListener(this);
    setNullBtn.addActionListener(this);
    cancelBtn.addActionListener(this);
    // ESC cancels the dialog
    KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    // ESC events arrive with the root pane as their source, which actionPerformed handles as
    // cancel.
    getRootPane().registerKeyboardAction(this, 
                                         keyStroke, 
                                         JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
  }

  public void actionPerformed(ActionEvent e)
  {
    // Closes without setting dlgExitMode, so showDialog then returns the original value as for a
    // cancel.
    if (e.getSource() == getContentPane())
    {
      dispose();
    }
    else if (e.getSource() == okBtn)
    {
      try
      {
        // The time-only type has no date field and always passes this check.
        if (dlgType != 2)
        {
          // Either a date or a function text is enough; an empty date with a filled function field
          // is accepted without date checking.
          if (dateText.getText().trim().equals("") && tf_function.getText().trim().equals(""))
          {
            new ErrorDialog(this, UniverLanguage.getString("DBA_CREATETABLEDIALOG_253"),//"The date should not be null",
                            UniverLanguage.getString("ERROR"), 0).showDialog();
            dateText.requestFocus();

            return;
          }
          else
          {
            if (!dateText.getText().trim().equals(""))
            {
              // validates the date format, throws on parse error
              Date.valueOf(dateText.getText().trim());
            }
          }
        }
      }
      catch (Exception ex)
      {
        new ErrorDialog(this, UniverLanguage.getString("DBA_CREATETABLEDIALOG_256"),//"Date format error"
                        UniverLanguage.getString("ERROR"), 0).showDialog();
        // Focus returns to the date field and the dialog stays open, so dlgExitMode keeps its
        // earlier value.
        dateText.requestFocus();
        UniverOptionPane.printDebugMessage(ex);

        return;
      }

      // Set only after validation passes; showDialog reads it once setVisible returns.
      dlgExitMode = 0; //represents to close correctly.
      dispose();
    }
    else if (e.getSource() == setNullBtn)
    {
      // showDialog turns this mode into an empty string.
      dlgExitMode = 1; //represents to set null.
      dispose();
    }
    else if (e.getSource() == cancelBtn || e.getSource() == getRootPane())
    {
      dlgExitMode = 2; //represents to cancel, not to save data.
      dispose();
    }
  }

  void cb_function_actionPerformed(ActionEvent e) {
    // A null selection clears the function text, so OK then falls back to the date and time
    // widgets.
    String fun_result = (String)cb_function.getSelectedItem();
    if (fun_result != null)
    {
      tf_function.setText(fun_result);
    }
    else 
    {
      tf_function.setText("");
    }
  }

  public String showDialog()
  {
    this.setResizable(true);
    setSize(440, 350);
    setCenterLocation();

    // Blocks here because the dialog is modal; every line below runs after dispose.
    setVisible(true);

    if (dlgExitMode == 0)
    {
      // The trimmed function text wins over the widgets whenever it is not blank.
      if (!tf_function.getText().trim().equals(""))
      {
        return tf_function.getText().trim();
      }

      if (dlgType == 1)
      {
        return dateText.getText().trim();
      }
      else if (dlgType == 2)
      {
        // Seconds come from the selected index, which equals the item text; no zero padding is
        // added, so hour 9, minute 5 and second 7 give "9:5:7".
        return hourBox.getSelectedItem() + ":" + minBox.getSelectedItem() + ":" + secondBox.getSelectedIndex();
      }
      else
      {
        // Date and time are joined by one space, matching the split in the constructor:
        // "yyyy-MM-dd 10:20:30".
        return dateText.getText().trim() + " " + hourBox.getSelectedItem() + ":" + minBox.getSelectedItem() + ":" + secondBox.getSelectedIndex();
      }
    }
    else if (dlgExitMode == 1)
    {
      // An empty string stands for the Set NULL choice.
      return "";
    }
    else
    {
      // Covers cancel, ESC and the -1 mode, returning the trimmed value without its surrounding
      // quotes.
      return dateTime;
    }
  }  

  /**
   * Must run after setSize in showDialog, because it centres the current size.
   */
  private void setCenterLocation() 
  {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = getSize();

    // Clamping keeps both offsets non-negative, so an oversized dialog sits at the top-left corner
    // rather than off screen.
    if (frameSize.height > screenSize.height) 
    {
      frameSize.height = screenSize.height;
    } 

    if (frameSize.width > screenSize.width) 
    {
      frameSize.width = screenSize.width;
    } 

    // On a 1280 by 1024 screen the 440 by 350 dialog is placed at (420, 337).
    setLocation((screenSize.width - frameSize.width) / 2, 
                (screenSize.height - frameSize.height) / 2);
  }
}
