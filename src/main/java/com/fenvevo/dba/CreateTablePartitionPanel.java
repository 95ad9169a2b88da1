/*
 * Builds a panel with two tables for editing a table's partitions: an upper table over a
 * PartitionInfoTableModel and a lower table over a PartitionDataTableModel, each with columns
 * added by hand. Clicking a cell in column 2 or later, outside row 0 of the upper table, either
 * adds a data row filled with defaults (if the cell is empty) or calls
 * deletePartitionOfColumnIndex (if it is filled). Every change to either model calls
 * CreateTableDialog.getSQLClause to rebuild the SQL. Both tables and both models live in static
 * fields that every instance and the mouse handler share.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.PartitionDataTableModel;
import com.fenvevo.dba.util.PartitionInfoTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * <p><b>Title:</b><i> 创建表-分区信息面板</i></p>
 * <p><b>Description:</b><i>
 * 分区信息: 管理/编辑表分区信息
 * </p></i>
 */

 class CreateTablePartitionPanel  extends JPanel implements ActionListener{

	 /**
	  * Taken once from the UniverSystemInfo singleton; the font and color are applied to both
	  * tables, their headers and the labels.
	  */
	 private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	 private static UniverLanguage glossary = systemInfo.getUL();
	 private static Font font = systemInfo.getFont();
	 private static Color color = systemInfo.getColor();

	 private String[] tableSpaceNames;
	 /**
	  * Static, so each new panel's init replaces these tables for every instance; MouseHandler
	  * reads partitionInfoTable through this field.
	  */
	 public static JTable partitionInfoTable;
	 public static JTable partitionDataTable;
	 public static PartitionInfoTableModel infoModel;
	 public static  PartitionDataTableModel dataModel;
	 private JPanel basePanel;

	public CreateTablePartitionPanel(PartitionInfoTableModel infoModel,PartitionDataTableModel dataModel,String[] tableSpaceNames){
		this.setLayout(new BorderLayout());
		// Writing through this still assigns the static field, so the last panel constructed
		// decides which models the mouse handler edits.
		this.infoModel = infoModel;
		this.dataModel = dataModel;
		this.tableSpaceNames = tableSpaceNames;
		init();
	}

	/**
	 * 初始化分区信息面板.
	 *
	 */
	private void init(){
		GridLayout gridLayout1 = new GridLayout();
		javax.swing.JScrollPane scrollPane4 = new javax.swing.JScrollPane();
		java.awt.GridBagLayout gridBagLayout9 = new java.awt.GridBagLayout();
		javax.swing.JLabel label4 = new javax.swing.JLabel();
		label4.setFont(font);
		javax.swing.JPanel panel4 = new javax.swing.JPanel();
		partitionInfoTable = new javax.swing.JTable();
    	partitionDataTable = new javax.swing.JTable();
		javax.swing.JLabel label5 = new javax.swing.JLabel();
		label5.setFont(font);
	    java.awt.GridBagLayout gridBagLayout10 = new java.awt.GridBagLayout();
	    javax.swing.JPanel panel5 = new javax.swing.JPanel();
	    javax.swing.JScrollPane scrollPane5 = new javax.swing.JScrollPane();
	    java.awt.GridBagLayout gridBagLayout11 = new java.awt.GridBagLayout();

		// 分区信息表初始化设置.
		partitionInfoTable.setShowGrid(true);
		partitionInfoTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		partitionInfoTable.setFont(font);
		partitionInfoTable.getTableHeader().setFont(font);
		partitionInfoTable.setPreferredScrollableViewportSize(new Dimension(500, 70));
		// Must be false before setModel, or JTable would build columns from the model and the
		// hand-made columns below would be added on top of them.
		partitionInfoTable.setAutoCreateColumnsFromModel(false);
		partitionInfoTable.setBackground(color);
		partitionInfoTable.setModel(infoModel);
		partitionInfoTable.getTableHeader().setReorderingAllowed(false);
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		ComboBoxCellRenderer comboRenderer = new ComboBoxCellRenderer();
		partitionInfoTable.setRowHeight(20);
		// The three columns are 150 wide and have a null editor, so JTable falls back to its
		// default editor for the column class and editability rests on the model.
		for(int i = 0; i < 3; i++)
		{
			Object tempObject = null;
			TableColumn tableColumn = null;
			//列信息不允许编辑的设置方式
			tableColumn = new TableColumn(i, 150, renderer, null);
			partitionInfoTable.addColumn(tableColumn);
		}
		// Adding and removing partitions happens only through clicks handled here.
		partitionInfoTable.addMouseListener(new MouseHandler());
		// Any edit, insert or delete in the info model rebuilds the SQL text.
		infoModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				TableContentsChanged(e);
			}
		});

		// 分区数据表初始化设置.
		partitionDataTable.setShowGrid(true);
		partitionDataTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// With auto-resize off, the fixed widths hold: 80+150+80+3×100+2×80 = 770 pixels, wider
		// than the 500-pixel viewport, so the table scrolls sideways.
		partitionDataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		partitionDataTable.setFont(font);
		partitionDataTable.getTableHeader().setFont(font);
		partitionDataTable.setPreferredScrollableViewportSize(new Dimension(500, 70));
		partitionDataTable.setAutoCreateColumnsFromModel(false);
		partitionDataTable.setBackground(color);
		partitionDataTable.setModel(dataModel);
		partitionDataTable.getTableHeader().setReorderingAllowed(false);
		partitionDataTable.setRowHeight(20);


		CheckCellRenderer checkRenderer = new CheckCellRenderer();
		CheckCellEditor checkEditor = new CheckCellEditor();
		NumberRenderer numRenderer = new NumberRenderer();
		// Columns 3 to 5 share this single editor instance, while columns 6 and 7 each get their
		// own NumberEditor(2).
		NumberEditor numEditor = new NumberEditor(999);

		// The eight columns match the order of the row built in MouseHandler: name (render only),
		// tablespace chooser over tableSpaceNames, a check box for the default-tablespace flag,
		// then five numeric columns.
		for(int i = 0; i < 8; i++)
		{
			Object tempObject = null;
			TableColumn tableColumn = null;

			//列信息允许编辑的设置方式
			if(i == 0 )
			{
				tableColumn = new TableColumn(i, 80, renderer, null);
				partitionDataTable.addColumn(tableColumn);
			}
			else if(i == 1){
				tableColumn = new TableColumn(i, 150, renderer, null);
				ObjectChooseCellRenderer chooser = new ObjectChooseCellRenderer(tableSpaceNames);
				tableColumn.setCellEditor(new DefaultCellEditor(chooser));
				partitionDataTable.addColumn(tableColumn);
			}
			else if( i == 2){
				tableColumn = new TableColumn(i, 80, checkRenderer, null);
				tableColumn.setCellEditor(checkEditor);
				partitionDataTable.addColumn(tableColumn);
			}
			else if(i== 3 ||i==4||i==5){
				tableColumn = new TableColumn(i, 100, numRenderer, null);
				tableColumn.setCellEditor(numEditor);
				partitionDataTable.addColumn(tableColumn);
			}
			else if(i == 6||i == 7)
			{
				tableColumn = new TableColumn(i, 80, numRenderer, null);
				tableColumn.setCellEditor(new NumberEditor(2));
				partitionDataTable.addColumn(tableColumn);
			}


		}
		// Data edits, such as a new tablespace or page count, rebuild the SQL the same way.
		dataModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				TableContentsChanged(e);
			}
		});

		TitledBorder tableColumnTitle = new TitledBorder(UniverLanguage.getString("DBA_CREATETABLEDIALOG_330"));
		tableColumnTitle.setTitleFont(font);
		TitledBorder indexTableTitle = new TitledBorder(UniverLanguage.getString("DBA_CREATETABLEDIALOG_331"));
		indexTableTitle.setTitleFont(font);
		// This replaces the BorderLayout set in the constructor; all later add calls use
		// GridBagConstraints.
		this.setLayout(gridBagLayout11);
		tableColumnTitle.setTitle(UniverLanguage.getString("DBA_CREATETABLEDIALOG_332"));
		scrollPane4.setBorder(BorderFactory.createLoweredBevelBorder());
		label4.setText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_333"));
		panel4.setLayout(gridBagLayout9);
		panel4.setBorder(BorderFactory.createEtchedBorder());
		label5.setText(UniverLanguage.getString("DBA_CREATETABLEDIALOG_334"));
		panel5.setBorder(indexTableTitle);
	    panel5.setDebugGraphicsOptions(0);
	    panel5.setLayout(gridBagLayout10);
		this.setBorder(BorderFactory.createEtchedBorder());

		panel4.add(scrollPane4,
				      new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
				            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
		panel4.add(label4,
							  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 1, 0), 0, 0));

		this.add(panel5,
				      new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
				            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		// Only two cells of panel5's grid are used, so the empty rows and columns take no space.
		panel5.add(scrollPane5,
				      new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0
				            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
		panel5.add(label5,
			new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 1, 0), 0, 0));

			scrollPane5.getViewport().add(partitionDataTable, null);
			scrollPane4.getViewport().add(partitionInfoTable, null);
			// The info section sits in row 0 with weighty 0.5 and the data section in row 1 with
			// weighty 1.0, so the data section gets about two thirds of any extra height.
			this.add(panel4,
			      new GridBagConstraints(0, 0, 1, 1, 1.0, 0.5
			            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

	}


	/**
	 * 分区信息改变事件接口.
	 *
	 * @param e 表模型改变事件
	 */
	private void TableContentsChanged(TableModelEvent e)
	{
		//更新SQL语句
		CreateTableDialog.getSQLClause();
	}

	/**
	 * 事件监听器接口.
	 *
	 * @param e 事件
	 */
	public void actionPerformed(ActionEvent e) {

   	}

    /**
     * Turns clicks on the info table into adding or removing partition rows in the data model.
     */
    class MouseHandler extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			//触发鼠标消息的点
			Point point = e.getPoint();
			// rowAtPoint gives -1 when the click is below the last row; the check below stops
			// there.
			int rowIndex = partitionInfoTable.rowAtPoint(point);
			int columnIndex = partitionInfoTable.columnAtPoint(point);


			//单击位置的行不能是-1
			if(rowIndex == -1)
			{
				return;
			}

			// Columns 0 and 1 and the first row are never used to create partitions.
			if(columnIndex < 2 || rowIndex == 0)
			{
				return;
			}

			// An empty string means no partition is assigned yet; any other value makes the click
			// delete that row's partition.
			Object value = infoModel.getValueAt(rowIndex,columnIndex);

			if(value.equals(""))
			{
               // 超过最大分区返回
				if(infoModel.currentPartitionNumber==5){

					return;
				}
				//该单元格还未填入值，则应该补入默认值
				infoModel.currentPartitionNumber += 1;

				String partitionName = Integer.toString(infoModel.currentPartitionNumber);
				// The new partition starts on whatever tablespace is currently selected in
				// CreateTableInfoPanel's tablespace box.
				Object partitionTablespace1=CreateTableInfoPanel.tableSpaceBox.getSelectedItem();
				Boolean partitionDefaultTablespace = new Boolean(false);
				String initPages = "64";
				String nextPages = "64";
				String minPages = "";
				String maxPages = "10";
				String percentIncrease = "40";

				Object[] partitionData={
						partitionName,	partitionTablespace1,partitionDefaultTablespace,
						initPages,		nextPages,minPages		,maxPages,
						percentIncrease
					};
				// The eight values go in column order, and the minimum-pages cell starts empty.
				dataModel.addRow(partitionData);

				// The number is always written to column 2 of the clicked row, not to the clicked
				// column, and this write fires the model listener that rebuilds the SQL.
				infoModel.setValueAt(new Integer(infoModel.currentPartitionNumber).toString(), rowIndex, 2);
			}
			else
			{
				//该单元格已经填入了值，当再次点击该单元格时，应该删除该分区
				infoModel.deletePartitionOfColumnIndex(rowIndex);
			}

		}
	}
}
