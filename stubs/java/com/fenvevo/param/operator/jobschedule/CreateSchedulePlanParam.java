package com.fenvevo.param.operator.jobschedule;

import com.fenvevo.entity.jobschedule.SchedulePlan;
import com.fenvevo.param.OscarParam;

/**
 * Stand-in for the Oscar management agent's API: the parameter of the agent operation this class is named after.
 */
public class CreateSchedulePlanParam extends OscarParam {

    private static final long serialVersionUID = 1L;

    private SchedulePlan plan;

    public CreateSchedulePlanParam(SchedulePlan plan) {
        this.plan = plan;
    }

    public SchedulePlan getSchedulePlan() {
        return plan;
    }
}
