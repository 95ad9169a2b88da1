/*
 * Shows, in a table, the rows returned by the login connection's view query, and lets the user
 * add, drop and reload them with a button bar and the Delete key. The constructor stores the
 * connection and main frame, styles the buttons, builds the layout and listeners, then calls
 * Refresh once so the table is filled before the panel is shown. Refresh is the reload path that
 * every action ends with: it queries again, rebuilds the table, clears the selection and disables
 * the modify and delete buttons, which a mouse release on a selected row turns back on.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.UniverTMOne;
import com.fenvevo.anywhere.data.ViewData;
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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/****************************
 * DBA的DBLink管理界面的上半部分管理区域
 *
 */
public class DBLinkPanel extends JPanel implements KeyListener
{
	/**
	 * Shared system settings object; the font below is read from it once, when the panel is built.
	 */
	private UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	private Font font = systemInfo.getFont();
	/**
	 * Used as the owner of every dialog and message box this panel opens.
	 */
	private JFrame mainframe = null;//记录主界面对象
	private DBAConnection connection = null;

	private JPanel jpCenter = new JPanel(new BorderLayout());//DBLink列表区域
	private JTable jtAccessRule = new JTable();//访问列表
	private ArrayList alOBJ = null;//得到的所有DBLink

	private JPanel jpCmd = new JPanel(new BorderLayout());//命令
	private JPanel jpWest = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 20));
	private JPanel jpEast = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 20));
	/**
	 * Button captions come from language resource keys, so they follow the current language.
	 */
	private JButton jbAdd = new JButton(UniverLanguage.getString("DBA_DBLINKPANEL_0"));
	private JButton jbMod = new JButton(UniverLanguage.getString("DBA_DBLINKPANEL_1"));
	private JButton jbDel = new JButton(UniverLanguage.getString("DBA_DBLINKPANEL_2"));
	private JButton jbRef = new JButton(UniverLanguage.getString("DBA_DBLINKPANEL_3"));

	//=======================================================================
	public DBLinkPanel(DBAConnection connection, JFrame mainframe)
	{
		///////////////////////
		//记录连接信息
		this.connection = connection;
		// Both fields are read by the listeners and by Refresh, so they must be set before the
		// Refresh call at the end of the constructor.
		this.mainframe = mainframe;

    /////////////////////////////////////
    //设置字体对齐等
    setItsFont();
    setItsAlignment();
    setItsSize();

    //初始化面板
    InitAddRegister();

    //刷新界面
    Refresh();
  }

  ///////////////////////////////////////////////////////////////////////////
  //设置字体对齐等

  private void setItsFont()
  {
    // The table and all four buttons use the one font from the system settings.
    jtAccessRule.setFont(font);
    jbAdd.setFont(font);
    jbMod.setFont(font);
    jbDel.setFont(font);
    jbRef.setFont(font);
  }

  private void setItsAlignment()
  {
  }

  private void setItsSize()
  {
    //////////////////////
    //设置按钮的大小
    jbAdd.setPreferredSize(new Dimension(60, 25));
    jbMod.setPreferredSize(new Dimension(60, 25));
    jbDel.setPreferredSize(new Dimension(60, 25));
    jbRef.setPreferredSize(new Dimension(60, 25));

  }

  /*
   * 初始化面板
   */
  private void InitAddRegister()
  {
    // A vertical gap of 5 separates the table area, which takes the spare space in the centre,
    // from the command bar at the bottom.
    this.setLayout(new BorderLayout(0, 5));
    this.add(jpCenter, BorderLayout.CENTER);
    this.add(jpCmd, BorderLayout.SOUTH);

    //////////////////////////
    //初始化表格
    String[] columnNames = new String[] {UniverLanguage.getString("DBA_DBLINKPANEL_4"),
    		UniverLanguage.getString("DBA_DBLINKPANEL_5"), UniverLanguage.getString("DBA_DBLINKPANEL_6"),UniverLanguage.getString("DBA_DBLINKPANEL_7"),
    		UniverLanguage.getString("DBA_DBLINKPANEL_8"),UniverLanguage.getString("DBA_DBLINKPANEL_9"),UniverLanguage.getString("DBA_DBLINKPANEL_10")};
    // The arrays from here on are passed side by side to initTable with one entry per column, so
    // each must keep seven entries to match the seven column names.
    int[] columnLengths = new int[] {100, 100, 100, 100, 100, 100, 100};
    boolean[] columnEditable = new boolean[] {false, false, false, false, false, false, false};
    Class[] columnClass = new Class[] {String.class, String.class, String.class, String.class,
    		String.class, String.class, String.class};
    TableCellRenderer[] cellRenderers = new TableCellRenderer[] {null, null, null, null, null, null, null};
    TableCellEditor[] cellEditors = new TableCellEditor[]{null, null, null, null, null, null, null};
    UniverTMOne.initTable(jtAccessRule, columnNames, columnLengths, columnEditable, columnClass, cellRenderers, cellEditors);
    // Enables modify and delete only once the user releases the mouse over a selected row; Refresh
    // disables them again.
    jtAccessRule.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseReleased(MouseEvent e)
      {
        UniverTMOne model = (UniverTMOne) jtAccessRule.getModel();

        // getSelectedRow returns -1 when nothing is selected, which the range check below filters
        // out.
        int selectRow = jtAccessRule.getSelectedRow();
        //有选中行
        if(selectRow >= 0 && selectRow < jtAccessRule.getRowCount())
        {
        	jbMod.setEnabled(true);
          	jbDel.setEnabled(true);
        }

        //双击
        if(e.getClickCount() >= 2)
        {
         //双击事件
        }
      }
    });

    // Multiple selection lets Delete drop several rows at once; the panel itself listens for keys
    // so the Delete key reaches keyPressed.
    jtAccessRule.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    jtAccessRule.addKeyListener(this);


    ///////////////////////////
    //命令区域
    jpCmd.setBorder(BorderFactory.createEtchedBorder());
    // Add and delete sit on the left of the bar, refresh on the right.
    jpCmd.add(jpWest, BorderLayout.WEST);
    jpCmd.add(jpEast, BorderLayout.EAST);
    jpWest.add(jbAdd);
    jpWest.add(jbDel);
    jpEast.add(jbRef);

    ////////////////////////////
    //监听“增加”鼠标事件
    jbAdd.addActionListener(
        new ActionListener()
       {
        // addSuccess is read right after show returns, and the table reloads only when it is true.
        public void actionPerformed(ActionEvent e)
        {
          //打开添加DBLink对话框
          DBLinkDialogAdd addDLinkDialog = new DBLinkDialogAdd(mainframe, connection.getLc());
          addDLinkDialog.show();

          //判断是否添加成功
          if(addDLinkDialog.addSuccess)
          {
            Refresh();
          }
        }
      });

    //////////////////////////////
    //监听“修改”鼠标事件
    jbMod.addActionListener(new ActionListener()
    {
      // Opens the edit dialog for the single selected row and reloads the table only if that
      // dialog reports success.
      public void actionPerformed(ActionEvent e)
      {
        //获得选中行号
        int selectRow = jtAccessRule.getSelectedRow();

        AccessRuleData data = null;
        //判断选中行号
        if(selectRow >= 0 && selectRow < jtAccessRule.getRowCount())
        {
          //得到选中的数据
          data = (AccessRuleData) alOBJ.get(selectRow);

          //修改对话框
          AccessRuleDialogMod alDialog = new AccessRuleDialogMod(mainframe, connection.getLc(), data);
          alDialog.show();

          //判断是否修改成功
          if(alDialog.addSuccess)
          {
            Refresh();
          }
        }
      }
    });

    /////////////////////////////////
    //监听“删除”鼠标事件
    jbDel.addActionListener(new ActionListener()
   {
      public void actionPerformed(ActionEvent e)
      {
    	  Delete();
       }
    });
    /////////////////////////////////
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
   * With no selection it returns at once; one row gets a confirmation naming it, several rows get
   * one shared confirmation, and the table is reloaded after the drops.
   */
  public void Delete()
  {
	  AccessRuleData data = null;

      UniverTMOne model = (UniverTMOne)DBLinkPanel.this.jtAccessRule.getModel();

      int [] iSelectRow = jtAccessRule.getSelectedRows();

      if(iSelectRow == null || iSelectRow.length == 0)
      {
        //没有选中删除行
        return;
      }

      //选中一行
      if(iSelectRow.length == 1)
      {
        //要删除的数据
        ArrayList obj = (ArrayList) model.getContent().get(iSelectRow[0]);
        // The name passed to the drop statement is the seventh value, index 6, of the row list
        // held by the table model.
        String strName = obj.get(6).toString();

        // No custom options are given, so the default Yes and No buttons appear; Yes returns 0, No
        // returns 1 and closing the box returns -1.
        int result = JOptionPane.showOptionDialog(DBLinkPanel.this.mainframe,
        		UniverLanguage.getString("DBA_DBLINKPANEL_12")
            + strName + UniverLanguage.getString("DBA_DBLINKPANEL_13"),
            UniverLanguage.getString("DBA_DBLINKPANEL_14"),
            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);

        //判断确定是否删除
        if(result == 1 || result == -1){
          // No or a closed box leaves the row in place.
          return;
        }

			//执行删除语句
			if(!connection.getLc().executeSQLUpdate("drop view " + strName))
			{
				//错误提示
				UniverOptionPane.showErrDialog(
						mainframe, UniverLanguage.getString("DBA_DBLINKPANEL_17")
							+ LoginConnection.getErrMsg());
				// On failure the error is shown and the table is left as it was, without a reload.
				return;
			}
			//刷新界面
			DBLinkPanel.this.Refresh();
			//提示删除成功
			UniverOptionPane.showMsgDialog(
					mainframe, UniverLanguage.getString("DBA_DBLINKPANEL_16"));

			// Returning here keeps the single-row case from falling through to the multi-row path
			// below.
			return;
		  }

		//选中多行
		int result = JOptionPane.showOptionDialog(DBLinkPanel.this.mainframe,
				UniverLanguage.getString("DBA_DBLINKPANEL_18"),
				UniverLanguage.getString("DBA_DBLINKPANEL_25"),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);

		//判断确定是否删除
		if(result == 1 || result == -1){
			// No or a closed box cancels the whole batch before anything is dropped.
			return;
		}

		//进行删除操作
		for(int i = 0; i < iSelectRow.length; i++)
		{
			//要删除的数据
			ArrayList obj = (ArrayList) model.getContent().get(iSelectRow[i]);
		    // A failed drop shows an error naming that row but the loop goes on, so a batch can
		    // show several error boxes and still drop the other rows.
		    String strName = obj.get(6).toString();

			if(!connection.getLc().executeSQLUpdate("drop view " + strName))
			{
				//错误提示
				UniverOptionPane.showErrDialog(mainframe,
						UniverLanguage.getString("DBA_DBLINKPANEL_20") +
							strName + UniverLanguage.getString("DBA_DBLINKPANEL_23")
							+ LoginConnection.getErrMsg());
			}
		}

		//刷新界面
		DBLinkPanel.this.Refresh();
  }

  /**
   * 刷新界面
   */
  public void Refresh()
  {
    // The old scroll pane is removed first and a new one holding the same table is added below, so
    // the area never holds two copies.
    jpCenter.removeAll();

    //刷新列表
    LoginConnection.setMsgNull();
    //获得所有视图数据
    ArrayList alViews = connection.getLc().queryAllViewData();

    //检查查询是否出错
    LoginConnection.checkErr(mainframe, UniverLanguage.getString("DBA_DBLINKPANEL_24"));

    //转换为表格数据
    ArrayList alOBJects = ViewData.get_any(alViews);

    // Loads the converted rows into the table's model, replacing what it showed.
    UniverTMOne.repaintTable(jtAccessRule, alOBJects);
    // Old row indices no longer match the reloaded rows, so the selection is cleared.
    jtAccessRule.clearSelection();

    //界面
    jpCenter.add(new JScrollPane(jtAccessRule), BorderLayout.CENTER);
    // validate is needed after adding the new scroll pane so the layout picks it up.
    jpCenter.validate();
    this.repaint();

    //按钮
    jbMod.setEnabled(false);
    jbDel.setEnabled(false);
  }

	/* （非 Javadoc）
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent e) {

	}

	/* （非 Javadoc）
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent e) {
		// The Delete key runs the same Delete as the button, on the table's current selection;
		// only the table has this listener.
		if(e.getKeyCode() == KeyEvent.VK_DELETE)
			this.Delete();
	}

	/* （非 Javadoc）
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent e) {

	}

}
