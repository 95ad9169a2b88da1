/*
 * Round-trips the saved server list through UniverFileProcess with oscar.dba.home set to a fresh
 * temporary folder per test. The host path from UniverSystemInfo lies inside that folder, as the
 * first test asserts, so each test starts with no host file. The property's earlier value is put
 * back after each test.
 */
package com.fenvevo.anywhere;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UniverFileProcessTest {

    @TempDir
    Path home;

    /**
     * Holds the property's value from before the test, or null if it was unset, so restoreHome can
     * put back exactly that.
     */
    private String oldHome;

    @BeforeEach
    void useTempHome() {
        oldHome = System.getProperty("oscar.dba.home");
        System.setProperty("oscar.dba.home", home.toString());
    }

    @AfterEach
    void restoreHome() {
        // Clears rather than sets, since System.setProperty rejects a null value.
        if (oldHome == null) {
            System.clearProperty("oscar.dba.home");
        } else {
            System.setProperty("oscar.dba.home", oldHome);
        }
    }

    /** What DBAMainFrame.saveAll writes on exit is what DBAMainFrame.setHost reads at the next start. */
    @Test
    void serverListSavedOnExitIsReadAtStart() throws Exception {
        UniverFileProcess fp = UniverFileProcess.getInstance();
        String hostPath = UniverSystemInfo.getInstance("dbamngr.hst").getHostPath();
        assertEquals(new File(home.toFile(), "dbamngr.hst").getAbsolutePath(), hostPath);
        // Reading a host file that does not exist yet yields an empty list, not an error.
        assertTrue(fp.getDBAConnectionRegister(hostPath).isEmpty(), "first start: no list yet");

        Vector servers = new Vector();
        servers.add(new LoginRegister("localhost", "5432", "SYSTEM", "SYSDBA", "secret"));
        // This entry has no password, an IPv6 address, a space in the database name and a tab in
        // the user name.
        servers.add(new LoginRegister("fe80::1", "2003", "db two", "dba\tuser"));
        fp.saveDBAConnectionRegister(hostPath, servers);

        Vector read = fp.getDBAConnectionRegister(hostPath);
        assertEquals(2, read.size());
        LoginRegister first = (LoginRegister) read.get(0);
        assertEquals("localhost", first.getServer());
        assertEquals("SYSTEM", first.getDatabase());
        LoginRegister second = (LoginRegister) read.get(1);
        assertEquals("fe80::1", second.getServer());
        assertEquals("2003", second.getPort());
        assertEquals("db two", second.getDatabase());
        // The tab in the user name is read back as a space.
        assertEquals("dba user", second.getUsername());
        // Checks the whole file text, so no field may hold the password.
        assertFalse(new String(Files.readAllBytes(new File(hostPath).toPath()), StandardCharsets.UTF_8)
                .contains("secret"), "passwords are not stored");

        // Saving an empty list overwrites the file instead of keeping the old entries.
        fp.saveDBAConnectionRegister(hostPath, new Vector());
        assertTrue(fp.getDBAConnectionRegister(hostPath).isEmpty(), "removed servers stay removed");
    }

    /** A server the DB-link dialog connected to joins the list once. */
    @Test
    void dbLinkServerAddedOnce() {
        UniverFileProcess fp = UniverFileProcess.getInstance();
        String hostPath = UniverSystemInfo.getInstance().getHostPath();
        LoginRegister lr = new LoginRegister("localhost", "5432", "SYSTEM", "SYSDBA", "secret");
        fp.addConnectionInfo(hostPath, lr);
        // Adding the same register twice must not duplicate it. The list is read back with
        // getConnectionRegister, not the getDBAConnectionRegister used in the other test.
        fp.addConnectionInfo(hostPath, lr);
        Vector list = fp.getConnectionRegister(hostPath);
        assertEquals(1, list.size());
        assertEquals("localhost", ((LoginRegister) list.get(0)).getServer());
    }
}
