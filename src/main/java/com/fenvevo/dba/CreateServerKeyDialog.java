/*
 * Asks for a server key password twice and, when both entries match, calls the database function
 * create_tde_srv_cipher with it on the given DBAConnection. init builds a two-row grid of labels
 * and password fields plus right-aligned OK and Cancel buttons. setLocation then centres the
 * dialog on the screen and makes it visible, so construction also displays the dialog; when
 * isModal is true, the constructor blocks until it closes. On OK the input is validated and the
 * query runs. An error leads to a rollback and leaves the dialog open for another try; only
 * success or Cancel disposes it.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.dba.util.DBAConnection;

import java.awt.BorderLayout;
import java.awt.Color;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/*
 类 ： CreateServerKeyDialog
 功能描述：创建TDE服务器密码，包括：
 1：输入密码
 2：确认输入的密码是否与前一次相同
 */
public class CreateServerKeyDialog extends JDialog implements ActionListener {

    /**
     * Entry field and its confirmation copy. Both values are trimmed before they are compared.
     */
    private JPasswordField passwordField;
    private JPasswordField confirmPasswordField;
    private DBAConnection dbaconnection;

    /**
     * Modality comes from the caller. Because the dialog becomes visible inside init, everything
     * it needs must already be passed in here.
     */
    public CreateServerKeyDialog(DBAConnection conn, DBAMainFrame frame, boolean isModal) {
        super(frame, isModal);
        this.dbaconnection = conn;
        init();
    }

