/*
 * Converts view rows into seven-column display rows. dblinkArguments pulls the arguments of the
 * first DBLINK( call out of the view definition, and the list is padded to six. The fifth
 * argument, the password, is left out of the output row. Each input row must be a List of at least
 * three elements, or the cast or get calls throw.
 */
package com.fenvevo.anywhere.data;

import com.fenvevo.anywhere.UniverStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 把 LoginConnection.queryAllViewData() 的行 (视图名, 模式名, 定义) 转为 DBLinkPanel 的表格行:
 * 链接名 (视图名), 主机, 端口, 数据库, 用户名, 远端表 (取自定义中 DBLINK(...) 的参数), 本地视图 ("模式"."视图").
 */
public class ViewData {
    private ViewData() {
    }

    public static ArrayList get_any(ArrayList rows) {
        ArrayList result = new ArrayList();
        if (rows == null) {
            return result;
        }
        for (Object row : rows) {
            List view = (List) row;
            // null cell values become "".
            String name = view.get(0) == null ? "" : view.get(0).toString();
            String schema = view.get(1) == null ? "" : view.get(1).toString();
            // DBLINK(主机, 端口, 数据库, 用户名, 口令, 远端表)
            ArrayList<String> arguments = dblinkArguments(view.get(2) == null ? "" : view.get(2).toString());
            // Padding to six lets the fixed indexes below work when the definition has no DBLINK
            // or fewer arguments.
            while (arguments.size() < 6) {
                arguments.add("");
            }
            ArrayList line = new ArrayList();
            line.add(name);
            line.add(arguments.get(0));
            line.add(arguments.get(1));
            line.add(arguments.get(2));
            line.add(arguments.get(3));
            line.add(arguments.get(5));
            // Both parts go through toDBString, e.g. schema s and view v give "s"."v".
            line.add(UniverStringUtil.toDBString(schema) + "." + UniverStringUtil.toDBString(name));
            result.add(line);
        }
        return result;
    }

    /** 定义中 DBLINK(...) 的各参数: 带引号的取引号中的值 ('' 为 '), 否则取原文. */
    private static ArrayList<String> dblinkArguments(String define) {
        ArrayList<String> arguments = new ArrayList<String>();
        // The search ignores case, but only the first occurrence is parsed; 7 is the length of
        // "DBLINK(".
        int start = define.toUpperCase().indexOf("DBLINK(");
        if (start == -1) {
            return arguments;
        }
        StringBuilder bare = new StringBuilder();
        StringBuilder quoted = null;
        boolean inQuote = false;
        for (int i = start + 7; i < define.length(); i++) {
            char c = define.charAt(i);
            if (inQuote) {
                // Inside quotes, two quotes make one and a single quote ends the value; commas and
                // parentheses inside quotes are kept.
                if (c == '\'' && i + 1 < define.length() && define.charAt(i + 1) == '\'') {
                    quoted.append(c);
                    i++;
                } else if (c == '\'') {
                    inQuote = false;
                } else {
                    quoted.append(c);
                }
            } else if (c == '\'') {
                inQuote = true;
                quoted = new StringBuilder();
            } else if (c == ',' || c == ')') {
                // A quoted value wins over bare text around it, and bare text is trimmed. E.g.
                // DBLINK('h', 1, 'd', 'u', 'p', 't') gives [h, 1, d, u, p, t].
                arguments.add(quoted != null ? quoted.toString() : bare.toString().trim());
                bare.setLength(0);
                quoted = null;
                // Stops at the first ')' outside quotes. Without one, text after the last comma is
                // never added.
                if (c == ')') {
                    break;
                }
            } else {
                bare.append(c);
            }
        }
        return arguments;
    }
}
