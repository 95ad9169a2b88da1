/*
 * Modal dialog that offers only the LANGUAGES entries whose properties file is on the classpath,
 * shows each by the locale's own display name, and records the chosen code. The constructor builds
 * and shows the dialog, so it blocks until OK or Cancel disposes it. After that, getLanguage
 * returns the chosen code, or the caller's current language on Cancel or when nothing was
 * selected.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * 选择界面语言: 列出带有语言文件 language/<语言>.properties 的语言
 */
public class ChooseLanguage extends JDialog implements ActionListener {
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private Font font = systemInfo.getFont();
    static final String[] LANGUAGES = {"zh_CN", "en"};

    /**
     * Language codes kept index-aligned with the names shown in the list, so a selected index maps
     * straight back to its code.
     */
    Vector codes = new Vector();
    JList languageList;
    String language;

    public ChooseLanguage(DBAMainFrame frame, UniverLanguage current) {
        super(frame, UniverLanguage.getString("DBA_CHOOSELANGUAGE_0"), true);
        language = current.getCurrentLanguage();
        Vector names = new Vector();
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (ChooseLanguage.class.getResource("/language/" + LANGUAGES[i] + ".properties") != null) {
                String[] parts = LANGUAGES[i].split("_");
                // A code such as zh_CN splits into language and country, while a bare code such as
                // en gives a language-only locale; each name is rendered in its own language.
                Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
                codes.add(LANGUAGES[i]);
                names.add(locale.getDisplayName(locale));
            }
        }
        languageList = new JList(names);
        languageList.setFont(font);
        languageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // If the current language has no properties file, indexOf returns -1 and the list starts
        // with nothing selected.
        languageList.setSelectedIndex(codes.indexOf(language));

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
        String[] keys = {"OK", "CANCEL"};
        for (int i = 0; i < keys.length; i++) {
            JButton button = new JButton(UniverLanguage.getString(keys[i]));
            button.setFont(font);
            button.setActionCommand(keys[i]);
            button.addActionListener(this);
            buttonPanel.add(button);
        }
        JScrollPane listScroll = new JScrollPane(languageList);
        listScroll.setBorder(BorderFactory.createEtchedBorder());
        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(listScroll, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setSize(300, 200);
        setLocationRelativeTo(frame);
        // Showing a modal dialog blocks here until actionPerformed disposes it.
        setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        // Only OK with a selection replaces language; Cancel, or OK with no selection, leaves the
        // current language in place.
        if (e.getActionCommand().equals("OK") && languageList.getSelectedIndex() >= 0) {
            language = (String) codes.get(languageList.getSelectedIndex());
        }
        dispose();
    }

    /**
     * @return the chosen language, the current one when the dialog was cancelled
     */
    public String getLanguage() {
        return language;
    }
}
