/*
 * Drives a modal four-step wizard that configures database replication: choose the master
 * database, set the replication schedule, pick the tables to replicate, and manage slave hosts.
 * loadInfoFromServer reads the current settings into lists. createPanels turns those lists into
 * the four step panels and their table models. The BACK and NEXT handlers swap one panel at a time
 * into mainPanel, and refreshInterface records the step in currentPanelType. Edits in any step
 * only change in-memory models and set modified. On OK, getSQL_List compares the models with what
 * was loaded and builds the statements to run; the dialog then reloads from the server and
 * restarts at step one.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.LoginRegister;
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
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.OutputStream;
import java.net.Socket;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

/**
 * The dialog is its own listener. Action events carry a command string that actionPerformed
 * dispatches on, while key and item events only raise the modified flag.
 */
public class ReplicateDialog extends JDialog implements ActionListener, KeyListener, ItemListener
{
	/**
	 * Shared look settings come from the system-info singleton; the colour becomes the background
	 * of all three tables.
	 */
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	private static UniverLanguage glossary = systemInfo.getUL();
	private Font font = systemInfo.getFont();
	private static Color color = systemInfo.getColor();
	/**
	 * Returns the stored master database name. An empty result means no master is stored, so step
	 * one lets the user choose one.
	 */
	private static String SQL_DATABASENAME = "SELECT MASTERDBNAME FROM REP_DATABASE;";
	/**
	 * Reads the schedule row; loadParms uses only the first row returned.
	 */
	private static String SQL_PARMS = "SELECT StartTime,IntervalTime,StopTime FROM REP_Interval_Settings;";
	/**
	 * Counts slaves that have reported completion. It is static, so every dialog instance shares
	 * it; it is reset to zero before each OK run and increased only through plus().
	 */
	private static int finishedSlave = 0;
	
	/**
	 * Names of all databases on the server, in query order; they fill the master database combo
	 * box.
	 */
	private ArrayList dbNameList;
	/**
	 * totalNameList, schemaList, relationList and oidList are parallel: index i of each describes
	 * the same table, so an index found in totalNameList addresses the other three.
	 */
	private ArrayList totalNameList;
	private ArrayList schemaList;
	private ArrayList relationList;
	private ArrayList oidList;
	/**
	 * Tables already registered for replication, each a list of full name, schema, relation and
	 * table id; repTblNameList holds just the full names for membership tests.
	 */
	private ArrayList repTableList;
	private ArrayList repTblNameList;
	/**
	 * Tables not yet registered, each a list of full name, schema and relation; they seed the
	 * left-hand table of step three.
	 */
	private ArrayList availableTableList;
	/**
	 * slaveInfoList keeps the raw mirror-host rows as loaded. removedSlaveList collects, for each
	 * dropped slave that exists on the server, its mirror host id and a readable description so OK
	 * can issue the delete.
	 */
	private ArrayList slaveInfoList,removedSlaveList;
	/**
	 * Filled on OK. sqlList and sqlDefList are parallel: each statement has its localized
	 * description at the same index. tableDefList holds table definitions, each optionally
	 * preceded by a DROP TABLE.
	 */
	private ArrayList sqlList,sqlDefList,tableDefList;
	
	/**
	 * Values as loaded from the server; masterDatabseName is empty when no master is stored.
	 */
	private String masterDatabseName,startTime,stopTime,intervalTime;
	private boolean parmIsValid,modified;  //modified is used to check if param is modified by the user.
	/**
	 * currentPanelType is the wizard step now shown, from 1 to 4. timeUnitIdx is the unit
	 * preselected in the combo; index 3 means the interval is taken as seconds without scaling.
	 */
	private int currentPanelType,timeUnitIdx;;
	private JPanel showDBNamePanel,showParmsPanel,showTableNamePanel,showSlavesPanel;
  private DBAConnection dbaConnection;
  
  private JPanel mainPanel,buttonPanel;
	private JComboBox masterDBNameBox;
	private JTextField startDateText,stopDateText,intervalTimeText;
	private JButton startDateBtn,stopDateBtn;
	private JComboBox timeUnitBox,startHourBox,startMinuteBox,startSecondBox,
											stopHourBox,stopMinuteBox,stopSecondBox;
	private JRadioButton ignoreBtn,recreateBtn;
  private JButton leftArrowBtn,rightArrowBtn;
  private JTable availableTable,replicateTable,slaveTable;
  /**
   * The two table-list models keep four columns (full name, schema, relation, table id) although
   * only the first is displayed. The slave model keeps seven: host, port, database, user,
   * password, mirror host id and status.
   */
  private PropertyTableData dataModel_Available,dataModel_Replicate,dataModel_Slave;
  
  private JButton backBtn,nextBtn,okBtn,cancelBtn;
  
	/**
	 * The dialog is modal and setVisible(true) is its last step, so the constructor blocks the
	 * caller until the dialog is disposed. loadInfoFromServer must run before init because
	 * createPanels reads the lists and strings it fills.
	 */
	public ReplicateDialog(JFrame owner, DBAConnection dbaConnection) {
		super(owner, UniverLanguage.getString("DBA_REPLICATEDIALOG_2"),true);
		this.dbaConnection=dbaConnection;
		loadInfoFromServer();
		modified=false;
		init();
		pack();
		setResizable(false);
		setLocationRelativeTo(owner);
		setVisible(true);
	}
	
	/**
	 * Synchronized because ++ on a static int is a read-modify-write. Two threads finishing
	 * together could otherwise be counted once, leaving the count below the number of slave rows
	 * the OK handler waits for.
	 */
	public static synchronized void plus()
	{
		finishedSlave++;
	}
	
	/**
	 * Builds the fixed frame: a 600x480 main area whose contents change per step, and a bottom row
	 * of four equally sized buttons. createPanels must run before createSelectDbPanel, which only
	 * adds the prebuilt showDBNamePanel.
	 */
	private void init() {
		Container c = getContentPane();
		c.setLayout(new BorderLayout());
		mainPanel=new JPanel(new BorderLayout());
		mainPanel.setPreferredSize(new Dimension(600,480));
		c.add(mainPanel,BorderLayout.CENTER);
		backBtn=new JButton(UniverLanguage.getString("DBA_REPLICATEDIALOG_3"));
		nextBtn=new JButton(UniverLanguage.getString("DBA_REPLICATEDIALOG_4"));
		okBtn=new JButton(UniverLanguage.getString("OK"));
		cancelBtn=new JButton(UniverLanguage.getString("CANCEL"));
		buttonPanel=new JPanel(new GridLayout(1,4,20,5));
		buttonPanel.setBorder(new EmptyBorder(10,40,10,40));
		backBtn.setFont(font);
		nextBtn.setFont(font);
		okBtn.setFont(font);
		cancelBtn.setFont(font);
		buttonPanel.add(backBtn);
		buttonPanel.add(nextBtn);
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		c.add(buttonPanel,BorderLayout.SOUTH);
		
		backBtn.setActionCommand("BACK");
		nextBtn.setActionCommand("NEXT");
		okBtn.setActionCommand("OK");
		cancelBtn.setActionCommand("CANCEL");
		
		backBtn.addActionListener(this);
		nextBtn.addActionListener(this);
		okBtn.addActionListener(this);
		cancelBtn.addActionListener(this);
		createPanels();
		createSelectDbPanel();
	}

