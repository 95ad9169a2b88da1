/*
 * Small frame holding one button, plus a main that prints the current local time split into its
 * fields and then the GMT string.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverOptionPane;

import java.awt.FlowLayout;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;

public class Temp extends JFrame {
    FlowLayout flowLayout1 = new FlowLayout();
    JButton jButton1 = new JButton();
    /**
     * Any exception from building the layout is only printed, so the frame is still created.
     */
    public Temp() {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void main( String[] args ) {
        long now = System.currentTimeMillis();
        Date date = new Date( now );
        // Date counts years from 1900 and months from 0, hence the +1900 and +1 adjustments.
        int year = date.getYear() + 1900;
        int month = date.getMonth() + 1;
        int day = date.getDay();
        int hour = date.getHours();
        int minute = date.getMinutes();
        int second = date.getSeconds();
        
        UniverOptionPane.print( "\n" + year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second + " " );
        UniverOptionPane.println( date.toGMTString() );
    }
    
    private void jbInit() throws Exception {
        // Text starting with "<html>" is rendered as HTML, so the escaped entities appear on the
        // button as literal angle-bracket text.
        jButton1.setText( "<html>&lt;html&gt;&lt;/html&gt;</html>" );
        this.getContentPane().setLayout(flowLayout1);
        this.getContentPane().add(jButton1, null);
    }
}
