/*
 * Lists the log file groups held by a tree node as a seven-column table and offers create, alter
 * and drop through a right-click menu. Rows come from the node's DBATreeNodeData, one Vector per
 * group, and are turned into display strings; refresh repeats the same formatting. Create and
 * alter open a modal LogFileDialog and refresh only if it reports an update, while drop asks for
 * confirmation and runs its statement here. refresh reloads the data through the parent node's
 * StorageData, writes it back into the node, rebuilds the table rows and refreshes the tree.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.DBATreeNodeData;
import com.fenvevo.dba.data.StorageData;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.StorageDataTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

public class LogFileInfoPanel
	extends JPanel implements ActionListener
{
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	private static UniverLanguage glossary = systemInfo.getUL();
	private Font font = systemInfo.getFont();
	private static Color color = systemInfo.getColor();
	
	
	// 连接数据库对象
	private DBAConnection connection;
	// 所有的日志文件的列表
	private JTable logFileTable;
	//日志组信息列表  放在 DBAtreenode 中
	private ArrayList logFileInfo;

	// 列名
	private String[] titles_LogInfo =
	{ UniverLanguage.getString("DBA_LOGFILEINFOPANEL_0"),
			UniverLanguage.getString("DBA_LOGFILEINFOPANEL_1"),
			UniverLanguage.getString("DBA_LOGFILEINFOPANEL_2"),
			UniverLanguage.getString("DBA_LOGFILEINFOPANEL_3"),
			UniverLanguage.getString("DBA_LOGFILEINFOPANEL_EXTEND"),
			UniverLanguage.getString("DBA_LOGFILEINFOPANEL_NEXTSIZE"),
			UniverLanguage.getString("DBA_LOGFILEINFOPANEL_MAXSIZE")
	};

	// 弹出式菜单
	private JPopupMenu popup;

	private JMenuItem createItem;

	private JMenuItem alterItem;

	private JMenuItem dropItem;

	private javax.swing.JScrollPane scrollPane;

	/**
	 * Its user object holds the row data and the per-row file sizes, and its parent's user object
	 * must be a StorageData for refresh to work.
	 */
	private DefaultMutableTreeNode logFileInfoNode;

	/**
	 * refresh replaces its rows in place; the table's columns are not built from this model but
	 * are added by init.
	 */
	private StorageDataTableModel dataModel;

	private DBAMainFrame frame = null;
	
	// 构造函数
	public LogFileInfoPanel(
		DBAMainFrame frame, DBAConnection connection, DefaultMutableTreeNode logFileInfoNode )
	{
		this.frame = frame;
		this.connection = connection;
		this.logFileInfoNode = logFileInfoNode;

		// Rows are taken from the node as it stands at construction; later changes reach the table
		// only through refresh.
		DBATreeNodeData nodeData = (DBATreeNodeData) logFileInfoNode.getUserObject();
		logFileInfo = nodeData.getData();

		this.setLayout( new BorderLayout() );
		init();
	}

	// 初始化
	private void init()
	{

		// 弹出式菜单
		popup = new JPopupMenu();
		// All three items use this panel as their listener; the action command picks the branch in
		// actionPerformed.
		createItem = new JMenuItem( UniverLanguage.getString("DBA_LOGFILEINFOPANEL_4") );
		createItem.setFont( font );
		createItem.setActionCommand( "CREATE" );
		createItem.addActionListener( this );
		popup.add( createItem );

		alterItem = new JMenuItem( UniverLanguage.getString("DBA_LOGFILEINFOPANEL_6") );
		alterItem.setFont( font );
		alterItem.setActionCommand( "ALTER" );
		alterItem.addActionListener( this );
		popup.add( alterItem );

		dropItem = new JMenuItem( UniverLanguage.getString("DBA_LOGFILEINFOPANEL_8") );
		dropItem.setFont( font );
		dropItem.setActionCommand( "DROP" );
		dropItem.addActionListener( this );
		popup.add( dropItem );

		// 数据
		String[][] rowData0 =
			new String[logFileInfo.size()][8];

		logFileTable = new JTable();
		
		// Seven display columns per group: column 5 is either a percentage or a size in MB, and
		// column 6 depends on column 4.
		String[][] rowData =
			new String[logFileInfo.size()][7];
		for( int i = 0; i < logFileInfo.size(); i++ )
		{
			rowData[i][0] = ( ( Vector ) logFileInfo.get( i ) ).get( 0 ).toString();

			rowData[i][1] = ( ( Vector ) logFileInfo.get( i ) ).get( 1 ).toString();

			rowData[i][2] = ( ( Vector ) logFileInfo.get( i ) ).get( 2 ).toString();

			String strTemp = ( ( Vector ) logFileInfo.get( i ) ).get( 3 ).toString();
			// Cuts the value to two decimals without rounding: in 12.3456 the dot is at index 2
			// and the length 7 is over 5, so it becomes 12.34, while 12.3 is kept as is.
			if( strTemp.indexOf( "." ) > -1 && strTemp.length() > strTemp.indexOf( "." ) + 3 )
			{
				strTemp =
					strTemp.substring(	0, strTemp.indexOf( "." ) + 3 );
			}
			rowData[i][3] = strTemp;

			rowData[i][4] = ( ( Vector ) logFileInfo.get( i ) ).get( 4 ).toString();

			// When entry 7 reads true, entry 5 is shown as a percentage; otherwise entry 5 is
			// taken as bytes and shown in MB, for example 52428800 / 1024 / 1024 gives 50.0MB.
			if( "true".equals( ( ( Vector ) logFileInfo.get( i ) ).get( 7 ).toString() ) )
			{

				double ud = Double.parseDouble( ( ( Vector ) logFileInfo.get( i ) ).get( 5 ).toString() );
				rowData[i][5] = ud + "%";
			} else
			{
				rowData[i][5] =
					( Double.parseDouble( ( ( Vector ) logFileInfo.get( i ) ).get( 5 ).toString() ) ) / 1024.0
							/ 1024.0 + "MB";
			}

			strTemp = ( ( Vector ) logFileInfo.get( i ) ).get( 6 ).toString();
			if( strTemp.indexOf( "." ) > -1 && strTemp.length() > strTemp.indexOf( "." ) + 3 )
			{
				strTemp =
					strTemp.substring( 0, strTemp.indexOf(  "." ) + 3 );
			}
			// When column 4 reads true, column 6 shows entry 6 cut to two decimals; otherwise it
			// repeats the value in column 3.
			if( "true".equals( rowData[i][4] ) )
			{
				rowData[i][6] = strTemp;
			} else
			{
				rowData[i][6] = rowData[i][3];
			}

			// 去掉末尾的 ".0"
			rowData[i][5] = subSpotZero( rowData[i][5] );
			// 去掉末尾的 ".0"
			rowData[i][6] = subSpotZero( rowData[i][6] );

		}

		dataModel = new StorageDataTableModel( rowData, titles_LogInfo );

		logFileTable.setShowGrid( true );
		logFileTable.setFont( font );
		logFileTable.getTableHeader().setFont( font );
		logFileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION );
		logFileTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF);
		// Turned off before setModel so the model creates no columns of its own; the loop below
		// adds every column with the colored renderer instead.
		logFileTable.setAutoCreateColumnsFromModel( false );
		logFileTable.setBackground( color );

		logFileTable.setModel( dataModel );
		logFileTable.getTableHeader().setReorderingAllowed( false );

		for( int k = 0; k < 7; k++ )
		{

			ColoredTableCellRenderer dtcr =
				new ColoredTableCellRenderer();
			// 指定某一列的渲染方式
			TableCellEditor cellEditors = null;

			// Width is ten pixels per character of the longer of the title and the first row's
			// cell, with a floor of 80: a 4-character title over 12.34 gives 50, which is raised
			// to 80; with no rows only the title counts.
			int intTitLen =
				rowData.length > 0 && rowData[0][k].length() > titles_LogInfo[k].length()
					? rowData[0][k].length()
					: titles_LogInfo[k].length();
			intTitLen = 10 * intTitLen;
			if( intTitLen <= 80 )
			{
				intTitLen = 80;
			}
			TableColumn column = new TableColumn(k, intTitLen, dtcr, cellEditors);
			logFileTable.addColumn( column );
		}

		logFileTable.addMouseListener( new MouseAdapter()
		{

			public void mouseClicked( MouseEvent e )
			{
				// 单击右键
				if( e.getClickCount() == 1 && SwingUtilities.isRightMouseButton( e ) )
				{
					// 确定是那个单元格
					Point point = e.getPoint();
					int col = logFileTable.columnAtPoint( point );
					int row = logFileTable.rowAtPoint( point );
					// A right-click on a cell first selects that row so the menu acts on it; a
					// click outside the cells keeps the earlier selection.
					if( col != -1 && row != -1 )
					{
						// 设置选定的为选取行
						logFileTable.setRowSelectionInterval( row, row );
						logFileTable.setColumnSelectionInterval( col, col );
					}
				}
				// 返回选取行数组
				int[] rows =
					logFileTable.getSelectedRows();
				// 如果没有选定 则return
				if( rows.length <= 0 )
				{
					return;
				}

				// 弹出菜单
				// 单击右键显示弹出菜单
				if( e.getClickCount() == 1 && SwingUtilities.isRightMouseButton( e ) && rows[0] != -1
						&& !popup.isVisible() )
				{
					// The table's menu enables all three actions, since a row is selected.
					createItem.setEnabled( true );
					alterItem.setEnabled( true );
					dropItem.setEnabled( true );

					popup.show( logFileTable, e.getX(), e.getY() );
				}

			}
		} );

		// 滚动
		scrollPane = new JScrollPane();
		scrollPane.getViewport().add( logFileTable );
		scrollPane.addMouseListener( new MouseAdapter()
		{

			public void mouseClicked( MouseEvent e )
			{
				// 单击右键
				if( e.getClickCount() == 1 && SwingUtilities.isRightMouseButton( e ) )
				{
					Point point = e.getPoint();

					if( !popup.isVisible() )
					{
						// A right-click on the scroll pane outside the table offers only create,
						// because no row is targeted.
						createItem.setEnabled( true );
						alterItem.setEnabled( false );
						dropItem.setEnabled( false );
						popup.show( scrollPane, e.getX(), e.getY() );
					}
				}
			}
		} );

		this.add( scrollPane, BorderLayout.CENTER );
	}

	// 菜单事件
	public void actionPerformed( ActionEvent e )
	{

		LogFileDialog logfileDialog;
		// The dialog is modal, so getUpdated is read only after the dialog has closed.
		if( e.getActionCommand().equals( "CREATE" ) )
		{
			logfileDialog = new LogFileDialog(new JDialog(), connection, frame);
			if( logfileDialog.getUpdated() )
			{
				refresh();
			}

		} else if( e.getActionCommand().equals( "ALTER" ) )
		{
			// Entry 8 of the selected group's data holds its file locations, and the second data
			// list holds its sizes at the same index, so both lists must stay aligned with the
			// table rows.
			DBATreeNodeData nodeData = (DBATreeNodeData)logFileInfoNode.getUserObject();
			// 取选中行
			int index = logFileTable.getSelectedRow();
			// 取文件位置
			String files = ( ( Vector ) nodeData.getData().get( index ) ).get( 8 ).toString();

			// 修改日志文件
			logfileDialog = new LogFileDialog( frame, new JDialog(), connection,
												(String)dataModel.getValueAt( index, 0 ),
												files,
												( (ArrayList)nodeData.getSecondData().get( index ) ) );

			if( logfileDialog.getUpdated() )
			{
				refresh();
			}

		} else if( e.getActionCommand().equals( "DROP" ) )
		{
			// Option 0 is OK and option 1 is Cancel, which line up with YES_OPTION and NO_OPTION;
			// Cancel is the default choice.
			Object[] options =
			{ glossary.getString( "OK" ), glossary.getString( "CANCEL" ) };
			int selVal;
			selVal =
				JOptionPane.showOptionDialog( null, UniverLanguage.getString("DBA_LOGFILEINFOPANEL_18")
						+ logFileTable.getModel().getValueAt(
								logFileTable.getSelectedRow(), 0 )
						+ UniverLanguage.getString("DBA_LOGFILEINFOPANEL_19"), UniverLanguage.getString("DBA_LOGFILEINFOPANEL_20"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options,
						options[1] );

			if( selVal == JOptionPane.NO_OPTION || selVal == JOptionPane.CLOSED_OPTION ){
				return;
			}

			// The group number is taken from column 0 of the selected row.
			try {
				String strTemp =
					"ALTER DATABASE DROP LOGFILE GROUP " + logFileTable.getModel().getValueAt( logFileTable.getSelectedRow(), 0 ) + ";";
				connection.executeUpdate( strTemp );
			}catch( Exception exception ) {
				DBAMainFrame.showErrorDialog( exception );
				UniverOptionPane.printDebugMessage(exception);
				
			}
			// Runs after a failed drop as well, so the table shows the database state either way.
			refresh();
		}

	}

	// 刷新日志文件信息表
	private void refresh()
	{
		// 取表空间节点node 对象
		DefaultMutableTreeNode tableSpaceNode = 
			(DefaultMutableTreeNode)logFileInfoNode.getParent();

		// 表空间类对象
		StorageData tableSpace = (StorageData)tableSpaceNode.getUserObject();
		
		// 重新刷新日志文件数据
		tableSpace.loadLogFileInfo();
		tableSpace.loadLogFileData();
		// 更新节点数据
		DBATreeNodeData nodeData = (DBATreeNodeData) logFileInfoNode.getUserObject();

		// The reloaded lists are written back into the node, so later alter lookups and the tree
		// refresh read current data.
		nodeData.setData(tableSpace.logFileInfo);
		nodeData.setSecondData(tableSpace.logFileData);

		// 当前日志组列表 + 所以日志文件数据
		logFileInfo = tableSpace.logFileInfo;
		// Rows are removed from last to first so that each index stays valid while the model
		// shrinks.
		for( int i = dataModel.getRowCount() - 1; i >= 0; i-- ){
			dataModel.removeRow( i );
		}
		// 逐个刷新显示
		for( int i = 0; i < logFileInfo.size(); i++ )
		{
			// Uses the same formatting as init; the columns keep the widths set there.
			String[] rowData = new String[7];
			rowData[0] = ( ( Vector ) logFileInfo.get( i ) ).get( 0 ).toString();

			rowData[1] = ( ( Vector ) logFileInfo.get( i ) ).get( 1 ).toString();

			rowData[2] = ( ( Vector ) logFileInfo.get( i ) ).get( 2 ).toString();

			String strTemp = ( ( Vector ) logFileInfo.get( i ) ).get( 3 ).toString();
			if( strTemp.indexOf( "." ) > -1 && strTemp.length() > strTemp.indexOf( "." ) + 3 )
			{
				strTemp = strTemp.substring( 0, strTemp.indexOf( "." ) + 3 );
			}
			rowData[3] = strTemp;

			rowData[4] = ( ( Vector ) logFileInfo.get( i ) ).get( 4 ).toString();

			if( "true".equals( ( ( Vector ) logFileInfo.get( i ) ).get( 7 ).toString() ) )
			{

				double ud = Double.parseDouble( ( ( Vector ) logFileInfo.get( i ) ).get( 5 ).toString() );
				rowData[5] = ud + "%";
			} else
			{
				rowData[5] = ( Double.parseDouble( ( ( Vector ) logFileInfo.get( i ) ).get( 5 ).toString() ) ) / 1024.0 / 1024.0
							+ "MB";
			}

			strTemp = ( ( Vector ) logFileInfo.get( i ) ).get( 6 ).toString();
			if( strTemp.indexOf( "." ) > -1 && strTemp.length() > strTemp.indexOf( "." ) + 3 )
			{
				strTemp =
					strTemp.substring( 0, strTemp.indexOf(  "." ) + 3 );
			}

			if( "true".equals( rowData[4] ) )
			{
				rowData[6] = strTemp;
			} else
			{
				rowData[6] = rowData[3];
			}

			// 去掉末尾的 ".0"
			rowData[5] = subSpotZero( rowData[5] );
			// 去掉末尾的 ".0"
			rowData[6] = subSpotZero( rowData[6] );

			dataModel.addRow( rowData );
		}

		// 刷新日志组节点子节点
		DBAFrameUtil.refreshLogFileTreeNode( logFileInfoNode );

		// 重新打印树节点
		DBAMainFrame.repaintTree( logFileInfoNode );
	}

	// 去掉末尾的 ".0"
	private String subSpotZero( String mdata )
	{
		// Strips only a trailing .0, so 50.0 becomes 50, while 50.0MB or 50.0% ends in a letter or
		// sign and is left unchanged.
		if( mdata.endsWith( ".0") )
		{
			mdata =
				mdata.substring(0, mdata.lastIndexOf( "." ) );
		}
		return mdata;
	}

}
