/*
 * Collects the name, parameters, return type and body of a new stored procedure or function, then
 * creates it in the database. It previews the generated CREATE OR REPLACE statement in a read-only
 * tab and runs it when the user presses Create. The parameter table model is shared state: it
 * holds one SQL fragment per row in column 6. getSQLCause joins those fragments into the preview
 * and runs again whenever the tab changes, the name is typed or the table changes. initDataModel
 * must run before init, because createTable binds the table to that model. After a successful
 * create, the dialog closes and refreshes the owning tree node and the right-hand list panel.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.ui.SQLSyntaxTextArea;
import com.fenvevo.dba.data.FuncData;
import com.fenvevo.dba.data.FuncInfo;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.DBAGlobal;
import com.fenvevo.dba.util.ProcParmTableModel;
import com.fenvevo.dba.util.UpperCharDocument;
import com.fenvevo.help.ContextHelp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Modal dialog that also serves as the ActionListener for its own buttons, the drop-parameter
 * button and the ESC key, so every command arrives in actionPerformed.
 */
public class CreateProcedureDialog extends JDialog implements ActionListener
{
  /**
   * Static and shared by every dialog instance; the glossary, font and colour below are all read
   * from this one object.
   */
  private static UniverSystemInfo systemInfo=UniverSystemInfo.getInstance();
  private static UniverLanguage glossary   = systemInfo.getUL();
  private Font font = systemInfo.getFont(); 
  private static Color color = systemInfo.getColor();
  /**
   * Help broker taken from DBAFrameUtil; the constructor binds the help key to a CREATEPROCEDURE
   * or CREATEFUNCTION topic depending on isProcdure.
   */
  private ContextHelp oscarHelpBroker=DBAFrameUtil.oscarHelpBroker; 
  private DBAMainFrame frame;
  private DBAConnection dbaConnection; 
  /**
   * Tree node whose user object is a FuncInfo; it supplies the schema name and is refreshed and
   * redrawn after a successful create.
   */
  private DefaultMutableTreeNode procInfoNode;  
  
  //所有GUI组件
  private JTabbedPane tabbedPane;
  private JPanel procInfoPanel; 
  private JPanel procSQLPanel;
  private JPanel procSQLDefinePanel;
  private JPanel tablePanel;
  /**
   * Static, so each newly built dialog replaces the table seen by every other reference;
   * MouseHandler and the model listener both read it through this field.
   */
  public static JTable myTable;   
  /**
   * Backing model for the parameter table; column 6 of each row holds that parameter's SQL
   * fragment, and both clause-building loops stop before the final row.
   */
  public ProcParmTableModel procParmTableModel;
  /**
   * Editable body of the routine; its text is run through filter before it is placed after the
   * generated header.
   */
  public SQLSyntaxTextArea sqlDefPane;
  /**
   * Read-only preview, rewritten as a whole by getSQLCause on each refresh.
   */
  public SQLSyntaxTextArea storageDefPane;

  //过程信息  
  public JTextField procNameText;
  public JTextField schemaNameText;
  public JComboBox returnTypeBox;
  /**
   * Editable only while the selected return type is one that checkReturnType accepts; its digits
   * are appended as "(n)" to the return type at create time.
   */
  public JTextField returnTypeLength; //返回列长度 
  //按钮
  private JButton createButton;
  private JButton cancelButton;
  /**
   * Selects the PROCEDURE or FUNCTION keyword, the dialog title, the help topic and the body
   * template.
   */
  private boolean isProcdure; //true表示创建过程.
  /**
   * Copied from the FuncInfo of procInfoNode and shown in a disabled field, so the user cannot
   * change the target schema.
   */
  private String schemaName;

  /**
   * Builds the models and GUI, then shows the dialog; because the dialog is modal,
   * setVisible(true) blocks the caller until the dialog is disposed.
   */
  public CreateProcedureDialog(JFrame parent,
                              DBAConnection conn,
                              DefaultMutableTreeNode node,
                              boolean isProcdure
                              ) throws HeadlessException
  {
    super(parent, 
          isProcdure ? 
        		  UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_2") : UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_3"),
          true);
    //接受参数
    this.frame = (DBAMainFrame)parent;
    this.dbaConnection = conn;
    // The node must carry a FuncInfo or FuncData user object; for anything else getProcInfoNode
    // returns null and the schema lookup two steps later throws a NullPointerException.
    procInfoNode = getProcInfoNode(node);
    this.isProcdure = isProcdure;
    if(isProcdure)
      oscarHelpBroker.enableHelpKey(getRootPane(), "CREATEPROCEDURE");
    else
      oscarHelpBroker.enableHelpKey(getRootPane(), "CREATEFUNCTION");
    this.schemaName = ((FuncInfo)procInfoNode.getUserObject()).getSchemaName();
    
