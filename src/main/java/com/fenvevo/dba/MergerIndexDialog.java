/*
 * Shows a modal two-tab dialog that builds and runs a CREATE INDEX ... FROM statement. The
 * statement merges indexes chosen from the current table's index list and adds tablespace and
 * storage options. The constructor first reads the tree around the given index node, which is the
 * index, its parent info node and the table node above that. It then asks the server for
 * tablespace names, builds the panels from that state and preselects the index's own tablespace.
 * On OK, checkValue validates input and collects the checked indexes into mergerIndexList,
 * getSQLClause turns the widget values into SQL, and a background thread runs it, refreshes the
 * parent tree node and reports the outcome.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.IndexData;
import com.fenvevo.dba.data.IndexInfo;
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.DigitsDocument;
import com.fenvevo.dba.util.UpperCharDocument;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * One actionPerformed serves OK, Cancel, both max-size radio buttons and the Escape binding,
 * telling them apart by event source or action command.
 */
public class MergerIndexDialog extends JDialog implements ActionListener {

    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverLanguage glossary = systemInfo.getUL();
    private Font font = systemInfo.getFont();
    private static Color color = systemInfo.getColor();
    private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;
    /**
     * Built on the event thread by getSQLClause and read by the worker thread started on OK; it is
     * assigned before that thread starts.
     */
    private String globalSQL = "";
    private DBAConnection connection;
    private JTabbedPane tabbedPane;
    private JPanel storagePanel, infoPanel;
    /**
     * indexInfoNode is the parent of indexDataNode and is the node refreshed after the statement
     * runs.
     */
    private DefaultMutableTreeNode indexInfoNode, indexDataNode;
    
    /**
     * Loaded from the server in loadInfoFromServer and used to build the tablespace combo box, so
     * it must be filled before init runs.
     */
    private String[] tableSpaceNames;
    
    private String[] indexTypes = {"BTREE", "BITMAP"};
    private String[] unitStrs = {"KB", "MB", "GB"};

    private String indexName = "";
    private String indexOid = "";
    private String indexType = "BTREE";
    private boolean isUnique = false;

    //allocation size
    private int init = 2;
    /**
     * Defaults shown in the storage tab; getSQLClause reads the text fields and combo boxes, not
     * these fields, which are not reassigned after construction.
     */
    private String initUnit = "MB";
    private int next = 4;
    private String nextUnit = "MB";
    /**
     * Zero stands for no size limit: createStoragePanel then selects the unlimited radio button
     * and disables the max field and its unit box.
     */
    private int max = 0;
    private String maxUnit = "MB";
    private int fill = 70;
    private int split = 50;
    

    
    private JTextField initText;
    private JTextField nextText;
    private JTextField maxText;
    private JTextField fillText;
    private JTextField splitText;
    
    private JComboBox initBox;
    private JComboBox nextBox;
    private JComboBox maxBox;
    
    /**
     * These two radio buttons are not put in a ButtonGroup, so actionPerformed keeps them mutually
     * exclusive by hand.
     */
    private JRadioButton unlimitSizeBtn;
    private JRadioButton limitSizeBtn;
    
    private JButton okButton;
    private JButton cancelButton;
    
    private JTextField indexNameText;
    /**
     * Tablespace that currently holds the index, as reported by the server; it stays null if that
     * query fails.
     */
    private String tableSpaceName;
    private String tableSchema, tableName;
    
    private JComboBox tableSpaceBox;
    private JComboBox indexTypeText;
    private JCheckBox uniqueCheck;
   
    private JList availIndexList;
    private DefaultListModel model;  
    /**
     * Filled by checkValue with the checked entries and joined by getSQLClause into the FROM list,
     * so checkValue must run before getSQLClause.
     */
    private ArrayList mergerIndexList; 
    /**
     * Index names of the table, taken from the IndexInfo of the parent tree node; entries ending
     * in --------[FULLINDEX] are kept here but left out of the on-screen list.
     */
    private ArrayList indexNameList;

