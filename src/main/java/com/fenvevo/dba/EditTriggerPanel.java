/*
 * Shows a tabbed Swing panel for creating or editing a database trigger, with three tabs: trigger
 * options, the body of the procedure the trigger runs, and a rebuilt CREATE statement. The first
 * constructor sets up create mode (showType 1) with defaults. The second sets up edit mode
 * (showType 2) from the TriggerData on the selected tree node and also fetches the procedure
 * source. Both constructors call loadInfoFromServer before init, because init fills the procedure
 * combo box from the parallel name and OID lists that loadInfoFromServer builds. In edit mode, key
 * releases enable the apply and restore buttons. actionPerformed then runs SQL on the shared
 * DBAConnection, or puts back the loaded values, and refreshes the tree.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.ui.SQLSyntaxTextArea;
import com.fenvevo.dba.data.ShemaTriggerInfo;
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.data.TriggerData;
import com.fenvevo.dba.data.TriggerInfo;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.UpperCharDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Listens to its own widgets: radio-button and apply/restore actions, procedure combo selection in
 * create mode, and key releases in edit mode.
 */
public class EditTriggerPanel extends JPanel implements ActionListener, ItemListener, KeyListener
{
  /**
   * Shared by every instance; supplies the font, the color, the case-sensitivity flag and the
   * glossary.
   */
  private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
  private static UniverLanguage glossary = systemInfo.getUL();
  
  private Font font = systemInfo.getFont();
  private static Color color = systemInfo.getColor();

  private DBAConnection connection;
  private JTabbedPane tabbedPane;
  
  private JPanel infoPanel;
  private JPanel sqlPanel;
  private JPanel sqlTrPanel;

  /**
   * Node whose user object is a TriggerInfo; resolved by getTriggerInfoNode from whichever node
   * was passed in.
   */
  private DefaultMutableTreeNode triggerInfoNode;
  /**
   * Set only by the edit constructor; the APPLY handler reads it in the old-compatible branch to
   * refresh and to read back the trigger name.
   */
  private DefaultMutableTreeNode triggerNode;
  private SQLSyntaxTextArea sqlDefPane;
  private JTextField triggerNameText;
  private JTextField tableNameText;
  private JTextField schemaNameText;
  private JComboBox functionBox;
  private JRadioButton execBeforeBtn;
  private JRadioButton execAfterBtn;
  private JRadioButton enableBtn;
  private JRadioButton disableBtn;
  private JCheckBox insertBox;
  private JCheckBox updateBox;
  private JCheckBox deleteBox;
  private JRadioButton eachRowBtn;
  private JRadioButton eachStatementBtn;
  /**
   * triggerName and functionSrc hold the values last loaded from the server; keyReleased compares
   * the editors against them, and NATIVE restores them.
   */
  private String triggerName;
  private String triggerOID;
  private String schemaName;
  private String tableName;
  private boolean executeBefore;
  private String event;
  private boolean forEachRow;
  private String functionName;
  private String functionSrc;
  private String functionOID;
  /**
   * -1 until a constructor runs, then 1 for create mode or 2 for edit mode; init and
   * createInfoPanel pick widgets and enabled states from it.
   */
  private int showType=-1;
  
  private JButton okButton = new JButton(UniverLanguage.getString("DBA_EDITTRIGGERPANEL_0"));
  private JButton nativeButton=new JButton(UniverLanguage.getString("DBA_EDITTRIGGERPANEL_1"));
  /**
   * functionNames[i] and functionOIDList.get(i) describe the same server row, so a combo index can
   * be used directly as an index into the OID list.
   */
  private String[] functionNames;
  private ArrayList functionOIDList;


  /**
   * Marker stored in tableName for schema-level triggers in create mode; createInfoPanel compares
   * against it to decide whether the table field is editable.
   */
  String createSchemaTriggerName="Can't be empty";
  private boolean isEnable=false;
  
  /**
   * Create mode: if the info node holds a ShemaTriggerInfo, the table name starts as the marker
   * text. Otherwise table and schema come from the TableData on the info node's parent. The node
   * must hold a TriggerInfo or TriggerData, otherwise getTriggerInfoNode returns null and
   * getUserObject throws NullPointerException.
   */
  public EditTriggerPanel(DefaultMutableTreeNode node, DBAConnection conn, CreateTriggerDialog dialog)
  {
    setLayout(new BorderLayout());
    triggerInfoNode = getTriggerInfoNode(node);
    connection = conn;
    TriggerInfo triggerInfo=(TriggerInfo)triggerInfoNode.getUserObject();
    // Schema triggers have no parent table node, so the schema is read from the ShemaTriggerInfo
    // itself.
    if (triggerInfo instanceof ShemaTriggerInfo){
      tableName=createSchemaTriggerName;
      schemaName=((ShemaTriggerInfo) triggerInfo).getSchemaName();
    }
    else{
      tableName=((TableData)((DefaultMutableTreeNode)triggerInfoNode.getParent()).getUserObject()).getTableName();	  
      schemaName=((TableData)((DefaultMutableTreeNode)triggerInfoNode.getParent()).getUserObject()).getTableNS();
    }
    triggerName="";
    executeBefore=false;
    event="";
    functionName="";
    functionSrc="";
    forEachRow=true;
    // Field values must be set before init, because createInfoPanel copies them into the widgets.
    showType=1;
    functionOID="";
    loadInfoFromServer();
    init();
  }
  
