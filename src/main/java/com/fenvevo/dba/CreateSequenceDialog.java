/*
 * Shows a modal dialog that creates a sequence: an EditSequencePanel collects the settings and
 * produces the SQL, which runs on the shared DBAConnection. On success the dialog closes, the
 * sequence-list node is reloaded and repainted, and the right-hand panel shows a new object list
 * for that node. If the statement fails, the error is shown and logged, a ROLLBACK is attempted,
 * and the dialog stays open. The constructor returns only after the modal dialog is dismissed.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.SequenceData;
import com.fenvevo.dba.data.SequenceInfo;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.help.ContextHelp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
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
 * 创建一个新的Sequence对话框
 */

public class CreateSequenceDialog extends JDialog implements ActionListener {

    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverLanguage glossary = systemInfo.getUL();
    private Font font = systemInfo.getFont();
    private static Color color = systemInfo.getColor();

    /**
     * Shared help broker; the constructor binds this dialog's help key to the "CREATESEQUENCE"
     * topic.
     */
    private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;

    // 全局的DBAConnection
    private DBAConnection dbaConnection;

    // 添加和取消按钮
    private JButton okButton;
    private JButton cancelButton;

    // Node
    private DefaultMutableTreeNode sequenceInfoNode;

    private DBAMainFrame frame;

    // Sequence Panel
    private EditSequencePanel editSequencePanel;

    public CreateSequenceDialog(JFrame mainFrame, DBAConnection dbaConnection, DefaultMutableTreeNode treeNode) throws HeadlessException {
        super(mainFrame, UniverLanguage.getString("DBA_CREATESEQUENCEDIALOG_0"), true);
        this.frame = (DBAMainFrame) mainFrame;
        this.dbaConnection = dbaConnection;
        this.sequenceInfoNode = getSequenceInfoNode(treeNode);

        // 加入一个Panel
        editSequencePanel = new EditSequencePanel(this.sequenceInfoNode, dbaConnection);

        // 调用帮助
        oscarHelpBroker.enableHelpKey(this.getRootPane(), "CREATESEQUENCE");

        // 初始化
        init();


        // The dialog uses a fixed 500x500 rather than pack, so the panel's content must fit this
        // area. It is sized before centring, so the location is computed from the final size.
        this.setSize(500, 500);
        this.setResizable(false);

        //处理
        this.setLocationRelativeTo(mainFrame);
        this.setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        // The Escape binding delivers events with the root pane as source; they close the dialog
        // before the command string is ever compared.
        if (e.getSource() == this.getRootPane()) { // ESC键，cancel()
            dispose();
        } else {
            if (e.getActionCommand().equals("OK")) {
                // A false result from checkValue keeps the dialog open and skips the statement
                // entirely.
                if (!editSequencePanel.checkValue()) {
                    return;
                }

                String clause = editSequencePanel.getSQLClause();
                try {
                    dbaConnection.executeUpdate(clause);
                } catch (Exception qe) {
                    DBAMainFrame.showErrorDialog(qe);
                    UniverOptionPane.printDebugMessage(qe);
                    // The rollback is attempted only after a failed statement. An error from it is
                    // logged but not shown, and the method returns with the dialog still open.
                    try {
                        dbaConnection.executeUpdate("ROLLBACK;");
                    } catch (Exception com) {
                        UniverOptionPane.printDebugMessage(com);
                    }
                    return;
                }

                // 如执行成功,将其加入Node,并显示Right Panel
                this.dispose();
                // Runs only after success. The dialog is disposed first, then the node's children
                // are reloaded from the database and the node is repainted.
                DBAFrameUtil.refreshSequenceInfoTreeNode(dbaConnection, sequenceInfoNode);
                DBAMainFrame.repaintTree(sequenceInfoNode);
                ListObjectPanel panel = new ListObjectPanel(frame, dbaConnection, sequenceInfoNode);
                // Clearing before adding leaves the new list as the right panel's only child;
                // updateUI makes it appear.
                DBAMainFrame.rightContentPanel.removeAll();

                DBAMainFrame.rightContentPanel.add(panel);
                DBAMainFrame.rightContentPanel.updateUI();
            } else if (e.getSource() == cancelButton || e.getSource() == this.getRootPane()) {
                this.dispose();
            }
        }
    }

    private void init() {
        // 初始化
        Container content = this.getContentPane();
        content.setLayout(new BorderLayout());
        content.add(editSequencePanel, BorderLayout.CENTER);

        // 中间布局右对齐
        FlowLayout flow = new FlowLayout();
        flow.setAlignment(FlowLayout.RIGHT);
        flow.setHgap(10);

        // 初始化添加和取消按钮
        okButton = new JButton(UniverLanguage.getString("DBA_CREATESEQUENCEDIALOG_4"));
        cancelButton = new JButton(glossary.getString("CANCEL"));

        // 设置按钮的大小
        okButton.setMaximumSize(new Dimension(80, 22));
        okButton.setMinimumSize(new Dimension(80, 22));
        okButton.setPreferredSize(new Dimension(80, 22));
        cancelButton.setMaximumSize(new Dimension(80, 22));
        cancelButton.setMinimumSize(new Dimension(80, 22));
        cancelButton.setPreferredSize(new Dimension(80, 22));

        JPanel panel = new JPanel(flow);
        content.add(panel, BorderLayout.SOUTH);

        okButton.setFont(font);
        cancelButton.setFont(font);

        okButton.setActionCommand("OK");
        cancelButton.setActionCommand("CANCEL");

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        panel.add(okButton);
        panel.add(cancelButton);

        // 设置外观效果

        panel.setBorder(BorderFactory.createEtchedBorder());

        // 加一个ESC键，监听escape键
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // Escape registered on the root pane for the whole focused window, so it works whichever
        // field has focus.
        getRootPane().registerKeyboardAction(this, keyStroke,
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Maps the clicked node to the sequence-list node. A SequenceInfo node is returned itself, and
     * a SequenceData node yields its parent. A null node or any other user object gives null.
     */
    private DefaultMutableTreeNode getSequenceInfoNode(DefaultMutableTreeNode treeNode) {
        DefaultMutableTreeNode node = null;
        if (treeNode == null) {
            return null;
        }
        Object obj = treeNode.getUserObject();
        if (obj instanceof SequenceInfo) {
            node = treeNode;
        } else if (obj instanceof SequenceData) {
            node = (DefaultMutableTreeNode) treeNode.getParent();
        }

        return node;
    }
}
