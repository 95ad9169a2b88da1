/*
 * Lays out the given buttons in a centred row inside an etched border, with 10-pixel gaps. Each
 * button gets the given font and a fixed 80 by 20 size.
 */
package com.fenvevo.dba.bkrs.panel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonPanel extends JPanel {
    public ButtonPanel(JButton[] buttons, Font font) {
        this.setButtons(buttons, font);
        this.initButtonPanel();
    }

    private void initButtonPanel() {
        this.setBorder(BorderFactory.createEtchedBorder());
        FlowLayout layout = new FlowLayout();
        layout.setVgap(10);
        layout.setHgap(10);
        // Alignment 1 is FlowLayout.CENTER.
        layout.setAlignment(1);
        this.setLayout(layout);
    }

    private void setButtons(JButton[] buttons, Font font) {
        // A null array leaves the panel empty but still bordered.
        if (buttons != null) {
            int length = buttons.length;

            for(int i = 0; i < length; ++i) {
                buttons[i].setFont(font);
                buttons[i].setMaximumSize(new Dimension(80, 20));
                buttons[i].setMinimumSize(new Dimension(80, 20));
                buttons[i].setPreferredSize(new Dimension(80, 20));
                this.add(buttons[i]);
            }

        }
    }
}
