/*
 * Turns a MailInfo into one MIME message and sends it with a single Transport call. Each call
 * builds a fresh Session from the host and port.
 */
package com.fenvevo.util.mail;

import java.util.Date;
import java.util.Properties;

import jakarta.mail.Authenticator;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

/**
 * 通过 SMTP 发送邮件；设置了用户名时先登录。
 */
public class SendMail {

    public void send(MailInfo info) throws MessagingException {
        Properties props = new Properties();
        props.setProperty("mail.smtp.host", info.getSmtpHost());
        props.setProperty("mail.smtp.port", String.valueOf(info.getPort()));
        Authenticator authenticator = null;
        final String user = info.getUserName();
        // A null password becomes empty, so the authenticator never hands back null.
        final String password = info.getPassword() == null ? "" : info.getPassword();
        // SMTP auth is switched on only together with an authenticator, so a blank user name sends
        // without logging in.
        if (user != null && user.length() > 0) {
            props.setProperty("mail.smtp.auth", "true");
            authenticator = new Authenticator() {
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(user, password);
                }
            };
        }
        Session session = Session.getInstance(props, authenticator);
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(info.getFromAddress()));
        // Semicolons become commas because InternetAddress.parse splits on commas; two addresses
        // joined by ';' give two recipients.
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(info.getToAddress().replace(';', ',')));
        // The subject is encoded as UTF-8 so non-ASCII text survives in the header.
        message.setSubject(info.getSubject(), "UTF-8");
        message.setContent(info.getContent(), info.getContentType());
        message.setSentDate(new Date());
        // Transport.send connects, sends and closes the connection; any failure reaches the caller
        // as MessagingException.
        Transport.send(message);
    }
}
