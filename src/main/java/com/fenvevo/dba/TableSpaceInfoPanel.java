/*
 * Shows the tablespaces stored on a storage tree node as a five-column read-only grid and lets the
 * user create, alter or drop them from a right-click menu. The constructor takes the rows from the
 * node's DBATreeNodeData and builds the popup, table and scroll pane in init. Menu choices arrive
 * in actionPerformed, which opens TableSpaceDialog or runs a DROP statement and then calls
 * refresh. refresh reloads the lists from the parent node's StorageData, writes them back onto
 * this node so later row indices still line up, rebuilds the table rows and updates the tree.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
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
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 表空间信息面板
 * */
public class TableSpaceInfoPanel extends JPanel implements ActionListener {
    /**
     * @uml.property  name="systemInfo"
     * @uml.associationEnd
     */
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    /**
     * @uml.property  name="glossary"
     * @uml.associationEnd
     */
    private static UniverLanguage glossary = systemInfo.getUL();
    /**
     * @uml.property  name="font"
     * @uml.associationEnd
     */
    private Font font = systemInfo.getFont();
    /**
     * @uml.property  name="color"
     * @uml.associationEnd
     */
    private static Color color = systemInfo.getColor();
    /**
     * @uml.property  name="frame"
     * @uml.associationEnd
     */
    private JFrame frame = null;
    /**
     * @uml.property  name="connection"
     * @uml.associationEnd
     */
    private DBAConnection connection;
    /**
     * @uml.property  name="tableSpaceTable"
     * @uml.associationEnd
     */
    private JTable tableSpaceTable;
    /**
     * @uml.property  name="tableSpaceInfo"
     * @uml.associationEnd
     */
    private ArrayList tableSpaceInfo;
    /**
     * Header texts for the five visible columns; their lengths also set the minimum column widths
     * in init.
     */
    private String[] titles_TableSpaceInfo = {
        UniverLanguage.getString("DBA_TABLESPACEINFOPANEL_0"),
        UniverLanguage.getString("DBA_TABLESPACEINFOPANEL_1"),
        UniverLanguage.getString("DBA_TABLESPACEINFOPANEL_2"),
        UniverLanguage.getString("DBA_TABLESPACEINFOPANEL_3"),
        UniverLanguage.getString("DBA_TABLESPACEINFOPANEL_4")};

