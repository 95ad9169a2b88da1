package com.fenvevo.entity.server;

import java.io.Serializable;

/**
 * Stand-in for the Oscar management agent's API: a host the agent serves and its database.
 */
public class OscarHost implements Serializable {

    private static final long serialVersionUID = 1L;

    private String hostName;

    private String dbName;

    public OscarHost(String hostName, String dbName) {
        this.hostName = hostName;
        this.dbName = dbName;
    }

    public String getHostName() {
        return hostName;
    }

    public String getDbName() {
        return dbName;
    }
}
