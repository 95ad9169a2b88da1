/*
 * Builds the local-partition part of an index editor. Three radio buttons choose range, list or
 * hash partitioning, each backed by its own table and a model supplied by the caller, and
 * getSqlClause turns the chosen model's rows into a LOCAL PARTITION BY clause. The constructor
 * stores the models and tablespace names before init builds every table and panel, so all of them
 * must be set first. The selected radio button is the shared state: actionPerformed swaps which
 * table section and helper buttons show, and the drop, MAXVALUE and DEFAULT actions and the SQL
 * builder all act on the model that matches it. The partition key comes from the first entry of
 * the parent editor's index column list.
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
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Registered as the ActionListener of the three radio buttons and the three helper buttons, and
 * tells them apart only by their action command strings.
 */
class LocalPartitionFullIndexPanel extends JPanel implements ActionListener {
    /**
     * Glossary, font and colour come from the shared UniverSystemInfo singleton and are read once
     * when the class loads, so every instance uses the same values.
     */
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverLanguage glossary = systemInfo.getUL();
    private static Font font = systemInfo.getFont();
    private static Color color = systemInfo.getColor();
    /**
     * Names offered by the column-1 chooser; the same array is handed to the chooser of each of
     * the three tables.
     */
    private String[] tableSpaceNames;

    /**
     * Parent editor; only its indexColumnNameList is read, in getSqlClause.
     */
    private EditFullIndexPanel editIndexPanel;
    //Range Partition Component
    public JTable rangePartitionDataIndex;
    public JTable listPartitionDataIndex;
    public JTable hashPartitionDataIndex;

    /**
     * Models are kept as given by the caller; each table column is built with a model index, so
     * view column i reads model column i.
     */
    public RangePartitionDataIndexModel rangeDataModel;
    public ListPartitionDataIndexModel listDataModel;
    public HashPartitionDataIndexModel hashDataModel;

    /**
     * Grouped in init so only one is selected at a time; the selected one decides the visible
     * table, the DROPCOLUMN target and the clause that getSqlClause emits.
     */
    protected javax.swing.JRadioButton rangePartitionBtn;
    protected javax.swing.JRadioButton listPartitionBtn;
    protected javax.swing.JRadioButton hashPartitionBtn;

    /**
     * Toolbar buttons under the table: dropColumn shows in every mode, maxColumn only for range
     * and defaultColumn only for list, swapped in actionPerformed.
     */
    private JButton dropColumn;
    private JButton maxColumn;
    private JButton defaultColumn;

    /**
     * jPanel2, jPanel3 and jPanel4 hold the range, list and hash tables; only one of them is the
     * centre of panel at a time.
     */
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel panel;
    private javax.swing.JPanel basePanel;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;

    public LocalPartitionFullIndexPanel(EditFullIndexPanel parent, RangePartitionDataIndexModel rangeModel,
                                ListPartitionDataIndexModel listModel,
                                HashPartitionDataIndexModel hashModel,
                                String[] tableSpaceNames) {
        editIndexPanel = parent;
        // init later sets a GridBagLayout on this panel, which replaces this one.
        this.setLayout(new BorderLayout());
        this.rangeDataModel = rangeModel;
        this.listDataModel = listModel;
        this.hashDataModel = hashModel;
        this.tableSpaceNames = tableSpaceNames;
        // init reads the models and tableSpaceNames, so they are assigned before it runs; null
        // models would fail when init adds listeners to them.
        init();
    }