    /**
     * @uml.property  name="popup"
     * @uml.associationEnd
     */
    private JPopupMenu popup;
    /**
     * @uml.property  name="createItem"
     * @uml.associationEnd
     */
    private JMenuItem createItem;
    /**
     * @uml.property  name="alterItem"
     * @uml.associationEnd
     */
    private JMenuItem alterItem;
    /**
     * @uml.property  name="dropItem"
     * @uml.associationEnd
     */
    private JMenuItem dropItem;
   /**
     * @uml.property  name="scrollPane"
     * @uml.associationEnd
     */
    private JScrollPane scrollPane;
    /**
     * @uml.property  name="tableSpaceInfoNode"
     * @uml.associationEnd
     */
    private DefaultMutableTreeNode tableSpaceInfoNode;
    /**
     * @uml.property  name="dataModel"
     * @uml.associationEnd
     */
    private StorageDataTableModel dataModel;
    // 构造
    public TableSpaceInfoPanel( JFrame f , DBAConnection connection , DefaultMutableTreeNode tableSpaceInfoNode ) {
        this.connection = connection;
        this.frame = f;
        this.tableSpaceInfoNode = tableSpaceInfoNode;
        // Each element is a Vector for one tablespace: index 0 is the name, 1 is shown as-is, and
        // 2, 3 and 5 are shown cut to two decimals; index 4 is never displayed.
        this.tableSpaceInfo = ( ( DBATreeNodeData )tableSpaceInfoNode.getUserObject() ).getData();//表空间信息
        
        this.setLayout( new BorderLayout() );
        init();
    }
   
    
    /**
     * Builds the menu, fills the table from tableSpaceInfo and wires the right-click handlers; it
     * must run after tableSpaceInfo is set.
     */
    private void init() {
        popup = new JPopupMenu();
        createItem = new JMenuItem( UniverLanguage.getString("DBA_TABLESPACEINFOPANEL_5") );
        createItem.setFont( font );
        // These action commands are the strings actionPerformed compares against, so they must
        // stay in step with it.
        createItem.setActionCommand( "CREATE" );
        createItem.addActionListener( this );
        popup.add( createItem );
        
        alterItem = new JMenuItem( UniverLanguage.getString("DBA_TABLESPACEINFOPANEL_7") );
        alterItem.setFont( font );
        alterItem.setActionCommand( "ALTER" );
        alterItem.addActionListener( this );
        popup.add( alterItem );
        
        dropItem = new JMenuItem( UniverLanguage.getString("DBA_TABLESPACEINFOPANEL_9") );
        dropItem.setFont( font );
        dropItem.setActionCommand( "DROP" );
        dropItem.addActionListener( this );
        popup.add( dropItem );
 
        String[][] spareRows = new String[ tableSpaceInfo.size() ][5];
        tableSpaceTable = new JTable();
        
        String[][] tableRows = new String[ tableSpaceInfo.size() ][5];
        
        // A tablespace whose element 2 is null is shown with "0" and three blank cells; this keeps
        // the later toString calls on elements 2, 3 and 5 from running on a null.
        for ( int i = 0 ; i < tableSpaceInfo.size() ; i++ ) {
			tableRows[i][0] = ( ( Vector )tableSpaceInfo.get(i) ).get(0).toString();
						
			if ( ( ( Vector )tableSpaceInfo.get(i) ).get(2) == null ) {
			    tableRows[i][1] = "0";
			    tableRows[i][2] = "";
			    tableRows[i][3] = "";
			    tableRows[i][4] = "";			    		    
			} else {
			    tableRows[i][1] = ( ( Vector )tableSpaceInfo.get(i) ).get(1).toString();
			    
			    String s1 = ((Vector) tableSpaceInfo.get(i)).get(2).toString();
			    // Keeps at most two digits after the first dot without rounding: "12.3456" has its
			    // dot at 2 and length 7 > 5, so it becomes "12.34"; "12.3" and "100" stay
			    // unchanged.
			    if (s1.indexOf(".") > -1 && s1.length() > s1.indexOf(".") + 3)
			        s1 = s1.substring(0, s1.indexOf(".") + 3);
			    tableRows[i][2] = s1;
			    
			    s1 = ((Vector) tableSpaceInfo.get(i)).get(3).toString();
			    if (s1.indexOf(".") > -1 && s1.length() > s1.indexOf(".") + 3)
			        s1 = s1.substring(0, s1.indexOf(".") + 3);
			    tableRows[i][3] = s1;

			    s1 = ((Vector) tableSpaceInfo.get(i)).get(5).toString();
			    if (s1.indexOf(".") > -1 && s1.length() > s1.indexOf(".") + 3)
			        s1 = s1.substring(0, s1.indexOf(".") + 3);
			    tableRows[i][4] = s1;
			}
		}

		dataModel = new StorageDataTableModel( tableRows, titles_TableSpaceInfo );
		tableSpaceTable.setShowGrid( true );
		tableSpaceTable.setFont( font );
		tableSpaceTable.getTableHeader().setFont( font );
		tableSpaceTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableSpaceTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Turned off before setModel so the model creates no columns of its own; the loop below
		// adds every column by hand with its own width and renderer.
		tableSpaceTable.setAutoCreateColumnsFromModel( false );
		tableSpaceTable.setBackground( color );
		tableSpaceTable.setModel( dataModel );
		tableSpaceTable.getTableHeader().setReorderingAllowed( false );
		
		for ( int i = 0 ; i < 5 ; i++ ) {
		    ColoredTableCellRenderer renderer = new ColoredTableCellRenderer();
			Object object = null;
			int width = 0;
			// Width is the longer of the first row's text and the title, in characters, times 10,
			// with 80 as the floor; e.g. a 12-character first value gives 120, while a 4-character
			// title with a short value gives 80. With no rows only the title counts.
			if ( tableRows.length > 0 && tableRows[0][i].length() > titles_TableSpaceInfo[i].length() )
				width = tableRows[0][i].length();
			else
			    width = titles_TableSpaceInfo[i].length();
			
			width = width * 10;
			width = width > 80 ? width : 80 ;
			
			TableColumn newColumn = new TableColumn( i , width , renderer , null );
			tableSpaceTable.addColumn( newColumn );
		}
		
		tableSpaceTable.addMouseListener( new MouseAdapter() {
		    public void mouseClicked( MouseEvent me ) {		        
			    // A right-click first moves the selection to the cell under the pointer, so the
			    // menu and the ALTER and DROP handlers act on the row that was clicked.
			    if( me.getClickCount() == 1 && SwingUtilities.isRightMouseButton( me ) ) {
                    Point point = me.getPoint();
                    int col = tableSpaceTable.columnAtPoint( point );
                    int row = tableSpaceTable.rowAtPoint( point );
                    
                    if( col != -1 && row != -1 ) {
                        tableSpaceTable.setRowSelectionInterval( row , row );
                        tableSpaceTable.setColumnSelectionInterval( col , col );
                    }
                }
                
                int[] selectedRows = tableSpaceTable.getSelectedRows();
                // Over a selected row all three items are enabled; the isVisible check keeps a
                // second click from reopening a menu that is already showing.
                if ( selectedRows.length > 0 && me.getClickCount() == 1 && SwingUtilities.isRightMouseButton( me ) && selectedRows[0] != -1 ) {
                    if ( !popup.isVisible() ) {
                        createItem.setEnabled( true );
                        alterItem.setEnabled( true );
                        dropItem.setEnabled( true );
                        popup.show( tableSpaceTable , me.getX() , me.getY() );
                    }
                }
		    }
		} );
		
		scrollPane = new JScrollPane();
		scrollPane.getViewport().add( tableSpaceTable );
		// Right-clicks that reach the scroll pane rather than the table have no row to act on, so
		// only Create is enabled here.
		scrollPane.addMouseListener( new MouseAdapter() {
		    public void mouseClicked( MouseEvent me ) {		        
                if( me.getClickCount() == 1 && SwingUtilities.isRightMouseButton( me ) ) {
                    Point point = me.getPoint();
                    if ( !popup.isVisible() ) {
                        createItem.setEnabled( true );
                        alterItem.setEnabled( false );
                        dropItem.setEnabled( false );
                        popup.show( scrollPane , me.getX() , me.getY() );
                    }
                }
		    }
		});		
		add( scrollPane , BorderLayout.CENTER );
    }
    
