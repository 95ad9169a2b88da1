package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.help.OscarContextSetting;
import com.fenvevo.remotectrl.RemoteCtrl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.MenuComponent;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ServInfoPanel extends JPanel
{
	/**
	 * Both fields are static, so every panel instance uses the same system info and glossary.
	 */
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	private static UniverLanguage  glossary = systemInfo.getUL();
	private Font font = systemInfo.getFont();
	/**
	 * These three icons are the only images shown in lab: running_icon for status 2, closed_icon
	 * for status 4, and notavailable_icon for errors, pending and unknown states.
	 */
	ImageIcon running_icon = new ImageIcon(ClassLoader.getSystemResource("images/trafficGreen.gif"));
	ImageIcon closed_icon = new ImageIcon(ClassLoader.getSystemResource("images/trafficRed.gif"));
	ImageIcon notavailable_icon = new ImageIcon(ClassLoader.getSystemResource("images/trafficGray.gif"));

	/**
	 * These fields stay null until setDBInfo runs. The start and stop handlers check all three
	 * before they contact the service.
	 */
	private String serverIP = null;
	private String dbName = null;
	private String port = null;
	/**
	 * Header text built by setDBInfo. refreshUI puts it in front of every status message.
	 */
	private String show = null;
	/**
	 * Controls whether the start and stop handlers ask for a password. It also decides whether
	 * refreshUI enables the radio buttons again.
	 */
	private boolean isLocalhost = false;

	/**
	 * Putting both radio buttons in one group means selecting one clears the other, so the pair
	 * shows the service as either running or stopped.
	 */
	private ButtonGroup group = new ButtonGroup();
	TitledBorder titledBorder1;
	TitledBorder titledBorder2;
	Border border1;
	BorderLayout borderLayout1 = new BorderLayout();
	GridLayout gridLayout1 = new GridLayout();
	JPanel jPanel2 = new JPanel();
	JTextArea infoArea = new JTextArea();
	JPanel jPanel1 = new JPanel();
	JRadioButton startBtn = new JRadioButton();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	FlowLayout flowLayout1 = new FlowLayout();
	JButton refreshBtn = new JButton();
	JButton passwordBtn = new JButton();
	JPanel jPanel4 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JLabel lab = new JLabel();
	JPanel jPanel5 = new JPanel();
	JRadioButton closeBtn = new JRadioButton();
	/**
	 * Static table that maps each component to the cursor it had before the wait cursor was set.
	 * It is shared by all instances and filled by setWaitingCursor.
	 */
	private static Hashtable cursors = null;
	private static Vector topComponents = null;

	/**
	 * The order matters: jbInit builds the components, hindInit attaches listeners to them, and
	 * setNotAvailable sets the first disabled state. Any exception is only reported, so the panel
	 * may be left partly built.
	 */
	public ServInfoPanel()
	{
		try
		{
			jbInit();
			hindInit();
			setNotAvailable();
		}
		catch (Exception e)
		{
			UniverOptionPane.printDebugMessage(e);
		}
	}
	
	private void hindInit()
	{
		group.add(startBtn);
		group.add(closeBtn);
		
		startBtn.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Without a target set by setDBInfo, the handler only resets the panel to the
					// not-available state.
					if(serverIP == null || dbName == null || port == null) 
          {
            setNotAvailable();
            return;
          }
          
					// Stays empty for a local target, because the password dialog is shown only
					// for remote targets.
					String pwd = "";
					// a remote server needs a password
					if (!isLocalhost)
					{
            InputPasswordDialog pwdDlg = new InputPasswordDialog((JFrame)DBAMainFrame.getDbaFrame());
            OscarContextSetting.centerWindow(pwdDlg);
            pwdDlg.show();
            // Clicking a radio button has already selected it. Querying the status again and
            // passing it to refreshUI puts the selection back to the real service state.
            pwd = pwdDlg.getCurrentPassword();
						if (pwd == null) // cancelled
						{
							refreshUI(RemoteCtrl.queryServiceStatus(serverIP,dbName,port));
							return;
						}
					}

					int showConfirm = JOptionPane.showConfirmDialog(
            null,
            UniverLanguage.getString("DBA_SERVINFOPANEL_111"),
            UniverLanguage.getString("DBA_SERVINFOPANEL_112"),
            JOptionPane.YES_NO_OPTION
					);
					// Any answer other than YES reverts the selection the same way. This includes
					// NO and closing the dialog.
					if(showConfirm!=JOptionPane.YES_OPTION){
						refreshUI(RemoteCtrl.queryServiceStatus(serverIP,dbName,port));
						return;
					}

					// operation 0: start the service
					WaitingQueryDBStatusDlg w = new WaitingQueryDBStatusDlg(0,serverIP,dbName,port,pwd);
					w.show();

					int result = w.getReturn();
					// For a negative code, an error dialog is chosen by its value. For example, -6
					// builds its message from two glossary strings with dbName between them. The
					// status is then queried again, so the panel shows the real state rather than
					// the error.
					if(result < 0){
						switch(result){
						case -3: // undefined error
							System.err.println("can not start");
							JOptionPane.showMessageDialog(
                  null,
                  UniverLanguage.getString("DBA_SERVINFOPANEL_43"),
                  UniverLanguage.getString("DBA_SERVINFOPANEL_38"),
                  JOptionPane.ERROR_MESSAGE
							);
							break;
						case -2: // authentication error
							System.err.println("anthentication error");
							JOptionPane.showMessageDialog(
                  null,
                  UniverLanguage.getString("DBA_SERVINFOPANEL_37"),
                  UniverLanguage.getString("DBA_SERVINFOPANEL_38"),
                  JOptionPane.ERROR_MESSAGE
							);
							break;
						case -1: // connection error
							System.err.println("network error or server is not running");
							JOptionPane.showMessageDialog(
                  null,
                  UniverLanguage.getString("DBA_SERVINFOPANEL_40"),
                  UniverLanguage.getString("DBA_SERVINFOPANEL_38"),
                  JOptionPane.ERROR_MESSAGE
							);
							break;
						case -6: // wrong database name
							System.err.println("wrong db name");
							JOptionPane.showMessageDialog(
                  null,
                  UniverLanguage.getString("DBA_SERVINFOPANEL_46") + dbName +
                  UniverLanguage.getString("DBA_SERVINFOPANEL_47"),
                  UniverLanguage.getString("DBA_SERVINFOPANEL_38"),
                  JOptionPane.ERROR_MESSAGE
							);
							break;
						default:
							JOptionPane.showMessageDialog(
                  null,
                  UniverLanguage.getString("DBA_SERVINFOPANEL_49"),
                  UniverLanguage.getString("DBA_SERVINFOPANEL_38"),
                  JOptionPane.ERROR_MESSAGE
							);
							break;
						}
						refreshUI(RemoteCtrl.queryServiceStatus(serverIP,dbName,port));
					}
					else{
						// A non-negative result is taken directly as the new service status code
						// and passed to refreshUI.
						refreshUI(result);
					}
				}
			}
		);


		// Works the same way as the start handler, but uses operation code 1 and its own message
		// keys.
		closeBtn.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if(serverIP == null || dbName == null || port == null)
					{
						setNotAvailable();
						return;
					}

					String pwd = "";
					// a remote server needs a password
					if (!isLocalhost)
					{
            InputPasswordDialog pwdDlg = new InputPasswordDialog((JFrame)DBAMainFrame.getDbaFrame());
            OscarContextSetting.centerWindow(pwdDlg);
            pwdDlg.show();
            pwd = pwdDlg.getCurrentPassword();
						if (pwd == null) // cancelled
						{
							refreshUI(RemoteCtrl.queryServiceStatus(serverIP,dbName,port));
							return;
						}
					}

					int showConfirm = JOptionPane.showConfirmDialog(
            null,
            UniverLanguage.getString("DBA_SERVINFOPANEL_110"),
            UniverLanguage.getString("DBA_SERVINFOPANEL_112"),
            JOptionPane.YES_NO_OPTION
					);
					if(showConfirm!=JOptionPane.YES_OPTION){
						refreshUI(RemoteCtrl.queryServiceStatus(serverIP,dbName,port));
						return;
					}
					
					// operation 1: stop the service
					WaitingQueryDBStatusDlg w = new WaitingQueryDBStatusDlg(
                                  1, serverIP, dbName,
                                  port,pwd);
					w.show();

					int result = w.getReturn();
					// The same error codes as for start (-3, -2, -1, -6 and any other negative
					// value) are mapped to stop-specific messages.
					if(result < 0){
						switch(result){
						case -3: // undefined error
							System.err.println("can not stop");
							JOptionPane.showMessageDialog(
                  null,
                  UniverLanguage.getString("DBA_SERVINFOPANEL_59"),
                  UniverLanguage.getString("DBA_SERVINFOPANEL_38"),
                  JOptionPane.ERROR_MESSAGE
							);
							break;
						case -2: // authentication error
							System.err.println("anthentication error");
							JOptionPane.showMessageDialog(
                  null, 
                  UniverLanguage.getString("DBA_SERVINFOPANEL_53"),
                  UniverLanguage.getString("DBA_SERVINFOPANEL_38"),
                  JOptionPane.ERROR_MESSAGE
							);
							break;
						case -1: // connection error
							System.err.println("network error or server is not running");
							JOptionPane.showMessageDialog(
                  null, 
                  UniverLanguage.getString("DBA_SERVINFOPANEL_56"),
                  UniverLanguage.getString("DBA_SERVINFOPANEL_38"),
                  JOptionPane.ERROR_MESSAGE
							);
							break;
						case -6: // wrong database name
							System.err.println("wrong db error");
							JOptionPane.showMessageDialog(
                  null,
                  UniverLanguage.getString("DBA_SERVINFOPANEL_62") + dbName +
                  UniverLanguage.getString("DBA_SERVINFOPANEL_63"),
                  UniverLanguage.getString("DBA_SERVINFOPANEL_38"),
                  JOptionPane.ERROR_MESSAGE
							);
							break;
						default:
							JOptionPane.showMessageDialog(
                  null,
                  UniverLanguage.getString("DBA_SERVINFOPANEL_65"),
                  UniverLanguage.getString("DBA_SERVINFOPANEL_38"),
                  JOptionPane.ERROR_MESSAGE
							);
							break;
						}
						refreshUI(RemoteCtrl.queryServiceStatus(serverIP,dbName,port));
					}
					else{
						refreshUI(result);
					}
				}
			}
		);
		
		// Unlike start and stop, this handler does not check that the target fields are set. It
		// passes a null password, and any result goes straight to refreshUI, so errors appear in
		// the text area instead of a dialog.
		refreshBtn.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// operation 2: query the service status
					WaitingQueryDBStatusDlg w = new WaitingQueryDBStatusDlg(2,serverIP,dbName,port,null);
					w.show();

					int result = w.getReturn();
					refreshUI(result);
				}
			}
		);

		// Opens the password dialog for whatever serverIP currently holds, which is null before
		// setDBInfo.
		passwordBtn.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					ChangePasswordDialog pwdDlg = new ChangePasswordDialog((JFrame)DBAMainFrame.getDbaFrame(), serverIP);
					OscarContextSetting.centerWindow(pwdDlg);
					pwdDlg.show();
				}
			}
		);

	}

	/**
	 * serverIP must not be null, because startsWith is called on it below.
	 */
	public void setDBInfo(String serverIP,String dbName,String port)
	{
		this.serverIP = serverIP;
		this.dbName = dbName;
		this.port = port;
		
		// Builds a four-line header: address, name and port, each followed by a newline, then the
		// label for the status line. refreshUI adds the status text after this label.
		show  = new String(UniverLanguage.getString("DBA_SERVINFOPANEL_67")+serverIP+
								 "\n");
		show  += UniverLanguage.getString("DBA_SERVINFOPANEL_69")+//Database Name: 
				     dbName+
						"\n";
		show  += UniverLanguage.getString("DBA_SERVINFOPANEL_71")+//Database Port: 
				     port+
						"\n";
		show += UniverLanguage.getString("DBA_SERVINFOPANEL_73");/*Current Service Status:*/

		// If the local address cannot be found, it becomes an empty string. Then only "localhost"
		// and 127.* addresses count as local.
		String localhostIP = null;
		try
		{
			localhostIP = InetAddress.getLocalHost().getHostAddress();
		}
		catch(Exception ex)
		{
			localhostIP = "";
			ex.printStackTrace();
			UniverOptionPane.printDebugMessage(ex);
		}
		if( "localhost".equalsIgnoreCase(serverIP) ||
				serverIP.startsWith("127.") ||
				localhostIP.equalsIgnoreCase(serverIP)){
			this.serverIP = "127.0.0.1";
			isLocalhost = true;
			refreshUI(RemoteCtrl.queryServiceStatus(this.serverIP,this.dbName,this.port));
		}
		else{
			// For a remote target no status is queried. The buttons stay disabled and the text
			// explains why.
			isLocalhost = false;
			setNotAvailable();
			infoArea.setText(show + UniverLanguage.getString("DBA_SERVINFOPANEL_78"));//Can not query service status because this database is not in this machine.
		}
	}

	/**
	 * Clears and disables both radio buttons and shows the gray icon. The text is replaced without
	 * the show header.
	 */
	private void setNotAvailable()
	{
		closeBtn.setSelected(false);
		closeBtn.setEnabled(false);
		startBtn.setSelected(false);
		startBtn.setEnabled(false);
		infoArea.setText(UniverLanguage.getString("DBA_SERVINFOPANEL_79"));//Current service status: N/A
		lab.setIcon(notavailable_icon);
	}
	
	private void refreshUI(int status)
	{
	  // For any negative code, both buttons are cleared and disabled before the text is chosen.
	  // The default case covers codes not listed here, such as -2.
	  if(status<0)
      {
        System.err.print("FAILED:");
        closeBtn.setSelected(false);
        closeBtn.setEnabled(false);
        startBtn.setSelected(false);
        startBtn.setEnabled(false);
        lab.setIcon(notavailable_icon);
    
        switch (status)
        {
          case -1: // connection error
            System.err.println("network error or server is not running");
            infoArea.setText(show + UniverLanguage.getString("DBA_SERVINFOPANEL_82")); //Fail to query database service status because database server is not running!
            break;
          case -6: // wrong database name
            System.err.println("wrong db name");
            infoArea.setText(show+ 
                							UniverLanguage.getString("DBA_SERVINFOPANEL_86") + // Sorry,can not find this database , 
                							dbName +
                							UniverLanguage.getString("DBA_SERVINFOPANEL_87"));//in the default location of the database server.
            break;
          case -3: // undefined error
            System.err.println("can not query");
            infoArea.setText(show + UniverLanguage.getString("DBA_SERVINFOPANEL_84")); //Fail to query database service status !
            break;
          default:
          	infoArea.setText(show + UniverLanguage.getString("DBA_SERVINFOPANEL_17"));
        }

      }
      else
      {
        System.err.print("current service status : ");
    
        // For running (2) and stopped (4), the selection shows the state. The buttons are enabled
        // only for a local target, so for a remote target they show the state but cannot be
        // clicked.
        switch (status)
        {
          case 2: // running
            System.err.println("RUNNING");
            closeBtn.setSelected(false);
            startBtn.setSelected(true);
            if(isLocalhost){
						  closeBtn.setEnabled(true);
						  startBtn.setEnabled(true);
            }
            infoArea.setText(show + UniverLanguage.getString("DBA_SERVINFOPANEL_20"));//The service is running

            lab.setIcon(running_icon);
            break;
          case 4: // stopped
            System.err.println("STOPPED");
            closeBtn.setSelected(true);
            startBtn.setSelected(false);
            if(isLocalhost){
            	closeBtn.setEnabled(true);
						  startBtn.setEnabled(true);
            }
            infoArea.setText(show + UniverLanguage.getString("DBA_SERVINFOPANEL_24"));//The service has stopped
            lab.setIcon(closed_icon);
            break;
          // Pending states disable everything. paintImmediately draws the new text at once,
          // without waiting for a later repaint, so it is visible while the calling handler is
          // still running.
          case 1: // start pending
            System.err.println("SERVICE_START_PENDING");
            setNotAvailable();
            infoArea.setText(show + UniverLanguage.getString("DBA_SERVINFOPANEL_22"));
            infoArea.paintImmediately(
                new Rectangle(
                    0,
                    0,
                    infoArea.getSize().width,
                    infoArea.getSize().height
                )
            );
            break;
          case 3: // stop pending
            System.err.println("SERVICE_STOP_PENDING");
            setNotAvailable();
            infoArea.setText(show + UniverLanguage.getString("DBA_SERVINFOPANEL_26"));
            infoArea.paintImmediately(
                new Rectangle(
                    0,
                    0,
                    infoArea.getSize().width,
                    infoArea.getSize().height
                )
            );
            // stays out of the undefined status handling
            break;
          // Any other non-negative code, such as 0 or 5, is treated as unknown and disables the
          // controls.
          default:
            System.err.println("UNDEFINE STATUS");
            closeBtn.setSelected(false);
            closeBtn.setEnabled(false);
            startBtn.setSelected(false);
            startBtn.setEnabled(false);
            infoArea.setText(show + UniverLanguage.getString("DBA_SERVINFOPANEL_99"));//"Can not understand the return code"
            lab.setIcon(notavailable_icon);
      }
    }
	}

