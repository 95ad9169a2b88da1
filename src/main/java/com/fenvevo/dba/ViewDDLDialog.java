/*
 * Shows the DDL text of a database object in a modal, read-only dialog with Save As and OK
 * buttons. Each constructor first builds the definition string and only then calls init, which
 * copies that string into the syntax text area. The string is either passed in directly, fetched
 * with server functions for the table, view, materialized view or index held by a tree node, or
 * gathered for a list of names in one schema. Query failures go to printDebugMessage and leave
 * whatever text was built so far. OK and Escape close the dialog.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.ui.SQLSyntaxTextArea;
import com.fenvevo.dba.data.FullIndexData;
import com.fenvevo.dba.data.IndexData;
import com.fenvevo.dba.data.MViewData;
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.data.ViewData;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.OscarSaveAsFile;
import com.fenvevo.help.ContextHelp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 对象浏览器中查看对象DDL定义的对话框
 */

public class ViewDDLDialog extends JDialog implements ActionListener {
    /** The parent frame **/
    private JFrame parent;

    /** dba connection **/
    private DBAConnection connection;

    /** SQL textPane **/
    private SQLSyntaxTextArea sqlDefPane;

    /** button panel **/
    private JPanel bottom;

    private JPanel top;

    /** System information **/
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();

    /** Glossary for this frame of the Library. */
    private static UniverLanguage glossary = systemInfo.getUL();

    /** Current Font for the program. */
    private Font font = systemInfo.getFont();

    /** Current installed Color for the program. */
    private static Color color = systemInfo.getColor();

    /** Contextual Help. **/
    private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;

    private JTabbedPane tabbedPane;

    private String definition;

    private DefaultMutableTreeNode currentNode;

    /** file chooser */
    private JFileChooser chooser = null;

    /** save file */
    private File theFile = null;

    /**
     * Shows a ready-made definition; no connection or tree node is stored, and the buttons work on
     * the displayed text alone.
     */
    public ViewDDLDialog(JFrame frame, String definition) throws HeadlessException {
        super(frame, UniverLanguage.getString("DBA_VIEWDDLDIALOG_0"), true);
        this.definition = definition;
        // init reads the definition field, so it must be set before this call; setVisible on this
        // modal dialog blocks until it is disposed, so the constructor returns only after the user
        // closes it.
        init();
        pack();
        setResizable(false);
        setLocationRelativeTo(frame);
        setVisible(true);
    }

