/*
 * Tests that open each row dialog of the data view on a three-row table, fill it in from a filler,
 * press OK, and check the SQL text it builds, then run that SQL through the program's
 * DBAConnection and read the rows back over plain JDBC. A Swing timer started once for the class
 * checks the windows every 100 ms. It disposes each showing error dialog and counts it in errors,
 * and it hands any other showing dialog whose class has a filler to that filler on the event
 * thread, removing the filler so it runs only once. Tests compare errors before and after pressing
 * OK to check that a dialog refuses incomplete input. A filler's failure is kept in fillerFailure
 * and rethrown once the test has ended.
 */
package com.fenvevo.dba;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.LoginRegister;
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.data.ViewRecordData;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.help.OscarContextSetting;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The statements the data view's row dialogs build (insert, update one row, several rows or the table, delete,
 * advanced and customized filters), filled in and confirmed as a user would, and run on the local database.
 */
class RowEditingDialogsTest {

    /**
     * connection settings come from system properties, falling back to a server on this machine at
     * the default port
     */
    private static final String host = System.getProperty("oscar.test.host", "localhost");
    private static final String port = System.getProperty("oscar.test.port", "5432");
    private static final String password = System.getProperty("oscar.test.password", "szoscar55");
    /**
     * the schema is dropped with CASCADE and built again before each test
     */
    private static final String SCHEMA = "PANEL_ROWS";
    private static final String TABLE = "\"" + SCHEMA + "\".\"T\"";

    /**
     * the program's own connection; the dialogs and the statements they build run through it,
     * while setup and row checks open plain JDBC connections
     */
    private static DBAConnection dbac;
    private static Timer answerer;
    /** what to do in the next showing dialog of a class */
    private static final Map<Class<?>, Consumer<JDialog>> fillers = new ConcurrentHashMap<Class<?>, Consumer<JDialog>>();
    /**
     * the number of error dialogs the timer has closed
     */
    private static final AtomicInteger errors = new AtomicInteger();
    /**
     * volatile because the event thread writes it and the test thread reads it
     */
    private static volatile Throwable fillerFailure;

    private ViewRecordData table;
    /**
     * the owner every row dialog is built with
     */
    private final JDialog owner = new JDialog();

    @BeforeAll
    static void connect() throws Exception {
        System.setProperty("oscar.dba.home", Files.createTempDirectory("paneldba").toString());
        dbac = new DBAConnection(new LoginRegister(host, port, "SYSTEM", "SYSDBA", password));
        // as the main frame hands it on at start
        DBAFrameUtil.oscarHelpBroker = OscarContextSetting.getOscarContextHelp();
        // a Swing timer fires on the event thread, and the event loop of a shown modal dialog
        // keeps dispatching events, so the timer still runs while a dialog constructor waits on
        // its dialog
        answerer = new Timer(100, e -> {
            for (Window window : Window.getWindows()) {
                // error dialogs are counted and closed, so a refused OK shows up as errors going
                // up by one and the filler can go on
                if (window instanceof ErrorDialog && window.isShowing()) {
                    errors.incrementAndGet();
                    window.dispose();
                } else if (window instanceof JDialog && window.isShowing()) {
                    // remove makes each filler serve a single showing; a second dialog of the same
                    // class is left alone until another filler is put
                    Consumer<JDialog> filler = fillers.remove(window.getClass());
                    if (filler != null) {
                        // a later event: the timer goes on (closing error dialogs) while the filler waits on one
                        SwingUtilities.invokeLater(() -> {
                            try {
                                filler.accept((JDialog) window);
                            } catch (Throwable t) {
                                // the failure is kept for fillersSucceeded, and the dialog is
                                // disposed so that the test waiting on it can return
                                fillerFailure = t;
                                window.dispose();
                            }
                        });
                    }
                }
            }
        });
        answerer.start();
    }

    @AfterAll
    static void stop() {
        answerer.stop();
    }

    @AfterEach
    void fillersSucceeded() throws Throwable {
        // the failure is read and cleared together, so it is not reported again for the next test
        Throwable failure = fillerFailure;
        fillerFailure = null;
        if (failure != null) {
            // a failure in a filler fails the test that put the filler
            throw failure;
        }
    }