//Component initialization
	void jbInit() throws Exception
	{
		// The layout is a north panel (jPanel5) with the icon and radio buttons (jPanel1) in its
		// center and the Refresh and password buttons (jPanel4) at its south. The info text area
		// (jPanel2) fills the center of the panel.
		titledBorder1 = new TitledBorder(UniverLanguage.getString("DBA_SERVINFOPANEL_100"));//Operation:
		titledBorder1.setTitleFont(font);
		titledBorder2 = new TitledBorder(UniverLanguage.getString("DBA_SERVINFOPANEL_101"));//Information
		titledBorder2.setTitleFont(font);
		border1 = new EtchedBorder(EtchedBorder.RAISED, Color.white,  new Color(148, 145, 140));
		this.setLayout(borderLayout1);
		jPanel2.setBorder(titledBorder2);
		jPanel2.setLayout(gridLayout1);
		infoArea.setFont(font);
		// With the panel's background color and editing turned off, the text area looks like a
		// multi-line label.
		infoArea.setBackground(UIManager.getColor("Panel.background"));
		infoArea.setEditable(false);
		jPanel1.setBorder(titledBorder1);
		jPanel1.setLayout(gridBagLayout1);
		startBtn.setMaximumSize(new Dimension(100, 25));
		startBtn.setMinimumSize(new Dimension(100, 25));
		startBtn.setPreferredSize(new Dimension(100, 25));
		startBtn.setFont(font);
		startBtn.setActionCommand("jRadioButton1");
		startBtn.setText(UniverLanguage.getString("DBA_SERVINFOPANEL_104"));//Start service
		flowLayout1.setAlignment(FlowLayout.LEFT);
		flowLayout1.setVgap(5);
		refreshBtn.setMaximumSize(new Dimension(100, 22));
		refreshBtn.setMinimumSize(new Dimension(100, 22));
		refreshBtn.setPreferredSize(new Dimension(100, 22));
		refreshBtn.setText(UniverLanguage.getString("DBA_SERVINFOPANEL_105"));//Refresh
		refreshBtn.setFont(font);
		passwordBtn.setText(UniverLanguage.getString("DBA_SERVINFOPANEL_112"));//Remote Control
		passwordBtn.setFont(font);
		jPanel4.setLayout(flowLayout1);
		jPanel4.setBorder(BorderFactory.createEtchedBorder());
		lab.setBorder(null);
		lab.setText("");
		jPanel5.setLayout(borderLayout2);
		closeBtn.setAlignmentX((float) 0.0);
		closeBtn.setMaximumSize(new Dimension(100, 25));
		closeBtn.setMinimumSize(new Dimension(100, 25));
		closeBtn.setPreferredSize(new Dimension(100, 25));
		closeBtn.setActionCommand("jRadioButton1");
		closeBtn.setText(UniverLanguage.getString("DBA_SERVINFOPANEL_108"));//Stop service
		closeBtn.setFont(font);
		this.add(jPanel2, BorderLayout.CENTER);
		jPanel2.add(infoArea, null);
		this.add(jPanel5, BorderLayout.NORTH);
		jPanel5.add(jPanel4, BorderLayout.SOUTH);
		jPanel4.add(refreshBtn, null);
		jPanel4.add(passwordBtn, null);
		jPanel5.add(jPanel1, BorderLayout.CENTER);
		// The icon sits in column 0 and spans two rows. The stop button is in row 0 and the start
		// button in row 1 of column 1, and their weightx of 1.0 lets them take any extra width.
		jPanel1.add(
			lab,
			new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
		jPanel1.add(
			closeBtn,
			new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
					, new Insets(10, 0, 0, 10), 0, 0)
		);
		jPanel1.add(
			startBtn,
			new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
					, new Insets(20, 0, 10, 0), 0, 0));
	}

	
	/**
	 * Clears any earlier saved state first. It then sets the wait cursor on every top-level window
	 * and all their children, storing each cursor it replaces.
	 */
	private void setWaitingCursor(Object object)
	{
		cursors = null;
		topComponents = null;

		cursors = new Hashtable();
		topComponents = getTopContainers(object);

		for (Enumeration enumeration = topComponents.elements();
				 enumeration.hasMoreElements(); )
		{
			setAndStoreCursors((Container)enumeration.nextElement(),
												 Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
	}

	/**
	 * Does nothing unless setWaitingCursor has stored state. Otherwise it walks the same windows,
	 * puts back the saved cursors and clears the shared state.
	 */
	private void restoreCursor()
	{
		if (cursors == null || topComponents == null)
		{
			return;
		}
		if (topComponents != null)
		{
			for (Enumeration enumeration = topComponents.elements();
					 enumeration.hasMoreElements(); )
			{
				resetAndRestoreCursors((Container)enumeration.nextElement());
			}
		}
		cursors = null;
		topComponents = null;
	}

	/**
	 * For each frame, adds its owned windows and then the frame itself if it is not already there.
	 * The result covers every frame and owned window, whatever argument is passed.
	 */
	private static Vector getTopContainers(Object object)
	{
		Vector vector = new Vector();
		Object parent = null;
		Object source = getRoot(object);

		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++)
		{
			Window[] windows = frames[i].getOwnedWindows();
			for (int j = 0; j < windows.length; j++)
			{
				vector.add(windows[j]);
			}
			if (!vector.contains(frames[i]))
			{
				vector.add(frames[i]);
			}
		}
		return vector;
	}

	/**
	 * Walks up the parent chain until it reaches a Window or runs out of parents. For example, a
	 * button inside a JFrame yields the JFrame. If the last object reached is not a Component, it
	 * returns null.
	 */
	private static Component getRoot(Object object)
	{
		Object parent = object;
		Object source = null;
		while (parent != null)
		{
			source = parent;
			if (source instanceof MenuComponent)
			{
				parent = ( (MenuComponent)source).getParent();
			}
			else if (source instanceof Component)
			{
				if (! (source instanceof Window))
				{
					parent = ( (Component)source).getParent();
				}
				else
				{
					break;
				}
			}
			else
			{
				break;
			}
		}
		if (source instanceof Component)
		{
			return (Component)source;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Cursors are compared by reference. Only components whose cursor actually changes get an
	 * entry, so the restore step touches only those. Needs cursors to have been created first,
	 * which setWaitingCursor does.
	 */
	private static void setAndStoreCursors(Component component,
																				 Cursor cursor)
	{
		if (component == null)
		{
			return;
		}
		Cursor componentCursor = component.getCursor();
		if (componentCursor != cursor)
		{
			cursors.put(component, componentCursor);
			component.setCursor(cursor);
		}
		if (component instanceof Container)
		{
			Component[] children = ( (Container)component).getComponents();
			for (int i = 0; i < children.length; i++)
			{
				setAndStoreCursors(children[i], cursor);
			}
		}
	}

	/**
	 * Components with no saved entry keep their current cursor. The walk is depth-first over all
	 * children, like the one in setAndStoreCursors.
	 */
	private static void resetAndRestoreCursors(Component component)
	{
		if (component == null)
		{
			return;
		}
		Cursor cursor;
		cursor = (Cursor)cursors.get(component);
		if (cursor != null)
		{
			component.setCursor(cursor);
		}

		if (component instanceof Container)
		{
			Component[] children = ( (Container)component).getComponents();
			for (int i = 0; i < children.length; i++)
			{
				resetAndRestoreCursors(children[i]);
			}
		}
	}
	
  /**
   * Standalone demo. setDBInfo with "localhost" triggers an immediate local status query, and
   * closing the window ends the JVM.
   */
  public static void main(String args[])
  {
    com.fenvevo.help.OscarContextSetting.useOscarLookAndFeel();
    JFrame frame = new JFrame();
    frame.getContentPane().setLayout(new GridLayout());
    ServInfoPanel panel = new ServInfoPanel();
		panel.setDBInfo("localhost","OSRDB","2003");
    frame.getContentPane().add(panel);
    frame.setSize(800,600);
    frame.addWindowListener(new WindowAdapter()
                            {
                              @Override
                            	public void windowClosing(WindowEvent e)
                              {
                                System.exit(0);
                              }
                            });
    frame.show();
  }
}
