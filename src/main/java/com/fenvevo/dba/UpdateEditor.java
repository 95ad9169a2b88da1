/*
 * A modal dialog in which the user edits text in an SQL-highlighting editor and confirms or
 * discards it. The constructor builds the editor, the OK and CANCEL buttons and the window-closing
 * handler. Clicking OK copies the editor text into strInfo, which the caller reads through getInfo
 * after the dialog has been disposed. Edits to the document also set an update flag through the
 * inner document listener.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.ui.SQLSyntaxTextArea;
import com.fenvevo.dba.util.DBAConnection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.RTextScrollPane;

public class UpdateEditor extends JDialog implements ActionListener {

    private static final long serialVersionUID = 1L;
    /**
     * my JDialog
     */
    private  JDialog myDialog;
    private Document document;
    public SQLSyntaxTextArea displayPane = new SQLSyntaxTextArea();
    private RTextScrollPane inputScrollPane = null;
    /**
     * Set to true by the document listener on any insert or remove; attribute-only changes leave
     * it unchanged.
     */
    private Boolean isUpdate = false;
    Object rowid;//当前行的rowid
    DBAConnection dbaConnection;
    String tableName;//表名
    String colName;//字段名
    /**
     * 确认按钮
     */
    JButton okButton = null;
    /**
     * 取消按钮
     */
    JButton cancelButton;
    /**
     * 获得的更新信息
     */
    private String strInfo = null;

    /**
     * Creates the GUI.
     *
     * @param myDialog 父窗体
     * @param bCanModify 是否允许修改
     */
    public UpdateEditor(JDialog myDialog, boolean bCanModify) {
        // Modal: a caller's setVisible(true) blocks until one of the dispose calls below runs, so
        // getInfo is meant to be read after that.
        super(myDialog, true);
        this.myDialog=myDialog;
        hindInit();
        JPanel cp = new JPanel(new BorderLayout());

        JPanel sourceCodePanel = new JPanel(new BorderLayout());
        setSize(new Dimension(550, 400));
        displayPane.grabFocus();
        // On every focus gain, editability is toggled off and on and the caret is made visible, so
        // the caret is shown each time the editor gets focus.
        displayPane.addFocusListener(new FocusListener() {
            public void focusLost(FocusEvent e) {
            }

            public void focusGained(FocusEvent e) {
                displayPane.setEditable(false);
                displayPane.setEditable(true);
                displayPane.getCaret().setVisible(true);
            }
        });
        document = displayPane.getDocument();
        document.addDocumentListener(new UpdateEditor_documentAdapter(this));

        displayPane.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_SQL);
        displayPane.setDragEnabled(true);
        // The false argument creates the scroll pane without line numbers.
        inputScrollPane = new RTextScrollPane(displayPane, false);

        inputScrollPane.setSize(550, 400);
        sourceCodePanel.add(inputScrollPane);
        RSyntaxTextArea.setTemplatesEnabled(true);
        cp.add(sourceCodePanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        okButton = new JButton("OK");
        okButton.addActionListener(this);
        buttonPanel.add(okButton);
        cancelButton = new JButton("CANCEL");
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);
        cp.add(buttonPanel, BorderLayout.SOUTH);

        // When modification is not allowed, both buttons are disabled, so the only way out is the
        // window close, which leaves strInfo unchanged.
        if (!bCanModify) {
            okButton.setEnabled(false);
            cancelButton.setEnabled(false);

        } else {
            okButton.setEnabled(true);
            cancelButton.setEnabled(true);
        }
        setContentPane(cp);
        setTitle("CodeTemplate Demo");
        // The close button does nothing by itself; the listener below disposes only after the user
        // answers Yes.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if (JOptionPane.showConfirmDialog(null, UniverLanguage.getString("UpdateEditor.close"), UniverLanguage.getString("UpdateEditor.alert"),
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    dispose();
                }

            }
        });
        pack();
        setLocationRelativeTo(this.myDialog);
    }

    /**
     * 注册ESC键，交由本窗体的动作监听处理
     */
    private void hindInit() {
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // Escape is routed to actionPerformed, which acts only when the event source is one of the
        // two buttons.
        getRootPane().registerKeyboardAction(this, escape, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * 处理相应事件ACTIONPERFORMED
     */
    public void actionPerformed(ActionEvent ae) {
        // Buttons are matched by object identity, not by label.
        if (ae.getSource() == okButton) {
            // Only the OK path writes strInfo, so cancelling or closing keeps whatever value it
            // held before, null unless setInfo was called.
            strInfo = new String(displayPane.getText());

            dispose();
        } else if (ae.getSource() == cancelButton) {
            dispose();
        }
    }

    /**
     * 返回strInfo
     */
    public String getInfo() {
        // Returns null when OK was never pressed and setInfo was not called; setInfo does not load
        // text into the editor.
        return strInfo;
    }

    public void setInfo(String strInfo) {
        this.strInfo = strInfo;
    }

    /**
     * Sets the enclosing dialog's isUpdate directly; the stored adaptee is not used by these
     * methods.
     */
    class UpdateEditor_documentAdapter implements DocumentListener {

        UpdateEditor adaptee;

        UpdateEditor_documentAdapter(UpdateEditor adaptee) {
            this.adaptee = adaptee;
        }

        public void insertUpdate(DocumentEvent e) {
            isUpdate = true;
        }

        public void removeUpdate(DocumentEvent e) {
            isUpdate = true;
        }

        /**
         * Attribute changes are deliberately ignored, so highlighting style updates do not mark
         * the text as changed.
         */
        public void changedUpdate(DocumentEvent e) {
        }
    }
}
