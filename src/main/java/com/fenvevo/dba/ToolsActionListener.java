/*
 * Handles tool menu actions, with the item name fixed at construction choosing what a click does.
 * "CA_TOOL" opens the CA frame, and "DB_REPLICATE" opens ReplicateDialog on the connection of the
 * host above the tree selection. Any other name is looked up among the installed parts from
 * Toolskit, and the file name of its install path is started in a ProcessThread.
 */
package com.fenvevo.dba;

import com.ca.gui.CAMainFrame;
import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.HostInfo;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.pub.ProcessThread;
import com.fenvevo.util.common.Toolskit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 工具菜单的动作监听器
 * */
public class ToolsActionListener implements ActionListener {
    /**
     * @uml.property  name="itemName"
     */
    private String itemName;
    /**
     * @uml.property  name="VMParameters"
     */
    private String[] VMParameters;
    /**
     * @uml.property  name="parent"
     * @uml.associationEnd
     */
    private DBAMainFrame parent;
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
    
    public ToolsActionListener( String itemName , DBAMainFrame parent ) {
        this.itemName = itemName;
        this.parent = parent;
    }
    
    /**
     * Failures never reach the caller: each branch either shows an error dialog or returns early.
     */
    public void actionPerformed( ActionEvent ae ) {
        if ( itemName.equals( "CA_TOOL" ) ) {
            new CAMainFrame( parent ).showFrame();
        } else if ( itemName.equals( "DB_REPLICATE" ) ) {
            TreePath treePath = parent.getTree().getSelectionPath();
            HostInfo hostInfo = null;
            DBAConnection connection;
            try {
                // Component 1 is the node just below the root on the selected path, and its user
                // object must be a HostInfo; no selection or a different object type throws and
                // leads to the catch below.
                hostInfo = ( HostInfo )( ( DefaultMutableTreeNode )treePath.getPathComponent( 1 ) ).getUserObject();
                connection = hostInfo.getConnection();
                // A connection marked as failed shows the same error message as a lookup failure,
                // and no replication dialog opens.
                if ( connection.isConnectionFailed() ) {
                    JDialog dialog = new JDialog();
                    ErrorDialog errorDialog = new ErrorDialog( dialog , UniverLanguage.getString("DBA_TOOLSACTIONLISTENER_1") , UniverLanguage.getString("ERROR") , JOptionPane.ERROR_MESSAGE );
                    errorDialog.showDialog();
                    return ;
                }
            } catch ( Exception e2 ) {
                UniverOptionPane.printDebugMessage( e2 );
                JDialog dialog = new JDialog();
                ErrorDialog errorDialog = new ErrorDialog( dialog , UniverLanguage.getString("DBA_TOOLSACTIONLISTENER_1") , UniverLanguage.getString("ERROR") , JOptionPane.ERROR_MESSAGE );
                errorDialog.showDialog();
                
                return ;
            }
            new ReplicateDialog( parent , connection );
        } else {
            String partName = itemName;
            // The part's position in the names list is used as the index into the install-path
            // list, so the two lists must stay in the same order.
            int index = Toolskit.getPartNames().indexOf( partName );
            try {
                String[] installPath = ( String[] )Toolskit.getInstallPaths().get( index );
                String fp = installPath[1];
                
                if ( installPath != null ) {
                    // Keeps only the text after the last backslash, so an entry such as
                    // "C:\tools\run.exe" gives "run.exe", which is passed to ProcessThread.
                    fp = fp.substring( fp.lastIndexOf( "\\" ) + 1 , fp.length() );
                }
                UniverOptionPane.println( "\nnew ProcessThread( " + fp + " ) ;\n" );
                new ProcessThread( fp ).start();
            } catch ( Exception e2 ) {
                // An unknown part name, a bad install-path entry or a failed launch all end here
                // and are reported through the main frame's error dialog.
                DBAMainFrame.showErrorDialog( e2 );
                UniverOptionPane.printDebugMessage( e2 );
            }
        }
    }
}
