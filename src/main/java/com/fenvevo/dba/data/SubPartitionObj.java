/*
 * Holds a subpartition's oid, name, tablespace and value, set only through setters; toString
 * returns the name, or null when it is unset.
 */
package com.fenvevo.dba.data;

/**
 * 二级分区，在树中显示为分区节点的子节点。
 */
public class SubPartitionObj {

	/** 二级分区的OID */
	private long oid;

	/** 二级分区名称 */
	private String name;

	/** 表空间名称 */
	private String tnName;

	/** 分区值 */
	private String value;

	public void setOid(long oid) {
		this.oid = oid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTnName(String tnName) {
		this.tnName = tnName;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String toString() {
		return name;
	}
}
