/*
 * Builds a one-table schema and backs it up by calling the stub osrexp directly. It then drives
 * the restore window's logic: RsParamPanel supplies the file and connection, and CommandUtil.query
 * lists the schema and table found in the file. After the table is dropped, a second CommandUtil
 * restores the schema with a LogPanel attached. The test checks the row count in the database and
 * that the log shows the finish message. Each CountDownLatch must already be at zero when its call
 * returns.
 */
package com.fenvevo.dba.bkrs.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvevo.dba.bkrs.command.CommandUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The logical restore as the restore window runs it: the parameters of RsParamPanel, the backup file's content
 * listed and the restore run by CommandUtil through the restore program of the install home.
 */
class RestoreCommandTest {

    private static final String host = System.getProperty("oscar.test.host", "localhost");
    private static final String port = System.getProperty("oscar.test.port", "5432");
    private static final String password = System.getProperty("oscar.test.password", "szoscar55");
    private static final String SCHEMA = "PANEL_BKRS";

    @Test
    void listsTheBackupFileAndRestoresASchema() throws Exception {
        System.setProperty("oscar.install.home", new File("stubs").getAbsolutePath());
        sql("DROP SCHEMA IF EXISTS \"" + SCHEMA + "\" CASCADE", "CREATE SCHEMA \"" + SCHEMA + "\"",
                "CREATE TABLE \"" + SCHEMA + "\".\"T\" (\"ID\" int)", "INSERT INTO \"" + SCHEMA + "\".\"T\" VALUES (1), (2)");
        Path backup = Files.createTempDirectory("panelbkrs").resolve("panel backup.osr");
        // No shell is involved here, so the schema list is passed unescaped as "schema=(...)", and
        // the path with its space stays one argument.
        Process dump = new ProcessBuilder(new File("stubs/bin/osrexp").getAbsolutePath(), "-uSYSDBA/" + password,
                "-h" + host, "-p" + port, "-dSYSTEM", "file=" + backup, "level=schema", "schema=(" + SCHEMA + ")")
                .redirectErrorStream(true).start();
        // Draining the merged output before waitFor keeps the child process from blocking on a
        // full pipe.
        dump.getInputStream().readAllBytes();
        assertEquals(0, dump.waitFor());

        RsParamPanel panel = new RsParamPanel(host, port, "SYSTEM", "SYSDBA", password, new Font("Dialog", 0, 12),
                "schema");
        // fileTxt is set directly; getQueryParameters then builds the listing command from it.
        panel.fileTxt.setText(backup.toString());
        CountDownLatch queried = new CountDownLatch(1);
        CommandUtil query = new CommandUtil(queried);
        query.query(panel.getQueryParameters());
        assertEquals(0, queried.getCount());
        assertTrue(query.getSchemaVector().contains(SCHEMA));
        assertEquals(Arrays.asList("T"), query.getTableMap().get(SCHEMA));

        // The table is dropped so the restore has to create it again; its count of 2 afterwards
        // can only come from the backup.
        sql("DROP TABLE \"" + SCHEMA + "\".\"T\"");
        assertTrue(panel.validateParameters());
        // With no source or target user entered, the panel reports "noFromTo".
        assertEquals("noFromTo", panel.validateFromToUser());
        // the schema chosen in the tree, escaped for the shell as TreePanel writes it
        String params = panel.getParameters() + " level=schema schema=\\(" + SCHEMA + "\\)";
        LogPanel log = new LogPanel(new Font("Dialog", 0, 12));
        CountDownLatch restored = new CountDownLatch(1);
        // Unlike the listing call, this restore gets the log panel, which receives the program's
        // output.
        new CommandUtil(restored).restore(params, log);
        assertEquals(0, restored.getCount());
        assertEquals("2", value("SELECT count(*) FROM \"" + SCHEMA + "\".\"T\""));
        // An empty task run with invokeAndWait returns only after events queued earlier on the
        // event thread, such as log appends, have run. The text area then holds the full log.
        SwingUtilities.invokeAndWait(() -> {
        });
        String text = ((JTextArea) find(log, JTextArea.class)).getText();
        assertTrue(text.contains("restore finished"), text);
    }

    /**
     * Depth-first search that returns the first component of the given type, or null. A nested
     * container that holds a match is searched a second time to return it.
     */
    private static Component find(Container container, Class<?> type) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                return c;
            }
            if (c instanceof Container && find((Container) c, type) != null) {
                return find((Container) c, type);
            }
        }
        return null;
    }

    private static String url() {
        return "jdbc:postgresql://" + host + ":" + port + "/SYSTEM";
    }

    private static void sql(String... statements) throws Exception {
        try (Connection c = DriverManager.getConnection(url(), "SYSDBA", password);
                Statement st = c.createStatement()) {
            for (String statement : statements) {
                st.execute(statement);
            }
        }
    }

    /**
     * Returns the first column of the first row as a string, or null when the query yields no
     * rows.
     */
    private static String value(String query) throws Exception {
        try (Connection c = DriverManager.getConnection(url(), "SYSDBA", password);
                Statement st = c.createStatement(); ResultSet r = st.executeQuery(query)) {
            return r.next() ? r.getString(1) : null;
        }
    }
}
