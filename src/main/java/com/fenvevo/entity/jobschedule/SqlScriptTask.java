/*
 * A task that holds SQL script text; it adds the script to the equality check and supplies a
 * localized type name.
 */
package com.fenvevo.entity.jobschedule;

import com.fenvevo.anywhere.UniverLanguage;

import java.util.Objects;

/**
 * 执行一段 SQL 脚本的任务。
 */
public class SqlScriptTask extends ScheduleTask {

    private static final long serialVersionUID = 1L;

    public static final int TYPE = 13;

    private String script;

    public int getType() {
        return TYPE;
    }

    public String getTypeName() {
        return UniverLanguage.getString("ui.ScheduleTaskView.task.sql");
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public boolean equals(Object obj) {
        // The cast always succeeds, because super.equals is true only for an object of the same
        // class; the script is then compared as well.
        return super.equals(obj) && Objects.equals(script, ((SqlScriptTask) obj).script);
    }

    public int hashCode() {
        // Keeping the parent hash stays consistent with equals, since equal tasks already share id
        // and name.
        return super.hashCode();
    }
}
