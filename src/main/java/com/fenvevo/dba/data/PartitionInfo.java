/*
 * Loads the partition layout of one table, identified by its OID, from the INFO_SCHEM catalog
 * views and keeps it in this object. A constructor stores the table OID, name and connection, and
 * initPartInfo then runs its queries in order: first the partition types and interval, then the
 * partition key columns, then the subpartition key columns when the second-level type is positive,
 * and last one PartitionObj per partition with its SubPartitionObj children. The results end up in
 * partList and partNameList. The other methods are plain accessors, plus a flag that callers set
 * and read through setAddNodes and hasAddNodes.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 表分区信息
 */
public class PartitionInfo {
	/**
	 * 全局语言信息
	 */
	private static UniverLanguage glossary = UniverSystemInfo
			.getInstance().getUL();;

	/**
	 * 分区名称
	 */
	private ArrayList partNameList = new ArrayList();

	/**
	 * 分区列表
	 */
	private List partList;

	/**
	 * 分区名集合
	 */
	private String[] partNames;

	/**
	 * 分区OID集合
	 */
	private long[] partOID;

	/**
	 * 注释
	 */
	private String[] comments;

	/**
	 * 分区数目
	 */
	private int partCount;

	/**
	 * 表名
	 */
	private String tableName;

	/**
	 * 模式名
	 */
	private String schemaName;

	/**
	 * 表列
	 */
	private Vector tableCols;

	/**
	 * 表OID
	 */
	private long tableOID;

	/**
	 * 步长
	 */
	private String intervalStr = "";

	/**
	 * 一级分区类型
	 */
	private int partType1 = -1;

	/**
	 * 二级分区类型
	 */
	private int partType2 = -2;

	/**
	 * 分区列
	 */
	private String partCols = "";

	/**
	 * 二级分区列
	 */
	private String subPartCols = "";

	/**
	 * 是否添加结点
	 */
	private boolean added;

	/**
	 * 表示dba连接;
	 */
	private DBAConnection dbaConnection;

	/**
	 * @param partCount 分区个数
	 * @param dbaConnection 表示dba连接
	 * @param tableName 表名
	 * @param tableOID 表对象的OID
	 */
	public PartitionInfo(int partCount,String tableName,long tableOID,DBAConnection dbaConnection) {
		// Leaves schemaName and tableCols null, and initPartInfo copies those nulls into every
		// PartitionObj it builds.
		this.partCount = partCount;
		this.dbaConnection = dbaConnection;
		partNameList = new ArrayList();
		this.tableName = tableName;
		this.tableOID = tableOID;

	}
	
	/**
	 * @param partCount 分区个数
	 * @param dbaConnection 表示dba连接
	 * @param tables TableData类，包括表名、表列信息
	 * @param tableOID  表OID
	 */
	public PartitionInfo(int partCount,TableData tables,long tableOID,DBAConnection dbaConnection) {
		this.partCount = partCount;
		this.dbaConnection = dbaConnection;
	
		// 初始化分区名列表
		partNameList = new ArrayList();
		// Name, schema and columns come from the TableData so that each PartitionObj created later
		// carries them.
		this.tableName = tables.getTableName();
		this.schemaName = tables.getTableNS();
		tableCols = tables.getTableCols();
		this.tableOID = tableOID;
	}
	
