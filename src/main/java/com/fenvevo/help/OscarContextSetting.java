/*
 * Static helpers: a lazily created ContextHelp shared by the whole program, setting the system
 * look and feel, and centering a window on screen.
 */
package com.fenvevo.help;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.UIManager;

import com.fenvevo.anywhere.UniverOptionPane;

/**
 * 外观, 窗口居中, 以及全程序共用的 ContextHelp.
 */
public class OscarContextSetting {
    private static ContextHelp contextHelp;

    private OscarContextSetting() {
    }

    /**
     * Synchronized so that concurrent first calls still share a single instance.
     */
    public static synchronized ContextHelp getOscarContextHelp() {
        if (contextHelp == null) {
            contextHelp = new ContextHelp();
        }
        return contextHelp;
    }

    public static void useOscarLookAndFeel() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            UniverOptionPane.printDebugMessage(e);
        }
    }

    public static void centerWindow(Window w) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = w.getSize();
        // Clamping at 0 keeps the top-left corner on screen for a window larger than the screen: a
        // width of 2000 on a 1920 screen gives -40, so x becomes 0.
        w.setLocation(Math.max(0, (screen.width - size.width) / 2), Math.max(0, (screen.height - size.height) / 2));
    }
}
