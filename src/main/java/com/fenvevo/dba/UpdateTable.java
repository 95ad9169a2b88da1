/*
 * Builds an UPDATE statement for a whole table in a modal dialog. The constructor lays out one
 * checkbox and text field per relation column and a single condition row, then shows itself.
 * Because the dialog is modal, the constructor does not return until actionPerformed disposes it.
 * Callers then read getResult and getUpdate. update is filled and result set to true only when OK
 * passes both checks.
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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * 修改整个表的记录: 要设的列和值, 可选的条件. 值为空表示 NULL.
 */
public class UpdateTable extends JDialog implements ActionListener {
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverLanguage glossary = systemInfo.getUL();
    private Font font = systemInfo.getFont();
    private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;

    ViewRecordData myTable = null;
    Vector cols;
    JCheckBox[] setBoxes;
    JTextField[] valueTexts;
    /**
     * Single condition row. When it is not in use the statement gets no WHERE clause and applies
     * to every row of the table.
     */
    AdvancedFilter.ConditionRow condition;
    /**
     * Stays empty, and result stays false, unless OK passes both checks. A cancelled or closed
     * dialog therefore yields an empty statement.
     */
    String update = "";
    boolean result = false;

    public UpdateTable(ViewRecordData ptr, JDialog caller) {
        super(caller, true);
        oscarHelpBroker.enableHelpKey(getRootPane(), "VIEWDATA");
        setTitle(glossary.getString("DBA_UPDATETABLE_0"));
        myTable = ptr;
        cols = myTable.getRelationCols();
        // Both arrays are sized from the column list, so index i in each array pairs with column
        // i.
        setBoxes = new JCheckBox[cols.size()];
        valueTexts = new JTextField[cols.size()];

        JPanel main = new JPanel();
        main.setLayout(new BoxLayout(main, BoxLayout.Y_AXIS));
        main.add(UpdateRecord.createSetPanel(cols, setBoxes, valueTexts, font));
        UpdateRecord.checkOnEdit(setBoxes, valueTexts);

        JPanel conditionPanel = new JPanel(new GridBagLayout());
        condition = new AdvancedFilter.ConditionRow(cols, font);
        condition.addTo(conditionPanel, 0, 0);
        TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                glossary.getString("DBA_UPDATETABLE_1"));
        border.setTitleFont(font);
        conditionPanel.setBorder(border);
        main.add(conditionPanel);

        main.add(AdvancedFilter.createButtonPanel(this, font));
        getContentPane().add(main);
        pack();
        setLocationRelativeTo(caller);
        // Blocks here because the dialog is modal. It returns once actionPerformed calls dispose.
        setVisible(true);
    }

    public void actionPerformed(ActionEvent ev) {
        if (ev.getActionCommand().equals("OK")) {
            String set = UpdateRecord.getSetClause(cols, setBoxes, valueTexts);
            // An empty set clause is rejected, and the dialog stays open with an error so the user
            // can correct it.
            if (set.equals("")) {
                AdvancedFilter.showError(this, "DBA_UPDATERECORD_2");
                return;
            }
            // A condition in use must be complete. An unused condition is allowed and simply drops
            // the WHERE clause.
            if (condition.isUsed() && !condition.isComplete()) {
                AdvancedFilter.showError(this, "DBA_ADVANCEDFILTER_3");
                return;
            }
            // For example, a set clause "A = 1" with an unused condition gives "UPDATE " plus the
            // table's DB name plus " SET A = 1", with no WHERE.
            update = "UPDATE " + myTable.getNameToDBString() + " SET " + set
                    + (condition.isUsed() ? " WHERE " + condition.getCondition() : "");
            result = true;
            dispose();
        } else if (ev.getActionCommand().equals("CANCEL")) {
            // Cancel closes the dialog and leaves result false and update empty.
            dispose();
        }
    }

    public boolean getResult() {
        return result;
    }

    public String getUpdate() {
        return update;
    }
}
