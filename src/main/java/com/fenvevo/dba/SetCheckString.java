/*
 * Modal dialog for editing the expression inside a CHECK constraint, showing "CHECK(", a text
 * field and ")" with OK and Cancel buttons. showDialog packs and centers the dialog, then blocks
 * until it closes. It returns the trimmed edited text if OK was accepted, or the initial trimmed
 * value otherwise. OK refuses non-empty text with unbalanced parentheses, showing an error and
 * keeping the dialog open. Escape is routed through the same actionPerformed and handled as
 * cancel.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.help.ContextHelp;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * @description 设置检查字符窗口
 */
class SetCheckString extends JDialog implements ActionListener {
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverLanguage glossary = systemInfo.getUL();
    private Font font = systemInfo.getFont();
    /**
     * Taken from DBAFrameUtil; both constructors bind its help key to the "TABLECHECKINFO" topic
     * on this dialog's root pane.
     */
    private ContextHelp oscarHelpBroker;

    /**
     * 字段约束信息
     */
    private String checkString;
    /**
     * 约束输入文本
     */
    private JTextField checkText;
    /**
     * 确认按钮
     */
    private JButton okBtn;
    /**
     * 取消按钮
     */
    private JButton cancelBtn;
    /**
     * 窗口退出标记
     */
    private int dlgExitMode;


    /**
     * A null initial value becomes "" and any other is trimmed; this value chooses the label
     * wording and is what showDialog returns on cancel.
     */
    public SetCheckString(JDialog owner, String chek) {
        super(owner, UniverLanguage.getString("DBA_CREATETABLEDIALOG_266"), true);
        this.oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;
        this.oscarHelpBroker.enableHelpKey(this.getRootPane(),"TABLECHECKINFO");
        if (chek == null) {
            checkString = "";
        } else {
            checkString = chek.trim();
        }

        // -1 means no button was chosen; closing from the title bar leaves it at -1, so showDialog
        // returns the original value.
        dlgExitMode = -1;
        init();
    }

    /**
     * Same setup as the JDialog-owner constructor, but for a Frame owner.
     */
    public SetCheckString(Frame owner, String chek) {
        super(owner, UniverLanguage.getString("DBA_CREATETABLEDIALOG_266"), true);
        this.oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;
        oscarHelpBroker.enableHelpKey(getRootPane(),"TABLECHECKINFO");
        if (chek == null) {
            checkString = "";
        } else {
            checkString = chek.trim();
        }

        dlgExitMode = -1;
        init();
    }

