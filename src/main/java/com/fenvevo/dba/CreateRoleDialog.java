/*
 * Shows a modal dialog that collects a new role's settings in a RoleInfoPanelCreate and runs the
 * SQL that panel builds on the shared DBAConnection. On success it refreshes the role branch of
 * the main frame's tree and its right-hand object list. The constructor resolves the target tree
 * node, builds the panel, lays out the buttons and the Escape binding, and then shows the dialog.
 * Because the dialog is modal, the constructor returns only once the dialog is closed. A failed
 * statement leaves the dialog open for correction.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.RoleData;
import com.fenvevo.dba.data.RoleInfo;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.help.ContextHelp;

import java.awt.BorderLayout;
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

public class CreateRoleDialog extends JDialog implements ActionListener {

   private static UniverSystemInfo systemInfo= UniverSystemInfo.getInstance();
   private static UniverLanguage glossary =systemInfo.getUL();
   private Font font=systemInfo.getFont();

   /**
    * Help broker shared through DBAFrameUtil; the constructor binds this dialog's help key to the
    * "CREATEROLE" topic.
    */
   private ContextHelp oscarHelpBroker= DBAFrameUtil.oscarHelpBroker;

   // 使用一个全局DBAConnection
   private DBAConnection dbaConnection;

   // 添加和取消按钮
   private JButton okButton;
   private JButton cancelButton;

   // 两级的TreeNode
   private DefaultMutableTreeNode roleInfoNode;

   // mainframe
   private DBAMainFrame frame;

   // 添加一个RolePanel
   private RoleInfoPanelCreate rolePanel;

    public CreateRoleDialog(JFrame mainFrame, DBAConnection dbaConnection, DefaultMutableTreeNode treeNode) throws HeadlessException {
        super(mainFrame, UniverLanguage.getString("DBA_CREATEROLEDIALOG_0"), true);//创建角色
        this.frame = (DBAMainFrame) mainFrame;
        this.dbaConnection = dbaConnection;
        roleInfoNode = getRoleInfoNode(treeNode);

        // The static flag is set to true before the panel is built and read right after. If it is
        // false once construction finishes, the constructor returns before help, layout or
        // display, so the dialog is never shown.
        DBAMainFrame.canCreateRole = true;
        rolePanel = new RoleInfoPanelCreate(this.frame, dbaConnection);

        if(!DBAMainFrame.canCreateRole){
           return;
        }

        // 调用帮助
        oscarHelpBroker.enableHelpKey(this.getRootPane(), "CREATEROLE");

        // 初始化
        init();

        // 处理
        this.pack();
        this.setResizable(false);
        this.setLocationRelativeTo(mainFrame);
        this.setVisible(true);
    }

    // 初始化
    private void init() {
        Container content = this.getContentPane();
        content.setLayout(new BorderLayout());
        content.add(rolePanel, BorderLayout.CENTER);

        // 中间布局右对齐
        FlowLayout flow = new FlowLayout();
        flow.setAlignment(FlowLayout.RIGHT);
        flow.setHgap(10);

        // 初始化添加和取消按钮
        okButton = new JButton(UniverLanguage.getString("DBA_CREATEROLEDIALOG_2"));

        // 设置大小
        okButton.setMaximumSize(new Dimension(80, 25));
        okButton.setMinimumSize(new Dimension(80, 25));
        okButton.setPreferredSize(new Dimension(80, 25));

        cancelButton = new JButton(glossary.getString("CANCEL"));
        // 设置大小
        cancelButton.setMaximumSize(new Dimension(80, 25));
        cancelButton.setMinimumSize(new Dimension(80, 25));
        cancelButton.setPreferredSize(new Dimension(80, 25));

        JPanel panel = new JPanel(flow);
        content.add(panel, BorderLayout.SOUTH);

        okButton.setFont(font);
        cancelButton.setFont(font);

        // actionPerformed tells the two buttons apart by these command strings.
        okButton.setActionCommand("OK");
        cancelButton.setActionCommand("CANCEL");

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        panel.add(okButton);
        panel.add(cancelButton);

        // 设置外观效果
        panel.setBorder(BorderFactory.createEtchedBorder());

        // 加ESC键，监听escape键
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // Escape pressed anywhere in the focused dialog reaches actionPerformed with the root pane
        // as the event source, which is how it is recognised there.
        getRootPane().registerKeyboardAction(this, keyStroke,
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    public void actionPerformed(ActionEvent e) {
        // This is tested before the command comparison, so the Escape event never reaches that
        // comparison. Escape closes the dialog without touching the database.
        if (e.getSource() == this.getRootPane()) { // ESC键，cancel()
            dispose();
        } else {
            if (e.getActionCommand().equals("OK")) {
                // checkValue gates the statement; when it returns false, nothing is executed and
                // the dialog stays open.
                if (!rolePanel.checkValue()) {
                    return;
                }

                String clause = rolePanel.getSQLClause();

                try {
                    dbaConnection.executeUpdate(clause);
                } catch (Exception e1) {
                    DBAMainFrame.showErrorDialog(e1);
                    UniverOptionPane.printDebugMessage(e1);
                    return;
                }

                // Reached only after executeUpdate succeeds. The dialog closes first, then the
                // role node's children are reloaded, and both the frame's schema node and the role
                // node are repainted.
                this.dispose();
                DBAFrameUtil.refreshRoleInfoTreeNode(dbaConnection, roleInfoNode);
                DBAMainFrame.repaintTree(frame.schemaNode);
                DBAMainFrame.repaintTree(roleInfoNode);
                //重新画listObjectPanel
                ListObjectPanel panel = new ListObjectPanel(frame, dbaConnection, roleInfoNode);
                DBAMainFrame.rightContentPanel.removeAll();

                DBAMainFrame.rightContentPanel.add(panel);
                DBAMainFrame.rightContentPanel.updateUI();
            } else if (e.getSource() == cancelButton || e.getSource() == this.getRootPane()) {
                this.dispose();
            }
        }
    }

    /**
     * Maps the clicked node to the role-list node. A node holding RoleInfo is used as is, and a
     * node holding RoleData yields its parent. A null node or any other user object gives null.
     */
    private DefaultMutableTreeNode getRoleInfoNode(DefaultMutableTreeNode treeNode) {
        DefaultMutableTreeNode node;
        if(treeNode == null){
            return null;
        }
        Object obj = treeNode.getUserObject();
        if (obj instanceof RoleInfo) {
            node = treeNode;
        } else if (obj instanceof RoleData) {
            node = (DefaultMutableTreeNode) treeNode.getParent();
        } else {
            node = null;
        }
        return node;
    }
}
