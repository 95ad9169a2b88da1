/*
 * Reuses the hash partition table model's editing and clause building for index partitions and
 * changes only its two hooks. A new row starts with a blank tablespace and 70/50, and the last two
 * columns are written as FILL and SPLIT.
 */
package com.fenvevo.dba.util;

import java.util.Vector;

/**
 * 哈希分区索引的分区表格。列：分区名、表空间、INIT、NEXT、MAXSIZE、FILL、SPLIT。
 * 最后一行为空行，填入分区名和表空间后在其下再加一个空行。
 */
public class HashPartitionDataIndexModel extends HashPartitionDataTableModel {

	public HashPartitionDataIndexModel(Object[][] data, Object[] columnNames) {
		super(data, columnNames);
	}

	public HashPartitionDataIndexModel(Vector data, Object[] columnNames) {
		super(data, columnNames);
	}

	protected Object[] newEmptyRow() {
		return new Object[] { "", "", 64, 64, "", 70, 50 };
	}

	protected String[] fillKeywords() {
		return new String[] { "FILL", "SPLIT" };
	}
}