    private void init() {
        Container c = getContentPane();

        c.setLayout(new BorderLayout());

        JPanel jp1 = new JPanel();
        jp1.setLayout(new BoxLayout(jp1, BoxLayout.Y_AXIS));

        JPanel jp1_1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The middle of the label depends on whether a constraint already exists: an empty
        // checkString picks key 271, otherwise key 272.
        JLabel jlab1 = new JLabel(UniverLanguage.getString("DBA_CREATETABLEDIALOG_269")  +
                (checkString.equals("") ? UniverLanguage.getString("DBA_CREATETABLEDIALOG_271"):UniverLanguage.getString("DBA_CREATETABLEDIALOG_272"))
                + UniverLanguage.getString("DBA_CREATETABLEDIALOG_273"));
        jlab1.setFont(font);
        jp1_1.add(jlab1);
        jp1.add(jp1_1);

        JPanel jp1_2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel jlab1_2 = new JLabel("  CHECK( ");
        jlab1_2.setFont(font);
        jp1_2.add(jlab1_2);

        // Fixed at 200x22 via preferred, minimum and maximum size, so the field does not grow when
        // the dialog is resized.
        checkText = new JTextField(25);
        checkText.setPreferredSize(new Dimension(200, 22));
        checkText.setMaximumSize(new Dimension(200, 22));
        checkText.setMinimumSize(new Dimension(200, 22));
        checkText.setFont(font);
        checkText.setText(checkString);
        jp1_2.add(checkText);

        jlab1_2 = new JLabel(" )   ");
        jlab1_2.setFont(font);
        jp1_2.add(jlab1_2);

        jp1.add(jp1_2);
        c.add(jp1, BorderLayout.NORTH);

        JPanel jp2 = new JPanel();
        FlowLayout fl = new FlowLayout();
        // 2 is FlowLayout.RIGHT, which puts the buttons at the right of the bottom bar.
        fl.setAlignment(2);
        fl.setHgap(10);
        fl.setVgap(10);

        jp2.setLayout(fl);
        jp2.setBorder(BorderFactory.createEtchedBorder());

        okBtn = new JButton(UniverLanguage.getString("OK"));
        okBtn.setPreferredSize(new Dimension(80, 20));
        okBtn.setMaximumSize(new Dimension(80, 20));
        okBtn.setMinimumSize(new Dimension(80, 20));

        cancelBtn = new JButton(UniverLanguage.getString("CANCEL"));
        cancelBtn.setPreferredSize(new Dimension(80, 20));
        cancelBtn.setMaximumSize(new Dimension(80, 20));
        cancelBtn.setMinimumSize(new Dimension(80, 20));

        okBtn.setFont(font);
        cancelBtn.setFont(font);

        jp2.add(okBtn);
        jp2.add(cancelBtn);

        c.add(jp2, BorderLayout.SOUTH);

        okBtn.addActionListener(this);
        cancelBtn.addActionListener(this);

        KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // The binding fires actionPerformed with the root pane as the event source, which the
        // cancel branch matches.
        this.getRootPane().registerKeyboardAction(this, escapeKey, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == this.getContentPane()) {
            dispose();
            return;
        }


        if (e.getSource() == okBtn) {
            // Empty text skips validation and is accepted, so OK on a blank field returns "" and
            // clears the constraint.
            if (!(checkText.getText().trim().equals(""))) {
                if (!bracketIsValid(checkText.getText().trim())) {
                    new ErrorDialog(this, UniverLanguage.getString("DBA_CREATETABLEDIALOG_279"), UniverLanguage.getString("ERROR"), 0).showDialog();
                    checkText.requestFocus();
                    return;
                }
            }

            // 0 is the only exit mode that makes showDialog return the edited text.
            dlgExitMode = 0;
            dispose();
        }

        else if ((e.getSource() == cancelBtn) || (e.getSource() == this.getRootPane())) {
            // Cancel and Escape both set 2, so showDialog returns the original checkString.
            dlgExitMode = 2;
            dispose();
        }
    }

    public String showDialog() {
        this.setResizable(true);
        this.pack();
        setCenterLocation();
        // The dialog is modal, so setVisible blocks until dispose; dlgExitMode is final by the
        // time it is checked below.
        this.setVisible(true);

        if (dlgExitMode == 0) {
           return checkText.getText().trim();
        } else {
            return checkString;
        }
    }

    private void setCenterLocation() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dialogSize = this.getSize();
        // Clamping keeps the offset from going negative; for example, on a 1920x1080 screen a
        // 400x150 dialog goes to (760, 465).
        if (dialogSize.height > screenSize.height) {
            dialogSize.height = screenSize.height;
        }
        if (dialogSize.width > screenSize.width) {
            dialogSize.width = screenSize.width;
        }
        this.setLocation((screenSize.width - dialogSize.width) / 2, (screenSize.height - dialogSize.height) / 2);
    }

    /**
     * Tracks nesting depth: "(a>0)" ends at 0 and passes, ")(" fails at the first ')' while depth
     * is 0, and "((a)" ends at depth 1 and fails. Every '(' and ')' is counted, including any
     * inside quoted text.
     */
    private boolean bracketIsValid(String sin) {
        boolean result = true;
        int count = 0;

        char[] ach = sin.toCharArray();
        for (int i = 0; i < ach.length; i++) {
            if (ach[i] == '(') count++;

            if (ach[i] == ')') {
                if (count == 0) {
                    result = false;
                    break;
                }

                count--;
            }
        }

        if (result) {
            result = (count == 0);
        }
        return result;
    }
}
