/*
 * Fills the SMTP settings view of SmtpPropertiesDialog and saves it with write. It then checks
 * that the settings file in the install home's mail directory is readable and writable by its
 * owner only. A SendMailObserver sends an alert from those settings to the GreenMail server, which
 * must receive one message per receiver. The install home is moved to a temporary directory and
 * one DBAConnection is shared for the class; both are undone after all tests.
 */
package com.fenvevo.dba.smtp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.LoginRegister;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.SendMailObserver;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/** The SMTP settings as the dialog's OK writes them, read back by the alert mail of a data file change. */
class SmtpPropertiesDialogTest {

    /**
     * GreenMail listens on a free port and knows the sender's account, so an SMTP login with the
     * saved user name and password succeeds.
     */
    @RegisterExtension
    static GreenMailExtension smtp = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort())
            .withConfiguration(GreenMailConfiguration.aConfig().withUser("alert@example.com", "alert", "secret"));

    private static String installHome;

    private static DBAConnection dbac;

    @BeforeAll
    static void connect() throws Exception {
        // The earlier value is kept so release can restore it, or clear the property if there was
        // none.
        installHome = System.getProperty("oscar.install.home");
        System.setProperty("oscar.install.home", Files.createTempDirectory("mailsmtp").toString());
        LoginRegister lr = new LoginRegister(System.getProperty("oscar.test.host", "localhost"),
                System.getProperty("oscar.test.port", "5432"), "SYSTEM", "SYSDBA",
                System.getProperty("oscar.test.password", "szoscar55"));
        LoginConnection lc = new LoginConnection(lr);
        lc.setP(new Properties());
        // If the connection fails, the assertion message shows LoginConnection's error text.
        assertTrue(lc.connect(), LoginConnection.getErrMsg());
        dbac = new DBAConnection(lc);
    }

    @AfterAll
    static void release() {
        dbac.releaseConnection();
        if (installHome == null) {
            System.clearProperty("oscar.install.home");
        } else {
            System.setProperty("oscar.install.home", installHome);
        }
    }

    @Test
    void savedSettingsSendTheAlertToTheListedReceivers() throws Exception {
        SmtpPropertiesDialog dialog = new SmtpPropertiesDialog((JFrame) null, dbac);
        SmtpPropertiesView view = (SmtpPropertiesView) dialog.createContentPane();
        SmtpPropertiesParam param = new SmtpPropertiesParam();
        param.setName("alert");
        // The receivers go in the description field, separated by ';'.
        param.setDescription("dba@example.com;ops@example.com");
        param.setHost(smtp.getSmtp().getServerSetup().getBindAddress());
        param.setPort(smtp.getSmtp().getPort());
        param.setSender("alert@example.com");
        param.setUserName("alert");
        param.setPassword("secret");
        view.setData(param);
        // checkout must accept the view's data before the dialog writes it.
        assertTrue(view.checkout());
        dialog.write();
        dialog.dispose();

        // The file is named after dbac.getDBFlag(), so each database has its own settings.
        File file = new File(new File(LoginConnection.getInstallHomePath(), "mail"), dbac.getDBFlag() + ".properties");
        // getPosixFilePermissions needs a POSIX file system. "rw-------" means read and write for
        // the owner and nothing for group or others.
        assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath())));

        HashMap<String, Object> change = new HashMap<String, Object>();
        change.put("subject", "datafile changed");
        change.put("content", new StringBuffer("datafile 2 added"));
        // The change map carries the subject and the content, the content as a StringBuffer; the
        // first argument to update is null.
        new SendMailObserver(dbac, null).update(null, change);

        // Waits up to 5000 ms for two deliveries, one per receiver.
        assertTrue(smtp.waitForIncomingEmail(5000, 2));
        MimeMessage mail = smtp.getReceivedMessages()[0];
        assertEquals("datafile changed", mail.getSubject());
        assertEquals("alert@example.com", mail.getFrom()[0].toString());
        // The addresses are sorted so their order in the TO header does not matter.
        assertEquals(Arrays.asList("dba@example.com", "ops@example.com"),
                Arrays.stream(mail.getRecipients(Message.RecipientType.TO)).map(Object::toString).sorted().toList());
    }
}
