/*
 * Builds and refreshes the database administration tree and fills the right-hand content panel of
 * the DBA main frame, all through static members. After a successful login, showConnectionDialog
 * rebuilds the host node with initHostInfoNode: a schema list, a user group, storage, an
 * object-flash node and optional link nodes. When a node is refreshed, refreshNode looks at the
 * node's user object and calls the matching refresh method, which queries through the host's
 * DBAConnection, rebuilds the node's children and then shows a panel. dropObject, dropPakageBody,
 * dropTypeBody and compilePackage run DDL for the selected node and then reload the parent list.
 * The static frame, tree and contentPanel are set only by the constructor, so getInstance(frame)
 * must run before any method that uses them.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.LoginDialog;
import com.fenvevo.anywhere.LoginDialogChoose;
import com.fenvevo.anywhere.LoginDialogUtil;
import com.fenvevo.anywhere.LoginRegister;
import com.fenvevo.anywhere.UniverFileManager;
import com.fenvevo.anywhere.UniverFileProcess;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.bakres.ConnectionRegister;
import com.fenvevo.dba.bkrs.frame.BackupMainFrame;
import com.fenvevo.dba.bkrs.frame.RestoreMainFrame;
import com.fenvevo.dba.asyncupdate.OemApplication;
import com.fenvevo.dba.data.DBATreeNode;
import com.fenvevo.dba.data.DBATreeNodeData;
import com.fenvevo.dba.data.DBLink;
import com.fenvevo.dba.data.ExternalTableData;
import com.fenvevo.dba.data.ExternalTableInfo;
import com.fenvevo.dba.data.FullIndexData;
import com.fenvevo.dba.data.FullIndexInfo;
import com.fenvevo.dba.data.FuncData;
import com.fenvevo.dba.data.FuncInfo;
import com.fenvevo.dba.data.HostInfo;
import com.fenvevo.dba.data.IndexData;
import com.fenvevo.dba.data.IndexInfo;
import com.fenvevo.dba.data.MViewData;
import com.fenvevo.dba.data.MViewInfo;
import com.fenvevo.dba.data.ObjectFlashInfo;
import com.fenvevo.dba.data.PackageData;
import com.fenvevo.dba.data.PackageInfo;
import com.fenvevo.dba.data.PartitionInfo;
import com.fenvevo.dba.data.PartitionObj;
import com.fenvevo.dba.data.RoleData;
import com.fenvevo.dba.data.RoleInfo;
import com.fenvevo.dba.data.SchemaData;
import com.fenvevo.dba.data.SchemaInfo;
import com.fenvevo.dba.data.SequenceData;
import com.fenvevo.dba.data.SequenceInfo;
import com.fenvevo.dba.data.ShemaTriggerInfo;
import com.fenvevo.dba.data.StorageData;
import com.fenvevo.dba.data.SubPartitionObj;
import com.fenvevo.dba.data.SynonymData;
import com.fenvevo.dba.data.SynonymInfo;
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.data.TableInfo;
import com.fenvevo.dba.data.TriggerData;
import com.fenvevo.dba.data.TriggerInfo;
import com.fenvevo.dba.data.TypeData;
import com.fenvevo.dba.data.TypeInfo;
import com.fenvevo.dba.data.UserData;
import com.fenvevo.dba.data.UserInfo;
import com.fenvevo.dba.data.ViewData;
import com.fenvevo.dba.data.ViewInfo;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.StorageDataTableModel;
import com.fenvevo.help.ContextHelp;
import com.fenvevo.param.environment.ConnectOscarParam;
import com.fenvevo.pub.ProcessThread;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.net.UnknownHostException;
import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Every member is static, so the class works as a set of helpers over shared state. An instance
 * exists only so the constructor can fill the static fields, and getInstance keeps that instance
 * as a singleton.
 */
public class DBAFrameUtil {

	/**
	 * Read once when the class loads; the font, colour and log path below all come from this one
	 * system-info object.
	 */
	private static UniverSystemInfo systemInfo = UniverSystemInfo
			.getInstance();
	/**
	 * Font and background colour used for the JTables built in refresh_ctrlfileNode and in the
	 * password-history case of refreshNode.
	 */
	private static Font font = systemInfo.getFont();
	public static UniverLanguage glossary = systemInfo.getUL();
	private static Color color = systemInfo.getColor();
	/**
	 * Used after a successful login to write the connected user name and the host name to logPath.
	 */
	private static UniverFileProcess fileProcess = UniverFileProcess
			.getInstance();
	private static String logPath = UniverSystemInfo.getInstance().getLogPath();	
	
	/**
	 * Help broker copied from DBAMainFrame by the constructor and passed on to the backup and
	 * restore frames.
	 */
	public static ContextHelp oscarHelpBroker;
	
	/**
	 * Set by the constructor; nearly every method dereferences it, so a method called before
	 * getInstance(frame) fails with a NullPointerException.
	 */
	public static DBAMainFrame frame;

	/**
	 * Several methods reassign this from frame.getTree() before reading the selection; path
	 * lookups use its DefaultTreeModel to reach the host node at path index 1.
	 */
	public static JTree tree;

	/**
	 * The right-hand panel captured from DBAMainFrame.rightContentPanel at construction. Some
	 * methods swap panels through this field and others through DBAMainFrame.rightContentPanel
	 * directly.
	 */
	private static JPanel contentPanel;

	private static DBAFrameUtil dbaFrameUtil;

	public static DefaultMutableTreeNode schemaNode;

	/**
	 * Evaluated once when the class loads. When it is true, showConnectionDialog clears the stored
	 * user name and password, so the login dialog opens with empty credentials.
	 */
	public static boolean SECURE_SERVER = LoginConnection.isSecureServer();

	/**
	 * Overwrites all four static references each time it runs. getInstance creates it only once,
	 * but a direct new DBAFrameUtil(...) replaces the shared frame and panels.
	 */
	public DBAFrameUtil(DBAMainFrame dbaMainFrame) {

		DBAFrameUtil.frame = dbaMainFrame;
		DBAFrameUtil.tree = frame.getTree();
		DBAFrameUtil.contentPanel = DBAMainFrame.rightContentPanel;
		DBAFrameUtil.oscarHelpBroker = DBAMainFrame.oscarHelpBroker;
	}

	/**
	 * Lazy singleton: the first caller's frame is kept and later arguments are ignored. There is
	 * no synchronisation, so the first call is expected to come from a single thread.
	 */
	public static DBAFrameUtil getInstance(DBAMainFrame dbaMainFrame) {

		if (dbaFrameUtil == null) {

			dbaFrameUtil = new DBAFrameUtil(dbaMainFrame);
		}

		return dbaFrameUtil;
	}

	/**
	 * Returns null until getInstance(DBAMainFrame) has been called at least once.
	 */
	public static DBAFrameUtil getInstance() {

		return dbaFrameUtil;
	}

	public static void SetDBAStatusLabel(String msg) {
		DBAMainFrame.statusLabel.setText(msg);
	}

