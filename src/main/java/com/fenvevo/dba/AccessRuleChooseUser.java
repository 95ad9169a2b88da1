/*
 * Modal picker that lists database users and hands the chosen one back to the access-rule dialog
 * that opened it. Either constructor records its owner, builds the table and buttons in
 * InitAddRegister, then fills the table through Reload. OK writes the selected row's name into the
 * owner's jtf01 and its ID into strUserID before disposing the dialog. Only one of parent and
 * father is set, and that tells the OK handler where to write. The OK button stays disabled after
 * each reload until a mouse release lands on a valid row.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.UniverTMOne;
import com.fenvevo.anywhere.query.DatabaseUsers;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * @function 查询用户
 */
public class AccessRuleChooseUser extends JDialog {

    private UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private Font font = systemInfo.getFont();

    /**
     * Set only by the AccessRuleDialogAdd constructor; when it is null, the OK handler writes to
     * father instead.
     */
    private AccessRuleDialogAdd parent = null;
    /**
     * Set only by the AccessRuleDialogMod constructor.
     */
    private AccessRuleDialogMod father = null;
    /**
     * Connection passed to DatabaseUsers.get_every on each reload.
     */
    private LoginConnection lc = null;

    /**
     * Holds the table's scroll pane; Reload empties it and refills it.
     */
    private JPanel 		jpCenter = new JPanel(new BorderLayout());

    private JTable 		jtAccessRule = new JTable();

    private JPanel 		jpCmd = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
    private JButton		jbOK			=	new JButton(UniverLanguage.getString("DBA_ACCESSRULECHOOSEUSER_0"));
    private JButton		jbRefresh    	= 	new JButton(UniverLanguage.getString("DBA_ACCESSRULECHOOSEUSER_1"));
    private JButton		jbCancel    	=	new JButton(UniverLanguage.getString("DBA_ACCESSRULECHOOSEUSER_2"));