    /**
     * Dispatches on the action commands set in init. ALTER and DROP read the selected row, which
     * the table's mouse handler set before it showed the menu.
     */
    public void actionPerformed( ActionEvent ae ) {
        if ( ae.getActionCommand().equals( "CREATE" ) ) {
            TableSpaceDialog dialog = new TableSpaceDialog( new JDialog() , connection );
			// The dialog's result is read right after it is constructed, and the table is reloaded
			// only when it reports a change.
			if ( dialog.getUpdated() )
			    refresh();
        } else if ( ae.getActionCommand().equals( "ALTER" ) ) {
            DBATreeNodeData nodeData = ( DBATreeNodeData )tableSpaceInfoNode.getUserObject();
            int selectedIndex = tableSpaceTable.getSelectedRow();
            // The selected table row indexes straight into the node's data and second data, which
            // holds because rows are built in list order and refresh stores both lists back on the
            // node.
            String tableSpace = ( ( Vector )( nodeData.getData() ).get( selectedIndex ) ).get(0).toString();
            TableSpaceDialog dialog = new TableSpaceDialog( frame , connection , tableSpace , ( ArrayList )( nodeData.getSecondData() ).get( selectedIndex ) );
            if ( dialog.getUpdated() )
			    refresh();
        } else if ( ae.getActionCommand().equals( "DROP" ) ) {
            Object options[] = new Object[] { UniverLanguage.getString("OK") , UniverLanguage.getString("CANCEL") };
            int result = JOptionPane.showOptionDialog( frame , 
                                                       UniverLanguage.getString("DBA_TABLESPACEINFOPANEL_29") + tableSpaceTable.getModel().getValueAt( tableSpaceTable.getSelectedRow() , 0 ) + UniverLanguage.getString("DBA_TABLESPACEINFOPANEL_30") ,
                                                       UniverLanguage.getString("DBA_TABLESPACEINFOPANEL_31"),
			                                           JOptionPane.YES_NO_OPTION,
			                                           JOptionPane.QUESTION_MESSAGE  ,
			                                           null ,
			                                           options ,
			                                           options[1] );
            // Index 1 is the Cancel option and -1 means the dialog was closed, so in both cases
            // nothing is dropped.
            if ( result == 1 || result == -1 )
                return ;
            try {
                // The name from column 0 is passed through UniverStringUtil.toDBString before it
                // goes into the statement.
                connection.executeUpdate( "DROP TABLESPACE " + UniverStringUtil.toDBString( tableSpaceTable.getModel().getValueAt( tableSpaceTable.getSelectedRow() , 0 ).toString() ) + ";" );    
            } catch ( Exception e2 ) {
                DBAMainFrame.showErrorDialog( e2 );
                UniverOptionPane.printDebugMessage( e2 );
            }
            
            // Runs whether or not the drop succeeded, so the table always shows the database's
            // current state.
            refresh();
        }
    }
    
