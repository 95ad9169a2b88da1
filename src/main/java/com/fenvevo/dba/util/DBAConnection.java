/*
 * Manages one database session for the administration tool: a long-lived connection plus a lazily
 * built connection pool, and it runs SQL through them. Construction opens the login connection,
 * probes whether the SYSDBA password has expired and which catalog columns and security settings
 * the server has, and creates a shared scrollable statement. Most query methods borrow a
 * connection from getAvailableConnection, log each statement with a timestamp to the shared log
 * file, and on certain SQL failures reconnect and retry once on the shared statement. The last
 * error message is kept in problem for callers to read.
 */
package com.fenvevo.dba.util;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.LoginDialog;
import com.fenvevo.anywhere.LoginRegister;
import com.fenvevo.anywhere.UniverFileProcess;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.smtp.SystemOSUtil;
import com.fenvevo.jdbc.OscarJdbc2Connection;
import com.fenvevo.jdbcx.Jdbc3PoolingDataSource;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JDialog;

public class DBAConnection {
	public static final String defalutDatabase = "SYSTEM";
	/**
	 * Shared by every instance; all query methods append their logged SQL through this one
	 * processor to the single log path below.
	 */
	private static UniverFileProcess fileProcess = UniverFileProcess
			.getInstance();
	private static String logPath = UniverSystemInfo.getInstance().getLogPath();
	
	/**
	 * Holds the login details and the live link; set to null when initConnection fails, so
	 * isConnectionFailed and reconnect depend on it.
	 */
	private LoginConnection lc = null;
	/**
	 * The long-lived session; when the password has expired it is wrapped in a proxy whose close
	 * is ignored, so it can be handed out as a borrowed connection.
	 */
	private Connection connection = null;
	/**
	 * Built on first demand by initDataSource from the login details; stays null while the
	 * password is expired, and releasePool closes it.
	 */
	private Jdbc3PoolingDataSource ds = null;
	/**
	 * Scroll-insensitive, read-only statement on the long-lived connection; the retry branches of
	 * the query methods run on it after a reconnect.
	 */
	private Statement statement = null;
	/**
	 * Replaced with an empty Vector by executeQuery and executeViewDataQuery; only
	 * executeViewDataQuery fills it with column labels.
	 */
	private Vector TableHeader = null;
	/**
	 * Message of the most recent failure recorded by the execute and query methods, read back
	 * through getErrorMessage and getProblemString.
	 */
	private String problem = "";
	/**
	 * Created only when null, so keys set in an earlier initDataSource call remain unless a later
	 * call overwrites them.
	 */
	Properties p;

	/**
	 * Set from ifPasswordExpired on every initConnection; when true, getAvailableConnection
	 * returns the shared connection instead of the pool.
	 */
	private boolean passwordExpired;
	/**
	 * Null means the server has not yet been probed; validateDBServer fills these once per
	 * instance and later reconnects keep the first answers.
	 */
	private Boolean hasATTISAUTO = null;
	private Boolean hasPIPELINED = null;
	private Boolean secureServer = null;

	public String getServer() {
		return lc.getLr().getServer();
	}

	/**
	 * Copies the static settings from LoginDialog into the new LoginConnection before connect
	 * runs, so they are in place when the link opens.
	 */
	public DBAConnection(LoginRegister loginRegister) {
		lc = new LoginConnection(loginRegister);
		lc.setP(LoginDialog.getP());
		lc.setWhich(LoginDialog.getWhich());
		connect();
	}

	/**
	 * The flag is accepted but not used; behaviour matches the single-argument constructor.
	 */
	public DBAConnection(LoginRegister loginRegister, boolean ownMsg) {
		this(loginRegister);
	}

	/**
	 * Accepts an already connected LoginConnection and skips lc.connect; a null argument leaves
	 * every field null, so isConnectionFailed reports true.
	 */
	public DBAConnection(LoginConnection lc) {
		this.lc = lc;
		if (lc == null)
			releaseConnection();
		else {
			initConnection(lc);
		}
	}

	/**
	 * Order matters: the expiry probe needs the raw connection, the proxy must replace it before
	 * validateDBServer and statement creation, and any failure releases the login and nulls lc,
	 * connection and statement so later checks see a failed session.
	 */
	private synchronized void initConnection(LoginConnection lc) {
		try {
			connection = lc.getConnection();
			passwordExpired = ifPasswordExpired(connection);
			if (passwordExpired)
				connection = getConnectionProxy(lc.getConnection());
			validateDBServer(connection);
			// 1004 and 1007 are the JDBC constants TYPE_SCROLL_INSENSITIVE and CONCUR_READ_ONLY;
			// scrolling lets the getRoles-style retries call beforeFirst on results from this
			// statement.
			statement = connection.createStatement(1004, 1007);
			statement.setFetchSize(1000);
		} catch (Exception ex) {
			ex.printStackTrace();
			lc.release();
			this.lc = null;
			connection = null;
			statement = null;
		}
	}
	
	/**
	 * Returns at once if a pool exists. Otherwise it copies server, database, user, password and
	 * port from the login register, then sets auth_type and credentials by login type 1 to 4, SSL
	 * settings by external type 0 or 1, and an application name. On any exception the half-built
	 * pool is closed and ds stays null.
	 */
	private synchronized void initDataSource(LoginConnection lc) {
		try {
			if (ds != null) {
				return;
			}
			ds = new Jdbc3PoolingDataSource();
			ds.setServerName(lc.getLr().getServer());
			ds.setDatabaseName(lc.getLr().getDatabase());
			ds.setUser(lc.getLr().getUsername());
			ds.setPassword(lc.getLr().getPassword());
			ds.setPortNumber(Integer.valueOf(lc.getLr().getPort()));
			if (p == null) {
				p = new Properties();
			}
			if (lc.getLr().getLoginType() == 1) {
				p.setProperty("auth_type", "PW");
				String user = lc.getLr().getUsername();
				// A user name containing a space, such as my user, is sent as "my user" with
				// double quotes added around it.
				if (user.indexOf(" ") != -1) {
					user = "\"" + user + "\"";
				}
				p.setProperty("user", user);
				p.setProperty("password", lc.getLr().getPassword());
			} else if (lc.getLr().getLoginType() == 2) {
				p.setProperty("auth_type", "OS");
			} else if (lc.getLr().getLoginType() == 3) {
				p.setProperty("auth_type", "FP");
				String user = lc.getLr().getUsername();
				if (user.indexOf(" ") != -1) {
					user = "\"" + user + "\"";
				}
				p.setProperty("user", user);
				p.put("fingerprint", lc.getLr().getFingerprint());

			} else if (lc.getLr().getLoginType() == 4) {
				p.setProperty("auth_type", "RA");
				String user = lc.getLr().getUsername();
				if (user.indexOf(" ") != -1) {
					user = "\"" + user + "\"";
				}
				p.setProperty("user", user);
				p.setProperty("password", lc.getLr().getRadiuspd());

			}

			if (lc.getLr().getExtnlType() == 0) {
				p.setProperty("ssl", "f");
			} else if (lc.getLr().getExtnlType() == 1) {
				p.setProperty("ssl", "t");
				// With a wallet the key store path and password are passed; otherwise separate
				// certificate, key, key password and root files are used.
				if (lc.getLr().isWallet()) {
					p.setProperty("ssl_load_style",
							"SSL_LOAD_STYLE_OSCARKEYSTORE");
					p.setProperty("OscarKeyStore", lc.getLr().getWalletPath());
					p.setProperty("OscarKeyStorePass", lc.getLr()
							.getWalletPass());
				} else {
					p.setProperty("ssl_load_style", "SSL_LOAD_STYLE_FILE");
					p.setProperty("certfile", lc.getLr().getUsercert());
					p.setProperty("keyfile", lc.getLr().getUserkey());
					p.setProperty("keyfilepwd", lc.getLr().getUserkeypwd());
					p.setProperty("rootfile", lc.getLr().getCacert());
				}
			}
			p.setProperty("application", "DBA Manager");

			ds.setPropertity(p);
		} catch (Exception ex) {
			ex.printStackTrace();
			if (ds != null) {
				ds.close();
				ds = null;
			}
		}
	}

