/*
 * Runs the external import/export program through OscarRunner against a live database reached with
 * PostgreSQL's JDBC driver. Before each test the schema is rebuilt with a three-row source table,
 * an empty destination table of the same shape, and a temp file path that does not yet exist.
 * export and load build the argument arrays, run executes them and returns the runner with its
 * exit code and raw output, and rows dumps a table for comparison. The last test checks that
 * interrupting the thread blocked in run ends both the wait and the child process.
 */
package com.fenvevo.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvevo.anywhere.LoginConnection;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Exporting a table's rows to a text file and importing them back: the import/export program run by
 * OscarRunner with the arguments ExportTableDataDialog and ImportTableDataDialog pass.
 */
class OscarRunnerTest {

    /**
     * The schema name is quoted in every statement, so its upper case is not folded to lower case.
     */
    private static final String SCHEMA = "OPS_IMPEXP";
    private static final String host = System.getProperty("oscar.test.host", "localhost");
    private static final String port = System.getProperty("oscar.test.port", "5432");
    private static final String password = System.getProperty("oscar.test.password", "szoscar55");

    /**
     * The install-home property as it was before the tests, so restoreInstallHome can put it back
     * or clear it.
     */
    private static String installHome;

    private File dataFile;

    @BeforeAll
    static void installHome() {
        installHome = System.getProperty("oscar.install.home");
        // program() builds the executable path from LoginConnection's install home.
        System.setProperty("oscar.install.home", new File("stubs").getAbsolutePath());
    }

    @AfterAll
    static void restoreInstallHome() throws Exception {
        // Dropped once after all tests; CASCADE removes both tables with the schema.
        sql("DROP SCHEMA IF EXISTS \"" + SCHEMA + "\" CASCADE");
        if (installHome == null) {
            System.clearProperty("oscar.install.home");
        } else {
            System.setProperty("oscar.install.home", installHome);
        }
    }

    @BeforeEach
    void createTables() throws Exception {
        // The rows exercise the file format: a comma inside a value, embedded double quotes, an
        // empty string, a NULL, and E'' escapes that give a newline, a tab and a backslash.
        sql("DROP SCHEMA IF EXISTS \"" + SCHEMA + "\" CASCADE", "CREATE SCHEMA \"" + SCHEMA + "\"",
                "CREATE TABLE \"" + SCHEMA + "\".\"SRC\" (\"ID\" INT PRIMARY KEY, \"NAME\" TEXT, \"NOTE\" TEXT)",
                "CREATE TABLE \"" + SCHEMA + "\".\"DST\" (\"ID\" INT PRIMARY KEY, \"NAME\" TEXT, \"NOTE\" TEXT)",
                "INSERT INTO \"" + SCHEMA + "\".\"SRC\" VALUES (1, 'a,b', NULL), (2, 'say \"hi\"', ''),"
                        + " (3, E'two\\nlines', E'tab\\there \\\\ back')");
        // createTempFile reserves a unique name and the next line deletes the file, leaving only
        // the path, so the new-file export (flag 3) finds no file there.
        dataFile = File.createTempFile("opsimpexp", ".txt");
        dataFile.delete();
    }

