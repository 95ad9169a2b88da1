/*
 * Asks the user to confirm dropping one table or several selected tables, then issues the DROP
 * TABLE statements over the DBA connection. Each constructor records what to drop and the
 * confirmation text, then calls init, which lays out the form and ends by centering and showing
 * the dialog. On OK, actionPerformed checks the typed name and may ask about cascading, based on
 * the shared associatedObject list. It then runs either a plain DROP or, when the secure-drop box
 * is ticked, a block that enables the ENABLE_SHREDDER setting around the drop. The shared list is
 * cleared after a drop attempt or a refused cascade.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.data.TableInfo;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

/**
 * Acts as its own listener for the OK and Cancel buttons, which are told apart by action command.
 */
public class DropTableDialog extends JDialog implements ActionListener {
    private DBAConnection connection;
    private TableData td;
    private JCheckBox checkBox;
    /**
     * Selected row indexes into tm; null in the single-table case, and actionPerformed uses that
     * null to pick the single-table path.
     */
    private int[] rows;
    private TableInfo tf;
    private TableModel tm;
    /**
     * Selects the warning text in init: 0 for a single TableData, 1 for a row selection; each
     * constructor sets it before calling init.
     */
    private int dropTableList = -1;
    private JTextField confirmField;
    /**
     * Text the user must type to confirm; actionPerformed compares it case-insensitively.
     */
    private String confirmName;
    /**
     * Static, so every dialog instance shares one list; actionPerformed lists each map's entries
     * as cascaded objects and clears the list after the drop attempt or when cascading is
     * declined.
     */
    public static List<Map<String, String>> associatedObject = new ArrayList<Map<String, String>>();

    public DropTableDialog(DBAMainFrame parent, DBAConnection connection, TableData td, boolean modal) {
        super(parent, UniverLanguage.getString("DBA_DBAFRAMEUTIL_159"), modal);
        this.connection = connection;
        this.td = td;
        // The table name itself is the confirmation text.
        this.confirmName = td.getTableName();
        dropTableList = 0;

        // init must run last because it reads confirmName and dropTableList and shows the dialog;
        // with modal true the constructor returns only after the dialog is closed.
        init();
    }

    public DropTableDialog(DBAMainFrame parent, DBAConnection connection, TableInfo tf, int[] rows, boolean modal, TableModel tm) {
        super(parent, UniverLanguage.getString("DBA_DBAFRAMEUTIL_159"), modal);
        this.connection = connection;
        this.tf = tf;
        this.rows = rows;
        // Column 0 of tm is read as the table name for each selected row.
        this.tm = tm;
        // 多表删除时需输入所有选中的表名，以逗号分隔
        StringBuffer names = new StringBuffer();
        // Example: rows {2,5} whose column 0 holds EMP and DEPT give confirmName "EMP,DEPT", in
        // selection order with no spaces.
        for (int i = 0; i < rows.length; i++) {
            names.append(i == 0 ? "" : ",").append(tm.getValueAt(rows[i], 0));
        }
        this.confirmName = names.toString();
        dropTableList = 1;

        init();
    }

