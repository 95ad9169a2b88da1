/*
 * A single end-to-end test walks through a new user's first session. It starts with an empty tree,
 * registers the local server, logs in, opens the SHELL_START schema's table folder and checks its
 * tables and comments, then saves and reads back the registered server. The schema is rebuilt
 * before the test over a direct connection and dropped after it, once the frame is stopped.
 */
package com.fenvevo.dba;

import static com.fenvevo.dba.MainFrameDriver.child;
import static com.fenvevo.dba.MainFrameDriver.connect;
import static com.fenvevo.dba.MainFrameDriver.folder;
import static com.fenvevo.dba.MainFrameDriver.host;
import static com.fenvevo.dba.MainFrameDriver.port;
import static com.fenvevo.dba.MainFrameDriver.register;
import static com.fenvevo.dba.MainFrameDriver.root;
import static com.fenvevo.dba.MainFrameDriver.select;
import static com.fenvevo.dba.MainFrameDriver.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvevo.anywhere.LoginRegister;
import com.fenvevo.anywhere.UniverFileProcess;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.HostInfo;
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.data.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The program as a new user meets it: DBA.main opens the main window, Navigator › Register Server adds the
 * local server, Navigator › Connect logs in through the login dialog, and the tree lists the schema's tables.
 */
class MainFrameStartTest {

	private static final String SCHEMA = "SHELL_START";

	@BeforeAll
	static void createSchema() throws Exception {
		// Two tables, a view and a comment on one table. The view shows that the table folder
		// leaves views out, and the table with no comment covers the empty case.
		sql("DROP SCHEMA IF EXISTS \"" + SCHEMA + "\" CASCADE",
				"CREATE SCHEMA \"" + SCHEMA + "\"",
				"CREATE TABLE \"" + SCHEMA + "\".\"ACCOUNTS\" (\"ID\" INT PRIMARY KEY)",
				"CREATE TABLE \"" + SCHEMA + "\".\"ENTRIES\" (\"ACCOUNT\" INT)",
				"CREATE VIEW \"" + SCHEMA + "\".\"BALANCES\" AS SELECT * FROM \"" + SCHEMA + "\".\"ACCOUNTS\"",
				"COMMENT ON TABLE \"" + SCHEMA + "\".\"ACCOUNTS\" IS 'money held'");
	}

	@AfterAll
	static void dropSchema() throws Exception {
		// The frame disconnects and closes before the schema is dropped.
		MainFrameDriver.stop();
		sql("DROP SCHEMA IF EXISTS \"" + SCHEMA + "\" CASCADE");
	}

	@Test
	void aNewUserRegistersConnectsAndFindsTheSchemasTables() throws Exception {
		DBAMainFrame frame = MainFrameDriver.start();
		assertNotNull(frame);
		assertTrue(frame.isShowing());
		// Empty because start uses a new settings home.
		assertEquals(0, root().getChildCount());

		DefaultMutableTreeNode hostNode = register("SYSTEM");
		HostInfo hostInfo = (HostInfo) hostNode.getUserObject();
		// Registering adds the server without logging in.
		assertFalse(hostInfo.isConnected());
		connect(hostNode);
		// The connection carries the user that the login dialog used.
		assertEquals("SYSDBA", hostInfo.getConnection().getUserName());

		// the schema, once selected, holds its object folders; the table folder, once selected, its tables
		DefaultMutableTreeNode schemaNode = child((DefaultMutableTreeNode) hostNode.getChildAt(0), SCHEMA);
		select(schemaNode);
		DefaultMutableTreeNode tablesNode = folder(schemaNode, TableInfo.class);
		select(tablesNode);
		List<String> tables = new ArrayList<String>();
		for (int i = 0; i < tablesNode.getChildCount(); i++) {
			tables.add(tablesNode.getChildAt(i).toString());
		}
		// ACCOUNTS comes before ENTRIES, and BALANCES is absent because it is a view.
		assertEquals(Arrays.asList("ACCOUNTS", "ENTRIES"), tables);
		assertEquals("money held", ((TableData) ((DefaultMutableTreeNode) tablesNode.getChildAt(0)).getUserObject()).getTableComs());
		// A table with no comment yields an empty string, not null.
		assertEquals("", ((TableData) ((DefaultMutableTreeNode) tablesNode.getChildAt(1)).getUserObject()).getTableComs());

		// what Exit saves brings the registered server back at the next start
		SwingUtilities.invokeAndWait(() -> frame.saveAll());
		// Read back from what saveAll wrote under the host path: one entry holding the server's
		// four login fields.
		Vector<?> saved = UniverFileProcess.getInstance().getDBAConnectionRegister(UniverSystemInfo.getInstance().getHostPath());
		assertEquals(1, saved.size());
		LoginRegister register = (LoginRegister) saved.get(0);
		assertEquals(Arrays.asList(host, port, "SYSTEM", "SYSDBA"),
				Arrays.asList(register.getServer(), register.getPort(), register.getDatabase(), register.getUsername()));
	}
}
