/*
 * Shows the columns of one external table in a single-tab Swing panel. The constructor reads the
 * table's name, oid and schema from the tree node's user object. loadInfoFromServer then queries
 * the catalog views for a list of ordinary tables and for this table's live columns, turning each
 * column's type name and type modifier into display type, precision and scale. initDataModel wraps
 * those rows in a ColumnEditTableModel, and init builds the tab whose JTable shows the first four
 * model columns under disabled name and schema fields. A mouse handler on the table can open a
 * date or time picker for a cell.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.ExternalTableData;
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.data.TableInfo;
import com.fenvevo.dba.util.ColumnEditTableModel;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.DBAGlobal;
import com.fenvevo.dba.util.OscarTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

public class EditExternalTablePanel extends JPanel
{
    /**
     * Shared settings source; the glossary, font and color below are all read from it.
     */
    static private UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();

    static private UniverLanguage glossary = systemInfo.getUL();

    private Font font = systemInfo.getFont();

    static private Color color = systemInfo.getColor();

    /**
     * totalNameList, schemaList, relationList and oidList are parallel: index i of each holds one
     * field of the i-th row of the table-list query, so they are cleared and filled together.
     */
    private ArrayList totalNameList = new ArrayList();

    private ArrayList schemaList = new ArrayList();

    private ArrayList relationList = new ArrayList();

    private ArrayList oidList = new ArrayList();

    /**
     * Set by loadInfoFromServer; stays null if that server call throws.
     */
    private String[] tableSpaceNames;

    /**
     * Localized labels for the five foreign key actions, looked up once when each panel is built.
     */
    public final String fkeyActions[] =
    { glossary.getString("DBA_FK_NOACTION"), glossary
            .getString("DBA_FK_RESTRICT"), glossary
            .getString("DBA_FK_CASCADE"), glossary
            .getString("DBA_FK_SETNULL"), glossary
            .getString("DBA_FK_SETDEFAULT") };

    private DBAConnection connection;

    private JTabbedPane tabbedPane;

    /**
     * Body of the single tab; createColumnPanel clears and refills it.
     */
    JPanel content = new JPanel();

    /**
     * The node holding table info: the given node itself, its parent, or null, as chosen by
     * getTableInfoNode.
     */
    private DefaultMutableTreeNode tableInfoNode;

    private DefaultMutableTreeNode tableNode;

    // INFORMATION ABOUT DATA
    private String schemaName = "";

    private String tableName = "";

    /**
     * Decimal text of the table's oid, spliced directly into the column query's WHERE clause.
     */
    private String tableOid = "";

    /**
     * One Vector of eight values per table column, built by loadInfoFromServer and handed to the
     * table model.
     */
    private Vector columnVector;

    public ColumnEditTableModel columnEditTableModel;

    // TABLE COMPONENTS
    private OscarTextField tableNameText;

    /**
     * Static, so all panels share it; building a new panel replaces it, and the mouse handler
     * reads whatever table is held here at click time.
     */
    public static JTable columnInfoTable;

    private DBAMainFrame frame = null;

    /**
     *  Constructor for the EditExternalTablePanel object
     */
    public EditExternalTablePanel(DBAMainFrame frame, DBAConnection con,
            DefaultMutableTreeNode table)
    {
        this.frame = frame;
        setLayout(new BorderLayout());
        connection = con;
        tableNode = table;
        tableInfoNode = getTableInfoNode(table);

        // The cast requires the node's user object to be an ExternalTableData; any other type
        // throws ClassCastException here.
        ExternalTableData currentTableData = (ExternalTableData) tableNode
                .getUserObject();

        tableName = currentTableData.getViewName();
        tableOid = Long.toString(currentTableData.getViewOid());
        schemaName = currentTableData.getViewNS();

        // These three calls must keep this order: loadInfoFromServer fills columnVector,
        // initDataModel wraps it in the model, and init gives that model to the JTable.
        loadInfoFromServer();

        initDataModel();

        init();
    }

    /**
     * 初始化面板 现在就有一个选项卡 “view data”
     */
    private void init()
    {
        tabbedPane = new JTabbedPane();
        tabbedPane.setFont(font);

        // Fills content, which becomes the only tab; its title and tooltip use the same glossary
        // entry.
        createColumnPanel();
        ImageIcon viewDataIcon = new ImageIcon(ClassLoader
                .getSystemResource("images/viewdata.png"));
        tabbedPane.addTab(glossary.getString("DBA_EDITTABLEPANEL_37"),
                viewDataIcon, content, glossary
                        .getString("DBA_EDITTABLEPANEL_37"));
        add(tabbedPane, BorderLayout.CENTER);
    }

    private void loadInfoFromServer()
    {
        String queryStr = "";
        // Starts empty so that, if the query throws, the loop below adds nothing and the lists end
        // up empty.
        Vector result = new Vector();
        Vector temp;
        Vector row;

        // COLUMN INFORMATION
        columnVector = new Vector();
        ArrayList attNumList = new ArrayList();
        Hashtable attNumNameHash = new Hashtable();

        //load table list
        try
        {
            // When isShowable is false the query lists ordinary tables (relkind 'r') outside
            // INFO_SCHEM that pass the non-system schema clause; otherwise it lists those passing
            // the system schema clause. Both return schema, table name, the dotted schema.table
            // name and the oid, sorted by schema, kind and name.
            if (!systemInfo.isShowable())
            {
                queryStr = "SELECT N.nspname ," + "C.RELNAME ,"
                        + "textcat(textcat(N.nspname , '.'), C.RELNAME) AS TOTALNAME,"
                        + " C.OID"
                        + " FROM INFO_SCHEM.V_SYS_CLASS C ,"
                        + "INFO_SCHEM.V_SYS_NAMESPACE N"
                        + " WHERE C.RELNAMESPACE = N."
                        + "OID"
                        + " AND C.RELKIND = 'r'"
                        + " AND N.nspname != 'INFO_SCHEM' AND "
                        + DBAGlobal.CLAUSE_N_NONSYSTEMSCHEMA
                        + " ORDER BY N."
                        + "nspname"
                        + ", C."
                        + "RELKIND"
                        + ", C."
                        + "RELNAME" + ";";

            }
            else
            {
                queryStr = "SELECT N.nspname ,"
                        + "C.RELNAME ,"
                        + "textcat(textcat(N.nspname , '.'), C.RELNAME) AS TOTALNAME,"
                        + "C.OID"
                        + " FROM INFO_SCHEM.V_SYS_CLASS C ," 
                        + "INFO_SCHEM.V_SYS_NAMESPACE N"
                        + " WHERE C.RELNAMESPACE = N."
                        + "OID"
                        + " AND C.RELKIND = 'r' AND "
                        + DBAGlobal.CLAUSE_N_SYSTEMSCHEMA
                        + " ORDER BY N."
                        + "nspname"
                        + ", C."
                        + "RELKIND"
                        + ", C." + "RELNAME" + ";";
            }

            // Rows come back as Vectors of column values, read by position below.
            result = connection.executeQuery(queryStr);
        }
        catch (Exception nnme)
        {
            // Query failures are only logged; loading goes on with whatever result holds.
            UniverOptionPane.printDebugMessage(nnme);
        }

        // Reset before refilling so a repeated load does not append to old entries.
        totalNameList = new ArrayList();
        schemaList = new ArrayList();
        relationList = new ArrayList();
        oidList = new ArrayList();

        // Columns 0 to 3 of each row go to schemaList, relationList, totalNameList and oidList in
        // that order.
        for (int i = 0; i < result.size(); i++)
        {
            temp = (Vector) result.get(i);

            schemaList.add(temp.get(0));
            relationList.add(temp.get(1));
            totalNameList.add(temp.get(2));
            oidList.add(temp.get(3));
        }

        try
        {
            // A failure here is only logged and leaves tableSpaceNames as it was.
            tableSpaceNames = connection.getTableSpaceNames();
        }
        catch (Exception e)
        {
            UniverOptionPane.printDebugMessage(e);
        }

        // LOAD COLUMN INFORMATION
        result = new Vector();

        try
        {
            // Returns each live user column of this table (attnum above 0, not dropped) in attnum
            // order: name, type name, not-null flag, length, type modifier, has-default flag,
            // default source and attnum. The left joins keep a column even when it has no matching
            // type or default row.
            queryStr = "SELECT A.ATTNAME, "
                    + "T.typname, "
                    + "A.ATTNOTNULL, "
                    + "A.ATTLEN, "
                    + "A.ATTTYPMOD, "
                    + "A.ATTHASDEF, "
                    + "F.ADSRC, "
                    + "A.ATTNUM"
                    + " FROM ("
                    + "INFO_SCHEM.SYS_ATTRIBUTE A "
                    + "LEFT JOIN "
                    + "INFO_SCHEM.SYS_TYPE T "
                    + "ON A.ATTTYPID = T.OID) "
                    + "LEFT JOIN "
                    + "INFO_SCHEM.SYS_ATTRDEF F "
                    + "ON A.ATTRELID = F.ADRELID "
                    + "AND A.ATTNUM = F.ADNUM "
                    + "WHERE ATTRELID = "
                    + tableOid
                    + " AND "
                    + "ATTNUM"
                    + " > 0"
                    + " AND "
                    + "ATTISDROPPED"
                    + " = 'false' ORDER BY "
                    + "ATTNUM";

            result = connection.executeQuery(queryStr);
        }
        catch (Exception nnme)
        {
            UniverOptionPane.printDebugMessage(nnme);
        }

        for (int i = 0; i < result.size(); i++)
        {

            temp = (Vector) result.get(i);
            String attType = temp.get(1).toString();
            // These parses are not inside the try, so non-numeric length or modifier text throws
            // NumberFormatException out of the constructor.
            int attLen = Integer.parseInt(temp.get(3).toString());
            long attTypMod = Long.parseLong(temp.get(4).toString());

            String attPrecision = "";
            String attScale = "";

            // Internal type names are mapped to their SQL spellings for display; names not listed,
            // such as varchar or numeric, pass through unchanged.
            if (attType.equalsIgnoreCase("bpchar"))
            {
                attType = "CHAR";
            }
            else if (attType.equalsIgnoreCase("int4"))
            {
                attType = "INT";
            }
            else if (attType.equalsIgnoreCase("int8"))
            {
                attType = "BIGINT";
            }
            else if (attType.equalsIgnoreCase("int2"))
            {
                attType = "SMALLINT";
            }
            else if (attType.equalsIgnoreCase("int1"))
            {
                attType = "TINYINT";
            }
            else if (attType.equalsIgnoreCase("float4"))
            {
                attType = "REAL";
            }
            else if (attType.equalsIgnoreCase("float8"))
            {
                attType = "DOUBLE PRECISION";
            }
            else if (attType.equalsIgnoreCase("lpfloat"))
            {
                attType = "FLOAT";
            }
            else if (attType.equalsIgnoreCase("hpfloat"))
            {
                attType = "FLOAT";
            }

            // With a modifier of -1, precision and scale both stay empty.
            if (attTypMod != -1)
            {

                // For numeric and decimal, the modifier minus 4 packs precision in its upper 16
                // bits and scale in its lower 16: 655366 - 4 = 655362 = 10 * 65536 + 2, giving
                // precision 10 and scale 2. One fixed modifier value is excluded and leaves both
                // empty.
                if (attType.equalsIgnoreCase("numeric")
                        || attType.equalsIgnoreCase("decimal"))
                {
                    if (attTypMod != 1179652L)
                    {
                        attScale = Long
                                .toString((attTypMod - 4) & 0xFFFF);
                        attPrecision = Long
                                .toString(((attTypMod - 4) >> 16) & 0xFFFF);
                    }
                }
                else if (attType.equalsIgnoreCase("bit")
                        || attType.equalsIgnoreCase("time")
                        || attType.equalsIgnoreCase("timestamp"))
                {
                    attPrecision = Long.toString(attTypMod);
                }
                else if (attType.equalsIgnoreCase("lpfloat"))
                {
                    attPrecision = Long.toString(attTypMod - 4);
                }
                else if (attType.equalsIgnoreCase("hpfloat"))
                {
                    if (attTypMod != 57L)
                    {
                        attPrecision = Long.toString(attTypMod - 4);
                    }
                }
                else if (attType.equalsIgnoreCase("interval"))
                {
                    // Interval columns never show a precision.
                    attPrecision = "";
                }
                else
                {
                    // Every other type shows the modifier minus 4 as precision; a varchar with
                    // modifier 24 shows 20.
                    attPrecision = Long.toString(attTypMod - 4);
                }
            }

            // Type, precision and scale are written twice, at indexes 1 to 3 and again at 4 to 6,
            // followed by an empty string, so each row holds eight values.
            row = new Vector();
            row.add(new String(temp.get(0).toString())); //name
            row.add(attType);
            row.add(attPrecision);
            row.add(attScale);
            row.add(attType);
            row.add(attPrecision);
            row.add(attScale);
            row.add(new String(""));
            columnVector.add(row);

            attNumList.add(temp.get(7).toString());
            attNumNameHash.put(temp.get(7).toString(), temp.get(0).toString()); //attnum & name
        }
        // END OF LOAD COLUMN INFORMATION
    }

    /**
     * 获取属性的名字拼成字符串
     */
    private String getRefColumnNames(String columns, String relationOid)
    {
        String queryStr = "";
        Vector result = new Vector();

        Vector temp;

        String columnRefs = "";

        try
        {
            // Reads every non-dropped attribute of relationOid, including those with attnum at or
            // below 0, and keys each name by its attnum text.
            queryStr = "SELECT ATTNAME, ATTNUM"
                    + " FROM INFO_SCHEM.SYS_ATTRIBUTE"
                    + " WHERE ATTRELID = " + relationOid + "  AND "
                    + "ATTISDROPPED" + " = 'false' ORDER BY "
                    + "ATTNUM" + ";";
            result = connection.executeQuery(queryStr);
        }
        catch (Exception nnme)
        {
            UniverOptionPane.printDebugMessage(nnme);
        }

        Hashtable attributeList = new Hashtable();

        for (int i = 0; i < result.size(); i++)
        {
            temp = (Vector) result.get(i);
            attributeList.put(temp.get(1).toString(), temp.get(0).toString());
            //attribute number & name
        }

        // columns must carry one wrapper character at each end, which substring strips: "{1,3}"
        // gives tokens "1" and "3", and if those attnums are ID and NAME the result is "ID, NAME".
        // Tokens are not trimmed, so "{1, 3}" looks up " 3", and input shorter than two characters
        // makes substring throw.
        StringTokenizer st = new StringTokenizer(columns.substring(1, columns
                .length() - 1), ",");
        // 循环构造被引用属性列表的显示结果，以逗号分隔
        while (st.hasMoreTokens())
        {
            if (columnRefs.equals(""))
            {
                columnRefs = (String) attributeList.get(st.nextToken());
            }
            else
            {
                columnRefs = columnRefs + ", "
                        + (String) attributeList.get(st.nextToken());
            }
        }

        return columnRefs;
    }

    /**
     * Gets the tableInfoNode attribute of the EditExternalTablePanel object
     *
     * @return        The tableInfoNode value
     */
    private DefaultMutableTreeNode getTableInfoNode(DefaultMutableTreeNode table)
    {
        DefaultMutableTreeNode infoNode = null;

        Object userObj = table.getUserObject();

        // A TableInfo node is its own info node and a TableData node uses its parent; any other
        // user object leaves the result null.
        if (userObj instanceof TableInfo)
        {
            infoNode = table;

        }
        else if (userObj instanceof TableData)
        {
            infoNode = (DefaultMutableTreeNode) table.getParent();

        }

        return infoNode;
    }

    /**
     * Initializes the data models
     */
    private void initDataModel()
    {
        // Header labels for the model, given in model column order.
        Object columnIdentifiers[] =
        {
                glossary.getString("DBA_EDITTABLEPANEL_280"),
                glossary.getString("DBA_EDITTABLEPANEL_281"),
                glossary.getString("DBA_EDITTABLEPANEL_282"),
                glossary.getString("DBA_EDITTABLEPANEL_283"),
                glossary.getString("DBA_EDITTABLEPANEL_284"),
                glossary.getString("DBA_EDITTABLEPANEL_285"),
                glossary.getString("DBA_EDITTABLEPANEL_286"),
                glossary.getString("DBA_EDITTABLEPANEL_287"),
                glossary.getString("DBA_EDITTABLEPANEL_288"),
                glossary.getString("DBA_EDITTABLEPANEL_289"),
                glossary.getString("DBA_EDITTABLEPANEL_290"),
                glossary.getString("DBA_EDITTABLEPANEL_291"),
                glossary
                        .getString("DBAMainFrame.EditTablePanel.repeatedType"),
                glossary
                        .getString("DBAMainFrame.EditTablePanel.repeatedSize"),
                glossary
                        .getString("DBAMainFrame.EditTablePanel.repeatedDigits"),
                glossary.getString("DBAMainFrame.EditTablePanel.TypeSql") };

        try
        {
            // create column datamodel
            columnEditTableModel = new ColumnEditTableModel(frame,
                    columnVector, columnIdentifiers);
            // Marks the model as describing an external table before any JTable reads it.
            columnEditTableModel.setExternalTable(true);
        }
        catch (Exception er)
        {
            // The error is shown in a dialog and logged, and columnEditTableModel stays null when
            // construction throws.
            DBAMainFrame.showErrorDialog(er);
            UniverOptionPane.printDebugMessage(er);
        }
    }

    private void createColumnPanel()
    {
        // COLUMN PANEL
        content.removeAll();

        GridBagLayout tableNameLayout = new GridBagLayout();
        BorderLayout borderLayout3 = new BorderLayout();

        JLabel tableNameLbl = new JLabel();
        tableNameLbl.setFont(font);
        
        JLabel tableSpaceLbl = new JLabel();
        
        JPanel northPanel = new JPanel();
        BorderLayout borderLayout = new BorderLayout();

        JPanel tableNamePanel = new JPanel();
        JLabel ColumnInfoLbl = new JLabel();
        ColumnInfoLbl.setFont(font);
      
        JScrollPane columnInfoScrollPane = new JScrollPane();
        JPanel columnInfoPanel = new JPanel();
        GridBagLayout ColumnInfoPanelLayout = new GridBagLayout();
        FlowLayout ColumnInfoFlowLayout = new FlowLayout();
        JPanel ColumnInfoLowerPanel = new JPanel();

        // This field is filled with schemaName below, and both text fields are disabled so they
        // only display values.
        JTextField tableSpaceText = new JTextField();
        tableSpaceText.setFont(font);
        // The preferred width of 6 is only a floor; the HORIZONTAL fill with weightx 1.0 set below
        // stretches both fields across the panel.
        tableSpaceText.setPreferredSize(new Dimension(6, 20));       

        tableNameText = new OscarTextField(1);
        tableNameText.setFont(font);
        tableNameText.setText(tableName);
        tableNameText.setPreferredSize(new Dimension(6, 20));		
        tableNameText.setEnabled(false);

        tableSpaceText.setText(schemaName);
        tableSpaceText.setEnabled(false); //不可编辑

        // Builds columnInfoTable, which must exist before it is placed in the scroll pane's
        // viewport further down.
        createColumnInfoTable();

        content.setLayout(borderLayout3);
        
        tableNameLbl.setText(glossary.getString("DBA_EDITTABLEPANEL_314"));
        tableSpaceLbl.setText(glossary.getString("DBA_EDITTABLEPANEL_317"));

        northPanel.setLayout(borderLayout);
        tableNamePanel.setLayout(tableNameLayout);
        tableNamePanel.setBorder(BorderFactory.createEtchedBorder());        

        ColumnInfoLbl.setText(glossary.getString("DBA_EDITTABLEPANEL_318"));

        columnInfoPanel.setLayout(ColumnInfoPanelLayout);
        ColumnInfoFlowLayout.setAlignment(FlowLayout.LEFT);
        ColumnInfoLowerPanel.setLayout(ColumnInfoFlowLayout);        
        columnInfoPanel.setBorder(BorderFactory.createEtchedBorder());
        ColumnInfoLowerPanel.setBorder(BorderFactory.createEtchedBorder());

        // COLUMN INFO
        northPanel.add(tableNamePanel, BorderLayout.CENTER);

        // Grid row 0 holds the name label and field, row 1 the schema label and field; only the
        // field column takes extra width.
        tableNamePanel.add(tableNameLbl, new GridBagConstraints(0, 0, 1, 1,
                0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(10, 10, 0, 0), 0, 0));

        tableNamePanel.add(tableNameText, new GridBagConstraints(1, 0, 1, 1,
                1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 0));
        
        tableNamePanel.add(tableSpaceLbl, new GridBagConstraints(0, 1, 1, 1,
                0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(10, 10, 0, 0), 0, 0));
        tableNamePanel.add(tableSpaceText, new GridBagConstraints(1, 1, 1, 1,
                1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 0));

        // The column table fills the center, an empty left-aligned panel sits south, and the name
        // and schema fields sit north.
        content.add(columnInfoPanel, BorderLayout.CENTER);
        columnInfoPanel.add(columnInfoScrollPane, new GridBagConstraints(0, 0,
                1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        content.add(ColumnInfoLowerPanel, BorderLayout.SOUTH);

        columnInfoScrollPane.getViewport().add(columnInfoTable, null);

        content.add(northPanel, BorderLayout.NORTH);

    }

    /**
     * Column Info Table
     */
    private void createColumnInfoTable()
    {
        columnInfoTable = new JTable();

        columnInfoTable.setShowGrid(true);
        columnInfoTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        columnInfoTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        columnInfoTable.setFont(font);
        columnInfoTable.getTableHeader().setFont(font);
        columnInfoTable.setPreferredScrollableViewportSize(new Dimension(500,
                70));
        // With automatic column creation off, only the TableColumns added in the loop appear, each
        // bound to a model index; model columns from index 4 onward are not shown.
        columnInfoTable.setAutoCreateColumnsFromModel(false);
        columnInfoTable.setBackground(color);
        // Needs the model built by initDataModel.
        columnInfoTable.setModel(columnEditTableModel);
        columnInfoTable.getTableHeader().setReorderingAllowed(false);
        DefaultTableCellRenderer defaultCellRenderer = new DefaultTableCellRenderer();

        columnInfoTable.setRowHeight(20);

        TableColumn tableColumn = null;

        ComboBoxCellRenderer comboRenderer = new ComboBoxCellRenderer();
        NumberRenderer numberRenderer = new NumberRenderer();

        NumberEditor numberEditor = new NumberEditor();
        UpperCharEditor nameEditor = new UpperCharEditor();

        CheckCellEditor editor11 = new CheckCellEditor();
        
        // Column index for each column of columnInfoTable
        int ncolIndex = 0;

        // Adds view columns for model indexes 0 to 3: name at 120 px, type at 100 px, and the two
        // numeric columns at 50 px each.
        for (int i = 0; i < 4; i++)
        {
            ncolIndex = i;

            if (i == 0)
            {
                // COLUMN NAME
                ncolIndex = 0;
                tableColumn = new TableColumn(ncolIndex, 120, defaultCellRenderer,
                        null);
                columnInfoTable.addColumn(tableColumn);

                // The upper-case name editor is set only when systemInfo reports not
                // case-sensitive; otherwise the JTable's default editor for the column's class
                // applies.
                if (!systemInfo.isSensitive())
                {
                    tableColumn.setCellEditor(nameEditor);
                }
            }
            else if (i == 1)
            {
                // COLUMN TYPE
                DefaultCellEditor repeatedEditor;

                ColumnTypeCellRenderer columnTypeRenderer = new ColumnTypeCellRenderer();
                ncolIndex = 1;
                tableColumn = new TableColumn(ncolIndex, 100, defaultCellRenderer, null);
                // DefaultCellEditor accepts only a text field, check box or combo box, so the type
                // column edits through whichever of these ColumnTypeCellRenderer is.
                repeatedEditor = new DefaultCellEditor(columnTypeRenderer);
                tableColumn.setCellEditor(repeatedEditor);
                columnInfoTable.addColumn(tableColumn);
            }
            else if (i == 2 || i == 3)
            {
                // SIZE
                ncolIndex = i;
                // Model columns 2 and 3 share one number renderer and one number editor instance.
                tableColumn = new TableColumn(ncolIndex, 50, numberRenderer,
                        null);
                tableColumn.setCellEditor(numberEditor);
                columnInfoTable.addColumn(tableColumn);
            }

        }

        columnInfoTable.addMouseListener(new MouseHandler_ColumnInfo());
    }

    /**
     * Reacts to clicks on the column table by opening a date or time picker for a cell whose row's
     * type, read from view column 1, is DATE, TIME or TIMESTAMP, and writing the chosen value
     * back.
     */
    class MouseHandler_ColumnInfo extends MouseAdapter
    {
        @Override
        public void mouseClicked(MouseEvent me)
        {
            Point p = me.getPoint();

            // rowAtPoint and columnAtPoint return view indexes, or -1 when the click misses every
            // row or column.
            int nRowIndex = columnInfoTable.rowAtPoint(p);
            int nColIndex = columnInfoTable.columnAtPoint(p);

            if (nRowIndex == -1)
            {
                return;
            }

            // Only a click on column index 5 in an editable cell goes on to the type checks.
            if (nColIndex != 5)
            {
                return;
            }

            if (!columnEditTableModel.isCellEditable(nRowIndex, nColIndex))
            {
                return;
            }

            // Date and time types open a picker dialog
            if (nColIndex == 5)
            {
                String strSelect = "";

                // The picker starts from the cell's current text; its mode is 1 for DATE, 2 for
                // TIME and 3 for TIMESTAMP.
                if (columnInfoTable.getValueAt(nRowIndex, 1).equals("DATE"))
                {
                    SetDateTime setDT = new SetDateTime(DBAMainFrame
                            .getDbaFrame(), columnInfoTable.getValueAt(
                            nRowIndex, nColIndex).toString(),
                            1);
                    strSelect = setDT.showDialog();
                    // Whatever showDialog returns is written straight back into the clicked cell.
                    columnInfoTable.setValueAt(strSelect, nRowIndex, nColIndex);
                }
                else if (columnInfoTable.getValueAt(nRowIndex, 1).equals("TIME"))
                {
                    SetDateTime setDT = new SetDateTime(DBAMainFrame
                            .getDbaFrame(), columnInfoTable.getValueAt(
                            nRowIndex, 5).toString(), 2);
                    strSelect = setDT.showDialog();
                    columnInfoTable.setValueAt(strSelect, nRowIndex, 5);
                }
                else if (columnInfoTable.getValueAt(nRowIndex, 1).equals(
                        "TIMESTAMP"))
                {
                    SetDateTime setDT = new SetDateTime(DBAMainFrame
                            .getDbaFrame(), columnInfoTable.getValueAt(
                            nRowIndex, 5).toString(),
                            3);
                    strSelect = setDT.showDialog();
                    columnInfoTable.setValueAt(strSelect, nRowIndex, 5);
                }
                else if (columnInfoTable.getValueAt(nRowIndex, 1).equals(
                        "NUMERIC")
                        || columnInfoTable.getValueAt(nRowIndex, 1).equals(
                                "DECIMAL"))
                {
                }
                else if (columnInfoTable.getValueAt(nRowIndex, 1).equals(
                        "FLOAT")
                        || columnInfoTable.getValueAt(nRowIndex, 1).equals(
                                "REAL"))
                {
                }
                else if (columnInfoTable.getValueAt(nRowIndex, 1).toString()
                        .indexOf("INT") > -1)
                {
                }
                else if (columnInfoTable.getValueAt(nRowIndex, 1).equals(
                        "INTERNAL"))
                {

                }
            }
        }
    }

}
