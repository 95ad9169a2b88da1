/*
 * Reads the ID and name of each database user, ordered by ID, into a list of two-element lists. A
 * SQL failure is logged and its message stored in LoginConnection, and the rows read before the
 * failure are returned.
 */
package com.fenvevo.anywhere.query;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverOptionPane;

/**
 * 全部数据库用户, 每行 (用户 ID, 用户名); 出错时结果为空, 错误文字留在 LoginConnection.
 */
public class DatabaseUsers {
    /**
     * The class is used only through its static method, so it has no instances.
     */
    private DatabaseUsers() {
    }

    public static ArrayList get_every(LoginConnection lc) {
        ArrayList rows = new ArrayList();
        Statement st = null;
        try {
            st = lc.getConnection().createStatement();
            ResultSet rs = st.executeQuery("SELECT USESYSID, USENAME FROM INFO_SCHEM.V_SYS_USER ORDER BY USESYSID");
            while (rs.next()) {
                ArrayList row = new ArrayList();
                row.add(rs.getString(1));
                row.add(rs.getString(2));
                rows.add(row);
            }
            rs.close();
        } catch (SQLException e) {
            LoginConnection.setMsg(e.getMessage());
            UniverOptionPane.printDebugMessage(e);
        } finally {
            // Closing in finally runs on both the success and the failure path, and an error while
            // closing is ignored so it cannot replace the rows already read.
            if (st != null) {
                try {
                    st.close();
                } catch (SQLException e) {
                }
            }
        }
        return rows;
    }
}
