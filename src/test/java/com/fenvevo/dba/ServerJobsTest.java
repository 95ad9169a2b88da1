/*
 * Drives the DBA main window through MainFrameDriver and checks the server-level jobs of the
 * navigator against a live local server. Each test works on one of two kinds of server entry: a
 * fresh one made with register, or the shared SYSTEM entry that connectedServer finds or registers
 * and then connects. A test selects a tree node and fires a menu, toolbar or popup item off the
 * event thread with clickLater. It then waits for the resulting dialog with showing and dismisses
 * any option pane with answer, which returns the message text. Popup jobs first call
 * PopupMenuMngr.getPopupMenu with a menu code and then click a static item field of PopupMenuMngr.
 */
package com.fenvevo.dba;

import static com.fenvevo.dba.MainFrameDriver.answer;
import static com.fenvevo.dba.MainFrameDriver.button;
import static com.fenvevo.dba.MainFrameDriver.child;
import static com.fenvevo.dba.MainFrameDriver.clickLater;
import static com.fenvevo.dba.MainFrameDriver.components;
import static com.fenvevo.dba.MainFrameDriver.connect;
import static com.fenvevo.dba.MainFrameDriver.folder;
import static com.fenvevo.dba.MainFrameDriver.menuItem;
import static com.fenvevo.dba.MainFrameDriver.port;
import static com.fenvevo.dba.MainFrameDriver.register;
import static com.fenvevo.dba.MainFrameDriver.root;
import static com.fenvevo.dba.MainFrameDriver.select;
import static com.fenvevo.dba.MainFrameDriver.showing;
import static com.fenvevo.dba.MainFrameDriver.sql;
import static com.fenvevo.dba.MainFrameDriver.text;
import static com.fenvevo.dba.MainFrameDriver.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvevo.anywhere.LoginRegister;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.dba.asyncupdate.ConnectAgentDialog;
import com.fenvevo.dba.asyncupdate.SchedulePlanDialog;
import com.fenvevo.dba.asyncupdate.ScheduleTaskDialog;
import com.fenvevo.dba.data.FullIndexInfo;
import com.fenvevo.dba.data.HostInfo;
import com.fenvevo.dba.data.SchemaInfo;
import com.fenvevo.dba.data.TableInfo;
import com.fenvevo.dba.smtp.SmtpPropertiesDialog;
import com.fenvevo.dba.smtp.SmtpPropertiesParam;
import com.fenvevo.dba.smtp.SmtpPropertiesView;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.OscarInfo;
import com.fenvevo.entity.jobschedule.ScheduleTask;
import com.fenvevo.pub.ServiceListDialog;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The server jobs of the navigator: edit, remove, disconnect, refresh, database information, the remote-control
 * password, the server key, the mail settings, the asynchronous full-text update plan, and the toolbar that
 * follows the selected node. Each job registers the server entry it works on.
 */
class ServerJobsTest {

	/**
	 * The schema only the refresh test creates; start and stop both drop it with CASCADE.
	 */
	private static final String SCHEMA = "SHELL_LATE";

	@BeforeAll
	static void start() throws Exception {
		// Dropped before the window opens so that the refresh test's CREATE SCHEMA does not fail
		// on a leftover from an earlier run.
		sql("DROP SCHEMA IF EXISTS \"" + SCHEMA + "\" CASCADE");
		MainFrameDriver.start();
	}

	@AfterAll
	static void stop() throws Exception {
		MainFrameDriver.stop();
		// Dropped again after the window has closed, in case the refresh test created it.
		sql("DROP SCHEMA IF EXISTS \"" + SCHEMA + "\" CASCADE");
	}

