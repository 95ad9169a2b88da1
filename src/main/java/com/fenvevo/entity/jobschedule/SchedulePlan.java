/*
 * Holds a named schedule plan: its enabled flag, the receiver of result notes, the strategy that
 * decides run times, and the list of tasks. Every member is a plain getter or setter with no
 * checks.
 */
package com.fenvevo.entity.jobschedule;

import com.fenvevo.util.entity.OscarEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 执行计划：按执行策略依次执行的一组任务，执行结果通知给接收人。
 */
public class SchedulePlan extends OscarEntity {

    private static final long serialVersionUID = 1L;

    private String name;

    private String description;

    /**
     * New plans start enabled.
     */
    private boolean enable = true;

    private String noteReceiver;

    /**
     * An ExecuteStrategy such as OnceExecute or CycleExecute; its getNextExecuteDate tells when
     * the plan next runs.
     */
    private ExecuteStrategy executeStrategy;

    /**
     * A raw list that starts empty rather than null; the setter replaces it with whatever list is
     * given, including null.
     */
    private List taskList = new ArrayList();

    private Date modifiedDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getNoteReceiver() {
        return noteReceiver;
    }

    public void setNoteReceiver(String noteReceiver) {
        this.noteReceiver = noteReceiver;
    }

    public ExecuteStrategy getExecuteStrategy() {
        return executeStrategy;
    }

    public void setExecuteStrategy(ExecuteStrategy executeStrategy) {
        this.executeStrategy = executeStrategy;
    }

    public List getTaskList() {
        return taskList;
    }

    public void setTaskList(List taskList) {
        this.taskList = taskList;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }
}
