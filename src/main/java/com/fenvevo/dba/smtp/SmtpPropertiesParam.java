/*
 * Holds one set of SMTP settings as plain fields with getters and setters. Equality is defined
 * through the toString text, so two instances match when every field prints the same.
 */
package com.fenvevo.dba.smtp;

/**
 * SMTP参数类
 */
public class SmtpPropertiesParam {
	// 主键
	private String id;
	// 名称
	private String name = "";
	// 修改日期
	private java.util.Date modifyDate;
	// 描述
	private String description = "";
	// smtp
	private String host;
	//　端口
	private int port;
	// 用户
	private String userName;
	// 密码
	private String password;
	// 发件人
	private String sender;

	/**
	 * name and description start as empty strings, and every other field starts as null or zero.
	 */
	public SmtpPropertiesParam() {
	}

	public SmtpPropertiesParam(String id, String name, java.util.Date modifyDate, String description, String host,
			int port, String userName, String password, String sender) {
		this.id = id;
		this.name = name;
		this.modifyDate = modifyDate;
		this.description = description;
		this.host = host;
		this.port = port;
		this.userName = userName;
		this.password = password;
		this.sender = sender;
	}

	public String getDescription() {
		return description;
	}

	public String getHost() {
		return host;
	}

	public String getId() {
		return id;
	}

	public java.util.Date getModifyDate() {
		return modifyDate;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}

	public int getPort() {
		return port;
	}

	public String getSender() {
		return sender;
	}

	public String getUserName() {
		return userName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setModifyDate(java.util.Date modifyDate) {
		this.modifyDate = modifyDate;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

    @Override
    public String toString() {
        // Lists every field, the password included, in a fixed order, and equals depends on this
        // exact text.
        return "SmtpPropertiesParam [description=" + description
                + ", host=" + host + ", id=" + id + ", modifyDate=" + modifyDate + ", name=" + name
                + ", password=" + password + ", port=" + port + ", sender=" + sender + ", userName=" + userName + "]";
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        // Two instances with the same field values are equal. Modify dates that differ only in
        // milliseconds still match, because Date.toString shows whole seconds.
        if(toString().equals(obj.toString())){
            result = true;
        }
		return result;
	}
}
