/*
 * Supplies the column definitions of one relation, looked up by OID, as export rows. The
 * constructor runs a catalog query, and each getRowData call turns the next result row into eight
 * display strings matching the eight header labels. hasMore starts true whenever the query
 * produced a result set. As a result the caller gets one extra null row when the cursor runs out,
 * and at that point the statement and result set are closed.
 */
package com.fenvevo.dba.export;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.dba.util.DBAConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ExportDataProvider implements IDataProvider {

	private String[] columnsNames;

	private boolean hasATTISAUTO = false;

	private String[] rowData;
	private boolean hasMore;
	private Statement stmt;
	private ResultSet rs;

	public ExportDataProvider(DBAConnection conn, long oid) throws SQLException {
		columnsNames = new String[] { UniverLanguage.getString("DBA_EDITTABLEPANEL_280"),
				UniverLanguage.getString("DBA_EDITTABLEPANEL_281"),
				UniverLanguage.getString("DBA_EDITTABLEPANEL_282"),
				UniverLanguage.getString("DBA_EDITTABLEPANEL_283"),
				UniverLanguage.getString("DBA_EDITTABLEPANEL_284"),
				UniverLanguage.getString("DBA_EDITTABLEPANEL_285"),
				UniverLanguage.getString("DBA_EDITTABLEPANEL_2855"),
				UniverLanguage.getString("DBA_EDITTABLEPANEL_310"), };
		// ATTISAUTO is selected only when the connection reports it, and getRowData reads column
		// 10 only under the same flag.
		hasATTISAUTO = conn.getATTISAUTO();
		// Selects user columns only (ATTNUM above 0, not dropped), in column order. The left joins
		// keep columns that have no type, default or description, and those values then come back
		// as null.
		String sqlcmd = "SELECT A." + "ATTNAME" + ", T." + "typname"
				+ ", A." + "ATTNOTNULL" + ", A." + "ATTLEN"
				+ ", A." + "ATTTYPMOD" + ", A." + "ATTHASDEF"
				+ ", F." + "ADSRC"
				+ ", A." + "ATTNUM" + " , D. description"
				+ (hasATTISAUTO ? ", A." + "ATTISAUTO" : "")
				+ ""
				+ " FROM ((" + "INFO_SCHEM.SYS_ATTRIBUTE"
				+ " A LEFT JOIN " + "INFO_SCHEM.SYS_TYPE" + " T ON A." + "ATTTYPID"
				+ " = T." + "OID" + ") LEFT JOIN " + "INFO_SCHEM.SYS_ATTRDEF"
				+ " F ON A." + "ATTRELID" + " = F." + "ADRELID"
				+ " AND A." + "ATTNUM" + " = F." + "ADNUM"
				+ " ) LEFT JOIN " + "INFO_SCHEM.SYS_DESCRIPTION"
				+ " D ON D." + "objoid" + " = " + oid
				+ " AND D." + "objsubid" + " = "
				+ " A." + "ATTNUM" + " WHERE "
				+ "ATTRELID" + " = " + oid + " AND "
				+ "ATTNUM" + " > 0 AND "
				+ "ATTISDROPPED" + " = 'false' ORDER BY " + "ATTNUM";
		try {
			stmt = conn.getConnection().createStatement();
			// execute returns false when no result set is produced. In that case hasMore is false
			// and rs stays null.
			if (stmt.execute(sqlcmd)) {
				rs = stmt.getResultSet();
				hasMore = true;
			} else {
				hasMore = false;
			}
		} catch (SQLException sqle) {
			close();
			hasMore = false;
			throw sqle;
		}
	}

	@Override
	public String[] getRowData() throws SQLException {

		try {
			rowData = null;
			if (rs.next()) {
				String name = rs.getString(1);
				String typeName = rs.getString(2);
				String notNull = "";
				// Column 3 is ATTNOTNULL; true shows as Y and false as an empty string.
				if (rs.getBoolean(3))
					notNull = "Y";
				String defValue = "";
				if (rs.getString(7) != null) {
					defValue = rs.getString(7);
					// Quoted defaults of date, time and timestamp columns lose their outer quotes,
					// e.g. 'x' becomes x.
					if ((typeName.equalsIgnoreCase("date")
							|| typeName.equalsIgnoreCase("time")
							|| typeName.equalsIgnoreCase("timestamp"))
							&& defValue.startsWith("'") && defValue.endsWith("'")) {
						defValue = defValue.substring(1, defValue.length() - 1);
					}
				}
				String canComment = "";
				if (rs.getString(9) != null) {
					canComment = rs.getString(9);
				}
				String isAuto = "";
				if (hasATTISAUTO
						&& rs.getBoolean(10)) {
					isAuto = "Y";
				}

				// 没有限定用户指定长度的精度和尺度的类型：
				// bigint，date，real，double precision,text,image,datetime,smalldatetime,smallmoney,
				// 如果 ATTTYPMOD 为-1，即表示该列类型无长度
				long lengthTmp = rs.getLong(5);
				String len = "";
				String prec = "";

				// Internal type names are replaced by their SQL spellings before the length
				// checks, so those checks compare against the mapped names.
				if (typeName.equalsIgnoreCase("bpchar")) {
					typeName = "CHAR";
				} else if (typeName.equalsIgnoreCase("int4")) {
					typeName = "INT";
				} else if (typeName.equalsIgnoreCase("int8")) {
					typeName = "BIGINT";
				} else if (typeName.equalsIgnoreCase("int2")) {
					typeName = "SMALLINT";
				} else if (typeName.equalsIgnoreCase("int1")) {
					typeName = "TINYINT";
				} else if (typeName.equalsIgnoreCase("float4")) {
					typeName = "REAL";
				} else if (typeName.equalsIgnoreCase("float8")) {
					typeName = "DOUBLE PRECISION";
				} else if (typeName.equalsIgnoreCase("lpfloat")) {
					typeName = "FLOAT";
				} else if (typeName.equalsIgnoreCase("hpfloat")) {
					typeName = "FLOAT";
				} else if (typeName.equalsIgnoreCase("xml")) {
					typeName = "XMLTYPE";
				} else if (typeName.equalsIgnoreCase("INTERVALDTS")) {
					typeName = "INTERVAL DAY TO SECOND";
				} else if (typeName.equalsIgnoreCase("INTERVALYTM")) {
					typeName = "INTERVAL YEAR TO MONTH";
				}

				if (lengthTmp != -1)// 参数-1代表不携带长度
				{
					if (typeName.equalsIgnoreCase("numeric")
							|| typeName.equalsIgnoreCase("decimal")) {
						// The modifier minus 4 packs the length in its high 16 bits and the
						// precision in its low 16 bits. For example, 655366 - 4 = 655362 = 10 <<
						// 16 | 2, giving length 10 and precision 2.
						prec = Long.toString((lengthTmp - 4) & 0xffff);
						len = Long.toString(((lengthTmp - 4) >> 16) & 0xffff);
					} else if (typeName.equalsIgnoreCase("bit")
							|| typeName.equalsIgnoreCase("time")
							|| typeName.toLowerCase().startsWith("timestamp")) {
						// For bit, time and timestamp types the modifier is used as is.
						len = Long.toString(lengthTmp);
					} else if (typeName.equalsIgnoreCase("lpfloat")) {
						len = Long.toString(lengthTmp - 4);
					} else if (typeName.equalsIgnoreCase("hpfloat") && lengthTmp != 57) {
						len = Long.toString(lengthTmp - 4);
					} else {
						if (typeName.equalsIgnoreCase("interval")
								|| typeName.equalsIgnoreCase("INTERVAL DAY TO SECOND")
								|| typeName.equalsIgnoreCase("INTERVAL YEAR TO MONTH")) {
							len = "";
						} else {
							// Other types subtract 4, e.g. a modifier of 24 gives length 20.
							len = Long.toString(lengthTmp - 4);
						}
					}
				}
				rowData = new String[] { name, typeName, len, prec,
						notNull, defValue, canComment, isAuto };
				hasMore = true;
			} else
				hasMore = false;
		} catch (SQLException e) {
			e.printStackTrace();
			close();
			hasMore = false;
			throw e;
		}
		// Once the cursor is exhausted, the statement and result set are released and this call
		// returns null.
		if (!hasMore)
			close();
		return rowData;
	}

	@Override
	public String[] getHeader() {
		return columnsNames;
	}

	@Override
	public boolean hasMore() {
		return hasMore;
	}

	private void close() throws SQLException {
		try {
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (stmt != null) {
				stmt.close();
				stmt = null;
			}
		} catch (SQLException e) {
			throw e;
		}
	}

}
