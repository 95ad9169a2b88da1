/*
 * Shows an editor for one existing database table in tabs for columns, constraints, optional
 * partitions, storage and a generated SQL script, and applies the edits as ALTER TABLE statements.
 * The constructor pulls the table's catalog data into vectors (loadInfoFromServer), wraps them in
 * table models (initDataModel) and builds the tabs (init), which also loads the constraints;
 * storage data is fetched only when its tab is first opened. Edits are turned into SQL by
 * getSQLClause, getCheckSQLClause or getStroSQLClause, which rebuild their script from scratch out
 * of the models, the loaded values and queued drop clauses, and enable the matching apply and
 * revert buttons. Apply buttons run the script and reload on success; revert buttons reload from
 * the server.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.ui.SQLSyntaxTextArea;
import com.fenvevo.dba.data.CheckIndexData;
import com.fenvevo.dba.data.ForeignKeyData;
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.data.TableInfo;
import com.fenvevo.dba.util.CharDocument;
import com.fenvevo.dba.util.CheckEditTableModel;
import com.fenvevo.dba.util.ColumnEditTableModel;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.DBAGlobal;
import com.fenvevo.dba.util.DigitsDocument;
import com.fenvevo.dba.util.HashPartitionEditTableModel;
import com.fenvevo.dba.util.IntervalPartitioningUtil;
import com.fenvevo.dba.util.ListPartitionEditTableModel;
import com.fenvevo.dba.util.OscarTextField;
import com.fenvevo.dba.util.ParallelPartitionEditTableModel;
import com.fenvevo.dba.util.RangePartitionEditTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Acts as its own ActionListener for the buttons and the popup item, dispatching on action command
 * strings, and as ItemListener for the combo boxes, which only regenerate SQL. State lives in
 * fields that are reset on each reload: the vectors behind the models, the queued drop clauses,
 * and the values loaded from the server (tableName, tableOwner, comment, next, max and so on) that
 * the SQL builders compare the widgets against to decide what changed.
 */
public class EditTablePanel extends JPanel implements ActionListener, ItemListener{

    private JComboBox comboBox;
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverLanguage glossary = systemInfo.getUL();
    private Font font = systemInfo.getFont();
    private static Color color = systemInfo.getColor();
    /**
     * Four parallel lists filled from the table-list query in loadInfoFromServer: entry i of each
     * describes the same table, so the position of an oid in oidList gives its qualified name at
     * the same index of totalNameList. They feed the foreign-key dialog and the referenced-table
     * chooser of the constraint table.
     */
    private ArrayList totalNameList = new ArrayList();
    private ArrayList schemaList = new ArrayList();
    private ArrayList relationList = new ArrayList();
    private ArrayList oidList = new ArrayList();
    /**
     * Clauses queued by the drop handlers, each starting with a space and lacking the ALTER TABLE
     * prefix (partition clauses already end with a semicolon); the SQL builders emit them before
     * any other change, and loadInfoFromServer empties them on each reload.
     */
    private ArrayList removedColumns = new ArrayList();
    private ArrayList removedConstraints = new ArrayList();
    private ArrayList removedPartitions = new ArrayList();
    /**
     * Names of the loaded partitions, copied from column 0 of each partitionVector row and handed
     * to the range and list models.
     */
    private ArrayList partitions = new ArrayList();
    /**
     * Choices for the tablespace and owner combo boxes and for the partition tablespace editor,
     * fetched once per load.
     */
    private String[] tableSpaceNames;
    private String[] userNames;

    private DBAConnection connection;
    private JTabbedPane tabbedPane;
    JPanel content = new JPanel();
    private DefaultMutableTreeNode tableInfoNode;
    private DefaultMutableTreeNode tableNode;

    private String schemaName = "";
    private String tableName = "";
    /**
     * Recomputed by getSQLClause from the name field (trimmed, upper-cased unless the system is
     * case sensitive) and adopted as tableName by the APPLY branch after a successful run.
     */
    private String newTableName = "";
    /**
     * Kept as text because the catalog queries concatenate it directly into their WHERE clauses.
     */
    private String tableOid = "";
    private String tableOwner="";
    /**
     * Holds RANGE, LIST, HASH, INTERVAL or an empty string, as mapped by getPartitionType; an
     * empty value leaves the partition tab out and puts the storage tab at index 2 instead of 3.
     */
    private String tableType="";
    private String partitionColumn="";
    private String partitionColumnType="";
    private String comment="";
    private boolean isObject=false;

    /**
     * Storage sizes as loaded: each number with its unit (KB, MB or GB) after
     * loadStorageInfoFromServer scales the byte counts; getStroSQLClause compares the edited
     * fields with these to decide whether to emit NEXT or MAXSIZE. A max of 0 is shown as the
     * unlimited option.
     */
    private int init;
    private String initUnit;
    private int next;
    private String nextUnit;
    private int max;
    private String maxUnit;
    private int pctUsed;
    private int pctFree;

    /**
     * Filled only when isMergeKstore is true, from the COMPRESS and PACKET columns of the segment
     * query.
     */
    private int compress;
    private int packet;

    /**
     * Row data behind the models: columnVector and checkVector hold one Vector per column or
     * constraint plus a trailing blank row used for adding a new entry; partitionVector holds the
     * partition query rows; intervalVector holds the interval query result.
     */
    private Vector columnVector;
    private Vector checkVector;
    private Vector partitionVector;
    private Vector intervalVector;
    private JPopupMenu popup;
    private JMenuItem viewCheckRelationItem;

    /**
     * Created by initDataModel; only the partition model that matches tableType is built, the
     * other two stay null.
     */
    public ColumnEditTableModel columnEditTableModel;
    public CheckEditTableModel checkEditTableModel;
    public ParallelPartitionEditTableModel parallelPartitionEditTableModel;
    public RangePartitionEditTableModel rangePartitionEditTableModel;
    public ListPartitionEditTableModel listPartitionEditTableModel;
    public HashPartitionEditTableModel hashPartitionEditTableModel;
    public JTable partitionInfoTable;
    public JTable partitionDataTable;

    private JPanel checkPanel;
    private JPanel storagePanel;
    private JPanel partitionPanel;
    private JPanel buttonPanel;
    private JPanel publicButtonPanel;
    private JPanel checkButtonPanel ;
    private JPanel stroButtonPanel ;

    private OscarTextField tableNameText;
    private String tableSpaceName;
    private JComboBox tableSpaceBox;
    private JComboBox tableOwnerBox;
    private String currentTextFieldStr;
    private JTextArea description;
    /**
     * Unit choices for the size combos; getStroSQLClause appends only the first letter of the
     * chosen unit to a size.
     */
    private String[] unitStrs = new String[] {"KB", "MB","GB"};
    private JTextField initText;
    private JTextField nextText;
    private JTextField maxText;
    private JTextField pctFreeText;
    private JTextField pctUsedText;
    private JComboBox initBox;
    private JComboBox nextBox;
    private JComboBox maxBox;

    private JTextField compressText;
    private JTextField packetText;
    private JLabel parameterLabel;
    private JTextField parameterBox;
    private JLabel rowParmeterLabel;
    private JTextField rowParameterText;

    private JCheckBox security;
    private JRadioButton unlimitSizeBtn;
    private JRadioButton limitSizeBtn;
    private boolean initState = false;
    /**
     * Static, so it is shared by all open panels: the right-click handler on the constraint table
     * stores the clicked row here and the VIEWCHECKRELATION action reads it.
     */
    private static int currentSelectedCheckForViewRelation = -1;
    private SQLSyntaxTextArea sqlDefPane;
    public  JTable columnInfoTable;
    public JTable checkTable;
    private JButton okButton;
    private JButton nativeButton;
    private JButton checkOkButton;
    private JButton stroOkButton;
    private JButton checkNativeButton;
    private JButton stroNativeButton;

    private DBAMainFrame frame = null;
    /**
     * flage holds each constraint row's enabled flag (element 16) as loaded, and rowNum the row
     * count including the blank row; getCheckSQLClause compares these flags with the current ones
     * to emit ENABLE or DISABLE, and the constraint drop handler shifts them to stay aligned with
     * the rows.
     */
    Boolean[] flage ;
    int rowNum ;

    /**
     * Labels indexed by the onUpdate and onDelete codes of ForeignKeyData, in the key order no
     * action, restrict, cascade, set null, set default; for example code 2 writes the cascade
     * label into the rule column of the constraint table.
     */
    public final String[] fkeyActions = new String[]{
        glossary.getString("DBA_FK_NOACTION"),
        glossary.getString("DBA_FK_RESTRICT"),
        glossary.getString("DBA_FK_CASCADE"),
        glossary.getString("DBA_FK_SETNULL"),
        glossary.getString("DBA_FK_SETDEFAULT"),
    };
    public CreateForeignKeyDialog createForeignKeyDialog;

    protected JTextField intervalText;
    protected JLabel intervalLabel;
    protected JCheckBox isAdd;
    private JPanel intervalPane;
    /**
     * Interval partitioning state from the SYS_PARTOBJ query: isInterval and the interval text,
     * with intervalTypeIndex the selected entry of DBAGlobal.INTERVAL_TYPE (1 unless getInterval
     * or analyzingIntervalFun set another); getSQLClause emits SET INTERVAL only when the field or
     * the index differs from these.
     */
    private boolean isInterval = false;
    private String interval = "";
    protected JComboBox intervalType;
    private int intervalTypeIndex = 1;
    /**
     * Set true at the end of the constructor; ChangeSqlListener skips getSQLClause until then,
     * because document events fired while the partition panel is built come before sqlDefPane
     * exists.
     */
    private boolean uiLoadOk = false;
    private String relKind;      //普通表or分区表
    private boolean hasATTISAUTO = false; //数据库是否支持ISAUTO自增字段
    private int autoIncrementRow = -1; //自增字段的下标 -1表示无自增字段
    private boolean isSecureServer = false;
    private JTextField sizeTextField;
    private String tableSize;

    private JTextField buffPoolTextField;
    private String buffPool;

    private JPanel basePanel;
    private JPanel picturePanel;

    private ArrayList columnIndexList = new ArrayList();  //columnInfoTable 列表 与原始ColumnVector顺序的映射关系
    private Hashtable columnHashTable = new Hashtable();  //初始列数据的列表


    private boolean checkLoadFlag;//校验页的加载情况
    private boolean strokLoadFlag;//存储页的加载情况
    /**
     * mode is the encryption mode read by getStorageSecutityState and preselected in the storage
     * combo; type is the algorithm name read by getStorageSecutityType.
     */
    private String mode = "";
    String type = "";

    /**
     * Order matters: loadInfoFromServer runs first because it fills columnIndexList and
     * columnHashTable, which init needs when it maps constraint key numbers to column rows, and
     * initDataModel runs before init because the tables are bound to the models it creates.
     */
    public EditTablePanel(DBAMainFrame frame, DBAConnection connection, DefaultMutableTreeNode tableNode) {
        this.frame = frame;
        setLayout(new BorderLayout());
        this.connection = connection;
        this.tableNode = tableNode;
        // Null when the node's user object is neither TableInfo nor TableData; the merge and
        // coalesce actions refresh this node.
        tableInfoNode = getTableInfoNode(tableNode);
        TableData userObject = (TableData) tableNode.getUserObject();
        tableOid = Long.toString(userObject.getTableOid());
        schemaName = userObject.getTableNS();
        relKind = userObject.getType();
        hasATTISAUTO = connection.getATTISAUTO();
        isSecureServer = connection.isSecureServer();
        tableSize = userObject.getTableSize();
        loadInfoFromServer();
        initDataModel();
        init();
        // From here on, text edits regenerate the column script.
        uiLoadOk = true;
    }