    /**
     * Reloads both tablespace lists through the parent node's StorageData, so this node must still
     * have a parent whose user object is a StorageData.
     */
    private void refresh() {
        StorageData storageData = ( StorageData )( ( DefaultMutableTreeNode )tableSpaceInfoNode.getParent() ).getUserObject();
        
        storageData.loadTableSpaceInfo();
        storageData.loadTableSpaceData();
        
        DBATreeNodeData nodeData = ( DBATreeNodeData )tableSpaceInfoNode.getUserObject();
        // Storing the new lists on the node keeps ALTER's index lookups in step with the rows
        // rebuilt below.
        nodeData.setData( storageData.tableSpaceInfo );
        nodeData.setSecondData( storageData.tableSpaceData );
        
        tableSpaceInfo = storageData.tableSpaceInfo;
        // Rows are removed from last to first so each index is still valid when it is removed.
        for ( int i = dataModel.getRowCount() - 1 ; i >= 0 ; i-- ) {
            dataModel.removeRow( i );
        }
        
        for ( int i = 0 ; i < tableSpaceInfo.size() ; i++ ) {
            String[] rowData = new String[5];
            rowData[0] = ( ( Vector )tableSpaceInfo.get(i) ).get(0).toString();
            
            // 无数据文件的表空间与初始化时一样显示
            if ( ( ( Vector )tableSpaceInfo.get(i) ).get(2) == null ) {
                rowData[1] = "0";
                rowData[2] = "";
                rowData[3] = "";
                rowData[4] = "";
                dataModel.addRow( rowData );
                continue;
            }
            
            rowData[1] = ( ( Vector )tableSpaceInfo.get(i) ).get(1).toString();
            
            // Same two-decimal cut as in init: "7.891" becomes "7.89".
            String s1 = ( ( Vector )( ( Vector )( tableSpaceInfo.get(i) ) ) ).get(2).toString();
            if ( s1.indexOf( "." ) > -1 && s1.length() > s1.indexOf( "." ) + 3 )
                s1 = s1.substring( 0 , s1.indexOf(".") + 3 );
            rowData[2] = s1;
            
            s1 = ( ( Vector )( ( Vector )( tableSpaceInfo.get( i ) ) ) ).get(3).toString();
            if ( s1.indexOf( "." ) > -1 && s1.length() > s1.indexOf( "." ) + 3 )
                s1 = s1.substring( 0 , s1.indexOf( "." ) + 3 );
            rowData[3] = s1;

            s1 = ( ( Vector )( ( Vector )( tableSpaceInfo.get( i ) ) ) ).get(5).toString();
            if ( s1.indexOf( "." ) > -1 && s1.length() > s1.indexOf( "." ) + 3 )
                s1 = s1.substring( 0 , s1.indexOf( "." ) + 3 );
            rowData[4] = s1;
                    
            dataModel.addRow( rowData );
        }
        
        // After the table, the tablespace node, its next sibling and the tree view are refreshed
        // so the tree matches the reloaded data.
        DBAFrameUtil.refreshTableSpaceTreeNode( tableSpaceInfoNode );
        DBAFrameUtil.refresh_datafileNode( tableSpaceInfoNode.getNextSibling() , true );
        DBAMainFrame.repaintTree( tableSpaceInfoNode );
    }
}
