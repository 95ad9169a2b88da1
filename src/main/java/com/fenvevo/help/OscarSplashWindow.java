/*
 * A borderless startup window that shows a localized title label with an optional icon; showSplash
 * raises it and hideSplash hides and disposes of it.
 */
package com.fenvevo.help;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

import com.fenvevo.anywhere.UniverLanguage;

/**
 * 启动画面.
 */
public class OscarSplashWindow extends JWindow {
    public OscarSplashWindow() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(Color.white);
        panel.setBorder(BorderFactory.createLineBorder(Color.gray));
        JLabel label = new JLabel(UniverLanguage.getString("DBA_DBA_1"), SwingConstants.CENTER);
        // When the image resource is absent, the label shows text only.
        URL icon = OscarSplashWindow.class.getResource("/images/dba.gif");
        if (icon != null) {
            label.setIcon(new ImageIcon(icon));
        }
        label.setFont(new Font("Dialog", Font.BOLD, 18));
        label.setBorder(BorderFactory.createEmptyBorder(40, 60, 40, 60));
        panel.add(label, BorderLayout.CENTER);
        setContentPane(panel);
        // pack must come before setLocationRelativeTo(null) so that the window is centered using
        // its real size.
        pack();
        setLocationRelativeTo(null);
    }

    public void showSplash() {
        setVisible(true);
        toFront();
    }

    public void hideSplash() {
        setVisible(false);
        // dispose releases the window's native resources after it is hidden.
        dispose();
    }
}
