/*
 * Checks the SQL text built by the new-user panel and the user-modify panel, and then runs it on a
 * local PostgreSQL database through JDBC to see its effect in the catalogs. connect clears
 * leftovers, creates roles PANEL_R1 and PANEL_R2, opens the shared DBAConnection and starts a
 * Swing timer that closes each showing modal dialog and records its title. Closing the dialogs
 * lets checkValue return, and the growth of shown tells a test how many errors were displayed. sql
 * and value open a separate connection as SYSDBA for each call. stop halts the timer and drops the
 * roles and the schema again.
 */
package com.fenvevo.dba;

import static com.fenvevo.dba.LocalDatabaseTree.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvevo.anywhere.LoginRegister;
import com.fenvevo.dba.data.UserData;
import com.fenvevo.dba.util.DBAConnection;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The CREATE USER built by the new-user panel and the ALTER USER, role and privilege statements built by the
 * user properties panel, run on the local database.
 */
class UserInfoPanelTest {

    /**
     * Host, port and password can be overridden through system properties.
     */
    private static final String host = System.getProperty("oscar.test.host", "localhost");
    private static final String port = System.getProperty("oscar.test.port", "5432");
    private static final String password = System.getProperty("oscar.test.password", "szoscar55");
    /**
     * Holds the table, function and schema privileges used by the revoke test.
     */
    private static final String SCHEMA = "PANEL_USERS";

    private static DBAConnection dbac;
    private static Timer dialogCloser;
    /** the messages of the error dialogs the panels showed */
    private static final List<String> shown = new ArrayList<String>();