    private static void sql(String... statements) throws Exception {
        // Each call opens its own connection to database SYSTEM as SYSDBA and runs the statements
        // in order.
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://" + host + ":" + port + "/SYSTEM", "SYSDBA",
                password); Statement s = c.createStatement()) {
            for (String statement : statements) {
                s.execute(statement);
            }
        }
    }

    private static String rows(String table) throws Exception {
        StringBuilder sb = new StringBuilder();
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://" + host + ":" + port + "/SYSTEM", "SYSDBA",
                password); Statement s = c.createStatement();
             ResultSet rs = s.executeQuery("SELECT * FROM \"" + SCHEMA + "\".\"" + table + "\" ORDER BY 1")) {
            while (rs.next()) {
                // Writes one id|name|note line per row. A SQL NULL from getString is appended as
                // "null", so NULL and an empty string stay distinguishable.
                sb.append(rs.getInt(1)).append('|').append(rs.getString(2)).append('|').append(rs.getString(3)).append('\n');
            }
        }
        return sb.toString();
    }

    private static String program() {
        return LoginConnection.getInstallHomePath() + File.separator + "bin" + File.separator + "oimpexp";
    }

    /** as ExportTableDataDialog: flag 3 new file, 2 replace, 1 append; quote '"'; header row */
    private String[] export(String table, String flag) {
        // The record separator is passed as the four characters backslash r backslash n, while the
        // file written ends its lines with CR LF, as the first test shows.
        return new String[] { program(), "-F", dataFile.getPath(), "-a", flag, "-S", SCHEMA, "-T", table, "-E", ",",
                "-V", "\\r\\n", "-c", "\"", "-r", "-B", "1000", "-A", "2", "-H", host, "-D", "SYSTEM", "-p", port,
                "-U", "SYSDBA", "-P", password };
    }

    /** as ImportTableDataDialog: first row skipped, constraints and keys checked */
    private String[] load(String table) {
        return new String[] { program(), "-F", dataFile.getPath(), "-S", SCHEMA, "-T", table, "-E", ",", "-V",
                "\\r\\n", "-c", "\"", "-r", "-C", "-K", "-B", "1000", "-A", "1", "-H", host, "-D", "SYSTEM", "-p", port,
                "-U", "SYSDBA", "-P", password };
    }

    /**
     * Enables storage and runs the command; callers read getExitCode and getRawStdout from the
     * returned runner.
     */
    private static OscarRunner run(String[] command) throws Exception {
        OscarRunner runner = new OscarRunner();
        runner.setStorageEnabled(true);
        runner.run(command);
        return runner;
    }

    @Test
    void exportedRowsImportBackWithSeparatorsQuotesAndNulls() throws Exception {
        OscarRunner runner = run(export("SRC", "3"));
        assertEquals(0, runner.getExitCode(), new String(runner.getRawStdout()));
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        // Row 1 quotes "a,b" because of the comma and writes NULL as nothing. Row 2 doubles the
        // inner quotes and writes the empty string as "", which keeps it apart from NULL.
        assertTrue(text.startsWith("ID,NAME,NOTE\r\n1,\"a,b\",\r\n2,\"say \"\"hi\"\"\",\"\"\r\n"), text);

        runner = run(load("DST"));
        assertEquals(0, runner.getExitCode(), new String(runner.getRawStdout()));
        // The round trip keeps all three rows, including row 3's newline, tab and backslash.
        assertEquals(rows("SRC"), rows("DST"));
        assertEquals("1|a,b|null\n", rows("DST").substring(0, "1|a,b|null\n".length()));
        assertTrue(rows("DST").contains("2|say \"hi\"|\n"));
    }

    @Test
    void anExistingFileIsReplacedOrAppendedTo() throws Exception {
        run(export("SRC", "3"));
        // Appending adds a second copy with its own header, so the header appears twice. Replacing
        // (flag 2) then leaves only one.
        run(export("SRC", "1"));
        List<String> lines = Arrays.asList(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)
                .split("\r\n"));
        assertEquals(2, lines.stream().filter(l -> l.equals("ID,NAME,NOTE")).count());
        run(export("SRC", "2"));
        lines = Arrays.asList(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8).split("\r\n"));
        assertEquals(1, lines.stream().filter(l -> l.equals("ID,NAME,NOTE")).count());
    }

    @Test
    void aRefusedImportReportsTheServersMessage() throws Exception {
        run(export("SRC", "3"));
        // Loading the file back into SRC repeats its primary keys. The exit code is non-zero and
        // the output carries the server's duplicate key message.
        OscarRunner runner = run(load("SRC"));
        assertNotEquals(0, runner.getExitCode());
        assertTrue(new String(runner.getRawStdout()).contains("duplicate key"), new String(runner.getRawStdout()));
    }

    @Test
    void interruptingTheWaitingThreadEndsTheProgram() throws Exception {
        final List<Throwable> thrown = new ArrayList<Throwable>();
        Thread worker = new Thread() {
            public void run() {
                try {
                    // The unusual sleep length makes the child process easy to find in the process
                    // list later.
                    new OscarRunner().run(new String[] { "/bin/sh", "-c", "sleep 31.7; echo done" });
                } catch (Throwable e) {
                    thrown.add(e);
                }
            }
        };
        worker.start();
        // Gives the child time to start and run time to block waiting before the interrupt.
        Thread.sleep(500);
        worker.interrupt();
        worker.join(5000);
        assertFalse(worker.isAlive());
        // The interrupt comes out of run as an InterruptedException rather than being swallowed.
        assertTrue(thrown.get(0) instanceof InterruptedException, thrown.toString());
        Thread.sleep(200);
        // After a short pause no process whose command line contains 31.7 remains, so the
        // interrupted run also ended the child.
        assertFalse(ProcessHandle.allProcesses().anyMatch(p -> p.info().commandLine().orElse("").contains("31.7")));
    }
}