	/**
	 * Dispatches on the command string. NEXT validates the current step before moving on, BACK
	 * only moves, OK applies all pending changes, and the other commands edit the models of steps
	 * two to four, setting modified when something changes.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("NEXT")) {
			// Step one needs a chosen master database. With no stored master the combo starts with
			// no selection, so index -1 blocks the move.
			if (currentPanelType == 1) {
				if (masterDBNameBox.getSelectedIndex() < 0) {
					JDialog noSelectionDialog=new JDialog();
					ErrorDialog d=new ErrorDialog(noSelectionDialog,UniverLanguage.getString("DBA_REPLICATEDIALOG_12"),UniverLanguage.getString("ERROR"),0);
					d.showDialog();
					return;
				} else {
					mainPanel.removeAll();
					createSetParmsPanel();
				}
			} else if (currentPanelType == 2) {
				// Step two: all three text fields must be non-blank before anything is parsed.
				if (startDateText.getText().trim().equals("") || stopDateText.getText().trim().equals("") || intervalTimeText.getText().trim().equals("")) {
					JDialog noInputDialog=new JDialog();
					ErrorDialog d=new ErrorDialog(noInputDialog,UniverLanguage.getString("DBA_REPLICATEDIALOG_17"),UniverLanguage.getString("ERROR"),0);
					d.showDialog();
					startDateText.requestFocus();
					return;
				} else {
					// Builds a timestamp text of the date, a space and h:m:s. Seconds use the
					// selected index, which equals the item text because item k of each combo is
					// the number k.
					String s1 = startDateText.getText() + " " + startHourBox.getSelectedItem() + ":" + startMinuteBox.getSelectedItem() + ":" + startSecondBox.getSelectedIndex();
					String s2 = stopDateText.getText() + " " + stopHourBox.getSelectedItem() + ":" + stopMinuteBox.getSelectedItem() + ":" + stopSecondBox.getSelectedIndex();
					Timestamp ts1,ts2;
					// Timestamp.valueOf throws IllegalArgumentException when the text is not in
					// yyyy-mm-dd hh:mm:ss form. Each value is parsed in its own try block so focus
					// returns to the field that failed.
					try {
						ts1 = Timestamp.valueOf(s1);
					} catch (Exception ex) {
						UniverOptionPane.printDebugMessage(ex);
						JDialog wrongDtDialog=new JDialog();
						ErrorDialog d=new ErrorDialog(wrongDtDialog,UniverLanguage.getString("DBA_REPLICATEDIALOG_25"),UniverLanguage.getString("ERROR"),0);
						d.showDialog();
						startDateText.requestFocus();
						return;
					}
					try {
						ts2 = Timestamp.valueOf(s2);
					} catch (Exception ex) {
						UniverOptionPane.printDebugMessage(ex);
						JDialog wrongDtDialog=new JDialog();
						ErrorDialog d=new ErrorDialog(wrongDtDialog,UniverLanguage.getString("DBA_REPLICATEDIALOG_27"),UniverLanguage.getString("ERROR"),0);
						d.showDialog();
						stopDateText.requestFocus();
						return;
					}
					long longTemp;
					// The interval must parse as a long; non-numeric text shows the error and
					// returns focus to the interval field.
					try {
						longTemp = Long.parseLong(intervalTimeText.getText().trim());
					} catch (Exception exp) {
						UniverOptionPane.printDebugMessage(exp);
						JDialog wrongDtDialog=new JDialog();
						ErrorDialog d=new ErrorDialog(wrongDtDialog,UniverLanguage.getString("DBA_REPLICATEDIALOG_29"),UniverLanguage.getString("ERROR"),0);
						d.showDialog();
						intervalTimeText.requestFocus();
						return;
					}
					// Converts the interval to seconds by unit index: 0 multiplies by 86400, 1 by
					// 3600, 2 by 60, and 3 leaves it unchanged. For example, 2 with index 1 gives
					// 7200.
					if (timeUnitBox.getSelectedIndex() == 0) {
						longTemp = longTemp * 24 * 3600;
					} else if (timeUnitBox.getSelectedIndex() == 1) {
						longTemp = longTemp * 3600;
					} else if (timeUnitBox.getSelectedIndex() == 2) {
						longTemp = longTemp * 60;
					}
					// The stop time must be strictly after the start time; equal timestamps are
					// rejected too.
					if (ts1.compareTo(ts2) >= 0) {
						JDialog wrongDtDialog=new JDialog();
						ErrorDialog d=new ErrorDialog(wrongDtDialog,UniverLanguage.getString("DBA_REPLICATEDIALOG_31"),UniverLanguage.getString("ERROR"),0);
						d.showDialog();
						return;
					}
					// The schedule must span at least one interval. With start 10:00:00 and stop
					// 11:00:00 on the same day the span is 3,600,000 ms, so a 2-hour interval
					// (7,200,000 ms) is rejected while 30 minutes (1,800,000 ms) passes.
					if (ts2.getTime() - ts1.getTime() < longTemp * 1000) {
						JDialog wrongDtDialog=new JDialog();
						ErrorDialog d=new ErrorDialog(wrongDtDialog,UniverLanguage.getString("DBA_REPLICATEDIALOG_33"),UniverLanguage.getString("ERROR"),0);
						d.showDialog();
						intervalTimeText.requestFocus();
						return;
					}
					// The step panels are reused rather than rebuilt when moving between steps, so
					// step-two values stay as entered.
					mainPanel.removeAll();
					createSelectTablePanel();
				}
			} else if (currentPanelType == 3) {
				// Step three needs no validation; an empty replicate list is allowed.
				mainPanel.removeAll();
				createSetSlaves();
			}
			// Refreshes mainPanel after its contents were replaced.
			mainPanel.updateUI();
			return;
		} else if (e.getActionCommand().equals("BACK")) {
			// BACK moves one step back; step one is not handled because refreshInterface disables
			// Back there.
			if (currentPanelType == 2) {
				mainPanel.removeAll();
				createSelectDbPanel();
			} else if (currentPanelType == 3) {
				mainPanel.removeAll();
				createSetParmsPanel();
			} else if (currentPanelType == 4) {
				mainPanel.removeAll();
				createSelectTablePanel();
			}
			mainPanel.updateUI();
		} else if (e.getActionCommand().equals("OK")) {
			// Nothing is sent to the server when no edit was recorded since the last load or
			// apply.
			if (!modified) {
				return;
			}
			try {
				// getSQL_List parses the interval text again without the step-two checks, so a
				// non-numeric interval surfaces here as NumberFormatException.
				getSQL_List();
			} catch (NumberFormatException nfe) {
				UniverOptionPane.printDebugMessage(nfe);
				ErrorDialog nd=new ErrorDialog(new JDialog(),UniverLanguage.getString("DBA_REPLICATEDIALOG_29"),UniverLanguage.getString("ERROR"),0);
				nd.showDialog();
				intervalTimeText.requestFocus();
				return;
			}
			// Table definitions are fetched before any statement in sqlList runs, so they describe
			// the tables as they were before this apply.
			getTableDefinitionList();
			// Reset before work starts so counts from an earlier apply cannot end the wait early.
			finishedSlave=0;
			// Statements run in the order getSQL_List built them; a failing one is logged and the
			// rest still run.
			for (int i = 0; i < sqlList.size(); i++) {
				try {
					dbaConnection.executeQuery((String) sqlList.get(i));
				} catch (Exception ee) {
					UniverOptionPane.printDebugMessage(ee);
				}
			}
			for (int i = 0; i < tableDefList.size(); i++) {
			}
			// The slave wait happens only when at least one table definition was produced.
			if (tableDefList.size() > 0) {
				ArrayList a_clients=new ArrayList();
				for (int i = 0; i < dataModel_Slave.getRowCount(); i++) {
				}
				// Shows a wait cursor for the polling loop. The loop runs on the Swing event
				// thread, so the dialog does not repaint or respond until it ends.
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// wait until every slave has reported back, then stop the clients
				while (true) {
					try {
						// Polls once a second; any exception inside an iteration is logged and
						// polling continues.
						Thread.sleep(1000);
						// The loop ends when the counter equals the current number of slave rows;
						// stop is first called on each SlaveClient in a_clients by row index.
						if (finishedSlave == dataModel_Slave.getRowCount()) {
							for(int i = 0;i<dataModel_Slave.getRowCount();i++) {
								((SlaveClient) a_clients.get(i)).stop();
							}
							break;
						}
					} catch (Exception interruptedexception) {
						UniverOptionPane.printDebugMessage(interruptedexception);
					}
				}
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
			modified=false;
			Socket socket=null;
			try{
				// Notifies an agent listening on the port from AgentConfig.getJobDbCopyPort by
				// writing the text command copy:$; connection or write failures are only logged.
				socket = new Socket("203.0.113.97", AgentConfig.getJobDbCopyPort());
				OutputStream socketout = socket.getOutputStream();
				String sendstr="copy:$";
				socketout.write(sendstr.getBytes());
			}
			catch(Exception e6)
			{
				UniverOptionPane.printDebugMessage(e6);
			}
			// Informs the user, then reloads every list from the server, rebuilds all four panels
			// with fresh models, and returns to step one so the screens show the applied state.
			JDialog infoDialog=new JDialog();
			ErrorDialog d=new ErrorDialog(infoDialog,UniverLanguage.getString("DBA_REPLICATEDIALOG_39"),UniverLanguage.getString("INFORMATION"),1);
			d.showDialog();
			loadInfoFromServer();
			modified=false;
			createPanels();
			mainPanel.removeAll();
			createSelectDbPanel();
			mainPanel.updateUI();
		} else if (e.getActionCommand().equals("CANCEL")) {
			dispose();
		} else if (e.getActionCommand().equals("ADDSLAVE")) {
		    // A row is added only when SlaveDialog reports a successful connection. The new row
		    // has an empty mirror host id and status 1, which makes getSQL_List emit REP_ADDSLAVE
		    // for it.
		    SlaveDialog sd=new SlaveDialog(dbaConnection,this);
  		  if(sd.canConnected())
		    {
		    	  String a_temp[] = new String[7];
		    	  a_temp[0] = sd.getHostStr();
		    	  a_temp[1] = sd.getPortStr();
		    	  a_temp[2] = sd.getDatabase();
		    	  a_temp[3] = sd.getUserName();
		    	  a_temp[4] = sd.getPassword();
		    	  a_temp[5] = "";
		    	  a_temp[6] = "1";
			    // Host, port and database together identify a slave. User and password are not
			    // compared, so the same target with different credentials still counts as a
			    // duplicate.
			    for(int i=0;i<dataModel_Slave.getRowCount();i++)
        	{
        		if(dataModel_Slave.getValueAt(i,0).equals(a_temp[0])&&dataModel_Slave.getValueAt(i,1).equals(a_temp[1])&&dataModel_Slave.getValueAt(i,2).equals(a_temp[2]))
        		{
        			ErrorDialog ed=new ErrorDialog(new JDialog(),UniverLanguage.getString("DBA_REPLICATEDIALOG_45"),UniverLanguage.getString("WARNING"),2);
        			ed.showDialog();
				return;
        		}
        	}
		      dataModel_Slave.addRow(a_temp);
		      modified=true;
		      slaveTable.updateUI();
		      // Selects the new last row so ALTERSLAVE and DROPSLAVE act on it without another
		      // click.
		      slaveTable.setRowSelectionInterval(dataModel_Slave.getRowCount()-1,dataModel_Slave.getRowCount()-1);
		      slaveTable.setColumnSelectionInterval(0,0);
		    }
		} else if (e.getActionCommand().equals("ALTERSLAVE")) {
		    // Both checks guard getSelectedRow, which returns -1 when nothing is selected.
		    if(slaveTable.getRowCount()==0)
		    {
		      return;
		    }
		    if(slaveTable.getSelectedRowCount()==0)
		    {
		      return;
		    }
		    int slaveRow=slaveTable.getSelectedRow();
		    // The dialog is prefilled from the selected row. Only port, user name and password are
		    // copied back, so this action never changes a slave's host or database.
		    SlaveDialog sd=new SlaveDialog(dbaConnection,this,(String)dataModel_Slave.getValueAt(slaveRow,0),(String)dataModel_Slave.getValueAt(slaveRow,1),(String)dataModel_Slave.getValueAt(slaveRow,2),(String)dataModel_Slave.getValueAt(slaveRow,3),(String)dataModel_Slave.getValueAt(slaveRow,4));
		    if(sd.canConnected())
		    {		    	
            		    	
            		    	String newPort=sd.getPortStr();
            		    	String newUserName=sd.getUserName();
            		    	String newPswd=sd.getPassword();
            		    	// When port, user and password are all unchanged, the row is left as
            		    	// it is and modified is not set.
            		    	if(dataModel_Slave.getValueAt(slaveRow,1).equals(newPort))
            		    	{
            		    		if(dataModel_Slave.getValueAt(slaveRow,3).equals(newUserName)&&dataModel_Slave.getValueAt(slaveRow,4).equals(newPswd))
              		    	{
              		    		return;
              		    	}
            		    	}
        	  dataModel_Slave.setValueAt(newPort,slaveRow,1);
		      dataModel_Slave.setValueAt(newUserName,slaveRow,3);
			    // Status 3 (loaded from the server) becomes 2 so that OK issues REP_ALTERSLAVE. A
			    // status 1 row stays 1 and is later added with the new values.
			    if(dataModel_Slave.getValueAt(slaveRow,6).equals("3"))
			    {
			    		dataModel_Slave.setValueAt("2",slaveRow,6);
			    }
		      dataModel_Slave.setValueAt(newPswd,slaveRow,4);
		      modified=true;
		      slaveTable.updateUI();
		    }
		} else if (e.getActionCommand().equals("DROPSLAVE")) {
		    if(slaveTable.getRowCount()==0)
		    {
		      return;
		    }
        if(slaveTable.getSelectedRowCount()==0)
		    {
		      return;
		    }
		    // Asks for confirmation; the drop goes ahead for any return value other than 1 and -1.
		    ErrorDialog ed=new ErrorDialog(new JDialog(),UniverLanguage.getString("DBA_REPLICATEDIALOG_51"),UniverLanguage.getString("DBA_REPLICATEDIALOG_52"),0,3);
		    int n=ed.showDialog();
		    if(n!=1&&n!=-1)
		    {
		      int slaveRow=slaveTable.getSelectedRow();
		      // Status 3 rows exist on the server, so their mirror host id and a description are
		      // queued in removedSlaveList before the row is removed from the model.
		      if(dataModel_Slave.getValueAt(slaveRow,6).equals("3"))
		    	  {
			    	  ArrayList a_temp=new ArrayList();
			    	  a_temp.add(dataModel_Slave.getValueAt(slaveRow,5));
			    	  a_temp.add(UniverLanguage.getString("DBA_REPLICATEDIALOG_54")+(String)dataModel_Slave.getValueAt(slaveRow,0)+UniverLanguage.getString("DBA_REPLICATEDIALOG_55")+(String)dataModel_Slave.getValueAt(slaveRow,1)+UniverLanguage.getString("DBA_REPLICATEDIALOG_56")+(String)dataModel_Slave.getValueAt(slaveRow,2)+UniverLanguage.getString("DBA_REPLICATEDIALOG_57")+(String)dataModel_Slave.getValueAt(slaveRow,3));
			    	  removedSlaveList.add(a_temp);
		    	  }
		      dataModel_Slave.removeRow(slaveRow);
		      modified=true;
		      slaveTable.updateUI();
		      // After a drop, selection resets to the first row if any rows remain.
		      if(slaveTable.getRowCount()==0)
		      {
		        return;
		      }
		      slaveTable.setRowSelectionInterval(0,0);
		      slaveTable.setColumnSelectionInterval(0,0);
		    }
		} else if (e.getActionCommand().equals("IGNORE")) {
		    // The two radio buttons are kept exclusive by hand, since no ButtonGroup joins them.
		    // Clicking one deselects the other. A click on the already selected one would toggle
		    // it off, so the handler selects it again.
		    if(recreateBtn.isSelected())
		    {
		      recreateBtn.setSelected(false);
		      ignoreBtn.setSelected(true);
		      modified=true;
		    }
		    else
		    {
		      ignoreBtn.setSelected(true);
		    }
		    return; 
		} else if (e.getActionCommand().equals("RECREATE")) {
		    if(ignoreBtn.isSelected())
		    {
		      ignoreBtn.setSelected(false);
		      recreateBtn.setSelected(true);
		      modified=true;
		    }
		    else
		    {
			recreateBtn.setSelected(true);
		    }
		    modified=true;
		    return; 
		} else if (e.getActionCommand().equals("LEFTARROW")) {
		    if(replicateTable.getRowCount()==0)
		    {
		      return;
		    }
		    // Selected rows move from the highest index down, so removing a row never shifts
		    // indices still to be processed; with rows 1 and 3 selected, row 3 goes first and row
		    // 1 keeps its index. Column 3 travels with each row, which is how getSQL_List later
		    // tells registered tables from new ones.
		    int a_choice[]=replicateTable.getSelectedRows();
		    if(a_choice.length==0)
		    {
		      return;
		    }
		    int j=-1;
		    for(int i=a_choice.length-1;i>=0;i--)
		    {
			String a_temp[]=new String[4];
			for(j=0;j<4;j++)
			{
			    a_temp[j]=(String)dataModel_Replicate.getValueAt(a_choice[i],j);
			}
			dataModel_Available.addRow(a_temp);
			dataModel_Replicate.removeRow(a_choice[i]);
    }
    modified=true;
    replicateTable.updateUI();
    availableTable.updateUI();
    if(replicateTable.getRowCount()==0)
    {
      return;
    }
    // Resets selection to the first row of both tables; availableTable has rows here because rows
    // were just moved into it.
    replicateTable.setRowSelectionInterval(0,0);
    replicateTable.setColumnSelectionInterval(0,0);
    availableTable.setRowSelectionInterval(0,0);
    availableTable.setColumnSelectionInterval(0,0);
		} else if (e.getActionCommand().equals("RIGHTARROW")) {
		    if(availableTable.getRowCount()==0)
		    {
		      return;
		    }
		    // Uses the same reverse-order move as LEFTARROW. The listed PUBLIC.REP_ tables, which
		    // the replication calls in this file read and write, are never moved; their names are
		    // collected for one error message.
		    int a_choice[]=availableTable.getSelectedRows();
		    if(a_choice.length==0)
		    {
		      return;
		    }
		    int j=-1;
		    String skippedList="";
		    for(int i=a_choice.length-1;i>=0;i--)
		    {
		      String temp=(String)dataModel_Available.getValueAt(a_choice[i],0);
		      if(temp.equals("PUBLIC.REP_DATABASE")||temp.equals("PUBLIC.REP_TABLES")||temp.equals("PUBLIC.REP_MIRRORHOST")||temp.equals("PUBLIC.REP_PENDING")||temp.equals("PUBLIC.REP_PENDINGDATA")||temp.equals("PUBLIC.REP_MIRROREDTRANSACTION")||temp.equals("PUBLIC.REP_INTERVAL_SETTINGS"))
		      { 
		        skippedList+=temp+", ";
		        continue;
		      }
			String a_temp[] = new String[4];
			for (j = 0; j < 4; j++) {
			    a_temp[j] = (String) dataModel_Available.getValueAt(a_choice[i], j);
			}
			dataModel_Replicate.addRow(a_temp);
			dataModel_Available.removeRow(a_choice[i]);
			modified = true;
		    }
		    if(!skippedList.equals(""))
		    {
		      JDialog erroDialog=new JDialog();
		      // Drops the trailing comma and space, so "PUBLIC.REP_TABLES, PUBLIC.REP_PENDING, "
		      // becomes "PUBLIC.REP_TABLES, PUBLIC.REP_PENDING".
		      String msg=UniverLanguage.getString("DBA_REPLICATEDIALOG_72")+skippedList.substring(0,skippedList.length()-2);
		      ErrorDialog d=new ErrorDialog(erroDialog,msg,UniverLanguage.getString("ERROR"),0);
		      d.showDialog();		
		    }
		    replicateTable.updateUI();
		    availableTable.updateUI();
		    if(availableTable.getRowCount()==0)
		    {
		      return;
		    }
		    replicateTable.setRowSelectionInterval(0,0);
		    replicateTable.setColumnSelectionInterval(0,0);
		    availableTable.setRowSelectionInterval(0,0);
		    availableTable.setColumnSelectionInterval(0,0);
		}
	}
	
	/**
	 * Opens the dialog over an empty frame using a connection to a database on this machine;
	 * closing the frame ends the JVM.
	 */
	public static void main(String[] args)
	{
	  JFrame f=new JFrame();
	  f.setSize(600,400);
	  f.addWindowListener(new WindowAdapter()
                      {
                          public void windowClosing(WindowEvent e)
                          {
                              System.exit(0);
                          }
                      });
    f.setVisible(true);
	  DBAConnection dbaC=new DBAConnection(new LoginRegister("127.0.0.1","2003","OSRDB","SYSDBA","PASSWORD_PLACEHOLDER"));
	  ReplicateDialog mvtd=new ReplicateDialog(f,dbaC);	
	}

