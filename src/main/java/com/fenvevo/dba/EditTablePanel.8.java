package com.fenvevo.dba;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.dba.util.DBAGlobal;
import com.fenvevo.dba.util.HashPartitionEditTableModel;
import com.fenvevo.dba.util.ListPartitionEditTableModel;
import com.fenvevo.dba.util.ParallelPartitionEditTableModel;
import com.fenvevo.dba.util.RangePartitionEditTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class EditTablePanel extends JPanel implements ActionListener, ItemListener {
    private Font font = EditTablePanel.systemInfo.getFont();
    private static Color color = EditTablePanel.systemInfo.getColor();
    private String[] tableSpaceNames;

    // 分区信息panel
    private JPanel partitionPanel;
    private String tableType;
    public ParallelPartitionEditTableModel parallelPartitionEditTableModel;
    public RangePartitionEditTableModel rangePartitionEditTableModel;
    public ListPartitionEditTableModel listPartitionEditTableModel;
    public HashPartitionEditTableModel hashPartitionEditTableModel;
    public JTable partitionInfoTable;
    public JTable partitionDataTable;

    private JButton okButton;
    protected JTextField intervalText;
    protected JLabel intervalLabel;
    protected JCheckBox isAdd;
    private JPanel intervalPane;
    private boolean isInterval;
    private String interval;
    protected JComboBox intervalType;
    private int intervalTypeIndex;

    private boolean checkLoadFlag;
    private boolean strokLoadFlag;

    /**
     * SQL信息变化事件对象
     * 
     */
    private class ChangeSqlListener implements DocumentListener {

        @Override
        public void insertUpdate(DocumentEvent e) {
            if (uiLoadOk) {
            	getSQLClause();
            }
            if (strokLoadFlag) {
            	getStroSQLClause();
            }
            if (checkLoadFlag) {
            	getCheckSQLClause();
            }
            
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            if (uiLoadOk) {
            	getSQLClause();
            }
            
            if (strokLoadFlag) {
            	getStroSQLClause();
            }
            
            if (checkLoadFlag) {
            	getCheckSQLClause();
            }
        }

        @Override
        public void changedUpdate(DocumentEvent e) {

        }
    }

    // 该方法是创建partitionPanel
    private void createPartitionPanel() {
        // 创建画板
        partitionPanel = new JPanel(new BorderLayout());
        partitionInfoTable = new JTable();
        partitionDataTable = new JTable();
        partitionDataTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JPanel panel = new JPanel();
        GridLayout gridLayout = new GridLayout();
        TitledBorder border = new TitledBorder(
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_125"));
        JScrollPane scrollPane = new JScrollPane();
        GridBagLayout girdBagLayout = new GridBagLayout();
        JLabel label1 = new JLabel();
        label1.setFont(font);
        JLabel label2 = new JLabel();
        label2.setFont(font);
        GridBagLayout gridBagLayout1 = new GridBagLayout();
        JPanel panel1 = new JPanel();
        JScrollPane scrollPane2 = new JScrollPane();
        GridBagLayout gridBagLayout2 = new GridBagLayout();

        partitionInfoTable.setShowGrid(true);
        partitionInfoTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        partitionInfoTable.setFont(font);
        partitionInfoTable.getTableHeader().setFont(font);
        partitionInfoTable.setPreferredScrollableViewportSize(new Dimension(500, 70));
        partitionInfoTable.setAutoCreateColumnsFromModel(false);
        partitionInfoTable.setBackground(color);
        partitionInfoTable.setModel(parallelPartitionEditTableModel);
        partitionInfoTable.getTableHeader().setReorderingAllowed(false);
        DefaultTableCellRenderer defaultTableCellRenderer = new DefaultTableCellRenderer();
        ComboBoxCellRenderer comboBoxCellRenderer = new ComboBoxCellRenderer();
        partitionInfoTable.setRowHeight(20);

        for (int j = 0; j < 2; j++) {
            TableColumn column = null;
            if (j == 0) {
                column = new TableColumn(j, 150, defaultTableCellRenderer, null);
                column.setCellEditor(new DefaultCellEditor(
                        new ParallelPartitionComboBoxCellRenderer(new Object[] { "" })));
            } else {
                column = new TableColumn(j, 150, defaultTableCellRenderer, null);
            }

            partitionInfoTable.addColumn(column);
        }

        parallelPartitionEditTableModel.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
            }
        });

        partitionDataTable.setShowGrid(true);
        partitionDataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        partitionDataTable.setFont(font);
        partitionDataTable.getTableHeader().setFont(font);
        partitionDataTable.setPreferredScrollableViewportSize(new Dimension(500, 70));
        partitionDataTable.setAutoCreateColumnsFromModel(false);
        partitionDataTable.setBackground(color);
        partitionDataTable.getTableHeader().setReorderingAllowed(false);
        partitionDataTable.setRowHeight(20);
        CheckCellRenderer checkBoxCellRenderer = new CheckCellRenderer();
        CheckCellEditor checkBoxCellEditor = new CheckCellEditor();
        NumberRenderer numberRenderer = new NumberRenderer();
        NumberEditor numberEditor = new NumberEditor(999);
        if (tableType.equalsIgnoreCase("RANGE")) {
            partitionDataTable.setModel(rangePartitionEditTableModel);
            rangePartitionEditTableModel.addTableModelListener(new TableModelListener() {

                @Override
                public void tableChanged(TableModelEvent e) {
                    partitionTableContentsChanged(e);
                }

            });

            for (int j = 0; j < 11; j++) {
                TableColumn column = null;
                if (j == 0) {
                    column = new TableColumn(j, 80, defaultTableCellRenderer, null);
                    partitionDataTable.addColumn(column);
                } else if (j == 1) {
                    column = new TableColumn(j, 100, defaultTableCellRenderer, null);
                    ObjectChooseCellRenderer chooseCellRenderer = new ObjectChooseCellRenderer(
                            tableSpaceNames);
                    column.setCellEditor(new DefaultCellEditor(chooseCellRenderer));
                    partitionDataTable.addColumn(column);
                } else if (j == 2) {
                    column = new TableColumn(j, 100, defaultTableCellRenderer, null);
                    partitionDataTable.addColumn(column);
                } else if (j == 3 || j == 4 || j == 5) {
                    column = new TableColumn(j, 100, numberRenderer, null);
                    column.setCellEditor(numberEditor);
                    partitionDataTable.addColumn(column);
                } else if (j == 6 || j == 7) {
                    column = new TableColumn(j, 80, numberRenderer, null);
                    column.setCellEditor(new NumberEditor(2));
                    partitionDataTable.addColumn(column);
                } else if (j == 10) {
                    column = new TableColumn(j, 120, defaultTableCellRenderer, null);
                    partitionDataTable.addColumn(column);
                }
            }
        } else if (tableType.equalsIgnoreCase("LIST")) {
            border = new TitledBorder(UniverLanguage.getString("DBA_CREATETABLEDIALOG_126"));
            partitionDataTable.setModel(listPartitionEditTableModel);
            listPartitionEditTableModel.addTableModelListener(new TableModelListener() {

                @Override
                public void tableChanged(TableModelEvent e) {
                	partitionTableContentsChanged(e);
                }
            });

            for (int j = 0; j < 11; j++) {
                TableColumn column = null;
                if (j == 0) {
                    column = new TableColumn(j, 80, defaultTableCellRenderer, null);
                    partitionDataTable.addColumn(column);
                } else if (j == 1) {
                    column = new TableColumn(j, 100, defaultTableCellRenderer, null);
                    ObjectChooseCellRenderer chooseCellRenderer = new ObjectChooseCellRenderer(
                            tableSpaceNames);
                    column.setCellEditor(new DefaultCellEditor(chooseCellRenderer));
                    partitionDataTable.addColumn(column);
                } else if (j == 2) {
                    column = new TableColumn(j, 100, defaultTableCellRenderer, null);
                    partitionDataTable.addColumn(column);
                } else if (j == 3 || j == 4 || j == 5) {
                    column = new TableColumn(j, 100, numberRenderer, null);
                    column.setCellEditor(numberEditor);
                    partitionDataTable.addColumn(column);
                } else if (j == 6 || j == 7) {
                    column = new TableColumn(j, 80, numberRenderer, null);
                    column.setCellEditor(new NumberEditor(2));
                    partitionDataTable.addColumn(column);
                } else if (j == 10) {
                    column = new TableColumn(j, 120, defaultTableCellRenderer, null);
                    partitionDataTable.addColumn(column);
                }
            }

        } else if (tableType.equalsIgnoreCase("HASH")) {
            border = new TitledBorder(UniverLanguage.getString("DBA_CREATETABLEDIALOG_127"));
            partitionDataTable.setModel(hashPartitionEditTableModel);
            hashPartitionEditTableModel.addTableModelListener(new TableModelListener() {

                @Override
                public void tableChanged(TableModelEvent e) {
                    partitionTableContentsChanged(e);
                }
            });
            for (int j = 0; j < 10; j++) {
                TableColumn column = null;
                if (j == 0) {
                    column = new TableColumn(j, 80, defaultTableCellRenderer, null);
                    partitionDataTable.addColumn(column);
                } else if (j == 1) {
                    column = new TableColumn(j, 100, defaultTableCellRenderer, null);
                    ObjectChooseCellRenderer chooseCellRenderer = new ObjectChooseCellRenderer(
                            tableSpaceNames);
                    column.setCellEditor(new DefaultCellEditor(chooseCellRenderer));
                    partitionDataTable.addColumn(column);
                } else if (j == 2 || j == 3 || j == 4 || j == 5) {
                    column = new TableColumn(j, 100, numberRenderer, null);
                    column.setCellEditor(numberEditor);
                    partitionDataTable.addColumn(column);
                } else if (j == 6) {
                    column = new TableColumn(j, 80, numberRenderer, null);
                    column.setCellEditor(new NumberEditor(2));
                    partitionDataTable.addColumn(column);
                } else if (j == 9) {
                    column = new TableColumn(j, 120, defaultTableCellRenderer, null);
                    partitionDataTable.addColumn(column);
                }
            }
        }

        // 创建控制分区表定义的按钮
        FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT);
        JPanel buttonPanel = new JPanel(flowLayout);
        JButton dropJButton = new JButton(new ImageIcon(
                ClassLoader.getSystemResource("images/dropcolumn.gif")));
        dropJButton.setToolTipText(UniverLanguage.getString("DBA_EDITTABLEPANEL_322"));
        dropJButton.setPreferredSize(new Dimension(22, 24));
        dropJButton.setActionCommand("DROPPARTITION");
        dropJButton.addActionListener(this);

        JButton addJButton2 = new JButton(new ImageIcon(
                ClassLoader.getSystemResource("images/Add16.png")));
        addJButton2.setToolTipText(UniverLanguage.getString("DBA_EDITTABLEPANEL_335"));
        addJButton2.setPreferredSize(new Dimension(22, 24));
        addJButton2.setActionCommand("ADDPARTITION");
        addJButton2.addActionListener(this);

        JButton mergeJButton = new JButton(new ImageIcon(
                ClassLoader.getSystemResource("images/functiondata.gif")));
        mergeJButton.setText("");
        mergeJButton.setMaximumSize(new Dimension(95, 22));
        mergeJButton.setMinimumSize(new Dimension(95, 22));
        mergeJButton.setPreferredSize(new Dimension(95, 22));
        mergeJButton.setToolTipText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_154"));
        mergeJButton.setPreferredSize(new Dimension(22, 24));
        mergeJButton.setActionCommand("MERAGE");
        mergeJButton.addActionListener(this);

        intervalLabel = new JLabel(UniverLanguage.getString("CREATETABLEDIALOG_INTERVAL"));
        intervalText = new JTextField();
        intervalText.setEnabled(isInterval);
        intervalText.setPreferredSize(new Dimension(100, 20));
        intervalText.getDocument()
            .addDocumentListener(new ChangeSqlListener());
        intervalText.setText(interval);

        intervalType = new JComboBox(DBAGlobal.INTERVAL_TYPE);
        intervalType.setPreferredSize(new Dimension(50, 20));
        intervalType.setFont(font);
        intervalType.setEnabled(isInterval);
        intervalType.setSelectedIndex(intervalTypeIndex);
        intervalType.addItemListener(this);

        isAdd = new JCheckBox(UniverLanguage.getString("CREATETABLEDIALOG_INTERVAL"));

        isAdd.setSelected(isInterval);
        isAdd.setEnabled(false);
        isAdd.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (isAdd.isSelected()) {
                    intervalText.setEnabled(true);
                    intervalType.setEnabled(true);
                } else {
                    intervalText.setEnabled(false);
                    intervalType.setEnabled(false);

                }
            }
        });

        FlowLayout flowLayout2 = new FlowLayout(FlowLayout.LEFT);
        flowLayout2.setVgap(10);
        intervalPane = new JPanel(flowLayout2);
        intervalPane.add(isAdd);
        intervalPane.add(intervalText);
        intervalPane.add(intervalType);

        buttonPanel.add(addJButton2);

        if (tableType.equalsIgnoreCase("RANGE")) {
            buttonPanel.add(dropJButton);
            JButton maxvalueJButton = new JButton(new ImageIcon(
                    ClassLoader.getSystemResource("images/functioninfo.gif")));
            maxvalueJButton.setText("");
            maxvalueJButton.setMaximumSize(new Dimension(95, 22));
            maxvalueJButton.setMinimumSize(new Dimension(95, 22));
            maxvalueJButton.setPreferredSize(new Dimension(95, 22));
            maxvalueJButton.setToolTipText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_151"));
            maxvalueJButton.setPreferredSize(new Dimension(22, 24));
            maxvalueJButton.setActionCommand("MAXVALUE");
            maxvalueJButton.addActionListener(this);
            buttonPanel.add(maxvalueJButton);
            buttonPanel.add(mergeJButton);
        } else if (tableType.equalsIgnoreCase("List")) {
            buttonPanel.add(dropJButton);
            JButton defltJButton = new JButton(new ImageIcon(
                    ClassLoader.getSystemResource("images/functioninfo.gif")));
            defltJButton.setText("");
            defltJButton.setMaximumSize(new Dimension(95, 22));
            defltJButton.setMinimumSize(new Dimension(95, 22));
            defltJButton.setPreferredSize(new Dimension(95, 22));
            defltJButton.setToolTipText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_152"));
            defltJButton.setPreferredSize(new Dimension(22, 24));
            defltJButton.setActionCommand("DEFAULT");
            defltJButton.addActionListener(this);
            buttonPanel.add(defltJButton);
            buttonPanel.add(mergeJButton);
        } else if (tableType.equalsIgnoreCase("Hash")) {
            JButton coalesceJButton = new JButton(new ImageIcon(
                    ClassLoader.getSystemResource("images/functiondata.gif")));
            coalesceJButton.setText("");
            coalesceJButton.setMaximumSize(new Dimension(95, 22));
            coalesceJButton.setMinimumSize(new Dimension(95, 22));
            coalesceJButton.setPreferredSize(new Dimension(95, 22));
            coalesceJButton.setToolTipText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_156"));
            coalesceJButton.setPreferredSize(new Dimension(22, 24));
            coalesceJButton.setActionCommand("COALESCE");
            coalesceJButton.addActionListener(this);
            buttonPanel.add(coalesceJButton);
        }

        TitledBorder border1 = new TitledBorder(
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_330"));
        // 设置border和方法的字体
        border1.setTitleFont(font);
        border.setTitleFont(font);
        border1.setTitle(UniverLanguage.getString("DBA_CREATETABLEDIALOG_332"));
        scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        scrollPane2.setBorder(BorderFactory.createLoweredBevelBorder());
        label1.setText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_335"));
        panel.setLayout(girdBagLayout);
        panel.setBorder(BorderFactory.createEtchedBorder());
        label2.setText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_336"));
        panel1.setBorder(border);
        panel1.setDebugGraphicsOptions(0);
        panel1.setLayout(gridBagLayout1);
        this.setBorder(BorderFactory.createEtchedBorder());

        // 分别添加对应的目录和界面
        panel.add(scrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
        panel.add(label1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 10, 1, 0), 0, 0));

        if (isInterval) {

            panel1.add(intervalPane, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0),
                    0, 0));
        }
        // 分别添加对应的目录和界面
        panel1.add(scrollPane2, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
        panel1.add(label2, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 10, 1, 0), 0, 0));

        scrollPane2.setViewportView(partitionDataTable);
        scrollPane.setViewportView(partitionInfoTable);
        partitionPanel.add(panel, BorderLayout.NORTH);
        partitionPanel.add(panel1, BorderLayout.CENTER);
        partitionPanel.add(buttonPanel, BorderLayout.SOUTH);
    }

    public void itemStateChanged(ItemEvent e) {
        if (okButton == null) {
            return;
        }
        getSQLClause();
        if (checkLoadFlag) {
        	getCheckSQLClause();
        }
        if (strokLoadFlag) {
        	getStroSQLClause();
        }
    }
    
    private void partitionTableContentsChanged(TableModelEvent e) {
        int row = e.getFirstRow();
        if (e.getColumn() < 8) {
            if ("RANGE".equals(tableType)) {
                rangePartitionEditTableModel.updateSQLClause(row);
            }

            if ("LIST".equals(tableType)) {
                listPartitionEditTableModel.updateSQLClause(row);
            }

            if ("HASH".equals(tableType)) {
                hashPartitionEditTableModel.updateSQLClause(row);
            }
        }
        getSQLClause();
    }
}
