/*
 * Builds a CREATE VIEW statement from a grid the user fills in, then runs it on the database
 * connection. The constructor runs three steps in order. foreInit loads the catalog's relations
 * into index-aligned lists and builds the combo boxes. jbInit lays out the widgets, and hindInit
 * fills in the schema and sets up the grid. Every grid row is a Hashtable in the shared data
 * Vector, which MyTableModel, InterComboBoxEditor, the generate handler and the popup delete all
 * read or change in place. The column-name choices are fetched per table when a column cell is
 * edited, then kept in hash_comboBox. On success the create handler closes the dialog and
 * refreshes the tree and the right-hand panel.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.LoginRegister;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.ui.SQLSyntaxTextArea;
import com.fenvevo.dba.data.ViewData;
import com.fenvevo.dba.data.ViewInfo;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.DBAGlobal;
import com.fenvevo.dba.util.OscarSorter;
import com.fenvevo.dba.util.OscarTextField;
import com.fenvevo.dba.util.UpperCharDocument;
import com.fenvevo.help.ContextHelp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;

/**
 * Modal dialog that is also its own ActionListener. That listener receives the ESCAPE key bound on
 * the root pane and the popup "DELETE-POP" item. The three buttons and the check-option box use
 * their own anonymous listeners.
 */
public class CreateViewDialogNew extends JDialog implements ActionListener
{
    /**
     * Shared by every instance; font, colour and the isSensitive/isShowable flags read below all
     * come from this object.
     */
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverLanguage glossary = systemInfo.getUL();
    private Font font = systemInfo.getFont();
    private Color color = systemInfo.getColor();
    private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;

    /**
     * Used for three things: the catalog query in loadInfoFromServer, the per-table column query
     * in the editor, and the final CREATE VIEW update.
     */
    private DBAConnection dbaConnection;
    /**
     * Resolved from viewNode by getViewInfoNode. It supplies the schema name in hindInit and is
     * the tree node refreshed after a successful create; it is null when viewNode holds neither a
     * ViewInfo nor a ViewData.
     */
    private DefaultMutableTreeNode viewInfoNode;//视图信息节点
    private DefaultMutableTreeNode viewNode;//右键选择的节点
    private DBAMainFrame frame;
    /**
     * Filled by hindInit from viewInfoNode. It is the schema qualifier placed before the view name
     * in the CREATE VIEW statement.
     */
    private String schemaName = ""; // 存放模式名称
    /**
     * Holds the text produced by the last press of the generate button. The create handler ignores
     * this field and reads the text area instead, so hand edits made there after generating are
     * kept.
     */
    private String definition = "";
    private LoginRegister conRegister;

    /**
     * Holds only the delete item that tableInit adds. The table's mouse listener shows it on a
     * right click.
     */
    final JPopupMenu popup = new JPopupMenu();

    /**
     * The grid rows, one Hashtable per row, keyed by the MyTableModel key names. The same Vector
     * object is handed to MyTableModel, so edits through the model and removals by the popup
     * change what the generate handler sees.
     */
    private Vector data = null;
    /**
     * Combo holding the quoted "schema"."relation" names from totalNameList. It backs the editor
     * of grid column 0, so a chosen table name always has the form that totalNameList.indexOf
     * looks up.
     */
    private InterComboBoxRenderer tableName_renderer = null;

    /**
     * Created empty in foreInit and given to the column-1 editor. getTableCellEditorComponent
     * refills it with the chosen table's columns, and setValueAt reads its selected index to look
     * up the column type.
     */
    private InterComboBoxRenderer currentComboBoxRenderer = null;
    /**
     * currentTable is the table of the row whose column cell is being edited. lastTable is the
     * table whose columns the column combo currently holds; when the two match, the editor skips
     * refilling the combo.
     */
    public String currentTable = null;
    public String lastTable = null;
    /**
     * Cache from a quoted table name to an ArrayList of Hashtables, each with "col" and "colType".
     * A table's columns are queried once; later edits on the same table reuse the list.
     */
    private Hashtable hash_comboBox = new Hashtable();

    private JComboBox condition_renderer = null;
    private JComboBox orderType_renderer = null;
    /**
     * These six lists are index-aligned: entry i of each describes the same catalog row, so the
     * position of a name in totalNameList picks its OID from oidList.
     */
    private ArrayList totalNameList = new ArrayList();
    private ArrayList schemaList = new ArrayList();
    private ArrayList relationList = new ArrayList();
    private ArrayList oidList = new ArrayList();
    private ArrayList relationKindList = new ArrayList();
    private ArrayList relationHasOidList = new ArrayList();

    JPanel panel1 = new JPanel();
    TitledBorder titledBorder1;
    TitledBorder titledBorder2;
    BorderLayout borderLayout1 = new BorderLayout();
    GridLayout gridLayout1 = new GridLayout();
    SQLSyntaxTextArea ta_definition = new SQLSyntaxTextArea();
    JTextField tf_name = new JTextField();
    JTextField tf_schema = new JTextField();
    JScrollPane jScrollPane1 = new JScrollPane();
    JLabel jLabel1 = new JLabel();
    FlowLayout flowLayout2 = new FlowLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    JPanel jPanel3 = new JPanel();
    JLabel jLabel2 = new JLabel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    BorderLayout borderLayout4 = new BorderLayout();
    JPanel jPanel2 = new JPanel();
    GridLayout gridLayout2 = new GridLayout();
    JButton bn_create = new JButton();
    JPanel jPanel8 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel7 = new JPanel();
    JPanel jPanel1 = new JPanel();
    JButton bn_cancel = new JButton();
    JPanel jPanel9 = new JPanel();
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JTable table = new JTable();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    JPanel jPanel4 = new JPanel();
    JScrollPane jScrollPane2 = new JScrollPane();
    JButton bn_generate = new JButton();
    JLabel jLabel3 = new JLabel();
    JCheckBox cb_option = new JCheckBox();
    /**
     * Left null here and created in foreInit, which the constructor runs before jbInit places this
     * combo on the panel.
     */
    JComboBox cb_check = null;

    /**
     * CreateViewDialogNew constructor
     * @param frame
     * @param dbaConnection DBAConnection
     * @param viewNode DefaultMutableTreeNode 代表视图的节点或视图信息节点
     */
    public CreateViewDialogNew(JFrame frame, DBAConnection dbaConnection, DefaultMutableTreeNode viewNode)
    {
        // Modal, so the calling frame waits until the dialog is disposed.
        super(frame,UniverLanguage.getString("DBA_CAPTION_CREATEVIEW"),true);
        try
        {
            this.frame=(DBAMainFrame)frame;
            this.dbaConnection = dbaConnection;//获得连接
            this.viewNode = viewNode;  //节点或视图节点
            // The order matters. foreInit creates cb_check and the renderers that jbInit and
            // tableInit use. hindInit sets the schema text after jbInit has cleared it to an empty
            // string.
            foreInit();
            jbInit();
            hindInit();//对某些组件初始化
            this.setSize(700, 700);
            this.setResizable(true);//设置该窗口是否可以接受用户重置大小
            this.setLocationRelativeTo(this.frame);
        }
        catch(Exception e)
        {
            // Any failure, including a frame that is not a DBAMainFrame, is only logged. The
            // dialog object still exists but may be partly built.
            UniverOptionPane.printDebugMessage(e);
        }
    }