     /**
      * Builds all three tables with fixed columns, the titled sections and the toolbar, but puts
      * only the range section into the visible layout, matching the range radio button being
      * selected; the list and hash tables enter their scroll panes when first chosen in
      * actionPerformed.
      */
     private void init() {
        new GridLayout();
        new JScrollPane();
        new GridBagLayout();
//UI组件声明
        JLabel jLabel4 = new JLabel();
        jLabel4.setFont(font);
        JLabel jLabel5 = new JLabel();
        jLabel5.setFont(font);
        JLabel jLabel6 = new JLabel();
        jLabel6.setFont(font);

        this.rangePartitionDataIndex = new JTable();
        this.listPartitionDataIndex = new JTable();
        this.hashPartitionDataIndex = new JTable();

        JLabel jLabel7 = new JLabel();
        jLabel7.setFont(font);

        GridBagLayout gridBagLayout10 = new GridBagLayout();
        jPanel2 = new JPanel();

        jScrollPane2 = new JScrollPane();

        GridBagLayout gridBagLayout11 = new GridBagLayout();
        jPanel3 = new JPanel();
        jScrollPane3 = new JScrollPane();

        jPanel4 = new JPanel();
        jScrollPane4 = new JScrollPane();
        panel = new JPanel();

      panel.setLayout(new BorderLayout());
        javax.swing.JPanel buttonPanel = new javax.swing.JPanel();
        // The group keeps the three partition types mutually exclusive.
        ButtonGroup buttonGroup = new ButtonGroup();
        this.rangePartitionBtn = new javax.swing.JRadioButton();
        this.listPartitionBtn = new javax.swing.JRadioButton();
        this.hashPartitionBtn = new javax.swing.JRadioButton();

        buttonGroup.add(this.rangePartitionBtn);
        buttonGroup.add(this.listPartitionBtn);
        buttonGroup.add(this.hashPartitionBtn);

        this.rangePartitionBtn.setFont(font);
        this.listPartitionBtn.setFont(font);
        this.hashPartitionBtn.setFont(font);

        this.rangePartitionBtn.setText(glossary.getString("DBA_CREATETABLEDIALOG_125"));
        this.listPartitionBtn.setText(glossary.getString("DBA_CREATETABLEDIALOG_126"));
        this.hashPartitionBtn.setText(glossary.getString("DBA_CREATETABLEDIALOG_127"));
        //设置Button
        FlowLayout buttonLayout = new FlowLayout();
        buttonLayout.setAlignment(buttonLayout.LEFT);
        buttonLayout.setHgap(10);
        buttonLayout.setVgap(5);
        buttonPanel.setLayout(buttonLayout);

        buttonPanel.setBorder(BorderFactory.createEtchedBorder());

        buttonPanel.add(this.rangePartitionBtn, null);
        buttonPanel.add(this.listPartitionBtn, null);
        buttonPanel.add(this.hashPartitionBtn, null);

        // setSelected does not fire an action event, so the initial range view is put in place
        // directly at the end of init rather than through actionPerformed.
        this.rangePartitionBtn.setSelected(true);
        // These commands are the exact strings actionPerformed compares against.
        this.rangePartitionBtn.setActionCommand("RANGE");
        this.rangePartitionBtn.addActionListener(this);

        this.listPartitionBtn.setSelected(false);
        this.listPartitionBtn.setActionCommand("LIST");
        this.listPartitionBtn.addActionListener(this);

        this.hashPartitionBtn.setSelected(false);
        this.hashPartitionBtn.setActionCommand("HASH");
        this.hashPartitionBtn.addActionListener(this);

//初始化PartitionTable
        DefaultTableCellRenderer textCellRender = new DefaultTableCellRenderer();
        ComboBoxCellRenderer chooseDataTypeCellEditor = new ComboBoxCellRenderer();

        rangePartitionDataIndex.setShowGrid(true); //设置Grid
        // Mode 0 is single selection, so DROPCOLUMN and the value buttons act on one row; the
        // auto-resize mode 0 below turns resizing off so the fixed column widths hold.
        rangePartitionDataIndex.setSelectionMode(0);
        rangePartitionDataIndex.setAutoResizeMode(0);
        rangePartitionDataIndex.setFont(this.font);
        rangePartitionDataIndex.getTableHeader().setFont(this.font);
        rangePartitionDataIndex.setPreferredScrollableViewportSize(new Dimension(500, 70));
        // With automatic column creation off, the table shows only the columns added by the loop
        // below, whatever the model's column count is.
        rangePartitionDataIndex.setAutoCreateColumnsFromModel(false);
        rangePartitionDataIndex.setBackground(color);

        this.rangePartitionDataIndex.setModel(rangeDataModel);
        rangePartitionDataIndex.getTableHeader().setReorderingAllowed(false); //取消拖动列的位置
        this.rangePartitionDataIndex.setRowHeight(20);

        CheckCellRenderer checkRender = new CheckCellRenderer();
        CheckCellEditor checkEditor = new CheckCellEditor();

        NumberRenderer numRenderer = new NumberRenderer();
        // This one editor instance is shared by columns 3 to 5 of the range and list tables and
        // columns 2 to 5 of the hash table.
        NumberEditor precisionEditor = new NumberEditor(999);
        //增加表格列
        for (int i = 0; i < 8; i++) {
            Object[] numbers = null;
            // Column layout: 0 text at width 80, 1 a tablespace chooser, 2 text, 3 to 5 numbers
            // with the shared editor, 6 and 7 numbers each with its own NumberEditor(2) at width
            // 80.
            if (i == 0) {
                TableColumn column1 = new TableColumn(i, 80, textCellRender,
                                                      null);
                rangePartitionDataIndex.addColumn(column1);
            } else if (i == 1) {
                TableColumn column1 = new TableColumn(i, 100, textCellRender,
                                                      null);
                // Each table gets its own chooser combo box over the same tablespace names.
                ObjectChooseCellRenderer chooser = new ObjectChooseCellRenderer(
                        tableSpaceNames);
                column1.setCellEditor(new DefaultCellEditor(chooser));
                rangePartitionDataIndex.addColumn(column1);
            } else if (i == 2) {
                TableColumn column1 = new TableColumn(i, 100, textCellRender,
                                                      null);
                rangePartitionDataIndex.addColumn(column1);
            } else if (i == 3 || i == 4 || i == 5) {
                TableColumn column1 = new TableColumn(i, 100, numRenderer,
                                                      null);
                column1.setCellEditor(precisionEditor);
                rangePartitionDataIndex.addColumn(column1);
            } else if (i == 6 || i == 7) {
                TableColumn column1 = new TableColumn(i, 80, numRenderer,
                                                      null);
                NumberEditor scaleEditor = new NumberEditor(2);
                column1.setCellEditor(scaleEditor);
                rangePartitionDataIndex.addColumn(column1);
            }
        }

        // Range model changes are forwarded to TableContentsChanged; the list and hash listeners
        // below take no action.
        rangeDataModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                TableContentsChanged(e);
            }
        });

        listPartitionDataIndex.setShowGrid(true); //设置Grid
        listPartitionDataIndex.setSelectionMode(0);
        listPartitionDataIndex.setAutoResizeMode(0);
        listPartitionDataIndex.setFont(this.font);
        listPartitionDataIndex.getTableHeader().setFont(this.font);
        listPartitionDataIndex.setPreferredScrollableViewportSize(new Dimension(500, 70));
        listPartitionDataIndex.setAutoCreateColumnsFromModel(false);
        listPartitionDataIndex.setBackground(color);

        this.listPartitionDataIndex.setModel(listDataModel);
        listPartitionDataIndex.getTableHeader().setReorderingAllowed(false); //取消拖动列的位置
        this.listPartitionDataIndex.setRowHeight(20);
