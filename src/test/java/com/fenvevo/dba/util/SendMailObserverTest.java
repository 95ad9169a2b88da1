/*
 * Sends alert mail through SendMailObserver to a GreenMail server. writeSettings puts a properties
 * file, named after the database's flag, into the mail directory of a temporary install home.
 * notifyChange passes a subject and content to the observer as a change map. One test expects a
 * message per ';'-separated receiver and checks subject, sender, HTML type, content and the
 * database and user names. The other deletes the file and expects no message.
 */
package com.fenvevo.dba.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.LoginRegister;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Properties;

import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/** The alert mail of a database: built from the database's mail settings and sent over SMTP. */
class SendMailObserverTest {

    /**
     * GreenMail runs on a free port with an account matching the MAIL_USER and MAIL_PASSWORD
     * values written below.
     */
    @RegisterExtension
    static GreenMailExtension smtp = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort())
            .withConfiguration(GreenMailConfiguration.aConfig().withUser("alert@example.com", "alert", "secret"));

    private static String installHome;

    private static DBAConnection dbac;

    @BeforeAll
    static void connect() throws Exception {
        // The earlier value is kept so release can restore it, or clear the property if it was
        // unset.
        installHome = System.getProperty("oscar.install.home");
        // A temporary install home keeps the settings file out of any real installation.
        System.setProperty("oscar.install.home", Files.createTempDirectory("opsmail").toString());
        LoginRegister lr = new LoginRegister(System.getProperty("oscar.test.host", "localhost"),
                System.getProperty("oscar.test.port", "5432"), "SYSTEM", "SYSDBA",
                System.getProperty("oscar.test.password", "szoscar55"));
        LoginConnection lc = new LoginConnection(lr);
        lc.setP(new Properties());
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

    /** the settings file as the SMTP settings dialog writes it */
    private static void writeSettings(String to) throws Exception {
        File dir = new File(LoginConnection.getInstallHomePath(), "mail");
        // mkdirs is needed because a fresh temporary install home has no mail directory.
        dir.mkdirs();
        Properties prop = new Properties();
        prop.setProperty("MAIL_CONTENTTYPE", "text/html;charset=utf-8");
        prop.setProperty("MAIL_USER", "alert");
        prop.setProperty("MAIL_PASSWORD", "secret");
        prop.setProperty("MAIL_FROM_ADDRESS", "alert@example.com");
        // Several receivers share one value, separated by ';'.
        prop.setProperty("MAIL_TO_ADDRESS", to);
        prop.setProperty("MAIL_SMTP_HOST", smtp.getSmtp().getServerSetup().getBindAddress());
        // Properties hold strings only, so the port is stored as text.
        prop.setProperty("MAIL_PORT", String.valueOf(smtp.getSmtp().getPort()));
        // One file per database, named after getDBFlag(); removing it turns mail off for that
        // database.
        OutputStream out = new FileOutputStream(new File(dir, dbac.getDBFlag() + ".properties"));
        try {
            // The finally block closes the stream even when store fails.
            prop.store(out, "Mail Properties");
        } finally {
            out.close();
        }
    }

    private static void notifyChange(String subject, String content) {
        HashMap<String, Object> change = new HashMap<String, Object>();
        change.put("subject", subject);
        change.put("content", new StringBuffer(content));
        // The map keys are "subject" and "content", the content as a StringBuffer; the first
        // argument to update is null.
        new SendMailObserver(dbac, null).update(null, change);
    }

    @Test
    void mailGoesToEveryReceiverWithTheDatabaseAndUser() throws Exception {
        writeSettings("dba@example.com;ops@example.com");
        // The non-ASCII subject must arrive unchanged, and the HTML in the content must survive in
        // the body.
        notifyChange("数据文件变化", "<b>datafile 2</b> added");

        // Waits up to 5000 ms for two deliveries, one per receiver, while each message lists both
        // receivers in TO.
        assertTrue(smtp.waitForIncomingEmail(5000, 2));
        MimeMessage[] received = smtp.getReceivedMessages();
        assertEquals(2, received.length);
        MimeMessage mail = received[0];
        assertEquals("数据文件变化", mail.getSubject());
        assertEquals("alert@example.com", mail.getFrom()[0].toString());
        assertEquals(2, mail.getRecipients(Message.RecipientType.TO).length);
        assertTrue(mail.getContentType().startsWith("text/html"), mail.getContentType());
        String body = GreenMailUtil.getBody(mail);
        assertTrue(body.contains("datafile 2"), body);
        // The mail content names the database SYSTEM and the user SYSDBA, although neither appears
        // in the content passed in.
        assertTrue(mail.getContent().toString().contains("SYSTEM") && mail.getContent().toString().contains("SYSDBA"),
                mail.getContent().toString());
    }

    @Test
    void noMailWithoutSettingsForTheDatabase() throws Exception {
        // The result of delete is ignored; the check holds whether or not the file existed.
        new File(new File(LoginConnection.getInstallHomePath(), "mail"), dbac.getDBFlag() + ".properties").delete();
        notifyChange("subject", "content");
        // Without a settings file for the database, nothing reaches the server.
        assertEquals(0, smtp.getReceivedMessages().length);
    }
}