 /**
  * Edit mode: fills every field from the TriggerData on the given node. For a schema trigger, the
  * table is looked up on the ShemaTriggerInfo by trigger name.
  */
 public EditTriggerPanel(DBAConnection conn, DefaultMutableTreeNode node)
  {
    setLayout(new BorderLayout());
    triggerNode=node;
    triggerInfoNode = getTriggerInfoNode(triggerNode);
    connection = conn;
    TriggerInfo triggerInfo=(TriggerInfo)triggerInfoNode.getUserObject();
    if (triggerInfo instanceof ShemaTriggerInfo){
    	String tgName = ((TriggerData) triggerNode.getUserObject()).getTgName();
        schemaName=((ShemaTriggerInfo) triggerInfo).getSchemaName();
        tableName=((ShemaTriggerInfo) triggerInfo).getTableName(tgName);
    }
    else{
      tableName=((TableData)((DefaultMutableTreeNode)triggerInfoNode.getParent()).getUserObject()).getTableName();	  
      schemaName=((TableData)((DefaultMutableTreeNode)triggerInfoNode.getParent()).getUserObject()).getTableNS();
    }
    
    TriggerData triggerData = (TriggerData) (triggerNode.getUserObject());
    triggerName=triggerData.getTgName();
    // Kept as text because it is concatenated into the OID filter of getTriggerDes.
    triggerOID=Long.toString(triggerData.getTgOid());
    executeBefore=triggerData.getTgExecutes();
    event=triggerData.getTgEvent();
    functionName=triggerData.getTgFunction();
    functionOID=triggerData.getTgFunctionOID();
    functionSrc ="";
    isEnable=triggerData.isEnable();
    // If the source query fails, functionSrc stays "", so the body tab opens empty and the error
    // is only logged.
    try {
        functionSrc = connection.getStringReslut("SELECT PROSRC " + " FROM INFO_SCHEM.V_SYS_PROC WHERE OID = " + functionOID);
    } catch (Exception e) {
        UniverOptionPane.printDebugMessage(e);
    }
    forEachRow=triggerData.getTgForEachRow();
    showType=2;
    loadInfoFromServer();
    init();
  }
  
