/*
 * Builds a server resource panel with two sections: a top box showing the current session count
 * and the MAX_CONNECTIONS setting, and a table of per-user disk space below it. Each component is
 * created by its getter on first call and cached in a field, so later calls return the same
 * instance. The constructor drives creation by building the top panel first, then the disk-space
 * panel. Every value comes from a query on the shared DBAConnection run once, when its component
 * is created, so the panel shows a snapshot. The save button writes the edited maximum to the
 * local configuration file, not to the server.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.db.util.ConfFile;
import com.fenvevo.dba.util.DBAConnection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

/**
 * @description 资源配置面板
 */
public class ServerResourceConfigPanel extends JPanel{

    /**
     * Created by getJbConfig, reached through getPanel while the top panel is built;
     * InitAddRegister then attaches the save handler.
     */
    private JButton jbConfig;
    private JPanel buttonPanel;
    private JTextField maxConnectionsField;
    private JTextField sessionCountField;
    private JTextField readOnlyField2;
    private JLabel jbMax;
    private JTextField readOnlyField;
    private JLabel jlNum;
    private JTable jtDiskSpace;
    private JScrollPane spDiskSpace;
    private JPanel userConnNumPanel;
    private JPanel diskSpacePanel;

    private UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private Font font = systemInfo.getFont();
    private JFrame mainframe = null;
    /**
     * Used by the queries in getTextField_1, getTextField_2 and the table model, so it must be set
     * before any of those getters run.
     */
    private DBAConnection connection = null;

    /**
     * Initialized with the field, so it already exists when the constructor calls InitAddRegister
     * and both sections are added to it.
     */
    private JPanel jpCenter = new JPanel();

