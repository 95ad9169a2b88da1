/*
 * Shows a modal dialog with a database sequence's current value, queried while the dialog is being
 * built. The constructor stores the name and connection before calling init, because init calls
 * getValue, which needs both. setVisible(true) comes last, and since the dialog is modal it blocks
 * the caller until the dialog is closed.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.dba.util.DBAConnection;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 查询sequence对应value的对话框
 */
public class QuerySequenceDialog extends JDialog
{
  private static final long serialVersionUID = 111111L;
  /**
   * 数据库连接
   */
  private DBAConnection connection;
  /**
   * sequence的全名
   */
  private String fullName;
  
  
  /**
   * 构造方法
   * 
   * @param owner 所属的JFrame
   * @param fullName sequence的全名
   * @param connection 数据库连接
   */
  public QuerySequenceDialog(JFrame owner,String fullName,DBAConnection connection)
  {
    super(owner,UniverLanguage.getString("DBA_QUERY_SEQUENCE_VALUE"),true);
    this.fullName = fullName;
    this.connection = connection;
    init();
    setSize(200, 60);
    setResizable(false);
    setLocationRelativeTo(owner);
    setVisible(true);
  }
  
  /**
   * 初始化布局
   */
  private void init()
  {
    Container cp = getContentPane();
    cp.setLayout(new BorderLayout());
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    panel.add(new JLabel(UniverLanguage.getString("DBA_QUERYSEQUENCEDIALOG_CURRENTVALUE")));
    panel.add(new JLabel(getValue()));
    cp.add(panel,BorderLayout.CENTER);
  }
  /**
   * 从数据库中查询sequence对应的当前值
   */
  private String getValue()
  {
    Vector v = null;
    try
    {
      // The name goes through toSingleQuotationMarks before it is placed inside the quoted SQL
      // literal.
      v = connection.executeQuery("SELECT CURRVAL('"+UniverStringUtil.toSingleQuotationMarks(fullName)+"')");
    }
    catch (SQLException e)
    {
      try
      {
        //当前session中没有执行过一次nextval,则需要new一个sequence
        v = connection.executeQuery("SELECT NEXTVAL('"+UniverStringUtil.toSingleQuotationMarks(fullName)+"')");
      }
      catch (SQLException e1)
      {
        // On this second failure the error is shown and logged, and v stays null.
        DBAMainFrame.showErrorDialog(e1);
        UniverOptionPane.printDebugMessage(e1);
      }
    }
    if (v == null)
    {
      // An empty string leaves the value label blank.
      return "";
    }
    String value = v.elementAt(0).toString();
    // Drops the first and last characters of the first element's text, so "[42]" becomes "42".
    return value.substring(1, value.length() - 1);
  }
  
}
