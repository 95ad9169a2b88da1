/*
 * Collects a full-text index definition in EditFullIndexPanel and runs the resulting statement
 * behind a WaitingDialog. The dialog resolves the index-info tree node and builds the panel. It
 * then lays out OK/Cancel and shows itself modally from the constructor, which blocks until the
 * dialog is disposed. On OK, the panel validates and produces the SQL, and the dialog closes
 * before execution begins. Four index session settings are then applied from the main frame, the
 * SQL runs, and the tree node is refreshed whatever the outcome.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.FullIndexData;
import com.fenvevo.dba.data.FullIndexInfo;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.WaitingDialog;
import com.fenvevo.help.ContextHelp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;

public class CreateFullIndexDialog extends JDialog implements ActionListener{

    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();

    private static UniverLanguage glossary = systemInfo.getUL();

    private Font font = systemInfo.getFont();

    private static Color color = systemInfo.getColor();

    /**
     * Holds the SQL taken from the panel so the anonymous WaitingDialog can run it after this
     * dialog is disposed.
     */
    private String globalSQL ;

    private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;

    private DBAConnection dbaConnection = null;

    private JButton okButton ;

    private JButton cancelButton ;

    private DefaultMutableTreeNode indexInfoNode;

    private EditFullIndexPanel editFullIndexPanel;

    private DBAMainFrame frame = null;

    /**
     * Kept as the plain JFrame so the WaitingDialog can be parented to it once this dialog is
     * gone.
     */
    private JFrame parent = null;

    public EditFullIndexPanel getEditFullIndexPanel(){

        return this.editFullIndexPanel;
    }

    public CreateFullIndexDialog(JFrame par,DBAConnection dbaConnection, DefaultMutableTreeNode currentNode) throws HeadlessException {

        super(par,UniverLanguage.getString("DBA_CREATEFULLINDEXDIALOG_0"),true);

        this.parent = par;

        this.dbaConnection = dbaConnection;

        this.frame = (DBAMainFrame)par;

        this.indexInfoNode = getIndexInfoNode(currentNode);//得到全文索引信息节点

        // Built before jbInit because jbInit places this panel in the centre. It receives a null
        // node when the current node holds neither supported type.
        editFullIndexPanel = new EditFullIndexPanel(this,indexInfoNode,dbaConnection);

        this.oscarHelpBroker.enableHelpKey(this.getRootPane(), "CREATEFULLINDEX");

        jbInit();

        // pack sizes the layout, but setSize right after fixes the dialog at 600x600.
        this.pack();

        this.setResizable(true);

        this.setSize(new Dimension(600,600));

        this.setLocationRelativeTo(par);

        // A modal dialog blocks here until it is disposed, so callers resume only after OK or
        // Cancel.
        this.setVisible(true);
    }

    /**
     * ESC, OK and Cancel all arrive here. Only OK does work; it stops early if checkValue fails,
     * leaving the dialog open.
     */
    public void actionPerformed(ActionEvent e) {

        if(e.getSource() == this.getRootPane()){

            this.dispose();

            return;
        }

        if(e.getActionCommand().equals("OK")){

            boolean flag = editFullIndexPanel.checkValue();

            if(flag == false)return;

            globalSQL = editFullIndexPanel.getSQLClause();

            DBAFrameUtil.SetDBAStatusLabel(UniverLanguage.getString("DBA_CREATEINDEXDIALOG_6"));

            // Sets the wait cursor on the main frame before the long-running creation. doAction
            // restores the default cursor on both success and failure.
            DBAFrameUtil.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            dispose();

            new WaitingDialog(parent,UniverLanguage.getString("DBA_CREATEINDEXDIALOG_7") + editFullIndexPanel.getIndexName(),true){

                private static final long serialVersionUID = 111111L;
                @Override
                public void doAction(){

                    Exception ex = null;

                    boolean okFlag = true;
                    
                    try {
                        // These session settings come from the main frame's stored values. A
                        // failure in any of them is only logged and does not stop index creation.
                        dbaConnection.executeUpdate("set MAX_FIELD_LENGTH = " + frame.getMAX_FIELD_LENGTH());
                        dbaConnection.executeUpdate("set MAX_BUFFERED_DOCS = " + frame.getMAX_BUFFERED_DOCS());
                        dbaConnection.executeUpdate("set MERGE_FACTOR = " + frame.getMERGE_FACTOR());
                        dbaConnection.executeUpdate("set INDEX_WRITER_THREAD_NUM = " + frame.getINDEX_WRITER_THREAD_NUM());
                    } catch (Exception e) {
                        UniverOptionPane.printDebugMessage(e);
                    }

                    try{

                        // Uses execute rather than executeUpdate. Any exception is kept so it can
                        // be reported after the tree and cursor are reset.
                        dbaConnection.execute(globalSQL);

                    }catch(Exception ex1){

                        ex = ex1;

                        okFlag = false;

                        UniverOptionPane.printDebugMessage(ex);
                    }

                    // Refreshes whether or not creation succeeded, so the tree matches the server
                    // after a partial change.
                    DBAFrameUtil.refreshNode(indexInfoNode);//父节点重新组建

                    DBAFrameUtil.SetDBAStatusLabel(UniverLanguage.getString("DBA_CREATEINDEXDIALOG_3"));

                    DBAFrameUtil.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                    if(okFlag){

                        // The final argument 1 selects the informational style, where the
                        // validation errors in the other dialog pass 0.
                        new ErrorDialog(frame,
                                        UniverLanguage.getString("DBA_CREATEINDEXDIALOG_4"),
                                        UniverLanguage.getString("DBA_CREATEINDEXDIALOG_5"),
                                        1).showDialog();
                    }else{
                        DBAMainFrame.showErrorDialog(ex);
                    }
                }
            }.start();
        }

        // Reached for Cancel. The root-pane case has already returned at the top of the method.
        if (e.getSource() == cancelButton || e.getSource() == this.getRootPane()) {
            this.dispose();
        }
    }

    private void jbInit(){

        Container contentPane = getContentPane();

        contentPane.setLayout(new BorderLayout());

        contentPane.add(editFullIndexPanel,BorderLayout.CENTER);

        FlowLayout flowLayout = new FlowLayout();

        flowLayout.setAlignment(FlowLayout.RIGHT);

        flowLayout.setHgap(10);

        this.okButton = new JButton(UniverLanguage.getString("DBA_CREATEINDEXDIALOG_8"));

        this.cancelButton = new JButton(UniverLanguage.getString("CANCEL"));

        JPanel southPanel = new JPanel(flowLayout);

        southPanel.setBorder(BorderFactory.createEtchedBorder());

        okButton.setFont(font);

        cancelButton.setFont(font);

        okButton.setMaximumSize(new Dimension(80,22));

        okButton.setMinimumSize(new Dimension(80,22));

        okButton.setPreferredSize(new Dimension(80,22));

        cancelButton.setMaximumSize(new Dimension(80,22));

        cancelButton.setMinimumSize(new Dimension(80,22));

        cancelButton.setPreferredSize(new Dimension(80,22));

        southPanel.add(okButton);

        southPanel.add(cancelButton);

        contentPane.add(southPanel,BorderLayout.SOUTH);

        okButton.setActionCommand("OK");

        cancelButton.setActionCommand("CANCEL");

        okButton.addActionListener(this);

        cancelButton.addActionListener(this);

        ///////////////////////ESC ActionListener/////////////////////////////////////////

        KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

        // ESC triggers actionPerformed with the root pane as the event source.
        this.getRootPane().registerKeyboardAction(this, key, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * Returns the node for a FullIndexInfo, its parent for a FullIndexData, and null otherwise.
     */
    private DefaultMutableTreeNode getIndexInfoNode(DefaultMutableTreeNode currentNode){

        DefaultMutableTreeNode indexNode = null;

        Object currentObject = currentNode.getUserObject();
        //判断当前节点是全文索引还是全文索引下的节点
        if(currentObject instanceof FullIndexInfo){

            indexNode = currentNode;

        }else if(currentObject instanceof FullIndexData){

            indexNode = (DefaultMutableTreeNode)(currentNode.getParent());
        }

        return indexNode;
    }
}
