package com.fenvevo.dba;

/**
 * list中元素的数据结构类
 */
class SelectColumnListData{
	/* 列名称,为初始化时设置的值 */
	protected String columnName;
	/* 列序号 */
	protected int columnIndex;
	/* 是否初始选中 */
	protected boolean initSelected = false;
	/* 是否当前选中 */
	protected boolean selected = false;
	public SelectColumnListData(String columnName,int columnIndex,boolean initSelected){
		this.columnName = columnName;
		this.columnIndex = columnIndex;
		this.initSelected = initSelected;
		this.selected = initSelected;
	}
	
	public String getColumnName(){
		return columnName;
	}
	
	public int getColumnIndex(){
		return columnIndex;
	}
	
	public boolean isInitSelected(){
		return initSelected;
	}
	public void invertSelected(){
		selected = !selected;
	}
	public void setSelected(boolean selected){
	    this.selected = selected;
	}
	public boolean isSelected(){
		return selected;
	}
	
	@Override
	public String toString(){
		return columnName;
	}
}
