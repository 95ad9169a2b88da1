/*
 * Panel that shows the database links held in a DBLinkTableModel and lets the user drop the
 * selected links, or, when LoginConnection.isMilitaryUse() is true, drop and recreate them. Both
 * buttons go through actionPerformed. It takes the model's selected row indexes, asks for
 * confirmation, and passes the same index list to deleteColumns and then to deletedRows or
 * createDBlink. SQL is assembled from the row values in the model's query result, with identifiers
 * double-quoted and literals single-quote escaped, and runs through the shared DBAConnection.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class DBLinkPane extends JPanel implements ActionListener {

    private JTable table;

    private DBAConnection connection;

    private DBLinkTableModel tableModel;

    private JButton delButton;

    private JButton modifyButton;

    private DBAMainFrame frame;

    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();

    /**
     * Used only for the OK and Cancel labels of the confirmation dialogs; the other texts go
     * through the static UniverLanguage.getString.
     */
    public static UniverLanguage glossary = systemInfo.getUL();

    public DBLinkPane(DBAMainFrame frame, DBAConnection dbaConnection) {
        super();
        this.frame = frame;
        this.connection = dbaConnection;
        try {
            tableModel = new DBLinkTableModel(connection);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        setLayout(new BorderLayout());
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout());
        topPanel.setPreferredSize(new Dimension(0, 100));
        // Added without a constraint, so it takes BorderLayout's centre.
        this.add(topPanel);

        JScrollPane js = new JScrollPane();
        topPanel.add(js, BorderLayout.CENTER);

        table = new JTable();
        js.setViewportView(table);
        table.setModel(tableModel);
        
        JPanel control = new JPanel();
        control.setLayout(new FlowLayout(FlowLayout.RIGHT));
        topPanel.add(control,BorderLayout.SOUTH);
        
        delButton = new JButton();
        delButton.setText(UniverLanguage.getString("DBA_DBLink_1"));
        delButton.addActionListener(this);
        control.add(delButton);
        
        modifyButton = new JButton();
        modifyButton.setText(UniverLanguage.getString("DBA_DBLink_41"));
        modifyButton.addActionListener(this);
        // The modify button is always created and wired to this listener, but it is only put on
        // screen in this case.
        if(LoginConnection.isMilitaryUse()){
            control.add(modifyButton);
        }
    }

    public void actionPerformed(ActionEvent e) {
        Object[] options = { glossary.getString("OK"), glossary.getString("CANCEL") };
        Object source = e.getSource();
        // Read once and passed to every later call. When deleteColumns removes the index of a row
        // whose DROP failed, deletedRows no longer sees that index either.
        List<Integer> indexs = tableModel.getSelectIndexList();

        int rtn = 0;
        if (source == delButton) {
            // With nothing selected, the message is shown and the code falls through to the calls
            // below with an empty list, so no DROP statement is issued.
            boolean delActionPermite = tableModel.getSelectIndexList().size() == 0 ? false : true;
            if (!delActionPermite) {
                JOptionPane.showMessageDialog(frame, UniverLanguage.getString("DBA_DBLink_31"));
            } else {
                // 确认删除所选数据链接
                rtn = JOptionPane.showOptionDialog(frame, UniverLanguage.getString("DBA_DBLink_32"), UniverLanguage
                        .getString("DBA_DBLink_33"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                        options, options[1]);

                // 选择取消或关闭对话框时不做操作
                if (rtn == 1 || rtn == -1) {
                    return;
                }
            }
            deleteColumns(indexs, true);
            tableModel.deletedRows(indexs);
        } else if (source == modifyButton) {
            boolean modifyActionPermite = tableModel.getSelectIndexList().size() == 0 ? false : true;
            if (!modifyActionPermite) {
                JOptionPane.showMessageDialog(frame, UniverLanguage.getString("DBA_DBLink_42"));
            } else {
                // 确认重建所选数据链接
                rtn = JOptionPane.showOptionDialog(frame, UniverLanguage.getString("DBA_DBLink_43"), UniverLanguage
                        .getString("DBA_DBLink_44"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                        options, options[1]);

                // 选择取消或关闭对话框时不做操作
                if (rtn == 1 || rtn == -1) {
                    return;
                }
            }
            // Drops each link by the name in its row's last column, then recreates it from columns
            // 0 to 7 of the same row.
            deleteColumns(indexs, false);
            createDBlink(indexs);
            try {
                new DBLinkTableModel(connection);
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Issues one DROP DATABASELINK per index, naming the link from column 1 when deleting or from
     * the last column when rebuilding. A failing statement is reported, and its index is removed
     * from the list through the iterator, so the caller's list ends up holding only the indexes
     * whose drop succeeded; the loop then goes on with the next index.
     */
    private void deleteColumns(List<Integer> indexs, boolean bTable) {
        for (Iterator<Integer> iter = indexs.iterator(); iter.hasNext();) {
            Integer index = (Integer) iter.next();
            StringBuilder sql = new StringBuilder();
            sql.append("DROP");
            Vector rowData = (Vector) this.tableModel.getQueryResult().elementAt(index);
            sql.append(" DATABASELINK ");
            if (bTable) {
                sql.append(quoteIdentifier((String) rowData.elementAt(1)));
            } else {
                sql.append(quoteIdentifier((String) rowData.elementAt(rowData.size() - 1)));
            }
            try {
                connection.executeUpdate(sql.toString());
            } catch (SQLException e1) {
                e1.printStackTrace();
                DBAMainFrame.showErrorDialog(e1);
                iter.remove();
            }
        }
    }
    
    /**
     * Builds one CREATE statement per index from the row's columns: 0 decides Public, 1 is the
     * link name, 4 the user, 5 the password, 6 the USING string, 7 the port and 3 the database.
     * Column 7 must parse as an integer after trimming. After a successful create, the last column
     * is replaced by column 1, so a later rebuild drops the link under the name it was just
     * created with. The first failure is reported, a ROLLBACK is sent, and the remaining indexes
     * are not processed.
     */
    private void createDBlink(List<Integer> indexs) {
        for (Iterator<Integer> iter = indexs.iterator(); iter.hasNext();) {
            Integer index = (Integer) iter.next();
            Vector rowData = (Vector) this.tableModel.getQueryResult().elementAt(index);
            StringBuilder sql = new StringBuilder("CREATE ");
            // 是否为公有数据链
            if("Public".equalsIgnoreCase((String)rowData.elementAt(0))) {
                sql.append(" Public");
            }
            sql.append(" DATABASELINK ")
               .append(quoteIdentifier(String.valueOf(rowData.elementAt(1))))
               .append(" CONNECT TO ")
               .append(quoteIdentifier(String.valueOf(rowData.elementAt(4))))
               .append(" IDENTIFIED BY '")
               .append(escapeLiteral(String.valueOf(rowData.elementAt(5))))
               .append("'")
               .append(" USING '")
               .append(escapeLiteral(String.valueOf(rowData.elementAt(6))))
               .append("'")
               .append(" PORT  ")
               .append(Integer.parseInt(String.valueOf(rowData.elementAt(7)).trim()))
               .append(" DATABASE  '")
               .append(escapeLiteral(String.valueOf(rowData.elementAt(3))))
               .append("'")
               .append(" FOR OSCAR; ");
            try {
                connection.executeUpdate(sql.toString());
                rowData.remove(rowData.size() - 1);
                rowData.add(rowData.elementAt(1));
            } catch (SQLException e1) {
                DBAMainFrame.showErrorDialog(e1);
                UniverOptionPane.printDebugMessage(e1);
                try {
                    connection.executeUpdate("ROLLBACK;");
                } catch (SQLException e2) {
                    UniverOptionPane.printDebugMessage(e2);
                }
                break;
            }
        }
    }

    /**
     * Doubles any embedded double quote and wraps the result; for example ab"c becomes "ab""c", so
     * the quote inside cannot end the identifier.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Doubles single quotes for use inside '...' literals; for example O'Brien becomes O''Brien.
     * The caller adds the surrounding quotes.
     */
    private static String escapeLiteral(String value) {
        return value.replace("'", "''");
    }
}
