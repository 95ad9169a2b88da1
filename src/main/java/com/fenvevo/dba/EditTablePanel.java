package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.ui.SQLSyntaxTextArea;
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.util.CheckEditTableModel;
import com.fenvevo.dba.util.ColumnEditTableModel;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.HashPartitionEditTableModel;
import com.fenvevo.dba.util.ListPartitionEditTableModel;
import com.fenvevo.dba.util.OscarTextField;
import com.fenvevo.dba.util.ParallelPartitionEditTableModel;
import com.fenvevo.dba.util.RangePartitionEditTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

public class EditTablePanel extends JPanel implements ActionListener, ItemListener{

    private JComboBox comboBox;
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverLanguage glossary = systemInfo.getUL();
    private Font font = systemInfo.getFont();
    private static Color color = systemInfo.getColor();
    private ArrayList totalNameList = new ArrayList();
    private ArrayList schemaList = new ArrayList();
    private ArrayList relationList = new ArrayList();
    private ArrayList oidList = new ArrayList();
    private ArrayList removedColumns = new ArrayList();
    private ArrayList removedConstraints = new ArrayList();
    private ArrayList removedPartitions = new ArrayList();
    private ArrayList partitions = new ArrayList();
    private String[] tableSpaceNames;
    private String[] userNames;

    private DBAConnection connection;
    private JTabbedPane tabbedPane;
    JPanel content = new JPanel();
    private DefaultMutableTreeNode tableInfoNode;
    private DefaultMutableTreeNode tableNode;

    private String schemaName = "";
    private String tableName = "";
    private String newTableName = "";
    private String tableOid = "";
    private String tableOwner="";
    private String tableType="";
    private String partitionColumn="";
    private String partitionColumnType="";
    private String comment="";
    private boolean isObject=false;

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

    private Vector columnVector;
    private Vector checkVector;
    private Vector partitionVector;
    private Vector intervalVector;
    private JPopupMenu popup;
    private JMenuItem viewCheckRelationItem;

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
    Boolean[] flage ;
    int rowNum ;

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
    private boolean isInterval = false;
    private String interval = "";
    protected JComboBox intervalType;
    private int intervalTypeIndex = 1;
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
    private String mode = "";
    String type = "";

    public EditTablePanel(DBAMainFrame frame, DBAConnection connection, DefaultMutableTreeNode tableNode) {
        this.frame = frame;
        setLayout(new BorderLayout());
        this.connection = connection;
        this.tableNode = tableNode;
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
        uiLoadOk = true;
    }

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





}
