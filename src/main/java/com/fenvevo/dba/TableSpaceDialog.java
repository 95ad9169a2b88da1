/*
 * Modal dialog that shows a TableSpaceDataPanel under a single property tab with OK and Cancel
 * buttons, and on OK runs the SQL that panel builds through the given DBAConnection. Each
 * constructor creates the panel and the OK button, lays out the dialog with init_1, packs it and
 * calls setVisible(true). Because the dialog is modal, that call blocks until the dialog closes,
 * so getUpdated is meaningful once the constructor returns. The flag tells the caller whether a
 * non-empty statement executed without error.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.help.ContextHelp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;


public class TableSpaceDialog extends JDialog implements ActionListener {
  private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
  private static UniverLanguage glossary = systemInfo.getUL();
  private Font font = systemInfo.getFont();
  private static Color color = systemInfo.getColor();
  /**
   * Help broker shared from DBAFrameUtil; init_1 binds its help key on this dialog to the
   * TABLESPACE topic.
   */
  private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;
  private DBAConnection dbaConnection;
  private JButton okButton ;
  private JButton closeButton ;
  private JTabbedPane tabbedPane ;

  private TableSpaceDataPanel tableSpaceDataPanel;
  /**
   * Starts false and becomes true only after a non-empty statement executes without an exception.
   */
  private boolean updated;

  /**
   * The panel receives the schema name and table space list. okButton must be created before
   * init_1, which only sizes, labels and wires it, while closeButton is created inside init_1.
   */
  public TableSpaceDialog(Frame parent,
                        DBAConnection dbaConnection,
                        String schemaName,
                        ArrayList tableSpaceList) throws HeadlessException {
    super(parent, UniverLanguage.getString("DAB_TABLESPACEDIALOG_0"), true);
    this.dbaConnection = dbaConnection;
    this.tableSpaceDataPanel = new TableSpaceDataPanel(  schemaName,tableSpaceList,null,this);

    this.updated = false;
    this.okButton = new JButton(UniverLanguage.getString(
    "DAB_TABLESPACEDIALOG_1"));
    init_1();
    pack();
    this.setResizable(true);
    this.setLocationRelativeTo(parent);
    setVisible(true);
  }

  /**
   * Same sequence with a panel built without schema or list, and with different title and OK label
   * keys.
   */
  public TableSpaceDialog(JDialog parent,
                        DBAConnection dbaConnection) {
    super(parent, UniverLanguage.getString("DAB_TABLESPACEDIALOG_2"), true);
    this.dbaConnection = dbaConnection;
    this.tableSpaceDataPanel = new TableSpaceDataPanel(null,this);

    this.updated = false;
    this.okButton = new JButton(UniverLanguage.getString(
    "DAB_TABLESPACEDIALOG_3"));
    init_1();
    pack();
    this.setResizable(true);
    this.setLocationRelativeTo(parent);
    setVisible(true);
  }


 /**
  * The dialog is owned by frame but centred on parent, which may differ from its owner.
  */
 public TableSpaceDialog(JDialog parent,
                       DBAConnection dbaConnection,JFrame frame) {
   super(frame, UniverLanguage.getString("DAB_TABLESPACEDIALOG_2"), true);
   this.dbaConnection = dbaConnection;
   this.tableSpaceDataPanel = new TableSpaceDataPanel(null,this);

   this.updated = false;
   this.okButton = new JButton(UniverLanguage.getString(
   "DAB_TABLESPACEDIALOG_3"));
   init_1();
   pack();
   this.setResizable(true);
   this.setLocationRelativeTo(parent);
   setVisible(true);
 }


  public boolean getUpdated() {
    return updated;
  }

  /**
   * Lays out the tab holding the data panel, plus a right-aligned OK/Cancel row at the bottom.
   * Escape is registered on the root pane with this dialog as listener, so such events arrive in
   * actionPerformed with the root pane as source.
   */
  private void init_1() {
    oscarHelpBroker.enableHelpKey(getRootPane(), "TABLESPACE");
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    tabbedPane = new JTabbedPane();
	tabbedPane.setFont(font);
    JPanel panelPropert = new JPanel(new BorderLayout());
    panelPropert.setBorder(BorderFactory.createEtchedBorder());

    tabbedPane.setFont(font);
    ImageIcon imageIcon = new ImageIcon(ClassLoader.getSystemResource(
        "images/viewdata.png"));
    tabbedPane.addTab(glossary.getString("PROPERTY"), imageIcon, panelPropert,
                      glossary.getString("PROPERTY"));
    tabbedPane.setSelectedIndex(0);
    contentPane.add(tabbedPane, BorderLayout.CENTER);

    panelPropert.add(tableSpaceDataPanel, BorderLayout.CENTER);

    FlowLayout buttonLayout = new FlowLayout();
    buttonLayout.setAlignment(FlowLayout.RIGHT);
    buttonLayout.setHgap(10);

	closeButton = new JButton(glossary.getString("CANCEL"));

	okButton.setMaximumSize(new Dimension(80, 22));
    okButton.setMinimumSize(new Dimension(80, 22));
    okButton.setPreferredSize(new Dimension(80, 22));

	closeButton.setMaximumSize(new Dimension(80, 22));
    closeButton.setMinimumSize(new Dimension(80, 22));
    closeButton.setPreferredSize(new Dimension(80, 22));

    JPanel panel = new JPanel(buttonLayout);
    contentPane.add(panel, BorderLayout.SOUTH);
    okButton.setFont(font);
    closeButton.setFont(font);

    okButton.setActionCommand("OK");
    closeButton.setActionCommand("CANCEL");

    okButton.addActionListener(this);
	closeButton.addActionListener(this);

    panel.add(okButton);
	panel.add(closeButton);

    panel.setBorder(BorderFactory.createEtchedBorder());

    KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    getRootPane().registerKeyboardAction(this, escape,
                                         JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
  }



/**
 * Builds the same tab but places the data panel in it directly, with no button row; Escape is
 * bound as in init_1.
 */
private void init_2() {
 oscarHelpBroker.enableHelpKey(getRootPane(), "TABLESPACE");
 Container contentPane = getContentPane();
 contentPane.setLayout(new BorderLayout());
 tabbedPane = new JTabbedPane();
 tabbedPane.setFont(font);

 tabbedPane.setFont(font);
 ImageIcon imageIcon = new ImageIcon(ClassLoader.getSystemResource(
     "images/viewdata.png"));
 tabbedPane.addTab(glossary.getString("PROPERTY"), imageIcon, tableSpaceDataPanel,
                   glossary.getString("PROPERTY"));
 tabbedPane.setSelectedIndex(0);
 contentPane.add(tabbedPane, BorderLayout.CENTER);

 KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
 getRootPane().registerKeyboardAction(this, escape,
                                      JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
}







  private void close() {
    this.dispose();
  }


/**
 * The Escape binding carries no action command, so the source check must come before the command
 * comparisons.
 */
public void actionPerformed(ActionEvent e) {
 if (e.getSource() == getRootPane()) {
   dispose();
   return;
 }
 if (e.getActionCommand().equals("OK")) {
   String msg = "";
   String tmpSQL="";
   // On failure the error is shown and the dialog stays open with updated unchanged, so the user
   // can correct the input and retry.
   try {
		tmpSQL=this.tableSpaceDataPanel.getSQLClause();
   	    if(!tmpSQL.equals(""))	 {


		  dbaConnection.executeUpdate(tmpSQL);
   	   }
   } catch (Exception ex) {
   	  DBAMainFrame.showErrorDialog(ex);
      UniverOptionPane.printDebugMessage(ex);
      return;
   }

   // An empty statement runs nothing and leaves updated false; the dialog still closes.
   if (tmpSQL.equals("")) {
   		this.updated = false;
   }else {
	   	this.updated = true;

   }
   close();

 }
 else if (e.getActionCommand().equals("CANCEL")) {
   close();
   return;

 }

}

}
