/*
 * Base class for the kinds of schedule. Each subclass reports its type, computes its next run
 * after a given moment and may generate a description; getDescrption prefers that generated text
 * over the stored one. The static helpers convert between Date and local date-time in the JVM's
 * default time zone.
 */
package com.fenvevo.entity.jobschedule;

import com.fenvevo.util.entity.OscarEntity;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

/**
 * 执行策略：计划何时执行。描述由策略的设置生成，设置不完整时使用保存的描述文字。
 */
public abstract class ExecuteStrategy extends OscarEntity {

    private static final long serialVersionUID = 1L;

    /** 执行一次 */
    public static final int TYPE_ONCE = 10;

    /** 周期执行 */
    public static final int TYPE_CYCLE = 11;

    /**
     * Stored text, returned only when describe gives null.
     */
    private String descrption;

    public abstract int getType();

    /**
     * @param after 时刻
     * @return 晚于该时刻的第一次执行时间，不再执行时为 null
     */
    public abstract Date getNextExecuteDate(Date after);

    /**
     * @return 由设置生成的描述，设置不完整时为 null
     */
    protected abstract String describe();

    public String getDescrption() {
        String description = describe();
        return description != null ? description : descrption;
    }

    public void setDescrption(String descrption) {
        this.descrption = descrption;
    }

    static LocalDateTime toLocal(Date date) {
        return LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
    }

    static Date toDate(LocalDateTime time) {
        return Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
    }
}