    /**
     * Order matters: loadIndexData and loadInfoFromServer fill the name list and tablespace array
     * that init reads, and initTablespaceSelected needs the combo box that init creates. Because
     * the dialog is modal, setVisible blocks here until the dialog is disposed.
     */
    public MergerIndexDialog(JFrame frame, DBAConnection conn, DefaultMutableTreeNode indexDataNode)
        throws HeadlessException {
      super(frame, UniverLanguage.getString("DBA_MERGERINDEXDIALOG_12"), true);
      this.indexDataNode = indexDataNode;
      connection = conn;
      this.indexDataNode = indexDataNode;

      oscarHelpBroker.enableHelpKey(getRootPane(), "MERGERINDEX");
      loadIndexData();
      loadInfoFromServer();
      init();

      initTablespaceSelected();
      
      pack();
      setResizable(false);
      setLocationRelativeTo(frame);
      setVisible(true);
    }
    
    /**
     * OK validates, builds the SQL and hands it to a worker thread before closing; Cancel and
     * Escape just close; LIMIT and UNLIMIT switch the max-size mode.
     */
    public void actionPerformed(ActionEvent e) {
      // The Escape binding is registered without an action command, so its event is caught by
      // source here before getActionCommand().equals is reached.
      if (e.getSource() == this.getRootPane()) {
        this.dispose();
        return;
      }
      if (e.getActionCommand().equals("OK")) {
        if (!checkValue()) {
          return;
        }
        else {
          // checkValue must succeed first because it fills mergerIndexList, which getSQLClause
          // reads for the FROM list.
          this.globalSQL = getSQLClause();
        }
        //调用一个线程执行sql
        Thread thread = new Thread() {
          public void run() {
            // Stays true unless executeUpdate throws, and decides whether the success message is
            // shown.
            boolean isDonged = true;
            try {
              //执行sql
              connection.executeUpdate(globalSQL);
            }
            catch (Exception ex) {
              isDonged = false;
              DBAMainFrame.showErrorDialog(ex);
              UniverOptionPane.printDebugMessage(ex);
            }
            //刷新indexInfoNode节点
            DBAFrameUtil.refreshNode(indexInfoNode);
            // The tree refresh just above and this status and cursor reset run whether or not the
            // statement failed, undoing the wait state set before the thread started.
            DBAFrameUtil.SetDBAStatusLabel(UniverLanguage.getString("DBA_MERGERINDEXDIALOG_15"));
            DBAFrameUtil.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            if (isDonged == true) {
              new ErrorDialog(new JDialog(), UniverLanguage.getString("DBA_MERGERINDEXDIALOG_16"), UniverLanguage.getString("DBA_MERGERINDEXDIALOG_17"), 1).showDialog();
            }
          }
        };

      //设置等待状态
      DBAFrameUtil.SetDBAStatusLabel(UniverLanguage.getString("DBA_MERGERINDEXDIALOG_18"));
      // Status and wait cursor go on the main frame, not on this dialog, because the dialog is
      // disposed right after the thread starts and the thread resets them when done.
      DBAFrameUtil.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      //调用一个线程执行sql
      thread.start();
      // Disposing releases the modal setVisible call in the constructor while the statement may
      // still be running.
      this.dispose();
      }
      else {
        // Cancel closes without building or running any SQL.
        if ( (e.getSource() == cancelButton) || (e.getSource() == this.getRootPane())) {
          this.dispose();
        }
        else if (e.getActionCommand().equals("LIMIT")) {
          // Clicking an already selected, ungrouped radio button deselects it and leaves neither
          // selected, so Limit is reselected to keep one choice active.
          if (limitSizeBtn.isSelected() == false && unlimitSizeBtn.isSelected() == false) {
            limitSizeBtn.setSelected(true);
          }
          else if (limitSizeBtn.isSelected() == true && unlimitSizeBtn.isSelected() == true) {
            unlimitSizeBtn.setSelected(false);
            maxText.setEnabled(true);
            maxBox.setEnabled(true);
          }

        }
        else if (e.getActionCommand().equals("UNLIMIT")) {
          // Mirror of the LIMIT case: a click that leaves nothing selected puts Unlimited back on.
          if (unlimitSizeBtn.isSelected() == false && limitSizeBtn.isSelected() == false) {
            unlimitSizeBtn.setSelected(true);
          }
          else if (unlimitSizeBtn.isSelected() == true && limitSizeBtn.isSelected() == true) {
            limitSizeBtn.setSelected(false);
            maxText.setEnabled(false);
            maxBox.setEnabled(false);
          }

        }
      }
    }
    
