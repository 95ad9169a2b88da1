/*
 * Shows a modal dialog that exports either one table or a whole schema as SQL text into a file the
 * user names. The constructor used sets isSchema and decides which of tableData or schemaData is
 * filled; the other stays null, and initView shows the matching name in a read-only field.
 * Pressing OK checks the path and, when the file already exists, asks whether to replace it,
 * append to it or cancel; that answer sets the append field. It then runs export() on a new thread
 * while a progress dialog is shown. export() hands the opened writer to ExportTableData, and any
 * failure is stored and shown in an error dialog once progressDlg.start() returns.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.dba.data.SchemaData;
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.OscarSaveAsFile;
import com.fenvevo.util.entity.OscarProgress;
import com.fenvevo.dba.asyncupdate.ProgressDialog;
import com.fenvevo.util.gui.framework.OscarApplication;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * 导出数据是sql插入语句为数据库备份.
 *
 */
public class ExportTableInsertSQLDialog extends JDialog {

    private DBAMainFrame owner;
    /**
     * Chooses which export overload runs and which name is shown; only the data object matching
     * this flag is set by the constructors.
     */
    private boolean      isSchema = false;
    private TableData    tableData;
    private SchemaData   schemaData;

    private JPanel contentPanel;
    private JLabel tableNameLabel;
    private JLabel dataFileLabel;
    private JButton browseBtn;

    private JTextField tableTf;
    private JTextField dataFileTf;
    private JPanel     btnPanel;
    private JButton    okBtn;
    private JButton    cancelBtn;

    private JFileChooser fileChooser = null;


    /**
     * Created on the first export() call and reused by later calls on the same dialog.
     */
    private ExportTableData  exportExecutor = null;
    private DBAConnection    dbaConnection;
    /**
     * Used only for schema export; the table constructor always sets it to false.
     */
    private boolean          exportDDL = false;
    /**
     * Holds the result of the last export() call, written by the worker thread.
     */
    private boolean          flag      = false;
    /**
     * Set by the OK handler before each export: true only when the user picks "append" for an
     * existing file, otherwise the file is overwritten.
     */
    private boolean          append    = false;

