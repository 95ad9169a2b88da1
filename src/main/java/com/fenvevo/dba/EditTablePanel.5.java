package com.fenvevo.dba;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.data.TableInfo;
import com.fenvevo.dba.util.CharDocument;
import com.fenvevo.dba.util.ColumnEditTableModel;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.HashPartitionEditTableModel;
import com.fenvevo.dba.util.ListPartitionEditTableModel;
import com.fenvevo.dba.util.OscarTextField;
import com.fenvevo.dba.util.ParallelPartitionEditTableModel;
import com.fenvevo.dba.util.RangePartitionEditTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class EditTablePanel
    extends JPanel
    implements ActionListener, ItemListener
{
    private Font font = systemInfo.getFont();

    private ArrayList partitions = new ArrayList();

    private String[] tableSpaceNames;

    private String[] userNames;

    private DBAConnection connection;


    JPanel content; //底板

    private JPanel buttonPanel; //按钮板

    private String schemaName; //模式名

    private String tableName; //表名

    private String tableOwner; //拥有者

    private String tableType; //表格类型

    private String partitionColumn; //分区列字段

    private String partitionColumnType; //分区列字段类型

    private String comment; //注征

    private boolean isObject; //是否为对象表

    private Vector columnVector; //栏位信息

    private Vector partitionVector; //分区信息

    public ColumnEditTableModel columnEditTableModel;

    public ParallelPartitionEditTableModel parallelPartitionEditTableModel;

    public RangePartitionEditTableModel rangePartitionEditTableModel;

    public ListPartitionEditTableModel listPartitionEditTableModel;

    public HashPartitionEditTableModel hashPartitionEditTableModel;

    private OscarTextField tableNameText; //表名文本框

    private String tableSpaceName; //表空间名称

    private JComboBox tableSpaceBox; //表空间名称组合框

    private JComboBox tableOwnerBox; //表格拥有者

    private JTextArea description; //注征

    public JTable columnInfoTable; //栏位信息表格

    private JButton okButton; //应用

    private JButton nativeButton; //取消

    private DBAMainFrame frame;

    //表选项设置参数
    private String relKind; //是否大小写敏感
    private int autoIncrementRow; //自增字段的行号
    private JTextField sizeTextField;
    private String tableSize;

    private class ChangeSqlListener
        implements DocumentListener
    {
        public void insertUpdate(DocumentEvent evt)
        {
            if (uiLoadOk)
            {
                getSQLClause();
            }
            if (strokLoadFlag)
            {
                getStroSQLClause();
            }
            if (checkLoadFlag)
            {
                getCheckSQLClause();
            }

        }

        public void removeUpdate(DocumentEvent evt)
        {
            if (uiLoadOk)
            {
                getSQLClause();

            }
            if (strokLoadFlag)
            {
                getStroSQLClause();

            }
            if (checkLoadFlag)
            {
                getCheckSQLClause();

            }
        }

        public void changedUpdate(DocumentEvent evt)
        {
        }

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

        Hashtable placeHolderTable = new Hashtable();

        for (int i = 0; i < columnNameVector.size(); i++)
        {
            Vector placeHolder = (Vector) columnNameVector.get(i);

            placeHolderTable.put(placeHolder.get(1).toString(),
                                 placeHolder.get(0).toString());
        }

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

        return refColumnNames;
    }



    /**
     * 取得表节点
     * @param node DefaultMutableTreeNode
     * @return DefaultMutableTreeNode
     */
    private DefaultMutableTreeNode getTableInfoNode(DefaultMutableTreeNode node)
    {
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

        tableOwnerBox = new JComboBox(userNames); //用户名

        tableOwnerBox.setSelectedItem(tableOwner);

        tableOwnerBox.setFont(font);
        tableOwnerBox.setPreferredSize(new Dimension(6, 20));
        tableOwnerBox.addItemListener(this);

        tableSpaceBox = new JComboBox(tableSpaceNames); //列出已存在的表空间名

        tableSpaceBox.setFont(font);
        tableSpaceBox.setPreferredSize(new Dimension(6, 20));
        tableSpaceBox.setSelectedItem(tableSpaceName);
        tableSpaceBox.setEnabled(false);

        tableNameText = new OscarTextField(1);
        tableNameText.setDocument(new CharDocument(127));
        tableNameText.setFont(font);
        tableNameText.setText(tableName);
        tableNameText.setPreferredSize(new Dimension(6, 20));
        tableNameText.getDocument().addDocumentListener(new ChangeSqlListener());

        sizeTextField = new JTextField();
        sizeTextField.setFont(font);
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
        tableButton.setSelected(!isObject);
        tableButton.setPreferredSize(new Dimension(6, 20));
        tableButton.setEnabled(false);

        JRadioButton objectButton = new JRadioButton(UniverLanguage.getString("DBA_EDITTABLEPANEL_312"));
        objectButton.setFont(font); //设置字体
        objectButton.setPreferredSize(new Dimension(6, 20));
        objectButton.setSelected(isObject);
        objectButton.setEnabled(false);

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

   
}