    /**
     * Puts the tab pane with the info and storage tabs in the center and a right-aligned OK/Cancel
     * bar at the bottom; both tabs use the same viewdata.png icon.
     */
    private void init() {
      Container cp = this.getContentPane();
      cp.setLayout(new BorderLayout());

      tabbedPane = new JTabbedPane();
      tabbedPane.setFont(font);

      //添加面板
      //创建基本面板
      createInfoPanel();
      //创建存储面板
      createStoragePanel();

      //创建tab标签
      ImageIcon generalIcon = new ImageIcon(ClassLoader.getSystemResource("images/viewdata.png"));

      
      //将tab标签加入到对话框中
      infoPanel.setBorder(BorderFactory.createEtchedBorder());
      tabbedPane.addTab(UniverLanguage.getString("DBA_MERGERINDEXDIALOG_22"), generalIcon, infoPanel,
                        UniverLanguage.getString("DBA_MERGERINDEXDIALOG_22"));

      storagePanel.setBorder(BorderFactory.createEtchedBorder());
      tabbedPane.addTab(UniverLanguage.getString("DBA_MERGERINDEXDIALOG_24"), generalIcon, storagePanel,
                        UniverLanguage.getString("DBA_MERGERINDEXDIALOG_25"));
      cp.add(tabbedPane, BorderLayout.CENTER);

      //设置按钮
      okButton = new JButton(UniverLanguage.getString("OK"));
      cancelButton = new JButton(UniverLanguage.getString("CANCEL"));
      JPanel buttonPanel = new JPanel();


      FlowLayout buttonAllocate = new FlowLayout();
      buttonAllocate.setAlignment(FlowLayout.RIGHT);
      buttonAllocate.setHgap(10);
      buttonAllocate.setVgap(10);
      buttonPanel.setLayout(buttonAllocate);
      buttonPanel.setBorder(BorderFactory.createEtchedBorder());

      okButton.setFont(font);
      // Both buttons are pinned to 80 by 20 pixels through their preferred, minimum and maximum
      // sizes.
      okButton.setPreferredSize(new Dimension(80, 20));
      okButton.setMinimumSize(new Dimension(80, 20));
      okButton.setMaximumSize(new Dimension(80, 20));
      cancelButton.setFont(font);
      cancelButton.setPreferredSize(new Dimension(80, 20));
      cancelButton.setMinimumSize(new Dimension(80, 20));
      cancelButton.setMaximumSize(new Dimension(80, 20));
      buttonPanel.add(okButton);
      buttonPanel.add(cancelButton);
      cp.add(buttonPanel, BorderLayout.SOUTH);

      //设置命令名称
      okButton.setActionCommand("OK");
      cancelButton.setActionCommand("CANCEL");

      //添加事件处理器
      okButton.addActionListener(this);
      cancelButton.addActionListener(this);
            
      //注册ESC键关闭对话框
      KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
      // Escape fires actionPerformed with the root pane as source while any component in the
      // dialog has focus.
      this.getRootPane().registerKeyboardAction(this, escape, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * 定义一个基本面板
     */
    private void createInfoPanel() {
      // Lays out a column of labels beside a matching column of inputs for name, tablespace and
      // type, so the labels and the inputs must be added in the same order to line up.
      infoPanel = new JPanel(new BorderLayout());
      JPanel rightPanel = new JPanel(new BorderLayout());

      //定义具体的面板信息 整理出分列布局 第一列具体图标
      JPanel imagePanel = new JPanel();
      ImageIcon createTableImage = new ImageIcon(ClassLoader.getSystemResource("images/createtable.gif"));
      imagePanel.add(new JLabel(createTableImage));  
      rightPanel.add(imagePanel, BorderLayout.WEST);
      
      //第二列面板
      JPanel inputPanel = new JPanel(new BorderLayout());
      //定义具体的输入面板
      //定义名字框
      JPanel midLeftPanel = new JPanel();
      midLeftPanel.setLayout(new BoxLayout(midLeftPanel, BoxLayout.Y_AXIS));

      JPanel labelIndexNamePanel = new JPanel(new BorderLayout());
      JLabel indexNameTextLabel = new JLabel(UniverLanguage.getString("DBA_MERGERINDEXDIALOG_31"));
      indexNameTextLabel.setFont(font);
      labelIndexNamePanel.add(indexNameTextLabel, BorderLayout.CENTER);
      midLeftPanel.add(labelIndexNamePanel);
      
      
      //表空间
      JPanel labelTableSpaceNamePanel = new JPanel(new BorderLayout());
      JLabel tableSpaceTextLabel = new JLabel(UniverLanguage.getString("DBA_MERGERINDEXDIALOG_32"));
      tableSpaceTextLabel.setFont(font); 
      labelTableSpaceNamePanel.add(tableSpaceTextLabel, BorderLayout.CENTER);
      midLeftPanel.add(labelTableSpaceNamePanel);
      
      JPanel labelIndexTypePanel = new JPanel(new BorderLayout());
      JLabel indexTypeLabel = new JLabel(UniverLanguage.getString("DBA_MERGERINDEXDIALOG_33"));
      indexTypeLabel.setFont(font);  
      labelIndexTypePanel.add(indexTypeLabel, BorderLayout.CENTER);
      midLeftPanel.add(labelIndexTypePanel);



      //定义输入框面板
      JPanel midRigthPanel = new JPanel();
      midRigthPanel.setLayout(new BoxLayout(midRigthPanel, BoxLayout.Y_AXIS));

      //名字输入框
      indexNameText = new JTextField();

      // When the system is not case sensitive the name field uses UpperCharDocument; the document
      // is set before setText, so the initial name is entered through it.
      if (!systemInfo.isSensitive())
        indexNameText.setDocument(new UpperCharDocument());
      indexNameText.setFont(font);
      indexNameText.setText(indexName);
      midRigthPanel.add(indexNameText);

            
      //表空间
      tableSpaceBox = new JComboBox(tableSpaceNames );
      tableSpaceBox.setFont(font);
      // Starts on the first tablespace; initTablespaceSelected later moves it to the index's
      // current tablespace when that name is found.
      tableSpaceBox.setSelectedIndex(0);
      midRigthPanel.add(tableSpaceBox);
      
      //indexType
      indexTypeText = new JComboBox(indexTypes);
      // Offers BTREE and BITMAP and starts on BTREE; getSQLClause puts the selected text after
      // USING without passing it through toDBString.
      indexTypeText.setSelectedItem(indexType);
      indexTypeText.setFont(font);
      indexTypeText.addItemListener(
          new ItemListener() {
            private MergerIndexDialog owner = MergerIndexDialog.this;
          public void itemStateChanged(ItemEvent ie) {

           };
          
      });
      midRigthPanel.add(indexTypeText);

      //将两个面板加入相应位置
      inputPanel.add(midLeftPanel, BorderLayout.WEST);
      inputPanel.add(midRigthPanel, BorderLayout.CENTER);
      rightPanel.add(inputPanel, BorderLayout.CENTER);
      infoPanel.add(rightPanel, BorderLayout.NORTH);

      /**设置索引列信息*/
      JPanel indexDetailPanel = new JPanel(new BorderLayout());
      //集合
      JPanel DetailPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      uniqueCheck = new JCheckBox(UniverLanguage.getString("DBA_MERGERINDEXDIALOG_34"));
      uniqueCheck.setSelected(isUnique);
      DetailPanel.add(uniqueCheck);
      JPanel detailHPanel = new JPanel(new BorderLayout());
      detailHPanel.add(DetailPanel, BorderLayout.WEST);
      indexDetailPanel.add(detailHPanel, BorderLayout.NORTH);
      
      //列
      availIndexList = new JList();
    
      model = new DefaultListModel();
      // Each entry keeps its position i in indexNameList even though FULLINDEX entries are
      // skipped, so the model index and the stored index can differ: for A, B--------[FULLINDEX],
      // C the model holds A with 0 and C with 2.
      for(int i=0;i<indexNameList.size();i++){
        boolean checkFlag = false;
        String indexName = indexNameList.get(i).toString();
        // Only the entry matching the index the dialog was opened on starts checked.
        if( indexName.equals(this.indexName) ) checkFlag = true;
        //当前索引默认选中，过滤掉以--------[FULLINDEX]结尾的索引
        if(!indexName.endsWith("--------[FULLINDEX]")){
          SelectColumnListData data = new SelectColumnListData(indexName, i, checkFlag);
          model.addElement(data);   
        }
        
      }
      
      JScrollPane listScrollPane = new JScrollPane(availIndexList);
      
      TitledBorder titledBorder = new TitledBorder(new EtchedBorder(), UniverLanguage.getString("DBA_MERGERINDEXDIALOG_36") );
      titledBorder.setTitleFont(font);

      listScrollPane.setBorder(titledBorder);
      availIndexList.setModel(model);
      // Selection mode governs only the highlight; the checked state lives in each
      // SelectColumnListData, which checkValue reads.
      availIndexList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      ColumnListCellRenderer columRenderer = new ColumnListCellRenderer();
      columRenderer.setFont(font);
      availIndexList.setCellRenderer(columRenderer);
      
      // The same listener class is attached for both mouse and keyboard input on the list.
      availIndexList.addMouseListener(new SelectColumnCheckListener(availIndexList));
      availIndexList.addKeyListener(new SelectColumnCheckListener(availIndexList));
      indexDetailPanel.add(listScrollPane, BorderLayout.CENTER);
       
      infoPanel.add(indexDetailPanel, BorderLayout.CENTER);      
    }
  
    
    /**
     * Builds rows for the initial, next and maximum sizes with unit boxes, plus a fill row, inside
     * a titled allocation box at the top of the storage tab.
     */
    private void createStoragePanel() {

      storagePanel = new JPanel(new BorderLayout());
      //创建存储大小的面板
      
      
      JPanel storageUpPanel = new JPanel(new BorderLayout());
      
      //存储大小面板
      //存储放大小面板
      JPanel allocationPanel = new JPanel();
      allocationPanel.setLayout( new BoxLayout(allocationPanel, BoxLayout.Y_AXIS));
      TitledBorder tb = new TitledBorder(new EtchedBorder(), UniverLanguage.getString("DBA_MERGERINDEXDIALOG_37")); 
      tb.setTitleFont(font);
      allocationPanel.setBorder(tb);
      
      //初始大小面板
      JPanel initPanel = new JPanel(new FlowLayout(FlowLayout.LEFT) );
      JLabel initLabel = new JLabel(UniverLanguage.getString("DBA_MERGERINDEXDIALOG_38") );
      initLabel.setFont(font);
      
      JPanel initLabelPanel = new JPanel(new BorderLayout());
      initLabelPanel.setPreferredSize(new Dimension(80, 30));
      initLabelPanel.add(initLabel, BorderLayout.CENTER);
      initPanel.add(initLabelPanel );
      
      initText = new JTextField(8);
      initText.setFont(font);
      // The document is set before setText, so the default value is entered through the
      // DigitsDocument; the other numeric fields follow the same order.
      initText.setDocument(new DigitsDocument(4));
      initText.setText(Integer.toString(init));
      
      initPanel.add(initText);
      initBox = new JComboBox(unitStrs);
      initBox.setFont(font);
      initBox.setSelectedItem(initUnit);

      initPanel.add(initBox);
      
      allocationPanel.add(initPanel);
      //next面板
      JPanel nextPanel = new JPanel(new FlowLayout(FlowLayout.LEFT) );
      JLabel nextLabel = new JLabel(UniverLanguage.getString("DBA_MERGERINDEXDIALOG_39") );
      nextLabel.setFont(font);

      JPanel nextLabelPanel = new JPanel(new BorderLayout());
      nextLabelPanel.setPreferredSize(new Dimension(80, 30));
      nextLabelPanel.add(nextLabel, BorderLayout.CENTER);
      nextPanel.add(nextLabelPanel );

      nextText = new JTextField(8);
      nextText.setFont(font);
      nextText.setDocument(new DigitsDocument(4));
      nextText.setText(Integer.toString(next));
      
      nextPanel.add(nextText);
      
      nextBox = new JComboBox(unitStrs);
      nextBox.setFont(font);
      nextBox.setSelectedItem(nextUnit);
      nextPanel.add(nextBox);
      
      allocationPanel.add(nextPanel);
      
      //max面板
      JPanel maxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT) );
      JLabel maxLabel = new JLabel(UniverLanguage.getString("DBA_MERGERINDEXDIALOG_40")  );
      maxLabel.setFont(font);
    
      
      JPanel maxLabelPanel = new JPanel(new BorderLayout());
      maxLabelPanel.setPreferredSize(new Dimension(80, 30));
      maxLabelPanel.add(maxLabel, BorderLayout.CENTER);
      maxPanel.add(maxLabelPanel );
      
      unlimitSizeBtn = new JRadioButton(UniverLanguage.getString("DBA_MERGERINDEXDIALOG_41") );
      // A max of 0 selects Unlimited; any other value selects Limit and enables the max inputs
      // below.
      unlimitSizeBtn.setSelected(max == 0);
      unlimitSizeBtn.setActionCommand("UNLIMIT");
      unlimitSizeBtn.addActionListener(this);
      unlimitSizeBtn.setFont(font);
      JPanel unlimitLabelPanel = new JPanel(new BorderLayout());
      unlimitLabelPanel.setPreferredSize(new Dimension(80, 30));
      unlimitLabelPanel.add(unlimitSizeBtn, BorderLayout.CENTER);
      maxPanel.add(unlimitLabelPanel);
      
      limitSizeBtn = new JRadioButton(UniverLanguage.getString("DBA_MERGERINDEXDIALOG_43") );
      limitSizeBtn.setFont(font);
      limitSizeBtn.setSelected(max != 0);
      limitSizeBtn.setActionCommand("LIMIT");
      limitSizeBtn.addActionListener(this);
      JPanel limitLabelPanel = new JPanel(new BorderLayout());
      limitLabelPanel.setPreferredSize(new Dimension(80, 30));
      limitLabelPanel.add(limitSizeBtn, BorderLayout.CENTER);
      maxPanel.add(limitLabelPanel);
      
      maxText = new JTextField(8);
      maxText.setFont(font);
      maxText.setDocument(new DigitsDocument(4));
      maxText.setText(Integer.toString(max));
      maxText.setEnabled(max!=0);
      maxPanel.add(maxText);
      
      maxBox = new JComboBox(unitStrs);
      maxBox.setFont(font);
      maxBox.setSelectedItem(maxUnit);
      maxBox.setEnabled(max!=0);
      maxPanel.add(maxBox);
      
      
      allocationPanel.add(maxPanel);
      
      
      //fill面板
      JPanel fillPanel = new JPanel(new FlowLayout(FlowLayout.LEFT) );
      JLabel fillLabel = new JLabel(UniverLanguage.getString("DBA_MERGERINDEXDIALOG_45") );
      fillLabel.setFont(font);
      
      JPanel fillLabelPanel = new JPanel(new BorderLayout());
      fillLabelPanel.setPreferredSize(new Dimension(80, 30));
      fillLabelPanel.add(fillLabel, BorderLayout.CENTER);
      fillPanel.add(fillLabelPanel );
      
      fillText = new JTextField(8);
      fillText.setFont(font);
      fillText.setDocument(new DigitsDocument(3));
      fillText.setText(Integer.toString(fill));
      
      fillPanel.add(fillText);
      
      allocationPanel.add(fillPanel);

      //split面板
      JPanel splitPanel = new JPanel(new FlowLayout(FlowLayout.LEFT) );
      JLabel splitLabel = new JLabel(UniverLanguage.getString("DBA_MERGERINDEXDIALOG_46") );
      splitLabel.setFont(font);

      JPanel splitLabelPanel = new JPanel(new BorderLayout());
      splitLabelPanel.setPreferredSize(new Dimension(80, 30));
      splitLabelPanel.add(splitLabel, BorderLayout.CENTER);
      
      splitText = new JTextField(8);
      splitText.setFont(font);
      splitText.setDocument(new DigitsDocument(2));
      // Starts at the split default, and getSQLClause appends its value whenever the text is not
      // empty.
      splitText.setText(Integer.toString(split));
      storageUpPanel.add(allocationPanel, BorderLayout.NORTH);
      
      storagePanel.add(storageUpPanel, BorderLayout.NORTH);
      
    }
    
