/*
 * Holds a cycle's frequency: a type constant, an interval counted in days, weeks or months, and
 * type-specific data. CycleExecute reads that data as a list of day names for weeks or as
 * month-day text for months.
 */
package com.fenvevo.entity.jobschedule;

import com.fenvevo.util.entity.OscarEntity;

import java.util.List;

/**
 * 周期执行的频率：每 interval 天、周或月。按周时 data 是星期名称的列表（"monday" ...），
 * 按月时 data 是日期文字，如 "1,15,20-25"。
 */
public class ExecuteFrequency extends OscarEntity {

    private static final long serialVersionUID = 1L;

    public static final int TYPE_DAY = 10;

    public static final int TYPE_WEEK = 11;

    public static final int TYPE_MONTH = 12;

    private int type = TYPE_DAY;

    /**
     * CycleExecute gives no next run when this is zero or less.
     */
    private int interval = 1;

    private Object data;

    public ExecuteFrequency() {
    }

    public ExecuteFrequency(int type, int interval, List data) {
        this.type = type;
        this.interval = interval;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