    /**
     * Builds the DDL for the tree node's user object, chosen by its runtime type; a user object of
     * any other type leaves the definition empty and the dialog shows blank text.
     */
    public ViewDDLDialog(JFrame frame, DBAConnection connection, DefaultMutableTreeNode currentNode)
            throws HeadlessException {
        super(frame, UniverLanguage.getString("DBA_VIEWDDLDIALOG_0"), true);
        this.connection = connection;
        this.currentNode = currentNode;
        // Starting from an empty string means a failed query below leaves an empty text area
        // rather than null.
        definition = "";
        Object userObj = currentNode.getUserObject();
        // 表的DDL
        if (userObj instanceof TableData) {
            oscarHelpBroker.enableHelpKey(getRootPane(), "TABLEDDL");
            TableData tableData = (TableData) userObj;
            try {
                // The server function receives the table OID as a number and returns the table
                // definition text, which is shown unchanged.
                definition = connection.getStringReslut("SELECT SYS_GET_TABLEDEF("
                        + Long.toString(tableData.getTableOid()) + ")");
            } catch (Exception e) {
                UniverOptionPane.printDebugMessage(e);
            }
            // 视图的DDL
        }
        else if (userObj instanceof ViewData) {
            oscarHelpBroker.enableHelpKey(getRootPane(), "VIEWDDL");
            ViewData viewData = (ViewData) userObj;
            try {
                // The server returns only the query body, so a CREATE VIEW header with the
                // converted schema and view names is put in front; the whole expression is
                // assigned only if the query succeeds.
                definition = "CREATE VIEW " + UniverStringUtil.toDBString(viewData.getViewNS()) + "."
                        + UniverStringUtil.toDBString(viewData.getViewName()) + " AS "
                        + connection.getStringReslut("SELECT SYS_GET_VIEWDEF(" + viewData.getViewOID() + ")");
            } catch (Exception e) {
                UniverOptionPane.printDebugMessage(e);
            }
            // 物化视图的DDL
        }
        else if (userObj instanceof MViewData) {
            oscarHelpBroker.enableHelpKey(getRootPane(), "VIEWDDL");
            MViewData viewData = (MViewData) userObj;
            try {
                // Built the same way as a plain view, since the query body comes from the same
                // function; only the header differs.
                definition = "CREATE MATERIALIZED VIEW  " + UniverStringUtil.toDBString(viewData.getViewNS()) + "."
                        + UniverStringUtil.toDBString(viewData.getViewName()) + " AS "
                        + connection.getStringReslut("SELECT SYS_GET_VIEWDEF(" + viewData.getViewOID() + ")");
            } catch (Exception e) {
                UniverOptionPane.printDebugMessage(e);
            }
        }
        // 索引的DDL
        else if (userObj instanceof IndexData) {
            oscarHelpBroker.enableHelpKey(getRootPane(), "INDEXDDL");
            // The FullIndexData case is rebuilt on the client from its stored properties, while
            // any other index is asked from the server.
            if (userObj instanceof FullIndexData) {
                FullIndexData ind = (FullIndexData) userObj;
                // 获得表所在的schema
                String schemaSql = "SELECT N.nspname AS SCHEMANAME "
                        + "FROM INFO_SCHEM.V_SYS_NAMESPACE N, INFO_SCHEM.V_SYS_CLASS S " + "WHERE S.OID="
                        + ind.getTableOID() + " AND " + "N.OID=S." + "RELNAMESPACE" + " ;";
                String nameOfSchema = null;
                try {
                    nameOfSchema = connection.getStringReslut(schemaSql);
                } catch (Exception e) {
                    UniverOptionPane.printDebugMessage(e);
                }
                // Assembles the statement in pieces: index name, schema-qualified table, indexed
                // column, then an optional MULTICOLUMN list, the analyzer, and the stopword and
                // sync flags, each part padded with spaces.
                definition = "CREATE FULLTEXT INDEX " + UniverStringUtil.toDBString(ind.getIndName()) + " ON "
                        + UniverStringUtil.toDBString(nameOfSchema) + "."
                        + UniverStringUtil.toDBString(ind.getIndRelName()) + "(";
                definition += UniverStringUtil.toDBString(ind.getIndColumns()) + ") ";
                // 多字段索引
                if (ind.getAttachColVector().size() != 0) {
                    String attach = "";
                    // Each attached column is converted with toDBString and followed by a comma
                    // and a space, and the last two characters are then cut, so two columns x and
                    // y give "x, y".
                    for (int i = 0; i < ind.getAttachColVector().size(); i++) {
                        attach += UniverStringUtil.toDBString(ind.getAttachColVector().get(i).toString()) + ", ";
                    }
                    if (!attach.equals(""))
                        attach = attach.substring(0, attach.length() - 2);
                    definition += " MULTICOLUMN " + attach + " ";
                }
                // 分词器
                definition += " ANALYZER " + ind.getAnalyzerName() + " ";
                // 是否使用停用词
                if (ind.isUseStopwords())
                    definition += " USE STOPWORDS ON ";
                else
                    definition += " USE STOPWORDS OFF ";
                // 是否同步
                if (ind.isSyncUpdate()) {
                    definition += " SYNC UPDATE ON ";
                } else {
                    definition += " SYNC UPDATE OFF ";
                }
            } else {
                // Any other index type is fetched whole from the server by its OID.
                IndexData indData = (IndexData) userObj;

                try {
                    definition = connection.getStringReslut("SELECT SYS_GET_INDEXDEF(" + indData.getIndOid() + ")");
                } catch (Exception e) {
                    UniverOptionPane.printDebugMessage(e);
                }
            }

        }

        init();
        pack();
        setResizable(false);
        setLocationRelativeTo(frame);
        setVisible(true);
    }

    /**
     * Builds DDL for several objects of one schema: element 0 of data is the schema name and
     * elements 1 onward are object names. keyCode 70 selects tables, 71 selects views, and any
     * other code leaves the text empty.
     */
    public ViewDDLDialog(JFrame frame, DBAConnection connection, DefaultMutableTreeNode currentNode, Vector data,
            int keyCode) throws HeadlessException {
        super(frame, UniverLanguage.getString("DBA_VIEWDDLDIALOG_0"), true);
        this.connection = connection;
        this.currentNode = currentNode;
        definition = "";
        currentNode.getUserObject();
        String schmname = "";
        schmname = (String) data.elementAt(0);
        // 表的DDL
        if (keyCode == 70) {
            oscarHelpBroker.enableHelpKey(getRootPane(), "TABLEDDL");
            try {
                // Walks the names from the last element down to index 1, so the output lists them
                // in reverse order: with data [s, a, b] the text holds b's definition, then a's,
                // each set off by newlines. An exception stops the loop but keeps the definitions
                // already appended.
                for (int i = data.size() - 1; i > 0; i--) {
                    // Names are placed inside string literals through escapeLiteral, so a quote
                    // within a name does not end the literal.
                    String get = "SELECT SYS_GET_TABLEDEF FROM INFO_SCHEM.V_SYS_TABLE WHERE "
                            + "SCHEMANAME = '" + escapeLiteral(schmname) + "' AND TABLENAME = '"
                            + escapeLiteral((String) data.elementAt(i)) + "'";
                    String result = connection.getStringReslut(get);
                    definition += "\n" + result + "\n";
                }
            } catch (Exception e) {
                UniverOptionPane.printDebugMessage(e);
            }
            // 视图的DDL
        }
        else if (keyCode == 71) {
            try {
                for (int i = data.size() - 1; i > 0; i--) {
                    String get = "SELECT DEFINITION FROM INFO_SCHEM.V_SYS_VIEWS WHERE "
                            + "SCHEMANAME = '" + escapeLiteral(schmname) + "' AND VIEWNAME = '"
                            + escapeLiteral((String) data.elementAt(i)) + "'";
                    String result = connection.getStringReslut(get);
                    // The catalog's view body gets the same CREATE VIEW header as in the
                    // single-view case, built from the schema and the current name.
                    definition += "\nCREATE VIEW " + UniverStringUtil.toDBString(schmname) + "."
                            + UniverStringUtil.toDBString((String) data.elementAt(i)) + " AS " + result + "\n";
                }
            } catch (Exception e) {
                UniverOptionPane.printDebugMessage(e);
            }
        }
        init();
        pack();
        setResizable(false);
        setLocationRelativeTo(frame);
        setVisible(true);

    }

