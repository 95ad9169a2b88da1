/* Stands in for the Oscar JDBC driver's bulk loader (com.fenvevo.core.ImportHandler): rows set column by column and sent with PostgreSQL's COPY FROM STDIN. */
package com.fenvevo.core;

import java.nio.charset.StandardCharsets;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.postgresql.copy.CopyIn;
import org.postgresql.copy.CopyManager;

public class ImportHandler {

	private final CopyManager copyManager;
	private final String copySql;
	private final boolean[] binary;
	private final String[] row;
	private final List<String> pending = new ArrayList<String>();
	private CopyIn copyIn;
	private int bufferSize = 1;
	private int updateCount;
	private String hintParam;

	public ImportHandler(Connection connection, String schema, String table) throws SQLException {
		String target = quote(schema) + "." + quote(table);
		Statement st = connection.createStatement();
		try {
			ResultSetMetaData md = st.executeQuery("SELECT * FROM " + target + " WHERE false").getMetaData();
			binary = new boolean[md.getColumnCount()];
			for (int i = 0; i < binary.length; i++) {
				int type = md.getColumnType(i + 1);
				binary[i] = type == Types.BINARY || type == Types.VARBINARY || type == Types.LONGVARBINARY;
			}
		} finally {
			st.close();
		}
		row = new String[binary.length];
		copyManager = new CopyManager(connection.unwrap(org.postgresql.core.BaseConnection.class));
		copySql = "COPY " + target + " FROM STDIN";
	}

	/** Oscar's load hint, e.g. "(TABLOCK)"; PostgreSQL's COPY takes none. */
	public void setHintParam(String hintParam) {
		this.hintParam = hintParam;
	}

	/** Rows kept here before they are written to the server. */
	public void setBufferSize(int bufferSize) {
		this.bufferSize = Math.max(1, bufferSize);
	}

	public void setString(int column, String value) {
		row[column - 1] = value == null ? null : escape(value);
	}

	public void setBytes(int column, byte[] value) {
		if (value == null) {
			row[column - 1] = null;
		} else if (binary[column - 1]) {
			StringBuilder hex = new StringBuilder("\\\\x");
			for (byte b : value) {
				hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			row[column - 1] = hex.toString();
		} else {
			row[column - 1] = escape(new String(value, StandardCharsets.UTF_8));
		}
	}

	public void setBlob(int column, Blob value) throws SQLException {
		setBytes(column, value == null ? null : value.getBytes(1, (int) value.length()));
	}

	public void endRow() throws SQLException {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < row.length; i++) {
			if (i > 0) {
				line.append('\t');
			}
			line.append(row[i] == null ? "\\N" : row[i]);
			row[i] = null;
		}
		pending.add(line.append('\n').toString());
		if (pending.size() >= bufferSize) {
			flush();
		}
	}

	/** Sends the rows set so far; getUpdateCount() then tells how many the server took. */
	public void execute() throws SQLException {
		flush();
		updateCount = copyIn == null ? 0 : (int) copyIn.endCopy();
		copyIn = null;
	}

	public int getUpdateCount() {
		return updateCount;
	}

	public void close() throws SQLException {
		pending.clear();
		if (copyIn != null && copyIn.isActive()) {
			copyIn.cancelCopy();
		}
		copyIn = null;
	}

	private void flush() throws SQLException {
		if (pending.isEmpty()) {
			return;
		}
		if (copyIn == null) {
			copyIn = copyManager.copyIn(copySql);
		}
		for (String line : pending) {
			byte[] bytes = line.getBytes(StandardCharsets.UTF_8);
			copyIn.writeToCopy(bytes, 0, bytes.length);
		}
		pending.clear();
	}

	private static String escape(String value) {
		return value.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
	}

	private static String quote(String name) {
		return name.startsWith("\"") ? name : "\"" + name.replace("\"", "\"\"") + "\"";
	}
}
