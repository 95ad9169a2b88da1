/*
 * Reads and writes the client's UTF-8 files. A properties settings file is copied into and out of
 * the UniverSystemInfo singleton. The tab-separated server list is turned into LoginRegister
 * objects and back. Log lines are appended to a third file. getConnectionRegister and
 * addConnectionInfo wrap the list methods and turn IOException into debug output, so
 * addConnectionInfo reads the whole list, checks it, appends and rewrites the whole file. The
 * class is a lazily created singleton with no state of its own.
 */
package com.fenvevo.anywhere;

import java.awt.Font;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Properties;
import java.util.Vector;

/**
 * 客户端文件: 设置文件 (key=value), 已注册服务器列表, 日志.
 * 服务器列表每行一台: 服务器 \t 端口 \t 数据库 \t 用户名 (不存口令); # 开头为注释.
 */
public class UniverFileProcess {
    private static final String CHARSET = "UTF-8";

    private static UniverFileProcess instance;

    private UniverFileProcess() {
    }

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized UniverFileProcess getInstance() {
        if (instance == null) {
            instance = new UniverFileProcess();
        }
        return instance;
    }

    /** 读设置文件到 UniverSystemInfo; 文件不存在时保持缺省值. */
    public void getConfigInfo(String configPath) throws IOException {
        File file = new File(configPath);
        // A missing file, or a path naming a directory, leaves every setting at its current value.
        if (!file.isFile()) {
            return;
        }
        Properties p = new Properties();
        FileInputStream in = new FileInputStream(file);
        try {
            // Loading through a reader decodes the file as UTF-8 instead of the ISO-8859-1 that
            // the InputStream overload of Properties.load uses.
            p.load(new InputStreamReader(in, CHARSET));
        } finally {
            in.close();
        }
        UniverSystemInfo info = UniverSystemInfo.getInstance();
        String language = p.getProperty("language");
        // setUL builds a new UniverLanguage that rereads the resource, so the language is reloaded
        // only when it actually changes.
        if (language != null && !language.equals(info.getUL().getCurrentLanguage())) {
            info.setUL(language);
        }
        Font font = info.getFont();
        // Missing keys fall back to the current font's values. If font.style or font.size is not
        // an integer, e.g. font.size=abc, the NumberFormatException leaves the whole font
        // unchanged.
        try {
            info.setFont(new Font(p.getProperty("font.name", font.getName()),
                    Integer.parseInt(p.getProperty("font.style", String.valueOf(font.getStyle()))),
                    Integer.parseInt(p.getProperty("font.size", String.valueOf(font.getSize())))));
        } catch (NumberFormatException e) {
            UniverOptionPane.printDebugMessage(e);
        }
        // Boolean.valueOf gives false for any text other than "true" in any case, so a value such
        // as "yes" turns the flag off.
        info.setSensitive(Boolean.valueOf(p.getProperty("sensitive", String.valueOf(info.isSensitive()))));
        info.setShowable(Boolean.valueOf(p.getProperty("showable", String.valueOf(info.isShowable()))));
        info.setReCreateSameTable(Boolean.valueOf(p.getProperty("recreateSameTable",
                String.valueOf(info.getReCreateSameTable()))));
        info.setBrLine(p.getProperty("brLine", info.getBrLine()));
        info.setDefResultSeparator(p.getProperty("resultSeparator", info.getDefResultSeparator()));
        info.setResultFileCharset(p.getProperty("resultFileCharset", info.getResultFileCharset()));
    }

    /**
     * Overwrites the file with the same ten keys getConfigInfo reads, so a later getConfigInfo
     * restores these settings.
     */
    public void saveConfigInfo(String configPath) throws IOException {
        UniverSystemInfo info = UniverSystemInfo.getInstance();
        Properties p = new Properties();
        p.setProperty("language", info.getUL().getCurrentLanguage());
        p.setProperty("font.name", info.getFont().getName());
        p.setProperty("font.style", String.valueOf(info.getFont().getStyle()));
        p.setProperty("font.size", String.valueOf(info.getFont().getSize()));
        p.setProperty("sensitive", String.valueOf(info.isSensitive()));
        p.setProperty("showable", String.valueOf(info.isShowable()));
        p.setProperty("recreateSameTable", String.valueOf(info.getReCreateSameTable()));
        p.setProperty("brLine", info.getBrLine());
        p.setProperty("resultSeparator", info.getDefResultSeparator());
        p.setProperty("resultFileCharset", info.getResultFileCharset());
        Writer out = new OutputStreamWriter(new FileOutputStream(configPath), CHARSET);
        try {
            // store also writes the comment and a timestamp line as '#' lines, which
            // Properties.load skips on reading.
            p.store(out, "Oscar DBA client settings");
        } finally {
            out.close();
        }
    }