	/**
	 * Fills every field the panels are built from. A failing master query leaves the name empty,
	 * so replication is treated as unset. The loaders must run in this order because
	 * loadAvailableTableList compares the lists filled by loadAllTableInfo and loadRepTableInfo.
	 * removedSlaveList starts empty, so pending drops are discarded on reload.
	 */
	private void loadInfoFromServer() {
		try {
			masterDatabseName = dbaConnection.getStringReslut(SQL_DATABASENAME);
			if(masterDatabseName == null)
			{
				masterDatabseName = "";
			}
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
			masterDatabseName = "";
		}
		try {
			dbNameList = new ArrayList();
			Vector v_temp = dbaConnection.executeQuery("SELECT DATNAME FROM INFO_SCHEM.SYS_DATABASE;");
			for (int i = 0; i < v_temp.size(); i++) {
				Vector vec = (Vector) v_temp.get(i);
				dbNameList.add(vec.get(0).toString());
			}
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}
		loadParms();
		loadAllTableInfo();
		loadRepTableInfo();
		loadAvailableTableList();
		loadSlaveInfo();
		removedSlaveList=new ArrayList();
	}

	/**
	 * Only the first schedule row is used. With no row, all three values become empty strings so
	 * the step-two fields start blank. Either way the unit combo preselects index 3, so the stored
	 * interval is shown as seconds.
	 */
	private void loadParms() {
		try {
			Vector v_temp = dbaConnection.executeQuery(SQL_PARMS);
			if(v_temp.size()==0)
			{
				startTime="";
				intervalTime="";
				stopTime="";
				parmIsValid=false;
				timeUnitIdx=3;
			}
			else
			{
			    Vector vec = (Vector) v_temp.get(0);
			    startTime = vec.get(0).toString();
			    intervalTime = vec.get(1).toString();
			    stopTime = vec.get(2).toString();
			    parmIsValid=true;
			    timeUnitIdx=3;
			}
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}
	}