    /**
     * Builds the components before initView fills the name field, because initView writes into
     * tableTf. Any Throwable during setup is only printed, and pack() still runs, so the dialog
     * can open partly built.
     */
    public ExportTableInsertSQLDialog(DBAMainFrame owner, TableData tableData, DBAConnection dbaConnection)
            throws HeadlessException {
        super(owner, true);
        this.owner = owner;
        this.tableData = tableData;
        this.isSchema = false;
        this.dbaConnection = dbaConnection;
        this.exportDDL = false;
        try {
            initGUI();
            OscarApplication.setComponentDefaultFontAll(this);
            initView();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        pack();
    }

    /**
     * Same setup as the table constructor, but it keeps a schema and the exportDDL choice, which
     * export() passes on for schema exports.
     */
    public ExportTableInsertSQLDialog(DBAMainFrame owner, SchemaData schemaData, DBAConnection dbaConnection,boolean exportDDL)
            throws HeadlessException {
        super(owner, true);
        this.owner = owner;
        this.schemaData = schemaData;
        this.isSchema = true;
        this.dbaConnection = dbaConnection;
        this.exportDDL     = exportDDL;
        try {
            initGUI();
            OscarApplication.setComponentDefaultFontAll(this);
            initView();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        pack();
    }

    /**
     * Export Object to file in sql format.
     *
     * @return export success or not.
     * @throws Exception
     */
    public boolean export() throws Exception {
        if (exportExecutor == null) {
            exportExecutor = new ExportTableData(dbaConnection);
        }
        BufferedWriter writer = null;
        String dataFilePath = null;
        try {
            dataFilePath = dataFileTf.getText();
            // An existing directory gets a file name from the name field plus ".sql", joined with
            // File.separator; for example, directory "/tmp" and schema "S1" give "/tmp/S1.sql".
            if (new File(dataFilePath).isDirectory()) {
                dataFilePath = dataFilePath + File.separator + tableTf.getText() + ".sql";
            }
            // The FileWriter opens in append mode or truncates the file, depending on the append
            // field set by the OK handler.
            writer = new BufferedWriter(new FileWriter(new File(dataFilePath), append));
            if (isSchema) {
                exportExecutor.exportData(schemaData, writer, exportDDL);
            } else {
                exportExecutor.exportData(tableData, writer);
            }
            // export() either returns true or throws, because exceptions from the exporter
            // propagate to the worker thread after the finally block runs.
            writer.flush();
            return true;
        } finally {
            // Closing and the Linux permission change run even when the export failed. Their own
            // exceptions are caught here, so they cannot replace the export's exception or its
            // true result.
            try {
                if (writer != null) {
                    writer.close();
                }
                // The check is case-insensitive, so any os.name containing "linux" triggers the
                // permission change on the written path.
                if(System.getProperty("os.name").toLowerCase().indexOf("linux")>=0){
                    OscarSaveAsFile.modifyFilePermissions(dataFilePath);
                }
            }
            catch (Exception e) {
            }
        }
    }

    private void initGUI() {
        setTitle(UniverLanguage.getString("DBA.ExportTableInsertSQLDialog.title"));

        setResizable(false);
        contentPanel = new JPanel();
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        // Column 1 has weight 1.0, so it takes any extra width. The trailing Double.MIN_VALUE
        // entries follow the usual GridBagLayout pattern for the spare column and row.
        GridBagLayout gridbaglayout = new GridBagLayout();
        gridbaglayout.columnWidths = new int[]{0, 0, 0, 0};
        gridbaglayout.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        gridbaglayout.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
        gridbaglayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        contentPanel.setLayout(gridbaglayout);
        {
            tableNameLabel = new JLabel(UniverLanguage.getString("DBA.ExportTableInsertSQLDialog.objectNameLabel.text"));
            GridBagConstraints gridbagconstraints = new GridBagConstraints();
            gridbagconstraints.anchor = GridBagConstraints.WEST;
            gridbagconstraints.insets = new Insets(10, 10, 5, 5);
            gridbagconstraints.gridx = 0;
            gridbagconstraints.gridy = 1;
            contentPanel.add(tableNameLabel, gridbagconstraints);
        }
        {
            tableTf = new JTextField();
            // The fixed 300-pixel width of the name field is what mainly sets the dialog width
            // when pack() runs.
            tableTf.setPreferredSize(new Dimension(300, 25));
            tableTf.setMinimumSize(new Dimension(300, 25));
            tableTf.setEditable(false);
            GridBagConstraints gridbagconstraints = new GridBagConstraints();
            gridbagconstraints.weightx = 1.0;
            gridbagconstraints.anchor = GridBagConstraints.WEST;
            // Spans columns 1 and 2, so the name field lines up with the path field and the browse
            // button below it.
            gridbagconstraints.gridwidth = 2;
            gridbagconstraints.insets = new Insets(10, 0, 5, 10);
            gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
            gridbagconstraints.gridx = 1;
            gridbagconstraints.gridy = 1;
            contentPanel.add(tableTf, gridbagconstraints);
        }
        dataFileLabel = new JLabel(UniverLanguage.getString("DBA.ExportTableInsertSQLDialog.dataFileLabel.text"));
        {
            GridBagConstraints gridbagconstraints = new GridBagConstraints();
            gridbagconstraints.anchor = GridBagConstraints.WEST;
            gridbagconstraints.insets = new Insets(0, 10, 5, 5);
            gridbagconstraints.gridx = 0;
            gridbagconstraints.gridy = 2;
            contentPanel.add(dataFileLabel, gridbagconstraints);
        }

        {
            dataFileTf = new JTextField();
            // Zero preferred width, so the path field gets its width from the grid column through
            // HORIZONTAL fill, not from its text.
            dataFileTf.setMinimumSize(new Dimension(0, 25));
            dataFileTf.setPreferredSize(new Dimension(0, 25));
            dataFileTf.setEditable(true);

            GridBagConstraints gridbagconstraints = new GridBagConstraints();
            gridbagconstraints.weightx = 1.0;
            gridbagconstraints.anchor = GridBagConstraints.WEST;
            gridbagconstraints.insets = new Insets(0, 0, 5, 5);
            gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
            gridbagconstraints.gridx = 1;
            gridbagconstraints.gridy = 2;
            contentPanel.add(dataFileTf, gridbagconstraints);
        }
        {
            browseBtn = new JButton("...");
            browseBtn.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    doBrowseBtnActionPerformed(evt);
                }
            });
            GridBagConstraints gridbagconstraints = new GridBagConstraints();
            gridbagconstraints.insets = new Insets(0, 0, 5, 10);
            gridbagconstraints.gridx = 2;
            gridbagconstraints.gridy = 2;
            contentPanel.add(browseBtn, gridbagconstraints);
        }