    /**
     * Builds a one-column GridBag form whose rows are placed by gridy, not by add order: rows 1
     * and 2 are fixed labels, 3 the confirmation prompt and field, 4 an empty spacer, 5 the
     * warning text and secure-drop box, 6 the buttons.
     */
    private void init() {
        getContentPane().setLayout(new GridBagLayout());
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

        // On a secure server a fixed text is shown in place of the name-specific warning.
        if (LoginConnection.isSecureServer()) {
            label.setText(UniverLanguage.getString("DBA_DBAFRAMEUTIL_160"));
        } else {
            String str = "";

            if (dropTableList == 0) {
                str = UniverLanguage.getString("DBA_DBAFRAMEUTIL_1601") + td.getTableName() + UniverLanguage.getString("DBA_DBAFRAMEUTIL_1602");
            } else if (dropTableList == 1) {
                // With one name in the table list the warning names it, with more it uses a
                // generic text, and with none the label stays empty.
                if (tf.getTableNameList().size() == 1) {
                    str = UniverLanguage.getString("DBA_DBAFRAMEUTIL_1601") + tf.getTableNameList().get(0) + UniverLanguage.getString("DBA_DBAFRAMEUTIL_1602");
                } else if (tf.getTableNameList().size() > 1) {
                    str = UniverLanguage.getString("DBA_DBAFRAMEUTIL_1603") + UniverLanguage.getString("DBA_DBAFRAMEUTIL_1602");
                }
            }
            label.setText(str);
        }

        panel.add(label);
        // 安全删除选项只在安全库下显示
        checkBox = new JCheckBox();
        if (LoginConnection.isSecureServer()) {
            panel.add(checkBox);
        }

        JPanel panel1 = new JPanel();
        constraints = new GridBagConstraints();
        constraints.insets = new Insets(10, 40, 5, 0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1;
        constraints.gridy = 1;
        constraints.gridx = 1;
        getContentPane().add(panel1, constraints);
        JLabel label1 = new JLabel(UniverLanguage.getString("DBA_DBAFRAMEUTIL_183"));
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
        JLabel label2 = new JLabel(UniverLanguage.getString("DBA_DBAFRAMEUTIL_184"));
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
        JLabel label3 = new JLabel(UniverLanguage.getString("DBA_DBAFRAMEUTIL_178") + confirmName);
        panel3.add(label3);
        panel3.add(confirmField);
        panel3.setLayout(new FlowLayout(FlowLayout.LEFT));
        JPanel panel4 = new JPanel();
        constraints = new GridBagConstraints();
        constraints.insets = new Insets(5, 0, 5, 0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1;
        constraints.gridy = 1;
        // Only the last gridy assignment takes effect, placing this spacer in row 4.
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
        okButton.setActionCommand("ok");
        okButton.addActionListener(this);
        panel5.add(okButton);
        JButton cancelButton = new JButton();
        cancelButton.setText(UniverLanguage.getString("DBA_DBAFRAMEUTIL_162"));
        cancelButton.setActionCommand("cancel");
        cancelButton.addActionListener(this);
        panel5.add(cancelButton);
        // The size comes from setBounds above, so centering uses 500x259; this call also makes the
        // dialog visible.
        setLocation();
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("ok")) {
            // Both failed checks below return early and leave the dialog open for another try.
            String confirm = confirmField.getText();
            //判断输入的待删除表名是否为空，进行判定
            if (confirm.equals("") || confirm == null) {
                UniverOptionPane.showMsgDialog(new JDialog(), UniverLanguage.getString("DBA_DBAFRAMEUTIL_176"));
                return;
            }
            //判断确认名称与选中的表是否相同，不相同 则提示
            if (!confirm.toUpperCase().equals(confirmName.toUpperCase())) {
                UniverOptionPane.showMsgDialog(new JDialog(), UniverLanguage.getString("DBA_DBAFRAMEUTIL_177"));
                return;
            }

            //如果存在级联对象，则确认是否级联删除该表
            boolean flag_cascade = false;
            // The cascade lookup runs only for a single TableData; the list checked next is the
            // shared static one.
            if (td != null)
                OscarCascadeStructureAssistant.findCascadeObjectsByMask(this.connection, td);
            if (associatedObject != null && associatedObject.size() > 0) {
                StringBuffer s = new StringBuffer();
                for (Map<String, String> map : associatedObject) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        // Each entry becomes one "key  value" line in the message.
                        s.append(entry.getKey() + "  " + entry.getValue() + "\n");
                    }
                }
                // The confirm dialog is disposed before the cascade question is shown.
                this.dispose();
                ErrorDialog f = new ErrorDialog(new JFrame(), UniverStringUtil.toDBString(td.getTableName()) + UniverLanguage.getString("CASCADED_DELETE") + "\n" + s.toString(), UniverLanguage.getString("DELETE_confirm"), 0, 3);
                int flag = f.showDialog();
                // Results 1 and -1 cancel the drop and empty the shared list; any other result
                // sets flag_cascade, so each DROP below gets " cascade".
                if (flag == 1 || flag == -1) {
                    associatedObject.clear();
                    return;
                }
                flag_cascade = true;
            }
            // Single-table path: the TableData supplies both schema and name.
            if (this.rows == null) {
                StringBuffer sql = new StringBuffer();
                try {
                    // Secure drop: the block reads ENABLE_SHREDDER, raising error -20000 with a
                    // localized message if it cannot be read. If the setting is already true, the
                    // table is dropped directly; otherwise the setting is turned on, the table is
                    // dropped, and the setting is turned off again. Quotes inside the execute
                    // immediate strings are doubled.
                    if (checkBox.isSelected()) {
                        sql.append("DECLARE \n ").append("isSupportSafeDrop bool;").append("BEGIN \n").append("\tBEGIN \n").
                                append(" \tisSupportSafeDrop := CURRENT_SETTING('ENABLE_SHREDDER'); \n").
                                append(" \tEXCEPTION when others then \n ").
                                append(" \traise_application_error(-20000,'")
                                .append(UniverLanguage.getString("DBA_DBAFRAMEUTIL_255")).append("'); \n").append("\tEND;").
                                append(" IF isSupportSafeDrop=TRUE THEN \n").
                                append(" execute immediate 'DROP TABLE ").
                                append(UniverStringUtil.toDBString(td.getTableNS())).append(".").
                                append(UniverStringUtil.toDBString(td.getTableName()));

                        if (flag_cascade)
                            sql.append(" cascade");
                        sql.append("';\n ").append("ELSE ").
                                append("execute immediate  'select SET_CONFIG(''ENABLE_SHREDDER'',true,false)';\n").
                                append("execute immediate  'DROP TABLE ").append(UniverStringUtil.toDBString(td.getTableNS())).append(".").
                                append(UniverStringUtil.toDBString(td.getTableName()));
                        if (flag_cascade)
                            sql.append(" cascade");
                        sql.append("';\n ").
                                append("execute immediate 'select SET_CONFIG(''ENABLE_SHREDDER'',false,false)';\n").
                                append("END IF;\n").append("end;\n");
                        System.out.println(sql);

                        // The whole block goes through execute, while the plain drop below uses
                        // executeUpdate.
                        this.connection.execute(sql.toString());
                    } else {
                        sql.append("DROP TABLE ").append(UniverStringUtil.toDBString(td.getTableNS())).append(".").
                                append(UniverStringUtil.toDBString(td.getTableName()));
                        if (flag_cascade)
                            sql.append(" cascade");
                        sql.append(";");
                        connection.executeUpdate(sql.toString());
                    }
                    System.out.println(sql);
                } catch (SQLException ex) {
                    UniverOptionPane.printDebugMessage(ex);
                    // SQL state 42000 leads to a question showing the server message; answering 0
                    // retries the same drop with CASCADE, and a failure of that retry is shown as
                    // an error. Other states are shown directly.
                    if (ex.getSQLState().equals("42000")) {
                        int rs = DBAMainFrame.showConfirmDialog(UniverLanguage.getString("DBA_DBAFRAMEUTIL_163"), ex.toString());
                        if (rs == 0) {
                            try {
                                connection.executeUpdate("DROP TABLE " + UniverStringUtil.toDBString(td.getTableNS()) + "." + UniverStringUtil.toDBString(td.getTableName()) + " CASCADE;");
                            } catch (SQLException qx) {
                                DBAMainFrame.showErrorDialog(qx);
                                UniverOptionPane.printDebugMessage(qx);
                            }
                        }
                    } else {
                        DBAMainFrame.showErrorDialog(ex);
                    }
                } finally {
                    // Runs on success and failure alike, so the dialog closes and the shared list
                    // is emptied after any single-table attempt.
                    dispose();
                    associatedObject.clear();
                }
            } else if (this.rows.length > 0) {
                // Tables are dropped from the last selected row to the first; each gets its own
                // try, so one failure does not stop the rest.
                for (int i = this.rows.length - 1; i >= 0; i--) {
                    try {
                        StringBuffer buf = new StringBuffer();
                        if (checkBox.isSelected()) {
                            buf.append("DECLARE \n ").append("isSupportSafeDrop bool;").append("BEGIN \n").append("\tBEGIN \n").
                                    append("   isSupportSafeDrop := CURRENT_SETTING('ENABLE_SHREDDER'); \n").
                                    append("\tEXCEPTION when others then \n").append("\traise_application_error(-20000,'").
                                    append(UniverLanguage.getString("DBA_DBAFRAMEUTIL_255")).append("'); \n").
                                    append("\tEND; \n").
                                    append(" IF CURRENT_SETTING('ENABLE_SHREDDER')=TRUE THEN \n").
                                    append(" execute immediate 'DROP TABLE ").
                                    append(UniverStringUtil.toDBString(tf.getSchemaName())).append(".").
                                    append(UniverStringUtil.toDBString(tm.getValueAt(rows[i], 0).toString()));

                            if (flag_cascade)
                                buf.append(" cascade");
                            buf.append("';\n ").append("ELSE ").
                                    append("execute immediate  'select SET_CONFIG(''ENABLE_SHREDDER'',true,false)';\n").
                                    append("execute immediate  'DROP TABLE ").append(UniverStringUtil.toDBString(tf.getSchemaName())).append(".").
                                    append(UniverStringUtil.toDBString(tm.getValueAt(rows[i], 0).toString()));
                            if (flag_cascade)
                                buf.append(" cascade");
                            buf.append("';\n ").
                                    append("execute immediate 'select SET_CONFIG(''ENABLE_SHREDDER'',false,false)';\n").
                                    append("END IF;\n").append("end;");

                            this.connection.execute(buf.toString());
                        } else {
                            buf.append("DROP TABLE ").append(UniverStringUtil.toDBString(tf.getSchemaName())).append(".").
                                    append(UniverStringUtil.toDBString(tm.getValueAt(rows[i], 0).toString()));
                            if (flag_cascade)
                                buf.append(" cascade");
                            connection.executeUpdate(buf.toString());
                        }
                        System.out.println(buf);
                    } catch (SQLException ex) {
                        // Errors here are only logged; no dialog is shown to the user.
                        UniverOptionPane.printDebugMessage(ex);
                    } finally {
                        // dispose and clear run after every table, so the cascade list is already
                        // empty after the first iteration while flag_cascade stays set for the
                        // remaining tables.
                        dispose();
                        associatedObject.clear();
                    }
                }

            }
        }
        // Cancel only closes the dialog; the shared list is left as it is.
        if (e.getActionCommand().equals("cancel")) {
            dispose();
        }
    }

    /**
     * Centers on the screen size reported by the default Toolkit: on 1920x1080 with the 500x259
     * bounds, the origin is ((1920-500)/2, (1080-259)/2) = (710, 410), integer division dropping
     * the half pixel.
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
        // Called from init, so the dialog is shown inside the constructor; for a modal dialog this
        // call blocks until dispose.
        this.setVisible(true);
    }

}