    @BeforeEach
    void createTable() throws Exception {
        // ID is NOT NULL with no default, NAME defaults to 'none' and FLAG may be null; the three
        // rows cover true, false and null
        sql("DROP SCHEMA IF EXISTS \"" + SCHEMA + "\" CASCADE",
                "CREATE SCHEMA \"" + SCHEMA + "\"",
                "CREATE TABLE " + TABLE + " (\"ID\" int NOT NULL, \"NAME\" varchar(20) DEFAULT 'none', \"FLAG\" bool)",
                "INSERT INTO " + TABLE + " VALUES (1, 'a', true), (2, 'b', false), (3, 'c', null)");
        // the table's oid from regclass, which TableData takes
        long oid = Long.parseLong(value("SELECT '" + TABLE + "'::regclass::oid"));
        TableData data = new TableData(SCHEMA, "T", oid, "SYSDBA", false, 0, 3, false, false, "", 0, "", "0");
        data.setDBAConnection(dbac);
        table = new ViewRecordData(data);
    }

    @Test
    void insertLeavesEmptyValuesToTheDefaultsAndRefusesAMissingNotNull() throws Exception {
        fillers.put(InsertData.class, d -> {
            InsertData dialog = (InsertData) d;
            dialog.valueTexts[2].setText("true");
            int before = errors.get();
            ok(dialog);
            assertEquals(before + 1, errors.get(), "ID is NOT NULL without a default");
            dialog.valueTexts[0].setText("4");
            ok(dialog);
        });
        // unlike DropTableRecord, the dialog is shown by the constructor, and the checks below run
        // after the filler has closed it
        InsertData insert = new InsertData(table, owner);
        assertTrue(insert.wasOk());
        // the empty NAME is left out of the column list, so its 'none' default applies; every
        // value is quoted, the int and the bool too
        assertEquals("INSERT INTO " + TABLE + " (\"ID\", \"FLAG\") VALUES ('4', 'true')", insert.getSQLString());
        dbac.executeUpdate(insert.getSQLString());
        // the inserted row as ID|NAME|FLAG: 4, the default 'none', and true as t
        assertEquals("4|none|t", row(4));
    }

    @Test
    void updateOfOneRowRunsByItsRowid() throws Exception {
        // the row as the data view holds it, its ROWID first, handed to the dialog
        Vector<?> rows = dbac.executeViewDataQuery("SELECT ROWID, * FROM " + TABLE + " WHERE \"ID\" = 2");
        Object[] row = ((Vector<?>) rows.get(0)).toArray();
        List<String> shownValues = new ArrayList<String>();
        fillers.put(UpdateRecord.class, d -> {
            UpdateRecord dialog = (UpdateRecord) d;
            for (int i = 0; i < 3; i++) {
                shownValues.add(dialog.valueTexts[i].getText());
            }
            // "it's" checks that the quote gets doubled, and the emptied FLAG becomes NULL
            dialog.valueTexts[1].setText("it's");
            dialog.valueTexts[2].setText("");
            ok(dialog);
        });
        UpdateRecord update = new UpdateRecord(table, owner, row, dbac);
        // the dialog showed the row's current values, with false as f
        assertEquals("[2, b, f]", shownValues.toString());
        assertTrue(update.getResult());
        // the returned SQL has no WHERE, yet the test never runs it: the dialog itself changed row
        // 2 only, by its ROWID, and row 1 stays as it was
        assertEquals("UPDATE " + TABLE + " SET \"NAME\" = 'it''s', \"FLAG\" = NULL", update.getUpdate());
        assertEquals("2|it's|", row(2));
        assertEquals("1|a|t", row(1));
    }

