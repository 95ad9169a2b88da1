/*
 * Modal dialog that lists the columns of a ViewRecordData as check boxes, so the user can pick
 * which ones to display. The constructor builds one box per column from getRelationCols and
 * pre-ticks those whose index appears in colToShow. It then blocks in setVisible until the dialog
 * is disposed. OK joins the ticked names, each passed through UniverStringUtil.toDBString, into a
 * comma-separated filter and records their indices; it refuses an empty choice. The caller reads
 * getFilter, getKeepShowList, isKeepIt and isWellDone after the constructor returns.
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
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class DisplayControl extends JDialog
        implements ActionListener {
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverLanguage glossary = systemInfo.getUL();
    private Font font = systemInfo.getFont();
    private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;
    ViewRecordData myTable = null;
    /**
     * Maps the decimal string of each column index ("0", "1", …) to that column's check box.
     */
    Hashtable checkFields = new Hashtable();
    JButton clear;
    int numFields;
    /**
     * State the select-all button applies on its next press. It is flipped after each press.
     */
    boolean selected = true;
    ArrayList fields;
    /**
     * Stays null until OK is pressed. It then holds the Integer indices of the ticked columns in
     * column order.
     */
    ArrayList keepShowList;
    String filter = "";
    JCheckBox keepCBox;
    /**
     * Starts as the caller's value and is overwritten from the keep box on each OK press,
     * including one rejected for an empty choice.
     */
    boolean keepIt = false;
    /**
     * Becomes true only after OK with at least one column ticked. Cancel and closing leave it
     * false.
     */
    boolean wellDone = false;

    public DisplayControl(ViewRecordData ptr, JDialog caller, ArrayList colToShow, boolean keep) {
        // Passing true makes the dialog modal, which is why the constructor does not return until
        // the dialog is disposed.
        super(caller, true);
        oscarHelpBroker.enableHelpKey(getRootPane(), "VIEWDATA");
        setTitle(glossary.getString("DBA_CAPTION_DISPLAY"));
        myTable = ptr;
        keepIt = keep;
        Vector cols = myTable.getRelationCols();

        JPanel main = new JPanel();
        main.setLayout(new BoxLayout(main, BoxLayout.Y_AXIS));
        JPanel fieldPanel = new JPanel();
        fieldPanel.setLayout(new GridBagLayout());

        fields = new ArrayList();

        RecordColData itemData = null;
        JCheckBox check = null;
        numFields = cols.size();
        for (int i = 0; i < numFields; i++) {
            itemData = (RecordColData) cols.get(i);
            // Names are stored in column order, so index i matches box i and the filter lists
            // columns in that same order.
            String name = new String(itemData.getColName());
            fields.add(name);
        }

        for (int i = 0; i < numFields; i++) {
            String name = (String) fields.get(i);
            check = new JCheckBox(name);
            check.setFont(font);
            checkFields.put("" + i, check);
            // Only the last box gets a 10-pixel bottom inset, leaving a gap before the border.
            if (i == numFields - 1) {
                fieldPanel.add(check, new GridBagConstraints(0, i, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 10, 10), 0, 0));
            } else {
                fieldPanel.add(check, new GridBagConstraints(0, i, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 10), 0, 0));
            }

            // colToShow must hold Integer indices. indexOf compares by equals, so a separate
            // Integer with the same value matches.
            if (colToShow.indexOf(new Integer(i)) > -1) {
                check.setSelected(true);
            }
        }

        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new GridLayout());
        rightPanel.add(fieldPanel);
        Border baseBdr = BorderFactory.createEtchedBorder();
        TitledBorder fldBdr = BorderFactory.createTitledBorder(baseBdr, glossary.getString("DBA_DISPLAY_VISIBLEFIELDS"));
        rightPanel.setBorder(fldBdr);
        fldBdr.setTitleFont(font);

        JButton saveButton = new JButton(glossary.getString("OK"));
        saveButton.setPreferredSize(new Dimension(80, 20));
        saveButton.setMaximumSize(new Dimension(80, 20));
        saveButton.setMinimumSize(new Dimension(80, 20));
        saveButton.setActionCommand("OK");
        saveButton.setFont(font);
        saveButton.addActionListener(this);

        clear = new JButton(glossary.getString("DBA_DISPLAY_SELECTALL"));
        clear.setPreferredSize(new Dimension(100, 20));
        clear.setMaximumSize(new Dimension(100, 20));
        clear.setMinimumSize(new Dimension(100, 20));
        clear.setActionCommand("SELECTION");
        clear.setFont(font);
        clear.addActionListener(this);

        JButton cancelButton = new JButton(glossary.getString("CANCEL"));
        cancelButton.setActionCommand("CANCEL");
        cancelButton.setPreferredSize(new Dimension(80, 20));
        cancelButton.setMaximumSize(new Dimension(80, 20));
        cancelButton.setMinimumSize(new Dimension(80, 20));
        cancelButton.setFont(font);
        cancelButton.addActionListener(this);

        JPanel editButtons = new JPanel();
        FlowLayout flt = new FlowLayout();
        flt.setAlignment(FlowLayout.RIGHT);
        flt.setVgap(10);
        flt.setHgap(10);
        editButtons.setLayout(flt);
        editButtons.add(saveButton);
        editButtons.add(clear);
        editButtons.add(cancelButton);

        // With more than 15 columns, the box list is wrapped in a 400 by 400 scroll pane instead
        // of growing the dialog.
        if (numFields > 15) {
            JScrollPane display = new JScrollPane(rightPanel);
            display.setPreferredSize(new Dimension(400, 400));
            main.add(display);
        } else {
            main.add(rightPanel);
        }

        JPanel kitPanel = new JPanel();
        FlowLayout fl = new FlowLayout();
        fl.setAlignment(FlowLayout.LEFT);
        fl.setHgap(5);
        fl.setVgap(10);
        kitPanel.setLayout(fl);

        keepCBox = new JCheckBox(glossary.getString("DBA_DISPLAY_KEEPSET"));
        keepCBox.setFont(font);
        if (keepIt) {
            keepCBox.setSelected(true);
        } else {
            keepCBox.setSelected(false);
        }
        kitPanel.add(keepCBox);
        main.add(kitPanel);
        main.add(editButtons);
        getContentPane().add(main);
        pack();
        setLocationRelativeTo(caller);
        // Because the dialog is modal, this call blocks until OK with a valid choice or Cancel
        // disposes it.
        setVisible(true);
    }

    public void actionPerformed(ActionEvent ev) {
        if (ev.getActionCommand().equals("OK")) {
            // Both results are rebuilt on every OK press, so an earlier rejected press leaves
            // nothing behind.
            keepShowList = new ArrayList();
            filter = "";
            if (keepCBox.isSelected()) {
                keepIt = true;
            } else {
                keepIt = false;
            }
            // For example, with boxes 0 and 2 ticked out of three, keepShowList becomes [0, 2].
            // The filter becomes the converted names of columns 0 and 2 joined with a comma.
            for (int i = 0; i < numFields; i++) {
                JCheckBox check = (JCheckBox) checkFields.get("" + i);
                if (check.isSelected()) {
                    String name = (String) fields.get(i);
                    name = UniverStringUtil.toDBString(name);
                    filter += name + ",";
                    keepShowList.add(new Integer(i));
                }
            }
            // Drops the trailing comma left by the loop.
            if (filter.length() > 0) {
                filter = filter.substring(0, filter.length() - 1);
            }

            // With nothing ticked, an error dialog is shown and this dialog stays open with
            // wellDone still false.
            if (filter.length() == 0) {
                new ErrorDialog(this,
                        glossary.getString("DBA_DISPLAY_CONFIRM1"),
                        glossary.getString("ERROR"),
                        JOptionPane.ERROR_MESSAGE).showDialog();
            } else {
                wellDone = true;
                dispose();
            }
        } else if (ev.getActionCommand().equals("SELECTION")) {
            // Sets every box to the stored state regardless of what the user ticked by hand. The
            // first press therefore always selects all.
            JCheckBox check = null;
            for (int i = 0; i < numFields; i++) {
                check = (JCheckBox) checkFields.get("" + i);
                check.setSelected(selected);
            }

            if (selected) {
                selected = false;
                clear.setText(glossary.getString("DBA_DISPLAY_UNSELECTALL"));
            } else {
                selected = true;
                clear.setText(glossary.getString("DBA_DISPLAY_SELECTALL"));
            }
        } else if (ev.getActionCommand().equals("CANCEL")) {
            // Cancel leaves wellDone false. isWellDone is the only way a caller can tell Cancel
            // from a successful OK.
            dispose();
        }
    }

    /**
     * Empty unless OK has been pressed with at least one column ticked.
     */
    public String getFilter() {
        return filter;
    }

    public boolean isKeepIt() {
        return keepIt;
    }

    public ArrayList getKeepShowList() {
        return keepShowList;
    }

    public boolean isWellDone() {
        return wellDone;
    }


}
