/*
 * Shows a logical backup window made of an object tree, a parameter tab for the connection, backup
 * and log files, compression and grants, and a log tab. The constructor connects the server node
 * before the base frame receives it, builds BsParamPanel from the inherited connection fields and
 * adds Backup and Cancel buttons. Backup validates the tree and the parameters, joins their
 * parameter strings and runs osrexp from the install bin directory on a worker thread. Controls
 * stay disabled until the output is written to the log panel and they are re-enabled on the event
 * thread. Closing the window calls initForDisconnectCase on the node's host info.
 */
package com.fenvevo.dba.bkrs.frame;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.LoginRegister;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.bakres.ConnectionRegister;
import com.fenvevo.dba.bkrs.panel.BasePanel;
import com.fenvevo.dba.bkrs.panel.ButtonPanel;
import com.fenvevo.dba.bkrs.panel.CallBackListener;
import com.fenvevo.dba.bkrs.panel.DBPanel;
import com.fenvevo.dba.bkrs.util.ConstantParams;
import com.fenvevo.dba.data.HostInfo;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.help.ContextHelp;
import com.fenvevo.pub.OscarRunner;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 逻辑备份窗口: 对象树取自数据库 (窗口自己连接), 参数页给出连接、备份文件和日志文件、压缩和授权,
 * 由逻辑备份程序 osrexp (安装目录的 bin 下) 备份, 其输出写到日志页.
 */
public class BackupMainFrame extends BaseFrame {
    public static final String BACKUP_PROGRAM = "osrexp";

    private BsParamPanel bsParamPanel;
    private JButton backupBtn;
    private JButton cancelBtn;