	/**
	 * Empty body; the flag has no effect.
	 */
	public void setFpauthen(boolean flag) {
	}

	public boolean isFpVerify() {
		return lc.getLr().isFPVerify();
	}
	public void setFp(byte[] fp) {
		lc.getLr().setFingerprint(fp);
	}

	public byte[] getFp() {
		return lc.getLr().getFingerprint();
	}

	/**
	 * Closes any current connection before asking the login to connect again, then rebuilds
	 * statement and probes through initConnection. Returns false if lc.connect fails or anything
	 * throws, including a NullPointerException when lc is null.
	 */
	public synchronized boolean connect() {
		try {
			if (connection != null) {
				connection.close();
			}
			if (!lc.connect()) {
				return false;
			}
			initConnection(lc);
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
			return false;
		}
		return true;
	}

	/**
	 * Reconnects only when automatic reconnection is not cancelled and the error is classed as a
	 * server stop; every other case returns false without touching the connection.
	 */
	private boolean connect(SQLException e) {
		if (!LoginConnection.cancelAutoConnect()) {
			if (LoginConnection.isServerStop(e)) {
				return reconnect();
			}
		}
		return false;
	}

	/**
	 * Reports failure when the login or connection is missing, when the connection is closed, or
	 * when asking isClosed itself throws.
	 */
	public boolean isConnectionFailed() {
		try {
			if ((lc == null) || (connection == null) || (connection.isClosed())) {
				return true;
			}
		} catch (SQLException e) {
			UniverOptionPane.printDebugMessage(e);
			return true;
		}
		return false;
	}

	public boolean isOsVerify() {
		return lc.getLr().isOSVerify();
	}

	public LoginRegister getConnectionRegister() {
		return lc.getLr();
	}

	/**
	 * Falls back to the loopback address whenever the configured server is not a valid IP, for
	 * example when it is a host name.
	 */
	public String getServerIP() {
		String serverIP = "127.0.0.1";
		if (UniverStringUtil.isValidIP(getServer())) {
			serverIP = getServer();
		}
		return serverIP;
	}

	public LoginConnection getLc() {
		return lc;
	}

	/**
	 * Reconnects first if the session looks failed; the result of reconnect is not checked, so
	 * null can still be returned.
	 */
	public synchronized Connection getConnection() {
		if (isConnectionFailed()) {
			reconnect();
		}
		return connection;
	}

	/**
	 * Casts the connection to the driver's own connection class; if the connection is the
	 * expired-password proxy, the cast throws ClassCastException because the proxy only implements
	 * interfaces.
	 */
	public void cancleQuery() throws SQLException {
		if (connection != null)
			((OscarJdbc2Connection) connection).cancelQuery();
	}

	/**
	 * Releases the login first, then closes the statement before the connection; a failure while
	 * closing is printed, and the affected field is left non-null.
	 */
	public void releaseConnection() {
		if (lc != null) {
			lc.release();
		}
		try {
			if (statement != null) {
				statement.close();
				statement = null;
			}
			if (connection != null) {
				connection.close();
				connection = null;
			}
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}
	}

	/**
	 * Closes only the pool; the long-lived connection and statement stay open.
	 */
	public void releasePool() {
		try {
			if (ds != null) {
				ds.close();
				ds = null;
			}
		} catch(Exception e){
			UniverOptionPane.printDebugMessage(e);
		}
	}
	
	/**
	 * Always tears down the current session, even a working one, before calling connect.
	 */
	public boolean reconnect() {
		releaseConnection();
		return connect();
	}

	public void setConnectionFailed(boolean connectionFailed) {
	}

	/**
	 * Runs a DDL statement in its own transaction on a borrowed connection. Auto-commit is
	 * switched off, the statement run, any warnings joined into one dialog text, then committed.
	 * On failure it rolls back and, if the error is a server failure, auto-reconnect is allowed
	 * and the session looks failed, it reconnects and repeats the statement once on the shared
	 * statement. The finally block restores the original auto-commit flag before closing.
	 */
	public void executeCreatePro(String sql) throws SQLException {
		Connection conn = null;
		Statement st = null;
		boolean isAutoCommit = false;
		try {
			conn = getAvailableConnection();
			isAutoCommit = conn.getAutoCommit();
			if (isAutoCommit) {
				conn.setAutoCommit(false);
			}
			st = conn.createStatement();
			UniverOptionPane
					.println(
							"DBAMainFrame Manager -> executeUpdate -> "
									+ sql);
			st.executeUpdate(sql);
			SQLWarning sqlW = st.getWarnings();
			if (sqlW != null) {
				StringBuilder sb = new StringBuilder();
				// Two warnings a and b produce the text "Message: aMessage: b" followed by one
				// newline, since no separator is placed between them.
				for (; sqlW != null; sqlW = sqlW.getNextWarning()) {
					sb.append("Message: " + sqlW.getMessage());
				}
				sb.append("\n");
				UniverOptionPane.showMsgDialog(new JDialog(), sb.toString());
			}
			conn.commit();
		} catch (SQLException e) {
			UniverOptionPane.printDebugMessage(e);
			problem = e.getMessage();
			if (conn != null)
				conn.rollback();
			if ((LoginConnection.isServerFailed(e))
					&& (!LoginConnection.cancelAutoConnect())
					&& (isConnectionFailed())) {
				if (reconnect()) {
					statement.clearWarnings();
					UniverOptionPane
							.println(
									"DBAMainFrame Manager -> executeUpdate again -> "
											+ sql);
					statement.executeUpdate(sql);
					SQLWarning sqlW = statement.getWarnings();
					if (sqlW != null) {
						StringBuilder sb = new StringBuilder();
						for (; sqlW != null; sqlW = sqlW.getNextWarning()) {
							sb.append("Message: " + sqlW.getMessage());
						}
						sb.append("\n");
						UniverOptionPane.showMsgDialog(new JDialog(),
								sb.toString());
					}
					// Returns without committing; the repeated statement ran on the shared
					// statement, which was not switched off auto-commit here.
					return;
				}
			}
			throw e;
		} finally {
			if (conn != null)
				conn.setAutoCommit(isAutoCommit);
			if (st != null) {
				st.close();
			}
			if (conn != null)
				conn.close();
		}
	}

