package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.ForeignKeyData;
import com.fenvevo.dba.util.CheckEditTableModel;
import com.fenvevo.dba.util.ColumnEditTableModel;
import com.fenvevo.dba.util.DBAConnection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/*
 * Panel for editing a table's columns and constraints.
 */
public class EditTablePanel extends JPanel implements java.awt.event.ActionListener,
        java.awt.event.ItemListener {

    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();

    private static UniverLanguage glossary = systemInfo.getUL();

    private Font font = systemInfo.getFont();

    private static Color color = systemInfo.getColor();

    private ArrayList totalNameList = new ArrayList();// 所有表全名的集合

    private ArrayList schemaList = new ArrayList();// 所有schema名称的集合

    private ArrayList relationList = new ArrayList();// 所有表名称的集合

    private ArrayList oidList = new ArrayList();// 所有表的oid列表

    public final String[] fkeyActions;

    private DBAConnection connection;// 数据库连接

    private JPanel checkPanel;

    private JPanel checkButtonPanel;

    private String tableName; // 当前表名

    private String tableOid;

    private Vector checkVector;

    public ColumnEditTableModel columnEditTableModel;

    public CheckEditTableModel checkEditTableModel;

    public JTable columnInfoTable;

    public JTable checkTable;

    private JButton checkOkButton;

    private JButton checkNativeButton;

    private DBAMainFrame frame;

    Boolean flage[];

    int rowNum;

    public CreateForeignKeyDialog createForeignKeyDialog;

    private boolean hasATTISAUTO;

    private JPanel basePanel;

    private JPanel picturePanel;

    private boolean checkLoadFlag;

    private String mode;

    String type;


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
            rowNum = checkEditTableModel.getRowCount();
            flage = new Boolean[rowNum];
            for (int i = 0; i < rowNum; i++) {
                Vector temp = (Vector) checkVector.get(i);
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
                    if (i == 0) {// 列名称
                        if (!systemInfo.isSensitive()) {
                            column.setCellEditor(upperCharEditor);
                        }
                    }
                    break;
                case 1:// 数据类型
                    column = new TableColumn(i, 100, tcr, null);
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
                case 18:// 自增
                    CheckCellEditor autoCellEditor = new CheckCellEditor();
                    column = new TableColumn(i, 50, checkRenderer, null);
                    column.setCellEditor(autoCellEditor);
                    columnInfoTable.addColumn(column);
                    break;
            }
        }
        columnInfoTable.addMouseListener(new MouseHandler_ColumnInfo());// 添加鼠标监听事件
        columnEditTableModel.addTableModelListener(new javax.swing.event.TableModelListener() {
            public void tableChanged(javax.swing.event.TableModelEvent evt) {
                // 表模型发生改变后触发的监听事件
                columnTableContentsChanged(evt);
            }
        });

    }

    // 表模型发生改变事件处理
    private void columnTableContentsChanged(TableModelEvent evt) {
        int row = evt.getFirstRow();
        int column = evt.getColumn();
        if (column == 0) {
            checkEditTableModel.updateForRenameColumnCase(row,
                    (String) columnEditTableModel.getValueAt(row, 0));
        }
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

        for (int i = 0, columnWidth = 0; i <= 16; i++, columnWidth = 0) {

            if ((i >= 9) && (i <= 12))
                // 跳过不显示的列
                continue;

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
        if ("".equals(this.checkEditTableModel.getValueAt(check, 10))) {
            for (int i = 0; i < this.columnEditTableModel.getRowCount() - 1; i++) {
                columnList.add(this.columnEditTableModel.getValueAt(i, 0));
            }
        }
        JDialog owner = new JDialog();
        String tname = (String) this.checkEditTableModel.getValueAt(check, 0);
        createForeignKeyDialog =
                new CreateForeignKeyDialog(owner, connection, totalNameList, schemaList,
                        relationList, oidList, (ForeignKeyData) checkEditTableModel.getObjectAt(check,
                        4), columnList, tname.toUpperCase());
        int option = createForeignKeyDialog.showDialog();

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
            checkEditTableModel.setValueAt(fkeyActions[data.onUpdate], check, 13);
            checkEditTableModel.setValueAt(fkeyActions[data.onDelete], check, 14);
        }
    }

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
        int row = evt.getFirstRow();
        if (evt.getColumn() < 10) {
            if (row != checkEditTableModel.getRowCount() - 1) {
                checkEditTableModel.updateSQLClause(row, true);
            }
        }
        if (checkLoadFlag) {
            getCheckSQLClause();// 重新生成约束SQL
        }
    }

}
