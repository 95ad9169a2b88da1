/*
 * Schedules a single run at executeDate. getNextExecuteDate returns that date while it lies
 * strictly after the given moment and null afterwards, and describe gives null until a date is
 * set.
 */
package com.fenvevo.entity.jobschedule;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.util.common.DateUtil;

import java.util.Date;

/**
 * 在指定时刻执行一次。
 */
public class OnceExecute extends ExecuteStrategy {

    private static final long serialVersionUID = 1L;

    private Date executeDate;

    public int getType() {
        return TYPE_ONCE;
    }

    public Date getExecuteDate() {
        return executeDate;
    }

    public void setExecuteDate(Date executeDate) {
        this.executeDate = executeDate;
    }

    public Date getNextExecuteDate(Date after) {
        // A date equal to after does not count. after must not be null, since Date.after
        // dereferences it.
        if (executeDate != null && executeDate.after(after)) {
            return executeDate;
        }
        return null;
    }

    protected String describe() {
        if (executeDate == null) {
            return null;
        }
        return UniverLanguage.getString("ui.ExecuteStrategyView.typeItems.once") + " "
                + DateUtil.format(executeDate);
    }
}
