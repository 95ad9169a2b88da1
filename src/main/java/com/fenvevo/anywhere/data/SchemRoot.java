/*
 * Label-only tree node whose text is looked up in the current language on each toString call.
 */
package com.fenvevo.anywhere.data;

import com.fenvevo.anywhere.UniverLanguage;

/**
 * 数据库链接选表树的根节点 (模式).
 */
public class SchemRoot {
    public String toString() {
        return UniverLanguage.getString("DBA_SCHEMA");
    }
}
