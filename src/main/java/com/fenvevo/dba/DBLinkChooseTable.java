/*
 * A modal picker that shows database schemas and their tables as a tree loaded on demand through a
 * LoginConnection, and hands the chosen table back to the dialog that opened it. Selecting the
 * root queries the schemas once, selecting a schema queries its tables once, and only selecting a
 * table enables OK. OK, or a double click, writes the quoted "schema.table" name and the table ID
 * into the DBLinkDialogAdd parent, then closes. Refresh throws the tree away and builds a new
 * root, so every loaded node must be queried again.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.data.SchemData;
import com.fenvevo.anywhere.data.SchemRoot;
import com.fenvevo.anywhere.data.TableData;
import com.fenvevo.anywhere.data.TableRoot;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Either constructor builds the panels first, then the tree, then fonts and sizes; the tree exists
 * only after Reload, so setItsFont must not run before it.
 */
public class DBLinkChooseTable extends JDialog {

    /**
     * Font comes from the shared system info at construction time, so every dialog instance uses
     * the same font.
     */
    private UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private Font font = systemInfo.getFont();

    // add dialog 的parent
    private DBLinkDialogAdd parent = null;
    // mod dialog 的parent
    private AccessRuleDialogMod father = null;

    /**
     * Connection used for the schema and table queries run from the selection listener.
     */
    private LoginConnection lc = null;

    // 中部组件
    private JPanel jpCenter = new JPanel(new BorderLayout());
    /**
     * Replaced by a new JTree on every Reload, so listeners and renderer are attached in initTree
     * rather than once.
     */
    private JTree tree = null;
    private DefaultTreeModel tree_model; // 数据结构树
    /**
     * Last node hit by a selection or double click; its child count decides whether a lazy query
     * is still needed.
     */
    private DefaultMutableTreeNode dmtnSelect = null; // 选中路径
    /**
     * User object of the selected node; OK reads its name, schema and ID fields, which only a
     * TableData selection provides.
     */
    private Object obj = null; // 选择位置保留元素

    // 下部按钮组件
    private JPanel jpCmd = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
    private JButton jbOK = new JButton(UniverLanguage.getString("DBA_DBLINKCHOOSETABLE_0"));
    private JButton jbRefresh = new JButton(UniverLanguage.getString("DBA_DBLINKCHOOSETABLE_1"));
    private JButton jbCancel = new JButton(UniverLanguage.getString("DBA_DBLINKCHOOSETABLE_2"));

