/*
 * Tree node value holding a schema name in a public field; toString supplies the label, null until
 * a name is set.
 */
package com.fenvevo.anywhere.data;

/**
 * 数据库链接选表树中的模式节点.
 */
public class SchemData {
    public String name;

    public SchemData() {
    }

    public SchemData(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