  public void actionPerformed(ActionEvent e) {  
	  // APPLY order: check the name, rename if it changed, re-create the procedure or trigger,
	  // then refresh the tree and disable both buttons. Only a failed rename returns early; if the
	  // re-create fails, the error is shown and the refresh still runs.
	  if (e.getActionCommand().equals("APPLY")) {
		  if (triggerNameText.getText().trim().equals("")){
		     JDialog parent = new JDialog();
		     String info=UniverLanguage.getString("DBA_EDITTRIGGERPANEL_11");
		     new ErrorDialog(parent, info, UniverLanguage.getString("ERROR"), JOptionPane.ERROR_MESSAGE).showDialog();
		     return;
		  }else{
			  // A rename is issued only when the trimmed text differs from the loaded name; a name
			  // with only surrounding spaces changed sends no ALTER.
			  if (!triggerNameText.getText().trim().equals(triggerName)){
			      String sql;
			      // The old-compatible syntax names the trigger together with its table and
			      // uppercases the new name unless the system is case-sensitive; the other form
			      // qualifies the trigger with its schema and uses the text as typed.
			      if (LoginConnection.isOldProcedureCompatible()){
			          sql="ALTER TRIGGER "+ UniverStringUtil.toDBString(triggerName) +" ON "
			          +UniverStringUtil.toDBString(schemaName)+"."+UniverStringUtil.toDBString(tableName)
			          +" RENAME TO "
				      +((systemInfo.isSensitive())?UniverStringUtil.toDBString(triggerNameText.getText().trim()):UniverStringUtil.toDBString(triggerNameText.getText().trim().toUpperCase()));
			      }
			      else{
			    	  sql="ALTER TRIGGER "
			  			  +UniverStringUtil.toDBString(schemaName)+"."+UniverStringUtil.toDBString(triggerName)
						  +" RENAME TO "
						  +UniverStringUtil.toDBString(triggerNameText.getText());
			     }
			      try {
			          connection.executeUpdate(sql);
			      } catch (Exception e3) {
			          DBAMainFrame.showErrorDialog(e3);
			          UniverOptionPane.printDebugMessage(e3);
			          return;
			      }
			  } 
		  }
		  // In old-compatible mode the edited body belongs to the procedure, so a procedure must
		  // be selected and is replaced; otherwise the body is part of the trigger, and
		  // getTriggerSQLClause replaces the trigger as a whole.
		  if (LoginConnection.isOldProcedureCompatible()){
				if (!isFunctionBoxSelected()) {
				     JDialog parent = new JDialog();
				     String info=UniverLanguage.getString("DBA_EDITTRIGGERPANEL_14");
				     new ErrorDialog(parent, info, UniverLanguage.getString("ERROR"), JOptionPane.ERROR_MESSAGE).showDialog();
				     return;
				  }
			     String sql = getProcedureSQLClause();
			    try {
			          connection.executeUpdate(sql);
			              } catch (Exception e2) {
			                  DBAMainFrame.showErrorDialog(e2);
			                  UniverOptionPane.printDebugMessage(e2);
			        }
		  }
		  else{
			    String sql = getTriggerSQLClause();
			    try {
			          connection.executeUpdate(sql);
			              } catch (Exception e2) {
			                  DBAMainFrame.showErrorDialog(e2);
			                  UniverOptionPane.printDebugMessage(e2);
			        }
		  }
		  // Old-compatible mode refreshes the trigger node and reads back its name and source, so
		  // the editors match the server; the other mode refreshes the parent info node, because
		  // replacing the trigger may change its children.
		  if (LoginConnection.isOldProcedureCompatible()) {            
	              DBAFrameUtil.refreshTriggerDataTreeNode(connection, triggerNode);
	              DBAMainFrame.repaintTree(triggerNode);
	              triggerName = ((TriggerData) triggerNode.getUserObject()).getTgName();
	              try {
	                  functionSrc = connection.getStringReslut("SELECT PROSRC " + " FROM INFO_SCHEM.V_SYS_PROC WHERE OID = " + functionOID);
	              } catch (Exception ex) {
	                  UniverOptionPane.printDebugMessage(ex);
	              }
	              triggerNameText.setText(triggerName);
	              sqlDefPane.setText(functionSrc);
		  }
		  else{
			  DBAFrameUtil.refreshTriggerInfoTreeNode(connection, triggerInfoNode);
			  DBAMainFrame.repaintTree(triggerInfoNode);
		  }
	      okButton.setEnabled(false);
	      nativeButton.setEnabled(false);
	      
	    } else if (e.getActionCommand().equals("NATIVE")) { 
	      triggerNameText.setText(triggerName);
	      functionBox.setSelectedItem(functionName);
	      sqlDefPane.setText(functionSrc);
	      okButton.setEnabled(false);
	      nativeButton.setEnabled(false);
	    } else if (e.getActionCommand().equals("AFTER")) {
	      if (!execAfterBtn.isSelected()&&!execBeforeBtn.isSelected()) {
	        execAfterBtn.setSelected(true);
	      } else if (execAfterBtn.isSelected()&&execBeforeBtn.isSelected()) {
	        execBeforeBtn.setSelected(false);
	      }    
	    } else if (e.getActionCommand().equals("BEFORE")) {
	      if (!execBeforeBtn.isSelected()&&!execAfterBtn.isSelected()) {
	        execBeforeBtn.setSelected(true);
	      } else if (execBeforeBtn.isSelected()&&execAfterBtn.isSelected()) {
	        execAfterBtn.setSelected(false);
	      }   
	    } else if (e.getActionCommand().equals("ROW")) {
	      if (!eachRowBtn.isSelected()&&!eachStatementBtn.isSelected()) {
	        eachRowBtn.setSelected(true);
	      } else if (eachRowBtn.isSelected()&&eachStatementBtn.isSelected()) {
	        eachStatementBtn.setSelected(false);
	      }
	    } else if (e.getActionCommand().equals("STATEMENT")) {
	      if (!eachStatementBtn.isSelected()&&!eachRowBtn.isSelected()) {
	        eachStatementBtn.setSelected(true);
	      } else if (eachStatementBtn.isSelected()&&eachRowBtn.isSelected()) {
	        eachRowBtn.setSelected(false);
	      }
	    }
	  }
  /**
   * Builds the options, body and definition tabs; needs createInfoPanel's widgets and
   * loadInfoFromServer's lists, so both must be ready first.
   */
  private void init() {
    tabbedPane = new JTabbedPane();
    tabbedPane.setFont(font);

    // ************************************
    // 1.0 创建"info"页
    // ************************************
    createInfoPanel();
    infoPanel.setBorder(BorderFactory.createEtchedBorder());
    ImageIcon image = new ImageIcon(ClassLoader.getSystemResource("images/viewdata.png"));
    tabbedPane.addTab(UniverLanguage.getString("DBA_EDITTRIGGERPANEL_27"),image,infoPanel,UniverLanguage.getString("DBA_EDITTRIGGERPANEL_27"));

    // ************************************ 编辑trigger的panel
    sqlPanel = new JPanel(new BorderLayout());
    sqlTrPanel = new JPanel(new BorderLayout());
    JLabel functionLabel=new JLabel(UniverLanguage.getString("DBA_EDITTRIGGERPANEL_29"));
    functionLabel.setFont(font);
    // Items come from functionNames, so combo indexes line up with functionOIDList.
    functionBox=new JComboBox(functionNames);
    // In create mode the box starts empty and editable, so a new procedure name can be typed, and
    // a selection loads its source through itemStateChanged. In edit mode the stored procedure OID
    // picks the item; if it is not in the list, indexOf gives -1 and nothing is selected.
    if (showType==1){
      functionBox.setSelectedIndex(-1);
      functionBox.setEditable(true);
      functionBox.addItemListener(this);
    }
    else{
      functionBox.setSelectedIndex(functionOIDList.indexOf(functionOID));
      functionBox.setEnabled(false);
    }
    GridBagLayout gbl=new GridBagLayout();
    functionBox.setFont(font);
    JPanel nPanel=new JPanel();
    nPanel.setLayout(gbl);  
    functionBox.setMaximumSize(new Dimension(Short.MAX_VALUE, 22));
    functionBox.setMinimumSize(new Dimension(80,22));
    functionBox.setPreferredSize(new Dimension(80,22));
    nPanel.setBorder(BorderFactory.createEtchedBorder());
    nPanel.add(functionLabel, new GridBagConstraints(0,
                                                 0,
                                                 1,
                                                 1,
                                                 0,
                                                 0,
                                                 GridBagConstraints.EAST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(10, 10, 10, 0),
                                                 0,
                                                 0));
    nPanel.add(functionBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.HORIZONTAL,
                                                 new Insets(10, 0, 10, 10), 0, 0));
    
