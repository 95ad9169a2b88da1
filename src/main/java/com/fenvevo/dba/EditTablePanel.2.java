package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.ui.SQLSyntaxTextArea;
import com.fenvevo.dba.util.CheckEditTableModel;
import com.fenvevo.dba.util.ColumnEditTableModel;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.HashPartitionEditTableModel;
import com.fenvevo.dba.util.ListPartitionEditTableModel;
import com.fenvevo.dba.util.RangePartitionEditTableModel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

public class EditTablePanel extends JPanel implements ActionListener ,ItemListener{

	private JComboBox comboBox;

	// 删除的字段
	private ArrayList removedColumns = new ArrayList();

	// 删除的约束信息
	private ArrayList removedConstraints = new ArrayList();
	// 删除的分区信息
	private  ArrayList removedPartitions = new ArrayList();
	// 与数据库的连接
	private DBAConnection connection;

	// TAB PANE，分为表字段信息、约束信息、存储信息
	private JTabbedPane tabbedPane;

	// 父节点
	private DefaultMutableTreeNode tableInfoNode;

	// 用于刷新等操作
	private DefaultMutableTreeNode tableNode;

	private String schemaName;

	private String tableName;
	// 修改后的表名
	private String newTableName;

	// OWNER
	private String tableOwner;

	private String tableType;
	
	private int init=0;
	

	/**
	 * 编辑表中的字段及约束信息
	 */
	public ColumnEditTableModel columnEditTableModel ;;
	public CheckEditTableModel checkEditTableModel ;;
	public RangePartitionEditTableModel rangePartitionEditTableModel;
	public ListPartitionEditTableModel listPartitionEditTableModel;
	public HashPartitionEditTableModel hashPartitionEditTableModel;
	
	public JTable partitionDataTable;

	private JTextField maxText;

	private JComboBox maxBox;

	private JCheckBox security;

	private JRadioButton unlimitSizeBtn;

	private JRadioButton limitSizeBtn;

	private static int currentSelectedCheckForViewRelation = -1;
	private SQLSyntaxTextArea sqlDefPane;
	
	public JTable columnInfoTable;
	public JTable checkTable;
	private JButton checkOkButton;
	private JButton stroOkButton;