	/**
	 * Lists ordinary tables (kind 'r') outside INFO_SCHEM and outside the schemas excluded by
	 * DBAGlobal.CLAUSE_N_NONSYSTEMSCHEMA, sorted by schema then table. The full name is
	 * schema.table, built with textcat. If the query fails, v_temp stays the empty Vector and all
	 * four lists end up empty.
	 */
	private void loadAllTableInfo() {
		String sql = "";
		Vector v_temp = new Vector();
		sql = "SELECT N.nspname ,C.RELNAME ,textcat(textcat(N.nspname , '.'), C.RELNAME) AS TOTALNAME, C.OID FROM INFO_SCHEM.V_SYS_CLASS C ,INFO_SCHEM.V_SYS_NAMESPACE N WHERE C.RELNAMESPACE = N.OID AND C.RELKIND = 'r' AND N.nspname != 'INFO_SCHEM' AND " + DBAGlobal.CLAUSE_N_NONSYSTEMSCHEMA + " ORDER BY N." + "nspname" + ", C." + "RELNAME";
		try {
			v_temp = dbaConnection.executeQuery(sql);
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}
		Vector vec = new Vector();
		totalNameList = new ArrayList();
		schemaList = new ArrayList();
		relationList = new ArrayList();
    oidList=new ArrayList();
		for (int i = 0; i < v_temp.size(); i++) {
			vec = (Vector) v_temp.get(i);
			schemaList.add(vec.get(0));
			relationList.add(vec.get(1));
			totalNameList.add(vec.get(2));
      oidList.add(vec.get(3));
		}
	}

	/**
	 * Reads the tables already registered for replication. Each row is reordered into full name,
	 * schema, relation and id, matching the four model columns used in step three.
	 */
	private void loadRepTableInfo() {
		String sql = "";
		Vector v_temp = new Vector();
		sql = "SELECT SchemaName, TableName, textcat(SchemaName, textcat('.', TableName)), TableID AS TOTALNAME FROM PUBLIC.REP_Tables ORDER BY SchemaName, TableName;";
		try {
			v_temp = dbaConnection.executeQuery(sql);
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}
		Vector vec = new Vector();
		repTableList = new ArrayList();
		repTblNameList = new ArrayList();
		for (int i = 0; i < v_temp.size(); i++) {
			vec = (Vector) v_temp.get(i);
			ArrayList a_temp=new ArrayList();
			a_temp.add(vec.get(2));
			a_temp.add(vec.get(0));
			a_temp.add(vec.get(1));
			a_temp.add(vec.get(3));
			repTableList.add(a_temp);
			repTblNameList.add(vec.get(2));
		}
	}
	
	/**
	 * Keeps each mirror-host row as its Vector of host, port, database, user, password and id;
	 * createPanels turns them into status 3 rows.
	 */
	private void loadSlaveInfo() {
		Vector v_temp=new Vector();
		String sql="SELECT HOSTNAME, PORT, DBNAME, USERNAME, PASSWORD, MIRRORHOSTID FROM REP_MIRRORHOST;";
		slaveInfoList=new ArrayList();
		try {
			v_temp = dbaConnection.executeQuery(sql);
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}
		for (int i = 0; i < v_temp.size(); i++) {
			slaveInfoList.add((Vector) v_temp.get(i));
		}
	}

	/**
	 * A table is available when its schema.table name is not among the registered names; the test
	 * is exact string equality through indexOf.
	 */
	private void loadAvailableTableList() {
	  availableTableList = new ArrayList();
	  for (int i = 0; i < totalNameList.size(); i++) {
	    String temp = totalNameList.get(i).toString();
	    if (repTblNameList.indexOf(temp) == -1) {
		ArrayList a_temp = new ArrayList();
		a_temp.add(temp);
		a_temp.add(schemaList.get(i));
		a_temp.add(relationList.get(i));
		availableTableList.add(a_temp);
	    }
	  }
	}