	@Test
	void editServerChangesTheRegisteredDatabaseButRefusesADuplicate() throws Exception {
		// The LoginRegister behind the node is the object the edit dialog changes in place, so the
		// test checks lr after each edit instead of looking the entry up again.
		DefaultMutableTreeNode hostNode = register("SHELL_EDIT");
		LoginRegister lr = ((HostInfo) hostNode.getUserObject()).getConnectionRegister();
		// A second entry whose database name the first edit tries to take, so that the dialog must
		// refuse it.
		register("SHELL_TAKEN");

		editServer(hostNode, "SHELL_TAKEN");
		assertTrue(answer(JOptionPane.OK_OPTION).contains(UniverLanguage.getString("DBA_CONN_ERROR3")));
		// After the refusal the edit dialog stays open, so it is found among the showing windows
		// and disposed on the event thread before the second edit opens a new one.
		SwingUtilities.invokeAndWait(() -> showingEditServerDialog().dispose());
		assertEquals("SHELL_EDIT", lr.getDatabase());

		editServer(hostNode, "SHELL_EDITED");
		// The edit is applied after the queued click runs, so the test polls for the new database
		// name instead of asserting at once.
		waitFor(() -> "SHELL_EDITED".equals(lr.getDatabase()));
		// The same register object stays in the frame's list and keeps the port it was registered
		// with, so the edit changes only the database.
		assertTrue(frame().getRegisterVector().contains(lr));
		assertEquals(port, lr.getPort());
	}

	/**
	 * Opens the edit dialog of the node from its popup, types the database into the third text
	 * field and presses the confirm button. Typing and the click are queued with invokeLater and
	 * the method returns at once, because a refusal shows a modal message that would block
	 * invokeAndWait until answer dismisses it.
	 */
	private static void editServer(DefaultMutableTreeNode hostNode, String database) throws Exception {
		select(hostNode);
		PopupMenuMngr.getPopupMenu(10);
		clickLater(PopupMenuMngr.editDBServerPopupItem);
		EditServerDialog dialog = showing(EditServerDialog.class);
		SwingUtilities.invokeLater(() -> {
			components(dialog, JTextField.class).get(2).setText(database);
			button(dialog, UniverLanguage.getString("DBA_SERVERDIALOG_14")).doClick();
		});
	}

