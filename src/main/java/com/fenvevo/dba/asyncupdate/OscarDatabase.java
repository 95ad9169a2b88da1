package com.fenvevo.dba.asyncupdate;

import com.fenvevo.entity.server.OscarHost;
import com.fenvevo.util.entity.OscarEntity;

/**
 * Database Object.
 * @see OscarHost
 */
public class OscarDatabase extends OscarEntity {

    /**
     * Database not define.
     */
    public final static int STATUS_UNDEFINE = 0;
    /**
     * Database arg status stopped.
     */
    public final static int STATUS_STOPPED = 1;
    /**
     * Database arg status running.
     */
    public final static int STATUS_RUNNING = 2;
    /**
     * Database arg status start pending.
     */
    public final static int STATUS_START_PENDING = 3;
    /**
     * Database arg status stop pending.
     */
    public final static int STATUS_STOP_PENDING = 4;
    /**
     * Database is running command.
     */
    public final static int STATUS_COMMAND_RUNNING = 5;
    /**
     * Database arg Name.
     */
    private String name;
    /**
     * Server host which database belongs to.
     */
    private OscarHost host;
    /**
     * If is default database.
     */
    private boolean isDefault = false;
    /**
     * If the database is an archive.
     */
    private boolean isArchiveLog = false;
    /**
     * Databse arg status.
     */
    private int status;

    public OscarDatabase() {
        super();
    }

    /**
     * 
     * @param name
     * @param host
     * @param isDefault
     * @param isArchiveLog
     * @param status
     */
    public OscarDatabase(String name, OscarHost host, boolean isDefault, boolean isArchiveLog, int status) {
        super();
        this.name = name;
        this.host = host;
        this.isDefault = isDefault;
        this.isArchiveLog = isArchiveLog;
        this.status = status;

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Obtain default flag
     * @return default flag
     */
    public boolean isDefault() {
        return isDefault;
    }

    /**
     * set default flag
     * @param isDefault default flag
     */
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     *  Obtain the database server status
     * @return the database server status
     */
    public int getStatus() {
        return status;
    }

    /**
     * set database server status
     * @param status the database server status
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Obtain the database server
     * @return the database server
     */
    public OscarHost getHost() {
        return host;
    }

    /**
     * set database server
     * @param host the database server
     */
    public void setHost(OscarHost host) {
        this.host = host;
    }

    /**
     * <p/>Determine whether the database server is running
     * @return if the database server is running,return {@code true};else return
     * {@code false}
     */
    public boolean isRunning() {
        // A database that is running a command still counts as running.
        return status == STATUS_RUNNING ||
                status == STATUS_COMMAND_RUNNING;
    }

    /**
     * <p/>Determine whether the database server is an archive
     *
     * @return  if the database server is an archive,return {@code true};else return
     *          {@code false}
     */
    public boolean isArchiveLog() {
        return isArchiveLog;
    }

    public void setArchiveLog(boolean isArchiveLog) {
        this.isArchiveLog = isArchiveLog;
    }

    /**
     * <p/>get database information
     *
     * @return  database information
     */
    public String toString() {
        // Format is name@host,isDefault,isArchiveLog,status, with the host printed through its own
        // toString. For example, a default running database "sales" gives "sales@<host
        // text>,true,false,2".
        StringBuffer info = new StringBuffer();
        info.append(this.getName());
        info.append("@");
        info.append(this.getHost());
        info.append(",");
        info.append(this.isDefault());
        info.append(",");
        info.append(this.isArchiveLog());
        info.append(",");
        info.append(this.getStatus());
        return info.toString();
    }

    /**
     * <p/>to override method
     *
     * @param obj   parameter object
     * @return  same = {@code true};in contrast {@code false}
     */
    public boolean equals(Object obj) {
        // Equality compares the toString output. Two databases are equal only when name, host
        // text, both flags and status all match. A null name prints as "null".
        if (obj == null || !(obj instanceof OscarDatabase)) {
            return false;
        }
        boolean same = false;
        // Changing the status with setStatus changes the equality result for the same database.
        if (this.toString().equals(obj.toString())) {
            same = true;
        }
        return same;
    }
}
