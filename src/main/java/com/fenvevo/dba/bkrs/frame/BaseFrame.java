/*
 * Builds the backup or restore window: a tree of objects on the left, a parameter tab and a log
 * tab on the right, and an optional button row at the bottom. The constructor walks up from the
 * given tree node to the nearest node whose user object is a HostInfo and copies its connection
 * settings into the string fields. A subclass must call setParamPanel and setBtnPanel before
 * initFrame, because initFrame reads both panels once to build the layout and wire the callbacks.
 * The parameter panel can also be a CallBackListener or a Watcher; initFrame then registers it
 * with the frame or with the tree panel.
 */
package com.fenvevo.dba.bkrs.frame;

import com.fenvevo.dba.bkrs.panel.BasePanel;
import com.fenvevo.dba.bkrs.panel.ButtonPanel;
import com.fenvevo.dba.bkrs.panel.CallBackListener;
import com.fenvevo.dba.bkrs.panel.LogPanel;
import com.fenvevo.dba.bkrs.panel.TreePanel;
import com.fenvevo.dba.bkrs.panel.Watcher;
import com.fenvevo.dba.data.HostInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * 备份/还原窗口的框架: 左边对象树, 右边参数页和日志页, 下边按钮.
 * 子类在 initFrame() 之前设好参数面板和按钮面板; node 为 null 时对象树为空.
 */
public abstract class BaseFrame extends JFrame {
	protected String hostname = "";
	protected String port = "";
	protected String database = "";
	protected String username = "";
	protected String password = "";
	protected DefaultMutableTreeNode node;
	protected String level;
	protected Font font;
	protected TreePanel treePanel;
	protected LogPanel logPanel;
	protected JTabbedPane tabbedPane = new JTabbedPane();
	protected JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	protected JPanel treeScrollPane = new JPanel(new BorderLayout());
	protected List<CallBackListener> callBackListenerList = new ArrayList<CallBackListener>();
	private JPanel paramPanel;
	private ButtonPanel btnPanel;

	/**
	 * @param node the selected node of the navigator tree, below a connected server
	 * @param level full, schema or table
	 */
	public BaseFrame(String title, DefaultMutableTreeNode node, Font font, String level) {
		super(title);
		this.node = node;
		this.font = font;
		this.level = level;
		// The walk starts at the node itself. With a null node, or with no HostInfo above it, the
		// connection fields keep their empty-string defaults.
		TreeNode current = node;
		while (current != null && !(((DefaultMutableTreeNode) current).getUserObject() instanceof HostInfo)) {
			current = current.getParent();
		}
		if (current != null) {
			HostInfo hostInfo = (HostInfo) ((DefaultMutableTreeNode) current).getUserObject();
			hostname = hostInfo.getHostName();
			port = hostInfo.getPort();
			database = hostInfo.getDataBaseName();
			username = hostInfo.getUserName();
			password = hostInfo.getConnectionRegister().getPassword();
		}
		// Closing disposes only this window and leaves the rest of the application running.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	protected void setParamPanel(JPanel paramPanel) {
		this.paramPanel = paramPanel;
	}

	protected void setBtnPanel(ButtonPanel btnPanel) {
		this.btnPanel = btnPanel;
	}

	protected void initFrame() {
		treePanel = new TreePanel(level, font, node);
		logPanel = new LogPanel(font);
		// The tree panel always comes first in callBackListenerList, and the parameter panel
		// follows it only when it implements CallBackListener.
		callBackListenerList.add(treePanel);
		if (paramPanel instanceof CallBackListener) {
			callBackListenerList.add((CallBackListener) paramPanel);
		}
		// As a Watcher, the parameter panel is told by the tree panel about changes in the tree.
		if (paramPanel instanceof Watcher) {
			treePanel.addWatcher((Watcher) paramPanel);
		}

		treeScrollPane.add(treePanel, BorderLayout.CENTER);
		tabbedPane.setFont(font);
		// Only a BasePanel can supply a tab title; any other panel gets an empty one.
		tabbedPane.addTab(paramPanel instanceof BasePanel ? ((BasePanel) paramPanel).getTitle() : "",
				new JScrollPane(paramPanel));
		tabbedPane.addTab(logPanel.getTitle(), logPanel);
		splitPane.setLeftComponent(treeScrollPane);
		splitPane.setRightComponent(tabbedPane);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(splitPane, BorderLayout.CENTER);
		if (btnPanel != null) {
			getContentPane().add(btnPanel, BorderLayout.SOUTH);
		}
		// pack sizes the window to its preferred size, and the size is then cut down to the
		// screen. For example, a preferred size of 1400x900 on a 1280x800 screen gives 1280x800.
		pack();
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(Math.min(getWidth(), screen.width), Math.min(getHeight(), screen.height));
		// A null reference component centres the window on the screen.
		setLocationRelativeTo(null);
		setVisible(true);
	}
}
