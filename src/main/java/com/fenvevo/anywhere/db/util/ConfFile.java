/*
 * Keeps an INI-style settings file in memory as its raw lines. Items are read and set per section
 * by name, and write() saves all lines back. find() walks the lines, tracking the current section
 * header; both getParameterStateByName and setParamValue rely on it. setParamValue replaces a
 * matching line in place, or inserts a new one after the section's last non-blank line, or appends
 * a new section. Section and item names are compared ignoring case, and nothing reaches disk until
 * write().
 */
package com.fenvevo.anywhere.db.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import com.fenvevo.anywhere.LoginConnection;

/**
 * 服务器设置文件: [节] 下的 名称 = 值 行, # 开头为注释.
 * 写回时保留原有行与注释, 只换改动的值, 新项加在本节末尾 (没有该节时新建).
 * 缺省文件为 安装目录/admin/oscar.conf; 文件不存在时视为空, write() 时建立.
 */
public class ConfFile {
    private final File file;

    /**
     * The whole file as read. Every edit only changes this list, so untouched lines and comments
     * are written back unchanged.
     */
    private final List<String> lines = new ArrayList<String>();

    private ConfFile(File file) throws IOException {
        this.file = file;
        // A missing path, or one that is a directory, leaves the list empty.
        if (file.isFile()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    lines.add(line);
                }
            } finally {
                in.close();
            }
        }
    }

    public static ConfFile getInstance() throws IOException {
        return getInstance(LoginConnection.getInstallHomePath() + File.separator + "admin" + File.separator
                + "oscar.conf");
    }

    public static ConfFile getInstance(String confFilePath) throws IOException {
        return new ConfFile(new File(confFilePath));
    }

    /**
     * For example, "[ main ]" gives "main". Any line not both starting with [ and ending with ]
     * gives null.
     */
    private static String sectionOf(String line) {
        String t = line.trim();
        if (t.startsWith("[") && t.endsWith("]")) {
            return t.substring(1, t.length() - 1).trim();
        }
        return null;
    }

    /** 行为 名称 = 值 且名称为 name 时返回值, 否则 null */
    private static String valueOf(String line, String name) {
        String t = line.trim();
        // Lines starting with # or ; never match, so a commented-out item is treated as absent.
        if (t.startsWith("#") || t.startsWith(";")) {
            return null;
        }
        int eq = t.indexOf('=');
        if (eq < 0 || !t.substring(0, eq).trim().equalsIgnoreCase(name)) {
            return null;
        }
        String v = t.substring(eq + 1).trim();
        // Strips one pair of matching quotes; && binds tighter than ||. For example, 'abc' gives
        // abc, while a lone " has length 1 and is kept.
        if (v.length() >= 2 && (v.startsWith("\"") && v.endsWith("\"") || v.startsWith("'") && v.endsWith("'"))) {
            v = v.substring(1, v.length() - 1);
        }
        return v;
    }

    /** 返回 section 节 name 项所在行号, 没有时 -1 */
    private int find(String section, String name) {
        // Stays null until the first header, so items above any header never match.
        String current = null;
        for (int i = 0; i < lines.size(); i++) {
            String s = sectionOf(lines.get(i));
            if (s != null) {
                current = s;
            } else if (current != null && current.equalsIgnoreCase(section)
                    && valueOf(lines.get(i), name) != null) {
                return i;
            }
        }
        return -1;
    }

    public ParameterState getParameterStateByName(String section, String name) {
        int i = find(section, name);
        // The value is null when the item is absent and "" when it is present but empty.
        return new ParameterState(section, name, i < 0 ? null : valueOf(lines.get(i), name));
    }

    public void setParamValue(String section, String name, String value) {
        // A null value is written as "name = ". A replaced line loses its old spacing and quotes.
        String line = name + " = " + (value == null ? "" : value);
        int i = find(section, name);
        if (i >= 0) {
            lines.set(i, line);
            return;
        }
        int sectionStart = -1;
        int sectionEnd = lines.size();
        // Finds the first header with this name; the section ends at the next header or at the end
        // of the list.
        for (int j = 0; j < lines.size(); j++) {
            String s = sectionOf(lines.get(j));
            if (s == null) {
                continue;
            }
            if (sectionStart >= 0) {
                sectionEnd = j;
                break;
            }
            if (s.equalsIgnoreCase(section)) {
                sectionStart = j;
            }
        }
        // If the section does not exist, a header and the item are appended at the end of the
        // file.
        if (sectionStart < 0) {
            lines.add("[" + section + "]");
            lines.add(line);
            return;
        }
        // Skips back over trailing blanks. For example, with [a] at 0, x = 1 at 1, "" at 2 and [b]
        // at 3, sectionEnd goes from 3 to 2. The new item then follows x and the blank line stays
        // before [b].
        while (sectionEnd > sectionStart + 1 && lines.get(sectionEnd - 1).trim().length() == 0) {
            sectionEnd--;
        }
        lines.add(sectionEnd, line);
    }

    public void write() throws IOException {
        // Uses the absolute path so that a bare file name still has a parent directory.
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
        try {
            for (String line : lines) {
                out.println(line);
            }
        } finally {
            out.close();
        }
        // PrintWriter only records write errors, so checkError is what turns them into an
        // IOException naming the path.
        if (out.checkError()) {
            throw new IOException(file.getPath());
        }
    }
}
