/*
 * Builds a Swing panel where the user picks range, list or hash local partitioning for an index,
 * edits the partitions in a table, and gets back the matching SQL clause. The three table models
 * and the tablespace names come from the caller, and each model drives one JTable, which sits in
 * its own titled panel. Radio buttons and toolbar buttons all report to actionPerformed, which
 * swaps the visible table panel into the CENTER of the holder panel and shows the MAXVALUE button
 * for range or the DEFAULT button for list. getSqlClause reads the selected radio button, the
 * models' rows and the first index column name held by the owning EditIndexPanel.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.HashPartitionDataIndexModel;
import com.fenvevo.dba.util.ListPartitionDataIndexModel;
import com.fenvevo.dba.util.RangePartitionDataIndexModel;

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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

class LocalPartitionIndexPanel extends JPanel implements ActionListener {

    /**
     * Read once when the class loads and shared by every instance; font and color are applied to
     * every label, button, table and header built in init.
     */
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverLanguage glossary = systemInfo.getUL();
    private static Font font = systemInfo.getFont();
    private static Color color = systemInfo.getColor();

    /**
     * The same array reference is passed to each table's column-1 choice editor, so it must be set
     * before init runs.
     */
    private String[] tableSpaceNames; //表空间的name 可以使用的
    private EditIndexPanel editIndexPanel;
    /**
     * Tables and models are public, so code outside the panel can read or change the partition
     * rows directly; the models are the caller's own instances.
     */
    public JTable rangePartitionDataIndex;
    public JTable listPartitionDataIndex;
    public JTable hashPartitionDataIndex;
    public RangePartitionDataIndexModel rangeDataModel;
    public ListPartitionDataIndexModel listDataModel;
    public HashPartitionDataIndexModel hashDataModel;
    /**
     * Which of these is selected decides which model getSqlClause serialises and which table the
     * drop action works on.
     */
    protected JRadioButton rangePartitionBtn;
    protected JRadioButton listPartitionBtn;
    protected JRadioButton hashPartitionBtn;
    /**
     * The drop button stays in the toolbar for every partition type; maxColumn and defaultColumn
     * are added to and removed from the toolbar as the type changes.
     */
    private JButton dropColumn;
    private JButton maxColumn;
    private JButton defaultColumn;

    /**
     * jPanel2 holds the range table, jPanel3 the list table, jPanel4 the hash table, and jPanel5
     * is the toolbar row.
     */
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;

    /**
     * Holder with the type chooser in NORTH, exactly one of jPanel2 to jPanel4 in CENTER and the
     * toolbar in SOUTH.
     */
    private JPanel panel;
    private JPanel basePanel;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;

    /**
     * Fields are assigned before init because init reads the models and the names array; a null
     * model would fail inside init at setModel or addTableModelListener.
     */
    public LocalPartitionIndexPanel(EditIndexPanel editIndexPanel, RangePartitionDataIndexModel rangeDataModel,
            ListPartitionDataIndexModel listDataModel, HashPartitionDataIndexModel hashDataModel, String[] names) {
        this.editIndexPanel = editIndexPanel;
        // This BorderLayout is replaced by a GridBagLayout inside init, which then adds the holder
        // panel as the only child.
        setLayout(new BorderLayout());
        this.rangeDataModel = rangeDataModel;
        this.listDataModel = listDataModel;
        this.hashDataModel = hashDataModel;
        this.tableSpaceNames = names;
        init();
    }

    /**
     * Builds every component and wires listeners; it must run once, since the columns are added by
     * hand and a second run would add them again.
     */
    private void init() {
        GridLayout gridLayout1 = new GridLayout();
        JScrollPane jScrollPane1 = new JScrollPane();
        GridBagLayout gridBagLayout1 = new GridBagLayout();
        JLabel jLabel1 = new JLabel();
        jLabel1.setFont(font);
        JLabel jLabel2 = new JLabel();
        jLabel2.setFont(font);
        JLabel jLabel3 = new JLabel();
        jLabel3.setFont(font);
        rangePartitionDataIndex = new JTable();
        listPartitionDataIndex = new JTable();
        hashPartitionDataIndex = new JTable();
        //维护在下方的table
        JLabel jLabel4 = new JLabel();
        jLabel4.setFont(font);
        GridBagLayout gridBagLayout2 = new GridBagLayout();
        jPanel2 = new JPanel();
        jScrollPane2 = new JScrollPane();
        GridBagLayout gridBagLayout3 = new GridBagLayout();
        jPanel3 = new JPanel();
        jScrollPane3 = new JScrollPane();
        jPanel4 = new JPanel();
        jScrollPane4 = new JScrollPane();
        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        JPanel different = new JPanel();
        // The group lets only one type be chosen; with range preselected below, user clicks always
        // leave exactly one selected.
        ButtonGroup t_PartitionBtnGroup = new ButtonGroup();

        rangePartitionBtn = new JRadioButton();
        listPartitionBtn = new JRadioButton();
        hashPartitionBtn = new JRadioButton();
        t_PartitionBtnGroup.add(rangePartitionBtn);
        t_PartitionBtnGroup.add(listPartitionBtn);
        t_PartitionBtnGroup.add(hashPartitionBtn);

        rangePartitionBtn.setFont(font);
        listPartitionBtn.setFont(font);
        hashPartitionBtn.setFont(font);
        rangePartitionBtn.setText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_125")); //范围分区
        listPartitionBtn.setText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_126")); // 列表分区
        hashPartitionBtn.setText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_127")); // Hash分区
        FlowLayout flowLayout1 = new FlowLayout();
        flowLayout1.setAlignment(FlowLayout.LEFT);
        flowLayout1.setHgap(10);
        flowLayout1.setVgap(5);
        different.setLayout(flowLayout1);
        different.setBorder(BorderFactory.createEtchedBorder());
        different.add(rangePartitionBtn,
                null);
        different.add(listPartitionBtn,
                null);
        different.add(hashPartitionBtn,
                null);
        // Range starts selected to match the initial layout, which puts the range panel in CENTER
        // and the MAXVALUE button in the toolbar.
        rangePartitionBtn.setSelected(true);
        // These command strings are the keys actionPerformed compares against, so both places must
        // change together.
        rangePartitionBtn.setActionCommand("RANGE");
        rangePartitionBtn.addActionListener(this);

        listPartitionBtn.setSelected(false);
        listPartitionBtn.setActionCommand("LIST");
        listPartitionBtn.addActionListener(this);

        hashPartitionBtn.setSelected(false);
        hashPartitionBtn.setActionCommand("HASH");
        hashPartitionBtn.addActionListener(this);

        // One renderer instance is shared by the text columns of all three tables; JTable
        // renderers are stamps, so sharing is allowed.
        DefaultTableCellRenderer stringRenderer = new DefaultTableCellRenderer();
        ComboBoxCellRenderer chooseCellRenderer = new ComboBoxCellRenderer();
        //初始化 范围分区列
        rangePartitionDataIndex.setShowGrid(true);
        rangePartitionDataIndex.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        rangePartitionDataIndex.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        rangePartitionDataIndex.setFont(font);
        rangePartitionDataIndex.getTableHeader().setFont(font);
        rangePartitionDataIndex.setPreferredScrollableViewportSize(new Dimension(500,
                70));
        // Must be set before setModel; otherwise setModel would build default columns from the
        // model, and the eight columns added below would be duplicates.
        rangePartitionDataIndex.setAutoCreateColumnsFromModel(false);
        rangePartitionDataIndex.setBackground(color);
        rangePartitionDataIndex.setModel(rangeDataModel);
        // Column reordering is disabled so view column indexes stay equal to model indexes, which
        // the MAXVALUE and DEFAULT checks on column 2 rely on.
        rangePartitionDataIndex.getTableHeader().setReorderingAllowed(false);
        rangePartitionDataIndex.setRowHeight(20);
        CheckCellRenderer checkRenderer = new CheckCellRenderer();
        CheckCellEditor checkEditor = new CheckCellEditor();
        NumberRenderer numberRenderer = new NumberRenderer();
        // A single editor instance is shared by every numeric column that uses it in all three
        // tables; columns 6 and 7 instead get a new NumberEditor(2) each.
        NumberEditor numberEditor = new NumberEditor(999);
        // Maps model columns to view columns: 0 is text at width 80, 1 is text with a tablespace
        // choice editor at 100, 2 is text at 100, 3 to 5 are numeric at 100 and 6 to 7 numeric at
        // 80. A null editor argument makes JTable fall back to its default editor for the column
        // class.
        for (int col = 0; col < 8; ++col) {
            TableColumn column = null;
            if (col == 0) {
                column = new TableColumn(col, 80, stringRenderer, null);
                rangePartitionDataIndex.addColumn(column);
            } else if (col == 1) {
                column = new TableColumn(col, 100, stringRenderer, null);
                // Each table gets its own choice component, since a Swing editor component can
                // only be shown in one place at a time.
                ObjectChooseCellRenderer renderer = new ObjectChooseCellRenderer(tableSpaceNames);
                column.setCellEditor(new DefaultCellEditor(renderer));
                rangePartitionDataIndex.addColumn(column);
            } else if (col == 2) {
                column = new TableColumn(col, 100, stringRenderer, null);
                rangePartitionDataIndex.addColumn(column);
            } else if (col == 3 || col == 4 || col == 5) {
                column = new TableColumn(col, 100, numberRenderer, null);
                column.setCellEditor(numberEditor);
                rangePartitionDataIndex.addColumn(column);
            } else if (col == 6 || col == 7) {
                column = new TableColumn(col, 80, numberRenderer, null);
                column.setCellEditor(new NumberEditor(2));
                rangePartitionDataIndex.addColumn(column);
            }

        }
        rangeDataModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                TableContentsChanged(e);
            }

        });
        //初始化 列表分区列
        listPartitionDataIndex.setShowGrid(true);
        listPartitionDataIndex.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        listPartitionDataIndex.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        listPartitionDataIndex.setFont(font);
        listPartitionDataIndex.getTableHeader().setFont(font);
        listPartitionDataIndex.setPreferredScrollableViewportSize(new Dimension(500,
                70));
        listPartitionDataIndex.setAutoCreateColumnsFromModel(false);
        listPartitionDataIndex.setBackground(color);
        listPartitionDataIndex.setModel(listDataModel);
        listPartitionDataIndex.getTableHeader().setReorderingAllowed(false);
        listPartitionDataIndex.setRowHeight(20);
        // Same eight-column layout and editors as the range table.
        for (int col = 0; col < 8; ++col) {
            TableColumn column = null;
            if (col == 0) {
                column = new TableColumn(col, 80, stringRenderer, null);
                listPartitionDataIndex.addColumn(column);
            } else if (col == 1) {
                column = new TableColumn(col, 100, stringRenderer, null);
                ObjectChooseCellRenderer renderer_internal = new ObjectChooseCellRenderer(tableSpaceNames);
                column.setCellEditor(new DefaultCellEditor(renderer_internal));
                listPartitionDataIndex.addColumn(column);
            } else if (col == 2) {
                column = new TableColumn(col, 100, stringRenderer, null);
                listPartitionDataIndex.addColumn(column);
            } else if (col == 3 || col == 4 || col == 5) {
                column = new TableColumn(col, 100, numberRenderer, null);
                column.setCellEditor(numberEditor);
                listPartitionDataIndex.addColumn(column);
            } else if (col == 6 || col == 7) {
                column = new TableColumn(col, 80, numberRenderer, null);
                column.setCellEditor(new NumberEditor(2));
                listPartitionDataIndex.addColumn(column);
            }
        }
        listDataModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
            }

        });
        //Hash分区列
        hashPartitionDataIndex.setShowGrid(true);
        hashPartitionDataIndex.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        hashPartitionDataIndex.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        hashPartitionDataIndex.setFont(font);
        hashPartitionDataIndex.getTableHeader().setFont(font);
        hashPartitionDataIndex.setPreferredScrollableViewportSize(new Dimension(500,
                70));
        hashPartitionDataIndex.setAutoCreateColumnsFromModel(false);
        hashPartitionDataIndex.setBackground(color);
        hashPartitionDataIndex.setModel(hashDataModel);
        hashPartitionDataIndex.getTableHeader().setReorderingAllowed(false);
        hashPartitionDataIndex.setRowHeight(20);
        // Differs from the other two tables: column 2 is numeric with the shared editor, and no
        // branch matches col 7, so the loop runs eight times but the hash table gets only seven
        // columns, model indexes 0 to 6.
        for (int col = 0; col < 8; ++col) {
            TableColumn column = null;
            if (col == 0) {
                column = new TableColumn(col, 80, stringRenderer, null);
                hashPartitionDataIndex.addColumn(column);
            } else if (col == 1) {
                column = new TableColumn(col, 100, stringRenderer, null);
                ObjectChooseCellRenderer renderer_internal = new ObjectChooseCellRenderer(tableSpaceNames);
                column.setCellEditor(new DefaultCellEditor(renderer_internal));
                hashPartitionDataIndex.addColumn(column);
            } else if (col == 2 || col == 3 || col == 4 || col == 5) {
                column = new TableColumn(col, 100, numberRenderer, null);
                column.setCellEditor(numberEditor);
                hashPartitionDataIndex.addColumn(column);
            } else if (col == 6) {
                column = new TableColumn(col, 80, numberRenderer, null);
                column.setCellEditor(new NumberEditor(2));
                hashPartitionDataIndex.addColumn(column);
            }
        }
        hashDataModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
            }

        });
        // titledBorder1 goes on the type chooser; the other three carry the type names and go on
        // the three table panels.
        TitledBorder titledBorder1 = new TitledBorder(UniverLanguage.getString("DBA_CREATETABLEDIALOG_133")); // 分区属性
        titledBorder1.setTitleFont(font);
        TitledBorder titledBorder2 = new TitledBorder(UniverLanguage.getString("DBA_CREATETABLEDIALOG_125")); //范围分区
        titledBorder2.setTitleFont(font);
        TitledBorder titledBorder3 = new TitledBorder(UniverLanguage.getString("DBA_CREATETABLEDIALOG_126")); // 列表分区
        titledBorder3.setTitleFont(font);
        TitledBorder titledBorder4 = new TitledBorder(UniverLanguage.getString("DBA_CREATETABLEDIALOG_127")); // Hash分区
        titledBorder4.setTitleFont(font);
        //整体布局
        this.setLayout(gridBagLayout3);
        jScrollPane2.setBorder(BorderFactory.createLoweredBevelBorder());
        jScrollPane3.setBorder(BorderFactory.createLineBorder(Color.black));
        jScrollPane4.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        jLabel1.setText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_333")); //维护范围分区
        // All three table panel labels show the same text key.
        jLabel2.setText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_334"));
        jLabel3.setText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_334"));
        jLabel4.setText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_334"));

        different.setBorder(titledBorder1);
        jPanel2.setBorder(titledBorder2);
        jPanel2.setDebugGraphicsOptions(0);
        jPanel2.setLayout(gridBagLayout2);
        jPanel3.setBorder(titledBorder3);
        jPanel3.setDebugGraphicsOptions(0);
        jPanel3.setLayout(new GridBagLayout());
        jPanel4.setBorder(titledBorder4);
        jPanel4.setDebugGraphicsOptions(0);
        jPanel4.setLayout(new GridBagLayout());
        jPanel5 = new JPanel();
        jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT));
        // Icons are resolved through the system class loader, so these image files must be on the
        // application class path when the panel is built.
        ImageIcon icon1 = new ImageIcon(ClassLoader.getSystemResource("images/dropcolumn.gif"));
        dropColumn = new JButton(icon1);
        dropColumn.setText("");
        dropColumn.setMaximumSize(new Dimension(95, 22));
        dropColumn.setMinimumSize(new Dimension(95, 22));
        dropColumn.setPreferredSize(new Dimension(95, 22));
        dropColumn.setToolTipText(UniverLanguage.getString("DBA_EDITTABLEPANEL_322")); //删除
        // The later preferred size call wins, so the buttons prefer 22 by 24 while their minimum
        // and maximum stay 95 by 22.
        dropColumn.setPreferredSize(new Dimension(22, 24));
        dropColumn.setActionCommand("DROPCOLUMN");
        dropColumn.addActionListener(this);
        jPanel5.add(dropColumn, null);
        ImageIcon icon2 = new ImageIcon(ClassLoader.getSystemResource("images/functioninfo.gif"));
        maxColumn = new JButton(icon2);
        maxColumn.setText("");
        maxColumn.setMaximumSize(new Dimension(95, 22));
        maxColumn.setMinimumSize(new Dimension(95, 22));
        maxColumn.setPreferredSize(new Dimension(95, 22));
        maxColumn.setToolTipText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_151")); //MAXVALUE
        maxColumn.setPreferredSize(new Dimension(22, 24));
        maxColumn.setActionCommand("MAXVALUE");
        maxColumn.addActionListener(this);
        jPanel5.add(maxColumn, null);
        ImageIcon icon3 = new ImageIcon(ClassLoader.getSystemResource("images/functioninfo.gif"));
        defaultColumn = new JButton(icon3);
        defaultColumn.setText("");
        defaultColumn.setMaximumSize(new Dimension(95, 22));
        defaultColumn.setMinimumSize(new Dimension(95, 22));
        defaultColumn.setPreferredSize(new Dimension(95, 22));
        defaultColumn.setToolTipText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_152")); //DEFAULT
        defaultColumn.setPreferredSize(new Dimension(22, 24));
        defaultColumn.setActionCommand("DEFAULT");
        defaultColumn.addActionListener(this);
        this.setBorder(BorderFactory.createEtchedBorder());
        // Each table panel puts its label at grid row 0 and its scroll pane at row 4; the empty
        // rows between take no space, and the scroll pane's weights let it take all spare room.
        jPanel2.add(jScrollPane2, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
        jPanel2.add(jLabel4, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 1, 0), 0, 0));
        jPanel3.add(jScrollPane3, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
        jPanel3.add(jLabel2, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 1, 0), 0, 0));
        jPanel4.add(jScrollPane4, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
        jPanel4.add(jLabel3, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 1, 0), 0, 0));

        // Only the range table is placed at startup; the list and hash tables are put into their
        // viewports the first time their type is chosen in actionPerformed.
        jScrollPane2.getViewport().add(rangePartitionDataIndex, null);

        panel.add(different, BorderLayout.NORTH);
        panel.add(jPanel2, BorderLayout.CENTER);
        // The toolbar holds only dropColumn and maxColumn at this point, which matches range being
        // preselected; defaultColumn is added on the first switch to list.
        panel.add(jPanel5, BorderLayout.SOUTH);
        this.add(panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Returns an empty string when the selected model has fewer than two rows, because the last
     * row is always left out. Example: with three range rows the loop runs for i = 0 and 1 and
     * adds a comma only after 0, giving " LOCAL PARTITION BY RANGE(col) (p0,p1)", where p0 and p1
     * are what getSQLClause returns for rows 0 and 1.
     */
    protected String getSqlClause() {
        StringBuffer sb = new StringBuffer("");
        String col = "";
        // Only the first index column is used as the partition key; with an empty column list col
        // stays "", so the clause reads RANGE(), LIST() or HASH() with nothing inside.
        if (editIndexPanel.indexColumnNameList.size() > 0) {
            col = UniverStringUtil.toDBString(editIndexPanel.indexColumnNameList.get(0).toString());
        }
        // The button group keeps one type selected, so only one branch runs, and the rows of the
        // other two models are ignored even if they hold data.
        if (rangePartitionBtn.isSelected()) {
            if (rangeDataModel.getRowCount() >= 2) {
                sb.append(" LOCAL PARTITION BY RANGE(" + col + ") (");
                for (int i = 0; i < rangeDataModel.getRowCount() - 1; i++) { //去除不能修改的最后一行
                    sb.append(rangeDataModel.getSQLClause(i));
                    if (i < rangeDataModel.getRowCount() - 2) { //去除不能修改的最后一行
                        sb.append(",");
                    }
                }
                sb.append(")");
            }
        } else if (listPartitionBtn.isSelected()) {
            if (listDataModel.getRowCount() >= 2) {
                sb.append(" LOCAL PARTITION BY LIST(" + col + ") (");
                for (int i = 0; i < listDataModel.getRowCount() - 1; i++) { //去除不能修改的最后一行
                    sb.append(listDataModel.getSQLClause(i));
                    if (i < listDataModel.getRowCount() - 2) { //去除不能修改的最后一行
                        sb.append(",");
                    }
                }
                sb.append(")");
            }
        } else if (hashPartitionBtn.isSelected()) {
            if (hashDataModel.getRowCount() >= 2) {
                sb.append(" LOCAL PARTITION BY HASH(" + col + ") (");
                for (int i = 0; i < hashDataModel.getRowCount() - 1; i++) { //去除不能修改的最后一行
                    sb.append(hashDataModel.getSQLClause(i));
                    if (i < hashDataModel.getRowCount() - 2) { //去除不能修改的最后一行
                        sb.append(",");
                    }
                }
                sb.append(")");
            }
        }
        return sb.toString();
    }
    private void TableContentsChanged(TableModelEvent e) {

    }

    /**
     * One listener serves the three type radio buttons and the three toolbar buttons, told apart
     * by action command.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("RANGE")) {
            // Removing a panel that is not currently a child does nothing, so the two other panels
            // can always be removed no matter which one is shown.
            panel.remove(jPanel3);
            panel.remove(jPanel4);
            jPanel5.remove(defaultColumn);
            // If maxColumn is already in the toolbar, add moves it to the end instead of adding it
            // twice, so repeated range clicks keep one copy after dropColumn.
            jPanel5.add(maxColumn);
            // JViewport.add sets the table as the viewport's view, so adding it again on later
            // switches just puts back the same view.
            jScrollPane2.getViewport().add(rangePartitionDataIndex, null);
            panel.add(jPanel2, BorderLayout.CENTER);
            repaint();
            // validate lays the holder out again after children were removed and added; without it
            // the new CENTER panel would not be sized or shown.
            validate();
        } else if (e.getActionCommand().equals("LIST")) {
            // List swaps maxColumn for defaultColumn and shows jPanel3.
            panel.remove(jPanel2);
            panel.remove(jPanel4);
            jPanel5.remove(maxColumn);
            jPanel5.add(defaultColumn);
            jScrollPane3.getViewport().add(listPartitionDataIndex, null);
            panel.add(jPanel3, BorderLayout.CENTER);
            repaint();
            validate();
        } else if (e.getActionCommand().equals("HASH")) {
            // Hash takes both value buttons off, leaving only the drop button.
            panel.remove(jPanel2);
            panel.remove(jPanel3);
            jPanel5.remove(maxColumn);
            jPanel5.remove(defaultColumn);
            jScrollPane4.getViewport().add(hashPartitionDataIndex, null);
            panel.add(jPanel4, BorderLayout.CENTER);
            repaint();
            validate();
        } //删除分区
        else if (e.getActionCommand().equals("DROPCOLUMN")) {
            // The table with no row sorter means the selected view row equals the model row passed
            // to dropPartitionByIndex.
            if (rangePartitionBtn.isSelected()) {
                int row = rangePartitionDataIndex.getSelectedRow();
                // -1 means no row is selected, so nothing is dropped.
                if (row == -1) {
                    return;
                }
                // A row whose first cell is the empty string is not dropped, which keeps blank
                // rows in the model.
                if (rangeDataModel.getValueAt(row, 0).equals("")) {
                    return;
                }
                rangeDataModel.dropPartitionByIndex(row);
            } else if (listPartitionBtn.isSelected()) {
                int row = listPartitionDataIndex.getSelectedRow();
                if (row == -1) {
                    return;
                }
                if (listDataModel.getValueAt(row, 0).equals("")) {
                    return;
                }
                listDataModel.dropPartitionByIndex(row);
            } else if (hashPartitionBtn.isSelected()) {
                int row = hashPartitionDataIndex.getSelectedRow();
                if (row == -1) {
                    return;
                }
                if (hashDataModel.getValueAt(row, 0).equals("")) {
                    return;
                }
                hashDataModel.dropPartitionByIndex(row);
            }
        } //MAXVALUE
        else if (e.getActionCommand().equals("MAXVALUE")) {
            // Applies only to the range table, since maxColumn is shown only while range is
            // selected.
            int row = rangePartitionDataIndex.getSelectedRow();
            //只有上边界才允许设置为MAXVALUE
            if (rangePartitionDataIndex.getSelectedColumn() != 2) {
                return;
            }
            //只有最后一个表分区才允许设置为MAXVALUE
            if (row != rangePartitionDataIndex.getRowCount() - 2) {
                return;
            }

            // JTable.setValueAt converts the view indexes and writes through to the range model.
            rangePartitionDataIndex.setValueAt("MAXVALUE", rangePartitionDataIndex.getRowCount() - 2, 2); //"表分区"-1为最后一行，不能修改
            // The update is fired for just that row so the table repaints the new value in column
            // 2.
            rangeDataModel.fireTableRowsUpdated(rangePartitionDataIndex.getRowCount() - 2,
                    rangePartitionDataIndex.getRowCount() - 2);
        } //DEFAULT
        else if (e.getActionCommand().equals("DEFAULT")) {
            // Mirrors the MAXVALUE branch for the list table with the value DEFAULT; defaultColumn
            // is shown only while list is selected.
            int row = listPartitionDataIndex.getSelectedRow();
            //只有上边界才允许设置为DEFAULT
            if (listPartitionDataIndex.getSelectedColumn() != 2) {
                return;
            }
            //只有最后一个表分区才允许设置为DEFAULT
            if (row != listPartitionDataIndex.getRowCount() - 2) {
                return;
            }

            listPartitionDataIndex.setValueAt("DEFAULT", listPartitionDataIndex.getRowCount() - 2, 2); //"表分区"-1为最后一行，不能修改
            // The explicit event makes the list table repaint the changed row straight away.
            listDataModel.fireTableRowsUpdated(listPartitionDataIndex.getRowCount() - 2,
                    listPartitionDataIndex.getRowCount() - 2);
        }
    }

    class MouseHandler extends MouseAdapter {

        public void mouseClicked(MouseEvent e) {
            e.getPoint();
        }
    }
}
