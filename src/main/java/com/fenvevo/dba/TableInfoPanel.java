/*
 * Collects the definition of a new object: a table name, a fixed schema, a path, row and column
 * delimiters, and a four-column JTable of column entries edited through a shared
 * ColumnInfoExternalTableModel. The table, its model and the text fields live in static fields, so
 * each new panel replaces them, and static readers such as get_TableHeader_SQLCLause and
 * CreateExternalTableDialog see only the panel built last. Edits feed back into generated SQL in
 * two ways. Model changes call dataModel.updateSQLClause for the changed row. A changed table name
 * or table space selection calls CreateExternalTableDialog.getSQLClause. The drop button removes
 * the selected row from the model.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.ColumnInfoExternalTableModel;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.DBAGlobal;
import com.fenvevo.dba.util.UpperCharDocument;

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
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

class TableInfoPanel extends JPanel implements ActionListener,FocusListener{
  /**
   * Font and background color come from the shared UniverSystemInfo singleton and are applied to
   * the labels, fields, combo box and table built in init and createTable.
   */
  private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
  private static UniverLanguage glossary = systemInfo.getUL();
  private static Font  font = systemInfo.getFont();
  private static Color color = systemInfo.getColor();
  private ArrayList totalNameList;
  private ArrayList schemaList;
  private ArrayList relationList ;
  private ArrayList oidList;
  private String[] tableSpaceNames;
  private String schemaName;
  private DBAConnection dbaConnection;
  /**
   * Static: each constructor call overwrites these, and they stay null until the first panel has
   * been built.
   */
  public static JTable myTable;
  public static ColumnInfoExternalTableModel dataModel;
  public static JTextField tableNameText ;
  public static JTextField schemaNameText;
  public static JTextField pathText;
  public static JTextField rowDeliText;
  public static JTextField colDeliText;

  public JComboBox tableSpaceBox;
  /**
   * Holds the focused field's text as it was when focus arrived; focusLost compares against it to
   * tell whether the user changed anything.
   */
  public String currentTextFieldStr;

  public TableInfoPanel(DBAConnection dbaConnection,ColumnInfoExternalTableModel _dataModel,
                                                         ArrayList totalNameList,
                                                         ArrayList schemaList,
                                                         ArrayList relationList,
                                                         ArrayList oidList,
                                                         String[] tableSpaceNames,
                                                         String schemaName) {
    this.dbaConnection=dbaConnection;
    // Sets the static dataModel through this; it must happen before init, because createTable
    // installs it as the table model and attaches the change listener to it.
    this.dataModel = _dataModel;
    this.totalNameList = totalNameList;
    this.schemaList = schemaList;
    this.relationList = relationList;
    this.oidList = oidList;
    this.tableSpaceNames = tableSpaceNames;
    this.schemaName = schemaName;
    this.setLayout(new BorderLayout());
    init();
  }


  /**
   * Builds the head of a CREATE VIEW statement from the static schema and table-name fields, each
   * passed through UniverStringUtil.toDBString. For schema S and table T it returns "CREATE VIEW "
   * + toDBString("S") + "." + toDBString("T") + " AS SELECT ". The trailing space lets the caller
   * append the select list directly. It reads the static fields, so a panel must already exist.
   */
  public static String get_TableHeader_SQLCLause(){
    String sql_clause="";
    sql_clause = "CREATE ";
    sql_clause += "VIEW ";
    sql_clause += UniverStringUtil.toDBString(schemaNameText.getText())+ "."+ UniverStringUtil.toDBString(tableNameText.getText());
    sql_clause += " AS SELECT ";
    return sql_clause;
  }

  /**
   * Drop-column handler. Nothing happens when no row is selected (getSelectedRow gives -1) or when
   * the row's value in model column 0 is the empty string. Otherwise the selected row is removed,
   * and the model's change event then reaches tableContentsChanged.
   */
  public void actionPerformed(ActionEvent e) {

    int row = myTable.getSelectedRow();
    if (row == -1)
      return;

    Object str_type = dataModel.getValueAt(row,0);
    if(str_type.equals("")) return;
    dataModel.removeRow(row);
  }

  private void init() {
    // createTable must run first: it creates myTable, which is styled and given a mouse listener
    // just below.
    createTable();
    JScrollPane expolrerScrollPane = new  JScrollPane();
    JLabel tableNameLabel = new JLabel();
	tableNameLabel.setFont(font);
    JLabel schemaNameLabel = new JLabel();
	schemaNameLabel.setFont(font);
	JLabel pathLabel = new JLabel ();
	pathLabel.setFont(font);
	JLabel rowDelimiterLabel = new JLabel();
	rowDelimiterLabel.setFont(font);
	JLabel colDelimiterLabel = new JLabel();
	colDelimiterLabel.setFont(font);
	FlowLayout flowLayout1 = new FlowLayout();
    JPanel southPanel = new JPanel();
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    JPanel jTPanel_File_2 = new JPanel();
    myTable.setFont(font);
    myTable.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        table_mouseClicked(e);
      }
    });
    GridBagLayout gridLayout;
    BorderLayout gridLayout1 = new BorderLayout();
    GridLayout gridLayout3=new GridLayout();
    JPanel jtPanel_Table = new JPanel();
    JPanel jtPanel_TableNorth = new JPanel();
    // The combo box lists the given table space names and preselects "SYSTEM" when that name is
    // among them. Otherwise JComboBox keeps its default selection, the first entry.
    tableSpaceBox = new JComboBox(tableSpaceNames);
    if (LoginConnection.from_StrAry_to_ArrayList(
               tableSpaceNames).contains("SYSTEM")) {
      tableSpaceBox.setSelectedItem("SYSTEM");
    }
    tableSpaceBox.setFont(font);

    BorderLayout borderLayout1 = new BorderLayout();
    FlowLayout flowLayout2 = new FlowLayout();
    JPanel dropColumnPanel = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    // Despite its name, this button carries the drop-column icon and the action command
    // DROPCOLUMN; clicking it runs actionPerformed.
    JButton addButton = new JButton(new ImageIcon(ClassLoader.
        getSystemResource("images/dropcolumn.gif")));
    tableNameText = new JTextField();
	tableNameText.setFont(font);

    JPanel jPanel1Norh = new JPanel();
    JPanel tablePanel = new JPanel();
    schemaNameText = new JTextField();
	schemaNameText.setFont(font);

	pathText = new JTextField();
	pathText.setFont(font);

	rowDeliText = new JTextField();
	rowDeliText.setFont(font);

	colDeliText = new JTextField();
	colDeliText.setFont(font);

    tableNameLabel.setText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_140"));
	pathLabel.setText(UniverLanguage.getString("DBA_DBAFRAMEUTIL_243"));
	rowDelimiterLabel.setText(UniverLanguage.getString("DBA_DBAFRAMEUTIL_244"));
	colDelimiterLabel.setText(UniverLanguage.getString("DBA_DBAFRAMEUTIL_245"));

    flowLayout1.setAlignment(FlowLayout.LEFT);
    flowLayout1.setHgap(10);
    flowLayout1.setVgap(5);
    jtPanel_Table.setLayout(gridLayout1);
    jtPanel_TableNorth.setLayout(borderLayout1);
    jtPanel_TableNorth.setBorder(BorderFactory.createEtchedBorder());
    schemaNameLabel.setText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_142"));

    jTPanel_File_2.setBorder(BorderFactory.createEtchedBorder());
    jTPanel_File_2.setLayout(gridLayout3);
    dropColumnPanel.setLayout(borderLayout2);
    dropColumnPanel.setBorder(BorderFactory.createEtchedBorder());
    tableSpaceBox.setMaximumSize(new Dimension(Integer.MAX_VALUE, 22));
    tableSpaceBox.setMinimumSize(new Dimension(6, 22));
    tableSpaceBox.setPreferredSize(new Dimension(6, 22));
    flowLayout2.setAlignment(FlowLayout.LEFT);
    flowLayout2.setHgap(10);
    flowLayout2.setVgap(5);
    tablePanel.setMaximumSize(new Dimension(32767, 32767));
    tablePanel.setLayout(gridBagLayout4);
    addButton.setText("");
    addButton.setMaximumSize(new Dimension(95, 22));
    addButton.setMinimumSize(new Dimension(95, 22));
    addButton.setPreferredSize(new Dimension(95, 22));
    // The small preferred width with a fixed 22-pixel height lets the GridBag HORIZONTAL fill
    // decide the field width, instead of the field's own text size.
    tableNameText.setMaximumSize(new Dimension(Integer.MAX_VALUE, 22));
    tableNameText.setMinimumSize(new Dimension(6, 22));
    tableNameText.setPreferredSize(new Dimension(6, 22));
    tableNameText.setText("");
    jPanel1Norh.setBorder(BorderFactory.createEtchedBorder());
    gridLayout = new GridBagLayout();
    jPanel1Norh.setLayout(gridLayout);
    southPanel.setLayout(flowLayout1);
    schemaNameText.setMaximumSize(new Dimension(Integer.MAX_VALUE, 22));
    schemaNameText.setMinimumSize(new Dimension(6, 22));
    schemaNameText.setPreferredSize(new Dimension(6, 22));
    schemaNameText.setText("");

    jTPanel_File_2.add(jtPanel_Table, null);
    jtPanel_Table.add(jtPanel_TableNorth, BorderLayout.NORTH);
    jtPanel_TableNorth.add( jPanel1Norh, BorderLayout.CENTER);


	// Label/field grid of five rows. Labels sit in column 0, anchored west with no fill, and
	// fields sit in column 1, filled horizontally. Only the table-name and schema rows carry
	// weightx 1.0, which is enough to give column 1 the spare width for all five rows.
	jPanel1Norh.add(tableNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
    jPanel1Norh.add(tableNameText, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,  new Insets(10, 0,0, 10), 0, 0));

    jPanel1Norh.add(schemaNameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
    jPanel1Norh.add(schemaNameText, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,  new Insets(10, 0, 0, 10), 0, 0));

    jPanel1Norh.add(pathLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
    jPanel1Norh.add( pathText, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 10), 0, 0));

    jPanel1Norh.add(rowDelimiterLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
    jPanel1Norh.add( rowDeliText, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 10), 0, 0));

    jPanel1Norh.add(colDelimiterLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
    jPanel1Norh.add( colDeliText, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 10), 0, 0));

    jtPanel_Table.add(dropColumnPanel, BorderLayout.CENTER);
    dropColumnPanel.add(tablePanel, BorderLayout.CENTER);
    // The scroll pane holding myTable fills tablePanel with weight 1.0 in both directions, so the
    // column table takes any extra space.
    tablePanel.add(expolrerScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
    dropColumnPanel.add(southPanel, BorderLayout.SOUTH);
    southPanel.add(addButton, null);

    expolrerScrollPane.getViewport().add( myTable, null);
    add(jTPanel_File_2, null);
    this.setBorder(BorderFactory.createEtchedBorder());

    // When the system is not case-sensitive, the table name is typed through UpperCharDocument,
    // matching the upper-case editor that column 0 gets under the same condition.
    if (!systemInfo.isSensitive()) {
      tableNameText.setDocument(new UpperCharDocument());
    }
    // Only the table-name field registers this panel as its focus listener, so focusGained and
    // focusLost react to that field alone.
    tableNameText.addFocusListener(this);
    // The schema is fixed to the constructor's schemaName and disabled so it cannot be edited.
    schemaNameText.setText(this.schemaName);
    schemaNameText.setEnabled(false);
    // Every selection change regenerates the SQL. A JComboBox fires an ItemEvent for both the
    // deselected and the selected item, so one change triggers getSQLClause twice.
    tableSpaceBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        CreateExternalTableDialog.getSQLClause();
      }
    });

    addButton.setToolTipText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_150"));
    // This overrides the 95x22 preferred size set earlier; the last call wins.
    addButton.setPreferredSize(new Dimension(22, 24));
    addButton.setActionCommand("DROPCOLUMN");

    addButton.addActionListener(this);
  }
  /**
   * Records the text at focus time so that focusLost can detect an edit.
   */
  public void focusGained(FocusEvent e) {
    if (e.getSource() instanceof JTextField) {
      currentTextFieldStr
          = ( (JTextField) e.getSource()).getText();
    }
  }

  void table_mouseClicked(MouseEvent e) {
  }


  /**
   * Regenerates the SQL only when the text differs from the value captured in focusGained, which
   * runs before focusLost for the same field. Leaving the field unchanged triggers nothing.
   */
  public void focusLost(FocusEvent e) {
    if (e.getSource() instanceof JTextField) {
      JTextField sourceText = (JTextField) e.getSource();
      if (!currentTextFieldStr.equals(sourceText.getText())) {

        CreateExternalTableDialog.getSQLClause();
      }
    }
  }


  /**
   * Builds the static myTable on the static dataModel with single-row selection, fixed column
   * widths, 20-pixel rows and header reordering disabled.
   */
  private void createTable() {
    myTable = new JTable();
    myTable.setShowGrid(true);
    myTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    myTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    myTable.setFont(font);
    myTable.getTableHeader().setFont(font);
    myTable.setPreferredScrollableViewportSize(new Dimension(500, 70));
    // Auto-creation is switched off before setModel. Otherwise setModel would create default
    // columns from the model, and the addColumn calls below would add a second set. As a result,
    // only the four columns added here are shown, and any further model columns stay hidden.
    myTable.setAutoCreateColumnsFromModel(false);
    myTable.setBackground(color);
    myTable.setModel(dataModel);
    myTable.getTableHeader().setReorderingAllowed(false);

    DefaultTableCellRenderer stringRenderer = new DefaultTableCellRenderer();
    NumberRenderer  numberRenderer = new NumberRenderer();
    NumberEditor numberEditor = new NumberEditor();
    UpperCharEditor upperCharEditor = new UpperCharEditor();

    myTable.setRowHeight(20);

    TableColumn column;
    TableColumn columnTabSpace;
    TableColumn columnType;
    TableColumn columnPrecision;


    // Model columns map as follows. Column 0 is 150 wide and uses the upper-case editor when the
    // system is not case-sensitive. Column 1 is 200 wide and uses the type combo editor. Columns 2
    // and 3 are each 100 wide and use the number renderer and editor.
    for (int i = 0; i < 4; i++) {
      column = null;

      if ( (i) == 0) {
        columnTabSpace = new TableColumn(i, 150, stringRenderer, null);
        if ( (i) == 0) {
          if (!systemInfo.isSensitive()) {
            columnTabSpace.setCellEditor(upperCharEditor);
          }

        }

        myTable.addColumn(columnTabSpace);

      }
      else if ( (i) == 1) {
        columnType = new TableColumn(i, 200, stringRenderer, null);
        // The type column is edited through a combo box of DBAGlobal.SYSTEM_EXTERNAL_COLUMN_TYPES
        // wrapped in DefaultCellEditor, while its display stays the plain string renderer.
        columnType.setCellEditor(new DefaultCellEditor(new
            ColTypeCellRenderer()));
        myTable.addColumn(columnType);
      }

      else if ( (i) == 2 || (i) == 3) {
        columnPrecision = new TableColumn(i, 100, numberRenderer, null);
        columnPrecision.setCellEditor(numberEditor);
        myTable.addColumn(columnPrecision);
      }

    }
    myTable.addMouseListener(new MouseHandler());

    myTable.addKeyListener(new KeyHandler());

    // Every model change, including row removal from actionPerformed, passes through
    // tableContentsChanged.
    dataModel.addTableModelListener(new TableModelListener() {
      public void tableChanged(TableModelEvent e) {
        tableContentsChanged(e);
      }
    });

  }

  /**
   * For whole-row events such as inserts and deletes, getColumn returns
   * TableModelEvent.ALL_COLUMNS (-1), so those pass the check; only events for model column 4 are
   * ignored. For example, an edit in row 2, column 1 calls updateSQLClause(2).
   */
  private void tableContentsChanged(TableModelEvent e) {
    int row = e.getFirstRow();
    int col = e.getColumn();
    if (col != 4) {
      dataModel.updateSQLClause(row);
    }
  }


   /**
    * A JComboBox over the external column types, used here as the editor component for the type
    * column. As a renderer it would select the cell value and return itself. Disabling focus
    * requests keeps mouse clicks on it from pulling focus away from the table.
    */
   class ColTypeCellRenderer
             extends JComboBox
             implements TableCellRenderer {
         ColTypeCellRenderer() {
          super(DBAGlobal.SYSTEM_EXTERNAL_COLUMN_TYPES);
           setRequestFocusEnabled(false);
         }

         public Component getTableCellRendererComponent(JTable table,
             Object value, boolean isSelected, boolean hasFocus, int row,
             int column) {
           setSelectedItem(value);
           return this;
         }
       }

  /**
   * While view column 8 or 9 is selected, every key press except the four arrow keys is consumed.
   * Presses in other columns, and all key-typed and key-released events, pass through unchanged.
   */
  private class KeyHandler
      extends KeyAdapter {

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
      int col = myTable.getSelectedColumn();
      if (col == 8 || col == 9) {
        int key = e.getKeyCode();
        if (key == KeyEvent.VK_UP || key == KeyEvent.VK_DOWN ||
            key == KeyEvent.VK_LEFT || key == KeyEvent.VK_RIGHT) {}
        else {
          e.consume();
        }
      }
    }

    public void keyReleased(KeyEvent e) {
    }

  }
  /**
   * Every branch ends the handler without further action. Clicks off any row, clicks in columns 0
   * to 3, and clicks on non-editable cells in column 4 or above all return early.
   */
  class MouseHandler
      extends MouseAdapter {
    public void mouseClicked(MouseEvent e) {
      Point p = e.getPoint();
      int row = myTable.rowAtPoint(p);
      int column = myTable.columnAtPoint(p);
      if (row == -1) {
        return;
      }
      if ( (column) >= 4) {
        if (!dataModel.isCellEditable(row, column)) {
          return;
        }

      }else{
        return;
      }

    }

  }

}
