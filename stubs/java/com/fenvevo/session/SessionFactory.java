package com.fenvevo.session;

import com.fenvevo.exception.session.SessionException;
import com.fenvevo.param.environment.ConnectOscarParam;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Stand-in for the Oscar management agent's session API: the agent is taken to run beside the database, so a
 * session logs in to the database itself (PostgreSQL's JDBC driver) with the user and password it is given.
 * Making the factory checks the login, as connecting to the agent does.
 */
public class SessionFactory {

    private ConnectOscarParam param;

    public SessionFactory(ConnectOscarParam param) throws SessionException {
        this.param = param;
        reconnect();
    }

    public ConnectOscarParam getConnectOscarParam() {
        return param;
    }

    public OscarSession getSession() throws SessionException {
        return new OscarSession(this);
    }

    public void reconnect() throws SessionException {
        try {
            openConnection().close();
        } catch (SQLException e) {
            throw new SessionException(e.getMessage(), e);
        }
    }

    Connection openConnection() throws SQLException {
        String host = param.getHost();
        if (host.indexOf(':') >= 0) {
            host = "[" + host + "]";
        }
        return DriverManager.getConnection("jdbc:postgresql://" + host + ":" + param.getPort() + "/"
                + param.getDbName(), param.getUserName(), param.getPassword());
    }

    /**
     * @return the agent this factory talks to: host, port and database
     */
    String getAgentKey() {
        return param.getHostAddress().getHostAddress() + ":" + param.getPort() + "/" + param.getDbName();
    }
}
