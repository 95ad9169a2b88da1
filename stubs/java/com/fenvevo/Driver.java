/* Stands in for the Oscar JDBC driver (com.fenvevo.Driver): hands jdbc:oscar://host:port/db on to PostgreSQL's driver with the Oscar connection properties mapped, and rewrites only the Oscar statement forms the program sends that have a one-to-one PostgreSQL form. */
package com.fenvevo;

import com.fenvevo.core.ImportHandler;
import com.fenvevo.jdbc.OscarJdbc2Connection;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.postgresql.PGConnection;

public class Driver implements java.sql.Driver {

	private static final String OSCAR_PREFIX = "jdbc:oscar://";
	private static final String POSTGRES_PREFIX = "jdbc:postgresql://";

	// SHOW x: Oscar answers with the parameter's name and value, as the catalog's V_SYS_PARAMETER lists them
	private static final Pattern SHOW = Pattern.compile("(?is)^\\s*SHOW\\s+([A-Z_][A-Z0-9_.]*)\\s*;?\\s*$");
	// EXEC p(...): PostgreSQL calls a procedure with CALL
	private static final Pattern EXEC = Pattern.compile("(?is)^\\s*EXEC\\s+(.*)$");
	// CREATE NORMAL TABLE: the normal table is PostgreSQL's only kind
	private static final Pattern NORMAL_TABLE = Pattern.compile("(?is)^(\\s*CREATE\\s+(?:GLOBAL\\s+TEMP\\s+)?)NORMAL\\s+TABLE\\b");
	// ROWID: PostgreSQL's row address is ctid, written as a quoted (block,offset)
	private static final Pattern SELECT_ROWID = Pattern.compile("(?i)\\bSELECT\\s+ROWID\\s*,");
	private static final Pattern ROWID_VALUE = Pattern.compile("(?i)\\bROWID\\s*=\\s*\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*\\)");
	// GRANT/REVOKE ROLE r TO/FROM USER u, GRANT ... TO ROLE r: PostgreSQL names the role and the grantee without the keyword
	private static final Pattern GRANT_STATEMENT = Pattern.compile("(?is)^\\s*(?:GRANT|REVOKE)\\b.*");
	private static final Pattern ROLE_KEYWORD = Pattern.compile("(?i)\\b(GRANT|REVOKE|TO|FROM)\\s+(?:ROLE|USER)\\s+(?=[\"\\w])");
	// DROP USER u CASCADE: PostgreSQL drops what the user owns with DROP OWNED BY, then the user
	private static final Pattern DROP_USER_CASCADE = Pattern.compile("(?is)^\\s*DROP\\s+USER\\s+(.+?)\\s+CASCADE\\s*;?\\s*$");
	// SELECT lastvalue, ... FROM s.q: Oscar reads a sequence's settings from the sequence itself, PostgreSQL from the catalog
	private static final Pattern SEQUENCE_ROW = Pattern.compile("(?is)^(\\s*SELECT\\s+lastvalue\\s*,[^;]*?\\bFROM\\s+)(\\S+?)\\s*;?\\s*$");
	// REFRESH MATERIALIZED VIEW v COMPLETE / FORCE: PostgreSQL's refresh is always complete (there is no fast refresh)
	private static final Pattern REFRESH_COMPLETE = Pattern.compile("(?is)^(\\s*REFRESH\\s+MATERIALIZED\\s+VIEW\\s+.+?)\\s+(?:COMPLETE|FORCE)\\s*;?\\s*$");
	// a sequence with NO CACHE: PostgreSQL writes it as CACHE 1
	private static final Pattern SEQUENCE_NO_CACHE = Pattern.compile("(?is)^(\\s*(?:CREATE|ALTER)\\s+SEQUENCE\\b.*)\\bNO\\s+CACHE\\b");
	// the storage clauses after a table's or an index's definition: PostgreSQL sizes its files itself (no INIT, NEXT, MAXSIZE,
	// PCTFREE, PCTUSED, SPLIT), a table of the one partition P1 is a table in that tablespace, an index's FILL n is its fillfactor
	private static final Pattern STORAGE_TAIL = Pattern.compile("(?is)^(\\s*CREATE\\s+(?:UNIQUE\\s+)?(?:TABLE|INDEX)\\b.*\\))([^()]*)$");
	private static final Pattern ONE_PARTITION = Pattern.compile("(?i)^\\s*PARTITION\\s+P1\\s+(TABLESPACE)\\s*");
	private static final Pattern STORAGE = Pattern.compile("(?i)\\s+(?:(?:INIT|NEXT|MAXSIZE)\\s+(?:UNLIMITED|\\d+\\s*[KMG]?)|(?:PCTFREE|PCTUSED|SPLIT)\\s+\\d+)(?![\\w\"])");
	private static final Pattern FILL = Pattern.compile("(?i)\\s+FILL\\s+(\\d+)(?![\\w\"])");
	// CREATE PROCEDURE/FUNCTION s.f("A" IN INT) RETURNS t AS body LANGUAGE 'PLOSCAR': PostgreSQL writes the mode before the
	// parameter's name and the body quoted as PL/pgSQL; a procedure returns nothing, a routine returning TRIGGER is a function.
	// An upper-case parameter name is written unquoted, so that the body's unquoted names, folded to lower case, find it
	private static final Pattern ROUTINE = Pattern.compile("(?is)^(\\s*CREATE\\s+(?:OR\\s+REPLACE\\s+)?)(PROCEDURE|FUNCTION)(\\s+\\S+?\\s*\\()(.*?)\\)\\s*"
			+ "(?:RETURNS\\s+(.+?)\\s+)?AS\\s+(.*?)\\s*LANGUAGE\\s+'PLOSCAR'\\s*;?\\s*$");
	// a name, quoted or not
	private static final String NAME = "(?:\"(?:[^\"]|\"\")*\"|\\w+)";
	private static final Pattern PARAMETER_MODE = Pattern.compile("(?i)(^|,)\\s*(" + NAME + ")\\s+(IN|OUT|INOUT)\\s+");
	private static final Pattern UPPER_CASE_NAME = Pattern.compile("^\"([A-Z_][A-Z0-9_]*)\"$");
	// ALTER TABLE ... ADD constraint ENABLE VALIDATE: a new constraint is enabled and validated in PostgreSQL anyway
	private static final Pattern ADD_ENABLE_VALIDATE = Pattern.compile("(?is)(\\bALTER\\s+TABLE\\s[^;]*?\\sADD\\s[^;]*?)\\s+ENABLE\\s+VALIDATE\\s*(?=;|$)");
	// DROP TABLESPACE: PostgreSQL runs it only outside a transaction
	private static final Pattern DROP_TABLESPACE = Pattern.compile("(?is)^\\s*DROP\\s+TABLESPACE\\b.*");
	// a user's new password: the catalog's password history keeps the change, as Oscar's does
	private static final Pattern PASSWORD_CHANGE = Pattern.compile("(?is)^(\\s*(?:CREATE|ALTER)\\s+USER\\s+(" + NAME + ")\\s.*\\bPASSWORD\\s+'.*?)\\s*;?\\s*$");
	// s.t PARTITION (p): the partition is a table of its own in the table's schema
	private static final Pattern PARTITION_OF = Pattern.compile("(?i)(" + NAME + ")\\." + NAME + "\\s+PARTITION\\s*\\(\\s*(" + NAME + ")\\s*\\)");
	// ALTER TABLE s.t DROP PARTITION p: PostgreSQL drops the partition's own table; an unquoted p is folded to upper case, as Oscar does
	private static final Pattern DROP_PARTITION = Pattern.compile("(?i)\\bALTER\\s+TABLE\\s+(" + NAME + ")\\." + NAME + "\\s+DROP\\s+PARTITION\\s+(" + NAME + ")");