    /**
     * Called at the start of each apply branch so the SQL built afterwards includes a value still
     * sitting in an open cell editor. Only the column table is flushed; an open editor in the
     * constraint table is left as it is.
     */
    private void updateLastData() {
        //将正在编辑的单元格中尚未提交的值写入model，
        //否则在未触发editingStopped时修改会丢失
        if(columnInfoTable.isEditing()){
            int column = columnInfoTable.getEditingColumn(); //编辑列
            int row = columnInfoTable.getEditingRow(); //编辑行
            Object obj = columnInfoTable.getCellEditor().getCellEditorValue();  //保存暂存的数据
            columnInfoTable.getModel().setValueAt(obj, row, column); //赋值给model
        }
    }
/**
 * Builds the tabs in a fixed order: columns (0), constraints (1), partitions (2, only when
 * horizontal partitioning is enabled and the table is partitioned), storage, and the read-only SQL
 * tab. Constraint data is loaded here rather than in loadInfoFromServer because it needs the
 * column maps built there; the storage tab stays empty until first selected. Runs again on every
 * reload, after removeAll.
 */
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
    // On a secure server the box is forced on: a second listener re-selects it after each click,
    // so it stays selected. Elsewhere it is disabled and only shows the stored state, which is
    // queried only when encryption is enabled in the login settings.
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
    // The same condition decides position_store below and the tab picked after STRONATIVE, so
    // these three places must stay in step.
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
    // Builds checkVector and then the constraint table from it; loadCheckPanel also snapshots the
    // enabled flags into flage.
    loadloadCheckInfoFromServer();
    loadCheckPanel();
    // storage info is loaded lazily, the first time its tab is selected
    tabbedPane.addChangeListener(new ChangeListener(){
      public void stateChanged(final ChangeEvent e) {
    	  // Index 1 is the constraint tab: selecting it only sets checkLoadFlag, which lets later
    	  // edits regenerate the constraint script. The storage tab sits at index 2, or 3 when the
    	  // partition tab was added; its first selection queries the segment data and builds the
    	  // panel. reloadFromServer clears both flags, so this work repeats after a reload.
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
/**
 * Maps the stored buffer scheme code to its keyword: 0 DEFAULT, 1 KEEP, 2 SEQUENCE, 3 RECYCLE; any
 * other code gives an empty string.
 */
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
/**
 * Fills init, next, max and their units, the two percentages and, with isMergeKstore, compress and
 * packet, then buffPool. Each size arrives in bytes and is divided by 1024 into KB, then again
 * while it is 1024 or more, up to GB, using integer division that cuts fractions: 1572864 bytes is
 * 1536 KB, which is not below 1024, so it becomes 1 MB rather than 1.5.
 */
private void loadStorageInfoFromServer(){
    String currentPropState = "";
    Vector columnTypeList=new Vector();
    Vector dataVector=new Vector();
    try{
	String sql=
		"SELECT INITSIZE, \"NEXT\", \"MAXSIZE\", LOGGINGMODE, PCTFREE, PCTUSED FROM INFO_SCHEM.V_SEGMENT_INFO WHERE RELID = " +tableOid;
	// The isMergeKstore variant adds COMPRESS and PACKET as columns 6 and 7; column 3 is fetched
	// in both variants.
	if(LoginConnection.isMergeKstore())
	sql="SELECT INITSIZE, \"NEXT\", \"MAXSIZE\", LOGGINGMODE, PCTFREE, PCTUSED, COMPRESS, PACKET FROM INFO_SCHEM.V_SEGMENT_INFO WHERE RELID = " +tableOid;
      dataVector=connection.executeQuery(sql);
  
    }catch (final Exception ex) {
      UniverOptionPane.printDebugMessage(ex);
    }
  
    // Only the first row is read. A failed query is logged and leaves dataVector empty, which
    // takes the all-zero branch below.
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
     
          // pctFree and pctUsed keep their previous values when the column is null.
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
      // No segment row: every size becomes zero KB, which createStoragePanel shows as the
      // unlimited max option with empty percentage fields.
      initUnit="KB";
      next=0;
      nextUnit="KB";
      max=0;
      maxUnit="KB";
      pctFree=0;
      pctUsed=0;
    }
    
    try {
		// The first cell is cast to Integer and mapped through getBufferPool; only SQLException is
		// caught here.
		Vector v=connection.executeQuery("SELECT BUFSCHEME FROM SYS_SEGMENT WHERE OBJID ="+tableOid);
		
		buffPool=getBufferPool((Integer)((Vector)v.elementAt(0)).elementAt(0));
		
	} catch (SQLException e) {
		e.printStackTrace();
	}
    
  }

/**
 * Reads every constraint of the table, ordered by type and name, and turns each into a 17-element
 * row matching the blank row built at the end: 0 name, 1 type, 2 column names, 3 referenced table,
 * 4 referenced columns, 5 check source, 7 deferrable, 8 initially deferred, 9 column row indexes,
 * 12 the loaded name, 13 and 14 update and delete rules, 15 a deferred flag, 16 enabled. An empty
 * element 12 is how the rest of the class tells an unsaved constraint from a loaded one.
 */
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
    // A failed query leaves dataVector empty, so only the blank row ends up in checkVector.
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
	  // Check constraints keep their source text in element 5 and list no columns.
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
	  // conkey arrives as a bracketed list of attribute numbers; its first and last characters are
	  // dropped and the rest split on commas. Each number becomes a row index through
	  // columnIndexList and a name through columnHashTable, so with attribute numbers 1, 2 and 4
	  // loaded (3 dropped), a key of {1,4} gives the indexes [0, 2].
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
	  // The referenced table must be among those loaded into oidList; indexOf gives -1 otherwise
	  // and get(-1) throws.
	  currentTableName = totalNameList.get(oidList.indexOf(rowData.get(3))).toString();
	  obj.add(currentTableName);
	  String  refColumnName =getRefColumnNames(rowData.get(4).toString(),rowData.get(3).toString());
	  obj.add(refColumnName);
	  obj.add("");
	  obj.add("");
	  // new Boolean(String) is true only for the text true in any letter case, so any other stored
	  // text reads as false.
	  obj.add(new Boolean(rowData.get(6).toString()));
	  obj.add(new Boolean(rowData.get(7).toString()));
	  obj.add(indexList);
	  String updateType =rowData.get(10).toString();
	  String deleteType =rowData.get(9).toString();
	  String updateAction="";
	  String deleteAction="";
	  // Rule codes a, r, c and n each map to their own label; any other code falls through to the
	  // last label of the chain, for updates and deletes alike.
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
	  // Element 15 repeats condeferred for foreign keys; the other constraint types store false
	  // there.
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
    // The blank row is the editing line for a new constraint; the loops over constraints stop
    // before it at getRowCount() - 1 or start below it at getRowCount() - 2.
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
	
	/** 从服务器重新加载面板 */
	private void reloadFromServer() {
		// Rebuilds everything the constructor built, after emptying the panel; clearing the two
		// lazy-load flags makes the constraint and storage tabs load again on their next
		// selection. loadInfoFromServer also empties the queued drop lists, so unapplied drops are
		// discarded.
		removeAll();
		loadInfoFromServer();
		initDataModel();
		init();
		updateUI();
		checkLoadFlag = false;
		strokLoadFlag = false;
	}

	/**
	 * Resets and refills the panel's data in order: table name, owner and comment; partition type,
	 * key column and its type; partition rows; interval; tablespace; whether a type of the same
	 * name exists; the list of all tables; tablespace and user names; and finally the columns.
	 * Each step catches and logs its own failure, so a failed query leaves only that step's data
	 * empty and the later steps still run.
	 */
	private void loadInfoFromServer()
	{
		String sql = "";
		Vector result = new Vector();

		columnVector = new Vector();
		columnIndexList = new ArrayList();
		columnHashTable = new Hashtable();
		
		checkVector = new Vector();

		partitionVector = new Vector();
		
		intervalVector = new Vector();
		

		try
		{
			// The two variants accept different relation kinds; only the second joins the table
			// description as a third column.
			if (LoginConnection.isMergeKstore()) {
				sql = "SELECT C.RELNAME, sys_get_userbyid(C.RELOWNER) FROM INFO_SCHEM.V_SYS_CLASS C "
						+ "WHERE (RELKIND = 'r' OR RELKIND = 'k' OR RELKIND = 'K' OR RELKIND = 'f') AND "
						+ "C.OID = " + tableOid;
				result = connection.executeQuery(sql);
			} else {
				sql = "SELECT C.RELNAME, sys_get_userbyid(C.RELOWNER) , D.DESCRIPTION " + " FROM "
						+ "INFO_SCHEM." + "V_SYS_CLASS" + " C LEFT JOIN " + "INFO_SCHEM."
						+ "SYS_DESCRIPTION" + " " + "" + " D ON C." + "OID" + " = D. objoid"
						+ " AND D." + "objsubid" + " = 0 WHERE C." + "RELKIND"
						+ " in ('r', 'f' , 'T','t') AND C." + "OID" + " = " + tableOid;
				result = connection.executeQuery(sql);
			}
			
			// No matching table: a dialog is shown and the method returns before any later step,
			// leaving the freshly reset vectors empty, without even the blank column row.
			if (result == null || result.size() == 0)
			{
				DBAMainFrame.showConfirmDialog(UniverLanguage
						.getString("DBA_DBATREEACTIONLISTENER_MESSAGE_NOTABLE_TITLE"),
						UniverLanguage
						.getString("DBA_DBATREEACTIONLISTENER_MESSAGE_NOTABLE_CONTENT"));
						return;
			}
			
			tableName = (String) ((Vector) result.elementAt(0)).elementAt(0);
			tableOwner = (String) ((Vector) result.elementAt(0)).elementAt(1);
			if(((Vector) result.elementAt(0)).elementAt(2)==null)
			{
				comment="";
			}
			else
			comment = (String) ((Vector) result.elementAt(0)).elementAt(2);

		}
		catch (Exception ex)
		{
			UniverOptionPane.printDebugMessage(ex);
		}

		// Runs only when horizontal partitioning is enabled in the login configuration; otherwise
		// tableType stays empty and no partition data is read.
		if(LoginConnection.getConfigInfoB("OPEN_HORIZONTAL_PARTITIONING")){
			// Names are spliced in with single quotes doubled, so a name like O'X becomes O''X
			// inside the literal.
			sql = "select p.PARTTYPE1 partitioning_type, a.column_name from INFO_SCHEM.V_SYS_PART_KEY_COLUMNS a, "
					+ "INFO_SCHEM.V_SYS_PART_TABLES p, INFO_SCHEM.V_SYS_TABLES b where b.table_name=a.name "
					+ "and b.table_name=p.relname and p.relname='"
					+ String.valueOf(tableName).replace("'", "''")
					+ "'"
					+ " and b.table_schem = '" 
					+ String.valueOf(schemaName).replace("'", "''")
					+ "'";
			try{
				result = connection.executeQuery(sql);
				if(result.size()>0){
					// Only the first row is used; its type code goes through getPartitionType, so
					// a code of 2 becomes LIST.
					tableType = getPartitionType(((Vector) result.elementAt(0)).elementAt(0).toString());
					partitionColumn = ((Vector) result.elementAt(0)).elementAt(1).toString();
				}
				
				sql = "SELECT TYPE_NAME, COLUMN_SIZE FROM INFO_SCHEM.V_SYS_COLUMNS WHERE TABLE_NAME = '"
						+ String.valueOf(tableName).replace("'", "''")
						+ "' AND TABLE_SCHEM = '" 
						+ String.valueOf(schemaName).replace("'", "''")
						+ "' AND COLUMN_NAME = '" 
						+ String.valueOf(partitionColumn).replace("'", "''")
						+ "'";
				result = connection.executeQuery(sql);
				if(result.size()>0){
					// Catalog type names become the SQL names shown to the user, with the same
					// mapping the column loop uses further down, e.g. int8 becomes BIGINT;
					// unlisted names are kept as they are.
					partitionColumnType = ((Vector) result.elementAt(0)).elementAt(0).toString();
					if (partitionColumnType.equalsIgnoreCase("bpchar"))
						partitionColumnType = "CHAR";
					else if (partitionColumnType.equalsIgnoreCase("int4"))
						partitionColumnType = "INT";
					else if (partitionColumnType.equalsIgnoreCase("int8"))
						partitionColumnType = "BIGINT";
					else if (partitionColumnType.equalsIgnoreCase("int2"))
						partitionColumnType = "SMALLINT";
					else if (partitionColumnType.equalsIgnoreCase("int1"))
						partitionColumnType = "TINYINT";
					else if (partitionColumnType.equalsIgnoreCase("float4"))
						partitionColumnType = "REAL";
					else if (partitionColumnType.equalsIgnoreCase("float8"))
						partitionColumnType = "DOUBLE PRECISION";
					else if (partitionColumnType.equalsIgnoreCase("lpfloat"))
						partitionColumnType = "FLOAT";
					else if (partitionColumnType.equalsIgnoreCase("hpfloat"))
						partitionColumnType = "FLOAT";
					else if (partitionColumnType.equalsIgnoreCase("xml"))
						partitionColumnType = "XMLTYPE";
				}
			}catch (SQLException ex){
				UniverOptionPane.printDebugMessage(ex);
			}
		}

		if(LoginConnection.getConfigInfoB("OPEN_HORIZONTAL_PARTITIONING") 
				&& !"".equals(tableType))
		{
			sql = "";
			// Layout of each partition row, which the partition models and getSQLClause index
			// into: for RANGE and LIST, 0 name, 1 tablespace, 2 bound values, 3 to 5 initial, next
			// and max sizes, 6 PCTFREE, 7 PCTUSED, 8 the name again as the loaded name, 9 an empty
			// SQL slot, 10 buffer pool; HASH has no bound values, so each later index is one
			// lower.
			if(tableType.equalsIgnoreCase("RANGE"))
			{
				// For RANGE the bound values have their single quotes trimmed; LIST keeps them as
				// stored.
				sql = "SELECT PARTNAME, TSNAME, "
					+ " TRIM(BOTH '''' " 
					+ " FROM PART_KEY_VALUES), p.INITSIZE, "
					+ "p.NEXTSIZE, p.MAXSIZE, p.PCTFREE, p.PCTUSED, p.PARTNAME, '',s.BUFSCHEME "
					+ "FROM INFO_SCHEM.V_SYS_TAB_PARTITIONS p JOIN SYS_SEGMENT s ON p.RELSID = s.SID "
					+ "WHERE BO = '" 
					+ tableOid
					+ "' "
					+ "ORDER BY PART";
			}else if(tableType.equalsIgnoreCase("LIST"))
			{
				sql = "SELECT PARTNAME, TSNAME, PART_KEY_VALUES, p.INITSIZE, "
					+ "p.NEXTSIZE, p.MAXSIZE, p.PCTFREE, p.PCTUSED, p.PARTNAME, '',s.BUFSCHEME "
					+ "FROM INFO_SCHEM.V_SYS_TAB_PARTITIONS p JOIN SYS_SEGMENT s ON p.RELSID = s.SID "
					+ "WHERE BO = '" 
					+ tableOid
					+ "' "
					+ "ORDER BY PART";
			}else if(tableType.equalsIgnoreCase("HASH"))
			{
				sql = "SELECT PARTNAME, TSNAME, p.INITSIZE, "
					+ "p.NEXTSIZE, p.MAXSIZE, p.PCTFREE, p.PCTUSED, p.PARTNAME, '',s.BUFSCHEME "
					+ "FROM INFO_SCHEM.V_SYS_TAB_PARTITIONS p JOIN SYS_SEGMENT s ON p.RELSID = s.SID "
					+ "WHERE BO = '" 
					+ tableOid
					+ "' "
					+ "ORDER BY PART";
			}
			
			try
			{
				partitionVector = connection.executeQuery(sql);
				if(partitionVector.size()>0){
					for(int i = 0; i < partitionVector.size();i++)
					{
						// The tablespace reported by the partition view is replaced by the one
						// found for the partition's own relation, looked up by name within this
						// schema; when either lookup returns nothing the view's value stays.
						sql = "SELECT c.oid FROM INFO_SCHEM.V_SYS_CLASS c LEFT JOIN INFO_SCHEM.SYS_NAMESPACE n on c.relnamespace=n.oid where c.relname = '" 
							+ ((Vector)partitionVector.elementAt(i)).elementAt(0).toString().replace("'", "''") 
							+ "' AND n.nspname = '" 
							+ String.valueOf(schemaName).replace("'", "''") + "'";
						result = connection.executeQuery(sql);
						if(result.size()>0){							
							sql = "SELECT SYS_GET_TABLESPACE_NAME(" 
								+ ((Vector)result.elementAt(0)).elementAt(0)
								+ ")";
							result = connection.executeQuery(sql);
							if(result.size()>0){
								
								((Vector)partitionVector.elementAt(i)).set(1,((Vector)result.elementAt(0)).elementAt(0));		
							}
						}
						
						// sizes are stored in bytes and shown in KB
						if(tableType.equalsIgnoreCase("RANGE") || tableType.equalsIgnoreCase("LIST"))
						{
							((Vector)partitionVector.elementAt(i)).set(3, (Long.parseLong(((Vector)partitionVector.elementAt(i)).elementAt(3).toString()))/1024);
							((Vector)partitionVector.elementAt(i)).set(4, (Long.parseLong(((Vector)partitionVector.elementAt(i)).elementAt(4).toString()))/1024);
							((Vector)partitionVector.elementAt(i)).set(5, (Long.parseLong(((Vector)partitionVector.elementAt(i)).elementAt(5).toString()))/1024);
							
							((Vector)partitionVector.elementAt(i)).set(10, getBufferPool(Integer.parseInt(((Vector)partitionVector.elementAt(i)).elementAt(10).toString())));					 
						}
						else if (tableType.equalsIgnoreCase("HASH"))  
						{
							((Vector)partitionVector.elementAt(i)).set(2, (Long.parseLong(((Vector)partitionVector.elementAt(i)).elementAt(2).toString()))/1024);
							((Vector)partitionVector.elementAt(i)).set(3, (Long.parseLong(((Vector)partitionVector.elementAt(i)).elementAt(3).toString()))/1024);
							((Vector)partitionVector.elementAt(i)).set(4, (Long.parseLong(((Vector)partitionVector.elementAt(i)).elementAt(4).toString()))/1024);
							
							((Vector)partitionVector.elementAt(i)).set(9, getBufferPool(Integer.parseInt(((Vector)partitionVector.elementAt(i)).elementAt(9).toString())));
						}
					}
				}
			}catch (SQLException ex)
			{
				UniverOptionPane.printDebugMessage(ex);
			}
		}
		
		// A non-empty interval string that is not the text null marks the table as
		// interval-partitioned; getInterval turns it into the number shown and sets
		// intervalTypeIndex.
		sql = "select interval_str from INFO_SCHEM.SYS_PARTOBJ where oid = '" 
			+ tableOid + "'";
		try
		{
			intervalVector = connection.executeQuery(sql);
			if(intervalVector.size()>0)
			{
				Vector one=(Vector) intervalVector.get(0);
				if(one.get(0)==null || "null".equals(one.get(0)) || "".equals(one.get(0))) {
				} else {
					isInterval = true;
					interval = getInterval((String)one.get(0));
				}
			}
		}catch (SQLException ex)
		{
			UniverOptionPane.printDebugMessage(ex);
		}
		
		tableSpaceName = ""; 
		try{
			tableSpaceName = connection.getStringReslut("SELECT SYS_GET_TABLESPACE_NAME(" + tableOid + ")");
		}catch (Exception ex)
		{
			UniverOptionPane.printDebugMessage(ex);
		}
		result = new Vector();
		
		try{
			// Any type whose name equals the table name, in any schema, selects the object option
			// in the column tab.
			sql = "SELECT typname FROM INFO_SCHEM.SYS_TYPE "
					+ "WHERE typname = '"
					+ String.valueOf(tableName).replace("'", "''")
					+ "';";
			result = connection.executeQuery(sql);
		}catch (Exception ex)
		{
			UniverOptionPane.printDebugMessage(ex);
		}
		if(result.size()>0){
			isObject = true;
		}
		
		
		try
		{
			
			// Picks between the two DBAGlobal schema filters: CLAUSE_N_NONSYSTEMSCHEMA when
			// systemInfo is not showable, CLAUSE_N_SYSTEMSCHEMA otherwise; within each,
			// isMergeKstore again widens the relation kinds. The inner if-else binds first, so the
			// final else belongs to the showable test.
			if(!systemInfo.isShowable())
				if (LoginConnection.isMergeKstore()) {
				sql = "SELECT N.nspname ,C.RELNAME ,textcat(textcat(N.nspname , '.'), C.RELNAME) "
						+ "AS TOTALNAME, C.OID " 
						+ "FROM INFO_SCHEM.V_SYS_CLASS C ,INFO_SCHEM.V_SYS_NAMESPACE N "
						+ "WHERE C.RELNAMESPACE = N.OID AND (C.RELKIND = 'r' OR C.RELKIND='k' OR C.RELKIND='K' OR C.RELKIND='f') "
						+ "AND N.nspname != 'INFO_SCHEM' AND "
						+ DBAGlobal.CLAUSE_N_NONSYSTEMSCHEMA
						+ " ORDER BY N."
						+ "nspname" + ", C."
						+ "RELKIND" + ", C."
						+ "RELNAME" + ";";}
				else {
					sql = "SELECT N.nspname ,C.RELNAME ,textcat(textcat(N.nspname , '.'), C.RELNAME) "
							+ "AS TOTALNAME, C.OID " 
							+ "FROM INFO_SCHEM.V_SYS_CLASS C ,INFO_SCHEM.V_SYS_NAMESPACE N "
							+ "WHERE C.RELNAMESPACE = N.OID AND C.RELKIND in ('r','f','t','T') "
							+ "AND N.nspname != 'INFO_SCHEM' AND "
							+ DBAGlobal.CLAUSE_N_NONSYSTEMSCHEMA
							+ " ORDER BY N."
							+ "nspname" + ", C."
							+ "RELKIND" + ", C."
							+ "RELNAME" + ";";
				}
			else {
				if (LoginConnection.isMergeKstore()) {
					sql = "SELECT N.nspname ,C.RELNAME ,textcat(textcat(N.nspname , '.'), C.RELNAME) "
							+ "AS TOTALNAME,C.OID "
							+ "FROM INFO_SCHEM.V_SYS_CLASS C ,INFO_SCHEM.V_SYS_NAMESPACE N "
							+ "WHERE C.RELNAMESPACE = N.OID AND (C.RELKIND = 'r' OR C.RELKIND='k' OR C.RELKIND='K' OR C.RELKIND='f') AND "
							+ DBAGlobal.CLAUSE_N_SYSTEMSCHEMA
							+ " ORDER BY N."
							+ "nspname" + ", C."
							+ "RELKIND" + ", C."
							+ "RELNAME" + ";";
				} else {
					sql = "SELECT N.nspname ,C.RELNAME ,textcat(textcat(N.nspname , '.'), C.RELNAME) "
							+ "AS TOTALNAME,C.OID "
							+ "FROM INFO_SCHEM.V_SYS_CLASS C ,INFO_SCHEM.V_SYS_NAMESPACE N "
							+ "WHERE C.RELNAMESPACE = N.OID AND C.RELKIND in('r','f','t','T') AND "
							+ DBAGlobal.CLAUSE_N_SYSTEMSCHEMA
							+ " ORDER BY N."
							+ "nspname" + ", C."
							+ "RELKIND" + ", C."
							+ "RELNAME" + ";";
				}
			}
			result = connection.executeQuery(sql);
		}catch (Exception ex)
		{
			UniverOptionPane.printDebugMessage(ex);
		}	

		totalNameList = new ArrayList();
		schemaList = new ArrayList();
		relationList = new ArrayList();
		oidList = new ArrayList();
		
		removedColumns = new ArrayList();
		removedConstraints = new ArrayList();
		removedPartitions = new ArrayList();
		partitions = new ArrayList();
		
		// partitions mirrors column 0 of partitionVector, i.e. the partition names in PART order.
		for(int i=0;i<partitionVector.size();i++)
		{
			partitions.add(((Vector)partitionVector.elementAt(i)).elementAt(0).toString());
		}
		
		// Rows come sorted by schema, relation kind and name, and the four lists are filled in
		// that order.
		for (int i = 0; i < result.size(); i++)
		{
			Vector group = (Vector) result.get(i);
			
			schemaList.add(group.get(0));
			relationList.add(group.get(1));
			totalNameList.add(group.get(2));
			oidList.add(group.get(3));
		}
		
		
		try{
			tableSpaceNames = connection.getTableSpaceNames();
		}catch (Exception ex)
		{
			UniverOptionPane.printDebugMessage(ex);
		}			

		try
		{
			userNames = connection.getUserNames();
		}catch (Exception ex)
		{
			UniverOptionPane.printDebugMessage(ex);
		}	


		result = new Vector();
		
		try
		{
			// Reads every live column (attribute number above 0 and not dropped) in attribute
			// order with its type, not-null flag, type modifier, default text, attribute number
			// and comment, plus the auto-increment flag when the server has ATTISAUTO.
			sql = 
				"SELECT A.ATTNAME, T.typname, A.ATTNOTNULL, A.ATTLEN, A.ATTTYPMOD, "
				+"A.ATTHASDEF, F.ADSRC, A.ATTNUM , D. description" + (hasATTISAUTO?", A.ATTISAUTO":"")+""
				+ " FROM (("
				+ "INFO_SCHEM." + "SYS_ATTRIBUTE" + " A LEFT JOIN "
	            + "INFO_SCHEM." + "SYS_TYPE" + " T ON A." + "ATTTYPID"+ " = T." + "OID"
	            + ") LEFT JOIN " + "INFO_SCHEM." + "SYS_ATTRDEF" + " F ON A."+ "ATTRELID"+ " = F." + "ADRELID"+ " AND A." + "ATTNUM"
	            + " = F." + "ADNUM" + " ) LEFT JOIN "
	            + "INFO_SCHEM." + "SYS_DESCRIPTION" + " D ON D." + "objoid"+ " = " + tableOid+ " AND D." + "objsubid"+ " = "
	            + " A." + "ATTNUM" + " WHERE " + "ATTRELID" + " = "+ tableOid
	            + " AND " + "ATTNUM"+ " > 0 AND " + "ATTISDROPPED"
	            + " = 'false' ORDER BY " + "ATTNUM";

	            result = connection.executeQuery(sql);
			
		}catch (Exception ex)
		{
			UniverOptionPane.printDebugMessage(ex);
		}           

		// Each result row becomes one columnVector row. Elements 0 to 5 (name, type, width, scale,
		// not-null, default) are edited in the table; 6 to 8 and 12 to 14 keep the loaded name,
		// not-null, default, type, width and scale for comparison; 9 to 11 and 15 are empty SQL
		// slots; 16 and 17 hold the comment twice, the first for editing; with ATTISAUTO, 18 and
		// 19 hold the auto flag twice and 20 an empty SQL slot.
		for (int i = 0; i < result.size (); i++)
		{
			Vector group = (Vector) result.get(i);
			String type = group.get(1).toString();
			Integer.parseInt(group.get(3).toString());
			// isWidth is the stored type modifier; -1 means no length was given.
			long isWidth = Long.parseLong(group.get(4).toString());
			String width = "";                                   String decplace = "";
			String comment = "";
			
			// A null column comment becomes an empty string.
			if(group.get(8) != null)
				comment = group.get(8).toString();
			// Catalog names are mapped to the names the editor offers, e.g. int4 to INT and
			// INTERVALDTS to INTERVAL DAY TO SECOND; unlisted names such as varchar pass through
			// unchanged.
			if(type.equalsIgnoreCase("bpchar")){
				type = "CHAR";
			}else if (type.equalsIgnoreCase("int4")){
				type = "INT";
			}else if (type.equalsIgnoreCase("int8")){
				type = "BIGINT";
			}else if (type.equalsIgnoreCase("int2")){
				type = "SMALLINT";
			}else if (type.equalsIgnoreCase("int1")){
				type = "TINYINT";
			}else if (type.equalsIgnoreCase("float4")){
				type = "REAL";
			}else if (type.equalsIgnoreCase("float8")){
				type = "DOUBLE PRECISION";
			}else if (type.equalsIgnoreCase("lpfloat")){
				type = "FLOAT";
			}else if (type.equalsIgnoreCase("hpfloat")){
				type = "FLOAT";
			}else if (type.equalsIgnoreCase("xml")){
				type = "XMLTYPE";
			}else if (type.equalsIgnoreCase("INTERVALDTS")){
				type = "INTERVAL DAY TO SECOND";
			}else if (type.equalsIgnoreCase("INTERVALYTM")){
				type = "INTERVAL YEAR TO MONTH";
			}
			
			// Width and scale come from the modifier by type: none when it is -1, split into
			// precision and scale for numeric and decimal, taken as is for bit, time and timestamp
			// types, left empty for interval types, and otherwise reduced by 4, so a modifier of
			// 24 shows a width of 20.
			if(isWidth == -1)
				;
			else if(type.equalsIgnoreCase("numeric") || type.equalsIgnoreCase("decimal"))
			{
				// type modifier holds precision in the high 16 bits and scale in the low 16 bits
				long intValue = isWidth - 4;
				decplace = Long.toString(((intValue) & 0xFFFFL));
				width = Long.toString(((intValue >> 16) & 0xFFFFL));
			}
			else if(type.equalsIgnoreCase("bit") || type.equalsIgnoreCase("time") || type.toLowerCase().startsWith("timestamp"))
				width = Long.toString(isWidth);
			else if(type.equalsIgnoreCase("lpfloat"))
				width = Long.toString((isWidth-4));
			else if(type.equalsIgnoreCase("hpfloat"))
				if(isWidth==57)
					;
				else
					width = Long.toString((isWidth-4));
			else if(type.equalsIgnoreCase("interval") || type.equalsIgnoreCase("INTERVAL DAY TO SECOND") || type.equalsIgnoreCase("INTERVAL YEAR TO MONTH"))
				width = "";
			else
				width = Long.toString((isWidth - 4));                                     


			Vector ginfo = new Vector();
			ginfo.add(new String(group.get(0).toString()));
			ginfo.add(type);
			ginfo.add(width);
			ginfo.add(decplace);
			ginfo.add(new Boolean(group.get(2).toString()));
			Object gobj = group.get(6);
			String gs = "";
			
			if(gobj != null)
			{
				gs = gobj.toString();
				// For date, time and timestamp one pair of surrounding single quotes is stripped,
				// so '12:30:00' shows as 12:30:00; the same text goes into the edited slot 5 and
				// the loaded slot 8.
				if(type.equalsIgnoreCase("date") || type.equalsIgnoreCase("time") || type.equalsIgnoreCase("timestamp"))
					if(gs.startsWith("'") && gs.endsWith("'"))
						gs = gs.substring(1, gs.length()-1);
			}
			
			ginfo.add(gs);
			ginfo.add(new String(group.get(0).toString()));
			ginfo.add(new Boolean(group.get(2).toString()));
			ginfo.add(new String(gs));
			ginfo.add(new String(""));
			ginfo.add(new String(""));
			ginfo.add(new String(""));
			ginfo.add(type);
			ginfo.add(width);
			ginfo.add(decplace);
			ginfo.add(new String(""));
			ginfo.add(comment);
			ginfo.add(comment);
			
			if (hasATTISAUTO) {
				ginfo.add(new Boolean(group.get(9).toString()));
				ginfo.add(new Boolean(group.get(9).toString()));
				ginfo.add(new String(""));
				// Remembers the row of an auto-increment column (the last one if several);
				// initDataModel passes it to the column model.
				if((Boolean)group.get(9)){
					autoIncrementRow = i;
				}
			}
			columnVector.add(ginfo);
			
			// Row i of the table corresponds to attribute number group.get(7); constraint keys,
			// stored as attribute numbers, are translated back to rows and names through these two
			// maps.
			columnIndexList.add(group.get(7).toString());
			columnHashTable.put(group.get(7).toString(), group.get(0).toString());
		}	


		// Trailing blank row that the user types into to add a column; getSQLClause treats rows
		// whose loaded name (slot 6) is empty as new columns.
		Vector ginfo = new Vector();
		ginfo.add("");
		ginfo.add("");
		ginfo.add("");
		ginfo.add("");
		ginfo.add(new Boolean(false));
		ginfo.add("");
		ginfo.add("");
		ginfo.add("");
		ginfo.add("");
		ginfo.add("");
		ginfo.add("");
		ginfo.add("");
		ginfo.add("");
		ginfo.add("");
		ginfo.add("");
		ginfo.add("");
		
		if (hasATTISAUTO) {
			ginfo.add("");
			ginfo.add("");
			ginfo.add(new Boolean(false));
			ginfo.add(new Boolean(false));
			ginfo.add("");
		}
		
		columnVector.add(ginfo);

	}

    /**
     * 依据栏位属性编号组,得到栏位名称列
     * @param refList String   栏位属性编号组
     * @param relId String
     * @return String
     */
    private String getRefColumnNames(String refList, String relId)
    {
        String sql = "";

        Vector columnNameVector = new Vector();

        String refColumnNames = "";

        try
        {
            // Loads the name and attribute number of every non-dropped column of the referenced
            // relation.
            sql = "SELECT ATTNAME, ATTNUM FROM INFO_SCHEM.SYS_ATTRIBUTE WHERE ATTRELID = " +
                relId +
                "  AND " +
                "ATTISDROPPED" + " = 'false' ORDER BY " +
                "ATTNUM" +
                ";";

            columnNameVector = connection.executeQuery(sql);

        }
        catch (Exception ex)
        {
            UniverOptionPane.printDebugMessage(ex);
        }

        // Maps attribute number text to column name so the key list can be translated in its own
        // order.
        Hashtable placeHolderTable = new Hashtable();

        for (int i = 0; i < columnNameVector.size(); i++)
        {
            Vector placeHolder = (Vector) columnNameVector.get(i);

            placeHolderTable.put(placeHolder.get(1).toString(),
                                 placeHolder.get(0).toString());
        }

        // refList is a bracketed list such as {2,3}; the brackets are dropped and each number
        // replaced by its column name, joined with a comma and a space, e.g. ID, CODE.
        StringTokenizer placeHolderTokenizer = new StringTokenizer(refList.
            substring(1, refList.length() - 1), ",");

        while (placeHolderTokenizer.hasMoreTokens())
        {
            if ("".equals(refColumnNames))
            {
                refColumnNames = (String) placeHolderTable.get(
                    placeHolderTokenizer.nextToken());
            }
            else
            {
                refColumnNames += ", " +
                    (String) placeHolderTable.get(placeHolderTokenizer.
                    nextToken());
            }
        }

        // An empty string when the list holds no numbers.
        return refColumnNames;
    }



    /**
     * 取得表节点
     * @param node DefaultMutableTreeNode
     * @return DefaultMutableTreeNode
     */
    private DefaultMutableTreeNode getTableInfoNode(DefaultMutableTreeNode node)
    {
        // Returns the node itself when it already holds a TableInfo, its parent when it holds a
        // TableData, and null for any other user object.
        DefaultMutableTreeNode tableInfoNode = null;

        Object object = node.getUserObject();

        if (object instanceof TableInfo)
        {
            tableInfoNode = node;
        }
        else if (object instanceof TableData)
        {
            tableInfoNode = (DefaultMutableTreeNode) node.getParent();
        }

        return tableInfoNode;
    }

    /**
     * 初始化数据模式
     */
    private void initDataModel()
    {
        // Twenty-one titles, one per element of a full columnVector row; titles past index 17 only
        // line up with data when ATTISAUTO adds the auto-increment slots.
        Object ColumnTitles[] =
            {UniverLanguage.getString("DBA_EDITTABLEPANEL_280"),
            UniverLanguage.getString("DBA_EDITTABLEPANEL_281"),
            UniverLanguage.getString("DBA_EDITTABLEPANEL_282"),
            UniverLanguage.getString("DBA_EDITTABLEPANEL_283"),
            UniverLanguage.getString("DBA_EDITTABLEPANEL_284"),
            UniverLanguage.getString("DBA_EDITTABLEPANEL_285"),
            UniverLanguage.getString("DBA_EDITTABLEPANEL_286"),
            UniverLanguage.getString("DBA_EDITTABLEPANEL_287"),
            UniverLanguage.getString("DBA_EDITTABLEPANEL_288"),
            UniverLanguage.getString("DBA_EDITTABLEPANEL_289"),
            UniverLanguage.getString("DBA_EDITTABLEPANEL_290"),
            UniverLanguage.getString("DBA_EDITTABLEPANEL_291"),
            UniverLanguage.getString("DBAMainFrame.EditTablePanel.repeatedType"),
            UniverLanguage.getString("DBAMainFrame.EditTablePanel.repeatedSize"),
            UniverLanguage.getString("DBAMainFrame.EditTablePanel.repeatedDigits"),            
            UniverLanguage.getString("DBAMainFrame.EditTablePanel.TypeSql"),
           UniverLanguage.getString("DBA_EDITTABLEPANEL_2855"),
           UniverLanguage.getString("DBA_EDITTABLEPANEL_2856"),
           UniverLanguage.getString("DBA_EDITTABLEPANEL_310"), 
           UniverLanguage.getString("DBA_EDITTABLEPANEL_310_1"),
           UniverLanguage.getString("DBA_EDITTABLEPANEL_310_2")};
          
        try
        {
            // A failure here is shown to the user and leaves columnEditTableModel null.
            columnEditTableModel = new ColumnEditTableModel(frame,
                columnVector, ColumnTitles);
            if (autoIncrementRow > -1)
            {
                columnEditTableModel.setAutoIncrementDefaultRow(
                    autoIncrementRow);
            }
        }
        catch (Exception e)
        {
        	DBAMainFrame.showErrorDialog(e);
            UniverOptionPane.printDebugMessage(e);

        }
        
        Object pColumnTitles[] =
        { UniverLanguage.getString("DBA_CREATETABLEDIALOG_52"), 
          UniverLanguage.getString("DBA_CREATETABLEDIALOG_53") };
        try
        {
            // A single-row model holding the partition key column and its type; getSQLClause reads
            // cell (0, 1) to choose the interval syntax.
            Object pColumnInfo[][] =
            { {partitionColumn, partitionColumnType} };
            parallelPartitionEditTableModel = new
                ParallelPartitionEditTableModel(pColumnInfo, pColumnTitles);
        }
        catch (Exception e)
        {
        	DBAMainFrame.showErrorDialog(e);
            UniverOptionPane.printDebugMessage(e);
        }

        // Only the model for the table's own partition type is created; for an empty or INTERVAL
        // type none of the three exists, and the code that uses them checks tableType first.
        if (tableType.equalsIgnoreCase("RANGE"))
        {
            Object rangePartitionTitles[] =
                {UniverLanguage.getString("DBA_CREATETABLEDIALOG_55"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_56"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_61"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_58"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_59"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_60"), "PCTFREE",
                "PCTUSED", "COLUMNNAME", "SQL", "BUFFER_POOL"};

            try
            {
                // The range and list models also receive the partition names; the hash model does
                // not.
                rangePartitionEditTableModel = new RangePartitionEditTableModel(
                    partitionVector, rangePartitionTitles, partitions);
            }
            catch (Exception e)
            {
				UniverOptionPane.printDebugMessage(e);
            }

        }
        else if (tableType.equalsIgnoreCase("LIST"))
        {
            Object listPartitionTitles[] =
                {UniverLanguage.getString("DBA_CREATETABLEDIALOG_55"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_56"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_62"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_58"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_59"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_60"), "PCTFREE",
                "PCTUSED", "COLUMNNAME", "SQL", "BUFFER_POOL"};

            try
            {
                listPartitionEditTableModel = new ListPartitionEditTableModel(
                    partitionVector, listPartitionTitles, partitions);
            }
            catch (Exception e)
            {
				UniverOptionPane.printDebugMessage(e);
            }

        }
        else if (tableType.equalsIgnoreCase("HASH"))
        {
            Object hashPartitionTitles[] =
                {UniverLanguage.getString("DBA_CREATETABLEDIALOG_55"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_56"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_58"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_59"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_60"), "PCTFREE",
                "PCTUSED", "COLUMNNAME", "SQL", "BUFFER_POOL"};

            try
            {
                hashPartitionEditTableModel = new HashPartitionEditTableModel(
                    partitionVector, hashPartitionTitles);
            }
            catch (Exception e)
            {
				UniverOptionPane.printDebugMessage(e);
            }

        }
    }

    /**
     * 创建栏位面板
     */
    private void createColumnPanel()
    {
        // Rebuilds the column tab inside the reused content panel: a form with name, read-only
        // schema, tablespace and size, owner and comment, a read-only type and case block, the
        // column table and the apply and revert buttons.
        content.removeAll();

        GridBagLayout gridBagLayout1 = new GridBagLayout();

        GridBagLayout gridBagLayout2 = new GridBagLayout();

        BorderLayout borderLayout2 = new BorderLayout();

        JLabel ownerLabel = new JLabel();
        ownerLabel.setFont(font);

        JLabel tableNameLabel = new JLabel();
        tableNameLabel.setFont(font);

        JLabel tableSpaceLabel = new JLabel();
        tableSpaceLabel.setFont(font);

        JLabel commentLabel = new JLabel();
        commentLabel.setFont(font);

        GridBagLayout gridBagLayout4 = new GridBagLayout();

        JPanel radioButtonPanel = new JPanel();

        JLabel schemaLabel = new JLabel();

        GridBagLayout gridBagLayout5 = new GridBagLayout();

        JPanel northPanel = new JPanel();

        BorderLayout borderLayout3 = new BorderLayout();

        JPanel formPanel = new JPanel();

        JLabel objectLabel = new JLabel();
        objectLabel.setFont(font);

        JScrollPane columnInfoScrollPane = new JScrollPane();

        JPanel dropPanel;

        dropPanel = new JPanel();
        JPanel columnPanel = new JPanel();
        JButton dropColumnButton;

        dropColumnButton = new JButton(new ImageIcon(ClassLoader.
            getSystemResource("images/dropcolumn.gif")));
        dropColumnButton.setToolTipText(UniverLanguage.getString("DBA_EDITTABLEPANEL_309"));
        dropColumnButton.setPreferredSize(new Dimension(22, 24));

        GridBagLayout gridBagLayout6 = new GridBagLayout();

        FlowLayout flowLayout1 = new FlowLayout();

        dropColumnButton.setActionCommand("DROPCOLUMN_COLUMNINFO");
        dropColumnButton.addActionListener(this);

        JTextField schemaTextField = new JTextField();
        schemaTextField.setFont(font);
        schemaTextField.setPreferredSize(new Dimension(6, 20));
        schemaTextField.setText(schemaName);
        schemaTextField.setEnabled(false);

        // Owner changes reach getSQLClause through itemStateChanged; the listener is added after
        // the initial selection, so loading the owner raises no event.
        tableOwnerBox = new JComboBox(userNames); //用户名

        tableOwnerBox.setSelectedItem(tableOwner);

        tableOwnerBox.setFont(font);
        tableOwnerBox.setPreferredSize(new Dimension(6, 20));
        tableOwnerBox.addItemListener(this);

        tableSpaceBox = new JComboBox(tableSpaceNames); //列出已存在的表空间名

        tableSpaceBox.setFont(font);
        tableSpaceBox.setPreferredSize(new Dimension(6, 20));
        tableSpaceBox.setSelectedItem(tableSpaceName);
        // The tablespace is shown but cannot be changed here.
        tableSpaceBox.setEnabled(false);

        tableNameText = new OscarTextField(1);
        tableNameText.setDocument(new CharDocument(127));
        tableNameText.setFont(font);
        tableNameText.setText(tableName);
        tableNameText.setPreferredSize(new Dimension(6, 20));
        // The listener is attached after the initial text, so loading the name does not count as
        // an edit; the comment area below is set up the same way.
        tableNameText.getDocument().addDocumentListener(new ChangeSqlListener());

        sizeTextField = new JTextField();
        sizeTextField.setFont(font);
        // tableSize comes from the tree node's TableData and is shown in KB.
        sizeTextField.setText(this.tableSize + " KB");
        sizeTextField.setPreferredSize(new Dimension(6, 20));
        sizeTextField.setEnabled(false);

        JLabel lblSize = new JLabel();
        lblSize.setFont(font);
        lblSize.setText(UniverLanguage.getString("DBA_EDITTABLEPANEL_TABLESIZE"));

		//表注释
        JScrollPane descriptionScrollPane = new JScrollPane();
        description = new JTextArea(3, 10);
        description.setFont(font);
        description.setText(comment);
        description.setLineWrap(true);
        description.getDocument().addDocumentListener(new ChangeSqlListener());        
        descriptionScrollPane.setViewportView(description);

        //表类型
        JRadioButton tableButton = new JRadioButton(UniverLanguage.getString("DBA_EDITTABLEPANEL_311"));
        tableButton.setFont(font);
        // The table or object choice is display only, taken from the type lookup in
        // loadInfoFromServer.
        tableButton.setSelected(!isObject);
        tableButton.setPreferredSize(new Dimension(6, 20));
        tableButton.setEnabled(false);

        JRadioButton objectButton = new JRadioButton(UniverLanguage.getString("DBA_EDITTABLEPANEL_312"));
        objectButton.setFont(font); //设置字体
        objectButton.setPreferredSize(new Dimension(6, 20));
        objectButton.setSelected(isObject);
        objectButton.setEnabled(false);

        // Must run after initDataModel, since it binds columnInfoTable to columnEditTableModel.
        createColumnInfoTable();

        content.setLayout(borderLayout2);
        ownerLabel.setText(UniverLanguage.getString("DBA_EDITTABLEPANEL_313"));
        tableNameLabel.setText(UniverLanguage.getString("DBA_EDITTABLEPANEL_314"));
        tableSpaceLabel.setText(UniverLanguage.getString("DBA_EDITTABLEPANEL_315"));
        commentLabel.setText(UniverLanguage.getString("DBA_EDITTABLEPANEL_320"));
        objectButton.setVerifyInputWhenFocusTarget(true);
        objectButton.setText(UniverLanguage.getString("DBA_EDITTABLEPANEL_316"));
        radioButtonPanel.setLayout(gridBagLayout5);
        radioButtonPanel.setBorder(BorderFactory.createEtchedBorder());
        schemaLabel.setText(UniverLanguage.getString("DBA_EDITTABLEPANEL_317"));
        northPanel.setLayout(borderLayout3);
        formPanel.setLayout(gridBagLayout4);
        formPanel.setBorder(BorderFactory.createEtchedBorder());
        objectLabel.setText(UniverLanguage.getString("DBA_EDITTABLEPANEL_318"));
        columnPanel.setLayout(gridBagLayout6);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        dropPanel.setLayout(flowLayout1);
        columnPanel.setBorder(BorderFactory.createEtchedBorder());
        dropPanel.setBorder(BorderFactory.createEtchedBorder());

        radioButtonPanel.add(objectLabel,
                             new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(10, 8, 0, 0), 0, 0));
        radioButtonPanel.add(tableButton,
                             new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(10, 0, 0, 8), 0, 0));
        radioButtonPanel.add(objectButton,
                             new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(10, 0, 0, 8), 0, 0));
        //是否区分大小写的选项
        JLabel relKindLabel = new JLabel(UniverLanguage
            .getString("DBA_CREATETABLEDIALOG_9"));
        relKindLabel.setFont(font);
        JRadioButton relKindDefaultButton = new JRadioButton();
        relKindDefaultButton.setText(UniverLanguage
            .getString("DBA_CREATETABLEDIALOG_91"));
        relKindDefaultButton.setEnabled(false);
        relKindDefaultButton.setFont(font);
        JRadioButton relKindUpperButton = new JRadioButton();
        relKindUpperButton.setText(UniverLanguage
            .getString("DBA_CREATETABLEDIALOG_92"));
        relKindUpperButton.setEnabled(false);
        relKindUpperButton.setFont(font); //设置字体
        JRadioButton relKindLowerButton = new JRadioButton();
        relKindLowerButton.setText(UniverLanguage
            .getString("DBA_CREATETABLEDIALOG_93"));
        relKindLowerButton.setEnabled(false);
        relKindLowerButton.setFont(font); //设置字体
        ButtonGroup relKindButtonGroup = new ButtonGroup();
        relKindButtonGroup.add(relKindDefaultButton);
        relKindButtonGroup.add(relKindUpperButton);
        relKindButtonGroup.add(relKindLowerButton);
        // relKind comes from the node's TableData: t selects the lower-case option, T the
        // upper-case option, anything else the default; all three buttons are disabled.
        if (relKind.equals("t"))
            relKindLowerButton.setSelected(true);
        else if (relKind.equals("T"))
            relKindUpperButton.setSelected(true);
        else
            relKindDefaultButton.setSelected(true);
        radioButtonPanel.add(relKindLabel,
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(10, 8, 0, 0), 0, 0));
        radioButtonPanel.add(relKindDefaultButton,
            new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(10, 0, 0, 8), 0, 0));
        radioButtonPanel.add(relKindUpperButton,
            new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(10, 0, 0, 8), 0, 0));
        radioButtonPanel.add(relKindLowerButton,
            new GridBagConstraints(3, 1, 1, 1, 3.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(10, 0, 0, 8), 0, 0));

        northPanel.add(formPanel, BorderLayout.CENTER);
        northPanel.add(radioButtonPanel, BorderLayout.SOUTH);
        formPanel.add(tableNameLabel,
                      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(10, 10, 0, 0), 0, 0));
        formPanel.add(tableNameText,
                      new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                             GridBagConstraints.CENTER,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(10, 0, 0, 10), 0, 0));
        formPanel.add(schemaLabel,
                      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(10, 10, 0, 0), 0, 0));
        formPanel.add(schemaTextField,
                      new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                                             GridBagConstraints.CENTER,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(10, 0, 0, 10), 0, 0));
        formPanel.add(tableSpaceLabel,
                      new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(10, 10, 0, 0), 0, 0));
        formPanel.add(tableSpaceBox,
                      new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                                             GridBagConstraints.CENTER,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(10, 0, 0, 10), 0, 0));
        formPanel.add(ownerLabel,
                      new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(10, 10, 10, 0), 0, 0));
        formPanel.add(tableOwnerBox,
                      new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.CENTER,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(10, 0, 10, 10), 0, 0));

        //表大小
        formPanel.add(lblSize,
                      new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(10, 10, 10, 0), 0, 0));
        formPanel.add(sizeTextField, new GridBagConstraints(1, 4, 1, 1, 0.0,
            0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(10, 0, 10, 10), 0, 0));

        formPanel.add(commentLabel,
                      new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(10, 10, 10, 0), 0, 0));
        formPanel.add(descriptionScrollPane,
                      new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.CENTER,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(10, 0, 10, 10), 0, 0));

        content.add(columnPanel, BorderLayout.CENTER);
        columnPanel.add(columnInfoScrollPane,
                        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                               GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH,
                                               new Insets(10, 10, 10, 10), 0,
                                               0));
        // BorderLayout holds one component per region, so buttonPanel, added to SOUTH below, takes
        // dropPanel's place; the drop button itself moves into buttonPanel when it is added there,
        // since a component has only one parent.
        content.add(dropPanel, BorderLayout.SOUTH);
        dropPanel.add(dropColumnButton, null);

        columnInfoScrollPane.setViewportView(columnInfoTable);
        buttonPanel = new JPanel(); //按钮板

        FlowLayout fl = new FlowLayout();
        fl.setAlignment(FlowLayout.RIGHT);
        fl.setVgap(10);
        fl.setHgap(10);
        buttonPanel.setLayout(fl);

        buttonPanel.add(dropColumnButton);

        okButton = new JButton(UniverLanguage.getString("DBA_EDITTABLEPANEL_13")); //应用
        buttonPanel.add(okButton);
        okButton.setFont(font); //设置字体
        okButton.setActionCommand("APPLY");
        okButton.setPreferredSize(new Dimension(80, 20));
        okButton.addActionListener(this);
        // Apply and revert start disabled; getSQLClause enables them as soon as it produces a
        // non-empty script.
        okButton.setEnabled(false);

        nativeButton = new JButton(UniverLanguage.getString("DBA_EDITTABLEPANEL_14")); //取消
        buttonPanel.add(nativeButton);
        nativeButton.setFont(font); //设置字体
        nativeButton.setActionCommand("NATIVE");
        nativeButton.setPreferredSize(new Dimension(80, 20));
        nativeButton.addActionListener(this);
        nativeButton.setEnabled(false);

        content.add(buttonPanel, BorderLayout.SOUTH); //用于放置按钮组
        content.add(northPanel, BorderLayout.NORTH);

    }


    /**
     * Builds the constraint tab frame and its buttons; the table itself is added later by
     * loadCheckPanel once constraint rows exist. As in the column tab, checkButtonPanel replaces
     * picturePanel in the SOUTH region and takes over the drop button.
     */
    private void createCheckPanel() {
        checkPanel = new JPanel(new BorderLayout());
        basePanel = new JPanel(new BorderLayout());
        picturePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton checkDrop = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/dropcolumn.gif")));
        checkDrop.setToolTipText(glossary.getString("DBA_EDITTABLEPANEL_321"));
        checkDrop.setPreferredSize(new java.awt.Dimension(22, 24));
        checkDrop.setActionCommand("DROPCOLUMN_CHECKINFO");
        checkDrop.addActionListener(this);
        checkPanel.add(basePanel, BorderLayout.CENTER);
        checkPanel.add(picturePanel, BorderLayout.SOUTH);
        // 按钮面板
        checkButtonPanel = new JPanel(); // 按钮panel
        FlowLayout checkFl = new FlowLayout();
        checkFl.setAlignment(FlowLayout.RIGHT); // 设置panel里面的按钮框内靠右
        checkFl.setVgap(10); // 设置框和面板之间的纵间距
        checkFl.setHgap(10); // 设置框和面板之间的横间距
        checkButtonPanel.setLayout(checkFl);
        checkOkButton = new JButton(glossary.getString("DBA_EDITTABLEPANEL_13")); // 确定按钮
        checkButtonPanel.add(checkDrop);
        checkButtonPanel.add(checkOkButton); // 把确定按钮放入panel
        checkOkButton.setFont(font);
        checkOkButton.setActionCommand("CHECKAPPLY"); // 设置动作命令
        checkOkButton.setPreferredSize(new java.awt.Dimension(80, 20));// 设置按钮大小
        checkOkButton.addActionListener(this); // 给按钮加监听器
        checkOkButton.setEnabled(false); // 按钮不可点击
        checkNativeButton = new JButton(glossary.getString("DBA_EDITTABLEPANEL_14")); // 取消按钮
        checkButtonPanel.add(checkNativeButton);
        checkNativeButton.setFont(font);
        checkNativeButton.setActionCommand("CHECKNATIVE");
        checkNativeButton.setPreferredSize(new java.awt.Dimension(80, 20));
        checkNativeButton.addActionListener(this); // 取消监听
        checkNativeButton.setEnabled(false); // 按钮不可点击
        checkPanel.add(checkButtonPanel, BorderLayout.SOUTH); // 将按钮面板放入编辑主面板

    }

    /**
     * Wraps checkVector in a CheckEditTableModel, gives the model a back reference to this panel,
     * snapshots each row's loaded enabled flag (element 16) into flage, then builds the constraint
     * table inside basePanel.
     */
    private void loadCheckPanel() {
        Object[] columnCheckNames =
                new Object[] { glossary.getString("DBA_EDITTABLEPANEL_292"), glossary.getString("DBA_EDITTABLEPANEL_293"),
                        glossary.getString("DBA_EDITTABLEPANEL_294"), glossary.getString("DBA_EDITTABLEPANEL_295"),
                        glossary.getString("DBA_EDITTABLEPANEL_296"), glossary.getString("DBA_EDITTABLEPANEL_297"),
                        glossary.getString("DBA_EDITTABLEPANEL_298"), glossary.getString("DBA_EDITTABLEPANEL_299"),
                        glossary.getString("DBA_EDITTABLEPANEL_300"), "COLUMNINDEXLIST", "STATUS", "SQL",
                        glossary.getString("DBA_EDITTABLEPANEL_304"), glossary.getString("DBA_EDITTABLEPANEL_305"),
                        glossary.getString("DBA_EDITTABLEPANEL_306"), glossary.getString("DBA_EDITTABLEPANEL_307"),
                        glossary.getString("DBA_EDITTABLEPANEL_308") };
        try {
            checkEditTableModel = new CheckEditTableModel(frame, checkVector, columnCheckNames);
            checkEditTableModel.editTable = this;
            rowNum = checkEditTableModel.getRowCount();
            flage = new Boolean[rowNum];
            for (int i = 0; i < rowNum; i++) {
                Vector temp = (Vector) checkVector.get(i);
                // The blank row's element 16 is true, so flage has an entry for it too.
                flage[i] = (Boolean) temp.get(16);
            }
        } catch (Exception e) {
            DBAMainFrame.showErrorDialog(e);
            UniverOptionPane.printDebugMessage(e);
        }

        // 检查面板的Panel，不包含按钮
        String str = glossary.getString("DBA_EDITTABLEPANEL_319");
        TitledBorder titled = new TitledBorder(new EtchedBorder(), str);
        titled.setTitleFont(font); // 设置标题字体
        basePanel.setBorder(titled); // 设置Panel边框
        createCheckInfoTable(basePanel);

    }

    // 列信息
    private void createColumnInfoTable() {
        columnInfoTable = new JTable();
        columnInfoTable.setShowGrid(true);
        columnInfoTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        columnInfoTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        columnInfoTable.setFont(font);
        columnInfoTable.getTableHeader().setFont(font);
        columnInfoTable.setPreferredScrollableViewportSize(new java.awt.Dimension(500, 70));
        // Columns are added by hand from model indexes because automatic creation is off; only the
        // editable slots 0 to 5, the comment (16) and, with ATTISAUTO, the auto flag (18) become
        // visible, while the comparison and SQL slots stay hidden.
        columnInfoTable.setAutoCreateColumnsFromModel(false);
        columnInfoTable.setBackground(color);
        // 封装表模型
        columnInfoTable.setModel(columnEditTableModel);

        columnInfoTable.getTableHeader().setReorderingAllowed(false); // 设置表头不可移动

        DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
        TableColumn column = null;
        new ComboBoxCellRenderer();

        NumberRenderer numberRenderer = new NumberRenderer();
        NumberEditor numberEditor1 = new NumberEditor();

        UpperCharEditor upperCharEditor = new UpperCharEditor();
        CheckCellRenderer checkRenderer = new CheckCellRenderer();
        CheckCellEditor checkEditor = new CheckCellEditor();

        columnInfoTable.setRowHeight(20);

        // The switch falls through on purpose: case 0 sets 120 and runs on into the shared code,
        // and cases 5 and 16 overwrite the width only for their own index, so column 0 gets 120
        // and columns 5 and 16 get 150, all with the default renderer. Indexes with no case, such
        // as 6 to 15 and 17, are skipped.
        for (int i = 0, columnWidth = 0; i < ((hasATTISAUTO) ? 19 : 17); i++, columnWidth = 0) {

            switch (i) {
                case 0:
                    columnWidth = 120;
                case 5:
                    if (i == 5)
                        columnWidth = 150;
                case 16:
                    if (i == 16)
                        columnWidth = 150;
                    column = new TableColumn(i, columnWidth, tcr, null);
                    columnInfoTable.addColumn(column);
                    // Unless the system is case sensitive, column names are typed through
                    // UpperCharEditor.
                    if (i == 0) {// 列名称
                        if (!systemInfo.isSensitive()) {
                            column.setCellEditor(upperCharEditor);
                        }
                    }
                    break;
                case 1:// 数据类型
                    column = new TableColumn(i, 100, tcr, null);
                    // The type column is edited through a combo built by ColumnTypeCellRenderer.
                    column.setCellEditor(new DefaultCellEditor(new ColumnTypeCellRenderer()));
                    columnInfoTable.addColumn(column);
                    break;
                case 2:// 数据长度
                case 3:// 数据精度
                    column = new TableColumn(i, 50, numberRenderer, null);
                    column.setCellEditor(numberEditor1);
                    columnInfoTable.addColumn(column);
                    break;
                case 4:// 允许空值
                    column = new TableColumn(i, 50, checkRenderer, null);
                    column.setCellEditor(checkEditor);
                    columnInfoTable.addColumn(column);
                    break;
                // Column 18 gets its own CheckCellEditor instance rather than sharing the not-null
                // column's editor.
                case 18:// 自增
                    CheckCellEditor autoCellEditor = new CheckCellEditor();
                    column = new TableColumn(i, 50, checkRenderer, null);
                    column.setCellEditor(autoCellEditor);
                    columnInfoTable.addColumn(column);
                    break;
            }
        }
        columnInfoTable.addMouseListener(new MouseHandler_ColumnInfo());// 添加鼠标监听事件
        // Changes to the column model go through columnTableContentsChanged, which regenerates the
        // script.
        columnEditTableModel.addTableModelListener(new javax.swing.event.TableModelListener() {
            public void tableChanged(javax.swing.event.TableModelEvent evt) {
                // 表模型发生改变后触发的监听事件
                columnTableContentsChanged(evt);
            }
        });

    }

    // 表模型发生改变事件处理
    private void columnTableContentsChanged(TableModelEvent evt) {
        // evt.getColumn() is TableModelEvent.ALL_COLUMNS (-1) for whole-row events, which also
        // passes the column < 6 test below.
        int row = evt.getFirstRow();
        int column = evt.getColumn();
        // A renamed column is passed on to the constraint model so constraints listing it can
        // follow the new name.
        if (column == 0) {
            checkEditTableModel.updateForRenameColumnCase(row,
                    (String) columnEditTableModel.getValueAt(row, 0));
        }
        // Edits to the editable slots (0 to 5) or the comment (16) refresh that row's SQL
        // fragments in the model, except on the blank last row; the whole script is then rebuilt.
        if (column < 6 || column == 16) {
            if (row != columnEditTableModel.getRowCount() - 1) {
                // 非最后一行的列信息变化需要更新对应的SQL语句
                columnEditTableModel.updateSQLClause(row);
            }
        }
        getSQLClause();
    }

    private void createCheckInfoTable(JPanel basePane) {
        checkTable = new JTable();
        checkTable.setShowGrid(true);
        checkTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        checkTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        checkTable.setFont(font);
        checkTable.getTableHeader().setFont(font);
        checkTable.setPreferredScrollableViewportSize(new java.awt.Dimension(500, 70));
        checkTable.setAutoCreateColumnsFromModel(false);
        checkTable.setBackground(color);
        // 封装表模型
        checkTable.setModel(checkEditTableModel);

        checkTable.getTableHeader().setReorderingAllowed(false); // 设置表头不可移动

        DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
        TableColumn column = null;
        new ComboBoxCellRenderer();

        UpperCharEditor upperCharEditor = new UpperCharEditor();
        CheckCellRenderer checkRenderer = new CheckCellRenderer();
        CheckCellEditor checkEditor = new CheckCellEditor();

        checkTable.setRowHeight(20);

        // Model columns 9 to 12 (row indexes, two SQL slots and the loaded name) are skipped, and
        // 15 has no case, so the visible columns are 0 to 8, 13, 14 and 16; view indexes 0 to 8
        // equal the model indexes, while view 9, 10 and 11 show model 13, 14 and 16.
        for (int i = 0, columnWidth = 0; i <= 16; i++, columnWidth = 0) {

            if ((i >= 9) && (i <= 12))
                // 跳过不显示的列
                continue;

            // The fall-through works as in the column table: 0 keeps 100, and each later case
            // overwrites the width only for its own index, giving 150 for 2 and 4, 100 for 5, and
            // 80 for 6, 13 and 14.
            switch (i) {
                case 0:// 名称
                    columnWidth = 100;
                case 2:
                    if (i == 2)
                        columnWidth = 150;
                case 5:
                    if (i == 5)
                        columnWidth = 100;
                case 4:// 外键定义
                    if (i == 4)
                        columnWidth = 150;
                case 6:
                    if (i == 6)
                        columnWidth = 80;
                case 13:// 更新
                case 14:// 删除
                    if ((i == 13) || (i == 14))
                        columnWidth = 80;
                    column = new TableColumn(i, columnWidth, tcr, null);
                    if (i == 0) {// 名称，限制大写
                        if (!systemInfo.isSensitive()) {
                            column.setCellEditor(upperCharEditor);
                        }
                    }
                    checkTable.addColumn(column);
                    break;
                case 1:// 类型
                    column = new TableColumn(i, 80, tcr, null);
                    column.setCellEditor(new DefaultCellEditor(new CheckTypeCellRenderer()));
                    checkTable.addColumn(column);
                    break;
                case 3:// 依赖表
                    // The referenced-table editor offers every qualified name from totalNameList.
                    String[] list = new String[totalNameList.size()];
                    for (int j = 0; j < totalNameList.size(); j++) {
                        list[j] = totalNameList.get(j).toString();
                    }
                    column = new TableColumn(i, 150, tcr, null);
                    column.setCellEditor(new DefaultCellEditor(new ObjectChooseCellRenderer(
                            list)));
                    checkTable.addColumn(column);
                    break;
                case 7:// 延期
                case 8:// 初始
                    columnWidth = 0;
                    if (i == 7) {
                        columnWidth = 70;
                    }
                    if (i == 8) {
                        columnWidth = 100;
                    }
                    // Deferrable and initially deferred are check boxes sharing one editor with
                    // the enabled column.
                    column = new TableColumn(i, columnWidth, checkRenderer, null);
                    column.setCellEditor(checkEditor);
                    checkTable.addColumn(column);
                    break;
                case 16:// 是否激活
                    column = new TableColumn(i, 100, checkRenderer, null);
                    column.setCellEditor(checkEditor);
                    checkTable.addColumn(column);
                    break;
            }
        }
        checkTable.addMouseListener(new MouseHandler_CheckInfo()); // 添加鼠标监听事件
        checkEditTableModel.addTableModelListener(new javax.swing.event.TableModelListener() {
            public void tableChanged(javax.swing.event.TableModelEvent evt) {
                // 表模型发生改变后触发的监听事件
                checkTableContentsChanged(evt);
            }

        });

        JScrollPane jsp = new JScrollPane();
        jsp.setViewportView(checkTable);
        jsp.setPreferredSize(new java.awt.Dimension(600, 500));
        basePane.add(jsp, BorderLayout.CENTER);

    }

    /**
     * Opens the foreign-key dialog for constraint row check and copies its result back into the
     * row. Without any loaded tables there is nothing to reference, so an error is shown instead.
     */
    private void loadForeignKeyManageInterface(int check) {
        if (totalNameList.size() == 0) {
            JDialog owner0 = new JDialog();
            String message = glossary.getString("DBA_EDITTABLEPANEL_336");
            ErrorDialog dialog = new ErrorDialog(owner0, message, glossary.getString("ERROR"),
                    0);
            dialog.showDialog();
            return;
        }
        ArrayList columnList = new ArrayList();// 看看是不是新增外键
        // When slot 10 of the row is empty the dialog receives the names of all columns except the
        // blank last row; otherwise it gets an empty list.
        if ("".equals(this.checkEditTableModel.getValueAt(check, 10))) {
            for (int i = 0; i < this.columnEditTableModel.getRowCount() - 1; i++) {
                columnList.add(this.columnEditTableModel.getValueAt(i, 0));
            }
        }
        JDialog owner = new JDialog();
        String tname = (String) this.checkEditTableModel.getValueAt(check, 0);
        // The dialog works on the ForeignKeyData held in cell 4; the constraint name is passed
        // upper-cased.
        createForeignKeyDialog =
                new CreateForeignKeyDialog(owner, connection, totalNameList, schemaList,
                        relationList, oidList, (ForeignKeyData) checkEditTableModel.getObjectAt(check,
                        4), columnList, tname.toUpperCase());
        int option = createForeignKeyDialog.showDialog();

        // Results 1 and 2 copy the dialog's data into the row: name, referenced table, column
        // names and their row indexes, then deferrable, initially (1 meaning deferred), and the
        // update and delete rule labels.
        if (option == 1 || option == 2) {
            ForeignKeyData data = (ForeignKeyData) checkEditTableModel.getObjectAt(check, 4);
            this.checkEditTableModel.setValueAt(data.foreignKeyName, check, 0);
            this.checkEditTableModel.setValueAt(data.referenceTableTotalName, check, 3);
            this.checkEditTableModel.setValueAt(data.relativeColumnNameList, check, 2);
            // 将索引列传入checkEditTableModel对象中
            this.checkEditTableModel.setValueAt(data.relativeColumnIndexList, check, 9);

            this.checkEditTableModel.fireTableCellUpdated(check, 4);

            // 同步延期、初始及更新/删除动作
            checkEditTableModel.setValueAt(Boolean.valueOf(data.deferrable), check, 7);
            checkEditTableModel.setValueAt(Boolean.valueOf(data.initially == 1), check, 8);
            // onUpdate and onDelete index fkeyActions, so they must lie between 0 and 4.
            checkEditTableModel.setValueAt(fkeyActions[data.onUpdate], check, 13);
            checkEditTableModel.setValueAt(fkeyActions[data.onDelete], check, 14);
        }
    }

    /**
     * Reads the encryption mode of the table's segment, matching relations by name only, and
     * stores it in mode for the storage combo. decrypt yields false and any other mode true. Any
     * failure, including an empty result, is logged, a ROLLBACK is sent and false is returned.
     */
    private boolean getStorageSecutityState() {
        StringBuilder querySql = new StringBuilder();
        querySql.append("SELECT encryptmode FROM  v_segment_info where RELID IN(SELECT OID FROM SYS_CLASS WHERE RELNAME='");
        String table = UniverStringUtil.toQueryString(tableName);
        querySql.append(table).append("')");
        try {
            Vector result = connection.executeQuery(querySql.toString());

            mode = (String) ((Vector) result.get(0)).get(0);
            if ("decrypt".equals(mode)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            UniverOptionPane.printDebugMessage(e);
            try {
                connection.executeUpdate("ROLLBACK;");
            } catch (SQLException e1) {
                UniverOptionPane.printDebugMessage(e1);
            }
            return false;
        }
    }

    /**
     * Returns the position of the segment's encryption algorithm in the list encrypt, des, des3,
     * aes128, aes192, aes256, sm4, compared in lower case, e.g. AES128 gives 3; an unknown name
     * gives -1, and an error shows a dialog, sends a ROLLBACK and also gives -1.
     */
    public int getStorageSecutityType() {
        StringBuilder querySql = new StringBuilder();
        querySql.append("select sys_get_seg_encrypt(").append(tableOid);
        querySql.append(") from ").append("INFO_SCHEM").append(".sys_class ")
                .append("where relname='").append(UniverStringUtil.toQueryString(tableName)).append("'");
        try {
            Vector result = connection.executeQuery(querySql.toString());
            type = (String) ((Vector) result.get(0)).get(0);
            String[] type_arry =
                    new String[] { "encrypt", "des", "des3",
                            "aes128", "aes192", "aes256",
                            "sm4" };
            for (int i = 0; i < type_arry.length; i++) {
                if (type_arry[i].equals(type.toLowerCase())) {
                    return i;
                }
            }
            return -1;
        } catch (Exception e) {
            DBAMainFrame.showErrorDialog(e);
            UniverOptionPane.printDebugMessage(e);
            try {
                connection.executeUpdate("ROLLBACK;");
            } catch (SQLException e1) {
                UniverOptionPane.printDebugMessage(e1);
            }
            return -1;
        }
    }

    // 约束信息表模型发生变化的响应函数
    private void checkTableContentsChanged(TableModelEvent evt) {
        // Edits below model column 10 refresh that row's SQL in the model, except for deletes and
        // the blank last row; the column is -1 for whole-row events, which also qualifies.
        int row = evt.getFirstRow();
        if (evt.getColumn() < 10 && evt.getType() != TableModelEvent.DELETE) {
            if (row != checkEditTableModel.getRowCount() - 1) {
                checkEditTableModel.updateSQLClause(row, true);
            }
        }
        // The constraint script is only rebuilt once the constraint tab has been opened.
        if (checkLoadFlag) {
            getCheckSQLClause();// 重新生成约束SQL
        }
    }

    /**
     * Built on the first selection of the storage tab, right after loadStorageInfoFromServer. The
     * next size, the max limit, compress, packet and the encryption choice are the editable
     * controls; their listeners call getStroSQLClause, which compares them with the loaded values.
     */
    private void createStoragePanel() {
        JPanel labPanel = new JPanel(new BorderLayout());

        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        TitledBorder tlb = new TitledBorder(new EtchedBorder(), UniverLanguage.getString("DBA_EDITTABLEPANEL_339"));
        tlb.setTitleFont(font);
        contentPanel.setBorder(tlb);

        // initial panel
        JPanel inextPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel initLabel = new JLabel(UniverLanguage.getString("DBA_EDITTABLEPANEL_340"));
        initLabel.setFont(font);
        JPanel labPanel1 = new JPanel(new java.awt.BorderLayout());
        labPanel1.setPreferredSize(new Dimension(80, 30));
        labPanel1.add(initLabel, BorderLayout.CENTER);
        inextPanel.add(labPanel1);

        initText = new JTextField(8); // 文本框
        initText.setFont(font);
        initText.setPreferredSize(new Dimension(100, 20));
        initText.setDocument(new DigitsDocument(4));
        initText.setText(Integer.toString(init));
        // The initial size is shown read-only.
        initText.setEnabled(false);

        inextPanel.add(initText);
        initBox = new JComboBox(unitStrs);
        initBox.setPreferredSize(new Dimension(50, 20));
        initBox.setFont(font);
        initBox.setSelectedItem(initUnit);
        initBox.setEnabled(false);
        inextPanel.add(initBox);

        contentPanel.add(inextPanel);

        // next panel
        inextPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        initLabel = new JLabel(UniverLanguage.getString("DBA_EDITTABLEPANEL_341"));
        initLabel.setFont(font);
        labPanel1 = new JPanel(new java.awt.BorderLayout());
        labPanel1.setPreferredSize(new Dimension(80, 30));
        labPanel1.add(initLabel, BorderLayout.CENTER);
        inextPanel.add(labPanel1);
        nextText = new JTextField(8);
        nextText.setFont(font);
        nextText.setPreferredSize(new Dimension(100, 20));
        nextText.setDocument(new DigitsDocument(4));
        nextText.setText(Integer.toString(next));
        // Editing the next size rebuilds the storage script through ChangeSqlListener.
        nextText.getDocument().addDocumentListener(new ChangeSqlListener());

        inextPanel.add(nextText);
        nextBox = new JComboBox(unitStrs);
        nextBox.setFont(font);
        nextBox.setPreferredSize(new Dimension(50, 20));
        nextBox.setSelectedItem(nextUnit);
        // A unit change reaches getStroSQLClause through itemStateChanged once strokLoadFlag is
        // set.
        nextBox.addItemListener(this);
        inextPanel.add(nextBox);
        contentPanel.add(inextPanel);

        // buffer_pool is shown read-only
        if (!LoginConnection.getConfigInfoB("OPEN_HORIZONTAL_PARTITIONING") || "".equals(tableType)) {
            // buffer_pool panel
            inextPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            JLabel buffPoolLabel = new JLabel("BUFFER_POOL");
            buffPoolLabel.setFont(font);
            JPanel labPanel5 = new JPanel(new BorderLayout());
            labPanel5.setPreferredSize(new Dimension(80, 30));
            labPanel5.add(buffPoolLabel, BorderLayout.CENTER);
            inextPanel.add(labPanel5);

            buffPoolTextField = new JTextField();
            buffPoolTextField.setFont(font);
            buffPoolTextField.setText(buffPool);
            // prefered size
            buffPoolTextField.setPreferredSize(new Dimension(100, 20));
            buffPoolTextField.setEnabled(false);
            inextPanel.add(buffPoolTextField);
            contentPanel.add(inextPanel);
        }

        // max panel
        inextPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        initLabel = new JLabel(UniverLanguage.getString("DBA_EDITTABLEPANEL_342"));
        initLabel.setFont(font);
        labPanel1 = new JPanel(new java.awt.BorderLayout());
        labPanel1.setPreferredSize(new Dimension(80, 30));
        labPanel1.add(initLabel, BorderLayout.CENTER);
        inextPanel.add(labPanel1);
        // The two radio buttons are not in a ButtonGroup; the LIMIT and UNLIMIT action handlers
        // keep them exclusive and toggle the max fields.
        unlimitSizeBtn = new JRadioButton(UniverLanguage.getString("DBA_EDITTABLEPANEL_343"));
        unlimitSizeBtn.setActionCommand("UNLIMIT");
        unlimitSizeBtn.addActionListener(this);
        unlimitSizeBtn.setFont(font);
        JPanel labPanel2 = new JPanel(new java.awt.BorderLayout());
        labPanel2.setPreferredSize(new Dimension(80, 30));
        labPanel2.add(unlimitSizeBtn, BorderLayout.CENTER);
        inextPanel.add(labPanel2);

        limitSizeBtn = new JRadioButton(UniverLanguage.getString("DBA_EDITTABLEPANEL_345"));
        limitSizeBtn.setFont(font);
        limitSizeBtn.setActionCommand("LIMIT");
        limitSizeBtn.addActionListener(this);
        JPanel labPanel3 = new JPanel(new java.awt.BorderLayout());
        labPanel3.setPreferredSize(new Dimension(80, 30));
        labPanel3.add(limitSizeBtn, BorderLayout.CENTER);
        inextPanel.add(labPanel3);

        maxText = new JTextField(8);
        maxText.setPreferredSize(new Dimension(100, 20));
        maxText.setFont(font);
        maxText.setDocument(new DigitsDocument(10));
        maxText.getDocument().addDocumentListener(new ChangeSqlListener());
        inextPanel.add(maxText);
        maxBox = new JComboBox(unitStrs);
        maxBox.setPreferredSize(new Dimension(50, 20));
        maxBox.setFont(font);
        maxBox.setSelectedItem(maxUnit);
        maxBox.addItemListener(this);
        inextPanel.add(maxBox);
        // A stored max above zero selects the limited option and fills the field; zero selects
        // unlimited and leaves the field empty and disabled, as with the zero KB of a missing
        // segment row.
        if (max > 0) {
            unlimitSizeBtn.setSelected(false);
            limitSizeBtn.setSelected(true);
            maxText.setText(Integer.toString(max));
            maxText.setEnabled(true);
            maxBox.setEnabled(true);
        } else {
            unlimitSizeBtn.setSelected(true);
            limitSizeBtn.setSelected(false);
            maxText.setText("");
            maxText.setEnabled(false);
            maxBox.setEnabled(false);
        }
        contentPanel.add(inextPanel);

        // pctfree pctused panel
        JPanel percent = new JPanel();
        TitledBorder tlb1 = new TitledBorder(new EtchedBorder(), UniverLanguage.getString("DBA_EDITTABLEPANEL_348"));
        tlb1.setTitleFont(font);
        percent.setBorder(tlb1);
        percent.setLayout(new BoxLayout(percent, BoxLayout.Y_AXIS));

        inextPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        initLabel = new JLabel("PCTFREE\uff1a");
        initLabel.setFont(font);

        JPanel labPanel6 = new JPanel(new BorderLayout());
        labPanel6.setPreferredSize(new Dimension(250, 30));
        labPanel6.add(initLabel, BorderLayout.CENTER);
        inextPanel.add(labPanel6);
        pctFreeText = new JTextField(8);
        pctFreeText.setFont(font);
        pctFreeText.setPreferredSize(new Dimension(100, 20));
        pctFreeText.setDocument(new DigitsDocument(2));
        // A percentage of zero is shown as an empty field.
        if (pctFree == 0) {
            pctFreeText.setText("");
        } else {
            pctFreeText.setText(Integer.toString(pctFree));
        }
        pctFreeText.setEnabled(false);
        inextPanel.add(pctFreeText);

        percent.add(inextPanel);
        inextPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        initLabel = new JLabel("PCTUSED\uff1a");
        initLabel.setFont(font);
        JPanel labPanel7 = new JPanel(new BorderLayout());
        labPanel7.setPreferredSize(new Dimension(250, 30));
        labPanel7.add(initLabel, BorderLayout.CENTER);
        inextPanel.add(labPanel7);

        pctUsedText = new JTextField(8);
        pctUsedText.setPreferredSize(new Dimension(100, 20));
        pctUsedText.setFont(font);
        pctUsedText.setDocument(new DigitsDocument(2));
        if (pctUsed == 0) {
            pctUsedText.setText("");
        } else {
            pctUsedText.setText(Integer.toString(pctUsed));
        }
        pctUsedText.setEnabled(false);
        inextPanel.add(pctUsedText);
        percent.add(inextPanel);

        // compress and packet panel, shown only for merged KStore
        JPanel compressPanel = new JPanel();
        TitledBorder tlbCompress = new TitledBorder(new EtchedBorder(), UniverLanguage.getString("DBA_EDITTABLEPANEL_349"));
        tlbCompress.setTitleFont(font);
        compressPanel.setBorder(tlbCompress);
        compressPanel.setLayout(new BoxLayout(compressPanel, BoxLayout.Y_AXIS));
        JPanel inexComPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel compressLabel = new JLabel("COMPRESS\uff1a");
        compressLabel.setFont(font);
        JPanel labPanelCom = new JPanel(new BorderLayout());
        labPanelCom.setPreferredSize(new Dimension(250, 30));
        labPanelCom.add(compressLabel, BorderLayout.CENTER);
        inexComPanel.add(labPanelCom);
        compressText = new JTextField(8);
        compressText.setFont(font);
        compressText.setPreferredSize(new Dimension(100, 20));
        compressText.setDocument(new DigitsDocument(2));
        compressText.getDocument().addDocumentListener(new ChangeSqlListener());
        // Unlike packet, a compress level of zero is shown as 0.
        compressText.setText(Integer.toString(compress));
        compressText.setEnabled(true);
        inexComPanel.add(compressText);
        compressPanel.add(inexComPanel);

        JPanel inextPacketPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel packetLabel = new JLabel("PACKET\uff1a");
        packetLabel.setFont(font);
        JPanel labPanelPacket = new JPanel(new BorderLayout());
        labPanelPacket.setPreferredSize(new Dimension(250, 30));
        labPanelPacket.add(packetLabel, BorderLayout.CENTER);
        inextPacketPanel.add(labPanelPacket);
        packetText = new JTextField(8);
        packetText.setPreferredSize(new Dimension(100, 20));
        packetText.setFont(font);
        packetText.setDocument(new DigitsDocument(5));
        packetText.getDocument().addDocumentListener(new ChangeSqlListener());
        if (packet == 0) {
            packetText.setText("");
        } else {
            packetText.setText(Integer.toString(packet));
        }
        packetText.setEnabled(true);
        inextPacketPanel.add(packetText);

        compressPanel.add(inextPacketPanel);

        JPanel pctContainer = new JPanel(new BorderLayout());
        pctContainer.add(percent, BorderLayout.CENTER);
        if (LoginConnection.isMergeKstore()) {
            pctContainer.add(compressPanel, BorderLayout.SOUTH);
        }

        labPanel.add(contentPanel, BorderLayout.NORTH);
        labPanel.add(pctContainer, BorderLayout.CENTER);

        storagePanel.add(labPanel, BorderLayout.NORTH);
        JPanel topPanel = new JPanel();
        FlowLayout topLay = new FlowLayout();
        topLay.setAlignment(FlowLayout.LEFT);
        topPanel.setLayout(topLay);
        labPanel.add(topPanel, BorderLayout.SOUTH);
        JLabel label = new JLabel();
        label.setText(UniverLanguage.getString("DBA_STORAGE_SECURITY"));
        topPanel.add(label);
        // The security check box built in init is placed here; its state decides whether the
        // algorithm combo is enabled.
        topPanel.add(security);

        String[] items = new String[]{
                "encrypt", "des", "des3", "aes128", "aes192", "aes256", "sm4"
        };

        // mode is only set by getStorageSecutityState, which init calls only off a secure server
        // with encryption enabled; otherwise it keeps its initial value.
        comboBox = new JComboBox(items);
        comboBox.addItemListener(this);
        boolean flag = false;
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(mode)) {
                comboBox.setSelectedItem(items[i]);
                flag = true;
            }
        }
        // an unknown mode is appended so it can still be shown
        if (flag == false) {
            comboBox.addItem(mode);
            comboBox.setSelectedItem(mode);
        }

        if (security.isSelected()) {
            comboBox.setEnabled(true);
        } else {
            comboBox.setEnabled(false);
        }
        comboBox.setPreferredSize(new Dimension(100, 20));
        topPanel.add(comboBox);

        stroButtonPanel = new JPanel();
        FlowLayout strobuttFlay = new FlowLayout();
        strobuttFlay.setAlignment(FlowLayout.RIGHT);

        strobuttFlay.setVgap(10);   // 设置外边距
        strobuttFlay.setHgap(10);
        stroButtonPanel.setLayout(strobuttFlay);
        stroOkButton = new JButton(UniverLanguage.getString("DBA_EDITTABLEPANEL_13"));

        stroButtonPanel.add(stroOkButton);
        stroOkButton.setFont(font);
        stroOkButton.setActionCommand("STROAPPLY");
        stroOkButton.setPreferredSize(new Dimension(80, 20));
        nativeButton.setPreferredSize(new Dimension(80, 20));
        stroOkButton.addActionListener(this);
        // Storage apply and revert stay disabled until getStroSQLClause produces statements.
        stroOkButton.setEnabled(false);
        stroNativeButton = new JButton(UniverLanguage.getString("DBA_EDITTABLEPANEL_14"));
        stroButtonPanel.add(stroNativeButton);
        stroNativeButton.setFont(font);
        stroNativeButton.setActionCommand("STRONATIVE");
        stroNativeButton.setPreferredSize(new Dimension(80, 20));
        stroNativeButton.addActionListener(this);
        stroNativeButton.setEnabled(false);
        storagePanel.add(stroButtonPanel, BorderLayout.SOUTH);

    }

    /**
     * SQL信息变化事件对象
     * 
     */
    private class ChangeSqlListener implements DocumentListener {

        /**
         * Each text change rebuilds whichever scripts are live: the column script once
         * construction has finished, the storage and constraint scripts once their tabs have been
         * loaded. Removals do the same, and attribute changes are ignored.
         */
        @Override
        public void insertUpdate(DocumentEvent e) {
            if (uiLoadOk) {
            	getSQLClause();
            }
            if (strokLoadFlag) {
            	getStroSQLClause();
            }
            if (checkLoadFlag) {
            	getCheckSQLClause();
            }
            
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            if (uiLoadOk) {
            	getSQLClause();
            }
            
            if (strokLoadFlag) {
            	getStroSQLClause();
            }
            
            if (checkLoadFlag) {
            	getCheckSQLClause();
            }
        }

        @Override
        public void changedUpdate(DocumentEvent e) {

        }
    }

    // 该方法是创建partitionPanel
    private void createPartitionPanel() {
        // 创建画板
        partitionPanel = new JPanel(new BorderLayout());
        // Builds the partition tab: a table for the partition key (column and type) and a table of
        // partitions whose model and visible columns depend on tableType, plus interval controls
        // and the action buttons for that type. It is built on every init, even when the tab is
        // not added.
        partitionInfoTable = new JTable();
        partitionDataTable = new JTable();
        // Multiple selection lets the merge action take two partitions.
        partitionDataTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JPanel panel = new JPanel();
        GridLayout gridLayout = new GridLayout();
        TitledBorder border = new TitledBorder(
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_125"));
        JScrollPane scrollPane = new JScrollPane();
        GridBagLayout girdBagLayout = new GridBagLayout();
        JLabel label1 = new JLabel();
        label1.setFont(font);
        JLabel label2 = new JLabel();
        label2.setFont(font);
        GridBagLayout gridBagLayout1 = new GridBagLayout();
        JPanel panel1 = new JPanel();
        JScrollPane scrollPane2 = new JScrollPane();
        GridBagLayout gridBagLayout2 = new GridBagLayout();

        partitionInfoTable.setShowGrid(true);
        partitionInfoTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        partitionInfoTable.setFont(font);
        partitionInfoTable.getTableHeader().setFont(font);
        partitionInfoTable.setPreferredScrollableViewportSize(new Dimension(500, 70));
        partitionInfoTable.setAutoCreateColumnsFromModel(false);
        partitionInfoTable.setBackground(color);
        partitionInfoTable.setModel(parallelPartitionEditTableModel);
        partitionInfoTable.getTableHeader().setReorderingAllowed(false);
        DefaultTableCellRenderer defaultTableCellRenderer = new DefaultTableCellRenderer();
        ComboBoxCellRenderer comboBoxCellRenderer = new ComboBoxCellRenderer();
        partitionInfoTable.setRowHeight(20);

        for (int j = 0; j < 2; j++) {
            TableColumn column = null;
            if (j == 0) {
                column = new TableColumn(j, 150, defaultTableCellRenderer, null);
                // The key column cell uses a combo editor holding a single empty entry.
                column.setCellEditor(new DefaultCellEditor(
                        new ParallelPartitionComboBoxCellRenderer(new Object[] { "" })));
            } else {
                column = new TableColumn(j, 150, defaultTableCellRenderer, null);
            }

            partitionInfoTable.addColumn(column);
        }

        // Changes to the key table trigger nothing.
        parallelPartitionEditTableModel.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
            }
        });

        partitionDataTable.setShowGrid(true);
        partitionDataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        partitionDataTable.setFont(font);
        partitionDataTable.getTableHeader().setFont(font);
        partitionDataTable.setPreferredScrollableViewportSize(new Dimension(500, 70));
        partitionDataTable.setAutoCreateColumnsFromModel(false);
        partitionDataTable.setBackground(color);
        partitionDataTable.getTableHeader().setReorderingAllowed(false);
        partitionDataTable.setRowHeight(20);
        CheckCellRenderer checkBoxCellRenderer = new CheckCellRenderer();
        CheckCellEditor checkBoxCellEditor = new CheckCellEditor();
        NumberRenderer numberRenderer = new NumberRenderer();
        NumberEditor numberEditor = new NumberEditor(999);
        if (tableType.equalsIgnoreCase("RANGE")) {
            partitionDataTable.setModel(rangePartitionEditTableModel);
            rangePartitionEditTableModel.addTableModelListener(new TableModelListener() {

                @Override
                public void tableChanged(TableModelEvent e) {
                    partitionTableContentsChanged(e);
                }

            });

            // Visible columns for RANGE: name, tablespace (chooser over tableSpaceNames), bound
            // values, the three sizes, PCTFREE, PCTUSED and the buffer pool (10); the loaded name
            // (8) and SQL slot (9) stay hidden. LIST below uses the same layout.
            for (int j = 0; j < 11; j++) {
                TableColumn column = null;
                if (j == 0) {
                    column = new TableColumn(j, 80, defaultTableCellRenderer, null);
                    partitionDataTable.addColumn(column);
                } else if (j == 1) {
                    column = new TableColumn(j, 100, defaultTableCellRenderer, null);
                    ObjectChooseCellRenderer chooseCellRenderer = new ObjectChooseCellRenderer(
                            tableSpaceNames);
                    column.setCellEditor(new DefaultCellEditor(chooseCellRenderer));
                    partitionDataTable.addColumn(column);
                } else if (j == 2) {
                    column = new TableColumn(j, 100, defaultTableCellRenderer, null);
                    partitionDataTable.addColumn(column);
                } else if (j == 3 || j == 4 || j == 5) {
                    column = new TableColumn(j, 100, numberRenderer, null);
                    column.setCellEditor(numberEditor);
                    partitionDataTable.addColumn(column);
                } else if (j == 6 || j == 7) {
                    column = new TableColumn(j, 80, numberRenderer, null);
                    column.setCellEditor(new NumberEditor(2));
                    partitionDataTable.addColumn(column);
                } else if (j == 10) {
                    column = new TableColumn(j, 120, defaultTableCellRenderer, null);
                    partitionDataTable.addColumn(column);
                }
            }
        } else if (tableType.equalsIgnoreCase("LIST")) {
            border = new TitledBorder(UniverLanguage.getString("DBA_CREATETABLEDIALOG_126"));
            partitionDataTable.setModel(listPartitionEditTableModel);
            listPartitionEditTableModel.addTableModelListener(new TableModelListener() {

                @Override
                public void tableChanged(TableModelEvent e) {
                	partitionTableContentsChanged(e);
                }
            });

            for (int j = 0; j < 11; j++) {
                TableColumn column = null;
                if (j == 0) {
                    column = new TableColumn(j, 80, defaultTableCellRenderer, null);
                    partitionDataTable.addColumn(column);
                } else if (j == 1) {
                    column = new TableColumn(j, 100, defaultTableCellRenderer, null);
                    ObjectChooseCellRenderer chooseCellRenderer = new ObjectChooseCellRenderer(
                            tableSpaceNames);
                    column.setCellEditor(new DefaultCellEditor(chooseCellRenderer));
                    partitionDataTable.addColumn(column);
                } else if (j == 2) {
                    column = new TableColumn(j, 100, defaultTableCellRenderer, null);
                    partitionDataTable.addColumn(column);
                } else if (j == 3 || j == 4 || j == 5) {
                    column = new TableColumn(j, 100, numberRenderer, null);
                    column.setCellEditor(numberEditor);
                    partitionDataTable.addColumn(column);
                } else if (j == 6 || j == 7) {
                    column = new TableColumn(j, 80, numberRenderer, null);
                    column.setCellEditor(new NumberEditor(2));
                    partitionDataTable.addColumn(column);
                } else if (j == 10) {
                    column = new TableColumn(j, 120, defaultTableCellRenderer, null);
                    partitionDataTable.addColumn(column);
                }
            }

        } else if (tableType.equalsIgnoreCase("HASH")) {
            border = new TitledBorder(UniverLanguage.getString("DBA_CREATETABLEDIALOG_127"));
            partitionDataTable.setModel(hashPartitionEditTableModel);
            hashPartitionEditTableModel.addTableModelListener(new TableModelListener() {

                @Override
                public void tableChanged(TableModelEvent e) {
                    partitionTableContentsChanged(e);
                }
            });
            // HASH has no bound column, so the sizes sit at 2 to 4 and the buffer pool at 9, while
            // 7 (loaded name) and 8 (SQL slot) stay hidden; columns 2 to 5 share NumberEditor(999)
            // and column 6 gets NumberEditor(2).
            for (int j = 0; j < 10; j++) {
                TableColumn column = null;
                if (j == 0) {
                    column = new TableColumn(j, 80, defaultTableCellRenderer, null);
                    partitionDataTable.addColumn(column);
                } else if (j == 1) {
                    column = new TableColumn(j, 100, defaultTableCellRenderer, null);
                    ObjectChooseCellRenderer chooseCellRenderer = new ObjectChooseCellRenderer(
                            tableSpaceNames);
                    column.setCellEditor(new DefaultCellEditor(chooseCellRenderer));
                    partitionDataTable.addColumn(column);
                } else if (j == 2 || j == 3 || j == 4 || j == 5) {
                    column = new TableColumn(j, 100, numberRenderer, null);
                    column.setCellEditor(numberEditor);
                    partitionDataTable.addColumn(column);
                } else if (j == 6) {
                    column = new TableColumn(j, 80, numberRenderer, null);
                    column.setCellEditor(new NumberEditor(2));
                    partitionDataTable.addColumn(column);
                } else if (j == 9) {
                    column = new TableColumn(j, 120, defaultTableCellRenderer, null);
                    partitionDataTable.addColumn(column);
                }
            }
        }

        // 创建控制分区表定义的按钮
        FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT);
        JPanel buttonPanel = new JPanel(flowLayout);
        JButton dropJButton = new JButton(new ImageIcon(
                ClassLoader.getSystemResource("images/dropcolumn.gif")));
        dropJButton.setToolTipText(UniverLanguage.getString("DBA_EDITTABLEPANEL_322"));
        dropJButton.setPreferredSize(new Dimension(22, 24));
        dropJButton.setActionCommand("DROPPARTITION");
        dropJButton.addActionListener(this);

        JButton addJButton2 = new JButton(new ImageIcon(
                ClassLoader.getSystemResource("images/Add16.png")));
        addJButton2.setToolTipText(UniverLanguage.getString("DBA_EDITTABLEPANEL_335"));
        addJButton2.setPreferredSize(new Dimension(22, 24));
        addJButton2.setActionCommand("ADDPARTITION");
        addJButton2.addActionListener(this);

        JButton mergeJButton = new JButton(new ImageIcon(
                ClassLoader.getSystemResource("images/functiondata.gif")));
        mergeJButton.setText("");
        mergeJButton.setMaximumSize(new Dimension(95, 22));
        mergeJButton.setMinimumSize(new Dimension(95, 22));
        mergeJButton.setPreferredSize(new Dimension(95, 22));
        mergeJButton.setToolTipText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_154"));
        mergeJButton.setPreferredSize(new Dimension(22, 24));
        mergeJButton.setActionCommand("MERAGE");
        mergeJButton.addActionListener(this);

        intervalLabel = new JLabel(UniverLanguage.getString("CREATETABLEDIALOG_INTERVAL"));
        intervalText = new JTextField();
        intervalText.setEnabled(isInterval);
        intervalText.setPreferredSize(new Dimension(100, 20));
        intervalText.getDocument()
            .addDocumentListener(new ChangeSqlListener());
        intervalText.setText(interval);

        intervalType = new JComboBox(DBAGlobal.INTERVAL_TYPE);
        intervalType.setPreferredSize(new Dimension(50, 20));
        intervalType.setFont(font);
        intervalType.setEnabled(isInterval);
        // The type index is selected before the item listener is attached, so loading it raises no
        // event.
        intervalType.setSelectedIndex(intervalTypeIndex);
        intervalType.addItemListener(this);

        isAdd = new JCheckBox(UniverLanguage.getString("CREATETABLEDIALOG_INTERVAL"));

        // The interval check box mirrors the loaded state and is disabled, so interval
        // partitioning cannot be switched on or off here; the field and unit combo stay editable
        // when it was on.
        isAdd.setSelected(isInterval);
        isAdd.setEnabled(false);
        isAdd.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (isAdd.isSelected()) {
                    intervalText.setEnabled(true);
                    intervalType.setEnabled(true);
                } else {
                    intervalText.setEnabled(false);
                    intervalType.setEnabled(false);

                }
            }
        });

        FlowLayout flowLayout2 = new FlowLayout(FlowLayout.LEFT);
        flowLayout2.setVgap(10);
        intervalPane = new JPanel(flowLayout2);
        intervalPane.add(isAdd);
        intervalPane.add(intervalText);
        intervalPane.add(intervalType);

        buttonPanel.add(addJButton2);

        // RANGE gets drop, MAXVALUE and merge buttons, LIST gets drop, DEFAULT and merge, HASH
        // gets coalesce; add is offered for all three.
        if (tableType.equalsIgnoreCase("RANGE")) {
            buttonPanel.add(dropJButton);
            JButton maxvalueJButton = new JButton(new ImageIcon(
                    ClassLoader.getSystemResource("images/functioninfo.gif")));
            maxvalueJButton.setText("");
            maxvalueJButton.setMaximumSize(new Dimension(95, 22));
            maxvalueJButton.setMinimumSize(new Dimension(95, 22));
            maxvalueJButton.setPreferredSize(new Dimension(95, 22));
            maxvalueJButton.setToolTipText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_151"));
            maxvalueJButton.setPreferredSize(new Dimension(22, 24));
            maxvalueJButton.setActionCommand("MAXVALUE");
            maxvalueJButton.addActionListener(this);
            buttonPanel.add(maxvalueJButton);
            buttonPanel.add(mergeJButton);
        } else if (tableType.equalsIgnoreCase("List")) {
            buttonPanel.add(dropJButton);
            JButton defltJButton = new JButton(new ImageIcon(
                    ClassLoader.getSystemResource("images/functioninfo.gif")));
            defltJButton.setText("");
            defltJButton.setMaximumSize(new Dimension(95, 22));
            defltJButton.setMinimumSize(new Dimension(95, 22));
            defltJButton.setPreferredSize(new Dimension(95, 22));
            defltJButton.setToolTipText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_152"));
            defltJButton.setPreferredSize(new Dimension(22, 24));
            defltJButton.setActionCommand("DEFAULT");
            defltJButton.addActionListener(this);
            buttonPanel.add(defltJButton);
            buttonPanel.add(mergeJButton);
        } else if (tableType.equalsIgnoreCase("Hash")) {
            JButton coalesceJButton = new JButton(new ImageIcon(
                    ClassLoader.getSystemResource("images/functiondata.gif")));
            coalesceJButton.setText("");
            coalesceJButton.setMaximumSize(new Dimension(95, 22));
            coalesceJButton.setMinimumSize(new Dimension(95, 22));
            coalesceJButton.setPreferredSize(new Dimension(95, 22));
            coalesceJButton.setToolTipText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_156"));
            coalesceJButton.setPreferredSize(new Dimension(22, 24));
            coalesceJButton.setActionCommand("COALESCE");
            coalesceJButton.addActionListener(this);
            buttonPanel.add(coalesceJButton);
        }

        TitledBorder border1 = new TitledBorder(
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_330"));
        // 设置border和方法的字体
        border1.setTitleFont(font);
        border.setTitleFont(font);
        border1.setTitle(UniverLanguage.getString("DBA_CREATETABLEDIALOG_332"));
        scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        scrollPane2.setBorder(BorderFactory.createLoweredBevelBorder());
        label1.setText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_335"));
        panel.setLayout(girdBagLayout);
        panel.setBorder(BorderFactory.createEtchedBorder());
        label2.setText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_336"));
        panel1.setBorder(border);
        panel1.setDebugGraphicsOptions(0);
        panel1.setLayout(gridBagLayout1);
        this.setBorder(BorderFactory.createEtchedBorder());

        // 分别添加对应的目录和界面
        panel.add(scrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
        panel.add(label1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 10, 1, 0), 0, 0));

        // The interval controls are placed only for an interval-partitioned table.
        if (isInterval) {

            panel1.add(intervalPane, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0),
                    0, 0));
        }
        // 分别添加对应的目录和界面
        panel1.add(scrollPane2, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
        panel1.add(label2, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 10, 1, 0), 0, 0));

        scrollPane2.setViewportView(partitionDataTable);
        scrollPane.setViewportView(partitionInfoTable);
        partitionPanel.add(panel, BorderLayout.NORTH);
        partitionPanel.add(panel1, BorderLayout.CENTER);
        partitionPanel.add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Each item event rebuilds the column script and, for tabs already loaded, the constraint and
     * storage scripts. Events arriving before createColumnPanel has made okButton are ignored.
     */
    public void itemStateChanged(ItemEvent e) {
        if (okButton == null) {
            return;
        }
        getSQLClause();
        if (checkLoadFlag) {
        	getCheckSQLClause();
        }
        if (strokLoadFlag) {
        	getStroSQLClause();
        }
    }
    
    /**
     * Edits below model column 8 refresh that partition row's SQL slot through the model for
     * tableType; the column is -1 for whole-row events, which also qualifies. The column script is
     * rebuilt in any case.
     */
    private void partitionTableContentsChanged(TableModelEvent e) {
        int row = e.getFirstRow();
        if (e.getColumn() < 8) {
            if ("RANGE".equals(tableType)) {
                rangePartitionEditTableModel.updateSQLClause(row);
            }

            if ("LIST".equals(tableType)) {
                listPartitionEditTableModel.updateSQLClause(row);
            }

            if ("HASH".equals(tableType)) {
                hashPartitionEditTableModel.updateSQLClause(row);
            }
        }
        getSQLClause();
    }

	
	/**
	 * Dispatches on the action command. BACK and NEXT move between tabs and stop at the ends; the
	 * NATIVE variants discard edits by reloading and reselect their tab; the APPLY variants run
	 * their script and reload on success; the drop, add, MAXVALUE and DEFAULT commands only change
	 * models and queued clauses, while MERAGE and COALESCE run their statement at once.
	 */
	public void actionPerformed(ActionEvent e) {


		if ("BACK".equals(e.getActionCommand())) {
			if (tabbedPane.getSelectedIndex() == 0)
				return;
			tabbedPane.setSelectedIndex(tabbedPane.getSelectedIndex() - 1);
		} else if ("NEXT".equals(e.getActionCommand())) {
			if (tabbedPane.getSelectedIndex() == tabbedPane.getTabCount() - 1)
				return;
			tabbedPane.setSelectedIndex(tabbedPane.getSelectedIndex() + 1);
		} else if ("NATIVE".equals(e.getActionCommand())) {

			/**
			 * 重新从服务器获取信息
			 */

			reloadFromServer();
		} else if ("STRONATIVE".equals(e.getActionCommand())) {

			/**
			 * 重新从服务器获取信息
			 */

			reloadFromServer();

			// Reselects the storage tab, whose index depends on whether the partition tab is
			// present.
			if(LoginConnection.getConfigInfoB("OPEN_HORIZONTAL_PARTITIONING") && !"".equals(tableType))
				tabbedPane.setSelectedIndex(3);
			else
				tabbedPane.setSelectedIndex(2);
		} else if ("CHECKNATIVE".equals(e.getActionCommand())) {

			/**
			 * 重新从服务器获取信息
			 */

			reloadFromServer();
			tabbedPane.setSelectedIndex(1);
		} else if ("APPLY".equals(e.getActionCommand())) {

			/**
			 * 执行修改表的SQL语句，成功后刷新表节点
			 */
			updateLastData();
			// hasAffectedRows stays -1 when executeUpdate throws, which skips the refresh; an
			// empty script is not followed by a refresh either.
			int hasAffectedRows = -1;

			try {
				// The script shown in the SQL tab is executed as a single text.
				hasAffectedRows = connection.executeUpdate(sqlDefPane
						.getText());

			} catch (Exception e1) {
				DBAMainFrame.showErrorDialog(e1);
				UniverOptionPane.printDebugMessage(e1);
			}

			/**
			 * 1. 刷新表节点 2. 重新加载面板
			 */

			if (hasAffectedRows != -1 && !"".equals(sqlDefPane.getText())) {
				removeAll();
				DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) tableNode
						.getParent();
				int index = tmpNode.getIndex(tableNode);
				
				// When the apply came from the partition tab (matched by its tooltip), the parent
				// node is refreshed as a whole; otherwise tableName takes the new name and the
				// node at the same position under the parent is refreshed.
				if(tabbedPane.getToolTipTextAt(tabbedPane.getSelectedIndex()).equals(UniverLanguage.getString("DBA_CREATETABLEDIALOG_121")))
				{
					DBAFrameUtil.refreshNode(tmpNode);
				}
				else
				{
					if (!tableName.equals(this.newTableName)) {
						tableName = this.newTableName;
					}

					tableNode = (DefaultMutableTreeNode)tmpNode.getChildAt(index);
					DBAFrameUtil.refreshNode(tableNode);
				}

				// Reloads as reloadFromServer does, except that the constraint and storage load
				// flags are not cleared here.
				loadInfoFromServer();

				initDataModel();

				init();
				
				updateUI();

				System.gc();

			}
		} else if ("CHECKAPPLY".equals(e.getActionCommand())) {

			/**
			 * 执行修改约束的SQL语句，成功后重新加载面板
			 */
			updateLastData();
			int hasAffectedRows = -1;

			try {
				// The constraint script is regenerated here rather than read from a view, then
				// executed.
				hasAffectedRows = connection.executeUpdate(getCheckSQLClause());

			} catch (Exception e1) {
				
				DBAMainFrame.showErrorDialog(e1);
				UniverOptionPane.printDebugMessage(e1);
				
			}
			
			checkOkButton.setEnabled(false);

			/**
			 * 重新加载面板
			 */

			if (hasAffectedRows != -1) {
				// On success the panel is reloaded and the constraint tab reselected; on failure
				// the edits stay in place.
				reloadFromServer();
				tabbedPane.setSelectedIndex(1);

				System.gc();

			}
		} else if ("STROAPPLY".equals(e.getActionCommand())) {

			/**
			 * 执行修改存储信息的SQL语句，成功后重新加载面板
			 */

			updateLastData();
			// Storage follows the same pattern as the constraint apply, running a freshly built
			// storage script.
			int hasAffectedRows = -1;

			try {
				hasAffectedRows = connection
						.executeUpdate(getStroSQLClause());

			} catch (Exception e1) {
				DBAMainFrame.showErrorDialog(e1);
				UniverOptionPane.printDebugMessage(e1);
			}
			stroOkButton.setEnabled(false);
			/**
			 * 重新加载面板
			 */

			if (hasAffectedRows != -1) {
				// Clearing strokLoadFlag makes the storage panel be built again on its next
				// selection; only the storage values are queried again, while the column and
				// partition data already loaded are reused by initDataModel and init.
				removeAll();
				strokLoadFlag = false;
				loadStorageInfoFromServer();

				initDataModel();
				init();
				updateUI();

				System.gc();

			}
		} else if ("DROPCOLUMN_COLUMNINFO".equals(e.getActionCommand())) {

			// Drops the selected column row; nothing happens without a selection or on the blank
			// row.
			int row = columnInfoTable.getSelectedRow();
			
			if(row==-1)
				return;
			
			if ("".equals(columnEditTableModel.getValueAt(row, 0)))
				return;

			// A column that exists in the database (loaded name in slot 6) needs confirmation, and
			// each saved constraint that uses it is dropped as a whole, while unsaved constraints
			// only lose that column. A column added in this session only removes itself from the
			// column lists of all constraints.
			if (!"".equals(columnEditTableModel.getValueAt(row, 6))) {

				ErrorDialog dialog = new ErrorDialog(frame,
						UniverLanguage.getString("DBA_EDITTABLEPANEL_21"),
						UniverLanguage.getString("DBA_EDITTABLEPANEL_22"), 2,
						3);
				int yn = dialog.showDialog();
				if (yn == JOptionPane.CANCEL_OPTION || yn==JOptionPane.CLOSED_OPTION)
					return;

				// 在删除前轮询CHECKEDIT，找到与row行有关联的约束
				for (int i = checkEditTableModel.getRowCount() - 2; i >= 0; i--) {
					// The loop runs backwards from the last real constraint row, so removing row i
					// leaves the rows still to be visited unchanged.
					if (!"".equals(checkEditTableModel.getValueAt(i, 12))) {
						ArrayList relatedColumns = (ArrayList) checkEditTableModel
								.getValueAt(i, 9);

						if (relatedColumns.size() == 0)
							continue;

						for (int j = 0; j < relatedColumns.size(); j++) {
							if (((Integer) relatedColumns.get(j)).intValue() == row) {
								removedConstraints
										.add(
												" DROP CONSTRAINT "
														+ UniverStringUtil
																.toDBString((checkEditTableModel
																		.getValueAt(
																				i,
																				0)
																		.toString())));
								// The constraint's DROP is queued under its current name (slot 0)
								// and its row removed.
								checkEditTableModel.removeRow(i);
								break;
							}
						}
					} else {
						ArrayList relatedColumns = (ArrayList) checkEditTableModel
								.getValueAt(i, 9);

						if (relatedColumns.size() == 0)
							continue;

						for (int j = 0; j < relatedColumns.size(); j++) {
							if (((Integer) relatedColumns.get(j)).intValue() == row) {
								// Slots 9 and 2 are parallel lists, so the same position j is
								// removed from both: the column's row index and its name.
								relatedColumns.remove(j);

								((ArrayList) checkEditTableModel.getObjectAt(i,
										2)).remove(j);
								checkEditTableModel.fireTableCellUpdated(i, 2);
								checkEditTableModel.fireTableCellUpdated(i, 9);
								break;
							}

						}
					}
				}

				// The drop uses the loaded name from slot 6 and CASCADE.
				removedColumns.add(" DROP COLUMN "
						+ UniverStringUtil.toDBString((columnEditTableModel
								.getValueAt(row, 6).toString())) + " CASCADE");
			}

			else {
				// 在删除前轮询CHECKEDIT，找到与row行有关联的约束

				for (int i = checkEditTableModel.getRowCount() - 2; i >= 0; i--) {

					ArrayList relatedColumns = (ArrayList) checkEditTableModel
							.getValueAt(i, 9);

					if (relatedColumns.size() == 0)
						continue;

					for (int j = 0; j < relatedColumns.size(); j++) {
						if (((Integer) relatedColumns.get(j)).intValue() == row) {
							relatedColumns.remove(j);

							((ArrayList) checkEditTableModel.getObjectAt(i, 2))
									.remove(j);
							checkEditTableModel.fireTableCellUpdated(i, 2);
							checkEditTableModel.fireTableCellUpdated(i, 9);
							break;
						}
					}
				}
			}
			
			// The constraint model is told about the dropped row before the column model removes
			// it.
			checkEditTableModel.updateForDropColumnCase(row);
			
			columnEditTableModel.removeRow(row);
			

		} else if ("DROPCOLUMN_CHECKINFO".equals(e.getActionCommand())) {

			
			int row = checkTable.getSelectedRow();
			
			if(row==-1)
				return;
			
			if ("".equals(checkEditTableModel.getValueAt(row, 0)))
				return;
			
			// 将被删除行之后的标志前移
			if((rowNum-2)!=row)
				if(rowNum>row+1)
				{
					// flage is shifted left from the removed row so each entry stays with its row:
					// with rowNum 4 (three constraints and the blank row), dropping row 0 copies
					// entries 1, 2 and 3 down to 0, 1 and 2. Dropping the last real row (rowNum -
					// 2) skips the shift.
					flage[row]=null;
					for(int i = row;i < rowNum && i!=rowNum-1;i++)
					{
						flage[i] = flage[i+1];
					}
				}

			// Only saved constraints (slot 12 non-empty) need a DROP CONSTRAINT; an unsaved one
			// just disappears.
			if (!"".equals(checkEditTableModel.getValueAt(row, 12))) {
				removedConstraints.add(" DROP CONSTRAINT "
						+ UniverStringUtil.toDBString((checkEditTableModel
								.getValueAt(row, 0).toString())));
			}

			checkEditTableModel.removeRow(row);

		} else if ("DROPPARTITION".equals(e.getActionCommand())) {
			
			// RANGE and LIST need a selected row and refuse to drop the only partition; a loaded
			// partition (name in slot 8) gets a queued DROP PARTITION clause that already ends
			// with a semicolon. HASH partitions are not dropped here.
			if("RANGE".equals(tableType)){
				int row = partitionDataTable.getSelectedRow();		
				if(row==-1){
					return;
				}
				if(rangePartitionEditTableModel.getRowCount()==1)
					return ;
				if(!"".equals(rangePartitionEditTableModel.getValueAt(row,8))){
					removedPartitions.add(" DROP PARTITION "
							+(rangePartitionEditTableModel.getValueAt(row, 8))+";");										
							}
				rangePartitionEditTableModel.removePartitions((String)rangePartitionEditTableModel.getValueAt(row, 8));
				rangePartitionEditTableModel.dropPartitionByIndex(row);
				
			}else if("LIST".equals(tableType)){
				int row = partitionDataTable.getSelectedRow();		
				if(row==-1){
					return;
				}
				if(listPartitionEditTableModel.getRowCount()==1)
					return;
				if(!"".equals(listPartitionEditTableModel.getValueAt(row,8))){
					removedPartitions.add(" DROP PARTITION "
							+(listPartitionEditTableModel.getValueAt(row, 8))+";");										
							}
				listPartitionEditTableModel.removePartitions((String)listPartitionEditTableModel.getValueAt(row, 8));
				listPartitionEditTableModel.dropPartitionByIndex(row);
				
			}else if("HASH".equals(tableType)){
				
			}

		}else if("ADDPARTITION".equals(e.getActionCommand())){
			// Appends a new editable partition row to the model for the table's type.
			if("RANGE".equals(tableType)){
				rangePartitionEditTableModel.addRow();
				
			}else if("LIST".equals(tableType)){
				listPartitionEditTableModel.addRow();			
			}
			else if("HASH".equals(tableType)){
				hashPartitionEditTableModel.addRow();			
			}
			
		}else if("MAXVALUE".equals(e.getActionCommand())){
			
			// Writes MAXVALUE into the bound of the last partition, and only when that cell
			// (column 2 of the last row) is the selected one.
			int row = partitionDataTable.getSelectedRow();
			if((partitionDataTable.getSelectedColumn())==2){
				if(row == partitionDataTable.getRowCount()-1)	{
					
					partitionDataTable.setValueAt("MAXVALUE",partitionDataTable.getRowCount()-1,2);// 将最后一行的分区值设为MAXVALUE
					rangePartitionEditTableModel.fireTableRowsUpdated(partitionDataTable.getRowCount()-1, partitionDataTable.getRowCount()-1);	
				}else
					return ;
			}
		}else if("DEFAULT".equals(e.getActionCommand())){
			
			// Same as MAXVALUE for list partitions, writing DEFAULT into the last partition's
			// values.
			int row = partitionDataTable.getSelectedRow();
			if((partitionDataTable.getSelectedColumn())==2){
				if(row == partitionDataTable.getRowCount()-1)
				{
					partitionDataTable.setValueAt("DEFAULT",partitionDataTable.getRowCount()-1,2);// 将最后一行的分区值设为DEFAULT
					listPartitionEditTableModel.fireTableRowsUpdated(partitionDataTable.getRowCount()-1, partitionDataTable.getRowCount()-1);	
				}else
					return ;
			}
			
		}else if("MERAGE".equals(e.getActionCommand())){
			
			// Merges exactly two selected partitions: none or one returns silently and three or
			// more show an error. The statement lists them in selection order and merges into the
			// last one, e.g. P1 and P2 give MERGE PARTITIONS P1,P2 INTO PARTITION P2. It runs at
			// once; a failure is shown and rolled back, and success refreshes the table list node
			// and replaces the right-hand panel with a ListObjectPanel, closing this editor.
			int []rowsIndex = partitionDataTable.getSelectedRows();
			
			String [] rowName=new String [rowsIndex.length];
			
			if(rowName.length<=1)
				return;
			if(rowsIndex.length>2){
				UniverOptionPane.showErrDialog(frame,UniverLanguage.getString("DBA_CREATETABLEDIALOG_1533"));	
				return ;
			}else{
				
				String intoPartitionName=null;
				
				for(int i=0;i<rowsIndex.length;i++){
					
					rowName[i]=(String)partitionDataTable.getModel().getValueAt(rowsIndex[i], 0);
					
				}
				StringBuffer sql = new StringBuffer("ALTER TABLE "+schemaName+"."+tableName+" MERGE PARTITIONS ");
				
				for(int j=0;j<rowName.length;j++){
					
					if(j!=rowName.length-1)
						sql.append(rowName[j]+",");
					else
						{
							sql.append(rowName[j]);
							intoPartitionName=rowName[j];
						}
					
				}
				sql.append(" INTO PARTITION "+intoPartitionName+" UPDATE GLOBAL INDEXES;");
				
				try {
					  connection.executeUpdate(sql.toString());
						
				} catch (Exception exception) {
					DBAMainFrame.showErrorDialog(exception);
					UniverOptionPane.printDebugMessage(exception);
					
					try {
						connection.executeUpdate("ROLLBACK;");
					} catch (SQLException e1) {
						
						UniverOptionPane.printDebugMessage(e1);
					}
					return ;
				}	
				DBAFrameUtil.refreshTableInfoTreeNode(connection,tableInfoNode);
				DBAMainFrame.repaintTree(tableInfoNode);
				ListObjectPanel contentPanel = new ListObjectPanel(frame,
						connection, tableInfoNode);
				DBAMainFrame.rightContentPanel.removeAll();
				DBAMainFrame.rightContentPanel.add(contentPanel);
				DBAMainFrame.rightContentPanel.updateUI();
					
			}
		}else if("LIMIT".equals(e.getActionCommand())){
			
		    // Because the radios are not grouped, clicking one can leave both or neither selected.
		    // If neither is, the limit button is turned back on; if both are, the unlimited one is
		    // cleared, the max fields are enabled and the storage script is rebuilt. UNLIMIT below
		    // mirrors this.
		    if(!limitSizeBtn.isSelected()&&!unlimitSizeBtn.isSelected()){
		    	limitSizeBtn.setSelected(true);
		    }else if(limitSizeBtn.isSelected()&&unlimitSizeBtn.isSelected()){
		    	
		    	unlimitSizeBtn.setSelected(false);
		    	maxText.setEnabled(true);
		    	maxBox.setEnabled(true);
		    	if (strokLoadFlag) {
					getStroSQLClause();
				}
		    }
			
		}else if("COALESCE".equals(e.getActionCommand())){
			
			// Runs COALESCE PARTITION at once, with the same error handling and panel replacement
			// as the merge.
			StringBuffer sql = new StringBuffer("ALTER TABLE "+schemaName+"."+tableName+" COALESCE PARTITION ");
			
			try {
				  connection.executeUpdate(sql.toString());
					
			} catch (Exception exception) {
				DBAMainFrame.showErrorDialog(exception);
				UniverOptionPane.printDebugMessage(exception);
				
				try {
					connection.executeUpdate("ROLLBACK;");
				} catch (SQLException e1) {
					
					UniverOptionPane.printDebugMessage(e1);
				}
				return ;
			}	
			DBAFrameUtil.refreshTableInfoTreeNode(connection,tableInfoNode);
			DBAMainFrame.repaintTree(tableInfoNode);
			ListObjectPanel contentPanel = new ListObjectPanel(frame,
					connection, tableInfoNode);
			DBAMainFrame.rightContentPanel.removeAll();
			DBAMainFrame.rightContentPanel.add(contentPanel);
			DBAMainFrame.rightContentPanel.updateUI();
				
		
		}else if("UNLIMIT".equals(e.getActionCommand())){
			
		    if(!unlimitSizeBtn.isSelected() && !limitSizeBtn.isSelected()){
		    	unlimitSizeBtn.setSelected(true);
		    }else if( unlimitSizeBtn.isSelected() && limitSizeBtn.isSelected() ){
		    	
		    	limitSizeBtn.setSelected(false);
		    	maxText.setEnabled(false);
		    	maxBox.setEnabled(false);
		    	if (strokLoadFlag) {
					getStroSQLClause();
				}
		    }
				
		} else if("VIEWCHECKRELATION".equals(e.getActionCommand())){
			
			// Uses the row stored by the right-click handler, passing the loaded constraint name
			// from slot 12; foreign keys also pass the referenced table from slot 3.
			if("FOREIGN".equals(checkEditTableModel.getValueAt(currentSelectedCheckForViewRelation,1)))
			{
				
				new RelationViewDialog(
						new JDialog(),
						checkEditTableModel.getValueAt(currentSelectedCheckForViewRelation, 12).toString(),
						tableName,
						checkEditTableModel.getValueAt(currentSelectedCheckForViewRelation, 3).toString(),
						tableOwner);
			}
			else
			{
				
				new RelationViewDialog(
						new JDialog(),
						checkEditTableModel.getValueAt(currentSelectedCheckForViewRelation, 12).toString(),
						tableName,
						tableOwner);
			}
			
		} else if("security".equals(e.getActionCommand())){
			
			// Toggling the box enables or disables the algorithm combo and rebuilds the storage
			// script.
			if(security.isSelected()){
		
      	    comboBox.setEnabled(true);
      	    getStroSQLClause();
      				
			}else
			{
				comboBox.setEnabled(false);
				getStroSQLClause();
			}
			
			
		}

	}

	// 获取存储参数编辑框的SQL子句
	public String getStroSQLClause() {

		// 初始化SQL子句
		String sql = "";
		// Builds one ALTER TABLE for encryption, NEXT and MAXSIZE, and with isMergeKstore separate
		// ones for COMPRESS and PACKET, each part only when its field differs from the loaded
		// value. While the security box is selected the rebuild encrypt clause is included, with a
		// using clause naming the algorithm unless it is the plain encrypt entry or empty, e.g.
		// rebuild encrypt using 'aes128'.
		String dbStroEncryption = " rebuild encrypt";

		// 获取模式名和表名
		String dbModelName = UniverStringUtil.toDBString(schemaName);
		String dbTableName = UniverStringUtil.toDBString(tableName);

		String tableNameStr = dbModelName + "." + dbTableName;

		String strClause = "";

		// 处理加密相关的SQL子句
		if (security.isSelected()) {
			if (! "".equals((String) comboBox.getSelectedItem())
					&& null != (String) comboBox
							.getSelectedItem()
					&& ! "encrypt".equals((String) comboBox
							.getSelectedItem())) {
				dbStroEncryption += " using " + "'"
						+ (String) comboBox
								.getSelectedItem() + "'";
			}
			strClause = dbStroEncryption;
		}

		// 处理扩展相关的SQL子句
		if (!nextText.getText().equals(Integer.toString(next))
				|| ! nextBox.getSelectedItem().equals(nextUnit)) {
			// NEXT is emitted when the number or unit changed and the number is above zero; the
			// unit adds only its first letter, so 16 with MB gives NEXT 16M.
			if (!"".equals(nextText.getText())) {
				if (Integer.parseInt(nextText.getText())>0) {
					strClause += " NEXT " + nextText.getText()
							+ nextBox.getSelectedItem().toString()
									.substring(0, 1);
				}
			}

		}
		
		// Switching to unlimited only produces a clause when a limit was stored (max not zero).
		if(unlimitSizeBtn.isSelected()) {
			if (max != 0) {
				strClause += " MAXSIZE " + "UNLIMITED ";
			}
		}
		
		// With a limit selected, MAXSIZE is emitted when the value or unit changed or no limit was
		// stored, e.g. max 0 and an entry of 2 in GB gives MAXSIZE 2G; an empty field or zero adds
		// nothing.
		if(limitSizeBtn.isSelected()) {
			if (!maxText.getText().equals(Integer.toString(max))
					|| max == 0 || ! maxBox.getSelectedItem()
					.equals(maxUnit)) {
				if (!"".equals(maxText.getText())) {
					if (Integer.parseInt(maxText.getText())>0) {
						strClause += " MAXSIZE " + maxText.getText()
								+ maxBox.getSelectedItem().toString()
										.substring(0, 1);
					}	
				}
			}
		}


		// 如果有SQL子句，添加到SQL字符串中
		if (! "".equals(strClause)) {
			if (! "".equals(sql)) {
				sql += "\n";
			}
			sql += "ALTER TABLE " + tableNameStr + strClause + ";";
		}

		// 根据SQL字符串的空或非空状态，设置按钮的可用性
		if (null != stroOkButton) {
			// Apply and revert are set from the script built so far.
			if ("".equals(sql)) {
				stroOkButton.setEnabled(false);
				stroNativeButton.setEnabled(false);
			} else {
				stroOkButton.setEnabled(true);
				stroNativeButton.setEnabled(true);
			}
		}
		
		//是否是融合版
        if (LoginConnection.isMergeKstore()) {
        	//压缩级别
            String compressClause = "";
            // COMPRESS accepts zero and above, PACKET only above zero; each goes into its own
            // ALTER TABLE statement after the earlier ones.
            if (! "".equals(compressText.getText())
                    && ! compressText.getText().equals(Integer.toString(compress))
                    && Integer.parseInt(compressText.getText())>=0) {
            	compressClause += " COMPRESS " + compressText.getText();
            }
            if (! "".equals(compressClause)) {
                if (! "".equals(sql)) {
                    sql += "\n";
                }
                sql += "ALTER TABLE " + tableNameStr + compressClause + ";";
            }

            String packetClause = "";
            if (! "".equals(packetText.getText())
                    && ! packetText.getText().equals(Integer.toString(packet))
                    && Integer.parseInt(packetText.getText())>0) {
            	packetClause += " PACKET " + packetText.getText();
            }
            if (! "".equals(packetClause)) {
                if (! "".equals(sql)) {
                    sql += "\n";
                }
                sql += "ALTER TABLE " + tableNameStr + packetClause + ";";
            }
        }
		
		return sql;
	}
	
	// 获取校验约束编辑框的SQL子句
	public String getCheckSQLClause() {

		// 初始化SQL子句
		String sql = "";

		

		// 获取模式名和表名
		String dbModelName = UniverStringUtil.toDBString(schemaName);
		// Builds the constraint script: queued drops first, then for each row but the blank one,
		// re-creation of changed saved constraints, ENABLE or DISABLE where the enabled flag
		// differs from flage, and ADD with validate for new rows.
		String dbTableName = UniverStringUtil.toDBString(tableName);

		String tableNameStr = dbModelName + "." + dbTableName;

		// 首先删除被删除的约束
		for (int i = 0; i < removedConstraints.size(); i++) {
			sql += "ALTER TABLE " + tableNameStr + removedConstraints.get(i) + ";\n";
		}

		// 处理约束表模型中的每一行
		

		for (int i = 0; i < checkEditTableModel.getRowCount() - 1; i++) {
			String constraintName;
			String checkSql;
			// Saved constraint (loaded name in slot 12): its SQL slot 11 is used when non-empty. A
			// foreign key's slot is appended as is, without an ALTER TABLE prefix; CHECK and
			// PRIMARY are dropped under their current name and added again from slot 11.
			if(!"".equals(checkEditTableModel.getValueAt(i, 12))) {
				checkSql = checkEditTableModel.getValueAt(i, 11)
						.toString();
				if (!"".equals(checkSql)) {
					if("FOREIGN".equals(checkEditTableModel.getValueAt(i, 1))) {
						if (!"".equals(sql.trim())) {
							sql += "\n";
						}
						sql += checkSql;
					}else if ("CHECK".equals(checkEditTableModel.getValueAt(i, 1))) {
						constraintName = UniverStringUtil
								.toDBString(checkEditTableModel.getValueAt(i, 0)
										.toString());
						if (!"".equals(sql.trim())) {
							sql += "\n";
						}
						sql += "ALTER TABLE " + tableNameStr
								+ " DROP CONSTRAINT " + constraintName + ";" + "\n"
								+ "ALTER TABLE " + tableNameStr + " ADD " + checkSql
								+ ";";
						
					} else if ("PRIMARY".equals(checkEditTableModel.getValueAt(i, 1))) {
						constraintName = UniverStringUtil
								.toDBString(checkEditTableModel.getValueAt(i, 0)
										.toString());
						if (!"".equals(sql.trim())) {
							sql += "\n";
						}
						// A primary key whose converted name is blank is not re-created.
						if(! "".equals(constraintName.trim())) {
							sql += "ALTER TABLE " + tableNameStr
									+ " DROP CONSTRAINT " + constraintName + ";" + "\n"
									+ "ALTER TABLE " + tableNameStr + " ADD " + checkSql
									+ ";";
						}
						
					}
				}
				//状态
				boolean state = (Boolean) ((Vector) checkVector.get(i)).get(16);
				// The current flag is read from row i of checkVector and compared with the loaded
				// flag in flage[i]; a difference emits DISABLE or ENABLE CONSTRAINT under the
				// loaded name from slot 12.
				if (!"".equals(sql.trim())) {
					sql += "\n";
				}
				if(flage[i] != state){
					if(!state) {
						sql += "ALTER TABLE "+ tableNameStr +" DISABLE CONSTRAINT "+ checkEditTableModel.getValueAt(i, 12).toString() + ";";
					} else {
						sql += "ALTER TABLE "+ tableNameStr +" ENABLE CONSTRAINT "+ checkEditTableModel.getValueAt(i, 12).toString() + ";";
					}
				}
				
			} else{
				// A new constraint is added from its slot 11 text, followed by ENABLE or DISABLE
				// per its flag and then validate.
				boolean state = (Boolean) ((Vector) checkVector.get(i)).get(16);
				String stateMent = "ENABLE";
				if(!state) {
					stateMent = "DISABLE";
				}
				if (!"".equals(sql.trim())) {
					sql += "\n";
				}
				sql += "ALTER TABLE "+ tableNameStr +" ADD " + checkEditTableModel.getValueAt(i, 11).toString() + " " + stateMent + " validate;";
				
			
			}
		}

		// checkOkButton is null until createCheckPanel runs, so the buttons are only touched after
		// that.
		if (null != checkOkButton) {
			if ("".equals(sql)) {
				checkOkButton.setEnabled(false);
				checkNativeButton.setEnabled(false);
			} else {
				checkOkButton.setEnabled(true);
				checkNativeButton.setEnabled(true);
			}
		}

		return sql;
	}
	
	/**
	 * 获取编辑框输入的sql子句
	 */
	public String getSQLClause() {
		// Builds the column-tab script in a fixed order: queued column drops, changes to existing
		// columns, new columns, the interval, queued partition drops, changed or new partitions,
		// owner, rename and table comment. The rename comes before the comment, which therefore
		// names the table by newTableName.
		String sql = "";
		String columnSql; // 列的修改语句

		// 获取模式名和表名
		String dbModelName = UniverStringUtil.toDBString(schemaName);
		String dbTableName = UniverStringUtil.toDBString(tableName);
		String tableNameStr = dbModelName + "." + dbTableName;

		// 首先删除被删除的列
		for (int i = 0; i < removedColumns.size(); i++) {
			String removedColumn = removedColumns.get(i).toString();
			if (! "".equals(removedColumn)) {
				if (! "".equals(sql)) {
					sql += "\n";
				}
				sql += "ALTER TABLE " + tableNameStr + removedColumn + ";";
			}
		}

		// 处理列的修改
		for (int i = 0; i < columnEditTableModel.getRowCount() - 1; i++) {
			// Saved columns (loaded name in slot 6) contribute one statement per non-empty SQL
			// slot, in the order 9, 15, comment, 10, 11 and 20.
			if (!"".equals(columnEditTableModel.getValueAt(i, 6))) {
				columnSql = columnEditTableModel.getValueAt(i, 9).toString();
				if (! "".equals(columnSql)) {
					if (! "".equals(sql)) {
						sql += "\n";
					}
					sql += "ALTER TABLE " + tableNameStr + columnSql + ";";
				}
				columnSql = columnEditTableModel.getValueAt(i, 15).toString();
				if (! "".equals(columnSql)) {
					if (! "".equals(sql)) {
						sql += "\n";
					}
					sql += "ALTER TABLE " + tableNameStr + "" + columnSql + ";";
				}

				// 列注释有变化时生成注释语句
				String remComment = columnEditTableModel.getValueAt(i, 16).toString();
				// Slot 16 holds the edited comment and 17 the loaded one; a change gives COMMENT
				// ON COLUMN, with IS NULL when the new comment is empty and single quotes doubled
				// otherwise, e.g. it's becomes 'it''s'.
				String curComment = columnEditTableModel.getValueAt(i, 17).toString();
				if (! "".equals(sql)) {
					sql += "\n";
				}
				if (!curComment.equals(remComment)) {
					if ("".equals(remComment)) {
						sql += "COMMENT ON COLUMN " + tableNameStr + "."
								+ UniverStringUtil.toDBString(columnEditTableModel.getValueAt(i, 0).toString()) + " IS NULL;";
					} else {
						sql += "COMMENT ON COLUMN " + tableNameStr + "."
								+ UniverStringUtil.toDBString(columnEditTableModel.getValueAt(i, 0).toString()) + " IS '"
								+ remComment.replace("'", "''") + "';";
					}
				}

				columnSql = columnEditTableModel.getValueAt(i, 10)
						.toString();
				if (!"".equals(columnSql)) {
					if (! "".equals(sql)) {
						sql += "\n";
					}
					sql += "ALTER TABLE " + tableNameStr + columnSql + ";";
				}

				columnSql = columnEditTableModel.getValueAt(i, 11)
						.toString();
				if (!"".equals(columnSql)) {
					if (! "".equals(sql)) {
						sql += "\n";
					}
					sql += "ALTER TABLE " + tableNameStr + columnSql + ";";
				}
			
				// 自增列
				columnSql = columnEditTableModel.getValueAt(i, 20)
						.toString();
				if (!"".equals(columnSql)) {
					if (! "".equals(sql)) {
						sql += "\n";
					}
					sql += "ALTER TABLE " + tableNameStr + columnSql + ";";
				}
			} else {
				// New columns need a non-empty slot 9 and contribute nothing otherwise.
				columnSql = columnEditTableModel.getValueAt(i, 9).toString();
				if (! "".equals(columnSql)) {
					if (! "".equals(sql)) {
						sql += "\n";
					}
					sql += "ALTER TABLE " + tableNameStr + columnSql + ";";
					
				
					
					// When slot 20 holds the AUTO_INCREMENT marker, the keyword is spliced in
					// before the final semicolon of the statement just added, e.g. ADD C INT;
					// becomes ADD C INT AUTO_INCREMENT ;.
					String identity = " AUTO_INCREMENT ";
					if(columnEditTableModel.getValueAt(i, 20).toString().contains(identity)) {
						sql = sql.substring(0, sql.length() - 1) + identity + ";";
					}
					
					
					String comment = "";
					if(columnEditTableModel.getValueAt(i, 16) != null) {
						comment = columnEditTableModel.getValueAt(i, 16) .toString() ;
					}
					
					// A newline is appended unconditionally; blank lines this leaves are stripped
					// at the end. The comment statement wraps the column name in double quotes as
					// typed.
					sql += "\n";
					if (! "".equals(comment)) {
						sql += "COMMENT ON COLUMN " 
								+ tableNameStr
								+ ".\"" + columnEditTableModel.getValueAt(i, 0) 
								+ "\" IS '" 
								+ comment.replace("'", "''")
								+ "';";
					}
				}
			}
		}

		// 处理间隔的修改
		columnSql = "";
		// The interval is emitted when its text or type index changed and the text is a positive
		// integer. A TIMESTAMP, DATE or TIME key uses an interval literal with the unit from
		// DBAGlobal.INTERVAL_ITEM for the selected index; any other key type uses the bare number,
		// e.g. SET INTERVAL (100).
		if (!intervalText.getText().equals(interval) || intervalType.getSelectedIndex() != intervalTypeIndex) {
			
				if(isPositiveInt(intervalText.getText())) {
					if(parallelPartitionEditTableModel.getValueAt(0, 1).toString().equalsIgnoreCase("TIMESTAMP") 
						|| parallelPartitionEditTableModel.getValueAt(0, 1).toString().equalsIgnoreCase("DATE") 
						|| parallelPartitionEditTableModel.getValueAt(0, 1).toString().equalsIgnoreCase("TIME")) {
						columnSql += " SET INTERVAL (interval '" + intervalText.getText()
							+ "' " + DBAGlobal.INTERVAL_ITEM[intervalType.getSelectedIndex()] + ") ";
					} else {
						columnSql += " SET INTERVAL (" + intervalText.getText()
								+ ") ";
					}
				}
			

		}
		if (! "".equals(columnSql)) {
			if (! "".equals(sql)) {
				sql += "\n";
			}
			sql += "ALTER TABLE " + tableNameStr + columnSql + ";";
		}

		// 处理删除的分区
		if (removedPartitions.size() != 0) {
			for (int i = 0; i < removedPartitions.size(); i++) {
				if (! "".equals(sql)) {
					sql += "\n";
				}
				// Queued partition clauses carry their own semicolon.
				sql += "ALTER TABLE " + tableNameStr + removedPartitions.get(i).toString();
			}

		}

		// 处理不同表类型的分区修改
		if ("RANGE".equals(tableType)) {
			// Range and list rows contribute their SQL slot 9 when non-empty; hash rows below use
			// slot 8.
			for (int i = 0; i < rangePartitionEditTableModel.getRowCount(); i++) {
				String temp = (String) rangePartitionEditTableModel.getValueAt(i, 9);
				if (null == temp || temp.length() <= 0) {
					continue;
				}
				if (! "".equals(sql)) {
					sql += "\n";
				}
				sql += "ALTER TABLE " + tableNameStr
						+ rangePartitionEditTableModel.getValueAt(i, 9) + ";";
			}
		} else if ("LIST".equals(tableType)) {
			for (int i = 0; i < listPartitionEditTableModel.getRowCount(); i++) {
				String temp = (String) listPartitionEditTableModel.getValueAt(i, 9);
				if (null == temp || temp.length() <= 0) {
					continue;
				}
				if (! "".equals(sql)) {
					sql += "\n";
				}
				sql += "ALTER TABLE " + tableNameStr
						+ listPartitionEditTableModel.getValueAt(i, 9) + ";";
			}
		} else if (tableType.endsWith("HASH")) {
			for (int i = 0; i < hashPartitionEditTableModel.getRowCount(); i++) {
				if (! "".equals(hashPartitionEditTableModel.getValueAt(i, 8))) {
					if (! "".equals(sql)) {
						sql += "\n";
					}
					sql += "ALTER TABLE " + tableNameStr
							+ hashPartitionEditTableModel.getValueAt(i, 8) + ";";
				}
			}
		}

		// 检查修改了owner没
		String newOwner = tableOwnerBox.getSelectedItem().toString();
		// The owner is compared against the owner loaded with the table.
		if (!newOwner.equals(tableOwner)) {
			if (! "".equals(sql)) {
				sql += "\n";
			}
			sql += "ALTER TABLE " + tableNameStr + " OWNER TO "
					+ UniverStringUtil.toDBString(newOwner) + ";";
		}

		// 检查是否修改了tableName
		if (! tableNameText.getText().equals(tableName)) {
			// The typed name is trimmed and, unless the system is case sensitive, upper-cased
			// before comparing; with tableName ORDERS and the text orders, newTableName becomes
			// ORDERS and no RENAME is emitted. newTableName is also set when the text is
			// unchanged, so the apply branch can adopt it.
			if (systemInfo.isSensitive()) {
				newTableName = tableNameText.getText().trim();
			} else {
				newTableName = tableNameText.getText().trim().toUpperCase();
			}

			if (! newTableName.equals(tableName.trim())) {
				if (! "".equals(sql)) {
					sql += "\n";
				}
				sql += "ALTER TABLE " + tableNameStr + " RENAME TO "
						+ UniverStringUtil.toDBString(newTableName)
						+ ";";
			}
		} else {
			newTableName = tableName;
		}

		// 检查是否修改了表的描述信息
		if (! description.getText().equals(comment)) {
			if (! "".equals(sql)) {
				sql += "\n";
			}
			// An empty description clears the comment with IS NULL.
			if ("".equals(description.getText())) {
				sql += "COMMENT ON TABLE " + dbModelName + "."
						+ UniverStringUtil.toDBString(newTableName) + " IS NULL;";
			} else {
				// 单引号需转义
				sql += "COMMENT ON TABLE " + dbModelName + "."
						+ UniverStringUtil.toDBString(newTableName) + " IS " + "'"
						+ description.getText().replace("'", "''") + "' ;";
			}
		}

		//设置按钮是否可用
		if ("".equals(sql)) {
			okButton.setEnabled(false);
			nativeButton.setEnabled(false);
		} else {
			okButton.setEnabled(true);
			nativeButton.setEnabled(true);
		}
		
		//去除空行
		String reSql = "";
		// Empty lines are dropped and each kept line gets a trailing newline, so A; followed by an
		// empty line and B; becomes two lines, A; and B;. The result is shown in the SQL tab,
		// whose text APPLY executes.
		String[] strArr = sql.split("\n");
		for(int i=0,len=strArr.length;i<len;i++) {
			if("".equals(strArr[i])) {
				continue;
			}
			reSql += strArr[i] + "\n";
		}

		// 设置sql语句
		sqlDefPane.setText(reSql);
		return reSql;
	}
	
	
	//PartitionTableModel中，获取的分区形式为（1,2,3,4）,其中1 表示“RANGE”，2表示“LIST” , 3表示“HASH”, 4表示“INTERVAL”
	private String getPartitionType(String partitiontype) {
		String type = "";
		
		// A null or blank code gives an empty type, as does any code other than 1 to 4.
		if(partitiontype == null || "".equals(partitiontype.trim())) {
			return type;
		}
		if("1".equals(partitiontype)) {
			type = "RANGE";
		} else if("2".equals(partitiontype)) {
			type = "LIST";
		} else if("3".equals(partitiontype)) {
			type = "HASH";
		} else if ("4".equals(partitiontype)) {
			type = "INTERVAL";
		}
		return type;
	}
	
	/**
	 * 获取间隔值
	 */
	private String getInterval(String val){
		// Converts the stored interval string to the number shown in the field and sets
		// intervalTypeIndex. A plain integer such as 7 is kept and selects index 6. Text starting
		// with NUMTO goes to analyzingIntervalFun. Anything else is split on ::, the part before
		// it loses its first two and last characters and is converted by
		// IntervalPartitioningUtil.getMonth with index 1 when the part after ends with month,
		// otherwise by getSecond with index 5.
		String inVal = "";
		try{
			Integer.valueOf(val);
			inVal = val;
			intervalTypeIndex = 6;
		}catch(NumberFormatException e){
			
			if(val.startsWith("NUMTO")){
				inVal = analyzingIntervalFun(val);
			}else{
				String[] tmpVal = val.split("::");
				if(tmpVal[1].endsWith("month")){
					
					inVal = IntervalPartitioningUtil.getMonth((tmpVal[0].substring(2, tmpVal[0].length()-1)));
					intervalTypeIndex = 1;
				}else{
					inVal = IntervalPartitioningUtil.getSecond((tmpVal[0].substring(2, tmpVal[0].length()-1)));
					intervalTypeIndex = 5;
				}
				
			}
			
			
		}
		
		
		return inVal;
	}
	
	/**
	 * True only for text that parses as an int greater than zero; empty, non-numeric or
	 * out-of-range text gives false.
	 */
	private boolean isPositiveInt(String text){
		try{
			return Integer.parseInt(text) > 0;
		}catch(NumberFormatException e){
			return false;
		}
	}

	/**
	 * Takes the text between the first opening parenthesis and the last character, drops ::TEXT
	 * and all single quotes, and splits on commas; the first part is the value and the second
	 * picks intervalTypeIndex (YEAR 0 up to SECOND 5, case ignored). For example
	 * X('3'::TEXT,'DAY') gives 3 and index 2. Fewer than two parts give an empty string, and an
	 * unknown unit keeps the previous index.
	 */
	private String analyzingIntervalFun(String intervalfun){
		intervalfun = intervalfun.substring(intervalfun.indexOf("(") + 1, intervalfun.length() - 1).replace("::TEXT", "").replace("'", "");
		String[] str = intervalfun.split(",");
		if(str.length < 2){
			return "";
		}else{
			String inVal = str[0].trim();
			String type = str[1].trim();
			
			if("YEAR".equalsIgnoreCase(type)){
				intervalTypeIndex = 0;
			}else if ("MONTH".equalsIgnoreCase(type)){
				intervalTypeIndex = 1;
			}else if("DAY".equalsIgnoreCase(type)){
				intervalTypeIndex = 2;
			}else if("HOUR".equalsIgnoreCase(type)){
				intervalTypeIndex = 3;
			}else if("MINUTE".equalsIgnoreCase(type)){
				intervalTypeIndex = 4;
			}else if("SECOND".equalsIgnoreCase(type)){
				intervalTypeIndex = 5;
			}
			
			return inVal;

		}
	}


    /**
     * Handles clicks on the constraint table: a right click on a saved constraint opens the
     * relation popup, and left clicks on certain cells open the editor dialog that fits the
     * constraint type.
     */
    class MouseHandler_CheckInfo extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            Point p = e.getPoint();
            int row = checkTable.rowAtPoint(p);
            int col = checkTable.columnAtPoint(p);
            if (row == -1 || col == -1) {
                return;
            }
            if (SwingUtilities.isRightMouseButton(e)) {// 如果是右键
                if (e.getClickCount() == 1) {
                    Object uniqueColumns = checkEditTableModel
                            .getValueAt(row, 12);

                    // Only saved constraints (slot 12 non-empty) offer the relation view; the row
                    // is kept in the static field for the menu action.
                    if (!"".equals(uniqueColumns)) {
                        if (popup.isVisible()) {
                            return;
                        }
                        viewCheckRelationItem.setEnabled(true);
                        EditTablePanel.currentSelectedCheckForViewRelation = row;

                        popup.show(checkTable, e.getX(), e.getY());
                    }
                }
            } else {
                // Name, type and the two check-box columns (7 and 8) are edited in place and need
                // no dialog.
                if (col < 2 | (col > 6 & col < 9)) {
                    return;
                }
                if (col == 2) {
                    if ("PRIMARY".equals(checkEditTableModel.getValueAt(row, 1))) {
                        // For a primary key the column chooser starts from the current row
                        // indexes; columns removed in it are dropped from the key before new ones
                        // are added, each with its name from the column model.
                        SelectColumnsDialog selectColumnsDialog = new SelectColumnsDialog(
                                (ArrayList) checkEditTableModel.getValueAt(row,
                                        9), columnEditTableModel);
                        selectColumnsDialog.showDialog();
                        Integer v;// 新增的column

                        ArrayList removedColumns = selectColumnsDialog
                                .getRemovedColumns();
                        for (int i = 0; i < removedColumns.size(); i++) {
                            checkEditTableModel.dropColumnFromPrimaryKey(
                                    (Integer) removedColumns.get(i), true);// 减
                        }

                        ArrayList newColumns = selectColumnsDialog
                                .getNewColumns();

                        for (int i = 0; i < newColumns.size(); i++) {
                            v = (Integer) newColumns.get(i);
                            checkEditTableModel.addColumnToPrimaryKey(v
                                            .intValue(),
                                    columnEditTableModel.getValueAt(v.intValue(),
                                                    0).toString(),
                                    true);
                        }

                    }
                    if ("UNIQUE".equals(checkEditTableModel.getValueAt(row, 1))) {
                        SelectColumnsDialog selectColumnsDialog = new SelectColumnsDialog(
                                (ArrayList) checkEditTableModel.getValueAt(row,
                                        9), columnEditTableModel);
                        selectColumnsDialog.showDialog();
                        Integer v;// 新增的column
                        // For a unique constraint, a column set already used by another unique
                        // constraint is refused with an error naming that constraint, and nothing
                        // changes.
                        ArrayList allColumns = selectColumnsDialog.getCurrentColumns();
                        int sameCheckIndex = checkEditTableModel.hasSameUniqueCheck(
                                row, allColumns);
                        if (sameCheckIndex > -1) {
                            ErrorDialog errorDialog = new ErrorDialog(
                                    new JDialog(),
                                    UniverLanguage.getString("DBA_EDITTABLEPANEL_333")+checkEditTableModel
                                            .getValueAt(sameCheckIndex, 0)
                                            .toString()+UniverLanguage.getString("DBA_EDITTABLEPANEL_334"),
                                    glossary.getString("ERROR"),
                                    0);
                            errorDialog.showDialog();
                            return;
                        }
                        ArrayList removedColumns = selectColumnsDialog
                                .getRemovedColumns();
                        for (int i = 0; i < removedColumns.size(); i++) {
                            checkEditTableModel.dropColumnFromUnique(row,
                                    (Integer) removedColumns.get(i));
                        }
                        ArrayList newColumns = selectColumnsDialog
                                .getNewColumns();

                        for (int i = 0; i < newColumns.size(); i++) {
                            v = (Integer) newColumns.get(i);
                            checkEditTableModel.addColumnToUnique(row, v
                                            .intValue(),
                                    columnEditTableModel.getValueAt(v.intValue(),
                                            0).toString());
                        }
                    }
                    // 外键选择列对话框
                    if ("FOREIGN".equals(checkEditTableModel.getValueAt(row, 1))) {
                        EditTablePanel.this
                                .loadForeignKeyManageInterface(row);

                    }
                }

                // View columns 9 and 10 show model columns 13 and 14 (update and delete rules), so
                // clicking the referenced columns or either rule of a foreign key also opens its
                // dialog.
                if ((col == 4 || col == 9 || col == 10)
                        && "FOREIGN".equals(checkEditTableModel.getValueAt(row, 1))) {
                    EditTablePanel.this.loadForeignKeyManageInterface(row);
                }
                if (col == 5 && "CHECK".equals(checkEditTableModel.getValueAt(row, 1))) {
                    // set table checkString
                    SetCheckString s = new SetCheckString((DBAMainFrame) EditTablePanel.this
                            .getTopLevelAncestor(), checkEditTableModel.getValueAt(
                            row, 5).toString());
                    // An unchanged condition is not written back, so no model event fires.
                    String newValue = s.showDialog();
                    if (newValue.equals(checkEditTableModel.getValueAt(row, 5)))
                        return;
                    checkEditTableModel.setValueAt(newValue, row, 5);
                }

                //选择索引
                if (col == 6) {
                    // Index options are edited on the CheckIndexData object in cell 6; results 0
                    // and 1 only repaint that cell, and no new value is stored.
                    if ("PRIMARY".equals(
                            checkEditTableModel.getValueAt(row, 1))
                            || "UNIQUE".equals(
                            checkEditTableModel.getValueAt(row, 1))) {

                        CheckIndexDialog dialog = null;
                        dialog = new CheckIndexDialog(new JDialog(),
                                (CheckIndexData) checkEditTableModel
                                        .getValueAt(row, 6),tableSpaceNames);
                        int retCode = dialog.showDialog();
                        if (retCode == 0
                                || retCode == 1) {
                            checkEditTableModel.fireTableCellUpdated(row, 6);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reacts only to clicks on editable cells of the default-value column (5): date and time types
     * get a picker dialog whose result is written to the cell, and other types get a cell editor
     * suited to the type, installed on the column for the coming edit.
     */
    class MouseHandler_ColumnInfo extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            Point p = e.getPoint();
            int row = columnInfoTable.rowAtPoint(p);
            int col = columnInfoTable.columnAtPoint(p);
            if (row == -1) {
                return;
            }
            if (col != 5) {
                return;
            }
            if (!columnEditTableModel.isCellEditable(row, col)) {
                return;
            }
            if (col == 5) {
                if ("DATE".equals(columnInfoTable.getValueAt(row, 1))) {
                    // The last argument selects the picker mode: 1 for DATE, 2 for TIME, 3 for
                    // TIMESTAMP.
                    SetDateTime setter = new SetDateTime(DBAMainFrame
                            .getDbaFrame(), columnInfoTable.getValueAt(row,
                            col).toString(), 1);
                    String set = setter.showDialog();
                    columnInfoTable.setValueAt(set, row, col);
                } else if ("TIME".equals(columnInfoTable.getValueAt(row, 1))) {
                    SetDateTime setter = new SetDateTime(DBAMainFrame
                            .getDbaFrame(), columnInfoTable.getValueAt(row, 5)
                            .toString(), 2);
                    String set = setter.showDialog();
                    columnInfoTable.setValueAt(set, row, 5);
                } else if ("TIMESTAMP".equals(columnInfoTable.getValueAt(row,
                        1))) {
                    SetDateTime setter = new SetDateTime(DBAMainFrame
                            .getDbaFrame(), columnInfoTable.getValueAt(row, 5)
                            .toString(), 3);
                    String set = setter.showDialog();
                    columnInfoTable.setValueAt(set, row, 5);
                } else if (!"NUMERIC".equals(columnInfoTable.getValueAt(row, 1))
                        && !"DECIMAL".equals(columnInfoTable.getValueAt(row, 1))
                        && ((columnInfoTable.getValueAt(row, 1).toString()
                        .indexOf("INT") <= -1) || "INTERVAL"
                        .equals(columnInfoTable.getValueAt(row, 1)))) {// float//real
                    // Reached by types that are neither NUMERIC nor DECIMAL and either lack INT in
                    // their name or are exactly INTERVAL: FLOAT and REAL get FloatEditor, and the
                    // rest, such as VARCHAR or INTERVAL, GenericEditor.
                    if ("FLOAT".equals(columnInfoTable.getValueAt(row, 1))
                            || "REAL".equals(columnInfoTable.getValueAt(row, 1))) {
                        columnInfoTable.getColumnModel().getColumn(5)
                                .setCellEditor(new FloatEditor());
                    } else {
                        columnInfoTable.getColumnModel().getColumn(5)
                                .setCellEditor(new GenericEditor());
                    }
                } else {
                    // NUMERIC, DECIMAL and other names containing INT, such as BIGINT, get
                    // DecimalEditor.
                    columnInfoTable.getColumnModel().getColumn(5)
                            .setCellEditor(new DecimalEditor());
                }
            }
        }
    }}
