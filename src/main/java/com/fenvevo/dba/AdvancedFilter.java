/*
 * Modal filter dialog that builds a SELECT for one table's data view. It offers four rows of
 * column, operator and value, joined by AND/OR, plus an optional ORDER BY column and direction.
 * The constructor builds everything and blocks in setVisible. OK assembles the WHERE text from the
 * used rows, the order text and the full SELECT, sets wellDone and disposes. The caller then reads
 * isWellDone, getSelect, isThereOrder and getOrder. The static helpers are package-visible for
 * other dialogs.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.RecordColData;
import com.fenvevo.dba.data.ViewRecordData;
import com.fenvevo.help.ContextHelp;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * 数据浏览的高级过滤: 逐行的条件 (列, 运算符, 值, AND/OR) 和排序列
 */
public class AdvancedFilter extends JDialog implements ActionListener {
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverLanguage glossary = systemInfo.getUL();
    private Font font = systemInfo.getFont();
    private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;
    /**
     * Sets the size of both row arrays and the loop bounds in the constructor and on OK.
     */
    static final int CONDITION_ROWS = 4;

    ViewRecordData myTable = null;
    /**
     * The first used row always gets WHERE, so its own logic box is ignored. For example, if row 0
     * is empty, row 1's AND/OR has no effect.
     */
    JComboBox[] logicBoxes = new JComboBox[CONDITION_ROWS];
    ConditionRow[] conditions = new ConditionRow[CONDITION_ROWS];
    JComboBox orderBox = new JComboBox();
    JComboBox directionBox = new JComboBox(new String[]{"ASC", "DESC"});
    /**
     * Both stay "" unless OK succeeds, so a cancelled dialog gives empty text.
     */
    String select = "";
    String order = "";
    boolean wellDone = false;

