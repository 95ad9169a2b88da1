/*
 * Holds a table's column names, types and comments as three parallel arrays and renders them as
 * rows under a three-column header. The count is fixed in the constructor, and the arrays are
 * supplied afterwards through setters.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;

/**
 * 列信息封装类
 */
public class ColumnInfo {

  private static UniverLanguage glossary = UniverSystemInfo.getInstance().getUL();

  /** 列信息所属的表名 */
  private String tableName;

  /** 列数 */
  private int columnCount;

  /** 列名 */
  private String[] columnNames;

  /** 列类型 */
  private String[] columnTypes;

  /** 列注释 */
  private String[] comments;

  /**
   * 构造函数
   *
   * @param tablename
   * @param count
   */
  public ColumnInfo(String tablename, int count) {
    // Only the name and count are stored; the three arrays stay null until their setters run.
    tableName = tablename;
    columnCount = count;
  }

  /**
   * 获取列名
   *
   * @return
   */
  public String[] getColumnNames() {
    return columnNames;
  }

  /**
   * 获取列类型
   *
   * @return
   */
  public String[] getColumnTypes() {
    return columnTypes;
  }

  /**
   * 获取列注释
   *
   * @return
   */
  public String[] getColumnComments() {
    return comments;
  }

  /**
   * 设置列名
   *
   * @param names
   */
  public void setColumnNames(String[] names) {
    columnNames = names;
  }

  /**
   * 设置列类型
   *
   * @param types
   */
  public void setColumnTypes(String[] types) {
    columnTypes = types;
  }

  /**
   * 设置列注释
   *
   * @param coms
   */
  public void setColumnComments(String[] coms) {
    comments = coms;
  }

  /**
   * 获取列数量
   *
   * @return
   */
  public int getColumnCount() {
    return columnCount;
  }

  /**
   * 获取表头
   *
   * @return
   */
  public String[] getTitles() {
    String[] titles = new String[3];
    titles[0] = glossary.getString("DBA_COLUMN");
    titles[1] = glossary.getString("DBA_COL_TYPE");
    titles[2] = glossary.getString("DBA_COMMENT");
    return titles;
  }

  /**
   * 获取属性
   *
   * @return
   */
  public String[][] getProperties() {
    // Reads index 0 to columnCount-1 from all three arrays, so each must be set and hold at least
    // columnCount entries before this is called.
    String[][] data = new String[columnCount][3];
    for (int i = 0; i < columnCount; i++) {
      data[i][0] = columnNames[i];
      data[i][1] = columnTypes[i];
      data[i][2] = comments[i];
    }
    return data;
  }

  /**
   * 转换成字符串
   *
   * @return
   */
  @Override
  public String toString() {
    // For example, with a count of 3 this gives the DBA_COLUMN label followed by "(3)".
    StringBuilder buf = new StringBuilder();
    buf.append(glossary.getString("DBA_COLUMN"));
    buf.append("(");
    buf.append(columnCount);
    buf.append(")");
    return buf.toString();
  }
}
