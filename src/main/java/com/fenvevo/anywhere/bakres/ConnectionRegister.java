/*
 * Value object of four strings, host, port, user and password, set once by the constructor and
 * read through getters only. Nulls are stored as given.
 */
package com.fenvevo.anywhere.bakres;

/**
 * 交给备份/恢复窗口的连接信息.
 */
public class ConnectionRegister {
    private String host;

    private String port;

    private String user;

    private String password;

    public ConnectionRegister(String host, String port, String user, String password) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }
}