    public ServerResourceConfigPanel(DBAConnection connection, JFrame mainframe)
    {
        // The connection is stored before InitAddRegister because building the panels runs queries
        // through it.
        this.connection = connection;
        this.mainframe = mainframe;
        InitAddRegister();
    }
    private void InitAddRegister()
    {
        setLayout(new BorderLayout(0,5));
        add(jpCenter);
        jpCenter.setLayout(new BorderLayout());
        // The top panel sits in NORTH and keeps its preferred height of 150, while the disk-space
        // panel takes the remaining center area.
        jpCenter.add(getPanelUserNum(),BorderLayout.NORTH);
        jpCenter.add(getPanelDiskSpace());

        // This must come after getPanelUserNum, because that call creates jbConfig through
        // getPanel and getJbConfig; before it the field is still null.
        jbConfig.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    ConfFile confFile = ConfFile.getInstance();
                    // getTextField_2 returns the cached field, so this saves whatever the user
                    // typed, unvalidated, under section NETWORK_CONFIG and key MAX_CONNECTIONS.
                    confFile.setParamValue("NETWORK_CONFIG", "MAX_CONNECTIONS", getTextField_2().getText());
                    confFile.write();
                    // The confirmation appears only if write succeeds; any exception is printed to
                    // the stack trace and the user sees no message.
                    JOptionPane.showMessageDialog(ServerResourceConfigPanel.this, UniverLanguage.getString("DBA_SERVERCONFIGPANEL_19"));
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    protected JPanel getPanelDiskSpace() {
        if(diskSpacePanel == null) {
            jpCenter.add(getPanelUserNum(), BorderLayout.NORTH);
            diskSpacePanel = new JPanel();
            // A titled border wrapped around 5,5,10,5 padding, the same style as the top panel.
            diskSpacePanel.setBorder(new CompoundBorder(new TitledBorder(null, UniverLanguage.getString("DBA_SERVERCONFIGPANEL_1"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null), new EmptyBorder(5,5,10,5)));
            diskSpacePanel.setLayout(new BorderLayout());
            // Placed in NORTH so the scroll pane keeps its 350 preferred height instead of
            // stretching.
            diskSpacePanel.add(getSpDiskSpace(), BorderLayout.NORTH);
        }
        return diskSpacePanel;
    }

    /**
     * Grid layout: row 0 has the label in column 0 and the session count in columns 1 to 2; row 1
     * has the maximum label and field; the button panel starts at row 3 and spans all three
     * columns.
     */
    protected JPanel getPanelUserNum() {
        if(userConnNumPanel == null) {
            userConnNumPanel = new JPanel();
            // A preferred width of 0 is harmless here because the NORTH slot of a BorderLayout
            // stretches the panel to full width; only the 150 height matters.
            userConnNumPanel.setPreferredSize(new Dimension(0,150));
            GridBagLayout gridBagLayout = new GridBagLayout();
            gridBagLayout.columnWidths = new int[]{0, 0, 0};
            userConnNumPanel.setLayout(gridBagLayout);
            userConnNumPanel.setBorder(new CompoundBorder(new TitledBorder(null, UniverLanguage.getString("DBA_SERVERCONFIGPANEL_2"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null), new EmptyBorder(5,5,10,5)));
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.insets = new Insets(0, 0, 3, 5);
            gridBagConstraints.gridy = 0;
            gridBagConstraints.gridx = 0;
            userConnNumPanel.add(getJlNum(), gridBagConstraints);

            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.anchor = GridBagConstraints.WEST;
            gridBagConstraints1.insets = new Insets(2, 0, 3, 5);
            // Rows 1 and 3 both carry weighty 1, so any extra vertical space is split between
            // them.
            gridBagConstraints1.weighty = 1.0;
            gridBagConstraints1.gridy = 1;
            gridBagConstraints1.gridx = 0;

            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridwidth = 2;
            gridBagConstraints2.insets = new Insets(3, 5, 3, 5);
            gridBagConstraints2.weightx = 1.0D;
            gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints2.gridy = 0;
            gridBagConstraints2.gridx = 1;
            userConnNumPanel.add(getTextField_1(), gridBagConstraints2);

            // Uses gridBagConstraints1 from above, so the maximum label lands in row 1, column 0.
            userConnNumPanel.add(getJbMax(), gridBagConstraints1);
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.gridwidth = 2;
            gridBagConstraints3.insets = new Insets(3, 5, 3, 5);
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.gridy = 1;
            gridBagConstraints3.gridx = 1;
            userConnNumPanel.add(getTextField_2(), gridBagConstraints3);

            GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
            // With gridy 3 and gridheight 2, the button panel covers rows 3 and 4, and row 2 stays
            // empty.
            gridBagConstraints4.gridheight = 2;
            gridBagConstraints4.anchor = GridBagConstraints.WEST;
            gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints4.weighty = 1.0D;
            gridBagConstraints4.weightx = 1.0D;
            gridBagConstraints4.gridwidth = 3;
            gridBagConstraints4.insets = new Insets(3, 0, 0, 0);
            gridBagConstraints4.gridy = 3;
            gridBagConstraints4.gridx = 0;
            userConnNumPanel.add(getPanel(), gridBagConstraints4);
        }
        return userConnNumPanel;
    }

    protected JScrollPane getSpDiskSpace() {
        if(spDiskSpace == null) {
            spDiskSpace = new JScrollPane();
            spDiskSpace.setPreferredSize(new Dimension(0,350));
            spDiskSpace.setViewportView(getJtDiskSpace());
        }
        return spDiskSpace;
    }

    protected JTable getJtDiskSpace() {
        if(jtDiskSpace == null) {
            jtDiskSpace = new JTable();
            jtDiskSpace.setRowHeight(20);
            // The model runs its query once in its own constructor, so the table is filled as soon
            // as it is first requested and is not refreshed later.
            jtDiskSpace.setModel(new JtDiskSpaceTableModel(connection));
        }
        return jtDiskSpace;
    }

    protected JLabel getJlNum() {
        if(jlNum == null) {
            jlNum = new JLabel();
            jlNum.setText(UniverLanguage.getString("DBA_SERVERCONFIGPANEL_7"));
        }
        return jlNum;
    }
    protected JTextField getTextField() {
        if(readOnlyField == null) {
            readOnlyField = new JTextField();
            readOnlyField.setEditable(false);
            readOnlyField.setColumns(20);
        }
        return readOnlyField;
    }

    protected JLabel getJbMax() {
        if(jbMax == null) {
            jbMax = new JLabel();
            jbMax.setText(UniverLanguage.getString("DBA_SERVERCONFIGPANEL_8"));
        }
        return jbMax;
    }

    protected JTextField getTf02() {
        if(readOnlyField2 == null) {
            readOnlyField2 = new JTextField();
            readOnlyField2.setEditable(false);
            readOnlyField2.setColumns(20);
        }
        return readOnlyField2;
    }

    protected JTextField getTextField_2() {
        // Declared outside the null check, so on later calls it stays null and the cached field is
        // returned unchanged.
        Vector values = null;
        if(maxConnectionsField == null) {
            maxConnectionsField = new JTextField();
            try {
                // The result is read as rows of Vectors; the second value (index 1) of the first
                // row is taken as the setting's text.
                values = connection.executeQuery("SHOW MAX_CONNECTIONS");
            }
            catch (SQLException e) {
                // On SQLException, values stays null and the field is left empty.
                e.printStackTrace();
            }
            if(values != null) {
                maxConnectionsField.setText((String) ((Vector) values.get(0)).get(1));
            }
            // The setting is written to the local configuration file, so it is only editable for a local server
            String adress = connection.getConnectionRegister().getServer();
            if("localhost".equals(adress) || "127.0.0.1".equals(adress)) {
                maxConnectionsField.setEditable(true);
            }
            else {
                maxConnectionsField.setEditable(false);
            }
        }
        return maxConnectionsField;
    }

    protected JTextField getTextField_1() {
        Vector values = null;
        if(sessionCountField == null) {
            sessionCountField = new JTextField();
            try {
                // Counts the rows of the session view, giving one row with one value.
                values = connection.executeQuery("SELECT COUNT(*) FROM INFO_SCHEM.V_SYS_SESSIONS"); 
            }
            catch (SQLException e) {
                e.printStackTrace();
            }
            if(values != null) {
                // toString takes the count whatever numeric type the driver returns, for example a
                // Long 3 shown as "3".
                sessionCountField.setText(((Vector) values.get(0)).get(0).toString());
            }
            // The count is read-only whatever the server address is.
            sessionCountField.setEditable(false);
        }
        return sessionCountField;
    }

    protected JPanel getPanel() {
        if(buttonPanel == null) {
            buttonPanel = new JPanel();
            FlowLayout flowLayout = new FlowLayout();
            // Right alignment pushes the save button to the panel's right edge.
            flowLayout.setAlignment(FlowLayout.RIGHT);
            buttonPanel.setLayout(flowLayout);
            buttonPanel.add(getJbConfig());
        }
        return buttonPanel;
    }

    protected JButton getJbConfig() {
        if(jbConfig == null) {
            jbConfig = new JButton();
            jbConfig.setText(UniverLanguage.getString("DBA_SERVERCONFIGPANEL_9"));
        }
        return jbConfig;
    }

    /**
     * Loads the disk rows once in its constructor. Each row is a Vector of four values in the
     * SELECT order usename, tsname, maxsize, freesize, which matches COLUMNS by index.
     */
    class JtDiskSpaceTableModel extends AbstractTableModel {
        private Vector results = null;
        private DBAConnection connection = null;
        /**
         * Localized header labels; their order must match the SELECT column order in the
         * constructor.
         */
        private final String[] COLUMNS = new String[] {
                UniverLanguage.getString("DBA_SERVERCONFIGPANEL_3"),
                UniverLanguage.getString("DBA_SERVERCONFIGPANEL_4"),
                UniverLanguage.getString("DBA_SERVERCONFIGPANEL_5"),
                UniverLanguage.getString("DBA_SERVERCONFIGPANEL_6")
        };

        public JtDiskSpaceTableModel(DBAConnection connection) {
            this.connection = connection;
            String query = "SELECT usename,tsname,maxsize,freesize FROM INFO_SCHEM.V_SYS_USERDISKINFO";
            try {
                results = connection.executeQuery(query);
            }
            catch (Exception e) {
                // A failed query leaves results null, which the row count and getValueAt treat as
                // an empty table.
                e.printStackTrace();
            }
        }

        public Vector getResults() {
            return results;
        }

        @Override
        public int getRowCount() {
            // A null result gives 0 rows, so the JTable shows no rows instead of calling
            // getValueAt.
            return results == null ? 0 : results.size();
        }

        @Override
        public int getColumnCount() {
            return COLUMNS.length;
        }

        public String getColumnName(int col) {
            return COLUMNS[col];
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // With no rows, returns null instead of indexing an empty Vector.
            if(null == results || 0 == results.size()) {
                return null;
            }
            Vector record = (Vector)results.get(rowIndex);
            // columnIndex maps straight to the query's column position; for example, index 2 is
            // maxsize.
            Object col = record.get(columnIndex);
            return col;
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // Delegates to AbstractTableModel, whose setValueAt does nothing and whose cells are
            // not editable by default, so the table stays display-only.
            super.setValueAt(aValue, rowIndex, columnIndex);
        }

        @Override
        public void fireTableDataChanged() {
            super.fireTableDataChanged();
        }
    }
}
