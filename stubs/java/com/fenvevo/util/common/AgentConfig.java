package com.fenvevo.util.common;

/**
 * Stand-in for the Oscar management agent's settings: the port of the agent's table-copy service, from the
 * system property oscar.agent.jobDbCopyPort (no such service runs here, so connecting to it fails).
 */
public class AgentConfig {

    private static final int DEFAULT_JOB_DB_COPY_PORT = 9527;

    public static int getJobDbCopyPort() {
        return Integer.getInteger("oscar.agent.jobDbCopyPort", DEFAULT_JOB_DB_COPY_PORT).intValue();
    }
}
