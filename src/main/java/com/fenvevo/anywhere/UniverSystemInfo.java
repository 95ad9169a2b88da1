/*
 * Lazily created singleton holding the client's settings in memory, with defaults set in the field
 * initializers. UniverFileProcess fills it from the settings file and saves it back. It also
 * resolves the settings directory, creating it when absent on each path request, and builds the
 * host list, settings and log file paths under it. It locates the image directory as well.
 */
package com.fenvevo.anywhere;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.net.URL;

/**
 * 客户端设置: 语言, 字体, 颜色, 大小写敏感, 显示系统对象, 导出缺省值, 以及设置目录下的文件位置.
 * 设置目录: 系统属性 oscar.dba.home, 否则 <user.home>/.oscardba.
 */
public class UniverSystemInfo {
    private static UniverSystemInfo instance;

    /**
     * Only the host list file name can change, through getInstance(String); the settings and log
     * names are fixed.
     */
    private String hostFileName = "dbamngr.hst";

    /**
     * Loads "en" into UniverLanguage's static text table when the singleton is first created.
     */
    private UniverLanguage ul = new UniverLanguage(UniverLanguage.DEFAULT_LANGUAGE);

    private Font font = new Font("Dialog", Font.PLAIN, 12);

    private Color color = Color.white;

    private boolean sensitive = false;

    private boolean showable = false;

    private boolean reCreateSameTable = false;

    private String brLine = "default";

    private String defResultSeparator = "comma";

    private String resultFileCharset = "default";

    private UniverSystemInfo() {
    }

    /**
     * synchronized so that concurrent first callers share one instance.
     */
    public static synchronized UniverSystemInfo getInstance() {
        if (instance == null) {
            instance = new UniverSystemInfo();
        }
        return instance;
    }

    /**
     * A null or empty name keeps the previous one. Otherwise the name is set on the shared
     * instance, so the last non-empty name passed applies to all callers.
     */
    public static synchronized UniverSystemInfo getInstance(String hostFileName) {
        UniverSystemInfo info = getInstance();
        if (hostFileName != null && hostFileName.length() > 0) {
            info.hostFileName = hostFileName;
        }
        return info;
    }

    public UniverLanguage getUL() {
        return ul;
    }

    public void setUL(String language) {
        // Changes the language for the whole program, because UniverLanguage keeps its texts in
        // static state; an unavailable language falls back to "en".
        ul = new UniverLanguage(language);
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        // null is ignored and the current font kept; setColor does the same.
        if (font != null) {
            this.font = font;
        }
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        if (color != null) {
            this.color = color;
        }
    }

    public boolean isSensitive() {
        return sensitive;
    }

    public void setSensitive(boolean sensitive) {
        this.sensitive = sensitive;
    }

    public boolean isShowable() {
        return showable;
    }

    public void setShowable(boolean showable) {
        this.showable = showable;
    }

    public boolean getReCreateSameTable() {
        return reCreateSameTable;
    }

    public void setReCreateSameTable(boolean reCreateSameTable) {
        this.reCreateSameTable = reCreateSameTable;
    }

    /** "default", "Windows" 或 "Unix" */
    public String getBrLine() {
        return brLine;
    }

    public void setBrLine(String brLine) {
        this.brLine = brLine;
    }

    /** "comma", "tab", "space", "colon" 或分隔字符本身 */
    public String getDefResultSeparator() {
        return defResultSeparator;
    }

    public void setDefResultSeparator(String defResultSeparator) {
        this.defResultSeparator = defResultSeparator;
    }

    /** "default" 或字符集名 */
    public String getResultFileCharset() {
        return resultFileCharset;
    }

    public void setResultFileCharset(String resultFileCharset) {
        this.resultFileCharset = resultFileCharset;
    }

    /** 设置目录, 以分隔符结尾; 不存在时建立. */
    public String getHomePath() {
        String home = System.getProperty("oscar.dba.home");
        // A blank property counts as unset.
        if (home == null || home.trim().length() == 0) {
            home = System.getProperty("user.home") + File.separator + ".oscardba";
        }
        File dir = new File(home);
        // Runs on every call, so a directory removed while running is recreated on the next path
        // request.
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        // E.g. user.home /home/u with no oscar.dba.home gives "/home/u/.oscardba/".
        return dir.getAbsolutePath() + File.separator;
    }

    /** 已注册服务器列表文件 */
    public String getHostPath() {
        return getHomePath() + hostFileName;
    }

    public String getConfigPath() {
        return getHomePath() + "dbamngr.cfg";
    }

    public String getLogPath() {
        return getHomePath() + "dbamngr.log";
    }

    /** 图片目录, 以分隔符结尾 */
    public String getImagePath() {
        URL url = UniverSystemInfo.class.getResource("/images/");
        // Only a "file" URL, i.e. images stored as plain files on disk, is turned into a directory
        // path. Any other case, such as a "jar" URL or a missing resource, falls back to "images/"
        // relative to the working directory.
        if (url != null && "file".equals(url.getProtocol())) {
            try {
                // toURI or the File(URI) constructor can throw; any exception drops to the
                // relative fallback.
                return new File(url.toURI()).getAbsolutePath() + File.separator;
            } catch (Exception e) {
                UniverOptionPane.printDebugMessage(e);
            }
        }
        return "images" + File.separator;
    }
}