//增加表格列
        for (int i = 0; i < 8; i++) {
            Object[] numbers = null;
            // Same eight-column layout as the range table.
            if (i == 0) {
                TableColumn column1 = new TableColumn(i, 80, textCellRender,
                                                      null);
                listPartitionDataIndex.addColumn(column1);
            } else if (i == 1) {
                TableColumn column1 = new TableColumn(i, 100, textCellRender,
                                                      null);
                ObjectChooseCellRenderer chooser = new ObjectChooseCellRenderer(
                        tableSpaceNames);
                column1.setCellEditor(new DefaultCellEditor(chooser));
                listPartitionDataIndex.addColumn(column1);
            } else if (i == 2) {
                TableColumn column1 = new TableColumn(i, 100, textCellRender,
                                                      null);
                listPartitionDataIndex.addColumn(column1);
            } else if (i == 3 || i == 4 || i == 5) {
                TableColumn column1 = new TableColumn(i, 100, numRenderer,
                                                      null);
                column1.setCellEditor(precisionEditor);
                listPartitionDataIndex.addColumn(column1);
            } else if (i == 6 || i == 7) {
                TableColumn column1 = new TableColumn(i, 80, numRenderer,
                                                      null);
                NumberEditor scaleEditor = new NumberEditor(2);
                column1.setCellEditor(scaleEditor);
                listPartitionDataIndex.addColumn(column1);
            }
        }

        listDataModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
            }
        });

        hashPartitionDataIndex.setShowGrid(true); //设置Grid
        hashPartitionDataIndex.setSelectionMode(0);
        hashPartitionDataIndex.setAutoResizeMode(0);
        hashPartitionDataIndex.setFont(this.font);
        hashPartitionDataIndex.getTableHeader().setFont(this.font);
        hashPartitionDataIndex.setPreferredScrollableViewportSize(new Dimension(500, 70));
        hashPartitionDataIndex.setAutoCreateColumnsFromModel(false);
        hashPartitionDataIndex.setBackground(color);

        this.hashPartitionDataIndex.setModel(hashDataModel);
        hashPartitionDataIndex.getTableHeader().setReorderingAllowed(false); //取消拖动列的位置
        this.hashPartitionDataIndex.setRowHeight(20);

