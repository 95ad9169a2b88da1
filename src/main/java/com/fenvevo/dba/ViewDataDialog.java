/*
 * Opens a modal, nearly full-screen window around a ViewRecordPanel holding the records of a table
 * or view, or of a function when built from function data. The isProc flag is set before init runs
 * and decides which panel constructor init uses. Titles are built in static helpers because they
 * must be passed to the superclass constructor. The table constructor disposes the window when
 * loading rows reports failure. The function constructor returns without showing the window when
 * panel setup fails. Escape or the window's close button disposes it.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.FunctionRecordData;
import com.fenvevo.dba.data.ViewRecordData;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.help.ContextHelp;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * 此类为查看表和视图中数据的主窗体 支持对两者都提供了查询和操作记录的功能
 * 
 */
public class ViewDataDialog extends JDialog implements ActionListener {
    /** System information **/
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    
    /** Glossary for this frame of the Library. */
    private static UniverLanguage glossary = systemInfo.getUL();
    
    /** Current Font for the program. */
    private Font font = systemInfo.getFont();
    
    
    
    /** Contextual Help. **/
    private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;

    /** 主面板 **/
    public JFrame frame;

    /** dba connection */
    private DBAConnection dbaConnection;

    /** 显示表或视图字段中数据的面板 **/
    private ViewRecordPanel recordsPanel;

    /** 定义视图表 **/
    private ViewRecordData myTable;

    /** 定义函数表 */
    private FunctionRecordData functionRecordData;

    /** 过程视图标识，true为过程表标签 */
    private boolean isProc = false;

    /**
     * The title names the object as a table or a view; for external tables it is then replaced by
     * a title that names them as such.
     */
    public ViewDataDialog(ViewRecordData myTable, DBAConnection dbaConnection, JFrame frame) throws HeadlessException {
        super(frame, tableDialogTitle(myTable, dbaConnection), true);
        if (myTable.isExternalTableData) {
            setTitle(UniverLanguage.getString("DBA_DATA_OPERATECAPTION")
                    + "  "
						+ UniverLanguage.getString("DBA_EXTERNALTABLE") + ": '"
                    + myTable.getTotalName() + "'" + " [" + UniverLanguage.getString("DBA_TBL_OWNER") + ": "
                    + myTable.getOwner() + " / " + UniverLanguage.getString("DBA_DATABASE") + ":"
                    + dbaConnection.getDBname() + "]");
        }

        this.myTable = myTable;
        this.dbaConnection = dbaConnection;
        this.frame = frame;
        setFont(font);
        
        oscarHelpBroker.enableHelpKey(this.getRootPane(), "VIEWDATA");
        // The wait cursor covers panel creation and row loading; the finally block restores it
        // even when loading throws or the early return is taken.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            init();
            addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    ViewDataDialog.this.dispose();
                }
            });

            // The filter gets the object's full name and the database name before the first load.
            recordsPanel.setRecordFilter(myTable.getTotalName(), dbaConnection.getDBname());

            // A false result disposes the dialog and returns before it is sized or shown.
            if (!recordsPanel.updateTable(dbaConnection, myTable)) {
                close();
                return;
            }

        } catch (Exception e) {
            UniverOptionPane.printDebugMessage(e);
        } finally {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        this.setResizable(true);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        
        // Leaves 10 pixels of width and 40 of height free, so a 1920 by 1080 screen gives a 1910
        // by 1040 window.
        this.setSize(d.width - 10, d.height - 40);
        this.setLocationRelativeTo(frame);
        // Because the dialog is modal, setVisible blocks until it is closed, so the pack call
        // below runs only after the user has finished with it.
        this.setVisible(true);

        pack();
    }

    public ViewDataDialog(FunctionRecordData functionRecordData, DBAConnection dbaConnection, JFrame frame)
            throws HeadlessException {
        super(frame, functionDialogTitle(functionRecordData, dbaConnection), true);
        this.functionRecordData = functionRecordData;
        // isProc must be true before init so that init builds the panel from the function data.
        isProc = true;
        this.dbaConnection = dbaConnection;
        this.frame = frame;
        this.setFont(font);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            init();
            // When panel setup fails, the constructor returns without adding a close listener or
            // showing the window; the finally block still restores the cursor.
            if (!recordsPanel.initSuccess) {
                return;
            }

            addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    ViewDataDialog.this.dispose();
                }
            });

        } catch (Exception e) {
            UniverOptionPane.printDebugMessage(e);
        } finally {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        this.setResizable(true);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        
        this.setSize(d.width - 10, d.height - 40);
        this.setLocationRelativeTo(frame);
        this.setVisible(true);

        pack();

    }

    /**
     * Static, because it is called within the superclass constructor call before any field is set;
     * external table data is labelled as a table here.
     */
    private static String tableDialogTitle(ViewRecordData myTable, DBAConnection dbaConnection) {
        return UniverLanguage.getString("DBA_DATA_OPERATECAPTION")
                + "  "
                + (myTable.isTable() || myTable.isExternalTableData ? UniverLanguage.getString("DBA_TABLE") : UniverLanguage
                        .getString("DBA_VIEW")) + ": '" + myTable.getTotalName() + "'" + " ["
                + UniverLanguage.getString("DBA_TBL_OWNER") + ": " + myTable.getOwner() + " / "
                + UniverLanguage.getString("DBA_DATABASE") + ":" + dbaConnection.getDBname() + "]";
    }

    private static String functionDialogTitle(FunctionRecordData functionRecordData, DBAConnection dbaConnection) {
        return UniverLanguage.getString("DBA_DATA_OPERATECAPTION")
                + "  "
                + (UniverLanguage.getString("DBA_DATA_OPERATECAPTION")) + ": '"
                + functionRecordData.getTotalName() + "'" + " [" + UniverLanguage.getString("DBA_TBL_OWNER")
                + ": " + functionRecordData.getOwner() + " / " + UniverLanguage.getString("DBA_DATABASE")
                + ":" + dbaConnection.getDBname() + "]";
    }

    /**
     * When the panel reports initSuccess false, it is not added and Escape is not bound, which
     * leaves the content pane empty.
     */
    private void init() {
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        if (!isProc)
            recordsPanel = new ViewRecordPanel(myTable, dbaConnection, this);
        else
            recordsPanel = new ViewRecordPanel(functionRecordData, dbaConnection, this);
        if (!recordsPanel.initSuccess)
            return;

        contentPane.add(recordsPanel, BorderLayout.CENTER);

        KeyStroke cancelStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        getRootPane().registerKeyboardAction(this, cancelStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * Only the Escape binding from init, whose source is the root pane, closes the dialog; other
     * events are ignored.
     */
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == this.getRootPane()) {
            this.dispose();
        }
    }

    private void close() {
        this.dispose();

    }

}
