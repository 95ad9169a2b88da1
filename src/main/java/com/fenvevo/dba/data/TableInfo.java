/*
 * Loads and holds the list of tables in one schema for a tree node and a name/comment grid. The
 * constructor only stores the schema OID and the connection. getTableInfo must run before
 * getTableNames, getTableNameList or getProperties return data: it runs the catalog query and
 * fills the name list, the name array and the comment array from the same rows. tableCount, first
 * taken from the constructor, is replaced by the row count after each load, and toString shows it.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

public class TableInfo {
	private static UniverLanguage glossary = UniverSystemInfo.getInstance().getUL();

	private ArrayList tableNameList = new ArrayList();

	private String[] tableNames;// 所有表的名字

	private long[] tableOID;// 所有表OID

	private Vector tableDataVector;

	private String[] comments;// 备注数组

	private int tableCount;// 个数

	private String schemaName;// 模式名称

	private long schemaOID;// 模式OID

	private boolean added;

	private DBAConnection dbaConnection;// 与数据库建立的连接

	/**
	 * 构造方法
	 * 
	 * @param tableCount
	 *            传入的表个数
	 * @param schemaName
	 *            传入的模式名称
	 * @param schemaOID
	 *            传入的模式OID
	 * @param conn
	 *            传入的数据库连接
	 */
	public TableInfo(int tableCount, String schemaName, long schemaOID,
			DBAConnection conn) {
		this.tableCount = tableCount;
		dbaConnection = conn;
		tableNameList = new ArrayList();
		this.schemaName = schemaName;
		this.schemaOID = schemaOID;
	}

	/**
	 * 获取表的信息
	 * 
	 * @throws SQLException
	 *             SQL的异常字符串
	 */
	public void getTableInfo() throws SQLException {
		tableDataVector = new Vector();
		// Selects these fields for each table in the schema, chosen by OID: name, OID, owner name,
		// OID flag, column count, check count, primary-key flag, index flag, the table-level
		// description (objsubid 0), trigger count, kind and size. SIZE is the sum of segment sizes
		// divided by 1024.0, so segments of 2048 and 1024 give 3.0; a table with no segments gets
		// null through the left joins. Names starting with RB$$ and the table SYS_BACKUP_HIS are
		// left out.
		String query = "SELECT C.RELNAME, C.OID, " + "sys_get_userbyid"
				+ "(C.RELOWNER)" + ", C.RELHASOIDS, C.RELNATTS, C.RELCHECKS, "
				+ "C.RELHASPKEY, C.RELHASINDEX, " + "(SELECT D.description FROM INFO_SCHEM.SYS_DESCRIPTION D WHERE D.objoid = C.OID AND D.objsubid = 0)"
				+ ", C.RELTRIGGERS, C.RELKIND," + "SIZE FROM " + "INFO_SCHEM.V_SYS_CLASS" + " C "
				+ "LEFT JOIN (SELECT SC.OID, SUM(SE.SIZE/ 1024.0) as SIZE FROM " + "INFO_SCHEM.V_SYS_CLASS"
				+ " SC LEFT JOIN " + "INFO_SCHEM.V_SEGMENT_INFO" + " SE ON SC.OID=SE.RELID WHERE "
				+ " RELKIND in ('r', 'f', 'T', 't') AND " + "RELNAMESPACE" + " = "
				+ schemaOID + " GROUP BY SC.OID) S on C.OID = S.OID"

				+ " WHERE " + "RELKIND" + " in ('r','f', 'T', 't') AND "
				+ "RELNAMESPACE" + " = " + schemaOID
				+" AND C.RELNAME NOT LIKE 'RB$$%' AND C.RELNAME != 'SYS_BACKUP_HIS'";

		String temp = query + " ORDER BY RELNAME";
		//判断是否合并kstore
		if (LoginConnection.isMergeKstore()) {
			temp = "SELECT C.RELNAME, C.OID, "+"sys_get_userbyid"+"(C.RELOWNER), C.RELHASOIDS,"
					+ " C.RELNATTS, C.RELCHECKS, C.RELHASPKEY, C.RELHASINDEX, "
					+"(SELECT D.description FROM INFO_SCHEM.SYS_DESCRIPTION D WHERE D.objoid = C.OID AND D.objsubid = 0)"
					+ ", C.RELTRIGGERS, C.RELKIND, SIZE FROM " + "INFO_SCHEM.V_SYS_CLASS" + " C  "
					+ "LEFT JOIN (" +
					"SELECT SC.OID, SUM(SE.SIZE/ 1024.0) as SIZE FROM " + "INFO_SCHEM.V_SYS_CLASS"
					+ " SC LEFT JOIN " + "INFO_SCHEM.V_SEGMENT_INFO" +
					" SE ON SC.OID=SE.RELID WHERE "
					+ " RELKIND in ('r', 'f', 'k', 'K') AND " + "RELNAMESPACE" + " = " + schemaOID + " GROUP BY SC.OID) " +
							"S on C.OID = S.OID"
					+ " WHERE (" + "RELKIND" + " = 'r' OR "
					+ "RELKIND" + " = 'f' OR "
					+ "RELKIND" + " = 'k' OR "
					+ "RELKIND" + " = 'K') AND " + "RELNAMESPACE" + " = " + schemaOID
					+" AND C.RELNAME NOT LIKE 'RB$$%' AND " +"C.RELNAME NOT IN "+
					" (SELECT PARTNAME FROM " + "INFO_SCHEM.V_SYS_TAB_PARTITIONS" + ")"
					+" ORDER BY " + "RELNAME";
		}

		tableDataVector = dbaConnection.executeQuery(temp);

		// Any count passed to the constructor or to getTableInfo(int) is overwritten here by the
		// real row count.
		tableCount = tableDataVector.size();

		tableNameList = new ArrayList();
		tableNames = new String[tableDataVector.size()];
		comments = new String[tableDataVector.size()];

		// Column 0 is the table name and column 8 the description. A null description stays null
		// instead of becoming the text "null".
		for (int i = 0; i < tableDataVector.size(); i++) {
			Vector currentData = (Vector) tableDataVector.elementAt(i);
			tableNameList.add((String) currentData.elementAt(0));
			tableNames[i] = (String) currentData.elementAt(0);
			Object comment = currentData.elementAt(8);
			comments[i] = comment == null ? null : comment.toString();
		}
	}

	/**
	 * 获取表信息
	 * 
	 * @param tableCount1
	 *            传入的表个数
	 * @throws SQLException
	 *             SQL的异常字符串
	 */
	public void getTableInfo(int tableCount1) throws SQLException {
		// The argument only lasts until getTableInfo replaces tableCount with the row count.
		tableCount = tableCount1;
		tableNameList = new ArrayList();
		getTableInfo();
	}

	/**
	 * 获取数据库连接
	 * 
	 * @return DBAConnection 返回数据库连接
	 */
	public DBAConnection getConnection() {
		return dbaConnection;
	}

	/**
	 * 获取布尔值检查节点值
	 * 
	 * @return boolean 返回added的布尔值
	 */
	public boolean hasAddNodes() {
		return added;
	}

	/**
	 * 设置添加的节点值
	 * 
	 * @param b
	 *            传入的true或false
	 */
	public void setAddNodes(boolean b) {
		added = b;
	}

	/**
	 * 获取表名称
	 * 
	 * @return String[]返回字符串值
	 */
	public String[] getTableNames() {
		return tableNames;
	}

	/**
	 * 获取表名称的列表
	 * 
	 * @return ArrayList 返回表名称列表
	 */
	public ArrayList getTableNameList() {
		return tableNameList;
	}

	/**
	 * 获取模式名称，此名称是由传入的值得来的
	 * 
	 * @return String 返回模式名称
	 */
	public String getSchemaName() {
		return schemaName;
	}

	/**
	 * 获取表的数据
	 * 
	 * @return Vector 返回表的数据
	 */
	public Vector getTableDataVector() {
		return tableDataVector;
	}

	/**
	 * 获取名称标题
	 * 
	 * @return String[] 返回标题数组
	 */
	public String[] getTitles() {
		return new String[] { glossary.getString("DBA_TABLE"),
				glossary.getString("DBA_COMMENT") };
	}

	/**
	 * 获取属性值
	 * 
	 * @return String[][] 返回属性值数组
	 */
	public String[][] getProperties() {
		// Needs getTableInfo to have run, since tableNames and comments are null until then. Each
		// row pairs a name with its comment, in the query's name order.
		int length = tableNames.length;
		String[][] datas = new String[length][2];

		for (int i = 0; i < length; i++) {
			datas[i][0] = tableNames[i];
			datas[i][1] = comments[i];
		}
		return datas;
	}

	/**
	 * 获取表的个数
	 * 
	 * @return int 返回表的个数
	 */
	public int getTableCount() {
		return tableCount;
	}

	/**
	 * 返回表的标题加表个数
	 * 
	 * @return String 返回表的标题加表个数
	 */
	@Override
	public String toString() {
		// Gives the localized DBA_TABLE text followed by the count in parentheses, so three loaded
		// tables append "(3)".
		return new StringBuilder().append(glossary.getString("DBA_TABLE"))
				.append("(").append(tableCount).append(")").toString();
	}
}
