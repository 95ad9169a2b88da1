/*
 * Modal dialog that builds an UPDATE ... SET statement from the columns the user ticks, for the
 * table of a ViewRecordData. Given a row and a connection, it also runs the statement against that
 * row by ROWID. Without them, it only leaves the SET statement in update for the caller to extend.
 * createSetPanel, checkOnEdit and getSetClause are static and take the column list and the two
 * parallel arrays, so the same check-box-and-value layout can be driven outside this dialog. The
 * constructor shows the dialog and blocks. getResult and getUpdate report the outcome afterwards.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.RecordColData;
import com.fenvevo.dba.data.ViewRecordData;
import com.fenvevo.dba.util.DBAConnection;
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
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 修改记录: 选中的几行设为同一组值 (由调用者加 WHERE ROWID 条件),
 * 或者修改一行的值 (本对话框执行 UPDATE). 值为空表示 NULL.
 */
public class UpdateRecord extends JDialog implements ActionListener {
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverLanguage glossary = systemInfo.getUL();
    private Font font = systemInfo.getFont();
    private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;

    ViewRecordData myTable = null;
    Vector cols;
    /**
     * setBoxes[i] and valueTexts[i] belong to cols.get(i). createSetPanel fills both arrays, so
     * they need at least cols.size() slots.
     */
    JCheckBox[] setBoxes;
    JTextField[] valueTexts;
    /**
     * Null in the multi-row case. Otherwise rowValues[0] is the ROWID and rowValues[i + 1] is the
     * value of column i.
     */
    Object[] rowValues;
    DBAConnection dbaConnection;
    String update = "";
    boolean result = false;

    public UpdateRecord(ViewRecordData ptr, JDialog caller) {
        // The multi-row form: with no row and no connection, OK only builds the statement.
        this(ptr, caller, null, null);
    }

    /**
     * @param row the values of the row as the data view shows them, the ROWID first
     */
    public UpdateRecord(ViewRecordData ptr, JDialog caller, Object[] row, DBAConnection conn) {
        super(caller, true);
        oscarHelpBroker.enableHelpKey(getRootPane(), "VIEWDATA");
        setTitle(glossary.getString("DBA_UPDATERECORD_0"));
        myTable = ptr;
        rowValues = row;
        dbaConnection = conn;
        cols = myTable.getRelationCols();
        setBoxes = new JCheckBox[cols.size()];
        valueTexts = new JTextField[cols.size()];

        JPanel main = new JPanel();
        main.setLayout(new BoxLayout(main, BoxLayout.Y_AXIS));
        main.add(createSetPanel(cols, setBoxes, valueTexts, font));
        // the current values, when the row holds every column
        if (row != null && row.length == cols.size() + 1) {
            for (int i = 0; i < cols.size(); i++) {
                valueTexts[i].setText(row[i + 1] == null ? "" : row[i + 1].toString());
            }
        }
        // Installed after the prefill, so loading current values ticks no boxes; only the user's
        // own edits do.
        checkOnEdit(setBoxes, valueTexts);
        main.add(AdvancedFilter.createButtonPanel(this, font));
        getContentPane().add(main);
        pack();
        setLocationRelativeTo(caller);
        setVisible(true);
    }

    /**
     * one line per column: a check box "set this column" and the new value
     */
    static JComponent createSetPanel(Vector cols, JCheckBox[] setBoxes, JTextField[] valueTexts, Font font) {
        JPanel fieldPanel = new JPanel(new GridBagLayout());
        for (int i = 0; i < cols.size(); i++) {
            RecordColData col = (RecordColData) cols.get(i);
            setBoxes[i] = new JCheckBox(col.getColName());
            setBoxes[i].setFont(font);
            JLabel typeLabel = new JLabel(col.getColType());
            typeLabel.setFont(font);
            valueTexts[i] = new JTextField(20);
            valueTexts[i].setFont(font);
            fieldPanel.add(setBoxes[i], new GridBagConstraints(0, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
            fieldPanel.add(typeLabel, new GridBagConstraints(1, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
            fieldPanel.add(valueTexts[i], new GridBagConstraints(2, i, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), 0, 0));
        }
        TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                glossary.getString("DBA_UPDATERECORD_1"));
        border.setTitleFont(font);
        // Same 15-column threshold as in the insert dialog, but the scroll pane here is 450x400
        // and carries the border itself.
        if (cols.size() > 15) {
            JScrollPane scroll = new JScrollPane(fieldPanel);
            scroll.setPreferredSize(new Dimension(450, 400));
            scroll.setBorder(border);
            return scroll;
        }
        fieldPanel.setBorder(border);
        return fieldPanel;
    }

    /** editing a value chooses its column */
    static void checkOnEdit(final JCheckBox[] setBoxes, JTextField[] valueTexts) {
        for (int i = 0; i < valueTexts.length; i++) {
            final JCheckBox box = setBoxes[i];
            valueTexts[i].getDocument().addDocumentListener(new DocumentListener() {
                // Typing or deleting ticks the column. Emptying a field also ticks it, so the
                // empty text is then written through getLiteral.
                public void insertUpdate(DocumentEvent e) {
                    box.setSelected(true);
                }

                public void removeUpdate(DocumentEvent e) {
                    box.setSelected(true);
                }

                // Plain text fields report text edits only through insert and remove, so nothing
                // is needed here.
                public void changedUpdate(DocumentEvent e) {
                }
            });
        }
    }

    /**
     * @return "col" = 'value', ... for the chosen columns, "" when none is chosen
     */
    static String getSetClause(Vector cols, JCheckBox[] setBoxes, JTextField[] valueTexts) {
        String set = "";
        for (int i = 0; i < cols.size(); i++) {
            // Example: ticking A with text 1 and C with text x, out of A, B, C, gives A = literal
            // of 1, C = literal of x, in column order, with names passed through toDBString.
            if (setBoxes[i].isSelected()) {
                set += (set.equals("") ? "" : ", ")
                        + UniverStringUtil.toDBString(((RecordColData) cols.get(i)).getColName()) + " = "
                        + AdvancedFilter.getLiteral(valueTexts[i].getText());
            }
        }
        return set;
    }

    public void actionPerformed(ActionEvent ev) {
        if (ev.getActionCommand().equals("OK")) {
            String set = getSetClause(cols, setBoxes, valueTexts);
            // With nothing ticked, the error is shown, the dialog stays open, and result stays
            // false.
            if (set.equals("")) {
                AdvancedFilter.showError(this, "DBA_UPDATERECORD_2");
                return;
            }
            // update never gets the WHERE clause. The ROWID condition is added only to the text
            // executed below.
            update = "UPDATE " + myTable.getNameToDBString() + " SET " + set;
            if (rowValues != null) {
                try {
                    // rowValues[0] is appended unquoted. On failure the error is shown and the
                    // dialog stays open with result false, so the values can be corrected.
                    dbaConnection.executeUpdate(update + " WHERE ROWID = " + rowValues[0]);
                } catch (Exception e) {
                    DBAMainFrame.showErrorDialog(this, e);
                    UniverOptionPane.printDebugMessage(e);
                    return;
                }
            }
            // In the multi-row case, true only means the statement is ready; nothing has been
            // executed.
            result = true;
            dispose();
        } else if (ev.getActionCommand().equals("CANCEL")) {
            dispose();
        }
    }

    public boolean getResult() {
        return result;
    }

    /**
     * @return UPDATE ... SET ... without the WHERE clause
     */
    public String getUpdate() {
        return update;
    }
}