  /**
   * Builds all four step panels and their models from the loaded fields. It runs once in init and
   * again after each apply, each time replacing every component and model.
   */
  private void createPanels() {
    JLabel tempLabel=null;
	JPanel p_temp=new JPanel();
	p_temp.setLayout(new BoxLayout(p_temp,BoxLayout.Y_AXIS));
	JPanel tempPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
	if(masterDatabseName.equals(""))
	{
		tempLabel=new JLabel(UniverLanguage.getString("DBA_REPLICATEDIALOG_106"));
	}
	else
	{
		tempLabel=new JLabel(UniverLanguage.getString("DBA_REPLICATEDIALOG_107"));
	}
	tempLabel.setFont(font);
	tempPanel.add(tempLabel);
	Object str[]=new Object[dbNameList.size()];
	for(int i=0;i<dbNameList.size();i++)
	{
		str[i]=dbNameList.get(i);
	}
	masterDBNameBox=new JComboBox(str);
	masterDBNameBox.setFont(font);
	// With a stored master, the combo shows it and is disabled so it cannot change. Without one,
	// nothing is selected and the user must pick. A stored name missing from dbNameList also gives
	// index -1, so nothing is selected in that case either.
	if(masterDatabseName.equals(""))
	{
		masterDBNameBox.setSelectedIndex(-1);
		masterDBNameBox.setEnabled(true);
	}
	else
	{
		masterDBNameBox.setSelectedIndex(dbNameList.indexOf(masterDatabseName));
		masterDBNameBox.setEnabled(false);
	}
	masterDBNameBox.addItemListener(this);
	tempPanel.add(masterDBNameBox);
	p_temp.add(tempPanel);
	showDBNamePanel=new JPanel(new FlowLayout(FlowLayout.CENTER));
	showDBNamePanel.add(p_temp);
	
    String imgPath=UniverSystemInfo.getInstance().getImagePath();
	p_temp=new JPanel();
	p_temp.setLayout(new BoxLayout(p_temp,BoxLayout.Y_AXIS));
	tempLabel=new JLabel(UniverLanguage.getString("DBA_REPLICATEDIALOG_109"));
	tempLabel.setFont(font);
	tempPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
	tempPanel.add(tempLabel);
	p_temp.add(tempPanel);
	// Splits the stored start value at its first space into a date and a time. Hour, minute and
	// second come from the colon-separated time, with any fraction dropped: a time part of
	// 08:30:15.0 gives h=8, m=30, s=15. A value with no space goes whole into the date field and
	// the time boxes stay at 0.
	String str_date=startTime;
	int s=0,m=0,h=0;
	if(startTime.indexOf(" ")>-1)
	{
	    str_date=startTime.substring(0,startTime.indexOf(" "));
	    String str_time=startTime.substring(startTime.indexOf(" ")+1,startTime.length());
	    StringTokenizer st=new StringTokenizer(str_time,":");
	    if(st.hasMoreTokens())
	    {
		h=Integer.valueOf(st.nextToken()).intValue();
	    }
	    if(st.hasMoreTokens())
	    {
		m=Integer.valueOf(st.nextToken()).intValue();
	    }
	    if(st.hasMoreElements())
	    {
		String temp=st.nextToken();
		if(temp.indexOf(".")>-1)
		{
		    temp=temp.substring(0,temp.indexOf("."));
		}
		s=Integer.valueOf(temp).intValue();
	    }
	}
	// Parses the stored stop value the same way into its date text and h1, m1, s1.
	String str_date1=stopTime;
	int s1=0,m1=0,h1=0;
	if(stopTime.indexOf(" ")>-1)
	{
	    str_date1=stopTime.substring(0,stopTime.indexOf(" "));
	    String str_time1=stopTime.substring(stopTime.indexOf(" ")+1,stopTime.length());
	    StringTokenizer st1=new StringTokenizer(str_time1,":");
	    if(st1.hasMoreTokens())
	    {
		h1=Integer.valueOf(st1.nextToken()).intValue();
	    }
	    if(st1.hasMoreTokens())
	    {
		m1=Integer.valueOf(st1.nextToken()).intValue();
	    }
	    if(st1.hasMoreElements())
	    {
		String temp=st1.nextToken();
		if(temp.indexOf(".")>-1)
		{
		    temp=temp.substring(0,temp.indexOf("."));
		}
		s1=Integer.valueOf(temp).intValue();
	    }
	}
	// Items are the plain numbers 0 to 23 and 0 to 59 as text, so each index equals its value; the
	// second boxes are read back by index for that reason.
	Object hour[]=new Object[24];
	for(int k=0;k<24;k++)
	{
	    hour[k]=""+Integer.toString(k);
	}
	Object minute[]=new Object[60];
	for(int k=0;k<60;k++)
	{
	    minute[k]=""+Integer.toString(k);
	}
	Object second[]=new Object[60];
	for(int k=0;k<60;k++)
	{
	    second[k]=""+Integer.toString(k);
	}
	tempPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
	tempLabel=new JLabel(UniverLanguage.getString("DBA_REPLICATEDIALOG_125"));
	tempLabel.setFont(font);
	tempPanel.add(tempLabel);
	startDateText=new JTextField(10);
	startDateText.setFont(font);
	startDateText.setText(str_date);
	tempPanel.add(startDateText);
    startDateBtn=new JButton(new ImageIcon(imgPath+"start.gif"));
    startDateBtn.setToolTipText(UniverLanguage.getString("DBA_REPLICATEDIALOG_127"));
    // Opens a date chooser 190 pixels left of the button, prefilled with the current text. A
    // picked date is written back as yyyy-MM-dd, the form Timestamp.valueOf expects in the NEXT
    // check, and marks the dialog modified.
    startDateBtn.addActionListener(new ActionListener()
    					{
    					    public void actionPerformed(ActionEvent e)
    					    {
    					        DateChooser dc=new DateChooser((Frame)getOwner(),startDateText.getText());
    						Point tempPoint=startDateBtn.getLocationOnScreen();
    						int x=tempPoint.x-190;
    						int y=tempPoint.y;
    						dc.showChooser(x,y);
    						if(dc.getDate()!=null)
    						{
    						    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
    						    startDateText.setText(sdf.format(dc.getDate()));
    						    modified=true;
    						}
    					    }
    					}
    				);
	tempPanel.add(startDateBtn);
	tempLabel=new JLabel(UniverLanguage.getString("DBA_REPLICATEDIALOG_129"));
	tempLabel.setFont(font);
	tempPanel.add(tempLabel);
	startHourBox=new JComboBox(hour);
	startHourBox.setSelectedIndex(h);
	startHourBox.setFont(font);
	tempPanel.add(startHourBox);
	tempLabel=new JLabel(UniverLanguage.getString("DBA_REPLICATEDIALOG_130"));
	tempLabel.setFont(font);
	tempPanel.add(tempLabel);
	startMinuteBox=new JComboBox(minute);
	startMinuteBox.setSelectedIndex(m);
	startMinuteBox.setFont(font);
	tempPanel.add(startMinuteBox);
	tempLabel=new JLabel(UniverLanguage.getString("DBA_REPLICATEDIALOG_131"));
	tempLabel.setFont(font);
	tempPanel.add(tempLabel);
	startSecondBox=new JComboBox(second);
	startSecondBox.setSelectedIndex(s);
	startSecondBox.setFont(font);
	tempPanel.add(startSecondBox);
	tempLabel=new JLabel(UniverLanguage.getString("DBA_REPLICATEDIALOG_132"));
	tempLabel.setFont(font);
	tempPanel.add(tempLabel);
	p_temp.add(tempPanel);
	tempPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
	tempLabel=new JLabel(UniverLanguage.getString("DBA_REPLICATEDIALOG_133"));
	tempLabel.setFont(font);
	tempPanel.add(tempLabel);
	stopDateText=new JTextField(10);
	stopDateText.setFont(font);
	stopDateText.setText(str_date1);
	tempPanel.add(stopDateText);
	stopDateBtn=new JButton(new ImageIcon(imgPath+"stop.gif"));
	stopDateBtn.setToolTipText(UniverLanguage.getString("DBA_REPLICATEDIALOG_135"));
	tempPanel.add(stopDateBtn);
	// Works like the start-date chooser but fills the stop date field.
	stopDateBtn.addActionListener(new ActionListener()
    					{
    					    public void actionPerformed(ActionEvent e)
    					    {
    					        DateChooser dc=new DateChooser((Frame)getOwner(),stopDateText.getText());
    						Point tempPoint=stopDateBtn.getLocationOnScreen();
    						int x=tempPoint.x-190;
    						int y=tempPoint.y;
    						dc.showChooser(x,y);
    						if(dc.getDate()!=null)
    						{
    						    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
    						    stopDateText.setText(sdf.format(dc.getDate()));
    						    modified=true;
    						}
    					    }
    					}
    				);
	tempLabel=new JLabel(UniverLanguage.getString("DBA_REPLICATEDIALOG_137"));
	tempLabel.setFont(font);
	tempPanel.add(tempLabel);
	stopHourBox=new JComboBox(hour);
	stopHourBox.setSelectedIndex(h1);
	stopHourBox.setFont(font);
	tempPanel.add(stopHourBox);
	tempLabel=new JLabel(UniverLanguage.getString("DBA_REPLICATEDIALOG_130"));
	tempLabel.setFont(font);
	tempPanel.add(tempLabel);
	stopMinuteBox=new JComboBox(minute);
	stopMinuteBox.setSelectedIndex(m1);
	stopMinuteBox.setFont(font);
	tempPanel.add(stopMinuteBox);
	tempLabel=new JLabel(UniverLanguage.getString("DBA_REPLICATEDIALOG_131"));
	tempLabel.setFont(font);
	tempPanel.add(tempLabel);
	stopSecondBox=new JComboBox(second);
	stopSecondBox.setSelectedIndex(s1);
	stopSecondBox.setFont(font);
	tempPanel.add(stopSecondBox);
	tempLabel=new JLabel(UniverLanguage.getString("DBA_REPLICATEDIALOG_132"));
	tempLabel.setFont(font);
	tempPanel.add(tempLabel);
	p_temp.add(tempPanel);
	tempPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
	tempLabel=new JLabel(UniverLanguage.getString("DBA_REPLICATEDIALOG_141"));
	tempLabel.setFont(font);
	tempPanel.add(tempLabel);
	intervalTimeText=new JTextField(10);
	intervalTimeText.setFont(font);
	intervalTimeText.setText(intervalTime);
	tempPanel.add(intervalTimeText);
	// The index order maps to the multipliers used in actionPerformed and getSQL_List: 0
	// multiplies by 86400, 1 by 3600, 2 by 60, and 3 leaves the value unchanged.
	Object unit[]={UniverLanguage.getString("DBA_REPLICATEDIALOG_142"),UniverLanguage.getString("DBA_REPLICATEDIALOG_130"),UniverLanguage.getString("DBA_REPLICATEDIALOG_131"),UniverLanguage.getString("DBA_REPLICATEDIALOG_132")};
	timeUnitBox=new JComboBox(unit);
	timeUnitBox.setSelectedIndex(timeUnitIdx);
	timeUnitBox.setFont(font);
	tempPanel.add(timeUnitBox);
	p_temp.add(tempPanel);
	JPanel temp_1=new JPanel();
	temp_1.setPreferredSize(new Dimension(200,50));
	p_temp.add(temp_1);
	tempLabel=new JLabel(UniverLanguage.getString("DBA_REPLICATEDIALOG_145"));
	tempLabel.setFont(font);
	tempPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
	tempPanel.add(tempLabel);
	p_temp.add(tempPanel);
	tempPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
	ignoreBtn=new JRadioButton(UniverLanguage.getString("DBA_REPLICATEDIALOG_146"));
	ignoreBtn.setFont(font);
	// Ignore starts selected on every rebuild, so the recreate choice does not survive an apply.
	ignoreBtn.setSelected(true);
	ignoreBtn.setActionCommand("IGNORE");
	ignoreBtn.addActionListener(this);
	tempPanel.add(ignoreBtn);
	p_temp.add(tempPanel);
	tempPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
	recreateBtn=new JRadioButton(UniverLanguage.getString("DBA_REPLICATEDIALOG_148"));
	recreateBtn.setFont(font);
	recreateBtn.setSelected(false);
	recreateBtn.setActionCommand("RECREATE");
	recreateBtn.addActionListener(this);
	tempPanel.add(recreateBtn);
	p_temp.add(tempPanel);
	// Listeners are attached only after every initial value is set, so filling the widgets does
	// not raise modified; after that, any key press or selection change does.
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
	showParmsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
	showParmsPanel.add(p_temp);

    showTableNamePanel = new JPanel(new BorderLayout());
    String colName[] = { UniverLanguage.getString("DBA_REPLICATEDIALOG_150"), "SCHEMANAME", "RELATIONNAME", "TABLEID" };
    String colName_Replicate[] = { UniverLanguage.getString("DBA_REPLICATEDIALOG_154"), "SCHEMANAME", "RELATIONNAME", "TABLEID" };
    // Available rows get an empty table id in column 3, while registered rows keep their id.
    // Whether that value is empty tells getSQL_List which tables need REP_ADDTABLE or
    // REP_DELTABLE.
    String data[][] = new String[availableTableList.size()][4];
    for (int i = 0; i < availableTableList.size(); i++) {
        ArrayList a_temp = (ArrayList) availableTableList.get(i);
        data[i][0] = a_temp.get(0).toString();
        data[i][1] = a_temp.get(1).toString();
        data[i][2] = a_temp.get(2).toString();
        data[i][3] = "";
    }
    try {
        dataModel_Available = new PropertyTableData(colName, data);
    } catch (Exception e) {
        UniverOptionPane.printDebugMessage(e);
    }
    String data_Replicate[][] = new String[repTableList.size()][4];
    for (int i = 0; i < repTableList.size(); i++) {
    	ArrayList a_temp = (ArrayList) repTableList.get(i);
    	data_Replicate[i][0] = a_temp.get(0).toString();
    	data_Replicate[i][1] = a_temp.get(1).toString();
    	data_Replicate[i][2] = a_temp.get(2).toString();
    	data_Replicate[i][3] = a_temp.get(3).toString();
    }
    try {
    	dataModel_Replicate = new PropertyTableData(colName_Replicate, data_Replicate);
    } catch (Exception e) {
    	UniverOptionPane.printDebugMessage(e);
    }

    availableTable = new JTable();
    availableTable.setShowGrid(true);
    availableTable.setFont(font);
    availableTable.getTableHeader().setFont(font);
    availableTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    availableTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // Automatic columns are off and only model column 0 is added, so schema, relation and id stay
    // in the model without being shown.
    availableTable.setAutoCreateColumnsFromModel(false);
    availableTable.setBackground(color);
    availableTable.setModel(dataModel_Available);
    availableTable.getTableHeader().setReorderingAllowed(false);
    ColoredTableCellRenderer tempRenderer1 = new ColoredTableCellRenderer();
    TableColumn tempColumn = new TableColumn(0, 267, tempRenderer1, null);
    availableTable.addColumn(tempColumn);
    JScrollPane aScrollPane = new JScrollPane();
    aScrollPane.getViewport().add(availableTable);
    aScrollPane.setPreferredSize(new Dimension(270, 200));
    showTableNamePanel.add(aScrollPane, BorderLayout.WEST);

        p_temp=new JPanel();
        p_temp.setLayout(new BoxLayout(p_temp,BoxLayout.Y_AXIS));
        temp_1=new JPanel();
        temp_1.setPreferredSize(new Dimension(50,60));
        p_temp.add(temp_1);
tempPanel=new JPanel(new FlowLayout(FlowLayout.CENTER));
	   leftArrowBtn=new JButton(new ImageIcon(imgPath+"leftarrow.gif"));
	   leftArrowBtn.setActionCommand("LEFTARROW");
	   leftArrowBtn.addActionListener(this);
	   leftArrowBtn.setToolTipText(UniverLanguage.getString("DBA_REPLICATEDIALOG_161"));
	   leftArrowBtn.setPreferredSize(new Dimension(40,30));
	   tempPanel.add(leftArrowBtn);
	   p_temp.add(tempPanel);
tempPanel=new JPanel(new FlowLayout(FlowLayout.CENTER));
	   rightArrowBtn=new JButton(new ImageIcon(imgPath+"rightarrow.gif"));
        rightArrowBtn.setActionCommand("RIGHTARROW");
        rightArrowBtn.addActionListener(this);
        rightArrowBtn.setToolTipText(UniverLanguage.getString("DBA_REPLICATEDIALOG_164"));
        rightArrowBtn.setPreferredSize(new Dimension(40,30));
        tempPanel.add(rightArrowBtn);
	   p_temp.add(tempPanel);
	   
	   showTableNamePanel.add(p_temp,BorderLayout.CENTER);
	   
    replicateTable = new JTable();
    replicateTable.setShowGrid(true);
    replicateTable.setFont(font);
    replicateTable.getTableHeader().setFont(font);
    replicateTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    replicateTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    replicateTable.setAutoCreateColumnsFromModel(false);
    replicateTable.setBackground(color);
    replicateTable.setModel(dataModel_Replicate);
    replicateTable.getTableHeader().setReorderingAllowed(false);
    tempColumn = new TableColumn(0, 267, tempRenderer1, null);
    replicateTable.addColumn(tempColumn);
    JScrollPane aScrollPane_Replicate = new JScrollPane();
    aScrollPane_Replicate.getViewport().add(replicateTable);
    aScrollPane_Replicate.setPreferredSize(new Dimension(270, 200));
	showTableNamePanel.add(aScrollPane_Replicate,BorderLayout.EAST);
	
	String col_Name_Slave[]={UniverLanguage.getString("DBA_REPLICATEDIALOG_165"),
	                         UniverLanguage.getString("DBA_REPLICATEDIALOG_166"),
	                         UniverLanguage.getString("DBA_REPLICATEDIALOG_167"),
	                         UniverLanguage.getString("DBA_REPLICATEDIALOG_168"),
	                         UniverLanguage.getString("DBA_REPLICATEDIALOG_169"),
	                         "MIRRORHOSTID",
	                         "STATUS"
	                        };
	String row_Data_Slave[][]=new String[slaveInfoList.size()][7];
	showSlavesPanel=new JPanel();
	showSlavesPanel.setLayout(new BoxLayout(showSlavesPanel,BoxLayout.Y_AXIS));
	p_temp=new JPanel(new FlowLayout(FlowLayout.LEFT));
	tempLabel=new JLabel(UniverLanguage.getString("DBA_REPLICATEDIALOG_172"));
	tempLabel.setFont(font);
	p_temp.add(tempLabel);
	showSlavesPanel.add(p_temp);
	for (int i = 0; i < slaveInfoList.size(); i++) {
	    Vector a_temp = (Vector) slaveInfoList.get(i);
	    row_Data_Slave[i][0] = a_temp.get(0).toString();
	    row_Data_Slave[i][1] = a_temp.get(1).toString();
	    row_Data_Slave[i][2] = a_temp.get(2).toString();
	    row_Data_Slave[i][3] = a_temp.get(3).toString();
	    row_Data_Slave[i][4] = a_temp.get(4).toString();
	    row_Data_Slave[i][5] = a_temp.get(5).toString();
	    // Every loaded slave starts with status 3, meaning it exists on the server unchanged;
	    // ADDSLAVE uses 1 and ALTERSLAVE uses 2.
	    row_Data_Slave[i][6] = "3";
	}
	try {
	    dataModel_Slave = new PropertyTableData(col_Name_Slave, row_Data_Slave);
	} catch (Exception e) {
	    UniverOptionPane.printDebugMessage(e);
	}
	slaveTable = new JTable();
	slaveTable.setShowGrid(true);
	slaveTable.setFont(font);
	slaveTable.getTableHeader().setFont(font);
	slaveTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	slaveTable.setAutoCreateColumnsFromModel(false);
	slaveTable.setBackground(color);
	slaveTable.setModel(dataModel_Slave);
	slaveTable.getTableHeader().setReorderingAllowed(false);
	// Shows only the first four model columns (host, port, database, user); password, id and
	// status stay hidden in the model.
	for(int i=0;i<4;i++)
	{
	    tempRenderer1 = new ColoredTableCellRenderer();
	    tempColumn = new TableColumn(i, 80, tempRenderer1, null);
	    slaveTable.addColumn(tempColumn);
	}
	JScrollPane aScrollPane_Slave = new JScrollPane();
	aScrollPane_Slave.getViewport().add(slaveTable);
	aScrollPane_Slave.setPreferredSize(new Dimension(350, 500));
	showSlavesPanel.add(aScrollPane_Slave);
	p_temp=new JPanel(new FlowLayout(FlowLayout.CENTER));
	JButton slaveBtn=new JButton(UniverLanguage.getString("DBA_REPLICATEDIALOG_174"));
	slaveBtn.setActionCommand("ADDSLAVE");
	slaveBtn.addActionListener(this);
	slaveBtn.setFont(font);
	p_temp.add(slaveBtn);
	slaveBtn=new JButton(UniverLanguage.getString("DBA_REPLICATEDIALOG_176"));
	slaveBtn.setActionCommand("DROPSLAVE");
	slaveBtn.addActionListener(this);
	slaveBtn.setFont(font);
	p_temp.add(slaveBtn);
	slaveBtn=new JButton(UniverLanguage.getString("DBA_REPLICATEDIALOG_178"));
	slaveBtn.setActionCommand("ALTERSLAVE");
	slaveBtn.addActionListener(this);
	slaveBtn.setFont(font);
	p_temp.add(slaveBtn);
	showSlavesPanel.add(p_temp);
  }
  