    /** 已注册服务器 (LoginRegister); 文件不存在时为空. */
    public Vector getDBAConnectionRegister(String hostPath) throws IOException {
        // Returns a raw Vector of LoginRegister, empty rather than null when the file is missing.
        Vector list = new Vector();
        File file = new File(hostPath);
        if (!file.isFile()) {
            return list;
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), CHARSET));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                // Skips blank lines and lines whose first character is '#', including the header
                // written by saveDBAConnectionRegister; a '#' after leading spaces does not make a
                // comment.
                if (line.trim().length() == 0 || line.startsWith("#")) {
                    continue;
                }
                // Limit -1 keeps trailing empty fields, so "h\t1\t\t" still yields four fields
                // with empty database and user name. Fields past the fourth are ignored. Lines
                // with fewer than four fields, or an empty server, are dropped.
                String[] f = line.split("\t", -1);
                if (f.length < 4 || f[0].length() == 0) {
                    continue;
                }
                list.add(new LoginRegister(f[0], f[1], f[2], f[3]));
            }
        } finally {
            in.close();
        }
        return list;
    }

    public void saveDBAConnectionRegister(String hostPath, Vector registers) throws IOException {
        PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(hostPath), CHARSET));
        try {
            out.println("# server\tport\tdatabase\tusername");
            // A null list writes only the header line.
            for (int i = 0; registers != null && i < registers.size(); i++) {
                LoginRegister lr = (LoginRegister) registers.get(i);
                // field() guarantees each record stays on one line with exactly four tab-separated
                // columns, so it reads back in the same shape.
                out.println(field(lr.getServer()) + "\t" + field(lr.getPort()) + "\t" + field(lr.getDatabase())
                        + "\t" + field(lr.getUsername()));
            }
        } finally {
            out.close();
        }
        // PrintWriter does not throw on write errors, so checkError after close is how a failed
        // write is detected; the exception message is the path.
        if (out.checkError()) {
            throw new IOException(hostPath);
        }
    }

    private static String field(String s) {
        // null becomes an empty field, and tab, LF and CR become spaces, e.g. "a\tb" is saved as
        // "a b".
        return s == null ? "" : s.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ');
    }

    /** 数据库链接对话框用的服务器列表 */
    public Vector getConnectionRegister(String hostPath) {
        // On a read error the stack trace goes to debug output and an empty list is returned.
        try {
            return getDBAConnectionRegister(hostPath);
        } catch (IOException e) {
            UniverOptionPane.printDebugMessage(e);
            return new Vector();
        }
    }

    /** 列表中还没有时加入 lr 并保存 */
    public void addConnectionInfo(String hostPath, LoginRegister lr) {
        // Rereads the file on each call. If reading fails, the list is empty and the rewrite below
        // leaves the file holding only lr.
        Vector list = getConnectionRegister(hostPath);
        for (int i = 0; i < list.size(); i++) {
            // LoginRegister.equals decides duplicates; when one matches, nothing is written.
            if (list.get(i).equals(lr)) {
                return;
            }
        }
        list.add(lr);
        try {
            saveDBAConnectionRegister(hostPath, list);
        } catch (IOException e) {
            UniverOptionPane.printDebugMessage(e);
        }
    }

    /** 在日志文件末尾加一行 */
    public void writeLog(String logPath, String text) {
        try {
            // true opens the file in append mode, creating it if absent. Each call opens and
            // closes the file.
            Writer out = new OutputStreamWriter(new FileOutputStream(logPath, true), CHARSET);
            try {
                // A null text writes an empty line. The platform line separator ends every entry.
                out.write(text == null ? "" : text);
                out.write(System.getProperty("line.separator"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            UniverOptionPane.printDebugMessage(e);
        }
    }
}
