/*
 * Swing panel that edits a database's replication setup across three tabs: the replica hosts, the
 * set of replicated tables, and the start/stop/interval schedule. loadInfoFromServer fills plain
 * lists from catalog and REPLICATION queries, and the create methods turn those lists into table
 * models and widgets. User actions only change the in-memory models and raise the modified flag.
 * When OK is pressed, actionPerformed validates the schedule, getSQL_List turns the model
 * differences into EXEC statements that run in order, and getTableDefinitionList gathers table
 * DDL. If any DDL was found, one SlaveClient per replica row is started and polled through the
 * static counter that plus updates, after which the panel reloads from the server and rebuilds the
 * replica tab and the replicated-table model.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.date.DateChooser;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.DBAGlobal;
import com.fenvevo.util.common.AgentConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.Socket;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * 执行跨数据库复制的面板
 */
public class ReplicatePanel extends JPanel implements ActionListener, KeyListener, ItemListener {
    /**
     * Shared settings object that supplies the font, background colour and the remembered
     * ignore/recreate choice read and written by this panel.
     */
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverLanguage glossary = systemInfo.getUL();

    private Font font = systemInfo.getFont();
    private static Color color = systemInfo.getColor();

    private JFrame frame = null;

    /**
     * Query text is fixed once, when the class loads, so the server version seen at that moment
     * decides which form is used for every later instance.
     */
    private static String SQL_DATABASENAME = "";
    private static String SQL_PARMS = "";

    static {
        // The database-name column is spelled differently when the server major version is 57, so
        // the query names the column to match.
        if (LoginConnection.getServerMajorVersion() == 57) {
            SQL_DATABASENAME = " SELECT DBNAME FROM INFO_SCHEM.V_SYS_DATABASE_INFO;";
        } else {
            SQL_DATABASENAME = " SELECT \"DB NAME\" FROM INFO_SCHEM.V_SYS_DATABASE_INFO;";
        }
        SQL_PARMS = "SELECT StartTime,IntervalTime,StopTime FROM REPLICATION.REP_Interval_Settings;";
    }

    /**
     * Progress state shared by all panels and all replica jobs of one apply. It is reset to 0 and
     * null before threads start, changed only through the synchronized plus, and read through
     * getFinishedSlave. There is a single error slot, so when several jobs fail only the last
     * reported message is kept.
     */
    private static int finishedSlave = 0;
    private static String slaveError = null;

    private ArrayList dbNameList;
    /**
     * totalNameList, schemaList, relationList and oidList are parallel lists filled by
     * loadAllTableInfo, so index i in each describes the same table. Lookups find the index by
     * total name and then read the other lists at that index.
     */
    private ArrayList totalNameList;
    private ArrayList schemaList;
    private ArrayList relationList;
    private ArrayList oidList;
    /**
     * Each repTableList entry is [total name, schema, table, table id] for a table registered in
     * REP_Tables that still exists; repTblNameList holds just the total names, for membership
     * tests.
     */
    private ArrayList repTableList;
    private ArrayList repTblNameList;
    /**
     * Each entry is [total name, schema, relation] for a table that can be offered for
     * replication; it has no table id because the table is not registered.
     */
    private ArrayList availableTableList;
    /**
     * Raw rows from REP_MIRRORHOST in query order: host, port, database, user, password, mirror
     * host id.
     */
    private ArrayList slaveInfoList;
    /**
     * Entries are [mirror host id, localized description] for replicas that existed on the server
     * and were dropped in the UI; each becomes a REP_DELSLAVE call on the next apply.
     */
    private ArrayList removedSlaveList;

    /**
     * Both lists are filled together by getSQL_List: every statement added to sqlList is paired
     * with a localized description in sqlDefList at the same position.
     */
    private ArrayList sqlList;
    private ArrayList sqlDefList;
    /**
     * DDL produced by getTableDefinitionList, with an optional DROP placed before each table's
     * definition; it is handed to every SlaveClient.
     */
    private ArrayList tableDefList;
    private ArrayList schemaDefList;

    /**
     * One map per replicated table, keyed by total name, holding that table's column-name and type
     * rows. It is filled only when LoginConnection.isMilitaryUse() is true, and the same list
     * object goes to every SlaveClient.
     */
    private ArrayList<HashMap<String, Vector>> tableInfoList = new ArrayList<HashMap<String, Vector>>();

    private String masterDatabseName;
    private boolean parmIsValid;
    /**
     * Set by any edit (key presses, combo changes, table moves, replica edits, date picks). The OK
     * handler returns at once while it is false, and an apply clears it.
     */
    private boolean modified;

    /**
     * Schedule values as text from REP_Interval_Settings, or empty strings when that table has no
     * row; createSetParmsPanel splits them into the date fields and the time combos.
     */
    private String startTime;
    private String stopTime;
    private String intervalTime;
    private int currentPanelType;
    /**
     * Index into timeUnitBox. loadParms always sets 3, the one unit the OK handler leaves
     * unscaled, so the stored interval appears as raw seconds.
     */
    private int timeUnitIdx;

    private JPanel showDBNamePanel;
    private JPanel showParmsPanel;
    private JPanel showTableNamePanel;
    private JPanel showSlavesPanel;

    /**
     * Static, so every instance shares one connection; each constructor call replaces it with the
     * connection passed in.
     */
    private static DBAConnection dbaConnection;

    /**
     * Static as well, so init replaces it for all instances; the OK handler removes and reinserts
     * tab 0 on this shared pane.
     */
    private static JTabbedPane tabbedPane;
    private JPanel buttonPanel;

    private JComboBox masterDBNameBox;
    private JTextField startDateText;
    private JTextField stopDateText;
    private JTextField intervalTimeText;
    private JButton startDateBtn;
    private JButton stopDateBtn;

    private JComboBox timeUnitBox;
    private JComboBox startHourBox;
    private JComboBox startMinuteBox;
    private JComboBox startSecondBox;
    private JComboBox stopHourBox;
    private JComboBox stopMinuteBox;
    private JComboBox stopSecondBox;

    private JRadioButton ignoreBtn;
    private JRadioButton recreateBtn;

    private JButton leftArrowBtn;
    private JButton rightArrowBtn;
    private JTable availableTable;
    private JTable replicateTable;
    private JTable slaveTable;

    /**
     * Column 3 of the available and replicate models holds TABLEID, which is empty for tables not
     * yet registered on the server. Column 6 of the slave model holds a status: "1" means added in
     * this session, "2" means a server row that was edited, and "3" means an unchanged server row.
     */
    private PropertyTableData dataModel_Available;
    private PropertyTableData dataModel_Replicate;
    private PropertyTableData dataModel_Slave;

    private JButton okBtn;
    private JButton cancelBtn;

    /**
     * Loading must come before init, because the create methods read the lists and schedule
     * strings that loadInfoFromServer fills.
     */
    public ReplicatePanel(JFrame parentFrame, DBAConnection dbaConnection) {
        this.frame = parentFrame;
        ReplicatePanel.dbaConnection = dbaConnection;

        loadInfoFromServer();
        modified = false;
        init();
    }

    /**
     * Each call adds one to finishedSlave, whether or not an error is given, and a non-null error
     * replaces the stored one. The OK handler waits until this count equals the number of replica
     * rows.
     */
    public static synchronized void plus(String error) {
        if (error != null) {
            slaveError = error;
        }
        finishedSlave += 1;
    }

    public static synchronized int getFinishedSlave() {
        return finishedSlave;
    }

    /**
     * 初始化
     */
    private void init() {
        // The tabs fill the centre and the OK button sits right-aligned in the south strip.
        setLayout(new BorderLayout());

        tabbedPane = new JTabbedPane();
        tabbedPane.setFont(font);
        add(tabbedPane, BorderLayout.CENTER);

        FlowLayout flowLayout = new FlowLayout();
        flowLayout.setAlignment(FlowLayout.RIGHT);
        flowLayout.setHgap(10);

        okBtn = new JButton(UniverLanguage.getString("DBA_REPLICATEPANEL_2"));
        okBtn.setMaximumSize(new Dimension(80, 22));
        okBtn.setMinimumSize(new Dimension(80, 22));
        okBtn.setPreferredSize(new Dimension(80, 22));

        // This local panel holds the OK button; the buttonPanel field is not assigned here.
        JPanel buttonPanel = new JPanel(flowLayout);
        okBtn.setFont(font);
        okBtn.addActionListener(this);
        buttonPanel.add(okBtn);
        add(buttonPanel, BorderLayout.SOUTH);

        // The command string routes the click to the first branch of actionPerformed.
        okBtn.setActionCommand("OK");

        // The replica tab is added first, so it sits at index 0, which the OK handler relies on
        // when it swaps in a rebuilt replica tab.
        createSetSlaves();
        createSelectTablePanel();
        createSetParmsPanel();

        tabbedPane.addTab(UniverLanguage.getString("DBA_REPLICATEPANEL_4"), null, showSlavesPanel, UniverLanguage.getString("DBA_REPLICATEPANEL_5"));
        tabbedPane.addTab(UniverLanguage.getString("DBA_REPLICATEPANEL_6"), null, showTableNamePanel, UniverLanguage.getString("DBA_REPLICATEPANEL_7"));
        tabbedPane.addTab(UniverLanguage.getString("DBA_REPLICATEPANEL_8"), null, showParmsPanel, UniverLanguage.getString("DBA_REPLICATEPANEL_9"));
    }

