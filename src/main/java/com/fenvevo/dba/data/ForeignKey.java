/*
 * Plain holder for one foreign key: its name, the schema and table it references, the local column
 * names, the referenced column names and its ForeignKeyRule. The setters keep the list objects
 * passed in rather than copies, so later changes to those lists show through the getters. All
 * fields stay null until they are set.
 */
package com.fenvevo.dba.data;

import java.util.List;

/**
 * 导出表结构时的外键
 */
public class ForeignKey {

	private String fkName;
	private String refSchemaName;
	private String refTableName;
	private List<String> columnNames;
	private List<String> refColumnNames;
	private ForeignKeyRule foreignKeyRule;

	public String getFkName() {
		return fkName;
	}
	public void setFkName(String fkName) {
		this.fkName = fkName;
	}
	public String getRefSchemaName() {
		return refSchemaName;
	}
	public void setRefSchemaName(String refSchemaName) {
		this.refSchemaName = refSchemaName;
	}
	public String getRefTableName() {
		return refTableName;
	}
	public void setRefTableName(String refTableName) {
		this.refTableName = refTableName;
	}
	public List<String> getColumnNames() {
		return columnNames;
	}
	public void setColumnNames(List<String> columnNames) {
		this.columnNames = columnNames;
	}
	public List<String> getRefColumnNames() {
		return refColumnNames;
	}
	public void setRefColumnNames(List<String> refColumnNames) {
		this.refColumnNames = refColumnNames;
	}
	public ForeignKeyRule getForeignKeyRule() {
		return foreignKeyRule;
	}
	public void setForeignKeyRule(ForeignKeyRule foreignKeyRule) {
		this.foreignKeyRule = foreignKeyRule;
	}
}