	/**
	 * Like executeCreatePro but returns the update count and treats warnings by count: with count
	 * 0 only a specific server warning text is shown, and with count -1 all warning messages are
	 * joined and shown only if the joined text begins with ERROR or WARNING. After the statement
	 * succeeds it is logged, with any password masked.
	 */
	public int executeUpdate(String sql) throws SQLException {
		// Holds -8 only until executeUpdate assigns it; every path that reaches the return has
		// replaced it, since a failure that is not retried is rethrown.
		int result = -8;
		Connection conn = null;
		Statement st = null;
		boolean isAutoCommit = false;
		try {
			conn = getAvailableConnection();
			isAutoCommit = conn.getAutoCommit();
			if (isAutoCommit) {
				conn.setAutoCommit(false);
			}
			st = conn.createStatement();
			UniverOptionPane
					.println(
							"DBAMainFrame Manager -> executeUpdate -> "
									+ sql);
			result = st.executeUpdate(sql);
			if (result == 0 && st.getWarnings() != null) {
				for (SQLWarning warnings = st.getWarnings(); warnings != null; warnings = warnings.getNextWarning()) {
					if (warnings.getMessage()!=null && warnings.getMessage().contains("属于用户默认SCHEMA，只删除SCHEMA下的对象")) {
						UniverOptionPane.showMsgDialog(new JDialog(), warnings.getMessage());
					}
				}
			}
			else if(result ==-1 && st.getWarnings() != null)
			{
				SQLWarning warnings = st.getWarnings();
				String warn="";
				while(warnings != null)
				{	
					if (warnings.getMessage() != null) {
						warn+=warnings.getMessage()+"\n";
					}
					warnings = warnings.getNextWarning();
				}
				// Only the start of the joined text is checked, so a WARNING line that is not
				// first does not trigger the dialog.
				if (warn.startsWith("ERROR") || warn.startsWith("WARNING")) {
					UniverOptionPane.showMsgDialog(new JDialog(), warn);
				}
				
			}
			conn.commit();
		} catch (SQLException e) {
			UniverOptionPane.printDebugMessage(e);
			problem = e.getMessage();
			if (conn != null)
				conn.rollback();
			// The statement is retried only when all four hold: the error is a server failure,
			// auto-reconnect is not cancelled, the session looks failed and reconnect succeeds;
			// any one failing rethrows the original exception.
			if ((!LoginConnection.isServerFailed(e))
					|| (LoginConnection.cancelAutoConnect())
					|| (!isConnectionFailed()) || (!reconnect())) {
				throw e;
			}
			statement.clearWarnings();
			UniverOptionPane
					.println(
							"DBAMainFrame Manager -> executeUpdate again -> "
									+ sql);
			result = statement.executeUpdate(sql);
			if (result == 0 && statement.getWarnings() != null) {
				for (SQLWarning warnings = statement.getWarnings(); warnings != null; warnings = warnings.getNextWarning()) {
					if (warnings.getMessage()!=null && warnings.getMessage().contains("属于用户默认SCHEMA，只删除SCHEMA下的对象")) {
						UniverOptionPane.showMsgDialog(new JDialog(), statement.getWarnings()
								.getMessage());
					}
				}
			}
		} finally {
			if (conn != null)
				conn.setAutoCommit(isAutoCommit);
			if (st != null) {
				st.close();
			}
			if (conn != null) {
				conn.close();
			}
		}
		try {
			String sqlcopy = sql;
			String tempstr = "";
			int start = 0;
			
			// Mask the password before the statement is written to the log
			if ((sqlcopy.startsWith("ALTER USER"))
					&& ((start = sqlcopy.indexOf("PASSWORD")) > -1)) {
				// Everything from the first occurrence of PASSWORD onward is replaced, so ALTER
				// USER bob PASSWORD 'x1' is logged as ALTER USER bob PASSWORD ****** ;.
				tempstr = sqlcopy.substring(0, start);
				tempstr += "PASSWORD";
				tempstr += " ****** ;";
				sqlcopy = tempstr;
			} else if ((sqlcopy.startsWith("CREATE USER"))
					&& ((start = sqlcopy.indexOf("PASSWORD")) > -1)) {
				tempstr = sqlcopy.substring(0, start);
				tempstr += "PASSWORD";
				tempstr += " ****** ;";
				sqlcopy = tempstr;
			}
			// Log lines take the form timestamp, tab, SQL; a logging failure is recorded in
			// problem but does not change the returned count.
			sqlcopy = getCurrentTime() + "\t" + sqlcopy;
			fileProcess.writeLog(logPath, sqlcopy);
		} catch (Exception e) {
			problem = e.getMessage();
			UniverOptionPane.printDebugMessage(e);
		}
		return result;
	}

	/**
	 * Runs any statement with no result handling. The error is rethrown at once when the session
	 * looks alive and the error is not a server failure; otherwise it is retried once through
	 * connect(SQLException) on the shared statement with executeUpdate. Unlike the other execute
	 * methods it writes nothing to the log file.
	 */
	public void execute(String sql) throws SQLException {
		Connection conn = null;
		Statement st = null;
		try {
			conn = getAvailableConnection();
			st = conn.createStatement();
			st.execute(sql);
		} catch (SQLException e) {
			UniverOptionPane.printDebugMessage(e);
			problem = e.getMessage();
			if ((!isConnectionFailed()) && (!LoginConnection.isServerFailed(e)))
				throw e;
			if ((!LoginConnection.cancelAutoConnect()) && (connect(e))) {
				statement.clearWarnings();
				UniverOptionPane
						.println(
								"DBAMainFrame Manager -> executeUpdate again -> "
										+ sql);
				statement.executeUpdate(sql);
				return;
			}
			throw e;
		} finally {
			if (st != null) {
				st.close();
			}
			if (conn != null)
				conn.close();
		}
	}

	/**
	 * Returns the first column of the first row as an Object, or null when the query yields no
	 * rows. On SQLException it retries only when the session still looks alive, auto-reconnect is
	 * allowed and connect(SQLException) succeeds; otherwise the exception is rethrown.
	 */
	public Object getSQLResult(String sql) throws SQLException {
		Object result = null;
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		try {
			conn = getAvailableConnection();
			st = conn.createStatement();
			rs = st.executeQuery(sql);
			if (rs.next())
				result = rs.getObject(1);
		} catch (SQLException e) {
			UniverOptionPane.printDebugMessage(e);
			if ((isConnectionFailed()) || (LoginConnection.cancelAutoConnect())
					|| (!connect(e))) {
				throw e;
			}
			statement.clearWarnings();
			rs = statement.executeQuery(sql);
			if (rs.next())
				result = rs.getObject(1);
			// The finally block closes rs again; closing an already closed ResultSet has no effect
			// under JDBC.
			rs.close();
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (st != null) {
				st.close();
			}
			if (conn != null)
				conn.close();
		}
		try {
			String sqlcopy = sql;
			sqlcopy = getCurrentTime() + "\t" + sqlcopy;
			fileProcess.writeLog(logPath, sqlcopy);
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}
		return result;
	}

