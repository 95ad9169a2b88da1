/*
 * Normalizes database names typed by the user.
 */
package com.fenvevo.util.db;

/**
 * 数据库名称处理。
 */
public class OscarDbUtil {

    /**
     * 规范用户输入的数据库名：去掉首尾空白；带双引号的名字保持原样，否则转为大写。
     */
    public static String formmatInputDbName(String name) {
        if (name == null) {
            return "";
        }
        String trimmed = name.trim();
        // The length of at least 2 means a lone quote is upper-cased rather than kept. So " \"Db\"
        // " stays "\"Db\"", while " db " becomes "DB".
        if (trimmed.length() >= 2 && trimmed.startsWith("\"") && trimmed.endsWith("\"")) {
            return trimmed;
        }
        return trimmed.toUpperCase();
    }
}
