/*
 * Shows a modal dialog that rebuilds one table with new storage settings and runs the rebuild in
 * the background. The constructor takes the schema, name and object id from the tree node's
 * TableData. It queries the current tablespace and storage figures, turns those figures into
 * value-and-unit pairs in initRebuildTabelInfo, then builds the form in init and shows it. The
 * fields set in that first step seed the form, so the order matters. On OK, actionPerformed turns
 * the edited fields into an ALTER TABLE ... REBUILD statement held in globalSQL, runs it on a new
 * thread, refreshes the node and reports the outcome.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.DigitsDocument;
import com.fenvevo.help.ContextHelp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

public class RebuildTableDialog extends JDialog implements ActionListener {
    //Import Anywhere Global Setting
    static private UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    static private UniverLanguage glossary = systemInfo.getUL();
    private Font font = systemInfo.getFont();
    private static Color color = systemInfo.getColor();

    private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;
    private JFrame parent;
    private DBAConnection connection;
    private JPanel storagePanel;
    private JPanel bottom;
    private JTabbedPane tabbedPane;
    private DefaultMutableTreeNode currentNode;

    //Used global variables
    private String globalSQL = "";
    private String schemaName = "";
    private String tableName = "";
    private String tableSpaceName = "";
    /**
     * Sizes as shown in the form, each counted in the unit held in the matching initUnit, nextUnit
     * or maxUnit field; a max of 0 means no limit and makes the form start on the unlimited
     * choice.
     */
    private int init, next, max;
    private String initUnit, nextUnit, maxUnit;
    /**
     * Percent figures; a value of 0 leaves its text field empty, so OK then adds no clause for it.
     */
    private int pctUsed, pctFree;

    //Used variables to declare the swing elements
    private String unitStrs[] = {"KB", "MB", "GB"};
    private JComboBox tableSpaceBox;
    private JTextField initText;
    private JTextField nextText;
    private JTextField maxText;
    private JTextField pctFreeText;
    private JTextField pctUsedText;
    private JComboBox initBox;
    private JComboBox nextBox;
    private JComboBox maxBox;
    private JRadioButton unlimitSizeBtn;
    private JRadioButton limitSizeBtn;

    // constructor
    public RebuildTableDialog(JFrame parent, DBAConnection conn, DefaultMutableTreeNode curNode) throws HeadlessException {
        super(parent, UniverLanguage.getString("DBA_REBUILDTABLEDIALOG_7"), true);
        this.connection = conn;
        this.currentNode = curNode;
        //Init default values
        init = 64;
        initUnit = "KB";
        next = 64;
        nextUnit = "KB";
        max = 0;
        maxUnit = "KB";
        pctFree = 10;
        pctUsed = 40;

        TableData td = (TableData) curNode.getUserObject();
        schemaName = td.getTableNS();
        tableName = td.getTableName();
        this.setTitle(UniverLanguage.getString("DBA_REBUILDTABLEDIALOG_7") + schemaName + "." + tableName);
        try {
            // The tablespace is looked up by object id; its name preselects the combo box and is
            // later compared with the user's choice to decide whether a TABLESPACE clause is
            // needed.
            String tableSpaceSQL = "SELECT SYS_GET_TABLESPACE_NAME(" + Long.toString(td.getTableOid()) + ");";
            tableSpaceName = conn.getStringReslut(tableSpaceSQL);
            long[] storageInfo = conn.getRebuildTableInfo(td.getTableOid());
            // Stored figures replace the defaults only when at least one value came back.
            if (storageInfo != null && storageInfo.length != 0)
                initRebuildTabelInfo(storageInfo);
        } catch (Exception e) {
            UniverOptionPane.printDebugMessage(e);
            DBAMainFrame.showErrorDialog(e);
            // On any failure the dialog is disposed before init runs, so no form is built or
            // shown.
            dispose();
            return;
        }

        // Enable help mechanism. Help keys: "REBUILDTABLE"
        oscarHelpBroker.enableHelpKey(this.getRootPane(), "REBUILDTABLE");

        init();
        this.pack();
        this.setResizable(false);
        this.setLocationRelativeTo(parent);
        // The dialog is modal, so this call returns only after the dialog has been disposed.
        this.setVisible(true);
    }

    // action Listeners
    public void actionPerformed(ActionEvent event) {
        // Escape is registered on the root pane with this listener, so an event whose source is
        // the root pane means Escape and closes the dialog like Cancel.
        if (event.getSource() == this.getRootPane()) {
            dispose();
            return;
        }

        if (event.getActionCommand().equals("CANCEL")) {
            dispose();
            return;
        } else if (event.getActionCommand().equals("OK")) {
            //TABLESPACE,INIT,NEXT,MAXSIZE,PCTFREE,PCTUSED
            String options = "";
            // Leaving the tablespace at its current value adds no TABLESPACE clause at all.
            if (!tableSpaceBox.getSelectedItem().equals(tableSpaceName)) {
                options = options + " TABLESPACE " + UniverStringUtil.toDBString(tableSpaceBox.getSelectedItem().toString());
            }
            if (!initText.getText().equals(""))
                options = options + " INIT " + initText.getText() + initBox.getSelectedItem().toString().substring(0, 1);
            if (!nextText.getText().equals(""))
                options = options + " NEXT " + nextText.getText() + nextBox.getSelectedItem().toString().substring(0, 1);
            // Unlimited adds MAXSIZE UNLIMITED; limited adds a size only when one was typed, so
            // limited with an empty field leaves the maximum out.
            if (unlimitSizeBtn.isSelected())
                options = options + " MAXSIZE UNLIMITED";
            if (limitSizeBtn.isSelected() && !maxText.getText().equals(""))
                options = options + " MAXSIZE " + maxText.getText() + maxBox.getSelectedItem().toString().substring(0, 1);
            if (!pctFreeText.getText().equals(""))
                options = options + " PCTFREE " + pctFreeText.getText();
            if (!pctUsedText.getText().equals(""))
                options = options + " PCTUSED " + pctUsedText.getText();

            // With the default form values and the tablespace unchanged this gives "ALTER TABLE
            // <schema>.<table> REBUILD INIT 64K NEXT 64K MAXSIZE UNLIMITED PCTFREE 10 PCTUSED 40",
            // with both names passed through toDBString.
            globalSQL = "ALTER TABLE " + UniverStringUtil.toDBString(schemaName) + "." + UniverStringUtil.toDBString(tableName) + " REBUILD" + options;
            // The update runs on its own thread, so the event thread is not held while the server
            // rebuilds the table.
            Thread t = new Thread() {
                public void run() {
                    boolean success = true;
                    try {
                        connection.executeUpdate(globalSQL);
                    } catch (Exception e) {
                        success = false;
                        DBAMainFrame.showErrorDialog(e);
                        UniverOptionPane.printDebugMessage(e);
                    }
                    // The node refresh, status text and cursor reset happen whether or not the
                    // update failed; the success message appears only when no exception was
                    // thrown.
                    DBAFrameUtil.refreshNode(currentNode);
                    DBAFrameUtil.SetDBAStatusLabel(UniverLanguage.getString("DBA_REBUILDTABLEDIALOG_35"));
                    DBAFrameUtil.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    if (success) {
                        ErrorDialog ed = new ErrorDialog(new JDialog(), UniverLanguage.getString("DBA_REBUILDTABLEDIALOG_7") + schemaName + "." + tableName + UniverLanguage.getString("DBA_REBUILDTABLEDIALOG_38"), UniverLanguage.getString("DBA_REBUILDTABLEDIALOG_39"), 1);
                        ed.showDialog();
                    }
                }
            };
            // The status text and wait cursor go on the main frame before the thread starts; the
            // thread restores the default cursor when it finishes.
            DBAFrameUtil.SetDBAStatusLabel(UniverLanguage.getString("DBA_REBUILDTABLEDIALOG_40"));
            DBAFrameUtil.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            t.start();

            // The dialog closes at once while the thread keeps running and reports the result by
            // itself.
            this.dispose();
            return;
        } else if (event.getActionCommand().equals("LIMIT")) {
            // The two radio buttons are not in a group, so these branches keep exactly one
            // selected: clicking LIMIT while UNLIMIT is on clears UNLIMIT and enables the size
            // field and unit box, and clicking LIMIT when it was already on, which unticks it,
            // ticks it again.
            if (limitSizeBtn.isSelected() || unlimitSizeBtn.isSelected()) {
                if (limitSizeBtn.isSelected() && unlimitSizeBtn.isSelected()) {
                    unlimitSizeBtn.setSelected(false);
                    maxText.setEnabled(true);
                    maxBox.setEnabled(true);
                }
            } else
                limitSizeBtn.setSelected(true);
        } else if (event.getActionCommand().equals("UNLIMIT")) {
            // Mirror of the LIMIT branch: clicking UNLIMIT while LIMIT is on clears LIMIT and
            // disables the size field and unit box, and an untick of the only selected button is
            // undone.
            if (unlimitSizeBtn.isSelected() || limitSizeBtn.isSelected()) {
                if (unlimitSizeBtn.isSelected() && limitSizeBtn.isSelected()) {
                    limitSizeBtn.setSelected(false);
                    maxText.setEnabled(false);
                    maxBox.setEnabled(false);
                }
            } else
                unlimitSizeBtn.setSelected(true);
        }
    }

    //initialize all the components of the dailog
    private void init() {
        // Lays out one tab holding the storage form above a bar with OK and Cancel, and must run
        // after the constructor has set the starting values that the fields below display.
        Container content = this.getContentPane();
        content.setLayout(new BorderLayout());
        tabbedPane = new JTabbedPane();
        tabbedPane.setFont(font);
        JPanel p = new JPanel(new BorderLayout());
        p.setBorder(BorderFactory.createEtchedBorder());
        tabbedPane.setFont(font);
        ImageIcon normalIcon = new ImageIcon(ClassLoader.getSystemResource("images/viewdata.png"));
        tabbedPane.addTab(UniverLanguage.getString("DBA_REBUILDTABLEDIALOG_44"), normalIcon, p, UniverLanguage.getString("DBA_REBUILDTABLEDIALOG_45"));
        tabbedPane.setSelectedIndex(0);
        content.add(tabbedPane, BorderLayout.NORTH);
        storagePanel = new JPanel(new BorderLayout());

        JPanel main = new JPanel(new BorderLayout());
        /************TABLESPACE************/
        JPanel tableSpacePanel = new JPanel(new BorderLayout());
        JLabel tableSpaceLabel = new JLabel(UniverLanguage.getString("DBA_REBUILDTABLEDIALOG_46"));
        tableSpaceLabel.setFont(font);
        tableSpacePanel.add(tableSpaceLabel, BorderLayout.WEST);
        // Preselecting the current tablespace lets OK detect a change by comparing the selection
        // with tableSpaceName.
        tableSpaceBox = new JComboBox(connection.getTableSpaceNames());
        tableSpaceBox.setSelectedItem(tableSpaceName);
        tableSpaceBox.setFont(font);
        tableSpacePanel.add(tableSpaceBox, BorderLayout.CENTER);
        tableSpacePanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        storagePanel.add(tableSpacePanel, BorderLayout.NORTH);

        JPanel userStorage = new JPanel();
        userStorage.setLayout(new BoxLayout(userStorage, BoxLayout.Y_AXIS));
        TitledBorder sgTb = new TitledBorder(new EtchedBorder(), UniverLanguage.getString("DBA_REBUILDTABLEDIALOG_47"));
        sgTb.setTitleFont(font);
        userStorage.setBorder(sgTb);
        /************INIT************/
        JPanel initPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel initLabel = new JLabel(UniverLanguage.getString("DBA_REBUILDTABLEDIALOG_48"));
        initLabel.setFont(font);
        JPanel lpinit = new JPanel(new BorderLayout());
        lpinit.setPreferredSize(new Dimension(80, 30));
        lpinit.add(initLabel, BorderLayout.CENTER);
        initPanel.add(lpinit);
        initText = new JTextField(8);
        initText.setFont(font);
        initText.setDocument(new DigitsDocument(4));
        // Starting values come from the fields set in the constructor, either the defaults or the
        // figures converted by initRebuildTabelInfo.
        initText.setText(Integer.toString(init));
        initPanel.add(initText);
        initBox = new JComboBox(unitStrs);
        initBox.setFont(font);
        initBox.setSelectedItem(initUnit);
        initPanel.add(initBox);
        userStorage.add(initPanel);
        /************NEXT************/
        JPanel nextPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel nextLabel = new JLabel(UniverLanguage.getString("DBA_REBUILDTABLEDIALOG_49"));
        nextLabel.setFont(font);
        JPanel lpnext = new JPanel(new BorderLayout());
        lpnext.setPreferredSize(new Dimension(80, 30));
        lpnext.add(nextLabel, BorderLayout.CENTER);
        nextPanel.add(lpnext);
        nextText = new JTextField(8);
        nextText.setFont(font);
        nextText.setDocument(new DigitsDocument(4));
        nextText.setText(Integer.toString(next));
        nextPanel.add(nextText);
        nextBox = new JComboBox(unitStrs);
        nextBox.setFont(font);
        nextBox.setSelectedItem(nextUnit);
        nextPanel.add(nextBox);
        userStorage.add(nextPanel);

        /************MAXSIZE************/
        JPanel limitPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel limitLabel = new JLabel(UniverLanguage.getString("DBA_REBUILDTABLEDIALOG_50"));
        limitLabel.setFont(font);
        JPanel lplimit = new JPanel(new BorderLayout());
        lplimit.setPreferredSize(new Dimension(80, 30));
        lplimit.add(limitLabel, BorderLayout.CENTER);
        limitPanel.add(lplimit);
        unlimitSizeBtn = new JRadioButton(UniverLanguage.getString("DBA_REBUILDTABLEDIALOG_51"));
        unlimitSizeBtn.setActionCommand("UNLIMIT");
        unlimitSizeBtn.addActionListener(this);
        unlimitSizeBtn.setFont(font);
        JPanel plimit = new JPanel(new BorderLayout());
        plimit.setPreferredSize(new Dimension(80, 30));
        plimit.add(unlimitSizeBtn, BorderLayout.CENTER);
        limitPanel.add(plimit);
        limitSizeBtn = new JRadioButton(UniverLanguage.getString("DBA_REBUILDTABLEDIALOG_53"));
        limitSizeBtn.setFont(font);
        limitSizeBtn.setActionCommand("LIMIT");
        limitSizeBtn.addActionListener(this);
        JPanel plimit1 = new JPanel(new BorderLayout());
        plimit1.setPreferredSize(new Dimension(80, 30));
        plimit1.add(limitSizeBtn, BorderLayout.CENTER);
        limitPanel.add(plimit1);
        maxText = new JTextField(8);
        maxText.setFont(font);
        maxText.setDocument(new DigitsDocument(10));
        limitPanel.add(maxText);
        maxBox = new JComboBox(unitStrs);
        maxBox.setFont(font);
        maxBox.setSelectedItem(maxUnit);
        limitPanel.add(maxBox);
        // A stored maximum starts the form on the limited choice with that size filled in;
        // otherwise unlimited is ticked and the size field and unit box are disabled.
        if (max > 0) {
            unlimitSizeBtn.setSelected(false);
            limitSizeBtn.setSelected(true);
            maxText.setText(Integer.toString(max));
            maxText.setEnabled(true);
            maxBox.setEnabled(true);

        } else {
            unlimitSizeBtn.setSelected(true);
            limitSizeBtn.setSelected(false);
            maxText.setText("");
            maxText.setEnabled(false);
            maxBox.setEnabled(false);
        }
        userStorage.add(limitPanel);
        /***********PCTFREE**********/
        JPanel extentPanel = new JPanel();
        TitledBorder exTb = new TitledBorder(new EtchedBorder(), UniverLanguage.getString("DBA_REBUILDTABLEDIALOG_56"));
        exTb.setTitleFont(font);
        extentPanel.setBorder(exTb);
        extentPanel.setLayout(new BoxLayout(extentPanel, BoxLayout.Y_AXIS));
        JPanel pctFreePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel pctFreeLabel = new JLabel("PCTFREE：");
        pctFreeLabel.setFont(font);
        JPanel lppctfree = new JPanel(new BorderLayout());
        lppctfree.setPreferredSize(new Dimension(250, 30));
        lppctfree.add(pctFreeLabel, BorderLayout.CENTER);
        pctFreePanel.add(lppctfree);
        pctFreeText = new JTextField(8);
        pctFreeText.setFont(font);
        pctFreeText.setDocument(new DigitsDocument(2));
        // A zero shows as an empty field, so pressing OK without typing leaves PCTFREE out of the
        // statement.
        if (pctFree == 0)
            pctFreeText.setText("");
        else
            pctFreeText.setText(Integer.toString(pctFree));
        pctFreePanel.add(pctFreeText);
        extentPanel.add(pctFreePanel);
        /***********PCTUSED**********/
        JPanel pctUsedPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel pctUsedLabel = new JLabel("PCTUSED：");
        pctUsedLabel.setFont(font);
        JPanel lppctused = new JPanel(new BorderLayout());
        lppctused.setPreferredSize(new Dimension(250, 30));
        lppctused.add(pctUsedLabel, BorderLayout.CENTER);
        pctUsedPanel.add(lppctused);
        pctUsedText = new JTextField(8);
        pctUsedText.setFont(font);
        pctUsedText.setDocument(new DigitsDocument(2));
        // Same rule as PCTFREE: zero shows as empty and OK then adds no PCTUSED clause.
        if (pctUsed == 0)
            pctUsedText.setText("");
        else
            pctUsedText.setText(Integer.toString(pctUsed));
        pctUsedPanel.add(pctUsedText);

        extentPanel.add(pctUsedPanel);
        main.add(userStorage, BorderLayout.NORTH);
        main.add(extentPanel, BorderLayout.CENTER);
        p.add(storagePanel, BorderLayout.CENTER);
        storagePanel.add(main, BorderLayout.CENTER);

        bottom = new JPanel();
        FlowLayout fl = new FlowLayout();
        fl.setAlignment(FlowLayout.RIGHT);
        fl.setHgap(10);
        fl.setVgap(10);
        bottom.setLayout(fl);

        JButton okbtn = new JButton(glossary.getString("OK"));
        bottom.setBorder(BorderFactory.createEtchedBorder());
        okbtn.setFont(font);
        okbtn.setPreferredSize(new Dimension(80, 20));
        okbtn.setMinimumSize(new Dimension(80, 20));
        okbtn.setMaximumSize(new Dimension(80, 20));
        bottom.add(okbtn);
        JButton cancelbtn = new JButton(glossary.getString("CANCEL"));
        cancelbtn.setFont(font);
        cancelbtn.setPreferredSize(new Dimension(80, 20));
        cancelbtn.setMinimumSize(new Dimension(80, 20));
        cancelbtn.setMaximumSize(new Dimension(80, 20));
        bottom.add(cancelbtn);
        content.add(bottom, BorderLayout.SOUTH);

        okbtn.setActionCommand("OK");
        okbtn.addActionListener(this);
        cancelbtn.setActionCommand("CANCEL");
        cancelbtn.addActionListener(this);

        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // Escape while any control has focus sends an event with the root pane as source to
        // actionPerformed, which closes the dialog.
        this.getRootPane().registerKeyboardAction(this, escape, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * Reads the server figures as kilobytes and expects at least five entries: initial size, next
     * size, maximum size, PCTFREE and PCTUSED. Each size is divided down to the largest unit it
     * reaches and truncated, so 1536 gives 1 MB and 3145728 gives 3 GB.
     */
    private void initRebuildTabelInfo(long[] storage) {
        if (storage[0] < 1024) {
            //KB
            init = (int) storage[0];
            initUnit = "KB";
        } else if (storage[0] >= 1024 && storage[0] < 1024 * 1024) {
            //MB
            init = (int) (storage[0] / 1024);
            initUnit = "MB";
        } else {
            //GB
            init = (int) (storage[0] / (1024 * 1024));
            initUnit = "GB";
        }
        if (storage[1] < 1024) {
            //KB
            next = (int) storage[1];
            nextUnit = "KB";
        } else if (storage[1] >= 1024 && storage[1] < 1024 * 1024) {
            //MB
            next = (int) (storage[1] / 1024);
            nextUnit = "MB";
        } else {
            //GB
            next = (int) (storage[1] / (1024 * 1024));
            nextUnit = "GB";
        }
        // Unlike the initial and next sizes, a maximum of 0 or less skips the KB branch and falls
        // through to the last one, where 0 / (1024 * 1024) gives 0 with unit GB; init then reads 0
        // as unlimited.
        if (storage[2] > 0 && storage[2] < 1024) {
            //KB
            max = (int) storage[2];
            maxUnit = "KB";
        } else if (storage[2] >= 1024 && storage[2] < 1024 * 1024) {
            //MB
            max = (int) (storage[2] / 1024);
            maxUnit = "MB";
        } else {
            //GB
            max = (int) (storage[2] / (1024 * 1024));
            maxUnit = "GB";
        }
        // Percent values are taken as they come, narrowed from long to int.
        pctFree = (int) storage[3];
        pctUsed = (int) storage[4];
    }


}
