/*
 * Loads every group in INFO_SCHEM.V_SYS_ROLE into parallel arrays of ids, names and member-name
 * strings for a table view. The arrays are sized by the count given to the constructor or to
 * getGroupInfo(int), and getGroupInfo writes them by row index. Each member list is parsed like
 * GroupData does it: braces stripped, ids split on commas, and each id resolved to a user name
 * with its own query. getProperties and getTitles expose the arrays as three-column rows.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;

import java.sql.SQLException;
import java.util.Vector;

public class GroupInfo {
    private static UniverLanguage glossary = UniverSystemInfo.getInstance().getUL();
    int groupCount;
    Vector groupDataVector;
    DBAConnection dbaConnection;
    String[] groupNames;
    long[] groupIDs;
    String[] members;
    boolean added;

    public GroupInfo(int count, DBAConnection connection) {
        groupCount = count;
        dbaConnection = connection;
        groupNames = new String[count];
        groupIDs = new long[count];
        members = new String[count];
    }

    public void getGroupInfo() throws SQLException {
        String sql = "SELECT rolesysid, rolename, userlist FROM " +
                     "INFO_SCHEM.V_SYS_ROLE";
        Vector groupVector = dbaConnection.executeQuery(sql);
        int count = 0;
        // Row i is stored at index i of arrays sized by groupCount, so more rows than that count
        // throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < groupVector.size(); i++) {
            Vector temp = (Vector) groupVector.elementAt(i);
            Object o = temp.elementAt(0);
            // Accepts a Long or Integer id; any other type leaves that slot at its prior value,
            // which is 0 after allocation.
            if (o instanceof Long) {
                groupIDs[i] = ( (Long)o).longValue();
            } else if (o instanceof Integer) {
                groupIDs[i] = ( (Integer)o).intValue();
            }
            groupNames[i] = (String) temp.elementAt(1);
            Vector myVector2 = null;
            // A null member list stores "" and skips parsing for this group.
            if (temp.elementAt(2) == null) {
                members[i] = "";
                continue;
            }
            // Reset for each group, so that its first id starts a new string instead of appending
            // to the previous group's list.
            count = 0;
            // 去掉首尾的花括号后逐个解析成员ID
            String s = temp.elementAt(2).toString();
            // A "{}" list strips to "", so neither the loop nor the tail check assigns a name for
            // this row.
            s = s.substring(1, s.length() - 1);
            // The condition stores the comma position in j. Tracing "{3,7,9}": ids 3 and 7 are
            // resolved inside the loop, and 9 is resolved by the tail check below.
            for (int j = 0;
                 (j = s.indexOf(",")) != -1; ) {
                count++;
                if (count == 1) {
                    members[i] = getUserNameByID(s.substring(0, j));
                } else {
                    members[i] += ("," +
                                   getUserNameByID(s.substring(0, j)));
                }
                s = s.substring(j + 1);
            }
            if (!s.equals("")) {
                count++;
                if (count == 1) {
                    members[i] = getUserNameByID(s);
                } else {
                    members[i] += ("," + getUserNameByID(s));
                }
            }
        }
    }

    /**
     * Reallocates all three arrays to the new count before reloading, so earlier rows are dropped.
     */
    public void getGroupInfo(int count) throws SQLException {
        groupCount = count;
        groupNames = new String[count];
        groupIDs = new long[count];
        members = new String[count];
        getGroupInfo();
    }

    public String[] getGroupNames() {
        return groupNames;
    }

    public void addGroupData(GroupData newGroupData) {
    }

    public DBAConnection getConnection() {
        return dbaConnection;
    }

    public boolean hasAddNodes() {
        return added;
    }

    public void setAddNodes(boolean added) {
        this.added = added;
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
        return new String[] {glossary.getString("DBA_GROUP_NAME"),
                glossary.getString("DBA_GROUP_ID"),
                glossary.getString("DBA_GROUP_MEMBERS")};
    }

    /**
     * Rows follow groupNames.length, and each row holds name, id as text, and member names.
     */
    public String[][] getProperties() {
        String[][] groupProperties = new String[groupNames.length][3];
        for (int i = 0; i < groupProperties.length; i++) {
            groupProperties[i][0] = groupNames[i];
            groupProperties[i][1] = String.valueOf(groupIDs[i]);
            groupProperties[i][2] = members[i];
        }
        return groupProperties;
    }

    /**
     * Shows groupCount, the count passed in, not the number of rows loaded.
     */
    public String toString() {
        return glossary.getString("DBA_GROUP") + "(" + groupCount + ")";
    }
}
