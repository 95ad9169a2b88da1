/*
 * Tree node value with public name, schema and ID fields. The label shown is the name, null for
 * the no-argument constructor until set.
 */
package com.fenvevo.anywhere.data;

/**
 * 数据库链接选表树中的表节点: 表名, 所属模式, 表 ID.
 */
public class TableData {
    public String name;

    public String schem;

    public String ID;

    public TableData() {
    }

    public TableData(String name, String schem, String ID) {
        this.name = name;
        this.schem = schem;
        this.ID = ID;
    }

    public String toString() {
        return name;
    }
}