//增加表格列
        for (int i = 0; i < 8; i++) {
            Object[] numbers = null;
            // The hash layout differs: column 2 is numeric with the shared editor, and because no
            // branch matches i == 7 the table shows seven columns, 0 to 6.
            if (i == 0) {
                TableColumn column1 = new TableColumn(i, 80, textCellRender,
                                                      null);
                hashPartitionDataIndex.addColumn(column1);
            } else if (i == 1) {
                TableColumn column1 = new TableColumn(i, 100, textCellRender,
                                                      null);
                ObjectChooseCellRenderer chooser = new ObjectChooseCellRenderer(
                        tableSpaceNames);
                column1.setCellEditor(new DefaultCellEditor(chooser));
                hashPartitionDataIndex.addColumn(column1);
            }
            else if (i == 2 || i == 3 || i == 4 || i == 5) {
                TableColumn column1 = new TableColumn(i, 100, numRenderer,
                                                      null);
                column1.setCellEditor(precisionEditor);
                hashPartitionDataIndex.addColumn(column1);
            } else if (i == 6) {
                TableColumn column1 = new TableColumn(i, 80, numRenderer,
                                                      null);
                NumberEditor scaleEditor = new NumberEditor(2);
                column1.setCellEditor(scaleEditor);
                hashPartitionDataIndex.addColumn(column1);
            }
        }

        hashDataModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
            }
        });

        // Section and partition-type titles all come from the glossary, so they follow the active
        // language.
        TitledBorder titledBorder2 = new TitledBorder(glossary.getString(
                "DBA_CREATETABLEDIALOG_133"));
        titledBorder2.setTitleFont(font);

        TitledBorder titledBorder3 = new TitledBorder(glossary.getString(
                "DBA_CREATETABLEDIALOG_125"));
        titledBorder3.setTitleFont(font);

        TitledBorder listParitionBorder = new TitledBorder(glossary.getString(
                "DBA_CREATETABLEDIALOG_126"));

        listParitionBorder.setTitleFont(font);
        TitledBorder hashParitionBorder = new TitledBorder(glossary.getString(
                "DBA_CREATETABLEDIALOG_127"));

        hashParitionBorder.setTitleFont(font);
        // From here the panel uses a GridBagLayout and holds a single child, panel, added at the
        // end of init.
        this.setLayout(gridBagLayout11);
        jScrollPane2.setBorder(BorderFactory.createLoweredBevelBorder());
        jScrollPane3.setBorder(BorderFactory.createLineBorder(Color.black));
        jScrollPane4.setBorder(BorderFactory.createBevelBorder(BevelBorder.
                LOWERED));
        jLabel4.setText(glossary.getString("DBA_CREATETABLEDIALOG_333"));

        jLabel5.setText(glossary.getString("DBA_CREATETABLEDIALOG_334"));
        jLabel6.setText(glossary.getString("DBA_CREATETABLEDIALOG_334"));
        jLabel7.setText(glossary.getString("DBA_CREATETABLEDIALOG_334"));

        buttonPanel.setBorder(titledBorder2);
        jPanel2.setBorder(titledBorder3);
        jPanel2.setDebugGraphicsOptions(0);
        jPanel2.setLayout(gridBagLayout10);

        jPanel3.setBorder(listParitionBorder);
        jPanel3.setDebugGraphicsOptions(0);
        jPanel3.setLayout(new GridBagLayout());

        jPanel4.setBorder(hashParitionBorder);
        jPanel4.setDebugGraphicsOptions(0);
        jPanel4.setLayout(new GridBagLayout());

        // Toolbar under the table; dropColumn and maxColumn are added here, while defaultColumn is
        // only added when LIST is chosen.
        jPanel5 = new JPanel();
        jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT));
        // Icons are loaded through the system class loader from the images folder on the
        // classpath.
        dropColumn = new JButton(new ImageIcon(ClassLoader.
                                               getSystemResource(
                "images/dropcolumn.gif")));
        dropColumn.setText("");
        dropColumn.setMaximumSize(new Dimension(95, 22));
        dropColumn.setMinimumSize(new Dimension(95, 22));
        dropColumn.setPreferredSize(new Dimension(95, 22));
        dropColumn.setToolTipText(glossary.getString(
                "DBA_CREATETABLEDIALOG_150"));
        // This preferred size of 22 by 24 replaces the 95 by 22 set above; the maximum and minimum
        // sizes stay at 95 by 22.
        dropColumn.setPreferredSize(new Dimension(22, 24));
        dropColumn.setActionCommand("DROPCOLUMN");
        dropColumn.addActionListener(this);
        jPanel5.add(dropColumn, null);

        maxColumn = new JButton(new ImageIcon(ClassLoader.
                                               getSystemResource(
                "images/functioninfo.gif")));
        maxColumn.setText("");
        maxColumn.setMaximumSize(new Dimension(95, 22));
        maxColumn.setMinimumSize(new Dimension(95, 22));
        maxColumn.setPreferredSize(new Dimension(95, 22));
        maxColumn.setToolTipText(glossary.getString(
                "DBA_CREATETABLEDIALOG_151"));
        maxColumn.setPreferredSize(new Dimension(22, 24));
        maxColumn.setActionCommand("MAXVALUE");
        maxColumn.addActionListener(this);
        jPanel5.add(maxColumn, null);

        defaultColumn = new JButton(new ImageIcon(ClassLoader.
                                               getSystemResource(
                "images/functioninfo.gif")));
        defaultColumn.setText("");
        defaultColumn.setMaximumSize(new Dimension(95, 22));
        defaultColumn.setMinimumSize(new Dimension(95, 22));
        defaultColumn.setPreferredSize(new Dimension(95, 22));
        defaultColumn.setToolTipText(glossary.getString(
                "DBA_CREATETABLEDIALOG_152"));
        defaultColumn.setPreferredSize(new Dimension(22, 24));
        defaultColumn.setActionCommand("DEFAULT");
        defaultColumn.addActionListener(this);

        this.setBorder(BorderFactory.createEtchedBorder());
        // Each section uses the same grid: the label in row 0 and the scroll pane in row 4, which
        // takes all spare space through weights of 1.0 and BOTH fill.
        jPanel2.add(jScrollPane2,
                    new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0
                                           , GridBagConstraints.CENTER
                                           , GridBagConstraints.BOTH,
                                           new Insets(0, 10, 10, 10), 0, 0));
        jPanel2.add(jLabel7,
                    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.WEST,
                                           GridBagConstraints.NONE,
                                           new Insets(10, 10, 1, 0), 0, 0));

        jPanel3.add(jScrollPane3,
                    new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0
                                           , GridBagConstraints.CENTER,
                                           GridBagConstraints.BOTH,
                                           new Insets(0, 10, 10, 10), 0, 0));
        jPanel3.add(jLabel5,
                    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.WEST,
                                           GridBagConstraints.NONE,
                                           new Insets(10, 10, 1, 0), 0, 0));
        jPanel4.add(jScrollPane4,
                    new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0
                                           , GridBagConstraints.CENTER
                                           , GridBagConstraints.BOTH,
                                           new Insets(0, 10, 10, 10), 0, 0));
        jPanel4.add(jLabel6,
                   new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                          , GridBagConstraints.WEST,
                                          GridBagConstraints.NONE,
                                          new Insets(10, 10, 1, 0), 0, 0));

        // Only the range table is put in a viewport now; the list and hash tables are attached in
        // actionPerformed.
        jScrollPane2.getViewport().add(rangePartitionDataIndex, null);

        // panel stacks the type chooser on top, the current table section in the centre and the
        // toolbar below; actionPerformed changes only the centre and the toolbar buttons.
        panel.add(buttonPanel,BorderLayout.NORTH);
        panel.add(jPanel2,BorderLayout.CENTER);
        panel.add(jPanel5,BorderLayout.SOUTH);

        this.add(panel,
                  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                                         , GridBagConstraints.CENTER,
                                         GridBagConstraints.BOTH,
                                         new Insets(0, 0, 0, 0), 0, 0));

    }

    /**
     * Returns an empty string when the chosen model has fewer than two rows; otherwise each row
     * but the last is turned into a clause by the model and joined with commas. With 3 rows the
     * loop runs for i = 0 and 1, and a comma follows only i = 0 because 0 < 1, giving for range "
     * LOCAL PARTITION BY RANGE(col) (p0,p1)", where p0 and p1 are the model's clauses.
     */
    protected String getSqlClause()
	{
       StringBuffer sql = new StringBuffer("");
       String indexColumnToComma = "";

       // Only the first index column becomes the partition key, passed through
       // UniverStringUtil.toDBString; with no index columns the key stays empty, producing for
       // example RANGE().
       if (this.editIndexPanel.indexColumnNameList.size() > 0) {
           indexColumnToComma = UniverStringUtil.toDBString(this.editIndexPanel.indexColumnNameList.get(0).toString());
       }
       if(rangePartitionBtn.isSelected()){
           // Because the last row is always skipped, the two-row minimum ensures at least one
           // clause is written.
           if(this.rangeDataModel.getRowCount() >=2 ){
               sql.append(" LOCAL PARTITION BY RANGE(" + (indexColumnToComma) + ") (");
               for(int i=0;i < rangeDataModel.getRowCount()-1;i++){
                   sql.append(rangeDataModel.getSQLClause(i));
                   // Commas go only between clauses: the last index the loop emits, rowCount-2,
                   // gets none.
                   if (i < rangeDataModel.getRowCount()-2) {
                        sql.append(",");
                   }
               }
               sql.append(")");
           }
       }
       else if(this.listPartitionBtn.isSelected()){
           // Same rule as range: at least two rows, and every row but the last becomes a clause.
           if(this.listDataModel.getRowCount()>=2){
               sql.append(" LOCAL PARTITION BY LIST(" + (indexColumnToComma) + ") (");
               for(int i=0;i < listDataModel.getRowCount()-1;i++){
                   sql.append(listDataModel.getSQLClause(i));
                   if (i < listDataModel.getRowCount()-2) {
                       sql.append(",");
                   }
               }

               sql.append(")");
           }
       }else if(this.hashPartitionBtn.isSelected())
       {
           // Same rule again for hash, with the HASH keyword and the hash model's clauses.
           if(this.hashDataModel.getRowCount()>=2){
               sql.append(" LOCAL PARTITION BY HASH(" + (indexColumnToComma) + ") (");
               for(int i=0;i < hashDataModel.getRowCount()-1;i++){
                   sql.append(hashDataModel.getSQLClause(i));
                   if (i < hashDataModel.getRowCount()-2) {
                       sql.append(",");
                   }
               }
               sql.append(")");
           }
       }
       return sql.toString();
	}

    private void TableContentsChanged(TableModelEvent e) {
    }

    /**
     * The radio commands swap the centre section and the toolbar buttons; the other commands edit
     * the model of the current mode.
     */
    public void actionPerformed(ActionEvent e) {
        if(e.getActionCommand().equals("RANGE")){
            // Removing a section that is not a child of panel has no effect, so both other
            // sections can be removed whichever one was shown.
            this.panel.remove(jPanel3);
            this.panel.remove(jPanel4);
            this.jPanel5.remove(this.defaultColumn);
            // If maxColumn is already in the toolbar, it is moved to the end rather than added
            // twice.
            this.jPanel5.add(this.maxColumn);

            // Re-attaching the table sets it again as the view of its scroll pane.
            this.jScrollPane2.getViewport().add(rangePartitionDataIndex, null);
            this.panel.add(jPanel2,BorderLayout.CENTER);
            // validate lays out the changed children so the new section and buttons appear.
            repaint();
            this.validate();
        }else if(e.getActionCommand().equals("LIST")){
            this.panel.remove(jPanel2);
            this.panel.remove(jPanel4);
            this.jPanel5.remove(this.maxColumn);
            this.jPanel5.add(this.defaultColumn);
            // The list table reaches its scroll pane on the first LIST choice and is re-attached
            // on each later one.
            this.jScrollPane3.getViewport().add(listPartitionDataIndex, null);
            this.panel.add(jPanel3,BorderLayout.CENTER);
            repaint();
            this.validate();
        }
      else if(e.getActionCommand().equals("HASH")){
          this.panel.remove(jPanel2);
          this.panel.remove(jPanel3);
          // Hash has no special-value button, so only dropColumn remains.
          this.jPanel5.remove(this.maxColumn);
          this.jPanel5.remove(this.defaultColumn);
          this.jScrollPane4.getViewport().add(hashPartitionDataIndex, null);
          this.panel.add(jPanel4,BorderLayout.CENTER);
          repaint();
          this.validate();
      }
      else{
          // The selected radio button picks which table and model to act on, and the table's
          // selected row index is passed straight to the model.
          if(e.getActionCommand().equals("DROPCOLUMN")){
              if(this.rangePartitionBtn.isSelected()){
                  int row =  this.rangePartitionDataIndex.getSelectedRow();
                  // -1 means no row is selected.
                  if(row == -1 ) return;

                  // A row whose first cell is the empty string is not dropped.
                  if(rangeDataModel.getValueAt(row,0).equals("")) return;
                  rangeDataModel.dropPartitionByIndex(row);
              }else if(this.listPartitionBtn.isSelected()) {
                  int row =  this.listPartitionDataIndex.getSelectedRow();
                  if(row == -1 ) return;
                  if( listDataModel.getValueAt(row,0).equals("")) return;
                  listDataModel.dropPartitionByIndex(row);
              }else if(this.hashPartitionBtn.isSelected()){
                  int row =  this.hashPartitionDataIndex.getSelectedRow();
                  if(row == -1 ) return;
                  if( hashDataModel.getValueAt(row,0).equals("")) return;
                  hashDataModel.dropPartitionByIndex(row);
              }
          }else if(e.getActionCommand().equals("MAXVALUE")){
              // MAXVALUE is only written when column 2 of the second-to-last row is selected,
              // which is the last row getSqlClause emits; with 5 rows that is row 3. Any other
              // selection leaves the model untouched.
              int row = this.rangePartitionDataIndex.getSelectedRow();
              if (this.rangePartitionDataIndex.getSelectedColumn() == 2) {
                  if(row ==  this.rangePartitionDataIndex.getRowCount()-2){
                      // JTable.setValueAt passes the value to the model's setValueAt, and the
                      // rows-updated event that follows tells the model's listeners about that one
                      // row.
                      this.rangePartitionDataIndex.setValueAt("MAXVALUE", this.rangePartitionDataIndex.getRowCount()-2, 2);
                      rangeDataModel.fireTableRowsUpdated(this.rangePartitionDataIndex.getRowCount()-2,this.rangePartitionDataIndex.getRowCount()-2);
                  }
                  else return;
              }
          }else if(e.getActionCommand().equals("DEFAULT")){
              // Same rule as MAXVALUE for the list table, writing DEFAULT into column 2 of the
              // second-to-last row.
              int row = this.listPartitionDataIndex.getSelectedRow();
              if (this.listPartitionDataIndex.getSelectedColumn() == 2) {
                  if(row ==  this.listPartitionDataIndex.getRowCount()-2){
                      this.listPartitionDataIndex.setValueAt("DEFAULT", this.listPartitionDataIndex.getRowCount()-2, 2);
                      listDataModel.fireTableRowsUpdated(this.listPartitionDataIndex.getRowCount()-2,this.listPartitionDataIndex.getRowCount()-2);
                  }
                  else return;
              }
          }
      }
    }

    /**
     * Reads the point of each click and keeps no result.
     */
    class MouseHandler extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
              e.getPoint();
          }
    }
}
