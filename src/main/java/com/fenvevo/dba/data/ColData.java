/*
 * Holds one table column's catalog attributes plus its pending alter state, and renders them as a
 * two-column, eleven-row property table. Both constructors start the alter fields at 'n' or null
 * and isUnique at false, so those change only through their setters. getTitles supplies the header
 * and getProperties the matching rows, with labels drawn from the shared glossary.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;

/**
 * 列数据封装类
 */
public class ColData {

  /**
   * Resolved once, when the class loads, from the system-info singleton; every instance shares it
   * for the labels in getTitles and getProperties.
   */
  private static UniverLanguage glossary = UniverSystemInfo.getInstance().getUL();

  /** 列名 */
  private String colName;

  /** 列所属的表的OID */
  private long colTableOid;

  /** 列的顺序 */
  private int ordinal;

  /** 列的类型 */
  private String colType;

  /** 列的长度 */
  private int colLen;

  /** 列精度 */
  private int colPrecise;

  /** 列有缺省值吗 */
  private boolean hasDefault;

  /**
   * Text of the column's default value; the no-arg constructor sets it to "", and getProperties
   * shows null as "".
   */
  private String colDefault;

  /** 非空 */
  private boolean notNull;

  /** 主键 */
  private boolean isPk;

  /** 唯一 */
  private boolean isUnique;

  /** 注释 */
  private String colComs;

  /** 修改类型，缺省为 'n' */
  private char alterType;

  /** 非空属性的修改状态，缺省为 'n' */
  private char alterNotNull;

  /** 需要修改字段的名字 */
  private String alterColName;

  /** 列的acl */
  private String colAcl;

  /** 构造函数 */
  public ColData() {
    // Sentinels: ordinal -1 makes getProperties report a system column, and colPrecise -1 leaves
    // the precision cell blank.
    colName = null;
    colTableOid = 0;
    ordinal = -1;
    colType = null;
    colLen = 0;
    hasDefault = false;
    colDefault = "";
    notNull = false;
    isPk = false;
    colComs = "";
    alterType = 'n';
    colPrecise = -1;
    alterNotNull = 'n';
    alterColName = null;
    isUnique = false;
    colAcl = null;
  }

  /**
   * 构造函数
   *
   * @param name
   * @param tableOid
   * @param oridinal
   * @param type
   * @param len
   * @param hasdefault
   * @param def
   * @param notnull
   * @param ispk
   * @param comments
   * @param preci
   * @param acl
   */
  public ColData(
      String name,
      long tableOid,
      int oridinal,
      String type,
      int len,
      boolean hasdefault,
      String def,
      boolean notnull,
      boolean ispk,
      String comments,
      int preci,
      String acl) {
    colName = name;
    colTableOid = tableOid;
    ordinal = oridinal;
    colType = type;
    colLen = len;
    hasDefault = hasdefault;
    colDefault = def;
    notNull = notnull;
    isPk = ispk;
    colComs = comments;
    // The alter fields and isUnique are not constructor parameters; they always start at 'n', null
    // and false here.
    alterType = 'n';
    colPrecise = preci;
    alterNotNull = 'n';
    alterColName = null;
    isUnique = false;
    colAcl = acl;
  }

  /**
   * 获取列名
   *
   * @return
   */
  public String getColName() {
    return colName;
  }

  /**
   * 设置列名
   *
   * @param name
   */
  public void setColName(String name) {
    colName = name;
  }

  /**
   * 获取列所属的表的OID
   *
   * @return
   */
  public long getColTableOid() {
    return colTableOid;
  }

  /**
   * 设置列所属的表的OID
   *
   * @param oid
   */
  public void setColTableOid(long oid) {
    colTableOid = oid;
  }

  /**
   * 获得列的顺序
   *
   * @return
   */
  public int getOrdinal() {
    return ordinal;
  }

  /**
   * 设置列的顺序
   *
   * @param num
   */
  public void setOrdinal(int num) {
    ordinal = num;
  }

  /**
   * 获得列的类型
   *
   * @return
   */
  public String getColType() {
    return colType;
  }

  /**
   * 设置列的类型
   *
   * @param type
   */
  public void setColType(String type) {
    colType = type;
  }

  /**
   * 获得列的长度
   *
   * @return
   */
  public int getColLen() {
    return colLen;
  }

  /**
   * 设置列的长度
   *
   * @param len
   */
  public void setColLen(int len) {
    colLen = len;
  }

  /**
   * 获得列的是否有缺省值
   *
   * @return
   */
  public boolean getHasDefault() {
    return hasDefault;
  }

  /**
   * 设置列的是否有缺省值
   *
   * @param has
   */
  public void setHasDefault(boolean has) {
    hasDefault = has;
  }

  /**
   * 获得列的缺省值
   *
   * @return
   */
  public String getColDefault() {
    return colDefault;
  }

  /**
   * 设置列的缺省值
   *
   * @param def
   */
  public void setColDefault(String def) {
    colDefault = def;
  }

  /**
   * 获得列的属性非空
   *
   * @return
   */
  public boolean getNotNull() {
    return notNull;
  }

  /**
   * 设置列的属性非空
   *
   * @param not
   */
  public void setNotNull(boolean not) {
    notNull = not;
  }

  /**
   * 获得列的是否主键
   *
   * @return
   */
  public boolean getIsPk() {
    return isPk;
  }