  /**
   * Each create method adds its prebuilt panel to mainPanel and calls refreshInterface. The
   * callers in actionPerformed empty mainPanel with removeAll first; init calls it on a
   * still-empty mainPanel.
   */
  private void createSelectDbPanel()
  {
  	JPanel p_temp=new JPanel();
  	p_temp.setPreferredSize(new Dimension(200,200));
  	mainPanel.add(p_temp,BorderLayout.NORTH);
  	mainPanel.add(showDBNamePanel,BorderLayout.CENTER);
  	refreshInterface(1);
  }
  
  private void createSetParmsPanel()
  {
  	JPanel p_temp=new JPanel();
  	p_temp.setPreferredSize(new Dimension(200,100));
  	mainPanel.add(p_temp,BorderLayout.NORTH);
  	mainPanel.add(showParmsPanel,BorderLayout.CENTER);
  	refreshInterface(2);
  }
  
  private void createSelectTablePanel()
  {
  	mainPanel.add(showTableNamePanel,BorderLayout.CENTER);
  	refreshInterface(3);
  }
  
  private void createSetSlaves()
  {
  	mainPanel.add(showSlavesPanel,BorderLayout.CENTER);
  	refreshInterface(4);
  }
  
  /**
   * Records the step and sets the title. Back is disabled on step 1 and Next on step 4, so
   * navigation cannot run past either end.
   */
  private void refreshInterface(int panelType)
  {
    currentPanelType=panelType;
    if(panelType==1)
  	{
  	  currentPanelType=1;
  	  setTitle(UniverLanguage.getString("DBA_REPLICATEDIALOG_180")+UniverLanguage.getString("DBA_REPLICATEDIALOG_181")+UniverLanguage.getString("DBA_REPLICATEDIALOG_182"));
  	  backBtn.setEnabled(false);
  	  nextBtn.setEnabled(true);
  	}
  	else if(panelType==2)
  	{
  	  currentPanelType=2;
  	  setTitle(UniverLanguage.getString("DBA_REPLICATEDIALOG_183")+UniverLanguage.getString("DBA_REPLICATEDIALOG_184")+UniverLanguage.getString("DBA_REPLICATEDIALOG_185"));
  	  backBtn.setEnabled(true);
  	  nextBtn.setEnabled(true);
  	}
	else if(panelType==3)
	{
	  currentPanelType=3;
	  setTitle(UniverLanguage.getString("DBA_REPLICATEDIALOG_186")+UniverLanguage.getString("DBA_REPLICATEDIALOG_187")+UniverLanguage.getString("DBA_REPLICATEDIALOG_188"));
	  backBtn.setEnabled(true);
	  nextBtn.setEnabled(true);
	}
	else if(panelType==4)
	{
	  currentPanelType=4;
	  setTitle(UniverLanguage.getString("DBA_REPLICATEDIALOG_189")+UniverLanguage.getString("DBA_REPLICATEDIALOG_190")+UniverLanguage.getString("DBA_REPLICATEDIALOG_191"));
	  backBtn.setEnabled(true);
	  nextBtn.setEnabled(false);
	}
  }
  
