/*
 * Provides a modal dialog that lets the user build a CREATE MATERIALIZED VIEW statement, either by
 * typing the SELECT text or by filling a grid of table, column, filter and ordering cells. The
 * constructor runs foreInit, jbInit and hindInit in that order. Together they load every user
 * relation from the server into parallel lists, build the Swing layout, and seed the grid with one
 * blank row. Grid edits flow through MyTableModel into a Vector of Hashtable rows, which this
 * class shares with the model. The column combo editor lazily queries and caches each table's
 * columns. Generate turns those rows into SQL text in the text area, and Create wraps that text
 * with the chosen BUILD, REFRESH, ON and QUERY REWRITE options, runs it, then refreshes the
 * navigation tree and the right-hand panel.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.LoginRegister;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.ui.SQLSyntaxTextArea;
import com.fenvevo.dba.data.MViewData;
import com.fenvevo.dba.data.MViewInfo;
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
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;

/**
 * A dialog for creating a materialized view.
 */

public class CreateMViewDialogNew extends JDialog implements ActionListener {
  /**
   * The shared singleton supplies the glossary, font and color here, plus the case-sensitivity and
   * showable flags that foreInit and loadInfoFromServer branch on.
   */
  private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
  private static UniverLanguage glossary = systemInfo.getUL();
  private Font font = systemInfo.getFont();
  private Color color = systemInfo.getColor();
  private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;

  /**
   * The constructor casts the JFrame argument to DBAMainFrame. A ClassCastException is caught
   * there together with any other setup failure, so the dialog is then left only partly built.
   */
  private DBAMainFrame frame;
  private DBAConnection dbaConnection;
  private LoginRegister conRegister;

  /**
   * This is the node whose user object is an MViewInfo. It supplies the schema name and is the
   * node refreshed and listed after a successful create. It stays null when the node passed in
   * holds neither MViewInfo nor MViewData.
   */
  private DefaultMutableTreeNode viewInfoNode;
  private DefaultMutableTreeNode viewNode;

  private String schemaName = "";
  private String definition = "";
  final JPopupMenu popup = new JPopupMenu();
  /**
   * This is the same Vector instance that tableInit hands to MyTableModel. Row deletions done here
   * and row additions done in the model are therefore seen by both. Each element is a Hashtable
   * keyed by the MyTableModel COLUMN_NAME_KEY constants, and the last element is kept as a blank
   * input row.
   */
  private Vector data = null;
  /**
   * This combo is filled from totalNameList, so every table cell value is one of the quoted
   * "schema"."relation" strings. The column editor looks those strings up again by indexOf.
   */
  private InterComboBoxRenderer tableName_renderer = null;
  /**
   * This one combo instance is the editor component for every row's column cell.
   * getTableCellEditorComponent refills it with the current row's table columns. setValueAt reads
   * its selected index to find the matching column type.
   */
  private InterComboBoxRenderer currentComboBoxRenderer = null;
  /**
   * currentTable is the table of the row whose column cell is being edited. lastTable remembers
   * the table used on the previous editor call, so the combo is only refilled when the table
   * changes.
   */
  public String currentTable = null;
  public String lastTable = null;
  /**
   * This cache maps a quoted table name to an ArrayList of Hashtables with keys "col" and
   * "colType", in the order the combo items were added. The editor fills it and setValueAt reads
   * it by combo index.
   */
  private Hashtable hash_comboBox = new Hashtable();
  private JComboBox condition_renderer = null;
  private JComboBox orderType_renderer = null;
  /**
   * These six lists are parallel: index i in each refers to the same relation from the last
   * loadInfoFromServer query. loadInfoFromServer replaces them with new instances rather than
   * clearing them.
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
  JPanel createOptions = new JPanel();

  GridBagLayout mViewLayout = new GridBagLayout();

  JComboBox buildTimeCombo;
  JComboBox refreshWayCombo;
  JComboBox updateWayCombo;
  JComboBox queryRewriteCombo;

  /**
   * The dialog is modal, so the caller blocks until Create succeeds, Cancel is pressed or Escape
   * closes it.
   */
  public CreateMViewDialogNew(JFrame frame, DBAConnection dbaConnection,
      DefaultMutableTreeNode viewNode) {
    super(frame, UniverLanguage
        .getString("DBA_CAPTION_CREATEMVIEW"), true);
    // The order matters. foreInit loads the relation lists and creates the combo renderers, jbInit
    // lays out the components, and hindInit sets the schema and then tableInit installs editors
    // that use those renderers. Any exception is only logged, and the size and location calls are
    // then skipped.
    try {
      this.frame = (DBAMainFrame) frame;
      this.dbaConnection = dbaConnection;
      this.viewNode = viewNode;
      foreInit();
      jbInit();
      hindInit();
      setSize(700, 735);
      setResizable(true);
      setLocationRelativeTo(this.frame);
    } catch (Exception e) {
      UniverOptionPane.printDebugMessage(e);
    }

  }