    // dialog构造方法
    public DBLinkChooseTable(LoginConnection lc, DBLinkDialogAdd parent) {

        // 调用父类构造方法
        super(parent, UniverLanguage.getString("DBA_DBLINKCHOOSETABLE_3"), true);
        // Only the DBLinkDialogAdd constructor sets parent, and OK writes results only when parent
        // is non-null.
        this.lc = lc;
        this.parent = parent;

        // 核心变量初始化
        setSize(new Dimension(275, 275));
        // 设置当前窗口大小是否可缩放
        setResizable(false);
        // 设置窗口居中显示
        setLocationRelativeTo(parent);

        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {

                DBLinkChooseTable.this.dispose();
            }
        });

        // 初始化框架
        InitAddRegister();

        // 数据重载
        Reload();

        setItsFont();

        setItsAlignment();

        setItsSize();

    }

    // dialog 构造方法
    public DBLinkChooseTable(LoginConnection lc, AccessRuleDialogMod father) {

        // 调用父类构造方法
        super(father, UniverLanguage.getString("DBA_DBLINKCHOOSETABLE_3"), true);

        // With this constructor parent stays null, so OK just closes the dialog without writing
        // anything back.
        this.lc = lc;
        this.father = father;

        // 核心变量初始化
        setSize(new Dimension(275, 275));

        // 设置当前窗口大小是否可缩放
        setResizable(false);

        // 设置窗口居中显示
        setLocationRelativeTo(father);

        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {

                DBLinkChooseTable.this.dispose();
            }
        });

        // 初始化框架
        InitAddRegister();

        // 数据重载
        Reload();

        setItsFont();

        setItsAlignment();

        setItsSize();
    }

    // 私有化方法
    private void setItsFont() {

        tree.setFont(font);

        jbOK.setFont(font);

        jbRefresh.setFont(font);

        jbCancel.setFont(font);

    }

    // 私有化方法
    private void setItsAlignment() {
    }

    // 私有化方法
    private void setItsSize() {

        jbOK.setPreferredSize(new Dimension(60, 25));
        jbRefresh.setPreferredSize(new Dimension(60, 25));
        jbCancel.setPreferredSize(new Dimension(60, 25));
    }

    // 注册框架
    private void InitAddRegister() {
        // Tree area fills the centre and the buttons sit in an etched strip along the bottom.
        Container container = getContentPane();
        container.setLayout(new BorderLayout());

        container.add(jpCenter, BorderLayout.CENTER);
        container.add(jpCmd, BorderLayout.SOUTH);

        // jpCmd组件
        jpCmd.setBorder(BorderFactory.createEtchedBorder());

        jpCmd.add(jbOK);
        jpCmd.add(jbRefresh);
        jpCmd.add(jbCancel);

        jbOK.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {

                // OK is enabled only while a TableData node is selected, so obj holds a table
                // here; for example schema HR and table EMP become toDBString("HR") + "." +
                // toDBString("EMP").
                if (parent != null) {
                    String objectName = ((TableData) obj).name;
                    String schemaName = ((TableData) obj).schem;
                    String tableID = ((TableData) obj).ID;

                    String targetName = UniverStringUtil.toDBString(schemaName) + "." + UniverStringUtil.toDBString(objectName);

                    parent.jtf07.setText(targetName);
                    // The table ID is passed on separately from the display text, so the caller
                    // keeps a stable key as well as the formatted name.
                    parent.str08 = tableID;
                }

                dispose();
            }
        });

        jbRefresh.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {

                // Rebuilding drops every schema and table loaded so far and disables OK until a
                // table is selected again.
                Reload();

            }
        });

        jbCancel.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                dispose();
            }
        });

    }

    // 重装方法
    public void Reload() {

        // The old scroll pane is removed before a new tree is added; otherwise the centre panel
        // would hold both the old and the new tree.
        jpCenter.removeAll();

        initTree();

        jpCenter.add(new JScrollPane(tree), BorderLayout.CENTER);

        // validate lays out the newly added scroll pane, and repaint clears what was drawn before.
        jpCenter.validate();

        repaint();

        // A new tree starts with nothing selected, so there is no table for OK to return.
        jbOK.setEnabled(false);
    }

    // 初始化树的方法
    private void initTree() {

        // The root holds a SchemRoot with no children; schemas are fetched only when it is first
        // selected.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(new SchemRoot());
        tree_model = new DefaultTreeModel(root);
        tree = new JTree(tree_model);

        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setShowsRootHandles(true);
        tree.putClientProperty("JTree.lineStyle", "Angled");
        // Registering with the tool tip manager lets the tree show tool tips, which JTree does not
        // do by default.
        ToolTipManager.sharedInstance().registerComponent(tree);

        tree.setEditable(false);

        // 设置自定义渲染器
        tree.setCellRenderer(new AuditTreeRenderer());

        tree.addTreeSelectionListener(new MyTreeSelectionListener());

        // 鼠标双击
        tree.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {

                // A double click with the left button picks the node under the pointer; the first
                // click of the pair has already run the selection listener, so doClick returns a
                // table only if that node enabled OK.
                if (e.getClickCount() >= 2 && e.getButton() == MouseEvent.BUTTON1) {

                    TreePath dmtnPath = tree.getPathForLocation(e.getX(), e.getY());

                    if (dmtnPath != null) {

                        DBLinkChooseTable.this.dmtnSelect = (DefaultMutableTreeNode) dmtnPath.getLastPathComponent();

                        jbOK.doClick();
                    }

                }

            }
        });

    }

    /**
     * Expands and reselects a node after children were added to it, so the new schemas or tables
     * become visible at once.
     */
    public void repaintTree(DefaultMutableTreeNode dmt) {

        // 获取选择路径
        DefaultTreeModel tm = (DefaultTreeModel) this.tree.getModel();
        // The node's path from the root is needed because JTree expands and selects by TreePath,
        // not by node.
        TreeNode[] nodes = tm.getPathToRoot(dmt); // 获取节点对应的树路径
        TreePath tp = new TreePath(nodes);
        // 重新设置路径并画树
        this.tree.expandPath(tp);
        this.tree.setSelectionPath(tp);
        this.tree.repaint();

    }

    // 树结构点击动作
    private class MyTreeSelectionListener implements TreeSelectionListener {

        public void valueChanged(TreeSelectionEvent e) {

            try {

                TreePath dmtnPath = e.getPath();

                // Events that only remove a path from the selection are ignored, so state changes
                // only when a node becomes selected.
                if (!e.isAddedPath()) {
                    return;
                }

                DBLinkChooseTable.this.dmtnSelect = (DefaultMutableTreeNode) dmtnPath.getLastPathComponent();
                DBLinkChooseTable.this.obj = DBLinkChooseTable.this.dmtnSelect.getUserObject();

                // OK is disabled first and re-enabled only for a TableData node, so selecting the
                // root or a schema always clears a previous table choice.
                jbOK.setEnabled(false);

                if (DBLinkChooseTable.this.obj instanceof SchemRoot) {

                    // A child count of zero is taken to mean "not loaded yet", so each node is
                    // queried at most once; a schema with no tables is queried again each time it
                    // is selected.
                    if (DBLinkChooseTable.this.dmtnSelect.getChildCount() == 0) {

                        ArrayList<SchemData> schemDataList = lc.querySchemData();
                        // A null result adds no nodes and leaves the tree as it was.
                        if (schemDataList != null) {// 节点
                            for (int i = 0; i < schemDataList.size(); i++) {

                                DefaultMutableTreeNode branchchild = new DefaultMutableTreeNode(schemDataList.get(i));
                                DBLinkChooseTable.this.dmtnSelect.add(branchchild);

                            }
                            // 重新设置路径并画树
                            repaintTree(DBLinkChooseTable.this.dmtnSelect);
                        }
                    }

                } else if (DBLinkChooseTable.this.obj instanceof SchemData) {

                    if (DBLinkChooseTable.this.dmtnSelect.getChildCount() == 0) {

                        // Tables are queried by the schema's name, and each TableData returned
                        // becomes a leaf under that schema.
                        ArrayList<TableData> ruleList = lc.queryTableData(((SchemData) obj).name);

                        if (ruleList != null) {// 节点
                            for (int i = 0; i < ruleList.size(); i++) {

                                DefaultMutableTreeNode branchchild = new DefaultMutableTreeNode(ruleList.get(i));
                                DBLinkChooseTable.this.dmtnSelect.add(branchchild);

                            }
                            // 重新设置路径并画树
                            repaintTree(DBLinkChooseTable.this.dmtnSelect);
                        }
                    }

                } else if (obj instanceof TableData) {
                    jbOK.setEnabled(true);
                }

            } catch (Exception e2) {
                e2.printStackTrace();
                JOptionPane.showMessageDialog(null, e2.getMessage(), UniverLanguage.getString("DBA_DBLINKCHOOSETABLE_12"),
                        JOptionPane.ERROR_MESSAGE);
            }

        }
    }

    // 渲染类
    private class AuditTreeRenderer extends DefaultTreeCellRenderer {

        public AuditTreeRenderer() {
        }

        /**
         * The default renderer sets the text and colours first, then only the icon is swapped by
         * the type of the node's user object; other types keep the default icon.
         */
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
                boolean hasFocus) {

            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

            Object obj = node.getUserObject();

            // 根据节点元素不同进行不同区分
            if (obj instanceof SchemRoot) {
                // Each call builds a new ImageIcon from a classpath resource under /images; a
                // missing resource would make getResource return null.
                setIcon(new ImageIcon(this.getClass().getResource("/images/schemainfo.gif")));

            } else if (obj instanceof SchemData) {
                setIcon(new ImageIcon(this.getClass().getResource("/images/schemadata.gif")));
            } else if (obj instanceof TableRoot) {
                setIcon(new ImageIcon(this.getClass().getResource("/images/tableinfo.gif")));
            } else if (obj instanceof TableData) {
                setIcon(new ImageIcon(this.getClass().getResource("/images/tabledata.gif")));
            }

            return this;
        }

    }

}