    /**
     *从树节点加载索引信息
     */
    private void loadIndexData() {
      // Walks up the tree: the index node's parent holds IndexInfo, and that node's parent holds
      // the TableData giving schema and table name; the casts rely on exactly this layout.
      IndexData indAttr = (IndexData) indexDataNode.getUserObject();
      indexInfoNode = (DefaultMutableTreeNode) indexDataNode.getParent();
      DefaultMutableTreeNode schemaNode = (DefaultMutableTreeNode) indexInfoNode.getParent();
      TableData table = (TableData) schemaNode.getUserObject();
      IndexInfo indinfo=(IndexInfo)indexInfoNode.getUserObject();
      this.indexNameList=indinfo.getIndexNameList();
      tableSchema = table.getTableNS();
      tableName = table.getTableName();

      // Used as the initial text of the name field and to precheck the matching list entry.
      indexName = indAttr.getIndName();
    }

    /**
     *服务器端请求表空间名称
     */
    private void loadInfoFromServer() {
      
      // Created empty here; checkValue appends to it.
      mergerIndexList = new ArrayList();
      IndexData indAttr = (IndexData) indexDataNode.getUserObject();
      try {
        // On failure the exception is only logged and tableSpaceNames keeps its earlier value.
        tableSpaceNames = connection.getTableSpaceNames();
      }
      catch (Exception ex) {
        UniverOptionPane.printDebugMessage(ex);
      }
      //初始化表空间信息;
      long indOid = indAttr.getIndOid();
      try {
        // Looks up the index's tablespace by oid, for example SELECT
        // SYS_GET_TABLESPACE_NAME(16384); a failure is only logged and leaves tableSpaceName null.
        tableSpaceName = connection.getStringReslut("SELECT SYS_GET_TABLESPACE_NAME(" + indOid + ")");
      }
      catch (Exception ex) {
        UniverOptionPane.printDebugMessage(ex);
      }
    }

