/*
 * Modal dialog where the user types a free-form WHERE condition and ORDER BY list for browsing a
 * table's data. The label shows the SELECT prefix AdvancedFilter builds for the table, and on OK
 * the same prefix is joined with whichever parts are non-empty into one statement. The constructor
 * shows the dialog and blocks, so the caller reads isWellDone, getSelect and getOrder after it
 * returns.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.ViewRecordData;
import com.fenvevo.help.ContextHelp;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * 数据浏览的自定义过滤: 自己写 WHERE 条件和 ORDER BY
 */
public class CustomizeFilter extends JDialog implements ActionListener {
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverLanguage glossary = systemInfo.getUL();
    private Font font = systemInfo.getFont();
    private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;

    /**
     * The record set being filtered; it supplies the SELECT prefix for both the label and the
     * final statement.
     */
    ViewRecordData myTable = null;
    JTextArea whereText = new JTextArea(5, 40);
    JTextField orderText = new JTextField();
    String select = "";
    String order = "";
    /**
     * Set only when OK produced a statement; it stays false on Cancel or when the window is
     * closed.
     */
    boolean wellDone = false;

    public CustomizeFilter(ViewRecordData ptr, JDialog caller) {
        super(caller, true);
        oscarHelpBroker.enableHelpKey(getRootPane(), "VIEWDATA");
        setTitle(glossary.getString("DBA_CUSTOMIZEFILTER_0"));
        myTable = ptr;

        JPanel main = new JPanel();
        main.setLayout(new BoxLayout(main, BoxLayout.Y_AXIS));
        JPanel textPanel = new JPanel(new GridBagLayout());
        JLabel selectLabel = new JLabel(AdvancedFilter.getSelectAll(myTable) + " WHERE");
        selectLabel.setFont(font);
        JLabel orderLabel = new JLabel("ORDER BY");
        orderLabel.setFont(font);
        whereText.setFont(font);
        whereText.setLineWrap(true);
        orderText.setFont(font);
        JScrollPane whereScroll = new JScrollPane(whereText);
        whereScroll.setPreferredSize(new Dimension(450, 100));

        textPanel.add(selectLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 10, 5, 10), 0, 0));
        textPanel.add(whereScroll, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), 0, 0));
        textPanel.add(orderLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 10, 10, 5), 0, 0));
        textPanel.add(orderText, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 0, 10, 10), 0, 0));
        main.add(textPanel);
        main.add(AdvancedFilter.createButtonPanel(this, font));
        getContentPane().add(main);
        pack();
        setLocationRelativeTo(caller);
        // The dialog is modal, so the constructor returns only after actionPerformed disposes it.
        setVisible(true);
    }

    public void actionPerformed(ActionEvent ev) {
        if (ev.getActionCommand().equals("OK")) {
            String where = whereText.getText().trim();
            // order is stored before validation, so it may hold text even when OK is rejected;
            // isWellDone stays false in that case.
            order = orderText.getText().trim();
            // Both parts empty would repeat the unfiltered query, so an error is shown and the
            // dialog stays open.
            if (where.equals("") && order.equals("")) {
                AdvancedFilter.showError(this, "DBA_CUSTOMIZEFILTER_1");
                return;
            }
            // Example: where "A > 1" with empty order gives prefix + " WHERE A > 1"; empty where
            // with order "A DESC" gives prefix + " ORDER BY A DESC". Both texts are inserted as
            // typed.
            select = AdvancedFilter.getSelectAll(myTable) + (where.equals("") ? "" : " WHERE " + where)
                    + (order.equals("") ? "" : " ORDER BY " + order);
            wellDone = true;
            dispose();
        } else if (ev.getActionCommand().equals("CANCEL")) {
            dispose();
        }
    }

    public boolean isWellDone() {
        return wellDone;
    }

    public String getSelect() {
        return select;
    }

    /**
     * @return the ORDER BY list, "" when none
     */
    public String getOrder() {
        return order;
    }
}
