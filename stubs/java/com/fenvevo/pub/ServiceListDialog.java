package com.fenvevo.pub;

import com.fenvevo.anywhere.UniverLanguage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Stand-in for the Oscar service browser: lists the database services of this machine, i.e. the databases of
 * the PostgreSQL clusters that Debian's pg_lsclusters reports (host, port, version/name, database, status), each
 * cluster's asked through its local socket as its owner when run as root. Choosing one gives its host and database.
 */
public class ServiceListDialog extends JDialog {

    private DefaultTableModel model;

    private JTable table;

    private String selectedServiceIP;

    private String selectedServiceDBName;

    public ServiceListDialog(JDialog owner, String title, boolean modal) {
        super(owner, title, modal);
        Vector<String> columns = new Vector<String>();
        columns.add(UniverLanguage.getString("DBA_HOSTNAME"));
        columns.add(UniverLanguage.getString("DBA_PORT"));
        columns.add(UniverLanguage.getString("DBA_SERVERDIALOG_34"));
        columns.add(UniverLanguage.getString("DBA_DATABASE"));
        columns.add(UniverLanguage.getString("DBA_DBLink_25"));
        model = new DefaultTableModel(localServices(), columns) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        table = new JTable(model);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(420, 160));

        JButton okButton = new JButton(UniverLanguage.getString("OK"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int row = table.getSelectedRow();
                if (row >= 0) {
                    selectedServiceIP = (String) model.getValueAt(row, 0);
                    selectedServiceDBName = (String) model.getValueAt(row, 3);
                }
                dispose();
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
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    private static Vector<Vector<String>> localServices() {
        Vector<Vector<String>> rows = new Vector<Vector<String>>();
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        try {
            Process process = new ProcessBuilder("pg_lsclusters", "-h").redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                // version cluster port status owner data-directory log-file
                String[] words = line.trim().split("\\s+");
                if (words.length >= 5 && words[2].matches("\\d+")) {
                    for (String database : databases(words[2], words[3], words[4])) {
                        Vector<String> row = new Vector<String>();
                        row.add(host);
                        row.add(words[2]);
                        row.add(words[0] + "/" + words[1]);
                        row.add(database);
                        row.add(words[3]);
                        rows.add(row);
                    }
                }
            }
            process.waitFor();
        } catch (IOException e) {
            // no PostgreSQL cluster tools on this machine: no services
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return rows;
    }

    /** the databases of the cluster on that port, or no name when it is down or can't be asked */
    private static List<String> databases(String port, String status, String owner) throws IOException, InterruptedException {
        List<String> names = new ArrayList<String>();
        if (status.equals("online")) {
            String query = "psql -X -w -qtA -p " + port + " -d postgres -c 'SELECT datname FROM pg_database WHERE NOT datistemplate ORDER BY 1'";
            Process process = ("root".equals(System.getProperty("user.name")) ? new ProcessBuilder("su", owner, "-c", query)
                    : new ProcessBuilder("sh", "-c", query)).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                names.add(line);
            }
            process.waitFor();
        }
        if (names.isEmpty()) {
            names.add(null);
        }
        return names;
    }

    public String getSelectedServiceIP() {
        return selectedServiceIP;
    }

    public String getSelectedServiceDBName() {
        return selectedServiceDBName;
    }
}
