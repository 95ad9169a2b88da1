/*
 * Copies a source database's structure and rows into a target reached through a "jdbc:oscar" URL,
 * and runs on its own thread. run opens the target connection and executes each statement in
 * sqlList. Only when LoginConnection.isMilitaryUse() is true does it copy each table in
 * tableInfoList from sourceConn. Tables with a BLOB or CLOB column go through commonTransfer,
 * which uses a batched INSERT; the others go through bulkTransferOrigin, which uses the driver's
 * ImportHandler. Both transfers share the SELECT builder, the threshold helpers and the fields
 * conn, handler and updateThreshold, so conn must be open before either runs.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.core.BaseConnection;
import com.fenvevo.core.ImportHandler;
import com.fenvevo.dba.util.Types;

import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * 下游方将主库的结构同步
 */
public class SlaveClient extends Thread {

	/**
	 * 需要同步的数据库SQL
	 */
	ArrayList sqlList = null;
	/**
	 * 需要同步的SCHEMA
	 */
	ArrayList schemaList;
	/**
	 * Each map should hold one "schema.table" key mapped to a Vector of column vectors, where
	 * element 0 is the column name and element 1 is the type name; run keeps only the last key it
	 * iterates.
	 */
	private ArrayList<HashMap<String, Vector>> tableInfoList; //表元数据数组列表
	private ArrayList<String> columnNameList = null; //列名列表
	private ArrayList<String> columnTypeList = null; //列类型列表
	private Connection sourceConn = null; //源数据库的连接句柄
	private ImportHandler handler = null; //句柄用于快速导数据
	/**
	 * Passed to setFetchSize on every source SELECT.
	 */
	private int fetchSize = 1000; //最大拖数据到中间缓存区行数
	private int bufferSize = 5; //网络传输中缓存数
	private int maxRowLimits = 1000; //单次网络数据传输的行数
	/**
	 * In bulkTransferOrigin this flag decides whether rows are flushed at the threshold;
	 * commonTransfer flushes at the threshold whatever its value.
	 */
	private boolean isSentByRow = false; //false会将一个batch的所有数据一次传回目标数据库，true会将一个batch的行进行逐行传送
	/**
	 * Divisor in both sendDataByRow methods, so zero would raise ArithmeticException. Both
	 * transfers overwrite it with maxRowLimits when isSentByRow is true, and the new value
	 * persists for later tables.
	 */
	private int updateThreshold = 1000; //逐行传输的阈值

	/**
	 *  建立连接
	 */
	Connection conn = null;
	String url;
	String userName;
	String password;

	public SlaveClient(ArrayList shList, ArrayList pList, String softIP, String port, String instName, String userName, String password, ArrayList tableInfo, Connection conn) {
		this.schemaList = shList;
		this.sqlList = pList;
		this.tableInfoList = tableInfo;
		this.sourceConn = conn;
		this.url = "jdbc:oscar://"+softIP+":"+port+"/"+instName;
		this.userName = userName;
		this.password = password;
	}

