/*
 * Fills a ColData with name, type, not-null flag and default in one constructor call.
 */
package com.fenvevo.dba.data;

/**
 * 查看、编辑表数据时用到的列信息：列名、类型、非空、缺省值。
 */
public class RecordColData extends ColData {

	public RecordColData(String name, String type, boolean notNull, String colDefault) {
		super();
		setColName(name);
		setColType(type);
		setNotNull(notNull);
		setColDefault(colDefault);
	}
}
