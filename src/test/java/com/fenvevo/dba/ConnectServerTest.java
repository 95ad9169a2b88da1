/*
 * Opens one DBAConnection for the whole class the way the server dialog builds it, against a live
 * server addressed by the oscar.test.* properties. Before that, plain JDBC creates a schema with
 * one table and two roles under fixed names. The tests read users, roles and schemas as the
 * navigator does, check how a wrong password is refused, and build the table panel on the Swing
 * thread to read its column grid. createObjects drops leftovers before creating anything, and
 * dropObjects releases the connection and pool before dropping the same objects. oscar.dba.home
 * points at a new temporary folder for files the program keeps under its home.
 */
package com.fenvevo.dba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.LoginRegister;
import com.fenvevo.dba.data.HostInfo;
import com.fenvevo.dba.data.RoleInfo;
import com.fenvevo.dba.data.SchemaData;
import com.fenvevo.dba.data.SchemaInfo;
import com.fenvevo.dba.data.TableInfo;
import com.fenvevo.dba.data.UserInfo;
import com.fenvevo.dba.util.ColumnEditTableModel;
import com.fenvevo.dba.util.DBAConnection;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Connecting to the local database as the server dialog does (LoginConnection, then DBAConnection over it)
 * and reading what the navigator and the table panel show.
 */
class ConnectServerTest {

	/**
	 * Quoted in every statement, so the server keeps the upper-case name instead of folding it to
	 * lower case.
	 */
	private static final String SCHEMA = "CONN_CONNECT";
	private static final String host = System.getProperty("oscar.test.host", "localhost");
	private static final String port = System.getProperty("oscar.test.port", "5432");
	private static final String password = System.getProperty("oscar.test.password", "szoscar55");

	/**
	 * Shared by all tests. Set in createObjects and released in dropObjects.
	 */
	private static DBAConnection dbac;

	@BeforeAll
	static void createObjects() throws Exception {
		System.setProperty("oscar.dba.home", Files.createTempDirectory("conndba").toString());
		// CONN_CLERK can log in and is a member of CONN_STAFF, which cannot. The tests expect
		// CONN_CLERK among users and CONN_STAFF among roles. NAME gets a default and a comment for
		// the panel to show.
		sql("DROP SCHEMA IF EXISTS \"" + SCHEMA + "\" CASCADE",
				"DROP ROLE IF EXISTS \"CONN_CLERK\"",
				"DROP ROLE IF EXISTS \"CONN_STAFF\"",
				"CREATE ROLE \"CONN_STAFF\"",
				"CREATE ROLE \"CONN_CLERK\" LOGIN PASSWORD 'clerk' IN ROLE \"CONN_STAFF\"",
				"CREATE SCHEMA \"" + SCHEMA + "\"",
				"CREATE TABLE \"" + SCHEMA + "\".\"EMP\" (\"ID\" INT NOT NULL PRIMARY KEY,"
						+ " \"NAME\" VARCHAR(30) DEFAULT 'nobody', \"SALARY\" NUMERIC(10,2), \"HIRED\" DATE)",
				"COMMENT ON COLUMN \"" + SCHEMA + "\".\"EMP\".\"NAME\" IS 'full name'");
		dbac = connect(password);
	}

	@AfterAll
	static void dropObjects() throws Exception {
		// Stays null if createObjects failed before assigning it.
		if (dbac != null) {
			dbac.releaseConnection();
			dbac.releasePool();
		}
		sql("DROP SCHEMA IF EXISTS \"" + SCHEMA + "\" CASCADE", "DROP ROLE IF EXISTS \"CONN_CLERK\"",
				"DROP ROLE IF EXISTS \"CONN_STAFF\"");
	}

	/** as DBAFrameUtil.showConnectionDialog: the login dialog's connection handed to DBAConnection */
	private static DBAConnection connect(String pwd) {
		LoginRegister lr = new LoginRegister(host, port, "SYSTEM", "SYSDBA", pwd);
		LoginConnection lc = new LoginConnection(lr);
		lc.setP(new Properties());
		// On failure, LoginConnection's static error message becomes the assertion's text.
		assertTrue(lc.connect(), LoginConnection.getErrMsg());
		return new DBAConnection(lc);
	}

	@Test
	void connectingReadsTheServersUsersRolesAndSchemas() throws Exception {
		// getHostInfo fills the counts, and each list built below must end up exactly that long.
		HostInfo hostInfo = new HostInfo(dbac.getConnectionRegister());
		hostInfo.setConnection(dbac);
		hostInfo.getHostInfo();

		UserInfo users = new UserInfo(hostInfo.getUserCount(), dbac);
		users.getUserInfo();
		assertEquals(hostInfo.getUserCount(), users.getUserNameList().size());
		// Login roles count as users and the others as roles, so CONN_CLERK must appear only here
		// and CONN_STAFF only in the role list.
		assertTrue(users.getUserNameList().containsAll(Arrays.asList("SYSDBA", "CONN_CLERK")), users.getUserNameList().toString());
		assertFalse(users.getUserNameList().contains("CONN_STAFF"));

		RoleInfo roles = new RoleInfo(hostInfo.getRoleCount(), dbac);
		roles.getRoleInfo();
		assertEquals(hostInfo.getRoleCount(), roles.getRoleNameList().size());
		assertTrue(roles.getRoleNameList().contains("CONN_STAFF"), roles.getRoleNameList().toString());
		assertFalse(roles.getRoleNameList().contains("CONN_CLERK"));
		// Members are looked up by role name, and CONN_CLERK is the only member of CONN_STAFF.
		assertEquals(Arrays.asList("CONN_CLERK"), dbac.getLc().getUserNameFromRoleName("CONN_STAFF"));

		SchemaInfo schemas = new SchemaInfo(hostInfo.getSchemaCount(), dbac);
		schemas.getSchemaInfo();
		List<?> names = schemas.getSchemaNameList();
		assertEquals(hostInfo.getSchemaCount(), names.size());
		assertTrue(names.containsAll(Arrays.asList(SCHEMA, "public")), names.toString());
		// The list must leave out INFO_SCHEM and any schema whose name starts with SYS_TMP_.
		for (Object name : names) {
			assertFalse(name.equals("INFO_SCHEM") || name.toString().startsWith("SYS_TMP_"), names.toString());
		}
	}

