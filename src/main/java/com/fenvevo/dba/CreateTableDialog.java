/*
 * A modal Swing dialog that gathers a new table's definition on several tabs, builds the CREATE
 * TABLE text and runs it on the connected server. The constructor finds the table-folder tree
 * node, loads existing relations and tablespaces from the server, builds empty table models in
 * initDataModel, and then builds the tab panels from those models in init, so that order must
 * hold. The panels, models and SQL text area are static fields, so the static getSQLClause reads
 * whatever the most recently built dialog stored there. On Create, actionPerformed copies any cell
 * still being edited into the model, checks the input, appends COMMENT statements to the SQL tab's
 * text and executes it. After a successful run it refreshes the tree and the right-hand object
 * list.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.LoginRegister;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.ui.SQLSyntaxTextArea;
import com.fenvevo.dba.data.ForeignKeyData;
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.data.TableInfo;
import com.fenvevo.dba.util.CheckInfoTableModel;
import com.fenvevo.dba.util.ColumnInfoTableModel;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.DBAGlobal;
import com.fenvevo.dba.util.HashPartitionDataTableModel;
import com.fenvevo.dba.util.ListPartitionDataTableModel;
import com.fenvevo.dba.util.ParallelPartitionInfoTableModel;
import com.fenvevo.dba.util.PartitionDataTableModel;
import com.fenvevo.dba.util.PartitionInfoTableModel;
import com.fenvevo.dba.util.RangePartitionDataTableModel;
import com.fenvevo.help.ContextHelp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The dialog is its own listener for the Create and Cancel buttons and for the Escape key, which
 * init binds to the root pane.
 */
public class CreateTableDialog extends JDialog implements ActionListener {
    /**
     * Shared application settings; font and color for the widgets are read from this singleton.
     */
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverLanguage ul = systemInfo.getUL();
    private Font font = systemInfo.getFont();
    private static Color color = systemInfo.getColor();
    private DBAMainFrame mainFrame;
    private DBAConnection dbaConnection;
    private DefaultMutableTreeNode rootNode;
    private JTabbedPane jTabbedPane;

    /**
     * The panels are static and shared, so each new dialog replaces the previous dialog's panels,
     * and getSQLClause and other static readers see only the latest ones.
     */
    public static CreateTableInfoPanel createTableInfoPanel;
    private static CreateTableCheckInfoPanel createTableCheckInfoPanel;
    private static CreateTableStoragePanel createTableStoragePanel;
    protected static CreateTableParallelPartitionPanel createTableParallelPartitionPanel;
    private static CreateTablePartitionPanel createTablePartitionPanel;
    private static JPanel createTableSQLDefPanel;