    sqlPanel.add(nPanel, BorderLayout.NORTH);
    sqlPanel.setBorder(BorderFactory.createEtchedBorder());
    sqlDefPane=new SQLSyntaxTextArea();
    sqlDefPane.setFont(font);
    //*****************************************************************
    SQLSyntaxTextArea sqlTr=new SQLSyntaxTextArea();
    sqlTr.setFont(font);
    // The definition tab shows text rebuilt from the trigger's stored type bits by getTriggerDes,
    // not text entered in this panel.
    sqlTr.setText(getTriggerDes());
    //*****************************************************************
    if (showType==1){
      sqlDefPane.setText
      (
        "declare\n"+
        "    --<declare_section>\n"+
        "begin\n"+    
        "    --<proc_section>\n"+
        "end;"
       );
    }
    else{
      sqlDefPane.setText(functionSrc);
    }
    sqlPanel.add(new JScrollPane(sqlDefPane), BorderLayout.CENTER);
    //*****************************************************************
    sqlTrPanel.add(new JScrollPane(sqlTr), BorderLayout.CENTER);
    //*****************************************************************
    if (showType==2){
        sqlDefPane.addKeyListener(this);
    }
    tabbedPane.addTab(UniverLanguage.getString("DBA_EDITTRIGGERPANEL_31"),image,sqlPanel,UniverLanguage.getString("DBA_EDITTRIGGERPANEL_31"));
    tabbedPane.addTab(UniverLanguage.getString("DBA_DEFINITION"),image,sqlTrPanel,UniverLanguage.getString("DBA_DEFINITION"));
    tabbedPane.setFont(font);
    add(tabbedPane, BorderLayout.CENTER);
    // The buttons start disabled; keyReleased enables them once the name or body differs from what
    // was loaded.
    if (showType>1){
        JPanel subPanel = new JPanel(new BorderLayout());
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        add(subPanel, BorderLayout.SOUTH);
        okButton.setFont(font);        
        nativeButton.setFont(font);        
        buttonPanel.add(okButton);
        JPanel tmp=new JPanel();
        tmp.setPreferredSize(new Dimension(20,30));buttonPanel.add(tmp);  
        buttonPanel.add(nativeButton);
        tmp=new JPanel();
        tmp.setPreferredSize(new Dimension(20,30));buttonPanel.add(tmp);
        okButton.setActionCommand("APPLY");
        nativeButton.setActionCommand("NATIVE");
        okButton.setPreferredSize(new Dimension(80, 25));
        nativeButton.setPreferredSize(new Dimension(80, 25));
        okButton.addActionListener(this);
        nativeButton.addActionListener(this);
        subPanel.add(buttonPanel, BorderLayout.CENTER);
        okButton.setEnabled(false);
        nativeButton.setEnabled(false);
    }
  }

  /**
   * Lays out the options tab: eachRowPanel holds the name, schema and table rows, and optionPanel
   * holds status, timing, events and row/statement choices. The fields are then filled from the
   * loaded values.
   */
  private void createInfoPanel() {

    infoPanel = new JPanel();
    new BorderLayout();
    tableNameText = new JTextField();
    JLabel jLabel1 = new JLabel();
    GridBagLayout gbl0 = new GridBagLayout();
    GridBagLayout gbl1 = new GridBagLayout();
    JLabel jLabel2=new JLabel();
    
    schemaNameText = new JTextField();
    triggerNameText = new JTextField();
    JLabel jLabel4 = new JLabel();
    JPanel eachRowPanel=new JPanel();
    eachStatementBtn=new JRadioButton();
    JLabel jLabel6 =new JLabel();
    JPanel optionPanel=new JPanel();
    JPanel nullPanel=new JPanel();
    GridBagLayout gbl3 = new GridBagLayout();
    eachRowBtn=new JRadioButton();
    updateBox=new JCheckBox();
    execAfterBtn=new JRadioButton();
    JLabel jLabel7=new JLabel();
    JLabel jLabel8=new JLabel();
    insertBox=new JCheckBox();
    execBeforeBtn=new JRadioButton();
    JLabel enableLabel=new JLabel();
    deleteBox=new JCheckBox();
    enableBtn=new JRadioButton();
    disableBtn=new JRadioButton();
    tableNameText.setText("");
    tableNameText.setFont(font);
    jLabel1.setText(UniverLanguage.getString("DBA_EDITTRIGGERPANEL_36"));
    jLabel1.setFont(font);
    jLabel2.setText(UniverLanguage.getString("DBA_EDITTRIGGERPANEL_37"));
    jLabel2.setFont(font);
    schemaNameText.setText("");
    schemaNameText.setFont(font);
    triggerNameText.setText("");
    triggerNameText.setFont(font);
    jLabel4.setText(UniverLanguage.getString("DBA_EDITTRIGGERPANEL_40"));
    jLabel4.setFont(font);
    eachRowPanel.setLayout(gbl0);
    eachRowPanel.setBorder(BorderFactory.createEtchedBorder());
    eachStatementBtn.setText(UniverLanguage.getString("DBA_EDITTRIGGERPANEL_41"));
    eachStatementBtn.setFont(font);
    jLabel6.setText(UniverLanguage.getString("DBA_EDITTRIGGERPANEL_42"));
    jLabel6.setFont(font);
    optionPanel.setLayout(gbl3);
    eachRowBtn.setText(UniverLanguage.getString("DBA_EDITTRIGGERPANEL_43"));
    eachRowBtn.setFont(font);
    updateBox.setText(UniverLanguage.getString("DBA_EDITTRIGGERPANEL_44"));
    updateBox.setFont(font);
    execAfterBtn.setText(UniverLanguage.getString("DBA_EDITTRIGGERPANEL_45"));
    execAfterBtn.setFont(font);
    jLabel7.setText(UniverLanguage.getString("DBA_EDITTRIGGERPANEL_46"));
    jLabel7.setFont(font);
    insertBox.setText(UniverLanguage.getString("DBA_EDITTRIGGERPANEL_47"));
    insertBox.setFont(font);
    // Overwritten with "BEFORE" further down, which is the value actionPerformed compares.
    execBeforeBtn.setActionCommand(UniverLanguage.getString("DBA_EDITTRIGGERPANEL_48"));
    execBeforeBtn.setText(UniverLanguage.getString("DBA_EDITTRIGGERPANEL_48"));
    execBeforeBtn.setFont(font);  
    enableLabel.setText(UniverLanguage.getString("DBA_MENU_TRIGGER_STATUS"));
    enableLabel.setFont(font);
    enableBtn.setText(UniverLanguage.getString("DBA_MENU_TRIGGER_ENABLE"));
    enableBtn.setFont(font);
    disableBtn.setText(UniverLanguage.getString("DBA_MENU_TRIGGER_DISABLE"));
    disableBtn.setFont(font); 
    jLabel8.setText(UniverLanguage.getString("DBA_EDITTRIGGERPANEL_50"));
    jLabel8.setFont(font);
    deleteBox.setText(UniverLanguage.getString("DBA_EDITTRIGGERPANEL_51"));
    deleteBox.setFont(font);
    infoPanel.setLayout(gbl1);
    infoPanel.setBorder(BorderFactory.createEtchedBorder());
    
    eachRowPanel.add(jLabel1, new GridBagConstraints(1, 0, 1, 1, 0, 0,
                                                 GridBagConstraints.EAST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(10, 10, 0, 0), 0, 0));
    eachRowPanel.add(triggerNameText, new GridBagConstraints(2, 0, 1, 1, 1.0, 0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.HORIZONTAL,
                                                 new Insets(10, 0, 0, 10), 0, 0));
    
    eachRowPanel.add(jLabel4, new GridBagConstraints(1, 1, 1, 1, 0, 0,
                                                 GridBagConstraints.EAST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(10, 10, 0, 0), 0, 0));
    eachRowPanel.add(schemaNameText, new GridBagConstraints(2, 1, 1, 1, 1.0, 0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.HORIZONTAL,
                                                 new Insets(10, 0, 0, 10), 0, 0));
    
    eachRowPanel.add(jLabel2, new GridBagConstraints(1, 2, 1, 1, 0, 0,
                                                 GridBagConstraints.EAST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(10, 10, 10, 0), 0, 0));
    eachRowPanel.add(tableNameText, new GridBagConstraints(2, 2, 1, 1, 1.0, 0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.HORIZONTAL,
                                                 new Insets(10, 0, 10, 10), 0, 0));
   
    
    
    
    // nullPanel is on row 2 with weighty 1.0, so it takes the spare height and keeps the two upper
    // panels at the top.
    infoPanel.add(nullPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                                                  GridBagConstraints.CENTER,
                                                  GridBagConstraints.BOTH,
                                                  new Insets(0, 0, 0, 0), 0, 0));
    infoPanel.add(optionPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0,
                                                  GridBagConstraints.NORTH,
                                                  GridBagConstraints.HORIZONTAL,
                                                  new Insets(0, 0, 0, 0), 0, 0));
    // row++ moves later groups down only when the status row exists. Edit mode uses rows 0 status,
    // 1 timing, 2 events, 3 row/statement; create mode starts with timing at row 0.
    int row=0;
    if (showType != 1){
      optionPanel.add(enableLabel, new GridBagConstraints(0, row, 1, 1, 0, 0,
              GridBagConstraints.EAST,
              GridBagConstraints.NONE,
              new Insets(10, 10, 0, 0), 0, 0));
      optionPanel.add(enableBtn, new GridBagConstraints(1, row, 1, 1, 0.5, 0,
              GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL,
              new Insets(10, 0, 0, 0), 0, 0));
      optionPanel.add(disableBtn, new GridBagConstraints(2, row++, 1, 1, 0.5, 0,
              GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL,
              new Insets(10, 0, 0, 0), 0, 0));
    }
    optionPanel.add(jLabel7, new GridBagConstraints(0, row, 1, 1, 0, 0,
                                                 GridBagConstraints.EAST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(10, 10, 0, 0), 0, 0));
    optionPanel.add(execAfterBtn, new GridBagConstraints(1, row, 1, 1, 0.5, 0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.HORIZONTAL,
                                                 new Insets(10, 0, 0, 0), 0, 0));
    optionPanel.add(execBeforeBtn, new GridBagConstraints(2, row++, 1, 1, 0.5, 0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.HORIZONTAL,
                                                 new Insets(10, 0, 0, 0), 0, 0));
    
    optionPanel.add(jLabel6, new GridBagConstraints(0, row, 1, 1, 0, 0,
                                                 GridBagConstraints.EAST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(10, 10, 0, 0), 0, 0));
    optionPanel.add(insertBox, new GridBagConstraints(1, row, 1, 1, 0.3, 0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(10, 0, 0, 0), 0, 0));
    optionPanel.add(updateBox, new GridBagConstraints(2, row, 1, 1, 0.3, 0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(10, 0, 0, 0), 0, 0));
    optionPanel.add(deleteBox, new GridBagConstraints(3, row++, 1, 1, 0.3, 0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(10, 0, 0, 10), 0, 0));
    optionPanel.add(jLabel8, new GridBagConstraints(0, row, 1, 1, 0, 0,
                                                 GridBagConstraints.EAST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(10, 10, 10, 0), 0, 0));
    optionPanel.add(eachRowBtn, new GridBagConstraints(1, row, 1, 1, 0.5, 0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.HORIZONTAL,
                                                 new Insets(10, 0, 10, 0), 0, 0));
    optionPanel.add(eachStatementBtn, new GridBagConstraints(2, row++, 1, 1, 0.5, 0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.HORIZONTAL,
                                                 new Insets(10, 0, 10, 0), 0, 0));  
    infoPanel.add(eachRowPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0,
                                                 GridBagConstraints.NORTH,
                                                 GridBagConstraints.HORIZONTAL,
                                                 new Insets(0, 0, 0, 0), 0, 0));
    // Installed before setText, so the initial name also goes through the new document; this
    // happens only for new triggers when the system is not case-sensitive.
    if (!systemInfo.isSensitive() && showType==1) {
      triggerNameText.setDocument(new UpperCharDocument());
    }
      triggerNameText.setText(triggerName);
      // Only edit mode tracks name edits and shows the current enabled/disabled state.
      if (showType!=1){
          triggerNameText.addKeyListener(this);
          enableBtn.setSelected(isEnable);
          disableBtn.setSelected(!isEnable);
      }
    schemaNameText.setText(schemaName);
    schemaNameText.setEnabled(false);
    tableNameText.setText(tableName);
    // Only a schema trigger in create mode (marker text) or a missing table name lets the user
    // type the table; otherwise the table is fixed by the tree position.
    if (tableName==null || createSchemaTriggerName.equals(tableName))
       tableNameText.setEnabled(true);
    else{
       tableNameText.setEnabled(false);
    }
    execAfterBtn.setSelected(!executeBefore);
    execAfterBtn.setActionCommand("AFTER");
    execAfterBtn.addActionListener(this);
    
    execBeforeBtn.setSelected(executeBefore);
    execBeforeBtn.setActionCommand("BEFORE");
    execBeforeBtn.addActionListener(this);
    
    // Event flags are found by substring search in the stored event text, so for example "INSERT
    // OR DELETE" checks the insert and delete boxes.
    insertBox.setSelected(event.indexOf("INSERT")>-1);
    updateBox.setSelected(event.indexOf("UPDATE")>-1);
    deleteBox.setSelected(event.indexOf("DELETE")>-1);
    eachRowBtn.setSelected(forEachRow);
    eachRowBtn.setActionCommand("ROW");
    eachRowBtn.addActionListener(this);
    
    eachStatementBtn.setSelected(!forEachRow);
    eachStatementBtn.setActionCommand("STATEMENT");
    eachStatementBtn.addActionListener(this);
    
    // In edit mode only the name and the body stay editable; timing, events, granularity and
    // status are shown read-only.
    if (showType==2){
      execAfterBtn.setEnabled(false);
      execBeforeBtn.setEnabled(false);
    
      eachRowBtn.setEnabled(false);
      eachStatementBtn.setEnabled(false);

      insertBox.setEnabled(false);
      updateBox.setEnabled(false);
      deleteBox.setEnabled(false);
      
      enableBtn.setEnabled(false);
      disableBtn.setEnabled(false);
    }  
  
  }
  
  /**
   * Maps a clicked node to its TriggerInfo node: the node itself if it holds a TriggerInfo, its
   * parent if it holds a TriggerData, and null for null or any other object.
   */
  private DefaultMutableTreeNode  getTriggerInfoNode(DefaultMutableTreeNode clickedNode){
    DefaultMutableTreeNode infoNode=null;
    if(clickedNode==null)
      return null;
    Object selectedObj = clickedNode.getUserObject();
    if (selectedObj instanceof TriggerInfo){
        infoNode=clickedNode;
    }
    else{
        if (selectedObj instanceof TriggerData){
          infoNode=(DefaultMutableTreeNode ) clickedNode.getParent();
        }
    }
    return infoNode;
  } 

  /**
   * Returns false after an error dialog if the trimmed name is empty (focusing the name field) or
   * no event box is checked; otherwise true.
   */
  public boolean checkValue(){
    boolean bl=true;
    if (triggerNameText.getText().trim().equals("")){
     JDialog parent = new JDialog();
     String info=UniverLanguage.getString("DBA_EDITTRIGGERPANEL_60");
     new ErrorDialog(parent, info, UniverLanguage.getString("ERROR"), JOptionPane.ERROR_MESSAGE).showDialog();
     triggerNameText.requestFocus();
     return false;
  }
    if ((!insertBox.isSelected())&&(!updateBox.isSelected())&&(!deleteBox.isSelected())){
      JDialog parent = new JDialog();
      String info=UniverLanguage.getString("DBA_EDITTRIGGERPANEL_62");
      new ErrorDialog(parent, info, UniverLanguage.getString("ERROR"), JOptionPane.ERROR_MESSAGE).showDialog();
      return false;
    }
    return bl;
  }
  /**
   * True only when the combo holds a non-null item whose trimmed text is not empty; in the
   * editable create-mode box this includes a typed name that is not in the list.
   */
  public boolean isFunctionBoxSelected(){ 
    Object tmpObj = functionBox.getSelectedItem();
    if(tmpObj!=null && !tmpObj.toString().trim().equals(""))
      return true;
    return false;
  }  
 /*不重载
  * CREATE OR REPLACE PROCEDURE TESTDL.P1 () 
  *RETURNS TRIGGER AS 
  *'declare 
  *     --<declare_section>
  *  begin      
  *      --<proc_section>
  *  end;'
  * LANGUAGE 'PLOSCAR';
  */
  public String getProcedureSQLClause() {
    String sql = "";
    String params = "";
    String returnStr = "";
    String triggerName="";
    if (functionBox.getSelectedIndex()>-1) {   
      triggerName=UniverStringUtil.toDBString(functionBox.getSelectedItem().toString().trim());
    }else
   {
      triggerName= (systemInfo.isSensitive())?UniverStringUtil.toDBString(functionBox.getSelectedItem().toString().trim()):UniverStringUtil.toDBString(functionBox.getSelectedItem().toString().trim().toUpperCase());
   }

    if (LoginConnection.isOldProcedureCompatible())
      sql = "CREATE OR REPLACE PROCEDURE "+ UniverStringUtil.toDBString(schemaName) +"."+triggerName+" () RETURNS TRIGGER AS "+sqlDefPane.getText()+" LANGUAGE 'PLOSCAR';";
    else
        sql = "CREATE OR REPLACE PROCEDURE "+ UniverStringUtil.toDBString(schemaName) +"."+triggerName+" () AS "+sqlDefPane.getText()+" LANGUAGE 'PLOSCAR';";
    return sql;
  }
  /**
   * Builds a CREATE TRIGGER statement that calls the selected procedure, with name handling as in
   * getProcedureSQLClause.
   */
  public String getSQLClause() {
    
    String sql = "";
    String params = "";
    String returnStr = "";
    String triggerName="";
    if (functionBox.getSelectedIndex()>-1) {     
      triggerName=UniverStringUtil.toDBString(functionBox.getSelectedItem().toString().trim());
    }
    else
    {
      triggerName= (systemInfo.isSensitive())?UniverStringUtil.toDBString(functionBox.getSelectedItem().toString().trim()):UniverStringUtil.toDBString(functionBox.getSelectedItem().toString().trim().toUpperCase());
    }
    String event="";
    String param="";
    if (insertBox.isSelected()){
        event+="INSERT OR ";
    }
    if (updateBox.isSelected()){
        event+="UPDATE OR ";
    }
    if (deleteBox.isSelected()){
        event+="DELETE OR ";
    }
    // Cuts the last " OR " (4 chars): "INSERT OR DELETE OR " (20) becomes "INSERT OR DELETE" (16).
    // With no box checked the string is empty, and substring gets end -4 and throws
    // StringIndexOutOfBoundsException, so this relies on checkValue's event rule.
    event=event.substring(0,event.length()-4);
    //建无基表触发器
    //CREATE TRIGGER trig BEFORE INSERT ON SCHEM FOR EACH ROW EXECUTE PROCEDURE trig();
    //建有基表触发器的语法
    //CREATE TRIGGER trig BEFORE INSERT OR DELETE OR UPDATE ON table FOR EACH ROW EXECUTE PROCEDURE trig();
    sql = "CREATE TRIGGER "+UniverStringUtil.toDBString(triggerNameText.getText().trim())
         +(execBeforeBtn.isSelected()?" BEFORE ":" AFTER ")
         +event      
         +" ON "+
         UniverStringUtil.toDBString(schemaName)+"."+UniverStringUtil.toDBString(tableNameText.getText().trim())
        +" FOR EACH "
        +((eachRowBtn.isSelected())?"ROW ":"STATEMENT ")
        + "EXECUTE PROCEDURE "+ UniverStringUtil.toDBString(schemaName) +"."+ triggerName +"()"; 
 
    return sql+";";
    
  }