    /**
     * 响应事件
     * @param ae ActionEvent
     */
    public void actionPerformed(ActionEvent ae) {
        // Apply path. Nothing happens unless some edit has set modified.
        if (ae.getActionCommand().equals("OK")) {
            if (modified == false) {
                return;
            }

            // Only the text fields can be empty. The hour, minute and second combos always have a
            // selection.
            if (startDateText.getText().trim().equals("") || stopDateText.getText().trim().equals("") || intervalTimeText.getText().trim().equals("")) {
                JOptionPane.showMessageDialog(frame,
                    UniverLanguage.getString("DBA_REPLICATEPANEL_14"),
                    UniverLanguage.getString("ERROR"),
                    JOptionPane.ERROR_MESSAGE);
                startDateText.requestFocus();
                return;
            }

            // Each timestamp string is the date text plus the combo values. Seconds use the
            // selected index, which equals the shown value because the items are "0" to "59". For
            // example, hour 8, minute 5 and second index 0 give "<date> 8:5:0".
            String start_time = startDateText.getText() + " " + startHourBox.getSelectedItem() + ":" + startMinuteBox.getSelectedItem() + ":" + startSecondBox.getSelectedIndex();
            String stop_time = stopDateText.getText() + " " + stopHourBox.getSelectedItem() + ":" + stopMinuteBox.getSelectedItem() + ":" + stopSecondBox.getSelectedIndex();
            Timestamp startTime = null;
            Timestamp stopTime = null;

            // Timestamp.valueOf throws IllegalArgumentException on text it cannot parse; the catch
            // shows an error and moves focus to the faulty field.
            try {
                startTime = Timestamp.valueOf(start_time);
            } catch (Exception e) {
                UniverOptionPane.printDebugMessage(e);
                JOptionPane.showMessageDialog(frame,
                    UniverLanguage.getString("DBA_REPLICATEPANEL_22"),
                    UniverLanguage.getString("ERROR"),
                    JOptionPane.ERROR_MESSAGE);
                startDateText.requestFocus();
                return;
            }

            try {
                stopTime = Timestamp.valueOf(stop_time);
            } catch (Exception e) {
                UniverOptionPane.printDebugMessage(e);
                JOptionPane.showMessageDialog(frame,
                    UniverLanguage.getString("DBA_REPLICATEPANEL_24"),
                    UniverLanguage.getString("ERROR"),
                    JOptionPane.ERROR_MESSAGE);
                stopDateText.requestFocus();
                return;
            }

            // Zero, negative and non-numeric input all reach the same error message: the explicit
            // throw sends non-positive values into the catch alongside NumberFormatException.
            long intervalTime = 0;
            try {
                intervalTime = Long.parseLong(intervalTimeText.getText().trim());
                if (intervalTime <= 0) {
                    throw new Exception("");
                }
            } catch (Exception e) {
                UniverOptionPane.printDebugMessage(e);
                JOptionPane.showMessageDialog(frame,
                    UniverLanguage.getString("DBA_REPLICATEPANEL_27"),
                    UniverLanguage.getString("ERROR"),
                    JOptionPane.ERROR_MESSAGE);
                intervalTimeText.requestFocus();
                return;
            }

            // Scales the interval to seconds: index 0 multiplies by 86400, index 1 by 3600, index
            // 2 by 60, and index 3 is left as is. For example, 2 at index 1 becomes 7200.
            if (timeUnitBox.getSelectedIndex() == 0) {
                intervalTime = intervalTime * 24 * 60 * 60;
            } else if (timeUnitBox.getSelectedIndex() == 1) {
                intervalTime = intervalTime * 60 * 60;
            } else if (timeUnitBox.getSelectedIndex() == 2) {
                intervalTime = intervalTime * 60;
            }

            // Start must be strictly before stop, so equal times are rejected.
            if (startTime.compareTo(stopTime) >= 0) {
                JOptionPane.showMessageDialog(frame,
                    UniverLanguage.getString("DBA_REPLICATEPANEL_29"),
                    UniverLanguage.getString(UniverLanguage.getString("DBA_REPLICATEPANEL_30")),
                    JOptionPane.ERROR_MESSAGE);
                return;
            }

            // The window must hold at least one full interval. With 7200 seconds, stop minus start
            // must be at least 7,200,000 ms, so a one-hour window is refused.
            if (stopTime.getTime() - startTime.getTime() < intervalTime * 1000) {
                JOptionPane.showMessageDialog(frame,UniverLanguage.getString("DBA_REPLICATEPANEL_31"),UniverLanguage.getString("ERROR"),JOptionPane.ERROR_MESSAGE);
                intervalTimeText.requestFocus();
                return;
            }

            // Every table chosen for replication must still appear in the table list from the last
            // load. This also ensures that getTableDefinitionList finds an index of 0 or more for
            // each row.
            for( int i=0; i < dataModel_Replicate.getRowCount(); i++ ) {
                String totalName = (String)dataModel_Replicate.getValueAt(i, 0);
                if( totalNameList.indexOf(totalName) == -1 ) {
                    JOptionPane.showMessageDialog(frame, UniverLanguage.getString("DBA_REPLICATEPANEL_33")+totalName+UniverLanguage.getString("DBA_REPLICATEPANEL_34"),UniverLanguage.getString("ERROR"),JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            // getSQL_List clears the TABLEID of available rows as it queues their deletes, so a
            // later run does not queue them again.
            getSQL_List();
            getTableDefinitionList();

            // Reset before any thread starts, so the wait loop below counts only this run.
            finishedSlave = 0;
            slaveError = null;
            // Statements run in queue order. The first failure shows its message and returns with
            // modified still true; statements after it are not run and no replica threads start.
            for (int i = 0; i < sqlList.size(); i++) {
                try {
                    dbaConnection.execute((String)sqlList.get(i));
                } catch (Exception e) {
                    UniverOptionPane.printDebugMessage(e);
                    JOptionPane.showMessageDialog(frame,
                        String.valueOf(e.getMessage()),
                        UniverLanguage.getString("ERROR"),
                        JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            for( int i=0; i < tableDefList.size(); i++ ) {
            }

            // Replica jobs start only when at least one table produced DDL. Each replica row gets
            // its own SlaveClient with that row's host, port, database, user and password, plus
            // the shared lists and the master connection.
            if( tableDefList.size() > 0 ) {
                ArrayList slaveClientList = new ArrayList();

                for (int i = 0; i < dataModel_Slave.getRowCount(); i++) {
                    SlaveClient slaveClient = new SlaveClient(schemaDefList,
                        tableDefList,
                        (String)dataModel_Slave.getValueAt(i, 0),
                        (String)dataModel_Slave.getValueAt(i, 1),
                        (String)dataModel_Slave.getValueAt(i, 2),
                        (String)dataModel_Slave.getValueAt(i, 3),
                        (String)dataModel_Slave.getValueAt(i, 4),
                        tableInfoList,
                        dbaConnection.getConnection());

                    slaveClientList.add(slaveClient);
                    slaveClient.start();
                }

                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                // Polls every 100 ms on the calling thread until plus has been called as many
                // times as there are replica rows; the wait cursor is shown for the duration.
                do {
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        UniverOptionPane.printDebugMessage(e);
                    }
                } while (getFinishedSlave() != dataModel_Slave.getRowCount());

                // stop is called on every client after the wait; any exception it raises is only
                // logged.
                for (int i = 0; i < dataModel_Slave.getRowCount(); i++) {
                    SlaveClient slaveClient = (SlaveClient)slaveClientList.get(i);
                    try {
                        slaveClient.stop();
                    } catch (Exception e) {
                        UniverOptionPane.printDebugMessage(e);
                    }
                }

                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
            
            modified = false;
            
            // Opens a socket to the server address on the job-copy port from AgentConfig and
            // writes a fixed command string. Any failure is only logged, so the result message
            // below does not depend on it.
            try{
            	Socket copySocket = new Socket(dbaConnection.getServerIP(),AgentConfig.getJobDbCopyPort());
        		copySocket.getOutputStream().write(new String("copy:$").getBytes());
            }catch(Exception e){
            	UniverOptionPane.printDebugMessage(e);
            }
            

            // Shows the last error reported through plus if there was one, otherwise a success
            // message.
            if (slaveError != null) {
                JOptionPane.showMessageDialog(frame, slaveError, UniverLanguage.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            } else {
                JOptionPane.showMessageDialog(frame, UniverLanguage.getString("DBA_REPLICATEPANEL_37"), UniverLanguage.getString("INFORMATION"), JOptionPane.INFORMATION_MESSAGE);
            }

            // Reloads server state and rebuilds the replica tab, so rows now carry real
            // MIRRORHOSTID values and status "3". The old tab at index 0 is removed and the new
            // one inserted at the same index.
            loadInfoFromServer();
            createSetSlaves();
            tabbedPane.remove(0);
            tabbedPane.insertTab(UniverLanguage.getString("DBA_REPLICATEPANEL_39"), null, showSlavesPanel, UniverLanguage.getString("DBA_REPLICATEPANEL_40"), 0);

            modified = false;

            // Rebuilds the replicate model so its rows carry the table ids from REP_Tables. The
            // existing JTable keeps its single view column because automatic column creation is
            // off.
            String[] repTableColumns = {UniverLanguage.getString("DBA_REPLICATEPANEL_41"),"SCHEMANAME","RELATIONNAME","TABLEID"};
            String[][] repTableData = new String[repTableList.size()][4];

            for (int i = 0; i < repTableList.size(); i++) {
                ArrayList columnData = (ArrayList) repTableList.get(i);
                repTableData[i][0] = columnData.get(0).toString();
                repTableData[i][1] = columnData.get(1).toString();
                repTableData[i][2] = columnData.get(2).toString();
                repTableData[i][3] = columnData.get(3).toString();
            }

            try {
                dataModel_Replicate = new PropertyTableData(1, repTableColumns, repTableData);
            } catch (Exception e) {
                UniverOptionPane.printDebugMessage(e);
            }

            replicateTable.setModel(dataModel_Replicate);

            // Stores the ignore/recreate choice in the shared settings, where createSetParmsPanel
            // reads it to preselect a button next time.
            if( ignoreBtn.isSelected() ) {
                systemInfo.setReCreateSameTable(false);
            } else {
                systemInfo.setReCreateSameTable(true);
            }

        } else if (ae.getActionCommand().equals("ADDSLAVE")) {
            // The dialog checks the connection itself; the method returns without change if that
            // check fails.
            SlaveDialog dialog = new SlaveDialog(dbaConnection, new JDialog());
            if (!dialog.canConnected()) {
                return;
            }

            // The new row has an empty mirror host id and status "1", so getSQL_List later issues
            // REP_ADDSLAVE for it.
            String[] newSlaveInfo = new String[7];
            newSlaveInfo[0] = dialog.getHostStr();
            newSlaveInfo[1] = dialog.getPortStr();
            newSlaveInfo[2] = dialog.getDatabase();
            newSlaveInfo[3] = dialog.getUserName();
            newSlaveInfo[4] = dialog.getPassword();
            newSlaveInfo[5] = "";
            newSlaveInfo[6] = "1";

            // A row with the same host, port and database already counts as a duplicate, even when
            // the user or password differ.
            for( int i=0; i < dataModel_Slave.getRowCount(); i++ ) {
                if (dataModel_Slave.getValueAt(i, 0).equals(newSlaveInfo[0]) &&
                    dataModel_Slave.getValueAt(i, 1).equals(newSlaveInfo[1]) &&
                    dataModel_Slave.getValueAt(i, 2).equals(newSlaveInfo[2])) {
                    JOptionPane.showMessageDialog(frame,
                        UniverLanguage.getString("DBA_REPLICATEPANEL_48"),
                        UniverLanguage.getString("WARNING"),
                        JOptionPane.WARNING_MESSAGE);
                    return;
                }
            }

            dataModel_Slave.addRow(newSlaveInfo);
            modified = true;

            slaveTable.updateUI();
            // Selects the row just appended at the bottom.
            slaveTable.setRowSelectionInterval(dataModel_Slave.getRowCount()-1, dataModel_Slave.getRowCount()-1);
            slaveTable.setColumnSelectionInterval(0, 0);

        } else if (ae.getActionCommand().equals("ALTERSLAVE")) {
            // Works on the single selected row. Only port, user and password are taken back from
            // the dialog; host and database stay as they were.
            if (slaveTable.getRowCount() == 0 || slaveTable.getSelectedRowCount() == 0) {
                return;
            }

            int curRow = slaveTable.getSelectedRow();

            SlaveDialog dialog = new SlaveDialog(dbaConnection,
                new JDialog(),
                (String) dataModel_Slave.getValueAt(curRow, 0),
                (String) dataModel_Slave.getValueAt(curRow, 1),
                (String) dataModel_Slave.getValueAt(curRow, 2),
                (String) dataModel_Slave.getValueAt(curRow, 3),
                (String) dataModel_Slave.getValueAt(curRow, 4));

            if (!dialog.canConnected()) {
                return;
            }

            String portStr = dialog.getPortStr();
            String username = dialog.getUserName();
            String password = dialog.getPassword();

            // If nothing changed, the method returns without setting modified.
            if( dataModel_Slave.getValueAt(curRow, 1).equals(portStr)         &&
                dataModel_Slave.getValueAt(curRow, 3).equals(username)        &&
                dataModel_Slave.getValueAt(curRow, 4).equals(password) ) {
                return;
            }

            dataModel_Slave.setValueAt(portStr,  curRow, 1);
            dataModel_Slave.setValueAt(username, curRow, 3);
            dataModel_Slave.setValueAt(password, curRow, 4);

            // An unchanged server row, status "3", becomes "2" so that getSQL_List issues
            // REP_ALTERSLAVE. A "1" row stays "1" and is later added with the new values, and a
            // "2" row stays "2".
            if( dataModel_Slave.getValueAt(curRow, 6).equals("3") ) {
                dataModel_Slave.setValueAt("2", curRow, 6);
            }
            modified = true;
            slaveTable.updateUI();
        } else if (ae.getActionCommand().equals("DROPSLAVE")) {
            if (slaveTable.getRowCount() == 0 || slaveTable.getSelectedRowCount() == 0) {
                return;
            }

            int curRow = slaveTable.getSelectedRow();
            // Asks for confirmation; option 1 or -1 (dialog closed) cancels the drop.
            int option = new ErrorDialog(frame, UniverLanguage.getString("DBA_REPLICATEPANEL_54"), UniverLanguage.getString("DBA_REPLICATEPANEL_55"), 0, 3).showDialog();

            if (option == 1 || option == -1) {
                return;
            }

            // Only status "3" rows are recorded for REP_DELSLAVE with their mirror host id and a
            // description. A row added in this session was never on the server, so removing it
            // from the model is enough.
            if( dataModel_Slave.getValueAt(curRow, 6).equals("3") ) {
                ArrayList slaveList = new ArrayList();

                slaveList.add(dataModel_Slave.getValueAt(curRow, 5));
                slaveList.add(UniverLanguage.getString("DBA_REPLICATEPANEL_57")+(String)dataModel_Slave.getValueAt(curRow, 0)+UniverLanguage.getString("DBA_REPLICATEPANEL_58")+(String)dataModel_Slave.getValueAt(curRow, 1)+UniverLanguage.getString("DBA_REPLICATEPANEL_59")+(String)dataModel_Slave.getValueAt(curRow, 2)+UniverLanguage.getString("DBA_REPLICATEPANEL_60")+(String)dataModel_Slave.getValueAt(curRow, 3));

                removedSlaveList.add(slaveList);
            }

            dataModel_Slave.removeRow(curRow);
            modified = true;
            slaveTable.updateUI();
            
            // With no rows left there is nothing to select; otherwise the first row is selected.
            if(slaveTable.getRowCount() == 0){
            	return;
            }            

            slaveTable.setRowSelectionInterval(0, 0);
            slaveTable.setColumnSelectionInterval(0, 0);

        } else if (ae.getActionCommand().equals("IGNORE")) {
            // The two radio buttons are kept exclusive by these branches, since clicking one
            // clears the other. Clicking a JRadioButton that is already selected toggles it off,
            // so setSelected(true) puts it back. IGNORE sets modified only when it actually
            // switches away from recreate.
            if (recreateBtn.isSelected()) {
                recreateBtn.setSelected(false);
                ignoreBtn.setSelected(true);
                modified = true;
            } else {
                ignoreBtn.setSelected(true);
            }
            return;
        } else if (ae.getActionCommand().equals("RECREATE")) {
            // Mirror of the IGNORE branch, except that modified is set whether or not the
            // selection changed.
            if (ignoreBtn.isSelected()) {
                ignoreBtn.setSelected(false);
                recreateBtn.setSelected(true);
                modified = true;
            } else {
                recreateBtn.setSelected(true);
            }
            modified = true;
            return;
        } else if (ae.getActionCommand().equals("LEFTARROW")) {
            // Moves the selected rows from the replicate table to the available table. All four
            // columns are copied, so a registered table carries its TABLEID across and later
            // produces REP_DELTABLE.
            if (replicateTable.getRowCount() == 0) {
                return;
            }

            int[] rows = replicateTable.getSelectedRows();
            if (rows.length == 0) {
                return;
            }

            // Rows are processed from the last selected to the first, so each removal leaves the
            // indexes of the remaining rows unchanged. With selection [1, 3], row 3 goes first,
            // then row 1; going forward would remove 1 first and make index 3 point at the old row
            // 4.
            for (int i = rows.length - 1; i >= 0; i--) {
                String[] rowData = new String[4];
                for (int j = 0; j < 4; j++) {
                    rowData[j] = (String)dataModel_Replicate.getValueAt(rows[i], j);
                }

                dataModel_Available.addRow(rowData);
                dataModel_Replicate.removeRow(rows[i]);
            }

            modified = true;
            replicateTable.updateUI();
            availableTable.updateUI();
            
            if(replicateTable.getRowCount() == 0){
            	return;
            }

            // The available table cannot be empty here, since it just received rows, so row 0
            // exists.
            replicateTable.setRowSelectionInterval(0, 0);
            replicateTable.setColumnSelectionInterval(0, 0);
            availableTable.setRowSelectionInterval(0, 0);
            availableTable.setColumnSelectionInterval(0, 0);
        } else if (ae.getActionCommand().equals("RIGHTARROW")) {
            // Moves the selected rows from available to replicate. Rows whose name is in the fixed
            // list below are refused and gathered into one message. Moved rows keep column 3, so a
            // table moved left and back again keeps its id and produces no SQL, while a row with
            // an empty id produces REP_ADDTABLE.
            if (availableTable.getRowCount() == 0) {
                return;
            }

            int[] rows = availableTable.getSelectedRows();
            if (rows.length == 0) {
                return;
            }

            String errorString = "";

            for (int i = rows.length - 1; i >= 0; i--) {
                String schemaName = (String)dataModel_Available.getValueAt(rows[i], 0);

                if (schemaName.equals("REPLICATION..REP_TABLES") ||
                    schemaName.equals("REPLICATION..REP_MIRRORHOST") ||
                    schemaName.equals("REPLICATION..REP_PENDING") ||
                    schemaName.equals("REPLICATION..REP_PENDINGDATA") ||
                    schemaName.equals("REPLICATION..REP_MIRROREDTRANSACTION") ||
                    schemaName.equals("REPLICATION..REP_INTERVAL_SETTINGS")
                    ) {
                    // Entries are joined as "name, "; the substring below drops the trailing comma
                    // and space before the message is shown.
                    errorString += schemaName + ", ";
                    continue;
                }

                String[] rowData = new String[4];
                for (int j = 0; j < 4; j++) {
                    rowData[j] = (String)dataModel_Available.getValueAt(rows[i], j);
                }

                dataModel_Replicate.addRow(rowData);
                dataModel_Available.removeRow(rows[i]);
                modified = true;
            }

            if (!errorString.equals("")) {
                new ErrorDialog(new JDialog(), UniverLanguage.getString("DBA_REPLICATEPANEL_74") + errorString.substring(0, errorString.length() - 2), UniverLanguage.getString("ERROR"), 0).showDialog();
            }

            replicateTable.updateUI();
            availableTable.updateUI();
            
            // Returns when the available table has become empty; otherwise the first rows of both
            // tables are selected, with any exception from that only logged.
            if(availableTable.getRowCount() == 0){
            	return;
            }
            
            try{
            	replicateTable.setRowSelectionInterval(0, 0);
            	replicateTable.setColumnSelectionInterval(0, 0);
            	availableTable.setRowSelectionInterval(0, 0);
            	availableTable.setColumnSelectionInterval(0, 0);
            }catch(Exception e){
            	UniverOptionPane.printDebugMessage(e);
            }
            
        }
    }

    /**
     * The call order matters: loadRepTableInfo checks against totalNameList from loadAllTableInfo,
     * and loadAvailableTableList needs both. On an exception masterDatabseName keeps its previous
     * value, and a null result becomes "".
     */
    private void loadInfoFromServer() {
        try {
            masterDatabseName = dbaConnection.getStringReslut(SQL_DATABASENAME);
            if (masterDatabseName == null) {
                masterDatabseName = "";
            }
        } catch (Exception e) {
            UniverOptionPane.printDebugMessage(e);
        }

        loadParms();
        loadAllTableInfo();
        loadRepTableInfo();
        loadAvailableTableList();
        loadSlaveInfo();
        // Pending replica removals are discarded on each load, because the reloaded list already
        // reflects the server.
        removedSlaveList = new ArrayList();
    }

    /**
     * Only the first row of REP_Interval_Settings is read. When there are no rows the schedule
     * strings are emptied and parmIsValid is false; exceptions are only logged.
     */
    private void loadParms() {
        try {
            Vector parmData = dbaConnection.executeQuery(SQL_PARMS);
            if (parmData.size() == 0) {
                startTime = "";
                intervalTime = "";
                stopTime = "";
                parmIsValid = false;
                timeUnitIdx = 3;
                return;
            } else {
                // Column order is start, interval, stop, as listed in SQL_PARMS.
                startTime = ((Vector)parmData.get(0)).get(0).toString();
                intervalTime = ((Vector)parmData.get(0)).get(1).toString();
                stopTime = ((Vector)parmData.get(0)).get(2).toString();
                parmIsValid = true;
                timeUnitIdx = 3;
            }
        } catch (Exception e) {
            UniverOptionPane.printDebugMessage(e);
        }
    }

    private void loadAllTableInfo() {
        String sql = "";
        Vector tableData = new Vector();

        // Lists ordinary tables (RELKIND 'r') outside INFO_SCHEM that pass the DBAGlobal
        // non-system clause, skipping names that begin with "RB$$". When the
        // OPEN_HORIZONTAL_PARTITIONING option is on, it also excludes names listed in
        // V_SYS_TAB_PARTITIONS. TOTALNAME is schema and table joined by a dot, and rows are
        // ordered by schema, then table.
        sql = "SELECT N.nspname ,C.RELNAME ,textcat(textcat(N.nspname , '.'), C.RELNAME) AS TOTALNAME, C.OID "
            + "FROM INFO_SCHEM.V_SYS_CLASS C ,INFO_SCHEM.V_SYS_NAMESPACE N "
            + "WHERE C.RELNAMESPACE = N.OID AND C.RELKIND = 'r' AND N.nspname != 'INFO_SCHEM' AND "
            + DBAGlobal.CLAUSE_N_NONSYSTEMSCHEMA + " AND C.RELNAME NOT LIKE 'RB$$%'";
        if (LoginConnection.getConfigInfoB("OPEN_HORIZONTAL_PARTITIONING")) {
            sql += " AND C.RELNAME NOT IN  (SELECT PARTNAME FROM INFO_SCHEM.V_SYS_TAB_PARTITIONS)";
        }
        sql += " ORDER BY N.nspname, C.RELNAME";

        // If the query fails, tableData stays empty and all four lists come out empty.
        try {
            tableData = dbaConnection.executeQuery(sql);
        } catch (Exception e) {
            UniverOptionPane.printDebugMessage(e);
        }

        //lists for database & schema/table list
        Vector tempList = new Vector();
        totalNameList = new ArrayList();
        schemaList = new ArrayList();
        relationList = new ArrayList();
        oidList = new ArrayList();

        for (int i = 0; i < tableData.size(); i++) {
            tempList = (Vector)tableData.get(i);

            schemaList.add(tempList.get(0));
            relationList.add(tempList.get(1));
            totalNameList.add(tempList.get(2));
            oidList.add(tempList.get(3));
        }
    }

    private void loadRepTableInfo() {
        String sql = "";
        Vector tableData = new Vector();

        // The total name here is built from SchemaName and ORIGINALNAME rather than TableName, and
        // it is this value that is matched against totalNameList.
        sql = "SELECT SchemaName, TableName, textcat(SchemaName, textcat('.', ORIGINALNAME)), TableID AS TOTALNAME FROM REPLICATION.REP_Tables ORDER BY SchemaName, TableName;";

        try {
            tableData = dbaConnection.executeQuery(sql);
        } catch (Exception e) {
            UniverOptionPane.printDebugMessage(e);
        }

        //lists for database & schema/table list
        Vector tempList = new Vector();
        repTableList = new ArrayList();
        repTblNameList = new ArrayList();

        for (int i = 0; i < tableData.size(); i++) {
            tempList = (Vector)tableData.get(i);

            // A registered table whose total name no longer appears among the current tables is
            // unregistered right away with REP_DELTABLE and its id, so loading itself can change
            // server state.
            if( totalNameList.indexOf(tempList.get(2)) == -1 ) {
                String str = "EXEC REPLICATION.REP_DELTABLE("+tempList.get(3)+");";

                try {
                    dbaConnection.executeQuery(str);
                } catch (Exception e) {
                    UniverOptionPane.printDebugMessage(e);
                }

                continue;
            }

            // The order [total name, schema, table, id] matches the four columns of the replicate
            // table model.
            ArrayList aList = new ArrayList();

            aList.add(tempList.get(2));
            aList.add(tempList.get(0));
            aList.add(tempList.get(1));
            aList.add(tempList.get(3));

            repTableList.add(aList);
            repTblNameList.add(tempList.get(2));
        }
    }

    /**
     * Reads every replica row; if the query fails the list stays empty and the replica tab shows
     * no rows.
     */
    private void loadSlaveInfo() {
        Vector slaveData = new Vector();
        String sql = "SELECT HOSTNAME, PORT, DBNAME, USERNAME, PASSWORD, MIRRORHOSTID FROM REPLICATION.REP_MIRRORHOST;";

        slaveInfoList = new ArrayList();

        try {
            slaveData = dbaConnection.executeQuery(sql);
        } catch (Exception e) {
            UniverOptionPane.printDebugMessage(e);
        }

        for (int i = 0; i < slaveData.size(); i++) {
            slaveInfoList.add((Vector)slaveData.get(i));
        }

    }

    /**
     * A table is offered only if it is not one of the six REPLICATION bookkeeping names and is not
     * already registered, so a user table lands in only one of the two table lists.
     */
    private void loadAvailableTableList() {
        availableTableList = new ArrayList();
        String schemaName = "";

        for (int i = 0; i < totalNameList.size(); i++) {
            schemaName = totalNameList.get(i).toString();

            if ( !schemaName.equals("REPLICATION.REP_INTERVAL_SETTINGS") &&
                 !schemaName.equals("REPLICATION.REP_MIRROREDTRANSACTION") &&
                 !schemaName.equals("REPLICATION.REP_MIRRORHOST") &&
                 !schemaName.equals("REPLICATION.REP_PENDING") &&
                 !schemaName.equals("REPLICATION.REP_PENDINGDATA") &&
                 !schemaName.equals("REPLICATION.REP_TABLES") &&
                 repTblNameList.indexOf(schemaName) == -1) {
                ArrayList aList = new ArrayList();

                aList.add(schemaName);
                aList.add(schemaList.get(i));
                aList.add(relationList.get(i));
                availableTableList.add(aList);
            }
        }
    }

    /**
     * Splits the stored schedule strings into the date fields and the hour/minute/second combos,
     * then builds and wires the schedule tab.
     */
    private void createSetParmsPanel() {
        String startTimeStr = "";
        String stopTimeStr = "";
        int startHour = 0;
        int startMinute = 0;
        int startSecond = 0;
        int stopHour = 0;
        int stopMinute = 0;
        int stopSecond = 0;

        String[] timeUnitData = {UniverLanguage.getString("DBA_REPLICATEPANEL_109"),
            UniverLanguage.getString("DBA_REPLICATEPANEL_110"),
            UniverLanguage.getString("DBA_REPLICATEPANEL_111"),
            UniverLanguage.getString("DBA_REPLICATEPANEL_112")
        };

        // For text such as "yyyy-MM-dd 08:30:15.0", the date field gets the part before the space,
        // and the time part gives hour 8, minute 30 and second 15 once the fraction is dropped.
        // Without a space the whole string becomes the date text and the times stay 0. The parsed
        // numbers are later used as combo indexes, so they must fall in 0–23 and 0–59.
        startTimeStr = startTime;
        if (startTime.indexOf(" ") > -1) {
            startTimeStr = startTime.substring(0, startTime.indexOf(" "));
            String tmpStr = startTime.substring(startTime.indexOf(" ") + 1, startTime.length());

            StringTokenizer aToken = new StringTokenizer(tmpStr, ":");
            if (aToken.hasMoreTokens()) {
                startHour = Integer.valueOf(aToken.nextToken());
            }

            if (aToken.hasMoreTokens()) {
                startMinute = Integer.valueOf(aToken.nextToken());
            }

            if (aToken.hasMoreElements()) {
                String tmpStr1 = aToken.nextToken();
                if (tmpStr1.indexOf(".") > -1) {
                    tmpStr1 = tmpStr1.substring(0, tmpStr1.indexOf("."));
                }

                startSecond = Integer.valueOf(tmpStr1);
            }
        }

        stopTimeStr = stopTime;
        if (stopTime.indexOf(" ") > -1) {
            stopTimeStr = stopTime.substring(0, stopTime.indexOf(" "));
            String tmpStr = stopTime.substring(stopTime.indexOf(" ") + 1, stopTime.length());

            StringTokenizer aToken = new StringTokenizer(tmpStr, ":");
            if (aToken.hasMoreTokens()) {
                stopHour = Integer.valueOf(aToken.nextToken());
            }

            if (aToken.hasMoreTokens()) {
                stopMinute = Integer.valueOf(aToken.nextToken());
            }

            if (aToken.hasMoreElements()) {
                String tmpStr1 = aToken.nextToken();
                if (tmpStr1.indexOf(".") > -1) {
                    tmpStr1 = tmpStr1.substring(0, tmpStr1.indexOf("."));
                }

                stopSecond = Integer.valueOf(tmpStr1);
            }
        }

        // Combo items are the strings "0" to "23" and "0" to "59", so each index equals its
        // numeric value, which the OK handler relies on for seconds.
        Object[] hour = new Object[24];
        for (int i = 0; i < 24; i++) {
            hour[i] = "" + Integer.toString(i); // 转换成相应的字符
        }

        Object[] minute = new Object[60];
        for (int i = 0; i < 60; i++) {
            minute[i] = "" + Integer.toString(i); // 转换成相应的字符
        }

        Object[] second = new Object[60];
        for (int i = 0; i < 60; i++) {
            second[i] = "" + Integer.toString(i); // 转换成相应的字符
        }

        GridBagLayout gridBagLayout = new GridBagLayout();

        showParmsPanel = new JPanel();
        JLabel jLabel4 = new JLabel();
        JLabel jLabel9 = new JLabel();
        // Icons are loaded through the system class loader from the images/ resource path.
        stopDateBtn = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/stop.gif")));
        startDateText = new JTextField(10);
        JLabel jLabel1 = new JLabel();
        JLabel jLabel3 = new JLabel();
        JLabel jLabel6 = new JLabel();

        JPanel jPanel1 = new JPanel();
        JLabel jLabel2 = new JLabel();
        GridBagLayout gridBagLayout1 = new GridBagLayout();

        startMinuteBox = new JComboBox(minute);

        stopDateText = new JTextField(10);
        startSecondBox = new JComboBox(second);

        startDateBtn = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/start.gif")));
        JLabel jLabel8 = new JLabel();
        startHourBox = new JComboBox(hour);

        JLabel jLabel11 = new JLabel();
        JLabel jLabel12 = new JLabel();
        JLabel jLabel5 = new JLabel();

        ignoreBtn = new JRadioButton();
        recreateBtn = new JRadioButton();
        GridBagLayout gridBagLayout2 = new GridBagLayout();
        JPanel jPanel2 = new JPanel();
        JPanel jPanel3 = new JPanel();
        GridLayout gridLayout2 = new GridLayout();

        GridBagLayout gridBagLayout3 = new GridBagLayout();
        JLabel jLabel7 = new JLabel();

        stopHourBox = new JComboBox(hour);
        stopMinuteBox = new JComboBox(minute);
        stopSecondBox = new JComboBox(second);

        intervalTimeText = new JTextField(10);
        timeUnitBox = new JComboBox(timeUnitData);

        TitledBorder timeBorder = new TitledBorder(UniverLanguage.getString("DBA_REPLICATEPANEL_130"));
        timeBorder.setTitleFont(font);

        TitledBorder radioButtonBorder = new TitledBorder(UniverLanguage.getString("DBA_REPLICATEPANEL_131"));
        radioButtonBorder.setTitleFont(font);

        TitledBorder optionsBorder = new TitledBorder("");
        // This replaces the title given to timeBorder when it was created.
        timeBorder.setTitle(UniverLanguage.getString("DBA_REPLICATEPANEL_133"));

        showParmsPanel.setLayout(gridBagLayout3);

        jLabel4.setText(UniverLanguage.getString("DBA_REPLICATEPANEL_134"));
        jLabel4.setFont(font);

        jLabel9.setText(UniverLanguage.getString("DBA_REPLICATEPANEL_135"));
        jLabel9.setFont(font);

        stopDateBtn.setMaximumSize(new Dimension(40, 22));
        stopDateBtn.setMinimumSize(new Dimension(40, 22));
        stopDateBtn.setPreferredSize(new Dimension(40, 22));

        stopHourBox.setMaximumSize(new Dimension(50, 22));
        stopHourBox.setMinimumSize(new Dimension(50, 22));
        stopHourBox.setPreferredSize(new Dimension(50, 22));

        jLabel1.setText(UniverLanguage.getString("DBA_REPLICATEPANEL_136"));
        jLabel1.setFont(font);

        jLabel3.setText(UniverLanguage.getString("DBA_REPLICATEPANEL_137"));
        jLabel3.setFont(font);

        jLabel6.setText(UniverLanguage.getString("DBA_REPLICATEPANEL_138"));
        jLabel6.setFont(font);

        startSecondBox.setMaximumSize(new Dimension(50, 22));
        startSecondBox.setMinimumSize(new Dimension(50, 22));
        startSecondBox.setPreferredSize(new Dimension(50, 22));
        startSecondBox.setFont(font);

        jPanel1.setLayout(gridBagLayout1);
        jPanel1.setBorder(timeBorder);

        jLabel2.setText(UniverLanguage.getString("DBA_REPLICATEPANEL_139"));
        jLabel2.setFont(font);

        startMinuteBox.setMaximumSize(new Dimension(50, 22));
        startMinuteBox.setMinimumSize(new Dimension(50, 22));
        startMinuteBox.setPreferredSize(new Dimension(50, 22));
        startMinuteBox.setFont(font);

        stopDateText.setMaximumSize(new Dimension(100, 22));
        stopDateText.setMinimumSize(new Dimension(100, 22));
        stopDateText.setPreferredSize(new Dimension(100, 22));
        stopDateText.setFont(font);
        stopDateText.setText("");

        stopSecondBox.setMaximumSize(new Dimension(50, 22));
        stopSecondBox.setMinimumSize(new Dimension(50, 22));
        stopSecondBox.setPreferredSize(new Dimension(50, 22));

        startDateBtn.setMaximumSize(new Dimension(40, 22));
        startDateBtn.setMinimumSize(new Dimension(40, 22));
        startDateBtn.setPreferredSize(new Dimension(40, 22));
        startDateBtn.setFont(font);

        jLabel8.setText(UniverLanguage.getString("DBA_REPLICATEPANEL_141"));
        jLabel8.setFont(font);

        startHourBox.setMaximumSize(new Dimension(50, 22));
        startHourBox.setMinimumSize(new Dimension(50, 22));
        startHourBox.setPreferredSize(new Dimension(50, 22));
        startHourBox.setFont(font);

        startDateText.setMaximumSize(new Dimension(100, 22));
        startDateText.setMinimumSize(new Dimension(100, 22));
        startDateText.setPreferredSize(new Dimension(100, 22));
        startDateText.setText("");
        startDateText.setFont(font);

        jLabel11.setText(UniverLanguage.getString("DBA_REPLICATEPANEL_143"));
        jLabel11.setFont(font);

        jLabel12.setText(UniverLanguage.getString("DBA_REPLICATEPANEL_144"));
        jLabel12.setFont(font);

        stopMinuteBox.setMaximumSize(new Dimension(50, 22));
        stopMinuteBox.setMinimumSize(new Dimension(50, 22));
        stopMinuteBox.setPreferredSize(new Dimension(50, 22));
        stopMinuteBox.setFont(font);

        jLabel5.setText(UniverLanguage.getString("DBA_REPLICATEPANEL_145"));
        jLabel5.setFont(font);

        ignoreBtn.setText(UniverLanguage.getString("DBA_REPLICATEPANEL_146"));
        ignoreBtn.setFont(font);

        recreateBtn.setText(UniverLanguage.getString("DBA_REPLICATEPANEL_147"));
        recreateBtn.setFont(font);

        jPanel2.setLayout(gridBagLayout2);
        jPanel2.setBorder(radioButtonBorder);

        jPanel3.setLayout(gridLayout2);
        showParmsPanel.setBorder(BorderFactory.createEtchedBorder());
        jLabel7.setText(UniverLanguage.getString("DBA_REPLICATEPANEL_148"));

        jLabel7.setFont(font);

        intervalTimeText.setMaximumSize(new Dimension(100, 22));
        intervalTimeText.setMinimumSize(new Dimension(100, 22));
        intervalTimeText.setPreferredSize(new Dimension(100, 22));
        intervalTimeText.setText("");
        intervalTimeText.setFont(font);

        timeUnitBox.setMaximumSize(new Dimension(50, 22));
        timeUnitBox.setMinimumSize(new Dimension(50, 22));
        timeUnitBox.setPreferredSize(new Dimension(50, 22));
        timeUnitBox.setFont(font);

        // Layout of the time panel: row 0 holds the start time and row 1 the stop time. Column 0
        // is the label, 1 the date field, 2 the picker button, 4 the hour, 7 the minute and 9 the
        // second, with separator labels at 3, 6, 8 and 10; the interval field and unit combo sit
        // below.
        jPanel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
        jPanel1.add(startDateText, new GridBagConstraints(1, 0, 1, 1, 0.1, 0.0
            , GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
        jPanel1.add(startDateBtn, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 10), 0, 0));
        jPanel1.add(jLabel2, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
        jPanel1.add(jLabel3, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        jPanel1.add(startHourBox, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        jPanel1.add(startMinuteBox, new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        jPanel1.add(jLabel9, new GridBagConstraints(8, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        jPanel1.add(startSecondBox, new GridBagConstraints(9, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        jPanel1.add(jLabel5, new GridBagConstraints(10, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        jPanel1.add(jLabel8, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
        jPanel1.add(stopDateText, new GridBagConstraints(1, 1, 1, 2, 0.1, 0.0
            , GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
        jPanel1.add(stopDateBtn, new GridBagConstraints(2, 1, 1, 3, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 10), 0, 0));
        jPanel1.add(jLabel6, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
        jPanel1.add(stopHourBox, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        jPanel1.add(jLabel4, new GridBagConstraints(6, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        jPanel1.add(stopMinuteBox, new GridBagConstraints(7, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        jPanel1.add(jLabel11, new GridBagConstraints(8, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        jPanel1.add(stopSecondBox, new GridBagConstraints(9, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        jPanel1.add(jLabel12, new GridBagConstraints(10, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        // The schedule tab stacks the time panel at row 0 and the radio panel at row 1, with an
        // empty panel at row 2 whose weighty of 1.0 takes up the leftover height.
        showParmsPanel.add(jPanel2, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
            , new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(ignoreBtn, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
            , new Insets(10, 10, 0, 10), 0, 0));
        jPanel2.add(recreateBtn, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
            , new Insets(10, 10, 10, 10), 0, 0));
        showParmsPanel.add(jPanel3, new GridBagConstraints(0, 2, 1, 0, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.BOTH
            , new Insets(0, 0, 0, 0), 0, 0));
        showParmsPanel.add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
            , new Insets(0, 0, 0, 0), 0, 0));
        jPanel1.add(jLabel7, new GridBagConstraints(0, 2, 1, 3, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE
            , new Insets(10, 0, 10, 0), 0, 0));
        jPanel1.add(intervalTimeText, new GridBagConstraints(1, 3, 1, 2, 0.1, 0.0
            , GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL
            , new Insets(10, 0, 10, 0), 0, 0));
        jPanel1.add(timeUnitBox, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE
            , new Insets(10, 0, 10, 0), 0, 0));

        startDateText.setText(startTimeStr);

        startDateBtn.setToolTipText(UniverLanguage.getString("DBA_REPLICATEPANEL_150"));
        // The chooser opens 190 px left of the button, and the picked date is written as
        // yyyy-MM-dd. modified is set here because a programmatic setText fires no key event.
        startDateBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                DateChooser chooser = new DateChooser(frame, startDateText.getText());
                Point loc = startDateBtn.getLocationOnScreen();
                chooser.showChooser(loc.x - 190, loc.y);

                if (chooser.getDate() != null) {
                    startDateText.setText(new SimpleDateFormat ("yyyy-MM-dd").format(chooser.getDate()));
                    modified = true;
                }
            }
        });

        // The combos are set before their item listeners are added below, so loading the stored
        // values does not mark the panel modified.
        startHourBox.setSelectedIndex(startHour);
        startMinuteBox.setSelectedIndex(startMinute);
        startSecondBox.setSelectedIndex(startSecond);

        stopDateText.setText(stopTimeStr);

        stopDateBtn.setToolTipText(UniverLanguage.getString("DBA_REPLICATEPANEL_152"));
        stopDateBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                DateChooser chooser = new DateChooser(frame, stopDateText.getText());
                Point loc = stopDateBtn.getLocationOnScreen();
                chooser.showChooser(loc.x - 190, loc.y);

                if (chooser.getDate() != null) {
                    stopDateText.setText(new SimpleDateFormat ("yyyy-MM-dd").format(chooser.getDate()));
                    modified = true;
                }
            }
        });

        stopHourBox.setSelectedIndex(stopHour);
        stopMinuteBox.setSelectedIndex(stopMinute);
        stopSecondBox.setSelectedIndex(stopSecond);

        // The interval is shown exactly as stored, and the unit index from loadParms matches that.
        intervalTimeText.setText(intervalTime);
        timeUnitBox.setSelectedIndex(timeUnitIdx);

        ignoreBtn.setActionCommand("IGNORE");
        ignoreBtn.addActionListener(this);

        recreateBtn.setActionCommand("RECREATE");
        recreateBtn.addActionListener(this);

        // Preselects whichever button matches the choice saved in the shared settings.
        if( systemInfo.getReCreateSameTable() ) {
            recreateBtn.setSelected(true);
        } else {
            ignoreBtn.setSelected(true);
        }

        // From here on, any key press in the three text fields or any combo change sets modified;
        // what was typed is checked only when OK is pressed.
        startDateText.addKeyListener(this);
        startHourBox.addItemListener(this);
        startMinuteBox.addItemListener(this);
        startSecondBox.addItemListener(this);

        stopDateText.addKeyListener(this);
        stopHourBox.addItemListener(this);
        stopMinuteBox.addItemListener(this);
        stopSecondBox.addItemListener(this);

        intervalTimeText.addKeyListener(this);
        timeUnitBox.addItemListener(this);
    }

    private void createSelectTablePanel() {
        new JPanel(new BorderLayout());

        // Both models have the same four columns: total name, schema, relation and TABLEID.
        String[] columns = {UniverLanguage.getString("DBA_REPLICATEPANEL_156"),"SCHEMANAME","RELATIONNAME","TABLEID"};
        String[] repColumns = {UniverLanguage.getString("DBA_REPLICATEPANEL_160"),"SCHEMANAME","RELATIONNAME","TABLEID"};

        String[][] data = new String[availableTableList.size()][4];

        for (int i = 0; i < availableTableList.size(); i++) {
            ArrayList columnData = (ArrayList) availableTableList.get(i);
            data[i][0] = columnData.get(0).toString();
            data[i][1] = columnData.get(1).toString();
            data[i][2] = columnData.get(2).toString();
            // Available rows start with an empty TABLEID, marking them as unregistered, while
            // replicate rows take the id read from REP_Tables.
            data[i][3] = "";
        }

        try {
            dataModel_Available = new PropertyTableData(0, columns, data);
        } catch (Exception e) {
            UniverOptionPane.printDebugMessage(e);
        }

        String[][] repTableData = new String[repTableList.size()][4];

        for (int i = 0; i < repTableList.size(); i++) {
            ArrayList columnData = (ArrayList) repTableList.get(i);
            repTableData[i][0] = columnData.get(0).toString();
            repTableData[i][1] = columnData.get(1).toString();
            repTableData[i][2] = columnData.get(2).toString();
            repTableData[i][3] = columnData.get(3).toString();
        }

        try {
            dataModel_Replicate = new PropertyTableData(1, repColumns, repTableData);
        } catch (Exception e) {
            UniverOptionPane.printDebugMessage(e);
        }

        availableTable = new JTable();
        availableTable.setShowGrid(true);
        availableTable.setFont(font);
        availableTable.getTableHeader().setFont(font);
        availableTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        availableTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // With automatic column creation off, only the column added below (model column 0, 267 px
        // wide) is visible; schema, relation and TABLEID stay in the model for getSQL_List and
        // getTableDefinitionList.
        availableTable.setAutoCreateColumnsFromModel(false);
        availableTable.setBackground(color);
        availableTable.setModel(dataModel_Available);
        availableTable.getTableHeader().setReorderingAllowed(false);
        TableCellRenderer hlRenderer = new ColoredTableCellRenderer();
        availableTable.addColumn(new TableColumn(0, 267, hlRenderer, null));

        GridBagLayout gridBagLayout = new GridBagLayout();
        showTableNamePanel = new JPanel();
        JPanel jPanel1 = new JPanel();
        GridBagLayout gridBagLayout1 = new GridBagLayout();

        JScrollPane jScrollPane1 = new JScrollPane();
        JPanel jPanel3 = new JPanel();

        GridBagLayout gridBagLayout3 = new GridBagLayout();
        JScrollPane jScrollPane2 = new JScrollPane();
        leftArrowBtn = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/leftarrow.gif")));
        rightArrowBtn = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/rightarrow.gif")));

        GridBagLayout gridBagLayout4 = new GridBagLayout();
        JPanel jPanel5 = new JPanel();

        replicateTable = new JTable();

        showTableNamePanel.setLayout(gridBagLayout);
        jPanel1.setLayout(gridBagLayout1);
        jPanel3.setLayout(gridBagLayout3);
        jPanel5.setLayout(gridBagLayout4);
        showTableNamePanel.setBorder(BorderFactory.createEtchedBorder());

        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel3.setBorder(BorderFactory.createEtchedBorder());

        // The available table is on the left at grid column 0, the arrow buttons in the middle at
        // column 1, and the replicate table on the right at column 2, with horizontal weights 0.4,
        // 0.2 and 0.4.
        showTableNamePanel.add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 0.4, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.BOTH
            , new Insets(0, 0, 0, 0), 0, 0));
        jPanel1.add(jScrollPane1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.BOTH
            , new Insets(10, 10, 10, 10), 0, 0));

        showTableNamePanel.add(jPanel3, new GridBagConstraints(2, 0, 1, 1, 0.4, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.BOTH
            , new Insets(0, 0, 0, 0), 0, 0));
        jPanel3.add(jScrollPane2, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.BOTH
            , new Insets(10, 10, 10, 10), 0, 0));

        showTableNamePanel.add(jPanel5, new GridBagConstraints(1, 0, 1, 1, 0.2, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE
            , new Insets(0, 0, 0, 0), 0, 0));
        jPanel5.add(rightArrowBtn, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE
            , new Insets(0, 0, 0, 0), 0, 0));
        jPanel5.add(leftArrowBtn, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE
            , new Insets(10, 0, 0, 0), 0, 0));

        // 再将JTable加入到JScrollPane中
        jScrollPane2.getViewport().add(replicateTable, null);
        jScrollPane1.getViewport().add(availableTable, null);

        rightArrowBtn.setActionCommand("RIGHTARROW");
        rightArrowBtn.addActionListener(this);
        rightArrowBtn.setToolTipText(UniverLanguage.getString("DBA_REPLICATEPANEL_168"));

        leftArrowBtn.setActionCommand("LEFTARROW");
        leftArrowBtn.addActionListener(this);
        leftArrowBtn.setToolTipText(UniverLanguage.getString("DBA_REPLICATEPANEL_170"));

        replicateTable.setShowGrid(true);
        replicateTable.setFont(font);
        replicateTable.getTableHeader().setFont(font);
        replicateTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        replicateTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        replicateTable.setAutoCreateColumnsFromModel(false);
        replicateTable.setBackground(color);
        replicateTable.setModel(dataModel_Replicate);
        replicateTable.getTableHeader().setReorderingAllowed(false);

        // The same renderer instance is shared by the single visible column of both tables.
        replicateTable.addColumn(new TableColumn(0, 267, hlRenderer, null));
    }

    /**
     * Builds the replica tab from slaveInfoList and marks every loaded row with status "3".
     */
    private void createSetSlaves() {
        String[] columns = {UniverLanguage.getString("DBA_REPLICATEPANEL_171"),UniverLanguage.getString("DBA_REPLICATEPANEL_172"),UniverLanguage.getString("DBA_REPLICATEPANEL_173"),UniverLanguage.getString("DBA_REPLICATEPANEL_174"),UniverLanguage.getString("DBA_REPLICATEPANEL_175"),"MIRRORHOSTID","STATUS"};

        String[][] data = new String[slaveInfoList.size()][7];

        for (int i = 0; i < slaveInfoList.size(); i++) {
            Vector columnData = (Vector) slaveInfoList.get(i);
            data[i][0] = columnData.get(0).toString();
            data[i][1] = columnData.get(1).toString();
            data[i][2] = columnData.get(2).toString();
            data[i][3] = columnData.get(3).toString();
            data[i][4] = columnData.get(4).toString();
            data[i][5] = columnData.get(5).toString();
            data[i][6] = "3";
        }

        try {
            dataModel_Slave = new PropertyTableData(2, columns, data);
        } catch (Exception e) {
            UniverOptionPane.printDebugMessage(e);
        }

        slaveTable = new JTable();
        slaveTable.setShowGrid(true);
        slaveTable.setFont(font);
        slaveTable.getTableHeader().setFont(font);
        // Single selection, because the alter and drop branches act only on getSelectedRow.
        slaveTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        slaveTable.setAutoCreateColumnsFromModel(false);
        slaveTable.setBackground(color);
        slaveTable.setModel(dataModel_Slave);
        slaveTable.getTableHeader().setReorderingAllowed(false);

        // Only model columns 0–3 get view columns, so the password, mirror host id and status stay
        // hidden while the model still holds them.
        for (int i = 0; i < 4; i++) {
            TableCellRenderer hlRenderer = new ColoredTableCellRenderer();
            slaveTable.addColumn(new TableColumn(i, 80, hlRenderer, null));
        }

        GridBagLayout gridBagLayout = new GridBagLayout();

        showSlavesPanel = new JPanel();
        BorderLayout borderLayout1 = new BorderLayout();
        JPanel jPanel3 = new JPanel();
        GridBagLayout gridBagLayout3 = new GridBagLayout();
        JScrollPane jScrollPane2 = new JScrollPane();
        JButton dropSlaveBtn = new JButton();
        FlowLayout flowLayout1 = new FlowLayout();
        JButton addSlaveBtn = new JButton();
        JPanel jPanel6 = new JPanel();
        JButton alterSlaveBtn = new JButton();

        TitledBorder slaveBorder = new TitledBorder(UniverLanguage.getString("DBA_REPLICATEPANEL_179"));
        slaveBorder.setTitleFont(font);
        slaveBorder.setTitle(UniverLanguage.getString("DBA_REPLICATEPANEL_180"));

        showSlavesPanel.setLayout(borderLayout1);
        jPanel3.setLayout(gridBagLayout3);
        dropSlaveBtn.setMaximumSize(new Dimension(80, 22));
        dropSlaveBtn.setMinimumSize(new Dimension(80, 22));
        dropSlaveBtn.setPreferredSize(new Dimension(80, 22));
        dropSlaveBtn.setText(UniverLanguage.getString("DBA_REPLICATEPANEL_181"));
        dropSlaveBtn.setFont(font);

        addSlaveBtn.setMaximumSize(new Dimension(80, 22));
        addSlaveBtn.setMinimumSize(new Dimension(80, 22));
        addSlaveBtn.setPreferredSize(new Dimension(80, 22));
        addSlaveBtn.setText(UniverLanguage.getString("DBA_REPLICATEPANEL_182"));
        addSlaveBtn.setFont(font);

        jPanel6.setLayout(flowLayout1);
        alterSlaveBtn.setMaximumSize(new Dimension(80, 22));
        alterSlaveBtn.setMinimumSize(new Dimension(80, 22));
        alterSlaveBtn.setPreferredSize(new Dimension(80, 22));
        alterSlaveBtn.setToolTipText("");
        alterSlaveBtn.setText(UniverLanguage.getString("DBA_REPLICATEPANEL_184"));
        alterSlaveBtn.setFont(font);
        jPanel6.setBorder(BorderFactory.createEtchedBorder());
        jPanel3.setBorder(slaveBorder);
        showSlavesPanel.setBorder(BorderFactory.createEtchedBorder());

        showSlavesPanel.add(jPanel3, BorderLayout.CENTER);
        jPanel3.add(jScrollPane2, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.BOTH
            , new Insets(10, 10, 10, 10), 0, 0));

        showSlavesPanel.add(jPanel6, BorderLayout.SOUTH);
        jPanel6.add(addSlaveBtn, null);
        jPanel6.add(dropSlaveBtn, null);
        jPanel6.add(alterSlaveBtn, null);
        jScrollPane2.getViewport().add(slaveTable, null);

        addSlaveBtn.setActionCommand("ADDSLAVE");
        addSlaveBtn.addActionListener(this);

        dropSlaveBtn.setActionCommand("DROPSLAVE");
        dropSlaveBtn.addActionListener(this);

        alterSlaveBtn.setActionCommand("ALTERSLAVE");
        alterSlaveBtn.addActionListener(this);
    }

    // Event
    public void itemStateChanged(ItemEvent ie) {
        // Any item change on a registered combo sets modified, including changes made in code
        // after registration.
        modified = true;
    }

    // Interface KeyListener
    public void keyTyped(KeyEvent ke) {}

    /**
     * Registered on the start date, stop date and interval fields; any key press counts as an
     * edit.
     */
    public void keyPressed(KeyEvent ke) {
        modified = true;
    }

    public void keyReleased(KeyEvent ke) {}

    // Doubles single quotes so the value can be placed inside a SQL string literal
    private static String escapeLiteral(Object value) {
        // String.valueOf turns a null into the text "null". Example: a'b becomes a''b.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Statements are queued in this order: the schedule, then table deletes, table additions,
     * replica deletes, and finally replica additions and alterations.
     */
    private void getSQL_List() {
        sqlList = new ArrayList();
        sqlDefList = new ArrayList();

        if( showParmsPanel == null ) {
            return;
        }

        String aStartTime = startDateText.getText() + " " + startHourBox.getSelectedItem() + ":" + startMinuteBox.getSelectedItem() + ":" + startSecondBox.getSelectedIndex();
        String aStopTime = stopDateText.getText() + " " + stopHourBox.getSelectedItem() + ":" + stopMinuteBox.getSelectedItem() + ":" + stopSecondBox.getSelectedIndex();
        // No catch is needed here because the OK handler has already confirmed that this field
        // parses as a positive number.
        long aIntervalTime = Long.parseLong(intervalTimeText.getText().trim());

        if (timeUnitBox.getSelectedIndex() == 0) {
            aIntervalTime = aIntervalTime * 24 * 60 * 60;
        } else if (timeUnitBox.getSelectedIndex() == 1) {
            aIntervalTime = aIntervalTime * 60 * 60;
        } else if (timeUnitBox.getSelectedIndex() == 2) {
            aIntervalTime = aIntervalTime * 60;
        }

        String tempStr = UniverLanguage.getString("DBA_REPLICATEPANEL_194");
        sqlDefList.add(tempStr);

        // Both times are passed as quoted text and the interval as a bare number of seconds.
        tempStr = "EXEC REPLICATION.REP_SETINTERVAL('" + aStartTime + "', " + aIntervalTime + ", '" + aStopTime + "');";
        sqlList.add(tempStr);

        if( showTableNamePanel == null ) {
            return;
        }

        // An available row with a non-empty TABLEID is a registered table the user moved out, so
        // it becomes REP_DELTABLE. The id is cleared afterwards so that a later call does not
        // queue it again.
        for (int i = 0; i < dataModel_Available.getRowCount(); i++) {
            if (!dataModel_Available.getValueAt(i, 3).equals("")) {
                tempStr = UniverLanguage.getString("DBA_REPLICATEPANEL_200") + dataModel_Available.getValueAt(i, 0);
                sqlDefList.add(tempStr);

                tempStr = "EXEC REPLICATION.REP_DELTABLE(" + dataModel_Available.getValueAt(i, 3) + ");";
                sqlList.add(tempStr);

                dataModel_Available.setValueAt("", i, 3);
            }
        }

        // A replicate row with an empty TABLEID is a new choice and becomes REP_ADDTABLE, with its
        // schema and relation escaped.
        for (int i = 0; i < dataModel_Replicate.getRowCount(); i++) {
            if (dataModel_Replicate.getValueAt(i, 3).equals("")) {
                tempStr = UniverLanguage.getString("DBA_REPLICATEPANEL_205") + dataModel_Replicate.getValueAt(i, 0);
                sqlDefList.add(tempStr);

                tempStr = "EXEC REPLICATION.REP_ADDTABLE('" + escapeLiteral(dataModel_Replicate.getValueAt(i, 1)) + "', '" + escapeLiteral(dataModel_Replicate.getValueAt(i, 2)) + "');";
                sqlList.add(tempStr);
            }
        }

        if( showSlavesPanel == null ) {
            return;
        }

        // Each dropped server replica becomes REP_DELSLAVE, called with its mirror host id.
        for (int i = 0; i < removedSlaveList.size(); i++) {
            tempStr = UniverLanguage.getString("DBA_REPLICATEPANEL_209")+((ArrayList)removedSlaveList.get(i)).get(1);
            sqlDefList.add(tempStr);

            tempStr = "EXEC REPLICATION.REP_DELSLAVE(" + ((ArrayList)removedSlaveList.get(i)).get(0) + ");";
            sqlList.add(tempStr);
        }

        for (int i = 0; i < dataModel_Slave.getRowCount(); i++) {
            // Status "1" becomes REP_ADDSLAVE and status "2" becomes REP_ALTERSLAVE; status "3"
            // rows produce nothing. The port and the mirror host id go in unquoted, and the text
            // values go through escapeLiteral.
            if( dataModel_Slave.getValueAt(i, 6).equals("1") ) {
                tempStr = UniverLanguage.getString("DBA_REPLICATEPANEL_213")
                    +(String)dataModel_Slave.getValueAt(i, 0)
                    +UniverLanguage.getString("DBA_REPLICATEPANEL_214")
                    +(String)dataModel_Slave.getValueAt(i, 1)
                    +UniverLanguage.getString("DBA_REPLICATEPANEL_215")
                    +(String)dataModel_Slave.getValueAt(i, 2)
                    +UniverLanguage.getString("DBA_REPLICATEPANEL_216")
                    +(String)dataModel_Slave.getValueAt(i, 3);
                tempStr = UniverLanguage.getString("DBA_REPLICATEPANEL_217")+tempStr;

                sqlDefList.add(tempStr);
                tempStr = "EXEC REPLICATION.REP_ADDSLAVE('" + escapeLiteral(dataModel_Slave.getValueAt(i, 0)) + "', " + dataModel_Slave.getValueAt(i, 1) + ", '" + escapeLiteral(dataModel_Slave.getValueAt(i, 2)) + "', '" + escapeLiteral(dataModel_Slave.getValueAt(i, 3)) + "', '" + escapeLiteral(dataModel_Slave.getValueAt(i, 4)) + "');";
                sqlList.add(tempStr);
            } else if( dataModel_Slave.getValueAt(i, 6).equals("2") ) {
                tempStr = UniverLanguage.getString("DBA_REPLICATEPANEL_225")
                    +(String)dataModel_Slave.getValueAt(i, 0)
                    +UniverLanguage.getString("DBA_REPLICATEPANEL_226")
                    +(String)dataModel_Slave.getValueAt(i, 1)
                    +UniverLanguage.getString("DBA_REPLICATEPANEL_227")
                    +(String)dataModel_Slave.getValueAt(i, 2);
                tempStr = UniverLanguage.getString("DBA_REPLICATEPANEL_228")+tempStr;

                sqlDefList.add(tempStr);
                tempStr = "EXEC REPLICATION.REP_ALTERSLAVE(" + dataModel_Slave.getValueAt(i, 5) + ", " + dataModel_Slave.getValueAt(i, 1) + ", '" + escapeLiteral(dataModel_Slave.getValueAt(i, 3)) + "', '" + escapeLiteral(dataModel_Slave.getValueAt(i, 4)) + "');";
                sqlList.add(tempStr);
            }
        }
    }

    /**
     * Collects DDL for every table in the replicate model, including ones already registered, not
     * only the new ones.
     */
    private void getTableDefinitionList() {
        tableDefList = new ArrayList();

        if( showTableNamePanel == null ) {
            return;
        }

        for (int i = 0; i < dataModel_Replicate.getRowCount(); i++) {
            String totalName = (String)dataModel_Replicate.getValueAt(i, 0);
            // The OK handler has already checked that every replicate name is in totalNameList, so
            // the index is 0 or more.
            int index = totalNameList.indexOf(totalName);

            String tableID = oidList.get(index).toString();
            String schema = schemaList.get(index).toString();

        	// Asks the server for the table's definition by its OID.
        	String sourcesql= "SELECT SYS_GET_TABLEDEF("+tableID+");";
        	String sql = "";
        	
        	try {
				sql = dbaConnection.getStringReslut(sourcesql);				
			} catch (Exception e1) {
				UniverOptionPane.printDebugMessage(e1);
			}
        	
        	// An empty result adds nothing for that table. With the recreate option selected, a
        	// DROP ... CASCADE on the quoted schema and table names is placed just before the
        	// definition.
        	if( !sql.equals("") ) {
        		if( recreateBtn.isSelected() ) {
        			tableDefList.add("DROP TABLE " + UniverStringUtil.toDBString((String)schemaList.get(index)) + "." + UniverStringUtil.toDBString((String)relationList.get(index)) + " CASCADE;");
        		}

                tableDefList.add(sql);
            }

            // Only in this mode are the table's column names and type names, ordered by ATTNUM and
            // skipping ATTNUM 0 or below, stored under its total name. If the query fails the
            // trace is printed and the map holds an empty Vector.
            if (LoginConnection.isMilitaryUse()) {
                String attrSQL = "SELECT A.ATTNAME, T.typname FROM (INFO_SCHEM.SYS_ATTRIBUTE A LEFT JOIN INFO_SCHEM.SYS_TYPE T ON A.ATTTYPID = T.OID) " +
                    "WHERE ATTRELID = " + tableID + " AND " + "ATTNUM" + " > 0 " + "ORDER BY " + "ATTNUM" + "";
                Vector attrVector = new Vector();
                
                try {
                    attrVector = dbaConnection.executeQuery(attrSQL);
                } catch (SQLException e) {
                   e.printStackTrace();
                }

                HashMap map = new HashMap();
                map.put(totalName, attrVector);
                tableInfoList.add(map);
            }
        }

    }
}
