/*
 * Builds and runs the main administration window: a menu bar, a tool bar, a navigation tree of
 * registered database servers on the left, a content panel on the right and a status bar below.
 * The constructor reads the registered servers from the host file into registerVector, and
 * createTree turns each one into a tree node. Expanding a node may ask for a connection, fill the
 * node through DBAFrameUtil refresh calls and show a panel for it, or start a
 * GetDBATreeObjectThread that loads children in the background. Open connections are cached in a
 * static map keyed by LoginRegister, and close() releases them all, saves configuration and
 * registers, and exits the process. Much of the state, such as the tree, the table, the status
 * label and the selection flags, is static and shared with the listeners and managers that receive
 * this frame.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ComfirmDialog;
import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.LoginDialogChoose;
import com.fenvevo.anywhere.LoginRegister;
import com.fenvevo.anywhere.UniverFileProcess;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.DBATreeNode;
import com.fenvevo.dba.data.ExternalTableInfo;
import com.fenvevo.dba.data.FullIndexInfo;
import com.fenvevo.dba.data.FuncInfo;
import com.fenvevo.dba.data.HostInfo;
import com.fenvevo.dba.data.MViewInfo;
import com.fenvevo.dba.data.PackageInfo;
import com.fenvevo.dba.data.SchemaData;
import com.fenvevo.dba.data.SchemaInfo;
import com.fenvevo.dba.data.SequenceInfo;
import com.fenvevo.dba.data.ShemaTriggerInfo;
import com.fenvevo.dba.data.SynonymInfo;
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.data.TableInfo;
import com.fenvevo.dba.data.TypeInfo;
import com.fenvevo.dba.data.ViewInfo;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.help.ContextHelp;
import com.fenvevo.help.OscarContextSetting;
import com.fenvevo.param.environment.ConnectOscarParam;
import com.fenvevo.session.SessionFactory;
import com.fenvevo.util.common.Toolskit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Admin Main Frame
 * 
 *          The environment of Admin.Display the connection of local and server
 *          and so on.Close Admin will close connection association.
 */
