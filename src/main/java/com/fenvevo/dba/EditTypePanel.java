/*
 * Shows one database type as a three-tab editor: a read-only info tab with the type and schema
 * names, an editable definition text and an editable body text. The constructor copies the clicked
 * tree node's TypeData into fields, then init builds the tabs and two buttons from those copies.
 * Key releases in either text area compare both texts with the copies and enable the apply and
 * restore buttons only while something differs. Apply runs each changed text as an SQL update and
 * passes the parent info node to DBAMainFrame.repaintTree; restore puts the copies back.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.ui.SQLSyntaxTextArea;
import com.fenvevo.dba.data.TypeData;
import com.fenvevo.dba.data.TypeInfo;
import com.fenvevo.dba.util.DBAConnection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

public class EditTypePanel extends JPanel
                            implements ActionListener, KeyListener{
  private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
  private Font font = systemInfo.getFont();

  private DBAConnection dbaConnection;
  /**
   * The node passed to repaintTree after a successful apply; for a node holding TypeData this is
   * its parent.
   */
  private DefaultMutableTreeNode typeInfoNode;
  private DefaultMutableTreeNode typeDataNode;

  private JTabbedPane tabbedPane;
  private JPanel typeInfoPanel;
  private JPanel typeDefinePanel;
  private JPanel typeBodyDefinePanel;
  private JPanel tablePanel;
  public SQLSyntaxTextArea sqlDefPane;
  public SQLSyntaxTextArea storageDefPane;
  public JTextField typeNameText;
  public JTextField schemaNameText;

  private String schemaName;
  private String typeName;
  /**
   * Definition texts as loaded; they are the baseline that keyReleased compares against and
   * initToNative restores, and nothing in this class replaces them after an apply.
   */
  private String typeDefine;
  private String typeBodyName;
  private String typeBodyDefine;
  private long typeOID;

  public static JTable myTable;
  private JButton okButton;
  private JButton nativeButton;
  private DBAMainFrame frame=null;

  public EditTypePanel(DBAMainFrame frame, DBAConnection conn, DefaultMutableTreeNode clickNode){
    this.setLayout(new BorderLayout());
    dbaConnection = conn;
    typeDataNode = clickNode;
    this.frame = frame;
    // Resolved before the cast that follows; since the user object must be a TypeData for that
    // cast to succeed, this yields the clicked node's parent.
    typeInfoNode = getTypeInfoNode(clickNode);
    //获取TypeData对象
    TypeData myData = (TypeData)clickNode.getUserObject();
    //将TypeData数据赋值到本地变量
    schemaName = myData.getTypeNS();
    typeName = myData.getTypeName();
    typeDefine = myData.getTypeDefine();
    typeBodyName = myData.getTypeBodyName();
    typeBodyDefine = myData.getTypeBodyDefine();
    typeOID = myData.getTypeOID();
    // Must run last, because init and createInfoPanel read the copied fields to fill the text
    // areas and name boxes.
    init();
  }

  public void actionPerformed(ActionEvent e) {
    // Dispatches on the action commands set at the end of init: NATIVE comes from the restore
    // button, APPLY from the ok button.
    if( e.getActionCommand().equals("NATIVE")) {
      initToNative();
    }else if(e.getActionCommand().equals("APPLY")){
      try {
        // Each pane is executed only if its text differs from the loaded one, so editing just the
        // body sends a single statement; the definition pane always runs first.
        if(sqlDefPane.getText() != null){
          if(!sqlDefPane.getText().equals(typeDefine)){
            String delType = sqlDefPane.getText();
            dbaConnection.executeUpdate(delType);
          }
        }
        if(storageDefPane.getText() != null){
          if(!storageDefPane.getText().equals(typeBodyDefine)){
            String crtType = storageDefPane.getText();
            dbaConnection.executeUpdate(crtType);
          }
        }
      }catch(SQLException ex) {
        // If either statement fails, the method returns with the buttons still enabled and no tree
        // repaint; a definition already executed before a failing body statement is not undone
        // here.
        DBAMainFrame.showErrorDialog(ex);
        UniverOptionPane.printDebugMessage(ex);
        return ;
      }
      // Buttons are disabled on success, but the baselines are not replaced, so the next key
      // release in a pane compares against the originally loaded texts again.
      okButton.setEnabled(false);
      nativeButton.setEnabled(false);
      this.updateUI();
      DBAMainFrame.repaintTree(typeInfoNode);
    }
  }


  /**
   * Builds the tabs in the order info, definition, body, all with the same icon, then the
   * right-aligned button row; both buttons start disabled until keyReleased sees a change.
   */
  private void init() {
    tabbedPane = new JTabbedPane();
    tabbedPane.setFont(font);
    createInfoPanel();
    ImageIcon ico = new ImageIcon(
                        ClassLoader.getSystemResource("images/viewdata.png"));
    tabbedPane.addTab(UniverLanguage.getString("DBA_EDITPACKAGEPANEL_0"), ico,
                                             typeInfoPanel, UniverLanguage.getString("DBA_EDITPACKAGEPANEL_0"));

    //类型定义面板
    GridBagLayout gridbag = new GridBagLayout();
    typeDefinePanel = new JPanel(gridbag);
    JScrollPane jScrollPane = new JScrollPane();
    sqlDefPane = new SQLSyntaxTextArea();
    sqlDefPane.setFont(font);
    sqlDefPane.setText(typeDefine);
    sqlDefPane.addKeyListener(this);
    // A single cell with weights 1.0 and BOTH fill makes the scroll pane take the whole tab inside
    // a 10-pixel margin.
    typeDefinePanel.add(jScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
          GridBagConstraints.CENTER,
          GridBagConstraints.BOTH,
          new java.awt.Insets(10, 10, 10, 10),
          0, 0));
    jScrollPane.getViewport().add(sqlDefPane, null);
    tabbedPane.addTab(UniverLanguage.getString("DBA_CREATETYPEDIALOG_22"), ico,
                                           typeDefinePanel, UniverLanguage.getString("DBA_CREATETYPEDIALOG_22"));
    //类型体定义面板
    typeBodyDefinePanel = new JPanel(new BorderLayout());
    typeBodyDefinePanel.setBorder(BorderFactory.createEtchedBorder());
    storageDefPane = new SQLSyntaxTextArea();
    storageDefPane.setText(typeBodyDefine);
    storageDefPane.addKeyListener(this);
    jScrollPane = new JScrollPane(storageDefPane);
    typeBodyDefinePanel.add(jScrollPane, "Center");

    //导航面板
    tabbedPane.addTab(UniverLanguage.getString("DBA_CREATETYPEDIALOG_20"), ico,
                                            typeBodyDefinePanel, UniverLanguage.getString("DBA_CREATETYPEDIALOG_20"));
    tabbedPane.setFont(font);
    this.add(tabbedPane, BorderLayout.CENTER);

    //底部按钮
    FlowLayout flowLyt = new FlowLayout();
    flowLyt.setAlignment(FlowLayout.RIGHT);
    flowLyt.setHgap(10);
    okButton = new JButton(UniverLanguage.getString("DBA_EDITPACKAGEPANEL_3"));
    nativeButton = new JButton(UniverLanguage.getString("DBA_EDITPACKAGEPANEL_4"));
    // Setting maximum, minimum and preferred size to 80 by 22 pins each button's size, since
    // FlowLayout lays buttons out at their preferred size.
    okButton.setMaximumSize(new Dimension(80, 22));
    okButton.setMinimumSize(new Dimension(80, 22));
    okButton.setPreferredSize(new Dimension(80, 22));
    nativeButton.setMaximumSize(new Dimension(80, 22));
    nativeButton.setMinimumSize(new Dimension(80, 22));
    nativeButton.setPreferredSize(new Dimension(80, 22));
    JPanel buttonPanel = new JPanel(flowLyt);
    okButton.setFont(font);
    nativeButton.setFont(font);

    okButton.addActionListener(this);
    nativeButton.addActionListener(this);
    buttonPanel.add(okButton);
    buttonPanel.add(nativeButton);
    this.add(buttonPanel, BorderLayout.SOUTH);

    // These strings must match the ones tested in actionPerformed.
    okButton.setActionCommand("APPLY");
    nativeButton.setActionCommand("NATIVE");
    okButton.setEnabled(false);
    nativeButton.setEnabled(false);
  }

  /**
   * Builds the info tab: name rows at the top, a scroll pane in the center holding the static
   * table, and an empty left-aligned flow panel at the bottom.
   */
  private void createInfoPanel(){
    GridBagLayout layout = new GridBagLayout();
    typeInfoPanel = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel jPanel1 = new JPanel();
    schemaNameText = new JTextField();
    typeNameText = new JTextField();
    JScrollPane jScrollPane2 = new JScrollPane();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    JPanel jPanel2 = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel jPanel3 = new JPanel();

    typeInfoPanel.setLayout(borderLayout1);
    jLabel1.setText(UniverLanguage.getString("DBA_EDITPACKAGEPANEL_5"));
    jLabel1.setFont(font);
    jLabel2.setText(UniverLanguage.getString("DBA_EDITPACKAGEPANEL_6"));
    jLabel2.setFont(font);
    jPanel1.setLayout(gridBagLayout1);
    schemaNameText.setText("");
    schemaNameText.setFont(font);
    typeNameText.setText("");
    typeNameText.setFont(font);
    jPanel2.setLayout(gridBagLayout2);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    flowLayout1.setHgap(10);
    flowLayout1.setVgap(5);
    jPanel3.setLayout(flowLayout1);

    typeInfoPanel.setBorder(BorderFactory.createEtchedBorder());
    jPanel1.add(jLabel1,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
    // Column 1 has weightx 1.0 and horizontal fill, so the name fields take all spare width while
    // the labels in column 0 keep their natural size.
    jPanel1.add(typeNameText,  new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 0));
    jPanel1.add(jLabel2,  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
    jPanel1.add(schemaNameText,  new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 0));

    typeInfoPanel.add(jPanel2, BorderLayout.CENTER);
    jPanel2.add(jScrollPane2,  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
    typeInfoPanel.add(jPanel3, BorderLayout.SOUTH);
    jScrollPane2.getViewport().add(myTable, null);
    typeInfoPanel.add(jPanel1, BorderLayout.NORTH);
    // Filled with the copied names and disabled, so the info tab only displays them.
    typeNameText.setText(typeName);
    typeNameText.setEnabled(false);
    schemaNameText.setText(schemaName);
    schemaNameText.setEnabled(false);
  }

  /**
   * Returns the node itself for a TypeInfo user object, its parent for TypeData, and null for
   * anything else.
   */
  private DefaultMutableTreeNode getTypeInfoNode(DefaultMutableTreeNode node){
    DefaultMutableTreeNode packgeNode = null;
    Object obj = node.getUserObject();
    if(obj instanceof TypeInfo){
      packgeNode = node;
    }else if(obj instanceof TypeData){
      packgeNode = (DefaultMutableTreeNode)node.getParent();
    }

    return packgeNode;
  }

  public void keyTyped(KeyEvent e) {
  }

  public void keyPressed(KeyEvent e) {
  }

  /**
   * Only releases in the two text areas count; buttons are enabled when either text differs from
   * its loaded value and disabled when both match exactly, with no trimming.
   */
  public void keyReleased(KeyEvent e) {
    if (e.getSource() == sqlDefPane
      || e.getSource() == storageDefPane) {
      if (sqlDefPane.getText().equals(this.typeDefine)
        && storageDefPane.getText().equals(this.typeBodyDefine)) {
          okButton.setEnabled(false);
          nativeButton.setEnabled(false);
      } else {
          okButton.setEnabled(true);
          nativeButton.setEnabled(true);
      }
    }
  }

  /**
   * Restores both texts and disables the buttons directly, because setText produces no key events
   * for keyReleased to react to.
   */
  private void initToNative() {
    sqlDefPane.setText(this.typeDefine);
    storageDefPane.setText(this.typeBodyDefine);
    okButton.setEnabled(false);
    nativeButton.setEnabled(false);
  }
}
