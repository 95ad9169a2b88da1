/*
 * Holds one node of a privilege tree: its expanded flag, depth level, schema, name and oid, with a
 * display text chosen by level.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;

class PrivilegeTreeData {

    private boolean isExpanded = false;

    private int level = 0;

    private String schema = "";

    private String name = "";

    private String oid = "";

    public PrivilegeTreeData() {
    }

    public PrivilegeTreeData(boolean isExpanded, int level, String schema, String name, String oid) {
        this.isExpanded = isExpanded;
        this.level = level;
        this.schema = schema;
        this.name = name;
        this.oid = oid;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean getExpanded() {
        return isExpanded;
    }

    public String getOid() {
        return oid;
    }

    public String getSchema() {
        return schema;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public String toString() {

        String temp = "";
        if (level == 0) {
            temp = UniverLanguage.getString("DBA_GRANTEEPRIVILEGE_276");
        } else if (level == 1 || level == 2 || level == 4) {
            temp = name;
        } else if (level == 3) {
            temp = schema + "." + name;
        }

        return temp;
    }
}