    public AdvancedFilter(ViewRecordData ptr, JDialog caller) {
        super(caller, true);
        oscarHelpBroker.enableHelpKey(getRootPane(), "VIEWDATA");
        setTitle(glossary.getString("DBA_ADVANCEDFILTER_0"));
        myTable = ptr;
        // Raw Vector of RecordColData shared by every row and the order box. Combo index minus 1
        // maps into it because each combo starts with a blank entry.
        Vector cols = myTable.getRelationCols();

        JPanel main = new JPanel();
        main.setLayout(new BoxLayout(main, BoxLayout.Y_AXIS));

        JPanel conditionPanel = new JPanel(new GridBagLayout());
        for (int i = 0; i < CONDITION_ROWS; i++) {
            logicBoxes[i] = new JComboBox(new String[]{"AND", "OR"});
            logicBoxes[i].setFont(font);
            // Row 0 has nothing before it to join, so its box is disabled.
            logicBoxes[i].setEnabled(i > 0);
            conditionPanel.add(logicBoxes[i], new GridBagConstraints(0, i, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
            conditions[i] = new ConditionRow(cols, font);
            conditions[i].addTo(conditionPanel, i, 1);
        }
        main.add(titled(conditionPanel, "DBA_ADVANCEDFILTER_1"));

        JPanel orderPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        // The blank first entry means no ordering; OK tests getSelectedIndex() > 0.
        orderBox.addItem("");
        for (int i = 0; i < cols.size(); i++) {
            orderBox.addItem(((RecordColData) cols.get(i)).getColName());
        }
        orderBox.setFont(font);
        directionBox.setFont(font);
        orderPanel.add(orderBox);
        orderPanel.add(directionBox);
        main.add(titled(orderPanel, "DBA_ADVANCEDFILTER_2"));

        main.add(createButtonPanel(this, font));
        getContentPane().add(main);
        pack();
        setLocationRelativeTo(caller);
        // Modal, so the constructor returns only after OK or Cancel disposes the dialog.
        setVisible(true);
    }

    private JPanel titled(JPanel panel, String key) {
        TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                glossary.getString(key));
        border.setTitleFont(font);
        panel.setBorder(border);
        return panel;
    }

    /**
     * OK and Cancel buttons, with the action commands "OK" and "CANCEL"
     */
    static JPanel createButtonPanel(ActionListener listener, Font font) {
        FlowLayout flt = new FlowLayout(FlowLayout.RIGHT, 10, 10);
        JPanel editButtons = new JPanel(flt);
        String[] keys = {"OK", "CANCEL"};
        for (int i = 0; i < keys.length; i++) {
            JButton button = new JButton(glossary.getString(keys[i]));
            button.setPreferredSize(new Dimension(80, 20));
            // The action command is the glossary key, so listeners compare commands rather than
            // button sources.
            button.setActionCommand(keys[i]);
            button.setFont(font);
            button.addActionListener(listener);
            editButtons.add(button);
        }
        return editButtons;
    }

    public void actionPerformed(ActionEvent ev) {
        if (ev.getActionCommand().equals("OK")) {
            String where = "";
            for (int i = 0; i < CONDITION_ROWS; i++) {
                // Rows with the blank column are skipped entirely.
                if (!conditions[i].isUsed()) {
                    continue;
                }
                // The first incomplete used row aborts OK and leaves the dialog open. The partly
                // built where text is dropped.
                if (!conditions[i].isComplete()) {
                    showError(this, "DBA_ADVANCEDFILTER_3");
                    return;
                }
                where += (where.equals("") ? " WHERE " : " " + logicBoxes[i].getSelectedItem() + " ")
                        + conditions[i].getCondition();
            }
            // Gives the column rendered by toDBString plus ASC or DESC. Blank index 0 gives "".
            order = orderBox.getSelectedIndex() > 0
                    ? UniverStringUtil.toDBString(orderBox.getSelectedItem().toString()) + " "
                      + directionBox.getSelectedItem() : "";
            // The WHERE and ORDER BY parts are appended only when non-empty.
            select = getSelectAll(myTable) + where + (order.equals("") ? "" : " ORDER BY " + order);
            wellDone = true;
            dispose();
        } else if (ev.getActionCommand().equals("CANCEL")) {
            dispose();
        }
    }

    /**
     * @return SELECT of all the columns with the ROWID first, as the data view shows them
     */
    static String getSelectAll(ViewRecordData table) {
        // System objects get a constant 0 AS ROWID, so the first column is a ROWID either way.
        return "SELECT " + (table.isSystemObject() ? "0 AS ROWID, *" : "ROWID, *") + " FROM "
                + table.getNameToDBString();
    }

    /**
     * @return the value as a literal, NULL when it is empty
     */
    static String getLiteral(String value) {
        // Empty text becomes an unquoted NULL, so "= NULL" can result. Other text is quoted after
        // toQueryString.
        return value.equals("") ? "NULL" : "'" + UniverStringUtil.toQueryString(value) + "'";
    }

    static void showError(JDialog owner, String key) {
        new ErrorDialog(owner, glossary.getString(key), glossary.getString("ERROR"),
                JOptionPane.ERROR_MESSAGE).showDialog();
    }

    public boolean isWellDone() {
        return wellDone;
    }

    public String getSelect() {
        return select;
    }

    public boolean isThereOrder() {
        return !order.equals("");
    }

    public String getOrder() {
        return order;
    }

    /**
     * 一个条件: 列, 运算符 (随列的类型), 值
     */
    static class ConditionRow implements ActionListener {
        Vector cols;
        JComboBox columnBox = new JComboBox();
        JComboBox operatorBox = new JComboBox();
        JTextField valueText = new JTextField(15);

        /**
         * Calling actionPerformed(null) fills the operators for the blank selection. The null
         * event is never read.
         */
        ConditionRow(Vector cols, Font font) {
            this.cols = cols;
            columnBox.addItem("");
            for (int i = 0; i < cols.size(); i++) {
                columnBox.addItem(((RecordColData) cols.get(i)).getColName());
            }
            columnBox.setFont(font);
            operatorBox.setFont(font);
            valueText.setFont(font);
            columnBox.addActionListener(this);
            actionPerformed(null);
        }

        void addTo(JPanel panel, int row, int column) {
            panel.add(columnBox, new GridBagConstraints(column, row, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
            panel.add(operatorBox, new GridBagConstraints(column + 1, row, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
            panel.add(valueText, new GridBagConstraints(column + 2, row, 1, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        }

        /** fills the operators according to the type of the selected column */
        public void actionPerformed(ActionEvent e) {
            int index = columnBox.getSelectedIndex();
            // The blank selection gives "", which takes the last branch.
            String type = index > 0 ? ((RecordColData) cols.get(index - 1)).getColType().toLowerCase() : "";
            String[] operators;
            // Boolean columns get only equality and null tests. Types containing "char" (such as
            // varchar), text, date, time and interval types add LIKE. All other types get
            // comparisons without LIKE.
            if (type.startsWith("bool")) {
                operators = new String[]{"=", "!=", "IS NULL", "IS NOT NULL"};
            } else if (type.indexOf("char") > -1 || type.equals("text") || type.startsWith("date")
                    || type.startsWith("time") || type.startsWith("interval")) {
                operators = new String[]{"=", "!=", "<", ">", "<=", ">=", "LIKE", "NOT LIKE", "IS NULL",
                        "IS NOT NULL"};
            } else {
                operators = new String[]{"=", "!=", "<", ">", "<=", ">=", "IS NULL", "IS NOT NULL"};
            }
            // Refilling resets the selection to the first entry, "=".
            operatorBox.removeAllItems();
            for (int i = 0; i < operators.length; i++) {
                operatorBox.addItem(operators[i]);
            }
        }

        boolean isUsed() {
            return columnBox.getSelectedIndex() > 0;
        }

        /** only IS NULL and IS NOT NULL go without a value */
        boolean isComplete() {
            // indexOf("NULL") matches both IS NULL and IS NOT NULL. The value is not trimmed, so
            // spaces alone count as complete.
            return getOperator().indexOf("NULL") > -1 || !valueText.getText().equals("");
        }

        String getOperator() {
            return operatorBox.getSelectedItem().toString();
        }

        String getCondition() {
            String condition = UniverStringUtil.toDBString(columnBox.getSelectedItem().toString()) + " "
                    + getOperator();
            // The value goes in as typed, so a LIKE pattern keeps the user's wildcards.
            if (getOperator().indexOf("NULL") < 0) {
                condition += " " + getLiteral(valueText.getText());
            }
            return condition;
        }
    }
}
