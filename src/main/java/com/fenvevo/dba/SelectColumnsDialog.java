package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.help.ContextHelp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * 显示表格的列的确认选择框
 * 
 */
class SelectColumnsDialog extends JDialog implements ActionListener {
	/** 系統信息 */
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	/** 语言环境 */
	private static UniverLanguage glossary = systemInfo.getUL();
	private Font font = systemInfo.getFont();
	private static Color color = systemInfo.getColor();
	private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;

	private static JList columnList;

    private DefaultListModel model = new DefaultListModel();
	/* 列名,为初始化时设置的值 */
	private ArrayList columnNameList;
	/* 保存初始时各选中的列 */
	private ArrayList initSelectedColList;
	private ArrayList removedColumns = new ArrayList();
	private ArrayList newColumns = new ArrayList();
    private ArrayList currentColumns = new ArrayList();//当前选中的列
	private int dlgExitMode = 1;

	private JButton okBtn;
	private JButton cancelBtn;

	/** 构造函数 */
	public SelectColumnsDialog(ArrayList initSelectedColList,
			AbstractTableModel model) {
		super(new JDialog(), UniverLanguage
				.getString("DBA_CREATETABLEDIALOG_283"), true);
		oscarHelpBroker.enableHelpKey(this.getRootPane(), "TABLECHECKINFO");

		this.initSelectedColList = initSelectedColList;

		/* 获取列名 */
		this.model = new DefaultListModel();
		for (int i = 0; i < model.getRowCount() - 1; i++) {
			boolean initS = false;
			if (this.initSelectedColList.indexOf(new Integer(i))!=-1)
				initS = true;
			SelectColumnListData tmpData = new SelectColumnListData(
					(String) model.getValueAt(i, 0), i, initS);
			this.model.addElement(tmpData);
		}
		init();
	}

	/** | 响应动作 | */
	public void actionPerformed(ActionEvent ev) {
		if (ev.getSource() == okBtn) {
			dlgExitMode = 0;
			this.dispose();
		} else if (ev.getSource() == cancelBtn || ev.getSource() == this.getRootPane()) {
			dlgExitMode = 1;
			this.dispose();
		}
	}

	/** 初始化 */
	private void init() {
		Container jp = this.getContentPane();
		jp.setLayout(new BorderLayout());

		/* 列表面板 */
		JPanel jpnew = new JPanel();
		jpnew.setLayout(new BorderLayout());

		columnList = new JList();
		JScrollPane jp01 = new JScrollPane(columnList);
		jp01.setMinimumSize(new Dimension(100, 200));
		jp01.setPreferredSize(new Dimension(200, 300));
		columnList.setModel(model);
		columnList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ColumnListCellRenderer cellRenderer = new ColumnListCellRenderer();
		cellRenderer.setFont(font);
		columnList.setCellRenderer(cellRenderer);
		columnList.addMouseListener(new SelectColumnCheckListener(columnList));
		columnList.addKeyListener(new SelectColumnCheckListener(columnList));
		jpnew.add(jp01, BorderLayout.CENTER);
		jp.add(jpnew, BorderLayout.NORTH);

		/* 按钮面板 */
		FlowLayout flowLayout1 = new FlowLayout();
		flowLayout1.setAlignment(FlowLayout.RIGHT);
		flowLayout1.setVgap(10);
		flowLayout1.setHgap(10);
		JPanel jplsouth = new JPanel();
		jplsouth.setLayout(flowLayout1);
		jplsouth.setBorder(BorderFactory.createEtchedBorder());
		okBtn = new JButton(glossary.getString("OK"));
		okBtn.setPreferredSize(new Dimension(80, 20));
		cancelBtn = new JButton(glossary.getString("CANCEL"));
		cancelBtn.setPreferredSize(new Dimension(80, 20));
		okBtn.setFont(font);
		cancelBtn.setFont(font);
		jplsouth.add(okBtn);
		jplsouth.add(cancelBtn);
		jp.add(jplsouth, BorderLayout.SOUTH);

		okBtn.addActionListener(this);
		cancelBtn.addActionListener(this);

		/* 给根面板加入键盘监听器，以响应关闭 */
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.getRootPane().registerKeyboardAction(this, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/** 开启表列属性选择窗口 */
	public int showDialog() {
		this.setResizable(true);
		this.setSize(350, 370);
		setCenterLocation(); // 设置窗口显示在屏幕中央
		setVisible(true);
		if (dlgExitMode == 0) {
			for (int i = 0; i < model.getSize(); i++) {
				SelectColumnListData tmpData = ((SelectColumnListData) model
						.get(i));
				if (tmpData.isInitSelected() && !tmpData.isSelected())
					this.removedColumns
							.add(new Integer(tmpData.getColumnIndex()));
				else if (!tmpData.isInitSelected() && tmpData.isSelected())
					this.newColumns.add(new Integer(tmpData.getColumnIndex()));

                if (tmpData.isSelected())
                    this.currentColumns.add(new Integer(tmpData.getColumnIndex()));
			}
		} else if (dlgExitMode == 1) {
			return dlgExitMode;
		}
		return dlgExitMode;
	}

	/* 设置窗口位置在屏幕中央 */
	private void setCenterLocation() {
		Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension thisSize = this.getSize();
		if (thisSize.height > scrSize.height)
			thisSize.height = scrSize.height;
		if (thisSize.width > scrSize.width)
			thisSize.width = scrSize.width;
		int x = (scrSize.width - thisSize.width) / 2;
		int y = (scrSize.height - thisSize.height) / 2;
		this.setLocation(x, y);
	}

	public ArrayList getRemovedColumns() {
		return removedColumns;
	}

	public ArrayList getNewColumns() {
		return newColumns;
	}

    public ArrayList getCurrentColumns() {
        return currentColumns;
    }

}
