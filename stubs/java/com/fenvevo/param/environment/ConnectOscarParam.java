package com.fenvevo.param.environment;

import com.fenvevo.param.OscarParam;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Stand-in for the Oscar management agent's API: where the agent serves a database and who logs in.
 * The host is resolved when the parameter is made, as the agent client does.
 */
public class ConnectOscarParam extends OscarParam {

    private static final long serialVersionUID = 1L;

    private String host;

    private InetAddress hostAddress;

    private int port;

    private String dbName;

    private int loginType;

    private String userName;

    private String password;

    private int auth;

    public ConnectOscarParam(String host, Integer port, String dbName, String instance, int loginType,
            String userName, String password, String certificate, byte[] fingerprint) throws UnknownHostException {
        this.host = host;
        this.hostAddress = InetAddress.getByName(host);
        this.port = port.intValue();
        this.dbName = dbName;
        this.loginType = loginType;
        this.userName = userName;
        this.password = password;
    }

    public String getHost() {
        return host;
    }

    public InetAddress getHostAddress() {
        return hostAddress;
    }

    public int getPort() {
        return port;
    }

    public String getDbName() {
        return dbName;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }
}
