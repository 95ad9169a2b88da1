/*
 * Holds one day's run times as a repeat interval, its unit, and a start and an end time.
 * CycleExecute reads only the time-of-day part of the two Dates.
 */
package com.fenvevo.entity.jobschedule;

import com.fenvevo.util.entity.OscarEntity;

import java.util.Date;

/**
 * 一天之内的执行时间：interval 不大于 0 时在 startTime 执行一次，
 * 否则从 startTime 到 endTime 每隔 interval 小时或分钟执行一次。只用时间部分。
 */
public class ExecuteTime extends OscarEntity {

    private static final long serialVersionUID = 1L;

    public static final int UNIT_HOUR = 10;

    public static final int UNIT_MINUTE = 11;

    /**
     * The default of -1 means a single run at the start time.
     */
    private int interval = -1;

    /**
     * CycleExecute treats any value other than UNIT_MINUTE as hours.
     */
    private int intervalUnit = UNIT_HOUR;

    private Date startTime;

    /**
     * Inclusive upper limit; when it is null, repeats stop only at midnight.
     */
    private Date endTime;

    public ExecuteTime() {
    }

    public ExecuteTime(int interval, Date startTime, Date endTime) {
        this.interval = interval;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getIntervalUnit() {
        return intervalUnit;
    }

    public void setIntervalUnit(int intervalUnit) {
        this.intervalUnit = intervalUnit;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
