package com.fenvevo.ui.oem.main.gui.dialog;

import com.fenvevo.anywhere.UniverLanguage;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Stand-in for the Oscar management agent's registration dialog: asks for the agent's host and port and
 * keeps the agents added, for as long as the program runs. start() answers Boolean.TRUE when one was added.
 */
public class AddAgentDialog extends JDialog {

    private static final List<String> AGENTS = new ArrayList<String>();

    private JTextField hostField = new JTextField(20);

    private JTextField portField = new JTextField(6);

    private boolean added = false;

    public AddAgentDialog(JDialog owner, boolean modal, boolean required) {
        super(owner, UniverLanguage.getString("ui.ConnectAgentDialog.title"), modal);
        JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fields.add(new JLabel(UniverLanguage.getString("ui.AddHostView.hostLabel")));
        fields.add(hostField);
        fields.add(new JLabel(UniverLanguage.getStringInAnywhere("ANYWHERE_LOGINDIALOG_5")));
        fields.add(portField);
        JButton okButton = new JButton(UniverLanguage.getString("OK"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addAgent();
            }
        });
        JButton cancelButton = new JButton(UniverLanguage.getString("CANCEL"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    private void addAgent() {
        String host = hostField.getText().trim();
        int port;
        try {
            port = Integer.parseInt(portField.getText().trim());
        } catch (NumberFormatException e) {
            port = 0;
        }
        if (host.length() == 0 || port <= 0 || port > 65535) {
            getToolkit().beep();
            return;
        }
        synchronized (AGENTS) {
            AGENTS.add(host + ":" + port);
        }
        added = true;
        dispose();
    }

    public Object start() {
        setVisible(true);
        return Boolean.valueOf(added);
    }
}