    /** Doubles single quotes so the value can sit inside an SQL string literal. */
    private static String escapeLiteral(String value) {
        // Null passes through unchanged; otherwise each single quote is doubled, so it's becomes
        // it''s, which SQL reads back as a single quote.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Lays out one tab holding the read-only text area above a button row with Save As and OK. It
     * uses the definition field as it stands at call time, so later changes to that field are not
     * shown.
     */
    private void init() {
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        tabbedPane = new JTabbedPane();
        tabbedPane.setFont(font);
        JPanel tabTemp = new JPanel(new BorderLayout());
        tabTemp.setBorder(BorderFactory.createEtchedBorder());
        
        
        // This fixed preferred size sets the dialog's size once pack runs, since the dialog is not
        // resizable.
        tabTemp.setPreferredSize(new Dimension(600, 400));
        
        tabbedPane.setFont(font);

        ImageIcon icon = new ImageIcon(ClassLoader.getSystemResource("images/viewdata.png"));
        tabbedPane.addTab(UniverLanguage.getString("DBA_VIEWDDLDIALOG_61"), icon, tabTemp, UniverLanguage
                .getString("DBA_VIEWDDLDIALOG_62"));
        tabbedPane.setSelectedIndex(0);
        contentPane.add(tabbedPane, BorderLayout.CENTER);

        top = new JPanel(new BorderLayout());
        bottom = new JPanel();
        FlowLayout flw = new FlowLayout();
        flw.setAlignment(FlowLayout.RIGHT);
        flw.setHgap(10);
        flw.setVgap(10);
        bottom.setLayout(flw);
        // -- Center Panel

        sqlDefPane = new SQLSyntaxTextArea();
        sqlDefPane.setEditable(false);

        sqlDefPane.setText(definition);
        // Moving the caret to the start keeps the scroll pane at the top of long definitions
        // instead of at the end of the inserted text.
        sqlDefPane.setCaretPosition(0);
        JScrollPane scrollPane = new JScrollPane(sqlDefPane);
        top.add(scrollPane, BorderLayout.CENTER);

        tabTemp.add(top, BorderLayout.CENTER);

        // --end Center Panel
        JButton ok = new JButton(UniverLanguage.getString("DBA_VIEWDDLDIALOG_63"));
        JButton saveAs = new JButton(UniverLanguage.getString("DBA_VIEWDDLDIALOG_64"));
       

        // --Set Fonts
        ok.setFont(font);
        saveAs.setFont(font);
        // --end Set Fonts
        bottom.setBorder(BorderFactory.createEtchedBorder());
        // Giving the same maximum, minimum and preferred sizes pins both buttons to 80 by 20
        // pixels.
        ok.setMaximumSize(new Dimension(80, 20));
        ok.setMinimumSize(new Dimension(80, 20));
        ok.setPreferredSize(new Dimension(80, 20));
        saveAs.setMaximumSize(new Dimension(80, 20));
        saveAs.setMinimumSize(new Dimension(80, 20));
        saveAs.setPreferredSize(new Dimension(80, 20));
       

        bottom.add(saveAs, null);
        bottom.add(ok, null);
        
        contentPane.add(bottom, BorderLayout.SOUTH);
        // actionPerformed matches on these command strings to tell the two buttons apart.
        ok.setActionCommand("OK");
        ok.addActionListener(this);
        saveAs.setActionCommand("SQL");
        saveAs.addActionListener(this);
        
        KeyStroke cancelStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // Escape reaches this listener with the root pane as the event source, which
        // actionPerformed checks before any command string.
        getRootPane().registerKeyboardAction(this, cancelStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

    }

    public void actionPerformed(ActionEvent ae) {
        // An event from the root pane can only come from the Escape binding set up in init.
        if (ae.getSource() == this.getRootPane()) {
            this.dispose();
            return;
        }
        if (ae.getActionCommand().equals("OK")) {

            this.dispose();
        }
        else if (ae.getActionCommand().equals("SQL")) {

            // The text is taken from the text area, not the definition field; the file returned by
            // the save helper is kept and handed back to it on the next save.
            theFile = (new OscarSaveAsFile(this, theFile, sqlDefPane.getText())).saveAsFile();

        }

    }

}