	private static final Set<String> SQL_METHODS = new HashSet<String>(Arrays.asList("prepareStatement",
			"prepareCall", "nativeSQL", "execute", "executeQuery", "executeUpdate", "executeLargeUpdate", "addBatch"));

	private final org.postgresql.Driver postgres = new org.postgresql.Driver();

	static {
		try {
			DriverManager.registerDriver(new Driver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		Connection connection = postgres.connect(toPostgresUrl(url), toPostgresProperties(info));
		return connection == null ? null : wrap(connection);
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(OSCAR_PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		return postgres.getPropertyInfo(toPostgresUrl(url), toPostgresProperties(info));
	}

	public int getMajorVersion() {
		return postgres.getMajorVersion();
	}

	public int getMinorVersion() {
		return postgres.getMinorVersion();
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		return postgres.getParentLogger();
	}

	/** jdbc:oscar://host:port/db[?...] as jdbc:postgresql://host:port/db[?...] */
	static String toPostgresUrl(String url) {
		String rest = url.substring(OSCAR_PREFIX.length());
		int slash = rest.indexOf('/');
		if (slash < 0) {
			return POSTGRES_PREFIX + rest;
		}
		String database = rest.substring(slash + 1);
		String parameters = "";
		int question = database.indexOf('?');
		if (question >= 0) {
			parameters = database.substring(question);
			database = database.substring(0, question);
		}
		try {
			database = URLEncoder.encode(toPostgresDatabase(database), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return POSTGRES_PREFIX + rest.substring(0, slash + 1) + database + parameters;
	}

	/** A quoted Oscar name ("Db") keeps its case; PostgreSQL takes the name without the quotes. */
	public static String toPostgresDatabase(String name) {
		return unquote(name);
	}

	/** The Oscar connection properties as pgjdbc's; the rest (auth_type, fingerprint, Oscar key stores) have none. */
	public static Properties toPostgresProperties(Properties oscar) {
		Properties pg = new Properties();
		if (oscar == null) {
			return pg;
		}
		copy(oscar, "user", pg, "user");
		if (pg.getProperty("user") != null) {
			pg.setProperty("user", unquote(pg.getProperty("user")));
		}
		copy(oscar, "password", pg, "password");
		copy(oscar, "application", pg, "ApplicationName");
		String ssl = oscar.getProperty("ssl");
		if ("t".equalsIgnoreCase(ssl) || "true".equalsIgnoreCase(ssl)) {
			String root = oscar.getProperty("rootfile");
			pg.setProperty("sslmode", root == null || root.length() == 0 ? "require" : "verify-ca");
			copy(oscar, "certfile", pg, "sslcert");
			copy(oscar, "keyfile", pg, "sslkey");
			copy(oscar, "keyfilepwd", pg, "sslpassword");
			copy(oscar, "rootfile", pg, "sslrootcert");
		} else if ("f".equalsIgnoreCase(ssl) || "false".equalsIgnoreCase(ssl)) {
			pg.setProperty("sslmode", "disable");
		}
		return pg;
	}

	private static void copy(Properties from, String oscarName, Properties to, String pgName) {
		String value = from.getProperty(oscarName);
		if (value != null && value.length() > 0) {
			to.setProperty(pgName, value);
		}
	}

	private static String unquote(String name) {
		if (name != null && name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")) {
			return name.substring(1, name.length() - 1).replace("\"\"", "\"");
		}
		return name;
	}

	/** The connection as the Oscar driver gives it out: OscarJdbc2Connection, statements rewritten. */
	public static OscarJdbc2Connection wrap(Connection connection) {
		return (OscarJdbc2Connection) Proxy.newProxyInstance(Driver.class.getClassLoader(),
				new Class<?>[] { OscarJdbc2Connection.class }, new Handler(connection, null));
	}

	static String rewrite(String sql) {
		Matcher m = SHOW.matcher(sql);
		if (m.matches() && !m.group(1).equalsIgnoreCase("ALL")) {
			String name = m.group(1);
			return "SELECT name, value FROM INFO_SCHEM.V_SYS_PARAMETER WHERE name = upper('" + name + "')";
		}
		m = EXEC.matcher(sql);
		if (m.matches()) {
			return "CALL " + m.group(1);
		}
		m = DROP_USER_CASCADE.matcher(sql);
		if (m.matches()) {
			return "DROP OWNED BY " + m.group(1) + " CASCADE; DROP USER " + m.group(1);
		}
		m = REFRESH_COMPLETE.matcher(sql);
		if (m.matches()) {
			return m.group(1);
		}
		m = SEQUENCE_ROW.matcher(sql);
		if (m.matches()) {
			return m.group(1) + "info_schem.sys_sequence('" + m.group(2).replace("'", "''") + "') AS seq";
		}
		m = ROUTINE.matcher(sql);
		if (m.matches()) {
			boolean function = m.group(2).equalsIgnoreCase("FUNCTION") || "TRIGGER".equalsIgnoreCase(m.group(5));
			StringBuffer parameters = new StringBuffer();
			Matcher parameter = PARAMETER_MODE.matcher(m.group(4));
			while (parameter.find()) {
				parameter.appendReplacement(parameters, Matcher.quoteReplacement(parameter.group(1) + " " + parameter.group(3) + " "
						+ UPPER_CASE_NAME.matcher(parameter.group(2)).replaceFirst("$1") + " "));
			}
			return m.group(1) + (function ? "FUNCTION" : "PROCEDURE") + m.group(3) + parameter.appendTail(parameters) + ")"
					+ (function && m.group(5) != null ? " RETURNS " + m.group(5) : "") + " AS $$" + m.group(6) + "$$ LANGUAGE plpgsql";
		}
		m = PASSWORD_CHANGE.matcher(sql);
		if (m.matches()) {
			return m.group(1) + "; CALL info_schem.sys_add_pwdchange('" + m.group(2).replace("'", "''") + "')";
		}
		sql = ADD_ENABLE_VALIDATE.matcher(sql).replaceAll("$1");
		sql = NORMAL_TABLE.matcher(sql).replaceFirst("$1TABLE");
		m = STORAGE_TAIL.matcher(sql);
		if (m.matches()) {
			String tail = STORAGE.matcher(ONE_PARTITION.matcher(m.group(2)).replaceFirst(" $1 ")).replaceAll("");
			Matcher fill = FILL.matcher(tail);
			sql = fill.find() ? m.group(1) + " WITH (fillfactor = " + fill.group(1) + ")" + fill.replaceFirst("") : m.group(1) + tail;
		}
		sql = PARTITION_OF.matcher(sql).replaceAll("$1.$2");
		m = DROP_PARTITION.matcher(sql);
		StringBuffer dropped = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(dropped, Matcher.quoteReplacement("DROP TABLE " + m.group(1) + "."
					+ (m.group(2).startsWith("\"") ? m.group(2) : "\"" + m.group(2).toUpperCase() + "\"")));
		}
		sql = m.appendTail(dropped).toString();
		sql = SEQUENCE_NO_CACHE.matcher(sql).replaceFirst("$1CACHE 1");
		if (GRANT_STATEMENT.matcher(sql).matches()) {
			sql = ROLE_KEYWORD.matcher(sql).replaceAll("$1 ");
		}
		sql = SELECT_ROWID.matcher(sql).replaceAll("SELECT ctid AS ROWID,");
		return ROWID_VALUE.matcher(sql).replaceAll("ctid = '($1,$2)'");
	}

	private static final class Handler implements InvocationHandler {

		private final Object target;
		private final Object owner;

		Handler(Object target, Object owner) {
			this.target = target;
			this.owner = owner;
		}

		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			String name = method.getName();
			if (name.equals("equals") && args != null && args.length == 1) {
				return proxy == args[0];
			}
			if (name.equals("cancelQuery") && target instanceof Connection) {
				((Connection) target).unwrap(PGConnection.class).cancelQuery();
				return null;
			}
			if (name.equals("createImportHandler") && target instanceof Connection) {
				return new ImportHandler((Connection) target, (String) args[0], (String) args[1]);
			}
			if ((name.equals("unwrap") || name.equals("isWrapperFor")) && ((Class<?>) args[0]).isInstance(proxy)) {
				return name.equals("unwrap") ? proxy : Boolean.TRUE;
			}
			if ((name.equals("getConnection") || name.equals("getStatement")) && owner != null
					&& method.getReturnType().isInstance(owner)) {
				return owner;
			}
			Connection outside = null;
			if (SQL_METHODS.contains(name) && args != null && args.length > 0 && args[0] instanceof String) {
				args = args.clone();
				args[0] = rewrite((String) args[0]);
				if (target instanceof Statement && DROP_TABLESPACE.matcher((String) args[0]).matches()
						&& !((Statement) target).getConnection().getAutoCommit()) {
					outside = ((Statement) target).getConnection();
					outside.setAutoCommit(true);
				}
			}
			Object result;
			try {
				result = method.invoke(target, args);
			} catch (InvocationTargetException e) {
				// "other objects depend on it" comes from Oscar as 42000, the code that offers CASCADE looks for that
				if (e.getCause() instanceof SQLException && "2BP01".equals(((SQLException) e.getCause()).getSQLState())) {
					throw new SQLException(e.getCause().getMessage(), "42000", e.getCause());
				}
				throw e.getCause();
			} finally {
				if (outside != null) {
					outside.setAutoCommit(false);
				}
			}
			Class<?> type = method.getReturnType();
			if (result != null && (type == Statement.class || type == PreparedStatement.class
					|| type == CallableStatement.class || type == ResultSet.class)) {
				return Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class<?>[] { type },
						new Handler(result, proxy));
			}
			if (result instanceof java.sql.Array && !(result instanceof com.fenvevo.jdbc.Array)) {
				return new com.fenvevo.jdbc.Array((java.sql.Array) result);
			}
			return result;
		}
	}
}
