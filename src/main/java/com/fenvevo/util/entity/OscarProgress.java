/*
 * Holds one percentage that one thread writes and another reads.
 */
package com.fenvevo.util.entity;

/**
 * 后台操作与进度对话框之间共享的进度（百分比，0-100）。
 */
public class OscarProgress {

    private volatile int percent = 0;

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        // Clamped to the range: 150 is stored as 100, and -5 as 0.
        this.percent = Math.max(0, Math.min(100, percent));
    }
}