    /**
     * With the defaults and indexes A and C checked, the result is CREATE INDEX name ON
     * schema.table USING BTREE FROM A, C TABLESPACE ts INIT 2M NEXT 4M MAXSIZE UNLIMITED FILL 70
     * SPLIT 50, each name being what toDBString returns for it.
     */
    public String getSQLClause() {
      String allocationSql = "";
      allocationSql += " TABLESPACE " + UniverStringUtil.toDBString(tableSpaceBox.getSelectedItem().toString());           
      // An empty or zero INIT is left out; the unit is cut to its first letter, so 2 with MB gives
      // INIT 2M, and the same applies to NEXT and MAXSIZE.
      if (!initText.getText().equals("") && Integer.parseInt(initText.getText())!=0) {
        allocationSql += " INIT " + initText.getText() +
            (initBox.getSelectedItem().toString()).substring(0,1);
          
      }
      if (!nextText.getText().equals("") && Integer.parseInt(nextText.getText())!=0) {
        allocationSql += " NEXT " + nextText.getText() +
            (nextBox.getSelectedItem().toString()).substring(0,1);
          
      }
      // Unlimited takes precedence over any max value; with Limit selected, an empty or zero max
      // leaves MAXSIZE out altogether.
      if (unlimitSizeBtn.isSelected()) {
          allocationSql += " MAXSIZE UNLIMITED";
        }
      else if (!maxText.getText().equals("")&& Integer.parseInt(maxText.getText())!=0) {
        allocationSql += " MAXSIZE " + maxText.getText() +
              (maxBox.getSelectedItem().toString()).substring(0,1);
        }
      // Unlike the size clauses, FILL and SPLIT are appended even when their value is zero.
      if (!fillText.getText().equals("")) {
        allocationSql += " FILL " + fillText.getText();
      }
      if (!splitText.getText().equals("")) {
        allocationSql += " SPLIT " + splitText.getText();
      }
      String indexNames=""; 
      // Adds a comma and space after every name and then cuts the last two characters, so "A, C, "
      // becomes "A, C".
      for(int i=0;i<mergerIndexList.size();i++){
        indexNames=indexNames+UniverStringUtil.toDBString(mergerIndexList.get(i).toString())+", ";
      }
      if(!indexNames.equals("")){
        indexNames=indexNames.substring(0,indexNames.length()-2);
      }
      // The tablespace and storage options follow the FROM list in the final statement.
      return  "CREATE INDEX " + UniverStringUtil.toDBString(indexNameText.getText()) + 
      		" ON " + UniverStringUtil.toDBString(tableSchema) +
              "." + UniverStringUtil.toDBString(tableName) + 
              " USING " + indexTypeText.getSelectedItem() +
                  " FROM " + indexNames + 
              allocationSql;     
    }

