/*
 * Shows the access rules as a read-only table with add, modify, delete and refresh buttons, and
 * reloads the table after each change. Refresh() queries the rule view and rebuilds the table rows
 * and alOBJ in the same order, so a selected table row index also indexes alOBJ for modify and
 * delete. Add and modify open dialogs and refresh only when the dialog reports success. Delete
 * drops each selected rule in turn and then refreshes, and the Delete key on the table takes the
 * same path as the button.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.UniverTMOne;
import com.fenvevo.anywhere.query.AccessRuleData;
import com.fenvevo.dba.util.DBAConnection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/****************************
 * DBA的访问规则管理界面
 *
 */
public class AccessRulePanel extends JPanel implements KeyListener
{
	private UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	private Font font = systemInfo.getFont();
	private JFrame mainframe = null;//记录主界面对象
	private DBAConnection connection = null;

	private JPanel jpCenter = new JPanel(new BorderLayout());//访问规则列表区域
	private JTable jtAccessRule = new JTable();//访问列表
	/**
	 * Replaced rather than cleared on each Refresh(); entry i is the rule behind table row i.
	 */
	private ArrayList alOBJ = new ArrayList();//得到的所有访问规则 (AccessRuleData)

	private JPanel jpCmd = new JPanel(new BorderLayout());//命令
	private JPanel jpWest = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 20));
	private JPanel jpEast = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 20));
	private JButton jbAdd = new JButton(UniverLanguage.getString("DBA_ACCESSRULEPANEL_0"));
	private JButton jbMod = new JButton(UniverLanguage.getString("DBA_ACCESSRULEPANEL_1"));
	private JButton jbDel = new JButton(UniverLanguage.getString("DBA_ACCESSRULEPANEL_2"));
	private JButton jbRef = new JButton(UniverLanguage.getString("DBA_ACCESSRULEPANEL_3"));

	/**
	 * Each of the four buttons gets the shared font and a 60x25 size. The Refresh() at the end
	 * disables modify and delete, and only a mouse selection in the table enables them again.
	 */
	public AccessRulePanel(DBAConnection connection, JFrame mainframe)
	{
		this.connection = connection;
		this.mainframe = mainframe;

		JButton[] buttons = {jbAdd, jbMod, jbDel, jbRef};
		for (int i = 0; i < buttons.length; i++)
		{
			buttons[i].setFont(font);
			buttons[i].setPreferredSize(new Dimension(60, 25));
		}
		jtAccessRule.setFont(font);

		//初始化面板
		InitAddRegister();

		//刷新界面
		Refresh();
	}

	/*
	 * 初始化面板
	 */
	private void InitAddRegister()
	{
		// The table area takes the centre of the panel and the command bar the bottom edge.
		this.setLayout(new BorderLayout(0, 5));
		this.add(jpCenter, BorderLayout.CENTER);
		this.add(jpCmd, BorderLayout.SOUTH);

		//初始化表格: 规则ID, 用户, 开始时间, 结束时间, IP, 掩码
		String[] columnNames = new String[] {UniverLanguage.getString("DBA_ACCESSRULEPANEL_4"),
				UniverLanguage.getString("DBA_ACCESSRULEPANEL_5"), UniverLanguage.getString("DBA_ACCESSRULEPANEL_6"),
				UniverLanguage.getString("DBA_ACCESSRULEPANEL_7"), UniverLanguage.getString("DBA_ACCESSRULEPANEL_8"),
				UniverLanguage.getString("DBA_ACCESSRULEPANEL_9")};
		int[] columnLengths = new int[] {60, 120, 100, 100, 120, 120};
		boolean[] columnEditable = new boolean[] {false, false, false, false, false, false};
		Class[] columnClass = new Class[] {String.class, String.class, String.class, String.class,
				String.class, String.class};
		// Six columns, none editable, with widths in pixels given in the same order as the names.
		UniverTMOne.initTable(jtAccessRule, columnNames, columnLengths, columnEditable, columnClass, null, null);
		jtAccessRule.addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				// Modify and delete are enabled only when a mouse release leaves a valid row
				// selected. A release with no selection leaves both buttons as they were.
				int selectRow = jtAccessRule.getSelectedRow();
				//有选中行
				if (selectRow >= 0 && selectRow < jtAccessRule.getRowCount())
				{
					jbMod.setEnabled(true);
					jbDel.setEnabled(true);
				}
				//双击修改
				if (e.getClickCount() >= 2)
				{
					// The checks above have just enabled modify for the clicked row, so a double
					// click opens the modify dialog for it.
					jbMod.doClick();
				}
			}
		});
		jtAccessRule.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		jtAccessRule.addKeyListener(this);

		//命令区域
		jpCmd.setBorder(BorderFactory.createEtchedBorder());
		jpCmd.add(jpWest, BorderLayout.WEST);
		jpCmd.add(jpEast, BorderLayout.EAST);
		jpWest.add(jbAdd);
		jpWest.add(jbMod);
		jpWest.add(jbDel);
		jpEast.add(jbRef);

		//监听“增加”鼠标事件
		jbAdd.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				AccessRuleDialogAdd addDialog = new AccessRuleDialogAdd(mainframe, connection.getLc());
				addDialog.show();
				// The table is refreshed only after a successful add, so cancelling keeps the
				// current rows and selection.
				if (addDialog.addSuccess)
				{
					Refresh();
				}
			}
		});

		//监听“修改”鼠标事件
		jbMod.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int selectRow = jtAccessRule.getSelectedRow();
				// getSelectedRow gives the lowest selected row, so with several rows selected only
				// the first one is edited.
				if (selectRow >= 0 && selectRow < alOBJ.size())
				{
					AccessRuleData data = (AccessRuleData) alOBJ.get(selectRow);
					AccessRuleDialogMod modDialog = new AccessRuleDialogMod(mainframe, connection.getLc(), data);
					modDialog.show();
					if (modDialog.addSuccess)
					{
						Refresh();
					}
				}
			}
		});

		//监听“删除”鼠标事件
		jbDel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Delete();
			}
		});

		//监听“刷新”鼠标事件
		jbRef.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Refresh();
			}
		});
	}

	/**
	 * 删除选中的访问规则
	 */
	public void Delete()
	{
		// An empty selection returns before any dialog appears, so the Delete key does nothing
		// when no row is selected.
		int[] iSelectRow = jtAccessRule.getSelectedRows();
		if (iSelectRow == null || iSelectRow.length == 0)
		{
			return;
		}

		// With one row selected, the question names its rule ID. With several rows, a generic
		// message is used.
		String message = iSelectRow.length == 1
				? UniverLanguage.getString("DBA_ACCESSRULEPANEL_10") + ((AccessRuleData) alOBJ.get(iSelectRow[0])).get_RULEID()
						+ UniverLanguage.getString("DBA_ACCESSRULEPANEL_11")
				: UniverLanguage.getString("DBA_ACCESSRULEPANEL_12");
		// A result of 1 is JOptionPane.NO_OPTION and -1 is CLOSED_OPTION, so only a YES answer
		// goes on to deletion.
		int result = JOptionPane.showOptionDialog(mainframe, message,
				UniverLanguage.getString("DBA_ACCESSRULEPANEL_13"),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
		//判断确定是否删除
		if (result == 1 || result == -1)
		{
			return;
		}

		// Each rule is dropped with its own call. A failure shows an error naming that rule, and
		// the loop continues with the rest, so some rules may be dropped and others not. The final
		// Refresh() shows what remains.
		for (int i = 0; i < iSelectRow.length; i++)
		{
			String ruleId = ((AccessRuleData) alOBJ.get(iSelectRow[i])).get_RULEID();
			try
			{
				// Long.parseLong turns the ID into a number before it goes into the SQL. A
				// non-numeric ID throws and is reported like a failed drop.
				connection.executeQuery("SELECT INFO_SCHEM.SYS_DROP_ACCESS_RULE(" + Long.parseLong(ruleId) + ")");
			}
			catch (Exception ex)
			{
				UniverOptionPane.printDebugMessage(ex);
				UniverOptionPane.showErrDialog(mainframe, UniverLanguage.getString("DBA_ACCESSRULEPANEL_14")
						+ ruleId + UniverLanguage.getString("DBA_ACCESSRULEPANEL_15") + ex.getMessage());
			}
		}

		//刷新界面
		Refresh();
	}

	/**
	 * 刷新界面
	 */
	public void Refresh()
	{
		// The scroll pane is removed here and added again further down around the refreshed table.
		jpCenter.removeAll();

		alOBJ = new ArrayList();
		ArrayList rows = new ArrayList();
		// Clearing the message first means checkErr reports only an error raised by this query.
		LoginConnection.setMsgNull();
		try
		{
			Vector rules = connection.executeQuery("SELECT RULEID, USERID, USENAME, START_TIME, END_TIME, IP, MASK "
					+ "FROM INFO_SCHEM.V_SYS_ACCESS_RULE ORDER BY RULEID");
			for (int i = 0; i < rules.size(); i++)
			{
				Vector rule = (Vector) rules.get(i);
				String[] values = new String[7];
				for (int k = 0; k < 7; k++)
				{
					// Null columns become "", and the seven values go to the AccessRuleData
					// constructor in SELECT order: rule ID, user ID, user name, start, end, IP,
					// mask.
					values[k] = rule.get(k) == null ? "" : rule.get(k).toString();
				}
				AccessRuleData data = new AccessRuleData(values[0], values[1], values[2], values[3], values[4], values[5],
						values[6]);
				alOBJ.add(data);
				// The visible row leaves out the user ID, so the table has six columns while the
				// data object keeps all seven values.
				ArrayList row = new ArrayList();
				row.add(data.get_RULEID());
				row.add(data.get_USENAME());
				row.add(data.get_START_TIME());
				row.add(data.get_END_TIME());
				row.add(data.get_IP());
				row.add(data.get_MASK());
				rows.add(row);
			}
		}
		catch (Exception ex)
		{
			UniverOptionPane.printDebugMessage(ex);
			// The error is stored rather than shown here, and the checkErr call after the catch
			// shows it once with the panel's own title text.
			LoginConnection.setMsg(ex.getMessage());
		}
		//检查查询是否出错
		LoginConnection.checkErr(mainframe, UniverLanguage.getString("DBA_ACCESSRULEPANEL_16"));

		UniverTMOne.repaintTable(jtAccessRule, rows);
		// The selection is cleared and modify and delete are disabled, because row indexes now
		// refer to the newly built alOBJ.
		jtAccessRule.clearSelection();

		jpCenter.add(new JScrollPane(jtAccessRule), BorderLayout.CENTER);
		jpCenter.validate();
		this.repaint();

		jbMod.setEnabled(false);
		jbDel.setEnabled(false);
	}

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * The Delete key calls the same Delete() as the button, including its confirmation question.
	 */
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_DELETE)
			this.Delete();
	}

	public void keyReleased(KeyEvent e) {
	}
}
