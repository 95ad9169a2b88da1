package com.fenvevo.remotectrl;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Stand-in for the Oscar remote service control daemon: the service status comes from a TCP probe of the
 * database port (answers: 2 running, 4 stopped when the host refuses the connection, -1 unreachable);
 * starting, stopping and changing the control password are refused (-3).
 */
public class RemoteCtrl {

    public static final int RUNNING = 2;

    public static final int STOPPED = 4;

    public static final int NOT_REACHED = -1;

    public static final int REFUSED = -3;

    private static final int PROBE_TIMEOUT_MS = 3000;

    public static int queryServiceStatus(String serverIP, String dbName, String port) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(serverIP, Integer.parseInt(port.trim())), PROBE_TIMEOUT_MS);
            return RUNNING;
        } catch (ConnectException e) {
            return STOPPED;
        } catch (IOException e) {
            return NOT_REACHED;
        } catch (RuntimeException e) {
            return NOT_REACHED;
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // nothing to release
            }
        }
    }

    public static int startService(String serverIP, String dbName, String port, String password) {
        return REFUSED;
    }

    public static int stopService(String serverIP, String dbName, String port, String password) {
        return REFUSED;
    }

    public static int changeRemoteCtrlPasswd(String serverIP, String oldPwd, String newPwd) {
        return REFUSED;
    }
}