    private void init() {
        setTitle(UniverLanguage.getString("DBA_Server_Key_11"));
        // The 304x283 size set here is what setLocation centres; the 100,100 position is replaced
        // there.
        setBounds(100, 100, 304, 283);
        JPanel northPanel = new JPanel();
        northPanel.setBorder(new LineBorder(Color.black, 1, false));
        northPanel.setLayout(new GridBagLayout());

        getContentPane().add(northPanel, BorderLayout.CENTER);
        JLabel label = new JLabel();
        label.setText(UniverLanguage.getString("DBA_Server_Key_12"));
        GridBagConstraints gbc_label = new GridBagConstraints();
        gbc_label.weightx = 0.0;
        gbc_label.fill = GridBagConstraints.VERTICAL;
        gbc_label.anchor = GridBagConstraints.WEST;
        gbc_label.gridx = 0;
        gbc_label.gridy = 0;
        gbc_label.insets = new Insets(5, 0, 0, 0);

        northPanel.add(label, gbc_label);

        passwordField = new JPasswordField();
        passwordField.setColumns(30);
        GridBagConstraints gbc_passwordField = new GridBagConstraints();
        // ipadx adds 30 pixels of internal width to the field, and weightx 1.0 lets the column
        // take any spare width.
        gbc_passwordField.ipadx = 30;
        gbc_passwordField.weightx = 1.0;
        gbc_passwordField.fill = GridBagConstraints.HORIZONTAL;
        gbc_passwordField.anchor = GridBagConstraints.WEST;
        gbc_passwordField.insets = new Insets(0, 0, 0, 20);
        gbc_passwordField.gridy = 0;
        gbc_passwordField.gridx = 1;
        northPanel.add(passwordField, gbc_passwordField);

        JLabel confirmPasswordLabel = new JLabel();
        confirmPasswordLabel.setText(UniverLanguage.getString("DBA_Server_Key_13"));

        GridBagConstraints gbc_confirmPasswordLabel = new GridBagConstraints();
        gbc_confirmPasswordLabel.insets = new Insets(10, 0, 0, 0);
        gbc_confirmPasswordLabel.anchor = GridBagConstraints.EAST;
        gbc_confirmPasswordLabel.gridy = 1;
        gbc_confirmPasswordLabel.gridx = 0;
        northPanel.add(confirmPasswordLabel, gbc_confirmPasswordLabel);

        confirmPasswordField = new JPasswordField();
        // The column counts differ (30 versus 20), but both fields fill horizontally in the same
        // grid column, so they stretch to one shared width.
        confirmPasswordField.setColumns(20);
        GridBagConstraints gbc_confirmPasswordField = new GridBagConstraints();
        gbc_confirmPasswordField.insets = new Insets(0, 0, 0, 20);
        gbc_confirmPasswordField.fill = GridBagConstraints.HORIZONTAL;
        gbc_confirmPasswordField.weightx = 1.0;
        gbc_confirmPasswordField.gridy = 1;
        gbc_confirmPasswordField.gridx = 1;
        northPanel.add(confirmPasswordField, gbc_confirmPasswordField);

        JPanel southPanel = new JPanel();
        southPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        FlowLayout flow_layout = new FlowLayout();
        flow_layout.setAlignment(FlowLayout.RIGHT);
        southPanel.setLayout(flow_layout);
        getContentPane().add(southPanel, BorderLayout.SOUTH);

        JButton btnOK = new JButton();
        btnOK.setText(UniverLanguage.getString("DBA_Server_Key_14"));
        btnOK.addActionListener(this);
        btnOK.setActionCommand("OK");
        southPanel.add(btnOK);

        JButton btnCancel = new JButton();
        btnCancel.setText(UniverLanguage.getString("DBA_Server_Key_15"));
        btnCancel.addActionListener(this);
        btnCancel.setActionCommand("CANCEL");
        southPanel.add(btnCancel);

        setLocation();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        if (evt.getActionCommand().equals("OK")) {
            //检验密码是否为空、是否与确认密码一致，再进行调用服务器端服务进行密钥创建
            String password = passwordField.getText().toString().trim();
            String confirmPassword = confirmPasswordField.getText().toString().trim();
            String sql = "";
            // Empty input shows a message and returns with the dialog still open.
            if (password.equals("")) {
                JOptionPane.showMessageDialog(this, UniverLanguage.getString("DBA_Server_Key_16"));
                return;
            }

            // A mismatch with the confirmation shows a message and returns without touching the
            // database.
            if (!password.equals(confirmPassword)) {
                JOptionPane.showMessageDialog(this, UniverLanguage.getString("DBA_Server_Key_17"));
                return;
            }
            try {
                // 单引号转义，避免破坏SQL字符串字面量
                sql = sql + "select create_tde_srv_cipher('" + passwordField.getText().toString().trim().replace("'", "''") + "');";
                // The function is invoked through a SELECT, so executeQuery is used; the returned
                // result is not read.
                dbaconnection.executeQuery(sql);
            } catch (Exception e) {
                DBAMainFrame.showErrorDialog(e);
                UniverOptionPane.printDebugMessage(e);
                // After a failure, a ROLLBACK is sent on the same connection. An SQLException from
                // it is only logged, and the dialog stays open.
                try {
                    dbaconnection.executeUpdate("ROLLBACK;");
                } catch (SQLException com) {
                    UniverOptionPane.printDebugMessage(com);
                }
                return;
            }
            this.dispose();
        }

        // This is tested separately from the OK branch; an OK event never matches it.
        if (evt.getActionCommand().equals("CANCEL")) {
            this.dispose();
        }
    }

    //创建新窗口的默认显示位置
    private void setLocation() {
        // Centres the dialog on the whole screen, not on the owner frame. With a 1920x1080 screen
        // and the 304x283 size from init, the origin is ((1920-304)/2, (1080-283)/2) = (808, 398),
        // with integer division dropping the half.
        int frmWidth = 0, frmHeight = 0;
        int dlgWidth = 0, dlgHeight = 0;

        /* 屏幕的宽和高   */
        frmWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
        frmHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
        Dimension size = getSize();
        dlgWidth = size.width;
        dlgHeight = size.height;

        // With two int arguments, this call resolves to the inherited setLocation(int, int), not
        // to this no-argument method.
        setLocation((frmWidth - dlgWidth) / 2, (frmHeight - dlgHeight) / 2);
        // The dialog is shown here, at the end of init, so showing happens during construction;
        // for a modal dialog this call blocks until dispose.
        setVisible(true);
    }
}