    /**
     * Every table model starts with a single blank row. For the column model, that last row is a
     * placeholder, so loops stop at getRowCount() - 1. Model column 10 holds each column's SQL
     * fragment and column 11 its description.
     */
    public static ColumnInfoTableModel columnInfoTableModel;
    public static CheckInfoTableModel checkInfoTableModel;
    public static ParallelPartitionInfoTableModel parallelPartitionInfoTableModel;
    public static PartitionInfoTableModel partitionInfoTableModel;
    public static RangePartitionDataTableModel rangePartitionDataTableModel;
    public static ListPartitionDataTableModel listPartitionDataTableModel;
    public static HashPartitionDataTableModel hashPartitionDataTableModel;
    public static PartitionDataTableModel partitionDataTableModel;
    public static SQLSyntaxTextArea sqlDefPane;
    private JButton createButton;
    private JButton cancelButton;
    private static String storageSQLCause;
    /**
     * Four parallel lists filled by loadInfoFromServer: index i in each refers to the same
     * relation (schema, relation name, schema.relation, oid). They are passed to the info and
     * check panels.
     */
    private ArrayList totalNameList = new ArrayList();
    private ArrayList schemaList = new ArrayList();
    private ArrayList relationList = new ArrayList();
    private ArrayList oidList = new ArrayList();
    /**
     * All tablespace names, plus the default tablespace of the current login, as read from the
     * server.
     */
    private String[] tableSpaceNames;
    private String currentTableSpace;
    private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;
    private boolean hasATTISAUTO = false;// 版本是否含有"attisauto自增标识"字段
    public static boolean isSecureServer = false; //当前服务器是否为逻辑安全server
    /**
     * The frame must be a DBAMainFrame, because it is cast below. The node must hold a TableInfo
     * or TableData user object; otherwise rootNode is null and init fails when it reads the user
     * object.
     */
    public CreateTableDialog(JFrame frame, DBAConnection dbaConnection, DefaultMutableTreeNode node)
            throws HeadlessException {
        super(frame, UniverLanguage.getString("DBA_CREATETABLEDIALOG_2"), true);

        mainFrame = (DBAMainFrame) frame;
        oscarHelpBroker.enableHelpKey(this.getRootPane(), "CREATETABLE");
        this.dbaConnection = dbaConnection;
        // A node for an existing table is mapped to its parent, so rootNode is always the folder
        // that is refreshed after creation.
        rootNode = getTableInfoNode(node);
        hasATTISAUTO = dbaConnection.getATTISAUTO();
        // The static flag is overwritten by every new dialog, so it reflects the connection of the
        // last dialog opened.
        isSecureServer = dbaConnection.isSecureServer();
        // This instance is not stored; the storage tab uses the instance created in init. Only the
        // constructor's effect with this connection takes place here.
        new CreateTableStoragePanel(dbaConnection);
        // A failed load is only logged. The dialog still opens, with empty relation lists and
        // whatever tablespace values were set before the failure.
        try {
            loadInfoFromServer();
        } catch (Exception ep) {
            UniverOptionPane.printDebugMessage(ep);
        }

        // The models must exist before init, because init hands them to the panel constructors.
        this.initDataModel();
        this.init();
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                CreateTableDialog.this.dispose();
            }
        });
        this.setResizable(true);
        // Fixed starting size of 600 by 600, centered over the main frame rather than the screen.
        this.setSize(600, 600);
        this.setLocationRelativeTo(mainFrame);
    }

    /**
     * Clamps the dialog size to the screen, then centers it. For example, a 600x600 dialog on a
     * 1920x1080 screen is placed at (660, 240). A dialog larger than the screen is placed at (0,
     * 0).
     */
    private void setCenterLocation() {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();
        Dimension dlgSize = this.getSize();
        if (dlgSize.height > screenSize.height) {
            dlgSize.height = screenSize.height;
        }
        if (dlgSize.width > screenSize.width) {
            dlgSize.width = screenSize.width;
        }
        this.setLocation((screenSize.width - dlgSize.width) / 2, (screenSize.height - dlgSize.height) / 2);

    }

    /**
     * 在一二级联动时到了最后一个控件后回车如果直接创建表，则最后一个控件的最后数据没有更新
     */
    private void updateLastData() {
        // A value typed into a cell is not in the model until its editor stops. This copies the
        // editor's value straight into the model, and leaves the editor itself running.
        if (createTableInfoPanel.myTable.isEditing()) {

            int columnIndex = createTableInfoPanel.myTable.getEditingColumn();
            int rowIndex = createTableInfoPanel.myTable.getEditingRow();
            Object editingValue = createTableInfoPanel.myTable.getCellEditor().getCellEditorValue();
            // An edit in view column 10 is stored in model column 11, the description that
            // actionPerformed reads. Every other column is written at the same index.
            if (columnIndex == 10) {
                columnIndex = 11;
            }
            createTableInfoPanel.myTable.getModel().setValueAt(editingValue, rowIndex, columnIndex);
        }
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        // Escape is registered with this dialog as the listener on the root pane, so an event from
        // the root pane means Escape and simply closes the dialog.
        if (e.getSource() == this.getRootPane()) {
            this.dispose();
            return;
        }
        if (e.getActionCommand().equals("CREATE")) {


            // This must run before validation and SQL building; otherwise the last cell edited
            // before pressing Create would be lost.
            updateLastData();

            if (createTableInfoPanel.tableNameText.getText().trim().equals("")) {
                ErrorDialog errDlg = new ErrorDialog(this,
                        UniverLanguage.getString("DBA_CREATETABLEDIALOG_6"),
                        UniverLanguage.getString("ERROR"),
                        0);
                errDlg.showDialog();
                return;
            }

            // One row means only the blank placeholder row is present, so no column has been
            // defined.
            if (columnInfoTableModel.getRowCount() == 1) {
                ErrorDialog errDlg = new ErrorDialog(this,
                        UniverLanguage.getString("DBA_CREATETABLEDIALOG_8"),
                        UniverLanguage.getString("ERROR"),
                        0);
                errDlg.showDialog();
                return;
            }
            // With horizontal partitioning enabled and the add option ticked, an interval value is
            // required before anything is sent to the server.
            if (LoginConnection.getConfigInfoB("OPEN_HORIZONTAL_PARTITIONING")) {
                if (createTableParallelPartitionPanel.isAdd.isSelected()) {
                    if (createTableParallelPartitionPanel.intervalText.getText().trim().equals("")) {
                        ErrorDialog errDlg = new ErrorDialog(this,
                                UniverLanguage.getString("CREATETABLEDIALOG_INTERVAL_ERROR"),
                                UniverLanguage.getString("ERROR"),
                                0);
                        errDlg.showDialog();
                        return;
                    }
                }
            }
            try {
                // Schema and table names are upper-cased before they are quoted with toDBString,
                // so the COMMENT targets match the names used in the header.
                String tableName = createTableInfoPanel.tableNameText.getText().trim().toUpperCase();
                String schemaName = createTableInfoPanel.schemaNameText.getText().trim().toUpperCase();
                // The statement is taken from the SQL tab's text, not rebuilt here, so any hand
                // edits in that tab are executed as they stand.
                String sqlDefClause = sqlDefPane.getText();
                // The loop skips the last, placeholder row. Each column adds a line break; only
                // columns with a non-empty description add a COMMENT ON COLUMN statement.
                for (int i = 0; i < columnInfoTableModel.getRowCount() - 1; i++) {
                    sqlDefClause = sqlDefClause + " \n";
                    String columnName = columnInfoTableModel.getObjectAt(i, 0).toString();

                    String desc = "";
                    if (columnInfoTableModel.getObjectAt(i, 11) != null) {
                        desc = columnInfoTableModel.getObjectAt(i, 11).toString();
                    }
                    String columnComMent = "";
                    if (!desc.equals("")) {
                        // Single quotes in the description are doubled. For example, the
                        // description it's becomes the literal 'it''s'.
                        columnComMent = "COMMENT ON COLUMN " + UniverStringUtil.toDBString(schemaName)
                                + "." + UniverStringUtil.toDBString(tableName) + "." + UniverStringUtil.toDBString(columnName) + " IS " + "'" + desc.replace("'", "''") + "';";
                        sqlDefClause += columnComMent;
                    }
                }
                String tableDesc = "";
                if (createTableInfoPanel.description.getText() != null) {
                    tableDesc = createTableInfoPanel.description.getText();
                }

                // A blank table description adds nothing; otherwise one COMMENT ON TABLE statement
                // follows, on a new line.
                if (!"".equals(tableDesc)) {
                    String comMent = "COMMENT ON TABLE " + UniverStringUtil.toDBString(schemaName)
                            + "." + UniverStringUtil.toDBString(tableName) + " IS '" + tableDesc.replace("'", "''")
                            + "';";
                    sqlDefClause += " \n";
                    sqlDefClause += comMent;
                }
                // The combined text is written back to the SQL tab before execution, so the tab
                // shows exactly what was sent. CREATE TABLE and all COMMENT statements go to the
                // server in one executeUpdate call.
                sqlDefPane.setText(sqlDefClause);
                dbaConnection.executeUpdate(sqlDefPane.getText());
            } catch (SQLException e1) {
                DBAMainFrame.showErrorDialog(e1);
                UniverOptionPane.printDebugMessage(e1);
                return;
            }
            // Only after success: close the dialog, reload the folder node's children and repaint
            // the tree. The right-hand panel is then replaced with a fresh object list for that
            // folder.
            this.dispose();
            DBAFrameUtil.refreshTableInfoTreeNode(dbaConnection, rootNode);
            DBAMainFrame.repaintTree(rootNode);
            ListObjectPanel listObjPanel = new ListObjectPanel(mainFrame, dbaConnection, rootNode);
            DBAMainFrame.rightContentPanel.removeAll();
            DBAMainFrame.rightContentPanel.add(listObjPanel);
            DBAMainFrame.rightContentPanel.updateUI();

        } else if (e.getActionCommand().equals("CANCEL")) {
            this.dispose();
        }
    }

    /**
     * Builds every model the panels need, each with default values in its first row. A model whose
     * constructor throws is left unset, and the failure is only logged or shown.
     */
    private void initDataModel() {

        Object columnNames[] = null;
        // The column table has 13 columns when the server has the auto-increment flag column, and
        // 12 otherwise. The extra column is a Boolean at index 12.
        int columnCounts = 13;
        if (hasATTISAUTO) {
            columnNames = new Object[]{
                    UniverLanguage.getString("DBA_CREATETABLEDIALOG_14"),
                    UniverLanguage.getString("DBA_CREATETABLEDIALOG_15"),
                    UniverLanguage.getString("DBA_CREATETABLEDIALOG_16"),
                    UniverLanguage.getString("DBA_CREATETABLEDIALOG_17"),
                    UniverLanguage.getString("DBA_CREATETABLEDIALOG_18"),
                    UniverLanguage.getString("DBA_CREATETABLEDIALOG_19"),
                    UniverLanguage.getString("DBA_CREATETABLEDIALOG_20"),
                    UniverLanguage.getString("DBA_CREATETABLEDIALOG_21"),
                    UniverLanguage.getString("DBA_CREATETABLEDIALOG_22"),
                    UniverLanguage.getString("DBA_CREATETABLEDIALOG_23"),
                    "SQL",
                    UniverLanguage.getString("DBA_CREATETABLEDIALOG_24"),
                    UniverLanguage.getString("DBA_EDITTABLEPANEL_310")};
        } else {
            columnCounts = 12;
            columnNames = new Object[]{
                    UniverLanguage.getString("DBA_CREATETABLEDIALOG_14"),
                    UniverLanguage.getString("DBA_CREATETABLEDIALOG_15"),
                    UniverLanguage.getString("DBA_CREATETABLEDIALOG_16"),
                    UniverLanguage.getString("DBA_CREATETABLEDIALOG_17"),
                    UniverLanguage.getString("DBA_CREATETABLEDIALOG_18"),
                    UniverLanguage.getString("DBA_CREATETABLEDIALOG_19"),
                    UniverLanguage.getString("DBA_CREATETABLEDIALOG_20"),
                    UniverLanguage.getString("DBA_CREATETABLEDIALOG_21"),
                    UniverLanguage.getString("DBA_CREATETABLEDIALOG_22"),
                    UniverLanguage.getString("DBA_CREATETABLEDIALOG_23"),
                    "SQL",
                    UniverLanguage.getString("DBA_CREATETABLEDIALOG_24")};
        }
        // The single row built here becomes the placeholder row that the Create checks and the SQL
        // loops exclude.
        Object tableData[][] = new Object[1][columnCounts];

        tableData[0][0] = "";
        tableData[0][1] = "";
        tableData[0][2] = "";
        tableData[0][3] = "";
        tableData[0][4] = "";
        // Columns 5 to 7 are Boolean check boxes, column 9 holds a ForeignKeyData object, and
        // column 10 holds the generated SQL text.
        tableData[0][5] = new Boolean(false);
        tableData[0][6] = new Boolean(false);
        tableData[0][7] = new Boolean(false);
        tableData[0][8] = "";
        tableData[0][9] = new ForeignKeyData();
        tableData[0][10] = "";
        tableData[0][11] = "";
        if (hasATTISAUTO)
            tableData[0][12] = new Boolean(false);

        try {
            columnInfoTableModel = new ColumnInfoTableModel(mainFrame, tableData, columnNames);
        } catch (Exception e) {
            DBAMainFrame.showErrorDialog(e);
            UniverOptionPane.printDebugMessage(e);
        }

        // The check model has 12 columns. Column 11, named SQL, holds the fragment getSQLClause
        // appends; columns 2 and 9 start as empty lists.
        Object[] checkNames = {UniverLanguage.getString("DBA_CREATETABLEDIALOG_32"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_33"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_34"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_35"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_36"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_37"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_38"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_39"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_40"),
                "COLUMNINDEXLIST", "STATUS", "SQL"};
        Object checkData[][] = new Object[1][12];
        checkData[0][0] = "";
        checkData[0][1] = "";
        checkData[0][2] = new ArrayList();
        checkData[0][3] = "";
        checkData[0][4] = "";
        checkData[0][5] = "";
        checkData[0][6] = "";
        checkData[0][7] = new Boolean(false);
        checkData[0][8] = new Boolean(false);
        checkData[0][9] = new ArrayList();
        checkData[0][10] = "";
        checkData[0][11] = "";
        try {
            checkInfoTableModel = new CheckInfoTableModel(mainFrame, checkData, checkNames);
        } catch (Exception e) {
            DBAMainFrame.showErrorDialog(e);
            UniverOptionPane.printDebugMessage(e);
        }

        Object[] parallelPartitionColumnName = {UniverLanguage.getString("DBA_CREATETABLEDIALOG_52"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_53")};
        // The horizontal-partition model receives this dialog as its owner, unlike the other
        // models, which receive the main frame or nothing.
        Object values[][] = new Object[1][2];
        values[0][0] = "";
        values[0][1] = "";
        try {
            parallelPartitionInfoTableModel = new ParallelPartitionInfoTableModel(this, values, parallelPartitionColumnName);
        } catch (Exception e) {
            UniverOptionPane.printDebugMessage(e);
        }

        // 创建分区表模型
        Object[] partitionColumnName = {UniverLanguage.getString("DBA_CREATETABLEDIALOG_52"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_53"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_54")};
        try {
            // The partition model starts with no rows, and its partition counter starts at 1.
            partitionInfoTableModel = new PartitionInfoTableModel(partitionColumnName, 0);
            partitionInfoTableModel.currentPartitionNumber = 1;
        } catch (Exception e) {
            DBAMainFrame.showErrorDialog(e);
            UniverOptionPane.printDebugMessage(e);
        }
        // 初始RangePartitionData模型
        Object rangePartitionDataColumnsName[] = {
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_55"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_56"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_61"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_58"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_59"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_60"),
                "PCTFREE", "PCTUSED"
        };
        // Default range-partition row: tablespace SYSTEM, the numbers 64 and 64 in columns 3 and
        // 4, PCTFREE 10 and PCTUSED 40. The list and hash models use the same defaults.
        Object rangePartitionDataTableData[][] = new Object[1][8];
        rangePartitionDataTableData[0][0] = "";
        rangePartitionDataTableData[0][1] = "SYSTEM";
        rangePartitionDataTableData[0][2] = "";
        rangePartitionDataTableData[0][3] = 64;

        rangePartitionDataTableData[0][4] = 64;
        rangePartitionDataTableData[0][5] = "";
        rangePartitionDataTableData[0][6] = 10;
        rangePartitionDataTableData[0][7] = 40;
        try {
            rangePartitionDataTableModel = new RangePartitionDataTableModel(rangePartitionDataTableData,
                    rangePartitionDataColumnsName);
        } catch (Exception e) {
            UniverOptionPane.printDebugMessage(e);
        }

        Object listPartitionDataColumnsName[] = {
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_55"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_56"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_62"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_58"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_59"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_60"),
                "PCTFREE", "PCTUSED"
        };
        Object listPartitionDataTableData[][] = new Object[1][8];
        listPartitionDataTableData[0][0] = "";
        listPartitionDataTableData[0][1] = "SYSTEM";
        listPartitionDataTableData[0][2] = "";
        listPartitionDataTableData[0][3] = 64;

        listPartitionDataTableData[0][4] = 64;
        listPartitionDataTableData[0][5] = "";
        listPartitionDataTableData[0][6] = 10;
        listPartitionDataTableData[0][7] = 40;
        try {
            listPartitionDataTableModel = new ListPartitionDataTableModel(listPartitionDataTableData,
                    listPartitionDataColumnsName);
        } catch (Exception e) {
            UniverOptionPane.printDebugMessage(e);
        }

        Object hashPartitionDataColumnsName[] = {
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_55"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_56"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_58"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_59"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_60"),
                "PCTFREE", "PCTUSED"
        };
        // The hash row has no bound-value column, so it has 7 columns and each later value sits
        // one index lower than in the range and list rows.
        Object hashPartitionDataTableData[][] = new Object[1][7];
        hashPartitionDataTableData[0][0] = "";
        hashPartitionDataTableData[0][1] = "SYSTEM";
        hashPartitionDataTableData[0][2] = 64;
        hashPartitionDataTableData[0][3] = 64;

        hashPartitionDataTableData[0][4] = "";
        hashPartitionDataTableData[0][5] = 10;
        hashPartitionDataTableData[0][6] = 40;
        try {
            hashPartitionDataTableModel = new HashPartitionDataTableModel(hashPartitionDataTableData,
                    hashPartitionDataColumnsName);
        } catch (Exception e) {
            UniverOptionPane.printDebugMessage(e);
        }
        // 创建默认分区模型
        Object partitionDateColumnName[] = {
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_55"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_56"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_57"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_58"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_59"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_60"),
                "PCTFREE", "PCTUSED"};
        try {
            // Starts with zero rows. For servers other than major version 57, getSQLClause appends
            // one clause per row of this model.
            partitionDataTableModel = new PartitionDataTableModel(partitionDateColumnName, 0);
        } catch (Exception e) {
            DBAMainFrame.showErrorDialog(e);
            UniverOptionPane.printDebugMessage(e);
        }
    }

    // 获取服务器端表信息，用于产生外键信息
    private void loadInfoFromServer() throws SQLException {
        String sql = "";
        Vector rv = new Vector();
        int i = 0;
        if (!systemInfo.isShowable()) {
            sql = "SELECT N.nspname "
                    + ",C.RELNAME "
                    + ",textcat(textcat(N.nspname , '.'), C.RELNAME) AS TOTALNAME"
                    + ", C.OID "
                    + "FROM INFO_SCHEM.V_SYS_CLASS C "
                    + ",INFO_SCHEM.V_SYS_NAMESPACE N "
                    + "WHERE C.RELNAMESPACE = N.OID "
                    + "AND C.RELKIND = 'r' " + "AND N.nspname != 'INFO_SCHEM' AND " + DBAGlobal.CLAUSE_N_NONSYSTEMSCHEMA
                    + " ORDER BY N." + "nspname"
                    + ", C." + "RELKIND"
                    + ", C." + "RELNAME" + ";";
        } else {
            sql = "SELECT N.nspname "
                    + ",C.RELNAME "
                    + ",textcat(textcat(N.nspname , '.'), C.RELNAME) AS TOTALNAME"
                    + ",C.OID "
                    + "FROM INFO_SCHEM.V_SYS_CLASS C "
                    + ",INFO_SCHEM.V_SYS_NAMESPACE N "
                    + "WHERE C.RELNAMESPACE = N.OID "
                    + "AND C.RELKIND = 'r' " + "AND " + DBAGlobal.CLAUSE_N_SYSTEMSCHEMA
                    + " ORDER BY N." + "nspname"
                    + ", C." + "RELKIND"
                    + ", C." + "RELNAME" + ";";
        }

        // Each result row is a Vector whose four items are schema, relation, schema.relation and
        // oid, in the order of the SELECT list.
        rv = dbaConnection.executeQuery(sql);
        Vector v = new Vector();
        // The lists are replaced rather than cleared, so a repeated load never accumulates
        // duplicate entries.
        totalNameList = new ArrayList();
        schemaList = new ArrayList();
        relationList = new ArrayList();
        oidList = new ArrayList();
        for (i = 0; i < rv.size(); i++) {
            v = (Vector) rv.get(i);
            schemaList.add(v.get(0));
            relationList.add(v.get(1));
            totalNameList.add(v.get(2));
            oidList.add(v.get(3));
        }

        //获得所有表空间
        tableSpaceNames = dbaConnection.getTableSpaceNames();
        // The default tablespace is looked up for the main frame's current login name.
        currentTableSpace = dbaConnection.getTableSpaceNamesByUser(mainFrame.getCurrentLoginName());
    }

    //获得建表SQL
    public static String getSQLClause() {
        StringBuffer strBuffer = new StringBuffer();
        // 获得表头的SQL语句
        strBuffer.append(createTableInfoPanel.get_TableHeader_SQLCLause());

        // Each column's fragment (model column 10) goes on its own line, and the placeholder row
        // is skipped. Check fragments then follow, but only those that are non-empty.
        for (int i = 0; i < columnInfoTableModel.getRowCount() - 1; i++) {
            strBuffer.append(System.getProperty("line.separator", "\n"));
            strBuffer.append(columnInfoTableModel.getValueAt(i, 10));
        }
        for (int i = 0; i < createTableCheckInfoPanel.dataModel.getRowCount() - 1; i++) {
            String checkSQL = createTableCheckInfoPanel.dataModel.getValueAt(i, 11).toString();
            if (!checkSQL.equals("")) {
                strBuffer.append(System.getProperty("line.separator", "\n"));
                strBuffer.append(checkSQL);
            }
        }
        // Removes the last two characters, the separator left after the last fragment, and then
        // closes the list with a parenthesis.
        strBuffer.delete(strBuffer.length() - 2, strBuffer.length());
        strBuffer.append(")");

        // The tablespace and storage clauses are added only when the text does not end in "()",
        // that is, only when something came before the closing parenthesis.
        if (!strBuffer.toString().endsWith("()")) {
            // For servers other than major version 57, a PARTITION P1 clause with the chosen
            // tablespace and storage is emitted, followed by one clause per partition row. Version
            // 57 uses a plain TABLESPACE clause.
            if (LoginConnection.getServerMajorVersion() != 57) {
                strBuffer.append(System.getProperty("line.separator", "\n"))
                        .append("PARTITION P1 TABLESPACE")
                        .append(UniverStringUtil.toDBString(createTableInfoPanel.tableSpaceBox.getSelectedItem().toString()))
                        .append(createTableStoragePanel.getSQLClause());

                for (int i = 0; i < partitionDataTableModel.getRowCount(); i++) {
                    strBuffer.append(partitionDataTableModel.getSQLClause(i));
                }
            } else {

                strBuffer.append(System.getProperty("line.separator", "\n"));
                //如果是临时表都不需要指定表空间
                if (!createTableInfoPanel.sessionTemporaryTable.isSelected()
                        && !createTableInfoPanel.transactionTemporaryTable.isSelected()) {
                    strBuffer.append("TABLESPACE ")
                            .append(UniverStringUtil.toDBString(createTableInfoPanel.tableSpaceBox.getSelectedItem().toString()));

                }
                strBuffer.append(createTableStoragePanel.getSQLClause());
            }
        }

        //merge dialect
        if (LoginConnection.isMergeKstore()) {
            if (createTableInfoPanel.getTableType()) {
                strBuffer
                        .append(" COMPRESS ")
                        .append(
                                createTableInfoPanel.getCompressRatio());
            }
            if (createTableInfoPanel.getRowParmeter()) {
                strBuffer
                        .append(" PACKET ")
                        .append(createTableInfoPanel.getCompressRowParmeter());
            }
        }

        // 水平分区
        if (LoginConnection.getConfigInfoB("OPEN_HORIZONTAL_PARTITIONING")) {
            // The horizontal-partition clause is appended only when that feature is enabled; the
            // partition panel exists only in that case.
            strBuffer.append(createTableParallelPartitionPanel.getSqlClause());
        }

        strBuffer.append(";");
        sqlDefPane.setText(strBuffer.toString());
        return strBuffer.toString();
    }

    /**
     * Tab order: table info, constraints, horizontal partitions (only with that feature on),
     * storage, and finally the SQL text. Each panel receives the models built in initDataModel and
     * the lists from loadInfoFromServer.
     */
    private void init() {
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new BorderLayout());

        jTabbedPane = new JTabbedPane();
        jTabbedPane.setFont(font);

        // 取得表信息
        //获取默认Schema
        TableInfo tblInfo = (TableInfo) rootNode.getUserObject();
        createTableInfoPanel = new CreateTableInfoPanel(dbaConnection, columnInfoTableModel, totalNameList, schemaList, relationList, oidList, tableSpaceNames, tblInfo.getSchemaName(), currentTableSpace);
        // Loaded from the system class path, so images/viewdata.png must be on it. The same icon
        // is used for every tab.
        ImageIcon viewDataIcon = new ImageIcon(ClassLoader.getSystemResource("images/viewdata.png"));

        jTabbedPane.addTab(UniverLanguage.getString("DBA_CREATETABLEDIALOG_109"), viewDataIcon,
                createTableInfoPanel, UniverLanguage.getString("DBA_CREATETABLEDIALOG_110"));

        // 取得约束面板属性
        createTableCheckInfoPanel = new CreateTableCheckInfoPanel(dbaConnection, checkInfoTableModel, totalNameList, schemaList, relationList, oidList, tableSpaceNames);
        jTabbedPane.addTab(UniverLanguage.getString("DBA_CREATETABLEDIALOG_111"), viewDataIcon, createTableCheckInfoPanel, UniverLanguage.getString("DBA_CREATETABLEDIALOG_112"));
        if (LoginConnection.getConfigInfoB("OPEN_HORIZONTAL_PARTITIONING")) {
            createTableParallelPartitionPanel = new CreateTableParallelPartitionPanel(columnInfoTableModel, parallelPartitionInfoTableModel, rangePartitionDataTableModel, listPartitionDataTableModel, hashPartitionDataTableModel, partitionDataTableModel, tableSpaceNames);
            jTabbedPane.addTab(UniverLanguage.getString("DBA_CREATETABLEDIALOG_121"), viewDataIcon, createTableParallelPartitionPanel, UniverLanguage.getString("DBA_CREATETABLEDIALOG_122"));
        }
        // This is the instance that getSQLClause asks for the storage clause.
        createTableStoragePanel = new CreateTableStoragePanel();
        jTabbedPane.addTab(UniverLanguage.getString("DBA_CREATETABLEDIALOG_115"), viewDataIcon, createTableStoragePanel, UniverLanguage.getString("DBA_CREATETABLEDIALOG_116"));
        createTableSQLDefPanel = new JPanel();

        GridLayout gridLayout1 = new GridLayout();
        // The SQL text area is what Create actually executes, so its content, not the other tabs,
        // defines the final statement.
        sqlDefPane = new SQLSyntaxTextArea();
        JPanel jpSqlDefinitions = new JPanel();
        jpSqlDefinitions.setLayout(new GridBagLayout());
        jpSqlDefinitions.setBorder(BorderFactory.createEtchedBorder());
        sqlDefPane.setCaretPosition(0);
        sqlDefPane.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        createTableSQLDefPanel.setLayout(gridLayout1);
        createTableSQLDefPanel.add(jpSqlDefinitions, null);
        // The scroll pane fills its cell in both directions with a 10-pixel margin on every side.
        jpSqlDefinitions.add(new JScrollPane(sqlDefPane), new GridBagConstraints(0, 0, 1, 1, 1.0,
                1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10,
                10), 0, 0));
        jTabbedPane.addTab(UniverLanguage.getString("DBA_CREATETABLEDIALOG_117"), viewDataIcon, createTableSQLDefPanel, UniverLanguage.getString("DBA_CREATETABLEDIALOG_118"));
        jTabbedPane.setFont(font);
        contentPane.add(jTabbedPane, BorderLayout.CENTER);

        FlowLayout layout = new FlowLayout();
        layout.setAlignment(FlowLayout.RIGHT);
        layout.setHgap(10);

        createButton = new JButton(UniverLanguage.getString("DBA_CREATETABLEDIALOG_119"));
        cancelButton = new JButton(UniverLanguage.getString("CANCEL"));

        // Both buttons are fixed at 80 by 22 pixels. Minimum, preferred and maximum sizes are all
        // set, so the layout cannot stretch or shrink them.
        createButton.setMaximumSize(new Dimension(80, 22));
        createButton.setMinimumSize(new Dimension(80, 22));
        createButton.setPreferredSize(new Dimension(80, 22));

        cancelButton.setMaximumSize(new Dimension(80, 22));
        cancelButton.setMinimumSize(new Dimension(80, 22));
        cancelButton.setPreferredSize(new Dimension(80, 22));

        JPanel panel = new JPanel(layout);
        contentPane.add(panel, BorderLayout.SOUTH);

        createButton.setFont(font);
        cancelButton.setFont(font);

        // The action commands are what actionPerformed compares against, so they must match the
        // strings "CREATE" and "CANCEL" used there.
        createButton.setActionCommand("CREATE");
        cancelButton.setActionCommand("CANCEL");

        createButton.addActionListener(this);
        cancelButton.addActionListener(this);

        panel.add(createButton);
        panel.add(cancelButton);
        // Escape, pressed anywhere inside the dialog, calls actionPerformed with the root pane as
        // the event source, which closes the dialog.
        KeyStroke key = KeyStroke.getKeyStroke(
                KeyEvent.VK_ESCAPE, 0);

        this.getRootPane().registerKeyboardAction(this,
                key,
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * A stand-alone launcher that opens an empty, centered frame and builds a connection from
     * fixed login settings. It never opens the dialog.
     */
    public static void main(String[] args) throws HeadlessException {
        JFrame frame = new JFrame();
        frame.setSize(600, 400);

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();
        Dimension frameSize = frame.getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        // Centers the frame after clamping its size to the screen. For example, 600x400 on a
        // 1920x1080 screen gives the location (660, 340).
        frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        frame.setVisible(true);
        LoginRegister myLoginRegister = new LoginRegister("203.0.113.89", "5432", "SYSTEM", "SYSDBA", "<password>");
        DBAConnection dbaConnection = new DBAConnection(myLoginRegister);
    }

    /**
     * Returns the node itself when it holds a TableInfo, its parent when it holds a TableData, and
     * null for any other user object.
     */
    private DefaultMutableTreeNode getTableInfoNode(DefaultMutableTreeNode node) {
        Object userObj = null;
        DefaultMutableTreeNode parentNode = null;
        DefaultMutableTreeNode tblNode = null;
        userObj = node.getUserObject();
        if (userObj instanceof TableInfo) {
            tblNode = node;
        } else if (userObj instanceof TableData) {
            parentNode = (DefaultMutableTreeNode) node.getParent();
            tblNode = parentNode;
        }
        return tblNode;

    }


}
