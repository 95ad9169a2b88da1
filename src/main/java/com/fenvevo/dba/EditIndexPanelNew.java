/*
 * A Swing panel that either builds a CREATE INDEX statement for a table's columns or shows an
 * existing index and lets the user change only its NEXT and MAXSIZE storage sizes with ALTER
 * INDEX. Each constructor fixes showType (1 create, 2 view/alter) and then runs foreInit, jbInit
 * and hindInit in that order: foreInit loads data from the server and creates the data-bound combo
 * boxes and text fields, jbInit sizes and lays out those instances, and hindInit fills them and
 * wires listeners. In create mode a caller is expected to call checkValue and then getSQLClause.
 * In alter mode the OK button applies the changes and afterApply rereads the sizes from the
 * server. Sizes are kept as a whole number plus a "KB"/"MB"/"GB" unit, converted from the byte
 * counts in the segment view.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.IndexData;
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.DigitsDocument;
import com.fenvevo.dba.util.UpperCharDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

public class EditIndexPanelNew extends JPanel 
    implements ActionListener, KeyListener {
    /**
     * Shared settings object; the glossary, font, color and the case-sensitivity flag read in
     * hindInit all come from it.
     */
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();    
    private static UniverLanguage glossary = systemInfo.getUL();
    private Font font = systemInfo.getFont();
    private static Color color = systemInfo.getColor();
    private DBAConnection connection;
    private DefaultMutableTreeNode indexInfoNode;
    private DefaultMutableTreeNode indexDataNode;
    /**
     * Filled by loadInfoFromServer and used as the items of cb_space, so it must be loaded before
     * foreInit builds that combo box.
     */
    private String[] tableSpaceNames;
    /**
     * The selected entry is put into the CREATE statement as it stands, directly after USING.
     */
    private String[] indexTypes = {"BTREE", "BITMAP"};
    /**
     * Only the first letter of the chosen unit goes into SQL, so "MB" becomes "M" in a clause such
     * as " NEXT 4M".
     */
    private String[] unitStrs = {"KB", "MB", "GB"};
    private String indexName = "";
    /**
     * indexName, indexNS, indexOid and indexType come from IndexData in alter mode; in create mode
     * they keep these defaults, so the name field starts blank.
     */
    private String indexNS = "";  //namespace
    private String indexOid = "";
    private String indexType = "BTREE";
    /**
     * Space-separated attribute numbers of the indexed columns, such as "1 3", resolved to column
     * names through hashColumns in loadInfoFromServer.
     */
    private String columnKeys = "";
    private boolean isUnique = false;
    /**
     * init, next and max are counts in their matching unit fields; max 0 means unlimited. In alter
     * mode the loaded values are the baseline that edits are compared with, both to enable the
     * buttons and to decide which ALTER clauses to emit.
     */
    private int init = 2;
    private String initUnit = "MB";
    private int next = 4;
    private String nextUnit = "MB";
    private int max = 0;
    private String maxUnit = "MB";
    /**
     * Defaults for create mode; alter mode overwrites both from the FILLCOEF and SPLITCOEF
     * columns.
     */
    private int fill = 70;
    private int split = 50;
    // showType= 1 create new index; showType= 2 view or alter exist index;
    int showType = -1;
    private String tableSpaceName;
    private String tableName;
    private String schemaName;
    private String tableOid;
    /**
     * Built by listInit; its entries are SelectColumnListData objects whose selected flag
     * checkValue reads.
     */
    private DefaultListModel model;
    /**
     * In alter mode the names of the index's columns, taken from columnKeys; in create mode it
     * starts empty and only checkValue fills it.
     */
    private ArrayList indexColumnNameList;
    /**
     * Names of all live table columns in ATTNUM order; one list entry is made for each.
     */
    private ArrayList tableColumnNameList;
    TitledBorder titledBorder1;
    TitledBorder titledBorder2;
    GridLayout gridLayout2 = new GridLayout();
    JTextField tf_split = new JTextField();
    JButton bn_cancel = new JButton();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    JRadioButton rb_unlimited = new JRadioButton();
    JTextField tf_next = new JTextField();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JTextField tf_fill = new JTextField();
    BorderLayout borderLayout1 = new BorderLayout();
    JList list_col = new JList();
    JRadioButton rb_limited = new JRadioButton();
    /**
     * cb_init, tf_init and cb_space have no initializer because foreInit builds them with their
     * data; the other fields that foreInit creates are set here too and then replaced there before
     * jbInit uses them.
     */
    JComboBox cb_init;
    JPanel jPanel7 = new JPanel();
    JPanel jPanel1 = new JPanel();
    JTextField tf_init;
    JComboBox cb_indexType = new JComboBox();
    JPanel jPanel6 = new JPanel();
    JLabel jLabel6 = new JLabel();
    JComboBox cb_space;
    JTextField tf_name = new JTextField();
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JLabel jLabel5 = new JLabel();
    JLabel jLabel8 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JPanel jPanel4 = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JComboBox nextBox = new JComboBox();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JPanel jPanel3 = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    JLabel jLabel2 = new JLabel();
    JButton bn_ok = new JButton();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel5 = new JPanel();
    JComboBox cb_max = new JComboBox();
    FlowLayout flowLayout1 = new FlowLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    JLabel jLabel7 = new JLabel();
    JCheckBox cbox_index = new JCheckBox();
    JTextField tf_max = new JTextField();

    /**
     * Constructs a EditIndexPanelNew for viewing or altering an exist index
     */
    public EditIndexPanelNew(DBAConnection connection,
        DefaultMutableTreeNode indexDataNode) {

        // The mode goes first so that foreInit knows whether to read an existing index. An
        // exception from any of the three steps is passed only to printDebugMessage, and the
        // constructor returns normally.
        try {
            showType = 2;
            // Here the node's user object must be an IndexData, and the node two levels up must
            // hold the owning table's TableData.
            foreInit(connection, indexDataNode);
            jbInit();
            hindInit();
        } catch (Exception ex) {
            UniverOptionPane.printDebugMessage(ex);
        }
    }

    /**
     * Constructs a EditIndexPanelNew for creating a new index
     */
    public EditIndexPanelNew(DefaultMutableTreeNode tableInfo,
        DBAConnection connection) {

        try {
            showType = 1;
            // In create mode the given node is used as the index-info node, and its parent must
            // hold the table's TableData.
            foreInit(connection, tableInfo);
            jbInit();
            hindInit();
        } catch (Exception ex) {
            UniverOptionPane.printDebugMessage(ex);
        }
    }

    /**
     * Dispatches on the action command. APPLY and NATIVE come from the OK and Cancel buttons,
     * which are wired only in alter mode. LIMIT and UNLIMIT come from the two radio buttons.
     * NEXTBOX and MAXBOX come from the unit combos, which setWithEditMode wires in alter mode.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getActionCommand().equals("APPLY")) {
            String alterClause = "";
            // NEXT is emitted only for a non-empty, non-zero number whose value or unit differs
            // from the loaded one. For example, with a loaded value of 4 MB, typing 8 and keeping
            // MB gives " NEXT 8M", while leaving 4 MB gives nothing.
            if (!tf_next.getText().equals("")) {
                int nextpages = Integer.parseInt(tf_next.getText());
                if (nextpages != 0 && (nextpages != next || !nextBox.
                    getSelectedItem().toString().equals(nextUnit))) {
                    alterClause = alterClause + " NEXT "+ tf_next.getText() +
                        nextBox.getSelectedItem().toString().substring(0, 1);
                }
            }
            // A limited size is emitted if it is non-zero and either the index was unlimited
            // before (max 0) or the number or unit changed. For example, from unlimited, choosing
            // limited, typing 100 and picking GB gives " MAXSIZE 100G".
            if (rb_limited.isSelected()) {
                if (!tf_max.getText().equals("") && Integer.parseInt(
                    tf_max.getText()) != 0 && (max == 0 || Integer.parseInt(
                    tf_max.getText()) != max || !cb_max.getSelectedItem().
                    toString().equals(maxUnit))) {
                    alterClause = alterClause + " MAXSIZE "+ tf_max.getText() +
                        cb_max.getSelectedItem().toString().substring(0, 1);
                }
            }
            else if (rb_unlimited.isSelected() && max > 0) {
                alterClause = alterClause + " MAXSIZE UNLIMITED";
            }
            // With no change, the controls are reset to the stored values and no statement is
            // sent.
            if (alterClause.equals("")) {
                //restore panel to original state
                initToNative();
            }
            else {
                // Each clause starts with a space, so plain concatenation gives, for example,
                // "ALTER INDEX ns.ix NEXT 8M MAXSIZE 100G", with the names passed through
                // toDBString.
                String sql = "ALTER INDEX " + UniverStringUtil.toDBString(
                    indexNS) + "." + UniverStringUtil.toDBString(indexName) +
                    alterClause;
                try {
                    connection.executeUpdate(sql);
                }
                catch (Exception ex) {
                    // The error is shown to the user, but afterApply still runs, so the fields
                    // show what the server now holds whether or not the ALTER worked.
                    DBAMainFrame.showErrorDialog(ex);
                    UniverOptionPane.printDebugMessage(ex);
                }
                //sync the info from server
                afterApply();
            }
            // This must come after afterApply, because setting the unit combos there can fire
            // NEXTBOX/MAXBOX events that enable the buttons again.
            bn_ok.setEnabled(false);
            bn_cancel.setEnabled(false);
        }
        else if (event.getActionCommand().equals("NATIVE")) {
            //restore panel to original state
            tf_next.setText(Integer.toString(next));
            nextBox.setSelectedItem(nextUnit);
            tf_max.setText(Integer.toString(max));
            cb_max.setSelectedItem(maxUnit);
            rb_unlimited.setSelected(max == 0);
            rb_limited.setSelected(max != 0);
            cb_max.setEnabled(max != 0);
            tf_max.setEnabled(max != 0);
            bn_ok.setEnabled(false);
            bn_cancel.setEnabled(false);
        }
        else if (event.getActionCommand().equals("LIMIT")) {
            // The two radio buttons are not in a ButtonGroup, so this keeps exactly one of them
            // selected. Clicking limited while it is already on unselects it, and this selects it
            // again. If both are on, unlimited is cleared and the max inputs are enabled.
            if (!rb_limited.isSelected() && !rb_unlimited.isSelected()) {
                rb_limited.setSelected(true);
            }
            else if (rb_limited.isSelected() && rb_unlimited.isSelected()) {
                rb_unlimited.setSelected(false);
                tf_max.setEnabled(true);
                cb_max.setEnabled(true);
            }
        }
        else if (event.getActionCommand().equals("UNLIMIT")) {
            // Mirror of LIMIT. When it ends up turning limited off, it also enables OK and Cancel,
            // because going unlimited is itself a change to apply.
            if (!rb_unlimited.isSelected() && !rb_limited.isSelected()) {
                rb_unlimited.setSelected(true);
            }
            else if (rb_unlimited.isSelected() && rb_limited.isSelected()) {
                rb_limited.setSelected(false);
                tf_max.setEnabled(false);
                cb_max.setEnabled(false);
                bn_ok.setEnabled(true);
                bn_cancel.setEnabled(true);
            }
        }
        else if (event.getActionCommand().equals("NEXTBOX")) {
            // A unit change in alter mode is treated as an edit even if the same unit is picked
            // again.
            bn_ok.setEnabled(true);
            bn_cancel.setEnabled(true);
        }
        else if (event.getActionCommand().equals("MAXBOX")) {
            bn_ok.setEnabled(true);
            bn_cancel.setEnabled(true);
        }
    }

    /**
     * Empty because KeyListener requires it. Only keyReleased is used, since by then the field
     * text already includes the typed key.
     */
    public void keyTyped(KeyEvent event) {
    }

    public void keyPressed(KeyEvent event) {
    }

    /**
     * Enables OK and Cancel once the field is emptied or holds a number different from the stored
     * one. Typing the original value back does not disable them; only APPLY or NATIVE does.
     */
    public void keyReleased(KeyEvent event) {
        if (event.getSource() == tf_next) {
            if (tf_next.getText().equals("") || Integer.parseInt(tf_next.getText()) != next) {
                bn_ok.setEnabled(true);
                bn_cancel.setEnabled(true);
            }
        }
        else if (event.getSource() == tf_max) {
            if (tf_max.getText().equals("") || Integer.parseInt(tf_max.getText()) != max) {
                bn_ok.setEnabled(true);
                bn_cancel.setEnabled(true);
            }
        }
    }

    /**
     * load index data from exist index tree
     */
    private void loadIndexData() {
        // Copies the index's identity and column keys from the tree node, then runs three queries:
        // tablespace name, fill/split coefficients and segment sizes. A failed query is only
        // logged, and the matching fields keep their defaults.
        IndexData curIndex = (IndexData) indexDataNode.getUserObject();
        isUnique = curIndex.getIsUq();
        columnKeys = curIndex.getIndColumns();
        tableOid = curIndex.getTableOID();
        indexName = curIndex.getIndName();
        indexNS = curIndex.getIndNS();
        indexType = curIndex.getIndAm();
        indexOid = Long.toString(curIndex.getIndOid());
        String sql = "";
        Vector queryResult = new Vector();
        tableSpaceName = "";
        try {
            // The index oid is put straight into the call, and the name stays "" if the query
            // fails.
            sql = "SELECT SYS_GET_TABLESPACE_NAME(" + indexOid + ")";
            tableSpaceName = connection.getStringReslut(sql);
        }
        catch (Exception ex) {
            UniverOptionPane.printDebugMessage(ex);
        }
        // Expected tree shape: the index node sits under an index-info node, whose parent holds
        // the table's TableData.
        indexInfoNode = (DefaultMutableTreeNode) indexDataNode.getParent();
        tableName = ( (TableData) ( (DefaultMutableTreeNode) indexInfoNode.
            getParent()).getUserObject()).getTableName();
        schemaName = ( (TableData) ( (DefaultMutableTreeNode) indexInfoNode.
            getParent()).getUserObject()).getTableNS();
        queryResult = new Vector();
        try {
            // String values are escaped with toQueryString and wrapped in single quotes; the row
            // is matched by schema, table and index name.
            sql =
                "SELECT FILLCOEF, SPLITCOEF FROM INFO_SCHEM.V_SYS_indexes WHERE SCHEMANAME = '" +
                UniverStringUtil.toQueryString(schemaName) + "' AND TABLENAME = '" +
                UniverStringUtil.toQueryString(tableName) + "' AND INDEXNAME = '" +
                UniverStringUtil.toQueryString(indexName) + "';";
            queryResult = connection.executeQuery(sql);
        }
        catch (Exception ex) {
            UniverOptionPane.printDebugMessage(ex);
        }
        // A row's first two columns are FILLCOEF and SPLITCOEF, in that order.
        if (queryResult.size() > 0) {
            Vector rowResult = (Vector) queryResult.get(0);
            fill = Integer.parseInt(rowResult.get(0).toString());
            split = Integer.parseInt(rowResult.get(1).toString());
        }

        queryResult = new Vector();
        try {
            // The sizes come back in bytes. Only INITSIZE, NEXT and MAXSIZE (the first three
            // columns) are read here.
            sql =
                "SELECT INITSIZE, \"NEXT\", \"MAXSIZE\", LOGGINGMODE, AVAILPAGES, SIZE FROM INFO_SCHEM.V_SEGMENT_INFO WHERE RELID = " +
                indexOid;
            queryResult = connection.executeQuery(sql);
        }
        catch (Exception ex) {
            UniverOptionPane.printDebugMessage(ex);
        }
        if (queryResult.size() > 0) {
            Vector rowResult = (Vector) queryResult.get(0);
            // Bytes are divided by 1024 to give KB, and by 1024 again while the value is 1024 or
            // more, stopping at GB. Integer division truncates, for example 4194304 bytes gives
            // 4096 KB and then 4 MB, while 1572864 bytes gives 1536 KB and then 1 MB.
            long tempInit = Long.parseLong(rowResult.get(0).toString()) / 1024;
            if (tempInit < 1024) {
                init = new Long(tempInit).intValue();
                initUnit = "KB";
            }
            else {
                tempInit = tempInit / 1024;
                if (tempInit < 1024) {
                    init = new Long(tempInit).intValue();
                    initUnit = "MB";
                }
                else {
                    tempInit = tempInit / 1024;
                    init = new Long(tempInit).intValue();
                    initUnit = "GB";
                }
            }
            long tempNext = Long.parseLong(rowResult.get(1).toString()) / 1024;
            if (tempNext < 1024) {
                next = new Long(tempNext).intValue();
                nextUnit = "KB";
            }
            else {
                tempNext = tempNext / 1024;
                if (tempNext < 1024) {
                    next = new Long(tempNext).intValue();
                    nextUnit = "MB";
                }
                else {
                    tempNext = tempNext / 1024;
                    next = new Long(tempNext).intValue();
                    nextUnit = "GB";
                }
            }
            // A MAXSIZE of 0 becomes max 0 with unit KB, which the rest of the panel treats as
            // unlimited.
            long tempMax = Long.parseLong(rowResult.get(2).toString()) / 1024;
            if (tempMax < 1024) {
                max = new Long(tempMax).intValue();
                maxUnit = "KB";
            }
            else {
                tempMax = tempMax / 1024;
                if (tempMax < 1024) {
                    max = new Long(tempMax).intValue();
                    maxUnit = "MB";
                }
                else {
                    tempMax = tempMax / 1024;
                    max = new Long(tempMax).intValue();
                    maxUnit = "GB";
                }
            }
        }
    }

    /**
     * load table space names and table columns from server
     */
    private void loadInfoFromServer() {
        // Maps each attribute number, as a string, to its column name so that columnKeys can be
        // resolved below.
        Hashtable hashColumns = new Hashtable();
        String sql = "";
        Vector queryResult = new Vector();
        indexColumnNameList = new ArrayList();
        tableColumnNameList = new ArrayList();
        //Create New Index
        if (showType == 1) {
            // In create mode the table's schema, name and oid come from the TableData above the
            // index-info node that foreInit set.
            schemaName = ( (TableData) ( (DefaultMutableTreeNode) indexInfoNode.
                getParent()).getUserObject()).getTableNS();
            tableName = ( (TableData) ( (DefaultMutableTreeNode) indexInfoNode.
                getParent()).getUserObject()).getTableName();
            tableOid = Long.toString( ( (TableData) ( (DefaultMutableTreeNode)
                indexInfoNode.getParent()).getUserObject()).getTableOid());
        }
        try {
            // If this fails, tableSpaceNames stays unset, and foreInit builds cb_space from it
            // right after.
            tableSpaceNames = connection.getTableSpaceNames();
        }
        catch (Exception ex) {
            UniverOptionPane.printDebugMessage(ex);
        }
        try {
            // Only columns that are not dropped and have a positive attribute number are read,
            // ordered by ATTNUM, so the list follows the table's column order.
            sql = "SELECT ATTNAME, ATTNUM"
                + " FROM INFO_SCHEM.SYS_ATTRIBUTE" +
                " WHERE ATTRELID = " + tableOid + " " +
                " AND ATTISDROPPED = 'false' AND ATTNUM"
                + " > 0" +
                " ORDER BY ATTNUM;";
            queryResult = connection.executeQuery(sql);
        }
        catch (Exception ex) {
            UniverOptionPane.printDebugMessage(ex);
        }
        // Each row is [ATTNAME, ATTNUM].
        for (int i = 0; i < queryResult.size(); i++) {
            Vector tempColumn = (Vector) queryResult.get(i);
            hashColumns.put(tempColumn.get(1).toString(),
                            tempColumn.get(0).toString());
            tableColumnNameList.add(tempColumn.get(0).toString());
        }
        if (showType == 2) {
            // Each token is looked up by attribute number, so "1 3" gives the names of columns 1
            // and 3. A number with no entry in the map adds null.
            StringTokenizer keysTokens = new StringTokenizer(columnKeys, " ");
            while (keysTokens.hasMoreTokens()) {
                indexColumnNameList.add( (String) hashColumns.get(keysTokens.
                    nextToken()));
            }
        }
    }

    /**
     * Alter mode locks every definition control and leaves only NEXT, MAXSIZE and the radio
     * buttons editable. The listeners are added here, after hindInit has already set the initial
     * texts and units, so setting those values does not enable the buttons.
     */
    private void setWithEditMode() {
        tf_init.setEnabled(false);
        cb_space.setEnabled(false);
        cb_indexType.setEnabled(false);
        cbox_index.setEnabled(false);
        list_col.setEnabled(false);
        tf_init.setEnabled(false);
        cb_init.setEnabled(false);
        tf_fill.setEnabled(false);
        tf_split.setEnabled(false);
        tf_next.addKeyListener(this);
        tf_max.addKeyListener(this);
        nextBox.setActionCommand("NEXTBOX");
        nextBox.addActionListener(this);
        cb_max.setActionCommand("MAXBOX");
        cb_max.addActionListener(this);
    }

    public static void main(String[] args) {
    }

    /**
     * Loads data before building the combo boxes, since cb_space needs tableSpaceNames. It
     * replaces the field-initialized widgets with new ones that jbInit then sizes and places.
     * JTextField(8) sets a column width of eight characters.
     */
    private void foreInit(DBAConnection connection,
                          DefaultMutableTreeNode indexDataNode) {
        this.connection = connection;
        this.indexDataNode = indexDataNode;
        //Exist Index
        if (showType == 2) {
            loadIndexData();
        }
        else {
            // In create mode the passed node is the index-info node itself, not an index node.
            indexInfoNode = indexDataNode;
        }
        loadInfoFromServer();
        cb_space = new JComboBox(tableSpaceNames);
        cb_indexType = new JComboBox(indexTypes);
        tf_init = new JTextField(8);
        cb_init = new JComboBox(unitStrs);
        tf_next = new JTextField(8);
        nextBox = new JComboBox(unitStrs);
        tf_max = new JTextField(8);
        cb_max = new JComboBox(unitStrs);
        tf_fill = new JTextField(8);
        tf_split = new JTextField(8);
    }

    /**
     * Fills every control from the loaded or default values and wires the radio buttons. The OK
     * and Cancel commands are wired only in alter mode; in create mode the buttons get no listener
     * from this class.
     */
    private void hindInit() {
        if (showType == 2) {
            bn_ok.setActionCommand("APPLY");
            bn_cancel.setActionCommand("NATIVE");
            bn_ok.addActionListener(this);
            bn_cancel.addActionListener(this);
        }
        // Only a new index name gets the UpperCharDocument, and only when the system is not
        // case-sensitive.
        if (!systemInfo.isSensitive() && showType == 1) {
            tf_name.setDocument(new UpperCharDocument());
        }
        // The text is set after the document, so the initial name goes through the installed
        // document.
        tf_name.setText(indexName);
        //index table space
        cb_space.setFont(font);
        if (showType == 2) {
            cb_space.setSelectedItem(tableSpaceName);
        }
        else {
            // In create mode the first tablespace is preselected.
            cb_space.setSelectedIndex(0);
        }
        //index type
        cb_indexType.setSelectedItem(indexType);
        //isUnique
        cbox_index.setSelected(isUnique);
        // Component.list() prints a listing of this panel to standard output.
        list();
        //initialization
        tf_init.setFont(font);
        // Each numeric field gets its DigitsDocument before its text is set, so the initial value
        // goes through that document as well.
        tf_init.setDocument(new DigitsDocument(4));
        tf_init.setText(Integer.toString(init));
        cb_init.setSelectedItem(initUnit);
        tf_next.setDocument(new DigitsDocument(4));
        tf_next.setText(Integer.toString(next));
        nextBox.setSelectedItem(nextUnit);
        // The radio buttons and max inputs follow the stored max: 0 selects unlimited and disables
        // the max number and unit.
        rb_unlimited.setSelected(max == 0);
        rb_unlimited.setActionCommand("UNLIMIT");
        rb_unlimited.addActionListener(this);
        rb_limited.setSelected(max != 0);
        rb_limited.setActionCommand("LIMIT");
        rb_limited.addActionListener(this);
        tf_max.setDocument(new DigitsDocument(4));
        tf_max.setText(Integer.toString(max));
        tf_max.setEnabled(max != 0);
        cb_max.setSelectedItem(maxUnit);
        cb_max.setEnabled(max != 0);
        tf_fill.setDocument(new DigitsDocument(3));
        tf_fill.setText(Integer.toString(fill));
        tf_split.setDocument(new DigitsDocument(2));
        tf_split.setText(Integer.toString(split));

        // Locking runs after all values are set, so its listeners do not see these setup changes.
        if (showType == 2) {
            setWithEditMode();
        }
        // Runs last because it needs both column lists from loadInfoFromServer, which hindInit
        // does not change.
        listInit();
    }

    /**
     * check value is legal
     */
    public boolean checkValue() {
        // Requires a non-blank name. On failure it shows an error dialog, moves focus to the field
        // and returns false.
        if (tf_name.getText().trim().equals("")) {
            ErrorDialog errorDlg = new ErrorDialog(new JDialog(),
                UniverLanguage.getString("DBA_EDITINDEXPANELNEW_75"),
                UniverLanguage.getString("ERROR"), 0);
            errorDlg.showDialog();
            tf_name.requestFocus();
            return false;
        }
        // Rebuilds the index column list from the checked entries. The order is the table's column
        // order, not the order in which columns were checked. getSQLClause depends on this list,
        // so this method must run first in create mode.
        indexColumnNameList = new ArrayList();
        for (int i = 0; i < model.getSize(); i++) {
            SelectColumnListData curColumn = (SelectColumnListData) model.get(i);
            if (curColumn.isSelected()) {
                indexColumnNameList.add(curColumn.getColumnName());
            }
        }
        if (indexColumnNameList.size() == 0) {
            ErrorDialog errorDlg = new ErrorDialog(new JDialog(),
                UniverLanguage.getString("DBA_EDITINDEXPANELNEW_77"),
                UniverLanguage.getString("ERROR"), 0);
            errorDlg.showDialog();
            list_col.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * restore to initial state
     */
    private void initToNative() {
        // Called from APPLY when nothing changed. It puts the NEXT number and all MAXSIZE controls
        // back to the stored values.
        tf_next.setText(Integer.toString(next));
        rb_unlimited.setSelected(max == 0);
        rb_limited.setSelected(max != 0);
        tf_max.setText(Integer.toString(max));
        tf_max.setEnabled(max != 0);
        cb_max.setSelectedItem(maxUnit);
        cb_max.setEnabled(max != 0);
    }

    /**
     * get sql clause using to create Index
     */
    public String getSQLClause() {
        // The option clauses are built first and the CREATE header is put in front at the end.
        // With name ix, schema s, table t, BTREE, columns a and b, tablespace ts, init 2 MB, next
        // 4 MB, unlimited, fill 70 and split 50, it gives "CREATE INDEX ix ON s.t USING BTREE(a,
        // b) TABLESPACE ts INIT 2M NEXT 4M MAXSIZE UNLIMITED FILL 70 SPLIT 50", with the names as
        // toDBString returns them.
        String sql = "";
        sql = sql + " TABLESPACE "
            + UniverStringUtil.toDBString(cb_space.getSelectedItem().toString());
        // An empty or zero INIT or NEXT leaves the clause out entirely.
        if (!tf_init.getText().equals("") && Integer.parseInt(tf_init.getText()) !=
            0) {
            sql = sql + " INIT "+ tf_init.getText() +
                cb_init.getSelectedItem().toString().substring(0, 1);
        }
        if (!tf_next.getText().equals("") && Integer.parseInt(tf_next.getText()) !=
            0) {
            sql = sql + " NEXT "+ tf_next.getText() +
                nextBox.getSelectedItem().toString().substring(0, 1);
        }
        // When unlimited is selected, the max number field is ignored.
        if (rb_unlimited.isSelected()) {
            sql = sql + " MAXSIZE UNLIMITED";
        }
        else {
            if (!tf_max.getText().equals("") && Integer.parseInt(tf_max.getText()) !=
                0) {
                sql = sql + " MAXSIZE "+ tf_max.getText() +
                    cb_max.getSelectedItem().toString().substring(0, 1);
            }
        }
        // FILL and SPLIT are sent whenever non-empty, including 0.
        if (!tf_fill.getText().equals("")) {
            sql = sql + " FILL "+ tf_fill.getText();
        }
        if (!tf_split.getText().equals("")) {
            sql = sql + " SPLIT "+ tf_split.getText();
        }
        String columns = "";
        // Joins the names with ", " and then cuts the final two characters. An empty list gives
        // "()".
        for (int i = 0; i < indexColumnNameList.size(); i++) {
            columns += UniverStringUtil.toDBString(indexColumnNameList.get(i).toString()) + ", ";
        }
        if (!columns.equals("")) {
            columns = columns.substring(0, columns.length() - 2);
        }
        // UNIQUE is added only when the checkbox is ticked; the index type is inserted exactly as
        // it appears in the combo box.
        sql = "CREATE " + (cbox_index.isSelected() ? "UNIQUE " : "") + "INDEX " +
            UniverStringUtil.toDBString(tf_name.getText()) + " ON " +
            UniverStringUtil.toDBString(schemaName) + "." +
            UniverStringUtil.toDBString(tableName) +
            " USING " + cb_indexType.getSelectedItem() + "(" + columns + ")" + sql;
        return sql;
    }

    /**
     * sync info from server
     */
    private void afterApply() {
        // Rereads NEXT and MAXSIZE after an ALTER, using the same byte-to-unit conversion as
        // loadIndexData, and updates both the stored baseline and the fields.
        Vector queryResult = new Vector();
        String sql = "";
        try {
            sql =
                "SELECT \"NEXT\", \"MAXSIZE\", LOGGINGMODE FROM INFO_SCHEM.V_SEGMENT_INFO WHERE RELID = " +
                indexOid;
            queryResult = connection.executeQuery(sql);
        }
        catch (Exception ex) {
            UniverOptionPane.printDebugMessage(ex);
        }
        // If the query fails or returns no rows, next and max keep their earlier values.
        if (queryResult.size() > 0) {
            Vector rowResult = (Vector) queryResult.get(0);
            long tempNext = Long.parseLong(rowResult.get(0).toString()) / 1024;
            if (tempNext < 1024) {
                next = new Long(tempNext).intValue();
                nextUnit = "KB";
            }
            else {
                tempNext = tempNext / 1024;
                if (tempNext < 1024) {
                    next = new Long(tempNext).intValue();
                    nextUnit = "MB";
                }
                else {
                    tempNext = tempNext / 1024;
                    next = new Long(tempNext).intValue();
                    nextUnit = "GB";
                }
            }
            // Setting the unit combo can fire a NEXTBOX event that enables the buttons;
            // actionPerformed disables them again after this method returns.
            tf_next.setText(Integer.toString(next));
            nextBox.setSelectedItem(nextUnit);
            long tempMax = Long.parseLong(rowResult.get(1).toString()) / 1024;
            if (tempMax < 1024) {
                max = new Long(tempMax).intValue();
                maxUnit = "KB";
            }
            else {
                tempMax = tempMax / 1024;
                if (tempMax < 1024) {
                    max = new Long(tempMax).intValue();
                    maxUnit = "MB";
                }
                else {
                    tempMax = tempMax / 1024;
                    max = new Long(tempMax).intValue();
                    maxUnit = "GB";
                }
            }
            tf_max.setText(Integer.toString(max));
            cb_max.setSelectedItem(maxUnit);
        }
        // The radio buttons and max inputs are synced even when no row came back, based on
        // whatever max now holds.
        rb_unlimited.setSelected(max == 0);
        rb_limited.setSelected(max != 0);
        cb_max.setEnabled(max != 0);
        tf_max.setEnabled(max != 0);
    }

    /**
     * list initialize
     */
    private void listInit() {
        // Makes one entry for each table column, keeping its position and marking it selected if
        // its name is among the index columns, so alter mode shows the existing key columns
        // already checked.
        model = new DefaultListModel();
        for (int i = 0; i < tableColumnNameList.size(); i++) {
            boolean isSelected = false;
            String tablecolumnName = tableColumnNameList.get(i).toString();
            if (indexColumnNameList.indexOf(tablecolumnName) != -1) {
                isSelected = true;
            }
            SelectColumnListData columnData = new SelectColumnListData(
                tablecolumnName, i, isSelected);
            model.addElement(columnData);
        }
        list_col.setModel(model);
        // Single selection limits the list's own highlight. Which columns belong to the index is
        // held by each entry's selected flag, which checkValue reads.
        list_col.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ColumnListCellRenderer cellRenderer = new ColumnListCellRenderer();
        cellRenderer.setFont(font);
        list_col.setCellRenderer(cellRenderer);
        // Separate SelectColumnCheckListener instances are attached for mouse and keyboard input
        // on the list.
        list_col.addMouseListener(new SelectColumnCheckListener(list_col));
        list_col.addKeyListener(new SelectColumnCheckListener(list_col));
    }
    /**
     * Lays out the widgets created by foreInit: a tabbed pane whose first tab holds name,
     * tablespace, type, the unique checkbox and the column list, and whose second tab holds the
     * size grid, with OK and Cancel right-aligned below. The empty texts set here are replaced by
     * hindInit, which runs after this.
     */
    private void jbInit() throws Exception {
        titledBorder1 = new TitledBorder("");
        titledBorder2 = new TitledBorder("");
        jPanel7.setLayout(borderLayout2);
        cb_init.setPreferredSize(new Dimension(50, 22));
        cb_init.setMinimumSize(new Dimension(50, 22));
        cb_init.setMaximumSize(new Dimension(50, 22));
        rb_limited.setText(UniverLanguage.getString("DBA_EDITINDEXPANELNEW_119"));
        tf_fill.setText( "");
        tf_fill.setPreferredSize(new Dimension(6, 22));
        tf_fill.setMinimumSize(new Dimension(100, 22));
        tf_next.setText( "");
        tf_next.setPreferredSize(new Dimension(6, 22));
        tf_next.setMinimumSize(new Dimension(100, 22));
        rb_unlimited.setText(UniverLanguage.getString("DBA_EDITINDEXPANELNEW_122"));
        bn_cancel.setText(UniverLanguage.getString("DBA_EDITINDEXPANELNEW_123"));
        bn_cancel.setPreferredSize(new Dimension(80, 22));
        bn_cancel.setMinimumSize(new Dimension(80, 22));
        bn_cancel.setMaximumSize(new Dimension(80, 22));
        tf_split.setText( "");
        tf_split.setPreferredSize(new Dimension(6, 22));
        tf_split.setMinimumSize(new Dimension(100, 22));
        titledBorder1.setTitle(UniverLanguage.getString("DBA_EDITINDEXPANELNEW_125"));
        this.setLayout(gridLayout2);
        jPanel1.setLayout(gridBagLayout1);
        tf_init.setMinimumSize(new Dimension(100, 22));
        tf_init.setPreferredSize(new Dimension(6, 22));
        tf_init.setText("");
        cb_indexType.setMaximumSize(new Dimension(Integer.MAX_VALUE, 22));
        jPanel6.setLayout(flowLayout1);
        jPanel6.setBorder(BorderFactory.createEtchedBorder());
        jLabel6.setText(UniverLanguage.getString("DBA_EDITINDEXPANELNEW_127"));
        cb_space.setMaximumSize(new Dimension(Integer.MAX_VALUE, 22));
        tf_name.setMaximumSize(new Dimension(Integer.MAX_VALUE, 22));
        tf_name.setText("");
        jLabel5.setText(UniverLanguage.getString("DBA_EDITINDEXPANELNEW_129"));
        jLabel8.setText(UniverLanguage.getString("DBA_EDITINDEXPANELNEW_130"));
        jLabel4.setText(UniverLanguage.getString("DBA_EDITINDEXPANELNEW_131"));
        jPanel4.setLayout(gridBagLayout3);
        jPanel4.setBorder(BorderFactory.createEtchedBorder());
        jScrollPane1.setBorder(null);
        nextBox.setMaximumSize(new Dimension(50, 22));
        nextBox.setMinimumSize(new Dimension(50, 22));
        nextBox.setPreferredSize(new Dimension(50, 22));
        jLabel1.setText(UniverLanguage.getString("DBA_EDITINDEXPANELNEW_132"));
        jLabel3.setText(UniverLanguage.getString("DBA_EDITINDEXPANELNEW_133"));
        jPanel3.setLayout(borderLayout1);
        jPanel3.setBorder(BorderFactory.createEtchedBorder());
        jLabel2.setText(UniverLanguage.getString("DBA_EDITINDEXPANELNEW_134"));
        bn_ok.setMaximumSize(new Dimension(80, 22));
        bn_ok.setMinimumSize(new Dimension(80, 22));
        bn_ok.setPreferredSize(new Dimension(80, 22));
        bn_ok.setText(UniverLanguage.getString("DBA_EDITINDEXPANELNEW_135"));
        jPanel2.setLayout(gridBagLayout2);
        jPanel2.setBorder(titledBorder1);
        jPanel5.setLayout(gridLayout1);
        cb_max.setMaximumSize(new Dimension(50, 22));
        cb_max.setMinimumSize(new Dimension(50, 22));
        cb_max.setPreferredSize(new Dimension(50, 22));
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        flowLayout1.setHgap(10);
        jLabel7.setText(UniverLanguage.getString("DBA_EDITINDEXPANELNEW_136"));
        cbox_index.setText(UniverLanguage.getString("DBA_EDITINDEXPANELNEW_137"));
        JPanel jPanel8 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jPanel8.add(cbox_index);
        tf_max.setMinimumSize(new Dimension(100, 22));
        tf_max.setPreferredSize(new Dimension(6, 22));
        tf_max.setText("");
        jPanel6.add(bn_ok, null);
        jPanel6.add(bn_cancel, null);

        jPanel7.add(jPanel5, BorderLayout.CENTER);
        jPanel5.add(jTabbedPane1, null);
        jPanel7.add(jPanel6, BorderLayout.SOUTH);
        // In the size grid, rows 0 and 1 hold INIT and NEXT, row 2 holds the unlimited/limited
        // choice with the max number and unit, and rows 4 and 5 hold FILL and SPLIT; row 3 is left
        // empty.
        jPanel4.add(jLabel4,
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE,
                    new Insets(10, 10, 0, 0), 0, 0));
        jPanel4.add(tf_init,
                    new GridBagConstraints(1, 0, 1, 1, 0.5, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(10, 0, 0, 0), 0, 0));
        jPanel4.add(cb_init,
                    new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(10, 0, 0, 0), 0, 0));
        jPanel4.add(jLabel5,
                    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE,
                    new Insets(10, 10, 0, 0), 0, 0));
        jPanel4.add(tf_next,
                    new GridBagConstraints(1, 1, 1, 1, 0.5, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(10, 0, 0, 0), 0, 0));
        jPanel4.add(nextBox,
                    new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(10, 0, 0, 0), 0, 0));
        jPanel4.add(jLabel6,
                    new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE,
                    new Insets(10, 10, 0, 0), 0, 0));
        jPanel4.add(rb_unlimited,
                    new GridBagConstraints(1, 2, 1, 1, 0.25, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(10, 0, 0, 7), 0, 0));
        jPanel4.add(rb_limited,
                    new GridBagConstraints(2, 2, 1, 1, 0.25, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(10, 0, 0, 0), 0, 0));
        jPanel4.add(tf_max,
                    new GridBagConstraints(3, 2, 1, 1, 0.5, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(10, 0, 0, 0), 0, 0));
        jPanel4.add(cb_max,
                    new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(10, 0, 0, 10), 0, 0));
        jPanel4.add(jLabel7,
                    new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE,
                    new Insets(10, 10, 0, 0), 0, 0));
        jPanel4.add(tf_fill,
                    new GridBagConstraints(1, 4, 1, 1, 0.5, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(10, 0, 0, 0), 0, 0));
        jPanel4.add(jLabel8,
                    new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE,
                    new Insets(10, 10, 10, 0), 0, 0));
        jPanel4.add(tf_split,
                    new GridBagConstraints(1, 5, 1, 1, 0.5, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(10, 0, 10, 0), 0, 0));

        // Both tabs use this one icon, loaded through the system class loader from the classpath.
        Icon definitionsTabIcon = new ImageIcon(ClassLoader.getSystemResource("images/viewdata.png"));
        jTabbedPane1.addTab(UniverLanguage.getString("DBA_EDITINDEXPANELNEW_140"), definitionsTabIcon,
        	jPanel3, UniverLanguage.getString("DBA_EDITINDEXPANELNEW_140"));
        jTabbedPane1.addTab(UniverLanguage.getString("DBA_EDITINDEXPANELNEW_142"), definitionsTabIcon,
        	jPanel4, UniverLanguage.getString("DBA_EDITINDEXPANELNEW_143"));
        jPanel3.add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(jScrollPane1,
                    new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    new Insets(10, 10, 10, 10), 0, 0));
        jPanel3.add(jPanel1, BorderLayout.NORTH);
        jScrollPane1.setViewportView(list_col);
        jPanel1.add(jLabel1,
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE,
                    new Insets(10, 10, 0, 0), 0, 0));
        jPanel1.add(tf_name,
                    new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(10, 0, 0, 10), 0, 0));
        jPanel1.add(jLabel2,
                    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE,
                    new Insets(10, 10, 0, 0), 0, 0));
        jPanel1.add(cb_space,
                    new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(10, 0, 0, 10), 0, 0));
        jPanel1.add(jLabel3,
                    new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE,
                    new Insets(10, 10, 10, 0), 0, 0));
        jPanel1.add(cb_indexType,
                    new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(10, 0, 10, 10), 0, 0));
        jPanel1.add(jPanel8,
                    new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(0, 10, 0, 0), 0, 0));
        // The assembled content is added last, as the only child of this panel's GridLayout.
        this.add(jPanel7, null);

    }
}