    //检查
    public boolean checkValue() {
      // A name made only of spaces counts as empty; an error dialog is shown and focus returns to
      // the name field.
      if (indexNameText.getText().trim().equals("")) {
        JDialog dialog = new JDialog();
        new ErrorDialog(dialog,
                        UniverLanguage.getString("DBA_MERGERINDEXDIALOG_69"), 
                        UniverLanguage.getString("ERROR"), 0).showDialog();
        indexNameText.requestFocus();
        return false;
      }
      
      // Copies each checked entry's getColumnName value into mergerIndexList; this runs only after
      // the name check passes, and a failure below leaves the list empty, so a retry does not add
      // entries twice.
      for(int i=0;i<model.getSize();i++){
        SelectColumnListData data = (SelectColumnListData)model.get(i);
        if(data.isSelected()) {
          mergerIndexList.add(data.getColumnName());
        }
      }
      // At least one index must be checked before OK goes on.
      if(mergerIndexList.size()==0) {
        JDialog dialog = new JDialog();
        new ErrorDialog(dialog,
                        UniverLanguage.getString("DBA_MERGERINDEXDIALOG_71"), 
                        UniverLanguage.getString("ERROR"), 0).showDialog();
        availIndexList.requestFocus();
        return false;
      }

      return true;
    }

    /**
    *在表空间的列表里面选择满足条件的默认表空间
    */
    private void initTablespaceSelected() {
      String selectTableSpaceName = "";
      int len = tableSpaceNames.length;
     
      // Selects the first combo entry equal to the index's tablespace; if tableSpaceName is null
      // or not in the list, the combo stays on the first entry chosen in createInfoPanel.
      if (tableSpaceName != null && len > 0) {
         for (int i = 0; i < len; i++) {
           selectTableSpaceName = tableSpaceNames[i];
           if (tableSpaceName.equals(selectTableSpaceName)) {
             tableSpaceBox.setSelectedIndex(i);
             break;
           }
        }
      }
      

    }
    
  }
