/*
 * Loads the account details of one database user by name through a DBAConnection and exposes them
 * through getters. getUserData must be called before the getters return anything but defaults: it
 * reads the login limit, then the user's catalogue row, the role names and the authentication
 * type, in that order. If no user row matches the name, it returns early and leaves every field at
 * its default, with roles null.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;

import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

public class UserData {

    private UniverLanguage glossary = UniverSystemInfo.getInstance().getUL();

    private DBAConnection dbaConnection;

    private String userName;
    private long userID;
    private Date expireTime;
    private boolean superuser;
    private String defaultSchema;
    private boolean hasBeenLocked;

    /**
     * Role names; null until getUserData gets past the user lookup.
     */
    private ArrayList roles;

    /**
     * Set to 1 or 2 by getUserData; 0 before it runs.
     */
    private int auth_type;

    public UserData(String name, DBAConnection dbc) {
        this.userName = name;
        this.dbaConnection = dbc;
    }

    /**
     * SQLException from the queries propagates to the caller, leaving any fields set so far in
     * place.
     */
    public void getUserData() throws SQLException {
        String showSql = "SHOW MAX_LOGIN_COUNT ; " ;
        // The login limit is read first because the lock check below compares the user's login
        // count against it.
        String stringReslutNew = dbaConnection.getStringReslutNew(showSql);

        // Columns, in order: user ID, expiry, superuser flag, default tablespace (stored as
        // defaultSchema), and the user's login count; the name goes through
        // UniverStringUtil.toQueryString before being embedded.
        String sql = "SELECT usesysid , valuntil , usesuper , DEFAULTTABLESPACE , SYS_GET_USER_LOGINCOUNT( '"
                + UniverStringUtil.toQueryString(userName) + "' ) FROM " + "INFO_SCHEM.V_SYS_user" + " WHERE "
                + "usename" + " = '" + UniverStringUtil.toQueryString(userName) + "'";
        Vector v = dbaConnection.executeQuery(sql);

        if(v == null || v.size()== 0){
            return;
        }

        Vector v0 = (Vector)v.elementAt(0);
        // The ID may arrive as Integer or Long; any other type leaves userID at 0.
        Object temp = v0.elementAt(0);
        if(temp instanceof Integer){
            this.userID = ((Integer)temp).longValue();
        }else if(temp instanceof Long){
            this.userID = ((Long)temp).longValue();
        }
        // The expiry column holds seconds and Date wants milliseconds; for example 86400 becomes
        // 86400000, one day after the epoch. A null column means no expiry.
        if (v0.elementAt(1)!=null){
            long time = ((Integer)(v0.elementAt(1))).longValue()*1000;
            this.expireTime = new Date(time);
        }else{
            this.expireTime = null;
        }
        this.superuser = ((Boolean)(v0.elementAt(2))).booleanValue();
        this.defaultSchema = v0.elementAt(3).toString();
        // Locked when the login count has reached the limit; for example count 5 against limit 5
        // gives true.
        this.hasBeenLocked = Integer.parseInt(v0.elementAt(4).toString()) >= Integer.parseInt(stringReslutNew);
        // The role-list function returns comma-separated role IDs; for example "10,12" builds "...
        // WHERE  ROLESYSID = 10 OR ROLESYSID = 12".
        String sql1 = "SELECT INFO_SCHEM.SYS_GET_USER_ROLELIST( " + this.userID + " )";
        String sqlResult = (String)dbaConnection.getSQLResult(sql1);
        this.roles = new ArrayList();
        // A null role list leaves roles as an empty list.
        if ((sqlResult != null)) {
            StringTokenizer token = null;
            int i = 0;
            String sql2 = "SELECT rolename FROM INFO_SCHEM.V_SYS_ROLE WHERE ";
            token = new StringTokenizer(sqlResult,",");
            while (token.hasMoreElements()) {
                i++;
                if (i == 1) {
                    sql2 += " ROLESYSID = " + token.nextElement();
                } else {
                    sql2 += " OR ROLESYSID = " + token.nextElement();
                }
            }
            v = dbaConnection.executeQuery(sql2);
            for (int m = 0; m < v.size(); ++m) {
                v0 = (Vector) v.elementAt(m);
                roles.add(v0.elementAt(0).toString());
            }
        }

        // On server major version 56 or 57 with a secure server, the type is read from the shadow
        // table and defaults to 1 when absent; otherwise a backslash in the user name gives 2 and
        // anything else gives 1.
        if((LoginConnection.getServerMajorVersion()==56||LoginConnection.getServerMajorVersion()==57)
                &&LoginConnection.isSecureServer()){
            sql = "SELECT AUTHTYPE FROM INFO_SCHEM.SYS_SHADOW WHERE USESYSID = '" + this.userID + "'";
            Object typeResult = dbaConnection.getSQLResult(sql);
            String type = typeResult == null ? null : typeResult.toString();
            if(type != null){
                this.auth_type = Integer.parseInt(type);
            }else{
                this.auth_type = 1;
            }
        }else{
            if(this.userName.indexOf("\\") != -1)
                this.auth_type = 2;
            else
                this.auth_type = 1;
        }
    }

    public String getUserName() {
        return userName;
    }

    public long getUserID() {
        return userID;
    }

    public String getSchema() {
        return defaultSchema;
    }

    public ArrayList getRoles() {
        return roles;
    }

    public boolean isSuperuser() {
        return superuser;
    }

    public boolean isLocked() {
        return hasBeenLocked;
    }

    public Date getExpireTime() {
        return expireTime;
    }

    public int get_auth_type() {
        return auth_type;
    }

    public DBAConnection getConnection() {
        return dbaConnection;
    }

    public String toString() {
        return userName;
    }
}