    public BackupMainFrame(ConnectionRegister conn, String dbName, Font font, String s, ContextHelp help) {
        // connectedHostNode is evaluated as an argument before super runs, so the node the base
        // frame receives already carries a DBAConnection.
        super(UniverLanguage.getString("DBA_BKRS_CONFIRMDIALOG_13"), connectedHostNode(conn, dbName), font, s);
        // Uses the hostname, port, database, username and password fields inherited from
        // BaseFrame, read right after super returns.
        this.bsParamPanel = new BsParamPanel(this.hostname, this.port, this.database, this.username, this.password, font);
        this.setParamPanel(this.bsParamPanel);
        this.backupBtn = new JButton(UniverLanguage.getString("DBA_BKRS_BUTTON_BACKUP"));
        this.backupBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Both checks must pass. Because of the short-circuit &&, a failed tree check
                // skips parameter validation and its overwrite prompt.
                if (BackupMainFrame.this.treePanel.validateParameters()
                        && BackupMainFrame.this.bsParamPanel.validateParameters()) {
                    // The parameter part ends with the GRANTS entry and the tree part follows
                    // after one space. Trimming removes the leftover space when the tree part is
                    // empty.
                    String params = BackupMainFrame.this.bsParamPanel.getParameters() + " "
                            + BackupMainFrame.this.treePanel.getParameters();
                    BackupMainFrame.this.doBackup(params.trim());
                }
            }
        });
        this.cancelBtn = new JButton(UniverLanguage.getString("CANCEL"));
        this.cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                BackupMainFrame.this.dispose();
            }
        });
        this.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                // This is the node whose connection connectedHostNode attached, so closing the
                // window resets it.
                HostInfo hostInfo = (HostInfo) BackupMainFrame.this.node.getUserObject();
                hostInfo.initForDisconnectCase();
            }
        });
        JButton[] buttons = new JButton[]{this.backupBtn, this.cancelBtn};
        this.setBtnPanel(new ButtonPanel(buttons, font));
        this.initFrame();
        if (help != null) {
            help.enableHelpKey(this.getRootPane(), "LOGICAL_BACKUP");
        }
    }

    /**
     * 备份窗口的对象树由 TreeData 从连接读出, 所以给出带连接的服务器节点
     */
    private static DefaultMutableTreeNode connectedHostNode(ConnectionRegister conn, String dbName) {
        // Reuses RestoreMainFrame's host node for the same register and database. It then attaches
        // a new DBAConnection built from that node's connection register.
        DefaultMutableTreeNode hostNode = RestoreMainFrame.hostNode(conn, dbName);
        HostInfo hostInfo = (HostInfo) hostNode.getUserObject();
        hostInfo.setConnection(new DBAConnection(hostInfo.getConnectionRegister()));
        return hostNode;
    }

    private void doBackup(final String backupParams) {
        // Shows the second tab before the worker starts.
        this.tabbedPane.setSelectedIndex(1);
        // Controls stay disabled until the worker's final invokeLater re-enables them, which
        // happens after success and after failure alike.
        this.setControlsEnabled(false);
        (new Thread() {
            public void run() {
                OscarRunner runner = new OscarRunner();
                runner.setStorageEnabled(true);
                String output;
                try {
                    runner.run(backupCommand(backupParams));
                    // The captured standard output bytes are decoded with the platform default
                    // charset.
                    output = new String(runner.getRawStdout());
                } catch (Exception e) {
                    // If running fails, the log shows only the exception message.
                    output = e.getMessage() + "\n";
                }
                // Copied to a final local so the anonymous Runnable can capture it.
                final String log = output;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        BackupMainFrame.this.logPanel.setContent(log);
                        BackupMainFrame.this.setControlsEnabled(true);
                    }
                });
            }
        }).start();
    }

    /**
     * 备份程序加参数由命令解释器执行 (参数中的括号等已按操作系统转义)
     */
    static String[] backupCommand(String backupParams) {
        // Quotes the program path so a path with spaces stays one word. The parameters are
        // appended unquoted for the shell to split. For example, on Windows this returns cmd, /c
        // and the string "<home>\bin\osrexp.exe" followed by the parameters. Elsewhere it uses
        // /bin/sh -c with no .exe suffix.
        boolean windows = System.getProperty("os.name").toLowerCase().startsWith("win");
        String program = LoginConnection.getInstallHomePath() + File.separator + "bin" + File.separator
                + BACKUP_PROGRAM + (windows ? ".exe" : "");
        String command = "\"" + program + "\" " + backupParams;
        return windows ? new String[]{"cmd", "/c", command} : new String[]{"/bin/sh", "-c", command};
    }

    /**
     * Switches every registered callback listener and both buttons together. When enabling, it
     * also calls validateApplicationLevel on each listener with the tree panel's current level.
     */
    private void setControlsEnabled(boolean enabled) {
        Iterator iterator = this.callBackListenerList.iterator();
        while (iterator.hasNext()) {
            CallBackListener listener = (CallBackListener) iterator.next();
            listener.setComponentEnable(enabled);
            if (enabled) {
                listener.validateApplicationLevel(this.treePanel.getLevel());
            }
        }
        this.backupBtn.setEnabled(enabled);
        this.cancelBtn.setEnabled(enabled);
    }

    /**
     * 逻辑备份的参数: 连接, 备份文件和日志文件, 是否压缩, 是否备份授权.
     */
    static class BsParamPanel extends BasePanel implements ActionListener {
        private static UniverLanguage glossary = UniverSystemInfo.getInstance().getUL();
        private Font font;
        private DBPanel dbPanel;
        private JRadioButton compressTRbtn;
        private JRadioButton compressFRbtn;

        BsParamPanel(String hostname, String port, String database, String username, String password, Font font) {
            this.font = font;
            this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            this.dbPanel = new DBPanel(hostname, port, database, username, password, font);
            this.add(this.titled(this.dbPanel, "DBA_BKRS_RSPARAMPANEL_1"));
            this.add(this.titled(this.createFilePanel(), "DBA_BKRS_RSPARAMPANEL_2"));
            this.add(this.titled(this.createOptionPanel(), "DBA_BKRS_RSPARAMPANEL_3"));
        }

        private JPanel titled(JPanel panel, String key) {
            TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                    glossary.getString(key));
            border.setTitleFont(this.font);
            panel.setBorder(border);
            return panel;
        }

        private JPanel createFilePanel() {
            JPanel panel = new JPanel(new GridBagLayout());
            this.fileLbl = this.label("DBA_BKRS_RSPARAMPANEL_6");
            this.logLbl = this.label("DBA_BKRS_RSPARAMPANEL_7");
            this.fileTxt = new JTextField(30);
            this.logTxt = new JTextField(30);
            this.selectFileBtn = new JButton("...");
            this.selectLogBtn = new JButton("...");
            this.selectFileBtn.addActionListener(this);
            this.selectLogBtn.addActionListener(this);
            // Each row holds a label, a text field and a chooser button in columns 0 to 2. Only
            // the text field (k == 1) gets horizontal weight and fill, so it alone stretches.
            Component[][] rows = {{this.fileLbl, this.fileTxt, this.selectFileBtn}, {this.logLbl, this.logTxt, this.selectLogBtn}};
            for (int i = 0; i < rows.length; i++) {
                for (int k = 0; k < 3; k++) {
                    rows[i][k].setFont(this.font);
                    panel.add(rows[i][k], new GridBagConstraints(k, i, 1, 1, k == 1 ? 1.0 : 0.0, 0.0,
                            GridBagConstraints.WEST, k == 1 ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE,
                            new Insets(5, 5, 5, 5), 0, 0));
                }
            }
            return panel;
        }

        private JPanel createOptionPanel() {
            JPanel panel = new JPanel(new GridBagLayout());
            JLabel compressLbl = this.label("DBA_BKRS_BSPARAMPANEL_1");
            // The first button of each pair starts selected. getParameters passes TRUE for
            // COMPRESS only while compressTRbtn is selected.
            this.compressTRbtn = new JRadioButton(glossary.getString("DBA_BKRS_RSPARAMPANEL_32"), true);
            this.compressFRbtn = new JRadioButton(glossary.getString("DBA_BKRS_RSPARAMPANEL_33"));
            this.addSwitch(panel, 0, compressLbl, this.compressTRbtn, this.compressFRbtn);
            this.grantsLbl = this.label("DBA_BKRS_RSPARAMPANEL_28");
            this.grantsTRbtn = new JRadioButton(glossary.getString("DBA_BKRS_RSPARAMPANEL_32"), true);
            this.grantsFRbtn = new JRadioButton(glossary.getString("DBA_BKRS_RSPARAMPANEL_33"));
            this.addSwitch(panel, 1, this.grantsLbl, this.grantsTRbtn, this.grantsFRbtn);
            return panel;
        }

        private JLabel label(String key) {
            JLabel label = new JLabel(glossary.getString(key));
            label.setFont(this.font);
            return label;
        }

        /**
         * Groups the two buttons so only one can be selected, and places the label and both
         * buttons in columns 0 to 2 of the row. Only the label gets a left inset.
         */
        private void addSwitch(JPanel panel, int row, JLabel label, JRadioButton first, JRadioButton second) {
            ButtonGroup group = new ButtonGroup();
            group.add(first);
            group.add(second);
            first.setFont(this.font);
            second.setFont(this.font);
            Component[] components = {label, first, second};
            for (int i = 0; i < components.length; i++) {
                panel.add(components[i], new GridBagConstraints(i, row, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, i == 0 ? 5 : 0, 2, 10), 0, 0));
            }
        }

        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == this.selectFileBtn) {
                // An empty path from the chooser leaves the field unchanged.
                String path = this.showFileChooser(new JFileChooser(), new ConstantParams.FILETYPE[]{
                        ConstantParams.FILETYPE.osr}, true, ConstantParams.SAVEFILE);
                if (!path.equals("")) {
                    this.fileTxt.setText(path);
                }
            } else if (e.getSource() == this.selectLogBtn) {
                String path = this.showFileChooser(new JFileChooser(),
                        new ConstantParams.FILETYPE[]{ConstantParams.FILETYPE.log}, true, ConstantParams.SAVEFILE);
                if (!path.equals("")) {
                    this.logTxt.setText(path);
                }
            }
        }

        /** 备份文件必填; 已有的文件问过才覆盖 */
        public boolean validateParameters() {
            // The connection check runs first, and the file check is reached only when it passes,
            // so at most one message is shown.
            String message = this.dbPanel.validateParameters();
            if (message.equals("") && this.getFile().equals("")) {
                message = glossary.getString("DBA_BKRS_RSPARAMPANEL_35");
            }
            if (!message.equals("")) {
                this.showErrorMessageDialog(message);
                return false;
            }
            // An existing backup file needs a Yes in the confirm dialog. Any other answer,
            // including closing the dialog, returns false and cancels the backup.
            if (new File(this.getFile()).exists()) {
                return JOptionPane.showConfirmDialog(this, glossary.getString("DBA_BKRS_CONFIRMDIALOG_2"),
                        glossary.getString("DBA_BKRS_CONFIRMDIALOG_1"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
            }
            return true;
        }

        /**
         * @return key=value parameters of the backup program, after the connection ones
         */
        public String getParameters() {
            // Starts from the connection parameters, then adds FILE, an optional LOG, COMPRESS and
            // GRANTS as key=value entries. Each entry is followed by a space except the last. Both
            // paths are wrapped in double quotes, and LOG is left out when its field is empty.
            StringBuffer sb = new StringBuffer(this.dbPanel.getParameters());
            sb.append(ConstantParams.FILE + "=" + quote(this.getFile()) + " ");
            if (!this.getLog().equals("")) {
                sb.append(ConstantParams.LOG + "=" + quote(this.getLog()) + " ");
            }
            sb.append(ConstantParams.COMPRESS + "=" + (this.compressTRbtn.isSelected() ? ConstantParams.TRUE : ConstantParams.FALSE) + " ");
            sb.append(ConstantParams.GRANTS + "=" + this.getGrants());
            return sb.toString();
        }

        /** a path for the command interpreter */
        private static String quote(String path) {
            return "\"" + path + "\"";
        }

        /**
         * Applies no level-specific restriction in this panel, although setControlsEnabled calls
         * it on every re-enable.
         */
        public void validateApplicationLevel(String level) {
        }

        public void setComponentEnable(boolean enabled) {
            // Gathers this panel's components through queryAllComponent and switches them
            // together.
            List list = new ArrayList();
            this.queryAllComponent(list, this);
            this.setComponentEnable((Component[]) list.toArray(new Component[list.size()]), enabled);
        }

        public String getTitle() {
            return glossary.getString("DBA_BKRS_BSPARAMPANEL_0");
        }
    }
}