	@Test
	void aWrongPasswordIsRefusedWithTheServersMessage() {
		// Prefixing the real password guarantees a wrong one.
		LoginConnection lc = new LoginConnection(new LoginRegister(host, port, "SYSTEM", "SYSDBA", "not-" + password));
		lc.setP(new Properties());
		assertFalse(lc.connect());
		assertNull(lc.getConnection());
		// The server's own authentication message is passed through unchanged.
		assertTrue(LoginConnection.getErrMsg().contains("password authentication failed for user \"SYSDBA\""),
				LoginConnection.getErrMsg());

		// a register the main frame connects itself (DBAMainFrame.getDBAConnection) stays unconnected
		assertTrue(new DBAConnection(new LoginRegister(host, port, "SYSTEM", "SYSDBA", "not-" + password)).isConnectionFailed());
	}

	@Test
	void theTablePanelShowsTheTablesColumns() throws Exception {
		SchemaInfo schemas = new SchemaInfo(0, dbac);
		schemas.getSchemaInfo();
		// The schema's row sits at the same position as its name in the name list. Column 1 is
		// passed on as text and also parsed as a long, and column 2 as text.
		Vector<?> row = (Vector<?>) schemas.getSchemaDataVector().get(schemas.getSchemaNameList().indexOf(SCHEMA));
		SchemaData schema = new SchemaData(SCHEMA, dbac, row.get(1).toString(), row.get(2).toString(), "");
		DefaultMutableTreeNode schemaNode = new DefaultMutableTreeNode(schema);
		DefaultMutableTreeNode tablesNode = new DefaultMutableTreeNode(
				new TableInfo(0, SCHEMA, Long.parseLong(row.get(1).toString()), dbac));
		schemaNode.add(tablesNode);
		// Fills the tables folder from the database, and EMP is the only table in the schema.
		DBAFrameUtil.refreshTableInfoTreeNode(dbac, tablesNode);
		assertEquals(1, tablesNode.getChildCount());
		DefaultMutableTreeNode tableNode = (DefaultMutableTreeNode) tablesNode.getChildAt(0);

		EditTablePanel[] panel = new EditTablePanel[1];
		// The panel is a Swing component, so it is built on the event dispatch thread.
		// invokeAndWait returns only after the panel exists, and the one-element array carries it
		// out of the lambda.
		SwingUtilities.invokeAndWait(() -> panel[0] = new EditTablePanel(null, dbac, tableNode));
		JTable columns = columnTable(panel[0]);
		assertNotNull(columns);

		// the four columns, then the empty row a new column is typed into
		assertEquals(5, columns.getRowCount());
		assertEquals("", cell(columns, 4, 0));
		// name, type, length, scale, not null, default ... comment
		assertEquals(Arrays.asList("ID", "INT", Boolean.TRUE), Arrays.asList(cell(columns, 0, 0), cell(columns, 0, 1), cell(columns, 0, 4)));
		assertEquals(Arrays.asList("NAME", "varchar", "30", Boolean.FALSE),
				Arrays.asList(cell(columns, 1, 0), cell(columns, 1, 1), cell(columns, 1, 2), cell(columns, 1, 4)));
		// Checks only that the default's text contains the literal.
		assertTrue(cell(columns, 1, 5).toString().contains("nobody"), cell(columns, 1, 5).toString());
		// Column 16 holds the column comment.
		assertEquals("full name", cell(columns, 1, 16));
		assertEquals(Arrays.asList("SALARY", "numeric", "10", "2"),
				Arrays.asList(cell(columns, 2, 0), cell(columns, 2, 1), cell(columns, 2, 2), cell(columns, 2, 3)));
		assertEquals(Arrays.asList("HIRED", "date"), Arrays.asList(cell(columns, 3, 0), cell(columns, 3, 1)));
	}

	/**
	 * Reads through the model rather than the view, so the row and column numbers are model
	 * positions.
	 */
	private static Object cell(JTable table, int row, int column) {
		return table.getModel().getValueAt(row, column);
	}

	/**
	 * Depth-first search of nested containers. Returns the first table with a
	 * ColumnEditTableModel, or null when there is none.
	 */
	private static JTable columnTable(Container container) {
		for (Component c : container.getComponents()) {
			if (c instanceof JTable && ((JTable) c).getModel() instanceof ColumnEditTableModel) {
				return (JTable) c;
			}
			if (c instanceof Container) {
				JTable found = columnTable((Container) c);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void sql(String... statements) throws Exception {
		// Opens and closes its own JDBC connection on each call, separate from dbac, and is used
		// only for setup and cleanup.
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://" + host + ":" + port + "/SYSTEM", "SYSDBA", password);
				Statement s = c.createStatement()) {
			for (String statement : statements) {
				s.execute(statement);
			}
		}
	}
}
