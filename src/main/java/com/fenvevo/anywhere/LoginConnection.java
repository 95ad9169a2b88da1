/*
 * Opens and holds one JDBC connection for a registered server and runs catalog queries and DDL on
 * it. The connect properties are built from the LoginRegister's login type and SSL settings.
 * Failures are not thrown to callers; each one is stored in a static error message shared by all
 * instances, which callers read with getErrMsg, clear with setMsgNull, or show and clear with
 * checkErr. The other static members read product.properties once at class load and expose feature
 * switches, names, tags, images and help pages from it, plus small list helpers. setP and setWhich
 * must be called before connect for their values to be used.
 */
package com.fenvevo.anywhere;

import com.fenvevo.anywhere.data.SchemData;
import com.fenvevo.anywhere.data.TableData;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * 登录连接: 按注册的服务器和连接属性打开到 Oscar 服务器的连接;
 * 以及产品设置 (product.properties) 中的服务器版本, 功能开关和产品信息.
 */
public class LoginConnection {

	private static final String DRIVER = "com.fenvevo.Driver";
	/**
	 * Loaded once when the class initializes; a missing resource or a read failure leaves it
	 * empty, so every boolean switch reads false and every string reads empty.
	 */
	private static final Properties product = loadProduct();
	/**
	 * Static and shared by all callers; each failing operation overwrites it, and a successful one
	 * leaves any earlier message in place.
	 */
	private static String errMsg = null;

	private LoginRegister lr;
	private Properties p;
	private String which;
	private Connection connection = null;

	public LoginConnection(LoginRegister lr) {
		this.lr = lr;
	}

	private static Properties loadProduct() {
		Properties props = new Properties();
		InputStream in = LoginConnection.class.getResourceAsStream("/product.properties");
		if (in != null) {
			try {
				props.load(in);
				in.close();
			} catch (IOException e) {
				UniverOptionPane.printDebugMessage(e);
			}
		}
		return props;
	}

	public void setP(Properties p) {
		this.p = p;
	}

	public void setWhich(String which) {
		this.which = which;
	}

	public LoginRegister getLr() {
		return lr;
	}

	public Connection getConnection() {
		return connection;
	}

	/** 打开连接; 失败时服务器的出错信息由 getErrMsg() 取得. */
	public boolean connect() {
		// Closes any earlier connection first, so each call starts with no open connection and a
		// failed attempt leaves getConnection returning null.
		release();
		Properties props = new Properties();
		// Copies the caller-supplied extra properties first, so the settings written below
		// override any key of the same name.
		if (p != null) {
			props.putAll(p);
		}
		String user = lr.getUsername();
		// A user name containing a space is sent quoted, e.g. my user becomes "my user".
		if (user.indexOf(" ") != -1) {
			user = "\"" + user + "\"";
		}
		switch (lr.getLoginType()) {
		// OS login sends neither a user nor a password.
		case LoginRegister.LOGIN_OS:
			props.setProperty("auth_type", "OS");
			break;
		case LoginRegister.LOGIN_FINGERPRINT:
			props.setProperty("auth_type", "FP");
			props.setProperty("user", user);
			if (lr.getFingerprint() != null) {
				props.put("fingerprint", lr.getFingerprint());
			}
			break;
		case LoginRegister.LOGIN_RADIUS:
			props.setProperty("auth_type", "RA");
			props.setProperty("user", user);
			props.setProperty("password", lr.getRadiuspd());
			break;
		// LOGIN_PASSWORD and any unrecognized login type use password authentication.
		default:
			props.setProperty("auth_type", "PW");
			props.setProperty("user", user);
			props.setProperty("password", lr.getPassword());
		}
		// Only extnlType 1 turns SSL on; the wallet flag then chooses between a key store and
		// separate certificate, key and root files.
		if (lr.getExtnlType() == 1) {
			props.setProperty("ssl", "t");
			if (lr.isWallet()) {
				props.setProperty("ssl_load_style", "SSL_LOAD_STYLE_OSCARKEYSTORE");
				props.setProperty("OscarKeyStore", lr.getWalletPath());
				props.setProperty("OscarKeyStorePass", lr.getWalletPass());
			} else {
				props.setProperty("ssl_load_style", "SSL_LOAD_STYLE_FILE");
				props.setProperty("certfile", lr.getUsercert());
				props.setProperty("keyfile", lr.getUserkey());
				props.setProperty("keyfilepwd", lr.getUserkeypwd());
				props.setProperty("rootfile", lr.getCacert());
			}
		} else {
			props.setProperty("ssl", "f");
		}
		// An application name supplied by the caller wins; otherwise the tool name is used, or
		// "DBA Manager" when none is set.
		if (!props.containsKey("application")) {
			props.setProperty("application", which == null || which.length() == 0 ? "DBA Manager" : which);
		}
		try {
			// Loads the driver class so DriverManager can find it; a missing class is recorded as
			// the error message.
			Class.forName(DRIVER);
			connection = DriverManager.getConnection(getUrl(), props);
			return true;
		} catch (ClassNotFoundException e) {
			setMsg(e.toString());
		} catch (SQLException e) {
			UniverOptionPane.printDebugMessage(e);
			setMsg(e.getMessage());
		}
		return false;
	}