	/**
	 * Returns 1 when the login succeeds and the host tree is rebuilt. It returns 0 when the login
	 * succeeded but loading host information threw an SQLException, and -1 when the dialog did not
	 * succeed or no network service name could be found. The host node to rebuild is serverNode,
	 * or the current node from getNode() when serverNode is null.
	 */
	public static int showConnectionDialog(HostInfo host,
			DefaultMutableTreeNode serverNode) {

		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));


		LoginDialog dialog = new LoginDialog(frame);
		LoginRegister lr = host.getConnectionRegister();

		// Blanks the credentials of the register object that the host holds, so the dialog below
		// shows empty fields.
		if (SECURE_SERVER) {
			lr.setUsername("");
			lr.setPassword("");
		}
		
		// When both the special-use mode and service-name login are active, the register's server,
		// port and database are resolved to a service name. If none is found, an error dialog is
		// shown and the method returns -1 before the login dialog opens.
		if (LoginConnection.isMilitaryUse()) {
			if (LoginDialogChoose.isServiceConnection()) {
				String serviceName = LoginDialogUtil.finServiceName(lr.getServer(), lr.getPort(), lr.getDatabase());
				if (serviceName == null) {
					UniverOptionPane.showErrDialog(frame, "找不到网络服务名，请使用其他方式连接");
					return -1;
				}
				lr.setAnotherName(serviceName);
			}
		}
		
		// The Properties object, the fixed SYSDBA role and the label are set through static
		// LoginDialog methods, so they must be set before display(lr) reads them.
		Properties prop = new Properties();
		LoginDialog.setP(prop);

		LoginDialog.setRole("SYSDBA");
		LoginDialog.setWhich(UniverLanguage.getString("DBA_DBAFRAMEUTIL_1"));

		dialog.display(lr);

		// The success flag and the resulting login connection are read right after display
		// returns; every later step uses dialog.getLc().
		if (dialog.isSuccess()) {

			// Wraps the new login connection and registers it with the main frame under its
			// LoginRegister before the host itself is updated.
			DBAConnection dbaconnection = new DBAConnection(dialog.getLc());
			DBAMainFrame.addConnection(dialog.getLc().getLr(), dbaconnection);
			// Writing to the log is best effort: a failure is only printed and does not stop the
			// connection from being set up.
			try {
				fileProcess.writeLog(logPath, dbaconnection.getUserName());
				fileProcess.writeLog(logPath, host.getHostName());
			} catch (Exception e) {
				UniverOptionPane.printDebugMessage(e);
			}
			// The host keeps the new connection and the register as actually used by the dialog,
			// and the frame stores that register as well.
			host.setConnection(dbaconnection);
			host.setConnectionRegister(dialog.getLc().getLr());
			frame.updateRegister(dialog.getLc().getLr());
			// getHostInfo fills the schema, user and role counts that initHostInfoNode reads. On
			// failure the connection stays registered, but the tree is not rebuilt and 0 is
			// returned with the cursor restored.
			try {
				host.getHostInfo();
				DBATreeSelectionListener.setActiveDbac(dbaconnection);
			} catch (SQLException ex) {
				DBAMainFrame.showErrorDialog(ex);
				setPopupState();
				UniverOptionPane.printDebugMessage(ex);
				frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return 0;
			}

			tree = frame.getTree();

			// With no explicit node, the selection decides: in table mode the first processed
			// node, otherwise the last element of the selection path. A null result here makes
			// removeAllChildren throw.
			if (serverNode == null) {

				serverNode = getNode();
			}
			serverNode.removeAllChildren();
			
			// Parses the port string with Integer.valueOf. A non-numeric port or an unresolvable
			// host is only printed, and the tree is still built below without the frame's connect
			// parameters being updated.
			try {
				ConnectOscarParam param = new ConnectOscarParam(dialog.getLc().getLr().getServer(),Integer.valueOf(dialog.getLc().getLr().getPort()),dialog.getLc().getLr().getDatabase(), null, dialog.getLc().getLr().getLoginType(),dialog.getLc().getLr().getUsername(),dialog.getLc().getLr().getPassword(),null,null);
				param.setAuth(10);
				frame.setParam(param);
				OemApplication.getApplication().setMainFrame(frame);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
			// Rebuilds the fixed child structure of the host node; repaintTree then refreshes its
			// display.
			initHostInfoNode(serverNode, dbaconnection);

			DBAMainFrame.repaintTree(serverNode);
			
			// After a successful connect, the right panel is replaced with a server summary
			// showing host name, database name and port.
			ServInfoPanel servInfoPanel = new ServInfoPanel();

			servInfoPanel.setDBInfo(host.getHostName(), host
					.getDataBaseNameForServerPanel(), host.getPort());
			contentPanel.removeAll();

			contentPanel.add(servInfoPanel);
			contentPanel.updateUI();
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			return 1;
		} else {
			setPopupState();
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return -1;
		}
	}

	/**
	 * Clears startNode and rebuilds its fixed children in this order. First the schema list, then
	 * a user group (users, roles, password history and an optional access-rule node), then storage
	 * (control file, tablespaces, data files, log files, archive), then object flash, and last an
	 * optional link group. startNode's user object must be a HostInfo, or the cast throws
	 * ClassCastException.
	 */
	public static void initHostInfoNode(DefaultMutableTreeNode startNode, DBAConnection dbac) {

		startNode.removeAllChildren();
		HostInfo hostInfo = ((HostInfo) startNode.getUserObject());
		// The schema count comes from the HostInfo counts loaded by getHostInfo; with a count of
		// 0, no schema query is run and the schema node stays empty.
		SchemaInfo schInfo = new SchemaInfo(hostInfo.getSchemaCount(), dbac);

		DefaultMutableTreeNode schInfoNode = new DefaultMutableTreeNode(schInfo);
		startNode.add(schInfoNode);

		if (schInfo.getSchemaCount() != 0) {
			// A failed schema query is only printed, and the loop then reads whatever data vector
			// SchemaInfo holds.
			try {
				schInfo.getSchemaInfo();
			} catch (SQLException sqlex) {
				UniverOptionPane.printDebugMessage(sqlex);
			}

			Vector schDataVector = schInfo.getSchemaDataVector();
			int schemaCount = schDataVector.size();
			Vector schData = null;
			for (int i = 0; i < schemaCount; i++) {
				// Each row is a Vector whose columns 0, 1 and 2 are passed as strings to
				// SchemaData. Column 3 may be null and is then passed as "".
				schData = (Vector) schDataVector.get(i);
				SchemaData schD = null;
				schD = new SchemaData(schData.get(0).toString(), dbac, schData
						.get(1).toString(), schData.get(2).toString(),(schData.get(3)==null?"":schData.get(3).toString()));
				DefaultMutableTreeNode schDNode = new DefaultMutableTreeNode(
						schD);
				schInfoNode.add(schDNode);

			}
		}
		// Marks the schema list as having its child nodes. The refresh methods set this flag to
		// false while rebuilding and back to true afterwards.
		schInfo.setAddNodes(true);

		// Grouping node of type 111 with an empty data list. refreshNode has no case for 111, so
		// refreshing it only repaints.
		DBATreeNodeData userGroup = new DBATreeNodeData(
				111,
				UniverLanguage.getString("DBA_DBAFRAMEUTIL_3"),
				new ArrayList());
		DefaultMutableTreeNode userGroupNode = new DefaultMutableTreeNode(
				userGroup);
		startNode.add(userGroupNode);

		// The user and role list nodes start empty except for the counts read from HostInfo;
		// refreshUserInfoTreeNode and refreshRoleInfoTreeNode fill them later.
		UserInfo userInfo = new UserInfo(hostInfo.getUserCount(), dbac);
		DefaultMutableTreeNode userInfoNode = new DefaultMutableTreeNode(
				userInfo);
		userGroupNode.add(userInfoNode);
		RoleInfo roleInfo = new RoleInfo(hostInfo.getRoleCount(), dbac);
		DefaultMutableTreeNode roleInfoNode = new DefaultMutableTreeNode(
				roleInfo);
		userGroupNode.add(roleInfoNode);
		
		// Type 112 holds no data of its own; refreshNode case 112 queries the password history
		// table each time it is refreshed.
		DBATreeNodeData pwdHistory = new DBATreeNodeData(
				112,
				UniverLanguage.getString("DBA_DBAFRAMEUTIL_4"),
				new ArrayList());

		DefaultMutableTreeNode pwdHistoryNode = new DefaultMutableTreeNode(
				pwdHistory);
		userGroupNode.add(pwdHistoryNode);
		
		
		// The access-rule node (type 501) is added only when that feature is on; refreshNode shows
		// the access-rule and server-resource tabs for it.
		if(LoginConnection.isOpenAccessRule()){
			DBATreeNodeData server = new DBATreeNodeData(
					501, UniverLanguage
							.getString("DBA_DBAFRAMEUTIL_5"), new ArrayList());

			DefaultMutableTreeNode serverTreeNode = new DefaultMutableTreeNode(
					server);
			userGroupNode.add(serverTreeNode);
		}


		// StorageData loads its lists from dbac, and each storage child below receives one of
		// these lists as its node data.
		StorageData storageData = new StorageData(dbac);
		DefaultMutableTreeNode storageNode = new DefaultMutableTreeNode(
				storageData);
		startNode.add(storageNode);

		DBATreeNodeData ctrlFileNodeData = new DBATreeNodeData(
				101, UniverLanguage
						.getString("DBA_DBAFRAMEUTIL_6"),
				storageData.controlFileInfo);
		DefaultMutableTreeNode ctrlFileNode = new DefaultMutableTreeNode(
				ctrlFileNodeData);
		storageNode.add(ctrlFileNode);

		// The tablespace node carries two lists: one row Vector per tablespace (data) and one
		// ArrayList per tablespace at the same index (second data).
		DBATreeNodeData tblSpaceNodeData = new DBATreeNodeData(
				109, UniverLanguage
						.getString("DBA_DBAFRAMEUTIL_7"),
				storageData.tableSpaceInfo, storageData.tableSpaceData);
		DefaultMutableTreeNode tblSpaceNode = new DefaultMutableTreeNode(
				tblSpaceNodeData);
		storageNode.add(tblSpaceNode);

		// Adds one type-110 child per tablespace; this must run after tblSpaceNode is added and
		// its data set, because it reads the node's own data.
		refreshTableSpaceTreeNode(tblSpaceNode);

		DBATreeNodeData dataFileNodeData = new DBATreeNodeData(
				103, UniverLanguage
						.getString("DBA_DBAFRAMEUTIL_8"),
				storageData.dataFileInfo);
		DefaultMutableTreeNode datafileNode = new DefaultMutableTreeNode(
				dataFileNodeData);
		storageNode.add(datafileNode);
		// Adds one type-104 child per data file row, named from column 1 of the row.
		refreshDataFileTreeNode(datafileNode);

		DBATreeNodeData logFileNodeData = new DBATreeNodeData(
				105, UniverLanguage
						.getString("DBA_DBAFRAMEUTIL_9"),
				storageData.logFileInfo, storageData.logFileData);

		DefaultMutableTreeNode logFileNodenode = new DefaultMutableTreeNode(
				logFileNodeData);
		storageNode.add(logFileNodenode);

		// Adds one type-106 child per log file. The archive node (type 107) then goes last, as the
		// storage node's fifth child.
		refreshLogFileTreeNode(logFileNodenode);
		addArcFileTreeNode(storageNode);

		ObjectFlashInfo objectFlash = new ObjectFlashInfo(dbac);
		DefaultMutableTreeNode objectFlashNode = new DefaultMutableTreeNode(
				objectFlash);
		startNode.add(objectFlashNode);

		
		
		// The link group (type 114) appears when either feature is on. Inside it, the duplicate
		// node (115) and the distributed-view node (502) depend on their own flags, and the DBLink
		// node is added in both cases.
		boolean hasDupcate = LoginConnection.isOpenDBDuplicate();
		boolean hasDBlink = LoginConnection.isOpenDBLink();

		if (hasDupcate || hasDBlink) {

			DBATreeNodeData dbLinkNodeData = new DBATreeNodeData(
					114, UniverLanguage
							.getString("DBA_DBAFRAMEUTIL_11"),
					new ArrayList());

			DefaultMutableTreeNode dbLinkNode = new DefaultMutableTreeNode(
					dbLinkNodeData);
			startNode.add(dbLinkNode);

			if (hasDupcate) {

				DBATreeNodeData duplicate = new DBATreeNodeData(
						115, UniverLanguage
								.getString("DBA_DBAFRAMEUTIL_12"),
						new ArrayList());

				DefaultMutableTreeNode duplicateNode = new DefaultMutableTreeNode(
						duplicate);
				dbLinkNode.add(duplicateNode);
			}

			if (hasDBlink) {

				DBATreeNodeData distributedView = new DBATreeNodeData(
						502, UniverLanguage
								.getString("DBA_CONFIGACTIONLISTENER_20"),
						new ArrayList());

				dbLinkNode.add(new DefaultMutableTreeNode(distributedView));
			}
			
			DBLink dblink = new DBLink(dbac);
			DefaultMutableTreeNode dblinkNode = new DefaultMutableTreeNode(
					dblink);
			dbLinkNode.add(dblinkNode);


		}

	}

	/**
	 * Leaves table mode and empties the processed-node list, so getNode and getCurrentTreeNode go
	 * back to using the tree selection.
	 */
	public static void setPopupState() {

		DBAMainFrame.isTable = false;
		DBAMainFrame.isMultiRows = false;
		DBAMainFrame.processedNode = new ArrayList<DefaultMutableTreeNode>();
	}

	/**
	 * In table mode, returns the first processed node, or null when the list is empty. Otherwise
	 * it returns the last component of the tree's selection path, or null when nothing is
	 * selected.
	 */
	public static DefaultMutableTreeNode getNode() {
		if (DBAMainFrame.isTable) {
			if (DBAMainFrame.processedNode.size() > 0) {
				return ((DefaultMutableTreeNode) DBAMainFrame.processedNode
						.get(0));
			} else {
				return null;
			}
		}
		tree = frame.getTree();
		TreePath tp = tree.getSelectionPath();
		if (tp == null) {
			return null;
		}

		DefaultMutableTreeNode tnode = (DefaultMutableTreeNode) tp.getLastPathComponent();
		return tnode;
	}

	/**
	 * Unlike getNode, table mode here still starts from the selected node and returns its child at
	 * DBAMainFrame.tableNodeIndex. With index 2, for example, the selected list node's third child
	 * is returned.
	 */
	public static DefaultMutableTreeNode getCurrentTreeNode() {
		tree = frame.getTree();
		TreePath tp = tree.getSelectionPath();
		if (tp == null) {
			return null;
		}

		DefaultMutableTreeNode tnode = (DefaultMutableTreeNode) tp.getLastPathComponent();

		if (DBAMainFrame.isTable == false) {
			return tnode;
		} else {
			return (DefaultMutableTreeNode) tnode
					.getChildAt(DBAMainFrame.tableNodeIndex);
		}

	}

	/**
	 * Reloads all storage information and rebuilds the same five children that initHostInfoNode
	 * creates under storage. The data-file and log-file labels use different language keys here
	 * than in initHostInfoNode.
	 */
	public static void refreshStorageDataNode(DefaultMutableTreeNode storageNode) {
		StorageData storageData = (StorageData) storageNode.getUserObject();

		// Must run before the children are rebuilt, because the DBATreeNodeData objects below take
		// the lists that this call refreshes.
		storageData.getStorageInfo();

		storageNode.removeAllChildren();

		DBATreeNodeData ctrlFileNodeData = new DBATreeNodeData(
				101, UniverLanguage
						.getString("DBA_DBAFRAMEUTIL_6"),
				storageData.controlFileInfo);

		DefaultMutableTreeNode ctrlFileNode = new DefaultMutableTreeNode(
				ctrlFileNodeData);
		storageNode.add(ctrlFileNode);

		DBATreeNodeData tblSpaceNodeData = new DBATreeNodeData(
				109, UniverLanguage
						.getString("DBA_DBAFRAMEUTIL_7"),
				storageData.tableSpaceInfo, storageData.tableSpaceData);

		DefaultMutableTreeNode tblSpaceNode = new DefaultMutableTreeNode(
				tblSpaceNodeData);
		storageNode.add(tblSpaceNode);

		refreshTableSpaceTreeNode(tblSpaceNode);

		DBATreeNodeData dataFileNodeData = new DBATreeNodeData(
				103, UniverLanguage
						.getString("DBA_DBAFRAMEUTIL_16"),
				storageData.dataFileInfo);

		DefaultMutableTreeNode datafileNode = new DefaultMutableTreeNode(
				dataFileNodeData);
		storageNode.add(datafileNode);

		refreshDataFileTreeNode(datafileNode);

		DBATreeNodeData logFileNodeData = new DBATreeNodeData(
				105, UniverLanguage
						.getString("DBA_DBAFRAMEUTIL_17"),
				storageData.logFileInfo, storageData.logFileData);

		DefaultMutableTreeNode logFileNodenode = new DefaultMutableTreeNode(
				logFileNodeData);

		storageNode.add(logFileNodenode);
		refreshLogFileTreeNode(logFileNodenode);
		addArcFileTreeNode(storageNode);

	}

	/**
	 * Appends the archive node (type 107) as the last child; storageNode's user object must be a
	 * StorageData, whose arcFileInfo becomes the node data.
	 */
	public static void addArcFileTreeNode(DefaultMutableTreeNode storageNode) {
		DBATreeNodeData arcFileNodeData = new DBATreeNodeData(
				107, UniverLanguage
						.getString("DBA_DBINFOPANEL_8"),
				((StorageData) storageNode.getUserObject()).arcFileInfo);

		storageNode.add(new DefaultMutableTreeNode(arcFileNodeData));
	}

	/**
	 * Rebuilds the tablespace children from the node's own two lists, which are aligned by index.
	 * Each child is named from column 0 of row i and carries second-data entry i. For example, row
	 * ["TS1", ...] with entry [a, b] becomes a type-110 child "TS1" holding [a, b]. The second
	 * list must have at least as many entries as the first.
	 */
	public static void refreshTableSpaceTreeNode(
			DefaultMutableTreeNode tblspaceNode) {
		DBATreeNodeData dbad = (DBATreeNodeData) tblspaceNode.getUserObject();

		ArrayList tblspaceList = dbad.getData();
		ArrayList tblspaceData = dbad.getSecondData();

		tblspaceNode.removeAllChildren();
		for (int i = 0; i < tblspaceList.size(); i++) {

			ArrayList data = (ArrayList) tblspaceData.get(i);
			DBATreeNodeData tblspaceNodeData = new DBATreeNodeData(
					110,
					((Vector) tblspaceList.get(i)).get(0).toString(), data);

			DefaultMutableTreeNode tblspaceNodechild = new DefaultMutableTreeNode(
					tblspaceNodeData);

			tblspaceNode.add(tblspaceNodechild);

		}

	}

	/**
	 * Each data file child is named from column 1 of its row, and its data is a new one-element
	 * list that wraps the whole row. For example, row [3, "df01", ...] becomes child "df01" with
	 * data [[3, "df01", ...]].
	 */
	public static void refreshDataFileTreeNode(DefaultMutableTreeNode treeNode) {
		DBATreeNodeData dbad = (DBATreeNodeData) treeNode.getUserObject();

		ArrayList datafileList = dbad.getData();

		treeNode.removeAllChildren();
		for (int i = 0; i < datafileList.size(); i++) {

			Vector info= (Vector) datafileList.get(i);
			ArrayList info2 =new ArrayList();
			info2.add(info);
			DBATreeNodeData datafileNodeData = new DBATreeNodeData(
					104,
					info.get(1).toString(),
					info2);

			DefaultMutableTreeNode datafileNodechild = new DefaultMutableTreeNode(
					datafileNodeData);

			treeNode.add(datafileNodechild);

		}

	}

	/**
	 * Same pattern as tablespaces: the child name comes from column 0 of logfileList row i, and
	 * its data is entry i of the second list, which must be at least as long.
	 */
	public static void refreshLogFileTreeNode(DefaultMutableTreeNode treeNode) {
		DBATreeNodeData dbad = (DBATreeNodeData) treeNode.getUserObject();

		ArrayList logfileList = dbad.getData();
		ArrayList logfileData = dbad.getSecondData();

		treeNode.removeAllChildren();
		for (int i = 0; i < logfileList.size(); i++) {

			ArrayList data = (ArrayList) logfileData.get(i);
			DBATreeNodeData logfileNodeData = new DBATreeNodeData(
					106,
					((Vector) logfileList.get(i)).get(0).toString(), data);
			DefaultMutableTreeNode logfileNodechild = new DefaultMutableTreeNode(
					logfileNodeData);
			treeNode.add(logfileNodechild);
		}

	}

	/**
	 * Re-reads one table by OID and updates the TableData, the parent TableInfo's cached row and
	 * name at this node's index, and all of the table's child lists. The node's parent must carry
	 * a TableInfo whose cached vectors are in the same order as its children.
	 */
	public static void refreshTableDataNode(DBAConnection dbac,
			DefaultMutableTreeNode tableDataNode) {
		TableData tableData = (TableData) tableDataNode.getUserObject();
		DefaultMutableTreeNode tableInfoNode = (DefaultMutableTreeNode) tableDataNode
				.getParent();
		// The node's position among its siblings is the index used to overwrite the parent's
		// cached row and name, which relies on refreshTableInfoTreeNode having added children in
		// vector order.
		int tableIndex = tableInfoNode.getIndex(tableDataNode);
		long tableOid = tableData.getTableOid();


		String sql = "";
		// The two queries return the same twelve columns in the same order: 0 name, 1 OID, 2
		// owner, 3 has-OIDs flag, 4 column count, 5 check count, 6 primary-key flag, 7 index flag,
		// 8 description, 9 trigger count, 10 relation kind, 11 size in KB. They differ in the
		// RELKIND values accepted by the outer filter.
		if (LoginConnection.isMergeKstore()) {
			sql = "SELECT C.RELNAME, C.OID, sys_get_userbyid(C.RELOWNER), C.RELHASOIDS, C.RELNATTS, C.RELCHECKS, C.RELHASPKEY, C.RELHASINDEX, D.description, C.RELTRIGGERS, C.RELKIND, SIZE FROM INFO_SCHEM.V_SYS_CLASS C LEFT JOIN INFO_SCHEM.SYS_DESCRIPTION D ON C.OID = D.objoid LEFT JOIN (SELECT SC.OID, SUM(SE.SIZE/ 1024.0) as SIZE FROM INFO_SCHEM.V_SYS_CLASS SC LEFT JOIN INFO_SCHEM.V_SEGMENT_INFO SE ON SC.OID=SE.RELID WHERE SC.RELKIND in ('r', 'f', 'T', 't') AND OID = "
					+ tableOid
					+ " GROUP BY SC.OID) S on C.OID = S.OID"
					+ " WHERE (RELKIND = 'r' OR RELKIND = 'k' OR RELKIND = 'K' OR RELKIND = 'f') AND C.OID = "
					+ tableOid;
		} else {
			sql = "SELECT C.RELNAME, C.OID, sys_get_userbyid(C.RELOWNER), C.RELHASOIDS, C.RELNATTS, C.RELCHECKS, C.RELHASPKEY, C.RELHASINDEX, D.description, C.RELTRIGGERS, C.RELKIND, S.SIZE FROM INFO_SCHEM.V_SYS_CLASS C LEFT JOIN INFO_SCHEM.SYS_DESCRIPTION D ON C.OID = D.objoid LEFT JOIN (SELECT SC.OID, SUM(SE.SIZE/ 1024.0) as SIZE FROM INFO_SCHEM.V_SYS_CLASS SC LEFT JOIN INFO_SCHEM.V_SEGMENT_INFO SE ON SC.OID=SE.RELID WHERE SC.RELKIND in ('r', 'f', 'T', 't') AND OID = "
					+ tableOid
					+ " GROUP BY SC.OID) S on C.OID = S.OID"
					+ " WHERE RELKIND in ('r', 'f', 'T', 't') AND C.OID = "
					+ tableOid;
		}

		
		Vector v_table = new Vector();
		try {
			// Only the first row of the result is used; the query selects by a single OID.
			v_table = (Vector) dbac.executeQuery(sql).get(0);
		} catch (Exception ex) {
			UniverOptionPane.printDebugMessage(ex);
		}


		// The relation kind from column 10 becomes the table's type; a value of "f" adds the
		// partition subtree further down.
		String table_type=(String)v_table.get(10);
		
		// The boolean columns go through new Boolean(String), so only the text "true" (in any
		// letter case) gives true. A null description becomes "".
		tableData.refreshTableData(v_table.get(0)
				.toString(),
				v_table.get(2).toString(),
				Integer.parseInt(v_table.get(4).toString()),
				Integer.parseInt(v_table.get(5).toString()),
				new Boolean(v_table.get(6).toString()).booleanValue(),
				new Boolean(v_table.get(7).toString()).booleanValue(),
				v_table.get(8) == null ? "" : v_table.get(8)
						.toString(),
				Integer.parseInt(v_table.get(9).toString()),
				table_type,v_table.get(11).toString());

		TableInfo tableInfo = (TableInfo) tableInfoNode.getUserObject();
		
		tableInfo.getTableDataVector().setElementAt(v_table, tableIndex);

		tableInfo.getTableNameList().set(tableIndex,
				v_table.get(0).toString());
		tableDataNode.removeAllChildren();

		// Each sub-list starts with a count of 0 and an empty name list; the matching refresh
		// method then queries and sets the real count and names.
		IndexInfo indexInfo = new IndexInfo(tableData.getTableName(), 0);
		indexInfo.setIndexNameList(new ArrayList());
		DefaultMutableTreeNode indexInfoNode = new DefaultMutableTreeNode(indexInfo);
		tableDataNode.add(indexInfoNode);
		refreshIndexInfoNode(dbac, indexInfoNode);

		FullIndexInfo fulldexInfo = new FullIndexInfo(tableData.getTableName(),
				0);
		fulldexInfo.setIndexNameList(new ArrayList());
		DefaultMutableTreeNode fullIndexInfoNode = new DefaultMutableTreeNode(
				fulldexInfo);
		tableDataNode.add(fullIndexInfoNode);
		refreshFullIndexInfoNode(dbac, fullIndexInfoNode);

		TriggerInfo triggerInfo = new TriggerInfo(tableData.getTableName(),
				0);
		triggerInfo.setTriggerNameList(new ArrayList());
		DefaultMutableTreeNode triggerInfoNode = new DefaultMutableTreeNode(
				triggerInfo);
		tableDataNode.add(triggerInfoNode);
		refreshTriggerInfoTreeNode(dbac, triggerInfoNode);

		
		// Only tables whose type is "f" get a PartitionInfo child, and it is added last.
		// dropObject relies on this when it takes the partition node with getLastChild.
		if ("f".equals(tableData.getType())) {
			PartitionInfo pinfo = new PartitionInfo(0, tableData, tableData
					.getTableOid(), dbac);
			pinfo.setPartNameList(new ArrayList());
			DefaultMutableTreeNode pinfonode = new DefaultMutableTreeNode(pinfo);
			tableDataNode.add(pinfonode);
			refreshPartInfoTreeNode(dbac, pinfonode, pinfo);
		}
		// Only DBATreeNode instances carry the initialized flag; a plain DefaultMutableTreeNode is
		// left unmarked.
		if (tableDataNode instanceof DBATreeNode) {
			((DBATreeNode) tableDataNode).setInitialized(true);
		}

	}
	
	/**
	 * Rebuilds the package list under a schema node. The package info vector (OID in column 0) and
	 * the package data vector (columns 1 to 4) are read at the same index as the name list, so all
	 * three must have the same order and at least as many entries as the name list.
	 */
	public static void refreshPackageInfoTreeNode(DBAConnection dbac,
			DefaultMutableTreeNode pkgInfoNode) {

		SchemaData schemaData = (SchemaData) ((DefaultMutableTreeNode) pkgInfoNode
				.getParent()).getUserObject();

		pkgInfoNode.removeAllChildren();

		PackageInfo packageInfo = (PackageInfo) pkgInfoNode.getUserObject();
		// The add-nodes flag is false while the package children are being rebuilt and is set back
		// to true when they are done.
		packageInfo.setAddNodes(false);
		packageInfo.getPackageInfo();

		String schemaName = packageInfo.getSchemaName();
		Vector packinfo = packageInfo.getPackInfoVector();
		packageInfo.setPackageCount(packinfo.size());

		ArrayList packnamelist = packageInfo.getPackNameList();
		Vector packData = packageInfo.getPackDataVector();

		Vector pdata;
		Vector pinfo;
		for (int i = 0; i < packnamelist.size(); i++) {
			pinfo=(Vector) packinfo.get(i);
				pdata=(Vector) packData.get(i);			
				PackageData packagedata=null;
				// When column 3 of the data row is empty, both trailing PackageData arguments are
				// passed as "", and column 4 is not read.
				if (!pdata.get(3).toString().equals("")) {
				packagedata = new PackageData(packageInfo.getSchemaName(),Long.parseLong(pinfo.get(0).toString()), pdata.get(1).toString(), pdata
						.get(2).toString(),pdata.get(3)
						.toString(), pdata.get(4)
						.toString());
				} else {
					packagedata = new PackageData(packageInfo.getSchemaName(),Long.parseLong(pinfo.get(0).toString()), pdata.get(1).toString(), pdata
							.get(2).toString(),"", "");							
				}
			DefaultMutableTreeNode packNodeData = new DefaultMutableTreeNode(
					packagedata);

			pkgInfoNode.add(packNodeData);
		}
		packageInfo.setAddNodes(true);

		if (pkgInfoNode instanceof DBATreeNode) {
			((DBATreeNode) pkgInfoNode).setInitialized(true);
		}

	}
	
	/**
	 * Rebuilds the synonym list. The count is the number of names, and each SynonymData receives
	 * the row at the same index from getAllSynonyns. With no names, the node is left empty but is
	 * still marked initialized.
	 */
	public static void refreshSynonymInfoTreeNode(DBAConnection dbac,
			DefaultMutableTreeNode synInfoNode) {

		SchemaData schemaData = (SchemaData) ((DefaultMutableTreeNode) synInfoNode
				.getParent()).getUserObject();

		synInfoNode.removeAllChildren();

		SynonymInfo synInfo = (SynonymInfo) synInfoNode.getUserObject();

		synInfo.setAddNodes(false);
		synInfo.getAllSynList();
		

		ArrayList synnamelist = synInfo.getSynNameList();
		synInfo.setCount(synnamelist.size());
		SynonymData synonymData = null;
		if (synInfo.getCount() > 0) {
			for (int i = 0; i < synnamelist.size(); i++) {
				synonymData = new SynonymData(synInfo.getSchema(),
						(String) synnamelist.get(i),(Vector) synInfo
						 .getAllSynonyns().get(i));
				synInfoNode.add(new DefaultMutableTreeNode(synonymData));

			}
		}

		synInfo.setAddNodes(true);

		if (synInfoNode instanceof DBATreeNode) {
			((DBATreeNode) synInfoNode).setInitialized(true);
		}

	}
	
	/**
	 * Replaces the right panel with an edit panel for the package node; the tree itself is not
	 * changed.
	 */
	public static void refreshPackageDataNode(DBAConnection dbac,
			DefaultMutableTreeNode EditpkgNode) {
		EditPackagePanel editpkg = new EditPackagePanel(frame, dbac, EditpkgNode);

		DBAMainFrame.rightContentPanel.removeAll();
		DBAMainFrame.rightContentPanel.add(editpkg);
		DBAMainFrame.rightContentPanel.updateUI();

	} 
	
	/**
	 * Shows the synonym panel built from the node's SynonymData and its getSynInfo().
	 */
	public static void refreshSynonymDataNode(DBAConnection dbac, DefaultMutableTreeNode synNode){
		
		SynonymData synonymData=(SynonymData)synNode.getUserObject();
		SynonymInfoPanel synpanel= new  SynonymInfoPanel(frame, dbac, synNode,synonymData.getSynInfo());
		DBAMainFrame.rightContentPanel.removeAll();
		DBAMainFrame.rightContentPanel.add(synpanel);
		DBAMainFrame.rightContentPanel.updateUI();
	}
	
	/**
	 * Same pattern as refreshPackageInfoTreeNode, for types: the OID comes from column 0 of the
	 * info row, the fields from columns 1 to 4 of the data row, and an empty column 3 makes both
	 * trailing fields "".
	 */
	public static void refreshTypeInfoTreeNode(DBAConnection dbac,
			DefaultMutableTreeNode pkgInfoNode) {

		SchemaData schemaData = (SchemaData) ((DefaultMutableTreeNode) pkgInfoNode
				.getParent()).getUserObject();

		pkgInfoNode.removeAllChildren();

		TypeInfo typeInfo = (TypeInfo) pkgInfoNode.getUserObject();
		typeInfo.setAddNodes(false);
		typeInfo.getTypeInfo();

		String schemaName = typeInfo.getSchemaName();
		Vector typeinfo = typeInfo.getTypeInfoVector();
		typeInfo.setTypeCount(typeinfo.size());

		ArrayList typenamelist = typeInfo.getTypeNameList();
		Vector typeData = typeInfo.getTypeDataVector();

		Vector tdata;
		Vector tinfo;
		for (int i = 0; i < typenamelist.size(); i++) {

			tinfo=(Vector) typeinfo.get(i);
			tdata=(Vector) typeData.get(i);			
			TypeData typedata=null;
			if (!tdata.get(3).toString().equals("")) {
			typedata = new TypeData(typeInfo.getSchemaName(),Long.parseLong(tinfo.get(0).toString()), tdata.get(1).toString(), tdata
					.get(2).toString(),tdata.get(3)
					.toString(), tdata.get(4)
					.toString());
			} else {
				typedata = new TypeData(typeInfo.getSchemaName(),Long.parseLong(tinfo.get(0).toString()), tdata.get(1).toString(), tdata
						.get(2).toString(),"", "");							
			}
		DefaultMutableTreeNode tpNodeData = new DefaultMutableTreeNode(
				typedata);

		pkgInfoNode.add(tpNodeData);
		
		}
		typeInfo.setAddNodes(true);

		if (pkgInfoNode instanceof DBATreeNode) {
			((DBATreeNode) pkgInfoNode).setInitialized(true);
		}
		
	}

	public static void refreshTypeDataNode(DBAConnection dbac,
			DefaultMutableTreeNode EditTypeNode) {
		EditTypePanel editpkg = new EditTypePanel(frame, dbac, EditTypeNode);

		DBAMainFrame.rightContentPanel.removeAll();
		DBAMainFrame.rightContentPanel.add(editpkg);
		DBAMainFrame.rightContentPanel.updateUI();
	}

	/**
	 * Calls initPartInfo, then adds one child per partition and, under each, one child per
	 * subpartition. Existing children are not removed, so the caller passes a freshly created
	 * node.
	 */
	public static void refreshPartInfoTreeNode(DBAConnection dbac,
			DefaultMutableTreeNode pinfoNode, PartitionInfo pinfo) {

		pinfo.initPartInfo();

		List partlist = pinfo.getPartList();
		for (int i = 0; i < partlist.size(); i++) {
			PartitionObj partobj = (PartitionObj) partlist.get(i);
			DefaultMutableTreeNode partobjnode = new DefaultMutableTreeNode(
					partobj);
			pinfoNode.add(partobjnode);

			ArrayList subpartlist = partobj.getSubPartList();
			for (int j = 0; j < subpartlist.size(); j++) {
				SubPartitionObj subpartobj = (SubPartitionObj) subpartlist
						.get(j);
				DefaultMutableTreeNode subpartobjnode = new DefaultMutableTreeNode(
						subpartobj);
				partobjnode.add(subpartobjnode);
			}
		}
	}

	/**
	 * Rebuilds the table list of a schema. The parent node must carry a SchemaData, whose name is
	 * used as each table's schema. Each row is mapped with the same twelve-column layout as
	 * refreshTableDataNode, and every table becomes a DBATreeNode so it can be marked initialized
	 * later.
	 */
	public static void refreshTableInfoTreeNode(DBAConnection dbac,
			DefaultMutableTreeNode table_infoNode) {

		SchemaData schemaData = (SchemaData) ((DefaultMutableTreeNode) table_infoNode
				.getParent()).getUserObject();

		table_infoNode.removeAllChildren();

		TableInfo tableInfo = (TableInfo) table_infoNode.getUserObject();
		tableInfo.setAddNodes(false);

		try {
			// A failed load is only printed; the loop then uses the data vector that TableInfo
			// still holds.
			tableInfo.getTableInfo();
		} catch (Exception ex) {
			UniverOptionPane.printDebugMessage(ex);
		}

		Vector tablesInfo = tableInfo.getTableDataVector();
		String schemaName = schemaData.getSchemaName();

		for (int i = 0; i < tablesInfo.size(); i++) {
			Vector tblData = (Vector) tablesInfo.get(i);
			TableData tableData = new TableData(schemaName, tblData.get(0)
					.toString(), Long.parseLong(tblData.get(1).toString()),
					tblData.get(2).toString(), new Boolean(tblData.get(3)
							.toString()).booleanValue(), Integer
							.parseInt(tblData.get(4).toString()), Integer
							.parseInt(tblData.get(5).toString()), new Boolean(tblData
							.get(6).toString()).booleanValue(), new Boolean(
							tblData.get(7).toString()).booleanValue(), tblData
							.get(8) == null ? "" : tblData.get(8).toString(),
					Integer.parseInt(tblData.get(9).toString()), (String)(tblData.get(10)),
					tblData.get(11).toString());

			table_infoNode.add(new DBATreeNode(tableData));
		}

		
		
		tableInfo.setAddNodes(true);

		if (table_infoNode instanceof DBATreeNode) {
			((DBATreeNode) table_infoNode).setInitialized(true);
		}

	}

	/**
	 * Rebuilds the external-table list under a schema. Names and OIDs come from two lists that are
	 * parallel to the data vector, and column 3 of each row is the fourth ExternalTableData
	 * argument.
	 */
	public static void refreshExternalTableInfoTreeNode(DBAConnection dbac,
			DefaultMutableTreeNode exttable_infoNode) {

		SchemaData schemaData = (SchemaData) ((DefaultMutableTreeNode) exttable_infoNode
				.getParent()).getUserObject();

		exttable_infoNode.removeAllChildren();

		ExternalTableInfo externalTableInfo = (ExternalTableInfo) exttable_infoNode
				.getUserObject();

		externalTableInfo.setAddNodes(false);
		try {
			externalTableInfo.getExternalTableInfo();
		} catch (Exception ex) {
			UniverOptionPane.printDebugMessage(ex);
		}

		Vector ExternalTableInfo = externalTableInfo.getViewDataVector();

		schemaData.setViewCount(ExternalTableInfo.size());
		String schemaname = schemaData.getSchemaName();
		ArrayList infolist = externalTableInfo.getViewNameList();
		ArrayList oidlist = externalTableInfo.getViewOIDList();

		for (int i = 0; i < infolist.size(); i++) {
			Vector vdata = (Vector) ExternalTableInfo.get(i);
			ExternalTableData externalTableData = new ExternalTableData(
					schemaname, infolist.get(i).toString(), oidlist.get(i)
							.toString(), vdata.get(3).toString());

			DefaultMutableTreeNode exttableNodeData = new DefaultMutableTreeNode(
					externalTableData);
			exttable_infoNode.add(exttableNodeData);
		}

		externalTableInfo.setAddNodes(true);

		if (exttable_infoNode instanceof DBATreeNode) {
			((DBATreeNode) exttable_infoNode).setInitialized(true);
		}
	}

	/**
	 * Rebuilds the schema-level full-text index list from FullIndexInfo's loaded data. In each
	 * row, columns 5 and 6 count as true only when they equal "1"; the third flag passed is the
	 * inverse of column 6. Each index also receives the attached-column vector at the same index.
	 */
	public static void refreshFullIndexInfoTreeNode(DBAConnection dbac,
			DefaultMutableTreeNode fulltable_infoNode) {

		SchemaData schemaData = (SchemaData) ((DefaultMutableTreeNode) fulltable_infoNode
				.getParent()).getUserObject();

		fulltable_infoNode.removeAllChildren();

		FullIndexInfo fullindexInfo = (FullIndexInfo) fulltable_infoNode
				.getUserObject();
		fullindexInfo.setAddNodes(false);
		try {
			fullindexInfo.getFullIndexInfo();
		} catch (Exception ex) {
			UniverOptionPane.printDebugMessage(ex);
		}

		Vector fullindexData = fullindexInfo.getFullindexVector();

		schemaData.setFullIndexCount(fullindexData.size());
		String schemaname = schemaData.getSchemaName();
		ArrayList infolist = fullindexInfo.getIndexNameList();

		for (int i = 0; i < infolist.size(); i++) {
			Vector fdata = (Vector) fullindexData.get(i);

			Vector attcol = (Vector) fullindexInfo.getAttachColVector().get(i);

			FullIndexData fullIndexData = new FullIndexData(fdata.get(0)
					.toString(), new Long(fdata.get(1).toString())
					.longValue(), fdata.get(2).toString(), fdata.get(3)
					.toString(), fdata.get(4).toString(), fdata.get(5)
					.toString().equals("1"), fdata.get(6).toString().equals(
					"1"), fdata.get(6).toString().equals("1") ? false : true,
					attcol);

			fulltable_infoNode.add(new DefaultMutableTreeNode(fullIndexData));
		}

		fullindexInfo.setAddNodes(true);

		if (fulltable_infoNode instanceof DBATreeNode) {
			((DBATreeNode) fulltable_infoNode).setInitialized(true);
		}
	}

	/**
	 * Rebuilds the index list of one table from a single catalog query ordered by index name.
	 * Nodes are collected first; the count and name list on IndexInfo are set before the nodes are
	 * attached. The parent node must carry a TableData.
	 */
	public static void refreshIndexInfoNode(DBAConnection dbac,
			DefaultMutableTreeNode indexInfoNode) {
		IndexInfo indexInfo = (IndexInfo) indexInfoNode.getUserObject();

		TableData tableData = (TableData) ((DefaultMutableTreeNode) indexInfoNode
				.getParent()).getUserObject();
		long tableOid = tableData.getTableOid();
		String tableName = tableData.getTableName();

		indexInfoNode.removeAllChildren();

		Vector v = new Vector();
		// The CASE turns access-method OIDs 403, 783 and 782 into the labels BTREE, BITMAP and
		// REVERSE; any other value gives UNKNOWN. The reverse flag below checks for the label
		// "REVERSE".
		String sql = "SELECT I.indexrelid, C.RELNAME, I.indkey, I.indisunique, I.indisprimary, SYS_GET_INDEXDEF(I.indexrelid)"+
			", CASE C.RELAM WHEN 403 THEN 'BTREE' WHEN 783 THEN 'BITMAP' WHEN 782 THEN 'REVERSE' ELSE 'UNKNOWN' END AS INDEXAM"+
			", D.description FROM "+
			"(INFO_SCHEM.SYS_INDEX I LEFT JOIN INFO_SCHEM.V_SYS_CLASS C ON I.indexrelid = C.OID)"+
			" LEFT JOIN INFO_SCHEM.SYS_DESCRIPTION D ON I.indexrelid = D.objoid" +
					" WHERE I.indrelid = " + tableOid +
			" ORDER BY C.RELNAME";

		try {
			v = dbac.executeQuery(sql);
		} catch (Exception ex) {
			UniverOptionPane.printDebugMessage(ex);
		}

		int count = v.size();
		ArrayList nodeList = new ArrayList();
		String descript;
		ArrayList nameList = new ArrayList();
		Vector indexVector = null;
		
		boolean reverse ;
		String index_col;
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				indexVector = (Vector) v.get(i);
				// Column 7 (description) comes from a left join and may be null, in which case it
				// is stored as "".
				descript = (indexVector.get(7) == null) ? "" : indexVector.get(7).toString();
				
				reverse = (indexVector.get(6).toString().equals("REVERSE"))?true:false;
				index_col = indexVector.get(2).toString();
				// an expression index has no key columns; take them from the index definition
				if(index_col.equals("")){
					String indexdef = indexVector.get(5).toString();
					// Example: the definition ending "((lower(a)))" gives "lower(a)". The code
					// takes the text after the first "((" up to the last "))", so both markers
					// must be present in the definition.
					index_col = indexdef.substring(indexdef.indexOf("((")+2, indexdef.lastIndexOf("))"));					
				}
				// IndexData receives the OID, name, key columns, unique and primary flags (true
				// only for the text "true"), the reverse flag, the full definition, the method
				// label, the description, and the owning table's schema, name and OID as a string.
				IndexData indexData = new IndexData(Long
						.parseLong(indexVector.get(0).toString()), indexVector.get(1)
						.toString(), index_col, new Boolean(indexVector
						.get(3).toString()).booleanValue(), new Boolean(
						indexVector.get(4).toString()).booleanValue(),
						reverse,indexVector.get(5).toString()
						, indexVector.get(6).toString(), descript, tableData.getTableNS(), tableData.getTableName(), Long.toString(tableData.getTableOid()));
				DefaultMutableTreeNode indexNode = new DefaultMutableTreeNode(
						indexData);

				nodeList.add(indexNode);
				nameList.add(indexVector.get(1).toString());
			}
		}

		
		
		// The count is the number of rows returned; on a failed query v stays empty, so the count
		// is 0 and no children are added.
		indexInfo.setIndexCount(count);
		indexInfo.setIndexNameList(nameList);

		for (int i = 0; i < nodeList.size(); i++) {
			indexInfoNode.add((DefaultMutableTreeNode) nodeList.get(i));
		}

	}

	
	
	/**
	 * Rebuilds the full-text index list of one table. The main query runs only when the full-text
	 * feature is enabled; otherwise the list stays empty with a count of 0. For each index, a
	 * second query gathers its extra column names.
	 */
	public static void refreshFullIndexInfoNode(DBAConnection dbac,
			DefaultMutableTreeNode indexInfoNode) {
		FullIndexInfo indexInfo = (FullIndexInfo) indexInfoNode.getUserObject();

		TableData tableData = (TableData) ((DefaultMutableTreeNode) indexInfoNode
				.getParent()).getUserObject();
		long tableOid = tableData.getTableOid();
		String tableName = tableData.getTableName();

		indexInfoNode.removeAllChildren();

		Vector v = new Vector();
		String sql = "SELECT F.INDEXNAME, F.RELID, F.RELNAME, F.ATTNAME, F.SEGMENTATION, F.STOPWORDS, F.SYNCHRO"+
					" FROM V_SYS_FTS_MAIN_INFO F WHERE F.RELID="+tableOid;
			
		try {
			if(LoginConnection.isFullTextIndex()){
			v = dbac.executeQuery(sql);}
		} catch (Exception ex) {
			UniverOptionPane.printDebugMessage(ex);
		}

		int count = v.size();
		ArrayList nodeList = new ArrayList();
		String indexName;
		long indexRelOid;
		String indexRelName;
		String indexAttName;
		String indexSegmentation;
		boolean stopwords;
		boolean sychro;
		boolean unsychro;
		ArrayList nameList = new ArrayList();
		Vector indexVector = null;
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				indexVector = (Vector) v.get(i);
				indexName = indexVector.get(0).toString();
				indexRelOid  = new Long(indexVector.get(1).toString()).longValue();
				indexRelName = indexVector.get(2).toString();
				indexAttName = indexVector.get(3).toString(); 
				indexSegmentation = indexVector.get(4).toString();
				stopwords = indexVector.get(5).toString().equals("1");
				sychro    = indexVector.get(6).toString().equals("1");
				unsychro  = (!sychro);
				Vector indexAttNames = new Vector();
				
				// The index name is passed through toSingleQuotationMarks before it is placed
				// inside the quoted literal. A failed lookup leaves the column list empty for that
				// index only.
				String multiSql = "SELECT ATTNAME FROM V_SYS_FTS_MULTICOLUMN_INFO WHERE INDEXNAME='"+UniverStringUtil.toSingleQuotationMarks(indexName)+"'";
				Vector attNameVector = new Vector();
				try {
					attNameVector = dbac.executeQuery(multiSql);
				} catch (Exception ex) {
					UniverOptionPane.printDebugMessage(ex);
				}
				for(int j = 0;j < attNameVector.size();j++ ){
					indexAttNames.add(((Vector)attNameVector.get(j)).get(0).toString());					
				}
				
				FullIndexData indexData = new FullIndexData(indexName,indexRelOid,indexRelName,indexAttName,indexSegmentation,stopwords,sychro,unsychro,indexAttNames);
						
				DefaultMutableTreeNode indexNode = new DefaultMutableTreeNode(
						indexData);

				nodeList.add(indexNode);
				// The names stored on FullIndexInfo carry the suffix "--------[FULLINDEX]", while
				// the node data keeps the plain index name.
				nameList.add(indexName + "--------[FULLINDEX]");
			}
		}
		indexInfo.setIndexCount(count);
		indexInfo.setIndexNameList(nameList);

		for (int i = 0; i < nodeList.size(); i++) {
			indexInfoNode.add((DefaultMutableTreeNode) nodeList.get(i));
		}

		if (indexInfoNode instanceof DBATreeNode) {
			((DBATreeNode) indexInfoNode).setInitialized(true);
		}
	}

	/**
	 * Schema-level version of refreshFullIndexInfoNode: it selects indexes on any class in the
	 * schema's namespace OID and builds nodes the same way. Unlike the table-level version, it
	 * does not mark the node initialized.
	 */
	public static void refreshSchemaFullIndexInfoNode(DBAConnection dbac,
			DefaultMutableTreeNode indexInfoNode) {
		FullIndexInfo indexInfo = (FullIndexInfo) indexInfoNode.getUserObject();

		SchemaData schData = (SchemaData) ((DefaultMutableTreeNode) indexInfoNode
				.getParent()).getUserObject();
		long schOid = schData.getSchemaOID();

		indexInfoNode.removeAllChildren();

		Vector v = new Vector();
		String sql = "SELECT F.INDEXNAME, F.RELID, F.RELNAME, F.ATTNAME, F.SEGMENTATION, F.STOPWORDS, F.SYNCHRO"+
					" FROM V_SYS_FTS_MAIN_INFO F WHERE F.RELID IN" +
					" (SELECT T.OID FROM INFO_SCHEM.V_SYS_CLASS T WHERE T.RELNAMESPACE = "+ schOid +" )";
			
		try {
			if(LoginConnection.isFullTextIndex()){
			v = dbac.executeQuery(sql);
			}
		} catch (Exception ex) {
			UniverOptionPane.printDebugMessage(ex);
		}

		int count = v.size();
		ArrayList nodeList = new ArrayList();
		String indexName;
		long indexRelOid;
		String indexRelName;
		String indexAttName;
		String indexSegmentation;
		boolean stopwords;
		boolean sychro;
		boolean unsychro;
		ArrayList nameList = new ArrayList();
		Vector indexVector = null;
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				indexVector = (Vector) v.get(i);
				indexName = indexVector.get(0).toString();
				indexRelOid  = new Long(indexVector.get(1).toString()).longValue();
				indexRelName = indexVector.get(2).toString();
				indexAttName = indexVector.get(3).toString(); 
				indexSegmentation = indexVector.get(4).toString();
				stopwords = indexVector.get(5).toString().equals("1");
				sychro    = indexVector.get(6).toString().equals("1");
				unsychro  = (sychro)?false:true;
				Vector indexAttNames = new Vector();
				
				String multiSql = "SELECT ATTNAME FROM V_SYS_FTS_MULTICOLUMN_INFO WHERE INDEXNAME='"+UniverStringUtil.toSingleQuotationMarks(indexName)+"'";
				Vector attNameVector = new Vector();
				try {
					attNameVector = dbac.executeQuery(multiSql);
				} catch (Exception ex) {
					UniverOptionPane.printDebugMessage(ex);
				}
				for(int j = 0;j < attNameVector.size();j++ ){
					indexAttNames.add(((Vector)attNameVector.get(j)).get(0).toString());					
				}
				
				FullIndexData indexData = new FullIndexData(indexName,indexRelOid,indexRelName,indexAttName,indexSegmentation,stopwords,sychro,unsychro,indexAttNames);
						
				DefaultMutableTreeNode indexNode = new DefaultMutableTreeNode(
						indexData);

				nodeList.add(indexNode);
				nameList.add(indexName + "--------[FULLINDEX]");
			}
		}
		indexInfo.setIndexCount(count);
		indexInfo.setIndexNameList(nameList);

		for (int i = 0; i < nodeList.size(); i++) {
			indexInfoNode.add((DefaultMutableTreeNode) nodeList.get(i));
		}

	}
	public static void refreshIndexDataNode(DBAConnection dbac,
			DefaultMutableTreeNode indexDataNode) {
		
		// Only the right panel is replaced; the index tree node keeps its current data.
		EditIndexPanel indexData = new EditIndexPanel(dbac, indexDataNode);

		DBAMainFrame.rightContentPanel.removeAll();
		DBAMainFrame.rightContentPanel.add(indexData);
		DBAMainFrame.rightContentPanel.updateUI();
	}

	/**
	 * Re-reads only the routine name by OID and stores it on the FuncData. The PROISFUNC test is
	 * "= 0" for procedures and "<> 0" for functions, so the row matches only when the node's kind
	 * agrees with the catalog.
	 */
	public static void refreshProcDataNode(DBAConnection dbac,
			DefaultMutableTreeNode procDataNode) {
		FuncData procData = (FuncData) procDataNode.getUserObject();
		DefaultMutableTreeNode procInfoNode = (DefaultMutableTreeNode) procDataNode
				.getParent();
		int index = procInfoNode.getIndex(procDataNode);

		String sql = "SELECT  F.proname,sys_get_userbyid( F.proowner), T.typname, "
				+ "F.proretset FROM INFO_SCHEM.V_SYS_PROC AS F, INFO_SCHEM."
				+ "SYS_LANGUAGE AS L, INFO_SCHEM.SYS_TYPE AS T WHERE  F.prolang = L."
				+ "OID AND L.lanname"
				+ " = 'ploscar' AND F.PROISFUNC "
				+ (procData.isProcdure() ? "= 0" : "<> 0") + " AND F.prorettype"
				+ " = T.OID AND F.OID"
				+ "=" + procData.getProcOID();

		Vector ProcData = new Vector();
		try {
			ProcData = (Vector) dbac.executeQuery(sql).get(0);
		} catch (Exception ex) {
			UniverOptionPane.printDebugMessage(ex);
		}

		String funcName = ProcData.get(0).toString();
		
		procData.setFuncName(funcName);

	}

	/**
	 * The table-level and schema-level full-text index nodes open the same edit panel; refreshNode
	 * picks one of the two methods from the grandparent's type.
	 */
	public static void refreshFullIndexDataNode(DBAConnection dbac,
			DefaultMutableTreeNode indexDataNode) {
		
		EditFullIndexPanel indexData = new EditFullIndexPanel(dbac, indexDataNode);

		DBAMainFrame.rightContentPanel.removeAll();
		DBAMainFrame.rightContentPanel.add(indexData);
		DBAMainFrame.rightContentPanel.updateUI();
	}

	public static void refreshSchemaFullIndexDataNode(DBAConnection dbac,
			DefaultMutableTreeNode indexDataNode) {
		
		EditFullIndexPanel indexData = new EditFullIndexPanel(dbac, indexDataNode);

		DBAMainFrame.rightContentPanel.removeAll();
		DBAMainFrame.rightContentPanel.add(indexData);
		DBAMainFrame.rightContentPanel.updateUI();
	}
	
	/**
	 * Rebuilds the materialized view list from two parallel lists of names and OIDs. The data
	 * vector's size is stored as the schema's view count.
	 */
	public static void refreshMViewInfoTreeNode(DBAConnection dbac,
			DefaultMutableTreeNode table_infoNode) {

		SchemaData schemaData = (SchemaData) ((DefaultMutableTreeNode) table_infoNode
				.getParent()).getUserObject();

		table_infoNode.removeAllChildren();

		MViewInfo viewInfo = (MViewInfo) table_infoNode.getUserObject();
		viewInfo.setAddNodes(false);
		try {
			viewInfo.getViewInfo();
		} catch (Exception ex) {
			UniverOptionPane.printDebugMessage(ex);
		}

		Vector viewData = viewInfo.getViewDataVector();

		schemaData.setViewCount(viewData.size());

		String schemaname = schemaData.getSchemaName();
		ArrayList infolist = viewInfo.getViewNameList();
		ArrayList oidlist = viewInfo.getViewOIDList();

		for (int i = 0; i < infolist.size(); i++) {
			Vector vdata = (Vector) viewData.get(i);
			MViewData mviewData = new MViewData(schemaname, infolist.get(i)
					.toString(), oidlist.get(i).toString());
			table_infoNode.add(new DefaultMutableTreeNode(mviewData));

		}

		
		
		viewInfo.setAddNodes(true);

		if (table_infoNode instanceof DBATreeNode) {
			((DBATreeNode) table_infoNode).setInitialized(true);
		}
	}

	
	/**
	 * Like the materialized-view version, but each ViewData also receives column 3 of its row, so
	 * the data vector must have as many rows as the name list.
	 */
	public static void refreshViewInfoTreeNode(DBAConnection dbac,
			DefaultMutableTreeNode table_infoNode) {

		SchemaData schemaData = (SchemaData) ((DefaultMutableTreeNode) table_infoNode
				.getParent()).getUserObject();

		table_infoNode.removeAllChildren();

		ViewInfo viewInfo = (ViewInfo) table_infoNode.getUserObject();
		viewInfo.setAddNodes(false);
		try {
			viewInfo.getViewInfo();
		} catch (Exception ex) {
			UniverOptionPane.printDebugMessage(ex);
		}

		Vector viewData = viewInfo.getViewDataVector();

		schemaData.setViewCount(viewData.size());

		String schemaname = schemaData.getSchemaName();
		ArrayList infolist = viewInfo.getViewNameList();
		ArrayList oidlist = viewInfo.getViewOIDList();

		for (int i = 0; i < infolist.size(); i++) {
			Vector vdata = (Vector) viewData.get(i);
			ViewData viewData_ = new ViewData(schemaname, infolist.get(i)
					.toString(), oidlist.get(i).toString(), vdata.get(3)
					.toString());
			table_infoNode.add(new DefaultMutableTreeNode(viewData_));

		}
		
		viewInfo.setAddNodes(true);

		if (table_infoNode instanceof DBATreeNode) {
			((DBATreeNode) table_infoNode).setInitialized(true);
		}
	}

	/**
	 * Each sequence gets its name and OID from parallel lists at the same index. The schema's
	 * sequence count is set from the number of names.
	 */
	public static void refreshSequenceInfoTreeNode(DBAConnection dbac,
			DefaultMutableTreeNode seqInfoNode) {

		SchemaData schemaData = (SchemaData) ((DefaultMutableTreeNode) seqInfoNode
				.getParent()).getUserObject();

		seqInfoNode.removeAllChildren();

		SequenceInfo seqInfo = (SequenceInfo) seqInfoNode.getUserObject();
		seqInfo.setAddNodes(false);

		try {
			seqInfo.getSeqInfo();
		} catch (Exception ex) {
			UniverOptionPane.printDebugMessage(ex);
		}

		String schemaName = seqInfo.getSchemaName();
		ArrayList seqInfoList = seqInfo.getSeqNameList();
		ArrayList oidList = seqInfo.getSeqOIDList();


		schemaData.setSequenceCount(seqInfoList.size());
		SequenceData sequenceData;
		for (int i = 0; i < seqInfoList.size(); i++) {
			sequenceData = new SequenceData(seqInfoList.get(i).toString(),
					oidList.get(i).toString(), schemaName);
			seqInfoNode.add(new DefaultMutableTreeNode(sequenceData));
		}
		seqInfo.setAddNodes(true);

		if (seqInfoNode instanceof DBATreeNode) {
			((DBATreeNode) seqInfoNode).setInitialized(true);
		}
	}

	/**
	 * One method serves both the procedure and the function lists: the FuncInfo flag chooses which
	 * loader runs and the kind set on each child. In each row, column 1 is the name, column 3 the
	 * raw return type and columns 0 and 4 are passed on as they are.
	 */
	public static void refreshProcInfoTreeNode(DBAConnection dbac,
			DefaultMutableTreeNode table_infoNode) {

		SchemaData schemaData = (SchemaData) ((DefaultMutableTreeNode) table_infoNode
				.getParent()).getUserObject();

		table_infoNode.removeAllChildren();

		FuncInfo procInfo = (FuncInfo) table_infoNode.getUserObject();
		procInfo.setAddNodes(false);
		try {
			if (procInfo.isProcedure()) {
				procInfo.getProcedureInfo();
			} else {
				procInfo.getFunctionInfo();
			}
		} catch (Exception ex) {

			UniverOptionPane.printDebugMessage(ex);
		}


		String schemaName = procInfo.getSchemaName();

		Vector procData = procInfo.getProcDataVector();
		int count = procData.size();
		procInfo.setFuncCount(count);
		Vector datavector = null;
		for (int i = 0; i < count; i++) {
			datavector = (Vector) procData.get(i);
			FuncData funcData = new FuncData(schemaName, datavector.get(1)
					.toString(), convertProcReturnType(datavector.get(3)
					.toString()), datavector.get(0).toString(), datavector
					.get(4).toString(), dbac);				
				// The pipelined flag is read from column 5 only for functions, and only when the
				// connection reports pipelined support. Boolean.parseBoolean treats anything other
				// than "true" (in any letter case) as false.
				if(!procInfo.isProcedure() && dbac.getPIPELINED()){
					funcData.setPipelined(Boolean.parseBoolean(datavector.get(5).toString()));
				}
			DefaultMutableTreeNode funcNode = new DefaultMutableTreeNode(
					funcData);

			if (procInfo.isProcedure()) {
				funcData.setProcdure(true);
			}else{
				funcData.setProcdure(false);
			}

			table_infoNode.add(funcNode);

		}
		procInfo.setAddNodes(true);

		if (table_infoNode instanceof DBATreeNode) {
			((DBATreeNode) table_infoNode).setInitialized(true);
		}

	}

	/**
	 * Loads every non-constraint trigger whose function lives in the schema. Triggers whose table
	 * lies in the schema, and those with no table namespace at all, both pass the filter. The ten
	 * columns are: 0 table name, 1 trigger OID, 2 name, 3 tgtype bits, 4 function name, 5 argument
	 * types, 6 description, 7 function OID, 8 enabled, 9 namespace name.
	 */
	public static void refreshSchemaTriggerInfoTreeNode(DBAConnection dbac,
			DefaultMutableTreeNode table_infoNode) {

		ShemaTriggerInfo triggerInfo = (ShemaTriggerInfo) table_infoNode
				.getUserObject();
		long schemaOid = triggerInfo.getSchemaOID();

		String sql = "SELECT C.RELNAME, T.OID, T.tgname, T.tgtype, P.proname, P.proargtypes, D.description, P.OID, T.tgenabled, n.nspname FROM ((((INFO_SCHEM.V_SYS_TRIGGER T LEFT JOIN INFO_SCHEM.V_SYS_PROC P ON T.tgfoid = P.OID) LEFT JOIN INFO_SCHEM.V_SYS_TRIGGER VR ON  T.OID= VR.OID )LEFT JOIN INFO_SCHEM.V_SYS_CLASS C ON VR.tgrelid = C.OID) LEFT JOIN INFO_SCHEM.V_SYS_DESCRIPTION D ON T.OID = D.objoid), INFO_SCHEM."
						+ "V_SYS_NAMESPACE n "
						+ " WHERE (C.RELNAMESPACE"
						+ " = "
						+ schemaOid
						+ " OR RELNAMESPACE"
						+ " ISNULL )"
						+ " AND T.tgisconstraint"
						+ " = false and n.OID"
						+ " = P.pronamespace"
						+ " AND P.pronamespace"
						+ " = " + schemaOid + ""
				;

		Vector trigInfoVector = new Vector();
		try {
			trigInfoVector = dbac.executeQuery(sql);
		} catch (Exception ex) {

			UniverOptionPane.printDebugMessage(ex);
		}

		int count = trigInfoVector.size();
		ArrayList nodeList = new ArrayList();
		ArrayList nameList = new ArrayList();

		Vector trigInfo = null;
		String tgfoid = null;
		TriggerData triggerData;
		// The old children are removed only after the query has returned, so a query failure
		// leaves the list empty with a count of 0.
		table_infoNode.removeAllChildren();

		if (count > 0) {
			for (int i = 0; i < count; i++) {
				trigInfo = (Vector) trigInfoVector.get(i);

				int tempNum = 0;
				String tempString = "";

				triggerData = new TriggerData();
				triggerData.setTgOid(Long.parseLong(trigInfo.get(1).toString()));
				triggerData.setTgName(trigInfo.get(2).toString());
				// tgtype bits: 1 row, 2 before, 4 insert, 8 delete, 16 update
				tempNum = Integer.parseInt(trigInfo.get(3).toString());
				// Example: tgtype 23 (16+4+2+1) sets for-each-row and executes to true and builds
				// the event "INSERT OR UPDATE". A value of 8 alone gives "DELETE" with both flags
				// false.
				if ((tempNum & 1) == 0) {
					triggerData.setTgForEachRow(false);
				} else {
					triggerData.setTgForEachRow(true);
				}
				if ((tempNum & 2) == 0) {
					triggerData.setTgExecutes(false);
				} else {
					triggerData.setTgExecutes(true);
				}
				if ((tempNum & 4) == 4) {
					tempString += "INSERT";
				}
				if ((tempNum & 8) == 8) {
					if (!(tempString.equals("")))
						tempString += " OR DELETE";
					else
						tempString += "DELETE";
				}
				if ((tempNum & 16) == 16) {
					if (!(tempString.equals("")))
						tempString += " OR UPDATE";
					else
						tempString += "UPDATE";
				}

				triggerData.setTgEvent(tempString);
				if (trigInfo.get(4) != null) {
					triggerData.setTgFunction(trigInfo.get(4).toString());
				}
				triggerData.setTgNS(trigInfo.get(9).toString());

				// The table name comes from a left join and can be null for triggers with no
				// table; it is stored as "" then.
				triggerData.setTgRelName(trigInfo.get(0) == null ? "" : trigInfo.get(0).toString());


				if (trigInfo.get(5) != null) {
					tgfoid = trigInfo.get(5).toString();
				}
				String comments = (trigInfo.get(6) == null) ? "" : trigInfo
						.get(6).toString();

				if (trigInfo.get(7) != null) {
					triggerData.setTgFunctionOID(trigInfo.get(7).toString());
				}
				// The enabled flag is true only when the column text is exactly "true".
				triggerData.setEnable(trigInfo.get(8).toString().equals("true"));

				nodeList.add(new DefaultMutableTreeNode(triggerData));
				nameList.add(trigInfo.get(2).toString());
			}
		}

		
		triggerInfo.setTriggerNameList(nameList);
		triggerInfo.setTriggerCount(count);

		// The loop runs up to count because every row added exactly one node, so count equals
		// nodeList.size().
		for (int i = 0; i < count; i++) {
			table_infoNode.add((DefaultMutableTreeNode) nodeList.get(i));
		}

	}
	
	/**
	 * Loads the triggers of one table by OID, skipping constraint triggers and names that match
	 * the LIKE pattern 'REP_%_Trig'. The namespace comes from a subquery per trigger, and rows are
	 * sorted by name. Rows are decoded the same way as in the schema version, but the table name
	 * is taken from the parent TableData.
	 */
	public static void refreshTriggerInfoTreeNode(DBAConnection dbac,
			DefaultMutableTreeNode table_infoNode) {

		TableData tableData = (TableData) ((DefaultMutableTreeNode) table_infoNode
				.getParent()).getUserObject();
		TriggerInfo triggerInfo = (TriggerInfo) table_infoNode.getUserObject();

		String sql = "SELECT C.RELNAME, T.OID, T.tgname, T.tgtype, P.proname, P.proargtypes, D.description, P.OID, T.tgenabled, n.nspname FROM (((INFO_SCHEM.V_SYS_TRIGGER T LEFT JOIN INFO_SCHEM.V_SYS_PROC P ON T.tgfoid = P.OID) LEFT JOIN INFO_SCHEM.V_SYS_CLASS C ON T.tgrelid = C.OID) LEFT JOIN INFO_SCHEM.SYS_DESCRIPTION D ON T.OID = D.objoid), INFO_SCHEM.V_SYS_NAMESPACE n "
				+ " WHERE C.OID"
				+ " = "
				+ tableData.getTableOid()
				+ " AND T.tgisconstraint"
				+ " = false AND T.tgname"
				+ " NOT LIKE 'REP_%_Trig' and n.OID"
				+ " = (select tgnamespace from "
				+ "INFO_SCHEM"
				+ ".sys_trigger where OID"
				+ " = T.OID"
				+ ")"

				+ " ORDER BY T.tgname";

		Vector trigInfoVector = new Vector();
		try {
			trigInfoVector = dbac.executeQuery(sql);
		} catch (Exception ex) {
			UniverOptionPane.printDebugMessage(ex);
		}


		int count = trigInfoVector.size();
		ArrayList nodeList = new ArrayList();
		ArrayList nameList = new ArrayList();

		Vector trigInfo = null;
		String tgfoid = null;
		TriggerData triggerData;
		table_infoNode.removeAllChildren();

		if (count > 0) {
			for (int i = 0; i < count; i++) {
				trigInfo = (Vector) trigInfoVector.get(i);

				int tempNum = 0;
				String tempString = "";

				triggerData = new TriggerData();
				triggerData.setTgOid(Long.parseLong(trigInfo.get(1).toString()));
				triggerData.setTgName(trigInfo.get(2).toString());
				// tgtype bits: 1 row, 2 before, 4 insert, 8 delete, 16 update
				tempNum = Integer.parseInt(trigInfo.get(3).toString());
				if ((tempNum & 1) == 0) {
					triggerData.setTgForEachRow(false);
				} else {
					triggerData.setTgForEachRow(true);
				}
				if ((tempNum & 2) == 0) {
					triggerData.setTgExecutes(false);
				} else {
					triggerData.setTgExecutes(true);
				}
				if ((tempNum & 4) == 4) {
					tempString += "INSERT";
				}
				if ((tempNum & 8) == 8) {
					if (!(tempString.equals("")))
						tempString += " OR DELETE";
					else
						tempString += "DELETE";
				}
				if ((tempNum & 16) == 16) {
					if (!(tempString.equals("")))
						tempString += " OR UPDATE";
					else
						tempString += "UPDATE";
				}

				triggerData.setTgEvent(tempString);
				if (trigInfo.get(4) != null) {
					triggerData.setTgFunction(trigInfo.get(4).toString());
				}
				triggerData.setTgNS(trigInfo.get(9).toString());

				triggerData.setTgRelName(tableData.getTableName());

				if (trigInfo.get(5) != null) {
					tgfoid = trigInfo.get(5).toString();
				}
				String comments = (trigInfo.get(6) == null) ? "" : trigInfo
						.get(6).toString();

				if (trigInfo.get(7) != null) {
					triggerData.setTgFunctionOID(trigInfo.get(7).toString());
				}
				triggerData.setEnable(trigInfo.get(8).toString().equals("true"));

				nodeList.add(new DefaultMutableTreeNode(triggerData));
				nameList.add(trigInfo.get(2).toString());
			}
		}

		
		triggerInfo.setTriggerNameList(nameList);
		triggerInfo.setTriggerCount(count);

		for (int i = 0; i < count; i++) {
			table_infoNode.add((DefaultMutableTreeNode) nodeList.get(i));
		}

	}

	/**
	 * Updates only the name and enabled flag from the trigger's current catalog row. If no row
	 * comes back, for example because the trigger was dropped, the node data is left as it was.
	 */
	public static void refreshTriggerDataTreeNode(DBAConnection dbac,
			DefaultMutableTreeNode indexDataNode) {
		TriggerData triggerData = (TriggerData) indexDataNode.getUserObject();

		String sql = "SELECT tgname,tgenabled FROM INFO_SCHEM.V_SYS_TRIGGER WHERE OID = "
				+ triggerData.getTgOid();

		Vector v = new Vector();
		try {
			v = dbac.executeQuery(sql);
		} catch (Exception ex) {
			UniverOptionPane.printDebugMessage(ex);
		}

		if (v.size() > 0) {
			Vector triggerVector = (Vector) v.get(0);
			triggerData.setTgName(triggerVector.get(0).toString());
			triggerData.setEnable(triggerVector.get(1).toString()
					.equals("true"));
		}

	}

	/**
	 * Rebuilds the user list from the loaded name list, giving each UserData the shared
	 * connection. This node type is not marked initialized.
	 */
	public static void refreshUserInfoTreeNode(DBAConnection dbac,
			DefaultMutableTreeNode table_infoNode) {

		table_infoNode.removeAllChildren();

		UserInfo userInfo = (UserInfo) table_infoNode.getUserObject();
		userInfo.setAddNodes(false);
		try {
			userInfo.getUserInfo();
		} catch (Exception ex) {

			UniverOptionPane.printDebugMessage(ex);
		}

		ArrayList userList = userInfo.getUserNameList();
		int count = userList.size();

		for (int i = 0; i < count; i++) {
			UserData userData = new UserData(userList.get(i).toString(), dbac);
			DefaultMutableTreeNode userNode = new DefaultMutableTreeNode(
					userData);
			table_infoNode.add(userNode);
		}

		userInfo.setAddNodes(true);


	}

	public static void refreshUserDataTreeNode(DBAConnection dbac,
			DefaultMutableTreeNode userDataNode) {

		// The panel receives a new, unshown JDialog as its last argument.
		UserInfoPanelModify userinfoPM = new UserInfoPanelModify(frame, dbac,
				userDataNode, new JDialog());
		contentPanel.removeAll();
		contentPanel.add(userinfoPM);
		contentPanel.updateUI();

	}

	public static void refreshDataFileDataTreeNode(DBAConnection dbac,
			DefaultMutableTreeNode dataFileDataNode) {

		DataFileDataPanel dfdp = new DataFileDataPanel(dbac, dataFileDataNode,
				false);

		contentPanel.removeAll();
		contentPanel.add(dfdp);
		contentPanel.updateUI();

	}

	/**
	 * Shows the panel for one log file. The file's row is taken from the parent node's data list
	 * at this node's index; column 8 of that row and the node's label go to the panel. The lookup
	 * through the tree model at path index 1 returns the host node.
	 */
	public static void refreshLogFileDataTreeNode(DBAConnection dbac,
			DefaultMutableTreeNode logFileDataNode) {

		DefaultMutableTreeNode storageTreeNode = (DefaultMutableTreeNode) new TreePath(
				((DefaultTreeModel) tree.getModel()).getPathToRoot(
						logFileDataNode)).getPathComponent(1);

		DefaultMutableTreeNode logFileInfo = (DefaultMutableTreeNode) logFileDataNode
				.getParent();
		DBATreeNodeData logFileInfoData = (DBATreeNodeData) logFileInfo
				.getUserObject();
		ArrayList logFileDataList = logFileInfoData.getData();
		Vector logFileData = (Vector) logFileDataList.get(logFileInfo
				.getIndex(logFileDataNode));
		String logFileInfoName = logFileData.get(8).toString();
		DBATreeNodeData logFileDataData = (DBATreeNodeData) logFileDataNode
				.getUserObject();
		String logfilename = logFileDataData.toString();
		LogFileDataPanel lfdp = new LogFileDataPanel(frame, logfilename,
				logFileInfoName, dbac, logFileDataNode);

		contentPanel.removeAll();
		contentPanel.add(lfdp);
		contentPanel.updateUI();
	}

	/**
	 * Overload of the single-argument refreshTableSpaceTreeNode: this one does not rebuild the
	 * tree but shows the data panel for one tablespace (type 110).
	 */
	public static void refreshTableSpaceTreeNode(DBAConnection dbac,
			DefaultMutableTreeNode tableSpaceNode) {

		TableSpaceDataPanel tsdp = new TableSpaceDataPanel(dbac, tableSpaceNode,
				frame, null);

		contentPanel.removeAll();
		contentPanel.add(tsdp);
		contentPanel.updateUI();
	}

	/**
	 * Same pattern as refreshUserInfoTreeNode, with RoleData for each role name.
	 */
	public static void refreshRoleInfoTreeNode(DBAConnection dbac,
			DefaultMutableTreeNode table_infoNode) {

		table_infoNode.removeAllChildren();

		RoleInfo roleInfo = (RoleInfo) table_infoNode.getUserObject();
		roleInfo.setAddNodes(false);
		try {
			roleInfo.getRoleInfo();
		} catch (Exception ex) {

			UniverOptionPane.printDebugMessage(ex);
		}

		ArrayList roleList = roleInfo.getRoleNameList();
		int count = roleList.size();

		for (int i = 0; i < count; i++) {
			RoleData roleData = new RoleData(roleList.get(i).toString(), dbac);
			DefaultMutableTreeNode roleNode = new DefaultMutableTreeNode(
					roleData);
			table_infoNode.add(roleNode);
		}

		roleInfo.setAddNodes(true);


	}

	public static void refreshRoleDataTreeNode(DBAConnection dbac,
			DefaultMutableTreeNode roleDataNode) {

		RoleInfoPanelModify roleinfoPM = new RoleInfoPanelModify(frame, dbac,
				roleDataNode);
		contentPanel.removeAll();
		contentPanel.add(roleinfoPM);
		contentPanel.updateUI();

	}

	/**
	 * Reloads the schema list and then fills every schema's child lists in parallel on a cached
	 * thread pool, one task per schema. Each task works only on its own schema node. The calling
	 * thread blocks until every task ends, and the load and add flags stay false until then.
	 */
	public static void refreshSchemaInfoNode(DBAConnection dbac,
			DefaultMutableTreeNode schemaInfoNode) {
		schemaInfoNode.removeAllChildren();

		final SchemaInfo schemaInfo = (SchemaInfo) schemaInfoNode
				.getUserObject();
		schemaInfo.setAddNodes(false);
		schemaInfo.setLoadData(false);
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			schemaInfo.getSchemaInfo();
		} catch (Exception ex) {

			UniverOptionPane.printDebugMessage(ex);
		}

		Vector schemas = schemaInfo.getSchemaDataVector();
		int count = schemas.size();

		final ArrayList schemaList = new ArrayList();
		SchemaData schemaData = null;
		Vector schem;

		// the child nodes of every schema are loaded in parallel; wait until all are done
		ExecutorService pool = Executors.newCachedThreadPool();
		long start = System.currentTimeMillis();
		for (int i = 0; i < count; i++) {

			schem = (Vector) schemas.get(i);
			// Schema rows use the same column layout as in initHostInfoNode; a null column 3
			// becomes "".
			schemaData = new SchemaData(schem.get(0).toString(), dbac, schem
					.get(1).toString(), schem.get(2).toString(),(schem.get(3)==null?"":schem.get(3).toString()));
			// A final local is needed so the anonymous task can capture this iteration's node.
			final DefaultMutableTreeNode schemaNodeFinal = new DefaultMutableTreeNode(schemaData);
			schemaInfoNode.add(schemaNodeFinal);
			
			
			pool.execute(new Thread() {
				public void run() {
					long start = System.currentTimeMillis();

					refreshSchemaDataNode(dbac, schemaNodeFinal);

					long end = System.currentTimeMillis();

				}
			});

		}
		// shutdown lets the queued tasks finish while accepting no new ones. The loop then waits
		// in 2-second slices until they all end. An interruption stops the wait early; it is
		// printed and the flags are still restored.
		pool.shutdown();
		try {
			while (!pool.awaitTermination(2, TimeUnit.SECONDS)) {
			}
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		long end = System.currentTimeMillis();
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		schemaInfo.setLoadData(true);
		schemaInfo.setAddNodes(true);
	}

	/**
	 * Rebuilds the fixed category children of one schema. It reads the owner and all object
	 * counts, then adds one DBATreeNode per category: tables, views, sequences, procedures,
	 * functions, triggers, external tables, materialized views, full-text indexes, packages,
	 * synonyms and, conditionally, types. Each category is filled later by its own refresh method.
	 */
	public static void refreshSchemaDataNode(DBAConnection dbac,
			DefaultMutableTreeNode schemaDataNode) {

		schemaDataNode.removeAllChildren();

		SchemaData schemaData = (SchemaData) schemaDataNode.getUserObject();
		schemaData.setAddNodes(false);
		schemaData.setLoadData(false);
		
		
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			// An owner query failure is only printed; the counts are still loaded by getSchemaData
			// below.
			schemaData
					.setSchemaOwner(dbac
							.getStringReslut("SELECT sys_get_userbyid( nspowner) FROM INFO_SCHEM.V_SYS_NAMESPACE WHERE OID"
									+ " = "
									+ schemaData.getSchemaOID()));
		} catch (SQLException ex1) {

			UniverOptionPane.printDebugMessage(ex1);
		}
		try {
			schemaData.getSchemaData();
		} catch (SQLException ex) {

			UniverOptionPane.printDebugMessage(ex);
		}

		String schemaName = schemaData.getSchemaName();
		int tableCount = schemaData.getTableCount();
		int viewCount = schemaData.getViewCount();
		int mviewCount=schemaData.getMViewCount();
		int seqCount = schemaData.getSequenceCount();
		int procCount = schemaData.getProcedureCount();
		int packageCount=schemaData.getPackageCount();
		int synonynCount=schemaData.getSynonynCount();
		int funcCount = schemaData.getFunctionCount();
		int trigCount = schemaData.getTriggerCount();
		int idxCount = schemaData.getFullIndexCount();
		long schemaOid = schemaData.getSchemaOID();
		int typeCount=schemaData.getTypeCount();
		int exttableCount = schemaData.getExternalTableCount();
		// The view count as loaded is reduced by the external-table count before the view node is
		// built. For example, 10 views and 3 external tables give a view node count of 7.
		if (exttableCount > 0) {

			viewCount = viewCount - exttableCount;
		}
		TableInfo tableInfo = new TableInfo(tableCount, schemaName, schemaOid,
				dbac);
		DefaultMutableTreeNode tableInfoNode = new DBATreeNode(tableInfo);
		schemaDataNode.add(tableInfoNode);

		ViewInfo viewInfo = new ViewInfo(viewCount, schemaName, schemaOid, dbac);
		DefaultMutableTreeNode viewInfoNode = new DBATreeNode(viewInfo);
		schemaDataNode.add(viewInfoNode);
		

		SequenceInfo seqInfo = new SequenceInfo(seqCount, schemaName,
				schemaOid, dbac);
		DefaultMutableTreeNode seqInfoNode = new DBATreeNode(seqInfo);
		schemaDataNode.add(seqInfoNode);


		FuncInfo procInfo = new FuncInfo(procCount, schemaName, schemaOid, dbac);
		// Both the procedure and function nodes use FuncInfo; this flag is what
		// refreshProcInfoTreeNode and the child FuncData rely on to tell them apart.
		procInfo.setIsProcedure(true);
		DefaultMutableTreeNode procInfoNode = new DBATreeNode(procInfo);
		schemaDataNode.add(procInfoNode);

		FuncInfo funcInfo = new FuncInfo(funcCount, schemaName, schemaOid, dbac);
		funcInfo.setIsProcedure(false);
		DefaultMutableTreeNode funcInfoNode = new DBATreeNode(funcInfo);
		schemaDataNode.add(funcInfoNode);

		ShemaTriggerInfo triggerInfo = new ShemaTriggerInfo(trigCount,
				schemaName, schemaOid, dbac);
		DefaultMutableTreeNode triggerInfoNode = new DBATreeNode(triggerInfo);
		schemaDataNode.add(triggerInfoNode);

		ExternalTableInfo externaltableInfo = new ExternalTableInfo(
				exttableCount, schemaName, schemaOid, dbac);
		DefaultMutableTreeNode externaltableInfoNode = new DBATreeNode(
				externaltableInfo);
		schemaDataNode.add(externaltableInfoNode);

		MViewInfo mviewInfo = new MViewInfo(mviewCount, schemaName, schemaOid,
				dbac);
		DefaultMutableTreeNode mviewInfoNode = new DBATreeNode(mviewInfo);
		schemaDataNode.add(mviewInfoNode);

		FullIndexInfo fullinxInfo = new FullIndexInfo(idxCount, schemaName,
				schemaOid, dbac);
		DefaultMutableTreeNode fullindexInfoNode = new DBATreeNode(fullinxInfo);
		schemaDataNode.add(fullindexInfoNode);
		
		PackageInfo packageInfo = new PackageInfo(packageCount, schemaName,
				schemaOid, dbac);
		DefaultMutableTreeNode packageInfoNode = new DBATreeNode(packageInfo);
		schemaDataNode.add(packageInfoNode);
		
		SynonymInfo synonymInfo = new SynonymInfo(synonynCount, schemaName,
				schemaOid, dbac);
		DefaultMutableTreeNode synonynInfoNode = new DBATreeNode(synonymInfo);
		schemaDataNode.add(synonynInfoNode);
		
		// A negative type count, such as -1, leaves out the type node; 0 or more adds it.
		if(typeCount>-1){
			TypeInfo typeInfo = new TypeInfo(typeCount,schemaName,schemaOid,dbac);
			DefaultMutableTreeNode typeInfoNode = new DBATreeNode(typeInfo);
			schemaDataNode.add(typeInfoNode);
		}
		
		// With refreshSchemaInfoNode, several tasks may each set the frame cursor; the calling
		// method sets the default cursor again once all tasks are done.
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		schemaData.setLoadData(true);
		schemaData.setAddNodes(true);
	}

	/**
	 * The host node is element 1 of the path from the root, and its connection is used for the
	 * panel. The parent must carry the StorageData, whose archive list is reloaded and put into
	 * this node's data before the panel reads it.
	 */
	public static void refresh_arcfileNode(DefaultMutableTreeNode arcfileNode) {
		DefaultMutableTreeNode hostNode = (DefaultMutableTreeNode) new TreePath(
				((DefaultTreeModel) tree.getModel()).getPathToRoot(arcfileNode))
				.getPathComponent(1);
		DBAConnection dbac = ((HostInfo) hostNode.getUserObject())
				.getConnection();

		DefaultMutableTreeNode tblSpaceNode = (DefaultMutableTreeNode) arcfileNode
				.getParent();
		StorageData storageData = (StorageData) tblSpaceNode.getUserObject();

		storageData.loadArcFileInfo();
		DBATreeNodeData dataFileNodeData = (DBATreeNodeData) arcfileNode
				.getUserObject();
		dataFileNodeData.setData(storageData.arcFileInfo);
		DBAMainFrame.repaintTree(arcfileNode);
		ArcFileInfoPanel arcfile = new ArcFileInfoPanel(dbac, arcfileNode);
		DBAMainFrame.rightContentPanel.removeAll();
		DBAMainFrame.rightContentPanel.add(arcfile);
		DBAMainFrame.rightContentPanel.updateUI();
	}
	/**
	 * Reloads the control-file data and shows its first two entries as a single-row, two-column
	 * table. The node data list must hold at least two entries.
	 */
	public static void refresh_ctrlfileNode(DefaultMutableTreeNode ctrlfileNode) {
		DefaultMutableTreeNode hostNode = (DefaultMutableTreeNode) new TreePath(
				((DefaultTreeModel) tree.getModel()).getPathToRoot(ctrlfileNode))
				.getPathComponent(1);
		DBAConnection dbac = ((HostInfo) hostNode.getUserObject())
				.getConnection();

		DefaultMutableTreeNode tblSpaceNode = (DefaultMutableTreeNode) ctrlfileNode
				.getParent();
		StorageData storageData = (StorageData) tblSpaceNode.getUserObject();

		storageData.loadControlFileInfo();
		DBATreeNodeData ctrlFileNodeData = (DBATreeNodeData) ctrlfileNode
				.getUserObject();
		ctrlFileNodeData.setData(storageData.controlFileInfo);
		DBAMainFrame.repaintTree(ctrlfileNode);
		ArrayList tt = ctrlFileNodeData.getData();
		JTable jt=new JTable();
		String tabletop[]={UniverLanguage.getString("DBA_DBAFRAMEUTIL_120"),UniverLanguage.getString("DBA_DBAFRAMEUTIL_121")};
		String tablebody[][]=new String[1][2];
		tablebody[0][0]=tt.get(0).toString();
		tablebody[0][1]=tt.get(1).toString();
		StorageDataTableModel stdtm = new StorageDataTableModel(tablebody ,tabletop);
		
		jt.setShowGrid(true);
		jt.setFont(font);
		jt.getTableHeader().setFont(font);
		jt.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jt.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Automatic column creation is off, so the table shows only the columns added in the loop
		// below.
		jt.setAutoCreateColumnsFromModel(false);
		jt.setBackground(color);
		jt.setModel(stdtm);
		jt.getTableHeader().setReorderingAllowed(false);
		
		TableColumn col;
		int size=200;
		TableCellRenderer renderer;
		for (int i = 0; i < 2; i++) {
			renderer = new ColoredTableCellRenderer();
			col=null;

			// column width follows the longer of header and value, at least 200
			int k=(tablebody[0][i].length()>tabletop[i].length()?tablebody[0][i].length():tabletop[i].length());
			// Example: a 30-character value with a shorter header gives 300 pixels; a 12-character
			// value gives 120, which is raised to the minimum of 200.
			k=k*10;
			size = k>200?k:200;
				col = new TableColumn(i, size, renderer, null);
			jt.addColumn(col);
		}
		    JScrollPane jps=new JScrollPane();
		    jps.getViewport().add(jt);
		    				
			DBAMainFrame.rightContentPanel.removeAll();
			DBAMainFrame.rightContentPanel.add(jps,BorderLayout.CENTER);
			DBAMainFrame.rightContentPanel.updateUI();
	}
	
	
	/**
	 * Reloads the data-file list and rebuilds its children. With isFrefresh true, only a repaint
	 * follows and the right panel is kept, which dropObject uses after dropping a tablespace. With
	 * false, the data-file info panel is shown.
	 */
	public static void refresh_datafileNode(
			DefaultMutableTreeNode datafileNode, boolean isFrefresh) {
		DefaultMutableTreeNode hostNode = (DefaultMutableTreeNode) new TreePath(
				((DefaultTreeModel) tree.getModel()).getPathToRoot(
						datafileNode)).getPathComponent(1);
		DBAConnection dbac = ((HostInfo) hostNode.getUserObject())
				.getConnection();

		DefaultMutableTreeNode tblSpaceNode = (DefaultMutableTreeNode) datafileNode
				.getParent();
		StorageData storageData = (StorageData) tblSpaceNode.getUserObject();

		storageData.loadDataFileInfo();
		DBATreeNodeData dataFileNodeData = (DBATreeNodeData) datafileNode
				.getUserObject();
		dataFileNodeData.setData(storageData.dataFileInfo);
		refreshDataFileTreeNode(datafileNode);

		if (isFrefresh) {
			DBAMainFrame.repaintTree(datafileNode, false);
		} else {

			DBAMainFrame.repaintTree(datafileNode);
			DataFileInfoPanel datafileInfopanel = new DataFileInfoPanel(dbac,
					datafileNode);
			DBAMainFrame.rightContentPanel.removeAll();
			DBAMainFrame.rightContentPanel.add(datafileInfopanel);
			DBAMainFrame.rightContentPanel.updateUI();
		}

	}

	/**
	 * Reloads both tablespace lists (rows and per-tablespace data) and rebuilds the type-110
	 * children. isFrefresh has the same meaning as in refresh_datafileNode.
	 */
	public static void refresh_tablespaceNode(
			DefaultMutableTreeNode tablespaceNode, boolean isFrefresh) {
		DefaultMutableTreeNode hostNode = (DefaultMutableTreeNode) new TreePath(
				((DefaultTreeModel) tree.getModel()).getPathToRoot(
						tablespaceNode)).getPathComponent(1);
		DBAConnection dbac = ((HostInfo) hostNode.getUserObject())
				.getConnection();

		DefaultMutableTreeNode storageNode = (DefaultMutableTreeNode) tablespaceNode
				.getParent();
		StorageData storageData = (StorageData) storageNode.getUserObject();

		// Both loads must happen before setData and setSecondData, because the rebuild reads the
		// two lists by matching index.
		storageData.loadTableSpaceInfo();
		storageData.loadTableSpaceData();

		DBATreeNodeData tblSpaceNodeData = (DBATreeNodeData) tablespaceNode
				.getUserObject();
		tblSpaceNodeData.setData(storageData.tableSpaceInfo);
		tblSpaceNodeData.setSecondData(storageData.tableSpaceData);

		refreshTableSpaceTreeNode(tablespaceNode);

		if (isFrefresh) {
			DBAMainFrame.repaintTree(tablespaceNode, false);
		} else {

			DBAMainFrame.repaintTree(tablespaceNode);
			TableSpaceInfoPanel tspInfopanel = new TableSpaceInfoPanel(frame,
					dbac, tablespaceNode);
			DBAMainFrame.rightContentPanel.removeAll();
			DBAMainFrame.rightContentPanel.add(tspInfopanel);
			DBAMainFrame.rightContentPanel.updateUI();
		}

	}

	public static void refresh_objectflashNode(DBAConnection dbac) {
		ListObjectFlashPanel objectflashpanel = new ListObjectFlashPanel(frame,
				dbac);

		DBAMainFrame.rightContentPanel.removeAll();
		DBAMainFrame.rightContentPanel.add(objectflashpanel);
		DBAMainFrame.rightContentPanel.updateUI();

	}

	public static void refresh_DBLinkNode(DBAConnection dbac) {
		DBLinkPane dblpanel = new DBLinkPane(frame, dbac);

		DBAMainFrame.rightContentPanel.removeAll();
		DBAMainFrame.rightContentPanel.add(dblpanel);
		DBAMainFrame.rightContentPanel.updateUI();

	}

	/**
	 * Reloads both log-file lists, rebuilds the children, repaints and shows the log-file info
	 * panel. The parent must carry the StorageData.
	 */
	public static void refresh_logfileNode(DefaultMutableTreeNode logfileNode) {
		DefaultMutableTreeNode hostNode = (DefaultMutableTreeNode) new TreePath(
				((DefaultTreeModel) tree.getModel()).getPathToRoot(logfileNode))
				.getPathComponent(1);
		DBAConnection dbac = ((HostInfo) hostNode.getUserObject())
				.getConnection();

		DefaultMutableTreeNode tblSpaceNode = (DefaultMutableTreeNode) logfileNode
				.getParent();
		StorageData storageData = (StorageData) tblSpaceNode.getUserObject();

		storageData.loadLogFileInfo();
		storageData.loadLogFileData();

		DBATreeNodeData logFileNodeData = (DBATreeNodeData) logfileNode
				.getUserObject();
		logFileNodeData.setData(storageData.logFileInfo);
		logFileNodeData.setSecondData(storageData.logFileData);

		refreshLogFileTreeNode(logfileNode);

		DBAMainFrame.repaintTree(logfileNode);
		LogFileInfoPanel logfileInfopanel = new LogFileInfoPanel(frame, dbac,
				logfileNode);
		DBAMainFrame.rightContentPanel.removeAll();
		DBAMainFrame.rightContentPanel.add(logfileInfopanel);
		DBAMainFrame.rightContentPanel.updateUI();
	}

	/**
	 * Maps catalog type names to SQL names, ignoring letter case. For example, "int4" becomes
	 * "INT", and both "lpfloat" and "hpfloat" become "FLOAT". Any other name is returned in upper
	 * case, so "numeric" becomes "NUMERIC".
	 */
	private static String convertProcReturnType(String p_returnType) {
		if (p_returnType.equalsIgnoreCase("bpchar")) {
			return "CHAR";
		} else if (p_returnType.equalsIgnoreCase("int4")) {
			return "INT";
		} else if (p_returnType.equalsIgnoreCase("int8")) {
			return "BIGINT";
		} else if (p_returnType.equalsIgnoreCase("int2")) {
			return "SMALLINT";
		} else if (p_returnType.equalsIgnoreCase("int1")) {
			return "TINYINT";
		} else if (p_returnType.equalsIgnoreCase("float4")) {
			return "REAL";
		} else if (p_returnType.equalsIgnoreCase("float8")) {
			return "DOUBLE PRECISION";
		} else if (p_returnType.equalsIgnoreCase("lpfloat")) {
			return "FLOAT";
		} else if (p_returnType.equalsIgnoreCase("hpfloat")) {
			return "FLOAT";
		} else {

			return p_returnType.toUpperCase();
		}
	}

	/**
	 * Central refresh dispatcher. Grouping nodes (DBATreeNodeData) are handled by node type; all
	 * other nodes by the class of their user object. Each branch reloads the tree and usually
	 * replaces the right panel. The method ends by repainting currentNode, except for node types
	 * 110, 104 and 106, which return early.
	 */
	public static void refreshNode(DefaultMutableTreeNode currentNode) {
		Object obj = currentNode.getUserObject();

		TreePath treePath = new TreePath(((DefaultTreeModel) tree.getModel())
				.getPathToRoot(currentNode));
		int pathCount = treePath.getPathCount();
		DBAConnection dbac = null;
		// The host connection is taken from path element 1. For the root itself (path length 1),
		// dbac stays null, so only branches that do not use it can work there.
		if (pathCount >1) {
			
			DefaultMutableTreeNode hostNode = (DefaultMutableTreeNode) treePath
			.getPathComponent(1);
		 dbac = ((HostInfo) hostNode.getUserObject()).getConnection();
		}
		
		
		if (obj instanceof DBATreeNodeData) {

			int type = ((DBATreeNodeData) obj).getNodeType();
				switch (type) {
				case 112:
					String[] tabletop = {UniverLanguage.getString("DBA_DBAFRAMEUTIL_140"),UniverLanguage.getString("DBA_DBAFRAMEUTIL_141"),UniverLanguage.getString("DBA_DBAFRAMEUTIL_142"),UniverLanguage.getString("DBA_DBAFRAMEUTIL_143"),UniverLanguage.getString("DBA_DBAFRAMEUTIL_144")};
					Vector v = new Vector();
					String sql = "";

					// Password history rows: 0 user name, 1 system id, 2 name of the user who
					// changed it (null when the left join finds no user), 3 change time, 4
					// password column.
					sql = "SELECT P.USERNAME, P.SYSID, U.USENAME, P.MODTIME, P.PASSWD FROM INFO_SCHEM.SYS_PWDHISTORY P LEFT JOIN INFO_SCHEM.V_SYS_user U ON P.MODUSERID = U.USESYSID;";
					try {
						v = dbac.executeQuery(sql);
					} catch (Exception ex) {
						UniverOptionPane.printDebugMessage(ex);
					}

					

					long time;
					Date data;
					Vector tblData; 
					String[][] tablebody = new String[v.size()][5];
					for (int i = 0; i < v.size(); i++) {
						 tblData = (Vector) v.get(i);
						 tablebody[i][0] = tblData.get(0).toString(); 
						tablebody[i][1] = tblData.get(1).toString();
						tablebody[i][2] = tblData.get(2).toString(); 
						// MODTIME is stored in seconds
						time = Long.parseLong(tblData.get(3).toString()) * 1000;
						// java.sql.Date.toString prints only the year-month-day part, so the time
						// of day is not shown.
						data = new Date(time);
						tablebody[i][3] = data.toString(); 
						tablebody[i][4] = tblData.get(4).toString(); 
					}
					
					StorageDataTableModel stdtm = new StorageDataTableModel(tablebody ,tabletop);
					JTable jt=new JTable();
					
					jt.setShowGrid(true);
					jt.setFont(font);
					jt.getTableHeader().setFont(font);
					jt.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
					jt.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
					jt.setAutoCreateColumnsFromModel(false);
					jt.setBackground(color);
					jt.setModel(stdtm);
					jt.getTableHeader().setReorderingAllowed(false);
					
					TableColumn col;
					int size=80;
					TableCellRenderer renderer;
					// Fixed widths: 100 pixels for column 0, 250 for column 4 and 80 for the other
					// three.
					for (int j = 0; j < 5; j++) {
						renderer = new ColoredTableCellRenderer();
						col=null;
						size = 80;

						if (j == 0) {

							size = 100;
						} else if (j == 4) {

							size = 250;
						}
						col = new TableColumn(j, size, renderer, null);
						jt.addColumn(col);
					}
					    JScrollPane jps=new JScrollPane();
					    jps.getViewport().add(jt);
					    				
						contentPanel.removeAll();
						contentPanel.add(jps,BorderLayout.CENTER);
						contentPanel.updateUI();
						
					break;
				case 501:
					// The access-rule node shows two tabs, access rules and server resource
					// configuration, both on the host connection.
					JTabbedPane tabbedPanel = new JTabbedPane();
					ImageIcon icon = new ImageIcon(ClassLoader.getSystemResource("images/viewdata.png"));
					tabbedPanel.addTab(UniverLanguage.getString("DBA_ACCESSRULEPANEL_18"),icon,new AccessRulePanel(dbac,frame),UniverLanguage.getString("DBA_ACCESSRULEPANEL_18"));
					tabbedPanel.addTab(UniverLanguage.getString("DBA_ACCESSRULEPANEL_17"), icon, new ServerResourceConfigPanel(dbac,frame), UniverLanguage.getString("DBA_ACCESSRULEPANEL_17"));
					contentPanel.removeAll();
					contentPanel.add(tabbedPanel);
					contentPanel.updateUI();
					break;
				case 502:
					DBLinkPanel dblinkActiveAccess = new DBLinkPanel(dbac,frame);
					contentPanel.removeAll();
					contentPanel.add(dblinkActiveAccess);
					contentPanel.updateUI();
					
					break;
				case 101:
					refresh_ctrlfileNode(currentNode);
					
					break;
					
				// Refreshes the tablespace list but, because of the true flag, keeps the current
				// right panel.
				case 109:
					refresh_tablespaceNode(currentNode, true);

					break;

				case 103:
					refresh_datafileNode(currentNode, false);

					break;
				// Types 110 and 104 only swap the right panel and return, so the final repaintTree
				// is skipped.
				case 110:
					refreshTableSpaceTreeNode(dbac, currentNode);
					return;
				case 104:
					refreshDataFileDataTreeNode(dbac, currentNode);

					return;
				case 105:
					refresh_logfileNode(currentNode);

					break;

				// A single log file reloads its parent log-file list, which also shows the list
				// panel, and then returns without the final repaint of currentNode.
				case 106:
					DefaultMutableTreeNode logFileInfo = (DefaultMutableTreeNode) currentNode
							.getParent();
					refresh_logfileNode(logFileInfo);
						
					DBAMainFrame.repaintTree(logFileInfo);
					return;
				case 107:
					refresh_arcfileNode(currentNode);
					break;
				}
		}else if (obj instanceof ObjectFlashInfo) {

			refresh_objectflashNode(dbac);
		} else if (obj instanceof DBLink) {

			refresh_DBLinkNode(dbac);
		} else if (obj instanceof StorageData) {
			// Storage rebuilds its children first and then shows the database info panel for the
			// same node.
			refreshStorageDataNode(currentNode);

			DBInfoPanel dbinfopanel = new DBInfoPanel(dbac, currentNode);
			contentPanel.removeAll();
			contentPanel.add(dbinfopanel);
			contentPanel.updateUI();
		}

		else if (obj instanceof SchemaInfo) {

			// A schema list refresh blocks until every schema's child lists have been loaded, and
			// only then shows the object list.
			refreshSchemaInfoNode(dbac, currentNode);

			contentPanel.removeAll();
			contentPanel.add(new ListObjectPanel(frame, dbac,currentNode));
			contentPanel.updateUI();

		}

		else if (obj instanceof SchemaData) {
			refreshSchemaDataNode(dbac, currentNode);

			
			
			EditSchemaPanel schemaInfoPanel = new EditSchemaPanel(frame, dbac,currentNode);
			contentPanel.removeAll();
			contentPanel.add(schemaInfoPanel);
			contentPanel.updateUI();

		}

		else if (obj instanceof TableInfo) {
			
			refreshTableInfoTreeNode(dbac, currentNode);

			contentPanel.removeAll();
			contentPanel.add(new ListObjectPanel(frame, dbac,currentNode));
			contentPanel.updateUI();
		}

		else if (obj instanceof TableData) {

			refreshTableDataNode(dbac, currentNode);
			EditTablePanel et = new EditTablePanel(frame, dbac, currentNode);
			
			contentPanel.removeAll();
			contentPanel.add(et);
			contentPanel.updateUI();
		}

		else if (obj instanceof IndexInfo) {

			refreshIndexInfoNode(dbac, currentNode);

			contentPanel.removeAll();
			contentPanel.add(new ListObjectPanel(frame, dbac,currentNode));
			contentPanel.updateUI();
		}

		else if (obj instanceof FullIndexInfo) {
			
			// The same FullIndexInfo type appears under a table and under a schema; the parent's
			// type picks the table-level or schema-level loader. Any other parent skips the
			// reload, but the list panel is still shown.
			Object obj_parent = ((DefaultMutableTreeNode) currentNode.getParent()).getUserObject();
			if(obj_parent instanceof TableData){
				refreshFullIndexInfoNode(dbac, currentNode);
			}else if (obj_parent instanceof SchemaData){
				refreshFullIndexInfoTreeNode(dbac, currentNode);
			}
			contentPanel.removeAll();
			contentPanel.add(new ListObjectPanel(frame, dbac,currentNode));
			contentPanel.updateUI();
		}

		else if (obj instanceof IndexData) {

			refreshIndexDataNode(dbac, currentNode);
		}
		else if (obj instanceof FullIndexData) {

			// For a full-text index node, the grandparent is the table or the schema, and it
			// chooses which panel method runs.
			DefaultMutableTreeNode schemaNode =  (DefaultMutableTreeNode)currentNode.getParent().getParent();
			Object obj_Schema = schemaNode.getUserObject();
			if(obj_Schema instanceof TableData){
				refreshFullIndexDataNode(dbac, currentNode);
			}else if (obj_Schema instanceof SchemaData){
				refreshSchemaFullIndexDataNode(dbac, currentNode);
			}
			
		}

		else if (obj instanceof ShemaTriggerInfo) {

			refreshSchemaTriggerInfoTreeNode(dbac, currentNode);

			contentPanel.removeAll();
			
			contentPanel.add(new ListObjectPanel(frame, dbac,currentNode));
			contentPanel.updateUI();
			
		}

		else if (obj instanceof TriggerInfo) {

			refreshTriggerInfoTreeNode(dbac, currentNode);

			contentPanel.removeAll();
			contentPanel.add(new ListObjectPanel(frame, dbac,currentNode));
			contentPanel.updateUI();
			
		}

		else if (obj instanceof TriggerData) {

			refreshTriggerDataTreeNode(dbac, currentNode);

			EditTriggerPanel editTrigger = new EditTriggerPanel(dbac, currentNode);
			DBAMainFrame.rightContentPanel.removeAll();
			DBAMainFrame.rightContentPanel.add(editTrigger, BorderLayout.CENTER);
			DBAMainFrame.rightContentPanel.updateUI();
		}

		else if (obj instanceof ViewInfo) {

			refreshViewInfoTreeNode(dbac, currentNode);

			contentPanel.removeAll();
			contentPanel.add(new ListObjectPanel(frame, dbac,currentNode));
			contentPanel.updateUI();

		}else if (obj instanceof MViewInfo) {

			refreshMViewInfoTreeNode(dbac, currentNode);

			contentPanel.removeAll();
			contentPanel.add(new ListObjectPanel(frame, dbac,currentNode));
			contentPanel.updateUI();

		}
		else if (obj instanceof MViewData) {

			// A materialized view refresh reloads the parent list, and currentNode is reassigned
			// so the final repaint covers that parent.
			currentNode = (DefaultMutableTreeNode) currentNode.getParent();
			refreshMViewInfoTreeNode(dbac, currentNode);

			
		}else if (obj instanceof SequenceInfo) {

			refreshSequenceInfoTreeNode(dbac, currentNode);

			contentPanel.removeAll();
			contentPanel.add(new ListObjectPanel(frame, dbac,currentNode));
			contentPanel.updateUI();

		} else if (obj instanceof FuncInfo) {

			refreshProcInfoTreeNode(dbac, currentNode);

			contentPanel.removeAll();
			contentPanel.add(new ListObjectPanel(frame, dbac,currentNode));
			contentPanel.updateUI();

		}else if (obj instanceof FuncData) {

			// The routine name is re-read before the edit panel is built, so the panel sees the
			// current name.
			refreshProcDataNode(dbac, currentNode);
		
			EditProcPanel editPanel = new EditProcPanel(frame, dbac,currentNode,((FuncData)obj).isProcdure());
			contentPanel.removeAll();
			contentPanel.add(editPanel);
			contentPanel.updateUI();
		}

		else if (obj instanceof RoleInfo) {

			refreshRoleInfoTreeNode(dbac, currentNode);
			contentPanel.removeAll();
			contentPanel.add(new ListObjectPanel(frame, dbac,currentNode));
			contentPanel.updateUI();

		}
		 else if (obj instanceof UserInfo) {

			refreshUserInfoTreeNode(dbac, currentNode);

			contentPanel.removeAll();
			contentPanel.add(new ListObjectPanel(frame, dbac,currentNode));
			contentPanel.updateUI();

		}  else if (obj instanceof UserData) {

			refreshUserDataTreeNode(dbac, currentNode);
		} else if (obj instanceof RoleData) {

			refreshRoleDataTreeNode(dbac, currentNode);
		}
		else if(obj instanceof ExternalTableInfo){
			refreshExternalTableInfoTreeNode(dbac, currentNode);
			
			contentPanel.removeAll();
			contentPanel.add(new ListObjectPanel(frame, dbac,currentNode));
			contentPanel.updateUI();
			
		}else if(obj instanceof PackageInfo){
			refreshPackageInfoTreeNode(dbac, currentNode);
			contentPanel.removeAll();
			contentPanel.add(new ListObjectPanel(frame, dbac,currentNode));
			contentPanel.updateUI();
			
		}else if(obj instanceof PackageData){			
			refreshPackageDataNode(dbac, currentNode);
			
			EditPackagePanel editPkg = new EditPackagePanel(frame, dbac,currentNode);
			contentPanel.removeAll();
			contentPanel.add(editPkg);
			contentPanel.updateUI();
		}else if(obj instanceof SynonymInfo){
			refreshSynonymInfoTreeNode(dbac, currentNode);
			
			contentPanel.removeAll();
			contentPanel.add(new ListObjectPanel(frame, dbac,currentNode));
			contentPanel.updateUI();
			
		}else if(obj instanceof SynonymData){
			 refreshSynonymDataNode(dbac, currentNode);
			 SynonymInfoPanel synpanel= new  SynonymInfoPanel(frame, dbac, currentNode,
					 ((SynonymData) obj).getSynInfo());
			 contentPanel.removeAll();
				
				contentPanel.add(synpanel);
				contentPanel.updateUI();
		}else if(obj instanceof TypeInfo){
			refreshTypeInfoTreeNode(dbac, currentNode);
			contentPanel.removeAll();
			contentPanel.add(new ListObjectPanel(frame, dbac, currentNode));
			contentPanel.updateUI();
		}else if(obj instanceof TypeData){
			refreshTypeDataNode(dbac, currentNode);
			
			EditTypePanel editT = new EditTypePanel(frame, dbac,currentNode);
			contentPanel.removeAll();
			contentPanel.add(editT);
			contentPanel.updateUI();
		}
		DBAMainFrame.repaintTree(currentNode);
	}

	/**
	 * Drops the object behind the current node. The host connection comes from path element 1.
	 * Each branch asks for confirmation with OK and CANCEL buttons (CANCEL is the default), runs
	 * the DDL, reloads the parent list, repaints it and shows that list in the right panel.
	 */
	public static void dropObject() {
		DefaultMutableTreeNode currentNode = getCurrentTreeNode();
		DefaultMutableTreeNode hostNode = (DefaultMutableTreeNode) new TreePath(
				((DefaultTreeModel) tree.getModel())
						.getPathToRoot(currentNode)).getPathComponent(1);
		DBAConnection dbac = ((HostInfo) hostNode.getUserObject())
				.getConnection();
		// With custom options, showOptionDialog returns the index of the chosen button. OK is 0,
		// CANCEL is 1 (equal to NO_OPTION) and closing the dialog gives CLOSED_OPTION, which is
		// what the checks below compare against.
		Object[] options = { UniverLanguage.getString("OK"),
				UniverLanguage.getString("CANCEL") };
		Object obj = currentNode.getUserObject();

		if (obj instanceof SchemaData) {

			DefaultMutableTreeNode schemaNode = (DefaultMutableTreeNode) currentNode
					.getParent();

			SchemaData schemaData = (SchemaData) obj;
			// Schemas and tables are dropped through their own dialogs (DropModeDialog,
			// DropTableDialog), which take the connection and the object. The parent list is
			// reloaded after the dialog has been created.
			DropModeDialog dialog = new DropModeDialog(frame, dbac,  schemaData, true);
			dialog.setLocationRelativeTo(null);
			refreshSchemaInfoNode(dbac, schemaNode);
			DBAMainFrame.repaintTree(schemaNode);
			ListObjectPanel listTablePanel = new ListObjectPanel(dbac,schemaNode);
			DBAMainFrame.rightContentPanel.removeAll();
			DBAMainFrame.rightContentPanel.add(listTablePanel);
			DBAMainFrame.rightContentPanel.updateUI();
		}

		else if (obj instanceof TableData) {
			DefaultMutableTreeNode tableNode = (DefaultMutableTreeNode) currentNode
					.getParent();
			DropTableDialog dialog = new DropTableDialog(frame, dbac,  (TableData)obj,
					true);
			dialog.setLocationRelativeTo(null);

			refreshTableInfoTreeNode(dbac, tableNode);
			DBAMainFrame.repaintTree(tableNode);

			ListObjectPanel listTablePanel = new ListObjectPanel(frame, dbac,
					tableNode);
			DBAMainFrame.rightContentPanel.removeAll();
			DBAMainFrame.rightContentPanel.add(listTablePanel);
			DBAMainFrame.rightContentPanel.updateUI();
		}
		else if (obj instanceof MViewData) {
			DefaultMutableTreeNode viewNode = (DefaultMutableTreeNode) currentNode
					.getParent();
			MViewData vd = (MViewData) obj;
			int n = JOptionPane.showOptionDialog(frame,
					UniverLanguage.getString("DBA_DBAFRAMEUTIL_DELETEVIEW")
							+ vd.getViewName()
							+ UniverLanguage.getString("DBA_DBAFRAMEUTIL_168"),
					UniverLanguage.getString("DBA_DBAFRAMEUTIL_169"),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
					null, options, options[1]);
			if (n == JOptionPane.NO_OPTION || n == JOptionPane.CLOSED_OPTION) {
				return;
			}

			try {
				// Schema and object names go through toDBString and are joined as schema.name.
				dbac.executeUpdate("DROP MATERIALIZED VIEW "
								+ UniverStringUtil.toDBString(vd.getViewNS())
								+ "."
								+ UniverStringUtil.toDBString(vd.getViewName()));
			} catch (SQLException ex) {
				UniverOptionPane.printDebugMessage(ex);

				// dependent objects exist: offer a cascading drop
				if (ex.getSQLState().equals("42000"))
				{
					// The cascading drop runs only after a second confirmation. Declining returns
					// at once, without reloading the list.
					if (DBAMainFrame.showConfirmDialog(UniverLanguage.getString("DBA_DBAFRAMEUTIL_173"),ex.toString()) != JOptionPane.YES_OPTION)
						return;
					try {
						dbac.executeUpdate("DROP MATERIALIZED VIEW "
										+ UniverStringUtil
												.toDBString(vd.getViewNS())
										+ "."
										+ UniverStringUtil.toDBString(vd.getViewName()) 
										+ " CASCADE;");
					} catch (SQLException ex1) {
						DBAMainFrame.showErrorDialog(ex1);
						UniverOptionPane.printDebugMessage(ex1);
					}
				}else
					DBAMainFrame.showErrorDialog(ex);
			}

			refreshMViewInfoTreeNode(dbac, viewNode);
			DBAMainFrame.repaintTree(viewNode);

			ListObjectPanel listTablePanel = new ListObjectPanel(frame, dbac,
					viewNode);
			DBAMainFrame.rightContentPanel.removeAll();
			DBAMainFrame.rightContentPanel.add(listTablePanel);
			DBAMainFrame.rightContentPanel.updateUI();
		}
		else if (obj instanceof ViewData) {
			DefaultMutableTreeNode viewNode = (DefaultMutableTreeNode) currentNode
					.getParent();
			ViewData vd = (ViewData) obj;
			int n = JOptionPane.showOptionDialog(
					frame,
					UniverLanguage.getString("DBA_DBAFRAMEUTIL_167")
							+ vd.getViewName()
							+ UniverLanguage.getString("DBA_DBAFRAMEUTIL_168"),
					UniverLanguage.getString("DBA_DBAFRAMEUTIL_169"),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
					null, options, options[1]);
			if (n == JOptionPane.NO_OPTION || n == JOptionPane.CLOSED_OPTION) {
				return;
			}

			try {
				dbac.executeUpdate("DROP VIEW "
						+ UniverStringUtil.toDBString(vd.getViewNS()) + "."
						+ UniverStringUtil.toDBString(vd.getViewName()));
			} catch (SQLException ex) {
				UniverOptionPane.printDebugMessage(ex);

				if (ex.getSQLState().equals("42000")) {
					if (DBAMainFrame.showConfirmDialog(UniverLanguage
							.getString("DBA_DBAFRAMEUTIL_173"), ex.toString()) != JOptionPane.YES_OPTION)
						return;
					try {
						dbac.executeUpdate("DROP VIEW "
										+ UniverStringUtil
												.toDBString(vd.getViewNS())
										+ "."
										+ UniverStringUtil.toDBString(vd.getViewName()) +" CASCADE;");
					} catch (SQLException ex1) {
						DBAMainFrame.showErrorDialog(ex1);
						UniverOptionPane.printDebugMessage(ex1);
					}
				} else
					DBAMainFrame.showErrorDialog(ex);
			}

			refreshViewInfoTreeNode(dbac, viewNode);
			DBAMainFrame.repaintTree(viewNode);

			ListObjectPanel listTablePanel = new ListObjectPanel(frame, dbac,
					viewNode);
			DBAMainFrame.rightContentPanel.removeAll();
			DBAMainFrame.rightContentPanel.add(listTablePanel);
			DBAMainFrame.rightContentPanel.updateUI();
		}

		else if (obj instanceof UserData) {
			DefaultMutableTreeNode usersNode = (DefaultMutableTreeNode) currentNode
					.getParent();
			UserData userDate = (UserData) obj;

			String anotherUser = new String("");
			String name = userDate.getUserName();

			// The SYSDBA and SYSSECURE users are refused before any confirmation or SQL.
			if (name.equals("SYSDBA") || name.equals("SYSSECURE")) {
				ErrorDialog error = new ErrorDialog(
						new JDialog(),
						UniverLanguage.getString("DBA_DBAFRAMEUTIL_180")
								+ name
								+ UniverLanguage
										.getString("DBA_DBAFRAMEUTIL_181")
								+ UniverLanguage
										.getString("DBA_DBAFRAMEUTIL_182"),
						UniverLanguage.getString("ERROR"),
						0);
				error.showDialog();
				return;
			}

			// the third user created in the system may not be dropped either
			try {
				// Example: users with system ids 1, 2, 3 and 4 skip two rows by usesysid order, so
				// the user with id 3 is chosen.
				anotherUser = dbac.getStringReslut("SELECT usename FROM INFO_SCHEM.V_SYS_user ORDER BY usesysid OFFSET 2 LIMIT 1");
			} catch (Exception ex) {
				UniverOptionPane.printDebugMessage(ex);
			}
			if (name.equals(anotherUser)) {
				ErrorDialog error = new ErrorDialog(
						new JDialog(),
						UniverLanguage.getString("DBA_DBAFRAMEUTIL_180")
								+ name
								+ UniverLanguage
										.getString("DBA_DBAFRAMEUTIL_190")
								+ UniverLanguage
										.getString("DBA_DBAFRAMEUTIL_191"),
						UniverLanguage.getString("ERROR"),
						0);
				error.showDialog();
				return;
			}

			int n = JOptionPane.showOptionDialog(
					frame,
					UniverLanguage.getString("DBA_DBAFRAMEUTIL_193") + name
							+ UniverLanguage.getString("DBA_DBAFRAMEUTIL_194")
							+ name
							+ UniverLanguage.getString("DBA_DBAFRAMEUTIL_195"),
					UniverLanguage.getString("DBA_DBAFRAMEUTIL_196"),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
					null, options, options[1]);
			if (n == JOptionPane.NO_OPTION || n == JOptionPane.CLOSED_OPTION)
				return;
			try {
				// The user is dropped with cascade. The list is reloaded even when the drop fails,
				// after the error dialog.
				dbac.executeUpdate("DROP USER "
								+ UniverStringUtil.toDBString(name)+ " cascade");
			
				
			} catch (SQLException ex) {
				DBAMainFrame.showErrorDialog(ex);
				UniverOptionPane.printDebugMessage(ex);
			}
			refreshUserInfoTreeNode(dbac, usersNode);
			DBAMainFrame.repaintTree(usersNode);

			ListObjectPanel listTablePanel = new ListObjectPanel(frame, dbac,
					usersNode);
			DBAMainFrame.rightContentPanel.removeAll();
			DBAMainFrame.rightContentPanel.add(listTablePanel);
			DBAMainFrame.rightContentPanel.updateUI();
		}
		else if (obj instanceof RoleData) {
			DefaultMutableTreeNode rolesNode = (DefaultMutableTreeNode) currentNode
					.getParent();
			RoleData roleDate = (RoleData) obj;
			String name = roleDate.getRoleName();
			// The SYSDBA and AUDIT roles are refused before any confirmation or SQL.
			if (name.equals("SYSDBA") || name.equals("AUDIT")) {
				ErrorDialog error = new ErrorDialog(
						new JDialog(),
						UniverLanguage.getString("DBA_DBAFRAMEUTIL_201") + name
								+ UniverLanguage.getString("DBA_DBAFRAMEUTIL_202") + 
								UniverLanguage.getString("DBA_DBAFRAMEUTIL_203"),
						UniverLanguage.getString("ERROR"),
						0);
				error.showDialog();
				return;
			}
			int n = JOptionPane.showOptionDialog(frame,
					UniverLanguage.getString("DBA_DBAFRAMEUTIL_205") + name
							+ UniverLanguage.getString("DBA_DBAFRAMEUTIL_206"),
					UniverLanguage.getString("DBA_DBAFRAMEUTIL_207"),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
					null, options, options[1]);
			if (n == JOptionPane.NO_OPTION || n == JOptionPane.CLOSED_OPTION)
				return;
			try {
				dbac.executeUpdate("DROP ROLE "
								+ UniverStringUtil.toDBString(name));
			} catch (SQLException ex) {
				DBAMainFrame.showErrorDialog(ex);
				UniverOptionPane.printDebugMessage(ex);
			}
			refreshRoleInfoTreeNode(dbac, rolesNode);
			DBAMainFrame.repaintTree(rolesNode);

			ListObjectPanel listTablePanel = new ListObjectPanel(frame, dbac,
					rolesNode);
			DBAMainFrame.rightContentPanel.removeAll();
			DBAMainFrame.rightContentPanel.add(listTablePanel);
			DBAMainFrame.rightContentPanel.updateUI();
		}

		else if (obj instanceof TriggerData) {
			DefaultMutableTreeNode triggerNode = (DefaultMutableTreeNode) currentNode
					.getParent();
			// The parent list node's object decides, after the drop, whether the schema-level or
			// the table-level trigger loader runs.
			TriggerInfo info = (TriggerInfo) triggerNode.getUserObject();
			TriggerData triggerData = (TriggerData) obj;
			int n = JOptionPane.showOptionDialog(frame,
					UniverLanguage.getString("DBA_DBAFRAMEUTIL_209") + triggerData.getTgName() + 
					UniverLanguage.getString("DBA_DBAFRAMEUTIL_210"),
					UniverLanguage.getString("DBA_DBAFRAMEUTIL_211"),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
					null, options, options[1]);
			if (n == JOptionPane.NO_OPTION || n == JOptionPane.CLOSED_OPTION) {
				return;
			}

			try {
				// In old-procedure compatibility mode, the trigger is named together with its
				// table (name ON schema.table); otherwise it is named schema.trigger.
				if(LoginConnection.isOldProcedureCompatible()){
					dbac.executeUpdate("DROP TRIGGER "
							+ UniverStringUtil.toDBString(triggerData.getTgName())
							+ " ON "
							+ UniverStringUtil.toDBString(triggerData.getTgNS()) + "."
							+ UniverStringUtil.toDBString(triggerData.getTgRelName()));
				}
				else{
					dbac.executeUpdate("DROP TRIGGER "
							+ UniverStringUtil.toDBString(triggerData.getTgNS()) + "."
							+ UniverStringUtil.toDBString(triggerData.getTgName()));
				}
			} catch (SQLException ex) {
				DBAMainFrame.showErrorDialog(ex);
				UniverOptionPane.printDebugMessage(ex);
			}
			
			if(info instanceof ShemaTriggerInfo){
				refreshSchemaTriggerInfoTreeNode(dbac, triggerNode);
			}else{
				refreshTriggerInfoTreeNode(dbac, triggerNode);
			}
			
			DBAMainFrame.repaintTree(triggerNode);

			ListObjectPanel listTablePanel = new ListObjectPanel(frame, dbac,
					triggerNode);
			DBAMainFrame.rightContentPanel.removeAll();
			DBAMainFrame.rightContentPanel.add(listTablePanel);
			DBAMainFrame.rightContentPanel.updateUI();

		}
		else if (obj instanceof IndexData) {

			DefaultMutableTreeNode indexNode = (DefaultMutableTreeNode) currentNode
					.getParent();
			IndexData indexData = (IndexData) obj;
			int n = JOptionPane.showOptionDialog(frame,
					UniverLanguage.getString("DBA_DBAFRAMEUTIL_215") + indexData.getIndName() + 
					UniverLanguage.getString("DBA_DBAFRAMEUTIL_216"),
					UniverLanguage.getString("DBA_DBAFRAMEUTIL_217"),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
					null, options, options[1]);
			if (n == JOptionPane.NO_OPTION || n == JOptionPane.CLOSED_OPTION) {
				return;
			}

			try {
				
				// A full-text index is dropped with DROP FULLTEXT INDEX, using as owner the
				// table's schema (when the grandparent is a table) or the schema's name. The owner
				// is not passed through toDBString.
				if (obj instanceof FullIndexData) {
					DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) currentNode
					.getParent();
					Object obj_parentNode = ((DefaultMutableTreeNode) parentNode.getParent()).getUserObject();
					String owner = "";
					if(obj_parentNode instanceof TableData){
						TableData tabdata = (TableData)obj_parentNode;
						owner = tabdata.getTableNS();
					}else if(obj_parentNode instanceof SchemaData){
						SchemaData sddata = (SchemaData)obj_parentNode;
						owner = sddata.getSchemaName();
					}
					
					dbac.executeUpdate("DROP FULLTEXT INDEX "
							+ owner + "."
							+ UniverStringUtil.toDBString(indexData.getIndName()));
				}else{
					dbac.executeUpdate("DROP INDEX "
										+ UniverStringUtil.toDBString(indexData.getIndNS()) + "."
										+ UniverStringUtil.toDBString(indexData.getIndName()));
				}
				
				
			} catch (SQLException ex) {
				UniverOptionPane.printDebugMessage(ex);

				if (ex.getSQLState().equals("42000")) {
					if (DBAMainFrame.showConfirmDialog(UniverLanguage
							.getString("DBA_DBAFRAMEUTIL_222"), ex.toString()) != JOptionPane.YES_OPTION)
						return;
					try {
						
						dbac.executeUpdate("DROP INDEX "
								+ UniverStringUtil.toDBString(indexData.getIndNS()) + "."
								+ UniverStringUtil.toDBString(indexData.getIndName()) +" CASCADE;");
					} catch (SQLException ex1) {
						DBAMainFrame.showErrorDialog(ex1);
						UniverOptionPane.printDebugMessage(ex1);
					}
				} else
					DBAMainFrame.showErrorDialog(ex);
			}
			// After a drop, a full-text index list is reloaded at table or schema level, based on
			// the grandparent's type; a plain index reloads the table's index list.
			if (obj instanceof FullIndexData) {
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) currentNode
				.getParent();
				Object obj_parentNode = ((DefaultMutableTreeNode) parentNode.getParent()).getUserObject();
				if(obj_parentNode instanceof TableData){
					refreshFullIndexInfoNode(dbac, parentNode);
				}else{
					refreshSchemaFullIndexInfoNode(dbac, parentNode);
				}
			}else{
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) currentNode
				.getParent();
				refreshIndexInfoNode(dbac, parentNode);
			}
			
			DBAMainFrame.repaintTree(indexNode);
			
			ListObjectPanel listTablePanel = new ListObjectPanel(frame, dbac,
					indexNode);
			DBAMainFrame.rightContentPanel.removeAll();
			DBAMainFrame.rightContentPanel.add(listTablePanel);
			DBAMainFrame.rightContentPanel.updateUI();
		}

		else if (obj instanceof SequenceData) {
			DefaultMutableTreeNode sequenceNode = (DefaultMutableTreeNode) currentNode
					.getParent();
			SequenceData sequenceData = (SequenceData) obj;
			int n = JOptionPane.showOptionDialog(frame,
					UniverLanguage.getString("DBA_DBAFRAMEUTIL_226") + sequenceData.getSeqName() +
					UniverLanguage.getString("DBA_DBAFRAMEUTIL_227"),
					UniverLanguage.getString("DBA_DBAFRAMEUTIL_228"),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
					null, options, options[1]);
			if (n == JOptionPane.NO_OPTION || n == JOptionPane.CLOSED_OPTION) {
				return;
			}
			try {
				dbac.executeUpdate("DROP SEQUENCE "
						+ UniverStringUtil.toDBString(sequenceData.getSeqNS())
						+ "."
						+ UniverStringUtil.toDBString(sequenceData.getSeqName()));
			} catch (SQLException ex) {
				DBAMainFrame.showErrorDialog(ex);
				UniverOptionPane.printDebugMessage(ex);
			}
			refreshSequenceInfoTreeNode(dbac, sequenceNode);
			DBAMainFrame.repaintTree(sequenceNode);

			ListObjectPanel listTablePanel = new ListObjectPanel(frame, dbac,
					sequenceNode);
			DBAMainFrame.rightContentPanel.removeAll();
			DBAMainFrame.rightContentPanel.add(listTablePanel);
			DBAMainFrame.rightContentPanel.updateUI();

		}

		else if (obj instanceof FuncData) {
			DefaultMutableTreeNode procNode = (DefaultMutableTreeNode) currentNode
					.getParent();
			FuncData funcData = (FuncData) obj;
			// A procedure is dropped by name alone, while a function is dropped by name plus its
			// parameter type list, which is built below from the catalog.
			if (funcData.isProcdure()) {
				int n = JOptionPane.showOptionDialog(frame,
						UniverLanguage.getString("DBA_DBAFRAMEUTIL_231") + funcData.getFuncName() +
						UniverLanguage.getString("DBA_DBAFRAMEUTIL_232"),
						UniverLanguage.getString("DBA_DBAFRAMEUTIL_233"), JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
				if (n == JOptionPane.NO_OPTION
						|| n == JOptionPane.CLOSED_OPTION) {
					return;
				}
				try {
					dbac.executeUpdate("DROP PROCEDURE "
									+ UniverStringUtil.toDBString(funcData.getFuncNS())
									+ "."
									+ UniverStringUtil.toDBString(funcData.getFuncName()));
				} catch (SQLException ex) {
					DBAMainFrame.showErrorDialog(ex);
					UniverOptionPane.printDebugMessage(ex);
				}

				refreshProcInfoTreeNode(dbac, procNode);
				DBAMainFrame.repaintTree(procNode);
				ListObjectPanel listTablePanel = new ListObjectPanel(frame,
						dbac, procNode);
				DBAMainFrame.rightContentPanel.removeAll();
				DBAMainFrame.rightContentPanel.add(listTablePanel);
				DBAMainFrame.rightContentPanel.updateUI();
			} else {

				int n = JOptionPane.showOptionDialog(frame,
						UniverLanguage.getString("DBA_DBAFRAMEUTIL_235") + funcData.getFuncName() +
						UniverLanguage.getString("DBA_DBAFRAMEUTIL_232"),
						UniverLanguage.getString("DBA_DBAFRAMEUTIL_234"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
						null, options, options[1]);
				if (n == JOptionPane.NO_OPTION
						|| n == JOptionPane.CLOSED_OPTION) {
					return;
				}
				try {
					StringBuffer sql = new StringBuffer("DROP FUNCTION "
							+ UniverStringUtil.toDBString(funcData.getFuncNS())
							+ "."
							+ UniverStringUtil.toDBString(funcData
									.getFuncName()) + "(");
					// the parameter catalog layout differs between server versions
					String checkSQL = "select count(1) from INFO_SCHEM.V_SYS_COLUMNS"
							+ " where TABLE_SCHEM"
							+ " = 'INFO_SCHEM'"
							+ " and TABLE_NAME"
							+ " = 'V_SYS_PROC_PARAMS'"
							+ " AND COLUMN_NAME"
							+ " = '"
							+ "paramnum".toUpperCase()
							+ "'";

					Vector data = null;
					int check = 0;
					try {
						data = dbac.executeQuery(checkSQL);
						if (data != null && data.size() > 0)
							check = Integer.parseInt(((Vector) data.get(0))
									.get(0).toString());
					} catch (SQLException ex) {
						DBAMainFrame.showErrorDialog(ex);
						UniverOptionPane.printDebugMessage(ex);
					}
					
					Vector argTypes;
					String funcSourceSQL="";
					// When the PARAMNUM column exists (count 1), parameters numbered above 0 are
					// listed in PARAMNUM order. Otherwise, top-level (LEVEL 0) parameters with
					// POSITION above 0 are listed in SEQUENCE order.
					if (1 == check) {
						funcSourceSQL = "SELECT FORMAT_TYPE(P.PARAMTYP, P.TYPMOD) FROM INFO_SCHEM.SYS_PROC_PARAMS"
								+ " P WHERE "+" P.PROCOID"
								+ " ="
								+ funcData.getProcOID()
								+ " AND P.PARAMNUM"
								+ " > "
								+ 0 + " ORDER BY " + "P.PARAMNUM";
					}else{
						funcSourceSQL = "SELECT FORMAT_TYPE(P.PARAMTYP, P.TYPMOD) FROM INFO_SCHEM.SYS_PROC_PARAMS"
							+ " P WHERE "+" P.PROCOID"
							+ " ="
							+ funcData.getProcOID()
							+ " AND P.\"LEVEL\""
							+ " = "
							+ 0
							+ " and "
							+ "P.\"POSITION\""
							+ " > "
							+ 0 + " ORDER BY " + "P.SEQUENCE";
					}
					
					argTypes = new Vector();
					
					argTypes = dbac.executeQuery(funcSourceSQL);
					
					// Example: parameter types INTEGER and VARCHAR(10) give "DROP FUNCTION
					// ns.f(INTEGER,VARCHAR(10))" with the quoted names. A function with no
					// parameters gives "ns.f()".
					for (int i = 0; i < argTypes.size(); i++) {
						sql.append(((Vector) argTypes.get(i)).get(0).toString());
						if (i != argTypes.size() - 1) {
							sql.append(",");
						}
					}
					sql.append(")");
					dbac.executeUpdate(sql.toString());
				} catch (SQLException ex) {
					DBAMainFrame.showErrorDialog(ex);
					UniverOptionPane.printDebugMessage(ex);
				}
				refreshProcInfoTreeNode(dbac, procNode);
				DBAMainFrame.repaintTree(procNode);
				ListObjectPanel listTablePanel = new ListObjectPanel(frame,
						dbac, procNode);
				DBAMainFrame.rightContentPanel.removeAll();
				DBAMainFrame.rightContentPanel.add(listTablePanel);
				DBAMainFrame.rightContentPanel.updateUI();
			}
		}

		else if (obj instanceof DBATreeNodeData) {
			// Only a tablespace node (type 110) can be dropped here. Its parent is the tablespace
			// list, and that list's next sibling is the data-file list, following the storage
			// child order set in initHostInfoNode.
			DefaultMutableTreeNode sotrageNode = (DefaultMutableTreeNode) currentNode
					.getParent();
			DefaultMutableTreeNode dataFileNode = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) currentNode
					.getParent()).getNextSibling();
			DBATreeNodeData tsNodeData = (DBATreeNodeData) obj;
			if (((DBATreeNodeData) obj).getNodeType() == 110) {
				int n = JOptionPane.showOptionDialog(frame,
						UniverLanguage.getString("DBA_DBAFRAMEUTIL_236") + tsNodeData.toString()
								+ UniverLanguage.getString("DBA_DBAFRAMEUTIL_237"), 
								UniverLanguage.getString("DBA_DBAFRAMEUTIL_238"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
	
				if (n == JOptionPane.NO_OPTION
						|| n == JOptionPane.CLOSED_OPTION) {
					return;
				}
				
				try {
					dbac.executeUpdate("DROP TABLESPACE "
									+ UniverStringUtil.toDBString(tsNodeData.toString())+";");
					
				} catch (Exception ex) {
					DBAMainFrame.showErrorDialog(ex);
					UniverOptionPane.printDebugMessage(ex);
				}
				// The tablespace list is reloaded and shown in the right panel. The data-file list
				// is then reloaded with the quiet flag, so that panel stays in view.
				refresh_tablespaceNode(sotrageNode, false);

				refresh_datafileNode(dataFileNode, true);
			}
		}
		else if (obj instanceof ExternalTableData) {

			DefaultMutableTreeNode viewNode = (DefaultMutableTreeNode) currentNode
					.getParent();
			ExternalTableData vd = (ExternalTableData) obj;
			int n = JOptionPane
					.showOptionDialog(
							frame,
							UniverLanguage.getString("DBA_DBAFRAMEUTIL_240")
									+ vd.getViewName()
									+ UniverLanguage.getString("DBA_DBAFRAMEUTIL_168"),
							UniverLanguage.getString("DBA_DBAFRAMEUTIL_240"),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, null, options,
							options[1]);
			if (n == JOptionPane.NO_OPTION || n == JOptionPane.CLOSED_OPTION) {
				return;
			}
			try {
				dbac.executeUpdate("DROP VIEW "
						+ UniverStringUtil.toDBString(vd.getViewNS()) + "."
						+ UniverStringUtil.toDBString(vd.getViewName()));
			} catch (SQLException ex) {
				// A failed drop of an external table shows a fixed message without the database
				// error, and the list is reloaded anyway.
				JOptionPane.showMessageDialog(frame,
						UniverLanguage.getString("DBA_DBAFRAMEUTIL_241"));
			}

			refreshExternalTableInfoTreeNode(dbac, viewNode);
			DBAMainFrame.repaintTree(viewNode);

			ListObjectPanel listTablePanel = new ListObjectPanel(frame, dbac,
					viewNode);
			DBAMainFrame.rightContentPanel.removeAll();
			DBAMainFrame.rightContentPanel.add(listTablePanel);
			DBAMainFrame.rightContentPanel.updateUI();
		}
		
		else if (obj instanceof PartitionObj){
			DefaultMutableTreeNode pinfoNode = (DefaultMutableTreeNode) currentNode
			.getParent();
			DefaultMutableTreeNode tableNode = (DefaultMutableTreeNode) pinfoNode
					.getParent();
			TableData tableData = (TableData) tableNode.getUserObject();
			DefaultMutableTreeNode partNodeinfoNode = (DefaultMutableTreeNode) currentNode
			.getParent();
			PartitionObj partobj = (PartitionObj) obj;
			int n = JOptionPane
					.showOptionDialog(
							frame,
							UniverLanguage.getString("DBA_EDITTABLEPANEL_322")
							+ partobj.getName()
							+ UniverLanguage.getString("DBA_DBAFRAMEUTIL_168"),
							UniverLanguage.getString("DBA_EDITTABLEPANEL_322"),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, null, options,
							options[1]);
			if (n == JOptionPane.NO_OPTION || n == JOptionPane.CLOSED_OPTION) {
				return;
			}
			try {
				// A partition is dropped with ALTER TABLE schema.table DROP PARTITION name, with
				// every name passed through toDBString.
				dbac.executeUpdate("ALTER TABLE "
						+ UniverStringUtil.toDBString(tableData.getTableNS()) + "."
						+ UniverStringUtil.toDBString(tableData.getTableName()) + " DROP PARTITION "
						+ UniverStringUtil.toDBString(partobj.getName()));
			} catch (SQLException ex) {
				JOptionPane.showMessageDialog(frame,
						UniverLanguage.getString("DBA_EDITTABLEPANEL_3222")
						+ ex.getMessage());
			}

			// Rebuilding the table node recreates the partition list as its last child, so
			// getLastChild picks the new list node for the panel.
			refreshTableDataNode(dbac, tableNode);
			partNodeinfoNode = (DefaultMutableTreeNode) tableNode.getLastChild();
			DBAMainFrame.repaintTree(tableNode);

			ListObjectPanel listTablePanel = new ListObjectPanel(frame, dbac,
					partNodeinfoNode);
			DBAMainFrame.rightContentPanel.removeAll();
			DBAMainFrame.rightContentPanel.add(listTablePanel);
			DBAMainFrame.rightContentPanel.updateUI();
		
		}else if (obj instanceof PackageData){
			DefaultMutableTreeNode pkgNode = (DefaultMutableTreeNode) currentNode
					.getParent();
			PackageData pkg = (PackageData) obj;
			int n = JOptionPane.showOptionDialog(frame,
					UniverLanguage.getString("DBA_DBAFRAMEUTIL_251") + pkg.getPackageName() +
						UniverLanguage.getString("DBA_DBAFRAMEUTIL_252"),
						UniverLanguage.getString("DBA_DBAFRAMEUTIL_233"), JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
			if (n == JOptionPane.NO_OPTION
						|| n == JOptionPane.CLOSED_OPTION) {
					return;
				}
				try {
					dbac.executeUpdate("DROP PACKAGE "
									+ UniverStringUtil.toDBString(pkg.getPackageNS())
									+ "."
									+ UniverStringUtil.toDBString(pkg.getPackageName()));
				} catch (SQLException ex) {
					DBAMainFrame.showErrorDialog(ex);
					UniverOptionPane.printDebugMessage(ex);
				}
				refreshPackageInfoTreeNode(dbac, pkgNode);
				DBAMainFrame.repaintTree(pkgNode);
				ListObjectPanel listTablePanel = new ListObjectPanel(frame,
						dbac, pkgNode);
				DBAMainFrame.rightContentPanel.removeAll();
				DBAMainFrame.rightContentPanel.add(listTablePanel);
				DBAMainFrame.rightContentPanel.updateUI();
				
		}else if (obj instanceof SynonymData){
			DefaultMutableTreeNode synNode = (DefaultMutableTreeNode) currentNode
					.getParent();
			SynonymData syn = (SynonymData) obj;
			int n = JOptionPane.showOptionDialog(frame,
					UniverLanguage.getString("DBA_SYNDROPTITEL") +syn.getSynName() +
						UniverLanguage.getString("DBA_DBAFRAMEUTIL_252"),
					UniverLanguage.getString("DBA_SYNITEM_1"), JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
					if(n == JOptionPane.NO_OPTION	|| n == JOptionPane.CLOSED_OPTION) {
						return;
					}
				try {
					String sql="DROP SYNONYM "+UniverStringUtil.toDBString(syn.getSchema())+"."
							+UniverStringUtil.toDBString(syn.getSynName());
					
					// The synonym is dropped through execute rather than executeUpdate. On failure
					// the method returns after the error dialog, without reloading the list.
					dbac.execute(sql);

					
				} catch (SQLException ex) {
					DBAMainFrame.showErrorDialog(ex);
					UniverOptionPane.printDebugMessage(ex);
					return;
				}
				refreshSynonymInfoTreeNode(dbac, synNode);
				DBAMainFrame.repaintTree(synNode);
				ListObjectPanel listTablePanel = new ListObjectPanel(frame,
						dbac, synNode);
				DBAMainFrame.rightContentPanel.removeAll();
				DBAMainFrame.rightContentPanel.add(listTablePanel);
				DBAMainFrame.rightContentPanel.updateUI();
				
		}else if (obj instanceof TypeData){
			DefaultMutableTreeNode pkgNode = (DefaultMutableTreeNode) currentNode
			.getParent();
		    TypeData type = (TypeData) obj	;
		    int n = JOptionPane.showOptionDialog(frame,
					UniverLanguage.getString("DBA_DBAFRAMEUTIL_251") + type.getTypeName() +
						UniverLanguage.getString("DBA_DBAFRAMEUTIL_252"),
						UniverLanguage.getString("DBA_DBAFRAMEUTIL_233"), JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
			if (n == JOptionPane.NO_OPTION
						|| n == JOptionPane.CLOSED_OPTION) {
					return;
				}
				try {
					dbac.executeUpdate("DROP TYPE "
									+ UniverStringUtil.toDBString(type.getTypeNS())
									+ "."
									+ UniverStringUtil.toDBString(type.getTypeName()));
				} catch (SQLException ex) {
					DBAMainFrame.showErrorDialog(ex);
					UniverOptionPane.printDebugMessage(ex);
				}
				refreshTypeInfoTreeNode(dbac, pkgNode);
				DBAMainFrame.repaintTree(pkgNode);
				ListObjectPanel listTablePanel = new ListObjectPanel(frame,
						dbac, pkgNode);
				DBAMainFrame.rightContentPanel.removeAll();
				DBAMainFrame.rightContentPanel.add(listTablePanel);
				DBAMainFrame.rightContentPanel.updateUI();
		}
	}
	/**
	 * Drops only the body of the selected package and reloads the package list. The selected
	 * node's object is cast to PackageData without a check, so it must be a package node.
	 */
	public static void dropPakageBody() {
		DefaultMutableTreeNode currentNode = getCurrentTreeNode();
		DefaultMutableTreeNode hostNode = (DefaultMutableTreeNode) new TreePath(
				((DefaultTreeModel) tree.getModel())
						.getPathToRoot(currentNode)).getPathComponent(1);
		DBAConnection dbac = ((HostInfo) hostNode.getUserObject())
				.getConnection();
		Object[] options = { UniverLanguage.getString("OK"),
				UniverLanguage.getString("CANCEL") };
		Object obj = currentNode.getUserObject();
		
		DefaultMutableTreeNode pkgNode = (DefaultMutableTreeNode) currentNode
				.getParent();
		PackageData pkg = (PackageData) obj;
		int n = JOptionPane.showOptionDialog(frame,
				UniverLanguage.getString("DBA_DBAFRAMEUTIL_253") + pkg.getPackageName() +
					UniverLanguage.getString("DBA_DBAFRAMEUTIL_254"),
					UniverLanguage.getString("DBA_DBAFRAMEUTIL_233"), JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
		if (n == JOptionPane.NO_OPTION
					|| n == JOptionPane.CLOSED_OPTION) {
				return;
			}
			try {
				dbac.executeUpdate("DROP PACKAGE BODY "
								+ UniverStringUtil.toDBString(pkg.getPackageNS())
								+ "."
								+ UniverStringUtil.toDBString(pkg.getPackageName()));
			} catch (SQLException ex) {
				DBAMainFrame.showErrorDialog(ex);
				UniverOptionPane.printDebugMessage(ex);
			}
			refreshPackageInfoTreeNode(dbac, pkgNode);
			DBAMainFrame.repaintTree(pkgNode);
			ListObjectPanel listTablePanel = new ListObjectPanel(frame,
					dbac, pkgNode);
			DBAMainFrame.rightContentPanel.removeAll();
			DBAMainFrame.rightContentPanel.add(listTablePanel);
			DBAMainFrame.rightContentPanel.updateUI();
	}		
	/**
	 * Same flow as dropPakageBody for a type body; the selected node's object must be a TypeData.
	 */
	public static void dropTypeBody() {
		DefaultMutableTreeNode currentNode = getCurrentTreeNode();
		DefaultMutableTreeNode hostNode = (DefaultMutableTreeNode) new TreePath(
				((DefaultTreeModel) tree.getModel())
						.getPathToRoot(currentNode)).getPathComponent(1);
		DBAConnection dbac = ((HostInfo) hostNode.getUserObject())
				.getConnection();
		Object[] options = { UniverLanguage.getString("OK"),
				UniverLanguage.getString("CANCEL") };
		Object obj = currentNode.getUserObject();

		DefaultMutableTreeNode pkgNode = (DefaultMutableTreeNode) currentNode
				.getParent();
		TypeData	type = (TypeData) obj;
		int n = JOptionPane.showOptionDialog(frame,
				UniverLanguage.getString("DBA_DBAFRAMEUTIL_2531") + type.getTypeName() +
						UniverLanguage.getString("DBA_DBAFRAMEUTIL_254"),
						UniverLanguage.getString("DBA_DBAFRAMEUTIL_233"), JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
			if (n == JOptionPane.NO_OPTION
						|| n == JOptionPane.CLOSED_OPTION) {
					return;
			}
			try {
				dbac.executeUpdate("DROP TYPE BODY "
								+ UniverStringUtil.toDBString(type.getTypeNS())
								+ "."
								+ UniverStringUtil.toDBString(type.getTypeName()));
			} catch (SQLException ex) {
				DBAMainFrame.showErrorDialog(ex);
				UniverOptionPane.printDebugMessage(ex);
			}
			refreshTypeInfoTreeNode(dbac, pkgNode);
			DBAMainFrame.repaintTree(pkgNode);
			ListObjectPanel listTablePanel = new ListObjectPanel(frame,
					dbac, pkgNode);
			DBAMainFrame.rightContentPanel.removeAll();
			DBAMainFrame.rightContentPanel.add(listTablePanel);
			DBAMainFrame.rightContentPanel.updateUI();
	}	
	
	/**
	 * Recompiles the selected package; the mode picks the statement as described below. The
	 * success message is shown only when no SQLException was thrown, and the tree is not reloaded.
	 */
	public static void compilePackage(int mode){
		DefaultMutableTreeNode currentNode = getCurrentTreeNode();
		DefaultMutableTreeNode hostNode = (DefaultMutableTreeNode) new TreePath(
				((DefaultTreeModel) tree.getModel())
						.getPathToRoot(currentNode)).getPathComponent(1);
		DBAConnection dbac = ((HostInfo) hostNode.getUserObject())
				.getConnection();
		Object obj = currentNode.getUserObject();
		DefaultMutableTreeNode pkgNode = (DefaultMutableTreeNode) currentNode
				.getParent();
		PackageData pkg = (PackageData) obj;
		try {
			// 0: whole package, 1: specification, 2: body
			if (mode == 0){
				dbac.executeUpdate("ALTER PACKAGE "
								+ UniverStringUtil.toDBString(pkg.getPackageNS())
								+ "."
							+ UniverStringUtil.toDBString(pkg.getPackageName())
								+" COMPILE PACKAGE;");	
			}
			else if(mode == 1){
				dbac.executeUpdate("ALTER PACKAGE "
								+ UniverStringUtil.toDBString(pkg.getPackageNS())
								+ "."
							+ UniverStringUtil.toDBString(pkg.getPackageName())
								+" COMPILE SPECIFICATION;");	
			}
			else if (mode == 2){
				dbac.executeUpdate("ALTER PACKAGE BODY "
								+ UniverStringUtil.toDBString(pkg.getPackageNS())
								+ "."
							+ UniverStringUtil.toDBString(pkg.getPackageName())
								+" COMPILE BODY;");				
			}
			JOptionPane.showMessageDialog(frame, UniverLanguage
					.getString("DBA_COMPILEPACKAGE_0"));
			
		} catch (SQLException ex) {
					DBAMainFrame.showErrorDialog(ex);
					UniverOptionPane.printDebugMessage(ex);
		}	
			
	}	
	/**
	 * Returns true when a class with this OID exists in the named namespace. The namespace is
	 * escaped with toSingleQuotationMarks. A failed query leaves data null, so the result is
	 * false.
	 */
	public static boolean tableExisted(DBAConnection dbac, long tabOid,String nspname) {
		String checkSQL = "SELECT c.OID FROM INFO_SCHEM.V_SYS_CLASS"
			+ " AS c, SYS_NAMESPACE as n"+
			" WHERE c.OID=" + tabOid +
			" AND c.RELNAMESPACE=n.oid"+
			" AND n.NSPNAME='"+UniverStringUtil.toSingleQuotationMarks(nspname)+"';";

		Vector data = null;
		try {
			data = dbac.executeQuery(checkSQL);
		} catch (SQLException ex) {
			UniverOptionPane.printDebugMessage(ex);
		}
		
		if (data != null && data.size() > 0){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Same check as tableExisted for routines. prooid is placed into the SQL as given, so it must
	 * be a numeric OID string.
	 */
	public static boolean functionExisted(DBAConnection dbac,  String prooid,String nspname) {
	       String checkSQL = "SELECT c.OID FROM INFO_SCHEM.V_SYS_PROC"
			+ " AS c, SYS_NAMESPACE as n"+
			" WHERE c.OID=" + prooid +
			" AND c.PRONAMESPACE=n.oid"+
			" AND n.NSPNAME='"+UniverStringUtil.toSingleQuotationMarks(nspname)+"';";

		Vector data = null;
		try {
			data = dbac.executeQuery(checkSQL);
		} catch (SQLException ex) {
			UniverOptionPane.printDebugMessage(ex);
		}
		if (data != null && data.size() > 0){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * When there is a working active connection, its register is handed to
	 * LoginRegister.sysCutCopy. Then an external viewer executable is started in a separate
	 * thread: its Windows name for osType 1 and its plain name for osType 2. Any other osType
	 * leaves the name empty.
	 */
	public static void startConfig() {
		
		DBAConnection activeDbac = DBATreeSelectionListener.getActiveDbac();
		if (activeDbac != null && !activeDbac.isConnectionFailed()) {
			LoginRegister.sysCutCopy(activeDbac.getConnectionRegister());
		}

		String execFile = "";
		if(UniverFileManager.osType == 1){
			execFile = "sysviewer.exe";
		}else if(UniverFileManager.osType == 2){
			execFile = "sysviewer";
		}
		
		UniverOptionPane.println("\nnew ProcessThread( "+execFile + " ) ;\n");
		new ProcessThread(execFile).start();
		

	}
	
	/**
	 * Finds the HostInfo by walking up a fixed number of levels: 0 for a host node, 1 for a schema
	 * list, 2 for a schema, 3 for a table list and 4 for a table. Any other node type leaves
	 * hostinfo null and the next line throws. A role of "backup" or "restore" opens the matching
	 * frame; any other role opens nothing.
	 */
	public static void BackupRestoreFrame(DefaultMutableTreeNode node,String role,String which){
		Object obj = node.getUserObject();
		HostInfo hostinfo = null;
		if(obj instanceof HostInfo){
			hostinfo = (HostInfo) obj;
		}else if(obj instanceof SchemaInfo){
			hostinfo = (HostInfo)((DefaultMutableTreeNode)node.getParent()).getUserObject();
		}else if(obj instanceof SchemaData){
			hostinfo = (HostInfo)((DefaultMutableTreeNode)node.getParent().getParent()).getUserObject();
		}else if(obj instanceof TableInfo){
			hostinfo = (HostInfo)((DefaultMutableTreeNode)node.getParent().getParent().getParent()).getUserObject();
		}else if(obj instanceof TableData){
			hostinfo = (HostInfo)((DefaultMutableTreeNode)node.getParent().getParent().getParent().getParent()).getUserObject();
		}
		// The new ConnectionRegister takes the host, port and user from HostInfo and the password
		// from the host's stored LoginRegister.
		ConnectionRegister connect = new ConnectionRegister(hostinfo.getHostName(), hostinfo.getPort(), hostinfo.getUserName(), hostinfo.getConnectionRegister().getPassword());
		if("backup".equals(role)){
			new BackupMainFrame(connect,hostinfo.getDataBaseName(),font,which,oscarHelpBroker);
			
		}else if("restore".equals(role)){
			new RestoreMainFrame(connect, hostinfo.getDataBaseName(),font,which,oscarHelpBroker);
		}
		
	}
}
