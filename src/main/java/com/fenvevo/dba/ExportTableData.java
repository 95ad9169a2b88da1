package com.fenvevo.dba;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.dba.data.Column;
import com.fenvevo.dba.data.ForeignKey;
import com.fenvevo.dba.data.ForeignKeyRule;
import com.fenvevo.dba.data.FuncData;
import com.fenvevo.dba.data.MViewLogInfo;
import com.fenvevo.dba.data.SchemaData;
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.util.DBAConnection;

import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExportTableData extends Object {
	/**
	 * 连接
	 */
	private Connection connection;
	/**
	 * 连接数据库对象
	 */
	private DBAConnection dbaConnection;
	/**
	 * 编译
	 */
	private PreparedStatement pstmt;
	/**
	 * 编译
	 */
	private Statement stmt;
	/**
	 * 分隔符
	 */
	private String divOpr = ",";
	/**
     * 回车
     */
	private String lineSeparator = "\r\n";

	public ExportTableData(DBAConnection dbaConn) {
		this.dbaConnection = dbaConn;
		this.connection = dbaConn.getConnection();
	}

	/**
	 * 查询表列
	 * 
	 * @param dataTable
	 * @return
	 */
	private List<Column> queryColumnInfos(TableData dataTable) {
		List list = new ArrayList();
		ResultSet rs = null;
		String cmdColumn = "select COLUMN_NAME,DATA_TYPE,TYPE_NAME from INFO_SCHEM.V_SYS_COLUMNS where TABLE_SCHEM=? and TABLE_NAME=?";
		try {

			if (pstmt == null) {
				pstmt = connection.prepareStatement(cmdColumn);
			}
			pstmt.setString(1, dataTable.getTableNS());
			pstmt.setString(2, dataTable.getTableName());
			rs = pstmt.executeQuery();
			Column dc = null;
			while (rs.next()) {
				dc = new Column();
				dc.setColumnName(rs.getString("COLUMN_NAME"));
				if (dc.getColumnName().equals("SYSATTR_ROWVERSION") || dc.getColumnName().equals("ROWID")) {
					continue;
				}
				dc.setColType(rs.getInt("DATA_TYPE"));
				// 含这些类型列的表不导出数据
				if (dc.getColType() == 3000 || dc.getColType() == 3001
						|| dc.getColType() == 3002) {
					return null;
				}
				dc.setTypeName(rs.getString("TYPE_NAME"));
				list.add(dc);
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ex1) {
					ex1.printStackTrace();
				}
			}

			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (SQLException ex) {
					ex.printStackTrace();
				}
				pstmt = null;
			}
		}
		return null;
	}

	/**
	 * 查询索引
	 * 
	 * @param schema
	 * @return
	 * @throws SQLException
	 */
	public Vector queryIndex(SchemaData schema) throws SQLException {
		String commandIndex = "SELECT CC.RELNAME, I.indexrelid, C.RELNAME, I.indkey, I.indisunique, I.indisprimary, SYS_GET_INDEXDEF"
				+ "(I.indexrelid), CASE C.RELAM WHEN 403 THEN 'BTREE' WHEN 783 THEN 'BITMAP' WHEN 782 THEN 'REVERSE' ELSE 'UNKNOWN' END AS INDEXAM, "
				+ "D.description, CC.OID FROM ((INFO_SCHEM.SYS_INDEX I LEFT JOIN INFO_SCHEM.V_SYS_CLASS C ON I.indexrelid = C.OID) LEFT JOIN "
				+ "INFO_SCHEM.SYS_DESCRIPTION D ON I.indexrelid = D.objoid) LEFT JOIN INFO_SCHEM.V_SYS_CLASS CC ON I.indrelid = CC.OID WHERE "
				+ "C.RELNAMESPACE = " + schema.getSchemaOID() + " ORDER BY CC.RELNAME, C.RELNAME";
		return (dbaConnection.executeQuery(commandIndex));
	}

	/**
	 * 查询全文索引
	 * @param schema
	 * @return
	 * @throws SQLException
	 */
	public Vector queryFullIndex(SchemaData schema) throws SQLException {
		String commandIndex = "select FTSGETDEFINE(OID) from  INFO_SCHEM.sys_fullindex where RELID IN (SELECT OID FROM INFO_SCHEM.V_SYS_CLASS WHERE RELNAMESPACE = "
				+ schema.getSchemaOID() + ");";
		return (dbaConnection.executeQuery(commandIndex));
	}
	/**
	 * 查询触发器
	 * 
	 * @param schema
	 * @return
	 * @throws SQLException
	 */
	public Vector queryTrigger(SchemaData schema) throws SQLException {
		String commandTrigger = "SELECT C.RELNAME"
				+ ", T.OID, T.tgname, T.tgtype, P.proname, P.proargtypes, "
				+ "P.prosrc, D.description, P.OID, T.tgenabled, n.nspname FROM (((INFO_SCHEM.V_SYS_TRIGGER T LEFT JOIN "
				+ "INFO_SCHEM.V_SYS_PROC P ON T.tgfoid = P.OID) LEFT JOIN INFO_SCHEM.V_SYS_CLASS C ON T.tgrelid = C.OID) LEFT JOIN "
				+ "INFO_SCHEM.SYS_DESCRIPTION D ON T.OID = D.objoid), INFO_SCHEM.V_SYS_NAMESPACE n  WHERE C.RELNAMESPACE = "
				+ schema.getSchemaOID() + " AND T.tgisconstraint = false and n.OID = "
				+ "(select tgnamespace from INFO_SCHEM.sys_trigger where OID = T.OID)"
				+ " ORDER BY C.RELNAME";
		return (dbaConnection.executeQuery(commandTrigger));
	}
	/**
	 * 查询表
	 * 
	 * @param schema
	 * @return
	 * @throws SQLException
	 */
	public Vector queryTable(SchemaData schema) throws SQLException {
		String commandTable = "";
		if(LoginConnection.isMergeKstore()) {
			commandTable = "SELECT C.RELNAME, C.OID"
					+ ", sys_get_userbyid(C.RELOWNER), C.RELHASOIDS, C.RELNATTS, C.RELCHECKS, C.RELHASPKEY, C.RELHASINDEX, "
					+ "'DESCRIPTION', C.RELTRIGGERS, C.RELKIND FROM INFO_SCHEM.V_SYS_CLASS C"
					+ " WHERE (RELKIND = 'r' OR RELKIND = 'f' OR RELKIND = 'k' OR RELKIND = 'K') AND RELNAMESPACE = "
					+ schema.getSchemaOID() + " AND C.RELNAME NOT LIKE 'RB$$%' AND C.RELNAME NOT IN "
					+ " (SELECT PARTNAME FROM INFO_SCHEM.V_SYS_TAB_PARTITIONS) ORDER BY RELNAME";
		} else {
			commandTable = "SELECT C.RELNAME, C.OID"
				+ ", sys_get_userbyid(C.RELOWNER), C.RELHASOIDS, C.RELNATTS, C.RELCHECKS, C.RELHASPKEY, C.RELHASINDEX, "
				+ "'DESCRIPTION', C.RELTRIGGERS, C.RELKIND FROM INFO_SCHEM.V_SYS_CLASS C"
				+ " WHERE RELKIND in ('r','f') AND RELNAMESPACE = "
				+ schema.getSchemaOID() + " AND C.RELNAME NOT LIKE 'RB$$%'"
				+ " AND C.RELNAME != 'SYS_BACKUP_HIS'";
			commandTable = commandTable + " ORDER BY RELNAME";
		}
		return (dbaConnection.executeQuery(commandTable));
	}

	/**
	 * 查询视图
	 * 
	 * @param schema
	 * @return
	 * @throws SQLException
	 */
	public Vector queryView(SchemaData schema) throws SQLException {
		String commandView = "SELECT C.RELNAME, C.OID"
				+ ", D.description, sys_get_userbyid(C.RELOWNER) FROM INFO_SCHEM.V_SYS_CLASS C LEFT JOIN " + "INFO_SCHEM.SYS_DESCRIPTION D ON C.OID"
				+ " = D.objoid WHERE C.RELKIND = 'v' AND C.RELNAMESPACE = " + schema.getSchemaOID() + " AND "
				+ "OID NOT IN (SELECT OID"
				+ " FROM INFO_SCHEM.V_SYS_EXTERNAL_TABLE)"
				+ " ORDER BY C.RELNAME";
		return (dbaConnection.executeQuery(commandView));
	}

	/**
	 * 物化视图
	 * @param schema
	 * @param out
	 * @throws SQLException
	 */
	public void exportMView(SchemaData schema, BufferedWriter out) throws SQLException {
		//物化视图
		List<MViewLogInfo> mvLogInfoList = new ArrayList();
		ResultSet rs = null;
		PreparedStatement ps = null;
		String schemaName = schema.getSchemaName();
		StringBuffer cmdBuffer2 =null;
		try {
			cmdBuffer2 = new StringBuffer("select mastername from INFO_SCHEM.sys_mlogs where masterschema=?;");
			ps = this.connection.prepareStatement(cmdBuffer2.toString());
			ps.setFetchSize(0);
			ps.setString(1, schemaName);
			rs = ps.executeQuery();
			while (rs.next()) {
				mvLogInfoList.add(new MViewLogInfo(schemaName, rs.getString(1)));
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if(rs != null) {
				try {
					rs.close();
				} catch (SQLException e1) {
				} finally {
					if(ps != null) {
						try {
							ps.close();
						} catch(SQLException e) {}
					}
				}
			}
		}

		StringBuffer cmdBuffer = null;
		// SQL to query all Mviews for the selected schema
		cmdBuffer = new StringBuffer(
				"SELECT C.RELNAME AS VIEWNAME, SYS_GET_USERBYID(C.RELOWNER) AS VIEWOWNER,");
		cmdBuffer
				.append("SYS_GET_VIEWDEF(C.OID) AS DEFINITION ,mv.refreshmode,mv.kind,mv.enable_rewrite ");
		cmdBuffer
				.append("FROM (INFO_SCHEM.SYS_CLASS C LEFT JOIN INFO_SCHEM.SYS_NAMESPACE N ON ((N.OID = C.RELNAMESPACE))) ");
		cmdBuffer
				.append("left join info_schem.sys_mviews mv on mv.schemaname=N.NSPNAME and mv.mviewname=C.RELNAME ");
		cmdBuffer.append("WHERE (C.RELKIND = 'm'::\"CHAR\") and N.NSPNAME=?");

		PreparedStatement psMViews = this.connection.prepareStatement(cmdBuffer.toString());
		psMViews.setString(1, schemaName);
		rs = null;

		// 执行查询
		rs = psMViews.executeQuery();
		while (rs.next()) {
			String name = rs.getString(1);
			if (null != name && !"".equals(name)) {
				String createSQL = rs.getString(3);
				String mviewname = name;
				String buildMethod = "immediate";
				String refreshOn = "demand";
				String refreshMode = "";
				if ("C".equalsIgnoreCase(rs.getString(4))) {
					refreshOn = "commit";
				}
				if ("C".equalsIgnoreCase(rs.getString(5))) {
					refreshMode = "complete";
				} else if ("R".equalsIgnoreCase(rs.getString(5))) {
					refreshMode = "force";
				} else {
					refreshMode = "fast";
				}

				boolean rewrite = "true".equals(rs.getString(6));
				String arr[];
				// 去掉定义中的 rowid 辅助列
				try {
					arr = createSQL.split(",");
					StringBuffer sb = new StringBuffer();
					boolean isFirst = true;
					for (int i = 0; i < arr.length; i++) {
						if (arr[i].contains(
								"__MV_PREFIX_ROWID_TABLE_")) {
							String[] sz = arr[i].trim().split(" ");
							if (sz.length == 1 || sz.length == 3) {
							} else if (sz.length < 4) {
							} else if (sz[2]
									.contains("__MV_PREFIX_ROWID_TABLE_")) {
								sb.append("  ");
								for (int j = 3; j < sz.length; j++) {
									sb.append(sz[j]).append("  ");
								}
							} else if (sz[3]
									.contains("__MV_PREFIX_ROWID_TABLE_")) {
								sb.append(sz[0]).append("  ");
							}
						} else {
							if (isFirst == false) {
								sb.append(",");
							} else {
								isFirst = false;
							}
							sb.append(arr[i]);
						}
					}
					createSQL = sb.substring(0, sb.length() - 1);
				} catch (Exception e) {
				} // 失败忽略掉

				// 处理列表
				StringBuffer mviewsql = new StringBuffer(
						"create materialized view ");

				mviewsql.append(UniverStringUtil.toDBString(schemaName)).append(".")
						.append(UniverStringUtil.toDBString(mviewname));
				String[] strarr = createSQL.split("\\b(AS|as|As|aS)\\b", 2);
				String listsql = strarr[0];
				String regex = "\\(.*?\\)";
				Pattern p = Pattern.compile(regex);
				Matcher m = p.matcher(listsql);
				ArrayList items = new ArrayList();
				if (m.find()) {
					String ss = m.group(0);
					arr = m.group(0).substring(1, ss.length() - 1).split(",");
					for (int i = 0; i < arr.length; i++) {
						if (arr[i].length() > 2 && arr[i].startsWith("\"")
								&& arr[i].endsWith("\"")) {
							items.add(arr[i].substring(1, arr[i].length() - 1));
						} else {
							items.add(arr[i]);
						}
					}
				}

				if (items != null && items.size() > 0) {
					mviewsql.append(" (");
					int kk = items.size() - 1;
					for (int i = 0; i < kk; i++) {
						mviewsql.append((String) items.get(i)).append(",");
					}
					mviewsql.append((String) items.get(items.size() - 1))
							.append(")");
				}
				StringBuffer refresh = new StringBuffer();
				refresh.append(" BUILD ").append(buildMethod).append(" ")
						.append("REFRESH").append(" on ").append(refreshOn)
						.append(" ").append(refreshMode);
				refresh.append(rewrite ? " enable " : " disable ").append(" QUERY REWRITE ");

				mviewsql.append(refresh.toString());

				// 处理select
				mviewsql.append(" as ").append(createSQL).append(";");
				try {
					out.write(mviewsql.toString());
					out.write(this.lineSeparator);
					out.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 所有序列
	 * @param schema
	 * @param out
	 * @throws SQLException
	 */
	public void exportSequence(SchemaData schema, BufferedWriter out)
			throws SQLException {
		StringBuffer buf = new StringBuffer();
		StringBuffer querySequence = new StringBuffer();
		
		buf.append("select n.nspname, o.relname from INFO_SCHEM.V_SYS_NAMESPACE n, INFO_SCHEM.V_SYS_CLASS o where ");
		buf.append(" o.relnamespace = n.oid and o.relkind ='S' and n.nspname = ?");
		buf.append(" order by n.nspname, o.relname");
		PreparedStatement ps = this.connection.prepareStatement(buf.toString());
		Statement psSequenceStatement = null;
		ps.setString(1, schema.getSchemaName());
		ResultSet rs = ps.executeQuery();
		ResultSet rsSequence = null;
		String seqName = null;
		
		try {
			while( rs.next()) {
				seqName = rs.getString(2);
				//sequence props
				querySequence.delete(0, querySequence.length());
				querySequence.append("select lastvalue, increment, minvalue, maxvalue, cache, cycle, iscalled from ");
				querySequence.append(UniverStringUtil.toDBString(schema.getSchemaName()));
				querySequence.append(".");
				querySequence.append(UniverStringUtil.toDBString(seqName));
				if(psSequenceStatement == null) {
					psSequenceStatement = connection.createStatement();
					psSequenceStatement.setFetchSize(0);					
				}
				rsSequence = psSequenceStatement.executeQuery(querySequence.toString());
				if (rsSequence.next()) {
					String strIncrement = rsSequence.getString("increment");
					String strMin = rsSequence.getString("minvalue");
					String strMax = rsSequence.getString("maxValue");
					long longCacheSize = Long.valueOf(rsSequence.getString("cache"));
					boolean cycle = Boolean.valueOf(rsSequence.getString("cycle"));
					Long longLastVal = rsSequence.getLong("lastvalue");
	
					if (rsSequence.getString("iscalled").equals("1")) {
						longLastVal = longLastVal + Long.parseLong(strIncrement);
					}
	
					StringBuffer code = new StringBuffer(" CREATE SEQUENCE ");
					code.append(UniverStringUtil.toDBString(schema.getSchemaName())).append(".");
					code.append(UniverStringUtil.toDBString(seqName));
					code.append(" INCREMENT ").append(strIncrement);
					code.append(" MINVALUE ").append(strMin);
					code.append(" MAXVALUE ").append(strMax);
					code.append(" START ").append(longLastVal);
					code.append(" CACHE ").append(longCacheSize);
					if (cycle) {
						code.append(" CYCLE ");
					}
					code.append(";");
	
					try {
						out.write(code.toString());
						out.write(this.lineSeparator);
						out.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch(Exception e) {
			
		} finally {
			if(rsSequence != null) {
				rsSequence.close();
			}
			if(psSequenceStatement != null) {
				psSequenceStatement.close();
			}
			if(rs != null) {
				rs.close();
			}
			if(ps != null) {
				ps.close();
			}
		}
	}

	/**
	 * 同义词
	 * 
	 * @param schema
	 * @param out
	 * @throws SQLException
	 */
	public void exportSynonym(SchemaData schema, BufferedWriter out) throws SQLException {
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			StringBuffer code = new StringBuffer();
			code
					.append("select a.relnamespace space,a.relname OBJECT_NAME,b.relname SYNONYM_NAME ,c.NSPNAME");
			code
					.append(" from  INFO_SCHEM.sys_synonym a,INFO_SCHEM.sys_class b ,INFO_SCHEM.V_SYS_NAMESPACE c ");
			code
					.append(" where a.oid=b.oid and b.RELNAMESPACE = c.oid and c.NSPNAME = ?");
			ps = connection.prepareStatement(code.toString());
			ps.setFetchSize(0);
			ps.setString(1, schema.getSchemaName());

			rs = ps.executeQuery();
			String synonymName = null; // 同义词名字
			String objectName = null; // 目标对象的名字
			String space = null;
			StringBuffer synonymDef = null;
			while (rs.next()) {
				space = rs.getString("SPACE");
				synonymName = rs.getString("SYNONYM_NAME");
				objectName = rs.getString("OBJECT_NAME");
				synonymDef = new StringBuffer("CREATE OR REPLACE ");
				synonymDef.append("SYNONYM ").append(space).append(".")
						.append(synonymName).append(" FOR ").append(space)
						.append(".").append(objectName);
				try {
					code = synonymDef.append(";");
					out.write(code.toString());
					out.write(lineSeparator);
					out.flush();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (SQLException e) {
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e2) {
				} finally {
					if (ps != null) {
						try {
							ps.close();
						} catch (SQLException e) {
						}
					}
				}
			}
		}
	}

	/**
	 * 包
	 * 
	 * @param schema
	 * @param out
	 * @throws SQLException
	 * @throws IOException
	 */
	public void exportPackage(SchemaData schema, BufferedWriter out)
			throws SQLException, IOException {

		ResultSet rs = null;
		String name = null;
		String type = null;
		String text = null;
		PreparedStatement psPackage = null;
		StringBuffer cmdBuffer = null;
		boolean init = true;
		HashSet packageNum = new HashSet();
		String lastName = null;
		StringBuffer specBuffer = new StringBuffer();
		StringBuffer bodyBuffer = new StringBuffer();
		try {
		cmdBuffer = new StringBuffer(
				"select t1.lineno,t1.name,t1.type,t1.text from INFO_SCHEM.sys_source  t1 where  OID in (SELECT OID FROM INFO_SCHEM.sys_class  ");
		cmdBuffer
				.append("where RELNAMESPACE IN (SELECT oid FROM INFO_SCHEM.V_SYS_NAMESPACE where nspname = ?) AND RELKIND = 'p') order by t1.name, t1.lineno;");
			psPackage = connection.prepareStatement(cmdBuffer.toString());
			psPackage.setFetchSize(0);
			psPackage.setString(1, schema.getSchemaName());

			rs = psPackage.executeQuery();
			while (rs.next()) {
				name = rs.getString(2);
				type = rs.getString(3);
				text = rs.getString(4);
				if (text == null || "".equals(text)) {
					continue;
				}
				if (name == null || "".equals(name)) {
					continue;
				}
				if (packageNum.add(name)) {
					if (init == true) {
						init = false;
						lastName = name;
					} else {
						// 遇到新包时输出上一个包
						StringBuffer sourcecode = new StringBuffer();
						sourcecode.append("CREATE OR REPLACE PACKAGE ").append(
								schema.getSchemaName()).append(".");
						sourcecode.append(lastName).append(" AS ");
						sourcecode.append(specBuffer.toString());
						if (!sourcecode.toString().endsWith(";")) {
							sourcecode.append(";");
						}

						sourcecode.append("\nCREATE OR REPLACE PACKAGE BODY ")
								.append(schema.getSchemaName()).append(".");
						sourcecode.append(lastName).append(" AS ");
						sourcecode.append(bodyBuffer.toString());
						if (!sourcecode.toString().endsWith(";")) {
							sourcecode.append(";");
						}

						out.write(sourcecode.toString());
						out.write(this.lineSeparator);
						out.flush();
						lastName = name;
					}
					specBuffer.delete(0, specBuffer.length());
					bodyBuffer.delete(0, bodyBuffer.length());
				}
				if (type.equalsIgnoreCase("PACKAGE")) {
					specBuffer.append(text.trim()).append("\r\n");
				} else {
					bodyBuffer.append(text.trim()).append("\r\n");
				}
			}
			// 输出最后一个包
			if (lastName != null) {
				StringBuffer sourcecode = new StringBuffer();
				sourcecode.append("CREATE OR REPLACE PACKAGE ").append(
						schema.getSchemaName()).append(".");
				sourcecode.append(lastName).append(" AS ");
				sourcecode.append(specBuffer.toString());
				if (!sourcecode.toString().endsWith(";")) {
					sourcecode.append(";");
				}
				sourcecode.append("\nCREATE OR REPLACE PACKAGE BODY ").append(
						schema.getSchemaName()).append(".");
				sourcecode.append(lastName).append(" AS ");
				sourcecode.append(bodyBuffer.toString());
				if (!sourcecode.toString().endsWith(";")) {
					sourcecode.append(";");
				}

				out.write(sourcecode.toString());
				out.write(this.lineSeparator);
				out.flush();
			}
		} catch (SQLException e) {
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (psPackage != null)
					psPackage.close();
			} catch (SQLException e) {
			}
		}

	}

	/**
	 * 查询自定义函数
	 * 
	 * @param schema
	 *            模式
	 * @throws SQLException
	 *             SQL异常
	 */
	public Vector queryFunction(SchemaData schema) throws SQLException {
		boolean isPIPELINED = dbaConnection.getPIPELINED();
		
		String commandFunction = "SELECT F.OID, F.proname"
				+ ","+"sys_get_userbyid( F.proowner)" + ", T.typname, F.proretset"
				+ (isPIPELINED?", F.PIPELINED":"") + " FROM INFO_SCHEM.V_SYS_PROC AS F, INFO_SCHEM.SYS_LANGUAGE"
				+ " AS L, INFO_SCHEM.SYS_TYPE AS T WHERE pronamespace = " + schema.getSchemaOID()
				+ " AND F.prolang = L.OID AND L.lanname = 'ploscar"
				+ "' AND F.PROISFUNC = 1 AND F.prorettype = T.OID ORDER BY "
				+ "proname";
		return (dbaConnection.executeQuery(commandFunction));

	}
	/**
	 * 自定义过程
	 * 
	 * @param schema
	 * @return
	 * @throws SQLException
	 */
	public Vector queryProcedure(SchemaData schema) throws SQLException {
		String commandProcedure = "SELECT F.OID, F.proname,"
				+"sys_get_userbyid( F.proowner),"+ " T.typname, F.proretset FROM INFO_SCHEM.V_SYS_PROC AS F, "
				+ "INFO_SCHEM.SYS_LANGUAGE AS L, INFO_SCHEM.SYS_TYPE AS T WHERE pronamespace = "
				+ schema.getSchemaOID() + " AND F.prolang = L.OID AND L."
				+ "lanname = 'ploscar' AND F.PROISFUNC"
				+ " = 0 AND F.prorettype = T.OID ORDER BY proname";
		return (dbaConnection.executeQuery(commandProcedure));
	}

	public void exportDDL(SchemaData schema, BufferedWriter out) throws SQLException {
		Vector vecData = null;
		int i = 0;

		if (stmt == null) {
			stmt = connection.createStatement();
		}

		// sequence
		try {
			out.write("---------------------  SEQUENCE DDL  ---------------------");
			out.write(lineSeparator);
			out.flush();
			this.exportSequence(schema, out);
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			out.write("---------------------  TABLE DDL  ---------------------");
			out.write(lineSeparator);
			out.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		vecData = queryTable(schema);
		Iterator iter = vecData.iterator();
		try {
			while (iter.hasNext()) {
				Vector vRow = (Vector) iter.next();
				try {
					exportTableDDL(String.valueOf(vRow.get(1)), out);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			out.write("---------------------  View DDL  ---------------------");
			out.write(lineSeparator);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}

		vecData = queryView(schema);
		iter = vecData.iterator();
		try {
			while (iter.hasNext()) {
				Vector vRow = (Vector) iter.next();
				exportViewDDL(String.valueOf(vRow.get(1)), schema.getSchemaName(), String.valueOf(vRow.get(0)), out);
			}
		} catch (Exception e) {
		}

		// 物化视图
		try {
			out.write("---------------------  MaterView DDL  ---------------------");
			out.write(lineSeparator);
			out.flush();
			exportMView(schema, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			out.write("---------------------  INDEX DDL  ---------------------");
			out.write(lineSeparator);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		vecData = queryIndex(schema);
		iter = vecData.iterator();
		try {
			while (iter.hasNext()) {
				Vector vRow = (Vector) iter.next();
				exportIndexDDL(String.valueOf(vRow.get(1)), out);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			out.write("---------------------  FULLINDEX DDL  ---------------------");
			out.write(lineSeparator);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		vecData = queryFullIndex(schema);
		iter = vecData.iterator();
		try {
			while (iter.hasNext()) {
				Vector vRow = (Vector) iter.next();
				out.write(String.valueOf(vRow.get(0))+";");
				out.write(lineSeparator);
			}
		} catch (Exception e) {
		}
		
		
		// 自定义函数
		try {
			out.write("---------------------  FUNCTION DDL  ---------------------");
			out.write(lineSeparator);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}

		String procsrc = null;
		FuncData database;
		vecData = queryFunction(schema);
		for (i = 0; i < vecData.size(); i++) {
			Vector vRow = (Vector) vecData.get(i);
			database = new FuncData(schema.getSchemaName(), vRow.get(1).toString(), 
					convertProcReturnType(vRow.get(3).toString()), vRow.get(0).toString(), vRow.get(4).toString(), dbaConnection);
			if(dbaConnection.getPIPELINED())
				database.setPipelined(Boolean.parseBoolean(vRow.get(5).toString()));
			procsrc = this.queryProcSrc(database.getProcOID());
			List<String[]> pList = new ArrayList<String[]>();
			String precsion = this.queryTypeLengthAndParameters(database.getProcOID(), pList);
			this.exportProcedureDDL(database.isProretSet(), procsrc, UniverStringUtil.toDBString(schema.getSchemaName()),
					UniverStringUtil.toDBString(database.getFuncName()), precsion, database.getFuncReturn(), false, database.isPipelined(), out, pList);
		}

		// -- Stored procedures --------------------------------------------
		try {
		out.write("---------------------  PROCEDURE DDL  ---------------------");
		out.write(lineSeparator);
		out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		vecData = queryProcedure(schema);
		for (i = 0; i < vecData.size(); i++) {
			Vector vRow = (Vector) vecData.get(i);
			database = new FuncData(schema.getSchemaName(), vRow.get(1).toString(), 
					convertProcReturnType(vRow.get(3).toString()), vRow.get(0).toString(), vRow.get(4).toString(), dbaConnection);
			procsrc = this.queryProcSrc(database.getProcOID());
			List<String[]> pList = new ArrayList<String[]>();
			String precsion = this.queryTypeLengthAndParameters(database.getProcOID(), pList);
			this.exportProcedureDDL(database.isProretSet(), procsrc, UniverStringUtil.toDBString(schema.getSchemaName()),
					UniverStringUtil.toDBString(database.getFuncName()), precsion, database.getFuncReturn(), true, false, out, pList);
		}

		// -- Triggers -----------------------------------------------
		try {
		out.write("---------------------  TRIGGER DDL  ---------------------");
		out.write(lineSeparator);
		out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		vecData = queryTrigger(schema);
		for (i = 0; i < vecData.size(); i++) {
			Vector vRow = (Vector) vecData.get(i);
			this.exportTriggerDDL(Integer.valueOf(vRow.get(3).toString()), schema.getSchemaName(), vRow.get(0).toString(), 
							vRow.get(2).toString(), vRow.get(4).toString(), vRow.get(6).toString(), out);
		}

		// 同义词
		try {
			out.write("---------------------  SYNONYM DDL  ---------------------");
			out.write(lineSeparator);
			out.flush();
			this.exportSynonym(schema, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// 包
		try{
			out.write("---------------------  PACKAGE DDL  ---------------------");
			out.write(lineSeparator);
			out.flush();
			this.exportPackage(schema, out);
		} catch (IOException e){
		e.printStackTrace();
	}

	}


	/**
	 * 输出触发器DDL语句
	 * 
	 * @param triggerType
	 *            触发器类型
	 * @param schemaName
	 *            模式名
	 * @param tableName
	 *            表名
	 * @param triggerName
	 *            触发器名
	 * @param procedureName
	 *            存储过程名
	 * @param triggerDef
	 *            定义
	 * @param out
	 *            缓冲区
	 */
	public void exportTriggerDDL(int triggerType, String schemaName,
			String tableName, String triggerName, String procedureName,
			String triggerDef, BufferedWriter out) {
		int anonymousTrigger = 0;
		int before = 0;
		StringBuffer triggerEvent = new StringBuffer();
		int whenexists = 1;

		// tgtype 位: 1 行级, 2 BEFORE, 4 INSERT, 8 DELETE, 16 UPDATE, 0x8000 匿名触发器
		if ((triggerType & 0x8000) != 0)
			anonymousTrigger = 1;

		if ((triggerType & 2) == 0)
			before = 0;
		else
			before = 1;

		if ((triggerType & 4) == 4)
			triggerEvent.append(" INSERT");
		if ((triggerType & 8) == 8) {
			if (triggerEvent.length() > 0)
				triggerEvent.append(" OR DELETE");
			else
				triggerEvent.append(" DELETE");
		}
		if ((triggerType & 0x10) == 16) {
			if (triggerEvent.length() > 0)
				triggerEvent.append("  OR UPDATE");
			else
				triggerEvent.append(" UPDATE");
		}
		if ((triggerType & 1) == 1)
			whenexists = 1;
		else
			whenexists = 0;

		StringBuffer commandTriggers = new StringBuffer("CREATE TRIGGER ");
		commandTriggers.append(UniverStringUtil.toDBString(schemaName)).append(
				".");
		commandTriggers.append(UniverStringUtil.toDBString(triggerName));
		if (before != 0)
			commandTriggers.append(" BEFORE ");
		else
			commandTriggers.append(" AFTER ");

		commandTriggers.append(triggerEvent).append(" ON ").append(
				UniverStringUtil.toDBString(schemaName)).append(".").append(
				UniverStringUtil.toDBString(tableName))
				.append(" FOR EACH ");

		if (whenexists != 0)
			commandTriggers.append(" ROW");
		else
			commandTriggers.append(" STATEMENT");

		if (anonymousTrigger != 0) {
			commandTriggers.append("\r\n").append(triggerDef.trim()).append(
					"\r\n/\r\n");
		} else {
			commandTriggers.append(" EXECUTE PROCEDURE ");
			commandTriggers.append(UniverStringUtil.toDBString(schemaName));
			commandTriggers.append(".").append(
					UniverStringUtil.toDBString(procedureName)).append("();");
		}

		try {
			out.write(commandTriggers.toString());
			out.write(this.lineSeparator);
			out.flush();
		} catch (Exception e) {
		}
	}

	public String queryProcSrc(String oid) throws SQLException { 
		String src = null;
		if (stmt == null) {
			stmt = connection.createStatement();
		}
		String query = "SELECT PROSRC  FROM INFO_SCHEM.V_SYS_PROC WHERE OID = " + oid;
		ResultSet rs = stmt.executeQuery(query);
		if (rs.next()) {
			src = rs.getString(1);
		}
		if(src == null) {
			src = "";
		} else if(src.endsWith("\u0000")) {
			src = src.substring(0, src.length() - 1);
		}
		
		return src;
	}
	/**
	 * 判断是否是带长度或精度的类型
	 * @param returnType
	 * @return
	 */
	private boolean checkReturnType(String returnType){
		return (returnType.equalsIgnoreCase("VARCHAR")
				|| returnType.equalsIgnoreCase("BINARY")
				|| returnType.equalsIgnoreCase("BIT")
				|| returnType.equalsIgnoreCase("BPCHAR")
				|| returnType.equalsIgnoreCase("DECIMAL")
				|| returnType.equalsIgnoreCase("NUMERIC")
				|| returnType.equalsIgnoreCase("VARBINARY") || returnType
					.equalsIgnoreCase("LPFLOAT"));
	}
	
	/**
	 * 获取存储过程参数, 参数放入 pList
	 * 
	 * @param oidOfProc
	 * @param pList
	 * @return 返回值类型的精度
	 */
	public String queryTypeLengthAndParameters(String oidOfProc, List<String[]> pList) {
		String sbParamlist = "";
		String paramDefault = null;
		String inOut = null;
		String returnType = null;
		long precision = 0;
		String sqlHighVersion = "SELECT CASE WHEN P.TYPOWNER IS NULL AND P.TYPNAME IS NULL AND P.TYPSUBNAME IS NOT NULL THEN CASE WHEN "
			+ "LEFT(P.TYPSUBNAME, 5) = 'p ( \"' AND RIGHT(P.TYPSUBNAME, 3) = '\" )' THEN REPLACE(REPLACE(REPLACE(P.TYPSUBNAME, 'p ( \"', '\"'), '\" )',  '\"'), '\"   \"','\".\"')"
			+ " WHEN LEFT(P.TYPSUBNAME, 3) = '( \"' AND RIGHT(P.TYPSUBNAME, 3) = '\" )' THEN REPLACE(REPLACE(REPLACE(P.TYPSUBNAME, '( \"', '\"'), '\" )',  '\"'), '\"   \"','\".\"')" 
			+ " || '%ROWTYPE' END ELSE format_type(P.PARAMTYP, P.TYPMOD)"
			+ " END AS  typname, P.TYPMOD, P.PARAMNAME, " 
			+ "CASE P.PARAMINOUT WHEN 1 THEN 'IN' WHEN 2 THEN 'OUT' WHEN 3 THEN 'INOUT' ELSE '' END AS INOUT, P.PARAMDEFAULT, P.POSITION "
			+ "FROM INFO_SCHEM.SYS_PROC_PARAMS P , INFO_SCHEM.SYS_TYPE T WHERE P.PROCOID = " + oidOfProc + " AND T.OID = P.PARAMTYP"
			+ " AND P.POSITION  >= 0 AND P.\"LEVEL\" = 0 ORDER BY P.POSITION ;";
		String sql = sqlHighVersion; 
		Vector result = new Vector();
		// 先用高版本SQL执行，执行不通过再使用低版本SQL查询
		try {
			result = dbaConnection.executeQuery(sql);
		} catch (Exception e) {
			sql = "SELECT CASE WHEN P.TYPOWNER IS NULL AND P.TYPNAME IS NULL AND P.TYPSUBNAME IS NOT NULL THEN CASE WHEN "
					+ "LEFT(P.TYPSUBNAME, 5) = 'p ( \"' AND RIGHT(P.TYPSUBNAME, 3) = '\" )' THEN REPLACE(REPLACE(REPLACE(P.TYPSUBNAME, 'p ( \"', '\"'), '\" )',  '\"'), '\"   \"','\".\"')"
					+ " WHEN LEFT(P.TYPSUBNAME, 3) = '( \"' AND RIGHT(P.TYPSUBNAME, 3) = '\" )' THEN REPLACE(REPLACE(REPLACE(P.TYPSUBNAME, '( \"', '\"'), '\" )',  '\"'), '\"   \"','\".\"')" 
					+ " || '%ROWTYPE' END ELSE format_type(P.PARAMTYP, P.TYPMOD)"
					+ " END AS  typname, P.TYPMOD, P.PARAMNAME, " 
					+ "CASE P.PARAMINOUT WHEN 1 THEN 'IN' WHEN 2 THEN 'OUT' WHEN 3 THEN 'INOUT' ELSE '' END AS INOUT, P.PARAMDEFAULT, P.PARAMNUM "
					+ "FROM INFO_SCHEM.SYS_PROC_PARAMS P , INFO_SCHEM.SYS_TYPE T WHERE P.PROCOID = " + oidOfProc + " AND T.OID = P.PARAMTYP"
					+ " AND P.PARAMNUM >= 0 ORDER BY P.PARAMNUM" + ";";
			try {
				result = dbaConnection.executeQuery(sql);
			} catch (Exception e1) {
				return "";
			}
		}
		for (int j = 0; j < result.size(); j++) {
			Vector vstr = (Vector) result.get(j);
			returnType = vstr.get(0).toString();
			// 位置 0 为返回值
			if (vstr.get(5).toString().trim().equalsIgnoreCase("0")) {
				if (checkReturnType(returnType)) {
					precision = Long.parseLong(vstr.get(1).toString());
					if (returnType.equalsIgnoreCase("numeric")
							|| returnType.equalsIgnoreCase("decimal")) {
						if (precision == 1179652L) {
							sbParamlist = "";
						} else {
							precision = (((precision - 4) >> 16) & 0xFFFF);
							if (precision > 0) {
								sbParamlist = Long.toString(precision);
							} else {
								sbParamlist = "";
							}
						}
					} else if (returnType.equalsIgnoreCase("bpchar")) {
						if (precision - 4 > 1) {
							sbParamlist = (precision - 4) + "";
						} else {
							sbParamlist = "";
						}
					} else if (returnType.equalsIgnoreCase("varchar")) {
						if (precision - 4 > 1) {
							sbParamlist = (precision - 4) + "";
						} else {
							sbParamlist = "";
						}
					} else if (returnType.equalsIgnoreCase("BIT")) {
						if (precision > 1) {
							sbParamlist = precision + "";
						} else {
							sbParamlist = "";
						}
					} else {
						if (precision - 4 > 0) {
							sbParamlist = (precision - 4) + "";
						} else {
							sbParamlist = "";
						}
					}
				} else {
					sbParamlist = "";
				}
			} else {
				String parameterName = null;
				precision = Long.parseLong(vstr.get(1).toString());
				String length = "";
				String pscale = "";
				
				paramDefault = vstr.get(4) == null?"":vstr.get(4).toString();
				parameterName = vstr.get(2).toString();
				inOut = vstr.get(3).toString();
				
				returnType = vstr.get(0).toString();
				
				if (returnType.equalsIgnoreCase("bpchar")) {
					returnType = "CHAR";
				} else if (returnType.equalsIgnoreCase("int4")) {
					returnType = "INT";
				} else if (returnType.equalsIgnoreCase("int8")) {
					returnType = "BIGINT";
				} else if (returnType.equalsIgnoreCase("int2")) {
					returnType = "SMALLINT";
				} else if (returnType.equalsIgnoreCase("int1")) {
					returnType = "TINYINT";
				} else if (returnType.equalsIgnoreCase("float4")) {				
					returnType = "REAL";
				} else if (returnType.equalsIgnoreCase("float8")) {
					returnType = "DOUBLE PRECISION";
				} else if (returnType.equalsIgnoreCase("xml")) {
					returnType = "XMLTYPE";
				}
				
				if (precision != -1) {
					if (returnType.equalsIgnoreCase("numeric")
							|| returnType.equalsIgnoreCase("decimal")) {
						if (precision == 1179652L) {
							length = "";
							pscale = "";
						} else {
							precision = (precision - 4);
							pscale = Long.toString(precision & 0xFFFF);
							length = Long.toString((precision >> 16) & 0xFFFF);
						}
					} else if (returnType.equalsIgnoreCase("bit")) {
						length = Long.toString(precision);
					} else if (returnType.equalsIgnoreCase("lpfloat")) {
						returnType = "FLOAT";
						length = Long.toString(precision - 4);
					} else if (returnType.equalsIgnoreCase("hpfloat")) {
						returnType = "FLOAT";
						if(precision != 57L){
							length = Long.toString(precision - 4);
						}
					} else if(returnType.equalsIgnoreCase("interval")) {						
						length = "";
					} else {
						length = Long.toString(precision - 4);
					}
				}
				pList.add(new String[] { parameterName, returnType, length, pscale, paramDefault, inOut, "" });
			}
		}
		return sbParamlist;
	}

	public void exportTableDDL(String oid, BufferedWriter out) throws SQLException {
		if (stmt == null) {
			stmt = connection.createStatement();
		}

		ResultSet result = stmt.executeQuery("select SYS_GET_TABLEDEF(" + oid + ", 0)");
		if (result.next()) {
			try {
				out.write(result.getString(1));
				out.write(lineSeparator);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void exportIndexDDL(String oid, BufferedWriter out) throws SQLException {
		if (stmt == null) {
			stmt = connection.createStatement();
		}

		stmt.execute("select SYS_GET_INDEXDEF(" + oid + ")");
		ResultSet result = stmt.getResultSet();
		if (result.next()) {
			try {
				out.write(result.getString(1).toString() + ";");
				out.write(lineSeparator);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void exportViewDDL(String oid, String schemaName, String viewName, BufferedWriter out) throws SQLException {
		if (stmt == null) {
			stmt = connection.createStatement();
		}
		ResultSet result = stmt.executeQuery("select SYS_GET_VIEWDEF(" + oid + ")");
		if (result.next()) {
			try {
				out.write("CREATE VIEW " + UniverStringUtil.toDBString(schemaName) + "." + UniverStringUtil.toDBString(viewName) + " AS " + result.getString(1));
				out.write(lineSeparator);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 输出 过程 DDL
	 * 
	 * @param isRetSet
	 *            是否返回结果集
	 * @param procsrc
	 *            过程源代码
	 * @param schemaName
	 *            架构名
	 * @param procName
	 *            过程名
	 * @param precsion
	 *            返回类型精度
	 * @param retType
	 *            返回类型
	 * @param isPro
	 *            是否为存储过程
	 * @param piple
	 *            是否为 PIPELINED
	 * @param out
	 *            缓冲区
	 * @param pList
	 *            参数列表
	 */
	public void exportProcedureDDL(boolean isRetSet, String procsrc, String schemaName, String procName,
			String precsion, String retType, boolean isPro, boolean piple, BufferedWriter out, List<String[]> pList) {
		String defination = "";
		String precsionDDL = "";
		String declear = "";

		if (precsion != null && precsion.length() > 0) {
			precsionDDL = "(" + precsion + ")";
		}

		String paramlist = makeParamlist(pList);
		if ((!LoginConnection.isOldProcedureCompatible()) && isPro) {
			if (!isRetSet) {
				defination = declear + "CREATE OR REPLACE "
						+ (isPro ? "PROCEDURE " : "FUNCTION ") + schemaName + "."
						+ procName.toString().trim() + "(" + paramlist + ") "
						+ " AS";
			} else {
				defination = declear + "CREATE OR REPLACE "
						+ (isPro ? "PROCEDURE " : "FUNCTION ") + schemaName + "."
						+ procName.toString().trim() + "(" + paramlist + ")  "
						+ " AS";
			}
		} else {
			if (!isRetSet) {
				defination = declear + "CREATE OR REPLACE "
						+ (isPro ? "PROCEDURE " : "FUNCTION ") + schemaName + "."
						+ procName.toString().trim() + "(" + paramlist
						+ ") RETURNS " + retType + precsionDDL + (piple?" PIPELINED":"") + " AS";
			} else {
				defination = declear + "CREATE OR REPLACE "
						+ (isPro ? "PROCEDURE " : "FUNCTION ") + schemaName + "."
						+ procName.toString().trim() + "(" + paramlist
						+ ") RETURNS SETOF " + retType + precsionDDL + (piple?" PIPELINED":"") + " AS";
			}
		}
		
		defination += (" " + procsrc + "\n LANGUAGE 'PLOSCAR';");

		try {
			out.write(defination);
			out.write(this.lineSeparator);
			out.flush();
		} catch (Exception e) {
		}
	}

	/**
	 * PROCEDURE PARAMLIST
	 * 
	 * @param lst
	 * @return
	 */
	private String makeParamlist(List<String[]> lst) {
		String mystr = "";
		String colType = "";
		String pretype = "";
		String lengthDDL = "";
		String scaleDDL = "";
		String defVal = "";

		for (int i = 0; i < lst.size(); i++) {

			String str[] = lst.get(i);
			mystr = mystr + UniverStringUtil.toDBString(str[0].toString());

			mystr += (" " + str[5].toString() + " ");

			pretype = str[1].toString();
			colType = str[1].toString();

			lengthDDL = str[2].toString();
			scaleDDL = str[3].toString();

			mystr += pretype;
			if (!lengthDDL.equals("") && scaleDDL.equals("")) {
				mystr += ("(" + lengthDDL + ")");
			} else if (!lengthDDL.equals("") && !scaleDDL.equals("")) {
				mystr += ("(" + lengthDDL + ", " + scaleDDL + ")");
			}
			// 默认值
			defVal = str[4].toString();
			if (!defVal.equals("")) {
				mystr += " DEFAULT ";
				if (colType.equals("VARCHAR") || colType.equals("CHAR")
						|| colType.equals("TEXT") || colType.equals("DATE")
						|| colType.equals("TIME")
						|| colType.equals("TIMESTAMP")
						|| colType.equals("INTERVAL")
					) {
					if (defVal.startsWith("'") && defVal.endsWith("'")) {
						mystr += defVal;
					} else {
						mystr += "'" + UniverStringUtil.toQueryString(defVal) + "'";
					}
				} else {
					mystr += defVal;
				}
			}
			mystr += ", ";
		}
		if ("".equals(mystr)) {
			return "";
		} else {
			mystr = mystr.substring(0, mystr.length() - 2);
			return mystr;
		}
	}

	/**
	 * 导出表数据
	 * @param schema 模式对象
	 * @param out 缓冲区
	 * @param needDDL 是否导出DDL语句
	 * @throws SQLException SQL异常
	 */
	public void exportData(SchemaData schema, BufferedWriter out, boolean needDDL) throws SQLException {
		Vector vecRetData = null;

		if (needDDL) {
			exportDDL(schema, out);
		} else {
			vecRetData = queryTable(schema);
			TableData dataTable = null;
			Vector vRow = null;
			for (int i = 0; i < vecRetData.size(); i++) {
				dataTable = new TableData();
				vRow = (Vector) vecRetData.get(i);
				dataTable.setTableOid(Long.valueOf(vRow.get(1).toString()));
				dataTable.setTableName( vRow.get(0).toString());
				dataTable.setTableOwner(schema.getSchemaName());
				dataTable.setTableNS(schema.getSchemaName());
				exportData(dataTable, out);
			}
		}
	}
	
	/**
	 * 输出表的主键DDL语句
	 * @param dataTable 表对象
	 * @param out 缓冲区
	 * @throws SQLException 数据库错误
	 */
	public void exportTablePK(TableData dataTable, BufferedWriter out) throws SQLException {
		String sql = "SELECT PK_NAME, COLUMN_NAME, KEY_SEQ FROM INFO_SCHEM.V_SYS_PRIMARY_KEYS WHERE TABLE_NAME= ?"
				+ " AND TABLE_SCHEM=?";
		StringBuffer sb = new StringBuffer("ALTER TABLE ");
		String pkName = null;
		ResultSet results = null;
		PreparedStatement ps = null;
		List<String> keys = null;
		ps = connection.prepareStatement(sql);
		ps.setString(1, dataTable.getTableName());
		ps.setString(2, dataTable.getTableNS());
		results = ps.executeQuery();
		keys = new ArrayList<String>();
		try {
			while (results.next()) {
				pkName = results.getString("PK_NAME");
				keys.add(results.getString("COLUMN_NAME"));
			}

			if (pkName == null) {
				return;
			}

			sb.append(dataTable.getTableNS()).append(".").append(
					dataTable.getTableName());
			sb.append("  add constraint ").append(pkName);
			sb.append(" primary key(");
			boolean commaExists = false;
			for (int j = 0; j < keys.size(); j++) {
				if (commaExists) {
					sb.append(",");
				}
				sb.append((String) keys.get(j));
				commaExists = true;
			}
			sb.append(")");

			out.write("---------------------PRIMARY KEY: " + pkName + "---------------------");
			out.write(lineSeparator);
			out.flush();
			sb.append(";");
			out.write(sb.toString());
			out.write(lineSeparator);
			out.flush();
		} catch (Exception e) {
		} finally {
			if (results != null) {
				results.close();
				results = null;
			}

			if (ps != null) {
				ps.close();
			}
		}
	}



	/**
	 * 处理 外键规则
	 * 
	 * @param foreignKey
	 * @param foreignKeyBuffer
	 * @return
	 */
	private String foreignKeyRule(ForeignKey foreignKey,
			StringBuffer foreignKeyBuffer) {

		ForeignKeyRule foreignKeyRule = foreignKey.getForeignKeyRule();
		if (foreignKeyRule != null) {
			String rel_delete_rule = foreignKeyRule.getRelDeleteRule();
			String ref_update_rule = foreignKeyRule.getRefUpdateRule();
			String status = foreignKeyRule.getStatus();
			String deferrAble = foreignKeyRule.getDeferrAble();
			String deferred = foreignKeyRule.getDeferred();
			String validate = foreignKeyRule.getValidate();
			if (rel_delete_rule != null) {
				if (rel_delete_rule.equals("0")) {
					foreignKeyBuffer.append(" ON DELETE CASCADE");
				} else if (rel_delete_rule.equalsIgnoreCase("1")) {
					foreignKeyBuffer.append(" ON DELETE RESTRICT");
				} else if (rel_delete_rule.equalsIgnoreCase("2")) {
					foreignKeyBuffer.append(" ON DELETE SET NULL");
				} else if (rel_delete_rule.equalsIgnoreCase("4")) {
					foreignKeyBuffer.append(" ON DELETE SET DEFAULT");
				}
			}
			if (ref_update_rule != null) {
				if (ref_update_rule.equals("0")) {
					foreignKeyBuffer.append(" ON UPDATE CASCADE");
				} else if (ref_update_rule.equalsIgnoreCase("1")) {
					foreignKeyBuffer.append(" ON UPDATE RESTRICT");
				} else if (ref_update_rule.equalsIgnoreCase("2")) {
					foreignKeyBuffer.append(" ON UPDATE SET NULL");
				} else if (ref_update_rule.equalsIgnoreCase("4")) {
					foreignKeyBuffer.append(" ON UPDATE SET DEFAULT");
				}
			}

			if (deferrAble != null) {
				if (deferrAble.equals("7")) {
					foreignKeyBuffer.append(" NOT DEFERRABLE");
				} else if (deferrAble.equals("8")) {
					foreignKeyBuffer.append(" DEFERRABLE");
					if (deferred != null) {
						if (deferred.equals("5")) {
							foreignKeyBuffer.append(" INITIALLY DEFERRED");
						} else if (deferred.equals("6")) {
							foreignKeyBuffer.append(" INITIALLY IMMEDIATE");
						}
					}
				}
			}

			if (status != null) {
				if (status.equalsIgnoreCase("enabled")) {
					foreignKeyBuffer.append(" ENABLE");
				} else if (status.equalsIgnoreCase("disabled")) {
					foreignKeyBuffer.append(" DISABLE");
				}
			}
			
			if(validate != null) {
				if (validate.equalsIgnoreCase("VALIDATED")) {
					foreignKeyBuffer.append(" VALIDATE");
				} else if (validate.equalsIgnoreCase("NOT VALIDATED")) {
					foreignKeyBuffer.append(" NOVALIDATE");
				}
			}
		}

		return foreignKeyBuffer.append(";").toString();
	}
	/**
	 * 输出表的外键DDL语句
	 * @param dataTable 表对象
	 * @param out 缓冲区
	 * @throws SQLException 数据库错误
	 */
	public void exportTableFK(TableData dataTable, BufferedWriter out) throws SQLException {
		ForeignKey foreignKey = null;
		StringBuffer sql = new StringBuffer();

		sql.append("select f.FK_NAME, f.PKTABLE_SCHEM, f.PKTABLE_NAME, f.PKCOLUMN_NAME, f.FKCOLUMN_NAME, f.UPDATE_RULE,"
				+ "f.DELETE_RULE, f.DEFERRABILITY,t.conenable ");
		sql.append("from INFO_SCHEM.SYS_CONSTRAINT t, INFO_SCHEM.V_SYS_FOREIGN_KEYS f where t.CONNAME = f.FK_NAME and f.FKTABLE_NAME= ?")
				.append(" AND f.FKTABLE_SCHEM= ?").append("  AND t.contype = 'f' AND ");
		sql.append("t.conrelid = (select oid from INFO_SCHEM.sys_class c where c.relname = ?")
				.append(" and RELNAMESPACE = (select  oid  from "
						+ "INFO_SCHEM.V_SYS_NAMESPACE where NSPNAME = ?))");

		ResultSet result = null;
		PreparedStatement ps = null;
		String foreignKeyName = null;
		String refSchema = null, refTable = null, baseCol = null, refCol = null;
		String rel_delete_rule = null, ref_update_rule = null, deferrAble = null;
		String status = null;
		ForeignKeyRule foreignKeyRule = null;
		List<String> foreignKeyNames = new ArrayList<String>();
		List<String> baseColumns = null;
		List<String> refColumns = new ArrayList<String>();
		List<ForeignKey> foreignKeys = new ArrayList<ForeignKey>();
		ps = connection.prepareStatement(sql.toString());
		ps.setString(1, dataTable.getTableName());
		ps.setString(2, dataTable.getTableNS());
		ps.setString(3, dataTable.getTableName());
		ps.setString(4, dataTable.getTableNS());
		result = ps.executeQuery();
		try {
			while (result.next()) {
				foreignKeyName = result.getString("FK_NAME");
				refSchema = result.getString("PKTABLE_SCHEM");
				refTable = result.getString("PKTABLE_NAME");
				refCol = result.getString("PKCOLUMN_NAME");
				baseCol = result.getString("FKCOLUMN_NAME");
				rel_delete_rule = result.getString("DELETE_RULE");
				ref_update_rule = result.getString("UPDATE_RULE");
				deferrAble = result.getString("DEFERRABILITY");
				status = result.getString("CONENABLE");

				if (!foreignKeyNames.contains(foreignKeyName)) {
					foreignKey = new ForeignKey();
					foreignKeyRule = new ForeignKeyRule();
					baseColumns = new ArrayList<String>();
					refColumns = new ArrayList<String>();
					foreignKey.setRefColumnNames(refColumns);
					foreignKey.setColumnNames(baseColumns);
					foreignKeys.add(foreignKey);
					foreignKeyNames.add(foreignKeyName);
					foreignKey.setFkName(foreignKeyName);
					foreignKey.setRefSchemaName(refSchema);
					foreignKey.setRefTableName(refTable);
					foreignKey.setRefColumnNames(refColumns);
					foreignKeyRule.setRelDeleteRule(rel_delete_rule);
					foreignKeyRule.setRefUpdateRule(ref_update_rule);
					if (deferrAble != null && (deferrAble.equals("5") || deferrAble.equals("6"))) {
						foreignKeyRule.setDeferrAble("8");
						foreignKeyRule.setDeferred(deferrAble);
					} else {
						foreignKeyRule.setDeferrAble(deferrAble);
					}
					foreignKeyRule.setStatus(status.equalsIgnoreCase("true")?"enabled":"disabled");
					foreignKey.setForeignKeyRule(foreignKeyRule);
				} else {
					foreignKey = foreignKeys.get(foreignKeyNames.indexOf(foreignKeyName));
					baseColumns = foreignKey.getColumnNames();
					refColumns = foreignKey.getRefColumnNames();
				}

				if (!baseColumns.contains(baseCol)) {
					baseColumns.add(baseCol);
				}
				if (!refColumns.contains(refCol)) {
					refColumns.add(refCol);
				}
			}
			if (foreignKeys.size() < 1) {
				return;
			}
			for (ForeignKey key : foreignKeys) {
				out.write("---------------------FOREIGN KEY: " + key.getFkName() + "---------------------");
				out.write(lineSeparator);
				out.flush();
				StringBuffer createSql = new StringBuffer(" ALTER TABLE ");
				createSql.append(dataTable.getTableNS()).append(".").append(dataTable.getTableName())
						.append(" ADD CONSTRAINT ");
				createSql.append(key.getFkName()).append(" FOREIGN KEY(");

				List<String> columnNames = key.getColumnNames();
				if (columnNames != null) {
					int colCount = columnNames.size();
					for (int j = 0; j < colCount - 1; j++) {
						createSql.append((String) columnNames.get(j)).append(", ");
					}
					createSql.append((String) columnNames.get(colCount - 1)).append(") ");
				}
				createSql.append("REFERENCES ").append(key.getRefSchemaName()).append(".")
						.append(key.getRefTableName());
				List<String> refColumnNames = key.getRefColumnNames();
				if (refColumnNames != null) {
					createSql.append(" (");
					int colCount = refColumnNames.size();
					for (int j = 0; j < colCount - 1; j++) {
						createSql.append((String) refColumnNames.get(j)).append(", ");
					}
					createSql.append((String) refColumnNames.get(colCount - 1)).append(") ");
				}
				out.write(foreignKeyRule(key, createSql));
				out.write(lineSeparator);
				out.flush();
			}

		} catch (Exception e) {
		} finally {
			if (result != null) {
				result.close();
				result = null;
			}

			if (ps != null) {
				ps.close();
			}
		}
	}

	/**
	 * 生成表数据
	 * @param dataTable 表对象
	 * @param out 缓冲区
	 * @throws SQLException 数据库或写文件错误
	 */
	private void exportTableData(TableData dataTable, BufferedWriter out) throws SQLException {
		int index = 0;
		String strValue = null;

		try {
			out.write("---------------------TABLE INSERT SQL: " + dataTable.getTableName() + "---------------------");
			out.write(lineSeparator);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}

		List<Column> formatColumns = queryColumnInfos(dataTable);
		if (formatColumns == null) {
			return;
		}

		StringBuffer querySQL = new StringBuffer("SELECT ");
		StringBuffer tableValue = new StringBuffer("INSERT INTO ");
		StringBuffer value = new StringBuffer();
		StringBuffer values = new StringBuffer();

		String tableNameStr = UniverStringUtil.toDBString(dataTable.getTableNS()) + "." + UniverStringUtil.toDBString(dataTable.getTableName());
		tableValue.append(tableNameStr).append(" ( ");
		boolean needComma = false;

		for (Column col : formatColumns) {
			if (needComma) {
				tableValue.append(divOpr);
				querySQL.append(divOpr);
			} else {
				needComma = true;
			}

			tableValue.append(UniverStringUtil.toDBString(col.getColumnName()));
			querySQL.append(UniverStringUtil.toDBString(col.getColumnName()));
		}
		if (needComma == false) {
			return;
		}

		tableValue.append(") VALUES (");
		querySQL.append(" FROM ").append(tableNameStr);

		if (stmt == null) {
			stmt = connection.createStatement();
		}

		ResultSet rs = stmt.executeQuery(querySQL.toString());

		while (rs.next()) {
			try {							
				value.delete(0, value.length());
				values.delete(0, values.length());
				value.append(tableValue.toString());
				index = 0;

				for (Column col : formatColumns) {
					index++;
					strValue = rs.getString(index);					
					if (strValue == null) {
						values.append(divOpr).append(strValue);
					} else {
						values.append(divOpr).append("'").append(strValue.replace("'", "''")).append("'");
					}
				}
				// 去掉开头的 逗号
				value.append(values.substring(values.indexOf(divOpr) + divOpr.length(), values.length())).append(" ); ").append("\r\n");
					
				out.write(value.toString());
				out.write(lineSeparator);
				out.flush();
			}
			catch (IOException e) {
				throw new SQLException(e.getMessage(), e);
			}
		}

		if (rs != null) {
			rs.close();
		}

		if (stmt != null) {
			stmt.close();
			stmt = null;
		}
	}

	/**
	 * 生成表的索引DDL语句
	 * @param dataTable 表对象
	 * @param out 缓冲区
	 * @throws SQLException 数据库错误
	 */
	private void exportTableIndex(TableData dataTable, BufferedWriter out) throws SQLException {
		List indexList = new ArrayList<IndexInfo>();
		String indexName = null;
		String schemaName = null;
		String tableName = null;

		String indexType = null;
		Boolean unique = null;
		List<String> balList = null;
		List<String> ascOrDesc = null;

		PreparedStatement indexStatement = null;
		ResultSet indexResult = null;

		PreparedStatement columnStatement = null;
		ResultSet columnResult = null;
		StringBuffer sqlBuffer = new StringBuffer();

		try {
			schemaName = dataTable.getTableNS();
			tableName = dataTable.getTableName();
			StringBuffer sbIndex = new StringBuffer(
					"select si.indexname,si.indexdef,si.isunique from INFO_SCHEM.V_SYS_indexes si  where si.isprimary='false' ");
			sbIndex.append("and  NOT EXISTS (select conname from INFO_SCHEM.V_SYS_CONSTRAINT where contype = 'u' ");
			sbIndex
					.append("and conrelid = (select c.oid from INFO_SCHEM.sys_class as c, v_sys_namespace as n where c.relname = ?");
			sbIndex
					.append(" and c.relnamespace = n.oid and n.nspname = ? ) and si.indexname=conname ) ");
			sbIndex
					.append("and si.tablename = ? and si.schemaname = ? order by si.indexname");
			indexStatement = connection.prepareStatement(sbIndex.toString());
			indexStatement.setFetchSize(0);
			indexStatement.setString(1, tableName);
			indexStatement.setString(2, schemaName);
			indexStatement.setString(3, tableName);
			indexStatement.setString(4, schemaName);

			indexResult = indexStatement.executeQuery();
			IndexInfo idxInfo = null;
			while (indexResult.next()) {
				indexName = indexResult.getString(1);

				if (null != indexName && !"".equals(indexName)) {
					String indexSql = indexResult.getString(2);
					Matcher m = Pattern.compile(
							"(?<=\\bUSING\\b\\s{1,65535})\\b\\w+\\b").matcher(
							indexSql);
					indexType = null;
					if (m.find()) {
						indexType = m.group();
					}
					unique = "true".equals(indexResult.getString(3));
					balList = new ArrayList<String>();
					ascOrDesc = new ArrayList<String>();
					sqlBuffer
							.delete(0, sqlBuffer.length());
					sqlBuffer.append("select c.attname,decode(d.indclass[c.attnum - 1], 0, null, ");
					sqlBuffer.append(
									"(select decode(locate('_REV_', opcname::text), 0, 'ASC', 'DESC')  ")
							.append("from INFO_SCHEM.sys_opclass where oid = d.indclass[c.attnum - 1]))  ");
					sqlBuffer.append("from INFO_SCHEM.SYS_ATTRIBUTE c left outer join INFO_SCHEM.sys_class a on c.ATTRELID = a.oid ");
					sqlBuffer.append("left outer join INFO_SCHEM.sys_namespace b on a.RELNAMESPACE = b.OID  ");
					sqlBuffer.append("left outer join INFO_SCHEM.SYS_INDEX d on d.INDEXRELID = a.oid  where a.relname = ? and b.nspname = ? ");

					columnStatement = connection.prepareStatement(sqlBuffer.toString());
					columnStatement.setString(1, indexName);
					columnStatement.setString(2, schemaName);
					columnResult = columnStatement.executeQuery();

					while (columnResult.next()) {
						balList.add(columnResult.getString(1));
						ascOrDesc.add(columnResult.getString(2));
					}
					idxInfo = new IndexInfo();
					idxInfo.setIndexName(indexName);
					idxInfo.setTargetSchema(schemaName);
					idxInfo.setUnique(unique.booleanValue());
					idxInfo.setColumnNames(balList);
					idxInfo.setAscOrDesc(ascOrDesc);
					idxInfo.setIndexType(indexType);
					idxInfo.setDefinition(indexSql.trim());
					indexList.add(idxInfo);
				}
			}
			for (IndexInfo info : (List<IndexInfo>) indexList) {
				out.write("---------------------INDEX DDL: " + info.getIndexName() + "---------------------");
				out.write(lineSeparator);
				out.flush();
				StringBuffer indexSQL = new StringBuffer();
				indexSQL.append("CREATE ");
				if (info.isUnique()) {
					indexSQL.append("UNIQUE ");
				}
				indexSQL.append("INDEX ").append(info.getIndexName()).append(
						" ON ").append(dataTable.getTableNS()).append(".").append(dataTable.getTableName());
				if(info.getIndexType() != null && !info.getIndexType().equals("")) {
					indexSQL.append(" USING ").append(info.getIndexType());
				}
				int colCount = info.getColumnNames().size();
				indexSQL.append("(");
				for (int j = 0; j < colCount - 1; j++) {
					indexSQL.append("\"").append(
							(String) info.getColumnNames().get(j))
							.append("\"").append(",");
				}
				indexSQL.append("\"").append(
						(String) info.getColumnNames().get(colCount - 1))
						.append("\"").append(")");

				out.write(indexSQL.append(";").toString());
				out.write(lineSeparator);
				out.flush();
			}

		} catch (Exception e) {
		} finally {
			if (indexResult != null) {
				indexResult.close();
				indexResult = null;
			}
			if (indexStatement != null) {
				indexStatement.close();
				indexStatement = null;
			}
			if (columnResult != null) {
				columnResult.close();
			}
			if (columnStatement != null) {
				columnStatement.close();
			}
		}

	}

	/**
	 * 生成表的触发器DDL语句
	 * @param dataTable 表对象
	 * @param out 缓冲区
	 * @throws SQLException
	 */
	private void exportTableTrigger(TableData dataTable, BufferedWriter out) throws SQLException {
		String tableName = dataTable.getTableName();
		PreparedStatement triggerStatement = null;
		ResultSet triggerResult = null;
		StringBuffer triggerSQL = null;
		Trigger trigger = null;

		List<Trigger> triggerList = new ArrayList<Trigger>();
		try {
			triggerSQL = new StringBuffer();
			triggerSQL
					.append("SELECT t.tgname, t.tgtype, proname, proargtypes, p.prosrc ")
					.append("FROM info_schem.v_sys_trigger AS t, info_schem.v_sys_proc AS p,info_schem.v_sys_language  AS l ")
					.append(
							"WHERE tgisconstraint = false AND t.tgfoid = p.oid AND t.tgrelid = ")
					.append(
							"(Select c.oid FROM info_schem.sys_class as c, info_schem.v_sys_namespace as n ")
					.append(
							"WHERE c.relname = ? AND c.relnamespace = n.oid AND n.nspname = ? )")
					.append(" AND p.prolang = l.oid AND l.lanname = 'ploscar'");
			triggerStatement = connection.prepareStatement(triggerSQL.toString());
			triggerStatement.setFetchSize(0);
			triggerStatement.setString(1, tableName);
			triggerStatement.setString(2, dataTable.getTableNS());
			triggerResult = triggerStatement.executeQuery();

			while (triggerResult.next()) {
				String type = triggerResult.getString(2);
				if (null != type && ! "".equals(type)) {
					trigger = new Trigger();
					trigger.setTriggerName(triggerResult.getString(1));
					trigger.setTriggerType(triggerResult.getString(2));
					trigger.setProcedureName(triggerResult.getString(3));
					trigger.setAnonymousTriggerDef(triggerResult.getString(5));
					trigger.setProcedureSchema(dataTable.getTableNS());
					trigger.setTableName(tableName);
					triggerList.add(trigger);
				}
			}

			for (Trigger tri : triggerList) {
				out.write("---------------------TRIGGER DDL: " + tri.getTriggerName() + "---------------------");
				out.write(lineSeparator);
				out.flush();
				out.write(this.setTriggerDefinition(tri, dataTable));
				out.flush();
			}
		} catch (Exception e) {
		} finally {
			if (triggerResult != null) {
				try {
					triggerResult.close();
				} catch (SQLException e1) {
				}
			}

			if (triggerStatement != null) {
				try {
					triggerStatement.close();
				} catch (SQLException e1) {
				}
			}
		}
	}

	private String setTriggerDefinition(Trigger trigger, TableData dataTable) {
		int anonymousTrigger = 0;
		int before = 0;
		StringBuffer triggerEvent = new StringBuffer();
		int whenexists = 1;
		int triggerType = Integer.parseInt(trigger.getTriggerType());

		// tgtype 位: 1 行级, 2 BEFORE, 4 INSERT, 8 DELETE, 16 UPDATE, 0x8000 匿名触发器
		if ((triggerType & 0x8000) != 0) {
			anonymousTrigger = 1;
		}

		if ((triggerType & 2) == 0) {
			before = 0;
		} else {
			before = 1;
		}

		if ((triggerType & 4) == 4) {
			triggerEvent.append(" INSERT ");
		}

		if ((triggerType & 8) == 8) {
			if (triggerEvent.length() > 0) {
				triggerEvent.append(" OR DELETE ");
			} else {
				triggerEvent.append(" DELETE ");
			}
		}

		if ((triggerType & 0x10) == 16) {
			if (triggerEvent.length() > 0) {
				triggerEvent.append("  OR UPDATE ");
			} else {
				triggerEvent.append(" UPDATE ");
			}
		}

		if ((triggerType & 1) == 1) {
			whenexists = 1;
		} else {
			whenexists = 0;
		}

		StringBuffer commandTriggers = new StringBuffer("CREATE TRIGGER ");
		commandTriggers.append(UniverStringUtil.toDBString(dataTable.getTableNS())).append(".");
		commandTriggers.append(UniverStringUtil.toDBString(trigger.getTriggerName()));

		if (before != 0) {
			commandTriggers.append(" BEFORE ");
		} else {
			commandTriggers.append(" AFTER ");
		}

		commandTriggers.append(triggerEvent).append(" ON ").append(
				UniverStringUtil.toDBString(dataTable.getTableNS())).append(".").append(
				UniverStringUtil.toDBString(dataTable.getTableName()))
				.append(" FOR EACH ");

		if (whenexists != 0) {
			commandTriggers.append(" ROW");
		} else {
			commandTriggers.append(" STATEMENT");
		}

		if (anonymousTrigger != 0) {
			commandTriggers.append("\r\n").append(trigger.getAnonymousTriggerDef().trim()).append("\r\n/\r\n");
		} else {
			commandTriggers.append(" EXECUTE PROCEDURE ");
			commandTriggers.append(UniverStringUtil.toDBString(trigger.getProcedureSchema()));
			commandTriggers.append(".").append(
					UniverStringUtil.toDBString(trigger.getProcedureName())).append("();");
		}
		return commandTriggers.toString();
	}

	/**
	 * 导出一张表的数据
	 * @param dataTable 表对象
	 * @param out 缓冲区
	 * @throws SQLException 数据库错误
	 */
	public void exportData(TableData dataTable, BufferedWriter out) throws SQLException {

		try {
			out.write("---------------------TABLE DDL: " + dataTable.getTableName() + "---------------------");
			out.write(lineSeparator);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 表DDL
		this.exportTableDDL(String.valueOf(dataTable.getTableOid()), out);

		// COMMENT
		exportTableComment(dataTable, out);

		//导出数据
		this.exportTableData(dataTable, out);

		//导出索引
		this.exportTableIndex(dataTable, out);

		// 导出本表触发器
		this.exportTableTrigger(dataTable, out);

	}

	/**
	 * 输出表及列的注释
	 * @param dataTable
	 * @param out
	 * @throws SQLException
	 */
	public void exportTableComment(TableData dataTable,
			BufferedWriter out) throws SQLException {
		PreparedStatement ps = null;
		PreparedStatement psColumnComment = null;
		ResultSet rs = null;
		ResultSet rsColumnComment = null;
		StringBuffer comment = null;
		try {
			// table 注释
			String cmdBuffer = "SELECT REMARKS from v_sys_tables where TABLE_SCHEM=? and TABLE_NAME=? and TABLE_TYPE ='TABLE' and REMARKS is not null";
			ps = connection.prepareStatement(cmdBuffer);
			ps.setString(1, dataTable.getSchemaName());
			ps.setString(2, dataTable.getTableName());
			rs = ps.executeQuery();
			while (rs.next()) {
				if (comment == null) {
					comment = new StringBuffer();
				}
				comment.append("COMMENT ON  TABLE ")
						.append(dataTable.getTableNS()).append(".")
						.append(dataTable.getTableName())
						.append(" IS '").append(rs.getString("REMARKS").replace("'", "''"))
						.append("';").append(lineSeparator);
			}
			psColumnComment = connection.prepareStatement("select COLUMN_NAME,REMARKS from  V_SYS_COLUMNS where TABLE_SCHEM=? and TABLE_NAME=?"
							+ "  and ORDINAL_POSITION > 0 and REMARKS is not null");
			psColumnComment.setString(1, dataTable.getSchemaName());
			psColumnComment.setString(2, dataTable.getTableName());

			rsColumnComment = psColumnComment.executeQuery();
			while (rsColumnComment.next()) {
				if (comment == null) {
					comment = new StringBuffer();
				}

				comment.append("COMMENT ON COLUMN ").append(dataTable.getTableNS())
						.append(".").append(dataTable.getTableName())
						.append(".").append(rsColumnComment.getString("COLUMN_NAME"))
						.append(" IS '").append(rsColumnComment.getString("REMARKS").replace("'", "''"))
						.append("';").append(lineSeparator);
			}

			if (comment != null) {
				out.write("---------------------TABLE COMMENT: " + dataTable.getTableName() + "---------------------");
				out.write(lineSeparator);
				out.flush();
				out.write(comment.toString());
				out.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (ps != null)
					ps.close();
				if (rs != null)
					rs.close();
				if (rsColumnComment != null)
					rsColumnComment.close();
				if (psColumnComment != null)
					psColumnComment.close();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 转换方法的返回类型为ploscar的数据类型
	 * @param type 源数据库的数据类型
	 * @return 转换后的数据类型
	 */
	private String convertProcReturnType(String type) {
		if (type.equalsIgnoreCase("bpchar")) {
			return "CHAR";
		} else if (type.equalsIgnoreCase("int4")) {
			return "INT";
		} else if (type.equalsIgnoreCase("int8")) {
			return "BIGINT";
		} else if (type.equalsIgnoreCase("int2")) {
			return "SMALLINT";
		} else if (type.equalsIgnoreCase("int1")) {
			return "TINYINT";
		} else if (type.equalsIgnoreCase("float4")) {
			return "REAL";
		} else if (type.equalsIgnoreCase("lpfloat")) {
			return "FLOAT";
		} else if (type.equalsIgnoreCase("hpfloat")) {
			return "FLOAT";
		} else if (type.equalsIgnoreCase("float8")) {
			return "DOUBLE PRECISION";
		} else if (type.equalsIgnoreCase("xml")) {
			return "XMLTYPE";
		} else {
			return type.toUpperCase();
		}
	}
	
	/**
	 * 触发器
	 */
	class Trigger {
		/**
		 * 触发器名
		 */
		private String triggerName;
		/** 触发器类型 */
		private String triggerType;
		/**
		 * 存储过程名
		 */
		private String procedureName;
		/**
		 * 存储过程所属模式
		 */
		private String procedureSchema;
		/** 表名 */
		private String tableName;
		/** 匿名触发器定义 */
		private String anonymousTriggerDef;
		/** 是否为自增字段触发器 */
		private boolean isAutoIncrementTrigger = false;

		public String getTriggerType() {
			return triggerType;
		}

		public void setTriggerType(String triggerType) {
			this.triggerType = triggerType;
		}

		public String getProcedureName() {
			return procedureName;
		}

		public void setProcedureName(String procedureName) {
			this.procedureName = procedureName;
		}

		public String getProcedureSchema() {
			return procedureSchema;
		}

		public void setProcedureSchema(String procedureSchema) {
			this.procedureSchema = procedureSchema;
		}

		public String getAnonymousTriggerDef() {
			return anonymousTriggerDef;
		}

		public void setAnonymousTriggerDef(String anonymousTriggerDef) {
			this.anonymousTriggerDef = anonymousTriggerDef;
		}

		public String getTableName() {
			return tableName;
		}

		public void setTableName(String tableName) {
			this.tableName = tableName;
		}

		public void setAutoIncrementTrigger(boolean isAutoIncrementTrigger) {
			this.isAutoIncrementTrigger = isAutoIncrementTrigger;
		}

		public boolean isAutoIncrementTrigger() {
			return isAutoIncrementTrigger;
		}

		public String getTriggerName() {
			return triggerName;
		}

		public void setTriggerName(String triggerName) {
			this.triggerName = triggerName;
		}
	}

	/**
	 * 索引信息
	 */
	class IndexInfo {
		/**
		 * 索引名
		 */
		private String indexName;
		/**
		 * 目标模式名
		 */
		private String targetSchema;
		/**
		 * 是否唯一
		 */
		private boolean isUnique;
		/**
		 * 索引类型
		 */
		private String indexType;
		/**
		 * <p>
		 * 字段名集
		 * </p>
		 */
		private List<String> columnNames;
		/**
		 * Initial
		 */
		private String initial;
		/**
		 * Next
		 */
		private String next;
		/**
		 * 最大值
		 */
		private String maxValue;
		/**
		 * 日志记录模式
		 */
		private int loggingMode = 1;
		/**
		 * 是否选中
		 */
		private boolean isChecked = false;
		/**
		 * 是否为本地分区索引
		 */
		private boolean isLocalPartitionIndex = false;
		/**
		 * 是否有DESC列字段
		 */
		private boolean hasDescColumn = false;
		/**
		 * 是否函数索引
		 */
		private boolean isFunctionIndex = false;
		/**
		 * 各列的升降序
		 */
		private List<String> ascOrDesc = new ArrayList<String>();

		private String definition;

		public List<String> getAscOrDesc() {
			return this.ascOrDesc;
		}

		public void setAscOrDesc(List<String> asc) {
			this.ascOrDesc = asc;
		}

		public String getInitial() {
			return initial;
		}

		public void setInitial(String initial) {
			this.initial = initial;
		}

		public String getNext() {
			return next;
		}

		public void setNext(String next) {
			this.next = next;
		}

		public String getMaxValue() {
			return maxValue;
		}

		public void setMaxValue(String maxValue) {
			this.maxValue = maxValue;
		}

		public int getLoggingMode() {
			return loggingMode;
		}

		public void setLoggingMode(int loggingMode) {
			this.loggingMode = loggingMode;
		}

		public boolean isUnique() {
			return isUnique;
		}

		public void setUnique(boolean isUnique) {
			this.isUnique = isUnique;
		}

		public String getIndexType() {
			return indexType;
		}

		public void setIndexType(String indexType) {
			this.indexType = indexType;
		}

		public List<String> getColumnNames() {
			return columnNames;
		}

		public void setColumnNames(List<String> columnNames) {
			this.columnNames = columnNames;
		}

		public String getTargetSchema() {
			return targetSchema;
		}

		public void setTargetSchema(String targetSchema) {
			this.targetSchema = targetSchema;
		}

		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}

		public boolean isChecked() {
			return isChecked;
		}

		public String getIndexName() {
			return indexName;
		}

		public void setIndexName(String indexName) {
			this.indexName = indexName;
		}

		public void setLocalPartitionIndex(boolean isLocalPartitionIndex) {
			this.isLocalPartitionIndex = isLocalPartitionIndex;
		}

		public boolean isLocalPartitionIndex() {
			return isLocalPartitionIndex;
		}

		public void setHasDescColumn(boolean hasDescColumn) {
			this.hasDescColumn = hasDescColumn;
		}

		public boolean isHasDescColumn() {
			return hasDescColumn;
		}

		public boolean isFunctionIndex() {
			return isFunctionIndex;
		}

		public void setFunctionIndex(boolean isFunctionIndex) {
			this.isFunctionIndex = isFunctionIndex;
		}

		public String getDefinition() {
			return definition;
		}

		public void setDefinition(String definition) {
			this.definition = definition;
		}
	}
}