	public void run() {
		String error = null;
		try {
			this.conn = DriverManager.getConnection(url,userName,password);
			UniverOptionPane.println("\n偷偷连接 : SlaveClient -> run");

			Statement stmt = null;
			stmt = this.conn.createStatement();
			//更新
			for(int i=0;i<this.sqlList.size();i++){
				// Each statement fails on its own: the exception is printed and the remaining
				// statements still execute.
				try{
					stmt.executeUpdate(this.sqlList.get(i).toString());
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			//发送行数据
			if (LoginConnection.isMilitaryUse()) {
				int tableNum = tableInfoList.size();
				for (int i = 0; i < tableNum; i++) {
					HashMap<String, Vector> map = tableInfoList.get(i);
					Iterator<String> iter = map.keySet().iterator();
					String tableNameStr = "";
					Vector<Vector<String>> columnInfoVec = null;
					// The loop leaves the last entry in tableNameStr and columnInfoVec. An empty
					// map leaves columnInfoVec null, the size call below throws, and the outer
					// catch ends the whole run.
					while (iter.hasNext()) {
						tableNameStr = iter.next();
						columnInfoVec = map.get(tableNameStr);
					}
					boolean lobFlag = false;
					//解析tableinfo,取列名和数据类型
					columnNameList = new ArrayList<String>();
					columnTypeList = new ArrayList<String>();
					int len = columnInfoVec.size();
					for (int j = 0; j < len; j++) {
						Vector<String> columnAttrVec = (Vector<String>) columnInfoVec.toArray()[j];
						String columnName = String.valueOf(columnAttrVec.get(0));
						String columnTypeNm = String.valueOf(columnAttrVec.get(1));
						columnNameList.add(columnName);
						columnTypeList.add(columnTypeNm);
						// Only the exact names "BLOB" or "CLOB" route the table to commonTransfer.
						if ("BLOB".equals(columnTypeNm) || "CLOB".equals(columnTypeNm)) {
							lobFlag = true;
						}
					}
					if (lobFlag) {
						this.commonTransfer(tableNameStr, columnNameList, columnTypeList);
					} else {
						this.bulkTransferOrigin(tableNameStr, columnNameList, columnTypeList);
					}
				}
			}
		}catch(Exception e){
			// An exception from any transfer skips all remaining tables; its message becomes the
			// reported error.
			UniverOptionPane.printDebugMessage(e);
			error = String.valueOf(e.getMessage());
		}
		//关闭连接
		finally{
			if(conn != null){
				try{
					conn.close();
				}catch(Exception e){
				}
			}
		}
		// Reports null after a full success, otherwise the first failure's message, and does so
		// only after conn is closed.
		ReplicatePanel.plus(error);
	}

	/**
	 * 使用ImportHandler句柄，快速导数据
	 */
	private void bulkTransferOrigin(final String tableName, final ArrayList colNameList,
									final ArrayList colTypeList) throws SQLException {
		//控制变量
		ResultSet rs = null;
		PreparedStatement stmt = null;
		int counter = 0;

		//原数据库SELECT语句
		String sqlQuery = this.transformSQLQuery(tableName, colNameList);

		// The SELECT lists columns in colNameList order, so result column i feeds handler column
		// i.
		stmt = sourceConn.prepareStatement(sqlQuery);
		stmt.setFetchSize(fetchSize); //设置FetchSize
		rs = stmt.executeQuery();

		//创建ImportHandler句柄
		String[] infoArray = tableName.split("\\.");
		// tableName must contain a dot, otherwise infoArray[1] throws
		// ArrayIndexOutOfBoundsException.
		String schema = infoArray[0];
		String tbName = infoArray[1];

		// conn must be a BaseConnection, or the cast throws ClassCastException.
		handler = ((BaseConnection) this.conn).createImportHandler(schema, tbName);
		handler.setHintParam("(TABLOCK)");
		handler.setBufferSize(bufferSize);//网络传输的本地缓存

		int startColumn = 1;

		if (this.isSentByRow) {
			this.updateThreshold = maxRowLimits;
		}
		//-----列类型数组----
		int columnCounts = colTypeList.size();
		int[] columnTypes = new int[columnCounts];
		for (int i = 0; i < columnCounts; i++) {
			// Types.getType turns each type name into the int code that the switch below
			// dispatches on.
			columnTypes[i] = Types.getType((String) colTypeList.get(i));
		}
		Exception rowError = null;
		while (rs.next()) { //对于原表中的每一行数据
			try {
				for (int i = startColumn; i <= columnCounts; i++) {
					// A SQL NULL leaves the handler column unset, and the default branch also
					// skips empty strings.
					switch (columnTypes[i - 1]) {//通过列的位置获取字段类型
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
						case 8:
						case 9:
						case 10:
						case 11:
						case 12:
						case 14:
						case 16:
						case 17:
							byte[] data = rs.getBytes(i);
							if (data != null) {
								handler.setBytes(i, data);
							}
							break;
						case 18:
						case 19:
							//字节数据转换为0x开头的十六进制字符串
							byte[] data2 = rs.getBytes(i);
							// Renders bytes as a hex literal, e.g. {0x1F, -1} becomes "0x1fff".
							String dataStr = this.convertToOSCARString(data2);
							if (data2 != null) {
								handler.setString(i, dataStr);
							}
							break;
						case 20:
							byte[] data3 = rs.getBytes(i);
							if (data3 != null) {
								handler.setBytes(i, data3);
							}
							break;
						case 21:
							Blob blob = rs.getBlob(i);
							if (blob != null) {
								handler.setBlob(i, blob);
							}
							break;
						case 22:
							String lobStr = rs.getString(i);
							if (lobStr != null) {
								handler.setString(i, lobStr);
							}
							break;
						default:
							String str = rs.getString(i);
							if (str != null && !"".equals(str)) {
								handler.setString(i, str);
							}
							break;
					}
				}
				counter++; //增加一行数据（如一个batch中有100条数据则counter为100）
				handler.endRow();
				// Flushes only when isSentByRow is true and counter is a multiple of the
				// threshold; with 1000 that means rows 1000, 2000 and so on. Otherwise every row
				// waits for sendRemainderData.
				this.sendDataByRow(handler, counter, updateThreshold);//达到阈值时发送

			} catch (Exception e) {
				e.printStackTrace();
				rowError = e;
				// The first failing row stops reading; the saved exception is rethrown below as a
				// SQLException once the resources are closed in finally.
				break;
			}
		}

		try {
			if (rowError != null) {
				throw new SQLException(rowError.getMessage(), rowError);
			}
			// Executes once more unconditionally, even when counter is 0 or the last rows were
			// already flushed.
			this.sendRemainderData(handler, counter, updateThreshold);
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			// Non-SQL exceptions from the final send are printed and not propagated.
			e.printStackTrace();
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			if (handler != null) {
				handler.close();
				// Clearing the field keeps commonTransfer's finally from closing the same handler
				// again.
				handler = null;
			}

		}

	}

	/**
	 * Copies a table that has LOB columns through a parameterised INSERT: it binds each column
	 * with a typed setter and executes the batch every updateThreshold rows. SQLException
	 * propagates, while Errors are printed and swallowed.
	 */
	private void commonTransfer(final String tableName,
								final ArrayList colNameList, final ArrayList colTypeList) throws SQLException {

		//原数据库SELECT语句
		String sqlQuery = this.transformSQLQuery(tableName, colNameList);

		//目标数据库INSERT语句
		String sqlInsert = this.transformSQLInsert(tableName, colNameList);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		int counter = 0;

		PreparedStatement pstmt = null; //prepare语句

		try {
			stmt = sourceConn.prepareStatement(sqlQuery);

			stmt.setFetchSize(fetchSize); //设置FetchSize

			rs = stmt.executeQuery(); //返回实际数据的列
			//目标库INSERT语句
			pstmt = this.conn.prepareCall(sqlInsert);
			int startColumn = 1;

			if (this.isSentByRow) {
				this.updateThreshold = maxRowLimits;
			}

			//-----列类型数组----
			int columnCounts = colTypeList.size();
			int[] columnTypes = new int[columnCounts];
			for (int i = 0; i < columnCounts; i++) {
				// Any type name containing TIMESTAMP is forced to code 17 and therefore bound with
				// setTimestamp.
				if (((String) colTypeList.get(i)).indexOf("TIMESTAMP") != -1) { //获取数据库列类型
					columnTypes[i] = 17;
				} else {
					columnTypes[i] = Types.getType((String) colTypeList.get(i));
				}
			}
			//-----------------
			while (rs.next()) { //对于原表中的每一行数据
				for (int i = startColumn; i <= columnCounts; i++) { //对于每一列
					switch (columnTypes[i - 1]) {//通过列的位置获取字段类型
						case 2:
						case 3:
						case 4:
						case 5:
							int intVal = rs.getInt(i);
							// getInt returns 0 for SQL NULL, so wasNull is what separates NULL
							// from a real zero.
							if (rs.wasNull()) {
								pstmt.setNull(i, java.sql.Types.INTEGER);
							} else {
								pstmt.setInt(i, intVal);
							}
							break;

						case 11:
						case 12:
						case 14:
							pstmt.setString(i, rs.getString(i));
							break;

						case 15:
							pstmt.setDate(i, rs.getDate(i));
							break;

						case 16:
							pstmt.setTime(i, rs.getTime(i));
							break;

						case 17:
							pstmt.setTimestamp(i, rs.getTimestamp(i));
							break;

						case 18:
						case 20:
							pstmt.setBytes(i, rs.getBytes(i));
							break;

						case 21:
							Blob blob = rs.getBlob(i);
							if (null != blob) {
								long len = blob.length();
								// The BLOB is streamed rather than materialised, with its length
								// narrowed to int.
								pstmt.setBinaryStream(i, blob.getBinaryStream(), (int) len);
							} else {
								pstmt.setNull(i, java.sql.Types.BLOB);
							}
							break;
						case 22:
							Clob clob = rs.getClob(i);
							if (null != clob) {
								long cLen = clob.length();
								pstmt.setCharacterStream(i, clob.getCharacterStream(),
										(int) cLen);
							} else {
								pstmt.setNull(i, java.sql.Types.CLOB);
							}
							break;
						case 28:
							pstmt.setString(i, rs.getString(i));
							break;
						default:
							pstmt.setString(i, rs.getString(i));
							break;
					}
				}

				counter++; //增加一行数据（如一个batch中有100条数据则counter为100）
				pstmt.addBatch(); //每个batch

				// Unlike the ImportHandler overload, this one executes the batch at every
				// threshold multiple regardless of isSentByRow.
				sendDataByRow(pstmt, counter, updateThreshold);//达到阈值时发送
			}

			// With threshold 1000 and 2500 rows, batches run at 1000 and 2000 and this sends the
			// last 500; with exactly 2000 rows nothing is left and no call is made.
			this.sendRemainderData(pstmt, counter, updateThreshold);

		} catch (SQLException e) {
			throw e;
		} catch (Error e) {
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				if (pstmt != null) {
					pstmt.close();
				}
				// The handler is normally already null here, because bulkTransferOrigin clears it.
				if (handler != null) {
					handler.close();
					handler = null;
				}

			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Example: columns a and b of s.t give SELECT "a","b" FROM  "s"."t". An empty list gives
	 * SELECT with no columns.
	 */
	private String transformSQLQuery(final String tableName,
									 final ArrayList colNameList) {
		StringBuffer query = new StringBuffer();

		query.append("SELECT ");

		boolean first = false;
		for (Object colName : colNameList) {
			if (first) {
				query.append(",");
			} else {
				first = true;
			}
			query.append(this.quotationWrapper(String.valueOf(colName)));
		}
		query.append(" FROM  " + this.convertTableSourceName(tableName));
		return query.toString();
	}

	/**
	 * Gives INSERT INTO "s"."t" VALUES(?,?) with one placeholder per column and no column list, so
	 * the target's column order must match colNameList.
	 */
	private String transformSQLInsert(final String tableName, final ArrayList colNameList) {
		StringBuffer insert = null;
		String[] infoArray = tableName.split("\\.");

		insert = new StringBuffer("INSERT INTO " + this.quotationWrapper(infoArray[0]) + "." + this.quotationWrapper(infoArray[1]) + " VALUES(");
		boolean first = false;
		for (Object colName : colNameList) {
			if (first) {
				insert.append(",");
			} else {
				first = true;
			}
			insert.append("?");
		}
		insert.append(")");
		return insert.toString();
	}

	/**
	 * Double-quoting keeps identifiers case-sensitive instead of letting the server fold them.
	 */
	private String quotationWrapper(final String str) {
		//不要大小写转换
		return "\"" + str + "\"";
	}

	/**
	 * Only the first two dot-separated parts are used, so "a.b.c" becomes "a"."b".
	 */
	private String convertTableSourceName(String tableFullName) {
		String[] infoArray = tableFullName.split("\\.");
		String name = null;

		name = this.quotationWrapper(infoArray[0]) + "." + this.quotationWrapper(infoArray[1]);

		return name;
	}

	/**
	 * Writes "0x" and then two lowercase hex digits per byte; an empty array gives just "0x".
	 */
	private String convertToOSCARString(byte[] barray) {
		if (barray == null) {
			return null;
		}
		int len = barray.length;
		StringBuffer buf = new StringBuffer(barray.length * 2 + 2);
		buf.append('0');
		buf.append('x');

		for (int i = 0;i < len;i++) {
			byte upper;
			byte lower;

			// The byte is sign-extended before >>>, so the mask is what isolates the high nibble:
			// -1 gives 0x0FFFFFFF & 0x0F = 15.
			upper = (byte)((barray[i] >>> 4) & 0x0F );
			lower = (byte)(barray[i] & (byte)0x0F);
			if(upper <= 9) {
				buf.append((char)('0' + upper));
			} else {
				buf.append((char)('a' + upper - 10));
			}

			if(lower <= 9) {
				buf.append((char)('0' + lower));
			} else {
				buf.append((char)('a' + lower - 10));
			}
		}
		return buf.toString();
	}

	/**
	 * Executes pending handler rows only when isSentByRow is true and counter is an exact multiple
	 * of threshold.
	 */
	private boolean sendDataByRow(ImportHandler handler, int counter,
								  int threshold) throws SQLException {
		boolean isSend = false;

		if (counter % threshold == 0) {
			if (this.isSentByRow) {
				handler.execute();
				isSend = true;
			}
		}

		return isSend;
	}

	/**
	 * Always executes and returns the handler's update count; counter and threshold play no part.
	 */
	private int sendRemainderData(ImportHandler handler, int counter,
								  int threshold) throws SQLException {
		int suc = -1;

		handler.execute();
		suc = handler.getUpdateCount();

		return suc;
	}

	/**
	 * Executes the accumulated batch each time counter reaches a multiple of threshold.
	 */
	private boolean sendDataByRow(PreparedStatement pstmt, int counter, int threshold) throws SQLException {
		boolean isSend = false;

		if (counter % threshold == 0) {
			pstmt.executeBatch();
			isSend = true;
		}
		return isSend;
	}

	/**
	 * Runs the final partial batch only when the last threshold multiple did not already flush
	 * every row.
	 */
	private void sendRemainderData(PreparedStatement pstmt, int counter, int threshold) throws SQLException {


		if (counter % threshold != 0) { //发送剩余未提交的批
			pstmt.executeBatch();
		}
	}

}
