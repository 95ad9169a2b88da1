/*
 * Static helpers for building SQL text: double-quoting identifiers, doubling single quotes in
 * literal bodies, mapping foreign-key action codes to localized labels, and turning an ACL array
 * literal into GRANT statements. parseACL strips the braces and splitArray cuts out the entries.
 * Each entry is then split into grantee and privilege letters, privilegeName maps the letters to
 * keywords and join lists them.
 */
package com.fenvevo.anywhere;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼 SQL 用的字符串处理: 标识符加双引号, 字符串常量中的单引号加倍, ACL 转 GRANT 语句.
 */
public class UniverStringUtil {
    private UniverStringUtil() {
    }

    /** 标识符: "name", 其中的 " 写成 "" */
    public static String toDBString(String name) {
        // null gives a pair of empty quotes; a"b gives "a""b".
        if (name == null) {
            name = "";
        }
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /** '...' 中的值: ' 写成 '' */
    public static String toQueryString(String value) {
        // These four public helpers share doubleSingleQuote and add no surrounding quotes: O'Brien
        // gives O''Brien, null gives "".
        return doubleSingleQuote(value);
    }

    public static String toSingleQuotationMarks(String value) {
        return doubleSingleQuote(value);
    }

    public static String toDBComments(String comment) {
        return doubleSingleQuote(comment);
    }

    public static String toLegalPath(String path) {
        return doubleSingleQuote(path);
    }

    private static String doubleSingleQuote(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("'", "''");
    }

    /** 外键动作 (NO ACTION, RESTRICT, CASCADE, SET NULL, SET DEFAULT 或其单字母代码) 的显示文字 */
    public static String sql2Glossary(String rule) {
        if (rule == null) {
            return "";
        }
        // Compared after trim and upper-casing, so " cascade " and "c" both match. Any other text
        // is returned as given, untrimmed.
        String r = rule.trim().toUpperCase();
        if (r.equals("NO ACTION") || r.equals("A")) {
            return UniverLanguage.getString("DBA_FK_NOACTION");
        } else if (r.equals("RESTRICT") || r.equals("R")) {
            return UniverLanguage.getString("DBA_FK_RESTRICT");
        } else if (r.equals("CASCADE") || r.equals("C")) {
            return UniverLanguage.getString("DBA_FK_CASCADE");
        } else if (r.equals("SET NULL") || r.equals("N")) {
            return UniverLanguage.getString("DBA_FK_SETNULL");
        } else if (r.equals("SET DEFAULT") || r.equals("D")) {
            return UniverLanguage.getString("DBA_FK_SETDEFAULT");
        }
        return rule;
    }

    /**
     * ACL 数组文本 {grantee=privs/grantor,...} 转为 GRANT 语句, 每条一行.
     * grantee 为空表示 PUBLIC; 权限字母后的 * 表示 WITH GRANT OPTION.
     */
    public static String parseACL(String acl, String object) {
        // A null gives "", as does an empty or brace-only text, which yields no entries.
        if (acl == null) {
            return "";
        }
        String text = acl.trim();
        // At most one brace is removed from each end.
        if (text.startsWith("{")) {
            text = text.substring(1);
        }
        if (text.endsWith("}")) {
            text = text.substring(0, text.length() - 1);
        }
        StringBuilder sb = new StringBuilder();
        for (String item : splitArray(text)) {
            StringBuilder grantee = new StringBuilder();
            int i = 0;
            // A quoted grantee is read up to its closing quote, turning "" into one quote. i then
            // points just past the closing quote, where '=' must follow.
            if (item.startsWith("\"")) {
                for (i = 1; i < item.length(); i++) {
                    char c = item.charAt(i);
                    if (c == '"') {
                        if (i + 1 < item.length() && item.charAt(i + 1) == '"') {
                            grantee.append('"');
                            i++;
                        } else {
                            i++;
                            break;
                        }
                    } else {
                        grantee.append(c);
                    }
                }
            } else {
                // An unquoted grantee runs up to the first '='; an empty one, as in "=r/o",
                // becomes PUBLIC below.
                while (i < item.length() && item.charAt(i) != '=') {
                    grantee.append(item.charAt(i++));
                }
            }
            // Entries with no '=' right after the grantee are skipped.
            if (i >= item.length() || item.charAt(i) != '=') {
                continue;
            }
            // Privileges run from after '=' to the first '/', or to the end of the entry when
            // there is no grantor.
            int slash = item.indexOf('/', i);
            String privs = slash < 0 ? item.substring(i + 1) : item.substring(i + 1, slash);
            List<String> plain = new ArrayList<String>();
            List<String> withOption = new ArrayList<String>();
            for (int k = 0; k < privs.length(); k++) {
                // Unknown letters are dropped; a '*' after one is then read as a letter itself,
                // maps to null and is dropped too.
                String name = privilegeName(privs.charAt(k));
                if (name == null) {
                    continue;
                }
                // A '*' right after a known letter moves that privilege to the WITH GRANT OPTION
                // list and is consumed, so "w*" gives UPDATE with grant option.
                if (k + 1 < privs.length() && privs.charAt(k + 1) == '*') {
                    withOption.add(name);
                    k++;
                } else {
                    plain.add(name);
                }
            }
            // Only a named grantee is quoted through toDBString; object is appended unchanged.
            String to = grantee.length() == 0 ? "PUBLIC" : toDBString(grantee.toString());
            if (!plain.isEmpty()) {
                // Every statement starts with a newline, so a non-empty result begins with "\n".
                sb.append("\nGRANT ").append(join(plain)).append(" ON ").append(object).append(" TO ").append(to)
                        .append(";");
            }
            if (!withOption.isEmpty()) {
                sb.append("\nGRANT ").append(join(withOption)).append(" ON ").append(object).append(" TO ")
                        .append(to).append(" WITH GRANT OPTION;");
            }
        }
        return sb.toString();
    }

    /** 数组文本的元素: 以逗号分隔, 带双引号的元素中反斜杠为转义符 */
    private static List<String> splitArray(String text) {
        List<String> items = new ArrayList<String>();
        int i = 0;
        while (i < text.length()) {
            StringBuilder cur = new StringBuilder();
            // A quoted element loses its quotes and takes the character after a backslash
            // literally, so a comma inside quotes stays in the element. Text after the closing
            // quote, up to the next comma, is appended as well.
            if (text.charAt(i) == '"') {
                for (i++; i < text.length() && text.charAt(i) != '"'; i++) {
                    if (text.charAt(i) == '\\' && i + 1 < text.length()) {
                        i++;
                    }
                    cur.append(text.charAt(i));
                }
                i++;
            }
            for (; i < text.length() && text.charAt(i) != ','; i++) {
                cur.append(text.charAt(i));
            }
            // Steps over the comma. Blank elements are dropped and each kept element is trimmed.
            i++;
            if (cur.toString().trim().length() > 0) {
                items.add(cur.toString().trim());
            }
        }
        return items;
    }

    /**
     * Case matters: 'd' is DELETE but 'D' is TRUNCATE, and 'x' is REFERENCES but 'X' is EXECUTE.
     * Unknown letters give null.
     */
    private static String privilegeName(char c) {
        switch (c) {
        case 'r': return "SELECT";
        case 'w': return "UPDATE";
        case 'a': return "INSERT";
        case 'd': return "DELETE";
        case 'D': return "TRUNCATE";
        case 'x': return "REFERENCES";
        case 't': return "TRIGGER";
        case 'X': return "EXECUTE";
        case 'U': return "USAGE";
        case 'C': return "CREATE";
        case 'c': return "CONNECT";
        case 'T': return "TEMPORARY";
        default: return null;
        }
    }

    /**
     * E.g. [SELECT, UPDATE] gives "SELECT, UPDATE"; an empty list gives "".
     */
    private static String join(List<String> names) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(names.get(i));
        }
        return sb.toString();
    }

    /** 点分十进制 IPv4 地址 */
    public static boolean isValidIP(String ip) {
        // Same check that UniverInputVerifier applies to OSCAR_LOGIN_IP fields.
        return MatchIpAdress.isIPv4(ip);
    }
}