  /**
   * Any combo change, including the master combo, counts as an edit; the event's details are not
   * inspected.
   */
  public void itemStateChanged(ItemEvent e)
  {
    modified=true;
  }

  public void keyTyped(KeyEvent e)
  {
  	
  }
  
  /**
   * Any key press in the date or interval fields counts as an edit, even keys that change no text,
   * such as arrows.
   */
  public void keyPressed(KeyEvent e)
  {
    modified=true;
  }
  
  public void keyReleased(KeyEvent e)
  {
  	
  }
  
  /**
   * Builds statements by comparing the models with what was loaded, in a fixed order: master
   * insert, schedule, table removals, table additions, slave deletions, then slave adds and
   * alters. Each statement goes to sqlList and its readable description to sqlDefList at the same
   * index. The null checks end the list early if a panel was never built.
   */
  private void getSQL_List()
  {
    sqlList=new ArrayList();
    sqlDefList=new ArrayList();
    String longSQL="";
    if(showDBNamePanel==null)
    {
      return;
    }
    // The master is inserted only when none was stored, since the combo is locked otherwise.
    if(masterDatabseName.equals(""))
    {
      String temp=UniverLanguage.getString("DBA_REPLICATEDIALOG_193")+masterDBNameBox.getSelectedItem();
      longSQL="INSERT INTO REP_DATABASE VALUES('"+escapeLiteral(masterDBNameBox.getSelectedItem())+"');";
      sqlDefList.add(temp);
      sqlList.add(longSQL);
    }
    if(showParmsPanel==null)
    {
      return;
    }
    String s="";
      s=startDateText.getText()+" "+startHourBox.getSelectedItem()+":"+startMinuteBox.getSelectedItem()+":"+startSecondBox.getSelectedIndex();
    String s1="";
      s1=stopDateText.getText()+" "+stopHourBox.getSelectedItem()+":"+stopMinuteBox.getSelectedItem()+":"+stopSecondBox.getSelectedIndex();
    // The interval text is parsed again here without the step-two checks; non-numeric text throws
    // NumberFormatException, which the OK handler reports.
    long longTemp=Long.parseLong(intervalTimeText.getText().trim());
    if(timeUnitBox.getSelectedIndex()==0)
    {
      longTemp=longTemp*24*3600;
    }
    else if(timeUnitBox.getSelectedIndex()==1)
    {
      longTemp=longTemp*3600;
    }
    else if(timeUnitBox.getSelectedIndex()==2)
    {
      longTemp=longTemp*60;
    }
	    String tempStr=UniverLanguage.getString("DBA_REPLICATEDIALOG_202");
	    sqlDefList.add(tempStr);
	    // The schedule is sent on every apply, changed or not. For example, interval 5 with unit
	    // index 2 becomes 300, and the call carries the start text, 300 and the stop text, with
	    // any quotes in the texts doubled.
	    longSQL="SELECT REP_SETINTERVAL('"+escapeLiteral(s)+"', "+longTemp+", '"+escapeLiteral(s1)+"');";
	    sqlList.add(longSQL);
    if (showTableNamePanel == null) {
        return;
    }
    // An available row with a table id was registered and has been moved back, so it is removed by
    // that id. Rows with an empty id were never registered and produce nothing.
    for (int i = 0; i < dataModel_Available.getRowCount(); i++) {
        if (!dataModel_Available.getValueAt(i, 3).equals("")) {
            String temp = UniverLanguage.getString("DBA_REPLICATEDIALOG_208") + dataModel_Available.getValueAt(i, 0);
            sqlDefList.add(temp);
            longSQL = "SELECT REP_DELTABLE(" + dataModel_Available.getValueAt(i, 3) + ");";
            sqlList.add(longSQL);
        }
    }
    // A replicate row with an empty id was moved in from the available list, so it is added by
    // schema and relation name.
    for (int i = 0; i < dataModel_Replicate.getRowCount(); i++) {
    	if (dataModel_Replicate.getValueAt(i, 3).equals("")) {
    		String temp = UniverLanguage.getString("DBA_REPLICATEDIALOG_212") + dataModel_Replicate.getValueAt(i, 0);
    		sqlDefList.add(temp);
    		longSQL = "SELECT REP_ADDTABLE('" + escapeLiteral(dataModel_Replicate.getValueAt(i, 1)) + "', '" + escapeLiteral(dataModel_Replicate.getValueAt(i, 2)) + "');";
    		sqlList.add(longSQL);
    	}
    }
    if(showSlavesPanel==null)
    {
      return;
    }
    // Queued drops are sent before adds and alters; the mirror host id is inserted unquoted as a
    // number.
    for(int i=0;i<removedSlaveList.size();i++)
    {
      String temp=UniverLanguage.getString("DBA_REPLICATEDIALOG_216")+((ArrayList)removedSlaveList.get(i)).get(1);
      sqlDefList.add(temp);
      longSQL="SELECT REP_DELSLAVE("+((ArrayList)removedSlaveList.get(i)).get(0)+");";
      sqlList.add(longSQL);
    }
    // Status 1 rows are new slaves sent with all connection values, port unquoted. Status 2 rows
    // are altered by mirror host id with the new port, user and password. Status 3 rows produce
    // nothing.
    for(int i=0;i<dataModel_Slave.getRowCount();i++)
    {
    	if(dataModel_Slave.getValueAt(i,6).equals("1"))
    	{
    	  String details=UniverLanguage.getString("DBA_REPLICATEDIALOG_220")+(String)dataModel_Slave.getValueAt(i,0)+UniverLanguage.getString("DBA_REPLICATEDIALOG_221")+(String)dataModel_Slave.getValueAt(i,1)+UniverLanguage.getString("DBA_REPLICATEDIALOG_222")+(String)dataModel_Slave.getValueAt(i,2)+UniverLanguage.getString("DBA_REPLICATEDIALOG_223")+(String)dataModel_Slave.getValueAt(i,3);
    	  String temp=UniverLanguage.getString("DBA_REPLICATEDIALOG_224")+details;
    	  sqlDefList.add(temp);
    	  longSQL="SELECT REP_ADDSLAVE('"+escapeLiteral(dataModel_Slave.getValueAt(i,0))+"', "+dataModel_Slave.getValueAt(i,1)+", '"+escapeLiteral(dataModel_Slave.getValueAt(i,2))+"', '"+escapeLiteral(dataModel_Slave.getValueAt(i,3))+"', '"+escapeLiteral(dataModel_Slave.getValueAt(i,4))+"');";
    	  sqlList.add(longSQL);
    	}
    	else if(dataModel_Slave.getValueAt(i,6).equals("2"))
    	{
    	  String details=UniverLanguage.getString("DBA_REPLICATEDIALOG_232")+(String)dataModel_Slave.getValueAt(i,0)+UniverLanguage.getString("DBA_REPLICATEDIALOG_233")+(String)dataModel_Slave.getValueAt(i,1)+UniverLanguage.getString("DBA_REPLICATEDIALOG_234")+(String)dataModel_Slave.getValueAt(i,2);
    	  String temp=UniverLanguage.getString("DBA_REPLICATEDIALOG_235")+details;
    	  sqlDefList.add(temp);
    	  longSQL="SELECT REP_ALTERSLAVE("+dataModel_Slave.getValueAt(i,5)+", "+dataModel_Slave.getValueAt(i,1)+", '"+escapeLiteral(dataModel_Slave.getValueAt(i,3))+"', '"+escapeLiteral(dataModel_Slave.getValueAt(i,4))+"');";
    	  sqlList.add(longSQL);
    	}
    }
  }
  
