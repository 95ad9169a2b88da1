package com.fenvevo.session;

import com.fenvevo.entity.jobschedule.SchedulePlan;
import com.fenvevo.entity.jobschedule.ScheduleTask;
import com.fenvevo.entity.server.OscarVersion;
import com.fenvevo.exception.session.SessionException;
import com.fenvevo.param.OscarParam;
import com.fenvevo.param.operator.jobschedule.CreateSchedulePlanParam;
import com.fenvevo.param.operator.jobschedule.CreateScheduleTaskParam;
import com.fenvevo.param.operator.jobschedule.UpdateScheduleTaskParam;
import com.fenvevo.util.entity.OscarProgress;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Oscar management agent's session API: keeps the schedule plans and tasks it is sent, per
 * agent, for as long as the program runs, and answers with what it keeps (ids and modification dates given
 * on saving). It does not run the plans. The server's date and version come from the database.
 */
public class OscarSession {

    /** agent -> task id -> task */
    private static final Map<String, Map<Long, ScheduleTask>> TASKS = new HashMap<String, Map<Long, ScheduleTask>>();

    /** agent -> plans */
    private static final Map<String, List<SchedulePlan>> PLANS = new HashMap<String, List<SchedulePlan>>();

    private static long lastId = 0;

    private SessionFactory factory;

    private Connection connection;

    OscarSession(SessionFactory factory) {
        this.factory = factory;
    }

    public Object executeOperation(String operationName, OscarParam param, OscarProgress progress, Object extra)
            throws SessionException {
        String agent = factory.getAgentKey();
        synchronized (TASKS) {
            if ("createScheduleTask".equals(operationName)) {
                return saveTask(agent, ((CreateScheduleTaskParam) param).getScheduleTask(), true);
            } else if ("updateScheduleTask".equals(operationName)) {
                return saveTask(agent, ((UpdateScheduleTaskParam) param).getScheduleTask(), false);
            } else if ("createSchedulePlan".equals(operationName)) {
                SchedulePlan plan = ((CreateSchedulePlanParam) param).getSchedulePlan();
                for (Object task : plan.getTaskList()) {
                    if (((ScheduleTask) task).getId() == null) {
                        saveTask(agent, (ScheduleTask) task, true);
                    }
                }
                plan.setModifiedDate(new Date());
                List<SchedulePlan> plans = PLANS.get(agent);
                if (plans == null) {
                    plans = new ArrayList<SchedulePlan>();
                    PLANS.put(agent, plans);
                }
                plans.add(plan);
                return plan;
            }
        }
        throw new SessionException("unknown operation: " + operationName);
    }

    private ScheduleTask saveTask(String agent, ScheduleTask task, boolean create) throws SessionException {
        Map<Long, ScheduleTask> tasks = TASKS.get(agent);
        if (tasks == null) {
            tasks = new LinkedHashMap<Long, ScheduleTask>();
            TASKS.put(agent, tasks);
        }
        if (create) {
            task.setId(Long.valueOf(++lastId));
            task.setDbName(factory.getConnectOscarParam().getDbName());
        } else if (!tasks.containsKey(task.getId())) {
            throw new SessionException("no schedule task with id " + task.getId());
        }
        task.setModifiedDate(new Date());
        tasks.put((Long) task.getId(), task);
        return task;
    }

    public Date getServerDate() throws SessionException {
        try {
            Statement statement = connection().createStatement();
            try {
                ResultSet rs = statement.executeQuery("SELECT CURRENT_TIMESTAMP");
                rs.next();
                return new Date(rs.getTimestamp(1).getTime());
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            throw new SessionException(e.getMessage(), e);
        }
    }

    public OscarVersion getServerVersion() throws SessionException {
        try {
            return new OscarVersion(connection().getMetaData().getDatabaseProductVersion());
        } catch (SQLException e) {
            throw new SessionException(e.getMessage(), e);
        }
    }

    public void close() throws SessionException {
        try {
            if (connection != null) {
                connection.close();
                connection = null;
            }
        } catch (SQLException e) {
            throw new SessionException(e.getMessage(), e);
        }
    }

    private Connection connection() throws SQLException {
        if (connection == null) {
            connection = factory.openConnection();
        }
        return connection;
    }
}