        btnPanel = new JPanel();
        // A new JPanel has a FlowLayout by default, which makes the cast valid; the buttons are
        // right-aligned.
        FlowLayout flLayout = (FlowLayout)btnPanel.getLayout();
        flLayout.setHgap(10);
        flLayout.setVgap(5);
        flLayout.setAlignment(FlowLayout.RIGHT);

        {
            // The south area stacks a separator at the top, the button row in the middle and a
            // 5-pixel spacer at the bottom.
            JPanel southPanel = new JPanel();

            southPanel.setLayout(new BorderLayout());

            JPanel northPanel = new JPanel();

            northPanel.setLayout(new GridBagLayout());

            JSeparator separator = new JSeparator();
            separator.setPreferredSize(new Dimension(0, 5));
            northPanel.add(separator, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                                             GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0,
                                                             0));
            JPanel bottomPlaceholder = new JPanel();
            Dimension bottomSize = new Dimension(0, 5);
            bottomPlaceholder.setPreferredSize(bottomSize);
            bottomPlaceholder.setMaximumSize(bottomSize);
            bottomPlaceholder.setMinimumSize(bottomSize);
            southPanel.add(northPanel, BorderLayout.NORTH);
            southPanel.add(btnPanel, BorderLayout.CENTER);
            southPanel.add(bottomPlaceholder, BorderLayout.SOUTH);