//获取下拉框展示项
  private void loadInfoFromServer() {
	  StringBuilder sbQuery = new StringBuilder();
	  sbQuery.append("SELECT P.OID, P.proname")
	        .append(" FROM INFO_SCHEM.V_SYS_PROC P, INFO_SCHEM.SYS_LANGUAGE L, INFO_SCHEM.V_SYS_NAMESPACE N")
	            .append(" WHERE P.prorettype IN (SELECT OID FROM INFO_SCHEM.SYS_TYPE WHERE typname = 'TRIGGER' OR typname = 'OPAQUE' OR typname = 'VOID')")
	            .append(" AND PROISFUNC = 0 AND P.prolang = L.OID AND L.lanname = 'ploscar'")
	            .append(" AND P.pronamespace = N.OID AND N.nspname = '")
	            .append(UniverStringUtil.toQueryString(schemaName)).append("'")
	            .append(" ORDER BY P.").append("proname").append(";");

	    Vector vecResult = new Vector();

	    try {
	    	vecResult = connection.executeQuery(sbQuery.toString());
	    } catch (Exception ex) {
	        UniverOptionPane.printDebugMessage(ex);
	    }

	    functionNames = new String[vecResult.size()];

	    functionOIDList = new ArrayList();
	    for (int i = 0; i < vecResult.size(); i++) {
	        Vector data = (Vector) vecResult.get(i);
            functionNames[i] = data.get(1).toString();
	      	functionOIDList.add(data.get(0).toString());
	    }	    	
	}
  /**
   * Registered only in create mode. A selection with a valid index loads that procedure's source
   * by its OID from the parallel list; a typed name gives index -1 and is ignored. Selecting the
   * procedure that was already loaded reuses the cached source instead of querying again.
   */
  public void itemStateChanged(ItemEvent e){
    int index=functionBox.getSelectedIndex();
    if (e.getStateChange()==ItemEvent.SELECTED && index>-1 ){
        if (functionName.equals(functionBox.getSelectedItem())){
            sqlDefPane.setText(functionSrc);
        }
        else{
        // Cleared first so a failed query leaves the body empty rather than showing the previous
        // procedure's source.
        functionSrc="";
    	StringBuilder sbQuery = new StringBuilder();
    	sbQuery.append("SELECT PROSRC ")
               .append(" FROM INFO_SCHEM.V_SYS_PROC WHERE OID = ")
               .append(functionOIDList.get(index).toString());

    	try {
  		    functionSrc = connection.getStringReslut(sbQuery.toString());
  	    } catch (Exception ex) {
  		    UniverOptionPane.printDebugMessage(ex);
  	    }
        sqlDefPane.setText(functionSrc);
        }
    }
}

  public void keyTyped(KeyEvent e) {
    
  }
  public void keyPressed(KeyEvent e) {
    
  }
  /**
   * Only enables the buttons when the body or the trimmed name differs from the loaded value;
   * typing the old text back does not disable them, but NATIVE does.
   */
  public void keyReleased(KeyEvent e) {
      if (e.getSource()==sqlDefPane){
          if(!sqlDefPane.getText().equals(functionSrc)){
              okButton.setEnabled(true);
              nativeButton.setEnabled(true);
          }
      }
      else{
       if (e.getSource()==triggerNameText){
          if(!triggerNameText.getText().trim().equals(triggerName)){
              okButton.setEnabled(true);
              nativeButton.setEnabled(true);
          }
      }
      }
}
  /**
   * Builds CREATE OR REPLACE TRIGGER with schema-qualified trigger and table names and the body
   * editor's text appended after FOR EACH ROW/STATEMENT; the procedure combo is not used. For
   * example, with BEFORE, insert and update checked and row selected, the result reads "... BEFORE
   * INSERT OR UPDATE ON schema.table FOR EACH ROW <body>".
   */
  public String getTriggerSQLClause() {
	    StringBuffer sql=new StringBuffer("");
	    String event="";
	    String param="";
	    if (insertBox.isSelected()){
	        event+="INSERT OR ";
	    }
	    if (updateBox.isSelected()){
	        event+="UPDATE OR ";
	    }
	    if (deleteBox.isSelected()){
	        event+="DELETE OR ";
	    }
	    // Unlike getSQLClause, the trim runs only when some event is checked, so no box checked
	    // leaves an empty event list and no exception.
	    if (event.length()>0)
	    event=event.substring(0,event.length()-4);
	    //建无基表触发器
	    //CREATE TRIGGER trig BEFORE INSERT ON SCHEM FOR EACH ROW EXECUTE PROCEDURE trig();
	    //建有基表触发器的语法
	    //CREATE TRIGGER trig BEFORE INSERT OR DELETE OR UPDATE ON table FOR EACH ROW EXECUTE PROCEDURE trig();

	    sql = new StringBuffer("CREATE OR REPLACE TRIGGER ");
	    String triggerName=UniverStringUtil.toDBString(triggerNameText.getText());
	    sql.append(UniverStringUtil.toDBString(schemaName)+"."+triggerName)
	            .append(execBeforeBtn.isSelected()?" BEFORE ":" AFTER ")
	            .append(event+" ON ")
	            .append(UniverStringUtil.toDBString(schemaName)+".")
	            .append(UniverStringUtil.toDBString(tableNameText.getText())+" FOR EACH ")
	            .append((eachRowBtn.isSelected())?"ROW ":"STATEMENT ")
	            .append(sqlDefPane.getText());

	    // Drops one trailing NUL char from the body text if present, so it is not sent as part of
	    // the statement.
	    if(sql.charAt(sql.length()-1)=='\0')
	    sql=sql.deleteCharAt(sql.length()-1);
	    return sql.toString();
  }