	/**
	 * 初始化分区，通过表OID
	 */
	public void initPartInfo() 
	{
		String sql = "";
		// These locals shadow the fields of the same names. When the first query returns no row,
		// the local partType2 stays -1, which skips both subpartition steps below, while the field
		// keeps its own value.
		int partType1 = -1, partType2 = -1;
		Vector v = new Vector();
		Vector v2 = null;
		String intervalStr = "";
		
		// 查找表的一级分区和二级分区信息:一级分区类型、二级分区类型、步长
		sql = "select PARTTYPE1, PARTTYPE2, INTERVAL_STR from INFO_SCHEM.V_SYS_PART_TABLES where oid = "
				+ tableOID;
		try {
			// On SQLException the trace is printed and v stays the empty vector created above, so
			// the block below is skipped.
			v = dbaConnection.executeQuery(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (v.size() != 0) {
			v2 = (Vector) v.get(0);
			partType1 = (Integer) v2.get(0);
			partType2 = (Integer) v2.get(1);
			intervalStr = v2.get(2) == null ? "" : (String) v2.get(2);
			setPartType1(partType1);
			setPartType2(partType2);
			setIntervalStr(intervalStr);
		}
		// Clearing v matters: if a later query throws, v still refers to this same vector, and
		// because it is empty the following loops do nothing instead of rereading these rows.
		v.clear();

		// 查找表的一级分区列:分区列
		sql = "select COLUMN_NAME from INFO_SCHEM.v_sys_part_key_columns col, INFO_SCHEM.V_SYS_CLASS cla where col.name = cla.relname and cla.oid = "
				+ tableOID + " order by column_position";
		try {
			v = dbaConnection.executeQuery(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Joins the column names with commas and no trailing comma. Every row but the last gets a
		// comma appended, then the last row is added bare, so rows A, B, C give "A,B,C". The text
		// is appended to the field partCols.
		for (int i = 0; i < v.size() - 1; i++) {
			v2 = (Vector) v.get(i);
			String str = (String) v2.get(0);
			partCols += str + ",";
		}
		if (v.size() > 0) {
			v2 = (Vector) v.get(v.size() - 1);
			partCols += v2.get(0);
		}
		v.clear();
		
		// Only a positive second-level type triggers the subpartition key query and the
		// per-partition subpartition queries.
		if (partType2 > 0) {
			
			// 查找表的二级分区列:二级分区列
			sql="select COLUMN_NAME from INFO_SCHEM.v_sys_subpart_key_columns col, INFO_SCHEM.V_SYS_CLASS cla where col.name = cla.relname and cla.oid = " + tableOID
					+ " order by column_position";
			try 
			{
				v = dbaConnection.executeQuery(sql);
			} 
			catch (SQLException e) 
			{
				e.printStackTrace();
			}
			for (int i = 0; i < v.size() - 1; i++) 
			{
				v2 = (Vector) v.get(i);
				
				String str = (String) v2.get(0);
				subPartCols += str + ",";
			}
			if (v.size() > 0) {
				v2 = (Vector) v.get(v.size() - 1);
				subPartCols += v2.get(0);
			}
			v.clear();
		}
		
		// 查找一级分区OID，一级分区名，一级分区表空间，一级分区值
		sql = " select distinct a.OID, a.PARTNAME, a.TSNAME, a.PART_KEY_VALUES, b.PARTTYPE1 from INFO_SCHEM.V_SYS_TAB_PARTITIONS a, INFO_SCHEM.V_SYS_PART_TABLES b "
				+ "where a.bo = b. OID AND a.bo ="
				+ tableOID + " order by a.oid";
		try {
			v = dbaConnection.executeQuery(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// partList is replaced on each call, while partNameList and partCount keep whatever they
		// held before and grow from there.
		partList = new ArrayList();
		for (int i = 0; i < v.size(); i++) {
			v2 = (Vector) v.get(i);
			PartitionObj partitionObj = new PartitionObj();
			// Going through toString lets the OID arrive as Integer or Long. The type column at
			// index 4 must be an Integer.
			partitionObj.setOid(Long.valueOf(v2.get(0).toString()));
			partitionObj.setName((String) v2.get(1));
			partitionObj.setTnName((String) v2.get(2));
			partitionObj.setValue((String) v2.get(3));
			// 保存表名，表OID等信息
			partitionObj.setTableName(tableName);
			partitionObj.setSchemaName(schemaName);
			partitionObj.setTableCols(tableCols);
			partitionObj.setTableOid(tableOID);
			partitionObj.setPartitionType((Integer) v2.get(4));
			// 二级分区
			if (partType2 > 0) {
				Vector v3 = new Vector();
				Vector v4 = new Vector();
				// 查找二级分区OID，二级分区名，二级分区表空间，二级分区值
				sql = "select OID, SUBPARTNAME, TSNAME, PART_KEY_VALUES from INFO_SCHEM.v_sys_tab_subpartitions where bo = "
						+ partitionObj.getOid();
				try {
					// One extra query per partition, selecting the subpartitions whose bo is this
					// partition's OID. A failure leaves v3 empty and the partition with no
					// children.
					v3 = dbaConnection.executeQuery(sql);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				for (int j = 0; j < v3.size(); j++) {
					v4 = (Vector) v3.get(j);
					SubPartitionObj subp = new SubPartitionObj();
					subp.setOid(Long.valueOf(v4.get(0).toString()));
					subp.setName((String) v4.get(1));
					subp.setTnName((String) v4.get(2));
					subp.setValue((String) v4.get(3));
					partitionObj.getSubPartList().add(subp);
				}
			}
			partList.add(partitionObj);
			partNameList.add(partitionObj.getName());
			// partCount counts up from the value given to the constructor, so passing 0 makes it
			// equal the number of partition rows found. toString shows this number.
			partCount++;
		}
	}

	public DBAConnection getConnection() {
		return dbaConnection;
	}

	public boolean hasAddNodes() {
		return added;
	}

	public void setAddNodes(boolean added) {
		this.added = added;
	}

	public ArrayList getPartNameList() {
		return partNameList;
	}

	public void setPartNameList(ArrayList partNameList) {
		this.partNameList = partNameList;
	}

	public String getIntervalStr() {
		return intervalStr;
	}

	public void setIntervalStr(String intervalStr) {
		this.intervalStr = intervalStr;
	}

	public int getPartType1() {
		return partType1;
	}

	public void setPartType1(int partType1) {
		this.partType1 = partType1;
	}

	public int getPartType2() {
		return partType2;
	}

	public void setPartType2(int partType2) {
		this.partType2 = partType2;
	}

	public String getSubPartCols() {
		return subPartCols;
	}

	public void setSubPartCols(String subPartCols) {
		this.subPartCols = subPartCols;
	}

	public List getPartList() {
		return partList;
	}

	public void setPartList(List partList) {
		this.partList = partList;
	}

	/**
	 * 获取Schema名称
	 * 
	 * @return Schama名称
	 */
	public String getSchemaName() {
		return schemaName;
	}

	/**
	 * 获取表名称
	 * 
	 * @return 表名称
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * 返回此视图的文本描述
	 * 
	 * @return 此视图的文本描述
	 */
	public String toString() {
		// Returns the escaped label followed by partCount in parentheses, so a count of 3 ends in
		// "(3)".
		return "\u5206\u533a(" + partCount + ")";
	}
}