	private DBAMainFrame frame;
	Boolean [] flage;
	int rowNum;
	private boolean checkLoadFlag;
	private boolean strokLoadFlag;

	
	public void actionPerformed(ActionEvent e) {


		if ("BACK".equals(e.getActionCommand())) {
			if (tabbedPane.getSelectedIndex() == 0)
				return;
			tabbedPane.setSelectedIndex(tabbedPane.getSelectedIndex() - 1);
		} else if ("NEXT".equals(e.getActionCommand())) {
			if (tabbedPane.getSelectedIndex() == tabbedPane.getTabCount() - 1)
				return;
			tabbedPane.setSelectedIndex(tabbedPane.getSelectedIndex() + 1);
		} else if ("NATIVE".equals(e.getActionCommand())) {

			/**
			 * 重新从服务器获取信息
			 */

			removeAll();
			loadInfoFromServer();
			initDataModel();
			init();
			updateUI();
			checkLoadFlag = false;
			strokLoadFlag = false;
		} else if ("STRONATIVE".equals(e.getActionCommand())) {

			/**
			 * 重新从服务器获取信息
			 */

			removeAll();
			loadInfoFromServer();
			initDataModel();
			init();
			updateUI();
			checkLoadFlag = false;
			strokLoadFlag = false;

			if(LoginConnection.getConfigInfoB("OPEN_HORIZONTAL_PARTITIONING") && !"".equals(tableType))
				tabbedPane.setSelectedIndex(3);
			else
				tabbedPane.setSelectedIndex(2);
		} else if ("CHECKNATIVE".equals(e.getActionCommand())) {

			/**
			 * 重新从服务器获取信息
			 */

			removeAll();
			loadInfoFromServer();
			initDataModel();
			init();
			updateUI();
			checkLoadFlag = false;
			strokLoadFlag = false;
			tabbedPane.setSelectedIndex(1);	
		} else if ("APPLY".equals(e.getActionCommand())) {

			/**
			 * 执行修改表的SQL语句，成功后刷新表节点
			 */
			updateLastData();
			int hasAffectedRows = -1;

			try {
				hasAffectedRows = connection.executeUpdate(sqlDefPane
						.getText());

			} catch (Exception e1) {
				DBAMainFrame.showErrorDialog(e1);
				UniverOptionPane.printDebugMessage(e1);
			}

			/**
			 * 1. 刷新表节点 2. 重新加载面板
			 */

			if (hasAffectedRows != -1 && !"".equals(sqlDefPane.getText())) {
				removeAll();
				DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) tableNode
						.getParent();
				int index = tmpNode.getIndex(tableNode);
				
				if(tabbedPane.getToolTipTextAt(tabbedPane.getSelectedIndex()).equals(UniverLanguage.getString("DBA_CREATETABLEDIALOG_121")))
				{
					DBAFrameUtil.refreshNode(tmpNode);
				}
				else
				{
					if (!tableName.equals(this.newTableName)) {
						tableName = this.newTableName;
					}

					tableNode = (DefaultMutableTreeNode)tmpNode.getChildAt(index);
					DBAFrameUtil.refreshNode(tableNode);
				}

				loadInfoFromServer();

				initDataModel();

				init();
				
				updateUI();

				System.gc();

			}
		} else if ("CHECKAPPLY".equals(e.getActionCommand())) {

			/**
			 * 执行修改约束的SQL语句，成功后重新加载面板
			 */
			updateLastData();
			int hasAffectedRows = -1;

			try {
				hasAffectedRows = connection.executeUpdate(getCheckSQLClause());

			} catch (Exception e1) {
				
				DBAMainFrame.showErrorDialog(e1);
				UniverOptionPane.printDebugMessage(e1);
				
			}
			
			checkOkButton.setEnabled(false);

			/**
			 * 重新加载面板
			 */

			if (hasAffectedRows != -1 && !"".equals(sqlDefPane.getText())) {
				removeAll();
				loadStorageInfoFromServer();

				initDataModel();
				init();
				updateUI();

				System.gc();

			}
		} else if ("STROAPPLY".equals(e.getActionCommand())) {

			/**
			 * 执行修改存储信息的SQL语句，成功后重新加载面板
			 */

			updateLastData();
			int hasAffectedRows = -1;

			try {
				hasAffectedRows = connection
						.executeUpdate(getStroSQLClause());

			} catch (Exception e1) {
				DBAMainFrame.showErrorDialog(e1);
				UniverOptionPane.printDebugMessage(e1);
			}
			stroOkButton.setEnabled(false);
			/**
			 * 重新加载面板
			 */

			if (hasAffectedRows != -1 && !"".equals(sqlDefPane.getText())) {
				removeAll();
				loadStorageInfoFromServer();

				initDataModel();
				init();
				updateUI();

				System.gc();

			}
		} else if ("DROPCOLUMN_COLUMNINFO".equals(e.getActionCommand())) {

			int row = columnInfoTable.getSelectedRow();
			
			if(row==-1)
				return;
			
			if ("".equals(columnEditTableModel.getValueAt(row, 0)))
				return;

			if (!"".equals(columnEditTableModel.getValueAt(row, 6))) {

				ErrorDialog dialog = new ErrorDialog(frame,
						UniverLanguage.getString("DBA_EDITTABLEPANEL_21"),
						UniverLanguage.getString("DBA_EDITTABLEPANEL_22"), 2,
						3);
				int yn = dialog.showDialog();
				if (yn == JOptionPane.CANCEL_OPTION || yn==JOptionPane.CLOSED_OPTION)
					return;

				// 在删除前轮询CHECKEDIT，找到与row行有关联的约束
				for (int i = checkEditTableModel.getRowCount() - 2; i >= 0; i--) {
					if (!"".equals(checkEditTableModel.getValueAt(i, 12))) {
						ArrayList relatedColumns = (ArrayList) checkEditTableModel
								.getValueAt(i, 9);

						if (relatedColumns.size() == 0)
							continue;

						for (int j = 0; j < relatedColumns.size(); j++) {
							if (((Integer) relatedColumns.get(j)).intValue() == row) {
								removedConstraints
										.add(
												" DROP CONSTRAINT "
														+ UniverStringUtil
																.toDBString((checkEditTableModel
																		.getValueAt(
																				i,
																				0)
																		.toString())));
								checkEditTableModel.removeRow(i);
								break;
							}
						}
					} else {
						ArrayList relatedColumns = (ArrayList) checkEditTableModel
								.getValueAt(i, 9);

						if (relatedColumns.size() == 0)
							continue;

						for (int j = 0; j < relatedColumns.size(); j++) {
							if (((Integer) relatedColumns.get(j)).intValue() == row) {
								relatedColumns.remove(j);

								((ArrayList) checkEditTableModel.getObjectAt(i,
										2)).remove(j);
								checkEditTableModel.fireTableCellUpdated(i, 2);
								checkEditTableModel.fireTableCellUpdated(i, 9);
								break;
							}

						}
					}
				}

				removedColumns.add(" DROP COLUMN "
						+ UniverStringUtil.toDBString((columnEditTableModel
								.getValueAt(row, 6).toString())) + " CASCADE");
			}

			else {
				// 在删除前轮询CHECKEDIT，找到与row行有关联的约束

				for (int i = checkEditTableModel.getRowCount() - 2; i >= 0; i--) {

					ArrayList relatedColumns = (ArrayList) checkEditTableModel
							.getValueAt(i, 9);

					if (relatedColumns.size() == 0)
						continue;

					for (int j = 0; j < relatedColumns.size(); j++) {
						if (((Integer) relatedColumns.get(j)).intValue() == row) {
							relatedColumns.remove(j);

							((ArrayList) checkEditTableModel.getObjectAt(i, 2))
									.remove(j);
							checkEditTableModel.fireTableCellUpdated(i, 2);
							checkEditTableModel.fireTableCellUpdated(i, 9);
							break;
						}
					}
				}
			}
			
			checkEditTableModel.updateForDropColumnCase(row);
			
			columnEditTableModel.removeRow(row);
			

		} else if ("DROPCOLUMN_CHECKINFO".equals(e.getActionCommand())) {

			
			int row = checkTable.getSelectedRow();
			
			if(row==-1)
				return;
			
			if ("".equals(checkEditTableModel.getValueAt(row, 0)))
				return;
			
			// 将被删除行之后的标志前移
			if((rowNum-2)!=row)
				if(rowNum>row+1)
				{
					flage[row]=null;
					for(int i = row;i < rowNum && i!=rowNum-1;i++)
					{
						flage[i] = flage[i+1];
					}
				}

			if (!"".equals(checkEditTableModel.getValueAt(row, 12))) {
				removedConstraints.add(" DROP CONSTRAINT "
						+ UniverStringUtil.toDBString((checkEditTableModel
								.getValueAt(row, 0).toString())));
			}

			checkEditTableModel.removeRow(row);

		} else if ("DROPPARTITION".equals(e.getActionCommand())) {
			
			if("RANGE".equals(tableType)){
				int row = partitionDataTable.getSelectedRow();		
				if(row==-1){
					return;
				}
				if(rangePartitionEditTableModel.getRowCount()==1)
					return ;
				if(!"".equals(rangePartitionEditTableModel.getValueAt(row,8))){
					removedPartitions.add(" DROP PARTITION "
							+(rangePartitionEditTableModel.getValueAt(row, 8))+";");										
							}
				rangePartitionEditTableModel.removePartitions((String)rangePartitionEditTableModel.getValueAt(row, 8));
				rangePartitionEditTableModel.dropPartitionByIndex(row);
				
			}else if("LIST".equals(tableType)){
				int row = partitionDataTable.getSelectedRow();		
				if(row==-1){
					return;
				}
				if(listPartitionEditTableModel.getRowCount()==1)
					return;
				if(!"".equals(listPartitionEditTableModel.getValueAt(row,8))){
					removedPartitions.add(" DROP PARTITION "
							+(listPartitionEditTableModel.getValueAt(row, 8))+";");										
							}
				listPartitionEditTableModel.removePartitions((String)listPartitionEditTableModel.getValueAt(row, 8));
				listPartitionEditTableModel.dropPartitionByIndex(row);
				
			}else if("HASH".equals(tableType)){
				
			}

		}else if("ADDPARTITION".equals(e.getActionCommand())){
			if("RANGE".equals(tableType)){
				rangePartitionEditTableModel.addRow();
				
			}else if("LIST".equals(tableType)){
				listPartitionEditTableModel.addRow();			
			}
			else if("HASH".equals(tableType)){
				hashPartitionEditTableModel.addRow();			
			}
			
		}else if("MAXVALUE".equals(e.getActionCommand())){
			
			int row = partitionDataTable.getSelectedRow();
			if((partitionDataTable.getSelectedColumn())==2){
				if(row == partitionDataTable.getRowCount()-1)	{
					
					partitionDataTable.setValueAt("MAXVALUE",partitionDataTable.getRowCount()-1,2);// 将最后一行的分区值设为MAXVALUE
					rangePartitionEditTableModel.fireTableRowsUpdated(partitionDataTable.getRowCount()-1, partitionDataTable.getRowCount()-1);	
				}else
					return ;
			}
		}else if("DEFAULT".equals(e.getActionCommand())){
			
			int row = partitionDataTable.getSelectedRow();
			if((partitionDataTable.getSelectedColumn())==2){
				if(row == partitionDataTable.getRowCount()-1)
				{
					partitionDataTable.setValueAt("DEFAULT",partitionDataTable.getRowCount()-1,2);// 将最后一行的分区值设为DEFAULT
					rangePartitionEditTableModel.fireTableRowsUpdated(partitionDataTable.getRowCount()-1, partitionDataTable.getRowCount()-1);	
				}else
					return ;
			}
			
		}else if("MERAGE".equals(e.getActionCommand())){
			
			int []rowsIndex = partitionDataTable.getSelectedRows();
			
			String [] rowName=new String [rowsIndex.length];
			
			if(rowName.length<=1)
				return;
			if(rowsIndex.length>2){
				UniverOptionPane.showErrDialog(frame,UniverLanguage.getString("DBA_CREATETABLEDIALOG_1533"));	
				return ;
			}else{
				
				String intoPartitionName=null;
				
				for(int i=0;i<rowsIndex.length;i++){
					
					rowName[i]=(String)partitionDataTable.getModel().getValueAt(rowsIndex[i], 0);
					
				}
				StringBuffer sql = new StringBuffer("ALTER TABLE "+schemaName+"."+tableName+" MERGE PARTITIONS ");
				
				for(int j=0;j<rowName.length;j++){
					
					if(j!=rowName.length-1)
						sql.append(rowName[j]+",");
					else
						{
							sql.append(rowName[j]);
							intoPartitionName=rowName[j];
						}
					
				}
				sql.append(" INTO PARTITION "+intoPartitionName+" UPDATE GLOBAL INDEXES;");
				
				try {
					  connection.executeUpdate(sql.toString());
						
				} catch (Exception exception) {
					DBAMainFrame.showErrorDialog(exception);
					UniverOptionPane.printDebugMessage(exception);
					
					try {
						connection.executeUpdate("ROLLBACK;");
					} catch (SQLException e1) {
						
						UniverOptionPane.printDebugMessage(e1);
					}
					return ;
				}	
				DBAFrameUtil.refreshTableInfoTreeNode(connection,tableInfoNode);
				DBAMainFrame.repaintTree(tableInfoNode);
				ListObjectPanel contentPanel = new ListObjectPanel(frame,
						connection, tableInfoNode);
				DBAMainFrame.rightContentPanel.removeAll();
				DBAMainFrame.rightContentPanel.add(contentPanel);
				DBAMainFrame.rightContentPanel.updateUI();
					
			}
		}else if("LIMIT".equals(e.getActionCommand())){
			
		    if(!limitSizeBtn.isSelected()&&!unlimitSizeBtn.isSelected()){
		    	limitSizeBtn.setSelected(true);
		    }else if(limitSizeBtn.isSelected()&&unlimitSizeBtn.isSelected()){
		    	
		    	unlimitSizeBtn.setSelected(false);
		    	maxText.setEnabled(true);
		    	maxBox.setEnabled(true);
		    	if (strokLoadFlag) {
					getStroSQLClause();
				}
		    }
			
		}else if("COALESCE".equals(e.getActionCommand())){
			
			StringBuffer sql = new StringBuffer("ALTER TABLE "+schemaName+"."+tableName+" COALESCE PARTITION ");
			
			try {
				  connection.executeUpdate(sql.toString());
					
			} catch (Exception exception) {
				DBAMainFrame.showErrorDialog(exception);
				UniverOptionPane.printDebugMessage(exception);
				
				try {
					connection.executeUpdate("ROLLBACK;");
				} catch (SQLException e1) {
					
					UniverOptionPane.printDebugMessage(e1);
				}
				return ;
			}	
			DBAFrameUtil.refreshTableInfoTreeNode(connection,tableInfoNode);
			DBAMainFrame.repaintTree(tableInfoNode);
			ListObjectPanel contentPanel = new ListObjectPanel(frame,
					connection, tableInfoNode);
			DBAMainFrame.rightContentPanel.removeAll();
			DBAMainFrame.rightContentPanel.add(contentPanel);
			DBAMainFrame.rightContentPanel.updateUI();
				
		
		}else if("UNLIMIT".equals(e.getActionCommand())){
			
		    if(!unlimitSizeBtn.isSelected() && !limitSizeBtn.isSelected()){
		    	unlimitSizeBtn.setSelected(true);
		    }else if( unlimitSizeBtn.isSelected() && limitSizeBtn.isSelected() ){
		    	
		    	limitSizeBtn.setSelected(false);
		    	maxText.setEnabled(false);
		    	maxBox.setEnabled(false);
		    	if (strokLoadFlag) {
					getStroSQLClause();
				}
		    }
				
		} else if("VIEWCHECKRELATION".equals(e.getActionCommand())){
			
			if("FOREIGN".equals(checkEditTableModel.getValueAt(currentSelectedCheckForViewRelation,1)))
			{
				
				new RelationViewDialog(
						new JDialog(),
						checkEditTableModel.getValueAt(currentSelectedCheckForViewRelation, 12).toString(),
						tableName,
						checkEditTableModel.getValueAt(currentSelectedCheckForViewRelation, 3).toString(),
						tableOwner);
			}
			else
			{
				
				new RelationViewDialog(
						new JDialog(),
						checkEditTableModel.getValueAt(currentSelectedCheckForViewRelation, 12).toString(),
						tableName,
						tableOwner);
			}
			
		} else if("security".equals(e.getActionCommand())){
			
			if(security.isSelected()){
		
      	    comboBox.setEnabled(true);
      	    getStroSQLClause();
      				
			}else
			{
				comboBox.setEnabled(false);
				getStroSQLClause();
			}
			
			
		}

	}

}
