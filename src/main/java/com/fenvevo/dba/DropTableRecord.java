/*
 * Modal dialog that builds a DELETE statement for the browsed table from a single condition row
 * shared with AdvancedFilter. Unlike CustomizeFilter, the constructor only packs the dialog; the
 * caller positions and shows it, then reads isWellDone and getSQL. OK requires the condition row
 * to be both used and complete, so every statement produced carries a WHERE clause.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.ViewRecordData;
import com.fenvevo.help.ContextHelp;

import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * 按条件删除表中的记录; 由调用者显示
 */
public class DropTableRecord extends JDialog implements ActionListener {
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverLanguage glossary = systemInfo.getUL();
    private Font font = systemInfo.getFont();
    private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;

    ViewRecordData myTable = null;
    /**
     * Single condition row built from the table's relation columns; its text becomes the WHERE
     * clause.
     */
    AdvancedFilter.ConditionRow condition;
    String sql = "";
    /**
     * True only after OK produced a statement; sql stays empty otherwise.
     */
    boolean wellDone = false;

    public DropTableRecord(ViewRecordData ptr, JDialog caller) {
        super(caller, true);
        oscarHelpBroker.enableHelpKey(getRootPane(), "VIEWDATA");
        setTitle(glossary.getString("DBA_DROPTABLERECORD_0"));
        myTable = ptr;

        JPanel main = new JPanel();
        main.setLayout(new BoxLayout(main, BoxLayout.Y_AXIS));
        JPanel conditionPanel = new JPanel(new GridBagLayout());
        condition = new AdvancedFilter.ConditionRow(myTable.getRelationCols(), font);
        condition.addTo(conditionPanel, 0, 0);
        TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                glossary.getString("DBA_DROPTABLERECORD_1"));
        border.setTitleFont(font);
        conditionPanel.setBorder(border);
        main.add(conditionPanel);
        main.add(AdvancedFilter.createButtonPanel(this, font));
        getContentPane().add(main);
        pack();
    }

    public void actionPerformed(ActionEvent ev) {
        if (ev.getActionCommand().equals("OK")) {
            // An unused or half-filled row shows an error and keeps the dialog open.
            if (!condition.isUsed() || !condition.isComplete()) {
                AdvancedFilter.showError(this, "DBA_ADVANCEDFILTER_3");
                return;
            }
            // E.g. a condition "ID = 5" gives "DELETE FROM " + getNameToDBString() + " WHERE ID =
            // 5".
            sql = "DELETE FROM " + myTable.getNameToDBString() + " WHERE " + condition.getCondition();
            wellDone = true;
            dispose();
        } else if (ev.getActionCommand().equals("CANCEL")) {
            dispose();
        }
    }

    public boolean isWellDone() {
        return wellDone;
    }

    public String getSQL() {
        return sql;
    }
}