	private String getUrl() {
		String host = lr.getServer();
		// Wraps a bare IPv6 host in brackets so the port colon stays unambiguous: host ::1 with
		// port 5000 becomes [::1]:5000 in the URL.
		if (host.indexOf(':') != -1 && !host.startsWith("[")) {
			host = "[" + host + "]";
		}
		return "jdbc:oscar://" + host + ":" + lr.getPort() + "/" + lr.getDatabase();
	}

	public void release() {
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				UniverOptionPane.printDebugMessage(e);
			}
			connection = null;
		}
	}

	/**
	 * Returns false with the message set when there is no connection or the statement fails; the
	 * statement is closed in every case.
	 */
	public boolean executeSQLUpdate(String sql) {
		if (connection == null) {
			setMsg(UniverLanguage.getStringInAnywhere("ANYWHERE_NOT_CONNECTED"));
			return false;
		}
		Statement st = null;
		try {
			st = connection.createStatement();
			st.executeUpdate(sql);
			return true;
		} catch (SQLException e) {
			UniverOptionPane.printDebugMessage(e);
			setMsg(e.getMessage());
			return false;
		} finally {
			close(st);
		}
	}

	/** 视图 (物化视图, 外部表) 的定义; 取不到时为空串. */
	public String getViewDefine(String viewOid) {
		String define = null;
		if (connection != null) {
			PreparedStatement ps = null;
			try {
				ps = connection.prepareStatement("SELECT INFO_SCHEM.SYS_GET_VIEWDEF(?)");
				// viewOid must be a decimal number; any other text makes parsing throw
				// NumberFormatException out of this method.
				ps.setLong(1, Long.parseLong(viewOid.trim()));
				ResultSet rs = ps.executeQuery();
				if (rs.next()) {
					define = rs.getString(1);
				}
				rs.close();
			} catch (SQLException e) {
				UniverOptionPane.printDebugMessage(e);
				setMsg(e.getMessage());
			} finally {
				close(ps);
			}
		}
		// No connection, no row, a NULL definition or a SQL error all give "".
		return define == null ? "" : define;
	}

	/** 分布式视图 (定义在 DBLINK 上的视图), 每行: 视图名, 模式名, 定义. */
	public ArrayList queryAllViewData() {
		ArrayList views = new ArrayList();
		// Fetches every view with its definition and keeps only those whose definition contains
		// DBLINK( in any letter case; each entry is a list of name, schema and definition, ordered
		// by schema and then name.
		ArrayList<String[]> rows = query("SELECT C.RELNAME, N.NSPNAME, INFO_SCHEM.SYS_GET_VIEWDEF(C.OID)"
				+ " FROM INFO_SCHEM.V_SYS_CLASS C, INFO_SCHEM.V_SYS_NAMESPACE N"
				+ " WHERE C.RELNAMESPACE = N.OID AND C.RELKIND = 'v' ORDER BY N.NSPNAME, C.RELNAME");
		for (String[] row : rows) {
			if (row[2] != null && row[2].toUpperCase().indexOf("DBLINK(") != -1) {
				ArrayList view = new ArrayList();
				view.add(row[0]);
				view.add(row[1]);
				view.add(row[2]);
				views.add(view);
			}
		}
		return views;
	}

	public ArrayList<SchemData> querySchemData() {
		ArrayList<SchemData> schemas = new ArrayList<SchemData>();
		// Skips schemas whose names start with SYS_TMP_ and the three listed by name.
		for (String[] row : query("SELECT NSPNAME FROM INFO_SCHEM.V_SYS_NAMESPACE"
				+ " WHERE NSPNAME NOT LIKE 'SYS_TMP_%' AND NSPNAME NOT IN ('INFO_SCHEM', 'REPLICATION', 'DIRECTORIES')"
				+ " ORDER BY NSPNAME")) {
			schemas.add(new SchemData(row[0]));
		}
		return schemas;
	}

	public ArrayList<TableData> queryTableData(String schema) {
		ArrayList<TableData> tables = new ArrayList<TableData>();
		// Lists only relations of kind 'r' whose schema name matches exactly; each TableData gets
		// the name, the schema and the OID as text.
		for (String[] row : query("SELECT C.RELNAME, C.OID FROM INFO_SCHEM.V_SYS_CLASS C, INFO_SCHEM.V_SYS_NAMESPACE N"
				+ " WHERE C.RELNAMESPACE = N.OID AND C.RELKIND = 'r' AND N.NSPNAME = ? ORDER BY C.RELNAME", schema)) {
			tables.add(new TableData(row[0], schema, row[1]));
		}
		return tables;
	}

	/**
	 * 建分布式视图: info 为 视图名, 主机, 端口, 数据库, 用户, 口令, 远端表 ("模式"."表"), 远端表 OID.
	 */
	public boolean dblinkAdd(String[] info) {
		StringBuilder sql = new StringBuilder("CREATE VIEW ");
		sql.append(UniverStringUtil.toDBString(info[0])).append(" AS SELECT * FROM DBLINK(");
		// Writes info[1] to info[6] as the DBLINK arguments. info[2] goes in unquoted, so it must
		// already be valid SQL; the others are single-quoted with embedded quotes doubled, so
		// O'Neil becomes 'O''Neil'.
		for (int i = 1; i <= 6; i++) {
			if (i > 1) {
				sql.append(", ");
			}
			if (i == 2) {
				sql.append(info[i]);
			} else {
				sql.append("'").append(info[i] == null ? "" : info[i].replace("'", "''")).append("'");
			}
		}
		sql.append(")");
		return executeSQLUpdate(sql.toString());
	}

	/**
	 * 访问规则的系统调用: 16 添加, 18 修改; 参数已是 SQL 常量 (null 为 NULL).
	 * 成功时返回服务器的结果, 失败时返回 null, 出错信息由 getErrMsg() 取得.
	 */
	public Object execOscarYR(int opCode, String[] args) {
		String function;
		// Only codes 16 and 18 are accepted; any other code sets an error and returns null before
		// the connection is checked.
		if (opCode == 16) {
			function = "INFO_SCHEM.SYS_ADD_ACCESS_RULE";
		} else if (opCode == 18) {
			function = "INFO_SCHEM.SYS_ALTER_ACCESS_RULE";
		} else {
			setMsg(UniverLanguage.getStringInAnywhere("ANYWHERE_UNKNOWN_OPERATION") + " " + opCode);
			return null;
		}
		StringBuilder sql = new StringBuilder("SELECT ").append(function).append("(");
		for (int i = 0; i < args.length; i++) {
			// Arguments are inserted verbatim, so each must already be a SQL literal; a null entry
			// becomes NULL, e.g. {"'R1'", null} gives SELECT fn('R1', NULL).
			sql.append(i == 0 ? "" : ", ").append(args[i] == null ? "NULL" : args[i]);
		}
		sql.append(")");
		if (connection == null) {
			setMsg(UniverLanguage.getStringInAnywhere("ANYWHERE_NOT_CONNECTED"));
			return null;
		}
		Statement st = null;
		try {
			st = connection.createStatement();
			ResultSet rs = st.executeQuery(sql.toString());
			Object result = rs.next() ? rs.getObject(1) : null;
			rs.close();
			// A missing row or a SQL NULL result is returned as Boolean.TRUE, so any non-null
			// return means the call succeeded.
			return result == null ? Boolean.TRUE : result;
		} catch (SQLException e) {
			UniverOptionPane.printDebugMessage(e);
			setMsg(e.getMessage());
			return null;
		} finally {
			close(st);
		}
	}

	/** 属于角色的用户名. */
	public ArrayList getUserNameFromRoleName(String roleName) {
		ArrayList names = new ArrayList();
		// No matching role, or a null user list, gives an empty result.
		ArrayList<String[]> roles = query("SELECT USERLIST FROM INFO_SCHEM.V_SYS_ROLE WHERE ROLENAME = ?", roleName);
		if (roles.isEmpty() || roles.get(0)[0] == null) {
			return names;
		}
		Map<String, String> users = new HashMap<String, String>();
		// Maps every user id to its name so the ids in the role's list can be resolved in one
		// pass.
		for (String[] row : query("SELECT USESYSID, USENAME FROM INFO_SCHEM.V_SYS_USER")) {
			users.put(row[0], row[1]);
		}
		// Braces and commas are all delimiters, so "{10,12}" yields ids 10 and 12; ids with no
		// matching user are skipped.
		StringTokenizer tok = new StringTokenizer(roles.get(0)[0], "{},");
		while (tok.hasMoreTokens()) {
			String name = users.get(tok.nextToken().trim());
			if (name != null) {
				names.add(name);
			}
		}
		return names;
	}

	/**
	 * Binds each param as a string in order and returns every row as a String array covering all
	 * columns. With no connection, or on a SQL error, it sets the message and returns the rows
	 * read so far, possibly none.
	 */
	private ArrayList<String[]> query(String sql, String... params) {
		ArrayList<String[]> rows = new ArrayList<String[]>();
		if (connection == null) {
			setMsg(UniverLanguage.getStringInAnywhere("ANYWHERE_NOT_CONNECTED"));
			return rows;
		}
		PreparedStatement ps = null;
		try {
			ps = connection.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				ps.setString(i + 1, params[i]);
			}
			ResultSet rs = ps.executeQuery();
			int columns = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				String[] row = new String[columns];
				for (int i = 0; i < columns; i++) {
					row[i] = rs.getString(i + 1);
				}
				rows.add(row);
			}
			rs.close();
		} catch (SQLException e) {
			UniverOptionPane.printDebugMessage(e);
			setMsg(e.getMessage());
		} finally {
			close(ps);
		}
		return rows;
	}

	private static void close(Statement st) {
		if (st != null) {
			try {
				st.close();
			} catch (SQLException e) {
				UniverOptionPane.printDebugMessage(e);
			}
		}
	}

	// ---------- 出错信息 ----------

	public static String getErrMsg() {
		return errMsg == null ? "" : errMsg;
	}

	public static void setMsg(String msg) {
		errMsg = msg;
	}

	public static void setMsgNull() {
		errMsg = null;
	}

	/** 有未显示的出错信息时显示它并返回 true. */
	public static boolean checkErr(Window owner, String title) {
		// The message is cleared before it is shown, so it is displayed only once even if checkErr
		// is called again.
		if (errMsg == null) {
			return false;
		}
		String msg = errMsg;
		errMsg = null;
		new ErrorDialog(owner, msg, title, JOptionPane.ERROR_MESSAGE).showDialog();
		return true;
	}

	/** 连接已断或服务器已停止. */
	public static boolean isServerStop(Exception e) {
		// Non-SQL exceptions never count; SQLSTATE class 08 (connection exceptions) and the three
		// listed 57P0 states do.
		if (!(e instanceof SQLException)) {
			return false;
		}
		String state = ((SQLException) e).getSQLState();
		return state != null && (state.startsWith("08") || state.equals("57P01") || state.equals("57P02")
				|| state.equals("57P03"));
	}

	/** 因连接或服务器的故障而失败, 重连后可再试. */
	public static boolean isServerFailed(SQLException e) {
		// Also counts a SQLException whose cause is an IOException.
		return isServerStop(e) || e.getCause() instanceof IOException;
	}

	public static boolean cancelAutoConnect() {
		// Auto-reconnect is cancelled unless AUTO_RECONNECT is true in the product settings.
		return !getConfigInfoB("AUTO_RECONNECT");
	}

	// ---------- 产品设置 ----------

	public static boolean getConfigInfoB(String key) {
		// A missing key reads "false"; only "true" in any letter case, after trimming, gives true.
		return Boolean.parseBoolean(product.getProperty(key, "false").trim());
	}

	private static String getConfigInfo(String key) {
		return product.getProperty(key, "").trim();
	}

	public static int getServerMajorVersion() {
		try {
			// A missing or non-numeric value yields 0.
			return Integer.parseInt(getConfigInfo("SERVER_MAJOR_VERSION"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static boolean isMergeKstore() {
		return getConfigInfoB("MERGE_KSTORE");
	}

	public static boolean isOldProcedureCompatible() {
		return getConfigInfoB("OLD_PROCEDURE_COMPATIBLE");
	}

	public static boolean isSecureServer() {
		return getConfigInfoB("SECURE_SERVER");
	}

	public static boolean isMilitaryUse() {
		return getConfigInfoB("MILITARY_USE");
	}

	public static boolean isFullTextIndex() {
		return getConfigInfoB("FULL_TEXT_INDEX");
	}

	public static boolean isEnableEncrypt() {
		return getConfigInfoB("ENABLE_ENCRYPT");
	}

	public static boolean isMultipleInstance() {
		return getConfigInfoB("MULTIPLE_INSTANCE");
	}

	public static boolean isOpenAccessRule() {
		return getConfigInfoB("OPEN_ACCESS_RULE");
	}

	public static boolean isOpenDBLink() {
		return getConfigInfoB("OPEN_DB_LINK");
	}

	public static boolean isOpenDBDuplicate() {
		return getConfigInfoB("OPEN_DB_DUPLICATE");
	}

	public static boolean canCopyDbData() {
		return getConfigInfoB("COPY_DB_DATA");
	}

	public static String getCompanyName() {
		return getConfigInfo("COMPANY_NAME");
	}

	public static String getDbmsName() {
		return getConfigInfo("DBMS_NAME");
	}

	public static String versionTag() {
		return getConfigInfo("VERSION_TAG");
	}

	public static String buildTag() {
		return getConfigInfo("BUILD_TAG");
	}

	public static String yearTag() {
		return getConfigInfo("YEAR_TAG");
	}

	/** 产品的安装目录 (bin/oimpexp 等所在): 系统属性 oscar.install.home, 否则为工作目录. */
	public static String getInstallHomePath() {
		String home = System.getProperty("oscar.install.home");
		// An unset or blank property falls back to the working directory; the returned path is
		// always absolute.
		if (home == null || home.trim().length() == 0) {
			home = System.getProperty("user.dir");
		}
		return new File(home).getAbsolutePath();
	}

	/** 说明页 html/<key>.html */
	public static URL getHtmlUrl(String key) {
		// Returns null when no such resource is on the class path.
		return LoginConnection.class.getResource("/html/" + key + ".html");
	}

	/** 产品图片: product.properties 中 IMAGE_<key> 给出 images 下的文件名. */
	public static ImageIcon getImage(String key) {
		String name = getConfigInfo("IMAGE_" + key);
		// Null when the key is missing or empty, or when the named image is not found.
		URL url = name.length() == 0 ? null : LoginConnection.class.getResource("/images/" + name);
		return url == null ? null : new ImageIcon(url);
	}

	// ---------- 数组与列表 ----------

	public static ArrayList from_StrAry_to_ArrayList(String[] array) {
		if (array == null) {
			return null;
		}
		ArrayList list = new ArrayList();
		for (int i = 0; i < array.length; i++) {
			list.add(array[i]);
		}
		return list;
	}

	public static String[] from_ArrayList_to_StrAry(ArrayList list) {
		if (list == null) {
			return null;
		}
		String[] array = new String[list.size()];
		for (int i = 0; i < array.length; i++) {
			// Each element is converted with toString; null elements stay null.
			array[i] = list.get(i) == null ? null : list.get(i).toString();
		}
		return array;
	}

	/** 从 a 中去掉 b 中的各项. */
	public static void MSubN(ArrayList a, ArrayList b) {
		if (a != null && b != null) {
			// removeAll drops from a every element equal to one in b, including duplicates; if
			// either list is null, nothing changes.
			a.removeAll(b);
		}
	}
}
