/*
 * A combo box serves as the table cell renderer for choosing a partition column. Each time its
 * popup opens, it reloads its choices from the column names in
 * CreateTableDialog.columnInfoTableModel. Selection and focus events then write the chosen column
 * and its type into row 0 of the partition panel's infoModel. Losing focus also asks
 * CreateTableDialog to rebuild its SQL text. All of this state lives in static fields of
 * CreateTableDialog, so that dialog must have set them up before any listener fires.
 */
package com.fenvevo.dba;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.TableCellRenderer;

class ParallelPartitionComboBoxCellRenderer extends JComboBox 
	implements TableCellRenderer 
{
	ParallelPartitionComboBoxCellRenderer(Object[] items) {
		super(items);
		
		//给Cell Editor添加监听事件
		addItemListener( new myItemListener() );
		addPopupMenuListener( new MyPopupMenuListener() );
		addFocusListener( new myFocusListener() );
	}

	public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected, 
			boolean hasFocus, int row, int column) {
		
		// The table uses this one instance for every cell, so the cell's value is selected just
		// before painting to make the box show that cell.
		setSelectedItem(value);

		return this;
	}
	
	class MyPopupMenuListener implements PopupMenuListener {
		public void popupMenuCanceled(PopupMenuEvent e) {
		}

		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		}

		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			ParallelPartitionComboBoxCellRenderer comboBoxCell =
				(ParallelPartitionComboBoxCellRenderer)e.getSource();
			
			// The last row of the column table is left out, so 3 rows give 2 names and a single
			// row gives 0.
			int columns = CreateTableDialog.columnInfoTableModel.getRowCount()-1;//字段个数	
			
			Object[] colname={""};//字段名
			
			// With no names the list holds only the empty string, which the item and focus
			// listeners skip because they ignore an empty key.
			if (columns ==0)
			{
				comboBoxCell.setModel(new DefaultComboBoxModel(colname));
			}
			else
			{
				colname = new Object[columns];//字段名
				 //获取字段名
				for(int k=0; k<columns; k++) {
					Object value= CreateTableDialog.columnInfoTableModel.getValueAt(k,0);
					colname[k]=value.toString();
				}
				
				//将字段类型提示显示至右边的文本框中
				String value = CreateTableDialog.createTableParallelPartitionPanel.infoModel.
					getColumnTypeName(colname[0].toString());
				
				// A new DefaultComboBoxModel selects its first item, so the type of colname[0] is
				// shown to match that default choice.
				CreateTableDialog.createTableParallelPartitionPanel.infoModel.setValueAt(
						value, 0 ,1);
				
				if (CreateTableDialog.createTableParallelPartitionPanel.rangePartitionBtn.isSelected()) {
				}
				
				comboBoxCell.setModel(new DefaultComboBoxModel(colname));
			}	
		}
	}
	
	class myFocusListener implements FocusListener
	{
		public void focusGained(FocusEvent e) {
			
		}
		
		public void focusLost(FocusEvent e) {
			// The key cell is only filled while it is empty, so a column already chosen is not
			// overwritten when focus leaves.
			if (CreateTableDialog.createTableParallelPartitionPanel.
				infoModel.getValueAt(0, 0).toString().equals("")) 
			{
				//如果信息表第一格为空,则填入所选字段,且在右侧添加字段类型信息
				String key = ((JComboBox)e.getSource()).getSelectedItem().toString();
				
				if (!key.equals("")) {
					String value =CreateTableDialog.createTableParallelPartitionPanel.
							infoModel.getColumnTypeName(key);
					
					CreateTableDialog.createTableParallelPartitionPanel.
							infoModel.setValueAt(key,0,0);
					CreateTableDialog.createTableParallelPartitionPanel.
							infoModel.setValueAt(value,0,1);
				}
			}
			
			// The SQL text is rebuilt on every focus loss, even when nothing was written.
			CreateTableDialog.getSQLClause();
		}
	}

	class myItemListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent e) {
			String value, key;
			
			// Changing the choice fires this listener twice, once for the deselected item and once
			// for the selected one, and both read the current selection, so the type cell ends
			// with the new column's type.
			key= ((JComboBox)e.getSource()).getSelectedItem().toString();
			if (!key.equals("")) {
				//获取类型信息
				value=CreateTableDialog.createTableParallelPartitionPanel.
					infoModel.getColumnTypeName(key);
				
				//将字段类型提示显示至右边的文本框中
				CreateTableDialog.createTableParallelPartitionPanel.
					infoModel.setValueAt(value,0,1);
			}
		}
	}
}
