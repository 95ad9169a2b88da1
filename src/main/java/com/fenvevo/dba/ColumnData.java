/*
 * Holds one property-table column's title, type note, width and alignment; only the alignment can
 * change after construction, and the three-argument constructor stores an empty type.
 */
package com.fenvevo.dba;

/**
 * 属性表格的列：标题、宽度、对齐方式。
 */
class ColumnData {

	private String title;

	/** 列的类型说明 */
	private String type;

	private int width;

	private int alignment;

	public ColumnData(String title, int width, int alignment) {
		this(title, "", width, alignment);
	}

	public ColumnData(String title, String type, int width, int alignment) {
		this.title = title;
		this.type = type;
		this.width = width;
		this.alignment = alignment;
	}

	public String getTitle() {
		return title;
	}

	public int getWidth() {
		return width;
	}

	public int getAlignment() {
		return alignment;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}
}