            this.getContentPane().add(southPanel, BorderLayout.SOUTH);
        }

        {
            okBtn = new JButton(UniverLanguage.getString("DBA.ExportTableInsertSQLDialog.okBtn.text"));
            okBtn.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    doOkBtnActionPerformed(evt);
                }
            });
            btnPanel.add(okBtn);
        }
        {
            cancelBtn = new JButton(UniverLanguage.getString("DBA.ExportTableInsertSQLDialog.cancelBtn.text"));
            cancelBtn.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    doCancelBtnActionPerformed(evt);
                }
            });
            btnPanel.add(cancelBtn);
        }

    }

    /**
     * Needs initGUI to have run first, and it reads whichever of schemaData or tableData the
     * constructor set.
     */
    private void initView() {
        if (isSchema) {
            tableTf.setText(schemaData.getSchemaName());
        } else {
            tableTf.setText(tableData.getTableName());
        }
    }

    protected void doCancelBtnActionPerformed(ActionEvent evt) {
        dispose();
    }

    protected void doOkBtnActionPerformed(ActionEvent evt) {
        tableTf.getText();

        String filePath = dataFileTf.getText();
        // An empty path goes to the else branch, which shows an error and gives focus back to the
        // path field.
        if (filePath != null && filePath.length() > 0) {
            File file = new File(filePath);
            // Reset on every press so that an "append" answer from an earlier attempt does not
            // carry over.
            append = false;
            // An existing path that is not a regular file, such as a directory, is rejected before
            // anything is written.
            if (file.exists() && !file.isFile()) {
                new ErrorDialog(this,
                                UniverLanguage.getString("DBA.ExportTableDataDialog.error.dataFile.notFile"),
                                UniverLanguage.getString("ERROR"), JOptionPane.OK_OPTION).showDialog();
                dataFileTf.requestFocusInWindow();
                return;
            } else if (file.exists() && file.isFile()) {
                // The option order maps to the return values: replace is YES_OPTION (0), append is
                // NO_OPTION (1) and cancel is CANCEL_OPTION (2).
                Object options[] = new Object[] {
                        UniverLanguage.getString("DBA.ExportTableDataDialog.confirm.fileExisted.replace"),
                        UniverLanguage.getString("DBA.ExportTableDataDialog.confirm.fileExisted.append"),
                        UniverLanguage.getString("DBA.ExportTableDataDialog.confirm.fileExisted.cancel") };
                // Closing the question dialog returns CLOSED_OPTION, which fails both checks and
                // also ends without exporting.
                int yes;
                // Only "replace" and "append" continue with the export
                if ((yes = JOptionPane.showOptionDialog(this,
                                                   UniverLanguage.getString("DBA.ExportTableDataDialog.confirm.fileExisted.content"),
                                                   UniverLanguage.getString("DBA.ExportTableDataDialog.confirm.fileExisted.title"),
                                                   JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                                                   options, 0)) != JOptionPane.YES_OPTION
                   && yes != JOptionPane.NO_OPTION) {
                    return;
                }
                // Only the second option, append, sets append to true; replace leaves it false, so
                // the file is overwritten.
                append = yes == JOptionPane.NO_OPTION;
            }
            OscarProgress progress = new OscarProgress();
            final ProgressDialog progressDlg = new ProgressDialog(this,
                                                                  UniverLanguage.getString("DBA.ExportTableDataDialog.progress.title"),
                                                                  progress);
            // A one-element array lets the anonymous Runnable hand a Throwable back, because
            // captured locals must be final.
            final Throwable[] throwables = new Throwable[1];
            // The bar is indeterminate because export() reports no amount of progress, and
            // auto-close is off so the worker decides when it closes.
            progressDlg.setAutoClose(false);
            progressDlg.setIndeterminate(true);
            Runnable run = new Runnable() {

                public void run() {
                    try {
                        // On success the worker thread disposes both the progress dialog and this
                        // export dialog.
                        flag = export();
                        if(flag){
                            progressDlg.dispose();
                            ExportTableInsertSQLDialog.this.dispose();
                        }
                    }
                    catch (Exception ex) {
                        // Both catch branches store the failure and end the progress dialog but
                        // keep the export dialog open, so the user can try again.
                        throwables[0] = ex;
                        progressDlg.end();
                    }
                    catch (Throwable ex) {
                        throwables[0] = ex;
                        progressDlg.end();
                    }
                }
            };
            (new Thread(run)).start();
            // The worker thread is started before the progress dialog, and the error check below
            // reads whatever the worker has stored when start() returns.
            progressDlg.start();
            if (throwables[0] != null) throwables[0].printStackTrace();
            if (throwables[0] != null) {
                // The message is the Throwable's toString(), that is, its class name plus its
                // message.
                new ErrorDialog(this, throwables[0].toString(),
                                UniverLanguage.getString("ERROR"), JOptionPane.OK_OPTION).showDialog();
            }
            return;
        } else {
            new ErrorDialog(this,
                            UniverLanguage.getString("DBA.ExportTableDataDialog.error.dataFile"),
                            UniverLanguage.getString("ERROR"), JOptionPane.OK_OPTION).showDialog();
            this.dataFileTf.requestFocusInWindow();
            return;
        }
    }

    protected void doBrowseBtnActionPerformed(ActionEvent evt) {
        // Created on the first browse and then reused, so the chooser keeps the folder it last
        // showed.
        if (fileChooser == null) {
            fileChooser = new JFileChooser();
        }
        int result = fileChooser.showSaveDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            // Only an approved choice changes the field, and the absolute path is stored so it
            // does not depend on the working directory.
            dataFileTf.setText(selectedFile.getAbsolutePath());
            // The caret is moved to 0 so that the start of a long path stays visible.
            dataFileTf.setCaretPosition(0);
        }
    }
}