    /**
     * 初始化
     */
    private void foreInit()
    {
        /*
         * 在"F1"键按下时，显示帮助文件
         */
        oscarHelpBroker.enableHelpKey(this.getRootPane(), "CREATEVIEW");
        /*
         *  为该窗体得根面板注册 ESCAPE 键盘事件
         */
        KeyStroke k = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // ESCAPE fires actionPerformed with the root pane as source, which closes the dialog.
        this.getRootPane().registerKeyboardAction(this,k,JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        conRegister = (LoginRegister)dbaConnection.getConnectionRegister();//获得连接
        // Must come after viewNode is stored in the constructor, because it reads that node's user
        // object.
        viewInfoNode = getViewInfoNode(viewNode);
        //check option 初始化  三个选项
        String options[] = { "CASCADED", "LOCAL",
            UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_6")};
        // Items are CASCADED, LOCAL and the localized DBA_CREATEVIEWDIALOGNEW_6 entry. The
        // generate handler writes a plain WITH CHECK OPTION when the last one is selected.
        cb_check = new JComboBox(options);
        cb_check.setSelectedIndex(0);
        // When systemInfo reports case-insensitive names, the view-name field gets an
        // UpperCharDocument in place of its default document.
        if (!systemInfo.isSensitive())
        {
            tf_name.setDocument(new UpperCharDocument());
        }
        tf_schema.setEditable(false);//模式名称
        try
        {
            // A failed catalog query is only logged. The relation lists then keep their empty
            // initial values, and the table-name combo offers nothing.
            loadInfoFromServer();
        }
        catch(Exception sqle)
        {
            UniverOptionPane.printDebugMessage(sqle);
        }
        //如果tableName_renderer为空 那么给其赋值
        if (tableName_renderer == null && totalNameList != null)
        {
            // Built from the quoted names that loadInfoFromServer just produced. totalNameList
            // always holds an ArrayList at this point, so the combo is created even when the query
            // failed.
            tableName_renderer = new InterComboBoxRenderer(totalNameList.toArray());
        }

        String[] ary1 =
        {
        };
        // Starts with no items. Column items are added only when a column cell is edited.
        currentComboBoxRenderer = new InterComboBoxRenderer();

        String[] conditionAry =
        {
            "WHERE", "GROUP BY",
            UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_6")};
        if (condition_renderer == null)
        {
            // Only the values "WHERE" and "GROUP BY" are compared by setValueAt and the generate
            // handler. Any other choice adds no clause.
            condition_renderer = new InterComboBoxRenderer(conditionAry);
        }

        String[] orderTypeAry =
        {
            UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_6"),
            UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_11"),
            UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_12")};
        if (orderType_renderer == null)
        {
            // Entries _11 and _12 give ASC and DESC in the generate handler. Entry _6 disables the
            // order number for that row in MyTableModel.isCellEditable.
            orderType_renderer = new InterComboBoxRenderer(orderTypeAry);
        }

        if(data==null)
        {
            // Makes sure tableInit and the model never see a null row store.
            data=new Vector();
        }

    }

    private void hindInit()
    {
        if (viewInfoNode != null)
        {
            // Schema of the view folder, taken from the ViewInfo user object. It becomes the
            // qualifier of the new view's name.
            schemaName = ((ViewInfo) viewInfoNode.getUserObject()).getSchemaName();
        }
        else
        {
            schemaName = "";
        }
        tf_schema.setText(schemaName);
        cb_option.setSelected(false);
        // The check-option combo stays disabled until the CHECK OPTION box is ticked;
        // cb_option_actionPerformed keeps the two in step.
        cb_check.setEnabled(false);
        tableInit();
    }

    /**
     * Resets the grid to one blank row, installs a new MyTableModel over the shared data Vector,
     * and sets column widths, editors and the delete popup.
     */
    private void tableInit()
    {
        // The blank row's keys match COLUMN_KEY_NAMES except "colType". That key is absent until
        // setValueAt stores a column, so the column-type cell starts empty.
        Hashtable data_hash = new Hashtable();
        data_hash.put("table", "");//storage the table name
        data_hash.put("col", "");//storage the column name
        data_hash.put("alias", "");//storage the table alias
        data_hash.put("isVisible", new Boolean(false));//storage if the column is visible
        data_hash.put("orderType", "");//storage the order need to show
        data_hash.put("orderNum", "");//storage the order's number
        data_hash.put("condition", "");//storage the condition selected
        data_hash.put("rule", "");//storage the rule
        data_hash.put("orOne", "");//storage the second rule
        data_hash.put("orTwo", "");//storage the third rule
        data_hash.put("orThree", "");//storage the forth rule

        if(data==null)
        {
            data=new Vector();
            data.add(data_hash);
        }
        else
        {
            // Clears and reuses the existing Vector rather than replacing it, so any holder of the
            // reference sees the reset.
            data.clear();
            data.add(data_hash);
        }

        // From here on the grid keeps one trailing blank row. setValueAt appends a new blank row
        // whenever the last row is edited.
        table.setModel(new MyTableModel(data));//  一行data向量
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);//单选
        // Gives all twelve columns 80 pixels first, then widens the table, column, rule and three
        // OR columns.
        for (int i = 0; i < MyTableModel.COLUMN_COUNT; i++)
        {
            table.getColumnModel().getColumn(i).setPreferredWidth(80);
        }
        table.getColumnModel().getColumn(1).setPreferredWidth(150);
        table.getColumnModel().getColumn(0).setPreferredWidth(200);
        table.getColumnModel().getColumn(8).setPreferredWidth(200);
        table.getColumnModel().getColumn(9).setPreferredWidth(200);
        table.getColumnModel().getColumn(10).setPreferredWidth(200);
        table.getColumnModel().getColumn(11).setPreferredWidth(200);
        table.setRowHeight(21);
        if (tableName_renderer != null)
        {
            // Column 0 picks a table from the quoted catalog names. Columns without a custom
            // editor here (2, 4, 8 to 11) get JTable's default editors for their model class, so
            // column 4, a Boolean, shows a check box.
            table.getColumnModel().getColumn(0).setCellEditor(new
                InterComboBoxEditor(tableName_renderer));
        }
        OscarTextField alias = new OscarTextField(2,3);
        OscarTextField condition = new OscarTextField(4);
        // Column 1's combo is shared by all rows. getTableCellEditorComponent refills it for the
        // row's table each time editing starts on a different table.
        table.getColumnModel().getColumn(1).setCellEditor(new
            InterComboBoxEditor(currentComboBoxRenderer));  //currentComboBoxRenderer其实是空的

        // Column 3 (alias) and column 6 (order number) use text-field editors. Column 5 (order
        // type) and column 7 (condition) use the combos built in foreInit.
        table.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(
            condition));
        table.getColumnModel().getColumn(7).setCellEditor(new InterComboBoxEditor(
            condition_renderer));
        table.getColumnModel().getColumn(6).setCellEditor(new DefaultCellEditor(
            alias));
        table.getColumnModel().getColumn(5).setCellEditor(new InterComboBoxEditor(
            orderType_renderer));
        JMenuItem mi_delete =
            new JMenuItem(glossary.getString("DBA_DATA_DELETE"));
        mi_delete.setFont(font);
        mi_delete.setActionCommand("DELETE-POP");
        mi_delete.addActionListener(this);
        popup.add(mi_delete);

        // A single right click while some row is selected opens the delete popup, unless it is
        // already showing. The delete acts on the selected row, not on the row under the pointer.
        table.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                int[] rows = table.getSelectedRows();
                if (rows.length > 0 && e.getClickCount() == 1 && SwingUtilities.
                    isRightMouseButton(e) && rows[0] != (-1) &&
                    !popup.isVisible())
                {
                    popup.show(table, e.getX(), e.getY());
                }
            }
        });
    }

    /**
     * Runs one catalog query for relations of kind r, v and f, with their schema, name, OID, kind
     * and has-OIDs flag. It rebuilds the six parallel lists from the result, ordered by schema,
     * kind and name.
     */
    private void loadInfoFromServer() throws SQLException
    {
        String sql = "";
        Vector tempList = new Vector();
        /**
         * Non-system show
         */
        if (!systemInfo.isShowable())
        {
            // Used when system objects are hidden: rows in the INFO_SCHEM namespace are left out,
            // and DBAGlobal.CLAUSE_N_NONSYSTEMSCHEMA is added to the filter.
            sql =
                "SELECT N" + ".nspname" + " ," + "C" + "." + "RELNAME" +
                " ," + "textcat(textcat(N" + "." + "nspname" + " , '.'), C" +
                "." + "RELNAME" + ") AS TOTALNAME,"
                + " " + "C" + "." + "OID" + " ,"
                + "C" + "." + "RELKIND" + " ,"
                + "C" + "." + "RELHASOIDS" + " " +
                "FROM INFO_SCHEM.V_SYS_CLASS"
                + " C" + " ,INFO_SCHEM.V_SYS_NAMESPACE N " +
                "WHERE C" + "." + "RELNAMESPACE" + " = N" + "." + "OID" + " " + "AND (C" + "." +
                "RELKIND" + " = '" + "r" + "' OR C" + "." + "RELKIND" + " = '" + "v" + "' OR C" + ".RELKIND =" + " 'f') AND N" + ".nspname != 'INFO_SCHEM' AND " + DBAGlobal.CLAUSE_N_NONSYSTEMSCHEMA + " " +
                "ORDER BY N" + "." + "nspname" + ", C" +
                "." + "RELKIND" + ", " + "C" + "." + "RELNAME";
        }
        else
        {
            // Used when system objects may be shown. It is the same query without the INFO_SCHEM
            // exclusion, filtered by DBAGlobal.CLAUSE_N_SYSTEMSCHEMA.
            sql = "SELECT N" + "." + "nspname" +
                  " ," + "C" + "." + "RELNAME" +
                  " ," + "textcat(textcat(N" + "." + "nspname" + " , '.'), C" +
                  "." + "RELNAME" + ") AS TOTALNAME,"
                  + "C" + "." + "OID" + " ,"
                  + "C" + "." + "RELKIND" + " ,"
                  + "C" + "." + "RELHASOIDS" + " " + "FROM "
                  + "INFO_SCHEM" + "." + "" + "V_SYS_CLASS " + "C"
                  + " ,INFO_SCHEM.V_SYS_NAMESPACE N " +
                  "WHERE C" + "." + "RELNAMESPACE" + " = N" + "." + "OID" + " " + "AND (C" + "." +
                  "RELKIND" + " = '" + "r" + "' OR C" + "." + "RELKIND" + " = '" + "v" + "' OR C" + ".RELKIND =" +
                  " 'f') AND " + DBAGlobal.CLAUSE_N_SYSTEMSCHEMA + " ORDER BY N" + "." + "nspname" + ", C" +
                  "." + "RELKIND" + ", "
                  + "C" + "." + "RELNAME";
        }
        // Each element of the result is a Vector of six values in SELECT order. Index 2, the
        // server-built TOTALNAME, is not read below.
        tempList = dbaConnection.executeQuery(sql);

        //在以下ArrayList以及hashMap先清除 再初始化
        Vector tmp = new Vector();
        // The lists are replaced only after the query returns. A thrown SQLException therefore
        // leaves the previous lists in place.
        totalNameList = new ArrayList();
        schemaList = new ArrayList();
        relationList = new ArrayList();
        oidList = new ArrayList();
        relationKindList = new ArrayList();
        relationHasOidList = new ArrayList();
        //初始化以上列表
        for (int i = 0; i < tempList.size(); i++)
        {
            tmp = (Vector) tempList.get(i);
            schemaList.add(tmp.get(0));
            relationList.add(tmp.get(1));
            // Quotes both parts, so schema S and relation T give "S"."T". The generate handler
            // pastes this form straight into the SQL, and the column editor uses it as the
            // hash_comboBox key.
            String total_name = "" + "\"" + tmp.get(0) + "\"" + "." + "\"" + tmp.get(1) + "\"" + "";
            totalNameList.add(total_name);
            oidList.add(tmp.get(3));
            relationKindList.add(tmp.get(4));
            relationHasOidList.add(tmp.get(5));
        }
    }//end loadInfoFromServer


    /**
     * 获得视图信息节点
     */
    private DefaultMutableTreeNode getViewInfoNode(
        DefaultMutableTreeNode vieworViewInfoNode)
    {
        DefaultMutableTreeNode theViewInfoNode = null;
        // Accepts either the view-folder node or a view node below it. With a ViewInfo it returns
        // the node itself, with a ViewData it returns the parent, and otherwise it returns null.
        Object object = vieworViewInfoNode.getUserObject();
        if (object instanceof ViewInfo)
        {
            theViewInfoNode = vieworViewInfoNode;
        }
        else if (object instanceof ViewData)
        {
            theViewInfoNode = (DefaultMutableTreeNode) vieworViewInfoNode.getParent();
        }
        return theViewInfoNode;
    }

    /**
     * 组件初始化
     * @throws Exception
     */
    private void jbInit() throws Exception
    {
        // Layout only. The Table tab holds the name/schema/check-option panel above the grid. The
        // generated-SQL tab holds the definition text area. The generate, create and cancel
        // buttons sit below the tabs.
        titledBorder1 = new TitledBorder("");
        titledBorder2 = new TitledBorder("");
        panel1.setLayout(gridLayout1);

        titledBorder1.setTitle(UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_72"));
        titledBorder2.setTitle(UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_73"));

        ta_definition.setText("");
        tf_name.setText("");
        tf_schema.setText("");

        jLabel1.setText(UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_77"));
        flowLayout2.setAlignment(FlowLayout.RIGHT);
        flowLayout2.setHgap(10);
        flowLayout2.setVgap(5);
        jPanel3.setLayout(borderLayout2);
        jLabel2.setText(UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_78")); // 模式

        jPanel2.setLayout(gridBagLayout2);
        jPanel2.setBorder(titledBorder1);
        jPanel2.setPreferredSize(new Dimension(80, 240));
        bn_create.setMaximumSize(new Dimension(80, 20));
        bn_create.setMinimumSize(new Dimension(80, 20));
        bn_create.setPreferredSize(new Dimension(80, 20));
        bn_create.setText(UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_79"));
        bn_create.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                bn_create_actionPerformed(e);
            }
        });
        jPanel8.setLayout(flowLayout2);
        jPanel8.setBorder(BorderFactory.createEtchedBorder());
        jPanel7.setLayout(gridLayout2);
        jPanel1.setLayout(gridBagLayout1);
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        bn_cancel.setMaximumSize(new Dimension(80, 20));
        bn_cancel.setMinimumSize(new Dimension(80, 20));
        bn_cancel.setPreferredSize(new Dimension(80, 20));
        bn_cancel.setText(UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_80")); // 取消
        bn_cancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                bn_cancel_actionPerformed(e);
            }
        });
        jPanel9.setLayout(borderLayout4);
        jPanel4.setBorder(titledBorder2);
        jPanel4.setLayout(gridBagLayout3);
        bn_generate.setMaximumSize(new Dimension(100, 20));
        bn_generate.setMinimumSize(new Dimension(100, 20));
        bn_generate.setPreferredSize(new Dimension(100, 20));
        bn_generate.setText(UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_81")); // 生成SQL
        bn_generate.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                bn_generate_actionPerformed(e);
            }
        });
        jLabel3.setToolTipText("");
        jLabel3.setText(UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_83"));
        cb_option.setMaximumSize(new Dimension(99, 22));
        cb_option.setMinimumSize(new Dimension(99, 22));
        cb_option.setPreferredSize(new Dimension(99, 22));
        cb_option.setText("CHECK OPTION");
        cb_option.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cb_option_actionPerformed(e);
            }
        });
        jTabbedPane1.setToolTipText(UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_85"));
        // panel1 uses a GridLayout, so jPanel9, the only child added, fills the whole content
        // pane.
        this.getContentPane().add(panel1); // 上面的条件部分 中间的选项卡部分 下面的按钮部分

        panel1.add(jPanel9, null);
        jPanel8.add(bn_generate, null);
        jPanel8.add(bn_create, null);
        jPanel8.add(bn_cancel, null);
        jPanel9.add(jPanel7, BorderLayout.CENTER);
        jPanel7.add(jTabbedPane1, null);        // 中间的选项卡
        jPanel9.add(jPanel8, BorderLayout.SOUTH);       // 下面的按钮
        jPanel2.add(jScrollPane1,
                    new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                                           , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        jPanel3.add(jPanel1, BorderLayout.NORTH);
        jScrollPane1.getViewport().add(ta_definition, null);
        jPanel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
        jPanel1.add(tf_name, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0
                                                    , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 0));
        jPanel1.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
        jPanel1.add(tf_schema, new GridBagConstraints(1, 1, 2, 2, 1.0, 0.0
                                                      , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 0));
        jPanel1.add(jLabel3, new GridBagConstraints(0, 2, 1, 2, 0.0, 0.0
                                                    , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 10, 0), 0, 0));
        jPanel1.add(cb_option, new GridBagConstraints(1, 3, 1, 1, 0.2, 0.0
                                                      , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 0), 0, 0));
        jPanel1.add(cb_check, new GridBagConstraints(2, 3, 1, 1, 0.5, 0.0
                                                     , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 10), 0, 0));
        jPanel3.add(jPanel4, BorderLayout.CENTER);
        jPanel4.add(jScrollPane2, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        jScrollPane2.getViewport().add(table, null);
        // Tab order: the grid tab first, then the generated-SQL tab whose text area the generate
        // button fills.
        jTabbedPane1.add(jPanel3, UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_86")); // 表格
        jTabbedPane1.add(jPanel2, UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_GENERATESQL"));
    }

    /**
     * Turns the grid rows into SELECT text and writes it to the definition text area. Only visible
     * rows add columns, tables, WHERE, GROUP BY/HAVING and ORDER BY parts. Each part is built with
     * a trailing separator that is cut off at the end.
     */
    void bn_generate_actionPerformed(ActionEvent e)
    {
        // Reset first, so pressing generate again never appends to the previous result.
        definition = "";
        if (data == null || data.size() < 1)
        {
            definition = "";
            ta_definition.setText(definition);
            return;
        }
        String table_name = "";
        String column_name = "";
        String column_alias = "";
        int order_number = 1;
        String order_number_text = "";
        String order_type = "";
        String where_condition = "";
        String having_condition = "";
        String or_condition_one = "";
        String or_condition_two = "";
        String or_condition_three = "";
        String allColumns = "";
        String allTables = "";
        String select_clause = "";
        String from_clause = "";
        String where_clause = "";
        String groupBy_clause = "";
        String having_clause = "";
        String orderBy_clause = "";
        Hashtable ht_single_data = new Hashtable();
        boolean isVisible = false;
        Vector vecOrderNumber = new Vector();
        Vector vecRow = new Vector();
        // Stops before the last row, which is the trailing blank row that setValueAt keeps adding.
        for (int i = 0; i < data.size() - 1; i++)
        {
            // Alias and order type are upper-cased. The table name is used as stored: the quoted
            // "schema"."relation" text from the table combo.
            ht_single_data = (Hashtable) data.get(i);
            column_name = ((String) ht_single_data.get("col")).trim();
            column_alias = ((String) ht_single_data.get("alias")).trim().
                toUpperCase();
            table_name = (String) ht_single_data.get("table");
            isVisible = ( (Boolean) ht_single_data.get("isVisible")).
                booleanValue();
            order_type = ( (String) ht_single_data.get("orderType")).trim().
                toUpperCase();
            order_number_text = ( (String) ht_single_data.get(
                "orderNum")).trim();
            where_condition = ( (String) ht_single_data.get("rule")).trim();
            having_condition = ( (String) ht_single_data.get("condition")).trim();
            or_condition_one = ( (String) ht_single_data.get("orOne")).trim();
            or_condition_two = ( (String) ht_single_data.get("orTwo")).trim();
            or_condition_three = ( (String) ht_single_data.get("orThree")).
                trim();
            // A row with the visible box unticked adds nothing, not even its WHERE, GROUP BY or
            // ORDER BY parts.
            if (isVisible)
            {
                //if the value of column and table is not null
                if (!table_name.equals("") && !column_name.equals(""))
                {
                    // Example: table "S"."T", column NAME and alias n give "S"."T"."NAME" AS N
                    // followed by a comma.
                    allColumns += table_name;
                    allColumns += ".";
                    allColumns += "\"";
                    allColumns += column_name;
                    allColumns += "\"";
                    if (!column_alias.trim().equals(""))
                    {
                        allColumns += " AS ";
                        allColumns += column_alias;
                    }
                    allColumns += ",";
                }
                //if the current table is not contained in the all tables   append current table
                if (allTables.indexOf(table_name) == (-1) && !table_name.equals(""))
                {
                    allTables += table_name;
                    allTables += ",";
                }
                // The rule and up to three OR alternatives become one parenthesized group, joined
                // to the next group by AND. Rule x>1 with OR value y<2 gives " (x>1 OR y<2) AND".
                if (having_condition.equals("WHERE"))
                {
                    if (!where_condition.equals(""))
                    {
                        where_clause += " (";
                        where_clause += where_condition;
                        if (!or_condition_one.equals(""))
                        {
                            where_clause += " OR ";
                            where_clause += or_condition_one;
                        }
                        if (!or_condition_two.equals(""))
                        {
                            where_clause += " OR ";
                            where_clause += or_condition_two;
                        }
                        if (!or_condition_three.equals(""))
                        {
                            where_clause += " OR ";
                            where_clause += or_condition_three;
                        }
                        where_clause += ") AND";
                    }
                }
                else if (having_condition.equals("GROUP BY"))
                {
                    // A GROUP BY row adds its column to the grouping list. Its rule and OR values
                    // go to HAVING rather than WHERE.
                    if (!column_name.equals(""))
                    {
                        groupBy_clause += table_name;
                        groupBy_clause += ".";
                        groupBy_clause += "\"";
                        groupBy_clause += column_name;
                        groupBy_clause += "\"";
                        groupBy_clause += ", ";
                    }
                    if (!where_condition.equals(""))
                    {
                        having_clause += " (";
                        having_clause += where_condition;
                        if (!or_condition_one.equals(""))
                        {
                            having_clause += " OR ";
                            having_clause += or_condition_one;
                        }
                        if (!or_condition_two.equals(""))
                        {
                            having_clause += " OR ";
                            having_clause += or_condition_two;
                        }
                        if (!or_condition_three.equals(""))
                        {
                            having_clause += " OR ";
                            having_clause += or_condition_three;
                        }
                        having_clause += ") AND";
                    }
                }
                // Every visible row whose order type is not the _6 entry is recorded, including
                // rows left at the initial empty string. Rows that are neither _11 nor _12 then
                // add nothing in the second loop. An empty order number counts as 1.
                if (!order_type.equals(UniverLanguage.getString(
                        "DBA_CREATEVIEWDIALOGNEW_6")))
                {
                    if (!order_number_text.equals(""))
                    {
                        // The text is parsed with new Integer. A non-numeric value throws
                        // NumberFormatException out of this handler, and the definition is not
                        // updated.
                        vecOrderNumber.addElement(new Integer(order_number_text));
                    }
                    else
                    {
                        vecOrderNumber.addElement(new Integer(1));
                    }
                    vecRow.addElement(new Integer(i));
                }
            }
        } // end for the first
        // Copies the recorded order numbers and their row indices into two arrays of equal length,
        // in row order.
        int orderNum[] = new int[vecOrderNumber.size()];
        int orderRow[] = new int[vecOrderNumber.size()];
        for (int i = 0; i < vecOrderNumber.size(); i++)
        {
            Integer tmpInt = (Integer) vecOrderNumber.get(i);
            orderNum[i] = tmpInt.intValue();
            Integer r = (Integer) vecRow.get(i);
            orderRow[i] = r.intValue();
        }
        // The result is read as a list of data row indices. Its order is the order in which the
        // ORDER BY terms are written.
        int[] orderNumSort = OscarSorter.bubbleSortIndex(orderNum, orderRow);
        for (int i = 0; i < orderNumSort.length; i++)
        {
            ht_single_data = (Hashtable) data.get(orderNumSort[i]);
            String type = (String) ht_single_data.get("orderType");
            String vtable = (String) ht_single_data.get("table");
            String vcolumn = (String) ht_single_data.get("col");
            // Rows lacking a table or column are skipped, so they cannot produce a bare "." term.
            if (vtable.equals("") || vcolumn.equals(""))
            {
                continue;
            }
            if (type.equals(UniverLanguage.getString(
                "DBA_CREATEVIEWDIALOGNEW_11")))
            {
                orderBy_clause += vtable;
                orderBy_clause += ".";
                orderBy_clause += "\"";
                orderBy_clause += vcolumn;
                orderBy_clause += "\"";
                orderBy_clause += " ";
                orderBy_clause += "ASC";
                orderBy_clause += ", ";
            }
            else if (type.equals(UniverLanguage.getString(
                "DBA_CREATEVIEWDIALOGNEW_12")))
            {
                orderBy_clause += vtable;
                orderBy_clause += ".";
                orderBy_clause += "\"";
                orderBy_clause += vcolumn;
                orderBy_clause += "\"";
                orderBy_clause += " ";
                orderBy_clause += "DESC";
                orderBy_clause += ", ";
            }
        } // end for the second

        // Without at least one visible column that has both table and column set, the definition
        // stays empty. Only a check-option suffix can then be added.
        if (!allColumns.equals(""))
        {
            if (allColumns.trim().endsWith(","))
            {
                allColumns = allColumns.
                    substring(0, allColumns.lastIndexOf(","));
            }
            if (allTables.trim().endsWith(","))
            {
                allTables = allTables.substring(0, allTables.lastIndexOf(","));
            }
            definition = " SELECT " + allColumns + " \n FROM " +
                allTables;
            if (!where_clause.equals(""))
            {
                if (where_clause.trim().endsWith("AND"))
                {
                    // Cuts at the last "AND", which is always the separator appended after the
                    // final group. An AND inside a user's rule is earlier in the string and is
                    // kept.
                    where_clause = where_clause.
                        substring(0, where_clause.lastIndexOf("AND"));
                }
                definition += ("\n WHERE " + where_clause);
            }
            if (!groupBy_clause.equals(""))
            {
                if (groupBy_clause.trim().endsWith(","))
                {
                    groupBy_clause = groupBy_clause.substring(0,
                        groupBy_clause.lastIndexOf(","));
                }
                definition += ("\n GROUP BY " + groupBy_clause);
                // HAVING is written only after a non-empty GROUP BY. Example: " GROUP BY
                // "S"."T"."C" HAVING  (COUNT(*) > 1) ".
                if (!having_clause.equals(""))
                {
                    if (having_clause.trim().endsWith("AND"))
                    {
                        having_clause = having_clause.
                            substring(0, having_clause.lastIndexOf("AND"));
                    }
                    definition += ( " HAVING " + having_clause);
                }
            }
            if (!orderBy_clause.equals(""))
            {
                if (orderBy_clause.trim().endsWith(","))
                {
                    orderBy_clause = orderBy_clause.
                        substring(0, orderBy_clause.lastIndexOf(","));
                }
                definition += ("\n ORDER BY " + orderBy_clause);
            }
        }
        // Added after whatever was built above. Selecting the _6 entry, or having no selection,
        // gives the plain form; CASCADED and LOCAL give their named forms.
        if (cb_option.isSelected())
        {
            if (cb_check.getSelectedItem() != null &&
                !cb_check.getSelectedItem().equals(UniverLanguage.getString(
                    "DBA_CREATEVIEWDIALOGNEW_6")))
            {
                if (cb_check.getSelectedItem().equals("CASCADED"))
                {
                    definition += " WITH CASCADED CHECK OPTION";
                }
                else if (cb_check.getSelectedItem().equals("LOCAL"))
                {
                    definition += " WITH LOCAL CHECK OPTION";
                }
            }
            else
            {
                definition += " WITH CHECK OPTION";
            }
        }
        ta_definition.setText(definition); // 生成SQL语句
    }

    void bn_create_actionPerformed(ActionEvent e)
    {
        // Both checks run before any SQL is sent. The focus moves to the empty field so the user
        // can fill it in.
        if (tf_name.getText().trim().equals(""))
        {
            new ErrorDialog(this, glossary.getString("DBA_VIEW_CONFIRM4"),
                            glossary.getString("ERROR"), 0).showDialog();
            tf_name.requestFocus();
            return;
        }
        if (ta_definition.getText().trim().equals(""))
        {
            new ErrorDialog(this, glossary.getString("DBA_VIEW_CONFIRM5"),
                            glossary.getString("ERROR"), 0).showDialog();
            ta_definition.requestFocus();
            return;
        }
        String sql = "";
        String viewDef = "";
        viewDef = ta_definition.getText();
        try
        {
            // Uses the current text area content, so edits typed after generating are included.
            // Both the schema and the trimmed view name pass through UniverStringUtil.toDBString.
            sql += (" CREATE VIEW " + UniverStringUtil.toDBString(schemaName) +
                    "." + UniverStringUtil.toDBString(tf_name.getText().trim()) + " AS " +
                    viewDef + " ; ");
            //此处先执行  生成视图
            dbaConnection.executeUpdate(sql);
        }
        catch (SQLException ef)
        {
        	// On failure the dialog stays open with the user's input kept, so the user can correct
        	// it and try again.
        	DBAMainFrame.showErrorDialog(ef);
            UniverOptionPane.printDebugMessage(ef);
            return;
        }
        // The dialog is disposed before the tree refresh and panel swap, which both work on the
        // main frame.
        this.dispose();
        DBAFrameUtil.refreshViewInfoTreeNode(dbaConnection, viewInfoNode);
      //生成成功了 刷新树，更新左侧列表项
        DBAMainFrame.repaintTree(viewInfoNode);
        // show the view list
        ListObjectPanel loPanel = new ListObjectPanel(frame, dbaConnection, viewInfoNode);
        // Replaces the right-hand panel with a fresh object list for the view folder, which
        // includes the new view.
        DBAMainFrame.rightContentPanel.removeAll();
        DBAMainFrame.rightContentPanel.add(loPanel);
        DBAMainFrame.rightContentPanel.updateUI();
    }

    /**
     * Handles only the ESCAPE binding and the popup delete. Any other command returns without
     * effect.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == this.getRootPane())
        {
            this.dispose();
            return;
        }
        else if (e.getActionCommand().equals("DELETE-POP"))
        {
            // The grid must keep at least its blank row, so deletion needs two or more rows.
            if (table != null && data != null && data.size() > 1)
            {
                int row_index = table.getSelectedRow();
                MyTableModel tableModel = (MyTableModel) table.getModel();
                // The trailing blank row is never removed. Deleting it would leave the grid
                // without an empty row for new input.
                if (row_index != data.size() - 1)
                {
                    data.removeElementAt(row_index);
                    tableModel.fireTableDataChanged();
                }
            }
            return;
        }
        else
        {
            return;
        }
    }

    void bn_cancel_actionPerformed(ActionEvent e)
    {
        this.dispose();
    }

    /**
     * Keeps the check-option combo's enabled state in step with the CHECK OPTION box.
     */
    void cb_option_actionPerformed(ActionEvent e)
    {
        if (cb_option.isSelected())
        {
            cb_check.setEnabled(true);
        }
        else
        {
            cb_check.setEnabled(false);
        }
    }

    private void refreshColRenderer()
    {
    }

    /**
     * A JComboBox used both as a cell renderer and, inside InterComboBoxEditor, as the editing
     * combo. The table-name, column, condition and order-type combos are all instances of it.
     */
    class InterComboBoxRenderer extends JComboBox implements TableCellRenderer
    {
        public InterComboBoxRenderer(ArrayList items)
        {
            super(items.toArray());
            // Keeps the combo from taking focus on mouse presses. This matters when it serves as a
            // cell renderer or editor inside the table.
            setRequestFocusEnabled(false);
        }

        public InterComboBoxRenderer()
        {
            setRequestFocusEnabled(false);
        }

        public InterComboBoxRenderer(Object items[])
        {
            super(items);
            setRequestFocusEnabled(false);
        }

        public void setComboBoxData(ArrayList items)
        {
            if (items == null)
            {
                return;
            }
            removeAllItems();
            Object item;
            for (int i = 0; i < items.size(); i++)
            {
                item = items.get(i);
                addItem(item);
            }
        }

        /* (non-Javadoc)
         * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
         */
        public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column)
        {
            // A renderer shows the cell's value by selecting it. A value that is not among the
            // items leaves the visible selection unchanged.
            setSelectedItem(value);

            return this;
        }
    }

    /**
     * A cell editor that holds a text field, check box or combo and passes value exchange and the
     * start and stop of editing through an EditorDelegate. Its table-editor method also refills
     * the column combo from the database for grid column 1.
     */
    public class InterComboBoxEditor extends AbstractCellEditor implements
        TableCellEditor, TreeCellEditor
    {
        protected JComponent editorComponent;
        protected EditorDelegate delegate;
        /**
         * Number of mouse clicks needed to start editing: 1 by default, 2 for the text-field
         * constructor. EditorDelegate.isCellEditable compares the event's click count to it.
         */
        protected int clickCountToStart = 1;

        public InterComboBoxEditor(final JTextField textField)
        {
            editorComponent = textField;
            // A text field needs a double click to start editing. Pressing Enter in it stops
            // editing through the delegate's action listener.
            this.clickCountToStart = 2;
            delegate = new EditorDelegate()
            {
                public void setValue(Object value)
                {
                    textField.setText( (value != null) ? value.toString() : "");
                }

                public Object getCellEditorValue()
                {
                    return textField.getText();
                }
            };
            textField.addActionListener(delegate);
        }

        public InterComboBoxEditor(final JCheckBox checkBox)
        {
            editorComponent = checkBox;
            delegate = new EditorDelegate()
            {
                public void setValue(Object value)
                {
                    boolean selected = false;
                    if (value instanceof Boolean)
                    {
                        selected = ( (Boolean) value).booleanValue();
                    }
                    else if (value instanceof String)
                    {
                        selected = value.equals("true");
                    }
                    checkBox.setSelected(selected);
                }

                public Object getCellEditorValue()
                {
                    // Autoboxed to Boolean, matching the Boolean column class the table model
                    // gives to check-box columns.
                    return checkBox.isSelected() ? true : false;
                }
            };
            checkBox.addActionListener(delegate);
        }

        public InterComboBoxEditor(final JComboBox comboBox)
        {
            editorComponent = comboBox;
            // A client property that Swing's combo UI reads to adjust its key handling while it
            // serves as a table cell editor.
            comboBox.putClientProperty("JComboBox.isTableCellEditor",
                                       Boolean.TRUE);
            delegate = new EditorDelegate()
            {
                public void setValue(Object value)
                {
                    comboBox.setSelectedItem(value);
                }

                public Object getCellEditorValue()
                {
                    return comboBox.getSelectedItem();
                }

                public boolean shouldSelectCell(EventObject anEvent)
                {
                    if (anEvent instanceof MouseEvent)
                    {
                        MouseEvent e = (MouseEvent) anEvent;
                        // Dragging over the combo does not change the table's cell selection; any
                        // other event does.
                        return e.getID() != MouseEvent.MOUSE_DRAGGED;
                    }
                    return true;
                }

                public boolean stopCellEditing()
                {
                    // For an editable combo, typed text becomes the selected item only after the
                    // combo handles an action event, so that event is fired before editing stops.
                    if (comboBox.isEditable())
                    {
                        // Commit edited value.
                        comboBox.actionPerformed(new ActionEvent(
                            InterComboBoxEditor.this, 0, ""));
                    }
                    return super.stopCellEditing();
                }
            };
            comboBox.addActionListener(delegate);
        }

        /**
         * Returns the component used for drawing the cell.  This method is
         * used to configure the renderer appropriately before drawing.
         *
         * @return  the component used for drawing the cell.
         */
        public Component getComponent()
        {
            return editorComponent;
        }

        /**
         * Specifies the number of clicks needed to start editing.
         *
         * @param count  an int specifying the number of clicks needed to start
         * editing
         * @see #getClickCountToStart
         */
        public void setClickCountToStart(int count)
        {
            clickCountToStart = count;
        }

        /**
         * Returns the number of clicks needed to start editing.
         *
         * @return the number of clicks needed to start editing
         */
        public int getClickCountToStart()
        {
            return clickCountToStart;
        }

        /**
         * Returns the value contained in the editor.
         *
         * @return the value contained in the editor
         */
        public Object getCellEditorValue()
        {
            return delegate.getCellEditorValue();
        }

        /**
         * Returns true if <code>anEvent</code> is <b>not</b> a
         * <code>MouseEvent</code>.  Otherwise, it returns true
         * if the necessary number of clicks have occurred, and
         * returns false otherwise.
         * @return true  if cell is ready for editing, false otherwise
         * @see #setClickCountToStart
         * @see #shouldSelectCell
         */
        public boolean isCellEditable(EventObject anEvent)
        {
            // Each of these methods hands the call to the delegate built by the constructor that
            // was used.
            return delegate.isCellEditable(anEvent);
        }

        /**
         * Returns true to indicate that the editing cell may
         * be selected.
         *
         * @see #isCellEditable
         */
        public boolean shouldSelectCell(EventObject anEvent)
        {
            return delegate.shouldSelectCell(anEvent);
        }

        /**
         * Stops editing and
         * returns true to indicate that editing has stopped.
         * This method calls fireEditingStopped.
         *
         * @return  true
         */
        public boolean stopCellEditing()
        {
            return delegate.stopCellEditing();
        }

        /**
         * Cancels editing.  This method calls <code>fireEditingCanceled</code>.
         */
        public void cancelCellEditing()
        {
            delegate.cancelCellEditing();
        }

        //
        // Implementing the TreeCellEditor Interface
        //
        /** Implements the <code>TreeCellEditor</code> interface. */
        public Component getTreeCellEditorComponent(JTree tree, Object value,
            boolean isSelected,
            boolean expanded,
            boolean leaf, int row)
        {
            // For tree editing, the node is first turned into the tree's display text and that
            // string is loaded into the editor.
            String stringValue = tree.convertValueToText(value, isSelected,
                expanded, leaf, row, false);
            delegate.setValue(stringValue);
            return editorComponent;
        }

        /**
         * Component used by TableCellEditor
         * 往JTable的一个单元格组件中设置值
         */
        public Component getTableCellEditorComponent(JTable table,
            Object value, boolean isSelected, int rowIndex, int vColIndex)
        {
            String tablename = "";
            // For column 1 this is applied again after the combo is refilled, because
            // removeAllItems clears the selection.
            delegate.setValue(value);
            //找出表的名称
            if (data != null && (vColIndex == 1))
            {
                // Reads the shared data Vector of the dialog. A row with no table chosen keeps
                // whatever the column combo already holds.
                String tmpStr = (String) ( (Hashtable) data.get(
                    rowIndex)).get("table");
                if (tmpStr == null || tmpStr.equals(""))
                {
                    return editorComponent;
                }
                tablename = tmpStr.trim();
                // Recorded before the lookup. setValueAt later uses it to find this table's entry
                // in hash_comboBox.
                currentTable = tablename;
                int count = 0;
                ArrayList col = null;
                Hashtable ht = null;
                String tmp = "";
                if (hash_comboBox.containsKey(tablename))
                {
                    // If the combo was last filled for this same table, it already holds the right
                    // items and is returned as is.
                    if (lastTable != null && lastTable.equals(tablename))
                    {
                        return editorComponent;
                    }
                    col = (ArrayList) hash_comboBox.get(tablename);
                }
                else
                {
                    // The name came from the table combo, so it has the quoted form of
                    // totalNameList, and the index picks the matching OID.
                    int index = totalNameList.indexOf(tablename);
                    Integer oid = ( (Integer) (oidList.get(index)));
                    String sql = (" SELECT INFO_SCHEM.SYS_ATTRIBUTE.ATTNAME");
                    sql += (",INFO_SCHEM.SYS_TYPE.typname"); //增加类型一同查处
                    sql += (" FROM INFO_SCHEM.SYS_ATTRIBUTE,INFO_SCHEM.SYS_TYPE");
                    // The OID is inserted as a number. ATTNUM > 0 leaves out system columns, and
                    // dropped columns are excluded below.
                    sql += (" WHERE INFO_SCHEM.SYS_ATTRIBUTE.ATTRELID=" + oid);
                    sql += (" AND INFO_SCHEM.SYS_ATTRIBUTE.ATTNUM >0");
                    sql +=
                        (" AND INFO_SCHEM.SYS_ATTRIBUTE.ATTTYPID=INFO_SCHEM.SYS_TYPE.OID");
                    sql +=
                        (" AND NOT INFO_SCHEM.SYS_ATTRIBUTE.ATTISDROPPED"); //删除掉的不要
                    Vector vec = null;
                    try
                    {
                        vec = dbaConnection.executeQuery(sql);
                    }
                    catch (SQLException ef)
                    {
                    	DBAMainFrame.showErrorDialog(ef);
                        UniverOptionPane.printDebugMessage(ef);
                        return editorComponent;
                    }
                    if (vec == null)
                    {
                    }
                    else
                    {
                        Vector tmp_vec = null;
                        Object tmp_object1 = null;
                        Object tmp_object2 = null;
                        ht = new Hashtable();
                        col = new ArrayList();
                        col.clear();
                        // Each result row becomes a Hashtable with the column name under "col" and
                        // the type name under "colType", in query order.
                        for (int i = 0; i < vec.size(); i++)
                        {
                            ht = new Hashtable();
                            tmp_vec = (Vector) vec.get(i);
                            tmp_object1 = (Object) tmp_vec.get(0);
                            tmp_object2 = (Object) tmp_vec.get(1);
                            ht.put("col", tmp_object1);
                            ht.put("colType", tmp_object2); //列的类型
                            col.add(ht);
                        }
                    }
                }
                // Refills the shared combo with column names only. The types stay in the cached
                // list for setValueAt.
                if (col != null)
                {
                    count = col.size();
                    JComboBox temp = (JComboBox) editorComponent;
                    Hashtable ht1 = new Hashtable();
                    temp.removeAllItems();
                    for (int i = 0; i < count; i++)
                    {
                        temp.addItem( ( (Hashtable) col.get(i)).get("col"));
                    }
                    delegate.setValue(value);
                    // Stores, or stores again, the list under the table name so the next edit on
                    // this table skips the query.
                    hash_comboBox.put(tablename, col);
                }
            }
            // Reached only when no early return happened. For columns other than 1, currentTable
            // is unchanged and lastTable simply keeps its value.
            lastTable = currentTable;
            return editorComponent;
        }

        /**
         * Passes editor events and values between the editor and its component.
         */
        protected class EditorDelegate implements ActionListener, ItemListener,
            Serializable
        {
            /**
             * Used only by the base behaviour; each constructor's subclass keeps its value in its
             * component instead.
             */
            protected Object value;

            /**
             * Returns the value of this cell.
             * @return the value of this cell
             */
            public Object getCellEditorValue()
            {
                return value;
            }

            /**
             * Sets the value of this cell.
             * @param value the new value of this cell
             */
            public void setValue(Object value)
            {
                this.value = value;
            }

            /**
             * Returns true if <code>anEvent</code> is <b>not</b> a MouseEvent.
             * Otherwise, it returns true if the necessary number of clicks have
             * occurred, and returns false otherwise.
             *
             * @param   anEvent         the event
             * @return  true  if cell is ready for editing, false otherwise
             * @see #setClickCountToStart
             * @see #shouldSelectCell
             */
            public boolean isCellEditable(EventObject anEvent)
            {
                // Keyboard and programmatic starts always allow editing; mouse starts need
                // clickCountToStart clicks.
                if (anEvent instanceof MouseEvent)
                {
                    return ( (MouseEvent) anEvent).getClickCount() >=
                        clickCountToStart;
                }
                return true;
            }

            /**
             * Returns true to indicate that the editing cell may be selected.
             *
             * @param   anEvent         the event
             * @return  true
             * @see #isCellEditable
             */
            public boolean shouldSelectCell(EventObject anEvent)
            {
                return true;
            }

            /**
             * Returns true to indicate that editing has begun.
             *
             * @param anEvent          the event
             */
            public boolean startCellEditing(EventObject anEvent)
            {
                return true;
            }

            /**
             * Stops editing and returns true to indicate that editing has stopped.
             * This method calls <code>fireEditingStopped</code>.
             *
             * @return  true
             */
            public boolean stopCellEditing()
            {
                // Tells the JTable to fetch getCellEditorValue and pass it to the model's
                // setValueAt.
                fireEditingStopped();
                return true;
            }

            /**
             * Cancels editing.  This method calls <code>fireEditingCanceled</code>.
             */
            public void cancelCellEditing()
            {
                fireEditingCanceled();
            }

            /**
             * When an action is performed, editing is ended.
             * @param e the action event
             * @see #stopCellEditing
             */
            public void actionPerformed(ActionEvent e)
            {
                // Selecting a combo item or pressing Enter in a text field ends editing at once,
                // so each choice is committed without leaving the cell.
                InterComboBoxEditor.this.stopCellEditing();
            }

            /**
             * When an item's state changes, editing is ended.
             * @param e the action event
             * @see #stopCellEditing
             */
            public void itemStateChanged(ItemEvent e)
            {
                InterComboBoxEditor.this.stopCellEditing();
            }

        }
    }

    /**
     * Maps each row Hashtable in the shared data Vector onto twelve grid columns through
     * COLUMN_KEY_NAMES. Its setValueAt also keeps related keys in step and appends a new blank row
     * when the last row is edited.
     */
    class MyTableModel extends AbstractTableModel
    {
        private boolean isEditable = true;
        public static final String COLUMN_NAME_KEY_TABLE = "table";
        public static final String COLUMN_NAME_KEY_COL = "col";
        public static final String COLUMN_NAME_KEY_COLTYPE = "colType";
        public static final String COLUMN_NAME_KEY_ALIAS = "alias";
        public static final String COLUMN_NAME_KEY_ISVISIBLE = "isVisible";
        public static final String COLUMN_NAME_KEY_ORDERTYPE = "orderType";
        public static final String COLUMN_NAME_KEY_ORDERNUM = "orderNum";
        public static final String COLUMN_NAME_KEY_CONDITION = "condition";
        public static final String COLUMN_NAME_KEY_RULE = "rule";
        public static final String COLUMN_NAME_KEY_ORONE = "orOne";
        public static final String COLUMN_NAME_KEY_ORTWO = "orTwo";
        public static final String COLUMN_NAME_KEY_ORTHREE = "orThree";

        /**
         * Column positions in the grid. tableInit's editor indices and setValueAt's numeric checks
         * rely on this order.
         */
        public static final int COLUMN_INDEX_TABLE = 0;
        public static final int COLUMN_INDEX_COL = 1;
        public static final int COLUMN_INDEX_COLTYPE = 2;
        public static final int COLUMN_INDEX_ALIAS = 3;
        public static final int COLUMN_INDEX_ISVISIBLE = 4;
        public static final int COLUMN_INDEX_ORDERTYPE = 5;
        public static final int COLUMN_INDEX_ORDERNUM = 6;
        public static final int COLUMN_INDEX_CONDITION = 7;
        public static final int COLUMN_INDEX_RULE = 8;
        public static final int COLUMN_INDEX_ORONE = 9;
        public static final int COLUMN_INDEX_ORTWO = 10;
        public static final int COLUMN_INDEX_ORTHREE = 11;

        public Hashtable hash_table_header = new Hashtable();
        public Hashtable hash_isEditable = new Hashtable();


        /**
         * Must equal the length of COLUMN_NAMES, COLUMN_KEY_NAMES and COLUMN_CLASSES, since column
         * indices go into all three arrays.
         */
        public static final int COLUMN_COUNT = 12;
        Vector data = null;
        private final String[] COLUMN_NAMES =
        {
            UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_226"),
            UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_227"),
            UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_228"),
            UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_229"),
            UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_230"),
            UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_231"),
            UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_232"),
            UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_233"),
            UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_234"),
            UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_235"),
            UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_235"),
            UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_235")
        };

        /**
         * Index i gives the row Hashtable key for grid column i, so column 4 reads and writes
         * "isVisible".
         */
        private final String[] COLUMN_KEY_NAMES =
        {
            COLUMN_NAME_KEY_TABLE,
            COLUMN_NAME_KEY_COL,
            COLUMN_NAME_KEY_COLTYPE,
            COLUMN_NAME_KEY_ALIAS,
            COLUMN_NAME_KEY_ISVISIBLE,
            COLUMN_NAME_KEY_ORDERTYPE,
            COLUMN_NAME_KEY_ORDERNUM,
            COLUMN_NAME_KEY_CONDITION,
            COLUMN_NAME_KEY_RULE,
            COLUMN_NAME_KEY_ORONE,
            COLUMN_NAME_KEY_ORTWO,
            COLUMN_NAME_KEY_ORTHREE
        };

        /**
         * Boolean for the visible column makes JTable use its check-box renderer and editor. The
         * Object columns use the combo editors set in tableInit.
         */
        private final Class[] COLUMN_CLASSES =
        {
            Object.class, Object.class, String.class, String.class,
            Boolean.class, Object.class, String.class,
            String.class, String.class, String.class, String.class, String.class
        };

        /**
         * Keeps the given Vector rather than copying it, so the dialog and the editor share the
         * same rows.
         */
        public MyTableModel(Vector data)
        {
            if(data==null)
            {
            this.data = new Vector();
            }
            else
            {
            this.data = data;
            }
            hash_table_header.put(MyTableModel.COLUMN_NAME_KEY_TABLE, UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_238"));
            hash_table_header.put(MyTableModel.COLUMN_NAME_KEY_COL, UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_239"));
            hash_table_header.put(MyTableModel.COLUMN_NAME_KEY_COLTYPE, UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_240"));
            hash_table_header.put(MyTableModel.COLUMN_NAME_KEY_ALIAS, UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_241"));
            hash_table_header.put(MyTableModel.COLUMN_NAME_KEY_ISVISIBLE, UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_242"));
            hash_table_header.put(MyTableModel.COLUMN_NAME_KEY_ORDERTYPE, UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_243"));
            hash_table_header.put(MyTableModel.COLUMN_NAME_KEY_ORDERNUM, UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_244"));
            hash_table_header.put(MyTableModel.COLUMN_NAME_KEY_CONDITION, UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_245"));
            hash_table_header.put(MyTableModel.COLUMN_NAME_KEY_RULE, UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_246"));
            hash_table_header.put(MyTableModel.COLUMN_NAME_KEY_ORONE, UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_235"));
            hash_table_header.put(MyTableModel.COLUMN_NAME_KEY_ORTWO, UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_235"));
            hash_table_header.put(MyTableModel.COLUMN_NAME_KEY_RULE, UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_235"));
            //save if the column can be edited.
            hash_isEditable.put(MyTableModel.COLUMN_NAME_KEY_TABLE, Boolean.TRUE);
            hash_isEditable.put(MyTableModel.COLUMN_NAME_KEY_COL, Boolean.TRUE);
            hash_isEditable.put(MyTableModel.COLUMN_NAME_KEY_COLTYPE, Boolean.FALSE);
            hash_isEditable.put(MyTableModel.COLUMN_NAME_KEY_ALIAS, Boolean.TRUE);
            hash_isEditable.put(MyTableModel.COLUMN_NAME_KEY_ISVISIBLE, Boolean.TRUE);
            hash_isEditable.put(MyTableModel.COLUMN_NAME_KEY_ORDERTYPE, Boolean.TRUE);
            hash_isEditable.put(MyTableModel.COLUMN_NAME_KEY_ORDERNUM, Boolean.TRUE);
            hash_isEditable.put(MyTableModel.COLUMN_NAME_KEY_CONDITION, Boolean.TRUE);
            hash_isEditable.put(MyTableModel.COLUMN_NAME_KEY_RULE, Boolean.TRUE);
            hash_isEditable.put(MyTableModel.COLUMN_NAME_KEY_ORONE, Boolean.TRUE);
            hash_isEditable.put(MyTableModel.COLUMN_NAME_KEY_ORTWO, Boolean.TRUE);
            hash_isEditable.put(MyTableModel.COLUMN_NAME_KEY_ORTHREE, Boolean.TRUE);
            hash_isEditable.put(MyTableModel.COLUMN_NAME_KEY_RULE, Boolean.TRUE);
        }

        public Hashtable getTableHeaderHash()
        {
         return  this.hash_table_header;
        }
        /**
         * Returns the value for the cell at <code>columnIndex</code>
         * and <code>rowIndex</code>.
         *
         * @param     rowIndex    the row whose value is to be queried
         * @param     columnIndex the column whose value is to be queried
         * @return    the value Object at the specified cell
         */
        public Object getValueAt(int rowIndex, int columnIndex)
        {
        	if(data == null || data.size()<1)
        	{
        		return null;
        	}
            // Returns null for a key a row lacks, such as "colType" in the first blank row from
            // tableInit.
            return ( (Hashtable) data.elementAt(rowIndex)).get(COLUMN_KEY_NAMES[
                columnIndex]);
        }

        /**
         * Returns the number of rows in the model. A
         * <code>JTable</code> uses this method to determine how many rows it
         * should display.  This method should be quick, as it
         * is called frequently during rendering.
         *
         * @return the number of rows in the model
         * @see #getColumnCount
         */
        public int getRowCount()
        {
            return data.size();
        }

        /**
         * Returns the number of columns in the model. A
         * <code>JTable</code> uses this method to determine how many columns it
         * should create and display by default.
         *
         * @return the number of columns in the model
         * @see #getRowCount
         */
        public int getColumnCount()
        {
            return COLUMN_COUNT;
        }

        public String getColumnName(int column)
        {
            return COLUMN_NAMES[column];
        }

        public Class getColumnClass(int columnIndex)
        {
            return COLUMN_CLASSES[columnIndex];
        }

        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            // The order number is editable unless this row's order type is the _6 entry. A row
            // still at the initial empty order type can take a number.
            if (columnIndex == COLUMN_INDEX_ORDERNUM)
            {
                return !UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_6").equals(
                    ( (Hashtable) data.get(rowIndex)).get(COLUMN_NAME_KEY_ORDERTYPE));
            }
            return ( (Boolean) hash_isEditable.get(COLUMN_KEY_NAMES[columnIndex])).booleanValue();
        }

        /**
         * Sets the value in the cell at <code>columnIndex</code> and
         * <code>rowIndex</code> to <code>aValue</code>.
         *
         * @param     aValue      the new value
         * @param     rowIndex    the row whose value is to be changed
         * @param     columnIndex the column whose value is to be changed
         * @see #getValueAt
         * @see #isCellEditable
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex)
        {
            // Null values are not stored. This covers a combo editor with no selection. Nothing is
            // stored while the table-name combo does not exist.
            if (data == null || aValue == null || tableName_renderer==null)
            {
                return;
            }
            Hashtable rowHash = (Hashtable) data.get(rowIndex);
            Hashtable preHash;
            if (columnIndex == 1)
            {
                // A column choice is ignored while the row has no table, since there is no cached
                // column list to take a type from.
                if (currentTable == null && currentComboBoxRenderer == null)
                {
                    return;
                }
                if ( ( (String) rowHash.get("table")).equals(""))
                {
                    return;
                }
                // Takes the type from the cached list for currentTable, at the index now selected
                // in currentComboBoxRenderer, and stores it in the row's "colType" entry.
                String thetype = (String) ( (Hashtable) ( (ArrayList)
                    hash_comboBox.get(currentTable)).get(
                    currentComboBoxRenderer.getSelectedIndex())).get("colType");
                rowHash.put("colType", thetype);
            }
            // Choosing a different table clears the row's column and type, because they belonged
            // to the old table.
            if (columnIndex == 0 &&
                !((String) rowHash.get("table")).trim().equals(aValue))
            {
                preHash = (Hashtable) data.get(rowIndex);
                preHash.put("col", "");
                preHash.put("colType", "");
            }
            // Clearing the main rule also clears the three OR alternatives, so no OR value is left
            // without a rule.
            if (columnIndex == 8)
            {
                if (aValue.equals(""))
                {
                    rowHash.put("orOne", "");
                    rowHash.put("orTwo", "");
                    rowHash.put("orThree", "");
                }
            }
            // Choosing the _6 order type empties the row's order number, so that row contributes
            // no number.
            if(columnIndex == 5)
            {
              if(aValue.equals(UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_6")))
              {
              this.hash_isEditable.put(MyTableModel.COLUMN_NAME_KEY_ORDERNUM, Boolean.FALSE);
              rowHash.put(COLUMN_KEY_NAMES[MyTableModel.COLUMN_INDEX_ORDERNUM], "");
              }
              else
              {
               this.hash_isEditable.put(MyTableModel.COLUMN_NAME_KEY_ORDERNUM, Boolean.TRUE);
              }
            }
            // Choosing WHERE or GROUP BY fills an empty rule with the row's column, e.g.
            // "S"."T"."C", ready for the user to finish. The rule-column editable flag is stored
            // once for the whole model, so it follows the last condition chosen in any row.
            if(columnIndex == 7)
            {
            	if(aValue.equals("WHERE") || aValue.equals("GROUP BY"))
            	{
            		if(rowHash.get(MyTableModel.COLUMN_NAME_KEY_RULE).toString().equals(""))
            		{//set rule value
            			String nowTable = rowHash.get(MyTableModel.COLUMN_NAME_KEY_TABLE).toString();
            			String nowCol = rowHash.get(MyTableModel.COLUMN_NAME_KEY_COL).toString();
            			if(!nowTable.equals("") && !nowCol.equals(""))
            			{//value in table must wrap by ""
            				rowHash.put(MyTableModel.COLUMN_NAME_KEY_RULE, nowTable + ".\"" + nowCol + "\"");
            			}
            		}
            		this.hash_isEditable.put(MyTableModel.COLUMN_NAME_KEY_RULE, Boolean.TRUE);
            	}
            	else
            	{
            		this.hash_isEditable.put(MyTableModel.COLUMN_NAME_KEY_RULE, Boolean.FALSE);
            	}
            }
            // The edited value is stored only after the dependent keys above are updated. Storing
            // it earlier would let a column-0 change be compared against itself.
            rowHash.put(COLUMN_KEY_NAMES[columnIndex], aValue);
            // Editing the trailing blank row appends a new blank row, so the grid always ends with
            // an empty row. The generate loop and the popup delete both rely on it.
            if (rowIndex == data.size() - 1)
            {
                //新添加hash
                Hashtable newHash = new Hashtable();
                newHash.put("table", "");
                newHash.put("col", "");
                newHash.put("colType", "");
                newHash.put("alias", "");
                newHash.put("isVisible", new Boolean(false));
                newHash.put("orderType", "");
                newHash.put("orderNum", "");
                newHash.put("condition", "");
                newHash.put("rule", "");
                newHash.put("orOne", "");
                newHash.put("orTwo", "");
                newHash.put("orThree", "");
                data.add(newHash);
            }

            fireTableDataChanged();
        }

    }


}