    @Test
    void updateOfSeveralRowsAndOfTheTable() throws Exception {
        fillers.put(UpdateRecord.class, d -> {
            UpdateRecord dialog = (UpdateRecord) d;
            int before = errors.get();
            ok(dialog);
            // OK with no value filled is refused with an error dialog
            assertEquals(before + 1, errors.get(), "no column chosen");
            dialog.valueTexts[2].setText("false");
            ok(dialog);
        });
        UpdateRecord several = new UpdateRecord(table, owner);
        assertTrue(several.getResult());
        // only FLAG is set; the statement has no WHERE until the caller adds one
        assertEquals("UPDATE " + TABLE + " SET \"FLAG\" = 'false'", several.getUpdate());
        // the data view adds the rows chosen in the grid
        Vector<?> rows = dbac.executeViewDataQuery("SELECT ROWID, * FROM " + TABLE + " WHERE \"ID\" IN (1, 3)");
        // the first element of each row vector is its ROWID, so rows 1 and 3 are joined into the
        // WHERE with OR
        dbac.executeUpdate(several.getUpdate() + " WHERE ROWID = " + ((Vector<?>) rows.get(0)).get(0)
                + " OR ROWID = " + ((Vector<?>) rows.get(1)).get(0));
        assertEquals("1|a|f", row(1));
        assertEquals("3|c|f", row(3));

        fillers.put(UpdateTable.class, d -> {
            UpdateTable dialog = (UpdateTable) d;
            // the second set box picks NAME, and the condition limits the update to ID >= 2
            dialog.setBoxes[1].setSelected(true);
            dialog.valueTexts[1].setText("z");
            dialog.condition.columnBox.setSelectedItem("ID");
            dialog.condition.operatorBox.setSelectedItem(">=");
            dialog.condition.valueText.setText("2");
            ok(dialog);
        });
        UpdateTable whole = new UpdateTable(table, owner);
        assertTrue(whole.getResult());
        // the condition's value is quoted like the set values, as '2'
        assertEquals("UPDATE " + TABLE + " SET \"NAME\" = 'z' WHERE \"ID\" >= '2'", whole.getUpdate());
        dbac.executeUpdate(whole.getUpdate());
        // ID 1 fails the condition, so NAME stays a
        assertEquals("1|a|f", row(1));
        assertEquals("2|z|f", row(2));
        assertEquals("3|z|f", row(3));
    }

    @Test
    void deleteByACondition() throws Exception {
        fillers.put(DropTableRecord.class, d -> {
            DropTableRecord dialog = (DropTableRecord) d;
            int before = errors.get();
            ok(dialog);
            // OK with no condition is refused
            assertEquals(before + 1, errors.get(), "no condition");
            dialog.condition.columnBox.setSelectedItem("FLAG");
            // IS NULL needs no value, so the value field stays empty
            dialog.condition.operatorBox.setSelectedItem("IS NULL");
            ok(dialog);
        });
        DropTableRecord drop = new DropTableRecord(table, owner);
        // this dialog is shown by the caller, not by its constructor
        drop.setVisible(true);
        assertTrue(drop.isWellDone());
        assertEquals("DELETE FROM " + TABLE + " WHERE \"FLAG\" IS NULL", drop.getSQL());
        // only row 3 has a null FLAG, so executeUpdate reports one row and two are left
        assertEquals(1, dbac.executeUpdate(drop.getSQL()));
        assertEquals("2", value("SELECT count(*) FROM " + TABLE));
    }

