/*
 * Modal dialog that asks for one password and hands it back to the caller. The constructor builds
 * the layout and listeners. The caller then shows the dialog, which blocks until OK, Enter or
 * Cancel disposes it, and reads the outcome through getCurrentPassword: the trimmed field text
 * after OK or Enter, null after Cancel.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.help.ContextHelp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class InputPasswordDialog extends JDialog
{
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	private static UniverLanguage glossary = systemInfo.getUL();
    private Font font = systemInfo.getFont();
    /**
     * Starts as an empty string, which is what the caller gets if the window is closed without OK
     * or Cancel.
     */
    private String str_current = "";
    private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPasswordField pf_current = new JPasswordField();
    JLabel jLabel1 = new JLabel();
    JButton bn_cancel = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();
    JButton bn_ok = new JButton();
    JPanel jPanel2 = new JPanel();
    
    public InputPasswordDialog(JFrame parent)
            throws HeadlessException
    {
        // Modal, so making the dialog visible blocks the caller until dispose is called.
        super(parent, true);
        // Binds the help key in this dialog to the REMOTE help topic.
        oscarHelpBroker.enableHelpKey(getRootPane(), "REMOTE");
        // Order matters: jbInit builds the components before hindInit selects the field text and
        // sets the size. Any exception is only reported through printDebugMessage, so the dialog
        // can still be returned partly built.
        try
        {
        	foreInit();
            jbInit();
            hindInit();
        }
        catch (Exception e)
        {
        	UniverOptionPane.printDebugMessage(e);
        }
    }    
    
    private void foreInit() {
		
	}
    
	private void hindInit() {
		pf_current.selectAll();
		// A fixed 300 by 150 size; the dialog is never packed to its preferred size.
		setSize(300, 150);		
	}
	
    /**
     * Meant to be read after the dialog closes; before that it returns the empty initial value.
     */
    public String getCurrentPassword()
    {
        return str_current;
    }
    
    private void jbInit()
            throws Exception
    {
    	this.getContentPane().setLayout(borderLayout1);
    	jPanel1.setLayout(gridBagLayout1);
    	pf_current.setFont(font);
    	pf_current.setText("");
    	// Pressing Enter in the password field fires this listener, which acts as OK.
    	pf_current.addActionListener(new ActionListener()
    	{
    		public void actionPerformed(ActionEvent e)
    		{
    			pf_current_actionPerformed(e);
    		}
    	});
    	jLabel1.setText(UniverLanguage.getString("DBA_INPUTPASSWORDDIALOG_3"));
    	jLabel1.setFont(font);
    	// Minimum, maximum and preferred sizes are all 80 by 22, so both buttons keep the same
    	// fixed size in the flow layout.
    	bn_cancel.setMaximumSize(new Dimension(80, 22));
    	bn_cancel.setMinimumSize(new Dimension(80, 22));
    	bn_cancel.setPreferredSize(new Dimension(80, 22));
    	bn_cancel.setText(UniverLanguage.getString("DBA_INPUTPASSWORDDIALOG_4"));
    	bn_cancel.setFont(font);
    	bn_cancel.addActionListener(new ActionListener()
    	{
    		public void actionPerformed(ActionEvent e)
    		{
    			bn_cancel_actionPerformed(e);
    		}
    	});
    	flowLayout1.setHgap(5);
    	flowLayout1.setVgap(10);
    	bn_ok.setMaximumSize(new Dimension(80, 22));
    	bn_ok.setMinimumSize(new Dimension(80, 22));
    	bn_ok.setPreferredSize(new Dimension(80, 22));
    	bn_ok.setText(UniverLanguage.getString("DBA_INPUTPASSWORDDIALOG_5"));
    	bn_ok.setFont(font);
    	bn_ok.addActionListener(new ActionListener()
    	{
    		public void actionPerformed(ActionEvent e)
    		{
    			bn_ok_actionPerformed(e);
    		}
    	});
    	jPanel2.setLayout(flowLayout1);
    	jPanel2.setBorder(BorderFactory.createEtchedBorder());
    	jPanel1.setBorder(BorderFactory.createEtchedBorder());
    	// The label is anchored east with no fill, so it sits right-aligned against the field; the
    	// field is anchored west with horizontal fill and weight 1.0, so it takes all extra width.
    	jPanel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(10, 10, 10, 0), 0, 0));
    	jPanel1.add(pf_current, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(10, 0, 10, 10), 0, 0));
    	getContentPane().add(jPanel2, "South");
    	jPanel2.add(bn_ok, null);
    	jPanel2.add(bn_cancel, null);
    	getContentPane().add(jPanel1, "Center");
    }    
    
    void bn_ok_actionPerformed(ActionEvent e)
    {
        // Trimming drops leading and trailing spaces, so " secret " is returned as "secret" and a
        // password made only of spaces becomes empty.
        str_current = pf_current.getText().trim();
        dispose();
    }
    
    void bn_cancel_actionPerformed(ActionEvent e)
    {
        // Null lets the caller tell a cancel apart from an empty password, which comes back as an
        // empty string.
        str_current = null;
        dispose();
    }
    
    void pf_current_actionPerformed(ActionEvent e)
    {
    	// The OK handler does not use its event, so passing null is enough.
    	bn_ok_actionPerformed(null);
    }
}