public class DBAMainFrame extends JFrame implements TreeExpansionListener,
		TreeWillExpandListener, KeyListener, ActionListener {
	/**
	 * the help instance in DBAMainFrame
	 */
	public static ContextHelp oscarHelpBroker = OscarContextSetting
			.getOscarContextHelp();

	/**
	 * Closes the application through close() when the event comes from the root pane. Events from
	 * any other source are ignored here, because the menu items and buttons carry their own
	 * listeners.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == getRootPane()) {
			close();
		}
	}

	/**
	 * Set only by the no-argument constructor, after the titled constructor has finished. A frame
	 * built directly with a title leaves getDbaFrame() returning null, and showConfirmDialog uses
	 * that value as the dialog owner.
	 */
	private static JFrame dbaFrame = null;

	// whether refresh the tree because the pwd has changed
	public static boolean pwdchanged = false;

	public static ArrayList processedNode = new ArrayList();

	/**
	 * When true, getCurrentTreeNode returns the child at tableNodeIndex of the selected node
	 * instead of the node itself. treeWillExpand clears it when a server that is already connected
	 * is expanded.
	 */
	public static boolean isTable = false;// whether a table has been choosed

	/**
	 * Child index that getCurrentTreeNode reads while isTable is set. The starting value of -1 is
	 * not a usable child index.
	 */
	public static int tableNodeIndex = -1;

	public static boolean isMultiRows = false;// whether there's mutiple rows

	public static boolean modified = false;// whether data has been modified

	public Hashtable thread_hash = new Hashtable();

	/**
	 * Connection parameters, set directly or copied from the session factory. getCurrentLoginName
	 * dereferences this field, so it must be set before that call.
	 */
	private ConnectOscarParam param;

	private SessionFactory sessionFactory;

	/**
	 * Accessors for the index settings, which are held as strings. Values are stored exactly as
	 * given, with no parsing or range check; until a setter runs they hold the field initialisers
	 * declared further down.
	 */
	public String getMAX_FIELD_LENGTH() {
		return MAX_FIELD_LENGTH;
	}

	public void setMAX_FIELD_LENGTH(String value) {
		MAX_FIELD_LENGTH = value;
	}

	public String getMAX_BUFFERED_DOCS() {
		return MAX_BUFFERED_DOCS;
	}

	public void setMAX_BUFFERED_DOCS(String value) {
		MAX_BUFFERED_DOCS = value;
	}

	public String getMERGE_FACTOR() {
		return MERGE_FACTOR;
	}

	public void setMERGE_FACTOR(String value) {
		MERGE_FACTOR = value;
	}

	public String getINDEX_WRITER_THREAD_NUM() {
		return INDEX_WRITER_THREAD_NUM;
	}

	public void setINDEX_WRITER_THREAD_NUM(String value) {
		INDEX_WRITER_THREAD_NUM = value;
	}

	/**
	 * Returns the SessionFactory
	 * 
	 * @return sessionFactory
	 */
	public SessionFactory getSessionFactory() {
		return this.sessionFactory;
	}

	/**
	 * Sets the SessionFactory
	 * 
	 * @param sessionFactory
	 */
	public void setSessionFactory(SessionFactory sessionFactory) {
		// Reads the parameters while holding the factory's monitor, so the read is ordered with
		// any other code that synchronises on the same factory. Passing null clears the factory
		// but keeps the previously copied param.
		this.sessionFactory = sessionFactory;
		if (this.sessionFactory != null) {
			synchronized (this.sessionFactory) {
				this.param = this.sessionFactory.getConnectOscarParam();
			}
		}
	}

	/**
	 * Returns the ConnectOscarParam of ConnectOscar
	 * 
	 * @return ConnectOscarParam
	 */
	public ConnectOscarParam getParam() {
		return this.param;
	}

	/**
	 * Sets the ConnectOscarParam to run ConnectOscar
	 * 
	 * @param param
	 */
	public void setParam(ConnectOscarParam param) {
		// Overwrites any param copied by setSessionFactory; the session factory itself is left as
		// it is.
		this.param = param;
	}
	/**
	 * Static fields initialise in textual order. systemInfo must therefore stay above color,
	 * fileProcess, the static block and ul, which all read it while the class loads.
	 */
	public static UniverSystemInfo systemInfo = UniverSystemInfo
			.getInstance("dbamngr.hst");

	private static Color color = systemInfo.getColor();

	/**
	 * Per-instance copy of the configured font, applied to each component as it is built.
	 * repaintFrame re-reads it after the font setting changes.
	 */
	private Font font = systemInfo.getFont();

	// load the configINFO
	private static UniverFileProcess fileProcess = UniverFileProcess
			.getInstance();
	static {
		// Runs once at class load, after systemInfo and fileProcess exist. If reading the
		// configuration fails, the error is shown in a dialog and logged, and class loading
		// continues instead of failing.
		String configPath = systemInfo.getConfigPath();
		try {
			fileProcess.getConfigInfo(configPath);
		} catch (Exception ex) {
			showErrorDialog(ex);
			UniverOptionPane.printDebugMessage(ex);
		}
	}

	/**
	 * Supplies the installed part names and install paths that createMenu turns into Tools items.
	 * The two lists are read with the same index, so entry i of each describes one part.
	 */
	private static Toolskit dbatoolkit = Toolskit.getInstance();

	private static PopupMenuMngr popupMenuMngr;

	public static ObjectMenuMngr objectMenuMngr;

	private static DBAFrameUtil dbaFrameUtil;

	private static ArrayList loginNameList;

	private static ArrayList loginErrorList;

	public static int currentNodeType = 0;// the type of the choosedtreenode

	public static boolean canCreateRole = true;

	private static UniverLanguage ul = systemInfo.getUL();

	/**
	 * The index settings default to the strings 0, 100, 10 and 1. They are instance fields, so
	 * each frame keeps its own copy.
	 */
	private String MAX_FIELD_LENGTH = "0";

	private String MAX_BUFFERED_DOCS = "100";

	private String MERGE_FACTOR = "10";

	private String INDEX_WRITER_THREAD_NUM = "1";

	/**
	 * Remembers the login name passed to the last getErrorLoginTimes call. setErrorLoginTimes
	 * takes no argument and uses this value to know whose counter to raise.
	 */
	private static String serverLoginName = "";

	public static JTree tree;

	private static JTable table;

	// shows DB information
	public static JLabel statusLabel;

	private static JTextArea definitionText;

	private static JSplitPane splitPane;

	public static JScrollPane treeView;

	private static JSplitPane rightPane;

	public static JPanel rightContentPanel;

	/**
	 * Root of the navigation tree. createTree makes its direct children the server nodes holding
	 * HostInfo, which is why code in this class reads path component 1 as the server's HostInfo.
	 */
	private static DefaultMutableTreeNode rootNode;

	private static DefaultMutableTreeNode selectedNode;
	/**
	 * First child of the server node most recently expanded while it was not connected. It is
	 * captured right after the connection dialog returns.
	 */
	public DefaultMutableTreeNode schemaNode = null;
	private TitledBorder definitionBorder;

	/**
	 * Reassigned for every column in createTabbedPane, so afterwards it holds only the renderer of
	 * the last column built.
	 */
	private DefaultTableCellRenderer renderer;

	private JMenuBar menuBar;

	private JToolBar toolBar;

	private JTabbedPane tabbedPane;

	// menu
	private JMenu systemMenu;

	private JMenuItem exitMenuItem;

	private JMenu navigatorMenu;

	private JMenuItem refreshMenuItem;

	private JMenuItem addServerMenuItem;

	private JMenuItem removeServerMenuItem;

	private JMenuItem connectMenuItem;

	private JMenuItem disconnectMenuItem;

	private JMenuItem startMenuItem;

	private JMenuItem stopMenuItem;

	public JMenu objectMenu;

	private JMenu toolMenu;

	/**
	 * Indexed like the toolkit's part list. Entries for parts that createMenu skips stay null.
	 */
	private JMenuItem[] toolsMenuItem;

	private JMenuItem caToolMenuItem;

	private JMenu configMenu;

	private JMenuItem languageMenuItem;

	private JCheckBoxMenuItem showSystemMenuItem;

	private JCheckBoxMenuItem sensitiveMenuItem;

	private JMenuItem configFullIndexMenuItem;

	private JMenuItem fontMenuItem;

	private JMenu helpMenu;

	private JMenuItem helpMenuItem;

	private JMenuItem aboutMenuItem;

	private JButton connectButton;

	private JButton disconnectButton;

	private JButton addserverButton;

	private JButton refreshButton;

	private JButton newButton;

	private JButton dropButton;

	private JButton modifyButton;

	private JButton propertyButton;

	private JButton helpButton;

	private JButton authorityButton;

	// right button popup menu for definition text
	private JPopupMenu definitionMenu;

	private JMenuItem exportPopupItem;

	// shows DB list
	public Vector registerVector = new Vector();

	// shows Connection list
	private Vector connectionVector = new Vector();
	
	// shows Database list
	private Vector databaseVector = new Vector();
	/**
	 * Cache of open connections shared by all frames. Entries are added through getDBAConnection
	 * and addConnection, and disconnect() is the only method here that releases and removes them.
	 */
	private static Map<LoginRegister, DBAConnection> conMap = new HashMap<LoginRegister, DBAConnection>();

	// result of the last connection dialog, -1 when it was cancelled
	int retValue = Integer.MIN_VALUE;

	public static PopupMenuMngr getPopupMenuMngr() {
		return popupMenuMngr;
	}

	public static final Frame getDbaFrame() {
		return dbaFrame;
	}

	/**
	 * Builds the frame with the localised title, then records this instance as the shared frame
	 * that getDbaFrame returns.
	 */
	public DBAMainFrame() {
		this(ul.getString("DBA_DBA_1"));
		dbaFrame = this;
	}

	public DBAMainFrame(String title) {
		super(title);
		// Registers the help set and binds the help key on the root pane to this frame's help
		// topic.
		oscarHelpBroker.initAppHelp("../doc/Help/index.html", "DBAMainFrame");

		// help component
		oscarHelpBroker.enableHelpKey(getRootPane(), "DBAMainFrame");
		// Load configure information
		setHost();
		// Obtained before init, because createTree attaches PopupMenuMngr.popupMenu to the tree
		// and to its mouse listener. By this point setHost has already filled registerVector,
		// which createTree turns into server nodes.
		popupMenuMngr = PopupMenuMngr.getInstance(this);

		init();

		// DBAFrameUtil receives the frame only after init, so the frame handed to it already has
		// its tree, menus and panels.
		dbaFrameUtil = DBAFrameUtil.getInstance(this);

		Image iconImage = new ImageIcon(ClassLoader
				.getSystemResource("images/dba.gif")).getImage();
		setIconImage(iconImage);
		// Closing the window goes through close() instead of the default action. This way
		// connections are released and settings saved before the process exits.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
		
		// used to record error login number
		loginNameList = new ArrayList();
		// The two lists are parallel: the value at index i of loginErrorList is the failed-login
		// count for the name at index i of loginNameList. Both are created here, so a frame must
		// be constructed before the static counter methods are called.
		loginErrorList = new ArrayList();
	}

	/**
	 * conversion registerVector from String[] to LoginRegister Object
	 */
	public void setHost() {
		// Replaces registerVector with the registers read from the host file. If reading fails,
		// the error is shown and logged and the previous vector is kept; on first use that vector
		// is the empty one from the field initialiser.
		String hostPath = systemInfo.getHostPath();
		String logPath = systemInfo.getLogPath();
		try {
			registerVector = fileProcess.getDBAConnectionRegister(hostPath);
		} catch (Exception ex) {
			showErrorDialog(ex);
			UniverOptionPane.printDebugMessage(ex);
		}
	}

	public String getCurrentLoginName() {
		// Needs param to be set, either directly or through setSessionFactory. The user name comes
		// back upper-cased, so admin becomes ADMIN.
		return this.param.getUserName().toUpperCase();
	}

	private void init() {
		// Builds the window in dependency order. The menu bar comes first, so objectMenu and the
		// navigator items exist before ObjectMenuMngr is obtained. The tool bar comes before
		// refreshToolBarAndNavigatorMenu, which enables and disables its buttons.
		rightContentPanel = new JPanel(new BorderLayout());
		rightContentPanel.setFont(font);

		// menu bar
		menuBar = createMenu();
		objectMenuMngr = ObjectMenuMngr.getInstance(this);
		setJMenuBar(menuBar);

		// add toolbar and mainPanel together
		JPanel p = new JPanel();

		p.setLayout(new BorderLayout());
		p.setFont(font);
		toolBar = createToolBar();// add toolBar to main p

		p.add(toolBar, BorderLayout.NORTH);

		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setFont(font);
		splitPane.setOneTouchExpandable(true);
		// The divider starts 275 pixels from the left, matching the tree view's preferred width.
		// The tree view can shrink to 100 pixels.
		splitPane.setDividerLocation(275);
		splitPane.setPreferredSize(new Dimension(275, 400));

		createTree();
		treeView = new JScrollPane(tree);
		treeView.setFont(font);
		treeView.setMinimumSize(new Dimension(100, 400));
		treeView.setPreferredSize(new Dimension(275, 400));
		splitPane.setLeftComponent(treeView);

		splitPane.setRightComponent(rightContentPanel);
		p.add(splitPane, BorderLayout.CENTER);

		// status bar
		// add status bar to main p
		JPanel statusbar = new JPanel(new BorderLayout());
		statusbar.setFont(font);
		statusbar.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
		JLabel header = new JLabel();
		header.setBorder(new EmptyBorder(5, 0, 5, 0));

		statusbar.add(header);
		p.add(statusbar, BorderLayout.SOUTH);

		statusLabel = new JLabel(ul.getString("DBA_DBA_6"));
		statusLabel.setFont(font);
		statusbar.add(statusLabel);

		this.setContentPane(p);
		JEditorPane dbInfoPane = new JEditorPane();
		dbInfoPane.setFont(font);
		dbInfoPane.setEditable(false);
		try {
			// The right side starts with a read-only HTML information page. If its URL cannot be
			// loaded, the error is only logged and the pane stays empty.
			dbInfoPane.setPage(LoginConnection.getHtmlUrl("DBA_DB_INFO"));
		} catch (Exception ex) {
			UniverOptionPane.printDebugMessage(ex);
		}
		JScrollPane rightTopPane = new JScrollPane(dbInfoPane);
		// Removing everything before adding keeps a single centre component in the right panel,
		// and updateUI makes the swap visible.
		rightContentPanel.removeAll();
		rightContentPanel.add(rightTopPane, BorderLayout.CENTER);
		rightContentPanel.updateUI();
		
		// Type 1 is the state for the root selection: every button except help is disabled, and
		// the navigator menu keeps only refresh and add-server enabled.
		refreshToolBarAndNavigatorMenu(1);
		objectMenuMngr.setPopupMenu(0);
	}

	/* when platform is closed, connection association will be disconnected */
	public void disconnect() {
		// Releases each cached connection and its pool, then removes the entry through the
		// iterator. Removing from the map directly inside this loop would throw
		// ConcurrentModificationException. Afterwards conMap is empty, so later lookups create
		// fresh connections.
		Iterator it = conMap.keySet().iterator();
		while (it.hasNext()) {
			DBAConnection conn = conMap.get(it.next());
			conn.releaseConnection();
			conn.releasePool();
			conn = null;
			it.remove();
		}
	}
	// get the error login times of a user
	public static int getErrorLoginTimes(String loginName) {
		// Returns 0 for a name that has never been counted, otherwise its stored count. It also
		// remembers the name for setErrorLoginTimes, so call it first. Lookup uses String.equals,
		// so names that differ only in case are counted separately.
		serverLoginName = loginName;
		int  indexOf = loginNameList.indexOf(loginName);
		if (indexOf < 0) {
			return 0;
		}else{
			return ((Integer)loginErrorList.get(indexOf)).intValue();
		}
	}
	
	/**
	 * Adds one failure for the last name passed to getErrorLoginTimes. A new name is appended with
	 * count 1; an existing one goes, for example, from 2 to 3 at the same index in both lists.
	 */
	public static void setErrorLoginTimes() {
		int indexOf = loginNameList.indexOf(DBAMainFrame.serverLoginName);
		Integer x = new Integer(1);
		if (indexOf < 0) {
			loginNameList.add(DBAMainFrame.serverLoginName);
			loginErrorList.add(x);
		}else{
			x = new Integer(((Integer)loginErrorList.get(indexOf)).intValue() + 1);
			loginErrorList.set(indexOf, x);
		}
	}

	/**
	 * Builds the system, navigator, object, tools, config and help menus. Each item gets the
	 * current font, and most hand their work to a listener object created with an action keyword
	 * and this frame.
	 */
	private JMenuBar createMenu() {
		JMenuBar mB = new JMenuBar();
		mB.setFont(font);

		// create system menu and it's menuItem

		systemMenu = new JMenu(ul.getString("DBA_MENU_SYSTEM"));
		systemMenu.setFont(font);
		systemMenu.setMnemonic(KeyEvent.VK_S);

		exitMenuItem = new JMenuItem(ul.getString("DBA_MENU_EXIT"));
		exitMenuItem.setFont(font);
		exitMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4,
				KeyEvent.ALT_MASK));
		exitMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		systemMenu.add(exitMenuItem);
		mB.add(systemMenu);

		// create navigatormenu and it's menuItem

		navigatorMenu = new JMenu(ul.getString("DBA_MENU_NAVIGATOR"));
		navigatorMenu.setFont(font);
		navigatorMenu.setMnemonic(KeyEvent.VK_N);
		mB.add(navigatorMenu);

		refreshMenuItem = new JMenuItem(ul.getString("DBA_MENU_REFRESH"));
		refreshMenuItem.setFont(font);
		refreshMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,
				InputEvent.CTRL_MASK));
		// This menu item and refreshButton are wired the same way, with the same listener class
		// and the REFRESHOBJECT keyword. The same pairing links addServer and connect between the
		// menu and the tool bar.
		refreshMenuItem.addActionListener(new DBATreeActionListener(
				"REFRESHOBJECT", this));
		navigatorMenu.add(refreshMenuItem);

		navigatorMenu.addSeparator();

		addServerMenuItem = new JMenuItem(ul.getString("DBA_MENU_NEWSERVER"));
		addServerMenuItem.setFont(font);
		addServerMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
				KeyEvent.ALT_MASK));
		addServerMenuItem.addActionListener(new NavigatorActionListener(
				"addServer", this));
		navigatorMenu.add(addServerMenuItem);

		removeServerMenuItem = new JMenuItem(ul
				.getString("DBA_MENU_REMOVESERVER"));
		removeServerMenuItem.setFont(font);
		removeServerMenuItem.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_M, InputEvent.ALT_MASK));
		removeServerMenuItem.addActionListener(new NavigatorActionListener(
				"removeServer", this));
		navigatorMenu.add(removeServerMenuItem);

		navigatorMenu.addSeparator();

		connectMenuItem = new JMenuItem(ul.getString("DBA_MENU_CONNECT"));
		connectMenuItem.setFont(font);
		connectMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
				KeyEvent.ALT_MASK));
		connectMenuItem.addActionListener(new NavigatorActionListener(
				"connect", this));
		navigatorMenu.add(connectMenuItem);

		disconnectMenuItem = new JMenuItem(ul
				.getString("DBA_MENU_DISCONNECT"));
		disconnectMenuItem.setFont(font);
		disconnectMenuItem.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_D, KeyEvent.ALT_MASK));
		disconnectMenuItem.addActionListener(new NavigatorActionListener(
				"disconnect", this));
		navigatorMenu.add(disconnectMenuItem);

		startMenuItem = new JMenuItem(ul.getString("DBA_MENU_START"));
		startMenuItem.setFont(font);
		startMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
				KeyEvent.ALT_MASK));
		startMenuItem.addActionListener(new NavigatorActionListener(
				"start", this));

		stopMenuItem = new JMenuItem(ul.getString("DBA_MENU_STOP"));
		stopMenuItem.setFont(font);
		stopMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,
				KeyEvent.ALT_MASK));
		stopMenuItem.addActionListener(new NavigatorActionListener(
				"stop", this));

		// create objectmenu and it's menuItem

		objectMenu = new JMenu(ul.getString("DBA_MENU_OBJECT"));
		objectMenu.setFont(font);
		objectMenu.setMnemonic(KeyEvent.VK_O);
		mB.add(objectMenu);

		// create toolmenu and it's menuItem

		toolMenu = new JMenu(ul.getString("DBA_MENU_TOOLS"));
		toolMenu.setFont(font);
		toolMenu.setMnemonic(KeyEvent.VK_T);
		mB.add(toolMenu);

		ImageIcon imageIcon;
		// One slot per installed part. A slot stays null when the part has no install paths, or
		// when its name equals the localised comp.dba string.
		int size = dbatoolkit.getPartNames().size();
		Action[] actions = new Action[size];
		toolsMenuItem = new JMenuItem[size];
		String iconPath = null;
		for (int i = 0; i < size; i++) {
			String name = (String) dbatoolkit.getPartNames().get(i);
			String paths[] = (String[]) dbatoolkit.getInstallPaths().get(i);
			if (paths != null
					&& !name.equals(UniverLanguage
							.getStringInAnywhere("comp.dba"))) {
				// The icon path is the first install path with each occurrence of ico replaced by
				// gif, so a path ending in tool.ico becomes tool.gif.
				iconPath = paths[0].replaceAll("ico", "gif");
				imageIcon = new ImageIcon(iconPath);
				toolsMenuItem[i] = new JMenuItem(name, imageIcon);
				toolsMenuItem[i].addActionListener(new ToolsActionListener(
						name, this));
				// add returns the item it placed in the menu, and the array keeps that returned
				// reference.
				toolsMenuItem[i]=toolMenu.add(toolsMenuItem[i]);
				toolsMenuItem[i].setFont(font);

			}
		}
		// caToolMenuItem
		toolMenu.addSeparator();
		caToolMenuItem = new JMenuItem(ul.getString("DBA_MENU_CAMENU"));
		caToolMenuItem.addActionListener(new ToolsActionListener(
				"CA_TOOL", this));
		caToolMenuItem.setFont(font);
		toolMenu.add(caToolMenuItem);

		// create configmenu and it's menuItem

		configMenu = new JMenu(ul.getString("DBA_MENU_CONFIG"));
		configMenu.setFont(font);
		configMenu.setMnemonic(KeyEvent.VK_F);
		mB.add(configMenu);

		showSystemMenuItem = new JCheckBoxMenuItem(ul
				.getString("DBA_MENU_SHOWSYSTEMOBJECT"));
		showSystemMenuItem.setFont(font);
		showSystemMenuItem.setSelected(false);
		showSystemMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
				InputEvent.CTRL_MASK));
		showSystemMenuItem.addActionListener(new ConfigActionListener(
				"systemInfo", this));
		// This overrides the setSelected(false) above with the stored show-system-objects flag, so
		// the check box starts from the saved setting.
		showSystemMenuItem.setState(systemInfo.isShowable());
		configMenu.add(showSystemMenuItem);

		configMenu.addSeparator();
		configFullIndexMenuItem = new JMenuItem(ul
				.getString("ui.ConfigDialog.title"));
		configFullIndexMenuItem.setFont(font);
		configFullIndexMenuItem
				.addActionListener(new NavigatorActionListener(
						"openConfig", this));
		configMenu.add(configFullIndexMenuItem);

		fontMenuItem = new JMenuItem(ul.getString("DBA_MENU_SETFONT"));
		fontMenuItem.setFont(font);
		fontMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,
				InputEvent.CTRL_MASK));
		fontMenuItem.addActionListener(new ConfigActionListener("font",
				this));
		configMenu.add(fontMenuItem);

		languageMenuItem = new JMenuItem(ul.getString("DBA_CHOOSELANGUAGE_0"));
		languageMenuItem.setFont(font);
		languageMenuItem.addActionListener(new ConfigActionListener("language",
				this));
		configMenu.add(languageMenuItem);

		sensitiveMenuItem = new JCheckBoxMenuItem(ul
				.getString("DBA_CONFIGACTIONLISTENER_5"));
		sensitiveMenuItem.setFont(font);
		sensitiveMenuItem.setState(systemInfo.isSensitive());
		sensitiveMenuItem.addActionListener(new ConfigActionListener(
				"sensitive", this));
		configMenu.add(sensitiveMenuItem);

		// create helpmenu and it's menuItem

		helpMenu = new JMenu(ul.getString("DBA_MENU_HELP"));
		helpMenu.setFont(font);
		helpMenu.setMnemonic(KeyEvent.VK_H);
		mB.add(helpMenu);

		helpMenuItem = new JMenuItem(ul.getString("DBA_MENU_HELPTOPIC"));
		helpMenuItem.setFont(font);
		// F1 with no modifier opens the frame's help topic. The same topic is bound to the root
		// pane's help key in the constructor.
		helpMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		helpMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				oscarHelpBroker.showID("DBAMainFrame");
			}
		});
		helpMenu.add(helpMenuItem);

		aboutMenuItem = new JMenuItem(ul.getString("DBA_MENU_ABOUT"));
		aboutMenuItem.setFont(font);
		aboutMenuItem.addActionListener(new DBATreeActionListener(
				"ABOUT", this));
		helpMenu.add(aboutMenuItem);

		return mB;
	}

	/**
	 * Builds the floatable tool bar. Most buttons are kept in fields because
	 * refreshToolBarAndNavigatorMenu enables and disables them by node type. The first help button
	 * comes straight from the help broker and is not stored; the tracking button is stored.
	 */
	private JToolBar createToolBar() {
		JToolBar tB = new JToolBar();

		tB.setFloatable(true);
		tB.setFont(font);

		connectButton = new JButton(new ImageIcon(ClassLoader
				.getSystemResource("images/connect.gif")));
		connectButton.addActionListener(new NavigatorActionListener(
				"connect", this));
		connectButton.setToolTipText(ul.getString("DBA_HINT_CONNECT"));
		connectButton.setFont(font);
		tB.add(connectButton);

		disconnectButton = new JButton(new ImageIcon(ClassLoader
				.getSystemResource("images/disconnect.gif")));
		disconnectButton
				.addActionListener(new NavigatorActionListener(
						"disconnect", this));
		disconnectButton
				.setToolTipText(ul.getString("DBA_DBA_44"));
		disconnectButton.setFont(font);
		tB.add(disconnectButton);

		tB.addSeparator();

		// add server button
		addserverButton = new JButton(new ImageIcon(ClassLoader
				.getSystemResource("images/addserver.gif")));
		addserverButton.addActionListener(new NavigatorActionListener(
				"addServer", this));
		addserverButton.setToolTipText(ul.getString("DBA_DBA_47"));
		addserverButton.setFont(font);
		tB.add(addserverButton);

		tB.addSeparator();

		refreshButton = new JButton(new ImageIcon(ClassLoader
				.getSystemResource("images/refresh.gif")));
		refreshButton.addActionListener(new DBATreeActionListener(
				"REFRESHOBJECT", this));
		refreshButton.setToolTipText(ul.getString("DBA_HINT_REFRESH"));
		refreshButton.setFont(font);
		tB.add(refreshButton);

		tB.addSeparator();

		newButton = new JButton(new ImageIcon(ClassLoader
				.getSystemResource("images/create.gif")));
		newButton.addActionListener(new DBATreeActionListener(
				"CREATEOBJECT", this));
		newButton.setToolTipText(ul.getString("DBA_HINT_CREATE"));
		newButton.setFont(font);
		tB.add(newButton);

		dropButton = new JButton(new ImageIcon(ClassLoader
				.getSystemResource("images/drop.gif")));
		dropButton.addActionListener(new DBATreeActionListener(
				"DROP", this));
		dropButton.setToolTipText(ul.getString("DBA_HINT_DROP"));
		dropButton.setFont(font);
		tB.add(dropButton);

		tB.addSeparator();

		authorityButton = new JButton(new ImageIcon(ClassLoader
				.getSystemResource("images/authority.gif")));
		authorityButton.addActionListener(new DBATreeActionListener(
				"AUTHORIZATION", this));
		authorityButton.setToolTipText(ul.getString("DBA_DBA_59"));
		authorityButton.setFont(font);
		tB.add(authorityButton);

		tB.addSeparator();

		tB.add(oscarHelpBroker.getHelpButton(ul
				.getString("DBA_DBA_60")));

		helpButton = oscarHelpBroker
				.getTrackingButton(ul.getString("DBA_DBA_61"));
		helpButton.setFont(font);
		tB.add(helpButton);

		return tB;
	}

	// enables the tool bar buttons according to the type of the selected node
	public void refreshToolBarAndNavigatorMenu(int type) {
		// Each type code fixes which buttons are enabled: 1 help only; 2 adds connect and
		// disconnect; 3 refresh; 4 refresh and new; 5 refresh, new and drop; 6 everything except
		// connect and disconnect; 7 refresh and authority. Help is enabled in every branch, and a
		// code outside 1 to 7 leaves the buttons unchanged.
		if (type == 1) {
			connectButton.setEnabled(false);
			disconnectButton.setEnabled(false);

			refreshButton.setEnabled(false);
			newButton.setEnabled(false);
			dropButton.setEnabled(false);

			authorityButton.setEnabled(false);
			helpButton.setEnabled(true);
		} else if (type == 2) {
			connectButton.setEnabled(true);
			disconnectButton.setEnabled(true);

			refreshButton.setEnabled(false);
			newButton.setEnabled(false);
			dropButton.setEnabled(false);
			authorityButton.setEnabled(false);
			helpButton.setEnabled(true);
		} else if (type == 3) {
			connectButton.setEnabled(false);
			disconnectButton.setEnabled(false);

			refreshButton.setEnabled(true);
			newButton.setEnabled(false);
			dropButton.setEnabled(false);
			authorityButton.setEnabled(false);
			helpButton.setEnabled(true);
		} else if (type == 4) {
			connectButton.setEnabled(false);
			disconnectButton.setEnabled(false);

			refreshButton.setEnabled(true);
			newButton.setEnabled(true);
			dropButton.setEnabled(false);
			authorityButton.setEnabled(false);
			helpButton.setEnabled(true);
		} else if (type == 5) {
			connectButton.setEnabled(false);
			disconnectButton.setEnabled(false);

			refreshButton.setEnabled(true);
			newButton.setEnabled(true);
			dropButton.setEnabled(true);
			authorityButton.setEnabled(false);
			helpButton.setEnabled(true);
		} else if (type == 6) {
			connectButton.setEnabled(false);
			disconnectButton.setEnabled(false);

			refreshButton.setEnabled(true);
			newButton.setEnabled(true);
			dropButton.setEnabled(true);
			authorityButton.setEnabled(true);
			helpButton.setEnabled(true);
		} else if (type == 7) {
			connectButton.setEnabled(false);
			disconnectButton.setEnabled(false);

			refreshButton.setEnabled(true);
			newButton.setEnabled(false);
			dropButton.setEnabled(false);
			authorityButton.setEnabled(true);
			helpButton.setEnabled(true);
		}

		// Only type 2 enables the server-specific navigator items. refreshNavigatorMenu treats any
		// value other than 1, here 3, as the fully enabled state.
		if (type == 2) {
			refreshNavigatorMenu(3);
		} else {
			refreshNavigatorMenu(1);
		}

	}

	/**
	 * Builds the tree model from registerVector, installs the renderer, tooltips and listeners,
	 * and selects and expands the root. Each server node gets one placeholder child so JTree draws
	 * an expand handle before anything has been loaded. Expanding the node then fires
	 * treeWillExpand.
	 */
	public void createTree() {
		// create root nodes
		rootNode = new DefaultMutableTreeNode(ul.getString("DBA_DBA_62"));
		DefaultTreeModel model = new DefaultTreeModel(rootNode);
		tree = new JTree(model);
		tree.setFont(font);
		// Single selection means getCurrentTreeNode and getCurrentConnection always work from one
		// selection path.
		tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		IconCellRenderer render = new IconCellRenderer();
		tree.setCellRenderer(render);
		tree.setShowsRootHandles(true);
		tree.putClientProperty("JTree.lineStyle", "Angled");

		ToolTipManager.sharedInstance().registerComponent(tree);

		// add nodes to the tree

		int count = registerVector.size();
		for (int i = 0; i < count; i++) {
			LoginRegister lr = (LoginRegister) registerVector.elementAt(i);
			HostInfo host = new HostInfo(lr);
			DefaultMutableTreeNode instanceNode = new DefaultMutableTreeNode(host);
			rootNode.add(instanceNode);
			instanceNode.add(new DefaultMutableTreeNode(ul
					.getString("DBA_DBA_65")));
		}

		selectedNode = rootNode;// keep the current choosed node

		// Row 0 is the root, so the initial selection and expansion show the list of registered
		// servers.
		tree.setSelectionRow(0);

		tree.setBackground(color);
		tree.expandRow(0);
		// The frame registers itself as the tree's key listener, but all three key callbacks are
		// empty, so keys get JTree's default handling.
		tree.addKeyListener(this);

		tree.add(PopupMenuMngr.popupMenu);

		tree.addMouseListener(new DBATreeMouseListener(this,
				PopupMenuMngr.popupMenu));

		tree.addTreeSelectionListener(new DBATreeSelectionListener(this));
		// The frame listens for expansion itself. treeWillExpand runs before the node opens and
		// treeExpanded after it, and treeExpanded depends on that order to read the dialog result
		// in retValue.
		tree.addTreeExpansionListener(this);
		tree.addTreeWillExpandListener(this);
	}

	/**
	 * Builds a pane with tabs at the bottom and a single property tab that lists the server and
	 * port of each register. The model is built before the table is configured. If building it
	 * throws, the error is shown and null is returned, so callers must check the result.
	 */
	private JTabbedPane createTabbedPane() {
		JTabbedPane tP = new JTabbedPane(JTabbedPane.BOTTOM, JTabbedPane.SCROLL_TAB_LAYOUT);

		// The table is static, so building a new tabbed pane replaces the table that getTable and
		// repaintTable use.
		table = new JTable();
		table.setFont(font);

		String[] colname = { ul.getString("DBA_HOSTNAME"), ul.getString("DBA_PORT") };

		String[] columnNames = colname;
		int i = 0;
		int count = registerVector.size();
		// One row per register with two columns. With no registers the array has zero rows.
		String[][] data = new String[count][2];
		while (i < count) {
			LoginRegister register = (LoginRegister)registerVector.elementAt(i);
			data[i][0] = register.getServer();
			data[i++][1] = register.getPort();
		}
		PropertyTableData rm = null;
		try {
			rm = new PropertyTableData(columnNames, data);
		} catch (Exception ex) {
			showErrorDialog(ex);
			UniverOptionPane.printDebugMessage(ex);
			return null;
		}

		table.setBackground(color);
		table.setShowGrid(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Automatic column creation is off, so the loop below adds one TableColumn per model
		// column, each with a left-aligned ColoredTableCellRenderer and a minimum width of 200
		// pixels.
		table.setAutoCreateColumnsFromModel(false);
		table.setModel(rm);
		table.setFont(font);
		table.getTableHeader().setFont(font);

		table.add(PopupMenuMngr.popupMenu);
		table.addMouseListener(new CellSelectionListener(this,PopupMenuMngr.popupMenu));
		int k, len;
		len = rm.getColumnCount();
		for (k = 0; k < len; k++) {
			renderer = new ColoredTableCellRenderer();
			rm.getColumn(k).setAlignment(SwingConstants.LEFT);
			renderer.setHorizontalAlignment(rm.getColumn(k).getAlignment());

			TableColumn column = new TableColumn(k, rm.getColumn(k).getWidth(),
					renderer, null);
			column.setMinWidth(200);
			renderer.setFont(font);
			table.addColumn(column);
		}

		// ColumnListener is an inner class of the model, created on this model instance, and
		// listens for clicks on the table header.
		table.getTableHeader().addMouseListener(rm.new ColumnListener(table));
		JScrollPane tablePanel = new JScrollPane();
		tablePanel.getViewport().add(table);
		tablePanel.getViewport().setBackground(color);
		// Clicks on the empty viewport area below the rows go to SelectionResetAdapter.
		tablePanel.getViewport().addMouseListener(new SelectionResetAdapter(this));

		tP.addTab(ul.getString("PROPERTY"), null, tablePanel,
				ul.getString("PROPERTY"));
		tP.setSelectedIndex(0);
		tP.setFont(font);

		return tP;
	}

	private void close() {
		// Connections are released first, then settings are saved and help is closed. System.exit
		// ends the JVM, so no code after a call to close() runs.
		disconnect();
		saveAll();
		oscarHelpBroker.closeAppHelp();

		System.exit(0);
	}

	public JTree getTree() {
		return tree;
	}

	public JTable getTable() {
		return table;
	}

	/**
	 * get the current DBAConnection in currentTree
	 * 
	 * @return DBAConnection
	 */
	public DBAConnection getCurrentConnection() {
		// Walks from the selected node up to the root and reads the HostInfo of path component 1,
		// the server node. With only the root selected the path has one component and the result
		// is null. Under isTable, the node used is the table child that getCurrentTreeNode
		// returns, which lies under the same server.
		Object connection = null;
		DefaultMutableTreeNode node = getCurrentTreeNode();
		TreePath path = new TreePath(((DefaultTreeModel) tree.getModel())
				.getPathToRoot(node));
		int count = path.getPathCount();
		DefaultMutableTreeNode node0 = null;
		if (count > 1) {
			node0 = (DefaultMutableTreeNode) path.getPathComponent(1);
			HostInfo hostInfo = (HostInfo) node0.getUserObject();
			connection = hostInfo.getConnection();
		}
		return (DBAConnection) connection;
	}

	/**
	 * get current DefaultMutableTreeNode in currentTree
	 * 
	 * @return
	 */
	public DefaultMutableTreeNode getCurrentTreeNode() {
		// Returns null when nothing is selected. While isTable is set, the result is the selected
		// node's child at tableNodeIndex, which must be a valid index or getChildAt throws.
		TreePath selectPath = tree.getSelectionPath();
		if (selectPath == null){
			return null;
		}
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) selectPath
				.getLastPathComponent();
		// when select a table,we will get the datalist
		if (isTable) {
			node = (DefaultMutableTreeNode) node.getChildAt(tableNodeIndex);
		}
		return node;
	}

	/**
	 * Returns the TabbedPane
	 * 
	 * @return JTabbedPane
	 */
	public JTabbedPane getTabbedPane() {
		return tabbedPane;
	}

	/**
	 * Returns the list contain Connection that dba has created
	 * 
	 * @return connectionVector
	 */
	public Vector getConnectionVector() {
		// Rebuilt from the cached connections on each call, in the map's iteration order. The same
		// Vector instance is returned every time, so a caller's earlier reference changes when
		// this is called again.
		connectionVector.clear();
		connectionVector.addAll(conMap.values());
		return connectionVector;
	}
	
	/**
	 * Returns the list contain Database on Instance that dba has created
	 * 
	 * @return databaseVector
	 */
	public Vector getDatabaseVector() {
		return databaseVector;
	}

	/**
	 * Returns the list contain Host that dba has registered.
	 * 
	 * @return hostVector
	 */
	public Vector getRegisterVector() {
		return registerVector;
	}
	
	public static void addConnection(LoginRegister lr,
			DBAConnection conn) {
		// If the map already holds a key equal to lr, that key's connection is replaced.
		conMap.put(lr, conn);
	}

	/**
	 * Scans the cache for a key that equals lr and whose user name matches ignoring case, and
	 * returns that key's connection. Otherwise it creates a DBAConnection for lr and caches it, so
	 * the first call for a register adds an entry and later matching calls reuse it.
	 */
	public static DBAConnection getDBAConnection(
			LoginRegister lr) {
		DBAConnection conn = null;
		Set<LoginRegister> lrSet = conMap.keySet();
		
		for (LoginRegister cacheLr : lrSet) {
			if (cacheLr.equals(lr)
					&& cacheLr.getUsername().equalsIgnoreCase(
							lr.getUsername())) {
				conn = conMap.get(cacheLr);
				break;
			}
		}
		if(conn == null){
			conn = new DBAConnection(lr);
			addConnection(lr, conn);
		}
		return conn;
	}
	
	/**
	 * Adds this database information to be database list.
	 * 
	 * @param db
	 *            a database name using for connecting to Database on
	 *            Instance.
	 */
	public void addDatabase(String db) {
		// Appends the name as given; duplicates are not filtered.
		databaseVector.add(db);
	}

	/**
	 * Adds a new server which has been registered by dba to be server list.
	 */
	public void addRegister(LoginRegister lr) {
		// Appends without checking for an equal register, so duplicates are kept and are written
		// out by saveAll.
		registerVector.add(lr);
	}

	/**
	 * Replaces the first register that equals lr with lr itself, keeping its position. If no
	 * register is equal, the vector is left unchanged rather than appended to.
	 */
	public void updateRegister(LoginRegister lr) {
		int index = 0;
		while (index < registerVector.size()) {
			LoginRegister lr2 = (LoginRegister) registerVector
					.get(index);
			if (lr2.equals(lr)) {
				registerVector.set(index, lr);
				break;
			}
			index++;
		}
	}

	public void setPopupMenuState(String type) {
	}

	/**
	 * Type 1 enables only refresh and add-server. Any other value also enables remove-server,
	 * connect and disconnect.
	 */
	public void refreshNavigatorMenu(int type) {
		if (type == 1) {
			refreshMenuItem.setEnabled(true);
			addServerMenuItem.setEnabled(true);
			removeServerMenuItem.setEnabled(false);
			connectMenuItem.setEnabled(false);
			disconnectMenuItem.setEnabled(false);
		} else {
			refreshMenuItem.setEnabled(true);
			addServerMenuItem.setEnabled(true);
			removeServerMenuItem.setEnabled(true);
			connectMenuItem.setEnabled(true);
			disconnectMenuItem.setEnabled(true);
		}
	}

	public void setItemState(String type) {
	}

	/**
	 * Always writes the configuration first. The register list is written unless the military-use
	 * and service-connection checks are both true, and then a separator line is appended to the
	 * log. Any failure is shown and logged, and the steps after it are skipped.
	 */
	public void saveAll() {
		try {
			fileProcess.saveConfigInfo(systemInfo.getConfigPath());
			if (!LoginConnection.isMilitaryUse()
					|| !LoginDialogChoose.isServiceConnection()) {
				fileProcess.saveDBAConnectionRegister(systemInfo
						.getHostPath(), registerVector);
			}
			fileProcess.writeLog(systemInfo.getLogPath(),"-------------------------------------------");
			

		} catch (Exception ex) {
			showErrorDialog(ex);
			UniverOptionPane.printDebugMessage(ex);
		}
	}

	/**
	 * For a SQLException the SQL state is passed along with the message; other exceptions show
	 * only their toString text. The dialog is owned by a new JDialog, and the value from
	 * showDialog is returned.
	 */
	public static int showErrorDialog(Exception ex) {
		ErrorDialog dialog = null;
		if (ex instanceof SQLException) {
			dialog = new ErrorDialog(((SQLException) ex).getSQLState(),
					ex.toString(), new JDialog());
		} else {
			dialog = new ErrorDialog(new JDialog(), ex.toString());
		}
		dialog.pack();
		return dialog.showDialog();
	}

	/**
	 * Uses the window that contains the component as the dialog owner when it is a JDialog, or
	 * when it is a JFrame for non-SQL errors. In every other case, including a component with no
	 * window, a new JDialog is the owner.
	 */
	public static int showErrorDialog(Component component, Exception ex) {
		Window window = SwingUtilities.windowForComponent(component);
		if (window == null) {
			window = new JDialog();
		}
		ErrorDialog dialog = null;
		if (ex instanceof SQLException) {
			if (window instanceof JDialog) {
				dialog = new ErrorDialog(((SQLException) ex).getSQLState(), ex
						.toString(), (JDialog) window);
			} else {
				dialog = new ErrorDialog(((SQLException) ex).getSQLState(), ex
						.toString(), new JDialog());
			}
		} else {
			if (window instanceof JDialog) {
				dialog = new ErrorDialog((JDialog) window, ex.toString());
			} else if (window instanceof JFrame) {
				dialog = new ErrorDialog((JFrame) window, ex.toString());
			} else {
				dialog = new ErrorDialog(new JDialog(), ex.toString());
			}
		}
		dialog.pack();
		return dialog.showDialog();
	}

	public static int showConfirmDialog(String msg, String title) {
		// The shared frame from getDbaFrame becomes the owner, and the user's choice from
		// showDialog is returned.
		ComfirmDialog dialog = new ComfirmDialog((JFrame) getDbaFrame(), msg,
				title);
		dialog.pack();
		return dialog.showDialog();
	}

	public void repaintFrame() {
		// Re-reads the configured font and applies it to the menus and items listed below, the
		// tree and the status label. It then asks both menu managers to repaint and repaints the
		// frame.
		font = systemInfo.getFont();

		systemMenu.setFont(font);
		exitMenuItem.setFont(font);
		navigatorMenu.setFont(font);
		refreshMenuItem.setFont(font);
		addServerMenuItem.setFont(font);
		removeServerMenuItem.setFont(font);
		connectMenuItem.setFont(font);
		disconnectMenuItem.setFont(font);
		objectMenu.setFont(font);
		configMenu.setFont(font);
		showSystemMenuItem.setFont(font);
		fontMenuItem.setFont(font);
		helpMenu.setFont(font);
		helpMenuItem.setFont(font);
		aboutMenuItem.setFont(font);
		tree.setFont(font);
		objectMenuMngr.repaint();
		popupMenuMngr.repaint();

		statusLabel.setFont(font);

		tree.repaint();
		repaint();
	}

	public static void resetObjectDefintion(String definition) {
		// A null definition clears the text. Moving the caret to 0 scrolls the text area back to
		// the start of the new text.
		if (definition != null) {
			definitionText.setText(definition);
		} else {
			definitionText.setText("");
		}
		definitionText.getCaret().setDot(0);
	}

	/**
	 * Expands and selects the node's path so it becomes visible, then queues updateUI and repaint
	 * on the event thread so the view is rebuilt after the current event finishes. A null node
	 * does nothing.
	 */
	public static void repaintTree(final DefaultMutableTreeNode node) {

		if (node == null){
			return;
		}

		TreeNode[] p = ((DefaultTreeModel) tree.getModel()).getPathToRoot(node);
		TreePath path = new TreePath(p);
		if (path != null) {
			tree.expandPath(path);
			tree.setSelectionPath(path);
		}

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				tree.updateUI();
				tree.repaint();
			}
		});
	}

	/**
	 * Same as the single-argument version, except that the path is expanded and selected only when
	 * isExpand is true. The deferred refresh runs in both cases.
	 */
	public static void repaintTree(final DefaultMutableTreeNode node,
			boolean isExpand) {

		if (node == null){
			return;
		}

		TreeNode[] p = ((DefaultTreeModel) tree.getModel()).getPathToRoot(node);
		TreePath path = new TreePath(p);
		if (path != null && isExpand) {
			tree.expandPath(path);
			tree.setSelectionPath(path);
		}

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				tree.updateUI();
				tree.repaint();
			}
		});
	}

	public static void repaintTable(String[] columnNames, String[][] rowData) {
		// Null or empty row data is replaced by one row of empty strings sized to columnNames, so
		// the model always receives at least one row. For three columns this is a single row of
		// three empty strings.
		if ((rowData == null) || (rowData.length == 0)) {
			int l = columnNames.length;
			rowData = new String[1][l];
			for (int i = 0; i < l; i++) {
				rowData[0][i] = "";
			}
		}
		PropertyTableData rm = (PropertyTableData) table.getModel();
		TableColumnModel columnModel = table.getColumnModel();
		int columnCount = columnModel.getColumnCount();
		// always remove the first column until all columns are gone
		for (int i = 0; i < columnCount; columnCount--) {
			// Index i never changes while columnCount counts down. With 3 columns, column 0 is
			// removed three times, and each removal moves the next column to index 0.
			columnModel.removeColumn(columnModel.getColumn(i));
		}
		try {
			// If loading the new data fails, the error is reported, but the columns are still
			// rebuilt from the model's current columns.
			rm.modifyData(columnNames, rowData);
		} catch (Exception ex) {
			showErrorDialog(ex);
			UniverOptionPane.printDebugMessage(ex);

		}

		int k, len;
		ColoredTableCellRenderer renderer = null;
		len = rm.getColumnCount();
		for (k = 0; k < len; k++) {
			renderer = new ColoredTableCellRenderer();
			renderer.setHorizontalAlignment(rm.getColumn(k).getAlignment());

			TableColumn column = new TableColumn(k, rm.getColumn(k).getWidth(),
					renderer, null);
			column.setMinWidth(200);
			table.addColumn(column);
		}
		// remove the empty placeholder row added when there was no data
		if ((rowData.length == 1) && rowData[0][0].equals("")) {
			// This runs after the columns are rebuilt, so the header still shows columnNames when
			// the table has no rows.
			rm.removeRow(0);
		}

		// Tells the table that the whole model changed, then makes rightPane the only content of
		// the right panel. The UI refresh is deferred to the event thread.
		table.tableChanged(new TableModelEvent(rm));

		rightContentPanel.removeAll();
		rightContentPanel.add(rightPane, BorderLayout.CENTER);

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				table.updateUI();
				rightContentPanel.updateUI();
			}
		});
	}

	/**
	 * Runs before a node opens and never vetoes. For a server node it clears isTable if already
	 * connected; otherwise it shows the connection dialog, keeps the result in retValue for
	 * treeExpanded, and records the first child as schemaNode. Then, for a DBATreeNode not yet
	 * initialised, it finds the server's connection and, by the type of the node's object,
	 * refreshes the node and shows a matching panel.
	 */
	public void treeWillExpand(TreeExpansionEvent event)
			throws ExpandVetoException {
		TreePath path = event.getPath();
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
				.getLastPathComponent();
		//当选择serverNode的时候
		Object userObject = node.getUserObject();
		if (userObject instanceof HostInfo) {
			HostInfo hostinfo = (HostInfo) userObject;
			if (hostinfo.isConnected()) {
				isTable = false;
			} else {
				//如果没有连接，弹出连接框
				retValue = DBAFrameUtil.showConnectionDialog(hostinfo, node);
				
				// Taken after the dialog returns. getChildAt(0) needs the server node to have at
				// least one child, and the placeholder added in createTree provides one.
				schemaNode = (DefaultMutableTreeNode) node.getChildAt(0);
			}
		}
		// createTree builds the server nodes as plain DefaultMutableTreeNode, so this branch
		// covers only the lazily loaded object nodes below them.
		if(node instanceof DBATreeNode && !((DBATreeNode)node).isInitialized()){//如果node节点还没有初始化过，刷新节点
			/**
			 * 得到从当前节点到根结点的路径
			 */
			int count = path.getPathCount();
			DefaultMutableTreeNode node0 = null;
			DBAConnection connection = null;
			// Path component 1 is the server node. When the root itself is expanding, count is 1,
			// connection stays null and no refresh happens.
			if (count > 1) {
				node0 = (DefaultMutableTreeNode) path.getPathComponent(1);
				HostInfo host = (HostInfo) node0.getUserObject();
				connection = host.getConnection();
			}
			/**
			 * 如果connection!=null,说明已经连接到DB
			 */
			if(connection != null){
				
				// Every branch follows the same pattern: refresh the node from the database, then
				// replace the right panel's content with a panel for the node. TableData nodes get
				// an EditTablePanel and the other kinds get a ListObjectPanel; a node object of
				// any other type does nothing here.
				if(node.getUserObject() instanceof TableInfo) {//TableInfo节点
					DBAFrameUtil.refreshTableInfoTreeNode(connection, node);
					ListObjectPanel panel = new ListObjectPanel(DBAMainFrame.this, connection, node);
					
					rightContentPanel.removeAll();
					rightContentPanel.add(panel);
					rightContentPanel.updateUI();

				}else if(node.getUserObject() instanceof TableData) {//TableData节点
					DBAFrameUtil.refreshTableDataNode(connection, node);
					EditTablePanel panel = new EditTablePanel(DBAMainFrame.this, connection, node);
					rightContentPanel.removeAll();
					rightContentPanel.add(panel);
					rightContentPanel.updateUI();
				
				}else if(node.getUserObject() instanceof ViewInfo) {//ViewInfo节点
					DBAFrameUtil.refreshViewInfoTreeNode(connection, node);
					ListObjectPanel panel = new ListObjectPanel(DBAMainFrame.this, connection, node);
					rightContentPanel.removeAll();
					rightContentPanel.add(panel);
					rightContentPanel.updateUI();
				
				}else if(node.getUserObject() instanceof SequenceInfo){//Sequenceinfo节点
					DBAFrameUtil.refreshSequenceInfoTreeNode(connection, node);
					ListObjectPanel panel = new ListObjectPanel(DBAMainFrame.this, connection, node);
					rightContentPanel.removeAll();
					rightContentPanel.add(panel);
					rightContentPanel.updateUI();
				
				}else if(node.getUserObject() instanceof ShemaTriggerInfo){//shemaTriggerInfo
					DBAFrameUtil.refreshSchemaTriggerInfoTreeNode(connection, node);
					ListObjectPanel panel = new ListObjectPanel(DBAMainFrame.this, connection, node);
					rightContentPanel.removeAll();
					rightContentPanel.add(panel);
					rightContentPanel.updateUI();
				
				}else if(node.getUserObject() instanceof FuncInfo) {//FuncInfo
					DBAFrameUtil.refreshProcInfoTreeNode(connection, node);
					ListObjectPanel panel = new ListObjectPanel(DBAMainFrame.this, connection, node);
					
					rightContentPanel.removeAll();
					rightContentPanel.add(panel);
					rightContentPanel.updateUI();
				
				}else if(node.getUserObject() instanceof ExternalTableInfo){//ExternalTableInfo
					DBAFrameUtil.refreshExternalTableInfoTreeNode(connection, node);
					ListObjectPanel panel = new ListObjectPanel(DBAMainFrame.this, connection, node);
					
					rightContentPanel.removeAll();
					rightContentPanel.add(panel);
					rightContentPanel.updateUI();
				
				}else if(node.getUserObject() instanceof MViewInfo){//MViewInfo
					DBAFrameUtil.refreshMViewInfoTreeNode(connection, node);
					ListObjectPanel panel = new ListObjectPanel(DBAMainFrame.this, connection, node);
					
					rightContentPanel.removeAll();
					rightContentPanel.add(panel);
					rightContentPanel.updateUI();
				
				}else if(node.getUserObject() instanceof FullIndexInfo){//FullIndexInfo
					// The refresh depends on the parent's object. Under TableData the table-level
					// full index refresh runs, and under SchemaData the schema-level one. With any
					// other parent no refresh runs, but the list panel is still shown.
					Object object = null;
					object = ((DefaultMutableTreeNode)node.getParent()).getUserObject();
					if(object instanceof TableData){
						// Fullindex table
						DBAFrameUtil.refreshFullIndexInfoNode(connection, node);
					}else if(object instanceof SchemaData){
						// Fullindex schema
						DBAFrameUtil.refreshFullIndexInfoTreeNode(connection, node);
					}
					ListObjectPanel panel = new ListObjectPanel(DBAMainFrame.this, connection, node);
					rightContentPanel.removeAll();
					rightContentPanel.add(panel);
					rightContentPanel.updateUI();
				
				}else if(node.getUserObject() instanceof PackageInfo){//PackageInfo
					DBAFrameUtil.refreshPackageInfoTreeNode(connection, node);
					ListObjectPanel panel = new ListObjectPanel(DBAMainFrame.this, connection, node);
					
					rightContentPanel.removeAll();
					rightContentPanel.add(panel);
					rightContentPanel.updateUI();
				
				}else if(node.getUserObject() instanceof SynonymInfo){//SynonymInfo
					DBAFrameUtil.refreshSynonymInfoTreeNode(connection, node);
					
					ListObjectPanel panel = new ListObjectPanel(DBAMainFrame.this, connection, node);

					rightContentPanel.removeAll();
					rightContentPanel.add(panel);
					rightContentPanel.updateUI();
				
				}else if(node.getUserObject() instanceof TypeInfo){//TypeInfo
					DBAFrameUtil.refreshTypeInfoTreeNode(connection, node);
					ListObjectPanel panel = new ListObjectPanel(DBAMainFrame.this, connection, node);
					rightContentPanel.removeAll();
					rightContentPanel.add(panel);
					rightContentPanel.updateUI();
				}
			}
		}
	}

	public void treeWillCollapse(TreeExpansionEvent event)
	{
	}

	/**
	 * Runs after a node opens and starts background loading at most once per server, schema or
	 * schema data node. The node's load flag is set before the thread starts, so a later expansion
	 * returns at once. Each load gets the cached connection for the server, clears its failed
	 * flag, copies the Fp and Fpauthen settings from the server's own connection, and starts a
	 * GetDBATreeObjectThread with the node and a level code of 10, 40 or 50.
	 */
	public void treeExpanded(TreeExpansionEvent event) {

		try {
			// The wait cursor covers only starting the thread, and loading continues in the
			// background. The finally block restores the default cursor on every path, including
			// the early returns.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			TreePath path = event.getPath();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
					.getLastPathComponent();
			Object userObject = node.getUserObject();
			/**
			 * userobject is HostInfo
			 */
			if (userObject instanceof HostInfo){
				// the connection dialog was cancelled
				if(retValue == -1){
					// This returns before the load flag is set, so a later expansion after a
					// successful connection still loads.
					return;
				}
				HostInfo hostInfo = (HostInfo) userObject;
				if (hostInfo.hasLoadData()) {
					return;
				}
				hostInfo.setLoadData(true);
				/**
				 * 首先获得DBAConnection
				 */
				DBAConnection conn = getDBAConnection(hostInfo.getConnectionRegister());
				conn.setConnectionFailed(false);
				// The server's own connection object must be non-null here. Only its Fp settings
				// are read, while the work itself runs on conn from the shared cache.
				conn.setFpauthen(hostInfo.getConnection().isFpVerify());
				conn.setFp(hostInfo.getConnection().getFp());
				GetDBATreeObjectThread t = new GetDBATreeObjectThread(tree, node, 10, conn);
				//start thread
				t.start();
			}else if (userObject instanceof SchemaInfo) {
				/**
				 * SchemaInfo
				 */
				SchemaInfo schemaInfo = (SchemaInfo) userObject;
				if (schemaInfo.hasLoadData()){
					return;
				}
				schemaInfo.setLoadData(true);
				// The server is read from path component 1 because schema nodes sit below a server
				// node.
				HostInfo host = (HostInfo) ((DefaultMutableTreeNode) path.getPathComponent(1)).getUserObject();
				DBAConnection conn = getDBAConnection(host.getConnectionRegister());
				conn.setConnectionFailed(false);
				conn.setFpauthen(host.getConnection().isFpVerify());
				conn.setFp(host.getConnection().getFp());
				
				GetDBATreeObjectThread t = new GetDBATreeObjectThread(tree, node, 40, conn);
				t.start();
			}else if(userObject instanceof SchemaData){
				/**
				 * SchemaData
				 */
				SchemaData schemaData = (SchemaData) userObject;
				if(!schemaData.hasLoadData()){
					schemaData.setLoadData(true);
					HostInfo host = (HostInfo) ((DefaultMutableTreeNode) path.getPathComponent(1)).getUserObject();
					DBAConnection conn = getDBAConnection(host.getConnectionRegister());
					conn.setFp(host.getConnection().getFp());
					conn.setConnectionFailed(false);
					conn.setFpauthen(host.getConnection().isFpVerify());
					// Same steps as the schema branch, with level code 50.
					GetDBATreeObjectThread t = new GetDBATreeObjectThread(tree, node, 50, conn);
					t.start();
				}else{
					return;
				}
			}
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	public void treeCollapsed(TreeExpansionEvent event) {
	}

	/**
	 * These key callbacks are empty, so registering the frame on the tree adds no key handling of
	 * its own.
	 */
	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

}