    /**
     * @function 构造函数,初始化变量、组件、监听器;
     * @param lc
     * @param parent
     */
    public AccessRuleChooseUser(LoginConnection lc, AccessRuleDialogAdd parent)
    {
        super(parent, UniverLanguage.getString("DBA_ACCESSRULECHOOSEUSER_3"), true);

        this.lc = lc;
        this.parent = parent;

        this.setSize(new Dimension(275, 275));
        this.setResizable(false);

        this.setLocationRelativeTo(parent);
        // Closing the window goes through close() like Cancel does, so every exit path only
        // disposes the dialog.
        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                close();
            }
        });

        setItsFont();
        setItsAlignment();
        setItsSize();
        // InitAddRegister must run before Reload, since Reload fills the table whose columns
        // initTable sets up.
        InitAddRegister();
        Reload();
    }

    /**
     * @function 构造函数2,初始化变量、组件、监听器;
     * @param lc
     * @param father
     */
    public AccessRuleChooseUser(LoginConnection lc, AccessRuleDialogMod father)
    {
        super(father, UniverLanguage.getString("DBA_ACCESSRULECHOOSEUSER_3"), true);

        this.lc = lc;
        this.father = father;

        this.setSize(new Dimension(275, 275));
        this.setResizable(false);

        this.setLocationRelativeTo(father);
        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                close();
            }
        });

        setItsFont();
        setItsAlignment();
        setItsSize();
        InitAddRegister();
        Reload();
    }


    /**
     * 设置字体 字型
     * */
    private void setItsFont()
    {
        jtAccessRule.setFont(font);
        jbOK.setFont(font);
        jbRefresh.setFont(font);
        jbCancel.setFont(font);
    }

    /**
     * 设置对齐方式
     * */
    private void setItsAlignment()
    {

    }

    /**
     * @function 设置成员尺寸
     */
    private void setItsSize()
    {
        jbOK.setPreferredSize(new Dimension(60, 25));
        jbRefresh.setPreferredSize(new Dimension(60, 25));
        jbCancel.setPreferredSize(new Dimension(60, 25));
    }

    /**
     * @function 添加新成员
     */
    private void InitAddRegister()
    {
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(jpCenter, BorderLayout.CENTER);
        contentPane.add(jpCmd, BorderLayout.SOUTH);

        // Column 0 shows the user ID and column 1 the name, matching the indexes the OK handler
        // reads from each row list.
        String title[] = new String[]
                {
                        UniverLanguage.getString("DBA_ACCESSRULECHOOSEUSER_5"), 						//用户ID
                        UniverLanguage.getString("DBA_ACCESSRULECHOOSEUSER_6") 							//用户名
                };

        int width[] = new int[]{75, 150};

        boolean isEditor[] = new boolean[]{false, false};

        Class type[] = new Class[]{String.class, String.class};

        TableCellRenderer renderer[] = new TableCellRenderer[]{null, null};

        TableCellEditor editor[] = new TableCellEditor[]{null, null};

        UniverTMOne.initTable(jtAccessRule, title, width, isEditor, type, renderer, editor);
        // Releasing the mouse on a valid row enables OK, and a double click also fires OK, so one
        // gesture both picks and confirms.
        jtAccessRule.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent e)		//鼠标释放事件
            {
                UniverTMOne utm = (UniverTMOne)jtAccessRule.getModel();
                int row = jtAccessRule.getSelectedRow();
                if(row >= 0 &&
                        row < jtAccessRule.getRowCount()
                        )
                {
                    jbOK.setEnabled(true);
                }
                if(e.getClickCount() >= 2)
                {
                    jbOK.doClick();
                }
            }
        });
        jpCmd.setBorder(BorderFactory.createEtchedBorder());
        jpCmd.add(jbOK);
        jpCmd.add(jbRefresh);
        jpCmd.add(jbCancel);
        jbOK.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                UniverTMOne utm = (UniverTMOne)jtAccessRule.getModel();
                int row = jtAccessRule.getSelectedRow();
                if(row >= 0 &&
                        row < jtAccessRule.getRowCount()
                        )
                {
                    // Each model row is a list whose element 0 is the user ID and element 1 the
                    // name. With no valid selection the handler does nothing and the dialog stays
                    // open.
                    ArrayList a = (ArrayList)utm.getContent().get(row);
                    if(parent != null)
                    {
                        parent.jtf01.setText(a.get(1).toString());
                        parent.strUserID = a.get(0).toString();
                    } else
                    {
                        father.jtf01.setText(a.get(1).toString());
                        father.strUserID = a.get(0).toString();
                    }
                    close();
                }
            }
        });
        jbRefresh.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Refresh re-runs the whole Reload, which also clears the selection and disables
                // OK again.
                Reload();
            }
        });
        jbCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                close();
            }
        });
    }

    /**
     * @function 检测函数关闭操作
     */
    public void close()
    {
        // Disposes the dialog; since it is modal, this returns control to the code that made it
        // visible.
        this.dispose();
    }

    /**
     *@function 更新
     */
    public void Reload()
    {
        // The old scroll pane is removed before a new one is added, so repeated reloads never
        // stack panes.
        this.jpCenter.removeAll();
        // Resets LoginConnection's message state ahead of the fetch and the checkErr call that
        // follows.
        LoginConnection.setMsgNull();
        ArrayList a = DatabaseUsers.get_every(lc);
        // When checkErr returns false, a synthetic row with ID "0" and a localized label is
        // inserted at the top, ahead of the fetched users. Choosing that row sets the owner's
        // strUserID to "0".
        if(!LoginConnection.checkErr(this, UniverLanguage.getString("DBA_ACCESSRULECHOOSEUSER_7")))
        {
            ArrayList temp = new ArrayList();
            temp.add("0");
            temp.add(UniverLanguage.getString("DBA_ACCESSRULECHOOSEUSER_9"));
            a.add(0, temp);
        }
        // Repainting with the new list and then clearing the selection leaves no stale row chosen.
        // OK is disabled last, so it waits for a new mouse release.
        UniverTMOne.repaintTable(jtAccessRule, a);
        jtAccessRule.clearSelection();
        jpCenter.add(new JScrollPane(jtAccessRule), BorderLayout.CENTER);
        this.jpCenter.validate();
        this.repaint();
        jbOK.setEnabled(false);
    }
}
