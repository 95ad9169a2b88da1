/*
 * Base class for one task in a plan: identity fields, plus a type that each subclass supplies.
 * equals compares all five fields and requires exactly the same class, so a task never equals one
 * of another subclass.
 */
package com.fenvevo.entity.jobschedule;

import com.fenvevo.util.entity.OscarEntity;

import java.util.Date;
import java.util.Objects;

/**
 * 执行计划中的一个任务。id、所属数据库和修改日期由代理在保存时给出。
 */
public abstract class ScheduleTask extends OscarEntity {

    private static final long serialVersionUID = 1L;

    private Object id;

    private String name;

    private String description;

    private String dbName;

    private Date modifiedDate;

    public abstract int getType();

    public abstract String getTypeName();

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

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

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass rather than using instanceof keeps equals symmetric across
        // subclasses.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        ScheduleTask other = (ScheduleTask) obj;
        return Objects.equals(id, other.id) && Objects.equals(name, other.name)
                && Objects.equals(description, other.description) && Objects.equals(dbName, other.dbName)
                && Objects.equals(modifiedDate, other.modifiedDate);
    }

    public int hashCode() {
        // Uses only id and name, which equals also compares, so equal tasks always hash alike,
        // while tasks that differ only in other fields may share a hash.
        return Objects.hash(id, name);
    }
}
