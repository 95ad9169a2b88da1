/*
 * Holds what one privilege tree node stands for: an integer type code plus schema, relation and
 * column names, an optional parameter list and two oid strings. The renderer picks the icon from
 * the type code, and toString, used as the node's text, picks either a localized label or one of
 * the names from the same code.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;

import java.util.List;

/**
 * 这个类用于对树中节点的处理
 */

class PrivilegeTreeNodeData{
	private int nodeType;
	private String schemaName;
	private String relationName;
	private String columnName;
	private String schemaOid;
	private String nodeOid;
	private List<String> paramName;

	/**
	 * A bare node gets type 40 and empty names, so toString returns the localized label for type
	 * 40; the oid fields and parameter list stay null.
	 */
	public PrivilegeTreeNodeData(){
		this.nodeType=40;
		this.schemaName="";
		this.relationName="";
		this.columnName="";
	}

	/**
	 * The oids and parameter list stay null unless set later through their setters.
	 */
	public PrivilegeTreeNodeData(int nodeType,String schemaName,String relationName,String columnName){
		this.nodeType=nodeType;
		this.schemaName=schemaName;
		this.relationName=relationName;
		this.columnName=columnName;
	}

	/*带参数列表的构造函数
	 * */
	public PrivilegeTreeNodeData(int nodeType,String schemaName,String relationName,String columnName,List<String> params){
		this.nodeType=nodeType;
		this.schemaName=schemaName;
		this.relationName=relationName;
		this.columnName=columnName;
		this.paramName = params;
	}
	public void setColumnName(String columnName){
		this.columnName=columnName;
	}
	public void setSchemaName(String schemaName){
		this.schemaName=schemaName;
	}
	public void setRelationName(String relationName){
		this.relationName=relationName;
	}

	public void setNodeType(int nodeType){
		this.nodeType=nodeType;
	}
	public String getColumnName(){
		return columnName;
	}
	public String getSchemaName(){
		return schemaName;
	}
	public String getRelationName(){
		return relationName;
	}
	public int getNodeType(){
		return nodeType;
	}

	/**
	 * Types 40, 60, 61, 62, 63, 64 and 80 get fixed localized labels, 50 shows the schema name, 90
	 * the column name, and 70 through 74 the relation name; any other code yields an empty string.
	 */
	public String toString(){
		String name="";
		if(nodeType==40)
			name=UniverLanguage.getString("DBA_PRIVILEGEPANEL_313");
		else if(nodeType==50)
			name= schemaName;
		else if (nodeType==60)
			name=UniverLanguage.getString("DBA_PRIVILEGEPANEL_314");
		else if(nodeType==61)
			name=UniverLanguage.getString("DBA_PRIVILEGEPANEL_315");
		else if(nodeType==63)
			name=UniverLanguage.getString("DBA_PRIVILEGEPANEL_316");
		else if(nodeType==64)
			name=UniverLanguage.getString("DBA_PRIVILEGEPANEL_317");
		else if(nodeType==80)
			name=UniverLanguage.getString("DBA_PRIVILEGEPANEL_318");
		else if(nodeType==90)
			name=columnName;
		else if(nodeType==62)
			name=UniverLanguage.getString("DBA_TREE_FUNCTION") ;
		else if(nodeType==70||nodeType==71||nodeType==73||nodeType==74||nodeType==72)
			name=relationName;
		return name;
	}

	public List<String> getParamName() {
		return paramName;
	}

	public void setParamName(List<String> paramName) {
		this.paramName = paramName;
	}

	public String getSchemaOid() {
		return schemaOid;
	}

	public void setSchemaOid(String schemaOid) {
		this.schemaOid = schemaOid;
	}

	public String getNodeOid() {
		return nodeOid;
	}

	public void setNodeOid(String nodeOid) {
		this.nodeOid = nodeOid;
	}
	
}
