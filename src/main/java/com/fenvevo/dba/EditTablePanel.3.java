package com.fenvevo.dba;
import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.ui.SQLSyntaxTextArea;
import com.fenvevo.dba.util.DBAConnection;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel for editing a table: columns, constraints, partitions, storage and SQL definition.
 */
public class EditTablePanel extends JPanel implements ActionListener,ItemListener{
  private Font font= systemInfo.getFont();
   private ArrayList totalNameList=new ArrayList();
    private ArrayList oidList=new ArrayList();
    private DBAConnection connection;
     private JTabbedPane tabbedPane;
    JPanel content;
    private JPanel checkPanel;
    private JPanel storagePanel;
    private JPanel partitionPanel;
    private String tableOid;
    private String tableType;
     private int init;
    private String initUnit;
    private int next;
    private String nextUnit;
    private int max;
    private String maxUnit;
     private int pctUsed;
    private int pctFree;
    private int compress;
    private int packet;
    private Vector checkVector;
    private JPopupMenu popup;
    private JMenuItem viewCheckRelationItem;
     private JCheckBox security;
    private boolean initState;
     private SQLSyntaxTextArea sqlDefPane;
     private boolean isSecureServer;
     private String buffPool;
    private ArrayList columnIndexList;
    private Hashtable columnHashTable;
    private boolean checkLoadFlag;
    private boolean strokLoadFlag;
private void init() {
    popup =new JPopupMenu();
    viewCheckRelationItem =new JMenuItem(UniverLanguage.getString("DBA_EDITTABLEPANEL_34"));
    viewCheckRelationItem.setFont(font);
    viewCheckRelationItem.setActionCommand("VIEWCHECKRELATION");
    viewCheckRelationItem.addActionListener(this);
    popup.add(viewCheckRelationItem);
    tabbedPane =new JTabbedPane();
    tabbedPane.setFont(font);
    createColumnPanel();
    createCheckPanel();
    storagePanel =new JPanel(new BorderLayout());
    security=new JCheckBox();
    security.addActionListener(this);
    security.setActionCommand("security");
    if(isSecureServer){
      security.setEnabled(true);
      security.setSelected(true);
      security.addActionListener(new ActionListener(){
        public void actionPerformed(final ActionEvent e) {
          security.setSelected(true);
        }

      });
      initState=true;
    }else{
      security.setEnabled(false);
      if(LoginConnection.isEnableEncrypt()){
        if(getStorageSecutityState()==true){
          security.setSelected(true);
          initState=true;
        }else{
          security.setSelected(false);
          initState=false;
        }
      }else{
        security.setSelected(false);
        initState=false;
      }
    }
    createPartitionPanel();
    ImageIcon icon=new ImageIcon(ClassLoader.getSystemResource("images/viewdata.png"));
    tabbedPane.addTab(UniverLanguage.getString("DBA_EDITTABLEPANEL_37"), icon,content, UniverLanguage.getString("DBA_EDITTABLEPANEL_37"));
    
    tabbedPane.addTab(UniverLanguage.getString("DBA_EDITTABLEPANEL_39"), icon,checkPanel, UniverLanguage.getString("DBA_EDITTABLEPANEL_39"));
    if(LoginConnection.getConfigInfoB("OPEN_HORIZONTAL_PARTITIONING") &&!tableType.equalsIgnoreCase("")){
      tabbedPane.addTab(UniverLanguage.getString("DBA_CREATETABLEDIALOG_121"), icon,partitionPanel, UniverLanguage.getString("DBA_CREATETABLEDIALOG_121"));
    }
    tabbedPane.addTab(UniverLanguage.getString("DBA_EDITTABLEPANEL_41"), icon,storagePanel,UniverLanguage.getString("DBA_EDITTABLEPANEL_42"));
    
    JPanel sqlJpanel=new JPanel(new BorderLayout());
    sqlDefPane =new SQLSyntaxTextArea();
    sqlDefPane.setEditable(false);
    sqlJpanel.add(new JScrollPane(sqlDefPane),BorderLayout.CENTER);
    tabbedPane.addTab(UniverLanguage.getString("DBA_EDITTABLEPANEL_43"), icon,sqlJpanel,UniverLanguage.getString("DBA_EDITTABLEPANEL_44"));
    add(tabbedPane,BorderLayout.CENTER);
    loadloadCheckInfoFromServer();
    loadCheckPanel();
    // storage info is loaded lazily, the first time its tab is selected
    tabbedPane.addChangeListener(new ChangeListener(){
      public void stateChanged(final ChangeEvent e) {
    	  int position=tabbedPane.getSelectedIndex();
    	  int position_store=2;
        if(LoginConnection.getConfigInfoB("OPEN_HORIZONTAL_PARTITIONING") &&!"".equals(tableType)){
          position_store=3;
        }
        if(position==1&&!checkLoadFlag){
          checkLoadFlag=true;
        }else if(position==position_store&&!strokLoadFlag){
        	 loadStorageInfoFromServer();
        	 createStoragePanel();
        	 strokLoadFlag=true;
        }

      }

    });
   

  }
private String getBufferPool(Integer i){
	switch(i){
	case 0:
	return "DEFAULT";
	case 1:
	return "KEEP";
	case 2:
	return "SEQUENCE";
	case 3:
	return "RECYCLE";
	default:
		return "";
	}
}
private void loadStorageInfoFromServer(){
    String currentPropState = "";
    Vector columnTypeList=new Vector();
    Vector dataVector=new Vector();
    try{
	String sql=
		"SELECT INITSIZE, \"NEXT\", \"MAXSIZE\", LOGGINGMODE, PCTFREE, PCTUSED FROM INFO_SCHEM.V_SEGMENT_INFO WHERE RELID = " +tableOid;
	if(LoginConnection.isMergeKstore())
	sql="SELECT INITSIZE, \"NEXT\", \"MAXSIZE\", LOGGINGMODE, PCTFREE, PCTUSED, COMPRESS, PACKET FROM INFO_SCHEM.V_SEGMENT_INFO WHERE RELID = " +tableOid;
      dataVector=connection.executeQuery(sql);
  
    }catch (final Exception ex) {
      UniverOptionPane.printDebugMessage(ex);
    }
  
    if(dataVector.size()>0){
	  Vector vector=(Vector)dataVector.get(0);
	  long istorage=Long.parseLong(vector.get(0).toString())/1024;
	    if(istorage<1024){
	      init=new Long(istorage).intValue();
	      initUnit="KB";
	    }else{
	      istorage=istorage/1024;
	      if(istorage<1024){
	        init=new Long(istorage).intValue();
	        initUnit="MB";
	      }else{
	        istorage=istorage/1024;
	        init=new Long(istorage).intValue();
	        initUnit="GB";
	      }
	    }
	    long nstorage=Long.parseLong(vector.get(1).toString())/1024;
	    if(nstorage<1024){
	      next=new Long(nstorage).intValue();
	      nextUnit="KB";
	    }else{
	      nstorage=nstorage/1024;
	      if(nstorage<1024){
	        next=new Long(nstorage).intValue();
		nextUnit="MB";
	      }else{
	        nstorage=nstorage/1024;
	        next=new Long(nstorage).intValue();
		nextUnit="GB";
	      }
	    }
          long mstorage=Long.parseLong(vector.get(2).toString())/1024;
	    if(mstorage<1024){
	      max=new Long(mstorage).intValue();
	      maxUnit="KB";
	    }else{
	      mstorage=mstorage/1024;
	      if(mstorage<1024){
	        max=new Long(mstorage).intValue();
	        maxUnit="MB";
	      }else{
	        mstorage=mstorage/1024;
	        max=new Long(mstorage).intValue();
	        maxUnit="GB";
	      }
	    }
     
          if(vector.get(4)!=null){
            pctFree=Integer.parseInt(vector.get(4).toString());
          }
          if(vector.get(5)!=null){
            pctUsed=Integer.parseInt(vector.get(5).toString());
          }
          if(LoginConnection.isMergeKstore()){
          if(vector.get(6)!=null){
              compress=Integer.parseInt(vector.get(6).toString());
            }
            if(vector.get(7)!=null){
              packet=Integer.parseInt(vector.get(7).toString());
            }
          }
    }else{
      //initial
      init=0;
      initUnit="KB";
      next=0;
      nextUnit="KB";
      max=0;
      maxUnit="KB";
      pctFree=0;
      pctUsed=0;
    }
    
    try {
		Vector v=connection.executeQuery("SELECT BUFSCHEME FROM SYS_SEGMENT WHERE OBJID ="+tableOid);
		
		buffPool=getBufferPool((Integer)((Vector)v.elementAt(0)).elementAt(0));
		
	} catch (SQLException e) {
		e.printStackTrace();
	}
    
  }

private void loadloadCheckInfoFromServer(){
    String currentPropState = "";
    Vector columnTypeList=new Vector();
    Vector dataVector=new Vector();
    checkVector=new Vector();
    try{
	final String sql = "SELECT C.CONNAME, C.contype, C.CONKEY, C.confrelid, C.CONFKEY, C.consrc, C.condeferrable, C.condeferred, C.OID, C.confdeltype, C.confupdtype, C1.conenable FROM INFO_SCHEM.V_SYS_CONSTRAINT C , INFO_SCHEM.SYS_CONSTRAINT C1 WHERE C.conrelid = "
	    + tableOid
	    + " and C.oid = C1.oid ORDER BY "
	    + "contype"
	    + ", "
	    + "CONNAME" + ";";
      dataVector = connection.executeQuery(sql);
    }catch (final Exception ex) {
      UniverOptionPane.printDebugMessage(ex);
    }
    for(int i=0;i< dataVector.size();i++){
	Vector rowData=(Vector)dataVector.get(i);
	Vector obj=new Vector();
	String name=rowData.get(0).toString();
	String contype=rowData.get(1).toString();
	if(contype.equalsIgnoreCase("c")){
	  obj.add(name);
	  obj.add("CHECK");
	  obj.add(new ArrayList());
	  obj.add("");//refTab
	  obj.add("");
	  obj.add(rowData.get(5));
	  obj.add("");
	  obj.add(new Boolean(false));
	  obj.add(new Boolean(false));
	  obj.add(new ArrayList());
	  obj.add("");
	  obj.add("");
	  obj.add(name);
	  obj.add("");
	  obj.add("");
	  obj.add(new Boolean(false));
	}else if(contype.equalsIgnoreCase("u")){
	  obj.add(name);
	  obj.add("UNIQUE");
	  String conkey=rowData.get(2).toString();
	  StringTokenizer st = new StringTokenizer(conkey.substring(1,conkey.length()-1), ",");
	  ArrayList indexList=new ArrayList();
	  ArrayList columnNameList=new ArrayList();
	  while (st.hasMoreTokens()) {
	    String indexStr=st.nextToken();
	    indexList.add(new Integer(columnIndexList.indexOf(indexStr)));
	    columnNameList.add(columnHashTable.get(indexStr).toString());
	  }
	  obj.add(columnNameList);
	  obj.add("");
	  obj.add("");
	  obj.add("");
	  obj.add("");
	  obj.add(new Boolean(false));
	  obj.add(new Boolean(false));
	  obj.add(indexList);
	  obj.add("");
	  obj.add("");
	  obj.add(name);
	  obj.add("");
	  obj.add("");
	  obj.add(new Boolean(false));
	}else if(contype.equalsIgnoreCase("p")){
	  obj.add(name);
	  obj.add("PRIMARY");
	  String conkey=rowData.get(2).toString();
	  ArrayList indexList=new ArrayList();
	  ArrayList columnNameList=new ArrayList();
	  StringTokenizer st = new StringTokenizer(conkey.substring(1,conkey.length()-1), ",");
	  while (st.hasMoreTokens()) {
	    String indexStr=st.nextToken();
	    indexList.add(new Integer(columnIndexList.indexOf(indexStr)));
	    columnNameList.add(columnHashTable.get(indexStr).toString());
	  }
	  obj.add(columnNameList);
	  obj.add("");
	  obj.add("");
	  obj.add("");
	  obj.add("");
	  obj.add(new Boolean(false));
	  obj.add(new Boolean(false));
	  obj.add(indexList);
	  obj.add("");
	  obj.add("");
	  obj.add(name);
	  obj.add("");
	  obj.add("");
	  obj.add(new Boolean(false));
	}else if(contype.equalsIgnoreCase("f")){
	  obj.add(name);
	  obj.add("FOREIGN");
	  String conkey=rowData.get(2).toString();
	  ArrayList indexList=new ArrayList();
	  ArrayList columnNameList=new ArrayList();
	  StringTokenizer st = new StringTokenizer(conkey.substring(1,conkey.length()-1), ",");
	  while (st.hasMoreTokens()) {
	    String indexStr=st.nextToken();
	    indexList.add(new Integer(columnIndexList.indexOf(indexStr)));
	    columnNameList.add(columnHashTable.get(indexStr).toString());
	  }
	  obj.add(columnNameList);
	  String currentTableName = "";
	  currentTableName = totalNameList.get(oidList.indexOf(rowData.get(3))).toString();
	  obj.add(currentTableName);
	  String  refColumnName =getRefColumnNames(rowData.get(4).toString(),rowData.get(3).toString());
	  obj.add(refColumnName);
	  obj.add("");
	  obj.add("");
	  obj.add(new Boolean(rowData.get(6).toString()));
	  obj.add(new Boolean(rowData.get(7).toString()));
	  obj.add(indexList);
	  String updateType =rowData.get(10).toString();
	  String deleteType =rowData.get(9).toString();
	  String updateAction="";
	  String deleteAction="";
	  if(updateType.equalsIgnoreCase("a"))
	    updateAction = UniverLanguage.getString("DBA_EDITTABLEPANEL_216");
	  else if(updateType.equalsIgnoreCase("r"))
	    updateAction = UniverLanguage.getString("DBA_EDITTABLEPANEL_218");
	  else if(updateType.equalsIgnoreCase("c"))
	    updateAction= UniverLanguage.getString("DBA_EDITTABLEPANEL_220");
	  else if(updateType.equalsIgnoreCase("n"))
	    updateAction = UniverLanguage.getString("DBA_EDITTABLEPANEL_222");
	  else
	    updateAction = UniverLanguage.getString("DBA_EDITTABLEPANEL_223");
	  if(deleteType.equalsIgnoreCase("a"))
	    deleteAction = UniverLanguage.getString("DBA_EDITTABLEPANEL_225");
	  else if(deleteType.equalsIgnoreCase("r"))
	    deleteAction = UniverLanguage.getString("DBA_EDITTABLEPANEL_227");
	  else if(deleteType.equalsIgnoreCase("c"))
	    deleteAction=UniverLanguage.getString("DBA_EDITTABLEPANEL_229");
	  else if(deleteType.equalsIgnoreCase("n"))
	    deleteAction= UniverLanguage.getString("DBA_EDITTABLEPANEL_231");
	  else
	    deleteAction = UniverLanguage.getString("DBA_EDITTABLEPANEL_232");
	  obj.add("");
	  obj.add("");
	  obj.add(name);
	  obj.add(updateAction);
	  obj.add(deleteAction);
	  obj.add(new Boolean(rowData.get(7).toString()));
	}
	//on-off
	 obj.add(new Boolean((rowData.get(11).toString())));
	checkVector.add(obj);
    }
    // add the blank line to the vector;
    Vector blankLineVector=new Vector();
    blankLineVector.add("");//CONSTRAINT_NAME_COLUMN
    blankLineVector.add("");//CONSTRAINT_TYPE_COLUMN
    blankLineVector.add(new ArrayList());//COLUMN_NAME_COLUMN
    blankLineVector.add("");//REF_TABLE_NAME_COLUMN
    blankLineVector.add("");//REF_COLUMN_NAME_COLUMN
    blankLineVector.add("");//CHECK_CONDITION_COLUMN
    blankLineVector.add("");//GEN_NAME_COLUMN
    blankLineVector.add(new Boolean(false));//DEFERRABLE_COLUMN
    blankLineVector.add(new Boolean(false));//DEFERRED_COLUMN
    blankLineVector.add(new ArrayList());//COLUMN_ID_COLUMN
    blankLineVector.add("");//UPDATE_RULE_COLUMN
    blankLineVector.add("");//DELETE_RULE_COLUMN
    blankLineVector.add("");//CUSTOM_CONSTRAINT_NAME_COLUMN
    blankLineVector.add("");//VALIDATE_COLUMN
    blankLineVector.add("");//CUSTOM_REF_COLUMN_NAME_COLUMN
    blankLineVector.add(new Boolean(false));//CUSTOM_DEFERRABLE_COLUMN
    blankLineVector.add(new Boolean(true));//CONS_ENABLE_COLUMN
    checkVector.add(blankLineVector);
  }
}