    @BeforeAll
    static void connect() throws Exception {
        // The home property is set before any connection or panel is created.
        System.setProperty("oscar.dba.home", Files.createTempDirectory("paneldba").toString());
        // Clears roles and schema from an earlier run, since CREATE ROLE would fail on a role that
        // already exists.
        dropObjects();
        sql("CREATE ROLE \"PANEL_R1\"", "CREATE ROLE \"PANEL_R2\"");
        dbac = new DBAConnection(new LoginRegister(host, port, "SYSTEM", "SYSDBA", password));
        // The timer fires on the event thread every 100 ms, and a modal dialog runs its own event
        // loop, so the dialog is closed even while the panel waits on it.
        dialogCloser = new Timer(100, e -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && ((JDialog) window).isModal()) {
                    // Records the dialog's title, not its message text.
                    shown.add(((JDialog) window).getTitle());
                    window.dispose();
                }
            }
        });
        dialogCloser.start();
    }

    @AfterAll
    static void stop() throws Exception {
        dialogCloser.stop();
        dropObjects();
    }

    private static void dropObjects() throws Exception {
        // CASCADE also drops the table and function inside the schema.
        sql("DROP SCHEMA IF EXISTS \"" + SCHEMA + "\" CASCADE");
        for (String role : new String[]{"PANEL_U1", "PANEL_U2", "PANEL_U3", "PANEL_R1", "PANEL_R2"}) {
            // A role cannot be dropped while it owns objects or holds privileges, so DROP OWNED BY
            // comes first; sql ignores failed DROP statements, so roles that do not exist are
            // fine.
            sql("DROP OWNED BY \"" + role + "\"", "DROP ROLE \"" + role + "\"");
        }
    }

    @Test
    void createUserStatementsFromTheNewUserPanel() throws Exception {
        // onEdt builds the panel on the event thread; the field values that follow are set from
        // the test thread.
        UserInfoPanelCreate panel = onEdt(() -> new UserInfoPanelCreate(null, dbac, null));
        panel.userNameText.setText("panel_u1");
        panel.passwordText.setText("it's");
        panel.confirmText.setText("it's");
        panel.grantRoleList.setListData(new Object[]{"PANEL_R1", "PANEL_R2"});
        // checkValue must succeed before getSQLClause is read.
        assertTrue(panel.checkValue());
        // the name is upper-cased as typed (not case sensitive), the password is the last clause
        assertEquals("CREATE USER \"PANEL_U1\" WITH IN ROLE \"PANEL_R1\" , \"PANEL_R2\" PASSWORD 'it''s' ;",
                panel.getSQLClause());
        // The lock check box is not selected, so no lock statement is built.
        assertEquals("", panel.getLockSQLClause());
        dbac.executeUpdate(panel.getSQLClause());
        // Logging in with the typed password proves the doubled apostrophe reached the server as
        // one apostrophe.
        DriverManager.getConnection(url(), "PANEL_U1", "it's").close();
        assertEquals("PANEL_R1,PANEL_R2", value("SELECT string_agg(r.rolname, ',' ORDER BY r.rolname) FROM pg_auth_members m"
                + " JOIN pg_roles r ON r.oid = m.roleid JOIN pg_roles u ON u.oid = m.member WHERE u.rolname = 'PANEL_U1'"));

        // another authentication: no password, the lock as a second statement
        panel.userNameText.setText("PANEL_U2");
        // With this authentication no PASSWORD clause is built, and the empty role list drops the
        // IN ROLE clause.
        panel.osAuthButton.doClick();
        panel.grantRoleList.setListData(new Object[0]);
        panel.lockCheckBox.setSelected(true);
        assertTrue(panel.checkValue());
        assertTrue(panel.isOSAuth() && !panel.isPWAuth());
        assertEquals("CREATE USER \"PANEL_U2\" ;", panel.getSQLClause());
        assertEquals("ALTER USER \"PANEL_U2\" ACCOUNT LOCK ;", panel.getLockSQLClause());

        // fingerprint: the template is read from the chosen file
        Path template = Files.createTempFile("panel", ".fpt");
        // getFingerPrint must return exactly these three bytes read from the chosen file.
        Files.write(template, new byte[]{1, 2, 3});
        panel.fpAuthButton.doClick();
        panel.fingerPrintText.setText(template.toString());
        assertTrue(panel.checkValue());
        assertTrue(Arrays.equals(new byte[]{1, 2, 3}, panel.getFingerPrint()));
    }

    @Test
    void newUserPanelRefusesMissingOrUnconfirmedPassword() throws Exception {
        UserInfoPanelCreate panel = onEdt(() -> new UserInfoPanelCreate(null, dbac, null));
        // Each step adds one missing piece, and check also asserts that every failed check showed
        // exactly one error dialog.
        assertFalse(check(panel), "no name");
        panel.userNameText.setText("PANEL_U9");
        assertFalse(check(panel), "no password");
        panel.passwordText.setText("one");
        panel.confirmText.setText("two");
        assertFalse(check(panel), "not confirmed");
        panel.fpAuthButton.doClick();
        panel.fingerPrintText.setText("/nonexistent/panel.fpt");
        assertFalse(check(panel), "no fingerprint file");
    }

    private static boolean check(UserInfoPanelCreate panel) throws Exception {
        // The timer records the title while checkValue waits on its modal dialog, so shown has
        // grown by the time checkValue returns.
        int before = shown.size();
        boolean valid = onEdt(panel::checkValue);
        assertEquals(before + 1, shown.size(), "an error is shown");
        return valid;
    }

    @Test
    void alterUserStatementsFromTheUserPanel() throws Exception {
        // The user is created through plain SQL so that the modify panel loads an existing user
        // with one role.
        sql("CREATE USER \"PANEL_U3\" PASSWORD 'old' IN ROLE \"PANEL_R1\"");
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(new UserData("PANEL_U3", dbac));
        UserInfoPanelModify panel = onEdt(() -> new UserInfoPanelModify(null, dbac, node, new JDialog()));
        assertEquals("PANEL_U3", panel.userNameText.getText());
        // A freshly loaded panel with no edits yields no statements.
        assertTrue(panel.getSQLClauses().isEmpty(), "nothing changed");

        panel.passwordText.setText("new'pw");
        panel.confirmText.setText("new'pw");
        panel.expireText.setText("2031-02-03 04:05:06");
        panel.jb2.setSelected(true);
        panel.revokeRoles(new Object[]{"PANEL_R1"});
        panel.grantRoles(new Object[]{"PANEL_R2"});
        // a grant taken back before applying cancels out
        panel.grantRoles(new Object[]{"PANEL_R1"});
        assertTrue(onEdt(panel::checkValue));
        // Expected order: password, expiry, lock, then role grants.
        assertEquals(Arrays.asList(
                "ALTER USER \"PANEL_U3\" PASSWORD 'new''pw' ;",
                "ALTER USER \"PANEL_U3\" VALID UNTIL '2031-02-03 04:05:06' ;",
                "ALTER USER \"PANEL_U3\" ACCOUNT LOCK ;",
                "GRANT ROLE \"PANEL_R2\" TO USER \"PANEL_U3\" ;"), new ArrayList<Object>(panel.getSQLClauses()));

        Vector<?> sqls = panel.getSQLClauses();
        // Only the password and expiry statements are run; the login and the pg_roles query check
        // their effect.
        dbac.executeUpdate(sqls.get(0).toString());
        dbac.executeUpdate(sqls.get(1).toString());
        DriverManager.getConnection(url(), "PANEL_U3", "new'pw").close();
        assertEquals("2031-02-03", value("SELECT rolvaliduntil::date FROM pg_roles WHERE rolname = 'PANEL_U3'"));

        int before = shown.size();
        panel.confirmText.setText("other");
        assertFalse(onEdt(panel::checkValue), "password not confirmed");
        panel.confirmText.setText("new'pw");
        panel.expireText.setText("2031-13-45");
        assertFalse(onEdt(panel::checkValue), "no such date");
        // Each of the two failed checks showed one dialog.
        assertEquals(before + 2, shown.size());
    }

    @Test
    void revokesThePrivilegesTheUserPanelLists() throws Exception {
        String s = "\"" + SCHEMA + "\"";
        // Grants one privilege of each kind: table, column, schema and function. EXECUTE is
        // revoked from PUBLIC so that the user holds it only through the explicit grant and loses
        // it when that grant is revoked.
        sql("CREATE USER \"PANEL_U2\"",
                "CREATE SCHEMA " + s,
                "CREATE TABLE " + s + ".\"T\" (\"C\" int)",
                "CREATE FUNCTION " + s + ".\"F\"(integer) RETURNS integer LANGUAGE sql AS 'SELECT 1'",
                "GRANT SELECT ON " + s + ".\"T\" TO \"PANEL_U2\"",
                "GRANT UPDATE (\"C\") ON " + s + ".\"T\" TO \"PANEL_U2\"",
                "GRANT CREATE ON SCHEMA " + s + " TO \"PANEL_U2\"",
                "REVOKE EXECUTE ON FUNCTION " + s + ".\"F\"(integer) FROM PUBLIC",
                "GRANT EXECUTE ON FUNCTION " + s + ".\"F\"(integer) TO \"PANEL_U2\"");
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(new UserData("PANEL_U2", dbac));
        UserInfoPanelModify panel = onEdt(() -> new UserInfoPanelModify(null, dbac, node, new JDialog()));
        onEdt(() -> {
            // The tab switch runs on the event thread before the rows of dataModel are read.
            panel.tabbedPane.setSelectedIndex(2);
            return null;
        });
        List<String> revokes = new ArrayList<String>();
        for (Object row : panel.dataModel.getDataVector()) {
            Vector<?> r = (Vector<?>) row;
            // Column 1 holds the schema, so privileges the user holds elsewhere are ignored.
            if (SCHEMA.equals(r.get(1))) {
                revokes.add(panel.getRevokeSQL(r));
            }
        }
        // Row order is not fixed, so the statements are sorted in natural order before the
        // comparison.
        revokes.sort(null);
        assertEquals(Arrays.asList(
                "REVOKE CREATE ON SCHEMA " + s + " FROM \"PANEL_U2\" ;",
                "REVOKE EXECUTE ON FUNCTION " + s + ".\"F\"(integer) FROM \"PANEL_U2\" ;",
                "REVOKE SELECT ON TABLE " + s + ".\"T\" FROM \"PANEL_U2\" ;",
                "REVOKE UPDATE( \"C\" ) ON TABLE " + s + ".\"T\" FROM \"PANEL_U2\" ;"), revokes);
        for (String revoke : revokes) {
            dbac.executeUpdate(revoke);
        }
        // concat_ws joins the four boolean results, which print as f when the privilege is gone.
        assertEquals("f,f,f,f", value("SELECT concat_ws(',', has_table_privilege('PANEL_U2', '" + s + ".\"T\"', 'SELECT'),"
                + " has_column_privilege('PANEL_U2', '" + s + ".\"T\"', 'C', 'UPDATE'),"
                + " has_schema_privilege('PANEL_U2', '" + SCHEMA + "', 'CREATE'),"
                + " has_function_privilege('PANEL_U2', '" + s + ".\"F\"(integer)', 'EXECUTE'))"));
    }


    private static String url() {
        // Connects to the database named SYSTEM.
        return "jdbc:postgresql://" + host + ":" + port + "/SYSTEM";
    }

    private static void sql(String... statements) throws Exception {
        try (Connection c = DriverManager.getConnection(url(), "SYSDBA", password);
                Statement st = c.createStatement()) {
            for (String statement : statements) {
                try {
                    st.execute(statement);
                } catch (Exception e) {
                    // A failing DROP is skipped so that cleanup works on objects that are already
                    // gone; any other failure is rethrown.
                    if (!statement.startsWith("DROP")) {
                        throw e;
                    }
                }
            }
        }
    }

    private static String value(String query) throws Exception {
        try (Connection c = DriverManager.getConnection(url(), "SYSDBA", password);
                Statement st = c.createStatement(); ResultSet r = st.executeQuery(query)) {
            // First column of the first row, or null when the query returns no rows.
            return r.next() ? r.getString(1) : null;
        }
    }
}
