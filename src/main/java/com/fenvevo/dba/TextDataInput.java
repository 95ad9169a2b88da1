/*
 * Modal dialog that lets the user edit a block of text and blocks the caller until it closes. The
 * constructor builds the text area and the OK, Clear and Cancel buttons and then shows the dialog;
 * because the dialog is modal, the constructor returns only after actionPerformed has disposed of
 * it. The caller then reads getValue and isWellDone to learn what was entered and whether OK was
 * pressed.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.help.ContextHelp;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TextDataInput extends JDialog implements ActionListener {
    /**
     * @uml.property  name="systemInfo"
     * @uml.associationEnd
     */
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    /**
     * @uml.property  name="font"
     * @uml.associationEnd
     */
    private Font font = systemInfo.getFont();
    private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;
    /**
     * Holds the editable text; it starts out with the text passed to the constructor.
     */
    JTextArea data;
    /**
     * Stays empty unless OK is pressed, so a cancelled or closed dialog yields an empty value.
     */
    String dataText = "";
    /**
     * True only after OK; callers use it to tell an empty text that was accepted from a cancelled
     * dialog.
     */
    boolean wellDone = false;
    
    /**
     * Must be the last call on setup because setVisible(true) blocks here until the dialog is
     * disposed.
     */
    public TextDataInput( JDialog parent , String title , String s1 ) {
        super( parent , true );
        oscarHelpBroker.enableHelpKey( getRootPane() , "VIEWDATA" );
        
        this.setTitle( title );
        
        JPanel newPanel = new JPanel();
        newPanel.setLayout( new BoxLayout( newPanel , BoxLayout.Y_AXIS ) );
        
        data = new JTextArea( 10 , 35 );
        data.setFont( font );
        data.setText( s1 );
        
        JScrollPane scrollPane2 = new JScrollPane( data );
        JPanel myPanel3 = new JPanel();
        myPanel3.add( scrollPane2 );
        
        JPanel myPanel1 = new JPanel();
        FlowLayout flowLayout = new FlowLayout();
        flowLayout.setAlignment( FlowLayout.RIGHT );
        flowLayout.setHgap( 10 );
        flowLayout.setVgap( 10 );
        myPanel1.setLayout( flowLayout );
        myPanel1.add( createButton( UniverLanguage.getString("OK") , "OK" ) );
        myPanel1.add( createButton( UniverLanguage.getString("CLEAR") , "CLEAR" ) );
        myPanel1.add( createButton( UniverLanguage.getString("CANCEL") , "CANCEL" ) );
        myPanel1.setBorder( BorderFactory.createEtchedBorder() );
        
        newPanel.add( myPanel3 );
        newPanel.add( myPanel1 );
        
        this.getContentPane().add( newPanel );
        this.pack();
        this.setLocationRelativeTo( parent );
        this.setVisible( true );
    }
    
    /**
     * OK copies the text and closes the dialog, Cancel closes it without copying, and Clear
     * empties the text area but leaves the dialog open.
     */
    public void actionPerformed( ActionEvent ae ) {
        if ( ae.getActionCommand().equals( "OK" ) ) {
            dataText = data.getText();
            wellDone = true;
            this.dispose();
        }
        
        if ( ae.getActionCommand().equals( "CANCEL" ) ) {
            this.dispose();
        }
        
        if ( ae.getActionCommand().equals( "CLEAR" ) ) {
            data.setText( "" );
        }
    }
    
    public String getValue() {
        return dataText;
    }
    
    public boolean isWellDone() {
        return wellDone;
    }
    
    /**
     * Every button is fixed at 80 by 20 and reports to this dialog's actionPerformed using the
     * given action command.
     */
    public JButton createButton( String text , String actionCommand ) {
        JButton b = new JButton( text );
        b.setFont( font );
        b.setActionCommand( actionCommand );
        b.setPreferredSize( new Dimension( 80 , 20 ) );
        b.setMaximumSize( new Dimension( 80 , 20 ) );
        b.setMinimumSize( new Dimension( 80 , 20 ) );
        b.addActionListener( this );
        return b;
    }
}
