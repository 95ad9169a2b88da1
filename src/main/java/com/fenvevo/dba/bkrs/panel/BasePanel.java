/*
 * Shared base for the backup and restore parameter panels. It declares the file, log, mode, ignore
 * and marklogging widgets plus one true/false radio pair per object kind, and its getters turn
 * each selection into the "true"/"false" or mode strings used in command arguments. Subclasses
 * build the widgets, supply validateParameters, getParameters and getTitle, and implement the
 * Watcher and CallBackListener methods themselves. The helpers show a filtered file chooser,
 * gather leaf components from nested panels, and pick the parenthesis form for the host OS.
 */
package com.fenvevo.dba.bkrs.panel;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.bkrs.util.ConstantParams;
import com.fenvevo.dba.bkrs.util.MyFileFilter;

import java.awt.Component;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public abstract class BasePanel extends JPanel implements Watcher, CallBackListener {
    protected JLabel fileLbl;
    protected JLabel logLbl;
    protected JTextField fileTxt;
    protected JTextField logTxt;
    protected JButton selectFileBtn;
    protected JButton selectLogBtn;
    protected JFileChooser fileChooser;
    protected JLabel modeLbl;
    protected JLabel ignoreLbl;
    protected JLabel markloggingLbl;
    protected JRadioButton entiretyRbtn;
    protected JRadioButton defineonlyRbtn;
    protected JRadioButton ignoreTRbtn;
    protected JRadioButton ignoreFRbtn;
    protected JRadioButton markloggingTRbtn;
    protected JRadioButton markloggingFRbtn;
    protected JLabel viewLbl;
    protected JLabel sequenceLbl;
    protected JLabel procedureLbl;
    protected JLabel constraintLbl;
    protected JLabel indexLbl;
    protected JLabel triggerLbl;
    protected JLabel packageLbl;
    protected JLabel synonymLbl;
    protected JLabel typeLbl;
    protected JLabel grantsLbl;
    protected JRadioButton viewTrbtn;
    protected JRadioButton viewFrbtn;
    protected JRadioButton sequenceTRbtn;
    protected JRadioButton sequenceFRbtn;
    protected JRadioButton procedureTRbtn;
    protected JRadioButton procedureFRbtn;
    protected JRadioButton constraintTRbtn;
    protected JRadioButton constraintFRbtn;
    protected JRadioButton indexTRbtn;
    protected JRadioButton indexFRbtn;
    protected JRadioButton triggerTRbtn;
    protected JRadioButton triggerFRbtn;
    protected JRadioButton packageTRbtn;
    protected JRadioButton packageFRbtn;
    protected JRadioButton synonymTRbtn;
    protected JRadioButton synonymFRbtn;
    protected JRadioButton typeTRbtn;
    protected JRadioButton typeFRbtn;
    protected JRadioButton grantsTRbtn;
    protected JRadioButton grantsFRbtn;
    private static UniverLanguage glossary = UniverSystemInfo.getInstance().getUL();

    public BasePanel() {
    }

    protected abstract boolean validateParameters();

    protected abstract String getParameters();

    public abstract String getTitle();

    public void showErrorMessageDialog(String message) {
        // Message type 0 is JOptionPane.ERROR_MESSAGE, and the null parent centres the dialog on
        // the screen.
        JOptionPane.showMessageDialog((Component)null, message, UniverLanguage.getString("DBA_BKRS_CONFIRMDIALOG_6"), 0);
    }

    /**
     * Enables or disables each given component in turn; this overload takes an array and is
     * separate from CallBackListener.setComponentEnable(boolean).
     */
    protected void setComponentEnable(Component[] components, boolean enabled) {
        Component[] componentArray = components;
        int length = components.length;

        for(int i = 0; i < length; ++i) {
            Component component = componentArray[i];
            component.setEnabled(enabled);
        }

    }

    protected String showFileChooser(JFileChooser chooser, ConstantParams.FILETYPE[] filetypes, boolean acceptAll, String dialogType) {
        String path = "";
        ConstantParams.FILETYPE[] types = filetypes;
        int length = filetypes.length;

        for(int i = 0; i < length; ++i) {
            ConstantParams.FILETYPE filetype = types[i];
            // Adds one filter per requested type to whatever filters the chooser already holds;
            // types without a case add none.
            switch(filetype) {
                case osr:
                    chooser.addChoosableFileFilter(new MyFileFilter("osr", "" + UniverLanguage.getString("DBA_BKRS_CONFIRMDIALOG_7") + " (*.osr)"));
                    break;
                case zip:
                    chooser.addChoosableFileFilter(new MyFileFilter("zip", "" + UniverLanguage.getString("DBA_BKRS_CONFIRMDIALOG_7") + " (*.zip)"));
                    break;
                case log:
                    chooser.addChoosableFileFilter(new MyFileFilter("log", "" + UniverLanguage.getString("DBA_BKRS_CONFIRMDIALOG_8") + " (*.log)"));
                    break;
                default:
                    break;
            }
        }

        chooser.setAcceptAllFileFilterUsed(acceptAll);
        // Starting at 1, JFileChooser.CANCEL_OPTION, means a dialogType other than "saveFile" or
        // "openFile" shows nothing and returns "".
        int result = 1;
        if (dialogType.equals("saveFile")) {
            result = chooser.showSaveDialog((Component)null);
        } else if (dialogType.equals("openFile")) {
            result = chooser.showOpenDialog((Component)null);
        }

        // 0 is APPROVE_OPTION, so a cancelled or closed dialog returns the empty path.
        if (result == 0) {
            File selectedFile = chooser.getSelectedFile();
            if (dialogType.equals("saveFile")) {
                String ext = "";
                if (chooser.getFileFilter() instanceof MyFileFilter) {
                    // Append the selected filter's extension when the name lacks it
                    ext = ((MyFileFilter)chooser.getFileFilter()).getExt();
                    // The check ignores case: with the osr filter, "backup" becomes "backup.osr"
                    // while "B.OSR" is kept as is.
                    if (!selectedFile.getPath().toLowerCase().endsWith("." + ext.toLowerCase())) {
                        selectedFile = new File(selectedFile.getPath() + "." + ext);
                    }
                }
            }

            path = selectedFile.getPath();
        }

        return path;
    }

    /**
     * Descends only into JPanel children, so any other component, including a container such as a
     * scroll pane, is added as a single entry. The starting component itself is never added, and
     * nothing is added if it isn't a JPanel.
     */
    protected void queryAllComponent(List list, Component component) {
        if (component instanceof JPanel) {
            Component[] children = ((JPanel)component).getComponents();
            Component[] childArray = children;
            int length = children.length;

            for(int i = 0; i < length; ++i) {
                Component child = childArray[i];
                if (child instanceof JPanel) {
                    JPanel panel = (JPanel)child;
                    this.queryAllComponent(list, child);
                } else {
                    list.add(child);
                }
            }
        }

    }

    protected String getFile() {
        return this.fileTxt.getText().trim();
    }

    protected String getLog() {
        return this.logTxt.getText().trim();
    }

    protected String getMode() {
        // Anything other than entiretyRbtn being selected gives "defineonly", whichever other
        // button is set.
        return this.entiretyRbtn.isSelected() ? "entirety" : "defineonly";
    }

    protected String getIgnore() {
        return this.ignoreTRbtn.isSelected() ? "true" : "false";
    }

    protected String getMarklogging() {
        return this.markloggingTRbtn.isSelected() ? "true" : "false";
    }

    protected String getView() {
        return this.viewTrbtn.isSelected() ? "true" : "false";
    }

    protected String getSequence() {
        return this.sequenceTRbtn.isSelected() ? "true" : "false";
    }

    protected String getProcedure() {
        return this.procedureTRbtn.isSelected() ? "true" : "false";
    }

    protected String getConstraint() {
        return this.constraintTRbtn.isSelected() ? "true" : "false";
    }

    protected String getIndex() {
        return this.indexTRbtn.isSelected() ? "true" : "false";
    }

    protected String getTrigger() {
        return this.triggerTRbtn.isSelected() ? "true" : "false";
    }

    protected String getPackage() {
        return this.packageTRbtn.isSelected() ? "true" : "false";
    }

    protected String getSynonym() {
        return this.synonymTRbtn.isSelected() ? "true" : "false";
    }

    protected String getType() {
        return this.typeTRbtn.isSelected() ? "true" : "false";
    }

    protected String getGrants() {
        return this.grantsTRbtn.isSelected() ? "true" : "false";
    }

    protected String getLeftBracket(String osName) {
        // "windows" gets a bare parenthesis; any other OS name gets the backslash-escaped form.
        return "windows".equals(osName) ? "(" : "\\(";
    }

    protected String getRightBracket(String osName) {
        return "windows".equals(osName) ? ")" : "\\)";
    }

    protected String getOsName() {
        String property = System.getProperty("os.name");
        // Only names starting with "win" or "Win" count as Windows, so "Windows 10" gives
        // "windows" and "Mac OS X" gives "linux".
        return !property.startsWith("win") && !property.startsWith("Win") ? "linux" : "windows";
    }
}
