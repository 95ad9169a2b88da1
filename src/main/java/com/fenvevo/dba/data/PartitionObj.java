package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.dba.manager.TableElementManager;
import com.fenvevo.dba.util.DBAConnection;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 分区对象的默认基类，定义了Oscar分区表所必需的信息
 */
public class PartitionObj {

	/**
	 * 对象的OID
	 */
	protected long oid;

	/**
	 * 模式名
	 */
	protected String schemaName;

	/**
	 * 表名
	 */
	protected String tableName;

	/**
	 * 表OID
	 */
	private long tableOID;

	/**
	 * 名称字段
	 */
	protected String tnName;

	/**
	 * 分区名称
	 */
	protected String name;

	/**
	 * 分区值
	 */
	protected String value;
	
	/** 
	 * 表示dba连接
	 */
	private DBAConnection dbaConn = null;

	/**
	 * 分区类型
	 */
	protected int partitionType;

	/**
	 * 二级分区列表
	 */
	protected ArrayList subPartList = new ArrayList();

	/**
	 * 表列
	 */
	private Vector tableCols;

	/**
	 * 返回OID
	 * 
	 * @return OID
	 */
	public long getOid() {
		return oid;
	}

	/**
	 * 设置OID
	 * 
	 * @param oid
	 *            对象的OID
	 */
	public void setOid(long oid) {
		this.oid = oid;
	}

	/**
	 * 返回表空间的名称
	 * 
	 * @return 表空间的名称
	 */
	public String getTnName() {
		return tnName;
	}

	/**
	 * 设置表空间的名称
	 * 
	 * @param tnName
	 *            名称
	 */
	public void setTnName(String tnName) {
		this.tnName = tnName;
	}

	/**
	 * 返回分区对象名
	 * 
	 * @return 分区对象名
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置分区对象名(即分区名或子分区名)
	 * 
	 * @param name
	 *            分区对象名
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 返回分区值
	 * 
	 * @return 分区值
	 */
	public String getValue() {
		return value;
	}

	/**
	 * 设置分区值
	 * 
	 * @param value
	 *            分区值/子分区值
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * 返回分区类型
	 * 
	 * @return 分区类型
	 */
	public String getPartitionType() {
		// Types 1 to 3 map to localized labels. Any other value, including the unset 0, is
		// returned as its number.
		if (partitionType == 1) {
			return UniverLanguage.getString(
					"DBA_CREATETABLEDIALOG_125");
		}else if (partitionType == 2) {
			return UniverLanguage.getString(
			"DBA_CREATETABLEDIALOG_126");
		}else if (partitionType == 3) {
			return UniverLanguage.getString(
			"DBA_CREATETABLEDIALOG_127");
		}else{
			return String.valueOf(partitionType);
		}
		
	}

	/**
	 * 设置分区类型
	 * 
	 * @param partitionType
	 *            分区类型
	 */
	public void setPartitionType(int partitionType) {
		this.partitionType = partitionType;
	}

	/**
	 * 获取子表的结点集合
	 * 
	 * @return 子表的结点集合
	 */
	public ArrayList getSubPartList() {
		// This returns the live list, and PartitionInfo adds subpartitions through it.
		return subPartList;
	}

	/**
	 * 设置子表的结点集合
	 * 
	 * @param subPartList
	 *            子表的结点集合
	 */
	public void setSubPartList(ArrayList subPartList) {
		this.subPartList = subPartList;
	}

	/**
	 * 返回分区对象名
	 * 
	 * @return 分区对象名
	 */
	public String toString() {
		return name;
	}

	/** 
	 * @param connection 表示dba连接
	 */
	public void setDBAConnection(DBAConnection connection) {
		this.dbaConn = connection;
	}

	/**
	 * 获取模式名
	 * 
	 * @return 模式名
	 */
	public String getSchemaName() {
		return schemaName;
	}

	/**
	 * 设置模式名
	 * 
	 * @param schemaName
	 *            模式名
	 */
	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	/**
	 * 获取表名
	 * 
	 * @return 表名
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * 设置表名
	 * 
	 * @param tableName
	 *            表名
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * 设置表列
	 * 
	 * @param tableCols
	 *            表列
	 */
	public void setTableCols(Vector tableCols) {
		this.tableCols = tableCols;
	}

	/**
	 * 设置表的OID
	 * 
	 * @param tableOID
	 *            表的OID
	 */
	public void setTableOid(long tableOID) {
		this.tableOID = tableOID;
	}

	/**
	 * 获取表列
	 * 
	 * @return 表列
	 */
	public Vector getTableCols() {
		// The columns are read again on every call through dbaConn, which stays null until
		// setDBAConnection is called, and the stored columns are overwritten.
		TableElementManager tableManager = null;
		try {
			tableManager = new TableElementManager(dbaConn);
			setTableCols(tableManager.getRecordColDataVector(tableOID));
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}
		return tableCols;
	}

}
