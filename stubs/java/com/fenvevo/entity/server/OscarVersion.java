package com.fenvevo.entity.server;

import java.io.Serializable;

/**
 * Stand-in for the Oscar management agent's API: the version of the database server, as the server reports it.
 */
public class OscarVersion implements Serializable {

    private static final long serialVersionUID = 1L;

    private String version;

    public OscarVersion(String version) {
        this.version = version;
    }

    public String toString() {
        return version;
    }
}
