/*
 * Modal dialog that builds, but does not run, an INSERT statement for the table described by a
 * ViewRecordData. The constructor lays out one line per column, with name, value field, type and
 * default, then shows itself and blocks. On OK, actionPerformed validates the fields and leaves
 * the statement in sqlString. The caller reads wasOk and getSQLString after the constructor
 * returns. The button panel, error display and literal quoting come from static helpers in
 * AdvancedFilter.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.RecordColData;
import com.fenvevo.dba.data.ViewRecordData;
import com.fenvevo.help.ContextHelp;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * 插入一条记录. 空的值不写入, 由列的缺省值或 NULL 代替; 非空且无缺省值的列必须填写.
 */
public class InsertData extends JDialog implements ActionListener {
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverLanguage glossary = systemInfo.getUL();
    private Font font = systemInfo.getFont();
    private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;

    ViewRecordData myTable = null;
    Vector cols;
    /**
     * Parallel to cols: valueTexts[i] holds the typed value for column i.
     */
    JTextField[] valueTexts;
    /**
     * Stays empty unless OK succeeds, so a cancelled dialog yields "".
     */
    String sqlString = "";
    boolean ok = false;

    public InsertData(ViewRecordData ptr, JDialog caller) {
        super(caller, true);
        oscarHelpBroker.enableHelpKey(getRootPane(), "VIEWDATA");
        setTitle(glossary.getString("DBA_INSERTDATA_0"));
        myTable = ptr;
        cols = myTable.getRelationCols();
        valueTexts = new JTextField[cols.size()];

        JPanel fieldPanel = new JPanel(new GridBagLayout());
        for (int i = 0; i < cols.size(); i++) {
            RecordColData col = (RecordColData) cols.get(i);
            // A trailing asterisk marks NOT NULL columns.
            JLabel nameLabel = new JLabel(col.getColName() + (col.getNotNull() ? " *" : ""));
            nameLabel.setFont(font);
            // A null default is treated like an empty one, both here and in the OK check.
            String colDefault = col.getColDefault() == null ? "" : col.getColDefault();
            JLabel typeLabel = new JLabel(col.getColType()
                    + (colDefault.equals("") ? "" : "  DEFAULT " + colDefault));
            typeLabel.setFont(font);
            valueTexts[i] = new JTextField(20);
            valueTexts[i].setFont(font);
            fieldPanel.add(nameLabel, new GridBagConstraints(0, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(5, 10, 0, 5), 0, 0));
            fieldPanel.add(valueTexts[i], new GridBagConstraints(1, i, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
            fieldPanel.add(typeLabel, new GridBagConstraints(2, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(5, 5, 0, 10), 0, 0));
        }
        TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                glossary.getString("DBA_INSERTDATA_1"));
        border.setTitleFont(font);
        JComponent fields = fieldPanel;
        // With more than 15 columns, the fields go into a 500x400 scroll pane, and the border goes
        // on the scroll pane instead of the panel.
        if (cols.size() > 15) {
            JScrollPane scroll = new JScrollPane(fieldPanel);
            scroll.setPreferredSize(new Dimension(500, 400));
            fields = scroll;
        }
        fields.setBorder(border);

        JPanel main = new JPanel();
        main.setLayout(new BoxLayout(main, BoxLayout.Y_AXIS));
        main.add(fields);
        // actionPerformed reacts only to the commands "OK" and "CANCEL".
        main.add(AdvancedFilter.createButtonPanel(this, font));
        getContentPane().add(main);
        pack();
        setLocationRelativeTo(caller);
        setVisible(true);
    }

    public void actionPerformed(ActionEvent ev) {
        if (ev.getActionCommand().equals("OK")) {
            String names = "";
            String values = "";
            for (int i = 0; i < cols.size(); i++) {
                RecordColData col = (RecordColData) cols.get(i);
                String value = valueTexts[i].getText();
                // Only an exactly empty field is left out of the column list. Whitespace-only text
                // counts as a value and is inserted.
                if (value.equals("")) {
                    // Stops at the first NOT NULL column without a default. The dialog stays open
                    // with focus on that field, and ok stays false.
                    if (col.getNotNull() && (col.getColDefault() == null || col.getColDefault().equals(""))) {
                        AdvancedFilter.showError(this, "DBA_INSERTDATA_2");
                        valueTexts[i].requestFocus();
                        return;
                    }
                    continue;
                }
                // Names and values are appended together in column order, so the nth name always
                // matches the nth literal.
                names += (names.equals("") ? "" : ", ") + UniverStringUtil.toDBString(col.getColName());
                values += (values.equals("") ? "" : ", ") + AdvancedFilter.getLiteral(value);
            }
            // Example: for a table rendered as T with columns A and B, A filled with 1 and B
            // empty, this gives INSERT INTO T (A) VALUES (literal of 1). With every field empty,
            // it gives INSERT INTO T DEFAULT VALUES.
            sqlString = "INSERT INTO " + myTable.getNameToDBString()
                    + (names.equals("") ? " DEFAULT VALUES" : " (" + names + ") VALUES (" + values + ")");
            ok = true;
            dispose();
        } else if (ev.getActionCommand().equals("CANCEL")) {
            dispose();
        }
    }

    public boolean wasOk() {
        return ok;
    }

    public String getSQLString() {
        return sqlString;
    }
}
