/*
 * Modal dialog that collects the settings for a new database link (link name, server, port,
 * database, user, password and table list) and then tests a login, opens a table chooser, or
 * submits the link. Each action first calls check() with a mode that says which fields are
 * required. check() copies the trimmed field values into the str01 to str07 fields, which test(),
 * ok() and the table button then read. The server combo box is filled from the host's connection
 * register, and picking an entry copies its port, database and user into the other fields. ok()
 * hands eight strings to the LoginConnection given to the constructor and sets addSuccess before
 * closing.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.LoginRegister;
import com.fenvevo.anywhere.UniverFileProcess;
import com.fenvevo.anywhere.UniverInputVerifier;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverPlainDocument;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.OscarTextField;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DBLinkDialogAdd
    extends JDialog
{
    /**
     * Shared instances: usi supplies the font and the host path, and ufp reads and writes the
     * connection register under that path.
     */
    private UniverSystemInfo usi = UniverSystemInfo.getInstance();
    private UniverFileProcess ufp = UniverFileProcess.getInstance();
    private Frame frame = null;
    private Font font = usi.getFont();
    private LoginConnection lc = null;
    /**
     * Set true only by a successful ok() and false by cancel(). Because the dialog is modal, its
     * value is settled once the call that showed the dialog returns.
     */
    public boolean addSuccess = false;
    
    private JPanel jpCenter = new JPanel(new GridBagLayout());
    private JPanel jpCmd = new JPanel(new BorderLayout());
    
    //LinkName
    private JLabel jl01 = new JLabel(UniverLanguage.
                                     getString("DBA_DBLINKDIALOGADD_0"));
    private JPanel jp01 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 4));
    /**
     * Built with 4 columns, but setItsSize() widens it to 26 to match the other text fields.
     */
    public OscarTextField jtf01 = new OscarTextField(4);
    /**
     * str01 to str07 are filled by check() from the field with the same number. A failing check
     * returns early and leaves the later ones holding the previous call's values, so they are only
     * read right after a successful check.
     */
    private String str01 = null;
    
    //LoginIP
    private JLabel jl02 = new JLabel(UniverLanguage.
                                    getString("DBA_DBLINKDIALOGADD_1"));
    private JPanel jp02 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 4));
    /**
     * Editable combo box, so the server can be picked from the register or typed in. Its list
     * index lines up with the register's element order, which the selection listener depends on.
     */
    private JComboBox jtf02 = new JComboBox();
    private String str02 = null;
    //LoginPort
    private JLabel jl03 = new JLabel(UniverLanguage.
                                     getString("DBA_DBLINKDIALOGADD_2"));
    private JPanel jp03 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 4));
    private JTextField jtf03 = new JTextField(26);
    private String str03 = null;
    //Instance
    private JLabel jl04 = new JLabel(UniverLanguage.
                                     getString("DBA_DBLINKDIALOGADD_3"));
    private JPanel jp04 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 4));
    public JTextField jtf04 = new JTextField(26);
    private String str04 = null;
    //UserName
    private JLabel jl05 = new JLabel(UniverLanguage.
                                     getString("DBA_DBLINKDIALOGADD_4"));
    private JPanel jp05 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 4));
    private JTextField jtf05 = new JTextField(26);
    private String str05 = null;
    //Password
    private JLabel jl06 = new JLabel(UniverLanguage.
                                     getString("DBA_DBLINKDIALOGADD_5"));
    private JPanel jp06 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 4));
    private JPasswordField jpf06 = new JPasswordField(26);
    private String str06 = null;
    //Tables
    private JLabel jl07 = new JLabel(UniverLanguage.
                                     getString("DBA_DBLINKDIALOGADD_6"));
    private JPanel jp07 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
    /**
     * Made non-editable in InitAddRegister(), so its text only changes from code. ok() requires it
     * to be non-empty.
     */
    public JTextField jtf07 = new JTextField(20);
    private String str07 = null;
    /**
     * Never assigned in this class; whatever it holds when ok() runs becomes the eighth element of
     * the array sent to dblinkAdd.
     */
    public String str08 = null;
    private JButton jb07 = new JButton(UniverLanguage.
                                            getString("DBA_DBLINKDIALOGADD_7"));
    
    private JPanel jpWest = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 20));
    private JButton jbTest = new JButton(UniverLanguage.
                                         getString("DBA_DBLINKDIALOGADD_8"));
    private JPanel jpEast = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 20));
    private JButton jbOK = new JButton(UniverLanguage.
                                       getString("DBA_DBLINKDIALOGADD_9"));
    private JButton jbClear = new JButton(UniverLanguage.
                                          getString(
                                              "DBA_DBLINKDIALOGADD_10"));
    private JButton jbCancel = new JButton(UniverLanguage.
                                           getString(
                                               "DBA_DBLINKDIALOGADD_11"));

    /**
     * frame is the owner used for modality and centring; lc is the existing connection on which
     * ok() creates the link.
     */
    public DBLinkDialogAdd(Frame frame, LoginConnection lc)
    {
        // The true flag makes the dialog modal, blocking its owner until the dialog is disposed.
        super(frame, UniverLanguage.getString("DBA_DBLINKDIALOGADD_12"), true);
        this.frame = frame;
        this.lc = lc;
        
        // The size is set before setLocationRelativeTo so that the 425x400 window is centred on
        // its owner.
        this.setSize(new Dimension(425, 400));
        this.setResizable(true);
        this.setLocationRelativeTo(frame);
        // Closing from the title bar goes through cancel(), so it resets addSuccess and clears the
        // fields, just like the Cancel button.
        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                cancel();
            }
        });

        setItsFont();
        setItsAlignment();
        setItsSize();
        setItsForce();
        InitAddRegister();
        reload();
    }
    
    private void setItsFont()
    {
        this.setFont(font);
        
        jl01.setFont(font);
        jtf01.setFont(font);
        jl02.setFont(font);
        jtf02.setFont(font);
        jl03.setFont(font);
        jtf03.setFont(font);
        jl04.setFont(font);
        jtf04.setFont(font);
        jl05.setFont(font);
        jtf05.setFont(font);
        jl06.setFont(font);
        jpf06.setFont(font);
        jl07.setFont(font);
        jtf07.setFont(font);
        
        jbTest.setFont(font);
        jbOK.setFont(font);
        jbClear.setFont(font);
        jbCancel.setFont(font);
    }
    
    private void setItsAlignment()
    {
        jl01.setHorizontalAlignment(SwingConstants.LEADING);
        jtf01.setHorizontalAlignment(SwingConstants.LEADING);
        jl02.setHorizontalAlignment(SwingConstants.LEADING);
        jl03.setHorizontalAlignment(SwingConstants.LEADING);
        jtf03.setHorizontalAlignment(SwingConstants.LEADING);
        jl04.setHorizontalAlignment(SwingConstants.LEADING);
        jtf04.setHorizontalAlignment(SwingConstants.LEADING);
        jl05.setHorizontalAlignment(SwingConstants.LEADING);
        jtf05.setHorizontalAlignment(SwingConstants.LEADING);
        jl06.setHorizontalAlignment(SwingConstants.LEADING);
        jpf06.setHorizontalAlignment(SwingConstants.LEADING);
        jl07.setHorizontalAlignment(SwingConstants.LEADING);
        jtf07.setHorizontalAlignment(SwingConstants.LEADING);
    }
    
    private void setItsSize()
    {
        // Overrides the 4 columns given at construction; the combo box is given a fixed pixel size
        // instead.
        jtf01.setColumns(26);
        jtf02.setPreferredSize(new Dimension(285, 25));
        jb07.setPreferredSize(new Dimension(56, 25));
        
        jbTest.setPreferredSize(new Dimension(80, 25));
        jbOK.setPreferredSize(new Dimension(60, 25));
        jbClear.setPreferredSize(new Dimension(60, 25));
        jbCancel.setPreferredSize(new Dimension(60, 25));
    }
    
    /**
     * The port field gets both a document and an input verifier built from OSCAR_LOGIN_PORT, while
     * the server combo only gets a verifier for OSCAR_LOGIN_IP.
     */
    private void setItsForce()
    {
        jtf02.setInputVerifier(new UniverInputVerifier(UniverPlainDocument.
            OSCAR_LOGIN_IP));
        // Replacing the document discards any text already in the field, which is why the default
        // port is set later in InitAddRegister() and not before this call.
        jtf03.setDocument(new UniverPlainDocument(UniverPlainDocument.
            OSCAR_LOGIN_PORT));
        jtf03.setInputVerifier(new UniverInputVerifier(UniverPlainDocument.
            OSCAR_LOGIN_PORT));
    }
    
    /**
     * Lays out the field grid and the button bar, fills the server list, wires every listener and
     * sets the initial field state.
     */
    private void InitAddRegister()
    {
        Container content = this.getContentPane();
        content.setLayout(new BorderLayout());
        content.add(jpCenter, BorderLayout.CENTER);
        content.add(jpCmd, BorderLayout.SOUTH);

        //centerPanel
        jpCenter.setBorder(BorderFactory.createEtchedBorder());
        jp01.add(jtf01);
        jp02.add(jtf02);
        jp03.add(jtf03);
        jp04.add(jtf04);
        jp05.add(jtf05);
        jp06.add(jpf06);
        jp07.add(jtf07);
        jp07.add(jb07);
        // Collects server names in register order so that combo index i refers to register element
        // i. getConnectionRegister is called again on every pass.
        Vector vector = new Vector();
        for (int i=0;i<ufp.getConnectionRegister(usi.getHostPath()).size();i++) {
            vector.add(((LoginRegister)(ufp.getConnectionRegister(usi.getHostPath())).get(i)).getServer());
        }
        // A DefaultComboBoxModel built from a non-empty vector selects its first element, which
        // setSelectedIndex(-1) below undoes.
        jtf02.setModel(new DefaultComboBoxModel(vector));
        jtf02.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // A typed server that is not in the list gives index -1, so nothing is filled in;
                // the size check covers an empty register.
                int index = jtf02.getSelectedIndex();
                if(index<0){
                    return;
                }
                if(ufp.getConnectionRegister(usi.getHostPath()).size()<=0){
                    return;
                }
                // Example: choosing the third server reads register element 2 and copies its port,
                // database and user. Link name, password and table list are left as they are.
                LoginRegister row = (LoginRegister) ufp.getConnectionRegister(usi.
                        getHostPath()).elementAt(index);
                jtf03.setText(row.getPort());
                jtf04.setText(row.getDatabase());
                jtf05.setText(row.getUsername());
            }
        });
        jtf02.setEditable(true);
        // Starts with no server selected. The listener above also fires for this change, but it
        // returns at index -1.
        jtf02.setSelectedIndex(-1);
        // Default port, set after setItsForce() installed the port document so that the value is
        // not discarded.
        jtf03.setText("2003");
        jtf07.setEditable(false);
        jb07.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Mode 2 needs the link name and the login fields but not the table list. The
                // block builds a separate login from the entered server, port, database, user and
                // password, opens the table chooser with this dialog as its parent, and releases
                // the connection once show() returns.
                if (check(2))
                {
                    LoginRegister lr=new LoginRegister(str02,str03,str04,str05,str06);
                    LoginConnection conn=new LoginConnection(lr);
                    conn.setP(new Properties());
                    conn.connect();
                    new DBLinkChooseTable(conn,DBLinkDialogAdd.this).show();
                    conn.release();
                }
            }
        });

        // Column 0 holds labels at their natural width. Column 1 holds the field panels with
        // weightx 1.0, so they take any extra width when the dialog is resized. Only the last row
        // adds a bottom inset of 10.
        jpCenter.add(jl01, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(10, 10, 0, 0), 0, 0));
        jpCenter.add(jp01, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(10, 10, 0, 10), 0, 0));
        jpCenter.add(jl02, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(10, 10, 0, 0), 0, 0));
        jpCenter.add(jp02, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(10, 10, 0, 10), 0, 0));
        jpCenter.add(jl03, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(10, 10, 0, 0), 0, 0));
        jpCenter.add(jp03, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(10, 10, 0, 10), 0, 0));
        jpCenter.add(jl04, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(10, 10, 0, 0), 0, 0));
        jpCenter.add(jp04, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(10, 10, 0, 10), 0, 0));
        jpCenter.add(jl05, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(10, 10, 0, 0), 0, 0));
        jpCenter.add(jp05, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(10, 10, 0, 10), 0, 0));
        jpCenter.add(jl06, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(10, 10, 0, 0), 0, 0));
        jpCenter.add(jp06, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(10, 10, 0, 10), 0, 0));
        jpCenter.add(jl07, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(10, 10, 10, 0), 0, 0));
        jpCenter.add(jp07, new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(10, 10, 10, 10), 0, 0));

        //commandPanel
        jpCmd.setBorder(BorderFactory.createEtchedBorder());
        jpCmd.add(jpWest, BorderLayout.WEST);
        jpCmd.add(jpEast, BorderLayout.EAST);
        jpWest.add(jbTest);
        jpEast.add(jbOK);
        jpEast.add(jbClear);
        jpEast.add(jbCancel);
        jbTest.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                test();
            }
        });
        jbOK.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                ok();
            }
        });
        jbClear.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                clear();
            }
        });
        jbCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cancel();
            }
        });
    }
    
    private void reload()
    {
    }
    
    /**
     * Mode 3 skips both the link name and the table list, so only the login fields must be filled.
     * On a successful connect, the login is recorded in the host's connection register before the
     * temporary connection is released. On failure, LoginConnection's static error message is
     * appended to the error text.
     */
    private void test(){
        if (check(3))
        {
            LoginRegister lr=new LoginRegister(str02,str03,str04,str05,str06);
            LoginConnection conn=new LoginConnection(lr);
            conn.setP(new Properties());
            if(conn.connect()){
                ufp.addConnectionInfo(usi.getHostPath(),conn.getLr());
                UniverOptionPane.showMsgDialog(this,UniverLanguage.getString("DBA_DBLINKDIALOGADD_14"));
                conn.release();
            }else{
                UniverOptionPane.showErrDialog(this,UniverLanguage.getString("DBA_DBLINKDIALOGADD_15")+LoginConnection.getErrMsg());
            }
        }
    }
    
    /**
     * Mode 1 requires every checked field, and the order str01 to str08 in the array is what
     * dblinkAdd receives. On success, the register entry added is lc's own login, not the one
     * typed in; then the fields are cleared and the dialog closes with addSuccess true. On
     * failure, the dialog stays open with the entered values.
     */
    private void ok()
    {
        if (check(1))
        {
            String[] info={str01,str02,str03,str04,str05,str06,str07,str08};
            if(lc.dblinkAdd(info)){
                ufp.addConnectionInfo(usi.getHostPath(),lc.getLr());
                UniverOptionPane.showMsgDialog(this,UniverLanguage.getString("DBA_DBLINKDIALOGADD_16"));
                addSuccess=true;
                clear();
                dispose();
            }else{
                UniverOptionPane.showErrDialog(this,UniverLanguage.getString("DBA_DBLINKDIALOGADD_17") + LoginConnection.getErrMsg());
            }
        }
    }
    
    /**
     * Reads the input fields and validates them. Mode 1 requires all fields,
     * mode 2 does not require the tables field, mode 3 additionally skips the
     * link name.
     */
    private boolean check(int i)
    {
        // Fields are checked from top to bottom, and the first empty one stops the check with its
        // own message; the link name is skipped only in mode 3.
        str01 = jtf01.getText().trim();
        if (str01.equals("")&&i!=3) {
          UniverOptionPane.showErrDialog(this, UniverLanguage.
                                         getString("DBA_DBLINKDIALOGADD_19"));
          return false;
        }
        // getSelectedItem() is null when nothing is selected or typed. That case is turned into an
        // empty string so the same empty check applies.
        str02 = jtf02.getSelectedItem() == null ? "" : ((String) jtf02.getSelectedItem()).trim();
        if (str02.equals("")) {
          UniverOptionPane.showErrDialog(this, UniverLanguage.
                                       getString("DBA_DBLINKDIALOGADD_21"));
          return false;
        }
        str03 = jtf03.getText().trim();
        if (str03
            .equals("")) {
          UniverOptionPane.showErrDialog(this, UniverLanguage.
                                       getString("DBA_DBLINKDIALOGADD_23"));
          return false;
        }
        str04 = jtf04.getText().trim();
        if (str04
            .equals("")) {
          UniverOptionPane.showErrDialog(this, UniverLanguage.
                                       getString("DBA_DBLINKDIALOGADD_25"));
          return false;
        }
        str05 = jtf05.getText().trim();
        if (str05
            .equals("")) {
          UniverOptionPane.showErrDialog(this, UniverLanguage.
                                       getString("DBA_DBLINKDIALOGADD_27"));
          return false;
        }
        // The password is not trimmed, so leading and trailing spaces stay part of it.
        str06 = jpf06.getText();
        if (str06
            .equals("")) {
        }
        str07 = jtf07.getText().trim();
        // Only mode 1 requires the table list. For example, check(2) from the table button passes
        // with it empty.
        if (str07.equals("")&&i==1) {
          UniverOptionPane.showErrDialog(this, UniverLanguage.getString("DBA_DBLINKDIALOGADD_30"));
          return false;
        }
        return true;
    }

    /**
     * Resets every input, including the port, which ends up empty here instead of getting the
     * default 2003 set at construction.
     */
    private void clear()
    {
        jtf01.setText("");
        jtf02.setSelectedIndex(-1);
        jtf03.setText("");
        jtf04.setText("");
        jtf05.setText("");
        jpf06.setText("");
        jtf07.setText("");
    }
    
    /**
     * Shared by the Cancel button and the window-closing handler.
     */
    private void cancel()
    {
        addSuccess = false;
        clear();
        dispose();
    }

    public static void main(String[] args)
    {
    }
}