    // Must precede init: createTable, reached from init, calls setModel with procParmTableModel.
    initDataModel();
    //GUI布置
    init();
    // Closing from the title bar only disposes the dialog; nothing is created and the tree is not
    // refreshed.
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        dispose();
      }
    });
    setResizable(true);
    setSize(500, 500);
    this.setLocationRelativeTo(frame); 
    setVisible(true);
  }
  /**
   * 得到procInfoNode节点
   * @param node DefaultMutableTreeNode
   * @return DefaultMutableTreeNode
   */
  private DefaultMutableTreeNode getProcInfoNode(DefaultMutableTreeNode node)
  {
     DefaultMutableTreeNode retNode = null;
     Object userObj = node.getUserObject();

     if(userObj instanceof FuncInfo)
     {
        retNode = node;
     }
     else if(userObj instanceof FuncData)
     {
        retNode = (DefaultMutableTreeNode)node.getParent(); 
     }
     return retNode;
  }
  /**
   * 初始化表格数据模型
   */
  private void initDataModel()
  {
    // Seven model columns; the last one, titled "SQL", carries the generated fragment and is never
    // added to the visible table.
    Object[] columnNames = 
    {     
    		  UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_4"), UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_5"), UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_6"),
    		  UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_7"), UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_8"), UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_9"),
    
    		  "SQL"
    };//列名
    
    // Seeds the model with one row of seven empty strings, which the user fills in; a row whose
    // first cell is empty cannot be deleted through the drop button.
    Object[][] rowDatas=new Object[1][7];//定义表格数据     
    rowDatas[0][0]="";
    rowDatas[0][1]="";
    rowDatas[0][2]="";
    rowDatas[0][3]="";
    rowDatas[0][4]="";
    rowDatas[0][5]="";   
    rowDatas[0][6]="";
    procParmTableModel = new ProcParmTableModel(frame,rowDatas,columnNames);
  }
  /**
   * GUI布置
   */
  private void init()
  {    
    //内容面板   
    Container pane = getContentPane();
    pane.setLayout(new BorderLayout());
    
    //创建选定面板
    tabbedPane = new JTabbedPane();  
    tabbedPane.setFont(font);
  //普通面板    
    //创建组件
    createInfoPanel();
    // One icon is shared by all three tabs.
    ImageIcon icon =new ImageIcon (ClassLoader.getSystemResource("images/viewdata.png"));
    procInfoPanel.setBorder(BorderFactory.createEtchedBorder());    
    tabbedPane.addTab(UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_19"),
    		icon,
            procInfoPanel,
    		UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_19")
     );
 //SQL面板
    procSQLPanel = new JPanel(new BorderLayout());  
    procSQLPanel.setBorder(BorderFactory.createEtchedBorder());
    //SQL
    sqlDefPane = new SQLSyntaxTextArea();
    sqlDefPane.setFont(font);
 // Default body template; filter removes the empty declare line and its placeholder comment, so an
 // untouched template is sent starting at "begin".
 if(isProcdure)
    {
      sqlDefPane.setText("declare\n" +
    		             "    --<declare_section>\n" +
                         "begin\n" +
    		             "    --<proc_section>\n" +
                         "end;");
    }
    else
    {
      sqlDefPane.setText("declare\n" +
    		             "    --<declare_section>\n" +
                         "begin\n" +
                         "    --<func_section>\n" +
                         "end;");
    }
    
    // "Center" is the same string as BorderLayout.CENTER.
    procSQLPanel.add(new JScrollPane(sqlDefPane),
    "Center");
   
    //创建选定面板
    tabbedPane.addTab(UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_22"), 
    		          icon,
                      procSQLPanel,
                      UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_22")
                     );

 //SQL确认面板
    procSQLDefinePanel = new JPanel(new BorderLayout());  
    procSQLDefinePanel.setBorder(BorderFactory.createEtchedBorder());
    //SQL
    JScrollPane sqlDefineScrollPane = createSQLDefinePanel();
    //布置
    procSQLDefinePanel.add(sqlDefineScrollPane,"Center");
   //创建选定面板
    tabbedPane.addTab(UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_25"), 
    		          icon,
                      procSQLDefinePanel,
                      UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_25")
                     );
    //切换页签时刷新SQL确认面板
    tabbedPane.addChangeListener(new ChangeListener(){
      public void stateChanged(ChangeEvent e)
      {
    	getSQLCause();
      }
    });
    // Initial preview; this depends on createInfoPanel having already created returnTypeBox and
    // the name and schema fields.
    getSQLCause();
    tabbedPane.setFont(font); 
    pane.add(tabbedPane,"Center");
                            
 //按钮面板
    //按钮
    FlowLayout buttonLayout = new FlowLayout();
    buttonLayout.setAlignment(FlowLayout.RIGHT);
    buttonLayout.setHgap(10);
    

    createButton = new JButton(UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_0"));
    cancelButton = new JButton(UniverLanguage.getString("CANCEL"));

    createButton.setMaximumSize(new Dimension(80,22));
    createButton.setMinimumSize(new Dimension(80,22));
    createButton.setPreferredSize(new Dimension(80,22));
    cancelButton.setMaximumSize(new Dimension(80,22));
    cancelButton.setMinimumSize(new Dimension(80,22)); 
    cancelButton.setPreferredSize(new Dimension(80,22));
    //面板
    JPanel buttonPanel = new JPanel(buttonLayout);
    pane.add(buttonPanel,"South");
    
    //设置命令并且注册事件监听器
    createButton.setFont(font);
    cancelButton.setFont(font);
    createButton.setActionCommand("CREATE");
    cancelButton.setActionCommand("CANCEL");
   
    createButton.addActionListener(this);
    cancelButton.addActionListener(this);
    
    //布置
    buttonPanel.add(createButton);
    buttonPanel.add(cancelButton);
    buttonPanel.setBorder(BorderFactory.createEtchedBorder());
    
    //为按钮面板注册ESC键盘事件
    KeyStroke escKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0);

    // ESC is bound on the root pane with this dialog as listener; the resulting event has the root
    // pane as its source and no action command, which is why actionPerformed checks the source
    // before it reads the command.
    getRootPane().registerKeyboardAction(this,
                                         escKeyStroke,
                                         JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
  
  }

  /**
   * The preview area is made non-editable here; only getSQLCause writes to it.
   */
  private JScrollPane createSQLDefinePanel()
  {
    storageDefPane = new SQLSyntaxTextArea();
    storageDefPane.setEditable(false);
    storageDefPane.setFont(font);
    return new JScrollPane(storageDefPane); 
  }

  /**
   * 用户确认面板.
   */
  private void getSQLCause()
  {
	String ddlClause ="";
	String columnClause = "";
    
    for(int i=0;i<procParmTableModel.getRowCount()-1;i++)
    {   
      columnClause+=procParmTableModel.getValueAt(i,6);
    }
    //区分是否oracle兼容模式.
    if(LoginConnection.isOldProcedureCompatible() || !isProcdure)
    {
      // The preview uses only the bare type name; the length from returnTypeLength is appended
      // only when the statement is built in actionPerformed.
      String returnType = returnTypeBox.getSelectedItem().toString().trim();
      
      if(!"".equals(procNameText))
      {
       if(isProcdure)
        {
          // For schema S, name P, no parameters and an empty type selection this yields "CREATE OR
          // REPLACE PROCEDURE" + S + "." + P + " () RETURNS VOID AS" followed by a newline, with
          // each name passed through UniverStringUtil.toDBString.
          ddlClause = ddlClause + "CREATE OR REPLACE " + "PROCEDURE " + UniverStringUtil.toDBString(schemaNameText.getText().trim()) + "."+ UniverStringUtil.toDBString(procNameText.getText().trim())
                        +" (" + ((columnClause.equals(""))?"":(columnClause.substring(0,columnClause.length()-2)))+")"+ " RETURNS " + ((returnType.equals(""))? "VOID":returnType) +  " AS \n";        
          
                 // The filtered body goes after the header, and the language clause is placed on
                 // its own line.
                 String  sqlDefine2 = ddlClause + filter(sqlDefPane.getText()) + "\n LANGUAGE 'PLOSCAR';";
          storageDefPane.setText(sqlDefine2);
        }
        else
        {
          ddlClause = ddlClause + "CREATE OR REPLACE " + "FUNCTION " + UniverStringUtil.toDBString(schemaNameText.getText().trim()) + "."+ UniverStringUtil.toDBString(procNameText.getText().trim())
             +" (" + ((columnClause.equals(""))?"":(columnClause.substring(0,columnClause.length()-2)))+")"+ " RETURNS " + ((returnType.equals(""))? "VOID":returnType) +  " AS \n";  
     
          
                String  sqlDefine2 = ddlClause + filter(sqlDefPane.getText()) + "\n LANGUAGE 'PLOSCAR';";
          storageDefPane.setText(sqlDefine2);
        }
        
      }
    
    }
    else //oracle兼容模式
    {
      // Compatible-mode procedure: same header without RETURNS; both arms of the following if set
      // identical text.
      if(!"".equals(procNameText))
      {
        ddlClause = ddlClause + "CREATE OR REPLACE " + 
                                (isProcdure ? "PROCEDURE ":"FUNCTION ") + 
                                UniverStringUtil.toDBString(schemaNameText.getText().trim()) + "."+ 
                                UniverStringUtil.toDBString(procNameText.getText().trim())+
                                " (" + 
                                ((columnClause.equals(""))?
                                "":(columnClause.substring(0,columnClause.length()-2)))+
                                ") "+  
                                " AS \n";
        
         String sqlDefine = ddlClause + filter(sqlDefPane.getText()) + "\n LANGUAGE 'PLOSCAR';";
        if(isProcdure)
        {
         storageDefPane.setText(sqlDefine);
        }
        else
        {
          storageDefPane.setText(sqlDefine);
        }
      }
    }
  }

  
  /**
   * Builds the info tab: name, schema and, when applicable, return-type rows on top, the parameter
   * table in the centre and the drop button at the bottom. createTable runs first because myTable
   * is placed in the scroll pane further down.
   */
  private void createInfoPanel()
  {
 	  //创建表格
      createTable();

      JPanel  namePanel = null;
      JPanel  paramPanel = null;
      
	  BorderLayout procInfoPanelLayout = new BorderLayout();
	  JLabel jLabel2 = new JLabel();
	  JLabel jLabel3 = new JLabel();
	  JLabel jLabel4 = new JLabel();
	  JLabel jLabel5 = new JLabel();
      
      // Starts read-only; the combo box item listener toggles it.
      returnTypeLength = new JTextField();
      returnTypeLength.setFont(font);
      returnTypeLength.setEditable(false);
	  GridBagLayout namePanelLayout = new GridBagLayout();
	  JPanel jPanel2 = new JPanel();
	  schemaNameText = new JTextField();
      procNameText = new JTextField();
      
        
      JScrollPane jScrollPane2 = new JScrollPane();
      GridBagLayout paramPanelLayout = new GridBagLayout();
      JPanel jPanel3 = new JPanel();
      FlowLayout jPanel4Layout = new FlowLayout();
      JButton dropColumnButton = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/dropcolumn.gif")));
      JPanel buttonPanel1 = new JPanel();
      
      // Return-type choices come from DBAGlobal.SYSTEM_PROC_RET_TYPES.
      returnTypeBox = new JComboBox(DBAGlobal.SYSTEM_PROC_RET_TYPES);
     
      
      TitledBorder titledBorder3 = new TitledBorder("");
      TitledBorder titledBorder2 = new TitledBorder("");     
      TitledBorder nameTitledBorder = new TitledBorder("");
      
      titledBorder3.setTitle(UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_32"));
      titledBorder3.setTitleFont(font);
      titledBorder3.setBorder(BorderFactory.createEtchedBorder());
      
      titledBorder2.setTitle(UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_33"));
      titledBorder2.setTitleFont(font);
      nameTitledBorder.setTitle(UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_34"));
      nameTitledBorder.setTitleFont(font);
      nameTitledBorder.setBorder(BorderFactory.createEtchedBorder());
      
  	  procInfoPanel = new JPanel();
      //面板
  	  procInfoPanel.setLayout(procInfoPanelLayout);
  	  jLabel2.setText(UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_35"));
  	  jLabel2.setFont(font);
  	  jLabel4.setText(UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_36"));
  	  jLabel4.setFont(font);
  	  jLabel5.setText(UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_38"));
  	  jLabel5.setFont(font);
  	  returnTypeBox.setFont(font);
  	  // Reacts only to SELECTED events, so each change of choice is handled once even though Swing
  	  // also sends a DESELECTED event; a blank item or a type without a length disables the length
  	  // field.
  	  returnTypeBox.addItemListener(new ItemListener()
      {
        public void itemStateChanged(ItemEvent e)
        {  
            if (e.getStateChange() == ItemEvent.SELECTED)  
            {  
                //获取选中的项  
                String s = (String) returnTypeBox.getSelectedItem().toString().trim();  
                if(null==s ||"".equals(s))
                {
                  returnTypeLength.setEditable(false);
                }
                else
                {
                  
                  if(checkReturnType(s))
                  {
                    returnTypeLength.setEditable(true);
                  }
                  else
                  {
                    returnTypeLength.setEditable(false);
                  }
                }
                  
            }  
        }
       });
     
      jLabel3.setText(UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_37"));
      jLabel3.setFont(font);        
      
	  //基本信息
	  namePanel = jPanel2;
	  namePanel.setLayout(namePanelLayout);
	  
	  schemaNameText.setText("");	  
	  schemaNameText.setPreferredSize(new Dimension(200,22));
	  schemaNameText.setMaximumSize(new Dimension(200,22));	  
	  schemaNameText.setMinimumSize(new Dimension(200,22));
	  schemaNameText.setFont(font);
      
      procNameText.setText("");
	  procNameText.setPreferredSize(new Dimension(200,22));
	  procNameText.setMaximumSize(new Dimension(200,22));	  
	  procNameText.setMinimumSize(new Dimension(200,22));
	  procNameText.setFont(font);
	  // Refreshes the preview on each key release while the name is non-empty; clearing the field
	  // leaves the last preview in place until another trigger fires.
	  procNameText.addKeyListener(new KeyAdapter()
      {
        public void keyReleased(KeyEvent e)
        {
          if(null!=procNameText && !"".equals(procNameText.getText()))
          {
        	getSQLCause();
          }
        }
      });
    
      paramPanel = jPanel3;
      paramPanel.setLayout(paramPanelLayout);
      jPanel4Layout.setAlignment(FlowLayout.LEFT);
      jPanel4Layout.setHgap(10);
      jPanel4Layout.setVgap(5);
      dropColumnButton.setText("");
      dropColumnButton.setMaximumSize(new Dimension(95,22));
      dropColumnButton.setMinimumSize(new Dimension(95,22));
      dropColumnButton.setPreferredSize(new Dimension(95,22));
      
      buttonPanel1.setLayout(jPanel4Layout);
      
      procInfoPanel.setBorder(BorderFactory.createEtchedBorder());
      paramPanel.setBorder(titledBorder3);
  	  namePanel.add(jLabel2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
      namePanel.add(procNameText, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
    		            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 0));
      namePanel.add(jLabel3, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
   		                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
      namePanel.add(schemaNameText, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
      		                  ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 0));
           
      //ORACLE兼容性数据库的过程不显示有关返回类型元素
      if(LoginConnection.isOldProcedureCompatible() || !isProcdure)
      {
         namePanel.add(jLabel4, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
          namePanel.add(returnTypeBox, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
             ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 10), 0, 0));
          namePanel.add(jLabel5, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
           namePanel.add(returnTypeLength, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
                   ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 10), 0, 0));
           
      }
           	    
  	  procInfoPanel.add(paramPanel, "Center");
  	  paramPanel.add(jScrollPane2, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
  			               ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
  	  procInfoPanel.add(buttonPanel1, "South");
  	  buttonPanel1.add(dropColumnButton, null);
  	  jScrollPane2.getViewport().add(myTable, null);
  	  procInfoPanel.add(namePanel, "North");
      
      //文本框
      procNameText.setText("");
      // When the system is not case-sensitive the name field gets a new UpperCharDocument;
      // replacing the document discards any earlier text, which is why this happens after the
      // field was cleared.
      if(!systemInfo.isSensitive())
      {
    	procNameText.setDocument(new UpperCharDocument());
      }
      
      // Fills and locks the schema from the tree node; getSQLCause reads the schema back from this
      // field.
      schemaNameText.setText(schemaName);
      schemaNameText.setEnabled(false);
     
      returnTypeBox.setFont(font);
      returnTypeBox.setPreferredSize(new Dimension(200,22));
      returnTypeBox.setMaximumSize(new Dimension(200,22));
      returnTypeBox.setMinimumSize(new Dimension(200,22));
      // If "VOID" is in the list, selecting it fires the item listener, which keeps the length
      // field disabled because checkReturnType rejects VOID.
      returnTypeBox.setSelectedItem("VOID");
              
      dropColumnButton.setToolTipText(UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_43"));
      // This 22x24 preferred size replaces the 95x22 set earlier, so the button is sized to its
      // icon.
      dropColumnButton.setPreferredSize(new Dimension(22,24));
      dropColumnButton.setActionCommand("DROPCOLUMN");
      dropColumnButton.addActionListener(this);
                   
  }

  /**
   * 检查类型为有返回精度的类型.
   * @param type
   * @return
   */
  private boolean checkReturnType(String type)
  {
    if(type.equalsIgnoreCase("VARCHAR") ||
      type.equalsIgnoreCase("BINARY")  ||
      type.equalsIgnoreCase("BIT")    ||
      type.equalsIgnoreCase("CHAR") ||
      type.equalsIgnoreCase("DECIMAL") ||
      type.equalsIgnoreCase("NUMERIC") ||
      type.equalsIgnoreCase("VARBINARY") ||
      
      type.equalsIgnoreCase("FLOAT") 
      )
    {
      return true;
    
    }
    else
    {
      return false;
    }
    
  }



  
//---------------------以下为事件处理----------------------
  public void actionPerformed(ActionEvent evt)
  {
    //ESC事件
    if(evt.getSource() == getRootPane())
    {
      dispose();
      return;
    }
    //删除行
    if(evt.getActionCommand().equals("DROPCOLUMN"))
    {
          // Nothing is removed when no row is selected or when the selected row has an empty first
          // cell.
          int row = myTable.getSelectedRow();
          if(row==-1)
            return;
          if(procParmTableModel.getValueAt(row,0).equals(""))
          {
            return;
          }
        	
          procParmTableModel.removeRow(row);
        
    }
    //创建过程
    else if(evt.getActionCommand().equals("CREATE"))
    {
    	//procNameText是否为空
        if(procNameText.getText().trim().equals(""))
        {  
          String errmsg = isProcdure?
        		  UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_49"):
        		  UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_50");
          new ErrorDialog(this, errmsg,
        		             UniverLanguage.getString("ERROR"),
        		             JOptionPane.ERROR_MESSAGE).showDialog();
          procNameText.requestFocus();
          return;
        }

        try
        {    
        	 
          String columnClause = "";		
          // Same parameter-list rule as the preview: skip the last row and cut the trailing two
          // characters.
          for(int i=0;i<procParmTableModel.getRowCount()-1;i++)
          {
          	  columnClause+=procParmTableModel.getValueAt(i,6);       
          }
          String returnType = "";
          // Works out the final return type: if the type takes a length and the length field is
          // non-empty, it must contain only digits. "VARCHAR" with "20" becomes "VARCHAR(20)"; an
          // empty field keeps the bare type; "2a" shows an error and nothing is executed.
          if(LoginConnection.isOldProcedureCompatible() || !isProcdure)
          {
           returnType = returnTypeBox.getSelectedItem().toString().trim();
           //判断精度length
           if(!(null==returnType ||"".equals(returnType)))
           {
             if(checkReturnType(returnType))
             {
                String length =  returnTypeLength.getText().trim();
                if(null==length ||"".equals(length))
                {
                  //什么也不做，采用报错处理 
                }
                else
                {
                  if(CreateProcedureDialog.isNumeric(length))
                  {
                    int lenInt = Integer.parseInt(length);
                    returnType=returnType+"("+lenInt+")";
                  }
                  else
                  {
                    String msg = UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_51");
                    new ErrorDialog(this, msg,
                                       UniverLanguage.getString("ERROR"),
                                       JOptionPane.ERROR_MESSAGE).showDialog();
                    return;
                  }
                }
             }
             else
             {
               //不用加精度大小
             }
           }
           else
           {
            //什么也不做，采用默认的处理方式.
           }
          }
         
          String sqlDefine="";
          
          //不同版本的语句不同.
          if(LoginConnection.isOldProcedureCompatible() || !isProcdure)
          {
        	  sqlDefine ="CREATE OR REPLACE "+ (isProcdure? "PROCEDURE ":"FUNCTION ") + UniverStringUtil.toDBString(schemaNameText.getText().trim()) + "."+ UniverStringUtil.toDBString(procNameText.getText().trim())
              +" (" + ((columnClause.equals(""))?"":(columnClause.substring(0,columnClause.length()-2)))+")"+
               "\n RETURNS " + ((returnType.equals(""))? "VOID":returnType) +  " AS ";        
          }
          else
          {
        	  sqlDefine ="CREATE OR REPLACE "+ (isProcdure? "PROCEDURE ":"FUNCTION ") + UniverStringUtil.toDBString(schemaNameText.getText().trim()) + "."+ UniverStringUtil.toDBString(procNameText.getText().trim())
                      +" (" + ((columnClause.equals(""))?"":(columnClause.substring(0,columnClause.length()-2)))+")"+
        	          "\n  AS ";
          }
          
          sqlDefine = sqlDefine + filter(sqlDefPane.getText()) + " LANGUAGE 'PLOSCAR';";
          // On an SQLException the error is shown and logged, and the dialog stays open so the
          // user can correct the input.
          dbaConnection.executeCreatePro(sqlDefine);
        }
        catch (SQLException e)
        {
        	
          DBAMainFrame.showErrorDialog(e);
          UniverOptionPane.printDebugMessage(e);
          return;
        }
        
        // Runs only after a successful execute: the dialog closes, the node's children are
        // reloaded and redrawn, and the right-hand panel is replaced with a fresh object list for
        // that node.
        dispose();
        DBAFrameUtil.refreshProcInfoTreeNode(dbaConnection, procInfoNode);
        DBAMainFrame.repaintTree(procInfoNode);
        ListObjectPanel resultPanel = new ListObjectPanel(
        		   frame, dbaConnection,
        		   procInfoNode);
        DBAMainFrame.rightContentPanel.removeAll();
        DBAMainFrame.rightContentPanel.add(resultPanel); 
        DBAMainFrame.rightContentPanel.updateUI();
      
    }
    
    else if(evt.getActionCommand().equals("CANCEL"))
    {      	  
      dispose();
    }
    
    else if(evt.getActionCommand().equals("preButton"))
    {
        stepBack();       
    }
    
    else if(evt.getActionCommand().equals("nextButton"))
    {
        stepForword(); 
        getSQLCause();
    }
    
  }
  
  //判断是否是数字.
  public static boolean isNumeric(String s)
  {
      for(int i=0;i<s.length();i++)
      {
         if(!Character.isDigit(s.charAt(i)))
            return false;
      }
      return true;
  }
  /**
   * Moves one tab to the right from tab 0 or tab 1; on the last tab nothing happens.
   */
  public  void stepForword()
  {  
    if(tabbedPane.getSelectedIndex() == 0)
    {
      tabbedPane.setSelectedIndex(tabbedPane.getSelectedIndex() + 1);
      return;
    }   
    
    if(tabbedPane.getSelectedIndex() == 1)
    {
      tabbedPane.setSelectedIndex(tabbedPane.getSelectedIndex() + 1);
      return;
    }
    
  }
  /**
   * Moves one tab to the left from tab 2 or tab 1; on the first tab nothing happens.
   */
  public void stepBack()
  {
    
    if(tabbedPane.getSelectedIndex() == 2)
    {
    tabbedPane.setSelectedIndex(tabbedPane.getSelectedIndex() - 1);
    return;
    }
    
    if(tabbedPane.getSelectedIndex() == 1)
    {
      tabbedPane.setSelectedIndex(tabbedPane.getSelectedIndex() - 1);
      return;
	}    
  }
  /**
   * 过滤SQL语句
   */
  public String filter(String sql)
  {
    String tempSql="";
    boolean flag=false;
    StringTokenizer st = new StringTokenizer(sql,"\n");
    
    String item="";
    
    while (st.hasMoreTokens()) {
        item=st.nextToken().trim().toUpperCase();
        
        
        if(item.startsWith("BEGIN"))
        {
          break;
        }
        else if (item.startsWith("DECLARE"))
        {        
            if (item.indexOf(";") > item.indexOf("--"))
            {
            	  flag=true;
                  break;
            }
        }
        else if (item.startsWith("--"))
        {
            //do nothing
        }
        else
        {
        	flag=true;
        	break; 
          
        }
    }
    
    if(flag)
    {
  	 tempSql=sql;
    }
    else //去掉一些不需要的注释
    {    	
      int beginIndex = sql.toUpperCase().indexOf("BEGIN");
	  // When there is no BEGIN anywhere, the text is returned as is.
	  tempSql = beginIndex < 0 ? sql : sql.substring(beginIndex,sql.length()) ;
    }
    
     return tempSql;
   
  }

  /**
   * Columns are added by hand with auto-creation off, so only model columns 0 to 5 are visible and
   * the SQL fragment column stays hidden. Reordering is disabled, so view column indices equal
   * model indices, which MouseHandler and the listener below rely on.
   */
  private void createTable()
  {
    //创建表格
    myTable = new JTable();
    myTable.setShowGrid(true);
    myTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    myTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    myTable.setFont(font);
    myTable.getTableHeader().setFont(font);
    myTable.setPreferredScrollableViewportSize(new Dimension(500, 70));
    myTable.setAutoCreateColumnsFromModel(false);
    myTable.setBackground(color);
    myTable.setModel(procParmTableModel);
    myTable.getTableHeader().setReorderingAllowed(false);
    
    //渲染器和编辑器
    DefaultTableCellRenderer defaultRenderer = new DefaultTableCellRenderer();

    ComboBoxCellRenderer    comboBoxRenderer    = new ComboBoxCellRenderer();
    NumberRenderer      numberRenderer      = new NumberRenderer();
    NumberEditor        numberEditor        = new NumberEditor();
    UpperCharEditor     upperCharEditor     = new UpperCharEditor();    
    
    CheckCellRenderer    checkCellRenderer    = new CheckCellRenderer();
    CheckCellEditor      checkCellEditor      = new CheckCellEditor();
    
    myTable.setRowHeight(20);
    String gender[]={"IN","OUT","INOUT"};   
    for(int i=0;i<6;i++)
    {
      Object renderer = null;

      // Columns 0 and 4 are 80 wide with the default renderer; column 0 gets the upper-casing
      // editor when the system is not case-sensitive.
      if(i == 0 || i == 4)
      {
        TableColumn tableCol = new TableColumn(i,80,defaultRenderer,null);
        if(i == 0 && !systemInfo.isSensitive())
          tableCol.setCellEditor(upperCharEditor);
        
        myTable.addColumn(tableCol);
      }
      else if(i == 1)
      {
        TableColumn tableCol = new TableColumn(i,100,defaultRenderer,null);
        tableCol.setCellEditor(new DefaultCellEditor(new ProcParmTypeCellRenderer()));
        myTable.addColumn(tableCol);
      }
      else if(i == 2 || i == 3)
      {
        // Columns 2 and 3 use number rendering and editing.
        TableColumn tableCol = new TableColumn(i,50,numberRenderer,null);
        tableCol.setCellEditor(numberEditor);
        myTable.addColumn(tableCol);
      }
      else if(i == 5)    //参数模式 IN/OUT/INOUT
      {
    		    TableColumn tableCol = new TableColumn(i,90,defaultRenderer,null);
                tableCol.setCellEditor(new DefaultCellEditor(new ObjectChooseCellRenderer(gender)));
                myTable.addColumn(tableCol);
      }
    }
    
    myTable.addMouseListener(new MouseHandler());
    // Each model change recomputes the changed row's fragment and refreshes the preview. A change
    // in column 1 (the type) also swaps the editor of column 4: for example, "INTEGER" or
    // "NUMERIC" get a DecimalEditor, while "VARCHAR" or "INTERVAL" get a GenericEditor.
    procParmTableModel.addTableModelListener( new TableModelListener()
    {
        public void tableChanged(TableModelEvent e)
        {
            int row = e.getFirstRow();
            int col = e.getColumn();
            
            if(col == 1) //如果是类型被改变，则精度也跟着改变
            {
              String cellValue = procParmTableModel.getValueAt(row, 1).toString();
              
              //如果选择的是浮点小数类型
              if( cellValue.equals("NUMERIC")   ||
                  cellValue.equals("DECIMAL")   ||
                  cellValue.equals("FLOAT")     ||
                  cellValue.equals("REAL")      ||
                  (cellValue.toString().indexOf("INT") > -1 && !cellValue.equals("INTERVAL")) ||
                  cellValue.equals("INTERVAL YEAR TO MONTH")     ||
                  cellValue.equals("INTERVAL DAY TO SECOND")
                )
                  
              {
                myTable.getColumnModel().getColumn(4).setCellEditor(new DecimalEditor());
              } 
              else 
              {
                myTable.getColumnModel().getColumn(4).setCellEditor(new GenericEditor());
              }
              
        	}
            
            // updateSQLClause must run before getSQLCause so that the preview reads the new
            // fragment from column 6.
            if(col != 10)  
              procParmTableModel.updateSQLClause(row);
            getSQLCause();
            }
    });
  }
  /**
   * Handles clicks on column 4 for date-like types: for DATE, TIME or TIMESTAMP rows it opens
   * SetDateTime in mode 1, 2 or 3 with the current cell text and writes the returned string back
   * into that cell. Clicks outside any row, in columns below 4 or in columns 6 and 7, or on
   * non-editable cells are ignored.
   */
  class MouseHandler extends MouseAdapter
  {
    public void mouseClicked(MouseEvent e)
    {
        Point p = e.getPoint();
        int row = myTable.rowAtPoint(p);
        int col = myTable.columnAtPoint(p);
        if(row == -1)
          return;
        
        if(col < 4 || (col > 5 && col < 8))
          return;
        
        if(procParmTableModel.isCellEditable(row,col)== false)
        {
          return;
        }
        
        String retStr;
        if(col == 4)
        {
          if(procParmTableModel.getValueAt(row,1).equals("DATE"))
          {
            retStr = new SetDateTime(DBAMainFrame.getDbaFrame(),
              procParmTableModel.getValueAt(row,col).toString(),1).showDialog();
        	
            procParmTableModel.setValueAt(retStr,row,col);

          }
          else if(procParmTableModel.getValueAt(row,1).equals("TIME"))
          {
            retStr = new SetDateTime(DBAMainFrame.getDbaFrame(),
              procParmTableModel.getValueAt(row,4).toString(),2).showDialog();
        	
            procParmTableModel.setValueAt(retStr,row,4);
          }
          else if(procParmTableModel.getValueAt(row,1).equals("TIMESTAMP"))
          {
            retStr = new SetDateTime(DBAMainFrame.getDbaFrame(),
              procParmTableModel.getValueAt(row,4).toString(),3).showDialog();
        	
            procParmTableModel.setValueAt(retStr,row,4);
          }
          else if( !procParmTableModel.getValueAt(row,1).equals("NUMERIC")   &&
        		   !procParmTableModel.getValueAt(row,1).equals("DECIMAL")   &&
        		   !procParmTableModel.getValueAt(row,1).equals("FLOAT")     &&
        		   !procParmTableModel.getValueAt(row,1).equals("REAL")      &&
        		   procParmTableModel.getValueAt(row,1).toString().indexOf("INT") > -1  &&
        		   !procParmTableModel.getValueAt(row,1).equals("INTERNAL")
                 )
          {
          }
        }    
    }
  }

}