	@Test
	void theServiceListFillsInTheChosenDatabase() throws Exception {
		// New Server opens a ServerDialog; its bn_choose button then opens the ServiceListDialog
		// handled below.
		clickLater(menuItem("DBA_MENU_NAVIGATOR", "DBA_MENU_NEWSERVER"));
		ServerDialog dialog = showing(ServerDialog.class);
		SwingUtilities.invokeLater(dialog.bn_choose::doClick);
		ServiceListDialog services = showing(ServiceListDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			JTable table = components(services, JTable.class).get(0);
			for (int i = 0; i < table.getRowCount(); i++) {
				// Selects the row whose column 1 equals the test server's port and whose column 3
				// is SYSTEM. If several rows match, the last one is left selected.
				if (port.equals(table.getValueAt(i, 1)) && "SYSTEM".equals(table.getValueAt(i, 3))) {
					table.setRowSelectionInterval(i, i);
				}
			}
			button(services, UniverLanguage.getString("OK")).doClick();
		});
		// The list must be closed before the server dialog is read, so that the chosen row has
		// been copied into it.
		waitFor(() -> !services.isShowing());
		// The server dialog's third text field, the same position the edit test types into, now
		// holds the database of the chosen service.
		assertEquals("SYSTEM", components(dialog, JTextField.class).get(2).getText());
		SwingUtilities.invokeAndWait(dialog::dispose);
	}

	private static EditServerDialog showingEditServerDialog() {
		// Window.getWindows also returns hidden and disposed windows, so isShowing picks out the
		// dialog that is still open after the refusal.
		for (Window window : Window.getWindows()) {
			if (window instanceof EditServerDialog && window.isShowing()) {
				return (EditServerDialog) window;
			}
		}
		throw new AssertionError("no edit server dialog");
	}

	@Test
	void removeServerDropsItFromTheTreeAndTheRegisteredList() throws Exception {
		DefaultMutableTreeNode hostNode = register("SHELL_GONE");
		LoginRegister lr = ((HostInfo) hostNode.getUserObject()).getConnectionRegister();
		select(hostNode);
		// Remove Server works on the selected node and asks a YES/NO question whose text contains
		// DBA_CONN_CONFIRM3.
		clickLater(menuItem("DBA_MENU_NAVIGATOR", "DBA_MENU_REMOVESERVER"));
		assertTrue(answer(JOptionPane.YES_OPTION).contains(UniverLanguage.getString("DBA_CONN_CONFIRM3")));
		// Removing the node detaches it from the tree model, so its parent becomes null.
		waitFor(() -> hostNode.getParent() == null);
		assertFalse(frame().getRegisterVector().contains(lr));
	}

	@Test
	void disconnectClosesTheSessionAndEmptiesTheServerNode() throws Exception {
		DefaultMutableTreeNode hostNode = connectedServer();
		HostInfo hostInfo = (HostInfo) hostNode.getUserObject();
		DBAConnection dbac = hostInfo.getConnection();
		// The backend process id of the navigator's own session. executeQuery returns rows as
		// Vectors, so the first cell of the first row holds the id.
		String pid = ((Vector<?>) dbac.executeQuery("SELECT pg_backend_pid()").get(0)).get(0).toString();

		clickLater(toolbarButton("DBA_DBA_44"));
		assertTrue(answer(JOptionPane.YES_OPTION).contains(UniverLanguage.getString("DBA_CONN_CONFIRM1")));
		// The disconnect runs after the confirmation, so the test polls before it checks that the
		// connection is cleared and the node is collapsed to its single schema folder label.
		waitFor(() -> !hostInfo.isConnected());
		assertNull(hostInfo.getConnection());
		assertEquals(1, hostNode.getChildCount());
		assertEquals(UniverLanguage.getString("DBA_NAVIGATEORACTIONLISTENER_SCHEMA"), hostNode.getChildAt(0).toString());
		// The server side is checked separately: pg_stat_activity stops listing the pid only once
		// the session has really ended, which can trail the client closing it.
		waitFor(() -> sessions(pid) == 0);
	}

	@Test
	void refreshOfTheSchemaFolderShowsASchemaMadeAfterConnecting() throws Exception {
		DefaultMutableTreeNode hostNode = connectedServer();
		DefaultMutableTreeNode schemas = (DefaultMutableTreeNode) hostNode.getChildAt(0);
		// Made through a separate connection after the tree has loaded, so only the refresh can
		// bring the schema into the folder.
		sql("CREATE SCHEMA \"" + SCHEMA + "\"");
		select(schemas);
		SwingUtilities.invokeAndWait(() -> menuItem("DBA_MENU_NAVIGATOR", "DBA_MENU_REFRESH").doClick());
		// child is the assertion: it fails when the folder, read again from the host node, has no
		// node named SHELL_LATE.
		child((DefaultMutableTreeNode) hostNode.getChildAt(0), SCHEMA);
	}

	@Test
	void databaseInformationShowsTheServersVersionEncodingAndParameters() throws Exception {
		DefaultMutableTreeNode hostNode = connectedServer();
		select(hostNode);
		PopupMenuMngr.getPopupMenu(10);
		clickLater(PopupMenuMngr.dbInfoItem);
		OscarInfo info = showing(OscarInfo.class);
		String shown = text(info);
		// The expected strings assume a PostgreSQL server with UTF8 encoding and a database named
		// SYSTEM; the whole shown text is the failure message.
		assertTrue(shown.contains("PostgreSQL") && shown.contains("UTF8") && shown.contains("SYSTEM"), shown);
		JTable parameters = components(info, JTable.class).get(0);
		boolean found = false;
		for (int i = 0; i < parameters.getRowCount(); i++) {
			// found is ORed over every row, so a server_encoding row anywhere in column 0 of the
			// first table is enough.
			found |= "server_encoding".equals(parameters.getValueAt(i, 0));
		}
		assertTrue(found, "server_encoding not among the parameters");
		SwingUtilities.invokeAndWait(info::dispose);
	}

	@Test
	void theToolbarFollowsTheSelectedNode() throws Exception {
		DefaultMutableTreeNode hostNode = connectedServer();
		// Tooltip keys of six toolbar buttons in a fixed order. enabled turns their states into a
		// string of 1s and 0s in that order, so "110000" means only the first two are enabled.
		String[] keys = { "DBA_HINT_CONNECT", "DBA_DBA_44", "DBA_HINT_REFRESH", "DBA_HINT_CREATE", "DBA_HINT_DROP", "DBA_DBA_59" };

		select(root());
		assertEquals("000000", enabled(keys));
		select(hostNode);
		assertEquals("110000", enabled(keys));
		DefaultMutableTreeNode schema = child((DefaultMutableTreeNode) hostNode.getChildAt(0), "public");
		select(schema);
		// On a schema node the first two buttons are off and the other four are on.
		assertEquals("001111", enabled(keys));
		// and again once its folders are there
		select(hostNode);
		select(schema);
		assertEquals("001111", enabled(keys));
	}

	@Test
	void remoteControlShowsThatTheServiceRefusesThePasswordChange() throws Exception {
		select(connectedServer());
		// Selecting the server puts a ServInfoPanel in the right content panel; its
		// DBA_SERVINFOPANEL_112 button opens the password dialog.
		ServInfoPanel panel = components(DBAMainFrame.rightContentPanel, ServInfoPanel.class).get(0);
		clickLater(button(panel, UniverLanguage.getString("DBA_SERVINFOPANEL_112")));
		ChangePasswordDialog dialog = showing(ChangePasswordDialog.class);
		SwingUtilities.invokeLater(() -> {
			// Both fields get the same new password. The message the test then expects carries
			// DBA_CHANGEPASSWORDDIALOG_20.
			dialog.pf_new.setText("secret12");
			dialog.pf_newAgain.setText("secret12");
			dialog.bn_ok.doClick();
		});
		assertTrue(answer(JOptionPane.OK_OPTION).contains(UniverLanguage.getString("DBA_CHANGEPASSWORDDIALOG_20")));
		// The dialog is still open after the message and is disposed here.
		SwingUtilities.invokeAndWait(dialog::dispose);
	}

	@Test
	void serverKeyItemsSendTheirCallsToTheServer() throws Exception {
		select(connectedServer());
		PopupMenuMngr.getPopupMenu(10);
		clickLater(PopupMenuMngr.createServerKeyItem);
		// Each dialog is driven by refusedKey. The returned message must name the server function
		// that dialog called: create_tde_srv_cipher here and open_tde_cipher for the key system.
		assertTrue(refusedKey(showing(CreateServerKeyDialog.class)).contains("create_tde_srv_cipher"));
		clickLater(PopupMenuMngr.openKeySystemItem);
		assertTrue(refusedKey(showing(OpenKeySystemDialog.class)).contains("open_tde_cipher"));
	}

	/** types a key password into the dialog, answers the server's error and closes the dialog */
	private static String refusedKey(Window dialog) throws Exception {
		SwingUtilities.invokeLater(() -> {
			// Every password field of the dialog gets the same key password, however many fields
			// it has.
			components(dialog, JPasswordField.class).forEach(field -> field.setText("keypass1"));
			button(dialog, UniverLanguage.getString("DBA_Server_Key_14")).doClick();
		});
		// answer blocks until the error box shows. This works because the click was queued with
		// invokeLater, which leaves this thread free to answer it.
		String message = answer(JOptionPane.OK_OPTION);
		SwingUtilities.invokeAndWait(dialog::dispose);
		return message;
	}

	@Test
	void smtpServerItemWritesTheMailSettingsOfTheServer() throws Exception {
		// The previous install home is saved and restored at the end. clearProperty is used when
		// there was none, since System.setProperty rejects a null value.
		String installHome = System.getProperty("oscar.install.home");
		// A fresh temporary directory is used as install home, so the mail file the check finds
		// can only have been written by this test.
		File home = Files.createTempDirectory("smtpdba").toFile();
		System.setProperty("oscar.install.home", home.getPath());
		DefaultMutableTreeNode hostNode = connectedServer();
		select(hostNode);
		PopupMenuMngr.getPopupMenu(10);
		clickLater(PopupMenuMngr.smtpItem);
		SmtpPropertiesDialog dialog = showing(SmtpPropertiesDialog.class);
		SwingUtilities.invokeLater(() -> {
			SmtpPropertiesParam param = new SmtpPropertiesParam();
			param.setName("alert");
			param.setDescription("dba@example.com");
			param.setHost("localhost");
			param.setPort(2525);
			param.setSender("alert@example.com");
			param.setUserName("alert");
			param.setPassword("secret");
			((SmtpPropertiesView) dialog.createContentPane()).setData(param);
			button(dialog, UniverLanguage.getString("AlterTableApple.ok")).doClick();
		});
		// Waits for the dialog to close before looking for the file.
		waitFor(() -> !dialog.isShowing());
		String flag = ((HostInfo) hostNode.getUserObject()).getConnection().getDBFlag();
		// The file is named after the connection's DB flag, under mail in the install home. For
		// example, home /tmp/smtpdba1 and flag F give /tmp/smtpdba1/mail/F.properties.
		assertTrue(new File(home, "mail" + File.separator + flag + ".properties").isFile());
		if (installHome == null) {
			System.clearProperty("oscar.install.home");
		} else {
			System.setProperty("oscar.install.home", installHome);
		}
	}

	@Test
	void asynchronousFullTextUpdateStoresASchedulePlanWithTheAgent() throws Exception {
		// sql runs its statements in order: any leftover schema is dropped before the schema and
		// its table are made again.
		sql("DROP SCHEMA IF EXISTS \"SHELL_FULLTEXT\" CASCADE", "CREATE SCHEMA \"SHELL_FULLTEXT\"",
				"CREATE TABLE \"SHELL_FULLTEXT\".\"DOCS\" (\"BODY\" TEXT)");
		DefaultMutableTreeNode hostNode = connectedServer();
		DBAConnection dbac = ((HostInfo) hostNode.getUserObject()).getConnection();
		// A one-element array lets the lambda run on the event thread hand the full-text folder
		// back.
		DefaultMutableTreeNode[] fullText = new DefaultMutableTreeNode[1];
		SwingUtilities.invokeAndWait(() -> {
			// The tree is loaded one level at a time: schema folder, schema, table folder, table,
			// and finally the table's full-text folder. Each child lookup needs the refresh just
			// before it.
			DBAFrameUtil.refreshSchemaInfoNode(dbac, folder(hostNode, SchemaInfo.class));
			DefaultMutableTreeNode schema = child(folder(hostNode, SchemaInfo.class), "SHELL_FULLTEXT");
			DBAFrameUtil.refreshSchemaDataNode(dbac, schema);
			DBAFrameUtil.refreshTableInfoTreeNode(dbac, folder(schema, TableInfo.class));
			DefaultMutableTreeNode table = child(folder(schema, TableInfo.class), "DOCS");
			DBAFrameUtil.refreshTableDataNode(dbac, table);
			fullText[0] = folder(table, FullIndexInfo.class);
		});
		select(fullText[0]);
		PopupMenuMngr.getPopupMenu(881);
		clickLater(PopupMenuMngr.createPopupItem);
		CreateFullIndexDialog create = showing(CreateFullIndexDialog.class);
		// The asynchronous update button starts a chain of dialogs, agent login, plan and task,
		// each waited for with showing before it is filled.
		clickLater(components(create, FulltextIndexPropertiesPanel.class).get(0).asyncUpdateButton);
		ConnectAgentDialog agent = showing(ConnectAgentDialog.class);
		SwingUtilities.invokeLater(() -> {
			// The agent login uses the driver's database password.
			components(agent, JPasswordField.class).get(0).setText(MainFrameDriver.password);
			button(agent, UniverLanguage.getString("ANYWHERE_LOGINDIALOG_14")).doClick();
		});
		SchedulePlanDialog plan = showing(SchedulePlanDialog.class);
		SwingUtilities.invokeLater(() -> {
			components(plan, JTextField.class).get(1).setText("FULLTEXT_UPDATE");
			button(plan, UniverLanguage.getString("ui.SchedulePlanView.newButton")).doClick();
		});
		ScheduleTaskDialog task = showing(ScheduleTaskDialog.class);
		SwingUtilities.invokeLater(() -> {
			components(task, JTextField.class).get(0).setText("REBUILD");
			components(task, JTextArea.class).get(0).setText("SELECT 1");
			button(task, UniverLanguage.getString("ui.OscarDialog.okButton")).doClick();
		});
		// The task dialog must be closed before the plan's OK is pressed, so that the task is
		// already in the plan's list.
		waitFor(() -> !task.isShowing());
		SwingUtilities.invokeLater(() -> button(plan, UniverLanguage.getString("ui.OscarDialog.okButton")).doClick());
		waitFor(() -> !plan.isShowing());
		// Once the plan dialog has closed, the plan is expected to carry a modified date and its
		// first task an id.
		assertNotNull(plan.getSchedulePlan().getModifiedDate());
		assertNotNull(((ScheduleTask) plan.getSchedulePlan().getTaskList().get(0)).getId());
		SwingUtilities.invokeAndWait(create::dispose);
		sql("DROP SCHEMA \"SHELL_FULLTEXT\" CASCADE");
	}

	/** the local server, registered once and connected */
	private static DefaultMutableTreeNode connectedServer() throws Exception {
		DefaultMutableTreeNode hostNode = null;
		// Scans every server node for the one whose database is SYSTEM; if more than one matches,
		// the last is kept.
		for (int i = 0; i < root().getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) root().getChildAt(i);
			if ("SYSTEM".equals(((HostInfo) node.getUserObject()).getDataBaseName())) {
				hostNode = node;
			}
		}
		// Registered only when absent, so all tests share one SYSTEM entry.
		if (hostNode == null) {
			hostNode = register("SYSTEM");
		}
		// Connected only when needed, so an entry left disconnected by the disconnect test is
		// reconnected by the next caller.
		if (!((HostInfo) hostNode.getUserObject()).isConnected()) {
			connect(hostNode);
		}
		return hostNode;
	}

	/**
	 * Reads each button's enabled flag in key order. For example, keys A, B, C with only B enabled
	 * give "010". A key with no button fails inside toolbarButton.
	 */
	private static String enabled(String[] toolTipKeys) {
		StringBuilder state = new StringBuilder();
		for (String key : toolTipKeys) {
			state.append(toolbarButton(key).isEnabled() ? '1' : '0');
		}
		return state.toString();
	}

	/**
	 * Looks only in the first toolbar of the content pane and matches the localised tooltip text.
	 * The first match is returned, and a key with no button fails the test.
	 */
	private static AbstractButton toolbarButton(String toolTipKey) {
		List<JToolBar> bars = components(frame().getContentPane(), JToolBar.class);
		for (JButton b : components(bars.get(0), JButton.class)) {
			if (UniverLanguage.getString(toolTipKey).equals(b.getToolTipText())) {
				return b;
			}
		}
		throw new AssertionError("no toolbar button " + toolTipKey);
	}

	private static DBAMainFrame frame() {
		return MainFrameDriver.frame;
	}

	/**
	 * Counts the server sessions with the given pid over a new JDBC connection as SYSDBA to
	 * SYSTEM, separate from the navigator's own session; 0 means the session is gone. SQLException
	 * is rethrown as an unchecked AssertionError so the method can be called inside the waitFor
	 * lambda.
	 */
	private static int sessions(String pid) {
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://" + MainFrameDriver.host + ":" + port + "/SYSTEM",
				"SYSDBA", MainFrameDriver.password);
				ResultSet r = c.createStatement().executeQuery("SELECT count(*) FROM pg_stat_activity WHERE pid = " + pid)) {
			r.next();
			return r.getInt(1);
		} catch (SQLException e) {
			throw new AssertionError(e);
		}
	}
}
