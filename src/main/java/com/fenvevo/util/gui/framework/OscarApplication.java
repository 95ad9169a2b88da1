/*
 * Base application type with a static helper that applies the default font to a whole AWT
 * component tree.
 */
package com.fenvevo.util.gui.framework;

import com.fenvevo.util.common.OscarUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

/**
 * 应用程序对象的基类。
 */
public class OscarApplication {

    public OscarApplication() {
    }

    /**
     * 把默认字体设置到容器及其中所有的控件上
     */
    public static void setComponentDefaultFontAll(Container container) {
        Font font = OscarUtil.getDefaultFont();
        // If there is no default font or no container, nothing changes.
        if (font != null && container != null) {
            setFont(container, font);
        }
    }

    /**
     * Depth-first recursion: every Container passes the font to each of its children, so nested
     * panels are covered too.
     */
    private static void setFont(Component component, Font font) {
        component.setFont(font);
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                setFont(child, font);
            }
        }
    }
}
