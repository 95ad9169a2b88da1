/*
 * Loads and changes one database group, looked up by name. getGroupData reads the group's id and
 * member list from INFO_SCHEM.V_SYS_ROLE. It turns the brace-wrapped, comma-separated user ids
 * into a comma-joined string of user names, running one query per id. It then rebuilds the CREATE
 * GROUP text from those fields. alterGroupData and dropGroup send DDL through the same connection.
 * The getters return loaded values only after getGroupData has run.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;

import java.sql.SQLException;
import java.util.Vector;

/**
 * <p>Title: GroupData </p>
 * <p>Description: 组属性 </p>
 */
public class GroupData {
    private static UniverLanguage glossary = UniverSystemInfo.getInstance().getUL();
    private String groupName; // 组名
    private long groupID; // 组ID
    private int memberCount; // 成员个数
    private String members; //成员列表
    private String groupDef; // 组定义语句
    DBAConnection dbaConnection; // 数据库连接

    public GroupData(String groupName, DBAConnection connection) {
        this.groupName = groupName;
        dbaConnection = connection;
    }

    public void getGroupData() throws SQLException {
        String sql = "SELECT rolesysid, userlist FROM " +
                     "INFO_SCHEM.V_SYS_ROLE" +
                     " WHERE rolename = '" + UniverStringUtil.toQueryString(groupName) + "'";
        // Takes the first row of the result; when no group has this name, the result is empty and
        // elementAt(0) throws ArrayIndexOutOfBoundsException.
        Vector groupVector = (Vector) ( (Vector) dbaConnection.executeQuery(sql)).elementAt(0);
        Object o = groupVector.elementAt(0);
        // The id column may come back as Integer or Long; any other type leaves groupID at its
        // prior value, which starts at 0.
        if (o instanceof Integer) {
            groupID = ( (Integer)o).longValue();
        } else if (o instanceof Long) {
            groupID = (Long)o;
        }
        Vector myVector2 = null;
        // A null list or the literal "{}" means the group has no members, so members becomes ""
        // and the count 0.
        if (groupVector.elementAt(1) == null || groupVector.elementAt(1).toString().equals("{}")) {
            members = "";
            memberCount = 0;
        } else {
            // 去掉首尾的花括号后逐个解析成员ID
            String s = groupVector.elementAt(1).toString();
            // Drops the first and last characters, so "{10,12}" becomes "10,12".
            s = s.substring(1, s.length() - 1);
            memberCount = 0;
            // Each pass cuts off the id before the next comma. Tracing "10,12": k is 2, id "10"
            // gives the first name and s becomes "12"; with no comma left, the loop breaks.
            while (true) {
                int k = s.indexOf(",");
                if (k != -1) {
                    memberCount++;
                    if (memberCount == 1) {
                        members = getUserNameByID(s.substring(0, k));
                    } else {
                        members += ("," +
                                     getUserNameByID(s.substring(0, k)));
                    }
                    s = s.substring(k + 1);
                } else {
                    break;
                }
            }
            // The last id has no trailing comma, so it is handled after the loop. In the trace,
            // "12" makes the count 2 and appends ",name".
            if (!s.equals("")) {
                memberCount++;
                if (memberCount == 1) {
                    members = getUserNameByID(s);
                } else {
                    members += ("," + getUserNameByID(s));
                }
            }
        }
        // Rebuilds groupDef from the values just loaded.
        setGroupDef();
    }

    /**
     * 修改组属性
     * @param adduser String
     * @param dropuser String
     * @throws SQLException
     */
    public void alterGroupData(String adduser, String dropuser) throws SQLException {
        String sql = "";
        // When both users are given, the two statements are joined with ';' and sent in one
        // executeUpdate call. The user text is inserted as given, while the group name goes
        // through toDBString.
        if (adduser != null) {
            sql += "ALTER GROUP " + UniverStringUtil.toDBString(groupName) +
                    " ADD USER " + adduser + ";";
        }
        if (dropuser != null) {
            sql += "ALTER GROUP " + UniverStringUtil.toDBString(groupName) +
                    " DROP USER " + dropuser + ";";
        }
        dbaConnection.executeUpdate(sql);
        // Rebuilds groupDef from the members and memberCount that getGroupData last loaded; this
        // method does not re-read them.
        setGroupDef();
    }

    public boolean dropGroup() throws SQLException {
        String sql = "DROP GROUP " + UniverStringUtil.toDBString(groupName);
        dbaConnection.executeUpdate(sql);
        // Returns true whenever executeUpdate returns; a failure reaches the caller as
        // SQLException.
        return true;
    }

    public DBAConnection getConnection() {
        return dbaConnection;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getGroupID() {
        return groupID;
    }

    public String getGroupMembers() {
        return members;
    }

    public int getMemberCount() {
        return memberCount;
    }

    /**
     * 根据用户USEID获取用户名
     * @param userID String
     * @throws SQLException
     * @return String
     */
    private String getUserNameByID(String userID) throws SQLException {
        String sql = "SELECT usename FROM " +
                     "INFO_SCHEM.V_SYS_user" + " WHERE " +
                     "usesysid" + "=" + userID;
        Vector userVector = (Vector) dbaConnection.executeQuery(sql)
                            .get(0);
        if (userVector.size() == 0) {
            return "";
        }
        return userVector.get(0).toString();
    }

    public String[] getTitles() {
        String[] titles = new String[] {
                          glossary.getString("DBA_PROPERTY"),
                          glossary.getString("DBA_VALUE")
        };
        return titles;
    }

    public String[][] getProperties() {
        // Four fixed label/value rows: name, id, member count and the member list.
        String[][] properties = new String[4][2];
        properties[0][0] = glossary.getString("DBA_GROUP_NAME");
        properties[0][1] = groupName;
        properties[1][0] = glossary.getString("DBA_GROUP_ID");
        properties[1][1] = String.valueOf(groupID);
        properties[2][0] = glossary.getString("DBA_GROUP_MEMBERCOUNT");
        properties[2][1] = String.valueOf(memberCount);
        properties[3][0] = glossary.getString("DBA_GROUP_MEMBERS");
        properties[3][1] = members;
        return properties;
    }

    /**
     * With groupName "dev", id 5 and members "a,b", this builds CREATE GROUP "dev" WITH SYSID 5
     * USER a,b; and the USER clause is left out when memberCount is 0. The name is wrapped in
     * quotes directly, not through toDBString.
     */
    private void setGroupDef() {
        groupDef = "CREATE GROUP " + "\"" + groupName + "\"" + " WITH SYSID " +
                   groupID;
        if (memberCount != 0) {
            groupDef += " USER " + members;
        }
        groupDef += ";";
    }

    public String getGroupDef() {
        return groupDef;
    }

    public String toString() {
        return groupName;
    }
}