    @Test
    void advancedAndCustomizedFiltersSelectWithTheRowid() throws Exception {
        fillers.put(AdvancedFilter.class, d -> {
            AdvancedFilter dialog = (AdvancedFilter) d;
            dialog.conditions[0].columnBox.setSelectedItem("ID");
            dialog.conditions[0].operatorBox.setSelectedItem(">");
            dialog.conditions[0].valueText.setText("2");
            // the second condition's logic box joins it to the first with OR
            dialog.logicBoxes[1].setSelectedItem("OR");
            dialog.conditions[1].columnBox.setSelectedItem("NAME");
            dialog.conditions[1].operatorBox.setSelectedItem("LIKE");
            dialog.conditions[1].valueText.setText("a%");
            dialog.orderBox.setSelectedItem("NAME");
            dialog.directionBox.setSelectedItem("DESC");
            ok(dialog);
        });
        AdvancedFilter advanced = new AdvancedFilter(table, owner);
        assertTrue(advanced.isWellDone() && advanced.isThereOrder());
        assertEquals("SELECT ROWID, * FROM " + TABLE + " WHERE \"ID\" > '2' OR \"NAME\" LIKE 'a%' ORDER BY \"NAME\" DESC",
                advanced.getSelect());
        assertEquals("\"NAME\" DESC", advanced.getOrder());
        // as the data view pages it
        assertEquals("[3, 1]", ids("SELECT * FROM (" + advanced.getSelect() + ") AS foo ORDER BY " + advanced.getOrder()
                + " LIMIT 50 OFFSET 0"));

        fillers.put(CustomizeFilter.class, d -> {
            CustomizeFilter dialog = (CustomizeFilter) d;
            int before = errors.get();
            ok(dialog);
            // OK with both the condition and the order empty is refused
            assertEquals(before + 1, errors.get(), "neither condition nor order");
            dialog.whereText.setText("\"ID\" < 3");
            dialog.orderText.setText("\"ID\" DESC");
            ok(dialog);
        });
        CustomizeFilter customized = new CustomizeFilter(table, owner);
        assertTrue(customized.isWellDone());
        // the typed WHERE and ORDER texts are put into the query as they are, with no quoting
        assertEquals("SELECT ROWID, * FROM " + TABLE + " WHERE \"ID\" < 3 ORDER BY \"ID\" DESC", customized.getSelect());
        assertEquals("\"ID\" DESC", customized.getOrder());
        // ID < 3 leaves rows 1 and 2, and descending order gives [2, 1]
        assertEquals("[2, 1]", ids(customized.getSelect()));
    }

    /**
     * clicks the first button, searched depth-first in the content pane, whose action command is
     * "OK"; having none fails the test
     */
    private static void ok(JDialog dialog) {
        for (Component c : components(dialog.getContentPane(), new ArrayList<Component>())) {
            if (c instanceof JButton && "OK".equals(((JButton) c).getActionCommand())) {
                ((JButton) c).doClick();
                return;
            }
        }
        throw new AssertionError("no OK button");
    }

    /**
     * walks depth-first, adding each component before its children to all, and returns that same
     * list
     */
    private static List<Component> components(Container container, List<Component> all) {
        for (Component c : container.getComponents()) {
            all.add(c);
            if (c instanceof Container) {
                components((Container) c, all);
            }
        }
        return all;
    }

    /** the ID column (after the ROWID) of the rows the query returns */
    private static String ids(String query) throws Exception {
        List<Object> ids = new ArrayList<Object>();
        for (Object row : dbac.executeViewDataQuery(query)) {
            // index 1 is ID, because index 0 is ROWID
            ids.add(((Vector<?>) row).get(1));
        }
        return ids.toString();
    }

    private static String row(int id) throws Exception {
        // concat_ws skips NULL arguments, so FLAG's CASE turns null into '' to keep its place; a
        // row with a null flag still ends in |, e.g. 2|it's|
        return value("SELECT concat_ws('|', \"ID\", \"NAME\", CASE WHEN \"FLAG\" THEN 't' WHEN NOT \"FLAG\" THEN 'f' ELSE '' END)"
                + " FROM " + TABLE + " WHERE \"ID\" = " + id);
    }

    private static String url() {
        // the database is named SYSTEM
        return "jdbc:postgresql://" + host + ":" + port + "/SYSTEM";
    }

    /**
     * each call opens its own connection and runs the statements in order on it, closing it
     * afterwards
     */
    private static void sql(String... statements) throws Exception {
        try (Connection c = DriverManager.getConnection(url(), "SYSDBA", password);
                Statement st = c.createStatement()) {
            for (String statement : statements) {
                st.execute(statement);
            }
        }
    }

    /**
     * the first column of the first row, or null when there is no row or the value is SQL NULL
     */
    private static String value(String query) throws Exception {
        try (Connection c = DriverManager.getConnection(url(), "SYSDBA", password);
                Statement st = c.createStatement(); ResultSet r = st.executeQuery(query)) {
            return r.next() ? r.getString(1) : null;
        }
    }
}
