/*
 * Hands out log4j loggers, setting up a basic console configuration once if nothing has configured
 * the root logger. Also hands out the UniverSystemInfo font.
 */
package com.fenvevo.util.common;

import com.fenvevo.anywhere.UniverSystemInfo;

import java.awt.Font;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * 日志与默认字体。
 */
public class OscarUtil {

    private static boolean logConfigured = false;

    /**
     * synchronized, so the one-time check and the flag update happen only once across threads.
     */
    public static synchronized Logger getLog(Class clazz) {
        if (!logConfigured) {
            Logger root = Logger.getRootLogger();
            // If the root logger already has an appender, log4j was configured elsewhere and that
            // setup is left alone.
            if (!root.getAllAppenders().hasMoreElements()) {
                BasicConfigurator.configure();
                root.setLevel(Level.INFO);
            }
            logConfigured = true;
        }
        return Logger.getLogger(clazz);
    }

    public static Font getDefaultFont() {
        return UniverSystemInfo.getInstance().getFont();
    }
}
