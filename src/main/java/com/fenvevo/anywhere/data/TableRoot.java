/*
 * Label-only tree node whose text, key DBA_TABLE, is looked up in the current language on each
 * toString call.
 */
package com.fenvevo.anywhere.data;

import com.fenvevo.anywhere.UniverLanguage;

/**
 * 数据库链接选表树中的表目录节点.
 */
public class TableRoot {
    public String toString() {
        return UniverLanguage.getString("DBA_TABLE");
    }
}
