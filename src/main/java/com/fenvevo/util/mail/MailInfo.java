/*
 * Plain holder for one message and its SMTP settings. CreateMail fills it and SendMail.send reads
 * it; no value is checked when it is set.
 */
package com.fenvevo.util.mail;

/**
 * 一封邮件及发送它所用的 SMTP 服务器设置。
 */
public class MailInfo {

    private String smtpHost;

    /**
     * Standard SMTP port, used when none is set.
     */
    private int port = 25;

    /**
     * When this is null or empty, SendMail sends without logging in.
     */
    private String userName;

    /**
     * When a user name is set, SendMail sends a null password as an empty string.
     */
    private String password;

    /**
     * Parsed by InternetAddress only in SendMail, so a malformed address fails only at send time.
     */
    private String fromAddress;

    /** 收件人，多个地址以逗号或分号分隔 */
    private String toAddress;

    private String subject;

    private String content;

    /**
     * Passed with its charset to the message's setContent, so the body is HTML unless this is
     * changed.
     */
    private String contentType = "text/html;charset=utf-8";

    public String getSmtpHost() {
        return smtpHost;
    }

    public void setSmtpHost(String smtpHost) {
        this.smtpHost = smtpHost;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
