/*
 * Builds the logical-restore window, where a parameter panel and a tree panel each supply option
 * text that the Restore button joins and passes to CommandUtil.restore on a background thread,
 * with output going to the log panel. loadTree runs the matching query on a worker thread and
 * rebuilds or clears the tree from the schemas and tables it returns. While either job runs, every
 * registered CallBackListener and both buttons are disabled. Afterwards they are re-enabled and
 * each listener re-checks itself against the tree panel's current level.
 */
package com.fenvevo.dba.bkrs.frame;

import com.fenvevo.anywhere.LoginRegister;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.bakres.ConnectionRegister;
import com.fenvevo.dba.DBAFrameUtil;
import com.fenvevo.dba.bkrs.command.CommandUtil;
import com.fenvevo.dba.bkrs.panel.ButtonPanel;
import com.fenvevo.dba.bkrs.panel.CallBackListener;
import com.fenvevo.dba.bkrs.panel.RsParamPanel;
import com.fenvevo.dba.bkrs.panel.TreeWatcher;
import com.fenvevo.dba.data.HostInfo;
import com.fenvevo.help.ContextHelp;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.tree.DefaultMutableTreeNode;

public class RestoreMainFrame extends BaseFrame implements TreeWatcher {
    private RsParamPanel rsParamPanel;
    private JButton restoreBtn;
    private JButton cancelBtn;
    /**
     * Holds the last assembled restore arguments and is reset to empty at the start of every
     * Restore click.
     */
    private String params = "";
    private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;

    public RestoreMainFrame(ConnectionRegister conn, String dbName, Font font, String s, ContextHelp help) {
        // Builds the host node from the connection's host, port, user and password, with dbName as
        // the database.
        this(hostNode(conn, dbName), font, s);
    }

    /** 由连接信息得到的服务器节点 */
    static DefaultMutableTreeNode hostNode(ConnectionRegister conn, String dbName) {
        return new DefaultMutableTreeNode(new HostInfo(new LoginRegister(conn.getHost(), conn.getPort(), dbName,
                conn.getUser(), conn.getPassword())));
    }

