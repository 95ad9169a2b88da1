/*
 * Asks the user to retype a schema's name and then drops that schema. The constructor stores the
 * connection and schema, and init builds the rows of the form and ends by centring and showing the
 * dialog. When the dialog is modal, the constructor returns only after it closes. On "ok",
 * actionPerformed checks the typed name without regard to case and runs DROP SCHEMA. If that fails
 * with SQL state "42000" and the user agrees, it runs the statement again with CASCADE.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.dba.data.SchemaData;
import com.fenvevo.dba.util.DBAConnection;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

// 确认删除Schema界面
public class DropModeDialog extends JDialog implements ActionListener {
    /**
     * Runs the DROP SCHEMA statements built in actionPerformed.
     */
    private DBAConnection connection;
    /**
     * Supplies the schema name that appears in the prompt and that the typed text is checked
     * against.
     */
    private SchemaData schemaData;
    private JTextField confirmField;

    /**
     * Fields are assigned before init because init reads schemaData and ends by showing the
     * dialog.
     */
    public DropModeDialog(DBAMainFrame parent, DBAConnection connection, SchemaData schemaData, boolean modal) {
        super(parent, UniverLanguage.getString("DBA_DBAFRAMEUTIL_151"), modal);
        this.connection = connection;
        this.schemaData = schemaData;

        init();
    }

    private void init() {
        getContentPane().setLayout(new GridBagLayout());
        // This 500x259 size is what setLocation reads when it centres the window.
        setBounds(100, 100, 500, 259);

        JPanel panel = new JPanel();
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(0, 40, 0, 0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1;
        constraints.gridy = 5;
        constraints.gridx = 1;
        getContentPane().add(panel, constraints);
        panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        JLabel label = new JLabel();

        String str = "";

        // Each row is a left-aligned FlowLayout panel in column 1. GridBagLayout orders the rows
        // by gridy, not by the order they are added: 1 title, 2 hint, 3 prompt and field, 4 and 5
        // empty, 6 buttons.
        JPanel panel1 = new JPanel();
        constraints = new GridBagConstraints();
        constraints.insets = new Insets(10, 40, 5, 0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1;
        constraints.gridy = 1;
        constraints.gridx = 1;
        getContentPane().add(panel1, constraints);
        JLabel label1 = new JLabel(UniverLanguage.getString("DBA_DBAFRAMEUTIL_185"));
        panel1.add(label1);
        panel1.setLayout(new FlowLayout(FlowLayout.LEFT));
        JPanel panel2 = new JPanel();
        constraints = new GridBagConstraints();
        constraints.insets = new Insets(5, 40, 5, 0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1;
        constraints.gridy = 2;
        constraints.gridx = 1;
        getContentPane().add(panel2, constraints);
        JLabel label2 = new JLabel(UniverLanguage.getString("DBA_DBAFRAMEUTIL_186"));
        panel2.add(label2);
        panel2.setLayout(new FlowLayout(FlowLayout.LEFT));
        JPanel panel3 = new JPanel();
        constraints = new GridBagConstraints();
        constraints.insets = new Insets(5, 40, 0, 0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1;
        constraints.gridy = 3;
        constraints.gridx = 1;
        getContentPane().add(panel3, constraints);
        confirmField = new JTextField(10);
        // Appends the schema name so the user sees the exact text to retype.
        JLabel label3 = new JLabel(UniverLanguage.getString("DBA_DBAFRAMEUTIL_179") + schemaData.getSchemaName());
        panel3.add(label3);
        panel3.add(confirmField);
        panel3.setLayout(new FlowLayout(FlowLayout.LEFT));
        JPanel panel4 = new JPanel();
        constraints = new GridBagConstraints();
        constraints.insets = new Insets(5, 0, 5, 0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1;
        constraints.gridy = 1;
        constraints.gridy = 4;
        constraints.gridx = 1;
        getContentPane().add(panel4, constraints);
        JPanel panel5 = new JPanel();
        constraints = new GridBagConstraints();
        constraints.insets = new Insets(5, 0, 0, 0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1;
        constraints.gridy = 1;
        constraints.gridy = 6;
        constraints.gridx = 1;
        getContentPane().add(panel5, constraints);
        JButton okButton = new JButton();
        okButton.setText(UniverLanguage.getString("DBA_DBAFRAMEUTIL_161"));
        // actionPerformed dispatches on these two commands, and both buttons share this dialog as
        // listener.
        okButton.setActionCommand("ok");
        okButton.addActionListener(this);
        panel5.add(okButton);
        JButton cancelButton = new JButton();
        cancelButton.setText(UniverLanguage.getString("DBA_DBAFRAMEUTIL_162"));
        cancelButton.setActionCommand("cancel");
        cancelButton.addActionListener(this);
        panel5.add(cancelButton);
        // Called last, after every component is added, because it also makes the dialog visible.
        setLocation();
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("ok")) {
            String confirm = confirmField.getText();
            // Empty input shows a message and returns, leaving the dialog open for another try.
            if (confirm.equals("") || confirm == null) {
                UniverOptionPane.showMsgDialog(new JDialog(), UniverLanguage.getString("DBA_DBAFRAMEUTIL_174"));
                return;
            }
            // Both sides are uppercased, so typing "sales" confirms a schema named "SALES". A
            // mismatch keeps the dialog open.
            if (!confirm.toUpperCase().equals(schemaData.getSchemaName().toUpperCase())) {
                UniverOptionPane.showMsgDialog(new JDialog(), UniverLanguage.getString("DBA_DBAFRAMEUTIL_175"));
                return;
            }
            try {
                connection.executeUpdate("DROP SCHEMA " + UniverStringUtil.toDBString(schemaData.getSchemaName()));
            } catch (SQLException ex) {
                UniverOptionPane.printDebugMessage(ex);
                // Only state "42000" offers the cascade retry. A confirm result of 0 runs the
                // retry, any other result drops nothing further, and other states just show the
                // error.
                if (ex.getSQLState().equals("42000")) {
                    int rs = DBAMainFrame.showConfirmDialog(UniverLanguage.getString("DBA_DBAFRAMEUTIL_154"), ex.toString());
                    if (rs == 0) {
                        try {
                            connection.executeUpdate("DROP SCHEMA " + UniverStringUtil.toDBString(schemaData.getSchemaName()) + " CASCADE;");
                        } catch (SQLException qx) {
                            DBAMainFrame.showErrorDialog(qx);
                            UniverOptionPane.printDebugMessage(qx);
                        }
                    }
                } else {
                    DBAMainFrame.showErrorDialog(ex);
                }
            } finally {
                // Once a drop has been attempted, the dialog closes whether it succeeded or
                // failed. The early returns above happen before the try, so they keep it open.
                dispose();
            }
        }
        if (e.getActionCommand().equals("cancel")) {
            dispose();
        }
    }

    /**
     * Centres the dialog on the screen and shows it. For example, a 1920x1080 screen and a 500x259
     * dialog give (710, 410), because the integer division drops the half pixel.
     */
    private void setLocation() {
        int windowWidth = 0;
        int windowHeight = 0;

        int screenX = Toolkit.getDefaultToolkit().getScreenSize().width;
        int screenY = Toolkit.getDefaultToolkit().getScreenSize().height;

        Dimension adjSize = getSize();
        windowWidth = adjSize.width;
        windowHeight = adjSize.height;

        setLocation((screenX - windowWidth) / 2, (screenY - windowHeight) / 2);
        this.setVisible(true);
    }
}
