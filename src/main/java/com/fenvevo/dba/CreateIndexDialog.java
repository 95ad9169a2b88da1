/*
 * Shows a modal dialog in which the user defines a new index and then runs the generated statement
 * through the database connection. The constructor turns the selected tree node into the index
 * folder node, builds an EditIndexPanel over it and blocks in setVisible until the dialog closes.
 * On OK the panel validates its input and supplies the SQL. The dialog then closes, and a
 * WaitingDialog runs the statement, refreshes the folder node, resets the main frame's cursor and
 * status label, and reports success or the exception.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.IndexData;
import com.fenvevo.dba.data.IndexInfo;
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

/**
 * Title:        CreateIndexDialog 
 * Description:  该类用于生成新建索引对话框
 */
public class CreateIndexDialog extends JDialog implements ActionListener {

    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverLanguage glossary = systemInfo.getUL();
    private Font font = systemInfo.getFont();
    private static Color color = systemInfo.getColor();
    /**
     * Holds the SQL read from the panel before the dialog is disposed, so the anonymous
     * WaitingDialog can still run it afterwards.
     */
    private String globalSQL;
    private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;
    private DBAConnection dbaConnection;

    private JButton okButton;
    private JButton cancelButton;
    private DefaultMutableTreeNode indexInfoNode;
    
    private EditIndexPanel editIndexPanel;	// 编辑索引的面板
    
    private DBAMainFrame frame = null;
    private JFrame parent;	// 父窗口
    
    public EditIndexPanel getEditIndexPanel()
    {
    	return editIndexPanel;
    }
    
    /**
     * The parent must be a DBAMainFrame, because it is cast to one to get the current login name.
     * Since the dialog is modal, the final setVisible(true) does not return until the dialog is
     * disposed.
     */
    public CreateIndexDialog(JFrame parent, DBAConnection dbaConnection,DefaultMutableTreeNode node) throws HeadlessException
    {
        super(parent, UniverLanguage.getString("DBA_CREATEINDEXDIALOG_0"), true);
        this.parent = parent;
        this.dbaConnection = dbaConnection;
        
        frame = ((DBAMainFrame)parent);
        
        // Resolved before the panel is built, because the panel and the later refresh both work on
        // the folder node rather than on a single index node.
        indexInfoNode = getIndexInfoNode(node);
        editIndexPanel = new EditIndexPanel(this,indexInfoNode,dbaConnection,frame.getCurrentLoginName());
        
        oscarHelpBroker.enableHelpKey(getRootPane(), "CREATEINDEX");
        
        jbInit();
        pack();
        this.setResizable( true );
        this.setSize( new Dimension(600,600) );
        this.setLocationRelativeTo( parent );
        this.setVisible(true);
    }

    public void actionPerformed( ActionEvent e )
    {
        // Escape is registered on the root pane with this dialog as its listener, so a root-pane
        // source means Escape was pressed and the dialog just closes.
        if (e.getSource() == this.getRootPane())
        {
            dispose();
            return;
        }

        if (e.getActionCommand().equals("OK"))
        {
        	// If validation fails, the dialog stays open so the user can correct the input.
        	if(!editIndexPanel.checkValue()) {
        		return;
        	}
        	
        	globalSQL = editIndexPanel.getSQLClause();
        	DBAFrameUtil.SetDBAStatusLabel(UniverLanguage.getString("DBA_CREATEINDEXDIALOG_6"));
        	// The wait cursor set here stays on the main frame until doAction resets it after the
        	// statement has run.
        	DBAFrameUtil.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        	dispose();
        	
        	// The index name is read from the panel after dispose, and is appended to the waiting
        	// message.
        	WaitingDialog w = new WaitingDialog(parent,UniverLanguage.getString("DBA_CREATEINDEXDIALOG_7") + editIndexPanel.getIndexName(), true)
        	{
				private static final long serialVersionUID = 111111L;

				public void doAction()
        		{
        			// 记录是否创建成功
        			boolean isSuccess = true;
        			// Failure is recorded rather than rethrown, so that the node refresh, status
        			// label and cursor reset below run whether or not the statement succeeded.
        			Exception exception = null;
        			try
        			{
        				// 创建索引
        				dbaConnection.executeUpdate(globalSQL);
        			}
        			catch(Exception ex)
        			{
        				isSuccess = false;
        				exception = ex;
						UniverOptionPane.printDebugMessage(ex);
        			}
        			// 刷新节点
        			DBAFrameUtil.refreshNode(indexInfoNode);
        			DBAFrameUtil.SetDBAStatusLabel(UniverLanguage.getString("DBA_CREATEINDEXDIALOG_3"));
        			DBAFrameUtil.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        			
        			if(isSuccess) {
            			// 创建成功
            			new ErrorDialog(frame,UniverLanguage.getString("DBA_CREATEINDEXDIALOG_4"),
            					UniverLanguage.getString("DBA_CREATEINDEXDIALOG_5"),
            					1).showDialog();
        			}else {
        				DBAMainFrame.showErrorDialog(exception);
        			}
        		}
        	};
        	// start() is what invokes doAction, so the statement is not executed until this call.
        	w.start();
        }
        else if (e.getSource() == cancelButton || e.getSource() == this.getRootPane())
            dispose();
    }

    /**
     * Sets up the panel in the center and two fixed 80x22 buttons in a right-aligned bar. Escape
     * is bound to actionPerformed through the root pane.
     */
    private void jbInit()
    {
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(editIndexPanel, BorderLayout.CENTER);
        FlowLayout bbLayout = new FlowLayout();

        bbLayout.setAlignment(FlowLayout.RIGHT);
        bbLayout.setHgap(10);

        okButton = new JButton(UniverLanguage.getString("DBA_CREATEINDEXDIALOG_8"));
        cancelButton = new JButton(glossary.getString("CANCEL"));
        
        JPanel bottomPanel = new JPanel(bbLayout);
        bottomPanel.setBorder(BorderFactory.createEtchedBorder());

        okButton.setFont(font);
        cancelButton.setFont(font);
        
        okButton.setMaximumSize(new Dimension(80, 22));
        okButton.setMinimumSize(new Dimension(80, 22));
        okButton.setPreferredSize(new Dimension(80, 22));       
        cancelButton.setMaximumSize(new Dimension(80, 22));
        cancelButton.setMinimumSize(new Dimension(80, 22));
        cancelButton.setPreferredSize(new Dimension(80, 22));

        bottomPanel.add(okButton);
        bottomPanel.add(cancelButton);
        contentPane.add(bottomPanel, BorderLayout.SOUTH);
        
        okButton.setActionCommand("OK");
        cancelButton.setActionCommand("CANCEL");
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        // 关闭快捷键
        KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        this.getRootPane().registerKeyboardAction(this, key, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }
    
    // 根据索引节点或索引数据节点获取索引节点
    private DefaultMutableTreeNode getIndexInfoNode(DefaultMutableTreeNode node)
    {
		// 索引节点
		DefaultMutableTreeNode indexNode = null;
		// Returns the node itself for an IndexInfo, and the parent for an IndexData child. For any
		// other user object it returns null, and that null is what the panel and the later refresh
		// receive.
		Object userObject = node.getUserObject();
		if(userObject instanceof IndexInfo)
		{
			indexNode = node;
		}
		else if(userObject instanceof IndexData)
		{
			indexNode = (DefaultMutableTreeNode)node.getParent();
		}	
		
		return indexNode;
    }
}
