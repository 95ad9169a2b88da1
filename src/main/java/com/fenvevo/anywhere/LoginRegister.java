/*
 * Serializable record of one registered server and how to log in to it: host, port, database,
 * credentials, login type, SSL mode with wallet or certificate files, and optional fingerprint
 * bytes. Setters turn null into an empty string and also trim the host, port and database, so
 * those getters never return null. Equality and hash use only the host (ignoring case), port and
 * database, so registers that differ only in user or login settings count as the same server in
 * sets and maps. LoginConnection reads these fields to build its connect properties.
 */
package com.fenvevo.anywhere;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.Serializable;

/**
 * 注册的服务器: 主机, 端口, 数据库及登录信息.
 * 同一服务器 (主机, 端口, 数据库) 的注册相等, 与登录用户无关.
 */
public class LoginRegister implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 登录方式 */
	public static final int LOGIN_PASSWORD = 1;
	/**
	 * These values select which connect properties LoginConnection sends; LOGIN_PASSWORD is the
	 * default.
	 */
	public static final int LOGIN_OS = 2;
	public static final int LOGIN_FINGERPRINT = 3;
	public static final int LOGIN_RADIUS = 4;

	private String server = "";
	private String port = "";
	private String database = "";
	private String username = "";
	private String password = "";
	private String anotherName = "";

	private int loginType = LOGIN_PASSWORD;
	// 0: 普通连接, 1: SSL
	private int extnlType = 0;
	private boolean wallet = false;
	private String walletPath = "";
	private String walletPass = "";
	private String cacert = "";
	private String usercert = "";
	private String userkey = "";
	private String userkeypwd = "";
	private String radiuspd = "";
	/**
	 * Sent only for fingerprint login and only when non-null; the array is stored and returned as
	 * given.
	 */
	private byte[] fingerprint = null;

	public LoginRegister() {
	}

	public LoginRegister(String server, String port, String database, String username) {
		this(server, port, database, username, "");
	}

	public LoginRegister(String server, String port, String database, String username, String password) {
		setServer(server);
		setPort(port);
		setDatabase(database);
		setUsername(username);
		setPassword(password);
	}

	/** 把当前登录交给随后启动的系统配置工具 (sysviewer): 放到系统剪贴板上. */
	public static void sysCutCopy(LoginRegister lr) {
		// Does nothing when there is no register or no display; an unavailable clipboard only logs
		// the error.
		if (lr == null || GraphicsEnvironment.isHeadless()) {
			return;
		}
		// The text has the form host:port/database user, e.g. db1:5000/TEST SYSDBA.
		String text = lr.getServer() + ":" + lr.getPort() + "/" + lr.getDatabase() + " " + lr.getUsername();
		try {
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
		} catch (IllegalStateException e) {
			UniverOptionPane.printDebugMessage(e);
		}
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof LoginRegister)) {
			return false;
		}
		LoginRegister other = (LoginRegister) obj;
		// The host is compared ignoring case, but the port and database must match exactly,
		// consistent with hashCode.
		return server.equalsIgnoreCase(other.server) && port.equals(other.port) && database.equals(other.database);
	}

	public int hashCode() {
		// Lower-cases the host so registers that are equal under equals share a hash.
		return (server.toLowerCase() + ":" + port + "/" + database).hashCode();
	}

	public String toString() {
		return server + ":" + port + "/" + database;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server == null ? "" : server.trim();
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port == null ? "" : port.trim();
	}

	public String getDatabase() {
		return database;
	}

	public void setDatabase(String database) {
		this.database = database == null ? "" : database.trim();
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		// Unlike host, port and database, the user name and password are not trimmed.
		this.username = username == null ? "" : username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password == null ? "" : password;
	}

	public void setAnotherName(String anotherName) {
		this.anotherName = anotherName == null ? "" : anotherName;
	}

	public int getLoginType() {
		return loginType;
	}

	public int getExtnlType() {
		return extnlType;
	}

	public boolean isWallet() {
		return wallet;
	}

	public String getWalletPath() {
		return walletPath;
	}

	public String getWalletPass() {
		return walletPass;
	}

	public String getCacert() {
		return cacert;
	}

	public String getUsercert() {
		return usercert;
	}

	public String getUserkey() {
		return userkey;
	}

	public String getUserkeypwd() {
		return userkeypwd;
	}

	public String getRadiuspd() {
		return radiuspd;
	}

	public byte[] getFingerprint() {
		return fingerprint;
	}

	public void setFingerprint(byte[] fingerprint) {
		this.fingerprint = fingerprint;
	}

	public boolean isFPVerify() {
		return loginType == LOGIN_FINGERPRINT;
	}

	public boolean isOSVerify() {
		return loginType == LOGIN_OS;
	}
}