  /**
   * For example, O'Brien becomes O''Brien; a null value becomes the text null through
   * String.valueOf.
   */
  private static String escapeLiteral(Object value)
  {
    // doubles single quotes so the value stays inside an SQL string literal
    return String.valueOf(value).replace("'","''");
  }
  
  /**
   * For each table in the replicate list, looks up its oid by full name in the parallel lists and
   * asks SYS_GET_TABLEDEF for its definition. A non-empty definition is added; when recreate is
   * selected, it is preceded by a DROP TABLE with schema and table quoted through
   * UniverStringUtil.toDBString. A failed query leaves the definition empty, so that table is
   * skipped.
   */
  private void getTableDefinitionList()
  {
    tableDefList=new ArrayList();
    String sql="";
    if(showTableNamePanel==null)
    {
      return;
    }
    for(int i=0;i<dataModel_Replicate.getRowCount();i++)
    {
      String tempName=(String)dataModel_Replicate.getValueAt(i,0);
      int idx=totalNameList.indexOf(tempName);
			String oid=oidList.get(idx).toString();
			sql="SELECT SYS_GET_TABLEDEF(" + oid + ");";
      String tblDef="";
      try
      {      	
      	tblDef=dbaConnection.getStringReslut(sql);
      }
      catch(Exception e)
      {
         UniverOptionPane.printDebugMessage(e);
      }
      if(!tblDef.equals(""))
      {
        if(recreateBtn.isSelected())
        {
          tableDefList.add("DROP TABLE "+UniverStringUtil.toDBString((String)schemaList.get(idx))+"."+UniverStringUtil.toDBString((String)relationList.get(idx))+";");
        }
        tableDefList.add(tblDef);
      }
    }
  }
}
