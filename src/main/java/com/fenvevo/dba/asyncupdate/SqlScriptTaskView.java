/*
 * Provides the sub-view for SQL script tasks: a label beside a syntax-highlighting text area in a
 * scroll pane. setData shows the script of a SqlScriptTask. getData reads the text area back
 * through its editor kit into a new SqlScriptTask, or returns null with a message when the script
 * is empty.
 */
package com.fenvevo.dba.asyncupdate;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.ui.SQLSyntaxTextArea;
import com.fenvevo.entity.jobschedule.ScheduleTask;
import com.fenvevo.entity.jobschedule.SqlScriptTask;
import com.fenvevo.exception.InvalidDataException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.io.StringWriter;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * 执行SQL脚本定义
 */
public class SqlScriptTaskView extends JPanel implements
        OscarView<ScheduleTask,SqlScriptTask> {

    // 修改，对话框的引用，用来传递消息框的parrent、
    private ScheduleTaskDialog dialog;

    private JScrollPane sqlScrollPane;

    private SQLSyntaxTextArea sqlTextArea;

    private JLabel sqlLabel;

    public SqlScriptTaskView(ScheduleTaskDialog dialog) {
        this.dialog = dialog;
        try {
            // A failure while building the panel is only printed, so the constructor still
            // returns.
            this.jbInit();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(new GridBagLayout());

        this.sqlLabel = new JLabel();
        this.sqlLabel.setText(UniverLanguage.getString("ui.SqlScriptTaskView.sqlLabel"));  //$NON-NLS-1$
        GridBagConstraints gbc001 = new GridBagConstraints();
        gbc001.insets = new Insets(5, 10, 0, 0);
        gbc001.anchor = GridBagConstraints.NORTHWEST;
        gbc001.gridy = 0;
        gbc001.gridx = 0;
        this.add(this.sqlLabel, gbc001);

        // sqlScroll panel
        this.sqlScrollPane = new JScrollPane();
        GridBagConstraints gbc002 = new GridBagConstraints();
        gbc002.insets = new Insets(5, 10, 10, 10);
        // BOTH fill with weights of 1 lets the script area take all the space the sub-task panel
        // gives it, beside the label in column 0.
        gbc002.fill = GridBagConstraints.BOTH;
        gbc002.anchor = GridBagConstraints.WEST;
        gbc002.weighty = 1;
        gbc002.weightx = 1;
        gbc002.gridy = 0;
        gbc002.gridx = 1;
        this.add(this.sqlScrollPane, gbc002);

        this.sqlTextArea = new SQLSyntaxTextArea();
        this.sqlTextArea.setBracketMatchingEnabled(false);// 不要括号匹配

        this.sqlScrollPane.setViewportView(this.sqlTextArea);
    }

    public void setData(ScheduleTask task) {

        // Tasks of any other class are ignored, leaving the current text unchanged.
        if (task != null && task instanceof SqlScriptTask) {
            SqlScriptTask sqlTask = (SqlScriptTask) task;
            String script = sqlTask.getScript();
            this.sqlTextArea.setText(script);
            // Moves the caret to the start so a long script is shown from its first line.
            this.sqlTextArea.setCaretPosition(0);
        }
    }

    public SqlScriptTask getData() {
        // A new task is created on every call. Only its script is set here; the name and
        // description are added by ScheduleTaskView.getData.
        SqlScriptTask result = new SqlScriptTask();
        String script = this.getSQL();
        // Only empty text is rejected; text made only of spaces has a length above 0 and is
        // accepted.
        if (script == null || script.length() <= 0) {
            OscarOptionPane.showMessageDialog(dialog, UniverLanguage.getString("ui.SqlScriptTaskView.message.inputScript"));
            this.sqlTextArea.requestFocusInWindow();
            return null;
        } else {
        	result.setScript(script);
        }
        
        return result;
    }

    private String getSQL() {
        Document doc = this.sqlTextArea.getDocument();
        StringWriter stringWriter = new StringWriter();
        try {
            // Writes the whole document, from offset 0 to its length, through the editor kit into
            // the StringWriter.
            this.sqlTextArea.getUI().getEditorKit(this.sqlTextArea).write(
                    stringWriter, doc, 0, doc.getLength());
        } catch (IOException e) {

            // On either failure the error is logged and whatever was written so far is returned.
            // That may be empty, which then triggers the empty-script message in getData.
            OemApplication.getLog(this.getClass()).error(e.getMessage(), e);

        } catch (BadLocationException e) {

            OemApplication.getLog(this.getClass()).error(e.getMessage(), e);

        }
        return stringWriter.toString();
    }

	public boolean checkout() throws InvalidDataException {
		// getData does not call this, and ScheduleTaskView.getData ignores the returned value, so
		// returning false does not block a save.
		return false;
	}

}
