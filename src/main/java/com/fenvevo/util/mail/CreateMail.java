/*
 * Builds a MailInfo from a per-database properties file in the install directory's mail folder. It
 * adds the subject and content given to the constructor, so the result holds every field
 * SendMail.send reads.
 */
package com.fenvevo.util.mail;

import com.fenvevo.anywhere.LoginConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 按数据库的邮件设置（安装目录 mail/&lt;数据库标识&gt;.properties，由 SMTP 设置对话框写入）生成邮件。
 */
public class CreateMail {

    private String subject;

    private String content;

    public CreateMail(String subject, String content) {
        this.subject = subject;
        this.content = content;
    }

    /**
     * @param dbFlag 数据库标识：主机_数据库_端口
     * @return 邮件；该数据库没有邮件设置时为 null
     */
    public MailInfo getMailInfo(String dbFlag) throws IOException {
        // dbFlag is used as is in the file name, followed by ".properties".
        File file = new File(LoginConnection.getInstallHomePath() + File.separator + "mail", dbFlag + ".properties");
        if (!file.isFile()) {
            return null;
        }
        Properties prop = new Properties();
        // The stream is closed in finally, so a load error does not leave it open.
        InputStream in = new FileInputStream(file);
        try {
            prop.load(in);
        } finally {
            in.close();
        }
        MailInfo info = new MailInfo();
        info.setSmtpHost(prop.getProperty("MAIL_SMTP_HOST"));
        // The port defaults to 25 when the key is missing; a non-numeric value throws
        // NumberFormatException out of this method.
        info.setPort(Integer.parseInt(prop.getProperty("MAIL_PORT", "25").trim()));
        // Keys missing from the file leave their fields null.
        info.setUserName(prop.getProperty("MAIL_USER"));
        info.setPassword(prop.getProperty("MAIL_PASSWORD"));
        info.setFromAddress(prop.getProperty("MAIL_FROM_ADDRESS"));
        info.setToAddress(prop.getProperty("MAIL_TO_ADDRESS"));
        // When the file has no content type, the default already in MailInfo is kept.
        info.setContentType(prop.getProperty("MAIL_CONTENTTYPE", info.getContentType()));
        info.setSubject(subject);
        info.setContent(content);
        return info;
    }
}