  /**
   * This step registers the help key and Escape binding, picks the MViewInfo node, loads relations
   * from the server, and creates the combo renderers and the data vector that tableInit needs
   * later.
   */
  private void foreInit() {
    oscarHelpBroker.enableHelpKey(getRootPane(), "CREATEMVIEW");
    // Escape is routed to this dialog's own actionPerformed with the root pane as source, and that
    // branch disposes the dialog.
    KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    getRootPane().registerKeyboardAction(this, keyStroke,
        JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    conRegister = dbaConnection.getConnectionRegister();
    viewInfoNode = getViewInfoNode(viewNode);

    String checkOption[] = {"CASCADED", "LOCAL",
        UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_6")};

    // Names are upper-cased when the database is not case sensitive
    if (!systemInfo.isSensitive()) {
      tf_name.setDocument(new UpperCharDocument());
    }

    tf_schema.setEditable(false);
    try {
      // A failed load is only logged. The lists then keep whatever instances they held, which are
      // the initial empty lists if the query itself threw, so the table combo may offer no
      // entries.
      loadInfoFromServer();
    } catch (Exception ex) {
      UniverOptionPane.printDebugMessage(ex);
    }

    // This must run after loadInfoFromServer because that method replaces totalNameList with a new
    // list. A renderer built earlier would hold the old, empty contents.
    if (tableName_renderer == null && totalNameList != null) {
      tableName_renderer = new InterComboBoxRenderer(totalNameList.toArray());
    }

    String args[] = new String[0];
    // The column combo starts empty. It gets its items only when a column cell is edited for a row
    // that has a table chosen.
    currentComboBoxRenderer = new InterComboBoxRenderer();

    // The third condition option is the same localized string used as the first order type. When a
    // row carries it, bn_generate adds that row to neither the WHERE clause nor the GROUP BY
    // clause.
    String condition[] = {"WHERE","GROUP BY",
        UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_6")};

    if (condition_renderer == null) {
      condition_renderer = new InterComboBoxRenderer(condition);
    }

    // The first entry is the localized "no ordering" value. The other two are matched in
    // bn_generate to emit ASC and DESC, and MyTableModel uses the first to lock the order-number
    // cell.
    String orderType[] = {UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_6"),
        UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_11"),
        UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_12")};

    if (orderType_renderer == null) {
      orderType_renderer = new InterComboBoxRenderer(orderType);
    }

    if (data == null) {
      data = new Vector();
    }


  }

  /**
   * The schema comes from the MViewInfo node, or is blank when no such node was found. It is shown
   * read-only and later used as the target schema in bn_create_actionPerformed.
   */
  private void hindInit() {
    if (viewInfoNode != null) {
      schemaName = ( (MViewInfo) viewInfoNode.getUserObject())
          .getSchemaName();
    }
    else {
      schemaName = "";
    }


    tf_schema.setText(schemaName);
    tableInit();
  }

  /**
   * Initialize the table.
   */
  private void tableInit() {
    // This seed row has every key except colType. The boolean must be a Boolean because
    // bn_generate casts isVisible directly and COLUMN_CLASSES marks that column as Boolean.
    Hashtable rowData = new Hashtable();
    rowData.put(MyTableModel.COLUMN_NAME_KEY_TABLE, "");
    rowData.put(MyTableModel.COLUMN_NAME_KEY_COL, "");
    rowData.put(MyTableModel.COLUMN_NAME_KEY_ALIAS, "");
    rowData.put(MyTableModel.COLUMN_NAME_KEY_ISVISIBLE, new Boolean(false));
    rowData.put(MyTableModel.COLUMN_NAME_KEY_ORDERTYPE, "");
    rowData.put(MyTableModel.COLUMN_NAME_KEY_ORDERNUM, "");
    rowData.put(MyTableModel.COLUMN_NAME_KEY_CONDITION, "");
    rowData.put(MyTableModel.COLUMN_NAME_KEY_RULE, "");
    rowData.put(MyTableModel.COLUMN_NAME_KEY_ORONE, "");
    rowData.put(MyTableModel.COLUMN_NAME_KEY_ORTWO, "");
    rowData.put(MyTableModel.COLUMN_NAME_KEY_ORTHREE, "");
    // The existing vector is cleared rather than replaced when present, so the dialog field and
    // the model keep pointing at the same object.
    if (data == null) {
      data = new Vector();
      data.add(rowData);
    }
    else {
      data.clear();
      data.add(rowData);
    }
    // MyTableModel keeps this same vector, which is why deleting from data in actionPerformed only
    // needs fireTableDataChanged to show.
    table.setModel(new MyTableModel(data));
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // Every column first gets 80 pixels. The table, column, rule and three OR columns are then
    // widened because they hold quoted qualified names and expressions.
    for (int i = 0; i < MyTableModel.COLUMN_COUNT; i++) {
      table.getColumnModel().getColumn(i).setPreferredWidth(80);
    }
    table.getColumnModel().getColumn(MyTableModel.COLUMN_INDEX_COL).
        setPreferredWidth(150);
    table.getColumnModel().getColumn(MyTableModel.COLUMN_INDEX_TABLE).
        setPreferredWidth(200);

    table.getColumnModel().getColumn(MyTableModel.COLUMN_INDEX_RULE).
        setPreferredWidth(200);
    table.getColumnModel().getColumn(MyTableModel.COLUMN_INDEX_ORONE).
        setPreferredWidth(200);
    table.getColumnModel().getColumn(MyTableModel.COLUMN_INDEX_ORTWO).
        setPreferredWidth(200);
    table.getColumnModel().getColumn(MyTableModel.COLUMN_INDEX_ORTHREE).
        setPreferredWidth(200);

    table.setRowHeight(21);

    // Create table editors
    if (tableName_renderer != null) {
      // The table editor is only installed when foreInit built its renderer. Without it,
      // setValueAt also ignores every edit because it checks tableName_renderer first.
      table.getColumnModel().getColumn(MyTableModel.COLUMN_INDEX_TABLE).
          setCellEditor(new InterComboBoxEditor(tableName_renderer));
    }
    OscarTextField tf_orderNum = new OscarTextField(2, 3);
    OscarTextField tf_alias = new OscarTextField(4);

    // The column editor wraps the shared currentComboBoxRenderer. This is what lets setValueAt
    // read the selected index from that same object.
    table.getColumnModel().getColumn(MyTableModel.COLUMN_INDEX_COL).
        setCellEditor(new InterComboBoxEditor(currentComboBoxRenderer));
    table.getColumnModel().getColumn(MyTableModel.COLUMN_INDEX_ALIAS).
        setCellEditor(new DefaultCellEditor(tf_alias));
    table.getColumnModel().getColumn(MyTableModel.COLUMN_INDEX_CONDITION).
        setCellEditor(new InterComboBoxEditor(condition_renderer));
    table.getColumnModel().getColumn(MyTableModel.COLUMN_INDEX_ORDERNUM).
        setCellEditor(new DefaultCellEditor(tf_orderNum));
    table.getColumnModel().getColumn(MyTableModel.COLUMN_INDEX_ORDERTYPE).
        setCellEditor(new InterComboBoxEditor(orderType_renderer));

    // Create a menu for table.
    JMenuItem pop_delItem = new JMenuItem(UniverLanguage.getString("DBA_DATA_DELETE"));
    pop_delItem.setFont(font);
    pop_delItem.setActionCommand("DELETE-POP");
    pop_delItem.addActionListener(this);
    popup.add(pop_delItem);

    // This listener only opens the delete popup. Editing itself is driven by the per-column
    // editors installed above.
    table.addMouseListener(new MouseAdapter() {

      // If the right mouse button is pushed.
      public void mouseClicked(MouseEvent e) {
        // The popup needs a selected row and a single right click, and it is not reopened while
        // already visible. A right click with no selection does nothing.
        int[] row = table.getSelectedRows();
        if (row.length > 0) {
          if (e.getClickCount() == 1
              && SwingUtilities.isRightMouseButton(e)
              && (row[0] != -1) && !popup.isVisible()) {
            popup.show(table, e.getX(), e.getY());
          }
        }
      }
    });

  }

  /**
   * Load necessary information from server.
   */
  private void loadInfoFromServer() throws SQLException {
    // This method fills the six parallel lists with every table, view and kind-'f' relation
    // visible to the user. Rows are ordered by schema, then kind, then name, so the table combo
    // lists them grouped the same way.
    String sql = "";

    Vector rows = new Vector();

    // System schemas are only listed when they are showable
    if (!systemInfo.isShowable()) {
      // When system schemas are not showable, INFO_SCHEM is excluded explicitly and the
      // non-system-schema clause from DBAGlobal is added.
      sql = "SELECT N.nspname ,C.RELNAME ,textcat(textcat(N.nspname , '.'), C.RELNAME) AS TOTALNAME, C.OID ,C.RELKIND ,C.RELHASOIDS FROM INFO_SCHEM.V_SYS_CLASS C ," +
          "INFO_SCHEM.V_SYS_NAMESPACE N WHERE C.RELNAMESPACE = N.OID AND (C.RELKIND = 'r' OR C.RELKIND = 'v' OR C.RELKIND = 'f')" +
          " AND N.nspname != 'INFO_SCHEM'" +
          " AND " + DBAGlobal.CLAUSE_N_NONSYSTEMSCHEMA +
          " ORDER BY " +
          "N." + "nspname" + ", " +
          "C." + "RELKIND" + ", " +
          "C." + "RELNAME";
    }
    else {
      // When system schemas are showable, only the DBAGlobal system-schema clause filters
      // namespaces. The selected columns and the ordering are the same as in the other branch.
      sql = "SELECT N.nspname ,C.RELNAME ,textcat(textcat(N.nspname , '.'), C.RELNAME) AS TOTALNAME," +
          "C.OID ,C.RELKIND ,C.RELHASOIDS FROM INFO_SCHEM.V_SYS_CLASS C ,INFO_SCHEM.V_SYS_NAMESPACE N WHERE C.RELNAMESPACE = N.OID AND " +
          "(C.RELKIND = 'r' OR C.RELKIND = 'v' OR C.RELKIND = 'f') AND " +
          DBAGlobal.CLAUSE_N_SYSTEMSCHEMA +
          " ORDER BY " +
          "N." + "nspname" + ", " +
          "C." + "RELKIND" + ", " +
          "C." + "RELNAME";
    }

    rows = dbaConnection.executeQuery(sql);
    Vector tmpData = new Vector();

    // New list instances are created before the rows are read, so a second call never mixes old
    // and new relations.
    totalNameList = new ArrayList();
    schemaList = new ArrayList();
    relationList = new ArrayList();
    oidList = new ArrayList();
    relationKindList = new ArrayList();
    relationHasOidList = new ArrayList();

    // Result columns are read by position: 0 schema, 1 relation, 3 OID, 4 kind, 5 has-OIDs. For
    // example, schema Sales and relation bBb give the entry "Sales"."bBb" in totalNameList.
    for (int i = 0; i < rows.size(); i++) {
      Vector row = (Vector) rows.get(i);
      schemaList.add(row.get(0));
      relationList.add(row.get(1));
      // It is necessary here because when user names a table
      // like 'bBb' and 'Bbb', it will be confusing to tell which table
      // he selects. Quoting the entire name can solve the problem.
      totalNameList.add("\"" + row.get(0) + "\".\"" + row.get(1) + "\"");
      // The column editor later casts the entry at the same index to Integer to build its
      // attribute query by relation OID.
      oidList.add(row.get(3));
      relationKindList.add(row.get(4));
      relationHasOidList.add(row.get(5));
    }

  }

  /**
   * The argument may be the MViewInfo node itself or one of its MViewData children; for a child,
   * the parent is taken. Any other user object yields null.
   */
  private DefaultMutableTreeNode getViewInfoNode(DefaultMutableTreeNode
      viewNode) {
    DefaultMutableTreeNode node = null;
    Object view = viewNode.getUserObject();
    if (view instanceof MViewInfo) {
      node = viewNode;
    }
    else if (view instanceof MViewData) {
      node = (DefaultMutableTreeNode) viewNode.getParent();
    }

    return node;
  }

  /**
   * This builds two tabs. The first holds the name and schema fields at the top, a 2 by 4 grid of
   * option combos in the middle and the design table at the bottom. The second holds the SQL text
   * area. Generate, Create and Cancel sit in a right-aligned row below the tabs.
   */
  private void jbInit() throws Exception {
    titledBorder1 = new TitledBorder("");
    titledBorder2 = new TitledBorder("");
    panel1.setLayout(gridLayout1);
    titledBorder1.setTitle(UniverLanguage
        .getString("DBA_CREATEVIEWDIALOGNEW_72"));
    titledBorder2.setTitle(UniverLanguage
        .getString("DBA_CREATEVIEWDIALOGNEW_73"));
    ta_definition.setText("");
    tf_name.setText("");
    tf_schema.setText("");
    jLabel1.setText(UniverLanguage
        .getString("DBA_CREATEVIEWDIALOGNEW_77"));
    flowLayout2.setAlignment(FlowLayout.RIGHT);
    flowLayout2.setHgap(10);
    flowLayout2.setVgap(5);
    jPanel3.setLayout(borderLayout2);
    jLabel2.setText(UniverLanguage
        .getString("DBA_CREATEVIEWDIALOGNEW_78"));
    jPanel2.setLayout(gridBagLayout2);
    jPanel2.setBorder(titledBorder1);
    jPanel2.setPreferredSize(new Dimension(80, 240));
    bn_create.setMaximumSize(new Dimension(80, 20));
    bn_create.setMinimumSize(new Dimension(80, 20));
    bn_create.setPreferredSize(new Dimension(80, 20));
    bn_create.setText(UniverLanguage
        .getString("DBA_CREATEVIEWDIALOGNEW_79"));
    bn_create.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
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
    bn_cancel.setText(UniverLanguage
        .getString("DBA_CREATEVIEWDIALOGNEW_80"));
    bn_cancel.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        bn_cancel_actionPerformed(e);
      }
    });
    jPanel9.setLayout(borderLayout4);
    jPanel4.setBorder(titledBorder2);
    jPanel4.setLayout(gridBagLayout3);
    // The option panel is a GridBag of two rows: build time and refresh way on row 0, and ON mode
    // and query rewrite on row 1. Each label is followed by its combo.
    createOptions.setLayout(mViewLayout);
    createOptions.setBorder(BorderFactory.createEtchedBorder());
    mViewLayout.rowHeights = new int[] {0,0};
    mViewLayout.columnWidths = new int[] {0,0,0,0};
    // Buttons for Generate, create and cancel.
    bn_generate.setMaximumSize(new Dimension(100, 20));
    bn_generate.setMinimumSize(new Dimension(100, 20));
    bn_generate.setPreferredSize(new Dimension(100, 20));
    bn_generate.setText(UniverLanguage
        .getString("DBA_CREATEVIEWDIALOGNEW_81"));
    bn_generate.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        bn_generate_actionPerformed(e);
      }
    });

    jTabbedPane1.setToolTipText(UniverLanguage
        .getString("DBA_CREATEVIEWDIALOGNEW_85"));
    // panel1 uses a GridLayout and holds jPanel9. jPanel9 puts the tabbed pane in the center and
    // the button row at the south.
    this.getContentPane().add(panel1);
    panel1.add(jPanel9, null);
    jPanel8.add(bn_generate, null);
    jPanel8.add(bn_create, null);
    jPanel8.add(bn_cancel, null);
    jPanel9.add(jPanel7, BorderLayout.CENTER);
    jPanel7.add(jTabbedPane1, null);
    jPanel9.add(jPanel8, BorderLayout.SOUTH);

    jPanel2.add(jScrollPane1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(10, 10, 10, 10), 0, 0));
    jPanel3.add(jPanel1, BorderLayout.NORTH);
    jScrollPane1.getViewport().add(ta_definition, null);
    jPanel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                , GridBagConstraints.CENTER,
                                                GridBagConstraints.NONE,
                                                new Insets(10, 10, 0, 0), 0,
                                                0));
    jPanel1.add(tf_name, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                                                , GridBagConstraints.WEST,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(10, 0, 0, 10), 0,
                                                0));
    jPanel1.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                                , GridBagConstraints.CENTER,
                                                GridBagConstraints.NONE,
                                                new Insets(10, 10, 0, 0), 0,
                                                0));
    jPanel1.add(tf_schema, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                                                  , GridBagConstraints.WEST,
                                                  GridBagConstraints.HORIZONTAL,
                                                  new Insets(10, 0, 10, 10), 0,
                                                  0));
    jPanel3.add(createOptions, BorderLayout.CENTER);
    JLabel jLabel_buildtime = new JLabel(UniverLanguage.getString("DBA_CAPTION_BUILDWAN"));
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridx = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5,5,0,10);
    createOptions.add(jLabel_buildtime,gridBagConstraints);
    // The first item of each option combo is selected by default. Unchanged options therefore give
    // BUILD IMMEDIATE REFRESH FORCE ON DEMAND ENABLE QUERY REWRITE.
    String buildTime[] = {"IMMEDIATE","DEFERRED"};
    buildTimeCombo = new JComboBox(buildTime);
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.ipadx = 140;
    gridBagConstraints2.gridy = 0;
    gridBagConstraints2.gridx = 1;
    gridBagConstraints2.insets = new Insets(5,5,0,10);
    gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    createOptions.add(buildTimeCombo,gridBagConstraints2);
    JLabel jLabel_refreshway = new JLabel(UniverLanguage.getString("DBA_CAPTION_REFRESHWAY"));
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridy = 0;
    gridBagConstraints3.gridx = 2;
    gridBagConstraints3.insets = new Insets(5,5,0,10);
    gridBagConstraints3.anchor = GridBagConstraints.WEST;
    createOptions.add(jLabel_refreshway,gridBagConstraints3);
    String refreshWay[] = {"FORCE","COMPLETE","FAST"};
    refreshWayCombo = new JComboBox(refreshWay);
    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.ipadx = 140;
    gridBagConstraints4.gridy = 0;
    gridBagConstraints4.gridx = 3;
    gridBagConstraints4.insets = new Insets(5,5,0,10);
    gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
    createOptions.add(refreshWayCombo,gridBagConstraints4);
    JLabel jLabel_updateway = new JLabel(UniverLanguage.getString("DBA_CAPTION_UPDATEWAY"));
    GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
    gridBagConstraints5.insets = new Insets(10,5,0,10);
    gridBagConstraints5.gridy = 1;
    gridBagConstraints5.gridx = 0;
    gridBagConstraints5.anchor = GridBagConstraints.WEST;
    createOptions.add(jLabel_updateway,gridBagConstraints5);
    String updateWay[] = {"DEMAND","COMMIT"};
    updateWayCombo = new JComboBox(updateWay);
    GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
    gridBagConstraints6.ipadx = 140;
    gridBagConstraints6.gridy = 1;
    gridBagConstraints6.gridx = 1;
    gridBagConstraints6.insets = new Insets(10,5,0,10);
    gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
    createOptions.add(updateWayCombo,gridBagConstraints6);

    JLabel jLabel_queryrewrite = new JLabel(UniverLanguage.getString("DBA_CAPTION_QUERYREWRITE"));
    GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
    gridBagConstraints7.gridy = 1;
    gridBagConstraints7.gridx = 2;
    gridBagConstraints7.insets = new Insets(10,5,0,10);
    gridBagConstraints7.anchor = GridBagConstraints.WEST;
    createOptions.add(jLabel_queryrewrite,gridBagConstraints7);
    String queryRewrite[] = {"ENABLE","DISABLE"};
    queryRewriteCombo = new JComboBox(queryRewrite);
    GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
    gridBagConstraints8.ipadx = 140;
    gridBagConstraints8.gridy = 1;
    gridBagConstraints8.gridx = 3;
    gridBagConstraints8.insets = new Insets(10,5,0,10);
    gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
    createOptions.add(queryRewriteCombo,gridBagConstraints8);
    jPanel3.add(jPanel4, BorderLayout.SOUTH);
    jPanel4.add(jScrollPane2, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(10, 10, 10, 10), 0, 0));
    jScrollPane2.getViewport().add(table, null);
    // Generate writes into the second tab's text area, and Create reads from it. The user can
    // therefore edit or fully type the SELECT before creating.
    jTabbedPane1.add(jPanel3, UniverLanguage
                     .getString("DBA_CREATEVIEWDIALOGNEW_86"));

    jTabbedPane1.add(jPanel2, UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_GENERATESQL"));
  }



  /**
   * Generate the script from table.
   *
   * @param e ActionEvent
   */
  void bn_generate_actionPerformed(ActionEvent e) {
    // This method rebuilds the SELECT text from scratch on every press. Only rows with the visible
    // box checked contribute to any clause, and nothing is written unless at least one visible row
    // has both a table and a column.
    definition = "";

    if (data != null && data.size() >= 1) {
      String col = "";
      String alias = "";
      String table = "";
      String columnType = "";
      String orderType = "";
      String orderNum = "";
      String condition = "";
      String rule = "";
      String orOne = "";
      String orTwo = "";
      String orThree = "";
      boolean isVisible = false;
      String selectColumnList = "";
      String whereColumnList = "";
      String havingColumnList = "";
      String groupByColumnList = "";
      String orderByColumnList = "";
      String fromTableList = "";
      Hashtable rowData = new Hashtable();
      Vector orderNumList = new Vector();
      Vector indexNum = new Vector();

      // The last row is always the blank row for new input.
      for (int i = 0; i < data.size() - 1; i++) {
        rowData = (Hashtable) data.get(i);
        // The alias and order type are upper-cased after trimming. For example, an alias "total "
        // becomes AS TOTAL.
        col = ((String) rowData.get(MyTableModel.COLUMN_NAME_KEY_COL)).trim();
        alias = ((String) rowData.get(MyTableModel.COLUMN_NAME_KEY_ALIAS)).
            trim().
            toUpperCase();
        table = ( (String) rowData.get(MyTableModel.COLUMN_NAME_KEY_TABLE));
        isVisible = ( (Boolean) rowData.get(MyTableModel.COLUMN_NAME_KEY_ISVISIBLE)).
            booleanValue();
        orderType = ( (String) rowData.get(MyTableModel.COLUMN_NAME_KEY_ORDERTYPE)).
            trim().
            toUpperCase();
        orderNum = ( (String) rowData.get(MyTableModel.COLUMN_NAME_KEY_ORDERNUM)).
            trim();
        rule = ( (String) rowData.get(MyTableModel.COLUMN_NAME_KEY_RULE)).trim();
        condition = ( (String) rowData.get(MyTableModel.COLUMN_NAME_KEY_CONDITION)).
            trim();
        orOne = ( (String) rowData.get(MyTableModel.COLUMN_NAME_KEY_ORONE)).trim();
        orTwo = ( (String) rowData.get(MyTableModel.COLUMN_NAME_KEY_ORTWO)).trim();
        orThree = ( (String) rowData.get(MyTableModel.COLUMN_NAME_KEY_ORTHREE)).
            trim();

        if (isVisible) {
          if (!table.equals("") && !col.equals("")) {
            // The column is quoted and prefixed with the already quoted table. For example,
            // "S"."T" and column A give "S"."T"."A", followed by a comma that is stripped once all
            // rows are read.
            selectColumnList += table + "." + "\"" + col + "\"";
            if (!alias.trim().equals("")) {
              selectColumnList += " AS " + alias;
            }
            selectColumnList += ",";
          }
          // Each table is added to FROM once, tested by substring search in the list built so far.
          // A table with no column still adds its FROM entry when the row is visible.
          if ( (fromTableList.indexOf(table) == -1) && !table.equals("")) {
            fromTableList += table + ",";
          }

          // Each WHERE row becomes one parenthesized group that ORs the rule with any non-blank OR
          // cells, and groups are joined by AND. For example, rule A>1 with OR value A<0 gives "
          // (A>1 OR A<0) AND", and the last AND is cut off later.
          if (condition.equals("WHERE")) {
            if (!rule.equals("")) {
              whereColumnList += " (" + rule;
              if (!orOne.equals("")) {
                whereColumnList += " OR " + orOne;
              }
              if (!orTwo.equals("")) {
                whereColumnList += " OR " + orTwo;
              }
              if (!orThree.equals("")) {
                whereColumnList += " OR " + orThree;
              }
              whereColumnList += ") AND";
            }
          }
          else if (condition.equals("GROUP BY")) {
            // In a GROUP BY row, the row's column is grouped, and its rule plus OR cells form a
            // HAVING group built the same way as a WHERE group.
            if (!col.equals("")) {
              groupByColumnList += table + "." + "\"" + col + "\", ";
            }
            if (!rule.equals("")) {
              havingColumnList += " (" + rule;
              if (!orOne.equals("")) {
                havingColumnList += " OR " + orOne;
              }
              if (!orTwo.equals("")) {
                havingColumnList += " OR " + orTwo;
              }
              if (!orThree.equals("")) {
                havingColumnList += " OR " + orThree;
              }
              havingColumnList += ") AND";
            }
          }
          // Any order type other than the localized "none" value queues the row for ORDER BY. A
          // blank order number defaults to 1. The row index is kept alongside so the row can be
          // found again after sorting.
          if (!orderType.equals(UniverLanguage.getString(
              "DBA_CREATEVIEWDIALOGNEW_6"))) {
            if (!orderNum.equals("")) {
              orderNumList.addElement(new Integer(orderNum));
            }
            else {
              orderNumList.addElement(new Integer(1));
            }
            indexNum.addElement(new Integer(i));

          }
        }
      }

      // The two arrays stay index-aligned: orderIntArray[j] is the order number of the row stored
      // in indexIntArray[j].
      int[] orderIntArray = new int[orderNumList.size()];
      int[] indexIntArray = new int[orderNumList.size()];
      for (int j = 0; j < orderNumList.size(); j++) {
        orderIntArray[j] = ( (Integer) orderNumList.get(j)).intValue();
        indexIntArray[j] = ( (Integer) indexNum.get(j)).intValue();
      }

      // The index array that comes back from OscarSorter.bubbleSortIndex, given the order numbers,
      // is the sequence in which the loop below emits the ORDER BY terms.
      indexIntArray = OscarSorter.bubbleSortIndex(orderIntArray, indexIntArray);

      // The raw, untrimmed cells are read again here. Rows are emitted only if their order type
      // equals the ASC or DESC localized string exactly, so any other value is skipped.
      for (int j = 0; j < indexIntArray.length; j++) {
        rowData = (Hashtable) data.get(indexIntArray[j]);
        orderType = (String) rowData.get(MyTableModel.COLUMN_NAME_KEY_ORDERTYPE);
        table = (String) rowData.get(MyTableModel.COLUMN_NAME_KEY_TABLE);
        col = (String) rowData.get(MyTableModel.COLUMN_NAME_KEY_COL);
        if (!table.equals("") && !col.equals("")) {
          if (orderType.equals(UniverLanguage.getString(
              "DBA_CREATEVIEWDIALOGNEW_11"))) {
            orderByColumnList += table + "." + "\"" + col + "\" " + "ASC, ";
          }
          else if (orderType.equals(UniverLanguage.getString(
              "DBA_CREATEVIEWDIALOGNEW_12"))) {
            orderByColumnList += table + "." + "\"" + col + "\" " + "DESC, ";
          }
        }
      }

      // The clauses are assembled in the order SELECT, FROM, WHERE, GROUP BY with optional HAVING,
      // then ORDER BY, each on a new line. WHERE, GROUP BY and ORDER BY are omitted when empty,
      // and HAVING only appears when GROUP BY does.
      if (!selectColumnList.equals("")) {
        if (selectColumnList.trim().endsWith(",")) {
          selectColumnList = selectColumnList.substring(0,
              selectColumnList.lastIndexOf(","));
        }

        if (fromTableList.trim().endsWith(",")) {
          fromTableList = fromTableList.substring(0,
              fromTableList.lastIndexOf(","));
        }
        definition += " SELECT " + selectColumnList + " \n FROM " +
            fromTableList;
        if (!whereColumnList.equals("")) {
          // The trailing joiner is removed at its last occurrence. For example, " (A>1) AND (B<2)
          // AND" becomes " (A>1) AND (B<2) ".
          if (whereColumnList.trim().endsWith("AND")) {
            whereColumnList = whereColumnList.substring(0,
                whereColumnList.lastIndexOf("AND"));
          }

          definition += "\n WHERE " + whereColumnList;
        }
        if (!groupByColumnList.equals("")) {
          if (groupByColumnList.trim().endsWith(",")) {
            groupByColumnList = groupByColumnList.substring(0,
                groupByColumnList.lastIndexOf(","));
          }
          // HAVING is placed on the same line as GROUP BY, separated by a space.
          definition += "\n GROUP BY " + groupByColumnList;
          if (!havingColumnList.equals("")) {
            if (havingColumnList.trim().endsWith("AND")) {
              havingColumnList = havingColumnList.substring(0,
                  havingColumnList.lastIndexOf("AND"));
            }
            definition += " HAVING " + havingColumnList;
          }
        }
        if (!orderByColumnList.equals("")) {
          if (orderByColumnList.trim().endsWith(",")) {
            orderByColumnList = orderByColumnList.substring(0,
                orderByColumnList.lastIndexOf(","));
          }
          definition += "\n ORDER BY " + orderByColumnList;
        }
      }

      // The generated text replaces anything the user had typed in the text area.
      ta_definition.setText(definition);

    }
    else {
      // When there are no rows at all, the text area is cleared.
      definition = "";
      ta_definition.setText("");
    }
  }

  /**
   * Create the view.
   *
   * @param e ActionEvent
   */
  void bn_create_actionPerformed(ActionEvent e) {
    // Both checks run before any SQL is built. Each shows an error dialog, moves focus to the
    // offending field and leaves the dialog open.
    if (tf_name.getText().trim().equals("")) {
      new ErrorDialog(this,
                      UniverLanguage
                      .getString("DBA_VIEW_CONFIRM4"),
                      UniverLanguage.getString("ERROR"),
                      0).showDialog();
      tf_name.requestFocus();
      return;
    }

    if (ta_definition.getText().trim().equals("")) {
      new ErrorDialog(this,
                      UniverLanguage
                      .getString("DBA_VIEW_CONFIRM5"),
                      UniverLanguage.getString("ERROR"),
                      0).showDialog();
      ta_definition.requestFocus();
      return;
    }

    String newViewName = "";

    // The text area content is used as is, whether it came from Generate or was typed by hand.
    String selectDefine = ta_definition.getText();

    // This builds the clause between the name and AS from the four combos. For example, DEFERRED,
    // FAST, COMMIT and DISABLE give " BUILD DEFERRED REFRESH FAST ON COMMIT DISABLE QUERY REWRITE
    // ".
    StringBuilder s = new StringBuilder(" BUILD ").append((String)buildTimeCombo.getSelectedItem())
    .append(" REFRESH ").append((String)refreshWayCombo.getSelectedItem())
    .append(" ON ").append((String)updateWayCombo.getSelectedItem()).append(" ")
    .append((String)queryRewriteCombo.getSelectedItem()).append(" QUERY REWRITE ");

    try {
      String sql = "";
      boolean isFastFlag = false;
      // The FAST and non-FAST branches build the same statement and differ only by a leading
      // space. Schema and name both pass through UniverStringUtil.toDBString before they are
      // joined with a dot.
      if(((String)refreshWayCombo.getSelectedItem()).equalsIgnoreCase("FAST")){
          sql = "CREATE MATERIALIZED VIEW "+
          UniverStringUtil.toDBString(schemaName)+"."+
          UniverStringUtil.toDBString(tf_name.getText().trim())+
          s.toString()+" AS "+selectDefine +" ; ";
          isFastFlag = true;
      }else {
          sql = " CREATE MATERIALIZED VIEW "+
          UniverStringUtil.toDBString(schemaName)+"."+
          UniverStringUtil.toDBString(tf_name.getText().trim())+
          s.toString()+" AS "+selectDefine +" ; ";
      }
      // The whole CREATE MATERIALIZED VIEW statement, including the trailing semicolon, is sent in
      // one executeUpdate call.
      dbaConnection.executeUpdate(sql);

    }
    catch (SQLException ex) {
      // On a database error, the message is shown and the method returns before dispose, so the
      // user can correct the input and try again.
      DBAMainFrame.showErrorDialog(ex);
      UniverOptionPane.printDebugMessage(ex);
      return;
    }
    // Only after a successful execute is the dialog closed. The MViewInfo node is then refreshed
    // and repainted, and the right panel is replaced by a fresh ListObjectPanel for that node.
    dispose();
    // Refresh the materialized view tree node directly.
    DBAFrameUtil.refreshMViewInfoTreeNode(dbaConnection,
                                          viewInfoNode);
    DBAMainFrame.repaintTree(viewInfoNode);

    ListObjectPanel p = new ListObjectPanel(this.frame, this.dbaConnection,
                                            this.viewInfoNode);
    DBAMainFrame.rightContentPanel.removeAll();
    DBAMainFrame.rightContentPanel.add(p);
    DBAMainFrame.rightContentPanel.updateUI();
  }

  /**
   * Cancel the operation.
   *
   * @param e ActionEvent
   */
  void bn_cancel_actionPerformed(ActionEvent e) {
    this.dispose();
  }

  private void refreshColRenderer() {
  }

  // Action for the Escape key and the popup menu.
  public void actionPerformed(ActionEvent e) {
    // The root pane is the source only for the Escape binding registered in foreInit. Every other
    // action here comes from the popup's delete item.
    if (e.getSource() == this.getRootPane()) {
      this.dispose();
    }
    else if (e.getActionCommand().equals("DELETE-POP")) {
      // Nothing is deleted when only the blank row exists. The blank last row itself is also
      // protected below, so the invariant of one trailing blank row holds.
      if (table == null || data == null || data.size() <= 1) {
        return;
      }
      int rowNum = table.getSelectedRow();
      // The last row is always the blank row for new input.
      if (rowNum == data.size() - 1) {
        return;
      }
      // The row is removed from the shared vector that the model also holds, and the change event
      // then makes the table redraw from it.
      MyTableModel model = (MyTableModel) table.getModel();
      data.removeElementAt(rowNum);
      model.fireTableDataChanged();
    }

  }

  /**
   * This model exposes the shared Vector of Hashtable rows as twelve columns. COLUMN_KEY_NAMES
   * translates each column index into its Hashtable key, so index and key constants must stay in
   * the same order.
   */
  class MyTableModel extends AbstractTableModel {

    private boolean isEditable = true;

    // Keys for the row data in the hash table.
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
    // Column indexes.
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

    /**
     * These header strings are filled in the constructor but not read by getColumnName, which uses
     * COLUMN_NAMES.
     */
    public Hashtable hash_table_header = new Hashtable();
    /**
     * This map holds one flag per column key, not per row. A change made while editing one row,
     * such as the rule lock, therefore applies to every row.
     */
    public Hashtable hash_isEditable = new Hashtable();

    // Column count
    public static final int COLUMN_COUNT = 12;
    /**
     * This refers to the dialog's own data vector when one is passed in, so both sides see the
     * same rows.
     */
    Vector data = null;
    private final String[] COLUMN_NAMES =
        { UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_226"),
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
        UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_235")};

    /**
     * Position i here must be the key for column index i. For example, index 4 maps to
     * "isVisible", which getValueAt and setValueAt both rely on.
     */
    private final String[] COLUMN_KEY_NAMES =
        {COLUMN_NAME_KEY_TABLE, COLUMN_NAME_KEY_COL, COLUMN_NAME_KEY_COLTYPE,
        COLUMN_NAME_KEY_ALIAS, COLUMN_NAME_KEY_ISVISIBLE,
        COLUMN_NAME_KEY_ORDERTYPE, COLUMN_NAME_KEY_ORDERNUM,
        COLUMN_NAME_KEY_CONDITION, COLUMN_NAME_KEY_RULE, COLUMN_NAME_KEY_ORONE,
        COLUMN_NAME_KEY_ORTWO, COLUMN_NAME_KEY_ORTHREE};

    /**
     * Boolean for the visible column makes JTable use its check box renderer and editor. Object
     * for the table, column and order-type columns leaves those to the combo editors installed in
     * tableInit.
     */
    private final Class[] COLUMN_CLASSES = {Object.class, Object.class, String.class,
        String.class, Boolean.class, Object.class, String.class, String.class,
        String.class, String.class, String.class, String.class};

    /**
     * A null argument gives the model its own empty vector, which is then no longer shared with
     * the dialog.
     */
    public MyTableModel(Vector data) {
      if (data == null) {
        this.data = new Vector();
      }
      else {
        this.data = data;
      }

      hash_table_header.put(COLUMN_NAME_KEY_TABLE,
                            UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_238"));
      hash_table_header.put(COLUMN_NAME_KEY_COL,
                            UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_239"));
      hash_table_header.put(COLUMN_NAME_KEY_COLTYPE,
                            UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_240"));
      hash_table_header.put(COLUMN_NAME_KEY_ALIAS,
                            UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_241"));
      hash_table_header.put(COLUMN_NAME_KEY_ISVISIBLE,
                            UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_242"));
      hash_table_header.put(COLUMN_NAME_KEY_ORDERTYPE,
                            UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_243"));
      hash_table_header.put(COLUMN_NAME_KEY_ORDERNUM,
                            UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_244"));
      hash_table_header.put(COLUMN_NAME_KEY_CONDITION,
                            UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_245"));
      hash_table_header.put(COLUMN_NAME_KEY_RULE,
                            UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_246"));
      hash_table_header.put(COLUMN_NAME_KEY_ORONE,
                            UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_235"));
      hash_table_header.put(COLUMN_NAME_KEY_ORTWO,
                            UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_235"));
      hash_table_header.put(COLUMN_NAME_KEY_RULE,
                            UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_235"));

      hash_isEditable.put(COLUMN_NAME_KEY_TABLE, Boolean.TRUE);
      hash_isEditable.put(COLUMN_NAME_KEY_COL, Boolean.TRUE);
      hash_isEditable.put(COLUMN_NAME_KEY_COLTYPE, Boolean.FALSE);
      hash_isEditable.put(COLUMN_NAME_KEY_ALIAS, Boolean.TRUE);
      hash_isEditable.put(COLUMN_NAME_KEY_ISVISIBLE, Boolean.TRUE);
      hash_isEditable.put(COLUMN_NAME_KEY_ORDERTYPE, Boolean.TRUE);
      hash_isEditable.put(COLUMN_NAME_KEY_ORDERNUM, Boolean.TRUE);
      hash_isEditable.put(COLUMN_NAME_KEY_CONDITION, Boolean.TRUE);
      hash_isEditable.put(COLUMN_NAME_KEY_RULE, Boolean.TRUE);
      hash_isEditable.put(COLUMN_NAME_KEY_ORONE, Boolean.TRUE);
      hash_isEditable.put(COLUMN_NAME_KEY_ORTWO, Boolean.TRUE);
      hash_isEditable.put(COLUMN_NAME_KEY_ORTHREE, Boolean.TRUE);
      hash_isEditable.put(COLUMN_NAME_KEY_RULE, Boolean.TRUE);

    }

    public Hashtable getTableHeaderHash() {
      return hash_table_header;
    }

    /**
     * A null or empty vector returns null for every cell. A missing key, such as colType in the
     * seed row, also returns null.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
      if (data == null || data.size() < 1) {
        return null;
      }
      Hashtable rowData = (Hashtable) data.elementAt(rowIndex);
      return rowData.get(COLUMN_KEY_NAMES[columnIndex]);

    }

    public int getRowCount() {
      return data.size();
    }

    public int getColumnCount() {
      return COLUMN_COUNT;

    }

    public String getColumnName(int column) {
      return COLUMN_NAMES[column];
    }

    public Class getColumnClass(int column) {
      return COLUMN_CLASSES[column];
    }

    /**
     * The order-number cell is decided per row: it is editable unless that row's order type is the
     * localized "none" value. A blank order type still allows editing. Every other column uses the
     * shared flag map.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      if (columnIndex == COLUMN_INDEX_ORDERNUM) {
        return !UniverLanguage.getString("DBA_CREATEVIEWDIALOGNEW_6").equals(
            ( (Hashtable) data.get(rowIndex)).get(COLUMN_NAME_KEY_ORDERTYPE));
      }
      return ( (Boolean) hash_isEditable.get(COLUMN_KEY_NAMES[columnIndex])).
          booleanValue();

    }

    /**
     * Stores the edited value in the row data, keeps the dependent cells
     * consistent and appends a blank row when the last row is edited.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      // A null value, a missing vector, or a missing table combo makes the edit a no-op with no
      // change event fired.
      if (data == null || aValue == null) {
        return;
      }

      if (tableName_renderer == null) {
        return;
      }

      Hashtable rowData = (Hashtable) data.get(rowIndex);
      // Before a column is stored, its type is looked up in the cached list for currentTable at
      // the shared combo's selected index. For example, a cache [{ID,int4},{NAME,varchar}] with
      // index 1 stores colType varchar. A blank table skips the whole edit.
      if (columnIndex == COLUMN_INDEX_COL) {
        // If currentTable and currentComboBox are both null, jump out.
        if (currentTable == null && currentComboBoxRenderer == null) {
          return;
        }
        // If tableName is blank, jump out.
        if (rowData.get(MyTableModel.COLUMN_NAME_KEY_TABLE).equals("")) {
          return;
        }
        rowData.put(COLUMN_KEY_NAMES[COLUMN_INDEX_COLTYPE],
                    (String) ( (Hashtable) ( (ArrayList) hash_comboBox.get(currentTable)).get(
            currentComboBoxRenderer.getSelectedIndex())).get("colType"));
      }
      // If the selected table changes, reset the selected columns.
      // Don't forget to set the columnType to be "".
      if (columnIndex == COLUMN_INDEX_TABLE) {
        // Choosing a different table clears the row's column and type, because the old column may
        // not exist in the new table. Re-selecting the same table keeps them.
        if (!aValue.equals(rowData.get(MyTableModel.COLUMN_NAME_KEY_TABLE))) {
          rowData = (Hashtable) data.get(rowIndex);
          rowData.put(MyTableModel.COLUMN_NAME_KEY_COL, "");
          rowData.put(COLUMN_KEY_NAMES[COLUMN_INDEX_COLTYPE], "");
        }
      }
      // Clearing the rule also clears the three OR cells, because bn_generate only reads the OR
      // cells when a rule is present.
      if (columnIndex == COLUMN_INDEX_RULE) {
        if (aValue.equals("")) {
          rowData.put(MyTableModel.COLUMN_NAME_KEY_ORONE, "");
          rowData.put(MyTableModel.COLUMN_NAME_KEY_ORTWO, "");
          rowData.put(MyTableModel.COLUMN_NAME_KEY_ORTHREE, "");
        }
      }
      // Choosing the "none" order type blanks this row's order number. The shared editability flag
      // for that key is set as well.
      if (columnIndex == COLUMN_INDEX_ORDERTYPE) {
        if (aValue.equals(UniverLanguage.getString(
            "DBA_CREATEVIEWDIALOGNEW_6"))) {
          hash_isEditable.put(MyTableModel.COLUMN_NAME_KEY_ORDERNUM, Boolean.FALSE);
          rowData.put(COLUMN_KEY_NAMES[COLUMN_INDEX_ORDERNUM], "");
        }
        else {
          hash_isEditable.put(MyTableModel.COLUMN_NAME_KEY_ORDERNUM, Boolean.TRUE);
        }
      }

      // Switching a row to WHERE or GROUP BY with a blank rule pre-fills the rule with the row's
      // quoted table and column, for example "S"."T"."A". The user can then append an operator.
      if (columnIndex == COLUMN_INDEX_CONDITION) {
        if (aValue.equals("WHERE") || aValue.equals("GROUP BY")) {

          if (rowData.get(MyTableModel.COLUMN_NAME_KEY_RULE).toString().
              equals("")) {
            String table = rowData.get(MyTableModel.COLUMN_NAME_KEY_TABLE).
                toString();
            String column = rowData.get(MyTableModel.COLUMN_NAME_KEY_COL).
                toString();
            if (!table.equals("") && !column.equals("")) {
              rowData.put(MyTableModel.COLUMN_NAME_KEY_RULE,
                          table + "." + "\"" + column + "\"");
            }
          }
          // The rule column's editability is shared across all rows. The last condition chosen in
          // any row therefore decides it for every row.
          hash_isEditable.put(MyTableModel.COLUMN_NAME_KEY_RULE, Boolean.TRUE);
        }
        else {
          hash_isEditable.put(MyTableModel.COLUMN_NAME_KEY_RULE, Boolean.FALSE);
        }
      }

      // The new value is stored only after the dependent cells above have been adjusted, so those
      // adjustments cannot overwrite it.
      rowData.put(COLUMN_KEY_NAMES[columnIndex], aValue);

      // Editing the last row appends a new blank row.
      if (rowIndex == data.size() - 1) {
        // Any accepted edit on the last row appends a fresh blank row with every key, including
        // colType. This keeps an empty input row at the bottom, as bn_generate and the delete
        // action expect.
        Hashtable blank = new Hashtable();
        blank.put(COLUMN_NAME_KEY_TABLE, "");
        blank.put(COLUMN_NAME_KEY_COL, "");
        blank.put(COLUMN_NAME_KEY_COLTYPE, "");
        blank.put(COLUMN_NAME_KEY_ALIAS, "");
        blank.put(COLUMN_NAME_KEY_ISVISIBLE, new Boolean(false));
        blank.put(COLUMN_NAME_KEY_ORDERTYPE, "");
        blank.put(COLUMN_NAME_KEY_ORDERNUM, "");
        blank.put(COLUMN_NAME_KEY_CONDITION, "");
        blank.put(COLUMN_NAME_KEY_RULE, "");
        blank.put(COLUMN_NAME_KEY_ORONE, "");
        blank.put(COLUMN_NAME_KEY_ORTWO, "");
        blank.put(COLUMN_NAME_KEY_ORTHREE, "");
        data.add(blank);
      }
      // A full data-changed event is fired, so JTable redraws every row, including the appended
      // one.
      fireTableDataChanged();

    }

  }

  /**
   * This combo is used as the editor component for the combo columns. The no-argument form starts
   * empty and is filled later by the column editor. Focus requests are disabled on all three
   * constructors.
   */
  class InterComboBoxRenderer
      extends JComboBox
      implements TableCellRenderer {

    public InterComboBoxRenderer(ArrayList itemList) {
      super(itemList.toArray());
      setRequestFocusEnabled(false);
    }

    public InterComboBoxRenderer() {
      this.setRequestFocusEnabled(false);
    }

    public InterComboBoxRenderer(Object[] items) {
      super(items);
      this.setRequestFocusEnabled(false);
    }

    /**
     * A null list leaves the current items unchanged. Otherwise the items are replaced in list
     * order.
     */
    public void setComboBoxData(ArrayList data) {
      if (data == null) {
        return;
      }
      this.removeAllItems();
      for (int i = 0; i < data.size(); i++) {
        this.addItem(data.get(i));
      }

    }

    /**
     * Rendering selects the cell value in this same combo instance and returns it. The selection
     * therefore changes each time a cell is painted through it.
     */
    public Component getTableCellRendererComponent(
        JTable table, Object value, boolean isSelected, boolean hasFocus,
        int row, int column) {
      setSelectedItem(value);
      return this;
    }

  }

  /**
   * This editor adapts a text field, check box or combo to JTable and JTree through an
   * EditorDelegate, in the same way Swing's default cell editor is organized. Its column-cell path
   * also loads and caches table columns from the server.
   */
  public class InterComboBoxEditor
      extends AbstractCellEditor
      implements TableCellEditor, TreeCellEditor {
    protected JComponent editorComponent;
    protected EditorDelegate delegate;
    /**
     * Editing starts after this many clicks. The text-field constructor raises it to 2, while the
     * check box and combo forms keep 1.
     */
    protected int clickCountToStart = 1;

    /**
     * Constructs an <code>InterComboBoxEditor</code> that uses a text field.
     * @param textField  a <code>JTextField</code> object
     */
    public InterComboBoxEditor(final JTextField textField) {
      editorComponent = textField;
      // A double click is needed to start editing a text cell, and pressing Enter in the field
      // stops editing through the delegate.
      this.clickCountToStart = 2;
      delegate = new EditorDelegate() {
        public void setValue(Object value) {
          textField.setText( (value != null) ? value.toString() : "");
        }

        public Object getCellEditorValue() {
          return textField.getText();
        }
      };
      textField.addActionListener(delegate);
    }

    /**
     * Constructs an <code>InterComboBoxEditor</code> that uses a check box.
     * @param checkBox  a <code>JCheckBox</code> object
     */
    public InterComboBoxEditor(final JCheckBox checkBox) {
      editorComponent = checkBox;
      delegate = new EditorDelegate() {
        public void setValue(Object value) {
          boolean selected = false;
          if (value instanceof Boolean) {
            selected = ( (Boolean) value).booleanValue();
          }
          else if (value instanceof String) {
            selected = value.equals("true");
          }
          checkBox.setSelected(selected);
        }

        public Object getCellEditorValue() {
          return Boolean.valueOf(checkBox.isSelected());
        }
      };
      checkBox.addActionListener(delegate);
    }

    /**
     * Constructs an <code>InterComboBoxEditor</code> that uses a combo box.
     * @param comboBox  a <code>JComboBox</code> object
     */
    public InterComboBoxEditor(final JComboBox comboBox) {
      editorComponent = comboBox;
      // This client property is the standard Swing marker for a combo that serves as a table cell
      // editor.
      comboBox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
      delegate = new EditorDelegate() {
        public void setValue(Object value) {
          comboBox.setSelectedItem(value);
        }

        public Object getCellEditorValue() {
          return comboBox.getSelectedItem();
        }

        // A drag does not select the cell, so dragging across the table does not move the
        // selection into an open combo.
        public boolean shouldSelectCell(EventObject anEvent) {
          if (anEvent instanceof MouseEvent) {
            MouseEvent e = (MouseEvent) anEvent;
            return e.getID() != MouseEvent.MOUSE_DRAGGED;
          }
          return true;
        }

        public boolean stopCellEditing() {
          // In an editable combo, the typed text is pushed into the selection before editing
          // stops. Otherwise getCellEditorValue would return the previous item.
          if (comboBox.isEditable()) {
            // Commit edited value.
            comboBox.actionPerformed(new ActionEvent(
                InterComboBoxEditor.this, 0, ""));
          }
          return super.stopCellEditing();
        }
      };
      // Any action from the combo, such as picking an item, ends editing at once. The chosen value
      // then goes to MyTableModel.setValueAt.
      comboBox.addActionListener(delegate);
    }

    /**
     * Returns a reference to the editor component.
     * @return the editor <code>Component</code>
     */
    public Component getComponent() {
      return editorComponent;
    }

    /**
     * Specifies the number of clicks needed to start editing.
     * @param count  an int specifying the number of clicks needed to start editing
     * @see #getClickCountToStart
     */
    public void setClickCountToStart(int count) {
      clickCountToStart = count;
    }

    /**
     * Returns the number of clicks needed to start editing.
     * @return the number of clicks needed to start editing
     */
    public int getClickCountToStart() {
      return clickCountToStart;
    }

    /**
     * Returns the value in this editor.
     * @return the value in this editor
     */
    public Object getCellEditorValue() {
      return delegate.getCellEditorValue();
    }

    /**
     * If the <code>anEvent</code> is a <code>MouseEvent</code>,
     * and the value of the <code>clickCountToStart</code> instance variable
     * is higher than the number of mouse clicks associated with this event,
     * then <code>false</code> is returned,
     * otherwise <code>true</code> is returned.
     * @param anEvent  the event being processed
     * @return false if a MouseEvent fired and clickCountToStart was higher than the number of clicks, otherwise true
     */
    public boolean isCellEditable(EventObject anEvent) {
      return delegate.isCellEditable(anEvent);
    }

    /**
     * Returns whether the editing cell may be selected.
     * @param anEvent the event being processed
     * @return true if the cell may be selected
     * @see #isCellEditable
     */
    public boolean shouldSelectCell(EventObject anEvent) {
      return delegate.shouldSelectCell(anEvent);
    }

    /**
     * Notifies all listeners that have registered for this event type that
     * the editing is stopped and the value is loaded into the editor.
     * @return true if editing was stopped; false otherwise
     */
    public boolean stopCellEditing() {
      return delegate.stopCellEditing();
    }

    /**
     * Tells the editor component to cancel editing and not accept any
     * partial edited value.
     * @see #stopCellEditing
     */
    public void cancelCellEditing() {
      delegate.cancelCellEditing();
    }

    /**
     * Implements the <code>TreeCellEditor</code> interface.
     * @param tree  the JTree that is asking the editor to edit
     * @param value the value of the cell to be edited
     * @param isSelected true if the cell is to be rendered with highlighting
     * @param expanded true if the node is expanded
     * @param leaf  true if the node is a leaf node
     * @param row the row index of the node being edited
     * @return the component for handling the editing
     */
    public Component getTreeCellEditorComponent(
        JTree tree, Object value, boolean isSelected, boolean expanded,
        boolean leaf, int row) {
      String stringValue = tree.convertValueToText(value, isSelected,
          expanded, leaf, row, false);

      delegate.setValue(stringValue);
      return editorComponent;
    }

    //
    //  Implementing the TableCellEditor Interface
    //
    /**
     * Implements the <code>TableCellEditor</code> interface. For the column
     * cell, the combo box is filled with the columns of the row's table.
     */
    public Component getTableCellEditorComponent(JTable table, Object value,
        boolean isSelected, int row, int column) {
      // The incoming value is selected first, so non-column cells, and column cells whose table
      // has not changed, show the current value without a refill.
      delegate.setValue(value);
      // Only the column cell gets special handling. It relies on this editor's component being the
      // shared column combo.
      if (data != null && column == MyTableModel.COLUMN_INDEX_COL) {
        String table_selectedItem = ((String)
            ( (Hashtable) data.get(row)).
            get(CreateMViewDialogNew.MyTableModel.
                COLUMN_NAME_KEY_TABLE));
        // If table_selectedItem is null or blank, return the editor immediately.
        if (table_selectedItem == null || table_selectedItem.equals("")) {
          return editorComponent;
        }
        // currentTable is the trimmed quoted name, matching the strings held in totalNameList and
        // used as cache keys.
        currentTable = table_selectedItem.trim();

        ArrayList newData = null;
        Object defaultComboBoxValue = null;
        String defaultValue = "";

        // There is item in hash_comboBox matched to selected table.
        if (hash_comboBox.containsKey(currentTable)) {
          // If the columns are cached and the same table was used on the previous call, the combo
          // already holds them, so it is returned as is. A cached table that differs from
          // lastTable refills the combo from the cache without another query.
          if (lastTable != null && lastTable.equals(currentTable)) {
            return editorComponent;
          }
          newData = (ArrayList) hash_comboBox.get(currentTable);
        }
        else {
          StringBuilder sqlValue = new StringBuilder();
          // indexOf works because table cells only receive items from the combo built from
          // totalNameList. The OID at the same index in the parallel oidList identifies the
          // relation.
          int myIndex = totalNameList.indexOf(currentTable);
          Integer currentOid = (Integer) oidList.get(myIndex);
          sqlValue.append(" SELECT INFO_SCHEM.SYS_ATTRIBUTE.ATTNAME").append(
              ",INFO_SCHEM.SYS_TYPE.typname");
          sqlValue.append(" FROM INFO_SCHEM.SYS_ATTRIBUTE,INFO_SCHEM.SYS_TYPE");
          sqlValue.append(" WHERE INFO_SCHEM.SYS_ATTRIBUTE.ATTRELID=").append(
              currentOid);

          // ATTNUM greater than 0 keeps user columns only, and ATTISDROPPED excludes dropped ones.
          // Each result row holds the attribute name at position 0 and its type name at position
          // 1.
          sqlValue.append(" AND INFO_SCHEM.SYS_ATTRIBUTE.ATTNUM >0");

          sqlValue.append(" AND INFO_SCHEM.SYS_ATTRIBUTE.ATTTYPID=").append(
              "INFO_SCHEM.SYS_TYPE.OID");
          sqlValue.append(" AND NOT INFO_SCHEM.SYS_ATTRIBUTE.ATTISDROPPED");
          Vector values = null;
          try {
            values = dbaConnection.executeQuery(sqlValue.toString());
          }
          catch (SQLException ex1) {
            DBAMainFrame.showErrorDialog(ex1);
            UniverOptionPane.printDebugMessage(ex1);
            return editorComponent;
          }

          Vector oneRow = null;
          Object colName = null;
          Object cType = null;

          // If the query returns null, newData stays null, the combo is not touched and nothing is
          // cached.
          if (values != null) {
            oneRow = new Vector();
            colName = new Object();
            cType = new Object();

            newData = new ArrayList();

            // Continually add to newData from values which are from the database
            newData.clear();
            for (int j = 0; j < values.size(); j++) {
              Hashtable a = new Hashtable();
              Vector oneRow_a = (Vector) values.get(j);
              Object column_a = oneRow_a.get(0);
              Object cType_a = oneRow_a.get(1);
              a.put("col", column_a);
              a.put("colType", cType_a);
              newData.add(a);
            }
          }
        }

        // The combo items and the cached list are built from the same newData in the same order.
        // This is what lets setValueAt map a selected index back to its colType.
        if (newData != null) {
          int size = newData.size();
          JComboBox currentComboBox = (JComboBox) editorComponent;
          Hashtable subHash = new Hashtable();

          // Now remove all the items in the combo Box because of adding new data to it.
          currentComboBox.removeAllItems();
          for (int i = 0; i < size; i++) {
            currentComboBox.addItem(
                ( (Hashtable) newData.get(i)).get("col"));
          }
          // The value is selected again because removeAllItems and addItem change the combo's
          // selection.
          delegate.setValue(value);
          // After this, reopening any row for this table reuses the cache instead of querying
          // again.
          hash_comboBox.put(currentTable, newData);
        }

      }
      // This runs for every column, not only column cells, so lastTable always reflects the last
      // value of currentTable.
      lastTable = currentTable;

      return editorComponent;
    }

    //
    //  Protected EditorDelegate Class
    //
    protected class EditorDelegate
        implements ActionListener, ItemListener, Serializable {
      /**
       * This holds the value for delegates that do not override get and set. The three
       * constructors all override them to read their component directly.
       */
      protected Object value;

      /**
       * Returns the value of this cell.
       * @return the value of this cell
       */
      public Object getCellEditorValue() {
        return value;
      }

      /**
       * Sets the value of this cell.
       * @param value the new value of this cell
       */
      public void setValue(Object value) {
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
      public boolean isCellEditable(EventObject anEvent) {
        if (anEvent instanceof MouseEvent) {
          return ( ( (MouseEvent) anEvent).getClickCount() >=
                  clickCountToStart);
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
      public boolean shouldSelectCell(EventObject anEvent) {
        return true;
      }

      /**
       * Returns true to indicate that editing has begun.
       *
       * @param anEvent          the event
       */
      public boolean startCellEditing(EventObject anEvent) {
        return true;
      }

      /**
       * Stops editing and
       * returns true to indicate that editing has stopped.
       * This method calls <code>fireEditingStopped</code>.
       *
       * @return  true
       */
      public boolean stopCellEditing() {
        fireEditingStopped();
        return true;
      }

      /**
       * Cancels editing.  This method calls <code>fireEditingCanceled</code>.
       */
      public void cancelCellEditing() {
        fireEditingCanceled();
      }

      /**
       * When an action is performed, editing is ended.
       * @param e the action event
       * @see #stopCellEditing
       */
      public void actionPerformed(ActionEvent e) {
        // The outer editor's stopCellEditing is called rather than the delegate's, so the combo
        // override that commits typed text still runs.
        InterComboBoxEditor.this.stopCellEditing();
      }

      /**
       * When an item's state changes, editing is ended.
       * @param e the action event
       * @see #stopCellEditing
       */
      public void itemStateChanged(ItemEvent e) {
        InterComboBoxEditor.this.stopCellEditing();
      }
    }

  }

}