	/**
	 * Same flow as getSQLResult but reads the first column as a String.
	 */
	public String getAclReslut(String sql) throws SQLException {
		String result = null;
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		try {
			conn = getAvailableConnection();
			st = conn.createStatement();
			rs = st.executeQuery(sql);
			if (rs.next())
				result = rs.getString(1);
		} catch (SQLException e) {
			UniverOptionPane.printDebugMessage(e);
			if ((isConnectionFailed()) || (LoginConnection.cancelAutoConnect())
					|| (!connect(e))) {
				throw e;
			}
			statement.clearWarnings();
			rs = statement.executeQuery(sql);
			if (rs.next())
				result = rs.getString(1);
			rs.close();
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (st != null) {
				st.close();
			}
			if (conn != null)
				conn.close();
		}
		try {
			String sqlcopy = sql;
			sqlcopy = getCurrentTime() + "\t" + sqlcopy;
			fileProcess.writeLog(logPath, sqlcopy);
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}
		return result;
	}

	/**
	 * Returns the first column of the first row as a String, with the same retry rule as
	 * getSQLResult, and strips one trailing NUL character, so "abc\0" becomes "abc".
	 */
	public String getStringReslut(String sql) throws SQLException {
		String result = null;
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		try {
			conn = getAvailableConnection();
			st = conn.createStatement();
			UniverOptionPane
					.println(
							"\nDBA Manager -> getStringReslut -> "
									+ sql);
			rs = st.executeQuery(sql);
			if (rs.next())
				result = rs.getString(1);
		} catch (SQLException e) {
			UniverOptionPane.printDebugMessage(e);
			if ((isConnectionFailed()) || (LoginConnection.cancelAutoConnect())
					|| (!connect(e))) {
				throw e;
			}
			statement.clearWarnings();
			rs = statement.executeQuery(sql);
			if (rs.next())
				result = rs.getString(1);
			rs.close();
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (st != null) {
				st.close();
			}
			if (conn != null)
				conn.close();
		}
		try {
			String sqlcopy = sql;
			sqlcopy = getCurrentTime() + "\t" + sqlcopy;
			fileProcess.writeLog(logPath, sqlcopy);
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}
		if ((result!=null) && (result.endsWith("\0"))) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	/**
	 * Reads the second column of the first row on the normal path. Exceptions other than
	 * SQLException are printed and swallowed, so null can be returned without an error. The log
	 * write and the NUL trimming match getStringReslut.
	 */
	public String getStringReslutNew(String sql) throws SQLException {
		String result = null;
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		try {
			conn = getAvailableConnection();
			st = conn.createStatement();
			UniverOptionPane
					.println(
							"\nDBA Manager -> getStringReslut -> "
									+ sql);
			rs = st.executeQuery(sql);
			// With no rows result stays null, and the NUL check below skips null.
			if (rs.next())
				result = rs.getString(2);
		} catch (SQLException e) {
			UniverOptionPane.printDebugMessage(e);
			if ((isConnectionFailed()) || (LoginConnection.cancelAutoConnect())
					|| (!connect(e))) {
				throw e;
			}
			statement.clearWarnings();
			rs = statement.executeQuery(sql);
			if (rs.next())
				result = rs.getString(1);
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (st != null) {
				st.close();
			}
			if (conn != null)
				conn.close();
		}
		try {
			String sqlcopy = sql;
			sqlcopy = getCurrentTime() + "\t" + sqlcopy;
			fileProcess.writeLog(logPath, sqlcopy);
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}
		if ((result!=null) && (result.endsWith("\0"))) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	/**
	 * Loads every row into a Vector of row Vectors, each holding one Object per column in column
	 * order, with SQL NULL kept as null. TableHeader is reset to empty and not filled here. On
	 * failure it retries once on the shared statement when the session looks failed or the error
	 * is a server failure, auto-reconnect is allowed and connect(SQLException) succeeds.
	 */
	public Vector executeQuery(String sql) throws SQLException {
		Vector data = new Vector();
		TableHeader = new Vector();

		ResultSet rs = null;
		Connection conn = null;
		Statement st = null;
		try {
			conn = getAvailableConnection();
			st = conn.createStatement();
			
			UniverOptionPane.println(
							"\nDBA Manager -> executeQuery -> " + sql);
			
			// Fetches rows from the server 1000 at a time rather than the driver default.
			st.setFetchSize(1000);
			rs = st.executeQuery(sql);
			ResultSetMetaData md = rs.getMetaData();
			int numberOfColumns = md.getColumnCount();
			while (rs.next()) {
				Vector row = new Vector();
				for (int i = 1; i <= numberOfColumns; i++) {
					Object val = rs.getObject(i);
					// wasNull applies to the getObject just made, so a column whose getObject
					// returns a placeholder value for SQL NULL is still stored as null.
					if (rs.wasNull())
						val = null;
					row.addElement(val);
				}
				data.addElement(row);
			}
		} catch (SQLException e) {
			UniverOptionPane.printDebugMessage(e);
			problem = e.getMessage();
			if ((!isConnectionFailed()) && (!LoginConnection.isServerFailed(e)))
				throw e;
			if ((LoginConnection.cancelAutoConnect()) || (!connect(e)))
				throw e;
			statement.clearWarnings();
			UniverOptionPane.println(
							"\nDBA Manager -> executeQuery again -> "
									+ sql);
			rs = statement.executeQuery(sql);
			ResultSetMetaData md = rs.getMetaData();
			int numberOfColumns = md.getColumnCount();
			while (rs.next()) {
				Vector row = new Vector();
				for (int i = 1; i <= numberOfColumns; i++) {
					Object val = rs.getObject(i);
					if (rs.wasNull())
						val = null;
					row.addElement(val);
				}
				data.addElement(row);
			}
			rs.close();
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (st != null) {
				st.close();
			}
			if (conn != null)
				conn.close();
		}
		try {
			String sqlcopy = sql;
			sqlcopy = getCurrentTime() + "\t" + sqlcopy;
			fileProcess.writeLog(logPath, sqlcopy);
		} catch (Exception e) {
			problem = e.getMessage();
			UniverOptionPane.printDebugMessage(e);
		}
		return data;
	}

	public String getUserName() {
		return lc.getLr().getUsername();
	}

	public String getDBname() {
		return lc.getLr().getDatabase();
	}

	/**
	 * Returns every role name. The scrollable statement lets the result be walked twice: once to
	 * count rows and size the array, then after beforeFirst to fill it. On SQLException it calls
	 * connect(SQLException) first and rethrows only if the session still looks failed or
	 * auto-reconnect is cancelled; otherwise the query reruns on the shared statement, which was
	 * created with the same scrollable type.
	 */
	public String[] getRoles() throws SQLException {
		int length = 0;
		String rolename[] = new String[length];

		String sqlStr = "SELECT rolename FROM INFO_SCHEM.V_SYS_ROLE";

		Object obj = null;
		Connection conn = null;
		Statement pst = null;
		ResultSet rs = null;
		try {

			conn = getAvailableConnection();
			pst = conn.createStatement(1004, 1007);

			pst.setFetchSize(1000);
			rs = pst.executeQuery(sqlStr);
			while (rs.next())
				length++;
			rolename = new String[length];
			rs.beforeFirst();
			int i = 0;
			while (rs.next())
				rolename[(i++)] = rs.getString(1);
		} catch (SQLException e) {
			UniverOptionPane.printDebugMessage(e);
			connect(e);
			if ((isConnectionFailed()) || (LoginConnection.cancelAutoConnect()))
				throw e;
			statement.clearWarnings();
			rs = statement.executeQuery(sqlStr);
			// length continues from whatever the first attempt counted before failing, so the
			// array can be larger than the row count, with the extra slots left null.
			while (rs.next())
				length++;
			rolename = new String[length];
			rs.beforeFirst();
			int i = 0;
			while (rs.next())
				rolename[(i++)] = rs.getString(1);
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (pst != null) {
				pst.close();
			}
			if (conn != null)
				conn.close();
		}
		try {
			String sqlcopy = sqlStr;
			sqlcopy = getCurrentTime() + "\t" + sqlcopy;
			fileProcess.writeLog(logPath, sqlcopy);
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}
		return rolename;
	}

	/**
	 * getRolesName:不包含内建角色
	 */
	public String[] getRolesName() throws SQLException {
		// Same two-pass counting and retry as getRoles, with the role query limited by the WHERE
		// clause on rolesysid.
		int length = 0;
		String rolename[] = new String[length];
		String sqlStr = "SELECT rolename FROM INFO_SCHEM.V_SYS_ROLE WHERE rolesysid NOT IN (12, 14, 15, 16);";
		Object obj = null;
		Connection conn = null;
		Statement pst = null;
		ResultSet rs = null;
		try {
			conn = getAvailableConnection();
			pst = conn.createStatement(1004, 1007);

			pst.setFetchSize(1000);
			rs = pst.executeQuery(sqlStr);
			while (rs.next()) {
				length++;
			}
			rolename = new String[length];
			rs.beforeFirst();
			int i = 0;
			while (rs.next()) {
				rolename[(i++)] = rs.getString(1);
			}
		} catch (SQLException e) {
			UniverOptionPane.printDebugMessage(e);
			connect(e);
			if ((isConnectionFailed()) || (LoginConnection.cancelAutoConnect()))
				throw e;
			statement.clearWarnings();
			rs = statement.executeQuery(sqlStr);
			while (rs.next())
				length++;
			rolename = new String[length];
			rs.beforeFirst();
			int i = 0;
			while (rs.next())
				rolename[(i++)] = rs.getString(1);
		} finally {

			if (rs != null) {
				rs.close();
			}
			if (pst != null) {
				pst.close();
			}
			if (conn != null)
				conn.close();
		}
		try {
			String sqlcopy = sqlStr;
			sqlcopy = getCurrentTime() + "\t" + sqlcopy;
			fileProcess.writeLog(logPath, sqlcopy);
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}
		return rolename;
	}

	/**
	 * The where argument is appended as raw text after WHERE, so the caller must supply a
	 * complete, valid condition; an empty argument leaves a bare WHERE and the query fails.
	 */
	public String[] getSchemas(String where) throws SQLException {
		int length = 0;
		String schema[] = new String[length];

		String sqlStr = "SELECT NSPNAME FROM INFO_SCHEM.V_SYS_NAMESPACE WHERE "
				+ where;

		Object obj = null;
		Connection conn = null;
		Statement pst = null;
		ResultSet rs = null;
		try {

			conn = getAvailableConnection();
			pst = conn.createStatement(1004, 1007);

			pst.setFetchSize(1000);
			rs = pst.executeQuery(sqlStr);
			while (rs.next())
				length++;
			schema = new String[length];
			rs.beforeFirst();
			int i = 0;
			while (rs.next())
				schema[(i++)] = rs.getString(1);
		} catch (SQLException e) {
			UniverOptionPane.printDebugMessage(e);
			connect(e);
			if ((isConnectionFailed()) || (LoginConnection.cancelAutoConnect()))
				throw e;
			statement.clearWarnings();
			rs = statement.executeQuery(sqlStr);
			while (rs.next())
				length++;
			schema = new String[length];
			rs.beforeFirst();
			int i = 0;
			while (rs.next())
				schema[(i++)] = rs.getString(1);
		} finally {

			if (rs != null) {
				rs.close();
			}
			if (pst != null) {
				pst.close();
			}
			if (conn != null)
				conn.close();
		}
		try {
			String sqlcopy = sqlStr;
			sqlcopy = getCurrentTime() + "\t" + sqlcopy;
			fileProcess.writeLog(logPath, sqlcopy);
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}
		return schema;
	}

	/**
	 * Builds a catalog query for the live columns of an ordinary table, keeping RELKIND 'r',
	 * ATTNUM above 0 and ATTISDROPPED 'false', ordered by ATTNUM. Table and schema names pass
	 * through UniverStringUtil.toQueryString before being placed inside single quotes. Counting,
	 * retry and logging follow getRoles.
	 */
	public String[] getColumns(String schema, String table) throws SQLException {
		int length = 0;
		StringBuilder sqlStr = new StringBuilder();
		sqlStr
				.append("SELECT ATTNAME FROM INFO_SCHEM.SYS_ATTRIBUTE as a ,INFO_SCHEM.V_SYS_CLASS as c,INFO_SCHEM.V_SYS_NAMESPACE as n  WHERE a.ATTRELID= c.OID and c.RELNAME='");
		sqlStr.append(UniverStringUtil.toQueryString(table)).append("' and c.")
				.append("RELKIND").append("='r' and c.").append("RELNAMESPACE")
				.append(" = n.").append("OID").append(" and n.").append(
						"nspname").append(" ='").append(
						UniverStringUtil.toQueryString(schema)).append(
						"' and a.").append("ATTNUM").append(" > 0 and a.")
				.append("ATTISDROPPED").append(" ='false' ORDER BY a.").append(
						"ATTNUM");

		String columns[] = new String[length];

		Object obj = null;
		Connection conn = null;
		Statement pst = null;
		ResultSet rs = null;
		try {
			conn = getAvailableConnection();
			pst = conn.createStatement(1004, 1007);

			pst.setFetchSize(1000);
			rs = pst.executeQuery(sqlStr.toString());
			while (rs.next())
				length++;
			columns = new String[length];
			rs.beforeFirst();
			int i = 0;
			while (rs.next())
				columns[(i++)] = rs.getString(1);
		} catch (SQLException e) {
			UniverOptionPane.printDebugMessage(e);
			connect(e);
			if ((isConnectionFailed()) || (LoginConnection.cancelAutoConnect()))
				throw e;
			statement.clearWarnings();
			rs = statement.executeQuery(sqlStr.toString());
			while (rs.next())
				length++;
			columns = new String[length];
			rs.beforeFirst();
			int i = 0;
			while (rs.next())
				columns[(i++)] = rs.getString(1);
			rs.close();
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (pst != null) {
				pst.close();
			}
			if (conn != null)
				conn.close();
		}
		try {
			String sqlcopy = sqlStr.toString();
			sqlcopy = getCurrentTime() + "\t" + sqlcopy;
			fileProcess.writeLog(logPath, sqlcopy);
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}
		return columns;
	}

	/**
	 * Collects names in a Vector instead of counting twice, so a plain forward-only statement is
	 * enough; users with usesysid 2 or 4 are left out and names come sorted.
	 */
	public String[] getUserNames() throws SQLException {
		String[] users = new String[0];

		String sqlStr = "SELECT usename FROM INFO_SCHEM.V_SYS_user WHERE usesysid != 2 AND usesysid != 4 ORDER BY usename";
		Connection conn = null;
		Statement pst = null;
		ResultSet rs = null;
		try {
			conn = getAvailableConnection();
			pst = conn.createStatement();

			pst.setFetchSize(1000);
			rs = pst.executeQuery(sqlStr);
			Vector v = new Vector();
			while (rs.next()) {
				v.addElement(rs.getString(1));
			}
			users = new String[v.size()];
			for (int i = 0; i < users.length; i++)
				users[i] = ((String) v.elementAt(i));
		} catch (SQLException e) {
			UniverOptionPane.printDebugMessage(e);
			connect(e);
			if ((isConnectionFailed()) || (LoginConnection.cancelAutoConnect()))
				throw e;
			statement.clearWarnings();
			rs = statement.executeQuery(sqlStr);
			Vector v = new Vector();
			while (rs.next()) {
				v.addElement(rs.getString(1));
			}
			users = new String[v.size()];
			for (int i = 0; i < users.length; i++)
				users[i] = ((String) v.elementAt(i));
			rs.close();
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (pst != null) {
				pst.close();
			}
			if (conn != null)
				conn.close();
		}
		try {
			String sqlcopy = sqlStr;
			sqlcopy = getCurrentTime() + "\t" + sqlcopy;
			fileProcess.writeLog(logPath, sqlcopy);
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}
		return users;
	}

	/**
	 * Uses the default locale's short date-time format, so the timestamp text in the log depends
	 * on the machine's locale.
	 */
	private String getCurrentTime() {
		GregorianCalendar localCalendar = new GregorianCalendar();
		Date localDate = localCalendar.getTime();
		return DateFormat.getInstance().format(localDate);
	}
	
	public Vector getTableHeader() {
		return TableHeader;
	}

	/**
	 * Reports only the connection state, not whether the last query failed.
	 */
	public boolean queryFail() {
		return isConnectionFailed();
	}

	/**
	 * Returns "OK" on success, otherwise the exception message, which is also kept in problem.
	 */
	public String SQL_Instruction(String m_sqlStatement) {
		String result = "OK";
		try {
			executeUpdate(m_sqlStatement);
		} catch (SQLException e) {
			UniverOptionPane.printDebugMessage(e);
			problem = e.getMessage();
			result = problem;
		}
		return result;
	}

	/**
	 * Always a three-element array: "1", an empty string, then the last recorded problem text.
	 */
	public String[] getErrorMessage() {
		String[] str = new String[3];
		str[0] = "1";
		str[1] = "";
		str[2] = problem;
		return str;
	}

	public String getProblemString() {
		return problem;
	}

	/**
	 * Changes the stored database name only; the open connection and any existing pool keep the
	 * database they were built with.
	 */
	public void setDatabase(String database) {
		lc.getLr().setDatabase(database);
	}

	/**
	 * Compares case-insensitively with "on". If the query returns no row, the NullPointerException
	 * from the comparison is caught like any other error and the method reports false.
	 */
	public boolean isCheckLoginCountOn() {
		boolean result = false;
		String sql = "SHOW CHECKLOGINCOUNT;";
		try {
			if (getStringReslut(sql).equalsIgnoreCase("on")) {
				result = true;
			}
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}
		return result;
	}

	/**
	 * If the query fails, tsData stays the empty Vector and an empty array is returned; each name
	 * comes from toString on the first column of a row.
	 */
	public String[] getTableSpaceNames() {
		Vector tsData = new Vector();
		try {
			tsData = executeQuery("SELECT TSNAME FROM INFO_SCHEM.SYS_TABLESPACE");
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}
		String[] tsName = new String[tsData.size()];
		for (int i = 0; i < tsData.size(); i++) {
			tsName[i] = ((Vector) tsData.get(i)).get(0).toString();
		}
		return tsName;
	}

	/**
	 * Binds the user name as a parameter instead of splicing it into the SQL; any error is printed
	 * and null returned, and the logged line contains the placeholder, not the name.
	 */
	public String getTableSpaceNamesByUser(String userName) {
		String tsName = null;
		String sql = "SELECT DEFAULTTABLESPACE FROM INFO_SCHEM.V_SYS_user WHERE usename = ?";
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			conn = getAvailableConnection();
			pst = conn.prepareStatement(sql);
			pst.setString(1, userName);
			UniverOptionPane.println(
							"\nDBA Manager -> executeQuery -> " + sql);
			rs = pst.executeQuery();
			if (rs.next()) {
				tsName = rs.getObject(1).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (pst != null) {
					pst.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		try {
			String sqlcopy = sql;
			sqlcopy = getCurrentTime() + "\t" + sqlcopy;
			fileProcess.writeLog(logPath, sqlcopy);
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}
		return tsName;
	}
	
	/**
	 * Runs a data-view query and fills TableHeader with column labels. Statements starting with
	 * "exec " go through execute; if they give no result set, any warnings are shown in a dialog
	 * and null is returned. Other statements use executeQuery. Binary columns are rendered as hex
	 * text, BIT, DATE, TIME and TIMESTAMP as strings, and the rest as objects.
	 */
	public Vector executeViewDataQuery(String sql) throws SQLException {
		Vector data = new Vector();
		TableHeader = new Vector();

		ResultSet rs = null;
		boolean hasRs = false;
		Connection conn = null;
		Statement st = null;
		try {
			conn = getAvailableConnection();
			st = conn.createStatement();
			
			UniverOptionPane
					.println(
							"DBAMainFrame Manager -> executeViewDataQuery -> "
									+ sql);

			if (sql.startsWith("exec ")) {
				hasRs = st.execute(sql);
				rs = st.getResultSet();
				if ((rs == null) && (st.getWarnings() != null)) {
					SQLWarning sqlW = st.getWarnings();
					StringBuffer sb = new StringBuffer();
					for (; sqlW != null; sqlW = sqlW.getNextWarning()) {
						sb.append("Message: ");
						sb.append(sqlW.getMessage());
					}
					sb.append(System.getProperty("line.separator"));
					UniverOptionPane.showMsgDialog(new JDialog(),
							sb.toString());
				}
			} else {
				st.setFetchSize(1000);
				rs = st.executeQuery(sql);
			}

			if (rs == null) {
				return null;
			}
			ResultSetMetaData md = rs.getMetaData();

			int numberOfColumns = md.getColumnCount();
			for (int i = 1; i <= numberOfColumns; i++) {
				TableHeader.addElement(md.getColumnLabel(i));
			}
			String blob = "";
			while (rs.next()) {
				Vector row = new Vector();
				for (int i = 1; i <= numberOfColumns; i++) {
					Object val = null;
					// -2 and -3 are java.sql.Types BINARY and VARBINARY; -7, 91, 92 and 93 are
					// BIT, DATE, TIME and TIMESTAMP.
					if (md.getColumnType(i) == -2
							|| md.getColumnType(i) == -3) {
						val = toOSCARString(rs.getBytes(i));
					} else if (md.getColumnType(i) == -7
							|| md.getColumnType(i) == 92
							|| md.getColumnType(i) == 93
							|| md.getColumnType(i) == 91) {
						val = rs.getString(i);
					} else {
						val = rs.getObject(i);
					}
					row.addElement(val);
				}
				data.addElement(row);
			}
		} catch (SQLException e) {
			UniverOptionPane.printDebugMessage(e);
			problem = e.getMessage();
			// Rethrows when the session looks failed and the error is not a server failure. In
			// every other case connect(SQLException) is called and the statement is rerun on the
			// shared statement, whose return value is not checked.
			if ((isConnectionFailed()) && (!LoginConnection.isServerFailed(e))) {
				throw e;
			}
			if (LoginConnection.cancelAutoConnect()) throw e;
			connect(e);
			statement.clearWarnings();
			UniverOptionPane
					.println(
							"DBAMainFrame Manager -> executeViewDataQuery again -> "
									+ sql);
			if (sql.startsWith("exec ")) {
				hasRs = statement.execute(sql);
			} else {
				rs = statement.executeQuery(sql);
			}

			if (hasRs) {
				rs = statement.getResultSet();
			}
			ResultSetMetaData md = rs.getMetaData();
			int numberOfColumns = md.getColumnCount();
			for (int i = 1; i <= numberOfColumns; i++) {
				TableHeader.addElement(md.getColumnLabel(i));
			}
			while (rs.next()) {
				Vector row = new Vector();
				// Retry rows are read with getObject for every column, so binary columns come back
				// as raw values rather than hex text.
				for (int i = 1; i <= numberOfColumns; i++) {
					Object val = rs.getObject(i);
					if (rs.wasNull())
						val = null;
					row.addElement(val);
				}
				data.addElement(row);
			}
			rs.close();
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (st != null) {
				st.close();
			}
			if (conn != null)
				conn.close();
		}
		try {
			String sqlcopy = sql;
			sqlcopy = getCurrentTime() + "\t" + sqlcopy;
			fileProcess.writeLog(logPath, sqlcopy);
		} catch (Exception e) {
			problem = e.getMessage();
			UniverOptionPane.printDebugMessage(e);
		}
		
		return data;
	}
	
	/**
	 * Writes each byte as two lower-case hex digits after a 0x prefix; bytes 0x1F and 0xA0 give
	 * "0x1fa0". The mask after the unsigned shift keeps negative bytes to the high nibble, so 0xA0
	 * yields a rather than a sign-extended value. A null array returns null.
	 */
	public String toOSCARString(byte[] buf) {
		if (buf == null) {
			return null;
		}
		int defsize = buf.length;
		StringBuffer str = new StringBuffer(defsize * 2 + 2);
		str.append('0');
		str.append('x');
		for (int ii = 0; ii < defsize; ii++) {
			byte b1 = (byte) (buf[ii] >>> 4 & 0xF);
			byte b0 = (byte) (buf[ii] & 0xF);
			if (b1 <= 9)
				str.append(b1);
			else {
				str.append((char) ('a' + b1 - 10));
			}
			if (b0 <= 9) {
				str.append(b0);
			} else {
				str.append((char) ('a' + b0 - 10));
			}
		}

		return str.toString();
	}
	
	/**
	 * Returns five numbers for the segment with the given relation id: initial, next and maximum
	 * size, each divided by 1024 in the query, then PCTFREE and PCTUSED. LOGGINGMODE and the two
	 * extra columns of the merged query are read by the query but not copied. With several rows
	 * the last one wins; with none all five stay 0. Any SQLException returns null.
	 */
	public long[] getRebuildTableInfo(long tid) {
		long[] res = new long[5];

		Object obj = null;
		StringBuilder sqlStr = new StringBuilder();
		sqlStr.append("SELECT INITSIZE/1024 init, \"NEXT\"/1024 next, \"MAXSIZE\"/1024 max, LOGGINGMODE, PCTFREE, PCTUSED FROM INFO_SCHEM.V_SEGMENT_INFO WHERE RELID = " + tid);
		if (LoginConnection.isMergeKstore()) {
			sqlStr.setLength(0);
			sqlStr.append("SELECT INITSIZE/1024 init, \"NEXT\"/1024 next, \"MAXSIZE\"/1024 max, LOGGINGMODE, PCTFREE, PCTUSED, COMPRESS, PACKET FROM INFO_SCHEM.V_SEGMENT_INFO WHERE RELID = " + tid);
		}
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		try {
			conn = getAvailableConnection();
			st = conn.createStatement();

			st.setFetchSize(1000);
			UniverOptionPane.println("\nDBA Manager -> getRebuildTableInfo -> "
					+ sqlStr.toString());
			rs = st.executeQuery(sqlStr.toString());
			while (rs.next()) {
				res[0] = rs.getLong(1);
				res[1] = rs.getLong(2);
				res[2] = rs.getLong(3);
				// Result columns 5 and 6 go to slots 3 and 4; column 4 is skipped.
				res[3] = rs.getLong(5);
				res[4] = rs.getLong(6);
			}
		} catch (SQLException e) {
			return null;
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (st != null) {
					st.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return res;
	}

	/**
	 * Queries through the long-lived connection rather than the pool, reconnecting first if
	 * needed. The local statement shadows the field, so closing it here leaves the shared
	 * statement open. The second column of the last row decides: 1 or 3 give true. An SQLException
	 * is printed and false returned.
	 */
	public boolean isBStandard() throws SQLException {
		ResultSet rs = null;
		Statement statement = null;
		boolean isBStandard = false;
		if (isConnectionFailed()) {
			reconnect();
		}

		try {
			statement = connection.createStatement();
			rs = statement.executeQuery("show SECURITY_STANDARD");
			while (rs.next()) {
				int mode = rs.getInt(2);
				if ((mode == 1) || (mode == 3)) {
					isBStandard = true;
				} else
					isBStandard = false;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally {
			if (rs != null)
				rs.close();
			if (statement != null) {
				statement.close();
			}
		}

		return isBStandard;
	}
	
	public String getDBFlag() {
		String dbFlag = null;
		if (SystemOSUtil.isLocaledServer(this)) {
			dbFlag = "127.0.0.1_" + getDBname() + "_" + lc.getLr().getPort();
		} else {
			dbFlag = lc.getLr().getServer() + "_" + getDBname() + "_" + lc.getLr().getPort();
		}
		return dbFlag;
	}
	
	/**
	 * Prefers an existing pool. While the password is expired it returns the shared connection,
	 * whose close is ignored by the proxy, so callers' finally blocks do not end the session.
	 * Otherwise it builds the pool on first use.
	 */
	private Connection getAvailableConnection() throws SQLException {
		if (ds != null) {
			return ds.getConnection();
		}
		if (passwordExpired) {
			return connection;
		}
		if (ds == null) {
			initDataSource(lc);
		}
		return ds.getConnection();
	}
	
	/**
	 * Compares seconds since the epoch, computed by the server, with the latest SYSDBA password
	 * change time. A PASSWD_VALID_DAYS value of 0 means no expiry, so it returns false. With 90
	 * valid days the limit is 90 × 86400 = 7,776,000 seconds. Any SQLException prints and returns
	 * false.
	 */
	private static boolean ifPasswordExpired(Connection conn) {
		String passwd_modifytime_sql = "select modtime from INFO_SCHEM.sys_pwdhistory where username ='SYSDBA' order by modtime desc limit 1";
		
		try {
			Statement st = conn.createStatement();
			int modtime = 0;
			ResultSet rs = st.executeQuery(passwd_modifytime_sql);
			if (rs != null && rs.next()) {
				modtime = rs.getInt(1);
			}
			rs.close();
			
			rs = st.executeQuery("show PASSWD_VALID_DAYS ");
			int validdays = -1;
			if (rs != null && rs.next()) {
				validdays = rs.getInt(2);
			}
			rs.close();
			if (validdays == 0) {
				return false;
			}
			
			rs = st.executeQuery("select (sysdate -" +
					" to_date('1970-01-01', 'yyyy-mm-dd')) * 24 * 60 * 60 from dual;");
			int seconds = 0;
			if (rs != null && rs.next()) {
				seconds = rs.getInt(1);
			}
			rs.close();
			
			st.close();
			return (seconds - modtime) > (validdays * 24 * 60 * 60);
		} catch(SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	// Wraps the connection so that close() calls are ignored
	private static Connection getConnectionProxy(final Connection conn) {
		return (Connection) Proxy.newProxyInstance(
				conn.getClass().getClassLoader(), conn.getClass()
						.getInterfaces(), new InvocationHandler() {

					// Only methods named close are swallowed, returning null; every other call,
					// including isClosed, goes to the wrapped connection.
					public Object invoke(Object paramObject,
							Method paramMethod, Object[] paramArrayOfObject)
							throws Throwable {
						if (paramMethod.getName().equals("close"))
							return null;
						return paramMethod.invoke(conn, paramArrayOfObject);
					}

				});
	}
	
	/**
	 * Counts catalog rows in the INFO_SCHEM view matching the view and the upper-cased column
	 * name; only a count of exactly 1 reports the column present, and any SQL error leaves the
	 * answer false.
	 */
	private boolean seekColumnInSys(String column, String view, Connection conn) {
		boolean hasColumn = false;
		Statement st = null;
		ResultSet rs = null;
		String sql = "select count(1) from INFO_SCHEM.V_SYS_COLUMNS where TABLE_SCHEM = 'INFO_SCHEM'" +
				" and TABLE_NAME = '" + view + "'" +
				" AND COLUMN_NAME = '" + column.toUpperCase() + "'";
		try {
			st = conn.createStatement();
			rs = st.executeQuery(sql);
			while(rs.next()) {
				if(rs.getInt("count") == 1)
					hasColumn = true;
			}
		} catch (SQLException e) {
			UniverOptionPane.printDebugMessage(e);
		} finally {
			try {
				if(rs != null)
					rs.close();
				if(st != null)
					st.close();
			} catch (SQLException e) {
				UniverOptionPane.printDebugMessage(e);
			}
		}
		
		return hasColumn;
	}
	
	/**
	 * Reports a secure server when SHOW ENABLE_ALL_FEATURES gives "true" in its second column, or
	 * when SYS_GET_SECURITY_MODE() returns 1. Errors are shown as debug messages and leave
	 * whichever flags were already set.
	 */
	private boolean checkSecureServer(Connection conn) {
		int features = 0;
		int security = 0;
		ResultSet rs = null;
		Statement st = null;
		boolean secureServer=false;
		try {
			st = conn.createStatement();
			rs = st.executeQuery("SHOW ENABLE_ALL_FEATURES");
			while(rs.next()) {
				if("true".equalsIgnoreCase(rs.getString(2)))
					features = 1;
			}
			rs = st.executeQuery("select count(*) from sys_proc where proname ='SYS_GET_SECURITY_MODE'");
			boolean hasFunc = true;
			while(rs.next()) {
				if(rs.getInt("count") == 1)
					hasFunc = true;
			}
			if(hasFunc) {
				rs = st.executeQuery("SELECT SYS_GET_SECURITY_MODE()");
				while(rs.next()) {
					if(rs.getInt(1) == 1)
						security = 1;
				}
			}
		} catch (SQLException e) {
			UniverOptionPane.printDebugMessage(e);
		} finally {
			try {
				if(rs != null)
					rs.close();
				if(st != null)
					st.close();
			} catch (SQLException e) {
				UniverOptionPane.printDebugMessage(e);
			}
		}
		
		return (features == 1) || (security == 1);
	}

	/**
	 * Each probe runs only while its cached value is still null, so it is paid once per instance
	 * on the first successful initConnection.
	 */
	private void validateDBServer(Connection conn) {
		if (hasATTISAUTO == null)
			hasATTISAUTO = seekColumnInSys("ATTISAUTO", "SYS_ATTRIBUTE", conn);
		if (hasPIPELINED == null)
			hasPIPELINED = seekColumnInSys("PIPELINED", "V_SYS_PROC", conn);
		if (secureServer == null)
			secureServer = checkSecureServer(conn);
	}
	
	/**
	 * Null until validateDBServer has run on a working connection.
	 */
	public Boolean getATTISAUTO() {
		return hasATTISAUTO;
	}
	
	public Boolean getPIPELINED() {
		return hasPIPELINED;
	}
	
	public Boolean isSecureServer() {
		return secureServer;
	}
	
}
