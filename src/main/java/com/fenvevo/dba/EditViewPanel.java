/*
 * Edits an ordinary or materialized view: the constructor reads the name, OID and schema from the
 * clicked node according to viewType, fetches the definition from the server, then builds one tab
 * with the name, a read-only schema and the SQL text plus update and restore buttons. Document
 * listeners on the name and the text enable both buttons while either differs from the loaded
 * values, ignoring surrounding whitespace. Update drops the view and creates it again under the
 * edited name and text, recreating the old view if any step fails, then refreshes the parent tree
 * node.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.ui.SQLSyntaxTextArea;
import com.fenvevo.dba.data.MViewData;
import com.fenvevo.dba.data.ViewData;
import com.fenvevo.dba.util.DBAConnection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class EditViewPanel extends JPanel implements DocumentListener, ActionListener {
  //系统信息
  private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
//词汇表
  private static UniverLanguage glossary = systemInfo.getUL();
  //字体
  private Font font = systemInfo.getFont();
  //颜色
  private static Color color = systemInfo.getColor();

  //选项卡组件
  private JTabbedPane tabbedPane;
  //数据库连接
  private DBAConnection connection;

  //当前树节点
  private DefaultMutableTreeNode viewNode;
  //视图名文本框
  private JTextField viewNameText;
  //视图所属模式文本框
  private JTextField schemaNameText;
  /**
   * Holds the view's SQL text; edits to it and to the view name both drive the button state.
   */
  private SQLSyntaxTextArea definitionText;
  //定义选项面板
  private JPanel definitionPanel;

  private String schemaName;
  private String viewName;
  private String viewOID;
  /**
   * Baselines for the definition and, with viewName, for the name; they change only after a
   * successful update and are what restore puts back.
   */
  private String sqlDefinition;
  /**
   * 1 selects ViewData, 2 selects MViewData and the MATERIALIZED VIEW keyword; any other value
   * leaves name, OID and schema null.
   */
  private int viewType;
  //按钮面板
  private JPanel buttonPanel;
    //"应用"按钮
  private JButton updateButton;
  private JButton restoreButton;
  private DBAMainFrame frame=null;
  //记录实例化信息对象时所发生错误的信息
  public String errMsg = "";

  public EditViewPanel(DBAConnection connection,DefaultMutableTreeNode clickNode, DBAMainFrame frame, int viewType) {
    this.setLayout(new BorderLayout());

    this.connection = connection;
    this.viewNode = clickNode;
    this.viewType = viewType;
    //获取ViewData对象
    if (this.viewType == 1) {
        // The node's user object has to be the class matching viewType, or this cast throws.
        ViewData myData = (ViewData) clickNode.getUserObject();
        this.viewName = myData.getViewName();
        this.viewOID = myData.getViewOID();
        this.schemaName = myData.getViewNS();
    } else if (this.viewType == 2) {
        MViewData myData = (MViewData) clickNode.getUserObject();
        this.viewName = myData.getViewName();
        this.viewOID = myData.getViewOID();
        this.schemaName = myData.getViewNS();
    }
        //从数据库中获取视图定义信息
    loadInfoFromServer();

    // Runs after the fetch so the definition text area starts with the server's text.
    this.init();
  }

    //辅助方法，从服务器查询视图定义
  private void loadInfoFromServer() {
    // Preset to empty so a failed query still leaves a string for the document listeners to trim;
    // the exception is only logged. With viewOID 123 the query is SELECT SYS_GET_VIEWDEF(123).
    sqlDefinition = "";
    try {
        String sqlStr = "SELECT SYS_GET_VIEWDEF(" + viewOID + ")";
        sqlDefinition = connection.getStringReslut(sqlStr);
    } catch (Exception se) {
        UniverOptionPane.printDebugMessage(se);
    }
  }

  //初始化方法
  private void init() {
    // createDefinitionPanel must run before the panels are added here, because it also creates
    // buttonPanel.
    tabbedPane = new JTabbedPane();
    tabbedPane.setFont(font);
    createDefinitionPanel();
    ImageIcon ico = new ImageIcon(
        ClassLoader.getSystemResource("images/viewdata.png"));
    tabbedPane.addTab(UniverLanguage.getString("DBA_EDITVIEWPANEL_5"), ico,
                      definitionPanel, UniverLanguage.getString("DBA_EDITVIEWPANEL_6"));
    this.add(tabbedPane, BorderLayout.CENTER);
    this.add(buttonPanel, BorderLayout.SOUTH);
  }

  /**
   * Labels and fields sit in two separate vertical boxes, so each label lines up with its field
   * only by order: name first, schema second.
   */
  private void createDefinitionPanel() {
      definitionPanel = new JPanel(new BorderLayout());
      JPanel topPanel = new JPanel(new BorderLayout());
      JPanel logoPanel = new JPanel();
      JLabel logoLabel = new JLabel(new ImageIcon(ClassLoader.
          getSystemResource("images/createtable.gif")));
      logoPanel.add(logoLabel);
      topPanel.add(logoPanel, BorderLayout.WEST);
      JPanel cLabelPanel = new JPanel(new BorderLayout());
      JPanel rightLabelPanel = new JPanel();
      rightLabelPanel.setLayout(new BoxLayout(rightLabelPanel, BoxLayout.Y_AXIS));
      JPanel viewNamePanel = new JPanel(new BorderLayout());
      JLabel nameLabel = new JLabel(UniverLanguage.getString("DBA_EDITVIEWPANEL_8"));
      nameLabel.setFont(font);
      viewNamePanel.add(nameLabel, BorderLayout.CENTER);
      rightLabelPanel.add(viewNamePanel);
      JPanel schemaNamePanel = new JPanel(new BorderLayout());
      JLabel schemaLabel = new JLabel(UniverLanguage.getString("DBA_EDITVIEWPANEL_9"));
      schemaLabel.setFont(font);
      schemaNamePanel.add(schemaLabel, BorderLayout.CENTER);
      rightLabelPanel.add(schemaNamePanel);
      cLabelPanel.add(rightLabelPanel, BorderLayout.WEST);
      JPanel rightEditPanel = new JPanel();
      rightEditPanel.setLayout(new BoxLayout(rightEditPanel, BoxLayout.Y_AXIS));
      viewNameText = new JTextField();
      viewNameText.setFont(font);
      viewNameText.setText(viewName);
      // The name stays editable and listened to, so renaming alone enables update; the schema box
      // is disabled, so the CREATE statement keeps the loaded schema.
      viewNameText.setEnabled(true);
      viewNameText.getDocument().addDocumentListener(this);
      rightEditPanel.add(viewNameText);
      schemaNameText = new JTextField();
      schemaNameText.setFont(font);
      schemaNameText.setText(schemaName);
      schemaNameText.setEnabled(false);
      rightEditPanel.add(schemaNameText);
      cLabelPanel.add(rightEditPanel, BorderLayout.CENTER);
      topPanel.add(cLabelPanel, BorderLayout.CENTER);
      topPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
      definitionPanel.add(topPanel, BorderLayout.NORTH);

      JPanel centerPanel = new JPanel(new BorderLayout());
      JPanel definitionPane1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
      UniverLanguage glossary = EditViewPanel.glossary;
      JLabel definitionLabel = new JLabel(UniverLanguage.getString("DBA_DEFINITION"));
      definitionLabel.setFont(font);
      definitionPane1.add(definitionLabel);
      centerPanel.add(definitionPane1, BorderLayout.NORTH);
      definitionText = new SQLSyntaxTextArea();
      definitionText.setText(sqlDefinition);
      definitionText.setFont(font);
      definitionText.setEditable(true);
      centerPanel.add(new JScrollPane(definitionText), BorderLayout.CENTER);
      definitionPanel.add(centerPanel, BorderLayout.CENTER);
      // Both listeners are attached after setText, so filling in the loaded values fires no change
      // events.
      definitionText.getDocument().addDocumentListener(this);

    //底部按钮
    buttonPanel = new JPanel();
    updateButton = new JButton(UniverLanguage.getString("DBA_EDITVIEWPANEL_UPDATE"));
    updateButton.setFont(font);
    // Both buttons start disabled and are switched only by the document listeners and by a
    // successful update.
    updateButton.setEnabled(false);
    updateButton.addActionListener(this);
    restoreButton = new JButton(UniverLanguage.getString("DBA_EDITVIEWPANEL_RESTORE"));
    restoreButton.setFont(font);
    restoreButton.setEnabled(false);
    restoreButton.addActionListener(this);
    updateButton.setMaximumSize(new Dimension(80, 20));
    updateButton.setMinimumSize(new Dimension(80, 20));
    updateButton.setPreferredSize(new Dimension(80, 20));
    restoreButton.setMaximumSize(new Dimension(80, 20));
    restoreButton.setMinimumSize(new Dimension(80, 20));
    restoreButton.setPreferredSize(new Dimension(80, 20));
    buttonPanel.add(updateButton);
    buttonPanel.add(restoreButton);
      FlowLayout flowLayout = new FlowLayout();
      flowLayout.setVgap(10);
      flowLayout.setHgap(10);
      flowLayout.setAlignment(FlowLayout.RIGHT);
      buttonPanel.setLayout(flowLayout);
  }

  public void actionPerformed(ActionEvent e) {
      if (e.getSource() == updateButton) {
          // For viewType 2 the statements read DROP MATERIALIZED VIEW schema.name, then CREATE
          // MATERIALIZED VIEW with the edited name, " as " and the edited text; oldView keeps the
          // loaded name and definition for recovery.
          String view = viewType == 2 ? "MATERIALIZED VIEW " : "VIEW ";
          String dropView = "DROP " + view + UniverStringUtil.toDBString(schemaName) + "." + UniverStringUtil.toDBString(viewName);
          String updateView = "CREATE " + view + UniverStringUtil.toDBString(schemaNameText.getText()) + "." + UniverStringUtil.toDBString(viewNameText.getText()) + " as " +
                              definitionText.getText();
          String oldView = "CREATE " + view + UniverStringUtil.toDBString(schemaName) + "." + UniverStringUtil.toDBString(viewName) + " as " +
                           sqlDefinition;
          try {
              // The drop runs first so the name is free when the view is created again, even when
              // the name was not changed.
              connection.executeUpdate(dropView);
              connection.executeUpdate(updateView);
              // Baselines move to the new values only after both statements succeed, so the
              // listeners and restore then work against them.
              sqlDefinition = definitionText.getText();
              viewName = viewNameText.getText();
              updateButton.setEnabled(false);
              restoreButton.setEnabled(false);
          }
          catch (Exception ee) {
              // The old definition is recreated whichever statement failed, including the drop
              // itself; a failure here shows its own dialog before the original error.
              try {
                  connection.executeUpdate(oldView);
              } catch (Exception eee) {
                  UniverOptionPane.showErrDialog(frame, eee.getMessage());

              }
              UniverOptionPane.showErrDialog(frame, ee.getMessage());
          }
          // The parent node is refreshed after success and after failure, so the tree reflects
          // whatever state the database was left in.
          DefaultMutableTreeNode viewInfoNode = (DefaultMutableTreeNode) viewNode.getParent();
          DBAFrameUtil.refreshNode(viewInfoNode);
      } else if (e.getSource() == restoreButton) {
          // setText fires the document listeners, which find both texts equal to the baselines and
          // disable the buttons.
          viewNameText.setText(viewName);
          definitionText.setText(sqlDefinition);
      }
  }


    /**
     * All three listener methods apply the same rule: buttons are disabled only when both the
     * definition and the name match their baselines after trimming, so adding only leading or
     * trailing spaces does not count as a change.
     */
    public void changedUpdate(DocumentEvent e) {
        if (sqlDefinition.trim().equals(definitionText.getText().trim()) &&
            viewName.trim().equals(viewNameText.getText().trim())) {
            updateButton.setEnabled(false);
            restoreButton.setEnabled(false);
        } else {
            updateButton.setEnabled(true);
            restoreButton.setEnabled(true);
        }
    }

    /**
     * Same comparison as changedUpdate, run whenever text is inserted, including by typing or by
     * restore.
     */
    public void insertUpdate(DocumentEvent e) {
        if (sqlDefinition.trim().equals(definitionText.getText().trim()) &&
            viewName.trim().equals(viewNameText.getText().trim())) {
            updateButton.setEnabled(false);
            restoreButton.setEnabled(false);
        } else {
            updateButton.setEnabled(true);
            restoreButton.setEnabled(true);
        }
    }

    /**
     * Same comparison, run whenever text is removed, such as when setText first clears a field
     * during restore.
     */
    public void removeUpdate(DocumentEvent e) {
        if (sqlDefinition.trim().equals(definitionText.getText().trim()) &&
            viewName.trim().equals(viewNameText.getText().trim())) {
            updateButton.setEnabled(false);
            restoreButton.setEnabled(false);
        } else {
            updateButton.setEnabled(true);
            restoreButton.setEnabled(true);
        }
    }

}
