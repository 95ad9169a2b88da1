/*
 * Runs a schema-level logical backup the way the backup window builds it, then restores one table
 * from the result. A schema with two tables is created, and the second table is excluded from the
 * backup. The parameter panel supplies the connection and file options, and the level, schema and
 * excluded table are appended as the tree writes them. BackupMainFrame.backupCommand then runs
 * through OscarRunner against the stub install home. CommandUtil lists the file's contents, and a
 * second CommandUtil restores the kept table over a row added after the backup.
 */
package com.fenvevo.dba.bkrs.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvevo.dba.bkrs.command.CommandUtil;
import com.fenvevo.pub.OscarRunner;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * A logical backup as the backup window runs it (its parameter panel, the tree's level, the backup program of
 * the install home), read back and restored over the existing tables through the restore window's CommandUtil.
 */
class BackupMainFrameTest {

    private static final String SCHEMA = "OPS_BKRS";
    /**
     * Host, port and password come from system properties with local defaults, so the same test
     * can point at another server.
     */
    private static final String host = System.getProperty("oscar.test.host", "localhost");
    private static final String port = System.getProperty("oscar.test.port", "5432");
    private static final String password = System.getProperty("oscar.test.password", "szoscar55");

    /**
     * Read when the test instance is created, before the test changes the property, so dropSchema
     * can put the earlier value back or clear it if there was none.
     */
    private String installHome = System.getProperty("oscar.install.home");

    @AfterEach
    void dropSchema() throws Exception {
        // Runs after each test whether it passed or failed; CASCADE drops both tables with the
        // schema.
        sql("DROP SCHEMA IF EXISTS \"" + SCHEMA + "\" CASCADE");
        if (installHome == null) {
            System.clearProperty("oscar.install.home");
        } else {
            System.setProperty("oscar.install.home", installHome);
        }
    }

    private static void sql(String... statements) throws Exception {
        // Each call opens and closes its own connection, and the statements run in order on one
        // Statement, so one that fails stops the rest.
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://" + host + ":" + port + "/SYSTEM", "SYSDBA",
                password); Statement st = c.createStatement()) {
            for (String statement : statements) {
                st.execute(statement);
            }
        }
    }

    private static List<Integer> ids() throws Exception {
        List<Integer> ids = new ArrayList<Integer>();
        // Reads T1's ids in ascending order so the result can be compared with a fixed list.
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://" + host + ":" + port + "/SYSTEM", "SYSDBA",
                password); Statement st = c.createStatement();
             ResultSet rs = st.executeQuery("SELECT \"ID\" FROM \"" + SCHEMA + "\".\"T1\" ORDER BY 1")) {
            while (rs.next()) {
                ids.add(rs.getInt(1));
            }
        }
        return ids;
    }

    /**
     * Walks the component tree depth first and collects every JTextField in order of appearance.
     * Nested containers are searched, but a JTextField itself is not descended into.
     */
    private static void textFields(Container container, List<JTextField> fields) {
        for (Component c : container.getComponents()) {
            if (c instanceof JTextField) {
                fields.add((JTextField) c);
            } else if (c instanceof Container) {
                textFields((Container) c, fields);
            }
        }
    }

    @Test
    void schemaBackupLeavesOutExcludedTablesAndRestoresOverTheKeptTable() throws Exception {
        // Points the install home at the stubs directory so the backup and restore programs are
        // taken from there.
        System.setProperty("oscar.install.home", new File("stubs").getAbsolutePath());
        sql("DROP SCHEMA IF EXISTS \"" + SCHEMA + "\" CASCADE", "CREATE SCHEMA \"" + SCHEMA + "\"",
                "CREATE TABLE \"" + SCHEMA + "\".\"T1\" (\"ID\" INT PRIMARY KEY)",
                "CREATE TABLE \"" + SCHEMA + "\".\"T2\" (\"ID\" INT)",
                "INSERT INTO \"" + SCHEMA + "\".\"T1\" VALUES (1), (2), (3)",
                "INSERT INTO \"" + SCHEMA + "\".\"T2\" VALUES (7)");
        // The file name contains a space, so the path must survive quoting in the generated
        // command.
        String file = Files.createTempDirectory("opsbkrs").resolve("ops backup.osr").toString();

        BackupMainFrame.BsParamPanel panel = new BackupMainFrame.BsParamPanel(host, port, "SYSTEM", "SYSDBA",
                password, new Font("Dialog", Font.PLAIN, 12));
        List<JTextField> fields = new ArrayList<JTextField>();
        textFields(panel, fields);
        // Takes the first text field that is 30 columns wide and writes the backup path into it;
        // validateParameters must then accept the panel.
        fields.stream().filter(f -> f.getColumns() == 30).findFirst().get().setText(file);
        assertTrue(panel.validateParameters());
        // the schema chosen in the tree and its unchecked table, as TreePanel writes them for the shell
        String params = panel.getParameters() + " level=schema schema=\\(" + SCHEMA + "\\) excludetable=\\(" + SCHEMA
                + ".T2\\)";
        // With storage enabled the runner keeps stdout, so a non-zero exit code fails with the
        // program's output as the message.
        OscarRunner runner = new OscarRunner();
        runner.setStorageEnabled(true);
        runner.run(BackupMainFrame.backupCommand(params));
        assertEquals(0, runner.getExitCode(), new String(runner.getRawStdout()));

        // The path is quoted here because it contains a space.
        String connection = "-uSYSDBA/" + password + " -h" + host + " -p" + port + " -dSYSTEM file=\"" + file + "\" ";
        CommandUtil query = new CommandUtil(new CountDownLatch(1));
        query.query(connection + "query=true");
        // Only the schema appears, and only T1 under it, because T2 was excluded from the backup.
        assertEquals(Arrays.asList(SCHEMA), query.getSchemaVector());
        assertEquals(Arrays.asList("T1"), query.getTableMap().get(SCHEMA));

        // the table is kept, its rows are replaced by those of the backup
        sql("INSERT INTO \"" + SCHEMA + "\".\"T1\" VALUES (4)");
        CountDownLatch restored = new CountDownLatch(1);
        // null stands where the restore window passes a log panel. deletetabledata=true with
        // recreatetable=false keeps the table and replaces its rows, so the ids go from [1, 2, 3,
        // 4] back to [1, 2, 3].
        new CommandUtil(restored).restore(connection + "mode=entirety ignore=false deletetabledata=true"
                + " recreatetable=false level=table table=\\(" + SCHEMA + ".T1\\)", null);
        // The latch is checked right after restore returns, so restore must have counted it down
        // before returning.
        assertEquals(0, restored.getCount());
        assertEquals(Arrays.asList(1, 2, 3), ids());
    }
}