  /**
   * 设置列的是否主键
   *
   * @param is
   */
  public void setIsPk(boolean is) {
    isPk = is;
  }

  /**
   * 获得列的是否唯一
   *
   * @return
   */
  public boolean getIsUnique() {
    return isUnique;
  }

  /**
   * 设置列的是否唯一
   *
   * @param is
   */
  public void setIsUnique(boolean is) {
    isUnique = is;
  }

  /**
   * 获得列的精度
   *
   * @return
   */
  public int getColPrecise() {
    return colPrecise;
  }

  /**
   * 设置列的精度
   *
   * @param precise
   */
  public void setColPrecise(int precise) {
    colPrecise = precise;
  }

  /**
   * 获得列的注释
   *
   * @return
   */
  public String getColComs() {
    return colComs;
  }

  /**
   * 设置列的注释
   *
   * @param comments
   */
  public void setColComs(String comments) {
    colComs = comments;
  }

  /**
   * 获得修改类型
   *
   * @return
   */
  public char getAlterType() {
    return alterType;
  }

  /**
   * 设置修改类型
   *
   * @param type
   */
  public void setAlterType(char type) {
    alterType = type;
  }

  /**
   * 获取非空属性的修改状态
   *
   * @return
   */
  public char getAlterNotNull() {
    return alterNotNull;
  }

  /**
   * 设置非空属性的修改状态
   *
   * @param stat
   */
  public void setAlterNotNull(char stat) {
    alterNotNull = stat;
  }

  /**
   * 获取修改列的名字
   *
   * @return
   */
  public String getAlterColName() {
    return alterColName;
  }

  /**
   * 设置修改列的名字
   *
   * @param col
   */
  public void setAlterColName(String col) {
    alterColName = col;
  }

  /**
   * 获取列的ACL
   *
   * @return
   */
  public String getColAcl() {
    return colAcl;
  }

  /**
   * 设置列的ACL
   *
   * @param acl
   */
  public void setColAcl(String acl) {
    colAcl = acl;
  }

  /**
   * 转换为字符串
   *
   * @return
   */
  @Override
  public String toString() {
    // Returns colName, so a list or tree cell holding this object shows the column name; it is
    // null after the no-arg constructor until setColName is called.
    return colName;
  }

  /**
   * 获得表头
   *
   * @return
   */
  public String[] getTitles() {
    String[] titles = new String[2];
    titles[0] = glossary.getString("DBA_PROPERTY");
    titles[1] = glossary.getString("DBA_VALUE");
    return titles;
  }

  /**
   * 获得属性
   *
   * @return
   */
  public String[][] getProperties() {
    // Row order is fixed at eleven rows, each holding a label in cell 0 and a value in cell 1,
    // matching the two headers from getTitles.
    String[][] data = new String[11][2];
    data[0][0] = glossary.getString("DBA_COL_NAME");
    data[0][1] = colName;

    data[1][0] = glossary.getString("DBA_COL_TYPE");
    data[1][1] = colType;

    data[2][0] = glossary.getString("DBA_COL_POSITION");
    data[2][1] = Integer.toString(ordinal);

    data[3][0] = glossary.getString("DBA_COL_LENGTH");
    // A length of 0 or less shows the variable-length label instead of a number; for example, 0
    // gives DBA_COL_VARIABLE and 20 gives "20".
    if (colLen > 0) {
      data[3][1] = Integer.toString(colLen);
    } else {
      data[3][1] = glossary.getString("DBA_COL_VARIABLE");
    }

    data[4][0] = glossary.getString("DBA_COL_PRECISION");
    // The default precision -1 gives an empty cell, while 0 still prints "0".
    if (colPrecise >= 0) {
      data[4][1] = Integer.toString(colPrecise);
    } else {
      data[4][1] = "";
    }

    data[5][0] = glossary.getString("DBA_COL_DEFAULT");
    if (colDefault != null) {
      data[5][1] = colDefault;
    } else {
      data[5][1] = "";
    }

    data[6][0] = glossary.getString("DBA_COL_RESTRICTNULL");
    if (notNull) {
      data[6][1] = glossary.getString("TRUE");
    } else {
      data[6][1] = glossary.getString("FALSE");
    }
    data[7][0] = glossary.getString("DBA_COL_PRIMARYKEY");
    if (isPk) {
      data[7][1] = glossary.getString("TRUE");
    } else {
      data[7][1] = glossary.getString("FALSE");
    }

    data[8][0] = glossary.getString("DBA_COL_SYSTEMCOLUMN");
    // The system-column flag comes from ordinal alone: ordinal 3 gives FALSE, while 0 or the
    // default -1 gives TRUE.
    if (ordinal > 0) {
      data[8][1] = glossary.getString("FALSE");
    } else {
      data[8][1] = glossary.getString("TRUE");
    }

    data[9][0] = glossary.getString("DBA_COMMENT");
    // Null comments and a null ACL become "" so those cells are never null; colName and colType
    // are copied as they stand and may be null.
    if (colComs != null) {
      data[9][1] = colComs;
    } else {
      data[9][1] = "";
    }

    data[10][0] = glossary.getString("DBA_COL_ACL");
    if (colAcl != null) {
      data[10][1] = colAcl;
    } else {
      data[10][1] = "";
    }
    return data;
  }
}
