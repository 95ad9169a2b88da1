/*
 * Modal dialog that lets the user pick a font family, style and size, previews the choice and, on
 * OK, stores it in the shared UniverSystemInfo and applies it to the main frame's tree. The
 * constructor seeds the three combo boxes from the current system font, builds the layout, renders
 * the first preview and then shows itself, so it blocks until the dialog is disposed. Every
 * combo-box change reaches actionPerformed, which falls through to updatePreview. The OK and
 * CANCEL buttons are told apart by their action commands.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * 选择界面字体: 字体, 字形, 字号和预览; 确定后作为系统字体
 */
public class FontDialog extends JDialog implements ActionListener {
    /**
     * Shared by all instances: the font field below takes its starting value from it, and OK
     * writes the chosen font back to it.
     */
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    /**
     * Read once at construction. It seeds the selections, styles the dialog's own labels and
     * buttons, and gives the fallback size when typed text is not a number.
     */
    private Font font = systemInfo.getFont();
    private DBAMainFrame frame;

    JComboBox familyBox = new JComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment()
            .getAvailableFontFamilyNames());
    JComboBox styleBox = new JComboBox(new String[]{UniverLanguage.getString("DBA_FONTDIALOG_1"),
            UniverLanguage.getString("DBA_FONTDIALOG_2"), UniverLanguage.getString("DBA_FONTDIALOG_3"),
            UniverLanguage.getString("DBA_FONTDIALOG_4")});
    /**
     * The constructor makes this box editable, so any typed size, not only these twelve, can reach
     * getChosenFont.
     */
    JComboBox sizeBox = new JComboBox(new Integer[]{8, 9, 10, 11, 12, 13, 14, 16, 18, 20, 22, 24});
    JLabel previewLabel = new JLabel("AaBbYyZz 123", SwingConstants.CENTER);

    public FontDialog(DBAMainFrame frame, String title) {
        super(frame, title, true);
        this.frame = frame;
        // If the current family is not among the installed family names, the non-editable box
        // keeps its default first selection.
        familyBox.setSelectedItem(font.getFamily());
        // Font style codes: PLAIN 0, BOLD 1, ITALIC 2, BOLD|ITALIC 3, in the order of the style list
        styleBox.setSelectedIndex(font.getStyle());
        sizeBox.setEditable(true);
        // The int is autoboxed to an Integer, so it matches the Integer items. A size outside the
        // list still shows because the box is editable.
        sizeBox.setSelectedItem(font.getSize());
        previewLabel.setPreferredSize(new Dimension(300, 60));
        previewLabel.setBorder(BorderFactory.createEtchedBorder());

        JPanel choosePanel = new JPanel(new GridBagLayout());
        String[] labels = {"DBA_FONTDIALOG_5", "DBA_FONTDIALOG_6", "DBA_FONTDIALOG_7"};
        JComboBox[] boxes = {familyBox, styleBox, sizeBox};
        for (int i = 0; i < boxes.length; i++) {
            JLabel label = new JLabel(UniverLanguage.getString(labels[i]));
            label.setFont(font);
            boxes[i].setFont(font);
            // Registering the dialog here sends every selection change in the three boxes to the
            // last branch of actionPerformed, which refreshes the preview.
            boxes[i].addActionListener(this);
            choosePanel.add(label, new GridBagConstraints(0, i, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(10, 10, 0, 5), 0, 0));
            choosePanel.add(boxes[i], new GridBagConstraints(1, i, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 0));
        }
        choosePanel.add(previewLabel, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
        String[] keys = {"OK", "CANCEL"};
        for (int i = 0; i < keys.length; i++) {
            JButton button = new JButton(UniverLanguage.getString(keys[i]));
            button.setFont(font);
            // The untranslated key is the action command, so actionPerformed matches "OK" and
            // "CANCEL" whatever language the button text is in.
            button.setActionCommand(keys[i]);
            button.addActionListener(this);
            buttonPanel.add(button);
        }
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(choosePanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Runs before pack, so the preview label already has the chosen font when the dialog is
        // sized.
        updatePreview();
        pack();
        setLocationRelativeTo(frame);
        // Modal, so the constructor returns only after the dialog is disposed.
        setVisible(true);
    }

    private Font getChosenFont() {
        // Example: with a system font of size 12 and "12pt" typed, parseInt throws, the box is
        // reset to 12 and size 12 is used.
        int size = font.getSize();
        try {
            size = Integer.parseInt(sizeBox.getSelectedItem().toString().trim());
        } catch (NumberFormatException e) {
            sizeBox.setSelectedItem(size);
        }
        // The style index is passed straight to Font, so reordering the style list would change
        // the style produced.
        return new Font((String) familyBox.getSelectedItem(), styleBox.getSelectedIndex(), size);
    }

    private void updatePreview() {
        previewLabel.setFont(getChosenFont());
    }

    public void actionPerformed(ActionEvent e) {
        if ("OK".equals(e.getActionCommand())) {
            Font chosen = getChosenFont();
            // The font is stored before it is applied to the tree, so dialogs and panels built
            // later pick it up from UniverSystemInfo.
            systemInfo.setFont(chosen);
            frame.getTree().setFont(chosen);
            dispose();
        } else if ("CANCEL".equals(e.getActionCommand())) {
            dispose();
        } else {
            // Any other command comes from one of the three combo boxes.
            updatePreview();
        }
    }
}
