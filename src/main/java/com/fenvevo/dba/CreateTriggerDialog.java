/*
 * Shows a modal dialog that creates a database trigger from an EditTriggerPanel and then refreshes
 * the object tree. The constructor finds the trigger folder node from the selected tree node and
 * gives it to the panel. It then lays out OK and Cancel buttons and blocks in setVisible until the
 * dialog is disposed. On OK, actionPerformed validates the panel and runs one or two SQL
 * statements over the DBAConnection, depending on compatibility mode and the panel's function
 * checkbox. Only if every statement succeeds does it refresh that node and replace the main
 * frame's right-hand panel with a new object list.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.ShemaTriggerInfo;
import com.fenvevo.dba.data.TriggerData;
import com.fenvevo.dba.data.TriggerInfo;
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

public class CreateTriggerDialog extends JDialog implements ActionListener
{
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();

    private static UniverLanguage glossary = systemInfo.getUL();

    private Font font = systemInfo.getFont();

    private static Color color = systemInfo.getColor();

    /**
     * Help broker shared through DBAFrameUtil; it binds the context help key to this dialog's root
     * pane.
     */
    private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;

    private DBAConnection dbaConnection;

    private JButton okButton;

    private JButton cancelButton;

    /**
     * Node whose user object is a TriggerInfo, either plain or schema-level. The edit panel reads
     * from it, and it is the node refreshed after a successful create.
     */
    private DefaultMutableTreeNode triggerInfoNode;

    private DBAMainFrame frame;

    private EditTriggerPanel editTriggerPanel;

    private Container contentPane;

    /**
     * The frame must be a DBAMainFrame, or the cast below throws ClassCastException. The dialog is
     * modal, so setVisible(true) at the end does not return until dispose is called, and all
     * setup, including the help key, has to happen before it.
     */
    public CreateTriggerDialog(JFrame frame, DBAConnection dbaConnection,
        DefaultMutableTreeNode treeNode) throws HeadlessException
    {

        super(frame, UniverLanguage.getString("DBA_CREATETRIGGERDIALOG_0"), true);
        this.frame = (DBAMainFrame) frame;
        this.dbaConnection = dbaConnection;
        // The node must be found before the edit panel is built, because the panel receives it.
        triggerInfoNode = getTriggerInfoNode(treeNode);
        editTriggerPanel = new EditTriggerPanel(triggerInfoNode, dbaConnection,
            this);

        oscarHelpBroker.enableHelpKey(this.getRootPane(), "CREATETRIGGER");

        init();
        setResizable(false);
        setSize(391, 429);
        setLocationRelativeTo(frame);
        this.setVisible(true);
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event)
    {

        // The Escape binding registered in init sends the root pane as source and carries no
        // action command. This check therefore has to run before getActionCommand().equals below,
        // which would otherwise throw a NullPointerException.
        if (event.getSource() == getRootPane())
        {
            dispose();
            return;
        }

        if (event.getActionCommand().equals("OK"))
        {
            // When checkValue returns false, nothing is executed and the dialog stays open.
            if (!editTriggerPanel.checkValue())
            {
                return;
            }

            // In compatibility mode with the function box selected, two statements run in order:
            // the procedure clause, then getSQLClause. A failure in the first returns before the
            // second is tried. In every other case only the trigger clause runs.
            if (LoginConnection.isOldProcedureCompatible())
            {
                if (!editTriggerPanel.isFunctionBoxSelected())
                {
                    String sql = editTriggerPanel.getTriggerSQLClause();
                    try
                    {
                        dbaConnection.executeUpdate(sql);
                    }
                    catch (Exception e)
                    {
                        DBAMainFrame.showErrorDialog(e);
                        UniverOptionPane.printDebugMessage(e);

                        // A failed trigger statement in compatibility mode is followed by an
                        // explicit ROLLBACK. If that also fails, the second error is only logged;
                        // the user has already seen the first one.
                        try
                        {
                            sql = "ROLLBACK;";
                            dbaConnection.executeUpdate(sql);
                        }
                        catch (Exception ee)
                        {
                            UniverOptionPane.printDebugMessage(ee);
                        }
                        return;
                    }
                }
                else
                {
                    String sql = editTriggerPanel.getProcedureSQLClause();
                    try
                    {
                        dbaConnection.executeUpdate(sql);
                    }
                    catch (Exception e)
                    {
                        DBAMainFrame.showErrorDialog(e);
                        UniverOptionPane.printDebugMessage(e);
                        return;
                    }

                    sql = editTriggerPanel.getSQLClause();
                    try
                    {
                        dbaConnection.executeUpdate(sql);
                    }
                    catch (Exception e)
                    {
                        DBAMainFrame.showErrorDialog(e);
                        UniverOptionPane.printDebugMessage(e);
                        return;
                    }
                }
            }
            else
            {
                String sql = editTriggerPanel.getTriggerSQLClause();
                try
                {
                    dbaConnection.executeUpdate(sql);
                }
                catch (Exception e)
                {
                    DBAMainFrame.showErrorDialog(e);
                    UniverOptionPane.printDebugMessage(e);
                    return;
                }
            }

            // Reached only when every executed statement succeeded. Each failure path above
            // returns with the dialog still open, so the user can correct the input.
            dispose();

            TriggerInfo triggerInfo =
                (TriggerInfo) triggerInfoNode.getUserObject();
            // Schema-level and plain trigger folders are reloaded by different helpers, chosen by
            // the runtime type of the node's user object.
            if (triggerInfo instanceof ShemaTriggerInfo)
            {
                DBAFrameUtil.refreshSchemaTriggerInfoTreeNode(dbaConnection,
                    triggerInfoNode);
            }
            else
            {
                DBAFrameUtil.refreshTriggerInfoTreeNode(dbaConnection,
                    triggerInfoNode);
            }
            DBAMainFrame.repaintTree(triggerInfoNode);

            // The right-hand area is cleared and refilled with a new object list for the refreshed
            // node. updateUI makes the swapped-in panel display.
            ListObjectPanel listObjectPanel =
                new ListObjectPanel(frame, dbaConnection, triggerInfoNode);

            DBAMainFrame.rightContentPanel.removeAll();
            DBAMainFrame.rightContentPanel.add(listObjectPanel);

            DBAMainFrame.rightContentPanel.updateUI();

        }
        else if (event.getSource() == cancelButton
            || event.getSource() == getRootPane())
        {
            dispose();
        }
    }

    //--------------------------------------------------------------------------
    private void init()
    {

        contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        contentPane.add(editTriggerPanel, "Center");

        FlowLayout flowLayout = new FlowLayout();
        flowLayout.setAlignment(FlowLayout.RIGHT);
        flowLayout.setHgap(10);
        okButton = new JButton(UniverLanguage.getString("DBA_CREATETRIGGERDIALOG_6"));
        cancelButton = new JButton(glossary.getString("CANCEL"));

        // Setting minimum, preferred and maximum to the same 80x22 keeps both buttons at one fixed
        // size.
        okButton.setMaximumSize(new Dimension(80, 22));
        okButton.setMinimumSize(new Dimension(80, 22));
        okButton.setPreferredSize(new Dimension(80, 22));
        cancelButton.setMaximumSize(new Dimension(80, 22));
        cancelButton.setMinimumSize(new Dimension(80, 22));
        cancelButton.setPreferredSize(new Dimension(80, 22));

        JPanel southPanel = new JPanel(flowLayout);
        southPanel.setBorder(BorderFactory.createEtchedBorder());

        okButton.setFont(font);
        cancelButton.setFont(font);

        southPanel.add(okButton);
        southPanel.add(cancelButton);

        contentPane.add(southPanel, "South");

        // set action command
        okButton.setActionCommand("OK");
        // actionPerformed matches only the OK command by string. Cancel is reached through the
        // else branch, which compares the event source.
        cancelButton.setActionCommand("CANCEL");

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        // Escape closes the dialog
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work whichever component inside the
        // dialog has focus. The dialog itself is the listener.
        this.getRootPane().registerKeyboardAction(this, keyStroke,
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    //--------------------------------------------------------------------------
    private DefaultMutableTreeNode getTriggerInfoNode(
        DefaultMutableTreeNode treeNode)
    {
        // Maps the selected node to its trigger folder. A node holding TriggerInfo is used as is,
        // a node holding TriggerData gives its parent, and a null node or any other user object
        // gives null.
        DefaultMutableTreeNode triggerNode = null;

        if (treeNode == null)
        {
            return null;
        }

        Object userObject = treeNode.getUserObject();

        if (userObject instanceof TriggerInfo)
        {
            triggerNode = treeNode;
        }
        else if (userObject instanceof TriggerData)
        {
            triggerNode = (DefaultMutableTreeNode) treeNode.getParent();
        }
        return triggerNode;
    }
}