    public RestoreMainFrame(DefaultMutableTreeNode node, Font font, String s) {
        super(UniverLanguage.getString("DBA_BKRS_CONFIRMDIALOG_14"), node, font, s);
        // Reads the connection fields inherited from BaseFrame, which its constructor has already
        // filled from the node.
        this.rsParamPanel = new RsParamPanel(this.hostname, this.port, this.database, this.username, this.password, font, s);
        this.setParamPanel(this.rsParamPanel);
        // Registers this frame as the parameter panel's TreeWatcher.
        this.rsParamPanel.addTreeWatcher(this);
        this.restoreBtn = new JButton(UniverLanguage.getString("DBA_BKRS_BUTTON_RESTORE"));
        this.restoreBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                RestoreMainFrame.this.params = "";
                boolean valid = false;
                String fromToResult = RestoreMainFrame.this.rsParamPanel.validateFromToUser();
                // "noFromTo" checks the tree selection and then the parameter panel, and "fromTo"
                // checks only the parameter panel. Any other result leaves valid false, so nothing
                // runs.
                if ("noFromTo".equals(fromToResult)) {
                    valid = RestoreMainFrame.this.treePanel.validateParameters();
                    if (valid) {
                        valid = RestoreMainFrame.this.rsParamPanel.validateParameters();
                    }
                } else if ("fromTo".equals(fromToResult)) {
                    valid = RestoreMainFrame.this.rsParamPanel.validateParameters();
                }

                if (valid) {
                    // Trimming drops the joining space when one side is empty; for example "a"
                    // plus an empty tree string gives "a " and then "a".
                    RestoreMainFrame.this.params = RestoreMainFrame.this.rsParamPanel.getParameters() + " " + RestoreMainFrame.this.treePanel.getParameters();
                    RestoreMainFrame.this.doRestore(RestoreMainFrame.this.params.trim());
                }

            }
        });
        this.cancelBtn = new JButton(UniverLanguage.getString("CANCEL"));
        this.cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                RestoreMainFrame.this.dispose();
            }
        });
        // Array order fixes the left-to-right order in the button panel.
        JButton[] buttons = new JButton[]{this.restoreBtn, this.cancelBtn};
        this.setBtnPanel(new ButtonPanel(buttons, font));
        // Clears the inherited node reference before initFrame runs, so initFrame sees it as null.
        this.node = null;
        this.initFrame();
        this.oscarHelpBroker.enableHelpKey(this.getRootPane(), "LOGICAL_RESTORE");

    }

    private void doRestore(final String restoreParams) {
        // The latch starts at one and is handed to CommandUtil; the watcher thread below waits
        // until it reaches zero.
        final CountDownLatch latch = new CountDownLatch(1);
        (new Thread() {
            public void run() {
                CommandUtil util = new CommandUtil(latch);
                // Switches to the tab at index 1 before the restore starts writing to the log
                // panel.
                RestoreMainFrame.this.tabbedPane.setSelectedIndex(1);
                Iterator iterator = RestoreMainFrame.this.callBackListenerList.iterator();

                while(iterator.hasNext()) {
                    CallBackListener listener = (CallBackListener)iterator.next();
                    listener.setComponentEnable(false);
                }

                // With both buttons disabled, no second restore can start and the frame can't be
                // cancelled until the latch is released.
                RestoreMainFrame.this.restoreBtn.setEnabled(false);
                RestoreMainFrame.this.cancelBtn.setEnabled(false);
                util.restore(restoreParams, RestoreMainFrame.this.logPanel);
            }
        }).start();
        // Re-enables the controls once the restore has counted down the latch
        (new Thread() {
            public void run() {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    // If interrupted, the stack trace is printed and the controls are re-enabled
                    // anyway.
                    e.printStackTrace();
                }

                Iterator iterator = RestoreMainFrame.this.callBackListenerList.iterator();

                while(iterator.hasNext()) {
                    CallBackListener listener = (CallBackListener)iterator.next();
                    listener.setComponentEnable(true);
                    // Only RsParamPanel listeners also re-check their logging and
                    // delete-table-data options.
                    if (listener instanceof RsParamPanel) {
                        RsParamPanel panel = (RsParamPanel)listener;
                        panel.checkEnableloggingStatus();
                        panel.checkDeletetabledataStatus();
                    }
                    listener.validateApplicationLevel(RestoreMainFrame.this.treePanel.getLevel());
                }

                RestoreMainFrame.this.restoreBtn.setEnabled(true);
                RestoreMainFrame.this.cancelBtn.setEnabled(true);
            }
        }).start();
    }

    public void loadTree(final String params) {
        // Copied into a final local so the anonymous worker thread can read it.
        final String database = this.database;
        final CountDownLatch latch = new CountDownLatch(1);
        final CommandUtil commandUtil = new CommandUtil(latch);
        // Controls are disabled on the calling thread before the worker starts, so they turn off
        // at once.
        this.restoreBtn.setEnabled(false);
        this.cancelBtn.setEnabled(false);
        Iterator iterator = this.callBackListenerList.iterator();

        while(iterator.hasNext()) {
            CallBackListener listener = (CallBackListener)iterator.next();
            listener.setComponentEnable(false);
        }

        (new Thread() {
            public void run() {
                commandUtil.query(params);
                Vector schemaVector = commandUtil.getSchemaVector();
                Map tableMap = commandUtil.getTableMap();
                // An empty schema list shows an error and clears the tree. Otherwise the tree is
                // rebuilt under the database name with each schema's tables.
                if (schemaVector.size() == 0) {
                    RestoreMainFrame.this.rsParamPanel.showErrorMessageDialog(UniverLanguage.getString("DBA_BKRS_CONFIRMDIALOG_15"));
                    RestoreMainFrame.this.clearTreePanel();
                } else {
                    RestoreMainFrame.this.initTreePanel(database, schemaVector, tableMap);
                }

                // Same re-enable sequence as after a restore, run once the query has finished.
                Iterator listenerIterator = RestoreMainFrame.this.callBackListenerList.iterator();

                while(listenerIterator.hasNext()) {
                    CallBackListener listener = (CallBackListener)listenerIterator.next();
                    listener.setComponentEnable(true);
                    if (listener instanceof RsParamPanel) {
                        RsParamPanel panel = (RsParamPanel)listener;
                        panel.checkEnableloggingStatus();
                        panel.checkDeletetabledataStatus();
                    }

                    listener.validateApplicationLevel(RestoreMainFrame.this.treePanel.getLevel());
                }

                RestoreMainFrame.this.restoreBtn.setEnabled(true);
                RestoreMainFrame.this.cancelBtn.setEnabled(true);
            }
        }).start();
    }

    public void initTreePanel(String s, Vector<String> vector, Map<String, List<String>> map) {
        this.treePanel.initRsTreePanel(s, vector, map);
        // Emptying the scroll pane first leaves the tree panel as its only child before it is put
        // back on the split pane's left side.
        this.treeScrollPane.removeAll();
        this.treeScrollPane.add(this.treePanel);
        this.splitPane.setLeftComponent(this.treeScrollPane);
        this.splitPane.repaint();
    }

    public void clearTreePanel() {
        // The panel is put back only when clearRsTreePanel returns true; false leaves the layout
        // as it is.
        if (this.treePanel.clearRsTreePanel()) {
            this.treeScrollPane.add(this.treePanel);
            this.splitPane.setLeftComponent(this.treeScrollPane);
            this.splitPane.repaint();
        }

    }


}
