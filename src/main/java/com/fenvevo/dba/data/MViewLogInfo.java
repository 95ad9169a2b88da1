/*
 * Holds a schema name and table name pair, set through the two-argument constructor or the
 * setters; the no-argument constructor leaves both null.
 */
package com.fenvevo.dba.data;

public class MViewLogInfo {
	private String schemaName;
	public MViewLogInfo(){}
	
	public MViewLogInfo(String schemaName,String tablename){
		this.schemaName=schemaName;
		this.tablename=tablename;
	}
			
	private String tablename;
	
	public String getSchemaName() {
		return schemaName;
	}
	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}
	public String getTablename() {
		return tablename;
	}
	public void setTablename(String tablename) {
		this.tablename = tablename;
	}
}
