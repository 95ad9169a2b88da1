/*
 * Builds and runs the SQL that creates an external table read through OpenRowSet, from a modal
 * dialog opened on an external-table tree node. The constructor first resolves the table-info
 * node, then loads schema/table names, OIDs and tablespace names from the server, then builds the
 * shared column model, and only then lays out the UI. It must go in that order because init hands
 * those lists and that model to TableInfoPanel. On Create, the dialog checks the input and runs
 * getSQLClause's statement. After a success it refreshes the tree and swaps the right-hand panel
 * for a fresh object list.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.ExternalTableData;
import com.fenvevo.dba.data.ExternalTableInfo;
import com.fenvevo.dba.util.ColumnInfoExternalTableModel;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.DBAGlobal;
import com.fenvevo.help.ContextHelp;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;

public class CreateExternalTableDialog extends JDialog implements ActionListener{

    /**
     * Shared by every dialog instance; supplies the font and the isShowable flag that picks the
     * catalog query.
     */
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();

    private static UniverLanguage glossary = systemInfo.getUL();

    private Font font = systemInfo.getFont();

    private DBAMainFrame frame;

    private DBAConnection dbaConnection = null;

    private DefaultMutableTreeNode tableInfoNode = null;

    private JTabbedPane tabbedPane;

    private TableInfoPanel tableInfoPanel;

    /**
     * Public and static so that static getSQLClause can read the column rows. It is replaced each
     * time a dialog is built, so getSQLClause reflects the most recently constructed dialog.
     */
    public static ColumnInfoExternalTableModel columnInfoTableModel;

    private JButton createButton = new JButton(UniverLanguage.getString("DBA_CREATETABLEDIALOG_0"));

    private JButton cancelButton = new JButton(UniverLanguage.getString("CANCEL"));

    /**
     * The four lists below are filled in step from the same query rows, so index i in each refers
     * to the same relation.
     */
    private ArrayList totalNameList = new ArrayList();

    private ArrayList schemaList = new ArrayList();

    private ArrayList relationList = new ArrayList();

    private ArrayList oidList = new ArrayList();

    private String[] tableSpaceNames;
    
    /**
     * Bound to the root pane in the constructor under the "CREATEFTABLE" help id.
     */
    private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;

    public CreateExternalTableDialog(JFrame parent,DBAConnection dbaConnection,DefaultMutableTreeNode currentNode) throws HeadlessException {

        super(parent,UniverLanguage.getString("DBA_CREATEEXTERNALTABLEDIALOG_5"),true);
        
        this.frame = (DBAMainFrame)parent;
        
        // Enables context help on the root pane before any components exist; it attaches to the
        // root pane rather than to any child.
        this.oscarHelpBroker.enableHelpKey(this.getRootPane(), "CREATEFTABLE");
        
        this.dbaConnection = dbaConnection;

        // Later code casts this node's user object to ExternalTableInfo, so currentNode must hold
        // an ExternalTableInfo or an ExternalTableData under one.
        this.tableInfoNode = getTableInfoNode(currentNode);//得到外部表信息节点

        try {
            // A failure here is only logged. If the query itself throws, the lists keep their
            // empty field values and tableSpaceNames stays null, and the dialog still opens.
            this.loadInfoFromServer();//加载表和表空间
        }catch (Exception ex) {
            UniverOptionPane.printDebugMessage(ex);
        }

        initDataModel();//初始化列模型

        this.init();

        this.addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e){
                CreateExternalTableDialog.this.dispose();
            }
        });

        this.setResizable(true);

        // Sets a fixed 600x600 size and then centres the dialog on the main frame, not on the
        // screen.
        this.setSize(600, 600);

        this.setLocationRelativeTo(frame);
    }

    /**
     * Clamps the dialog size to the screen and centres it. For example, a 600x600 dialog on a
     * 1920x1080 screen lands at (660, 240).
     */
    private void setCenterLocation()
    {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dlgSize = this.getSize();

        if (dlgSize.height > screenSize.height) {
            dlgSize.height = screenSize.height;
        }
        if (dlgSize.width > screenSize.width) {
            dlgSize.width = screenSize.width;
        }

        int x = (screenSize.width - dlgSize.width) / 2;
        int y = (screenSize.height - dlgSize.height) / 2;
        this.setLocation(x, y);
    }

    /**
     * Handles three sources: ESC on the root pane, the Create command and the Cancel command. Each
     * validation failure shows an error and returns, leaving the dialog open for correction.
     */
    public void actionPerformed(ActionEvent e) {

        // ESC is registered with this dialog as the listener on the root pane (see init), so the
        // event source identifies that keystroke.
        if(e.getSource() == this.getRootPane()){
            this.dispose();
            return;
        }

        if(e.getActionCommand().equals("CREATE")){

            if(tableInfoPanel.tableNameText.getText().trim().equals("")){
                new ErrorDialog(this,UniverLanguage.getString("DBA_CREATEEXTERNALTABLEDIALOG_1"),
                        UniverLanguage.getString("ERROR"),0).showDialog();

                return;
            }
            
            if(tableInfoPanel.pathText.getText().trim().equals("")){
                new ErrorDialog(this,UniverLanguage.getString("DBA_CREATEEXTERNALTABLEDIALOG_2"),
                        UniverLanguage.getString("ERROR"),0).showDialog();
                
                return;
            }
            
            if(tableInfoPanel.rowDeliText.getText().trim().equals("")){
                new ErrorDialog(this,
                        UniverLanguage.getString("DBA_CREATEEXTERNALTABLEDIALOG_3"),
                        UniverLanguage.getString("ERROR"),0).showDialog();
                return;
            }
            
            // Unlike the other fields, this one is compared without trimming, so a delimiter made
            // only of spaces is accepted.
            if (tableInfoPanel.colDeliText.getText().equals(""))
            {
                new ErrorDialog(
                        this,
                        UniverLanguage.getString("DBA_CREATEEXTERNALTABLEDIALOG_4"),
                        UniverLanguage.getString("ERROR"), 0)
                        .showDialog();
                return;
            }
            // The model always carries one trailing row that getSQLClause skips. One row therefore
            // means no column has been defined.
            if (columnInfoTableModel.getRowCount() == 1)
            {
                new ErrorDialog(this, UniverLanguage
                        .getString("DBA_CREATETABLEDIALOG_8"), UniverLanguage
                        .getString("ERROR"), 0).showDialog();
                return;
            }

            try{
                String sql = getSQLClause();

                // Runs as an update; no result set is expected from the CREATE statement.
                dbaConnection.executeUpdate(sql);
            }catch(SQLException ex){
                DBAMainFrame.showErrorDialog(ex);
                UniverOptionPane.printDebugMessage(ex);
                try{
                    // After a failure, the dialog sends ROLLBACK to clear the failed statement's
                    // transaction state. The dialog then stays open so the user can adjust and
                    // retry.
                    dbaConnection.executeUpdate("ROLLBACK;");
                }catch(SQLException ex1){
                    UniverOptionPane.printDebugMessage(ex1);
                }

                return;
            }

            // Disposed before the tree refresh. The node to refresh was captured at construction,
            // so the refresh does not depend on the dialog.
            this.dispose();
            //编辑结束后要重新组建节点
            DBAFrameUtil.refreshExternalTableInfoTreeNode(dbaConnection,tableInfoNode);
            DBAMainFrame.repaintTree(tableInfoNode);//重新绘制树
            //在右侧面板显示对象列表
            ListObjectPanel listPanel = new ListObjectPanel(frame,dbaConnection,tableInfoNode);

            DBAMainFrame.rightContentPanel.removeAll();
            DBAMainFrame.rightContentPanel.add(listPanel);
            DBAMainFrame.rightContentPanel.updateUI();
        }

        if (e.getActionCommand().equals("CANCEL")) {
            this.dispose();
        }

    }

    /**
     * Seeds the model with one blank five-cell row: name, three descriptive columns and the
     * per-column SQL fragment in column 4, which getSQLClause reads.
     */
    private void initDataModel(){

        Object[] columnNames = new Object[]{
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_14"),//列名
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_15"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_16"),
                UniverLanguage.getString("DBA_CREATETABLEDIALOG_17"),
                "SQL"
                };

        Object[][] defaultTableValue = new Object[1][5];

        defaultTableValue[0][0] = "";

        defaultTableValue[0][1] = "";

        defaultTableValue[0][2] = "";

        defaultTableValue[0][3] = "";

        defaultTableValue[0][4] = "";

        try
        {

            // If construction throws, the field keeps any model from an earlier dialog, or null,
            // and the error is shown.
            columnInfoTableModel = new ColumnInfoExternalTableModel(frame,
                    defaultTableValue, columnNames);

        } catch (Exception ex)
        {
            DBAMainFrame.showErrorDialog(ex);
            UniverOptionPane.printDebugMessage(ex);
        }
    }

    /**
     * Picks one of four catalog queries. The isShowable flag chooses between the system-schema
     * clause and a variant that excludes INFO_SCHEM and uses the non-system clause. The
     * merged-Kstore flag widens the relation kinds from 'r' alone to 'r', 'k', 'K' and 'f'. Each
     * query returns schema, relation name, "schema.relation" and OID per row.
     */
    private void loadInfoFromServer() throws SQLException{

        String sql = "";

        Vector relationInfoVector = new Vector();

        if(systemInfo.isShowable()){
            if(LoginConnection.isMergeKstore()) {
                sql = "SELECT N.nspname ,C.RELNAME ,"
                    + "textcat(textcat(N.nspname , '.'), C.RELNAME) AS TOTALNAME,C.OID"//模式名,表名,全名,OID
                    + " FROM INFO_SCHEM.V_SYS_CLASS C ,INFO_SCHEM.V_SYS_NAMESPACE N WHERE"
                    + " C.RELNAMESPACE = N.OID AND (C.RELKIND = 'r' OR C.RELKIND='k' OR C.RELKIND='K' OR C.RELKIND='f')"
                    + " AND " + DBAGlobal.CLAUSE_N_SYSTEMSCHEMA + " ORDER BY N.nspname"
                    + ", C.RELKIND, C.RELNAME;";
            } else {
            sql = "SELECT N.nspname ,C.RELNAME ,"
            + "textcat(textcat(N.nspname , '.'), C.RELNAME) AS TOTALNAME,C.OID"//模式名,表名,全名,OID
            + " FROM INFO_SCHEM.V_SYS_CLASS C ,INFO_SCHEM.V_SYS_NAMESPACE N WHERE"
            + " C.RELNAMESPACE = N.OID AND C.RELKIND = 'r'"
            + " AND " + DBAGlobal.CLAUSE_N_SYSTEMSCHEMA + " ORDER BY N.nspname"
            + ", C.RELKIND, C.RELNAME;";
            }
        }else{
            if(LoginConnection.isMergeKstore()) {
                sql = "SELECT N.nspname ,C.RELNAME ,"
                    + "textcat(textcat(N.nspname , '.'), C.RELNAME) AS TOTALNAME, C.OID"//模式名,表名,全名,OID
                    + " FROM INFO_SCHEM.V_SYS_CLASS C ,INFO_SCHEM.V_SYS_NAMESPACE N WHERE"
                    + " C.RELNAMESPACE = N.OID AND (C.RELKIND = 'r' OR C.RELKIND='k' OR C.RELKIND='K' OR C.RELKIND='f')"
                    + " AND N.nspname != 'INFO_SCHEM'"
                    + " AND " + DBAGlobal.CLAUSE_N_NONSYSTEMSCHEMA + " ORDER BY N.nspname"
                    + ", C.RELKIND, C.RELNAME;";
            } else {
                sql = "SELECT N.nspname ,C.RELNAME ,"
                    + "textcat(textcat(N.nspname , '.'), C.RELNAME) AS TOTALNAME, C.OID"//模式名,表名,全名,OID
                    + " FROM INFO_SCHEM.V_SYS_CLASS C ,INFO_SCHEM.V_SYS_NAMESPACE N WHERE"
                    + " C.RELNAMESPACE = N.OID AND C.RELKIND = 'r'"
                    + " AND N.nspname != 'INFO_SCHEM'"
                    + " AND " + DBAGlobal.CLAUSE_N_NONSYSTEMSCHEMA + " ORDER BY N.nspname"
                    + ", C.RELKIND, C.RELNAME;";
            }
        }

        relationInfoVector = dbaConnection.executeQuery(sql);

        Vector relationVector = new Vector();

        // The lists are re-created only after the query succeeds, so a failed query leaves the
        // earlier contents in place.
        totalNameList = new ArrayList();

        schemaList = new ArrayList();

        relationList = new ArrayList();

        oidList =  new ArrayList();

        for(int i=0;i < relationInfoVector.size();i++){
            // Each row is a Vector in select-list order, so positions 0 to 3 map to nspname,
            // RELNAME, TOTALNAME and OID.
            relationVector = (Vector)relationInfoVector.get(i);

            schemaList.add(relationVector.get(0));

            relationList.add(relationVector.get(1));

            totalNameList.add(relationVector.get(2));//TOTALNAME

            oidList.add(relationVector.get(3));//OID
        }

        // Fetched last, so if the relation query throws, this stays unset.
        this.tableSpaceNames = dbaConnection.getTableSpaceNames();
    }

    private void init(){

        Container contentPane = getContentPane();

        contentPane.setLayout(new BorderLayout());

        tabbedPane = new JTabbedPane();

        tabbedPane.setFont(font);

        // Throws if tableInfoNode is null, that is, when the constructor's node held neither
        // supported user object.
        ExternalTableInfo externalTableInfo = (ExternalTableInfo)tableInfoNode.getUserObject();

        this.tableInfoPanel = new TableInfoPanel(dbaConnection,
                                                 columnInfoTableModel,
                                                 totalNameList,
                                                 schemaList,
                                                 relationList,
                                                 oidList,
                                                 tableSpaceNames,
                                                 externalTableInfo.getSchemaName());

        ImageIcon icon = new ImageIcon(ClassLoader.getSystemResource("images/viewdata.png"));

        tabbedPane.addTab(UniverLanguage.getString("DBA_CREATETABLEDIALOG_109"),icon,tableInfoPanel,
                          UniverLanguage.getString("DBA_CREATETABLEDIALOG_110"));

        JPanel btnPanel = new JPanel();

        btnPanel.setLayout(new GridBagLayout());

        btnPanel.setBorder(BorderFactory.createEtchedBorder());

        tabbedPane.setFont(font);

        contentPane.add(tabbedPane,BorderLayout.CENTER);
        //////////////////////////////////////////////////////////////////////
        FlowLayout flowLayout = new FlowLayout();

        flowLayout.setAlignment(FlowLayout.RIGHT);

        flowLayout.setHgap(10);

        // Replaces the buttons made by the field initializers, using a different label key for
        // Create. Only these new instances get listeners.
        createButton = new JButton(UniverLanguage.getString("DBA_CREATETABLEDIALOG_119"));

        cancelButton = new JButton(UniverLanguage.getString("CANCEL"));

        createButton.setMaximumSize(new Dimension(80,22));

        createButton.setMinimumSize(new Dimension(80,22));

        createButton.setPreferredSize(new Dimension(80,22));

        cancelButton.setMaximumSize(new Dimension(80,22));

        cancelButton.setMinimumSize(new Dimension(80,22));

        cancelButton.setPreferredSize(new Dimension(80,22));

        JPanel southPanel = new JPanel(flowLayout);

        contentPane.add(southPanel,BorderLayout.SOUTH);

        createButton.setFont(font);

        cancelButton.setFont(font);

        createButton.setActionCommand("CREATE");

        cancelButton.setActionCommand("CANCEL");

        createButton.addActionListener(this);

        cancelButton.addActionListener(this);

        southPanel.add(createButton);

        southPanel.add(cancelButton);
        ///////////////////////ESC ActionListener/////////////////////////////////////////
        KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

        // Routes ESC to actionPerformed with the root pane as source while focus is anywhere
        // inside the dialog.
        this.getRootPane().registerKeyboardAction(this, key, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * Returns the node itself for an ExternalTableInfo, its parent for an ExternalTableData, and
     * null for anything else.
     */
    private DefaultMutableTreeNode getTableInfoNode(DefaultMutableTreeNode currentNode)
    {
        DefaultMutableTreeNode tableNode = null;
        Object currentObject = currentNode.getUserObject();
        //判断当前节点是table还是table下的节点
        if(currentObject instanceof ExternalTableInfo){
            tableNode = currentNode;
        }else if(currentObject instanceof ExternalTableData){
            tableNode = (DefaultMutableTreeNode)(currentNode.getParent());
        }
        return tableNode;
    }
    
    /**
     * Builds the statement from the panel header plus one line per column row, leaving out the
     * model's last row. Each row's column-4 fragment has its first space turned into "::". For
     * example, "x y" becomes "x::y". Each column name also goes into a "name TEXT" list for the AS
     * clause. With columns a and b, the tail reads FROM OpenRowSet(
     * 'path','2','colDelim','rowDelim') AS (a TEXT,b TEXT). With no column rows, only the header
     * is returned.
     */
    public static String getSQLClause() {
        StringBuffer sb = new StringBuffer();
        StringBuffer temp = new StringBuffer();
        String sql;
        int rowCount;
        sb.append(TableInfoPanel.get_TableHeader_SQLCLause());

         // Subtracts the trailing entry row, so a model of 3 rows yields 2 columns.
         rowCount = columnInfoTableModel.getRowCount() -1;
        
        if(rowCount > 0){
            for(int i=0;i<rowCount;i++){
                sb.append("\n");            
                // A null cell here would throw on replaceFirst, so every counted row must carry
                // its SQL fragment.
                sql =(String) columnInfoTableModel.getValueAt(i, 4);
                sql = sql.replaceFirst(" ", "::");
                sb.append(sql);
                temp.append(columnInfoTableModel.getValueAt(i, 0)).append(" TEXT,");            
                
            }
            // Cuts the last two characters from the text built so far, before the FROM clause is
            // added.
            sql = sb.substring(0,sb.length()-2);
            sb.setLength(0);
            sb.append(sql);
            // Drops the comma after the last "name TEXT" entry.
            temp.deleteCharAt(temp.length()-1);
            
            String s = null;
            s=TableInfoPanel.pathText.getText().trim();
            // Backslashes become forward slashes, so C:\data\t.csv is sent as C:/data/t.csv.
            String s2=s.replace("\\", "/");
            // The column count is passed as a quoted second argument. The delimiters are read
            // untrimmed, as typed.
            sb.append(" FROM OpenRowSet( '"+ s2 + "','" + rowCount + "','" + TableInfoPanel.colDeliText.getText()
                    + "','" + TableInfoPanel.rowDeliText.getText() + "') AS ");
            sb.append("(" + temp +")");
        }    
        return sb.toString();
    }
}
