package com.fenvevo.param.operator.jobschedule;

import com.fenvevo.entity.jobschedule.ScheduleTask;
import com.fenvevo.param.OscarParam;

/**
 * Stand-in for the Oscar management agent's API: the parameter of the agent operation this class is named after.
 */
public class UpdateScheduleTaskParam extends OscarParam {

    private static final long serialVersionUID = 1L;

    private ScheduleTask task;

    public UpdateScheduleTaskParam(ScheduleTask task) {
        this.task = task;
    }

    public ScheduleTask getScheduleTask() {
        return task;
    }
}