/**
 * Rebuilds a CREATE OR REPLACE TRIGGER text from the stored TGTYPE bit mask: 2 BEFORE (otherwise
 * AFTER), 1 per row, 4/8/16 insert/delete/update, 0x800 database, 0x4000 schema. Example: tgtype 7
 * (1+2+4) gives "... BEFORE INSERT ON "s"."t" FOR EACH ROW" followed by functionSrc. triggerOID is
 * assigned only by the edit constructor. A SQLException is printed and leaves the result empty.
 */
public String getTriggerDes() {
    StringBuilder buffDes = new StringBuilder();
    boolean before_is_true = true;
    boolean on_table = false;
    boolean for_each_row = false;
    StringBuffer before = new StringBuffer();
    String actionTable = "";
    try {
    	//获取tgtype
    	String strSQL = "SELECT BASEOBJID,TGTYPE FROM sys_trigger WHERE OID="+triggerOID;
    	Vector vTrigInfo = connection.executeQuery(strSQL);
    	if(null != vTrigInfo  &&  vTrigInfo.size()>0){
    		// Assumes the second column comes back as an Integer; the cast fails for any other
    		// type.
    		int tgtype = (Integer)((Vector)vTrigInfo.get(0)).get(1);
	    	 //按位检测
	        if ((tgtype & 2) == 0) {
	            before_is_true = false;
	        } else {
	            before_is_true = true;
	        }
	        
	        //Event
	        if ((tgtype & 4) == 4) {
	            before.append( " INSERT");
	        }
	        if ((tgtype & 8) == 8) {
	            if (before.length() >0) {
	                before.append( " OR DELETE");
	            } else {
	                before.append( " DELETE");
	            }
	        }
	        if ((tgtype & 0x10) == 16) {
	            if (before.length() >0) {
	                before.append( "  OR UPDATE");
	            } else {
	                before.append( " UPDATE");
	            }
	        }
	        //Event
	        if ((tgtype & 0x20) == 32) {
	                 before.append(" CREATE");
	        }
	          if ((tgtype & 0x40) == 64) {
	              before.append(" DROP");
	          }
	          if ((tgtype & 0x100) == 256) {
	              before.append(" GRANT");
	          }
	          if ((tgtype & 0x200) == 512) {
	              before.append(" REVOKE");
	          }
	        //获得on table 还是on database
	          if ((tgtype & 0x800) == 2048) {
	              actionTable = "database";
	          } 
	          else {    			
	              on_table = true;
	              actionTable = "\""+schemaName+"\".\"" + tableName + "\"";
	          }
		        // Only table-scoped types are checked for the 0x4000 schema bit; database-scoped
		        // types keep "database".
		        if (on_table) {
		            if ((tgtype & 0x4000) == 16384) {
		                actionTable = "SCHEME";
		            } else {
		                  actionTable = "\""+schemaName+"\".\"" + tableName + "\"";           
		                }  
		        }
		          
		        if ((tgtype & 1) == 1) {
		            for_each_row = true;
		        }

		        buffDes.append( "CREATE OR REPLACE TRIGGER \"" + schemaName + "\".\"" + triggerName + "\" ");

		        if (before_is_true) {
		            buffDes.append("BEFORE");
		        } else {
		            buffDes.append( "AFTER");
		        }

		        buffDes.append( before ).append( " ON ").append( actionTable).append(" FOR EACH");

		        if (for_each_row) {
		            buffDes.append( " ROW");
		        } else {
		            buffDes.append( " STATEMENT");
		        }
		        buffDes.append( "\n"+functionSrc);
    	}
    } catch (SQLException e) {
		e.printStackTrace();
	}
    
    return buffDes.toString();
}

}
