/*
 * Fixes the OS kind once, when the class loads: 1 when os.name starts with "windows" in any case,
 * otherwise 2.
 */
package com.fenvevo.anywhere;

/**
 * 操作系统类别: 1 Windows, 2 类 Unix.
 */
public class UniverFileManager {
    public static int osType = System.getProperty("os.name", "").toLowerCase().startsWith("windows") ? 1 : 2;

    private UniverFileManager() {
    }
}
