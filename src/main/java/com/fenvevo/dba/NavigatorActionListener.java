/*
 * Handles the popup-menu commands of the server navigator tree, with the command name fixed at
 * construction choosing one branch in actionPerformed. Most branches read the user object of the
 * node DBAFrameUtil reports, act only when it is a HostInfo, and reset the popup state before
 * leaving. The cached connection and database vectors are index-aligned: entry i of databaseVector
 * is the key for connection i, and both removeConnections helpers release a connection before
 * dropping both entries. The server-info branch queries the live connection for version, encoding
 * and settings and shows them in an OscarInfo window, adding a license figure when the version
 * text has the expected shape.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.LoginRegister;
import com.fenvevo.anywhere.UniverFileProcess;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverLicenseProperty;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.asyncupdate.ConfigDialog;
import com.fenvevo.dba.asyncupdate.OscarConstants;
import com.fenvevo.dba.data.DatabaseInfo;
import com.fenvevo.dba.data.HostInfo;
import com.fenvevo.dba.data.RoleInfo;
import com.fenvevo.dba.data.UserInfo;
import com.fenvevo.dba.smtp.SmtpPropertiesDialog;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.OscarInfo;
import com.fenvevo.license.generator.JniLicenseFileR;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

class NavigatorActionListener implements ActionListener {
	/**
	 * Localized text source shared by every instance, used for the captions of the confirmation
	 * dialogs and server dialogs.
	 */
	private static UniverLanguage glossary = UniverSystemInfo.getInstance()
			.getUL();

	private static UniverFileProcess fileProcess = UniverFileProcess
			.getInstance();

	private static String logPath = UniverSystemInfo.getInstance().getLogPath();

	/**
	 * Command key compared against fixed literals in actionPerformed; a name that matches no
	 * branch only resets the popup state.
	 */
	private String name;

	private DBAMainFrame frame;
	private JTree tree;
	/**
	 * Index i here pairs with index i in databaseVector, so any removal must touch both vectors at
	 * the same position.
	 */
	private Vector connectionVector; // for the retrieved Connections
	private Vector databaseVector; // for the name of the Database
	private Vector registerVector; // the registered servers

	// constructer
	public NavigatorActionListener(String name) {
		// Leaves frame and the three vectors null; branches that use the frame or the vectors need
		// the two-argument constructor.
		this.name = name;
	}

	public NavigatorActionListener(String name, DBAMainFrame frame) {
		this(name);
		this.frame = frame;
		// Holds the vector objects the frame returns, so later removals through these fields act
		// on whatever those objects are.
		connectionVector = frame.getConnectionVector();
		databaseVector = frame.getDatabaseVector();
		registerVector = frame.getRegisterVector();
	}

	// actionPerformed method
	public void actionPerformed(ActionEvent event) {

		// An already connected host needs no dialog, so only the popup state is reset.
		if (name.equals("connect")) {
			Object obj = getUserObject();
			if (obj instanceof HostInfo) {
				HostInfo hostInfo = (HostInfo) obj;
				if (hostInfo.isConnected()) {
					DBAFrameUtil.setPopupState();
					return;
				} else {
					DBAFrameUtil.showConnectionDialog(hostInfo, null);
				}
			}
		} else if (name.equals("disconnect")) {
			Object obj = getUserObject();
			if (obj instanceof HostInfo) {
				HostInfo hostInfo = (HostInfo) obj;
				// Disconnecting a host that is not connected does nothing beyond resetting the
				// popup.
				if (!hostInfo.isConnected()) {
					DBAFrameUtil.setPopupState();
					return;
				}
				// confirm disconnect
				int i = new ErrorDialog(new JDialog(),
						glossary.getString("DBA_CONN_CONFIRM1"),
						glossary.getString("DBA_CONN_CONFIRM2"),
						0, 3).showDialog();
				// A dialog result of 1 or -1 abandons the disconnect; any other value goes on.
				if (i == 1
						|| i == -1) {
					DBAFrameUtil.setPopupState();
					return;
				}

				// The flag is static, so clearing it through the frame reference resets it for
				// every frame.
				if (DBAMainFrame.pwdchanged) {
					frame.pwdchanged = false;
				}
				DefaultMutableTreeNode node = DBAFrameUtil.getNode();

				// The host state is reset first, then the subtree is replaced by one placeholder
				// child so the node keeps an expand handle until the next connect.
				hostInfo.initForDisconnectCase();
				node.removeAllChildren();
				node.add(new DefaultMutableTreeNode(
								UniverLanguage.getString("DBA_NAVIGATEORACTIONLISTENER_SCHEMA")));
				tree = frame.getTree();
				tree.updateUI();
				tree.collapsePath(tree.getSelectionPath());

				DBAFrameUtil.setPopupState();
				// Clears the connection the tree selection listener treats as active, so later
				// selections do not reuse the closed one.
				DBATreeSelectionListener.setActiveDbac(null);
			}
		}
		if (name.equals("dbinfo")) {
			Object obj = getUserObject();
			if (obj instanceof HostInfo) {
				HostInfo hostInfo = (HostInfo) obj;
				// Without a connection no query can run, so only the stored host, database and
				// port are shown.
				if (!hostInfo.isConnected()) {
					// Information for the connected hosts
					String connectedHostInfo =

					"\n"
							+ "        "
							+ LoginConnection.versionTag()
							+ "\n"
							+ "        "
							+ UniverLanguage
									.getString("DBA_NAVIGATEORACTIONLISTENER_DBINFO_HOST")
							+ "      "
							+ hostInfo.getHostName()
							+ "\n"
							+ "        "
							+ UniverLanguage
									.getString("DBA_NAVIGATEORACTIONLISTENER_DBINFO_DBNAME")
							+ "      " + hostInfo.getDataBaseName() + "\n"
							+ "        "
							+ UniverLanguage
									.getString("DBA_NAVIGATEORACTIONLISTENER_DBINFO_PORT")
							+ "      " + hostInfo.getPort() + "\n" + "        "
							+ UniverLanguage
									.getString("DBA_NAVIGATEORACTIONLISTENER_DBINFO_COPYRIGHT")
							+ LoginConnection.yearTag()
							+ " "
							+ LoginConnection.getCompanyName() + "\n" + "";

					new OscarInfo(frame, connectedHostInfo, null).show();
				} else {
					DBAConnection conn = hostInfo.getConnection();
					Vector vect = null;
					// These defaults stay in force for every step after the first failure inside
					// the try block, whose exceptions are discarded.
					String versionInfo = UniverLanguage
							.getString("DBA_NAVIGATEORACTIONLISTENER_DBINFO_ERROR");
					int start = -1;
					String encoding = "";
					int startOfFor = -1;
					try {
						// start decides the layout. For the text "V build 7 (x) for y", "build" is
						// at 2 and the next "(" after index 3 is at 10, so start is 10 and the
						// license line is shown. For "V (a) for y", "build" is missing, the first
						// "(" is at 2, there is no later "(", so start is -1.
						vect = conn.executeQuery("select info_schem.version()");
						String tempStr = (String) ((Vector) vect.elementAt(0)).elementAt(0);
						versionInfo = tempStr;
						startOfFor = versionInfo.lastIndexOf("for");
						vect = conn.executeQuery("select encoding from info_schem.v_sys_database");
						// The integer encoding code is used as an index into the DB_ENCODING name
						// table.
						int enc = (Integer) ((Vector) vect.get(0)).get(0);
						encoding = OscarConstants.DB_ENCODING[enc];
						// The rows of this query are the ones passed to OscarInfo as the parameter
						// list.
						vect = conn.executeQuery("show all");
						start = tempStr.indexOf("build");						
						if(start == -1)
							start = tempStr.indexOf("(");
						start = tempStr.indexOf("(", start+1);
					} catch (Exception e) {

					}
					// no "for" in the version text: show it in one piece
					if (startOfFor < 0) {
						startOfFor = versionInfo.length();
					}
					// Information for the connected hosts
					String connectedHostInfo = null;
					// Layout used when no second "(" was found or a query failed; it omits the
					// license line.
					if (start == -1) {
						connectedHostInfo =

						"\n"
								+ "        "
								+ LoginConnection.getDbmsName()
								+ "\n"
								+ "        "
								+ UniverLanguage
										.getString("DBA_NAVIGATEORACTIONLISTENER_DBINFO_HOST")
								+ "	"
								+ hostInfo.getHostName()
								+ "\n"
								+ "        "
								+ UniverLanguage
										.getString("DBA_NAVIGATEORACTIONLISTENER_DBINFO_DBNAME")
								+ "	"
								+ hostInfo.getDataBaseName()
								+ "\n"
								+ "        "
								+ UniverLanguage
										.getString("DBA_NAVIGATEORACTIONLISTENER_DBINFO_PORT")
								+ "	"
								+ hostInfo.getPort()
								+ "\n"
								+ "        "
								+ UniverLanguage
										.getString("DBA_NAVIGATEORACTIONLISTENER_DBINFO_ENCODING")
								+ "	"
								+ encoding
								+"\n"
								+ "        "
								+ UniverLanguage
										.getString("DBA_NAVIGATEORACTIONLISTENER_DBINFO_VERSION")
								+ "	"
								+ LoginConnection.buildTag()
								+"\n"
								+ "        "
								+ versionInfo.substring(0, startOfFor)
								+"\n"
								+ versionInfo.substring(startOfFor)
								+"\n"
								+ "        "
								+ UniverLanguage
										.getString("DBA_NAVIGATEORACTIONLISTENER_DBINFO_COPYRIGHT")
								+ LoginConnection.yearTag()
								+ LoginConnection.getCompanyName()
								+ "\n"
								+ "\n"
								+ UniverLanguage
										.getString("DBA_NAVIGATEORACTIONLISTENER_DBINFO_PARAM");
					} else {
						// Same layout with one more line, the connection figure read from the
						// license file.
						connectedHostInfo =

                            "\n"
                            + "        "
                            + LoginConnection.getDbmsName()
                            + "\n"
                            + "        "
                            + UniverLanguage
                                    .getString("DBA_NAVIGATEORACTIONLISTENER_DBINFO_HOST")
                            + "	"
                            + hostInfo.getHostName()
                            + "\n"
                            + "        "
                            + UniverLanguage
                                    .getString("DBA_NAVIGATEORACTIONLISTENER_DBINFO_DBNAME")
                            + "	"
                            + hostInfo.getDataBaseName()
                            + "\n"
                            + "        "
                            + UniverLanguage
                                    .getString("DBA_NAVIGATEORACTIONLISTENER_DBINFO_PORT")
                            + "	"
                            + hostInfo.getPort()
                            + "\n"
                            + "        "
                            + UniverLanguage
                                    .getString("DBA_NAVIGATEORACTIONLISTENER_DBINFO_ENCODING")
                            + "	"
                            + encoding
                            + "\n"
                            + "        "
                            + UniverLanguage
                                    .getString("DBA_NAVIGATEORACTIONLISTENER_DBINFO_VERSION")
                            + "	"
                            + LoginConnection.buildTag()
                            + "\n"
                            + "        "
                           + UniverLanguage
                                   .getString("DBA_NAVIGATEORACTIONLISTENER_DBINFO_AUTH")
                            + "	"
                            + getLicenseNumber()
                            + "\n"
                            + "        "
                            + versionInfo.substring(0, startOfFor)
                            + "\n"
                            + "        "
                            + versionInfo.substring(startOfFor)
                            + "\n"
                            + "        "
                            + UniverLanguage
                                   .getString("DBA_NAVIGATEORACTIONLISTENER_DBINFO_COPYRIGHT")
                            + LoginConnection.yearTag()
                            + LoginConnection.getCompanyName() + "\n"
                            + "\n"
                            + UniverLanguage
                                   .getString("DBA_NAVIGATEORACTIONLISTENER_DBINFO_PARAM");
						}

					new OscarInfo(frame, connectedHostInfo, vect).show();
				}
				DBAFrameUtil.setPopupState();
			}
		} else if (name.equals("addServer")) {
			// The ServerDialog constructor receives the frame and handles the new server entry.
			new ServerDialog(frame,
					glossary.getString("DBA_CAPTION_NEWSERVER"));
		} else if (name.equals("removeServer")) {

			Object obj = getUserObject();
			if (obj instanceof HostInfo) {
				// Same confirmation rule as disconnect: a result of 1 or -1 cancels the removal.
				int i = new ErrorDialog(
						new JDialog(),
						glossary.getString("DBA_CONN_CONFIRM3"),
						glossary.getString("DBA_CONN_CONFIRM4"),
						0, 3)
						.showDialog();
				if (i == 1
						|| i == -1) {
					DBAFrameUtil.setPopupState();
					return;
				}

				HostInfo hostInfo = (HostInfo) obj;
				// Only the first register entry equal to the host's LoginRegister is removed.
				hostInfo.initForDisconnectCase();
				DBAFrameUtil.setPopupState();

				LoginRegister loginRegister = hostInfo
						.getConnectionRegister();
				Vector vect = frame.getRegisterVector();
				int size = vect.size();
				for (int j = 0; j < size; j++) {
					if (loginRegister.equals((LoginRegister) vect.elementAt(j))) {
						vect.remove(j);
						break;
					}
				}

				try {
					// Every cached database key that contains the host name as a substring is
					// released. If this throws, the method returns before the tree node is
					// removed.
					removeConnections(hostInfo.getHostName());
				} catch (SQLException sqle2) {
					frame.showErrorDialog(sqle2);
					UniverOptionPane.printDebugMessage(sqle2);
					return;
				}
				DBAFrameUtil.getNode().removeFromParent();

				tree = frame.getTree();
				// Selection moves to row 0, so the popup no longer refers to the removed node.
				tree.setSelectionRow(0);
				tree.updateUI();
			}

		} else if (name.equals("refresh")) {

			Object obj = getUserObject();
			DefaultMutableTreeNode node = DBAFrameUtil.getNode();
			if (obj instanceof HostInfo) {
				HostInfo hostInfo = (HostInfo) obj;
				if (!hostInfo.isConnected()) {
					DBAFrameUtil.setPopupState();
					return;
				}
				// Children are cleared before the reload, so a failed getHostInfo leaves the node
				// empty.
				node.removeAllChildren();

				try {
					hostInfo.getHostInfo();
				} catch (SQLException sqle2) {
					frame.showErrorDialog(sqle2);
					UniverOptionPane.printDebugMessage(sqle2);
					DBAFrameUtil.setPopupState();
					return;
				}

				// The children are rebuilt in a fixed order (databases, roles, users) from the
				// counts getHostInfo just refreshed.
				DatabaseInfo databaseInfo = new DatabaseInfo(hostInfo
						.getDatabaseCount(), hostInfo.getConnection());

				node.add(new DefaultMutableTreeNode(databaseInfo));

				RoleInfo roleInfo = new RoleInfo(hostInfo.getRoleCount(),
						hostInfo.getConnection());
				node.add(new DefaultMutableTreeNode(roleInfo));

				UserInfo userInfo = new UserInfo(hostInfo.getUserCount(),
						hostInfo.getConnection());
				node.add(new DefaultMutableTreeNode(userInfo));

				frame.repaintTree(node);

				try {
					// With equals false, every cached key for this host that does not contain
					// "SYSTEM" is released. Entries whose key does contain it are kept.
					removeConnections(hostInfo.getHostName(), "SYSTEM", false);			
				} catch (SQLException sqle2) {
					frame.showErrorDialog(sqle2);
					UniverOptionPane.printDebugMessage(sqle2);
					DBAFrameUtil.setPopupState();
					return;
				}
			}
		} else if (name.equals("configDB")) {
				DBAFrameUtil.startConfig();
		}else if(name.equals("editServer")){
			
			new EditServerDialog(frame,glossary.getString("DBA_CAPTION_EDITSERVER"));	



		}else if(name.equals("openConfig")){
			new ConfigDialog(frame);

		} else if (name.equals("createServerKey") || name.equals("openKeySystem")
				|| name.equals("smtp")) {
			Object obj = getUserObject();
			// The key and SMTP dialogs need a live connection, so a disconnected or non-host node
			// is ignored.
			if (obj instanceof HostInfo && ((HostInfo) obj).isConnected()) {
				DBAConnection conn = ((HostInfo) obj).getConnection();
				if (name.equals("createServerKey")) {
					new CreateServerKeyDialog(conn, frame, true);
				} else if (name.equals("openKeySystem")) {
					new OpenKeySystemDialog(conn, frame, true);
				} else {
					new SmtpPropertiesDialog(frame, conn).open();
				}
			}
		}


		// Runs for every branch that did not return, so some branches reset the popup twice.
		DBAFrameUtil.setPopupState();
	}

	private void removeConnections(String hostName) throws SQLException {
		// Decrementing i and jj after a removal rechecks the slot that the next element shifted
		// into. For example, with keys [h1/a, h1/b, h2/c] and host h1, index 0 is removed twice,
		// jj drops to 1, and h2/c stays.
		int jj = databaseVector.size();
		for (int i = 0; i < jj; i++) {
			if (((String) databaseVector.elementAt(i)).indexOf(hostName) >= 0) {
				databaseVector.removeElementAt(i);
				((DBAConnection) connectionVector.elementAt(i)).releaseConnection();
				connectionVector.removeElementAt(i);
				i--;
				jj--;
			}
		}
	}

	private void removeConnections(String hostName, String databaseName,
			boolean equals) throws SQLException {
		// When equals is true, the first key containing hostName and databaseName but not "SYSTEM"
		// is released and the loop stops. When it is false, every key containing hostName but not
		// databaseName is released.
		int jj = databaseVector.size();
		for (int i = 0; i < jj; i++) {
			String tmp = (String)databaseVector.elementAt(i);
			if(equals) {
				if (tmp.indexOf(hostName) >= 0 && tmp.indexOf("SYSTEM") == -1 && tmp.indexOf(databaseName) >= 0) {
					databaseVector.removeElementAt(i);
					((DBAConnection) connectionVector.elementAt(i)).releaseConnection();
					connectionVector.removeElementAt(i);
					i--;
					jj--;
					break;
				}
			} else {
				if (tmp.indexOf(hostName) >= 0 && tmp.indexOf(databaseName) == -1) {
					databaseVector.removeElementAt(i);
					((DBAConnection) connectionVector.elementAt(i)).releaseConnection();
					connectionVector.removeElementAt(i);
					i--;
					jj--;
				}
			} 
		}
	}

	/**
	 * Returns null when no node is selected, and every instanceof check treats that as nothing to
	 * do.
	 */
	private Object getUserObject() {

		DefaultMutableTreeNode node = DBAFrameUtil.getNode();
		if (node == null)
			return null;
		return node.getUserObject();

	}
	
	/**
	 * Reads the license file bytes through JniLicenseFileR, parses them as properties and returns
	 * the "connection" entry. The result is "0" when the file yields null, the entry is missing,
	 * or any step throws.
	 */
	private String getLicenseNumber() {
		String connection = "0";
		try {
			UniverLicenseProperty p = new UniverLicenseProperty();
			byte[] b = JniLicenseFileR.load(LoginConnection.getInstallHomePath()
					+ File.separator + "license" + File.separator
					+ "oscar.license"); //$NON-NLS-1$
			if (b != null) {
				p.load(new ByteArrayInputStream(b));
				connection = p.getProperty("connection", "0");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return connection;
	}
}
